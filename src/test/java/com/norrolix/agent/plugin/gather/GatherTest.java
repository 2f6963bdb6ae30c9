package com.norrolix.agent.plugin.gather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import center.CenterServer;
import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentRun;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatherTest {

	@TempDir
	Path tmp;

	@TempDir
	static Path offline;

	@TempDir
	static Path run;

	/** What the center received in the one agent run that the tests of the agent's messages share. */
	private static File messages;

	/** Set before AbstractGather starts its offline processor, which reads them. */
	@BeforeAll
	static void offlineConfig() {
		Agent.config.gather_offline_save_local.value = true;
		Agent.config.gather_offline_data_directory.value = offline.toString();
		Agent.config.gather_offline_flush_freq.value = 1;
		Agent.config.gather_offline_send_freq.value = 1;
	}

	private static String read(File file) throws Exception {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Runs the aggregate agent once against the center stand-in, whose own config gets a DW group of its two databases
	 * and a DPC group of an SP and a BP node on them, with the group gatherers switched on.
	 */
	private static synchronized File runAgent() throws Exception {
		if (messages != null) {
			return messages;
		}
		JsonObject config = JsonParser.parseString(new String(CenterServer.class.getResourceAsStream("/center/center.json").readAllBytes(),
			StandardCharsets.UTF_8)).getAsJsonObject();
		for (String freq : new String[]{"gather_mf_group_info_freq", "gather_db_group_info_freq", "gather_db_group_stat_freq", "gather_db_audit_record_freq"}) {
			config.getAsJsonObject("sysConfig").addProperty(freq, "[20]");
		}
		JsonArray dbList = config.getAsJsonObject("databases").getAsJsonArray("dbList");
		JsonObject dw = JsonParser.parseString("{\"id\": 300, \"name\": \"dw\", \"type\": \"DW\"}").getAsJsonObject();
		JsonObject dpc = JsonParser.parseString("{\"id\": 400, \"name\": \"dpc\", \"type\": \"DPC\", \"dbs\": []}").getAsJsonObject();
		dw.add("dbs", dbList.deepCopy());
		for (JsonObject db : new JsonObject[]{dbList.get(0).getAsJsonObject().deepCopy(), dbList.get(1).getAsJsonObject().deepCopy()}) {
			db.addProperty("id", db.get("id").getAsLong() + 10);
			db.addProperty("type", dpc.getAsJsonArray("dbs").size() == 0 ? "SP" : "BP");
			dpc.getAsJsonArray("dbs").add(db);
			dbList.add(db);
		}
		JsonArray groups = new JsonArray();
		groups.add(dw);
		groups.add(dpc);
		config.getAsJsonObject("databases").add("groupList", groups);
		Files.write(run.resolve("center.json"), config.toString().getBytes(StandardCharsets.UTF_8));
		// audit files: two in the AUD_PATH of db1, one in the SYSTEM_PATH of db2, which has no AUD_PATH
		Files.createDirectories(run.resolve("aud"));
		Files.write(run.resolve("aud/AUDIT_1.log"), "r1\nr2\n".getBytes(StandardCharsets.UTF_8));
		Files.write(run.resolve("aud/AUDIT_2.log"), "r3\n".getBytes(StandardCharsets.UTF_8));
		Files.write(Files.createDirectories(run.resolve("sys")).resolve("AUDIT_3.log"), "r1\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("dm.stub.dir", run.resolve("db").toString());
		Class.forName("dm.jdbc.driver.DmDriver");
		for (String[] para : new String[][]{{"5236", "AUD_PATH", "aud"}, {"5237", "SYSTEM_PATH", "sys"}}) {
			try (Connection conn = DriverManager.getConnection("jdbc:dm://127.0.0.1:" + para[0], "SYSDBA", "SYSDBA");
					PreparedStatement ps = conn.prepareStatement("SP_SET_PARA_VALUE(1, ?, ?)")) {
				ps.setString(1, para[1]);
				ps.setString(2, run.resolve(para[2]).toString());
				ps.execute();
			}
		}
		System.clearProperty("dm.stub.dir");

		CenterServer center = new CenterServer(run.resolve("center.json").toFile(), run.resolve("center").toFile());
		center.start(0, 0);
		try {
			String ini = "center_url = http://127.0.0.1:" + center.getHttpPort() + "/dem\n"
				+ "gather_enable = true\nap_enable = false\nservice_enable = false\nupgrade_enable = false\ngather_db_sqllog_view_exectime = 0\n";
			Files.write(run.resolve("agent.ini"), ini.getBytes(StandardCharsets.UTF_8));
			AgentRun.run(run.toFile(), null, 80, new String[]{"-Ddm.stub.dir=" + run.resolve("db")}, run.resolve("agent.ini").toString());
		} finally {
			center.stop();
		}
		messages = center.getMessageDir();
		return messages;
	}

	/** The aggregate agent asks the center what to watch and posts host, process and database data. */
	@Test
	void agentPostsHostProcessAndDatabaseDataToTheCenter() throws Exception {
		File dir = runAgent();
		assertTrue(read(new File(dir, "101.jsonl")).length() > 0, "databases asked for");
		assertTrue(read(new File(dir, "10.jsonl")).contains("hostName"), "mainframe info");
		assertTrue(read(new File(dir, "12.jsonl")).contains("memTotal"), "mainframe stat");
		assertTrue(read(new File(dir, "121.jsonl")).contains("\\\"alive\\\":true"), "process stat of java");
		String dbInfo = read(new File(dir, "20.jsonl"));
		assertTrue(dbInfo.contains("\\\"resId\\\":11") && dbInfo.contains("\\\"resId\\\":12"), dbInfo);
		assertTrue(read(new File(dir, "23.jsonl")).contains("\\\"userName\\\":\\\"SYSDBA"), "database users");
		assertTrue(read(new File(dir, "29.jsonl")).contains("\\\"userName\\\":\\\"SYSDBA"), "database sessions");
		assertTrue(read(new File(dir, "41.jsonl")).contains("\\\"sqlType\\\":7"), "statements of the SQL log view");
	}

	/** The center's mainframe group (18), the stat of its DW and DPC groups (69) and the DPC group's nodes (102). */
	@Test
	void agentPostsGroupData() throws Exception {
		File dir = runAgent();
		assertTrue(read(new File(dir, "18.jsonl")).contains("\\\"resId\\\":100"), "mainframe group info");
		String stat = read(new File(dir, "69.jsonl"));
		assertTrue(stat.contains("\\\"resId\\\":300") && stat.contains("\\\"resId\\\":400"), stat);
		String info = read(new File(dir, "102.jsonl"));
		assertTrue(info.contains("127.0.0.1:5236\\\":21") && info.contains("127.0.0.1:5237\\\":22"), info);
	}

	/** Message 67 carries the index statistic of each database. */
	@Test
	void agentPostsIndexStat() throws Exception {
		String index = read(new File(runAgent(), "67.jsonl"));
		assertTrue(index.contains("\\\"resId\\\":11") && index.contains("\\\"resId\\\":12"), index);
	}

	/** Message 32 carries one audit record per line of the AUDIT*.log files in AUD_PATH, else in SYSTEM_PATH. */
	@Test
	void agentPostsAuditRecords() throws Exception {
		String audit = read(new File(runAgent(), "32.jsonl"));
		assertTrue(audit.contains("\\\"records\\\":[{},{},{}],\\\"resId\\\":11"), audit);
		assertTrue(audit.contains("\\\"records\\\":[{}],\\\"resId\\\":12"), audit);
	}

	/** Messages that could not be sent are kept in the offline folder and sent once the center answers. */
	@Test
	void offlineMessagesAreSentWhenTheCenterIsBack() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Agent.config.center_url.value = "http://127.0.0.1:" + port + "/dem";
		AbstractGather<Object> gather = new AbstractGather<Object>() {
			protected Object doGatherData() {
				return null;
			}
		};
		gather.reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_STAT, "offline-sample");
		gather.afterSendData(); // no answer from the center
		File dataDir = OfflineProcessor.getDataDir();
		for (int i = 0; i < 50 && !(dataDir.isDirectory() && dataDir.list().length > 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, dataDir.list().length);

		CenterServer center = new CenterServer(null, tmp.resolve("center").toFile());
		center.start(port, 0);
		try {
			File received = new File(center.getMessageDir(), "12.jsonl");
			for (int i = 0; i < 100 && !read(received).contains("offline-sample"); i++) {
				Thread.sleep(100);
			}
			assertTrue(read(received).contains("offline-sample"));
			Thread.sleep(200);
			assertEquals(0, dataDir.list().length);
		} finally {
			center.stop();
		}
	}

	/** A frequency gates by seconds since the last run, and a start date holds every run back until it passes. */
	@Test
	void frequencyAndStartDateGateTheGathering() {
		AbstractGather<Object> gather = new AbstractGather<Object>() {
			protected Object doGatherData() {
				return null;
			}
		};
		long now = System.currentTimeMillis();
		assertTrue(gather.shouldRun(new Freq(new int[]{60}), now, 0));
		assertFalse(gather.shouldRun(new Freq(new int[]{60}), now, now - 59000));
		assertTrue(gather.shouldRun(new Freq(new int[]{60}), now, now - 61000));
		assertFalse(gather.shouldRun(new Freq(new int[]{0}), now, 0));
		assertFalse(gather.shouldRun(new Freq(new int[]{60, 2999, 1, 1, 0, 0, 0}), now, 0));
	}
}

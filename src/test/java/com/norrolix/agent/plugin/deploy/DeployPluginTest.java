package com.norrolix.agent.plugin.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.common.util.CryptFieldModel;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.ZipUtil;

import center.CenterServer;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the deploy jobs as a user does: "start deploy x.xml" against an aggregate agent on this machine
 * (its service plugin is the target host), with a server package made from the tool stand-ins of stubs/bin.
 * As root the deploy hands its folders to the OS user dmdba, who must exist.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeployPluginTest {

	@TempDir
	static Path root;
	static Process target;
	static int agentPort;
	static int dbPort;
	static String work;

	@BeforeAll
	static void startTargetAgent() throws Exception {
		// the user dmdba must be able to enter the working directory
		Files.setPosixFilePermissions(root, PosixFilePermissions.fromString("rwxr-xr-x"));
		work = root.resolve("work").toString();
		ZipUtil.zip(new File[] { new File("stubs/bin").getAbsoluteFile() }, root.resolve("dmserver.zip").toString());
		agentPort = freePort();
		dbPort = freePort();
		File home = Files.createDirectories(root.resolve("target")).toFile();
		Files.writeString(home.toPath().resolve("agent.ini"), "[ap]\nap_enable = false\n[service]\nservice_enable = true\nservice_port = "
				+ agentPort + "\n[gather]\ngather_enable = false\n[upgrade]\nupgrade_enable = false\n");
		target = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dagent.home=" + home, "-cp",
				System.getProperty("java.class.path"), "com.norrolix.agent.Agent", "agent.ini").directory(home)
				.redirectErrorStream(true).redirectOutput(new File(home, "agent.out")).start();
		for (int i = 0; i < 300 && !listening(agentPort); i++) Thread.sleep(100);
		assertTrue(listening(agentPort), "target agent did not start");
	}

	@AfterAll
	static void stopAll() throws Exception {
		if (target != null) target.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		// servers, watchers and monitors left by a failed job
		ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(work))
				.forEach(ProcessHandle::destroyForcibly);
	}

	@Test
	@Order(17)
	void createsATenantUserAndABpGroupWithoutDescription() throws Exception {
		// the working directory may not have been made by an earlier test
		Files.createDirectories(Path.of(work));
		int[] ports = { freePort(), freePort(), freePort(), freePort(), freePort(), freePort(), freePort() };
		// a password that starts with a digit, a BP group without a description
		String xml = "<Deploy deployType=\"deploy\" type=\"dpc\" name=\"tu\" deployId=\"7\" executeId=\"0\" archIni=\"true\"><Service enable=\"false\"/>"
				+ mainframes() + "<Eps><InitParamTemplate>DB_NAME=DPC1</InitParamTemplate>"
				+ "<Ep mainframeID=\"1\" type=\"MP\" raft=\"MP\" name=\"MP1\" port=\"" + ports[0] + "\" apPort=\"" + ports[1] + "\" mpPort=\"" + ports[2]
				+ "\"><InitParam>@InitParamTemplate</InitParam></Ep><Ep mainframeID=\"1\" type=\"SP\" raft=\"SP\" name=\"SP1\" port=\"" + ports[3]
				+ "\" apPort=\"" + ports[4] + "\"><InitParam>@InitParamTemplate</InitParam></Ep><Ep mainframeID=\"1\" type=\"BP\" raft=\"BP1\" name=\"BP1\" port=\""
				+ ports[5] + "\" apPort=\"" + ports[6] + "\" bpGrp=\"G1\"><InitParam>@InitParamTemplate</InitParam></Ep></Eps><Tenants><Tenant name=\"T1\" "
				+ "operation=\"TENANT_NEW\"><AddUser name=\"U1\" password=\"" + StringUtil.encrypt("1U1PASSWORD") + "\"/><AddRaft name=\"SP\"/>"
				+ "<AddRaft name=\"BP1\"/></Tenant></Tenants>" + servers() + "</Deploy>";
		try {
			AgentRun r = deploy(xml, "");
			assertTrue(r.out.contains("执行成功"), r.out);
			assertEquals(List.of("1"), query(ports[3], "SELECT COUNT(*) FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = 'U1'"));
			String desc = query(ports[0], "SELECT DESC$ FROM SYS.DPC_BP_GROUP$ WHERE NAME = 'G1'").get(0);
			assertTrue(StringUtil.isEmpty(desc), desc);
		} finally {
			assertTrue(deploy(xml, "", "-r").out.contains("回滚成功"));
		}
	}

	@Test
	@Order(1)
	void deploysASingleInstance() throws Exception {
		AgentRun r = deploy(single("single", dbPort), "");
		assertTrue(r.out.contains("执行成功"), r.out);
		// the permissions task is final: it starts once every other task has ended
		assertTrue(r.out.indexOf("开始: 修改部署目录权限") > r.out.lastIndexOf("完成: 启动数据库"), r.out);
		String ini = Files.readString(Path.of(work, "single/EP01/DB1/dm.ini"));
		assertTrue(has(ini, "PORT_NUM", dbPort) && has(ini, "MAX_SESSIONS", 100) && has(ini, "BUFFER", 200) && has(ini, "ARCH_INI", 1), ini);
		assertTrue(new File(work, "single/EP01/DB1/dmarch.ini").exists());
		assertTrue(listening(dbPort));
	}

	@Test
	@Order(2)
	void stopsAndStartsTheInstance() throws Exception {
		CenterServer center = new CenterServer(null, root.resolve("center-ss").toFile());
		center.start(0, 0);
		try {
			String url = "http://127.0.0.1:" + center.getHttpPort() + "/dem";
			assertTrue(deploy(startStop(false, url), "").out.contains("执行成功"));
			assertFalse(listening(dbPort));
			assertTrue(deploy(startStop(true, url), "").out.contains("执行成功"));
			assertTrue(listening(dbPort));
			// the instance log read during the stop and the start reaches the center
			String logs = Files.readString(new File(center.getMessageDir(), "803.jsonl").toPath());
			assertTrue(logs.contains("shutdown successfully") && logs.contains("SYSTEM IS READY"), logs);
		} finally {
			center.stop();
		}
	}

	@Test
	@Order(3)
	void modifiesTheIniFileAndOnlineParameters() throws Exception {
		CenterServer center = new CenterServer(null, root.resolve("center").toFile());
		center.start(0, 0);
		try {
			String iniPath = work + "/single/EP01/DB1/dm.ini";
			String old = Files.readString(Path.of(iniPath));
			// MAX_SESSIONS without a scope is scope 1 (session and file): -r sets both back
			String xml = "<Deploy deployType=\"inimodify\" httpUrl=\"http://127.0.0.1:" + center.getHttpPort() + "/dem\" type=\"db\" executeId=\"0\">"
					+ "<Eps type=\"modify\"><Ep name=\"EP01\" displayName=\"EP01\" id=\"1\" type=\"DB\" agentOuterIP=\"127.0.0.1\" agentPort=\"" + agentPort
					+ "\" outerIP=\"127.0.0.1\" port=\"" + dbPort + "\" userName=\"SYSDBA\" password=\"" + CryptFieldModel.encrypt("SYSDBA") + "\">"
					+ "<Ini type=\"dm.ini\" path=\"" + iniPath + "\" modifyType=\"offline\">" + old.replaceAll("BUFFER\\s*=\\s*200", "BUFFER=300") + "</Ini>"
					+ "<Ini type=\"dm.ini\" path=\"" + iniPath + "\" modifyType=\"online\">MAX_SESSIONS=500</Ini></Ep></Eps><Eps type=\"rollback\">"
					+ "<Ini path=\"" + iniPath + "\" modifyType=\"offline\">" + old + "</Ini><Ini path=\"" + iniPath + "\" modifyType=\"online\">MAX_SESSIONS=100</Ini>"
					+ "</Eps></Deploy>";
			AgentRun r = deploy(xml, "");
			assertTrue(r.out.contains("执行成功"), r.out);
			assertTrue(has(Files.readString(Path.of(iniPath)), "BUFFER", 300));
			assertEquals("500", query(dbPort, "SELECT SF_GET_PARA_VALUE(1, 'MAX_SESSIONS')").get(0));
			assertTrue(new File(center.getMessageDir(), "803.jsonl").exists());
			assertTrue(deploy(xml, "", "-r").out.contains("回滚成功"));
			assertTrue(has(Files.readString(Path.of(iniPath)), "BUFFER", 200));
			assertEquals("100", query(dbPort, "SELECT SF_GET_PARA_VALUE(1, 'MAX_SESSIONS')").get(0));
		} finally {
			center.stop();
		}
	}

	@Test
	@Order(4)
	void undeploysTheStoppedInstance() throws Exception {
		deploy(startStop(false, ""), "");
		AgentRun r = deploy("<Deploy deployType=\"undeploy\" type=\"db\" executeId=\"0\" preserveDataFile=\"false\" preserveLogFile=\"false\"><Eps>"
				+ "<Ep name=\"EP01\" agentOuterIP=\"127.0.0.1\" agentPort=\"" + agentPort + "\" binPath=\"" + work + "/single/bin\" iniPath=\""
				+ work + "/single/EP01/DB1/dm.ini\" logPath=\"" + work + "/single/log\"/></Eps></Deploy>", "");
		assertTrue(r.out.contains("执行成功"), r.out);
		assertFalse(new File(work, "single/EP01").exists());
		assertFalse(new File(work, "single/bin").exists());
	}

	@Test
	@Order(5)
	void rollsBackWithTheOptionOrTheConsole() throws Exception {
		int port = freePort();
		assertTrue(deploy(single("rolled", port), "").out.contains("执行成功"));
		AgentRun r = deploy(single("rolled", port), "", "-r");
		assertTrue(r.out.contains("回滚成功"), r.out);
		assertFalse(new File(work, "rolled").exists());
		assertFalse(listening(port));

		r = deploy(single("canceled", freePort()), "help\nexit\n");
		assertTrue(r.out.contains("Valid commands: rollback | exit | help") && r.out.contains("回滚成功"), r.out);
		assertFalse(new File(work, "canceled").exists());
	}

	static int primary, standby;
	static String dwXml;

	@Test
	@Order(6)
	void deploysAWatcherPairWithItsMonitor() throws Exception {
		int dw = freePort();
		primary = freePort();
		standby = freePort();
		String xml = dwXml = dwPair(primary, standby, dw);
		AgentRun r = deploy(xml, "");
		assertTrue(r.out.contains("执行成功"), r.out);
		String mal1 = Files.readString(Path.of(work, "dw/P1/DW1/dmmal.ini"));
		assertTrue(mal1.contains("MAL_INST_NAME= S1") && mal1.contains("MAL_INST_PORT= " + standby), mal1);
		assertTrue(Files.readString(Path.of(work, "dw/P1/DW1/dmarch.ini")).contains("ARCH_DEST= S1"));
		assertTrue(Files.readString(Path.of(work, "dw/S1/DW1/dmarch.ini")).contains("ARCH_DEST= P1"));
		String watcher = Files.readString(Path.of(work, "dw/dmwatcher/S1/dmwatcher.ini"));
		String monitor = Files.readString(Path.of(work, "dw/MON1/dmmonitor.ini"));
		String oguid = query(primary, "SELECT OGUID FROM V$INSTANCE").get(0);
		assertTrue(watcher.contains("INST_OGUID= " + oguid) && monitor.contains("MON_INST_OGUID= " + oguid), watcher + monitor);
		assertTrue(monitor.contains("MON_DW_IP= 127.0.0.1:" + dw) && monitor.contains("MON_DW_IP= 127.0.0.1:" + (dw + 1)), monitor);
		assertEquals("PRIMARY", query(primary, "SELECT MODE$ FROM V$INSTANCE").get(0));
		assertEquals("STANDBY", query(standby, "SELECT MODE$ FROM V$INSTANCE").get(0));
		// an ini-modify of two endpoints whose dm.ini has the same path (as on two hosts): each gets its own values
		CenterServer center = new CenterServer(null, root.resolve("center-dw").toFile());
		center.start(0, 0);
		try {
			String ini = "<Ini type=\"dm.ini\" path=\"" + work + "/dw/P1/DW1/dm.ini\" modifyType=\"online\">MAX_SESSIONS=", modify = "", rollback = "";
			for (int i = 0; i < 2; i++) {
				modify += "<Ep name=\"" + (i == 0 ? "P1" : "S1") + "\" displayName=\"DW\" id=\"" + (i + 1) + "\" type=\"DB\" agentOuterIP=\"127.0.0.1\" agentPort=\"" + agentPort
						+ "\" outerIP=\"127.0.0.1\" port=\"" + (i == 0 ? primary : standby) + "\" userName=\"SYSDBA\" password=\"" + CryptFieldModel.encrypt("SYSDBA") + "\">"
						+ ini + (500 + i) + "</Ini></Ep>";
				rollback += ini.replace("type=\"dm.ini\" ", "") + (100 + i) + "</Ini>";
			}
			xml = "<Deploy deployType=\"inimodify\" httpUrl=\"http://127.0.0.1:" + center.getHttpPort() + "/dem\" type=\"db\" executeId=\"0\"><Eps type=\"modify\">"
					+ modify + "</Eps><Eps type=\"rollback\">" + rollback + "</Eps></Deploy>";
			String sessions = "SELECT SF_GET_PARA_VALUE(1, 'MAX_SESSIONS')";
			for (int base : new int[] { 500, 100 }) {
				r = base == 500 ? deploy(xml, "") : deploy(xml, "", "-r");
				assertTrue(r.out.contains(base == 500 ? "执行成功" : "回滚成功"), r.out);
				assertEquals(base + " " + (base + 1), query(primary, sessions).get(0) + " " + query(standby, sessions).get(0));
			}
		} finally {
			center.stop();
		}
	}

	@Test
	@Order(7)
	void addsAStandbyToTheWatcherPairFromAnOnlineBackup() throws Exception {
		int port = freePort(), dw = freePort();
		String oguid = query(primary, "SELECT OGUID FROM V$INSTANCE").get(0), user = StringUtil.encrypt("SYSDBA");
		String login = "\" userName=\"SYSDBA\" password=\"" + user + "\" iniPath=\"" + work + "/dw/";
		String mal = Files.readString(Path.of(work, "dw/P1/DW1/dmmal.ini"));
		String xml = "<Deploy deployType=\"redeploy\" type=\"dw_realtime\" name=\"dw\" deployId=\"2\" executeId=\"1\" archIni=\"true\">"
				+ "<Service enable=\"false\"/>" + mainframes() + "<InitParamTemplate>DB_NAME=DW1</InitParamTemplate>"
				+ "<Group name=\"GRP\" oguid=\"" + oguid + "\" operation=\"DW_ADJUST\"><BackupsetSource type=\"ONLINE\" agentOuterIP=\"127.0.0.1\" agentPort=\""
				+ agentPort + "\" binPath=\"" + work + "/dw/bin\" dbName=\"P1\" shareFolder=\"false\"><DbUrl name=\"P1\" outerIP=\"127.0.0.1\" port=\""
				+ primary + "\" userName=\"" + user + "\" password=\"" + user + "\"/></BackupsetSource>"
				+ existEp(1, "P1", "PRIMARY", primary, login, mal) + existEp(2, "S1", "STANDBY_REALTIME", standby, login, mal)
				+ "<AddEp id=\"3\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"S2\" type=\"STANDBY_REALTIME\" port=\"" + port
				+ "\"><InitParam>@InitParamTemplate</InitParam><DmIni/><DmArchIni/><DmWatcherIni/><DmMalIni>MAL_INST_NAME=S2\nMAL_HOST=127.0.0.1\nMAL_PORT="
				+ freePort() + "\nMAL_INST_HOST=127.0.0.1\nMAL_INST_PORT=" + port + "\nMAL_DW_PORT=" + dw + "\nMAL_INST_DW_PORT=" + freePort()
				+ "</DmMalIni></AddEp></Group><MonRaft name=\"MON\" operation=\"RAFT_ADJUST\"><ExistEp id=\"4\" mainframeID=\"1\" workingDirectory=\""
				+ work + "\" name=\"MON1\" type=\"MONITOR\" port=\"0\" iniPath=\"" + work + "/dw/MON1/dmmonitor.ini\" startCmd=\"" + work
				+ "/dw/bin/DmMonitorServiceMON1.sh start\"><DmMonitorIni>" + Files.readString(Path.of(work, "dw/MON1/dmmonitor.ini"))
				+ "</DmMonitorIni></ExistEp></MonRaft>" + servers() + "</Deploy>";
		try {
			AgentRun r = deploy(xml, "");
			assertTrue(r.out.contains("执行成功"), r.out);
			assertEquals("STANDBY " + oguid, query(port, "SELECT MODE$ || ' ' || OGUID FROM V$INSTANCE").get(0));
			for (int p : new int[] { primary, standby, port }) {
				assertEquals("0", query(p, "SELECT SF_GET_PARA_VALUE(1, 'ALTER_MODE_STATUS')").get(0));
			}
			// the DW port of each instance: P1 and S1 from the MAL sections the deploy wrote, S2 from its own
			String monitor = Files.readString(Path.of(work, "dw/MON1/dmmonitor.ini"));
			Matcher dwPort = Pattern.compile("MAL_DW_PORT\\s*=\\s*(\\d+)").matcher(malSection(mal, "P1") + malSection(mal, "S1") + "MAL_DW_PORT=" + dw);
			for (int i = 0; i < 3; i++) {
				assertTrue(dwPort.find() && monitor.contains("MON_DW_IP= 127.0.0.1:" + dwPort.group(1)), monitor);
			}
			for (String process : new String[] { "dmwatcher/P1/", "dmwatcher/S1/", "dmwatcher/S2/", "MON1/dmmonitor.ini" }) {
				assertTrue(ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine().orElse("").contains(work + "/dw/" + process)), process);
			}
		} finally {
			assertTrue(deploy(dwXml, "", "-r").out.contains("回滚成功"));
		}
		// a redeploy has no rollback: the DW rollback removes the pair and the folder, stopAll ends the added standby
		assertFalse(listening(primary) || listening(standby) || new File(work, "dw").exists());
	}

	@Test
	@Order(8)
	void deploysADpcClusterOfMpSpAndBp() throws Exception {
		int[] ports = { freePort(), freePort(), freePort(), freePort(), freePort(), freePort(), freePort() };
		String xml = "<Deploy deployType=\"deploy\" type=\"dpc\" name=\"dpc\" deployId=\"3\" executeId=\"0\" archIni=\"true\"><Service enable=\"false\"/>"
				+ mainframes() + "<Eps><InitParamTemplate>DB_NAME=DPC1</InitParamTemplate>"
				+ "<Ep mainframeID=\"1\" type=\"MP\" raft=\"MP\" name=\"MP1\" port=\"" + ports[0] + "\" apPort=\"" + ports[1] + "\" mpPort=\"" + ports[2]
				+ "\"><InitParam>@InitParamTemplate</InitParam></Ep><Ep mainframeID=\"1\" type=\"SP\" raft=\"SP\" name=\"SP1\" port=\"" + ports[3]
				+ "\" apPort=\"" + ports[4] + "\"><InitParam>@InitParamTemplate</InitParam></Ep><Ep mainframeID=\"1\" type=\"BP\" raft=\"BP1\" name=\"BP1\" port=\""
				+ ports[5] + "\" apPort=\"" + ports[6] + "\" bpGrp=\"G1\"><InitParam>@InitParamTemplate</InitParam></Ep></Eps>" + servers() + "</Deploy>";
		try {
			AgentRun r = deploy(xml, "");
			assertTrue(r.out.contains("执行成功") && r.out.contains("SP_BP_GROUP_ADD_RAFT('G1', 'BP1')"), r.out);
			assertTrue(listening(ports[0]) && listening(ports[3]) && listening(ports[5]));
		} finally {
			assertTrue(deploy(xml, "", "-r").out.contains("回滚成功"));
		}
		assertFalse(listening(ports[0]) || listening(ports[3]) || listening(ports[5]));
	}

	@Test
	@Order(9)
	void failsOnAMissingMainframeOrAPortInUse() throws Exception {
		AgentRun r = deploy(single("nomf", freePort()).replace("<Ep mainframeID=\"1\"", "<Ep mainframeID=\"9\""), "");
		assertTrue(r.exit != 0 && r.out.contains("Attribute 'mainframeID' in Element <Ep> can't match any mainframe!"), r.out);
		try (ServerSocket busy = new ServerSocket(0)) {
			r = deploy(single("busy", busy.getLocalPort()), "");
			assertTrue(r.exit != 0 && r.out.contains("127.0.0.1的EP01-PORT_NUM已经被占用!"), r.out);
		}
		assertFalse(new File(work, "busy").exists());
	}

	private static AgentRun deploy(String xml, String input, String... options) throws Exception {
		File file = File.createTempFile("deploy", ".xml", root.toFile());
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
		List<String> args = new ArrayList<>(List.of("deploy", file.getPath()));
		args.addAll(List.of(options));
		return AgentRun.run(root.toFile(), input, 120, new String[] { "-Ddm.stub.dir=" + root.resolve("data") }, args.toArray(new String[0]));
	}

	private static String single(String name, int port) {
		return "<Deploy deployType=\"deploy\" type=\"db\" name=\"" + name + "\" deployId=\"1\" executeId=\"0\" archIni=\"true\">"
				+ "<Service enable=\"false\"/>" + mainframes() + "<Eps initPort=\"" + port + "\"><InitParamTemplate>DB_NAME=DB1\nPAGE_SIZE=16</InitParamTemplate>"
				+ "<DmIniTemplate>MAX_SESSIONS=100</DmIniTemplate><Ep mainframeID=\"1\" type=\"DB\" name=\"EP01\" port=\"" + port + "\">"
				+ "<InitParam>@InitParamTemplate</InitParam><DmIni>@DmIniTemplate\nBUFFER=200</DmIni></Ep></Eps>" + servers() + "</Deploy>";
	}

	private static String dwPair(int primary, int standby, int dw) throws Exception {
		return "<Deploy deployType=\"deploy\" type=\"dw_realtime\" name=\"dw\" deployId=\"2\" executeId=\"0\" archIni=\"true\">"
				+ "<Service enable=\"false\"/>" + mainframes() + "<Eps initPort=\"" + primary + "\" initMalPort=\"" + freePort() + "\" initMalInstDwPort=\""
				+ freePort() + "\" initMalDwPort=\"" + dw + "\" initMonPort=\"" + freePort() + "\"><InitParamTemplate>DB_NAME=DW1</InitParamTemplate>"
				+ "<Ep mainframeID=\"1\" type=\"PRIMARY\" name=\"P1\" port=\"" + primary + "\"><InitParam>@InitParamTemplate</InitParam>"
				+ "<Ep mainframeID=\"1\" type=\"STANDBY_REALTIME\" name=\"S1\" port=\"" + standby + "\"><InitParam>@InitParamTemplate</InitParam></Ep></Ep>"
				+ "<Ep mainframeID=\"1\" type=\"MONITOR\" name=\"MON1\" port=\"0\" enable=\"true\" needStart=\"true\"><DmMonitorIni defaultMonLogPath=\"true\"/></Ep>"
				+ "</Eps>" + servers() + "</Deploy>";
	}

	private static String mainframes() {
		return "<Mainframes><Mainframe id=\"1\" name=\"local\" outerIP=\"127.0.0.1\" innerIP=\"127.0.0.1\" port=\"" + agentPort
				+ "\" key=\"\" os=\"2\" workingDirectory=\"" + work + "\" needBin=\"true\"/></Mainframes>";
	}

	private static String servers() {
		return "<DmServers needCheck=\"false\"><DmServer mainframeID=\"1\" file=\"" + root.resolve("dmserver.zip") + "\" displayName=\"dmserver.zip\"/></DmServers>";
	}

	private static String malSection(String mal, String name) {
		return Pattern.compile("(?=\\[)").splitAsStream(mal).filter(section -> has(section, "MAL_INST_NAME", name)).findFirst().orElseThrow();
	}

	private static String existEp(int id, String name, String type, int port, String login, String mal) {
		return "<ExistEp id=\"" + id + "\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"" + name + "\" type=\"" + type + "\" port=\"" + port
				+ login + name + "/DW1/dm.ini\" startCmd=\"" + work + "/dw/bin/DmService" + name + ".sh start\"><Watcher id=\"1" + id
				+ "\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"" + name + "\" type=\"WATCHER\" port=\"0\" iniPath=\"" + work + "/dw/dmwatcher/"
				+ name + "/dmwatcher.ini\" startCmd=\"" + work + "/dw/bin/DmWatcherService" + name + ".sh start\" dwType=\"GLOBAL\" dwMode=\"MANUAL\"/><DmMalIni>"
				+ malSection(mal, name) + "</DmMalIni></ExistEp>";
	}

	/**
	 * An MCOPY raft of the replicas R0 and R1 (database MC1) in the folder name, on ports[0..1] with their XMAL ports
	 * ports[xmal..xmal + 1]: the deploy, and the start of a redeploy of the raft by the operation (R0 the online backup
	 * source) up to its two ExistEps.
	 */
	private static String[] mcopyRaft(String name, int deployId, int[] ports, int xmal, String operation) throws Exception {
		String eps = "", raft = "", user = StringUtil.encrypt("SYSDBA");
		for (int i = 0; i < 2; i++) {
			eps += "<Ep mainframeID=\"1\" type=\"MCOPY\" name=\"R" + i + "\" port=\"" + ports[i] + "\" xmalPort=\"" + ports[i + xmal]
					+ "\"><InitParam>@InitParamTemplate</InitParam></Ep>";
			raft += "<ExistEp id=\"" + (i + 1) + "\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"R" + i + "\" type=\"MCOPY\" port=\"" + ports[i]
					+ "\" userName=\"SYSDBA\" password=\"" + user + "\" iniPath=\"" + work + "/" + name + "/R" + i + "/MC1/dm.ini\" startCmd=\"" + work + "/" + name
					+ "/bin/DmServiceR" + i + ".sh start\" xmalHost=\"127.0.0.1\" xmalPort=\"" + ports[i + xmal] + "\" raftSelfId=\"" + i + "\" primaryInDem=\""
					+ (i == 0) + "\" xmalHbInterval=\"5\" raftHbInterval=\"150\" raftVoteInterval=\"" + (3000 + 2000 * i) + "\"/>";
		}
		String head = "<Deploy deployType=\"%s\" type=\"mcopy\" name=\"" + name + "\" deployId=\"" + deployId + "\" executeId=\"%d\" archIni=\"true\">"
				+ "<Service enable=\"false\"/>" + mainframes();
		String template = "<InitParamTemplate>DB_NAME=MC1</InitParamTemplate>";
		return new String[] { String.format(head, "deploy", 0) + "<Eps>" + template + eps + "</Eps>" + servers() + "</Deploy>",
				String.format(head, "redeploy", 1) + template + "<Raft name=\"" + name + "\" operation=\"" + operation + "\"><BackupsetSource type=\"ONLINE\" "
						+ "agentOuterIP=\"127.0.0.1\" agentPort=\"" + agentPort + "\" binPath=\"" + work + "/" + name + "/bin\" dbName=\"R0\" shareFolder=\"false\">"
						+ "<DbUrl name=\"R0\" outerIP=\"127.0.0.1\" port=\"" + ports[0] + "\" userName=\"" + user + "\" password=\"" + user + "\"/></BackupsetSource>" + raft };
	}

	private static String startStop(boolean start, String httpUrl) {
		String db = work + "/single/EP01/DB1/dm.ini";
		return "<Deploy deployType=\"startstop\" type=\"db\" clusterId=\"1\" deployId=\"1\" executeId=\"1\" httpUrl=\"" + httpUrl + "\" start=\"" + start
				+ "\" service=\"false\" noLog=\"false\"><Eps>"
				+ "<Ep name=\"EP01\" id=\"1\" type=\"DB\" agentOuterIP=\"127.0.0.1\" agentPort=\"" + agentPort + "\" binPath=\"" + work + "/single/bin\" iniPath=\""
				+ db + "\" startParam=\"" + work + "/single/bin/dmserver path=" + db + " -noconsole\"><DbUrl>jdbc:dm://127.0.0.1:" + dbPort
				+ "?user=SYSDBA&amp;password=SYSDBA</DbUrl></Ep></Eps></Deploy>";
	}

	private static List<String> query(int port, String sql) throws Exception {
		String old = System.setProperty("dm.stub.dir", root.resolve("data").toString());
		// the servers keep their databases in files, whatever an earlier test in this JVM set
		String memory = System.clearProperty("dm.stub.memory");
		List<String> values = new ArrayList<>();
		Class.forName("dm.jdbc.driver.DmDriver");
		try (Connection conn = DriverManager.getConnection("jdbc:dm://127.0.0.1:" + port, "SYSDBA", "SYSDBA");
				Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) values.add(rs.getString(1));
			// the database closes with this connection, so the temporary folder can be removed
			stmt.execute("SET DB_CLOSE_DELAY 0");
		} finally {
			if (old == null) System.clearProperty("dm.stub.dir"); else System.setProperty("dm.stub.dir", old);
			if (memory != null) System.setProperty("dm.stub.memory", memory);
		}
		return values;
	}

	private static boolean has(String ini, String key, Object value) {
		return Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*" + value + "\\s*$").matcher(ini).find();
	}

	// a port handed out once is not handed out again; the next port is free too, where a pair's second instance takes its
	// port from an initial one. Both lie below the range (from 32768) whose ports the system gives connections, so that no
	// connection holds one (in TIME_WAIT too) when a server stand-in binds it.
	private static final Set<Integer> PORTS = new HashSet<>();

	private static int freePort() throws Exception {
		int port = 20000 + 2 * ThreadLocalRandom.current().nextInt(6000);
		return PORTS.add(port) && PORTS.add(port + 1) && !SystemUtil.isPortUsed(port) && !SystemUtil.isPortUsed(port + 1) ? port : freePort();
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	@Order(10)
	void addsAReplicaToAnMcopyRaft() throws Exception {
		int[] ports = { freePort(), freePort(), freePort(), freePort(), freePort(), freePort() };
		String[] raft = mcopyRaft("mc", 4, ports, 3, "RAFT_ADJUST");
		assertTrue(deploy(raft[0], "").out.contains("执行成功"));
		// the leader takes the new replica as a learner, then as a member of the raft
		AgentRun r = deploy(raft[1] + "<AddEp id=\"3\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"R2\" type=\"MCOPY\" port=\"" + ports[2]
				+ "\" xmalHost=\"127.0.0.1\" xmalPort=\"" + ports[5] + "\" raftSelfId=\"2\"><InitParam>@InitParamTemplate</InitParam><DmIni/><DmArchIni/></AddEp></Raft>"
				+ servers() + "</Deploy>", "");
		assertTrue(r.out.contains("执行成功") && r.out.contains("SP_ALTER_RAFT_NODE('R0/R1/R2')"), r.out);
		assertEquals(List.of("RAFT R2"), query(ports[0], "SELECT ARCH_TYPE || ' ' || ARCH_DEST FROM V$ARCH_STATUS"));
		assertTrue(listening(ports[2]));
	}

	@Test
	@Order(11)
	void failsAtOnceOnAWrongPassword() throws Exception {
		// the archive adjustment logs in to each existing instance: a wrong password ends it at once, where retries outlast deploy()'s 120 s
		String xml = "<Deploy deployType=\"redeploy\" type=\"dw_realtime\" name=\"pw\" deployId=\"5\" executeId=\"1\"><Service enable=\"false\"/>"
				+ mainframes() + "<Group name=\"GRP\" oguid=\"1\" operation=\"DW_ADJUST\"><ExistEp id=\"1\" mainframeID=\"1\" workingDirectory=\"" + work
				+ "\" name=\"P1\" type=\"PRIMARY\" port=\"" + freePort() + "\" userName=\"SYSDBA\" password=\"" + StringUtil.encrypt("WRONG") + "\"><Watcher id=\"11\" mainframeID=\"1\""
				+ " workingDirectory=\"" + work + "\" name=\"P1\" type=\"WATCHER\" port=\"0\" dwType=\"GLOBAL\" dwMode=\"MANUAL\"/></ExistEp></Group>" + servers() + "</Deploy>";
		AgentRun r = deploy(xml, "");
		assertTrue(r.out.contains("失败: 动态调整归档配置, 用户名或密码错误!") && r.out.contains("执行失败"), r.out);
	}

	@Test
	@Order(12)
	void deploysADscPairAndExtendsItByANode() throws Exception {
		int[] p = new int[12];
		for (int i = 0; i < p.length; i++) p[i] = freePort();
		Path share = Files.createDirectories(root.resolve("share"));
		String head = " type=\"dsc\" name=\"dsc\" deployId=\"6\" sharedDisk=\"false\" sharedDiskDirectory=\"" + share + "\"><Service enable=\"false\"/>"
				+ mainframes().replace("needBin", "ipList=\"127.0.0.1\" needBin") + "<InitParamTemplate>DB_NAME=DSC1</InitParamTemplate>";
		String eps = "", exist = "", add = "", data = work + "/dsc/data/DSC";
		for (int i = 0; i < 3; i++) {
			String ep = " mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"DSC" + i + "\" type=\"DSC\" port=\"" + p[i] + "\" epSeqNo=\"" + i + "\"";
			String ports = " asmMalPort=\"" + p[i + 3] + "\" asmDcrEpPort=\"" + p[i + 6] + "\" cssDcrEpPort=\"" + p[i + 9] + "\"><InitParam>@InitParamTemplate</InitParam>";
			if (i == 2) add = "<AddEp id=\"3\"" + ep + ports + "</AddEp>";
			else {
				eps += "<Ep" + ep + ports + "</Ep>";
				exist += "<ExistEp id=\"" + (i + 1) + "\"" + ep + " userName=\"SYSDBA\" password=\"" + StringUtil.encrypt("SYSDBA") + "\" iniPath=\"" + data + i + "/DSC" + i
						+ "_conf/dm.ini\"><Css mainframeID=\"1\" type=\"CSS\" port=\"" + p[i + 9] + "\"/><Asm mainframeID=\"1\" type=\"ASM\" iniPath=\"" + data + i
						+ "/dmdcr.ini\"/></ExistEp>";
			}
		}
		String xml = "<Deploy deployType=\"deploy\" executeId=\"0\"" + head.replace("<InitParamTemplate>", "<Eps><InitParamTemplate>") + "<Dsc><DscDmInit/><DmDcrCfgIni/>"
				+ eps + "</Dsc></Eps>" + servers() + "</Deploy>";
		try {
			AgentRun r = deploy(xml, "");
			// auto-restart off before dminit, on once the cluster runs
			assertTrue(r.out.contains("执行成功") && !r.out.contains("自动拉起失败") && r.out.indexOf("GRP_DSC auto restart off")
					< r.out.indexOf("使用dminit初始化db") && r.out.contains("GRP_DSC auto restart on"), r.out);
			String oguid = Files.readString(Path.of(data + "0/dmdcr_cfg.ini")).replaceAll("(?s).*DCR_OGUID\\s*=\\s*(\\d+).*", "$1");
			r = deploy("<Deploy deployType=\"redeploy\" executeId=\"1\"" + head + "<Dsc><DscDmInit/><DmDcrCfgIni>DCR_OGUID=" + oguid + "</DmDcrCfgIni>" + exist + add
					+ "</Dsc>" + servers() + "</Deploy>", "");
			assertTrue(r.out.contains("执行成功") && r.out.contains("在CSSM中执行extend node命令"), r.out);
			// the CSSM ini names the existing nodes' CSS
			String cssm = Files.readString(root.resolve("repository/deploy/6/dmcssm.ini"));
			assertTrue(cssm.contains("CSSM_OGUID= " + oguid) && cssm.contains(":" + p[10]) && !cssm.contains(":" + p[11]), cssm);
			assertTrue(Files.readString(share.resolve("dmdcr.asm")).contains("DCR_EP_NAME = DSC2"));
			assertEquals(3, ProcessHandle.allProcesses().filter(ph -> ph.info().commandLine().orElse("").contains(data + "2/")).count());
			assertTrue(listening(p[2]));
		} finally {
			assertTrue(deploy(xml, "", "-r").out.contains("回滚成功"));
		}
		assertFalse(listening(p[0]) || listening(p[1]) || new File(work, "dsc").exists());
	}

	@Test
	@Order(13)
	void switchesTheWatcherPairOverThroughTheMonitor() throws Exception {
		int p1 = freePort(), s1 = freePort();
		String pair = dwPair(p1, s1, freePort()), user = StringUtil.encrypt("SYSDBA"), out = deploy(pair, "").out;
		assertTrue(out.contains("执行成功"), out);
		try {
			String mal = Files.readString(Path.of(work, "dw/P1/DW1/dmmal.ini")), login = "\" userName=\"SYSDBA\" password=\"" + user + "\" iniPath=\"" + work + "/dw/";
			String xml = "<Deploy deployType=\"redeploy\" type=\"dw_realtime\" name=\"dw\" deployId=\"2\" executeId=\"1\"><Service enable=\"false\"/>" + mainframes()
					+ "<Group name=\"GRP\" oguid=\"" + query(p1, "SELECT OGUID FROM V$INSTANCE").get(0) + "\" operation=\"DW_SWITCH\">" + existEp(1, "P1", "PRIMARY", p1, login, mal)
					+ existEp(2, "S1", "STANDBY_REALTIME", s1, login, mal) + "<SwitchEp id=\"2\" name=\"S1\"/></Group>" + servers() + "</Deploy>";
			AgentRun r = deploy(xml.replace(user, StringUtil.encrypt("WRONG")), "");
			assertTrue(r.out.contains("dwmon login failed! Wrong user name or password") && r.out.contains("执行失败"), r.out);
			r = deploy(xml, "");
			assertTrue(r.out.contains("执行成功"), r.out);
			assertEquals("PRIMARY", query(s1, "SELECT MODE$ FROM V$INSTANCE").get(0));
			assertEquals("STANDBY", query(p1, "SELECT MODE$ FROM V$INSTANCE").get(0));
		} finally {
			assertTrue(deploy(pair, "", "-r").out.contains("回滚成功"));
		}
	}

	@Test
	@Order(14)
	void turnsAnMcopyReplicaIntoAShadowAndBack() throws Exception {
		int[] ports = { freePort(), freePort(), freePort(), freePort() };
		String[] raft = mcopyRaft("sh", 6, ports, 2, "RAFT_SHADOW");
		String user = StringUtil.encrypt("SYSDBA");
		assertTrue(deploy(raft[0], "").out.contains("执行成功"));
		try {
			for (String shadow : new String[] { "true", "false" }) {
				AgentRun r = deploy(raft[1] + "<ShadowEp id=\"2\" mainframeID=\"1\" workingDirectory=\"" + work + "\" name=\"R1\" type=\"MCOPY\" port=\"" + ports[1]
						+ "\" xmalHost=\"127.0.0.1\" xmalPort=\"" + ports[3] + "\" raftSelfId=\"1\" userName=\"SYSDBA\" password=\"" + user + "\" shadow=\"" + shadow
						+ "\"><InitParam>@InitParamTemplate</InitParam><DmIni>" + Files.readString(Path.of(work, "sh/R1/MC1/dm.ini")) + "</DmIni><DmArchIni>"
						+ Files.readString(Path.of(work, "sh/R1/MC1/dmarch.ini")) + "</DmArchIni><ShadowSourceEp id=\"2\" name=\"R1\"/></ShadowEp></Raft>" + servers()
						+ "</Deploy>", "");
				assertTrue(r.out.contains("执行成功"), r.out);
				// the gatherer reads whether the replica is a shadow here
				assertEquals(List.of(shadow.equals("true") ? "1" : "0"), query(ports[1], "SELECT RAFT_SHADOW FROM V$RLOG_RAFT_INFO"));
			}
		} finally {
			assertTrue(deploy(raft[0], "", "-r").out.contains("回滚成功"));
		}
	}

	@Test
	@Order(15)
	void dropsATenantThroughTheSp() throws Exception {
		int[] ports = { freePort(), freePort(), freePort(), freePort(), freePort(), freePort(), freePort() };
		String user = StringUtil.encrypt("SYSDBA"), eps = "", rafts = "";
		String[][] nodes = { { "MP", "MP", "MP1", "\" mpPort=\"" + ports[6] }, { "SP", "SP", "SP1", "" }, { "BP", "RAFT1", "BP1", "" } };
		for (int i = 0; i < 3; i++) {
			String ep = "mainframeID=\"1\" type=\"" + nodes[i][0] + "\" name=\"" + nodes[i][2] + "\" port=\"" + ports[2 * i] + "\" apPort=\"" + ports[2 * i + 1] + nodes[i][3];
			eps += "<Ep raft=\"" + nodes[i][1] + "\" " + ep + "\"><InitParam>@InitParamTemplate</InitParam></Ep>";
			rafts += "<Raft name=\"" + nodes[i][1] + "\" operation=\"NULL\"><ExistEp id=\"" + (i + 1) + "\" workingDirectory=\"" + work + "\" " + ep + "\" userName=\"SYSDBA\" password=\""
					+ user + "\" iniPath=\"" + work + "/tn/" + nodes[i][2] + "/DPC1/dm.ini\" startCmd=\"" + work + "/tn/bin/DmService" + nodes[i][2] + ".sh start\"/></Raft>";
		}
		String head = "<Deploy deployType=\"%s\" type=\"dpc\" name=\"tn\" deployId=\"6\" executeId=\"%s\" archIni=\"true\"><Service enable=\"false\"/>" + mainframes();
		String deploy = String.format(head, "deploy", 0) + "<Eps><InitParamTemplate>DB_NAME=DPC1</InitParamTemplate>" + eps + "</Eps><Tenants><Tenant name=\"T1\" "
				+ "operation=\"TENANT_NEW\"><AddUser name=\"U1\" password=\"" + StringUtil.encrypt("U1PASSWORD") + "\"/><AddRaft name=\"SP\"/><AddRaft name=\"RAFT1\"/></Tenant></Tenants>"
				+ servers() + "</Deploy>";
		try {
			assertTrue(deploy(deploy, "").out.contains("执行成功"));
			AgentRun r = deploy(String.format(head, "redeploy", 1) + "<InitParamTemplate>DB_NAME=DPC1</InitParamTemplate>" + rafts + "<Tenants><Tenant name=\"T1\" "
					+ "operation=\"TENANT_DEL\"><ExistRaft name=\"SP\"/><ExistRaft name=\"RAFT1\"/></Tenant></Tenants>" + servers() + "</Deploy>", "");
			assertTrue(r.out.contains("执行成功") && r.out.contains("SP_DROP_TENANT('T1')"), r.out);
			assertEquals(List.of("0"), query(ports[0], "SELECT COUNT(*) FROM DPC_TENANT WHERE NAME = 'T1'"));
		} finally {
			assertTrue(deploy(deploy, "", "-r").out.contains("回滚成功"));
		}
	}

	@Test
	@Order(16)
	void switchesAStandbyToAsyncWithItsTimerOnTheHost() throws Exception {
		int p1 = freePort(), s1 = freePort();
		String deploy = dwPair(p1, s1, freePort());
		assertTrue(deploy(deploy, "").out.contains("执行成功"));
		try {
			String login = "\" userName=\"SYSDBA\" password=\"" + StringUtil.encrypt("SYSDBA") + "\" iniPath=\"" + work + "/dw/";
			String mal = Files.readString(Path.of(work, "dw/P1/DW1/dmmal.ini")), oguid = query(p1, "SELECT OGUID FROM V$INSTANCE").get(0);
			String[] types = { "STANDBY_REALTIME", "STANDBY_ASYNC" };
			for (int i = 0; i < 2; i++) {
				// S1 becomes async with its timer T1 on P1, then real-time again, which drops T1
				AgentRun r = deploy("<Deploy deployType=\"redeploy\" type=\"dw_realtime\" name=\"dw\" deployId=\"2\" executeId=\"" + (i + 1) + "\" archIni=\"true\">"
						+ "<Service enable=\"false\"/>" + mainframes() + "<TimerIni>[T1]\nTYPE=3\nFREQ_MONTH_WEEK_INTERVAL=1\nFREQ_MINUTE_INTERVAL=5\nSTART_TIME=00:00:00"
						+ "\nDURING_START_DATE=2026-01-01 00:00:00\nNO_END_DATE_FLAG=1\nDESCRIBE=S1\nIS_VALID=1</TimerIni><Group name=\"GRP\" oguid=\"" + oguid
						+ "\" operation=\"DW_STANDBY_SWITCH\">" + existEp(1, "P1", "PRIMARY", p1, login, mal)
						+ existEp(2, "S1", types[i], s1, login, mal).replace("STANDBY_ASYNC\"", "STANDBY_ASYNC\" hostEpName=\"P1\" timer=\"T1\"")
						+ "<SwitchEp id=\"2\" name=\"S1\" type=\"" + types[1 - i] + "\" hostEpName=\"P1\" timer=\"T1\"/></Group>" + servers() + "</Deploy>", "");
				assertTrue(r.out.contains("执行成功"), r.out);
				assertEquals(i == 0 ? List.of("T1 3 1 5 S1") : List.of(), query(p1, "SELECT NAME || ' ' || TYPE$ || ' ' || FREQ_MONTH_WEEK_INTERVAL || ' ' "
						+ "|| FREQ_MINUTE_INTERVAL || ' ' || DESCRIBE FROM SYS.TIMER$"));
			}
		} finally {
			assertTrue(deploy(deploy, "", "-r").out.contains("回滚成功"));
		}
	}
}

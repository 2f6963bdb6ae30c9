package com.norrolix.agent.plugin.tpcc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TpccPluginTest {

	@TempDir
	Path home;

	private AgentRun tpcc(String plugin, String password, String db) throws Exception {
		Path ini = Files.writeString(home.resolve("agent.ini"), "[tpcc]\ntpcc_password = " + password + "\ntpcc_warehouses = 1\n"
				+ "tpcc_load_workers = 2\ntpcc_terminals = 2\ntpcc_run_trxs_per_terminal = 10\n");
		return AgentRun.run(home.toFile(), null, 60, new String[] { db }, plugin, ini.toString());
	}

	@Test
	void allStepsThenARunOnTheLoadedData() throws Exception {
		String db = "-Ddm.stub.dir=" + home.resolve("db");
		AgentRun r = tpcc("tpcc", "SYSDBA", db);
		for (String step : new String[] { "create_table", "load_data", "create_index", "run_tpcc" }) {
			assertTrue(r.out.contains("tpcc step " + step + " over"), r.out);
		}
		assertTrue(r.out.contains("warehouse 1 loaded"), r.out);
		r = tpcc("tpcc_run", "SYSDBA", db);
		assertTrue(!r.out.contains("load_data") && r.out.contains("tpcc step run_tpcc over"), r.out);
		// 20 transactions in all, none failed
		Matcher m = Pattern.compile("(new_order|payment|order_status|delivery|stock_level) +(\\d+) +0 ").matcher(r.out);
		int count = 0;
		while (m.find()) {
			count += Integer.parseInt(m.group(2));
		}
		assertTrue(count == 20 && r.out.contains("tpmC: "), r.out);
	}

	@Test
	void aWrongPasswordIsAConnectFailure() throws Exception {
		AgentRun r = tpcc("tpcc_run", "wrong", "-Ddm.stub.memory=true");
		assertTrue(r.out.contains("tpcc fail: Connect DB [jdbc:dm://localhost:5236] failed!"), r.out);
	}
}

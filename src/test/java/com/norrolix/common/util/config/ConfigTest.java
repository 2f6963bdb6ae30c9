package com.norrolix.common.util.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentConfig;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

	@TempDir
	Path dir;

	@Test
	void defaultIniIsWrittenAndLoadsAgain() throws Exception {
		String ini = dir.resolve("agent.ini").toString();
		AgentConfig.main(new String[] {ini});
		String text = Files.readString(Path.of(ini));
		assertTrue(text.contains("[general]") && text.contains("ap_port = 6363"), text);
		assertFalse(text.contains("tpcc_step") || text.contains("command_url"), text);

		AgentConfig config = new AgentConfig();
		config.load(ini, "UTF-8");
		assertEquals(new AgentConfig().toString(), config.toString());
	}

	@Test
	void arraysListsNestedConfigsAndEncryptedValuesRoundTrip() throws Exception {
		AgentConfig config = new AgentConfig();
		config.ip_list.value = new String[] {"10.0.0.1", "10.0.0.2"};
		config.command_id.value = "run-1";
		AgentConfig.CommandItemConfig first = new AgentConfig.CommandItemConfig();
		first.id.value = 1;
		first.commands.value = Arrays.asList("ls -l", "echo {done}");
		AgentConfig.CommandItemConfig second = new AgentConfig.CommandItemConfig();
		second.id.value = 2;
		second.dependency_id.value = new int[] {1};
		second.password.value = "s3cret";
		second.password.engine = StringUtil.class.getName();
		config.command_item_configs.value = new AgentConfig.CommandItemConfig[] {first, second};
		AgentConfig.InspectDatabase db = new AgentConfig.InspectDatabase();
		LinkedHashMap<String, List<String>> tasks = new LinkedHashMap<>();
		tasks.put("ResourceUsedTask", null);
		tasks.put("MyTask", Arrays.asList("select 1 from dual;"));
		db.tasks.value = tasks;
		config.inspect_databases.value = new AgentConfig.InspectDatabase[] {db};

		String ini = dir.resolve("agent.ini").toString();
		config.save(ini, "UTF-8", "smoke*");
		String text = Files.readString(Path.of(ini), StandardCharsets.UTF_8);
		assertTrue(text.contains("password(" + StringUtil.class.getName() + ") = "), text);
		assertFalse(text.contains("s3cret") || text.contains("smoke_") || text.contains("run-1"), text);

		AgentConfig loaded = new AgentConfig();
		loaded.load(ini, "UTF-8");
		assertArrayEquals(new String[] {"10.0.0.1", "10.0.0.2"}, loaded.ip_list.value);
		assertEquals("", loaded.command_id.value);
		AgentConfig.CommandItemConfig[] commands = (AgentConfig.CommandItemConfig[]) loaded.command_item_configs.value;
		assertEquals(2, commands.length);
		assertEquals(Arrays.asList("ls -l", "echo {done}"), commands[0].commands.value);
		assertArrayEquals(new int[] {1}, (int[]) commands[1].dependency_id.value);
		assertEquals("s3cret", commands[1].password.value);
		assertEquals(tasks, ((AgentConfig.InspectDatabase[]) loaded.inspect_databases.value)[0].tasks.value);
	}

	@Test
	void unknownItemsAreSkippedAndBadValuesRefused() throws Exception {
		File ini = dir.resolve("agent.ini").toFile();
		Files.writeString(ini.toPath(), "[general]\nold_list =\n{\n\tap_port = 1\n}\nservice_port = 7000\n");
		AgentConfig config = new AgentConfig();
		config.load(ini.getPath(), "UTF-8");
		assertEquals(6363, (int) config.ap_port.value);
		assertEquals(7000, (int) config.service_port.value);

		Files.writeString(ini.toPath(), "ap_port = 70000\n");
		assertThrows(RuntimeException.class, () -> new AgentConfig().load(ini.getPath(), "UTF-8"));
		Files.writeString(ini.toPath(), "id_policy = 5\n");
		assertThrows(RuntimeException.class, () -> new AgentConfig().load(ini.getPath(), "UTF-8"));

		// a refused value from the center keeps the item's value and its engine
		config.ap_port.engine = StringUtil.class.getName();
		assertThrows(RuntimeException.class, () -> config.reset(Collections.singletonMap("ap_port", "abc")));
		assertEquals(6363, (int) config.ap_port.value);
		assertEquals(StringUtil.class.getName(), config.ap_port.engine);
	}
}

package com.norrolix.agent;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the program as the start script does: a new JVM on the test class path with
 * -Dagent.home set, the given arguments and standard input. Returns what it printed.
 */
public class AgentRun {

	public final int exit;
	public final String out;

	private AgentRun(int exit, String out) { this.exit = exit; this.out = out; }

	public static AgentRun run(File home, String input, String... args) throws Exception {
		return run(home, input, 120, new String[0], args);
	}

	public static AgentRun run(File home, String input, int seconds, String[] props, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-Dagent.home=" + home.getAbsolutePath());
		cmd.add("-Ddm.library.path=" + System.getProperty("dm.library.path", ""));
		cmd.addAll(Arrays.asList(props));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Agent.class.getName());
		cmd.addAll(Arrays.asList(args));
		File log = File.createTempFile("agent", ".out");
		log.deleteOnExit();
		Process p = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true).redirectOutput(log).start();
		try (OutputStream in = p.getOutputStream()) {
			if (input != null) in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		if (!p.waitFor(seconds, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
		String out = new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		return new AgentRun(p.exitValue(), out);
	}
}

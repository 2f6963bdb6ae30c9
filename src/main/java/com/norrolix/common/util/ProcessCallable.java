package com.norrolix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 执行一个外部命令：等待其结束，把标准输出、错误输出和是否成功（退出码为0）交给ProcessProcessor；
 * noWait为true时只启动进程，不读取其输出也不等待其结束。
 */
public class ProcessCallable implements Callable<Integer> {
	private final List<String> command;
	private final List<String> envs;
	private final String execDir;
	private final ProcessProcessor processor;
	private final boolean noWait;

	public ProcessCallable(List<String> command, String execDir, ProcessProcessor processor) {
		this(command, null, execDir, processor, false);
	}

	public ProcessCallable(List<String> command, String execDir, ProcessProcessor processor, boolean noWait) {
		this(command, null, execDir, processor, noWait);
	}

	public ProcessCallable(String[] command, String execDir, ProcessProcessor processor) {
		this(Arrays.asList(command), null, execDir, processor, false);
	}

	public ProcessCallable(String[] command, String execDir, ProcessProcessor processor, boolean noWait) {
		this(Arrays.asList(command), null, execDir, processor, noWait);
	}

	/**
	 * @param envs 追加到当前环境中的变量，每项为 name=value
	 */
	public ProcessCallable(List<String> command, List<String> envs, String execDir, ProcessProcessor processor,
			boolean noWait) {
		this.command = command;
		this.envs = envs;
		this.execDir = execDir;
		this.processor = processor == null ? new ProcessProcessor() : processor;
		this.noWait = noWait;
	}

	/**
	 * @return 进程退出码；noWait时为0
	 */
	@Override
	public Integer call() throws Exception {
		ProcessBuilder builder = new ProcessBuilder(command);
		if (StringUtil.isNotEmpty(execDir)) {
			builder.directory(new File(execDir));
		}
		if (envs != null) {
			Map<String, String> env = builder.environment();
			for (String e : envs) {
				int i = e.indexOf('=');
				if (i > 0) {
					env.put(e.substring(0, i), e.substring(i + 1));
				}
			}
		}
		Process process;
		try {
			if (noWait) {
				builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
				builder.redirectError(ProcessBuilder.Redirect.DISCARD);
			}
			process = builder.start();
		} catch (IOException e) {
			processor.finish(false, "", e.getMessage());
			throw e;
		}
		if (noWait) {
			processor.finish(true, "", "");
			return 0;
		}
		process.getOutputStream().close();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread errReader = new Thread(() -> readAll(process.getErrorStream(), err));
		errReader.setDaemon(true);
		errReader.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		readAll(process.getInputStream(), out);
		int code = process.waitFor();
		errReader.join();
		processor.finish(code == 0, out.toString(SystemUtil.CURRENT_OS_ENCODING),
				err.toString(SystemUtil.CURRENT_OS_ENCODING));
		return code;
	}

	private static void readAll(InputStream in, ByteArrayOutputStream out) {
		try {
			in.transferTo(out);
		} catch (IOException e) {
		}
	}

	/**
	 * 把命令行拆成参数，空白分隔，单引号或双引号括起的部分算一个参数（引号本身去掉）
	 */
	public static String[] getCmdArray(String command) {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean inArg = false;
		char quote = 0;
		for (char c : command.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else {
					arg.append(c);
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
				inArg = true;
			} else if (Character.isWhitespace(c)) {
				if (inArg) {
					args.add(arg.toString());
					arg.setLength(0);
					inArg = false;
				}
			} else {
				arg.append(c);
				inArg = true;
			}
		}
		if (inArg) {
			args.add(arg.toString());
		}
		return args.toArray(new String[0]);
	}

	/**
	 * 命令执行结果；isValid在命令结束（或启动失败）后为true
	 */
	public static class ProcessProcessor {
		private volatile boolean valid;
		private boolean success;
		private String info = "";
		private String errorInfo = "";

		synchronized void finish(boolean success, String info, String errorInfo) {
			this.success = success;
			this.info = info;
			this.errorInfo = errorInfo;
			this.valid = true;
		}

		public boolean isValid() {
			return valid;
		}

		public synchronized boolean isSuccess() {
			return success;
		}

		public synchronized String getInfo() {
			return info;
		}

		public synchronized String getErrorInfo() {
			return errorInfo;
		}

		public synchronized void reset() {
			valid = false;
			success = false;
			info = "";
			errorInfo = "";
		}
	}
}

package com.norrolix.common.osservice.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.norrolix.common.osservice.os.model.ExecData;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.ProcessData;

/**
 * 操作系统进程：启动、查找、停止与命令执行
 */
public class ProcessUtil {
	/** 停止进程时等待其退出的最长时间（毫秒），超时后强制结束 */
	private static final long STOP_WAIT_TIME = 30 * 1000L;

	/**
	 * 按当前操作系统的规则拆分命令行
	 */
	public static List<String> splitStartCommand(String command) {
		return splitStartCommand(command, SystemUtil.isWindows());
	}

	/**
	 * 拆分命令行：空白分隔，引号括起的部分算一个参数（引号去掉）；非Windows规则下反斜杠转义其后的字符
	 */
	public static List<String> splitStartCommand(String command, boolean isWin) {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean inArg = false;
		char quote = 0;
		String cmd = StringUtil.trimToEmpty(command);
		for (int i = 0; i < cmd.length(); i++) {
			char c = cmd.charAt(i);
			if (!isWin && c == '\\' && quote != '\'' && i + 1 < cmd.length()) {
				arg.append(cmd.charAt(++i));
				inArg = true;
			} else if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else {
					arg.append(c);
				}
			} else if (c == '"' || (!isWin && c == '\'')) {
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
		return args;
	}

	/**
	 * 命令的第一项是脚本文件（.sh、.bat、.cmd，或以#!开头的文本文件）时，为通过脚本启动
	 */
	public static boolean isScriptStartCommand(List<String> startParams) {
		if (startParams == null || startParams.isEmpty()) {
			return false;
		}
		File file = new File(startParams.get(0));
		String name = file.getName().toLowerCase();
		if (name.endsWith(".sh") || name.endsWith(".bat") || name.endsWith(".cmd")) {
			return true;
		}
		if (!file.isFile()) {
			return false;
		}
		byte[] head = new byte[2];
		try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
			return in.read(head) == 2 && head[0] == '#' && head[1] == '!';
		} catch (IOException e) {
			return false;
		}
	}

	public static String getProcessCmdLineStr(ProcessParams processParams, boolean isWin) {
		return processParams.getProcessCmdLineStr(isWin);
	}

	/**
	 * 若系统属性sysPropName指定了文件，把当前进程号写入该文件，进程退出时删除
	 */
	public static void createPidFile(String sysPropName) throws IOException {
		String path = System.getProperty(sysPropName);
		if (StringUtil.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), String.valueOf(ProcessHandle.current().pid()).getBytes());
		file.deleteOnExit();
	}

	/**
	 * @return 命令行包含strList中全部字符串的进程号（不含本进程）
	 */
	public static List<Integer> getProcessIdList(List<String> strList) {
		List<Integer> pids = new ArrayList<Integer>();
		long self = ProcessHandle.current().pid();
		for (ProcessData data : SystemUtil.getProcessDatas(false, strList.toArray(new String[0]))) {
			if (data.getPid() != self) {
				pids.add(data.getPid());
			}
		}
		return pids;
	}

	/**
	 * @return 与processParams相符的进程号：命令行包含可执行文件路径与各参数的值
	 */
	public static List<Integer> getProcessIdList(ProcessParams processParams) {
		List<String> filters = new ArrayList<String>();
		filters.add(new File(processParams.getExeFilePath(SystemUtil.isWindows())).getPath());
		for (ProcessParam param : processParams.getParamList()) {
			if (param.getType() != ProcessParam.TYPE_KEY && StringUtil.isNotEmpty(param.getValue())) {
				filters.add(param.getValue());
			}
		}
		return getProcessIdList(filters);
	}

	public static boolean isExistProcess(ProcessParams processParams) {
		return !getProcessIdList(processParams).isEmpty();
	}

	/**
	 * 停止与processParams相符的进程
	 *
	 * @param onlyOne 为true时只停止找到的第一个
	 */
	public static void stopProcess(ProcessParams processParams, boolean onlyOne) throws Exception {
		for (int pid : getProcessIdList(processParams)) {
			stopProcessByPID(pid);
			if (onlyOne) {
				break;
			}
		}
	}

	public static void stopProcessByPID(int pid) throws Exception {
		stopProcessByPID(pid, -1);
	}

	/**
	 * 向进程发信号（sig小于0时为正常结束的信号），等待其退出，超时后强制结束
	 */
	public static void stopProcessByPID(int pid, int sig) throws Exception {
		ProcessHandle handle = ProcessHandle.of(pid).orElse(null);
		if (handle == null) {
			return;
		}
		if (SystemUtil.isWindows()) {
			try {
				execCommand(null, new String[] { "taskkill", sig == 9 ? "/F" : "", "/PID", String.valueOf(pid) }, null, false);
			} catch (Exception e) {
				if (sig == 9) {
					throw e;
				}
			}
		} else {
			execCommand(null, new String[] { "kill", "-" + (sig < 0 ? 15 : sig), String.valueOf(pid) }, null, false);
		}
		long end = System.currentTimeMillis() + STOP_WAIT_TIME;
		while (handle.isAlive() && System.currentTimeMillis() < end) {
			MiscUtil.sleep(200);
		}
		if (handle.isAlive()) {
			handle.destroyForcibly();
		}
	}

	/**
	 * @param filterList 名称或命令行须包含其中之一，为空时列出全部进程
	 * @return 各进程的pid、ppid、name、user、cmdline
	 */
	public static List<Map<String, String>> getProcessList(List<String> filterList) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (ProcessData data : SystemUtil.getProcessDatas(false, null)) {
			boolean match = filterList == null || filterList.isEmpty();
			for (int i = 0; !match && i < filterList.size(); i++) {
				String filter = filterList.get(i);
				match = StringUtil.trimToEmpty(data.getName()).contains(filter)
						|| StringUtil.trimToEmpty(data.getCmdLine()).contains(filter);
			}
			if (match) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pid", String.valueOf(data.getPid()));
				map.put("ppid", String.valueOf(data.getPpid()));
				map.put("name", data.getName());
				map.put("user", data.getUser());
				map.put("cmdline", data.getCmdLine());
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * 在bin目录中执行命令，等待其结束
	 *
	 * @param params  命令及其参数（空串参数忽略）
	 * @param input   不为null时写入命令的标准输入
	 * @param hasInfo 为true时返回命令的输出
	 * @return 命令的输出（hasInfo为false时为空串）
	 * @throws Exception 命令无法执行或退出码不为0，异常信息含命令的输出
	 */
	public static String execCommand(String bin, String[] params, String input, boolean hasInfo) throws Exception {
		List<String> cmd = new ArrayList<String>();
		for (String p : params) {
			if (StringUtil.isNotEmpty(p)) {
				cmd.add(p);
			}
		}
		ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
		if (StringUtil.isNotEmpty(bin) && new File(bin).isDirectory()) {
			builder.directory(new File(bin));
		}
		Process process = builder.start();
		try (OutputStream out = process.getOutputStream()) {
			if (input != null) {
				out.write(input.getBytes(Charset.forName(SystemUtil.CURRENT_OS_ENCODING)));
			}
		}
		String output = new String(process.getInputStream().readAllBytes(), SystemUtil.CURRENT_OS_ENCODING);
		int code = process.waitFor();
		if (code != 0) {
			throw new Exception("failed to execute " + cmd + ", code: " + code + SystemUtil.LINE_SEPARATOR + output);
		}
		return hasInfo ? output : "";
	}

	/**
	 * 启动进程：脚本命令（如 xxx.sh start）执行至脚本返回，其他命令在后台运行，不等待其结束
	 */
	public static void startProcess(String cmdline, String workDir) throws Exception {
		List<String> cmd = splitStartCommand(cmdline);
		if (isScriptStartCommand(cmd)) {
			if (!SystemUtil.isWindows() && !new File(cmd.get(0)).canExecute()) {
				cmd.add(0, "sh");
			}
			ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
			new ProcessCallable(cmd, workDir, processor).call();
			if (!processor.isSuccess()) {
				throw new Exception("failed to execute " + cmdline + ": " + processor.getInfo() + processor.getErrorInfo());
			}
		} else {
			new ProcessCallable(cmd, workDir, null, true).call();
		}
	}

	/**
	 * 以execData.user的身份执行脚本或命令并等待其结束（切换用户需要root权限），输出逐行交给execData.out
	 *
	 * @return 退出码
	 */
	public static int exec(ExecData execData) throws Exception {
		List<String> cmd = new ArrayList<String>();
		String user = StringUtil.trimToEmpty(execData.user);
		if (SystemUtil.isWindows() || user.isEmpty() || user.equals(SystemUtil.getCurrentOSUserName())) {
			if (!SystemUtil.isWindows() && !new File(execData.command).canExecute() && new File(execData.command).isFile()) {
				cmd.add("sh");
			}
			cmd.addAll(splitStartCommand(execData.command));
		} else if (SystemUtil.isRoot()) {
			cmd.add("su");
			cmd.add(user);
			cmd.add("-s");
			cmd.add("/bin/sh");
			cmd.add("-c");
			cmd.add(execData.command);
		} else {
			throw new Exception("can not execute as the user(" + user + ") in the current user("
					+ SystemUtil.getCurrentOSUserName() + ")!");
		}
		ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(execData.redirectErrorStream);
		File parent = new File(execData.command).getAbsoluteFile().getParentFile();
		if (parent != null && parent.isDirectory()) {
			builder.directory(parent);
		}
		if (execData.out == null) {
			builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		}
		if (!execData.redirectErrorStream) {
			builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		}
		Process process = builder.start();
		process.getOutputStream().close();
		if (execData.out != null) {
			execData.out.start(process.getInputStream(), SystemUtil.CURRENT_OS_ENCODING);
		}
		if (execData.afterStart != null) {
			execData.afterStart.accept(process);
		}
		int code = process.waitFor();
		if (execData.out != null) {
			execData.out.join();
		}
		return code;
	}

	/**
	 * @return 监听该TCP端口的进程号，找不到时为0
	 */
	public static int getProcessId(int port) throws Exception {
		if (SystemUtil.isWindows()) {
			for (String line : SystemUtil.execute(new String[] { "netstat", "-ano", "-p", "TCP" }, null)) {
				String[] f = line.trim().split("\\s+");
				if (f.length >= 5 && f[3].equalsIgnoreCase("LISTENING") && f[1].endsWith(":" + port)) {
					return Integer.parseInt(f[4]);
				}
			}
			return 0;
		}
		// Linux：/proc/net/tcp*中处于LISTEN（0A）状态的套接字的inode，再找打开它的进程
		Set<String> inodes = new HashSet<String>();
		String hexPort = String.format(":%04X", port);
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			File file = new File(table);
			if (!file.exists()) {
				continue;
			}
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] f = line.trim().split("\\s+");
					if (f.length > 9 && f[1].endsWith(hexPort) && f[3].equals("0A")) {
						inodes.add(f[9]);
					}
				}
			}
		}
		if (inodes.isEmpty()) {
			return 0;
		}
		File[] procs = new File("/proc").listFiles((dir, name) -> name.matches("\\d+"));
		for (int i = 0; procs != null && i < procs.length; i++) {
			File[] fds = new File(procs[i], "fd").listFiles();
			for (int j = 0; fds != null && j < fds.length; j++) {
				try {
					String link = Files.readSymbolicLink(fds[j].toPath()).toString();
					if (link.startsWith("socket:[") && inodes.contains(link.substring(8, link.length() - 1))) {
						return Integer.parseInt(procs[i].getName());
					}
				} catch (Exception e) {
				}
			}
		}
		return 0;
	}
}

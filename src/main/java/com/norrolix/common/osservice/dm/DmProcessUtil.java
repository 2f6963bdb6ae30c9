package com.norrolix.common.osservice.dm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.dm.model.process.BaseDmProcess;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.ProcessCmdLine;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.Pair;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

/**
 * 启停数据库进程。非Windows上通过bin目录中的脚本（服务名前缀+后缀.sh）启动，脚本接受
 * start|stop|status|run 与选项 start_wait_time=秒、stop_kill_signal=信号，进程号记在bin目录的.脚本名.pid中；
 * 同一脚本也用作操作系统服务的脚本。脚本中以“参数名="值"”的行记录bin目录与各参数。
 */
public class DmProcessUtil {

	/** 脚本模板：@NAME@、@DESC@、@VARS@、@CMD@ 在生成时替换 */
	static final String SCRIPT_TEMPLATE = """
			#!/bin/sh
			# @DESC@
			# usage: @NAME@ start|stop|status|run [start_wait_time=N] [stop_kill_signal=N]
			@VARS@
			cmd="@CMD@"
			name="@NAME@"
			pid_file="$bin/.@NAME@.pid"
			log_file="$bin/.@NAME@.log"
			start_wait_time=3
			stop_kill_signal=15
			stop_wait_time=30
			action=$1
			[ $# -gt 0 ] && shift
			for opt in "$@"; do
				case "$opt" in
				start_wait_time=*) start_wait_time=${opt#*=} ;;
				stop_kill_signal=*) stop_kill_signal=${opt#*=} ;;
				esac
			done
			get_pid() {
				[ -f "$pid_file" ] || return 1
				pid=$(cat "$pid_file")
				[ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && [ "$(sed -n 's/^State:[[:space:]]*\\(.\\).*/\\1/p' /proc/$pid/status 2>/dev/null)" != Z ]
			}
			cd "$bin" || exit 1
			case "$action" in
			start)
				if get_pid; then echo "$name (pid $pid) is running."; exit 0; fi
				nohup sh -c "exec $cmd" >>"$log_file" 2>&1 </dev/null &
				echo $! >"$pid_file"
				sleep "$start_wait_time"
				if get_pid; then echo "$name (pid $pid) is running."; exit 0; fi
				echo "$name failed to start, see $log_file"
				exit 1 ;;
			run)
				eval "exec $cmd" ;;
			stop)
				if ! get_pid; then rm -f "$pid_file"; echo "$name is stopped."; exit 0; fi
				kill -"$stop_kill_signal" "$pid"
				i=0
				while kill -0 "$pid" 2>/dev/null && [ $i -lt $stop_wait_time ]; do sleep 1; i=$((i+1)); done
				kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
				rm -f "$pid_file"
				echo "$name is stopped." ;;
			status)
				if get_pid; then echo "$name (pid $pid) is running."; exit 0; fi
				echo "$name is stopped."
				exit 3 ;;
			*)
				echo "usage: $0 start|stop|status|run [start_wait_time=N] [stop_kill_signal=N]"
				exit 2 ;;
			esac
			""";

	public static BaseDmProcess getDmProcess(ProcessParams processParams) {
		return new BaseDmProcess(DmOsServiceTypeUtil.getTypeByExeName(processParams.getExeName()), processParams);
	}

	public static BaseDmProcess getDmProcess(String binPath, String type, List<ProcessParam> paramList) {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(binPath, DmOsServiceTypeUtil.getExeName(type));
		processParams.getParamList().addAll(paramList);
		return new BaseDmProcess(type, processParams);
	}

	/**
	 * @return bin目录中该进程的脚本：服务名前缀+scriptPostfix，加.sh（Windows上为.bat）
	 */
	public static String getDmProcessScriptPath(BaseDmProcess dmProcess, DmProcessScriptProps props) {
		String name = DmOsServiceTypeUtil.getOsServiceNamePrefix(dmProcess.getType())
				+ StringUtil.trimToEmpty(props.getScriptPostfix()) + (SystemUtil.isWindows() ? ".bat" : ".sh");
		return new File(dmProcess.getBinPath(), name).getPath();
	}

	/**
	 * 写出进程的脚本并设为可执行
	 */
	static void createScript(File script, String description, BaseDmProcess dmProcess) throws Exception {
		String name = script.getName();
		StringBuilder vars = new StringBuilder("bin=").append(dq(dmProcess.getBinPath()));
		StringBuilder cmd = new StringBuilder(sq(dmProcess.getProcessParams().getExeFilePath(false)));
		for (ProcessParam param : dmProcess.getProcessParams().getParamList()) {
			String value = StringUtil.trimToEmpty(param.getValue());
			if (param.getType() != ProcessParam.TYPE_KEY && param.getName().matches("[A-Za-z_][A-Za-z0-9_]*")) {
				vars.append('\n').append(param.getName()).append('=').append(dq(value));
			}
			switch (param.getType()) {
			case ProcessParam.TYPE_KEY:
				cmd.append(' ').append(sq(param.getName()));
				break;
			case ProcessParam.TYPE_VALUE:
				cmd.append(' ').append(sq(value));
				break;
			case ProcessParam.TYPE_KEY_VALUE_IF_SET:
				if (value.isEmpty()) {
					break;
				}
			default:
				cmd.append(' ').append(sq(param.getName() + "=" + value));
			}
		}
		String content = SCRIPT_TEMPLATE.replace("@NAME@", name).replace("@DESC@", description)
				.replace("@VARS@", vars).replace("@CMD@", escapeDq(cmd.toString()));
		if (script.getParentFile() != null) {
			script.getParentFile().mkdirs();
		}
		Files.write(script.toPath(), content.getBytes(StandardCharsets.UTF_8));
		SystemUtil.chmod755ToFile(script);
	}

	/** 单引号括起的shell字符串 */
	private static String sq(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}

	/** 双引号括起的shell字符串 */
	private static String dq(String s) {
		return "\"" + escapeDq(s) + "\"";
	}

	private static String escapeDq(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
	}

	/**
	 * 启动进程：backgroundRun时在后台启动，脚本确认进程在运行即返回；否则在前台运行至进程退出
	 *
	 * @return 是否成功（退出码为0）
	 */
	public static boolean startDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps props) throws Exception {
		if (SystemUtil.isWindows()) {
			List<String> cmd = ProcessUtil.splitStartCommand(dmProcess.getProcessParams().getProcessCmdLineStr(true), true);
			ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
			new ProcessCallable(cmd, dmProcess.getBinPath(), processor, props.isBackgroundRun()).call();
			return processor.isSuccess();
		}
		File script = new File(getDmProcessScriptPath(dmProcess, props));
		createScript(script, DmOsServiceTypeUtil.getDmOsServiceDesc(dmProcess.getType(), Locale.ENGLISH), dmProcess);
		try {
			List<String> cmd = new ArrayList<String>();
			cmd.add("sh");
			cmd.add(script.getPath());
			cmd.add(props.isBackgroundRun() ? "start" : "run");
			cmd.addAll(getScriptOptions(props));
			ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
			new ProcessCallable(cmd, dmProcess.getBinPath(), processor).call();
			return processor.isSuccess();
		} finally {
			if (props.isDeleteScript()) {
				script.delete();
			}
		}
	}

	private static List<String> getScriptOptions(DmProcessScriptProps props) {
		List<String> opts = new ArrayList<String>();
		for (Pair<String, String> pair : props.getScriptRunParams()) {
			opts.add(pair.getKey() + "=" + pair.getValue());
		}
		return opts;
	}

	/**
	 * 停止与dmProcess命令行相符的进程，信号取scriptRunParams中的stop_kill_signal（默认正常结束）
	 *
	 * @return 找到的进程都已停止时为true
	 */
	public static boolean stopDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps props) throws Exception {
		int sig = -1;
		for (Pair<String, String> pair : props.getScriptRunParams()) {
			if ("stop_kill_signal".equals(pair.getKey())) {
				sig = Integer.parseInt(pair.getValue());
			}
		}
		for (int pid : ProcessUtil.getProcessIdList(dmProcess.getProcessParams())) {
			ProcessUtil.stopProcessByPID(pid, sig);
		}
		new File(dmProcess.getBinPath(), "." + new File(getDmProcessScriptPath(dmProcess, props)).getName() + ".pid")
				.delete();
		return !ProcessUtil.isExistProcess(dmProcess.getProcessParams());
	}

	/**
	 * 以 脚本 stop 选项... 停止进程
	 *
	 * @return 脚本退出码为0时为true
	 */
	public static boolean stopDmProcess(String scriptPath, String... opts) throws Exception {
		List<String> cmd = new ArrayList<String>();
		if (!SystemUtil.isWindows()) {
			cmd.add("sh");
		}
		cmd.add(scriptPath);
		cmd.add("stop");
		for (String opt : opts) {
			cmd.add(opt);
		}
		ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
		new ProcessCallable(cmd, new File(scriptPath).getParent(), processor).call();
		return processor.isSuccess();
	}

	/**
	 * 写出以iniPath启动数据库实例的脚本（用法同进程脚本：start|stop|status|run）
	 */
	public static void createLinuxStartInstSh(String shFilePath, String binPath, String iniPath) throws Exception {
		List<ProcessParam> params = new ArrayList<ProcessParam>();
		params.add(new ProcessParam("path", iniPath, true));
		params.add(new ProcessParam("-noconsole", "", ProcessParam.TYPE_KEY));
		BaseDmProcess dmProcess = getDmProcess(binPath, "DB", params);
		createScript(new File(shFilePath), DmOsServiceTypeUtil.getDmOsServiceDesc("DB", Locale.ENGLISH), dmProcess);
	}

	/**
	 * 解析数据库进程的命令行：name=value参数以小写name为键；不含=且以.ini结尾的参数作为path
	 */
	public static ProcessCmdLine getDmProcessCmdLine(String cmdLineStr) {
		ProcessCmdLine cmdLine = new ProcessCmdLine();
		cmdLine.setCmdLine(cmdLineStr);
		List<String> args = ProcessUtil.splitStartCommand(cmdLineStr);
		if (args.isEmpty()) {
			return cmdLine;
		}
		File exe = new File(args.get(0));
		cmdLine.setBinDirPath(exe.getParent());
		cmdLine.setExeName(exe.getName());
		for (String arg : args.subList(1, args.size())) {
			int i = arg.indexOf('=');
			if (i > 0) {
				cmdLine.getParamMap().put(arg.substring(0, i).trim().toLowerCase(), arg.substring(i + 1).trim());
			} else if (arg.toLowerCase().endsWith(".ini") && !cmdLine.getParamMap().containsKey("path")) {
				cmdLine.getParamMap().put("path", arg);
			} else {
				cmdLine.getParamMap().put(arg.toLowerCase(), "");
			}
		}
		return cmdLine;
	}
}

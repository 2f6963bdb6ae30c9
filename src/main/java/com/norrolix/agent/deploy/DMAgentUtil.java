/*
 * Manages local database server processes and services for the agent. It starts and stops
 * instances by writing temporary batch or shell scripts, then runs them through ProcessCallable on
 * a single-thread executor that it polls until a result is ready. It finds running instances with
 * wmic queries, ps-based scripts or a script's status output, and lists installed services from
 * the registry or from service script directories. It also converts ini and ctl files with a
 * command-line tool, rewrites and reads key=value ini files, and downloads files from another
 * agent over RMI after asking the central server for that agent's settings. The shared OSHI
 * SystemInfo maps a pid or port to a TopoNodeConfig. When the agent runs as root, written scripts
 * are handed to the dmdba account.
 */
package com.norrolix.agent.deploy;

import com.norrolix.agent.Config;
import com.norrolix.agent.Globals;
import com.norrolix.agent.dem.model.MainframeProcess;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.util.HttpClientUtil;
import com.norrolix.agent.deploy.model.ProcessParams;
import com.norrolix.agent.deploy.model.ProcessStartupParam;
import com.norrolix.agent.deploy.model.RemoteService;
import com.norrolix.agent.deploy.model.config.TopoNodeConfig;
import com.norrolix.agent.deploy.model.service.ProcessCmdInfo;
import com.norrolix.agent.deploy.service.IDMAgentService;
import com.norrolix.agent.os.OsInfoFactory;
import com.norrolix.agent.os.OsProcessInfo;
import com.norrolix.agent.rmi.DEMRMIClientSocketFactory;
import com.norrolix.agent.running.model.DMAgentInfo;
import com.norrolix.agent.running.model.DMAgentRunningTranData;
import com.norrolix.agent.share.DMAgentStaticConfig;
import com.norrolix.agent.share.DMAgentVersion;
import com.norrolix.agent.util.RMIUtil;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.tool.util.LinuxServiceUtil;
import com.norrolix.tool.util.ServiceTypeUtil;
import com.norrolix.tool.util.script.LinuxServiceShellUtil;
import com.norrolix.tool.util.script.LinuxServiceShellWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import oshi.SystemInfo;
import oshi.software.os.OSProcess;
import oshi.software.os.OSService;

public class DMAgentUtil {

    private static final Log log = LogFactory.getLog(DMAgentUtil.class);

    /**
     * Shared OSHI entry point reused by getTopoNodeConfig and getTopoNodeConfigByPid for
     * port-to-pid lookup, process details and the OS service list; being static final, every
     * lookup in the class goes through this one instance.
     */
    public final static SystemInfo systemInfo = new SystemInfo();

    /**
     * Runs the converter in its t2dwctl mode, reading the ini file and producing the ctl file; the
     * result is the ctl file path when the tool succeeds and that file exists, otherwise an empty
     * string.
     */
    public static String dmctlcvtForT2dwctl(String binPath, File iniFile, File ctlFile) {
        return dmctlcvtByBinPath(binPath, iniFile, ctlFile, true, true);
    }

    /**
     * Same as dmctlcvtForT2dwctl but with the t2c mode; both helpers only ever use the
     * text-to-control direction of dmctlcvtByBinPath.
     */
    public static String dmctlcvtForT2c(String binPath, File iniFile, File ctlFile) {
        return dmctlcvtByBinPath(binPath, iniFile, ctlFile, true, false);
    }

    /**
     * 调用dmctlcvt.exe工具转换dmmc.ini和dmdcr.ctl文件
     *
     * @param t2c          true表示t2c/t2dwctl转换，false表示c2t转换
     * @return 成功返回输出文件路径，失败返回空字符串
     */
    private static String dmctlcvtByBinPath(String binPath, File dmmppIniFile, File dmmppCtlFile, boolean t2c, boolean forDwCtl) {
        // The tool sits directly in binPath and gets the .exe suffix only on OS code 1 (the
        // Windows branch, which also uses .bat scripts and cmd.exe below); if it is missing, not a
        // regular file or not executable, a warning is logged and an empty string returned without
        // running anything.
        String dmctlcvtFilePath = binPath + SystemUtil.FILE_SEPARATOR + (SystemUtil.getOS() == 1 ? "dmctlcvt.exe" : "dmctlcvt");
        File dmctlcvtFile = new File(dmctlcvtFilePath);
        if (!dmctlcvtFile.exists() || !dmctlcvtFile.isFile() || !dmctlcvtFile.canExecute()) {
            log.warn(Messages.getMessage("dmagent.deploy.dmagentUtil.dmctlcvtbybinpath.file_not_exist_or_exec", dmctlcvtFilePath));
            return "";
        }
        // Argument order follows the direction: for t2c and t2dwctl the ini file is the input and
        // the ctl file follows as output, while for the reverse modes the ctl file comes first and
        // the ini file second.
        List<String> commandList = new ArrayList<String>();
        commandList.add(dmctlcvtFilePath);
        if (t2c) {
            if (forDwCtl) {
                commandList.add("t2dwctl");
            } else {
                commandList.add("t2c");
            }
            commandList.add(dmmppIniFile.getPath());
            commandList.add(dmmppCtlFile.getPath());
        } else {
            if (forDwCtl) {
                commandList.add("dwctl2t ");
            } else {
                commandList.add("c2t");
            }
            commandList.add(dmmppCtlFile.getPath());
            commandList.add(dmmppIniFile.getPath());
        }

        // The tool runs on a fresh single-thread executor with binPath as working directory, and
        // the caller polls every 500 ms until the ProcessProcessor reports a result; there is no
        // upper bound on the wait, and an interrupt during sleep is printed and polling simply
        // continues.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
        executorService.submit(new ProcessCallable(commandList, binPath, processProcessor));

        while (!processProcessor.isValid()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Shutdown lets the worker thread end once its single task is done; a new executor is
        // created for every call.
        executorService.shutdown();

        // Success needs both a successful tool run and the output file on disk: the t2c direction
        // returns the ctl path, the other direction the ini path, and if the expected file is
        // absent the result is empty even though the tool reported success.
        if (processProcessor.isSuccess()) {
            if (t2c) {
                return dmmppCtlFile.exists() ? dmmppCtlFile.getPath() : "";
            }
            return dmmppIniFile.exists() ? dmmppIniFile.getPath() : "";
        }

        // On failure the trimmed error text is logged only when it is non-blank; callers see
        // nothing but the empty string.
        if (StringUtil.isNotEmpty(StringUtil.trimToEmpty(processProcessor.getErrorInfo()))) {
            log.error(StringUtil.trimToEmpty(processProcessor.getErrorInfo()));
        }
        return "";
    }

    /**
     * Start from a ProcessCmdInfo: the command is parsed into an array whose element 0 is used as
     * the ini path and element 1 as the dcr ini path; an empty array means parsing failed and
     * raises an exception naming the original command.
     */
    public static boolean startDmProcess(ProcessCmdInfo processInfo) throws Exception {
        String[] strArr = com.norrolix.agent.deploy.model.service.ProcessCmdInfo.getStartDmProcessArg(processInfo);
        if (strArr.length == 0) {
            throw new Exception("解析进程启动参数(" + processInfo.getProcessCmd() + ")失败!");
        }
        String[] startupParams = new String[0];
        if (StringUtil.isNotEmpty(strArr[2]) && StringUtil.isNotEmpty(strArr[3])) {
            startupParams = new String[2];
            startupParams[0] = strArr[2];
            startupParams[1] = strArr[3];
        } else if (StringUtil.isNotEmpty(strArr[2])) {
            startupParams = new String[1];
            startupParams[0] = strArr[2];
        } else if (StringUtil.isNotEmpty(strArr[3])) {
            startupParams = new String[1];
            startupParams[0] = strArr[3];
        }

        // Builds a ProcessParams whose exe type is derived from the executable name and whose two
        // path parameters are flagged as startup parameters, then delegates to the ProcessParams
        // overload, which writes and runs the start script.
        com.norrolix.agent.deploy.model.ProcessParams processParams = new com.norrolix.agent.deploy.model.ProcessParams();
        processParams.setBinPath(processInfo.getBinPath());
        processParams.setExeType(ServiceTypeUtil.getServiceType(processInfo.getExeName()));
        processParams.getStartupParamList().add(new com.norrolix.agent.deploy.model.ProcessStartupParam("INI_PATH", "", strArr[0], true));
        processParams.getStartupParamList().add(new com.norrolix.agent.deploy.model.ProcessStartupParam("DCR_INI_PATH", "", strArr[1], true));
        return startDmProcess(processParams);
    }

    /**
     * 启动指定的DMSERVER实例
     *
     * @param processParams 指定实例的一些参数和信息
     * @return 启动成功则返回true，否则返回false
     */
    public static boolean startDmProcess(ProcessParams processParams) throws Exception {
        List<String> commandList = new ArrayList<String>();
        File binDirFile = new File(processParams.getBinPath());

        //构建启动命令的执行shell或者命令行的内容
        String exeFilePath = binDirFile.getPath() + SystemUtil.FILE_SEPARATOR + ServiceTypeUtil.getOsServiceExeName(processParams.getExeType(), true) +
                (SystemUtil.getOS() == 1 ? ".exe" : "");
        // The executable name comes from the exe type, with .exe appended on OS code 1; a binary
        // that is missing or not executable raises an exception that carries its path.
        File exeFile = new File(exeFilePath);
        if (!exeFile.exists() && !exeFile.isFile() || !exeFile.canExecute()) {
            throw new Exception(Messages.getMessage("dmagent.deploy.dmagentUtil.startdmprocess.not_exits_exec_file", exeFile.getPath()));
        }

        // The script name is the service-name prefix for the exe type followed by either the
        // caller's postfix as-is or "_" plus a generated id, with .bat on OS code 1 and .sh
        // elsewhere; for a prefix P and an empty postfix this gives bin/P_<id>.sh, while a postfix
        // S gives bin/PS.sh with no underscore added.
        String startServerFilePath = binDirFile.getPath() + SystemUtil.FILE_SEPARATOR + ServiceTypeUtil.getOsServiceNamePrefix(processParams.getExeType()) +
                (StringUtil.isEmpty(processParams.getServiceNamePostfix()) ? "_" + IdGenerator.generate() : processParams.getServiceNamePostfix()) +
                (SystemUtil.getOS() == 1 ? ".bat" : ".sh");
        File startServerFile = new File(startServerFilePath);
        StringBuilder sb = new StringBuilder();

        // Batch form: cd /d switches both drive and directory to the bin folder, so relative paths
        // in the server's arguments resolve there, and the quoted executable is followed by its
        // arguments on the same line.
        if (SystemUtil.getOS() == 1) {
            sb.append("cd /d " + "\"" + binDirFile.getPath() + "\"");
            sb.append(SystemUtil.LINE_SEPARATOR);

            sb.append("\"" + exeFilePath + "\"");

            if (processParams.getStartupParamList() != null) {
                // Only parameters that have a value and are flagged as startup parameters are
                // written; each becomes KEY=value when getStartKey returns a key and a bare value
                // otherwise, for example an INI_PATH of C:\dm data\dm.ini for exe type 12 is
                // written as INI_PATH="C:\dm data\dm.ini".
                for (ProcessStartupParam startupParam : processParams.getStartupParamList()) {
                    if (StringUtil.isEmpty(startupParam.getValue())) {
                        continue;
                    }
                    if (!startupParam.isStartupParam()) {
                        continue;
                    }
                    sb.append(" ");
                    String startKey = getStartKey(processParams.getExeType(), startupParam);
                    if (StringUtil.isNotEmpty(startKey)) {
                        sb.append(startKey).append("=");
                    }
                    // A value containing a space is wrapped in double quotes so the batch
                    // interpreter keeps it as one argument.
                    if (startupParam.getValue().contains(" ")) {
                        sb.append("\"").append(startupParam.getValue()).append("\"");
                    } else {
                        sb.append(startupParam.getValue());
                    }
                }
            }

            // After the server command, the script returns to the agent home when one is
            // configured, and EXIT is appended only when the caller asks for the console window to
            // close.
            String dmAgentHome = Globals.getDmAgentHome();
            if (StringUtil.isNotEmpty(dmAgentHome)) {
                sb.append(SystemUtil.LINE_SEPARATOR);
                sb.append("cd /d " + "\"" + dmAgentHome + "\"");
            }
            if (processParams.isNeedExit()) {
                sb.append(SystemUtil.LINE_SEPARATOR);
                sb.append("EXIT");
            }
        } else {
            // On other systems every parameter with a non-empty value is passed as showKey=value,
            // whether or not it is flagged as a startup parameter; the shell writer receives the
            // install root (parent of bin) and the bin directory name and produces the whole
            // script.
            List<String> paramsList = new ArrayList<String>();
            if (processParams.getStartupParamList() != null) {
                for (ProcessStartupParam startupParam : processParams.getStartupParamList()) {
                    if (StringUtil.isEmpty(startupParam.getValue())) {
                        continue;
                    }
                    paramsList.add(startupParam.getShowKey() + "=" + startupParam.getValue());
                }
            }

            LinuxServiceShellWriter linuxServiceShellWriter = new LinuxServiceShellWriter(binDirFile.getParent(), binDirFile.getName(), processParams.getExeType(), paramsList);
            sb.append(linuxServiceShellWriter.getScriptContent());
        }

        sb.append(SystemUtil.LINE_SEPARATOR);

        try {
            // The script is written in the platform encoding and handed to dmdba, which
            // chownToDMDBA only does when running as root; an IOException while writing is logged
            // and returns false, while other exceptions from chown propagate to the caller.
            FileUtil.writeText(startServerFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);
            DMAgentUtil.chownToDMDBA(startServerFile.getPath());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return false;
        }

        // On OS code 1 the script is launched with cmd /c start "" call, so it runs in its own
        // console window and the launcher returns without waiting for the server; the empty quoted
        // string occupies start's window-title argument so the quoted script path is not mistaken
        // for a title.
        commandList.clear();
        if (SystemUtil.getOS() == 1) {
            commandList.add("cmd.exe");
            commandList.add("/c");
            commandList.add("start");
            commandList.add("\"" + "\"");
            commandList.add("call");
            commandList.add("\"" + startServerFilePath + "\"");
        } else {
            // Elsewhere the script is made executable and invoked with the start action, plus a
            // mount argument when a MOUNT_FLAG parameter has the value mount (case-insensitive);
            // the loop stops at the first such parameter.
            SystemUtil.chmod755ToFile(startServerFile);
            commandList.add(startServerFilePath);
            commandList.add("start");
            if (processParams.getStartupParamList() != null) {
                for (int i = 0; i < processParams.getStartupParamList().size(); i++) {
                    if (processParams.getStartupParamList().get(i).getShowKey().equalsIgnoreCase("MOUNT_FLAG") &&
                            processParams.getStartupParamList().get(i).getValue().equalsIgnoreCase("mount")) {
                        commandList.add("mount");
                        break;
                    }
                }
            }
        }


        // The launch runs on a single-thread executor; the working directory is left null on OS
        // code 1 and set to the bin directory elsewhere, the final flag is true only off OS code
        // 1, and the loop polls once per second with no upper bound.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
        executorService.submit(new ProcessCallable(commandList,
                SystemUtil.getOS() == 1 ? null : binDirFile.getPath(), processProcessor, SystemUtil.getOS() != 1));

        int time = 0;
        while (!processProcessor.isValid()) {
            try {
                time = time + 1000;
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        executorService.shutdown();

        // On OS code 1 the launcher's result is not checked at all: after a fixed 5 second pause
        // the method returns true, so success there means only that the script was launched.
        if (SystemUtil.getOS() == 1) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
        } else if (!processProcessor.isSuccess()) {
            String errorLog = "";
            if (StringUtil.isNotEmpty(StringUtil.trimToEmpty(processProcessor.getErrorInfo()))) {
                errorLog = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
            } else {
                // The log directory is created when missing, so the path built below always has an
                // existing parent even if no log file was ever written.
                File logDirFile = new File(binDirFile.getParent(), "log");
                if (!logDirFile.exists() || !logDirFile.isDirectory()) {
                    logDirFile.mkdirs();
                }
                String tmpLogFilePath = logDirFile.getPath() + SystemUtil.FILE_SEPARATOR + startServerFile.getName() + ".log";
                File tmpLogFile = new File(tmpLogFilePath);
                try {
                    if (tmpLogFile.exists()) {
                        errorLog = StringUtil.trimToEmpty(FileUtil.readText(tmpLogFile));

                        if (tmpLogFile.exists()) {
                            tmpLogFile.delete();
                        }
                    }
                } catch (IOException e) {
                    log.error("读取启动进程log文件(" + tmpLogFile.getPath() + ")失败!", e);
                }
            }
            if (StringUtil.isNotEmpty(errorLog)) {
                log.error(errorLog);
                throw new Exception(errorLog);
            }
            return false;
        }

        return true;
    }

    /**
     * 关闭指定的DMSERVER实例
     *
     * @param processParams 指定实例的一些参数和信息
     * @return 关闭成功则返回true，否则返回false
     */
    public static boolean stopDmProcess(ProcessParams processParams) {
        // Stops an instance by writing a uniquely named script into its bin directory: on OS code
        // 1 it holds a forced taskkill for the pid found by getProcessIdForWin, elsewhere a
        // LinuxServiceShellWriter script that is run with the stop action.
        File binDirFile = new File(processParams.getBinPath());
        String stopServerFilePath = binDirFile.getPath() + SystemUtil.FILE_SEPARATOR + ServiceTypeUtil.getOsServiceNamePrefix(processParams.getExeType()) + "_" + IdGenerator.generate() +
                (SystemUtil.getOS() == 1 ? ".bat" : ".sh");
        File stopServerFile = new File(stopServerFilePath);
        StringBuilder sb = new StringBuilder();

        if (SystemUtil.getOS() == 1) {
            // When no matching process is found the instance is taken as already stopped and true
            // is returned without writing any script.
            String pidStr = getProcessIdForWin(processParams);
            if (StringUtil.isEmpty(pidStr)) {
                return true;
            }

            sb.append("taskkill /F /PID " + pidStr + SystemUtil.LINE_SEPARATOR);
        } else {
            // The same showKey=value list used for starting is passed here, so the stop script is
            // built for the same instance the start script refers to.
            LinuxServiceShellWriter linuxServiceShellWriter = new LinuxServiceShellWriter(binDirFile.getParent(), binDirFile.getName(),
                    processParams.getExeType(), initLinuxScriptParamList(processParams));
            sb.append(linuxServiceShellWriter.getScriptContent());
        }
        sb.append(SystemUtil.LINE_SEPARATOR);

        // The processor is created outside the try so its result can still be read after the
        // finally block has deleted the script.
        ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
        try {
            FileUtil.writeText(stopServerFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);

            List<String> commandList = new ArrayList<String>();

            commandList.add(stopServerFilePath);

            if (SystemUtil.getOS() != 1) {
                commandList.add("stop");
                SystemUtil.chmod755ToFile(stopServerFile);
            }

            // Polling happens once per second; once more than 180 seconds (time above 180000 ms)
            // have passed, the executor is shut down and waiting stops, and the method returns
            // whatever isSuccess reports at that moment. Shutdown does not interrupt the running
            // task, so the script may keep running after the method returns.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new ProcessCallable(commandList, stopServerFile.getParent(), processProcessor, true));
            int time = 0;
            while (!processProcessor.isValid()) {
                if (time > 180 * 1000) {
                    executorService.shutdown();
                    break;
                }
                try {
                    time = time + 1000;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            executorService.shutdown();

            // A failed stop only logs non-blank error text; the caller learns of the failure
            // through the false return value.
            if (!processProcessor.isSuccess()) {
                if (StringUtil.isNotEmpty(StringUtil.trimToEmpty(processProcessor.getErrorInfo()))) {
                    log.error(StringUtil.trimToEmpty(processProcessor.getErrorInfo()));
                }
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return false;
        } finally {
            if (stopServerFile.exists()) {
                stopServerFile.delete();
            }
        }

        return processProcessor.isSuccess();
    }

    /**
     * 结束指定pid的进程
     *
     * @return 关闭成功则返回true，否则返回false
     */
    public static boolean stopDmProcess(String pid) {
        // The pid is trimmed and must be all digits; an empty or non-numeric value is logged and
        // rejected with false before any script is written.
        pid = StringUtil.trimToEmpty(pid);
        if (StringUtil.isEmpty(pid) || !StringUtil.isDigit(pid)) {
            log.error("invalid pid: " + pid);
            return false;
        }
        // The script goes to the system temp directory as stop_server_<id> with .bat on OS code 1
        // and .sh elsewhere, so it never touches an install directory.
        String stopServerFilePath = SystemUtil.CURRENT_OS_TMPDIR + SystemUtil.FILE_SEPARATOR + "stop_server_" + IdGenerator.generateStrId() +
                (SystemUtil.getOS() == 1 ? ".bat" : ".sh");
        File stopServerFile = new File(stopServerFilePath);
        StringBuilder sb = new StringBuilder();

        if (SystemUtil.getOS() == 1) {
            sb.append("taskkill /F /PID " + pid + SystemUtil.LINE_SEPARATOR);
        } else {
            // The shell script sends kill with its default signal, then checks every 5 seconds
            // whether the pid still appears in the second column of ps -ef; it exits 0 once the
            // pid is gone and exits 1 with a timeout message after 180 seconds, which is 36 rounds
            // of sleep 5 (180 - 36 * 5 = 0).
            sb.append("#!/bin/sh").append(SystemUtil.LINE_SEPARATOR);
            sb.append("kill " + pid + " >/dev/null 2>&1").append(SystemUtil.LINE_SEPARATOR);
            sb.append("KILL_PROG_WAIT_TIME=180").append(SystemUtil.LINE_SEPARATOR);
            sb.append("while [ 0 = 0 ]").append(SystemUtil.LINE_SEPARATOR);
            sb.append("do").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "ps -ef | awk '{print $2}' | grep " + pid + " >/dev/null 2>&1").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "return_code=`echo $?`").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "if [ $return_code != 0 ]").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "then").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t\t" + "exit 0").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "fi").append(SystemUtil.LINE_SEPARATOR);

            sb.append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "sleep 5").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "KILL_PROG_WAIT_TIME=`expr $KILL_PROG_WAIT_TIME - 5`").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "if [ $KILL_PROG_WAIT_TIME -le 0 ]").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "then").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t\t" + "echo \"kill pid(" + pid + ") out time\"").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t\t" + "exit 1").append(SystemUtil.LINE_SEPARATOR);
            sb.append("\t" + "fi").append(SystemUtil.LINE_SEPARATOR);
            sb.append("done").append(SystemUtil.LINE_SEPARATOR);
        }
        sb.append(SystemUtil.LINE_SEPARATOR);

        // As in the other stop method, the processor lives outside the try so its outcome survives
        // the finally block.
        ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
        try {
            FileUtil.writeText(stopServerFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);

            List<String> commandList = new ArrayList<String>();
            if (SystemUtil.getOS() != 1) {
                SystemUtil.chmod755ToFile(stopServerFile);
            }
            commandList.add(stopServerFilePath);

            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // The Java-side wait is capped at the same 180 seconds the script counts down, polled
            // once per second.
            executorService.submit(new ProcessCallable(commandList, stopServerFile.getParent(), processProcessor, true));
            int time = 0;
            while (!processProcessor.isValid()) {
                if (time > 180 * 1000) {
                    executorService.shutdown();
                    break;
                }
                try {
                    time = time + 1000;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            executorService.shutdown();

            if (!processProcessor.isSuccess()) {
                if (StringUtil.isNotEmpty(StringUtil.trimToEmpty(processProcessor.getErrorInfo()))) {
                    log.error(StringUtil.trimToEmpty(processProcessor.getErrorInfo()));
                }
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return false;
        } finally {
            // The temporary script is removed whether the kill succeeded, failed or timed out.
            if (stopServerFile.exists()) {
                stopServerFile.delete();
            }
        }

        return processProcessor.isSuccess();
    }

    /**
     * Looks up the pid of a service wrapper through wmic: the image name must be dmsvc.exe, the
     * command line or executable path must contain the bin path, and the command line must also
     * contain the exe name for the type and the service name with its type prefix removed.
     */
    private static String getProcessIdForWinService(ProcessParams processParams) {
        List<String> commandList = new ArrayList<String>();
        commandList.add("wmic");
        commandList.add("process");
        commandList.add("where");

        String filterStr = "";

        boolean and = true;

        filterStr = "name='dmsvc.exe'";
        if (and) {
            filterStr += " and(";
        }
        // Backslashes are doubled because wmic query strings treat a backslash as an escape
        // character; for example C:\dm\bin becomes C:\\dm\\bin inside the LIKE pattern.
        String binPath = processParams.getBinPath().replaceAll("\\\\", "\\\\\\\\");
        filterStr += "(";
        filterStr += " CommandLine like '%" + binPath + "%' ";
        filterStr += " or ";
        filterStr += " ExecutablePath like '%" + binPath + "%'";
        filterStr += ")";
        if (and) {
            filterStr += " and ";
        }
        filterStr += " CommandLine like '%" + ServiceTypeUtil.getOsServiceExeName(processParams.getExeType(), false) + "%'";
        if (and) {
            filterStr += " and ";
        }
        // The service name must start with the prefix for its exe type and be at least as long,
        // because only the part after the prefix is matched; with a prefix of 9 characters, a
        // 12-character service name contributes its last 3 characters. A shorter name throws from
        // substring, and that exception is not caught here.
        filterStr += " CommandLine like '%" + processParams.getServiceName().substring(ServiceTypeUtil.getOsServiceNamePrefix(processParams.getExeType()).length()) + "%'";
        if (and) {
            filterStr += ")";
        }


        // The whole filter is passed as one quoted argument and followed by get
        // CommandLine,ProcessId, so each data row ends with the pid column.
        commandList.add("\"" + filterStr + "\"");
        commandList.add("get");
        commandList.add("CommandLine,ProcessId");

        try {
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();
            String s = "";
            // Each output line is trimmed and lowercased; echoed lines starting with wmic are
            // skipped, and the last space-separated token is taken as the pid, so the header row
            // and blank lines drop out because their last token is not all digits. The first
            // digit-only token found is returned.
            while ((s = br.readLine()) != null) {
                String commandLine = StringUtil.trimToEmpty(s).toLowerCase();
                if (commandLine.startsWith("wmic")) {
                    continue;
                }
                String strArr[] = commandLine.split(" ");
                String pid = StringUtil.trimToEmpty(strArr[strArr.length - 1]);
                if (!StringUtil.isNotEmpty(pid) || !StringUtil.isDigit(pid)) {
                    continue;
                }
                return pid;
            }
            process.waitFor();
            process.getInputStream().close();
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }

        return "";
    }

    /**
     * Finds the pid of a directly launched server: the image must be the type's exe name plus
     * .exe, narrowed by the bin path in CommandLine or ExecutablePath when a bin path is set, and
     * by each startup parameter flagged as a path, each of which must appear in the command line.
     */
    private static String getProcessIdForWin(ProcessParams processParams) {
        List<String> commandList = new ArrayList<String>();
        commandList.add("wmic");
        commandList.add("process");
        commandList.add("where");

        String filterStr = "";

        boolean and = true;

        // For example, with a bin path of D:\dm\bin and an INI_PATH of D:\data\dm.ini, the filter
        // becomes name='<exe>.exe' and ( CommandLine like '%D:\\dm\\bin%' or ExecutablePath like
        // '%D:\\dm\\bin%' ) and CommandLine like '%D:\\data\\dm.ini%'.
        filterStr = "name='" + ServiceTypeUtil.getOsServiceExeName(processParams.getExeType(), true) + ".exe'";
        if (StringUtil.isNotEmpty(processParams.getBinPath())) {
            if (and) {
                filterStr += " and ";
            }
            String binPath = processParams.getBinPath().replaceAll("\\\\", "\\\\\\\\");
            filterStr += "(";
            filterStr += " CommandLine like '%" + binPath + "%' ";
            filterStr += " or ";
            filterStr += " ExecutablePath like '%" + binPath + "%'";
            filterStr += ")";
            and = true;
        }
        // Only parameters flagged both as startup parameters and as paths narrow the search; other
        // values are ignored, and a parameter with an empty value adds no clause.
        if (processParams.getStartupParamList() != null) {
            for (ProcessStartupParam startupParam : processParams.getStartupParamList()) {
                if (!startupParam.isStartupParam()) {
                    continue;
                }
                if (!startupParam.isPath()) {
                    continue;
                }
                if (StringUtil.isNotEmpty(startupParam.getValue())) {
                    if (and) {
                        filterStr += " and ";
                    }
                    filterStr += " CommandLine like '%" + startupParam.getValue().replaceAll("\\\\", "\\\\\\\\") + "%'";
                    and = true;
                }
            }
        }

        commandList.add("\"" + filterStr + "\"");
        commandList.add("get");
        commandList.add("CommandLine,ProcessId");

        try {
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[0]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();
            String s = "";
            while ((s = br.readLine()) != null) {
                String commandLine = StringUtil.trimToEmpty(s).toLowerCase();
                if (commandLine.startsWith("wmic")) {
                    continue;
                }
                String strArr[] = commandLine.split(" ");
                String pid = StringUtil.trimToEmpty(strArr[strArr.length - 1]);
                if (!StringUtil.isNotEmpty(pid) || !StringUtil.isDigit(pid)) {
                    continue;
                }
                // After a match the rest of the output is drained and the streams closed before
                // waitFor, so the child does not stay blocked writing into a full pipe while the
                // method waits for it.
                while (br.readLine() != null) {
                }
                br.close();
                process.getErrorStream().close();
                process.waitFor();
                return pid;
            }
            process.waitFor();
            process.getInputStream().close();
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }

        return "";
    }


    /**
     * Lists each process whose command line contains binPath and whose lowercased command line
     * starts with the lowercased binPath, optionally after an opening quote; each entry is {pid,
     * command line without the pid}, both lowercased, and on failure the entries gathered so far
     * are returned.
     */
    public static List<String[]> getProcessListForWin(String binPath) {
        List<String> commandList = new ArrayList<String>();
        commandList.add("wmic");
        commandList.add("process");
        commandList.add("where");

        // Unlike the pid lookups, this filter is passed unquoted and uses double quotes around the
        // LIKE pattern, with backslashes doubled the same way.
        String filterStr = "( CommandLine like \"%" + binPath.replaceAll("\\\\", "\\\\\\\\") + "%\") ";
        commandList.add(filterStr);
        commandList.add("get");
        commandList.add("CommandLine,ProcessId");
        List<String[]> processLineList = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();
            String str = "";
            while ((str = br.readLine()) != null) {
                str = StringUtil.trimToEmpty(str).toLowerCase();
                String commandLine = str.toLowerCase();
                if (StringUtil.isEmpty(commandLine)) {
                    continue;
                }
                if (commandLine.startsWith("wmic")) {
                    continue;
                }
                // charAt(0) cannot fail here because empty lines were skipped above; the
                // leading-quote check lets both "c:\dm\bin\x.exe" ... and c:\dm\bin\x.exe ...
                // pass.
                if (!commandLine.startsWith((commandLine.charAt(0) == '\"' ? "\"" : "") + binPath.toLowerCase())) {
                    continue;
                }
                // The pid is the last token and is cut off the end by length; for example
                // c:\dm\bin\x.exe path=y   4312 gives pid 4312 and the trimmed command
                // c:\dm\bin\x.exe path=y.
                String strArr[] = str.split(" ");
                String pidStr = StringUtil.trimToEmpty(strArr[strArr.length - 1]);
                String processStr = StringUtil.trimToEmpty(str.substring(0, str.length() - pidStr.length()));
                processLineList.add(new String[]{pidStr, processStr});
            }
            process.waitFor();
            process.getInputStream().close();
            return processLineList;
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }
        return processLineList;
    }

    /**
     * Writes the ps/grep script from buildGetProcessStrforLinux into a temp file named by a
     * generated id, runs it, and keeps the lines that contain binPath; each kept entry is {first
     * non-blank token, rest of the line}, and the rest must start with binPath, optionally after a
     * quote. The comparison here is case-sensitive, and the script file is deleted in every case.
     */
    public static List<String[]> getProcessListForLinux(String binPath) {
        List<String[]> processLineList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append(buildGetProcessStrforLinux(binPath));
        File scriptFile = new File(SystemUtil.CURRENT_OS_TMPDIR, IdGenerator.generateStrId());
        try {
            FileUtil.writeText(scriptFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);

            List<String> commandList = new ArrayList<String>();
            SystemUtil.chmod755ToFile(scriptFile);
            commandList.add(scriptFile.getPath());
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();
            String s = "";
            while ((s = br.readLine()) != null) {
                String pidAndProcess[] = new String[2];
                String processLine = StringUtil.trimToEmpty(s);
                if (!processLine.contains(binPath)) {
                    continue;
                }
                // Splitting on single spaces leaves empty tokens for runs of spaces or leading
                // padding, so the loop takes the first non-blank token as the pid.
                String strArr[] = processLine.split(" ");
                for (int i = 0; i < strArr.length; i++) {
                    String tmpStr = StringUtil.trimToEmpty(strArr[i]);
                    if (StringUtil.isNotEmpty(tmpStr)) {
                        pidAndProcess[0] = tmpStr;
                        break;
                    }
                }
                if (StringUtil.isEmpty(pidAndProcess[0])) {
                    continue;
                }
                // indexOf finds the pid at its leading position because only blanks precede it;
                // for example   812 /opt/dm/bin/x path=y yields {"812", "/opt/dm/bin/x path=y"}.
                int index = processLine.indexOf(pidAndProcess[0]);
                pidAndProcess[1] = StringUtil.trimToEmpty(processLine.substring(index + pidAndProcess[0].length()));
                if (StringUtil.isEmpty(pidAndProcess[1])) {
                    continue;
                }
                if (!pidAndProcess[1].startsWith((pidAndProcess[1].charAt(0) == '\"' ? "\"" : "") + binPath)) {
                    continue;
                }
                processLineList.add(pidAndProcess);
            }
            process.waitFor();
            process.getInputStream().close();
            return processLineList;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            if (scriptFile.exists()) {
                scriptFile.delete();
            }
        }
        return processLineList;
    }

    /**
     * Returns the new file content without writing it: for each line of the form key = value whose
     * trimmed key, uppercased, is a key of iniValueMap, the value is replaced, so the map's keys
     * must be uppercase. Other lines are copied unchanged, and every line ends with the platform
     * line separator.
     */
    public static String replaceIniValue(File iniFile, Map<String, String> iniValueMap, boolean addWhenNotExist) {
        StringBuilder content = new StringBuilder();

        String encoding = FileUtil.getFileEncode(iniFile);
        List<String> lineList = new ArrayList<String>();
        // A read failure is only logged and leaves the list empty; the result then holds nothing
        // but the appended entries, or is empty when addWhenNotExist is false.
        try {
            lineList = FileUtil.readLines(iniFile, encoding);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }

        // modifyKeys records every key matched in the file, so only keys that never appeared are
        // appended later; a key that appears on several lines is replaced on each of them.
        List<String> modifyKeys = new ArrayList<>();
        for (String line : lineList) {
            int begin = line.indexOf("=");
            if (begin != -1) {
                String tagStr = StringUtil.trimToEmpty(line.substring(0, begin));

                if (iniValueMap.containsKey(tagStr.toUpperCase())) {
                    modifyKeys.add(tagStr.toUpperCase());
                    // Three cases: a line ending right after '=' gets a space and the value
                    // appended; a value part that starts with '#' gets the value and a tab
                    // inserted before the comment; otherwise only the first run of non-whitespace
                    // is replaced, keeping the spacing and any trailing comment.
                    if (line.length() == begin + 1) {
                        line += " " + iniValueMap.get(tagStr.toUpperCase());
                    } else {
                        String tmpStr = line.substring(begin + 1);
                        if (StringUtil.trim(tmpStr).startsWith("#")) {
                            tmpStr = iniValueMap.get(tagStr.toUpperCase()) + "\t" + tmpStr;
                        } else {
                            // For example, PORT_NUM  = 5236  # port with PORT_NUM mapped to 5237
                            // becomes PORT_NUM  = 5237  # port; quoteReplacement makes '$' and '\'
                            // in the new value, such as Windows paths, literal rather than group
                            // references.
                            tmpStr = tmpStr.replaceFirst("[\\S]+", Matcher.quoteReplacement(iniValueMap.get(tagStr.toUpperCase())));
                        }
                        line = line.substring(0, begin + 1) + tmpStr;
                    }
                }
            }

            content.append(line).append(SystemUtil.LINE_SEPARATOR);
        }

        // With addWhenNotExist, keys that never matched are appended as tab-indented
        // KEY<tab>=<tab>value lines in the map's iteration order.
        if (addWhenNotExist) {
            for (Map.Entry<String, String> iniItem : iniValueMap.entrySet()) {
                if (!modifyKeys.contains(iniItem.getKey())) {
                    content.append("\t\t" + iniItem.getKey() + "\t=\t" + iniItem.getValue()).append(SystemUtil.LINE_SEPARATOR);
                }
            }
        }
        modifyKeys.clear();

        return content.toString();
    }

    /**
     * Parses key = value lines into a map keyed by the trimmed key as written, keeping its case;
     * text from the first '#' in the value onward is dropped, lines whose value is empty or only a
     * comment are skipped, and later duplicates overwrite earlier ones. For example MAX_SESSIONS =
     * 100 # limit gives MAX_SESSIONS -> 100.
     */
    public static Map<String, String> readIniValue(File iniFile) {
        String encoding = FileUtil.getFileEncode(iniFile);
        List<String> lineList = new ArrayList<String>();
        Map<String, String> iniValueMap = new HashMap<>();

        try {
            // A read failure is logged and leaves an empty map, so callers cannot tell a missing
            // file from one that has no values.
            lineList = FileUtil.readLines(iniFile, encoding);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }

        for (String line : lineList) {
            int begin = line.indexOf("=");
            if (begin != -1) {
                String tagStr = StringUtil.trimToEmpty(line.substring(0, begin));

                String tmpStr = StringUtil.trimToEmpty(line.substring(begin + 1));
                if (!StringUtil.isNotEmpty(tmpStr)) {
                    continue;
                }
                int end = tmpStr.indexOf("#");
                String tagValue;
                if (end == -1) {
                    tagValue = tmpStr;
                } else {
                    tagValue = StringUtil.trimToEmpty(tmpStr.substring(0, end));
                }
                if (!StringUtil.isNotEmpty(tagValue)) {
                    continue;
                }
                iniValueMap.put(tagStr, tagValue);
            }
        }

        return iniValueMap;
    }

    /**
     * Returns the absolute path of lib/dmagent.jar under the agent home when that is an existing
     * regular file, and an empty string when the home is unset or the jar is absent.
     */
    public static String getDbAgentJarPath() {
        String dmAgentHome = Globals.getDmAgentHome();
        if (StringUtil.isEmpty(dmAgentHome)) {
            return "";
        }
        File dbAgentJarFile = new File(dmAgentHome, "lib" + SystemUtil.FILE_SEPARATOR + "dmagent.jar");
        if (dbAgentJarFile.exists() && dbAgentJarFile.isFile()) {
            return dbAgentJarFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Produces a short sh script that stores binPath in a variable and greps ps output for it as a
     * fixed string (grep -F), filtering out the grep itself, so regex characters in the path are
     * matched literally.
     */
    private static String buildGetProcessStrforLinux(String binPath) {
        StringBuilder sb = new StringBuilder();
        sb.append("#!/bin/sh").append(SystemUtil.LINE_SEPARATOR).append(SystemUtil.LINE_SEPARATOR);
        sb.append("path=\"" + binPath + "\"").append(SystemUtil.LINE_SEPARATOR);
        sb.append("get_process() {").append(SystemUtil.LINE_SEPARATOR);
        // The ps form depends on the OS code: pid,args for codes 2, 4, 6 and any unlisted code,
        // /usr/ucb/ps -auxww with the xpg4 grep for code 3, and ps -ef for code 5.
        if (SystemUtil.getOS() == 2 || SystemUtil.getOS() == 4 || SystemUtil.getOS() == 6) {
            sb.append("  ps -eo pid,args | grep -F \"$path\" | grep -v grep ").append(SystemUtil.LINE_SEPARATOR);
        } else if (SystemUtil.getOS() == 3) {
            sb.append("  /usr/ucb/ps -auxww | /usr/xpg4/bin/grep -F \"$path\" |  grep -v grep ").append(SystemUtil.LINE_SEPARATOR);
        } else if (SystemUtil.getOS() == 5) {
            sb.append("  ps -ef | grep -F \"$path\" | grep -v grep ").append(SystemUtil.LINE_SEPARATOR);
        } else {
            sb.append("  ps -eo pid,args | grep -F \"$path\" | grep -v grep ").append(SystemUtil.LINE_SEPARATOR);
        }
        sb.append("}").append(SystemUtil.LINE_SEPARATOR);
        sb.append("get_process").append(SystemUtil.LINE_SEPARATOR);
        return sb.toString();
    }

    /**
     * Writes a service script for the instance into its bin directory, runs it with the status
     * action, and passes the last non-blank output line to
     * LinuxServiceShellUtil.getPidFromShellOut; no output or any exception yields an empty string,
     * and the script is deleted in every case.
     */
    private static String getProcessIdForLinux(ProcessParams processParams) {
        String startServerFilePath = "";

        String binPath = new File(processParams.getBinPath()).getPath();
        startServerFilePath = binPath + SystemUtil.FILE_SEPARATOR + "get_processID_" + IdGenerator.generateStrId() +
                (SystemUtil.getOS() == 1 ? ".bat" : ".sh");
        File startServerFile = new File(startServerFilePath);

        // The parameter list is built exactly as for starting, so the status script targets the
        // same instance the start script launched.
        List<String> paramsList = new ArrayList<String>();
        if (processParams.getStartupParamList() != null) {
            for (ProcessStartupParam startupParam : processParams.getStartupParamList()) {
                if (StringUtil.isEmpty(startupParam.getValue())) {
                    continue;
                }
                paramsList.add(startupParam.getShowKey() + "=" + startupParam.getValue());
            }
        }

        File binDirFile = new File(binPath);
        LinuxServiceShellWriter linuxServiceShellWriter = new LinuxServiceShellWriter(binDirFile.getParent(), binDirFile.getName(),
                processParams.getExeType(), paramsList);
        try {
            FileUtil.writeText(startServerFile, linuxServiceShellWriter.getScriptContent(), SystemUtil.CURRENT_OS_ENCODING);

            List<String> commandList = new ArrayList<String>();
            SystemUtil.chmod755ToFile(startServerFile);
            commandList.add(startServerFile.getPath());
            commandList.add("status");
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();
            List<String> strList = new ArrayList<String>();
            String str = "";
            while ((str = br.readLine()) != null) {
                str = StringUtil.trimToEmpty(str);
                if (StringUtil.isNotEmpty(str)) {
                    strList.add(str);
                }
            }
            br.close();
            process.getErrorStream().close();
            process.waitFor();

            // Only the last non-blank line is parsed, so any earlier output from the script does
            // not affect the pid.
            if (strList.size() == 0) {
                return "";
            }
            String pid = LinuxServiceShellUtil.getPidFromShellOut(strList.get(strList.size() - 1));
            return pid;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return "";
        } finally {
            if (startServerFile.exists()) {
                startServerFile.delete();
            }
        }
    }

    /**
     * True only when getProcessId finds a pid, using the server executable lookup on OS code 1 and
     * the status script elsewhere.
     */
    public static boolean isProcessExist(ProcessParams processParams) {
        String pidStr = getProcessId(processParams);
        if (StringUtil.isEmpty(pidStr)) {
            return false;
        }
        return true;
    }

    public static String getProcessId(ProcessParams processParams) {
        String pidStr = "";
        if (SystemUtil.getOS() == 1) {
            pidStr = getProcessIdForWin(processParams);
        } else {
            pidStr = getProcessIdForLinux(processParams);
        }
        return pidStr;
    }

    /**
     * Same as isProcessExist except that on OS code 1 the search looks for the dmsvc.exe service
     * wrapper instead of the server executable; elsewhere both use the status script.
     */
    public static boolean isServiceProcessExist(ProcessParams processParams) {
        String pidStr = "";
        if (SystemUtil.getOS() == 1) {
            pidStr = getProcessIdForWinService(processParams);
        } else {
            pidStr = getProcessIdForLinux(processParams);
        }
        if (StringUtil.isEmpty(pidStr)) {
            return false;
        }
        return true;
    }

    /**
     * Connects to the remote agent's RMI registry at ip on the port from its static config, with a
     * socket factory that carries runningId, and looks up the registered service name; remote or
     * not-bound errors are printed and null returned, which downloadFile turns into an exception.
     */
    private static IDMAgentService getDMAgentService(String ip, DMAgentStaticConfig staticConfig, String runningId) {
        Registry registry;
        IDMAgentService dMAgentService = null;
        try {
            registry = LocateRegistry.getRegistry(ip, staticConfig.getRmiPort(), new DEMRMIClientSocketFactory(runningId));
            dMAgentService = (IDMAgentService) registry.lookup(RMIUtil.getRegRmiName(ip, staticConfig.getAgentRmiName()));
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } catch (NotBoundException e1) {
            e1.printStackTrace();
        }

        return dMAgentService;
    }

    /**
     * Asks the central server over HTTP, using message type 103 with the remote ip and running id,
     * and decodes the payload as DMAgentInfo; a null response, an empty payload or any exception
     * yields null.
     */
    private static DMAgentInfo getRemoteAgentInfo(String remoteIp, String runningId) {
        DMAgentRunningTranData dmAgentReqData = new DMAgentRunningTranData();
        dmAgentReqData.setRemoteIp(remoteIp);
        dmAgentReqData.setRunningId(runningId);
        ReqMsg reqMsg = new ReqMsg(dmAgentReqData);
        reqMsg.setAgentId(Config.AGENT_ID);
        reqMsg.setType(103);
        try {
            RespMsg respMsg = HttpClientUtil.post(Config.getCenterHttpUrl(), reqMsg);
            if (respMsg == null || StringUtil.isEmpty(respMsg.getPayload())) {
                return null;
            }

            DMAgentInfo dmAgentRunningInfo = Msg.decode(respMsg.getPayload(), DMAgentInfo.class);
            return dmAgentRunningInfo;
        } catch (Exception e) {
            log.error("从中心获取远程DMAgent信息失败!", e);
        }
        return null;
    }

    /**
     * Downloads a file from another agent: its info comes from the center, then an RMI connection
     * is opened and the file pulled in chunks; destFile is truncated and overwritten by the
     * FileOutputStream.
     */
    public static boolean downloadFile(String ip, String sourceFilePath, File destFile) throws Exception {
        DMAgentInfo dmAgentRunningInfo = getRemoteAgentInfo(ip, Config.DMAGENT_RUNNING_ID);
        if (dmAgentRunningInfo == null) {
            log.error("从中心获取远程DMAgent信息失败!");
            return false;
        }
        DMAgentStaticConfig staticConfig = dmAgentRunningInfo.getDmAgentStaticConfig();
        // The remote running id is passed to the socket factory only when the remote version turns
        // on the RMI check, and an empty string is passed otherwise.
        IDMAgentService dMAgentService = getDMAgentService(ip, staticConfig,
                DMAgentVersion.isOpenRMICheckVersion(staticConfig.getVersion()) ? dmAgentRunningInfo.getDmAgentRunning().getRunningId() : "");
        if (dMAgentService == null) {
            throw new Exception(Messages.getMessage("dmagent.deploy.dmagentUtil.dmctlcvtbybinpath.link_remote_zj_fail", ip));
        }

        long downloaded = 0;
        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(destFile);

            // downloadStart returns an id in element 0 that names this transfer in the following
            // download and downloadFinish calls.
            String[] ret = dMAgentService.downloadStart(sourceFilePath);
            String downloadId = ret[0];

            byte[] buffer = new byte[0];
            int len = 0;
            // Chunks are appended until download returns null, and a zero-length array keeps the
            // loop going; downloadFinish is called only after a complete transfer.
            while (len > -1) {
                buffer = dMAgentService.download(downloadId);
                if (buffer != null) {
                    len = buffer.length;
                    fis.write(buffer, 0, len);
                    downloaded += len;
                } else {
                    len = -1;
                }
            }

            dMAgentService.downloadFinish(downloadId);

            return true;
        } catch (Exception e) {
            // Any failure is rethrown wrapped with its message, and the finally block closes the
            // stream, so a partly written destFile stays on disk.
            throw new Exception(e.getMessage(), e);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Runs sc query <name> and scans the output: a SERVICE_NAME line decides, by case-insensitive
     * comparison, whether the following lines belong to the requested service, and a STATE line
     * containing running for that service yields true; every line is also echoed to standard
     * output.
     */
    public static boolean isWindowsServiceRunning(String serviceName) {
        List<String> commandList = new ArrayList<String>();
        commandList.add("sc");
        commandList.add("query");
        commandList.add(serviceName);

        boolean find = false;
        try {
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();

            String s = "";
            boolean isThisService = false;
            while ((s = br.readLine()) != null) {
                String commandLine = StringUtil.trimToEmpty(s).toLowerCase();
                System.out.println(commandLine);
                if (commandLine.startsWith("service_name")) {
                    isThisService = false;
                    if (commandLine.substring(commandLine.indexOf(":") + 1).trim().equals(serviceName.toLowerCase())) {
                        isThisService = true;
                    }
                }
                // Because isThisService is reset on each SERVICE_NAME line, a RUNNING state
                // reported for a different service in the same output is not counted.
                if (isThisService && commandLine.startsWith("state") && commandLine.contains("running")) {
                    find = true;
                    break;
                }
            }
            process.waitFor();
            process.getInputStream().close();
            return find;
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }

        return find;
    }

    /**
     * When the dmdba account is missing, this creates group dinstall and then user dmdba in it,
     * using mkgroup for OS code 4, pw for code 6 and groupadd or useradd otherwise.
     */
    public static void createDMDBA() throws Exception {
        boolean hasDmdba = false;
        try {
            hasDmdba = SystemUtil.hasSystemUserForLinux("dmdba");
        } catch (Exception e1) {
            throw new Exception("查询dmdba用户是否存在失败!", e1);
        }
        if (!hasDmdba) {
            try {
                String commandArray[] = new String[]{"groupadd", "dinstall"};
                if (SystemUtil.getOS() == 4) {
                    commandArray = new String[]{"mkgroup", "dinstall"};
                } else if (SystemUtil.getOS() == 6) {
                    commandArray = new String[]{"pw", "groupadd", "dinstall"};
                }
                // Exit codes are not inspected, so a groupadd that fails because dinstall already
                // exists does not stop the useradd step; only exceptions from starting or waiting
                // on a command are rethrown.
                Process p = Runtime.getRuntime().exec(commandArray);
                p.waitFor();

                if (SystemUtil.getOS() == 6) {
                    commandArray = new String[]{"pw", "useradd", "dmdba", "-g", "dinstall"};
                } else {
                    commandArray = new String[]{"useradd", "-g", "dinstall", "dmdba"};
                }
                p = Runtime.getRuntime().exec(commandArray);
                p.waitFor();

                p = Runtime.getRuntime().exec(commandArray);
                p.waitFor();
            } catch (Exception e2) {
                throw new Exception("创建dmdba用户失败!", e2);
            }
        }
    }

    public static void chownToDMDBA(String path) throws Exception {
        // Acts only when the agent runs as root and the path exists; otherwise it returns quietly,
        // so non-root runs leave files owned by the current user.
        if (!SystemUtil.getCurrentOSUserName().equals("root")) {
            return;
        }
        if (!new File(path).exists()) {
            return;
        }
        createDMDBA();

        // The group is passed as a numeric id, and a negative id is treated as a lookup failure
        // and raises an exception before chown runs.
        int groupId = SystemUtil.getGroupIdOfUser("dmdba");
        if (groupId < 0) {
            throw new Exception("获取系统用户dmdba组ID失败!");
        }

        try {
            String commandArray[] = new String[]{};
            if (SystemUtil.getOS() != 4) {
                commandArray = new String[]{"chown", "-R", "dmdba:" + groupId, path};
            } else {//AIX下用户与组之间用.分隔
                commandArray = new String[]{"chown", "-R", "dmdba." + groupId, path};
            }
            Process p = Runtime.getRuntime().exec(commandArray);
            p.waitFor();
        } catch (Exception e2) {
            throw new Exception("修改目录(" + path + ")所有者失败!", e2);
        }
    }

    /**
     * Lists installed database services, keeping only names that contain filterStr when it is
     * non-empty; servicePath and readDesc only matter on the script-directory branch.
     */
    public static List<RemoteService> getDmServiceList(String filterStr, boolean readDesc, String servicePath) throws RemoteException {
        List<RemoteService> osServices = new ArrayList<>();
        // On OS code 1 it walks the registry Services key and keeps a service only if its
        // ImagePath contains dmsvc and it also has a non-empty values key of the same name under
        // the vendor's HKLM Software key; display name and description fall back to the service
        // name and a localized default text.
        if (SystemUtil.CURRENT_OS == 1) {
            String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services";
            List<String> keys = RegistryUtil.getSubKeys(servicesKey);
            for (String serviceName : keys) {
                if (StringUtil.isNotEmpty(filterStr)) {
                    if (!serviceName.contains(filterStr)) {
                        continue;
                    }
                }

                String binPath = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "ImagePath");

                if (!StringUtil.isNotEmpty(binPath) || binPath.indexOf("dmsvc") == -1) {
                    continue;
                }
                Map<String, String> serviceRegValues = RegistryUtil.getValues("HKLM\\Software\\Dameng\\" + serviceName);
                if (serviceRegValues.size() == 0) {
                    continue;
                }
                String displayName = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DisplayName");
                if (StringUtil.isEmpty(displayName)) {
                    displayName = serviceName;
                }
                String description = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "Description");
                if (StringUtil.isEmpty(description)) {
                    description = Messages.getMessage("ServiceViewer.OsServiceTableViewer.Desc");
                }
                RemoteService osService = new RemoteService();
                osService.setServiceName(serviceName);
                osService.setDisplayName(displayName);
                osService.setExecutePath(binPath);
                osService.setDescription(description);
                osServices.add(osService);
            }
            return osServices;
        }

        // Elsewhere the candidate scripts come from servicePath when it exists, which also makes
        // its service_desc_list file the source of descriptions; otherwise from the systemd unit
        // directories on EL7, or else from the classic service directory.
        List<File> fileList = new ArrayList<>();
        List<File> tmpFileList = new ArrayList<>();

        Map<String, String> el7ServiceNameMap = new HashMap<>();

        File systemFile;
        File systemFileArr[];
        File serviceDescFile = null;
        if (StringUtil.isNotEmpty(servicePath) && new File(servicePath).exists()) {
            File servicePathFile = new File(servicePath);
            File serviceFiles[] = servicePathFile.listFiles();
            tmpFileList.addAll(Arrays.asList(serviceFiles));

            serviceDescFile = new File(servicePath + SystemUtil.FILE_SEPARATOR + "service_desc_list");
        } else if (com.norrolix.tool.Globals.IS_EL7) {
            List<File> el7TmpFileList = new ArrayList<>();
            systemFile = new File(com.norrolix.tool.Globals.EL7_SYSTEMD_PATH);
            if (systemFile.exists()) {
                systemFileArr = systemFile.listFiles();
                el7TmpFileList.addAll(Arrays.asList(systemFileArr));
            }
            systemFile = new File("/etc/systemd/system");
            if (systemFile.exists()) {
                systemFileArr = systemFile.listFiles();
                el7TmpFileList.addAll(Arrays.asList(systemFileArr));
            }

            // Each .service unit is resolved to the script file it points to, and the script path
            // is mapped to the unit name so that the unit name, rather than the script's file
            // name, is reported below.
            for (File el7TmpFile : el7TmpFileList) {
                String fileName = el7TmpFile.getName();
                if (!fileName.endsWith(".service")) {
                    continue;
                }
                String serviceName = fileName.substring(0, fileName.length() - ".service".length());
                String filePath = LinuxServiceUtil.getServiceFilePathFromEL7ConfigFile(serviceName);
                if (StringUtil.isEmpty(filePath)) {
                    continue;
                }
                File serviceFile = new File(filePath);
                if (serviceFile.exists()) {
                    //记录服务脚本路径对应的服务名，同一脚本被多个服务配置引用时，后出现的覆盖前面的
                    el7ServiceNameMap.put(filePath, serviceName);
                    tmpFileList.add(serviceFile);
                }
            }
        } else {
            systemFile = new File(LinuxServiceUtil.LINUX_SERVICE_DIR);
            if (systemFile.exists()) {
                systemFileArr = systemFile.listFiles();
                tmpFileList.addAll(Arrays.asList(systemFileArr));
            }
        }

        // The candidates are passed through getFilterServiceFileList before any file is read.
        tmpFileList = LinuxServiceUtil.getFilterServiceFileList(tmpFileList);
        for (File tmpFile : tmpFileList) {
            fileList.add(tmpFile);
        }

        // Skips .so files, directories and any file larger than 30 KB (30 * 1024 = 30720 bytes),
        // so only small script files are read.
        for (File file : fileList) {
            if (file.getName().toLowerCase().endsWith(".so")) {
                continue;
            }
            if (file.isDirectory()) {
                continue;
            }

            if (file.length() > 30 * 1024) {
                continue;
            }

            String serviceName = file.getName();
            String serviceFilePath = file.getPath();

            // The filter is checked against the file name, which on EL7 can differ from the unit
            // name substituted later.
            if (StringUtil.isNotEmpty(filterStr)) {
                if (!serviceName.contains(filterStr)) {
                    continue;
                }
            }

            String isDisabled = null;
            String dmHome = null;

            try {
                File serviceFile = new File(serviceFilePath);
                List<String> list = null;

                String fileEncoding = FileUtil.getFileEncode(new File(serviceFilePath));

                list = FileUtil.readLines(serviceFile, fileEncoding);

                if (list == null) {
                    continue;
                }

                String str = null;
                // Reading stops once both the disabled setting and DM_HOME have been found, and
                // the first matching line of each wins; only DM_HOME decides whether the file
                // counts as a database service.
                for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
                    if (isDisabled != null && dmHome != null) {
                        break;
                    }
                    str = iterator.next();
                    str = str.trim();
                    if (null == isDisabled && str.startsWith(ServiceTypeUtil.getServiceParamDisabledStr())) {
                        int index = str.indexOf("=");
                        if (index != -1) {
                            isDisabled = StringUtil.trimToEmpty(LinuxServiceUtil.removeTransferStrForLinuxShell(str.substring(index + 1), true));
                        }
                    }
                    if (null == dmHome && str.startsWith("DM_HOME")) {
                        int index = str.indexOf("=");
                        if (index != -1) {
                            // The DM_HOME value is taken raw after '=', untrimmed; an empty value
                            // counts as missing and the file is skipped.
                            dmHome = str.substring(index + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Scripts that could not be read or have no DM_HOME value are not listed; read errors
            // are only printed.
            if (StringUtil.isEmpty(dmHome)) {
                continue;
            }

            RemoteService osService = new RemoteService();
            if (el7ServiceNameMap.containsKey(file.getPath())) {
                serviceName = el7ServiceNameMap.get(file.getPath());
            }

            osService.setServiceName(serviceName);
            osService.setDisplayName(serviceName);
            osService.setExecutePath(serviceFilePath);
            // A description is set only when readDesc is true and servicePath supplied
            // service_desc_list; otherwise it stays unset.
            if (readDesc && serviceDescFile != null) {
                String serviceDesc = LinuxServiceUtil.getServiceDesc(serviceDescFile.getPath(), serviceName);
                osService.setDescription(serviceDesc);
            }

            osServices.add(osService);
        }

        return osServices;
    }

    /**
     * Because getDmServiceList matches by substring, the exact name is confirmed before asking the
     * registry-based or script-based running check.
     */
    public static boolean isServiceRunning(String serviceName) throws Exception {
        List<RemoteService> services = getDmServiceList(serviceName, false, null);
        if (services == null || services.size() == 0) {
            return false;
        }
        RemoteService service = null;
        // If several listed services have the exact name, the last one is kept; only its existence
        // matters here.
        for (RemoteService svr : services) {
            if (svr.getServiceName().equals(serviceName)) {
                service = svr;
            }
        }

        if (service == null) {
            return false;
        }

        if (SystemUtil.CURRENT_OS == 1) {
            return isWindowsServiceRunning(serviceName);
        }

        return isLinuxServiceRunning(serviceName);
    }

    /**
     * On OS code 1 the pid comes from OsInfoFactory for the service, and zero or a negative value
     * becomes null.
     */
    public static String getPidByServiceName(String serviceName) throws Exception {
        if (isWindows()) {
            long pid = OsInfoFactory.getOsInfo().getPidByService(serviceName);
            if (pid > 0) {
                return String.valueOf(pid);
            } else {
                return null;
            }
        }
        // Elsewhere the exactly named service's script is run with status, and the first line
        // mentioning running, in English or its Chinese equivalent, supplies the pid between the
        // last '(' and ')'.
        try {
            List<RemoteService> services = getDmServiceList(serviceName, false, null);
            if (services == null || services.size() == 0) {
                return null;
            }
            RemoteService service = null;
            for (RemoteService svr : services) {
                if (svr.getServiceName().equals(serviceName)) {
                    service = svr;
                }
            }
            if (service == null) {
                return null;
            }

            List<String> commandList = new ArrayList<String>();
            commandList.add(service.getExecutePath());
            commandList.add("status");
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            process.getOutputStream().close();

            String s = "";
            while ((s = br.readLine()) != null) {
                if (!StringUtil.isNotEmpty(s)) {
                    continue;
                }
                // For example, a line ending in (pid 1234) is running gives "(pid 1234" from the
                // substring, " 1234" after dropping 4 characters, and "1234" after trim; a
                // matching line without parentheses throws, and the catch below turns that into
                // null.
                if (s.toLowerCase().contains("running") || s.toLowerCase().contains("运行")) {
                    String str = s.substring(s.lastIndexOf("("), s.lastIndexOf(")"));
                    while (br.readLine() != null) {
                    }
                    br.close();
                    process.getErrorStream().close();
                    process.waitFor();
                    return str.substring(4).trim();
                }
            }
            // No running line means the service is not running, and the result is null; any
            // exception is logged and also yields null.
            process.waitFor();
            return null;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds the showKey=value list for the stop script, skipping parameters with empty values; a
     * null parameter list gives an empty list.
     */
    private static List<String> initLinuxScriptParamList(ProcessParams processParams) {
        List<String> paramsList = new ArrayList<String>();
        if (processParams.getStartupParamList() != null) {
            for (ProcessStartupParam startupParam : processParams.getStartupParamList()) {
                if (StringUtil.isEmpty(startupParam.getValue())) {
                    continue;
                }
                paramsList.add(startupParam.getShowKey() + "=" + startupParam.getValue());
            }
        } else {
            return paramsList;
        }
        return paramsList;
    }

    /**
     * An explicit start key wins; otherwise DCR_INI_PATH maps to DCR_INI, INI_PATH to INI_PATH for
     * type 12 or PATH for types 15 to 18, DCS_SERVER to SERVER and DFS_INI_PATH to DFS_INI.
     * Anything else, including INI_PATH for other types, gives an empty key, and the batch script
     * then writes the bare value.
     */
    private static String getStartKey(int exeType, ProcessStartupParam processStartupParam) {
        String startKey = processStartupParam.getStartKey();
        if (StringUtil.isNotEmpty(startKey)) {
            return startKey;
        }
        if (processStartupParam.getShowKey().equals("DCR_INI_PATH")) {
            return "DCR_INI";
        } else if (processStartupParam.getShowKey().equals("INI_PATH")) {
            if (exeType == 12) {
                return "INI_PATH";
            } else if (exeType == 16 || exeType == 17 || exeType == 18 || exeType == 15) {
                return "PATH";
            }
        } else if (processStartupParam.getShowKey().equals("DCS_SERVER")) {
            return "SERVER";
        } else if (processStartupParam.getShowKey().equals("DFS_INI_PATH")) {
            return "DFS_INI";
        }
        return "";
    }

    public static boolean isWindows() throws RemoteException {
        if (SystemUtil.CURRENT_OS == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for an empty pid; otherwise 1 when the pid's executable path ends with the type's
     * exe name (plus .exe on Windows) or, on Windows, with dmsvc.exe, and 2 when the pid maps to
     * another program or has no path.
     */
    public static int getStatusByPid(String pid, int exeType) {
        int status = 0;
        if (StringUtil.isNotEmpty(pid)) {
            status = 1;
            String exeName = ServiceTypeUtil.getOsServiceExeName(exeType, true).toLowerCase();
            // Status is set to 1 before the lookup, so an exception here, such as a non-numeric
            // pid, is printed and leaves the result at 1; a pid whose process is gone yields a
            // config without an executable path and therefore 2.
            try {
                TopoNodeConfig topoNodeConfig = getTopoNodeConfigByPid(exeType, Integer.parseInt(pid));
                if (topoNodeConfig != null && topoNodeConfig.getExecPath() != null && topoNodeConfig.getExecPath().toLowerCase().endsWith(isWindows() ? exeName + ".exe" : exeName)) {
                    status = 1;
                } else {
                    if (isWindows() && topoNodeConfig != null && topoNodeConfig.getExecPath() != null && topoNodeConfig.getExecPath().toLowerCase().endsWith("dmsvc.exe")) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * A non-empty service name takes precedence and uses the service lookup; otherwise the process
     * lookup is used when params are given, and null is returned when neither is available.
     */
    public static String getPid(String serviceName, ProcessParams params) throws Exception {
        if (StringUtil.isNotEmpty(serviceName)) {
            return getPidByServiceName(serviceName);
        } else if (params != null) {
            return getProcessId(params);
        }
        return null;
    }

    public static boolean isLinuxServiceRunning(String serviceName) {
        return LinuxServiceUtil.isLinuxServiceRunning(serviceName);
    }

    /**
     * Splits a process command line into {key, value} pairs; off OS code 1 it splits on NUL
     * characters, and on OS code 1 it uses ProcessCallable.getCmdArray.
     */
    private static List<String[]> getArgsFromCmdLine(String cmdLine, String exeFilePath) {
        List<String[]> argList = new ArrayList<>();
        try {
            List<String> strList = new ArrayList<>();
            String[] tmpStrArr = null;
            if (SystemUtil.getOS() != 1) {
                tmpStrArr = cmdLine.split(new String(new char[]{0}));
            } else {
                tmpStrArr = ProcessCallable.getCmdArray(cmdLine);
            }


            for (int i = 0; i < tmpStrArr.length; i++) {
                String tmpStr = StringUtil.trimToEmpty(tmpStrArr[i]);
                if (StringUtil.isEmpty(tmpStr)) {
                    continue;
                }
                // Tokens wrapped in double quotes are unquoted so they can be checked as file
                // paths.
                if (tmpStr.startsWith("\"") && tmpStr.endsWith("\"")) {
                    tmpStr = tmpStr.substring(1, tmpStr.length() - 1);
                }
                strList.add(tmpStr);
            }
            if (strList.size() == 0) {
                return argList;
            }

            // On OS code 1, .exe is added to the first argument when absent so that it can line up
            // with the full executable path used below.
            String tmpExePath = strList.get(0);
            if (SystemUtil.getOS() == 1) {
                if (!tmpExePath.endsWith(".exe")) {
                    tmpExePath += ".exe";
                }
            }
            // When the executable path is longer than the first argument, the argument is treated
            // as its suffix and the remaining prefix becomes the directory for resolving relative
            // paths; for example /opt/dm/bin/x with an argument of x gives /opt/dm/bin.
            String pwdPath = "";
            if (exeFilePath.length() > tmpExePath.length()) {
                pwdPath = new File(exeFilePath.substring(0, exeFilePath.length() - tmpExePath.length())).getCanonicalPath();
            }

            // For each later argument: an existing path becomes {"", path}; a path that exists
            // relative to pwdPath becomes {"", canonical path}; KEY=VALUE is kept only when VALUE
            // exists as an absolute or relative path; anything else becomes {"", arg}. For example
            // path=dm.ini with /opt/dm/bin/dm.ini present gives {"path", "/opt/dm/bin/dm.ini"},
            // and mount gives {"", "mount"}.
            for (int i = 1; i < strList.size(); i++) {
                String tmpStr = strList.get(i);
                if (new File(tmpStr).exists()) {
                    argList.add(new String[]{"", tmpStr});
                } else if (StringUtil.isNotEmpty(pwdPath) && new File(pwdPath, tmpStr).exists()) {
                    argList.add(new String[]{"", new File(pwdPath, tmpStr).getCanonicalPath()});
                } else if (tmpStr.indexOf("=") != -1) {
                    int index = tmpStr.indexOf("=");
                    String key = StringUtil.trimToEmpty(tmpStr.substring(0, index));
                    String value = StringUtil.trimToEmpty(tmpStr.substring(index + 1));
                    if (new File(value).exists()) {
                        argList.add(new String[]{key, value});
                    } else if (new File(pwdPath, value).exists()) {
                        argList.add(new String[]{key, new File(pwdPath, value).getCanonicalPath()});
                    }
                } else {
                    argList.add(new String[]{"", tmpStr});
                }
            }
            return argList;
        } catch (Exception e) {
            log.error("failed to get cmdLine's params", e);
        }
        return argList;
    }

    /**
     * Reads a service's startup settings from the registry and returns them as the same {key,
     * value} pairs getArgsFromCmdLine produces, so parseExeParams can handle both sources.
     */
    private static List<String[]> parseServiceArgsForWindows(int execType, String serviceName) {
        List<String[]> argList = new ArrayList<>();
        String serviceRegPath = "HKLM\\SOFTWARE\\Norrolix";
        // A 64-bit JVM falls back to the Wow6432Node view when the native view has no subkeys,
        // while a 32-bit JVM checks only the plain path; if no view has subkeys the result is
        // empty.
        if (SystemUtil.isJvm64()) {
            List<String> list = RegistryUtil.getSubKeys(serviceRegPath);
            if (list.size() == 0) {
                //无64位,试32
                list = RegistryUtil.getSubKeys("HKLM\\SOFTWARE\\Wow6432Node\\Norrolix");
                if (list.size() == 0) {
                    return argList;
                } else {
                    serviceRegPath = "HKLM\\SOFTWARE\\Wow6432Node\\Norrolix";
                }
            }
        } else {
            List<String> list = RegistryUtil.getSubKeys(serviceRegPath);
            if (list.size() == 0) {
                return argList;
            }
        }

        // The values read depend on the exe type; for example type 7 can yield {"path", ini},
        // {"dcr_ini", dcr} and {"", "mount"} when the stored start mode is mount
        // (case-insensitive), and types without a branch return an empty list.
        String vaule = null;
        if (execType == 7) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamDCRPathStr(execType)));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"dcr_ini", vaule});
            }
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamStartModeStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                if (vaule.equalsIgnoreCase("mount")) {
                    argList.add(new String[]{"", "mount"});
                }
            }
        } else if (execType == 18) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 17) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 16) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamServerStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"server", vaule});
            }
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 15) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 13) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamDCRPathStr(execType)));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"dcr_ini", vaule});
            }
        } else if (execType == 12) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 11) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamDCRPathStr(execType)));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"dcr_ini", vaule});
            }
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamDfsPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"dfs_ini", vaule});
            }
        } else if (execType == 10) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        } else if (execType == 9) {
            vaule = StringUtil.trimToEmpty(RegistryUtil.getValue(serviceRegPath + "\\" + serviceName, ServiceTypeUtil.getServiceParamIniPathStr()));
            if (StringUtil.isNotEmpty(vaule)) {
                argList.add(new String[]{"path", vaule});
            }
        }

        return argList;
    }

    /**
     * Maps raw argument pairs to the show-key names used by the start code (INI_PATH,
     * DCR_INI_PATH, DFS_INI_PATH, DCS_SERVER, MOUNT_FLAG, NO_CONSOLE) using rules per exe type;
     * keys compare case-insensitively, later duplicates overwrite earlier ones, and unknown types
     * give an empty map.
     */
    private static Map<String, String> parseExeParams(int execType, List<String[]> argList) {
        Map<String, String> map = new HashMap<>();
        for (String[] arg : argList) {
            String key = arg[0];
            String value = arg[1];
            // For type 7, a bare value ending in ini becomes INI_PATH, so {"", "/data/dm.ini"}
            // gives INI_PATH=/data/dm.ini, while bare mount and -noconsole become MOUNT_FLAG=true
            // and NO_CONSOLE=true.
            if (execType == 7) {
                if (key.equalsIgnoreCase("path")) {
                    map.put("INI_PATH", value);
                } else if (key.equalsIgnoreCase("dcr_ini")) {
                    map.put("DCR_INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.toLowerCase().endsWith("ini")) {
                        map.put("INI_PATH", value);
                    } else if (value.equalsIgnoreCase("mount")) {
                        map.put("MOUNT_FLAG", "true");
                    } else if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 18) {
                if (key.equalsIgnoreCase("path")) {
                    map.put("INI_PATH", value);
                }
            } else if (execType == 17) {
                if (key.equalsIgnoreCase("path")) {
                    map.put("INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 16) {
                if (key.equalsIgnoreCase("server")) {
                    map.put("DCS_SERVER", value);
                } else if (key.equalsIgnoreCase("path")) {
                    map.put("INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 15) {
                if (key.equalsIgnoreCase("path")) {
                    map.put("INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 13) {
                if (key.equalsIgnoreCase("dcr_ini")) {
                    map.put("DCR_INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 12) {
                // Types 12, 10 and 9 expect the key ini_path rather than path, while types 10 and
                // 9 also accept a bare value ending in ini.
                if (key.equalsIgnoreCase("ini_path")) {
                    map.put("INI_PATH", value);
                }
            } else if (execType == 11) {
                if (key.equalsIgnoreCase("dcr_ini")) {
                    map.put("DCR_INI_PATH", value);
                } else if (key.equalsIgnoreCase("dfs_ini")) {
                    map.put("DFS_INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            } else if (execType == 10) {
                if (key.equalsIgnoreCase("ini_path")) {
                    map.put("INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.toLowerCase().endsWith("ini")) {
                        map.put("INI_PATH", value);
                    }
                }
            } else if (execType == 9) {
                if (key.equalsIgnoreCase("ini_path")) {
                    map.put("INI_PATH", value);
                } else if (StringUtil.isEmpty(key)) {
                    if (value.toLowerCase().endsWith("ini")) {
                        map.put("INI_PATH", value);
                    } else if (value.equalsIgnoreCase("-noconsole")) {
                        map.put("NO_CONSOLE", "true");
                    }
                }
            }
        }
        return map;
    }

    /**
     * OSHI resolves the pid that owns the port; pid 0 means none was found, and the result is an
     * empty TopoNodeConfig.
     */
    public static TopoNodeConfig getTopoNodeConfig(int type, int port) {
        int pid = systemInfo.getOperatingSystem().getProcessIdByPort(port);
        if (pid == 0) {
            return new TopoNodeConfig();
        }
        TopoNodeConfig topoNodeConfig = getTopoNodeConfigByPid(type, pid);
        return topoNodeConfig;
    }

    /**
     * Builds a TopoNodeConfig from a live pid; a pid with no process gives an empty config with no
     * pid set.
     */
    public static TopoNodeConfig getTopoNodeConfigByPid(int exeType, int pid) {
        TopoNodeConfig topoNodeConfig = new TopoNodeConfig();
        OSProcess osProcess = systemInfo.getOperatingSystem().getProcess(pid);
        if (osProcess == null) {
            return topoNodeConfig;
        }
        topoNodeConfig.setPid(pid);
        // The service name is taken from the first OS service whose process id equals the pid, and
        // stays unset when no service matches.
        OSService osServices[] = systemInfo.getOperatingSystem().getServices();
        for (OSService osService : osServices) {
            if (osService.getProcessID() == pid) {
                topoNodeConfig.setServiceName(osService.getName());
                break;
            }
        }
        // Arguments normally come from the command line, but for the dmsvc.exe wrapper on OS code
        // 1 they are read from the registry under the matched service name, because the wrapper's
        // own command line does not carry the server's arguments in the form parsed here.
        List<String[]> argList = getArgsFromCmdLine(osProcess.getCommandLine(), osProcess.getPath());
        if (SystemUtil.getOS() == 1 && osProcess.getPath().toLowerCase().endsWith("dmsvc.exe")) {
            argList = parseServiceArgsForWindows(exeType, topoNodeConfig.getServiceName());
        }
        // The bin directory is set only when the executable file exists, while the executable path
        // and type are always set.
        Map<String, String> paramMap = parseExeParams(exeType, argList);
        topoNodeConfig.setExecPath(osProcess.getPath());
        if (new File(osProcess.getPath()).exists()) {
            topoNodeConfig.setBinDirPath(new File(osProcess.getPath()).getParent());
        }
        topoNodeConfig.setParamMap(paramMap);
        topoNodeConfig.setType(exeType);
        return topoNodeConfig;
    }

    /**
     * 检查该进程信息是否和过滤字符串匹配,不匹配时返回true
     * cmdFilterType为1时:cmdFilter中多个过滤字符串需要根据separator划分传入
     * 如separator为";;",则cmdFilter可接收这样的字符串:a;;b;;c
     * 此例中,如果指定进程的命令行包含a、b、c三个字符串中的每一个,那么就认为指定进程的命令行和过滤字符串匹配
     * 其他类型时,命令行与cmdFilter忽略大小写相等才算匹配
     */
    public static boolean filterProcess(OsProcessInfo osProcess, String cmdFilter, String separator) {
        // An empty filter returns false, so every process counts as matching.
        if (StringUtil.isEmpty(cmdFilter)) {
            return false;
        }
        String cmdLine = osProcess.getCmdLine();
        boolean fit = true;
        // With filter type 1 and no separator, the whole filter must be a case-insensitive
        // substring of the command line; with a separator every token must be, for example
        // dmserver;;dm.ini matches only a command line containing both.
        if (MainframeProcess.cmdFilterType == 1) {
            if (separator == null || separator.length() == 0) {
                fit = cmdLine.toLowerCase().contains(cmdFilter.toLowerCase());
            } else {
                // StringTokenizer treats each character of separator as a delimiter and skips
                // empty tokens, so with ";;" a single ';' splits the filter as well.
                try {
                    StringTokenizer st = new StringTokenizer(cmdFilter, separator);
                    while (st.hasMoreTokens()) {
                        fit = fit && cmdLine.toLowerCase().contains(st.nextToken().toLowerCase());
                        if (!fit) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other filter type needs the whole command line to equal the filter, ignoring
            // case.
            fit = StringUtil.equalsIgnoreCase(cmdLine, cmdFilter);
        }
        // The result is inverted, so true means the process does not match and should be filtered
        // out.
        return !fit;
    }
}

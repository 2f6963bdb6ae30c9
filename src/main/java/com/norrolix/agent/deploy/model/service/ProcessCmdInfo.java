/*
 * Holds one process's launch details and decides whether two such records describe the same server
 * launch. equals first compares the whole command strings ignoring case. If they differ, it
 * requires the same executable as the first argument and then compares four settings that
 * getStartDmProcessArg pulls out of the remaining arguments. A launch written with different
 * argument order or quoting can therefore still match.
 */
package com.norrolix.agent.deploy.model.service;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.List;

public class ProcessCmdInfo extends BaseModel{
    /**
     * 可执行文件
     */
    private String binPath;
    /**
     * 可执行程序的名称
     */
    private String exeName;
    /**
     * 启动进程使用的命令
     */
    private String processCmd;
    /**
     * 启动进程使用的所有参数，第一个元素为运行的命令，如/opt/dmdbms/bin/dmserver
     */
    private List<String> processArgList;

    private int type;

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getExeName() {
        return exeName;
    }

    public void setExeName(String exeName) {
        this.exeName = exeName;
    }

    public String getProcessCmd() {
        return processCmd;
    }

    public void setProcessCmd(String processCmd) {
        this.processCmd = processCmd;
    }

    public List<String> getProcessArgList() {
        return processArgList;
    }

    public void setProcessArgList(List<String> processArgList) {
        this.processArgList = processArgList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProcessCmdInfo)) {
            return false;
        }
        ProcessCmdInfo tmpProcessInfo = (ProcessCmdInfo) obj;
        // A case-insensitive match on the whole command string is enough on its own; the arguments
        // are examined only when it fails.
        boolean flag = processCmd.equalsIgnoreCase(tmpProcessInfo.getProcessCmd());
        if (flag) {
            return true;
        }
        // Index 0 of the argument list is the executable, so differing executables are never the
        // same launch, whatever the other arguments are.
        if (!tmpProcessInfo.getProcessArgList().get(0).equalsIgnoreCase(processArgList.get(0))) {
            return false;
        }
        String[] strArr = getStartDmProcessArg(this);
        String[] tmpStrArr = getStartDmProcessArg(tmpProcessInfo);
        // Slots are compared pairwise ignoring case, and two nulls count as equal, so a setting
        // absent from both launches does not block a match.
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i] == null ? tmpStrArr[i] != null : !strArr[i].equalsIgnoreCase(tmpStrArr[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reduces an argument list to four slots, each null when absent: 0 the ini path, 1 the DCR ini
     * path, 2 "-noconsole", 3 "mount". Index 0 is skipped as the executable, and a later argument
     * overwrites an earlier one in the same slot. For example, dmserver "INI_PATH=/data/dm.ini"
     * -noconsole gives {/data/dm.ini, null, -noconsole, null}, and so does dmserver /data/dm.ini
     * -noconsole.
     */
    public static String[] getStartDmProcessArg(ProcessCmdInfo processInfo) {
        //数组记录四个参数：ini文件路径、dcr_ini文件路径、noconsole、mount
        String[] strArr = new String[4];

        List<String> processArgList = processInfo.getProcessArgList();
        for (int i = 1; i < processArgList.size(); i++) {
            String processArg = processArgList.get(i);
            if (processArg.equalsIgnoreCase("-noconsole")) {
                strArr[2] = "-noconsole";
            } else if (processArg.equalsIgnoreCase("mount")) {
                strArr[3] = "mount";
            } else {
                // Surrounding double quotes are removed before the prefix test and again after the
                // prefix is cut, so both "INI_PATH=x" and INI_PATH="x" yield x.
                if (processArg.charAt(0) == '"' && processArg.charAt(processArg.length() - 1) == '"') {
                    processArg = processArg.substring(1, processArg.length() - 1);
                }
                //DCR_INI或INI_PATH
                if (processArg.toUpperCase().startsWith("DCR_INI=")) {
                    //获取ini文件路径
                    processArg = processArg.substring("DCR_INI=".length());
                    if (processArg.charAt(0) == '"' && processArg.charAt(processArg.length() - 1) == '"') {
                        processArg = processArg.substring(1, processArg.length() - 1);
                    }
                    strArr[1] = processArg;
                }else if (processArg.toUpperCase().startsWith("INI_PATH=")) {
                    //获取ini文件路径
                    processArg = processArg.substring("INI_PATH=".length());
                    if (processArg.charAt(0) == '"' && processArg.charAt(processArg.length() - 1) == '"') {
                        processArg = processArg.substring(1, processArg.length() - 1);
                    }
                    strArr[0] = processArg;
                } else {
                    // Any other argument, such as a bare path, is taken as the ini path in slot 0.
                    strArr[0] = processArg;
                }
            }
        }
        return strArr;
    }
}

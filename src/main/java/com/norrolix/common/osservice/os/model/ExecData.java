package com.norrolix.common.osservice.os.model;

import java.util.function.Consumer;

import com.norrolix.common.util.AsyncInputStreamHandle;

/**
 * ProcessUtil.exec的输入：执行用户（为空或为当前用户时直接执行）、命令、是否合并错误输出、输出的处理与进程启动后的回调
 */
public class ExecData {
	public String user;
	public String passwd;
	public String command;
	public boolean redirectErrorStream;
	public AsyncInputStreamHandle out;
	public Consumer<Process> afterStart;
}

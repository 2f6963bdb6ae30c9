package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.service.model.ShellData;
import com.norrolix.agent.plugin.service.model.ShellLog;

import java.rmi.Remote;
import java.util.List;

/**
 * IAgentService，Agent提供给外部的最基本接口。
 */
public interface IAgentService extends Remote {
	/**
	 * URL scheme prefixes. Each already ends with "://", so callers append the rest directly, as
	 * ReplaceTask does with TYPE_RPC.
	 */
	public static final String TYPE_HTTP = "http://";
	public static final String TYPE_RPC = "rpc://";
	public static final String TYPE_RMI = "rmi://";
	
	/**
	 * shell.id为空
	 */
	public static final int EXECUTE_ERROR_EMPTY_ID = -1;
	
	/**
	 * 重复的shell.id
	 */
	public static final int EXECUTE_ERROR_DUPLICATE_ID = -2;
	
	
	/**
	 * 参数不合法。
	 */
	public static final int EXECUTE_ERROR_PARAMETER = -4;
	
	/**
	 * 获取当前Agent的id，便于区分Agent实例。
	 * @return
	 * @throws Exception
	 */
    public long getAgentId() throws Exception;
    
    /**
     * 检查ip和port指定的Agent的id。
     * @param ip
     * @param port
     * @return
     * @throws Exception
     */
    public long getOtherAgentId(String ip, int port) throws Exception;
	
    /**
	 * 执行shell命令。
     *@param shellData 要执行的shell命令。
     * @return 如果小于零则表示发生错误，具体值有：
     * 		EXECUTE_ERROR_EMPTY_ID shell.id为空
     * 		EXECUTE_ERROR_DUPLICATE_ID 重复的shell.id
     * @throws Exception
    **/
    public int executeShell(ShellData shellData) throws Exception;
    
    /**
     * 	  shell执行时的日志信息。
     *@param shellLog shell执行时可能的数据信息，有stdout，stderr，结束，等数据信息。
    **/
    public void handleShellLog(ShellLog shellLog);
    
    /**
     * 停止某个shell的执行，以及释放相应资源。
     *@param shellData 停止执行shell的数据信息。
    **/
    public void stopExecShell(ShellData shellData);
    
    /**
     * 检测shell是否正在执行。
     *@param shellData 要检测的shell的数据信息。
    **/
    public Boolean isExecShellAlive(ShellData shellData);

    
    /**
     * ReplaceTask puts TYPE_RPC in front of the returned string, so the result must not carry a
     * scheme of its own.
     */
    public String checkConnectivity(List<String> ips, int port, long agentId);
    
    /**
     * 令牌是否能通过。
     * @param token
     * @return
     */
    public boolean checkToken(long token);
    
    public String echo(String echo);

    /**
     * agent的消息输出。
     * @param str
     */
    public void print(String str);
    
    /**
     * agent的消息输出。
     * @param str
     */
    public void println(String str);
    
    /**
     * agent服务在线升级
     * @throws Exception
     */
    public void upgradeAgent() throws Exception;

    /**
     * These paths belong to the host running this service. Through an RPC proxy they are the far
     * host's paths, not the caller's.
     */
    public String getAgentHome();

    public String getAgentUploadDir();

    public String getAgentUploadDeployDir();
	
}

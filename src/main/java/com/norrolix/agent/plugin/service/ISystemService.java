package com.norrolix.agent.plugin.service;

import com.norrolix.common.util.system.CpuData;
import com.norrolix.common.util.system.DiskData;
import com.norrolix.common.util.system.MachineData;
import com.norrolix.common.util.system.MemData;
import com.norrolix.common.util.system.NetData;
import com.norrolix.common.util.system.ProcessData;
import com.norrolix.common.util.system.SystemDatas;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * ISystemService，隔离底层数据。
 */
public interface ISystemService extends Remote {

    /**
     * Single-port check. The int[] overload below returns the port it finds in use.
     */
    public boolean isPortUsed(int port) throws RemoteException;
    
	/**
	 * 检测端口是否使用。
	 * @param ports
	 * @return 返回处于使用中的端口号。
	 * @throws RemoteException
	 */
	public int isPortUsed(int[] ports) throws RemoteException;

	/**
	 * Returns the OS as an int code; isWindows gives a plain yes or no.
	 */
	public int getOS() throws RemoteException;
	/**
	 * Answers for the host running the service. ReplaceTask uses it to decide whether a script
	 * user and password are required.
	 */
	public boolean isWindows() throws RemoteException;
	public boolean isLinuxDevRaw(String path) throws RemoteException;
	
	/**
	 * 返回操作系统临时目录路径。
	 * @throws Exception
	 */
    public String getOsTmpDirPath() throws Exception;
    
    public String[] getOsUserNameAndGroupId() throws RemoteException;
    public int getGroupIdOfOsUser(String osUserName) throws RemoteException;
	public boolean isSudoer() throws RemoteException;
	public boolean isEL7() throws RemoteException;
	public List<Long> getShmKeyList() throws RemoteException;
	/**
	 * Removes the shared memory of keys; true when none of them is left.
	 */
	public boolean delShmByKeys(long[] keys) throws RemoteException;
	
	
    public MachineData getMachineData() throws Exception;
    public CpuData getCpuData(boolean detail) throws Exception;
	public MemData getMemData(boolean detail) throws Exception;
	public NetData getNetData(boolean detail) throws Exception;
	public DiskData getDiskData(boolean detail) throws Exception;
	
	public List<String> getIPList() throws Exception;

	/**
	 * 是否是root用户。
	 * @return
	 * @throws Exception
	 */
	public boolean isRoot() throws Exception;
	
	/**
	 * 换行符。
	 * @return
	 * @throws Exception
	 */
	public String getLineSeparator() throws Exception;
	
	/**
	 * ReplaceTask joins the remote upload path with this, so the result is the service host's
	 * separator, not the caller's.
	 */
	public String getFileSeparator() throws Exception;
	
	/**
	 * 是否存在osUser。
	 * @param osUser
	 * @return
	 * @throws Exception
	 */
	public boolean isExistOsUser(String osUser) throws Exception;
	
	/**
	 * 是否存在osUser属于osUserGroup。
	 * @param osUser
	 * @param osUserGroup
	 * @return
	 * @throws Exception
	 */
	public boolean isExisOsUserAndGroup(String osUser,String osUserGroup) throws Exception;
	
	/**
	 * 时间同步。
	 * @return
	 * @throws Exception
	 */
	public long currentTimeMillis() throws Exception;
	
	/**
	 * bind and unbind are paired calls on the same port number.
	 */
	public void bind(int port) throws RemoteException;
	public void unbind(int port) throws RemoteException;
	
	/**
	 * 综合系统参数，包括CPU、磁盘、内存、网络、端口等信息。
	 * @throws Exception
	 */
    public SystemDatas getSystemDatas(int[] ports, boolean status) throws Exception;
    
    /**
	 * @param pid
	 * @return
	 */
	public ProcessData getProcessData(int pid, boolean status) throws Exception;
}

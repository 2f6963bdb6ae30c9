/*
 * Reports host facts to the agent: port usage, OS code, users and groups, raw character devices,
 * systemd presence, shared-memory keys, and CPU, memory, network, disk and process figures. Most
 * methods forward to SystemUtil or OSUserUtil. The resource-data getters turn any Throwable into a
 * debug log entry and a null result. Methods that run external commands either clean up with
 * closeProcess or go through SystemUtil.execute, and delShmByKeys reuses getShmKeyList to verify
 * its deletions.
 */
package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.rmi.RMIUtil;
import com.norrolix.common.util.system.CpuData;
import com.norrolix.common.util.system.DiskData;
import com.norrolix.common.util.system.MachineData;
import com.norrolix.common.util.system.MemData;
import com.norrolix.common.util.system.NetData;
import com.norrolix.common.util.system.ProcessData;
import com.norrolix.common.util.system.SystemDatas;
import com.norrolix.common.util.system.user.OSUserUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class SystemService extends BaseService implements ISystemService {
	
	/**
	 * Computed once at class initialisation by getEL7SystemdPath, so a directory created later is
	 * not seen by isEL7.
	 */
	public static final String EL7_SYSTEMD_PATH = getEL7SystemdPath();
	public static final String EL7_SYSTEMD_PATH_ETC = "/etc/systemd/system";
	public static final String EL7_SERVICE_FILE_POSTFIX = ".service";
	
	/**
	 * Closes all three process streams, ignoring close failures, then destroys the process; a null
	 * process does nothing, so this can run in finally even when exec threw.
	 */
	private static void closeProcess(Process p) {
		if (p == null) {
			return;
		}
		try { p.getInputStream().close(); } catch (IOException e) {}
		try { p.getErrorStream().close(); } catch (IOException e) {}
		try { p.getOutputStream().close(); } catch (IOException e) {}
		p.destroy();
	}
	
	/**
	 * Prefers /usr/lib/systemd/system when it is an existing directory; otherwise returns
	 * /lib/systemd/system without checking that it exists.
	 */
	public static String getEL7SystemdPath() {
		String systemdPath = "/usr/lib/systemd/system";
		File file = new File(systemdPath);
		if(file.exists() && file.isDirectory()) {
			return systemdPath;
		}else {
			return "/lib/systemd/system";
		}
	}
	
	/**
	 * 检查端口是否已被占用，已占用返回true
	 */
	@Override
	public boolean isPortUsed(int port) throws RemoteException{
		return SystemUtil.isPortUsed(port);
	}

	@Override
	public int isPortUsed(int []ports) throws RemoteException{
		boolean flag = false;
		// Returns the index of the first used port, or -1 when none is used or the array is empty;
		// for example, {8080, 8081} with only 8081 taken returns 1.
		for (int i = 0; i < ports.length; i++) {
			flag = SystemUtil.isPortUsed(ports[i]);
			if(flag) {
				return i;
			}
		}	
		return -1;
	}
	
	@Override
	public int getOS() throws RemoteException{
		return SystemUtil.getOS();
	}

	@Override
	public boolean isWindows() throws RemoteException {

		// Reads the cached CURRENT_OS constant rather than calling getOS.
		if(SystemUtil.CURRENT_OS == 1) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public boolean isLinuxDevRaw(String path) throws RemoteException {
		File file = new File(path);
		// Only paths that exist and are neither regular files nor directories are inspected;
		// anything else returns false without running a command.
		if (file.exists() && !file.isFile() && !file.isDirectory()) {
			// 查看裸设备信息，如果第一个字符是c，表示字符设备
			Process p = null;
			try {
				p = Runtime.getRuntime().exec(new String[] { "ls", "-l", path });
				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String infoStr = "";
				while ((infoStr = br.readLine()) != null) {
					infoStr = StringUtil.trimToEmpty(infoStr);
					// Any non-empty output line starting with c counts, since ls -l prints the
					// file type as the first character of the entry.
					if (StringUtil.isNotEmpty(infoStr) && infoStr.charAt(0) == 'c') {
						return true;
					}
				}
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				closeProcess(p);
			}

		} else {
			return false;
		}

	}

	@Override
	public String getOsTmpDirPath() throws Exception {
		return SystemUtil.getCurOsTmpDirPath();
	}
	
	/**
	 * 获取当前系统用户名和组id
	 */
	@Override
	public String[] getOsUserNameAndGroupId() {
		String userName = SystemUtil.getCurrentOSUserName();
		int groupId = SystemUtil.getGroupIdOfUser(userName);
		// The group id is returned as a string in the second slot.
		return new String[] {userName,String.valueOf(groupId)};
	}
	
	/**
	 * 获取用户的组id
	 * @param userName
	 * @return
	 */
	@Override
	public int getGroupIdOfOsUser(String userName) {
		return SystemUtil.getGroupIdOfUser(userName);
	}
	
	@Override
	public boolean isSudoer() {
		return SystemUtil.isSudoer();
	}
	
	@Override
	public boolean isRoot() {
		return SystemUtil.isRoot();
	}
	
	/**
	 * 是否是EL7系统
	 */
	@Override
	public boolean isEL7() throws RemoteException {
		if(SystemUtil.getOS()==2) {
			// Both the chosen systemd directory and /etc/systemd/system must exist as directories.
			boolean flag = new File(EL7_SYSTEMD_PATH).exists() && new File(EL7_SYSTEMD_PATH).isDirectory()
					&& new File(EL7_SYSTEMD_PATH_ETC).exists()  && new File(EL7_SYSTEMD_PATH_ETC).isDirectory();
			int returnCode=-1;
			Process process = null;
			try {
				process = Runtime.getRuntime().exec("systemctl --version");
				// Stdin is closed and stdout drained before waitFor so the child cannot block on a
				// full pipe; any failure leaves returnCode at -1, which counts as not EL7.
				process.getOutputStream().close();
				BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
				while (br.readLine() != null) {}
				returnCode = process.waitFor();
			}catch(Throwable e) {
			} finally {
				closeProcess(process);
			}
			
			// True only when both directories exist and systemctl exited with 0.
			if(flag && (returnCode==0)) {
				return true;
			}else {
				return false;
			}

		}else {
			return false;
		}
		
	}
	
	/**
	 * 通过ipcs -m 查看当前共享内存，解析16进制的key（忽略为0的key）
	 */
	@Override
	public List<Long> getShmKeyList(){
		List<Long> ipcsList = new ArrayList<Long>();
		
		List<String> lineStrList = SystemUtil.execute(new String[] { "ipcs", "-m" });
		if (lineStrList.size() == 0) {
			return ipcsList;
		}
		for (int i = 0; i < lineStrList.size(); i++) {
			String lineStr = lineStrList.get(i);
			lineStr = StringUtil.trimToEmpty(lineStr);
			if(lineStr.toLowerCase().startsWith("0x")) {
				// Only the first token is parsed, as hex after dropping the 0x prefix; for
				// example, 0x000004d2 gives 1234, and tokens that fail to parse are skipped.
				String[] strArr = lineStr.split(" ");
				
				String idStr = StringUtil.trimToEmpty(strArr[0]);
				try {
					long id = Long.valueOf(idStr.substring(2),16);
					if(id!=0) {
						ipcsList.add(id);
					}
				}catch(Exception e) {}
			}
		}
		return ipcsList;
		
	}

	/**
	 * 删除指定key的共享内存
	 * @param keys
	 * @return true 删除成功，false 删除失败
	 */
	@Override
	public boolean delShmByKeys(long[] keys) {
		// Each key is written as eight zero-padded hex digits, so 1234 becomes 0x000004d2, the
		// form getShmKeyList parses; ipcrm output is ignored.
		for (Long key : keys) {
			SystemUtil.execute(new String[] { "ipcrm", "-M",
					"0x" + String.format("%08x", key) });
		}
		
		// Success is judged by listing again, and any requested key still present means false; an
		// empty keys array gives true.
		List<Long> keyList = getShmKeyList();
		for (Long key : keys) {
			if(keyList.contains(key)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public CpuData getCpuData(boolean computeSpeed) throws Exception {
		try {
			// As in the other data getters, any Throwable becomes a debug log entry and a null
			// result.
			return SystemUtil.getCpuData(computeSpeed);
		} catch (Throwable e) {
			log.debug("get cpudata error!",e);
			return null;
		}
	}
	
	@Override
	public MemData getMemData(boolean computeSpeed) throws Exception {
		try {
			return SystemUtil.getMemData(computeSpeed);
		} catch (Throwable e) {
			log.debug("get memdata error!",e);
			return null;
		}
	}
		
	@Override
	public NetData getNetData(boolean computeSpeed) throws Exception {
		try {
			return SystemUtil.getNetData(computeSpeed);
		} catch (Throwable e) {
			log.debug("get netdata error!",e);
			return null;
		}
	}
	
	@Override
	public ProcessData getProcessData(int pid, boolean computeSpeed) throws Exception {
		try {
			return SystemUtil.getProcessData(pid, computeSpeed);
		} catch (Throwable e) {
			log.debug("get process data error!",e);
			return null;
		}
	}

	@Override
	public DiskData getDiskData(boolean computeSpeed) throws Exception {
		try {
			return SystemUtil.getDiskData(computeSpeed);
		} catch (Throwable e) {
			log.debug("get diskdata error!",e);
			return null;
		}
	}

	@Override
	public SystemDatas getSystemDatas(int[] types, boolean computeSpeed) throws Exception {
		try {
			return SystemUtil.getSystemDatas(types,computeSpeed);
		} catch (Throwable e) {
			log.debug("get system datas error!",e);
			return null;
		}
	}
	
	@Override
	public List<String> getIPList() throws Exception {
		return SystemUtil.getLocalIp();
	}
	
	@Override
	public MachineData getMachineData() throws Exception {
		return SystemUtil.getMachineData();
	}
	
	@Override
	public String getLineSeparator() throws Exception {
		return SystemUtil.LINE_SEPARATOR;
	}

	@Override
	public String getFileSeparator() throws Exception {
		return SystemUtil.FILE_SEPARATOR;
	}

	@Override
	public boolean isExistOsUser(String user) throws Exception {
		return OSUserUtil.isExistOSUser(user);
	}

	@Override
	public boolean isExisOsUserAndGroup(String user, String group) throws Exception {
		return OSUserUtil.isExistOSUserAndGroup(user, group);
	}

	@Override
	public long currentTimeMillis() throws Exception {
		return System.currentTimeMillis();
	}
	
	
	// 作为RMI绑定到其他端口
	@Override
	public void bind(int port) {
		// Registers a new Rmi instance under the IRmi interface on the given port.
		RMIUtil.bind(port, IRmi.class, new Rmi());
	}
	
	@Override
	public void unbind(int port) {
		RMIUtil.unbind(port);
	}
	
	/**
	 * Prints the machine data, then exits with status -1.
	 */
	public static void main(String[] args) throws Exception {
		SystemService service = new SystemService();
		System.out.println(service.getMachineData().toString());
		System.out.println("end");
		System.exit(-1);
	}
}

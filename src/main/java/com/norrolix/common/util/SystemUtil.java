/*
 * Collects facts about the host and the running JVM, and performs operating-system chores, using
 * system properties, java.net interface enumeration, external commands, /etc/passwd and /proc
 * files, and the OSHI library. getOS maps the os.name property to one of the OS_* codes, and most
 * other methods branch on that code to choose commands, paths, separators or file locations.
 * External commands run through the execute overloads, which collect trimmed, non-empty
 * standard-output lines and return whatever was gathered if anything fails. The ipconfig and
 * ifconfig parsers build IP-to-mask maps from those lines, and the integer helpers pack dotted
 * addresses for subnet and broadcast arithmetic. The metrics methods share one lazily created
 * SystemInfo in OshiHolder and, when rates are requested, read counters twice around a
 * SAMPLE_INTERVAL sleep.
 */
package com.norrolix.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.norrolix.common.util.system.CpuData;
import com.norrolix.common.util.system.DiskData;
import com.norrolix.common.util.system.MachineData;
import com.norrolix.common.util.system.MemData;
import com.norrolix.common.util.system.NetData;
import com.norrolix.common.util.system.ProcessData;
import com.norrolix.common.util.system.SystemDatas;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.NetworkIF;
import oshi.hardware.VirtualMemory;
import oshi.software.os.OSFileStore;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

/**
 * 工具类 - 操作系统相关协助类
 * 
 */
public final class SystemUtil {
	/**
	 * Read once, when the class loads, from the JVM properties of the running platform, so they
	 * describe this machine and not a target machine; getFileSeparator(int) covers other systems.
	 */
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");
	public final static String PATH_SEPARATOR = System.getProperty("path.separator");
	public final static String FILE_SEPARATOR = System.getProperty("file.separator");
	/** 操作系统本身的编码格式，用于输出cmd编码 */
	public final static String CURRENT_OS_ENCODING = System.getProperty("sun.jnu.encoding");
	/** 操作系统本身的临时文件目录 */
	public final static String CURRENT_OS_TMPDIR = System.getProperty("java.io.tmpdir");
	public final static String UTF_8 = "UTF-8";

	/**
	 * Compares os.name exactly, so any other string, or a missing property, gives false; isWin2000
	 * below works the same way.
	 */
	public static boolean isWindowsXP() {
		final String osname = System.getProperty("os.name");
		return "Windows XP".equals(osname);
	}

	public static boolean isWin2000() {
		final String osname = System.getProperty("os.name");
		return "Windows 2000".equals(osname);
	}

	/**
	 * 判断JVM是否是64位
	 * 
	 * @return true：如果是64位 false：不是64位
	 */
	public static boolean isJvm64() {
		// The property value is used without a null check, so a JVM that does not set
		// sun.arch.data.model makes this throw NullPointerException rather than return false.
		return System.getProperty("sun.arch.data.model").equalsIgnoreCase("64");
	}
	/**
	 * 判断Linux系统是否为精简Ubuntu
	 */
	public static boolean isSampleUbuntu() {
		// The result is the inverse of whether that directory exists: true when it is absent and
		// false when it is present.
		File file = new File("/etc/rc.d/rc0.d");
		if (file.exists()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * OS_UNKNOW is the fallback returned by getOS, and CURRENT_OS is fixed at class initialisation
	 * while getOS() re-reads the property each time it is called.
	 */
	static public final int OS_UNKNOW = -1;
	static public final int OS_WINDOWS = 1;
	static public final int OS_LINUX = 2;
	static public final int OS_SOLARIS = 3;
	static public final int OS_AIX = 4;
	static public final int OS_HP_UX = 5;
	static public final int OS_FREE_BSD = 6;
	static public final int OS_MAC = 7;
	static public final int CURRENT_OS = getOS();

	/**
	 * Checks prefixes in order and the first match wins; matching is case-sensitive. For example
	 * "Windows 10" gives OS_WINDOWS and "Mac OS X" gives OS_MAC, while a name matching none of the
	 * prefixes gives OS_UNKNOW.
	 */
	public static int getOS() {
		final String osname = getOSName();

		if (osname.startsWith("Win")) {
			return OS_WINDOWS;
		} else if (osname.startsWith("Linux")) {
			return OS_LINUX;
		} else if (osname.startsWith("AIX")) {
			return OS_AIX;
		} else if (osname.startsWith("Solaris") || osname.startsWith("Sun")) {
			return OS_SOLARIS;
		} else if (osname.startsWith("HP-UX")) {
			return OS_HP_UX;
		} else if (osname.startsWith("FreeBSD")) {
			return OS_FREE_BSD;
		} else if (osname.startsWith("Mac OS")) {
			return OS_MAC;
		} else {
			return OS_UNKNOW;
		}
	}

	/**
	 * Turns a code back into a label; OS_UNKNOW and any other unlisted code give an empty string
	 * because value keeps its initial "".
	 */
	public static String getOSName(final int OS) {
		String value = "";
		switch (OS) {
		case OS_WINDOWS:
			value = "Windows";
			break;
		case OS_LINUX:
			value = "Linux";
			break;
		case OS_SOLARIS:
			// The Solaris label joins both accepted prefixes with "|", mirroring the two
			// startsWith tests in getOS.
			value = "Solaris|Sun";
			break;
		case OS_AIX:
			value = "AIX";
			break;
		case OS_HP_UX:
			value = "HP-UX";
			break;
		case OS_FREE_BSD:
			value = "FreeBSD";
			break;
		case OS_MAC:
			value = "MacOS";
			break;
		}
		return value;
	}

	public static String getOSName() {
		return System.getProperty("os.name");
	}

	public static String getOSVersion() {
		return System.getProperty("os.version");
	}

	public static String getOSArch() {
		return System.getProperty("os.arch");
	}

	public static final String USER_LANGUAGE = getSystemProperty("user.language");

	/**
	 * Falls back to user.region when user.country is not set; either lookup can return null
	 * through getSystemProperty.
	 */
	public static final String USER_COUNTRY = getSystemProperty("user.country") == null ? getSystemProperty("user.region")
			: getSystemProperty("user.country");

	/**
	 * Returns "" instead of null so that callers such as isRoot can call equals on the result
	 * directly.
	 */
	public static String getCurrentOSUserName() {
		final String userName = System.getProperty("user.name");
		return userName == null ? "" : userName;
	}

	public static boolean isRoot() {
		return getCurrentOSUserName().equals("root");
	}

	public static String getAddressByName(String hostName) {
		try {
			String ip = InetAddress.getByName(hostName).getHostAddress();
			if (!ip.equalsIgnoreCase(IPV4_LOOPBACK_ADDRESS))
				return ip;

			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}
		return hostName;
	}

	public static boolean isLongson() {
		// The architecture string is lower-cased first, so any os.arch value containing "mips" in
		// any case matches.
		return getOSArch().toLowerCase().contains("mips");
	}

	/**
	 * @param host
	 *            String
	 * @return boolean：host是该机上的一个IP
	 * @throws NullPointerException
	 *             host为null
	 */
	public static boolean isLocalHost(String host) {
		// Rejects null explicitly so the documented NullPointerException is thrown before any
		// lookup.
		if (host == null)
			throw new NullPointerException();

		// The loopback spellings are accepted without any name resolution.
		if ("localhost".equalsIgnoreCase(host) || IPV4_LOOPBACK_ADDRESS.equals(host) || "0:0:0:0:0:0:0:1".equals(host)) {
			return true;
		}

		InetAddress addr = null;

		//解析host名称后得到ip,若ip无法解析,则以原字符串作为ip;若host为ip则以原字符串作为ip
		String host2 = null;
		// A name that cannot be resolved is compared as it was given, so an unresolvable string
		// can only match through the interface check further down, which then also fails.
		try {
			host2 = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			host2 = host;
		}

		String localhostIP = null;

		// If the local host name cannot be resolved, localhostIP stays null,
		// equalsIgnoreCase(null) returns false and the interface check decides.
		try {
			addr = InetAddress.getLocalHost();
			localhostIP = addr.getHostAddress();
		} catch (UnknownHostException e1) {
		}

		if (host2.equalsIgnoreCase(localhostIP)) {
			return true;
		}
		// NetworkInterface.getByInetAddress returns null when no interface carries the address;
		// resolution and socket errors are IOExceptions and yield false.
		try {
			return NetworkInterface.getByInetAddress(InetAddress.getByName(host2)) != null;
		} catch (IOException e) {
			return false;
		}
	}

	public final static String IPV4_LOOPBACK_ADDRESS = "127.0.0.1";
	public final static String IPV6_LOOPBACK_ADDRESS = "0:0:0:0:0:0:0:1";

	/**
	 * 
	 * toDO:检测端口是否被占用
	 *
	 * @param port
	 *            端口
	 * @return 占用：true,空闲:false
	 *
	 */
	public static boolean isPortUsed(int port) {
		// The InetSocketAddress is built before the try, so a port outside 0..65535 throws
		// IllegalArgumentException to the caller instead of being reported as used. Port 0 asks
		// the system for any free port and so reports false.
		InetSocketAddress isa = new InetSocketAddress(port);
		ServerSocket ss = null;
		try {
			// Any failure to create or bind the socket, not only an address already in use, is
			// reported as "used".
			ss = new ServerSocket();
			ss.setSoTimeout(100);
			ss.bind(isa);
			return false;
		} catch (Exception e) {
			return true;
		} finally {
			if (ss != null) {
				try {
					ss.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Converts a SecurityException into null plus a message on standard error, so the static
	 * fields above can be initialised under a restrictive security manager.
	 */
	private static String getSystemProperty(String property) {
		try {
			return System.getProperty(property);
		} catch (SecurityException ex) {
			System.err.println("Caught a SecurityException reading the system property '" + property + "'; "
					+ "the SystemUtils property value will default to null.");
			return null;
		}
	}

	/**
	 * 
	 * toDo : 获得本机所有绑定的网络接口的广播地址
	 * 
	 * @return
	 */
	public static List<String> getBroadcastAddress() {
		// Broadcast addresses exist only for IPv4 interface addresses, so IPv6 entries, whose
		// getBroadcast is null, never appear. A SocketException ends the scan and returns what was
		// collected so far.
		List<String> addressList = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
			while (eni != null && eni.hasMoreElements()) {
				NetworkInterface networkInterface = eni.nextElement();
				// Loopback interfaces and virtual sub-interfaces are skipped, so only addresses of
				// physical interfaces are listed.
				if (!networkInterface.isLoopback() && !networkInterface.isVirtual()) {
					for (InterfaceAddress iface : networkInterface.getInterfaceAddresses()) {
						InetAddress broadcast = iface.getBroadcast();
						if (broadcast != null) {
							addressList.add(broadcast.getHostAddress());
						}
					}
				}
			}
		} catch (SocketException e) {

		}
		return addressList;
	}

	/**
	 * toDO:获取本机ip地址(过滤回环地址，v6地址)
	 * 
	 * @return
	 */
	public static List<String> getLocalIp() {
		// Keeps the order of getLocalAddress and converts each address to its textual form.
		List<InetAddress> addressList = getLocalAddress();
		List<String> ipList = new ArrayList(addressList.size());
		for (InetAddress address : addressList) {
			ipList.add(address.getHostAddress());
		}
		return ipList;
	}

	/**
	 * toDO:获取本机地址(过滤回环地址，v6地址)
	 * 
	 * @return
	 */
	public static List<InetAddress> getLocalAddress() {
		// Walks every non-loopback, non-virtual interface and keeps its IPv4 addresses; a
		// SocketException returns the addresses found before it.
		List<InetAddress> addressList = new ArrayList<InetAddress>(8);
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			InetAddress ip = null;
			boolean finded = false;// 是否找到外网IP
			while (netInterfaces.hasMoreElements() && !finded) {
				NetworkInterface ni = netInterfaces.nextElement();
				if (!ni.isLoopback() && !ni.isVirtual()) {
					Enumeration<InetAddress> address = ni.getInetAddresses();
					while (address.hasMoreElements()) {
						ip = address.nextElement();
						// An address is treated as IPv4 when its text has no colon, which excludes
						// every IPv6 form including link-local ones.
						if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {// 外网IP
																								// 非v6地址
							addressList.add(ip);
						}
					}
				}
			}
		} catch (SocketException e) {

		}
		return addressList;
	}

	/**
	 * Unlike getBroadcastAddress, loopback interfaces are not skipped by flag; they drop out
	 * because they have no broadcast address or their address text equals 127.0.0.1.
	 */
	public static List<InterfaceAddress> getInterfaceAddressList() {
		List<InterfaceAddress> addressList = new ArrayList<InterfaceAddress>();
		String allSubnetAddress = "127.0.0.1";
		try {
			Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
			while (eni != null && eni.hasMoreElements()) {
				NetworkInterface networkInterface = eni.nextElement();
				if (!networkInterface.isVirtual()) {
					for (InterfaceAddress iface : networkInterface.getInterfaceAddresses()) {
						// Requiring a broadcast address limits the result to IPv4 interface
						// addresses.
						if (iface.getBroadcast() != null && iface.getAddress() != null
								&& !iface.getAddress().getHostAddress().equalsIgnoreCase(allSubnetAddress)) {
							addressList.add(iface);
						}
					}
				}
			}
		} catch (SocketException e) {

		}
		return addressList;
	}

	/**
	 * True when the local host name resolves to a non-IPv6 address, and also true when it cannot
	 * be resolved at all; false only for an Inet6Address.
	 */
	public static boolean isIPv4(){
		InetAddress inet;
		try {
			inet = InetAddress.getLocalHost();
			if(!(inet instanceof Inet6Address)){
				return true;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}
	
	/**
	 *
	 * 只能取到IPv4的子网掩码, Mask地址IPv6的会取错
	 */
	public static Map<String, String> getIpMaskForWindow() {
		// Parses ipconfig output into an IP-to-mask map. ipconfig prints labels in the system
		// language, so both the English and the Chinese labels are searched for.
		String cmd = "cmd.exe /c ipconfig";
		String maskFindEn = "Subnet Mask";
		String ipFindEn = "IP Address";
		String ipFindEnV4 = "IPv4 Address";
		String maskFindZh = "子网掩码";
		String ipFindZh = "IPv4 地址";
		final Map<String, String> ipMaskMap = new HashMap<String, String>();
		String curIp = "";
		List<String> confiList = SystemUtil.execute(cmd);

		for (int i = 0; i < confiList.size(); i++) {
			String strLine = StringUtil.trimToEmpty(confiList.get(i));
			if (!StringUtil.isEmpty(strLine)) {
				if (strLine.indexOf(ipFindZh) != -1 || strLine.indexOf(ipFindEn) != -1 || strLine.indexOf(ipFindEnV4) != -1) {
					// The text after each colon is tested as an address, scanning from the right,
					// so label punctuation before the first colon never counts as the address.
					String strArr[] = strLine.split(":");
					for (int j = strArr.length - 1; j >= 0; j--) {
						if (StringUtil.isValidIP(StringUtil.trimToEmpty(strArr[j]))) {
							curIp = StringUtil.trimToEmpty(strArr[j]);
							if (!ipMaskMap.containsKey(curIp)) {
								ipMaskMap.put(curIp, "");
							}
						}
					}
				} else if (strLine.indexOf(maskFindZh) != -1 || strLine.indexOf(maskFindEn) != -1) {
					// A mask line seen before any address line is ignored because curIp is still
					// empty.
					if (!StringUtil.isEmpty(curIp)) {
						String strArr[] = strLine.split(":");
						for (int j = strArr.length - 1; j >= 0; j--) {
							String tmpStr = StringUtil.trimToEmpty(strArr[j]);
							if (StringUtil.isValidIP(tmpStr) && ipMaskMap.containsKey(curIp)) {
								ipMaskMap.put(curIp, tmpStr);
							}
						}
					}
				}
			}
		}
		return ipMaskMap;
	}

	/**
	 * Returns the mask from the first output line that mentions Mask, or null when no line does.
	 */
	public static String getSubnetAddressForLinux() {
		String cmd = "ifconfig";
		if (new File("/sbin/ifconfig").exists())
			cmd = "/sbin/ifconfig";
		String find = "Mask";
		List<String> confiList = SystemUtil.execute(cmd);
		Object[] ipConfigArray = confiList.toArray();
		String result = null;
		for (int i = 0; i < ipConfigArray.length; i++) {
			String ipConfig = ipConfigArray[i].toString();
			if (!ipConfig.equalsIgnoreCase("")) {
				if (ipConfig.indexOf(find) != -1) {
					String subnet1[] = ipConfig.split(find);
					String subnet[] = subnet1[1].split(":");
					result = subnet[1];
					break;
				}
			}
		}
		return result;
	}

	/**
	 *
	 * 目前不能取到类型为P-t-P的网卡 IP地址，如p2p0 tunl0网卡，取不到
	 * P-t-P表示para-to-para，对等方拥有独立的IP地址，在TCP/IP表现为null；
	 * 
	 */
	public static Map<String, String> getIpMaskForLinux() {
		// Builds an IP-to-mask map from ifconfig output, understanding both the "inet addr:...
		// Mask:..." layout and the "inet ... netmask ..." layout; any exception is printed and the
		// map built so far is returned.
		Map<String, String> ipMaskMap = new HashMap<String, String>();
		try {
			String cmd = "";
			// AIX, HP-UX, Solaris and FreeBSD get "ifconfig -a"; Linux, Mac and unknown systems
			// use the /sbin path when it exists, otherwise the name is looked up on the path.
			if (isUnix()) {
				cmd = "ifconfig -a";
			} else {
				cmd = "ifconfig";
				if (new File("/sbin/ifconfig").exists())
					cmd = "/sbin/ifconfig";
			}
			List<String> confiList = null;

			// On HP-UX interfaces are first listed with lanscan, and ifconfig is then run once for
			// each interface name found.
			if (getOS() == SystemUtil.OS_HP_UX) {
				confiList = new ArrayList<String>();
				List<String> tmpStrList = SystemUtil.execute("lanscan");
				for (int i = 0; i < tmpStrList.size(); i++) {
					String tmpStrArr[] = StringUtil.trimToEmpty(tmpStrList.get(i)).split(" ");
					// The length test counts raw split pieces including empty ones, while j below
					// counts only non-empty columns, so the fifth non-empty column of a row is
					// taken as the interface name.
					if (tmpStrArr.length > 5) {
						int j = 0;
						for (int m = 0; m < tmpStrArr.length; m++) {
							if (!StringUtil.isEmpty(StringUtil.trimToEmpty(tmpStrArr[m]))) {
								if (j == 4) {
									if (new File("/sbin/ifconfig").exists())
										confiList.addAll(SystemUtil.execute("/sbin/ifconfig " + StringUtil.trimToEmpty(tmpStrArr[m]),
												new String[] { "LANG=C" }));
									else
										confiList.addAll(SystemUtil.execute("ifconfig " + StringUtil.trimToEmpty(tmpStrArr[m]),
												new String[] { "LANG=C" }));
									break;
								}
								j++;
							}
						}
					}
				}
			} else {
				// A non-null envp replaces the child's whole environment, so only LANG=C is set;
				// the parser below depends on the English labels this keeps.
				confiList = SystemUtil.execute(cmd, new String[] { "LANG=C" }); // 确保ifconfig输出为英文
			}

			// ip and mask are reset for every line, so a pair is only ever taken from a single
			// output line.
			for (int i = 0; i < confiList.size(); i++) {
				String strLine = StringUtil.trimToEmpty(confiList.get(i));
				String ip = "";
				String mask = "";
				// The trailing space in "inet " excludes inet6 lines, so only IPv4 entries are
				// parsed.
				if (!StringUtil.isEmpty(strLine) && strLine.startsWith("inet ")) {
					if (strLine.startsWith("inet addr:")) {
						strLine = strLine.substring("inet addr:".length());
						int ipEndIndex = strLine.indexOf(" ");
						if (ipEndIndex != -1) {
							ip = StringUtil.trimToEmpty(strLine.substring(0, ipEndIndex));
							if (StringUtil.isValidIP(ip)) {
								int maskStartIndex = strLine.indexOf("Mask:");
								if (maskStartIndex != -1) {
									int maskEndIndex = strLine.indexOf(" ", maskStartIndex);
									// Mask is often the last field on the line, so the end of the
									// string serves as its end when no space follows.
									if (maskEndIndex == -1) {
										maskEndIndex = strLine.length();
									}
									mask = StringUtil
											.trimToEmpty(strLine.substring(maskStartIndex + "Mask:".length(), maskEndIndex));
									if (StringUtil.isValidIP(mask)) {
										ipMaskMap.put(ip, mask);
									}
								}
							}
						}
					} else {
						String[] tmpStrArr = strLine.split(" ");
						List<String> tmpStrList = new ArrayList<String>();
						for (String str : tmpStrArr) {
							str = StringUtil.trimToEmpty(str);
							if (StringUtil.isNotEmpty(str))
								tmpStrList.add(str);
						}
						for (int j = 0; j < tmpStrList.size(); j++) {
							String str = tmpStrList.get(j);
							if (str.equals("inet") && (j + 1) < tmpStrList.size() && StringUtil.isValidIP(tmpStrList.get(j + 1))) {
								ip = tmpStrList.get(j + 1);
							}
							if (str.equals("netmask") && (j + 1) < tmpStrList.size() && StringUtil.isValidIP(tmpStrList.get(j + 1))) {
								mask = tmpStrList.get(j + 1);
							}
							if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(mask)) {
								ipMaskMap.put(ip, mask);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipMaskMap;
	}

	public static String getBroadcastIp(String ip, String maskIp) {
		return StringUtil.intToIp(StringUtil.ipToInt(ip) | (~StringUtil.ipToInt(maskIp)));
	}

	public static String getSocketIp(Socket socket) {
		// Returns the peer's address as text; the cast expects the socket's remote address to be
		// an InetSocketAddress.
		return ((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress().getHostAddress();
	}

	public static Map<String, String> getAllIpMaskMap() {

		// Every code other than OS_WINDOWS, including OS_UNKNOW, uses the ifconfig parser.
		if (SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			return getIpMaskForWindow();
		} else {
			return getIpMaskForLinux();
		}
	}

	/**
	 * 
	 * toDo : 根据系统类型获得IP-Mask 对应的字符串(有的机子有ip地址，但实际是禁用状态，此时广播无法发送)
	 *
	 * @return
	 *
	 */
	public static Map<String, String> getRealIpMaskMap() {
		// Keeps only those parsed entries whose address also appears in getInterfaceAddressList,
		// so addresses shown by the command but not reported by Java with a broadcast address are
		// dropped.
		Map<String, String> ipMaskMap = getAllIpMaskMap();
		List<InterfaceAddress> addressList = getInterfaceAddressList();
		Map<String, String> newIpMaskMap = new HashMap<String, String>();
		for (int i = 0; i < addressList.size(); i++) {
			InterfaceAddress address = addressList.get(i);
			String ipStr = address.getAddress().getHostAddress();
			// The match is on the textual address, so both sources must print it in the same
			// dotted form.
			if (ipMaskMap.containsKey(ipStr)) {
				newIpMaskMap.put(ipStr, ipMaskMap.get(ipStr));
			}
		}
		return newIpMaskMap;
	}

	/**
	 * toDo: 判断是否是麒麟国产化操作系统
	 * 
	 * @return
	 */
	public static boolean isKylinOS() {
		// Only on Linux; runs uname -a and returns true when some output line, lower-cased, starts
		// with "linux" and contains the distribution token being tested for.
		if (getOS() == SystemUtil.OS_LINUX) {
			List<String> resultStrList = execute("uname -a");
			String resultStr = null;
			for (String str : resultStrList) {
				resultStr = StringUtil.trimToEmpty(str).toLowerCase();
				if (StringUtil.isNotEmpty(resultStr) && resultStr.startsWith("linux") && resultStr.contains("kylin")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param command
	 */
	public static List<String> execute(String command) {
		// A null envp makes the child inherit this process's environment.
		return execute(command, null);
	}

	/**
	 * @param command
	 * @param envp
	 */
	public static List<String> execute(String command, String[] envp) {

		// Runs a command and returns its standard output as trimmed, non-empty lines; it does not
		// wait for the exit code, and any exception returns the lines read so far.
		List<String> result = new ArrayList<String>();
		BufferedReader br = null;
		try {
			// Runtime.exec splits the string on whitespace and runs no shell, so pipes,
			// redirections and quotes in the command are not interpreted.
			Process p = Runtime.getRuntime().exec(command, envp);

			String line;
			// Output is decoded with the JVM's native encoding property so localized command
			// output such as ipconfig's is read correctly; only standard output is read.
			InputStreamReader isr = new InputStreamReader(p.getInputStream(), CURRENT_OS_ENCODING);
			br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				line = StringUtil.trimToEmpty(line);
				if (StringUtil.isNotEmpty(line)) {
					result.add(line);
				}
			}
			return result;
		} catch (Exception e) {
			return result;
		} finally {
			// Closing the reader also closes the child's output pipe.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

				}
			}
		}
	}

	public static List<String> execute(String[] commandArr) {
		return execute(commandArr, null);
	}

	/**
	 * The array form passes each argument unchanged, so arguments containing spaces stay intact; a
	 * null or empty execDir runs the command in the current working directory.
	 */
	public static List<String> execute(String[] commandArr, String execDir) {
		List<String> result = new ArrayList<String>();
		BufferedReader br = null;
		try {
			Process p = Runtime.getRuntime().exec(commandArr, null, StringUtil.isEmpty(execDir) ? null : new File(execDir));

			String line;
			InputStreamReader isr = new InputStreamReader(p.getInputStream(), CURRENT_OS_ENCODING);
			br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				line = StringUtil.trimToEmpty(line);
				if (StringUtil.isNotEmpty(line)) {
					result.add(line);
				}
			}
			return result;
		} catch (Exception e) {
			return result;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * 转化为8位二进制
	 * 
	 * @param num
	 * @return
	 */
	protected static String turnToStr(int num) {
		// Gives an 8-digit binary string: values 0..255 are left-padded, for example 5 gives
		// 00000101, and a negative int, whose binary string has 32 digits, keeps only its low 8
		// digits, for example -1 gives 11111111.
		String str = "";
		str = Integer.toBinaryString(num);
		int len = 8 - str.length();
		for (int i = 0; i < len; i++) {
			str = "0" + str;
		}
		if (len < 0) {
			str = str.substring(24, 32);
		}
		return str;
	}

	/**
	 * 二进制的子网掩码转化为点分十进制的形式
	 * 
	 * @param str
	 * @return
	 */
	protected static String turnToIp(String str) {
		String[] ips = str.split("\\.");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ips.length; i++) {
			sb.append(turnToInt(ips[i]));
			sb.append(".");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 二进制转化为十进制的值
	 * 
	 * @param str
	 * @return
	 */
	private static int turnToInt(String str) {
		// Weights each digit by a power of two from the left, for example "101" gives 4 + 0 + 1 =
		// 5; a character that is not a digit makes Integer.parseInt throw NumberFormatException.
		int total = 0;
		int top = str.length();
		for (int i = 0; i < str.length(); i++) {
			String h = String.valueOf(str.charAt(i));
			top--;
			total += (int) Math.pow(2, top) * Integer.parseInt(h);
		}
		return total;
	}

	/**
	 * 取安装路径语言环境
	 * 
	 * @return
	 */
	public static Locale getInstallLocale() {
		// Defaults to zh_CN; the "nl" system property is checked first, and only on Windows, when
		// it is empty, a Language value from the registry is used.
		Locale locale = new Locale("zh", "CN");
		String nl = StringUtil.trimToEmpty(System.getProperty("nl"));
		if (StringUtil.isEmpty(nl) && SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			nl = StringUtil.trimToEmpty(RegistryUtil.getValue("HKLM\\Software\\Norrolix", "Language"));
		}
		// Only a value starting with "en", in any case, switches to en_US; every other value keeps
		// zh_CN.
		if (StringUtil.startWithIgnoreCase(nl, "en")) {
			locale = new Locale("en", "US");
		}
		return locale;
	}

	public static boolean isUnix() {
		// Linux and Mac are not counted here, so the ifconfig code treats them separately from the
		// other Unix systems.
		int osType = getOS();
		return (osType == SystemUtil.OS_AIX || osType == SystemUtil.OS_HP_UX || osType == SystemUtil.OS_SOLARIS
				|| osType == SystemUtil.OS_FREE_BSD);
	}

	public static boolean isValidPath(String path) {
		return isValidPath(path, getOS() == SystemUtil.OS_WINDOWS ? true : false);
	}

	public static boolean isValidPath(String path, boolean isWin) {
		String regex = "";
		if (isWin) {
			// Windows form: a drive letter and colon, one separator, then segments free of
			// reserved characters, each optionally followed by a separator; "C:\data\x" matches,
			// while a bare "C:" or a relative path does not.
			regex = "^[a-zA-Z]:[\\\\|/](([^\\|<>\"\\?\\*:/\\\\]+)[\\\\|/]?)*$";
		} else {
			// Unix form: must start with "/" and contain no empty segment, so "/" and "/opt/x/"
			// match while "/opt//x" and relative paths fail.
			regex = "^/(([^/]+)/?)*$";
		}

		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(path).matches();
	}

	/**
	 * Checks a single name, not a path, so any separator fails it, and the "+" makes an empty name
	 * invalid.
	 */
	public static boolean isValidDirName(String dirName, boolean isWin) {
		String regex = "";
		if (isWin) {
			regex = "[^\\|<>\"\\?\\*:/\\\\]+";
		} else {
			regex = "[^/]+";
		}

		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(dirName).matches();
	}

	public static String getFileSeparator() {
		return FILE_SEPARATOR;
	}

	public static String getFileSeparator(int osType) {
		// Chooses by the given code rather than by the running JVM, for building paths meant for
		// another system.
		return osType == OS_WINDOWS ? "\\" : "/";
	}

	/**
	 * Gives the name of the environment variable that lists shared-library directories; Windows
	 * gets "", and Linux, Solaris, FreeBSD and unknown codes get LD_LIBRARY_PATH.
	 */
	public static String getLdLibraryPathName(int osType) {
		switch (osType) {
		case SystemUtil.OS_WINDOWS:
			return "";
		case SystemUtil.OS_AIX:
			return "LIBPATH";

		case SystemUtil.OS_HP_UX:
			return "SHLIB_PATH";

		case SystemUtil.OS_MAC:
			return "DYLD_LIBRARY_PATH";
		default:
			return "LD_LIBRARY_PATH";
		}
	}

	/**
	 * The chmod exit code is discarded here and in chmod700ToFile.
	 */
	public static void chmod755ToFile(File file) {
		chmodXXXToFile(file, "755", false);
	}

	public static void chmod700ToFile(File file) {
		chmodXXXToFile(file, "700", false);
	}

	public static int chmodXXXToFile(File file, String chmodValue) {
		return chmodXXXToFile(file, chmodValue, false, false);
	}

	public static int chmodXXXToFile(File file, String chmodValue, boolean isDir) {
		return chmodXXXToFile(file, chmodValue, isDir, false);
	}

	/**
	 * @return chmod命令的退出码，文件不存在或命令无法执行时为-1
	 */
	public static int chmodXXXToFile(File file, String chmodValue, boolean isDir, boolean isSudoer) {
		// Builds an argument list of optional sudo, chmod, optional -R for directories, the mode
		// and the path, and runs it without a shell; the mode can be octal or symbolic.
		String chmodCommand = "chmod";
		if (getOS() == SystemUtil.OS_FREE_BSD || getOS() == SystemUtil.OS_MAC) {
			File chmodFile = new File("/bin/chmod");
			if (chmodFile.exists()) {
				chmodCommand = chmodFile.getPath();
			}
		}
		// A missing file skips the command entirely and the method returns -1.
		if (file.exists()) {
			List<String> commandList = new ArrayList<String>();
			if (isSudoer) {
				commandList.add("sudo");
			}
			commandList.add(chmodCommand);
			if (isDir) {
				commandList.add("-R");
			}
			commandList.add(chmodValue);
			commandList.add(file.getPath());

			BufferedReader err = null;
			BufferedReader br = null;
			try {
				Process p = Runtime.getRuntime().exec(commandList.toArray(new String[0]));

				err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				// Both output streams are read to their end and discarded before waitFor, which
				// then returns chmod's exit code, 0 on success.
				while (err.readLine() != null) {
				}
				while (br.readLine() != null) {
				}

				return p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				MiscUtil.close(err);
				MiscUtil.close(br);
			}
		}
		// Reached when the file is missing or when starting or waiting for the process failed
		// after printing the exception.
		return -1;
	}

	/**
	 * Joins owner and group with "." on AIX and ":" elsewhere, for example {"app", "staff"} gives
	 * "app:staff"; the array needs at least two elements.
	 */
	public static int chownToFile(File file, String[] ownerAndGroupName, boolean isDir) {
		String chownValue = "";
		if (getOS() == OS_AIX) {
			chownValue = ownerAndGroupName[0] + "." + ownerAndGroupName[1];
		} else {
			chownValue = ownerAndGroupName[0] + ":" + ownerAndGroupName[1];
		}

		return chownToFile(file, chownValue, isDir, false);
	}

	public static int chownToFile(File file, String chownValue, boolean isDir) {
		return chownToFile(file, chownValue, isDir, false);
	}

	/**
	 * @return chown命令的退出码，文件不存在或命令无法执行时为-1
	 */
	public static int chownToFile(File file, String chownValue, boolean isDir, boolean isSudoer) {
		// Same flow as chmodXXXToFile; only FreeBSD switches to the absolute /bin/chown path when
		// it exists.
		String chownCommand = "chown";
		if (getOS() == SystemUtil.OS_FREE_BSD) {
			File chmodFile = new File("/bin/chown");
			if (chmodFile.exists()) {
				chownCommand = chmodFile.getPath();
			}
		}
		if (file.exists()) {
			List<String> commandList = new ArrayList<String>();
			if (isSudoer) {
				commandList.add("sudo");
			}
			commandList.add(chownCommand);
			if (isDir) {
				commandList.add("-R");
			}
			commandList.add(chownValue);
			commandList.add(file.getPath());

			BufferedReader err = null;
			BufferedReader br = null;
			try {
				Process p = Runtime.getRuntime().exec(commandList.toArray(new String[0]));

				err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				while (err.readLine() != null) {
				}
				while (br.readLine() != null) {
				}

				return p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				MiscUtil.close(err);
				MiscUtil.close(br);
			}
		}
		return -1;
	}

	/**
	 * Looks up the primary group id in /etc/passwd, whose lines are name:password:uid:gid:...; for
	 * "app:x:1001:1002:..." it returns 1002.
	 */
	public static int getGroupIdOfUser(String userName) {
		File passwdFile = new File("/etc/passwd");
		int groupId = -1;
		try {
			List<String> strList = FileUtil.readLines(passwdFile, FileUtil.getFileEncode(passwdFile));
			for (int i = 0; i < strList.size(); i++) {
				String str = StringUtil.trimToEmpty(strList.get(i));
				// Matching the name followed by ":" stops "app" from matching a user such as
				// "apple"; the first matching line decides the result.
				if (str.startsWith(userName + ":")) {
					String strArr[] = str.split(":");
					// A gid field that is not an integer leaves -1, which is also returned when no
					// line matches or the file cannot be read.
					if (StringUtil.isInteger(strArr[3])) {
						groupId = Integer.valueOf(strArr[3]);
					}
					return groupId;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return groupId;
	}

	/**
	 * True on the first line whose name field equals userName; read errors are rethrown wrapped
	 * instead of being treated as "no user".
	 */
	public static boolean hasSystemUserForLinux(String userName) throws Exception {
		File passwdFile = new File("/etc/passwd");
		boolean flag = false;
		try {
			List<String> strList = FileUtil.readLines(passwdFile, FileUtil.getFileEncode(passwdFile));
			for (int i = 0; i < strList.size(); i++) {
				String str = StringUtil.trimToEmpty(strList.get(i));
				if (str.startsWith(userName + ":")) {
					flag = true;
					return flag;
				}
			}
			return flag;
		} catch (IOException e) {
			throw new Exception("Failed to read /etc/passwd!", e);
		}
	}

	/**
	 * 十进制IP转成二进制
	 * 
	 * @param ip
	 * @return
	 */
	private static int ipToInt(String ip) {
		String[] ips = ip.split("\\.");
		int ipBin = 0;
		for (int i = 0; i < ips.length; i++) {
			ipBin += Integer.parseInt(StringUtil.trimToEmpty(ips[i])) << ((ips.length - 1 - i) * 8);
		}
		return ipBin;
	}

	/**
	 * 二进制转十进制IP
	 * 
	 * @param ipBin
	 * @return
	 */
	private static String intToIp(int ipBin) {
		// Extracts the four bytes from most to least significant; the & 0xff masks remove the sign
		// bits that >> copies in for negative values.
		StringBuilder sb = new StringBuilder();
		int ip1 = ipBin & 0xff;
		int ip2 = (ipBin >> 8) & 0xff;
		int ip3 = (ipBin >> 16) & 0xff;
		int ip4 = (ipBin >> 24) & 0xff;
		sb.append(ip4).append(".").append(ip3).append(".").append(ip2).append(".").append(ip1);
		return sb.toString();
	}

	private static int maskToInt(int mask) {
		// Gives a mask with n leading one bits: for 24, 1<<8 is 256 and -256 is 0xFFFFFF00, i.e.
		// 255.255.255.0. Zero is handled separately because Java reduces a shift of 32 to a shift
		// of 0, which would give all ones.
		return mask == 0 ? 0 : -(1 << (32 - mask));
	}

	/**
	 * Counts left shifts until the value is zero, which for a contiguous mask equals its prefix
	 * length: 0xFFFFFF00 becomes zero after 24 shifts, and 0 gives 0.
	 */
	private static int intToMask(int ipBin) {
		int mask = 0;
		while (ipBin != 0) {
			ipBin = (ipBin << 1);
			mask++;
		}
		return mask;
	}

	/**
	 * 根据IP和掩码位数获得子网的IP地址
	 * 
	 * @param host
	 *            合法IP地址
	 * @param mask
	 *            掩码位数 值为0-32
	 * @return
	 */
	public static String getSubNetIp(String host, int mask) {
		int subNetInt = ipToInt(host) & maskToInt(mask);
		return intToIp(subNetInt);
	}

	public static String getSubNetIp(String host, String maskIp) {
		int subNetInt = ipToInt(host) & ipToInt(maskIp);
		return intToIp(subNetInt);
	}

	/**
	 * 根据IP和掩码位数获得子网的广播IP地址
	 * 
	 * @param host
	 *            合法IP地址
	 * @param mask
	 *            掩码位数 值为0-32
	 * @return
	 */
	public static String getSubNetBroIp(String host, int mask) {
		int maskInt = maskToInt(mask);
		int subNetInt = ipToInt(host) & maskInt;
		subNetInt = subNetInt | ((0 - maskInt) - 1);
		return intToIp(subNetInt);
	}

	/**
	 * 
	 * toDO:由掩码ip转为掩码位数
	 *
	 * @param maskIp
	 * @return
	 */
	public static short getMaskByMaskIp(String maskIp) {
		return (short) (intToMask(ipToInt(maskIp)));
	}

	/**
	 * 获取windows环境变量
	 * 
	 * @param arg
	 * 
	 *            %WINDIR%:获取windows系统目录,如: C:\WINDOWS
	 *            %HOMEDRIVE%:获取当前用户所在的驱动器盘符,如:C: %HOMEPATH%:"获取当前用户主目录的路径(不包含盘符),如:
	 *            Documents and Settings\Administrator %HOMEDRIVE%%HOMEPATH%比如当前用户为administrator
	 *            则会获取到 C:\Documents and Settings\Administrator
	 * @return
	 */
	public static String getWinEnv(String arg) {
		Process process;
		try {
			// Lets cmd expand the %VAR% references through echo and returns the first output line;
			// cmd prints an undefined reference as typed, and an IOException gives "".
			process = Runtime.getRuntime().exec("cmd /c echo " + arg);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				return StringUtil.trimToEmpty(br.readLine());
			} finally {
				MiscUtil.close(br);
				MiscUtil.close(process.getErrorStream());
				MiscUtil.close(process.getOutputStream());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获得操作系统临时文件夹绝对路径
	 * 
	 */
	public static String getCurOsTmpDirPath() {
		String osTmpDirPath = CURRENT_OS_TMPDIR;
		// Removes one trailing separator, so "/tmp/" becomes "/tmp" and "C:\Temp\" becomes
		// "C:\Temp"; other values are returned unchanged.
		char lastChar = osTmpDirPath.charAt(osTmpDirPath.length() - 1);
		if (lastChar == '\\' || lastChar == '/') {
			return osTmpDirPath.substring(0, osTmpDirPath.length() - 1);
		}
		return osTmpDirPath;
	}

	/**
	 * 获得linux系统上某个目录的所有者、所属组用户和权限，使用数组返回
	 * 
	 * @param filePath
	 * @return String[] [所有者，所属用户组，权限]
	 */
	public static String[] getOwnerGroupPowerOfDirForLinux(String filePath) {
		// Returns [owner, group, octal mode] of a directory, or an empty array when the path is
		// not an existing directory or no output line passes the checks.
		File file = new File(filePath);
		if (file.exists() && file.isDirectory()) {
			// ls runs inside the directory on "./.", so the listed name is that fixed token
			// whatever characters the real path contains.
			List<String> strLineList = SystemUtil.execute(new String[] { "ls", "-ld", "./." }, file.getPath());
			for (int i = 0; i < strLineList.size(); i++) {
				String str = StringUtil.trimToEmpty(strLineList.get(i));
				if (!StringUtil.isEmpty(str)) {
					String strArr[] = str.split(" ");
					List<String> tmpStrList = new ArrayList<String>();
					for (int j = 0; j < strArr.length; j++) {
						String tmpStr = StringUtil.trimToEmpty(strArr[j]);
						if (!StringUtil.isEmpty(tmpStr)) {
							tmpStrList.add(tmpStr);
						}
					}
					// 判断tmpStrList是否合法
					if (tmpStrList.get(0).length() >= 10 && tmpStrList.size() > 5
							&& tmpStrList.get(tmpStrList.size() - 1).equals("./.")) {
						// After empty columns are dropped, index 2 is the owner and index 3 the
						// group of the long listing, and index 0 holds the mode string, for
						// example drwxr-xr-x.
						return new String[] { tmpStrList.get(2), tmpStrList.get(3),
								getPowerForLinux(StringUtil.trimToEmpty(tmpStrList.get(0))) };
					}
				}
			}
		}
		return new String[] {};
	}

	private static String getPowerForLinux(String str) {
		// Reads characters 1..9 as three rwx groups, weighting the positions 4, 2 and 1 and
		// counting any character other than '-', so "-rw-r-----" gives "640" and an 's' or 't'
		// also counts as a set bit.
		String powerStr = str.substring(1, 10);
		int powerIneArr[] = new int[3];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < powerStr.toCharArray().length; i++) {
			int tmpPower = 0;
			if (powerStr.charAt(i) != '-') {
				tmpPower = (int) Math.pow(2, (2 - i % 3));
			}
			powerIneArr[i / 3] += tmpPower;
		}
		for (int i = 0; i < powerIneArr.length; i++) {
			sb.append(powerIneArr[i]);
		}
		return sb.toString();
	}

	/**
	 * 获得linux系统上某个文件的所有者、所属组用户和权限，使用数组返回
	 * 
	 * @param filePath
	 * @return String[] [所有者，所属用户组，权限]
	 */
	public static String[] getOwnerGroupPowerOfFileForLinux(String filePath) {
		// Same result as the directory variant; here the last column must equal the path exactly
		// as passed to ls for the line to be accepted.
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			List<String> strLineList = SystemUtil.execute(new String[] { "ls", "-l", file.getPath() }, null);
			for (int i = 0; i < strLineList.size(); i++) {
				String str = StringUtil.trimToEmpty(strLineList.get(i));
				if (!StringUtil.isEmpty(str)) {
					String strArr[] = str.split(" ");
					List<String> tmpStrList = new ArrayList<String>();
					for (int j = 0; j < strArr.length; j++) {
						String tmpStr = StringUtil.trimToEmpty(strArr[j]);
						if (!StringUtil.isEmpty(tmpStr)) {
							tmpStrList.add(tmpStr);
						}
					}
					// 判断tmpStrList是否合法
					if (tmpStrList.get(0).length() >= 10 && tmpStrList.size() > 5
							&& tmpStrList.get(tmpStrList.size() - 1).equals(file.getPath())) {
						return new String[] { tmpStrList.get(2), tmpStrList.get(3),
								getPowerForLinux(StringUtil.trimToEmpty(tmpStrList.get(0))) };
					}
				}
			}
		}
		return new String[] {};
	}

	/**
	 * 通过操作系统用户名称,获得操作系统用户主目录
	 * 
	 */
	public static String getHomeOfOSUser(String userName) {
		String userHome = "";
		// On Windows userName is not used: the home of the user running this JVM is read from
		// environment variables.
		if (SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			userHome = StringUtil.trimToEmpty(SystemUtil.getWinEnv("%HOMEDRIVE%%HOMEPATH%"));
		} else {
			List<String> strList = null;
			try {
				strList = FileUtil.readLines(new File("/etc/passwd"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (strList != null) {
				for (String tmpStr : strList) {
					if (tmpStr.startsWith(userName + ":")) {
						String[] userInfos = tmpStr.split(":");
						// String.split drops trailing empty strings, so a passwd line with an
						// empty last field has fewer than 7 parts and is skipped; index 5 is the
						// home directory, e.g. "/home/app".
						if (userInfos != null && userInfos.length == 7) {
							userHome = StringUtil.trimToEmpty(userInfos[5]);
							break;
						}
					}
				}
			}
		}
		// A result that is not an existing directory is turned into "", so callers can test for an
		// empty string alone.
		if (StringUtil.isNotEmpty(userHome)) {
			File userHomeFile = new File(userHome);
			if (!userHomeFile.exists() || !userHomeFile.isDirectory()) {
				userHome = "";
			}
		}
		return userHome;
	}

	/**
	 * toDO : 判断是否已有相同的java进程在运行
	 *
	 * @param clazz
	 * @return
	 */
	public static boolean isJavaProcessExist(Class<?> clazz) {
		return isJavaProcessExist(clazz, true);
	}

	/**
	 * Lists the command lines of running Java processes and counts how often the class name occurs
	 * in them; isNormalArgs chooses how many occurrences mean another instance exists.
	 */
	public static boolean isJavaProcessExist(Class<?> clazz, boolean isNormalArgs) {
		String commands[] = null;
		int repeatCount = 0;
		// Windows queries wmic for java.exe and javaw.exe command lines; elsewhere a shell
		// pipeline filters ps output, excluding the grep process itself.
		if (SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			commands = new String[] { "cmd", "/c",
					"wmic process where \"name='java.exe' or name='javaw.exe'\" get commandline /value" };
		} else {
			commands = new String[] { "/bin/sh", "-c", "ps -ef |grep java |grep -v grep" };
		}
		BufferedReader br = null;
		try {
			StringBuilder cmdout = new StringBuilder();
			Process process = Runtime.getRuntime().exec(commands);
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			if (SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
				// Closes the child's standard input so the Windows command sees end of input.
				process.getOutputStream().close();
			}
			String line = null;
			while ((line = br.readLine()) != null) {
				if (StringUtil.isNotEmpty(line)) {
					// Appending a separator after each line means the text never ends with the
					// class name, so String.split dropping trailing empty strings cannot hide the
					// last occurrence.
					cmdout.append(line + SystemUtil.LINE_SEPARATOR);
				}
			}
			br.close();

			// Occurrences are counted as pieces minus one: text containing the name twice splits
			// into 3 pieces, giving 2.
			repeatCount = cmdout.toString().split(clazz.getName()).length - 1;

		} catch (IOException e) {
			e.printStackTrace();
		}

		// sun.java.command holds the main class or jar followed by the arguments; only the first
		// token is kept.
		String startupClassName = System.getProperty("sun.java.command");
		if (StringUtil.isNotEmpty(startupClassName) && startupClassName.split(" ").length > 0) {
			startupClassName = startupClassName.split(" ")[0];
		}

		if (isNormalArgs) {
			// When this JVM was itself started with clazz, its own process is in the list, so more
			// than one match is needed; otherwise a single match means another process runs it.
			return StringUtil.equals(clazz.getName(), startupClassName) ? (repeatCount > 1) : (repeatCount > 0);
		}

		// 非常规参数启动时，存在多于一个匹配进程才认为已存在
		if (repeatCount > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得非windows操作系统上正常运行DM可执行文件的环境变量
	 * 
	 * @param dmHome
	 * @return 无空格的key=value集合列表
	 */
	public static List<String> getUnix64BitsEnvForExe(String dmHome) {
		// Copies the whole current environment as key=value strings, rewriting only the
		// shared-library path variable for the running system.
		List<String> envpList = new ArrayList<String>();

		String libraryPathName = getLdLibraryPathName(SystemUtil.getOS());

		StringBuilder sb = new StringBuilder();
		Map<String, String> envMap = System.getenv();
		for (String key : envMap.keySet()) {
			if (libraryPathName.equals(key)) {
				String value = StringUtil.trimToEmpty(envMap.get(key));
				String[] valueArr = value.split(":");
				if (valueArr == null || valueArr.length == 0) {
					sb.append(dmHome + "/bin:$" + libraryPathName);
				} else {
					for (int i = 0; i < valueArr.length; i++) {
						String tmpValue = StringUtil.trimToEmpty(valueArr[i]);
						if (!StringUtil.isEmpty(tmpValue)) {
							// Within that variable an entry equal to dmHome + "/tool/bin" is
							// replaced by dmHome + "/bin"; for example "/x/tool/bin:/usr/lib" with
							// dmHome "/x" becomes "/x/bin:/usr/lib".
							if (tmpValue.equalsIgnoreCase(dmHome + "/tool/bin")) {
								tmpValue = dmHome + "/bin";
							}
							sb.append(tmpValue);
							if (i != valueArr.length - 1) {
								sb.append(":");
							}
						}
					}
				}
				envpList.add(key + "=" + sb.toString());
			} else {
				envpList.add(key + "=" + envMap.get(key));
			}
		}

		return envpList;
	}

	public static int getPID() {
		// The runtime MXBean name usually has the form pid@host, for example "4321@build01" gives
		// 4321; -1 is returned when there is no "@" or the prefix is not an integer.
		RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
		String name = runtimeMXBean.getName();
		int index = name.indexOf("@");
		if (index == -1) {
			return -1;
		}
		String pidStr = name.substring(0, index);
		if (StringUtil.isInteger(pidStr)) {
			return Integer.parseInt(pidStr);
		}
		return -1;
	}

	/**
	 * 
	 * toDO: 获取不同的操作系统默认的shell 脚本头
	 *
	 * @param osType
	 * @return
	 */
	public static String getShellScriptHead(int osType) {
		// Defaults to #!/bin/sh; only AIX and HP-UX get different interpreters.
		String str = "#!/bin/sh";
		if (osType == OS_AIX) {
			str = "#!/bin/ksh";
		} else if (osType == OS_HP_UX) {
			str = "#!/sbin/sh";
		} else if (osType == OS_LINUX) {
			str = "#!/bin/sh";
		} else if (osType == OS_SOLARIS) {
			str = "#!/bin/sh";
		}
		return str;
	}

	public static void main(String args[]) {
		// Manual check that prints the parsed ipconfig map and the broadcast addresses.
		Map<String, String> ipMaskMap = getIpMaskForWindow();
		System.out.println(ipMaskMap);
		System.out.println(getBroadcastAddress());
	}

	/**
	 * 判断用户是否具有sudo权限
	 */
	public static boolean isSudoer() {
		// Returns true when sudo exits with 0 for the rm query; any failure to run the command
		// also gives false.
		try {
			List<String> commandList = new ArrayList<String>();
			commandList.add("sudo");
			commandList.add("-l");
			// "-l rm" asks whether the current user may run rm through sudo, and "-n" keeps sudo
			// from prompting for a password, so the check cannot block waiting for input.
			commandList.add("-n");
			commandList.add("rm");

			Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));

			// 防止阻塞
			process.getInputStream().close();
			// Output is not needed, so both pipes are closed before waiting for the exit code.
			process.getErrorStream().close();

			int returnCode = process.waitFor();
			if (returnCode == 0) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the location of the dm_svc.conf file: under the Windows directory on Windows,
	 * falling back to C:\WINDOWS when %WINDIR% is empty, and /etc/dm_svc.conf elsewhere.
	 */
	public static String getDmSvcConfFilePath() {
		if (SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			String windowsDirStr = SystemUtil.getWinEnv("%WINDIR%");
			if (StringUtil.isEmpty(windowsDirStr)) {
				windowsDirStr = "C:\\WINDOWS";
			}
			String path = windowsDirStr + "\\system32\\dm_svc.conf";
			// A 32-bit JVM on a system that has SysWOW64 uses that folder, which is where Windows
			// places system files for 32-bit processes.
			if (!SystemUtil.isJvm64() && new File(windowsDirStr + "\\SysWOW64").exists()) {
				path = windowsDirStr + "\\SysWOW64\\dm_svc.conf";
			}
			return path;
		} else {
			return "/etc/dm_svc.conf";
		}
	}

	public static void openExplorer(String dirPath) {

		// A null or empty path returns without starting anything.
		if (!StringUtil.isNotEmpty(dirPath)) {
			return;
		}

		String execs[] = null;
		List<String> commandList = new ArrayList<String>();

		if (getOS() == OS_WINDOWS) {

			execs = new String[] { "explorer" };
		} else {
			execs = new String[] { "nautilus", "gnome-open", "konqueror", "dde-open" };
		}

		// 依次尝试各文件管理器，成功一个即结束
		for (int i = 0; i < execs.length; i++)

		{
			commandList.clear();
			commandList.add(execs[i]);
			commandList.add(dirPath);
			// Programs are tried in order, and the first call that does not throw ends the loop;
			// exceptions are ignored so the next candidate is tried.
			ProcessCallable process = new ProcessCallable(commandList, null, null);
			try {
				process.call();
				break;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts the file without waiting for it and returns true when the launch itself succeeded; on
	 * Windows the working directory is the file's parent directory.
	 */
	public static boolean execNoWait(String dirPath) {
		try {
			if (getOS() == OS_WINDOWS) {
				Runtime.getRuntime().exec(getWinStartCommand(dirPath), null, new File(dirPath).getParentFile());
			} else {
				// The path is passed as $0 to a fixed script that quotes it, so the shell never
				// parses the path as command text.
				Runtime.getRuntime().exec(new String[] { "/bin/sh", "-c", "\"$0\"", dirPath });
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Waits for the launcher and returns true only when it exits with 0; outside Windows a fixed
	 * viewer program is started with the path.
	 */
	public static boolean openFile(String dirPath) {

		try {
			if (getOS() == OS_WINDOWS) {
				Process p = Runtime.getRuntime().exec(getWinStartCommand(dirPath));
				p.waitFor();
				if (p.exitValue() == 0) {
					return true;
				}
			} else {
				Process p = Runtime.getRuntime().exec(new String[] { "evince", dirPath });
				p.waitFor();
				if (p.exitValue() == 0) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * toDO: 设置目录权限：禁用权限继承，并授予Administrators、SYSTEM和当前用户完全控制权限
	 *
	 * @param binDirPath
	 * @return
	 */
	public static boolean changeBinDirPowerForWindows(String binDirPath) throws Exception {
		// Windows XP and 2000 are left unchanged and reported as success.
		if (SystemUtil.isWindowsXP() || SystemUtil.isWin2000()) {
			return true;
		}
		boolean flag = true;
		List<String> commandList = new ArrayList<String>();

		// icacls C:\Share /inheritance:r （禁用目录的权限继承）
		commandList.add("icacls");
		commandList.add(binDirPath);
		commandList.add("/inheritance:r");
		// flag is combined with the non-short-circuit &, so all four icacls commands run even
		// after one fails, and true is returned only if every one exits with 0.
		flag = flag & execRuntime(commandList);

		// icacls C:\Share /grant Administrators:(OI)(CI)(F)
		commandList = new ArrayList<String>();
		commandList.add("icacls");
		commandList.add(binDirPath);
		commandList.add("/grant");
		// (OI)(CI)(F) grants full control inherited by files and subfolders, and /T applies the
		// grant to existing content recursively.
		commandList.add("Administrators:(OI)(CI)(F)");
		commandList.add("/T");
		flag = flag & execRuntime(commandList);

		// icacls C:\Share /grant SYSTEM:(OI)(CI)(F)
		commandList = new ArrayList<String>();
		commandList.add("icacls");
		commandList.add(binDirPath);
		commandList.add("/grant");
		commandList.add("SYSTEM:(OI)(CI)(F)");
		commandList.add("/T");
		flag = flag & execRuntime(commandList);

		// icacls C:\Share /grant User:(OI)(CI)(F)
		commandList = new ArrayList<String>();
		commandList.add("icacls");
		commandList.add(binDirPath);
		commandList.add("/grant");
		commandList.add(SystemUtil.getCurrentOSUserName() + ":(OI)(CI)(F)");
		commandList.add("/T");
		flag = flag & execRuntime(commandList);

		return flag;
	}

	public static int getNoUsedPort(int start, int end) {
		// Probes each port from start to end inclusive and returns the first free one, or -1 when
		// none is free or start is greater than end.
		for (int i = start; i <= end; i++)// 由前向后
		{
			if (!isPortUsed(i)) {
				return i;
			}
		}
		return -1;
	}

	private static String[] getWinStartCommand(String path) {
		// The path is wrapped in quotes for cmd, so a path that already contains a quote is
		// rejected.
		if (path.indexOf('"') != -1) {
			throw new IllegalArgumentException("Invalid path: " + path);
		}
		// start treats its first quoted argument as a window title, so an empty title is passed
		// before the quoted path.
		return new String[] { "cmd", "/c", "start", "\"\"", "\"" + path + "\"" };
	}

	/**
	 * Closes all three pipes right away since no output is read, waits, and returns true only for
	 * exit code 0; exceptions propagate to the caller.
	 */
	private static boolean execRuntime(List<String> commandList) throws Exception {
		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec(commandList.toArray(new String[0]));
		process.getErrorStream().close();
		process.getInputStream().close();
		process.getOutputStream().close();
		int returnCode = process.waitFor();
		if (returnCode == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取Socket句柄
	 */
	public static int getSocketHandle(java.net.Socket socket) {
		// Walks from the socket to its descriptor by calling getImpl and getFileDescriptor through
		// ReflectUtil, then reads the descriptor's fd field, expecting an Integer.
		SocketImpl socketImpl = (SocketImpl) ReflectUtil.executeMethod(socket, "getImpl");
		FileDescriptor fd = (FileDescriptor) ReflectUtil.executeMethod(socketImpl, "getFileDescriptor");
		return (Integer) ReflectUtil.getFieldValue(fd, "fd");
	}

	/**
	 * 获取ServerSocket句柄
	 */
	public static int getSocketHandle(java.net.ServerSocket socket) {
		SocketImpl socketImpl = (SocketImpl) ReflectUtil.executeMethod(socket, "getImpl");
		FileDescriptor fd = (FileDescriptor) ReflectUtil.executeMethod(socketImpl, "getFileDescriptor");
		return (Integer) ReflectUtil.getFieldValue(fd, "fd");
	}

	/**
	 * 获取FileInputStream句柄
	 */
	public static long getFileHandle(FileInputStream file) throws IOException {
		// Reads the long field named handle of the stream's FileDescriptor through ReflectUtil;
		// the two overloads below do the same for other file types.
		FileDescriptor fd = file.getFD();
		return (Long) ReflectUtil.getFieldValue(fd, "handle");
	}

	/**
	 * 获取FileOutputStream句柄
	 */
	public static long getFileHandle(FileOutputStream file) throws IOException {
		FileDescriptor fd = file.getFD();
		return (Long) ReflectUtil.getFieldValue(fd, "handle");
	}

	/**
	 * 获取RandomAccessFile句柄
	 */
	public static long getFileHandle(RandomAccessFile file) throws IOException {
		FileDescriptor fd = file.getFD();
		return (Long) ReflectUtil.getFieldValue(fd, "handle");
	}

	public static boolean isWindows() {
		return getOS() == OS_WINDOWS;
	}

	/**
	 * 把主机名解析为IP地址（IPv6地址也可），无法解析时原样返回
	 */
	public static String getIpV6AddressByName(String hostName) {
		// Null or empty input is returned as given; otherwise the name is trimmed and resolved,
		// and an IPv6 literal comes back in Java's full form, for example "::1" becomes
		// "0:0:0:0:0:0:0:1".
		if (StringUtil.isEmpty(hostName)) {
			return hostName;
		}
		try {
			return InetAddress.getByName(hostName.trim()).getHostAddress();
		} catch (UnknownHostException e) {
			return hostName;
		}
	}

	/**
	 * 获得linux系统上某个文件或目录的所有者、所属组用户和权限
	 * 
	 * @return String[] [所有者，所属用户组，权限]，路径不存在时为空数组
	 */
	public static String[] getOwnerGroupPowerForLinux(String filePath) {
		// A path that does not exist goes to the file variant, which returns an empty array.
		if (new File(filePath).isDirectory()) {
			return getOwnerGroupPowerOfDirForLinux(filePath);
		}
		return getOwnerGroupPowerOfFileForLinux(filePath);
	}

	/**
	 * 八进制权限值去掉当前进程umask中的位（如777在umask为022时得到755）；非八进制数字的值（如u+x）原样返回
	 */
	public static String getChmodValue(String chmodValue) {
		// Only 3 or 4 octal digits are processed; null, symbolic modes and other strings come back
		// unchanged.
		if (chmodValue == null || !chmodValue.matches("[0-7]{3,4}")) {
			return chmodValue;
		}
		int umask = 0;
		// The umask is read from a shell; when its output is missing or not octal, umask stays 0
		// and the mode is returned unchanged.
		List<String> lines = execute(new String[] { "sh", "-c", "umask" }, null);
		if (!lines.isEmpty() && lines.get(0).matches("[0-7]{1,4}")) {
			umask = Integer.parseInt(lines.get(0), 8);
		}
		// Clears the umask bits: 0777 & ~0022 gives 0755, which prints as "755".
		String value = Integer.toOctalString(Integer.parseInt(chmodValue, 8) & ~umask);
		// Pads with leading zeros to the input length, so "0644" with umask 022 gives "644" and is
		// padded back to "0644".
		while (value.length() < chmodValue.length()) {
			value = "0" + value;
		}
		return value;
	}

	/**
	 * 去掉bin目录下所有文件的组和其他用户写权限
	 */
	public static void removeWritePermissionForBinFile(String binPath) {
		// Applied recursively with a symbolic mode; the return code is discarded, and a missing
		// path does nothing.
		chmodXXXToFile(new File(binPath), "go-w", true);
	}

	/** 主机数据来源，首次取主机数据时才创建 */
	private static class OshiHolder {
		/**
		 * The JVM initialises this nested class on its first use and does so exactly once even
		 * with concurrent callers, so SystemInfo is created only when a metrics method first runs.
		 */
		static final SystemInfo INFO = new SystemInfo();
	}

	/** 计算速率时两次采样的间隔（毫秒） */
	private static final long SAMPLE_INTERVAL = 1000L;

	/**
	 * OS name, version and architecture come from JVM properties, while host name, vendor,
	 * bitness, CPU and memory come from OSHI, and the address list from getLocalIp.
	 */
	public static MachineData getMachineData() {
		OperatingSystem os = OshiHolder.INFO.getOperatingSystem();
		CentralProcessor cpu = OshiHolder.INFO.getHardware().getProcessor();
		MachineData data = new MachineData();
		data.setHostName(os.getNetworkParams().getHostName());
		data.setOsName(getOSName());
		data.setOsVersion(getOSVersion());
		data.setOsArch(getOSArch());
		data.setOsVendor(os.getManufacturer());
		data.setOsDataModel(os.getBitness() + "-bit");
		data.setOsSummary(os.toString());
		data.setCpuModel(cpu.getProcessorIdentifier().getName());
		data.setCpuCount(cpu.getLogicalProcessorCount());
		data.setMemSize(OshiHolder.INFO.getHardware().getMemory().getTotal());
		data.setUptime(os.getSystemUptime());
		data.setIpList(getLocalIp());
		return data;
	}

	/**
	 * @param computeSpeed 为true时按一段间隔内的CPU时间计算使用率，否则按开机以来的累计值
	 */
	public static CpuData getCpuData(boolean computeSpeed) {
		CentralProcessor cpu = OshiHolder.INFO.getHardware().getProcessor();
		// Without computeSpeed the previous sample is an all-zero array, so every difference below
		// is the tick total since boot.
		long[] prev = computeSpeed ? cpu.getSystemCpuLoadTicks() : new long[CentralProcessor.TickType.values().length];
		if (computeSpeed) {
			MiscUtil.sleep(SAMPLE_INTERVAL);
		}
		long[] ticks = cpu.getSystemCpuLoadTicks();
		long total = 0;
		for (int i = 0; i < ticks.length; i++) {
			total += ticks[i] - prev[i];
		}
		CpuData data = new CpuData();
		data.setCpuCount(cpu.getLogicalProcessorCount());
		// When no ticks elapsed the percentages are not set, which also avoids dividing by zero.
		if (total > 0) {
			data.setUserPercent(tickPercent(ticks, prev, total, CentralProcessor.TickType.USER)
					+ tickPercent(ticks, prev, total, CentralProcessor.TickType.NICE));
			data.setSysPercent(tickPercent(ticks, prev, total, CentralProcessor.TickType.SYSTEM)
					+ tickPercent(ticks, prev, total, CentralProcessor.TickType.IRQ)
					+ tickPercent(ticks, prev, total, CentralProcessor.TickType.SOFTIRQ));
			data.setWaitPercent(tickPercent(ticks, prev, total, CentralProcessor.TickType.IOWAIT));
			data.setIdlePercent(tickPercent(ticks, prev, total, CentralProcessor.TickType.IDLE));
			// Example: out of 1000 elapsed ticks, 700 idle and 50 iowait give 70% idle, 5% wait
			// and 25% used; ticks of types not summed above still count in total and so in used.
			data.setUsedPercent(100d - data.getIdlePercent() - data.getWaitPercent());
		}
		return data;
	}

	/**
	 * Share of one tick type in the elapsed total, indexed through the type's own index into the
	 * tick arrays.
	 */
	private static double tickPercent(long[] ticks, long[] prev, long total, CentralProcessor.TickType type) {
		int i = type.getIndex();
		return (ticks[i] - prev[i]) * 100d / total;
	}

	/**
	 * @param computeSpeed 为true时计算每秒换入换出页数
	 */
	public static MemData getMemData(boolean computeSpeed) {
		GlobalMemory mem = OshiHolder.INFO.getHardware().getMemory();
		VirtualMemory vm = mem.getVirtualMemory();
		MemData data = new MemData();
		data.setMemTotal(mem.getTotal());
		// Free means available memory here, so used is total minus available.
		data.setMemFree(mem.getAvailable());
		data.setMemUsed(mem.getTotal() - mem.getAvailable());
		data.setMemUsedPercent(percent(data.getMemUsed(), data.getMemTotal()));
		data.setSwapTotal(vm.getSwapTotal());
		data.setSwapUsed(vm.getSwapUsed());
		data.setSwapUsedPercent(percent(vm.getSwapUsed(), vm.getSwapTotal()));
		if (computeSpeed) {
			long in = vm.getSwapPagesIn();
			long out = vm.getSwapPagesOut();
			MiscUtil.sleep(SAMPLE_INTERVAL);
			// A new VirtualMemory object is fetched for the second sample rather than the first
			// one being read again.
			vm = OshiHolder.INFO.getHardware().getMemory().getVirtualMemory();
			// Pages per second: 50 pages swapped in over the 1000 ms interval gives (50 * 1000) /
			// 1000 = 50.
			data.setSwapPageInSpeed((vm.getSwapPagesIn() - in) * 1000L / SAMPLE_INTERVAL);
			data.setSwapPageOutSpeed((vm.getSwapPagesOut() - out) * 1000L / SAMPLE_INTERVAL);
		}
		return data;
	}

	/**
	 * Returns 0 when the total is not positive, for example a machine with no swap.
	 */
	private static double percent(long part, long total) {
		return total > 0 ? part * 100d / total : 0d;
	}

	/**
	 * @param computeSpeed 为true时计算各网卡收发速率
	 */
	public static NetData getNetData(boolean computeSpeed) {
		// Takes a first reading of received bytes, sent bytes and timestamp per interface, sleeps
		// when rates are wanted, then refreshes the same objects and divides the differences by
		// the elapsed time.
		List<NetworkIF> ifs = OshiHolder.INFO.getHardware().getNetworkIFs();
		long[][] prev = new long[ifs.size()][];
		for (int i = 0; i < ifs.size(); i++) {
			prev[i] = new long[] { ifs.get(i).getBytesRecv(), ifs.get(i).getBytesSent(), ifs.get(i).getTimeStamp() };
		}
		if (computeSpeed) {
			MiscUtil.sleep(SAMPLE_INTERVAL);
		}
		NetData data = new NetData();
		for (int i = 0; i < ifs.size(); i++) {
			NetworkIF nif = ifs.get(i);
			NetData.NetInterface ni = new NetData.NetInterface();
			ni.setName(nif.getName());
			ni.setIps(nif.getIPv4addr());
			if (computeSpeed && nif.updateAttributes()) {
				// Elapsed time is taken from the interface timestamps with at least 1 ms, so a
				// zero interval cannot divide by zero; 2,000,000 bytes over 1000 ms gives
				// 2,000,000 bytes per second.
				double seconds = Math.max(nif.getTimeStamp() - prev[i][2], 1L) / 1000d;
				// Negative differences, for example after a counter reset, are clamped to 0.
				ni.setIspeed(Math.max(nif.getBytesRecv() - prev[i][0], 0L) / seconds);
				ni.setOspeed(Math.max(nif.getBytesSent() - prev[i][1], 0L) / seconds);
			}
			ni.setBytesRecv(nif.getBytesRecv());
			ni.setBytesSent(nif.getBytesSent());
			data.setTotalIspeed(data.getTotalIspeed() + ni.getIspeed());
			data.setTotalOspeed(data.getTotalOspeed() + ni.getOspeed());
			data.getNetInterfaces().add(ni);
		}
		return data;
	}

	/**
	 * @param computeSpeed 为true时计算磁盘读写速率与IO平均等待时间（读、写等待时间仅Linux上可得）
	 */
	public static DiskData getDiskData(boolean computeSpeed) {
		// Lists file stores with per-store and overall space, and with computeSpeed adds read and
		// write rates and average IO wait summed over all disks.
		DiskData data = new DiskData();
		for (OSFileStore store : OshiHolder.INFO.getOperatingSystem().getFileSystem().getFileStores(true)) {
			DiskData.FileStore fs = new DiskData.FileStore();
			fs.setName(store.getName());
			fs.setMount(store.getMount());
			fs.setType(store.getType());
			fs.setTotal(store.getTotalSpace());
			fs.setFree(store.getUsableSpace());
			fs.setUsed(store.getTotalSpace() - store.getFreeSpace());
			// Used is total minus free while the percentage divides by used plus usable, like df:
			// 100 GB total, 10 GB free and 5 GB usable give 90 GB used and about 94.7%.
			fs.setUsedPercent(percent(fs.getUsed(), fs.getUsed() + fs.getFree()));
			data.setTotal(data.getTotal() + fs.getTotal());
			data.setUsed(data.getUsed() + fs.getUsed());
			data.getFileStores().add(fs);
		}
		if (computeSpeed) {
			List<HWDiskStore> disks = OshiHolder.INFO.getHardware().getDiskStores();
			long[] prev = sumDiskCounters(disks);
			long[] prevLinux = sumLinuxDiskWaits();
			MiscUtil.sleep(SAMPLE_INTERVAL);
			for (HWDiskStore disk : disks) {
				// updateAttributes refreshes each disk's counters in place, so the second sum sees
				// the new values.
				disk.updateAttributes();
			}
			long[] now = sumDiskCounters(disks);
			long[] nowLinux = sumLinuxDiskWaits();
			// The interval comes from the newest disk timestamp of each sample, with at least 1
			// ms.
			double seconds = Math.max(now[4] - prev[4], 1L) / 1000d;
			data.setTotalReadSpeed(Math.max(now[0] - prev[0], 0L) / seconds);
			data.setTotalWriteSpeed(Math.max(now[1] - prev[1], 0L) / seconds);
			long ios = now[2] - prev[2];
			// Average milliseconds per operation: 1000 ms of transfer time spread over 200 reads
			// and writes gives 5 ms; no IO gives 0.
			data.setTotalAwait(ios > 0 ? (now[3] - prev[3]) / (double) ios : 0d);
			// The separate read and write waits are set only when /proc/diskstats could be read
			// both times.
			if (prevLinux != null && nowLinux != null) {
				long reads = nowLinux[0] - prevLinux[0];
				long writes = nowLinux[2] - prevLinux[2];
				data.setTotalRawait(reads > 0 ? (nowLinux[1] - prevLinux[1]) / (double) reads : 0d);
				data.setTotalWawait(writes > 0 ? (nowLinux[3] - prevLinux[3]) / (double) writes : 0d);
			}
		}
		return data;
	}

	/** @return [读字节数, 写字节数, 读写次数, IO时间毫秒, 时间戳] */
	private static long[] sumDiskCounters(List<HWDiskStore> disks) {
		long[] sum = new long[5];
		for (HWDiskStore disk : disks) {
			sum[0] += disk.getReadBytes();
			sum[1] += disk.getWriteBytes();
			sum[2] += disk.getReads() + disk.getWrites();
			sum[3] += disk.getTransferTime();
			// The timestamp slot keeps the newest timestamp among all disks rather than a sum.
			sum[4] = Math.max(sum[4], disk.getTimeStamp());
		}
		return sum;
	}

	/** @return Linux上整盘的[读次数, 读耗时毫秒, 写次数, 写耗时毫秒]，取不到时为null */
	private static long[] sumLinuxDiskWaits() {
		// Sums reads completed, milliseconds reading, writes completed and milliseconds writing
		// from /proc/diskstats; returns null when the file is absent or any line fails to parse.
		File file = new File("/proc/diskstats");
		if (!file.exists()) {
			return null;
		}
		long[] sum = new long[4];
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				// 只统计整盘（sda、vda、nvme0n1等），不统计分区
				if (f.length > 10 && new File("/sys/block/" + f[2] + "/device").exists()) {
					// After splitting, f[2] is the device name and f[3], f[6], f[7] and f[10] are
					// the four counters; partitions and devices without a device link under
					// /sys/block are left out.
					sum[0] += Long.parseLong(f[3]);
					sum[1] += Long.parseLong(f[6]);
					sum[2] += Long.parseLong(f[7]);
					sum[3] += Long.parseLong(f[10]);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return sum;
	}

	/**
	 * @param types SystemDatas.TYPE_*中要取的类型
	 */
	public static SystemDatas getSystemDatas(int[] types, boolean computeSpeed) {
		// Fetches the requested kinds in array order; with computeSpeed every kind except
		// TYPE_MACHINE sleeps its own interval, so CPU, memory, network and disk together take
		// about four seconds. Unknown types are ignored, and a repeated type is fetched again,
		// replacing the earlier result.
		SystemDatas datas = new SystemDatas();
		for (int type : types) {
			switch (type) {
			case SystemDatas.TYPE_MACHINE:
				datas.setMachineData(getMachineData());
				break;
			case SystemDatas.TYPE_CPU:
				datas.setCpuData(getCpuData(computeSpeed));
				break;
			case SystemDatas.TYPE_MEM:
				datas.setMemData(getMemData(computeSpeed));
				break;
			case SystemDatas.TYPE_NET:
				datas.setNetData(getNetData(computeSpeed));
				break;
			case SystemDatas.TYPE_DISK:
				datas.setDiskData(getDiskData(computeSpeed));
				break;
			}
		}
		return datas;
	}

	/**
	 * @param computeSpeed 为true时按一段间隔计算CPU使用率与读写速率，否则按进程启动以来的平均值
	 * @return 进程信息，进程不存在时state为ProcessData.STATE_NOT_FOUND
	 */
	public static ProcessData getProcessData(int pid, boolean computeSpeed) {
		// A pid that is not found yields a record with only the pid and the not-found state.
		OSProcess prev = OshiHolder.INFO.getOperatingSystem().getProcess(pid);
		if (prev == null) {
			ProcessData data = new ProcessData();
			data.setPid(pid);
			data.setState(ProcessData.STATE_NOT_FOUND);
			return data;
		}
		if (!computeSpeed) {
			return toProcessData(prev, null);
		}
		MiscUtil.sleep(SAMPLE_INTERVAL);
		OSProcess now = OshiHolder.INFO.getOperatingSystem().getProcess(pid);
		if (now == null) {
			// If the process exits during the sleep, the lookup is repeated without rates, which
			// reports it as not found unless the pid is present again.
			return getProcessData(pid, false);
		}
		return toProcessData(now, prev);
	}

	/**
	 * @param filters 命令行须包含的全部字符串，为空时返回所有进程
	 */
	public static List<ProcessData> getProcessDatas(boolean computeSpeed, String[] filters) {
		// Selects processes whose command line contains every filter string, sleeps once for all
		// of them when rates are wanted, then re-reads each one.
		List<OSProcess> matched = new ArrayList<OSProcess>();
		for (OSProcess process : OshiHolder.INFO.getOperatingSystem().getProcesses()) {
			String cmdLine = process.getCommandLine();
			boolean match = true;
			// A process with no command line fails as soon as there is at least one filter; a null
			// or empty filter array keeps every process.
			for (int i = 0; filters != null && i < filters.length && match; i++) {
				match = cmdLine != null && cmdLine.contains(filters[i]);
			}
			if (match) {
				matched.add(process);
			}
		}
		if (computeSpeed && !matched.isEmpty()) {
			MiscUtil.sleep(SAMPLE_INTERVAL);
		}
		List<ProcessData> result = new ArrayList<ProcessData>();
		for (OSProcess prev : matched) {
			// Processes that disappeared during the sleep are looked up as null and dropped from
			// the result.
			OSProcess now = computeSpeed ? OshiHolder.INFO.getOperatingSystem().getProcess(prev.getProcessID()) : null;
			if (!computeSpeed || now != null) {
				result.add(computeSpeed ? toProcessData(now, prev) : toProcessData(prev, null));
			}
		}
		return result;
	}

	/**
	 * Builds a ProcessData from p; when prev is null CPU and IO figures are averages since the
	 * process started, otherwise they cover the time between the two snapshots.
	 */
	private static ProcessData toProcessData(OSProcess p, OSProcess prev) {
		long memTotal = OshiHolder.INFO.getHardware().getMemory().getTotal();
		ProcessData data = new ProcessData();
		data.setPid(p.getProcessID());
		data.setPpid(p.getParentProcessID());
		data.setName(p.getName());
		data.setPath(p.getPath());
		data.setCmdLine(p.getCommandLine());
		data.setUser(p.getUser());
		data.setStartTime(p.getStartTime());
		data.setRss(p.getResidentSetSize());
		data.setVsz(p.getVirtualSize());
		// Resident memory as a percentage of total physical memory.
		data.setMemPercent(percent(p.getResidentSetSize(), memTotal));
		data.setOpenFiles(p.getOpenFiles());
		data.setThreadCount(p.getThreadCount());
		// States without their own constant are reported as STATE_OTHER.
		switch (p.getState()) {
		case RUNNING:
			data.setState(ProcessData.STATE_RUNNING);
			break;
		case SLEEPING:
			data.setState(ProcessData.STATE_SLEEPING);
			break;
		case WAITING:
			data.setState(ProcessData.STATE_WAITING);
			break;
		case ZOMBIE:
			data.setState(ProcessData.STATE_ZOMBIE);
			break;
		case STOPPED:
			data.setState(ProcessData.STATE_STOPPED);
			break;
		default:
			data.setState(ProcessData.STATE_OTHER);
		}
		if (prev == null) {
			// Averages since start: 10,000,000 bytes read over 20,000 ms of uptime gives 500,000
			// bytes per second; the 1 ms floor avoids division by zero.
			double seconds = Math.max(p.getUpTime(), 1L) / 1000d;
			data.setCpuPercent(p.getProcessCpuLoadCumulative() * 100d);
			data.setReadByteSpeed(p.getBytesRead() / seconds);
			data.setWriteByteSpeed(p.getBytesWritten() / seconds);
		} else {
			// The interval is the growth in uptime between the snapshots, and byte counts that
			// went down are clamped to 0.
			double seconds = Math.max(p.getUpTime() - prev.getUpTime(), 1L) / 1000d;
			data.setCpuPercent(p.getProcessCpuLoadBetweenTicks(prev) * 100d);
			data.setReadByteSpeed(Math.max(p.getBytesRead() - prev.getBytesRead(), 0L) / seconds);
			data.setWriteByteSpeed(Math.max(p.getBytesWritten() - prev.getBytesWritten(), 0L) / seconds);
		}
		// 进程使用的交换区大小只在Linux的/proc/<pid>/status中有（VmSwap，单位kB）
		File status = new File("/proc/" + p.getProcessID() + "/status");
		// The file exists only where /proc does, so elsewhere swap and its percentage are left
		// unset.
		if (status.exists()) {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(status)))) {
				String line;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("VmSwap:")) {
						// All non-digits are stripped, so "VmSwap:     1024 kB" gives 1024, times
						// 1024 = 1,048,576 bytes; read or parse failures are ignored.
						data.setSwap(Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L);
					}
				}
			} catch (Exception e) {
			}
			data.setSwapPercent(percent(data.getSwap(), OshiHolder.INFO.getHardware().getMemory().getVirtualMemory().getSwapTotal()));
		}
		return data;
	}
}

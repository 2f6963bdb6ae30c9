/*
 * Publishes RMI services in a registry under names prefixed with each local host address, and
 * looks them up the same way. A bound name is the address with dots turned into underscores,
 * followed by the service name, so a client must pass a host string that the server bound, or
 * localhost. The synchronized bind and unbind pair keeps each port's registry and exported object
 * in BOUND, so a port can be rebound and everything exported on it released.
 */
package com.norrolix.common.util.rmi;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.net.InterfaceAddress;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RMIUtil {

	public static <T> T getService(String host, int port, String rmiName, Class<T> serviceClass) throws Exception {
		return getService(host, port, rmiName, serviceClass, null);

	}

	private static <T> T getService(String ip, int port, String rmiName, Class<T> serviceClass, RMIClientSocketFactory clientSocketFactory) throws Exception {
		Registry registry = LocateRegistry.getRegistry(ip, port, clientSocketFactory);
		T remoteService = (T) registry.lookup(getRegRmiName(ip, rmiName));
		return remoteService;
	}

	private static Registry createRegistry(int port) throws RemoteException {
		return createRegistry(port, null, null);
	}

	private static Registry createRegistry(int port, DmRMIClientSocketFactory clientSocketFactory, DmRMIServerSocketFactory serverSocketFactory) throws RemoteException {
		Registry registry = LocateRegistry.createRegistry(port, clientSocketFactory, serverSocketFactory);
		return registry;
	}

	public static void bind(int port, String rmiName, RMIService service) throws Exception {
		Registry registry = createRegistry(port);
		bind(registry, rmiName, service);
	}

	private static void bind(int port, String rmiName, RMIService service, DmRMIClientSocketFactory clientSocketFactory, DmRMIServerSocketFactory serverSocketFactory) throws Exception {
		Registry registry = createRegistry(port, clientSocketFactory, serverSocketFactory);
		bind(registry, rmiName, service);
	}

	private static void bind(Registry registry, String rmiName, Remote service) throws Exception {
		boolean hasLocalHost = false;

		// Collects distinct non-empty addresses; registry.bind throws AlreadyBoundException on a
		// repeated name, so duplicates must be dropped first.
		List<InterfaceAddress> list = SystemUtil.getInterfaceAddressList();
		List<String> ipList = new ArrayList<String>();
		for (InterfaceAddress address : list) {
			String ip = StringUtil.trimToEmpty(address.getAddress().getHostAddress());
			if (StringUtil.isEmpty(ip) || ipList.contains(ip))
				continue;

			// 回环地址只保留一个
			if ((ip.equalsIgnoreCase("127.0.0.1") || ip.equalsIgnoreCase("localhost")) && (ipList.contains("127.0.0.1") || ipList.contains("localhost")))
				continue;

			ipList.add(ip);
		}

		for (String ip : ipList) {
			if (ip.equalsIgnoreCase("localhost") || ip.equals("127.0.0.1"))
				hasLocalHost = true;

			registry.bind(getRegRmiName(ip, rmiName), service);
		}

		// When no interface reported a loopback address, the service is still bound under the
		// loopback name.
		if (!hasLocalHost)
			registry.bind(getRegRmiName("localhost", rmiName), service);
	}

	private static String getRegRmiName(String ip, String rmiName) {
		if ("localhost".equalsIgnoreCase(ip))
			ip = "127.0.0.1";
		return new StringBuilder(ip.replace('.', '_')).append(rmiName).toString();
	}

	/** bind(int, Class, Remote)创建的注册表及其上导出的对象，按端口 */
	private static final Map<Integer, Object[]> BOUND = new HashMap<Integer, Object[]>();

	/**
	 * 在port上创建注册表，导出service并以serviceClass的名称绑定到本机各地址
	 */
	public static synchronized void bind(int port, Class<? extends Remote> serviceClass, Remote service) {
		try {
			// Releases whatever an earlier call left on this port first, so binding the same port
			// again does not clash.
			unbind(port);
			Registry registry = createRegistry(port);
			// The registry is recorded before export so that, if export fails, the unbind in the
			// catch block still unexports it.
			BOUND.put(port, new Object[] { registry });
			Remote stub = UnicastRemoteObject.exportObject(service, 0);
			// The entry is then replaced with both objects; exporting on port 0 lets the runtime
			// pick the service's port.
			BOUND.put(port, new Object[] { registry, service });
			bind(registry, serviceClass.getName(), stub);
		} catch (Exception e) {
			// Undoes the partial state, then wraps the cause in an unchecked exception.
			unbind(port);
			throw new RuntimeException("failed to bind " + serviceClass.getName() + " to port " + port + "!", e);
		}
	}

	/**
	 * 撤销bind(int, Class, Remote)在port上的注册表与导出的对象
	 */
	public static synchronized void unbind(int port) {
		Object[] bound = BOUND.remove(port);
		if (bound == null) {
			return;
		}
		// Each object is force-unexported even with calls in progress; one no longer exported
		// throws NoSuchObjectException, which is ignored so the rest are still released.
		for (Object obj : bound) {
			try {
				UnicastRemoteObject.unexportObject((Remote) obj, true);
			} catch (NoSuchObjectException e) {
			}
		}
	}

	public static void main(String[] args) {}
}

/*
 * Builds the server socket for an RMI registry with the stored token, and can swap that token
 * later on both the factory and the socket.
 */
package com.norrolix.common.util.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class DmRMIServerSocketFactory implements RMIServerSocketFactory, DmRMIHandler {
	public String rmiToken;
	private DmServerSocket serverSocket;

	public DmRMIServerSocketFactory(String rmiToken) {
		this.rmiToken = rmiToken;
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		serverSocket = new DmServerSocket(port, rmiToken);

		return serverSocket;
	}
	
	@Override
	public void resetRmiToken(String rmiToken) {
		this.rmiToken = rmiToken;
		// Needs createServerSocket to have run first, since only that method sets serverSocket.
		serverSocket.setRmiToken(rmiToken);
	}
}

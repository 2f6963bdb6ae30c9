package com.norrolix.common.util.rmi;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * 连接建立后先发送令牌，由DmServerSocket检查；令牌为空时不发送
 */
public class DmRMIClientSocketFactory implements RMIClientSocketFactory, DmRMIHandler, Serializable {
	private static final long serialVersionUID = 1L;

	public String rmiToken;

	public DmRMIClientSocketFactory(String rmiToken) {
		this.rmiToken = rmiToken;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		Socket socket = new Socket(host, port);
		if (rmiToken != null && !rmiToken.isEmpty()) {
			try {
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeUTF(rmiToken);
				out.flush();
			} catch (IOException e) {
				try {
					socket.close();
				} catch (IOException ce) {
					e.addSuppressed(ce);
				}
				throw e;
			}
		}
		return socket;
	}

	@Override
	public void resetRmiToken(String rmiToken) {
		this.rmiToken = rmiToken;
	}

	@Override
	public int hashCode() {
		return rmiToken == null ? 0 : rmiToken.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DmRMIClientSocketFactory
				&& java.util.Objects.equals(rmiToken, ((DmRMIClientSocketFactory) obj).rmiToken);
	}
}

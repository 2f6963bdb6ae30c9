package com.norrolix.common.util.rmi;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 只接受先发来正确令牌（DmRMIClientSocketFactory所写）的连接；令牌为空时不检查
 */
public class DmServerSocket extends ServerSocket {
	/** 等待客户端发来令牌的最长时间（毫秒） */
	private static final int TOKEN_TIMEOUT = 10000;

	private volatile String rmiToken;

	public DmServerSocket(int port, String rmiToken) throws IOException {
		super(port);
		this.rmiToken = rmiToken;
	}

	public void setRmiToken(String rmiToken) {
		this.rmiToken = rmiToken;
	}

	@Override
	public Socket accept() throws IOException {
		while (true) {
			Socket socket = super.accept();
			String token = rmiToken;
			if (token == null || token.isEmpty()) {
				return socket;
			}
			try {
				socket.setSoTimeout(TOKEN_TIMEOUT);
				String received = new DataInputStream(socket.getInputStream()).readUTF();
				socket.setSoTimeout(0);
				if (token.equals(received)) {
					return socket;
				}
			} catch (IOException e) {
			}
			socket.close();
		}
	}
}

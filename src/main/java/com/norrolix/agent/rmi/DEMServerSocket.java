/*
 * Server socket that checks a shared running key on each accepted connection before handing it to
 * RMI; the key can be swapped at runtime through setRunningId.
 */
package com.norrolix.agent.rmi;

import com.norrolix.common.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;

public class DEMServerSocket extends ServerSocket {

	/** 读取连接密钥的超时，毫秒 */
	private static final int READ_ID_TIMEOUT = 10000;

	public String runningId;

	public DEMServerSocket(int port, String runningId) throws IOException {
		super(port);
		this.runningId = runningId;
	}

	/**
	 * Each accepted connection must first send the running key's bytes within READ_ID_TIMEOUT, or
	 * accept throws instead of returning it.
	 */
	@Override
	public Socket accept() throws IOException {
		Socket socket = super.accept();
		try {
			int timeout = socket.getSoTimeout();
			socket.setSoTimeout(READ_ID_TIMEOUT);
			readId(socket);
			// The caller's timeout is restored only after a successful check, so the 10-second
			// limit covers just the key read.
			socket.setSoTimeout(timeout);
		} catch (IOException e) {
			// A rejected or timed-out connection is closed here so it never reaches the caller.
			socket.close();
			throw e;
		}
		return socket;
	}

	public void readId(Socket socket) throws IOException {
		InputStream inputStream = socket.getInputStream();
		if (StringUtil.isEmpty(runningId)) {
			throw new IOException("The DMAgent Running KEY is empty!");
		}
		byte[] runningIdByteArr = runningId.getBytes();
		byte[] tmpArr = new byte[runningIdByteArr.length];
		// readFully blocks until exactly the key's length in bytes arrives; a shorter stream or a
		// timeout throws IOException.
		new DataInputStream(inputStream).readFully(tmpArr, 0, runningIdByteArr.length);

		if (!MessageDigest.isEqual(tmpArr, runningIdByteArr)) {
			throw new IOException("The DMAgent Running KEY is different!");
		}
	}

	public void setRunningId(String runningId) {
		this.runningId = runningId;
	}
}

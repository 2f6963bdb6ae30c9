package com.norrolix.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 在后台线程中逐行读取一个输入流（如子进程的输出），每行交给handle；
 * handle抛出异常时停止处理后面的行，但仍读完流，以免子进程因输出阻塞。
 */
public abstract class AsyncInputStreamHandle {
	private Thread thread;
	private volatile Exception error;

	public abstract void handle(String line) throws Exception;

	/**
	 * 开始在后台读取in
	 */
	public void start(InputStream in, String encoding) {
		thread = new Thread(() -> {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding))) {
				String line;
				while ((line = br.readLine()) != null) {
					if (error == null) {
						try {
							handle(line);
						} catch (Exception e) {
							error = e;
						}
					}
				}
			} catch (Exception e) {
				if (error == null) {
					error = e;
				}
			}
		}, "async-input-stream-handle");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 等待流读完
	 *
	 * @return 处理中出现的第一个异常，没有时为null
	 */
	public Exception join() throws InterruptedException {
		if (thread != null) {
			thread.join();
		}
		return error;
	}
}

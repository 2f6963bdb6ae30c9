/*
 * Accept loop for the AP port. One shared instance wraps the server socket and logs the port
 * before running. It starts one RequestHandler thread per accepted connection until stop is set,
 * and closes the server socket once the loop ends.
 */
package com.norrolix.agent.plugin.ap.handler;

import com.norrolix.agent.Agent;
import com.norrolix.common.log.Log;
import com.norrolix.common.util.MiscUtil;

import java.net.ServerSocket;

public class ListenHandler extends Handler {
	
	private ServerSocket ssoc;
	
	private static ListenHandler instance;
	
	private ListenHandler(ServerSocket ssoc, Log log) {
		super(log);
		this.ssoc = ssoc;
	}
	
	/**
	 * Only the first call's socket and log are kept; later calls return the existing instance and
	 * ignore their arguments.
	 */
	public synchronized static ListenHandler getInstance(ServerSocket ssoc, Log log) {
		if (instance == null) {
			instance = new ListenHandler(ssoc, log);
		}
		return instance;
	}
	
	@Override
	public void beforeHandler() {
		super.beforeHandler();
		log.info("AP is listening on port " + Agent.config.ap_port.value + "...");
	}
	
	@Override
	public void afterHandler() {
		super.afterHandler();
		MiscUtil.close(ssoc);
	}
	
	@Override
	public void doHandler() {
		while (!stop) {
			try {
				// accept() blocks until a client connects; accept errors are logged and the loop
				// retries, so only stop ends it.
				new RequestHandler(ssoc.accept(), log).start(); // blocking
			} catch (Throwable t) {
				log.error("AP listen handler fail!", t);
			}
		}
	}
	
}

/*
 * Accepts TCP connections on the server socket and starts a new RequestHandler thread for each
 * one, looping until the stop flag is set. It closes the socket after the loop ends.
 */
package com.norrolix.agent.ap.handler;

import com.norrolix.agent.Config;

import java.net.ServerSocket;
import java.net.Socket;

public class ListenHandler extends Handler {
	private ServerSocket ssoc;
	
	private static ListenHandler instance;
	private ListenHandler(ServerSocket ssoc) {
		this.ssoc = ssoc;
	}
	
	/**
	 * Only the first call creates the instance. Later calls return that same instance whatever
	 * socket they pass.
	 */
	public synchronized static ListenHandler getInstance(ServerSocket ssoc) {
		if (instance == null) {
			instance = new ListenHandler(ssoc);
		}
		
		return instance;
	}

	@Override
	public void beforeHandler() {
		super.beforeHandler();
		
		log.info("Listening on port (" + Config.staticConfig.getApPort() + ")...");
	}
	
	@Override
	public void afterHandler() {
		super.afterHandler();
		
		try {
			ssoc.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void doHandler() {
		while (!stop) {
			try {
				Socket soc = ssoc.accept();
				
				RequestHandler rh = new RequestHandler(soc);
				rh.start();
			} catch (Throwable t) {
				log.error("Listen handler fail!", t);
			}
		}
	}

}

/*
 * Base handler thread. run calls beforeHandler, then doHandler, then afterHandler in a finally
 * block, so cleanup happens even if doHandler throws. The volatile stop flag lets setStop from
 * another thread reach a running loop.
 */
package com.norrolix.agent.plugin.ap.handler;

import com.norrolix.common.log.Log;

public abstract class Handler extends Thread {
	protected Log log;
	
	protected volatile boolean stop;
	
	public Handler(Log log) {
		this.log = log;
		stop = false;
		
		this.setName("DMAgent - " + this.getClass().getSimpleName());
		// The constructor calls this, so an override runs before any subclass fields are set.
		this.setDaemon(isHandlerDaemon());
	}
	
	public boolean isHandlerDaemon() {
		return true;
	}
	
	public void setStop(boolean stop) {
		this.stop = stop;
	}
	
	public boolean isStop() {
		return this.stop;
	}
	
	@Override
	public final void run() {
		beforeHandler();
		try {
			doHandler();
		} finally {
			afterHandler();
		}
	}
	
	public void beforeHandler() {
	}
	
	public abstract void doHandler();
	
	public void afterHandler() {
	}
}

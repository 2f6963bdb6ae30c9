/*
 * A response message: a Msg plus a success flag, which stays false unless set.
 */
package com.norrolix.agent.dem.model;

public class RespMsg extends Msg{

	private boolean succ;
	
	public RespMsg() {
		super();
	}
	
	public RespMsg(Object data) {
		super(data);
	}

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}
	
}

/*
 * A request message: a Msg that also records which agent sent it.
 */
package com.norrolix.agent.dem.model;

public class ReqMsg extends Msg{

	private String agentId;
	
	public ReqMsg(){
		super();
	}
	
	public ReqMsg(Object data){
		super(data);
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String mfId) {
		this.agentId = mfId;
	}
	
}

/*
 * Archive configuration entry holding a type name, status and destination. getId maps the four
 * known type names to fixed numeric ids.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * 归档配置信息
 *
 */
public class DatabaseArch implements Serializable{

	public static final String TYPE_LOCAL = "LOCAL";
	public static final String TYPE_REALTIME = "REALTIME";
	public static final String TYPE_ASYNC = "ASYNC";
	public static final String TYPE_MARCH = "MARCH";
	
	/**
	 * Returned by getId for any type string it does not recognise.
	 */
	public static final int TYPE_UNDEF_ID = -1;
	public static final int TYPE_LOCAL_ID = 2;
	public static final int TYPE_REALTIME_ID = 3;
	public static final int TYPE_ASYNC_ID = 4;
	public static final int TYPE_MARCH_ID = 5;
			
	/*归档类型*/
	private String type;
	
	/*归档状态*/
	private String status;
	
	/*归档目的*/
	private String dest;
	
	/**
	 * Matches by equals on each constant, so matching is exact and case-sensitive. A null type, or
	 * "local" in lower case, returns TYPE_UNDEF_ID (-1).
	 */
	public static int getId(String type){
		if(TYPE_LOCAL.equals(type))
			return TYPE_LOCAL_ID;
		else if(TYPE_REALTIME.equals(type))
			return TYPE_REALTIME_ID;
		else if(TYPE_ASYNC.equals(type))
			return TYPE_ASYNC_ID;
		else if(TYPE_MARCH.equals(type))
			return TYPE_MARCH_ID;
		else
			return TYPE_UNDEF_ID;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setDest(String dest) {
		this.dest = dest;
	}
	public String getDest() {
		return dest;
	}
	
}

/*
 * Plain holder for one network interface address of an agent: the IP text, whether it is IPv6, its
 * broadcast address and its mask as an int. DMAgent keeps a list of these, and this class has no
 * logic of its own.
 */
package com.norrolix.agent.deploy.model;

import java.io.Serializable;

public class DMAgentInetAddress implements Serializable{
	private boolean isIPv6;
	private String ipAddress;
	private String broadcastAddress;
	private int mask;
	public boolean isIPv6() {
		return isIPv6;
	}
	public void setIPv6(boolean isIPv6) {
		this.isIPv6 = isIPv6;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getBroadcastAddress() {
		return broadcastAddress;
	}
	public void setBroadcastAddress(String broadcastAddress) {
		this.broadcastAddress = broadcastAddress;
	}
	public int getMask() {
		return mask;
	}
	public void setMask(int mask) {
		this.mask = mask;
	}
	
}

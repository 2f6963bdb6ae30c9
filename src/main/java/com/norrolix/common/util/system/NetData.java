package com.norrolix.common.util.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 主机网络流量，速率单位为字节/秒
 */
@Data
public class NetData implements Serializable {
	private static final long serialVersionUID = 1L;

	private double totalIspeed;
	private double totalOspeed;
	private List<NetInterface> netInterfaces = new ArrayList<NetInterface>();

	@Data
	public static class NetInterface implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String[] ips;
		private long bytesRecv;
		private long bytesSent;
		private double ispeed;
		private double ospeed;
	}
}

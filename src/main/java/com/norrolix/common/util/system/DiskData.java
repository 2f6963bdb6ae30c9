package com.norrolix.common.util.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 主机磁盘读写速率（字节/秒）、IO平均等待时间（毫秒）与文件系统空间
 */
@Data
public class DiskData implements Serializable {
	private static final long serialVersionUID = 1L;

	private long total;
	private long used;
	private double totalReadSpeed;
	private double totalWriteSpeed;
	private double totalAwait;
	private double totalRawait;
	private double totalWawait;
	private List<FileStore> fileStores = new ArrayList<FileStore>();

	@Data
	public static class FileStore implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String mount;
		private String type;
		private long total;
		private long used;
		private long free;
		private double usedPercent;
	}
}

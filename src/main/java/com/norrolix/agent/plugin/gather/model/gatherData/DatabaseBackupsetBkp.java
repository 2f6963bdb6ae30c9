/*
 * Describes one file inside a backup set: the owning set's id, the file name and its length, with
 * a one-line text form for display.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CUnitUtil;

import java.io.Serializable;

/**
*<b>描述:</b>
* <br>显示备份文件
*/
public class DatabaseBackupsetBkp implements Serializable {

	private static final long serialVersionUID = 3613149681385129650L;

	/**
	* 备份集id
	*/
	private long backupsetID;

	/**
	* 文件名
	*/
	private String fileName;
	
	/**
	* 文件大小
	*/
	private long bkpLen;



	public long getBackupsetID() {
		return backupsetID;
	}

	public void setBackupsetID(long backupsetID) {
		this.backupsetID = backupsetID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getBkpLen() {
		return bkpLen;
	}

	public void setBkpLen(long bkpLen) {
		this.bkpLen = bkpLen;
	}

	/**
	 * Builds "name; size". fileName goes through String.valueOf, so a null name prints as "null",
	 * and the length is formatted by CUnitUtil.formatSize with unit "B".
	 */
	@Override
	public String toString(){
		return new StringBuilder(String.valueOf(fileName)).append("; ").append(CUnitUtil.formatSize(Long.valueOf(bkpLen), "B")).toString();
	}

}

/*
 * Holds one backup set row as collected from the database, with private fields behind getters and
 * setters and several public fields written directly. The row carries id, name, path, directory,
 * device type, size, validity, LSN range, timing, integer range and type codes, and a status
 * string. A nested info object carries the list of backup file entries and any failing SQL and
 * error text. Display helpers turn the range and type codes into label strings and fall back to
 * the decimal code for unknown values. The TITLE_ constants supply column labels for the fields
 * declared after them.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.List;

/**
*<b>描述:</b>
* <br>显示备份集
*/
public class DatabaseBackupset implements Serializable{
	private static final long serialVersionUID = -4207564660478994681L;
	public static final String HELP_CONTENT_BACKUPSET="显示数据库备份集的数据，数据由查询v$backupset获取";
	/**
	* 库备份
	*/
	public static final String RANGE_NAME_DB="库备份";
	/**
	* 表空间备份
	*/
	public static final String RANGE_NAME_TS="表空间备份";
	/**
	* 表级备份
	*/
	public static final String RANGE_NAME_TAB="表级备份";
	/**
	* 归档备份
	*/
	public static final String RANGE_NAME_ARCH="归档备份";
	/**
	* 基备份
	*/
	public static final String TYPE_NAME_FULL="基备份";
	/**
	* 增量备份
	*/
	public static final String TYPE_NAME_INCREMENT="增量备份";
	/**
	* 表备份
	*/
	public static final String TYPE_NAME_TAB="表备份";
	/**
	* 归档备份
	*/
	public static final String TYPE_NAME_ARCHIVE="归档备份";

	public static final String TITLE_ID="ID";

	public static final String STATUS_SUCCESS="SUCCESS";
	public static final String STATUS_FAIL="FAIL";
	public static final String TITLE_SUCCESS="备份状态";
	public static final String TITLE_SQL="备份SQL";
	public static final String TITLE_ERR="报错信息";

	public static final String TITLE_BASE_NAME="基备份名称";

	/**
	 * Starts as STATUS_SUCCESS, so a backup set counts as successful until some caller writes
	 * another value; isSuccess reads this field.
	 */
	@AlertData
	public String status=STATUS_SUCCESS;
	
	/**
	 * Created eagerly, so getDbBackupsetBkps and setDbBackupsetBkps can dereference info without a
	 * null check, as long as nothing assigns null to this public field.
	 */
	@AlertData
	public DatabaseBackupSetInfo info=new DatabaseBackupSetInfo();
	
	/**
	 * Groups the file list with the error details. Its toString returns err itself, which is null
	 * when no error was recorded.
	 */
	public static class DatabaseBackupSetInfo implements Serializable{
		private static final long serialVersionUID = 294899547730605270L;
		public List<DatabaseBackupsetBkp> dbBackupsetBkps;
		
		//报错sql
		public String errSql;
		//报错信息
		public String err;
		
		@Override
		public String toString(){
			return err;
		}
	}

	private long id;
	
	public String baseName;
	
	public long dbId;

	public long ts;
	
	public static final String TITLE_VALID="是否有效";
	private Boolean valid;
	public static final String TITLE_SIZE="总大小";
	private double size;

	public static final String TITLE_DEVICE_TYPE="介质类型";
	private String deviceType;

	
	public static final String TITLE_NAME="名称";
	private String backupName;
	
	public static final String TITLE_PATH="路径";
	private String backupPath;

	public static final String TITLE_DIR="父目录";
	private String backupDir;

	public static final String TITLE_TYPE="类型";
	@AlertData
	private int type;
	
	
	public static final String TITLE_RANGE="范围";
	@AlertData
	private int range;
	
	public static final String TITLE_TIME="备份时间";
	@AlertData
	public long backupTime;
	
	//耗时
	public long usedTime;

	public static final String TITLE_BEGIN_LSN="起始LSN";
	private long beginLsn;

	public static final String TITLE_END_LSN="结束LSN";
	private long endLsn;
	

	
	public void setId(long id){
		this.id=id;
	}
	public long getId(){
		return this.id;
	}

	public Boolean isValid() {
		return valid;
	}
	public void setValid(Boolean valid) {
		this.valid=valid;
	}
	/**
	 * Maps the tri-state flag to text: null gives "--", true gives "Y" and false gives "N".
	 */
	public String getValidString(){
		return valid==null?"--":(valid?"Y":"N");
	}

	public double getSize() {
		return size;
	}
	public void setSize(double size) {
		this.size = size;
	}

	
	/**
	 * Reads through info, so the list lives in the nested object rather than in a field of this
	 * class.
	 */
	public List<DatabaseBackupsetBkp> getDbBackupsetBkps() {
		return info.dbBackupsetBkps;
	}
	public void setDbBackupsetBkps(List<DatabaseBackupsetBkp> dbBackupsetBkps) {
		info.dbBackupsetBkps=dbBackupsetBkps;
	}


	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	
	public int getBackupId() {
		return backupId;
	}

	public void setBackupId(int backupId) {
		this.backupId = backupId;
	}
	private int backupId;


	public String getBackupName() {
		return backupName;
	}
	public void setBackupName(String backupName) {
		this.backupName = backupName;
	}

	public String getBackupPath() {
		return backupPath;
	}
	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public String getBackupDir() {
		return backupDir;
	}
	public void setBackupDir(String backupDir) {
		this.backupDir = backupDir;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Instance form of the static lookup below, applied to this object's range and type.
	 */
	public String getRangeAndTypeName(){
		return getRangeAndTypeName(range,type);
	}
	/**
	 * Every inner case returns, so no outer case falls through. Range 1 to 4 with type 0 or 1
	 * gives a combined full or incremental label. Any other type gives the plain range label,
	 * except that range 3 returns the literal table-backup text instead of RANGE_NAME_TAB. An
	 * unknown range ignores type: range 7 with type 0 yields "7".
	 */
	public static String getRangeAndTypeName(int range, int type) {
		switch (range) {
		case 1:
			switch (type) {
			case 0:
				return "库全量备份";
			case 1:
				return "库增量备份";
			default:
				return RANGE_NAME_DB;
			}
		case 2:
			switch (type) {
			case 0:
				return "表空间全量备份";
			case 1:
				return "表空间增量备份";
			default:
				return RANGE_NAME_TS;
			}
		case 3:
			switch (type) {
			case 0:
				return "表全量备份";
			case 1:
				return "表增量备份";
			default:
				return "表备份";
			}
		case 4:
			switch (type) {
			case 0:
				return "归档全量备份";
			case 1:
				return "归档增量备份";
			default:
				return RANGE_NAME_ARCH;
			}
		}
		return Integer.toString(range);
	}
	
	/**
	 * Codes 0 to 3 map to the TYPE_NAME_ constants; anything else, such as 5, comes back as its
	 * decimal text "5".
	 */
	public String getTypeName() {
		switch (type) {
		case 0:
			return TYPE_NAME_FULL;
		case 1:
			return TYPE_NAME_INCREMENT;
		case 2:
			return TYPE_NAME_TAB;
		case 3:
			return TYPE_NAME_ARCHIVE;
		}
		return Integer.toString(type);
	}

	public String getRangeName(){
		return getRangeName(range);
	}

	/**
	 * Uses the same fallback as the combined lookup, so range 9 yields "9".
	 */
	public static String getRangeName(int range) {
		switch (range) {
		case 1:
			return RANGE_NAME_DB;
		case 2:
			return RANGE_NAME_TS;
		case 3:
			return RANGE_NAME_TAB;
		case 4:
			return RANGE_NAME_ARCH;
		}
		return Integer.toString(range);
	}
	

	public int getRange() {
		return range;
	}
	public void setRange(int range) {
		this.range = range;
	}

	public long getBackupTime() {
		return backupTime;
	}
	public void setBackupTime(long backupTime) {
		this.backupTime = backupTime;
	}

	public long getBeginLsn() {
		return beginLsn;
	}
	public void setBeginLsn(long beginLsn) {
		this.beginLsn = beginLsn;
	}

	public long getEndLsn() {
		return endLsn;
	}
	public void setEndLsn(long endLsn) {
		this.endLsn = endLsn;
	}


	/**
	 * Success is decided by comparing status with STATUS_SUCCESS through
	 * CStringUtil.equalsIgnoreCase, not by the valid flag.
	 */
	public boolean isSuccess() {
		return CStringUtil.equalsIgnoreCase(status, STATUS_SUCCESS);
	}

	public String displayName;
}

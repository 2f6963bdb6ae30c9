/*
 * Records one run of a database job and renders it as text. The run's info holds an overall error
 * message and a list of step records. Each step maps its numeric type code to a display label and
 * prints itself as a bracketed name, the label and the outcome. Steps also supply the fixed list
 * of alert-rule type labels used to validate a rule type string. Success at both the run and step
 * level means an error code of exactly zero.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.List;

public class DatabaseJobHistory implements Serializable {
	private static final long serialVersionUID = 5573100338570229049L;
	public static final String HELP_CONTENT_JOBHISTORY = "显示数据库作业历史的数据，数据由查询SYSJOB.SYSJOBHISTORIES2获取";

	public long dbId;
	public long ts;
	public long startTime;
	public long usedTime;
	public int execId;
	public String name;
	public int errCode;
	public long endTime;
	public DatabaseJobHistoryInfo info;

	/**
	 * Any nonzero errCode, negative or positive, counts as a failure.
	 */
	public boolean isSuccess(){
		if(errCode == 0){
			return true;
		}
		return false;
	}

	public static class DatabaseJobHistoryInfo implements Serializable {
		private static final long serialVersionUID = -5908312672324958571L;

		public String errInfo;

		public List<DatabaseJobStepHistory> stepHistoryList;

		/**
		 * Produces one line per part, each ending in a newline: errInfo first when it is
		 * non-empty, then each step through its own toString. With no message and no steps the
		 * result is an empty string.
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			if (CStringUtil.isNotEmpty(errInfo)) {
				sb.append(errInfo).append("\n");
			}
			if (stepHistoryList != null && stepHistoryList.size() > 0) {
				for (DatabaseJobStepHistory step : stepHistoryList) {
					sb.append(step).append("\n");
				}
			}
			return sb.toString();
		}
	}

	public static class DatabaseJobStepHistory implements Serializable {
		private static final long serialVersionUID = 5850774829243847633L;

		public static final int TYPE_SQL = 0;
		public static final int TYPE_BACKUP_V1_NOLOG = 1;
		public static final int TYPE_RECOMBINATION = 2;
		public static final int TYPE_UPDATE_STAT_INFO = 3;
		public static final int TYPE_DTS = 4;
		public static final int TYPE_BACKUP_V1 = 5;
		public static final int TYPE_BACKUP_V2 = 6;

		public static final String TYPE_JOB_STR = "作业";
		public static final String TYPE_SQL_STR = "SQL脚本";
		public static final String TYPE_BACKUP_STR = "备份数据库";
		public static final String TYPE_RECOMBINATION_STR = "重组数据库";
		public static final String TYPE_UPDATE_STAT_INFO_STR = "更新统计信息";
		public static final String TYPE_DTS_STR = "数据迁移";

		public int type;
		public String name;
		public String startTime;
		public String endTime;
		public int errCode;
		public String errInfo;

		public boolean isSuccess() {
			if (errCode == 0) {
				return true;
			}
			return false;
		}

		/**
		 * Codes 1, 5 and 6 all share the backup label. An unknown code gives an empty label, so
		 * toString then prints the bracketed name followed directly by ": ".
		 */
		public String getTypeStr() {
			switch (type) {
			case TYPE_SQL:
				return TYPE_SQL_STR;
			case TYPE_BACKUP_V1_NOLOG:
			case TYPE_BACKUP_V1:
			case TYPE_BACKUP_V2:
				return TYPE_BACKUP_STR;
			case TYPE_RECOMBINATION:
				return TYPE_RECOMBINATION_STR;
			case TYPE_UPDATE_STAT_INFO:
				return TYPE_UPDATE_STAT_INFO_STR;
			case TYPE_DTS:
				return TYPE_DTS_STR;
			default:
				return "";
			}
		}

		/**
		 * TYPE_JOB_STR heads this list and is also the default rule type. No step type code maps
		 * to it, so getTypeStr never returns it.
		 */
		public static String[] getAlertRuleTypes() {
			return new String[] { TYPE_JOB_STR, TYPE_SQL_STR, TYPE_BACKUP_STR, TYPE_RECOMBINATION_STR,
					TYPE_UPDATE_STAT_INFO_STR, TYPE_DTS_STR };
		}

		public static String getAlertRuleDefaultType() {
			return TYPE_JOB_STR;
		}

		/**
		 * Builds a fresh array on each call and compares the input against every label with
		 * CStringUtil.equals, stopping at the first match.
		 */
		public static boolean isValidAlertRuleType(String alertRuleType) {
			for (String type : getAlertRuleTypes()) {
				if (CStringUtil.equals(alertRuleType, type)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Example: name "bk", type 5, errCode -1 and errInfo "disk full" give "[bk]", then the
		 * backup label, then ": -1 disk full". A null name or errInfo is appended as the text
		 * "null".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(name).append("]");
			sb.append(getTypeStr()).append(": ");
			if (isSuccess()) {
				sb.append("成功");
			} else {
				sb.append(errCode).append(" ");
				sb.append(errInfo);
			}
			return sb.toString();
		}
	}
}

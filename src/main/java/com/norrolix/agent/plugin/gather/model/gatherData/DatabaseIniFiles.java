/*
 * Holds the configuration-file snapshots gathered for one database. Each nested IniFile pairs a
 * numeric file-type code with the file's text and a digest string. getFileName turns a type code
 * into its fixed file name. Unlike the job and lock statistics types, compress here does not merge
 * samples and returns null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.io.Serializable;
import java.util.List;

public class DatabaseIniFiles extends DatabaseGatherData {
	private static final long serialVersionUID = 4138909268182553066L;
	private List<IniFile> iniFiles;

	public static class IniFile implements Serializable {
		private static final long serialVersionUID = 449726364574827L;

		public static final int FILE_TYPE_DM_INI = 1;
		public static final int FILE_TYPE_DMARCH_INI = 2;
		public static final int FILE_TYPE_MP_INI = 3;
		public static final int FILE_TYPE_SQLLOG_INI = 4;
		public static final int FILE_TYPE_DMMAL_INI = 5;
		public static final int FILE_TYPE_DMASVRMAL_INI = 6;
		public static final int FILE_TYPE_DMDCR_INI = 7;
		public static final int FILE_TYPE_DMWATCHER_INI = 8;
		public static final int FILE_TYPE_DMMONITOR_INI = 9;
		public static final int FILE_TYPE_DMTIMER_INI = 10;
		public static final int FILE_TYPE_DMCSSM_INI = 11;

		/**
		 * Maps codes 1 through 11 to file names. Any other code, such as 0 or 12, gets an empty
		 * string rather than null, so callers can use the result without a null check.
		 */
		public static String getFileName(int fileType) {
			switch (fileType) {
			case FILE_TYPE_DM_INI:
				return "dm.ini";
			case FILE_TYPE_DMARCH_INI:
				return "dmarch.ini";
			case FILE_TYPE_MP_INI:
				return "mp.ini";
			case FILE_TYPE_SQLLOG_INI:
				return "sqllog.ini";
			case FILE_TYPE_DMMAL_INI:
				return "dmmal.ini";
			case FILE_TYPE_DMASVRMAL_INI:
				return "dmasvrmal.ini";
			case FILE_TYPE_DMDCR_INI:
				return "dmdcr.ini";
			case FILE_TYPE_DMWATCHER_INI:
				return "dmwatcher.ini";
			case FILE_TYPE_DMMONITOR_INI:
				return "dmmonitor.ini";
			case FILE_TYPE_DMTIMER_INI:
				return "dmtimer.ini";
			case FILE_TYPE_DMCSSM_INI:
				return "dmcssm.ini";
			default:
				return "";
			}
		}
		/**
		 * Holds one of the FILE_TYPE_* codes above. The setter accepts any int, and getFileName
		 * only resolves the eleven defined values.
		 */
		private int fileType;
		private String content;
		/**
		 * Stored as supplied. Nothing in this class computes it or checks it against content.
		 */
		private String contentMd5;

		public int getFileType() {
			return fileType;
		}

		public void setFileType(int fileType) {
			this.fileType = fileType;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContentMd5() {
			return contentMd5;
		}

		public void setContentMd5(String contentMd5) {
			this.contentMd5 = contentMd5;
		}
	}

	public List<IniFile> getIniFiles() {
		return iniFiles;
	}

	public void setIniFiles(List<IniFile> iniFiles) {
		this.iniFiles = iniFiles;
	}

	/**
	 * Returns null for every argument, including null, so no combined sample comes out of this
	 * type.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}
}

/*
 * Represents one timer section of a deploy INI file and converts it between raw text, typed fields
 * and key/value rows. parse(String) splits text into lines for parse(String[]), which sets the
 * known schedule fields and hands all other keys to the base node through setModifyIniValueMap.
 * getKeyParamList builds rows from the current field values. getKeyValuesFromContent instead
 * rebuilds rows from the stored content string, so setContent must be called before it. equals
 * compares most schedule fields, while hashCode uses only the four integers, which keeps equal
 * timers hashing alike.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class Timer extends BaseIniNode {

	private static final long serialVersionUID = 7125540572382269235L;
	private String id;
	private String content;

	protected int type;
	protected int freqMonthWeekInterval;
	protected int freqSubInterval;
	protected int freqMinuteInterval;
	protected String repeatInterval;
	protected String startTime;
	protected String endTime;
	protected String duringStartDate;
	protected String duringEndDate;
	protected int noEndDateFlag;
	protected String describe;
	/**
	 * Defaults to 1, so a timer parsed from text with no validity key still reports and writes 1.
	 */
	protected int isValid = 1;

	@Override
	protected List<String[]> getKeyParamList() {
		// Rows come out in a fixed order: the four integer settings, then the optional strings,
		// the end-date flag, the description and validity.
		List<String[]> keyValueList = new ArrayList<String[]>();
		keyValueList.add(IniParam.getKVC(IniParam.TYPE, getType()));
		keyValueList.add(IniParam.getKVC(IniParam.FREQ_MONTH_WEEK_INTERVAL, getFreqMonthWeekInterval()));
		keyValueList.add(IniParam.getKVC(IniParam.FREQ_SUB_INTERVAL, getFreqSubInterval()));
		keyValueList.add(IniParam.getKVC(IniParam.FREQ_MINUTE_INTERVAL, getFreqMinuteInterval()));

		// String settings that are null or empty produce no row at all, while the integer settings
		// are always written, even when 0.
		if (CStringUtil.isNotEmpty(getRepeatInterval())) {
			keyValueList.add(IniParam.getKVC(IniParam.REPEAT_INTERVAL, getRepeatInterval()));
		}
		if (CStringUtil.isNotEmpty(getStartTime())) {
			keyValueList.add(IniParam.getKVC(IniParam.START_TIME, getStartTime()));
		}
		if (CStringUtil.isNotEmpty(getEndTime())) {
			keyValueList.add(IniParam.getKVC(IniParam.END_TIME, getEndTime()));
		}
		if (CStringUtil.isNotEmpty(getDuringStartDate())) {
			keyValueList.add(IniParam.getKVC(IniParam.DURING_START_DATE, getDuringStartDate()));
		}
		if (CStringUtil.isNotEmpty(getDuringEndDate())) {
			keyValueList.add(IniParam.getKVC(IniParam.DURING_END_DATE, getDuringEndDate()));
		}
		// The flag is derived from duringEndDate rather than read from noEndDateFlag: a non-empty
		// end date such as "2" writes "0", and a null or empty one writes "1".
		keyValueList.add(IniParam.getKVC(IniParam.NO_END_DATE_FLAG, hasEndDate() ? "0" : "1"));
		if (CStringUtil.isNotEmpty(getDescribe())) {
			keyValueList.add(IniParam.getKVC(IniParam.DESCRIBE, getDescribe()));
		}
		keyValueList.add(IniParam.getKVC(IniParam.IS_VALID, getIsValid()));
		return keyValueList;
	}

	/**
	 * Unlike getKeyParamList, the rows mirror the raw content line by line, so keys appear in
	 * their written order and unknown keys survive. A null content throws NullPointerException at
	 * the split.
	 */
	public List<String[]> getKeyValuesFromContent(DeployEp ep, DeployMetaData metaData, boolean containCustom) {
		List<String[]> keyValueList = new ArrayList<String[]>();
		// The first row is a single-element section header built from the node name in square
		// brackets.
		keyValueList.add(new String[] { '[' + getNodeName() + ']' });
		for (String line : content.split("\n")) {
			// Lines without '=' are dropped, so blank lines and header lines in the content never
			// become rows.
			if (line.contains("=")) {
				String[] keyValue = CStringUtil.splitTrim(line, "=", 2);
				// A split with fewer than two parts keeps the key with an empty value, so the row
				// is not lost.
				if (keyValue.length < 2) {
					keyValueList.add(new String[] { keyValue[0], "" });
				} else {
					// Recognized keys are emitted through getKVC with the IniParam constant, not
					// with the key text as it was written.
					if (IniParam.isParam(keyValue[0], IniParam.TYPE)) {
						keyValueList.add(IniParam.getKVC(IniParam.TYPE, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_MONTH_WEEK_INTERVAL)) {
						keyValueList.add(IniParam.getKVC(IniParam.FREQ_MONTH_WEEK_INTERVAL, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_SUB_INTERVAL)) {
						keyValueList.add(IniParam.getKVC(IniParam.FREQ_SUB_INTERVAL, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_MINUTE_INTERVAL)) {
						keyValueList.add(IniParam.getKVC(IniParam.FREQ_MINUTE_INTERVAL, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.REPEAT_INTERVAL)) {
						keyValueList.add(IniParam.getKVC(IniParam.REPEAT_INTERVAL, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.START_TIME)) {
						keyValueList.add(IniParam.getKVC(IniParam.START_TIME, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.END_TIME)) {
						keyValueList.add(IniParam.getKVC(IniParam.END_TIME, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.DURING_START_DATE)) {
						keyValueList.add(IniParam.getKVC(IniParam.DURING_START_DATE, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.DURING_END_DATE)) {
						keyValueList.add(IniParam.getKVC(IniParam.DURING_END_DATE, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.NO_END_DATE_FLAG)) {
						keyValueList.add(IniParam.getKVC(IniParam.NO_END_DATE_FLAG, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.DESCRIBE)) {
						keyValueList.add(IniParam.getKVC(IniParam.DESCRIBE, keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.IS_VALID)) {
						keyValueList.add(IniParam.getKVC(IniParam.IS_VALID, keyValue[1]));
					} else {
						// Keys that match no IniParam entry pass through with their written key
						// and value.
						keyValueList.add(new String[] { keyValue[0], keyValue[1] });
					}
				}
			}
		}
		return keyValueList;
	}

	public void parse(String content) {
		// Lines are split on "\n" only; a null argument throws NullPointerException.
		parse(content.split("\n"));
	}

	public void parse(String[] values) {
		// A LinkedHashMap keeps unknown keys in file order; a repeated key overwrites the earlier
		// value but keeps its first position.
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String kvStr : values) {
			if (kvStr.contains("=")) {
				String[] keyValue = CStringUtil.splitTrim(kvStr, "=", 2);
				// Unlike getKeyValuesFromContent, a line that splits into fewer than two parts is
				// skipped here.
				if (keyValue.length >= 2) {
					if (IniParam.isParam(keyValue[0], IniParam.TYPE)) {
						// Integer.valueOf throws NumberFormatException on text such as "type=abc",
						// which ends the parse with only the earlier lines applied and the
						// unknown-key map never passed on.
						setType(Integer.valueOf(keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_MONTH_WEEK_INTERVAL)) {
						setFreqMonthWeekInterval(Integer.valueOf(keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_SUB_INTERVAL)) {
						setFreqSubInterval(Integer.valueOf(keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.FREQ_MINUTE_INTERVAL)) {
						setFreqMinuteInterval(Integer.valueOf(keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.REPEAT_INTERVAL)) {
						setRepeatInterval(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.START_TIME)) {
						setStartTime(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.END_TIME)) {
						setEndTime(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.DURING_START_DATE)) {
						setDuringStartDate(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.DURING_END_DATE)) {
						setDuringEndDate(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.NO_END_DATE_FLAG)) {
						setNoEndDateFlag(Integer.valueOf(keyValue[1]));
					} else if (IniParam.isParam(keyValue[0], IniParam.DESCRIBE)) {
						setDescribe(keyValue[1]);
					} else if (IniParam.isParam(keyValue[0], IniParam.IS_VALID)) {
						setIsValid(Integer.valueOf(keyValue[1]));
					} else {
						map.put(keyValue[0], keyValue[1]);
					}
				}
			}
		}
		// The unknown keys reach the base node only after every line is read, in one call.
		setModifyIniValueMap(map);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFreqMonthWeekInterval() {
		return freqMonthWeekInterval;
	}

	public void setFreqMonthWeekInterval(int freqMonthWeekInterval) {
		this.freqMonthWeekInterval = freqMonthWeekInterval;
	}

	public int getFreqSubInterval() {
		return freqSubInterval;
	}

	public void setFreqSubInterval(int freqSubInterval) {
		this.freqSubInterval = freqSubInterval;
	}

	public int getFreqMinuteInterval() {
		return freqMinuteInterval;
	}

	public void setFreqMinuteInterval(int freqMinuteInterval) {
		this.freqMinuteInterval = freqMinuteInterval;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDuringStartDate() {
		return duringStartDate;
	}

	public void setDuringStartDate(String duringStartDate) {
		this.duringStartDate = duringStartDate;
	}

	public String getDuringEndDate() {
		return duringEndDate;
	}

	public void setDuringEndDate(String duringEndDate) {
		this.duringEndDate = duringEndDate;
	}

	public int getNoEndDateFlag() {
		return noEndDateFlag;
	}

	public void setNoEndDateFlag(int noEndDateFlag) {
		this.noEndDateFlag = noEndDateFlag;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	/**
	 * Any non-empty string counts as an end date; for example, null and "" both give false and "x"
	 * gives true.
	 */
	public boolean hasEndDate() {
		if (duringEndDate != null && duringEndDate.length() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only the four integer fields. These are a subset of what equals compares, so equal
		// timers always hash alike, while timers that differ only in strings share a hash.
		return Objects.hash(type, freqMonthWeekInterval, freqSubInterval, freqMinuteInterval);
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is also false for null, so equals(null) returns false.
		if (!(obj instanceof Timer)) {
			return false;
		}

		Timer timer = (Timer) obj;
		// id, content, repeatInterval, noEndDateFlag and isValid take no part in equality, so two
		// timers that differ only in these fields are equal.
		if (!CStringUtil.equals(describe, timer.describe)) {
			return false;
		}
		if (type != timer.type) {
			return false;
		}
		if (freqMonthWeekInterval != timer.freqMonthWeekInterval) {
			return false;
		}
		if (freqSubInterval != timer.freqSubInterval) {
			return false;
		}
		if (freqMinuteInterval != timer.freqMinuteInterval) {
			return false;
		}
		if (!CStringUtil.equals(startTime, timer.startTime)) {
			return false;
		}
		if (!CStringUtil.equals(endTime, timer.endTime)) {
			return false;
		}
		if (!CStringUtil.equals(duringStartDate, timer.duringStartDate)) {
			return false;
		}
		if (!CStringUtil.equals(duringEndDate, timer.duringEndDate)) {
			return false;
		}
		return true;
	}
}

/*
 * Formats metric values for display and holds the pattern, unit and comparison-operator strings
 * that go with them. format picks percent text, integer text or size scaling from its type
 * argument, and formatSize divides by 1024 while stepping the unit prefix up. All methods are
 * static and share no state.
 */
package com.norrolix.agent.dem.util;

import java.io.Serializable;
import java.math.BigDecimal;

public class AgentUtil implements Serializable {
	/**
	 * Digits with an optional fractional part and an optional trailing percent sign, so "75",
	 * "75.5" and "75.5%" all match.
	 */
	public static final String PATTERN_PERCENT = "[0-9]{1,}(\\.[0-9]{1,}){0,1}%{0,1}";
	public static final String PATTERN_SIZE = "[0-9]{1,}(\\.[0-9]{1,}){0,1}[KMGT]{0,1}[B]{0,1}";
	public static final String PATTERN_SIZE_KB = "[0-9]{1,}(\\.[0-9]{1,}){0,1}K[B]{0,1}";
	public static final String PATTERN_SIZE_MB = "[0-9]{1,}(\\.[0-9]{1,}){0,1}M[B]{0,1}";
	public static final String PATTERN_SIZE_GB = "[0-9]{1,}(\\.[0-9]{1,}){0,1}G[B]{0,1}";
	public static final String PATTERN_SIZE_TB = "[0-9]{1,}(\\.[0-9]{1,}){0,1}T[B]{0,1}";
	public static final String PATTERN_SIZE_B = "[0-9]{1,}(\\.[0-9]{1,}){0,1}[B]{0,1}";
	
	public static final String UNITS_PERCENT = "percent";
	public static final String UNITS_INT = "int";
	public static final String UNITS_BPS = "Bps";
	public static final String UNITS_B = "B";
	public static final String UNITS_KBPS = "KBps";
	public static final String UNITS_KB = "KB";
	public static final String UNITS_MBPS = "MBps";
	public static final String UNITS_MB = "MB";
	public static final String UNITS_GBPS = "GBps";
	public static final String UNITS_GB = "GB";
	public static final String UNITS_TBPS = "TBps";
	public static final String UNITS_TB = "TB";
	
	public static final String RULE_OP_LESS = "<";
	public static final String RULE_OP_LARGER = ">";
	public static final String RULE_OP_EQUAL = "==";
	public static final String RULE_OP_NO_EQUAL = "!=";
	public static final String RULE_OP_LESS_OR_EQUAL = "<=";
	public static final String RULE_OP_LARGER_OR_EQUAL = ">=";
	
	/**
	 * A null value gives an empty string and a null type gives plain toString. Any type other than
	 * the percent and int units goes to formatSize as a unit name.
	 */
	public static String format(Object value, String type){
		if(value == null)
			return "";
		if(type == null)
			return value.toString();
		if(UNITS_PERCENT.equals(type)){
			return formatPercent(value);
		}
		else if(UNITS_INT.equals(type)){
			return String.valueOf(value);
		}
		else{
			return formatSize(value,  type);
		}
	}
	
	/**
	 * Text already ending in % is returned trimmed as it is. Otherwise it is rounded half-up to
	 * two places, e.g. "12.345" gives "12.35%". Text that does not parse comes back unchanged
	 * through the catch.
	 */
	public static String formatPercent(Object value){
		if(value == null)
			return "0.00%";
		try{
			if(trimToEmpty(value.toString()).endsWith("%"))
				return trimToEmpty(value.toString());
			
			return new StringBuilder().append(new BigDecimal(trimToEmpty(value.toString())).setScale(2,BigDecimal.ROUND_HALF_UP).toString()).append("%").toString();
		}
		catch(Exception e){
			return value.toString();
		}
	}

	/**
	 * value must be non-null and parse as a double. While it exceeds 1024 and the unit is B, KB,
	 * MB or GB or a Bps form, it is divided by 1024 and the prefix steps up; TB or an unknown unit
	 * stops the loop. Example: 3145728 with "B" becomes 3072 KB, then 3 MB, giving "3.00MB".
	 */
	public static String formatSize(Object value, String type){
		double retValue = Double.valueOf(value.toString()).doubleValue();
		String retType = type;
		while(true){
			if(retValue > 1024){
				if("Bps".equalsIgnoreCase(retType) || "B".equalsIgnoreCase(retType)){
					// B and Bps have no prefix letter, so K is prepended rather than substituted
					// for the first character.
					retType = new StringBuilder("K").append(retType).toString();
				}
				else if("KBps".equalsIgnoreCase(retType) || "KB".equalsIgnoreCase(retType)){
					retType = new StringBuilder("M").append(retType.substring(1)).toString();
				}
				else if("MBps".equalsIgnoreCase(retType) || "MB".equalsIgnoreCase(retType)){
					retType = new StringBuilder("G").append(retType.substring(1)).toString();
				}
				else if("GBps".equalsIgnoreCase(retType) || "GB".equalsIgnoreCase(retType)){
					retType = new StringBuilder("T").append(retType.substring(1)).toString();
				}
				else{
					break;
				}
				retValue = retValue/1024;
			}
			else{
				break;
			}
		}
		return new StringBuilder().append(new BigDecimal(retValue).setScale(2,BigDecimal.ROUND_HALF_UP).toString()).append(retType).toString();
	}
	
	public static boolean isNotEmpty(String str){
		if(str != null && str.length()>0)
			return true;
		return false;
	}
	
	public static String trimToEmpty(String str){
		return str == null ? "" : str.trim();
	}
}

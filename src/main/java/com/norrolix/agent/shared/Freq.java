/*
 * Holds a schedule setting as an int array: the first element is the frequency, and any later
 * elements give the year, month, day, hour, minute and second of a start date. The array and
 * String constructors both go through reset, which stores the array, derives freq and startDate,
 * and classifies the setting as one of the TYPE_ constants. toString prints the raw array in the
 * bracketed form that the String constructor parses back.
 */
package com.norrolix.agent.shared;

import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class Freq implements Serializable {
	private static final long serialVersionUID = 5497137732275496364L;
	
	public static final int TYPE_ONCE = -1;
	public static final int TYPE_DISABLE = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_CUSTOM = 2;
	
	public int type = TYPE_DISABLE;
	
	public int freq = 0;
	public Date startDate = null;
	
	public int[] freqs = new int[1];
	
	public Freq() {
	}
	
	public Freq(int[] freqs) {
		reset(freqs);
	}
	
	public Freq(String sfreqs) {
		int[] freqs = null;
		// Only a bracketed list such as "[30, 1]" is parsed; any other input leaves freqs null,
		// which reset turns into a disabled setting, and a non-numeric element makes
		// Integer.valueOf throw NumberFormatException.
		if (CStringUtil.isNotEmpty(sfreqs) && sfreqs.startsWith("[") && sfreqs.endsWith("]")) {
			sfreqs = sfreqs.substring(1, sfreqs.length()-1);
			String[] strs = sfreqs.split(",");
			freqs = new int[strs.length];
			for (int i=0; i<strs.length; i++) {
				freqs[i] = Integer.valueOf(strs[i].trim());
			}
		}
		reset(freqs);
	}
	
	/**
	 * Every branch clamps a freq below -1 to 0. Any array of two or more elements gets a non-null
	 * startDate, and elements past the seventh are ignored. The given array is stored without
	 * copying.
	 */
	public void reset(int[] freqs) {
		if (freqs == null || freqs.length == 0)
			freqs = new int[1];
		this.freqs = freqs;
		switch (freqs.length) {
			case 1: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = null;
				break;
			}
			case 2: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				// Date parts that are absent default to month 1, day 1, midnight.
				this.startDate = toDate(freqs[1], 1, 1, 0, 0, 0);
				break;
			}
			case 3: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = toDate(freqs[1], freqs[2], 1, 0, 0, 0);
				break;
			}
			case 4: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = toDate(freqs[1], freqs[2], freqs[3], 0, 0, 0);
				break;
			}
			case 5: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = toDate(freqs[1], freqs[2], freqs[3], freqs[4], 0, 0);
				break;
			}
			case 6: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = toDate(freqs[1], freqs[2], freqs[3], freqs[4], freqs[5], 0);
				break;
			}
			default: {
				this.freq = freqs[0] < TYPE_ONCE ? 0 : freqs[0];
				this.startDate = toDate(freqs[1], freqs[2], freqs[3], freqs[4], freqs[5], freqs[6]);
			}
		}
		// For example, [-5] clamps to 0 and gives TYPE_DISABLE, [30] gives TYPE_NORMAL, and [30,
		// y] gives TYPE_CUSTOM.
		if (this.freq == TYPE_ONCE)
			this.type = TYPE_ONCE;
		else if (this.freq == TYPE_DISABLE)
			this.type = TYPE_DISABLE;
		else if (this.startDate != null)
			this.type = TYPE_CUSTOM;
		else
			this.type = TYPE_NORMAL;
	}
	
	public String toString() {
		return Arrays.toString(this.freqs);
	}
	
	/**
	 * The deprecated Date constructor works in the local time zone, takes a year offset from 1900
	 * and a zero-based month, and rolls out-of-range fields over.
	 */
	private Date toDate(int year, int month, int day, int hour, int minute, int second) {
		return new java.util.Date(year - 1900, month - 1, day, hour, minute, second);
	}
}

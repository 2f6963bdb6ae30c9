/*
 * Stores a row as a string map whose keys carry a five-character type tag for string, numeric or
 * time values. An ordered key also carries an order segment that brings the prefix to ten
 * characters. The put methods write tag-only keys; the typed getters look for an ordered key first
 * and fall back to the tag-only one. The field lists and toString probe a single key through
 * isPrefixContainOrder and strip either ten or five characters from every key.
 */
package com.norrolix.agent.shared;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SQLRow extends HashMap<String, String> {
	private static final long serialVersionUID = -2106193040760818266L;
	
	public static final String PREFIX_OF_STRING = "_str-";
	public static final String PREFIX_OF_NUMERIC = "_num-";
	public static final String PREFIX_OF_TIME = "_tim-";
	
	/**
	 * In an ordered key, characters 5 to 8 must parse as an integer, and the name starts at index
	 * 10.
	 */
	public static final int PREFIX_ORDER_LENGTH = 5;
	public static final int PREFIX_LENGTH = PREFIX_OF_STRING.length() + PREFIX_ORDER_LENGTH;
	
	public String putString(String key, String value) {
		return put(PREFIX_OF_STRING + key, value);
	}
	
	public String putNumeric(String key, double value) {
		return put(PREFIX_OF_NUMERIC + key, String.valueOf(value));
	}
	
	public String putTime(String key, long value) {
		return put(PREFIX_OF_TIME + key, String.valueOf(value));
	}
	
	/**
	 * A key counts as this field's ordered key when it ends with the name and is exactly ten
	 * characters longer. The tag isn't checked, so a numeric or time key with the same name can be
	 * returned, and the first match in HashMap iteration order wins.
	 */
	public String getString(String key) {
		Set<String> keys = keySet();
		for (String k : keys) {
			if (k.endsWith(key) && k.length() == key.length() + PREFIX_LENGTH) {
				return doGetString(k);
			}
		}
		return get(PREFIX_OF_STRING + key);
	}
	
	public String doGetString(String key) {
		return get(key);
	}
	
	public double getNumeric(String key) {
		Set<String> keys = keySet();
		for (String k : keys) {
			if (k.endsWith(key) && k.length() == key.length() + PREFIX_LENGTH) {
				return doGetNumeric(k);
			}
		}
		// If neither form exists, the parse throws rather than returning a default; getTime
		// behaves the same way.
		return Double.valueOf(get(PREFIX_OF_NUMERIC + key));
	}
	
	public double doGetNumeric(String key) {
		return Double.valueOf(get(key));
	}
	
	public long getTime(String key) {
		Set<String> keys = keySet();
		for (String k : keys) {
			if (k.endsWith(key) && k.length() == key.length() + PREFIX_LENGTH) {
				return doGetTime(k);
			}
		}
		
		return Long.valueOf(get(PREFIX_OF_TIME + key));
	}
	
	public long doGetTime(String key) {
		return Long.valueOf(get(key));
	}
	
	public List<String> numericFields() {
		List<String> fieldList = new ArrayList<String>();
		
		int prefixLength = isPrefixContainOrder() ? PREFIX_LENGTH : PREFIX_OF_STRING.length();
		
		Set<String> fields = keySet();
		for (String field : fields) {
			if (field.startsWith(PREFIX_OF_NUMERIC)) {
				fieldList.add(field.substring(prefixLength));
			}
		}
		return fieldList;
	}
	
	public List<Double> numericValues() {
		List<Double> valueList = new ArrayList<Double>();
		
		List<String> fieldList = numericFields();
		for (String field : fieldList) {
			// Each stripped name is resolved again through getNumeric, which rescans the key set;
			// values line up with numericFields by index.
			valueList.add(getNumeric(field));
		}
		
		return valueList;
	}
	
	public List<String> timeFields() {
		List<String> fieldList = new ArrayList<String>();
		
		int prefixLength = isPrefixContainOrder() ? PREFIX_LENGTH : PREFIX_OF_STRING.length();
		
		Set<String> fields = keySet();
		for (String field : fields) {
			if (field.startsWith(PREFIX_OF_TIME)) {
				fieldList.add(field.substring(prefixLength));
			}
		}
		return fieldList;
	}
	
	public List<Long> timeValues() {
		List<Long> valueList = new ArrayList<Long>();
		
		List<String> fieldList = timeFields();
		for (String field : fieldList) {
			valueList.add(getTime(field));
		}
		
		return valueList;
	}
	
	public List<String> stringFields() {
		List<String> fieldList = new ArrayList<String>();
		
		int prefixLength = isPrefixContainOrder() ? PREFIX_LENGTH : PREFIX_OF_STRING.length();
		
		Set<String> fields = keySet();
		for (String field : fields) {
			if (field.startsWith(PREFIX_OF_STRING)) {
				fieldList.add(field.substring(prefixLength));
			}
		}
		return fieldList;
	}
	
	public List<String> allFields() {
		List<String> fieldList = new ArrayList<String>();
		
		int prefixLength = isPrefixContainOrder() ? PREFIX_LENGTH : PREFIX_OF_STRING.length();
		
		Set<String> fields = keySet();
		for (String field : fields) {
			if (field.startsWith(PREFIX_OF_STRING)
				|| field.startsWith(PREFIX_OF_NUMERIC)
				|| field.startsWith(PREFIX_OF_TIME)) {
				fieldList.add(field.substring(prefixLength));
			}
		}
		return fieldList;
	}
	
	/**
	 * Sorting happens only when the probed key has the order segment; otherwise the unsorted list
	 * is returned. The four order characters are compared as strings, so equal-width zero-padded
	 * numbers such as 0002 and 0010 sort numerically.
	 */
	public List<String> allFields(boolean sort) {
		List<String> fieldList = new ArrayList<String>();
		
		boolean prefixContainOrder = isPrefixContainOrder();
		if (!sort || !prefixContainOrder)
			return allFields();
		
		Set<String> fields = keySet();
		for (String field : fields) {
			fieldList.add(field);
		}
		
		// order by the numeric part that follows the type prefix
		fieldList.sort(new Comparator<String>() {
			public int compare(String o1, String o2) {
				String order1 = o1.substring(PREFIX_OF_STRING.length(), PREFIX_LENGTH - 1);
				String order2 = o2.substring(PREFIX_OF_STRING.length(), PREFIX_LENGTH - 1);
				return order1.compareTo(order2);
			};
		});
		
		// Keys without one of the three tags take part in the sort but are dropped here.
		List<String> result = new ArrayList<String>();
		for (String field : fieldList) {
			if (field.startsWith(PREFIX_OF_STRING)
				|| field.startsWith(PREFIX_OF_NUMERIC)
				|| field.startsWith(PREFIX_OF_TIME)) {
				result.add(field.substring(prefixContainOrder ? PREFIX_LENGTH : PREFIX_OF_STRING.length()));
			}
		}
		
		return result;
	}
	
	/**
	 * Exact tag-only keys are tried in the order numeric, time, string. The result is a Double, a
	 * Date built from the stored long as epoch milliseconds, or a String. Ordered keys are found
	 * by the suffix scan, and any other key falls back to its raw value or null.
	 */
	public Object getObject(String key) {
		if (containsKey(PREFIX_OF_NUMERIC + key)) {
			return getNumeric(key);
		} else if (containsKey(PREFIX_OF_TIME + key)) {
			return new Date(getTime(key));
		} else if (containsKey(PREFIX_OF_STRING + key)) {
			return getString(key);
		} else {
			Set<String> keys = keySet();
			for (String k : keys) {
				if (k.endsWith(key) && k.length() == key.length() + PREFIX_LENGTH) {
					if (k.startsWith(PREFIX_OF_NUMERIC))
						return doGetNumeric(k);
					else if (k.startsWith(PREFIX_OF_TIME))
						return new Date(doGetTime(k));
					else if (k.startsWith(PREFIX_OF_STRING))
						return doGetString(k);
				}
			}
			
			return get(key);
		}
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		
		sb.append("{");
		
		// Values are printed as stored, without conversion to Double or Date.
		int prefixLength = isPrefixContainOrder() ? PREFIX_LENGTH : PREFIX_OF_STRING.length();
		boolean first = true;
		Set<String> keys = keySet();
		for (String key : keys) {
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append(key.substring(prefixLength));
			sb.append(": ");
			sb.append(get(key));
		}
		
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * The whole map is judged by the key the HashMap iterates first: the result is true only if
	 * that key's characters 5 to 8 parse as an integer. An empty map, a key that is too short or a
	 * non-numeric segment gives false.
	 */
	private boolean isPrefixContainOrder() {
		Set<String> keys = keySet();
		if (keys == null || keys.size() == 0)
			return false;
		String key = keys.iterator().next();
		try {
			String order = key.substring(PREFIX_OF_STRING.length(), PREFIX_LENGTH - 1);
			Integer.valueOf(order);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

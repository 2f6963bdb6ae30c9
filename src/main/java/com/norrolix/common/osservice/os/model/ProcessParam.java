package com.norrolix.common.osservice.os.model;

import java.io.Serializable;

/**
 * 进程命令行中的一个参数。type决定它在命令行中的写法：
 * TYPE_KEY_VALUE与TYPE_KEY_VALUE_IF_SET写作 name=value（后者值为空时不写），TYPE_KEY只写name（如-noconsole），
 * TYPE_VALUE只写value（如 dmmonitor /x/dmmonitor.ini）。isPath为true的值含空白时加双引号。
 */
public class ProcessParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int TYPE_KEY_VALUE = 1;
	public static final int TYPE_KEY = 2;
	public static final int TYPE_KEY_VALUE_IF_SET = 3;
	public static final int TYPE_VALUE = 5;

	private String name;
	private String value;
	private int type = TYPE_KEY_VALUE;
	private boolean isPath;

	public ProcessParam() {
	}

	public ProcessParam(String name, String value) {
		this(name, value, TYPE_KEY_VALUE, false);
	}

	public ProcessParam(String name, String value, boolean isPath) {
		this(name, value, TYPE_KEY_VALUE, isPath);
	}

	public ProcessParam(String name, String value, int type) {
		this(name, value, type, false);
	}

	public ProcessParam(String name, String value, int type, boolean isPath) {
		this.name = name;
		this.value = value;
		this.type = type;
		this.isPath = isPath;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public boolean isPath() {
		return isPath;
	}

	/**
	 * @return 参数在命令行中的写法，不写时为空串
	 */
	public String toCmdLineStr() {
		String v = value == null ? "" : value;
		if (isPath && v.matches(".*\\s.*")) {
			v = "\"" + v + "\"";
		}
		switch (type) {
		case TYPE_KEY:
			return name;
		case TYPE_VALUE:
			return v;
		case TYPE_KEY_VALUE_IF_SET:
			return v.isEmpty() ? "" : name + "=" + v;
		default:
			return name + "=" + v;
		}
	}

	@Override
	public String toString() {
		return toCmdLineStr();
	}
}

package com.norrolix.common.util;

import java.util.List;

/**
 * Windows注册表读取，通过reg命令
 */
public class RegistryUtil {

	/**
	 * @param key  如 HKLM\Software\Xxx
	 * @param name 值名称
	 * @return 值的数据，键或值不存在（或不是Windows）时为null
	 */
	public static String getValue(String key, String name) {
		List<String> lines = SystemUtil.execute(new String[] { "reg", "query", key, "/v", name }, null);
		for (String line : lines) {
			// 输出行格式：名称    类型    数据
			String[] parts = line.trim().split("\\s{2,}|\\t", 3);
			if (parts.length >= 2 && parts[0].equalsIgnoreCase(name) && parts[1].startsWith("REG_")) {
				return parts.length == 3 ? parts[2] : "";
			}
		}
		return null;
	}
}

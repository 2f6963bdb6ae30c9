package com.norrolix.common.util;

/**
 * 单位换算。
 */
public class UnitUtil {

    private static final String[] SIZE_UNITS = new String[] { "B", "KB", "MB", "GB", "TB", "PB", "EB" };

    /**
     * 把以unit（B、KB、MB……）计的大小换算为不小于1的最大单位，保留两位小数，如 (1536, "B") 得 "1.50 KB"。
     */
    public static String formatSize(double size, String unit) {
        int idx = 0;
        while (idx < SIZE_UNITS.length && !SIZE_UNITS[idx].equalsIgnoreCase(unit)) {
            idx++;
        }
        if (idx == SIZE_UNITS.length) {
            throw new IllegalArgumentException("Unknown size unit: " + unit);
        }
        while (Math.abs(size) >= 1024 && idx < SIZE_UNITS.length - 1) {
            size /= 1024;
            idx++;
        }
        return String.format("%.2f %s", size, SIZE_UNITS[idx]);
    }
}

package com.norrolix.common.cutil;

import java.util.Date;

import com.norrolix.common.util.DateUtil;

/**
 * 日期工具：DateUtil的全部方法，另加以下方法。
 */
public class CDateUtil extends DateUtil {

    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * 按编号选用的格式：0 日期，1 可作文件名的日期时间，2 日期时间。
     */
    private static final String[] STYLES = new String[] { DATE_PATTERN, "yyyyMMddHHmmss", DATETIME_PATTERN };

    public static String getDateString(long ts, int style) {
        return getDate(ts, STYLES[style]);
    }

    public static Date parse(String text, int style) {
        return parse(text, STYLES[style]);
    }

    public static String toDatetimeString(Date date) {
        return getDateTime(date);
    }

    public static Date parseDatetimeString(String text) {
        return parse(text, DATETIME_PATTERN);
    }

    public static String toTimestampString(Date date) {
        return getDate(date, TIMESTAMP_PATTERN);
    }

    public static Date parseTimestampString(String text) {
        return parse(text, TIMESTAMP_PATTERN);
    }

    /**
     * 向上取整到unit的整数倍，如 (1001, 1000) 得 2000。
     */
    public static long timeRoundUp(long ts, long unit) {
        return (ts + unit - 1) / unit * unit;
    }

    /**
     * 以分钟计的时区偏移转为 +HH:MM 形式，如 480 得 +08:00；已是该形式或为null时原样返回。
     */
    public static String parseTimeZone(String minutes) {
        if (minutes == null || !minutes.trim().matches("[-+]?\\d+")) {
            return minutes;
        }
        int value = Integer.parseInt(minutes.trim());
        int abs = Math.abs(value);
        return String.format("%s%02d:%02d", value < 0 ? "-" : "+", abs / 60, abs % 60);
    }

    /**
     * 毫秒数表示的耗时，如 3723000 得 1小时2分3秒。
     */
    public static String getTimeStr(long millis) {
        return CUnitUtil.formatTimeUsed(millis, "毫秒");
    }
}

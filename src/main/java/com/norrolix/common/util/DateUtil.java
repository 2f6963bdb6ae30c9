package com.norrolix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getDate() {
        return getDate(new Date());
    }

    public static String getDate(Date date) {
        return getDate(date, DATE_PATTERN);
    }

    /**
     * 当前时间按pattern格式化。
     */
    public static String getDate(String pattern) {
        return getDate(new Date(), pattern);
    }

    public static String getDate(long ts, String pattern) {
        return getDate(new Date(ts), pattern);
    }

    /**
     * date为null时返回null。
     */
    public static String getDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String getDateTime() {
        return getDateTime(new Date());
    }

    public static String getDateTime(Date date) {
        return getDate(date, DATETIME_PATTERN);
    }

    /**
     * 不能按pattern解析（含null）时返回null。
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析为毫秒时间，不能解析时抛出IllegalArgumentException。
     */
    public static long getTime(String text, String pattern) {
        Date date = parse(text, pattern);
        if (date == null) {
            throw new IllegalArgumentException("Invalid time '" + text + "', expected " + pattern);
        }
        return date.getTime();
    }

    public static Date offsetDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * date2为null时为false。
     */
    public static boolean isAfter(Date date1, Date date2) {
        return date2 != null && date1.after(date2);
    }

    /**
     * 两个时刻相差的整天数（date2 - date1，按毫秒算，不足一天的部分舍去）。
     */
    public static int daysOfTwoWithTime(Date date1, Date date2) {
        return (int) ((date2.getTime() - date1.getTime()) / (24L * 3600 * 1000));
    }
}

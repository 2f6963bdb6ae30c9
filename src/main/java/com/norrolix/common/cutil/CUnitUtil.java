package com.norrolix.common.cutil;

import com.norrolix.common.util.UnitUtil;

/**
 * 单位换算：UnitUtil的全部方法，另加formatTimeUsed。
 */
public class CUnitUtil extends UnitUtil {

    private static final String[] TIME_UNITS = new String[] { "天", "小时", "分", "秒" };
    private static final long[] TIME_SECONDS = new long[] { 86400, 3600, 60, 1 };

    /**
     * 把以unit（"秒"或"毫秒"）计的时长写成 x天x小时x分x秒，省略为0的单位；以毫秒计时不足一秒的部分写为 x毫秒。
     */
    public static String formatTimeUsed(long time, String unit) {
        boolean millis = "毫秒".equals(unit);
        long seconds = millis ? time / 1000 : time;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < TIME_UNITS.length; i++) {
            long n = seconds / TIME_SECONDS[i];
            seconds %= TIME_SECONDS[i];
            if (n > 0) {
                sb.append(n).append(TIME_UNITS[i]);
            }
        }
        if (millis && time % 1000 > 0) {
            sb.append(time % 1000).append("毫秒");
        }
        return sb.length() == 0 ? "0" + (millis ? "毫秒" : "秒") : sb.toString();
    }
}

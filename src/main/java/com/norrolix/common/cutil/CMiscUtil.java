package com.norrolix.common.cutil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.norrolix.common.util.MiscUtil;

/**
 * 杂项工具：MiscUtil的全部方法，另加以下方法。
 */
public class CMiscUtil extends MiscUtil {

    public static boolean equals(Object obj1, Object obj2) {
        return Objects.equals(obj1, obj2);
    }

    /**
     * 至少有n个为true。
     */
    public static boolean atLeastNTrue(int n, boolean... flags) {
        int count = 0;
        for (boolean flag : flags) {
            if (flag && ++count >= n) {
                return true;
            }
        }
        return n <= 0;
    }

    public static boolean atLeastTwo(boolean... flags) {
        return atLeastNTrue(2, flags);
    }

    /**
     * 两个集合元素相同（不计顺序，重复元素按个数计）；nullEqualsEmpty为true时null与空集合相等。
     */
    public static <T> boolean equalsIgnoreOrder(Collection<T> c1, Collection<T> c2, boolean nullEqualsEmpty) {
        if (c1 == null || c2 == null) {
            return c1 == c2 || (nullEqualsEmpty && isEmpty(c1) && isEmpty(c2));
        }
        if (c1.size() != c2.size()) {
            return false;
        }
        List<T> rest = new ArrayList<T>(c2);
        for (T t : c1) {
            if (!rest.remove(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同MiscUtil.generateName，编号从min而不是1开始。
     */
    public static String generateName(String name, String prefix, int min, int max, Set<String> names, boolean zeroPad) {
        if (name != null && !name.isEmpty() && !contains(names, name)) {
            return name;
        }
        String format = zeroPad ? "%0" + String.valueOf(max).length() + "d" : "%d";
        for (int i = min; i <= max; i++) {
            String newName = prefix + String.format(format, i);
            if (!contains(names, newName)) {
                return newName;
            }
        }
        throw new IllegalStateException("no free name for " + prefix + " from " + min + " to " + max);
    }
}

/*
 * Answers disk-space questions from a path or from size strings with unit suffixes.
 * getFreeSpaceSize walks from the path up to the nearest existing directory and reports the free
 * bytes of its file system. getSpaceSize converts strings such as "50M" into bytes using powers of
 * 1024, and hasEnoughSpace compares two such strings. Empty or unusable input gives 0 in both
 * methods rather than an exception.
 */
package com.norrolix.common.util;

import java.io.File;

/**
 * 磁盘工具类
 *
 */
public class DiskUtil {

    /**
     * 字节
     */
    public static final String UNIT_B = "B";

    /**
     * kb，用K单位
     */
    public static final String UNIT_K = "K";

    /**
     * MB，用M表示
     */
    public static final String UNIT_M = "M";

    /**
     * GB，用G表示
     */
    public static final String UNIT_G = "G";

    /**
     * TB，用T表示
     */
    public static final String UNIT_T = "T";

    /**
     * PB，用P表示
     */
    public static final String UNIT_P = "P";

    /**
     * kb，用KB单位
     */
    public static final String UNIT_KB = "KB";

    /**
     * MB，用MB表示
     */
    public static final String UNIT_MB = "MB";

    /**
     * GB，用GB表示
     */
    public static final String UNIT_GB = "GB";

    /**
     * TB，用TB表示
     */
    public static final String UNIT_TB = "TB";

    /**
     * PB，用PB表示
     */
    public static final String UNIT_PB = "PB";

    /**
     * 根据指定路径, 获取磁盘可用大小
     *
     * @param path 指定路径，是目录
     * @return 指定路径所在磁盘可用的大小, 字节为单位.
     */
    public static long getFreeSpaceSize(String path) {
        // 可用的磁盘剩余空间大小
        long freeSpace = 0;
        // An empty path, no existing ancestor directory or an exception all report 0 free bytes,
        // which looks the same as a full disk.
        if (StringUtil.isEmpty(path)) {
            return freeSpace;
        }
        try {
            File parentFile = getParentFile(path);
            if (parentFile == null) {
                return freeSpace;
            }
            // File.getFreeSpace reports the unallocated bytes of the partition holding this
            // directory.
            return parentFile.getFreeSpace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeSpace;
    }

    /**
     * 获取第一个父目录
     *
     * @param path
     *            路径名称
     * @return 第一个父目录
     */
    private static File getParentFile(String path) {
        // Walks upward: for /data/new/file.txt with only /data present, it tries
        // /data/new/file.txt, then /data/new, and returns /data. An existing regular file is not
        // accepted, so the walk moves on to its parent.
        File curFile = new File(path);
        if (curFile.exists() && curFile.isDirectory()) {
            return curFile;
        }
        // A path with no parent left, such as a root or a relative name with no directory part,
        // ends the walk with null.
        if (StringUtil.isEmpty(curFile.getParent())) {
            return null;
        }
        return getParentFile(curFile.getParent());
    }

    /**
     * 判断有足够的空间
     *
     * @param availableSpaceStr
     *            可用空间(如：50M等字符串)
     * @param requestSpaceStr
     *            申请的空间(如：20kb等字符串)
     * @return true 有足够的空间，否则false.
     */
    public static boolean hasEnoughSpace(String availableSpaceStr, String requestSpaceStr) {
        long availableSpace = getSpaceSize(availableSpaceStr);
        long requestSpace = getSpaceSize(requestSpaceStr);
        // An unparseable string counts as 0 bytes on either side; for example, "abc" as the
        // request compares as 0.
        if (availableSpace >= requestSpace) {
            return true;
        }
        return false;
    }

    /**
     * 根据空间字符串换算成字节大小. <br>
     * 空间字符串表示如: 1073741824、1073741824b、1073741824B、102400K、102400k、4096m、4096M、4g、4G、5t、5T、9p、9P<br>
     *
     * @param spaceSizeStr
     *            空间字符串(如：50M等字符串)
     * @return spaceSizeStr所表示空间的字节大小; 0: 语法不正确或指定错误
     */
    public static long getSpaceSize(String spaceSizeStr) {
        // Upper-casing makes units case-insensitive: "4g" and "4GB" both reach the G branch.
        spaceSizeStr = StringUtil.trimToEmpty(spaceSizeStr).toUpperCase();
        if (StringUtil.isEmpty(spaceSizeStr)) {
            return 0;
        }
        String tmpSpaceSizeStr = "";
        double spaceSize = 0.0;
        // Two-letter units come before "B" alone because "50MB" also ends in B. The order P, T, G,
        // M, K, B routes each suffix to its own branch.
        if (spaceSizeStr.endsWith(UNIT_PB) || spaceSizeStr.endsWith(UNIT_P)) {
            // Strips 2 characters for "PB" or 1 for "P", leaving only the number.
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - (spaceSizeStr.endsWith(UNIT_PB) ? 2 : 1)));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                spaceSize = Double.parseDouble(tmpSpaceSizeStr) * 1024 * 1024 * 1024 * 1024 * 1024;
            }
        } else if (spaceSizeStr.endsWith(UNIT_TB) || spaceSizeStr.endsWith(UNIT_T)) {
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - (spaceSizeStr.endsWith(UNIT_TB) ? 2 : 1)));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                spaceSize = Double.parseDouble(tmpSpaceSizeStr) * 1024 * 1024 * 1024 * 1024;
            }
        } else if (spaceSizeStr.endsWith(UNIT_GB) || spaceSizeStr.endsWith(UNIT_G)) {
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - (spaceSizeStr.endsWith(UNIT_GB) ? 2 : 1)));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                // For example, "4G" gives 4 × 1024³ = 4294967296 bytes.
                spaceSize = Double.parseDouble(tmpSpaceSizeStr) * 1024 * 1024 * 1024;
            }
        } else if (spaceSizeStr.endsWith(UNIT_MB) || spaceSizeStr.endsWith(UNIT_M)) {
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - (spaceSizeStr.endsWith(UNIT_MB) ? 2 : 1)));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                spaceSize = Double.parseDouble(tmpSpaceSizeStr) * 1024 * 1024;
            }
        } else if (spaceSizeStr.endsWith(UNIT_KB) || spaceSizeStr.endsWith(UNIT_K)) {
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - (spaceSizeStr.endsWith(UNIT_KB) ? 2 : 1)));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                // Fractions are allowed: "1.5K" gives 1536.
                spaceSize = Double.parseDouble(tmpSpaceSizeStr) * 1024;
            }
        } else if (spaceSizeStr.endsWith(UNIT_B)) {
            tmpSpaceSizeStr = spaceSizeStr.substring(0, (spaceSizeStr.length() - 1));
            if (StringUtil.isDouble(tmpSpaceSizeStr)) {
                spaceSize = Double.parseDouble(tmpSpaceSizeStr);
            }

        } else {
            // With no unit the number is taken as bytes already.
            if (StringUtil.isDouble(spaceSizeStr)) {
                spaceSize = Double.parseDouble(spaceSizeStr);
            }
        }

        // The cast drops fractional bytes, so "1.1K" (1126.4) gives 1126; a value beyond the long
        // range becomes Long.MAX_VALUE.
        return (long) spaceSize;
    }
}

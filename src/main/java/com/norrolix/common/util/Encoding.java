package com.norrolix.common.util;

/**
 * EncodingDetector识别的编码，javaname按编号给出Java字符集名。
 */
public class Encoding {

    public static final int UTF8 = 0;
    public static final int UTF16LE = 1;
    public static final int UTF16BE = 2;
    public static final int GB18030 = 3;

    public static String[] javaname = new String[] { "UTF-8", "UTF-16LE", "UTF-16BE", "GB18030" };
}

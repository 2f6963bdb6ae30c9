package com.norrolix.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 基本类型与字节数组的互转，字节序为小端，与buffer.ByteBufferNode一致。
 * UB1、UB2、UB3、UB4为1到4字节的无符号数。
 */
public class ByteUtil {

    private static ByteBuffer wrap(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer allocate(int len) {
        return ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] fromByte(byte b) {
        return new byte[] { b };
    }

    public static byte[] fromShort(short s) {
        return allocate(2).putShort(s).array();
    }

    public static byte[] fromInt(int i) {
        return allocate(4).putInt(i).array();
    }

    public static byte[] fromLong(long l) {
        return allocate(8).putLong(l).array();
    }

    public static byte[] fromFloat(float f) {
        return allocate(4).putFloat(f).array();
    }

    public static byte[] fromDouble(double d) {
        return allocate(8).putDouble(d).array();
    }

    public static byte[] fromUB1(int i) {
        return new byte[] { (byte) i };
    }

    public static byte[] fromUB2(int i) {
        return fromShort((short) i);
    }

    public static byte[] fromUB3(int i) {
        return new byte[] { (byte) i, (byte) (i >>> 8), (byte) (i >>> 16) };
    }

    public static byte[] fromUB4(long l) {
        return fromInt((int) l);
    }

    public static byte[] fromString(String str, String encoding) {
        try {
            return str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte toByte(byte[] bytes) {
        return bytes[0];
    }

    public static short toShort(byte[] bytes) {
        return wrap(bytes).getShort();
    }

    public static int toInt(byte[] bytes) {
        return wrap(bytes).getInt();
    }

    public static long toLong(byte[] bytes) {
        return wrap(bytes).getLong();
    }

    public static float toFloat(byte[] bytes) {
        return wrap(bytes).getFloat();
    }

    public static double toDouble(byte[] bytes) {
        return wrap(bytes).getDouble();
    }

    public static int toUB1(byte[] bytes) {
        return bytes[0] & 0xFF;
    }

    public static int toUB2(byte[] bytes) {
        return toShort(bytes) & 0xFFFF;
    }

    public static int toUB3(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16;
    }

    public static long toUB4(byte[] bytes) {
        return toInt(bytes) & 0xFFFFFFFFL;
    }

    public static String toString(byte[] bytes, String encoding) {
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * bytes中offset处的int。
     */
    public static int getInt(byte[] bytes, int offset) {
        return wrap(bytes).getInt(offset);
    }
}

/*
 * Reads and writes fixed-width integers and byte runs on raw streams. The multi-byte readers fill
 * a buffer through readBytes and decode it with ByteUtil, while the writers emit values low byte
 * first. Reaching the end of the stream before enough bytes arrive throws EOFException instead of
 * returning a short result.
 */
package com.norrolix.agent.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
	
	public static byte readByte(InputStream is) throws IOException {
		int ret = is.read();
		// read returns -1 at end of stream, so that case throws instead of being cast to a byte.
		if (ret < 0) throw new EOFException();
		return (byte)ret;
	}
	
	public static short readShort(InputStream is) throws IOException {
		byte buf[] = new byte[2];
		int ret = readBytes(is, buf);
		if (ret < 0) throw new EOFException();
		return ByteUtil.getShort(buf, 0);
	}
	
	public static int readInt(InputStream is) throws IOException {
		byte buf[] = new byte[4];
		int ret = readBytes(is, buf);
		if (ret < 0) throw new EOFException();
		return ByteUtil.getInt(buf, 0);
	}
	
	public static long readLong(InputStream is) throws IOException {
		byte buf[] = new byte[8];
		int ret = readBytes(is, buf);
		if (ret < 0) throw new EOFException();
		return ByteUtil.getLong(buf, 0);
	}
	
	public static int readUB1(InputStream is) throws IOException {
		int ret = is.read();
		if (ret < 0) throw new EOFException();
		// Unlike readByte, this keeps the value unsigned, in the range 0 to 255.
		return ret;
	}
	
	public static int readUB2(InputStream is) throws IOException {
		byte buf[] = new byte[2];
		int ret = readBytes(is, buf);
		if (ret < 0) throw new EOFException();
		return ByteUtil.getUB2(buf, 0);
	}
	
	public static int readUB3(InputStream is) throws IOException {
		byte buf[] = new byte[3];
		int ret = readBytes(is, buf);
		if (ret < 0) throw new EOFException();
		return ByteUtil.getUB3(buf, 0);
	}
	
	public static int readBytes(InputStream is, byte buf[]) throws IOException {
		return readBytes(is, buf, 0, buf.length);
	}
	
	public static int readBytes(InputStream is, byte buf[], int offset, int len) throws IOException {
		int ret, i = 0;
		// InputStream.read may return fewer bytes than asked for, so the loop repeats until len
		// bytes are filled; on normal exit i equals len, and a len of 0 reads nothing.
		while (i < len) {
			ret = is.read(buf, offset + i, len - i);
			if (ret < 0) throw new EOFException();
			i += ret;
		}
		return i;
	}
	
	public static void writeByte(OutputStream os, byte val) throws IOException {
		os.write(val);
	}
	
	public static void writeShort(OutputStream os, short val) throws IOException {
		// Low byte first: 0x1234 is written as 0x34 and then 0x12.
		writeByte(os, (byte)val);
		writeByte(os, (byte)(val>>8));
	}
	
	public static void writeInt(OutputStream os, int val) throws IOException {
		writeByte(os, (byte)val);
		writeByte(os, (byte)(val>>8));
		writeByte(os, (byte)(val>>16));
		writeByte(os, (byte)(val>>24));
	}
	
	public static void writeLong(OutputStream os, long val) throws IOException {
		// Each shift takes the next byte up, so the eight bytes go out least significant first.
		writeByte(os, (byte)val);
		writeByte(os, (byte)(val>>8));
		writeByte(os, (byte)(val>>16));
		writeByte(os, (byte)(val>>24));
		writeByte(os, (byte)(val>>32));
		writeByte(os, (byte)(val>>40));
		writeByte(os, (byte)(val>>48));
		writeByte(os, (byte)(val>>56));
	}
	
	public static void writeBytes(OutputStream os, byte val[]) throws IOException {
		writeBytes(os, val, 0, val.length);
	}
	
	public static void writeBytes(OutputStream os, byte val[], int offset, int length) throws IOException {
		os.write(val, offset, length);
	}
	
}

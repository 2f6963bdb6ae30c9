package com.norrolix.common.util.buffer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 以byte[]为存储的节点，与流（InputStream / OutputStream）交换数据；读写规则与ByteBufferNode相同，字节序为小端。
 */
public class ByteArrayNode extends BufferNode<byte[]> {

    private final ByteBuffer view;

    ByteArrayNode(int capacity) {
        this(new byte[capacity], 0, 0);
    }

    ByteArrayNode(byte[] bytes, int offset, int length) {
        super(bytes, bytes.length);
        view = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        read = offset;
        write = offset + length;
        extra = 0;
    }

    @Override
    public void clear(int offset) {
        write = offset;
        if (read > offset) {
            read = offset;
        }
    }

    @Override
    public void rewind(int offset) {
        read = offset;
    }

    @Override
    public int capacity() {
        return capacity;
    }

    @Override
    public int length(boolean forLoad) {
        return forLoad ? write : read;
    }

    @Override
    public int offset(boolean forLoad) {
        return forLoad ? write : read;
    }

    @Override
    public int available(boolean forLoad) {
        return forLoad ? capacity - write : write - read;
    }

    @Override
    public int skip(int length, boolean forWrite, boolean forward) {
        int can = forward ? available(forWrite) : length(forWrite);
        if (length > can) {
            length = can;
        }
        if (forward) {
            if (forWrite) {
                for (int i = 0; i < length; ++i) {
                    buffer[write++] = 0;
                }
            } else {
                read += length;
            }
        } else {
            if (forWrite) {
                write -= length;
                if (read > write) {
                    read = write;
                }
            } else {
                read -= length;
            }
        }
        return length;
    }

    /**
     * 从InputStream读满len字节到写入位置（fully时从0开始），流提前结束时抛出EOFException。
     */
    @Override
    public int load(Object channel, int len, boolean fully) throws IOException {
        int available = fully ? capacity : available(true);
        len = len > available ? available : len;
        int start = fully ? 0 : write;
        int llen = 0;
        while (llen < len) {
            int ret = ((InputStream) channel).read(buffer, start + llen, len - llen);
            if (ret < 0) {
                throw new EOFException();
            }
            llen += ret;
        }
        write = start + llen;
        return llen;
    }

    /**
     * 把读取位置到写入位置的数据（fully时为整个数组）写到OutputStream。
     */
    @Override
    public int flush(Object channel, boolean fully) throws IOException {
        int start = fully ? 0 : read;
        int flen = (fully ? capacity : write) - start;
        ((OutputStream) channel).write(buffer, start, flen);
        read += flen;
        return flen;
    }

    @Override
    public int writeByte(byte b) {
        buffer[write++] = b;
        return 1;
    }

    @Override
    public int writeShort(short s) {
        write += setShort(write, s);
        return 2;
    }

    @Override
    public int writeInt(int i) {
        write += setInt(write, i);
        return 4;
    }

    @Override
    public int writeLong(long l) {
        write += setLong(write, l);
        return 8;
    }

    @Override
    public int writeFloat(float f) {
        write += setFloat(write, f);
        return 4;
    }

    @Override
    public int writeDouble(double d) {
        write += setDouble(write, d);
        return 8;
    }

    @Override
    public int writeUB1(int i) {
        return writeByte((byte) i);
    }

    @Override
    public int writeUB2(int i) {
        return writeShort((short) i);
    }

    @Override
    public int writeUB4(long l) {
        return writeInt((int) l);
    }

    @Override
    public int writeBytes(byte[] srcBytes, int srcOffset, int len) {
        System.arraycopy(srcBytes, srcOffset, buffer, write, len);
        write += len;
        return len;
    }

    @Override
    public byte readByte() {
        return buffer[read++];
    }

    @Override
    public short readShort() {
        short v = getShort(read);
        read += 2;
        return v;
    }

    @Override
    public int readInt() {
        int v = getInt(read);
        read += 4;
        return v;
    }

    @Override
    public long readLong() {
        long v = getLong(read);
        read += 8;
        return v;
    }

    @Override
    public float readFloat() {
        float v = getFloat(read);
        read += 4;
        return v;
    }

    @Override
    public double readDouble() {
        double v = getDouble(read);
        read += 8;
        return v;
    }

    @Override
    public int readUB1() {
        return 0xFF & readByte();
    }

    @Override
    public int readUB2() {
        return 0xFFFF & readShort();
    }

    @Override
    public long readUB4() {
        return 0xFFFFFFFFL & readInt();
    }

    @Override
    public int readBytes(byte[] objBytes, int objOffset, int len) {
        System.arraycopy(buffer, read, objBytes, objOffset, len);
        read += len;
        return len;
    }

    @Override
    public int setByte(int offset, byte b) {
        buffer[offset] = b;
        return 1;
    }

    @Override
    public int setShort(int offset, short s) {
        view.putShort(offset, s);
        return 2;
    }

    @Override
    public int setInt(int offset, int i) {
        view.putInt(offset, i);
        return 4;
    }

    @Override
    public int setLong(int offset, long l) {
        view.putLong(offset, l);
        return 8;
    }

    @Override
    public int setFloat(int offset, float f) {
        view.putFloat(offset, f);
        return 4;
    }

    @Override
    public int setDouble(int offset, double d) {
        view.putDouble(offset, d);
        return 8;
    }

    @Override
    public int setUB1(int offset, int i) {
        return setByte(offset, (byte) i);
    }

    @Override
    public int setUB2(int offset, int i) {
        return setShort(offset, (short) i);
    }

    @Override
    public int setUB4(int offset, long l) {
        return setInt(offset, (int) l);
    }

    @Override
    public int setBytes(int offset, byte[] srcBytes, int srcOffset, int len) {
        System.arraycopy(srcBytes, srcOffset, buffer, offset, len);
        return len;
    }

    @Override
    public byte getByte(int offset) {
        return buffer[offset];
    }

    @Override
    public short getShort(int offset) {
        return view.getShort(offset);
    }

    @Override
    public int getInt(int offset) {
        return view.getInt(offset);
    }

    @Override
    public long getLong(int offset) {
        return view.getLong(offset);
    }

    @Override
    public float getFloat(int offset) {
        return view.getFloat(offset);
    }

    @Override
    public double getDouble(int offset) {
        return view.getDouble(offset);
    }

    @Override
    public int getUB1(int offset) {
        return 0xFF & buffer[offset];
    }

    @Override
    public int getUB2(int offset) {
        return 0xFFFF & getShort(offset);
    }

    @Override
    public long getUB4(int offset) {
        return 0xFFFFFFFFL & getInt(offset);
    }

    @Override
    public int getBytes(int offset, byte[] objBytes, int objOffset, int len) {
        System.arraycopy(buffer, offset, objBytes, objOffset, len);
        return len;
    }
}

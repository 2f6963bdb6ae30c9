package com.norrolix.common.util.buffer;

import java.io.IOException;

/**
 * Buffer中的一个节点：底层存储buffer及其读、写位置。节点以next、prev串成双向链表；
 * extra为Buffer定位绝对位置时在本节点内的余数。
 */
public abstract class BufferNode<T> {

    protected T buffer;
    protected int capacity;
    protected int read, write, extra;
    BufferNode<?> next, prev;

    BufferNode(T buffer, int capacity) {
        this.buffer = buffer;
        this.capacity = capacity;
    }

    @Override
    public String toString() {
        return new StringBuilder("read=").append(read).append(", write=").append(write).append(", capacity=")
            .append(capacity).toString();
    }

    public abstract void clear(int offset);

    public abstract void rewind(int offset);

    public abstract int capacity();

    public abstract int length(boolean forLoad);

    public abstract int offset(boolean forLoad);

    public abstract int available(boolean forLoad);

    public abstract int skip(int length, boolean forWrite, boolean forward);

    public abstract int load(Object channel, int len, boolean fully) throws IOException;

    public abstract int flush(Object channel, boolean fully) throws IOException;

    public abstract int writeByte(byte b);

    public abstract int writeShort(short s);

    public abstract int writeInt(int i);

    public abstract int writeLong(long l);

    public abstract int writeFloat(float f);

    public abstract int writeDouble(double d);

    public abstract int writeUB1(int i);

    public abstract int writeUB2(int i);

    public abstract int writeUB4(long l);

    public abstract int writeBytes(byte[] srcBytes, int srcOffset, int len);

    public abstract byte readByte();

    public abstract short readShort();

    public abstract int readInt();

    public abstract long readLong();

    public abstract float readFloat();

    public abstract double readDouble();

    public abstract int readUB1();

    public abstract int readUB2();

    public abstract long readUB4();

    public abstract int readBytes(byte[] objBytes, int objOffset, int len);

    public abstract int setByte(int offset, byte b);

    public abstract int setShort(int offset, short s);

    public abstract int setInt(int offset, int i);

    public abstract int setLong(int offset, long l);

    public abstract int setFloat(int offset, float f);

    public abstract int setDouble(int offset, double d);

    public abstract int setUB1(int offset, int i);

    public abstract int setUB2(int offset, int i);

    public abstract int setUB4(int offset, long l);

    public abstract int setBytes(int offset, byte[] srcBytes, int srcOffset, int len);

    public abstract byte getByte(int offset);

    public abstract short getShort(int offset);

    public abstract int getInt(int offset);

    public abstract long getLong(int offset);

    public abstract float getFloat(int offset);

    public abstract double getDouble(int offset);

    public abstract int getUB1(int offset);

    public abstract int getUB2(int offset);

    public abstract long getUB4(int offset);

    public abstract int getBytes(int offset, byte[] objBytes, int objOffset, int len);
}

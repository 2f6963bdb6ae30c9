/*
 * Wraps a little-endian ByteBuffer, heap or direct, with its own read and write indexes, kept in
 * the inherited read, write and capacity fields instead of the buffer's position and limit.
 * Sequential write and read methods work at absolute indexes and then advance write or read by the
 * value's width, while set and get methods use a caller-given offset and move neither index. Bulk
 * copies and channel transfers briefly set the buffer's position and limit to the range they need
 * and put them back afterwards. Typed accessors do no range check of their own and rely on the
 * ByteBuffer's bounds checks.
 */
package com.norrolix.common.util.buffer;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * 
 * Discription:对Buffer的二次包装，以便管理Buffer的读写位置
 */
public class ByteBufferNode extends BufferNode<ByteBuffer> {

	/**
	 * @param capacity
	 *            BufferNode对象中buffer的初始大小
	 * @param isSpecialNode
	 *            是否使用直接内存分配buffer
	 */
	ByteBufferNode(int capacity, boolean isSpecialNode) {
		// The allocation sits inside the super call because that call must come first; capacity is
		// stored beside the buffer and bounds every range used here.
		super(isSpecialNode?ByteBuffer.allocateDirect(capacity):ByteBuffer.allocate(capacity), capacity);
		// Every multi-byte accessor below follows this order, so writeInt(1) stores the bytes 01
		// 00 00 00 at write.
		super.buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * @param bytes
	 *            byte[]类型的别名，以byte[]作为初始buffer内容时使用
	 * @param offset
	 *            byte[]中偏移量
	 * @param length
	 *            byte[]中数据长度
	 */
	ByteBufferNode(byte[] bytes, int offset, int length) {
		// The whole array is wrapped, so read and write are array indexes: offset 4 and length 10
		// give read 4, write 14 and capacity bytes.length, and changes made through the buffer
		// show in the array.
		super(ByteBuffer.wrap(bytes, 0, bytes.length), bytes.length);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		read = offset;
		write = offset + length;
		extra = 0;
	}

	/**
	 * 回滚写操作到offset位置
	 * 
	 * @param offset
	 */
	@Override
	public void clear(int offset) {
		// Moving write back below read would leave a negative unread count, so read is pulled down
		// too: with read 10 and write 20, clear(6) sets both to 6.
		write = offset;
		if (read > offset) {
			read = offset;
		}
	}

	/**
	 * 回滚读操作到offset位置
	 * 
	 * @param offset
	 */
	@Override
	public void rewind(int offset) {
		// Only read moves, and the offset is not checked against write.
		read = offset;
	}

	/* 返回当前Buffer的容量 */
	@Override
	public int capacity() {
		return capacity;
	}

	/**
	 * 读取已读或写入的长度。
	 * <p>
	 * 二选一: 如果通道写(flush)，则返回写入的长度;<br>
	 * 如果通道读(load)，则返回读取的长度
	 * </p>
	 * 
	 * @param forLoad
	 *            是否为通道读取的长度
	 * @return
	 */
	@Override
	public int length(final boolean forLoad) {
		// length and offset return the same index: write when forLoad is true, read otherwise.
		return forLoad ? write : read;
	}

	/**
	 * 读取或写入的位置偏移量。
	 * <p>
	 * 二选一: 如果是调用flush写入，则返回写入位置的偏移量;<br>
	 * 如果是调用load读取，则返回读取位置的偏移量
	 * </p>
	 * 
	 * @param forLoad
	 *            是否为通道读取的偏移量
	 * @return
	 */
	@Override
	public int offset(final boolean forLoad) {
		return forLoad ? write : read;
	}

	/**
	 * 获取二选一位置上可读或可写的可用长度。
	 * <p>
	 * 二选一: 如果是调用flush写入，则返回buffer还可写入的长度;<br>
	 * 如果是调用load读取，则返回buffer还可读取的长度
	 * </p>
	 * 
	 * @param forLoad
	 *            是否为通道读取的可用长度
	 * @return buffer还可读或可写的长度
	 */
	@Override
	public int available(final boolean forLoad) {
		// With capacity 16, read 3 and write 10, the load side has 6 free bytes and the flush side
		// has 7 unread bytes.
		return forLoad ? capacity - write : write - read;
	}

	/**
	 * 跳过若干字节，可向前或向后跳过。
	 * <p>
	 * 如果forward参数为true,则向前跳过指定的字节数 :<br>
	 * 1)如果forWrite参数也为true,指定写入位置向前跳过的字节数。<br>
	 * 2)如果forWrite参数为false,指定读取位置向前跳过的字节数。<br>
	 * 如果forward参数为false, 则向后跳过指定的字节数 :<br>
	 * 3)如果forWrite参数也为true, 指定写入位置向后跳过的字节数。<br>
	 * 4)如果forWrite参数为false, 指定读取位置向后跳过的字节数。<br>
	 * <p>
	 * 
	 * @param length
	 *            待跳过的字节数。
	 * @param forWrite
	 *            是否为写入位置跳过指定的字节数。
	 * @param forward
	 *            是否向前跳过指定的字节数。
	 * @return 实际跳过的字节数
	 */
	@Override
	public int skip(int length, final boolean forWrite, final boolean forward) {
		// Forward moves are capped by the room ahead and backward moves by the index itself, so
		// neither index leaves 0..capacity; with capacity 16 and write 10, skip(20, true, true)
		// skips only 6.
		final int can = forward ? available(forWrite) : length(forWrite);
		if (length > can) {
			length = can;
		}
		if (forward) {
			if (forWrite) {
				for (int i = 0; i < length; ++i) {
					// Skipped bytes on the write side are zero-filled rather than left with their
					// old contents.
					buffer.put(write++, (byte) 0);
				}
				return length;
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
	 * 将通道数据加载到缓冲区的当前写入位置。
	 * 
	 * @param channel
	 *            数据来源通道，如SocketChannel,FileChannel等class。
	 * @param len
	 *            从通道读取到缓冲区的数据长度
	 * @return 实际从通道读取的数据长度
	 */
	@Override
	public int load(final Object channel, int len, final boolean fully) throws IOException {
		// With fully set the range starts at 0 and len is capped by capacity; otherwise it starts
		// at write and is capped by the free room, so capacity 16, write 10 and len 8 reads at
		// most 6 bytes.
		final int available = fully ? capacity : available(true);
		len = len > available ? available : len;
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		buffer.position(fully ? 0 : write);
		// The limit stops the channel from filling past the capped len.
		buffer.limit(fully ? len : write + len);
		
		int llen = 0;
		int ret = 0;
		// Loops until len bytes arrive, so a channel that keeps returning 0 keeps it spinning; end
		// of stream raises EOFException and write is left unchanged.
		while (llen < len) {
			ret = ((ReadableByteChannel) channel).read(buffer);
			if (ret < 0) {
				throw new EOFException();
			} else {
				llen += ret;
			}
		}
		write += llen;
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return llen;
	}

	/**
	 * 将当前读取位置的所有数据写入到通道。
	 * 
	 * @param channel
	 *            数据输出通道，如SocketChannel,FileChannel等class。
	 * @return 实际写入的数据长度
	 */
	@Override
	public int flush(final Object channel, final boolean fully) throws IOException {
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		// Without fully the range is the unread bytes from read to write; with fully it is the
		// whole buffer from 0 to capacity.
		buffer.position(fully ? 0 : read);
		buffer.limit(fully ? capacity : write);
		// One write call may send fewer bytes than remain; read advances by what was sent, so with
		// read 2, write 10 and 5 bytes accepted, read becomes 7 and the next flush resumes there.
		final int flen = ((WritableByteChannel) channel).write(buffer);
		read += flen;
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return flen;
	}

	/**
	 * put runs before the increment, so an out-of-range put throws IndexOutOfBoundsException and
	 * write is not advanced; nothing here compares write with capacity.
	 */
	@Override
	public int writeByte(final byte b) {
		this.buffer.put(write, b);
		++write;
		return 1;
	}

	@Override
	public int writeShort(final short s) {
		this.buffer.putShort(write, s);
		write += 2;
		return 2;
	}

	@Override
	public int writeInt(final int i) {
		this.buffer.putInt(write, i);
		write += 4;
		return 4;
	}

	@Override
	public int writeLong(final long l) {
		this.buffer.putLong(write, l);
		write += 8;
		return 8;
	}

	@Override
	public int writeFloat(final float f) {
		this.buffer.putFloat(write, f);
		write += 4;
		return 4;
	}

	@Override
	public int writeDouble(final double d) {
		this.buffer.putDouble(write, d);
		write += 8;
		return 8;
	}

	/**
	 * The UB writers keep only the low 8, 16 or 32 bits: writeUB2(65535) stores FF FF and
	 * writeUB4(0x100000005L) stores 5.
	 */
	@Override
	public int writeUB1(final int i) {
		this.buffer.put(write, (byte) i);
		++write;
		return 1;
	}

	@Override
	public int writeUB2(final int i) {
		this.buffer.putShort(write, (short) i);
		write += 2;
		return 2;
	}

	@Override
	public int writeUB4(final long l) {
		this.buffer.putInt(write, (int) l);
		write += 4;
		return 4;
	}

	/**
	 * 将byte[]类型的数据源输入到Buffer中
	 * 
	 * @param srcBytes
	 *            byte[]类型的数据源
	 * @param srcOffset
	 *            byte[]类型数据源的偏移量
	 * @param len
	 *            byte[]类型数据源的长度，即将copy到Buffer中的数据长度
	 * @return 实际从byte[]类型的数据源输入到Buffer的字节长度
	 */
	@Override
	public int writeBytes(final byte[] srcBytes, final int srcOffset, final int len) {
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		buffer.position(write);
		// The limit goes to capacity so the copy may run up to the end of the buffer; a longer len
		// throws BufferOverflowException before write moves.
		buffer.limit(capacity);
		buffer.put(srcBytes, srcOffset, len);
		write += len;
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return len;
	}

	/**
	 * Typed reads check read against nothing but the buffer's bounds, so reading past write
	 * returns stale bytes; check available(false) first.
	 */
	@Override
	public byte readByte() {
		final byte bv = this.buffer.get(read);
		++read;
		return bv;
	}

	@Override
	public short readShort() {
		final short sv = this.buffer.getShort(read);
		read += 2;
		return sv;
	}

	@Override
	public int readInt() {
		final int iv = this.buffer.getInt(read);
		read += 4;
		return iv;
	}

	@Override
	public long readLong() {
		final long lv = this.buffer.getLong(read);
		read += 8;
		return lv;
	}

	@Override
	public float readFloat() {
		final float fv = this.buffer.getFloat(read);
		read += 4;
		return fv;
	}

	@Override
	public double readDouble() {
		final double dv = this.buffer.getDouble(read);
		read += 8;
		return dv;
	}

	@Override
	public int readUB1() {
		final int bv = this.buffer.get(read);
		++read;
		// Masking undoes sign extension: byte -1 reads as 255, short -1 as 65535 and int -1 as
		// 4294967295.
		return 0xFF & bv;
	}

	@Override
	public int readUB2() {
		final int sv = this.buffer.getShort(read);
		read += 2;
		return 0xFFFF & sv;
	}

	@Override
	public long readUB4() {
		final int iv = this.buffer.getInt(read);
		read += 4;
		return 0xFFFFFFFFL & iv;
	}

	/**
	 * 从Buffer读取字节数据到byte[]对象中
	 * 
	 * @param objBytes
	 *            byte[]对象引用，用于保存从Buffer取出的字节数据
	 * @param objOffset
	 *            byte[]对象的偏移量
	 * @param len
	 *            byte[]对象的长度，即Buffer中copy到byte[]对象中的数据长度
	 * @return 实际从Buffer复制到byte[]对象中的数据长度
	 */
	@Override
	public int readBytes(final byte[] objBytes, final int objOffset, final int len) {
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		buffer.position(read);
		// Unlike getBytes, the limit here is write, so asking for more than the unread bytes
		// throws BufferUnderflowException.
		buffer.limit(write);
		buffer.get(objBytes, objOffset, len);
		read += len;
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return len;
	}

	/**
	 * The set methods write at a caller-given offset and move no index, so a field reserved
	 * earlier with skip can be filled in later.
	 */
	@Override
	public int setByte(final int offset, final byte b) {
		this.buffer.put(offset, b);
		return 1;
	}

	@Override
	public int setShort(final int offset, final short s) {
		this.buffer.putShort(offset, s);
		return 2;
	}

	@Override
	public int setInt(final int offset, final int i) {
		this.buffer.putInt(offset, i);
		return 4;
	}

	@Override
	public int setLong(final int offset, final long l) {
		this.buffer.putLong(offset, l);
		return 8;
	}

	@Override
	public int setFloat(final int offset, final float f) {
		this.buffer.putFloat(offset, f);
		return 4;
	}

	@Override
	public int setDouble(final int offset, final double d) {
		this.buffer.putDouble(offset, d);
		return 8;
	}

	@Override
	public int setUB1(final int offset, final int i) {
		this.buffer.put(offset, (byte) i);
		return 1;
	}

	@Override
	public int setUB2(final int offset, final int i) {
		this.buffer.putShort(offset, (short) i);
		return 2;
	}

	@Override
	public int setUB4(final int offset, final long l) {
		this.buffer.putInt(offset, (int) l);
		return 4;
	}

	@Override
	public int setBytes(final int offset, final byte[] srcBytes, final int srcOffset, final int len) {
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		buffer.position(offset);
		buffer.limit(capacity);
		buffer.put(srcBytes, srcOffset, len);
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return len;
	}

	/**
	 * The get methods read at any offset up to capacity and leave read unchanged; the UB variants
	 * mask the same way as readUB1 to readUB4.
	 */
	@Override
	public byte getByte(final int offset) {
		return this.buffer.get(offset);
	}

	@Override
	public short getShort(final int offset) {
		return this.buffer.getShort(offset);
	}

	@Override
	public int getInt(final int offset) {
		return this.buffer.getInt(offset);
	}

	@Override
	public long getLong(final int offset) {
		return this.buffer.getLong(offset);
	}

	@Override
	public float getFloat(final int offset) {
		return this.buffer.getFloat(offset);
	}

	@Override
	public double getDouble(final int offset) {
		return this.buffer.getDouble(offset);
	}

	@Override
	public int getUB1(final int offset) {
		return 0xFF & this.buffer.get(offset);
	}

	@Override
	public int getUB2(final int offset) {
		return 0xFFFF & this.buffer.getShort(offset);
	}

	@Override
	public long getUB4(final int offset) {
		return 0xFFFFFFFFL & this.buffer.getInt(offset);
	}

	@Override
	public int getBytes(final int offset, final byte[] objBytes, final int objOffset, final int len) {
		final int orgPosition = buffer.position();
		final int orgLimit = buffer.limit();
		buffer.position(offset);
		buffer.limit(capacity);
		buffer.get(objBytes, objOffset, len);
		buffer.position(orgPosition);
		buffer.limit(orgLimit);
		return len;
	}

}

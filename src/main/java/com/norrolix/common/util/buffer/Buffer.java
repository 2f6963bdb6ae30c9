/*
 * Stores bytes in a doubly linked chain of nodes and reads and writes primitives, raw bytes and
 * strings across node boundaries. Each node is backed by a byte array or by a heap or direct
 * ByteBuffer. Sequential read, write, load and skip methods all work on the one node held in
 * current, moving it along the chain as a node runs out. In adaptive mode, when a write or load
 * runs past the last node, extend appends a larger node. Absolute get and set methods instead call
 * locate, which turns an offset into a node plus an in-node offset left in that node's extra
 * field, and they leave current alone. Because reads continue from current, data just written is
 * read back only after rewind, as main does.
 */
package com.norrolix.common.util.buffer;

import com.norrolix.common.util.ByteUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The chain runs from first to last through next and back through prev; nodes are only ever
 * appended, never removed, so clear and rewind reuse the nodes already there.
 */
public class Buffer {
	/**
	 * Node choice used by the constructors and extend: TYPE_ARRAY makes a ByteArrayNode, any other
	 * value a ByteBufferNode, which is direct only for TYPE_DIRECT.
	 */
	public static final int TYPE_ARRAY = 0;
	public static final int TYPE_HEAP = 1;
	public static final int TYPE_DIRECT = 2;
	
	/**
	 * When true, writeBytes and load append a node instead of throwing once the chain is full, and
	 * capacity() and available(true) report Integer.MAX_VALUE.
	 */
	private boolean adaptive;
	/**
	 * count is the number of nodes, starting at 1 and raised only by extend; in this class only
	 * toString reads it.
	 */
	private int count, bufferType;
	/**
	 * current is the node where sequential reads, writes, loads and skips continue; first and last
	 * are the chain ends, and only extend moves last.
	 */
	private BufferNode<?> current, first, last;
	
	/**
	 * capacity sizes the first node only; in adaptive mode later nodes are added on demand.
	 */
	public static final Buffer allocate(int capacity, boolean adaptive, int bufferType) {
		return new Buffer(capacity, adaptive, bufferType);
	}
	
	public static final Buffer wrap(byte[] bytes, boolean adaptive, int bufferType) {
		return wrap(bytes, 0, bytes.length, adaptive, bufferType);
	}

	/**
	 * The buffer starts as a single node over the given range of bytes.
	 */
	public static final Buffer wrap(byte[] bytes, int offset, int length, boolean adaptive, int bufferType) {
		return new Buffer(bytes, offset, length, adaptive, bufferType);
	}
	
	Buffer(int capacity, boolean adaptive, int bufferType) {
		this.adaptive = adaptive;
		this.bufferType = bufferType;
		this.count = 1;
		this.current = (bufferType == TYPE_ARRAY) ? new ByteArrayNode(capacity) : new ByteBufferNode(capacity, bufferType == TYPE_DIRECT);
		this.first = this.last = this.current;
	}
	
	Buffer(byte[] bytes, int offset, int length, boolean adaptive, int bufferType) {
		this.adaptive = adaptive;
		this.bufferType = bufferType;
		this.count = 1;
		// Unlike the allocating constructor, no direct flag is passed here, so the ByteBufferNode
		// byte-array constructor alone decides the node kind for TYPE_HEAP and TYPE_DIRECT.
		this.current = (bufferType == TYPE_ARRAY) ? new ByteArrayNode(bytes, offset, length) : new ByteBufferNode(bytes, offset, length);
		this.first = this.last = this.current;
	}

	@Override
	public String toString() {
		// Renders the node count and each node in chain order, joined by " <-> ", with a * before
		// current; two nodes with the second one current give "[2]: {...} <-> *{...}".
		StringBuilder str = new StringBuilder("[").append(count).append("]: ");

		for(BufferNode<?> node = first; node != null; node = node.next) {
			if(node != first) str.append(" <-> ");
			if(node == current) str.append("*");
			str.append("{").append(node).append("}");
		}

		return str.toString();
	}
	
	/** for test **/
	public static void main(String[] args) {
		String encoding = "utf-8";
		Buffer buffer = Buffer.allocate(4, true, TYPE_DIRECT);

		byte[] bytes = new byte[5]; bytes[1] = 1; bytes[2] = 2; bytes[3] = 3; bytes[4] = 4;
		// Writing 5 bytes into the 4-byte first node fills it, then writeBytes calls extend(1),
		// which adds a node of max(1, 2 * 4) = 8 bytes for the fifth byte.
		buffer.writeBytes(bytes); System.out.println(buffer);
		buffer.writeInt(123); System.out.println(buffer);
		buffer.writeStringWithNTS("just for test", encoding); buffer.rewind(0); System.out.println(buffer);

		System.out.println(Arrays.toString(buffer.readBytes(bytes.length)));
		System.out.println(buffer.readInt());
		System.out.println(buffer.readStringWithNTS(encoding)); System.out.println(buffer);

		System.out.println(buffer.length());
		buffer.clear(5); System.out.println(buffer);
		System.out.println(buffer.length());
		System.out.println(buffer.offset(true));
		System.out.println(buffer.offset(false));
		
		buffer.clear(0); System.out.println(buffer);
		buffer.writeStringWithNTS("JUST FOR TEST...", encoding); System.out.println(buffer);
		buffer.rewind(0); System.out.println(buffer.readStringWithNTS(encoding));
		
		// Replaces the first 4 bytes, "JUST", with the 3 bytes of "jut", so everything after them
		// moves one byte toward the start.
		buffer.replace(0, 4, "jut".getBytes()); System.out.println(buffer);
		buffer.rewind(0); System.out.println(buffer.readStringWithNTS(encoding));
	}
	
	/**
	 * capacity = total capacity of whole nexted nodes
	 */
	public int capacity() {
		// In adaptive mode the size is not bounded by the existing nodes, so no sum is reported.
		if(adaptive) return Integer.MAX_VALUE;

		int capacity = 0;
		for(BufferNode<?> node = first; node != null; node = node.next)
			capacity += node.capacity();

		return capacity;
	}

	/**
	 * length = total length of whole nexted nodes
	 */
	public int length() {
		int length = 0;
		for(BufferNode<?> node = first; node != null; node = node.next)
			length += node.length(true);

		return length;
	}

	/**
	 * Clears this buffer from the "offset" position onward.
	 * note:
     * operation will destroy data from "offset" position
	 */
	public Buffer clear(int offset) {
		// locate maps offset by node capacities, so with nodes of 4 and 8 bytes, clear(5) clears
		// the second node from its byte 1 onward.
		BufferNode<?> node = locate(offset);
		node.clear(node.extra);
		
		// Making this node current lets the next sequential write continue from offset; replace
		// relies on this.
		current = node;
		// Later nodes are emptied but stay linked, so capacity and count do not shrink and later
		// writes refill them before extend is needed.
		for(node = node.next; node != null; node = node.next)
			 node.clear(0);
		
		return this;
	}

	/**
	 * Moves the read index to the "offset" position.
	 */
	public Buffer rewind(int offset) {
		BufferNode<?> node = locate(offset);
		// The node holding offset restarts reading at its in-node offset.
		node.rewind(node.extra);
		
		current = node;
		// Nodes before it are rewound to their write field and nodes after it to 0, so reading
		// continues in chain order from offset.
		for(node = first; node != current; node = node.next)
			 node.rewind(node.write);
		
		for(node = current.next; node != null; node = node.next)
			 node.rewind(0);
		
		return this;
	}

	/**
	 * returns the absolute readIndex or writeIndex
	 */
	public int offset(boolean forWrite) {
		// Converts current's in-node index to an absolute one by adding the capacities, not the
		// written lengths, of the nodes before it, matching locate; with nodes of 4 and 8 bytes
		// and index 3 in the second, the result is 7.
		int offset = current.offset(forWrite);
		
		for(BufferNode<?> node = first; node != current; node = node.next)
			offset += node.capacity();
		
		return offset;
	}

	/**
	 * returns Integer.MAX_VALUE for write if adaptive is true
	 */
	public int available(boolean forWrite) {
		if(!forWrite) {
			int available = 0;
			// Readable bytes are summed from current to the end of the chain, since readBytes
			// moves on through later nodes.
			for(BufferNode<?> node = current; node != null; node = node.next)
				 available += node.available(false);

			return available;
		} else {
			// Without adaptive mode only current's free space counts, although writeBytes can also
			// move into existing later nodes.
			return adaptive ? Integer.MAX_VALUE : current.available(true);
		}
	}

	/**
	 * move index for read or write, forward or backward
	 */
	public Buffer skip(int length, boolean forWrite, boolean forward) {
		// Each node moves as far as it can and returns the amount moved; the rest carries into the
		// next node going forward or the previous node going backward. A length of zero or less
		// does nothing, and running off either end of the chain throws.
		while(length > 0) {
			length -= current.skip(length, forWrite, forward);
			if(length == 0) break;
			
			current = forward ? current.next : current.prev;
			if(current == null) {
				throw new RuntimeException("index out of range");
			}
		}
		
		return this;
	}

	/**
	 * insert data at "offset" position
	 */
	public Buffer insert(int offset, byte[] bytes) {
		// A zero-length replace removes nothing, so the data after offset ends up after the
		// inserted bytes.
		return replace(offset, 0, bytes);
	}

	/**
	 * replace data from "offset" position
	 */
	public Buffer replace(int offset, int length, byte[] bytes) {
		// The total must be measured before rewind and clear change the nodes; the tail length is
		// total minus offset minus the replaced length, e.g. 17 - 0 - 4 = 13 when replacing 4
		// bytes at 0 of 17.
		int tlength = length();
		rewind(offset + length);
		// The tail is copied out first because clear destroys everything from offset onward.
		byte[] rewriteBytes = readBytes(tlength - offset - length);

		clear(offset);
		// clear left current at offset, so the new bytes and then the saved tail are written from
		// there; writing fewer bytes than length shifts the tail left, writing more shifts it
		// right.
		writeBytes(bytes);
		writeBytes(rewriteBytes);

		return this;
	}

	/**
	 * IO methods
	 */

	public int load(Object object, int len) throws IOException {
		return load(object, len, false);
	}

	/**
	 * Fills nodes from current onward with len bytes taken from object, which each node's load
	 * interprets. When bytes remain, the next node is used; adaptive mode appends a new one there
	 * and otherwise a RuntimeException is thrown. Returns the sum of the node loads.
	 */
	public int load(Object object, int len, boolean fully) throws IOException {
		int total = 0;
		
		while(len > 0) {
			int llen = current.load(object, len, fully);
			total += llen; len -= llen;
			if(len == 0) break;
			
			current = current.next;
			if(current == null) {
				if(adaptive) {
					// extend also makes the new node current, so the loop carries on into it.
					extend(len);
				} else {
					throw new RuntimeException("index out of range");
				}
			}
		}
		
		return total;
	}

	public int flush(Object object) throws IOException {
		return flush(object, false);
	}

	/**
	 * Writes every node from first to last to object, whatever current is, and returns the summed
	 * counts.
	 */
	public int flush(Object object, boolean fully) throws IOException {
		int total = 0;
		BufferNode<?> node = first;

		// A do-while is enough because first is never null.
		do {
			total += node.flush(object, fully);
			node = node.next;
		} while(node != null);

		// For byte-array nodes object is cast to OutputStream and flushed after all nodes are
		// written, so any other type there throws ClassCastException.
		if( bufferType == TYPE_ARRAY ) {
			((OutputStream)object).flush();
		}
		
		return total;
	}

	/**
	 * private methods<br>
	 * extend a new node into link if needed, and it's thread-unsafe
	 */
	private void extend(int capacity) {
		// The new node is twice the size of the last one, or the requested size if larger: with a
		// last node of 4, a request of 1 gives 8 and a request of 20 gives 20.
		int maybe = 2 * last.capacity();
		capacity = (capacity > maybe) ? capacity : maybe;
		
		// The new node uses the buffer's own node type and becomes both current and last.
		current = (bufferType == TYPE_ARRAY) ? new ByteArrayNode(capacity) : new ByteBufferNode(capacity, bufferType == TYPE_DIRECT);
		current.prev = last;
		last.next = current;
		last = current;

		count ++;
	}

	/**
	 * locate node by index and returns the node with an 'extra' offset, and it's thread-unsafe
	 */
	private BufferNode<?> locate(int offset) {
		BufferNode<?> node = first;

		while(node != null) {
			// Subtracts node capacities until the remainder falls inside a node; with nodes of 4
			// and 8 bytes, offset 5 gives the second node with extra 1, and offset 12 or more
			// throws.
			int skip = node.capacity();

			if(offset < skip) {
				break;
			} else {
				offset -= skip;
			}

			node = node.next;
		}

		if(node == null) {
			throw new RuntimeException("index out of range");
		} else {
			// The in-node offset travels back through the node's extra field, so callers read it
			// before another locate on that node can overwrite it.
			node.extra = offset;
			return node;
		}
	}

	/**
	 * Write methods
	 */

	public int writeByte(byte b) {
		// Each typed write uses the node's own write when current has room for the whole value;
		// otherwise ByteUtil turns the value into bytes and writeBytes splits them across nodes,
		// extending in adaptive mode.
		if(current.available(true) >= 1) {
			return current.writeByte(b);
		} else {
			return writeBytes(ByteUtil.fromByte(b));
		}
	}

	public int writeShort(short s) {
		if(current.available(true) >= 2) {
			return current.writeShort(s);
		} else {
			return writeBytes(ByteUtil.fromShort(s));
		}
	}

	public int writeInt(int i) {
		if(current.available(true) >= 4) {
			return current.writeInt(i);
		} else {
			return writeBytes(ByteUtil.fromInt(i));
		}
	}

	public int writeUB1(int i) {
		if(current.available(true) >= 1) {
			return current.writeUB1(i);
		} else {
			return writeBytes(ByteUtil.fromUB1(i));
		}
	}

	public int writeUB2(int i) {
		if(current.available(true) >= 2) {
			return current.writeUB2(i);
		} else {
			return writeBytes(ByteUtil.fromUB2(i));
		}
	}

	public int writeUB3(int i) {
		// Three-byte values always take the byte path.
		return writeBytes(ByteUtil.fromUB3(i));
	}

	public int writeUB4(long l) {
		if(current.available(true) >= 4) {
			return current.writeUB4(l);
		} else {
			return writeBytes(ByteUtil.fromUB4(l));
		}
	}

	public int writeLong(long l) {
		if(current.available(true) >= 8) {
			return current.writeLong(l);
		} else {
			return writeBytes(ByteUtil.fromLong(l));
		}
	}

	public int writeFloat(float f) {
		if(current.available(true) >= 4) {
			return current.writeFloat(f);
		} else {
			return writeBytes(ByteUtil.fromFloat(f));
		}
	}

	public int writeDouble(double d) {
		if(current.available(true) >= 8) {
			return current.writeDouble(d);
		} else {
			return writeBytes(ByteUtil.fromDouble(d));
		}
	}

	public int writeBytes(byte[] bytes) {
		return writeBytes(bytes, 0, bytes.length);
	}
	
	public int writeBytes(byte[] bytes, int offset, int len) {
		int orgLen = len;
		
		// Each pass writes as much as current's free space allows and then advances, reusing
		// existing later nodes before extending; writing 5 bytes with 4 free puts 4 in current and
		// 1 in the next node. Returns the requested length, so a length of 0 returns 0 without
		// touching any node.
		while(len > 0) {
			int available = current.available(true);
			int wlen = current.writeBytes(bytes, offset, available < len ? available : len);
			len -= wlen;
			if(len <= 0) break;
			
			current = current.next;
			if(current == null) {
				if(adaptive) {
					extend(len);
				} else {
					throw new RuntimeException("index out of range");
				}
			}
			
			// The source offset advances only once a move to the next node has succeeded.
			offset += wlen;
		}
		
		return orgLen;
	}

	public int writeBytesWithLength(byte[] bytes) {
		return writeBytesWithLength(bytes, 0, bytes.length);
	}

	public int writeBytesWithLength(byte[] bytes, int offset, int len) {
		// A 4-byte int length prefix is written before the payload, and the result sums both
		// counts.
		return writeInt(len) + writeBytes(bytes, offset, len);
	}

	public int writeBytesWithLength1(byte[] bytes) {
		return writeBytesWithLength1(bytes, 0, bytes.length);
	}

	public int writeBytesWithLength1(byte[] bytes, int offset, int len) {
		// The Length1, Length2 and Length3 variants use a 1-, 2- or 3-byte unsigned prefix through
		// writeUB1, writeUB2 and writeUB3.
		return writeUB1(len) + writeBytes(bytes, offset, len);
	}

	public int writeBytesWithLength2(byte[] bytes) {
		return writeBytesWithLength2(bytes, 0, bytes.length);
	}

	public int writeBytesWithLength2(byte[] bytes, int offset, int len) {
		return writeUB2(len) + writeBytes(bytes, offset, len);
	}

	public int writeBytesWithLength3(byte[] bytes) {
		return writeBytesWithLength3(bytes, 0, bytes.length);
	}

	public int writeBytesWithLength3(byte[] bytes, int offset, int len) {
		return writeUB3(len) + writeBytes(bytes, offset, len);
	}

	public int writeBytesWithNTS(byte[] bytes, int offset, int len) {
		// The payload is followed by one zero byte; a zero inside the payload would end the value
		// early when read back with readBytesWithNTS or getBytesWithNTS.
		return writeBytes(bytes, offset, len) + writeByte((byte)0);
	}

	public int writeStringWithLength(String str, String encoding) {
		// Strings are encoded with ByteUtil.fromString and then written as bytes with the same
		// framing.
		byte[] bytes = ByteUtil.fromString(str, encoding);
		return writeBytesWithLength(bytes, 0, bytes.length);
	}

	public int writeStringWithLength1(String str, String encoding) {
		byte[] bytes = ByteUtil.fromString(str, encoding);
		return writeBytesWithLength1(bytes, 0, bytes.length);
	}

	public int writeStringWithLength2(String str, String encoding) {
		byte[] bytes = ByteUtil.fromString(str, encoding);
		return writeBytesWithLength2(bytes, 0, bytes.length);
	}

	public int writeStringWithLength3(String str, String encoding) {
		byte[] bytes = ByteUtil.fromString(str, encoding);
		return writeBytesWithLength3(bytes, 0, bytes.length);
	}

	public int writeStringWithNTS(String str, String encoding) {
		byte[] bytes = ByteUtil.fromString(str, encoding);
		return writeBytesWithNTS(bytes, 0, bytes.length);
	}

	/**
	 * Read methods
	 */

	public byte readByte() {
		// Reads mirror the writes: a direct node read when current holds enough readable bytes,
		// otherwise readBytes collects them across nodes and ByteUtil decodes them.
		if(current.available(false) >= 1) {
			return current.readByte();
		} else {
			return ByteUtil.toByte(readBytes(1));
		}
	}

	public short readShort() {
		if(current.available(false) >= 2) {
			return current.readShort();
		} else {
			return ByteUtil.toShort(readBytes(2));
		}
	}

	public int readInt() {
		if(current.available(false) >= 4) {
			return current.readInt();
		} else {
			return ByteUtil.toInt(readBytes(4));
		}
	}

	public long readLong() {
		if(current.available(false) >= 8) {
			return current.readLong();
		} else {
			return ByteUtil.toLong(readBytes(8));
		}
	}

	public float readFloat() {
		if(current.available(false) >= 4) {
			return current.readFloat();
		} else {
			return ByteUtil.toFloat(readBytes(4));
		}
	}

	public double readDouble() {
		if(current.available(false) >= 8) {
			return current.readDouble();
		} else {
			return ByteUtil.toDouble(readBytes(8));
		}
	}
	
	public int readUB1() {
		if(current.available(false) >= 1) {
			return current.readUB1();
		} else {
			return ByteUtil.toUB1(readBytes(1));
		}
	}

	public int readUB2() {
		if(current.available(false) >= 2) {
			return current.readUB2();
		} else {
			return ByteUtil.toUB2(readBytes(2));
		}
	}

	public int readUB3() {
		// Three-byte values are always read through the byte path.
		return ByteUtil.toUB3(readBytes(3));
	}

	public long readUB4() {
		if(current.available(false) >= 4) {
			return current.readUB4();
		} else {
			return ByteUtil.toUB4(readBytes(4));
		}
	}

	public byte[] readBytes(int len) {
		return readBytes(new byte[len], 0, len);
	}

	public byte[] readBytes(byte[] bytes, int offset, int len) {
		// Copies as much as current can give in each pass and moves to the next node until len
		// bytes are in place. Reading never extends, so running out of nodes throws. Returns the
		// array passed in.
		while(len > 0) {
			int available = current.available(false);
			int rlen = current.readBytes(bytes, offset, available < len ? available : len);
			len -= rlen;
			if(len <= 0) break;

			current = current.next;
			if(current == null) {
				throw new RuntimeException("index out of range");
			}

			offset += rlen;
		}

		return bytes;
	}

	public byte[] readBytesWithLength() {
		// The int prefix read first sets the payload length; a negative prefix makes the array
		// allocation fail with NegativeArraySizeException.
		return readBytes(readInt());
	}

	public byte[] readBytesWithLength1() {
		return readBytes(readUB1());
	}

	public byte[] readBytesWithLength2() {
		return readBytes(readUB2());
	}

	public byte[] readBytesWithLength3() {
		return readBytes(readUB3());
	}

	/**
	 * Without a zero byte before the end of the chain, readByte eventually throws out of range.
	 */
	public byte[] readBytesWithNTS() {
		int len = 0;

		// len counts the terminator too. For "ab\0" it reaches 3, the read index steps back 3, 2
		// bytes are returned and the terminator is read past.
		do {
			len ++;
		} while(readByte() != 0);
		
		// The step back can cross into earlier nodes through skip's backward movement.
		skip(len, false, false);
		byte[] bytes = readBytes(len - 1);
		readByte();
		return bytes;
	}

	public String readString(int len, String encoding) {
		// Decodes exactly len bytes with the given encoding.
		return ByteUtil.toString(readBytes(len), encoding);
	}

	public String readStringWithLength(String encoding) {
		return ByteUtil.toString(readBytesWithLength(), encoding);
	}

	public String readStringWithLength1(String encoding) {
		return ByteUtil.toString(readBytesWithLength1(), encoding);
	}

	public String readStringWithLength2(String encoding) {
		return ByteUtil.toString(readBytesWithLength2(), encoding);
	}

	public String readStringWithLength3(String encoding) {
		return ByteUtil.toString(readBytesWithLength3(), encoding);
	}

	public String readStringWithNTS(String encoding) {
		return ByteUtil.toString(readBytesWithNTS(), encoding);
	}

	/**
	 * Set methods
	 */

	public int setByte(int offset, byte b) {
		// Set methods write at an absolute offset and leave current unchanged. The room check uses
		// capacity rather than written length, so with a 4-byte node and offset 2, setInt puts 2
		// bytes in that node and 2 in the next.
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 1) {
			return node.setByte(node.extra, b);
		} else {
			return setBytes(node, ByteUtil.fromByte(b));
		}
	}

	public int setShort(int offset, short s) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 2) {
			return node.setShort(node.extra, s);
		} else {
			return setBytes(node, ByteUtil.fromShort(s));
		}
	}

	public int setInt(int offset, int i) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.setInt(node.extra, i);
		} else {
			return setBytes(node, ByteUtil.fromInt(i));
		}
	}

	public int setLong(int offset, long l) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 8) {
			return node.setLong(node.extra, l);
		} else {
			return setBytes(node, ByteUtil.fromLong(l));
		}
	}

	public int setFloat(int offset, float f) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.setFloat(node.extra, f);
		} else {
			return setBytes(node, ByteUtil.fromFloat(f));
		}
	}

	public int setDouble(int offset, double d) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 8) {
			return node.setDouble(node.extra, d);
		} else {
			return setBytes(node, ByteUtil.fromDouble(d));
		}
	}

	public int setUB1(int offset, int i) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 1) {
			return node.setUB1(node.extra, i);
		} else {
			return setBytes(node, ByteUtil.fromUB1(i));
		}
	}

	public int setUB2(int offset, int i) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 2) {
			return node.setUB2(node.extra, i);
		} else {
			return setBytes(node, ByteUtil.fromUB2(i));
		}
	}

	public int setUB3(int offset, int i) {
		// Three-byte values always go through setBytes.
		BufferNode<?> node = locate(offset);
		return setBytes(node, ByteUtil.fromUB3(i));
	}

	public int setUB4(int offset, long l) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.setUB4(node.extra, l);
		} else {
			return setBytes(node, ByteUtil.fromUB4(l));
		}
	}

	public int setBytes(int offset, byte[] srcBytes) {
		return setBytes(locate(offset), srcBytes);
	}

	public int setBytes(int offset, byte[] srcBytes, int srcOffset, int len) {
		return setBytes(locate(offset), srcBytes, srcOffset, len);
	}

	private int setBytes(BufferNode<?> node, byte[] srcBytes) {
		return setBytes(node, srcBytes, 0, srcBytes.length);
	}

	private int setBytes(BufferNode<?> node, byte[] srcBytes, int srcOffset, int len) {
		// Starts at the in-node offset locate left in extra, writes as much as fits, then
		// continues at 0 in each next node. It never extends, so running past the last node
		// throws. Returns the requested length.
		int offset = node.extra, orgLen = len;
		
		while(len > 0) {
			int available = node.capacity - offset;
			int slen = node.setBytes(offset, srcBytes, srcOffset, available < len ? available : len);
			len -= slen;
			if(len <= 0) break;
			
			node = node.next;
			if(node == null) {
				throw new RuntimeException("index out of range");
			}
			
			offset = 0;
			srcOffset += slen;
		}
		
		return orgLen;
	}

	public int setBytesWithLength(int offset, byte[] srcBytes) {
		return setBytesWithLength(offset, srcBytes, 0, srcBytes.length);
	}

	public int setBytesWithLength(int offset, byte[] srcBytes, int srcOffset, int len) {
		// The length prefix goes at offset and the payload right after it, at offset + 4; the 1-,
		// 2- and 3-byte variants use offset + 1, + 2 and + 3.
		return setInt(offset, len) + setBytes(offset + 4, srcBytes, srcOffset, len);
	}

	public int setBytesWithLength1(int offset, byte[] srcBytes) {
		return setBytesWithLength1(offset, srcBytes, 0, srcBytes.length);
	}

	public int setBytesWithLength1(int offset, byte[] srcBytes, int srcOffset, int len) {
		return setUB1(offset, len) + setBytes(offset + 1, srcBytes, srcOffset, len);
	}

	public int setBytesWithLength2(int offset, byte[] srcBytes) {
		return setBytesWithLength2(offset, srcBytes, 0, srcBytes.length);
	}

	public int setBytesWithLength2(int offset, byte[] srcBytes, int srcOffset, int len) {
		return setUB2(offset, len) + setBytes(offset + 2, srcBytes, srcOffset, len);
	}

	public int setBytesWithLength3(int offset, byte[] srcBytes) {
		return setBytesWithLength3(offset, srcBytes, 0, srcBytes.length);
	}

	public int setBytesWithLength3(int offset, byte[] srcBytes, int srcOffset, int len) {
		return setUB3(offset, len) + setBytes(offset + 3, srcBytes, srcOffset, len);
	}

	public int setBytesWithNTS(int offset, byte[] srcBytes) {
		// The zero byte goes right after the payload, at offset plus the payload length.
		return setBytes(offset, srcBytes, 0, srcBytes.length) + setByte(offset + srcBytes.length, (byte)0);
	}

	public int setStringWithLength(int offset, String str, String encoding) {
		// Strings are encoded with ByteUtil.fromString before framing.
		byte[] srcBytes = ByteUtil.fromString(str, encoding);
		return setBytesWithLength(offset, srcBytes, 0, srcBytes.length);
	}

	public int setStringWithLength1(int offset, String str, String encoding) {
		byte[] srcBytes = ByteUtil.fromString(str, encoding);
		return setBytesWithLength1(offset, srcBytes, 0, srcBytes.length);
	}

	public int setStringWithLength2(int offset, String str, String encoding) {
		byte[] srcBytes = ByteUtil.fromString(str, encoding);
		return setBytesWithLength2(offset, srcBytes, 0, srcBytes.length);
	}

	public int setStringWithLength3(int offset, String str, String encoding) {
		byte[] srcBytes = ByteUtil.fromString(str, encoding);
		return setBytesWithLength3(offset, srcBytes, 0, srcBytes.length);
	}

	public int setStringWithNTS(int offset, String str, String encoding) {
		byte[] srcBytes = ByteUtil.fromString(str, encoding);
		return setBytesWithNTS(offset, srcBytes);
	}

	/**
	 * Get methods
	 */
	public byte getByte(int offset) {
		// Get methods mirror the set methods. They use a direct node read when the located node's
		// capacity allows, otherwise they gather bytes across nodes and ByteUtil decodes them.
		// current is not moved.
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 1) {
			return node.getByte(node.extra);
		} else {
			return ByteUtil.toByte(getBytes(node, 1));
		}
	}

	public short getShort(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 2) {
			return node.getShort(node.extra);
		} else {
			return ByteUtil.toShort(getBytes(node, 2));
		}
	}

	public int getInt(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.getInt(node.extra);
		} else {
			return ByteUtil.toInt(getBytes(node, 4));
		}
	}

	public long getLong(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 8) {
			return node.getLong(node.extra);
		} else {
			return ByteUtil.toLong(getBytes(node, 8));
		}
	}

	public float getFloat(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.getFloat(node.extra);
		} else {
			return ByteUtil.toFloat(getBytes(node, 4));
		}
	}

	public double getDouble(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 8) {
			return node.getDouble(node.extra);
		} else {
			return ByteUtil.toDouble(getBytes(node, 8));
		}
	}

	public int getUB1(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 1) {
			return node.getUB1(node.extra);
		} else {
			return ByteUtil.toUB1(getBytes(node, 1));
		}
	}

	public int getUB2(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 2) {
			return node.getUB2(node.extra);
		} else {
			return ByteUtil.toUB2(getBytes(node, 2));
		}
	}

	public int getUB3(int offset) {
		BufferNode<?> node = locate(offset);
		// Three-byte values always go through the byte path.
		return ByteUtil.toUB3(getBytes(node, 3));
	}

	public long getUB4(int offset) {
		BufferNode<?> node = locate(offset);

		if(node.capacity() - node.extra >= 4) {
			return node.getUB4(node.extra);
		} else {
			return ByteUtil.toUB4(getBytes(node, 4));
		}
	}

	public byte[] getBytes(int offset, int len) {
		return getBytes(locate(offset), len);
	}

	public byte[] getBytes(int offset, byte[] destBytes) {
		return getBytes(locate(offset), destBytes);
	}
	
	public byte[] getBytes(int offset, byte[] destBytes, int destOffset, int len) {
		return getBytes(locate(offset), destBytes, destOffset, len);
	}
	
	private byte[] getBytes(BufferNode<?> node, int len) {
		return getBytes(node, new byte[len], 0, len);
	}

	private byte[] getBytes(BufferNode<?> node, byte[] destBytes) {
		return getBytes(node, destBytes, 0, destBytes.length);
	}

	private byte[] getBytes(BufferNode<?> node, byte[] destBytes, int destOffset, int len) {
		// Copies up to the end of each node's capacity, then continues at 0 in the next node.
		// Running past the last node throws. Returns the destination array.
		int offset = node.extra;
		
		while(len > 0) {
			int available = node.capacity - offset;
			int glen = node.getBytes(offset, destBytes, destOffset, available < len ? available : len);
			len -= glen;
			if(len <= 0) break;
			
			node = node.next;
			if(node == null) {
				throw new RuntimeException("index out of range");
			}
			
			offset = 0;
			destOffset += glen;
		}
		
		return destBytes;
	}

	public byte[] getBytesWithLength(int offset) {
		// The prefix at offset gives the payload length, and the payload starts right after it.
		return getBytes(offset + 4, getInt(offset));
	}

	public byte[] getBytesWithLength1(int offset) {
		return getBytes(offset + 1, getUB1(offset));
	}

	public byte[] getBytesWithLength2(int offset) {
		return getBytes(offset + 2, getUB2(offset));
	}

	public byte[] getBytesWithLength3(int offset) {
		return getBytes(offset + 3, getUB3(offset));
	}

	public byte[] getBytesWithNTS(int offset) {
		int len = 0;
		int orgOffset = offset;

		// Scans forward with getByte until a zero byte, and len counts only the bytes before it:
		// "ab\0" at offset 10 reads offsets 10 to 12 and returns getBytes(10, 2). A scan that
		// passes the total capacity throws from locate.
		while(getByte(offset++) != 0) {
			len ++;
		}

		return getBytes(orgOffset, len);
	}

	public String getStringWithLength(int offset, String encoding) {
		byte[] bytes = getBytesWithLength(offset);
		return ByteUtil.toString(bytes, encoding);
	}

	public String getStringWithLength1(int offset, String encoding) {
		byte[] bytes = getBytesWithLength1(offset);
		return ByteUtil.toString(bytes, encoding);
	}

	public String getStringWithLength2(int offset, String encoding) {
		byte[] bytes = getBytesWithLength2(offset);
		return ByteUtil.toString(bytes, encoding);
	}

	public String getStringWithLength3(int offset, String encoding) {
		byte[] bytes = getBytesWithLength3(offset);
		return ByteUtil.toString(bytes, encoding);
	}

	public String getStringWithNTS(int offset, String encoding) {
		byte[] bytes = getBytesWithNTS(offset);
		return ByteUtil.toString(bytes, encoding);
	}
}

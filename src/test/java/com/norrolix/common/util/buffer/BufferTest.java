package com.norrolix.common.util.buffer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BufferTest {

	@Test
	void theValueAfterATerminatedStringReadsBack() {
		Buffer buffer = Buffer.allocate(64, true, Buffer.TYPE_ARRAY);
		buffer.writeStringWithNTS("ab", "utf-8");
		buffer.writeInt(7);
		buffer.rewind(0);

		assertEquals("ab", buffer.readStringWithNTS("utf-8"));
		assertEquals(7, buffer.readInt());
	}
}

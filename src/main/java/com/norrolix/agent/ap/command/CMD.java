package com.norrolix.agent.ap.command;

import com.norrolix.agent.share.DMAgentError;
import com.norrolix.agent.util.Buffer;
import com.norrolix.agent.util.ByteUtil;

public class CMD {
	public static final int VERSION = 28673;

	public static final int TYPE_NULL = -1;
	public static final int TYPE_CEXE = 0;
	public static final int TYPE_JEXE = 1;

	public static final String[] CHARSETS = new String[]{
			"GB18030", "UTF-8", "EUC_KR"
	};
	public static final byte CHARSET_GBK = 0;
	public static final byte CHARSET_UTF = 1;
	public static final byte CHARSET_KR = 2;

	public static final int NULL_YES = 0;
	public static final int NULL_NO = 1;

	/* 字符 */
	public static final int DT_CHAR = 0;
	public static final int DT_VARCHAR2 = 1;
	public static final int DT_VARCHAR = 2;
	/* 二进制 */
	public static final int DT_BIT = 3;
	public static final int DT_VARBIT = 4;
	/* 数值 */
	public static final int DT_TINYINT = 5;
	public static final int DT_SMALLINT = 6;
	public static final int DT_INT = 7;
	public static final int DT_INT64 = 8;
	public static final int DT_XDEC = 9;
	public static final int DT_FLOAT = 10;
	public static final int DT_DOUBLE = 11;
	/* 大对象 */
	public static final int DT_BLOB = 12;
	/* 布尔 */
	public static final int DT_BOOLEAN = 13;
	/* 日期 */
	public static final int DT_DATE = 14;
	public static final int DT_TIME = 15;
	public static final int DT_DATETIME = 16;
	/* 字节数组 */
	public static final int DT_BINARY = 17;
	public static final int DT_VARBINARY = 18;
	/* 字符串对象 */
	public static final int DT_TEXT = 19;
	/* 时间间隔及带时区日期 */
	public static final int DT_INTERVAL_YM = 20;
	public static final int DT_INTERVAL_DT = 21;
	public static final int DT_TIME_TZ = 22;
	public static final int DT_DATETIME_TZ = 23;

	public static final int DT_XDEC_INT32 = 24;
	public static final int DT_XDEC_INT64 = 25;

	public static final short OT_IN = 0;
	public static final short OT_OUT = 1;
	public static final short OT_INOUT = 2;

	public static class Msg {
		public int version = VERSION;
		public byte charset = CHARSET_GBK;

		public final void encode(Buffer buffer) {
			beforeEncode(buffer);
			try {
				doEncode(buffer);
			} finally {
				afterEncode(buffer);
			}
		}

		protected void beforeEncode(Buffer buffer) { }
		protected void doEncode(Buffer buffer) { }
		protected void afterEncode(Buffer buffer) { }

		public final void decode(Buffer buffer) {
			beforeDecode(buffer);
			try {
				doDecode(buffer);
			} finally {
				afterDecode(buffer);
			}
		}

		protected void beforeDecode(Buffer buffer) { }
		protected void doDecode(Buffer buffer) { }
		protected void afterDecode(Buffer buffer) { }

		public byte calcCRC(Buffer buffer) { return 0; }
		public boolean checkCRC(Buffer buffer) { return true; }

		public String getEncoding() { return CHARSETS[charset]; }
	}

	public static class Req extends Msg {
		public static final int OFFSET_VER = 0;
		public static final int OFFSET_LEN = 4;
		public static final int OFFSET_TYPE = 8;
		public static final int OFFSET_CHARSET = 20;
		public static final short HEAD_LEN = 64;

		public int type;

		public Req(int type) {
			this.type = type;
		}

		@Override
		protected void beforeEncode(Buffer buffer) {
			buffer.clear();
			buffer.fill(HEAD_LEN);
		}

		// encode head data
		@Override
		protected void afterEncode(Buffer buffer) {
			buffer.setInt(OFFSET_VER, version);
			buffer.setInt(OFFSET_LEN, buffer.length()-HEAD_LEN);
			buffer.setInt(OFFSET_TYPE, type);
			buffer.setByte(OFFSET_CHARSET, charset);
			calcCRC(buffer);
		}

		@Override
		protected void beforeDecode(Buffer buffer) {
			buffer.flip();
			checkCRC(buffer);
			version = buffer.getInt(OFFSET_VER);
			type = buffer.getInt(OFFSET_TYPE);
			charset = buffer.getByte(OFFSET_CHARSET);
			buffer.skip(HEAD_LEN);
		}

		@Override
		protected void doDecode(Buffer buffer) {

		}

		@Override
		protected void afterDecode(Buffer buffer) {

		}

		public static int decodeType(byte[] head) {
			return ByteUtil.getInt(head, OFFSET_TYPE);
		}

		public static int decodeType(Buffer buffer) {
			return buffer.getInt(OFFSET_TYPE);
		}

		public static int decodeLength(byte[] head) {
			return ByteUtil.getInt(head, OFFSET_LEN);
		}

		public static int decodeLength(Buffer buffer) {
			return buffer.getInt(OFFSET_LEN);
		}
	}

	public static class Rsp extends Msg {
		public static final int OFFSET_VER = 0;
		public static final int OFFSET_LEN = 4;
		public static final int OFFSET_EC = 8;
		public static final int OFFSET_CHARSET = 20;
		public static final short HEAD_LEN = 64;

		public DMAgentError error;

		public Rsp(Req req) {
			charset = req.charset;
		}

		@Override
		protected void beforeEncode(Buffer buffer) {
			buffer.clear();
			buffer.fill(HEAD_LEN);
		}

		@Override
		protected void doEncode(Buffer buffer) {
			if (error != null) {
				buffer.writeInt(error.errCode);
				buffer.writeStringWithLength(error.desc, getEncoding());
			}

		}

		@Override
		protected void afterEncode(Buffer buffer) {
			buffer.setInt(OFFSET_VER, version);
			buffer.setInt(OFFSET_LEN, buffer.length()-HEAD_LEN);
			buffer.setInt(OFFSET_EC, error == null ? 0 : error.errCode);
			buffer.setByte(OFFSET_CHARSET, charset);
			calcCRC(buffer);
		}

		@Override
		protected void beforeDecode(Buffer buffer) {
			buffer.flip();
			checkCRC(buffer);

			version = buffer.getInt(OFFSET_VER);
			if (buffer.getInt(OFFSET_EC) != 0) {
				error = new DMAgentError();
			}
			charset = buffer.getByte(OFFSET_CHARSET);
			buffer.skip(HEAD_LEN);
		}

		@Override
		protected void doDecode(Buffer buffer) {
			if (error != null) {
				error.errCode = buffer.readInt();
				error.desc = buffer.readStringWithLength(getEncoding());
			}
		}

		@Override
		protected void afterDecode(Buffer buffer) {

		}

		public static int decodeLength(byte[] head) {
			return ByteUtil.getInt(head, OFFSET_LEN);
		}

		public static int decodeLength(Buffer buffer) {
			return buffer.getInt(OFFSET_LEN);
		}
	}

	public abstract static class Processor<REQ_T extends Req, RSP_T extends Rsp> {
		public REQ_T req;
		public RSP_T rsp;

		public abstract void process() throws Exception;
	}
}

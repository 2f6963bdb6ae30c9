/*
 * Defines the framing shared by agent commands: protocol codes for version, command type, charset,
 * nullability, data types and argument direction, plus message classes that split each buffer into
 * a fixed 64-byte header and a body. Msg.encode and Msg.decode run a before, do and after hook in
 * that order, with the after hook in finally. Req and Rsp write a zeroed header first, let
 * subclasses append the body, then fill version, body length, type or error code and charset at
 * fixed offsets; decoding reads those fields and moves the buffer to the body before doDecode.
 * Processor holds a decoded request and its response for a command that fills the response in
 * process.
 */
package com.norrolix.agent.plugin.ap.command;

import com.norrolix.agent.AgentException;
import com.norrolix.common.util.ByteUtil;
import com.norrolix.common.util.buffer.Buffer;

public class CMD {

    public static final int VERSION = 28673;

    public static final int TYPE_NULL = -1;
    public static final int TYPE_CEXE = 0;
    public static final int TYPE_JEXE = 1;

    /**
     * Indexed by the charset byte: CHARSET_GBK 0 selects "GB18030", CHARSET_UTF 1 "UTF-8" and
     * CHARSET_KR 2 "EUC_KR".
     */
    public final static String[] CHARSETS = new String[]{ "GB18030" , "UTF-8" , "EUC_KR" };

    public static final byte CHARSET_GBK = 0;
    public static final byte CHARSET_UTF = 1;
    public static final byte CHARSET_KR = 2;

    public static final int NULL_YES = 0;
    public static final int NULL_NO = 1;

    public static final int DT_CHAR = 0;
    public static final int DT_VARCHAR2 = 1;
    public static final int DT_VARCHAR = 2;
    public static final int DT_BIT = 3;
    public static final int DT_VARBIT = 4;
    public static final int DT_TINYINT = 5;
    public static final int DT_SMALLINT = 6;
    public static final int DT_INT = 7;
    public static final int DT_INT64 = 8;
    public static final int DT_XDEC = 9;
    public static final int DT_FLOAT = 10;
    public static final int DT_DOUBLE = 11;
    public static final int DT_BLOB = 12;
    public static final int DT_BOOLEAN = 13;
    public static final int DT_DATE = 14;
    public static final int DT_TIME = 15;
    public static final int DT_DATETIME = 16;
    public static final int DT_BINARY = 17;
    public static final int DT_VARBINARY = 18;
    public static final int DT_TEXT = 19;
    public static final int DT_INTERVAL_YM = 20;
    public static final int DT_INTERVAL_DT = 21;
    public static final int DT_TIME_TZ = 22;
    public static final int DT_DATETIME_TZ = 23;
    public static final int DT_XDEC_INT32 = 24;
    public static final int DT_XDEC_INT64 = 25;
    public static final int DT_VOID = 116;

    /**
     * Argument direction codes; JEXE.Rsp sends back only arguments whose code differs from OT_IN.
     */
    public static final short OT_IN = 0;
    public static final short OT_OUT = 1;
    public static final short OT_INOUT = 2;

    public static class Msg {

        public int version = VERSION;
        public byte charset = CMD.CHARSET_GBK;

        /**
         * Final so every message follows the same order; afterEncode sits in finally, so it still
         * runs when doEncode throws, and the exception then propagates.
         */
        public final void encode( Buffer buffer ) {
            beforeEncode( buffer );
            try {
                doEncode( buffer );
            } finally {
                afterEncode( buffer );
            }
        }

        protected void beforeEncode( Buffer buffer ) {
        }

        protected void doEncode( Buffer buffer ) {
        }

        protected void afterEncode( Buffer buffer ) {
        }

        public final void decode( Buffer buffer ) {
            beforeDecode( buffer );
            try {
                doDecode( buffer );
            } finally {
                afterDecode( buffer );
            }
        }

        protected void beforeDecode( Buffer buffer ) {
        }

        protected void doDecode( Buffer buffer ) {
        }

        protected void afterDecode( Buffer buffer ) {
        }

        public byte calcCRC( Buffer buffer ) {
            byte crc = 0x00;
            return crc;
        }

        public boolean checkCRC( Buffer buffer ) {
            return true;
        }

        /**
         * Looks CHARSETS up by the charset byte, so a value outside 0 to 2, as from a damaged
         * header, throws ArrayIndexOutOfBoundsException.
         */
        public String getEncoding() {
            return CHARSETS[charset];
        }

    }

    public static class Req extends Msg {

        /**
         * Header layout: version int at 0, body length int at 4, type int at 8, charset byte at 20
         * (8 + 12); the rest of the 64 bytes stays zero.
         */
        public static final int OFFSET_VER = 0;
        public static final int OFFSET_LEN = OFFSET_VER + 4;
        public static final int OFFSET_TYPE = OFFSET_LEN + 4;
        public static final int OFFSET_CHARSET = OFFSET_TYPE + 12;
        public static final short HEAD_LEN = 64;

        private static final byte[] ZERO_BYTES = new byte[HEAD_LEN];
        public int type;

        public Req( int type ) {
            this.type = type;
        }

        /**
         * Every encode starts with HEAD_LEN zero bytes so the body written by doEncode lands after
         * the header and unused header bytes are zero.
         */
        @Override
        protected void beforeEncode( Buffer buffer ) {
            buffer.clear( 0 );
            buffer.writeBytes( ZERO_BYTES );
        }

        @Override
        protected void afterEncode( Buffer buffer ) {
            buffer.setInt( OFFSET_VER , this.version );
            // The length excludes the header, e.g. a 94-byte buffer records 30; it is set here
            // because the body is complete only after doEncode.
            buffer.setInt( OFFSET_LEN , buffer.length() - HEAD_LEN );
            buffer.setInt( OFFSET_TYPE , this.type );
            buffer.setByte( OFFSET_CHARSET , this.charset );
            calcCRC( buffer );
        }

        @Override
        protected void beforeDecode( Buffer buffer ) {
            checkCRC( buffer );
            // Moves the buffer to HEAD_LEN only when a body follows, so doDecode starts at the
            // first body byte; the header fields below are read at fixed offsets.
            if( buffer.length() > HEAD_LEN ) {
                buffer.rewind( HEAD_LEN );
            }
            this.version = buffer.getInt( OFFSET_VER );
            this.type = buffer.getInt( OFFSET_TYPE );
            this.charset = buffer.getByte( OFFSET_CHARSET );
        }

        @Override
        protected void doDecode( Buffer buffer ) {
        }

        @Override
        protected void afterDecode( Buffer buffer ) {
        }

        /**
         * Reads the type straight from a raw header without building a message, so a receiver can
         * pick the command class first, e.g. TYPE_JEXE 1 for JEXE.
         */
        public static int decodeType( byte[] head ) {
            return ByteUtil.getInt( head , OFFSET_TYPE );
        }

        public static int decodeType( Buffer buffer ) {
            return buffer.getInt( OFFSET_TYPE );
        }

        /**
         * Gives the body length stored at OFFSET_LEN, telling a reader how many bytes follow the
         * 64-byte header.
         */
        public static int decodeLength( byte[] head ) {
            return ByteUtil.getInt( head , OFFSET_LEN );
        }

        public static int decodeLength( Buffer buffer ) {
            return buffer.getInt( OFFSET_LEN );
        }

    }

    public static class Rsp extends Msg {

        /**
         * Same layout as Req, except that the int at 8 holds the error code, 0 meaning success.
         */
        public static final int OFFSET_VER = 0;
        public static final int OFFSET_LEN = OFFSET_VER + 4;
        public static final int OFFSET_EC = OFFSET_LEN + 4;
        public static final int OFFSET_CHARSET = OFFSET_EC + 12;
        public static final short HEAD_LEN = 64;

        private static final byte[] ZERO_BYTES = new byte[HEAD_LEN];
        public AgentException exception;

        /**
         * Copies the request's charset so strings in the reply use the encoding the requester
         * chose.
         */
        public Rsp( Req req ) {
            this.charset = req.charset;
        }

        @Override
        protected void beforeEncode( Buffer buffer ) {
            buffer.clear( 0 );
            buffer.writeBytes( ZERO_BYTES );
        }

        /**
         * On failure the body repeats the error code and adds the message, encoded with the
         * request's charset; on success this base writes no body.
         */
        @Override
        protected void doEncode( Buffer buffer ) {
            if( this.exception != null ) {
                buffer.writeInt( this.exception.errCode );
                buffer.writeStringWithLength( this.exception.message , getEncoding() );
            }
        }

        @Override
        protected void afterEncode( Buffer buffer ) {
            buffer.setInt( OFFSET_VER , this.version );
            buffer.setInt( OFFSET_LEN , buffer.length() - HEAD_LEN );
            buffer.setInt( OFFSET_EC , this.exception != null ? this.exception.errCode : 0 );
            buffer.setByte( OFFSET_CHARSET , this.charset );
            calcCRC( buffer );
        }

        @Override
        protected void beforeDecode( Buffer buffer ) {
            buffer.rewind( HEAD_LEN );
            checkCRC( buffer );
            this.version = buffer.getInt( OFFSET_VER );
            // A non-zero error code creates an empty AgentException that doDecode fills from the
            // body; with code 0 exception stays null and subclasses decode their payload.
            if( buffer.getInt( OFFSET_EC ) != 0 ) {
                this.exception = new AgentException();
            }
            this.charset = buffer.getByte( OFFSET_CHARSET );
        }

        @Override
        protected void doDecode( Buffer buffer ) {
            if( this.exception != null ) {
                this.exception.errCode = buffer.readInt();
                this.exception.message = buffer.readStringWithLength( getEncoding() );
            }
        }

        @Override
        protected void afterDecode( Buffer buffer ) {
        }

        public static int decodeLength( byte[] head ) {
            return ByteUtil.getInt( head , OFFSET_LEN );
        }

        public static int decodeLength( Buffer buffer ) {
            return buffer.getInt( OFFSET_LEN );
        }

    }

    /**
     * Subclasses set req and rsp, as JEXE.Processor does in its constructor by decoding the
     * request, and process does the work and fills rsp before it is encoded.
     */
    public static abstract class Processor<REQ_T extends Req , RSP_T extends Rsp> {

        public REQ_T req;
        public RSP_T rsp;

        public abstract void process() throws Exception;

    }

}

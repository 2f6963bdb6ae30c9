package com.norrolix.common.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * SQL词法分析：把文本依次切成LVal。
 * <ul>
 * <li>SPACE：连续空白；COMMENT：-- 到行尾，或 /* 到 *&#47;</li>
 * <li>STRING：'...'（'' 表示一个引号）；BIN_STR / HEX_STR：B'...' / X'...'</li>
 * <li>NUMERIC：整数；DECIMAL：带小数点或指数的数，或超过LVal.MAX_DEC_LEN位的整数；HEX_NUMERIC：0x...</li>
 * <li>LITERAL：标识符、关键字、"..."引用的名称，以及其它单个字符</li>
 * </ul>
 * skipBlank为true时不返回SPACE和COMMENT。
 */
public class Lexer {

    private final PushbackReader reader;
    private final boolean skipBlank;
    private boolean debug;

    public Lexer(Reader reader, boolean skipBlank) {
        this.reader = new PushbackReader(reader, 2);
        this.skipBlank = skipBlank;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 下一个词，文本结束时返回null。
     */
    public LVal yylex() throws IOException {
        LVal lval;
        do {
            lval = next();
        } while (lval != null && skipBlank && (lval.type == LVal.Type.SPACE || lval.type == LVal.Type.COMMENT));
        if (debug && lval != null) {
            System.out.println(lval);
        }
        return lval;
    }

    public void yyclose() throws IOException {
        reader.close();
    }

    private int read() throws IOException {
        return reader.read();
    }

    private int peek() throws IOException {
        int c = reader.read();
        if (c >= 0) {
            reader.unread(c);
        }
        return c;
    }

    private LVal next() throws IOException {
        int c = read();
        if (c < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append((char) c);
        if (Character.isWhitespace(c)) {
            while (peek() >= 0 && Character.isWhitespace(peek())) {
                sb.append((char) read());
            }
            return new LVal(sb.toString(), LVal.Type.SPACE);
        }
        if (c == '-' && peek() == '-') {
            while (peek() >= 0 && peek() != '\n') {
                sb.append((char) read());
            }
            return new LVal(sb.toString(), LVal.Type.COMMENT);
        }
        if (c == '/' && peek() == '*') {
            sb.append((char) read());
            int prev = 0;
            int ch;
            while ((ch = read()) >= 0) {
                sb.append((char) ch);
                if (prev == '*' && ch == '/') {
                    break;
                }
                prev = ch;
            }
            return new LVal(sb.toString(), LVal.Type.COMMENT);
        }
        if (c == '\'') {
            return new LVal(quoted(sb, '\''), LVal.Type.STRING);
        }
        if (c == '"') {
            return new LVal(quoted(sb, '"'), LVal.Type.LITERAL);
        }
        if ((c == 'x' || c == 'X' || c == 'b' || c == 'B') && peek() == '\'') {
            sb.append((char) read());
            return new LVal(quoted(sb, '\''), c == 'b' || c == 'B' ? LVal.Type.BIN_STR : LVal.Type.HEX_STR);
        }
        if (c == '0' && (peek() == 'x' || peek() == 'X')) {
            sb.append((char) read());
            while (peek() >= 0 && Character.digit(peek(), 16) >= 0) {
                sb.append((char) read());
            }
            return new LVal(sb.toString(), LVal.Type.HEX_NUMERIC);
        }
        if (Character.isDigit(c) || (c == '.' && peek() >= 0 && Character.isDigit(peek()))) {
            boolean decimal = c == '.';
            int ch;
            while ((ch = peek()) >= 0 && (Character.isDigit(ch) || (ch == '.' && !decimal))) {
                decimal |= ch == '.';
                sb.append((char) read());
            }
            if (ch == 'e' || ch == 'E') {
                read();
                int sign = peek();
                if (Character.isDigit(sign) || sign == '+' || sign == '-') {
                    sb.append((char) ch).append((char) read());
                    while (peek() >= 0 && Character.isDigit(peek())) {
                        sb.append((char) read());
                    }
                    decimal = true;
                } else {
                    reader.unread(ch);
                }
            }
            return new LVal(sb.toString(), decimal || sb.length() > LVal.MAX_DEC_LEN ? LVal.Type.DECIMAL : LVal.Type.NUMERIC);
        }
        if (Character.isLetter(c) || c == '_' || c == '$' || c == '#') {
            int ch;
            while ((ch = peek()) >= 0 && (Character.isLetterOrDigit(ch) || ch == '_' || ch == '$' || ch == '#')) {
                sb.append((char) read());
            }
        }
        return new LVal(sb.toString(), LVal.Type.LITERAL);
    }

    /**
     * 读到与quote配对的结束引号，两个连续的引号算作内容。
     */
    private String quoted(StringBuilder sb, char quote) throws IOException {
        int ch;
        while ((ch = read()) >= 0) {
            sb.append((char) ch);
            if (ch == quote) {
                if (peek() != quote) {
                    break;
                }
                sb.append((char) read());
            }
        }
        return sb.toString();
    }
}

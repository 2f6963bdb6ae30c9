package com.norrolix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 由文件开头的字节判断编码：先看BOM，再看是否为合法UTF-8（纯ASCII也算），不是时按GB18030。
 */
public class EncodingDetector {

    /**
     * 至多读maxBytes字节，返回Encoding中的编号。
     */
    public int detectEncoding(File file, int maxBytes) throws IOException {
        byte[] buf = new byte[maxBytes];
        int len = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (len < maxBytes && (n = in.read(buf, len, maxBytes - len)) > 0) {
                len += n;
            }
        }
        return detectEncoding(buf, len, len == maxBytes);
    }

    private int detectEncoding(byte[] b, int len, boolean truncated) {
        if (len >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return Encoding.UTF8;
        }
        if (len >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            return Encoding.UTF16LE;
        }
        if (len >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return Encoding.UTF16BE;
        }
        int i = 0;
        while (i < len) {
            int c = b[i] & 0xFF;
            int follow = c < 0x80 ? 0 : c >= 0xC2 && c <= 0xDF ? 1 : c >= 0xE0 && c <= 0xEF ? 2 : c >= 0xF0 && c <= 0xF4 ? 3 : -1;
            if (follow < 0) {
                return Encoding.GB18030;
            }
            // 截断处不完整的多字节字符不算错误
            if (i + follow >= len) {
                return truncated ? Encoding.UTF8 : Encoding.GB18030;
            }
            for (int k = 1; k <= follow; k++) {
                if ((b[i + k] & 0xC0) != 0x80) {
                    return Encoding.GB18030;
                }
            }
            i += follow + 1;
        }
        return Encoding.UTF8;
    }
}

/*
 * Holds a string only in a reversibly scrambled form and turns it back on read. encrypt turns the
 * UTF-8 bytes into uppercase hex, then shifts each decimal digit forward by its position modulo
 * 10, wrapping within 0 to 9 and leaving A to F as they are. decrypt checks the text with
 * isEncrypt, undoes the shift and parses the hex back into UTF-8. The constructors and setFieldStr
 * store the scrambled form, while getFieldStr and toString decrypt on every call.
 */
package com.norrolix.common.util;

import java.io.Serializable;

/**
 * Title: CryptFieldModel
 * Description: 加密字符串对象
 * 
 */
public class CryptFieldModel implements Serializable {

    protected String cryptFieldStr;

    public CryptFieldModel(String fieldStr) {
        this.cryptFieldStr = encrypt(fieldStr);
    }

    public CryptFieldModel() {
        // Stores the empty string, since encrypt maps blank input to it.
        this("");
    }

    /**
     * 将字符串进行加密
     * 
     * @param text
     *            加密字符串
     * @return 加密后的字符串
     */

    public static String encrypt(String text) {
        // Null or whitespace-only input gives an empty result, and decrypt maps empty back to
        // empty; other text is encoded without trimming.
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Two hex characters per UTF-8 byte; for example, "A" becomes "41".
            text = bytesToHexString(text.getBytes("UTF-8"), false);
     
            for (int i = 0; i < text.length(); ++i) {
          
                int tmpChar = text.charAt(i);
                if (tmpChar >= '0' && tmpChar <= '9') {
                	// Example: "41" becomes "42", since '4' at index 0 moves by 0 and '1' at index
                	// 1 moves by 1. A '9' at index 3 gives '<', which wraps to '2'.
                	tmpChar +=  i % 10;
                    // 越界,往前移动10
                    if (tmpChar > '9') {
                    	tmpChar -= 10;
                    }
                }
                sb.append((char) tmpChar);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * 
     * 判断text只能是由“16进制字符+十进制字符”组成时为加密内容，否则就不是加密内容了
     * 
     * 
     * 
     * @param text 字符串
     * 
     * @return true：加密内容；false：不是加密内容
     */

    public static boolean isEncrypt(String text) {
        // Leading and trailing spaces are trimmed; lowercase a to f, inner spaces or any other
        // character make the result false.
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        text = text.trim();
        char[] data = text.toCharArray();
        for (int i = 0; i < data.length; i++) {
            if ((data[i] >= (char) '0' && data[i] <= (char) '9')
                    || (data[i] >= (char) 'A' && data[i] <= (char) 'F')) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * 将加密后的字符串进行解密
     * 
     * @param text
     *            字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        if (!isEncrypt(text)) {
            // Text that is not in scrambled form is rejected rather than passed through.
            throw new RuntimeException("The characters(" + text + ") are not encrypted!");
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); ++i) {
                int tmpChar = text.charAt(i);
                if (tmpChar >= '0' && tmpChar <= '9') {
                	// Reverses encrypt: "42" gives '4' and '2' minus 1 = '1', which is "41". A '2'
                	// at index 3 gives '/', which wraps back to '9'.
                	tmpChar -= i % 10;
                    // 越界,型往后移动10
                    if (tmpChar < '0') {
                    	tmpChar += 10;
                    }
                }
                sb.append((char) tmpChar);
            }
            // The restored hex is parsed to bytes and read as UTF-8; for example, "41" yields byte
            // 0x41 and the text "A".
            text = new String(hexStringToBytes(sb.toString()), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return text;
    }

    /**
     * 16进制表示的字符串转换为字节数组
     * 
     * @param hexString
     *            16进制表示的字符串
     * @return byte[] 字节数组
     */

    private static final byte[] hexStringToBytes(String hexString) {
        String hex = hexString;
        if (hex == null) {
            return null;
        }
        byte[] bs = {};
        boolean flag = false;
        try {
            hex = hex.trim();
            // 去除前缀
            if (hex.indexOf("0x") == 0 || hex.indexOf("0X") == 0) {
                hex = hex.substring(2, hex.length());
            }

            if (hex.length() == 0) {
                return bs;
            }

            char[] chr = hex.toCharArray();
            int len = chr.length;
            char[] bsChr;
            // 如果不是2的倍数，则手动使其为2的倍数
            if (len % 2 != 0) {
                len++;
                bsChr = new char[len];
                bsChr[0] = (char) ('0');
                for (int i = 0; i < len - 1; i++) {
                    bsChr[i + 1] = chr[i];
                }
            } else {
                bsChr = chr;
            }

            bs = new byte[len / 2];
            int pos = 0;
            for (int i = 0; i < bsChr.length; i = i + 2) {
                byte bt, bt2;
                bt = convertHex(bsChr[i]);
                bt2 = convertHex(bsChr[i + 1]);
                // A non-hex character stops the conversion, and the whole string without its
                // prefix is then returned as its own UTF-8 bytes.
                if (bt == -1 || bt2 == -1) {
                    flag = true;
                    break;
                }
                bs[pos++] = (byte) (bt * 16 + bt2);
            }
            // 含非16进制字符时，按原字符串的字节返回
            if (flag) {
                bs = hex.getBytes("UTF-8");
            }
        } catch (Exception e) {
        }
        return bs;
    }

    /**
     * 字节数转变为 Hex 表示的字符串
     * 
     * @param bs
     *            字节数组
     * @param pre
     *            是否需要0x前缀
     * @return String hex 表示的字符串
     */

    private static final String bytesToHexString(byte[] bs, boolean pre) {
        if (bs == null) {
            return null;
        }
        if (bs.length == 0) {
            return "";
        }

        String hexDigits = "0123456789ABCDEF";
        StringBuilder ret = new StringBuilder(bs.length * 2);
        for (byte b : bs) {
            // Masking after the shift handles negative bytes: byte -1 (0xFF) gives 15 and 15,
            // which is "FF".
            ret.append(hexDigits.charAt((b >> 4) & 0x0f));
            ret.append(hexDigits.charAt(b & 0x0f));
        }
        if (pre) {
            return "0x" + ret.toString();
        } else {
            return ret.toString();
        }
    }

    /**
     * 
     * 16进制字符转16进制数字
     * 
     * @param chr 16进制字符
     * 
     * @return 16进制数字
     */
    private static byte convertHex(char chr) {
        byte us;
        if ((chr >= (char) ('0')) && (chr <= (char) ('9'))) {
            us = (byte) (chr - '0');
        } else if ((chr >= (char) ('a')) && (chr <= (char) ('f'))) {
            us = (byte) (chr - 'a' + 10);
        } else if ((chr >= (char) ('A')) && (chr <= (char) ('F'))) {
            us = (byte) (chr - 'A' + 10);
        } else {
            // -1 marks a non-hex character; valid results are 0 to 15.
            return -1;
        }
        return us;
    }

    /**
     * 获取解密的字符串
     * 
     * @return 解密后的字符串
     */

    public String getFieldStr() {
        // Decrypts on every call and throws a RuntimeException if cryptFieldStr holds text that
        // fails isEncrypt.
        return decrypt(cryptFieldStr);
    }

    /**
     * 设置字符串，并加密
     * 
     * @param fieldStr
     *            字符串，非加密
     */
    public void setFieldStr(String fieldStr) {
        this.cryptFieldStr = encrypt(fieldStr);
    }

    public String getCryptFieldStr() {
        return this.cryptFieldStr;
    }

    public void setCryptFieldStr(String cryptFieldStr) {
        // Stored as given with no check, so a later getFieldStr can throw.
        this.cryptFieldStr = cryptFieldStr;
    }

    /**
     * 获取解密的字符串
     * 
     * @return 解密后的字符串
     */
    public String toString() {
        return this.getFieldStr();
    }

    /**
     * Round trip: prints the scrambled form and then the restored text.
     */
    public static void main(String[] args) {
        String str = encrypt("SYSDBA123");
        System.out.println(str);
        System.out.println(decrypt(str));

    }
}

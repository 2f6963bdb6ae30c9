package com.norrolix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要。
 */
public class DigestUtil {

    public static String getDigest(String algorithm, String filePath) throws IOException, NoSuchAlgorithmException {
        return getDigest(algorithm, new File(filePath));
    }

    /**
     * 按algorithm（MD5、SHA-256等）计算文件内容的摘要，返回小写十六进制串。
     */
    public static String getDigest(String algorithm, File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}

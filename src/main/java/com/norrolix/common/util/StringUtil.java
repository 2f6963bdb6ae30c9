package com.norrolix.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串工具。所有方法对null安全：判断类方法把null当作空串，转换类方法对null返回null。
 */
public class StringUtil {

    public static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * 未指定引擎时加解密所用的引擎名。
     */
    private static final String DEFAULT_ENGINE = StringUtil.class.getName();

    private static final String CIPHER = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 有任一为空时返回true。
     */
    public static boolean isAnyEmpty(String... strs) {
        for (String str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEmpty(String... strs) {
        return isAnyEmpty(strs);
    }

    public static boolean isAllEmpty(String... strs) {
        for (String str : strs) {
            if (isNotEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(String... strs) {
        return !isAnyEmpty(strs);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 各元素去掉首尾空白，去掉后为空的元素不保留；null得到空数组。
     */
    public static String[] trimToEmpty(String[] strs) {
        List<String> result = new ArrayList<String>();
        for (String str : strs == null ? new String[0] : strs) {
            if (isNotEmpty(trimToEmpty(str))) {
                result.add(str.trim());
            }
        }
        return result.toArray(new String[result.size()]);
    }

    public static String toEmptyString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equals(String[] strs1, String[] strs2) {
        return Arrays.equals(strs1, strs2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static boolean startWithIgnoreCase(String str, String prefix) {
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean containsIgnoreCase(String str, String sub) {
        return str != null && sub != null && str.toLowerCase().contains(sub.toLowerCase());
    }

    /**
     * 不含小写字母时为大写。
     */
    public static boolean isUpperCase(String str) {
        return str != null && str.equals(str.toUpperCase());
    }

    /**
     * 不含大写字母时为小写。
     */
    public static boolean isLowerCase(String str) {
        return str != null && str.equals(str.toLowerCase());
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    public static boolean isDouble(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            Double.parseDouble(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static int ipToInt(String ip) {
        String[] parts = ip.trim().split("\\.");
        int value = 0;
        for (String part : parts) {
            value = (value << 8) | (Integer.parseInt(part) & 0xFF);
        }
        return value;
    }

    public static String intToIp(int ip) {
        return new StringBuilder().append((ip >>> 24) & 0xFF).append('.').append((ip >>> 16) & 0xFF).append('.')
            .append((ip >>> 8) & 0xFF).append('.').append(ip & 0xFF).toString();
    }

    public static String repeat(String str, int count) {
        StringBuilder sb = new StringBuilder();
        append(sb, str, count);
        return sb.toString();
    }

    public static String replaceAll(String str, String regex, String replacement, boolean ignoreCase) {
        if (str == null) {
            return null;
        }
        Pattern pattern = ignoreCase ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex);
        return pattern.matcher(str).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /**
     * 按分隔符原样（非正则）拆分，空串得到空数组。
     */
    public static String[] splitString(String str, String separator) {
        if (isEmpty(str)) {
            return new String[0];
        }
        return str.split(Pattern.quote(separator));
    }

    public static String join(Object[] objs) {
        return join(objs, ",");
    }

    public static String join(Object[] objs, String separator) {
        return objs == null ? null : join(Arrays.asList(objs), separator);
    }

    public static String join(Collection<?> objs, String separator) {
        if (objs == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<?> it = objs.iterator(); it.hasNext();) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 形如 k1=v1,k2=v2，分隔符为separator。
     */
    public static String convertMapToStr(Map<?, ?> map, String separator) {
        if (map == null) {
            return "";
        }
        List<String> items = new ArrayList<String>(map.size());
        for (Map.Entry<?, ?> e : map.entrySet()) {
            items.add(e.getKey() + "=" + e.getValue());
        }
        return join(items, separator);
    }

    /**
     * 把行列表排成表格文本。widths[0]为行首缩进，widths[i + 1]为第i列的最小宽度（列内容更长时按内容宽度）；
     * leftAlign为true时左对齐，否则右对齐；trim为true时单元格先去掉首尾空白；titles非空时先输出标题行。
     * 行之间以lineSeparator分隔，最后一行后不加。
     */
    public static String convertListToStr(List<String[]> rows, String lineSeparator, int[] widths, boolean leftAlign,
        boolean trim, String[] titles) {
        List<String[]> all = new ArrayList<String[]>();
        if (titles != null && titles.length > 0) {
            all.add(titles);
        }
        all.addAll(rows);
        int indent = widths != null && widths.length > 0 ? widths[0] : 0;
        List<String> lines = new ArrayList<String>(all.size());
        for (String[] row : all) {
            StringBuilder line = new StringBuilder();
            append(line, " ", indent);
            for (int i = 0; i < row.length; i++) {
                String cell = trim ? trimToEmpty(row[i]) : toEmptyString(row[i]);
                int width = widths != null && i + 1 < widths.length ? widths[i + 1] : 0;
                String pad = repeat(" ", width - displayWidth(cell));
                line.append(leftAlign ? cell + pad : pad + cell);
                if (i < row.length - 1) {
                    line.append(' ');
                }
            }
            lines.add(leftAlign ? line.toString().replaceAll("\\s+$", "") : line.toString());
        }
        return join(lines, lineSeparator);
    }

    /**
     * 全角字符按两个宽度计。
     */
    private static int displayWidth(String str) {
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            width += str.charAt(i) > 0xFF ? 2 : 1;
        }
        return width;
    }

    public static void append(StringBuilder sb, String str, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(str);
        }
    }

    public static void appendLine(StringBuilder sb) {
        sb.append(LINE_SEPARATOR);
    }

    public static void appendLine(StringBuilder sb, String str) {
        sb.append(str).append(LINE_SEPARATOR);
    }

    /**
     * str重复count次后换行。
     */
    public static void appendLine(StringBuilder sb, String str, int count) {
        append(sb, str, count);
        sb.append(LINE_SEPARATOR);
    }

    /**
     * 按内容去重，保留第一次出现的元素。
     */
    public static <T extends IDistinctable> List<T> distinct(List<T> list) {
        List<T> result = new ArrayList<T>(list.size());
        Set<String> contents = new HashSet<String>();
        for (T t : list) {
            if (contents.add(t.getContent())) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 取sql的前n个类型属于types的词。
     */
    public static List<LVal> lexN(String sql, int n, LVal.Type[] types) {
        List<LVal> result = new ArrayList<LVal>(n);
        List<LVal.Type> typeList = Arrays.asList(types);
        Lexer lexer = new Lexer(new StringReader(sql), false);
        try {
            LVal lval;
            while (result.size() < n && (lval = lexer.yylex()) != null) {
                if (typeList.contains(lval.type)) {
                    result.add(lval.clone());
                }
            }
            lexer.yyclose();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * 路径的第level级上级目录，如 ("/opt/dm/data/DB1/dm.ini", 2, false) 得 "/opt/dm/data"。
     * Windows路径以 \ 和 / 为分隔符。
     */
    public static String getAncestorPath(String path, int level, boolean isWin) {
        if (path == null) {
            return null;
        }
        String result = removeEndSeparatorOfPath(path, isWin);
        for (int i = 0; i < level; i++) {
            int idx = isWin ? Math.max(result.lastIndexOf('\\'), result.lastIndexOf('/')) : result.lastIndexOf('/');
            if (idx < 0) {
                return "";
            }
            result = idx == 0 || (isWin && idx == 2 && result.charAt(1) == ':') ? result.substring(0, idx + 1) : result.substring(0, idx);
        }
        return result;
    }

    /**
     * path下的子路径，各名称以系统分隔符相连。
     */
    public static String getDescendantPath(String path, boolean isWin, String... names) {
        StringBuilder sb = new StringBuilder(addEndSeparatorOfPath(path, isWin));
        String separator = isWin ? "\\" : "/";
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            if (i < names.length - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 去掉路径末尾的分隔符，根目录保留。
     */
    public static String removeEndSeparatorOfPath(String path, boolean isWin) {
        if (path == null) {
            return null;
        }
        String result = path;
        while (result.length() > 1 && !(isWin && result.length() == 3 && result.charAt(1) == ':')
            && (result.endsWith("/") || (isWin && result.endsWith("\\")))) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String addEndSeparatorOfPath(String path, boolean isWin) {
        if (path == null) {
            return null;
        }
        if (path.endsWith("/") || (isWin && path.endsWith("\\"))) {
            return path;
        }
        return path + (isWin ? "\\" : "/");
    }

    /**
     * 既非 / 或 \ 开头，也不以盘符开头的路径为相对路径。
     */
    public static boolean isRelativePath(String path) {
        if (isEmpty(path)) {
            return true;
        }
        return !(path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*"));
    }

    /**
     * 以默认引擎加密。
     */
    public static String encrypt(String data) {
        return encrypt(data, DEFAULT_ENGINE);
    }

    public static String decrypt(String data) {
        return decrypt(data, DEFAULT_ENGINE);
    }

    /**
     * AES/GCM加密，密钥取引擎名的SHA-256前16字节，每次随机生成IV；结果为 Base64(IV + 密文)。
     * null和空串原样返回；引擎为空时（未加密的配置项）也原样返回。
     */
    public static String encrypt(String data, String engine) {
        if (isEmpty(data) || isEmpty(engine)) {
            return data;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, engineKey(engine), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(result);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * encrypt的逆运算。null和空串原样返回；不是该引擎加密的文本时抛出IllegalArgumentException。
     */
    public static String decrypt(String data, String engine) {
        if (isEmpty(data) || isEmpty(engine)) {
            return data;
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted text: " + data);
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, engineKey(engine), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not encrypted with engine " + (isEmpty(engine) ? DEFAULT_ENGINE : engine) + ": " + data, e);
        }
    }

    private static SecretKeySpec engineKey(String engine) throws GeneralSecurityException {
        String name = isEmpty(engine) ? DEFAULT_ENGINE : engine;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}

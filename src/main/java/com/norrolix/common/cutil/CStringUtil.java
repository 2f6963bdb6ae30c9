package com.norrolix.common.cutil;

import java.util.List;
import java.util.regex.Pattern;

import com.norrolix.common.util.StringUtil;

/**
 * 字符串工具：StringUtil的全部方法，另加以下方法。
 */
public class CStringUtil extends StringUtil {

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static boolean endWithIgnoreCase(String str, String suffix) {
        return str != null && suffix != null
            && str.regionMatches(true, str.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static String reverse(String str) {
        return str == null ? null : new StringBuilder(str).reverse().toString();
    }

    /**
     * 至多拆成limit段，每段去掉首尾空白。
     */
    public static String[] splitTrim(String str, String separator, int limit) {
        if (isEmpty(str)) {
            return new String[0];
        }
        String[] parts = str.split(Pattern.quote(separator), limit);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * 1起的序号转为字母名：1为A，26为Z，27为AA。
     */
    public static String nameWithLetter(int number) {
        StringBuilder sb = new StringBuilder();
        for (int n = number; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return sb.toString();
    }

    /**
     * 修改ini文本中的参数：params每项为 {参数名, 值}。参数名不分大小写地匹配未注释的 "名 = 值" 行，
     * 值被替换，行尾的 # 注释保留；没有该参数时在末尾添加一行。
     */
    public static String modifyIniParam(String iniContent, List<String[]> params) {
        String lineSeparator = iniContent.contains("\r\n") ? "\r\n" : "\n";
        String[] lines = iniContent.split("\r?\n", -1);
        StringBuilder sb = new StringBuilder(iniContent.length() + 64);
        boolean[] found = new boolean[params.size()];
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            int eq = line.indexOf('=');
            String key = eq > 0 ? line.substring(0, eq).trim() : "";
            for (int i = 0; i < params.size() && !key.startsWith("#"); i++) {
                if (key.equalsIgnoreCase(params.get(i)[0])) {
                    int hash = line.indexOf('#', eq);
                    line = line.substring(0, eq).replaceAll("\\s+$", "") + " = " + params.get(i)[1]
                        + (hash > 0 ? " " + line.substring(hash) : "");
                    found[i] = true;
                }
            }
            if (l > 0) {
                sb.append(lineSeparator);
            }
            sb.append(line);
        }
        for (int i = 0; i < params.size(); i++) {
            if (!found[i]) {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append(lineSeparator);
                }
                sb.append(params.get(i)[0]).append(" = ").append(params.get(i)[1]).append(lineSeparator);
            }
        }
        return sb.toString();
    }
}

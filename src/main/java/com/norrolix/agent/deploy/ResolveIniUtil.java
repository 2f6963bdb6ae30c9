/*
 * Parses lines of key=value text into an ordered map with upper-cased keys. Blank lines, lines
 * starting with #, and lines with a # before the first = are skipped.
 */
package com.norrolix.agent.deploy;

import com.norrolix.common.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResolveIniUtil
{

    /**
     * Splits at the first = and cuts the value at the first #, e.g. "port = 8080 # web" gives
     * {"port","8080"}. An empty array means there is no =, or a # comes before it.
     */
    private static String[] getKetValueStrArr(String lineStr)
    {
        int startIndex = lineStr.indexOf('=');
        if (startIndex == -1)
        {
            return new String[0];
        }
        int endIndex = lineStr.indexOf('#');
        if (endIndex != -1 && endIndex < startIndex)
        {
            return new String[0];
        }
        String key = StringUtil.trimToEmpty(lineStr.substring(0, startIndex));
        String value = "";
        if (endIndex == -1)
        {
            value = StringUtil.trimToEmpty(lineStr.substring(startIndex + 1));
        }
        else
        {
            value = StringUtil.trimToEmpty(lineStr.substring(startIndex + 1,
                endIndex));
        }
        return new String[] { key, value };
    }

    public static Map<String, String> getKeyValueMap(List<String> lineList)
    {
        Map<String, String> keyValueMap = new LinkedHashMap<String, String>();
        for (String lineStr : lineList)
        {
            lineStr = StringUtil.trimToEmpty(lineStr);
            if (StringUtil.isEmpty(lineStr) || lineStr.charAt(0) == '#')
            {
                continue;
            }
            String[] keyValue = getKetValueStrArr(lineStr);
            if (keyValue.length == 0)
            {
                continue;
            }
            // Keys that differ only by case collide. A later line overwrites the value, but the
            // LinkedHashMap keeps the first line's position.
            keyValueMap.put(keyValue[0].toUpperCase(), keyValue[1]);
        }
        return keyValueMap;
    }

}

package com.norrolix.common.i18n;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 国际化文本。文本从registerResource登记的资源包中按注册顺序查找，找到时以MessageFormat填入参数；
 * 没有资源包或资源包中没有该键时，返回键本身，后跟以逗号分隔的参数。
 */
public class Messages {

    private static final List<String> BASE_NAMES = new CopyOnWriteArrayList<String>();

    /**
     * 登记资源包的基本名，如 com.norrolix.tool.messages。
     */
    public static void registerResource(String baseName) {
        if (!BASE_NAMES.contains(baseName)) {
            BASE_NAMES.add(baseName);
        }
    }

    public static String getMessage(String key, Object... args) {
        for (String baseName : BASE_NAMES) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
                if (bundle.containsKey(key)) {
                    String pattern = bundle.getString(key);
                    return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
                }
            } catch (MissingResourceException e) {
                // bundle absent: try the next one
            }
        }
        StringBuilder sb = new StringBuilder(key);
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? ": " : ", ").append(args[i]);
        }
        return sb.toString();
    }
}

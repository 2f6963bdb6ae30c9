package com.norrolix.common.util.config;

import com.norrolix.common.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ini 格式的配置基类。子类把每个配置项声明为 Item 字段，Item 按声明顺序登记到所属的 Config。
 * <p>
 * 文件格式：
 * <pre>
 * [section]
 * # description
 * name = value
 * password(engine) = ciphertext
 * ip_list = [a, b]
 * commands =
 * {
 *     line
 * }
 * </pre>
 * 数组写成一行 [a, b]；List&lt;String&gt; 写成花括号块，一行一个元素；Map&lt;String, List&lt;String&gt;&gt;
 * 的块里一行一个键，键后可跟它自己的花括号块；Config[] 的块里每个元素是一个花括号块，块内是该元素的配置项。
 * 块的开闭括号各占一行，读取时按名字匹配配置项（忽略大小写），[section] 和 # 注释行被跳过。
 */
public abstract class Config implements Serializable {

    private static final long serialVersionUID = -6297018216457035311L;

    private final List<Item<?>> items = new ArrayList<Item<?>>();

    public abstract Object create(boolean array);

    public abstract String encrypt(String data, String engine);

    public abstract String decrypt(String data, String engine);

    /**
     * Reads the items found in lines [start, end] after current. Names not declared here, and
     * excluded names, are skipped together with their blocks.
     */
    public Config load(List<String> configLines, int start, int end, Line current, String... excludes) {
        String configLine = nextConfigLine(configLines, start, end, current);
        while (configLine != null) {
            String[] nevd = splitConfigLine(configLine);
            Item<?> item = getItem(nevd[0]);
            if (item == null || isExcluded(item.name, excludes)) {
                skipBlock(configLines, end, current, nevd[2]);
            } else {
                // step back so that the item reads its own line
                current.index--;
                item.set(configLines, start, end, current);
                item.checkValue();
            }
            configLine = nextConfigLine(configLines, start, end, current);
        }
        return this;
    }

    /**
     * Sets the named items from text values as they stand in the file (center synchronization).
     * The engine of an item is kept, the values are taken as plain text.
     */
    @SuppressWarnings("unchecked")
    public void reset(Map<String, String> configs) {
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) configs).entrySet()) {
            Item<Object> item = (Item<Object>) getItem(String.valueOf(entry.getKey()));
            if (item == null) {
                continue;
            }
            Object value = entry.getValue();
            String engine = item.engine;
            Object old = item.value;
            try {
                item.set(Arrays.asList((item.name + " = " + (value == null ? "" : value)).split("\r?\n")));
                item.engine = engine;
                item.checkValue();
            } catch (RuntimeException e) {
                item.value = old;
                item.engine = engine;
                throw e;
            }
        }
    }

    public List<String> toList(String[] excludes) {
        List<String> configLines = new ArrayList<String>();
        String group = "";
        for (Item<?> item : items) {
            if (isExcluded(item.name, excludes)) {
                continue;
            }
            if (item.group != null && item.group.length() > 0 && !item.group.equals(group)) {
                group = item.group;
                if (!configLines.isEmpty()) {
                    configLines.add("");
                }
                configLines.add("[" + group + "]");
            }
            configLines.addAll(item.get(excludes));
        }
        return configLines;
    }

    public String format(List<String> configLines) {
        StringBuilder sb = new StringBuilder();
        for (String configLine : configLines) {
            sb.append(configLine).append(StringUtil.LINE_SEPARATOR);
        }
        return sb.toString();
    }

    public String toString() {
        return format(toList(new String[0]));
    }

    private Item<?> getItem(String name) {
        for (Item<?> item : items) {
            if (item.name != null && item.name.equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * An exclude matches a name ignoring case; one ending with '*' matches every name that starts
     * with the text before it.
     */
    private static boolean isExcluded(String name, String[] excludes) {
        if (excludes == null || name == null) {
            return false;
        }
        for (String exclude : excludes) {
            if (exclude == null) {
                continue;
            }
            if (exclude.endsWith("*")
                ? name.toLowerCase().startsWith(exclude.substring(0, exclude.length() - 1).toLowerCase())
                : name.equalsIgnoreCase(exclude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the next line in [start, end] after current.index that is not blank, a comment or a
     * section header, trimmed, and moves current to it; null when there is none.
     */
    public static String nextConfigLine(List<String> configLines, int start, int end, Line current) {
        int last = Math.min(end, configLines.size() - 1);
        for (int i = Math.max(current.index + 1, start); i <= last; i++) {
            current.index = i;
            String configLine = configLines.get(i).trim();
            if (configLine.isEmpty() || configLine.startsWith("#")
                || (configLine.startsWith("[") && configLine.endsWith("]"))) {
                continue;
            }
            return configLine;
        }
        return null;
    }

    /**
     * Splits "name(engine) = value" into {name, engine, value, desc}. engine is null when the name
     * carries none; desc is always null, as descriptions stand on the comment lines above.
     */
    public static String[] splitConfigLine(String configLine) {
        int eq = configLine.indexOf('=');
        String name = (eq < 0 ? configLine : configLine.substring(0, eq)).trim();
        String value = eq < 0 ? "" : configLine.substring(eq + 1).trim();
        String engine = null;
        int p = name.indexOf('(');
        if (p > 0 && name.endsWith(")")) {
            engine = name.substring(p + 1, name.length() - 1).trim();
            name = name.substring(0, p).trim();
        }
        return new String[] {name, engine, value, null};
    }

    /**
     * Moves current past the block of the item whose line it stands on, if it has one.
     */
    private static void skipBlock(List<String> configLines, int end, Line current, String value) {
        int open = blockStart(configLines, end, current, value);
        if (open >= 0) {
            current.index = blockEnd(configLines, open, end);
        }
    }

    /**
     * Index of the line that opens the block of the item on line current: that line itself when
     * its value is "{", else the next non-blank line when it is "{"; -1 when there is no block.
     */
    private static int blockStart(List<String> configLines, int end, Line current, String value) {
        if ("{".equals(value)) {
            return current.index;
        }
        for (int i = current.index + 1; i <= end && i < configLines.size(); i++) {
            String configLine = configLines.get(i).trim();
            if (!configLine.isEmpty()) {
                return "{".equals(configLine) ? i : -1;
            }
        }
        return -1;
    }

    /**
     * Index of the "}" line that closes the block opened at open (a line "{" or "name = {").
     */
    private static int blockEnd(List<String> configLines, int open, int end) {
        int depth = 1;
        for (int i = open + 1; i <= end && i < configLines.size(); i++) {
            String configLine = configLines.get(i).trim();
            if ("{".equals(configLine)) {
                depth++;
            } else if ("}".equals(configLine) && --depth == 0) {
                return i;
            }
        }
        throw new RuntimeException("the block opened at line " + (open + 1) + " is not closed");
    }

    private static String indent(String configLine) {
        return "\t" + configLine.replace(StringUtil.LINE_SEPARATOR, StringUtil.LINE_SEPARATOR + "\t");
    }

    /**
     * 行位置，index 为最近读过的行，-1 表示尚未读取。
     */
    public static class Line implements Serializable {
        private static final long serialVersionUID = 2329553813924532402L;

        public int index;

        public Line(int index) {
            this.index = index;
        }
    }

    /**
     * 配置项。value 的类型由默认值决定：字符串、数字、布尔、数组、List&lt;String&gt;、
     * Map&lt;String, List&lt;String&gt;&gt; 或 Config 子类数组。
     */
    public static class Item<T> implements Serializable, Cloneable {
        private static final long serialVersionUID = 7706361829374915634L;

        public Config config;
        public String group;
        public String name;
        public volatile T value;
        public String engine;
        public String desc;
        public T min;
        public T max;
        public T[] values;
        public boolean nullable;
        public String sinfo;
        public Integer iinfo;
        public Object oinfo;

        private Class<?> type;

        public Item() {
        }

        public Item(Config config, String group, String name, T value, String desc) {
            this(config, group, name, value, null, null, null, false, desc);
        }

        public Item(Config config, String group, String name, T value, T min, T max, T[] values, boolean nullable, String desc) {
            this(config, group, name, value, min, max, values, nullable, null, null, null, null, desc);
        }

        public Item(Config config, String group, String name, T value, T min, T max, T[] values, boolean nullable,
                    String engine, String sinfo, Integer iinfo, Object oinfo, String desc) {
            this.config = config;
            this.group = group;
            this.name = name;
            this.value = value;
            this.min = min;
            this.max = max;
            this.values = values;
            this.nullable = nullable;
            this.engine = engine;
            this.sinfo = sinfo;
            this.iinfo = iinfo;
            this.oinfo = oinfo;
            this.desc = desc;
            this.type = value == null ? String.class : value.getClass();
            if (config != null) {
                config.items.add(this);
            }
        }

        public void reset(Item<T> item) {
            this.config = item.config;
            this.group = item.group;
            this.name = item.name;
            this.value = item.value;
            this.engine = item.engine;
            this.desc = item.desc;
            this.min = item.min;
            this.max = item.max;
            this.values = item.values;
            this.nullable = item.nullable;
            this.sinfo = item.sinfo;
            this.iinfo = item.iinfo;
            this.oinfo = item.oinfo;
            this.type = item.type;
        }

        public Item<T> clone() {
            Item<T> item = new Item<T>();
            item.reset(this);
            return item;
        }

        /**
         * Scans all lines; if the name stands more than once, the last one wins.
         */
        public void set(List<String> configLines) {
            int end = configLines.size() - 1;
            Line current = new Line(-1);
            String configLine = nextConfigLine(configLines, 0, end, current);
            while (configLine != null) {
                String[] nevd = splitConfigLine(configLine);
                if (name.equalsIgnoreCase(nevd[0])) {
                    current.index--;
                    set(configLines, 0, end, current);
                } else {
                    skipBlock(configLines, end, current, nevd[2]);
                }
                configLine = nextConfigLine(configLines, 0, end, current);
            }
        }

        /**
         * Takes the next line in [start, end] as this item's line, with its block if the value is
         * a list, map or config array, and leaves current on the last line read.
         */
        @SuppressWarnings("unchecked")
        public void set(List<String> configLines, int start, int end, Line current) {
            String configLine = nextConfigLine(configLines, start, end, current);
            String[] nevd = splitConfigLine(configLine);
            this.engine = nevd[1];
            if (isBlock()) {
                int open = blockStart(configLines, end, current, nevd[2]);
                if (open < 0) {
                    throw new RuntimeException("'{' expected after " + name);
                }
                int close = blockEnd(configLines, open, end);
                this.value = (T) parseBlock(configLines, open + 1, close - 1);
                current.index = close;
            } else {
                String text = nevd[2];
                if (engine != null && engine.length() > 0 && text.length() > 0) {
                    text = config.decrypt(text, engine);
                }
                this.value = (T) parse(type, text);
            }
        }

        public List<String> get(String... excludes) {
            List<String> configLines = new ArrayList<String>();
            if (!isBlock()) {
                String text = toText(value);
                if (engine != null && engine.length() > 0 && text.length() > 0) {
                    text = config.encrypt(text, engine);
                }
                configLines.add(format(name, engine, text, desc));
                return configLines;
            }
            configLines.add(format(name, engine, "", desc));
            configLines.add("{");
            if (value instanceof List) {
                for (Object line : (List<?>) value) {
                    configLines.add(indent(String.valueOf(line)));
                }
            } else if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    configLines.add(indent(String.valueOf(entry.getKey())));
                    if (entry.getValue() != null) {
                        configLines.add(indent("{"));
                        for (Object line : (List<?>) entry.getValue()) {
                            configLines.add(indent(indent(String.valueOf(line))));
                        }
                        configLines.add(indent("}"));
                    }
                }
            } else if (value != null) {
                for (Object element : (Object[]) value) {
                    configLines.add(indent("{"));
                    for (String line : ((Config) element).toList(excludes)) {
                        configLines.add(indent(indent(line)));
                    }
                    configLines.add(indent("}"));
                }
            }
            configLines.add("}");
            return configLines;
        }

        public void checkValue() {
            if (value == null) {
                if (!nullable) {
                    throw new RuntimeException("check value fail: " + name + " can not be null");
                }
                return;
            }
            if (value instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Object> comparable = (Comparable<Object>) value;
                if (min != null && comparable.compareTo(min) < 0) {
                    throw new RuntimeException("check value fail: " + name + " less than min value " + min);
                }
                if (max != null && comparable.compareTo(max) > 0) {
                    throw new RuntimeException("check value fail: " + name + " more than max value " + max);
                }
            }
            if (values != null && values.length > 0 && !Arrays.asList(values).contains(value)) {
                throw new RuntimeException("check value fail: " + name + " not in " + Arrays.toString(values));
            }
        }

        /**
         * "# desc" on its own line, then "name(engine) = value"; the engine part only when there is
         * one.
         */
        public static String format(String name, String engine, String value, String desc) {
            StringBuilder sb = new StringBuilder();
            if (desc != null && desc.length() > 0) {
                sb.append("# ").append(desc.replace("\n", " ")).append(StringUtil.LINE_SEPARATOR);
            }
            sb.append(name);
            if (engine != null && engine.length() > 0) {
                sb.append('(').append(engine).append(')');
            }
            sb.append(" =");
            if (value != null && value.length() > 0) {
                sb.append(' ').append(value);
            }
            return sb.toString();
        }

        private boolean isBlock() {
            return List.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
                || (type.isArray() && Config.class.isAssignableFrom(type.getComponentType()));
        }

        private Object parseBlock(List<String> configLines, int from, int to) {
            if (List.class.isAssignableFrom(type)) {
                return parseList(configLines, from, to);
            }
            if (Map.class.isAssignableFrom(type)) {
                LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
                String key = null;
                for (int i = from; i <= to; i++) {
                    String line = configLines.get(i).trim();
                    if ("{".equals(line) && key != null) {
                        int close = blockEnd(configLines, i, to);
                        map.put(key, parseList(configLines, i + 1, close - 1));
                        i = close;
                    } else if (!line.isEmpty()) {
                        key = line;
                        map.put(key, null);
                    }
                }
                return map;
            }
            Config prototype = prototype();
            List<Object> elements = new ArrayList<Object>();
            for (int i = from; i <= to; i++) {
                String line = configLines.get(i).trim();
                if ("{".equals(line)) {
                    int close = blockEnd(configLines, i, to);
                    elements.add(((Config) prototype.create(false)).load(configLines, i + 1, close - 1, new Line(i)));
                    i = close;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    throw new RuntimeException("'{' expected in " + name + " at line " + (i + 1));
                }
            }
            return elements.toArray((Object[]) prototype.create(true));
        }

        private Config prototype() {
            Object[] array = (Object[]) value;
            if (array != null && array.length > 0) {
                return (Config) array[0];
            }
            try {
                return (Config) type.getComponentType().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("can not create an element of " + name, e);
            }
        }

        private static List<String> parseList(List<String> configLines, int from, int to) {
            List<String> list = new ArrayList<String>();
            for (int i = from; i <= to; i++) {
                String line = configLines.get(i).trim();
                if (!line.isEmpty()) {
                    list.add(line);
                }
            }
            return list;
        }

        private static Object parse(Class<?> type, String text) {
            if (type == String.class) {
                return text;
            }
            if (text.isEmpty()) {
                return null;
            }
            if (type.isArray()) {
                String s = text;
                if (s.startsWith("[") && s.endsWith("]")) {
                    s = s.substring(1, s.length() - 1).trim();
                }
                String[] parts = s.isEmpty() ? new String[0] : s.split(",");
                Object array = Array.newInstance(type.getComponentType(), parts.length);
                for (int i = 0; i < parts.length; i++) {
                    Array.set(array, i, parse(type.getComponentType(), parts[i].trim()));
                }
                return array;
            }
            if (type == Integer.class || type == int.class) {
                return Integer.valueOf(text);
            }
            if (type == Long.class || type == long.class) {
                return Long.valueOf(text);
            }
            if (type == Boolean.class || type == boolean.class) {
                return Boolean.valueOf(text);
            }
            if (type == Double.class || type == double.class) {
                return Double.valueOf(text);
            }
            throw new RuntimeException("unsupported config value type: " + type.getName());
        }

        private static String toText(Object value) {
            if (value == null) {
                return "";
            }
            if (value.getClass().isArray()) {
                StringBuilder sb = new StringBuilder("[");
                for (int i = 0; i < Array.getLength(value); i++) {
                    sb.append(i > 0 ? ", " : "").append(Array.get(value, i));
                }
                return sb.append(']').toString();
            }
            return String.valueOf(value);
        }
    }
}

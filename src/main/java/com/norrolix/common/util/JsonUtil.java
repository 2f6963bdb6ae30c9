/*
 * Converts between Java objects and JSON text by hand, using reflection rather than a JSON
 * library. toJson picks a form from the value's runtime type: scalars are written directly, and
 * arrays, collections and maps go through their own helpers. Any other object is written as its
 * bean properties, read through ReflectUtil, followed by its public fields. fromJson goes the
 * other way: JsonParser splits one level of an object or array into raw text pieces, with map keys
 * keeping their quotes, and fromJson converts each piece recursively to the target class, or
 * through the Type overload to generic element types. IgnoreField marks fields skipped in both
 * directions, and formatJson re-indents text without parsing it.
 */
package com.norrolix.common.util;

import java.beans.PropertyDescriptor;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class JsonUtil {
    /**
     * A field marked with this is neither written by toJson nor read by fromJson, e.g. a link back
     * to the owning object.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface IgnoreField {
    }

    /**
     * Reads elements through java.lang.reflect.Array, so primitive and object arrays share one
     * path, and writes each with toJson. A comma follows every element and the last one is removed
     * before the closing bracket; with length 0 nothing is removed, giving []. A null element
     * makes toJson return null, which StringBuffer.append writes as the text null. Example: new
     * int[]{1, 2} gives [1,2].
     */
    public static String arrayToJson(Object arrobj) {
        StringBuffer buf = new StringBuffer();
        buf.append("[");

        int length = Array.getLength(arrobj);
        for (int i = 0; i < length; i++) {
            Object obj = Array.get(arrobj, i);

            buf.append(toJson(obj));

            if (i != length) {
                buf.append(",");
            }
        }
        if (length > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Uses the same comma-then-trim scheme as arrayToJson, in the collection's iteration order,
     * and a null element comes out as null. Example: a list holding "a" and 3 gives ["a",3].
     */
    public static String collectionToJson(Collection<?> objs) {
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        for (Iterator<?> iterator = objs.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            buf.append(toJson(obj));
            buf.append(",");
        }
        if (objs.size() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Each key is written as its toString inside quotes, without the escaping toJson gives string
     * values, and each value goes through toJson; entries keep the map's own order. Example: a map
     * from 1 to true gives {"1":true}. A null map throws NullPointerException at entrySet.
     */
    public static String mapToJson(Map<?, ?> map) {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            buf.append("\"").append(entry.getKey()).append("\":").append(toJson(entry.getValue()));
            buf.append(",");
        }
        if (map.size() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        buf.append("}");

        return buf.toString();
    }

    /**
     * Wraps the value as the single member of an object, e.g. itemName user and value 5 give
     * {"user":5}.
     */
    public static String toJsonAuto(String itemName, Object obj) {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append("\"").append(itemName).append("\":").append(toJson(obj));
        buf.append("}");

        return buf.toString();
    }

    public static String toJson(Object obj) {
        return toJson(obj, "");
    }

    public static String toJson(Object obj, String addStr) {
        return toJson(obj, addStr, false);
    }

    public static String toJson(Object obj, boolean addUnderLine) {
        return toJson(obj, "", addUnderLine);
    }

    /**
     * A null value returns a null reference, not the text null. addStr and addUnderLine affect
     * only the object built at this level, because nested values are written with toJson(value),
     * which passes neither of them.
     */
    public static String toJson(Object obj, String addStr, boolean addUnderLine) {
        if (obj == null) {
            return null;
        }

        if (obj.getClass().isPrimitive()) {
            return obj.toString();
        }

        if (obj instanceof Number) {
            return obj.toString();
        }

        if (obj instanceof Boolean) {
            return obj.toString();
        }

        // Backslashes are doubled first, so the backslash that a quote gets afterwards is not
        // doubled again. Example: a"b\c becomes "a\"b\\c" in quotes. Only newline, carriage return
        // and tab are escaped among the control characters.
        if (obj instanceof String) {
            String objStr = obj.toString().replace("\\", "\\\\");
            objStr = objStr.replace("\"", "\\\"");
            objStr = objStr.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
            return new StringBuilder("\"").append(objStr).append("\"").toString();
        }

        // A Character is written as a one-character string, e.g. x becomes "x".
        if (obj instanceof Character) {
            return toJson(obj.toString());
        }

        if (obj.getClass().isArray()) {
            return JsonUtil.arrayToJson(obj);
        }

        if (obj instanceof Collection<?>) {
            Collection<?> coll = (Collection<?>) obj;
            return JsonUtil.collectionToJson(coll);
        }

        if (obj instanceof Map<?, ?>) {
            return JsonUtil.mapToJson((Map<?, ?>) obj);
        }

        // A Class is written bare as its toString, e.g. class java.lang.String without quotes;
        // fromJson reads this form back by taking the text after the space.
        if (obj instanceof Class<?>) {
            return obj.toString();
        }

        // An enum constant is written as its name.
        if (obj instanceof Enum<?>) {
            return toJson(((Enum<?>) obj).name());
        }

        // Any other object is written as a bean, its properties in the order ReflectUtil returns
        // them, skipping the class property and names whose field carries IgnoreField. A buffer
        // longer than 1 means something already follows the opening brace, so a comma goes before
        // every member except the first.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        PropertyDescriptor[] props = ReflectUtil.getPropertyDescriptors(obj.getClass());

        for (int i = 0; i < props.length; i++) {
            if ("class".equals(props[i].getName()) || isIgnored(obj.getClass(), props[i].getName())) {
                continue;
            }
            if (buf.length() > 1) {
                buf.append(",");
            }
            // With addUnderLine each name gets a leading underscore, e.g. property id is written
            // as "_id"; fromJson with ignoreUnderLine drops it again.
            if (addUnderLine) {
                buf.append("\"").append("_" + props[i].getName()).append("\":");
            } else {
                buf.append("\"").append(props[i].getName()).append("\":");
            }
            // The value is fetched by name through ReflectUtil, and a null value is written as the
            // text null because appending a null String gives that.
            Object value = ReflectUtil.getPropertyValue(obj, props[i].getName());

            buf.append(toJson(value));

        }
        // Public fields follow the bean properties, unless a property of the same name was written.
        for (Field field : getPublicFields(obj.getClass(), props, false)) {
            if (buf.length() > 1) {
                buf.append(",");
            }
            // Fields use the same underscore rule. Passing false makes getPublicFields skip names
            // that already have a getter, so no name is written twice.
            buf.append("\"").append(addUnderLine ? "_" : "").append(field.getName()).append("\":");
            try {
                buf.append(toJson(field.get(obj)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        buf.append("}");

        // Only a bean reaches this step, so a scalar, array, collection or map never gets the
        // suffix. When StringUtil.isEmpty does not accept addStr, the suffix is appended: a bean
        // written as {"a":1} with addStr x gives {"a":1}DMSEPARATORx.
        if (StringUtil.isEmpty(addStr)) {
            return buf.toString();
        } else {
            return new StringBuilder(buf.toString()).append("DMSEPARATOR").append(addStr).toString();
        }
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return fromJson(text, clazz, false);
    }

    /**
     * Null, empty text and the text null all give null. ignoreUnderLine matters only for bean
     * targets, where one leading underscore is dropped from a key before it is matched to a
     * property.
     */
    public static <T> T fromJson(String text, Class<T> clazz, boolean ignoreUnderLine) {
        if (text == null || text.equals("null") || text.length() == 0) {
            return null;
        }

        // Blank but non-empty text is returned as given for String, becomes a single space for
        // char and Character, and gives null for any other type.
        if (text.trim().length() == 0) {
            if (clazz == String.class) {
                return clazz.cast(text);
            } else if (clazz == char.class || clazz == Character.class) {
                return (T) Character.valueOf(' ');
            }
            return null;
        }

        // Text not starting with { or [ is a scalar. A value quoted with " or ' loses its first
        // and last characters and has its escapes undone: the seven characters "ab\"c", quotes
        // included, become the four characters ab"c. Unquoted text such as 12 goes to valueOf as
        // is, so text that does not fit the type throws NumberFormatException.
        if (text.charAt(0) != '{' && text.charAt(0) != '[') {
            if (text.charAt(0) == '"' || text.charAt(0) == '\'') {
                text = unescape(text.substring(1, text.length() - 1));
            }

            // String gets the unquoted, unescaped text. Character and char take only the first
            // character, so ab gives a.
            if (clazz == String.class) {
                return clazz.cast(text);
            } else if (clazz == Character.class) {
                return clazz.cast(new Character(text.charAt(0)));
            } else if (clazz == Boolean.class) {
                // Boolean.valueOf gives true only for the word true in any case, and false for any
                // other text, such as yes.
                return clazz.cast(Boolean.valueOf(text));
            } else if (clazz == Byte.class) {
                return clazz.cast(Byte.valueOf(text));
            } else if (clazz == Integer.class) {
                return clazz.cast(Integer.valueOf(text));
            } else if (clazz == Long.class) {
                return clazz.cast(Long.valueOf(text));
            } else if (clazz == Double.class) {
                return clazz.cast(Double.valueOf(text));
            } else if (clazz == Float.class) {
                return clazz.cast(Float.valueOf(text));
            } else if (clazz == Short.class) {
                return clazz.cast(Short.valueOf(text));
            } else if (clazz == BigDecimal.class) {
                return clazz.cast(new BigDecimal(text));
            } else if (clazz.isPrimitive()) {
                if (clazz == char.class) {
                    return (T) new Character(text.charAt(0));
                } else if (clazz == boolean.class) {
                    return (T) Boolean.valueOf(text);
                } else if (clazz == byte.class) {
                    return (T) Byte.valueOf(text);
                } else if (clazz == int.class) {
                    return (T) Integer.valueOf(text);
                } else if (clazz == long.class) {
                    return (T) Long.valueOf(text);
                } else if (clazz == double.class) {
                    return (T) Double.valueOf(text);
                } else if (clazz == float.class) {
                    return (T) Float.valueOf(text);
                } else if (clazz == short.class) {
                    return (T) Short.valueOf(text);
                }
            } else if (clazz == Class.class) {
                // Class.toString puts a word and a space before the name, e.g. interface
                // java.util.List, so the part after the first space is looked up. A name that
                // cannot be loaded falls through to null.
                try {
                    if (text.indexOf(" ") != -1) {
                        return (T) Class.forName(text.substring(text.indexOf(" ") + 1));
                    } else {
                        return (T) Class.forName(text);
                    }
                } catch (ClassNotFoundException e) {
                }
            } else if (clazz == Object.class) {
                // For an Object target the scalar text is returned as a String, so 12 gives "12",
                // not a number.
                return clazz.cast(text);
            } else if (clazz.isEnum()) {
                // Enums match the exact constant name, the form toJson writes; an unknown name
                // throws IllegalArgumentException from Enum.valueOf.
                return (T) Enum.valueOf((Class<? extends Enum>) clazz, text);
            }
            return null;
        }

        // From here the text starts with { or [, and the parser returns a Map or a List of String
        // pieces that are still raw JSON text, each converted by a recursive call.
        Object obj = JsonParser.parse(text);

        if (obj instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<String> list = (List<String>) obj;

            // Each piece is converted to the component type by this same method, so int[] from
            // [1,2] calls fromJson with 1 and then 2 for int. A null result stored into a
            // primitive component makes Array.set throw IllegalArgumentException.
            if (clazz.isArray()) {
                Class<?> c = clazz.getComponentType();
                Object array = Array.newInstance(c, list.size());

                int i = 0;
                for (String arg : list) {
                    Array.set(array, i, fromJson(arg, c));
                    i++;
                }

                return clazz.cast(array);
            } else if (Collection.class.isAssignableFrom(clazz)) {
                Collection<Object> c = null;

                // Interfaces and abstract classes get an ArrayList. A concrete class needs an
                // accessible no-argument constructor, and its failure is rethrown unchecked.
                if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
                    c = new ArrayList<Object>();
                } else {
                    try {
                        c = (Collection<Object>) clazz.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // Without an element type, pieces become plain values: an object becomes a
                // LinkedHashMap, an array an ArrayList, anything else a String with its quotes
                // removed. Example: [1,"a",{"k":2}] gives "1", "a" and a map from k to "2". An
                // empty piece adds null.
                for (String arg : list) {
                    if (arg == null || arg.length() <= 0) {
                        c.add(fromJson(arg, String.class));
                        continue;
                    }
                    if (arg.charAt(0) == '{') {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = fromJson(arg, LinkedHashMap.class);
                        c.add(m);
                    } else if (arg.charAt(0) == '[') {
                        @SuppressWarnings("unchecked")
                        List<Object> l = fromJson(arg, ArrayList.class);
                        c.add(l);
                    } else {
                        c.add(fromJson(arg, String.class));
                    }
                }
                return clazz.cast(c);
            }
        } else if (obj instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map) obj;

            if (Map.class.isAssignableFrom(clazz)) {
                Map<String, Object> m = null;

                // Interfaces and abstract classes get a LinkedHashMap, which keeps the order of
                // the source keys.
                if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
                    m = new LinkedHashMap<String, Object>();
                } else {
                    try {
                        m = (Map<String, Object>) clazz.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                Set<Entry<String, String>> keySet = map.entrySet();
                String key;
                String value;

                for (Entry<String, String> entry : keySet) {
                    key = entry.getKey();
                    value = entry.getValue();

                    // Keys arrive from the parser with their quotes, e.g. "k" including quotes,
                    // and lose them here. Values are converted as collection elements are, so
                    // every leaf ends up a String.
                    if (key.charAt(0) == '"') {
                        key = key.substring(1, key.length() - 1);
                    }

                    if (value.charAt(0) == '{') {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map2 = fromJson(value, LinkedHashMap.class);
                        m.put(key, map2);
                    } else if (value.charAt(0) == '[') {
                        @SuppressWarnings("unchecked")
                        List<Object> list = fromJson(value, ArrayList.class);
                        m.put(key, list);
                    } else {
                        Object o = fromJson(value, String.class);
                        m.put(key, o);
                    }
                }

                return clazz.cast(m);
            } else {
                T o = null;

                try {
                    // A bean target needs an accessible no-argument constructor, and any failure
                    // to create one is rethrown unchecked.
                    o = clazz.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                PropertyDescriptor propertyDescriptors[] = ReflectUtil.getPropertyDescriptors(clazz);
                String name;
                String key;
                String value;
                // For each property other than class, the entries are searched in source order for
                // a key equal to its name, after quotes and, with ignoreUnderLine, one leading
                // underscore are dropped; so _id matches property id. The first match ends the
                // search through continue propertyLoop, so a repeated key is not used. Keys that
                // match no property are ignored, and the work grows with properties times entries.
                propertyLoop: for (PropertyDescriptor pd : propertyDescriptors) {
                    name = pd.getName();

                    if ("class".equals(name)) {
                        continue;
                    }

                    for (Entry<String, String> entry : map.entrySet()) {
                        key = entry.getKey();
                        value = entry.getValue();

                        if (key.charAt(0) == '"') {
                            key = key.substring(1, key.length() - 1);
                        }
                        if (ignoreUnderLine) {
                            if (key.charAt(0) == '_') {
                                key = key.substring(1, key.length());
                            }
                        }
                        if (!key.equals(name)) {
                            continue;
                        }

                        // A property without a setter, or whose field carries IgnoreField, is left
                        // unset, but its match still ends the search. The value is converted with
                        // the setter's generic parameter type, so a List<Integer> setter receives
                        // Integer elements rather than Strings.
                        Method method = pd.getWriteMethod();
                        if (method != null && !isIgnored(clazz, name)) {
                            Object v = fromJson(value, method.getGenericParameterTypes()[0]);
                            ReflectUtil.executeMethod(method, o, new Object[] {
                                    v
                            });
                        }

                        continue propertyLoop;
                    }
                }
                // Passing true leaves out names that a setter already handled. Lookup uses the
                // quoted key: with ignoreUnderLine, "_name" is tried first and then "name". A
                // missing key leaves the field as constructed. A null result is written only to a
                // non-primitive field whose key is present, so "x":null sets an Integer field to
                // null but leaves an int field alone.
                for (Field field : getPublicFields(clazz, propertyDescriptors, true)) {
                    String text2 = map.get("\"" + (ignoreUnderLine ? "_" : "") + field.getName() + "\"");
                    if (text2 == null && ignoreUnderLine) {
                        text2 = map.get("\"" + field.getName() + "\"");
                    }
                    Object v = text2 == null ? null : fromJson(text2, field.getGenericType());
                    if (v == null && (text2 == null || field.getType().isPrimitive())) {
                        continue;
                    }
                    try {
                        field.set(o, v);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return o;
            }
        }

        // An array text whose target is neither an array nor a Collection ends here with null.
        return null;
    }

    /**
     * Parses a JSON array into a list of clazz. Null, empty or "null" text gives an empty list;
     * text that is not an array throws IllegalArgumentException.
     */
    public static <T> List<T> arrayFromJson(String text, Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        if (text == null || text.trim().length() == 0 || text.trim().equals("null")) {
            return result;
        }
        // The text is trimmed because the parser looks only at its first character. Elements are
        // raw pieces, so fromJson removes their quotes: ["a",1] with String.class gives "a" and
        // "1".
        Object obj = JsonParser.parse(text.trim());
        if (!(obj instanceof List<?>)) {
            throw new IllegalArgumentException("Not a JSON array: " + text);
        }
        for (Object element : (List<?>) obj) {
            result.add(fromJson((String) element, clazz));
        }
        return result;
    }

    /**
     * Parses a JSON object into a map with keys of keyClass and values of valueClass, in source
     * order. Null, empty or "null" text gives an empty map; text that is not an object throws
     * IllegalArgumentException.
     */
    public static <K, V> LinkedHashMap<K, V> mapFromJson(String text, Class<K> keyClass, Class<V> valueClass) {
        LinkedHashMap<K, V> result = new LinkedHashMap<K, V>();
        if (text == null || text.trim().length() == 0 || text.trim().equals("null")) {
            return result;
        }
        Object obj = JsonParser.parse(text.trim());
        if (!(obj instanceof Map<?, ?>)) {
            throw new IllegalArgumentException("Not a JSON object: " + text);
        }
        for (Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
            // Keys arrive quoted and fromJson removes the quotes, so {"1":"x"} with Integer keys
            // and String values gives 1 mapped to x. A key repeated in the text keeps its first
            // position and its last value.
            result.put(fromJson((String) entry.getKey(), keyClass), fromJson((String) entry.getValue(), valueClass));
        }
        return result;
    }

    /**
     * Indents JSON text by two spaces per level, one member per line. Text inside strings is kept.
     */
    public static String formatJson(String json) {
        // Works on single characters and does not check that the text is valid JSON: whitespace
        // outside strings is dropped, and structural characters start new lines. Example:
        // {"a":[1,2],"b":{}} becomes seven lines: {, then "a": [ at two spaces, 1, and 2 at four,
        // ], at two, "b": {} at two, and } at none.
        if (json == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                buf.append(c);
                // Inside a string, a backslash and the character after it are copied together, so
                // an escaped quote does not end the string.
                if (c == '\\' && i + 1 < json.length()) {
                    buf.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (c == '"') {
                inString = true;
                buf.append(c);
            } else if (c == '{' || c == '[') {
                // An empty pair such as { } is written as {} on one line by skipping the blanks
                // and the closing character, so no empty indented line appears.
                int next = i + 1;
                while (next < json.length() && Character.isWhitespace(json.charAt(next))) {
                    next++;
                }
                if (next < json.length() && (json.charAt(next) == '}' || json.charAt(next) == ']')) {
                    buf.append(c).append(json.charAt(next));
                    i = next;
                } else {
                    buf.append(c);
                    newLine(buf, ++level);
                }
            } else if (c == '}' || c == ']') {
                // Unbalanced closers can take level below zero; newLine then adds only the line
                // break, with no spaces.
                newLine(buf, --level);
                buf.append(c);
            } else if (c == ',') {
                buf.append(c);
                newLine(buf, level);
            } else if (c == ':') {
                buf.append(": ");
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private static void newLine(StringBuilder buf, int level) {
        buf.append('\n');
        for (int i = 0; i < level; i++) {
            buf.append("  ");
        }
    }

    /**
     * Converts text to a declared type: for a List, Set or Map with type arguments, each element or
     * value is converted to its type argument; any other type goes through fromJson.
     */
    private static Object fromJson(String text, Type type) {
        // A plain Class goes straight to the class overload. Any other non-parameterized type,
        // such as a type variable, converts as Object, where scalar text comes back as a String.
        if (!(type instanceof ParameterizedType)) {
            return type instanceof Class<?> ? fromJson(text, (Class<?>) type) : fromJson(text, Object.class);
        }
        // Example: for List<Integer> and [1,2], raw is List, args[0] is Integer, and the pieces 1
        // and 2 become Integers in an ArrayList. Nested types recurse, so Map<String, List<Long>>
        // converts each value list as well.
        Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (text == null || text.equals("null") || text.trim().length() == 0) {
            return null;
        }
        Object parsed = JsonParser.parse(text.trim());
        if (Collection.class.isAssignableFrom(raw) && parsed instanceof List<?>) {
            Collection<Object> c;
            // A concrete class is created through fromJson("[]", raw), which runs its no-argument
            // constructor and adds nothing. An interface or abstract type gets a LinkedHashSet
            // when it extends Set, and an ArrayList otherwise.
            if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
                c = (Collection<Object>) fromJson("[]", raw);
            } else {
                c = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<Object>() : new ArrayList<Object>();
            }
            for (Object element : (List<?>) parsed) {
                c.add(fromJson((String) element, args[0]));
            }
            return c;
        }
        // Keys are converted with args[0] from their quoted form and values with args[1]; a
        // concrete map class is created through fromJson("{}", raw). When the text's shape does
        // not fit the raw type, such as an object text for a List, conversion falls back to the
        // class overload below.
        if (Map.class.isAssignableFrom(raw) && parsed instanceof Map<?, ?>) {
            Map<Object, Object> m = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                ? new LinkedHashMap<Object, Object>() : (Map<Object, Object>) fromJson("{}", raw);
            for (Entry<?, ?> entry : ((Map<?, ?>) parsed).entrySet()) {
                m.put(fromJson((String) entry.getKey(), args[0]), fromJson((String) entry.getValue(), args[1]));
            }
            return m;
        }
        return fromJson(text, raw);
    }

    /**
     * Undoes JSON string escapes: \" \\ \/ \b \f \n \r \t and \\uXXXX.
     */
    private static String unescape(String text) {
        // Text without a backslash is returned as given, and a backslash in last position is kept.
        // The u escape reads the next four characters as hex, so u0041 after a backslash becomes
        // A; with fewer than four left, substring throws StringIndexOutOfBoundsException, and
        // non-hex digits throw NumberFormatException.
        if (text.indexOf('\\') < 0) {
            return text;
        }
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 >= text.length()) {
                buf.append(c);
                continue;
            }
            c = text.charAt(++i);
            switch (c) {
            case 'b':
                buf.append('\b');
                break;
            case 'f':
                buf.append('\f');
                break;
            case 'n':
                buf.append('\n');
                break;
            case 'r':
                buf.append('\r');
                break;
            case 't':
                buf.append('\t');
                break;
            case 'u':
                buf.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
                break;
            // Escaped quote, backslash and slash are handled here by keeping the second character;
            // any other escape, such as \x, also becomes the plain character x.
            default:
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Whether the field of that name, in clazz or a superclass, is marked with IgnoreField.
     */
    private static boolean isIgnored(Class<?> clazz, String name) {
        // Returns at the first class up the chain that declares a field of that name, so an
        // unannotated subclass field hides an annotated field of the same name further up. A
        // property with no field of its name, such as one made only from a getter, gives false.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name).isAnnotationPresent(IgnoreField.class);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return false;
    }

    /**
     * Public instance fields that are neither final nor marked with IgnoreField, and that no bean
     * property of the same name covers: one with a setter when forWrite, else one with a getter.
     */
    private static List<Field> getPublicFields(Class<?> clazz, PropertyDescriptor[] props, boolean forWrite) {
        Set<String> names = new HashSet<String>();
        for (PropertyDescriptor pd : props) {
            // With forWrite, only properties that have a setter cover a field; otherwise only
            // those that have a getter do.
            if ((forWrite ? pd.getWriteMethod() : pd.getReadMethod()) != null) {
                names.add(pd.getName());
            }
        }
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getFields()) {
            int mod = field.getModifiers();
            // getFields also returns public fields inherited from superclasses and interfaces. The
            // static check drops interface constants, and transient fields are skipped as well.
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isTransient(mod)
                && !names.contains(field.getName()) && !field.isAnnotationPresent(IgnoreField.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Splits one level of JSON into raw text pieces without converting them; nested containers
     * stay as text for the caller to parse again.
     */
    static class JsonParser {
        public static Object parse(String text) {
            if (text == null) {
                return null;
            }
            // Blank text, and any text not starting with { or [, comes back unchanged with leading
            // whitespace included, so callers trim first when needed.
            if (text.trim().length() == 0) {
                return text;
            }

            if (text.charAt(0) == '{') {
                return parseMap(text);
            } else if (text.charAt(0) == '[') {
                return parseArray(text);
            } else {
                return text;
            }
        }

        private static Map<String, String> parseMap(String text) {
            // The first and last characters are taken to be the braces, so the closing brace must
            // be the last character. Example: {"a": 1, "b":"x,y", "c":[1,2]} gives the quoted keys
            // "a", "b" and "c" mapped to 1, "x,y" with its quotes, and [1,2]; the comma inside the
            // quoted value does not split it.
            text = text.substring(1, text.length() - 1);

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            JsonReader jsonReader = new JsonReader(text);

            StringBuilder valueBuffer = new StringBuilder();
            StringBuilder keyBuffer = new StringBuilder();
            String key = null;
            boolean quoted = false;

            char c;
            while (jsonReader.hasNext()) {
                c = jsonReader.read();

                if (Character.isWhitespace(c)) {
                    continue;
                }

                // Key characters pile up until a ':' outside quotes. After each value the reader has
                // consumed up to and including the next comma, so the following character starts a new key.
                keyBuffer.append(c);
                // quoted flips on each unescaped quote, so a colon inside a quoted key does not
                // end the key.
                if (c == '"' && !isEscaped(keyBuffer)) {
                    quoted = !quoted;
                }
                if (c == ':' && !quoted) {
                    // The colon was appended with the key and is removed here; the key keeps its
                    // quotes.
                    keyBuffer.deleteCharAt(keyBuffer.length() - 1);
                    key = keyBuffer.toString();
                    keyBuffer.delete(0, keyBuffer.length());

                    // Skips blanks after the colon, leaving c at the first character of the value.
                    // Any whitespace counts as blank here.
                    while (jsonReader.hasNext()) {
                        c = jsonReader.read();
                        if (!Character.isWhitespace(c)) {
                            jsonReader.unread();
                            c = jsonReader.read();
                            break;
                        }
                    }

                    switch (c) {
                    case '"':
                        valueBuffer.delete(0, valueBuffer.length());
                        valueBuffer.append(c);
                        while (jsonReader.hasNext()) {
                            c = jsonReader.read();
                            valueBuffer.append(c);
                            if (c == '"') {
                                // a quote preceded by an odd number of backslashes is escaped and does not end the value
                                if (!isEscaped(valueBuffer)) {
                                    // Everything up to the next comma is skipped.
                                    map.put(key, valueBuffer.toString());
                                    valueBuffer.delete(0, valueBuffer.length());
                                    while (jsonReader.hasNext()) {
                                        c = jsonReader.read();
                                        if (c == ',') {
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    case '{':
                        valueBuffer.delete(0, valueBuffer.length());
                        valueBuffer.append(c);

                        // count is the brace depth outside strings. The value ends when the depth
                        // returns to zero and includes the closing brace; anything after it up to
                        // and including the next comma is dropped. For {"o":{"p":"}"}} the brace
                        // inside the string is skipped and the value is {"p":"}"}.
                        int count = 1;
                        boolean inString = false;
                        while (jsonReader.hasNext()) {
                            c = jsonReader.read();
                            valueBuffer.append(c);
                            if (c == '"' && !isEscaped(valueBuffer)) {
                                // Brackets inside a string do not count.
                                inString = !inString;
                            } else if (inString) {
                                continue;
                            } else if (c == '{') {
                                count++;
                            } else if (c == '}') {
                                if ((--count) == 0) {
                                    if (jsonReader.hasNext()) {
                                        c = jsonReader.read();
                                        if (c == ',') {
                                            break;
                                        }
                                        while (jsonReader.hasNext()) {
                                            c = jsonReader.read();
                                            if (c == ',') {
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        map.put(key, valueBuffer.toString());
                        valueBuffer.delete(0, valueBuffer.length());
                        break;
                    case '[':
                        valueBuffer.delete(0, valueBuffer.length());
                        valueBuffer.append(c);

                        // count and inString were declared in the { case of this same switch, so
                        // they are reset here before use.
                        count = 1;
                        inString = false;
                        while (jsonReader.hasNext()) {
                            c = jsonReader.read();
                            valueBuffer.append(c);
                            if (c == '"' && !isEscaped(valueBuffer)) {
                                // Brackets inside a string do not count.
                                inString = !inString;
                            } else if (inString) {
                                continue;
                            } else if (c == '[') {
                                count++;
                            } else if (c == ']') {
                                if ((--count) == 0) {
                                    if (jsonReader.hasNext()) {
                                        c = jsonReader.read();
                                        if (c == ',') {
                                            break;
                                        }
                                        while (jsonReader.hasNext()) {
                                            c = jsonReader.read();
                                            if (c == ',') {
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        map.put(key, valueBuffer.toString());
                        valueBuffer.delete(0, valueBuffer.length());
                        break;
                    default:
                        // Unquoted values such as 12, true or null run up to the next comma and
                        // are trimmed, so  12  becomes 12. The last value in the object ends at
                        // the end of the text and is stored by the check after the loop.
                        valueBuffer.delete(0, valueBuffer.length());
                        valueBuffer.append(c);
                        while (jsonReader.hasNext()) {
                            c = jsonReader.read();
                            if (c == ',') {
                                map.put(key, valueBuffer.toString().trim());
                                valueBuffer.delete(0, valueBuffer.length());
                                break;
                            }
                            valueBuffer.append(c);
                        }
                        if (valueBuffer.length() > 0) {
                            map.put(key, valueBuffer.toString().trim());
                            valueBuffer.delete(0, valueBuffer.length());
                        }
                        break;
                    }
                }
            }

            return map;
        }

        private static List<String> parseArray(String text) {
            // Scans like parseMap but without keys, adding each element's raw text in order.
            // Example: [1, "a", [2,3], {"k":4}] gives 1, "a" with its quotes, [2,3] and {"k":4};
            // [] gives an empty list because nothing is left after the brackets are removed.
            text = text.substring(1, text.length() - 1);

            List<String> list = new ArrayList<String>();
            JsonReader jsonReader = new JsonReader(text);

            StringBuilder valueBuffer = new StringBuilder();

            char c;
            while (jsonReader.hasNext()) {
                c = jsonReader.read();

                if (Character.isWhitespace(c)) {
                    continue;
                }

                switch (c) {
                case '"':
                    valueBuffer.delete(0, valueBuffer.length());
                    valueBuffer.append(c);
                    while (jsonReader.hasNext()) {
                        c = jsonReader.read();
                        valueBuffer.append(c);
                        if (c == '"') {
                            // a quote preceded by an odd number of backslashes is escaped and does not end the value
                            if (!isEscaped(valueBuffer)) {
                                list.add(valueBuffer.toString());
                                valueBuffer.delete(0, valueBuffer.length());
                                while (jsonReader.hasNext()) {
                                    c = jsonReader.read();
                                    if (c == ',') {
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                case '{':
                    valueBuffer.delete(0, valueBuffer.length());
                    valueBuffer.append(c);

                    int count = 1;
                    boolean inString = false;
                    while (jsonReader.hasNext()) {
                        c = jsonReader.read();
                        valueBuffer.append(c);
                        if (c == '"' && !isEscaped(valueBuffer)) {
                            // Brackets inside a string do not count.
                            inString = !inString;
                        } else if (inString) {
                            continue;
                        } else if (c == '{') {
                            count++;
                        } else if (c == '}') {
                            if ((--count) == 0) {
                                if (jsonReader.hasNext()) {
                                    c = jsonReader.read();
                                    if (c == ',') {
                                        break;
                                    }

                                    while (jsonReader.hasNext()) {
                                        c = jsonReader.read();
                                        if (c == ',') {
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    list.add(valueBuffer.toString());
                    valueBuffer.delete(0, valueBuffer.length());
                    break;
                case '[':
                    valueBuffer.delete(0, valueBuffer.length());
                    valueBuffer.append(c);

                    count = 1;
                    inString = false;
                    while (jsonReader.hasNext()) {
                        c = jsonReader.read();
                        valueBuffer.append(c);
                        if (c == '"' && !isEscaped(valueBuffer)) {
                            // Brackets inside a string do not count.
                            inString = !inString;
                        } else if (inString) {
                            continue;
                        } else if (c == '[') {
                            count++;
                        } else if (c == ']') {
                            if ((--count) == 0) {
                                if (jsonReader.hasNext()) {
                                    c = jsonReader.read();
                                    if (c == ',') {
                                        break;
                                    }

                                    while (jsonReader.hasNext()) {
                                        c = jsonReader.read();
                                        if (c == ',') {
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    list.add(valueBuffer.toString());
                    valueBuffer.delete(0, valueBuffer.length());
                    break;
                default:
                    valueBuffer.delete(0, valueBuffer.length());
                    valueBuffer.append(c);
                    while (jsonReader.hasNext()) {
                        c = jsonReader.read();
                        if (c == ',') {
                            list.add(valueBuffer.toString().trim());
                            valueBuffer.delete(0, valueBuffer.length());
                            break;
                        }
                        valueBuffer.append(c);
                    }
                    if (valueBuffer.length() > 0) {
                        list.add(valueBuffer.toString().trim());
                        valueBuffer.delete(0, valueBuffer.length());
                    }
                    break;
                }
            }

            return list;
        }
    }

    /**
     * Whether the quote that ends buf follows an odd number of backslashes.
     */
    static boolean isEscaped(StringBuilder buf) {
        // Counts the run of backslashes just before the last character. Example: a buffer ending
        // in a, one backslash and a quote has one, so the quote is escaped; with two backslashes
        // they escape each other, and the quote ends the string.
        int n = 0;
        for (int i = buf.length() - 2; i >= 0 && buf.charAt(i) == '\\'; i--) {
            n++;
        }
        return n % 2 == 1;
    }

    /**
     * Cursor over a char array. read does no bounds check, so callers test hasNext first. unread
     * steps back one.
     */
    static class JsonReader {
        private char[] chars;
        private int length;
        /**
         * index is the next position to read and only moves by one at a time; length is cached
         * from the array.
         */
        private int index;

        public JsonReader(String text) {
            this.chars = text.toCharArray();
            this.length = this.chars.length;
            this.index = 0;
        }

        public boolean hasNext() {
            if (this.index < this.length) {
                return true;
            }
            return false;
        }

        public char read() {
            char c = chars[this.index];
            this.index++;
            return c;
        }

        public void unread() {
            // Valid only after at least one read; at index 0 it goes negative, and the next read
            // throws ArrayIndexOutOfBoundsException.
            this.index--;
        }
    }
}

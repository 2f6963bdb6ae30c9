/*
 * Parses an XML file into its root element, hands that root to a subclass's decodeConfig, and
 * offers helpers that subclasses use to read child text, attributes and annotated setters. The
 * helpers that read child elements turn any failure into "", false or 0. The attribute getters
 * rethrow a failed parse as a RuntimeException naming the attribute and element. doFillValue uses
 * reflection to push one attribute into a target object through a setter marked with @XmlSet,
 * converting the string to the setter's parameter type.
 */
package com.norrolix.agent.plugin;

import com.norrolix.common.util.ReflectUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.xml.Dom4jXMLReader;
import com.norrolix.common.xml.XMLHandlerFactory;

import java.io.File;
import java.lang.reflect.Method;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Xml配置文件通用逻辑的抽象类
 *
 */
public abstract class AbstractXmlConfig {

    /**
     * 解析XML文件，返回根节点
     */
    public static Element parseRootElement(String configFile) {
        // A new reader is obtained on each call because this method is static and cannot use the
        // instance field.
        Dom4jXMLReader xmlReader = (Dom4jXMLReader) XMLHandlerFactory.getDom4jXMLReader();

        // Nothing here catches, so whatever the reader throws while parsing reaches the caller of
        // load.
        Document doc = (Document) xmlReader.parse(new File(configFile));
        return (Element) xmlReader.getRootElement(doc);
    }

    /**
     * Parsing finishes before decodeConfig runs, so a subclass always receives a complete root
     * element.
     */
    protected void load(String configFile) throws Exception {
        Element root = parseRootElement(configFile);
        decodeConfig(root);
    }

    /**
     * Subclasses read the root into their own fields, usually through the getters and fill methods
     * below.
     */
    protected abstract void decodeConfig(Element root) throws Exception;

    /**
     * XML文件读取器
     */
    protected Dom4jXMLReader xmlReader = (Dom4jXMLReader) XMLHandlerFactory.getDom4jXMLReader();

    /**
     * Any failure, including a null element, yields "" rather than an exception.
     */
    public String getElementTrimText(Element element) {
        try {
            return xmlReader.getElementValueTrim(element);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * A missing child element leads to "" through the catch above.
     */
    protected String getElementTrimText(Element element, String subElementName) {
        // The child lookup runs outside the catch, so a null parent element throws here instead of
        // giving "".
        return getElementTrimText(element.element(subElementName));
    }

    /**
     * 获取原始文本
     */
    protected String getElementRawText(Element element) {
        try {
            // Falls back to "" like getElementTrimText, but the text comes from getElementValue
            // and is trimmed by StringUtil.trimToEmpty.
            return StringUtil.trimToEmpty(xmlReader.getElementValue(element));
        } catch (Throwable e) {
            return "";
        }
    }

    public String getElementRawText(Element element, String subElementName) {
        // A missing child passes null to the one-argument version, which then returns "" through
        // its catch.
        return getElementRawText(element.element(subElementName));
    }

    /**
     * A missing or unreadable child gives false. Only "true", ignoring case, gives true.
     */
    protected boolean getElementBool(Element element, String subElementName) {
        try {
            // Boolean.parseBoolean does not throw, so the catch only covers errors raised while
            // looking up the child. Example: "yes" gives false.
            return Boolean.parseBoolean(getElementTrimText(element, subElementName));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A missing or non-numeric child gives 0.
     */
    protected int getElementInt(Element element, String subElementName) {
        try {
            // Example: "42" gives 42, while "4.5" or "3000000000" (beyond int range) gives 0.
            return Integer.parseInt(getElementTrimText(element, subElementName));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * An absent attribute defaults to false. Any parse failure is rethrown with the attribute and
     * element names.
     */
    protected boolean getAttributeBool(Element element, String attrName) {
        final String DEFAULT_VALUE = "false";
        String value = null;
        try {
            value = element.attributeValue(attrName, DEFAULT_VALUE);
            return Boolean.parseBoolean(value);
        } catch (Throwable e) {
            throw new RuntimeException(String.format("Failed to parse into '%s' type from value '%s' of attribute '%s' in element '%s'",
                    "boolean", value, attrName, element.getName()));
        }
    }

    /**
     * An absent attribute gives 0, but a present non-numeric value throws, unlike getElementInt.
     */
    protected int getAttributeInt(Element element, String attrName) throws RuntimeException {
        final String DEFAULT_VALUE = "0";
        String value = null;
        try {
            value = element.attributeValue(attrName, DEFAULT_VALUE);
            return Integer.parseInt(value);
        } catch (Throwable e) {
            throw new RuntimeException(String.format("Failed to parse into '%s' type from value '%s' of attribute '%s' in element '%s'",
                    "int", value, attrName, element.getName()));
        }
    }

    /**
     * An absent attribute gives 0. A non-numeric or out-of-range value throws a RuntimeException,
     * and the original exception is not kept as its cause.
     */
    protected long getAttributeLong(Element element, String attrName) throws RuntimeException {
        final String DEFAULT_VALUE = "0";
        String value = null;
        try {
            value = element.attributeValue(attrName, DEFAULT_VALUE);
            return Long.parseLong(value);
        } catch (Throwable e) {
            throw new RuntimeException(String.format("Failed to parse into '%s' type from value '%s' of attribute '%s' in element '%s'",
                    "long", value, attrName, element.getName()));
        }
    }

    /**
     * Has no default value, unlike the other attribute getters. The attribute value, null when
     * absent, goes through StringUtil.trimToEmpty.
     */
    public String getAttributeString(Element element, String attrName) throws RuntimeException {
        String value = null;
        try {
            value = element.attributeValue(attrName);
            return StringUtil.trimToEmpty(value);
        } catch (Throwable e) {
            throw new RuntimeException(String.format("Failed to parse into '%s' type from value '%s' of attribute '%s' in element '%s'",
                    "String", value, attrName, element.getName()));
        }
    }

    /**
     * With notNull true, an absent or empty attribute throws. With false, the target object is
     * left untouched.
     */
    public void fillAttributeValue(Element element, String attrName, Object targetObject, boolean notNull) {
        String value = element.attributeValue(attrName);
        doFillValue(value, element.getName(), attrName, targetObject, notNull);
    }

    public void fillAttributeValue(Element element, String attrName, Object targetObject) {
        String value = element.attributeValue(attrName);
        doFillValue(value, element.getName(), attrName, targetObject, false);
    }

    private void doFillValue(String value, String elementName, String attrName, Object targetObject, boolean notNull) {
        // An empty value returns before any setter runs, so the target keeps whatever value it
        // already had.
        if (StringUtil.isEmpty(value)) {
            if (notNull) {
                throw new RuntimeException(String.format("Attribute '%s' in element '<%s>' can't be empty!", attrName, elementName));
            } else {
                return;
            }
        }

        // Only the first public one-argument method whose @XmlSet value matches is invoked. Since
        // getMethods has no fixed order, each attribute name should have one such setter.
        Method[] methods = targetObject.getClass().getMethods();
        for (Method method : methods) {
            XmlSet annotation = method.getAnnotation(XmlSet.class);
            // A method is skipped unless it carries @XmlSet whose value equals the attribute name
            // and it takes exactly one parameter.
            if (annotation == null || !attrName.equals(annotation.value()) || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> clazz = method.getParameterTypes()[0];
            // Primitive parameter types report the names "boolean", "int" and "long", so each
            // branch checks both the primitive and the wrapper type.
            String clazzName = clazz.getName();
            Object newValue = value;
            if (clazzName.equals(String.class.getName())) {
                // 字符串无需转换
            } else if (clazzName.equals("boolean") || clazzName.equals(Boolean.class.getName())) {
                // Any text other than "true", ignoring case, converts to false.
                newValue = Boolean.parseBoolean(value);
            } else if (clazzName.equals("int") || clazzName.equals(Integer.class.getName())) {
                // A non-numeric value throws NumberFormatException unwrapped. Parameter types
                // other than these four receive the raw string.
                newValue = Integer.parseInt(value);
            } else if (clazzName.equals("long") || clazzName.equals(Long.class.getName())) {
                // Example: "5000000000" fits a long setter, but Integer.parseInt on an int setter
                // would throw.
                newValue = Long.parseLong(value);
            }
            // The loop breaks after the first matching setter. If no method matches, the attribute
            // is dropped without notice.
            ReflectUtil.executeMethod(method, targetObject, newValue);
            break;
        }
    }
}

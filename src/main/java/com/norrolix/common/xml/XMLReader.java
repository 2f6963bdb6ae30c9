package com.norrolix.common.xml;

import java.io.File;
import java.io.Reader;
import java.util.List;

/**
 * XML读取器。文档、节点都以Object传递，具体类型由实现决定。
 */
public interface XMLReader {

    public static final String ENCRYPT_ELEMENT_TEXT = "_EncryptElementText_";

    public Object parse(File file);

    public Object parse(Reader reader);

    public Object getRootElement(Object document);

    /**
     * 按相对于node的XPath表达式取节点列表。
     */
    public List<Object> getNodeList(Object node, String expression);

    /**
     * node的子元素列表。
     */
    public List<Object> getChildNodes(Object node);

    public String getElementName(Object element);

    /**
     * 元素文本；带 _EncryptElementText_="true" 属性的元素返回解密后的文本。
     */
    public String getElementValue(Object element);

    public String getAttributeValue(Object element, String attributeName);
}

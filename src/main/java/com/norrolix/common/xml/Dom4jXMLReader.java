package com.norrolix.common.xml;

import com.norrolix.common.util.StringUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * dom4j实现的XML读取器。
 */
public class Dom4jXMLReader implements XMLReader {

    @Override
    public Object parse(File file) {
        try {
            return new SAXReader().read(file);
        } catch (DocumentException e) {
            throw new RuntimeException("parse xml file(" + file + ") fail: " + e.getMessage(), e);
        }
    }

    @Override
    public Object parse(Reader reader) {
        try {
            return new SAXReader().read(reader);
        } catch (DocumentException e) {
            throw new RuntimeException("parse xml fail: " + e.getMessage(), e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Object getRootElement(Object document) {
        return ((Document) document).getRootElement();
    }

    @Override
    public List<Object> getNodeList(Object node, String expression) {
        return new ArrayList<Object>(((Node) node).selectNodes(expression));
    }

    @Override
    public List<Object> getChildNodes(Object node) {
        return new ArrayList<Object>(((Element) node).elements());
    }

    @Override
    public String getElementName(Object element) {
        return ((Element) element).getName();
    }

    @Override
    public String getElementValue(Object element) {
        Element e = (Element) element;
        String text = e.getText();
        if ("true".equalsIgnoreCase(e.attributeValue(ENCRYPT_ELEMENT_TEXT)) && StringUtil.isNotEmpty(text.trim())) {
            return StringUtil.decrypt(text.trim());
        }
        return text;
    }

    public String getElementValueTrim(Object element) {
        return StringUtil.trimToEmpty(getElementValue(element));
    }

    @Override
    public String getAttributeValue(Object element, String attributeName) {
        return ((Element) element).attributeValue(attributeName);
    }
}

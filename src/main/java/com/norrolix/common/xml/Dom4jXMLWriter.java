package com.norrolix.common.xml;

import com.norrolix.common.util.StringUtil;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * dom4j实现的XML写入器。
 */
public class Dom4jXMLWriter implements XMLWriter {

    private final boolean compact;

    public Dom4jXMLWriter(boolean compact) {
        this.compact = compact;
    }

    @Override
    public Object createDocument() {
        return DocumentHelper.createDocument();
    }

    @Override
    public Object addChildElement(Object parent, String name) {
        return ((Branch) parent).addElement(name);
    }

    @Override
    public void addAttribute(Object element, String name, Object value) {
        ((Element) element).addAttribute(name, value == null ? null : String.valueOf(value));
    }

    @Override
    public void setAttribute(Object element, String name, Object value) {
        addAttribute(element, name, value);
    }

    @Override
    public void setElementValue(Object element, String value) {
        ((Element) element).setText(value == null ? "" : value);
    }

    @Override
    public void write(Object document, File file, String encoding) throws IOException {
        Document doc = (Document) ((Document) document).clone();
        for (Object node : doc.selectNodes("//*[@" + XMLReader.ENCRYPT_ELEMENT_TEXT + "='true']")) {
            Element e = (Element) node;
            if (StringUtil.isNotEmpty(e.getText())) {
                e.setText(StringUtil.encrypt(e.getText()));
            }
        }
        // 不裁剪文本：元素文本中的换行是内容的一部分
        OutputFormat format = compact ? new OutputFormat() : new OutputFormat("    ", true);
        format.setEncoding(encoding);
        try (OutputStream out = new FileOutputStream(file)) {
            org.dom4j.io.XMLWriter writer = new org.dom4j.io.XMLWriter(out, format);
            writer.write(doc);
            writer.flush();
        }
    }
}

package com.norrolix.common.xml;

import java.io.File;
import java.io.IOException;

/**
 * XML写入器。文档、节点都以Object传递，具体类型由实现决定。
 */
public interface XMLWriter {

    public Object createDocument();

    /**
     * 在parent（文档或元素）下添加名为name的子元素，返回该子元素。
     */
    public Object addChildElement(Object parent, String name);

    /**
     * 设置属性，value按其字符串形式写入；value为null时不写该属性。
     */
    public void addAttribute(Object element, String name, Object value);

    public void setAttribute(Object element, String name, Object value);

    public void setElementValue(Object element, String value);

    /**
     * 写文件；带 _EncryptElementText_="true" 属性的元素，其文本加密后写入。
     */
    public void write(Object document, File file, String encoding) throws IOException;
}

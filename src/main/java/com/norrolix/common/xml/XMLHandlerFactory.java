package com.norrolix.common.xml;

/**
 * XML读写器工厂。
 */
public class XMLHandlerFactory {

    public static XMLReader getDom4jXMLReader() {
        return new Dom4jXMLReader();
    }

    /**
     * @param compact true时紧凑输出，false时缩进换行输出
     */
    public static XMLWriter getDom4jXMLWriter(boolean compact) {
        return new Dom4jXMLWriter(compact);
    }
}

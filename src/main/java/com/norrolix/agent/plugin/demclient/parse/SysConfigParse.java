/*
 * Reads a system-config import XML file into DemConfigResource name/value pairs. After preparing
 * and parsing the file the same way DatabaseParse does, it selects each sysConfig element inside
 * the container element below the root. From each one it takes the trimmed name attribute and the
 * text of its val child.
 */
package com.norrolix.agent.plugin.demclient.parse;

import com.norrolix.agent.plugin.demclient.model.DemConfigResource;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SysConfigParse extends Parse
{
    /**
     * The container element in the file must match this string exactly, or no entries are found.
     */
    public static final String sysConfigsSymbol = "sysConfigss";
    public static final String sysConfigSymbol = "sysConfig";
    public static final String seqSymbol = "seq";
    public static final String gnameSymbol = "gname";
    public static final String nameSymbol = "name";
    public static final String valSymbol = "val";
    public static final String descSymbol = "desc";

    public SysConfigParse(File xmlFile)
    {
        super(xmlFile);
    }

    public List<DemConfigResource> parseSysConfigConfigFile()
    {
        List<DemConfigResource> configList = new ArrayList<>();

        FileUtil.createXmlFile(xmlFile, rootSymbol, ENCODING);
        XMLReader xmlReader = XMLHandlerFactory.getDom4jXMLReader();
        Object document = xmlReader.parse(createReader());
        Object rootElement = xmlReader.getRootElement(document);
        String expression = sysConfigsSymbol + "/" + sysConfigSymbol;

        List<Object> sysConfigNodes = xmlReader.getNodeList(rootElement, expression);

        for (Object uNode : sysConfigNodes)
        {
            String name = StringUtil.trimToEmpty(xmlReader.getAttributeValue(uNode, nameSymbol));
            // Stays null when the entry has no val child; if several are present, the last one
            // wins.
            String val = null;

            List<Object> sysConfigChildNodes = xmlReader.getChildNodes(uNode);

            for (Object pNode : sysConfigChildNodes)
            {
                String tmpName = StringUtil.trimToEmpty(xmlReader.getElementName(pNode));
                String tmpVal = StringUtil.trimToEmpty(xmlReader.getElementValue(pNode));

                if (valSymbol.equals(tmpName))
                {
                    val = tmpVal;
                }
            }

            // Only the name and value are filled in; no group is set on imported entries.
            DemConfigResource config = new DemConfigResource();

            config.setName(name);
            config.setValue(val);

            configList.add(config);
        }

        return configList;
    }
}

/*
 * Reads a database import XML file into DatabaseResource objects. It first collects the group
 * elements under groups/group, then the database elements under databases/database, and links each
 * database to the group whose id equals its groupId. Child elements are matched by trimmed name:
 * unknown ones are ignored, and a repeated element overwrites the earlier value. Numeric fields go
 * through Long.valueOf, so empty or non-numeric text throws NumberFormatException and aborts the
 * whole parse.
 */
package com.norrolix.agent.plugin.demclient.parse;

import com.norrolix.agent.plugin.demclient.model.DatabaseGroupResource;
import com.norrolix.agent.plugin.demclient.model.DatabaseResource;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseParse extends Parse
{
    public static final String groupsSymbol = "groups";
    public static final String groupSymbol = "group";

    public static final String databasesSymbol = "databases";
    public static final String databaseSymbol = "database";

    public static final String idSymbol = "id";
    public static final String nameSymbol = "name";
    public static final String publicSymbol = "public";
    public static final String typeSymbol = "type";
    public static final String mainframeSymbol = "mainframe";
    public static final String outerIpSymbol = "outerIp";
    public static final String innerIpSymbol = "innerIp";
    public static final String portSymbol = "port";
    public static final String userNameSymbol = "userName";
    public static final String passwordSymbol = "password";
    public static final String encryptSymbol = "encrypt";
    public static final String parametersSymbol = "parameters";
    public static final String serviceNameSymbol = "serviceName";
    public static final String startParameterSymbol = "startParameter";
    public static final String backupSearchPathSymbol = "backupSearchPath";
    public static final String autoRestartSymbol = "autoRestart";
    public static final String descSymbol = "desc";
    public static final String freqConfigSymbol = "freqConfig";
    public static final String groupIdSymbol = "groupId";

    public DatabaseParse(File xmlFile)
    {
        super(xmlFile);
    }

    public List<DatabaseResource> parseDatabaseConfigFile()
    {
        // Runs before the file is opened, with the root element name and UTF-8 encoding shared
        // from Parse.
        FileUtil.createXmlFile(xmlFile, rootSymbol, ENCODING);
        XMLReader xmlReader = XMLHandlerFactory.getDom4jXMLReader();
        Object document = xmlReader.parse(createReader());
        Object rootElement = xmlReader.getRootElement(document);

        // Maps each group's id from the file to its group so that databases can look up their
        // groupId.
        Map<Long, DatabaseGroupResource> groupMap = new HashMap<>();

        List<DatabaseGroupResource> groupList = parseDatbaseGroup(xmlReader, rootElement);

        for (DatabaseGroupResource group : groupList)
        {
            long oldId = group.getId();
            // If two groups share an id, the later one replaces the earlier in the map.
            groupMap.put(oldId, group);
        }

        List<DatabaseResource> databaseList = parseDatabase(xmlReader, rootElement);

        for (DatabaseResource db : databaseList)
        {
            // A groupId of 0 or less means ungrouped. A positive groupId that matches no parsed
            // group keeps its gid while group and gname stay null, e.g. groupId 5 when only groups
            // 1 and 2 exist.
            if (db.getGid() > 0 && groupMap.containsKey(db.getGid()))
            {
                DatabaseGroupResource group = groupMap.get(db.getGid());             
                db.setGroup(group);
                // group.getId() equals the map key just looked up, so gid keeps its value here.
                db.setGid(group.getId());
                db.setGname(group.getName());
            }
        }

        return databaseList;
    }

    private List<DatabaseGroupResource> parseDatbaseGroup(XMLReader xmlReader, Object rootElement)
    {
        List<DatabaseGroupResource> groupList = new ArrayList<>();
        // The path is relative to the root element, so only group elements inside a groups element
        // are read.
        String expression = groupsSymbol + "/" + groupSymbol;

        List<Object> groupNodeList = xmlReader.getNodeList(rootElement, expression);

        for (Object groupNode : groupNodeList)
        {
            // A missing id attribute trims to an empty string, and Long.valueOf on that throws
            // NumberFormatException below, stopping the parse.
            String id = StringUtil.trimToEmpty(xmlReader.getAttributeValue(groupNode, idSymbol));
            String name = StringUtil.trimToEmpty(xmlReader.getAttributeValue(groupNode, nameSymbol));

            boolean isPublic = false;
            String type = null;
            String desc = null;
            String freqConfig = null;

            List<Object> groupChildNodeList = xmlReader.getChildNodes(groupNode);

            for (Object pNode : groupChildNodeList)
            {
                String tmpName = StringUtil.trimToEmpty(xmlReader.getElementName(pNode));
                String tmpVal = StringUtil.trimToEmpty(xmlReader.getElementValue(pNode));

                if (publicSymbol.equals(tmpName))
                {
                    // Boolean.valueOf gives true only for "true" in any case; any other text,
                    // including empty, gives false.
                    isPublic = Boolean.valueOf(tmpVal);
                }
                else if (typeSymbol.equals(tmpName))
                {
                    type = tmpVal;
                }
                else if (descSymbol.equals(tmpName))
                {
                    desc = tmpVal;
                }
                else if (freqConfigSymbol.equals(tmpName))
                {
                    freqConfig = tmpVal;
                }
            }

            DatabaseGroupResource group = new DatabaseGroupResource();
            group.setId(Long.valueOf(id));
            group.setPublic(isPublic);
            group.setType(type);
            group.setName(name);
            group.setDesc(desc);
            group.setConfig(freqConfig);
            groupList.add(group);
        }

        return groupList;
    }

    private List<DatabaseResource> parseDatabase(XMLReader xmlReader, Object rootElement)
    {
        List<DatabaseResource> databaseList = new ArrayList<>();
        String expression = databasesSymbol + "/" + databaseSymbol;

        List<Object> databaseNodeList = xmlReader.getNodeList(rootElement, expression);

        for (Object databaseNode : databaseNodeList)
        {
            // Databases carry no id attribute here; only the name attribute is read from the
            // element itself.
            String name = StringUtil.trimToEmpty(xmlReader.getAttributeValue(databaseNode, nameSymbol));
            boolean isPublic = false;
            String type = null;
            Long mfId = null;
            String outerIp = null;
            String innerIp = null;
            String port = null;
            String parameters = null;
            String serviceName = null;
            String desc = null;
            String freqConfig = null;
            Boolean autoRestart = null;
            String startParameter = null;
            String backupSearchPath = null;
            String userName = null;
            String password = null;
            boolean encrypt = false;
            Long groupId = null;

            List<Object> databaseChildNodeList = xmlReader.getChildNodes(databaseNode);

            for (Object pNode : databaseChildNodeList)
            {
                String tmpName = StringUtil.trimToEmpty(xmlReader.getElementName(pNode));
                String tmpVal = StringUtil.trimToEmpty(xmlReader.getElementValue(pNode));

                if (publicSymbol.equals(tmpName))
                {
                    isPublic = Boolean.valueOf(tmpVal);
                }
                else if (typeSymbol.equals(tmpName))
                {
                    type = tmpVal;
                }
                else if (mainframeSymbol.equals(tmpName))
                {
                    // The mainframe element must hold a number, otherwise the whole parse fails.
                    mfId = Long.valueOf(tmpVal);
                }
                else if (outerIpSymbol.equals(tmpName))
                {
                    outerIp = tmpVal;
                }
                else if (innerIpSymbol.equals(tmpName))
                {
                    innerIp = tmpVal;
                }
                else if (portSymbol.equals(tmpName))
                {
                    port = tmpVal;
                }
                else if (userNameSymbol.equals(tmpName))
                {
                    userName = tmpVal;
                }
                else if (passwordSymbol.equals(tmpName))
                {
                    password = tmpVal;
                    // The encrypt flag is an attribute on the password element. When it is absent,
                    // Boolean.valueOf(null) yields false and the password is taken as plain text.
                    encrypt = Boolean.valueOf(xmlReader.getAttributeValue(pNode, encryptSymbol));
                }
                else if (parametersSymbol.equals(tmpName))
                {
                    parameters = tmpVal;
                }
                else if (serviceNameSymbol.equals(tmpName))
                {
                    serviceName = tmpVal;
                }
                else if (startParameterSymbol.equals(tmpName))
                {
                    startParameter = tmpVal;
                }
                else if (backupSearchPathSymbol.equals(tmpName))
                {
                    backupSearchPath = tmpVal;
                }
                else if (autoRestartSymbol.equals(tmpName))
                {
                    autoRestart = Boolean.valueOf(tmpVal);
                }
                else if (descSymbol.equals(tmpName))
                {
                    desc = tmpVal;
                }
                else if (freqConfigSymbol.equals(tmpName))
                {
                    freqConfig = tmpVal;
                }
                else if (groupIdSymbol.equals(tmpName))
                {
                    groupId = Long.valueOf(tmpVal);
                }

            }

            DatabaseResource database = new DatabaseResource();
            if (StringUtil.isEmpty(port))
            {
                database.setName(StringUtil.equals(name, outerIp) ? "" : name);
            }
            else
            {
                database.setName(StringUtil.equals(name,  outerIp + ":" + port) ? "" : name);
            }
            database.setPublic(isPublic);
            database.setType(type);
            if (mfId != null)
            {
                database.setMfId(mfId);
            }
            // innerIp is stored as the host, while outerIp is kept separately.
            database.setHost(innerIp);
            database.setOuterIp(outerIp);
            database.setPort(port);
            database.setUserName(userName);
            // Encrypted passwords are decrypted through StringUtil before they are stored.
            database.setPassword(encrypt ? StringUtil.decrypt(password) : password);
            database.setConnParams(parameters);
            database.setServiceName(serviceName);
            database.setStartParam(startParameter);
            database.setBackupSearchPath(backupSearchPath);
            // autoRestart is a Boolean that stays null when its element is absent, so a missing
            // setting is distinct from false.
            database.setAutoRestart(autoRestart);
            database.setDesc(desc);
            database.setConfig(freqConfig);
            // A missing groupId becomes 0, which parseDatabaseConfigFile treats as ungrouped.
            database.setGid(groupId != null ? groupId : 0L);

            databaseList.add(database);
        }

        return databaseList;
    }
}

/*
 * Base for the XML config of each deploy kind. createDeployConfig picks the subclass matching a
 * metadata object, parseConfig fills that metadata from a parsed root element, and saveConfig
 * writes it back out as a Deploy document. The subclass writes its own elements through
 * encodeConfig, working on the shared metaData field. getAliveConnection gives subclasses a
 * connection from the first database URL that accepts one.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.AbstractXmlConfig;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployMetaData;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLWriter;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.dom4j.Element;

public abstract class BaseDeployConfig<M extends BaseDeployMetaData> extends AbstractXmlConfig {
    protected static Log log = LogFactory.getLog(BaseDeployConfig.class);

    /**
     * The first matching instanceof wins, so the order of checks decides which config a metadata
     * object gets; needCheck is passed on only to the deploy-style configs and the default one.
     */
    public static BaseDeployConfig<?> createDeployConfig(BaseDeployMetaData metaData, boolean needCheck) {
        if (metaData instanceof UndeployMetaData) {
            return new UndeployConfig((UndeployMetaData) metaData);
        } else if (metaData instanceof StartStopMetaData) {
            return new StartStopConfig((StartStopMetaData) metaData);
        } else if (metaData instanceof IniModifyMetaData) {
            return new IniModifyConfig((IniModifyMetaData) metaData);
        } else if (metaData instanceof DeployDpcMetaData) {
            return new DeployDpcConfig((DeployDpcMetaData) metaData, needCheck);
        } else if (metaData instanceof DeployMcopyMetaData) {
            return new DeployMcopyConfig((DeployMcopyMetaData) metaData, needCheck);
        } else if (metaData instanceof DeployDscMetaData) {
            return new DeployDscConfig((DeployDscMetaData) metaData, needCheck);
        } else if (metaData instanceof DeployDmGrpMonMetaData) {
            return new DeployDmGrpMonConfig((DeployDmGrpMonMetaData) metaData, needCheck);
        }
        // Any metadata not matched above is cast to DeployMetaData, so a type outside that
        // hierarchy fails here with ClassCastException.
        return new DeployConfig<>((DeployMetaData) metaData, needCheck);
    }

    protected XMLWriter xmlWriter = XMLHandlerFactory.getDom4jXMLWriter(false);
    protected M metaData;

    protected BaseDeployConfig(M metaData) {
        this.metaData = metaData;
    }

    /**
     * Final so every caller goes through the same entry point; the actual reading is done by
     * decodeConfig.
     */
    public final void parseConfig(Element root) throws Exception {
        decodeConfig(root);
    }

    /**
     * Parent directories and the file are created first if absent, then a fresh document is built
     * and written as UTF-8, replacing the file's contents.
     */
    public void saveConfig(String filePath, boolean saveAll) throws IOException {
        Object document = xmlWriter.createDocument();
        File configFile = new File(filePath);
        File parentDir = configFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (!configFile.exists()) {
            configFile.createNewFile();
        }
        Object root = xmlWriter.addChildElement(document, "Deploy");
        // These are the same root attributes DeployPlugin.deploy reads, so a file saved with
        // saveAll true carries the ids and URL needed to run it again.
        if (saveAll) {
            xmlWriter.addAttribute(root, "deployId", metaData.getDeployId());
            xmlWriter.addAttribute(root, "executeId", metaData.getExecuteId());
            xmlWriter.addAttribute(root, "httpUrl", metaData.getHttpUrl());
        }
        encodeConfig(root);
        xmlWriter.write(document, configFile, "UTF-8");
    }

    protected abstract void encodeConfig(Object root);

    public void logInfo(String msg) {
        log.info(msg);
    }

    public Connection getAliveConnection(List<DeployDbUrl> dbUrlList) throws Exception {
        for (DeployDbUrl dbUrl : dbUrlList) {
            logInfo("连接" + dbUrl.getDisplayName());
            // Loaded inside the loop before each attempt; a missing driver throws outside the
            // inner try and ends the whole method.
            Class.forName("dm.jdbc.driver.DmDriver");
            try {
                // URLs are tried in list order and the first connection opened is returned at
                // once; the caller then owns it and must close it.
                return DriverManager.getConnection(dbUrl.getDbUrl());
            } catch (Exception e) {
                logInfo("连接失败!");
            }
        }
        // Reached when every URL failed or the list was empty.
        throw new Exception("所有实例全部连接失败!");
    }
}

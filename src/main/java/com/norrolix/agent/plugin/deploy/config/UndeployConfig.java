/*
 * Converts an undeploy task between XML and UndeployMetaData. decodeConfig reads executeId and the
 * two preserve flags from the root, then turns each Ep under the first Eps element into an
 * UndeployEp holding its agent address, install paths and service name. encodeConfig writes
 * deployType, the preserve flags and then one Ep element per stored endpoint, in list order.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployEp;
import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployMetaData;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class UndeployConfig extends BaseDeployConfig<UndeployMetaData> {

    protected UndeployConfig(UndeployMetaData metaData) {
        super(metaData);
    }

    @Override
    protected void decodeConfig(Element root) throws Exception {
        // A null root decodes nothing and leaves metaData as it was.
        if (root == null)
            return;
        /**
         * executeId="102" preserveDataFile="true" 属性赋值
         */
        fillAttributeValue(root, "executeId", metaData);
        fillAttributeValue(root, "preserveDataFile", metaData, true);
        fillAttributeValue(root, "preserveLogFile", metaData, true);

        decodeEps(root);
    }

    /**
     * 解析卸载集群实例信息
     */
    private void decodeEps(Element root) throws Exception {
        logInfo("解析待卸载集群中的实例信息...");
        // Only the first Eps element is read, and any later ones are ignored. An Eps with no Ep
        // children yields an empty list rather than an error.
        Element epsElement = root.element("Eps");
        if (epsElement == null) {
            throw new Exception("no Eps!");
        }
        List<UndeployEp> undeployEps = new ArrayList<UndeployEp>();
        for (Element epElement : (List<Element>) epsElement.elements("Ep")) {
            // Ep
            UndeployEp undeployEp = new UndeployEp();
            // These attribute names match those that encodeEp writes, so a written config can be
            // decoded again.
            fillAttributeValue(epElement, "name", undeployEp, false);
            fillAttributeValue(epElement, "agentOuterIP", undeployEp, true);
            fillAttributeValue(epElement, "agentPort", undeployEp, true);
            fillAttributeValue(epElement, "binPath", undeployEp, false);
            fillAttributeValue(epElement, "iniPath", undeployEp, false);
            fillAttributeValue(epElement, "logPath", undeployEp, false);
            fillAttributeValue(epElement, "serviceName", undeployEp, false);
            undeployEps.add(undeployEp);
        }
        ((UndeployMetaData)metaData).setUndeployEps(undeployEps);
    }

    @Override
    protected void encodeConfig(Object rootElement) {

        encodeRoot(rootElement);

        Object epsElement = xmlWriter.addChildElement(rootElement ,"Eps");
        encodeEp(epsElement);
    }

    /**
     * The executeId that decodeConfig reads is not written back here.
     */
    protected void encodeRoot(Object rootElement) {
        xmlWriter.addAttribute(rootElement, "deployType", "undeploy");
        xmlWriter.addAttribute(rootElement, "preserveDataFile", metaData.isPreserveDataFile());
        xmlWriter.addAttribute(rootElement, "preserveLogFile", metaData.isPreserveLogFile());
    }

    protected void encodeEp(Object epsElement) {
        ((UndeployMetaData)metaData).getUndeployEps().forEach(ep -> {
            // Endpoints are written in the order of the stored list, so decoding the output
            // rebuilds the list in that order.
            Object epElement = xmlWriter.addChildElement(epsElement ,"Ep");
            xmlWriter.addAttribute(epElement, "name", ep.getInstName());
            xmlWriter.addAttribute(epElement, "agentOuterIP", ep.getAgentOuterIP());
            xmlWriter.addAttribute(epElement, "agentPort", ep.getAgentPort());
            xmlWriter.addAttribute(epElement, "binPath", ep.getBinPath());
            xmlWriter.addAttribute(epElement, "iniPath", ep.getIniPath());
            xmlWriter.addAttribute(epElement, "logPath", ep.getLogPath());
            xmlWriter.addAttribute(epElement, "serviceName", ep.getServiceName());
        });
    }
}

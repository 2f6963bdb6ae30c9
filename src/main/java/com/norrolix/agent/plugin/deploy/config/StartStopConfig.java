/*
 * Converts a start/stop job between its XML form and the StartStopMetaData held by the base class.
 * decodeConfig copies the root attributes onto metaData, then decodeEps builds one StartStopEp per
 * Ep element and stores that list on metaData. encodeConfig runs the other way: encodeRoot writes
 * the root attributes, then encodeEp adds one Ep under a single Eps for each stored endpoint. Both
 * directions read and write the same metaData object.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Round-trips a start/stop job: the root flags plus one Ep per instance, each with an optional
 * DbUrl child.
 */
public class StartStopConfig extends BaseDeployConfig<StartStopMetaData> {
    protected StartStopConfig(StartStopMetaData metaData) {
        super(metaData);
    }

    @Override
    protected void decodeConfig(Element root) throws Exception {
        // A null root returns quietly and leaves metaData as it was, unlike a root with no Eps,
        // which throws.
        if (root == null)
            return;

        /**
         * type="dw" clusterId="1001" start="true" 属性赋值
         */
        fillAttributeValue(root, "clusterId", metaData);
        fillAttributeValue(root, "type", metaData);
        // executeId is read here, but encodeRoot does not write it, so it is lost when a decoded
        // job is encoded again.
        fillAttributeValue(root, "executeId", metaData);
        fillAttributeValue(root, "start", metaData, true);
        fillAttributeValue(root, "service", metaData, true);
        fillAttributeValue(root, "noLog", metaData);
        fillAttributeValue(root, "primaryPrior", metaData);

        // The root attributes are filled before the endpoints are decoded.
        decodeEps(root);
    }

    /**
     * 解析启动停止集群中的实例信息
     */
    private void decodeEps(Element root) throws Exception {
        logInfo("解析待启停集群中的实例信息...");
        // Only the first Eps element is read. A missing one fails the decode, and an empty one
        // gives no endpoints.
        Element epsElement = root.element("Eps");
        if (epsElement == null) {
            throw new Exception("no Eps!");
        }
        // Endpoints keep their document order. The finished list replaces whatever list metaData
        // held before.
        List<StartStopEp> ssEps = new ArrayList<StartStopEp>();
        for (Element epElement : (List<Element>) epsElement.elements("Ep")) {
            // Ep
            StartStopEp ssEp = new StartStopEp();
            // Attributes are matched to endpoint fields by name, so a missing attribute leaves
            // that field at its default.
            fillAttributeValue(epElement, "name", ssEp, false);
            fillAttributeValue(epElement, "id", ssEp, false);
            fillAttributeValue(epElement, "type", ssEp, true);
            fillAttributeValue(epElement, "agentOuterIP", ssEp, true);
            fillAttributeValue(epElement, "agentPort", ssEp, true);
            fillAttributeValue(epElement, "binPath", ssEp, false);
            fillAttributeValue(epElement, "iniPath", ssEp, false);
            fillAttributeValue(epElement, "startParam", ssEp, false);
            fillAttributeValue(epElement, "scriptParam", ssEp, false);
            fillAttributeValue(epElement, "serviceName", ssEp, false);
            fillAttributeValue(epElement, "openWatcher", ssEp);
            fillAttributeValue(epElement, "killSignal", ssEp);
            fillAttributeValue(epElement, "mode", ssEp);
            // raftId and raftSelfId are read only when isDpc() holds, and encodeEp writes them
            // under the same test.
            if (ssEp.isDpc()) {
                fillAttributeValue(epElement, "raftId", ssEp);
                fillAttributeValue(epElement, "raftSelfId", ssEp);
            }
            // DbUrl
            Element epUrlElement = epElement.element("DbUrl");
            // DbUrl is optional and read for any endpoint type, but encodeEp writes it only for
            // isDb endpoints with a non-empty URL.
            if (epUrlElement != null) {
                // The URL text is trimmed, so leading and trailing whitespace is dropped.
                ssEp.setUrl(getElementTrimText(epUrlElement));
            }
            ssEps.add(ssEp);
        }
        ((StartStopMetaData)metaData).setStartStopEps(ssEps);
    }

    @Override
    protected void encodeConfig(Object rootElement) {
        encodeRoot(rootElement);

        // Exactly one Eps is always written, even with no endpoints, so decoding the output gives
        // an empty list rather than the "no Eps!" failure.
        Object epsElement = xmlWriter.addChildElement(rootElement ,"Eps");
        encodeEp(epsElement);
    }

    protected void encodeRoot(Object rootElement) {
        // deployType is fixed to "startstop". decodeConfig does not read it back.
        xmlWriter.addAttribute(rootElement, "deployType", "startstop");
        xmlWriter.addAttribute(rootElement, "clusterId", metaData.getClusterId());
        xmlWriter.addAttribute(rootElement, "type", metaData.getType());
        xmlWriter.addAttribute(rootElement, "start", metaData.isStart());
        xmlWriter.addAttribute(rootElement, "service", metaData.isService());
        xmlWriter.addAttribute(rootElement, "noLog", metaData.isNoLog());
        xmlWriter.addAttribute(rootElement, "primaryPrior", metaData.isPrimaryPrior());
    }

    protected void encodeEp(Object epsElement) {
        ((StartStopMetaData)metaData).getStartStopEps().forEach(ep -> {
            Object epElement = xmlWriter.addChildElement(epsElement ,"Ep");
            // Each endpoint's Ep gets its attributes in a fixed order, matching the names
            // decodeEps reads.
            xmlWriter.addAttribute(epElement, "name", ep.getInstName());
            xmlWriter.addAttribute(epElement, "id", ep.getDbId());
            xmlWriter.addAttribute(epElement, "type", ep.getType());
            xmlWriter.addAttribute(epElement, "agentOuterIP", ep.getAgentOuterIP());
            xmlWriter.addAttribute(epElement, "agentPort", ep.getAgentPort());
            xmlWriter.addAttribute(epElement, "binPath", ep.getBinPath());
            xmlWriter.addAttribute(epElement, "iniPath", ep.getIniPath());
            xmlWriter.addAttribute(epElement, "startParam", ep.getStartParam());
            xmlWriter.addAttribute(epElement, "scriptParam", ep.getScriptParam());
            xmlWriter.addAttribute(epElement, "serviceName", ep.getServiceName());
            // openWatcher is always written, whether it is true or false.
            xmlWriter.addAttribute(epElement, "openWatcher", ep.isOpenWatcher());
            // A kill signal of -1 or below is left out of the output, so decoding such an endpoint
            // back leaves killSignal unset.
            if (ep.getKillSignal() > -1) {
                xmlWriter.addAttribute(epElement, "killSignal", ep.getKillSignal());
            }
            xmlWriter.addAttribute(epElement, "mode", ep.getMode());
            if(ep.isDpc()){
                xmlWriter.addAttribute(epElement, "raftId", ep.getRaftId());
                xmlWriter.addAttribute(epElement, "raftSelfId", ep.getRaftSelfId());
            }
            // Only endpoints where isDb() holds can carry a DbUrl child, and only when the URL is
            // not empty. Any other endpoint is written without one, even if decoding had given it
            // a URL.
            if (ep.isDb()) {
                if(StringUtil.isNotEmpty(ep.getUrl())) {
                    Object epUrlElement = xmlWriter.addChildElement(epElement, "DbUrl");
                    // Flags the URL text with the _EncryptElementText_ attribute.
                    xmlWriter.addAttribute(epUrlElement, "_EncryptElementText_", "true");
                    // The URL is written as the element text, which decodeEps trims when it reads
                    // the job back.
                    xmlWriter.setElementValue(epUrlElement, ep.getUrl());
                }
            }
        });
    }
}

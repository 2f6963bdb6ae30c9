/*
 * Converts a group-monitor deployment between its XML form and the DeployDmGrpMonMetaData model.
 * Decoding reads the init ports from <Eps> and builds one monitor per <Ep> through the metadata.
 * It then fills each monitor's attributes, parses the DmGrpMonIni text with its GrpNode children
 * and their optional InitOnlineLogParam, and reads the optional MonNode. The post-decode hook
 * passes control to the metadata's configDmGrpMonIni. Encoding walks the metadata's added
 * endpoints and writes the same structure back, adding the online-log and MonNode sections only
 * for multi monitors; both redeploy directions do nothing.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * The metaData and xmlWriter fields are not declared here but come from the base class, and they
 * are the state that every method reads or writes.
 */
public class DeployDmGrpMonConfig extends AbstractDeployConfig<DeployDmGrpMonMetaData>
{


    /**
     * Being protected, the constructor can be called only from this package or from subclasses. It
     * just forwards the metadata and the needCheck flag.
     */
    protected DeployDmGrpMonConfig(DeployDmGrpMonMetaData metaData,boolean needCheck)
    {
        super(metaData,needCheck);
    }


    @Override
    protected void decodeEps(Element root) throws Exception
    {
        logInfo("解析实例配置...");
        Element epsElement = root.element(DIIX.E_Eps);
        // A missing <Eps> stops decoding with an exception. An <Eps> with no Ep children is
        // accepted and creates no monitors.
        if (epsElement == null)
        {
            throw new Exception("Can't find Element <Eps> in file!");
        }
        // The init ports are attributes of <Eps> itself, so they are read once before the loop
        // over the individual Ep elements.
        decodeInitPorts(epsElement);
        for (Element epElement : epsElement.elements(DIIX.E_Ep))
        {
            decodeEp(epElement,createDeployEp(epElement));
        }
    }

    private DeployDmGroupMonitor createDeployEp(Element epElement) {
        // The monitor object comes from the metadata's createNewEp, using the mainframe and type
        // resolved from the element. decodeEp then fills that same object in place.
        return metaData.createNewEp(decodeMainframeFromEpElement(epElement), decodeEpTypeFromEpElement(epElement));
    }

    @Override
    protected void decodeInitPorts(Element epsElement)
    {
        // Both calls fill the one shared DeployEpInitParam, each with a single attribute.
        fillAttributeValue(epsElement, DIIX.A_initPort, metaData.getDeployEpInitParam());
        fillAttributeValue(epsElement, DIIX.A_initMonPort, metaData.getDeployEpInitParam());
    }

    protected void decodeEp(Element epElement,DeployDmGroupMonitor groupMonitor) throws Exception {
        fillAttributeValue(epElement, DIIX.A_workingDirectory,groupMonitor);
        fillAttributeValue(epElement, DIIX.A_name, groupMonitor);
        fillAttributeValue(epElement, DIIX.A_port, groupMonitor);
        DmGrpMonIni dmGrpMonIni = groupMonitor.getIni();
        Element dmGrpMonIniElement = epElement.element(DIIX.E_DmGrpMonIni);
        fillAttributeValue(dmGrpMonIniElement, DIIX.A_defaultGmonLogPath, dmGrpMonIni);
        // The element text is split on newline characters, so each ini line becomes one array
        // entry; the text "A=1\nB=2" reaches init as two lines.
        dmGrpMonIni.init(getElementRawText(dmGrpMonIniElement).split("\n"),null,null);

        // A new list is built in the document order of the GrpNode elements and then replaces the
        // ini's node list. With no GrpNode children the ini gets an empty list.
        List<DmGrpMonIniGrpNode> grpNodeList = new ArrayList<>();
        for(Element grpNodeElement : dmGrpMonIniElement.elements(DIIX.E_GrpNode)){
            // Each node is tied to its owning monitor and takes its name from its own name
            // attribute, not from the Ep's.
            DmGrpMonIniGrpNode grpNode = new DmGrpMonIniGrpNode(groupMonitor,getAttributeString(grpNodeElement, DIIX.A_name));
            fillAttributeValue(grpNodeElement, DIIX.A_defaultMonLogPath, grpNode);
            grpNode.init(getElementRawText(grpNodeElement).split("\n"));
            grpNodeList.add(grpNode);

            Element initOnlineLogParamElement = grpNodeElement.element(DIIX.E_InitOnlineLogParam);
            // When this child is absent, setInitOnlineLogParam is not called for that node.
            if(initOnlineLogParamElement != null){
                DeployMonInitOnlineLogParam initOnlineLogParam = new DeployMonInitOnlineLogParam();
                initOnlineLogParam.init(getElementRawText(initOnlineLogParamElement).split("\n"));
                grpNode.setInitOnlineLogParam(initOnlineLogParam);
            }
        }
        dmGrpMonIni.setGrpNodeList(grpNodeList);

        Element monNodeElement = epElement.element(DIIX.E_MonNode);
        // When the MonNode element is absent, setMonNode is not called and the monitor keeps
        // whatever MonNode it already had.
        if(monNodeElement != null){
            DmGrpMonIniMonNode monNode = new DmGrpMonIniMonNode();
            monNode.init(getElementRawText(monNodeElement).split("\n"));
            groupMonitor.setMonNode(monNode);
        }
    }

    @Override
    protected void afterDecodeEps() throws Exception {
        metaData.configDmGrpMonIni();
    }

    @Override
    protected void doEncodeConfig(Object rootElement)
    {
        // Only <Eps> is added under the root, and all endpoint content is nested inside it.
        Object epsElement = xmlWriter.addChildElement(rootElement,DIIX.E_Eps);
        encodeEps(epsElement);
    }

    @Override
    protected void doEncodeConfigRedeploy(Object rootElement) {

    }

    @Override
    protected void encodeEps(Object epsElement)
    {
        encodeInitPorts(epsElement);
        // Only the endpoints from getAddEps are written, with one <Ep> for each.
        for(DeployDmGroupMonitor ep:metaData.getAddEps())
        {
            Object epElement = xmlWriter.addChildElement(epsElement,DIIX.E_Ep);
            encodeEp(epElement, ep);
        }
    }

    @Override
    protected void encodeInitPorts(Object epsElement)
    {
        DeployEpInitParam initParam = metaData.getDeployEpInitParam();
        // The database init port is written under the initPort attribute, which is the same name
        // decodeInitPorts reads back.
        xmlWriter.addAttribute(epsElement, DIIX.A_initPort, initParam.getDbInitPort());
        xmlWriter.addAttribute(epsElement, DIIX.A_initMonPort, initParam.getInitMonPort());
    }



    protected void encodeEp(Object epElement,DeployDmGroupMonitor groupMonitor)
    {
        // decodeEp does not read mainframeID or type itself; createDeployEp resolves the mainframe
        // and type from the element before decodeEp runs.
        xmlWriter.addAttribute(epElement, DIIX.A_mainframeID, groupMonitor.getDeployMainframe().getId());
        xmlWriter.addAttribute(epElement, DIIX.A_workingDirectory, groupMonitor.getWorkDirPath(true));
        xmlWriter.addAttribute(epElement, DIIX.A_type, groupMonitor.getEpType().toString());
        xmlWriter.addAttribute(epElement, DIIX.A_name, groupMonitor.getInstName());
        xmlWriter.addAttribute(epElement, DIIX.A_port, groupMonitor.getInstPort());
        DmGrpMonIni dmGrpMonIni = groupMonitor.getIni();
        Object dmGrpMonIniElement = xmlWriter.addChildElement(epElement, DIIX.E_DmGrpMonIni);
        xmlWriter.addAttribute(dmGrpMonIniElement, DIIX.A_defaultGmonLogPath, dmGrpMonIni.isDefaultGmonLogPath());
        // The ini body comes from getIniParamForXML, with the monitor passed in, and the GrpNode
        // children are added after that text is set.
        xmlWriter.setElementValue(dmGrpMonIniElement, dmGrpMonIni.getIniParamForXML(groupMonitor));

        for(DmGrpMonIniGrpNode grpNode:dmGrpMonIni.getGrpNodeList()){
            Object grpNodeElement = xmlWriter.addChildElement(dmGrpMonIniElement,DIIX.E_GrpNode);
            xmlWriter.addAttribute(grpNodeElement, DIIX.A_name, grpNode.getNodeName());
            xmlWriter.addAttribute(grpNodeElement, DIIX.A_defaultMonLogPath, grpNode.isDefaultMonLogPath());
            LineBuilder lb = new LineBuilder("\n");
            for (String[] keyValue : grpNode.getKeyValues())
            {
                // A one-entry array is written as a bare key line, a longer array uses only its
                // first two entries, and an empty array is skipped. For {"A","1"} the line is A=1.
                if (keyValue.length == 1)
                {
                    lb.appendLine().append(keyValue[0]);
                }
                else if (keyValue.length > 1)
                {
                    lb.appendLine().append(keyValue[0]).append('=').append(keyValue[1]);
                }
            }
            xmlWriter.setElementValue(grpNodeElement, lb.toString());
            // The online-log section is written only for multi monitors, so a non-multi node gets
            // no such element, which decodeEp accepts because it treats the element as optional.
            if(groupMonitor.isMulti()){
                DeployMonInitOnlineLogParam initOnlineLogParam = grpNode.getInitOnlineLogParam();
                Object initOnlineLogParamElement = xmlWriter.addChildElement(grpNodeElement, DIIX.E_InitOnlineLogParam);
                lb = new LineBuilder("\n");

                // The size and magic lines always come first. For example, size 64 and magic 7
                // give RAFT_FILE_SIZE=64 and then MON_MAGIC=7, followed by any modified entries.
                lb.append(DIIX.K_RAFT_FILE_SIZE  + '=' + initOnlineLogParam.getRaftFileSize());

                lb.appendLine().append(DIIX.K_MON_MAGIC + '=' + initOnlineLogParam.getMonMagic());

                // Modified entries with empty values are dropped, so a key set to an empty string
                // does not appear in the XML.
                if(MiscUtil.isNotEmpty(initOnlineLogParam.getModifyIniValueMap())){
                    for (Map.Entry<String, String> e : initOnlineLogParam.getModifyIniValueMap().entrySet()) {
                        if (StringUtil.isNotEmpty(e.getValue())) {
                            lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
                        }
                    }
                }
                xmlWriter.setElementValue(initOnlineLogParamElement, lb.toString());
            }

        }
        // MonNode is placed under <Ep>, not under DmGrpMonIni, which is the same place decodeEp
        // reads it from.
        if(groupMonitor.isMulti()){
            Object monNodeElement = xmlWriter.addChildElement(epElement,DIIX.E_MonNode);
            DmGrpMonIniMonNode monNode = groupMonitor.getMonNode();
            //监视器选举的优先级
            LineBuilder lb = new LineBuilder("\n");
            // The vote priority line always comes first, followed only by modified ini entries
            // whose values are not empty.
            lb.append(INI.IniParam.MON_VOTE_PRIORITY + "=" + monNode.getMonVotePriority());
            if(MiscUtil.isNotEmpty(groupMonitor.getMonNode().getModifyIniValueMap())){
                for(Map.Entry<String, String> e : monNode.getModifyIniValueMap().entrySet()){
                    if(StringUtil.isNotEmpty(e.getValue())){
                        lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
                    }
                }
            }
            xmlWriter.setElementValue(monNodeElement,lb.toString());
        }
    }

    @Override
    protected void decodeRedeployEps(Element root) throws Exception {

    }

    @Override
    protected void encodeRedeployEps(Object rootElement) {

    }

}

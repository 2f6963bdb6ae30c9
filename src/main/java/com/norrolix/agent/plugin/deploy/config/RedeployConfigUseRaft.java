/*
 * Translates RAFT redeploy settings between a dom4j XML tree and the deploy model: each `Raft`
 * element becomes a `DeployRaft` holding its endpoints, and each model raft is written back in the
 * same shape. Decoding reads the raft's `operation` code and hands the element to the decoder for
 * that code. Each decoder builds endpoints through `decodeRaftEp`, fills their init parameters,
 * ini text and credentials, and appends the raft to the metadata's raft list. Encoding walks that
 * same list and calls the matching writer for each operation code. The metadata must be a
 * `RedeployMetaDataUseRaft` and endpoints a `RedeployEpUseRaft` where cast, or the casts throw
 * `ClassCastException`.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBpGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;
import com.norrolix.agent.plugin.deploy.model.redeploy.RedeployEpUseRaft;
import com.norrolix.agent.plugin.deploy.model.redeploy.RedeployMetaDataUseRaft;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.xml.XMLWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Implementers supply the XML writer, the metadata, logging, attribute and text readers, and the
 * codecs for backup sets, database URLs, mainframes and endpoint types; the default methods are
 * built only on these.
 */
public interface RedeployConfigUseRaft {
    /**
     * Every encode method writes through this writer and passes its elements around as plain
     * `Object`.
     */
    XMLWriter getXMLWriter();

    /**
     * The raft list and the endpoint factory are reached by casting this result to
     * `RedeployMetaDataUseRaft`, so an implementation returning another metadata type fails on the
     * first decode or encode.
     */
    DeployMetaData getMetaData();

    void logInfo(String message);

    /**
     * Called with either an endpoint or its `DmArchIni` as the target, so a single XML element
     * feeds both objects; the four-argument overload below is not called anywhere in these
     * methods.
     */
    void fillAttributeValue(Element element, String attributeName, Object target);

    void fillAttributeValue(Element element, String attributeName, Object target, boolean flag);

    /**
     * Results are split on "\n" straight away without a null check, so this must return a non-null
     * string even when the child element is absent.
     */
    String getElementRawText(Element element, String childName);

    String getElementTrimText(Element element);

    String getAttributeString(Element element, String attributeName);

    /**
     * Entry point for decoding: walks the direct `Raft` children in document order and decodes
     * each one into a new `DeployRaft`.
     */
    default void decodeRedeployRafts(Element raftsElement) throws Exception {
        Iterator raftIterator = raftsElement.elements("Raft").iterator();

        while(raftIterator.hasNext()) {
            Object rEle = raftIterator.next();
            // Null entries are skipped instead of cast, so a null in the element list cannot reach
            // the cast below.
            if (rEle == null) {
                continue;
            }

            Element raftEle = (Element)rEle;
            DeployRaft raft = new DeployRaft();
            // Both attributes are read before the switch because the operation value picks the
            // decoder.
            this.fillAttributeValue(raftEle, "name", raft);
            this.fillAttributeValue(raftEle, "operation", raft);
            // A code outside 1 to 7 matches no case, so that raft is neither decoded nor added to
            // the metadata list and is dropped without an error.
            switch(raft.getOperation()) {
                case 1:
                    this.logInfo("解析待新增RAFT实例配置...");
                    this.decodeAddRafts(raftEle, raft);
                    break;
                case 2:
                    this.logInfo("解析待删除RAFT实例配置...");
                    this.decodeDelRafts(raftEle, raft);
                    break;
                case 3:
                    this.logInfo("解析待重建实例配置...");
                    this.decodeRebuildRafts(raftEle, raft);
                    break;
                case 4:
                    this.logInfo("解析待影实转换实例配置...");
                    this.decodeShadowRafts(raftEle, raft);
                    break;
                // Codes 5, 6 and 7 share one decoder; it tests the code again itself for 5 and 6
                // to decide which interval attributes to read.
                case 5:
                case 6:
                case 7:
                    this.decodeAdjustRafts(raftEle, raft);
            }
        }
    }

    /**
     * Reads every `AddEp` child into a full endpoint with init parameters, credentials and ini
     * changes, then appends the raft to the metadata list even when there are no `AddEp` children.
     */
    default void decodeAddRafts(Element raftEle, DeployRaft raft) throws Exception {
        Iterator addEpIterator = raftEle.elements("AddEp").iterator();

        while(addEpIterator.hasNext()) {
            Object eleObj = addEpIterator.next();
            Element erEle = (Element)eleObj;
            DeployEp deployEp = this.decodeRaftEp(erEle);
            // Only BP endpoints carry groups: a `bpGrp` of "G1/G2" adds groups named G1 and G2.
            // Each BP endpoint adds its own entries, and nothing here checks for duplicates, so
            // two endpoints that both list G1 give two G1 entries.
            if (deployEp.getEpType() == DeployEp.EpType.BP) {
                String bpGroups = this.getAttributeString(erEle, "bpGrp");
                String[] bpGroupNames = CStringUtil.splitString(bpGroups, "/");
                int bpGroupCount = bpGroupNames.length;

                for(int index = 0; index < bpGroupCount; ++index) {
                    String bpGroup = bpGroupNames[index];
                    DeployBpGroup deployBp = new DeployBpGroup();
                    deployBp.setName(bpGroup);
                    raft.getBpGroupList().add(deployBp);
                }
            }

            // The InitParam text is parsed line by line, and "@InitParamTemplate" is passed as the
            // marker that links the parse to the metadata's template list.
            String eleText = this.getElementRawText(erEle, "InitParam");
            deployEp.getDeployDbInitParam().parse(eleText.split("\n"), "@InitParamTemplate", this.getMetaData().getInitParamTemplateList());
            Map<String, String> modifyMap = deployEp.getDeployDbInitParam().getUserPasswordMap();
            String userName;
            // Login credentials come from the first entry the parsed user/password map's iterator
            // yields; an absent or empty map falls back to the fixed SYSDBA pair.
            if (modifyMap != null && !modifyMap.isEmpty()) {
                userName = (String)modifyMap.keySet().iterator().next();
                String userPwd = (String)modifyMap.get(userName);
                deployEp.setLoginUserName(userName);
                deployEp.setLoginPassword(userPwd);
            } else {
                deployEp.setLoginUserName("SYSDBA");
                deployEp.setLoginPassword("SYSDBA");
            }

            // The `userName` variable is reused here to hold DmIni text. That text is parsed into
            // the ini's modify map rather than kept raw, and the encoder writes it back only from
            // that map.
            userName = this.getElementRawText(erEle, "DmIni");
            deployEp.getIni().setModifyIniValueMap(userName.split("\n"), "@DmIniTemplate", this.getMetaData().getIniTemplateMap());
            // Archive settings are read only when the metadata enables archive configuration.
            // `init` runs after the modify map is set, so it sees the parsed values.
            if (this.getMetaData().isConfigArch()) {
                String archIniContent = this.getElementRawText(erEle, "DmArchIni");
                deployEp.getDmArchIni().setModifyIniValueMap(archIniContent.split("\n"), "@DmArchIniTemplate", this.getMetaData().getArchIniTemplateMap());
                deployEp.getDmArchIni().init(deployEp);
            }

            raft.addEp(deployEp);
        }

        ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().add(raft);
    }

    /**
     * Delete entries need only the identity attributes that `decodeRaftEp` reads; no init
     * parameters or ini text are parsed for them.
     */
    default void decodeDelRafts(Element raftEle, DeployRaft raft) throws Exception {
        Iterator delEpIterator = raftEle.elements("DeleteEp").iterator();

        while(delEpIterator.hasNext()) {
            Object delEpObj = delEpIterator.next();
            Element delEpEle = (Element)delEpObj;
            DeployEp deployEp = this.decodeRaftEp(delEpEle);
            raft.addEp(deployEp);
        }

        ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().add(raft);
    }

    /**
     * Rebuild decoding reads the URL set, a backup source and every `RebuildEp` together with its
     * required source endpoint. Unlike add, the ini text is kept raw.
     */
    default void decodeRebuildRafts(Element raftEle, DeployRaft raft) throws Exception {
        Element dbUrlsEle = raftEle.element("DbUrls");
        this.decodePrimaryUrl(dbUrlsEle, raft);
        // A fresh backup object is attached before the element is decoded into it, so the raft
        // carries a backup object even when `BackupsetSource` is absent; the check after the loop
        // therefore tests the element and not the object.
        raft.setBackup(new RedeployBackup());
        Element backupEle = raftEle.element("BackupsetSource");
        this.decodeBackupsetSource(backupEle, raft.getBackup());
        Iterator rebuildEpIterator = raftEle.elements("RebuildEp").iterator();

        while(rebuildEpIterator.hasNext()) {
            Object rePobj = rebuildEpIterator.next();
            Element rebEpEle = (Element)rePobj;
            DeployEp deployEp = this.decodeRaftEp(rebEpEle);
            String eleText = this.getElementRawText(rebEpEle, "InitParam");
            deployEp.getDeployDbInitParam().parse(eleText.split("\n"), "@InitParamTemplate", this.getMetaData().getInitParamTemplateList());
            Map<String, String> modifyMap = deployEp.getDeployDbInitParam().getUserPasswordMap();
            String userName;
            if (modifyMap != null && !modifyMap.isEmpty()) {
                userName = (String)modifyMap.keySet().iterator().next();
                String userPwd = (String)modifyMap.get(userName);
                deployEp.setLoginUserName(userName);
                deployEp.setLoginPassword(userPwd);
            } else {
                deployEp.setLoginUserName("SYSDBA");
                deployEp.setLoginPassword("SYSDBA");
            }

            userName = this.getElementRawText(rebEpEle, "DmIni");
            // DmIni is stored as raw text and not parsed, and `encodeRebuildRaft` writes that raw
            // text back unchanged.
            deployEp.getIni().setRawContent(userName);
            if (this.getMetaData().isConfigArch()) {
                String archIniContent = this.getElementRawText(rebEpEle, "DmArchIni");
                deployEp.getDmArchIni().setRawContent(archIniContent);
            }

            // Each rebuild endpoint must name the endpoint it is rebuilt from; without one,
            // decoding stops with a `RuntimeException` naming both element tags.
            Element rebSourceEpEle = rebEpEle.element("RebuildSourceEp");
            if (rebSourceEpEle == null) {
                throw new RuntimeException(String.format("<%s> must config <%s>!", "RebuildEp", "RebuildSourceEp"));
            }

            DeployEp rebuildSourceEp = this.decodeRaftEp(rebSourceEpEle);
            deployEp.setRebuildSourceEp(rebuildSourceEp);
            raft.addEp(deployEp);
        }

        // Runs after every endpoint has been added, so the raft's endpoint type is known. Any raft
        // whose type is not SP must give a `BackupsetSource`.
        if (raft.getEpType() != DeployEp.EpType.SP && backupEle == null) {
            throw new RuntimeException(String.format("RebuildEp(%s) must config <%s>!", raft.getName(), "BackupsetSource"));
        }

        ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().add(raft);
    }

    /**
     * Shadow decoding attaches a backup and then reads each `ShadowEp` with a required
     * `ShadowSourceEp`; both the endpoint and its source get their own `shadowIniPath`.
     */
    default void decodeShadowRafts(Element raftEle, DeployRaft raft) throws Exception {
        raft.setBackup(new RedeployBackup());
        Element backupEle = raftEle.element("BackupsetSource");
        this.decodeBackupsetSource(backupEle, raft.getBackup());
        Iterator shadowEpIterator = raftEle.elements("ShadowEp").iterator();

        while(shadowEpIterator.hasNext()) {
            Object reObj = shadowEpIterator.next();
            Element shadowEpEle = (Element)reObj;
            DeployEp deployEp = this.decodeRaftEp(shadowEpEle);
            this.fillAttributeValue(shadowEpEle, "shadowIniPath", deployEp);
            String eleText = this.getElementRawText(shadowEpEle, "InitParam");
            deployEp.getDeployDbInitParam().parse(eleText.split("\n"), "@InitParamTemplate", this.getMetaData().getInitParamTemplateList());
            Map<String, String> modifyMap = deployEp.getDeployDbInitParam().getUserPasswordMap();
            String userName;
            if (modifyMap != null && !modifyMap.isEmpty()) {
                userName = (String)modifyMap.keySet().iterator().next();
                String userPwd = (String)modifyMap.get(userName);
                deployEp.setLoginUserName(userName);
                deployEp.setLoginPassword(userPwd);
            } else {
                deployEp.setLoginUserName("SYSDBA");
                deployEp.setLoginPassword("SYSDBA");
            }

            userName = this.getElementRawText(shadowEpEle, "DmIni");
            deployEp.getIni().setRawContent(userName);
            // DmArchIni text is read whether or not archive configuration is enabled, unlike the
            // add and rebuild paths, and the shadow encoder writes it back on the same terms.
            userName = this.getElementRawText(shadowEpEle, "DmArchIni");
            deployEp.getDmArchIni().setRawContent(userName);
            Element shadowSourceEleEp = shadowEpEle.element("ShadowSourceEp");
            if (shadowSourceEleEp == null) {
                throw new RuntimeException(String.format("<%s> must config <%s>!", "ShadowEp", "ShadowSourceEp"));
            }

            DeployEp shadowSource = this.decodeRaftEp(shadowSourceEleEp);
            this.fillAttributeValue(shadowSourceEleEp, "shadowIniPath", shadowSource);
            // The shadow source link exists only on the redeploy endpoint type, so the factory in
            // `decodeRaftEp` must return that type.
            RedeployEpUseRaft epUseRaft = (RedeployEpUseRaft)deployEp;
            epUseRaft.setShadowSourceEp(shadowSource);
            raft.addEp(deployEp);
        }

        ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().add(raft);
    }

    /**
     * Handles codes 5 to 7 and fills three separate lists: `ExistEp` entries go to the exist list,
     * `AddEp` to the add list and `DeleteEp` to the delete list, which `encodeAdjustRaft` reads
     * back one by one.
     */
    default void decodeAdjustRafts(Element raftEle, DeployRaft raft) throws Exception {
        Element dbUrlsEle = raftEle.element("DbUrls");
        this.decodePrimaryUrl(dbUrlsEle, raft);
        raft.setBackup(new RedeployBackup());
        Element backupEle = raftEle.element("BackupsetSource");
        this.decodeBackupsetSource(backupEle, raft.getBackup());
        Iterator epIterator = raftEle.elements("ExistEp").iterator();

        Object epObj;
        while(epIterator.hasNext()) {
            Object classObj = epIterator.next();
            Element epEle = (Element)classObj;
            DeployEp deployEp = this.decodeRaftEp(epEle);
            // Under code 5 only endpoints flagged as shadow take the three interval attributes and
            // template credentials; other existing endpoints keep just what `decodeRaftEp` set.
            if (raft.getOperation() == 5 && ((RedeployEpUseRaft)deployEp).isShadow()) {
                this.fillAttributeValue(epEle, "xmalHbInterval", deployEp.getDmArchIni());
                this.fillAttributeValue(epEle, "raftHbInterval", deployEp.getDmArchIni());
                this.fillAttributeValue(epEle, "raftVoteInterval", deployEp.getDmArchIni());
                // existing shadow endpoints take their init params from the template only
                String eleText = "@InitParamTemplate";
                // The array passed here holds one line that equals the marker itself, so the parse
                // gets the template reference and no explicit pairs.
                deployEp.getDeployDbInitParam().parse(eleText.split("\n"), eleText, this.getMetaData().getInitParamTemplateList());
                Map<String, String> modifyMap = deployEp.getDeployDbInitParam().getUserPasswordMap();
                if (modifyMap != null && !modifyMap.isEmpty()) {
                    String userName = (String)modifyMap.keySet().iterator().next();
                    String userPwd = (String)modifyMap.get(userName);
                    deployEp.setLoginUserName(userName);
                    deployEp.setLoginPassword(userPwd);
                } else {
                    deployEp.setLoginUserName("SYSDBA");
                    deployEp.setLoginPassword("SYSDBA");
                }
            }

            // Under code 6 every existing endpoint takes the three interval attributes into its
            // `DmArchIni`, shadow or not.
            if (raft.getOperation() == 6) {
                this.fillAttributeValue(epEle, "xmalHbInterval", deployEp.getDmArchIni());
                this.fillAttributeValue(epEle, "raftHbInterval", deployEp.getDmArchIni());
                this.fillAttributeValue(epEle, "raftVoteInterval", deployEp.getDmArchIni());
            }

            raft.addExistEp(deployEp);
        }

        // Added endpoints in an adjust always parse DmArchIni and run `init`, with no check of the
        // archive configuration flag.
        epIterator = raftEle.elements("AddEp").iterator();

        while(epIterator.hasNext()) {
            epObj = epIterator.next();
            Element epEle = (Element)epObj;
            DeployEp deployEp = this.decodeRaftEp(epEle);
            String eleText = this.getElementRawText(epEle, "InitParam");
            deployEp.getDeployDbInitParam().parse(eleText.split("\n"), "@InitParamTemplate", this.getMetaData().getInitParamTemplateList());
            Map<String, String> modifyMap = deployEp.getDeployDbInitParam().getUserPasswordMap();
            if (modifyMap != null && !modifyMap.isEmpty()) {
                String userName = (String)modifyMap.keySet().iterator().next();
                String userPwd = (String)modifyMap.get(userName);
                deployEp.setLoginUserName(userName);
                deployEp.setLoginPassword(userPwd);
            } else {
                deployEp.setLoginUserName("SYSDBA");
                deployEp.setLoginPassword("SYSDBA");
            }

            String userName = this.getElementRawText(epEle, "DmIni");
            deployEp.getIni().setModifyIniValueMap(userName.split("\n"), "@DmIniTemplate", this.getMetaData().getIniTemplateMap());
            userName = this.getElementRawText(epEle, "DmArchIni");
            deployEp.getDmArchIni().setModifyIniValueMap(userName.split("\n"), "@DmArchIniTemplate", this.getMetaData().getArchIniTemplateMap());
            deployEp.getDmArchIni().init(deployEp);
            raft.addAddEp(deployEp);
        }

        epIterator = raftEle.elements("DeleteEp").iterator();

        while(epIterator.hasNext()) {
            epObj = epIterator.next();
            Element epEle = (Element)epObj;
            DeployEp deployEp = this.decodeRaftEp(epEle);
            raft.addDelEp(deployEp);
        }

        ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().add(raft);
    }

    /**
     * If `DbUrls` is absent the raft's primary and standby URLs are left unchanged. Otherwise the
     * standby list is replaced by a new list, which is empty when there are no `DbUrl` children.
     */
    default void decodePrimaryUrl(Element dbUrlsEle, DeployRaft raft) {
        if (dbUrlsEle != null) {
            Element primaryEle = dbUrlsEle.element("PrimaryUrl");
            raft.setPrimaryUrl(this.decodeDbUrl(primaryEle));
            List<DeployDbUrl> standbyUrlList = new ArrayList();
            Iterator standbyIterator = dbUrlsEle.elements("DbUrl").iterator();

            while(standbyIterator.hasNext()) {
                Object sObj = standbyIterator.next();
                Element standbyEle = (Element)sObj;
                if (standbyEle != null) {
                    DeployDbUrl standbyUrl = this.decodeDbUrl(standbyEle);
                    standbyUrlList.add(standbyUrl);
                }
            }

            raft.setStandbyUrlList(standbyUrlList);
        }
    }

    /**
     * Endpoint construction shared by every decoder: the metadata factory builds the endpoint from
     * the decoded mainframe and type, and then the common attributes are copied onto it.
     */
    default DeployEp decodeRaftEp(Element epEle) {
        DeployMainframe deployMainframe = this.decodeMainframeFromEpElement(epEle);
        DeployEp.EpType epType = this.decodeEpTypeFromEpElement(epEle);
        RedeployMetaDataUseRaft metaDataUseRaft = (RedeployMetaDataUseRaft)this.getMetaData();
        DeployEp deployEp = metaDataUseRaft.createRedeployEpUseRaft(deployMainframe, epType);
        this.fillAttributeValue(epEle, "id", deployEp);
        this.fillAttributeValue(epEle, "name", deployEp);
        this.fillAttributeValue(epEle, "port", deployEp);
        this.fillAttributeValue(epEle, "xmalHost", deployEp);
        // Port attributes depend on the subtype: DPC endpoints read `apPort`, plus `mpPort` when
        // the type is MP, and mcopy endpoints read `xmalPort`.
        if (deployEp instanceof DeployDpcEp) {
            this.fillAttributeValue(epEle, "apPort", deployEp);
            if (deployEp.getEpType() == DeployEp.EpType.MP) {
                this.fillAttributeValue(epEle, "mpPort", deployEp);
            }
        } else if (deployEp instanceof DeployMcopyEp) {
            this.fillAttributeValue(epEle, "xmalPort", deployEp);
        }

        // These two identifiers are filled into the endpoint's `DmArchIni` and not into the
        // endpoint, which is why the encoders read them back from there.
        this.fillAttributeValue(epEle, "raftSelfId", deployEp.getDmArchIni());
        this.fillAttributeValue(epEle, "selfCenterId", deployEp.getDmArchIni());
        this.fillAttributeValue(epEle, "startCmd", deployEp);
        this.fillAttributeValue(epEle, "serviceName", deployEp);
        this.fillAttributeValue(epEle, "autoRestart", deployEp);
        this.fillAttributeValue(epEle, "shadow", deployEp);
        this.fillAttributeValue(epEle, "workingDirectory", deployEp);
        return deployEp;
    }

    void decodeBackupsetSource(Element backupsetSourceElement, RedeployBackup backup);

    DeployDbUrl decodeDbUrl(Element dbUrlElement);

    DeployMainframe decodeMainframeFromEpElement(Element epElement);

    DeployEp.EpType decodeEpTypeFromEpElement(Element epElement);

    /**
     * Writes one `Raft` child per model raft, in list order, with name and operation attributes
     * set before the operation-specific body.
     */
    default void encodeRedeployRafts(Object raftsElement) {
        Iterator raftIterator = ((RedeployMetaDataUseRaft)this.getMetaData()).getRaftList().iterator();

        // The outer `while(true)` runs only once: the inner loop uses up the iterator and the
        // method returns.
        while(true) {
            while(raftIterator.hasNext()) {
                DeployRaft raft = (DeployRaft)raftIterator.next();
                Object rEle = this.getXMLWriter().addChildElement(raftsElement, "Raft");
                this.getXMLWriter().addAttribute(rEle, "name", raft.getName());
                this.getXMLWriter().addAttribute(rEle, "operation", raft.getOperation());
                // Mirrors the decode switch; a raft with a code outside 1 to 7 still gets its
                // `Raft` element and attributes, but no body.
                switch(raft.getOperation()) {
                    case 1:
                        this.encodeAddRaft(rEle, raft);
                        break;
                    case 2:
                        this.encodeDelRaft(rEle, raft);
                        break;
                    case 3:
                        this.encodeRebuildRaft(rEle, raft);
                        break;
                    case 4:
                        this.encodeShadowRaft(rEle, raft);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        this.encodeAdjustRaft(rEle, raft);
                }
            }

            return;
        }
    }

    /**
     * Writes each endpoint from the raft's main list as an `AddEp` with identity attributes,
     * InitParam, DmIni and, if configured, DmArchIni, in the form `decodeAddRafts` reads.
     */
    default void encodeAddRaft(Object rEle, DeployRaft raft) {
        Iterator epIterator = raft.getEpList().iterator();

        while(epIterator.hasNext()) {
            DeployEp deployEp = (DeployEp)epIterator.next();
            Object eEle = this.getXMLWriter().addChildElement(rEle, "AddEp");
            this.encodeRaftEp(eEle, deployEp);
            LineBuilder content = new LineBuilder("\n");
            Object eleP = this.getXMLWriter().addChildElement(eEle, "InitParam");
            String value;
            // When all endpoints share init parameters, only the template marker is written and
            // the per-endpoint pairs are left out.
            if (!this.getMetaData().isSameInitParam()) {
                Iterator paramIterator = deployEp.getDeployDbInitParam().getDbInitParamsList().iterator();

                while(paramIterator.hasNext()) {
                    String[] pair = (String[])paramIterator.next();
                    // A null or empty value is written as an empty string, so ["PAGE_SIZE", "32"]
                    // gives "PAGE_SIZE=32" and ["X", null] gives "X=".
                    value = StringUtil.isEmpty(pair[1]) ? "" : pair[1];
                    content.append(pair[0]).append("=").appendLine(value);
                    // Any key ending in `_PWD` with a non-empty value marks the whole InitParam
                    // element for text encryption.
                    if (pair[0].endsWith("_PWD")) {
                        if (StringUtil.isNotEmpty(pair[1])) {
                            this.getXMLWriter().addAttribute(eleP, "_EncryptElementText_", "true");
                        }
                    }
                }

                // Removes the last character, which is the trailing "\n" added by the last
                // `appendLine`.
                content.deleteLastChar();
            } else {
                content.append("@InitParamTemplate");
            }

            this.getXMLWriter().setElementValue(eleP, content.toString());
            eleP = this.getXMLWriter().addChildElement(eEle, "DmIni");
            content.setLength(0);
            // Only ini entries with non-empty values are written, so cleared keys do not appear in
            // the output.
            Iterator iniIterator = deployEp.getIni().getModifyIniValueMap().entrySet().iterator();

            while(iniIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>)iniIterator.next();
                if (StringUtil.isNotEmpty((String)entry.getValue())) {
                    content.append((String)entry.getKey()).append("=").appendLine((String)entry.getValue());
                }
            }

            content.deleteLastChar();
            this.getXMLWriter().setElementValue(eleP, content.toString());
            if (this.getMetaData().isConfigArch()) {
                Object archEleP = this.getXMLWriter().addChildElement(eEle, "DmArchIni");
                content.setLength(0);
                DmArchIni dmArchIni = deployEp.getDmArchIni();
                content.append("ARCH_WAIT_APPLY").append('=').appendLine(dmArchIni.getArchWaitApply());
                content.append("ARCH_RESERVE_TIME").append('=').appendLine(dmArchIni.getArchReserveTime());
                content.append("XMAL_HB_INTERVAL").append('=').appendLine(dmArchIni.getXmalHbInterval());
                content.append("RAFT_HB_INTERVAL").append('=').appendLine(dmArchIni.getRaftHbInterval());
                content.append("RAFT_VOTE_INTERVAL").append('=').appendLine(dmArchIni.getRaftVoteInterval());
                content.append("RAFT_SELF_ID").append('=').appendLine(dmArchIni.getRaftSelfId());
                // This writer adds SELF_CENTER_ID only when it is positive; `encodeAdjustRaft`
                // writes it every time.
                if (dmArchIni.getSelfCenterId() > 0) {
                    content.append("SELF_CENTER_ID").append('=').appendLine(dmArchIni.getSelfCenterId());
                }

                // A default archive path is written as an empty ARCH_DEST value and not as the
                // path itself.
                content.append("LOCAL_").append("ARCH_DEST").append('=').appendLine(dmArchIni.isDefaultArchPath() ? "" : dmArchIni.getArchDest());
                content.append("LOCAL_").append("ARCH_FILE_SIZE").append('=').appendLine(dmArchIni.getArchFileSize());
                content.append("LOCAL_").append("ARCH_SPACE_LIMIT").append('=').appendLine(dmArchIni.getArchSpaceLimit());
                // The last fixed line ends without a newline, so each modified archive entry below
                // starts with `appendLine()` and no trailing separator has to be removed.
                content.append("LOCAL_").append("ARCH_FLUSH_BUF_SIZE").append('=').append(dmArchIni.getArchFlushBufSize());
                Iterator archIniIterator = dmArchIni.getModifyIniValueMap().entrySet().iterator();

                while(archIniIterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>)archIniIterator.next();
                    if (StringUtil.isNotEmpty((String)entry.getValue())) {
                        content.appendLine().append((String)entry.getKey()).append("=").append((String)entry.getValue());
                    }
                }

                this.getXMLWriter().setElementValue(archEleP, content.toString());
            }
        }

    }

    /**
     * Delete entries carry only the identity attributes that `decodeDelRafts` reads back.
     */
    default void encodeDelRaft(Object rEle, DeployRaft raft) {
        Iterator epIterator = raft.getEpList().iterator();

        while(epIterator.hasNext()) {
            DeployEp deployEp = (DeployEp)epIterator.next();
            Object delEpEle = this.getXMLWriter().addChildElement(rEle, "DeleteEp");
            this.encodeRaftEp(delEpEle, deployEp);
        }

    }

    /**
     * Writes URLs, an optional backup source and each rebuild endpoint with raw ini text and its
     * source endpoint, matching what `decodeRebuildRafts` reads.
     */
    default void encodeRebuildRaft(Object rEle, DeployRaft raft) {
        Object dbUrlsEle = this.getXMLWriter().addChildElement(rEle, "DbUrls");
        this.encodePrimaryUrl(dbUrlsEle, raft.getPrimaryUrl(), raft.getStandbyUrlList());
        RedeployBackup redeployBackup = raft.getBackup();
        // `BackupsetSource` is written only when the raft has a backup; rafts that came from
        // `decodeRebuildRafts` always have one.
        if (redeployBackup != null) {
            Object backupsetSourceEle = this.getXMLWriter().addChildElement(rEle, "BackupsetSource");
            this.doEncodeBackupsetSource((Element)backupsetSourceEle, redeployBackup);
        }

        Iterator epIterator = raft.getEpList().iterator();

        while(true) {
            while(epIterator.hasNext()) {
                DeployEp rebEp = (DeployEp)epIterator.next();
                Object eEle = this.getXMLWriter().addChildElement(rEle, "RebuildEp");
                // The start command and service name must be computed before `encodeRaftEp`,
                // because that method writes both as attributes.
                this.fillStartCmd(rebEp);
                this.encodeRaftEp(eEle, rebEp);
                LineBuilder content = new LineBuilder("\n");
                Object eleP = this.getXMLWriter().addChildElement(eEle, "InitParam");
                String value;
                if (!this.getMetaData().isSameInitParam()) {
                    Iterator paramIterator = rebEp.getDeployDbInitParam().getDbInitParamsList().iterator();

                    while(paramIterator.hasNext()) {
                        String[] pair = (String[])paramIterator.next();
                        value = StringUtil.isEmpty(pair[1]) ? "" : pair[1];
                        content.append(pair[0]).append("=").appendLine(value);
                        if (pair[0].endsWith("_PWD")) {
                            if (StringUtil.isNotEmpty(pair[1])) {
                                this.getXMLWriter().addAttribute(eleP, "_EncryptElementText_", "true");
                            }
                        }
                    }

                    content.deleteLastChar();
                } else {
                    content.append("@InitParamTemplate");
                }

                this.getXMLWriter().setElementValue(eleP, content.toString());
                eleP = this.getXMLWriter().addChildElement(eEle, "DmIni");
                content.setLength(0);
                // Raw ini text is written back exactly as it was decoded; the `content` builder is
                // cleared here but not used for it.
                value = rebEp.getIni().getRawContent();
                this.getXMLWriter().setElementValue(eleP, value);
                if (this.getMetaData().isConfigArch()) {
                    eleP = this.getXMLWriter().addChildElement(eEle, "DmArchIni");
                    content.setLength(0);
                    value = rebEp.getDmArchIni().getRawContent();
                    this.getXMLWriter().setElementValue(eleP, value);
                }

                // The source endpoint is written with the same identity attributes, so
                // `decodeRaftEp` can rebuild it when the file is read again.
                DeployEp rebuildSourceEp = rebEp.getRebuildSourceEp();
                Object sourceEp = this.getXMLWriter().addChildElement(eEle, "RebuildSourceEp");
                this.encodeRaftEp(sourceEp, rebuildSourceEp);
            }

            return;
        }
    }

    /**
     * Writes an optional backup source and each shadow endpoint with its `shadowIniPath`, init
     * parameters, raw ini and archive text, and its shadow source.
     */
    default void encodeShadowRaft(Object rEle, DeployRaft raft) {
        RedeployBackup redeployBackup = raft.getBackup();
        if (redeployBackup != null) {
            Object backupsetSourceEle = this.getXMLWriter().addChildElement(rEle, "BackupsetSource");
            this.doEncodeBackupsetSource((Element)backupsetSourceEle, redeployBackup);
        }

        Iterator epIterator = raft.getEpList().iterator();

        while(epIterator.hasNext()) {
            DeployEp shadowEp = (DeployEp)epIterator.next();
            Object eEle = this.getXMLWriter().addChildElement(rEle, "ShadowEp");
            this.encodeRaftEp(eEle, shadowEp);
            this.getXMLWriter().addAttribute(eEle, "shadowIniPath", shadowEp.getShadowIniPath());
            LineBuilder content = new LineBuilder("\n");
            Object eleP = this.getXMLWriter().addChildElement(eEle, "InitParam");
            String value;
            if (!this.getMetaData().isSameInitParam()) {
                Iterator paramIterator = shadowEp.getDeployDbInitParam().getDbInitParamsList().iterator();

                while(paramIterator.hasNext()) {
                    String[] pair = (String[])paramIterator.next();
                    value = StringUtil.isEmpty(pair[1]) ? "" : pair[1];
                    content.append(pair[0]).append("=").appendLine(value);
                    if (pair[0].endsWith("_PWD")) {
                        if (StringUtil.isNotEmpty(pair[1])) {
                            this.getXMLWriter().addAttribute(eleP, "_EncryptElementText_", "true");
                        }
                    }
                }

                content.deleteLastChar();
            } else {
                content.append("@InitParamTemplate");
            }

            this.getXMLWriter().setElementValue(eleP, content.toString());
            eleP = this.getXMLWriter().addChildElement(eEle, "DmIni");
            content.setLength(0);
            value = shadowEp.getIni().getRawContent();
            this.getXMLWriter().setElementValue(eleP, value);
            // DmArchIni is written with no check of the archive configuration flag, as
            // `decodeShadowRafts` always reads it.
            eleP = this.getXMLWriter().addChildElement(eEle, "DmArchIni");
            content.setLength(0);
            value = shadowEp.getDmArchIni().getRawContent();
            this.getXMLWriter().setElementValue(eleP, value);
            // The shadow source is held only by the redeploy endpoint type, so the cast is needed
            // to reach it.
            RedeployEpUseRaft redeployEp = (RedeployEpUseRaft)shadowEp;
            DeployEp shadowSourceEp = redeployEp.getShadowSourceEp();
            Object sourceEle = this.getXMLWriter().addChildElement(eEle, "ShadowSourceEp");
            this.encodeRaftEp(sourceEle, shadowSourceEp);
            this.getXMLWriter().addAttribute(sourceEle, "shadowIniPath", shadowSourceEp.getShadowIniPath());
        }

    }

    /**
     * Output order is URLs, backup, `ExistEp`, `DeleteEp`, then `AddEp`; the decoder finds each
     * group by element name, so this order does not affect reading.
     */
    default void encodeAdjustRaft(Object rEle, DeployRaft raft) {
        Object dbUrlsEle = this.getXMLWriter().addChildElement(rEle, "DbUrls");
        this.encodePrimaryUrl(dbUrlsEle, raft.getPrimaryUrl(), raft.getStandbyUrlList());
        RedeployBackup redeployBackup = raft.getBackup();
        if (redeployBackup != null) {
            Object backupsetSourceEle = this.getXMLWriter().addChildElement(rEle, "BackupsetSource");
            this.doEncodeBackupsetSource((Element)backupsetSourceEle, redeployBackup);
        }

        Iterator epIterator = raft.getExistEpList().iterator();

        Object epEle;
        DeployEp deployEp;
        while(epIterator.hasNext()) {
            deployEp = (DeployEp)epIterator.next();
            epEle = this.getXMLWriter().addChildElement(rEle, "ExistEp");
            this.encodeRaftEp(epEle, deployEp);
            // Parsed as `(op == 5 && shadow) || op == 6`, which matches the two decode branches:
            // code 5 shadow endpoints and every code 6 endpoint carry the interval attributes, and
            // code 7 endpoints carry none.
            if (raft.getOperation() == 5 && ((RedeployEpUseRaft)deployEp).isShadow() || raft.getOperation() == 6) {
                DmArchIni dmarchIni = deployEp.getDmArchIni();
                this.getXMLWriter().addAttribute(epEle, "xmalHbInterval", dmarchIni.getXmalHbInterval());
                this.getXMLWriter().addAttribute(epEle, "raftHbInterval", dmarchIni.getRaftHbInterval());
                this.getXMLWriter().addAttribute(epEle, "raftVoteInterval", dmarchIni.getRaftVoteInterval());
            }
        }

        epIterator = raft.getDelEpList().iterator();

        while(epIterator.hasNext()) {
            deployEp = (DeployEp)epIterator.next();
            epEle = this.getXMLWriter().addChildElement(rEle, "DeleteEp");
            this.encodeRaftEp(epEle, deployEp);
        }

        epIterator = raft.getAddEpList().iterator();

        while(true) {
            while(epIterator.hasNext()) {
                deployEp = (DeployEp)epIterator.next();
                epEle = this.getXMLWriter().addChildElement(rEle, "AddEp");
                this.encodeRaftEp(epEle, deployEp);
                LineBuilder content = new LineBuilder("\n");
                Object eleP = this.getXMLWriter().addChildElement(epEle, "InitParam");
                String value;
                if (!this.getMetaData().isSameInitParam()) {
                    Iterator paramIterator = deployEp.getDeployDbInitParam().getDbInitParamsList().iterator();

                    while(paramIterator.hasNext()) {
                        String[] pair = (String[])paramIterator.next();
                        value = StringUtil.isEmpty(pair[1]) ? "" : pair[1];
                        content.append(pair[0]).append("=").appendLine(value);
                        if (pair[0].endsWith("_PWD")) {
                            if (StringUtil.isNotEmpty(pair[1])) {
                                this.getXMLWriter().addAttribute(eleP, "_EncryptElementText_", "true");
                            }
                        }
                    }

                    content.deleteLastChar();
                } else {
                    content.append("@InitParamTemplate");
                }

                this.getXMLWriter().setElementValue(eleP, content.toString());
                eleP = this.getXMLWriter().addChildElement(epEle, "DmIni");
                content.setLength(0);
                Iterator iniIterator = deployEp.getIni().getModifyIniValueMap().entrySet().iterator();

                while(iniIterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>)iniIterator.next();
                    if (StringUtil.isNotEmpty((String)entry.getValue())) {
                        content.append((String)entry.getKey()).append("=").appendLine((String)entry.getValue());
                    }
                }

                content.deleteLastChar();
                this.getXMLWriter().setElementValue(eleP, content.toString());
                // DmArchIni is always written for added endpoints here, matching the decoder,
                // which always parses it for them.
                eleP = this.getXMLWriter().addChildElement(epEle, "DmArchIni");
                content.setLength(0);
                DmArchIni dmArchIni = deployEp.getDmArchIni();
                content.append("ARCH_WAIT_APPLY").append('=').appendLine(dmArchIni.getArchWaitApply());
                content.append("ARCH_RESERVE_TIME").append('=').appendLine(dmArchIni.getArchReserveTime());
                content.append("XMAL_HB_INTERVAL").append('=').appendLine(dmArchIni.getXmalHbInterval());
                content.append("RAFT_HB_INTERVAL").append('=').appendLine(dmArchIni.getRaftHbInterval());
                content.append("RAFT_VOTE_INTERVAL").append('=').appendLine(dmArchIni.getRaftVoteInterval());
                content.append("RAFT_SELF_ID").append('=').appendLine(dmArchIni.getRaftSelfId());
                // SELF_CENTER_ID is written even when it is zero or negative, unlike in
                // `encodeAddRaft`.
                content.append("SELF_CENTER_ID").append('=').appendLine(dmArchIni.getSelfCenterId());
                content.append("LOCAL_").append("ARCH_DEST").append('=').appendLine(dmArchIni.isDefaultArchPath() ? "" : dmArchIni.getArchDest());
                content.append("LOCAL_").append("ARCH_FILE_SIZE").append('=').appendLine(dmArchIni.getArchFileSize());
                content.append("LOCAL_").append("ARCH_SPACE_LIMIT").append('=').appendLine(dmArchIni.getArchSpaceLimit());
                content.append("LOCAL_").append("ARCH_FLUSH_BUF_SIZE").append('=').append(dmArchIni.getArchFlushBufSize());
                this.getXMLWriter().setElementValue(eleP, content.toString());
            }

            return;
        }
    }

    /**
     * The primary URL element is written only when the primary is non-null, and `DbUrl` elements
     * only for a non-empty standby list, so a raft without URLs gives an empty `DbUrls`.
     */
    default void encodePrimaryUrl(Object dbUrlsEle, DeployDbUrl primaryUrl, List<DeployDbUrl> standbyUrlList) {
        if (primaryUrl != null) {
            Object primaryDbUrlEle = this.getXMLWriter().addChildElement(dbUrlsEle, "PrimaryUrl");
            this.encodeDbUrl(primaryDbUrlEle, primaryUrl);
        }

        if (CMiscUtil.isNotEmpty(standbyUrlList)) {
            Iterator standbyIterator = standbyUrlList.iterator();

            while(standbyIterator.hasNext()) {
                DeployDbUrl standbyUrl = (DeployDbUrl)standbyIterator.next();
                Object standbyDbUrlEle = this.getXMLWriter().addChildElement(dbUrlsEle, "DbUrl");
                this.encodeDbUrl(standbyDbUrlEle, standbyUrl);
            }
        }

    }

    /**
     * Writes the identity attributes shared by every endpoint element, under the same names that
     * `decodeRaftEp` reads back.
     */
    default void encodeRaftEp(Object eleP, DeployEp deployEp) {
        this.getXMLWriter().addAttribute(eleP, "id", deployEp.getId());
        this.getXMLWriter().addAttribute(eleP, "mainframeID", deployEp.getDeployMainframe().getId());
        this.getXMLWriter().addAttribute(eleP, "workingDirectory", deployEp.getWorkDirPath(true));
        this.getXMLWriter().addAttribute(eleP, "name", deployEp.getInstName());
        this.getXMLWriter().addAttribute(eleP, "type", deployEp.getEpType().toString());
        this.getXMLWriter().addAttribute(eleP, "port", deployEp.getInstPort());
        this.getXMLWriter().addAttribute(eleP, "xmalHost", ((RedeployEpUseRaft)deployEp).getDestIp());
        // The port attribute name follows the subtype: DPC endpoints write `apPort` and all others
        // `xmalPort`. Both take the endpoint's destination port.
        this.getXMLWriter().addAttribute(eleP, deployEp instanceof DeployDpcEp ? "apPort" : "xmalPort", ((RedeployEpUseRaft)deployEp).getDestPort());
        // MP endpoints are cast to `DeployMP` to get the extra port, so an MP-typed endpoint of
        // another class would fail here.
        if (deployEp.getEpType() == DeployEp.EpType.MP) {
            this.getXMLWriter().addAttribute(eleP, "mpPort", ((DeployMP)deployEp).getMpPort());
        }

        this.getXMLWriter().addAttribute(eleP, "raftSelfId", deployEp.getDmArchIni().getRaftSelfId());
        this.getXMLWriter().addAttribute(eleP, "selfCenterId", deployEp.getDmArchIni().getSelfCenterId());
        this.getXMLWriter().addAttribute(eleP, "shadow", ((RedeployEpUseRaft)deployEp).isShadow());
        this.getXMLWriter().addAttribute(eleP, "startCmd", deployEp.getStartCmd());
        this.getXMLWriter().addAttribute(eleP, "serviceName", deployEp.getServiceName());
        this.getXMLWriter().addAttribute(eleP, "autoRestart", deployEp.isAutoRestartInDem());
    }

    void doEncodeBackupsetSource(Element backupsetSourceElement, RedeployBackup backup);

    void encodeDbUrl(Object dbUrlElement, DeployDbUrl dbUrl);

    /**
     * Sets the endpoint's service name and start command from the metadata and the endpoint's host
     * platform. The rebuild encoder calls it just before writing the endpoint.
     */
    default void fillStartCmd(DeployEp deployEp) {
        // The service name is replaced only when deploying as a service; otherwise the name
        // already on the endpoint stays and decides the command below.
        if (this.getMetaData().isDeployAsService()) {
            String serviceName = deployEp.getService(this.getMetaData().getDmserverServiceInfixName(deployEp.getEpType()), null, null);
            deployEp.setServiceName(serviceName);
        }

        // Windows hosts take their command from the process parameters. Other hosts build a
        // service-script command.
        if (deployEp.getDeployMainframe().isWin()) {
            deployEp.setStartCmd(deployEp.getProcessParams(this.getMetaData().isPs()).getProcessCmdLineStr(deployEp.getDeployMainframe().isWin()));
        } else {
            StringBuilder cmdLine = new StringBuilder();
            DeployMainframe deployMainframe = deployEp.getDeployMainframe();
            String binPath = CStringUtil.addEndSeparatorOfPath(deployEp.getBinPath(), deployMainframe.isWin());
            cmdLine.append(binPath);
            // For example, if the bin path comes back as "/opt/dm/bin/" and instance "DB1" has no
            // service name, the command is "/opt/dm/bin/DmServiceDB1.sh start". With a service
            // name "svc", it is "/opt/dm/bin/svc start".
            if (CStringUtil.isNotEmpty(deployEp.getServiceName())) {
                cmdLine.append(deployEp.getServiceName());
            } else {
                cmdLine.append(new StringBuilder("DmService").append(deployEp.getInstName()).toString());
                // This branch runs only for non-Windows hosts, so the test always picks ".sh".
                cmdLine.append(deployMainframe.isWin() ? ".bat" : ".sh");
            }

            cmdLine.append(" start");
            deployEp.setStartCmd(cmdLine.toString());
        }

    }
}

/*
 * Converts the cluster deployment section of the XML config to and from a DeployDscMetaData
 * object. Decoding reads the root and port attributes, then raw files, ASM disk groups, and the
 * shared ini text blocks, and then each Ep element. afterDecodeDsc then fills in default disks,
 * computes the log disk size, numbers the servers and runs the metadata's init steps. Encoding
 * writes the same elements in the same order through xmlWriter, so a written file decodes back to
 * equivalent metadata. The redeploy variants use ExistEp, AddEp, DeleteEp and RebuildEp elements,
 * and the redeploy decode also ends in afterDecodeDsc.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployAsm;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCss;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEpInitParam;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DiskGroup;
import com.norrolix.agent.plugin.deploy.model.dsc.ShareDisk;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmAsvrMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmRacInitIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.service.model.RemoteFile;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Element;

/**
 * All state lives in the inherited metaData, which the decode methods fill and the encode methods
 * read; this class keeps no fields of its own.
 */
public class DeployDscConfig extends DeployConfig<DeployDscMetaData> {

    protected DeployDscConfig(DeployDscMetaData metaData, boolean needCheck) {
        super(metaData, needCheck);
    }

    /**
     * Adds five root attributes after base decoding, each copied by name into metaData. These are
     * the same names encodeRoot writes, so a round trip keeps them.
     */
    @Override
    protected void decodeRoot(Element root) {
        super.decodeRoot(root);
        fillAttributeValue(root, "remoteArch", metaData);
        fillAttributeValue(root, "asmPassword", metaData);
        fillAttributeValue(root, "sharedDisk", metaData);
        fillAttributeValue(root, "sharedDiskDirectory", metaData);
        fillAttributeValue(root, "mirror", metaData);
    }

    /**
     * Reads the three starting ports into the metadata's init-param object after the base ports;
     * encodeInitPorts writes the same three attribute names.
     */
    @Override
    protected void decodeInitPorts(Element epsElement) {
        super.decodeInitPorts(epsElement);
        DeployDscEpInitParam dscEpInitParam = this.metaData.getDeployEpInitParam();
        fillAttributeValue(epsElement, "initAsmMalPort", dscEpInitParam);
        fillAttributeValue(epsElement, "initAsmDcrEpPort", dscEpInitParam);
        fillAttributeValue(epsElement, "initCssDcrEpPort", dscEpInitParam);

    }

    /**
     * The order matters. The DmDcrIni template map must be loaded before the Ep loop, because
     * decodeEp resolves each server's DmDcrIni against it. afterDecodeDsc runs last because it
     * needs every endpoint to be decoded already.
     */
    @Override
    protected void decodeDsc(Element dscElement) throws Exception {
        decodeRawFile(dscElement);
        decodeAsmDiskGroup(dscElement);
        decodeDscDmInit(dscElement);
        decodeDmDcrCfgIni(dscElement);
        decodeDmDcrIniTemplate(dscElement);
        decodeDmAsvrMalIni(dscElement);
        for (Element epElement : dscElement.elements("Ep")) {
            // Each Ep element first gets an endpoint object from createDeployEp, based on the
            // element, and decodeEp then fills it.
            decodeEp(epElement, createDeployEp(epElement));
        }
        afterDecodeDsc();

    }

    /**
     * With no RawFiles element, both clearAsmDisks and the raw file array are left as they were.
     * Otherwise each RawFile child adds one RemoteFile holding only its absolutePath, in document
     * order.
     */
    private void decodeRawFile(Element dscElement) {
        Element rawFilesElement = dscElement.element("RawFiles");
        if (rawFilesElement == null) {
            return;
        }
        metaData.setClearAsmDisks(getAttributeBool(rawFilesElement, "clearAsmDisks"));
        List<RemoteFile> rawFiles = new ArrayList<>();
        for (Element rawFileElement : rawFilesElement.elements("RawFile")) {
            RemoteFile remoteFile = new RemoteFile();
            remoteFile.setAbsolutePath(getAttributeString(rawFileElement, "absolutePath"));
            rawFiles.add(remoteFile);
        }
        metaData.setRawFiles(rawFiles.toArray(new RemoteFile[rawFiles.size()]));

    }

    /**
     * Fills the metadata's existing sys, log and data disk groups in place, and appends a new
     * group for each CustomDiskGroup. It reads metaData.isMirror(), so the mirror root attribute
     * must already be decoded. With mirror on, disks come from FailGroup children; with it off,
     * they come from the group's own shareDisks and size attributes, and any FailGroup children
     * are ignored.
     */
    private void decodeAsmDiskGroup(Element dscElement) {
        Element asmDiskGroupElement = dscElement.element("AsmDiskGroup");
        if (asmDiskGroupElement != null) {
            // The sys group takes no name and always reads its disks from its own attributes,
            // whatever the mirror setting.
            Element sysDiskGroupElement = asmDiskGroupElement.element("SysDiskGroup");
            if (sysDiskGroupElement != null) {
                DiskGroup sysDiskGroup = metaData.getSysDiskGroup();
                fillAttributeValue(sysDiskGroupElement, "auSize", sysDiskGroup);
                fillAttributeValue(sysDiskGroupElement, "redoSize", sysDiskGroup);
                this.decodeShareDisks(sysDiskGroupElement, sysDiskGroup);
            }

            Element logDiskGroupElement = asmDiskGroupElement.element("LogDiskGroup");
            if (logDiskGroupElement != null) {
                DiskGroup logDiskGroup = metaData.getLogDiskGroup();
                logDiskGroup.setGroupName(getAttributeString(logDiskGroupElement, "name"));
                fillAttributeValue(logDiskGroupElement, "redundancy", logDiskGroup);
                fillAttributeValue(logDiskGroupElement, "auSize", logDiskGroup);
                fillAttributeValue(logDiskGroupElement, "redoSize", logDiskGroup);
                // Each FailGroup becomes a DiskGroup of type FAIL that holds its own disks,
                // attached under the log group.
                if (metaData.isMirror()) {
                    for (Element failGroupElement : logDiskGroupElement.elements("FailGroup")) {
                        DiskGroup failGroup = new DiskGroup(metaData);
                        failGroup.setType(DiskGroup.DiskGroupType.FAIL);
                        failGroup.setGroupName(getAttributeString(failGroupElement, "name"));
                        decodeShareDisks(failGroupElement, failGroup);
                        logDiskGroup.addFailGroup(failGroup);
                    }
                } else {
                    decodeShareDisks(logDiskGroupElement, logDiskGroup);
                }

            }
            Element dataDiskGroupElement = asmDiskGroupElement.element("DataDiskGroup");
            if (dataDiskGroupElement != null) {
                DiskGroup dataDiskGroup = metaData.getDataDiskGroup();
                dataDiskGroup.setGroupName(getAttributeString(dataDiskGroupElement, "name"));
                fillAttributeValue(dataDiskGroupElement, "redundancy", dataDiskGroup);
                fillAttributeValue(dataDiskGroupElement, "auSize", dataDiskGroup);
                fillAttributeValue(dataDiskGroupElement, "redoSize", dataDiskGroup);
                if (metaData.isMirror()) {
                    for (Element failGroupElement : dataDiskGroupElement.elements("FailGroup")) {
                        DiskGroup failGroup = new DiskGroup(metaData);
                        failGroup.setType(DiskGroup.DiskGroupType.FAIL);
                        failGroup.setGroupName(getAttributeString(failGroupElement, "name"));
                        decodeShareDisks(failGroupElement, failGroup);
                        dataDiskGroup.addFailGroup(failGroup);
                    }
                } else {
                    decodeShareDisks(dataDiskGroupElement, dataDiskGroup);
                }

            }

            for (Element customDiskGroupElement : asmDiskGroupElement.elements("CustomDiskGroup")) {
                // The group is added to the list before its fields are set; it is the same object,
                // so the later setters still show up in the list.
                DiskGroup customDiskGroup = new DiskGroup(metaData);
                metaData.getCustomizedDiskGroup().add(customDiskGroup);
                customDiskGroup.setType(DiskGroup.DiskGroupType.CUSTOMIZED);
                customDiskGroup.setGroupName(getAttributeString(customDiskGroupElement, "name"));
                fillAttributeValue(customDiskGroupElement, "redundancy", customDiskGroup);
                fillAttributeValue(customDiskGroupElement, "auSize", customDiskGroup);
                fillAttributeValue(customDiskGroupElement, "redoSize", customDiskGroup);
                // Without mirror, the disks sit directly on the custom group, and continue skips
                // the FailGroup loop.
                if (!metaData.isMirror()) {
                    decodeShareDisks(customDiskGroupElement, customDiskGroup);
                    continue;
                }

                for (Element failGroupElement : customDiskGroupElement.elements("FailGroup")) {
                    DiskGroup failGroup = new DiskGroup(metaData);
                    failGroup.setType(DiskGroup.DiskGroupType.FAIL);
                    failGroup.setGroupName(getAttributeString(failGroupElement, "name"));
                    decodeShareDisks(failGroupElement, failGroup);
                    customDiskGroup.addFailGroup(failGroup);
                }
            }
        }
    }

    /**
     * The whole DscDmInit text is split into lines and parsed into the common init ini shared by
     * all servers.
     */
    private void decodeDscDmInit(Element dscElement) {
        String dscDminit = getElementRawText(dscElement, "DscDmInit");
        metaData.getCommonDmInitIni().parse(dscDminit.split("\n"));

    }

    /**
     * Splits both attributes on ";" and pairs paths with sizes by index; a path with no matching
     * size falls back to the first size. For example, shareDisks "/d1;/d2;/d3" with size "100;200"
     * gives sizes 100, 200 and 100. A size that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void decodeShareDisks(Element groupElement, DiskGroup group) {
        String[] size = StringUtil.splitString(getAttributeString(groupElement, "size"), ";");
        String[] dataDisks = StringUtil.splitString(getAttributeString(groupElement, "shareDisks"), ";");
        for (int i = 0; i < dataDisks.length; i++) {
            ShareDisk disk = new ShareDisk();
            disk.setDiskPath(dataDisks[i]);
            disk.setSize(Integer.parseInt(i < size.length ? size[i] : size[0]));
            group.addShareDisk(disk);
        }
    }

    /**
     * Builds three levels from nested elements. The element's own text initialises the shared
     * DmDcrCfgIni, each DmDcrCfgIniGrp becomes a group bound to it, and each DmDcrCfgIniEp becomes
     * an endpoint bound to its group, with its id and name. The element is required: if it is
     * absent, calling elements on null throws NullPointerException.
     */
    private void decodeDmDcrCfgIni(Element dscElement) {
        Element dmDcrCfgIniElement = dscElement.element("DmDcrCfgIni");
        metaData.getDmDcrCfgIni().init(getElementRawText(dmDcrCfgIniElement).split("\n"), null, null);

        List<DmDcrCfgIniGrp> dcrGrpList = new ArrayList<>();
        for (Element dcrGrpElement : dmDcrCfgIniElement.elements("DmDcrCfgIniGrp")) {
            DmDcrCfgIniGrp dcrGrp = new DmDcrCfgIniGrp(metaData.getDmDcrCfgIni());
            dcrGrp.init(getElementRawText(dcrGrpElement).split("\n"));
            dcrGrpList.add(dcrGrp);

            List<DmDcrCfgIniEp> dcrEpList = new ArrayList<>();
            for (Element dcrEpElement : dcrGrpElement.elements("DmDcrCfgIniEp")) {
                DmDcrCfgIniEp dcrEp = new DmDcrCfgIniEp(dcrGrp);
                fillAttributeValue(dcrEpElement, "id", dcrEp);
                fillAttributeValue(dcrEpElement, "name", dcrEp);
                dcrEp.init(getElementRawText(dcrEpElement).split("\n"));
                dcrEpList.add(dcrEp);
            }
            // The group's endpoint list is set only after every child has been parsed, and the
            // finished group list then replaces the ini's groups as a whole.
            dcrGrp.setEps(dcrEpList);
        }
        metaData.getDmDcrCfgIni().setGroups(dcrGrpList);
    }

    private void decodeDmDcrIniTemplate(Element dscElement) {
        String dmDcrIniTemplate = getElementRawText(dscElement, "DmDcrIniTemplate");
        metaData.setDcrIniTemplateMap(dmDcrIniTemplate.split("\n"));
    }

    /**
     * The common asvr mal ini text is parsed with no template prefix or map.
     */
    private void decodeDmAsvrMalIni(Element dscElement) {
        String dmAsvrMalIni = getElementRawText(dscElement, "DmAsvrMalIni");
        metaData.getCommonDmAsvrmalIni().init(dmAsvrMalIni.split("\n"), null, null);
    }

    /**
     * Monitor endpoints are handled entirely here, without base decoding. A disabled monitor is
     * removed from the metadata's added endpoints, so encodeDsc no longer writes it. Every other
     * type goes through base decoding first, and DSC endpoints then get their three ports and
     * their own DmDcrIni.
     */
    @Override
    protected void decodeEp(Element epElement, BaseDeployEp ep) throws Exception {

        if (ep.isEpType(BaseDeployEp.EpType.CSSM)) {
            DeployDmCssMonitor cssm = (DeployDmCssMonitor) ep;

            // A missing or false enable attribute sends the monitor to the removal branch.
            if (getAttributeBool(epElement, "enable")) {
                fillAttributeValue(epElement, "name", ep);
                fillAttributeValue(epElement, "workingDirectory", cssm);
                fillAttributeValue(epElement, "needStart", cssm);
                cssm.getIni().init(getElementRawText(epElement, "DmCssmIni").split("\n"), null, null);
            } else {
                metaData.removeAddEp(cssm);
            }
        } else {
            super.decodeEp(epElement, ep);
            if (ep.isEpType(BaseDeployEp.EpType.DSC)) {
                fillAttributeValue(epElement, "asmMalPort", ep);
                fillAttributeValue(epElement, "asmDcrEpPort", ep);
                fillAttributeValue(epElement, "cssDcrEpPort", ep);

                // Lines in the server's DmDcrIni may name "@DmDcrIniTemplate", which is resolved
                // against the template map that decodeDsc loaded earlier.
                String dmDcrIni = getElementRawText(epElement, "DmDcrIni");
                ((DeployDscEp) ep).getDmDcrIni().init(dmDcrIni.split("\n"), "@DmDcrIniTemplate",
                        ((DeployDscMetaData) metaData).getDcrIniTemplateMap());

            }
        }
    }

    /**
     * Shared post-processing for both the full decode and the redeploy decode. It settles the disk
     * groups and sequence numbers first and then runs the metadata init steps.
     */
    protected void afterDecodeDsc() throws Exception {


        // Keeps one entry per mainframe among the added endpoints; stream distinct keeps the order
        // of first appearance.
        if (metaData.isDw()) {
            ((DeployDscMetaData) metaData).setDeployMainframes(((DeployDscMetaData) metaData).getAddEps().stream().map(ep -> ep.getDeployMainframe()).distinct().collect(Collectors.toList()));
        }

        // Reversal needs both a redeploy and the static DeployPlugin.rollback flag to be set.
        if (metaData.isRedeploy() && DeployPlugin.rollback) {
            metaData.reversalDsc();
        }

        DiskGroup logDiskGroup = metaData.getLogDiskGroup();
        // An empty log group gets one disk at the default path, with size -1 marking it for
        // computation below.
        if (logDiskGroup.getDisks() == null || logDiskGroup.getDisks().size() == 0) {
            ShareDisk disk = new ShareDisk();
            disk.setSize(-1);
            disk.setDiskPath(metaData.getDefaultDiskPath());
            logDiskGroup.addShareDisk(disk);
        }
        // A single disk given without a path also takes the default path.
        if (logDiskGroup.getDisks().size() == 1 && StringUtil.isEmpty(logDiskGroup.getDisks().get(0).getDiskPath())) {
            logDiskGroup.getDisks().get(0).setDiskPath(metaData.getDefaultDiskPath());
        }

        // A size of -1 is replaced by logSize × log file count + 64. Each added server counts its
        // log paths, or 2 when it has no init ini or no path list. For example, a logSize of 256
        // with three servers of two paths each gives 256 × 6 + 64 = 1600.
        if (logDiskGroup.getDisks().size() == 1 && logDiskGroup.getDisks().get(0).getSize() == -1) {
            int logFileCount = 0;
            for (DeployDscEp ep : ((DeployDscMetaData) metaData).getAddDmServers()) {
                if (ep.getDmInitIni() == null || ep.getDmInitIni().getLogPaths() == null) {
                    logFileCount += 2;
                } else {
                    logFileCount += ep.getDmInitIni().getLogPaths().size();
                }
            }
            logDiskGroup.getDisks().get(0).setSize(metaData.getCommonDmInitIni().getLogSize() * logFileCount + 64);
        }

        DiskGroup dataDiskGroup = metaData.getDataDiskGroup();
        // An empty data group gets one disk at the default path; unlike the log group, no size is
        // set here.
        if (dataDiskGroup.getDisks() == null || dataDiskGroup.getDisks().size() == 0) {
            ShareDisk disk = new ShareDisk();
            disk.setDiskPath(metaData.getDefaultDiskPath());
            dataDiskGroup.addShareDisk(disk);

        }
        if (dataDiskGroup.getDisks().size() == 1 && StringUtil.isEmpty(dataDiskGroup.getDisks().get(0).getDiskPath())) {
            dataDiskGroup.getDisks().get(0).setDiskPath(metaData.getDefaultDiskPath());
        }
        // Only servers with a negative sequence number are given one. The counter starts at 0 and
        // moves on only when it assigns a number. For example, existing values -1, 5, -1 become 0,
        // 5, 1.
        int epSeqNo = 0;
        for (DeployDscEp deployEp : ((DeployDscMetaData) metaData).getAddDmServers()) {
            if (deployEp.getEpSeqNo() < 0) {
                deployEp.setEpSeqNo(epSeqNo++);
            }
        }

        // The metadata init steps run last, after disk groups, mainframes and sequence numbers are
        // settled, in this fixed order.
        metaData.initDmDcrCfgIni();
        metaData.initAllEpDmDcrIni();
        metaData.buildAsvrMalNodes();
        metaData.initDmInitIni();
        metaData.configDmCssmIni();
    }

    /**
     * Writes the five attributes that decodeRoot reads; "remoteArch" comes from
     * isConfigRemoteArch.
     */
    @Override
    protected void encodeRoot(Object root) {
        super.encodeRoot(root);
        xmlWriter.addAttribute(root, "remoteArch", metaData.isConfigRemoteArch());
        xmlWriter.addAttribute(root, "asmPassword", metaData.getAsmPassword());
        xmlWriter.addAttribute(root, "sharedDisk", metaData.isSharedDisk());
        xmlWriter.addAttribute(root, "sharedDiskDirectory", metaData.getSharedDiskDirectory());
        xmlWriter.addAttribute(root, "mirror", metaData.isMirror());
    }

    /**
     * The ASM mal start port is passed as is, while the two DCR endpoint ports go through
     * String.valueOf.
     */
    @Override
    protected void encodeInitPorts(Object epsElement) {
        super.encodeInitPorts(epsElement);
        xmlWriter.addAttribute(epsElement, "initAsmMalPort", metaData.getDeployEpInitParam().getAsmMalInitPort());
        xmlWriter.addAttribute(epsElement, "initAsmDcrEpPort", String.valueOf(metaData.getDeployEpInitParam().getAsmDcrEpInitPort()));
        xmlWriter.addAttribute(epsElement, "initCssDcrEpPort", String.valueOf(metaData.getDeployEpInitParam().getCssDcrEpInitPort()));
    }

    /**
     * Instead of writing base endpoint elements, all endpoints go under a single Dsc child.
     */
    @Override
    protected void encodeEps(Object epsElement) {

        Object dscElement = xmlWriter.addChildElement(epsElement, "Dsc");
        encodeDsc(dscElement);
    }

    /**
     * Writes sections in the same order decodeDsc reads them. DM servers are written first and
     * monitors after, all as Ep elements.
     */
    protected void encodeDsc(Object dscElement) {


        encodeRawFile(dscElement);
        encodeAsmDiskGroup(dscElement);
        encodeDscDmInit(dscElement);
        encodeDmDcrCfgIni(dscElement);
        encodeDmDcrIniTemplate(dscElement);
        encodeDmAsvrMalIni(dscElement);
        for (DeployDscEp ep : ((DeployDscMetaData) metaData).getAddDmServers()) {
            Object dscEpElement = xmlWriter.addChildElement(dscElement, "Ep");
            encodeDmServer(dscEpElement, ep);
        }

        // Monitor entries carry type CSSM and enable "true", so on decoding decodeEp takes the
        // monitor branch and keeps them.
        for (DeployDmCssMonitor cssm : ((DeployDscMetaData) metaData).getAddDmCssms()) {
            Object cssmElement = xmlWriter.addChildElement(dscElement, "Ep");
            xmlWriter.addAttribute(cssmElement, "mainframeID", cssm.getDeployMainframe().getId());
            xmlWriter.addAttribute(cssmElement, "workingDirectory", cssm.getWorkDirPath(true));
            xmlWriter.addAttribute(cssmElement, "type", BaseDeployEp.EpType.CSSM.toString());
            xmlWriter.addAttribute(cssmElement, "name", cssm.getInstName());
            xmlWriter.addAttribute(cssmElement, "enable", "true");
            xmlWriter.addAttribute(cssmElement, "needStart", cssm.isNeedStart());
            Object cssmIniElement = xmlWriter.addChildElement(cssmElement, "DmCssmIni");
            xmlWriter.setElementValue(cssmIniElement, cssm.getIni().getIniParamForXML(cssm));
        }

    }

    /**
     * The RawFiles element is always written, even with no files, so decoding always sets
     * clearAsmDisks from it.
     */
    private void encodeRawFile(Object dscElement) {
        Object rawFilesElement = xmlWriter.addChildElement(dscElement, "RawFiles");

        xmlWriter.addAttribute(rawFilesElement, "clearAsmDisks", metaData.isClearAsmDisks());
        if (metaData.getRawFiles() != null) {
            for (RemoteFile rawFile : metaData.getRawFiles()) {
                Object rawFileElement = xmlWriter.addChildElement(rawFilesElement, "RawFile");
                xmlWriter.addAttribute(rawFileElement, "absolutePath", rawFile.getAbsolutePath());
            }
        }
    }

    /**
     * SysDiskGroup is written only with mirror on. Without mirror, each group gets its name plus
     * shareDisks and size joined by ";", which decodeShareDisks splits back; redundancy, auSize
     * and redoSize are not written. With mirror, each group gets those three values and one
     * FailGroup child per fail group holding the disk lists.
     */
    protected void encodeAsmDiskGroup(Object dscElement) {
        Object asmElement = xmlWriter.addChildElement(dscElement, "AsmDiskGroup");
        if (metaData.isMirror()) {
            Object sysElement = xmlWriter.addChildElement(asmElement, "SysDiskGroup");
            DiskGroup sysDiskGroup = metaData.getSysDiskGroup();
            xmlWriter.addAttribute(sysElement, "auSize", sysDiskGroup.getAuSize());
            xmlWriter.addAttribute(sysElement, "redoSize", sysDiskGroup.getRedoSize());
            // Joins in disk order. For example, disks /d1 of 100 and /d2 of 200 give shareDisks
            // "/d1;/d2" and size "100;200".
            xmlWriter.addAttribute(sysElement, "shareDisks", StringUtil.join(sysDiskGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
            xmlWriter.addAttribute(sysElement, "size", StringUtil.join(sysDiskGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
        }

        Object logElement = xmlWriter.addChildElement(asmElement, "LogDiskGroup");
        DiskGroup logDiskGroup = metaData.getLogDiskGroup();
        xmlWriter.addAttribute(logElement, "name", logDiskGroup.getGroupName());

        if (!metaData.isMirror()) {
            xmlWriter.addAttribute(logElement, "shareDisks", StringUtil.join(logDiskGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
            xmlWriter.addAttribute(logElement, "size", StringUtil.join(logDiskGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));

        } else {
            xmlWriter.addAttribute(logElement, "redundancy", logDiskGroup.getRedundancy());
            xmlWriter.addAttribute(logElement, "auSize", logDiskGroup.getAuSize());
            xmlWriter.addAttribute(logElement, "redoSize", logDiskGroup.getRedoSize());

            logDiskGroup.getFailGroups().forEach(failGroup -> {
                Object failGroupElement = xmlWriter.addChildElement(logElement, "FailGroup");
                xmlWriter.addAttribute(failGroupElement, "name", failGroup.getGroupName());
                xmlWriter.addAttribute(failGroupElement, "shareDisks", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
                xmlWriter.addAttribute(failGroupElement, "size", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
            });
        }

        Object dataElement = xmlWriter.addChildElement(asmElement, "DataDiskGroup");
        DiskGroup dataDiskGroup = metaData.getDataDiskGroup();
        xmlWriter.addAttribute(dataElement, "name", dataDiskGroup.getGroupName());

        if (!metaData.isMirror()) {
            xmlWriter.addAttribute(dataElement, "shareDisks", StringUtil.join(dataDiskGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
            xmlWriter.addAttribute(dataElement, "size", StringUtil.join(dataDiskGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
        } else {
            xmlWriter.addAttribute(dataElement, "redundancy", dataDiskGroup.getRedundancy());
            xmlWriter.addAttribute(dataElement, "auSize", dataDiskGroup.getAuSize());
            xmlWriter.addAttribute(dataElement, "redoSize", dataDiskGroup.getRedoSize());

            dataDiskGroup.getFailGroups().forEach(failGroup -> {
                Object failGroupElement = xmlWriter.addChildElement(dataElement, "FailGroup");
                xmlWriter.addAttribute(failGroupElement, "name", failGroup.getGroupName());
                xmlWriter.addAttribute(failGroupElement, "shareDisks", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
                xmlWriter.addAttribute(failGroupElement, "size", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
            });
        }
        // Custom groups follow the same mirror and non-mirror layout as the log and data groups.
        for (DiskGroup cusDiskGroup : ((DeployDscMetaData) metaData).getCustomizedDiskGroup()) {
            Object customElement = xmlWriter.addChildElement(asmElement, "CustomDiskGroup");
            xmlWriter.addAttribute(customElement, "name", cusDiskGroup.getGroupName());

            if (!metaData.isMirror()) {
                xmlWriter.addAttribute(customElement, "shareDisks", StringUtil.join(cusDiskGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
                xmlWriter.addAttribute(customElement, "size", StringUtil.join(cusDiskGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
            } else {
                xmlWriter.addAttribute(customElement, "redundancy", cusDiskGroup.getRedundancy());
                xmlWriter.addAttribute(customElement, "auSize", cusDiskGroup.getAuSize());
                xmlWriter.addAttribute(customElement, "redoSize", cusDiskGroup.getRedoSize());

                cusDiskGroup.getFailGroups().forEach(failGroup -> {
                    Object failGroupElement = xmlWriter.addChildElement(customElement, "FailGroup");
                    xmlWriter.addAttribute(failGroupElement, "name", failGroup.getGroupName());
                    xmlWriter.addAttribute(failGroupElement, "shareDisks", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getDiskPath()).toArray(), ";"));
                    xmlWriter.addAttribute(failGroupElement, "size", StringUtil.join(failGroup.getDisks().stream().map(o -> o.getSize()).toArray(), ";"));
                });
            }
        }

    }

    private void encodeDscDmInit(Object dscElement) {
        Object dscDmInit = xmlWriter.addChildElement(dscElement, "DscDmInit");
        DmRacInitIni dscInit = metaData.getCommonDmInitIni();
        LineBuilder lb = new LineBuilder("\n");
        lb.appendLine().append(INI.IniParam.SYSTEM_PATH + "=" + dscInit.getSystemPath());
        lb.appendLine().append(INI.IniParam.SYSTEM + "=" + dscInit.getSystem());
        lb.appendLine().append(INI.IniParam.SYSTEM_SIZE + "=" + dscInit.getSystemSize());
        lb.appendLine().append(INI.IniParam.ROLL + "=" + dscInit.getRoll());
        lb.appendLine().append(INI.IniParam.ROLL_SIZE + "=" + dscInit.getRollSize());
        lb.appendLine().append(INI.IniParam.MAIN + "=" + dscInit.getMain());
        lb.appendLine().append(INI.IniParam.MAIN_SIZE + "=" + dscInit.getMainSize());
        lb.appendLine().append(INI.IniParam.CTL_PATH + "=" + dscInit.getCtlPath());
        for (DeployDscEp ep : ((DeployDscMetaData) metaData).getAddDmServers()) {
            lb.appendLine().append(String.valueOf('@') + ep.getInstName() + '_').append("LOG_PATHS=" + StringUtil.join(ep.getDmInitIni().getLogPaths().toArray(), ";"));
        }

        xmlWriter.setElementValue(dscDmInit, lb.toString());
    }

    /**
     * Writes the same three levels that decodeDmDcrCfgIni reads: the ini text, then each group's
     * text, then each endpoint with its id and name.
     */
    protected void encodeDmDcrCfgIni(Object root) {
        Object dmDcrCfgIniElement = xmlWriter.addChildElement(root, "DmDcrCfgIni");
        DmDcrCfgIni dmDcrCfgIni = metaData.getDmDcrCfgIni();
        xmlWriter.setElementValue(dmDcrCfgIniElement, dmDcrCfgIni.getIniParamForXML(null));
        for (DmDcrCfgIniGrp dcrGrp : dmDcrCfgIni.getGroups()) {
            Object dcrGrpElement = xmlWriter.addChildElement(dmDcrCfgIniElement, "DmDcrCfgIniGrp");
            xmlWriter.setElementValue(dcrGrpElement, dcrGrp.getIniParamForXML());

            for (DmDcrCfgIniEp dcrEp : dcrGrp.getEps()) {
                Object dcrEpElement = xmlWriter.addChildElement(dcrGrpElement, "DmDcrCfgIniEp");
                xmlWriter.addAttribute(dcrEpElement, "id", dcrEp.getEpId());
                xmlWriter.addAttribute(dcrEpElement, "name", dcrEp.getEpName());
                xmlWriter.setElementValue(dcrEpElement, dcrEp.getIniParamForXML());

            }
        }
    }

    /**
     * The element is always created but left empty when the map is empty. Only entries with a
     * non-empty value are written, one key=value per line.
     */
    protected void encodeDmDcrIniTemplate(Object root) {
        Object dmDcrIniTemplate = xmlWriter.addChildElement(root, "DmDcrIniTemplate");
        if (MiscUtil.isEmpty(((DeployDscMetaData) metaData).getDcrIniTemplateMap())) {
            return;
        }
        LineBuilder lb = new LineBuilder("\n");
        for (Map.Entry<String, String> e : ((DeployDscMetaData) metaData).getDcrIniTemplateMap().entrySet()) {
            if (StringUtil.isNotEmpty(e.getValue())) {
                lb.appendLine().append(e.getKey() + "=" + e.getValue());
            }
        }
        xmlWriter.setElementValue(dmDcrIniTemplate, lb.toString());
    }

    /**
     * Writes the common asvr mal ini text that decodeDmAsvrMalIni reads back.
     */
    protected void encodeDmAsvrMalIni(Object root) {
        Object dmAsvrMalIniElement = xmlWriter.addChildElement(root, "DmAsvrMalIni");
        DmAsvrMalIni dmAsvrMalIni = metaData.getCommonDmAsvrmalIni();
        xmlWriter.setElementValue(dmAsvrMalIniElement, dmAsvrMalIni.getIniParamForXML(null));
    }

    /**
     * Adds the three ports and the DmDcrIni block that decodeEp reads back for DSC endpoints.
     */
    @Override
    protected void encodeDmServer(Object epElement, DeployDmServer ep) {
        super.encodeDmServer(epElement, ep);
        DeployDscEp dscEp = (DeployDscEp) ep;
        xmlWriter.addAttribute(epElement, "asmMalPort", dscEp.getAsmMalPort());
        xmlWriter.addAttribute(epElement, "asmDcrEpPort", dscEp.getAsmDcrEpPort());
        xmlWriter.addAttribute(epElement, "cssDcrEpPort", dscEp.getCssDcrEpPort());

        encodeDmDcrIni(epElement, dscEp);
    }

    /**
     * The redeploy form also goes under a Dsc child, with no virtual endpoint passed.
     */
    @Override
    protected void encodeRedeployEps(Object rootElement) {
        Object dscElement = xmlWriter.addChildElement(rootElement, "Dsc");
        encodeRedeployDsc(dscElement, null);
    }

    /**
     * Writes disk groups, the init ini and the DCR config, then the four endpoint lists under
     * distinct element names that decodeRedeployDsc reads back. Raw files, the DCR template and
     * the asvr mal ini are not part of this form.
     */
    @Override
    protected void encodeRedeployDsc(Object dscElement, DeployDscVirtualEp virtualEp) {
        encodeAsmDiskGroup(dscElement);
        encodeDscDmInit(dscElement);
        encodeDmDcrCfgIni(dscElement);
        for (BaseDeployEp existEp : ((DeployDscMetaData) metaData).getExistEps(false)) {
            Object existEpElement = xmlWriter.addChildElement(dscElement, "ExistEp");
            encodeExistEp(existEpElement, existEp);
        }
        for (BaseDeployEp addEp : ((DeployDscMetaData) metaData).getAddEps()) {
            Object addEpElement = xmlWriter.addChildElement(dscElement, "AddEp");
            encodeAddEp(addEpElement, addEp);
        }
        for (BaseDeployEp delEp : ((DeployDscMetaData) metaData).getDelEps(false)) {
            Object delEpElement = xmlWriter.addChildElement(dscElement, "DeleteEp");
            encodeDeleteEp(delEpElement, delEp);
        }
        for (DeployDscEp rebuildEp : ((DeployDscMetaData) metaData).getRebuildDmServers()) {
            Object rebuildEpElement = xmlWriter.addChildElement(dscElement, "RebuildEp");
            encodeRebuildDmServer(rebuildEpElement, rebuildEp);
        }
        // Monitors share the RebuildEp element name with servers; decodeRedeployDsc tells them
        // apart by endpoint type.
        for (DeployDmCssMonitor rebuildEp : ((DeployDscMetaData) metaData).getRebuildDmCssms()) {
            Object rebuildEpElement = xmlWriter.addChildElement(dscElement, "RebuildEp");
            encodeRebuildDmCssm(rebuildEpElement, rebuildEp);
        }
    }

    /**
     * Reads the same sections as encodeRedeployDsc and adds each endpoint to the matching metadata
     * list. Deleted endpoints and rebuilt servers are decoded against the metadata's virtual
     * endpoint, and rebuilt monitors against its monitor raft group. A RebuildEp of any other type
     * is skipped.
     */
    protected void decodeRedeployDsc(Element dscElement) throws Exception {
        decodeAsmDiskGroup(dscElement);
        decodeDscDmInit(dscElement);
        decodeDmDcrCfgIni(dscElement);

        for (Element element : dscElement.elements("ExistEp")) {
            metaData.addExistEp(decodeExistEp(element));
        }
        for (Element element : dscElement.elements("AddEp")) {
            metaData.addAddEp(decodeAddEp(element));
        }
        for (Element element : dscElement.elements("DeleteEp")) {
            metaData.addDelEp(decodeDeleteEp(element, metaData.getDeployDscVirtualEp()));
        }
        for (Element element : dscElement.elements("RebuildEp")) {
            BaseDeployEp.EpType epType = decodeEpTypeFromEpElement(element);
            if (epType == BaseDeployEp.EpType.DSC) {
                metaData.addRebuildEp(decodeRebuildDmServer(element, metaData.getDeployDscVirtualEp()));
            } else if (epType == BaseDeployEp.EpType.CSSM) {
                metaData.addRebuildEp(decodeRebuildDmCssm(element, metaData.getDeployDscVirtualEp().getDeployCssmRaft()));
            }

        }

    }

    /**
     * For DSC endpoints this adds epSeqNo and Css and Asm children. When archiving is configured,
     * it also adds a DmArchIni holding a single LOCAL_-prefixed archive destination line.
     */
    @Override
    protected void encodeExistEp(Object epElement, BaseDeployEp existEp) {
        super.encodeExistEp(epElement, existEp);
        if (existEp.isEpType(BaseDeployEp.EpType.DSC)) {
            xmlWriter.addAttribute(epElement, "epSeqNo", ((DeployDscEp) existEp).getEpSeqNo());
            if (metaData.isConfigArch()) {
                Object dmArchIniElement = xmlWriter.addChildElement(epElement, "DmArchIni");
                DmArchIni archIni = ((DeployDscEp) existEp).getDmArchIni();

                LineBuilder lb = new LineBuilder(128);
                lb.append("LOCAL_").append(INI.IniParam.ARCH_DEST + "=" + archIni.getLocalArchNode().getArchDest());
                xmlWriter.setElementValue(dmArchIniElement, lb.toString());
            }
            Object cssElement = xmlWriter.addChildElement(epElement, "Css");
            encodeRedeployEp(cssElement, ((DeployDscEp) existEp).getCss());

            Object asmElement = xmlWriter.addChildElement(epElement, "Asm");
            encodeRedeployEp(asmElement, ((DeployDscEp) existEp).getAsm());

        }
    }

    @Override
    protected BaseDeployEp decodeExistEp(Element epElement) {
        BaseDeployEp ep = super.decodeExistEp(epElement);
        if (ep.isEpType(BaseDeployEp.EpType.DSC)) {
            fillAttributeValue(epElement, "epSeqNo", ep);

            if (metaData.isConfigArch()) {
                String dmArchIni = getElementRawText(epElement, "DmArchIni");
                ((DeployDscEp) ep).getDmArchIni().init(dmArchIni.split("\n"), "@DmArchIniTemplate",
                        ((DeployDscMetaData) metaData).getArchIniTemplateMap());
            }
            Element cssElement = epElement.element("Css");
            DeployCss css = (DeployCss) decodeRedeployEp(cssElement);
            ((DeployDscEp) ep).setCss(css);
            Element asmElement = epElement.element("Asm");
            DeployAsm asm = (DeployAsm) decodeRedeployEp(asmElement);
            ((DeployDscEp) ep).setAsm(asm);

        }
        return ep;
    }

    /**
     * For a DSC endpoint the three ports are read from its Asm and Css objects, not from the
     * server's own port getters that encodeDmServer uses. A monitor writes only its ini text.
     */
    @Override
    protected void encodeAddEp(Object epElement, BaseDeployEp addEp) {
        super.encodeAddEp(epElement, addEp);
        if (addEp.isEpType(BaseDeployEp.EpType.DSC)) {
            DeployDscEp dscEp = (DeployDscEp) addEp;
            xmlWriter.addAttribute(epElement, "epSeqNo", dscEp.getEpSeqNo());
            xmlWriter.addAttribute(epElement, "asmMalPort", dscEp.getAsm().getAsmMalPort());
            xmlWriter.addAttribute(epElement, "asmDcrEpPort", dscEp.getAsm().getInstPort());
            xmlWriter.addAttribute(epElement, "cssDcrEpPort", dscEp.getCss().getInstPort());

            encodeDmDcrIni(epElement, dscEp);
        } else if (addEp.isEpType(BaseDeployEp.EpType.CSSM)) {
            DeployDmCssMonitor addCssm = (DeployDmCssMonitor) addEp;
            Object cssmIniElement = xmlWriter.addChildElement(epElement, "DmCssmIni");
            xmlWriter.setElementValue(cssmIniElement, addCssm.getIni().getIniParamForXML(addCssm));
        }
    }

    /**
     * The server branch is chosen by isDb rather than by DSC type. The ASM mal port is filled into
     * the Asm object, while the two DCR endpoint ports go onto the server itself.
     */
    @Override
    protected BaseDeployEp decodeAddEp(Element epElement) {
        BaseDeployEp addEp = super.decodeAddEp(epElement);
        if (addEp.isDb()) {
            DeployDscEp dscEp = (DeployDscEp) addEp;
            fillAttributeValue(epElement, "epSeqNo", dscEp);
            fillAttributeValue(epElement, "asmMalPort", dscEp.getAsm());
            fillAttributeValue(epElement, "cssDcrEpPort", dscEp);
            fillAttributeValue(epElement, "asmDcrEpPort", dscEp);

            String dmDcrIni = getElementRawText(epElement, "DmDcrIni");
            dscEp.getDmDcrIni().init(dmDcrIni.split("\n"), "@DmDcrIniTemplate",
                    ((DeployDscMetaData) metaData).getDcrIniTemplateMap());

        } else if (addEp.isEpType(BaseDeployEp.EpType.CSSM)) {
            ((DeployDmCssMonitor) addEp).getIni().init(getElementRawText(epElement, "DmCssmIni").split("\n"), null, null);
            // The monitor's start command is built only after its ini has been initialised from
            // the element.
            metaData.buildEpStartCmd(addEp);
        }
        return addEp;
    }

    /**
     * DmDcrIni and the Asm's DmAsvrMalIni are written as raw text, and only when that text is
     * non-empty. The Css and Asm children are always written, and the asvr mal block is nested
     * inside Asm.
     */
    @Override
    protected void encodeRebuildDmServer(Object epElement, DeployEp rebuildEp) {
        super.encodeRebuildDmServer(epElement, rebuildEp);
        DeployDscEp dscEp = (DeployDscEp) rebuildEp;
        if (StringUtil.isNotEmpty(dscEp.getDmDcrIni().getRawContent())) {
            Object dmDcrIniElement = xmlWriter.addChildElement(epElement, "DmDcrIni");
            xmlWriter.setElementValue(dmDcrIniElement, dscEp.getDmDcrIni().getRawContent());
        }

        Object cssElement = xmlWriter.addChildElement(epElement, "Css");
        encodeRedeployEp(cssElement, dscEp.getCss());

        Object asmElement = xmlWriter.addChildElement(epElement, "Asm");
        encodeRedeployEp(asmElement, dscEp.getAsm());
        if (StringUtil.isNotEmpty(dscEp.getAsm().getDmAsvrMalIni().getRawContent())) {
            Object dmAsvrMalIniElement = xmlWriter.addChildElement(asmElement, "DmAsvrMalIni");
            xmlWriter.setElementValue(dmAsvrMalIniElement, dscEp.getAsm().getDmAsvrMalIni().getRawContent());
        }

    }



    /**
     * Restores the DmDcrIni as raw text without parsing it. It then decodes Css and Asm and builds
     * a start command for each; the asvr mal text is read from inside the Asm element, where
     * encodeRebuildDmServer puts it.
     */
    @Override
    protected DeployDscEp decodeRebuildDmServer(Element epElement, IRedeployGroup<?> group) {
        DeployDscEp dscEp = (DeployDscEp) super.decodeRebuildDmServer(epElement, group);

        dscEp.getDmDcrIni().setRawContent(getElementRawText(epElement, "DmDcrIni"));

        Element cssElement = epElement.element("Css");
        DeployCss css = (DeployCss) decodeRedeployEp(cssElement);
        dscEp.setCss(css);
        metaData.buildEpStartCmd(css);

        Element asmElement = epElement.element("Asm");
        DeployAsm asm = (DeployAsm) decodeRedeployEp(asmElement);
        dscEp.setAsm(asm);
        asm.getDmAsvrMalIni().setRawContent(getElementRawText(asmElement,"DmAsvrMalIni"));
        metaData.buildEpStartCmd(asm);
        return dscEp;
    }


    /**
     * Runs afterDecodeDsc after the redeploy sections, so defaults, sequence numbers, any rollback
     * reversal and the init steps apply to redeploys too.
     */
    @Override
    protected void decodeRedeployEps(Element root) throws Exception {
        Element dscElement = root.element("Dsc");
        decodeRedeployDsc(dscElement);
        afterDecodeDsc();

    }

    /**
     * Writes the fixed DCR keys first. A startup command that is still the default is written with
     * an empty value. Entries from the modified-value map are then appended, skipping empty
     * values.
     */
    private void encodeDmDcrIni(Object epElement, DeployDscEp dscEp) {
        Object iniElement = xmlWriter.addChildElement(epElement, "DmDcrIni");

        DmDcrIni ini = dscEp.getDmDcrIni();

        LineBuilder lb = new LineBuilder("\n");
        lb.appendLine().append(INI.IniParam.DMDCR_PATH + "=" + ini.getDmDcrPath());
        lb.appendLine().append(INI.IniParam.DMDCR_ASM_RESTART_INTERVAL + "=" + ini.getDmDcrAsmRestartInterval());
        lb.appendLine().append(INI.IniParam.DMDCR_ASM_STARTUP_CMD + "=" + (ini.isDefaultDmDcrAsmStartCmd() ? "" : ini.getDmDcrAsmStartupCmd()));
        lb.appendLine().append(INI.IniParam.DMDCR_DB_RESTART_INTERVAL + "=" + ini.getDmDcrDbRestartInterval());
        lb.appendLine().append(INI.IniParam.DMDCR_DB_STARTUP_CMD + "=" + (ini.isDefaultDmDcrDbStartCmd() ? "" : ini.getDmDcrDbStartupCmd()));
        lb.appendLine().append(INI.IniParam.DMDCR_AUTO_OPEN_CHECK + "=" + ini.getDmdcrAutoOpenCheck());
        lb.appendLine().append(INI.IniParam.DMDCR_MESSAGE_CHECK + "=" + ini.getDmdcrMessageCheck());

        for (Map.Entry<String, String> e : ini.getModifyIniValueMap().entrySet()) {
            if (StringUtil.isNotEmpty(e.getValue())) {
                lb.appendLine().append(e.getKey() + "=" + e.getValue());
            }
        }
        xmlWriter.setElementValue(iniElement, lb.toString());
    }
}

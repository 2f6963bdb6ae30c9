/*
 * Reads and writes the DPC cluster deployment XML on top of the raft-level config, filling the
 * inherited `metaData` (a `DeployDpcMetaData`) while decoding and reading it back while encoding.
 * Decoding adds root flags, seven per-role initial ports, MP/SP/BP endpoint attributes, and custom
 * sections: a district/center/domain tree, tenants and, only for redeploys, tablespace moves and
 * MP ini edits. The district and tenant decoders look up eps and rafts already held in `metaData`
 * by name, so those must be decoded first. On a redeploy with `DeployPlugin.rollback` set, the
 * decoded rafts, tablespaces, districts and tenants are each reversed through `metaData`. Each
 * encode method writes the same element and attribute names its decode counterpart reads, so a
 * written file can be read back.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBpGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcCenter;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEpInitParam;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.model.dpc.IDeployDomainOperation.DomainOperation;
import com.norrolix.agent.plugin.deploy.model.redeploy.ModifyMpIni;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * 集群部署参数配置
 */
public class DeployDpcConfig extends DeployRaftConfig<DeployDpcMetaData> {

    /**
     * Holds no state of its own. The metadata and the check flag go straight to the raft-level
     * config, and every later decode and encode step works on that inherited `metaData`.
     */
    protected DeployDpcConfig(DeployDpcMetaData metaData, boolean needCheck) {
        super(metaData, needCheck);
    }

    @Override
    protected void decodeRoot(Element root) {
        // Base root attributes are read first. `bpAsBs` read here later changes `decodeSpUrl`:
        // when it is set, BP rafts also contribute a URL to the SP list.
        super.decodeRoot(root);
        fillAttributeValue(root, "needCreateTs", metaData);
        fillAttributeValue(root, "bpAsBs", metaData);
    }

    @Override
    protected void decodeInitPorts(Element epsElement) {
        // The base ports are decoded first. The seven DPC port attributes then go onto the
        // init-param object, under the same names `encodeInitPorts` writes.
        super.decodeInitPorts(epsElement);
        // The cast assumes `metaData` was built with a `DeployDpcEpInitParam`. Any other
        // init-param type makes this throw `ClassCastException`.
        DeployDpcEpInitParam epInitParams = (DeployDpcEpInitParam) metaData.getDeployEpInitParam();
        fillAttributeValue(epsElement, "initMpPort", epInitParams);
        fillAttributeValue(epsElement, "initMpApPort", epInitParams);
        fillAttributeValue(epsElement, "initMpMpPort", epInitParams);

        fillAttributeValue(epsElement, "initSpPort", epInitParams);
        fillAttributeValue(epsElement, "initSpApPort", epInitParams);

        fillAttributeValue(epsElement, "initBpPort", epInitParams);
        fillAttributeValue(epsElement, "initBpApPort", epInitParams);
    }

    @Override
    protected DeployRaftEp createDeployEp(Element epElement) {
        // The ep is created already tied to its raft by the `raft` attribute's name, and with the
        // `shadow` flag read as a boolean. Everything else about it is filled in by `decodeEp`.
        return metaData.createNewEp(decodeMainframeFromEpElement(epElement), decodeEpTypeFromEpElement(epElement),
                getAttributeString(epElement, "raft"), getAttributeString(epElement, "name"), 0,
                getAttributeBool(epElement, "shadow"));
    }

    @Override
    protected void decodeEp(Element epElement, DeployRaftEp ep) throws Exception {
        // Shared database-server attributes come first through the base decoder. Then `xmalHost`,
        // `apPort` and `mpPort` are filled for every ep type.
        super.decodeDmServer(epElement, ep);
        fillAttributeValue(epElement, "xmalHost", ep);
        fillAttributeValue(epElement, "apPort", ep);

        fillAttributeValue(epElement, "mpPort", ep);

        // BP group names come as one attribute separated by "/", the form encodeEp writes. Each
        // name is appended to the ep's raft, not the ep, unless the raft already holds a group of
        // that name, so BP eps sharing a raft share one list without repeats.
        if (ep.isEpType(BaseDeployEp.EpType.BP)) {
            // Example: a value of "g1/g2" yields the names g1 and g2. That is the same "/"-joined
            // form `encodeEp` builds from the raft's group list.
            String bpGroupNames = getAttributeString(epElement, "bpGrp");
            for (String bpGroupName : StringUtil.splitString(bpGroupNames, "/")) {
                // Trace: two BP eps in the same raft both carry "g1/g2". The first adds g1 and g2.
                // The second finds both names already present and adds nothing, so the raft keeps
                // [g1, g2].
                if (MiscUtil.findFirstObj(((DeployBP) ep).getDeployRaft().getBpGroupList(),
                        g -> StringUtil.equals(g.getName(), bpGroupName)) != null) {
                    continue;
                }
                DeployBpGroup bpGroup = new DeployBpGroup();
                bpGroup.setName(bpGroupName);
                ((DeployBP) ep).getDeployRaft().getBpGroupList().add(bpGroup);
            }
        }

        // Only MP and BP eps read `shadow` and `priority` here; SP eps never do. This matches
        // `encodeEp`, which writes those two attributes only for MP and BP.
        if (ep.isEpType(BaseDeployEp.EpType.MP)) {
            fillAttributeValue(epElement, "shadow", ep);
            fillAttributeValue(epElement, "priority", ep);
        } else if (ep.isEpType(BaseDeployEp.EpType.BP)) {
            fillAttributeValue(epElement, "shadow", ep);
            fillAttributeValue(epElement, "priority", ep);
        }
    }

    @Override
    protected void decodeCustomLabels(Element root) throws Exception {
        // Order: base labels, then the district tree, then tenants. Both of the last two resolve
        // names against eps and rafts already stored in `metaData`.
        super.decodeCustomLabels(root);

        //地域
        decodeDistrict(root);

        //租户
        decodeTenant(root);

        // These four sections are read only for a redeploy. The SP and MP URL lists are derived
        // from the rafts rather than read from the XML, so `encodeCustomLabels` never writes them.
        if (metaData.isRedeploy()) {
            decodeSpUrl(root);
            decodeMpUrl(root);

            decodeMoveTablespace(root);

            decodeModifyMpIni(root);
        }
    }

    /**
     * Builds the SP URL list from every raft in the group list. An SP raft whose operation is
     * `NULL` contributes all of its configured URLs. If it has none, it contributes one URL built
     * from each existing ep. The finished list replaces the metadata's SP list.
     */
    private void decodeSpUrl(Element root) throws Exception {
        List<DeployDbUrl> spUrlList = new ArrayList<>();
        for (DeployRaft raft : ((DeployDpcMetaData) metaData).getDeployGroupList()) {
            if ((raft.getEpType() == BaseDeployEp.EpType.SP) && raft.isOperation(IRedeployGroup.GroupOperation.NULL)) {
                List<DeployDbUrl> dbUrlList = raft.getDbUrlList();
                if (MiscUtil.isNotEmpty(dbUrlList)) {
                    // Example: an SP raft with two configured URLs adds both. The same raft with
                    // no URLs and three existing eps instead adds three built URLs.
                    spUrlList.addAll(dbUrlList);
                } else {
                    // 未配置DBURL时由现有实例生成
                    for (DeployRaftEp existEp : raft.getExistEpList()) {
                        spUrlList.add(existEp.buildDbUrl());
                    }
                }
            } else if (raft.getEpType() == BaseDeployEp.EpType.BP && metaData.isBpAsBs()) {
                List<DeployDbUrl> dbUrlList = raft.getDbUrlList();
                if (MiscUtil.isNotEmpty(dbUrlList)) {
                    spUrlList.add(dbUrlList.get(0));
                }
            }
        }
        ((DeployDpcMetaData) metaData).setSpUrlList(spUrlList);
    }

    /**
     * Only the first MP raft in the group list is used; the `break` stops the scan there. It
     * supplies both the MP URL list and the MP ini text. If there is no MP raft, the URL list is
     * set empty and the ini content is left as it was.
     */
    private void decodeMpUrl(Element root) throws Exception {
        List<DeployDbUrl> mpUrlList = new ArrayList<>();
        for (DeployRaft raft : ((DeployDpcMetaData) metaData).getDeployGroupList()) {
            if (raft.getEpType() == BaseDeployEp.EpType.MP) {
                mpUrlList.addAll(raft.getDbUrlList());
                LineBuilder lb = new LineBuilder();
                for (DeployRaftEp mp : raft.getAllEpList()) {
                    // Each ep adds a three-line block. For an ep named mp1 that is "[mp1]", then
                    // "MP_HOST=" with its inner IP, then "MP_PORT=" with its MP port. Blocks
                    // follow the order of `getAllEpList`.
                    lb.append('[').append(mp.getInstName()).append(']').appendLine();
                    lb.append("MP_HOST=").append(mp.getInnerIp()).appendLine();
                    // The cast assumes every ep in an MP raft is a `DeployMP`.
                    lb.append("MP_PORT=").append(((DeployMP) mp).getMpPort()).appendLine();
                }
                metaData.setMpIniContent(lb.toString());
                break;
            }
        }
        ((DeployDpcMetaData) metaData).setMpUrlList(mpUrlList);
    }

    /**
     * 先读取MoveTablespaceBeforeDelete，再读取MoveTablespaceAfterAdd；回滚时反转
     */
    private void decodeMoveTablespace(Element root) throws Exception {
        // Both sections append to the same tablespace list, so before-delete entries precede
        // after-add entries. The encoder later sorts them back into two containers by type.
        decodeMoveTablespaceBeforeDelete(root);
        decodeMoveTablespaceAfterAdd(root);

        // The reversal runs only after both sections are in the list, so it sees the complete set
        // of moves.
        if (this.metaData.isRedeploy() && DeployPlugin.rollback) {
            metaData.reversalTablespaces();
        }
    }

    /**
     * A missing section leaves the list unchanged. Each `Tablespace` child becomes one entry
     * tagged `MOVE_BEFORE_DELETE`. The raw `mode` text is parsed by `parseMode`, so a round trip
     * depends on `parseMode` accepting the `toString` form the encoder writes.
     */
    private void decodeMoveTablespaceBeforeDelete(Element root) throws Exception {
        Element tablespacesElement = root.element("MoveTablespaceBeforeDelete");
        if (null == tablespacesElement) {
            return;
        }
        for (Element tablespaceElement : tablespacesElement.elements("Tablespace")) {
            Tablespace ts = new Tablespace(Tablespace.Type.MOVE_BEFORE_DELETE);
            fillAttributeValue(tablespaceElement, "name", ts);
            fillAttributeValue(tablespaceElement, "from", ts);
            fillAttributeValue(tablespaceElement, "to", ts);
            ts.setMode(Tablespace.Mode.parseMode(tablespaceElement.attributeValue("mode")));
            ((DeployDpcMetaData) metaData).getTablespaceList().add(ts);
        }
    }

    /**
     * Same as the before-delete reader except for the element name and the `MOVE_AFTER_ADD` tag.
     * Entries go after any before-delete ones.
     */
    private void decodeMoveTablespaceAfterAdd(Element root) throws Exception {
        Element tablespacesElement = root.element("MoveTablespaceAfterAdd");
        if (null == tablespacesElement) {
            return;
        }
        for (Element tablespaceElement : tablespacesElement.elements("Tablespace")) {
            Tablespace ts = new Tablespace(Tablespace.Type.MOVE_AFTER_ADD);
            fillAttributeValue(tablespaceElement, "name", ts);
            fillAttributeValue(tablespaceElement, "from", ts);
            fillAttributeValue(tablespaceElement, "to", ts);
            ts.setMode(Tablespace.Mode.parseMode(tablespaceElement.attributeValue("mode")));
            ((DeployDpcMetaData) metaData).getTablespaceList().add(ts);
        }
    }

    /**
     * The edit is stored only when the element has at least one `Ep` child and at least one `Ini`
     * child. Otherwise the metadata's `ModifyMpIni` is left as it was.
     */
    private void decodeModifyMpIni(Element root) throws Exception {
        final Element modifyMpIniElement = root.element("ModifyMpIni");
        if (null == modifyMpIniElement) {
            return;
        }
        final List<Element> mpElements = modifyMpIniElement.elements("Ep");
        final List<Element> iniElements = modifyMpIniElement.elements("Ini");

        if (MiscUtil.isEmpty(mpElements) || MiscUtil.isEmpty(iniElements)) {
            return;
        }

        final ModifyMpIni modifyMpIni = new ModifyMpIni();
        for (Element mpElement : mpElements) {
            String mp = StringUtil.trimToEmpty(getElementRawText(mpElement));
            // The trimmed text is split on whitespace runs into at most three parts, and the third
            // keeps any remaining inner spaces. Example: "mp1  A  B C" gives ["mp1", "A", "B C"].
            // An empty text gives a single empty string.
            modifyMpIni.modifyMps.add(mp.split("\\s+", 3));
        }
        for (Element iniElement : iniElements) {
            String ini = StringUtil.trimToEmpty(getElementRawText(iniElement));
            // Uses the same three-part split as the `Ep` lines. On encode the parts are joined
            // with single spaces, so runs of spaces between the first parts collapse on a round
            // trip.
            modifyMpIni.targetInis.add(ini.split("\\s+", 3));
        }

        metaData.setModifyMpIni(modifyMpIni);
    }

    /**
     * Builds the District > Center > Domain > Ep tree. Each child gets a back-reference to its
     * parent and is added to the parent's list. Ep names are matched against the redeploy eps on a
     * redeploy, and against the added eps otherwise.
     */
    private void decodeDistrict(Element root) throws Exception {
        logInfo("解析地域,数据中心,容错域...");
        final Element districtsElement = root.element("Districts");
        if (null == districtsElement) {
            return;
        }

        List<DeployRaftEp> allEpList;
        if (metaData.isRedeploy()) {
            allEpList = ((DeployDpcMetaData) metaData).getRedeployEps();
        } else {
            allEpList = ((DeployDpcMetaData) metaData).getAddEps();
        }

        for (final Element districtElement : districtsElement.elements("District")) {
            DeployDpcDistrict district = new DeployDpcDistrict();
            ((DeployDpcMetaData) metaData).getDistricts().add(district);

            fillAttributeValue(districtElement, "name", district, true);
            fillAttributeValue(districtElement, "desc", district);

            if (metaData.isRedeploy()) {
                // `valueOf` throws `IllegalArgumentException` unless the text exactly matches a
                // `DomainOperation` constant name, case included. So `operation` is mandatory on
                // every District, Center, Domain and tree Ep during a redeploy.
                district.setOperation(DomainOperation.valueOf(getAttributeString(districtElement, "operation")));
                final Element sourceDistrictElement = districtElement.element("SourceDistrict");
                // A source element is optional. When present it becomes a detached object carrying
                // the prior attribute values, and only that object is linked back through
                // `setSource`.
                if (null != sourceDistrictElement) {
                    final DeployDpcDistrict sourceDistrict = new DeployDpcDistrict();
                    district.setSource(sourceDistrict);
                    fillAttributeValue(sourceDistrictElement, "name", sourceDistrict, true);
                    fillAttributeValue(sourceDistrictElement, "desc", sourceDistrict);
                }
            }

            for (final Element centerElement : districtElement.elements("Center")) {
                DeployDpcCenter center = new DeployDpcCenter();
                center.setDistrict(district);
                district.getCenters().add(center);

                fillAttributeValue(centerElement, "name", center, true);
                fillAttributeValue(centerElement, "desc", center);
                fillAttributeValue(centerElement, "commitFlag", center);
                if (metaData.isRedeploy()) {
                    center.setOperation(DomainOperation.valueOf(getAttributeString(centerElement, "operation")));
                    final Element sourceCenterElement = centerElement.element("SourceCenter");
                    if (null != sourceCenterElement) {
                        final DeployDpcCenter sourceCenter = new DeployDpcCenter();
                        center.setSource(sourceCenter);
                        fillAttributeValue(sourceCenterElement, "name", sourceCenter, true);
                        fillAttributeValue(sourceCenterElement, "desc", sourceCenter);
                        fillAttributeValue(sourceCenterElement, "commitFlag", sourceCenter);
                    }
                }

                for (final Element domainElement : centerElement.elements("Domain")) {
                    DeployDpcDomain domain = new DeployDpcDomain();
                    domain.setCenter(center);
                    center.getDomains().add(domain);
                    fillAttributeValue(domainElement, "name", domain, true);
                    fillAttributeValue(domainElement, "desc", domain);
                    fillAttributeValue(domainElement, "priority", domain);
                    if (metaData.isRedeploy()) {
                        fillAttributeValue(domainElement, "mode", domain);
                        domain.setOperation(DomainOperation.valueOf(getAttributeString(domainElement, "operation")));
                        final Element sourceDomainElement = domainElement.element("SourceDomain");
                        if (null != sourceDomainElement) {
                            final DeployDpcDomain sourceDomain = new DeployDpcDomain();
                            domain.setSource(sourceDomain);
                            fillAttributeValue(sourceDomainElement, "name", sourceDomain, true);
                            fillAttributeValue(sourceDomainElement, "desc", sourceDomain);
                            fillAttributeValue(sourceDomainElement, "priority", sourceDomain);
                            fillAttributeValue(sourceDomainElement, "mode", sourceDomain);
                        }
                    }

                    for (final Element epElement : domainElement.elements("Ep")) {
                        // On a fresh deploy an ep only joins its domain. It must name one of the
                        // added eps, otherwise decoding stops with an exception. No operation or
                        // priority is read.
                        if (!metaData.isRedeploy()) {
                            String epName = getAttributeString(epElement, "name");
                            DeployDpcEp ep = (DeployDpcEp) MiscUtil.findFirstObj(allEpList, tempEp -> StringUtil.equals(epName, tempEp.getInstName()));
                            if (ep == null) {
                                throw new Exception(String.format("Attribute '%s' in Element <%s> can't match any ep!", "name", "Ep"));
                            }
                            ep.setDomain(domain);
                            domain.getEps().add(ep);
                            continue;
                        }
                        DomainOperation operation = DomainOperation.valueOf(getAttributeString(epElement, "operation"));
                        DeployDpcEp ep;
                        // A deleted ep is not looked up. A new detached `DeployDpcEp` carrying
                        // only its name stands in for it. Every other operation must match an
                        // existing redeploy ep by instance name, or decoding fails.
                        if (operation == DomainOperation.DELETE) {
                            ep = new DeployDpcEp();
                            fillAttributeValue(epElement, "name", ep);
                        } else {
                            String epName = getAttributeString(epElement, "name");
                            ep = (DeployDpcEp) MiscUtil.findFirstObj(allEpList, tempEp -> StringUtil.equals(epName, tempEp.getInstName()));
                            if (ep == null) {
                                throw new Exception(String.format("Attribute '%s' in Element <%s> can't match any ep!", "name", "Ep"));
                            }
                        }
                        // For every operation the ep gets its priority, operation and domain link.
                        // Its optional source carries only the previous priority.
                        fillAttributeValue(epElement, "priority", ep);
                        ep.setOperation(operation);
                        ep.setDomain(domain);
                        domain.getEps().add(ep);
                        final Element sourceEpElement = epElement.element("SourceEp");
                        if (null != sourceEpElement) {
                            final DeployDpcEp sourceEp = new DeployDpcEp();
                            ep.setSource(sourceEp);
                            fillAttributeValue(sourceEpElement, "priority", sourceEp);
                        }
                    }

                }
            }
        }

        if (metaData.isRedeploy()) {
            // Only `Ep` elements placed directly under `Districts`, outside any domain, are read
            // here. They name existing redeploy eps whose priority changes without a domain entry.
            // This mirrors the loose eps `encodeDistrict` writes after the tree.
            for (final Element epElement : districtsElement.elements("Ep")) {
                String epName = getAttributeString(epElement, "name");
                DeployDpcEp ep = (DeployDpcEp) MiscUtil.findFirstObj(allEpList, tempEp -> StringUtil.equals(epName, tempEp.getInstName()));
                if (ep == null) {
                    throw new Exception(String.format("Attribute '%s' in Element <%s> can't match any ep!", "name", "Ep"));
                }
                fillAttributeValue(epElement, "priority", ep);
                final Element sourceEpElement = epElement.element("SourceEp");
                if (null != sourceEpElement) {
                    final DeployDpcEp sourceEp = new DeployDpcEp();
                    ep.setSource(sourceEp);
                    fillAttributeValue(sourceEpElement, "priority", sourceEp);
                }
            }
        }

        // The reversal runs after the whole tree and the loose eps are read, so it acts on the
        // complete district data.
        if (metaData.isRedeploy() && DeployPlugin.rollback) {
            metaData.reversalDistricts();
        }
    }

    @Override
    protected void afterDecodeEps() throws Exception {
        // Grouping runs only for a fresh deploy. A redeploy keeps its rafts as decoded, and on
        // rollback they are reversed instead.
        if (!metaData.isRedeploy()) {
            // 增加分组
            metaData.group();
        }

        // 如果是回滚 需要将新增和缩容反转
        if (metaData.isRedeploy() && DeployPlugin.rollback) {
            metaData.reversalRafts();
        }

        // Arch ini configuration runs last, after grouping or reversal has settled the rafts.
        if (metaData.isConfigArch()) {
            metaData.configDmArchIni();
        }
    }

    protected boolean checkBpGroupConfig(List<DeployMainframe> mainframeList) throws Exception {
        // TODO 分组信息配置校验
        return true;
    }


    /**
     * Reads every instance name joined to its BP raft from `DPC_INSTANCE` and `DPC_BP_RAFT`, then
     * checks the configured changes against that set. Deleted and rebuilt instances must be
     * present; added ones must be absent. The first failure throws with that instance's name.
     */
    private void doCheckRedeployEpsConfig(Connection conn) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery("SELECT raft.NAME, inst.NAME FROM DPC_INSTANCE inst, DPC_BP_RAFT raft WHERE inst.RAFT_ID = raft.RAFT_ID;");

            // 获取数据中现存的raft和对应的实例信息
            Map<String, List<String>> raftInstMapInDb = new HashMap<>(16);
            Set<String> instNameSetInDb = new HashSet<>();
            while (rs.next()) {
                String raftName = rs.getString(1);
                String instName = rs.getString(2);
                // Builds a raft-name-to-instance-names map alongside a flat set of every instance
                // name returned.
                if (!raftInstMapInDb.containsKey(raftName)) {
                    raftInstMapInDb.put(raftName, new ArrayList<String>(3));
                }
                raftInstMapInDb.get(raftName).add(instName);
                instNameSetInDb.add(instName);
            }
            rs.close();

            // 根据配置列表 检查删除实例 要求删除实例在DPC_INSTANCE表中存在
            for (DeployRaftEp delEp : ((DeployDpcMetaData) metaData).getDelEps(false)) {
                if (!instNameSetInDb.contains(delEp.getInstName())) {
                    throw new Exception("待删除实例" + delEp.getInstName() + "不在集群中!");
                }
            }

            // 根据配置列表 检查重建实例 要求重建实例在DPC_INSTANCE表中存在
            for (DeployRaftEp rebuildEp : ((DeployDpcMetaData) metaData).getRebuildEps(false)) {
                if (!instNameSetInDb.contains(rebuildEp.getInstName())) {
                    throw new Exception("待重建实例" + rebuildEp.getInstName() + "不在集群中!");
                }
            }

            // 根据配置列表 检查新增实例 要求新增实例在DPC_INSTANCE表中不存在
            for (DeployRaftEp addEp : ((DeployDpcMetaData) metaData).getAddEps()) {
                if (instNameSetInDb.contains(addEp.getInstName())) {
                    throw new Exception("待新增实例" + addEp.getInstName() + "在集群中已存在!");
                }
            }

        } finally {
            // Closing happens in `finally`, so the statement and result set are released even when
            // a check throws.
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
        }
    }

    @Override
    protected void encodeRoot(Object root) {
        // Writes the same two root flags `decodeRoot` reads, after the base root attributes.
        super.encodeRoot(root);
        xmlWriter.addAttribute(root, "needCreateTs", metaData.isNeedCreateTs());
        xmlWriter.addAttribute(root, "bpAsBs", metaData.isBpAsBs());
    }

    @Override
    protected void encodeCustomLabels(Object root) {
        // Same section order as decoding: base labels, districts, tenants. Then, for a redeploy
        // only, the tablespace and MP ini sections.
        super.encodeCustomLabels(root);

        encodeDistrict(root);

        encodeTenant(root);

        if (metaData.isRedeploy()) {
            // Both containers are created up front, so they appear even when empty. Decoding an
            // empty container adds no entries.
            final Object beforeDeleteElement = xmlWriter.addChildElement(root, "MoveTablespaceBeforeDelete");
            final Object afterAddElement = xmlWriter.addChildElement(root, "MoveTablespaceAfterAdd");

            ((DeployDpcMetaData) metaData).getTablespaceList().forEach(ts -> {
                // Any type other than `MOVE_BEFORE_DELETE` goes under the after-add container.
                // List order is kept within each container.
                final Object e = (ts.getType() == Tablespace.Type.MOVE_BEFORE_DELETE ? beforeDeleteElement : afterAddElement);
                final Object tsElement = xmlWriter.addChildElement(e, "Tablespace");
                xmlWriter.addAttribute(tsElement, "name", ts.getName());
                xmlWriter.addAttribute(tsElement, "from", ts.getFrom());
                xmlWriter.addAttribute(tsElement, "to", ts.getTo());
                xmlWriter.addAttribute(tsElement, "mode", ts.getMode().toString());
            });

            // Written only when both lists are non-empty. This matches the decoder, which ignores
            // the section if either the `Ep` or `Ini` children are missing.
            if (null != metaData.getModifyMpIni()
                    && MiscUtil.isNotEmpty(metaData.getModifyMpIni().modifyMps)
                    && MiscUtil.isNotEmpty(metaData.getModifyMpIni().targetInis)) {
                final Object modifyMpIniElement = xmlWriter.addChildElement(root, "ModifyMpIni");
                metaData.getModifyMpIni().modifyMps.forEach(mp -> {
                    final Object ep = xmlWriter.addChildElement(modifyMpIniElement, "Ep");
                    xmlWriter.setElementValue(ep, StringUtil.join(mp, " "));
                });
                metaData.getModifyMpIni().targetInis.forEach(inis -> {
                    final Object ini = xmlWriter.addChildElement(modifyMpIniElement, "Ini");
                    xmlWriter.setElementValue(ini, StringUtil.join(inis, " "));
                });
            }
        }
    }

    @Override
    protected void encodeInitPorts(final Object epsElement) {
        // Getter names differ from attribute names (for example `getMpInitPort` writes
        // `initMpPort`). The attribute names are the ones `decodeInitPorts` reads.
        DeployDpcEpInitParam initParam = (DeployDpcEpInitParam) metaData.getDeployEpInitParam();
        xmlWriter.addAttribute(epsElement, "initMpPort", initParam.getMpInitPort());
        xmlWriter.addAttribute(epsElement, "initMpApPort", initParam.getMpInitApPort());
        xmlWriter.addAttribute(epsElement, "initMpMpPort", initParam.getMpInitMpPort());
        xmlWriter.addAttribute(epsElement, "initSpPort", initParam.getSpInitPort());
        xmlWriter.addAttribute(epsElement, "initSpApPort", initParam.getSpInitApPort());
        xmlWriter.addAttribute(epsElement, "initBpPort", initParam.getBpInitPort());
        xmlWriter.addAttribute(epsElement, "initBpApPort", initParam.getBpInitApPort());
    }

    @Override
    protected void encodeEps(final Object eps) {
        // Only eps returned by `getAddEps` are written as `Ep` elements.
        for (final DeployRaftEp ep : ((DeployDpcMetaData) metaData).getAddEps()) {
            final Object epElement = xmlWriter.addChildElement(eps, "Ep");
            encodeEp(epElement, (DeployDpcEp) ep);
        }
    }

    protected void encodeEp(final Object epElement, final DeployDpcEp dpcEp) {
        // Every ep gets the base server attributes plus `xmalHost` (taken from the inner IP) and
        // `apPort`. The rest depends on type: MP writes `mpPort`, `shadow` and `priority` but no
        // `raft`; SP writes only `raft`; BP writes `raft`, `bpGrp`, `shadow` and `priority`.
        super.encodeDmServer(epElement, dpcEp);

        xmlWriter.addAttribute(epElement, "xmalHost", dpcEp.getInnerIp());
        xmlWriter.addAttribute(epElement, "apPort", dpcEp.getApPortNum());

        if (dpcEp.isEpType(BaseDeployEp.EpType.MP)) {
            xmlWriter.addAttribute(epElement, "mpPort", ((DeployMP) dpcEp).getMpPort());
            xmlWriter.addAttribute(epElement, "shadow", dpcEp.isShadow());
            xmlWriter.addAttribute(epElement, "priority", dpcEp.getPriority());
        } else if (dpcEp.isEpType(BaseDeployEp.EpType.SP)) {
            xmlWriter.addAttribute(epElement, "raft", dpcEp.getDeployRaft().getName());
        } else if (dpcEp.isEpType(BaseDeployEp.EpType.BP)) {
            xmlWriter.addAttribute(epElement, "raft", dpcEp.getDeployRaft().getName());
            StringBuilder sb = new StringBuilder();
            // The separator goes only between names. Example: groups [g1, g2, g3] give "g1/g2/g3",
            // and an empty list gives "".
            for (int i = 0; i < dpcEp.getDeployRaft().getBpGroupList().size(); i++) {
                sb.append(dpcEp.getDeployRaft().getBpGroupList().get(i).getName());
                if (i != dpcEp.getDeployRaft().getBpGroupList().size() - 1) {
                    sb.append("/");
                }
            }
            xmlWriter.addAttribute(epElement, "bpGrp", sb.toString());
            xmlWriter.addAttribute(epElement, "shadow", dpcEp.isShadow());
            xmlWriter.addAttribute(epElement, "priority", dpcEp.getPriority());
        }
    }

    private void encodeDistrict(final Object root) {
        // With no districts, nothing is written, not even the loose redeploy eps handled at the
        // end of this method.
        if (MiscUtil.isEmpty(((DeployDpcMetaData) metaData).getDistricts())) {
            return;
        }
        final Object districtsElement = xmlWriter.addChildElement(root, "Districts");
        for (final DeployDpcDistrict district : ((DeployDpcMetaData) metaData).getDistricts()) {
            final Object districtElement = xmlWriter.addChildElement(districtsElement, "District");
            xmlWriter.addAttribute(districtElement, "name", district.getName());
            xmlWriter.addAttribute(districtElement, "desc", district.getDesc());
            if (metaData.isRedeploy()) {
                // Operation and source elements are written only for a redeploy, matching what
                // `decodeDistrict` reads in that mode. A district's source is written whenever it
                // is present.
                xmlWriter.addAttribute(districtElement, "operation", district.getOperation().name());
                if (null != district.getSource()) {
                    final Object sourceDistrictElement = xmlWriter.addChildElement(districtElement, "SourceDistrict");
                    xmlWriter.addAttribute(sourceDistrictElement, "name", district.getSource().getName());
                    xmlWriter.addAttribute(sourceDistrictElement, "desc", district.getSource().getDesc());
                }
            }

            if (MiscUtil.isEmpty(district.getCenters())) {
                continue;
            }
            for (final DeployDpcCenter center : district.getCenters()) {
                final Object centerElement = xmlWriter.addChildElement(districtElement, "Center");
                xmlWriter.addAttribute(centerElement, "name", center.getName());
                xmlWriter.addAttribute(centerElement, "desc", center.getDesc());
                xmlWriter.addAttribute(centerElement, "commitFlag", center.getCommitFlag());
                if (metaData.isRedeploy()) {
                    xmlWriter.addAttribute(centerElement, "operation", center.getOperation().name());
                    // Centers, domains and eps with the `ADD` operation never write a source
                    // element, even when a source object is present.
                    if (null != center.getSource() && !center.isOperation(DomainOperation.ADD)) {
                        final Object sourceCenterElement = xmlWriter.addChildElement(centerElement, "SourceCenter");
                        xmlWriter.addAttribute(sourceCenterElement, "name", center.getSource().getName());
                        xmlWriter.addAttribute(sourceCenterElement, "desc", center.getSource().getDesc());
                        xmlWriter.addAttribute(sourceCenterElement, "commitFlag", center.getSource().getCommitFlag());
                    }
                }

                if (MiscUtil.isEmpty(center.getDomains())) {
                    continue;
                }
                for (final DeployDpcDomain domain : center.getDomains()) {
                    final Object domainElement = xmlWriter.addChildElement(centerElement, "Domain");
                    xmlWriter.addAttribute(domainElement, "name", domain.getName());
                    xmlWriter.addAttribute(domainElement, "desc", domain.getDesc());
                    xmlWriter.addAttribute(domainElement, "priority", domain.getPriority());
                    if (metaData.isRedeploy()) {
                        xmlWriter.addAttribute(domainElement, "mode", domain.getMode());
                        xmlWriter.addAttribute(domainElement, "operation", domain.getOperation().name());
                        if (null != domain.getSource() && !domain.isOperation(DomainOperation.ADD)) {
                            final Object sourceDomainElement = xmlWriter.addChildElement(domainElement, "SourceDomain");
                            xmlWriter.addAttribute(sourceDomainElement, "name", domain.getSource().getName());
                            xmlWriter.addAttribute(sourceDomainElement, "desc", domain.getSource().getDesc());
                            xmlWriter.addAttribute(sourceDomainElement, "priority", domain.getSource().getPriority());
                            xmlWriter.addAttribute(sourceDomainElement, "mode", domain.getSource().getMode());
                        }
                    }

                    if (MiscUtil.isEmpty(domain.getEps())) {
                        continue;
                    }
                    for (final DeployDpcEp dpcEp : domain.getEps()) {
                        final Object epElement = xmlWriter.addChildElement(domainElement, "Ep");
                        xmlWriter.addAttribute(epElement, "name", dpcEp.getInstName());
                        // On a fresh deploy a tree ep writes only its name, since that is all the
                        // decoder reads there.
                        if (metaData.isRedeploy()) {
                            xmlWriter.addAttribute(epElement, "priority", dpcEp.getPriority());
                            xmlWriter.addAttribute(epElement, "operation", dpcEp.getOperation().name());
                            if (null != dpcEp.getSource() && !dpcEp.isOperation(DomainOperation.ADD)) {
                                final Object sourceEpElement = xmlWriter.addChildElement(epElement, "SourceEp");
                                xmlWriter.addAttribute(sourceEpElement, "priority", dpcEp.getSource().getPriority());
                            }
                        }
                    }
                }
            }
        }

        if (metaData.isRedeploy()) {
            // Redeploy eps that belong to no domain but do have a source are written directly
            // under `Districts`, with the current and source priority. Eps without a source are
            // skipped.
            for (DeployRaftEp ep : ((DeployDpcMetaData) metaData).getRedeployEps()) {
                final DeployDpcEp dpcEp = (DeployDpcEp) ep;
                if (dpcEp.getDomain() != null) {
                    continue;
                }
                if (dpcEp.getSource() != null) {
                    final Object epElement = xmlWriter.addChildElement(districtsElement, "Ep");
                    xmlWriter.addAttribute(epElement, "name", ep.getInstName());
                    xmlWriter.addAttribute(epElement, "priority", dpcEp.getPriority());
                    final Object sourceEpElement = xmlWriter.addChildElement(epElement, "SourceEp");
                    xmlWriter.addAttribute(sourceEpElement, "priority", dpcEp.getSource().getPriority());
                }
            }
        }
    }

    /**
     * Each tenant writes its name, desc and operation. Existing and added users include a password
     * passed through `StringUtil.encrypt`; deleted users carry only a name. Rafts are written as
     * name references in three lists.
     */
    private void encodeTenant(final Object root) {
        if (MiscUtil.isEmpty(((DeployDpcMetaData) metaData).getTenants())) {
            return;
        }

        final Object tenantsElement = xmlWriter.addChildElement(root, "Tenants");
        for (final DeployTenant tenant : ((DeployDpcMetaData) metaData).getTenants()) {
            final Object tenantElement = xmlWriter.addChildElement(tenantsElement, "Tenant");

            xmlWriter.addAttribute(tenantElement, "name", tenant.getName());
            xmlWriter.addAttribute(tenantElement, "desc", tenant.getDesc());
            xmlWriter.addAttribute(tenantElement, "operation", tenant.getOperation().name());

            for (DeployUser user : tenant.getExistUsers()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "ExistUser");
                xmlWriter.addAttribute(epElement, "name", user.getName());
                // `decodeTenant` reverses this step with `StringUtil.decrypt` when it reads the
                // file back.
                xmlWriter.addAttribute(epElement, "password", StringUtil.encrypt(user.getPassword()));
            }
            for (DeployUser user : tenant.getAddUsers()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "AddUser");
                xmlWriter.addAttribute(epElement, "name", user.getName());
                xmlWriter.addAttribute(epElement, "password", StringUtil.encrypt(user.getPassword()));
            }
            for (DeployUser user : tenant.getDelUsers()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "DeleteUser");
                xmlWriter.addAttribute(epElement, "name", user.getName());
            }

            for (DeployRaft raft : tenant.getExistRafts()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "ExistRaft");
                xmlWriter.addAttribute(epElement, "name", raft.getName());
            }
            for (DeployRaft raft : tenant.getAddRafts()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "AddRaft");
                xmlWriter.addAttribute(epElement, "name", raft.getName());
            }
            for (DeployRaft raft : tenant.getAutoDelRafts()) {
                final Object epElement = xmlWriter.addChildElement(tenantElement, "AutoDeleteRaft");
                xmlWriter.addAttribute(epElement, "name", raft.getName());
            }
        }
    }

    /**
     * Rebuilds tenants from the `Tenants` section. Raft references are resolved against the rafts
     * already in the group list. Unlike ep names in the district tree, an unknown raft name is
     * skipped silently rather than throwing.
     */
    private void decodeTenant(Element root) throws Exception {
        logInfo("解析租户...");
        final Element tenantsElement = root.element("Tenants");
        if (null == tenantsElement) {
            return;
        }

        List<DeployRaft> raftList = ((DeployDpcMetaData) metaData).getDeployGroupList();
        for (final Element tenantElement : tenantsElement.elements("Tenant")) {
            final DeployTenant tenant = new DeployTenant();
            ((DeployDpcMetaData) metaData).getTenants().add(tenant);

            fillAttributeValue(tenantElement, "name", tenant, true);
            fillAttributeValue(tenantElement, "desc", tenant);
            // `GroupOperation.valueOf` needs the exact constant name, so every `Tenant` must carry
            // a valid `operation`.
            tenant.setOperation(IRedeployGroup.GroupOperation.valueOf(getAttributeString(tenantElement, "operation")));

            for (final Element epElement : tenantElement.elements("ExistUser")) {
                final DeployUser user = new DeployUser();
                tenant.addExistUser(user);
                fillAttributeValue(epElement, "name", user, true);
                user.setPassword(StringUtil.decrypt(getAttributeString(epElement, "password")));
            }
            for (final Element epElement : tenantElement.elements("AddUser")) {
                final DeployUser user = new DeployUser();
                tenant.addAddUser(user);
                fillAttributeValue(epElement, "name", user, true);
                user.setPassword(StringUtil.decrypt(getAttributeString(epElement, "password")));
            }
            // Deleted users are resolved against this tenant's existing users, which are all read
            // first. A `DeleteUser` may therefore appear before its `ExistUser` in the XML.
            for (final Element epElement : tenantElement.elements("DeleteUser")) {
                String userName = getAttributeString(epElement, "name");
                tenant.addDelUser(MiscUtil.findFirstObj(tenant.getExistUsers(), u -> StringUtil.equals(u.getName(), userName)));
            }

            for (final Element epElement : tenantElement.elements("ExistRaft")) {
                String raftName = getAttributeString(epElement, "name");
                // Lookup is by exact name through `StringUtil.equals`. The same lookup is used for
                // added and auto-deleted rafts below.
                DeployRaft raft = MiscUtil.findFirstObj(raftList, r -> StringUtil.equals(r.getName(), raftName));
                if (raft != null) {
                    tenant.addExistRaft(raft);
                }
            }
            for (final Element epElement : tenantElement.elements("AddRaft")) {
                String raftName = getAttributeString(epElement, "name");
                DeployRaft raft = MiscUtil.findFirstObj(raftList, r -> StringUtil.equals(r.getName(), raftName));
                if (raft != null) {
                    tenant.addAddRaft(raft);
                }
            }
            for (final Element epElement : tenantElement.elements("AutoDeleteRaft")) {
                String raftName = getAttributeString(epElement, "name");
                DeployRaft raft = MiscUtil.findFirstObj(raftList, r -> StringUtil.equals(r.getName(), raftName));
                if (raft != null) {
                    tenant.addAutoDelRaft(raft);
                }
            }
        }

        // Tenants are reversed only after all of them have been read.
        if (metaData.isRedeploy() && DeployPlugin.rollback) {
            metaData.reversalTenants();
        }
    }

}

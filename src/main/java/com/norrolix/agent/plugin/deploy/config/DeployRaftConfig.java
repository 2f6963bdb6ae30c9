/*
 * Shared base for raft-style deploy configs that turns XML into raft metadata and writes it back.
 * Deploy decoding requires an <Eps> element, reads its init ports and three templates, then hands
 * each <Ep> to subclass hooks that create and fill it. Redeploy decoding turns each <Raft> into a
 * DeployRaft whose operation decides which extra child elements are read. Existing eps are read
 * before rebuild and shadow eps because those look up their source in the raft's exist list.
 * Encoding writes the same element and attribute names so the output decodes back to the same
 * metadata.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp.EpType;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup.GroupOperation;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBpGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;
import com.norrolix.common.util.StringUtil;

import org.dom4j.Element;

public abstract class DeployRaftConfig<M extends DeployRaftMetaData> extends AbstractDeployConfig<M> {
	
	protected DeployRaftConfig(M metaData, boolean needCheck) {
		super(metaData,  needCheck);
	}

	/* *** 部署流程 *** */
	
    @Override
    protected void decodeEps(Element root) throws Exception {
    	logInfo("解析实例配置...");
    	
		Element epsElement = root.element("Eps");
		// Without <Eps> decoding stops here, before any ports or templates are read.
		if(epsElement == null) {
			throw new Exception("Can't find Element <Eps> in file!");
		}
		decodeInitPorts(epsElement);
	
    	decodeInitParamTemplate(epsElement);
    	
    	decodeDmIniTemplate(epsElement);
    	
    	decodeDmArchIniTemplate(epsElement);
		
    	// Each Ep is created by the subclass and then passed straight into decodeEp, so creation
    	// must not depend on attributes that decodeEp fills in.
    	for(Element epElement : epsElement.elements("Ep")) {
    		decodeEp(epElement, createDeployEp(epElement));
    	}
    }
    
    protected abstract DeployRaftEp createDeployEp(Element epElement);
    
    protected abstract void decodeEp(Element epElement, DeployRaftEp ep) throws Exception;
    
    /* *** 重建流程 *** */
	
    @Override
    protected void decodeRedeployEps(Element root) throws Exception { 	
    	for(Element raftElement : root.elements("Raft")) {
    		if(raftElement == null) continue;
    		
    		DeployRaft raft = new DeployRaft();
    		fillAttributeValue(raftElement, "name", raft);
    		
    		// Enum.valueOf throws if the operation attribute is missing or is not the exact name
    		// of a GroupOperation constant, which aborts the whole redeploy decode.
    		raft.setOperation(GroupOperation.valueOf(getAttributeString(raftElement, "operation")));
    		
    		decodeRaft(raftElement, raft);
    	}
    }
    
    private void decodeRaft(Element raftElement, DeployRaft raft) throws Exception {
    	// Kept in a local because the rebuild check further down needs to know whether a backup
    	// source was configured.
    	Element backupsetSourceElement = raftElement.element("BackupsetSource");
		if(backupsetSourceElement != null) {
			raft.setBackup(new RedeployBackup());
			decodeBackupsetSource(backupsetSourceElement, raft.getBackup());	
		}
		
		// Existing eps are collected first, so findEpFromExistEpList can resolve rebuild and
		// shadow sources later in this method.
		for(Element existEpElement : raftElement.elements("ExistEp")) {
			DeployRaftEp ep = decodeRedeployEp(existEpElement);
			
			fillAttributeValue(existEpElement, "primaryInDem", ep);
			
			// The three interval attributes go onto the ep's DmArchIni object, not onto the ep
			// itself.
			fillAttributeValue(existEpElement, "xmalHbInterval", ep.getDmArchIni());
			fillAttributeValue(existEpElement, "raftHbInterval", ep.getDmArchIni());
			fillAttributeValue(existEpElement, "raftVoteInterval", ep.getDmArchIni());
			
			raft.addExistEp(ep);
		}

		for(Element addEpElement : raftElement.elements("AddEp")) {	
			DeployRaftEp addEp = decodeRedeployEp(addEpElement);
			// For BP add eps, bpGrp is split on "/". For example "g1/g2" appends two groups named
			// g1 and g2. There is no duplicate check, so two BP eps naming the same group add it
			// twice.
			if(addEp.isEpType(EpType.BP)) {
				String bpGroupNames = getAttributeString(addEpElement, "bpGrp");
				for(String bpGroupName : StringUtil.splitString(bpGroupNames, "/")) {		
					DeployBpGroup bpGroup = new DeployBpGroup();
					bpGroup.setName(bpGroupName);
					
					raft.getBpGroupList().add(bpGroup);
				}
			}
			
			decodeInitParam(addEpElement, addEp);
			
			String dmIni = getElementRawText(addEpElement, "DmIni");
			// The DmIni text is split into lines and initialised against the "@DmIniTemplate"
			// token and the metadata's template map. Rebuild and shadow eps store their ini text
			// raw instead.
			addEp.getIni().init(dmIni.split("\n"), "@DmIniTemplate", metaData.getIniTemplateMap());
			
			String dmArchIni = getElementRawText(addEpElement, "DmArchIni");
			addEp.getDmArchIni().init(dmArchIni.split("\n"), "@DmArchIniTemplate", metaData.getArchIniTemplateMap());
			
			// The start command is built only after the init param and both ini files have been
			// filled in.
			metaData.buildEpStartCmd(addEp);
			
			raft.addAddEp(addEp);
		}
		
		for(Element delEpElement : raftElement.elements("DeleteEp")) {
			// Delete eps receive the raft being built, and the result is cast to DeployRaftEp.
			raft.addDelEp((DeployRaftEp) decodeDeleteEp(delEpElement, raft));
		}
		
		if(raft.isOperation(GroupOperation.RAFT_REBUILD)) {
			for(Element rebuildEpElement : raftElement.elements("RebuildEp")) {
				DeployRaftEp rebuildEp = decodeRedeployEp(rebuildEpElement);
				
				String initParam = getElementRawText(rebuildEpElement, "InitParam");
				// InitParam lines are parsed against the metadata's init-param template list.
				// DmIni below is kept unparsed as raw content.
				rebuildEp.getDeployDbInitParam().parse(initParam.split("\n"), "@InitParamTemplate", metaData.getInitParamTemplateList());
				
				String dmIni = getElementRawText(rebuildEpElement, "DmIni");
				rebuildEp.getIni().setRawContent(dmIni);
				
				// DmArchIni is read only when arch config is on; encodeRebuildEp uses the same
				// condition, so the two sides stay in step.
				if(metaData.isConfigArch()) {
					String dmArchIni = getElementRawText(rebuildEpElement, "DmArchIni");
					rebuildEp.getDmArchIni().setRawContent(dmArchIni);
				}
				
				Element sourceEpElement = rebuildEpElement.element("RebuildSourceEp");
				if(sourceEpElement == null) {
					// Each RebuildEp must name its source; a missing <RebuildSourceEp> is a
					// RuntimeException, not a skip.
					throw new RuntimeException(String.format("<%s> must config <%s>!", "RebuildEp", "RebuildSourceEp"));
				} 
				
				// The source is matched by id and name among the exist eps decoded above.
				DeployRaftEp rebuildSourceEp = findEpFromExistEpList(raft.getExistEpList(), getAttributeLong(sourceEpElement, "id"),
																									getAttributeString(sourceEpElement, "name"));
				rebuildEp.setOperateSourceEp(rebuildSourceEp);
				
				metaData.buildEpStartCmd(rebuildEp);
				raft.addOperateEp(rebuildEp);
			}
			
			// Checked after the loop, so a non-SP raft with a rebuild operation but no
			// <BackupsetSource> fails even when it has zero RebuildEp elements. SP rafts are
			// exempt.
			if((raft.getEpType() != EpType.SP) && backupsetSourceElement == null) {
				throw new RuntimeException(String.format("RebuildEp(%s) must config <%s>!", raft.getName(), "BackupsetSource"));
			}
		}
		
		if(raft.isOperation(GroupOperation.RAFT_SHADOW)) {
			for(Element shadowEpElement : raftElement.elements("ShadowEp")) {
				DeployRaftEp shadowEp = decodeRedeployEp(shadowEpElement);
				fillAttributeValue(shadowEpElement, "shadowIniPath", shadowEp);
				
				String initParam = getElementRawText(shadowEpElement, "InitParam");
				shadowEp.getDeployDbInitParam().parse(initParam.split("\n"), "@InitParamTemplate", metaData.getInitParamTemplateList());
				
				String dmIni = getElementRawText(shadowEpElement, "DmIni");
				shadowEp.getIni().setRawContent(dmIni);
				
				// Unlike rebuild, shadow eps always read DmArchIni, whatever isConfigArch returns.
				String dmArchIni = getElementRawText(shadowEpElement, "DmArchIni");
				shadowEp.getDmArchIni().setRawContent(dmArchIni);
				
				Element sourceEpElement = shadowEpElement.element("ShadowSourceEp");
				if(sourceEpElement == null) {
					throw new RuntimeException(String.format("<%s> must config <%s>!",  "ShadowEp", "ShadowSourceEp"));
				}
				
				DeployRaftEp shadowSourceEp = findEpFromExistEpList(raft.getExistEpList(), getAttributeLong(sourceEpElement, "id"),
																										  getAttributeString(sourceEpElement, "name"));
				// The source's shadowIniPath is written onto the shared exist-ep object, so that
				// ep in the exist list also carries the new path.
				fillAttributeValue(sourceEpElement, "shadowIniPath", shadowSourceEp);
				
				shadowEp.setOperateSourceEp(shadowSourceEp);
				
				metaData.buildEpStartCmd(shadowEp);
				raft.addOperateEp(shadowEp);
			}
		}
		
		if(raft.isOperation(GroupOperation.RAFT_SWITCH)) {
			for(Element element : raftElement.elements("SwitchEp")) {
				raft.addOperateEp((DeployRaftEp)decodeSwitchEp(element, raft));
			}
		}
		
		// The raft joins the group list only after all its children decode; any exception above
		// leaves it out entirely.
		metaData.getDeployGroupList().add(raft);
    }

	@Override
	protected DeployRaftEp decodeRedeployEp(Element epElement) {
		// The port attribute depends on the concrete type. DeployDpcEp reads apPort and also
		// mpPort when its type is MP; DeployMcopyEp reads xmalPort; any other type reads no port.
		DeployRaftEp ep = (DeployRaftEp) super.decodeRedeployEp(epElement);
				
		fillAttributeValue(epElement, "xmalHost", ep);
		
		if(ep instanceof DeployDpcEp) {
			fillAttributeValue(epElement, "apPort", ep);	
			if(ep.isEpType(EpType.MP)) {
				fillAttributeValue(epElement, "mpPort", ep);
			}
		} else if(ep instanceof DeployMcopyEp) {
			fillAttributeValue(epElement, "xmalPort", ep);
		}
		
		// raftSelfId is stored on the arch ini, matching where encodeRedeployEp reads it from.
		fillAttributeValue(epElement, "raftSelfId", ep.getDmArchIni());

		fillAttributeValue(epElement, "shadow", ep);
		
		return ep;
	}
    
    /* *** 编码流程 *** */
    
    @Override
    protected void encodeRedeployEps(Object rootElement) {
    	// Each raft is written as <Raft> with name and operation; the operation is written with
    	// toString so decoding can read it back with valueOf.
    	for(DeployRaft raft : metaData.getDeployGroupList()) {
    		Object raftElement = xmlWriter.addChildElement(rootElement, "Raft");
    		xmlWriter.addAttribute(raftElement, "name", raft.getName());
    		xmlWriter.addAttribute(raftElement, "operation", raft.getOperation().toString());
    		
    		encodeRaft(raftElement, raft);
    	}
    }

    /**
     * Children are written as BackupsetSource, ExistEp, DeleteEp, AddEp and then the operate eps.
     * Decoding selects elements by name, so this order differs from the decode order without
     * effect.
     */
    private void encodeRaft(Object raftElement, DeployRaft raft) {
    	RedeployBackup backup = raft.getBackup();
    	if(backup != null) {
    		Object backupsetSourceElement = xmlWriter.addChildElement(raftElement, "BackupsetSource");
    		encodeBackupsetSource((Element) backupsetSourceElement, backup);
    	}

		for(DeployRaftEp existEp : raft.getExistEpList()) {
			encodeExistEp(xmlWriter.addChildElement(raftElement, "ExistEp"), existEp);
		}
		
		for(DeployRaftEp delEp : raft.getDelEpList()) {
			encodeDeleteEp(xmlWriter.addChildElement(raftElement, "DeleteEp"), delEp);
		}
		
		for(DeployRaftEp addEp : raft.getAddEpList()) {
			encodeAddEp(xmlWriter.addChildElement(raftElement, "AddEp"), addEp);
		}
		
		// Only one branch runs, so the operate list is written under the tag that matches the
		// raft's operation, the same tag decodeRaft reads for it.
		if(raft.isOperation(GroupOperation.RAFT_REBUILD)) {
			for(DeployRaftEp rebuildEp : raft.getOperateEpList()) {
				encodeRebuildEp(xmlWriter.addChildElement(raftElement, "RebuildEp"), rebuildEp);
			}
		} else if(raft.isOperation(GroupOperation.RAFT_SHADOW)) {
			for(DeployRaftEp shadowEp : raft.getOperateEpList()) {
				encodeShadowEp(xmlWriter.addChildElement(raftElement, "ShadowEp"), shadowEp);
			}	
		} else if(raft.isOperation(GroupOperation.RAFT_SWITCH)) {
			for(DeployRaftEp switchEp : raft.getOperateEpList()) {
				encodeSwitchEp(xmlWriter.addChildElement(raftElement, "SwitchEp"), switchEp);
			}
		}
    }
    
    @Override
    protected void encodeRedeployEp(Object epElement, BaseDeployEp deployEp) {
    	super.encodeRedeployEp(epElement, deployEp);
    	
    	DeployRaftEp raftEp = (DeployRaftEp) deployEp;
    	xmlWriter.addAttribute(epElement, "xmalHost", raftEp.getDestIp());
    	// DeployDpcEp writes destPort as apPort and every other type as xmalPort, mirroring
    	// decodeRedeployEp's type check.
    	xmlWriter.addAttribute(epElement, (deployEp instanceof DeployDpcEp) ? "apPort" : "xmalPort", raftEp.getDestPort());
    	if(deployEp.isEpType(EpType.MP)) {
    		// MP eps are cast to DeployMP to reach the management port.
    		xmlWriter.addAttribute(epElement, "mpPort", ((DeployMP) raftEp).getMpPort());
    	}
    	
    	xmlWriter.addAttribute(epElement, "raftSelfId", raftEp.getDmArchIni().getRaftSelfId());
    	
    	xmlWriter.addAttribute(epElement, "shadow", raftEp.isShadow());
    }
    
    protected void encodeExistEp(Object epElement, DeployRaftEp existEp) {
    	encodeRedeployEp(epElement, existEp);
    	
    	// These attributes match the ones decodeRaft reads for ExistEp.
    	xmlWriter.addAttribute(epElement, "primaryInDem", existEp.isPrimaryInDem());
    	
    	DmArchIni dmarchIni = existEp.getDmArchIni();
    	xmlWriter.addAttribute(epElement, "xmalHbInterval", dmarchIni.getXmalHbInterval());
    	xmlWriter.addAttribute(epElement, "raftHbInterval", dmarchIni.getRaftHbInterval());
    	xmlWriter.addAttribute(epElement, "raftVoteInterval", dmarchIni.getRaftVoteInterval());
    }
    
    protected void encodeAddEp(Object epElement, DeployRaftEp addEp) {
    	encodeRedeployEp(epElement, addEp);
    	
    	// Add eps carry the init param and both ini files, which decodeRaft needs to rebuild the
    	// start command.
    	encodeInitParam(epElement, addEp);
    	encodeDmIni(epElement, addEp);
    	encodeDmArchIni(epElement, addEp);
    }
    
    protected void encodeRebuildEp(Object epElement, DeployRaftEp rebEp) {
    	encodeRedeployEp(epElement, rebEp);
    	
    	encodeInitParam(epElement, rebEp);
    	
    	Object dmIniElement = xmlWriter.addChildElement(epElement, "DmIni");
    	xmlWriter.setElementValue(dmIniElement, rebEp.getIni().getRawContent());
    	
    	// Arch ini is written only under the same isConfigArch condition that decodeRaft checks.
    	if(metaData.isConfigArch()) {
    		Object dmArchIniElement = xmlWriter.addChildElement(epElement, "DmArchIni");
    		xmlWriter.setElementValue(dmArchIniElement, rebEp.getDmArchIni().getRawContent());
    	}
    	
    	// The rebuild source is written as a child element; decoding throws if it is missing.
    	DeployRaftEp rebSrcEp = rebEp.getOperateSourceEp();
    	Object rebSrcEpElement = xmlWriter.addChildElement(epElement, "RebuildSourceEp");
    	encodeRebuildSourceEp(rebSrcEpElement, rebSrcEp);
    }
    
    protected void encodeShadowEp(Object epElement, DeployRaftEp shadowEp) {
    	encodeRedeployEp(epElement, shadowEp);
    	
    	xmlWriter.addAttribute(epElement, "shadowIniPath", shadowEp.getShadowIniPath());
    	
    	encodeInitParam(epElement, shadowEp);
    	Object dmIniElement = xmlWriter.addChildElement(epElement, "DmIni");
    	xmlWriter.setElementValue(dmIniElement, shadowEp.getIni().getRawContent());
    	// Shadow eps always write DmArchIni, matching the unconditional read in decodeRaft.
    	Object dmArchIniElement = xmlWriter.addChildElement(epElement, "DmArchIni");
    	xmlWriter.setElementValue(dmArchIniElement, shadowEp.getDmArchIni().getRawContent());
    	
    	DeployRaftEp shadowSrcEp = shadowEp.getOperateSourceEp();
    	Object shadowSrcEpElement = xmlWriter.addChildElement(epElement, "ShadowSourceEp");
    	encodeShadowSourceEp(shadowSrcEpElement, shadowSrcEp);
    }
    
    /**
     * Writes the id and name that findEpFromExistEpList matches on, plus the shadowIniPath that
     * decoding copies back onto the matched exist ep.
     */
    protected final void encodeShadowSourceEp(Object epElement, DeployRaftEp shadowSrcEp) {
    	xmlWriter.addAttribute(epElement, "id", shadowSrcEp.getId());
    	xmlWriter.addAttribute(epElement, "name", shadowSrcEp.getInstName());
    	xmlWriter.addAttribute(epElement, "shadowIniPath", shadowSrcEp.getShadowIniPath());
    }
}

/*
 * Reads and writes the XML deploy configuration for Mcopy instances by extending the raft base
 * config. When decoding, it adds the initXmalPort attribute on <Eps>, builds each Ep through the
 * metadata and reads its xmalHost, xmalPort and shadow attributes. Once every Ep has been read, it
 * sets raft self ids, reverses rafts on a rollback redeploy and configures the arch ini. Encoding
 * writes the same attribute names back, so a written file decodes the same way.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEpInitParam;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;

import org.dom4j.Element;

public class DeployMcopyConfig extends DeployRaftConfig<DeployMcopyMetaData> {
	protected DeployMcopyConfig(DeployMcopyMetaData metaData, boolean needCheck) {
		super(metaData, needCheck);
	}
	
	/**
	 * The base ports are decoded first; the cast requires the metadata's init param to be a
	 * DeployMcopyEpInitParam, or a ClassCastException is thrown.
	 */
	protected void decodeInitPorts(Element epsElement) {
		super.decodeInitPorts(epsElement);
		fillAttributeValue(epsElement, "initXmalPort", (DeployMcopyEpInitParam) metaData.getDeployEpInitParam());
	}
	
    @Override
    protected DeployRaftEp createDeployEp(Element epElement) {
    	// The name and shadow flag are read up front because createNewEp takes them as arguments.
    	return metaData.createNewEp(decodeMainframeFromEpElement(epElement),
    							decodeEpTypeFromEpElement(epElement),
    							getAttributeString(epElement, "name"),
    							getAttributeBool(epElement, "shadow"));
    }
    
    @Override
    protected void decodeEp(Element epElement, DeployRaftEp ep) throws Exception {
    	super.decodeDmServer(epElement, ep);
    	
    	fillAttributeValue(epElement, "xmalHost", ep);
    	fillAttributeValue(epElement, "xmalPort", ep);
    	fillAttributeValue(epElement, "shadow", ep);
    }
    
    @Override
    protected void afterDecodeEps() throws Exception {
    	// Self ids are assigned from the whole add-ep list only after decodeEps has created every
    	// Ep, so each id can take all instances into account.
    	metaData.configRaftSelfId(metaData.getAddEps());
    	// Reversal needs both a redeploy and the static DeployPlugin.rollback flag; either one
    	// alone leaves the raft order unchanged.
    	if(metaData.isRedeploy() && DeployPlugin.rollback) {
    		metaData.reversalRafts();
    	}
    	
    	if(metaData.isConfigArch()) {
    		metaData.configDmArchIni();
    	}
    }
    
    /* *** 编码流程 *** */
    
	protected void encodeInitPorts(Object epsElement) {	
		super.encodeInitPorts(epsElement);
		
		DeployMcopyEpInitParam initParam = (DeployMcopyEpInitParam) metaData.getDeployEpInitParam();
		xmlWriter.addAttribute(epsElement, "initXmalPort", initParam.getXmalInitPort());
	}
	
    protected void encodeEps(Object eps) {
    	// Iterates the same getAddEps list that configRaftSelfId used, casting every entry to
    	// DeployMcopyEp.
    	for(DeployRaftEp ep : metaData.getAddEps()) {
    		Object epElement = xmlWriter.addChildElement(eps, "Ep");
    		encodeEp(epElement, (DeployMcopyEp) ep);
    	}
    }
    
    protected void encodeEp(Object epElement, DeployMcopyEp ep) {
    	super.encodeDmServer(epElement, ep);

    	// Attribute names match decodeEp, so the encoded Ep reads back into the same fields.
    	xmlWriter.addAttribute(epElement, "xmalHost", ep.getXmalIp());
    	xmlWriter.addAttribute(epElement, "xmalPort", ep.getXmalPort());
    	xmlWriter.addAttribute(epElement, "shadow", ep.isShadow());
    }
}

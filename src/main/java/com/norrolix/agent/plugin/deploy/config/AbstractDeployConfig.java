/*
 * Reads and writes the XML description of a database deployment or redeployment, copying element
 * attributes and text onto the metadata object `metaData` and writing it back through `xmlWriter`,
 * both held by the base class. Decoding runs in a fixed order: root attributes, the Service block
 * and the Mainframes come first. Then either the fresh-deploy path or the redeploy path runs, and
 * the key, SSL and server-binary sections come last. Mainframes must be decoded before any
 * endpoint or DmServer element, because those look mainframes up by id. Subclasses supply endpoint
 * parsing through abstract hooks. Validation can call remote agents through DMAgentClient and
 * reads the static flags on DeployPlugin.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeploySP;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.InstallUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.dom4j.Element;

/**
 * Generic over the metadata type. Subclasses implement decodeEps, encodeEps, afterDecodeEps,
 * decodeRedeployEps and encodeRedeployEps, and may override the check hooks at the end of the
 * class.
 */
public abstract class AbstractDeployConfig<M extends AbstractDeployMetaData> extends BaseDeployConfig<M> {
    /**
     * When true, decodeMfs asks each mainframe's agent for its OS and runs checkMfsConfig, and
     * checkEpsConfig runs the remote port check. decodeDmBinCode does not use this field; it reads
     * its own needCheck from the DmServers element.
     */
    protected boolean needCheck;

    protected AbstractDeployConfig(M metaData, boolean needCheck) {
        super(metaData);
        this.needCheck = needCheck;
    }

    @Override
    final protected void decodeConfig(Element root) throws Exception {
        if (root==null) {
            return;
        }
        decodeRoot(root);
        decodeService(root);
        // Must come before the endpoint decoders and decodeDmBinCode, which resolve mainframeID
        // attributes against the list this fills.
        decodeMfs(root);
        if (metaData.isRedeploy()) {
            doDecodeConfigRedeploy(root);
        } else {
            doDecodeConfig(root);
        }
        decodeDmKey(root);
        decodeSSL(root);
        // Runs last, because checkDmBinCodeConfig needs the mainframes, and on the fresh-deploy
        // path the endpoints, to be complete.
        decodeDmBinCode(root);
    }

    @Override
    final protected void encodeConfig(Object rootElement) {
        // The decoders find child elements by name, so the order in which sections are written
        // here does not have to match the decode order.
        encodeRoot(rootElement);
        Object mainframes=xmlWriter.addChildElement(rootElement, "Mainframes");
        for (DeployMainframe mf : metaData.getUseMainframes(false)) {
            encodeMainframe(mainframes, mf);
        }
        encodeCustomLabels(rootElement);
        if (!metaData.isRedeploy()) {
            doEncodeConfig(rootElement);
        }else {
            doEncodeConfigRedeploy(rootElement);
        }
        encodeService(rootElement);
        encodeDmKey(rootElement);
        encodeSSL(rootElement);
        encodeDmBinCode(rootElement);
    }

    /**
     * Copies root attributes onto metaData by attribute name through fillAttributeValue. The
     * clusterId and preserveDataFile attributes are read only for a redeploy, and
     * autoRollbackOnFail only for a fresh deploy.
     */
    protected void decodeRoot(Element root) {
        fillAttributeValue(root,"name",metaData);
        fillAttributeValue(root,"archIni",metaData);
        fillAttributeValue(root,"independentBin",metaData);
        fillAttributeValue(root,"executeId",metaData);
        if(!metaData.isRedeploy()) {
            // Stored in a static field on DeployPlugin rather than on metaData, so the last
            // decoded fresh-deploy file sets it for the whole process.
            DeployPlugin.autoRollbackOnFail = getAttributeBool(root, "autoRollbackOnFail");
        } else {
            fillAttributeValue(root,"clusterId",metaData);
            fillAttributeValue(root,"preserveDataFile",metaData);
        }
    }

    protected void encodeRoot(Object root) {
        // deployType and type are written for the file's readers but are not read back by
        // decodeRoot.
        xmlWriter.addAttribute(root, "deployType", metaData.isRedeploy()?"redeploy":"deploy");
        xmlWriter.addAttribute(root, "type", ClusterType.toString(metaData.getClusterType()));
        if (metaData.isRedeploy()) {
            xmlWriter.addAttribute(root, "clusterId", metaData.getClusterId());
            xmlWriter.addAttribute(root, "preserveDataFile", metaData.isPreserveDataFile());
        }
        xmlWriter.addAttribute(root, "name", metaData.getDeployName());
        xmlWriter.addAttribute(root, "archIni", metaData.isConfigArch());
        xmlWriter.addAttribute(root, "independentBin", metaData.isIndependentBin());
        xmlWriter.addAttribute(root, "autoRollbackOnFail", DeployPlugin.autoRollbackOnFail);
    }

    /**
     * Builds one DeployMainframe per Mainframe element and registers it on metaData. A missing
     * Mainframes element throws, while an element with no Mainframe children yields an empty list,
     * which checkMfsConfig rejects when it runs.
     */
    protected void decodeMfs(Element root) throws Exception{
        logInfo("解析主机配置...");
        Element mfsElement=root.element("Mainframes");
        if (mfsElement==null) {
            throw new Exception("Can't find Element <Mainframes> in file!");
        }
        for (Element mfElement : mfsElement.elements("Mainframe")) {
            DeployMainframe deployMainframe=new DeployMainframe();
            deployMainframe.setDeployName(metaData.getDeployName());
            fillAttributeValue(mfElement,"id",deployMainframe,true);
            fillAttributeValue(mfElement,"name",deployMainframe);
            fillAttributeValue(mfElement, "outerIP", deployMainframe, true);
            fillAttributeValue(mfElement, "port", deployMainframe, true);
            // The key attribute is stored encrypted; encodeMainframe encrypts it again on the way
            // out.
            deployMainframe.setServiceKey(StringUtil.decrypt(getAttributeString(mfElement, "key")));
            fillAttributeValue(mfElement, "innerIP", deployMainframe, true);
            // 多IP
            if (StringUtil.isNotEmpty(getAttributeString(mfElement, "ipList"))) {
                String[] ips =getAttributeString(mfElement, "ipList").split("/");
                List<MainframeIp> ipList2=new ArrayList<>();
                for(String ip:ips){
                    ipList2.add(new MainframeIp(ip));
                }
                deployMainframe.setIpList(ipList2);
            }
            fillAttributeValue(mfElement, "userName", deployMainframe);
            fillAttributeValue(mfElement, "os", deployMainframe);
            fillAttributeValue(mfElement, "osName", deployMainframe);
            fillAttributeValue(mfElement, "osSummary", deployMainframe);
            fillAttributeValue(mfElement, "cpuSummary", deployMainframe);
            if(needCheck){
                // The agent's answer replaces the os value that was just read from the file, and
                // it also sets the EL7 flag.
                MiscUtil.execute(()->{
                    String ip=deployMainframe.getOuterIp();
                    int rmiPort=deployMainframe.getRmiPort();
                    deployMainframe.setOs(DMAgentClient.getOS(ip, rmiPort));
                    deployMainframe.setEl7(DMAgentClient.isEL7(ip, rmiPort));
                });
            }
            fillAttributeValue(mfElement, "workingDirectory", deployMainframe);
            fillAttributeValue(mfElement, "needBin", deployMainframe);
            // isWin() depends on the os set above, so this line must stay after the OS is known;
            // it decides which trailing separator is stripped from binPath.
            deployMainframe.setExistBinPath(StringUtil.removeEndSeparatorOfPath(getAttributeString(mfElement, "binPath"), deployMainframe.isWin()));
            fillAttributeValue(mfElement, "existBinPathNoCopy", deployMainframe);
            metaData.addDeployMainframe(deployMainframe);
        }
        // Mainframe validation is skipped for a redeploy, a rollback, a retry run, or when
        // needCheck is off.
        if (metaData.isRedeploy()==false&&DeployPlugin.rollback==false&&DeployPlugin.retryArray==null&&needCheck) {
            checkMfsConfig(metaData.getDeployMainframes());
        }
    }

    /**
     * Each check throws on the first mainframe that fails, so the message names a single host. In
     * order, the work directory must be set, be a valid path for the host OS, be writable, and
     * pass the agent's system-path check, and any deploy path must be an empty directory. The
     * method returns true or throws.
     */
    protected boolean checkMfsConfig(List<DeployMainframe> mainframes) throws Exception{
        logInfo("校验主机配置...");
        if (mainframes == null || mainframes.size() == 0) {
            throw new Exception("必须配置至少一个主机!");
        }
        for (DeployMainframe mf : mainframes) {
            if (StringUtil.isEmpty(mf.getWorkDirPath())) {
                throw new Exception(mf.getName() + "的工作目录不能为空!");
            }
            if (!SystemUtil.isValidPath(mf.getWorkDirPath(), mf.isWin())) {
                throw new Exception(mf.getName() + "的工作目录非法!");
            }
            // Each DMAgentClient call is a remote request to the agent at the mainframe's outer IP
            // and RMI port.
            if (!DMAgentClient.canWrite(mf.getOuterIp(),mf.getRmiPort(),mf.getWorkDirPath())) {
                throw new Exception(mf.getName() + "工作目录(" + mf.getWorkDirPath() + ")没有写入权限!");
            }
            if (!DMAgentClient.checkDeployPathForExcludeSystemPath(mf.getOuterIp(), mf.getRmiPort(), mf.getWorkDirPath())) {
                throw new Exception(mf.getName() + "工作目录(" + mf.getWorkDirPath() + ")不能是根目录,且root用户必须有执行权限!");
            }
            if (StringUtil.isNotEmpty(mf.getDeployPath()) && !DMAgentClient.isEmptyDir(mf.getOuterIp(), mf.getRmiPort(), mf.getDeployPath())) {
                throw new Exception(mf.getName() + "部署目录(" + mf.getDeployPath() + ")存在文件!");
            }
            if(StringUtil.isNotEmpty(mf.getExistBinPath())){
                // An existing bin path that the agent cannot find is cleared to null instead of
                // failing. The mainframe then counts as needing uploaded binaries in
                // checkDmBinCodeConfig.
                MiscUtil.execute(() -> {
                    if(!DMAgentClient.existFile(mf.getOuterIp(), mf.getRmiPort(),mf.getExistBinPath(), false)){
                        mf.setExistBinPath(null);
                    }
                });
            }
        }
        return true;
    }

    /**
     * Mirrors decodeMfs: the host name goes into the name attribute, the key is encrypted, and
     * ipList is written in the display form that decodeMfs splits on '/'.
     */
    protected void encodeMainframe(Object root, DeployMainframe mf) {
        Object mainframe=xmlWriter.addChildElement(root, "Mainframe");
        xmlWriter.addAttribute(mainframe, "id", mf.getId());
        xmlWriter.addAttribute(mainframe, "name", mf.getHostName());
        xmlWriter.addAttribute(mainframe, "outerIP", mf.getOuterIp());
        xmlWriter.addAttribute(mainframe, "innerIP", mf.getInnerIp());
        xmlWriter.addAttribute(mainframe, "ipList", mf.getIpsForDisplay());
        xmlWriter.addAttribute(mainframe, "port", mf.getRmiPort());
        xmlWriter.addAttribute(mainframe, "key", StringUtil.encrypt(mf.getServiceKey()));
        xmlWriter.addAttribute(mainframe, "os", mf.getOs());
        xmlWriter.addAttribute(mainframe, "osName", mf.getOsName());
        xmlWriter.addAttribute(mainframe, "osSummary", mf.getOsSummary());
        xmlWriter.addAttribute(mainframe, "cpuSummary", mf.getCpuSummary());
        xmlWriter.addAttribute(mainframe, "workingDirectory", mf.getWorkDirPath());
        xmlWriter.addAttribute(mainframe, "needBin", mf.needBin());
        xmlWriter.addAttribute(mainframe, "binPath", mf.getExistBinPath());
    }

    /**
     * When the service flag is on, the element text is split on whitespace into key=value tokens.
     * For example, "DmServiceInfix=abc" sets the server service infix to abc. The split limit of 2
     * keeps any '=' inside the value. Tokens with an empty value or an unknown key are ignored, so
     * those names stay unset.
     */
    protected void decodeService(Element root) {
        Element serviceElement=root.element("Service");
        fillAttributeValue(serviceElement,"enable",metaData);
        if (metaData.isDeployAsService()) {
            for (String kvStr : getElementTrimText(serviceElement).split("\\s+")) {
                String[] kv=kvStr.split("=", 2);
                if (kv.length > 1 && StringUtil.isNotEmpty(kv[1])) {
                    switch (kv[0]) {
                        case "DmServiceInfix":
                            metaData.setDmserverServiceInfixName(kv[1]);
                            break;
                        case "DmAPServicePostfix":
                            metaData.setDmapServicePostfixName(kv[1]);
                            break;
                        case "DmWatcherServiceInfix":
                            metaData.setDmwatcherServiceInfixName(kv[1]);
                            break;
                        case "DmMonitorServicePostfix":
                            metaData.setDmmonitorServiceInfixName(kv[1]);
                            break;
                        case "DmMPServiceInfix":
                            metaData.setMpServiceInfixName(kv[1]);
                            break;
                        case "DmSPServiceInfix":
                            metaData.setSpServiceInfixName(kv[1]);
                            break;
                        case "DmBPServiceInfix":
                            metaData.setBpServiceInfixName(kv[1]);
                            break;
                        case "DmCSSServiceInfix":
                            metaData.setDmcssServiceInfixName(kv[1]);
                            break;
                        case "DmASMServiceInfix":
                            metaData.setDmasmSvrServiceInfixName(kv[1]);
                            break;
                        case "DmCSSMServicePostfix":
                            metaData.setDmcssMonitorServiceInfixName(kv[1]);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Always writes all ten keys, one per line, with unset names written as "key=". decodeService
     * skips those, so an unset name stays unset after a round trip.
     */
    final protected void encodeService(Object root) {
        Object serviceElement=xmlWriter.addChildElement(root, "Service");
        xmlWriter.addAttribute(serviceElement, "enable", metaData.isDeployAsService());
        LineBuilder lb=new LineBuilder("\n");
        lb.appendLine().append("DmServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmserverServiceInfixName()));
        lb.appendLine().append("DmAPServicePostfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmapServicePostfixName()));
        lb.appendLine().append("DmWatcherServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmwatcherServiceInfixName()));
        lb.appendLine().append("DmMonitorServicePostfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmmonitorServiceInfixName()));
        lb.appendLine().append("DmMPServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getMpServiceInfixName()));
        lb.appendLine().append("DmSPServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getSpServiceInfixName()));
        lb.appendLine().append("DmBPServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getBpServiceInfixName()));
        lb.appendLine().append("DmCSSServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmcssServiceInfixName()));
        lb.appendLine().append("DmASMServiceInfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmasmSvrServiceInfixName()));
        lb.appendLine().append("DmCSSMServicePostfix").append('=').append(StringUtil.trimToEmpty(metaData.getDmcssMonitorServiceInfixName()));
        xmlWriter.setElementValue(serviceElement, lb.toString());
    }

    /**
     * Optional section; when DmKey is absent the key file fields keep their current values.
     */
    protected void decodeDmKey(Element root) {
        Element keyElement=root.element("DmKey");
        if (keyElement==null) {
            return;
        }
        metaData.setKeyFile(getAttributeString(keyElement, "name"));
        metaData.setKeyFileDisplayName(getAttributeString(keyElement, "displayName"));
    }

    final protected void encodeDmKey(Object root) {
        Object dmKey=xmlWriter.addChildElement(root, "DmKey");
        xmlWriter.addAttribute(dmKey, "name", metaData.getKeyFile());
        xmlWriter.addAttribute(dmKey, "displayName", metaData.getKeyFileDisplayName());
    }

    /**
     * Optional section, read by attribute name like the root attributes.
     */
    protected void decodeSSL(Element root) {
        Element sslElement=root.element("SSL");
        if (sslElement==null) {
            return;
        }
        fillAttributeValue(sslElement, "fileDir", metaData);
        fillAttributeValue(sslElement, "password", metaData);
        fillAttributeValue(sslElement, "displayName", metaData);
    }

    /**
     * Writes an empty string rather than omitting the attribute when the SSL directory or password
     * is unset.
     */
    final protected void encodeSSL(Object root) {
        Object sslElement=xmlWriter.addChildElement(root, "SSL");
        xmlWriter.addAttribute(sslElement, "displayName", metaData.getSslDirDisplayName());
        xmlWriter.addAttribute(sslElement, "fileDir", StringUtil.isNotEmpty(metaData.getSslDir())? metaData.getSslDir():"");
        xmlWriter.addAttribute(sslElement, "password", StringUtil.isNotEmpty(metaData.getSslPwd())? metaData.getSslPwd():"");
    }

    /**
     * Reads where the server binaries come from and records the source in uploadServerType: 3 for
     * none, 2 for per-mainframe uploads, 1 for per-OS uploads. Every matching element overwrites
     * that type, so in mixed input the last element decides it. A missing DmServers element
     * throws.
     */
    protected void decodeDmBinCode(Element root) throws Exception {
        logInfo("解析上传的服务器配置...");
        Element dmserversElement=root.element("DmServers");
        if (dmserversElement==null) {
            throw new Exception("Can't find Element <Dmservers> in file!");
        }
        // This local variable shadows the field and comes from the file. encodeDmBinCode always
        // writes false, so a file this class produced skips the upload checks.
        boolean needCheck=getAttributeBool(dmserversElement, "needCheck");
        metaData.setUploadServerType(3);
        for (Element dmserverElement : dmserversElement.elements("DmServer")) {
            long mfId=getAttributeLong(dmserverElement, "mainframeID");
            String osType=getAttributeString(dmserverElement, "osType");
            String uploadFile=getAttributeString(dmserverElement, "file");
            String displayFileName=getAttributeString(dmserverElement, "displayName");
            String resPkgId=getAttributeString(dmserverElement, "resPkgId");
            // A missing resPkgId becomes "0". A non-numeric one makes Long.valueOf throw a
            // NumberFormatException below.
            resPkgId=StringUtil.isEmpty(resPkgId)?"0":resPkgId;
            if(mfId > 0){
                // The zip map is keyed by mainframe id, but the display-name and package maps are
                // keyed by outer IP. checkDmBinCodeConfig later rekeys the zip map by IP as well.
                DeployMainframe deployMainframe=(DeployMainframe)MiscUtil.findFirstObj(metaData.getDeployMainframes(), mf -> mf.getId() == mfId);
                if(deployMainframe!=null){
                    // A mainframe that already has a bin path records no upload, yet the type
                    // still becomes 2.
                    if(!StringUtil.isNotEmpty(deployMainframe.getExistBinPath())){
                        metaData.getOsServerZipMap().put(String.valueOf(deployMainframe.getId()), uploadFile);
                        metaData.getOsServerPathMap().put(deployMainframe.getOuterIp(), displayFileName);
                        metaData.getResPkgIdMap().put(deployMainframe.getOuterIp(), Long.valueOf(resPkgId));
                    }
                    metaData.setUploadServerType(2);
                }
                // An element with a positive mainframeID that matches no mainframe is ignored; it
                // is not treated as an OS entry.
                continue;
            }
            if(StringUtil.isNotEmpty(osType)){
                // OS keys are lowercased so they match getOsTypeName ("win", "mac", "linux").
                metaData.getOsServerZipMap().put(osType.toLowerCase(), uploadFile);
                metaData.getOsServerPathMap().put(osType.toLowerCase(), displayFileName);
                metaData.getResPkgIdMap().put(osType.toLowerCase(), Long.valueOf(resPkgId));
                metaData.setUploadServerType(1);
            }
        }
        checkDmBinCodeConfig(Agent.REPO_PATH_DEPLOY, false,needCheck);
    }

    /**
     * First, every used mainframe must be covered by an upload keyed by its id or OS name, an
     * existing bin path, or needBin() being false; otherwise it throws. Second, each upload entry
     * is tied to the first mainframe without a bin path whose id or OS name matches it, and
     * entries with no such mainframe are dropped. Finally, metaData's zip map is replaced by one
     * keyed by outer IP, which encodeDmBinCode relies on when it looks mainframes up by IP.
     */
    protected Map<String, String> checkDmBinCodeConfig(String tempDir, boolean deleteSourcePath, boolean needCheck) throws Exception {
        logInfo("校验上传的服务器配置...");
        for (DeployMainframe mf : metaData.getUseMainframes(true)) {
            if (metaData.getOsServerZipMap().get(String.valueOf(mf.getId())) != null || metaData.getOsServerZipMap().get(this.getOsTypeName(mf)) != null) {
                continue;
            }
            if (!StringUtil.isEmpty(mf.getExistBinPath()) || mf.needBin() == false) {
                continue;
            }
            throw new Exception("mainframe(" + mf.getOuterIp() + ") 需要配置执行码路径(mf的bin_path)或上传执行码文件路径(DMSERVER)");
        }
        long deployId = metaData.getDeployId();
        Map<String, String> osServerZipMap = new HashMap<>();
        for (Map.Entry<String, String> entry : this.metaData.getOsServerZipMap().entrySet()) {
            DeployMainframe tmpMf = null;
            for (DeployMainframe mainframe : this.metaData.getDeployMainframes()) {
                if (StringUtil.isEmpty(mainframe.getExistBinPath()) && (StringUtil.equals(entry.getKey(), this.getOsTypeName(mainframe)) || StringUtil.equals(entry.getKey(), String.valueOf(mainframe.getId())))) {
                    tmpMf = mainframe;
                    break;
                }
            }
            if (tmpMf == null) {
                continue;
            }
            String filePath = entry.getValue();
            File uploadFile = new File(filePath);
            // With tempDir "/repo", deployId 7 and key "linux", the prepared archive lives at
            // /repo/7/linux/server.zip on a '/' separator system.
            String zipFilePath = String.valueOf(tempDir) + SystemUtil.FILE_SEPARATOR + deployId + SystemUtil.FILE_SEPARATOR + entry.getKey() + SystemUtil.FILE_SEPARATOR + "server" + ".zip";
            File newZipFile = new File(zipFilePath);
            // Passes when either the raw upload or an already prepared archive exists. An existing
            // archive skips the rebuild, so a retry does not need the original upload.
            if (needCheck && !uploadFile.exists() && !newZipFile.exists()) {
                throw new Exception(String.valueOf(uploadFile.getName()) + "没有上传成功!");
            }
            if (needCheck && !newZipFile.exists()) {
                this.doCheckDmBinCodeConfig(uploadFile, zipFilePath, tmpMf, deleteSourcePath);
            }
            for (DeployMainframe mainframe : this.metaData.getDeployMainframes()) {
                if (StringUtil.isEmpty(mainframe.getExistBinPath()) && (StringUtil.equals(entry.getKey(), this.getOsTypeName(mainframe)) || StringUtil.equals(entry.getKey(), String.valueOf(mainframe.getId())))) {
                    // The map receives the uploaded file's path, not the prepared zip path. Every
                    // mainframe matching the key gets its own IP entry, so one "linux" upload fans
                    // out to each Linux host that has no bin path.
                    osServerZipMap.put(mainframe.getOuterIp(), filePath);
                }
            }
        }
        this.metaData.setOsServerZipMap(osServerZipMap);
        return osServerZipMap;
    }

    /**
     * Extracts the upload into a temporary bin_<millis> directory next to it and repacks that into
     * zipFilePath. It then checks that the archive holds the required executables, deleting a bad
     * archive so the next run rebuilds it.
     */
    private void doCheckDmBinCodeConfig(File uploadFile, String zipFilePath, DeployMainframe tmpMf, boolean deleteSourcePath) throws Exception {
        File newZipFile = new File(zipFilePath);
        String uploadFileExtension = FileUtil.getFileExtension(uploadFile.getPath());
        String tempServerDir = String.valueOf(uploadFile.getParent()) + SystemUtil.FILE_SEPARATOR + "bin_" + System.currentTimeMillis();
        try {
            if (uploadFileExtension.toLowerCase().equals("zip")) {
                // 忽略目录结构，所有文件解压到同一层
                ZipUtil.unZip(tempServerDir, uploadFile.getCanonicalPath(), false, false, (path, isDirectory) -> {
                    if (isDirectory) {
                        return null;
                    }
                    if (path.indexOf("/") != -1) {
                        path = path.substring(path.lastIndexOf("/") + 1);
                    }
                    if (path.indexOf("\\") != -1) {
                        path = path.substring(path.lastIndexOf("\\") + 1);
                    }
                    return path;
                });
            } else if (uploadFileExtension.toLowerCase().equals("bin") || uploadFileExtension.toLowerCase().equals("iso")) {
                // From an installer image, entries under "source/bin/" keep their remainder; for
                // example, "source/bin/dmserver" becomes "dmserver". Every other entry gets null.
                BiFunction<String, Boolean, String> filter = (path, isDirectory) -> {
                    if (path.startsWith("source/bin/")) {
                        return path.substring("source/bin/".length());
                    }
                    return null;
                };
                if (uploadFileExtension.toLowerCase().equals("bin")) {
                    InstallUtil.unDmBin(tempServerDir, uploadFile.getCanonicalPath(), false, filter);
                } else {
                    InstallUtil.unDmIso(tempServerDir, uploadFile.getCanonicalPath(), false, filter);
                }
            } else {
                // Thrown inside the try block, so the finally block still removes the temporary
                // directory.
                throw new Exception("文件类型(" + uploadFileExtension + ")错误!");
            }
            ZipUtil.zip(tempServerDir, zipFilePath);
        }finally {
            // Runs on success and failure alike, so no extraction directory is left behind.
            FileUtil.delete(tempServerDir);
        }
        boolean contain = true;
        List<String> containfiles = new ArrayList<>();
        // The expected names follow tmpMf's OS, for example "dmserver.exe" on Windows. dmwatcher
        // is also required when the deployment is a DW one.
        containfiles.add("dmserver" + (tmpMf.isWin() ? ".exe" : ""));
        if (this.metaData.isDw()) {
            containfiles.add("dmwatcher" + (tmpMf.isWin() ? ".exe" : ""));
        }
        try {
            contain = ZipUtil.contain(newZipFile.getCanonicalPath(), containfiles, 2);
        }catch (Exception e) {
            throw new Exception("读取文件" + newZipFile.getName() + "失败!");
        }
        if (!contain) {
            String containFileName = "";
            int index = 0;
            for (String containFile : containfiles) {
                containFileName = String.valueOf(containFileName) + containFile;
                // Adds the separator after every name except the last, so ["dmserver",
                // "dmwatcher"] becomes "dmserver或者dmwatcher".
                if (++index == containfiles.size()) continue;
                containFileName = String.valueOf(containFileName) + "或者";
            }
            FileUtil.delete(newZipFile);
            throw new Exception(String.valueOf(newZipFile.getName()) + "不包含" + containFileName + "!");
        }
        // The source upload is removed only when the caller asks for it and the rebuilt archive is
        // present.
        if (deleteSourcePath && newZipFile.exists()) {
            FileUtil.delete(uploadFile);
        }
    }

    /**
     * Windows takes precedence over Mac, and anything else counts as Linux. These strings must
     * match the lowercased osType keys that decodeDmBinCode stores.
     */
    private String getOsTypeName(DeployMainframe mf) {
        if (mf.isWin()) {
            return "win";
        }
        if (mf.isMac()) {
            return "mac";
        }
        return "linux";
    }

    final protected void encodeDmBinCode(Object root) {
        Object dmServersEle=xmlWriter.addChildElement(root, "DmServers");
        // Written as false so that re-reading this output does not repeat the existence and
        // content checks.
        xmlWriter.setAttribute(dmServersEle, "needCheck", "false");
        // For type 1, the path map is still keyed by OS while the zip map is keyed by IP after
        // checkDmBinCodeConfig. Each "win" or "linux" path entry writes one DmServer using the
        // first zip entry whose mainframe has the matching OS. Path keys other than win and linux
        // produce no element.
        if (metaData.getUploadServerType() == 1) {
            for(Map.Entry<String, String> osPathEntry:metaData.getOsServerPathMap().entrySet()){
                if(osPathEntry.getKey().equals("win")){
                    for(Map.Entry<String, String> osZipEntry:metaData.getOsServerZipMap().entrySet()){
                        DeployMainframe mainframe = (DeployMainframe)MiscUtil.findFirstObj(this.metaData.getDeployMainframes(), mf -> StringUtil.equals(mf.getOuterIp(), osZipEntry.getKey()));
                        if (mainframe != null && mainframe.isWin()) {
                            Object dmServerEle=xmlWriter.addChildElement(dmServersEle, "DmServer");
                            xmlWriter.addAttribute(dmServerEle, "osType", osPathEntry.getKey());
                            xmlWriter.addAttribute(dmServerEle, "file", osZipEntry.getValue());
                            xmlWriter.addAttribute(dmServerEle, "displayName", osPathEntry.getValue());
                            xmlWriter.addAttribute(dmServerEle, "resPkgId", String.valueOf(metaData.getResPkgIdMap().get(osPathEntry.getKey())));
                            break;
                        }
                    }
                } else if (osPathEntry.getKey().equals("linux")) {
                    for(Map.Entry<String, String> osZipEntry:metaData.getOsServerZipMap().entrySet()){
                        DeployMainframe mainframe = (DeployMainframe)MiscUtil.findFirstObj(this.metaData.getDeployMainframes(), mf -> StringUtil.equals(mf.getOuterIp(), osZipEntry.getKey()));
                        if (mainframe != null && !mainframe.isWin()) {
                            Object dmServerEle=xmlWriter.addChildElement(dmServersEle, "DmServer");
                            xmlWriter.addAttribute(dmServerEle, "osType", osPathEntry.getKey());
                            xmlWriter.addAttribute(dmServerEle, "file", osZipEntry.getValue());
                            xmlWriter.addAttribute(dmServerEle, "displayName", osPathEntry.getValue());
                            xmlWriter.addAttribute(dmServerEle, "resPkgId", String.valueOf(metaData.getResPkgIdMap().get(osPathEntry.getKey())));
                            break;
                        }
                    }
                }
            }
        } else if (metaData.getUploadServerType() == 2) {
            // One element per IP-keyed upload, written back as the mainframe's id so that
            // decodeDmBinCode takes its per-mainframe branch again. The child is added before the
            // lookup, so an IP with no mainframe leaves an attribute-less DmServer element.
            for(Map.Entry<String, String> e:metaData.getOsServerZipMap().entrySet()){
                Object dmServerEle=xmlWriter.addChildElement(dmServersEle, "DmServer");
                DeployMainframe mainframe = (DeployMainframe)MiscUtil.findFirstObj(this.metaData.getDeployMainframes(), mf -> StringUtil.equals(mf.getOuterIp(), e.getKey()));
                if(mainframe != null){
                    xmlWriter.addAttribute(dmServerEle, "mainframeID", mainframe.getId());
                    xmlWriter.addAttribute(dmServerEle, "file", e.getValue());
                    xmlWriter.addAttribute(dmServerEle, "displayName", metaData.getOsServerPathMap().get(e.getKey()));
                    xmlWriter.addAttribute(dmServerEle, "resPkgId", String.valueOf(metaData.getResPkgIdMap().get(e.getKey())));
                }
            }
        } else if (metaData.getUploadServerType() == 3) {
            // do nothing
        }
    }

    /**
     * Fresh-deploy path: subclass endpoint parsing, the subclass post-processing hook, optional
     * labels, then validation across all decoded mainframes.
     */
    protected void doDecodeConfig(Element root) throws Exception {
        decodeEps(root);
        afterDecodeEps();
        decodeCustomLabels(root);
        checkEpsConfig(metaData.getDeployMainframes());
    }

    /**
     * On this path the initPort attribute and the three templates are written inside the Eps
     * element, while the redeploy path puts the templates directly under the root.
     */
    protected void doEncodeConfig(Object rootElement) {
        Object eps=xmlWriter.addChildElement(rootElement, "Eps");
        encodeInitPorts(eps);
        encodeInitParamTemplate(eps);
        encodeDmIniTemplate(eps);
        encodeDmArchIniTemplate(eps);
        encodeEps(eps);
    }

    protected void doDecodeConfigRedeploy(Element root) throws Exception{
        decodeInitParamTemplate(root);
        decodeDmIniTemplate(root);
        decodeDmArchIniTemplate(root);
        decodeRedeployEps(root);
        afterDecodeEps();
        decodeCustomLabels(root);
        checkRedeployEpsConfig(!DeployPlugin.rollback&&DeployPlugin.retryArray==null, needCheck);
    }

    protected void doEncodeConfigRedeploy(Object rootElement) {
        encodeInitParamTemplate(rootElement);
        encodeDmIniTemplate(rootElement);
        encodeDmArchIniTemplate(rootElement);
        encodeRedeployEps(rootElement);
    }

    /**
     * The template is kept as raw newline-separated lines. Each endpoint's InitParam is parsed
     * against it in decodeInitParam.
     */
    protected void decodeInitParamTemplate(Element epsElement) {
        String initParamTemplate=getElementRawText(epsElement, "InitParamTemplate");
        metaData.setInitParamTemplateList(initParamTemplate.split("\n"));
        metaData.setSameInitParam(metaData.getInitParamTemplateList() == null || metaData.getInitParamTemplateList().length == 0);
    }

    /**
     * The InitParamTemplate element is added even when there is nothing to write, leaving it
     * empty. Pairs with an empty value are dropped.
     */
    protected void encodeInitParamTemplate(Object root) {
        Object initParamTemplate=xmlWriter.addChildElement(root, "InitParamTemplate");
        List<String[]> keyValues=metaData.getInitParamKeyValues();
        if (MiscUtil.isEmpty(keyValues)) {
            return;
        }
        LineBuilder lb=new LineBuilder("\n");
        for (String[] kv : keyValues) {
            if (kv.length > 1 && StringUtil.isNotEmpty(kv[1])) {
                lb.appendLine().append(kv[0]).append('=').append(kv[1]);
                // Any key ending in _PWD that has a value marks the whole element with the
                // _EncryptElementText_ attribute.
                if(kv[0].endsWith("_PWD")){
                    xmlWriter.addAttribute(initParamTemplate, "_EncryptElementText_", "true");
                }
            }
        }
        xmlWriter.setElementValue(initParamTemplate, lb.toString());
    }

    protected void decodeDmIniTemplate(Element epsElement) {
        String dmIniTemplate=getElementRawText(epsElement, "DmIniTemplate");
        // Newline-separated key=value text is handed to metaData to build the ini template map.
        // encodeDmIniTemplate writes the map back in the same shape.
        metaData.setIniTemplateMap(dmIniTemplate.split("\n"));
    }

    /**
     * Writes one key=value line per map entry with a non-empty value. An empty map still leaves an
     * empty DmIniTemplate element.
     */
    protected void encodeDmIniTemplate(Object root) {
        Object dmIniTemplate=xmlWriter.addChildElement(root, "DmIniTemplate");
        if (MiscUtil.isEmpty(metaData.getIniTemplateMap())) {
            return;
        }
        LineBuilder lb=new LineBuilder("\n");
        for (Map.Entry<String, String> e2 : metaData.getIniTemplateMap().entrySet()) {
            if (StringUtil.isNotEmpty(e2.getValue())) {
                lb.appendLine().append(e2.getKey()).append('=').append(e2.getValue());
            }
        }
        xmlWriter.setElementValue(dmIniTemplate, lb.toString());
    }

    protected void decodeDmArchIniTemplate(Element epsElement) {
        String dmArchiniTemplate=getElementRawText(epsElement, "DmArchIniTemplate");
        // Same line format as the ini template; this map is consulted when each endpoint's
        // DmArchIni text is initialised.
        metaData.setArchIniTemplateMap(dmArchiniTemplate.split("\n"));
    }

    /**
     * Same shape as encodeDmIniTemplate, for the arch ini template map.
     */
    protected void encodeDmArchIniTemplate(Object root) {
        Object dmArchIniTemplate=xmlWriter.addChildElement(root, "DmArchIniTemplate");
        if (MiscUtil.isEmpty(metaData.getArchIniTemplateMap())) {
            return;
        }
        LineBuilder lb=new LineBuilder("\n");
        for (Map.Entry<String, String> e : metaData.getArchIniTemplateMap().entrySet()) {
            if (StringUtil.isNotEmpty(e.getValue())) {
                lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
            }
        }
        xmlWriter.setElementValue(dmArchIniTemplate, lb.toString());
    }

    final protected void decodeInitParam(Element epElement, DeployDmServer ep) {
        String initParam=getElementRawText(epElement, "InitParam");
        ep.getDeployDbInitParam().parse(initParam.split("\n"), "@InitParamTemplate", metaData.getInitParamTemplateList());
        Map<String, String> userPasswordMap=ep.getDeployDbInitParam().getUserPasswordMap();
        if (MiscUtil.isEmpty(userPasswordMap)) {
            ep.setLoginUserName("SYSDBA");
            ep.setLoginPassword("SYSDBA");
        }else {
            String firstKey=userPasswordMap.keySet().iterator().next();
            String firstValue=userPasswordMap.get(firstKey);
            ep.setLoginUserName(firstKey);
            ep.setLoginPassword(firstValue);
        }
    }

    protected void encodeInitParam(Object epElement, DeployDmServer ep) {
        Object initParamElement=xmlWriter.addChildElement(epElement, "InitParam");
        LineBuilder lb=new LineBuilder("\n");
        if (metaData.isSameInitParam()==false) {
            for (String[] e : ep.getDeployDbInitParam().getKeyValues(false)) {
                lb.appendLine().append(e[0]).append('=').append(StringUtil.isEmpty(e[1]) ? "" : e[1]);
                if(e[0].endsWith("_PWD") && StringUtil.isNotEmpty(e[1])){
                    xmlWriter.addAttribute(initParamElement, "_EncryptElementText_", "true");
                }
            }
        } else {
            lb.append('@').append("InitParamTemplate");
        }
        xmlWriter.setElementValue(initParamElement, lb.toString());
    }

    final protected void encodeDmIni(Object epElement, DeployDmServer ep) {
        Object dmIniElement=xmlWriter.addChildElement(epElement, "DmIni");
        // Only values changed from the defaults are written. An endpoint with no changes gets an
        // empty DmIni element.
        if (MiscUtil.isNotEmpty(ep.getIni().getModifyIniValueMap()) == false) {
            return;
        }
        LineBuilder lb=new LineBuilder("\n");
        for (Map.Entry<String, String> e : ep.getIni().getModifyIniValueMap().entrySet()) {
            if (StringUtil.isNotEmpty(e.getValue())) {
                lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
            }
        }
        xmlWriter.setElementValue(dmIniElement, lb.toString());
    }

    /**
     * Skipped when arch config is off or the element is absent. A node whose type is missing or
     * not an ArchType name makes valueOf throw. A LOCAL node fills the endpoint's single existing
     * local node, so a second LOCAL element overwrites the first. REMOTE nodes go to the remote
     * list and any other type to the general list.
     */
    final protected void decodeDmArchIni(Element dmArchInielement, DeployDmServer deployEp) throws Exception {
        if (metaData.isConfigArch() == false || dmArchInielement == null) {
            return;
        }
        DmArchIni dmArchIni=deployEp.getDmArchIni();
        dmArchIni.init(getElementRawText(dmArchInielement).split("\n"), "@DmArchIniTemplate", metaData.getArchIniTemplateMap());
        for (Element archNodeElement : dmArchInielement.elements("DmArchIniNode")) {
            DmArchIniNode.ArchType archType=DmArchIniNode.ArchType.valueOf(getAttributeString(archNodeElement, "type"));
            if (archType == DmArchIniNode.ArchType.LOCAL) {
                DmArchIniNode localArchNode=dmArchIni.getLocalArchNode();
                localArchNode.setDeployEp(deployEp);
                fillAttributeValue(archNodeElement, "name", localArchNode);
                localArchNode.init(getElementRawText(archNodeElement).split("\n"));
            }else if (archType == DmArchIniNode.ArchType.REMOTE) {
                DmArchIniNode remoteArch=new DmArchIniNode(archType);
                remoteArch.setDeployEp(deployEp);
                fillAttributeValue(archNodeElement, "name", remoteArch);
                remoteArch.init(getElementRawText(archNodeElement).split("\n"));
                dmArchIni.getRemoteArchNodeList().add(remoteArch);
            }else {
                DmArchIniNode archNode=new DmArchIniNode(archType);
                archNode.setDeployEp(deployEp);
                fillAttributeValue(archNodeElement, "name", archNode);
                archNode.init(getElementRawText(archNodeElement).split("\n"));
                dmArchIni.getArchIniNodeList().add(archNode);
            }
        }
    }

    /**
     * The local node is always written. Remote nodes are written only for a DSC endpoint whose DSC
     * metadata enables remote arch and whose list is non-empty; the DSC cast is reached only after
     * isEpType(DSC) returns true. The general nodes follow.
     */
    final protected void encodeDmArchIni(Object epElement, DeployDmServer deployEp) {
        if (metaData.isConfigArch() == false) {
            return;
        }
        DmArchIni dmArchIni=deployEp.getDmArchIni();
        Object dmArchIniElement=xmlWriter.addChildElement(epElement, "DmArchIni");
        xmlWriter.setElementValue(dmArchIniElement, dmArchIni.getIniParamForXML(deployEp));
        DmArchIniNode localArchNode=dmArchIni.getLocalArchNode();
        Object localArchNodeElement=xmlWriter.addChildElement(dmArchIniElement, "DmArchIniNode");
        xmlWriter.addAttribute(localArchNodeElement, "name", localArchNode.getNodeName());
        xmlWriter.addAttribute(localArchNodeElement, "type", localArchNode.getArchType().toString());
        xmlWriter.setElementValue(localArchNodeElement, localArchNode.getIniParamForXML());
        if (deployEp.isEpType(BaseDeployEp.EpType.DSC) && ((DeployDscEp)deployEp).getDscMetaData().isConfigRemoteArch() && MiscUtil.isNotEmpty(dmArchIni.getRemoteArchNodeList())) {
            for (DmArchIniNode remoteArch : dmArchIni.getRemoteArchNodeList()) {
                Object remoteArchElement=xmlWriter.addChildElement(dmArchIniElement, "DmArchIniNode");
                xmlWriter.addAttribute(remoteArchElement, "name", remoteArch.getNodeName());
                xmlWriter.addAttribute(remoteArchElement, "type", remoteArch.getArchType().toString());
                xmlWriter.setElementValue(remoteArchElement, remoteArch.getIniParamForXML());
            }
        }
        dmArchIni.getArchIniNodeList().stream().forEach(archNode -> {
            Object archNodeElement=xmlWriter.addChildElement(dmArchIniElement, "DmArchIniNode");
            xmlWriter.addAttribute(archNodeElement, "name", archNode.getNodeName());
            xmlWriter.addAttribute(archNodeElement, "type", archNode.getArchType().toString());
            xmlWriter.setElementValue(archNodeElement, archNode.getIniParamForXML());
        });
    }

    /**
     * Resolves mainframeID against the mainframes decodeMfs registered, so it only works after
     * decodeMfs. An id that matches no mainframe throws, naming the endpoint element.
     */
    final protected DeployMainframe decodeMainframeFromEpElement(Element epElement) throws RuntimeException {
        long value=getAttributeLong(epElement, "mainframeID");
        DeployMainframe deployMainframe=(DeployMainframe)MiscUtil.findFirstObj(metaData.getDeployMainframes(), mf -> mf.getId() == value);
        if (deployMainframe==null) {
            throw new RuntimeException(String.format("Attribute '%s' in Element <%s> can't match any mainframe!", "mainframeID", epElement.getName()));
        }
        return deployMainframe;
    }

    /**
     * Any failure, including a missing type attribute, is reported as an invalid ep type carrying
     * the raw string.
     */
    final protected BaseDeployEp.EpType decodeEpTypeFromEpElement(Element epElement) throws RuntimeException {
        String typeStr=getAttributeString(epElement, "type");
        try {
            return BaseDeployEp.EpType.valueOf(typeStr);
        }catch (Throwable e) {
            throw new RuntimeException("Invalid ep type: " + typeStr);
        }
    }

    /**
     * Called by doDecodeConfig before afterDecodeEps and checkEpsConfig. decodeDmServer,
     * decodeMainframeFromEpElement and decodeEpTypeFromEpElement are the shared helpers available
     * to it.
     */
    protected abstract void decodeEps(Element root) throws Exception;

    protected abstract void encodeEps(Object root);

    /**
     * Reads the same initPort attribute that encodeInitPorts writes from getDbInitPort.
     */
    protected void decodeInitPorts(Element epsElement) {
        fillAttributeValue(epsElement, "initPort", metaData.getDeployEpInitParam());
    }

    protected void encodeInitPorts(Object epsElement) {
        DeployEpInitParam initParam=metaData.getDeployEpInitParam();
        xmlWriter.addAttribute(epsElement, "initPort", initParam.getDbInitPort());
    }

    /**
     * The order matters: the init params set the login credentials, and the ini text is expanded
     * against the template map, which must already be decoded. A missing DmArchIni child passes
     * null and is skipped.
     */
    protected void decodeDmServer(Element epElement, DeployDmServer deployEp) throws Exception {
        fillAttributeValue(epElement, "workingDirectory", deployEp);
        fillAttributeValue(epElement, "name", deployEp);
        fillAttributeValue(epElement, "port", deployEp);
        decodeInitParam(epElement, deployEp);
        String dmIni = getElementRawText(epElement, "DmIni");
        deployEp.getIni().init(dmIni.split("\n"), "@DmIniTemplate", metaData.getIniTemplateMap());
        decodeDmArchIni(epElement.element("DmArchIni"), deployEp);
    }

    /**
     * mainframeID and type are not read by decodeDmServer. They are written for
     * decodeMainframeFromEpElement and decodeEpTypeFromEpElement, which the caller uses to build
     * the endpoint first.
     */
    protected void encodeDmServer(Object epElement, DeployDmServer ep) {
        xmlWriter.addAttribute(epElement, "mainframeID", ep.getDeployMainframe().getId());
        xmlWriter.addAttribute(epElement, "workingDirectory", ep.getWorkDirPath(true));
        xmlWriter.addAttribute(epElement, "type", ep.getEpType().toString());
        xmlWriter.addAttribute(epElement, "name", ep.getInstName());
        xmlWriter.addAttribute(epElement, "port", ep.getInstPort());
        encodeInitParam(epElement, ep);
        encodeDmIni(epElement, ep);
        encodeDmArchIni(epElement, ep);
    }

    protected abstract void afterDecodeEps() throws Exception;

    protected abstract void decodeRedeployEps(Element root) throws Exception;

    protected abstract void encodeRedeployEps(Object rootElement);

    /**
     * The mainframe and type are resolved first, because metaData.createRedeployEp needs both to
     * create the endpoint that the attributes are then copied onto. Only database endpoints carry
     * login details, and the password is decrypted to match encodeRedeployEp.
     */
    protected BaseDeployEp decodeRedeployEp(Element epElement) {
        DeployMainframe deployMainframe=decodeMainframeFromEpElement(epElement);
        BaseDeployEp.EpType epType=decodeEpTypeFromEpElement(epElement);
        BaseDeployEp ep=metaData.createRedeployEp(deployMainframe, epType);
        fillAttributeValue(epElement,"id",ep);
        fillAttributeValue(epElement, "workingDirectory", ep);
        fillAttributeValue(epElement, "name", ep);
        fillAttributeValue(epElement, "port", ep);
        fillAttributeValue(epElement, "iniPath", ep);
        fillAttributeValue(epElement, "startCmd", ep);
        fillAttributeValue(epElement, "serviceName", ep);
        fillAttributeValue(epElement, "autoRestart", ep);
        if (ep.isDb()) {
            fillAttributeValue(epElement, "userName", ep);
            ((DeployDmServer)ep).setLoginPassword(StringUtil.decrypt(getAttributeString(epElement, "password")));
            ((DeployDmServer)ep).setLoginConnParams(getAttributeString(epElement, "connParams"));
        }
        return ep;
    }

    /**
     * Mirror of decodeRedeployEp: the password is encrypted, and the login attributes are written
     * only for database endpoints, where the DeployDmServer cast applies.
     */
    protected void encodeRedeployEp(Object epElement, BaseDeployEp deployEp) {
        xmlWriter.addAttribute(epElement, "id", deployEp.getId());
        xmlWriter.addAttribute(epElement, "mainframeID", deployEp.getDeployMainframe().getId());
        xmlWriter.addAttribute(epElement, "workingDirectory", deployEp.getWorkDirPath(true));
        xmlWriter.addAttribute(epElement, "name", deployEp.getInstName());
        xmlWriter.addAttribute(epElement, "type", deployEp.getEpType().toString());
        xmlWriter.addAttribute(epElement, "port", deployEp.getInstPort());
        if (deployEp.isDb()) {
            xmlWriter.addAttribute(epElement, "userName", ((DeployDmServer)deployEp).getLoginUserName());
            xmlWriter.addAttribute(epElement, "password", StringUtil.encrypt(((DeployDmServer)deployEp).getLoginPassword()));
            xmlWriter.addAttribute(epElement, "connParams", ((DeployDmServer)deployEp).getLoginConnParams());
        }
        xmlWriter.addAttribute(epElement, "iniPath", deployEp.getIniPath4Redeploy());
        xmlWriter.addAttribute(epElement, "startCmd", deployEp.getStartCmd());
        xmlWriter.addAttribute(epElement, "serviceName", deployEp.getServiceName());
        xmlWriter.addAttribute(epElement, "autoRestart", deployEp.isAutoRestartInDem());
    }

    /**
     * Resolves the endpoint to delete among the group's existing endpoints by id, falling back to
     * name. It returns null when neither matches.
     */
    final protected BaseDeployEp decodeDeleteEp(Element epElement, IRedeployGroup<?> group) {
        return findEpFromExistEpList(group.getExistEpList(), getAttributeLong(epElement, "id"), getAttributeString(epElement, "name"));
    }

    final protected void encodeDeleteEp(Object epElement, BaseDeployEp delEp) {
        xmlWriter.addAttribute(epElement, "id", delEp.getId());
        xmlWriter.addAttribute(epElement, "name", delEp.getInstName());
    }

    /**
     * Same id and name shape as the delete and switch elements, so the same id-then-name lookup
     * can resolve it.
     */
    final protected void encodeRebuildSourceEp(Object epElement, BaseDeployEp rebuildSourceEp) {
        xmlWriter.addAttribute(epElement, "id", rebuildSourceEp.getId());
        xmlWriter.addAttribute(epElement, "name", rebuildSourceEp.getInstName());
    }

    final protected BaseDeployEp decodeSwitchEp(Element epElement, IRedeployGroup<?> group) {
        return findEpFromExistEpList(group.getExistEpList(), getAttributeLong(epElement, "id"), getAttributeString(epElement, "name"));
    }

    final protected void encodeSwitchEp(Object epElement, BaseDeployEp switchEp) {
        xmlWriter.addAttribute(epElement, "id", switchEp.getId());
        xmlWriter.addAttribute(epElement, "name", switchEp.getInstName());
    }

    /**
     * An id match wins; otherwise the first endpoint with the same instance name is returned, or
     * null. For example, a stale id with the name "DM01" still finds DM01. The casts are unchecked
     * but keep the list's element type.
     */
    final protected <E extends BaseDeployEp>E findEpFromExistEpList(List<E> existEpList, long id, String instName) {
        E deployEp=(E)MiscUtil.findFirstObj(existEpList, ep -> ep.getId() == id);
        if (deployEp != null) {
            return deployEp;
        }
        return (E)MiscUtil.findFirstObj(existEpList, ep -> StringUtil.equals(ep.getInstName(), instName));
    }

    /**
     * Only a redeploy reads the Dmap block, and it is optional there; its attributes are copied by
     * name.
     */
    protected void decodeCustomLabels(Element root) throws Exception {
        if(metaData.isRedeploy()){
            Element dmapElement = root.element("Dmap");
            if(dmapElement!=null){
                fillAttributeValue(dmapElement,"bakUseAp",metaData);
                fillAttributeValue(dmapElement,"apPort",metaData);
            }
        }
    }

    /**
     * Written for every redeploy, so decodeCustomLabels finds it on a re-read.
     */
    protected void encodeCustomLabels(Object root) {
        if(metaData.isRedeploy()) {
            Object dmapElement = xmlWriter.addChildElement(root, "Dmap");
            xmlWriter.addAttribute(dmapElement, "bakUseAp", metaData.isBakUseAp());
            xmlWriter.addAttribute(dmapElement, "apPort", metaData.getApPort());
        }
    }

    /**
     * A null element leaves the backup unchanged. The type is matched case-insensitively, so
     * "online" becomes ONLINE. A missing type makes toUpperCase throw, and that error is reported
     * as the illegal type 'null'. ONLINE requires a DbUrl child, REMOTE and UPLOAD require their
     * file attribute, and OFFLINE is rejected.
     */
    protected void decodeBackupsetSource(Element backupsetSourceElement, RedeployBackup backup) {
        if (backupsetSourceElement==null) {
            return;
        }
        String typeStr=getAttributeString(backupsetSourceElement, "type");
        RedeployBackup.BackupType type;
        try {
            type=RedeployBackup.BackupType.valueOf(typeStr.toUpperCase());
        }catch (Exception e) {
            throw new RuntimeException(String.format("Type '%s' in <%s> is illegal!", typeStr, "BackupsetSource"));
        }
        backup.setType(type);
        if (type == RedeployBackup.BackupType.ONLINE) {
            fillAttributeValue(backupsetSourceElement, "agentOuterIP", backup, true);
            fillAttributeValue(backupsetSourceElement, "agentPort", backup, true);
            fillAttributeValue(backupsetSourceElement, "binPath", backup);
            fillAttributeValue(backupsetSourceElement, "dbName", backup, true);
            fillAttributeValue(backupsetSourceElement, "backupParams", backup);
            fillAttributeValue(backupsetSourceElement, "shareFolder", backup, true);
            // The fourth argument comes from shareFolder, which the previous line fills, so those
            // two lines must keep this order.
            fillAttributeValue(backupsetSourceElement, "sharedFolder", backup, backup.isShareFolder());
            Element dbUrlElement=backupsetSourceElement.element("DbUrl");
            if (dbUrlElement==null) {
                throw new RuntimeException(String.format("Can't find Element <%s> in <%s>!", "DbUrl", "BackupsetSource"));
            }
            backup.setDbUrl(decodeDbUrl(dbUrlElement));
        }else if (type == RedeployBackup.BackupType.REMOTE) {
            String agentOuterIp=getAttributeString(backupsetSourceElement, "agentOuterIP");
            if (StringUtil.isEmpty(agentOuterIp)) {
                throw new RuntimeException(String.format("Attribute '%s' in <%s> can't be empty!", "agentOuterIP", "BackupsetSource"));
            }
            String agentPortStr=getAttributeString(backupsetSourceElement, "agentPort");
            // The port is checked as text first, so an empty attribute fails with a clear message
            // instead of inside getAttributeInt.
            if (StringUtil.isEmpty(agentPortStr)) {
                throw new RuntimeException(String.format("Attribute '%s' in <%s> can't be empty!", "agentPort", "BackupsetSource"));
            }
            int agentPort=getAttributeInt(backupsetSourceElement, "agentPort");
            String backupsetPath=getAttributeString(backupsetSourceElement, "file");
            if (StringUtil.isEmpty(backupsetPath)) {
                throw new RuntimeException(String.format("Attribute '%s' in <%s> can't be empty!", "file", "BackupsetSource"));
            }
            backup.setRemoteAgentOuterIP(agentOuterIp);
            backup.setRemoteAgentPort(agentPort);
            backup.setRemoteBackupsetPath(backupsetPath);
        }else if (type == RedeployBackup.BackupType.UPLOAD) {
            String backupsetPath=getAttributeString(backupsetSourceElement, "file");
            if (StringUtil.isEmpty(backupsetPath)) {
                throw new RuntimeException(String.format("Attribute '%s' in <%s> can't be empty!", "file", "BackupsetSource"));
            }
            backup.setLocalBackupsetPath(backupsetPath);
        }else if (type == RedeployBackup.BackupType.OFFLINE) {
            throw new RuntimeException("Type 'OFFLINE' isn't supported yet.");
        }
    }

    /**
     * Writes attributes through xmlWriter on the given element; a null backup writes nothing.
     * Types without a case, such as OFFLINE, get only the type attribute.
     */
    protected void encodeBackupsetSource(Element backupsetSourceElement, RedeployBackup backup) {
        if (backup == null) {
            return;
        }
        xmlWriter.addAttribute(backupsetSourceElement, "type", backup.getType().toString());
        switch (backup.getType()) {
        case UPLOAD:
            xmlWriter.addAttribute(backupsetSourceElement, "file", backup.getLocalBackupsetPath());
            break;
        case REMOTE:
            xmlWriter.addAttribute(backupsetSourceElement, "agentOuterIP", backup.getRemoteAgentOuterIP());
            xmlWriter.addAttribute(backupsetSourceElement, "agentPort", backup.getRemoteAgentPort());
            xmlWriter.addAttribute(backupsetSourceElement, "file", backup.getRemoteBackupsetPath());
            break;
        case ONLINE:
            xmlWriter.addAttribute(backupsetSourceElement, "agentOuterIP", backup.getAgentOuterIP());
            xmlWriter.addAttribute(backupsetSourceElement, "agentPort", backup.getAgentPort());
            xmlWriter.addAttribute(backupsetSourceElement, "binPath", backup.getBinPath());
            xmlWriter.addAttribute(backupsetSourceElement, "dbName", backup.getSourceDb());
            xmlWriter.addAttribute(backupsetSourceElement, "backupParams", backup.getBackupParams());
            xmlWriter.addAttribute(backupsetSourceElement, "shareFolder", backup.isShareFolder());
            xmlWriter.addAttribute(backupsetSourceElement, "sharedFolder", backup.getSharedFolder());
            Object dbUrlElement=xmlWriter.addChildElement(backupsetSourceElement, "DbUrl");
            encodeDbUrl(dbUrlElement, backup.getDbUrl());
            break;
        default:
            break;
        }
    }

    /**
     * Returns null for a missing element. The user name and password are decrypted to match
     * encodeDbUrl.
     */
    protected DeployDbUrl decodeDbUrl(Element dbUrlElement) {
        if (dbUrlElement==null) {
            return null;
        }
        DeployDbUrl dbUrl=new DeployDbUrl();
        fillAttributeValue(dbUrlElement, "name", dbUrl);
        fillAttributeValue(dbUrlElement, "type", dbUrl);
        fillAttributeValue(dbUrlElement, "outerIP", dbUrl);
        fillAttributeValue(dbUrlElement, "port", dbUrl);
        dbUrl.setUserName(StringUtil.decrypt(getAttributeString(dbUrlElement, "userName")));
        dbUrl.setPassword(StringUtil.decrypt(getAttributeString(dbUrlElement,"password")));
        fillAttributeValue(dbUrlElement, "connParams", dbUrl);
        return dbUrl;
    }

    /**
     * dbUrl is dereferenced directly, so callers must pass a non-null URL, as the ONLINE branch of
     * encodeBackupsetSource does.
     */
    protected void encodeDbUrl(Object dbUrlElement, DeployDbUrl dbUrl) {
        xmlWriter.addAttribute(dbUrlElement, "name", dbUrl.getInstanceName());
        xmlWriter.addAttribute(dbUrlElement, "type", dbUrl.getDbType());
        xmlWriter.addAttribute(dbUrlElement, "outerIP", dbUrl.getOuterIp());
        xmlWriter.addAttribute(dbUrlElement, "port", dbUrl.getPort());
        xmlWriter.addAttribute(dbUrlElement, "userName", StringUtil.encrypt(dbUrl.getUserName()));
        xmlWriter.addAttribute(dbUrlElement, "password", StringUtil.encrypt(dbUrl.getPassword()));
        xmlWriter.addAttribute(dbUrlElement, "connParams", dbUrl.getConnParams());
    }

    /**
     * Checks added endpoints across all given mainframes. Instance names share one map, so they
     * must be unique across hosts. For MPP, primary endpoints are counted and fewer than 2 throws;
     * for example, one primary fails. DPC endpoints need an inner IP, and SP endpoints also need a
     * raft name. Port checks run per mainframe under the same conditions as the mainframe checks,
     * and then the subclass type hook decides the result.
     */
    protected boolean checkEpsConfig(List<DeployMainframe> mainframeList) throws Exception {
        logInfo("校验实例配置...");
        int mppPrimaryEpCnt = 0;
        Map<String, BaseDeployEp> instNameMap = new HashMap<>();
        for (DeployMainframe deployMainframe : mainframeList) {
            for (BaseDeployEp tmpEp : this.metaData.getAddEps(deployMainframe.getOuterIp())) {
                // The cast to DeployEp is reached only when the cluster is MPP.
                if (this.metaData.isMpp() && ((DeployEp)tmpEp).isPrimary()) {
                    ++mppPrimaryEpCnt;
                }
                if (this.metaData.isDpc()) {
                    if (StringUtil.isEmpty(((DeployDpcEp)tmpEp).getInnerIp())) {
                        throw new Exception(String.valueOf(tmpEp.getFullName()) + "的内网连接IP不能为空!");
                    }
                    if (tmpEp.isEpType(BaseDeployEp.EpType.SP) && StringUtil.isEmpty(((DeploySP)tmpEp).getDeployRaft().getName())) {
                        throw new Exception(String.valueOf(tmpEp.getFullName()) + "的RAFT名称不能为空!");
                    }
                }
                this.checkEpNameConfig(tmpEp, instNameMap);
            }
            if (!DeployPlugin.rollback && DeployPlugin.retryArray == null && this.needCheck && !this.checkEpPortConfig(deployMainframe)) {
                return false;
            }
        }
        if (this.metaData.isMpp() && mppPrimaryEpCnt < 2) {
            throw new Exception("MPP集群不能少于2个主库节点!");
        }
        return this.checkEpTypeConfig(mainframeList);
    }

    /**
     * An instance name must be non-empty, at most 16 characters (so a 17-character name throws), a
     * valid directory name for the host OS, and not already used by an earlier endpoint. The
     * duplicate message names both mainframes.
     */
    protected boolean checkEpNameConfig(BaseDeployEp tmpEp, Map<String, BaseDeployEp> instNameMap) throws Exception {
        DeployMainframe mf = tmpEp.getDeployMainframe();
        String instName = tmpEp.getInstName();
        if (StringUtil.isEmpty(instName)) {
            throw new Exception("实例名不能为空!");
        }
        if (instName.length() > 16) {
            throw new Exception("实例名长度不能超过16个字符!");
        }
        if (!SystemUtil.isValidDirName(instName, mf.isWin())) {
            if (mf.isWin()) {
                throw new Exception("实例名不能包含特殊字符(|<>\\?*:/\\\\)!");
            }
            throw new Exception("实例名不能包含特殊字符(/)!");
        }
        if (instNameMap.containsKey(tmpEp.getInstName())) {
            BaseDeployEp oldEp = instNameMap.get(tmpEp.getInstName());
            DeployMainframe oldMainframe = oldEp.getDeployMainframe();
            throw new Exception(String.valueOf(mf.getName()) + "与" + oldMainframe.getName() + "存在相同的实例名称" + tmpEp.getInstName() + "!");
        }
        instNameMap.put(tmpEp.getInstName(), tmpEp);
        return true;
    }

    /**
     * Collects every positive port of the mainframe's added endpoints and throws when two of them
     * coincide, naming both port names. For example, two endpoints both using 5236 conflict.
     * Non-positive ports are skipped as unset.
     */
    protected boolean checkEpPortConfig(DeployMainframe mainframe) throws Exception {
        String deployMainframeName = mainframe.getName();
        Map<Integer, String> existPortMap = new HashMap<>();
        List<? extends BaseDeployEp> epList = this.metaData.getAddEps(mainframe.getOuterIp());
        for (BaseDeployEp ep : epList) {
            for (Map.Entry<String, Integer> e : ep.getPorts().entrySet()) {
                String portName = e.getKey();
                int port = e.getValue();
                if (port <= 0) continue;
                if (existPortMap.containsKey(port)) {
                    throw new Exception(String.valueOf(deployMainframeName) + "上的" + portName + "与" + existPortMap.get(port) + "冲突!");
                }
                existPortMap.put(port, portName);
            }
        }
        // The array is built once from the map's keys, so the index the agent returns maps back to
        // the same port and then to its name.
        int[] ports = existPortMap.keySet().stream().mapToInt(p -> p).toArray();
        // 返回第一个已被占用端口的下标，没有则为负数
        int conflictPortIndex = DMAgentClient.isPortUsed(mainframe.getOuterIp(), mainframe.getRmiPort(), ports);
        if (conflictPortIndex >= 0) {
            throw new Exception(String.valueOf(deployMainframeName) + "的" + existPortMap.get(ports[conflictPortIndex]) + "已经被占用!");
        }
        return true;
    }

    /**
     * Default hook that accepts every layout; subclasses override it to add type-specific checks.
     */
    protected boolean checkEpTypeConfig(List<DeployMainframe> mainframeList) throws Exception {
        return true;
    }

    /**
     * Default redeploy check only logs and accepts. Subclasses use normal to tell a first run from
     * a rollback or retry, and needCheck to decide whether to make remote calls.
     */
    protected boolean checkRedeployEpsConfig(boolean normal, boolean needCheck) throws Exception {
        logInfo("校验实例配置...");
        return true;
    }
}

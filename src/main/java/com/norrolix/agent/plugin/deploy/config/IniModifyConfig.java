/*
 * Converts an INI parameter-modification task between its XML form and an IniModifyMetaData.
 * decodeConfig reads the root attributes and then each Eps element: a "modify" Eps yields
 * endpoints with their ini files, and a "rollback" Eps attaches prior values to those same files.
 * Files are first gathered in a LinkedHashMap keyed by endpoint position and path, and decodeEps
 * then regroups them into the endpoint list that encodeConfig walks. Online files carry a map of
 * five-slot arrays (name, new session value, new file value, rollback session value, rollback file
 * value), while offline files carry whole text. Encoding writes the modify Eps before the rollback
 * Eps because rollback matching reads the map the modify pass stored.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEp;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEpIni;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class IniModifyConfig extends BaseDeployConfig<IniModifyMetaData> {

    protected IniModifyConfig(IniModifyMetaData metaData) {
        super(metaData);
    }

    @Override
    protected void decodeConfig(Element root) throws Exception {
        // A null root decodes nothing and leaves metaData as it was.
        if (root == null)
            return;
        /**
         * deployId="333" clusterId="3333" 属性赋值
         */
        fillAttributeValue(root, "deployId", metaData);
        fillAttributeValue(root, "clusterId", metaData);
        fillAttributeValue(root, "executeId", metaData);

        decodeEps(root);
    }

    /**
     * 解析需要批量修改参数的实例和配置文件信息
     */
    private void decodeEps(Element root) throws Exception {
        logInfo("解析待修改集群中的实例信息与配置文件信息...");
        // Only a document with no Eps at all fails here; an Eps whose type is neither modify nor
        // rollback is skipped by the loop below.
        if (MiscUtil.isEmpty(root.elements("Eps"))) {
            throw new Exception("no Eps!");
        }
        // Eps elements are handled in document order, and decodeRollbackInfo reads the map that
        // decodeEp stored, so a rollback Eps can only find files from a modify Eps that came
        // before it.
        for (Element epsElement : (List<Element>) root.elements("Eps")) {
            if (StringUtil.equals(getAttributeString(epsElement, "type"), "modify")) {
                decodeEp(epsElement);
            } else if (StringUtil.equals(getAttributeString(epsElement, "type"), "rollback")) {
                decodeRollbackInfo(epsElement);
            }
        }
        // Regroups the files under their endpoints. Each endpoint enters the list once, in
        // document order.
        List<IniModifyEp> epList = new ArrayList<>();
        // The map's insertion order fixes both the endpoint order and the order of files inside
        // each endpoint, and encodeEpIni and encodeRollbackInfo later follow that order.
        for (IniModifyEpIni ini : ((IniModifyMetaData) metaData).getModifyIniMap().values()) {
            IniModifyEp ep = ini.getEp();
            if (!epList.contains(ep))
                epList.add(ep);
            ep.getIniList().add(ini);
        }
        ((IniModifyMetaData) metaData).setIniModifyEpList(epList);
    }

    private void decodeEp(Element epsElement) {
        // Keyed by the Ep's place in this Eps and the ini path: a path repeated under one Ep merges
        // into its first file object, while another Ep's file at the same path is its own.
        Map<String, IniModifyEpIni> modifyIniMap = new LinkedHashMap<>();
        // Counts from 1 for each Ep, so the first Ep's files get keys like "1:/etc/a.ini" and the
        // second Ep's get "2:/etc/a.ini".
        int epIndex = 0;
        for (Element epElement : (List<Element>) epsElement.elements("Ep")) {
            IniModifyEp ep = new IniModifyEp();
            epIndex++;
            fillAttributeValue(epElement, "name", ep);
            fillAttributeValue(epElement, "displayName", ep, true);
            fillAttributeValue(epElement, "id", ep, true);
            fillAttributeValue(epElement, "type", ep, true);
            fillAttributeValue(epElement, "agentOuterIP", ep, true);
            fillAttributeValue(epElement, "agentPort", ep, true);
            fillAttributeValue(epElement, "outerIP", ep, true);
            fillAttributeValue(epElement, "port", ep, true);
            fillAttributeValue(epElement, "userName", ep, true);
            fillAttributeValue(epElement, "password", ep, true);
            fillAttributeValue(epElement, "connParams", ep);
            // ini
            for (Element iniElement : (List<Element>) epElement.elements("Ini")) {
                String path = getAttributeString(iniElement, "path");
                String key = epIndex + ":" + path;
                IniModifyEpIni ini;
                // A repeated path reuses the earlier object, so its type and path come from the
                // first Ini element and later ones only add modify data. If one element is online
                // and another offline, the object ends with both flags set and is written once per
                // kind.
                if (modifyIniMap.containsKey(key)) {
                    ini = modifyIniMap.get(key);
                } else {
                    ini = new IniModifyEpIni();
                    ini.setEp(ep);
                    fillAttributeValue(iniElement, "type", ini, true);
                    fillAttributeValue(iniElement, "path", ini, true);
                }
                String modifyType = getAttributeString(iniElement, "modifyType");
                if (CStringUtil.equals(modifyType, "online")) {
                    Map<String, String[]> kvsMap = new HashMap<>();
                    // Entries are space-separated NAME=VALUE tokens with an optional scope suffix;
                    // for example "port=5236(0)" gives name PORT, value 5236 and scope 0.
                    String[] ss = getElementTrimText(iniElement).split(" ");
                    for (String keyValueScope: ss) {
                        String scope = "1";
                        // Limit 2 keeps any further '=' inside the value, and a token with no '='
                        // yields one element, which the length check below skips.
                        String[] iniItem = keyValueScope.split("=", 2);
                        if (!CStringUtil.isNotEmpty(iniItem[0].trim())) {
                            continue;
                        }
                        if (iniItem.length != 2) {
                            continue;
                        }
                        String value = (iniItem[1] == null ? "" : iniItem[1].trim());
                        if (value.indexOf('(') != -1 && value.endsWith(")")) { // trailing "(n)" gives the scope, e.g. VALUE(0)
                            scope = value.substring(value.lastIndexOf('(') + 1, value.lastIndexOf(')')).trim();
                            value = value.substring(0, value.lastIndexOf('('));
                        }
                        String paramName = iniItem[0].trim().toUpperCase();
                        String sessValue = null;
                        String fileValue = null;
                        // The scope decides which slots get the value: 1 fills both session and
                        // file, 0 fills only session, and 2 fills only file. Any other scope
                        // leaves both null, so the parameter is stored with no new value.
                        if (CStringUtil.equals(scope, "1")) { // BOTH
                            sessValue = value;
                            fileValue = value;
                        } else if (CStringUtil.equals(scope, "0")) { //SYSTEM动态参数
                            sessValue = value;
                        } else if (CStringUtil.equals(scope, "2")) { //INITFILE文件参数
                            fileValue = value;
                        }
                        // A repeated name fills one more slot of the existing array: the session
                        // slot when this token has a session value, otherwise the file slot. This
                        // is how the paired lines NAME=v(0) and NAME=v(2) written by encodeEpIni
                        // rebuild one array with both slots set.
                        if (kvsMap.containsKey(paramName)) {
                            String[] param = kvsMap.get(paramName);
                            if (sessValue != null) {
                                param[1] = sessValue;
                            } else if (fileValue != null) {
                                param[2] = fileValue;
                            }
                        } else {
                            // Slots 3 and 4 stay null until a rollback entry for this name is
                            // decoded.
                            kvsMap.put(paramName, new String[]{paramName, sessValue, fileValue, null, null});
                        }
                    }
                    ini.setOnline(true);
                    // Each online Ini element builds its own HashMap, so parameters are encoded in
                    // that map's iteration order, not in the order of the text.
                    ini.setParamMap(kvsMap);
                } else {
                    ini.setOffline(true);
                    // An offline file keeps the element's raw text as its complete new content.
                    ini.setContent(getElementRawText(iniElement));
                }
                // Putting again under an existing key keeps the LinkedHashMap's first insertion
                // position.
                modifyIniMap.put(key, ini);
            }
        }
        ((IniModifyMetaData) metaData).setModifyIniMap(modifyIniMap);
    }

    private void decodeRollbackInfo(Element epsElement) {
        // Holds keys already given a rollback, each suffixed with the modify type, so one file
        // object can take one online and one offline rollback.
        Set<String> matched = new HashSet<>();
        for (Element iniElement : (List<Element>) epsElement.elements("Ini")) {
            // The key order of this LinkedHashMap decides which file the n-th rollback of a path
            // reaches.
            Map<String, IniModifyEpIni> modifyIniMap = ((IniModifyMetaData) metaData).getModifyIniMap();
            String path = getAttributeString(iniElement, "path");
            String modifyType = getAttributeString(iniElement, "modifyType");
            // In the lookup that follows, matched.add runs only after the path and the kind match,
            // and it returns false for a key taken earlier, so that key is passed over in favour
            // of the next one.
            boolean online = CStringUtil.equals(modifyType, "online");
            // Rollback files name no endpoint: the n-th rollback of a path and modify type goes to
            // the n-th file of that path modified that way, the order encodeRollbackInfo writes.
            String key = MiscUtil.findFirstObj(modifyIniMap.keySet(), k -> StringUtil.equals(modifyIniMap.get(k).getPath(), path)
                    && (online ? modifyIniMap.get(k).isOnline() : modifyIniMap.get(k).isOffline()) && matched.add(k + " " + modifyType));
            // Rollback for a path with no such modify entry is dropped.
            if (key == null) {
                continue;
            }
            IniModifyEpIni ini = modifyIniMap.get(key);
            if (online) {
                // Parsed with the same token and scope rules as the online modify text, and names
                // are upper-cased the same way so they find the modify entry.
                String[] ss = getElementTrimText(iniElement).split(" ");
                for (String keyValueScope: ss) {
                    String scope = "1";
                    String[] iniItem = keyValueScope.split("=", 2);
                    if (!CStringUtil.isNotEmpty(iniItem[0].trim())) {
                        continue;
                    }
                    if (iniItem.length != 2) {
                        continue;
                    }
                    String value = (iniItem[1] == null ? "" : iniItem[1].trim());
                    if (value.indexOf('(') != -1 && value.endsWith(")")) { // trailing "(n)" gives the scope, e.g. VALUE(0)
                        scope = value.substring(value.lastIndexOf('(') + 1, value.lastIndexOf(')')).trim();
                        value = value.substring(0, value.lastIndexOf('('));
                    }
                    String paramName = iniItem[0].trim().toUpperCase();
                    String sessValue = null;
                    String fileValue = null;
                    if (CStringUtil.equals(scope, "1")) { // BOTH
                        sessValue = value;
                        fileValue = value;
                    } else if (CStringUtil.equals(scope, "0")) { //SYSTEM动态参数
                        sessValue = value;
                    } else if (CStringUtil.equals(scope, "2")) { //INITFILE文件参数
                        fileValue = value;
                    }
                    // Each rollback name must already be a parameter of that file's modify entry.
                    // Each rollback slot that the scope gives a value is set: both for scope 1.
                    String[] param = (String[]) ini.getParamMap().get(paramName);
                    if (sessValue != null) {
                        // Slot 3 is the value encodeRollbackInfo writes back with the (0) suffix.
                        param[3] = sessValue;
                    }
                    if (fileValue != null) {
                        // Slot 4 is the value encodeRollbackInfo writes back with the (2) suffix.
                        param[4] = fileValue;
                    }
                }
            } else {
                // An offline rollback keeps the raw element text as the prior file content.
                ini.setOldContent(getElementRawText(iniElement));
            }
        }
    }

    @Override
    protected void encodeConfig(Object rootElement) {
        encodeRoot(rootElement);

        Object epsElement = xmlWriter.addChildElement(rootElement ,"Eps");
        xmlWriter.addAttribute(epsElement, "type", "modify");
        encodeEp(epsElement, ((IniModifyMetaData)metaData).getIniModifyEpList());

        Object rollbackEpsElement = xmlWriter.addChildElement(rootElement ,"Eps");
        xmlWriter.addAttribute(rollbackEpsElement, "type", "rollback");
        encodeRollbackInfo(rollbackEpsElement, ((IniModifyMetaData)metaData).getIniModifyEpList());
    }

    /**
     * Only deployType and clusterId are written to the root; the deployId and executeId that
     * decodeConfig reads are not.
     */
    private void encodeRoot(Object rootElement) {
        xmlWriter.addAttribute(rootElement, "deployType", "inimodify");
        xmlWriter.addAttribute(rootElement, "clusterId", metaData.getClusterId());
    }

    private void encodeEp(Object epsElement, List<IniModifyEp> epList) {
        epList.forEach(ep -> {
            Object epElement = xmlWriter.addChildElement(epsElement ,"Ep");
            xmlWriter.addAttribute(epElement, "name", ep.getInstName());
            xmlWriter.addAttribute(epElement, "displayName", ep.getDisplayName());
            xmlWriter.addAttribute(epElement, "id", ep.getDbId());
            xmlWriter.addAttribute(epElement, "type", ep.getType());
            xmlWriter.addAttribute(epElement, "agentOuterIP", ep.getAgentOuterIP());
            xmlWriter.addAttribute(epElement, "agentPort", ep.getAgentPort());
            // Connection attributes, including the password taken from getCryptFieldPassword, are
            // written only where isDb is true, while decodeEp reads them whenever they are
            // present.
            if(ep.isDb()) {
                xmlWriter.addAttribute(epElement, "outerIP", ep.getOuterIp());
                xmlWriter.addAttribute(epElement, "port", ep.getPort());
                xmlWriter.addAttribute(epElement, "userName", ep.getUserName());
                xmlWriter.addAttribute(epElement, "password", ep.getCryptFieldPassword());
                xmlWriter.addAttribute(epElement, "connParams", ep.getConnParams());
            }
            encodeEpIni(epElement, ep);
        });
    }

    private void encodeEpIni(Object epElement, IniModifyEp ep) {
        ep.getIniList().forEach(ini -> {
            if (ini.isOnline()) {
                Object iniElement = xmlWriter.addChildElement(epElement ,"Ini");
                xmlWriter.addAttribute(iniElement, "type", ini.getType());
                xmlWriter.addAttribute(iniElement, "path", ini.getPath());
                xmlWriter.addAttribute(iniElement, "modifyType", "online");
                StringBuilder sb = new StringBuilder();
                // Each array gives up to two lines. For example {"PORT","5236","5236",null,null}
                // becomes "PORT=5236(0)\nPORT=5236(2)\n", so scope 1 is never written and a
                // parameter with neither new value writes nothing.
                for (String[] kvs : ini.getParamMap().values()) {
                    if (kvs[1] != null) {
                        sb.append(kvs[0]).append("=").append(kvs[1]).append("(0)").append("\n");
                    }
                    if (kvs[2] != null) {
                        sb.append(kvs[0]).append("=").append(kvs[2]).append("(2)").append("\n");
                    }
                }
                xmlWriter.setElementValue(iniElement, sb.toString());
            }
            // This is a separate check, not an else: a file merged from online and offline
            // elements writes two Ini elements with the same path.
            if (ini.isOffline()) {
                Object iniElement = xmlWriter.addChildElement(epElement ,"Ini");
                xmlWriter.addAttribute(iniElement, "type", ini.getType());
                xmlWriter.addAttribute(iniElement, "path", ini.getPath());
                xmlWriter.addAttribute(iniElement, "modifyType", "offline");
                xmlWriter.setElementValue(iniElement, ini.getContent());
            }
        });
    }

    /**
     * Rollback Ini elements sit directly under Eps, with no type and no endpoint. They are matched
     * back by path and order.
     */
    private void encodeRollbackInfo(Object epsElement, List<IniModifyEp> iniList) {
        // Uses the same endpoint and file order as encodeEp, which the n-th-match lookup in
        // decodeRollbackInfo depends on.
        iniList.forEach(ep -> {
            ep.getIniList().forEach(ini -> {
                if (ini.isOnline()) {
                    Object iniElement = xmlWriter.addChildElement(epsElement ,"Ini");
                    xmlWriter.addAttribute(iniElement, "path", ini.getPath());
                    xmlWriter.addAttribute(iniElement, "modifyType", "online");
                    StringBuilder sb = new StringBuilder();
                    for (String[] kvs : ini.getParamMap().values()) {
                        // A rollback line is written for each scope that has a new value and a stored
                        // rollback value, carrying the stored rollback value for that scope.
                        if (kvs[1] != null && kvs[3] != null) {
                            sb.append(kvs[0]).append("=").append(kvs[3]).append("(0)").append("\n");
                        }
                        if (kvs[2] != null && kvs[4] != null) {
                            sb.append(kvs[0]).append("=").append(kvs[4]).append("(2)").append("\n");
                        }
                    }
                    // An online file whose parameters have no rollback values still gets an Ini
                    // element, with empty text.
                    xmlWriter.setElementValue(iniElement, sb.toString());
                }
                if (ini.isOffline()) {
                    Object iniElement = xmlWriter.addChildElement(epsElement ,"Ini");
                    xmlWriter.addAttribute(iniElement, "path", ini.getPath());
                    xmlWriter.addAttribute(iniElement, "modifyType", "offline");
                    // An offline file gets a rollback element whether or not old content was
                    // decoded for it.
                    xmlWriter.setElementValue(iniElement, ini.getOldContent());
                }
            });
        });
    }
}

/*
 * Models one bracketed section inside an ini file. init reads the '[name]' header and key=value
 * lines and sends each pair through an overridable per-key init, whose default keeps it as a
 * custom parameter. The output methods rebuild the section as rows, a display string or a
 * newline-separated string for XML, always placing subclass parameters before custom ones.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseIniNode extends BaseModel{
	
	private static final long serialVersionUID = -7618019641246720249L;
	
	/**
	 * Section name without brackets, set either by init from a '[name]' line or through the
	 * XmlSet-annotated setter.
	 */
	private String nodeName;

	private HashMap<String,String> modifyIniValueMap = new HashMap<>();;
	
	//解析"[节点名]"行及key=value行
	public final void init(String[] keyValues){
		if(keyValues == null || keyValues.length == 0){
			return;
		}
		for(String keyValue : keyValues){
			// Only the first '=' splits, so values may contain '='. A line without '=' counts only
			// if it is bracketed, so '[n1]' sets the name 'n1'; any other such line is dropped,
			// and a later header overrides an earlier one.
			String[] kv = keyValue.trim().split("=",2);
			if(kv.length==1){
				kv[0] = CStringUtil.trim(kv[0]);
				if(CStringUtil.startWithIgnoreCase(kv[0], "[") && CStringUtil.endWithIgnoreCase(kv[0], "]")){
					setNodeName(kv[0].substring(1, kv[0].length()-1));
				}
				continue;
			}
			// Single-element splits were handled above, so only an empty value is left to reject
			// here.
			if(kv.length < 2 || CStringUtil.isEmpty(kv[1])){
				continue;
			}
			init(kv[0].trim(), kv[1].trim());
		}
	}
	
	//子类重写
	protected void init(String key, String value){
		modifyIniValueMap.put(key, value);
	}
	
	/**
	 * 拼装ini参数的key、value
	 * @return List<String[]>
	 */
	public final List<String[]> getKeyValues(){
		// The '[name]' header row is added only when a name is set, so an unnamed node yields just
		// its parameter rows.
		List<String[]> paramList = new ArrayList<>();
		if (CStringUtil.isNotEmpty(getNodeName())) {
			paramList.add(new String[] { "[" + getNodeName() + "]" });
		}
		paramList.addAll(getKeyParamList());
		//拼自定义参数
		if(CMiscUtil.isNotEmpty(modifyIniValueMap)){
			paramList.add(new String[]{"# 自定义参数配置"});
			for(Map.Entry<String,String> entry : modifyIniValueMap.entrySet()){
				paramList.add(new String[]{entry.getKey(),entry.getValue()});
			}
		}
		
		return paramList;
	}
	
	/**
	 * 拼接ini参数展示串
	 */
	public final String getDisplayIniParamConfig(String sep){
		// Unlike getIniParamForXML, this writes every key parameter, including those with empty
		// values; the trailing sep is cut only when no custom block follows.
		StringBuilder sb = new StringBuilder();
		for(String[] param : getKeyParamList()){
			sb.append(param[0]).append('=').append(param[1]).append(sep);
		}
		if(CMiscUtil.isNotEmpty(modifyIniValueMap)) {
			sb.append("自定义参数=(").append(CStringUtil.convertMapToStr(modifyIniValueMap, ";")).append(")");
		} else if (sb.length() > sep.length()) {
			sb.delete(sb.length() - sep.length(), sb.length());
		}

		return sb.toString();
	}
	
	/**
	 * 拼接用于xml保存的ini参数值，每行一个
	 */
	public final String getIniParamForXML(){
		StringBuilder sb = new StringBuilder();
		String sep = "\n";
		for (String[] param : getKeyParamList()) {
			if (CStringUtil.isNotEmpty(param[1])) {
				sb.append(param[0]).append('=').append(param[1]).append(sep);
			}
		}
		if (CMiscUtil.isNotEmpty(modifyIniValueMap)) {
			sb.append(CStringUtil.convertMapToStr(modifyIniValueMap, sep));
		} else if (sb.length() > sep.length()) {
			sb.delete(sb.length() - sep.length(), sb.length());
		}
		return sb.toString();
	}
	
	protected abstract List<String[]> getKeyParamList();
	
    public String getNodeName() {
		return nodeName;
	}

    @XmlSet("name")
    public final void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public final HashMap<String, String> getModifyIniValueMap() {
		return modifyIniValueMap;
	}

	public final void setModifyIniValueMap(HashMap<String, String> modifyIniValueMap) {
		this.modifyIniValueMap = modifyIniValueMap;
	}
}

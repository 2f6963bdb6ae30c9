/*
 * Models one ini file as typed fields plus a map of custom parameters, parsing key=value lines
 * through an overridable per-key init and rebuilding them as rows, a display string or a
 * newline-separated string for XML. Subclass init consumes the keys it knows and passes the rest
 * up here. Rows are String arrays: two elements hold a key and its value, while one element holds
 * a comment or section line such as the custom-parameter header.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseIni extends BaseModel{
	
	private static final long serialVersionUID = -8516560676006542915L;
    
    protected INI.IniType iniType;
	/**
	 * Custom parameters: created lazily by the first unmatched key, so it stays null until then;
	 * being a HashMap, its rows come out in no fixed order.
	 */
	protected Map<String, String> modifyIniValueMap;
	private String rawContent;
	
    public BaseIni(INI.IniType iniType) {
    	this.iniType = iniType;
	}
    
    public final Map<String, String> getModifyIniValueMap() {
		// Never returns null; before any custom key arrives it returns the immutable empty map, so
		// callers must not add to the result.
		return modifyIniValueMap!=null?modifyIniValueMap:Collections.emptyMap();
	}
	
	public final void setModifyIniValueMap(Map<String, String> modifyIniValueMap) {
		this.modifyIniValueMap = modifyIniValueMap;
	}

	/**
	 * A line equal to templateName after trimming is replaced by every templateMap entry. Other
	 * lines split at the first '=', so 'a=b=c' gives key 'a' and value 'b=c', and lines without
	 * '=' or with an empty value are skipped. Elements of values must not be null, since each one
	 * is trimmed.
	 */
	public final void init(String[] values, String templateName, Map<String, String> templateMap){
		if(values == null || values.length == 0){
			return;
		}
		if(templateMap == null){
			templateMap = Collections.emptyMap();
		}
		for(String kvStr : values){
			if(kvStr.trim().equals(templateName)){
				templateMap.forEach((key, value) -> init(key,value));
			}else{
				String[] kv = kvStr.trim().split("=",2);
				if(kv.length < 2 || CStringUtil.isEmpty(kv[1])){
					continue;
				}
				init(kv[0].trim(), kv[1].trim());
			}
		}
	}
	
	//子类重写
	protected void init(String key, String value){
		if(modifyIniValueMap == null){
			modifyIniValueMap = new HashMap<>();
		}
		modifyIniValueMap.put(key, value);
	}
	
	/**
	 * 拼装ini参数的key、value
	 * @param containCustom 是否包含自定义的ini参数
	 */
	public final List<String[]> getKeyValues(BaseDeployEp ep, boolean containCustom){
		// Rows come out as key parameters first, then, when containCustom is set and custom
		// entries exist, a one-element header row followed by those entries, and finally the
		// subclass's section rows.
		List<String[]> iniValues = new ArrayList<>();
		//拼初始化参数
		CMiscUtil.addAll(iniValues, getKeyParamList(ep));
		//拼自定义参数
		if(containCustom && CMiscUtil.isNotEmpty(modifyIniValueMap)){
			iniValues.add(new String[]{"# 自定义"+getIniName()+"参数配置"});
			for(Map.Entry<String,String> entry : modifyIniValueMap.entrySet()){
				iniValues.add(new String[]{entry.getKey(),entry.getValue()});
			}
		}
		//拼集群节点参数
		CMiscUtil.addAll(iniValues, getNodeParamList(ep));
		return iniValues;
	}
	
	/**
	 * 拼接ini参数展示串
	 */
	public final String getDisplayIniParamConfig(BaseDeployEp ep, String sep){
		// Parameters with empty values are skipped. The trailing sep is cut only when no custom
		// block follows, so with sep ', ' the params a=1 and b=2 give 'a=1, b=2', while with
		// custom entries the block is appended after 'a=1, b=2, '.
		StringBuilder sb = new StringBuilder();
		for (String[] param : getKeyParamList(ep)) {
			if (CStringUtil.isNotEmpty(param[1])) {
				sb.append(param[0]).append('=').append(param[1]).append(sep);
			}
		}
		if (CMiscUtil.isNotEmpty(modifyIniValueMap)) {
			sb.append("自定义参数=(").append(CStringUtil.convertMapToStr(modifyIniValueMap, ";")).append(")");
		} else if (sb.length() > sep.length()) {
			sb.delete(sb.length() - sep.length(), sb.length());
		}

		return sb.toString();
	}
	
	/**
	 * 拼接用于xml保存的ini参数值，每行一个
	 */
	public final String getIniParamForXML(BaseDeployEp ep){
		StringBuilder sb = new StringBuilder();
		String sep = "\n";
		for (String[] param : getKeyParamList(ep)) {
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
	
	protected abstract List<String[]> getKeyParamList(BaseDeployEp ep);
	
	protected abstract List<String[]> getNodeParamList(BaseDeployEp ep);
    
	public final String getIniName(){
		return iniType.getIniName();
	}

	public String getRawContent() {
		// Returns an empty string when no raw content has been set.
		return rawContent != null ? rawContent : "";
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
}

/*
 * Checks the name of a unique CREATE INDEX statement against a regular expression, uk_\w+ by
 * default. doVerify keeps only CREATE INDEX statements whose unique flag is 1. It then tests the
 * index name against every pattern in the RuleContext's parameters. getParameterList builds the
 * one default pattern once and caches it in the inherited parameterList field.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.npar.npar_create_index_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

public class IndexUniqueFormatRule extends BaseRule {

	private static final long serialVersionUID = 9124726878983931751L;
	
	public static final String P_UK_FORMAT = "unique_key_name_format";
	public static final String V_UK_FORMAT = "uk_\\w+";
	public static final String D_UK_FORMAT = "the format of unique key name, default value is uk_\\w+";
	
	@Override
	public String getId() {
		return IndexUniqueFormatRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "限制唯一索引名的格式";
	}
	
	@Override
	public String getLabel() {
		return "DDL-索引";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的定义规范,限制唯一索引名的格式,具体规范可以自定义设置,默认：uk_\\w+.";
	}
	
	@Override
	public List<RuleParameter> getParameterList() {
		if (parameterList != null) return parameterList;
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		
		RuleParameter p = new RuleParameter();
		p.setKey(P_UK_FORMAT);
		p.setValue(V_UK_FORMAT);
		p.setDesc(D_UK_FORMAT);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if(nparRoot == null) return;
		
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single2 = (npar_stmt_t)nparRoot.single;
			int stmt_type = single2.stmt_type;
			// only CREATE INDEX statements are checked
			if(stmt_type != 142){
				return ;
			}
			npar_create_index_stmt_t create_index_stmt = single2.info.create_index_stmt;
			// only unique indexes are checked
			if(create_index_stmt.unique_flag != 1){
				// IndexNameFormatRule takes indexes with flag 0. As a result, a flag value other
				// than 0 or 1 is checked by neither rule.
				return;
			}
			String indexName = create_index_stmt.index_name;
			for (RuleParameter para : ruleContext.getParameterList()) {
				// The whole name must match. With uk_\w+, "uk_email" passes and "idx_email" fails.
				// "uk_" also fails, because \w+ needs at least one character after the prefix. An
				// invalid pattern throws PatternSyntaxException.
				if(!indexName.matches(para.getValue())){
					ruleContext.setSuggestion(new StringBuilder("表[").append(create_index_stmt.full_table_name.toString()).append("]的唯一索引[").append(indexName).append("]名必须匹配正则表达式[").append(para.getValue()).append("].").toString());
				}
			}
			break;
		default:
			break;
		}
	}
}

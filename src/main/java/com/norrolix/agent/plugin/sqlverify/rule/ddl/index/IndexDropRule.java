/*
 * Flags any DROP statement that removes an index, matching on the parsed drop statement's text and
 * reporting the dropped object's full name in the suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

public class IndexDropRule extends BaseRule {

	private static final long serialVersionUID = 8681368152412601224L;

	@Override
	public String getId() {
		return IndexDropRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "修改表删除索引";
	}

	@Override
	public String getLabel() {
		return "DDL-索引";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的使用规范,禁止删除索引.";
	}
	
	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if(nparRoot == null) return;
		
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single2 = (npar_stmt_t)nparRoot.single;
			int stmt_type = single2.stmt_type;
			// only DROP statements are checked
			if(stmt_type != 143){
				return ;
			}
			npar_drop_stmt_t drop_stmt = single2.info.drop_stmt;
			// Upper-casing first makes the match case-insensitive: "drop index idx_a" becomes
			// "DROP INDEX IDX_A" and matches. A DROP whose text lacks that phrase produces no
			// suggestion.
			if(drop_stmt.toString().toUpperCase().contains("DROP INDEX")){
				ruleContext.setSuggestion(new StringBuilder("禁止删除索引[").append(drop_stmt.full_obj_name.toString()).append("].").toString());
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Flags an ALTER TABLE statement whose action drops the primary key, reporting the altered table's
 * full name. The rule declares no parameters of its own.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

public class IndexPrimaryDropRule extends BaseRule {
	
	private static final long serialVersionUID = 7652674342076901562L;

	@Override
	public String getId() {
		return IndexPrimaryDropRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "修改表删除主键";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的使用规范,禁止删除主键.";
	}

	@Override
	public String getLabel() {
		return "DDL-索引";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if(nparRoot == null) return;
		
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single2 = (npar_stmt_t)nparRoot.single;
			int stmt_type = single2.stmt_type;
			// only ALTER TABLE statements are checked
			if(stmt_type != 109){
				return ;
			}
			npar_alter_table_stmt_t alter_table_stmt = single2.info.alter_table_stmt;
			// action tag 63 drops the primary key
			if(alter_table_stmt.alter_table_action.tag == 63){
				ruleContext.setSuggestion(new StringBuilder("修改表[").append(alter_table_stmt.full_table_name.toString()).append("]时不能删除主键").toString());
			}
			break;
		default:
			break;
		}
	}
}

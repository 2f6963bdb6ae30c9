/*
 * Reports a CREATE INDEX statement whose index name is empty, naming the table in the message
 * because no index name is available. The class is marked deprecated.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.Iterator;

import plsql.SQLInfo;

@Deprecated
public class IndexNameRule extends BaseRule {
	
	private static final long serialVersionUID = -5926347252991572110L;

	@Override
	public String getId() {
		return IndexNameRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "索引需要设置名字";
	}
	
	@Override
	public String getLabel() {
		return "DDL-索引";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的定义规范,定义索引时必须设置索引名.";
	}
	
	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if(nparRoot == null) return;
		String tableName = null;
		
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single2 = (npar_stmt_t)nparRoot.single;
			int stmt_type = single2.stmt_type;
			// only CREATE INDEX statements are checked
			if(stmt_type != 142){
				return ;
			}
			// tableName keeps the text of the last node in the table-name list. If the list is
			// empty it stays null, and StringBuilder then writes "null" into the message.
			Iterator<dm_lst_node_t> iterator = single2.info.create_index_stmt.full_table_name.iterator();
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				tableName = next.toString();
			}
			
			if(StringUtil.isEmpty(single2.info.create_index_stmt.index_name.toString())){
				ruleContext.setSuggestion(new StringBuilder("表[").append(tableName).append("]的索引需要设置名字.").toString());
			}
			break;
		default:
			break;
		}
	}
}

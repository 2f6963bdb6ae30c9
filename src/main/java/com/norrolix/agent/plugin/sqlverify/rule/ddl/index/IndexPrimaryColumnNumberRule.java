/*
 * Flags a CREATE TABLE statement whose primary key lists more columns than a configured maximum, 3
 * by default. doVerify walks the table's element list and keeps only table-level constraint nodes.
 * It picks the primary key among them and compares its column count with each parameter value in
 * the RuleContext. getParameterList builds the one default parameter once and caches it in the
 * inherited parameterList field.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_tab_cons_def_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

public class IndexPrimaryColumnNumberRule extends BaseRule {

	private static final long serialVersionUID = -6287144353346644339L;
	
	public static final String P_MAX_NUM = "index_pk_max_column_number";
	public static final String V_MAX_NUM = "3";
	public static final String D_MAX_NUM = "the max column number of primary key, default value is 3";

	@Override
	public String getId() {
		return IndexPrimaryColumnNumberRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "限制主键包含列的个数";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的定义规范,不建议定义主键时包含过多列,每一列都会增加存储开销,也会影响插入/更新/删除的效率,具体规范可以自定义设置,默认：3.";
	}
	
	@Override
	public String getLabel() {
		return "DDL-索引";
	}
	
	@Override
	public List<RuleParameter> getParameterList() {
		if (parameterList != null) return parameterList;
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUM);
		p.setValue(V_MAX_NUM);
		p.setDesc(D_MAX_NUM);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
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
			// only CREATE TABLE statements are checked
			if(stmt_type != 115){
				return ;
			}
			tableName = single2.info.create_table_stmt.full_table_name.toString();
			dm_lst_t table_element_list = single2.info.create_table_stmt.table_element_list;
			if(table_element_list == null|| table_element_list.size() == 0){
				return;
			}
			
			Iterator<dm_lst_node_t> iterator = table_element_list.iterator();
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				// Nodes carrying data but no flag are skipped here. Any other node without an
				// npar_tab_cons_def_t flag, including one whose data and flag are both null, is
				// skipped by the instanceof test on the next line.
				if(next.data !=null && next.flag == null){
					continue;
				} 
				if(!(next.flag instanceof npar_tab_cons_def_t)) continue;
				npar_tab_cons_def_t flag = (npar_tab_cons_def_t)next.flag;
				// constraint type 1 is the primary key
				if(flag.cons_act.type != 1 || flag.cons_act.col_lst.size() <= 0){
					continue;
				}
				
				for (RuleParameter para: ruleContext.getParameterList()) {
					// For PRIMARY KEY (a, b, c, d) with the default "3", 4 > 3 gives a suggestion.
					// A non-numeric value throws NumberFormatException. A table with more than one
					// primary key constraint node is checked once for each node.
					if(flag.cons_act.col_lst.size() > Integer.valueOf(para.getValue())){
						ruleContext.setSuggestion(new StringBuilder("表[").append(tableName).append("]的主键包含列的个数不能超过[").append(para.getValue()).append("].").toString());
					}
				}
			}
			break;
		default:
			break;
		}
	}
}

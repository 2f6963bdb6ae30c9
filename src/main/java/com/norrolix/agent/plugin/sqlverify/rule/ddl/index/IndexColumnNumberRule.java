/*
 * Flags a CREATE INDEX statement whose column list is longer than a configured maximum. The
 * platform calls doVerify with a parsed statement. The rule reads the table name, index name and
 * column count from the parse tree and compares the count with each parameter value held by the
 * RuleContext. getParameterList supplies the single default parameter, a maximum of 5, which it
 * builds once and caches in the inherited parameterList field.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.index;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

public class IndexColumnNumberRule extends BaseRule {
	
	private static final long serialVersionUID = -8514197982464446652L;
	
	public static final String P_MAX_NUM = "index_max_column_number";
	public static final String V_MAX_NUM = "5";
	public static final String D_MAX_NUM = "the max column number of index, default value is 5";
	
	@Override
	public String getId() {
		return IndexColumnNumberRule.class.getCanonicalName();
	}
	
	@Override
	public String getName() {
		return "单个索引包含列的个数";
	}
	
	@Override
	public String getLabel() {
		return "DDL-索引";
	}
	
	@Override
	public String getDesc() {
		return "该规则定义索引的定义规范,不建议定义索引包含过多的列,每一列都会增加存储开销,也会影响插入/更新/删除的效率,具体规范可以自定义设置,默认：5.";
	}
	
	@Override
	public List<RuleParameter> getParameterList() {
		// Later calls return the cached list, so every caller after the first shares the same list
		// object. The local variable below shadows the inherited field until it is stored into it.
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
			// only CREATE INDEX statements are checked
			if(stmt_type != 142){
				return ;
			}
			// When the name list has several nodes, tableName ends up as the text of the last one.
			Iterator<dm_lst_node_t> iterator = single2.info.create_index_stmt.full_table_name.iterator();
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				tableName = next.toString();
			}
			dm_lst_t index_column_list = single2.info.create_index_stmt.index_column_list;
			if(index_column_list == null|| index_column_list.count == 0){
				return;
			}
			// Each parameter's value is parsed as an integer, so a non-numeric value throws
			// NumberFormatException. With the default "5", an index on 6 columns gets a suggestion
			// because 6 > 5, and an index on exactly 5 columns does not.
			for (RuleParameter para : ruleContext.getParameterList()) {
				if(index_column_list.count > Integer.valueOf(para.getValue())){
					ruleContext.setSuggestion(new StringBuilder("表[").append(tableName).append("]的索引[").append(single2.info.create_index_stmt.index_name.toString()).append("]包含列的个数不能超过[").append(para.getValue()).append("].").toString());
				}
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Reports the columns of a statement of type 115 whose data type matches one of a configured set
 * of type names. getParameterList builds one parameter, column_data_type, and caches it in the
 * inherited parameterList field. doVerify walks each column that has a datatype. For every
 * parameter from RuleContext, it splits the value into names and compares each with the datatype's
 * string form. Each match calls setSuggestion once.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * 限制列不能使用部分数据类型
 */
public class ColumnTypeForbiddenRule extends BaseRule {

	private static final long serialVersionUID = 976186135222914939L;
	public static final String P_DATA_TYPE = "column_data_type";
	public static final String V_DATA_TYPE = "";
	public static final String D_DATA_TYPE = "the forbidden data type of column, default value not specified.";

	@Override
	public String getId() {
		return ColumnTypeForbiddenRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制列不能使用部分数据类型";
	}

	@Override
	public String getLabel() {
		return "DDL-字段";
	}

	@Override
	public String getDesc() {
		return "该规则定义列的定义规范,禁止使用部分数据类型,具体规范可以自定义设置,默认不指定.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// The cached list is returned after the first call; the local list below shadows the field
		// until it is assigned.
		if (parameterList != null) {
			return parameterList;
		}

		List<RuleParameter> parameterList = new ArrayList<>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_DATA_TYPE);
		p.setValue(V_DATA_TYPE);
		p.setDesc(D_DATA_TYPE);
		parameterList.add(p);
		this.parameterList = parameterList;

		return this.parameterList;
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}

		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmtType = single.stmt_type;
			if (stmtType != 115) {
				return;
			}

			// create table
			npar_create_table_stmt_t create_table_stmt = single.info.create_table_stmt;

			// columns
			dm_lst_t table_element_list = create_table_stmt.table_element_list;
			if (table_element_list == null || table_element_list.count == 0) {
				return;
			}

			for (Iterator<dm_lst_node_t> iterator = table_element_list.iterator(); iterator.hasNext();) {
				dm_lst_node_t next = iterator.next();
				// List nodes without data are skipped.
				if (next.data == null) {
					continue;
				}

				npar_column_def_t columnDef = (npar_column_def_t) next.data;
				// A column with no datatype has nothing to compare, so it is skipped before the
				// parameters are read.
				if (columnDef.datatype == null) {
					continue;
				}

				for (RuleParameter para : ruleContext.getParameterList()) {
					// The value is split on commas and each entry is compared with the column
					// type's string form. Spaces around each comma are dropped, so "INT, DATE"
					// yields "DATE".
					String[] splits = para.getValue().trim().split("\\s*,\\s*");
					for (String dataType : splits) {
						// Equality is judged by StringUtil.equals against datatype.toString(); a
						// column that matches several listed names gets one suggestion per name.
						if (StringUtil.equals(dataType, columnDef.datatype.toString())) {
							// The table name is reached through single.info again, which is the
							// same create_table_stmt held above.
							ruleContext.setSuggestion("表[" + single.info.create_table_stmt.full_table_name.toString() + "]的列["
									+ columnDef.col_name + "]不能是数据类型[" + dataType + "].");
						}
					}
				}
			}

			break;
		default:
			break;
		}
	}

}

/*
 * Checks CREATE TABLE statements for required column names and adds one suggestion listing each
 * configured name that the definition lacks. doVerify first collects the names of the elements
 * that carry column data. It then splits each parameter value into names and checks them against
 * that list. getParameterList caches a single parameter whose default value is empty, so with the
 * defaults no name is required and no suggestion is made.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.jdbc.util.StringUtil;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description 表定义规范, 表需要包含特定列
 */
public class TableColumnSpecificRule extends BaseRule {

	private static final long serialVersionUID = -779630891613807494L;
	public static final String P_COLUMN_NAME = "table_column_name";
	/**
	 * With this empty default, split returns a single empty piece, which the loop skips.
	 */
	public static final String V_COLUMN_NAME = "";
	public static final String D_COLUMN_NAME = "the specific column of table, default value not specified.";

	@Override
	public String getId() {
		return TableColumnSpecificRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "表需要包含特定列";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		return "该规则指定表的定义规范,规定表需要包含特定列.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		if (this.parameterList != null) {
			return this.parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_COLUMN_NAME);
		p.setValue(V_COLUMN_NAME);
		p.setDesc(D_COLUMN_NAME);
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
			case 2 : {
				npar_stmt_t single = (npar_stmt_t) nparRoot.single;
				int stmtType = single.stmt_type;
				switch (stmtType) {
				case 115:{	// create table
					npar_create_table_stmt_t create_table_stmt = single.info.create_table_stmt;
					dm_lst_t table_element_list = create_table_stmt.table_element_list;
					if(table_element_list == null) return;
					// Collects column names in definition order; the lookups below only need
					// membership.
					Iterator<dm_lst_node_t> iterator = table_element_list.iterator();
					List<String> columnList = new ArrayList<String>();
					while(iterator.hasNext()) {
						dm_lst_node_t next = iterator.next();
						// Only elements carrying data are treated as column definitions and cast
						// to read their names.
						if(next.data == null) continue;
						npar_column_def_t data = (npar_column_def_t) next.data;
						columnList.add(data.col_name);
					}
					// Missing names from all parameters accumulate in this list, so a name given
					// twice in the setting is reported twice.
					List<String> nameList = new ArrayList<String>();
					for (RuleParameter para : ruleContext.getParameterList()) {
						// Each value is a comma-separated list of required names, e.g.
						// "ID,CREATE_TIME". Empty pieces are skipped. Matching is exact and
						// case-sensitive; spaces around each comma are dropped, so "NAME, ID"
						// matches "ID".
						String[] splits = para.getValue().trim().split("\\s*,\\s*");
						for (String keyword : splits) {
							// Pieces left empty by the split, as with a trailing comma in "ID,",
							// are ignored.
							if(StringUtil.isEmpty(keyword)) continue;
							if (!columnList.contains(keyword)) {
								nameList.add(keyword);									
							}
						}
					}
					// A single suggestion covers every missing name, printed in List.toString
					// form, for example [ID, CREATE_TIME].
					if(nameList.size() > 0) {
						ruleContext.setSuggestion(new StringBuilder("表[")
								.append(create_table_stmt.full_table_name.toString()).append("]")
								.append("规定包含特定列").append(nameList.toString()).append(".").toString());
					}
					break;
				}
				default:
					return;
				}
				break;
			}
			default:
				break;
		}
	}

}

/*
 * Reports the CHAR-typed columns of a statement of type 115 whose declared length exceeds a
 * configured maximum. getParameterList supplies one parameter, column_char_max_length, with a
 * default of 256. It builds that list once and caches it in the inherited parameterList field.
 * doVerify first maps each matching column name to the v_int1 of its length option. It then checks
 * that map against every parameter that RuleContext returns.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_datatype_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plsql.SQLInfo;

/**
 * 限制char类型字段长度
 */
public class ColumnTypeCharLengthRule extends BaseRule {

	private static final long serialVersionUID = -5279012622236249884L;
	/**
	 * Values given for this key are parsed with Integer.valueOf in doVerify, so a non-numeric
	 * value throws NumberFormatException there.
	 */
	public static final String P_MAX_LENGTH = "column_char_max_length";
	public static final String V_MAX_LENGTH = "256";
	public static final String D_MAX_LENGTH = "the max length of char, default value is 256";

	@Override
	public String getId() {
		return ColumnTypeCharLengthRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制char类型字段长度";
	}

	@Override
	public String getLabel() {
		return "DDL-字段";
	}

	@Override
	public String getDesc() {
		return "该规则定义列的定义规范,char定义长度越长所需存储空间越大,具体规范可以自定义设置,默认值256.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// After the first call the cached list is returned, so later calls share one list; the
		// local below shadows the field until it is stored into this.parameterList.
		if (parameterList != null) {
			return parameterList;
		}

		List<RuleParameter> parameterList = new ArrayList<>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_LENGTH);
		p.setValue(V_MAX_LENGTH);
		p.setDesc(D_MAX_LENGTH);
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

			Map<String, Integer> charLengthMap = new HashMap<>();
			for (Iterator<dm_lst_node_t> iterator = table_element_list.iterator(); iterator.hasNext();) {
				dm_lst_node_t next = iterator.next();
				// List nodes without data are skipped.
				if (next.data == null) {
					continue;
				}

				npar_column_def_t columnDef = (npar_column_def_t) next.data;
				nexp_datatype_t datatype = (nexp_datatype_t) columnDef.datatype;
				// 过滤无用数据
				if (datatype == null || datatype.dtype == null) {
					continue;
				}

				// 数据类型
				if (!datatype.dtype.toString().toUpperCase().startsWith("CHAR")) {
					continue;
				}

				// A column without a length option is never compared; if a name repeats, put keeps
				// only the last length seen.
				if (datatype.double_length_option != null) {
					charLengthMap.put(columnDef.col_name, datatype.double_length_option.v_int1);
				}
			}

			List<String> charNameList = new ArrayList<>();
			// Each parameter gets its own pass, and the list is cleared first so offenders under
			// one limit do not carry into the next; with limit 256 and lengths a=300, b=100, only
			// a is listed.
			for (RuleParameter para : ruleContext.getParameterList()) {
				charNameList.clear();
				for (Map.Entry<String, Integer> entry : charLengthMap.entrySet()) {
					if (entry.getValue() > Integer.valueOf(para.getValue())) {
						charNameList.add(entry.getKey());
					}
				}

				// Names print in HashMap iteration order, for example [a, c], and setSuggestion is
				// called once for each parameter that finds an offender.
				if (charNameList.size() > 0) {
					ruleContext.setSuggestion("表[" + create_table_stmt.full_table_name.toString() + "]的列"
							+ charNameList.toString() + "是CHAR类型,长度不能超过[" + para.getValue() + "].");
				}
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Checks the column names of a create-table statement against a configured case, upper or lower,
 * and reports each column that does not match. getParameterList supplies a default single
 * parameter that selects uppercase. doVerify reads the parameters from the rule context and
 * compares each column name with each parameter value. Mismatching names are gathered into one
 * comma-joined list for the suggestion.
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
 * Description: 限制字段名大小写
 */
public class ColumnNameCaseRule extends BaseRule {
    private static final long serialVersionUID = 2385438969584941651L;

    /**
     * Parameter key; its value is 0 for uppercase or 1 for lowercase, and doVerify matches on the
     * value alone without checking the key.
     */
    public static final String P_NAME_CASE = "column_name_case";
    public static final String V_NAME_CASE_UPPERCASE = "0";
    public static final String V_NAME_CASE_LOWERCASE = "1";
    public static final String D_NAME_CASE = "table name case, 0: uppercase, 1: lowercase";

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return ColumnNameCaseRule.class.getCanonicalName();
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return "限制字段名大小写";
    }

    /**
     * 规则标签
     */
    @Override
    public String getLabel() {
        return LABEL_DDL_COLUMN;
    }

    /**
     * 规则描述
     */
    @Override
    public String getDesc() {
        return "该规则指定字段的命名规范,不建议使用大小写混合的方式命名字段,具体命名规范可以自定义设置,默认：0.";
    }

    /**
     * 规则参数
     */
    @Override
    public List<RuleParameter> getParameterList() {
        // Built once and cached in the inherited field, so later changes to the returned list
        // persist on this instance.
        if (this.parameterList != null) {
            return this.parameterList;
        }
        List<RuleParameter> parameterList = new ArrayList<>();

        RuleParameter p = new RuleParameter();
        p.setKey(P_NAME_CASE);
        p.setValue(V_NAME_CASE_UPPERCASE);
        p.setDesc(D_NAME_CASE);
        parameterList.add(p);

        this.parameterList = parameterList;
        return this.parameterList;
    }

    /**
     * 规则验证
     */
    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        switch (nparRoot.type) {
            case 2: {
                npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
                int stmt_type = stmt.stmt_type;
                // 只检查建表语句
                if (stmt_type != 115) {
                    return;
                }
                npar_create_table_stmt_t create_table_stmt = stmt.info.create_table_stmt;
                dm_lst_t table_element_list = create_table_stmt.table_element_list;
                if (table_element_list == null || table_element_list.count == 0) {
                    return;
                }
                StringBuilder columnName = new StringBuilder();
                // Holds the mode of the last mismatch found and selects the final word of the
                // message.
                int nameCase = -1;

                Iterator<dm_lst_node_t> iterator = table_element_list.iterator();
                while (iterator.hasNext()) {
                    dm_lst_node_t node = iterator.next();
                    if (node.data == null) {
                        continue;
                    }
                    npar_column_def_t data = (npar_column_def_t) node.data;
                    // A parameter value other than 0 or 1 matches neither branch and reports
                    // nothing; with several parameters, one column can be appended more than once.
                    for (RuleParameter para : ruleContext.getParameterList()) {
                        if (StringUtil.equals(para.getValue(), V_NAME_CASE_UPPERCASE) && !StringUtil.isUpperCase(data.col_name)) {
                            nameCase = Integer.valueOf(V_NAME_CASE_UPPERCASE);
                            columnName.append(data.col_name).append(",");
                        } else if (StringUtil.equals(para.getValue(), V_NAME_CASE_LOWERCASE) && !StringUtil.isLowerCase(data.col_name)) {
                            nameCase = Integer.valueOf(V_NAME_CASE_LOWERCASE);
                            columnName.append(data.col_name).append(",");
                        }
                    }
                }

                if (columnName.length() > 0) {
                    // The substring drops the trailing comma. Example: value 0 with columns ID and
                    // Name lists [Name] and ends with 名字大写.
                    ruleContext.setSuggestion(new StringBuilder("建议表[").append(create_table_stmt.full_table_name.toString()).append("]的列[").append(columnName.substring(0, columnName.length() - 1)).append("]名字").append(nameCase == Integer.valueOf(V_NAME_CASE_UPPERCASE) ? "大写." : "小写.").toString());
                }
                break;
            }
            default:
                return;
        }
    }
}

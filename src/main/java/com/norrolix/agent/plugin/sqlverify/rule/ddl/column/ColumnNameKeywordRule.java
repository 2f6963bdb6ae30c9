/*
 * Rejects create-table column names that appear in a configured forbidden-word list. doVerify
 * first gathers every column name of the statement. It then splits each context parameter value on
 * commas and keeps the words that exactly equal a column name. The matches are reported together
 * in one suggestion naming the table, and getParameterList supplies a single default parameter,
 * built once and cached.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import plsql.SQLInfo;

/**
 * Description: 字段名不能是关键字
 */
public class ColumnNameKeywordRule extends BaseRule {
    private static final long serialVersionUID = -1481563097124876324L;

    /**
     * Key of the parameter whose value is the comma-separated list of forbidden column names.
     */
    public static final String P_KEYWORD = "column_name_keyword";
    public static final String V_KEYWORD = "";
    public static final String D_KEYWORD = "the forbidden keyword of column name, default value not specified.";

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return ColumnNameKeywordRule.class.getCanonicalName();
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return "字段名不能是关键字";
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
        return "该规则定义列的命名规范,不建议使用数据库关键字,具体规范可以自定义设置,默认不指定.";
    }

    /**
     * 规则参数
     */
    @Override
    public List<RuleParameter> getParameterList() {
        // Returns the cached list once built; otherwise it creates one parameter holding the
        // default value and description and stores it in the inherited field.
        if (this.parameterList != null) {
            return this.parameterList;
        }
        List<RuleParameter> parameterList = new ArrayList<>();

        RuleParameter p = new RuleParameter();
        p.setKey(P_KEYWORD);
        p.setValue(V_KEYWORD);
        p.setDesc(D_KEYWORD);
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
                // Names are collected before matching, so each keyword costs one contains lookup;
                // elements with null data are skipped.
                List<String> columnList = new ArrayList<>();
                Iterator<dm_lst_node_t> iterator = table_element_list.iterator();
                while (iterator.hasNext()) {
                    dm_lst_node_t node = iterator.next();
                    if (node.data == null) {
                        continue;
                    }
                    npar_column_def_t data = (npar_column_def_t) node.data;
                    columnList.add(data.col_name);
                }
                // A set, so a word listed twice or in two parameters is reported once; HashSet
                // order is unspecified, so names in the message may appear in any order.
                Set<String> kwSet = new HashSet<>();
                // Every parameter in the context is read, whatever its key.
                for (RuleParameter para : ruleContext.getParameterList()) {
                    // The value is a comma-separated list. Spaces around each comma are dropped, but
                    // entries are not case-folded, so matching is exact. Example: "LEVEL, TYPE"
                    // against columns TYPE and ID reports [TYPE].
                    String[] splits = para.getValue().trim().split("\\s*,\\s*");
                    for (String keyword : splits) {
                        if (columnList.contains(keyword)) {
                            kwSet.add(keyword);
                        }
                    }
                }
                if (kwSet.size() > 0) {
                    ruleContext.setSuggestion(new StringBuilder("表[").append(create_table_stmt.full_table_name.toString()).append("]的列").append(kwSet.toString()).append("不能是关键字.").toString());
                }
                break;
            }
            default:
                return;
        }
    }
}

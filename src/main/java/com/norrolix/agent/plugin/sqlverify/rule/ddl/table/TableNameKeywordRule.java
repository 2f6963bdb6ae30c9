/*
 * Flags a single CREATE TABLE statement whose table name equals one of the configured forbidden
 * keywords. doVerify takes the text of the last node in the statement's full table name. It
 * compares that text with every comma-separated entry of every parameter value in the rule context
 * and sets a suggestion on each match. getParameterList builds the one default parameter on its
 * first call and caches it in the inherited parameterList field.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * 表名不能是关键字
 */
public class TableNameKeywordRule extends BaseRule {

    
    private static final long serialVersionUID = 3984935203764918970L;


    public static final String P_KEYWORD = "table_name_keyword";

    public static final String V_KEYWORD = "";

    public static final String D_KEYWORD = "the forbidden keyword of table name, default value not specified.";


    @Override
    public String getId() {
        return TableNameKeywordRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "表名不能是关键字";
    }

    @Override
    public String getLabel() {
        return "DDL-表";
    }

    @Override
    public String getDesc() {
        return "该规则指定表的命名规范,不建议使用数据库关键字,具体规范可以自定义设置,默认不指定.";
    }


    @Override
    public List<RuleParameter> getParameterList() {
        // After the first call the cached list is returned, so the same list object is handed out
        // on every later call.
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

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        switch (nparRoot.type) {
            // single statement
            case 2:
                npar_stmt_t nparStmt = (npar_stmt_t) nparRoot.single;
                int stmtType = nparStmt.stmt_type;
                // create table
                if (stmtType != 115) {
                    return;
                }
                npar_create_table_stmt_t createTableStmt = nparStmt.info.create_table_stmt;
                Iterator<dm_lst_node_t> iterator = createTableStmt.full_table_name.iterator();
                // Stays null when the full table name list has no nodes.
                String tableName = null;
                while (iterator.hasNext()) {
                    dm_lst_node_t next = iterator.next();
                    // Each node overwrites the previous one, so only the last node's text is
                    // compared.
                    tableName = next.toString();
                }

                // Every parameter's value is split regardless of its key. Spaces around each comma
                // are dropped, so they do not become part of a keyword.
                for (RuleParameter para : ruleContext.getParameterList()) {
                    // Example: a value of " order , table " is trimmed to "order , table" and
                    // split into "order" and "table".
                    String[] splits = para.getValue().trim().split("\\s*,\\s*");
                    for (String keyword : splits) {
                        if (StringUtil.equals(keyword, tableName)) {
                            // Runs once per matching keyword, and the message names both the table
                            // and the matched keyword.
                            ruleContext.setSuggestion(new StringBuilder("表[").append(tableName).append("]表名不能是关键字[").append(keyword).append("].").toString());
                        }
                    }
                }

                break;
            default:
                break;
        }

    }
}

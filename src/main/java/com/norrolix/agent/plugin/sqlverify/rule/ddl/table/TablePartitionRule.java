/*
 * Flags a single CREATE TABLE statement that carries a partition setting. doVerify returns early
 * when there is no parse tree or the statement is of another type. Otherwise it reports the full
 * table name when the statement's partition_act field is set.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * 表限制使用分区设置
 */
public class TablePartitionRule extends BaseRule {

    
    private static final long serialVersionUID = 4535329485630338475L;


    @Override
    public String getId() {
        return TablePartitionRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "限制表使用分区设置";
    }

    @Override
    public String getLabel() {
        return "DDL-表";
    }

    @Override
    public String getDesc() {
        return "该规则指定表的定义规范,限制表使用分区设置.";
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
                // Any non-null partition_act counts, whatever partitioning it describes.
                if (createTableStmt.partition_act != null) {
                    // The table name here is the toString of the whole full_table_name list, not
                    // of a single node.
                    ruleContext.setSuggestion(new StringBuilder("限制表[").append(createTableStmt.full_table_name.toString()).append("]用分区设置.").toString());
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Suggests updating a modify-time column when an UPDATE statement's SET list assigns none of the
 * configured modify-time columns. doVerify reads the parsed root and collects the assigned column
 * names for the statement type it handles. It intersects those names with each comma-separated
 * parameter value from the rule context. The suggestion is set when that intersection is empty.
 * getParameterList supplies and caches one default parameter.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import plsql.SQLInfo;

public class UpdateTimeModifyRule extends BaseRule {

    private static final long serialVersionUID = -2859424476709622468L;

    /**
     * Key of the only default parameter; its value is a comma-separated list of modify-time column
     * names.
     */
    public static final String P_COLUMN_NAME = "update_modify_time_column";

    public static final String V_COLUMN_NAME = "gmt_modify,modify_time";

    public static final String D_COLUMN_NAME = "the column name for modify time";

    @Override
    public String getId() {
        return UpdateTimeModifyRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句建议更新表上的\"修改时间\"列";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,update语句建议更新表上的\"修改时间\"列.";
    }

    @Override
    public List<RuleParameter> getParameterList() {
        // The list is built on the first call and reused afterwards.
        if (this.parameterList != null) {
            return this.parameterList;
        }

        List<RuleParameter> parameterList = new ArrayList<RuleParameter>();

        RuleParameter ruleParameter = new RuleParameter();
        ruleParameter.setKey(P_COLUMN_NAME);
        ruleParameter.setValue(V_COLUMN_NAME);
        ruleParameter.setDesc(D_COLUMN_NAME);

        parameterList.add(ruleParameter);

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
            case 2: {
                npar_stmt_t npar_stmt_t = ((npar_stmt_t) nparRoot.single);
                int stmt_type = npar_stmt_t.stmt_type;
                switch (stmt_type) {
                    // update 语句
                    case 4:
                        npar_update_stmt_t npar_update_stmt_t = npar_stmt_t.info.update_stmt;
                        Set<String> columnSet = new HashSet<String>();
                        // Column names are the toString of each SET entry's end element, matched
                        // exactly and case-sensitively.
                        for (dm_lst_node_t dm_lst_node_t : npar_update_stmt_t.set_value_list) {
                            dm_lst_t dm_lst_t = (dm_lst_t) dm_lst_node_t.data;
                            columnSet.add(dm_lst_t.end.toString());
                        }

                        // Parameters come from the rule context, so configured values take the
                        // place of the default.
                        List<RuleParameter> ruleParameterList = ruleContext.getParameterList();

                        for (RuleParameter para : ruleParameterList) {
                            String value = para.getValue();
                            String[] vals = value.split(",");
                            Set<String> modifyColumns = new HashSet<String>();
                            // Surrounding whitespace is trimmed from each name, so "gmt_modify,
                            // modify_time" still matches modify_time.
                            for (String val : vals) {
                                modifyColumns.add(val.trim());
                            }

                            // The set shrinks in place, so a later parameter sees only the columns
                            // retained by earlier ones. Once the set is empty, each remaining
                            // parameter sets the suggestion again. Example: SET name = ? leaves {}
                            // and triggers the suggestion, while SET modify_time = ? leaves
                            // {modify_time} and does not.
                            columnSet.retainAll(modifyColumns);
                            if (columnSet.size() == 0) {
                                ruleContext.setSuggestion("UPDATE语句建议更新表上的\"修改时间\"列.");
                            }
                        }

                        break;
                    default:
                        break;
                }

                break;
            }
            default:
                break;
        }

    }

}

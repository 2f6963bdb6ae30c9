/*
 * Flags UPDATE statements whose SET list assigns a column configured as a create-time column.
 * doVerify reads the parsed root and handles only the root and statement types it checks. It
 * collects the assigned column names and intersects them with each comma-separated parameter value
 * from the rule context. When any name is left, it stores a suggestion naming those columns.
 * getParameterList supplies one default parameter, built once and cached.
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

public class UpdateTimeCreateRule extends BaseRule {

    private static final long serialVersionUID = -6783552818202773374L;

    /**
     * Key of the only default parameter; doVerify splits its value on commas into column names.
     */
    public static final String P_COLUMN_NAME = "update_create_time_column";

    public static final String V_COLUMN_NAME = "gmt_create,create_time";

    public static final String D_COLUMN_NAME = "the column name for create time";

    @Override
    public String getId() {
        return UpdateTimeCreateRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句不建议更新表上的\"创建时间\"列";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,update语句不建议更新表上的\"创建时间\"列.";
    }

    @Override
    public List<RuleParameter> getParameterList() {
        // After the first call the cached list is returned, so the default parameter is built once
        // per instance.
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

        // Any other root type, and any statement type other than 4, leaves the context without a
        // suggestion.
        switch (nparRoot.type) {
            case 2: {
                npar_stmt_t npar_stmt_t = ((npar_stmt_t) nparRoot.single);
                int stmt_type = npar_stmt_t.stmt_type;
                switch (stmt_type) {
                    // update 语句
                    case 4:
                        npar_update_stmt_t npar_update_stmt_t = npar_stmt_t.info.update_stmt;
                        Set<String> columnSet = new HashSet<String>();
                        // Names are taken from the toString of each SET entry's end element and
                        // compared exactly, so matching is case-sensitive and repeated columns
                        // collapse into one.
                        for (dm_lst_node_t dm_lst_node_t : npar_update_stmt_t.set_value_list) {
                            dm_lst_t dm_lst_t = (dm_lst_t) dm_lst_node_t.data;
                            columnSet.add(dm_lst_t.end.toString());
                        }

                        // The parameters here come from the rule context, not from
                        // getParameterList, so configured values replace the default.
                        List<RuleParameter> ruleParameterList = ruleContext.getParameterList();

                        for (RuleParameter para : ruleParameterList) {
                            String value = para.getValue();
                            // Each name is trimmed after the split, so " gmt_create, create_time"
                            // becomes {gmt_create, create_time}.
                            String[] vals = value.split(",");
                            Set<String> createColumns = new HashSet<String>();
                            for (String val : vals) {
                                createColumns.add(val.trim());
                            }

                            // retainAll narrows columnSet in place, so a later parameter is
                            // checked only against the columns that earlier ones kept. Example:
                            // SET gmt_create = ?, name = ? gives {gmt_create, name}; against the
                            // default value this keeps {gmt_create} and produces a suggestion
                            // ending in [gmt_create].
                            columnSet.retainAll(createColumns);
                            if (columnSet.size() > 0) {
                                StringBuilder sb = new StringBuilder("UPDATE语句不建议更新表上的\"创建时间\"列");
                                // The Set's toString form, with its brackets and comma separators,
                                // is appended as-is, followed by a period.
                                sb.append(columnSet.toString());
                                sb.append(".");
                                ruleContext.setSuggestion(sb.toString());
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

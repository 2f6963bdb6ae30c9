/*
 * Declares a deprecated DELETE rule with one configurable limit, exposed through a lazily built
 * and cached parameter list. The doVerify shown here does not read that limit.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.delete;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * delete语句限制多表关联数量
 */
@Deprecated
public class DeleteMutilTableCountRule extends BaseRule {


    
    private static final long serialVersionUID = -7580269019926480436L;
    public static final String P_MAX_NUM = "delete_table_max_number";

    /**
     * String concatenation yields the text "3", because RuleParameter values are set as strings.
     */
    public static final String V_MAX_NUM = "" + 3;

    public static final String D_MAX_NUM = "the max number table of delete statement joined, default value is 3";


    @Override
    public String getId() {
        return DeleteMutilTableCountRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "delete语句限制多表关联的数量";
    }

    @Override
    public String getLabel() {
        return "DML-删除";
    }

    @Override
    public String getDesc() {
        return "该规则定义了删除规范,delete语句限制多表关联的数量.";
    }

    @Override
    public List<RuleParameter> getParameterList() {
        // The first call creates the single default parameter and stores it in the inherited
        // parameterList field; later calls return that same list.
        if (this.parameterList != null) {
            return this.parameterList;
        }
        List<RuleParameter> parameterList = new ArrayList<>();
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

    }
}

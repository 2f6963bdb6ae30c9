/*
 * Checks SELECT and UPDATE statements for where-clause leaves whose element list is longer than a
 * configured limit, and records one suggestion string on the rule context. doVerify gathers the
 * root where expressions: every query level of a SELECT through recursion, or the current-option
 * search condition of an UPDATE. parseInNumber then walks each root through and/or nodes to the
 * leaves and appends a message for each breach. getParameterList supplies the single limit
 * parameter, which defaults to 3, and caches it in the inherited parameterList field.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.nexp.nbexp_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * where条件中限制not in语句包含元素个数.
 */
public class WhereNotInNumberRule extends BaseRule {

  private static final long serialVersionUID = 1068532713059678458L;

  /**
   * These are the key, default and description of the one parameter. The default stays a string
   * and is parsed with Integer.valueOf each time a leaf is checked.
   */
  public static final String P_MAX_NUM = "where_not_in_max_number";
  public static final String V_MAX_NUM = "3";
  public static final String D_MAX_NUM = "the max number of not in statement, default value is 3";

  @Override
  public String getId() {
    return WhereNotInNumberRule.class.getCanonicalName();
  }

  @Override
  public String getName() {
    return "where条件中限制not in语句包含元素个数";
  }

  @Override
  public String getLabel() {
    return "条件";
  }

  @Override
  public String getDesc() {
    return "该规范定义了查询规范,当NOT IN值过多时可能导致全表扫描导致效率下降.";
  }

  @Override
  public List<RuleParameter> getParameterList() {
    // The list is built once, and later calls return the same cached instance, so changes made to
    // it persist.
    if (null != parameterList) {
      return parameterList;
    }
    List<RuleParameter> parameterList = new ArrayList<>();
    RuleParameter parameter = new RuleParameter();
    parameter.setKey(P_MAX_NUM);
    parameter.setValue(V_MAX_NUM);
    parameter.setDesc(D_MAX_NUM);
    parameterList.add(parameter);
    this.parameterList = parameterList;
    return this.parameterList;
  }

  @Override
  public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
    npar_root_t nparRoot = sqlInfo.getNparRoot();
    if (nparRoot == null) {
      return;
    }
    // Only a root of type 2 is inspected, with its single field cast to a statement. Any other
    // root type leaves the context without a suggestion.
    switch (nparRoot.type) {
      case 2:
        npar_stmt_t npar_stmt = (npar_stmt_t) nparRoot.single;
        int sType = npar_stmt.stmt_type;
        // only select (2) and update (4) statements are checked
        if (sType != 2 && sType != 4) {
          return;
        }
        List<nbexp_t> toParseList = new ArrayList<>();
        if (sType == 2) {
          npar_select_stmt_t selectStmt = npar_stmt.info.select_stmt;
          npar_subquery_t subquery = selectStmt.subquery;
          recursion(subquery, toParseList);
        } else if (sType == 4) {
          npar_update_stmt_t updateStmt = npar_stmt.info.update_stmt;
          // An UPDATE without a current-option block has nothing to check, and the method returns
          // without touching the context.
          if (updateStmt.where_current_option == null) {
            return;
          }
          npar_where_current_option_t whereCurrentOption = updateStmt.where_current_option;
          toParseList.add((nbexp_t) whereCurrentOption.search_condition);
        }

        StringBuilder suggestion = new StringBuilder();
        for (nbexp_t root : toParseList) {
          parseInNumber(ruleContext, root, suggestion);
        }
        // Messages from all roots are concatenated into one string, and the suggestion is set only
        // when at least one limit was exceeded.
        if (suggestion.length() > 0) {
          ruleContext.setSuggestion(suggestion.toString());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Collects depth-first: subquery1's clauses come first, then subquery2's, then this level's own
   * where clause, so the list follows the tree left to right with parents last.
   */
  private void recursion(npar_subquery_t subquery, List<nbexp_t> toParseList) {
    if (subquery.subquery1 != null) {
      recursion(subquery.subquery1, toParseList);
    }
    if (subquery.subquery2 != null) {
      recursion(subquery.subquery2, toParseList);
    }
    npar_query_exp_t queryExp = subquery.query_exp;
    if (queryExp == null) {
      return;
    }
    nbexp_t where_clause_null = (nbexp_t) queryExp.where_clause_null;
    if (queryExp.where_clause_null != null) {
      toParseList.add(where_clause_null);
    }
  }

  private void parseInNumber(RuleContext ruleContext, nbexp_t nb_exp, StringBuilder suggestion) {
    if (nb_exp == null) {
      return;
    }
    nbexp_t.nbexp_struct$info nbexpInfo = nb_exp.info;
    if (nb_exp.type == 3) {
      if (nbexpInfo.b.type != 11) {
        return;
      }
      // The size of the leaf's expression list is compared strictly against every parameter in the
      // context. With the default 3, a list of 5 items appends a message and a list of 3 does not.
      // Each exceeded parameter adds its own message. A non-numeric value makes Integer.valueOf
      // throw NumberFormatException.
      int count = nbexpInfo.b.info.exp_lst.lst.count;
      for (RuleParameter para : ruleContext.getParameterList()) {
        if (count > Integer.valueOf(para.getValue())) {
          suggestion
              .append("where条件[").append(nb_exp.toString()).append("]中not in语句包含元素个数[")
              .append(count).append("]超过限制数量[").append(para.getValue()).append("].");
        }
      }
      return;
    }
    // and (1) / or (2): descend into the sub-expressions
    if (nb_exp.type == 1 || nb_exp.type == 2) {
      // Children are visited in list order, so messages come out in the order the conditions are
      // listed. Expression types other than 1, 2 and 3 are ignored.
      Iterator<dm_lst_node_t> childs = nbexpInfo.lst_subs.iterator();
      while (childs.hasNext()) {
        dm_lst_node_t child = childs.next();
        nbexp_t exp = (nbexp_t) child.data;
        parseInNumber(ruleContext, exp, suggestion);
      }
      return;
    }
  }
}

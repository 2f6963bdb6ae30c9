/*
 * Flags where-clause leaves of SELECT and UPDATE statements whose subtype is 11 or 15, and stores
 * the collected messages as the context's suggestion. doVerify gathers the root where expressions:
 * one per query level of a SELECT through recursion, or the current-option search condition of an
 * UPDATE. parseNot then descends through and/or nodes to reach the leaves. Nothing is
 * configurable, and each flagged leaf contributes exactly one message.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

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
 * where条件中不建议使用反向查找(not in\not like).
 */
public class WhereNotRule extends BaseRule {

  private static final long serialVersionUID = -9211516905949058560L;

  @Override
  public String getId() {
    return WhereNotRule.class.getCanonicalName();
  }

  @Override
  public String getName() {
    return "where条件中不建议使用反向查找(not in\\not like)";
  }

  @Override
  public String getLabel() {
    return "条件";
  }

  @Override
  public String getDesc() {
    return "该规则定义查询规范,禁止where条件中使用反向查找(not in\\not like).";
  }

  @Override
  public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
    npar_root_t nparRoot = sqlInfo.getNparRoot();
    if (nparRoot == null) {
      return;
    }
    // Only root type 2 is handled, and its single field is treated as a statement. Other root
    // types return without a suggestion.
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
          // Without a current-option block an UPDATE has no condition to inspect, so the method
          // returns early and sets nothing.
          if (updateStmt.where_current_option == null) {
            return;
          }
          npar_where_current_option_t whereCurrentOption = updateStmt.where_current_option;
          toParseList.add((nbexp_t) whereCurrentOption.search_condition);
        }

        StringBuilder suggestion = new StringBuilder();
        for (nbexp_t root : toParseList) {
          parseNot(ruleContext, root, suggestion);
        }
        if (suggestion.length() > 0) {
          ruleContext.setSuggestion(suggestion.toString());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Walks in post-order: where clauses of subquery1, then subquery2, then the current level are
   * appended to the shared list that doVerify scans afterwards.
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

  private void parseNot(RuleContext ruleContext, nbexp_t nb_exp, StringBuilder suggestion) {
    if (nb_exp == null) {
      return;
    }
    nbexp_t.nbexp_struct$info nbexpInfo = nb_exp.info;
    // A type-3 leaf either matches one of the two subtypes and gets a message, or is dropped. Its
    // internals are not searched further, so conditions nested below a leaf are never reached.
    if (nb_exp.type == 3) {
      if (nbexpInfo.b.type == 11
          || nbexpInfo.b.type == 15) {
        suggestion.append("where条件[").append(nb_exp.toString()).append("]中不建议使用反向查找.");
      }
      return;
    }
    // and (1) / or (2): descend into the sub-expressions
    if (nb_exp.type == 1 || nb_exp.type == 2) {
      // Each child is cast to an expression and checked recursively in list order, so an and/or
      // tree of any depth is reduced to its leaves.
      Iterator<dm_lst_node_t> childs = nbexpInfo.lst_subs.iterator();
      while (childs.hasNext()) {
        dm_lst_node_t child = childs.next();
        nbexp_t exp = (nbexp_t) child.data;
        parseNot(ruleContext, exp, suggestion);
      }
      return;
    }
  }
}

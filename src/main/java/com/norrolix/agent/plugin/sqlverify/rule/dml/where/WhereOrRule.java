/*
 * Reports SELECT and UPDATE statements whose where condition is an or at its top level, and stores
 * the messages as the context's suggestion. doVerify collects one root where expression per query
 * level of a SELECT through recursion, or the UPDATE's current-option search condition. parseOr
 * inspects each root node alone and does not descend into its children.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.nexp.nbexp_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * where条件中检测是否通过or操作符连接过滤条件.
 */
public class WhereOrRule extends BaseRule {

  private static final long serialVersionUID = 659377111958353814L;

  @Override
  public String getId() {
    return WhereOrRule.class.getCanonicalName();
  }

  @Override
  public String getName() {
    return "where条件中检测是否通过or操作符连接过滤条件";
  }

  @Override
  public String getLabel() {
    return "条件";
  }

  @Override
  public String getDesc() {
    return "该规则定义查询规范,禁止where条件中使用or连接多个查询条件.";
  }

  @Override
  public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
    npar_root_t nparRoot = sqlInfo.getNparRoot();
    if (nparRoot == null) {
      return;
    }
    // Any root type other than 2 is skipped without a suggestion.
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
          // An UPDATE with no current-option block returns before any message is built.
          if (updateStmt.where_current_option == null) {
            return;
          }
          npar_where_current_option_t whereCurrentOption = updateStmt.where_current_option;
          toParseList.add((nbexp_t) whereCurrentOption.search_condition);
        }

        StringBuilder suggestion = new StringBuilder();
        for (nbexp_t root : toParseList) {
          // Each root adds at most one message. The messages are concatenated and set only when
          // the result is non-empty.
          parseOr(root, suggestion);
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
   * Visits both child subqueries before appending this level's where clause, so each query level
   * contributes at most one root to the list.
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

  private void parseOr(nbexp_t nb_exp, StringBuilder suggestion) {
    if (nb_exp == null) {
      return;
    }
    // only the top-level expression is checked for an or (2)
    if (nb_exp.type == 2) {
      // Reached only when the root itself is an or. For a root of type 1 whose child is an or,
      // nothing is appended. Several roots that are each an or each add their own message.
      suggestion.append("where条件[").append(nb_exp.toString()).append("]中通过or操作符连接过滤条件.");
    }
  }
}

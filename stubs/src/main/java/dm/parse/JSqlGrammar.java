/*
 * STAND-IN for the SQL grammar (see README, "Stand-ins"). The parser's generated tables and most of
 * its grammar actions are not part of this program, so JSqlParser reads the SQL text and this class
 * builds the tree the grammar builds, through npar_action's own node constructors, for SELECT
 * (joins, subqueries, set operations, GROUP BY, HAVING, ORDER BY, TOP and LIMIT), INSERT, UPDATE,
 * DELETE (from a table or a subquery), CREATE TABLE (columns, constraints, partition), ALTER TABLE,
 * CREATE INDEX and DROP. Every node spans the text it was read from, the tables and views met go to
 * the parser's tvSet, and a text that cannot be read records the error position and throws, as the
 * grammar does.
 */
package dm.parse;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lexer.NLex;
import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_between_t;
import dm.nexp.nbexp_exp_lst_t;
import dm.nexp.nbexp_like_t;
import dm.nexp.nbexp_lst_subquery_t;
import dm.nexp.nbexp_subquery_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_double_length_option_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_col_cons_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_cons_act_t;
import dm.npar.npar_create_index_stmt_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_insert_stmt_t;
import dm.npar.npar_joined_table_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_partition_act_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_tab_cons_def_t;
import dm.npar.npar_top_option_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.AnyComparisonExpression;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.Concat;
import net.sf.jsqlparser.expression.operators.arithmetic.Division;
import net.sf.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.parser.ASTNodeAccess;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.parser.SimpleNode;
import net.sf.jsqlparser.parser.Token;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Commit;
import net.sf.jsqlparser.statement.RollbackStatement;
import net.sf.jsqlparser.statement.SavepointStatement;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.alter.AlterExpression;
import net.sf.jsqlparser.statement.alter.AlterOperation;
import net.sf.jsqlparser.statement.comment.Comment;
import net.sf.jsqlparser.statement.create.index.CreateIndex;
import net.sf.jsqlparser.statement.create.table.ColDataType;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.table.ForeignKeyIndex;
import net.sf.jsqlparser.statement.create.table.Index;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.drop.Drop;
import net.sf.jsqlparser.statement.grant.Grant;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.Values;
import net.sf.jsqlparser.statement.truncate.Truncate;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

public class JSqlGrammar {
	private final NLex lex;
	private final parse act;
	private final lpca_t lpca;
	private final String text;
	/** The tokens of the text, as NLex reads them: start and end offsets. */
	private final List<int[]> tokens = new ArrayList<int[]>();
	/** Index of the first token a leaf may still be found at. */
	private int cursor;
	private int paramNo;
	/** End of the statement: the text without its closing semicolon. */
	private int end;
	/** True when the text is a DELETE FROM (subquery), read as a query (see deleteFromSubquery). */
	private boolean deleteQuery;

	private JSqlGrammar(NLex lex, parse act) {
		this.lex = lex;
		this.act = act;
		this.lpca = lex.getP_lpca();
		this.text = lex.getText();
	}

	/** Parses the lexer's text into lpca.v_root; a syntax error sets the error position and throws. */
	public static void parse(NLex lex, parse act) throws IOException {
		new JSqlGrammar(lex, act).run();
	}

	private void run() throws IOException {
		NLex scan = new NLex(new StringReader(text));
		while (scan.next_token() != 0) {
			tokens.add(new int[] { scan.getStartPos().offset, scan.getEndPos().offset });
		}
		end = text.length();
		while (end > 0 && (Character.isWhitespace(text.charAt(end - 1)) || text.charAt(end - 1) == ';')) {
			end--;
		}
		String body = text.substring(0, end);
		int[] partition = null;
		if (body.trim().toUpperCase(Locale.ROOT).startsWith("CREATE") && tokens.size() > 0) {
			partition = partitionClause();
			if (partition != null) {
				// the clause is read here; JSqlParser gets the text without it, offsets unchanged
				body = body.substring(0, partition[0]) + body.substring(partition[0], partition[1]).replaceAll("\\S", " ");
			}
		}
		if (body.trim().isEmpty()) {
			error(null);
		}
		Statement st = null;
		try {
			st = CCJSqlParserUtil.parse(body);
		} catch (JSQLParserException e) {
			st = deleteFromSubquery(body);
			if (st == null) {
				error(e);
			}
		}
		npar_root_t root = new npar_root_t();
		root.type = 2;
		root.single = statement(st, partition);
		span(root, 0, end);
		lpca.v_root = root;
	}

	/** Records where the text cannot be read and throws the parser's syntax error. */
	private void error(Throwable e) {
		Token t = null;
		for (Throwable c = e; c != null; c = c.getCause()) {
			if (c instanceof ParseException && ((ParseException) c).currentToken != null) {
				t = ((ParseException) c).currentToken.next;
			}
		}
		int offset = text.length();
		if (t != null) {
			offset = Math.min(offsetOf(t.beginLine, t.beginColumn), text.length());
		}
		Position p = position(offset);
		lpca.errorPosition = p;
		String near = t != null && t.image != null ? t.image : "";
		lex.throwLexException(p.line - 1, p.column, near, null, true);
	}

	/**
	 * JSqlParser reads no subquery after DELETE FROM: the text with DELETE FROM written as SELECT*FROM,
	 * offsets unchanged, is read as a query whose FROM item is the one to delete from; null when it is
	 * no such text.
	 */
	private PlainSelect deleteFromSubquery(String body) {
		if (tokens.size() < 3 || !tokenText(0).equalsIgnoreCase("DELETE") || !tokenText(1).equalsIgnoreCase("FROM") || !tokenText(2).equals("(")) {
			return null;
		}
		int from = tokens.get(0)[0];
		int to = tokens.get(1)[1];
		try {
			Statement st = CCJSqlParserUtil.parse(body.substring(0, from) + String.format("%-" + (to - from) + "s", "SELECT*FROM") + body.substring(to));
			deleteQuery = st instanceof PlainSelect && ((PlainSelect) st).getJoins() == null;
			return deleteQuery ? (PlainSelect) st : null;
		} catch (JSQLParserException e) {
			return null;
		}
	}

	/** The span of a top-level PARTITION BY clause after the column list, if any. */
	private int[] partitionClause() {
		int depth = 0;
		for (int i = 0; i < tokens.size(); i++) {
			String tok = tokenText(i);
			if (tok.equals("(")) {
				depth++;
			} else if (tok.equals(")")) {
				depth--;
			} else if (depth == 0 && tok.equalsIgnoreCase("PARTITION") && i + 1 < tokens.size()
					&& tokenText(i + 1).equalsIgnoreCase("BY")) {
				return new int[] { tokens.get(i)[0], end };
			}
		}
		return null;
	}

	private String tokenText(int i) {
		return text.substring(tokens.get(i)[0], tokens.get(i)[1]);
	}

	// ---- statements ----

	private npar_stmt_t statement(Statement st, int[] partition) {
		npar_stmt_t stmt;
		if (deleteQuery) {
			stmt = act.npar_stmt_create(lpca, null, 3);
			stmt.info.delete_stmt = delete(((PlainSelect) st).getFromItem(), ((PlainSelect) st).getWhere());
		} else if (st instanceof Select) {
			stmt = act.npar_stmt_create(lpca, null, 2);
			stmt.info.select_stmt = select((Select) st);
		} else if (st instanceof Insert) {
			stmt = act.npar_stmt_create(lpca, null, 5);
			stmt.info.insert_stmt = insert((Insert) st);
		} else if (st instanceof Update) {
			stmt = act.npar_stmt_create(lpca, null, 4);
			stmt.info.update_stmt = update((Update) st);
		} else if (st instanceof Delete) {
			stmt = act.npar_stmt_create(lpca, null, 3);
			stmt.info.delete_stmt = delete(((Delete) st).getTable(), ((Delete) st).getWhere());
		} else if (st instanceof CreateTable) {
			stmt = act.npar_stmt_create(lpca, null, 115);
			stmt.info.create_table_stmt = createTable((CreateTable) st, partition);
		} else if (st instanceof Alter) {
			stmt = act.npar_stmt_create(lpca, null, 109);
			stmt.info.alter_table_stmt = alterTable((Alter) st);
		} else if (st instanceof CreateIndex) {
			stmt = act.npar_stmt_create(lpca, null, 142);
			stmt.info.create_index_stmt = createIndex((CreateIndex) st);
		} else if (st instanceof Drop) {
			Drop d = (Drop) st;
			stmt = act.npar_stmt_create(lpca, null, "INDEX".equalsIgnoreCase(d.getType()) ? 143 : 126);
			stmt.info.drop_stmt = drop(d);
		} else {
			// other statements carry their kind only
			stmt = act.npar_stmt_create(lpca, null, st instanceof Merge ? 6 : st instanceof Truncate ? 148 : st instanceof Grant ? 144
					: st instanceof CreateView ? 117 : st instanceof Commit ? 64 : st instanceof RollbackStatement ? 43
					: st instanceof SavepointStatement ? 42 : st instanceof Comment ? 123 : 0);
		}
		return span(stmt, 0, end);
	}

	private npar_select_stmt_t select(Select s) {
		npar_select_stmt_t sel = new npar_select_stmt_t();
		sel.subquery = subquery(s);
		sel.order_by_null = orderBy(s.getOrderByElements());
		sel.top_option = limit(s.getLimit());
		if (s instanceof PlainSelect && ((PlainSelect) s).getTop() != null) {
			sel.top_option = top((PlainSelect) s);
		}
		if (sel.subquery.query_exp != null && sel.top_option != null) {
			sel.subquery.query_exp.top_option = sel.top_option;
		}
		return spanOf(sel, s);
	}

	private npar_subquery_t subquery(Select s) {
		npar_subquery_t sq;
		if (s instanceof ParenthesedSelect) {
			sq = subquery(((ParenthesedSelect) s).getSelect());
			sq.with_paran = true;
			return spanOf(sq, s);
		}
		if (s instanceof SetOperationList) {
			SetOperationList sol = (SetOperationList) s;
			sq = subquery(sol.getSelects().get(0));
			for (int i = 1; i < sol.getSelects().size(); i++) {
				String op = sol.getOperations().get(i - 1).toString().toUpperCase(Locale.ROOT);
				npar_subquery_t n = new npar_subquery_t();
				n.type = op.startsWith("UNION") ? 1 : op.startsWith("INTERSECT") ? 3 : 2;
				n.all_distinct = op.endsWith("ALL") ? 1 : 0;
				n.subquery1 = sq;
				n.subquery2 = subquery(sol.getSelects().get(i));
				sq = span(n, sq.startPosition.offset, n.subquery2.endPosition.offset);
			}
			return sq;
		}
		sq = new npar_subquery_t();
		sq.type = 0;
		if (s instanceof PlainSelect) {
			sq.query_exp = queryExp((PlainSelect) s);
			sq.query_exp.setParentObj(sq);
		}
		return spanOf(sq, s);
	}

	private npar_query_exp_t queryExp(PlainSelect ps) {
		npar_query_exp_t q = new npar_query_exp_t();
		spanOf(q, ps);
		q.all_distinct_flag = ps.getDistinct() != null ? 1 : 0;
		q.select_item_list = list(q);
		for (SelectItem<?> item : ps.getSelectItems()) {
			add(q.select_item_list, selectItem(item), null);
		}
		if (ps.getFromItem() != null) {
			q.from_clause_null = list(null);
			from(q.from_clause_null, ps.getFromItem(), ps.getJoins());
		}
		q.where_clause_null = bexp(ps.getWhere());
		if (ps.getGroupBy() != null) {
			q.group_null = list(null);
			for (Object e : ps.getGroupBy().getGroupByExpressionList()) {
				add(q.group_null, exp((Expression) e), null);
			}
		}
		q.having_null = bexp(ps.getHaving());
		return q;
	}

	private npar_select_item_t selectItem(SelectItem<?> item) {
		npar_select_item_t si = new npar_select_item_t();
		Expression e = item.getExpression();
		if (e instanceof AllTableColumns) {
			si.type = 0;
			si.qualified_name = qname(tableParts(((AllTableColumns) e).getTable()), e);
			int[] star = leaf("*");
			span(si, si.qualified_name.startPosition.offset, star[1]);
		} else if (e instanceof AllColumns) {
			si.type = 1;
			int[] star = leaf("*");
			span(si, star[0], star[1]);
		} else {
			si.type = 3;
			si.exp = exp(e);
			si.alias = alias(item.getAlias());
		}
		return si.type != 3 ? si : spanOf(si, item.getExpression(), si.exp, si.alias);
	}

	private npar_alias_t alias(Alias a) {
		if (a == null) {
			return null;
		}
		npar_alias_t al = new npar_alias_t();
		al.type = 1;
		al.par_LT_IDENTIFIER = ident(a.getName());
		int[] sp = leaf(a.getName());
		return sp == null ? al : span(al, sp[0], sp[1]);
	}

	/** Appends the FROM items: each comma-separated item a node, each JOIN folding into the one before. */
	private void from(dm_lst_t lst, FromItem first, List<Join> joins) {
		add(lst, fromItem(first), 'N');
		if (joins == null) {
			return;
		}
		for (Join j : joins) {
			Object right = fromItem(j.getRightItem());
			if (j.isSimple() && j.getOnExpressions().isEmpty()) {
				add(lst, right, 'N');
				continue;
			}
			npar_joined_table_t jt = new npar_joined_table_t();
			jt.tag = j.isLeft() ? 1 : j.isRight() ? 2 : j.isFull() ? 3 : j.isCross() ? 4 : 0;
			jt.join_type = jt.tag;
			jt.from_tv = new dm_lst_node_t(lst.end.data);
			jt.from_tv2 = new dm_lst_node_t(right);
			for (Expression on : j.getOnExpressions()) {
				bexp(on);
			}
			lst.end.data = span(jt, ((OMG) jt.from_tv.data).startPosition.offset, tokens.get(Math.max(cursor - 1, 0))[1]);
		}
	}

	private Object fromItem(FromItem fi) {
		npar_normal_tv_t tv = new npar_normal_tv_t();
		if (fi instanceof Table) {
			tv.tag = 0;
			tv.full_tv_name = fullTvName((Table) fi);
		} else if (fi instanceof ParenthesedSelect) {
			tv.tag = 1;
			tv.derived_table = select(((ParenthesedSelect) fi).getSelect());
			tv.derived_table.setParentObj(tv);
		} else {
			tv.tag = 2;
		}
		spanOf(tv, fi, tv.full_tv_name, tv.derived_table);
		Alias a = fi.getAlias();
		if (a != null) {
			tv.alias_name = ident(a.getName());
			int[] at = leaf(a.getName());
			if (at != null && tv.startPosition != null) {
				span(tv, tv.startPosition.offset, at[1]);
			}
		}
		return tv;
	}

	private npar_full_tv_name_t fullTvName(Table t) {
		npar_full_tv_name_t name = new npar_full_tv_name_t();
		name.type = 0;
		name.qualified_name = qname(tableParts(t), t);
		act.tvSet.add(name.qualified_name.toString());
		return spanOf(name, t);
	}

	private npar_order_by_t orderBy(List<OrderByElement> elements) {
		if (elements == null || elements.isEmpty()) {
			return null;
		}
		npar_order_by_t ob = new npar_order_by_t();
		ob.order_by_list = list(null);
		for (OrderByElement o : elements) {
			// the flag is the token of the direction (ASC when none is written), XOR the token of NULLS FIRST or LAST
			int flag = lex.nlex_lookup_keyword(o.isAsc() ? "ASC" : "DESC", lpca);
			if (o.getNullOrdering() != null) {
				flag ^= lex.nlex_lookup_keyword(o.getNullOrdering() == OrderByElement.NullOrdering.NULLS_FIRST ? "FIRST" : "LAST", lpca);
			}
			add(ob.order_by_list, exp(o.getExpression()), flag);
		}
		return span(ob, ob.order_by_list.startPosition.offset, tokens.get(Math.max(cursor - 1, 0))[1]);
	}

	private npar_top_option_t top(PlainSelect ps) {
		npar_top_option_t top = new npar_top_option_t();
		top.type = ps.getTop().isPercentage() ? 2 : 1;
		top.exp1 = exp(ps.getTop().getExpression());
		top.isTop = true;
		return spanOf(top, top.exp1);
	}

	private npar_top_option_t limit(Limit l) {
		if (l == null || l.getRowCount() == null) {
			return null;
		}
		npar_top_option_t top = new npar_top_option_t();
		top.type = l.getOffset() == null ? 1 : 5;
		top.limit_flag = 1;
		top.exp2 = l.getOffset() == null ? null : exp(l.getOffset());
		top.exp1 = exp(l.getRowCount());
		return spanOf(top, top.exp1);
	}

	private npar_insert_stmt_t insert(Insert ins) {
		npar_insert_stmt_t is = new npar_insert_stmt_t();
		is.full_tv_name = fullTvName(ins.getTable());
		if (ins.getColumns() != null) {
			is.column_list_null = list(null);
			for (Column c : ins.getColumns()) {
				add(is.column_list_null, ident(c.getColumnName()), null);
				leaf(c.getColumnName());
			}
		}
		Select s = ins.getSelect();
		if (s instanceof Values || (s instanceof ParenthesedSelect && ((ParenthesedSelect) s).getValues() != null)) {
			Values v = s instanceof Values ? (Values) s : ((ParenthesedSelect) s).getValues();
			is.ins_value_list = list(null);
			Collection<?> rows = v.getExpressions();
			boolean multi = !rows.isEmpty() && rows.iterator().next() instanceof ExpressionList;
			for (Object row : multi ? rows : java.util.Collections.singletonList(rows)) {
				dm_lst_t vals = list(null);
				for (Object e : (Collection<?>) row) {
					add(vals, exp((Expression) e), null);
				}
				add(is.ins_value_list, vals, null);
			}
		} else if (s != null) {
			npar_select_stmt_t sel = select(s);
			is.subquery = sel.subquery;
			is.order_by_null = sel.order_by_null;
			is.top_option = sel.top_option;
		}
		return span(is, 0, end);
	}

	private npar_update_stmt_t update(Update up) {
		npar_update_stmt_t us = new npar_update_stmt_t();
		us.update_tv_list = list(null);
		// as the grammar's action: every table goes to update_tv_list; full_tv_name and normal_tv stay null
		from(us.update_tv_list, up.getTable(), up.getStartJoins());
		us.set_value_list = list(null);
		for (UpdateSet set : up.getUpdateSets()) {
			for (int i = 0; i < set.getColumns().size(); i++) {
				Column c = set.getColumns().get(i);
				dm_lst_t col = qname(c.getFullyQualifiedName().isEmpty() ? null : nameParts(c), c);
				Object value = i < set.getValues().size() ? exp((Expression) set.getValues().get(i)) : null;
				add(us.set_value_list, col, value);
			}
		}
		if (up.getFromItem() != null) {
			us.from_clause_null = list(null);
			from(us.from_clause_null, up.getFromItem(), up.getJoins());
		}
		us.where_current_option = where(up.getWhere());
		return span(us, 0, end);
	}

	private npar_delete_stmt_t delete(FromItem target, Expression cond) {
		npar_delete_stmt_t ds = new npar_delete_stmt_t();
		// the grammar's from_tv is a list node holding the table
		ds.from_tv = new dm_lst_node_t(fromItem(target));
		ds.where_current_option = where(cond);
		return span(ds, 0, end);
	}

	private npar_where_current_option_t where(Expression e) {
		if (e == null) {
			return null;
		}
		npar_where_current_option_t w = new npar_where_current_option_t();
		w.search_condition = bexp(e);
		return spanOf(w, w.search_condition);
	}

	private npar_create_table_stmt_t createTable(CreateTable ct, int[] partition) {
		npar_create_table_stmt_t cs = new npar_create_table_stmt_t();
		cs.full_table_name = qname(tableParts(ct.getTable()), ct.getTable());
		act.tvSet.add(cs.full_table_name.toString());
		if (ct.getColumnDefinitions() != null) {
			cs.table_element_list = list(null);
			for (ColumnDefinition cd : ct.getColumnDefinitions()) {
				add(cs.table_element_list, columnDef(cd), null);
			}
			if (ct.getIndexes() != null) {
				for (Index idx : ct.getIndexes()) {
					add(cs.table_element_list, null, tabCons(idx));
				}
			}
		}
		if (ct.getSelect() != null) {
			cs.without_into_select = select(ct.getSelect());
		}
		if (partition != null) {
			cs.partition_act = span(new npar_partition_act_t(), partition[0], partition[1]);
		}
		return span(cs, 0, end);
	}

	private npar_column_def_t columnDef(ColumnDefinition cd) {
		npar_column_def_t col = new npar_column_def_t();
		col.col_name = ident(cd.getColumnName());
		int[] name = leaf(cd.getColumnName());
		col.datatype = datatype(cd.getColDataType());
		List<String> specs = cd.getColumnSpecs();
		if (specs != null) {
			for (int i = 0; i < specs.size(); i++) {
				String s = specs.get(i).toUpperCase(Locale.ROOT);
				int[] at = leaf(specs.get(i));
				npar_cons_act_t cons = null;
				if (s.equals("NOT") && i + 1 < specs.size() && specs.get(i + 1).equalsIgnoreCase("NULL")) {
					cons = consAct(0, at, leaf(specs.get(++i)));
					cons.notnull = true;
				} else if (s.equals("NULL")) {
					cons = consAct(0, at, at);
				} else if (s.equals("PRIMARY") && i + 1 < specs.size()) {
					cons = consAct(1, at, leaf(specs.get(++i)));
				} else if (s.equals("UNIQUE")) {
					cons = consAct(2, at, at);
				} else if (s.equals("DEFAULT") && i + 1 < specs.size()) {
					int[] v = leaf(specs.get(++i));
					nexp_t d = act.nexp_create(null, 0);
					col.default_exp = v == null ? d : span(d, v[0], v[1]);
				}
				if (cons != null) {
					if (col.col_cons_list == null) {
						col.col_cons_list = list(null);
					}
					npar_col_cons_t cc = new npar_col_cons_t();
					cc.cons_act = cons;
					add(col.col_cons_list, spanOf(cc, cons), null);
				}
			}
		}
		return span(col, name == null ? 0 : name[0], tokens.get(Math.max(cursor - 1, 0))[1]);
	}

	private npar_cons_act_t consAct(int type, int[] from, int[] to) {
		npar_cons_act_t c = new npar_cons_act_t();
		c.type = type;
		return from == null || to == null ? c : span(c, from[0], to[1]);
	}

	private nexp_datatype_t datatype(ColDataType t) {
		nexp_datatype_t dt = new nexp_datatype_t();
		int[] name = leaf(t.getDataType().split(" ")[0]);
		dt.dtype = list(null);
		add(dt.dtype, t.getDataType().toUpperCase(Locale.ROOT), null);
		List<String> args = t.getArgumentsStringList();
		if (args != null && !args.isEmpty()) {
			nexp_double_length_option_t len = new nexp_double_length_option_t();
			len.tag = 1;
			len.v_int1 = intOf(args.get(0));
			len.v_int2 = args.size() > 1 ? intOf(args.get(1)) : -1;
			int[] a0 = leaf(args.get(0));
			dt.double_length_option = a0 == null ? len : span(len, a0[0], a0[1]);
			for (int i = 1; i < args.size(); i++) {
				leaf(args.get(i));
			}
			skipTo(")");
		}
		int end = tokens.get(Math.max(cursor - 1, 0))[1];
		return name == null ? dt : span(dt, name[0], end);
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A table constraint: 1 primary key, 2 unique, 3 check, 4 foreign key. */
	private npar_tab_cons_def_t tabCons(Index idx) {
		String type = idx.getType() == null ? "" : idx.getType().toUpperCase(Locale.ROOT);
		npar_tab_cons_def_t def = new npar_tab_cons_def_t();
		def.cons_act = new npar_cons_act_t();
		def.cons_act.type = type.contains("PRIMARY") ? 1 : type.contains("UNIQUE") ? 2 : idx instanceof ForeignKeyIndex ? 4 : 3;
		def.cons_act.col_lst = list(null);
		for (String c : idx.getColumnsNames()) {
			add(def.cons_act.col_lst, ident(c), null);
		}
		int start = find(idx.getName() != null ? "CONSTRAINT" : type.split(" ")[0]);
		int[] last = null;
		for (String c : idx.getColumnsNames()) {
			last = leaf(c);
		}
		if (idx instanceof ForeignKeyIndex) {
			Table ref = ((ForeignKeyIndex) idx).getTable();
			act.tvSet.add(qname(tableParts(ref), ref).toString());
			for (String c : ((ForeignKeyIndex) idx).getReferencedColumnNames()) {
				leaf(c);
			}
		}
		skipTo(")");
		int end = last == null ? start : tokens.get(Math.max(cursor - 1, 0))[1];
		span(def.cons_act, start, end);
		return start < 0 ? def : span(def, start, end);
	}

	private npar_alter_table_stmt_t alterTable(Alter alter) {
		npar_alter_table_stmt_t as = new npar_alter_table_stmt_t();
		as.full_table_name = qname(tableParts(alter.getTable()), alter.getTable());
		act.tvSet.add(as.full_table_name.toString());
		AlterExpression ae = alter.getAlterExpressions().get(0);
		npar_alter_table_action_t a = new npar_alter_table_action_t();
		int start = tokens.get(Math.min(cursor, tokens.size() - 1))[0];
		AlterOperation op = ae.getOperation();
		if (op == AlterOperation.ADD && ae.getColDataTypeList() != null) {
			a.tag = 1;
			a.column_def_list = list(null);
			for (AlterExpression.ColumnDataType c : ae.getColDataTypeList()) {
				npar_column_def_t col = columnDef(c);
				add(a.column_def_list, col, null);
			}
		} else if ((op == AlterOperation.MODIFY || op == AlterOperation.ALTER || op == AlterOperation.CHANGE)
				&& ae.getColDataTypeList() != null) {
			dm_lst_t cols = list(null);
			for (AlterExpression.ColumnDataType c : ae.getColDataTypeList()) {
				add(cols, columnDef(c), null);
			}
			a = act.npar_alttab_modify_columns(lpca, cols);
		} else if (op == AlterOperation.DROP_PRIMARY_KEY) {
			a.tag = 63;
		} else if (op == AlterOperation.DROP && startsWith("DROP", "(")) {
			a.tag = 12;
			a.drop_column_list = list(null);
			leaf("(");
			for (int i = cursor; i < tokens.size() && !tokenText(i).equals(")"); i++) {
				if (!tokenText(i).equals(",")) {
					add(a.drop_column_list, ident(tokenText(i)), null);
				}
			}
		} else if (op == AlterOperation.DROP && ae.getColumnName() != null) {
			a.tag = 11;
			a.column_name = ident(ae.getColumnName());
		} else if (op == AlterOperation.DROP && ae.getConstraintName() != null) {
			a.tag = 64;
			a.column_name = ident(ae.getConstraintName());
		} else if (op == AlterOperation.RENAME && ae.getColumnOldName() != null) {
			a.tag = 30;
			a.column_name = ident(ae.getColumnOldName());
			a.new_column_name = ident(ae.getColumnName());
		} else if (op == AlterOperation.ADD && ae.getIndex() != null) {
			a.tag = 40;
			a.table_constraint_clause = tabCons(ae.getIndex());
		} else if (op == AlterOperation.ADD && ae.getPkColumns() != null) {
			a.tag = 40;
			Index pk = new Index().withType("PRIMARY KEY").withColumnsNames(ae.getPkColumns());
			a.table_constraint_clause = tabCons(pk);
		} else if (op == AlterOperation.ADD && ae.getUkColumns() != null) {
			a.tag = 40;
			a.table_constraint_clause = tabCons(new Index().withType("UNIQUE").withColumnsNames(ae.getUkColumns()));
		} else {
			a.tag = 0;
		}
		span(a, start, end);
		as.alter_table_action = a;
		return span(as, 0, end);
	}

	private npar_create_index_stmt_t createIndex(CreateIndex ci) {
		npar_create_index_stmt_t is = new npar_create_index_stmt_t();
		Index idx = ci.getIndex();
		String type = idx.getType() == null ? "" : idx.getType().toUpperCase(Locale.ROOT);
		is.unique_flag = type.contains("UNIQUE") ? 1 : type.contains("BITMAP") ? 2 : 0;
		is.index_name = ident(idx.getName());
		leaf(idx.getName());
		is.full_table_name = qname(tableParts(ci.getTable()), ci.getTable());
		act.tvSet.add(is.full_table_name.toString());
		is.index_column_list = list(null);
		for (Index.ColumnParams c : idx.getColumns()) {
			int[] at = leaf(c.getColumnName());
			nexp_t e = act.nexp_member_create(null, ident(c.getColumnName()));
			boolean desc = c.getParams() != null && String.valueOf(c.getParams()).toUpperCase(Locale.ROOT).contains("DESC");
			// the flag is the token of the direction written
			add(is.index_column_list, at == null ? e : span(e, at[0], at[1]), lex.nlex_lookup_keyword(desc ? "DESC" : "ASC", lpca));
		}
		return span(is, 0, end);
	}

	private npar_drop_stmt_t drop(Drop d) {
		npar_drop_stmt_t ds = new npar_drop_stmt_t();
		ds.obj_type = "INDEX".equalsIgnoreCase(d.getType()) ? 1 : "VIEW".equalsIgnoreCase(d.getType()) ? 2 : 0;
		ds.full_obj_name = qname(tableParts(d.getName()), d.getName());
		ds.is_cascade = d.getParameters() != null && String.valueOf(d.getParameters()).toUpperCase(Locale.ROOT).contains("CASCADE");
		if (ds.obj_type != 1) {
			act.tvSet.add(ds.full_obj_name.toString());
		}
		return span(ds, 0, end);
	}

	// ---- expressions ----

	/** A condition: 1 AND, 2 OR, 3 NOT, 4 EXISTS, 5 IN subquery, 6 compare with ANY/ALL, 11 IN list, 13 compare, 14 IS NULL, 15 LIKE, 16 other. */
	private nbexp_t bexp(Expression e) {
		if (e == null) {
			return null;
		}
		nbexp_t b;
		if (e instanceof Parenthesis || (e instanceof ExpressionList && ((ExpressionList<?>) e).size() == 1 && isCondition((Expression) ((ExpressionList<?>) e).get(0)))) {
			Expression inner = e instanceof Parenthesis ? ((Parenthesis) e).getExpression() : (Expression) ((ExpressionList<?>) e).get(0);
			int[] open = leaf("(");
			b = bexp(inner);
			b.n_parenthesis++;
			skipTo(")");
			return span(b, open[0], tokens.get(cursor - 1)[1]);
		} else if (e instanceof AndExpression || e instanceof OrExpression) {
			BinaryExpression be = (BinaryExpression) e;
			int type = e instanceof AndExpression ? 1 : 2;
			nbexp_t l = bexp(be.getLeftExpression());
			nbexp_t r = bexp(be.getRightExpression());
			if (l.type == type && l.n_parenthesis == 0) {
				act.nbexp_andor_add(null, l, r);
				b = l;
			} else {
				b = type == 1 ? act.nbexp_and_create(lpca, null, l, r, false) : act.nbexp_or_create(lpca, null, null, l, r);
			}
			return span(b, l.startPosition.offset, r.endPosition.offset);
		} else if (e instanceof NotExpression) {
			int[] at = leafStarting("nN!");
			b = act.nbexp_neg_create(lpca, null, bexp(((NotExpression) e).getExpression()));
			return span(b, at[0], b.info.b.endPosition.offset);
		} else if (e instanceof ComparisonOperator && ((BinaryExpression) e).getRightExpression() instanceof AnyComparisonExpression) {
			BinaryExpression be = (BinaryExpression) e;
			nbexp_subquery_t sq = new nbexp_subquery_t();
			sq.e = exp(be.getLeftExpression());
			sq.ops = ops(be);
			sq.subquery = select(((AnyComparisonExpression) be.getRightExpression()).getSelect()).subquery;
			b = act.nbexp_create(null, 6);
			b.info.subquery = sq;
			return span(b, sq.e.startPosition.offset, sq.subquery.endPosition.offset);
		} else if (e instanceof ComparisonOperator) {
			BinaryExpression be = (BinaryExpression) e;
			nexp_t l = exp(be.getLeftExpression());
			nexp_t r = exp(be.getRightExpression());
			b = act.nbexp_ops_exp_create(null, l, r, ops(be));
			return spanOf(b, e, l, r);
		} else if (e instanceof InExpression) {
			InExpression in = (InExpression) e;
			nexp_t l = exp(in.getLeftExpression());
			Expression right = in.getRightExpression();
			if (right instanceof ParenthesedSelect) {
				b = act.nbexp_create(null, 5);
				b.info.lst_subquery = new nbexp_lst_subquery_t();
				b.info.lst_subquery.e_lst = list(null);
				add(b.info.lst_subquery.e_lst, l, null);
				b.info.lst_subquery.not_flag = in.isNot();
				b.info.lst_subquery.subquery = subquery((Select) right);
				span(b, l.startPosition.offset, b.info.lst_subquery.subquery.endPosition.offset);
			} else {
				b = act.nbexp_create(null, 11);
				b.info.exp_lst = new nbexp_exp_lst_t();
				b.info.exp_lst.exp = l;
				b.info.exp_lst.lst = list(null);
				for (Object v : right instanceof ExpressionList ? (ExpressionList<?>) right : java.util.Collections.singletonList(right)) {
					add(b.info.exp_lst.lst, exp((Expression) v), null);
				}
				skipTo(")");
				span(b, l.startPosition.offset, tokens.get(Math.max(cursor - 1, 0))[1]);
			}
			return in.isNot() && b.type == 11 ? span(act.nbexp_neg_create(lpca, null, b), b.startPosition.offset, b.endPosition.offset) : b;
		} else if (e instanceof LikeExpression) {
			LikeExpression like = (LikeExpression) e;
			b = act.nbexp_create(null, 15);
			b.info.like = new nbexp_like_t();
			b.info.like.e1 = exp(like.getLeftExpression());
			b.info.like.e2 = exp(like.getRightExpression());
			span(b, b.info.like.e1.startPosition.offset, b.info.like.e2.endPosition.offset);
			return like.isNot() ? span(act.nbexp_neg_create(lpca, null, b), b.startPosition.offset, b.endPosition.offset) : b;
		} else if (e instanceof Between) {
			Between bt = (Between) e;
			b = act.nbexp_create(null, 12);
			b.info.between = new nbexp_between_t();
			b.info.between.e1 = exp(bt.getLeftExpression());
			b.info.between.e2 = exp(bt.getBetweenExpressionStart());
			b.info.between.e3 = exp(bt.getBetweenExpressionEnd());
			span(b, b.info.between.e1.startPosition.offset, b.info.between.e3.endPosition.offset);
			return bt.isNot() ? span(act.nbexp_neg_create(lpca, null, b), b.startPosition.offset, b.endPosition.offset) : b;
		} else if (e instanceof IsNullExpression) {
			nexp_t l = exp(((IsNullExpression) e).getLeftExpression());
			b = act.nbexp_is_null_create(null, l);
			skipTo("NULL");
			span(b, l.startPosition.offset, tokens.get(Math.max(cursor - 1, 0))[1]);
			return ((IsNullExpression) e).isNot() ? span(act.nbexp_neg_create(lpca, null, b), b.startPosition.offset, b.endPosition.offset) : b;
		} else if (e instanceof ExistsExpression) {
			int[] at = leafStarting("nNeE");
			b = act.nbexp_create(null, 4);
			b.info.subquery = new nbexp_subquery_t();
			b.info.subquery.not_flag = ((ExistsExpression) e).isNot();
			b.info.subquery.subquery = subquery((Select) ((ExistsExpression) e).getRightExpression());
			return span(b, at[0], b.info.subquery.subquery.endPosition.offset);
		}
		nexp_t x = exp(e);
		b = act.nbexp_exp_create(null, x);
		return spanOf(b, x);
	}

	private static boolean isCondition(Expression e) {
		return e instanceof AndExpression || e instanceof OrExpression || e instanceof NotExpression || e instanceof ComparisonOperator
				|| e instanceof InExpression || e instanceof LikeExpression || e instanceof Between || e instanceof IsNullExpression
				|| e instanceof ExistsExpression || e instanceof Parenthesis;
	}

	/** The comparison codes: '=' 61, '<' 60, '>' 62, '<=' 1013, '>=' 1014, '<>' 1016. */
	private static int ops(BinaryExpression be) {
		if (be instanceof EqualsTo) {
			return 61;
		} else if (be instanceof MinorThan) {
			return 60;
		} else if (be instanceof GreaterThan) {
			return 62;
		} else if (be instanceof MinorThanEquals) {
			return 1013;
		} else if (be instanceof GreaterThanEquals) {
			return 1014;
		}
		return 1016;
	}

	/** A value: 0 arithmetic, 6 NULL, 7 parameter, 10 subquery, 11 call, 19 name, 20 qualified name, 27 to 30 numbers, 31 string. */
	private nexp_t exp(Expression e) {
		nexp_t x;
		if (e instanceof Column) {
			Column c = (Column) e;
			List<String> parts = nameParts(c);
			int[] first = leaf(parts.get(0));
			x = act.nexp_member_create(null, ident(parts.get(0)));
			span(x, first[0], first[1]);
			for (int i = 1; i < parts.size(); i++) {
				int[] at = leaf(parts.get(i));
				x = span(act.nexp_member_access_create(null, x, ident(parts.get(i))), first[0], at[1]);
			}
			return x;
		} else if (e instanceof LongValue) {
			LongValue v = (LongValue) e;
			x = v.getValue() == (int) v.getValue() ? act.nexp_lt_integer_create(null, (int) v.getValue())
					: act.nexp_lt_biginteger_create(null, v.getValue());
			return spanLeaf(x, v.getStringValue());
		} else if (e instanceof DoubleValue) {
			int[] at = leafStarting("0123456789.");
			String s = at == null ? e.toString() : text.substring(at[0], at[1]);
			x = s.toUpperCase(Locale.ROOT).contains("E") ? act.nexp_lt_real_create(null, ((DoubleValue) e).getValue(), new dmcode_t())
					: act.nexp_lt_decimal_create(null, s, new dmcode_t());
			return at == null ? x : span(x, at[0], at[1]);
		} else if (e instanceof StringValue) {
			x = act.nexp_lt_string_create(null, ((StringValue) e).getValue().replace("''", "'"));
			int[] at = leafStarting("'");
			return at == null ? x : span(x, at[0], at[1]);
		} else if (e instanceof NullValue) {
			return spanLeaf(act.nexp_null_create(null), "NULL");
		} else if (e instanceof JdbcParameter) {
			return spanLeaf(act.nexp_sqlparam_create_1(null, null, ++paramNo), "?");
		} else if (e instanceof ParenthesedSelect) {
			npar_select_stmt_t sel = select((Select) e);
			x = act.nexp_query_exp_create(null, sel);
			return spanOf(x, sel);
		} else if (e instanceof Function) {
			Function f = (Function) e;
			int[] name = leaf(f.getName());
			nexp_t fn = act.nexp_member_create(null, ident(f.getName()));
			span(fn, name[0], name[1]);
			nexp_argument_lst_t args = new nexp_argument_lst_t();
			args.lst = list(null);
			args.distinct_flag = f.isDistinct() ? 1 : 0;
			if (f.isAllColumns()) {
				leaf("*");
			}
			if (f.getParameters() != null) {
				for (Object p : f.getParameters()) {
					add(args.lst, exp((Expression) p), null);
				}
			}
			skipTo(")");
			x = act.nexp_invocation_create_arglst(null, fn, args, null);
			int end = tokens.get(Math.max(cursor - 1, 0))[1];
			if (x.info.invocation != null) {
				span(x.info.invocation, name[0], end);
			}
			return span(x, name[0], end);
		} else if (e instanceof Parenthesis || (e instanceof ExpressionList && ((ExpressionList<?>) e).size() == 1)) {
			Expression inner = e instanceof Parenthesis ? ((Parenthesis) e).getExpression() : (Expression) ((ExpressionList<?>) e).get(0);
			int[] open = leaf("(");
			x = exp(inner);
			x.n_parenthesis++;
			skipTo(")");
			return span(x, open[0], tokens.get(cursor - 1)[1]);
		} else if (e instanceof Addition || e instanceof Subtraction || e instanceof Multiplication || e instanceof Division || e instanceof Concat) {
			BinaryExpression be = (BinaryExpression) e;
			nexp_t l = exp(be.getLeftExpression());
			nexp_t r = exp(be.getRightExpression());
			int op = e instanceof Addition ? '+' : e instanceof Subtraction ? '-' : e instanceof Multiplication ? '*' : e instanceof Division ? '/' : '|';
			return span(act.nexp_op_exp_create(null, l, r, op), l.startPosition.offset, r.endPosition.offset);
		} else if (e instanceof SignedExpression && ((SignedExpression) e).getSign() == '-') {
			int[] at = leaf("-");
			nexp_t v = exp(((SignedExpression) e).getExpression());
			return span(act.nexp_lneg_create(null, v), at[0], v.endPosition.offset);
		}
		// any other value keeps its text only
		x = act.nexp_create(null, 0);
		return spanOf(x, e);
	}

	// ---- names, lists and spans ----

	private static List<String> nameParts(Column c) {
		List<String> parts = new ArrayList<String>();
		if (c.getTable() != null && c.getTable().getName() != null) {
			parts.addAll(tableParts(c.getTable()));
		}
		parts.add(c.getColumnName());
		return parts;
	}

	/** The parts of a table name in reading order: schema, then name. */
	private static List<String> tableParts(Table t) {
		List<String> parts = new ArrayList<String>();
		if (t.getSchemaName() != null) {
			parts.add(t.getSchemaName());
		}
		parts.add(t.getName());
		return parts;
	}

	/** A dotted name as a list of its parts, unquoted. */
	private dm_lst_t qname(List<String> parts, Object from) {
		dm_lst_t l = list(null);
		int[] first = null;
		int[] last = null;
		for (String p : parts) {
			if (p == null) {
				continue;
			}
			l.addLast(ident(p), null);
			last = leaf(p);
			first = first == null ? last : first;
		}
		if (first != null && last != null) {
			l.startPosition = position(first[0]);
			l.endPosition = position(last[1]);
		}
		return l;
	}

	/** A name as the parser holds it: without its quotes, or in upper case when case sensitive. */
	private String ident(String s) {
		String u = unquote(s);
		return u == null || !u.equals(s) || !lpca.par_identifier_flag ? u : u.toUpperCase(Locale.ROOT);
	}

	private static String unquote(String s) {
		if (s != null && s.length() > 1 && (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("`") && s.endsWith("`"))) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	private dm_lst_t list(Object parent) {
		return parent == null ? new dm_lst_t() : new dm_lst_t(parent);
	}

	private void add(dm_lst_t l, Object data, Object flag) {
		l.addLast(data, flag);
		if (data instanceof OMG && ((OMG) data).startPosition != null) {
			if (l.startPosition == null) {
				l.startPosition = ((OMG) data).startPosition;
			}
			l.endPosition = ((OMG) data).endPosition;
		}
	}

	/**
	 * Finds the next token that reads as s (any token when s is null), from the cursor on, and moves
	 * past it: its span, or an empty span where the cursor stands when there is none.
	 */
	private int[] leaf(String s) {
		for (int i = cursor; i < tokens.size(); i++) {
			String t = tokenText(i);
			if (s == null || t.equalsIgnoreCase(s) || unquote(t).equalsIgnoreCase(unquote(s)) || (t.startsWith("'") && s.equals(t))) {
				cursor = i + 1;
				return tokens.get(i);
			}
		}
		return here();
	}

	/** An empty span at the cursor. */
	private int[] here() {
		int at = cursor < tokens.size() ? tokens.get(cursor)[0] : text.length();
		return new int[] { at, at };
	}

	/** Finds the next token that begins with one of the characters given, and moves past it. */
	private int[] leafStarting(String chars) {
		for (int i = cursor; i < tokens.size(); i++) {
			if (chars.indexOf(tokenText(i).charAt(0)) >= 0) {
				cursor = i + 1;
				return tokens.get(i);
			}
		}
		return here();
	}

	/** True when the tokens at the cursor read first, then second. */
	private boolean startsWith(String first, String second) {
		return cursor + 1 < tokens.size() && tokenText(cursor).equalsIgnoreCase(first) && tokenText(cursor + 1).equalsIgnoreCase(second);
	}

	/** Moves past the next token s. */
	private void skipTo(String s) {
		for (int i = cursor; i < tokens.size(); i++) {
			if (tokenText(i).equalsIgnoreCase(s)) {
				cursor = i + 1;
				return;
			}
		}
	}

	/** Offset of the next token s, without moving. */
	private int find(String s) {
		for (int i = cursor; i < tokens.size(); i++) {
			if (tokenText(i).equalsIgnoreCase(s)) {
				cursor = i + 1;
				return tokens.get(i)[0];
			}
		}
		return -1;
	}

	private <T extends OMG> T spanLeaf(T node, String s) {
		int[] at = s == null ? leaf(null) : leaf(s);
		return at == null ? node : span(node, at[0], at[1]);
	}

	/**
	 * Spans node over the text JSqlParser recorded for o, or else from the first to the last of the
	 * parts given, or else over nothing where the cursor stands.
	 */
	private <T extends OMG> T spanOf(T node, Object o, Object... parts) {
		if (o instanceof ASTNodeAccess) {
			SimpleNode n = ((ASTNodeAccess) o).getASTNode();
			if (n != null && n.jjtGetFirstToken() != null && n.jjtGetLastToken() != null) {
				return span(node, n.jjtGetFirstToken().absoluteBegin - 1, n.jjtGetLastToken().absoluteEnd - 1);
			}
		}
		Position start = null;
		Position end = null;
		for (Object p : parts) {
			if (p instanceof OMG && ((OMG) p).startPosition != null) {
				start = start == null ? ((OMG) p).startPosition : start;
				end = ((OMG) p).endPosition;
			}
		}
		if (start == null && o instanceof OMG) {
			start = ((OMG) o).startPosition;
			end = ((OMG) o).endPosition;
		}
		if (start != null) {
			node.startPosition = start;
			node.endPosition = end;
			return node;
		}
		int[] at = here();
		return span(node, at[0], at[1]);
	}

	private <T extends OMG> T span(T node, int start, int end) {
		if (start >= 0 && end >= start) {
			node.startPosition = position(start);
			node.endPosition = position(end);
		}
		return node;
	}

	private Position position(int offset) {
		int line = 1;
		int col = 1;
		for (int i = 0; i < offset && i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				line++;
				col = 1;
			} else {
				col++;
			}
		}
		Position p = new Position(line, col, offset);
		p.source = text;
		return p;
	}

	private int offsetOf(int line, int column) {
		int offset = 0;
		for (int l = 1; l < line && offset < text.length(); offset++) {
			if (text.charAt(offset) == '\n') {
				l++;
			}
		}
		return offset + column - 1;
	}
}

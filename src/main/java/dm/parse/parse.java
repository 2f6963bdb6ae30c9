/*
 * Runs the semantic actions for grammar rules 2202 to 3119 of a generated LALR parser for a SQL
 * and procedural dialect, turning the values of reduced symbols into statement, query,
 * table-reference, DDL and privilege objects. yyaction2 switches on the rule number, reads
 * operands from yystack (valueAt(0) is the rightmost symbol of the rule) and leaves the result in
 * yyval; other rule numbers go to the superclass yyaction. Many actions read or write shared state
 * in lpca, such as the current query expression, the pending insert, update or merge statement,
 * the dblink counter, the literal list and a stack of procedural modes, so paired actions depend
 * on grammar order. On success the symbols are popped, the goto state is pushed with yyval, and 4
 * is returned.
 */
package dm.parse;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lexer.NLex;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_alter_user_proxy_stmt_t;
import dm.npar.npar_alter_user_stmt_t;
import dm.npar.npar_authent_type_t;
import dm.npar.npar_cons_act_t;
import dm.npar.npar_cons_attr_t;
import dm.npar.npar_corresponding_t;
import dm.npar.npar_create_audit_rule_stmt_t;
import dm.npar.npar_create_charset_stmt_t;
import dm.npar.npar_create_collation_stmt_t;
import dm.npar.npar_create_dblink_stmt_t;
import dm.npar.npar_create_domain_stmt_t;
import dm.npar.npar_create_proc_stmt_t;
import dm.npar.npar_create_role_stmt_t;
import dm.npar.npar_create_schema_stmt_t;
import dm.npar.npar_create_sequence_stmt_t;
import dm.npar.npar_create_sequence_using_clause_t;
import dm.npar.npar_create_synonym_stmt_t;
import dm.npar.npar_create_user_stmt_t;
import dm.npar.npar_cycle_clause_t;
import dm.npar.npar_domain_cons_t;
import dm.npar.npar_dt_list_null_t;
import dm.npar.npar_dt_t;
import dm.npar.npar_encrypt_t;
import dm.npar.npar_encrypt_wrapped_t;
import dm.npar.npar_error_empty_t;
import dm.npar.npar_flashback_query_t;
import dm.npar.npar_for_update_of_option_t;
import dm.npar.npar_for_update_t;
import dm.npar.npar_full_obj_name_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_func_action_t;
import dm.npar.npar_func_def_inner_t;
import dm.npar.npar_grant_stmt_t;
import dm.npar.npar_hierarchical_query_clause_t;
import dm.npar.npar_ip_list_null_t;
import dm.npar.npar_jcol_t;
import dm.npar.npar_joined_table_t;
import dm.npar.npar_jsontab_tv_t;
import dm.npar.npar_log_errors_t;
import dm.npar.npar_mg_insert_t;
import dm.npar.npar_mg_into_stmt_t;
import dm.npar.npar_mg_sub_t;
import dm.npar.npar_mg_update_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_pivot_option_t;
import dm.npar.npar_plsql_datatype_t;
import dm.npar.npar_priv_t;
import dm.npar.npar_profile_stmt_t;
import dm.npar.npar_pwd_info_t;
import dm.npar.npar_qualified_joinspec_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_quota_info_t;
import dm.npar.npar_range_from_to_t;
import dm.npar.npar_resource_t;
import dm.npar.npar_return_into_obj_t;
import dm.npar.npar_return_item_t;
import dm.npar.npar_revoke_stmt_t;
import dm.npar.npar_rollback_stmt_t;
import dm.npar.npar_sample_option_t;
import dm.npar.npar_savepoint_stmt_t;
import dm.npar.npar_search_clause_t;
import dm.npar.npar_sel_clause_app_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_set_ident_stmt_t;
import dm.npar.npar_set_trans_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_top_option_t;
import dm.npar.npar_trunc_table_stmt_t;
import dm.npar.npar_unpivot_option_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;
import dm.npar.npar_xmlcoldef_t;

/**
 * Extends npar, which supplies lpca, the list helpers, the node factories and the base yyaction
 * that handles every rule number not listed in the switch below.
 */
public class parse extends npar {

	/**
	 * Only forwards the lexer to npar; this class declares no fields, so all parse state lives in
	 * the superclass and its lpca.
	 */
	public parse(NLex lex) {
		super(lex);
	}

/**
 * yyval arrives from the caller and is replaced by the matching case; cases that never assign it,
 * such as 2203 or 2205, keep the incoming value as the rule's result. yylen is the count of
 * right-hand symbols popped after a successful action, and an error return leaves the stack
 * untouched.
 */
protected int yyaction2(int yyn, YYStack yystack, int yylen, Object yyval, Location yyloc){
    switch (yyn) {
case 2202 :
if( yyn != 2202 ) break;
{
		// The insert column list sits two symbols below the top; the rule's own value is simply
		// the rightmost symbol passed through.
		lpca.insert_stmt.column_list_null= (dm_lst_t)yystack.valueAt( 2);
		yyval= yystack.valueAt(0);
	}
break;
case 2203 :
if( yyn != 2203 ) break;
{
		// Fills the pending lpca.insert_stmt in place instead of building a value, so the insert
		// object must already exist before this rule reduces.
		lpca.insert_stmt.ins_value_list= (dm_lst_t)yystack.valueAt(0);
	}
break;
case 2204 :
if( yyn != 2204 ) break;
{
		// The select's subquery, ORDER BY and TOP option are copied field by field into the
		// pending insert; the select wrapper itself is not kept.
		npar_select_stmt_t select_stmt= (npar_select_stmt_t)yystack.valueAt(0);
		lpca.insert_stmt.subquery= select_stmt.subquery;
		lpca.insert_stmt.order_by_null= select_stmt.order_by_null;
		lpca.insert_stmt.top_option= select_stmt.top_option;

	}
break;
case 2205 :
if( yyn != 2205 ) break;
{
		// Only the flag is set; the value list, subquery and record list keep whatever they held
		// before, which is null on a freshly created insert unless another rule wrote them.
		lpca.insert_stmt.use_default_values= true;
	}
break;
case 2206 :
if( yyn != 2206 ) break;
{
		lpca.insert_stmt.call_proc_stmt= yystack.valueAt(0);
	}
break;
case 2207 :
if( yyn != 2207 ) break;
{
		lpca.insert_stmt.record_value_list= (dm_lst_t)yystack.valueAt(0);
	}
break;
case 2208 :
if( yyn != 2208 ) break;
{
		// dblink_flag is a counter rather than a boolean; this increment is balanced by the
		// decrement in rule 2209, which runs after the table name has been reduced.
		lpca.dblink_flag ++;
	}
break;
case 2209 :
if( yyn != 2209 ) break;
{
		// A bare table name is rewritten into an equivalent subquery so the insert source always
		// has the same shape as in rule 2204.
		lpca.insert_stmt.subquery= npar_cvt_explicit_table_to_sub_query(lpca, lpca.v_heap_par, (npar_full_tv_name_t)yystack.valueAt(0));
		// A plain table reference carries no ORDER BY or TOP, so both are cleared to drop anything
		// left by an earlier source form.
		lpca.insert_stmt.order_by_null= null;
		lpca.insert_stmt.top_option= null;
		// Closes the dblink scope opened by rule 2208.
		lpca.dblink_flag --;
	}
break;
case 2210 :
if( yyn != 2210 ) break;
{
		// Starts a one-element list around the single item; rule 2211 then appends to it in place.
		dm_lst_t lst=new dm_lst_t();
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=lst;
	}
break;
case 2211 :
if( yyn != 2211 ) break;
{
		// The list built so far is two symbols below the top, with a separator between it and the
		// new item; the same list object is extended and returned, so growth never copies.
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=lst;
	}
break;
case 2216 :
if( yyn != 2216 ) break;
{
		dm_lst_t lst = new dm_lst_t();
		dm_lst_node_t lst_node = new dm_lst_node_t();
		// The element is a fresh empty list, not null, giving the same outer shape as rules 2217
		// and 2218, so consumers can walk it without a null check.
		lst_node.data = new dm_lst_t();
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval= lst;
	}
break;
case 2217 :
if( yyn != 2217 ) break;
{
		dm_lst_t lst = new dm_lst_t();
		dm_lst_node_t lst_node = new dm_lst_node_t();
		// The inner list is one symbol below the top, so the symbol at valueAt(0) is skipped.
		lst_node.data = yystack.valueAt(1);
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval= lst;
	}
break;
case 2218 :
if( yyn != 2218 ) break;
{
		// The existing outer list is four symbols down and the new inner list one symbol down; the
		// new node is appended to that same list.
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 4);
		dm_lst_node_t lst_node = new dm_lst_node_t();
		lst_node.data = yystack.valueAt(1);
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval= lst;
	}
break;
case 2219 :
if( yyn != 2219 ) break;
{
		npar_stmt_t stmt= (npar_stmt_t)yystack.valueAt(0);
		// is_fast comes from the optional flag of rules 2221 and 2222, false when absent and true
		// when present, and passes through toT before the Boolean cast.
		stmt.info.open_stmt.is_fast= (Boolean)toT(yystack.valueAt( 1));

		// refreshPosition is called on both the statement and its open part only after the flag is
		// written.
		stmt.refreshPosition();
		stmt.info.open_stmt.refreshPosition();
		yyval= stmt;
	}
break;
case 2220 :
if( yyn != 2220 ) break;
{
		yyval= yystack.valueAt(0);
		((npar_stmt_t)yystack.valueAt(0)).info.open_stmt.is_fast= (Boolean)toT(yystack.valueAt( 1));
	}
break;
case 2221 :
if( yyn != 2221 ) break;
{
		// The false and true values here are the Boolean results that rules 2219 and 2220 store
		// into is_fast.
		yyval= false;
	}
break;
case 2222 :
if( yyn != 2222 ) break;
{
		yyval= true;
	}
break;
case 2223 :
if( yyn != 2223 ) break;
{
		// Rules 2223 to 2225 differ only in the form code passed (1, 3 or 4) and in how many
		// operands follow; absent operands are passed as null.
		yyval= npar_stmt_open_create(lpca, lpca.v_heap_par, 1, (nexp_t)yystack.valueAt(0), null, null);
	}
break;
case 2224 :
if( yyn != 2224 ) break;
{
		yyval= npar_stmt_open_create(lpca, lpca.v_heap_par, 3, (nexp_t)yystack.valueAt( 2), yystack.valueAt(0), null);
	}
break;
case 2225 :
if( yyn != 2225 ) break;
{
		yyval= npar_stmt_open_create(lpca, lpca.v_heap_par, 4, (nexp_t)yystack.valueAt( 3), yystack.valueAt( 1), yystack.valueAt(0));
	}
break;
case 2226 :
if( yyn != 2226 ) break;
{
		// A RETURN inside a finally part is rejected with -2007 before any statement is built;
		// otherwise a valueless return is created and lpca.jmpstmt_stack is handed to the factory.
		if(!npar_blk_in_finally(lpca.curr_block))
			yyval= npar_stmt_return_create(lpca, lpca.curr_block, lpca.v_heap_par, null, lpca.jmpstmt_stack);
		else{
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
		}
	}
break;
case 2227 :
if( yyn != 2227 ) break;
{
		// The return value arrives as a boolean expression, so it has to be turned back into a
		// value expression before it can be returned.
		nbexp_t b = (nbexp_t)yystack.valueAt(0);
		nexp_t e;
		// Type 16 already wraps a plain value expression, which is unwrapped and used as is; every
		// other type is wrapped in a new node of kind 57 whose info.b holds the boolean
		// expression.
		if (b.type != 16)
		{
			e = nexp_create(lpca.v_heap_par, 57);
			e.info.b = b;
		}
		else
		{
			e = b.info.e;
		}

		if(!npar_blk_in_finally(lpca.curr_block))
			yyval= npar_stmt_return_create(lpca, lpca.curr_block, lpca.v_heap_par, e, lpca.jmpstmt_stack);
		else{
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
		}
	}
break;
case 2228 :
if( yyn != 2228 ) break;
{
		// With an operand, both flags are true; rule 2229 is the operand-less form and passes null
		// with the first flag false.
		yyval= npar_stmt_throw_create(lpca, lpca.v_heap_par, yystack.valueAt(0), true, true);
	}
break;
case 2229 :
if( yyn != 2229 ) break;
{
		yyval= npar_stmt_throw_create(lpca, lpca.v_heap_par, null, false, true);
	}
break;
case 2230 :
if( yyn != 2230 ) break;
{
		npar_rollback_stmt_t p= new npar_rollback_stmt_t();
		p.name=(String)yystack.valueAt(0);
		// Kind 43 carries a rollback; name comes from the optional symbol, which is null when rule
		// 2231 reduced.
		npar_stmt_t stmt=npar_stmt_create(lpca, lpca.v_heap_par, 43);
		stmt.info.rollback_stmt=p;
		yyval= stmt;
	}
break;
case 2231 :
if( yyn != 2231 ) break;
{
		// Absent optional name; rules 2230 and 2234 store this null unchanged.
		yyval = null;
	}
break;
case 2232 :
if( yyn != 2232 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2233 :
if( yyn != 2233 ) break;
{yyval= yystack.valueAt(0);}
break;
case 2234 :
if( yyn != 2234 ) break;
{
		// Kind 42 wraps a savepoint object whose name is the rightmost symbol; rule 2235 reuses
		// the same object type under kind 79.
		npar_savepoint_stmt_t p= new npar_savepoint_stmt_t();
		p.name =(String)yystack.valueAt(0);
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 42);
		stmt.info.savepoint_stmt=p;
		yyval= stmt; 
	}
break;
case 2235 :
if( yyn != 2235 ) break;
{
		npar_savepoint_stmt_t p= new npar_savepoint_stmt_t();
		p.name=(String)toT(yystack.valueAt(0));
		npar_stmt_t stmt=npar_stmt_create(lpca, lpca.v_heap_par,79);
		stmt.info.savepoint_stmt=p;
		yyval=stmt;
	}
break;
case 2236 :
if( yyn != 2236 ) break;
{
		// Wraps a select in a generic statement of kind 2 so that it can appear wherever a
		// statement is expected.
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 2);
		stmt.info.select_stmt= (npar_select_stmt_t)yystack.valueAt(0);
		yyval= stmt;
	}
break;
case 2237 :
if( yyn != 2237 ) break;
{
		yyval = null;
	}
break;
case 2238 :
if( yyn != 2238 ) break;
{
		// Rules 2238 to 2243 yield fixed codes 277 or 374; rule 2524 compares all_distinct_flag
		// against 374 and never overwrites a flag that already holds it.
		yyval = 277;
	}
break;
case 2239 :
if( yyn != 2239 ) break;
{yyval= 374;}
break;
case 2240 :
if( yyn != 2240 ) break;
{yyval= 374;}
break;
case 2241 :
if( yyn != 2241 ) break;
{
		yyval = 277;
	}
break;
case 2242 :
if( yyn != 2242 ) break;
{
        yyval= 374;
    }
break;
case 2243 :
if( yyn != 2243 ) break;
{
        yyval= 374;
    }
break;
case 2244 :
if( yyn != 2244 ) break;
{
		yyval = null;
	}
break;
case 2245 :
if( yyn != 2245 ) break;
{
		// An empty column list is stored as null, so consumers tell the two forms apart by testing
		// col_lst.
		npar_corresponding_t crspng= new npar_corresponding_t();
		crspng.col_lst=null;
		yyval= crspng;
	}
break;
case 2246 :
if( yyn != 2246 ) break;
{
		npar_corresponding_t crspng= new npar_corresponding_t();
		// The column list sits between the two symbols around it, hence valueAt(1).
		crspng.col_lst=(dm_lst_t)yystack.valueAt( 1);
		yyval= crspng;
	}
break;
case 2247 :
if( yyn != 2247 ) break;
{
		yyval= null;
	}
break;
case 2248 :
if( yyn != 2248 ) break;
{
        // Rules 2248 to 2251 set only exp1, each reading it one symbol deeper as the rule grows
        // longer; isTop marks all five of these forms.
        yyval= new npar_top_option_t();
        npar_top_option_t top= (npar_top_option_t)yyval;
        top.type= 1;
        top.exp1= yystack.valueAt(0);
        top.isTop= true;
    }
break;
case 2249 :
if( yyn != 2249 ) break;
{
        yyval= new npar_top_option_t();
        npar_top_option_t top= (npar_top_option_t)yyval;
        top.type= 2;
        top.exp1= yystack.valueAt( 1);
        top.isTop= true;
    }
break;
case 2250 :
if( yyn != 2250 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type=3;
	top.exp1= yystack.valueAt( 2);
	top.isTop= true;
    }
break;
case 2251 :
if( yyn != 2251 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type= 4;
	top.exp1= yystack.valueAt( 3);
	top.isTop= true;
    }
break;
case 2252 :
if( yyn != 2252 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	// Type 5 has two operands: exp1 from the rightmost symbol and exp2 from two symbols below it.
	top.type= (5);
	top.exp1= yystack.valueAt(0);
	top.exp2= yystack.valueAt( 2);
	top.isTop= true;
    }
break;
case 2253 :
if( yyn != 2253 ) break;
{
		yyval= null;
	}
break;
case 2256 :
if( yyn != 2256 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type= 1;
	top.exp1= yystack.valueAt(0);
    }
break;
case 2257 :
if( yyn != 2257 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type= 5;
	// Here exp1 takes the earlier operand and exp2 the later one, the reverse of rules 2252 and
	// 2259; hasOffsetKey marks this form so consumers can tell the two apart.
	top.hasOffsetKey= true;
	top.exp1= yystack.valueAt( 2);
	top.exp2= yystack.valueAt(0);
}
break;
case 2258 :
if( yyn != 2258 ) break;
{
       yyval= new npar_top_option_t();
       npar_top_option_t top= (npar_top_option_t)yyval;
       // Type 15 uses the same operand order as rule 2259, exp1 from the rightmost symbol, but
       // does not set isTop.
       top.type= 15;
       top.exp1= yystack.valueAt(0);
       top.exp2= yystack.valueAt( 2);
}
break;
case 2259 :
if( yyn != 2259 ) break;
{
	yyval= new npar_top_option_t();
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type= 5;
	top.exp1= yystack.valueAt(0);
	top.exp2= yystack.valueAt( 2);
}
break;
case 2262 :
if( yyn != 2262 ) break;
{
	// When no row count is written, a literal integer 1 is created in its place, so every fetch
	// option carries a count expression.
	yyval= npar_top_option_create_fetch(1, nexp_lt_integer_create(lpca, 1), null, null, null);
}
break;
case 2263 :
if( yyn != 2263 ) break;
{
	// The two strings around the count are passed as the last two arguments; rule 2262 passes null
	// for both.
	yyval= npar_top_option_create_fetch(1, yystack.valueAt( 2), null, (String)yystack.valueAt( 3), (String)yystack.valueAt( 1));
}
break;
case 2264 :
if( yyn != 2264 ) break;
{
	yyval= npar_top_option_create_fetch(3, nexp_lt_integer_create(lpca, 1), null, null, null);
}
break;
case 2265 :
if( yyn != 2265 ) break;
{
	yyval= npar_top_option_create_fetch(3, yystack.valueAt( 3), null, (String)yystack.valueAt( 4), (String)yystack.valueAt( 2));
}
break;
case 2266 :
if( yyn != 2266 ) break;
{
	yyval= npar_top_option_create_fetch(2, yystack.valueAt( 3), null, (String)yystack.valueAt( 4), (String)yystack.valueAt( 1));
}
break;
case 2267 :
if( yyn != 2267 ) break;
{
	yyval= npar_top_option_create_fetch(4, yystack.valueAt( 4), null, (String)yystack.valueAt( 5), (String)yystack.valueAt( 2));
}
break;
case 2268 :
if( yyn != 2268 ) break;
{
	// Type 6 takes its count one symbol down and stores the rightmost string as row_num_desc.
	yyval= npar_top_option_create_fetch(6, yystack.valueAt( 1), null, null, null);
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.row_num_desc= (String)yystack.valueAt(0);
	// limit_flag 16 is the same bit (0x10) that rule 2506 clears and rule 2515 sets when it moves
	// a top option into a subquery.
	top.limit_flag= 16;
	}
break;
case 2269 :
if( yyn != 2269 ) break;
{
	yyval= npar_top_option_create_fetch(5, nexp_lt_integer_create(lpca, 1), yystack.valueAt( 5), null, null);
}
break;
case 2270 :
if( yyn != 2270 ) break;
{
	// Type 5 with an extra operand six symbols down, passed as the third argument; row_num_desc
	// comes from five symbols down.
	yyval= npar_top_option_create_fetch(5, yystack.valueAt( 2), yystack.valueAt( 6), (String)yystack.valueAt( 3), (String)yystack.valueAt( 1));
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.start_with= 3;
	top.row_num_desc= (String)yystack.valueAt( 5);
}
break;
case 2271 :
if( yyn != 2271 ) break;
{
	// As in rule 2262, the count defaults to the literal 1 when it is omitted.
	yyval= npar_top_option_create_fetch(7, nexp_lt_integer_create(lpca, 1), yystack.valueAt( 6), null, null);
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.limit_flag= 16;
	}
break;
case 2272 :
if( yyn != 2272 ) break;
{
	yyval= npar_top_option_create_fetch(7, yystack.valueAt( 3), yystack.valueAt( 7), (String)yystack.valueAt( 4), (String)yystack.valueAt( 2));
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.type= 7;
	top.row_num_desc= (String)yystack.valueAt( 6);
	top.limit_flag= 16;
}
break;
case 2273 :
if( yyn != 2273 ) break;
{
	yyval= npar_top_option_create_fetch(8, yystack.valueAt( 3), yystack.valueAt( 7), (String)yystack.valueAt( 4), (String)yystack.valueAt( 1));
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.row_num_desc= (String)yystack.valueAt( 6);
	top.limit_flag= 16;
}
break;
case 2274 :
if( yyn != 2274 ) break;
{
	yyval= npar_top_option_create_fetch(9, yystack.valueAt( 4), yystack.valueAt( 8), (String)yystack.valueAt( 5), (String)yystack.valueAt( 2));
	npar_top_option_t top= (npar_top_option_t)yyval;
	top.row_num_desc= (String)yystack.valueAt( 7);
	top.limit_flag= 16;
}
break;
case 2279 :
if( yyn != 2279 ) break;
{
        // The item is appended to the select list owned by lpca.curr_query_exp, which rule 2523
        // must already have pushed; yyval returns that same shared list.
        DM_LST_APPEND(lpca.curr_query_exp.select_item_list, yystack.valueAt(0), null);
        yyval= lpca.curr_query_exp.select_item_list;
    }
break;
case 2280 :
if( yyn != 2280 ) break;
{
        DM_LST_APPEND(lpca.curr_query_exp.select_item_list, yystack.valueAt(0), null);
        yyval= lpca.curr_query_exp.select_item_list;
    }
break;
case 2281 :
if( yyn != 2281 ) break;
{
	dm_lst_t qname= null;
	npar_select_item_t item=new npar_select_item_t();
	npar_alias_t alias=(npar_alias_t)yystack.valueAt(0);
	// Alias type 3 does not name the column; the preceding expression is instead read as a
	// qualified name, and item type 0 records that form.
	if (alias.type!=3) {
		item.type= 3;
		item.alias=(npar_alias_t)yystack.valueAt(0);
		item.exp= yystack.valueAt( 1);
	}
	else {
		item.type= 0;
		// A name that cannot be built from the expression fails with -4015, and so does any name
		// list longer than three parts: three passes, four fails.
		qname=npar_build_qname_by_exp(lpca,yystack.valueAt( 1));
		if (qname==null) 
			{ return dm_yyerror( yyscanner2, lpca,( -4015 )); }
        	if(DM_LIST_GET_LEN(qname)>3)
        		{ return dm_yyerror( yyscanner2, lpca,( -4015 )); }
		item.qualified_name=qname;
	}
    	yyval=item;
    }
break;
case 2282 :
if( yyn != 2282 ) break;
{
        npar_select_item_t item=new npar_select_item_t();
        // The helper fills item from a boolean expression and returns a status code that is
        // checked with DM_SUCCESS.
        int code= npar_selitem_bool_exp_create(lpca, yystack.valueAt(0), item);
        if (DM_SUCCESS(code)) {
                // The item is saved into lpca only on success; a failure reports the helper's own
                // code and leaves lpca unchanged.
                save_select_item_to_lpca(lpca, item);
                yyval= item;
        }
        else {
                { return dm_yyerror( yyscanner2, lpca,( code )); }
        }

	}
break;
case 2283 :
if( yyn != 2283 ) break;
{
	npar_select_item_t item=new npar_select_item_t();
	// Type 3 means an aliased expression; the alias is rightmost and the expression two symbols
	// below, skipping the symbol between them.
	item.type= 3;
	item.alias=(npar_alias_t)yystack.valueAt(0);
	item.exp=yystack.valueAt( 2);
    	yyval=item;	
    }
break;
case 2284 :
if( yyn != 2284 ) break;
{
	npar_select_item_t item=new npar_select_item_t();
	// Type 1 carries neither expression nor alias, only the item type.
	item.type=1;
    	yyval=item;	
    }
break;
case 2285 :
if( yyn != 2285 ) break;
{
		yyval = null;
	}
break;
case 2286 :
if( yyn != 2286 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2287 :
if( yyn != 2287 ) break;
{
		// Writes the FROM, WHERE and hierarchical parts straight into the current query
		// expression; the rule's own value is left as passed in.
		lpca.curr_query_exp.from_clause_null= (dm_lst_t)yystack.valueAt( 2);
		lpca.curr_query_exp.where_clause_null= yystack.valueAt( 1);
		lpca.curr_query_exp.hierarchical_query_clause_null= (npar_hierarchical_query_clause_t)yystack.valueAt( 0);
		// This form has no grouping, so GROUP and HAVING are reset to null in case they were set
		// earlier.
		lpca.curr_query_exp.group_null= null;
		lpca.curr_query_exp.having_null= null;
		npar_pullup_derived_table_if_possible(lpca, lpca.curr_query_exp);
	}
break;
case 2288 :
if( yyn != 2288 ) break;
{
		lpca.curr_query_exp.from_clause_null=(dm_lst_t)yystack.valueAt( 4);
		lpca.curr_query_exp.where_clause_null= yystack.valueAt( 3);
		lpca.curr_query_exp.hierarchical_query_clause_null= (npar_hierarchical_query_clause_t)yystack.valueAt( 2);
		lpca.curr_query_exp.group_null=(dm_lst_t)yystack.valueAt( 1);
		lpca.curr_query_exp.having_null = yystack.valueAt( 0);
		npar_pullup_derived_table_if_possible(lpca, lpca.curr_query_exp);
	}
break;
case 2289 :
if( yyn != 2289 ) break;
{
		lpca.curr_query_exp.from_clause_null= (dm_lst_t)yystack.valueAt( 4);
		lpca.curr_query_exp.where_clause_null= yystack.valueAt( 3);
		lpca.curr_query_exp.hierarchical_query_clause_null= (npar_hierarchical_query_clause_t)yystack.valueAt( 2);
		// In this form HAVING comes before GROUP BY in the source, so the two operands swap stack
		// positions relative to rule 2288.
		lpca.curr_query_exp.group_null= (dm_lst_t)yystack.valueAt( 0);
		lpca.curr_query_exp.having_null= yystack.valueAt( 1);
		// having_in_front is set only when a group list exists; a HAVING without GROUP BY in this
		// order leaves the flag untouched.
		if (lpca.curr_query_exp.group_null!=null)
            lpca.curr_query_exp.having_in_front= true;
		npar_pullup_derived_table_if_possible(lpca, lpca.curr_query_exp);
	}
break;
case 2290 :
if( yyn != 2290 ) break;
{
		dm_lst_t qname=new dm_lst_t();
		DM_LST_APPEND(qname,"SYS", null);
		DM_LST_APPEND(qname, "SYSDUAL", null);
		npar_full_tv_name_t full_tv_name= new npar_full_tv_name_t();
		full_tv_name.type=0;
		full_tv_name.qualified_name=qname;
		npar_normal_tv_t normal_tv=new npar_normal_tv_t();
		normal_tv.tag=0;
		normal_tv.full_tv_name=full_tv_name;
		normal_tv.tvnode=null;
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=normal_tv;
		lst_node.flag= (char)'N';
		dm_lst_t from_tv_list=new dm_lst_t();
		DM_LIST_ADD_LAST(from_tv_list,lst_node);
		yyval= from_tv_list; 
		yyval= null;
	}
break;
case 2292 :
if( yyn != 2292 ) break;
{
		// from_flag counts how deep the parse is inside a FROM clause; it is raised here and
		// lowered in rule 2293.
		if(lpca.curr_query_exp!=null)  ++lpca.curr_query_exp.from_flag;
	}
break;
case 2293 :
if( yyn != 2293 ) break;
{
		yyval=yystack.valueAt(0);
		// A null current query expression skips the decrement; break leaves the switch, not the
		// method, so the reduction still completes with yyval already set.
		if(lpca.curr_query_exp==null)break;
		--lpca.curr_query_exp.from_flag;
	}
break;
case 2294 :
if( yyn != 2294 ) break;
{
		dm_lst_t lst=new dm_lst_t();
		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
		yyval=lst;
	}
break;
case 2295 :
if( yyn != 2295 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=lst;
	}
break;
case 2296 :
if( yyn != 2296 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		// 'N' and 'J' distinguish the entries made by rules 2296 and 2297; rule 2296 also links
		// the node as parent of the data when the data is an OMG.
		lst_node.flag='N';
        if(lst_node.data instanceof OMG) {
            ((OMG)lst_node.data).setParentObj(lst_node);
        }
		yyval=lst_node;
	}
break;
case 2297 :
if( yyn != 2297 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		lst_node.flag='J';
		yyval=lst_node;
	}
break;
case 2298 :
if( yyn != 2298 ) break;
{
		dm_lst_node_t node= new dm_lst_node_t();
		node.data=yystack.valueAt(0);
		// Flags 0 and 1 separate an ordinary entry from a cycle entry, as the inline comments name
		// them.
		node.flag=0/*dmsql_lst_node_tpye_common*/;
		yyval=node;
	}
break;
case 2299 :
if( yyn != 2299 ) break;
{
		dm_lst_node_t node= new dm_lst_node_t();
		node.data=yystack.valueAt(0);
		node.flag=1/*dmsql_lst_node_tpye_cycle*/;
		yyval=node;
	}
break;
case 2300 :
if( yyn != 2300 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		// Every flashback form fills only the fields its type uses; unused times stay null and
		// unused transaction ids stay 0.
		flashback_query.type=1;
		flashback_query.left_time=null;
		flashback_query.right_time=(nexp_t)yystack.valueAt(0);
		flashback_query.left_trxid=0L;
		flashback_query.right_trxid=0L;
		yyval=flashback_query;
	}
break;
case 2301 :
if( yyn != 2301 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=2;
		flashback_query.left_time=null;
		flashback_query.right_time=null;
		flashback_query.left_trxid=0L;
		// The id is parsed from the symbol's text, so a value that does not print as a long throws
		// NumberFormatException.
		flashback_query.right_trxid=Long.parseLong(yystack.valueAt(0).toString());
		yyval=flashback_query;
	}
break;
case 2302 :
if( yyn != 2302 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=5;
		flashback_query.left_time=null;
		// Types 5 and 8 both keep a single right-hand time expression, which passes through toT
		// before the cast.
		flashback_query.right_time=(nexp_t)toT(yystack.valueAt(0));
		flashback_query.left_trxid=0L;
		flashback_query.right_trxid=0L;
		yyval=flashback_query;
	}
break;
case 2303 :
if( yyn != 2303 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=6;
		flashback_query.left_time=null;
		flashback_query.right_time=null;
		flashback_query.left_trxid=0L;
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		// The transaction id is carried in the data of a list node rather than as the symbol
		// itself, so it is read from lst_node.data.
		flashback_query.right_trxid=Long.parseLong(lst_node.data.toString());   
		yyval=flashback_query;
	}
break;
case 2304 :
if( yyn != 2304 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=3;
		// Type 3 keeps two time bounds: left_time from two symbols down, right_time from the top.
		flashback_query.left_time=(nexp_t)yystack.valueAt( 2);
		flashback_query.right_time=(nexp_t)yystack.valueAt(0);
		flashback_query.left_trxid=0L;
		flashback_query.right_trxid=0L;
		yyval=flashback_query;
	}
break;
case 2305 :
if( yyn != 2305 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=4;
		flashback_query.left_time=null;
		flashback_query.right_time=null;
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt( 2);
		// Type 4 reads both ids from list nodes, the left two symbols down and the right at the
		// top.
		flashback_query.left_trxid=Long.parseLong(lst_node.data.toString());   
		lst_node=(dm_lst_node_t)yystack.valueAt(0);
		flashback_query.right_trxid=Long.parseLong(lst_node.data.toString());   
		yyval=flashback_query;
	}
break;
case 2306 :
if( yyn != 2306 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=7;
		flashback_query.left_time=null;
		flashback_query.right_time=null;
		// Type 7 casts both bounds to Long directly, so the symbols must already hold Long values,
		// such as those from rules 2310 and 2311.
		flashback_query.left_trxid=(Long)toT(yystack.valueAt( 2));
		flashback_query.right_trxid=(Long)toT(yystack.valueAt(0));
		yyval=flashback_query;
	}
break;
case 2307 :
if( yyn != 2307 ) break;
{
		npar_flashback_query_t flashback_query= new npar_flashback_query_t();
		flashback_query.type=8;
		flashback_query.left_time=null;
		flashback_query.right_time=(nexp_t)toT(yystack.valueAt(0));
		flashback_query.left_trxid=0L;
		flashback_query.right_trxid=0L;
		yyval=flashback_query;
	}
break;
case 2308 :
if( yyn != 2308 ) break;
{
        	npar_flashback_query_t flashback_query= new npar_flashback_query_t();
       		dm_lst_node_t lst_node=(dm_lst_node_t)toT(yystack.valueAt(0));
        	flashback_query.type= 9;
        	flashback_query.left_time=null;
        	flashback_query.right_time=null;
        	flashback_query.left_trxid=0L;
        	if (Integer.parseInt((String)toT(lst_node.flag)) != 0)
        	{
            		flashback_query.right_trxid= (Long)toT(lst_node.data);
        	}
        	else
        	{
            		flashback_query.right_trxid=(Long)toT(lst_node.data);
        	}
        	yyval=flashback_query;
	}
break;
case 2309 :
if( yyn != 2309 ) break;
{
		dm_lst_node_t lst_node=(dm_lst_node_t)toT(yystack.valueAt(0));
        	if (Integer.parseInt((String)toT(lst_node.flag)) != 0)
        		yyval= toT(lst_node.data);
	    	else
		    yyval= toT(lst_node.data);
	}
break;
case 2310 :
if( yyn != 2310 ) break;
{
    		// Rules 2310 and 2311 yield the two extreme bounds, 0 and Long.MAX_VALUE, as Long
    		// values.
    		yyval= 0L;
	}
break;
case 2311 :
if( yyn != 2311 ) break;
{
    		yyval= Long.MAX_VALUE;
	}
break;
case 2312 :
if( yyn != 2312 ) break;
{
		yyval = null;
	}
break;
case 2313 :
if( yyn != 2313 ) break;
{
		npar_range_from_to_t range = new npar_range_from_to_t();
        	// With a single number n the range becomes 1 to n, built from two integer literals;
        	// for example 5 gives from_exp 1 and to_exp 5.
        	nexp_t exp = nexp_lt_integer_create(lpca.v_heap_par, 1);
        	if (exp != null)
        	{
            		range.from_exp = exp;
            		// Integer.parseInt restricts bounds to the int range, and a null literal from
            		// the factory is reported as -503.
            		exp=nexp_lt_integer_create(lpca.v_heap_par, Integer.parseInt(yystack.valueAt(0).toString()));
            		if (exp != null)
            		{
                		range.to_exp = exp;
                		yyval = range;
            		}
            		else
            		{
                		{ return dm_yyerror( yyscanner2, lpca,( -503 )); }
            		}
        	}
        	else
        	{
        	   	{ return dm_yyerror( yyscanner2, lpca,( -503 )); }
        	}
	}
break;
case 2314 :
if( yyn != 2314 ) break;
{
		npar_range_from_to_t range = new npar_range_from_to_t();
        	// With two numbers both bounds come from the source text, the lower two symbols down
        	// and the upper at the top; each must parse as an int.
        	nexp_t exp = nexp_lt_integer_create(lpca.v_heap_par, Integer.parseInt(yystack.valueAt( 2).toString()));
        	if (exp != null)
        	{
            		range.from_exp = exp;

            		exp = nexp_lt_integer_create(lpca.v_heap_par, Integer.parseInt(yystack.valueAt(0).toString()));
            		if (exp != null)
            		{
                		range.to_exp = exp;
                		yyval = range;
            		}
            		else
            		{
                		{ return dm_yyerror( yyscanner2, lpca,( -503 )); }
            		}
        	}
        	else
        	{
            		{ return dm_yyerror( yyscanner2, lpca,( -503 )); }
        	}
	}
break;
case 2315 :
if( yyn != 2315 ) break;
{
		dmcode_t code= new dmcode_t();
		// The real literal is parsed from the token text, and any failure code from the factory is
		// written into code, which is reported when the result is null.
		yyval= nexp_lt_real_create(lpca.v_heap_par, Double.parseDouble(yystack.valueAt(0).toString()), code);
		// A created literal is registered with lpca through npar_add_lit; rules 2315 to 2318 are
		// identical apart from the token they reduce.
		if(yyval!=null)
			npar_add_lit(lpca, yyval);
		else
			{ return dm_yyerror( yyscanner2, lpca,(code )); }
	}
break;
case 2316 :
if( yyn != 2316 ) break;
{
		dmcode_t code= new dmcode_t();
		yyval= nexp_lt_real_create(lpca.v_heap_par, Double.parseDouble(yystack.valueAt(0).toString()), code);
		if(yyval!=null)
			npar_add_lit(lpca, yyval);
		else
			{ return dm_yyerror( yyscanner2, lpca,(code )); }
	}
break;
case 2317 :
if( yyn != 2317 ) break;
{
		dmcode_t code= new dmcode_t();
		yyval= nexp_lt_real_create(lpca.v_heap_par, Double.parseDouble(yystack.valueAt(0).toString()), code);
		if(yyval!=null)
			npar_add_lit(lpca, yyval);
		else
			{ return dm_yyerror( yyscanner2, lpca,(code )); }
	}
break;
case 2318 :
if( yyn != 2318 ) break;
{
		dmcode_t code= new dmcode_t();
		yyval= nexp_lt_real_create(lpca.v_heap_par, Double.parseDouble(yystack.valueAt(0).toString()), code);
		if(yyval!=null)
			npar_add_lit(lpca, yyval);
		else
			{ return dm_yyerror( yyscanner2, lpca,(code )); }
	}
break;
case 2319 :
if( yyn != 2319 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	node.data = yystack.valueAt( 1);

        	// The node pairs the value one symbol down with the rightmost symbol stored as its
        	// flag.
        	node.flag = yystack.valueAt(0);
        	yyval= node;
	}
break;
case 2320 :
if( yyn != 2320 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	node.data = yystack.valueAt( 1);
        	node.flag = yystack.valueAt(0);
        	yyval= node;
	}
break;
case 2321 :
if( yyn != 2321 ) break;
{
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	dm_lst_t lst = new dm_lst_t();
        	DM_LIST_ADD_LAST(lst, node);
        	yyval = lst;
	}
break;
case 2322 :
if( yyn != 2322 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, node);
        	yyval = lst;
	}
break;
case 2323 :
if( yyn != 2323 ) break;
{
		yyval = yystack.valueAt( 1);
	}
break;
case 2324 :
if( yyn != 2324 ) break;
{
		dm_lst_t lst=new dm_lst_t();
		dm_lst_node_t node=new dm_lst_node_t();
		node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,node);
		yyval=lst;
	}
break;
case 2325 :
if( yyn != 2325 ) break;
{
		dm_lst_node_t node=new dm_lst_node_t();
		// The expression is wrapped in a one-element list so this form matches the list-valued
		// data used elsewhere; the rightmost symbol becomes the flag.
		dm_lst_node_t exp_a=new dm_lst_node_t();
		dm_lst_t exp_lst=new dm_lst_t();
		exp_a.data= yystack.valueAt( 1);
		DM_LIST_ADD_LAST(exp_lst, exp_a);
		node.data=exp_lst;
		node.flag=yystack.valueAt(0);
		yyval=node;	
	}
break;
case 2326 :
if( yyn != 2326 ) break;
{
		dm_lst_node_t node=new dm_lst_node_t();
		dm_lst_node_t exp_a=new dm_lst_node_t();
		dm_lst_t exp_lst=new dm_lst_t();
    		exp_a.data=yystack.valueAt( 1);
		DM_LIST_ADD_LAST(exp_lst, exp_a);
		node.data=exp_lst;
		node.flag=yystack.valueAt(0);
		yyval=node;	
	}
break;
case 2327 :
if( yyn != 2327 ) break;
{
		dm_lst_node_t node=new dm_lst_node_t();
		node.data=yystack.valueAt( 2);
		node.flag=yystack.valueAt (0);
		yyval=node;	
	}
break;
case 2328 :
if( yyn != 2328 ) break;
{
		dm_lst_node_t node=new dm_lst_node_t();
		node.data=yystack.valueAt( 2);
		node.flag=yystack.valueAt(0);
		yyval=node;	
	}
break;
case 2329 :
if( yyn != 2329 ) break;
{
		dm_lst_node_t node=new dm_lst_node_t();
		// The data is the fixed code 283 and the flag null; rule 2337 yields the same 283 as a
		// bare value.
		node.data= 283;
		node.flag=null;
		yyval=node;	
	}
break;
case 2330 :
if( yyn != 2330 ) break;
{
		dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST( lst, node );
        	yyval = lst;
	}
break;
case 2331 :
if( yyn != 2331 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, node);
        	yyval = lst;
	}
break;
case 2332 :
if( yyn != 2332 ) break;
{
            		dm_lst_node_t node = new dm_lst_node_t();
            		node.data = yystack.valueAt(0);
            		// The element carries flag 549 with the rightmost symbol as data, wrapped
            		// directly into a one-element list.
            		node.flag = 549;

            		dm_lst_t lst= new dm_lst_t();
            		DM_LIST_ADD_LAST(lst, node);
            		yyval= lst;
	}
break;
case 2333 :
if( yyn != 2333 ) break;
{
    		yyval = null;
	}
break;
case 2336 :
if( yyn != 2336 ) break;
{
        yyval = null;
	}
break;
case 2337 :
if( yyn != 2337 ) break;
{
		yyval = 283;
	}
break;
case 2338 :
if( yyn != 2338 ) break;
{
		npar_pivot_option_t pivot = new npar_pivot_option_t();
        	// xml is true exactly when the optional symbol eight positions down is present.
        	if (yystack.valueAt( 8) != null)
        		pivot.xml = true;
        	else
        		pivot.xml = false;

		// An xml pivot needs its IN list; when that list is null the rule fails with -2007.
		if(pivot.xml && yystack.valueAt( 2)==null )
		{
			 { return dm_yyerror( yyscanner2, lpca,( -2007 )); }
		}

        	// The aggregate list, FOR list and IN list come from fixed stack depths; alias and
        	// column list are left null for rule 2370 to fill.
        	pivot.sfun_lst = (dm_lst_t)yystack.valueAt( 6);
        	pivot.for_lst = (dm_lst_t)yystack.valueAt( 5);
        	pivot.in_lst = (dm_lst_t)yystack.valueAt( 2);
        	pivot.alias_name = null;
        	pivot.col_lst = null;

		yyval= pivot;
	}
break;
case 2339 :
if( yyn != 2339 ) break;
{
		dm_lst_t lst=new dm_lst_t();
        	dm_lst_node_t lst_node=new dm_lst_node_t();
            	lst_node.data=yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2340 :
if( yyn != 2340 ) break;
{
		yyval = yystack.valueAt( 1);
	}
break;
case 2341 :
if( yyn != 2341 ) break;
{
		yyval = false;
	}
break;
case 2342 :
if( yyn != 2342 ) break;
{
		yyval = true;
	}
break;
case 2343 :
if( yyn != 2343 ) break;
{
		yyval = false;
	}
break;
case 2344 :
if( yyn != 2344 ) break;
{
		dm_lst_t lst = new dm_lst_t();
        	dm_lst_t lst_a = new dm_lst_t();
        	dm_lst_t lst_b = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	// Each pair is kept as one node whose data is the first one-element list and whose
        	// flag is the second one-element list.
        	DM_LST_APPEND(lst_a, yystack.valueAt( 2), null);
        	DM_LST_APPEND(lst_b, yystack.valueAt(0), null);

        	lst_node.data = lst_a;
        	lst_node.flag = lst_b;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2345 :
if( yyn != 2345 ) break;
{
		dm_lst_t lst = new dm_lst_t();
        	dm_lst_t lst_a = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	// Without a second part the flag stays null, so consumers must test the flag before
        	// reading it as a list.
        	DM_LST_APPEND(lst_a, yystack.valueAt(0), null);

        	lst_node.data = lst_a;
        	lst_node.flag = null;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2346 :
if( yyn != 2346 ) break;
{
        	dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	// Data is the value five symbols down and flag the value one symbol down; everything
        	// between them is skipped.
        	lst_node.data = yystack.valueAt( 5);
        	lst_node.flag = yystack.valueAt( 1);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2347 :
if( yyn != 2347 ) break;
{
        	dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	dm_lst_t lst_a = new dm_lst_t();
        	DM_LST_APPEND(lst_a, yystack.valueAt(0), null);
        	lst_node.data = yystack.valueAt( 3);
        	lst_node.flag = lst_a;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2348 :
if( yyn != 2348 ) break;
{
        	dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	lst_node.data = yystack.valueAt( 1);
        	lst_node.flag = null;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2349 :
if( yyn != 2349 ) break;
{
        	dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	lst_node.data = yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2350 :
if( yyn != 2350 ) break;
{
        	dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
        	dm_lst_node_t lst_node = new dm_lst_node_t();
        	lst_node.data = yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval = lst;
	}
break;
case 2351 :
if( yyn != 2351 ) break;
{
		npar_unpivot_option_t unpivot = new npar_unpivot_option_t();
        	// The flag is parsed from the symbol's printed form; calling toString requires a
        	// non-null value, and only the text true sets the flag.
        	unpivot.nulls_flag = Boolean.parseBoolean(yystack.valueAt( 8).toString());
        	unpivot.val_col_lst = (dm_lst_t)yystack.valueAt( 6);
        	unpivot.for_lst = (dm_lst_t)yystack.valueAt( 5);
        	unpivot.in_lst = (dm_lst_t)yystack.valueAt( 2);
        	unpivot.col_lst = null;
        	unpivot.alias_name = null;

        	yyval = unpivot;
	}
break;
case 2352 :
if( yyn != 2352 ) break;
{
		npar_sample_option_t sample = new npar_sample_option_t();
        	// Sample types 0 to 3 differ in whether a second expression, exp2, is present; types 0
        	// and 2 leave it null.
        	sample.type = 0;
        	sample.exp1 = yystack.valueAt( 1);
        	sample.exp2 = null;

        	yyval = sample;
	}
break;
case 2353 :
if( yyn != 2353 ) break;
{
		npar_sample_option_t sample = new npar_sample_option_t();
        	sample.type = 1;
        	// Type 1 keeps exp1 from five symbols down and exp2 from one symbol down.
        	sample.exp1 = yystack.valueAt( 5);
        	sample.exp2 = yystack.valueAt( 1);

        	yyval = sample;
	}
break;
case 2354 :
if( yyn != 2354 ) break;
{
		npar_sample_option_t sample = new npar_sample_option_t();
        	sample.type = 2;
        	sample.exp1 = yystack.valueAt( 1);
        	sample.exp2 = null;

        	yyval= sample;
	}
break;
case 2355 :
if( yyn != 2355 ) break;
{
npar_sample_option_t sample = new npar_sample_option_t();
        	sample.type = 3;
        	sample.exp1 = yystack.valueAt( 5);
        	sample.exp2 = yystack.valueAt( 1);

        	yyval= sample;
	}
break;
case 2356 :
if( yyn != 2356 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2357 :
if( yyn != 2357 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2358 :
if( yyn != 2358 ) break;
{
		yyval = null;
	}
break;
case 2359 :
if( yyn != 2359 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2360 :
if( yyn != 2360 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2361 :
if( yyn != 2361 ) break;
{
		yyval = yystack.valueAt(0);
	}
break;
case 2362 :
if( yyn != 2362 ) break;
{
		yyval = null;
	}
break;
case 2363 :
if( yyn != 2363 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	// Appends a join-table node (flag 5) to the list built so far, which is one symbol
        	// below the top.
        	dm_lst_t lst=(dm_lst_t)yystack.valueAt( 1);
        	node.data = yystack.valueAt(0);
        	node.flag = (int)5/*dm_join_table*/;
        	DM_LIST_ADD_LAST(lst, node);
        	yyval= (Object)lst;
	}
break;
case 2364 :
if( yyn != 2364 ) break;
{
		yyval = yystack.valueAt(0);
	}
break;
case 2365 :
if( yyn != 2365 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	dm_lst_t lst = new dm_lst_t();

        	node.data = yystack.valueAt(0);
        	node.flag = (int)5/*dm_join_table*/;
        	DM_LIST_ADD_LAST(lst, node);

        	yyval= (Object)lst;
	}
break;
case 2366 :
if( yyn != 2366 ) break;
{
		yyval = yystack.valueAt(0);
	}
break;
case 2367 :
if( yyn != 2367 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2368 :
if( yyn != 2368 ) break;
{
		dm_lst_t lst = new dm_lst_t();
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, node);
        	yyval= (Object)lst;

	}
break;
case 2369 :
if( yyn != 2369 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 1);
        	dm_lst_node_t node = (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, node);
        	yyval = lst;
	}
break;
case 2370 :
if( yyn != 2370 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	npar_pivot_option_t pivot = (npar_pivot_option_t)yystack.valueAt(0);
                // The pivot alias is stored as the identifier string taken from the alias object
                // one symbol down.
                pivot.alias_name = ((npar_alias_t)yystack.valueAt( 1)).par_LT_IDENTIFIER;
        	
        	node.data = pivot;
        	// Node flags name what the data holds: 1 alias, 2 pivot, 3 unpivot, 4 sample, 5 join
        	// table, 6 start-with condition, per the inline comments.
        	node.flag = (int)2/*dm_pivot*/;

        	yyval= node;
	}
break;
case 2371 :
if( yyn != 2371 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	node.data = yystack.valueAt(0);
        	node.flag = (int)2/*dm_pivot*/;

        	yyval = node;
	}
break;
case 2372 :
if( yyn != 2372 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	
        	npar_unpivot_option_t unpivot = (npar_unpivot_option_t)yystack.valueAt(0);
                unpivot.alias_name = ((npar_alias_t)yystack.valueAt( 1)).par_LT_IDENTIFIER;
        	
        	node.data = unpivot;
        	// Same as rule 2370 but for an unpivot, which also takes its alias identifier from the
        	// symbol below.
        	node.flag = 3/*dm_unpivot*/;

        	yyval= node;
	}
break;
case 2373 :
if( yyn != 2373 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	node.data = yystack.valueAt(0);
        	node.flag = 3/*dm_unpivot*/;

        	yyval = node;
	}
break;
case 2374 :
if( yyn != 2374 ) break;
{
        	dm_lst_node_t node = new dm_lst_node_t();
        	node.data = yystack.valueAt(0);
        	node.flag = 4/*dm_sample*/;

        	yyval = node;
	}
break;
case 2375 :
if( yyn != 2375 ) break;
{
		dm_lst_node_t node = new dm_lst_node_t();
		node.data = yystack.valueAt(0);
		node.flag = (int)1/*dm_alias*/;
		yyval= node;
	}
break;
case 2376 :
if( yyn != 2376 ) break;
{
		yyval = null;
	}
break;
case 2377 :
if( yyn != 2377 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2378 :
if( yyn != 2378 ) break;
{	
		dm_lst_node_t node= new dm_lst_node_t();
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		node.data=yystack.valueAt( 1);
		node.flag=(int)5/*dm_join_table*/;
		DM_LIST_ADD_LAST(lst, node);

		// The start-with condition is appended as its own node (flag 6) only when present, so it
		// always follows the join node it belongs to.
		if (yystack.valueAt(0) != null)
		{
			node = new dm_lst_node_t();
			node.data = yystack.valueAt(0);
			node.flag = (int)6/*dm_start_with_condition*/;
			DM_LIST_ADD_LAST(lst, node);
		}
		yyval = lst;
	}
break;
case 2379 :
if( yyn != 2379 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2380 :
if( yyn != 2380 ) break;
{	
		dm_lst_node_t node= new dm_lst_node_t();
		dm_lst_t lst=new dm_lst_t();
		node.data=yystack.valueAt( 1);
		node.flag=(int)5/*dm_join_table*/;
		DM_LIST_ADD_LAST(lst, node);

		if (yystack.valueAt(0) != null)
		{
			node = new dm_lst_node_t();
			node.data = yystack.valueAt(0);
			node.flag = (int)6/*dm_start_with_condition*/;
			DM_LIST_ADD_LAST(lst, node);
		}
		yyval = lst;
	}
break;
case 2381 :
if( yyn != 2381 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
		// Tag 1 marks a derived table whose select is the rightmost symbol; no tail is checked.
		normal_tv.tag = 1;
		normal_tv.derived_table =(npar_select_stmt_t)yystack.valueAt(0);
		
		yyval = (Object)normal_tv;
	}
break;
case 2383 :
if( yyn != 2383 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
		normal_tv.tag = 1;
		normal_tv.derived_table =(npar_select_stmt_t)yystack.valueAt( 1);
		// The tail list is validated against the table; a non-zero result fails with -2007.
		if(npar_normal_tv_derived_table_null(normal_tv, (dm_lst_t)yystack.valueAt(0))==0) {
			// The select records the table reference as its parent only after the tail passes.
			normal_tv.derived_table.setParentObj(normal_tv); 
			yyval=(Object)normal_tv;
		}
		else 
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
	}
break;
case 2384 :
if( yyn != 2384 ) break;
{yyval=yystack.valueAt( 1);}
break;
case 2385 :
if( yyn != 2385 ) break;
{
		((npar_normal_tv_t)yystack.valueAt( 2)).alias_name=((npar_alias_t)yystack.valueAt( 0)).par_LT_IDENTIFIER;
		// The alias identifier is copied onto the table reference two symbols down, and that same
		// object is the result.
		yyval=yystack.valueAt( 2);
	}
break;
case 2386 :
if( yyn != 2386 ) break;
{
		yyval= 	yystack.valueAt( 1);
	}
break;
case 2387 :
if( yyn != 2387 ) break;
{
		yyval= 	yystack.valueAt( 1);
	}
break;
case 2388 :
if( yyn != 2388 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2389 :
if( yyn != 2389 ) break;
{
		yyval= 	yystack.valueAt( 1);
	}
break;
case 2390 :
if( yyn != 2390 ) break;
{
        	npar_normal_tv_t normal_tv= new npar_normal_tv_t();

        	// Tag 0 is a named table with its tail list; as in rule 2383, a non-zero check result
        	// fails with -2007.
        	normal_tv.full_tv_name= (npar_full_tv_name_t)yystack.valueAt( 1);
        	normal_tv.tag= 0;
        	normal_tv.tvnode= null;
        	if(npar_normal_tv_tail_null(normal_tv, (dm_lst_t)yystack.valueAt(0))==0)
        		yyval= normal_tv;
        	else 
            { return dm_yyerror( yyscanner2, lpca,( -2007 )); }
	}
break;
case 2391 :
if( yyn != 2391 ) break;
{
        	npar_normal_tv_t normal_tv= new npar_normal_tv_t();

        	// Tag 2 keeps an array-like expression plus an optional range; sample and tvnode are
        	// cleared explicitly.
        	normal_tv.arr= yystack.valueAt( 2);
        	normal_tv.tag= 2;
        	normal_tv.range= (npar_range_from_to_t)yystack.valueAt( 1);
        	normal_tv.tvnode= null;
        	normal_tv.sample= null;
        	// A missing alias gives a null alias_name; rule 2392 is the variant where an alias is
        	// required.
        	if(yystack.valueAt(0)==null)
            		normal_tv.alias_name= null;
        	else
            		normal_tv.alias_name=((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;

       		yyval=(Object)normal_tv;
	}
break;
case 2392 :
if( yyn != 2392 ) break;
{
        	npar_normal_tv_t normal_tv= new npar_normal_tv_t();

        	normal_tv.arr= yystack.valueAt( 2);
        	normal_tv.tag= 2;
        	normal_tv.range= (npar_range_from_to_t)yystack.valueAt( 1);
        	normal_tv.tvnode= null;
        	normal_tv.sample= null;
        	// An alias of type 3 cannot name a table here and fails with -2007, the same rule
        	// applied in rules 2394, 2396, 2397 and 2398.
        	if(!(((npar_alias_t)yystack.valueAt(0)).type==3))
            		normal_tv.alias_name= ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
        	else 
            { return dm_yyerror( yyscanner2, lpca,( -2007 )); }

        	yyval=(Object)normal_tv;
	}
break;
case 2393 :
if( yyn != 2393 ) break;
{
        	npar_normal_tv_t normal_tv= new npar_normal_tv_t();
		normal_tv.tag = 3/*DM_TV_TABLE_FUNCTION*/;
        	/* first look for xmltable,in case of tablefunction named as xmltable */
		npar_tv_try_set_xmltable(lpca, normal_tv, (nexp_t)yystack.valueAt( 2));
		// npar_tv_try_set_xmltable may switch the tag to 4; only when it stays a table function
		// are the array, range and cleared fields set here.
		if (normal_tv.tag != (4) /*dm_xml_table*/ )
		{
	        	normal_tv.arr = yystack.valueAt( 2);  
	        	normal_tv.range = (npar_range_from_to_t)yystack.valueAt( 1);
			normal_tv.tvnode = null;
        		normal_tv.sample= null;
		}
        	// The alias is applied in both cases, so an xmltable reached through this rule still
        	// picks up its alias.
        	if(yystack.valueAt(0) == null)
        	{
            		normal_tv.alias_name = null;  
        	}
        	else
        	{
            		normal_tv.alias_name= ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
        	}
        	yyval=(Object)normal_tv;
	}
break;
case 2394 :
if( yyn != 2394 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
		normal_tv.tag = 3/*DM_TV_TABLE_FUNCTION*/;
		npar_tv_try_set_xmltable(lpca, normal_tv, (nexp_t)yystack.valueAt( 2));
		if (normal_tv.tag != (4) /*dm_xml_table*/ )
		{
			normal_tv.arr = yystack.valueAt( 2);
        		normal_tv.range = (npar_range_from_to_t)yystack.valueAt( 1);
        		normal_tv.tvnode = null;
    			normal_tv.sample= null;
		}
        	// The required alias is checked after the xmltable attempt, so a type-3 alias fails
        	// with -2007 whichever tag was chosen.
        	if(!(((npar_alias_t)yystack.valueAt(0)).type==3))
           		 normal_tv.alias_name= ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
   	 	else 
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
        	yyval=(Object)normal_tv;
	}
break;
case 2395 :
if( yyn != 2395 ) break;
{
        	npar_normal_tv_t normal_tv= new npar_normal_tv_t();
        	// A query expression is wrapped into an expression node and used as the table
        	// function's argument, with tag 3.
        	nexp_t nexp=nexp_query_exp_create(lpca.v_heap_par,yystack.valueAt( 2));
        	normal_tv.tag= 3/*DM_TV_TABLE_FUNCTION*/;
        	normal_tv.arr= nexp;
        	normal_tv.range= (npar_range_from_to_t)toT(yystack.valueAt( 1));

        	normal_tv.tvnode = null;
        	normal_tv.sample= null;
        	if(yystack.valueAt(0)==null){
            		normal_tv.alias_name=null;
        	}else{
            		normal_tv.alias_name=((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
        	}

        	yyval=(Object)normal_tv;
	}
break;
case 2396 :
if( yyn != 2396 ) break;
{
npar_normal_tv_t normal_tv= new npar_normal_tv_t();
        	nexp_t nexp=nexp_query_exp_create(lpca.v_heap_par,yystack.valueAt( 2));
        	normal_tv.tag= 3/*DM_TV_TABLE_FUNCTION*/;
        	normal_tv.arr= nexp;
        	normal_tv.range= (npar_range_from_to_t)toT(yystack.valueAt( 1));
        	normal_tv.tvnode = null;
        	normal_tv.sample= null;
        	if(!(((npar_alias_t)yystack.valueAt(0)).type==3))
            		normal_tv.alias_name= ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
        	else 
            		{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
        	yyval=(Object)normal_tv;
	}
break;
case 2397 :
if( yyn != 2397 ) break;
{	
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();

        	// Namespace list, path, query and new columns come from fixed depths; the alias is
        	// optional but must not be type 3.
        	normal_tv.ns_lst = (dm_lst_t) toT(yystack.valueAt( 5));
        	normal_tv.xml_path = (nexp_t)yystack.valueAt( 4);
        	normal_tv.xml_query = (nexp_t) toT(yystack.valueAt( 3));
        	normal_tv.xml_newcols = (dm_lst_t)yystack.valueAt( 2);
        	normal_tv.tag = (4) /*dm_xml_table*/;
        	normal_tv.tvnode = null;
        	normal_tv.sample= null;
        	normal_tv.alias_name = null;
            	if (yystack.valueAt(0) != null)
            	{
                	if (((npar_alias_t)yystack.valueAt(0)).type == 3)
					{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
                		normal_tv.alias_name = ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
            	}

        	yyval = (Object)normal_tv;
	}
break;
case 2398 :
if( yyn != 2398 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
        	npar_jsontab_tv_t jsontab = new npar_jsontab_tv_t();
		// The node pairs the on-error clause (data) with the on-empty clause (flag), as built by
		// rules 2414 to 2417; null means neither was written.
		dm_lst_node_t  node= (dm_lst_node_t)toT(yystack.valueAt( 3));
       		 // a null node means neither "on error" nor "on empty" is specified
        	jsontab.tab_type = (5) /*dm_json_table*/;
        	jsontab.json_data = (nexp_t)toT(yystack.valueAt( 6));
        	jsontab.basic_path = (String)toT(yystack.valueAt( 4));
        	jsontab.jcol_lst = (dm_lst_t)toT(yystack.valueAt( 2));

        	// Both clauses are stored on the json table object exactly as given, before being read
        	// again below for the table reference.
        	if (node != null)
        	{ 
			jsontab.on_error= (npar_error_empty_t)toT(node.data);
            		jsontab.on_empty= (npar_error_empty_t)toT(node.flag);
        	}
        	normal_tv.jsontab = jsontab;
        	normal_tv.tag = (5) /*dm_json_table */;
        	normal_tv.tvnode = null;
        	normal_tv.sample= null;
        	normal_tv.alias_name = null;
        	if (yystack.valueAt(0) != null)
        	{
            		if (((npar_alias_t)yystack.valueAt(0)).type == 3)
				{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
            		normal_tv.alias_name= ((npar_alias_t)yystack.valueAt(0)).par_LT_IDENTIFIER;
        	}

        	// on_err_type comes from the on-error clause when present; the default expression
        	// comes from the on-empty part.
        	if (node != null)
        	{
            		if (node.data != null)
                		normal_tv.on_err_type = ((npar_error_empty_t)node.data).type;

            		// The on-empty part may be a clause object or a bare expression; only a clause
            		// is unwrapped through its def_exp.
            		if (!(node.flag instanceof npar_error_empty_t))
                    		normal_tv.def_exp =  (nexp_t)toT(node.flag);
            		else 
                    		normal_tv.def_exp = ((npar_error_empty_t)node.flag).def_exp;
        	} 
        	yyval = (Object)normal_tv;
	}
break;
case 2399 :
if( yyn != 2399 ) break;
{yyval= yystack.valueAt(0);}
break;
case 2400 :
if( yyn != 2400 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
       		// The json-table reading is tried first; its return code decides whether the construct
       		// is kept as a json table.
       		int code= npar_normal_tv_for_json_table(lpca,
				normal_tv,
           			(npar_full_tv_name_t)toT(yystack.valueAt( 4)), 
				(dm_lst_t)toT(yystack.valueAt( 2)), 
				(dm_lst_t)toT(yystack.valueAt(0)));
		if(!DM_SUCCESS(code))
		{
			// On failure the same text is reread as a derived table: the tail is checked, then a
			// select is built from the name, list and alias.
			normal_tv.tag = (1)/*dm_derived_table*/;
        		if(npar_normal_tv_derived_table_null(normal_tv, (dm_lst_t)yystack.valueAt(0))==0)
        		{
           			 // A null select from the conversion fails with -2007, as does a failed tail
           			 // check.
           			 normal_tv.derived_table=npar_normal_tv_to_select((npar_full_tv_name_t)yystack.valueAt( 4), (dm_lst_t)yystack.valueAt( 2),(String) normal_tv.alias_name,lpca);
           			 if (normal_tv.derived_table==null)
					{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
     		  	}
			else 
				{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
		}
        	yyval=(Object)normal_tv;
	}
break;
case 2401 :
if( yyn != 2401 ) break;
{
		yyval= null;
	}
break;
case 2402 :
if( yyn != 2402 ) break;
{
		yyval= yystack.valueAt( 2);
	}
break;
case 2403 :
if( yyn != 2403 ) break;
{
        	dm_lst_t lst=new dm_lst_t();
        	// The list is initialised explicitly before the first node is added.
        	DM_LIST_INIT(lst);
        	DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
        	yyval=(Object)lst;
	}
break;
case 2404 :
if( yyn != 2404 ) break;
{
        	dm_lst_t lst= (dm_lst_t)toT(yystack.valueAt( 2));
        	DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
        	yyval=yystack.valueAt( 2);
	}
break;
case 2405 :
if( yyn != 2405 ) break;
{
        	dm_lst_node_t node= new dm_lst_node_t();
        	node.data=yystack.valueAt( 2);
        	node.flag=yystack.valueAt(0);
        	yyval=(Object)node;
	}
break;
case 2406 :
if( yyn != 2406 ) break;
{
        	yyval= null;
	}
break;
case 2407 :
if( yyn != 2407 ) break;
{
        	yyval= yystack.valueAt(0);
	}
break;
case 2408 :
if( yyn != 2408 ) break;
{
		dm_lst_t lst;
        	// When no columns are written, a default column list is generated so an xmltable
        	// always has at least the list that helper returns.
        	lst= npar_xmltable_gen_def_column(lpca);
        	yyval= lst;
	}
break;
case 2409 :
if( yyn != 2409 ) break;
{
        	yyval= yystack.valueAt(0);
	}
break;
case 2410 :
if( yyn != 2410 ) break;
{
        	dm_lst_t lst= new dm_lst_t();
        	DM_LST_APPEND(lst,yystack.valueAt(0), null);
        	yyval= lst;
	}
break;
case 2411 :
if( yyn != 2411 ) break;
{
        	dm_lst_t lst= (dm_lst_t)yystack.valueAt( 2);
        	DM_LST_APPEND(lst,yystack.valueAt(0), null);
        	yyval= lst;
	}
break;
case 2412 :
if( yyn != 2412 ) break;
{
        	// Column name, type and path come from three, two and zero symbols down.
        	npar_xmlcoldef_t p= new npar_xmlcoldef_t();
        	p.colname=(String)yystack.valueAt( 3);
        	p.dtype=yystack.valueAt( 2);
        	p.xmlcolumn=(nexp_t)yystack.valueAt(0);
        	yyval=p;
	}
break;
case 2413 :
if( yyn != 2413 ) break;
{
        	yyval= null; /* no error_empty clause */
	}
break;
case 2414 :
if( yyn != 2414 ) break;
{
        	dm_lst_node_t node= new dm_lst_node_t();
        	// On-error only: data holds the clause and flag is null.
        	node.data= yystack.valueAt(0);
        	node.flag= null;  
        	yyval= node;
	}
break;
case 2415 :
if( yyn != 2415 ) break;
{
        	dm_lst_node_t node= new dm_lst_node_t();
        	// On-empty only: data is null and flag holds the clause.
        	node.data= null;
        	node.flag=yystack.valueAt(0);
    		yyval= node;
	}
break;
case 2416 :
if( yyn != 2416 ) break;
{
        	dm_lst_node_t node= new dm_lst_node_t();
        	// Both clauses with on-error first: data from one symbol down, flag from the top.
        	node.data= yystack.valueAt( 1);
        	node.flag= yystack.valueAt(0);
        	yyval= node;
	}
break;
case 2417 :
if( yyn != 2417 ) break;
{
        	dm_lst_node_t node= new dm_lst_node_t();
        	node.data=yystack.valueAt(0);
        	// Both clauses with on-empty first: the stack positions swap so that data still holds
        	// on-error and flag on-empty.
        	node.flag=yystack.valueAt( 1);
        	yyval= node;
	}
break;
case 2418 :
if( yyn != 2418 ) break;
{
        	// Rules 2418 to 2425 and 2426 to 2433 map the same clause kinds to codes 1 to 8, once
        	// for each of the two clause positions.
        	yyval= npar_jsontab_new_err_empty(lpca, 1, null);
	}
break;
case 2419 :
if( yyn != 2419 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 2, null);
	}
break;
case 2420 :
if( yyn != 2420 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 3, null);
	}
break;
case 2421 :
if( yyn != 2421 ) break;
{
        	// Code 4 is the only kind that carries an expression, read two symbols down.
        	yyval= npar_jsontab_new_err_empty(lpca, 4, (nexp_t)toT(yystack.valueAt( 2)));
	}
break;
case 2422 :
if( yyn != 2422 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 5, null);
	}
break;
case 2423 :
if( yyn != 2423 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 6, null);
	}
break;
case 2424 :
if( yyn != 2424 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 7, null);
	}
break;
case 2425 :
if( yyn != 2425 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 8, null);
	}
break;
case 2426 :
if( yyn != 2426 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 1, null);
	}
break;
case 2427 :
if( yyn != 2427 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 2, null);
	}
break;
case 2428 :
if( yyn != 2428 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 3, null);
	}
break;
case 2429 :
if( yyn != 2429 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 4, (nexp_t)toT(yystack.valueAt( 2)));
	}
break;
case 2430 :
if( yyn != 2430 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 5, null);
	}
break;
case 2431 :
if( yyn != 2431 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 6, null);
	}
break;
case 2432 :
if( yyn != 2432 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 7, null);
	}
break;
case 2433 :
if( yyn != 2433 ) break;
{
        	yyval= npar_jsontab_new_err_empty(lpca, 8, null);
	}
break;
case 2435 :
if( yyn != 2435 ) break;
{
        	yyval= yystack.valueAt(0);
	}
break;
case 2437 :
if( yyn != 2437 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2438 :
if( yyn != 2438 ) break;
{
        	dm_lst_t lst= new dm_lst_t();
        	DM_LIST_INIT(lst);
        	DM_LST_APPEND(lst,yystack.valueAt(0), null);
        	yyval= lst;
	}
break;
case 2439 :
if( yyn != 2439 ) break;
{
        	dm_lst_t lst= (dm_lst_t)toT(yystack.valueAt( 2));
        	DM_LST_APPEND(lst,yystack.valueAt(0), null);
        	yyval= lst;
	}
break;
case 2445 :
if( yyn != 2445 ) break;
{
		dmcode_t code= new dmcode_t();
        	// Each json column kind passes its path, cast type, column kind (1 to 5 per the inline
        	// comments) and optional parts; the helper reports errors through code.
        	npar_jcol_t jcol = npar_jsontab_new_col(lpca, 
	               	yystack.valueAt( 4), /* json_basic_path */
               	 	yystack.valueAt( 3), /* cast_datatype_clause */
                	1,/*dm_json_jcol_normal*/
                	yystack.valueAt( 1),
	                null,
	                yystack.valueAt(0),
	                code);
        	// The column is accepted only when code reports success; otherwise that code is
        	// raised.
        	if (DM_SUCCESS(code))
        		yyval = jcol;
        	else 
        	{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2446 :
if( yyn != 2446 ) break;
{
		dmcode_t code= new dmcode_t();
        	npar_jcol_t jcol = npar_jsontab_new_col(lpca, 
                	yystack.valueAt( 5), /* json_basic_path */
                	yystack.valueAt( 4), /* cast_datatype_clause */
                	2,/*dm_json_jcol_ordinality*/
                	yystack.valueAt( 1),
                	null,
                	yystack.valueAt(0),
                	code);
        	if (DM_SUCCESS(code)) 
  			yyval = jcol;
        	else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2447 :
if( yyn != 2447 ) break;
{
		dmcode_t code= new dmcode_t();
        	npar_jcol_t jcol = npar_jsontab_new_col(lpca, 
                	yystack.valueAt( 3), /* json_basic_path */
                	yystack.valueAt( 2), /* cast_datatype_clause */
                	3,/*dm_json_jcol_exist*/
                	yystack.valueAt( 1),
                	null,
                	yystack.valueAt(0),
                	code);
        	if (DM_SUCCESS(code)) 
                	yyval = jcol;
        	else 
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2448 :
if( yyn != 2448 ) break;
{
		dmcode_t code= new dmcode_t();
        	// A nested column has no path or type of its own; it passes the nested part where the
        	// other kinds pass null.
        	npar_jcol_t jcol = npar_jsontab_new_col(lpca,
                	null,
                	null,
                	4,/*dm_json_jcol_nest*/
                	yystack.valueAt( 1),
                	yystack.valueAt(0),
                	null,
                	code);
        	if (DM_SUCCESS(code)) 
                	yyval = jcol;
        	else 
                {
				return dm_yyerror( yyscanner2, lpca, code );
			}
	}
break;
case 2449 :
if( yyn != 2449 ) break;
{
        	dmcode_t code= new dmcode_t();
        	// Ordinality takes only a name two symbols down; every optional part is null.
        	npar_jcol_t jcol= npar_jsontab_new_col(lpca, yystack.valueAt( 2), null, 5,/*dm_json_jcol_ordinality_op*/
                               null,null,null,code);
        	if (DM_SUCCESS(code)) 
				yyval = jcol;
        	else 
                {
				return dm_yyerror( yyscanner2, lpca, code );
			}
	}
break;
case 2453 :
if( yyn != 2453 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2454 :
if( yyn != 2454 ) break;
{
		// Rules 2454 and 2455 yield the codes 12 and 13 that rules 2456 and 2457 store as the
		// joined table's tag.
		yyval= 12;
	}
break;
case 2455 :
if( yyn != 2455 ) break;
{
		yyval= 13;
	}
break;
case 2456 :
if( yyn != 2456 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		// The tag comes from the symbol produced by rules 2454 and 2455, between the left entry
		// and the right table.
		jt.tag=(Integer)toT(yystack.valueAt( 1));
		jt.from_tv=(dm_lst_node_t)toT(yystack.valueAt( 2));
		jt.normal_tv=(npar_normal_tv_t)toT(yystack.valueAt(0));
		// join_apply is set on the right-hand table object itself, so that object is changed as
		// well as the joined table.
		jt.normal_tv.join_apply=true;
		yyval=(Object)jt;
	}
break;
case 2457 :
if( yyn != 2457 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=(Integer)toT(yystack.valueAt( 3));
		jt.from_tv=(dm_lst_node_t)toT(yystack.valueAt( 4));
		jt.joined_table=(npar_joined_table_t)toT(yystack.valueAt( 1));
		yyval=(Object)jt;
	}
break;
case 2458 :
if( yyn != 2458 ) break;
{
		//table_value_cartesian_join
		npar_joined_table_t jt= new npar_joined_table_t();
		// Tags 5 to 10 distinguish the forms; odd tags hold a single right table (normal_tv) and
		// even tags a nested joined table.
		jt.tag=5;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 3);
		jt.normal_tv=(npar_normal_tv_t)yystack.valueAt(0);
		yyval=(Object)jt;
	}
break;
case 2459 :
if( yyn != 2459 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		// The nested joined table sits one symbol below the top, with four symbols between it and
		// the left entry.
		jt.tag=6;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 5);
		jt.joined_table=(npar_joined_table_t)yystack.valueAt( 1);
		yyval=(Object)jt;
	}
break;
case 2460 :
if( yyn != 2460 ) break;
{
		//partition_key
		yyval = null;
	}
break;
case 2461 :
if( yyn != 2461 ) break;
{
		yyval = yystack.valueAt( 1);
	}
break;
case 2462 :
if( yyn != 2462 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=7;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 3);
		jt.normal_tv=(npar_normal_tv_t)yystack.valueAt(0);
		// 611 is the cross join code, the same value rules 2474 and 2475 yield.
		jt.join_type=611;   //dm_cross
		yyval=(Object)jt;
	}
break;
case 2463 :
if( yyn != 2463 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=8;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 5);
		jt.joined_table=(npar_joined_table_t)yystack.valueAt( 1);
		jt.join_type=611;
		yyval=(Object)jt;
	}
break;
case 2464 :
if( yyn != 2464 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		// The join type is parsed from the symbol two down, so it must print as an int such as
		// those from rules 2472 to 2480.
		jt.tag=9;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 4);
		jt.normal_tv=(npar_normal_tv_t)yystack.valueAt(0);
		jt.join_type=Integer.parseInt(yystack.valueAt( 2).toString());
		yyval=(Object)jt;
	}
break;
case 2465 :
if( yyn != 2465 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=10;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 6);
		jt.joined_table=(npar_joined_table_t)yystack.valueAt( 1);
		jt.join_type=Integer.parseInt(yystack.valueAt( 4).toString());
		yyval=(Object)jt;
	}
break;
case 2466 :
if( yyn != 2466 ) break;
{
		// Tag 11 joins two from-list entries with a join specification; hint -1 matches the
		// default of rule 2471.
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=11;
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 3);
		jt.from_tv2=(dm_lst_node_t)yystack.valueAt( 1);
		jt.join_type=611;
		jt.join_hint=-1;
		jt.qualified_joinspec=(npar_qualified_joinspec_t)yystack.valueAt(0);
		yyval=(Object)jt;
	}
break;
case 2467 :
if( yyn != 2467 ) break;
{
		npar_joined_table_t jt= new npar_joined_table_t();
		jt.tag=11;
		// Join type and hint are parsed from their symbols; partition keys start null and are
		// filled only in the cases below.
		jt.from_tv=(dm_lst_node_t)yystack.valueAt( 7);
		jt.from_tv2=(dm_lst_node_t)yystack.valueAt( 2);
		jt.join_type=Integer.parseInt(yystack.valueAt( 5).toString());
		jt.join_hint=Integer.parseInt(yystack.valueAt( 4).toString());
		jt.partition_keys=null;
		jt.qualified_joinspec=(npar_qualified_joinspec_t)yystack.valueAt(0);

		// Partition keys may appear before the join keyword (valueAt(6)) or after it (valueAt(1))
		// but not both; both present fails with -2007.
		if(yystack.valueAt( 6)!=null && yystack.valueAt( 1)!=null)
        		{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
		// An anti join (403) accepts partition keys in neither position; keys after are stored
		// only for type 448 and keys before only for type 540, and are not stored for other join
		// types.
		if(yystack.valueAt( 6)==null)
		{
			if(yystack.valueAt( 1)!=null)
			{
				if( jt.join_type==403//DM_AJ_ANTI
					)
				{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
				if(jt.join_type==448//DM_PJ
					)
					jt.partition_keys=(dm_lst_t)yystack.valueAt( 1);
			}
		}
		else
		{
			if( jt.join_type==403//DM_AJ_ANTI
				)
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
			if(jt.join_type==540)
				jt.partition_keys=(dm_lst_t)yystack.valueAt( 6);
		}
		yyval=(Object)jt;
	}
break;
case 2468 :
if( yyn != 2468 ) break;
{
		// Either a join condition or a column list is set; the other is null.
		npar_qualified_joinspec_t qj= new npar_qualified_joinspec_t();
		qj.join_condition=yystack.valueAt(0);
		qj.named_columns_join=null;
		yyval= qj;
	}
break;
case 2469 :
if( yyn != 2469 ) break;
{
		npar_qualified_joinspec_t qj= new npar_qualified_joinspec_t();
		qj.join_condition= null;
		qj.named_columns_join=yystack.valueAt(0);
		yyval= qj;
	}
break;
case 2470 :
if( yyn != 2470 ) break;
{
		yyval=yystack.valueAt( 1);
	}
break;
case 2471 :
if( yyn != 2471 ) break;
{
		// -1 is the hint used when none is written, the same value rule 2466 stores directly.
		yyval=-1;
	}
break;
case 2472 :
if( yyn != 2472 ) break;
{
		// The join codes 707, 708, 611, 448, 540 and 403 are the values rule 2467 parses and
		// compares.
		yyval= 707;  //dm_join_type_left
	}
break;
case 2473 :
if( yyn != 2473 ) break;
{
		yyval= 708;  //dm_join_type_right
	}
break;
case 2474 :
if( yyn != 2474 ) break;
{
		yyval= 611;   //dm_join_type_cross
	}
break;
case 2475 :
if( yyn != 2475 ) break;
{
		yyval= 611;
	}
break;
case 2478 :
if( yyn != 2478 ) break;
{
		yyval= 448;   //dm_join_type_part
	}
break;
case 2479 :
if( yyn != 2479 ) break;
{
		yyval= 540;
	}
break;
case 2480 :
if( yyn != 2480 ) break;
{
		yyval= 403;
	}
break;
case 2482 :
if( yyn != 2482 ) break;
{
		yyval = null;
	}
break;
case 2484 :
if( yyn != 2484 ) break;
{
		// Records how many literals were registered before the GROUP BY part, for the comparison
		// in rule 2485.
		lpca.curr_query_exp.n_lits_except_group= DM_LIST_GET_LEN(lpca.lit_list);
	}
break;
case 2485 :
if( yyn != 2485 ) break;
{
		// If GROUP BY added literals, registration is switched off and the whole literal list is
		// emptied; with 3 literals before and 5 after, the list is reset.
		if(lpca.curr_query_exp.n_lits_except_group < DM_LIST_GET_LEN(lpca.lit_list))
		{
			lpca.need_reg_lit= 0;
			DM_LIST_INIT(lpca.lit_list);
		}

		yyval= yystack.valueAt(0);
	}
break;
case 2486 :
if( yyn != 2486 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2487 :
if( yyn != 2487 ) break;
{
        	yyval= yystack.valueAt(0);
    	}
break;
case 2488 :
if( yyn != 2488 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
        	dm_lst_t grp_lst2 = (dm_lst_t)yystack.valueAt(0);
        	// Two group lists are joined in place; the first list object is extended and returned.
        	DM_LIST_CON_LAST(lst, grp_lst2);
        	yyval= lst;
	}
break;
case 2489 :
if( yyn != 2489 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
        	dm_lst_t grp_lst2 = (dm_lst_t)yystack.valueAt(0);
        	DM_LIST_CON_LAST(lst, grp_lst2);
        	yyval= lst;
	}
break;
case 2490 :
if( yyn != 2490 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval=lst;
	}
break;
case 2491 :
if( yyn != 2491 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		// A null expression element stands for the empty grouping.
		nexp_t nexp= nexp_null_create(lpca.v_heap_par);
		DM_LST_APPEND(lst,nexp, null);
		yyval=lst;
	}
break;
case 2492 :
if( yyn != 2492 ) break;
{
		yyval = yystack.valueAt( 1);
	}
break;
case 2493 :
if( yyn != 2493 ) break;
{
		nexp_t nexp= nexp_rollup_cube_create(lpca.v_heap_par, (dm_lst_t)yystack.valueAt( 1), 854/*NEXP_ROLLUP*/);
		// ROLLUP and CUBE differ only in the kind code, 854 or 855; any failure of the validity
		// check is reported as -2007, not as the helper's code.
		int code= npar_check_rollup_cube_exp_valid(nexp);
		if (DM_SUCCESS(code))
		{
			dm_lst_t lst= new dm_lst_t();
			DM_LST_APPEND(lst, nexp, null);
			yyval = lst;
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
	}
break;
case 2494 :
if( yyn != 2494 ) break;
{
		nexp_t nexp= nexp_rollup_cube_create(lpca.v_heap_par, (dm_lst_t)yystack.valueAt( 1), 855/*NEXP_CUBE*/);
		int code= npar_check_rollup_cube_exp_valid(nexp);
		if (DM_SUCCESS(code))
		{
			dm_lst_t lst= new dm_lst_t();
			DM_LST_APPEND(lst, nexp, null);
			yyval = lst;
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
	}
break;
case 2495 :
if( yyn != 2495 ) break;
{
		// A grouping-sets node is built without a validity check.
		nexp_t nexp= nexp_grouping_sets_create(lpca.v_heap_par, (dm_lst_t)yystack.valueAt( 1));
		dm_lst_t lst= new dm_lst_t();
		DM_LST_APPEND(lst, nexp, null);
		yyval = lst;
	}
break;
case 2496 :
if( yyn != 2496 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval = lst;
	}
break;
case 2497 :
if( yyn != 2497 ) break;
{
		dm_lst_t lst = (dm_lst_t)yystack.valueAt( 2);
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval = lst;
	}
break;
case 2498 :
if( yyn != 2498 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval = lst;
	}
break;
case 2499 :
if( yyn != 2499 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		// This element is a list holding null, not an empty list.
		DM_LST_APPEND(lst,null, null);
		yyval = lst;
	}
break;
case 2500 :
if( yyn != 2500 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2501 :
if( yyn != 2501 ) break;
{
		yyval = null;
	}
break;
case 2503 :
if( yyn != 2503 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2504 :
if( yyn != 2504 ) break;
{
        	/* pull up the with clause into derived tables, e.g.
        	with rcte1 as ( 
            		select 1 as col_11 from dual ), 
        	rcte2 as ( 
            		select 2 as col_12 from dual )
        	select col_11, col_12
            		from rcte1,rcte2; 
        	=>
        	select col_11, col_12
            		from (select 1 as col_11 from dual) rcte1,
           		(select 2 as col_12 from dual) rcte2*/
        	npar_select_pull_up_with_clause(yystack.valueAt(0));
        	yyval= yystack.valueAt(0);
	}
break;
case 2505 :
if( yyn != 2505 ) break;
{
        	// A select without trailing clauses: ORDER BY, FOR UPDATE, TOP and the SQL strings are
        	// null before the rewrites run.
        	npar_select_stmt_t select_stmt= new npar_select_stmt_t();
        	select_stmt.subquery=(npar_subquery_t)yystack.valueAt(0);
		select_stmt.order_by_null= null;
		select_stmt.for_update_null= null;
		select_stmt.top_option= null;
		select_stmt.sqlstr= null;
		select_stmt.org_sql= null;
		// Derived tables are pulled up and hints pushed down before the subquery is linked back to
		// its parent select.
		npar_pullup_derived_table_for_select_stmt_if_possible(lpca, select_stmt);
		npar_push_down_hint_for_select_stmt_if_possible(lpca, select_stmt);
        	select_stmt.subquery.setParentObj(select_stmt);
		yyval= select_stmt;
	}
break;
case 2506 :
if( yyn != 2506 ) break;
{
		npar_select_stmt_t select_stmt= new npar_select_stmt_t();
        	// The trailing clauses arrive bundled by rules 2507 to 2513.
        	npar_sel_clause_app_t sel_app= (npar_sel_clause_app_t)yystack.valueAt( 1);
		select_stmt.subquery= (npar_subquery_t)yystack.valueAt( 2);
        	String p = (String)toT(yystack.valueAt(0));
		select_stmt.order_by_null= sel_app.order_by;
		select_stmt.for_update_null= sel_app.for_update;
		select_stmt.top_option= sel_app.top_option;
		select_stmt.sqlstr= null;
		select_stmt.org_sql= null;
		npar_push_down_hint_for_select_stmt_if_possible(lpca, select_stmt);
		// The 0x10 bit of limit_flag is cleared here; rule 2515 sets it again when a top option is
		// moved into a subquery.
		if (select_stmt.top_option != null)
			select_stmt.top_option.limit_flag &= ~(0x10);
        	/* xml path */
        	if (p != null)
        	{
            		/* only the simple form of select stmt is handled */
            		if (select_stmt.subquery == null || select_stmt.subquery.type != 0)
					{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }

            		int code= npar_overwrite_for_xml_path(lpca, select_stmt, p, true);
			if(!DM_SUCCESS(code))
				{ return dm_yyerror( yyscanner2, lpca,( code )); }
        	}
		yyval= select_stmt;
	}
break;
case 2507 :
if( yyn != 2507 ) break;
{
        	// Rules 2507 to 2513 accept the three trailing clauses in different source orders and
        	// pass each one to the same parameter position, so only the stack offsets change
        	// between rules.
        	yyval = npar_build_sel_clause_app(lpca, yystack.valueAt(0), null, null);
	}
break;
case 2508 :
if( yyn != 2508 ) break;
{
        	// Each offset is read from the source order of this rule; compare rule 2509, where the
        	// last two operands swap.
        	yyval = npar_build_sel_clause_app(lpca, yystack.valueAt( 2), yystack.valueAt( 1), yystack.valueAt(0));
	}
break;
case 2509 :
if( yyn != 2509 ) break;
{
        	yyval = npar_build_sel_clause_app(lpca, yystack.valueAt( 2), yystack.valueAt(0), yystack.valueAt( 1));
	}
break;
case 2510 :
if( yyn != 2510 ) break;
{
        	yyval = npar_build_sel_clause_app(lpca, yystack.valueAt( 1), yystack.valueAt( 2), yystack.valueAt(0));
	}
break;
case 2511 :
if( yyn != 2511 ) break;
{
        	yyval = npar_build_sel_clause_app(lpca, null, yystack.valueAt( 1), yystack.valueAt(0));
	}
break;
case 2512 :
if( yyn != 2512 ) break;
{
        	yyval = npar_build_sel_clause_app(lpca, yystack.valueAt( 1), yystack.valueAt(0), yystack.valueAt( 2));
	}
break;
case 2513 :
if( yyn != 2513 ) break;
{
        	yyval = npar_build_sel_clause_app(lpca, null, yystack.valueAt(0), yystack.valueAt( 1));
	}
break;
case 2515 :
if( yyn != 2515 ) break;
{
		npar_select_stmt_t select_stmt= (npar_select_stmt_t)yystack.valueAt(0);
       		 // A set operation moves the outer top option into the subquery and marks it with
       		 // 0x10.
       		 if(select_stmt.subquery.type!=0)
        	{
            		if(select_stmt.top_option!= null)
            		{
                		//select .. except/intersect/union select .. top n
                		select_stmt.subquery.top_option=select_stmt.top_option;
                		select_stmt.subquery.top_option.limit_flag=0x10;
            		}
        	}
       		 else
        	{
       			if(select_stmt.top_option!= null)
            		{
               	 		// A parenthesised query with its own top option cannot absorb the ORDER
               	 		// BY, so the whole select is wrapped as a derived table and rebuilt around
               	 		// it.
               	 		if (select_stmt.subquery.query_exp.top_option!= null)
            			{
                			//select .. top m order by ... top n
                			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
           			}
               			/* preserve top option for manual parenthesis */
                		select_stmt.subquery.query_exp.top_option=select_stmt.top_option;
                		// The result is the subquery, not the select statement; the outer select
                		// only carries clauses during this rule.
                		select_stmt.subquery.query_exp.top_option.limit_flag=0x10;
            		}
            		// Type 1 to 4 separate the set operations; all_distinct is parsed only when
            		// the optional symbol is present and otherwise keeps its default.
            		if(select_stmt.order_by_null!= null)
            		{
                	if(select_stmt.subquery.query_exp.top_option!= null)
                		{
                    		//(select .. top m ) order by
                    		//can't push down this order by clause
                    		npar_normal_tv_t normal_tv=new npar_normal_tv_t();
                    		// Type 0 wraps a single query expression and links it to its parent.
                    		select_stmt.top_option=null;
                    		normal_tv.tag=1;
                    		// This operation is the only one adjusted afterwards, and the helper's
                    		// own error code is reported as is.
                    		normal_tv.derived_table=(npar_select_stmt_t)yystack.valueAt(0);
                    		select_stmt=npar_cvt_normal_tvname_to_select_stmt(lpca, lpca.v_heap_par, normal_tv);
                		}
            		}
        	}
        	// Parentheses are recorded by setting with_paran on the inner subquery, and the inner
        	// select is the result.
        	yyval=(Object)select_stmt.subquery;
	}
break;
case 2516 :
if( yyn != 2516 ) break;
{
		// Procedural mode is pushed before the query expression and popped in rule 2524, so each
		// push must reach that rule.
		npar_subquery_t sub_query= new npar_subquery_t();
		sub_query.with_paran=false;
		sub_query.type=0;
		sub_query.query_exp= (npar_query_exp_t)yystack.valueAt(0);

        	sub_query.query_exp.setParentObj(sub_query);
		yyval=sub_query;
	}
break;
case 2517 :
if( yyn != 2517 ) break;
{
		npar_subquery_t sub_query= new npar_subquery_t();
		sub_query.with_paran= false;
		sub_query.type=1;
		// Nesting is capped: once 60 query expressions are on the stack, the next one fails with
		// -3528.
		if(yystack.valueAt( 2)!=null)
           		 sub_query.all_distinct=Integer.parseInt(yystack.valueAt( 2).toString());
		sub_query.subquery1=(npar_subquery_t)yystack.valueAt( 4);
		sub_query.corresponding=(npar_corresponding_t)yystack.valueAt( 1);
		sub_query.subquery2=(npar_subquery_t)yystack.valueAt(0);
		yyval=(Object)sub_query;
	}
break;
case 2518 :
if( yyn != 2518 ) break;
{
		npar_subquery_t sub_query= new npar_subquery_t();
		sub_query.with_paran= false;
		sub_query.type=2;
		if(yystack.valueAt( 2)!=null)
           		 {sub_query.all_distinct=Integer.parseInt(yystack.valueAt( 2).toString());}
		sub_query.subquery1=(npar_subquery_t)yystack.valueAt( 4);
		sub_query.corresponding=(npar_corresponding_t)yystack.valueAt( 1);
		sub_query.subquery2=(npar_subquery_t)yystack.valueAt(0);
		yyval=(Object)sub_query;
	}
break;
case 2519 :
if( yyn != 2519 ) break;
{
		npar_subquery_t sub_query= new npar_subquery_t();
		sub_query.with_paran= false;
		sub_query.type=3;
		if(yystack.valueAt( 2)!=null)
           		 {sub_query.all_distinct=Integer.parseInt(yystack.valueAt( 2).toString());}
		sub_query.subquery1=(npar_subquery_t)yystack.valueAt( 4);
		sub_query.corresponding=(npar_corresponding_t)yystack.valueAt( 1);
		sub_query.subquery2=(npar_subquery_t)yystack.valueAt(0);
		yyval=(Object)sub_query;
	}
break;
case 2520 :
if( yyn != 2520 ) break;
{
		npar_subquery_t sub_query= new npar_subquery_t();
		sub_query.with_paran= false;
		sub_query.type=4;
		if(yystack.valueAt( 2)!=null)
           		 {sub_query.all_distinct=Integer.parseInt(yystack.valueAt( 2).toString());}
		sub_query.subquery1=(npar_subquery_t)yystack.valueAt( 4);
		sub_query.corresponding=(npar_corresponding_t)yystack.valueAt( 1);
		sub_query.subquery2=(npar_subquery_t)yystack.valueAt(0);
		// The new query expression is linked to the one it replaces, both through parent and by
		// adding it to the parent's child list.
		int code= npar_adjust_intersect_if_necessary(lpca, sub_query);
		if (DM_SUCCESS(code)) 
			yyval= sub_query;
		else 
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2521 :
if( yyn != 2521 ) break;
{
		// The WITH list is stored only when present, and literal registration is enabled for the
		// new query expression.
		npar_select_stmt_t select_stmt= (npar_select_stmt_t)yystack.valueAt( 1);
		// The distinct flag is overwritten only when the symbol is present and the flag does not
		// already hold 374.
		select_stmt.subquery.with_paran= true;
		yyval=(Object)yystack.valueAt( 1);
	}
break;
case 2522 :
if( yyn != 2522 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2523 :
if( yyn != 2523 ) break;
{
		// A top option already set here must come from a forced pull-up, in which case none can
		// appear in the source.
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);
		// The node's data selects the INTO form: 0 plain INTO, -1 SELECT BULK COLLECT INTO, 1 BULK
		// COLLECT INTO, per the inline comments.
		Object parent= lpca.curr_query_exp;
        	// For the plain form, a non-null flag holds the target list (select_into_type 1); a
        	// null flag means no INTO, type 0 and an emptied target list.
        	if(DM_LIST_GET_LEN(lpca.query_exp_stack)<60){
            	 	npar_query_exp_push(lpca, lpca.curr_query_exp);
            	 	// A -1 form stores the target list with select_into_type 2; 1 stores it with
            	 	// type 3.
            	 	lpca.curr_query_exp= new npar_query_exp_t();
            	 	lpca.curr_query_exp.parent=(npar_query_exp_t)parent;
            	 	if(parent!=null)DM_LST_APPEND(((npar_query_exp_t)parent).lst_child, lpca.curr_query_exp, null);
            	 	// A value other than 0, -1 or 1 leaves select_into_type and the target list
            	 	// untouched.
            	 	if(yystack.valueAt( 1)!=null)
                		lpca.curr_query_exp.with_clause_null= (dm_lst_t)yystack.valueAt( 1);
            	 	npar_enable_reg_lit(lpca);
        	}
		else
        	{
            		{ return dm_yyerror( yyscanner2, lpca,( -3528 )); }
        	}
	}
break;
case 2524 :
if( yyn != 2524 ) break;
{
		// The XML path string, possibly null, is offered to the query expression first; any
		// failure stops the rule with the helper's code.
		if(lpca.curr_query_exp.all_distinct_flag!=374&&yystack.valueAt( 5)!=null)
			lpca.curr_query_exp.all_distinct_flag= Integer.parseInt(yystack.valueAt( 5).toString());

		
		// Hints collected during the query are moved onto it and lpca.hint_list is reset so later
		// queries start empty.
		if(lpca.curr_query_exp.top_option!= null)
		{
			//force pull up query_exp, so no top_option is in select stmt	
			dm_assert(lpca.dtab_force_pullup_flag);
			dm_assert(yystack.valueAt( 4)== null);
		}
		else if(yystack.valueAt( 4)== null)
			lpca.curr_query_exp.top_option= null;
		else
			lpca.curr_query_exp.top_option=(npar_top_option_t)yystack.valueAt( 4);

		// The finished query expression is popped along with the procedural mode pushed in rule
		// 2523, restoring the enclosing query.
		dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt( 2);

		// A missing path string fails with -6803; otherwise the string itself is the result.
		if(lst_node.data!= null&&(Integer.parseInt(lst_node.data.toString())==0/*0:no bulk collect*/)) {
			if(lst_node.flag!=null)
			{
				lpca.curr_query_exp.assign_obj_list=(dm_lst_t)lst_node.flag;
				lpca.curr_query_exp.select_into_type=1;
			}
			else
			{
				lpca.curr_query_exp.select_into_type=0;
				DM_LIST_INIT(lpca.curr_query_exp.assign_obj_list);
			}
		}
		else if(lst_node.data!=null&&Integer.parseInt(lst_node.data.toString())==(-1)/*-1:The syntax is SELECT BULK COLLECT INTO*/) {
			lpca.curr_query_exp.assign_obj_list=(dm_lst_t)lst_node.flag;
			lpca.curr_query_exp.select_into_type=2;
		}
		else if(lst_node.data!=null&&Integer.parseInt(lst_node.data.toString())==(1)/*1:The syntax is BULK COLLECT INTO*/)
		{
			lpca.curr_query_exp.select_into_type=3;
			lpca.curr_query_exp.assign_obj_list=(dm_lst_t)lst_node.flag;
		}

		/* push down xml path to query_exp if possible */
		int code= npar_overwrite_for_xml_path(lpca, lpca.curr_query_exp, (String)toT(yystack.valueAt(0)), false);
		// Rules 2530 and 2531 push and pop procedural mode around a single symbol.
		if (DM_SUCCESS(code))
		{
			/* for return into inside a ms-style select stmt
			 * e.g.
			 * declare i int;
			 * select 1 into i from t;
			 * Here, the inside select stmt '1' should be handled as common-style
			 * because we should assure the sel list returned to client
			 */
			code = npar_query_exp_convert_ms_sel_into(lpca, lpca.curr_query_exp);
			if (DM_SUCCESS(code))
			{
				// Function definitions come first and view definitions are joined after them into
				// one list, so the result keeps that order.
				lpca.curr_query_exp.hint_list= lpca.hint_list;
				lpca.hint_list= null;
				yyval= lpca.curr_query_exp;
				lpca.curr_query_exp.refreshPosition();

				// Each WITH function is tagged 407; WITH procedural items in rules 2540 and 2541
				// use 583.
				lpca.curr_query_exp= npar_query_exp_pop(lpca);
				npar_pop_plsql_mode(lpca);
			}
			else
				{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else { return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2525 :
if( yyn != 2525 ) break;
{
		yyval = null;
	}
break;
case 2526 :
if( yyn != 2526 ) break;
{
        	// Procedure-head mode is pushed here and popped at the end of rule 2538.
        	String p= (String)toT(yystack.valueAt( 1));
        	if(p==null)
        		{ return dm_yyerror( yyscanner2, lpca,( -6803 )); }
        	else
        		 yyval= yystack.valueAt( 1);
	}
break;
case 2527 :
if( yyn != 2527 ) break;
{yyval = null;}
break;
case 2528 :
if( yyn != 2528 ) break;
{{yyval = (Object)null;}}
break;
case 2529 :
if( yyn != 2529 ) break;
{{yyval= (Object)null;}}
break;
case 2530 :
if( yyn != 2530 ) break;
{
		// The encryption and calc flags are parsed from their symbols' text; only the text true
		// gives true.
		npar_push_plsql_mode(lpca);
		npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);
	}
break;
case 2531 :
if( yyn != 2531 ) break;
{
		yyval= yystack.valueAt(0);
		// The inner definition is copied into a create-procedure object flagged as a WITH
		// function, non-replacing and not a procedure.
		npar_pop_plsql_mode(lpca);
	}
break;
case 2532 :
if( yyn != 2532 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2533 :
if( yyn != 2533 ) break;
{
		yyval = yystack.valueAt(0);
	}
break;
case 2534 :
if( yyn != 2534 ) break;
{
		// Literals collected while parsing the function are discarded: registration is switched
		// off and the literal list emptied.
		dm_lst_t func_list=(dm_lst_t)yystack.valueAt( 1);
        	dm_lst_t view_list=(dm_lst_t)yystack.valueAt(0);

        	/* concatenated */
        	DM_LIST_CON_LAST(func_list, view_list);

        	yyval= func_list;
	}
break;
case 2535 :
if( yyn != 2535 ) break;
{
		// The element is tagged 583 with the function or procedure as data.
		dm_lst_node_t lst_node= new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
        	// Further items are appended to the list two symbols down.
        	lst_node.flag=407/*DM_WITH_FUNCTION*/;
        	dm_lst_t lst=new dm_lst_t();
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval=(Object)lst;
	}
break;
case 2536 :
if( yyn != 2536 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 1);
        	dm_lst_node_t lst_node= new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0); 
        	lst_node.flag=407/*DM_WITH_FUNCTION*/;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval=(Object)lst;
	}
break;
case 2537 :
if( yyn != 2537 ) break;
{
		// Rules 2542 and 2543 yield the codes 652 and 651 that rule 2545 parses as depth_type.
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)80/*DM_PRSM_PROC_HEAD*/);
	}
break;
case 2538 :
if( yyn != 2538 ) break;
{
		// The depth type is parsed as an int; the order list and the name follow from fixed stack
		// offsets.
		npar_func_def_inner_t fid= new npar_func_def_inner_t();
		fid.with_encryption= Boolean.parseBoolean(yystack.valueAt( 7).toString());
        	fid.for_calc= Boolean.parseBoolean(yystack.valueAt( 5).toString());
        	fid.param_def_list=(dm_lst_t)yystack.valueAt( 4);
        	fid.plsql_datatype=(npar_plsql_datatype_t)yystack.valueAt( 2); /* return val type */
       	 	fid.func_call_option=(dm_lst_t)yystack.valueAt( 1);
        	fid.func_action = (npar_func_action_t)yystack.valueAt(0);
		yyval=(Object)fid;
		// The key list, duplicate name and the two marker expressions come from every second
		// symbol, skipping separators.
		npar_pop_plsql_mode(lpca);
	}
break;
case 2539 :
if( yyn != 2539 ) break;
{
		// The inner select's clauses are copied into a new select, and FOR UPDATE is rejected with
		// -4596.
		npar_func_def_inner_t fid=(npar_func_def_inner_t)yystack.valueAt( 1);
		npar_create_proc_stmt_t cfunc= new npar_create_proc_stmt_t();
		cfunc.is_with_func= true;
		dm_lst_t fun_name_lst = new dm_lst_t();
		DM_LST_APPEND( fun_name_lst, yystack.valueAt( 2), null);
		// The recursive member becomes a derived table named by the alias five symbols down, with
		// optional column list, SEARCH and CYCLE clauses.
		lpca.need_reg_lit= 0;
		DM_LIST_INIT(lpca.lit_list);
		cfunc.is_proc= false;
		cfunc.replace_option = false;
		cfunc.full_proc_name= fun_name_lst;
		cfunc.with_encryption= fid.with_encryption;
        	cfunc.for_calc= fid.for_calc;
        	cfunc.param_def_list= fid.param_def_list;
        	cfunc.plsql_datatype= fid.plsql_datatype;
        	cfunc.info.func_call_option= fid.func_call_option;
        	cfunc.func_action = fid.func_action;
        	// Procedural mode is pushed before the order list and popped in rule 2556.
        	if(fid.func_action.tag==4/*dm_pipelined_func*/)
			cfunc.pipelined_flag = true;
		else if(fid.func_action.tag==5/*dm_pipelined_using_func*/)
			cfunc.pipelined_using_flag = true;
		yyval= (Object)cfunc;
	}
break;
case 2540 :
if( yyn != 2540 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0); // function(or procedure)
		// The order-by object comes from the lpca allocator and takes the list from the top of the
		// stack.
		lst_node.flag=583/*DM_WITH_PL*/;
		dm_lst_t lst= new dm_lst_t();
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval=(Object)lst;
	}
break;
case 2541 :
if( yyn != 2541 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
        	dm_lst_node_t lst_node= new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0); 
        	lst_node.flag=583/*DM_WITH_PL*/;
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval=(Object)lst;
	}
break;
case 2542 :
if( yyn != 2542 ) break;
{
		// The siblings form sets siblings_flag, and the has-score state is reset for this order-by
		// object.
		yyval= 652;
	}
break;
case 2543 :
if( yyn != 2543 ) break;
{
		yyval= 651;
	}
break;
case 2544 :
if( yyn != 2544 ) break;
{
		yyval = null;
	}
break;
case 2545 :
if( yyn != 2545 ) break;
{
		npar_search_clause_t search_clause= new npar_search_clause_t();
		// Codes 286, 370, 397 and 447 are fixed values yielded for the sort options that rule 2568
		// reads.
		search_clause.depth_type=Integer.parseInt(yystack.valueAt( 3).toString());
        	search_clause.order_by_list=(dm_lst_t)yystack.valueAt( 2);
        	search_clause.order_name=yystack.valueAt(0);
        	yyval=(Object)search_clause;
	}
break;
case 2546 :
if( yyn != 2546 ) break;
{
		yyval = null;
	}
break;
case 2547 :
if( yyn != 2547 ) break;
{
		// Order items go through the same one-element-list and append pattern as other list rules.
		npar_cycle_clause_t cycle_clause= new npar_cycle_clause_t();
		cycle_clause.key_lst=yystack.valueAt( 6);
        	cycle_clause.dup_name=yystack.valueAt( 4);
        	cycle_clause.cycle_exp=yystack.valueAt( 2);
        	cycle_clause.nocycle_exp=yystack.valueAt(0);
        	yyval=(Object)cycle_clause;
	}
break;
case 2548 :
if( yyn != 2548 ) break;
{
        // The sort key arrives as a boolean expression, and collation info is attached to the
        // value expression it resolves to.
        npar_select_stmt_t select_stmt_2=(npar_select_stmt_t)yystack.valueAt( 2);
        npar_select_stmt_t select_stmt=new npar_select_stmt_t();
        npar_normal_tv_t normal_tv= new npar_normal_tv_t();
        select_stmt.subquery= select_stmt_2.subquery;
        select_stmt.order_by_null= select_stmt_2.order_by_null;
        select_stmt.top_option= select_stmt_2.top_option;
        select_stmt.sqlstr= select_stmt_2.sqlstr;
        select_stmt.org_sql= select_stmt_2.org_sql;
        // Type 16 already wraps a value expression, which is unwrapped; any other type is
        // converted from boolean to an integer expression.
        if(!(select_stmt_2.for_update_null==null))
            {
            { return dm_yyerror( yyscanner2, lpca,( -4596 )); }
            }
        select_stmt.for_update_null= null;
        normal_tv.tag= 1;
        // When the second option is present, the flag is the bitwise XOR of both codes; if the two
        // symbols were 2 and 1 the flag would be 3.
        normal_tv.derived_table=select_stmt;
        // The literal check is run on the original symbol, not on the converted expression.
        normal_tv.alias_name=yystack.valueAt( 5);
        normal_tv.col_lst=(dm_lst_t)yystack.valueAt( 4);
        normal_tv.tvnode= null;
        normal_tv.search_clause_null=(npar_search_clause_t)yystack.valueAt( 1);
        normal_tv.cycle_clause_null=(npar_cycle_clause_t)yystack.valueAt(0);
        yyval=normal_tv;
    }
break;
case 2549 :
if( yyn != 2549 ) break;
{
		dm_lst_t lst= new dm_lst_t();
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval = lst; 
	}
break;
case 2550 :
if( yyn != 2550 ) break;
{
		dm_lst_t lst= (dm_lst_t)yystack.valueAt( 2);
		DM_LST_APPEND(lst,yystack.valueAt(0), null);
		yyval = lst; 
	}
break;
case 2553 :
if( yyn != 2553 ) break;
{
		yyval = null;
	}
break;
case 2555 :
if( yyn != 2555 ) break;
{
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);
	}
break;
case 2556 :
if( yyn != 2556 ) break;
{
		// read_only true marks the form with no update option.
		yyval = npar_alloc_order_by(lpca);
        	((npar_order_by_t)yyval).order_by_list=(dm_lst_t)yystack.valueAt(0);

		// The update form stores its option and leaves read_only false.
		npar_pop_plsql_mode(lpca);
	}
break;
case 2557 :
if( yyn != 2557 ) break;
{
		// Kind 65 carries set-transaction statements; tags 3, 1 and 2 separate rules 2573, 2574
		// and 2576.
		yyval = npar_alloc_order_by(lpca);
		((npar_order_by_t)yyval).order_by_list=(dm_lst_t)yystack.valueAt(0);
		((npar_order_by_t)yyval).siblings_flag=true;
		// A time-zone setting is built by its own factory rather than as a set-transaction object.
		npar_reset_order_by_has_score(lpca, (npar_order_by_t)toT(yyval));
	}
break;
case 2558 :
if( yyn != 2558 ) break;
{
        	// The mode list grows here; rule 2580 checks each new mode against those already
        	// present.
        	yyval = 286;
	}
break;
case 2559 :
if( yyn != 2559 ) break;
{
		yyval= 286;
	}
break;
case 2560 :
if( yyn != 2560 ) break;
{
		yyval = 370;
	}
break;
case 2561 :
if( yyn != 2561 ) break;
{
        	yyval = null;
   	 }
break;
case 2562 :
if( yyn != 2562 ) break;
{
        	yyval = 397;
	}
break;
case 2563 :
if( yyn != 2563 ) break;
{
		yyval = 447;
	}
break;
case 2564 :
if( yyn != 2564 ) break;
{
        	yyval = null;
	}
break;
case 2565 :
if( yyn != 2565 ) break;
{
        	yyval = yystack.valueAt(0);
	}
break;
case 2566 :
if( yyn != 2566 ) break;
{
        	dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
    		dm_lst_t lst= new dm_lst_t();
    		DM_LIST_ADD_LAST(lst, lst_node);
    		yyval=lst;
	}
break;
case 2567 :
if( yyn != 2567 ) break;
{
        	dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
        	dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2568 :
if( yyn != 2568 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		// Each mode node's flag is one of the boxed values 1, 2 or 3 from rules 2581 to 2583;
		// autoboxing returns cached Integer objects for these small values, so == finds a repeat.
		nbexp_t bexp= (nbexp_t)toT(yystack.valueAt( 3));
		Object obj1= yystack.valueAt( 3);
		// A repeated mode kind fails with -2007; two nodes with flag 2 are rejected even if their
		// data differ.
		if (bexp.type != 16)
		{
			obj1 = nexp_from_bool_to_int(lpca.v_heap_par, bexp);
			((nexp_t)obj1).collate_info= (String)toT(yystack.valueAt( 2));
		}
		else
		{
			bexp.info.e.collate_info= (String)toT(yystack.valueAt( 2));
			obj1= bexp.info.e;
		}

		lst_node.data=obj1;
		if (yystack.valueAt(0)!=null)
			lst_node.flag=Integer.parseInt(yystack.valueAt( 1).toString())^Integer.parseInt(yystack.valueAt(0).toString());
		else
			lst_node.flag=yystack.valueAt( 1);
		yyval= lst_node;
		// The node is appended only after the whole list has been scanned.
		npar_remove_lit_if_necessary(lpca, yystack.valueAt( 3));
	}
break;
case 2569 :
if( yyn != 2569 ) break;
{
		yyval = null;
	}
break;
case 2571 :
if( yyn != 2571 ) break;
{
		npar_for_update_t for_update= new npar_for_update_t();
		// Flags 1 to 3 mark the three mode kinds that rule 2580 checks for duplicates.
		for_update.read_only=true;
		yyval= for_update;
	}
break;
case 2572 :
if( yyn != 2572 ) break;
{
		npar_for_update_t for_update= new npar_for_update_t();
		for_update.read_only=false;
		for_update.option=(npar_for_update_of_option_t)yystack.valueAt(0);
		yyval= for_update;
	}
break;
case 2573 :
if( yyn != 2573 ) break;
{
		npar_set_trans_stmt_t set_trans= new npar_set_trans_stmt_t();
            	// Rules 2586 to 2591 yield small fixed codes used by the lock rules and others.
            	set_trans.tag=3;
        	set_trans.trans_mode_lst=(dm_lst_t)yystack.valueAt(0);
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 65);
		stmt.info.set_trans_stmt=(npar_set_trans_stmt_t)set_trans;
		yyval= stmt;
	}
break;
case 2574 :
if( yyn != 2574 ) break;
{
		npar_set_trans_stmt_t set_trans= new npar_set_trans_stmt_t();
            	set_trans.tag=1;
        	set_trans.trans_mode_lst=(dm_lst_t)yystack.valueAt(0);
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 65);
		stmt.info.set_trans_stmt=set_trans;
		yyval= stmt;
	}
break;
case 2575 :
if( yyn != 2575 ) break;
{
		// Lock mode codes 1 to 5 come from rules 2594 to 2602.
		yyval= npar_set_time_zone(lpca.v_heap_par,(nexp_t)yystack.valueAt(0));
	}
break;
case 2576 :
if( yyn != 2576 ) break;
{
		npar_set_trans_stmt_t set_trans= new npar_set_trans_stmt_t();
            	set_trans.tag=2;
        	set_trans.trans_mode_lst=(dm_lst_t)yystack.valueAt(0);
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 65);
		stmt.info.set_trans_stmt=set_trans;
		yyval= stmt;
	}
break;
case 2577 :
if( yyn != 2577 ) break;
{
		yyval = null;
	}
break;
case 2578 :
if( yyn != 2578 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2579 :
if( yyn != 2579 ) break;
{
    		dm_lst_t lst= new dm_lst_t();
    		dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt(0);
    		DM_LIST_ADD_LAST(lst, lst_node);
    		yyval= lst;
	}
break;
case 2580 :
if( yyn != 2580 ) break;
{
		dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt(0);
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		dm_lst_node_t pre_node;
		// Only a plain table name may be locked: an index name, partition name or partition value
		// list fails with -2007.
		for(pre_node=(dm_lst_node_t)DM_LIST_GET_FIRST(lst);pre_node!=null;pre_node=(dm_lst_node_t)DM_LIST_GET_NEXT(pre_node))
		{
			// The lock mode is parsed from the symbol one down, and the last argument is false for
			// this form.
			if(pre_node.flag==lst_node.flag)
			{
				{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }
			}
		}
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval=lst;
	}
break;
case 2581 :
if( yyn != 2581 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		// The longer form shifts every operand one deeper and passes true as the last argument.
		lst_node.flag=1;
		yyval=(Object)lst_node;
	}
break;
case 2582 :
if( yyn != 2582 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		lst_node.flag=2;
		yyval=(Object)lst_node;
	}
break;
case 2583 :
if( yyn != 2583 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=3;
    		yyval=(Object)lst_node;
	}
break;
case 2584 :
if( yyn != 2584 ) break;
{
    		yyval = null;
	}
break;
case 2585 :
if( yyn != 2585 ) break;
{
    		yyval= yystack.valueAt(0);
	}
break;
case 2586 :
if( yyn != 2586 ) break;
{
		// Rules 2604 to 2606 yield 0, 1 and 2, which rule 2603 parses into is_on.
		yyval=0;
	}
break;
case 2587 :
if( yyn != 2587 ) break;
{
		yyval=1;
	}
break;
case 2588 :
if( yyn != 2588 ) break;
{
		yyval=0;
	}
break;
case 2589 :
if( yyn != 2589 ) break;
{
		yyval=1;
	}
break;
case 2590 :
if( yyn != 2590 ) break;
{
    		yyval= 1;
	}
break;
case 2591 :
if( yyn != 2591 ) break;
{
		yyval=2;
	}
break;
case 2592 :
if( yyn != 2592 ) break;
{
        	// Kind 73 carries the statement; the table name is one symbol down and the switch
        	// value is parsed from the top.
        	npar_full_tv_name_t tabname=(npar_full_tv_name_t)yystack.valueAt( 3);
        	// is_on is parsed from the symbol's text, so the value must print as an int.
        	if(tabname.index_name!= null||tabname.part_name!= null||tabname.part_value_list!= null)
        		{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }

		// reuse_storage and cascade_flag pass through toT before their Boolean casts, so both
		// symbols must hold Boolean values.
		yyval= npar_stmt_lock_table_create(lpca, lpca.v_heap_par, tabname.qualified_name, tabname.dblink_name, Integer.parseInt(yystack.valueAt( 1).toString()), false);
	}
break;
case 2593 :
if( yyn != 2593 ) break;
{
		npar_full_tv_name_t tabname=(npar_full_tv_name_t)yystack.valueAt( 4);
		if(tabname.index_name!= null||tabname.part_name!= null||tabname.part_value_list!= null)
			{ return dm_yyerror( yyscanner2, lpca,( -2007 )); }

		// Kind 148 is shared by both truncate forms; this form also keeps a partition name two
		// symbols down.
		yyval= npar_stmt_lock_table_create(lpca, lpca.v_heap_par, tabname.qualified_name, tabname.dblink_name, Integer.parseInt(yystack.valueAt( 2).toString()), true);
	}
break;
case 2594 :
if( yyn != 2594 ) break;
{
		// Rules 2604 to 2606 yield the switch values used above.
		yyval= 1;
	}
break;
case 2595 :
if( yyn != 2595 ) break;
{
		yyval= 2;
	}
break;
case 2596 :
if( yyn != 2596 ) break;
{
		yyval= 3;
	}
break;
case 2597 :
if( yyn != 2597 ) break;
{
		yyval= 4;
	}
break;
case 2598 :
if( yyn != 2598 ) break;
{
		yyval= 5;
	}
break;
case 2599 :
if( yyn != 2599 ) break;
{
		yyval= 3;
	}
break;
case 2600 :
if( yyn != 2600 ) break;
{
        	yyval = 3;
    	}
break;
case 2601 :
if( yyn != 2601 ) break;
{
        	yyval = 4;
    	}
break;
case 2602 :
if( yyn != 2602 ) break;
{
		yyval= 5;
	}
break;
case 2603 :
if( yyn != 2603 ) break;
{
		npar_set_ident_stmt_t  sident= new npar_set_ident_stmt_t();
        	// Kind 73 is named DM_SET_IDENT_STMT by its inline comment.
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 73/*DM_SET_IDENT_STMT*/);
        	stmt.info.set_ident_stmt=sident;
		sident.full_table_name=(dm_lst_t)yystack.valueAt( 1);
		// The switch value is parsed from the symbol's text, one of the 0, 1 or 2 from the rules
		// below.
		sident.is_on=Integer.parseInt(yystack.valueAt(0).toString());
        	yyval= stmt;
	}
break;
case 2604 :
if( yyn != 2604 ) break;
{
        	yyval = 0;
    	}
break;
case 2605 :
if( yyn != 2605 ) break;
{
        	yyval = 1;
    	}
break;
case 2606 :
if( yyn != 2606 ) break;
{
        	yyval = 2;
    	}
break;
case 2607 :
if( yyn != 2607 ) break;
{
		// Kind 148 truncates the whole table; part_name is explicitly null for this form.
		npar_trunc_table_stmt_t  trunc_tab_stmt= new npar_trunc_table_stmt_t();
        	trunc_tab_stmt.full_table_name=(dm_lst_t)yystack.valueAt( 2);	
		trunc_tab_stmt.part_name= null;
		trunc_tab_stmt.reuse_storage=(Boolean)toT(yystack.valueAt( 1));
		trunc_tab_stmt.cascade_flag=(Boolean)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 148);
		stmt.info.trunc_tab_stmt=trunc_tab_stmt;
		yyval= stmt;
	}
break;
case 2608 :
if( yyn != 2608 ) break;
{
        	npar_trunc_table_stmt_t trunc_tab_stmt=new npar_trunc_table_stmt_t();
        	trunc_tab_stmt.full_table_name=(dm_lst_t)yystack.valueAt( 4);
		// The partition form reads the name two symbols down and shifts the table name to four
		// down.
		trunc_tab_stmt.part_name=(String)yystack.valueAt( 2);
		trunc_tab_stmt.reuse_storage=(Boolean) toT(yystack.valueAt( 1));
		trunc_tab_stmt.cascade_flag=(Boolean)toT(yystack.valueAt(0));

        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 148);
		stmt.info.trunc_tab_stmt=trunc_tab_stmt;
		yyval= stmt;
	}
break;
case 2609 :
if( yyn != 2609 ) break;
{
		// Opens an UPDATE: procedural mode is pushed, literals are registered, a fresh update
		// object goes into lpca and the WITH list is pushed; rule 2610 undoes the mode and clears
		// the statement.
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);
        	npar_enable_reg_lit(lpca);
        	// The update object lives in lpca while its parts are parsed, and rule 2612 reads it
        	// back from there.
        	lpca.update_stmt= new npar_update_stmt_t();
       		// The WITH list pushed here is popped in rule 2612, so both must run for each UPDATE.
       		npar_with_lst_push(lpca, yystack.valueAt( 1));
        	// Raises the dblink counter for the target list; rule 2611 lowers it again.
        	lpca.dblink_flag ++;
	}
break;
case 2610 :
if( yyn != 2610 ) break;
{
		// Runs last: positions are refreshed, the lpca statement slots are cleared and the
		// procedural mode from rule 2609 is popped.
		lpca.update_stmt.refreshPosition();

        	npar_stmt_t stmt= (npar_stmt_t)yystack.valueAt(0);
	    	stmt.refreshPosition();

		yyval=stmt; 
        	// Clearing happens after the statement is captured in yyval, so the result survives
        	// the reset.
        	npar_clear_lpca_stmt(lpca);
        	npar_pop_plsql_mode(lpca);
	}
break;
case 2611 :
// Closes the dblink scope raised by rule 2609.
if( yyn != 2611 ) break;
{lpca.dblink_flag --;}
break;
case 2612 :
if( yyn != 2612 ) break;
{
		// Kind 4 wraps the update object built in lpca since rule 2609.
		npar_stmt_t stmt=npar_stmt_create(lpca, lpca.v_heap_par, 4);
		npar_update_stmt_t update_stmt=lpca.update_stmt;
		// The hint list is moved, not shared: the update takes it and lpca.hint_list is reset.
		update_stmt.hint_list=lpca.hint_list;
		lpca.hint_list=null;//move list

		// The WITH list popped here is the one pushed in rule 2609.
		update_stmt.with_clause_null=npar_with_lst_pop(lpca);
		update_stmt.update_tv_list=(dm_lst_t)yystack.valueAt( 10);
		update_stmt.full_tv_name=null;
		update_stmt.normal_tv=null;
		update_stmt.alias=null;
		update_stmt.set_value_list=(dm_lst_t)yystack.valueAt( 7);
		update_stmt.from_clause_null=(dm_lst_t)yystack.valueAt( 6);
		update_stmt.where_current_option=(npar_where_current_option_t)yystack.valueAt( 5);
		update_stmt.assign_obj=yystack.valueAt( 4);
		update_stmt.return_into_obj=(npar_return_into_obj_t)yystack.valueAt( 3);
		update_stmt.top_option=(npar_top_option_t)toT(yystack.valueAt( 2));
		// The check limit is parsed as a long from the symbol's text, so that symbol must never be
		// null.
		update_stmt.n_check_limit=Long.parseLong(yystack.valueAt( 1).toString());
		update_stmt.log_errors=(npar_log_errors_t)toT(yystack.valueAt(0));
		stmt.info.update_stmt=update_stmt;
		yyval=stmt;
	}
break;
case 2614 :
if( yyn != 2614 ) break;
{
		npar_return_item_t item=new npar_return_item_t();
		item.exp=yystack.valueAt(0);
		// Each RETURNING item carries an assignment statement of kind 61 built around its
		// expression, with a null target.
		item.assgin_stmt=npar_stmt_assignment_create(lpca, lpca.v_heap_par, null, item.exp, 61);
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=item;
		lst_node.flag=null;
		yyval=lst_node;
	}
break;
case 2615 :
if( yyn != 2615 ) break;
{
		dm_lst_t lst=new dm_lst_t();
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval=lst;
	}
break;
case 2616 :
if( yyn != 2616 ) break;
{
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		DM_LIST_ADD_LAST(lst, lst_node);
		yyval=lst;
	}
break;
case 2619 :
if( yyn != 2619 ) break;
{
   	 	yyval = (Object)null;
	}
break;
case 2620 :
if( yyn != 2620 ) break;
{
		npar_return_into_obj_t return_into_obj=new npar_return_into_obj_t();
		// bulk_collect_flag separates plain INTO from BULK COLLECT INTO; the item list sits two or
		// four symbols down accordingly.
		return_into_obj.bulk_collect_flag=false;
		return_into_obj.return_item_list=(dm_lst_t)yystack.valueAt( 2);
		return_into_obj.return_obj_list=(dm_lst_t)yystack.valueAt(0);
		yyval= return_into_obj;
	}
break;
case 2621 :
if( yyn != 2621 ) break;
{
		npar_return_into_obj_t return_into_obj=new npar_return_into_obj_t();
		return_into_obj.bulk_collect_flag=true;
		return_into_obj.return_item_list=(dm_lst_t)yystack.valueAt( 4);
		return_into_obj.return_obj_list=(dm_lst_t)yystack.valueAt(0);
		yyval=return_into_obj;
	}
break;
case 2622 :
if( yyn != 2622 ) break;
{yyval= null;}
break;
case 2623 :
if( yyn != 2623 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2624 :
if( yyn != 2624 ) break;
{
		yyval = null;
	}
break;
case 2625 :
if( yyn != 2625 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2626 :
if( yyn != 2626 ) break;
{
		yyval = yystack.valueAt(0);
	}
break;
case 2627 :
if( yyn != 2627 ) break;
{
        	dm_lst_t lst= new dm_lst_t();
        	dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2628 :
if( yyn != 2628 ) break;
{
        	dm_lst_node_t lst_node= (dm_lst_node_t)yystack.valueAt(0);
        	dm_lst_t lst= (dm_lst_t)yystack.valueAt( 2);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2629 :
if( yyn != 2629 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();		
		lst_node.data=yystack.valueAt( 2);
		// A plain SET target has a null flag; the other forms below keep their value in a nested
		// node stored as the flag.
		lst_node.flag=null;
		yyval=(Object)lst_node;
	}
break;
case 2630 :
if( yyn != 2630 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		dm_lst_node_t lst_node_exp= new dm_lst_node_t();
		lst_node_exp.data=yystack.valueAt(0);
		// The nested node's flag is false for an expression value and true for a subquery value,
		// as in rule 2631.
		lst_node_exp.flag= false;
		lst_node.data=yystack.valueAt( 2);
		lst_node.flag=lst_node_exp;
		yyval=(Object)lst_node;
	}
break;
case 2631 :
if( yyn != 2631 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	dm_lst_node_t lst_node_select=new dm_lst_node_t();
        	nexp_t e=nexp_query_exp_create(lpca.v_heap_par,yystack.valueAt(0));
        	lst_node_select.data=e;
        	// The subquery is wrapped into an expression node so both value kinds are nexp_t.
        	lst_node_select.flag= true;
        	lst_node.data=yystack.valueAt( 3);
        	lst_node.flag=lst_node_select;
        	yyval=(Object)lst_node;
	}
break;
case 2632 :
if( yyn != 2632 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		dm_lst_node_t record_var= new dm_lst_node_t();
		record_var.data=yystack.valueAt(0); 
        	// Record forms use nested flag 2 for update and 3 for delete, per the inline comments;
        	// the delete form has no target, so data is null.
        	record_var.flag=2;/*DM_RECORD_UPD*/
		lst_node.data=yystack.valueAt( 3);
		lst_node.flag=record_var;
		
		yyval=(Object)lst_node;
	}
break;
case 2633 :
if( yyn != 2633 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		dm_lst_node_t record_var=new dm_lst_node_t();
		record_var.data=yystack.valueAt(0);
		record_var.flag=3;/*DM_RECORD_DEL*/
		lst_node.data=null;
		lst_node.flag=record_var;
		yyval=(Object)lst_node;
	}
break;
case 2634 :
if( yyn != 2634 ) break;
{
		// SET lists follow the usual one-element then append-after-separator pattern.
		dm_lst_t lst=new dm_lst_t();
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=(Object)lst;
		
	}
break;
case 2635 :
if( yyn != 2635 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 2);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=(Object)lst;
	}
break;
case 2636 :
if( yyn != 2636 ) break;
{
		yyval = null;
	}
break;
case 2638 :
if( yyn != 2638 ) break;
{
		// Opens a MERGE: procedural mode is pushed and a fresh merge object goes into lpca; rule
		// 2639 pops the mode.
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);

		// Rules 2644 and 2647 fill this object from lpca, so it must exist before they reduce.
		lpca.merge_into_stmt= new npar_mg_into_stmt_t();
	}
break;
case 2639 :
if( yyn != 2639 ) break;
{   
		// The statement is captured before the lpca slots are cleared and the mode is popped.
		npar_stmt_t stmt=(npar_stmt_t)yystack.valueAt(0);
        	stmt.refreshPosition();
		yyval=(Object)stmt; 

        	npar_clear_lpca_stmt(lpca);
        	npar_pop_plsql_mode(lpca);
	}
break;
case 2640 :
if( yyn != 2640 ) break;
{
		npar_normal_tv_t tv= new npar_normal_tv_t();
		tv.full_tv_name=(npar_full_tv_name_t)yystack.valueAt(1);
		// alias_name holds the alias object itself here, not its identifier string, and rule 2644
		// casts it back to an alias object.
		tv.alias_name=(npar_alias_t)yystack.valueAt(0);
		yyval=(Object)tv;
	}
break;
case 2641 :
if( yyn != 2641 ) break;
{ lpca.dblink_flag ++;}
break;
case 2642 :
if( yyn != 2642 ) break;
{ }
break;
case 2643 :
if( yyn != 2643 ) break;
{ lpca.dblink_flag --;}
break;
case 2644 :
if( yyn != 2644 ) break;
{
       		 // Kind 6 wraps the merge object from lpca; its hint list is moved and lpca.hint_list
       		 // reset.
       		 npar_stmt_t stmt=npar_stmt_create(lpca, lpca.v_heap_par, 6/*MERGE*/);
        	npar_mg_into_stmt_t mg_into_stmt=lpca.merge_into_stmt;
        	mg_into_stmt.hint_list=lpca.hint_list;
        	lpca.hint_list=null;//move list
			
		// The hint number is parsed from eleven symbols down, so that symbol must print as an int.
		mg_into_stmt.hint=Integer.parseInt(yystack.valueAt( 11).toString());//hint_num
		mg_into_stmt.normal_tv=null;
			
        	npar_normal_tv_t dest_tv=(npar_normal_tv_t)yystack.valueAt( 8);
		mg_into_stmt.dest_tv=dest_tv.full_tv_name;
        	// The destination name and alias come from the table reference built by rule 2640.
        	mg_into_stmt.dest_alias=(npar_alias_t)toT(dest_tv.alias_name);	

		mg_into_stmt.source_tv=(dm_lst_node_t)yystack.valueAt( 5);
		mg_into_stmt.on_condition=yystack.valueAt( 2);

		mg_into_stmt.subs=(npar_mg_sub_t)yystack.valueAt( 1);
            	mg_into_stmt.log_errors=(npar_log_errors_t)yystack.valueAt(0);
			
		stmt.info.mg_into_stmt=mg_into_stmt;
		yyval=(Object)stmt;
	}
break;
case 2645 :
if( yyn != 2645 ) break;
{ lpca.dblink_flag ++;}
break;
case 2646 :
if( yyn != 2646 ) break;
{ lpca.dblink_flag --;}
break;
case 2647 :
if( yyn != 2647 ) break;
{
		npar_normal_tv_t normal_tv= new npar_normal_tv_t();
		// The derived-table form keeps the select in normal_tv and leaves dest_tv and dest_alias
		// null.
		normal_tv.tag= 1;
		normal_tv.derived_table=(npar_select_stmt_t)yystack.valueAt( 9);
		normal_tv.flashback_query= null;
		normal_tv.tvnode= null;
		if(yystack.valueAt( 8)==null)
			normal_tv.alias_name= null;
		else
			normal_tv.alias_name=((npar_alias_t)yystack.valueAt( 8)).par_LT_IDENTIFIER;
         
		normal_tv.col_lst= null;
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 6/*DM_MERGE_INTO_STMT*/);
		npar_mg_into_stmt_t mg_into_stmt=(npar_mg_into_stmt_t)lpca.merge_into_stmt;
		// Unlike rule 2644, this form does not move the hint list out of lpca.
		mg_into_stmt.hint=Integer.parseInt(yystack.valueAt( 11).toString());//hint_num
		mg_into_stmt.normal_tv=normal_tv;
		mg_into_stmt.dest_tv=null;
		mg_into_stmt.dest_alias=null;

		mg_into_stmt.source_tv=(dm_lst_node_t)yystack.valueAt( 5);
		mg_into_stmt.on_condition=yystack.valueAt( 2);

		mg_into_stmt.subs=(npar_mg_sub_t)yystack.valueAt( 1);
            	mg_into_stmt.log_errors=(npar_log_errors_t)yystack.valueAt(0);

		stmt.info.mg_into_stmt=mg_into_stmt;
		yyval=(Object)stmt;
	}
break;
case 2648 :
if( yyn != 2648 ) break;
{yyval=-1;}
break;
case 2649 :
if( yyn != 2649 ) break;
{
		npar_mg_sub_t mg_sub= new npar_mg_sub_t();
		// An update branch first, then an insert branch.
		mg_sub.mg_update=(npar_mg_update_t)yystack.valueAt( 1);
		mg_sub.mg_insert=(npar_mg_insert_t)yystack.valueAt(0);
		yyval=mg_sub;
	}
break;
case 2650 :
if( yyn != 2650 ) break;
{
		npar_mg_sub_t mg_sub= new npar_mg_sub_t();
		mg_sub.mg_update=(npar_mg_update_t)yystack.valueAt(0);
		// An insert branch first: the stack positions swap so mg_update and mg_insert still get
		// the right objects.
		mg_sub.mg_insert=(npar_mg_insert_t)yystack.valueAt( 1);
		yyval=mg_sub;
	}
break;
case 2651 :
if( yyn != 2651 ) break;
{
		npar_mg_sub_t mg_sub= new npar_mg_sub_t();
		mg_sub.mg_update=(npar_mg_update_t)yystack.valueAt(0);
		mg_sub.mg_insert= null;
		yyval=mg_sub;
	}
break;
case 2652 :
if( yyn != 2652 ) break;
{
		npar_mg_sub_t mg_sub= new npar_mg_sub_t();
		mg_sub.mg_update= null;
		mg_sub.mg_insert=(npar_mg_insert_t)yystack.valueAt(0);
		yyval=mg_sub;
	}
break;
case 2653 :
if( yyn != 2653 ) break;
{
		// Without a DELETE part, del_flag is false and del_condition null.
		npar_mg_update_t mg_upd= new npar_mg_update_t();
		mg_upd.set_value_list=(dm_lst_t)yystack.valueAt( 1);
		mg_upd.upd_condition=yystack.valueAt(0);
		mg_upd.del_flag= false;
		mg_upd.del_condition= null;
		yyval=mg_upd;
	}
break;
case 2654 :
if( yyn != 2654 ) break;
{
		npar_mg_update_t mg_upd= new npar_mg_update_t();
		mg_upd.set_value_list=(dm_lst_t)yystack.valueAt( 3);
		mg_upd.upd_condition=yystack.valueAt( 2);
		// The DELETE part sets del_flag and keeps its condition from the top of the stack.
		mg_upd.del_flag= true;
		mg_upd.del_condition=yystack.valueAt(0);
		yyval=mg_upd;
	}
break;
case 2655 :
if( yyn != 2655 ) break;
{
		npar_mg_insert_t mg_ins= new npar_mg_insert_t();
		// Column list, value list and condition come from five, two and zero symbols down.
		mg_ins.column_list_null=(dm_lst_t)yystack.valueAt( 5);
		mg_ins.set_value_list=(dm_lst_t)yystack.valueAt( 2);
		mg_ins.ins_condition=yystack.valueAt(0);
		yyval=mg_ins;
	}
break;
case 2656 :
if( yyn != 2656 ) break;
{
		npar_profile_stmt_t profile= new npar_profile_stmt_t();
		// Kind 168 creates a profile with a DDL offset and not-exist flag parsed from their
		// symbols; rule 2657 uses kind 169 and sets neither.
		profile.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 4).toString());
		profile.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 2).toString());
		profile.profile_name=(String)toT(yystack.valueAt( 1));
		profile.limit_lst=(dm_lst_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 168);
		stmt.info.profile_stmt=profile;
		yyval=stmt;
	}
break;
case 2657 :
if( yyn != 2657 ) break;
{
		npar_profile_stmt_t profile= new npar_profile_stmt_t();
		profile.profile_name=(String)toT(yystack.valueAt( 1));
		profile.limit_lst=(dm_lst_t)toT(yystack.valueAt(0));
		// The altering form sets only the name and limit list.
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 169);
		stmt.info.profile_stmt=profile;
		yyval=stmt;

	}
break;
case 2658 :
if( yyn != 2658 ) break;
{
		npar_create_user_stmt_t cuser= new npar_create_user_stmt_t();
		cuser.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 3).toString());
		cuser.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 1).toString());
		cuser.user_name=(String)yystack.valueAt( 0);	
		// The short form defaults the policy and lock settings to -1 and read-only to 0.
		cuser.pwd_policy_null=-1;
		cuser.account_lock_null=-1;
		cuser.read_only_flag_null=0;
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 119);/*DM_DDL_CREATE_USER_STMT*/
		stmt.info.create_user_stmt=cuser;
		yyval=stmt;
	}
break;
case 2659 :
if( yyn != 2659 ) break;
{
		npar_create_user_stmt_t cuser= new npar_create_user_stmt_t();
		// The long form reads every option from a fixed depth, from eighteen symbols down for the
		// offset to the top for quota.
		cuser.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 18).toString());
		cuser.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 16).toString());
		cuser.user_name=(String)yystack.valueAt( 15);	
        	cuser.authent_type=(npar_authent_type_t)yystack.valueAt( 13);
        	cuser.pwd_policy_null=Integer.parseInt(yystack.valueAt( 12).toString());
        	cuser.account_lock_null=Integer.parseInt(yystack.valueAt( 11).toString());
        	cuser.encrypt=(npar_encrypt_wrapped_t)yystack.valueAt( 10);
        	cuser.read_only_flag_null=Integer.parseInt(yystack.valueAt( 8).toString());
        	cuser.resource_null=(npar_resource_t)yystack.valueAt( 7);
        	cuser.pwd_expire_null=(Boolean)toT(yystack.valueAt( 6));
        	cuser.allow_ip_list_null=(npar_ip_list_null_t)yystack.valueAt( 5);
        	cuser.not_allow_ip_list_null=(npar_ip_list_null_t)yystack.valueAt( 4);
        	cuser.allow_dt_list_null=(npar_dt_list_null_t)yystack.valueAt( 3);
        	cuser.not_allow_dt_list_null=(npar_dt_list_null_t)yystack.valueAt( 2);
        	cuser.def_ts_name_info=(dm_lst_t)yystack.valueAt( 1);
        	cuser.quota_info=(npar_quota_info_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 119);/*DM_DDL_CREATE_USER_STMT*/
		stmt.info.create_user_stmt=cuser;
		yyval=stmt;
	}
break;
case 2660 :
if( yyn != 2660 ) break;
{yyval=null;}
break;
case 2662 :
if( yyn != 2662 ) break;
{
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		// A null node adds nothing and gives a null list, so an option list can be empty.
		if(lst_node==null)
			yyval= null;
		else
		{
			dm_lst_t lst=new dm_lst_t();
			DM_LIST_ADD_LAST(lst,lst_node);
			yyval=(Object)lst;
		}
	}
break;
case 2663 :
if( yyn != 2663 ) break;
{
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
		// Only non-null nodes are appended, and the list is created on the first one, so a run of
		// empty options stays null.
		if(lst_node!=null)
		{
			dm_lst_t lst=(dm_lst_t)yystack.valueAt( 1);
			if(lst==null)
				lst=new dm_lst_t();
			DM_LIST_ADD_LAST(lst,lst_node);
			yyval=(Object)lst;
		}
		else
			yyval=yystack.valueAt( 1);
	}
break;
case 2664 :
if( yyn != 2664 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		// Flags 'T', 'I' and 'G' tag the node kinds built by rules 2664, 2666 and 2667.
		lst_node.flag=(char)'T';
		yyval=(Object)lst_node;
	}
break;
case 2665 :
if( yyn != 2665 ) break;
{
		yyval= null;
	}
break;
case 2666 :
if( yyn != 2666 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0); 
        	// 'I' and 'G' are named DM_I and DM_G by their inline comments.
        	lst_node.flag=(char)'I'/*DM_I*/;
        	yyval=(Object)lst_node;
	}
break;
case 2667 :
if( yyn != 2667 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0); 
        	lst_node.flag=(char)'G'/*DM_G*/;
        	yyval=(Object)lst_node;
	}
break;
case 2668 :
if( yyn != 2668 ) break;
{
		yyval= (Object)yystack.valueAt(0);	
	}
break;
case 2669 :
if( yyn != 2669 ) break;
{yyval =(Object) yystack.valueAt(0);}
break;
case 2670 :
if( yyn != 2670 ) break;
{
		yyval = null;
	}
break;
case 2672 :
if( yyn != 2672 ) break;
{yyval=yystack.valueAt(0);}
break;
case 2673 :
if( yyn != 2673 ) break;
{
		yyval = null;
	}
break;
case 2674 :
if( yyn != 2674 ) break;
{
		yyval = null;
	}
break;
case 2675 :
if( yyn != 2675 ) break;
{
		yyval= (Object)yystack.valueAt(0);
	}
break;
case 2676 :
if( yyn != 2676 ) break;
{
		yyval= null;
	}
break;
case 2677 :
if( yyn != 2677 ) break;
{
		yyval= (Object)yystack.valueAt(0);
	}
break;
case 2678 :
if( yyn != 2678 ) break;
{
		// Every ALTER USER option is read from a fixed depth; proxy_info is null for this form.
		npar_alter_user_stmt_t auser= new npar_alter_user_stmt_t();
		auser.user_name=(String)yystack.valueAt( 16);
		auser.authent_type_null=(npar_authent_type_t)yystack.valueAt( 15);
        	auser.org_pwd_info=(npar_pwd_info_t)toT(yystack.valueAt( 14));
		auser.pwd_policy_null=Integer.parseInt(yystack.valueAt( 13).toString());
		auser.account_lock_null=Integer.parseInt(yystack.valueAt( 12).toString());
		auser.encrypt=(npar_encrypt_wrapped_t)yystack.valueAt( 11);
		// These three values are parsed as ints, so their symbols must print as numbers, such as
		// -1 from rules 2694 and 2696.
		auser.read_only_flag_null=Integer.parseInt(yystack.valueAt( 9).toString());
		auser.resource_null=(npar_resource_t)yystack.valueAt( 8);
		auser.pwd_expire_null=(Boolean)toT(yystack.valueAt( 7));
        	auser.allow_ip_list_null=(npar_ip_list_null_t)yystack.valueAt( 6);
        	auser.not_allow_ip_list_null=(npar_ip_list_null_t)yystack.valueAt( 5);
        	auser.allow_dt_list_null=(npar_dt_list_null_t)yystack.valueAt( 4);
        	auser.not_allow_dt_list_null=(npar_dt_list_null_t)yystack.valueAt( 3);
        	auser.def_ts_name_info=(dm_lst_t)toT(yystack.valueAt( 2));
		auser.def_schema=(String)toT(yystack.valueAt( 1));
        	auser.proxy_info=null;
        	auser.quota_info=(npar_quota_info_t)toT(yystack.valueAt(0));
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 120);/*DM_DDL_ALTER_USER_STMT*/
		stmt.info.alter_user_stmt=auser;
		yyval=stmt;
	}
break;
case 2679 :
if( yyn != 2679 ) break;
{
		npar_alter_user_stmt_t auser= new npar_alter_user_stmt_t();
		auser.user_name=(String) toT(yystack.valueAt( 4));
        	auser.proxy_info= new npar_alter_user_proxy_stmt_t();
        	auser.proxy_info.proxy_username=(String)toT(yystack.valueAt(0));
        	// The proxy forms set only the user and proxy names; grant_flag 1 grants and 2
        	// revokes.
        	auser.proxy_info.grant_flag=1/*DM_GRANT*/;
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 120);/*DM_DDL_ALTER_USER_STMT*/
		stmt.info.alter_user_stmt=auser;
		yyval=stmt;
	}
break;
case 2680 :
if( yyn != 2680 ) break;
{
		npar_alter_user_stmt_t auser= new npar_alter_user_stmt_t();
		auser.user_name=(String) toT(yystack.valueAt( 4));
        	auser.proxy_info= new npar_alter_user_proxy_stmt_t();
        	auser.proxy_info.proxy_username=(String)toT(yystack.valueAt(0));
        	auser.proxy_info.grant_flag=2/*DM_REVOKE*/;
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 120);/*DM_DDL_ALTER_USER_STMT*/
		stmt.info.alter_user_stmt=auser;
		yyval=stmt;
	}
break;
case 2681 :
if( yyn != 2681 ) break;
{
		yyval= null;
	}
break;
case 2683 :
if( yyn != 2683 ) break;
{
		npar_encrypt_wrapped_t encrypt_type= new npar_encrypt_wrapped_t();
        	// wrapped 0 keeps a prebuilt password object; wrapped 1 builds one from the rightmost
        	// string.
        	encrypt_type.wrapped= 0/*DM_ENCRYPTED_BY*/;
        	encrypt_type.pwd_info=(npar_pwd_info_t)yystack.valueAt(0);
		yyval= encrypt_type;
	}
break;
case 2684 :
if( yyn != 2684 ) break;
{
        	npar_pwd_info_t pwd_info= new npar_pwd_info_t();
        	npar_encrypt_wrapped_t encrypt_type= new npar_encrypt_wrapped_t();
        	npar_pwd_info_create(lpca, pwd_info);
        	pwd_info.pwd=(String) yystack.valueAt(0);
        	// The password object is initialised through npar_pwd_info_create before its string is
        	// set.
        	encrypt_type.wrapped=1/*DM_WRAPPER*/;
        	encrypt_type.pwd_info=pwd_info;
		yyval= encrypt_type;
	}
break;
case 2685 :
if( yyn != 2685 ) break;
{yyval = null;}
break;
case 2686 :
if( yyn != 2686 ) break;
{
		yyval= yystack.valueAt(0);}
break;
case 2687 :
if( yyn != 2687 ) break;
{
		yyval = null;
	}
break;
case 2688 :
if( yyn != 2688 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2689 :
if( yyn != 2689 ) break;
{
		npar_authent_type_t authent_type= new npar_authent_type_t();
		// Tags 1, 2 and 3 select password, DN, and password-plus-DN authentication per the inline
		// comments.
		authent_type.tag=1/*DM_AUTH_BY_PWD*/;
		authent_type.pwd_info=(npar_pwd_info_t)yystack.valueAt( 1);
		authent_type.dn= null;
		authent_type.encrypt=(npar_encrypt_t )toT(yystack.valueAt(0));
        	yyval= authent_type;	
	}
break;
case 2690 :
if( yyn != 2690 ) break;
{
		npar_authent_type_t authent_type= new npar_authent_type_t();
        	authent_type.tag=2/*DM_AUTH_BY_DN*/;
		authent_type.pwd_info= null;
        	// The DN is copied only when present; otherwise it keeps the default of a new object.
        	if(yystack.valueAt(0)!=null)
            	{
			authent_type.dn=(String)yystack.valueAt(0);
		}	
        	yyval= authent_type;	
	}
break;
case 2691 :
if( yyn != 2691 ) break;
{
		npar_pwd_info_t pwd_info= new npar_pwd_info_t();
		npar_authent_type_t authent_type= new npar_authent_type_t();
		npar_pwd_info_create(lpca, pwd_info);
		pwd_info.pwd=(String) yystack.valueAt( 1);
        	// The password-plus-DN form builds its own password object like rule 2684 and leaves
        	// dn null.
        	authent_type.tag=3/*DM_AUTH_BY_PWD_DN*/;
		authent_type.pwd_info=pwd_info;
        	authent_type.dn= null;	
		authent_type.encrypt=(npar_encrypt_t)toT(yystack.valueAt(0));
        	yyval= authent_type;	
	}
break;
case 2692 :
if( yyn != 2692 ) break;
{
        	yyval = null;
	}
break;
case 2693 :
if( yyn != 2693 ) break;
{
    		yyval = (Object)yystack.valueAt(0);
	}
break;
case 2694 :
if( yyn != 2694 ) break;
{
        	// -1 is the value meaning "not specified" that rules 2658 and 2678 store into policy
        	// and lock fields.
        	yyval = -1;
    	}
break;
case 2695 :
if( yyn != 2695 ) break;
{
        	yyval = yystack.valueAt(0);
    	}
break;
case 2696 :
if( yyn != 2696 ) break;
{
		yyval = -1;
	}
break;
case 2697 :
if( yyn != 2697 ) break;
{yyval=599;}
break;
case 2698 :
if( yyn != 2698 ) break;
{
		yyval= 604;
	}
break;
case 2699 :
if( yyn != 2699 ) break;
{
		yyval=0;
	}
break;
case 2700 :
if( yyn != 2700 ) break;
{
		yyval=1;
	}
break;
case 2701 :
if( yyn != 2701 ) break;
{yyval=2;}
break;
case 2702 :
if( yyn != 2702 ) break;
{
        	yyval = 1;
    	}
break;
case 2703 :
if( yyn != 2703 ) break;
{
        	yyval = 2;
    	}
break;
case 2704 :
if( yyn != 2704 ) break;
{
        	yyval = null;
   	 }
break;
case 2705 :
if( yyn != 2705 ) break;
{
		npar_resource_t resource= new npar_resource_t();
		// A resource clause has either a limit list, a profile name, or neither, as in rule 2707.
		resource.profile_name=null;
		resource.limit_lst=(dm_lst_t)toT(yystack.valueAt(0));
		yyval = resource;
	}
break;
case 2706 :
if( yyn != 2706 ) break;
{
        	npar_resource_t resource= new npar_resource_t();
        	resource.profile_name=(String)toT(yystack.valueAt(0));
        	resource.limit_lst= null;
        	yyval = resource;
	}
break;
case 2707 :
if( yyn != 2707 ) break;
{
        	npar_resource_t resource= new npar_resource_t();
        	resource.profile_name=null;
        	resource.limit_lst= null;
        	yyval = resource;
	}
break;
case 2708 :
if( yyn != 2708 ) break;
{
    		yyval = false;
	}
break;
case 2709 :
if( yyn != 2709 ) break;
{
		yyval= true;
	}
break;
case 2710 :
if( yyn != 2710 ) break;
{
        	yyval = null;
	}
break;
case 2711 :
if( yyn != 2711 ) break;
{yyval = yystack.valueAt(0);}
break;
case 2712 :
if( yyn != 2712 ) break;
{yyval = (Object)yystack.valueAt(0);}
break;
case 2713 :
if( yyn != 2713 ) break;
{
        	yyval = yystack.valueAt(0);
    	}
break;
case 2714 :
if( yyn != 2714 ) break;
{
    		// A single limit item forms a new list.
    		dm_lst_t lst=new dm_lst_t();
    		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
    		yyval=(Object)lst;
	}
break;
case 2715 :
if( yyn != 2715 ) break;
{
    		// Items are added at the front of the list built to their right, so source order is
    		// kept: a, b, c gives [c], then [b, c], then [a, b, c].
    		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
    		DM_LIST_ADD_FIRST(lst,(dm_lst_node_t)yystack.valueAt( 2));
    		yyval=(Object)lst;
	}
break;
case 2716 :
if( yyn != 2716 ) break;
{
    		dm_lst_t lst=new dm_lst_t();
    		// Two adjacent items with no separator become a two-element list in source order.
    		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt( 1));
    		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
    		yyval=(Object)lst;
	}
break;
case 2717 :
if( yyn != 2717 ) break;
{
    		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
    		DM_LIST_ADD_FIRST(lst,(dm_lst_node_t)yystack.valueAt( 1));
    		yyval=(Object)lst;
	}
break;
case 2718 :
if( yyn != 2718 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
   	 	lst_node.data=yystack.valueAt(0);
    		// Each limit node carries its value as data and a limit kind code (0 to 13) as flag.
    		lst_node.flag= 0/*DM_CREATE_USER_RESOURCE*/;
    		yyval=(Object)lst_node;
	}
break;
case 2719 :
if( yyn != 2719 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		// Flag 1 has no name in its comment; the named codes nearby are 0, 2, 3, 6, 7 and 8.
    		lst_node.flag=1;
    		yyval=(Object)lst_node;
	}
break;
case 2720 :
if( yyn != 2720 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag= 2/*DM_CREATE_USER_LOGIN_ATTEMPTS*/;
    		yyval=(Object)lst_node;
	}
break;
case 2721 :
if( yyn != 2721 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=2/*DM_CREATE_USER_LOGIN_ATTEMPTS*/;
    		yyval=(Object)lst_node;
		}
break;
case 2722 :
if( yyn != 2722 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
   	 	lst_node.data=yystack.valueAt(0);
    		lst_node.flag=3/*DM_CREATE_USER_PWD_LIFE_TIME*/;
    		yyval=(Object)lst_node;
	}
break;
case 2723 :
if( yyn != 2723 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=4;
    		yyval=(Object)lst_node;
	}
break;
case 2724 :
if( yyn != 2724 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
   		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=5;
    		yyval=(Object)lst_node;
	}
break;
case 2725 :
if( yyn != 2725 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=6/*DM_CREATE_USER_REUSE_TIME*/;
    		yyval=(Object)lst_node;
	}
break;
case 2726 :
if( yyn != 2726 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=7/*DM_CREATE_USER_LOCK_TIME*/;
    		yyval=(Object)lst_node;
	}
break;
case 2727 :
if( yyn != 2727 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=8/*DM_CREATE_USER_GRACE_TIME*/;
    		yyval=(Object)lst_node;
	}
break;
case 2728 :
if( yyn != 2728 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=9;
    		yyval=(Object)lst_node;
	}
break;
case 2729 :
if( yyn != 2729 ) break;
{
    		dm_lst_node_t lst_node=new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
   		lst_node.flag=10;
    		yyval=(Object)lst_node;
		}
break;
case 2730 :
if( yyn != 2730 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
  		lst_node.data=yystack.valueAt(0);
    		lst_node.flag=11;
    		yyval=(Object)lst_node;
	}
break;
case 2731 :
if( yyn != 2731 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
     		lst_node.flag=12;
    		yyval=(Object)lst_node;
	}
break;
case 2732 :
if( yyn != 2732 ) break;
{
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
     		lst_node.flag=13;
    		yyval=(Object)lst_node;
	}
break;
case 2733 :
if( yyn != 2733 ) break;
{
    		// -1 and -2 are the two fixed values yielded for these limit keywords.
    		yyval = -1;
	}
break;
case 2734 :
if( yyn != 2734 ) break;
{
    		yyval = -2;
	}
break;
case 2736 :
if( yyn != 2736 ) break;
{
		// Kind 133 builds an audit rule; whenever_stmt_null is cast straight to Integer, so that
		// symbol must hold an Integer or null.
		npar_create_audit_rule_stmt_t create_audit_rule= new npar_create_audit_rule_stmt_t();
		create_audit_rule.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 9).toString());
		create_audit_rule.name=(String)yystack.valueAt( 6);
		create_audit_rule.audit_rule_action=(String)yystack.valueAt( 5);
		create_audit_rule.by_login_or_all=(String)yystack.valueAt( 4);
		create_audit_rule.whenever_stmt_null=(java.lang.Integer)yystack.valueAt( 3);
		create_audit_rule.allow_ip_list_null=(npar_ip_list_null_t)yystack.valueAt( 2);
		create_audit_rule.allow_dt_list_null=(npar_dt_list_null_t)yystack.valueAt( 1);
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 133);
		stmt.info.create_audit_rule_stmt=create_audit_rule;
		yyval = stmt;
	}
break;
case 2776 :
if( yyn != 2776 ) break;
{
        yyval=yystack.valueAt(0);
    }
break;
case 2778 :
if( yyn != 2778 ) break;
{
        yyval = null;
	}
break;
case 2779 :
if( yyn != 2779 ) break;
{
		npar_ip_list_null_t ip_lst_null= new npar_ip_list_null_t();
        	// Tag 1 marks a null IP list and tag 2 a defined one; rules 2782 and 2783 repeat both
        	// with isNot set.
        	ip_lst_null.tag=1/*DM_IP_LIST_NULL*/;
		yyval= ip_lst_null;
	}
break;
case 2780 :
if( yyn != 2780 ) break;
{
        	npar_ip_list_null_t ip_lst_null= new npar_ip_list_null_t();
        	ip_lst_null.tag=2/*DM_IP_LIST_DEFINE*/;
        	ip_lst_null.ip_lst=(dm_lst_t)yystack.valueAt(0);
		yyval= ip_lst_null;
	}
break;
case 2781 :
if( yyn != 2781 ) break;
{
        	yyval = null;
	}
break;
case 2782 :
if( yyn != 2782 ) break;
{
		npar_ip_list_null_t ip_lst_null= new npar_ip_list_null_t();
        	ip_lst_null.tag=1/*DM_IP_LIST_NULL*/;
		ip_lst_null.isNot= true;
		yyval= ip_lst_null;
	}
break;
case 2783 :
if( yyn != 2783 ) break;
{
        	npar_ip_list_null_t ip_lst_null= new npar_ip_list_null_t();
        	ip_lst_null.tag=2/*DM_IP_LIST_DEFINE*/;
			ip_lst_null.ip_lst=(dm_lst_t)yystack.valueAt(0);
		ip_lst_null.isNot= true;
		yyval= ip_lst_null;
	}
break;
case 2784 :
if( yyn != 2784 ) break;
{
		dm_lst_t lst= new dm_lst_t();
        	dm_lst_node_t lst_node= new dm_lst_node_t();
        	// The IP list is built right to left by adding at the front, so it keeps source order.
        	lst_node.data=yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2785 :
if( yyn != 2785 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt( 2);
		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
		DM_LIST_ADD_FIRST(lst,lst_node);
		yyval= lst;
	}
break;
case 2786 :
if( yyn != 2786 ) break;
{
    		yyval = null;
	}
break;
case 2787 :
if( yyn != 2787 ) break;
{
		npar_dt_list_null_t dt_lst_null= new npar_dt_list_null_t();
        	// Tag 1 marks a null date-time list and tag 2 a defined one; rules 2790 and 2791 add
        	// isNot.
        	dt_lst_null.tag=1;/*DM_DT_LIST_NULL*/
        	yyval=dt_lst_null;
	}
break;
case 2788 :
if( yyn != 2788 ) break;
{
		npar_dt_list_null_t dt_lst_null= new npar_dt_list_null_t();
		dt_lst_null.tag=2;/*DM_DT_LIST_DEFINE*/
		dt_lst_null.dt_lst=(dm_lst_t)yystack.valueAt(0);
		yyval=dt_lst_null;
	}
break;
case 2789 :
if( yyn != 2789 ) break;
{
		yyval = null;
	}
break;
case 2790 :
if( yyn != 2790 ) break;
{
	        npar_dt_list_null_t dt_lst_null= new npar_dt_list_null_t();
	        dt_lst_null.tag=1/*DM_DT_LIST_NULL*/;
		dt_lst_null.isNot= true;
        	yyval=dt_lst_null;
    	}
break;
case 2791 :
if( yyn != 2791 ) break;
{
		npar_dt_list_null_t dt_lst_null= new npar_dt_list_null_t();
        	dt_lst_null.tag=2/*DM_DT_LIST_DEFINE*/;
        	dt_lst_null.dt_lst=(dm_lst_t)yystack.valueAt(0);
		dt_lst_null.isNot= true;
		yyval=dt_lst_null;
	}
break;
case 2792 :
if( yyn != 2792 ) break;
{
		dm_lst_t lst=new dm_lst_t();
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=(Object)lst;
	}
break;
case 2793 :
if( yyn != 2793 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt( 2);
		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
		DM_LIST_ADD_FIRST(lst,lst_node);
		yyval=(Object)lst;
	}
break;
case 2794 :
if( yyn != 2794 ) break;
{
		// A date-time window keeps start date and time from four and three symbols down, end date
		// and time from one and zero.
		npar_dt_t dt=new npar_dt_t();
		dt.start_date=(String)yystack.valueAt( 4);
		dt.start_time=(String)yystack.valueAt( 3);
		dt.end_date=(String)yystack.valueAt( 1);
		dt.end_time=(String)yystack.valueAt(0);
		yyval=(Object)dt;
	}
break;
case 2796 :
if( yyn != 2796 ) break;
{
		dm_lst_node_t lst_node= new dm_lst_node_t();
		// Pairs a value two symbols down with the rightmost symbol as its flag.
		lst_node.data=yystack.valueAt( 2);
		lst_node.flag=yystack.valueAt(0);
		yyval=(Object)lst_node;	
	}
break;
case 2797 :
if( yyn != 2797 ) break;
{
		// A plain number is taken as is, parsed as a long.
		yyval = Long.parseLong(yystack.valueAt(0).toString());
	}
break;
case 2798 :
if( yyn != 2798 ) break;
{
		// The unit is checked on lpca.v_token.ids, the current token, rather than on a stack
		// symbol.
		long val = Long.parseLong(yystack.valueAt( 1).toString());

		/* only the K unit is accepted here */
		if(!"K".equalsIgnoreCase(lpca.v_token.ids))
		{
			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
		}

		// The limit is 100 * 1024^3 K, the same 100 T bound used in rule 2800; 10 K gives 10240.
		if (val <= (long)1024L * 1024 * 1024 * 100) { yyval = val * 1024; }
		else
		{
			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
        	}
	}
break;
case 2799 :
if( yyn != 2799 ) break;
{
		yyval = Long.parseLong(yystack.valueAt(0).toString());
	}
break;
case 2800 :
if( yyn != 2800 ) break;
{
		// val is a long, so every product below is computed in long arithmetic without int
		// overflow.
		long val = Long.parseLong(yystack.valueAt( 1).toString());

        	// Units are tested in the order K, M, G, T on the current token; anything else fails
        	// with -557.
        	if(!"K".equalsIgnoreCase(lpca.v_token.ids))
        	{
       		   	if(!"M".equalsIgnoreCase(lpca.v_token.ids))
            		{
                		if(!"G".equalsIgnoreCase(lpca.v_token.ids))
                		{
                    			if(!"T".equalsIgnoreCase(lpca.v_token.ids))
                    			{
                        			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
                    			}
                    			//TB
                    			if (val <= 100)
                    			{
                        			// T is limited to 100; 100 T gives 100 * 2^40 =
                        			// 109951162777600.
                        			yyval = val * 1024 * 1024 * 1024 * 1024;
                    			}
                    			else
                    			{
                        			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
                    			}
                		}
               		 	else//GB
                	 	{
                    			// G is limited to 102400, the same 100 T bound; 2 G gives
                    			// 2147483648.
                    			if (val <= (int)1024 * 100)
                    			{
                        			yyval = val * 1024 * 1024 * 1024;
                    			}
                    			else
                    			{
                        			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
                    			}
                		}
            		}
            		else//MB
            		{
                		// M is limited to 104857600, again 100 T; 5 M gives 5242880.
                		if (val <= (int)1024 * 1024 * 100)
                		{
                    			yyval = val * 1024 * 1024;
                		}
                		else
                		{
                    			{ return dm_yyerror( yyscanner2, lpca,( -557 )); }
                		}
            		}
        	}
        	else   //KB
        	{
            		// K multiplies by 1024; 10 K gives 10240.
            		yyval = val * 1024;
        	}
	}
break;
case 2801 :
if( yyn != 2801 ) break;
{
		// Rules 2801 to 2803 yield 0, 1 and 2 as fixed codes.
		yyval=0;
	}
break;
case 2802 :
if( yyn != 2802 ) break;
{
		yyval=1;
	}
break;
case 2803 :
if( yyn != 2803 ) break;
{
		yyval=2;
	}
break;
case 2804 :
if( yyn != 2804 ) break;
{
		// The node's data is the rightmost symbol and its flag the value two symbols down.
		dm_lst_node_t node= new dm_lst_node_t();
		node.data=yystack.valueAt(0);
		node.flag=yystack.valueAt( 2);
		yyval=(Object)node;	
	}
break;
case 2805 :
if( yyn != 2805 ) break;
{
		dm_lst_node_t node= new dm_lst_node_t();
		node.data=yystack.valueAt(0);
		// Without an explicit value, the flag defaults to -1L.
		node.flag= -1L;
		yyval=(Object)node;	
	}
break;
case 2806 :
if( yyn != 2806 ) break;
{
		// Same list pattern as rule 2662, with the node passing through toT first.
		dm_lst_node_t lst_node=(dm_lst_node_t)toT(yystack.valueAt(0));
		if(lst_node==null)
			yyval= null;
		else
		{
			dm_lst_t lst=new dm_lst_t();
			DM_LIST_ADD_LAST(lst,lst_node);
			yyval=(Object)lst;
		}
	}
break;
case 2807 :
if( yyn != 2807 ) break;
{
		dm_lst_node_t lst_node=(dm_lst_node_t)toT(yystack.valueAt(0));
		if(lst_node!=null)
		{
			dm_lst_t lst=(dm_lst_t)toT(yystack.valueAt( 1));
			if(lst==null)
				lst=new dm_lst_t();
			DM_LIST_ADD_LAST(lst,lst_node);
			yyval=(Object)lst;
		}
		else
			  yyval=yystack.valueAt( 1); /*no node is added ,keep it*/
	}
break;
case 2808 :
if( yyn != 2808 ) break;
{
		yyval= null;
	}
break;
case 2809 :
if( yyn != 2809 ) break;
{
		// quota_all -2 marks a per-tablespace list, -1 an unlimited form and 0 a zero quota, as
		// set by rules 2809 to 2811.
		npar_quota_info_t quota_info= new npar_quota_info_t();
		quota_info.quota_lst=(dm_lst_t)toT(yystack.valueAt(0));
		quota_info.quota_all=-2L;
		yyval= (Object)quota_info;
	}
break;
case 2810 :
if( yyn != 2810 ) break;
{
        	npar_quota_info_t quota_info= new npar_quota_info_t();
		quota_info.quota_all=-1L;
		quota_info.quota_lst= null;
		yyval= (Object)quota_info;
	}
break;
case 2811 :
if( yyn != 2811 ) break;
{
		npar_quota_info_t quota_info= new npar_quota_info_t();
		/* only a quota of 0 is accepted */
		if(Integer.parseInt(yystack.valueAt(0).toString())!=0)
		{
			// Only a quota of 0 is accepted; any other number ends parsing through yyerror with a
			// fixed message.
			return yyerror(yyscanner2, lpca, "invalid quota val!");
		}
		quota_info.quota_all=0L;
		quota_info.quota_lst= null;
		yyval= (Object)quota_info;
	}
break;
case 2812 :
if( yyn != 2812 ) break;
{
		npar_create_role_stmt_t crole= new npar_create_role_stmt_t();
		// Kind 121 creates a role with a DDL offset and not-exist flag from fixed depths.
		crole.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 3).toString());
		crole.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 1).toString());
		crole.role_name=(String)yystack.valueAt( 0);	
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 121);/*DM_DDL_CREATE_ROLE_STMT*/
		stmt.info.create_role_stmt=crole;
		yyval=stmt;
	}
break;
case 2813 :
if( yyn != 2813 ) break;
{
        	npar_create_dblink_stmt_t create_dblink=new npar_create_dblink_stmt_t();
        	// Kind 134 creates a database link; this private form uses a prebuilt password object
        	// and pwd_type 1.
        	create_dblink.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 14).toString());
        	create_dblink.is_replace=Boolean.parseBoolean(yystack.valueAt( 13).toString());
        	create_dblink.is_public= false;
        	create_dblink.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 11).toString());
        	create_dblink.full_name=(dm_lst_t)yystack.valueAt( 10);
        	if(yystack.valueAt( 8)!=null)
            		create_dblink.db_type=(String)yystack.valueAt( 8);
        	create_dblink.log_name=(String)yystack.valueAt( 6);
        	// The database type is copied only when present, so a missing one keeps the default of
        	// a new object.
        	create_dblink.pwd_type= 1/*DM_CIPHER_ARRAY*/;
        	create_dblink.pwd_info=(npar_pwd_info_t)yystack.valueAt( 3);
       		create_dblink.conn_str=(String)yystack.valueAt( 1);
        	create_dblink.option_lst=(dm_lst_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 134);/*DM_DDL_CREATE_DBLINK_STMT*/
		stmt.info.create_dblink_stmt=create_dblink;
		yyval=stmt;
	}
break;
case 2814 :
if( yyn != 2814 ) break;
{
		// The expression forms build their own password object from the string three symbols down,
		// and all other operands shift one deeper.
		npar_pwd_info_t pwd_info= new npar_pwd_info_t();
        	npar_create_dblink_stmt_t create_dblink=new npar_create_dblink_stmt_t();
        	npar_pwd_info_create(lpca, pwd_info);
		pwd_info.pwd=(String)yystack.valueAt( 3);

        	create_dblink.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 15).toString());
        	create_dblink.is_replace=Boolean.parseBoolean(yystack.valueAt( 14).toString());
        	create_dblink.is_public= false;
        	create_dblink.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 12).toString());
        	create_dblink.full_name=(dm_lst_t)yystack.valueAt( 11);
        	if(yystack.valueAt( 9)!=null)
            		create_dblink.db_type=(String)yystack.valueAt( 9);
        	create_dblink.log_name=(String)yystack.valueAt( 7);
        	// pwd_type 2 marks a password given as an expression.
        	create_dblink.pwd_type= 2/*DM_CIPHER_EXPRESSION*/;
        	create_dblink.pwd_info=pwd_info;
        	create_dblink.conn_str=(String)yystack.valueAt( 1);
        	create_dblink.option_lst=(dm_lst_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 134);/*DM_DDL_CREATE_DBLINK_STMT*/
		stmt.info.create_dblink_stmt=create_dblink;
		yyval=stmt;
	}
break;
case 2815 :
if( yyn != 2815 ) break;
{
        	npar_create_dblink_stmt_t create_dblink= new npar_create_dblink_stmt_t();
        	create_dblink.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 15).toString());
        	create_dblink.is_replace=Boolean.parseBoolean(yystack.valueAt( 14).toString());
        	// The public forms match rules 2813 and 2814 apart from is_public and operand depth.
        	create_dblink.is_public= true;
        	create_dblink.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 11).toString());
        	create_dblink.full_name=(dm_lst_t)yystack.valueAt( 10);
        	if(yystack.valueAt( 8)!=null)
            		create_dblink.db_type=(String)yystack.valueAt( 8);
        	create_dblink.log_name=(String)yystack.valueAt( 6);
        	create_dblink.pwd_type= 1/*DM_CIPHER_ARRAY*/;
        	create_dblink.pwd_info=(npar_pwd_info_t)yystack.valueAt( 3);
        	create_dblink.conn_str=(String)yystack.valueAt( 1);
        	create_dblink.option_lst=(dm_lst_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 134);/*DM_DDL_CREATE_DBLINK_STMT*/
		stmt.info.create_dblink_stmt=create_dblink;
		yyval=stmt;
	}
break;
case 2816 :
if( yyn != 2816 ) break;
{
        	npar_pwd_info_t pwd_info= new npar_pwd_info_t();
        	npar_create_dblink_stmt_t create_dblink= new npar_create_dblink_stmt_t();
        	npar_pwd_info_create(lpca, pwd_info);
		pwd_info.pwd=(String)yystack.valueAt( 3);

        	create_dblink.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 16).toString());
        	create_dblink.is_replace=Boolean.parseBoolean(yystack.valueAt( 15).toString());
        	create_dblink.is_public= true;
        	create_dblink.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 12).toString());
        	create_dblink.full_name=(dm_lst_t)yystack.valueAt( 11);
        	if(yystack.valueAt( 9)!=null)
            		create_dblink.db_type=(String)yystack.valueAt( 9);
        	create_dblink.log_name=(String)yystack.valueAt( 7);
        	create_dblink.pwd_type= 2/*DM_CIPHER_EXPRESSION*/;
        	create_dblink.pwd_info=pwd_info;
        	create_dblink.conn_str=(String)yystack.valueAt( 1);
        	create_dblink.option_lst=(dm_lst_t)toT(yystack.valueAt(0));
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 134);/*DM_DDL_CREATE_DBLINK_STMT*/
		stmt.info.create_dblink_stmt=create_dblink;
		yyval=stmt;
	}
break;
case 2817 :
if( yyn != 2817 ) break;
{
		yyval= null;
	}
break;
case 2818 :
if( yyn != 2818 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2819 :
if( yyn != 2819 ) break;
{
		yyval= null;
	}
break;
case 2820 :
if( yyn != 2820 ) break;
{
		yyval= yystack.valueAt( 1);
	}
break;
case 2821 :
if( yyn != 2821 ) break;
{
		dm_lst_t lst=new dm_lst_t();
		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
		yyval=(Object)lst;
	}
break;
case 2822 :
if( yyn != 2822 ) break;
{
		// Further option pairs are appended to the list two symbols down.
		dm_lst_t lst=(dm_lst_t)toT(yystack.valueAt( 2));
		DM_LIST_ADD_LAST(lst,(dm_lst_node_t)yystack.valueAt(0));
		yyval=(Object)lst;
	}
break;
case 2823 :
if( yyn != 2823 ) break;
{
		// Each option pairs a name two symbols down with a value at the top.
		dm_lst_node_t node= new dm_lst_node_t();
		node.data=yystack.valueAt( 2);
		node.flag=yystack.valueAt(0);
		yyval=(Object)node;
	}
break;
case 2824 :
if( yyn != 2824 ) break;
{ lpca.dblink_flag ++;}
break;
case 2825 :
if( yyn != 2825 ) break;
{
		npar_create_synonym_stmt_t create_synonym= new npar_create_synonym_stmt_t();

		// Kind 139 creates a synonym; replace_flag is cast straight to Boolean, and type 1 marks
		// the simple form.
		create_synonym.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 8).toString());
		create_synonym.replace_flag=(Boolean)yystack.valueAt( 7);
		create_synonym.type= 1;/*DM_SYNONYM_SIMPLE*/

		create_synonym.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 3).toString());
		create_synonym.full_synonym_name=(dm_lst_t)yystack.valueAt( 2);
		create_synonym.full_object_name=(npar_full_obj_name_t)yystack.valueAt(0);

		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 139);/*DM_DDL_CREATE_SYNONYM_STMT*/
		stmt.info.create_synonym_stmt=create_synonym;
		yyval=stmt;
		// Closes the dblink scope opened by rule 2824 after the statement is built.
		lpca.dblink_flag --;
	}
break;
case 2826 :
if( yyn != 2826 ) break;
{ lpca.dblink_flag ++;}
break;
case 2827 :
if( yyn != 2827 ) break;
{
		npar_create_synonym_stmt_t create_synonym= new npar_create_synonym_stmt_t();

		create_synonym.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 7).toString());
		create_synonym.replace_flag=(Boolean)yystack.valueAt( 6);
		// Type 2 marks the package synonym; rule 2826 raised the dblink counter for it.
		create_synonym.type= 2;/*DM_SYNONYM_PACKAGE*/

		create_synonym.ddl_info.not_exist_flag=Boolean.parseBoolean(yystack.valueAt( 3).toString());
		create_synonym.full_synonym_name=(dm_lst_t)yystack.valueAt( 2);
		create_synonym.full_object_name=(npar_full_obj_name_t)yystack.valueAt(0);

		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 139);/*DM_DDL_CREATE_SYNONYM_STMT*/
		stmt.info.create_synonym_stmt=create_synonym;
		yyval=stmt;

		lpca.dblink_flag --;
	}
break;
case 2829 :
if( yyn != 2829 ) break;
{
		// An object name keeps its qualified parts and an optional dblink name passed through toT.
		npar_full_obj_name_t p= new npar_full_obj_name_t();
		p.qualified_name=(dm_lst_t)yystack.valueAt( 1);
		p.dblink_name=(String)toT(yystack.valueAt(0));
		yyval=p;
	}
break;
case 2830 :
if( yyn != 2830 ) break;
{
		npar_create_domain_stmt_t domain_stmt= new npar_create_domain_stmt_t();
		// The last symbol bundles the constraints (data) and their attributes (flag) and may be
		// null.
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);

		domain_stmt.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 8).toString());
		domain_stmt.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 6).toString());
		domain_stmt.full_domain_name=(dm_lst_t)yystack.valueAt( 5);
		domain_stmt.datatype=yystack.valueAt( 3);
		domain_stmt.charset_name_lst=(dm_lst_t)yystack.valueAt( 2);
		domain_stmt.default_exp=(nexp_t)yystack.valueAt( 1);
		// Constraints are copied only when the bundle exists; otherwise both fields keep the
		// defaults of a new object.
		if(lst_node!=null)
		{
			domain_stmt.constraints_lst=(dm_lst_t) toT(lst_node.data);
			domain_stmt.cons_attr=(npar_cons_attr_t) toT(lst_node.flag);
		}

        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 157/*DM_DDL_CREATE_DOMAIN_STMT*/);
        	stmt.info.create_domain_stmt= domain_stmt;

		yyval=stmt;
	}
break;
case 2831 :
if( yyn != 2831 ) break;
{
		yyval= null;
	}
break;
case 2832 :
if( yyn != 2832 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2833 :
if( yyn != 2833 ) break;
{
		yyval= null;
	}
break;
case 2834 :
if( yyn != 2834 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2835 :
if( yyn != 2835 ) break;
{
        	dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt( 1);	
		lst_node.flag=yystack.valueAt(0);
		yyval=(Object)lst_node;
	}
break;
case 2836 :
if( yyn != 2836 ) break;
{
		dm_lst_t lst= new dm_lst_t();
        	dm_lst_node_t lst_node= new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst,lst_node);
        	yyval=(Object)lst;
		
	}
break;
case 2837 :
if( yyn != 2837 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 1);
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node);
		yyval=(Object)lst;
	}
break;
case 2838 :
if( yyn != 2838 ) break;
{   
        	// A domain constraint keeps its name one symbol down and its action at the top.
        	npar_domain_cons_t col_cons= new npar_domain_cons_t();
        	col_cons.full_domain_cons_name=(dm_lst_t) yystack.valueAt( 1);
        	col_cons.cons_act=(npar_cons_act_t)yystack.valueAt(0);
        	yyval= col_cons;
	}
break;
case 2839 :
if( yyn != 2839 ) break;
{
		yyval = null;
	}
break;
case 2841 :
if( yyn != 2841 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2843 :
if( yyn != 2843 ) break;
{
        	npar_create_charset_stmt_t charset_stmt = new npar_create_charset_stmt_t();
        	// Kind 158 creates a character set from a source set, with an optional collation list
        	// at the top.
        	charset_stmt.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 7).toString());
                charset_stmt.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 4).toString());
                charset_stmt.full_charset_name=(dm_lst_t)yystack.valueAt( 3);
                charset_stmt.from_charset_name=(dm_lst_t)yystack.valueAt( 1);
		charset_stmt.cllt_name_lst=(dm_lst_t)yystack.valueAt(0);
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 158/*DM_DDL_CREATE_CHARSET_STMT*/);
        	stmt.info.create_charset_stmt= charset_stmt;
       		yyval=stmt;
	}
break;
case 2844 :
if( yyn != 2844 ) break;
{
    		yyval = yystack.valueAt(0);
	}
break;
case 2847 :
if( yyn != 2847 ) break;
{
	        yyval = null;
    	}
break;
case 2848 :
if( yyn != 2848 ) break;
{
        	yyval = yystack.valueAt(0);
    	}
break;
case 2849 :
if( yyn != 2849 ) break;
{
        	yyval = null;
    	}
break;
case 2851 :
if( yyn != 2851 ) break;
{
        	npar_create_collation_stmt_t collation_stmt = new npar_create_collation_stmt_t();
        	// Kind 159 creates a collation; pad_option is parsed from the code given by rules 2853
        	// to 2855.
        	collation_stmt.ddl_info.ddl_offset=Integer.parseInt(yystack.valueAt( 8).toString());
	        collation_stmt.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 6).toString());
        	collation_stmt.full_collation_name=(dm_lst_t)yystack.valueAt( 5);
        	collation_stmt.for_charset_name=(dm_lst_t)yystack.valueAt( 3);
        	collation_stmt.from_collation_name=(dm_lst_t)yystack.valueAt( 1);
        	collation_stmt.pad_option=Integer.parseInt(yystack.valueAt(0).toString());
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 159);
        	stmt.info.create_collation_stmt = collation_stmt;
        	yyval=stmt;
    	}
break;
case 2853 :
if( yyn != 2853 ) break;
{
		yyval = 0;
	}
break;
case 2854 :
if( yyn != 2854 ) break;
{
		yyval = 1;
	}
break;
case 2855 :
if( yyn != 2855 ) break;
{
		yyval = 2;
	}
break;
case 2856 :
if( yyn != 2856 ) break;
{
		// Kind 122 serves both create and alter; create_flag tells the option setter which form it
		// handles.
		npar_create_sequence_stmt_t cseq=null;
		cseq= new npar_create_sequence_stmt_t();
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 122);
		stmt.info.create_sequence_stmt=cseq;

		cseq.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 5).toString());
		cseq.ddl_info.not_exist_flag= Boolean.parseBoolean(yystack.valueAt( 3).toString());
		cseq.full_sequence_name=(dm_lst_t)yystack.valueAt( 2);
		// The raw option list is validated and applied by npar_create_sequence_option_list_set; a
		// failure code stops the rule.
		cseq.create_flag= true;
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 1);//list node data
		
		// The USING clause of rule 2859 is applied only in the create form.
		cseq.using_clause=(npar_create_sequence_using_clause_t)toT(yystack.valueAt(0));
		int code=npar_create_sequence_option_list_set(cseq, lst, true);
		if (DM_SUCCESS(code))
			yyval=stmt; 
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }/*invalid option*/
	}
break;
case 2857 :
if( yyn != 2857 ) break;
{
		npar_create_sequence_stmt_t cseq=null;
		cseq= new npar_create_sequence_stmt_t();
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 122);
		stmt.info.create_sequence_stmt=cseq;

		// The alter form has no not-exist flag and reads its options from the top of the stack.
		cseq.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 3).toString());
		cseq.full_sequence_name=(dm_lst_t)yystack.valueAt( 1);
		cseq.create_flag= false;
		dm_lst_t lst=(dm_lst_t)yystack.valueAt( 0);//list node data
		
		int code=npar_create_sequence_option_list_set(cseq, lst, false);
		if (DM_SUCCESS(code))
			yyval=stmt; 
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }/*invalid option*/
	}
break;
case 2858 :
if( yyn != 2858 ) break;
{
        	yyval = null;
	}
break;
case 2859 :
if( yyn != 2859 ) break;
{
		// seqid and tabid pass through toT and are cast to Integer.
		npar_create_sequence_using_clause_t using_clause= new npar_create_sequence_using_clause_t();
		using_clause.seqid=(Integer)toT(yystack.valueAt( 2));
		using_clause.tabid=(Integer)toT(yystack.valueAt(0));
		yyval=using_clause;
	}
break;
case 2860 :
if( yyn != 2860 ) break;
{
		yyval = null;
	}
break;
case 2862 :
if( yyn != 2862 ) break;
{
		// A null option adds nothing, so an empty option gives an empty list rather than null.
		dm_lst_t lst= new dm_lst_t();
		dm_lst_node_t lst_node=(dm_lst_node_t) yystack.valueAt(0);
		if(lst_node!=null)
			DM_LIST_ADD_LAST(lst, lst_node);
		yyval=(Object)lst;
	}
break;
case 2863 :
if( yyn != 2863 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
		dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt( 1);
		// Options are added at the front of the list to their right, keeping source order.
		DM_LIST_ADD_FIRST(lst,lst_node);
		yyval=(Object)lst;	
	}
break;
case 2864 :
if( yyn != 2864 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		// Option flags 1 to 10 are set by rules 2864 to 2873; the option setter reads them from
		// the list.
		lst_node.flag= 1/*DM_CREATE_SEQUENCE_START*/;
		yyval=(Object)lst_node;
	}
break;
case 2865 :
if( yyn != 2865 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		lst_node.flag=2/*DM_CREATE_SEQUENCE_INCREMENT_BY*/;
		yyval=(Object)lst_node;
	}
break;
case 2866 :
if( yyn != 2866 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
 	        lst_node.flag= 9;/*DM_CREATE_SEQUENCE_SESSION*/
        	yyval=(Object)lst_node;
	}
break;
case 2867 :
if( yyn != 2867 ) break;
{
		dm_lst_node_t lst_node=new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		lst_node.flag=3/*DM_CREATE_SEQUENCE_MINVALUE*/;
		yyval=(Object)lst_node;
	}
break;
case 2868 :
if( yyn != 2868 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
        	lst_node.flag=4/*DM_CREATE_SEQUENCE_MAXVALUE*/;
        	yyval=(Object)lst_node;
	}
break;
case 2869 :
if( yyn != 2869 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
 	       	lst_node.flag= 5/*DM_CREATE_SEQUENCE_NOMINVALUE*/;
        	yyval=(Object)lst_node;
	}
break;
case 2870 :
if( yyn != 2870 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
	       	lst_node.flag= 6/*DM_CREATE_SEQUENCE_NOMAXVALUE*/;
        	yyval=(Object)lst_node;
	}
break;
case 2871 :
if( yyn != 2871 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
        	lst_node.flag= 7/*DM_CREATE_SEQUENCE_CACHE*/;
        	yyval=(Object)lst_node;
	}
break;
case 2872 :
if( yyn != 2872 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
	        lst_node.flag= 8/*DM_CREATE_SEQUENCE_NOCACHE*/;
        	yyval=(Object)lst_node;
	}
break;
case 2873 :
if( yyn != 2873 ) break;
{
        	dm_lst_node_t lst_node=new dm_lst_node_t();
        	lst_node.data=yystack.valueAt(0);
        	lst_node.flag= 10;
        	yyval=(Object)lst_node;
    	}
break;
case 2874 :
if( yyn != 2874 ) break;
{
            yyval=yystack.valueAt(0);
        }
break;
case 2875 :
if( yyn != 2875 ) break;
{
        	yyval=yystack.valueAt(0);
	}
break;
case 2876 :
if( yyn != 2876 ) break;
{
        	yyval=yystack.valueAt(0);
	}
break;
case 2877 :
if( yyn != 2877 ) break;
{
        	yyval= yystack.valueAt(0);
	}
break;
case 2878 :
if( yyn != 2878 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2879 :
if( yyn != 2879 ) break;
{	yyval=null;}
break;
case 2880 :
if( yyn != 2880 ) break;
{	yyval=yystack.valueAt(0);}
break;
case 2881 :
if( yyn != 2881 ) break;
{	yyval=null;}
break;
case 2882 :
if( yyn != 2882 ) break;
{	yyval=true;}
break;
case 2883 :
if( yyn != 2883 ) break;
{	yyval=false;}
break;
case 2884 :
if( yyn != 2884 ) break;
{	yyval=yystack.valueAt(0);}
break;
case 2885 :
if( yyn != 2885 ) break;
{	yyval=0;}
break;
case 2886 :
if( yyn != 2886 ) break;
{yyval=true;}
break;
case 2887 :
if( yyn != 2887 ) break;
{yyval=false;}
break;
case 2888 :
if( yyn != 2888 ) break;
{yyval=false;}
break;
case 2889 :
if( yyn != 2889 ) break;
{
        	yyval=true;
	}
break;
case 2890 :
if( yyn != 2890 ) break;
{
		// 3 is named DM_DB_ANY_OBJ by its inline comment.
		yyval= 3/*DM_DB_ANY_OBJ*/;
	}
break;
case 2891 :
if( yyn != 2891 ) break;
{
		yyval= yystack.valueAt(0);
	}
break;
case 2892 :
if( yyn != 2892 ) break;
{
		yyval= 1;
	}
break;
case 2893 :
if( yyn != 2893 ) break;
{
		yyval= 2;
	}
break;
case 2894 :
if( yyn != 2894 ) break;
{
		// Opens a GRANT: procedural mode is pushed and the grant object is registered as lpca's
		// DDL statement; rule 2895 resets and pops both.
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);

		npar_grant_stmt_t grant_stmt= new npar_grant_stmt_t();
        	// The DDL offset is parsed from the token offset that rule 2896 stored.
        	grant_stmt.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt(0).toString());
        	npar_set_ddl_stmt(lpca, grant_stmt, 144);/*DM_DDL_GRANT_ROLE_SYS_PRIV_STMT*/
	}
break;
case 2895 :
if( yyn != 2895 ) break;
{
		// The statement is captured before the DDL slot is reset and the mode popped.
		yyval= yystack.valueAt(0);
		npar_reset_ddl_stmt(lpca);
		npar_pop_plsql_mode(lpca);
	}
break;
case 2896 :
if( yyn != 2896 ) break;
{
		// Records where the current token starts so rules 2894 and 2656 can store it as
		// ddl_offset.
		yyval= lpca.v_token.offset;
	}
break;
case 2897 :
if( yyn != 2897 ) break;
{
		npar_priv_t priv= new npar_priv_t();
		// The grant object comes from lpca, where rule 2894 placed it.
		npar_grant_stmt_t grant_stmt=(npar_grant_stmt_t) lpca.ddl_stmt;
        	// The privilege list is checked and turned into priv; a failure code stops the rule
        	// before the grant is touched.
        	int code= npar_build_priv(lpca,
                             (dm_lst_t)yystack.valueAt( 6),
                             priv);
        	if (DM_SUCCESS(code))
		{
			// Kind 1 grants privileges; the object code here is 0 and the grant-option flag is
			// parsed from its symbol.
			npar_set_grant_stmt(grant_stmt, 1/*DM_GRANT_PRIV*/, priv, 0,
                       			(dm_lst_t)yystack.valueAt( 4),
                       			Boolean.parseBoolean(yystack.valueAt( 1).toString()),
                      			null, null,
                       			(dm_lst_t)yystack.valueAt( 2),
                       			(String)yystack.valueAt(0));
			// Kind 144 wraps every grant form in this file.
			npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 144);
			stmt.info.grant_stmt=grant_stmt;
			yyval=stmt;
		}
		else
           		{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2898 :
if( yyn != 2898 ) break;
{
		npar_priv_t priv= new npar_priv_t();
		npar_grant_stmt_t grant_stmt=(npar_grant_stmt_t)lpca.ddl_stmt;
        	// An IF EXISTS set in lpca is rejected with a fixed message before any privilege is
        	// built.
        	if(!lpca.if_exists_flag)
		{
			int code= npar_build_priv(lpca,
                               	(dm_lst_t)yystack.valueAt( 7), priv);

			if (DM_SUCCESS(code))
			{
				npar_set_grant_stmt(grant_stmt, 1/*DM_GRANT_PRIV*/, priv,
                       				Integer.parseInt(yystack.valueAt( 5).toString()),
                       				(dm_lst_t)yystack.valueAt( 4),
                       				Boolean.parseBoolean(yystack.valueAt( 1).toString()),
                       				null, null,
					       		(dm_lst_t)yystack.valueAt( 2),
					       		(String)yystack.valueAt(0));
				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 144);/*DM_DDL_GRANT_ROLE_SYS_PRIV_STMT*/
				stmt.info.grant_stmt=grant_stmt;
				yyval=stmt;
			}
			else{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else 
			{ return yyerror( yyscanner2, lpca,"invalid IF EXISTS!"); }
	}
break;
case 2899 :
if( yyn != 2899 ) break;
{
		dmcode_t type=new dmcode_t();
		npar_priv_t priv= new npar_priv_t();
        	// The object type comes from the qualified name; its failure code is reported before
        	// privileges are built.
        	int code= npar_get_dbobj_from_qua((dm_lst_t)yystack.valueAt( 5), type);
        	if (DM_SUCCESS(code))
		{
			npar_grant_stmt_t grant_stmt=(npar_grant_stmt_t)lpca.ddl_stmt;
            		code= npar_build_priv(lpca,
                         		(dm_lst_t)yystack.valueAt( 7),
                         		priv);
			if (DM_SUCCESS(code))
			{
				// The object code found above is passed where rule 2897 passes 0.
				npar_set_grant_stmt(grant_stmt, 1/*DM_GRANT_PRIV*/, priv, type.code,
                       				(dm_lst_t)yystack.valueAt( 4),
                       				Boolean.parseBoolean(yystack.valueAt( 1).toString()),
                       				null, null, (dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));
				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 144);/*DM_DDL_GRANT_ROLE_SYS_PRIV_STMT*/
				stmt.info.grant_stmt=grant_stmt;
				yyval=stmt;
			}
			else
				{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2900 :
if( yyn != 2900 ) break;
{
		npar_grant_stmt_t grant_stmt=(npar_grant_stmt_t)lpca.ddl_stmt;
        	// Kind 2 grants roles and needs no privilege check.
        	npar_set_grant_stmt(grant_stmt, 2/*DM_GRANT_ROLE*/, null, 0, null,
                       		Boolean.parseBoolean(yystack.valueAt( 1).toString()),
                       		(dm_lst_t)yystack.valueAt( 4), null,
                       		(dm_lst_t)yystack.valueAt( 2), null);
        	npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 144);/*DM_DDL_GRANT_ROLE_SYS_PRIV_STMT*/
		stmt.info.grant_stmt=grant_stmt;
		yyval=stmt;
	}
break;
case 2901 :
if( yyn != 2901 ) break;
{
		npar_grant_stmt_t grant_stmt=(npar_grant_stmt_t)lpca.ddl_stmt;
        	// The role list is checked first; kind 3 then grants it as an any-privilege list.
        	int code= npar_build_role_lst(lpca, (dm_lst_t)yystack.valueAt( 4));
		if (DM_SUCCESS(code))
        	{
            		npar_set_grant_stmt(grant_stmt, 3/*DM_GRANT_ANY_PRIV*/, null, 0, null,
                       			Boolean.parseBoolean(yystack.valueAt( 1).toString()),
                       			null,(dm_lst_t)yystack.valueAt( 4),
                       			(dm_lst_t)yystack.valueAt( 2),
                       			(String)yystack.valueAt(0));
            		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 144);/*DM_DDL_GRANT_ROLE_SYS_PRIV_STMT*/
			stmt.info.grant_stmt=grant_stmt;

			yyval=stmt;
		}
		else{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2902 :
if( yyn != 2902 ) break;
{
		npar_push_plsql_mode(lpca);
        	npar_set_plsql_mode(lpca, (byte)83/*DM_PRSM_PSM*/);
	}
break;
case 2903 :
if( yyn != 2903 ) break;
{
		// Pairs with rule 2902 around a REVOKE, popping its procedural mode.
		yyval= yystack.valueAt(0);
		npar_pop_plsql_mode(lpca);
	}
break;
case 2904 :
if( yyn != 2904 ) break;
{
		npar_priv_t priv= new npar_priv_t();
		npar_revoke_stmt_t revoke_stmt= new npar_revoke_stmt_t();
        	// REVOKE follows GRANT with its own object per statement instead of lpca's DDL slot,
        	// wrapped in kind 145.
        	int code= npar_build_priv(lpca,
                             (dm_lst_t)yystack.valueAt( 6),
                             priv);
	        if (DM_SUCCESS(code))
        	{
			// The third argument is the form flag, false here and true in rule 2905; the cascade
			// value is parsed as an int.
			npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/, false, priv, 0,
                                	(dm_lst_t)yystack.valueAt( 4),
                              	  	Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
                                 	(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));

			npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
			
			stmt.info.revoke_stmt=revoke_stmt;
			yyval= stmt;
		}
		else{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2905 :
if( yyn != 2905 ) break;
{
		npar_priv_t priv= new npar_priv_t();
		npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
        	int code= npar_build_priv(lpca,
                             (dm_lst_t)yystack.valueAt( 6),
                             priv);
        	if (DM_SUCCESS(code))
		{
			// Identical to rule 2904 apart from the form flag true.
			npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/, true, priv, 0,
                                	(dm_lst_t)yystack.valueAt( 4),
                              		Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
                                 	(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));

			npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
            		stmt.info.revoke_stmt=revoke_stmt;
			yyval= stmt;
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2906 :
if( yyn != 2906 ) break;
{
		npar_priv_t priv= new npar_priv_t();
		npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
        	// As with GRANT, IF EXISTS is rejected with a fixed message before privileges are
        	// built.
        	if(!lpca.if_exists_flag)
		{
			int code= npar_build_priv(lpca,
                	             (dm_lst_t)yystack.valueAt( 7),
                        	     priv);
	        	if (DM_SUCCESS(code))
        		{
				// The object code is parsed from five symbols down instead of the 0 used in rule
				// 2904.
				npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/,
                              			false, priv, Integer.parseInt(yystack.valueAt( 5).toString()),
                              			(dm_lst_t)yystack.valueAt( 4),
                              			Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
                              			(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));

				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
		
            			stmt.info.revoke_stmt = revoke_stmt;

				yyval=stmt;
			}
			else{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else
			{ return yyerror( yyscanner2, lpca,"invalid IF EXISTS!"); }
	}
break;
case 2907 :
if( yyn != 2907 ) break;
{
		npar_priv_t priv= new npar_priv_t();
        	if (!lpca.if_exists_flag)
		{
			npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
            		int code= npar_build_priv(lpca,
                              		(dm_lst_t)yystack.valueAt( 7),
                              		priv);
			if (DM_SUCCESS(code))
			{
				npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/, true, priv,
                               			Integer.parseInt(yystack.valueAt( 5).toString()),
                               			(dm_lst_t)yystack.valueAt( 4),
                               			Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
                               			(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));
				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
				stmt.info.revoke_stmt=revoke_stmt;
				yyval=stmt;
			}
	        	else{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else
			{ return yyerror( yyscanner2, lpca,"invalid IF EXISTS!"); }
	}
break;
case 2908 :
if( yyn != 2908 ) break;
{
		dmcode_t type= new dmcode_t();
		npar_priv_t priv= new npar_priv_t();
		// The object type is looked up from the qualified name before privileges are checked.
		int code= npar_get_dbobj_from_qua((dm_lst_t)yystack.valueAt( 5), type);
		if (DM_SUCCESS(code))
		{
			npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
            		code= npar_build_priv(lpca,
                              		(dm_lst_t)yystack.valueAt( 7),
                              		priv);
			if (DM_SUCCESS(code))
			{
				npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/, false,
                        	      		priv, type.code,
                        	      		(dm_lst_t)yystack.valueAt( 4),
                        	      		Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
					      		(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));
				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
				stmt.info.revoke_stmt=revoke_stmt;
				yyval=stmt;
			}
			else{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2909 :
if( yyn != 2909 ) break;
{
		dmcode_t type= new dmcode_t();
        	npar_priv_t priv= new npar_priv_t();
        	int code= npar_get_dbobj_from_qua((dm_lst_t)yystack.valueAt( 5), type);
        	if (DM_SUCCESS(code))
		{
			npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
            		code= npar_build_priv(lpca,
                              		(dm_lst_t)yystack.valueAt( 7),
                              		priv);
			if (DM_SUCCESS(code))
			{
                		npar_set_revoke_stmt(revoke_stmt, 1/*DM_REVOKE_PRIV*/, true,
                              			priv, type.code,
                              			(dm_lst_t)yystack.valueAt( 4),
                              			Integer.parseInt(yystack.valueAt( 1).toString()), null, null,
                              			(dm_lst_t)yystack.valueAt( 2), (String)yystack.valueAt(0));
				npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
				stmt.info.revoke_stmt=revoke_stmt;
				yyval=stmt;
			}
			else{ return dm_yyerror( yyscanner2, lpca,( code )); }
		}
		else
			{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2910 :
if( yyn != 2910 ) break;
{
		npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
        	// Kind 2 revokes roles; no privilege or object code is needed, so those arguments are
        	// null and 0.
        	npar_set_revoke_stmt(revoke_stmt, 2/*DM_REVOKE_ROLE*/, false, null, 0, null,
                         	0, (dm_lst_t)yystack.valueAt( 3), null,
                         	(dm_lst_t)yystack.valueAt( 1), (String)yystack.valueAt(0));
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
        	stmt.info.revoke_stmt = revoke_stmt;
		yyval=stmt;
	}
break;
case 2911 :
if( yyn != 2911 ) break;
{
        	npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
        	npar_set_revoke_stmt(revoke_stmt, 2/*DM_REVOKE_ROLE*/, true, null, 0, null,
                         	0, (dm_lst_t)yystack.valueAt( 3), null,
                         	(dm_lst_t)yystack.valueAt( 1), (String)yystack.valueAt(0));
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
        	stmt.info.revoke_stmt=revoke_stmt;
		yyval=stmt;
	}
break;
case 2912 :
if( yyn != 2912 ) break;
{
		npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
        	// The role list is checked before the any-privilege revoke is built.
        	int code= npar_build_role_lst(lpca, (dm_lst_t)yystack.valueAt( 3));
		if (DM_SUCCESS(code))
		{
			npar_set_revoke_stmt(revoke_stmt, 3/*DM_REVOKE_ANY_PRIV*/, false, null, 0, null,
                         		0, null, (dm_lst_t)yystack.valueAt( 3),
                         		(dm_lst_t)yystack.valueAt( 1), (String)yystack.valueAt(0));
			npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
			stmt.info.revoke_stmt=revoke_stmt;
			yyval=stmt;
		}
		else{ return dm_yyerror( yyscanner2, lpca,( code )); }
	}
break;
case 2913 :
if( yyn != 2913 ) break;
{
		npar_revoke_stmt_t revoke_stmt=new npar_revoke_stmt_t();
		// This form skips the role list check that rule 2912 performs.
		npar_set_revoke_stmt(revoke_stmt, 3/*DM_REVOKE_ANY_PRIV*/, true, null, 0, null,
                         	0, null, (dm_lst_t)yystack.valueAt( 3),
                         	(dm_lst_t)yystack.valueAt( 1), (String)yystack.valueAt(0));
		npar_stmt_t stmt= npar_stmt_create(lpca, lpca.v_heap_par, 145);/*DM_DDL_REVOKE_ROLE_SYS_PRIV_STMT*/
		stmt.info.revoke_stmt=revoke_stmt;
		yyval=stmt;
	}
break;
case 2914 :
if( yyn != 2914 ) break;
{
		dm_lst_t lst= new dm_lst_t();
        	// A single privilege node with code 1 and no object forms the whole list.
        	dm_lst_node_t lst_node= npar_build_priv_node(lpca, 1, null);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval=(Object)lst;
	}
break;
case 2915 :
if( yyn != 2915 ) break;
{
		dm_lst_t lst= new dm_lst_t();
        	dm_lst_node_t lst_node= npar_build_priv_node(lpca, 1, null);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval=(Object)lst;
	}
break;
case 2916 :
if( yyn != 2916 ) break;
{yyval=yystack.valueAt(0);}
break;
case 2917 :
if( yyn != 2917 ) break;
{
		dm_lst_t lst= new dm_lst_t();
        	dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt(0);
        	DM_LIST_ADD_LAST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2918 :
if( yyn != 2918 ) break;
{
		// Privileges are added at the front of the list to their right, keeping source order.
		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
        	dm_lst_node_t lst_node=(dm_lst_node_t)yystack.valueAt( 2);
        	DM_LIST_ADD_FIRST(lst, lst_node);
        	yyval= lst;
	}
break;
case 2919 :
if( yyn != 2919 ) break;
{
		yyval= 1;/*DM_OP_OPTION*/
	}
break;
case 2920 :
if( yyn != 2920 ) break;
{
		yyval= 0;/*DM_OP_NON*/
	}
break;
case 2921 :
if( yyn != 2921 ) break;
{
		dm_lst_node_t lst_node;
		// With DM_OP_NON (0) the GRANT_ code is chosen, with DM_OP_OPTION (1) the plain code; each
		// GRANT_ code is the plain code plus 16384, for example 24576 = 8192 + 16384.
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24576/*DM_GRANT_CREATE_ANY*/, null);
		}
        	else
		{
			lst_node= npar_build_priv_node(lpca, 8192/*DM_CREATE_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2922 :
if( yyn != 2922 ) break;
{
		dm_lst_node_t lst_node;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24577/*DM_GRANT_ALTER_ANY*/, null);
		}
		else
		{
			lst_node= npar_build_priv_node(lpca, 8193/*DM_ALTER_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2923 :
if( yyn != 2923 ) break;
{
		dm_lst_node_t lst_node;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24578/*DM_GRANT_DROP_ANY*/, null);
		}
		else
		{
			lst_node= npar_build_priv_node(lpca, 8194/*DM_DROP_ANY*/, null);
		}
      		yyval=(Object)lst_node;
	}
break;
case 2924 :
if( yyn != 2924 ) break;
{
		dm_lst_node_t lst_node;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24579/*DM_GRANT_BACKUP_ANY*/, null);
		}
		else
		{
			lst_node= npar_build_priv_node(lpca, 8195/*DM_BACKUP_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2925 :
if( yyn != 2925 ) break;
{
		dm_lst_node_t lst_node;
        	if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24580/*DM_GRANT_SELECT_ANY*/, null);
		}
		else
		{
			lst_node= npar_build_priv_node(lpca, 8196/*DM_SELECT_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2926 :
if( yyn != 2926 ) break;
{
		dm_lst_node_t lst_node;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24581/*DM_GRANT_UPDATE_ANY*/, null);
        	}
        	else
		{
			lst_node= npar_build_priv_node(lpca, 8197/*DM_UPDATE_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2927 :
if( yyn != 2927 ) break;
{
		dm_lst_node_t lst_node;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24583/*DM_GRANT_INSERT_ANY*/, null);
		}
		else
		{
			lst_node= npar_build_priv_node(lpca, 8199/*DM_INSERT_ANY*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2928 :
if( yyn != 2928 ) break;
{
		// The object forms pass the object one symbol down and always use the plain code.
		dm_lst_node_t lst_node= npar_build_priv_node(lpca, 8192/*DM_CREATE_ANY*/, yystack.valueAt( 1));
		yyval=(Object)lst_node;
	}
break;
case 2929 :
if( yyn != 2929 ) break;
{
		dm_lst_node_t lst_node= npar_build_priv_node(lpca, 8195/*DM_BACKUP_ANY*/, yystack.valueAt( 1));
		yyval=(Object)lst_node;
	}
break;
case 2930 :
if( yyn != 2930 ) break;
{
		dm_lst_node_t lst_node= npar_build_priv_node(lpca, 8193/*DM_ALTER_ANY*/, yystack.valueAt( 1));
		yyval=(Object)lst_node;
	}
break;
case 2931 :
if( yyn != 2931 ) break;
{
		dm_lst_node_t lst_node= npar_build_priv_node(lpca, 8196/*DM_SELECT_ANY*/, yystack.valueAt( 1));
		yyval=(Object)lst_node;
	}
break;
case 2932 :
if( yyn != 2932 ) break;
{
		dm_lst_node_t lst_node= null;
		// The same option test and 16384 offset apply to the directory and tablespace codes.
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node=  npar_build_priv_node(lpca, 24586/*DM_GRANT_DROP_DIR*/, null);
		}
        	else
		{
			lst_node=  npar_build_priv_node(lpca, 8202/*DM_DROP_DIR*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2933 :
if( yyn != 2933 ) break;
{
		dm_lst_node_t lst_node= null;
		if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24587/*DM_GRANT_CREATE_DIR*/, null);
		}
        	else
		{
			lst_node= npar_build_priv_node(lpca, 8203/*DM_CREATE_DIR*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2934 :
if( yyn != 2934 ) break;
{
		// A role name becomes a privilege node through its own builder.
		yyval=(Object)npar_build_role_priv_node(lpca, yystack.valueAt(0));
	}
break;
case 2935 :
if( yyn != 2935 ) break;
{
		dm_lst_node_t lst_node= null;
        	if(((Integer)yystack.valueAt(0)).intValue()!=1/*DM_OP_OPTION*/)
		{
			lst_node= npar_build_priv_node(lpca, 24588/*DM_GRANT_CREATE_TABLESPACE*/, null);
		}
        	else
		{
			lst_node= npar_build_priv_node(lpca, 8204/*DM_CREATE_TABLESPACE*/, null);
		}
        	yyval=(Object)lst_node;
	}
break;
case 2936 :
if( yyn != 2936 ) break;
{
		// 486, 536 and 305 are named DM_LT_TYPE, DM_LT_SCHEMA and DM_LT_REF by their inline
		// comments.
		yyval= 486/*DM_LT_TYPE*/;
	}
break;
case 2937 :
if( yyn != 2937 ) break;
{
		yyval= 536/*DM_LT_SCHEMA*/;
	}
break;
case 2938 :
if( yyn != 2938 ) break;
{
		yyval= 305;/*DM_LT_REF*/
	}
break;
case 2939 :
if( yyn != 2939 ) break;
{
		// Names are collected right to left, adding at the front to keep source order.
		dm_lst_t lst= new dm_lst_t();
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt(0);
		DM_LIST_ADD_LAST(lst,lst_node); 
		yyval=(Object)lst;
	}
break;
case 2940 :
if( yyn != 2940 ) break;
{
		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
		dm_lst_node_t lst_node= new dm_lst_node_t();
		lst_node.data=yystack.valueAt( 2);
		DM_LIST_ADD_FIRST(lst,lst_node);
		yyval=(Object)lst;
	}
break;
case 2941 :
if( yyn != 2941 ) break;
{
		// Rules 2941 to 3114 each yield one fixed privilege code; the (Object) cast only boxes the
		// int, as rules 3088 to 3090 do without it.
		yyval=(Object) 4097;
	}
break;
case 2942 :
if( yyn != 2942 ) break;
{
		yyval=(Object) 4116;
	}
break;
case 2943 :
if( yyn != 2943 ) break;
{
		yyval=(Object) 4103;
	}
break;
case 2944 :
if( yyn != 2944 ) break;
{
		yyval=(Object) 4104;
	}
break;
case 2945 :
if( yyn != 2945 ) break;
{
		yyval=(Object) 4105;
	}
break;
case 2946 :
if( yyn != 2946 ) break;
{
		yyval=(Object) 4106;
	}
break;
case 2947 :
if( yyn != 2947 ) break;
{
		yyval=(Object) 4107;
	}
break;
case 2948 :
if( yyn != 2948 ) break;
{
		yyval=(Object) 4139;
	}
break;
case 2949 :
if( yyn != 2949 ) break;
{
		yyval=(Object) 4140;
	}
break;
case 2950 :
if( yyn != 2950 ) break;
{
		yyval=(Object) 4141;
	}
break;
case 2951 :
if( yyn != 2951 ) break;
{
		yyval=(Object) 4142;
	}
break;
case 2952 :
if( yyn != 2952 ) break;
{
		yyval=(Object) 4108;
	}
break;
case 2953 :
if( yyn != 2953 ) break;
{
		yyval=(Object) 4271;
	}
break;
case 2954 :
if( yyn != 2954 ) break;
{
		yyval=(Object) 4143;
	}
break;
case 2955 :
if( yyn != 2955 ) break;
{
		yyval=(Object) 4144;
	}
break;
case 2956 :
if( yyn != 2956 ) break;
{
		yyval=(Object) 4109;
	}
break;
case 2957 :
if( yyn != 2957 ) break;
{
		yyval=(Object) 4269;
	}
break;
case 2958 :
if( yyn != 2958 ) break;
{
		yyval=(Object) 4145;
	}
break;
case 2959 :
if( yyn != 2959 ) break;
{
		yyval=(Object) 4146;
	}
break;
case 2960 :
if( yyn != 2960 ) break;
{
		yyval=(Object) 4286;
	}
break;
case 2961 :
if( yyn != 2961 ) break;
{
		yyval=(Object) 4147;
	}
break;
case 2962 :
if( yyn != 2962 ) break;
{
		yyval=(Object) 4148;
	}
break;
case 2963 :
if( yyn != 2963 ) break;
{
		yyval=(Object) 4149;
	}
break;
case 2964 :
if( yyn != 2964 ) break;
{
		yyval=(Object) 4150;
	}
break;
case 2965 :
if( yyn != 2965 ) break;
{
		yyval=(Object) 4151;
	}
break;
case 2966 :
if( yyn != 2966 ) break;
{
		yyval=(Object) 4152;
	}
break;
case 2967 :
if( yyn != 2967 ) break;
{
		yyval=(Object) 4153;
	}
break;
case 2968 :
if( yyn != 2968 ) break;
{
		yyval=(Object) 4154;
	}
break;
case 2969 :
if( yyn != 2969 ) break;
{
		yyval=(Object) 4155;
	}
break;
case 2970 :
if( yyn != 2970 ) break;
{
		yyval=(Object) 4156;
	}
break;
case 2971 :
if( yyn != 2971 ) break;
{
		yyval=(Object) 4157;
	}
break;
case 2972 :
if( yyn != 2972 ) break;
{
		yyval=(Object) 4158;
	}
break;
case 2973 :
if( yyn != 2973 ) break;
{
		yyval=(Object) 4159;
	}
break;
case 2974 :
if( yyn != 2974 ) break;
{
		yyval=(Object) 4110;
	}
break;
case 2975 :
if( yyn != 2975 ) break;
{
		yyval=(Object) 4270;
	}
break;
case 2976 :
if( yyn != 2976 ) break;
{
		yyval=(Object) 4160;
	}
break;
case 2977 :
if( yyn != 2977 ) break;
{
		yyval=(Object) 4161;
	}
break;
case 2978 :
if( yyn != 2978 ) break;
{
		yyval=(Object) 4287;
	}
break;
case 2979 :
if( yyn != 2979 ) break;
{
		yyval=(Object) 4162;
	}
break;
case 2980 :
if( yyn != 2980 ) break;
{
		yyval=(Object) 4163;
	}
break;
case 2981 :
if( yyn != 2981 ) break;
{
		yyval=(Object) 4164;
	}
break;
case 2982 :
if( yyn != 2982 ) break;
{
		yyval=(Object) 4165;
	}
break;
case 2983 :
if( yyn != 2983 ) break;
{
		yyval=(Object) 4166;
	}
break;
case 2984 :
if( yyn != 2984 ) break;
{
		yyval=(Object) 4167;
	}
break;
case 2985 :
if( yyn != 2985 ) break;
{
		yyval=(Object) 4168;
	}
break;
case 2986 :
if( yyn != 2986 ) break;
{
		yyval=(Object) 4169;
	}
break;
case 2987 :
if( yyn != 2987 ) break;
{
		yyval=(Object) 4170;
	}
break;
case 2988 :
if( yyn != 2988 ) break;
{
		yyval=(Object) 4171;
	}
break;
case 2989 :
if( yyn != 2989 ) break;
{
		yyval=(Object) 4172;
	}
break;
case 2990 :
if( yyn != 2990 ) break;
{
		yyval=(Object) 4111;
	}
break;
case 2991 :
if( yyn != 2991 ) break;
{
		yyval=(Object) 4272;
	}
break;
case 2992 :
if( yyn != 2992 ) break;
{
		yyval=(Object) 4173;
	}
break;
case 2993 :
if( yyn != 2993 ) break;
{
		yyval=(Object) 4174;
	}
break;
case 2994 :
if( yyn != 2994 ) break;
{
		yyval=(Object) 4175;
	}
break;
case 2995 :
if( yyn != 2995 ) break;
{
		yyval=(Object) 4176;
	}
break;
case 2996 :
if( yyn != 2996 ) break;
{
		yyval=(Object) 4177;
	}
break;
case 2997 :
if( yyn != 2997 ) break;
{
		yyval=(Object) 4178;
	}
break;
case 2998 :
if( yyn != 2998 ) break;
{
		yyval=(Object) 4112;
	}
break;
case 2999 :
if( yyn != 2999 ) break;
{
		yyval=(Object) 4274;
	}
break;
case 3000 :
if( yyn != 3000 ) break;
{
		yyval=(Object) 4251;
	}
break;
case 3001 :
if( yyn != 3001 ) break;
{
		yyval=(Object) 4289;
	}
break;
case 3002 :
if( yyn != 3002 ) break;
{
		yyval=(Object) 4179;
	}
break;
case 3003 :
if( yyn != 3003 ) break;
{
		yyval=(Object) 4180;
	}
break;
case 3004 :
if( yyn != 3004 ) break;
{
		yyval=(Object) 4181;
	}
break;
case 3005 :
if( yyn != 3005 ) break;
{
		yyval=(Object) 4182;
	}
break;
case 3006 :
if( yyn != 3006 ) break;
{
		yyval=(Object) 4183;
	}
break;
case 3007 :
if( yyn != 3007 ) break;
{
		yyval=(Object) 4184;
	}
break;
case 3008 :
if( yyn != 3008 ) break;
{
		yyval=(Object) 4113;
	}
break;
case 3009 :
if( yyn != 3009 ) break;
{
		yyval=(Object) 4283;
	}
break;
case 3010 :
if( yyn != 3010 ) break;
{
		yyval=(Object) 4185;
	}
break;
case 3011 :
if( yyn != 3011 ) break;
{
		yyval=(Object) 4186;
	}
break;
case 3012 :
if( yyn != 3012 ) break;
{
		yyval=(Object) 4214;
	}
break;
case 3013 :
if( yyn != 3013 ) break;
{
		yyval=(Object) 4290;
	}
break;
case 3014 :
if( yyn != 3014 ) break;
{
		yyval=(Object) 4114;
	}
break;
case 3015 :
if( yyn != 3015 ) break;
{
		yyval=(Object) 4284;
	}
break;
case 3016 :
if( yyn != 3016 ) break;
{
		yyval=(Object) 4187;
	}
break;
case 3017 :
if( yyn != 3017 ) break;
{
		yyval=(Object) 4291;
	}
break;
case 3018 :
if( yyn != 3018 ) break;
{
		yyval=(Object) 4188;
	}
break;
case 3019 :
if( yyn != 3019 ) break;
{
		yyval=(Object) 4189;
	}
break;
case 3020 :
if( yyn != 3020 ) break;
{
		yyval=(Object) 4115;
	}
break;
case 3021 :
if( yyn != 3021 ) break;
{
		yyval=(Object) 4285;
	}
break;
case 3022 :
if( yyn != 3022 ) break;
{
		yyval=(Object) 4190;
	}
break;
case 3023 :
if( yyn != 3023 ) break;
{
		yyval=(Object) 4191;
	}
break;
case 3024 :
if( yyn != 3024 ) break;
{
		yyval=(Object) 4292;
	}
break;
case 3025 :
if( yyn != 3025 ) break;
{
		yyval=(Object) 4192;
	}
break;
case 3026 :
if( yyn != 3026 ) break;
{
		yyval=(Object) 4122;
	}
break;
case 3027 :
if( yyn != 3027 ) break;
{
		yyval=(Object) 4273;
	}
break;
case 3028 :
if( yyn != 3028 ) break;
{
		yyval=(Object) 4193;
	}
break;
case 3029 :
if( yyn != 3029 ) break;
{
		yyval=(Object) 4194;
	}
break;
case 3030 :
if( yyn != 3030 ) break;
{
		yyval=(Object) 4195;
	}
break;
case 3031 :
if( yyn != 3031 ) break;
{
		yyval=(Object) 4196;
	}
break;
case 3032 :
if( yyn != 3032 ) break;
{
		yyval=(Object) 4197;
	}
break;
case 3033 :
if( yyn != 3033 ) break;
{
		yyval=(Object) 4198;
	}
break;
case 3034 :
if( yyn != 3034 ) break;
{
		yyval=(Object) 4119;
	}
break;
case 3035 :
if( yyn != 3035 ) break;
{
		yyval=(Object) 4277;
	}
break;
case 3036 :
if( yyn != 3036 ) break;
{
		yyval=(Object) 4199;
	}
break;
case 3037 :
if( yyn != 3037 ) break;
{
		yyval=(Object) 4200;
	}
break;
case 3038 :
if( yyn != 3038 ) break;
{
		yyval=(Object) 4124;
	}
break;
case 3039 :
if( yyn != 3039 ) break;
{
		yyval=(Object) 4282;
	}
break;
case 3040 :
if( yyn != 3040 ) break;
{
		yyval=(Object) 4201;
	}
break;
case 3041 :
if( yyn != 3041 ) break;
{
		yyval=(Object) 4202;
	}
break;
case 3042 :
if( yyn != 3042 ) break;
{
		yyval=(Object) 4125;
	}
break;
case 3043 :
if( yyn != 3043 ) break;
{
		yyval=(Object) 4203;
	}
break;
case 3044 :
if( yyn != 3044 ) break;
{
		yyval=(Object) 4120;
	}
break;
case 3045 :
if( yyn != 3045 ) break;
{
		yyval=(Object) 4126;
	}
break;
case 3046 :
if( yyn != 3046 ) break;
{
		yyval=(Object) 4127;
	}
break;
case 3047 :
if( yyn != 3047 ) break;
{
		yyval=(Object) 4117;
	}
break;
case 3048 :
if( yyn != 3048 ) break;
{
		yyval=(Object) 4118;
	}
break;
case 3049 :
if( yyn != 3049 ) break;
{
		yyval=(Object) 4210;
	}
break;
case 3050 :
if( yyn != 3050 ) break;
{
		yyval=(Object) 4211;
	}
break;
case 3051 :
if( yyn != 3051 ) break;
{
		yyval=(Object) 4213;
	}
break;
case 3052 :
if( yyn != 3052 ) break;
{
		yyval=(Object) 4212;
	}
break;
case 3053 :
if( yyn != 3053 ) break;
{
		yyval=(Object) 4215;
	}
break;
case 3054 :
if( yyn != 3054 ) break;
{
		yyval=(Object) 4280;
	}
break;
case 3055 :
if( yyn != 3055 ) break;
{
		yyval=(Object) 4216;
	}
break;
case 3056 :
if( yyn != 3056 ) break;
{
		yyval=(Object) 4217;
	}
break;
case 3057 :
if( yyn != 3057 ) break;
{
		yyval=(Object) 4218;
	}
break;
case 3058 :
if( yyn != 3058 ) break;
{
		yyval=(Object) 4288;
	}
break;
case 3059 :
if( yyn != 3059 ) break;
{
		yyval=(Object) 4219;
	}
break;
case 3060 :
if( yyn != 3060 ) break;
{
		yyval=(Object) 4220;
	}
break;
case 3061 :
if( yyn != 3061 ) break;
{
		yyval=(Object) 4221;
	}
break;
case 3062 :
if( yyn != 3062 ) break;
{
		yyval=(Object) 4222;
	}
break;
case 3063 :
if( yyn != 3063 ) break;
{
		yyval=(Object) 4223;
	}
break;
case 3064 :
if( yyn != 3064 ) break;
{
		yyval=(Object) 4275;
	}
break;
case 3065 :
if( yyn != 3065 ) break;
{
		yyval=(Object) 4224;
	}
break;
case 3066 :
if( yyn != 3066 ) break;
{
		yyval=(Object) 4225;
	}
break;
case 3067 :
if( yyn != 3067 ) break;
{
		yyval=(Object) 4226;
	}
break;
case 3068 :
if( yyn != 3068 ) break;
{
		yyval=(Object) 4227;
	}
break;
case 3069 :
if( yyn != 3069 ) break;
{
		yyval=(Object) 4228;
	}
break;
case 3070 :
if( yyn != 3070 ) break;
{
		yyval=(Object) 4229;
	}
break;
case 3071 :
if( yyn != 3071 ) break;
{
		yyval=(Object) 4230;
	}
break;
case 3072 :
if( yyn != 3072 ) break;
{
		yyval=(Object) 4281;
	}
break;
case 3073 :
if( yyn != 3073 ) break;
{
		yyval=(Object) 4231;
	}
break;
case 3074 :
if( yyn != 3074 ) break;
{
		yyval=(Object) 4232;
	}
break;
case 3075 :
if( yyn != 3075 ) break;
{
		yyval=(Object) 4233;
	}
break;
case 3076 :
if( yyn != 3076 ) break;
{
		yyval=(Object) 4234;
	}
break;
case 3077 :
if( yyn != 3077 ) break;
{
		yyval=(Object) 4235;
	}
break;
case 3078 :
if( yyn != 3078 ) break;
{
		yyval=(Object) 4236;
	}
break;
case 3079 :
if( yyn != 3079 ) break;
{
		yyval=(Object) 4237;
	}
break;
case 3080 :
if( yyn != 3080 ) break;
{
		yyval=(Object) 4276;
	}
break;
case 3081 :
if( yyn != 3081 ) break;
{
		yyval=(Object) 4238;
	}
break;
case 3082 :
if( yyn != 3082 ) break;
{
		yyval=(Object) 4239;
	}
break;
case 3083 :
if( yyn != 3083 ) break;
{
		yyval=(Object) 4240;
	}
break;
case 3084 :
if( yyn != 3084 ) break;
{
		yyval=(Object) 4241;
	}
break;
case 3085 :
if( yyn != 3085 ) break;
{
		yyval=(Object) 4242;
	}
break;
case 3086 :
if( yyn != 3086 ) break;
{
		yyval=(Object) 4243;
	}
break;
case 3087 :
if( yyn != 3087 ) break;
{
		yyval=(Object) 4244;
	}
break;
case 3088 :
if( yyn != 3088 ) break;
{
		// Boxed the same way as the cast values around it.
		yyval= 4206;
	}
break;
case 3089 :
if( yyn != 3089 ) break;
{
		yyval= 4208;
	}
break;
case 3090 :
if( yyn != 3090 ) break;
{
		yyval= 4209;
	}
break;
case 3091 :
if( yyn != 3091 ) break;
{
		yyval=(Object) 4245;
	}
break;
case 3092 :
if( yyn != 3092 ) break;
{
		yyval=(Object) 4246;
	}
break;
case 3093 :
if( yyn != 3093 ) break;
{
		yyval=(Object) 4247;
	}
break;
case 3094 :
if( yyn != 3094 ) break;
{
		yyval=(Object) 4248;
	}
break;
case 3095 :
if( yyn != 3095 ) break;
{
		yyval=(Object) 4249;
	}
break;
case 3096 :
if( yyn != 3096 ) break;
{
		yyval=(Object) 4250;
	}
break;
case 3097 :
if( yyn != 3097 ) break;
{
		yyval=(Object) 4252;
	}
break;
case 3098 :
if( yyn != 3098 ) break;
{
		yyval=(Object) 4254;
	}
break;
case 3099 :
if( yyn != 3099 ) break;
{
		yyval=(Object) 4255;
	}
break;
case 3100 :
if( yyn != 3100 ) break;
{
		yyval=(Object) 4256;
	}
break;
case 3101 :
if( yyn != 3101 ) break;
{
		yyval=(Object) 4257;
	}
break;
case 3102 :
if( yyn != 3102 ) break;
{
		yyval=(Object) 4279;
	}
break;
case 3103 :
if( yyn != 3103 ) break;
{
		yyval=(Object) 4258;
	}
break;
case 3104 :
if( yyn != 3104 ) break;
{
		yyval=(Object) 4259;
	}
break;
case 3105 :
if( yyn != 3105 ) break;
{
		yyval=(Object) 4260;
	}
break;
case 3106 :
if( yyn != 3106 ) break;
{
		yyval=(Object) 4261;
	}
break;
case 3107 :
if( yyn != 3107 ) break;
{
		yyval=(Object) 4262;
	}
break;
case 3108 :
if( yyn != 3108 ) break;
{
		yyval=(Object) 4278;
	}
break;
case 3109 :
if( yyn != 3109 ) break;
{
		yyval=(Object) 4263;
	}
break;
case 3110 :
if( yyn != 3110 ) break;
{
		yyval=(Object) 4264;
	}
break;
case 3111 :
if( yyn != 3111 ) break;
{
		yyval=(Object) 4265;
	}
break;
case 3112 :
if( yyn != 3112 ) break;
{
		yyval=(Object) 4266;
	}
break;
case 3113 :
if( yyn != 3113 ) break;
{
		yyval=(Object) 4267;
	}
break;
case 3114 :
if( yyn != 3114 ) break;
{
		yyval=(Object) 4268;
	}
break;
case 3115 :
if( yyn != 3115 ) break;
{
		yyval=null;
	}
break;
case 3116 :
if( yyn != 3116 ) break;
{
		yyval=yystack.valueAt(0);
	}
break;
case 3117 :
if( yyn != 3117 ) break;
{
    		// A one-element statement list; rule 3118 adds earlier items at the front.
    		dm_lst_t lst= new dm_lst_t();
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt(0);
    		DM_LIST_ADD_LAST(lst,lst_node);
    		yyval=(Object)lst;
	}
break;
case 3118 :
if( yyn != 3118 ) break;
{    
    		// The separator sits between the item two symbols down and the list at the top.
    		dm_lst_t lst=(dm_lst_t)yystack.valueAt(0);
    		dm_lst_node_t lst_node= new dm_lst_node_t();
    		lst_node.data=yystack.valueAt( 2);
    		DM_LIST_ADD_FIRST(lst,lst_node);
    		yyval=(Object)lst;
	}
break;
case 3119 :
if( yyn != 3119 ) break;
{
		// The schema object itself is the result, not a statement of a kind code as in the other
		// DDL rules.
		npar_create_schema_stmt_t csch= new npar_create_schema_stmt_t();
		csch.ddl_info.ddl_offset= Integer.parseInt(yystack.valueAt( 5).toString());
   		csch.full_schema_name=(dm_lst_t)yystack.valueAt( 3);
    		// The owner name is copied only when present.
    		if(yystack.valueAt( 2)!=null)
        		csch.user_name=(String)yystack.valueAt( 2);
    		csch.sql_lst=(dm_lst_t)yystack.valueAt(0);
    		yyval= csch;
	}
break;
// Rule numbers not listed above are handed to the superclass, which performs its own stack pop and
// push.
default:
return super.yyaction(yyn, yystack, yylen, yyval, yyloc);}
// Traces the left-hand symbol and its value before the stack changes.
yy_symbol_print("-> $$ =", yyr1_[yyn], yyval, yyloc);
// Removes the yylen right-hand symbols; yylen is then zeroed so the entries are not popped twice.
yystack.pop(yylen);
yylen = 0;

/* Shift the result of the reduction.  */
{
  // The new state is found from the state now on top and the rule's left-hand symbol, and pushed
  // together with yyval and its location.
  final int yystate = yy_lr_goto_state_ (yystack.stateAt (0), yyr1_[yyn]);
  yystack.push (yystate, yyval, yyloc);
}
// Clears the shared current location once the reduction is complete.
lpca_t.setCurrentLoc(null);
// 4 is returned after every completed reduction; error paths return what dm_yyerror or yyerror
// return instead.
return 4;
}
}

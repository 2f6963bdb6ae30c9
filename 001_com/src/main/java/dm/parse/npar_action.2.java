package dm.parse;
import dm.dm.xdec_t;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_ops_exp_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alter_session_stmt_t;
import dm.npar.npar_block_t;
import dm.npar.npar_catch_clause_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_throw_stmt_t;
import dm.xdec.xdec;

/**
 * Builds parse-tree nodes for ALTER SESSION statements, call statements and PL/SQL exception
 * handlers.
 */
public class npar_action extends npar_base {
	/**
	 * 用于加入函数调用语句的地方
	 */

	public npar_stmt_t npar_stmt_invocation_create(lpca_t lpca, Object heap, Object e, int mode) {
		npar_stmt_t stmt;
		stmt = npar_stmt_create(lpca, heap, 51);
		stmt.info.nexp = e;
		stmt.invocation_stmt_npar_mode = mode;
		return stmt;
	}

	/***用于生成ALTER　SESSION语句*/
	public npar_stmt_t npar_stmt_alter_sess_create(lpca_t lpca,
                                                 Object heap,
                                                 int type,
                                                 long sess_id,
                                                 Object set_action) {
		npar_alter_session_stmt_t alter_session = new npar_alter_session_stmt_t();
		alter_session.sess_id = sess_id;
		alter_session.type = type;
		// The runtime type of set_action depends on type: 1 and 4 take an nexp_t, 2 a String, 3 a
		// dm_lst_t, 5 a list node and 6 nothing. A mismatch throws ClassCastException.
		switch (type) {
			case 1: {
				alter_session.info.integrity_exp = (nexp_t) set_action;
				break;
			}
			case 2: {
				// The trace info keeps its own copy of sess_id alongside the outer one.
				alter_session.info.trace.sess_id = sess_id;
				alter_session.info.trace.set_str = (String) (set_action);
				break;
			}
			case 3: {
				alter_session.info.trace.evt_lst = (dm_lst_t) set_action;
				break;
			}
			case 4: {
				alter_session.info.cs_exp = (nexp_t) set_action;
				break;

			}
			case 5: {
				// For type 5 the node's flag holds the Integer parallel mode and its data holds
				// the Boolean enable switch.
				dm_lst_node_t action = (dm_lst_node_t) set_action;
				alter_session.info.parallel.parallel_mode = (Integer) action.flag;
				alter_session.info.parallel.enable_parallel = (Boolean)action.data;
				break;
			}
			case 6: {
				break;
			}
			default: {
				dm_assert(0);
				break;
			}
		}

		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 155);
		stmt.info.alter_sess_stmt = alter_session;

		return stmt;
	}

	public npar_stmt_t npar_alter_session_time_zone(Object heap, String zone) {
		nexp_t iexp;
		// A null zone selects the local time zone procedure; any other value is passed on as a
		// string literal.
		if (zone == null) {
			iexp = nexp_invocation_create_0(heap, null, "SP_SET_TIME_ZONE_LOCAL");
		} else {
			nexp_t exp = nexp_lt_string_create(heap, zone);
			iexp = nexp_invocation_create_1(heap, null, "SP_SET_TIME_ZONE_STRING", exp);
		}
		npar_stmt_t stmt = npar_stmt_invocation_create(null, heap, iexp);
		return stmt;
	}

	public nexp_t nexp_invocation_create_0(Object heap, Object pexp, String method_name) {
		nexp_t e;
		nexp_invocation_t ee;
		// 11: 调用表达式
		e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		ee = e.info.invocation;
		// Args type 0 marks a call with no argument list; the builders that pass arguments set
		// type 1.
		ee.args.type = 0;
		ee.in_cnntb_flag = false;
		ee.is_pullup = false;

		if (pexp == null)
			ee.e = nexp_member_create(heap, (String) (method_name));
		else
			ee.e = nexp_member_access_create(heap, pexp, (String) (method_name));
		// Returns null when the callee name expression cannot be built.
		if (ee.e == null)
			return null;
		return e;
	}

	public nexp_t nexp_invocation_create_1(Object heap, Object pexp, String method_name, nexp_t arg) {
		nexp_t e;
		nexp_invocation_t ee;
		e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		ee = e.info.invocation;
		ee.in_cnntb_flag = false;
		ee.is_pullup = false;
		if (pexp == null)
			ee.e = nexp_member_create(heap, (String) (method_name));
		else
			ee.e =
					nexp_member_access_create(heap, pexp, (String) (method_name));
		if (ee.e == null)
			return null;
		ee.args.type = 1;
		NEXP_ADD_ARG(heap, ee.args.lst, arg);
		return e;
	}

	public npar_stmt_t npar_stmt_alter_set_create(lpca_t lpca, Object heap, String para_name,
												  nexp_t para_value, Object purge) {
		nexp_t exp = nexp_lt_string_create(heap, para_name);
		// purge is read through toString, so it must be decimal integer text; anything else throws
		// NumberFormatException.
		nexp_t exp_purge = nexp_lt_integer_create(heap, Integer.parseInt(purge.toString()));
		// Arguments go in the order name, value, purge.
		nexp_t iexp = nexp_invocation_create_3(heap,
			null, "SF_SET_SESSION_PARA_VALUE", exp, para_value, exp_purge, false);
		npar_stmt_t stmt = npar_stmt_invocation_create(null, heap, iexp);
		return stmt;
	}

	public nexp_t nexp_invocation_create_3(Object heap,
                                         Object pexp,
                                         String method_name,
                                         nexp_t arg1, nexp_t arg2, nexp_t arg3,
                                         boolean overlapPlacing) {
		nexp_t e;
		nexp_invocation_t ee;
		e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		ee = e.info.invocation;

		ee.overlap_placing = overlapPlacing;
		// The argument and temporary-variable lists are initialised here before arguments are
		// appended.
		DM_LIST_INIT(ee.args.lst);
		DM_LIST_INIT(ee.lst_tmp_vars);
		ee.in_cnntb_flag = false;
		ee.is_pullup = false;

		if (pexp == null)
			ee.e = nexp_member_create(heap, (String) (method_name));
		else
			ee.e =
					nexp_member_access_create(heap, pexp, (String) (method_name));

		if (ee.e == null)
			return null;
		ee.args.type = 1;
		NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		NEXP_ADD_ARG(heap, ee.args.lst, arg3);
		return e;
	}

	public npar_stmt_t npar_alter_session_set_attr(lpca_t lpca,
			String attrid_str, String val, dmcode_t ret_code) {
		npar_stmt_t stmt = null;
		int attrid = 0;
		int code = 0;

		// NLS_DATE_FORMAT maps to DATE_FORMAT when ini item 497 is 0 and to DATETIME_FORMAT when
		// it is 2. The order of these checks decides which branch a name reaches.
		if (dm_stricmp(attrid_str, NLS_SORT_STR)) {
			attrid = SESS4_ATTR_SORT;
		} else if (dm_stricmp(attrid_str, NLS_DATE_LANG_STR)) {
			attrid = SESS4_ATTR_DATE_LANG;
		} else if (dm_stricmp(attrid_str, NLS_DATE_FORMAT_STR)
				&& ini_get_value(null, 497) == 0) {
			attrid = SESS4_ATTR_DATE_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_TIME_FORMAT_STR)) {
			attrid = SESS4_ATTR_TIME_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_DATE_FORMAT_STR)
				&& ini_get_value(null, 497) == 2) {
			attrid = SESS4_ATTR_DATETIME_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_DATETIME_FORMAT_STR)) {
			attrid = SESS4_ATTR_DATETIME_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_TIME_TZ_FORMAT_STR)) {
			attrid = SESS4_ATTR_TIME_TZ_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_DATETIME_TZ_FORMAT_STR)) {
			attrid = SESS4_ATTR_DATETIME_TZ_FORMAT;
		} else if (dm_stricmp(attrid_str, NLS_NUMERIC_CHARACTERS_STR)) {
			attrid = SESS4_ATTR_NUMERIC_CHARACTERS;
		} else {
			code = -2007;
		}
		nexp_t exp1 = nexp_lt_integer_create(lpca, attrid);
		nexp_t exp2 = nexp_lt_string_create(lpca, val);
		nexp_t iexp = nexp_invocation_create_2(lpca, null, "SP_SET_SESSION_ATTR", exp1, exp2);
		stmt = npar_stmt_invocation_create(lpca, null, iexp);
		setCode(ret_code, code);
		return stmt;
	}

	public long npar_sess_id_create_1(Object heap, int v_int) {
		return (long) v_int;
	}

	public nexp_t nexp_invocation_create_2(Object heap, Object pexp, String method_name,
			nexp_t arg1, nexp_t arg2) {
		nexp_t e;
		nexp_invocation_t ee;
		e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		ee = e.info.invocation;
		ee.in_cnntb_flag = false;
		ee.is_pullup = false;

		if (pexp == null)
			ee.e = nexp_member_create(heap, (String) (method_name));
		else
			ee.e =
					nexp_member_access_create(heap, pexp, (String) (method_name));

		ee.args.type = 1;
		NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		return e;
	}

	/**
	 * Always reports success and returns the value unchanged.
	 */
	public long npar_sess_id_create_2(Object heap, long v_int64, dmcode_t dmcode) {
		int code_out = 0;
		setCode(dmcode, code_out);
		return v_int64;
	}

	/**
	 * Parses a decimal session id. A parse failure returns -1 with the parser's code. A fractional
	 * value such as "12.5", or one outside the unsigned 64-bit range, returns -1 with -2007.
	 */
	public long npar_sess_id_create_3(Object heap, String v_str, dmcode_t dmcode) {
		int code_out = 0;
		int code;
		long id;
		xdec_t dec = new xdec_t();
		code = xdec.xdec_from_char(dec, v_str, strlen(v_str));

		if (!(DM_SUCCESS(code))) {
			code_out = code;
			setCode(dmcode, code_out);
			return -1;
		} else if ((dec.rscale != 0) || (!xdec.xdec_in_ulint64(dec))) {
			// 非整数或超出范围
			code_out = -2007;
			setCode(dmcode, code_out);
			return -1;
		} else {
			id = xdec.xdec_get_ulint64(dec);
			setCode(dmcode, code_out);
			return id;
		}
	}

	public int npar_plsql_except_add_handlers(lpca_t lpca, Object heap, npar_block_t parent_blk,
			npar_stmt_t try_stmt, dm_lst_t handler_list) {
		dm_lst_node_t lst_node;
		npar_stmt_t if_stmt = null;
		npar_stmt_t hdl_stmt;
		boolean has_others = false;
		npar_block_t catch_blk;

		// Handlers are walked from last to first so each one's if statement can take the handler
		// after it as its else branch; when the loop ends, if_stmt holds the first handler and the
		// else chain runs in list order.
		for (lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(handler_list);
				lst_node != null;
				lst_node = (dm_lst_node_t) DM_LIST_GET_PREV(lst_node)) {
			if ((Boolean) lst_node.flag) { /* others handler */
				has_others = true;
				// A flagged OTHERS handler may only be the last node. Its statement is the plain
				// body rather than an if, and the loop never gives the last node an else branch.
				// An OTHERS anywhere else returns -3511.
				if (DM_LIST_GET_NEXT(lst_node) != null)
					return (-3511); /* others handler must be the last */
			}

			hdl_stmt = (npar_stmt_t) lst_node.data;
			if (if_stmt != null)
				hdl_stmt.info.if_stmt.else_stmt = if_stmt;
			if_stmt = hdl_stmt;
		}

		hdl_stmt = npar_plsql_except_add_inner_handler(lpca, heap, parent_blk);
		if_stmt = hdl_stmt;

		// Without OTHERS, the last handler's else branch becomes an inner rethrow, so an exception
		// that matches no handler is raised again.
		if (!has_others) {
			npar_stmt_t throw_stmt;
			npar_throw_stmt_t npar_throw;
			throw_stmt = npar_stmt_throw_create(lpca, heap, null, false);
			npar_throw = throw_stmt.info.throw_stmt;
			npar_throw.inner_flag = true;
			lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(handler_list);
			hdl_stmt = (npar_stmt_t) lst_node.data;
			hdl_stmt.info.if_stmt.else_stmt = throw_stmt;
		}

		// 45: 语句块
		if (if_stmt.stmt_type == 45) {
			catch_blk = (npar_block_t) if_stmt.info.nblk_stmt;
		} else {
			catch_blk = npar_block_create(heap, parent_blk);
			catch_blk.stmt_list = new dm_lst_t();
			NLST_NODE_ADD(heap, catch_blk.stmt_list, if_stmt);
		}

		npar_catch_clause_t catch_clause;
		catch_clause = new npar_catch_clause_t();
		// A single catch-any clause takes every exception; the if chain inside it picks the
		// handler.
		catch_clause.is_for_any = true;
		catch_clause.block = catch_blk;
		catch_clause.try_stmt = try_stmt;

		dm_lst_t catch_clauses = new dm_lst_t();
		NLST_NODE_ADD(heap, catch_clauses, catch_clause);

		try_stmt.info.try_stmt.catch_clauses = catch_clauses;

		return 0;
	}

	/**
	 * Builds a FATAL_ERROR handler whose only statement is an inner rethrow. Since its body is one
	 * statement, the throw itself becomes the handler body.
	 */
	public npar_stmt_t npar_plsql_except_add_inner_handler(lpca_t lpca, Object heap,
			npar_block_t parent_blk) {
		dm_lst_t qname = new dm_lst_t();
		DM_LST_APPEND(qname, "FATAL_ERROR", null);

		dm_lst_t ept_list = new dm_lst_t();
		DM_LST_APPEND(ept_list, qname, null);

		npar_stmt_t throw_stmt;
		npar_throw_stmt_t npar_throw;
		throw_stmt = npar_stmt_throw_create(lpca, heap, null, false);
		npar_throw = throw_stmt.info.throw_stmt;
		npar_throw.inner_flag = true;

		dm_lst_t plbody = new dm_lst_t();
		DM_LST_APPEND(plbody, throw_stmt, null);

		dmcode_t other_flag = new dmcode_t();
		npar_stmt_t hdl_stmt;
		hdl_stmt = npar_plsql_except_handler_create(lpca, heap, parent_blk, ept_list, plbody,
				other_flag);
		// FATAL_ERROR is not OTHERS, so the handler must report code 0.
		dm_assert(other_flag.code == 0);

		return hdl_stmt;
	}

	public npar_stmt_t npar_stmt_throw_create(lpca_t lpca, Object heap, Object e, boolean assign_def) {
		return npar_stmt_throw_create(lpca, heap, e, assign_def, false);
	}

	public npar_stmt_t npar_stmt_throw_create(lpca_t lpca, Object heap, Object e,
											  boolean assign_def, boolean isRaise) {
		npar_stmt_t stmt;
		stmt = npar_stmt_create(lpca, heap, 58);
		npar_throw_stmt_t throw_stmt;
		throw_stmt = new npar_throw_stmt_t();
		throw_stmt.inner_flag = false;
		throw_stmt.exp = e;
		throw_stmt.isRaise = isRaise;
		throw_stmt.assign_def = assign_def;
		stmt.info.throw_stmt = throw_stmt;

		return stmt;
	}

	public npar_stmt_t npar_plsql_except_handler_create(lpca_t lpca, Object heap,
														npar_block_t blk, dm_lst_t except_list,
														dm_lst_t plbody, dmcode_t ret_code) {
		dm_lst_node_t lst_node;
		dm_lst_node_t lst_node2;
		nbexp_t bool_e;
		nbexp_t be = null;
		int except_kind = 100;
		boolean others_flag;
		nexp_t e_dft_ecpt_access;
		nexp_t ecpt_kind_e;
		nexp_t ecpt_e;

		others_flag = false;

		for (lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(except_list);
				lst_node != null;
				lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node)) {
			dm_lst_t qname = (dm_lst_t) lst_node.data;
			// Reset for each name so a predefined kind found for an earlier name does not carry
			// over to this one.
			except_kind = 100;

			if (DM_LIST_GET_LEN(qname) == 1) {
				lst_node2 = (dm_lst_node_t) DM_LIST_GET_FIRST(qname);
				String except_name = (String) lst_node2.data;
				// OTHERS is accepted only as the sole name in the list. Combined with other names
				// it returns null with ret_code 0, so the caller has to test for null. Alone it
				// returns the body with ret_code 1.
				if (NDCT_NAME_CMP(except_name, "OTHERS") == 0) { /* here means exception handler others */
					if (DM_LIST_GET_LEN(except_list) > 1) {
						setCode(ret_code, (others_flag ? 1 : 0));
						return null;
					} else {
						others_flag = true;
						setCode(ret_code, (others_flag ? 1 : 0));
						return npar_plsql_plbody(lpca, heap, blk, plbody);
					}
				}
				except_kind = npar_except_kind_from_name(except_name);
			}

			nexp_t ecpt_name_exp = null;
			ecpt_name_exp = nexp_member_create(heap, "%DM_EXCEPTION_OBJ");
			e_dft_ecpt_access = nexp_member_access_create(heap, ecpt_name_exp, "CODE");

			// Predefined names are tested through SF_CHECK_EXCEPT_INSIDE against 1. Multi-part
			// names and unknown single names keep kind 100 and compare the CODE of the qualified
			// name instead.
			if (except_kind != 100) {
				ecpt_kind_e = nexp_lt_integer_create(heap, except_kind);
				ecpt_e = nexp_invocation_create_2(heap, null, "SF_CHECK_EXCEPT_INSIDE", ecpt_kind_e,
						e_dft_ecpt_access);
				bool_e = nbexp_ops_exp_create(heap, ecpt_e, nexp_lt_integer_create(heap, 1),
						61);
			} else {//非ORACLE PL/SQL兼容的异常
				nexp_t e_ept;
				nexp_t name_exp = nexp_plsql_qualified_name_create(heap, qname);

				// When innr_flag is set, the raw exception CODE is compared directly; otherwise it
				// is first mapped through SF_GET_PL_EXCEPT_CODE.
				if (!lpca.innr_flag) {
					e_ept = nexp_invocation_create_1(heap, null, "SF_GET_PL_EXCEPT_CODE",
							e_dft_ecpt_access);
				} else {
					e_ept = e_dft_ecpt_access;
				}

				bool_e = nbexp_ops_exp_create(heap, e_ept, nexp_member_access_create(heap, name_exp, "CODE"), 61);
			}
			// Conditions for several names are ORed left to right, so A, B, C gives ((A or B) or
			// C). An empty except_list leaves the condition null.
			if (be == null) {
				be = bool_e;
			} else {
				be = nbexp_or_create(lpca, null, heap, be, bool_e);
			}
		}

		npar_stmt_t plbody_stmt;
		plbody_stmt = npar_plsql_plbody(lpca, heap, blk, plbody);
		setCode(ret_code,
				(others_flag ? 1 : 0));

		return npar_stmt_if_create(null, heap, be, plbody_stmt, null,
				83);
	}

	/**
	 * 100 means the name is not predefined, and callers branch on exactly that value. FATAL_ERROR
	 * maps to 22, which the inner handler relies on.
	 */
	public int npar_except_kind_from_name(String except_name) {
		int except_kind = 100;

		if (NDCT_NAME_CMP(except_name, "INVALID_CURSOR") == 0) {
			except_kind = 6;
		} else if (NDCT_NAME_CMP(except_name, "DUP_VAL_ON_INDEX") == 0) {
			except_kind = 5;
		} else if (NDCT_NAME_CMP(except_name, "TOO_MANY_ROWS") == 0) {
			except_kind = 19;
		} else if (NDCT_NAME_CMP(except_name, "ZERO_DIVIDE") == 0) {
			except_kind = 21;
		} else if (NDCT_NAME_CMP(except_name, "NO_DATA_FOUND") == 0) {
			except_kind = 9;
		} else if (NDCT_NAME_CMP(except_name, "VALUE_ERROR") == 0) {
			except_kind = 20;
		} else if (NDCT_NAME_CMP(except_name, "ACCESS_INTO_NULL") == 0) {
			except_kind = 1;
		} else if (NDCT_NAME_CMP(except_name, "CASE_NOT_FOUND") == 0) {
			except_kind = 2;
		} else if (NDCT_NAME_CMP(except_name, "COLLECTION_IS_NULL") == 0) {
			except_kind = 3;
		} else if (NDCT_NAME_CMP(except_name, "CURSOR_ALREADY_OPEN") == 0) {
			except_kind = 4;
		} else if (NDCT_NAME_CMP(except_name, "INVALID_NUMBER") == 0) {
			except_kind = 7;
		} else if (NDCT_NAME_CMP(except_name, "LOGIN_DENIED") == 0) {
			except_kind = 8;
		} else if (NDCT_NAME_CMP(except_name, "NOT_LOGGED_ON") == 0) {
			except_kind = 10;
		} else if (NDCT_NAME_CMP(except_name, "PROGRAM_ERROR") == 0) {
			except_kind = 11;
		} else if (NDCT_NAME_CMP(except_name, "ROWTYPE_MISMATCH") == 0) {
			except_kind = 12;
		} else if (NDCT_NAME_CMP(except_name, "SELF_IS_NULL") == 0) {
			except_kind = 13;
		} else if (NDCT_NAME_CMP(except_name, "STORAGE_ERROR") == 0) {
			except_kind = 14;
		} else if (NDCT_NAME_CMP(except_name, "SUBSCRIPT_BEYOND_COUNT") == 0) {
			except_kind = 15;
		} else if (NDCT_NAME_CMP(except_name, "SUBSCRIPT_OUTSIDE_LIMIT") == 0) {
			except_kind = 16;
		} else if (NDCT_NAME_CMP(except_name, "SYS_INVALID_ROWID") == 0) {
			except_kind = 17;
		} else if (NDCT_NAME_CMP(except_name, "TIMEOUT_ON_RESOURCE") == 0) {
			except_kind = 18;
		} else if (NDCT_NAME_CMP(except_name, "FATAL_ERROR") == 0) {
			except_kind = 22;
		}
		return except_kind;
	}

	public nbexp_t nbexp_ops_exp_create(Object heap,
			   nexp_t e1, nexp_t e2, int ops) {
		nbexp_t b;

		b = nbexp_create(heap, 13);

		b.info.ops_exp = new nbexp_ops_exp_t();
		b.info.ops_exp.e1 = e1;
		b.info.ops_exp.e2 = e2;
		b.info.ops_exp.ops = ops;
		b.info.ops_exp.has_null_flag = false;

		return b;
	}

	public  nbexp_t nbexp_create(Object heap, int type) {
		nbexp_t b;

		b = new nbexp_t();
		b.n_parenthesis = 0;
		b.type = type;
		// 13: 运算表达式
		if (type == 13) {
			b.info.ops_exp = new nbexp_ops_exp_t();
			b.info.ops_exp.has_null_flag = false;
		}
		return b;
	}

	/**
	 * The first name is a member and each later one is accessed on the result, so ["PKG", "E"]
	 * becomes PKG then .E. The list must hold at least one name.
	 */
	public nexp_t nexp_plsql_qualified_name_create(Object heap, dm_lst_t q_name) {
		dm_lst_node_t lst_node;
		String v_name;
		nexp_t e;

		lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(q_name);
		v_name = (String) lst_node.data;
		e = nexp_member_create(heap, v_name);

		for (lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
				lst_node != null;
				lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node)) {
			v_name = (String) lst_node.data;
			e = nexp_member_access_create(heap, e, v_name);
		}

		return e;
	}

	public npar_stmt_t npar_plsql_plbody(lpca_t lpca, Object heap, npar_block_t parent_blk,
			dm_lst_t plbody) {
		// A single statement is returned unwrapped. Otherwise the plbody list itself becomes the
		// block's statement list rather than a copy of it.
		if (DM_LIST_GET_LEN(plbody) == 1) {
			return (npar_stmt_t) ((dm_lst_node_t) DM_LIST_GET_FIRST(plbody)).data;
		}

		npar_block_t blk = npar_block_create(heap, parent_blk);
		blk.stmt_list = plbody;

		npar_stmt_t stmt;
		stmt = npar_stmt_create(lpca, heap, 45);
		stmt.info.nblk_stmt = blk;

		return stmt;
	}

	public nbexp_t nbexp_or_create(lpca_t lpca, Object pha, Object heap, nbexp_t b1,
			nbexp_t b2) {
		nbexp_t b;

		// Holds the two operands in order, left then right.
		b = nbexp_create(heap, 2);
		b.info.lst_subs = new dm_lst_t();

		NBEXP_LIST_ADD(heap, b.info.lst_subs, b1);
		NBEXP_LIST_ADD(heap, b.info.lst_subs, b2);

		return b;
	}


}

package dm.parse;

import com.norrolix.common.util.StringUtil;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.nblob.ntext_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_cast_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_member_access_t;
import dm.nexp.nexp_new_t;
import dm.nexp.nexp_t;
import dm.npar.npar_assignment_stmt_t;
import dm.npar.npar_block_t;
import dm.npar.npar_cursor_decl_t;
import dm.npar.npar_decl_plsql_type_t;
import dm.npar.npar_decl_stmt_t;
import dm.npar.npar_decl_var_lst_t;
import dm.npar.npar_decl_var_t;
import dm.npar.npar_label_stmt_t;
import dm.npar.npar_local_vtype_t;
import dm.npar.npar_plsql_datatype_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_try_stmt_t;
import dm.ntype.ntype;
import dm.ntype.ntype_t;

public class npar_action extends npar_base {
	protected int code_out;

	/**
	 * The shared instance is built with a null lexer.
	 */
	private static final npar_action INSTANCE = new npar_action();

	public static npar_action getInstance() {
		return INSTANCE;
	}

	private npar_action() {
		this(null);
	}

	public npar_action(Lexer yylexer) {
		super(yylexer);
		code_out = -1;
	}

	/**
	 * "true" and "false" map to 1 and 0, ignoring case. All other text goes to Integer.parseInt,
	 * which throws NumberFormatException if the text is not numeric.
	 */
	public int parseIntFromObject(String str) {
		if (StringUtil.equalsIgnoreCase(str, "true")) {
			return 1;
		}

		if (StringUtil.equalsIgnoreCase(str, "false")) {
			return 0;
		}

		return Integer.parseInt(str);

	}

	/**
	 * A block with a parent is appended to the parent's lst_sub_blks. A block with a null parent
	 * is a root.
	 */
	public npar_block_t npar_block_create(Object heap, npar_block_t parent) {

		npar_block_t block = new npar_block_t();

		block.begin_end_flag = false;
		block.parent = parent;
		block.auto_trx_flag = false;

		block.outter = null;
		block.from_pkg_flag = false;
		block.rtn_flag = false;
		block.local_trig_flag = false;

		if (parent != null) {
			dm_lst_node_t lst_node = new dm_lst_node_t();
			lst_node.data = block;
			DM_LIST_ADD_LAST(parent.lst_sub_blks, lst_node);
		}

		return block;
	}

	public npar_stmt_t npar_stmt_try_create(lpca_t lpca, Object heap, Object block_try, dm_lst_t catch_clauses,
			Object block_finally, int mode) {
		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 59);
		npar_try_stmt_t try_stmt = new npar_try_stmt_t();
		try_stmt.block_try = block_try;
		try_stmt.stub_flag = false;
		try_stmt.catch_clauses = catch_clauses;
		try_stmt.block_finally = block_finally;
		try_stmt.npar_mode = mode;
		stmt.info.try_stmt = try_stmt;
		return stmt;

	}

	public npar_stmt_t npar_stmt_create(lpca_t lpca, Object heap, int stmt_type) {
		npar_stmt_t stmt = new npar_stmt_t();

		stmt.stmt_type = stmt_type;
		stmt.token_offset = 0;
		return stmt;
	}

	/**
	 * A null statement fails the assertion. curr_jmpstmt always tracks the latest push until
	 * npar_jmpstmt_pop moves it back.
	 */
	public void npar_jmpstmt_push(lpca_t lpca, Object jmpstmt) {
		dm_assert(jmpstmt != null);
		DM_LST_APPEND(lpca.jmpstmt_stack, jmpstmt, null);
		lpca.curr_jmpstmt = (npar_stmt_t) jmpstmt;
	}

	/**
	 * Null blocks are skipped, so npar_block_pop returns null only when the stack is empty.
	 */
	public void npar_block_push(lpca_t lpca, Object block) {
		if (block != null) {
			DM_LST_APPEND(lpca.block_stack, block, null);
		}
	}

	/**
	 * Saves the current mode at the top slot and advances the top before the limit check. A -7057
	 * result therefore still leaves the entry pushed, and every success must be matched by
	 * npar_pop_plsql_mode.
	 */
	public int npar_push_plsql_mode(lpca_t p_lpca) {
		p_lpca.mode_stack[p_lpca.mode_stack_top] = p_lpca.plsql_mode;
		p_lpca.mode_stack_top++;
		if (p_lpca.mode_stack_top >= 256) {
			return -7057;
		} else {
			return 0;
		}
	}

	/**
	 * Must follow a matching push. The top is decremented first so that it points at the slot the
	 * push wrote, and that saved mode becomes current again.
	 */
	public void npar_pop_plsql_mode(lpca_t p_lpca) {
		p_lpca.mode_stack_top--;
		p_lpca.plsql_mode = p_lpca.mode_stack[p_lpca.mode_stack_top];
	}

	public void npar_set_plsql_mode(lpca_t p_lpca, byte mode) {
		p_lpca.plsql_mode = mode;
	}

	public npar_block_t npar_block_pop(Object lpca_in) {
		npar_block_t block = null;
		lpca_t lpca = (lpca_t) lpca_in;
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(lpca.block_stack);
		if (lst_node != null) {
			DM_LIST_REMOVE(lpca.block_stack, lst_node);
			block = (npar_block_t) lst_node.data;
		} else {
			block = null;
		}
		return block;
	}

	/**
	 * Removes the top entry if there is one, then resets curr_jmpstmt to the new top, or to null
	 * once the stack is empty. This keeps curr_jmpstmt equal to the last pushed statement still on
	 * the stack.
	 */
	public void npar_jmpstmt_pop(Object lpca_in, Object jmpstmt) {
		lpca_t lpca = (lpca_t) lpca_in;
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(lpca.jmpstmt_stack);

		if (lst_node != null) {
			DM_LIST_REMOVE(lpca.jmpstmt_stack, lst_node);
			jmpstmt = lst_node.data;
		} else {
			jmpstmt = null;
		}
		lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(lpca.jmpstmt_stack);
		if (lst_node != null) {
			lpca.curr_jmpstmt = (npar_stmt_t) lst_node.data;
		} else {
			lpca.curr_jmpstmt = null;
		}
	}

	public int npar_plsql_blk_init_stmt_list(Object heap, npar_block_t blk, dm_lst_t label_stmt_list,
			dm_lst_t decl_stmt_list) {

		blk.label_stmt_list = addListALL(blk.label_stmt_list, label_stmt_list);

		blk.decl_stmt_lst = addListALL(blk.decl_stmt_lst, decl_stmt_list);

		return 0;
	}

	/**
	 * Points the label at the statement it names, then appends the label to the block's label
	 * list.
	 */
	public int npar_plsql_bind_label(Object heap, npar_block_t blk, npar_stmt_t label_stmt, npar_stmt_t seq_stmt) {
		dm_lst_node_t lst_node;

		label_stmt.info.label_stmt.stmt = seq_stmt;
		lst_node = new dm_lst_node_t();
		lst_node.data = label_stmt;
		DM_LIST_ADD_LAST(blk.label_stmt_list, lst_node);
		return 0;
	}

	/**
	 * Links the try statement and the block to each other. After this call stmt_list is never
	 * null, even when plbody adds nothing.
	 */
	public void npar_plsql_blk_build_body(Object heap, npar_block_t blk, dm_lst_t plbody, npar_stmt_t try_stmt) {


		if (try_stmt != null) {
			try_stmt.info.try_stmt.block_try = blk;
			blk.try_stmt = try_stmt;
		}
		blk.stmt_list = addListALL(blk.stmt_list, plbody);
		if (blk.stmt_list == null) {
			blk.stmt_list = new dm_lst_t();
			DM_LIST_INIT(blk.stmt_list);
		}
	}

	public npar_stmt_t npar_plsql_stmt_decl_create(lpca_t lpca, Object heap, int tag, Object pl_type, dm_lst_t var_lst,
			npar_decl_var_lst_t var_name_lst, boolean not_null_flag, nexp_t dft_exp) {

		// A NOT NULL declaration must name exactly one variable. Tags 1 and 2 count var_lst, and
		// tags 4 and 5 count var_name_lst. Any other count returns null instead of a statement.
		if (not_null_flag) {
			switch (tag) {
			case 1:
			case 2:
				dm_assert(var_lst != null);
				if (DM_LIST_GET_LEN(var_lst) != 1) {
					return null;
				}
				break;
			case 4:
			case 5:
				dm_assert(var_name_lst != null);
				if (DM_LIST_GET_LEN(var_name_lst) != 1) {
					return null;
				}
				break;
			default:
				break;
			}
		}
		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 61);
		npar_decl_stmt_t decl_stmt = new npar_decl_stmt_t();
		decl_stmt.tag = tag;
		// Tag 20 keeps only its tag and tag 3 keeps only the cursor. Every other tag takes the
		// local type and the variable lists.
		if (tag != 20) {
			if (tag == 3) {
				decl_stmt.cursor = (npar_cursor_decl_t) pl_type;
			} else {
				decl_stmt.lvtype = (npar_local_vtype_t) pl_type;
				decl_stmt.var_lst = var_lst;
				decl_stmt.var_name_lst = var_name_lst;
				decl_stmt.not_null_flag = not_null_flag;
				// The default goes only on the last list entry. For tags 4 and 5 it is stored in
				// def_val, and for tags 1 and 2 it is stored in the list node's flag field.
				if (dft_exp != null) {
					dm_assert(tag == 1 || tag == 2 || tag == 4 || tag == 5);
					if (var_name_lst != null) {
						dm_assert(tag == 4 || tag == 5);
						npar_decl_var_t lst_var_node = (npar_decl_var_t) DM_LIST_GET_LAST(var_name_lst);
						lst_var_node.def_val = dft_exp;
					} else if (var_lst != null) {
						dm_assert(tag == 1 || tag == 2);
						dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(var_lst);
						lst_node.flag = dft_exp;
					}
				}
			}
		}
		stmt.info.decl_stmt = decl_stmt;
		return stmt;
	}

	public npar_decl_plsql_type_t npar_decl_plsql_type_create(Object heap, int tag, String name,
			dm_lst_t rec_item_def_list, npar_plsql_datatype_t pl_datatype, npar_plsql_datatype_t pl_datatype_idx_by,
			int n_rank, boolean not_null_flag) {
		npar_decl_plsql_type_t plsql_type = new npar_decl_plsql_type_t();
		plsql_type.tag = tag;
		plsql_type.name = name;
		plsql_type.rec_item_def_list = rec_item_def_list;
		plsql_type.plsql_datatype = pl_datatype;
		plsql_type.plsql_datatype_index_by = pl_datatype_idx_by;
		plsql_type.n_rank = n_rank;
		plsql_type.not_null_flag = not_null_flag;
		return plsql_type;
	}

	public npar_plsql_datatype_t npar_plsql_datatype_create(Object heap, int type, Object dtype) {

		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();
		datatype.type = type;
		// Types 1, 5 and 8 carry a datatype object. All other types must pass a dm_lst_t qualified
		// name, or the cast throws ClassCastException.
		if (type == 1 || type == 5 || type == 8) {
			datatype.info.datatype = dtype;
		} else {
			datatype.info.qname = (dm_lst_t) dtype;
		}
		return datatype;
	}


	npar_plsql_datatype_t npar_plsql_datatype_create_ex(Object heap, int type, Object dtype, Object dblink_name) {
		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();
		datatype.type = type;
		datatype.info.qname = (dm_lst_t) toT(dtype);
		datatype.dblink_name = (String) toT(dblink_name);
		return datatype;
	}

	public npar_plsql_datatype_t npar_plsql_datatype_with_link_create(Object heap, int type, Object dtype,
			String dblink_name) {
		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();

		// Only types 2 and 3 carry a qualified name together with a link name.
		dm_assert(type == 2 || type == 3);

		datatype.type = type;
		datatype.info.qname = (dm_lst_t) dtype;
		datatype.dblink_name = dblink_name;
		return datatype;
	}

	public npar_stmt_t npar_decl_except_create(lpca_t lpca, Object heap, npar_decl_var_lst_t lst_in, int ecpt_code,
			String desc_in, nexp_t nexp) {
		npar_decl_var_lst_t var_lst = lst_in;
		// The description must not be null. An empty or absent desc_in falls back to this text.
		String desc = "User define exception";// must not null
		if (StringUtil.isNotEmpty(desc_in)) {
			desc = desc_in;
		}

		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 61);
		npar_decl_stmt_t decl_stmt = new npar_decl_stmt_t();

		dm_lst_t lst = new dm_lst_t();

		NLST_NODE_ADD(heap, lst, "EXCEPTION");
		nexp_datatype_t dt = new nexp_datatype_t();
		dt.tag = 1;
		dt.double_length_option = null;
		dt.dtype = lst;
		npar_plsql_datatype_t pl_dt = new npar_plsql_datatype_t();
		pl_dt.type = 1;
		pl_dt.info.datatype = dt;

		decl_stmt.tag = 5;
		decl_stmt.lvtype = pl_dt;
		decl_stmt.var_name_lst = var_lst;

		nexp_t dft_exp;
		// The code is negated before use, so 20001 becomes -20001 and 0 stays 0. A negative input
		// would turn positive and fail the ecpt_code <= 0 assertion in npar_create_new_except.
		if (ecpt_code != 0) {
			ecpt_code = -ecpt_code;
		} else {
			ecpt_code = 0;
		}
		if (nexp == null)
			dft_exp = npar_create_new_except(heap, ecpt_code, desc);
		else
			dft_exp = nexp;

		// Each variable reached here receives the same expression instance. No copy is made.
		npar_decl_var_t lst_var_node = (npar_decl_var_t) DM_LIST_GET_LAST(var_lst);
		while (lst_var_node != null) {
			lst_var_node.def_val = dft_exp;
			lst_var_node = (npar_decl_var_t) DM_LIST_GET_NEXT(lst_var_node);
		}
		stmt.info.decl_stmt = decl_stmt;
		return stmt;
	}

	public npar_decl_var_t npar_decl_var_create(Object heap, String name, Object def_val, int modifiers) {

		npar_decl_var_t var_node = new npar_decl_var_t();
		var_node.name = name;
		var_node.def_val = def_val;
		var_node.modifiers = modifiers;
		return var_node;
	}

	/**
	 * Builds NEW EXCEPTION(code, desc), with the integer code as the first argument and the
	 * description as the second.
	 */
	public nexp_t npar_create_new_except(Object heap, int ecpt_code, String desc_in) {
		dm_assert(ecpt_code <= 0);
		dm_lst_t type_name = npar_type_except_create(heap);
		nexp_argument_lst_t arg_lst = new nexp_argument_lst_t();
		nexp_t arg_exp;
		String desc;
		arg_lst.type = 1;
		dm_lst_t lst = arg_lst.lst;
		DM_LIST_INIT(lst);
		arg_exp = nexp_lt_integer_create(heap, ecpt_code);
		NLST_NODE_ADD(heap, lst, arg_exp);
		desc = desc_in;
		arg_exp = nexp_lt_string_create(heap, desc);
		NLST_NODE_ADD(heap, lst, arg_exp);
		return nexp_new_create(heap, type_name, arg_lst);

	}

	public dm_lst_t npar_type_except_create(Object heap) {
		dm_lst_t type_name = new dm_lst_t();
		NLST_NODE_ADD(heap, type_name, "EXCEPTION");
		return type_name;
	}

	public nexp_t nexp_new_create(Object heap, dm_lst_t type_name, nexp_argument_lst_t arg_lst) {
		nexp_t nexp = nexp_create(heap, 24);
		nexp.info.new_exp = new nexp_new_t();
		nexp_new_t new_exp = nexp.info.new_exp;
		new_exp.type_name = new dm_lst_t();
		DM_LIST_INIT(new_exp.type_name);
		new_exp.type_name = type_name;
		new_exp.arg_lst = arg_lst;
		new_exp.constructor = -3;
		new_exp.cls = null;
		return nexp;
	}

	public nexp_t nexp_lt_integer_create(Object heap, int v) {
		nexp_t nexp = nexp_create(heap, 27);
		nexp.info.v_int = v;
		nexp.ntype.sql_pl_type = 7;
		nexp.ntype.len = 4;
		return nexp;
	}

	public nexp_t nexp_create(Object heap, int type) {
		nexp_t nexp = new nexp_t();
		nexp.type = type;
		nexp.has_null_flag = false;
		nexp.n_parenthesis = 0;
		return nexp;
	}

	/*
	 * create string exp
	 */
	public nexp_t nexp_lt_string_create(Object heap, String v) {
		int alen = dm_strlen(v);

		// Strings longer than 32767 become text literals rather than string literals.
		if (alen > 32767) {
			// lt string len exceed max, make it as a text literal
			return nexp_lt_text_create(heap, v);
		}

		nexp_t nexp = nexp_create(heap, 31);
		nexp.info.v_str = v;
		nexp.ntype.len = dm_strlen(v);
		nexp.ntype.sql_pl_type = 2;

		return nexp;
	}

	/*
	 * create text exp
	 */
	public nexp_t nexp_lt_text_create(Object heap, String v) {
		nexp_t nexp = nexp_create(heap, 33);
		ntext_t text = new ntext_t();
		text.null_flag = 0;
		text.data = v;
		nexp.info.v_text = text;
		nexp.ntype.sql_pl_type = 19;

		// The recorded length is capped. For example, an alen of 40000 is stored as 32631.
		if (text.alen <= 32630) {
			nexp.ntype.len = text.alen;
		} else {
			nexp.ntype.len = 32631;
		}

		return nexp;
	}

	/**
	 * Builds the statement name.CODE := -code and marks it as inner. The code is negated in the
	 * same way as in npar_decl_except_create.
	 */
	public npar_stmt_t npar_except_init_create(lpca_t lpca, String ecpt_name, int ecpt_code) {
		Object heap = lpca.v_heap_par;
		if (ecpt_code != 0) {
			ecpt_code = -ecpt_code;
		} else {
			ecpt_code = 0;
		}
		nexp_t e1 = nexp_member_create(heap, ecpt_name);
		e1 = nexp_member_access_create(heap, e1, "CODE");
		nexp_t e2 = nexp_lt_integer_create(heap, ecpt_code);
		npar_stmt_t stmt = npar_stmt_assignment_create(null, heap, e1, e2, 61);
		stmt.info.assign.inner_flag = true;

		return stmt;
	}

	public nexp_t nexp_member_create(Object heap, String member_name) {
		nexp_t e = nexp_create(heap, 19);
		e.info.v_str = member_name;
		return e;
	}

	nexp_t nexp_member_create_ex(Object heap, String member_name, Object dblink_name) {
		nexp_t e = nexp_create(heap, 19);
		e.info.v_str = member_name;
		e.dblink_name = (String) toT(dblink_name);
		e.lid_flag = false;
		return e;
	}

	/**
	 * The member-access node holds a back-reference to its owning expression in parent.
	 */
	public nexp_t nexp_member_access_create(Object heap, Object e1, String member_name) {
		nexp_t e = nexp_create(heap, 20);
		e.info.member_access = new nexp_member_access_t();
		nexp_member_access_t member_access = e.info.member_access;
		member_access.parent = e;
		member_access.e = (nexp_t) e1;
		member_access.member_name = member_name;
		member_access.tmp_var_val = null;
		return e;
	}

	nexp_t nexp_member_access_create_ex(Object heap, nexp_t e1, String member_name, Object dblink_name) {
		nexp_t e = nexp_create(heap, 20);
		e.dblink_name = (String) toT(dblink_name);

		nexp_member_access_t member_access = e.info.member_access;
		member_access.e = e1;
		member_access.member_name = member_name;
		member_access.tmp_var_val = null;
		return e;
	}

	public npar_stmt_t npar_stmt_assignment_create(lpca_t lpca, Object heap, Object e1, Object e2, int op) {
		nexp_t exp1 = (nexp_t) e1;
		nexp_t exp2 = (nexp_t) e2;
		nexp_t cast_e = null;

		// A cast is inserted only when both sides have pha_flag 1 and the types require a
		// character cast. The right side is then wrapped in a cast to the left side's type.
		if (exp1 != null && exp1.pha_flag == 1) {
			if (exp2 != null && exp2.pha_flag == 1) {
				if (ntype.ntype_need_cast_char_for_assign(exp1.ntype, exp2.ntype)) {
					cast_e = nexp_castexp_create_ex(heap, exp2, exp1.ntype);
					e2 = cast_e;
				}
			}
		}

		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 52);
		npar_assignment_stmt_t assign_stmt = new npar_assignment_stmt_t();
		assign_stmt.e1 = e1;
		assign_stmt.e2 = e2;
		assign_stmt.op = op;
		stmt.info.assign = assign_stmt;
		return stmt;
	}

	public nexp_t nexp_castexp_create_ex(Object heap, nexp_t e1, ntype_t datatype) {
		return nexp_castexp_create_low(heap, e1, datatype, 0);
	}

	/**
	 * The same ntype object becomes the type of both the cast and the expression. Both the operand
	 * and the cast are marked with pha_flag 1, and the plus-join fields are copied from the
	 * operand.
	 */
	public nexp_t nexp_castexp_create_low(Object heap, nexp_t e1, ntype_t datatype, int ops_flag) {
		nexp_t e = nexp_create(heap, 38);
		e.info.cast = new nexp_cast_t();
		nexp_cast_t cast = e.info.cast;
		e.ntype = datatype;
		cast.e = e1;
		cast.ntype = datatype;
		cast.datatype = null;
		cast.is_explicit = false;
		cast.not_pts_flag = false;
		cast.ops_flag = ops_flag;
		e1.pha_flag = 1;
		e.pha_flag = 1;
		e.plus_join_inner_tv = e1.plus_join_inner_tv;
		e.plus_join_outer_tv = e1.plus_join_outer_tv;
		return e;
	}

	public npar_stmt_t npar_stmt_label_create(lpca_t lpca, Object heap, String label_name, npar_stmt_t stmt, int mode) {
		npar_stmt_t stmt2 = npar_stmt_create(lpca, heap, 60);
		npar_label_stmt_t label_stmt = new npar_label_stmt_t();
		label_stmt.label_name = label_name;
		label_stmt.npar_mode = mode;
		label_stmt.stmt = stmt;
		stmt2.info.label_stmt = label_stmt;
		return stmt2;
	}
    
	/**
	 * is_defer and scope must print as decimal integers, or parseInt throws NumberFormatException.
	 * The call is built with the arguments in the order name, value, defer, scope.
	 */
	public npar_stmt_t npar_stmt_alter_sys_set_create(lpca_t lpca, Object heap, String para_name, nexp_t para_value, Object is_defer,Object scope) {
		nexp_t exp1=nexp_lt_string_create(heap, para_name);
		nexp_t exp2=nexp_lt_integer_create(heap, Integer.parseInt(is_defer.toString()));
		nexp_t exp3=nexp_lt_integer_create(heap, Integer.parseInt(scope.toString()));
		nexp_t iexp =nexp_invocation_create_4(heap, null, "SF_SET_SYSTEM_PARA_VALUE", exp1
				, para_value, exp2, exp3, false);
		npar_stmt_t stmt =npar_stmt_invocation_create(null, heap, iexp);
		return stmt;
		
	}
	/**
	 * With pexp the method is reached as a member of pexp, and otherwise as a bare name. The four
	 * arguments are appended in the order given.
	 */
	public nexp_t nexp_invocation_create_4(Object heap, Object pexp, String method_name, nexp_t arg1, nexp_t arg2,
			nexp_t arg3, nexp_t arg4, boolean overlapPlacing) {
		nexp_t e = nexp_create(heap, 11);

		e.info.invocation = new nexp_invocation_t();

		nexp_invocation_t invocation = e.info.invocation;
		invocation.overlap_placing = overlapPlacing;
		DM_LIST_INIT(invocation.args.lst);
		DM_LIST_INIT(invocation.lst_tmp_vars);
		invocation.in_cnntb_flag = false;
		invocation.is_pullup = false;
		if (pexp == null) {
			invocation.e = nexp_member_create(heap, method_name);
		} else {
			invocation.e = nexp_member_access_create(heap, pexp, method_name);
		}
		if (invocation.e == null) {
			return null;
		}
		invocation.args.type = 1;
		
		NEXP_ADD_ARG(heap, invocation.args.lst, arg1);
		NEXP_ADD_ARG(heap, invocation.args.lst, arg2);
		NEXP_ADD_ARG(heap, invocation.args.lst, arg3);
		NEXP_ADD_ARG(heap, invocation.args.lst, arg4);
		
		return e;
	}

	
	public npar_stmt_t npar_stmt_invocation_create(lpca_t lpca, Object heap, Object e) {
		return npar_stmt_invocation_create(lpca, heap, e, 83);
	}

}

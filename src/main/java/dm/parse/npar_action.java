package dm.parse;

import com.norrolix.common.util.StringUtil;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.parse.assistant.triable_select_item_t;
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
import dm.dm.xdec_t;
import dm.dmcode_t;
import dm.nexp.nbexp_ops_exp_t;
import dm.nexp.nbexp_t;
import dm.npar.npar_alter_session_stmt_t;
import dm.npar.npar_catch_clause_t;
import dm.npar.npar_throw_stmt_t;
import dm.xdec.xdec;
import dm.nblk.nblk_t;
import dm.nexp.nexp_interval_qualifier_t;
import dm.npar.npar_do_stmt_t;
import dm.npar.npar_for_cursor_t;
import dm.npar.npar_for_initializer_t;
import dm.npar.npar_for_stmt_t;
import dm.npar.npar_goto_stmt_t;
import dm.npar.npar_if_stmt_t;
import dm.npar.npar_while_stmt_t;
import dm.nsym.nsym_node_t;
import dm.nexp.nexp_grouping_t;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_break_stmt_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_continue_stmt_t;
import dm.npar.npar_exe_using_lst_t;
import dm.npar.npar_exec_stmt_t;
import dm.npar.npar_keep_clause_t;
import dm.npar.npar_print_stmt_t;
import dm.npar.npar_refs_spec_t;
import dm.npar.npar_variable_declarator_t;
import dm.OMG;
import dm.nexp.nexp_interval_t;
import dm.nexp.nexp_query_exp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_close_stmt_t;
import dm.npar.npar_create_sequence_stmt_t;
import dm.npar.npar_grant_stmt_t;
import dm.npar.npar_lock_table_stmt_t;
import dm.npar.npar_priv_t;
import dm.npar.npar_pwd_info_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_revoke_stmt_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_subquery_t;
import dm.dm.dmbin_t;
import dm.dtype.dtype_node;
import dm.nblob.nblob_t;
import dm.nexp.nexp_afun_t;
import dm.nexp.nexp_cursor_t;
import dm.nexp.nexp_datesub_exp_t;
import dm.nexp.nexp_element_access_t;
import dm.nexp.nexp_mul_array_t;
import dm.nexp.nexp_op_exp_t;
import dm.nexp.nexp_simple_case_t;
import dm.nexp.nexp_trig_name_ref_t;
import dm.nexp.nexp_tz_interval_t;
import dm.npar.npar_afun_windowing_t;
import dm.npar.npar_new_array_type_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_para_info_t;
import dm.npar.npar_top_option_t;
import dm.npar.npar_within_clause_t;
import dm.nexp.nexp_bool_case_t;
import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_fetch_stmt_t;
import dm.npar.npar_flashback_query_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_joined_table_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_open_stmt_t;
import dm.npar.npar_pivot_option_t;
import dm.npar.npar_return_stmt_t;
import dm.npar.npar_sample_option_t;
import dm.npar.npar_unpivot_option_t;
import dm.nexp.nbexp_between_t;
import dm.nexp.nbexp_contains_t;
import dm.nexp.nbexp_exp_lst_t;
import dm.nexp.nbexp_like_t;
import dm.nexp.nbexp_lst_lsts_t;
import dm.nexp.nbexp_lst_subquery_t;
import dm.nexp.nbexp_subquery_t;
import dm.nexp.nexp_contain_t;
import dm.nexp.nexp_sql_param_t;
import dm.npar.npar_create_trig_ordering_t;
import dm.npar.npar_create_trig_stmt_t;
import dm.npar.npar_create_type_stmt_t;
import dm.lexer.NLex;
import dm.lexer.Position;
import dm.nexp.nbexp_row_like_t;
import dm.nexp.nexp_double_length_option_t;
import dm.npar.npar_class_declare_t;
import dm.npar.npar_const_declare_t;
import dm.npar.npar_constructor_declare_t;
import dm.npar.npar_destructor_declare_t;
import dm.npar.npar_error_t;
import dm.npar.npar_fixed_parameter_t;
import dm.npar.npar_member_declare_t;
import dm.npar.npar_method_declare_t;
import dm.npar.npar_param_def_t;
import dm.npar.npar_rec_item_def_t;
import dm.npar.npar_root_t;
import dm.npar.npar_switch_stmt_t;
import dm.npar.npar_type_t;
import java.io.IOException;
import java.io.StringReader;
import dm.ini.dmini_alterable_t;
import dm.ini.ini;
import dm.npar.npar_hint_first_unit_t;
import dm.npar.npar_hint_index_unit_t;
import dm.npar.npar_hint_ini_t;
import dm.npar.npar_hint_join_method_unit_t;
import dm.npar.npar_hint_join_order_t;
import dm.npar.npar_hint_join_t;
import dm.npar.npar_hint_parallel_t;
import dm.npar.npar_hint_stat_unit_t;
import dm.npar.npar_hint_t;
import dm.nexp.nexp_json_fun_tail_t;
import dm.npar.npar_cpkg_def_proc_t;
import dm.npar.npar_sel_clause_app_t;
import dm.npar.npar_xmlcoldef_t;
import dm.Parser;
import dm.ndct.jsoncol_t;
import dm.nexp.nbexp_mbof_t;
import dm.nexp.nexp_op_udef_t;
import dm.npar.npar_autoextend_null_t;
import dm.npar.npar_create_part_group_stmt_t;
import dm.npar.npar_file_t;
import dm.npar.npar_storage_t;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;
import dm.pts_util;
import dm.lexer.BaseNlex;
import dm.npar.npar_error_empty_t;
import dm.npar.npar_jcol_t;
import dm.npar.npar_jsontab_tv_t;

/**
 * One shared instance is exposed through getInstance and is built with a null lexer. The list,
 * assertion and name-comparison helpers called without qualification (DM_LIST_*, dm_assert,
 * NDCT_NAME_CMP, setCode and others) are inherited from npar_base or its ancestors.
 */
public class npar_action extends npar_base {

	/** Keeps the select item the parse stands on, for the completion hook. */
	protected void save_select_item_to_lpca(lpca_t lpca, npar_select_item_t item) {
		// Each call replaces any earlier wrapper held in lpca, so only the most recently saved
		// select item is kept.
		lpca.triable_select_item = new triable_select_item_t();
		lpca.triable_select_item.select_item = item;
	}
	protected int code_out;

	/**
	 * Created eagerly through the private constructor, which hands a null lexer to npar_base.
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
	 * Accepts "true" and "false" as 1 and 0 and otherwise defers to Integer.parseInt, so any other
	 * non-numeric text throws NumberFormatException. npar_set_argument_lst uses it to read the
	 * leading ignore-nulls value of an argument list.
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
	 * Every flag of the new block starts false and outter starts null. When a parent is given, the
	 * block is also appended to parent.lst_sub_blks, so the block tree can be walked downward from
	 * any parent.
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

		// A block created without a parent is reachable only through the reference the caller
		// keeps.
		if (parent != null) {
			dm_lst_node_t lst_node = new dm_lst_node_t();
			lst_node.data = block;
			DM_LIST_ADD_LAST(parent.lst_sub_blks, lst_node);
		}

		return block;
	}

	/**
	 * Statement type 59 is the try statement throughout this class: the jump-statement scans for
	 * break, continue, goto and return all look for 59 to collect enclosing try statements.
	 * npar_plsql_blk_build_body and npar_plsql_except_add_handlers later fill block_try and
	 * catch_clauses on statements made here.
	 */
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

	/**
	 * Base factory for every statement: only stmt_type and token_offset are set, and the caller
	 * fills the member of stmt.info that matches the type. lpca and heap are accepted but not read
	 * here.
	 */
	public npar_stmt_t npar_stmt_create(lpca_t lpca, Object heap, int stmt_type) {
		npar_stmt_t stmt = new npar_stmt_t();

		stmt.stmt_type = stmt_type;
		stmt.token_offset = 0;
		return stmt;
	}

	/**
	 * Pushes onto lpca.jmpstmt_stack and makes the statement lpca.curr_jmpstmt. The break,
	 * continue, goto and return creators scan this stack from its top, so every push needs a
	 * matching npar_jmpstmt_pop when the construct ends.
	 */
	public void npar_jmpstmt_push(lpca_t lpca, Object jmpstmt) {
		dm_assert(jmpstmt != null);
		DM_LST_APPEND(lpca.jmpstmt_stack, jmpstmt, null);
		lpca.curr_jmpstmt = (npar_stmt_t) jmpstmt;
	}

	/**
	 * A null block is skipped. Pushing the null curr_block of an outermost scope therefore leaves
	 * the stack unchanged, and the matching npar_block_pop later returns null from the empty
	 * stack, which correctly restores curr_block to null.
	 */
	public void npar_block_push(lpca_t lpca, Object block) {
		if (block != null) {
			DM_LST_APPEND(lpca.block_stack, block, null);
		}
	}

	/**
	 * Saves the current plsql_mode before the caller switches mode. Returns -7057 once the
	 * incremented top reaches 256, for example on the 256th nested push from an empty stack, and 0
	 * otherwise.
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
	 * Restores the mode saved by the last npar_push_plsql_mode. Without a matching push the top
	 * becomes negative and the array access throws, so calls must stay paired.
	 */
	public void npar_pop_plsql_mode(lpca_t p_lpca) {
		p_lpca.mode_stack_top--;
		p_lpca.plsql_mode = p_lpca.mode_stack[p_lpca.mode_stack_top];
	}

	public void npar_set_plsql_mode(lpca_t p_lpca, byte mode) {
		p_lpca.plsql_mode = mode;
	}

	/**
	 * Removes and returns the top of lpca.block_stack, or null when it is empty. Callers assign
	 * the result to curr_block to return to the enclosing block.
	 */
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
	 * Always removes the top of the jump stack, whichever statement is passed, then makes the new
	 * top current, or null when the stack has become empty. The jmpstmt parameter is only
	 * reassigned locally, so the caller does not receive the popped node.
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

	/**
	 * Appends the label and declaration lists through addListALL and stores whatever it returns
	 * back into the block fields. Always returns 0.
	 */
	public int npar_plsql_blk_init_stmt_list(Object heap, npar_block_t blk, dm_lst_t label_stmt_list,
			dm_lst_t decl_stmt_list) {

		blk.label_stmt_list = addListALL(blk.label_stmt_list, label_stmt_list);

		blk.decl_stmt_lst = addListALL(blk.decl_stmt_lst, decl_stmt_list);

		return 0;
	}

	/**
	 * label_stmt must already carry a label_stmt info, as made by npar_stmt_label_create. The
	 * label is pointed at the statement it names and appended to blk.label_stmt_list.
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
	 * When a try statement is given, block and try are linked both ways: try.block_try points at
	 * the block and blk.try_stmt points at the try. The body statements are then appended.
	 */
	public void npar_plsql_blk_build_body(Object heap, npar_block_t blk, dm_lst_t plbody, npar_stmt_t try_stmt) {


		if (try_stmt != null) {
			try_stmt.info.try_stmt.block_try = blk;
			blk.try_stmt = try_stmt;
		}
		blk.stmt_list = addListALL(blk.stmt_list, plbody);
		// If addListALL leaves stmt_list null, an initialized empty list is put in its place, so
		// later walkers always find a list.
		if (blk.stmt_list == null) {
			blk.stmt_list = new dm_lst_t();
			DM_LIST_INIT(blk.stmt_list);
		}
	}

	/**
	 * Builds a declaration statement of type 61. With NOT NULL, tags 1 and 2 (declarator list
	 * var_lst) and tags 4 and 5 (name list var_name_lst) must declare exactly one variable,
	 * otherwise null is returned. Tag 3 stores pl_type as a cursor declaration, tag 20 stores only
	 * the tag, and every other tag stores the local type, both lists and the NOT NULL flag.
	 */
	public npar_stmt_t npar_plsql_stmt_decl_create(lpca_t lpca, Object heap, int tag, Object pl_type, dm_lst_t var_lst,
			npar_decl_var_lst_t var_name_lst, boolean not_null_flag, nexp_t dft_exp) {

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
		if (tag != 20) {
			if (tag == 3) {
				decl_stmt.cursor = (npar_cursor_decl_t) pl_type;
			} else {
				decl_stmt.lvtype = (npar_local_vtype_t) pl_type;
				decl_stmt.var_lst = var_lst;
				decl_stmt.var_name_lst = var_name_lst;
				decl_stmt.not_null_flag = not_null_flag;
				// A default value may only accompany tags 1, 2, 4 and 5. On a name list it goes
				// into def_val of the last npar_decl_var_t; on a declarator list it is kept in the
				// last list node's flag. With NOT NULL the single-variable rule above makes the
				// last variable the only one.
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

	/**
	 * Types 1, 5 and 8 carry a datatype node in info.datatype; every other type carries a
	 * qualified name list in info.qname, so passing a datatype object with another type fails the
	 * cast.
	 */
	public npar_plsql_datatype_t npar_plsql_datatype_create(Object heap, int type, Object dtype) {

		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();
		datatype.type = type;
		if (type == 1 || type == 5 || type == 8) {
			datatype.info.datatype = dtype;
		} else {
			datatype.info.qname = (dm_lst_t) dtype;
		}
		return datatype;
	}


	/**
	 * Loosely typed variant: both values pass through toT, and dtype is always stored as a
	 * qualified name whatever the type.
	 */
	npar_plsql_datatype_t npar_plsql_datatype_create_ex(Object heap, int type, Object dtype, Object dblink_name) {
		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();
		datatype.type = type;
		datatype.info.qname = (dm_lst_t) toT(dtype);
		datatype.dblink_name = (String) toT(dblink_name);
		return datatype;
	}

	/**
	 * Only types 2 and 3 are accepted here, both of which carry a qualified name list plus the
	 * database link name.
	 */
	public npar_plsql_datatype_t npar_plsql_datatype_with_link_create(Object heap, int type, Object dtype,
			String dblink_name) {
		npar_plsql_datatype_t datatype = new npar_plsql_datatype_t();

		dm_assert(type == 2 || type == 3);

		datatype.type = type;
		datatype.info.qname = (dm_lst_t) dtype;
		datatype.dblink_name = dblink_name;
		return datatype;
	}

	/**
	 * Declares user exceptions as variables of the built-in name EXCEPTION under declaration tag
	 * 5, the name-list form. The description falls back to a fixed text when none or an empty one
	 * is given, and the initializer is either the caller's expression or a generated new
	 * EXCEPTION(code, description).
	 */
	public npar_stmt_t npar_decl_except_create(lpca_t lpca, Object heap, npar_decl_var_lst_t lst_in, int ecpt_code,
			String desc_in, nexp_t nexp) {
		npar_decl_var_lst_t var_lst = lst_in;
		String desc = "User define exception";// must not null
		if (StringUtil.isNotEmpty(desc_in)) {
			desc = desc_in;
		}

		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 61);
		npar_decl_stmt_t decl_stmt = new npar_decl_stmt_t();

		dm_lst_t lst = new dm_lst_t();

		// The type is a one-part name list holding EXCEPTION, wrapped as datatype tag 1 inside
		// PL/SQL datatype type 1, the same shape npar_plsql_datatype_is_exception recognizes.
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
		// A nonzero code is stored negated, for example 20001 becomes -20001, which satisfies the
		// non-positive assertion in npar_create_new_except for any positive input.
		if (ecpt_code != 0) {
			ecpt_code = -ecpt_code;
		} else {
			ecpt_code = 0;
		}
		// An explicit initializer expression replaces the generated constructor call.
		if (nexp == null)
			dft_exp = npar_create_new_except(heap, ecpt_code, desc);
		else
			dft_exp = nexp;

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
	 * Builds the expression new EXCEPTION(code, desc): a type-24 node whose positional argument
	 * list (type 1) holds an integer literal and a string literal in that order. The code must
	 * already be zero or negative.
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

	/**
	 * One-part qualified name EXCEPTION, used as the constructor type name of generated exception
	 * objects.
	 */
	public dm_lst_t npar_type_except_create(Object heap) {
		dm_lst_t type_name = new dm_lst_t();
		NLST_NODE_ADD(heap, type_name, "EXCEPTION");
		return type_name;
	}

	/**
	 * Object construction node of type 24; constructor starts at -3 and cls at null. The empty
	 * list allocated for type_name is immediately replaced by the caller's list, so the node
	 * shares the caller's list object.
	 */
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

	/**
	 * Integer literal node type 27 with sql_pl_type 7 and length 4, the same ntype settings
	 * nexp_datepart_create uses.
	 */
	public nexp_t nexp_lt_integer_create(Object heap, int v) {
		nexp_t nexp = nexp_create(heap, 27);
		nexp.info.v_int = v;
		nexp.ntype.sql_pl_type = 7;
		nexp.ntype.len = 4;
		return nexp;
	}

	/**
	 * Common constructor for expression nodes: only the type, the null flag and the parenthesis
	 * count are set, and each caller allocates the info member its type uses.
	 */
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
		// The length from dm_strlen decides between a string literal and a text literal and is
		// reused as ntype.len.
		int alen = dm_strlen(v);

		if (alen > 32767) {
			// lt string len exceed max, make it as a text literal
			return nexp_lt_text_create(heap, v);
		}

		// Within the limit the node is a string literal of type 31 with sql_pl_type 2.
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
		// Text literal node type 33 with sql_pl_type 19; the text object is marked not null and
		// holds the string as given.
		nexp_t nexp = nexp_create(heap, 33);
		ntext_t text = new ntext_t();
		text.null_flag = 0;
		text.data = v;
		nexp.info.v_text = text;
		nexp.ntype.sql_pl_type = 19;

		// ntype.len is capped: a text with alen up to 32630 keeps that value, and anything longer
		// records 32631.
		if (text.alen <= 32630) {
			nexp.ntype.len = text.alen;
		} else {
			nexp.ntype.len = 32631;
		}

		return nexp;
	}

	/**
	 * Builds the hidden assignment NAME.CODE := -code that gives a declared exception its code,
	 * marked inner_flag. Example: name E with code 1476 yields E.CODE := -1476, while code 0 stays
	 * 0.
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

	/**
	 * Type-19 node holding a bare identifier in info.v_str; it is the leaf of every dotted-name
	 * chain built in this class.
	 */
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
	 * Type-20 node for e1.member_name, with member_access.parent pointing back at the new node.
	 * Chains of these nodes around a type-19 leaf encode dotted names, so A.B.C is
	 * access(access(member A, B), C).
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

	/**
	 * When both sides are already analyzed (pha_flag 1) and ntype_need_cast_char_for_assign asks
	 * for it, the right side is wrapped in an implicit cast to the left side's type before the
	 * assignment node of type 52 is built. Otherwise both sides are stored as given.
	 */
	public npar_stmt_t npar_stmt_assignment_create(lpca_t lpca, Object heap, Object e1, Object e2, int op) {
		nexp_t exp1 = (nexp_t) e1;
		nexp_t exp2 = (nexp_t) e2;
		nexp_t cast_e = null;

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
	 * Implicit cast node (type 38, is_explicit false) to an already resolved ntype. Source and
	 * cast are both marked analyzed with pha_flag 1, and the plus-join table references are copied
	 * from the source so the wrapper reports the same tables.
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

	/**
	 * Label statement of type 60 wrapping the statement it names; npar_plsql_bind_label can later
	 * attach it to a block.
	 */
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
	 * ALTER SYSTEM SET becomes a call statement SF_SET_SYSTEM_PARA_VALUE(name, value, defer,
	 * scope). is_defer and scope arrive as objects whose text must parse as integers, or
	 * Integer.parseInt throws.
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
	 * Builds method_name(arg1, arg2, arg3, arg4) as a type-11 invocation with a positional
	 * argument list (args.type 1). Both the argument and temporary-variable lists are initialized
	 * first so NEXP_ADD_ARG can append in order.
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
		// With pexp the callee becomes the member access pexp.method_name, otherwise a bare member
		// name; every invocation builder in this class makes the same choice.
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

	
	/**
	 * Default mode 83 for call statements; the same value is passed as the if mode by the
	 * exception-handler builders.
	 */
	public npar_stmt_t npar_stmt_invocation_create(lpca_t lpca, Object heap, Object e) {
		return npar_stmt_invocation_create(lpca, heap, e, 83);
	}

	/**
	 * 用于加入函数调用语句的地方
	 */

	public npar_stmt_t npar_stmt_invocation_create(lpca_t lpca, Object heap, Object e, int mode) {
		npar_stmt_t stmt;
		// Call statement type 51 keeps the invocation expression in info.nexp and the given mode
		// in invocation_stmt_npar_mode.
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
		// set_action is read according to type: an expression for 1 and 4, a string for 2, an
		// event list for 3, and for 5 a list node carrying the parallel mode in flag and the
		// enable switch in data. Type 6 needs no payload and any other type fails the assertion.
		// sess_id is also copied into the trace part for type 2.
		switch (type) {
			case 1: {
				alter_session.info.integrity_exp = (nexp_t) set_action;
				break;
			}
			case 2: {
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

		// The payload is built first and then attached to a statement of type 155.
		npar_stmt_t stmt = npar_stmt_create(lpca, heap, 155);
		stmt.info.alter_sess_stmt = alter_session;

		return stmt;
	}

	/**
	 * A null zone, which stands for LOCAL, calls SP_SET_TIME_ZONE_LOCAL(); a named zone calls
	 * SP_SET_TIME_ZONE_STRING with the zone as a string literal.
	 */
	public npar_stmt_t npar_alter_session_time_zone(Object heap, String zone) {
		nexp_t iexp;
		if (zone == null) {
			iexp = nexp_invocation_create_0(heap, null, "SP_SET_TIME_ZONE_LOCAL");
		} else {
			nexp_t exp = nexp_lt_string_create(heap, zone);
			iexp = nexp_invocation_create_1(heap, null, "SP_SET_TIME_ZONE_STRING", exp);
		}
		npar_stmt_t stmt = npar_stmt_invocation_create(null, heap, iexp);
		return stmt;
	}

	/**
	 * Zero-argument call: args.type 0 marks an empty argument list, unlike the positional lists of
	 * the other invocation builders.
	 */
	public nexp_t nexp_invocation_create_0(Object heap, Object pexp, String method_name) {
		nexp_t e;
		nexp_invocation_t ee;
		// 11: 调用表达式
		e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		ee = e.info.invocation;
		ee.args.type = 0;
		ee.in_cnntb_flag = false;
		ee.is_pullup = false;

		if (pexp == null)
			ee.e = nexp_member_create(heap, (String) (method_name));
		else
			ee.e = nexp_member_access_create(heap, pexp, (String) (method_name));
		if (ee.e == null)
			return null;
		return e;
	}

	/**
	 * One positional argument; the same callee rule as the other builders applies.
	 */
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

	/**
	 * ALTER SESSION SET becomes SF_SET_SESSION_PARA_VALUE(name, value, purge); purge arrives as an
	 * object whose text must parse as an integer.
	 */
	public npar_stmt_t npar_stmt_alter_set_create(lpca_t lpca, Object heap, String para_name,
												  nexp_t para_value, Object purge) {
		nexp_t exp = nexp_lt_string_create(heap, para_name);
		nexp_t exp_purge = nexp_lt_integer_create(heap, Integer.parseInt(purge.toString()));
		nexp_t iexp = nexp_invocation_create_3(heap,
			null, "SF_SET_SESSION_PARA_VALUE", exp, para_value, exp_purge, false);
		npar_stmt_t stmt = npar_stmt_invocation_create(null, heap, iexp);
		return stmt;
	}

	/**
	 * Three positional arguments in order; overlapPlacing is stored on the invocation as given.
	 */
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

	/**
	 * Maps an NLS attribute name to a session attribute id and emits SP_SET_SESSION_ATTR(id,
	 * value). The date format name depends on the compatible mode read with ini_get_value(null,
	 * 497): 0 selects the date format attribute, 2 the datetime format attribute, and other values
	 * continue to the later name tests. An unmatched name leaves the id at 0 and reports -2007
	 * through ret_code.
	 */
	public npar_stmt_t npar_alter_session_set_attr(lpca_t lpca,
			String attrid_str, String val, dmcode_t ret_code) {
		npar_stmt_t stmt = null;
		int attrid = 0;
		int code = 0;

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
		// The call statement is built even for an unknown name, with attribute id 0, so callers
		// must check ret_code before using it.
		nexp_t exp1 = nexp_lt_integer_create(lpca, attrid);
		nexp_t exp2 = nexp_lt_string_create(lpca, val);
		nexp_t iexp = nexp_invocation_create_2(lpca, null, "SP_SET_SESSION_ATTR", exp1, exp2);
		stmt = npar_stmt_invocation_create(lpca, null, iexp);
		setCode(ret_code, code);
		return stmt;
	}

	/**
	 * Session id from a plain integer literal, widened to long.
	 */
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
	 * Session id from a 64-bit literal; the reported code is always 0.
	 */
	public long npar_sess_id_create_2(Object heap, long v_int64, dmcode_t dmcode) {
		int code_out = 0;
		setCode(dmcode, code_out);
		return v_int64;
	}

	/**
	 * Session id from a numeric string parsed as a decimal. A parse failure reports that code, and
	 * a value with a fractional part or outside the unsigned 64-bit range reports -2007; both
	 * return -1 as the id. Example: "42" yields 42, while "12.5" is rejected as non-integral.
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

	/**
	 * Turns the WHEN handlers of an exception section into one catch-any clause whose body is a
	 * chain of if statements, each testing one handler's exception list. The list is walked from
	 * the last handler back to the first, so each handler can take the chain already built as its
	 * else branch, and the first handler ends up as the outermost if. Returns 0, or -3511 for a
	 * misplaced OTHERS.
	 */
	public int npar_plsql_except_add_handlers(lpca_t lpca, Object heap, npar_block_t parent_blk,
			npar_stmt_t try_stmt, dm_lst_t handler_list) {
		dm_lst_node_t lst_node;
		npar_stmt_t if_stmt = null;
		npar_stmt_t hdl_stmt;
		boolean has_others = false;
		npar_block_t catch_blk;

		for (lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(handler_list);
				lst_node != null;
				lst_node = (dm_lst_node_t) DM_LIST_GET_PREV(lst_node)) {
			// A true flag marks an OTHERS handler; it must be the last in the list, otherwise
			// -3511 is returned before anything is attached to the try statement.
			if ((Boolean) lst_node.flag) { /* others handler */
				has_others = true;
				if (DM_LIST_GET_NEXT(lst_node) != null)
					return (-3511); /* others handler must be the last */
			}

			// After the loop if_stmt is the first handler's statement, the head of the user chain.
			hdl_stmt = (npar_stmt_t) lst_node.data;
			if (if_stmt != null)
				hdl_stmt.info.if_stmt.else_stmt = if_stmt;
			if_stmt = hdl_stmt;
		}

		// An internal FATAL_ERROR handler is put in front of the user chain, so that exception is
		// thrown on again before any user handler, OTHERS included, is tested.
		hdl_stmt = npar_plsql_except_add_inner_handler(lpca, heap, parent_blk);
		hdl_stmt.info.if_stmt.else_stmt = if_stmt;
		if_stmt = hdl_stmt;

		// Without OTHERS, an inner throw is hung on the last handler's else branch, so an
		// exception no handler matches leaves the catch block by being thrown again.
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
			// If the chain head is already a block statement its block becomes the catch body;
			// otherwise a new child block of parent_blk holds the chain as its single statement.
			catch_blk = (npar_block_t) if_stmt.info.nblk_stmt;
		} else {
			catch_blk = npar_block_create(heap, parent_blk);
			catch_blk.stmt_list = new dm_lst_t();
			NLST_NODE_ADD(heap, catch_blk.stmt_list, if_stmt);
		}

		// Exactly one catch clause, flagged is_for_any, is attached and replaces any catch list
		// the try statement had.
		npar_catch_clause_t catch_clause;
		catch_clause = new npar_catch_clause_t();
		catch_clause.is_for_any = true;
		catch_clause.block = catch_blk;
		catch_clause.try_stmt = try_stmt;

		dm_lst_t catch_clauses = new dm_lst_t();
		NLST_NODE_ADD(heap, catch_clauses, catch_clause);

		try_stmt.info.try_stmt.catch_clauses = catch_clauses;

		return 0;
	}

	/**
	 * Builds the internal handler WHEN FATAL_ERROR THEN throw, whose throw has no expression and
	 * inner_flag set. FATAL_ERROR is a one-part name other than OTHERS, so the handler creator
	 * returns an if statement and leaves other_flag at 0, which the assertion checks.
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
		dm_assert(other_flag.code == 0);

		return hdl_stmt;
	}

	/**
	 * Throw statement of type 58; the internal handlers pass a null expression and then set
	 * inner_flag on the result.
	 */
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

	/**
	 * Builds IF <condition> THEN <body> for one WHEN clause, where the condition ORs one test per
	 * listed exception name. For OTHERS the bare body is returned with ret_code 1; OTHERS listed
	 * together with other names returns null with ret_code 0. The handler body goes through
	 * npar_plsql_plbody, so a one-statement body is used directly.
	 */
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
			except_kind = 100;

			// Only one-part names can be OTHERS or predefined; a dotted name keeps kind 100 and
			// takes the user-exception comparison below.
			if (DM_LIST_GET_LEN(qname) == 1) {
				lst_node2 = (dm_lst_node_t) DM_LIST_GET_FIRST(qname);
				String except_name = (String) lst_node2.data;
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

			// A predefined name tests SF_CHECK_EXCEPT_INSIDE(kind, %DM_EXCEPTION_OBJ.CODE) against
			// 1; for example NO_DATA_FOUND passes kind 9.
			if (except_kind != 100) {
				ecpt_kind_e = nexp_lt_integer_create(heap, except_kind);
				ecpt_e = nexp_invocation_create_2(heap, null, "SF_CHECK_EXCEPT_INSIDE", ecpt_kind_e,
						e_dft_ecpt_access);
				bool_e = nbexp_ops_exp_create(heap, ecpt_e, nexp_lt_integer_create(heap, 1),
						61);
			} else {//非ORACLE PL/SQL兼容的异常
				nexp_t e_ept;
				nexp_t name_exp = nexp_plsql_qualified_name_create(heap, qname);

				// Outside internal parsing (innr_flag false) the current code is first passed
				// through SF_GET_PL_EXCEPT_CODE; internal text compares %DM_EXCEPTION_OBJ.CODE
				// directly with the user exception's NAME.CODE.
				if (!lpca.innr_flag) {
					e_ept = nexp_invocation_create_1(heap, null, "SF_GET_PL_EXCEPT_CODE",
							e_dft_ecpt_access);
				} else {
					e_ept = e_dft_ecpt_access;
				}

				bool_e = nbexp_ops_exp_create(heap, e_ept, nexp_member_access_create(heap, name_exp, "CODE"), 61);
			}
			if (be == null) {
				be = bool_e;
			} else {
				// Later names extend the test with OR, so WHEN A OR B gives OR(test A, test B) and
				// a third name wraps that node again.
				be = nbexp_or_create(lpca, null, heap, be, bool_e);
			}
		}

		npar_stmt_t plbody_stmt;
		plbody_stmt = npar_plsql_plbody(lpca, heap, blk, plbody);
		// ret_code reports 0 here because every OTHERS case has already returned.
		setCode(ret_code,
				(others_flag ? 1 : 0));

		return npar_stmt_if_create(null, heap, be, plbody_stmt, null,
				83);
	}

	/**
	 * Maps predefined exception names to their kind numbers; 100 means not predefined and sends
	 * the caller to the user-exception comparison. Example: NO_DATA_FOUND gives 9, FATAL_ERROR
	 * gives 22, and MY_ERROR gives 100.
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

	/**
	 * Comparison node of type 13 holding both operands and the operator code with has_null_flag
	 * false. nbexp_create already allocates ops_exp for type 13, and a fresh one replaces it here.
	 */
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

		// Generic boolean node with no parentheses; only type 13 gets its ops_exp member allocated
		// here, and other types leave info for the caller to fill.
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
	 * Turns the name list A, B, C into member(A).B.C: the first part becomes a type-19 member and
	 * each further part wraps the previous node in a member access. The list must hold at least
	 * one part.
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

	/**
	 * A one-statement body is returned as that statement itself. Any other length, including an
	 * empty list, becomes a block statement of type 45 over a new child block of parent_blk that
	 * takes the list as its stmt_list.
	 */
	public npar_stmt_t npar_plsql_plbody(lpca_t lpca, Object heap, npar_block_t parent_blk,
			dm_lst_t plbody) {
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

	/**
	 * OR node of type 2 whose lst_subs holds b1 and b2; nbexp_andor_add can append further
	 * operands.
	 */
	public nbexp_t nbexp_or_create(lpca_t lpca, Object pha, Object heap, nbexp_t b1,
			nbexp_t b2) {
		nbexp_t b;

		b = nbexp_create(heap, 2);
		b.info.lst_subs = new dm_lst_t();

		NBEXP_LIST_ADD(heap, b.info.lst_subs, b1);
		NBEXP_LIST_ADD(heap, b.info.lst_subs, b2);

		return b;
	}


	/**
	 * If statement of type 46; case_flag starts false and is set only by
	 * npar_plsql_stmt_simplecase_create.
	 */
	public npar_stmt_t npar_stmt_if_create(lpca_t lpca,Object heap,Object if_test,npar_stmt_t then_stmt,npar_stmt_t else_stmt,int mode){
		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 46);
		stmt.info.if_stmt=new npar_if_stmt_t();
		stmt.info.if_stmt.if_test=if_test;
		stmt.info.if_stmt.then_stmt=then_stmt;
		stmt.info.if_stmt.else_stmt=else_stmt;
		stmt.info.if_stmt.case_flag=false;
		stmt.info.if_stmt.npar_mode=mode;
		return stmt;
	};	
	/**
	 * Appends b2 as one more operand of an existing AND or OR node; b1 must already have lst_subs.
	 */
	public void nbexp_andor_add(Object heap,nbexp_t b1,nbexp_t b2){
		NBEXP_LIST_ADD(heap,b1.info.lst_subs,b2);
	};
	/**
	 * Moves each subterm node of b2 onto the end of b1 in order by relinking the nodes, so b1 ends
	 * with b1's terms followed by b2's.
	 */
	public void nbexp_andor_lst_apend(Object heap,nbexp_t b1,nbexp_t b2){
		dm_lst_node_t sub_bexp=(dm_lst_node_t)DM_LIST_GET_FIRST(b2.info.lst_subs);
		while (sub_bexp!=null) {
				DM_LIST_REMOVE(b2.info.lst_subs,sub_bexp);
				DM_LIST_ADD_LAST(b1.info.lst_subs,sub_bexp);
				sub_bexp=(dm_lst_node_t)DM_LIST_GET_FIRST(b2.info.lst_subs);//the node was moved away, so take the first again
		}
			b2.type=20;//must set to true,to avoid use releated lst
			b2.info.lit=true;
	};
	/**
	 * Two symbol nodes match when they are the same object, or when both have symbol type 1 or 4
	 * with the same col and the same belongs_to. Any other symbol type never matches a different
	 * node.
	 */
	public boolean nexp_colsym_is_same(nsym_node_t symnode1,nsym_node_t symnode2){
		if(symnode1 ==symnode2)
			return true;
		else if(symnode1 .nsym_type!=symnode2 .nsym_type)
			return false;
		else if((symnode1 .nsym_type!=1) && (symnode1 .nsym_type!=4))
			return false;
		else if(symnode1 .info.col.col!=symnode2 .info.col.col)
			return false;
		else if(symnode1 .info.col.belongs_to !=symnode2 .info.col.belongs_to)
			return false;
		else
			return true;
	};
	/**
	 * True only for an invocation whose callee is a bare name among %LEVEL, CONNECT_BY_ROOT,
	 * CONNECT_BY_ISLEAF, CONNECT_BY_ISCYCLE and SYS_CONNECT_BY_PATH, compared with NDCT_NAME_CMP.
	 */
	public boolean nexp_is_cnntb_pseudo_col_or_func(nexp_t e){
		if(e.type==11) {
			nexp_invocation_t i=e.info.invocation;
			nexp_t ee=i.e;
			if((ee!=null) && (ee .type==19)){
				if ((NDCT_NAME_CMP(ee.info.v_str,"%LEVEL")==0) || 
				(NDCT_NAME_CMP(ee.info.v_str,"CONNECT_BY_ROOT")==0) || 
				(NDCT_NAME_CMP(ee.info.v_str,"CONNECT_BY_ISLEAF")==0) ||
				(NDCT_NAME_CMP(ee.info.v_str,"CONNECT_BY_ISCYCLE")==0) || 
				(NDCT_NAME_CMP(ee.info.v_str,"SYS_CONNECT_BY_PATH")==0))
					return true;
				else
					return false;
			}
			else
				return false;
		}
		else
			return false;
	};
	/**
	 * Equal when tag and both reserved fields match and each double-length option is either the
	 * same object (both null included) or present on both sides with the same tag and both integer
	 * values. One side null and the other present counts as different.
	 */
	public boolean nexp_interval_qualifier_is_same(nexp_interval_qualifier_t q1,nexp_interval_qualifier_t q2){
		if((q1.tag==q2.tag) &&(q1.resvd1 ==q2.resvd1 ) && (q1.resvd2 ==q2.resvd2)){
			if (q1.double_length1 !=q2.double_length1){
				if ((q1.double_length1 ==null) || (q2.double_length1 ==null))
					return false;
				else {
					if ((q1.double_length1 .tag!=q2.double_length1 .tag) || 
					   (q1.double_length1 .v_int1 !=q2.double_length1 .v_int1) ||
					   (q1.double_length1 .v_int2 !=q2.double_length1 .v_int2))
					  return false;
				}
			}
			//double_length1 must be the same
			if (q1.double_length2 !=q2.double_length2){
				if ((q1.double_length2 ==null)||(q2.double_length2 ==null))
				  return false;
				else {
					if ((q1.double_length2 .tag!=q2.double_length2 .tag) ||
					   (q1.double_length2 .v_int1 !=q2.double_length2 .v_int1) ||
					   (q1.double_length2 .v_int2 !=q2.double_length2 .v_int2))
						return false;
				}
				//double_length2 must be the same
			}
			return true;
		}
		else
			return false;
	};
	/**
	 * Compares two qualified names part by part with equals; the lengths are checked first, so the
	 * walk over list2 cannot run out before list1.
	 */
	public boolean nexp_qualified_name_is_same(dm_lst_t list1,dm_lst_t list2){
		if (DM_LIST_GET_LEN(list1)==DM_LIST_GET_LEN(list2)){
			dm_lst_node_t lst_node1=(dm_lst_node_t)DM_LIST_GET_FIRST(list1);
			dm_lst_node_t lst_node2=(dm_lst_node_t)DM_LIST_GET_FIRST(list2);
			while (lst_node1!=null){
				if (!lst_node1.data.equals(lst_node2.data))
					return false;
				else {
					lst_node1=(dm_lst_node_t)DM_LIST_GET_NEXT(lst_node1);
					lst_node2=(dm_lst_node_t)DM_LIST_GET_NEXT(lst_node2);
				}
			}  //end while(node1)
			return true;
		}
		else
			return false;
	}//end of nexp_qualified_name_is_same
	/**
	 * Assembles IF ... ELSIF ... ELSE: the ELSIF chain hangs on the IF's else branch and the ELSE
	 * goes to the end of that chain. With no IF part, the ELSIF chain itself is the result.
	 * Example: IF a, ELSIF b, ELSIF c, ELSE d gives if(a) else if(b) else if(c) else d. The IF's
	 * else slot must be empty on entry.
	 */
	public npar_stmt_t npar_plsql_stmt_if_create(npar_stmt_t if_stmt,npar_stmt_t elseif_stmt,npar_stmt_t else_stmt){
		npar_stmt_t if_parent,else_child;
		if (if_stmt!=null){
			dm_assert (if_stmt.info.if_stmt .else_stmt ==null);
			if (elseif_stmt==null){
				if_stmt.info.if_stmt .else_stmt =else_stmt;
				if_stmt.refreshPosition();
				return if_stmt;
			}
			else
				if_stmt.info.if_stmt .else_stmt =elseif_stmt;
		}
		else{
			//if_stmt is null
			dm_assert(elseif_stmt!=null);
			if_stmt=elseif_stmt;
		}
		// The walk follows else links from the first ELSIF down to the last one, whose empty else
		// slot receives the final ELSE; every link must be an if statement of type 46.
		if (else_stmt!=null){
			if_parent=elseif_stmt;
			dm_assert(if_parent.stmt_type==46);
			else_child=if_parent.info.if_stmt .else_stmt ;
			while (else_child!=null){
				if_parent=else_child;
				dm_assert(if_parent.stmt_type==46);
				else_child=if_parent.info.if_stmt .else_stmt ;
			}
			dm_assert (if_parent.info.if_stmt .else_stmt ==null);
			if_parent.info.if_stmt .else_stmt =else_stmt;
		}
		if_stmt.refreshPosition();
		return if_stmt;
	}//end of npar_plsql_stmt_if_create
	/**
	 * Rewrites an ELSIF-only chain into a simple CASE on opt_bexp through
	 * npar_plsql_stmt_simplecase_create. Each branch becomes a list node with the compared value
	 * in data and the branch body in flag. Returns null when the branches cannot share one form,
	 * as decided below.
	 */
	public npar_stmt_t npar_plsql_stmt_if_create_ex(Object heap,npar_stmt_t if_stmt,npar_stmt_t elseif_stmt,npar_stmt_t else_stmt,nbexp_t opt_bexp) {
		boolean bexp_flag=false;

		dm_assert(if_stmt==null);
		dm_assert(elseif_stmt!=null);
			if_stmt=elseif_stmt;
		dm_lst_t lst=new dm_lst_t();
		npar_stmt_t if_parent=elseif_stmt;
		dm_assert(if_parent.stmt_type==46);
		nbexp_t b=(nbexp_t)if_parent.info.if_stmt.if_test;
		dm_lst_node_t lst_node;
		// The first condition sets the form for the whole chain: a plain expression (type 16) is
		// unwrapped, while any other boolean is wrapped as a type-57 value and bexp_flag is set.
		if (b.type==16){
			lst_node=new dm_lst_node_t();
			lst_node.data=b.info .e;
			lst_node.flag=if_parent.info.if_stmt .then_stmt ;
		}
		else{
			lst_node=new dm_lst_node_t();
			nexp_t nexp=nexp_create(heap,57);
			nexp.info .b=b;
			lst_node.data=nexp;
			lst_node.flag=if_parent.info.if_stmt .then_stmt ;
			bexp_flag=true;
		}
		dm_lst_node_t lst_node2=new dm_lst_node_t();
		lst_node2.data=lst_node;
		DM_LIST_ADD_LAST(lst,lst_node2);
		npar_stmt_t else_child=if_parent.info.if_stmt .else_stmt ;
		while (else_child!=null){
			if_parent=else_child;
			dm_assert(if_parent.stmt_type==46);
			b=(nbexp_t)if_parent.info.if_stmt.if_test;
			// In plain form every later condition must also be plain, otherwise null is returned;
			// in wrapped form every later condition is wrapped, plain ones included.
			if ((b.type==16) && (bexp_flag==false)){
				lst_node=new dm_lst_node_t();
				lst_node.data=b.info .e;
				lst_node.flag=if_parent.info.if_stmt .then_stmt ;
			}
			else{
				if (bexp_flag==false) {
					return null;
				}	
				else{
					lst_node=new dm_lst_node_t();
					nexp_t nexp=nexp_create(heap,57);
					nexp.info .b=b;
					lst_node.data=nexp;
					lst_node.flag=if_parent.info.if_stmt .then_stmt ;
				}
			}
			lst_node2=new dm_lst_node_t();
			lst_node2.data=lst_node;
			DM_LIST_ADD_LAST(lst,lst_node2);
			else_child=if_parent.info.if_stmt .else_stmt ;
		}
		// The last ELSIF receives the ELSE, and the same else_stmt is also passed to the CASE
		// builder as its fallback.
		dm_assert (if_parent.info.if_stmt .else_stmt==null);
			if_parent.info.if_stmt .else_stmt =else_stmt;
		nexp_t opt_exp;
		// The operand follows the same form: wrapped as type 57 in wrapped form, and in plain form
		// it must itself be a plain expression, or null is returned.
		if (bexp_flag==true){
			opt_exp=nexp_create(heap,57);
			opt_exp.info .b = opt_bexp;
		} else {
			if (opt_bexp.type == 16)
				opt_exp = opt_bexp.info.e;
			else
				return null;
		}
		return npar_plsql_stmt_simplecase_create(heap,opt_exp,lst,else_stmt);
	};
	/**
	 * Pushes onto lpca.stmt_stack; npar_stmt_pop removes from the same end.
	 */
	public void npar_stmt_push(Object lpca_in,Object stmt){
		lpca_t lpca = (lpca_t) lpca_in;
		dm_assert(stmt!=null);
		DM_LST_APPEND(lpca .stmt_stack ,stmt,null);
	}; 
	/**
	 * Opens the scope for a loop or block body: creates a child of the current block, moves the
	 * pending finally_flag onto it and clears it in lpca, saves the current block on the block
	 * stack, makes the child current, then pushes and sets the PL/SQL mode.
	 * npar_plsql_stmt_for_plbody_suf or npar_plsql_stmt_for_suf must undo these steps.
	 */
	public int npar_plsql_stmt_for_plbody_pre(lpca_t lpca,byte mode,dm_lst_t label_stmt_list,dm_lst_t decl_stmt_lst){
		npar_block_t blk;
		blk=npar_block_create(lpca .v_heap_par ,lpca .curr_block );
		blk.finally_flag =lpca.finally_flag;
		lpca.finally_flag=false;
		npar_block_push(lpca,lpca .curr_block );
		lpca .curr_block =blk;
		npar_push_plsql_mode(lpca);
		npar_set_plsql_mode(lpca,mode);
		int code=npar_plsql_blk_init_stmt_list(lpca .v_heap_par , blk,label_stmt_list,decl_stmt_lst);

		return code;
	}
	/**
	 * Attaches the FINALLY block to a statement that must be a try statement (type 59).
	 */
	public void npar_plsql_try_add_finally_block(npar_stmt_t try_stmt,nblk_t finally_block){
		dm_assert(try_stmt.stmt_type== 59);
		try_stmt.info.try_stmt.block_finally=finally_block;
	};
	/**
	 * Closes the scope opened by npar_plsql_stmt_for_plbody_pre: fills the current block with the
	 * body and optional try, wraps it in a block statement of type 45, then restores the PL/SQL
	 * mode and the enclosing block, reversing the order of the opening steps.
	 */
	public npar_stmt_t npar_plsql_stmt_for_plbody_suf(lpca_t lpca,dm_lst_t plbody_lst,npar_stmt_t try_stmt){
		npar_plsql_blk_build_body(lpca.v_heap_par, lpca.curr_block ,plbody_lst,try_stmt);
		npar_stmt_t body_stmt;
		body_stmt=npar_stmt_create(lpca,lpca.v_heap_par,45);
		body_stmt.info .nblk_stmt =lpca .curr_block;
		npar_pop_plsql_mode(lpca);
		lpca .curr_block =npar_block_pop(lpca);
		return body_stmt;
	}
	/**
	 * Removes and returns the top of lpca.stmt_stack, or null when it is empty.
	 */
	public Object npar_stmt_pop(lpca_t lpca){
		dm_lst_node_t lst_node;
		lst_node=(dm_lst_node_t)DM_LIST_GET_LAST (lpca .stmt_stack );
		if (lst_node!=null){
			DM_LIST_REMOVE(lpca .stmt_stack,lst_node);
			return (lst_node.data);
		}
		else
				return null;
	}; 
	/**
	 * Lowers CASE exp WHEN v THEN s ... ELSE e into nested if statements that compare exp with
	 * each value; each new if takes the previously built one as its else branch, starting from
	 * else_stmt. when_lst must hold at least one entry, since the last if built is flagged
	 * case_flag and returned.
	 */
	public npar_stmt_t npar_plsql_stmt_simplecase_create(Object heap,nexp_t exp,dm_lst_t when_lst,npar_stmt_t else_stmt){

		nbexp_t condition;
		nexp_t cmp_exp;
		npar_stmt_t plbody_stmt,if_stmt=null,elseif_stmt;
		dm_lst_node_t node,node2;

		elseif_stmt=else_stmt;
		node=(dm_lst_node_t)DM_LIST_GET_FIRST(when_lst);
		while (node!=null){
			node2=(dm_lst_node_t)node.data;
			cmp_exp=(nexp_t)node2.data;
			plbody_stmt=(npar_stmt_t)(node2.flag);
			condition=nbexp_ops_exp_create_no_opt(heap,exp,cmp_exp,61);
			if_stmt=npar_stmt_if_create(null,heap,condition,plbody_stmt,elseif_stmt,83);
			elseif_stmt=if_stmt;
			node=(dm_lst_node_t)DM_LIST_GET_NEXT(node);
		}
		if_stmt.info.if_stmt .case_flag=true;
		return if_stmt;
	};
	/**
	 * Builds the same type-13 comparison node as nbexp_ops_exp_create, with has_null_flag false.
	 */
	public nbexp_t nbexp_ops_exp_create_no_opt(Object heap,nexp_t e1,nexp_t e2,int ops){

		nbexp_t b;

		b=nbexp_create(heap,13 );
		b.info .ops_exp =new nbexp_ops_exp_t();
		b.info .ops_exp .e1 =e1;
		b.info .ops_exp .e2 =e2;
		b.info .ops_exp .ops =ops;
		b.info .ops_exp .has_null_flag =false;
		return b;
	};
	/**
	 * Assignment whose right side arrives as a boolean: a plain-expression wrapper (type 16) is
	 * unwrapped into e2 with bexp null, and any other boolean goes into bexp with e2 null. No
	 * implicit cast is added, unlike npar_stmt_assignment_create.
	 */
	public npar_stmt_t npar_stmt_assignment_create_bexp(lpca_t lpca,Object heap,Object e1,Object e2,int op){
		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 52);
		npar_assignment_stmt_t a=new npar_assignment_stmt_t();
		a.e1 =e1;
		nbexp_t bexp=(nbexp_t)e2;
		if (bexp.type ==16){
			a.e2 =bexp.info .e;
			a.bexp =null;
		}
		else{
			a.e2 =null;
			a.bexp =e2;	
		}
		a.op =op;
		stmt.info .assign =a;
		return stmt;
	};
	/**
	 * GOTO statement of type 57 that remembers the block it appears in and every try statement
	 * (type 59) on the jump stack, visited from the innermost outward, in lst_trys.
	 */
	public npar_stmt_t npar_stmt_goto_create(lpca_t lpca,nblk_t blk,Object heap,String id_goto,dm_lst_t jmpstmt_stack){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 57 );
		npar_goto_stmt_t goto_stmt=new npar_goto_stmt_t();
		goto_stmt.id_goto =id_goto;
		goto_stmt.from_blk =blk;
		dm_lst_node_t lst_node=(dm_lst_node_t)DM_LIST_GET_LAST(jmpstmt_stack);
		npar_stmt_t jmp_stmt;
		while (lst_node!=null){
			jmp_stmt=(npar_stmt_t)lst_node.data;
			if (jmp_stmt.stmt_type ==59){
				NLST_NODE_ADD(heap,goto_stmt.lst_trys ,jmp_stmt);
			}
			lst_node=(dm_lst_node_t)DM_LIST_GET_PREV(lst_node);
		}
		stmt.info.goto_stmt =goto_stmt;
		return stmt;
	};
	/**
	 * While statement of type 48; npar_plsql_stmt_while_create can complete it later.
	 */
	public npar_stmt_t npar_stmt_while_create(lpca_t lpca,Object heap,Object while_test,npar_stmt_t stmt_loop,int mode){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 48);
		npar_while_stmt_t while_stmt=new npar_while_stmt_t();
		while_stmt.stmt =stmt_loop;
		while_stmt.while_test =while_test;
		while_stmt.npar_mode =mode;
		stmt.info .while_stmt =while_stmt;
		return stmt;
	};
	/**
	 * Completes a while statement made by npar_stmt_while_create. A missing test becomes the
	 * constant condition 1 wrapped as a boolean, and trueWhile is then set false. The FORALL
	 * fields (forall_type, variable_name, save_exception, between_node) are copied as given.
	 */
	public void npar_plsql_stmt_while_create(Object heap,nbexp_t while_test,npar_stmt_t plbody_stmt,npar_stmt_t stmt,int foralltype,String variable_name,boolean save_exception,dm_lst_node_t between_node){

		dm_assert(stmt!=null && stmt.stmt_type==48);
		if (while_test==null){
			nexp_t exp;
			exp=nexp_lt_integer_create(heap,1);
			while_test=nbexp_exp_create(heap,exp);
			stmt.info.while_stmt .trueWhile =false;
		}
		stmt.info .while_stmt .while_test =while_test;
		stmt.info .while_stmt .stmt =plbody_stmt;
		stmt.info .while_stmt .forall_type =foralltype;
		stmt.info.while_stmt.variable_name =variable_name;
		stmt.info.while_stmt.save_exception=save_exception;
		stmt.info.while_stmt.between_node=between_node;
	};
	/**
	 * Wraps a value expression as a boolean node of type 16 and points the expression's parent at
	 * the wrapper; the unwrapping code in this class tests for type 16.
	 */
	public nbexp_t nbexp_exp_create(Object heap,nexp_t e){
		nbexp_t b=nbexp_create(heap,16);
		b.info .e =e;
		e.setParentObj(b);
		return b;
	};
	/**
	 * Do statement of type 49 holding the body and its test.
	 */
	public npar_stmt_t npar_stmt_do_create(lpca_t lpca,Object heap,npar_stmt_t stmt_loop,Object do_test,int mode){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 49 );
		npar_do_stmt_t do_stmt=new npar_do_stmt_t();
		do_stmt.stmt =stmt_loop;
		do_stmt.do_test =do_test;
		do_stmt.npar_mode =mode;
		stmt.info .do_stmt =do_stmt;
		return stmt;
	};
	/**
	 * Completes a REPEAT ... UNTIL statement made by npar_stmt_do_create by setting its body and
	 * test.
	 */
	public void npar_plsql_stmt_repeat_create(Object heap,nbexp_t utill_test,npar_stmt_t plbody_stmt,npar_stmt_t stmt){
		stmt.info .do_stmt .stmt =plbody_stmt;
		stmt.info .do_stmt .do_test =utill_test;
	};
	/**
	 * FOR loops open their scope without label or declaration lists.
	 */
	public int npar_plsql_stmt_for_pre(lpca_t lpca,byte mode){
		return npar_plsql_stmt_for_plbody_pre(lpca,mode,null,null);
	};
	/**
	 * For statement of type 50; for_cursor starts null and npar_plsql_stmt_for_condition_create
	 * fills either the cursor or the range parts.
	 */
	public npar_stmt_t npar_stmt_for_create(lpca_t lpca,Object heap,Object for_initializer,Object for_condition,Object for_iterator,npar_stmt_t stmt_loop,int mode){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 50 );
		npar_for_stmt_t for_stmt=new npar_for_stmt_t();
		for_stmt.for_cursor =null;
		for_stmt.for_condition =for_condition;
		for_stmt.for_initializer =for_initializer;
		for_stmt.for_iterator =for_iterator;
		for_stmt.stmt =stmt_loop;
		for_stmt.npar_mode =mode;
		stmt.info .for_stmt =for_stmt;
		return stmt;
	};
	/**
	 * Closes the scope opened by npar_plsql_stmt_for_pre and returns the block that was current,
	 * so the caller can fill it after the scope is gone.
	 */
	public nblk_t npar_plsql_stmt_for_suf(lpca_t lpca){
		nblk_t nblk=lpca.curr_block;
		npar_pop_plsql_mode(lpca);
		lpca .curr_block =npar_block_pop(lpca);
		return nblk;
	}
	/**
	 * Classifies a FOR header by its bound count: one expression is a cursor loop, two are a
	 * numeric range, more than two return -1. Example: FOR i IN 1..n gives exp1 = 1 and exp2 = n,
	 * a range loop.
	 */
	public int npar_plsql_stmt_for_condition_create(lpca_t lpca,Object variable_name,boolean reverse_flag,dm_lst_t for_con_lst,npar_stmt_t stmt,boolean save_exception,boolean forall_flag){

		nexp_t exp1=null,exp2=null;
		dm_lst_node_t col_node;
		int cnt=0;

		col_node=(dm_lst_node_t)DM_LIST_GET_FIRST(for_con_lst);
		while (col_node!=null){
			cnt++;
			if (cnt>2) return -1;
			if (cnt==1){
				exp1=(nexp_t)(col_node.data);
				exp2=exp1;
			}
			else if (cnt==2){
				exp2=(nexp_t)(col_node.data);
			}
			col_node=(dm_lst_node_t)(DM_LIST_GET_NEXT(col_node));
		}
		// REVERSE on a cursor loop is rejected, and a FORALL must always have a range, so both
		// cases return -1.
		if (!forall_flag){
			if (exp1==exp2&&reverse_flag)
				return -1;
		}
		else{
			if (exp1==exp2)
				return -1;
		}
		// A cursor loop stores the variable and cursor expression in a for_cursor that points back
		// at the statement.
		if (exp1==exp2){
			npar_for_cursor_t for_cursor= new npar_for_cursor_t();
			for_cursor.var_name =variable_name;
			for_cursor .cursor_exp =exp1;
			for_cursor.parent_stmt =stmt;
			stmt.info.for_stmt .is_for_cursor =true;
			stmt.info.for_stmt .for_cursor =for_cursor;
			return 0;
		}
		else{
			npar_for_initializer_t for_init;
			String chk_tmp_var_name = "DM_FOR_CHK_TMP_VAR";
			for_init= npar_plsql_for_initializer_create(lpca,(String)variable_name,chk_tmp_var_name,reverse_flag,exp1,exp2);
			nbexp_t for_con;					
			// Tag 1 means the checked bound is immediate, so the condition compares with the bound
			// itself; tag 3 means the bound was stored once in DM_FOR_CHK_TMP_VAR, and the
			// condition compares with that variable.
			if (for_init.tag ==1)
				for_con=npar_plsql_for_condition_create(lpca,variable_name,reverse_flag,exp1,exp2);
			else {
				for_con=npar_plsql_for_condition_create_2(lpca,variable_name,chk_tmp_var_name, reverse_flag);
				//chkvar required here!!
			}
			dm_lst_t for_iter=npar_plsql_for_iterator_create(lpca,variable_name,reverse_flag,exp1,exp2);

			stmt.info.for_stmt .is_for_cursor =false;
			stmt.info.for_stmt .for_initializer =for_init;
			stmt.info.for_stmt .for_condition =for_con;
			stmt.info.for_stmt .for_iterator =for_iter;
			stmt.info .for_stmt .variable_name =(String)variable_name;
			// FORALL additionally keeps the raw bounds in first_exp and last_exp and the SAVE
			// EXCEPTIONS setting.
			if (forall_flag){
				stmt.info .for_stmt .first_exp =exp1;
				stmt.info .for_stmt .last_exp =exp2;
				stmt.info .for_stmt.forall_stmt =true;
				stmt.info.for_stmt.save_exception=save_exception;
			}
			return 0;
		}
	};
	/**
	 * Finishes a FOR loop: closes the body scope, stores the body in the for statement that is
	 * current on the jump stack, refreshes its position and pops it, then closes the loop's own
	 * scope and returns that block, holding the for statement as its only statement, wrapped in a
	 * block statement. The for statement must be the current jump statement when this runs.
	 */
	public npar_stmt_t npar_plsql_stmt_for_body_create(lpca_t lpca,dm_lst_t plbody){
		npar_stmt_t stmt,body_stmt,for_blk_stmt;
		nblk_t for_blk;
		dm_lst_t lst = new dm_lst_t();
		body_stmt=npar_plsql_stmt_for_plbody_suf(lpca,plbody,null);
		stmt=lpca.curr_jmpstmt;
		stmt.info.for_stmt .stmt =body_stmt;
		stmt.refreshPosition();
		npar_jmpstmt_pop(lpca,lpca.curr_jmpstmt);
		for_blk=npar_plsql_stmt_for_suf(lpca);
		DM_LST_APPEND(lst,stmt,null);
		for_blk.stmt_list =lst;
		for_blk_stmt=npar_stmt_create(lpca,lpca.v_heap_par,45);
		for_blk_stmt.info .nblk_stmt =for_blk;
		return for_blk_stmt;
	}


    /**
     * Declares the loop variable with the starting bound: the lower bound, or the upper bound
     * under REVERSE. Example: FOR i IN 1..10 checks 10, which is immediate, so the initializer is
     * the single declaration i := 1 (tag 1); FOR i IN 1..n checks n, so it becomes the two
     * declarations i := 1 and DM_FOR_CHK_TMP_VAR := n (tag 3).
     */
    public npar_for_initializer_t npar_plsql_for_initializer_create(
        lpca_t lpca,
        String variable_name, 
        String chk_tmp_var_name,
        boolean reverse_flag,
        nexp_t exp1,
        nexp_t exp2) {
        nexp_t init_exp;
        nexp_t chk_exp;
        
        if (!reverse_flag)
        {
            init_exp = exp1;
            chk_exp = exp2;
        }
        else
        {
            init_exp = exp2;
            chk_exp = exp1;
        }

        npar_stmt_t lvd = npar_plsql_for_init_stmt_create(lpca.v_heap_par, variable_name, init_exp);

        npar_for_initializer_t for_init = new npar_for_initializer_t();
        // Only an immediate literal can be compared directly on every iteration; any other bound
        // takes the two-declaration form.
        if (nexp_is_imd(chk_exp))
        {
            for_init.tag = 1;
            for_init.p = lvd;
        }
        else
        {
            /* a non-immediate bound is evaluated once into a temporary variable */
        	dm_lst_t stmt_exp_list = new dm_lst_t();
        	dm_lst_node_t lst_node;

            DM_LIST_INIT(stmt_exp_list);
	
	
            lst_node = new dm_lst_node_t();
            lst_node.data = lvd;
            DM_LIST_ADD_LAST(stmt_exp_list, lst_node);
            lvd = npar_plsql_for_init_stmt_create(lpca.v_heap_par, chk_tmp_var_name, chk_exp);
    
            lst_node = new dm_lst_node_t();
            lst_node.data = lvd;
            DM_LIST_ADD_LAST(stmt_exp_list, lst_node);
            for_init.tag = 3;
            for_init.p = stmt_exp_list;
        }

        return for_init;
    }

    /**
     * Loop condition against the temporary bound variable, using operator 1014 under REVERSE and
     * 1013 otherwise, the same pair npar_plsql_for_condition_create uses.
     */
    public nbexp_t npar_plsql_for_condition_create_2(
        lpca_t lpca,
        Object varialbe_name, 
        String chk_tmp_var_name,
        boolean reverse_flag) {
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);

        int op = reverse_flag?1014:1013;

        nexp_t exp = nexp_member_create(lpca.v_heap_par, chk_tmp_var_name);

        nbexp_t for_con = nbexp_ops_exp_create(lpca.v_heap_par, id_exp, exp, op);

        return for_con;

    }

    /**
     * Declares one variable of a built-in type: the type list holds the type id 765 flagged "B",
     * the marking npar_json_encode_datatype reads as a built-in id, and the declarator (tag 2,
     * rank 0) carries the initial expression in e_lst. The result is a tag-1 declaration
     * statement.
     */
    public npar_stmt_t npar_plsql_for_init_stmt_create(Object heap, String varialbe_name, nexp_t exp)
    {
    	dm_lst_t stype;
    	dm_lst_node_t lst_node;
        dm_lst_node_t var_node;
        dm_lst_t var_lst;
        npar_local_vtype_t lv_type;
        npar_variable_declarator_t v;
        
        stype = new dm_lst_t();
        DM_LIST_INIT(stype);

        lst_node = new dm_lst_node_t();
        lst_node.data = 765;
        lst_node.flag = "B";
        DM_LIST_ADD_LAST(stype, lst_node);

        lv_type = new npar_local_vtype_t();
        lv_type.tag = 2;
        lv_type.type = stype;

        v = new npar_variable_declarator_t();
        v.name = varialbe_name;
        v.n_rank = 0;
        v.tag = 2;

        var_lst = new dm_lst_t();
        DM_LIST_INIT(var_lst);
        NLST_NODE_ADD(heap, var_lst, exp);
        v.e_lst = var_lst;

        var_node = new dm_lst_node_t();
        var_node.data = v;
        var_lst = new dm_lst_t();
        DM_LIST_ADD_LAST(var_lst, var_node);

        return npar_stmt_decl_create((lpca_t)null, heap, 1, lv_type, var_lst);
    }

    /**
     * Compares the loop variable with the end bound: exp2 normally and exp1 under REVERSE, since
     * the initializer then starts from exp2.
     */
    public nbexp_t npar_plsql_for_condition_create(lpca_t lpca, Object varialbe_name, boolean reverse_flag, nexp_t exp1, nexp_t exp2)
    {
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);

        int op = reverse_flag?1014:1013;

        nexp_t exp = reverse_flag?exp1:exp2;

        nbexp_t for_con = nbexp_ops_exp_create(lpca.v_heap_par, id_exp, exp, op);

        return for_con;

    }

    public boolean nexp_is_imd(nexp_t exp)
    {
        dm_assert(exp != null);

        /* the immediate kind is cached in const_imd_flag once known */
        if(exp.const_imd_flag == 3 ||
        	exp.const_imd_flag == 4
        )
        	return true;

        // Literal node types, among them integer, big integer, decimal, real, string, binary,
        // timestamp, interval and MAXVALUE, are recorded as kind 3. Any other node, such as a name
        // or a call, is not immediate and nothing is recorded.
        if(
            (exp.type == 27) ||
            (exp.type == 28) ||(exp.type == 29) ||
            (exp.type == 30) ||(exp.type == 31)  ||
            (exp.type == 32) || (exp.type == 36) ||
            (exp.type == 34) || (exp.type == 12) ||
            (exp.type == 50)||
			(exp.type == 51)||
			(exp.type == 52 || exp.type == 64))
        {
            exp.const_imd_flag = 3;
            return true;
        }

        // Text and blob literals (types 33 and 35) are immediate too but recorded as kind 4.
        if((exp.type == 35) || (exp.type == 33))
        {
            exp.const_imd_flag = 4;
            return true;
        }

        return false;
    }

    /**
     * The step is a one-element list holding the assignment of literal 1 to the loop variable with
     * operator 1005 under REVERSE and 1004 otherwise.
     */
    public dm_lst_t npar_plsql_for_iterator_create(
        lpca_t lpca,
        Object varialbe_name, boolean reverse_flag,
        nexp_t exp1,
        nexp_t exp2) {
        int op = reverse_flag?1005:1004;
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);
        nexp_t e = nexp_lt_integer_create(lpca.v_heap_par, 1);
        npar_stmt_t s = npar_stmt_assignment_create((lpca_t)null, lpca.v_heap_par, id_exp, e, op);

        dm_lst_t iter_lst = new dm_lst_t();
        DM_LST_APPEND(iter_lst, s, null);

        dm_lst_t for_iter = iter_lst;
        return for_iter;
    }

    /**
     * Shorter declaration builder for declarator lists. Tags 4 and 5, which use name lists, must
     * go through npar_plsql_stmt_decl_create, and tag 3 stores lv_type as the cursor.
     */
    public npar_stmt_t npar_stmt_decl_create(
        lpca_t lpca,
        Object heap,
        int tag,
        npar_local_vtype_t lv_type,
        dm_lst_t var_lst) {
        npar_stmt_t stmt;
        npar_decl_stmt_t decl_stmt;

        dm_assert(
            (tag != 4) &&
            (tag != 5));

        stmt = npar_stmt_create(lpca, heap, 61);
        decl_stmt = new npar_decl_stmt_t();
        decl_stmt.tag = tag;

        if(tag == 3)
        {
            decl_stmt.cursor = lv_type;
        }
        else
        {
            decl_stmt.lvtype = lv_type;
            decl_stmt.var_lst = var_lst;
        }

        stmt.info.decl_stmt = decl_stmt;
        return stmt;
    }

    /**
     * PIPE ROW statement of type 78 keeping the row expression in info.nexp.
     */
    public npar_stmt_t npar_stmt_pipe_row_create(lpca_t lpca, Object heap, Object pipe_exp)
    {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 78);
        stmt.info.nexp = pipe_exp;

        return stmt;
    }

    /**
     * Builds EXIT or BREAK (type 54): the jump stack must not be empty, and the first statement
     * below any enclosing try statements becomes break_to. Null is returned when a try would be
     * crossed while blk.finally_flag is set, or when the stack holds only try statements. isExit
     * and the optional WHEN condition are stored unchanged.
     */
    public npar_stmt_t npar_stmt_break_create(
        lpca_t lpca,
        nblk_t blk,
        Object heap,
        dm_lst_t jmpstmt_stack,
        boolean isExit,
        Object when) {
        npar_stmt_t stmt;
        dm_lst_node_t lst_node;
        npar_stmt_t try_stmt;
        
        stmt = npar_stmt_create(lpca, heap, 54);
        stmt.info.break_stmt = new npar_break_stmt_t();
        lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(jmpstmt_stack);
        dm_assert(lst_node != null);            
        /* skip enclosing try statements; the first other statement is the break target */
        while(lst_node != null) 
        {            
             try_stmt = (npar_stmt_t)lst_node.data;
             if(try_stmt.stmt_type == 59)
            {
                 if(blk.finally_flag)
                {
                     return null;
                }
                NLST_NODE_ADD(heap, stmt.info.break_stmt.lst_trys, try_stmt);                                 
            }
             else
            {
                break;
            }            
            lst_node = (dm_lst_node_t)DM_LIST_GET_PREV(lst_node);                   
         }            
        // Reaching the bottom of the stack without a non-try statement leaves no statement to
        // break out of.
        if(lst_node == null)
        {            
            return null;         
        }         

        stmt.info.break_stmt.break_to = (npar_stmt_t)lst_node.data;
        stmt.info.break_stmt.isExit = isExit;
        stmt.info.break_stmt.when = when;
        return stmt;
    }

    /**
     * Like npar_stmt_break_create, but statements of type 47, which npar_stmt_switch_create makes,
     * are also passed over, so CONTINUE inside a switch targets the enclosing loop rather than the
     * switch.
     */
    public npar_stmt_t npar_stmt_continue_create(
        lpca_t lpca, 
        nblk_t blk,
        Object heap, 
        dm_lst_t jmpstmt_stack
        ) {
        npar_stmt_t stmt;
        dm_lst_node_t lst_node;
        npar_stmt_t stmt_tmp;
        npar_stmt_t try_stmt;

        stmt = npar_stmt_create(lpca, heap, 55);
        stmt.info.continue_stmt = new npar_continue_stmt_t();
        lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(jmpstmt_stack);
        dm_assert(lst_node != null);
        /* skip enclosing try statements and statements of type 47 */
        while(lst_node != null)
        {
            try_stmt = (npar_stmt_t)lst_node.data;
             if(try_stmt.stmt_type == 59)
            {
                 if(blk.finally_flag)
                {
                    return null;
                 }

                NLST_NODE_ADD(heap, stmt.info.continue_stmt.lst_trys, try_stmt);                                 
            }
             else
            {
                stmt_tmp = (npar_stmt_t)lst_node.data;
                 if(stmt_tmp.stmt_type != 47)
                {
                    break;
                 }               
            }

            lst_node = (dm_lst_node_t)DM_LIST_GET_PREV(lst_node);
        }
        if(lst_node == null)
        {
            return null;
         }
        stmt.info.continue_stmt.continue_to = (npar_stmt_t)lst_node.data;
        return stmt;
    }

    /**
     * PRINT statement of type 63 holding the expression to print.
     */
    public npar_stmt_t npar_stmt_print_create(lpca_t lpca, Object heap, Object e)
    {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 63);
        stmt.info.print_stmt = new npar_print_stmt_t();
        stmt.info.print_stmt.exp = e;
        return stmt;
    }

    /**
     * Fills info.exec_stmt of an existing statement without changing its type: the dynamic text
     * expression, INTO targets, USING list and the BULK COLLECT and dynamic RETURNING flags.
     */
    public void npar_stmt_exec_create_low(
        Object heap,
        npar_stmt_t stmt, 
        Object e,
        dm_lst_t into_lst,
        npar_exe_using_lst_t using_lst,
        boolean bulk_collect_flag,
        boolean dyn_return_flag) {
        stmt.info.exec_stmt = new npar_exec_stmt_t();
        stmt.info.exec_stmt.exp = e;
        stmt.info.exec_stmt.into_lst = into_lst;
        stmt.info.exec_stmt.using_lst = using_lst;
        stmt.info.exec_stmt.bulk_collect_flag = bulk_collect_flag;
        stmt.info.exec_stmt.dyn_return_flag = dyn_return_flag;
    }

    /**
     * EXECUTE IMMEDIATE statement of type 72, filled by npar_stmt_exec_create_low.
     */
    public npar_stmt_t npar_stmt_exec_create(lpca_t lpca, Object heap, Object e,
        dm_lst_t into_lst,
        npar_exe_using_lst_t using_lst, boolean bulk_collect_flag, boolean dyn_return_flag) {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 72);
        npar_stmt_exec_create_low(heap, stmt, e, into_lst, using_lst, bulk_collect_flag, dyn_return_flag);
        return stmt;
    }

    /**
     * A single modified column uses tag 8 with the definition itself; several columns use tag 34
     * with the whole list. The list must not be empty.
     */
    public npar_alter_table_action_t npar_alttab_modify_columns(Object lpca_x, dm_lst_t mdf_coldef_lst)
    {
    	npar_alter_table_action_t alttab_act;    
    	dm_lst_node_t lst_node;

        dm_assert (DM_LIST_GET_LEN(mdf_coldef_lst) > 0);

        alttab_act = new npar_alter_table_action_t();

        if (DM_LIST_GET_LEN(mdf_coldef_lst) == 1)
        {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(mdf_coldef_lst);
                     
            alttab_act.tag = 8;
            alttab_act.column_def = (npar_column_def_t)lst_node.data;
        }
        else
        {
            alttab_act.tag = 34;
            alttab_act.column_def_list = mdf_coldef_lst;
        }

        return alttab_act;
    }

    /**
     * The current column definition stays in lpca until npar_reset_column_def clears it.
     */
    public void npar_set_column_def(lpca_t lpca, Object col_def)
    {
        lpca.column_def = (npar_column_def_t)col_def;
    }

    public void npar_reset_column_def(lpca_t lpca)
    {
        lpca.column_def = null;
    }

    /**
     * Same pattern for the references specification: npar_set_refs_spec stores it and this method
     * clears it.
     */
    public void npar_reset_refs_spec(lpca_t lpca)
    {
        lpca.refs_spec = null;
    }

    public void npar_set_refs_spec(lpca_t lpca, Object refs_spec)
    {
        lpca.refs_spec = (npar_refs_spec_t)refs_spec;
    }

    /**
     * CALL of an already built callee with no arguments. If the invocation builder returns
     * anything but a type-11 node, which happens for a bare GROUPING_ID or GROUP_ID callee, the
     * call is rejected with -2007 and null.
     */
    public npar_stmt_t npar_call_stmt_create_null_2(
        lpca_t lpca,
        Object heap,
        nexp_t pname_exp,
        String dblink_name,
        dmcode_t code) {
        nexp_t e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 0;
        e = nexp_invocation_create_arglst(heap, pname_exp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    /**
     * Central builder for parsed argument lists. A bare callee named GROUPING_ID or GROUP_ID does
     * not produce an invocation: its argument list is handed to nexp_grouping_create and a
     * grouping node of type 60 is returned. Otherwise callee, arguments and any database link name
     * are stored as given. pexp must not be null, since its type is read first.
     */
    public nexp_t nexp_invocation_create_arglst(
        Object heap,
        nexp_t pexp,
        nexp_argument_lst_t args,
        String dblink_name) {
        dmcode_t  group_flag = new dmcode_t();
        nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        
        nexp_invocation_t ee = e.info.invocation;

        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;

        ee.dblink_name = dblink_name;

        if(nexp_is_need_create_grouping(pexp, group_flag))
        {
        	return nexp_grouping_create(heap, args.lst, group_flag);        	
        }

        ee.e = pexp;
        ee.args = args;

        return e;
    }

    /**
     * True for CONCAT or SF_CONCAT called by bare name with more than two arguments in list type
     * 1, 2 or 9, the calls nexp_invocation_concat_mulit_params nests into two-argument calls.
     */
    public boolean nexp_invocation_concat_is_need_convert(nexp_t nexp, nexp_argument_lst_t args)
    {
        if((nexp.type == 19) &&
        	((NDCT_NAME_CMP(nexp.info.v_str, "CONCAT") == 0) ||(NDCT_NAME_CMP(nexp.info.v_str, "SF_CONCAT") == 0)) &&
        	(DM_LIST_GET_LEN(args.lst) > 2) &&
        	((args.type == 1) ||(args.type == 2) ||(args.type == 9)))
	    return true;
        else
        	return false;

    }

    /**
     * Example: CONCAT(a,b,c,d,e) becomes CONCAT(CONCAT(CONCAT(a,b),CONCAT(c,d)),e). The first pass
     * gives [CONCAT(a,b), CONCAT(c,d), e], the second pairs the two calls and carries e along, and
     * the loop stops once two arguments remain; four arguments stop after one pass. The outer
     * callee and rewritten arguments are then stored in ee.
     */
    public void nexp_invocation_concat_mulit_params(Object heap,  nexp_invocation_t ee, nexp_t pexp, nexp_argument_lst_t args)
    {
        int len = DM_LIST_GET_LEN(args.lst);
        dm_assert(len>2);
        int type = args.type;
        int distinct_flag = args.distinct_flag;


        dm_lst_node_t arg_node, arg_node2, lst_node;
        dm_lst_t lst = new dm_lst_t();

        DM_LIST_INIT(lst);


        /* nest the arguments pairwise into two-argument calls until only two remain */
        while (true)
        {
        	arg_node = (dm_lst_node_t)DM_LIST_GET_FIRST(args.lst);

            while (arg_node != null)
            {
            	arg_node2 = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node);
            	lst_node = nexp_invocation_concat_mulit_params_low(heap,
            		arg_node, arg_node2, type, distinct_flag, pexp.info.v_str);

                DM_LIST_ADD_LAST(lst, lst_node);

                len -= 2;
                if (len > 1)
                {
                    arg_node = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node2);

                    continue;
                }
                else
                {
                    if (len == 1)
                    {
                        arg_node2 = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node2);
                        DM_LIST_ADD_LAST(lst, arg_node2);
                    }
                    break;
                }
            }

            // The new level's count, start and end are copied into args.lst, so the next pass
            // walks the merged level, and lst is reset afterwards for the level after it.
            args.lst.count = lst.count;
            args.lst.end = (dm_lst_node_t)lst.end;
            args.lst.start = (dm_lst_node_t)lst.start;

            // The rewrite stops as soon as a level has exactly two arguments, which become the
            // outer call's arguments.
            if (DM_LIST_GET_LEN(lst) == 2)
            {
                ee.e = pexp;
                ee.args = args;
                return;
            }

            len = DM_LIST_GET_LEN(lst);
            DM_LIST_INIT(lst);
            
        }
        
    }

    /**
     * Builds memname(node1, node2) with the caller's list type and distinct flag.
     */
    public dm_lst_node_t nexp_invocation_concat_mulit_params_low(Object heap,
    	dm_lst_node_t node1, dm_lst_node_t node2, int type, int distinct_flag, String memname)
    {   
    	dm_lst_node_t lst_node, new_node1, new_node2;
    	nexp_argument_lst_t args;
    	nexp_t exp = nexp_member_create(heap, memname);
    	nexp_t pexp = nexp_create(heap, 11);
        pexp.info.invocation = new nexp_invocation_t();
        nexp_invocation_t ee = pexp.info.invocation;
        
        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;


        args = new nexp_argument_lst_t();

        lst_node = new dm_lst_node_t();
        new_node1 = new dm_lst_node_t();
        new_node2 = new dm_lst_node_t();

        // The argument nodes are shallow copies, so the original nodes stay linked in the level
        // being walked while the copies join the new call's list.
        new_node1.data = node1.data;
		new_node1.flag = node1.flag;
		new_node1.next = (dm_lst_node_t) node1.next;
        new_node1.prev = (dm_lst_node_t) node1.prev;
                

        new_node2.data = node2.data;
		new_node2.flag = node2.flag;
		new_node2.next = (dm_lst_node_t) node2.next;
        new_node2.prev = (dm_lst_node_t) node2.prev;
        
        DM_LIST_INIT(args.lst);

        DM_LIST_ADD_LAST(args.lst, new_node1);
        DM_LIST_ADD_LAST(args.lst, new_node2);

        args.type = type;
        args.distinct_flag = distinct_flag;
        ee.e = exp;
        ee.args = args;

        lst_node.data = pexp;	
        return lst_node;
    }

    /**
     * Invocation carrying a KEEP clause; the callee is stored as given, so the GROUPING_ID
     * handling of nexp_invocation_create_arglst does not apply.
     */
    public nexp_t nexp_invocation_create_arglst_for_keep(
        Object heap,
        nexp_t pexp,
        nexp_argument_lst_t args,
        npar_keep_clause_t keep_clause) {
        nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        nexp_invocation_t ee = e.info.invocation;
        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;

        ee.e = pexp;
        ee.args = args;
        ee.keep_clause = keep_clause;

        return e;
    }

    /**
     * Sets flag to 50 for GROUPING_ID and 51 for GROUP_ID, the codes nexp_grouping_create branches
     * on, and returns false for anything but a bare name.
     */
    public boolean nexp_is_need_create_grouping(nexp_t pexp, dmcode_t flag)
    {
        if(pexp.type != 19)
        {
            return false;
        }

        else if(NDCT_NAME_CMP(pexp.info.v_str, "GROUPING_ID") == 0)
        {
            setCode(flag, 50);
            return true;
        }
        else if(NDCT_NAME_CMP(pexp.info.v_str, "GROUP_ID") == 0)
        {
            setCode(flag, 51);
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Code 49 stores a single expression and types the node with sql_pl_type 7 and length 4, the
     * integer literal settings. Code 50 stores the argument list typed with sql_pl_type 8 and
     * length 8, the big integer settings, and 51 stores the list with the integer settings. The
     * code is also kept as a char in ee.flag.
     */
    public nexp_t nexp_grouping_create(Object heap, Object e, dmcode_t flag)
    {
    	nexp_t nexp = nexp_create(heap, 60);
        nexp.info.grouping = new nexp_grouping_t();

        nexp_grouping_t ee = nexp.info.grouping;
        ee.parent = nexp;
        ee.flag = (char)flag.code;

        if(flag.code == 49)
        {
            ee.grouping_exp = (nexp_t)e;
            nexp.ntype.sql_pl_type = 7;
            nexp.ntype.len = 4;
        }
        else if(flag.code == 50)
        {
            ee.grouping_id_lst = e;
            nexp.ntype.sql_pl_type = 8;
            nexp.ntype.len = 8;
        }
        else if(flag.code == 51)
        {
            ee.grouping_id_lst = e;
            nexp.ntype.sql_pl_type = 7;
            nexp.ntype.len = 4;
        }

        return nexp;
    }

    /**
     * CALL pkg.proc with no argument list: the dotted name becomes a member chain, and -2007 is
     * returned when the builder produces a grouping node instead of an invocation.
     */
    public npar_stmt_t npar_call_stmt_create_null(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 0;

        //complex name，like  pkg，nsp descript procedure
        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    /**
     * CALL with positional arguments (list type 1); the expression list is used as the argument
     * list without copying.
     */
    public npar_stmt_t npar_call_stmt_create_explst(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        dm_lst_t exp_lst,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 1;
        arg_lst.lst = exp_lst;
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    /**
     * CALL with parameter-info arguments: list type 2 is the type npar_set_argument_lst assigns
     * when every argument carries parameter info.
     */
    public npar_stmt_t npar_call_stmt_create_paramlst(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        dm_lst_t param_lst,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 2;
        arg_lst.lst = param_lst;

        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);

        return stmt;
    }

    /**
     * Logical negation node of type 1 around e1.
     */
    public nexp_t nexp_lneg_create(Object heap, nexp_t e1)
    {
        nexp_t e;

        e = nexp_create(heap, 1);
        e.info.e = e1;
        return e;
    }

    /**
     * Records a literal in lpca.lit_list only while need_reg_lit is 1. Any other value is cleared
     * to 0, so a pending state 2 seen here stays off, because npar_enable_reg_lit only turns 2
     * into 1.
     */
    public void npar_add_lit(lpca_t lpca, Object lit_exp)
    {
    	dm_lst_node_t lst_node;

        if(lpca.need_reg_lit != 1)
        {
            lpca.need_reg_lit = 0;
            return;
        }

        lst_node = new dm_lst_node_t();
        lst_node.data = lit_exp;
        lst_node.flag = null;
        DM_LIST_ADD_LAST(lpca.lit_list, lst_node);
    }

	/**
	 * Big integer literal node type 28 with sql_pl_type 8 and length 8.
	 */
	public nexp_t nexp_lt_biginteger_create(Object  heap,   long  v) {
		nexp_t  nexp =nexp_create(heap, 28);
		nexp.info.v_int64 =v;
		nexp.ntype.sql_pl_type =8;
		nexp.ntype.len =8;
		return nexp;
	}

	/**
	 * Parses the digits into a fresh xdec_t. The node (type 29, sql_pl_type 9, length and
	 * precision 0) is returned even when parsing fails, and the parse code goes to ret_code.
	 */
	public nexp_t nexp_lt_decimal_create(Object  heap,   String  str, dmcode_t ret_code) {

		nexp_t  nexp =nexp_create(heap, 29);
		nexp.info.v_dec = new xdec_t();
		
		int code =xdec.xdec_from_char(nexp.info.v_dec, str,strlen (str));

		nexp.ntype.sql_pl_type =9;
		nexp.ntype.len =0;
		nexp.ntype.prec =0;
		setCode(ret_code,code);
		return nexp;
	}
	/**
	 * Doubles that ntype_is_double_overflow reports as -6102 give null with that code; otherwise a
	 * type-30 node with sql_pl_type 11 is returned with code 0.
	 */
	public nexp_t nexp_lt_real_create(Object o,   double v, dmcode_t dmcode) {

		int ret_code =0;
		nexp_t  nexp =null;

		if(ntype.ntype_is_double_overflow (v) == -6102) {
			ret_code =-6102;
			setCode(dmcode,ret_code);
			return null;
		}

		nexp =nexp_create(o, 30);
		nexp.info.v_real =v;
		nexp.ntype.sql_pl_type =11;
		setCode(dmcode,ret_code);
		return nexp;
	}

	/*	将时间日期字符串进行识别，并封装成nexp_t类型的表达式返回 */
	public nexp_t npar_get_timestamp_type_with_string(lpca_t lpca, nexp_t e, String lt_string) {
		nexp_t e_ret;
		int type =0;
		// Only a bare type name DATE, TIME, DATETIME or TIMESTAMP before the string makes a typed
		// literal: DATE gives kind 0, TIME 1, and DATETIME or TIMESTAMP 2. Either way the new
		// literal is registered through npar_add_lit.
		if (e.type ==19 && (strcmpi ( e.info.v_str,"DATE")||strcmpi( e.info.v_str,"TIME")||strcmpi(e.info.v_str, "DATETIME")
				||strcmpi( e.info.v_str,"TIMESTAMP"))) {

			if (strcmpi( e.info.v_str, "DATE") ==true)
			type =0;
			else if (strcmpi(e.info.v_str, "TIME") ==true)
			type =1;
			else if (strcmpi( e.info.v_str,"DATETIME") ==true||strcmpi(e.info.v_str, "TIMESTAMP") ==true)
			type =2;

			e_ret =nexp_lt_timestamp_create(lpca.v_heap_par, lt_string, type);
			npar_add_lit (lpca, e_ret);
		} else {
			// 不符合的就返回一个字符串类型
			e_ret =nexp_lt_string_create(lpca.v_heap_par, lt_string);

			npar_add_lit( lpca,e_ret);
		}

		return e_ret;
	}
	/*	封装成时间日期常量表达式并赋予值返回，
	*	type为0是日期，1是时间，2是日期时间
	*/
	public  nexp_t nexp_lt_timestamp_create(Object  heap,   String str,   int  type) {

		nexp_t  nexp =nexp_create(heap, 36);
		nexp.info.v_str =str;
		// Each kind sets sql_pl_type and a fixed length: 14 with 3, 15 with 5 and 16 with 8. Any
		// other type leaves ntype as nexp_create made it.
		switch (type) {
		case 0:
			nexp.ntype.sql_pl_type =14;
			nexp.ntype.len =3;
			break;
		case 1:
			nexp.ntype.sql_pl_type =15;
			nexp.ntype.len =5;
			break;
		case 2:
			nexp.ntype.sql_pl_type =16;
			nexp.ntype.len =8;
			break;
		}
		return nexp;
	}
	/**
	 * Stored like a string literal (type 31) but with sql_pl_type 18, the type binary literals
	 * also use.
	 */
	public  nexp_t nexp_lt_bitstring_create(Object  heap,   String str) {
		nexp_t  nexp =nexp_create(heap, 31);
		nexp.info.v_str =str;
		nexp.ntype.sql_pl_type =18;
		nexp.ntype.len =dm_strlen (str);
		return nexp;
	}

	/**
	 * Interval literal node type 12 holding the text, the qualifier and the operator, with parent
	 * pointing back at the node.
	 */
	public  nexp_t nexp_interval_create(Object  heap,   String str,   nexp_interval_qualifier_t  interval_qualifier,   int  ops) {
		nexp_interval_t  ee;
		nexp_t  e =nexp_create(heap, 12);

		e.info.interval = new nexp_interval_t();
		ee =e.info.interval;
		ee.parent =e;
		ee.interval_qualifier =interval_qualifier;
		ee.op =ops;
		ee.v_str =str;

		return e;
	}

	/**
	 * Type 51 carries no payload; nexp_is_imd counts it as immediate.
	 */
	public  nexp_t nexp_maxvalue_create(Object  heap) {
		nexp_t  e =nexp_create(heap, 51);
		return e;
	}
	
	/**
	 * CLOSE statement of type 71 for the named cursor expression.
	 */
	public  npar_stmt_t npar_stmt_close_create(lpca_t lpca,Object  heap,   nexp_t  full_cursor_name) {
		npar_close_stmt_t  close_stmt =new npar_close_stmt_t();
		close_stmt.full_cursor_name =full_cursor_name;
		npar_stmt_t stmt =npar_stmt_create( lpca,heap, 71);
		stmt.info.close_stmt =close_stmt;
		return stmt;
	}

	/*	设置sql语句中的password标识符信息 */
	public int npar_password_set_value(lpca_t lpca, npar_pwd_info_t pwd_info) {
		// Fails with -2007 when the current token has no identifier text; otherwise the info is
		// reset and then set from the current token's offset, length and text.
		if(StringUtil.isEmpty(lpca.v_token.ids)) {
			return -2007;
		} else {
			npar_pwd_info_create(lpca, pwd_info);
			pwd_info.offset =lpca.v_token.offset;
			pwd_info.length =lpca.v_token.token_len;
			pwd_info.pwd =lpca.v_token.ids;
			return 0;
		}
	}
	public int  npar_pwd_info_create (lpca_t  lpca, npar_pwd_info_t tmp_pwd) {

		tmp_pwd.offset =-1;
		tmp_pwd.length =-1;
		tmp_pwd.pwd =null;
		return 0;
	}

	/**
	 * A null DDL object is ignored, so lpca keeps any earlier one.
	 */
	public void npar_set_ddl_stmt(lpca_t lpca,   Object  ddl,   int  ddl_type) {
		if (ddl != null) {
			lpca.ddl_stmt =ddl;
			lpca.ddl_type =ddl_type;
		}
	}

	/**
	 * Clears the DDL context; -1 is the type used when none is set.
	 */
	public void npar_reset_ddl_stmt(lpca_t lpca) {

		lpca.ddl_stmt =null;
		lpca.ddl_type =-1;
	}

	/**
	 * Applies sequence options from a list whose node flags name the option: 1 increment, 2 start,
	 * 3 max, 4 min, 5 cycle, 6 cache, 7 order, 8 local. A null list is accepted only when crflag
	 * is true and otherwise returns -3607. Each option may appear once, and a repeat returns
	 * -3608. Unknown flags are ignored.
	 */
	public int npar_create_sequence_option_list_set(npar_create_sequence_stmt_t  cseq,   dm_lst_t  lst,   boolean  crflag) {

		int flag;
		boolean  increment_flag =false;
		boolean  sflag =false;
		boolean  maflag =false;
		boolean  miflag =false;
		boolean  cflag =false;
		boolean  caflag =false;
		boolean  oflag =false;
		boolean  local_flag =false;

		if (lst ==null) {
			if (crflag) {
				return 0;
			} else {
				return -3607;
			}
		}
		// Defaults when an option is absent: cycle and order 0 and no cache. A given cycle or
		// order Boolean becomes 1 for true and -1 for false.
		cseq.cycle_val =0;
		cseq.order_val =0;
		cseq.has_cache_flag =false;

		for (dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst); lst_node !=null;
				lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node)) {
			flag = Integer.parseInt(lst_node.flag.toString()) ;
			if (flag == 1) {           //increment
				if (increment_flag) {
					return -3608;
				} else {
					cseq.increment_exp =lst_node.data;
					increment_flag =true;
				}
			} else if (flag ==2) {
				if (sflag) {
					return -3608;
				} else {
					cseq.start_exp =lst_node.data;
					sflag =true;
				}
			} else if (flag ==3) {        //max value
				if (maflag) {
					return -3608;
				} else {
					cseq.max_exp =lst_node.data;
					maflag =true;
				}
			} else if (flag ==4) {
				if (miflag) {
					return -3608;
				} else {
					cseq.min_exp =lst_node.data;
					miflag =true;
				}
			} else if (flag ==5) {
				if (cflag) {
					return -3608;
				} else {
					cseq.cycle_val =((Boolean)lst_node.data).booleanValue()?1:-1;
					cflag =true;
				}
			} else if (flag ==6) {
				if (caflag) {
					return -3608;
				} else {

					cseq.cache_exp =lst_node.data;
					cseq.has_cache_flag =true;
					caflag =true;
				}
			} else if (flag ==7) {      //order
				if (oflag) {
					return -3608;
				} else {
					cseq.order_val =((Boolean)lst_node.data).booleanValue()?1:-1;
					oflag =true;
				}
			} else if (flag ==8) {
				if (local_flag) {
					return -3608;
				} else {
					cseq.local_flag =(Boolean)lst_node.data;
					local_flag =true;
				}
			}
		}
		return 0;
	}

	/**
	 * Maps a one-word object keyword (ROLE, TYPE, CLASS, SEQUENCE, DIRECTORY, PACKAGE, LINK) to
	 * its object type code in type_code and returns 0. Longer names and other words return -2007
	 * without touching the code.
	 */
	public int npar_get_dbobj_from_qua(dm_lst_t qualified_name,dmcode_t type_code) {
		int len =DM_LIST_GET_LEN(qualified_name);
		int type =0;
		if (len !=1) {
			return -2007;
		}
		dm_lst_node_t node=(dm_lst_node_t) DM_LIST_GET_FIRST(qualified_name);

		String keyword =(String)node.data;
		if (dm_stricmp (keyword, "ROLE")) {
			type =541;
		} else if (dm_stricmp( keyword,"TYPE" )) {
			type =788;
		} else if (dm_stricmp(keyword, "CLASS")) {
			type =1099;
		} else if (dm_stricmp(keyword, "SEQUENCE")) {
			type =640;
		} else if (dm_stricmp(keyword, "DIRECTORY")) {
			type =934;
		} else if (dm_stricmp( keyword,"PACKAGE" )) {
			type =727;
		} else if (dm_stricmp( keyword,"LINK" )) {
			type =667;
		} else {
			return -2007;
		}
		setCode(type_code,type);
		return 0;
	}

	/*
	 * Sets a privilege node: privilege type and column name list (optional).
	 */
	public void npar_set_priv(npar_priv_t  priv,   int  type,   dm_lst_t  col_lst) {
		priv.type =type;
		priv.col_lst =col_lst;
	}

	/**
	 * Type 1 fills the object part (privileges, object kind and name), type 2 the privilege list
	 * and type 3 the role list; any other type fails the assertion. Grantees, grantor and the
	 * grant option are set for every type.
	 */
	public void npar_set_grant_stmt(npar_grant_stmt_t  grant_stmt,   int  type,
			npar_priv_t privs,   int  db_obj,   dm_lst_t  full_obj_name,   Boolean  with_grant_option,
			dm_lst_t  priv_lst,   dm_lst_t  role_name_lst,   dm_lst_t  grantees,   String  grantor) {
		grant_stmt.type =type;
		grant_stmt.with_grant_option =with_grant_option;
		switch (type) {
		case 1:
			grant_stmt.grant_stmt_1.privs =privs;
			grant_stmt.grant_stmt_1.db_obj =db_obj;
			grant_stmt.grant_stmt_1.full_obj_name =full_obj_name;
			break;
		case 2:
			grant_stmt.grant_stmt_2.priv_lst =priv_lst;
			break;
		case 3:
			grant_stmt.grant_stmt_3.role_name_lst =role_name_lst;
			break;
		default:
			dm_assert(false);
			break;
		}
		grant_stmt.grantees =grantees;
		grant_stmt.grantor =grantor;
	}

	/**
	 * A list can be read as roles only when no node carries a flag, since npar_build_priv requires
	 * a flag on every privilege node; otherwise -2007 is returned.
	 */
	public int npar_build_role_lst(Object  lpca_x,   dm_lst_t  priv_lst) {
		dm_assert (DM_LIST_GET_LEN(priv_lst)  >  0);
		
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(priv_lst);
		while(lst_node != null) {
			if (lst_node.flag !=null) {
				return -2007;
			}
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return 0;
	}
	
	/**
	 * Converts a flagged privilege list in place: each node's flag (the privilege type) and data
	 * (its column list) are wrapped in an npar_priv_t stored in data, and the flag is cleared. An
	 * unflagged node returns -2007. A node flagged 1 must be alone and makes the result type 1
	 * with no list; otherwise the result is type 2 holding the converted list.
	 */
	public  int  npar_build_priv(Object  lpca_x,   dm_lst_t  priv_lst,   npar_priv_t  priv) {

		int type =2;
		dm_assert(DM_LIST_GET_LEN(priv_lst) > 0);
		
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(priv_lst);
		while(lst_node != null) {
			if (lst_node.flag ==null) {
				return -2007;
			}

			if (lst_node.flag ==Integer.valueOf(1)) {
				dm_assert(DM_LIST_GET_LEN(priv_lst) ==1);
				type =1;
				break;
			}
			npar_priv_t priv_ele = new npar_priv_t();
			npar_set_priv(priv_ele,Integer.parseInt( lst_node.flag.toString()),  (dm_lst_t)lst_node.data);
			lst_node.data =priv_ele;
			lst_node.flag =null;
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}

		if (type ==1) {
			npar_set_priv (priv, 1, null);
		} else {
			npar_set_priv( priv,2,priv_lst);
		}

		return 0;
	}

	/**
	 * Mirrors npar_set_grant_stmt: type 1 also records the revoke action, and the grant-option tag
	 * is set for every type.
	 */
	public void npar_set_revoke_stmt(npar_revoke_stmt_t revoke_stmt,   int  type,
			boolean grant_option_for_tag,   npar_priv_t  privs,   int  db_obj,   dm_lst_t  full_obj_name,
			int revoke_action,   dm_lst_t  priv_lst,   dm_lst_t  role_name_lst,   dm_lst_t  grantees,   String grantor) {
		revoke_stmt.type =type;
		switch (type) {
		case 1:
			revoke_stmt.revoke_stmt_1.privs =privs;
			revoke_stmt.revoke_stmt_1.db_obj =db_obj;
			revoke_stmt.revoke_stmt_1.full_obj_name =full_obj_name;
			revoke_stmt.revoke_stmt_1.revoke_action =revoke_action;
			break;
		case 2:
			revoke_stmt.revoke_stmt_2.priv_lst =priv_lst;
			break;
		case 3:
			revoke_stmt.revoke_stmt_3.role_name_lst =role_name_lst;
			break;
		default:
			dm_assert(false);
			break;
		}
		revoke_stmt.grantees =grantees;
		revoke_stmt.grantor =grantor;
		revoke_stmt.grant_option_for_tag =grant_option_for_tag;
	}

	/**
	 * Privilege list node carrying the privilege type in flag and its column list or name in data,
	 * the layout npar_build_priv converts.
	 */
	public dm_lst_node_t npar_build_priv_node(Object  lpca_x,   Object  flag,   Object  data) {

		dm_lst_node_t lst_node =new dm_lst_node_t();
		lst_node.flag =flag;
		lst_node.data =data;

		return lst_node;
	}

	/**
	 * Pops the top query expression and restores the hint list saved with it by
	 * npar_query_exp_push. With an empty stack it returns null and leaves hint_list alone.
	 */
	public npar_query_exp_t npar_query_exp_pop(lpca_t  lpca) {

		dm_lst_node_t lst_node =(dm_lst_node_t)DM_LIST_GET_LAST(lpca.query_exp_stack);
		npar_query_exp_t query_exp;

		if (lst_node !=null) {
			DM_LIST_REMOVE (lpca.query_exp_stack, lst_node);
			query_exp =(npar_query_exp_t)lst_node.data;
			lpca.hint_list =(dm_lst_t)lst_node.flag;
		} else {
			query_exp =null;
		}

		return query_exp;
	}

	public int npar_query_exp_convert_ms_sel_into(Object lpca,  npar_query_exp_t query_exp) {

		boolean  is_first =true;
		int l_exp_flag =0;
		int l_exp_flag2 =0;
		dm_lst_node_t lst_node;
		npar_select_item_t  sel_item;

		dm_assert (DM_LIST_GET_LEN(query_exp.select_item_list)!=0);

		lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(query_exp.select_item_list);
		while(lst_node!=null) {
			
			sel_item =(npar_select_item_t)lst_node.data;
			if (sel_item ==null) {
				break;
			}

			// A null item stops the first pass early.
			if (sel_item.l_exp!=null) {
				if (npar_exp_is_ms_id((nexp_t)sel_item.l_exp) == false) {
					l_exp_flag2 =1;
				} else {
					l_exp_flag2 =0;
					sel_item.type =3;
					sel_item.alias =npar_alias_from_nexp(lpca,(nexp_t)sel_item.l_exp);
				}
			} else {
				l_exp_flag2 =0;
			}

			if (is_first) {
				is_first =false;
				l_exp_flag =l_exp_flag2;
			} else {
				if (l_exp_flag2 !=l_exp_flag) {
					return -2007;
				}
			}
			
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		

		// 100 reports a query without assignments; it is left as it is apart from any items turned
		// into aliases.
		if (l_exp_flag ==0) {
			return 100;
		}

		// A query that already has INTO targets cannot also assign through its select list.
		if (DM_LIST_GET_LEN(query_exp.assign_obj_list) !=0) {
			return -2007;
		}

		lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(query_exp.select_item_list);
		while(lst_node!=null) {
			
			sel_item =(npar_select_item_t)lst_node.data;
			DM_LST_APPEND (query_exp.assign_obj_list, sel_item.l_exp,null);

			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}

		query_exp.select_into_type =1;

		return 0;
	}

	/**
	 * True only for a bare name (type 19) whose text does not start with @; names starting with @
	 * are treated as assignment targets by npar_query_exp_convert_ms_sel_into.
	 */
	public boolean npar_exp_is_ms_id(nexp_t e) {

		if (e.type != 19) {
			return false;
		}

		if (e.info.v_str !=null && !e.info.v_str.startsWith("@")) {
			return true;
		}
		return false;
	}

	/**
	 * Alias of kind 0 taking its text from a bare name node.
	 */
	public npar_alias_t npar_alias_from_nexp(Object lpca,  nexp_t e) {

		dm_assert (e.type == 19);

		npar_alias_t alias = new npar_alias_t();

		alias.type =0;
		alias.par_LT_IDENTIFIER =e.info.v_str;

		return alias;
	}

	/**
	 * Reverses npar_add_lit for one literal node: it acts only while registration is on and the
	 * list is not empty, and only for literal node types. The list is searched from its end, and
	 * the first node holding this exact object is removed.
	 */
	public void npar_remove_lit_if_necessary(lpca_t  lpca,   Object  exp_in) {
		nexp_t  exp;

		if (lpca.need_reg_lit !=1) {
			return ;
		}

		if (DM_LIST_GET_LEN(lpca.lit_list)==0) {
			return;
		}

		exp =(nexp_t)exp_in;

		if (exp.type !=27 && exp.type !=28
				&&exp.type !=29 && exp.type !=30
				&&exp.type !=31 && exp.type !=32
				&&exp.type !=36 && exp.type !=34
				&&exp.type !=12 && exp.type !=35
				&&exp.type !=33) {

			return;
		}
		
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(lpca.lit_list);
		while(lst_node!=null) {

			if (lst_node.data == exp) {
				DM_LIST_REMOVE (lpca.lit_list, lst_node);
				break;
			}
			lst_node = (dm_lst_node_t)DM_LIST_GET_PREV(lst_node);	
		}

		return;
	}

	/**
	 * SET TIME ZONE: the bare name LOCAL calls SP_SET_TIME_ZONE_LOCAL(), a string literal (type
	 * 31) calls SP_SET_TIME_ZONE_STRING, and any other expression is passed to SP_SET_TIME_ZONE.
	 */
	public npar_stmt_t npar_set_time_zone(Object  heap,   nexp_t  exp) {
		npar_stmt_t  stmt;
		nexp_t iexp;

		if (exp.type ==19 && NDCT_NAME_CMP(exp.info.v_str,"LOCAL") ==0) {
			iexp =nexp_invocation_create_0(heap, null, "SP_SET_TIME_ZONE_LOCAL");
		} else if (exp.type ==31) {
			iexp =nexp_invocation_create_1(heap, null, "SP_SET_TIME_ZONE_STRING",exp);
		} else {
			iexp =nexp_invocation_create_1(heap, null, "SP_SET_TIME_ZONE",exp);
		}

		stmt =npar_stmt_invocation_create(null, heap, iexp);

		return stmt;
	}

	/**
	 * LOCK TABLE statement of type 74 with the table name, optional link, lock mode and NOWAIT
	 * switch.
	 */
	public npar_stmt_t npar_stmt_lock_table_create(lpca_t lpca,   Object  heap,
			dm_lst_t full_table_name,   String dblink_name,   int  lock_mode,  boolean no_wait) {

		npar_stmt_t  stmt;

		stmt =npar_stmt_create(lpca, heap, 74);
		stmt.info.lockt_stmt =new npar_lock_table_stmt_t();
		stmt.info.lockt_stmt.full_table_name =full_table_name;
		stmt.info.lockt_stmt.dblink_name =dblink_name;
		stmt.info.lockt_stmt.lock_mode =lock_mode;
		stmt.info.lockt_stmt.is_nowait =no_wait;
		return stmt;
	}

	/**
	 * Turns pending registration (2) on (1); a cleared state 0 stays off.
	 */
	public void npar_enable_reg_lit(lpca_t  lpca) {
		if(lpca.need_reg_lit == 2) {
			lpca.need_reg_lit = 1;
		}
		return;
	}

	/**
	 * Wraps a query expression as a subquery value node of type 10; when the query is an OMG node
	 * its parent is set to the wrapper.
	 */
	public nexp_t nexp_query_exp_create(Object  heap,   Object  query_exp) {
		nexp_t  e =nexp_create(heap, 10);

		e.info.query_exp = new nexp_query_exp_t();
		e.info.query_exp.nsel =null;
		e.info.query_exp.query_exp =query_exp;
		e.info.query_exp.rowid_refed_flag =false;
		e.info.query_exp.n_upd_set =0;

		if(query_exp instanceof OMG) {
			((OMG)query_exp).setParentObj(e);
		}
		return e;
	}

	/**
	 * Token 854 gives node type 61 and 855 gives type 62; both keep the list in e_lst, which
	 * npar_check_rollup_cube_exp_valid later walks.
	 */
	public nexp_t nexp_rollup_cube_create(Object  heap,   dm_lst_t  lst,   int  type) {
		nexp_t nexp =null;

		dm_assert (type ==854 || type ==855);

		if (type ==854) {
			nexp =nexp_create(heap, 61);
		} else {
			nexp =nexp_create(heap, 62);
		}
		nexp.info.e_lst =lst;

		return nexp;
	}

	/**
	 * Grouping sets node of type 63 over a non-null list.
	 */
	public nexp_t nexp_grouping_sets_create(Object heap,  dm_lst_t lst) {

		nexp_t nexp =null;

		dm_assert(lst !=null);

		nexp =nexp_create(heap, 63);
		nexp.info.e_lst =lst;

		return nexp;
	}

	/**
	 * Moves a WITH clause from the leftmost query block of a set operation up to the top subquery.
	 * The walk follows subquery1 down to the first plain query (type 0); if any level on the way,
	 * or that query itself, is parenthesized, the clause stays where it is. A plain top-level
	 * query needs no move.
	 */
	public void npar_select_pull_up_with_clause(Object select) {
		npar_subquery_t subquery; 
		npar_subquery_t subq;
		npar_query_exp_t qe;

		subquery =((npar_select_stmt_t) select).subquery;

		if(subquery.type == 0) {
			return;
		}
		
		subq =subquery;

		do {
			if(subq.with_paran) {
				return;
			}
			subq =subq.subquery1;
		} while(subq.type != 0);
		
		if(subq.with_paran) {
			return;
		}

		qe =subq.query_exp;
		if (!(qe.with_clause_null ==null)) {
			subquery.with_clause_null =qe.with_clause_null;
			qe.with_clause_null =null;
		}
	}

	/*
	 *	brief:push a query_exp object into query_exp_stack,
	 *	together with the current hint list, then clear the hint list
	 */
	public void npar_query_exp_push(lpca_t  lpca,   Object query_exp) {

		DM_LST_APPEND(lpca.query_exp_stack, query_exp,lpca.hint_list);
		lpca.hint_list =null;
	}

	/**
	 * NOT node of type 3 around b1.
	 */
	public nbexp_t nbexp_neg_create(lpca_t  lpca,   Object  heap, nbexp_t  b1) {

		nbexp_t new_b1;

		new_b1 =nbexp_create(heap,3);
		new_b1.info.b=b1;
		
		return new_b1;
	}


	/**
	 * Binary literal from text with a two-character prefix. Text longer than 65536 becomes a blob
	 * literal. Otherwise the digits after the prefix are checked as hex pairs, with a leading 0
	 * added when the whole text has odd length; a bad digit returns null with its code. The node
	 * keeps the original text in v_str.
	 */
	public  nexp_t nexp_lt_binary_create(Object heap,String v,dmcode_t dmcode)
	{
		dmbin_t bdata=new dmbin_t();
		int ret_code=0;
		nexp_t nexp=nexp_create(heap,34);
		
		int len=dm_strlen(v);
		if(len>65536)
		{
			setCode(dmcode,ret_code);
			return nexp_lt_blob_create(heap,v,ret_code);
		}
		
		String s="";
		// Example: "0xABC" has length 5, so the checked text is "0ABC", read as the pairs 0A and
		// BC.
		if (len % 2 != 0)
		{
			s="0";
		}
		
		//literal处理
		s=s+v.substring(2);
		int code=nbin_from_char_low(s);
		if(!DM_SUCCESS(code))
		{
			setCode(dmcode,code);
			return null;
		}

		nexp.info.v_str=v;
		nexp.ntype.sql_pl_type=18;
		nexp.ntype.len=bdata.len;
		setCode(dmcode,ret_code);
		return nexp;
	}
	
	public int nbin_from_char_low(String binstr)
	{
		return nbin_from_char_low_with_len(binstr, 0);
	}
	
	/**
	 * Validates hex text two characters at a time through convert_hex, returning -6147 at the
	 * first non-hex character. binstr_len 0 means the whole string. The converted values are not
	 * kept, and with odd length the last character is never read, which is why the caller pads to
	 * even length.
	 */
	public int nbin_from_char_low_with_len(String binstr, int binstr_len)
    {
        int us1;
        int us2;
        int bin_len;

        if (binstr_len == 0)
        {
            bin_len = strlen(binstr);
        }
        else
        {
            bin_len = binstr_len;
        }

        for (int i = 1; i < bin_len; i += 2)
        {
            us1 = convert_hex((char)binstr.charAt(i - 1));
            if (us1 == -1)
            {
                return -6147;
            }

            us2 = convert_hex((char)binstr.charAt(i));
            if (us2 == -1)
            {
                return -6147;
            }
        }

        return 0;
    }
	
	/**
	 * Blob literal node type 35 with sql_pl_type 12; ntype.len takes blob.alen up to 32630 and
	 * 32631 beyond that, as nexp_lt_text_create does.
	 */
	public nexp_t nexp_lt_blob_create( Object heap,String v,int ret_code)
	{
		ret_code=0;//成功
		nexp_t nexp=nexp_create(heap,35);
		nblob_t blob=new nblob_t();
		blob.null_flag=0;
		blob.data=v;
		nexp.info.v_blob=blob;
		nexp.ntype.sql_pl_type=12;
		if(blob.alen<=32630)
		{
			nexp.ntype.len=blob.alen;
		}
		else
		{
			nexp.ntype.len=32631;
		}
		return nexp;
	}
	
	/**
	 * Arithmetic operator node of type 0 holding both operands and the operator code.
	 */
	public nexp_t nexp_op_exp_create( Object heap,nexp_t e1,nexp_t e2,int ops)
	{
		nexp_t e=nexp_create(heap,0);
		
		e.info.op_exp=new nexp_op_exp_t();
		nexp_op_exp_t ee=e.info.op_exp;
		ee.e1=e1;
		ee.e2=e2;
		ee.ops=ops;
		return e;
	}
	
	/**
	 * Node type 2 wrapping a single operand in info.e.
	 */
	public nexp_t nexp_bneg_create( Object heap,nexp_t e1)
	{
		nexp_t e=nexp_create(heap,2);
		e.info.e=e1;
		return e;
	}
	
	/**
	 * Date subtraction node of type 3 with an optional interval qualifier for the result.
	 */
	public nexp_t nexp_datesub_exp_create( Object heap,nexp_t e1,nexp_t e2,nexp_interval_qualifier_t interval_qualifier)
	{
		nexp_t e=nexp_create(heap,3);
		e.info.datesub_exp=new nexp_datesub_exp_t();
		nexp_datesub_exp_t ee=e.info.datesub_exp;
		ee.e1=e1;
		ee.e2=e2;
		ee.interval_qualifier=interval_qualifier;
		return e;
	}
	
	/**
	 * Date part code as an integer literal, the form date_type_format values take in expressions.
	 */
	public nexp_t nexp_datepart_create( Object heap,int v){
		nexp_t  nexp=nexp_create(heap,27);       
		nexp.ntype.sql_pl_type = 7;
		nexp.ntype.len       = 4;
		nexp.info.v_int      =v;
		return nexp;
	}
	
	/**
	 * FETCH FIRST/NEXT ... ROWS form of a top option: start_with is 2 and the two descriptive
	 * words are kept next to both expressions.
	 */
	public npar_top_option_t  npar_top_option_create_fetch( int type, 
                                                      Object exp1, 
                                                      Object exp2, 
                                                      String fetch_first_next_desc, 
                                                      String fetch_row_num_desc)
	{
		npar_top_option_t top = new npar_top_option_t();
	    top.start_with = 2;
	    top.type = type;
	    top.fetch_first_next_desc = fetch_first_next_desc;
	    top.fetch_row_num_desc    = fetch_row_num_desc;
	    top.exp1 = exp1;
	    top.exp2 = exp2;
	    return top;
	}
	
	/**
	 * Checks a RETURNING type and encodes it. rettype gets 3 for sql_pl_type 2, 1 for 9, 2 for 14
	 * or 16 and 4 for 18; any other type fails. len gets the checked length, or (ntype.len << 8) +
	 * ntype.prec for type 9, so len 10 and prec 2 encode as 2562. A false result leaves rettype at
	 * 0.
	 */
	public boolean npar_json_encode_datatype(Object type,dmcode_t rettype,dmcode_t len)
	{
		int v1=0;
		int v2=0;
		int n_len_set = 0;
	    boolean star_flag = false;
	    nexp_datatype_t datatype=(nexp_datatype_t)type;
	    ntype_t         ntypet;
	    dtype_node  dtype_noden;
	    String type_name;
	    dm_assert(datatype.tag == 1);

	    dm_assert(rettype != null && len != null);
	    setCode(rettype,0);
	    setCode(len, 0);

	    if (DM_LIST_GET_LEN(datatype.dtype) != 1)
	        return false;

	    ntypet = new ntype_t();       
	    dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(datatype.dtype);

	    // A part flagged "B" is a built-in id translated through pha_builtin_type_to_pl_type; an
	    // unflagged part is a type name looked up with dtype_get_by_name and rejected when unknown
	    // or when ntype_is_bfile_low accepts it.
	    if (lst_node.flag != null && strcmp((String)(lst_node.flag), "B"))
	    {        
	        ntypet.sql_pl_type = ntype.pha_builtin_type_to_pl_type(Integer.parseInt(lst_node.data.toString()));
	        type_name = ntype.pha_builtin_type_get_name(Integer.parseInt(lst_node.data.toString()));
	    }
	    else
	    {
	    	int dlen = 0;
	    	int dprec = 0;
	        type_name = (String)lst_node.data;
	        dtype_noden = ntype.dtype_get_by_name(type_name);

	        if (dtype_noden == null)
	            return false;

	        ntypet.sql_pl_type = dtype_noden.sql_pl_type;
	        dlen = dtype_noden.len;
	        dprec = dtype_noden.prec;

	        if (ntype_is_bfile_low(ntypet.sql_pl_type, dlen, dprec))
	            return false;
	    }

	    // Only four type families are accepted; everything else returns false with rettype still
	    // 0.
	    switch(ntypet.sql_pl_type)
	    {
	    case 2:
	        setCode( rettype,3);
	        break;
	    case 9:
	        setCode(rettype,1);
	        break;
	    case 14:
	    case 16:
	    	setCode(rettype,2);
	        break;
	    case 18:
	    	setCode(rettype,4);
	        break;
	    default:
	        return false;
	    }

	    // A length on type 14 or 16 clears rettype and fails. One or two values are passed on
	    // otherwise, and option tag 3 sets the star flag; without a length,
	    // pha_dtype_with_out_len_and_prec is applied instead.
	    if (datatype.double_length_option!=null)
	    {
	        if (rettype.code == 2)
	        {
	        	setCode(rettype,0);
	            return false;
	        }

	        v1 = datatype.double_length_option.v_int1;
	        v2 = datatype.double_length_option.v_int2;
	        dm_assert(v1 != -1);
	        if (v2 == -1)
	            n_len_set = 1;
	        else
	            n_len_set = 2;

	        if (datatype.double_length_option.tag == 3)
	            star_flag = true;
	    }
	    else
	    	ntype.pha_dtype_with_out_len_and_prec(ntypet);

	    int code = ntype.ntype_set_and_check_prec(ntypet, type_name, false, v1, v2, n_len_set, star_flag);
	    if(!DM_SUCCESS(code))
	    {
	    	setCode(rettype,0);
	        return false;
	    }
	       
	    // Type 9 packs precision and scale into one int so both travel in len.
	    if(ntypet.sql_pl_type == 9)
	    	setCode(len, (ntypet.len << 8) + ntypet.prec);
	    else
	    	setCode(len, ntypet.len);
	    return true;
	}
	
	/**
	 * Resolves the ON ERROR clause. An error mode together with a DEFAULT returns null. With a
	 * DEFAULT, err_flag becomes 4, and a literal default of types 27 to 31 is kept while any other
	 * default becomes NULL. Without one, err_flag is the mode, or 1 when the mode is 0, and the
	 * result is a NULL literal.
	 */
	public nexp_t npar_json_encode_error(Object heap, int on_err, nexp_t def_exp, dmcode_t err_flag)
	{
	    if (on_err != 0 && def_exp != null)
	        return null;
	    
	    if (def_exp != null)
	    {
	    	setCode(err_flag, 4);
	        switch(def_exp.type)
	        {
	        case 27:
	        case 28:
	        case 29:
	        case 30:
	        case 31:
	            return def_exp;
	        default: 
	                return nexp_null_create(heap);
	        }
	    }
	    else
	    {
	        if (on_err == 0)
	        	setCode(err_flag, 1);
	        else
	        	setCode(err_flag, on_err);
	        return nexp_null_create(heap);
	    }

	}
	
	/**
	 * NULL literal node type 6 with sql_pl_type 26; nexp_invocation_xmlserialize_create tests for
	 * type 6 to detect a missing ENCODING.
	 */
	public nexp_t nexp_null_create(Object heap)
	{
	    nexp_t  e = nexp_create(heap,6);
	    e.ntype.sql_pl_type = 26;
	    return e;
	}
	
	
	/**
	 * Five positional arguments appended in order, following the same callee rule as the other
	 * builders.
	 */
	public nexp_t nexp_invocation_create_5( Object  heap,
							               Object   pexp,
							               String      method_name,
							               nexp_t arg1,
							               nexp_t arg2,
							               nexp_t arg3,
							               nexp_t arg4,
							               nexp_t arg5 )
	{
		nexp_t e= nexp_create(heap,11);
		
		e.info.invocation=new nexp_invocation_t();
		
		nexp_invocation_t ee=e.info.invocation;
		DM_LIST_INIT(ee.args.lst);
		
		DM_LIST_INIT(ee.lst_tmp_vars);
		ee.in_cnntb_flag=false;
		ee.is_pullup=false;
		if(pexp==null)
			ee.e=nexp_member_create(heap,method_name);
		else
			ee.e=nexp_member_access_create(heap,pexp,method_name);
		
		ee.args.type=1;
		
		 NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg3);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg4);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg5);
		 
		 return e;
		
		
	}
	
	/**
	 * PRIOR node of type 14 around the column expression.
	 */
	public nexp_t nexp_prior_create(Object heap,nexp_t e1)
	{
		nexp_t e=nexp_create(heap,14);
		e.info.e=e1;
		return e;
	}
	
	/**
	 * CONNECT_BY_ROOT applied to a column written as a dotted name, rebuilt as a member access
	 * chain and added as the only argument.
	 */
	public nexp_t nexp_connect_by_root_create(Object heap , dm_lst_t qualified_name)
	{
		nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        e.info.invocation.e = nexp_member_create(heap, "CONNECT_BY_ROOT");
        e.info.invocation.in_cnntb_flag = false;
        nexp_t ee=nexp_member_access_create_by_qualified_name(heap, qualified_name);
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = ee;
        DM_LIST_ADD_LAST(e.info.invocation.args.lst, lst_node);
        return e;
            
	}
	/**
	 * Builds the chain for a dotted name recursively by detaching the last part: the remaining
	 * parts become the inner node and the last part the member. The detached node is put back at
	 * the end, so the list is unchanged afterwards. Example: A, B, C gives member(A).B.C.
	 */
	public nexp_t nexp_member_access_create_by_qualified_name(Object heap , dm_lst_t qualified_name)
	{
		nexp_t ee;
		nexp_t e ;
        
        dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(qualified_name);
        DM_LIST_REMOVE(qualified_name ,lst_node );
  
        if(DM_LIST_GET_LEN(qualified_name) > 0 )
        {
        	ee = nexp_member_access_create_by_qualified_name(heap , qualified_name);
        	e = nexp_member_access_create(heap,ee,(String)(lst_node.data));
        }else
        	e = nexp_member_create(heap,(String)(lst_node.data));
        
        DM_LIST_ADD_LAST(qualified_name , lst_node);
        return e;
	}
	
	/**
	 * CONNECT_BY_ROOT over an already built expression.
	 */
	public nexp_t nexp_connect_by_root_create2(Object heap , nexp_t ee)
    {
		nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        e.info.invocation.e = nexp_member_create(heap, "CONNECT_BY_ROOT");
        e.info.invocation.in_cnntb_flag = false;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = ee;
        DM_LIST_ADD_LAST(e.info.invocation.args.lst, lst_node);
        return e;
    }
	
	/**
	 * Array length node of type 18 around its argument.
	 */
	public nexp_t nexp_arraylen_create(Object heap , nexp_t arg)
	{
		nexp_t e =nexp_create(heap, 18);
		e.info.e = arg;
		return e;
	}
	
	public nexp_t nexp_rownum_create(Object heap) {
		nexp_t e = nexp_create(heap, 55);
		return e;
	}
	
	/**
	 * Boolean literal node of type 20; nexp_bool_case_create_ex and nbexp_andor_lst_apend test
	 * this type with lit true.
	 */
	public nbexp_t nbexp_lit_create(Object heap ,boolean v)
	{
		nbexp_t b = nbexp_create(heap,20);
		b.info.lit = v;
		return b;
	}
	
	/**
	 * Node type 59 combining a function call with its partition list, ORDER BY, window, FIRST/LAST
	 * setting and IGNORE NULLS setting; in_sel_item_flag and in_rollup_flag start false.
	 */
	public nexp_t nexp_afun_create(Object heap, nexp_t fun_exp, dm_lst_t part_by_lst,
								   npar_order_by_t order_by,
			               	  npar_afun_windowing_t afun_win,
			               	  int first_last_flag,
			               	  int ignore_nulls_flag)
	{
		nexp_t  e = nexp_create(heap, 59);
		e.info.afun = new nexp_afun_t();//初始化nexp_info_u内联类
		nexp_afun_t    afun = e.info.afun;
		
		afun.fun_exp     = fun_exp;
		afun.part_by_lst = part_by_lst;
		afun.order_by    = order_by;
		afun.afun_win    = afun_win;
		afun.in_sel_item_flag = false;
		afun.in_rollup_flag   = false;
		afun.first_last_flag = first_last_flag;
		afun.ignore_nulls_flag = ignore_nulls_flag;

		return e;
	}
	
	/**
	 * Stores the setting ORed with 0x10, so even 0 is stored as 0x10; for example 1 becomes 0x11.
	 */
	public void nexp_invocation_set_ignore_nulls(nexp_t nexp, int is_ignore_nulls)
	{
		nexp_invocation_t invo = nexp.info.invocation;
		nexp_argument_lst_t argument_lst = invo.args;
		argument_lst.ignore_nulls = (is_ignore_nulls | 0x10);
	}
	
	/**
	 * Node type 66 pairing an expression with a time zone interval.
	 */
	public nexp_t nexp_tz_interval_create(Object heap , nexp_t e1 , nexp_t interval_exp)
	{
		nexp_t e = nexp_create(heap ,66 );
		e.info.tzinterval = new nexp_tz_interval_t();
		nexp_tz_interval_t ee = e.info.tzinterval;
		ee.e = e1;
		ee.ie = interval_exp;
		return e;
	}
	
	/**
	 * Cursor value node of type 68 holding the SELECT and the fast flag.
	 */
	public nexp_t nexp_cursor_create(Object heap , Object select , boolean fast_flag)
	{
		nexp_t nexp = nexp_create(heap, 68 );
		nexp.info.cursor=new nexp_cursor_t();
		nexp.info.cursor.select_stmt = select;
		nexp.info.cursor.fast_flag = fast_flag;
		return nexp;
	}

	/**
	 * Finishes an argument list. The first node carries the IGNORE NULLS setting as "true",
	 * "false" or a number and is removed. With flag_check, nodes whose flag holds parameter info
	 * are counted and their flag becomes info.data; a node without info after one with info
	 * returns -2219. The list type becomes 1 without any info, 2 when every node has it and 9 for
	 * a mix.
	 */
	public int npar_set_argument_lst(  Object arg_lst ,
			     				 	   dm_lst_t lst ,
	   								   boolean flag_check)
	{
		int param_cnt = 0;
        int node_cnt = 0;
		nexp_argument_lst_t argument_lst = (nexp_argument_lst_t)arg_lst;
		dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
		if (lst_node != null)
        {
            argument_lst.ignore_nulls = parseIntFromObject(lst_node.data.toString());
            DM_LIST_REMOVE(lst, lst_node);
            lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
        }
		// The count is taken after the setting node was removed, so it covers the real arguments
		// only.
		node_cnt = DM_LIST_GET_LEN(lst);
		while(lst_node != null)
		{
			if (flag_check)
			{
				if (lst_node.flag != null)
	            {
					npar_para_info_t info= (npar_para_info_t)lst_node.flag;
					if (param_cnt > 0 && lst_node.flag==null)
                    {
                        return -2219;
                    }
					if (lst_node.flag != null)
                    {
                        param_cnt++;
                    }
					lst_node.flag = info.data;
	            }
	            else
	            {
	                if (param_cnt > 0)
	                {
	                    return -2219;
	                }
	            }
			}
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		argument_lst.lst = lst;
		// Example: a plain argument followed by one with info gives a count of 1 out of 2 and type
		// 9, while the reverse order already returned -2219 in the loop.
		if (param_cnt == 0)
        {
            argument_lst.type = 1;
        }
        else if (param_cnt == node_cnt)
        {
            argument_lst.type = 2;
        }
        else
        {
            argument_lst.type = 9;
        }
		
		return 0;
	}
	
	
	/**
	 * Explicit cast node type 38 to a written datatype; pts_flag is stored as not_pts_flag.
	 */
	public nexp_t nexp_cast_create_low(   Object heap,
			               			      nexp_t       e1,
	            					      nexp_datatype_t datatype, 
	            					      boolean pts_flag
	            					   )
	{
		nexp_t e =nexp_create(heap,38);
		e.info.cast = new nexp_cast_t();
		nexp_cast_t ee=e.info.cast;
		ee.datatype=datatype;
		ee.e=e1;
		ee.is_explicit=true;
		ee.not_pts_flag=pts_flag;
		ee.ops_flag=0;
		return  e;
	}
	
	/**
	 * Node type 26 naming a trigger reference name and column; is_colon is stored as colonable.
	 */
	public nexp_t  nexp_trig_name_ref_create( Object heap,
	                                            String ref_name,
	                                            String col_name,
	                                            boolean   is_colon
	                                            )
	{
		nexp_t e =nexp_create(heap,26);
		e.info.trig_name_ref = new nexp_trig_name_ref_t();
		nexp_trig_name_ref_t ee=e.info.trig_name_ref;
		ee.col_name=col_name;
		ee.ref_name=ref_name;
		ee.colonable=is_colon;
		return  e;
	}
	
	
	/**
	 * Explicit cast to a written datatype with not_pts_flag false; isConvert is stored as given.
	 */
	public  nexp_t nexp_cast_create( Object heap,
						                  	 nexp_t       e1, 
	                                            nexp_datatype_t datatype,
	                                            boolean isConvert)
	    {

	        nexp_t e =nexp_create(heap,38);
	        e.info.cast = new nexp_cast_t();
	        nexp_cast_t ee=e.info.cast;

	        ee.datatype = datatype;
	        ee.e=e1;
	        ee.is_explicit=true;
	        ee.not_pts_flag=false;
	        ee.ops_flag=0;      
	        ee.isConvert = isConvert;        
	        return  e;
	    }
	 
	/**
	 * EXTRACT as a call whose argument list uses type 4, keeping both operands in order.
	 */
	public nexp_t nexp_invocation_extract( Object heap,
												nexp_t arg1,
									            nexp_t arg2 )
	{
		nexp_t e= nexp_create(heap,11);
		e.info.invocation=new nexp_invocation_t();
		nexp_invocation_t ee=e.info.invocation;
		ee.in_cnntb_flag=false;
		ee.e=nexp_member_create(heap,"EXTRACT");
		ee.args.type=4;

	    NEXP_ADD_ARG(heap, ee.args.lst, arg1);      
	    NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		
	    
		return e;
	}
	
	/**
	 * Builds one element access level per subscript. With one subscript the caller's list becomes
	 * e_lst directly; with more, the first subscript moves into this level and the rest are
	 * applied around it by recursion. Example: subscripts i, j, k on a give
	 * access(access(access(a, i), j), k). A null list leaves e_lst empty.
	 */
	public  nexp_t nexp_element_access_create_1( Object heap,
												nexp_t e1,
												dm_lst_t  lst)
	{
		int n = 0;
		nexp_t e =nexp_create(heap,37);

		e.info.element_access=new nexp_element_access_t();
		nexp_element_access_t ee=e.info.element_access;

		ee.parent= e;
		ee.e=e1;
		ee.tmp_var_val=null;
		ee.e_lst=new dm_lst_t();
		DM_LIST_INIT(ee.e_lst);

		if(lst==null)
			return  e;
		 n=DM_LIST_GET_LEN(lst);
		if(n==1)
		{
			ee.e_lst=lst;
			return e;
		}
		else
		{
			// move the first index into this level and wrap the rest around it
			dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
			DM_LIST_REMOVE( lst, lst_node );
			DM_LIST_ADD_LAST(ee.e_lst,lst_node);
			return nexp_element_access_create_1( heap,e,lst);
		}
	}
	
	/**
	 * Invocation carrying a WITHIN GROUP clause; the callee is stored as given.
	 */
	public  nexp_t nexp_invocation_create_arglst_for_within( Object heap,
											                 nexp_t         pexp,
											                 nexp_argument_lst_t args,
											                 npar_within_clause_t within_clause)
		{

		    nexp_t e = nexp_create(heap, 11);
		    e.info.invocation = new nexp_invocation_t();
		    nexp_invocation_t ee = e.info.invocation;
		    DM_LIST_INIT(ee.lst_tmp_vars);

		    ee.in_cnntb_flag=false;
		    ee.e    = pexp;
		    ee.args = args;
		    ee.within_clause = within_clause;
		    return e;
		}

	
	/**
	 * Node type 25 whose qualified name is the parsed type list; the empty list allocated first is
	 * replaced by the caller's list.
	 */
	public nexp_t nexp_typeof_create(Object heap , dm_lst_t typeof)
	{
		nexp_t	e = nexp_create(heap, 25);
		e.info.qualified_name = new dm_lst_t();
		DM_LIST_INIT(e.info.qualified_name);
		//将解析出的quailified_list放到e.info中
		e.info.qualified_name= typeof;
		return e;
	}
	
	/**
	 * n_type tag 1 supplies a PL/SQL datatype and tag 2 a local type; any other tag leaves both
	 * unset. Null dimension and initializer lists are replaced by empty ones, so later walkers
	 * find lists in every case.
	 */
	public  nexp_t nexp_mul_array_create(Object heap, npar_new_array_type_t n_type,
			dm_lst_t  e_lst,
			int opt_rank_specifier ,
			dm_lst_t opt_array_initializer)
	{
		nexp_t	e =  nexp_create(heap, 17);
		e.info.mul_array=new nexp_mul_array_t();
		nexp_mul_array_t    ee =e.info.mul_array;

		if(n_type.tag==1)
		{
			ee.plsql_datatype = n_type.pl_type;
			ee.local_type=null;
		}		
		else if(n_type.tag==2)
		{
			ee.local_type     = n_type.local_type;
			ee.plsql_datatype=null;
		}

		ee.e_lst=new dm_lst_t();
		DM_LIST_INIT(ee.e_lst);
		
		if(e_lst != null)
			ee.e_lst=e_lst;
		
		
		ee.opt_rank_specifier = opt_rank_specifier;
		
		ee.opt_array_initializer=new dm_lst_t();
		DM_LIST_INIT(ee.opt_array_initializer);
		if(opt_array_initializer != null)
			ee.opt_array_initializer=opt_array_initializer;
		
		return e;
	}
	
	/**
	 * Size-of node type 16 over a type name list.
	 */
	public  nexp_t nexp_sizeof_create( Object heap, dm_lst_t type_name)
	{
		nexp_t e =nexp_create(heap,16);
		e.info.qualified_name  =type_name;
		return e;
	}
	
	/**
	 * Simple CASE node type 4 with the operand, WHEN list, ELSE result and decode_flag as given; a
	 * null WHEN list becomes an empty one.
	 */
	public nexp_t nexp_simple_case_create(Object heap,
							              nexp_t e1,
							              dm_lst_t lst,
							              nexp_t e2,
							              boolean decode_flag)
	{
		nexp_t e = nexp_create(heap, 4);
		e.info.simple_case=new nexp_simple_case_t();
		nexp_simple_case_t ee=e.info.simple_case;
		
		ee.case_e   = e1;       
		ee.else_e   = e2;
		ee.decode_flag = decode_flag;
		
		ee.when_lst=new dm_lst_t();
		DM_LIST_INIT(ee.when_lst);
		if(lst!=null)		
			ee.when_lst = lst;
		
		return e;
	}


    /**
     * Turns CASE <boolean> WHEN ... into a simple CASE where possible. The bool case node built
     * first is returned unchanged when the operand is TRUE, either as the literal (type 20) or as
     * the name TRUE. The WHEN list's nodes are rewritten in place and then reused by
     * nexp_simple_case_create.
     */
    public nexp_t nexp_bool_case_create_ex(Object heap,
	    dm_lst_t lst,
	    nexp_t e1, nbexp_t opt_bexp) {
	nexp_t e, tmp_e;
	dm_lst_node_t lst_node;
	nexp_bool_case_t ee;
	boolean bexp_flag = true;

	nexp_t ex;
	nbexp_t b;

	e = nexp_create(heap, 5);
	e.info.bool_case = new nexp_bool_case_t();
	ee = e.info.bool_case;
	ee.bool_lst = new dm_lst_t();

	DM_LIST_INIT(ee.bool_lst);

	if (lst != null)
	    ee.bool_lst = lst;

	ee.else_e = e1;

	e.info.bool_case.nvl_flag = false;
	dm_assert(opt_bexp != null);
	
	if (opt_bexp.type == 20 && opt_bexp.info.lit) {
	    return e;
	}
	
	
	// A plain operand (type 16) is unwrapped and clears bexp_flag; any other operand is wrapped as
	// a type-57 value.
	if (opt_bexp.type == 16) {
	    tmp_e = opt_bexp.info.e;
	    if (tmp_e.type == 19 &&	
		    dm_stricmp(tmp_e.info.v_str, "TRUE")) {
		return e;
	    }
	    bexp_flag = false;
	} else {
	    tmp_e = nexp_create(heap, 57);
	    tmp_e.info.b = opt_bexp;
	}

	// In plain form every WHEN must be plain too, else null is returned; in wrapped form each WHEN
	// is wrapped as type 57, so operand and values compare as the same kind.
	lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
	while (lst_node != null) {
	    b = (nbexp_t) lst_node.data;
	    if (!bexp_flag) {
		if  (b.type != 16) {
		    return null;
		} else {
		    lst_node.data = b.info.e;
		}
	    } else {
		ex = nexp_create(heap, 57);
		ex.info.b = b;
		lst_node.data = ex;
	    }
	    lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
	}

	return nexp_simple_case_create(heap, tmp_e, lst, e1, false);
    }

    /**
     * Searched CASE node type 5 with its condition list and ELSE result; nvl_flag starts false.
     */
    public nexp_t nexp_bool_case_create(Object heap,
	    dm_lst_t lst,
	    nexp_t e1) {
	nexp_t e;
	nexp_bool_case_t ee;

	e = nexp_create(heap, 5);
	e.info.bool_case = new nexp_bool_case_t();
	ee = e.info.bool_case;
	ee.bool_lst = new dm_lst_t();

	DM_LIST_INIT(ee.bool_lst);

	if (lst != null)
	    ee.bool_lst = lst;

	ee.else_e = e1;

	e.info.bool_case.nvl_flag = false;

	return e;
    }

    /**
     * IS NULL node of type 14 around the tested expression.
     */
    public nbexp_t nbexp_is_null_create(Object heap, nexp_t e) {
	nbexp_t b;

	b = nbexp_create(heap, 14);
	b.info.e = e;
	return b;
    }

    /**
     * AND node of type 1 holding b1 and b2 in lst_subs, the counterpart of nbexp_or_create.
     */
    public nbexp_t nbexp_and_create(lpca_t lpca,
	    Object heap,
	    nbexp_t b1,
	    nbexp_t b2, boolean yyparse_call_flag) {
	nbexp_t b;

	b = nbexp_create(heap, 1);
	b.info.lst_subs = new dm_lst_t();
	NBEXP_LIST_ADD(heap, b.info.lst_subs, b1);
	NBEXP_LIST_ADD(heap, b.info.lst_subs, b2);

	return b;
    }

    /**
     * Type 2 supplies a cursor parameter list, 3 a query without INTO, and 4 a dynamic statement
     * expression plus its USING list; other types store only the cursor name. The statement type
     * is 69.
     */
    public npar_stmt_t npar_stmt_open_create(lpca_t lpca, Object heap, int type,
	    nexp_t full_cursor_name, Object info1, Object info2) {
	npar_open_stmt_t open_stmt;
	npar_stmt_t stmt;

	open_stmt = new npar_open_stmt_t();
	open_stmt.full_cursor_name = full_cursor_name;

	switch (type) {
	case 2:
	    open_stmt.param_list = info1;
	    break;
	case 3:
	    open_stmt.without_into_select = info1;
	    break;
	case 4:
	    open_stmt.exp = info1;
	    open_stmt.using_list = (npar_exe_using_lst_t) info2;
	    break;
	default:
	    break;
	}

	stmt = npar_stmt_create(lpca, heap, 69);
	stmt.info.open_stmt = open_stmt;

	return stmt;
    }

    /**
     * True when this block or any ancestor has finally_flag set.
     */
    public boolean npar_blk_in_finally(npar_block_t block) {
	while (block != null) {
	    if (block.finally_flag)
		return true;
	    block = (npar_block_t) block.parent;
	}
	return false;
    }

    /**
     * RETURN statement of type 56; when a jump stack is given, every enclosing try statement is
     * recorded in lst_trys as npar_stmt_goto_create does.
     */
    public npar_stmt_t npar_stmt_return_create(lpca_t lpca,
	    nblk_t blk, Object heap, Object e, dm_lst_t jmpstmt_stack) {
	npar_stmt_t stmt;
	npar_return_stmt_t return_stmt;
	dm_lst_node_t lst_node;
	npar_stmt_t jmp_stmt;

	stmt = npar_stmt_create(lpca, heap, 56);

	return_stmt = new npar_return_stmt_t();
	return_stmt.e = e;

	stmt.info.return_stmt = return_stmt;

	if (jmpstmt_stack != null) {
	    lst_node = (dm_lst_node_t) DM_LIST_GET_LAST(jmpstmt_stack);
	    while (lst_node != null) {
		jmp_stmt = (npar_stmt_t) lst_node.data;
		if (jmp_stmt.stmt_type == 59)
		    NLST_NODE_ADD(heap, return_stmt.lst_trys, jmp_stmt);
		lst_node = (dm_lst_node_t) DM_LIST_GET_PREV(lst_node);
	    }
	}

	return stmt;
    }

    /**
     * Wraps a joined table as SELECT * FROM <join>: one select item of type 1, the star item, and
     * a one-entry FROM list flagged 'J'.
     */
    public npar_subquery_t npar_cvt_joined_table_to_sub_query(lpca_t lpca,
	    Object heap, npar_joined_table_t joined_tab, dm_lst_t column_lst) {
	npar_subquery_t sub_query;
	npar_query_exp_t qry_exp;
	npar_select_item_t item;
	dm_lst_t lst;
	dm_lst_node_t lst_node;

	sub_query = new npar_subquery_t();

	sub_query.type = 0;
	sub_query.with_paran = false;

	qry_exp = new npar_query_exp_t();
	item = new npar_select_item_t();
	item.type = 1;
	DM_LST_APPEND(qry_exp.select_item_list, item, null);

	lst = new dm_lst_t();
	lst_node = new dm_lst_node_t();

	lst_node.data = joined_tab;
	lst_node.flag = 'J';

	DM_LIST_ADD_LAST(lst, lst_node);

	qry_exp.from_clause_null = lst;

	sub_query.query_exp = qry_exp;

	return sub_query;
    }

    /**
     * Wraps a table name as SELECT * FROM <table>: a plain table entry (tag 0) flagged 'N' with no
     * alias, flashback or resolved node.
     */
    public npar_subquery_t npar_cvt_explicit_table_to_sub_query(lpca_t lpca,
	    Object heap, npar_full_tv_name_t full_tv_name) {
	npar_subquery_t sub_query;
	npar_query_exp_t qry_exp;
	npar_select_item_t item;
	npar_normal_tv_t normal_tv;
	dm_lst_t lst;
	dm_lst_node_t lst_node;

	sub_query = new npar_subquery_t();

	sub_query.type = 0;
	sub_query.with_paran = false;

	qry_exp = new npar_query_exp_t();
	item = new npar_select_item_t();
	item.type = 1;

	normal_tv = new npar_normal_tv_t();
	normal_tv.full_tv_name = full_tv_name;
	normal_tv.tag = 0;
	normal_tv.tvnode = null;
	normal_tv.flashback_query = null;
	normal_tv.alias_name = null;

	lst = new dm_lst_t();
	lst_node = new dm_lst_node_t();

	lst_node.data = normal_tv;
	lst_node.flag = 'N';

	DM_LIST_ADD_LAST(lst, lst_node);
	DM_LST_APPEND(qry_exp.select_item_list, item, null);

	qry_exp.from_clause_null = lst;

	sub_query.query_exp = qry_exp;

	return sub_query;
    }

    /**
     * is_cascade is the inverse of is_restrict. The RESTRICT or CASCADE text saved in lpca moves
     * into the statement and is reset to an empty string, so it does not carry over to the next
     * DROP.
     */
    public void npar_set_drop_stmt(lpca_t lpca, npar_drop_stmt_t drop_stmt,
	    int obj_type, dm_lst_t full_obj_name, boolean is_restrict,
	    boolean is_detach, int syn_type, boolean purge_flag) {
	dm_assert(drop_stmt != null);
	drop_stmt.obj_type = obj_type;
	drop_stmt.full_obj_name = full_obj_name;
	drop_stmt.is_cascade = !is_restrict;
	drop_stmt.is_detach = is_detach;
	drop_stmt.syn_type = syn_type;
	drop_stmt.huge_flag = false;
	drop_stmt.restrict_cascade = lpca.restrict_cascade_str;
	lpca.restrict_cascade_str = "";
	drop_stmt.purge_flag = purge_flag;
    }

    /**
     * Bulk fetch with LIMIT: fetch_dir -1 and bulk_real_dir 0 set it apart from
     * npar_stmt_fetch_create, which uses directions 0 to 5.
     */
    public npar_stmt_t npar_stmt_bulk_fetch_create(lpca_t lpca, Object heap,
	    nexp_t full_cursor_name, dm_lst_t into_list, nexp_t limit_rows) {
	npar_fetch_stmt_t fetch_stmt;
	npar_stmt_t stmt;

	fetch_stmt = new npar_fetch_stmt_t();

	fetch_stmt.full_cursor_name = full_cursor_name;
	fetch_stmt.into_list = into_list;
	fetch_stmt.fetch_pos = null;
	fetch_stmt.fetch_dir = -1;
	fetch_stmt.bulk_real_dir = 0;
	fetch_stmt.limit_rows = limit_rows;

	stmt = npar_stmt_create(lpca, heap, 70);
	stmt.info.fetch_stmt = fetch_stmt;

	return stmt;
    }

    /**
     * Without an option the direction is 0. Option tokens map 272 to 4 and 529 to 5, both taking a
     * position expression, 397 to 2, 447 to 3, 481 to 0 and 507 to 1; any other token leaves
     * fetch_dir as the new object has it.
     */
    public npar_stmt_t npar_stmt_fetch_create(lpca_t lpca, Object heap,
	    nexp_t full_cursor_name, dm_lst_node_t fetch_option, dm_lst_t into_list) {
	npar_fetch_stmt_t fetch_stmt;
	npar_stmt_t stmt;

	fetch_stmt = new npar_fetch_stmt_t();
	fetch_stmt.full_cursor_name = full_cursor_name;

	if (fetch_option == null) {
	    fetch_stmt.fetch_dir = 0;
	} else {
	    /* the option node holds the keyword token in data and the position expression in flag */
	    switch (Integer.parseInt(fetch_option.data.toString())) {
	    case 272:
		fetch_stmt.fetch_dir = 4;
		fetch_stmt.fetch_pos = (nexp_t) fetch_option.flag;
		break;
	    case 397:
		fetch_stmt.fetch_dir = 2;
		break;
	    case 447:
		fetch_stmt.fetch_dir = 3;
		break;
	    case 481:
		fetch_stmt.fetch_dir = 0;
		break;
	    case 507:
		fetch_stmt.fetch_dir = 1;
		break;
	    case 529:
		fetch_stmt.fetch_dir = 5;
		fetch_stmt.fetch_pos = (nexp_t) fetch_option.flag;
		break;
	    default:
		break;

	    }
	}

	fetch_stmt.into_list = into_list;

	stmt = npar_stmt_create(lpca, heap, 70);
	stmt.info.fetch_stmt = fetch_stmt;

	return stmt;
    }

    /**
     * Inverse of nexp_plsql_qualified_name_create: member(A).B.C gives the list A, B, C by
     * recursing to the innermost name and appending each member on the way back. Any other node
     * type anywhere in the chain gives null.
     */
    public dm_lst_t npar_build_qname_by_exp(Object lpca_x, Object e_x) {
	nexp_t e = (nexp_t) e_x;

	if (e.type != 20 && e.type != 19)
	    return null;

	lpca_t lpca = (lpca_t) lpca_x;

	if (e.type == 19) {
	    dm_lst_t lst = new dm_lst_t();
	    DM_LST_APPEND(lst, e.info.v_str, null);
	    return lst;
	} else {
	    dm_lst_t lst = npar_build_qname_by_exp(lpca,
		    e.info.member_access.e);
	    if (lst == null)
		return null;
	    DM_LST_APPEND(lst, e.info.member_access.member_name, null);
	    return lst;
	}
    }

    /**
     * Fills a select item from a parsed boolean. A comparison (type 13) is accepted as l_exp = exp
     * only when ini value 496 is nonzero and the operator is 61; a plain expression (type 16) is
     * unwrapped into exp. Anything else returns -2007, and on success the boolean's parent is set
     * to the item.
     */
    public int npar_sel_item_set_bool_exp(lpca_t lpca_x,
	    npar_select_item_t item, Object be_x) {
	nbexp_t bexp = (nbexp_t) be_x;

	if (bexp.type == 13) {
	    if (ini_get_value(null, 496) == 0) {
		return -2007;
	    }
	    if (bexp.info.ops_exp.ops != 61) {
		return -2007;
	    }
	    item.l_exp = bexp.info.ops_exp.e1;
	    item.exp = bexp.info.ops_exp.e2;
	} else {
	    if (bexp.type != 16) {
		return -2007;
	    }
	    item.exp = bexp.info.e;
	}

	bexp.setParentObj(item);
	return 0;
    }

    /**
     * Like npar_sel_item_set_bool_exp, but it also sets the item type: 2 by default, and 0 for a
     * qualified star such as T.* or S.T.*, whose prefix list is kept in qualified_name. A prefix
     * with more than three parts, such as A.B.C.D.*, returns -4015.
     */
    int npar_selitem_bool_exp_create(lpca_t lpca_x, Object be_x, npar_select_item_t item) {
	nbexp_t bexp = (nbexp_t) be_x;

	dm_lst_t qname = null;
	item.type = 2;

	if (bexp.type == 13) {
	    if (ini_get_value(null, 496) == 0) {
		return -2007;
	    }
	    if (bexp.info.ops_exp.ops != 61) {
	    	return -2007;	
	    }
	    item.l_exp = bexp.info.ops_exp.e1;
	    item.exp = bexp.info.ops_exp.e2;
	} else {
	    if (bexp.type != 16)
	    	return -2007;	

	    nexp_t e = bexp.info.e;
	    item.exp = e;

	    if (nexp_is_selstar(e, true)) {
		item.type = 0;

		qname = npar_build_qname_by_selstar_exp(lpca_x, e);
		dm_assert(qname != null);

		if (DM_LIST_GET_LEN(qname) > 3) {
		    return -4015;
		}

		item.qualified_name = qname;
	    }
	}
	return 0;
    }

    /**
     * Collects the prefix of X.Y.* from the inside out, putting each part first, so A.B.* yields
     * A, B and the star member itself is left out. The caller has already checked that the chain
     * ends in a bare name.
     */
    dm_lst_t npar_build_qname_by_selstar_exp(Object lpca_x, Object e_x) {
	nexp_t pre_e;
	nexp_t e = (nexp_t) e_x;

	dm_lst_t lst = new dm_lst_t();

	pre_e = e;

	while (true) {
	    pre_e = pre_e.info.member_access.e;

	    if (pre_e.type == 19) {
		DM_LST_APPEND_FIRST(lst, pre_e.info.v_str, null);
		break;
	    }

	    DM_LST_APPEND_FIRST(lst, pre_e.info.member_access.member_name, null);
	}

	return lst;
    }

    /**
     * True for a member access whose member is *. With check_pre the prefix must be a pure chain
     * of member accesses ending in a bare name, so a star applied to a call result is refused.
     */
    boolean nexp_is_selstar(nexp_t e, boolean check_pre) {
    	nexp_t pre_e;
	    if (e.type == 20 && strcmp(e.info.member_access.member_name, "*")) {
	    	if (!check_pre)
	    		return true;
	    	
	    	pre_e = e;
	    	do {
		    	pre_e = pre_e.info.member_access.e;
			    if (pre_e.type == 19)
			    	return true;
			
	    	} while (pre_e.type == 20);
	    }
	    return false;    
    }

    public void npar_pullup_derived_table_if_possible(lpca_t lpca, Object p) {
    }

    /**
     * Applies the options written after a derived table; each node's flag names the option: 2
     * pivot, 3 unpivot, 4 flashback, 5 alias, 6 column list. A flag outside 2 to 6 returns -2007.
     * All option fields are reset first, so a null list leaves the table with no options.
     */
    public int npar_normal_tv_derived_table_null(npar_normal_tv_t normal_tv,
	    dm_lst_t lst) {
	dm_lst_node_t lst_node, prev_node;
	int type;

	prev_node = null;
	normal_tv.flashback_query = null;
	normal_tv.alias_name = null;
	normal_tv.col_lst = null;
	normal_tv.tvnode = null;
	normal_tv.sample = null;
	normal_tv.pivot = null;
	normal_tv.unpivot = null;

	if (lst == null)
	    return 0;
	dm_assert(DM_LIST_GET_LEN(lst) > 0);

	lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
	while (lst_node != null) {
	    type = Integer.parseInt(lst_node.flag.toString());
	    if (type < 2 || type > 6)
		return -2007;
	    /* options must appear in strictly ascending order */
	    if (prev_node != null) {
		if (Integer.parseInt(prev_node.flag.toString()) >= type)
		    return -2007;
	    }
	    switch (type) {
	    case 2:
		normal_tv.pivot = (npar_pivot_option_t) lst_node.data;
		break;
	    case 3:
		normal_tv.unpivot = (npar_unpivot_option_t) lst_node.data;
		break;
	    case 4:
		normal_tv.flashback_query = (npar_flashback_query_t) lst_node.data;
		break;
	    case 5:
		dm_assert(lst_node.data != null);
		normal_tv.alias_name = ((npar_alias_t) lst_node.data).par_LT_IDENTIFIER;
		break;
	    case 6:
		normal_tv.col_lst = lst_node.data;
		break;
	    default:
		dm_assert(false);
	    }
	    prev_node = lst_node;
	    lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
	}
	return 0;
    }

    /**
     * Counterpart for a named table: option 1 is a sample clause and a column list (6) is not
     * accepted. col_lst is not reset here.
     */
    public int npar_normal_tv_tail_null(npar_normal_tv_t normal_tv, dm_lst_t lst)
    {
	dm_lst_node_t lst_node, prev_node;
	int type;

	prev_node = null;
	normal_tv.alias_name = null;
	normal_tv.sample = null;
	normal_tv.flashback_query = null;
	normal_tv.pivot = null;
	normal_tv.tvnode = null;
	normal_tv.unpivot = null;

	if (lst == null)
	    return 0;

	dm_assert(DM_LIST_GET_LEN(lst) > 0);

	lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
	while (lst_node != null) {
	    type = Integer.parseInt(lst_node.flag.toString());
	    if (type < 1 || type > 5)
		return -2007;
	    /* options must appear in strictly ascending order */
	    if (prev_node != null) {
		if (Integer.parseInt(prev_node.flag.toString()) >= type)
		    return -2007;
	    }
	    switch (type) {
	    case 2:
		normal_tv.pivot = (npar_pivot_option_t) lst_node.data;
		break;
	    case 3:
		normal_tv.unpivot = (npar_unpivot_option_t) lst_node.data;
		break;
	    case 4:
		normal_tv.flashback_query = (npar_flashback_query_t) lst_node.data;
		break;

	    case 5:
		dm_assert(lst_node.data != null);
		normal_tv.alias_name = ((npar_alias_t) lst_node.data).par_LT_IDENTIFIER;
		break;

	    case 1:
		normal_tv.sample = (npar_sample_option_t) lst_node.data;
		break;

	    default:
		dm_assert(false);
	    }
	    prev_node = lst_node;
	    lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
	}
	return 0;
    }

    /**
     * Builds SELECT c1, c2, ... FROM <table> [alias id] for a column list of bare names,
     * registering the new query block as a child of the current one. A column that is not a bare
     * name returns null.
     */
    public npar_select_stmt_t npar_normal_tv_to_select(npar_full_tv_name_t full_tv_name, dm_lst_t col_list, String id,
	    Object lpcax) {
	dm_lst_node_t col_node;
	nexp_t colexp;
	String colname;
	npar_select_item_t sel_item;
	npar_query_exp_t query_exp;
	npar_normal_tv_t normal_tv;
	npar_subquery_t subquery;
	npar_select_stmt_t select;
	dm_lst_t from_tv_list;

	lpca_t lpca = (lpca_t) lpcax;
	Object parent = lpca.curr_query_exp;

	query_exp = new npar_query_exp_t();
	query_exp.parent = lpca.curr_query_exp;
	if (parent != null) {
	    DM_LST_APPEND(((npar_query_exp_t) parent).lst_child, query_exp, null);
	}

	col_node = (dm_lst_node_t) DM_LIST_GET_FIRST(col_list);

	while (col_node != null) {
	    colexp = (nexp_t) col_node.data;
	    if (colexp.type != 19)
		return null;

	    colname = colexp.info.v_str;

	    sel_item = new npar_select_item_t();
	    sel_item.exp = nexp_member_create(lpca.v_heap_par, colname);
	    sel_item.type = 2;

	    DM_LST_APPEND(query_exp.select_item_list, sel_item, null);

	    col_node = (dm_lst_node_t) DM_LIST_GET_NEXT(col_node);
	}

	normal_tv = new npar_normal_tv_t();
	normal_tv.tag = 0;
	normal_tv.full_tv_name = full_tv_name;
	normal_tv.alias_name = id;
	normal_tv.tvnode = null;

	from_tv_list = new dm_lst_t();

	DM_LST_APPEND(from_tv_list, normal_tv, 'N');

	query_exp.from_clause_null = from_tv_list;

	subquery = new npar_subquery_t();
	subquery.type = 0;
	subquery.query_exp = query_exp;
	subquery.with_paran = false;

	select = new npar_select_stmt_t();
	select.subquery = subquery;
	select.order_by_null = null;
	select.for_update_null = null;
	select.top_option = null;

	return select;

    }

    /**
     * rc_flag becomes 1 when some node's flag is the Integer 2 and 0 otherwise; the return value
     * is true in both cases.
     */
    static public boolean npar_get_func_call_option2(dm_lst_t lst, dmcode_t rc_flag) {
	dm_lst_node_t lst_node;

	setCode(rc_flag, 0);

	if (lst != null) {
	    lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
	    while (lst_node != null) {
		if (lst_node.flag == Integer.valueOf(2)) {
		    setCode(rc_flag, 1);
		    return true;
		}
		lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
	    }

	}

	return true;
    }

    /**
     * SELECT * FROM <table> as a complete statement with no ORDER BY, FOR UPDATE or TOP.
     */
    public npar_select_stmt_t npar_cvt_normal_tvname_to_select_stmt(lpca_t lpca, Object heap, npar_normal_tv_t tvname) {
	npar_select_stmt_t select_stmt;

	select_stmt = new npar_select_stmt_t();
	select_stmt.subquery = npar_cvt_normal_tvname_to_sub_query(lpca, heap, tvname);
	select_stmt.order_by_null = null;
	select_stmt.for_update_null = null;
	select_stmt.top_option = null;

	return select_stmt;
    }

    /**
     * Same SELECT * shape as npar_cvt_explicit_table_to_sub_query, but over an already built table
     * entry flagged 'N'.
     */
    public npar_subquery_t npar_cvt_normal_tvname_to_sub_query(lpca_t lpca, Object heap, npar_normal_tv_t tvname) {
	npar_subquery_t sub_query;
	npar_query_exp_t qry_exp;
	npar_select_item_t item;
	dm_lst_t lst;
	dm_lst_node_t lst_node;

	sub_query = new npar_subquery_t();

	sub_query.type = 0;
	sub_query.with_paran = false;

	qry_exp = new npar_query_exp_t();
	item = new npar_select_item_t();
	item.type = 1;
	DM_LST_APPEND(qry_exp.select_item_list, item, null);

	lst = new dm_lst_t();
	lst_node = new dm_lst_node_t();

	lst_node.data = tvname;
	lst_node.flag = 'N';

	DM_LIST_ADD_LAST(lst, lst_node);

	qry_exp.from_clause_null = lst;

	sub_query.query_exp = qry_exp;

	return sub_query;
    }


    /**
     * Copies the CREATE TRIGGER parts into a statement of type 116. The parse offset goes into
     * ddl_info.ddl_offset, flag becomes enable_flag, and raft_name and follows_info pass through
     * toT for their casts.
     */
    public npar_stmt_t
    npar_stmt_ctrig_create(
            lpca_t		lpca,
	Object		heap,

	boolean	is_tv,	/* if TRUE, then tv trig*/
	int 	token_offset,
	boolean	replace_option,
	dm_lst_t		full_trig_name,
	char	exe_type,
	dm_lst_t		event_lst,
	boolean	local_option,
	dm_lst_t		full_obj_name,
	boolean	encrypt_flag,
	Object		raft_name,
	dm_lst_t ref_def,
	Object		rs_flag,
	Object		when_option,
	boolean	flag,
	Object		blk,
	Object		follows_info
            )
    {
        npar_create_trig_stmt_t	ctrig;

        ctrig = new npar_create_trig_stmt_t();
        ctrig.is_tv_trig = is_tv;
        ctrig.replace_option = replace_option;
        ctrig.full_trig_name = full_trig_name;

        ctrig.exe_type = exe_type;
        ctrig.event_lst = event_lst;
        ctrig.full_obj_name = full_obj_name;
        ctrig.encrypt_flag = encrypt_flag;
        ctrig.raft_name = (String) toT(raft_name);
        ctrig.ref_def = ref_def;
        ctrig.rs_flag = rs_flag;
        ctrig.when_option = when_option;

        ctrig.blk = blk;
        ctrig.ddl_info.ddl_offset = token_offset;
        ctrig.enable_flag = flag;
        ctrig.local_option = local_option;

        ctrig.ordering_clause =  (npar_create_trig_ordering_t)toT(follows_info);


        npar_stmt_t stmt = npar_stmt_create(lpca, heap, 116);
        stmt.info.create_trig_stmt = ctrig;

        return stmt;
    }

    /**
     * CREATE TYPE of tag 2 holding a PL/SQL type definition, as a statement of type 137.
     */
    public npar_stmt_t
    npar_create_type_stmt_create_2(
            lpca_t		lpca,
	Object		heap,
	dm_lst_t		type_name,
	boolean	with_encryption,
	boolean	replace_option,
	npar_decl_plsql_type_t  plsql_type_def,
	int	ddl_offset
            )
    {
        npar_create_type_stmt_t	create_type;

        create_type = new npar_create_type_stmt_t();
        create_type.tag = 2;
        create_type.full_name	 = type_name;
        create_type.replace_option	= replace_option;
        create_type.plsql_type_def	= plsql_type_def;
        create_type.with_encryption	= with_encryption;
        create_type.ddl_info.ddl_offset	= ddl_offset;
        npar_stmt_t stmt = npar_stmt_create(lpca, heap, 137);
        stmt.info.create_type_stmt = create_type;

        return stmt;
    }

    /**
     * Stops literal registration unless the plan cache type, read from ini value 85 as in
     * npar_add_hint, is 3.
     */
    public static void
    npar_disable_reg_lit(lpca_t lpca)
    {
        if (ini_get_value(null, 85) != 3)
            lpca.need_reg_lit = 0;
    }
    /**
     * Placeholder parameter of format 1 numbered with the lexer's sequence number; it is appended
     * to lst when one is given.
     */
    public nexp_t
    nexp_sqlparam_create_1(
	Object		heap,

	dm_lst_t			    lst,		/* dm_lst_nexp_t */
	int lex_seq_no
            )
    {
        nexp_t		e;
        dm_lst_node_t 	lst_node;

        e = nexp_create(heap, 7);
        e.info.sql_param = new nexp_sql_param_t();
        e.info.sql_param.fmt = 1;
        e.info.sql_param.seq_no = lex_seq_no;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;

        if (lst != null) {
            lst_node = new dm_lst_node_t();
            lst_node.data = (Object)e;
            DM_LIST_ADD_LAST(lst, lst_node);
        }

        return e;
    }
    /**
     * Gives a named parameter the next lexer sequence number and records name and number in
     * param_name_list. The value before the increment is returned, so consecutive names get
     * consecutive numbers.
     */
    public int
    npar_reg_stmt_param_name(
            Object lpca_in,String name
            )
    {

        lpca_t lpca = (lpca_t)lpca_in;

        dm_lst_node_t 	lst_node;
	int seqno = lpca.lex_sqlpara_seqno++;
        lst_node = new dm_lst_node_t();
        lst_node.data = (Object)name;
        lst_node.flag=(int)seqno;
        DM_LIST_ADD_LAST(lpca.param_name_list, lst_node);
        return seqno;
    }

    /**
     * Named parameter of format 2; lst is required and receives the new node.
     */
    public nexp_t
    nexp_sqlparam_create_2(
	Object		heap,

	dm_lst_t			    lst,		/* dm_lst_nexp_t */
	String id,
        int    lex_seq_no
            )
    {
        nexp_t			e;

        dm_assert(lst != null);
        e = nexp_create(heap, 7);
        e.info.sql_param=new nexp_sql_param_t();
        e.info.sql_param.fmt = 2;
        e.info.sql_param.name = (String) id;
        e.info.sql_param.seq_no = lex_seq_no;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = (Object)e;
        DM_LIST_ADD_LAST(lst, lst_node);

        return e;
    }

    /**
     * Parameter of format 4 whose seq_no is the literal order number instead of the lexer sequence
     * number.
     */
    public nexp_t
    nexp_sqlparam_create_3(
	Object		heap,

	dm_lst_t 			    lst,		/* dm_lst_nexp_t */
	int		    	lt_int,		/* LITERAL order no */
	String id,
        int lex_seq_no
            )
    {
        nexp_t		e;

        dm_assert(lst != null);
        e = nexp_create(heap, 7);
        e.info.sql_param=new nexp_sql_param_t();
        e.info.sql_param.fmt = 4;
        e.info.sql_param.name = id;
        e.info.sql_param.seq_no = lt_int;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = (Object)e;
        DM_LIST_ADD_LAST(lst, lst_node);

        return e;
    }
    /**
     * Text search AND node: node type and contain.type are both 42, and 41 and 40 play the same
     * part for the OR and AND NOT builders below.
     */
    public nexp_t
    nexp_contain_and_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 42);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 42;
        return nexp;
    }

    public nexp_t
    nexp_contain_or_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 41);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 41;
        return nexp;
    }

    public nexp_t
    nexp_contain_andnot_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 40);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 40;
        return nexp;
    }

    /**
     * Left-folds at least two operands with OR, so a, b, c gives or(or(a, b), c).
     */
    public nexp_t
    nexp_contain_or_create_with_list(
	Object	heap,
	dm_lst_t lst                    /*	list of nexp_t, at least two */
            )
    {
        nexp_t	     nexp1;
        nexp_t	     nexp2;
        dm_lst_node_t lst_node;
        dm_assert(lst != null && DM_LIST_GET_LEN(lst) >= 2);
        lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
        nexp1 = (nexp_t)lst_node.data;
        for (
                ;
                (lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node)) != null;
                )
            {
                nexp2 = (nexp_t)lst_node.data;
                nexp1=nexp_contain_or_create(heap, nexp1, nexp2);
            }
        return nexp1;
    }

    /**
     * Builds ISOF_TYPE(e1, schema, type) for one type name. A one-part name passes NULL as the
     * schema and a two-part name passes both parts as strings. An empty part or a longer name
     * returns null.
     */
    public nbexp_t nbexp_isof_type_element(Object heap, nexp_t e1, dm_lst_t name_list)
    {
        dm_lst_node_t node = null;
        String tmp_name;
        nexp_t schname_nexp = null, typename_nexp = null;
        dm_assert(name_list != null);

        int name_lvl = DM_LIST_GET_LEN(name_list);
        if (name_lvl == 1)
        {
            node = (dm_lst_node_t)DM_LIST_GET_FIRST(name_list);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            schname_nexp = nexp_null_create(heap);
            typename_nexp = nexp_lt_string_create(heap, tmp_name);
        }
        else if (name_lvl == 2)
        {
            node = (dm_lst_node_t)DM_LIST_GET_FIRST(name_list);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            schname_nexp = nexp_lt_string_create(heap, tmp_name);
            node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            typename_nexp = nexp_lt_string_create(heap, tmp_name);
        }
        else
        {
            return null;
        }

        /* build function call */
        tmp_name = "ISOF_TYPE";

        nexp_t ret_nexp = nexp_invocation_create_3(heap,
                null,
                tmp_name,
                e1,
                schname_nexp,
                typename_nexp,
                false);

        return nbexp_exp_create(heap, ret_nexp);
    }
    /**
     * IS JSON becomes ISJSON(e1, strict, unique) with each switch as an integer literal 1 or 0,
     * wrapped as a boolean.
     */
    public nbexp_t
    nbexp_is_json_create(Object heap,
            nexp_t e1,
            boolean strict_flag, boolean unique_flag)
    {
        String method_name="ISJSON";
	nbexp_t  	nbexp;
        nexp_t strict_nexp = nexp_lt_integer_create(heap,(strict_flag)?1:0);
        nexp_t unique_nexp = nexp_lt_integer_create(heap,(unique_flag)?1:0);

	nexp_t	ret_nexp = nexp_invocation_create_3(
			heap, null, method_name, e1, strict_nexp,unique_nexp, false);

         nbexp = nbexp_exp_create(heap, ret_nexp);
        return nbexp;
    }
    /**
     * ORs one ISOF_TYPE test per listed type, so IS OF (A, B) becomes ISOF_TYPE(e, NULL, 'A') OR
     * ISOF_TYPE(e, NULL, 'B'). Any bad element makes the whole result null.
     */
    public nbexp_t
    nbexp_isof_type_create(lpca_t lpca, nexp_t e1, dm_lst_t type_element_list)
    {
        nbexp_t ret_bexp = null, one_bexp = null;
        dm_lst_node_t type_element = null;
        OMG.mem_heap_t heap = (OMG.mem_heap_t) lpca.v_heap_par;
        dm_assert(type_element_list != null);

        for (type_element = (dm_lst_node_t)DM_LIST_GET_FIRST(type_element_list);
                type_element != null ;
                type_element = (dm_lst_node_t)DM_LIST_GET_NEXT(type_element))
        {
            one_bexp = nbexp_isof_type_element(heap, e1, (dm_lst_t)type_element.data);
            if (null == one_bexp)
            {
                return null;
            }

            /* if ret_bexp is not empty, create or bexp. if create error, return null for error */
            if (null == ret_bexp)
            {
                ret_bexp = one_bexp;
            }
            else
            {
                ret_bexp = nbexp_or_create(lpca, null, heap, ret_bexp, one_bexp);
                if (null == ret_bexp)
                {
                    return null;
                }
            }
        }
        return ret_bexp;
    }

    /**
     * IN (list) node of type 11 with not_constv false.
     */
    public nbexp_t
    nbexp_in_lst_create(
	Object	heap,
	nexp_t e1,               /*	left expression */
	dm_lst_t lst
            )
    {
        nbexp_t	b;
        b = nbexp_create(heap, 11);
        b.info.exp_lst = new nbexp_exp_lst_t();
        b.info.exp_lst.exp = e1;
        b.info.exp_lst.lst = lst;
        b.info.exp_lst.not_constv = false;
        b.info.exp_lst.type = 11;
        return b;
    }

    /**
     * CONTAINS node of type 0 with rowid_e null and cti_id 0.
     */
    public nbexp_t nbexp_contains_create(Object heap, nexp_t e, nexp_t exp)
    {
        nbexp_t b = nbexp_create(heap, 0);
        b.info.contains = new nbexp_contains_t();

        b.info.contains.contains_exp = exp;
        b.info.contains.e = e;
        b.info.contains.rowid_e = null;
        b.info.contains.cti_id = 0;
        return b;
    }
    /**
     * Moves the statement-level top option into the query block for a plain query, or into the
     * set-operation subquery otherwise, marks it with limit_flag 16 and clears it on the
     * statement.
     */
    public void
    npar_push_down_top_option(npar_select_stmt_t stmt)
    {
        if(stmt.top_option != null)
        {
            if (stmt.subquery.type == 0)
            {
                stmt.subquery.query_exp.top_option = stmt.top_option;
                stmt.subquery.query_exp.top_option.limit_flag = 16;
            }
            else
            {
                stmt.subquery.top_option = stmt.top_option;
                stmt.subquery.top_option.limit_flag = 16;
            }
            stmt.top_option = null;
        }
    }
    /**
     * When a SELECT has ORDER BY and its single query block has a top option, it is wrapped as
     * SELECT * FROM (<select>) so ordering and limit stay inside the derived table; otherwise its
     * subquery is returned unchanged. The query stack must hold fewer than 60 entries. The new
     * outer block takes the old block's place among the current query's children.
     */
    public npar_subquery_t
    npar_encapsulate_select_stmt_with_paran(lpca_t lpca,npar_select_stmt_t select_stmt)
    {
        npar_subquery_t sub_query;
        if( select_stmt.order_by_null != null &&
                select_stmt.subquery.type == 0 &&
                select_stmt.subquery.query_exp.top_option != null)
        {
            npar_query_exp_t new_query_exp;
            Object parent = lpca.curr_query_exp;

            dm_assert(DM_LIST_GET_LEN(lpca.query_exp_stack) < 60);

            new_query_exp =  new npar_query_exp_t();

            npar_find_need_modified_subquery(lpca, (npar_query_exp_t)parent, select_stmt.subquery.query_exp, new_query_exp);
            new_query_exp.parent = (npar_query_exp_t)parent;

            select_stmt.subquery.query_exp.parent = new_query_exp;

            /* add select item into new_query_exp */
            npar_select_item_t item  =  new npar_select_item_t();
            item.type = 1;
            DM_LST_APPEND(new_query_exp.select_item_list, item, null);

            npar_normal_tv_t normal_tv = new npar_normal_tv_t();
            normal_tv.tvnode = null;
            normal_tv.tag = 1;
            normal_tv.derived_table = select_stmt;
            normal_tv.alias_name = null;
            normal_tv.flashback_query=null;
            dm_lst_node_t lst_node = new dm_lst_node_t();
            lst_node.data = normal_tv;
            lst_node.flag = (int)'N';

            dm_lst_t lst = new dm_lst_t();
            DM_LIST_ADD_LAST(lst, lst_node);
            new_query_exp.from_clause_null = (dm_lst_t)lst;

            sub_query = new npar_subquery_t();
            sub_query.type = 0;
            sub_query.query_exp = (npar_query_exp_t)new_query_exp;
            sub_query.with_paran = false;
            return sub_query;
        }

        return select_stmt.subquery;
    }

    /**
     * Replaces curr_query_exp with new_query_exp in parent's child list at the same position, by
     * inserting after it and then removing the old node. A null parent needs nothing; a parent
     * without that child fails the assertion.
     */
    public  boolean
    npar_find_need_modified_subquery(lpca_t lpca, npar_query_exp_t parent,
            npar_query_exp_t curr_query_exp, npar_query_exp_t new_query_exp)
    {
        if(parent == null)
        {
            return true;
        }

        dm_lst_node_t lst_node;

        for(lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(parent.lst_child);lst_node != null;lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node) )
        {
            if( lst_node.data == curr_query_exp )
            {
                dm_lst_node_t new_lst_node = new dm_lst_node_t();
                new_lst_node.data = (Object)new_query_exp;

                DM_LIST_INSERT_AFTER(parent.lst_child, lst_node, new_lst_node);
                DM_LIST_REMOVE(parent.lst_child, lst_node);
                return true;
            }
        }

        dm_assert(false);

        return false;

    }

    /**
     * IN (subquery) node of type 4; ORDER BY, FOR UPDATE and top option are copied from the
     * enclosing SELECT because only its subquery is kept.
     */
    public nbexp_t
    nbexp_in_subquery_create(
	Object	heap,
	nexp_t exp,              /*	left expression */
	npar_subquery_t subquery,
	boolean	not_flag,
        npar_select_stmt_t select_stmt
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 4);

        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.e = exp;
        b.info.subquery.subquery = subquery;
        b.info.subquery.not_flag = not_flag;
        b.info.subquery.order_by_null = select_stmt.order_by_null;
        b.info.subquery.for_update_null = select_stmt.for_update_null;
        b.info.subquery.top_option = select_stmt.top_option;
        b.info.subquery.type = 4;
        return b;
    }


    /**
     * Row IN (subquery) node of type 5, keeping the same SELECT-level clauses as the single-value
     * form.
     */
    public  nbexp_t
    nbexp_lst_in_subquery_create(
	Object	heap,
	dm_lst_t lst,
	npar_subquery_t subquery,
	boolean	not_flag,
	npar_select_stmt_t select_stmt
            )
    {
        nbexp_t b;
        b = nbexp_create(heap, 5);

        b.info.lst_subquery = new nbexp_lst_subquery_t();
        b.info.lst_subquery.e_lst = lst;
        b.info.lst_subquery.subquery = subquery;
        b.info.lst_subquery.not_flag = not_flag;
        b.info.lst_subquery.order_by_null = select_stmt.order_by_null;
        b.info.lst_subquery.for_update_null = select_stmt.for_update_null;
        b.info.lst_subquery.top_option = select_stmt.top_option;
        b.info.lst_subquery.type = 5;

        return b;
    }


    /**
     * Row comparison with a quantified subquery, node type 6, with operator and ANY/ALL options.
     */
    public  nbexp_t
    nbexp_lst_ops_subquery_create(
		Object	heap,
		dm_lst_t lst,
		int ops,
		npar_subquery_t subquery,
		int query_any_options
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 6);

        b.info.lst_subquery = new nbexp_lst_subquery_t();
        b.info.lst_subquery.e_lst = lst;
        b.info.lst_subquery.subquery = subquery;
        b.info.lst_subquery.ops = ops;
        b.info.lst_subquery.any_options = query_any_options;
        b.info.lst_subquery.type = 6;

        return b;
    }

    /**
     * Row comparison against a set of value lists, node type 7; not_constv and multi_in_sss start
     * false.
     */
    public  nbexp_t
    nbexp_lst_ops_lst_create(
	Object	heap,
	dm_lst_t lst,
	int ops,
	dm_lst_t value_lst_set,
	int query_any_options
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 7);

        b.info.lst_lsts = new nbexp_lst_lsts_t();
        b.info.lst_lsts.e_lst = lst;
        b.info.lst_lsts.lsts = value_lst_set;
        b.info.lst_lsts.ops = ops;
        b.info.lst_lsts.any_options = query_any_options;
        b.info.lst_lsts.not_constv = false;
        b.info.lst_lsts.multi_in_sss = false;
        return b;
    }


    /**
     * Single-value comparison with a quantified subquery, node type 8.
     */
    public  nbexp_t
    nbexp_ops_subquery_create(
	Object	heap,
	nexp_t e1,
	int ops,
	int query_any_options,
	npar_subquery_t subquery
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 8);
        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.any_options = query_any_options;

        b.info.subquery.e = e1;
        b.info.subquery.ops =  ops;
        b.info.subquery.subquery = subquery;

        b.info.subquery.type = 8;

        return b;
    }
    /**
     * EXISTS node of type 9; nbexp_exists_cut_sel_item may then replace the subquery's select
     * list.
     */
    public  nbexp_t
    nbexp_exists_create(
	Object	heap,
	npar_subquery_t subquery,
	npar_select_stmt_t stmt
            )
    {
        nbexp_t		   b;
        b = nbexp_create(heap, 9);
        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.subquery = subquery;
        b.info.subquery.not_flag = false;
        b.info.subquery.order_by_null = stmt.order_by_null;
        b.info.subquery.type = 9;

        nbexp_exists_cut_sel_item(heap, subquery);
        return b;
    }
    /**
     * For a plain query with exactly one star or aliased item (type 1 or 3), replaces that item by
     * the constant 1 unless nexp_has_nexp_type reports an expression of kind 8192; the
     * do-while(false) lets each failed check leave through break.
     */
    public  void
    nbexp_exists_cut_sel_item(
	Object			heap,
	npar_subquery_t subquery
            )
    {
        do
        {
            if (subquery.type != 0)
            {
                break;
            }
            npar_query_exp_t query_exp = subquery.query_exp;

            if (DM_LIST_GET_LEN(query_exp.select_item_list) != 1)
            {
                break;
            }

            dm_lst_node_t	lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(query_exp.select_item_list);

            npar_select_item_t sel_item = (npar_select_item_t)lst_node.data;
            if ((sel_item.type != 1) && (sel_item.type != 3))
            {
                break;
            }

            if (nexp_has_nexp_type((nexp_t)sel_item.exp, 8192, 0))
            {
                break;
            }

            /* set the sel item, and then subquery will be build from this set item */
            sel_item.type = 2;
            sel_item.exp = nexp_lt_integer_create(heap, 1);

        } while(false);
    }

    /**
     * Comparison with a quantified value list, node type 10.
     */
    public  nbexp_t
    nbexp_ops_lst_create(
		Object heap,
		nexp_t e1,
		int ops,
		int query_any_options,
		dm_lst_t lst
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 10);

        b.info.exp_lst = new nbexp_exp_lst_t();
        b.info.exp_lst.any_options = query_any_options;
        b.info.exp_lst.exp = e1;
        b.info.exp_lst.ops = ops;

        b.info.exp_lst.lst = lst;
        b.info.exp_lst.type = 10;

        return b;
    }

    /**
     * BETWEEN node of type 12 holding the tested value and both bounds.
     */
    public nbexp_t
    nbexp_between_create(
	Object	heap,
	nexp_t e1,               /*	left exp */
	nexp_t e2,               /*	left bound exp */
	nexp_t e3                /* 	right bound exp */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 12);

        b.info.between = new nbexp_between_t();
        b.info.between.e1 = e1;
        b.info.between.e2 = e2;
        b.info.between.e3 = e3;

        return b;
    }



    /**
     * LIKE node of type 15 with pattern and escape, returned without passing through the optimizer
     * hook.
     */
    public  nbexp_t
    nbexp_like_create_without_opt(
		Object heap,
		nexp_t e1,               /* 	left exp */
		nexp_t e2,               /* 	pattern exp */
		nexp_t e3                /*	escape expression */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 15);

        b.info.like = new nbexp_like_t();
        b.info.like.e1 = e1;
        b.info.like.e2 = e2;
        b.info.like.e3 = e3;

        return b;
    }

    /**
     * Same node as the variant without optimization, then passed through
     * nbexp_like_opt_to_is_null, which returns its input unchanged.
     */
    public  nbexp_t
    nbexp_like_create(
		Object heap,
		nexp_t e1,               /* 	left exp */
		nexp_t e2,               /* 	pattern exp */
		nexp_t e3                /*	escape expression */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 15);

        b.info.like = new nbexp_like_t();
        b.info.like.e1 = e1;
        b.info.like.e2 = e2;
        b.info.like.e3 = e3;
        b = nbexp_like_opt_to_is_null(heap, b);
        return b;
    }

    public nbexp_t nbexp_like_opt_to_is_null(Object heap, nbexp_t b)
    {
        return b;
    }

    /**
     * True for an unanalyzed string literal equal to "%".
     */
    public boolean
    nexp_is_percent(
	nexp_t		nexp
            )
    {
        if (nexp.type == 31
                && nexp.pha_flag == 0
                && nexp.info.v_str != null
                && strcmp(nexp.info.v_str, "%"))
            {
                return true;
            }
        return false;
    }

	/**
	 * True for a CASE node whose ELSE and every THEN result are immediate values by nexp_is_imd;
	 * the THEN results sit in the WHEN nodes' flags. A missing ELSE or any non-CASE node gives
	 * false.
	 */
	public boolean nexp_is_not_null_imd_for_case(nexp_t e) {
		dm_lst_node_t lst_node;
		if (e.type == 4) {
			if (e.info.simple_case.else_e == null) return false;
			if (!nexp_is_imd( e.info.simple_case.else_e)) return false;
			for (lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(e.info.simple_case.when_lst);
			     lst_node!=null; 
			     lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node))
			{
				if (!nexp_is_imd((nexp_t)lst_node.flag))
					return false;
			}
			return true;
		}
		if (e.type == 5) {
			if (e.info.bool_case.else_e == null) return false;
			if (!nexp_is_imd( e.info.bool_case.else_e)) return false;
			for (lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(e.info.bool_case.bool_lst);
			     lst_node!=null; 
			     lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node))
			{
				if (!nexp_is_imd((nexp_t)lst_node.flag))
					return false;
			}
			return true;
		}
		return false;
		
	} 
	/**
	 * Builds the row LIKE test: the left side must be a name or a dotted name, flattened into a
	 * name list so A.B becomes A, B; anything else returns null. The column expression list starts
	 * empty.
	 */
	public nbexp_t nbexp_row_like_create(Object heap, nexp_t e1, nexp_t e2, nexp_t e3) {
		
		boolean is_qualified_name = true;
		dm_lst_t lst;
		if (e1.type != 19) {
			if (e1.type != 20) 
				return null;
      lst = new dm_lst_t();
      DM_LIST_INIT(lst);
      nexp_member_access_t ma = e1.info.member_access;
      ma.parent = e1;
      while(true) {
        NLST_NODE_ADD_FIRST(heap, lst, ma.member_name);
        nexp_t ee = ma.e;
        if(ee.type == 19) {
          NLST_NODE_ADD_FIRST(heap, lst, ee.info.v_str);
          break;
        }
        else if (ee.type == 20) {
          ma = ee.info.member_access;
          continue;
        }
        else {
          is_qualified_name = false;
          break;
        }
      }
      if(!is_qualified_name)
        return null;
		}
		else {
      lst = new dm_lst_t();
			  DM_LIST_INIT(lst);
			  NLST_NODE_ADD_FIRST(heap, lst, e1.info.v_str);
		}
		nbexp_t b = nbexp_create(heap, 21);
		b.info.row_like = new nbexp_row_like_t();
		b.info.row_like.e1 = lst;

		b.info.row_like.e2 = (nexp_t)e2;
		b.info.row_like.e3 = (nexp_t)e3;
		b.info.row_like.col_exp_lst = new dm_lst_t();
		DM_LIST_INIT(b.info.row_like.col_exp_lst);
		return (nbexp_t)b;
	}
	public nbexp_t nbexp_like_opt_if_necessary(lpca_t lpca, Object heap, nbexp_t b) {
	
		return b;
		
	}

	public boolean nexp_has_nexp_type(nexp_t nexp, int flag, int reserve_flag) {
		return true;
	}
	/**
	 * (a, b) OVERLAPS (c, d) becomes OVERLAPS(a, b, c, d): both lists must have exactly two
	 * elements, and the second list is joined onto the first, which becomes the positional
	 * argument list.
	 */
	public Object npar_overlaps_process(Object lpca_x, Object lstx1, Object lstx2) {
		nexp_argument_lst_t arg_lst = new nexp_argument_lst_t();
		lpca_t lpca = (lpca_t) lpca_x;
		dm_lst_t lst_1 = (dm_lst_t) lstx1;
		dm_lst_t lst_2 = (dm_lst_t) lstx2;
		if (DM_LIST_GET_LEN(lst_1) != 2) {
			return null;
		}
		if (DM_LIST_GET_LEN(lst_2) != 2) {
			return null;
		}
		arg_lst.type = 1;
		DM_LIST_CON_LAST(lst_1, lst_2);
		arg_lst.lst = lst_1;

		nexp_t method_e = nexp_member_create(lpca.v_heap_par, "OVERLAPS");
		nexp_t e = nexp_invocation_create_arglst(lpca.v_heap_par, method_e, arg_lst, null);
		nbexp_t b = nbexp_exp_create(lpca.v_heap_par, e);
		return b;
		      
	}
	/**
	 * Global variable reference node of type 13 holding the name.
	 */
	public nexp_t nexp_global_var_create(Object heap, String var_name) {
		nexp_t e = nexp_create(heap, 13);
		e.info.v_str = var_name;
		return e;
	}
	// Maps a date part name to its numeric date type code; 0 when the name is unknown.
	public int date_type_format(String date_short) {
		// Example: "yy" and "SQL_TSI_YEAR" both give 1, "N" falls in the minute group and gives 5,
		// and "dw" gives 11.
		if (	 dm_stricmp(date_short, "YYYY")||
			 dm_stricmp(date_short, "YY")||
			 dm_stricmp(date_short, "SQL_TSI_YEAR") 
			 ) {
			return 1;
		} else if (	 dm_stricmp(date_short, "MM")||
				 dm_stricmp(date_short, "M")||
				 dm_stricmp(date_short, "SQL_TSI_MONTH") 
				 ) {
			return 2;

		} else if (	 dm_stricmp(date_short, "DD")||
				 dm_stricmp(date_short, "D")||
				 dm_stricmp(date_short, "SQL_TSI_DAY") 
				 ) {
			return 3;

		} else if (	 dm_stricmp(date_short, "HH")||
				 dm_stricmp(date_short, "SQL_TSI_HOUR") 
				 ) {
			return 4;

		} else if (	 dm_stricmp(date_short, "MI")||
				 dm_stricmp(date_short, "N")||
				 dm_stricmp(date_short, "SQL_TSI_MINUTE") 
				 ) {
			return 5;

		} else if (	 dm_stricmp(date_short, "SS")||
				 dm_stricmp(date_short, "S")||
				 dm_stricmp(date_short, "SQL_TSI_SECOND") 
				 ) {
			return 6;

		} else if (	 dm_stricmp(date_short, "MILLISECOND")||
				 dm_stricmp(date_short, "MS")||
				 dm_stricmp(date_short, "SQL_TSI_FRAC_SECOND") 
				 ) {
			return 7;

		} else if (	 dm_stricmp(date_short, "QUARTER")||
				 dm_stricmp(date_short, "QQ")||
				 dm_stricmp(date_short, "Q") ||
				 dm_stricmp(date_short, "SQL_TSI_QUARTER") 
				 ) {
			return 8;

		} else if (	 dm_stricmp(date_short, "DAYOFYEAR")||
				 dm_stricmp(date_short, "DY")||
				 dm_stricmp(date_short, "Y") 
				 ) {
			return 9;

		} else if (	 dm_stricmp(date_short, "WEEK")||
				 dm_stricmp(date_short, "WK")||
				 dm_stricmp(date_short, "WW") ||
				 dm_stricmp(date_short, "SQL_TSI_WEEK") 
				 ) {
			return 10;

		} else if (	 dm_stricmp(date_short, "WEEKDAY")||
				 dm_stricmp(date_short, "DW") 
				 ) {
			return 11;

		} else if (	 dm_stricmp(date_short, "TIMEZONE_HOUR") 
				 ) {
			return 12;

		} else if (	 dm_stricmp(date_short, "TIMEZONE_MINUTE") 
				 ) {
			return 13;

		} else if (	 dm_stricmp(date_short, "US")||
				 dm_stricmp(date_short, "MICROSECOND") 
				 ) {
			return 14;

		} else {
			return 0;
		}
	}
	/**
	 * Datatype node whose three optional parts arrive as objects and are cast to the name list,
	 * length option and interval qualifier.
	 */
	public nexp_datatype_t npar_nexp_datatype_create(Object heap, int tag, Object info1, Object info2, Object info3) {
		nexp_datatype_t e = new nexp_datatype_t();
		e.tag = tag;
		e.dtype = (dm_lst_t) info1;
		e.double_length_option = (nexp_double_length_option_t) info2;
		e.interval_qualifier = (nexp_interval_qualifier_t) info3;
		return e;
	}
	/**
	 * For a one-part type: the names BINARY, CHARACTER or NCHAR, or the built-in id 752 flagged
	 * "B", map to a new one-part list, BLOB for BINARY and TEXT for the others. Anything else,
	 * including dotted names, returns null.
	 */
	public dm_lst_t npar_get_large_object_type(Object heap, dm_lst_t qulifier_name) {
    dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(qulifier_name);	
    String type_name, flag;
      
    if (DM_LIST_GET_LEN(qulifier_name) != 1)
      return null;
    type_name = (String)lst_node.data;
    flag = (String)lst_node.flag;
    if((flag == null && (dm_stricmp(type_name, "BINARY") ||
          dm_stricmp(type_name, "character") || dm_stricmp(type_name, "nchar"))) ||
       (flag != null && dm_stricmp(flag, "B") && Integer.parseInt(lst_node.data.toString()) == 752))
    {
      dm_lst_t lst = new dm_lst_t();
      DM_LIST_INIT(lst);
      lst_node = new dm_lst_node_t();
      if(flag == null && dm_stricmp(type_name, "BINARY"))
      {
        lst_node.data = "BLOB";
      }
      else
      {
        lst_node.data = "TEXT";
      }
      DM_LIST_ADD_LAST(lst, lst_node);
      return lst;
    }
    else
      return null;
  }
  // Replaces a single LONG or STRING type name with its built-in type id, flagged "B".
  public dm_lst_t npar_dtype_qname(dm_lst_t qname) {
    dm_lst_node_t lst_node;
    String type_name;
      
    if (DM_LIST_GET_LEN(qname) > 1)
      return qname;
    lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(qname);
    type_name = (String)lst_node.data;
    // The node is changed in place, so the caller's list itself now carries the id; names with
    // several parts are returned untouched.
    if(NDCT_NAME_CMP(type_name, "LONG") == 0)
    {
      lst_node.data = 1083;
      lst_node.flag = "B";
    }
    else if(NDCT_NAME_CMP(type_name, "STRING") == 0)
    {
      lst_node.data = 1078;
      lst_node.flag = "B";
    }
    return qname;
  }
  /**
   * Points each catch clause's block back at its try statement; a null list does nothing.
   */
  public void npar_set_try_stmt(npar_stmt_t try_stmt, dm_lst_t catch_clauses) {
    dm_lst_node_t lst_node;
    npar_catch_clause_t p;
      
    if (catch_clauses == null)
      return;
    for(lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(catch_clauses); lst_node != null; lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node))
    {
      p = (npar_catch_clause_t)lst_node.data;
      p.block.try_stmt = try_stmt;
    }
  }
  /**
   * Switch statement of type 47; the break and continue creators treat this type specially.
   */
  public npar_stmt_t npar_stmt_switch_create(lpca_t lpca, Object heap, Object exp, dm_lst_t switch_sections) {
    npar_stmt_t stmt;
      
    stmt = npar_stmt_create(lpca, heap, 47);
    stmt.info.switch_stmt = new npar_switch_stmt_t();
    stmt.info.switch_stmt.nexp = exp;
    if (switch_sections != null)
      stmt.info.switch_stmt.switch_sections = switch_sections;
    return stmt;
  }
  /**
   * Copies the type's name parts, data and flag, into a new list and wraps it as a datatype of tag
   * 1 inside a PL/SQL datatype of type 1, carrying n_rank over.
   */
  public npar_plsql_datatype_t npar_type_to_plsql_datatype(Object heap, npar_type_t par_type, boolean is_void) {
    npar_plsql_datatype_t pltype;
    dm_lst_t qname;
    nexp_datatype_t datatype;
    dm_lst_node_t listnode, lst_node;
      
    qname = new dm_lst_t();
    DM_LIST_INIT(qname);
    for (listnode = (dm_lst_node_t)DM_LIST_GET_FIRST(par_type.sizeof_type); listnode != null; listnode = (dm_lst_node_t)DM_LIST_GET_NEXT(listnode))
    {
      lst_node = new dm_lst_node_t();
      lst_node.data = listnode.data;
      int type = -1;
      try{
          type = Integer.parseInt(lst_node.data.toString());
      }catch(Exception e){
          ;
      }
      if(type == 1085)
        is_void = true;
      lst_node.flag = listnode.flag;
      DM_LIST_ADD_LAST(qname, lst_node);
    }
    datatype = npar_nexp_datatype_create(heap, 1, qname, null, null);
    pltype = npar_plsql_datatype_create(heap, 1, datatype);
    pltype.n_rank = par_type.n_rank;
    return pltype;
  }
  /**
   * Converts method parameters into subprogram parameter definitions, keeping source positions,
   * name, IN/OUT mode, datatype and optional default. A null list gives null, and an empty one
   * gives an empty list.
   */
  public dm_lst_t npar_method_arg_to_subpg_param(Object heap, dm_lst_t opt_formal_parameter_list) {
    dm_lst_t param_def_list;
    dm_lst_node_t listnode, lst_node=null;
    npar_fixed_parameter_t p;
    npar_param_def_t param_def;
    boolean flag = false;
      
    if (opt_formal_parameter_list == null)
      return null;
    param_def_list = new dm_lst_t();
    DM_LIST_INIT(param_def_list);
    for(listnode = (dm_lst_node_t)DM_LIST_GET_FIRST(opt_formal_parameter_list);
          listnode != null; listnode = (dm_lst_node_t)DM_LIST_GET_NEXT(listnode))
    {
      p = (npar_fixed_parameter_t)listnode.data;
      param_def = new npar_param_def_t();
      param_def.startPosition = p.startPosition;
      param_def.endPosition = p.endPosition;
      param_def.param_name = p.name;
      param_def.in_out_option = p.in_out_flag;
      param_def.plsql_datatype = npar_type_to_plsql_datatype(heap, p.type, flag);
      if (p.const_exp != null)
        param_def.default_clause = p.const_exp;
      lst_node = new dm_lst_node_t();
      lst_node.data = param_def;
      lst_node.flag = null;
      DM_LIST_ADD_LAST(param_def_list, lst_node);
    }
    return param_def_list;
  }
  /**
   * Declares a variable of a named struct type with declaration tag 6 and exactly one declarator,
   * else null. The pending rank in lpca.n_rank moves into the declaration and is reset to 0.
   */
  public npar_stmt_t npar_struct_declare_create(lpca_t lpca, Object heap, String name, dm_lst_t var_lst) {
    nexp_datatype_t e;
    npar_plsql_datatype_t plsql_type;
    dm_lst_t lst_name;
    npar_stmt_t decl_stmt;
      
    e = new nexp_datatype_t();
    lst_name = new dm_lst_t();
    DM_LIST_INIT(lst_name);
    DM_LST_APPEND(lst_name, name, null);

    e.tag = 1;
    e.dtype = lst_name;
    e.double_length_option = null;
    plsql_type = npar_plsql_datatype_create(heap, 1, e);
    if (DM_LIST_GET_LEN(var_lst) != 1)
      return null;
    decl_stmt = npar_plsql_stmt_decl_create(lpca, heap, 6, plsql_type, var_lst, null, false, null);
    decl_stmt.info.decl_stmt.n_rank = lpca.n_rank;   
    lpca.n_rank = 0;
    return decl_stmt;
  }
  /**
   * An initializer becomes a one-element e_lst, and without one e_lst is null;
   * npar_stmt_struct_define_create refuses declarators with an e_lst.
   */
  public npar_variable_declarator_t npar_variable_declarator_create(Object heap, String name, int n_rank, nexp_t init_exp) {
    npar_variable_declarator_t v;
    dm_lst_t init_lst;
      
    v = new npar_variable_declarator_t();
    v.name = name;
    v.n_rank = n_rank;
    if (init_exp != null)
    {
      init_lst = new dm_lst_t();
      DM_LIST_INIT(init_lst);
      NLST_NODE_ADD(heap, init_lst, init_exp);
      v.e_lst = init_lst;
    } else
      v.e_lst = null;
    v.lt_int_lst = null;
    v.tag = 2;
    return v;
  }
  /**
   * Stores p under the info member matching tag: 0 constant, 1 field, 2 constructor, 3 nested
   * type, 4 destructor, 5 cursor, 6 method. Any other tag fails the assertion.
   */
  public npar_member_declare_t npar_class_member_create(Object heap, int tag, Object p) {
    npar_member_declare_t m;
      
    m = new npar_member_declare_t();
    m.tag = tag;
    switch (tag)
    {
    case 1:
      m.info.field_decl = (npar_stmt_t)p;
      break;
    case 5:
      m.info.cur_decl = (npar_cursor_decl_t)p;
      break;
    case 6:
      m.info.method_decl = (npar_method_declare_t)p;
      break;
    case 2:
      m.info.constructor_decl = (npar_constructor_declare_t)p;
      break;
    case 4:
      m.info.destructor_decl = (npar_destructor_declare_t)p;
      break;
    case 3:
      m.info.type = (npar_class_declare_t)p;
      break;
    case 0:
      m.info.const_decl = (npar_const_declare_t)p;
      break;
    default:
      dm_assert(false);
    }
    return m;
  }
  /**
   * Turns a struct body into a record type declaration (tag 10 with start_with_struct). Each field
   * must be a declaration statement of type 61, not tag 6, with a local type of tag 1 or 2 and no
   * initializers, else null. Every declarator of one statement becomes a record item sharing that
   * statement's datatype, and the record's own plsql_datatype is the last field's type.
   */
  public npar_stmt_t npar_stmt_struct_define_create(lpca_t lpca, Object heap, String name, dm_lst_t field_lst) {
    dm_lst_node_t lst_node1, lst_node2;
    npar_stmt_t stmt, tmp_decl_stmt=null;
    npar_plsql_datatype_t vt = null;
    npar_decl_stmt_t decl_stmt_tmp=null;
    npar_decl_stmt_t decl_stmt=null;
    npar_decl_plsql_type_t decl_v;
    npar_local_vtype_t lvtype;
    npar_variable_declarator_t var_decl;
    nexp_datatype_t dtype_nexp;
      
    stmt = npar_stmt_create(lpca, heap, 61);
    decl_stmt = new npar_decl_stmt_t();
    decl_v = new npar_decl_plsql_type_t();
    decl_v.rec_item_def_list = new dm_lst_t();
    DM_LIST_INIT(decl_v.rec_item_def_list);
    for(lst_node1 = (dm_lst_node_t)DM_LIST_GET_FIRST(field_lst); lst_node1 != null; lst_node1 = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node1))
    {
      tmp_decl_stmt = (npar_stmt_t)lst_node1.data;
      if (tmp_decl_stmt.stmt_type != 61)
        return null;
      decl_stmt_tmp = tmp_decl_stmt.info.decl_stmt;
      if (decl_stmt_tmp.tag == 6)
        return null;
      lvtype = decl_stmt_tmp.lvtype;
      if (lvtype == null)
        return null;
      if (lvtype.tag != 2 && lvtype.tag != 1)
        return null;
      dtype_nexp = new nexp_datatype_t();
      dtype_nexp.dtype = lvtype.type;
      dtype_nexp.double_length_option = null;
      dtype_nexp.interval_qualifier = null;
      dtype_nexp.tag = 1;
      vt = npar_plsql_datatype_create(heap, 1, dtype_nexp);
      for(lst_node2 = (dm_lst_node_t)DM_LIST_GET_FIRST(decl_stmt_tmp.var_lst); lst_node2 != null; lst_node2 = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node2))
      {
        npar_rec_item_def_t rec_item_v;
        dm_lst_node_t lst_node_rec;
        var_decl = (npar_variable_declarator_t)lst_node2.data;
        if(var_decl.e_lst != null)
          return null;
        rec_item_v = new npar_rec_item_def_t();
        rec_item_v.id = var_decl.name;
        rec_item_v.lt_int_lst = var_decl.lt_int_lst;
        rec_item_v.n_rank = var_decl.n_rank;
        rec_item_v.plsql_datatype = (npar_plsql_datatype_t)vt;
        lst_node_rec = new dm_lst_node_t();
        lst_node_rec.data = rec_item_v;
        DM_LIST_ADD_LAST(decl_v.rec_item_def_list, lst_node_rec);
      }
    }
    decl_v.tag = 0;
    decl_v.name = name;
    decl_v.plsql_datatype = vt;
    decl_stmt.decl_plsql_type = (npar_decl_plsql_type_t)decl_v;
    decl_stmt.tag = 10;
    decl_stmt.start_with_struct = true;
    stmt.info.decl_stmt = decl_stmt;
    return stmt;
  } 
  /**
   * Delegates to the second scanner held by the base class for the current source position.
   */
  public Position nlex_get_pos(lpca_t lpca) {
	  return yyscanner2.nlex_get_pos( lpca);
  } 

	/**
	 * Scans the hint text in p_lpca.v_lex_litbuf with a fresh lexer bound to a scratch lpca, so
	 * the main parse state changes only in hasHint and hint_list. The scratch lpca starts in
	 * plsql_mode 80 and registers literals when ini value 85 is 2 or 3. Always returns 0.
	 */
	public static int npar_add_hint(lpca_t p_lpca) throws IOException {
		p_lpca.hasHint  = true;
		int code = 0;
		lpca_t lpca = new lpca_t();
		lpca.innr_flag = false;
		lpca.par_identifier_flag = true;
		lpca.ms_parse_permit = (0);
		lpca.dtab_force_pullup_flag = (false);

		lpca.plsql_mode = (80);
		lpca.mode_stack_top = (0);
		lpca.curr_query_exp = (null);
		DM_LIST_INIT(lpca.query_exp_stack);
		lpca.curr_block = (null);
		DM_LIST_INIT(lpca.block_stack);
		lpca.curr_jmpstmt = (null);
		DM_LIST_INIT(lpca.jmpstmt_stack);
		DM_LIST_INIT(lpca.param_lst);

		lpca.v_error = new npar_error_t();
		lpca.v_root = new npar_root_t();
		int pln_cache_type =  (ini_get_value(null, 85));
		if (pln_cache_type == 2	|| pln_cache_type == 3) {
			lpca.need_reg_lit = (2);
		}
		NLex lex = new NLex(new StringReader(p_lpca.v_lex_litbuf));
		lex.setP_lpca(lpca);
		try{
			int r = lex.yylex();
			// Each npar_add_hint_low call consumes one hint plus any tokens before the next hint
			// and returns that next token; 0 ends the scan.
			while(r != 0){
				r = npar_add_hint_low(lex ,lpca, r);
			}
		}finally{
			lex.yyclose();
		}
		       
		// The recognized hints move to p_lpca; when none were recognized, the list holds the raw
		// hint text as its only entry instead.
		p_lpca.hint_list = lpca.hint_list;
		if(p_lpca.hint_list == null){
			p_lpca.hint_list = new dm_lst_t();
			DM_LIST_INIT(p_lpca.hint_list);
			DM_LST_APPEND(p_lpca.hint_list,p_lpca.v_lex_litbuf, null);
		}
		lpca = null;
		return code;
	}


    /**
     * Dispatches on the token that starts a hint. Tokens 262 and 939 both go to npar_add_hint_ini.
     * Any other token, including 0, returns 0 and ends the scan. A -1 from a failed hint also goes
     * through the skip below, so the scan resumes at the next hint.
     */
    private static int npar_add_hint_low(NLex yyscanner, lpca_t lpca, int first_token) throws IOException {
        switch (first_token) {
            case 262:
            case 939:
                first_token = npar_add_hint_ini(yyscanner, lpca);
                break;
            case 351:
                first_token = npar_add_hint_parallel(yyscanner, lpca);
                break;
            case 397:
                first_token = npar_add_hint_first(yyscanner, lpca);
                break;
            case 429:
                first_token = npar_add_hint_index(yyscanner, lpca);
                break;
            case 437:
                first_token = npar_add_hint_join(yyscanner, lpca);
                break;
            case 498:
                first_token = npar_add_hint_join_order(yyscanner, lpca);
                break;
            case 566:
                first_token = npar_add_hint_stat(yyscanner, lpca);
                break;
            case 892:
            case 893:
            case 894:
            case 895:
                first_token = npar_add_hint_join_method(yyscanner, lpca, first_token);
                break;
            default:
                return 0;
        }
        // skip tokens up to the start of the next hint or the end of input
        while (first_token != 0) {
            if (npar_is_hint_token(first_token)) {
                break;
            }
            first_token = yyscanner.yylex();
        }
        return first_token;
    }

    /*
        <parallel hint> ::=PARALLEL ([<identifier> [,]] <integer> | DEFAULT)
    */
    private static int npar_add_hint_parallel(NLex yyscanner, lpca_t lpca) throws IOException {
        // The opening parenthesis is required; -1 from here on means the hint is dropped and the
        // caller skips ahead.
        int token;
        npar_hint_parallel_t hint_paral = new npar_hint_parallel_t();
        String v_str = null;
        token = yyscanner.yylex();

        if (token != ((int) '(')) {
            return (-1);
        }

        boolean else_v_str_isnull = false;

        {
            // An optional table name may be an identifier or a non-reserved keyword; a reserved
            // keyword fails, and any other token is left to be read as the degree.
            token = yyscanner.yylex();
            if (token == 262) {
                v_str = lpca.v_token.ids;
            } else if (((v_str = yyscanner.nlex_lookup_keyword(token)) != null)) {
                boolean reserved = yyscanner.nlex_is_keyword_reserved(v_str);
                if (reserved) {
                    return (-1);
                }
            } else {
                else_v_str_isnull = true;
                hint_paral.table_name = (null);
            }
        }
        if (!else_v_str_isnull) {
            hint_paral.table_name = (v_str);
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }
        // Token 366 sets the degree to -1 and an integer token uses its value; the clamp below
        // then applies.
        if (token == 366) {
            hint_paral.n_degree = -1;
        } else if (token == 260) {
            hint_paral.n_degree = lpca.v_token.value_int;
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token != ((int) ')')) {
            return (-1);
        }

        // Clamp: a degree of 500 is stored as 128, and -1 or 0 is stored as 1.
        if (hint_paral.n_degree > 128) {
            hint_paral.n_degree = 128;
        } else if (hint_paral.n_degree < 1) {
            hint_paral.n_degree = 1;
        }

        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = 0;
            hint.info.hint_parallel = hint_paral;

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    /**
     * Parses up to three signed integers in parentheses with optional commas: the first is
     * required and must be nonzero, and the others default to 0.
     */
    private static int npar_add_hint_join(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_join_t hint_join = new npar_hint_join_t();
        int negtive_or_postive = 1;
        int token;
        boolean the_end = false;
        token = yyscanner.yylex();
        hint_join.nth_pmt = (0);
        hint_join.nth_cata_num = (0);
        hint_join.nth_flt_state = (0);

        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) '-') {
            negtive_or_postive = -1;
            token = yyscanner.yylex();
        }
        if (token == 260) {
            hint_join.nth_pmt = lpca.v_token.value_int * negtive_or_postive;
            if (hint_join.nth_pmt == 0) {
                return (-1);
            }
        } else {
            return (-1);
        }
        negtive_or_postive = 1;
        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if (token == (int) ')') {
            the_end = true;
        }
        if (!the_end) {
            if (token == (int) '-') {
                negtive_or_postive = -1;
                token = yyscanner.yylex();
            }

            if (token == 260) {
                hint_join.nth_cata_num = lpca.v_token.value_int * negtive_or_postive;
            } else {
                return (-1);
            }
            negtive_or_postive = 1;
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
            if (token == (int) ')') {
                the_end = true;
            }
            if (!the_end) {
                if (token == (int) '-') {
                    negtive_or_postive = -1;
                    token = yyscanner.yylex();
                }

                if (token == 260) {
                    hint_join.nth_flt_state = lpca.v_token.value_int * negtive_or_postive;

                } else {
                    return (-1);
                }

                token = yyscanner.yylex();
                if (token != (int) ')') {
                    return (-1);
                }
            }
        }
        // Normalization: without a second value the third is dropped; a negative first value with
        // a positive second clears both later values, and a negative second value clears a
        // positive third. Example: (-2, 3, 4) keeps only -2.
        if (hint_join.nth_cata_num == 0) {
            hint_join.nth_flt_state = 0;
        }

        if ((hint_join.nth_pmt < 0) && hint_join.nth_cata_num > 0) {
            hint_join.nth_cata_num = (0);
            hint_join.nth_flt_state = (0);
        } else if ((hint_join.nth_cata_num < 0) && hint_join.nth_flt_state > 0) {
            hint_join.nth_flt_state = (0);
        }

        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = 1;
            hint.info.hint_join = (hint_join);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();

    }

    /*
        <JOIN method hint> ::=
        USE_HASH (<identifier> [,] <identifier>)
        USE_MERGE (<identifier> [,] <identifier>)
        USE_NL (<identifier> [,] <identifier>)
        USE_NL_WITH_INDEX (<identifier> [,] <identifier>)
    */
    private static int npar_add_hint_join_method(NLex yyscanner, lpca_t lpca, int first_token) throws IOException {
        npar_hint_join_method_unit_t hint_join_method = new npar_hint_join_method_unit_t();

        // Tokens 892 to 895 map to join method values 4, 8, 1 and 2; npar_add_hint_nojoin_method
        // uses the same values for the NO_ forms.
        switch (first_token) {
            case 892:
                hint_join_method.join_method = (4);
                break;
            case 893:
                hint_join_method.join_method = (8);
                break;
            case 894:
                hint_join_method.join_method = (1);
                break;
            case 895:
                hint_join_method.join_method = (2);
                break;
            default:
                return 0;
        }
        return (npar_add_hint_join_method_low(yyscanner, lpca, hint_join_method, 2));
    }

    /**
     * Expects (left [,] right) where both are identifiers that differ under NDCT_NAME_CMP, so
     * naming the same table twice fails. type is 2 for the plain hints and 7 for the NO_ forms.
     */
    private static int npar_add_hint_join_method_low(NLex yyscanner, lpca_t lpca, npar_hint_join_method_unit_t hint_join_method, int type) throws IOException {
        int token;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == 262) {
            hint_join_method.l_bt_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }
        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if (token == 262) {
            hint_join_method.r_bt_or_idx_name = (lpca.v_token.ids);

            if (NDCT_NAME_CMP(hint_join_method.l_bt_name, hint_join_method.r_bt_or_idx_name) == 0) {
                return (-1);
            }
        } else {
            return (-1);
        }


        token = yyscanner.yylex();
        if (token != (int) ')') {
            return (-1);
        }


        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = (type);
            hint.info.hint_join_method = (hint_join_method);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();

    }

    /**
     * INDEX(table [,] index): two identifiers stored as hint type 3.
     */
    private static int npar_add_hint_index(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_index_unit_t hint_index = new npar_hint_index_unit_t();

        int token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if ((token == 262)) {
            hint_index.bt_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if ((token == 262)) {
            hint_index.idx_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token != (int) ')') {
            return (-1);
        }


        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = (3);
            hint.info.hint_index = (hint_index);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    /*
        <JOIN order hint> ::=
        ORDER (<identifier> [,] <identifier> {[,] <identifier>})
    */
    private static int npar_add_hint_join_order(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        int n_rel = 0;
        npar_hint_t hint = new npar_hint_t();

        hint.info.hint_join_order = new npar_hint_join_order_t();
        String[] rel_name_arr = hint.info.hint_join_order.rel_name_arr;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        // At most 8 identifiers are read; a ninth name, a non-identifier or fewer than two names
        // returns -1.
        while ((token != (int) ')')) {
            if (n_rel < 8) {
                if ((token == 262)) {
                    rel_name_arr[n_rel] = (lpca.v_token.ids);
                    ++n_rel;
                } else {
                    return (-1);
                }
            } else {
                return (-1);
            }
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }

        if (n_rel == 0 || n_rel == 1) {
            return (-1);
        }

        hint.type = (4);
        hint.info.hint_join_order.n_rels = (n_rel);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
        return yyscanner.yylex();
    }

    /*
        <FIRST hint> ::=
        FIRST (<identifier> {[,] <identifier>})
    */
    private static int npar_add_hint_first(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        int n_col_num = 0;
        npar_hint_t hint = new npar_hint_t();

        boolean bt_name_get = false;
        hint.info.hint_first = new npar_hint_first_unit_t();
        String[] col_name_arr = hint.info.hint_first.col_name_arr;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        // The first identifier is the table and the next ones are column names, at most 4; a fifth
        // column name returns -1, and an empty list fails because no table was read.
        token = yyscanner.yylex();
        while (token != (int) ')') {
            if (n_col_num < 4) {
                if (token == 262) {
                    if (!bt_name_get) {
                        bt_name_get = true;
                        hint.info.hint_first.bt_name = (lpca.v_token.ids);
                    } else {
                        col_name_arr[n_col_num] = (lpca.v_token.ids);
                        ++n_col_num;
                    }
                } else {
                    return (-1);
                }
            } else {
                return (-1);
            }

            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }

        if (!bt_name_get) {
            return (-1);
        }

        hint.type = (8);
        hint.info.hint_first.n_col_name = (n_col_num);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
        return yyscanner.yylex();

    }

    /*
        <STAT hint> ::=
        stat (<identifier> [,] <integer> [identifier])
    */
    private static int npar_add_hint_stat(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        npar_hint_stat_unit_t hint_stat = new npar_hint_stat_unit_t();
        String v_str;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }
        token = yyscanner.yylex();
        if ((token == 262)) {
            hint_stat.bt_name = (lpca.v_token.ids);
        } else if (((v_str = yyscanner.nlex_lookup_keyword(token)) != null)) {
            boolean reserved = yyscanner.nlex_is_keyword_reserved(v_str);
            if (reserved) {
                return (-1);
            }
            hint_stat.bt_name = v_str;
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        // The row count must be a non-negative integer; an optional one-letter unit multiplies it,
        // so STAT(t, 5 K) gives 5000 and M or G multiply by a million or a billion.
        if ((token == 260)) {
            hint_stat.bt_card = lpca.v_token.value_int;

            if ((hint_stat.bt_card < 0 || hint_stat.bt_card > 2147483647L)) {
                return (-1);
            }
        } else {
            return (-1);
        }
        token = yyscanner.yylex();
        // optional unit suffix: k, m or g
        if ((token == 262)) {
            if (dm_strlen(lpca.v_token.ids) != 1) {
                return (-1);
            }
            char k_m_g = lpca.v_token.ids.charAt(0);

            switch (k_m_g) {
                case 'g':
                case 'G':
                    hint_stat.bt_card *= 1000 * 1000 * 1000;
                    break;
                case 'k':
                case 'K':
                    hint_stat.bt_card *= 1000;
                    break;
                case 'm':
                case 'M':
                    hint_stat.bt_card *= 1000 * 1000;
                    break;
                default:
                    return (-1);
            }
            token = yyscanner.yylex();
        }
        if (token != (int) ')') {
            return (-1);
        }
        // A count below 1, such as 0, is stored as 1.
        if (hint_stat.bt_card < 1) {
            hint_stat.bt_card = 1;
        } else if (hint_stat.bt_card > Long.MAX_VALUE) {
            hint_stat.bt_card = Long.MAX_VALUE;
        }

        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = (9);
            hint.info.hint_stat = (hint_stat);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    /**
     * Handles identifier hints. NO_INDEX and the NO_USE_* names are forwarded through
     * npar_need_low, a name that is an ini parameter takes one value in parentheses, and a few
     * fixed names set preset values without parentheses. Example: RESULT_CACHE sets RS_CAN_CACHE
     * to 200 and NO_RESULT_CACHE sets it to 100.
     */
    private static int npar_add_hint_ini(NLex yyscanner, lpca_t lpca) throws IOException {
        int hint_type;
        dmcode_t hint_type_code = new dmcode_t();
        npar_hint_ini_t hint_ini;
        dmini_alterable_t m_param;
        int token;
        long i_value;
        double d_value;

        if (npar_need_low(yyscanner, lpca, hint_type_code)) {
            hint_type = hint_type_code.code;
            return npar_add_hint_ini_low(yyscanner, lpca, hint_type);
        }

        hint_ini = new npar_hint_ini_t();

        int ini_index = ini.ini_get_dmini_array_index(lpca.v_token.ids);

        // For names that are not ini parameters: the result cache pair sets RS_CAN_CACHE, each of
        // the other fixed names sets ini index 213 to its own value, and MEM_USAGE or MEMORY_USAGE
        // takes a list of integers.
        if (ini_index == -1) {
            if (dm_stricmp(lpca.v_token.ids, "NO_RESULT_CACHE")) {
                hint_ini.ini_index = ini.ini_get_dmini_array_index("RS_CAN_CACHE");
                hint_ini.v_ulint = 100L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "RESULT_CACHE")) {
                hint_ini.ini_index = ini.ini_get_dmini_array_index("RS_CAN_CACHE");
                hint_ini.v_ulint = 200L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "USE_CVT_VAR")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 2L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_CVT_VAR")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 1L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "SEMI_GEN_CROSS")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 8L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_SEMI_GEN_CROSS")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 4L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "MPP_LOCAL")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 64L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "COLLECT_ALL_SUB_TAB")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 16L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_COLLECT_ALL_SUB_TAB")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 32L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "ENHANCED_MERGE_JOIN")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 128L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "MEM_USAGE")
                    || dm_stricmp(lpca.v_token.ids, "MEMORY_USAGE")) {
                // The first four integers go to ini indexes 46, 49, 51 and 48 in that order; each
                // value is added to the list when the next one starts, and the last one at the
                // end. A fifth integer adds the fourth and returns -1.
                int nth_mem_usage = 1;

                token = yyscanner.yylex();
                if (token != (int) '(') {
                    return (-1);
                }
                token = yyscanner.yylex();
                // each integer sets the next memory proportion parameter in turn
                while (token == 260) {
                    if (nth_mem_usage == 1) {
                        hint_ini.ini_index = 46;
                    } else if (nth_mem_usage == 2) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 49;
                    } else if (nth_mem_usage == 3) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 51;
                    } else if (nth_mem_usage == 4) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 48;
                    } else {
                        npar_add_hint_ini_to_list(lpca, hint_ini);
                        return (-1);
                    }

                    hint_ini.v_ulint = lpca.v_token.value_int;
                    hint_ini.is_ulint = (true);
                    ++nth_mem_usage;

                    token = yyscanner.yylex();
                    if (token == (int) ',') {
                        token = yyscanner.yylex();
                    }
                }
                if (token != (int) ')') {
                    return (-1);
                }
            } else {
                return (-1);
            }
        } else {
            m_param = ini.ini_get_dmini_alterable_by_index(ini_index);
            hint_ini.ini_index = ini_index;

            token = yyscanner.yylex();

            if (token != (int) '(') {
                return (-1);
            }
            token = yyscanner.yylex();

            // Integer values below -1 are rejected; values from 0 are capped at the parameter's
            // max_value, and anything under min_value is raised to it. Example: with max 100 and
            // min 0, a value of 250 is stored as 100.
            if ((token == 260) && ini.ini_para_is_integer(ini_index)) {
                i_value = lpca.v_token.value_int;

                if (i_value < -1) {
                    return (-1);
                }
                if (i_value >= 0) {
                    if (i_value > m_param.max_value) {
                        i_value = m_param.max_value;
                    }
                }

                if (i_value < m_param.min_value) {
                    i_value = m_param.min_value;
                }
                hint_ini.v_ulint = i_value;
                hint_ini.is_ulint = (true);
            } else if (((token == 265) || (token == 264))
                    && ini.ini_para_is_double(ini_index)) {
                // Real tokens 264 and 265 are accepted for double parameters and clamped to the
                // range in the same way; an integer token for a double parameter is clamped as an
                // integer and then stored as a double.
                d_value = lpca.v_token.value_real;

                if (d_value > m_param.max_value) {
                    d_value = m_param.max_value;
                }

                if (d_value < m_param.min_value) {
                    d_value = m_param.min_value;
                }
                hint_ini.v_double = d_value;
                hint_ini.is_ulint = (false);
            } else if ((token == 260)
                    && ini.ini_para_is_double(ini_index)) {
                i_value = lpca.v_token.value_int;

                if (i_value < -1) {
                    return (-1);
                }
                if (i_value >= 0) {
                    if (i_value > m_param.max_value) {
                        i_value = m_param.max_value;
                    }
                }

                if (i_value < m_param.min_value) {
                    i_value = m_param.min_value;
                }
                hint_ini.v_double = i_value;
                hint_ini.is_ulint = (false);
            } else {
                return (-1);
            }
            token = yyscanner.yylex();
            if (token != (int) ')') {
                return (-1);
            }

        }

        npar_add_hint_ini_to_list(lpca, hint_ini);
        return yyscanner.yylex();
    }

    /**
     * Ini hints use hint type 5; the list is created on first use.
     */
    private static void npar_add_hint_ini_to_list(lpca_t lpca, npar_hint_ini_t hint_ini) {
        npar_hint_t hint = new npar_hint_t();

        hint.type = (5);
        hint.info.hint_ini = (hint_ini);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
    }

    /**
     * Tokens that can start a hint; the skip loop in npar_add_hint_low stops at any of them.
     */
    private static boolean npar_is_hint_token(int token) {
        switch (token) {
            case 262:
            case 351:
            case 397:
            case 429:
            case 437:
            case 498:
            case 566:
            case 892:
            case 893:
            case 894:
            case 895:
                return (true);
            default:
                break;
        }

        return (false);
    }

    /**
     * NO_INDEX selects type 6 and the four NO_USE_* names select type 7, each handled by
     * npar_add_hint_ini_low; any other name returns false.
     */
    private static boolean npar_need_low(NLex yyscanner, lpca_t lpca, dmcode_t hint_type_code) {
        if (dm_stricmp(lpca.v_token.ids, "NO_INDEX")) {
            hint_type_code.code = (6);
            return true;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_HASH")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_MERGE")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_NL")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_NL_WITH_INDEX")) {
            hint_type_code.code = (7);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Type 6 goes to the NO_INDEX parser and type 7 to the NO_USE_* parser; any other type fails
     * the assertion.
     */
    private static int npar_add_hint_ini_low(NLex yyscanner, lpca_t lpca, int hint_type) throws IOException {
        switch (hint_type) {
            case 6:
                return npar_add_hint_no_index(yyscanner, lpca);
            case 7:
                return npar_add_hint_nojoin_method(yyscanner, lpca);
            default:
                dm_assert(false);
                return -1;
        }
    }



    /**
     * NO_INDEX(table [,] idx [,] idx ...) adds one hint of type 6 per index name, each repeating
     * the table name and marked no_index. An empty index list adds nothing.
     */
    private static int npar_add_hint_no_index(NLex yyscanner, lpca_t lpca) throws IOException {
        int token = 0;
        npar_hint_index_unit_t hint_index;
        token = yyscanner.yylex();
        if (token != '(') {
            return -1;
        }
        token = yyscanner.yylex();
        // 262: identifier token
        if (token != 262) {
            return -1;
        }
        String bt_name = lpca.v_token.ids;
        token = yyscanner.yylex();
        if (token == ',') {
            token = yyscanner.yylex();
        }
        while (token != ')') {
            if (token != 262) {
                return -1;
            }
            hint_index = new npar_hint_index_unit_t();
            hint_index.bt_name = bt_name;
            hint_index.idx_name = lpca.v_token.ids;
            //encapsulate hint_index

            npar_hint_t hint = new npar_hint_t();
            hint.type = 6;
            hint.info.hint_index = hint_index;
            hint.info.hint_index.no_index = true;

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
            }
            DM_LST_APPEND(lpca.hint_list, hint, null);

            token = yyscanner.yylex();
            if (token == ',') {
                token = yyscanner.yylex();
            }

        }
        return yyscanner.yylex();
    }

    /**
     * Maps the NO_USE_* name to the same join method values the positive hints use, marks no_join
     * and parses the table pair as hint type 7.
     */
    private static int npar_add_hint_nojoin_method(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_join_method_unit_t hint_join_method = new npar_hint_join_method_unit_t();
        hint_join_method.no_join = true;
        if (dm_stricmp(lpca.v_token.ids, "NO_USE_HASH")) {
            hint_join_method.join_method = 4;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_MERGE")) {
            hint_join_method.join_method = 8;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_NL")) {
            hint_join_method.join_method = 1;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_NL_WITH_INDEX")) {
            hint_join_method.join_method = 2;
        } else {
            return -1;
        }
        return npar_add_hint_join_method_low(yyscanner, lpca, hint_join_method, 7);
    }

    /**
     * Marks this block and every ancestor.
     */
    public void npar_set_bulk_rowcount_flag(npar_block_t blk) {

        while (blk != null) {
            blk.bulk_rowcount_flag = true;
            blk = (npar_block_t) blk.parent;
        }

    }

    /**
     * Wraps a SELECT as SELECT * FROM (<select>) after moving its top option down with
     * npar_push_down_top_option. Without ORDER BY the statement is returned unchanged; with no
     * statement-level top option the method continues only when subquery.top_option is set.
     */
    public npar_select_stmt_t npar_encapsulate_select_if_necessary(lpca_t lpca, npar_select_stmt_t select_stmt) {

        if (select_stmt.order_by_null == null) {
            return select_stmt;
        }

        if (select_stmt.top_option == null) {
            if ((select_stmt.subquery.type == 0) && select_stmt.subquery.query_exp.top_option == null) {
                return select_stmt;
            }
            if (select_stmt.subquery.top_option == null) {
                return select_stmt;
            }
        }


        //move subquery's top-option to select's top-option
        npar_push_down_top_option(select_stmt);

        //build new select statement for view
        //parent node
        Object parent = lpca.curr_query_exp;
        //query_exp node
        dm_assert(DM_LIST_GET_LEN(lpca.query_exp_stack) < 60);
        dm_lst_node_t lst_node;

        // Every child slot of the current query that holds a block of the wrapped subquery is
        // pointed at the new outer block, and that block's parent is updated.
        npar_query_exp_t new_query_exp = new npar_query_exp_t();
        npar_subquery_t sub_query = select_stmt.subquery;

        //modify sub query's parent
        if (parent != null) {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(((npar_query_exp_t) parent).lst_child);
            while (lst_node != null) {
                npar_modified_parent_info((npar_query_exp_t) parent, lst_node, sub_query, new_query_exp);
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }

        new_query_exp.parent = (npar_query_exp_t) parent;


        //add star
        npar_select_item_t item = new npar_select_item_t();
        item.type = 1;
        DM_LST_APPEND(new_query_exp.select_item_list, item, null);

        //the original select becomes a derived table
        npar_normal_tv_t normal_tv = new npar_normal_tv_t();
        normal_tv.tvnode = null;
        normal_tv.tag = 1;
        normal_tv.derived_table = select_stmt;
        normal_tv.alias_name = null;
        normal_tv.flashback_query = null;

        //add normal_tv
        lst_node = new dm_lst_node_t();
        lst_node.data = normal_tv;
        lst_node.flag = 'N';

        //add from list
        dm_lst_t lst = new dm_lst_t();
        DM_LIST_ADD_LAST(lst, lst_node);

        new_query_exp.from_clause_null = lst;

        //build sub_query
        sub_query = new npar_subquery_t();
        sub_query.type = 0;
        sub_query.query_exp = new_query_exp;
        sub_query.with_paran = false;


        //build select statement
        select_stmt = new npar_select_stmt_t();
        select_stmt.subquery = sub_query;
        select_stmt.order_by_null = null;
        select_stmt.for_update_null = null;
        select_stmt.top_option = null;

        select_stmt.sqlstr = null;
        select_stmt.org_sql = null;

        return select_stmt;
    }

    /**
     * Recurses through set operations down to the plain query blocks; when child_node holds one of
     * them, it is replaced by new_query_exp, that block's parent is set, and true stops the
     * search.
     */
    public boolean npar_modified_parent_info(npar_query_exp_t parent, dm_lst_node_t child_node, npar_subquery_t curr_subquery, npar_query_exp_t new_query_exp) {
        boolean ret = false;
        if (curr_subquery.type == 0) {
            if (child_node.data == curr_subquery.query_exp) {
                child_node.data = new_query_exp;
                curr_subquery.query_exp.parent = new_query_exp;
                ret = true;
            }
        } else {
            ret = npar_modified_parent_info(parent, child_node, curr_subquery.subquery1, new_query_exp);
            if (ret == true) {
                return ret;
            }
            ret = npar_modified_parent_info(parent, child_node, curr_subquery.subquery2, new_query_exp);
        }

        return ret;
    }

    /**
     * @return true if p is the type "EXCEPTION"
     */
    public boolean npar_plsql_datatype_is_exception(npar_plsql_datatype_t p) {
        if (p.type != 1) {
            return false;
        }
        nexp_datatype_t e = (nexp_datatype_t) p.info.datatype;
        if (e.tag != 1) {
            return false;
        }
        dm_lst_t lst = e.dtype;
        if (DM_LIST_GET_LEN(lst) != 1) {
            return false;
        }
        if (e.double_length_option != null) {
            return false;
        }
        // Only an unflagged name part counts, so a built-in id flagged "B" is never the EXCEPTION
        // type.
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
        if (lst_node.flag != null) {
            return false;
        }
        String s = (String) lst_node.data;
        if (dm_stricmp(s, "EXCEPTION")) {
            return true;
        }
        return false;
    }


    /**
     * @param lpca
     * @return the identifier text of the current token
     */
    public String npar_create_key_id(lpca_t lpca) {

        return lpca.v_token.ids;
    }

    /**
     * USAGE, READ and WRITE written without double quotes become privilege nodes with flags 8198,
     * 8200 and 8201 and no data. Quoted or other names stay role names with a null flag, the form
     * npar_build_role_lst accepts.
     */
    public dm_lst_node_t npar_build_role_priv_node(lpca_t lpca, Object data) {
        dm_lst_node_t lst_node = new dm_lst_node_t();
        if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "USAGE")) {
            lst_node.data = null;
            lst_node.flag = 8198;
        } else if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "READ")) {
            lst_node.data = null;
            lst_node.flag = 8200;
        } else if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "WRITE")) {
            lst_node.data = null;
            lst_node.flag = 8201;
        } else {

            lst_node.data = data;
            lst_node.flag = null;
        }

        return lst_node;
    }

    //map single-part type names LONG, STRING and RAW to their built-in types
    public dm_lst_t npar_dtype_qname(Boolean is_for_c, dm_lst_t qname) {
        if (DM_LIST_GET_LEN(qname) > 1) {
            return qname;
        }
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(qname);
        String type_name = (String) lst_node.data;
        // LONG becomes built-in id 1083 when is_for_c is true and the name CLOB otherwise; STRING
        // always becomes id 1078, and RAW becomes VARBINARY.
        if (0 == NDCT_NAME_CMP(type_name, "LONG")) {
            if (is_for_c) {
                lst_node.data = 1083;
                lst_node.flag = "B";
            } else {
                lst_node.data = "CLOB";
            }
        } else if (0 == NDCT_NAME_CMP(type_name, "STRING")) {
            lst_node.data = 1078;
            lst_node.flag = "B";
        } else if (0 == NDCT_NAME_CMP(type_name, "RAW")) {
            lst_node.data = "VARBINARY";
        }
        return qname;
    }

    /**
     * @param lpca
     * @return xml column definitions
     * @brief generate the default column definition (COLUMN_VALUE) for xmltable
     */
    public dm_lst_t npar_xmltable_gen_def_column(lpca_t lpca) {
        dm_lst_t lst_1 = new dm_lst_t();
        DM_LST_APPEND(lst_1, "CLOB", null);

        // CLOB is not one of the names npar_dtype_qname rewrites, so the default column type stays
        // CLOB in every PL/SQL mode.
        nexp_datatype_t dtype = npar_nexp_datatype_create(lpca.v_heap_par, 1,
                npar_dtype_qname(lpca.plsql_mode == 67, lst_1), null, null);

        npar_xmlcoldef_t p = new npar_xmlcoldef_t();
        p.colname = "COLUMN_VALUE";
        p.dtype = dtype;
        p.xmlcolumn = nexp_lt_string_create(lpca.v_heap_par, "#column_value");

        dm_lst_t lst_2 = new dm_lst_t();
        DM_LST_APPEND(lst_2, p, null);
        return lst_2;
    }

    /**
     * Recognizes a table expression of the form XMLSEQUENCE(EXTRACT_XMLQUERY(query, path)) and
     * turns the table entry into an xmltable source (tag 4) with the default COLUMN_VALUE column.
     * Any other shape leaves the entry untouched; the result is 0 either way.
     */
    public int npar_tv_try_set_xmltable(lpca_t lpca, npar_normal_tv_t normal_tv, nexp_t exp) {
        // 11: invocation expression
        if (exp.type != 11) {
            return 0;
        }

        nexp_invocation_t seq_inv = exp.info.invocation;
        if (!"XMLSEQUENCE".equals(seq_inv.e.info.v_str)) {
            return 0;
        }

        // XMLSEQUENCE(expr) has one expression
        if (DM_LIST_GET_LEN(seq_inv.args.lst) != 1) {
            return 0;
        }


        // expr should be EXTRACT_XMLQUERY function
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(seq_inv.args.lst);
        nexp_t ext_exp = (nexp_t) node.data;
        if (ext_exp.type != 11) {
            return 0;
        }


        nexp_invocation_t extract_inv = ext_exp.info.invocation;
        if (extract_inv.e.info.v_str == null || (0 != NDCT_NAME_CMP("EXTRACT_XMLQUERY", extract_inv.e.info.v_str))) {
            return 0;
        }

        dm_assert(DM_LIST_GET_LEN(extract_inv.args.lst) == 2);

        // EXTRACT_XMLQUERY(expr, expr) function has two expressions
        if (DM_LIST_GET_LEN(extract_inv.args.lst) != 2) {
            return 0;
        }

        node = (dm_lst_node_t) DM_LIST_GET_FIRST(extract_inv.args.lst);
        nexp_t xquery_exp = (nexp_t) node.data;

        node = (dm_lst_node_t) DM_LIST_GET_LAST(extract_inv.args.lst);
        nexp_t xpath_exp = (nexp_t) node.data;

        normal_tv.xml_path = xpath_exp;
        normal_tv.xml_query = xquery_exp;
        normal_tv.xml_newcols = npar_xmltable_gen_def_column(lpca);
        normal_tv.tag = 4;
        normal_tv.tvnode = null;
        normal_tv.sample = null;
        normal_tv.alias_name = null;

        return 0;
    }

    /**
     * Accepts a one-part name known to npar_get_json_table_type with exactly one argument and at
     * most one trailing option, which must be an alias (flag 5); other shapes return -2007. The
     * function kind and argument go into jtype and jexp with tag 5.
     */
    int npar_normal_tv_for_json_table(npar_normal_tv_t normal_tv, npar_full_tv_name_t full_tv_name, dm_lst_t list1, dm_lst_t list2) {
        if ((DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1) || (DM_LIST_GET_LEN(list1) != 1)) {
            return -2007;
        }
        if ((list2 != null && DM_LIST_GET_LEN(list2) > 1)) {
            return -2007;
        }
        int jfun_type = npar_get_json_table_type(full_tv_name);
        if (jfun_type == -1) {
            return -2007;
        }
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(list1);
        nexp_t exp = (nexp_t) node.data;
        if (list2 != null && DM_LIST_GET_LEN(list2) == 1) {
            node = (dm_lst_node_t) DM_LIST_GET_FIRST(list2);
            if ((int) node.flag != 5) {
                return -2007;
            }
            npar_alias_t alias = (npar_alias_t) node.data;
            normal_tv.alias_name = alias.par_LT_IDENTIFIER;
        }
        normal_tv.full_tv_name = full_tv_name;
        normal_tv.jtype = jfun_type;
        normal_tv.jexp = exp;
        normal_tv.tag = 5;
        return 0;
    }

    /**
     * Maps a one-part function name to its kind: JSONB_EACH 1, JSONB_EACH_TEXT 2,
     * JSONB_ARRAY_ELEMENTS 3, JSONB_ARRAY_ELEMENTS_TEXT 4, JSON_OBJECT_KEYS 6, JSONB_OBJECT_KEYS
     * 7, and -1 for any other or longer name.
     */
    int npar_get_json_table_type(npar_full_tv_name_t full_tv_name) {
        if (DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1) {
            return -1;
        }
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(full_tv_name.qualified_name);
        String jfun_name = (String) toT(node.data);
        if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_EACH")) {
            return 1;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_EACH_TEXT")) {
            return 2;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_ARRAY_ELEMENTS")) {
            return 3;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_ARRAY_ELEMENTS_TEXT")) {
            return 4;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSON_OBJECT_KEYS")) {
            return 6;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_OBJECT_KEYS")) {
            return 7;
        }
        return -1;

    }

    /**
     * Collapses SELECT * FROM (<select>) into the inner select when lpca.dtab_force_pullup_flag is
     * set or ini value 126 is nonzero. The outer level must be a plain query block without ORDER
     * BY or top option at statement level.
     */
    void npar_pullup_derived_table_for_select_stmt_if_possible(lpca_t lpca, npar_select_stmt_t select_stmt) {
        if ((!(lpca.dtab_force_pullup_flag)) && (ini_get_value(null, 126) == 0)) {
            return;
        }
        //1. NOT ALLOW ORDER BY
        if (select_stmt.order_by_null != null) {
            return;
        }
        //2. NOT ALLOW TOP at this level
        if (select_stmt.top_option != null) {
            return;
        }

        //3. NOT ALLOW nest select statement
        if (select_stmt.subquery.type != 0) {
            return;
        }
        //4. current level query_exp
        npar_query_exp_t cur_query_exp = select_stmt.subquery.query_exp;
        // The outer block must also have no grouping, HAVING, WHERE, hierarchical clause or INTO,
        // and exactly one item, the star item (type 1).
        if ((cur_query_exp.group_null != null) || (cur_query_exp.having_null != null)
                || (cur_query_exp.where_clause_null != null)
                || (cur_query_exp.hierarchical_query_clause_null != null) || (cur_query_exp.select_into_type != 0)) {
            return;
        }
        if (DM_LIST_GET_LEN(cur_query_exp.select_item_list) > 1) {
            return;
        }

        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(cur_query_exp.select_item_list);
        npar_select_item_t sel_item = (npar_select_item_t) lst_node.data;
        if (!(sel_item.type == 1)) {
            return;
        }


        dm_lst_t lst = cur_query_exp.from_clause_null;
        if (DM_LIST_GET_LEN(lst) > 1) {
            return;
        }

        lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
        // The single FROM entry must carry flag 78, the code of 'N' used for table entries, and be
        // a derived table (tag 1) without alias, column list, flashback, pivot or unpivot.
        if (((int) lst_node.flag) != 78) {
            return;
        }
        npar_normal_tv_t normal_tv = (npar_normal_tv_t) lst_node.data;
        dm_assert(normal_tv != null);
        if ((normal_tv.tag != 1) || (normal_tv.alias_name != null)
                || (normal_tv.col_lst != null) || (normal_tv.flashback_query != null)
                || (normal_tv.pivot != null) || (normal_tv.unpivot != null)) {
            return;
        }
        npar_select_stmt_t derive_select_stmt = normal_tv.derived_table;
        //child level query_exp
        if (derive_select_stmt.subquery.type != 0) {
            return;
        }
        // The outer top option and WITH clause move into the inner block only when the inner block
        // has none of its own; otherwise the pull-up stops. An outer all_distinct_flag of 374 is
        // copied.
        npar_query_exp_t child_query_exp = derive_select_stmt.subquery.query_exp;
        //begin to pullup derived table
        if (cur_query_exp.top_option != null) {
            if (child_query_exp.top_option != null)
                return;
            child_query_exp.top_option = cur_query_exp.top_option;
        }
        if (cur_query_exp.with_clause_null != null) {
            if (child_query_exp.with_clause_null != null)
                return;
            child_query_exp.with_clause_null = cur_query_exp.with_clause_null;
        }
        if (cur_query_exp.all_distinct_flag == 374) {
            child_query_exp.all_distinct_flag = 374;
        }

        //reset select stmt
        select_stmt.order_by_null = derive_select_stmt.order_by_null;
        select_stmt.top_option = derive_select_stmt.top_option;
        select_stmt.for_update_null = derive_select_stmt.for_update_null;
        // The statement takes over the inner statement's ORDER BY, top option and FOR UPDATE, the
        // parent's child slot is pointed at the inner block, and outer hints are appended as
        // copies to the inner block's hints.
        npar_query_exp_t new_parent = cur_query_exp.parent;
        if (new_parent != null) {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(new_parent.lst_child);
            while (lst_node != null) {
                if (lst_node.data == cur_query_exp) {
                    lst_node.data = child_query_exp;
                }
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }
        if (cur_query_exp.hint_list != null) {
            if (child_query_exp.hint_list == null) {
                child_query_exp.hint_list = new dm_lst_t();
                DM_LIST_INIT(child_query_exp.hint_list);
            }
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(cur_query_exp.hint_list);
            while (lst_node != null) {
                dm_lst_node_t tmp_node = new dm_lst_node_t();
                tmp_node.data = lst_node.data;
                tmp_node.flag = lst_node.flag;
                DM_LIST_ADD_LAST(child_query_exp.hint_list, tmp_node);
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }
        select_stmt.subquery = derive_select_stmt.subquery;
        select_stmt.subquery.query_exp.parent = new_parent;
    }

    /**
     * @param nexp
     * @return 0 - success
     * @brief if rollup or cube exp list contains a null exp, return -2007
     */
    int npar_check_rollup_cube_exp_valid(nexp_t nexp) {
        // e_lst holds one list per grouping element, and every entry of each list is checked.
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(nexp.info.e_lst);
        while (lst_node != null) {
            dm_lst_t lst = (dm_lst_t) lst_node.data;
            dm_lst_node_t exp_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
            while (exp_node != null) {
                if (exp_node.data == null) {
                    return -2007;
                }
                exp_node = (dm_lst_node_t) DM_LIST_GET_NEXT(exp_node);
            }
            lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
        }
        return 0;
    }

    /**
     * @brief create a sel clause app
     */
    npar_sel_clause_app_t npar_build_sel_clause_app(lpca_t lpca, Object order_by, Object for_udpate, Object limit_option) {

        npar_sel_clause_app_t sel_app = new npar_sel_clause_app_t();
        sel_app.order_by = order_by == null ? null : (npar_order_by_t) order_by;
        sel_app.for_update = for_udpate;
        sel_app.top_option = limit_option == null ? null : (npar_top_option_t) limit_option;

        return sel_app;
    }

    /**
     * Returns null when nothing beyond defaults was written: no RETURNING, PRETTY and WRAPPER
     * absent or 0, error handling absent or flagged 0, and no error default. Otherwise the five
     * parts are stored as given.
     */
    Object npar_json_fun_tail_create(lpca_t lpca, Object returning_null, Object pretty_null, Object array_wrapper_null, Object error_handle_null, Object error_def_null) {
        if (returning_null == null && (pretty_null == null || (int) pretty_null == 0) && (array_wrapper_null == null || (int) array_wrapper_null == 0)
                && (error_handle_null == null || ((int) ((dm_lst_node_t) error_handle_null).flag == 0)) && error_def_null == null) {
            return null;
        }
        nexp_json_fun_tail_t fun_tail = new nexp_json_fun_tail_t();
        fun_tail.returning_null = returning_null != null ? returning_null : null;
        fun_tail.pretty_null = pretty_null != null ? pretty_null : null;
        fun_tail.array_wrapper_null = array_wrapper_null != null ? array_wrapper_null : null;
        fun_tail.error_handle_null = error_handle_null != null ? error_handle_null : null;
        fun_tail.error_def_null = error_def_null != null ? error_def_null : null;
        return fun_tail;
    }

    /**
     * Wraps a package procedure definition in a statement of type 1111 inside a list node whose
     * flag holds type.
     */
    dm_lst_node_t npar_cpkg_def_proc_create_lst_node(npar_cpkg_def_proc_t defProc, int type) {
        npar_stmt_t cpkgDefProcStmt = npar_stmt_create(lpca, lpca.v_heap_par, 1111);
        cpkgDefProcStmt.info.cpkg_def_pro_stmt = defProc;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = cpkgDefProcStmt;
        lst_node.flag = type;
        return lst_node;
    }

    /**
     * Records the current line from the lexer position, or -1 without an lpca; the return type is
     * kept only for functions, where is_proc is false.
     */
    npar_cpkg_def_proc_t npar_cpkg_def_proc_create(lpca_t lpca, Object heap, Object is_proc, Object name, Object fun_type, Object static_flag,
                                                   Object inherit_option, Object param_def_list, Object plsql_datatype) {
        npar_cpkg_def_proc_t proc;
        proc = new npar_cpkg_def_proc_t();
        if (lpca != null) {
            Position p = nlex_get_pos(lpca);
            proc.lineno = p.getLine_no();
        } else {
            proc.lineno = -1;
        }
        proc.is_proc = (Boolean) toT(is_proc);
        proc.name = (String) toT(name);

        proc.fun_type = (Integer) (toT(fun_type));
        proc.static_flag = (Boolean) toT(static_flag);
        proc.inherit_option = (dm_lst_t) toT(inherit_option);
        proc.param_def_list = (dm_lst_t) toT(param_def_list);

        if (!proc.is_proc)
            proc.plsql_datatype = (npar_plsql_datatype_t) toT(plsql_datatype);

        return proc;
    }


	/**
	 * hashpartmapvalue defaults to 1; storage type 5 supplies the bp list and type 18 the map
	 * value, and other types fail the assertion.
	 */
	int npar_pg_set_value(npar_create_part_group_stmt_t cpg, dm_lst_t lst) {
		cpg.hashpartmapvalue = 1;
		if (lst == null)
			return 0;

		dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
		while (lst_node != null) {
			npar_storage_t storage = (npar_storage_t)lst_node.data;
			if (storage.type == 5)
				cpg.bp_lst = storage.on_list;
			else if (storage.type == 18)
				cpg.hashpartmapvalue = storage.value;
			else
				dm_assert(0);

			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return 0;
	}

	/**
	 * Default data file for a tablespace: path hts_name plus ".dbf", so TS1 gives TS1.dbf, no
	 * mirror, and autoextend on with file size 64 and zero next and max sizes; the file is the
	 * node's data and the autoextend settings its flag.
	 */
	dm_lst_t npar_get_hts_def_datafile_lst(lpca_t lpca, Object heap, String hts_name) {
		dm_lst_node_t lst_node = new dm_lst_node_t();

		npar_file_t file = new npar_file_t();
		file.path = hts_name + ".dbf";
		file.mirror_path = null;

		npar_autoextend_null_t autoextend = new npar_autoextend_null_t();
		autoextend.autoextend = true;
		autoextend.next_size = 0;
		autoextend.max_size = 0;
		autoextend.autoextend_null = true;
		autoextend.file_size = 64;

		lst_node.data = file;
		lst_node.flag = autoextend;
		dm_lst_t lst = new dm_lst_t();
		DM_LIST_INIT(lst);
		DM_LIST_ADD_LAST(lst, lst_node);
		return lst;
	}

	/**
	 * Prefixes a parent path: column types 1 to 3 put it first in their own path list, type 4 puts
	 * it first in each child column's list, and type 5 ignores it.
	 */
	int npar_jsontab_col_add_path(lpca_t lpca, jsoncol_t jcol, String path) {
		dm_lst_node_t node;
		switch (jcol.type) {
		case 1:
		case 2:
		case 3:
			DM_LST_APPEND_FIRST(jcol.path_lst, path, null);
			break;
		case 4:
			node = (dm_lst_node_t)DM_LIST_GET_FIRST(jcol.col_lst);
			while (node != null) {
				jsoncol_t p = (jsoncol_t)node.data;				 
				DM_LST_APPEND_FIRST(p.path_lst, path, null);
				node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
			}
			break;
		case 5:
			break;
		default:
			dm_assert(0);
			break;
		}
		return 0;
	}

	/**
	 * Unwraps a plain-expression boolean (type 16) or wraps any other boolean in a type-57 value
	 * node; null stays null.
	 */
	nexp_t npar_bexp_to_exp(lpca_t lpca, Object bexpObj) {
		nbexp_t bexp = (nbexp_t)toT(bexpObj);
		if (bexp == null)
			return null;
		nexp_t exp_out = null;
		nexp_t exp;
		if (bexp.type == 16)
			exp = bexp.info.e;
		else {
			exp = nexp_create(lpca, 57);
			if (exp == null)
				return null;
			exp.info.b = bexp;
		}
		exp_out = exp;
		return exp_out;
	}

	/**
	 * No link list gives type 0. One part is the link name and two parts are schema and link name,
	 * both giving type 1; other lengths return -2007. Example: S, L gives schema S and link L.
	 */
	int npar_full_tv_set_dblink(npar_full_tv_name_t p, Object lstObj) {
		if (lstObj == null) {
			p.type = 0;
			return 0;
		}

		dm_lst_t lst = (dm_lst_t)lstObj;
		int alen = DM_LIST_GET_LEN(lst);
		if (alen != 1 && alen != 2)
			return -2007;

		p.type = 1;
		dm_lst_node_t node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(lst));
		if (alen == 1) {
			p.dblink_schname = null;
			p.dblink_name = (String)toT(node.data);
		} else {
			p.dblink_schname = (String)toT(node.data);
			node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(node));
			p.dblink_name = (String)toT(node.data);
		}

		return 0;
	}

	/**
	 * The unit name is the last part of the dotted name.
	 */
	void npar_set_lpca_unit_name(lpca_t lpca, dm_lst_t name_lst) {
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_LAST(name_lst);
		String name = (String)node.data;
		lpca.unit_name = name;
	}

	/**
	 * Calls method_name(arg1, is_jsonb) and marks it with av_flag 0x4343, as
	 * nexp_invocation_create_json_value_pg does.
	 */
	nexp_t nexp_invocation_create_to_jsonb_pg(Object heap, nexp_t arg1, int is_jsonb, String method_name) {
		nexp_t arg2 = nexp_lt_integer_create(heap, is_jsonb);
		nexp_t inv = nexp_invocation_create_2(heap, null, method_name, arg1, arg2);
		inv.info.invocation.av_flag = 0x4343;
		return inv;
	}

	/**
	 * A plain one-part type without length or interval named JSONB or JSON, in any letter case,
	 * selects TO_JSONB_PG or TO_JSON_PG. A part flagged with anything but "B", or any other type,
	 * gives null.
	 */
	String nexp_datatype_is_jsonb(nexp_datatype_t datatype) {
		if (datatype.tag != 1
		|| datatype.double_length_option != null
		|| datatype.interval_qualifier != null) return null;

		if (datatype.dtype == null) return null;
        int alen = DM_LIST_GET_LEN(datatype.dtype);
        if (alen > 1) return null;

        dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(datatype.dtype);
        if (lst_node.flag != null && !"B".equals(lst_node.flag)) return null;

        if (lst_node.data == null)  return null; 

        String type_name = lst_node.data.toString();
        if ("JSONB".equalsIgnoreCase(type_name))
			return "TO_JSONB_PG";
        else if ("JSON".equalsIgnoreCase(type_name))
			return "TO_JSON_PG";
        return null; 
	}

	/**
	 * Four-argument call carrying the JSON text, path, text flag and precision, marked with
	 * av_flag 0x4343.
	 */
	nexp_t nexp_invocation_create_json_value_pg(Object heap, String method_name, nexp_t nexp_json_str, nexp_t nexp_path_str, int text_flag, int json_prec) {
		nexp_t nexp_text_flag = nexp_lt_integer_create(heap, text_flag);
		nexp_t nexp_json_prec = nexp_lt_integer_create(heap, json_prec);
		nexp_t inv = nexp_invocation_create_4(heap, null, method_name, nexp_json_str, nexp_path_str, nexp_text_flag, nexp_json_prec, false);
		inv.info.invocation.av_flag = 0x4343;
		return inv;
	}

	/**
	 * Builds CASE WHEN b THEN 1 WHEN NOT b THEN 0 END with no ELSE branch, testing the same
	 * condition both ways.
	 */
	nexp_t nexp_from_bool_to_int(Object heap, nbexp_t bexp) {
		nexp_t lit1 = nexp_lt_integer_create(heap, 1);
		nexp_t lit0 = nexp_lt_integer_create(heap, 0);

		dm_lst_node_t lst_node;
		dm_lst_t lst = new dm_lst_t();
		DM_LIST_INIT(lst);

		lst_node = new dm_lst_node_t();
		lst_node.data = bexp;
		lst_node.flag = lit1;
		DM_LIST_ADD_LAST(lst, lst_node);

		nbexp_t bexp2 = bexp;
		if (bexp2 == null)
			return null;

		nbexp_t nb = nbexp_create(heap, 3);
		nb.info.b = bexp2;
		lst_node = new dm_lst_node_t();
		lst_node.data = nb;
		lst_node.flag = lit0;
		DM_LIST_ADD_LAST(lst, lst_node);

		return nexp_bool_case_create(heap, lst, null);
	}

	/**
	 * Password info with offset and length -1 and no text, the same reset npar_pwd_info_create
	 * applies to an existing object.
	 */
	npar_pwd_info_t npar_pwd_info_create(lpca_t lpca) {
		npar_pwd_info_t tmp_pwd = new npar_pwd_info_t();
		tmp_pwd.offset = -1;
		tmp_pwd.length = -1;
		tmp_pwd.pwd = null;
		return tmp_pwd;
	}

	/**
	 * Only for the outermost statement (empty query stack): hands the current hints to the
	 * leftmost plain query block, joined with DM_LIST_CON_FIRST to any hints it already has, while
	 * lpca.hint_list is rebuilt with copies of the same entries.
	 */
	void npar_push_down_hint_for_select_stmt_if_possible(lpca_t lpca, npar_select_stmt_t select_stmt) {
		dm_lst_t hint_list = lpca.hint_list;
		if (hint_list == null) 
			return;

		if (DM_LIST_GET_LEN(lpca.query_exp_stack) > 0) //Only for main block
			return;

		npar_subquery_t subquery = select_stmt.subquery;
		while (subquery.type != 0) subquery = subquery.subquery1; 

		lpca.hint_list = new dm_lst_t();
		DM_LIST_INIT(lpca.hint_list);

		dm_lst_node_t lst_node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(hint_list));
		while (lst_node != null) {
			dm_lst_node_t lst_node2 = new dm_lst_node_t();
			lst_node2.data = lst_node.data;
			lst_node2.flag = lst_node.flag;
			DM_LIST_ADD_LAST(lpca.hint_list, lst_node2);
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(lst_node));
		}
		npar_query_exp_t cur_query_exp = subquery.query_exp;
		if (cur_query_exp.hint_list == null)
			cur_query_exp.hint_list = hint_list;
		else
			DM_LIST_CON_FIRST(cur_query_exp.hint_list, hint_list);
	}

	/**
	 * User-defined operator node of type 69 with both operands and the operator name list.
	 */
	nexp_t nexp_op_udef_create(Object heap, nexp_t e1, nexp_t e2, dm_lst_t op_udef) {
		nexp_t e = nexp_create(heap, 69);
		e.info.op_udef = new nexp_op_udef_t();
		nexp_op_udef_t ee = e.info.op_udef;
		ee.e1 = e1;
		ee.e2 = e2;
		ee.op_lst = op_udef;
		return e;
	}

	/**
	 * Node type 22 for a membership test of e1 in e2, with not_flag for the negated form.
	 */
	nbexp_t nbexp_mbof_create(lpca_t env, nexp_t e1, nexp_t e2, boolean not_flag) {
		nbexp_t b = nbexp_create(null, 22);
		b.info.mbof = new nbexp_mbof_t();
		b.info.mbof.e1 = e1;
		b.info.mbof.e2 = e2;
		b.info.mbof.not_flag = not_flag;
		return b;
	}

	/**
	 * Returns "min" for is_min 1 and "max" otherwise.
	 */
	String fback_earliest_time_get(Object heap, int is_min) {
		if (is_min == 1)
			return "min";

		return "max";		 
	}

	/**
	 * Long.MIN_VALUE for is_min 1 and Long.MAX_VALUE otherwise.
	 */
	long fback_earliest_lsn_get(int is_min) {
		if (is_min == 1)
			return Long.MIN_VALUE;

		return Long.MAX_VALUE; 		 
	}

	/**
	 * A null WITH list is not pushed, so each pop must match a push of a non-null list.
	 */
	void npar_with_lst_push(lpca_t lpca, Object with_lst) {
		if (with_lst == null)
			return;
		DM_LST_APPEND(lpca.withlst_stack, with_lst, null);
	}

	/**
	 * Removes and returns the top WITH list, or null when the stack is empty.
	 */
	dm_lst_t npar_with_lst_pop(lpca_t lpca) {
		dm_lst_node_t lst_node = (dm_lst_node_t)toT(DM_LIST_GET_LAST(lpca.withlst_stack));
		if (lst_node != null) {
			DM_LIST_REMOVE(lpca.withlst_stack, lst_node);
			return (dm_lst_t)toT(lst_node.data);
		} else
			return null;
	}

	/**
	 * Builds XMLELEMENT(name) and wraps it once per attribute as XMLATTRIBUTE(elem, flag, data),
	 * then once per child as XMLCHILD(elem, child, 0), so the last child ends up outermost.
	 * sub_lst carries the children in data and the attributes in flag.
	 */
	nexp_t nexp_create_xmlelement(Object heap, nexp_t ele_name, dm_lst_node_t sub_lst) {
		nexp_t ele = nexp_invocation_create_1(heap, null, "XMLELEMENT", ele_name);	
		if (sub_lst == null) 
			return ele;

		dm_lst_t val_lst = (dm_lst_t)sub_lst.data;
		dm_lst_t arrt_lst = (dm_lst_t)sub_lst.flag;
		dm_lst_node_t lst_node = null;
		if (arrt_lst != null)
			lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(arrt_lst);
		while (lst_node != null) {
			nexp_t exp1 = (nexp_t)lst_node.data;
			nexp_t exp2 = (nexp_t)lst_node.flag;
			ele = nexp_invocation_create_3(heap, null, "XMLATTRIBUTE", ele, exp2, exp1, false);							 
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(lst_node));
		}

		if (val_lst != null)
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(val_lst));
		while (lst_node != null) {
			nexp_t exp1 = (nexp_t)lst_node.data;
			ele = nexp_invocation_create_3(heap, null, "XMLCHILD", ele, exp1, nexp_lt_integer_create(heap, 0), false);							 
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return ele;
	}

	/**
	 * For operator 1026 the right operand, otherwise the left, is wrapped as a call whose argument
	 * list has type 8 and no arguments, and the two sides are then compared with operator 61.
	 */
	nbexp_t nbexp_ops_exp_create_for_ms_outer_join(Object heap, nexp_t e1, nexp_t e2, int ops) {
		nexp_t new_e1 = null;
		nexp_t new_e2 = null;
		nexp_argument_lst_t lst = new nexp_argument_lst_t();
		lst.type = 8;

		if (ops == 1026) {
			new_e1 = e1;
			new_e2 = nexp_invocation_create_arglst(heap, e2, lst, null); 
		} else {
			new_e1 = nexp_invocation_create_arglst(heap, e1, lst, null); 
			new_e2 = e2;
		}
		return nbexp_ops_exp_create(heap, new_e1, new_e2, 61);
	}

	/**
	 * Rebuilds the query as SELECT LISTAGG2(...) ##TMP_COL_FOR_XML_PATH FROM (<query>) by printing
	 * SQL text and reparsing it, then makes the parsed block current. Example: items a and b with
	 * element row give SELECT LISTAGG2( XMLELEMENT(row, XMLELEMENT(a, a), XMLELEMENT(b, b))). An
	 * unnamed expression contributes its printed text without spaces, cut to 128 characters and
	 * double-quoted; an item not of type 2 or 3 returns -7045.
	 */
	int npar_query_adjust_select_item_for_xml(lpca_t lpca, npar_query_exp_t query, String elem_name) {
		int code = 0;
		int i = 0;
		boolean ele_flag = false;
		String item_name = null;
		String item_name_fmt = null;
		npar_select_item_t item = null;
		nexp_t item_exp = null;
		dmstr_t dmstr = null;
		if (elem_name == null) 
			return 0;

		ele_flag = elem_name.length() != 0;
		dmstr_t sql = new dmstr_t();
		pts_util.dmstr_append(null, sql, "SELECT LISTAGG2( "); 
		int item_num = DM_LIST_GET_LEN(query.select_item_list);
		if (item_num == 0)
			return 0;

		String tmp_buf = null;
		if (ele_flag)
			tmp_buf = String.format("XMLELEMENT(%s, ", elem_name);
		else if (item_num > 1) 
			tmp_buf = "CONCAT( ";
		if (tmp_buf != null)
			pts_util.dmstr_append(null, sql, tmp_buf);

		dmstr = new dmstr_t();
		pts_para_t pts_para = new pts_para_t();
		pts_util.pts_init(pts_para, null, dmstr);
		pts_para.sel_item_flag = 135;
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_FIRST(query.select_item_list); 
		while (node != null) {
			item = (npar_select_item_t)node.data;
			if (item.type != 2
			&&  item.type != 3)
				return -7045;
			if (item.type == 2) {
				item_exp = (nexp_t)item.exp; 
				if (item_exp.type == 19) {
					String p_name = item_exp.info.v_str;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else {
					code = pts_util.pts_nexp(pts_para, item_exp);
					String p_str = pts_util.dmstr_getstr(null, dmstr);
					// The shared buffer is emptied after each printed item so the next item starts
					// from an empty string.
					dmstr.curr_node_len = 0;
					dmstr.alen = 0;
					DM_LIST_INIT(dmstr.lst);
					item_name = pha_copy_str_skip_space(p_str, 128);
					item_name_fmt = dup_chr(item_name, '"');
					tmp_buf = String.format("\"%s\"", item_name_fmt);
				}
			} else {
				String p_name = item.alias.par_LT_IDENTIFIER;
				tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
			}
			pts_util.dmstr_append(null, sql, tmp_buf);
			if (++i != item_num)
				pts_util.dmstr_append(null, sql, ", ");
			node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(node));
		}

		if (ele_flag || item_num > 1)  
			pts_util.dmstr_append(null, sql, ")"); 
		pts_util.dmstr_append(null, sql, ") ##TMP_COL_FOR_XML_PATH FROM (");

		pts_para.sel_item_flag = 0;
		code = pts_util.pts_query_exp(pts_para, query);
		String p_str = pts_util.dmstr_getstr(null, dmstr);
		pts_util.dmstr_append(null, sql, p_str);
		pts_util.dmstr_append(null, sql, ") ");
		p_str = pts_util.dmstr_getstr(null, sql);
		npar_root_t root = null;
		try {
		root = new Parser(p_str).parse();
		} catch (Exception e) {
		return -1;
		}
		// The reparsed text must be a single SELECT (root type 2, statement type 2), otherwise
		// -2004; a parse exception returns -1.
		if (root.type != 2)
			return -2004;
		npar_stmt_t par_stmt = (npar_stmt_t)root.single;
		if (par_stmt.stmt_type != 2)
			return -2004;
		npar_select_stmt_t select_stmt = par_stmt.info.select_stmt;
		lpca.curr_query_exp = select_stmt.subquery.query_exp;
		return code;
	}

	// Wraps the query as SELECT LISTAGG2(...) over the original for FOR XML PATH
	int npar_overwrite_for_xml_path(lpca_t lpca, Object p, String elem_name, boolean is_sel_stmt) {
		// Same rewrite as npar_query_adjust_select_item_for_xml, but a dotted column contributes
		// its last part, an expression is named through pts_sel_item_alias, and any other item
		// type, such as a star, only records elem_name in xml_path_name and returns 0. For a
		// SELECT statement, the caller's object receives the reparsed subquery, ORDER BY, top
		// option and FOR UPDATE, so existing references to it stay valid.
		npar_select_stmt_t select_stmt = null;
		npar_query_exp_t query_exp;
		int code = 0;
		int i = 0;
		boolean ele_flag = false;
		npar_select_item_t item = null;
		nexp_t item_exp = null;
		dmstr_t dmstr = null;
		pts_para_t pts_para = new pts_para_t();
		if (elem_name == null) 
			return 0;

		if (!is_sel_stmt) 
			query_exp = (npar_query_exp_t)p;
		else {
			select_stmt = (npar_select_stmt_t)p;
			query_exp = select_stmt.subquery.query_exp;
		}
		
		ele_flag = elem_name.length() != 0;
		dmstr_t sql = pts_util.dmstr_create(null, 1024);
		pts_util.dmstr_append(null, sql, "SELECT LISTAGG2( "); 
		int item_num = DM_LIST_GET_LEN(query_exp.select_item_list);
		if (item_num == 0)
			return 0;

		String tmp_buf = null;
		if (ele_flag)
			pts_util.dmstr_append(null, sql, String.format("XMLELEMENT(%s, ", elem_name));
		else if (item_num > 1) 
			pts_util.dmstr_append(null, sql, "CONCAT( ");

		dmstr = pts_util.dmstr_create(null, 1024);
		pts_util.pts_init(pts_para, null, dmstr);
		pts_para.sel_item_flag = 135;
		tmp_buf = "";
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_FIRST(query_exp.select_item_list); 
		while (node != null) {
			item = (npar_select_item_t)node.data;
			if (item.type != 2
			&&  item.type != 3) {
				if (p instanceof npar_query_exp_t) 
					((npar_query_exp_t)p).xml_path_name = elem_name;
				else
					((npar_select_stmt_t)p).subquery.query_exp.xml_path_name = elem_name; 
				return 0;
			}
			if (item.type == 2) {
				item_exp = (nexp_t)item.exp; 
				if (item_exp.type == 19) {
					String p_name = item_exp.info.v_str;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else if (item_exp.type == 20){
					String p_name = item_exp.info.member_access.member_name;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else {
					// The item is flagged with info bit 65536 after its alias text has been built.
					tmp_buf = pts_sel_item_alias(item_exp);
					if (tmp_buf == null)
						return -1;
					nexp_set_info_bits(item_exp, 65536);
				}
			} else {
				String p_name = item.alias.par_LT_IDENTIFIER;
				tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
			}
			pts_util.dmstr_append(null, sql, tmp_buf);
			if (++i != item_num)
				pts_util.dmstr_append(null, sql, ", ");
			node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
		}

		if (ele_flag || item_num > 1)  
			pts_util.dmstr_append(null, sql, ")"); 
		pts_util.dmstr_append(null, sql, ") ##TMP_COL_FOR_XML_PATH FROM (");

		dmstr = pts_util.dmstr_create(null, 1024);
		pts_util.pts_init(pts_para, null, dmstr);
		if (!is_sel_stmt) {
			code = pts_util.pts_query_exp(pts_para, query_exp);
		} else {
			code = pts_util.pts_select_stmt(pts_para, select_stmt);
		}
		// A print failure for the original query is returned before any text is parsed.
		if (!DM_SUCCESS(code)) 
			return code;

		String p_str = pts_util.dmstr_getstr(null, dmstr);
		pts_util.dmstr_append(null, sql, p_str);
		pts_util.dmstr_append(null, sql, ") ");
		p_str = pts_util.dmstr_getstr(null, sql);
		npar_root_t root = null;
		try {
		root = new Parser(p_str).parse();
		} catch (Exception e) {
		return -1;
		}
		npar_stmt_t par_stmt = (npar_stmt_t)root.single;
		if (par_stmt.stmt_type != 2)
			return -2004;
		select_stmt = par_stmt.info.select_stmt;
		if (!is_sel_stmt) 
			lpca.curr_query_exp = select_stmt.subquery.query_exp;
		else {
			((npar_select_stmt_t)p).order_by_null = select_stmt.order_by_null;
			((npar_select_stmt_t)p).top_option = select_stmt.top_option;
			((npar_select_stmt_t)p).for_update_null = select_stmt.for_update_null;
			((npar_select_stmt_t)p).subquery = select_stmt.subquery;
		}
		return code;
	}

	/**
	 * Sets the given bits in info_bits, keeping bits already set.
	 */
	void nexp_set_info_bits(nexp_t nexp, int flag) { 
	nexp.info_bits |= flag;
	}

	/**
	 * Prints the expression with lit_para_flag 1 and sel_item_flag 135, removes spaces, keeps at
	 * most 128 characters, passes the text through dup_chr with '"' and wraps it in double quotes.
	 * A print failure gives null.
	 */
	String pts_sel_item_alias(nexp_t exp)
	{
		pts_para_t pts_para =  new pts_para_t();
		dmstr_t dmstr = null;
		int code;

		dmstr = new dmstr_t();
		 dmstr = pts_util.dmstr_create(null, 1024);
		
		pts_util.pts_init(pts_para, null, dmstr);
		pts_para.lit_para_flag = 1;
		pts_para.sel_item_flag = 135;
		code = pts_util.pts_nexp(pts_para, exp);
		if (!DM_SUCCESS(code))
			return null;

		String item_name = pha_copy_str_skip_space(pts_util.dmstr_getstr(null, dmstr), 128);
		String item_name_fmt = dup_chr(item_name,'"');
		String tmp_buf = String.format("\"%s\"", item_name_fmt );

		return tmp_buf;
	}

	/**
	 * Copies the text without space characters, only ' ' and not tabs, stopping once max_len
	 * characters are kept. Example: "a + b" gives "a+b".
	 */
	String pha_copy_str_skip_space(String src_str, int max_len)
	{
		if (src_str == null)
			return null;

		StringBuffer dest_str = new StringBuffer();
		for (int i = 0; i < src_str.length(); i++) {
			if (src_str.charAt(i) != ' ') {
				dest_str.append(src_str.charAt(i));
				if (dest_str.length() >= max_len)
					break;
			}
		}
		return dest_str.toString();
	}

	
	/**
	 * ORDER BY holder with sql_has_score false until npar_reset_order_by_has_score finds a SCORE
	 * call.
	 */
	npar_order_by_t npar_alloc_order_by(lpca_t lpca)
	{
		npar_order_by_t order_by = new npar_order_by_t();

		order_by.sql_has_score = false;
		return order_by;
	}
	
	/**
	 * For SCORE(n) with a valid label while an INSERT, DELETE, UPDATE, MERGE or query is being
	 * parsed: marks the call can_be_contains, sets sql_has_score on the current query block and
	 * every enclosing one, and removes the label literal from the literal list.
	 */
	int nexp_npar_reg_score_if_necessary(lpca_t lpca, nexp_t inv_exp)
	{
		if (!nexp_npar_can_be_score(inv_exp))
			return 0;

		if (lpca.insert_stmt == null && lpca.delete_stmt == null
				&& lpca.update_stmt == null && lpca.merge_into_stmt == null
				&& lpca.curr_query_exp == null)
			return 0;

		dm_assert(inv_exp.type == 11);
		inv_exp.info.invocation.can_be_contains = true;

		for (npar_query_exp_t select_query_exp = lpca.curr_query_exp;
				select_query_exp != null; select_query_exp = select_query_exp.parent) 
			select_query_exp.sql_has_score = true;

		nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(inv_exp.info.invocation.args.lst)).data;

		npar_remove_lit_if_necessary(lpca, label_exp);
		return 0;
	}
	
	/**
	 * True only for a call to the bare name SCORE, matched exactly with equals, that has one
	 * argument accepted by nexp_check_contains_label_valid.
	 */
	boolean nexp_npar_can_be_score(nexp_t exp)
	{
		Integer score_label = null;
		nexp_invocation_t ee;

		if (exp.type != 11)
			return false;

		ee = exp.info.invocation;
		if (ee.e.type != 19
				|| !("SCORE".equals(ee.e.info.v_str))) {
			return false;
		}

		if (DM_LIST_GET_LEN(ee.args.lst) != 1)
			return false;

		nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(ee.args.lst)).data;

		if (!nexp_check_contains_label_valid(label_exp, score_label))
			return false;

		return true;
	}

	/**
	 * A label must be an integer literal (type 27) from 0 to 100000.
	 */
	boolean nexp_check_contains_label_valid(nexp_t label_exp, Integer label_out)
	{
		if (label_exp.type != 27)
			return false;

		Integer score_label = label_exp.info.v_int;
		if (score_label.intValue() < 0 || score_label.intValue() > 100000)
			return false;

		label_out = score_label;

		return true;
	}

	

	/**
	 * Label -2 means no label expression; otherwise the label becomes an integer literal. The
	 * pseudo column number replaces the -1 set by the base builder.
	 */
	nexp_t nexp_contains_score_create_with_pse(lpca_t lpca, nexp_t e1,
			nexp_t e2, int label, int pse_label)
	{
		nexp_t label_exp;

		if (label == -2) {
			label_exp  = null ;
		} else {
			label_exp = nexp_lt_integer_create(lpca.v_heap_par, label);
		}

		nexp_t exp = nexp_contains_score_create(lpca, e1, e2, label_exp,
				label);

		exp.info.ctns_score.nth_pse_col = pse_label;

		return exp;
	}

	/**
	 * CONTAINS-with-score node of type 70 holding the column, query text and label expression, an
	 * empty expression list, the label number, cti_id 0 and pseudo column -1. The label literal is
	 * taken out of lit_list.
	 */
	nexp_t nexp_contains_score_create(lpca_t lpca, nexp_t e1, nexp_t e2,
			nexp_t e3, int label)
	{
		nexp_t e = nexp_create(lpca.v_heap_par, 70);

		e.info.ctns_score.col_exp = e1;
		e.info.ctns_score.query_exp = e2;
		e.info.ctns_score.label_exp = e3;
		e.info.ctns_score.exp_lst = new dm_lst_t() ;
		DM_LIST_INIT(  e.info.ctns_score.exp_lst );
		e.info.ctns_score.rowid_e = null;
		e.info.ctns_score.label = label;
		e.info.ctns_score.cti_id = 0;
		e.info.ctns_score.nth_pse_col = -1;

		npar_remove_lit_if_necessary(lpca, e3);

		return e;
	}

	/**
	 * Variant with an expression list, label -1.
	 */
	nexp_t nexp_contains_score_create_with_list(lpca_t lpca, nexp_t e1,
			nexp_t e2, nexp_t e3, dm_lst_t lst)
	{
		nexp_t e = nexp_create(lpca.v_heap_par, 70);

		e.info.ctns_score.col_exp = e1;
		e.info.ctns_score.query_exp = e2;
		e.info.ctns_score.label_exp = e3;
		e.info.ctns_score.exp_lst = lst;
		e.info.ctns_score.rowid_e = null;
		e.info.ctns_score.label = -1;
		e.info.ctns_score.cti_id = 0;
		e.info.ctns_score.nth_pse_col = -1;

		npar_remove_lit_if_necessary(lpca, e3);

		return e;
	}

	/**
	 * When one side of a comparison is a type-70 node, the literal on the other side is removed
	 * from the literal list; e1 is checked first.
	 */
	int nbexp_ops_remove_contains_lit(lpca_t lpca, nbexp_t b)
	{
		if (b.info.ops_exp.e1.type == 70) {
			npar_remove_lit_if_necessary(lpca, b.info.ops_exp.e2);
		} else if (b.info.ops_exp.e2.type == 70) {
			npar_remove_lit_if_necessary(lpca, b.info.ops_exp.e1);
		}

		return 0;
	}

	/**
	 * Clears the four DML statement pointers that nexp_npar_reg_score_if_necessary checks.
	 */
	int npar_clear_lpca_stmt(lpca_t lpca)
	{
		lpca.insert_stmt = null;
		lpca.delete_stmt = null;
		lpca.update_stmt = null;
		lpca.merge_into_stmt = null;
		return 0;
	}

	/**
	 * Scans ORDER BY items for SCORE(n) calls, marking each can_be_contains, flagging the ORDER BY
	 * with sql_has_score and removing each label literal.
	 */
	int npar_reset_order_by_has_score(lpca_t lpca,
			npar_order_by_t order_by)
	{

		dm_lst_node_t node = ( dm_lst_node_t ) toT(DM_LIST_GET_FIRST(order_by.order_by_list)) ;
		for (; node != null;  node = ( dm_lst_node_t ) DM_LIST_GET_NEXT(node) ) {
			nexp_t node_exp = ( nexp_t ) node.data ;
			if (nexp_npar_can_be_score(node_exp)) {
				dm_assert(node_exp.type == 11);
				node_exp.info.invocation.can_be_contains = true;
				order_by.sql_has_score = true;

				nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(node_exp.info.invocation.args.lst)).data;

				npar_remove_lit_if_necessary(lpca, label_exp);
			}
		}

		return 0;
	}
	

	/**
	 * Under compatible mode 4 or 7, reshapes an INTERSECT whose left side is another set operation
	 * without parentheses: (A op B) INTERSECT C becomes A op (B INTERSECT C), so the INTERSECT
	 * applies to the nearer operand. The left node's own subquery2 is also pointed at the new
	 * node. Plain, parenthesized or INTERSECT left sides are left as they are.
	 */
	int npar_adjust_intersect_if_necessary(lpca_t lpca, npar_subquery_t subquery)
	{
		int compatible_mode;
		npar_subquery_t subq1;
		npar_subquery_t subq2;
		npar_subquery_t new_subq;

		if (subquery.type != 4)
			return 0;

		compatible_mode = ini_get_value(null, 497);
		if (compatible_mode != 4 && compatible_mode != 7)
			return 0;

		subq1 = subquery.subquery1;
		subq2 = subquery.subquery2;

		if (subq1.with_paran /* parenth_subquery */
				|| subq1.type == 0 /* qs */
				|| subq1.type == 4 /* intersect */) {
			return 0;
		}

		new_subq = new npar_subquery_t();
		new_subq.type = 4;
		new_subq.all_distinct = subquery.all_distinct;
		new_subq.subquery1 = subq1.subquery2;
		new_subq.subquery2 = subq2;

		subq1.subquery2 = new_subq;
		subquery.type = subq1.type;
		subquery.all_distinct = subq1.all_distinct;
		subquery.subquery1 = subq1.subquery1;
		subquery.subquery2 = new_subq;

		return 0;
	}

	

	/**
	 * Parameter of format 5 with peer_param_exp cleared, appended to lst when one is given.
	 */
	nexp_t nexp_sqlparam_create_4(Object heap, dm_lst_t lst,
			int lex_seq_no)
	{
		dm_lst_node_t lst_node;
		nexp_t e = nexp_create(heap, 7);
		if (e == null)
			return null;

		e.info.sql_param.fmt = 5;
		e.info.sql_param.seq_no = lex_seq_no;
		e.info.sql_param.param = null;
		e.info.sql_param.lit_bind = null;
		e.info.sql_param.peer_param_exp = null;

		if (lst != null) {
			lst_node = new dm_lst_node_t();
			lst_node.data = e;
			lst_node.flag = null;
			DM_LIST_ADD_LAST(lst, lst_node);
		}

		return e;
	}
	

	/**
	 * Picks the serializer by target type. No type or CLOB uses XMLSERIALIZE1; VARCHAR uses
	 * XMLSERIALIZE2 with a length argument, 32767 when none was written; BLOB uses XMLSERIALIZE3
	 * and passes the encoding. For CLOB and VARCHAR the encoding must be the NULL node (type 6),
	 * else -2004. A non-plain or dotted type, a flagged built-in, a length option with tag other
	 * than 1, or any other name gives -6119.
	 */
	nexp_t nexp_invocation_xmlserialize_create(Object lpca,
			nexp_datatype_t datatype, nexp_t data, nexp_t doc_exp,
			nexp_t encode_exp, nexp_t ver_exp, nexp_t indent_exp,
			nexp_t def_exp, dmcode_t code)
	{
		nexp_t exp_out;
		dm_lst_node_t lst_node;
		int pl_sql_type = -1;
		nexp_t len_exp = null;

		if (datatype == null) {
			pl_sql_type = 19;
		} else {
			if (datatype.tag != 1
					|| DM_LIST_GET_LEN(datatype.dtype) != 1) {
				code.code  =  -6119 ;
				return null;
			}

			lst_node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(datatype.dtype);

			if (lst_node.flag != null && strcmp((String)toT(lst_node.flag), "B")) {
				code.code  =  -6119 ;
				return null;
			}

			String type_name = (String)toT(lst_node.data);

			if (dm_stricmp(type_name, "CLOB")) {
				pl_sql_type = 19;
			} else if (dm_stricmp(type_name, "BLOB")) {
				pl_sql_type = 12;
			} else if (dm_stricmp(type_name, "VARCHAR")) {
				pl_sql_type = 2;

				int length;
				if (datatype.double_length_option == null) {
					length = 32767;
				} else {
					if (datatype.double_length_option.tag != 1) {
						code.code  =  -6119 ;
						return null;
					}
					length = datatype.double_length_option.v_int1;
				}
				len_exp = nexp_lt_integer_create(lpca, length);
			}
		}

		switch (pl_sql_type) {
		case 19:
			if (encode_exp.type != 6) {
				code.code  =  -2004 ;
				return null;
			}
			exp_out = nexp_invocation_create_5(lpca, null,
					"XMLSERIALIZE1", data, doc_exp, ver_exp,
					indent_exp, def_exp);

			break;
		case 2:
			if (encode_exp.type != 6) {
				code.code  =  -2004 ;
				return null;
			}
			exp_out = nexp_invocation_create_6(lpca, null,
					"XMLSERIALIZE2", data, doc_exp, len_exp, ver_exp,
					indent_exp, def_exp);

			break;
		case 12:
			exp_out = nexp_invocation_create_6(lpca, null,
					"XMLSERIALIZE3", data, doc_exp, encode_exp,
					ver_exp, indent_exp, def_exp);
			break;
		default:
			code.code  =  -6119 ;
			return null;
		}

		return exp_out;
	}
	

	/**
	 * Six positional arguments appended in order to a call made by
	 * nexp_invocation_create_arglst_unkonwn with list type 1.
	 */
	nexp_t nexp_invocation_create_6(Object heap, Object pexp, String method_name,
			nexp_t arg1, nexp_t arg2, nexp_t arg3, nexp_t arg4,
			nexp_t arg5, nexp_t arg6)
	{
		nexp_invocation_t ee;
		nexp_t e = nexp_invocation_create_arglst_unkonwn(heap, pexp,
				method_name, 1);

		ee = e.info.invocation;
		NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		NEXP_ADD_ARG(heap, ee.args.lst, arg3);
		NEXP_ADD_ARG(heap, ee.args.lst, arg4);
		NEXP_ADD_ARG(heap, ee.args.lst, arg5);
		NEXP_ADD_ARG(heap, ee.args.lst, arg6);

		return e;
	}

	/**
	 * Only type 1 initializes the argument and temporary lists here; every flag starts false, and
	 * the callee follows the same rule as the other invocation builders.
	 */
	nexp_t nexp_invocation_create_arglst_unkonwn(Object heap, Object pexp,
			String method_name, int type)
	{
		nexp_t e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		nexp_invocation_t ee = e.info.invocation;

		if (type == 1) {
			DM_LIST_INIT(ee.args.lst);
			DM_LIST_INIT(ee.lst_tmp_vars);
		}

		ee.in_cnntb_flag = false;
		ee.is_pullup = false;
		ee.gen_by_multiset = false;
		ee.can_be_contains = false;
		if (pexp == null) {
			ee.e = nexp_member_create(heap, method_name);
		} else {
			ee.e = nexp_member_access_create(heap, pexp, method_name);
		}
		if (ee.e == null)
			return null;

		ee.args.type = type;
		

		return e;
	}
	
	/**
	 * Cuts the current identifier to its first 128 characters.
	 */
	String npar_id_create(lpca_t lpca)
	{
		int len = strlen(lpca.v_token.ids);

		String p;

		if (len > 128)
			p = lpca.v_token.ids.substring(0, 128);
		else
			p =lpca.v_token.ids;
		return p;
	}
	

	
	/**
	 * Returns the keyword text of a reserved token with a NUL character in front of it.
	 */
	String nlex_set_lid_for_reserved(lpca_t v_lpca, int token)
	{
		String str = BaseNlex.nlex_lookup_keyword_2(token);
		String p = new StringBuilder("\0").append(str).toString();
		
		return p;
	}
	
	/**
	 * TREAT is an explicit cast node with is_treat set.
	 */
	nexp_t nexp_treat_create(Object heap, nexp_t e1, nexp_datatype_t datatype)
	{
		nexp_t e = nexp_cast_create(heap, e1, datatype, false);
		nexp_cast_t cast;

		cast = e.info.cast;
		cast.is_treat = true;
		return e;
	}
	

	/**
	 * Same checks as the overload without lpca, but the function kind and argument go into a new
	 * npar_jsontab_tv_t attached as normal_tv.jsontab.
	 */
	int npar_normal_tv_for_json_table(lpca_t lpca, npar_normal_tv_t normal_tv,
			npar_full_tv_name_t full_tv_name, dm_lst_t list1, dm_lst_t list2)
	{
		int jfun_type;

		if (DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1
				|| DM_LIST_GET_LEN(list1) != 1)
			return -2007;
		if (list2 != null && DM_LIST_GET_LEN(list2) > 1)
			return -2007;

		jfun_type = npar_get_json_table_type(full_tv_name);
		if (jfun_type == -1)
			return -2007;

		dm_lst_node_t node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(list1);
		nexp_t exp = (nexp_t) node.data;

		if (list2 != null && DM_LIST_GET_LEN(list2) == 1) {
			node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(list2);
			if (Integer.parseInt( node.flag.toString()) != 5)
				return -2007;
			normal_tv.alias_name = ((npar_alias_t) node.data).par_LT_IDENTIFIER;
		}

		npar_jsontab_tv_t jtab = new npar_jsontab_tv_t();

		jtab.tab_type = jfun_type;
		jtab.json_data = exp;
		normal_tv.jsontab = jtab;
		normal_tv.full_tv_name = full_tv_name;
		normal_tv.tag = 5;

		return 0;
	}

	/**
	 * ON ERROR or ON EMPTY behaviour for a JSON_TABLE column: the type and an optional default
	 * expression.
	 */
	npar_error_empty_t npar_jsontab_new_err_empty(lpca_t lpca, int type,
			nexp_t def_exp)
	{
		npar_error_empty_t err = new npar_error_empty_t(); 

		err.type = type;
		err.def_exp = def_exp;

		return err;
	}
	

	/**
	 * err_empty, when given, is a list node with the ON ERROR setting in data and the ON EMPTY
	 * setting in flag; code is always set to 0.
	 */
	npar_jcol_t npar_jsontab_new_col(lpca_t lpca, Object colname,
			Object datatype, int coltype, Object jpath, Object col_lst, Object err_empty,
			dmcode_t code)
	{
		code.code = 0;
		npar_jcol_t jcol = new npar_jcol_t(); 

		jcol.name = (String)toT(colname );
		jcol.datatype = datatype;
		jcol.coltype = coltype;
		jcol.path = (String) toT(jpath);
		jcol.col_lst = (dm_lst_t) toT( col_lst);
		if (err_empty != null) {
			jcol.on_error = (npar_error_empty_t) (( dm_lst_node_t ) err_empty).data;
			jcol.on_empty = (npar_error_empty_t) (( dm_lst_node_t ) err_empty).flag;
		}

		return jcol;
	}
	

	/**
	 * Calls fun_name with a positional argument list; a GROUPING_ID or GROUP_ID name still becomes
	 * a grouping node through nexp_invocation_create_arglst.
	 */
	nexp_t nexp_invocation_with_args_lst_create(Object heap, String fun_name,
			Object lst)
	{
		nexp_t e = nexp_member_create(heap, fun_name);
		nexp_argument_lst_t arg_lst = new nexp_argument_lst_t();
		arg_lst.type = 1;
		arg_lst.lst = (dm_lst_t) toT( lst);

		return nexp_invocation_create_arglst(heap, e, arg_lst, null);
	}
	

	/**
	 * Compares every pair of storage options by type, so two options of the same type anywhere in
	 * the list give true; a null list gives false.
	 */
	boolean npar_storage_has_duplicate_item( dm_lst_t storage_lst)
	{
		dm_lst_node_t lst_node;
		dm_lst_node_t lst_node_next;
		npar_storage_t storage;
		npar_storage_t storage_next;

		if (storage_lst == null)
			return false;

		for ( lst_node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(storage_lst); lst_node != null;  lst_node = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node) ) {
			storage = (npar_storage_t) lst_node.data;
			for (lst_node_next = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node); lst_node_next != null;  lst_node_next = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node_next)) {
				storage_next = (npar_storage_t) lst_node_next.data;
				if (storage.type == storage_next.type)
					return true;
			}
		}
		return false;
	}
}

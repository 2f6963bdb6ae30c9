package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lpca.lpca_t;
import dm.nblk.nblk_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_bool_case_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_block_t;
import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_exe_using_lst_t;
import dm.npar.npar_fetch_stmt_t;
import dm.npar.npar_flashback_query_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_joined_table_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_open_stmt_t;
import dm.npar.npar_pivot_option_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_return_stmt_t;
import dm.npar.npar_sample_option_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_unpivot_option_t;

public class npar_action extends npar_base {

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

	// A null lst keeps the empty list just initialised; otherwise the caller's list object itself
	// is stored.
	if (lst != null)
	    ee.bool_lst = lst;

	ee.else_e = e1;

	e.info.bool_case.nvl_flag = false;
	dm_assert(opt_bexp != null);
	
	// A type-20 opt_bexp with lit set, or (next check) a type-16 wrapping a type-19 name that
	// dm_stricmp matches against "TRUE", needs no selector; the searched form built above is
	// returned and lst is left untouched.
	if (opt_bexp.type == 20 && opt_bexp.info.lit) {
	    return e;
	}
	
	
	if (opt_bexp.type == 16) {
	    tmp_e = opt_bexp.info.e;
	    if (tmp_e.type == 19 &&	
		    dm_stricmp(tmp_e.info.v_str, "TRUE")) {
		return e;
	    }
	    // With a type-16 selector, every WHEN item must also be type 16 and is unwrapped to its
	    // inner expression. Any other item returns null, and items already visited stay unwrapped
	    // in lst.
	    bexp_flag = false;
	} else {
	    // Otherwise the boolean selector is wrapped in a type-57 expression, and each WHEN item is
	    // wrapped the same way below, so both sides of the simple case compare expressions of one
	    // kind.
	    tmp_e = nexp_create(heap, 57);
	    tmp_e.info.b = opt_bexp;
	}

	// lst is rewritten in place, and it is the same list already stored in ee.bool_lst.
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

	// On this path a simple case is returned with tmp_e as selector and e1 as ELSE; e built above
	// is not returned.
	return nexp_simple_case_create(heap, tmp_e, lst, e1, false);
    }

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

    public nbexp_t nbexp_is_null_create(Object heap, nexp_t e) {
	nbexp_t b;

	b = nbexp_create(heap, 14);
	b.info.e = e;
	return b;
    }

    public nbexp_t nbexp_and_create(lpca_t lpca,
	    Object heap,
	    nbexp_t b1,
	    nbexp_t b2, boolean yyparse_call_flag) {
	nbexp_t b;

	b = nbexp_create(heap, 1);
	b.info.lst_subs = new dm_lst_t();
	// Builds a fresh type-1 node with b1 then b2 as its only children; nested type-1 inputs are
	// not flattened.
	NBEXP_LIST_ADD(heap, b.info.lst_subs, b1);
	NBEXP_LIST_ADD(heap, b.info.lst_subs, b2);

	return b;
    }

    public npar_stmt_t npar_stmt_open_create(lpca_t lpca, Object heap, int type,
	    nexp_t full_cursor_name, Object info1, Object info2) {
	npar_open_stmt_t open_stmt;
	npar_stmt_t stmt;

	open_stmt = new npar_open_stmt_t();
	open_stmt.full_cursor_name = full_cursor_name;

	// Types 2, 3 and 4 each fill a different field from info1, and info2 is read only for type 4.
	// Other types keep just the cursor name.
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
     * True if this block or any enclosing block has finally_flag set.
     */
    public boolean npar_blk_in_finally(npar_block_t block) {
	while (block != null) {
	    if (block.finally_flag)
		return true;
	    block = (npar_block_t) block.parent;
	}
	return false;
    }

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

	// Walks the jump stack from the last entry back to the first, collecting only stmt_type 59
	// entries into lst_trys.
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

    public npar_subquery_t npar_cvt_joined_table_to_sub_query(lpca_t lpca,
	    Object heap, npar_joined_table_t joined_tab, dm_lst_t column_lst) {
	npar_subquery_t sub_query;
	npar_query_exp_t qry_exp;
	npar_select_item_t item;
	dm_lst_t lst;
	dm_lst_node_t lst_node;

	// Builds an unparenthesised type-0 subquery with one type-1 select item over a single FROM
	// entry.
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
	// The pending restrict/cascade text is moved into this statement and cleared on lpca, so a
	// later drop does not pick it up.
	drop_stmt.restrict_cascade = lpca.restrict_cascade_str;
	lpca.restrict_cascade_str = "";
	drop_stmt.purge_flag = purge_flag;
    }

    public npar_stmt_t npar_stmt_bulk_fetch_create(lpca_t lpca, Object heap,
	    nexp_t full_cursor_name, dm_lst_t into_list, nexp_t limit_rows) {
	npar_fetch_stmt_t fetch_stmt;
	npar_stmt_t stmt;

	fetch_stmt = new npar_fetch_stmt_t();

	fetch_stmt.full_cursor_name = full_cursor_name;
	fetch_stmt.into_list = into_list;
	fetch_stmt.fetch_pos = null;
	// A bulk fetch always has no position and uses direction -1 with bulk_real_dir 0.
	fetch_stmt.fetch_dir = -1;
	fetch_stmt.bulk_real_dir = 0;
	fetch_stmt.limit_rows = limit_rows;

	stmt = npar_stmt_create(lpca, heap, 70);
	stmt.info.fetch_stmt = fetch_stmt;

	return stmt;
    }

    public npar_stmt_t npar_stmt_fetch_create(lpca_t lpca, Object heap,
	    nexp_t full_cursor_name, dm_lst_node_t fetch_option, dm_lst_t into_list) {
	npar_fetch_stmt_t fetch_stmt;
	npar_stmt_t stmt;

	fetch_stmt = new npar_fetch_stmt_t();
	fetch_stmt.full_cursor_name = full_cursor_name;

	// With no option the direction is 0, the same as token 481. Only tokens 272 and 529 carry a
	// position, and an unknown token leaves fetch_dir unset here.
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
     * Turns a chain of type-20 member accesses ending in a type-19 name into a list, leftmost name
     * first. For example, c on b on a gives [a, b, c]. Any other node type anywhere in the chain
     * gives null.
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

    public int npar_sel_item_set_bool_exp(lpca_t lpca_x,
	    npar_select_item_t item, Object be_x) {
	nbexp_t bexp = (nbexp_t) be_x;

	// Type 13 is accepted only when setting 496 is non-zero and ops is 61, and then e1 goes to
	// l_exp and e2 to exp. Otherwise only type 16 is accepted; any other input gives -2007.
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
     * Like npar_sel_item_set_bool_exp, but it defaults the item to type 2 and switches it to type
     * 0 for a qualified star. A qualifier of more than 3 names gives -4015, e.g. w.x.y.z.* has 4.
     * exp and type are already set when that error returns.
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
     * Prepends each prefix name while walking inward, so the list reads leftmost first and
     * excludes the star itself. It relies on nexp_is_selstar having confirmed that the chain ends
     * in type 19.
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
     * With check_pre set, the star must also be reached through type-20 links from a type-19 name.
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

	// A null list still clears the fields above and succeeds, while a non-null list must be
	// non-empty.
	if (lst == null)
	    return 0;
	dm_assert(DM_LIST_GET_LEN(lst) > 0);

	lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
	while (lst_node != null) {
	    type = Integer.parseInt(lst_node.flag.toString());
	    // Accepted flags are 2 to 6, in strictly ascending order, so each option appears at most
	    // once. For example, 2,5 passes, while 5,2 or 4,4 give -2007.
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
	    // Same rules as the derived-table variant, but flags run 1 to 5, so sample is allowed and
	    // col_lst is neither set nor cleared.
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
	// The new query is linked under the current query before the columns are checked, so the link
	// remains even when null is returned.
	query_exp.parent = lpca.curr_query_exp;
	if (parent != null) {
	    DM_LST_APPEND(((npar_query_exp_t) parent).lst_child, query_exp, null);
	}

	col_node = (dm_lst_node_t) DM_LIST_GET_FIRST(col_list);

	while (col_node != null) {
	    colexp = (nexp_t) col_node.data;
	    // Only plain type-19 column names are allowed; each becomes a type-2 select item.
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

	// 'N' marks an npar_normal_tv_t entry in a FROM list, as 'J' marks a joined table.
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

    static public boolean npar_get_func_call_option2(dm_lst_t lst, dmcode_t rc_flag) {
	dm_lst_node_t lst_node;

	// Callers must read rc_flag: it becomes 1 when a node flagged 2 is found, and the return value
	// is true either way.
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

    public npar_select_stmt_t npar_cvt_normal_tvname_to_select_stmt(lpca_t lpca, Object heap, npar_normal_tv_t tvname) {
	npar_select_stmt_t select_stmt;

	select_stmt = new npar_select_stmt_t();
	select_stmt.subquery = npar_cvt_normal_tvname_to_sub_query(lpca, heap, tvname);
	select_stmt.order_by_null = null;
	select_stmt.for_update_null = null;
	select_stmt.top_option = null;

	return select_stmt;
    }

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

}

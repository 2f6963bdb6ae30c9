package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lexer.NLex;
import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_row_like_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_double_length_option_t;
import dm.nexp.nexp_interval_qualifier_t;
import dm.nexp.nexp_member_access_t;
import dm.nexp.nexp_t;
import dm.npar.npar_catch_clause_t;
import dm.npar.npar_class_declare_t;
import dm.npar.npar_const_declare_t;
import dm.npar.npar_constructor_declare_t;
import dm.npar.npar_cursor_decl_t;
import dm.npar.npar_decl_plsql_type_t;
import dm.npar.npar_decl_stmt_t;
import dm.npar.npar_destructor_declare_t;
import dm.npar.npar_error_t;
import dm.npar.npar_fixed_parameter_t;
import dm.npar.npar_local_vtype_t;
import dm.npar.npar_member_declare_t;
import dm.npar.npar_method_declare_t;
import dm.npar.npar_param_def_t;
import dm.npar.npar_plsql_datatype_t;
import dm.npar.npar_rec_item_def_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_switch_stmt_t;
import dm.npar.npar_type_t;
import dm.npar.npar_variable_declarator_t;

import java.io.IOException;
import java.io.StringReader;

public class npar_action extends npar_base {
	/**
	 * True only for case expressions (type 4 or 5) that have an else branch and whose else and
	 * every entry are immediate. Without an else the result is false.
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
				// The expression checked is held in the node's flag, not in its data.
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
	 * Turns a name into a list of parts, outermost first, and returns null unless e1 is a type 19
	 * node or a chain of type 20 member accesses ending in one. For a.b.c the list is [a, b, c].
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
      // Walks from the last member toward the base, adding each name at the front so the list ends
      // up in source order.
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
          // Any base other than type 19 means this is not a plain dotted name, so the whole
          // row-like expression is refused.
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
	 * Builds OVERLAPS from two pairs and returns null unless each list has exactly two entries.
	 * (a, b) with (c, d) yields OVERLAPS(a, b, c, d).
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
		// The joined lst_1 itself becomes the argument list, so the first list passed in is
		// changed.
		DM_LIST_CON_LAST(lst_1, lst_2);
		arg_lst.lst = lst_1;

		nexp_t method_e = nexp_member_create(lpca.v_heap_par, "OVERLAPS");
		nexp_t e = nexp_invocation_create_arglst(lpca.v_heap_par, method_e, arg_lst, null);
		nbexp_t b = nbexp_exp_create(lpca.v_heap_par, e);
		return b;
		      
	}
	public nexp_t nexp_global_var_create(Object heap, String var_name) {
		nexp_t e = nexp_create(heap, 13);
		e.info.v_str = var_name;
		return e;
	}
	// Maps a date part name to its numeric date type code; 0 when the name is unknown.
	public int date_type_format(String date_short) {
		// Single letters map by group, so "M" means month, "N" minute, "S" second, "D" day and "Y"
		// day of year (9), not year.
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
	public nexp_datatype_t npar_nexp_datatype_create(Object heap, int tag, Object info1, Object info2, Object info3) {
		nexp_datatype_t e = new nexp_datatype_t();
		e.tag = tag;
		e.dtype = (dm_lst_t) info1;
		e.double_length_option = (nexp_double_length_option_t) info2;
		e.interval_qualifier = (nexp_interval_qualifier_t) info3;
		return e;
	}
	public dm_lst_t npar_get_large_object_type(Object heap, dm_lst_t qulifier_name) {
    dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(qulifier_name);	
    String type_name, flag;
      
    if (DM_LIST_GET_LEN(qulifier_name) != 1)
      return null;
    type_name = (String)lst_node.data;
    flag = (String)lst_node.flag;
    // Only single-part names qualify. With no flag, BINARY, character and nchar are taken by name;
    // with flag "B", the stored type id must be 752.
    if((flag == null && (dm_stricmp(type_name, "BINARY") ||
          dm_stricmp(type_name, "character") || dm_stricmp(type_name, "nchar"))) ||
       (flag != null && dm_stricmp(flag, "B") && Integer.parseInt(lst_node.data.toString()) == 752))
    {
      dm_lst_t lst = new dm_lst_t();
      DM_LIST_INIT(lst);
      lst_node = new dm_lst_node_t();
      // BINARY maps to BLOB; every other accepted name maps to TEXT.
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
      
    // Multi-part names are returned untouched. A single-part match is rewritten in place, so the
    // caller's list changes.
    if (DM_LIST_GET_LEN(qname) > 1)
      return qname;
    lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(qname);
    type_name = (String)lst_node.data;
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
  public void npar_set_try_stmt(npar_stmt_t try_stmt, dm_lst_t catch_clauses) {
    dm_lst_node_t lst_node;
    npar_catch_clause_t p;
      
    // A null catch list is a no-op. Otherwise each catch block gets a link back to its try
    // statement.
    if (catch_clauses == null)
      return;
    for(lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(catch_clauses); lst_node != null; lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node))
    {
      p = (npar_catch_clause_t)lst_node.data;
      p.block.try_stmt = try_stmt;
    }
  }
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
   * Copies each node of sizeof_type into fresh nodes, so later changes to qname leave par_type's
   * list as it was.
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
          // Names that are not numeric ids leave type at -1, so only the exact id 1085 matches
          // below.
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
   * A null parameter list gives null, while an empty one gives an empty list.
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
      // The default is set only when the parameter has a constant expression.
      if (p.const_exp != null)
        param_def.default_clause = p.const_exp;
      lst_node = new dm_lst_node_t();
      lst_node.data = param_def;
      lst_node.flag = null;
      DM_LIST_ADD_LAST(param_def_list, lst_node);
    }
    return param_def_list;
  }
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
    // Only one declarator is accepted; any other count returns null.
    if (DM_LIST_GET_LEN(var_lst) != 1)
      return null;
    decl_stmt = npar_plsql_stmt_decl_create(lpca, heap, 6, plsql_type, var_lst, null, false, null);
    // The pending rank moves onto this declaration and is reset, so the next declaration does not
    // inherit it.
    decl_stmt.info.decl_stmt.n_rank = lpca.n_rank;   
    lpca.n_rank = 0;
    return decl_stmt;
  }
  public npar_variable_declarator_t npar_variable_declarator_create(Object heap, String name, int n_rank, nexp_t init_exp) {
    npar_variable_declarator_t v;
    dm_lst_t init_lst;
      
    v = new npar_variable_declarator_t();
    v.name = name;
    v.n_rank = n_rank;
    // The initializer is wrapped in a one-element list. Without one, e_lst stays null, which the
    // struct builder requires of fields.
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
  public npar_member_declare_t npar_class_member_create(Object heap, int tag, Object p) {
    npar_member_declare_t m;
      
    m = new npar_member_declare_t();
    m.tag = tag;
    // The tag decides which info field holds p. A tag outside 0 to 6 trips the assertion.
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
   * Builds a struct type from field declarations. If any field is not a type 61 statement, has
   * decl tag 6, has an lvtype tag other than 1 or 2, or has an initializer, the whole struct is
   * refused with null.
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
      // One datatype object is created per field statement and shared by every declarator in it,
      // so int a, b gives two items with the same vt.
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
    // This is the last field's type, and it is null when field_lst is empty.
    decl_v.plsql_datatype = vt;
    decl_stmt.decl_plsql_type = (npar_decl_plsql_type_t)decl_v;
    decl_stmt.tag = 10;
    decl_stmt.start_with_struct = true;
    stmt.info.decl_stmt = decl_stmt;
    return stmt;
  } 
  public Position nlex_get_pos(lpca_t lpca) {
	  return yyscanner2.nlex_get_pos( lpca);
  } 

	/**
	 * Lexes the caller's literal buffer with a separate lpca, so hint scanning does not touch the
	 * caller's parse stacks. Only hasHint and hint_list are written back. The result is always 0.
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
			// Each call consumes tokens and returns the next one. A zero token ends the scan.
			while(r != 0){
				r = npar_add_hint_low(lex ,lpca, r);
			}
		}finally{
			// The lexer is closed even when lexing throws.
			lex.yyclose();
		}
		       
		p_lpca.hint_list = lpca.hint_list;
		// When no hints were collected, the raw buffer text becomes the single entry, so hint_list
		// is never left null.
		if(p_lpca.hint_list == null){
			p_lpca.hint_list = new dm_lst_t();
			DM_LIST_INIT(p_lpca.hint_list);
			DM_LST_APPEND(p_lpca.hint_list,p_lpca.v_lex_litbuf, null);
		}
		lpca = null;
		return code;
	} 

}

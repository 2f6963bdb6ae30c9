package dm.parse;

import com.norrolix.common.util.StringUtil;

import dm.OMG;
import dm.dm.xdec_t;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_interval_qualifier_t;
import dm.nexp.nexp_interval_t;
import dm.nexp.nexp_query_exp_t;
import dm.nexp.nexp_t;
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
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.ntype.ntype;
import dm.xdec.xdec;

public class npar_action extends npar_base {
	public nexp_t nexp_lt_biginteger_create(Object  heap,   long  v) {
		nexp_t  nexp =nexp_create(heap, 28);
		nexp.info.v_int64 =v;
		nexp.ntype.sql_pl_type =8;
		nexp.ntype.len =8;
		return nexp;
	}

	public nexp_t nexp_lt_decimal_create(Object  heap,   String  str, dmcode_t ret_code) {

		nexp_t  nexp =nexp_create(heap, 29);
		nexp.info.v_dec = new xdec_t();
		
		// The node is returned even when the conversion fails, so callers must check ret_code.
		int code =xdec.xdec_from_char(nexp.info.v_dec, str,strlen (str));

		nexp.ntype.sql_pl_type =9;
		nexp.ntype.len =0;
		nexp.ntype.prec =0;
		setCode(ret_code,code);
		return nexp;
	}
	public nexp_t nexp_lt_real_create(Object o,   double v, dmcode_t dmcode) {

		int ret_code =0;
		nexp_t  nexp =null;

		// On overflow no node is created, null is returned and -6102 is stored in dmcode.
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
		// Only an identifier (type 19) naming DATE, TIME, DATETIME or TIMESTAMP gives a datetime
		// literal. Anything else becomes a string literal. Both paths register the literal.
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
		// A type outside 0..2 leaves the ntype fields as nexp_create set them.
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
	public  nexp_t nexp_lt_bitstring_create(Object  heap,   String str) {
		nexp_t  nexp =nexp_create(heap, 31);
		nexp.info.v_str =str;
		nexp.ntype.sql_pl_type =18;
		nexp.ntype.len =dm_strlen (str);
		return nexp;
	}

	public  nexp_t nexp_interval_create(Object  heap,   String str,   nexp_interval_qualifier_t  interval_qualifier,   int  ops) {
		nexp_interval_t  ee;
		nexp_t  e =nexp_create(heap, 12);

		e.info.interval = new nexp_interval_t();
		ee =e.info.interval;
		// The interval keeps a back-link to its owning node.
		ee.parent =e;
		ee.interval_qualifier =interval_qualifier;
		ee.op =ops;
		ee.v_str =str;

		return e;
	}

	public  nexp_t nexp_maxvalue_create(Object  heap) {
		nexp_t  e =nexp_create(heap, 51);
		return e;
	}
	
	public  npar_stmt_t npar_stmt_close_create(lpca_t lpca,Object  heap,   nexp_t  full_cursor_name) {
		npar_close_stmt_t  close_stmt =new npar_close_stmt_t();
		close_stmt.full_cursor_name =full_cursor_name;
		npar_stmt_t stmt =npar_stmt_create( lpca,heap, 71);
		stmt.info.close_stmt =close_stmt;
		return stmt;
	}

	/*	设置sql语句中的password标识符信息 */
	public int npar_password_set_value(lpca_t lpca, npar_pwd_info_t pwd_info) {
		// An empty token returns -2007 and leaves pwd_info untouched.
		if(StringUtil.isEmpty(lpca.v_token.ids)) {
			return -2007;
		} else {
			// The fields are reset to -1/null first and then overwritten with the token's
			// position, length and text.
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

	public void npar_set_ddl_stmt(lpca_t lpca,   Object  ddl,   int  ddl_type) {
		// A null ddl is ignored, so the previously recorded statement and type stay.
		if (ddl != null) {
			lpca.ddl_stmt =ddl;
			lpca.ddl_type =ddl_type;
		}
	}

	public void npar_reset_ddl_stmt(lpca_t lpca) {

		lpca.ddl_stmt =null;
		lpca.ddl_type =-1;
	}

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

		// A null option list is accepted only when crflag is true; otherwise it returns -3607.
		if (lst ==null) {
			if (crflag) {
				return 0;
			} else {
				return -3607;
			}
		}
		// These are reset before the loop. 0 means the option was not given, while 1 and -1 come
		// from an explicit true or false. local_flag is not reset.
		cseq.cycle_val =0;
		cseq.order_val =0;
		cseq.has_cache_flag =false;

		for (dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst); lst_node !=null;
				lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node)) {
			// The flag is parsed from its string form, so it must print as a decimal integer.
			// Flags outside 1..8 are ignored.
			flag = Integer.parseInt(lst_node.flag.toString()) ;
			if (flag == 1) {           //increment
				if (increment_flag) {
					// Giving the same option twice returns -3608. Fields assigned before that
					// point keep their values.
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

	public int npar_get_dbobj_from_qua(dm_lst_t qualified_name,dmcode_t type_code) {
		int len =DM_LIST_GET_LEN(qualified_name);
		int type =0;
		// Exactly one name part is accepted, and the keyword is compared case-insensitively.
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

	public void npar_set_grant_stmt(npar_grant_stmt_t  grant_stmt,   int  type,
			npar_priv_t privs,   int  db_obj,   dm_lst_t  full_obj_name,   Boolean  with_grant_option,
			dm_lst_t  priv_lst,   dm_lst_t  role_name_lst,   dm_lst_t  grantees,   String  grantor) {
		grant_stmt.type =type;
		// The grant option is stored for every type, not just for type 1.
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
		// Grantees and grantor are set after the switch, so they are kept even for an unexpected
		// type.
		grant_stmt.grantees =grantees;
		grant_stmt.grantor =grantor;
	}

	public int npar_build_role_lst(Object  lpca_x,   dm_lst_t  priv_lst) {
		dm_assert (DM_LIST_GET_LEN(priv_lst)  >  0);
		
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(priv_lst);
		while(lst_node != null) {
			// Nodes with a flag are privileges, so a list that contains one is not a pure role
			// list.
			if (lst_node.flag !=null) {
				return -2007;
			}
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return 0;
	}
	
	public  int  npar_build_priv(Object  lpca_x,   dm_lst_t  priv_lst,   npar_priv_t  priv) {

		// Type 2 is the default, so every node gets wrapped and the whole list becomes the
		// privilege's column list.
		int type =2;
		dm_assert(DM_LIST_GET_LEN(priv_lst) > 0);
		
		dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(priv_lst);
		while(lst_node != null) {
			// Every node here needs a flag. This is the reverse of npar_build_role_lst, which
			// rejects any flagged node.
			if (lst_node.flag ==null) {
				return -2007;
			}

			if (lst_node.flag ==Integer.valueOf(1)) {
				// A flag of 1 must be the only entry. It yields a type 1 privilege that carries no
				// list, and the loop stops without converting the node.
				dm_assert(DM_LIST_GET_LEN(priv_lst) ==1);
				type =1;
				break;
			}
			npar_priv_t priv_ele = new npar_priv_t();
			// Each node is rewritten in place: its data becomes an npar_priv_t and its flag is
			// cleared. A second call on the same list therefore returns -2007, because every flag
			// is now null.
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

	public dm_lst_node_t npar_build_priv_node(Object  lpca_x,   Object  flag,   Object  data) {

		dm_lst_node_t lst_node =new dm_lst_node_t();
		lst_node.flag =flag;
		lst_node.data =data;

		return lst_node;
	}

	public npar_query_exp_t npar_query_exp_pop(lpca_t  lpca) {

		// The top of the stack is the last list element. Popping also restores the hint list that
		// npar_query_exp_push saved in the node's flag. On an empty stack this returns null and
		// hint_list is left as it is.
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

			// An item whose l_exp is a plain identifier without a leading "@" is retagged as type
			// 3 and gets an alias at once. Items visited before a later mismatch keep this change
			// even when -2007 is returned.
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

			// The first item sets the expected flag. Every later item must match it, so aliased
			// and non-aliased items cannot be mixed.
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
		

		// Returning 100 means there is nothing to convert, and query_exp is left unchanged apart
		// from the retagged items.
		if (l_exp_flag ==0) {
			return 100;
		}

		// Conversion needs an empty INTO list, because every l_exp is appended to it in
		// select-item order.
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

	public boolean npar_exp_is_ms_id(nexp_t e) {

		if (e.type != 19) {
			return false;
		}

		// A null string or one starting with "@" does not count, so only type 19 names without "@"
		// qualify.
		if (e.info.v_str !=null && !e.info.v_str.startsWith("@")) {
			return true;
		}
		return false;
	}

	public npar_alias_t npar_alias_from_nexp(Object lpca,  nexp_t e) {

		dm_assert (e.type == 19);

		npar_alias_t alias = new npar_alias_t();

		alias.type =0;
		alias.par_LT_IDENTIFIER =e.info.v_str;

		return alias;
	}

	public void npar_remove_lit_if_necessary(lpca_t  lpca,   Object  exp_in) {
		nexp_t  exp;

		// Literals are removed only while registration is active, which is need_reg_lit == 1.
		if (lpca.need_reg_lit !=1) {
			return ;
		}

		if (DM_LIST_GET_LEN(lpca.lit_list)==0) {
			return;
		}

		exp =(nexp_t)exp_in;

		// Only literal node types are removed; any other expression is left in lit_list.
		if (exp.type !=27 && exp.type !=28
				&&exp.type !=29 && exp.type !=30
				&&exp.type !=31 && exp.type !=32
				&&exp.type !=36 && exp.type !=34
				&&exp.type !=12 && exp.type !=35
				&&exp.type !=33) {

			return;
		}
		
		// The search runs from the tail by identity and removes only the first match.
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

	public npar_stmt_t npar_set_time_zone(Object  heap,   nexp_t  exp) {
		npar_stmt_t  stmt;
		nexp_t iexp;

		// LOCAL is matched as a name. A type 31 node calls the _STRING procedure, and any other
		// expression is passed to SP_SET_TIME_ZONE.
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

	public void npar_enable_reg_lit(lpca_t  lpca) {
		// Only state 2 is switched on. Any other value, including 1, is left unchanged.
		if(lpca.need_reg_lit == 2) {
			lpca.need_reg_lit = 1;
		}
		return;
	}

	public nexp_t nexp_query_exp_create(Object  heap,   Object  query_exp) {
		nexp_t  e =nexp_create(heap, 10);

		e.info.query_exp = new nexp_query_exp_t();
		e.info.query_exp.nsel =null;
		e.info.query_exp.query_exp =query_exp;
		e.info.query_exp.rowid_refed_flag =false;
		e.info.query_exp.n_upd_set =0;

		// The back-link to the wrapping node is set only when the object is an OMG.
		if(query_exp instanceof OMG) {
			((OMG)query_exp).setParentObj(e);
		}
		return e;
	}

	public nexp_t nexp_rollup_cube_create(Object  heap,   dm_lst_t  lst,   int  type) {
		nexp_t nexp =null;

		dm_assert (type ==854 || type ==855);

		// 854 produces node type 61; the only other allowed value, 855, produces 62.
		if (type ==854) {
			nexp =nexp_create(heap, 61);
		} else {
			nexp =nexp_create(heap, 62);
		}
		nexp.info.e_lst =lst;

		return nexp;
	}

	public nexp_t nexp_grouping_sets_create(Object heap,  dm_lst_t lst) {

		nexp_t nexp =null;

		dm_assert(lst !=null);

		nexp =nexp_create(heap, 63);
		nexp.info.e_lst =lst;

		return nexp;
	}

	public void npar_select_pull_up_with_clause(Object select) {
		npar_subquery_t subquery; 
		npar_subquery_t subq;
		npar_query_exp_t qe;

		subquery =((npar_select_stmt_t) select).subquery;

		if(subquery.type == 0) {
			return;
		}
		
		subq =subquery;

		// This walks the subquery1 chain down to the first type 0 node. If any level, the last one
		// included, is parenthesized, the WITH clause stays where it is.
		do {
			if(subq.with_paran) {
				return;
			}
			subq =subq.subquery1;
		} while(subq.type != 0);
		
		if(subq.with_paran) {
			return;
		}

		// The WITH clause is moved, not copied, from the innermost query to the top subquery, so
		// only one of them holds it.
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

		// The current hints are stored with the entry and then cleared, so the pushed query's
		// hints do not leak into the next one.
		DM_LST_APPEND(lpca.query_exp_stack, query_exp,lpca.hint_list);
		lpca.hint_list =null;
	}

	public nbexp_t nbexp_neg_create(lpca_t  lpca,   Object  heap, nbexp_t  b1) {

		nbexp_t new_b1;

		new_b1 =nbexp_create(heap,3);
		new_b1.info.b=b1;
		
		return new_b1;
	}
}

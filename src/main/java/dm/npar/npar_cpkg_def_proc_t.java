/*
 * Renders the header of a package or type member procedure or function, and for some layouts the
 * body too, by appending keyword fragments through pts_util.dmstr_append. decode picks the layout
 * from type. Types 5 and 11 emit PROCEDURE, and types 6 and 12 emit FUNCTION or a constructor. Any
 * other type appends nothing and returns 0. Each branch stops at the first failing status from the
 * parameter-list render. Only types 11 and 12 append an AS or IS clause followed by the body's
 * text. pts_method_attr_null supplies the MAP or ORDER prefix that several branches share.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_cpkg_def_proc_t extends OMG {
	public boolean is_proc;
	public String name;
	/**
	 * Read only by pts_method_attr_null: 1 prefixes MAP, 2 prefixes ORDER, and 0 or any other
	 * value adds nothing.
	 */
	public int fun_type;
	public dm_lst_t inherit_option;
	public dm_lst_t param_def_list;
	public npar_plsql_datatype_t plsql_datatype;
	public npar_block_t dmsubprogram;
	public boolean deterministic_flag;
	public boolean pipelined_flag;
	public boolean pipelined_using_flag;
	public npar_plsql_datatype_t pipelined_using_type;
	public boolean no_check_exec_flag;	//可执行状态
	public boolean static_flag;
	public int flag;
	public int inline_flag;
	public int type;
	/**
	 * When not null, these nodes take over from deterministic_flag. A node flagged 2 prints
	 * DETERMINISTIC, and any other node prints RESULT_CACHE, each only when its data's text parses
	 * as true.
	 */
	public dm_lst_t func_call_option_null2;
	/**
	 * For types 11 and 12, true suppresses every prefix before PROCEDURE or FUNCTION. For type 11
	 * it also suppresses the EXECUTE NOT CHECK suffix.
	 */
	public boolean startWithPf;
	/**
	 * Chooses AS over IS before the body; it is consulted only when dmsubprogram is non-null in
	 * types 11 and 12.
	 */
	public boolean is_as;
	public boolean is_constructor_fun;
	public int lineno;

	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {
		int ret = 0;
		// Type 5 emits an optional inherit list, MAP/ORDER and STATIC, then PROCEDURE, the name
		// and the parameters, and never a body.
		if(this.type==5) {
			if(this.inherit_option != null) {
				pts_util.pts_pkg_inherit_lst(pts_para, this.inherit_option);
			}
			pts_method_attr_null(pts_para);
			if(this.static_flag) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " STATIC ");
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PROCEDURE ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			ret=pts_util.pts_param_def_list_option(pts_para,this.param_def_list);
			if(!DM_SUCCESS(ret)) {
				return ret;
			}
		}
		else if(this.type==6) {
			if(this.inherit_option!=null) {
				pts_util.pts_pkg_inherit_lst(pts_para, this.inherit_option);
			}
			// Without a return type, type 6 renders a constructor with a fixed RETURN SELF AS
			// RESULT and skips MAP/ORDER and STATIC.
			if(this.plsql_datatype==null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CONSTRUCTOR FUNCTION ");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
				ret=pts_util.pts_param_def_list_option(pts_para,this.param_def_list);
				if(!DM_SUCCESS(ret)) {
					return ret;
				}
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " RETURN SELF AS RESULT");
			}
			else {
				pts_method_attr_null(pts_para);
				if(this.static_flag) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " STATIC ");
				}
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FUNCTION ");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
				ret=pts_util.pts_param_def_list_option(pts_para,this.param_def_list);
				if(!DM_SUCCESS(ret)) {
					return ret;
				}
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " RETURN ");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.plsql_datatype.toString());
				if(this.func_call_option_null2!=null) {
					dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.func_call_option_null2);
					while(lst_node!=null) {
						// flag is boxed, so a null flag falls to the RESULT_CACHE branch rather
						// than being unboxed. data must be non-null because its toString is
						// called.
						if(lst_node.flag!=null && (int)lst_node.flag==2) {
							// Boolean.parseBoolean is true only for the text "true" in any letter
							// case, so any other text adds no keyword.
							if(Boolean.parseBoolean(lst_node.data.toString())) {
								pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," DETERMINISTIC ");
							}
						}
						else {
							if(Boolean.parseBoolean(lst_node.data.toString())) {
								pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," RESULT_CACHE ");
							}
						}
						lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
						if(lst_node!=null) {
							pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," RETURN ");
						}
					}
				}
				else {
					// With no option list, the single deterministic_flag decides whether
					// DETERMINISTIC is added.
					if(this.deterministic_flag) {
						pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," DETERMINISTIC ");
					}
				}
				if(this.pipelined_flag) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PIPELINED ");
				}				
			}
		}
		else if(this.type==11) {
			// Type 11 is a procedure that may carry a body; startWithPf skips the inherit list,
			// MAP/ORDER and STATIC.
			if(!this.startWithPf) {
				if(this.inherit_option!=null) {
					pts_util.pts_pkg_inherit_lst(pts_para, this.inherit_option);
				}
				pts_method_attr_null(pts_para);
				if(this.static_flag) {
					pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," STATIC ");
				}
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PROCEDURE ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			ret=pts_util.pts_param_def_list_option(pts_para,this.param_def_list);
			if(!DM_SUCCESS(ret)) {
				return ret;
			}
			if(!this.startWithPf) {
				if(this.no_check_exec_flag) {
					pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," EXECUTE NOT CHECK ");
				}
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			if(this.dmsubprogram!=null) {
				if(this.is_as)
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " AS ");
				else
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IS ");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.dmsubprogram.toString());
			}
		}
		else if(this.type==12) {
			if(!this.startWithPf) {
				// INLINE comes from the body's own inline_flag, not from this object's inline_flag
				// field, so it requires a non-null body.
				if(this.dmsubprogram!=null&&this.dmsubprogram.inline_flag) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " INLINE ");
				}
				if(this.inherit_option!=null) {
					pts_util.pts_pkg_inherit_lst(pts_para, this.inherit_option);
				}
				// A constructor takes CONSTRUCTOR in place of MAP/ORDER and STATIC, and later
				// takes SELF AS RESULT in place of a data type.
				if(this.is_constructor_fun) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CONSTRUCTOR ");
				}
				else {
					pts_method_attr_null(pts_para);
					if(this.static_flag) {
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " STATIC ");
					}
				}
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FUNCTION ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			ret=pts_util.pts_param_def_list_option(pts_para,this.param_def_list);
			if(!DM_SUCCESS(ret)) {
				return ret;
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " RETURN ");
			if(this.is_constructor_fun) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SELF AS RESULT ");
			}
			else {
				// A null return type leaves RETURN with nothing after it, although option keywords
				// may still follow.
				if(this.plsql_datatype!=null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.plsql_datatype.toString());
				}
				if(this.func_call_option_null2!=null) {
					dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.func_call_option_null2);
					while(lst_node!=null) {
						if(lst_node.flag!=null && (int)lst_node.flag==2) {
							if(Boolean.parseBoolean(lst_node.data.toString())) {
								pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," DETERMINISTIC ");
							}
						}
						else {
							if(Boolean.parseBoolean(lst_node.data.toString())) {
								pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," RESULT_CACHE ");
							}
						}
						lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
						if(lst_node!=null) {
							pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," RETURN ");
						}
					}
				}
				else {
					if(this.deterministic_flag) {
						pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," DETERMINISTIC ");
					}
				}
				if(this.pipelined_flag) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PIPELINED ");
				}
				// This suffix is appended here even when startWithPf is set, but never for a
				// constructor.
				if(this.no_check_exec_flag) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " EXECUTE NOT CHECK ");
				}
			}
			if(this.dmsubprogram!=null) {
				if(this.is_as)
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " AS ");
				else
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IS ");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.dmsubprogram.toString());
			}
		}
		// Returns the status of the last parameter-list render, or 0 when type matched no branch.
		return ret;
	}
	
	/**
	 * Shared prefix step for types 5, 6, 11 and 12, always called before the STATIC check so that
	 * MAP or ORDER precedes STATIC.
	 */
	private void pts_method_attr_null(pts_para_t pts_para) {
		if(this.fun_type == 0)
		{
			
		}
		else if(this.fun_type == 1)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " MAP ");
		}
		else if(this.fun_type == 2)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ORDER ");
		}
	}
}

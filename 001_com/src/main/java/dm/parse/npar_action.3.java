package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.nblk.nblk_t;
import dm.nexp.nbexp_ops_exp_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_interval_qualifier_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_t;
import dm.npar.npar_assignment_stmt_t;
import dm.npar.npar_block_t;
import dm.npar.npar_do_stmt_t;
import dm.npar.npar_for_cursor_t;
import dm.npar.npar_for_initializer_t;
import dm.npar.npar_for_stmt_t;
import dm.npar.npar_goto_stmt_t;
import dm.npar.npar_if_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_while_stmt_t;
import dm.nsym.nsym_node_t;

public class npar_action extends npar_base {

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
	public void nbexp_andor_add(Object heap,nbexp_t b1,nbexp_t b2){
		NBEXP_LIST_ADD(heap,b1.info.lst_subs,b2);
	};
	/**
	 * Moves every sub-expression of b2 to the end of b1 in order, leaving b2's list empty.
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
	 * The same object always matches. Otherwise only nsym_type 1 or 4 can match, and only with the
	 * same col and belongs_to references.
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
	 * True only for a type 11 invocation whose callee is a type 19 expression with one of these
	 * five names. A null callee gives false.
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
	 * tag, resvd1 and resvd2 must be equal. Each double_length pair matches if it is one
	 * reference, including both null, or if both are non-null with equal tag, v_int1 and v_int2.
	 * One null gives false.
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
	public boolean nexp_qualified_name_is_same(dm_lst_t list1,dm_lst_t list2){
		// Lengths are checked first so both cursors run out together. Parts are compared with
		// equals in order, and two empty lists match.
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
	 * Links the IF pieces. The ELSIF chain goes into if_stmt's else, and else_stmt goes on that
	 * chain's last link. A null if_stmt makes elseif_stmt the head. if_stmt must not have an else
	 * yet.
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
		if (else_stmt!=null){
			// The walk starts at elseif_stmt and follows else links to the first link without one.
			// Every link must have tag 46, as npar_stmt_if_create builds.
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
	 * Rebuilds the IF/ELSIF chain headed by elseif_stmt as a simple case: each link's test and
	 * THEN branch becomes one when entry, else_stmt goes on the last link, and opt_bexp is the
	 * compared value. Returns null when the tests can't all take one form.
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
		// The first test fixes the form. A type 16 test gives its inner expression; any other is
		// wrapped in a type 57 expression and sets bexp_flag.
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
		// Each entry's data is an inner node holding the compared expression, with the branch in
		// its flag. This is the shape npar_plsql_stmt_simplecase_create reads.
		dm_lst_node_t lst_node2=new dm_lst_node_t();
		lst_node2.data=lst_node;
		DM_LIST_ADD_LAST(lst,lst_node2);
		npar_stmt_t else_child=if_parent.info.if_stmt .else_stmt ;
		while (else_child!=null){
			if_parent=else_child;
			dm_assert(if_parent.stmt_type==46);
			b=(nbexp_t)if_parent.info.if_stmt.if_test;
			// Once bexp_flag is set, even type 16 tests take the wrapping branch, so all entries
			// share one form.
			if ((b.type==16) && (bexp_flag==false)){
				lst_node=new dm_lst_node_t();
				lst_node.data=b.info .e;
				lst_node.flag=if_parent.info.if_stmt .then_stmt ;
			}
			else{
				// A wrapped test after plain ones is refused. The chain is still unchanged at this
				// point.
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
		dm_assert (if_parent.info.if_stmt .else_stmt==null);
			// From here on the chain is modified, so the null return below leaves else_stmt
			// attached.
			if_parent.info.if_stmt .else_stmt =else_stmt;
		nexp_t opt_exp;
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
	public void npar_stmt_push(Object lpca_in,Object stmt){
		lpca_t lpca = (lpca_t) lpca_in;
		dm_assert(stmt!=null);
		DM_LST_APPEND(lpca .stmt_stack ,stmt,null);
	}; 
	/**
	 * Opens a block under the current one plus a new PL/SQL mode. npar_plsql_stmt_for_plbody_suf
	 * or npar_plsql_stmt_for_suf must close both in reverse order.
	 */
	public int npar_plsql_stmt_for_plbody_pre(lpca_t lpca,byte mode,dm_lst_t label_stmt_list,dm_lst_t decl_stmt_lst){
		npar_block_t blk;
		blk=npar_block_create(lpca .v_heap_par ,lpca .curr_block );
		// A pending finally_flag moves to this block and is cleared so later blocks don't inherit
		// it.
		blk.finally_flag =lpca.finally_flag;
		lpca.finally_flag=false;
		npar_block_push(lpca,lpca .curr_block );
		lpca .curr_block =blk;
		npar_push_plsql_mode(lpca);
		npar_set_plsql_mode(lpca,mode);
		int code=npar_plsql_blk_init_stmt_list(lpca .v_heap_par , blk,label_stmt_list,decl_stmt_lst);

		return code;
	}
	public void npar_plsql_try_add_finally_block(npar_stmt_t try_stmt,nblk_t finally_block){
		dm_assert(try_stmt.stmt_type== 59);
		try_stmt.info.try_stmt.block_finally=finally_block;
	};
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
	 * Pops the latest npar_stmt_push entry; an empty stack gives null.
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
	 * Builds the IFs from the inside out, each taking the previous one as its else. The first
	 * entry ends up innermost next to else_stmt, and the returned statement tests the last entry.
	 * when_lst must hold at least one entry, or if_stmt is still null below.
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
	 * e2 must be an nbexp_t. A type 16 one is unwrapped into a.e2, and any other is kept in
	 * a.bexp; exactly one is set.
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
	public npar_stmt_t npar_stmt_goto_create(lpca_t lpca,nblk_t blk,Object heap,String id_goto,dm_lst_t jmpstmt_stack){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 57 );
		npar_goto_stmt_t goto_stmt=new npar_goto_stmt_t();
		goto_stmt.id_goto =id_goto;
		goto_stmt.from_blk =blk;
		// Walks the jump stack from last to first and records every tag 59 statement in lst_trys.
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
	public npar_stmt_t npar_stmt_while_create(lpca_t lpca,Object heap,Object while_test,npar_stmt_t stmt_loop,int mode){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 48);
		npar_while_stmt_t while_stmt=new npar_while_stmt_t();
		while_stmt.stmt =stmt_loop;
		while_stmt.while_test =while_test;
		while_stmt.npar_mode =mode;
		stmt.info .while_stmt =while_stmt;
		return stmt;
	};
	public void npar_plsql_stmt_while_create(Object heap,nbexp_t while_test,npar_stmt_t plbody_stmt,npar_stmt_t stmt,int foralltype,String variable_name,boolean save_exception,dm_lst_node_t between_node){

		dm_assert(stmt!=null && stmt.stmt_type==48);
		// With no test, one is built from nexp_lt_integer_create(heap,1) and trueWhile is cleared.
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
	public nbexp_t nbexp_exp_create(Object heap,nexp_t e){
		nbexp_t b=nbexp_create(heap,16);
		b.info .e =e;
		e.setParentObj(b);
		return b;
	};
	public npar_stmt_t npar_stmt_do_create(lpca_t lpca,Object heap,npar_stmt_t stmt_loop,Object do_test,int mode){

		npar_stmt_t stmt= npar_stmt_create(lpca,heap, 49 );
		npar_do_stmt_t do_stmt=new npar_do_stmt_t();
		do_stmt.stmt =stmt_loop;
		do_stmt.do_test =do_test;
		do_stmt.npar_mode =mode;
		stmt.info .do_stmt =do_stmt;
		return stmt;
	};
	public void npar_plsql_stmt_repeat_create(Object heap,nbexp_t utill_test,npar_stmt_t plbody_stmt,npar_stmt_t stmt){
		stmt.info .do_stmt .stmt =plbody_stmt;
		stmt.info .do_stmt .do_test =utill_test;
	};
	public int npar_plsql_stmt_for_pre(lpca_t lpca,byte mode){
		return npar_plsql_stmt_for_plbody_pre(lpca,mode,null,null);
	};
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
	public nblk_t npar_plsql_stmt_for_suf(lpca_t lpca){
		nblk_t nblk=lpca.curr_block;
		npar_pop_plsql_mode(lpca);
		lpca .curr_block =npar_block_pop(lpca);
		return nblk;
	}
	/**
	 * Takes one expression for a cursor loop or two bounds for a range; more than two returns -1.
	 * An empty list leaves both null and takes the cursor path.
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
		// Bounds are compared by reference, so one object given twice counts as one. A cursor loop
		// can't be reversed, and FORALL needs two bounds.
		if (!forall_flag){
			if (exp1==exp2&&reverse_flag)
				return -1;
		}
		else{
			if (exp1==exp2)
				return -1;
		}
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
			// The same name goes to the initializer and to npar_plsql_for_condition_create_2, so
			// both use one variable.
			String chk_tmp_var_name = "DM_FOR_CHK_TMP_VAR";
			for_init= npar_plsql_for_initializer_create(lpca,(String)variable_name,chk_tmp_var_name,reverse_flag,exp1,exp2);
			nbexp_t for_con;					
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
	 * Needs two open blocks. The body's block is closed first and becomes the loop's statement.
	 * The loop's block is closed next and gets the loop as its only statement.
	 */
	public npar_stmt_t npar_plsql_stmt_for_body_create(lpca_t lpca,dm_lst_t plbody){
		npar_stmt_t stmt,body_stmt,for_blk_stmt;
		nblk_t for_blk;
		dm_lst_t lst = new dm_lst_t();
		body_stmt=npar_plsql_stmt_for_plbody_suf(lpca,plbody,null);
		// Read curr_jmpstmt before npar_jmpstmt_pop.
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

}
/*end of npar_action.java*/

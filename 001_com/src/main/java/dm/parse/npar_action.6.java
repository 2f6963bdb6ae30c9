package dm.parse;
import dm.dm.dmbin_t;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.dtype.dtype_node;
import dm.nblob.nblob_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_afun_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_cast_t;
import dm.nexp.nexp_cursor_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_datesub_exp_t;
import dm.nexp.nexp_element_access_t;
import dm.nexp.nexp_interval_qualifier_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_mul_array_t;
import dm.nexp.nexp_op_exp_t;
import dm.nexp.nexp_simple_case_t;
import dm.nexp.nexp_t;
import dm.nexp.nexp_trig_name_ref_t;
import dm.nexp.nexp_tz_interval_t;
import dm.npar.npar_afun_windowing_t;
import dm.npar.npar_new_array_type_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_para_info_t;
import dm.npar.npar_top_option_t;
import dm.npar.npar_within_clause_t;
import dm.ntype.ntype;
import dm.ntype.ntype_t;

/**
 * Builders for parse-tree expression nodes. Each one takes a node from nexp_create with a fixed
 * numeric kind, then fills only the info member that goes with that kind.
 */
public class npar_action extends npar_base {

	public  nexp_t nexp_lt_binary_create(Object heap,String v,dmcode_t dmcode)
	{
		dmbin_t bdata=new dmbin_t();
		int ret_code=0;
		nexp_t nexp=nexp_create(heap,34);
		
		int len=dm_strlen(v);
		// Literals longer than 65536 characters take the blob literal path, and their hex digits
		// are not checked there.
		if(len>65536)
		{
			setCode(dmcode,ret_code);
			return nexp_lt_blob_create(heap,v,ret_code);
		}
		
		String s="";
		// The first two characters are dropped, so the length and the digit count are both odd or
		// both even. An odd count gets a leading "0" so the digits pair up: "0xABC" becomes
		// "0ABC", read as 0A BC.
		if (len % 2 != 0)
		{
			s="0";
		}
		
		//literal处理
		s=s+v.substring(2);
		// This only checks the digits; no bytes are produced here. The first non-hex character
		// gives -6147 and no node is returned.
		int code=nbin_from_char_low(s);
		if(!DM_SUCCESS(code))
		{
			setCode(dmcode,code);
			return null;
		}

		// The node keeps the original text, prefix included.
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
	 * A binstr_len of 0 means the whole string is scanned. Characters are checked in pairs, so
	 * with an odd length the last one is never checked: length 3 checks only characters 0 and 1.
	 * This is why the caller pads to an even length.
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
	
	public nexp_t nexp_lt_blob_create( Object heap,String v,int ret_code)
	{
		ret_code=0;//成功
		nexp_t nexp=nexp_create(heap,35);
		nblob_t blob=new nblob_t();
		blob.null_flag=0;
		blob.data=v;
		nexp.info.v_blob=blob;
		nexp.ntype.sql_pl_type=12;
		// The type length is the actual length up to 32630. Anything longer is recorded as 32631.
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
	
	public nexp_t nexp_bneg_create( Object heap,nexp_t e1)
	{
		nexp_t e=nexp_create(heap,2);
		e.info.e=e1;
		return e;
	}
	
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
	
	public nexp_t nexp_datepart_create( Object heap,int v){
		nexp_t  nexp=nexp_create(heap,27);       
		nexp.ntype.sql_pl_type = 7;
		nexp.ntype.len       = 4;
		nexp.info.v_int      =v;
		return nexp;
	}
	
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
	 * Maps one declared datatype to a JSON return-type code in rettype and an encoded length in
	 * len. Both are reset to 0 first, and every false return leaves rettype at 0.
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

	    // Only a single-element type list is accepted. A "B" flag means the data is a numeric
	    // builtin id; otherwise the data is a type name looked up by name.
	    if (DM_LIST_GET_LEN(datatype.dtype) != 1)
	        return false;

	    ntypet = new ntype_t();       
	    dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(datatype.dtype);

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

	        // Types that count as bfile are rejected.
	        if (ntype_is_bfile_low(ntypet.sql_pl_type, dlen, dprec))
	            return false;
	    }

	    // Mapping: pl type 2 gives 3, 9 gives 1, 14 and 16 give 2, 18 gives 4. Any other type
	    // fails.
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

	    if (datatype.double_length_option!=null)
	    {
	        // Types mapped to code 2 take no length option.
	        if (rettype.code == 2)
	        {
	        	setCode(rettype,0);
	            return false;
	        }

	        v1 = datatype.double_length_option.v_int1;
	        v2 = datatype.double_length_option.v_int2;
	        dm_assert(v1 != -1);
	        // A v2 of -1 means only one value was given, so only one is passed on for checking.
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
	       
	    // For type 9, len packs the length above the low 8 bits and the precision into them:
	    // length 10 and precision 2 give (10 << 8) + 2 = 2562.
	    if(ntypet.sql_pl_type == 9)
	    	setCode(len, (ntypet.len << 8) + ntypet.prec);
	    else
	    	setCode(len, ntypet.len);
	    return true;
	}
	
	/**
	 * A non-zero on_err together with a default expression yields null. A default alone sets
	 * err_flag to 4 and is kept only for node kinds 27 to 31; any other kind is replaced by a null
	 * literal. With no default, err_flag is 1 when on_err is 0, otherwise on_err itself.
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
	
	public nexp_t nexp_null_create(Object heap)
	{
	    // Null literal node with pl type 26.
	    nexp_t  e = nexp_create(heap,6);
	    e.ntype.sql_pl_type = 26;
	    return e;
	}
	
	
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
		
		 // Arguments are appended in order, arg1 first.
		 NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg3);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg4);
		 NEXP_ADD_ARG(heap, ee.args.lst, arg5);
		 
		 return e;
		
		
	}
	
	public nexp_t nexp_prior_create(Object heap,nexp_t e1)
	{
		nexp_t e=nexp_create(heap,14);
		e.info.e=e1;
		return e;
	}
	
	public nexp_t nexp_connect_by_root_create(Object heap , dm_lst_t qualified_name)
	{
		nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        // CONNECT_BY_ROOT is built as an invocation with one argument, the member-access chain for
        // the qualified name.
        e.info.invocation.e = nexp_member_create(heap, "CONNECT_BY_ROOT");
        e.info.invocation.in_cnntb_flag = false;
        nexp_t ee=nexp_member_access_create_by_qualified_name(heap, qualified_name);
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = ee;
        DM_LIST_ADD_LAST(e.info.invocation.args.lst, lst_node);
        return e;
            
	}
	/**
	 * Expects at least one name part. The last part is detached, the prefix is built recursively,
	 * and then the part is put back, so the caller's list is the same on return. a.b.c becomes
	 * access(access(member a, b), c).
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
	
	public nbexp_t nbexp_lit_create(Object heap ,boolean v)
	{
		nbexp_t b = nbexp_create(heap,20);
		b.info.lit = v;
		return b;
	}
	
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
	
	public void nexp_invocation_set_ignore_nulls(nexp_t nexp, int is_ignore_nulls)
	{
		nexp_invocation_t invo = nexp.info.invocation;
		nexp_argument_lst_t argument_lst = invo.args;
		// The 0x10 bit is always set, so the stored value is non-zero even when is_ignore_nulls is
		// 0.
		argument_lst.ignore_nulls = (is_ignore_nulls | 0x10);
	}
	
	public nexp_t nexp_tz_interval_create(Object heap , nexp_t e1 , nexp_t interval_exp)
	{
		nexp_t e = nexp_create(heap ,66 );
		e.info.tzinterval = new nexp_tz_interval_t();
		nexp_tz_interval_t ee = e.info.tzinterval;
		ee.e = e1;
		ee.ie = interval_exp;
		return e;
	}
	
	public nexp_t nexp_cursor_create(Object heap , Object select , boolean fast_flag)
	{
		nexp_t nexp = nexp_create(heap, 68 );
		nexp.info.cursor=new nexp_cursor_t();
		nexp.info.cursor.select_stmt = select;
		nexp.info.cursor.fast_flag = fast_flag;
		return nexp;
	}

	/**
	 * The first list node carries the ignore_nulls value, not an argument. It is removed before
	 * node_cnt is taken. Only with flag_check are flagged nodes counted as named parameters, and
	 * each flag is replaced by its info data. A positional argument after a named one returns
	 * -2219. The result type is 1 for all positional, 2 for all named and 9 for positional
	 * arguments followed by named ones.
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
	 
	public nexp_t nexp_invocation_extract( Object heap,
												nexp_t arg1,
									            nexp_t arg2 )
	{
		nexp_t e= nexp_create(heap,11);
		e.info.invocation=new nexp_invocation_t();
		nexp_invocation_t ee=e.info.invocation;
		ee.in_cnntb_flag=false;
		ee.e=nexp_member_create(heap,"EXTRACT");
		// EXTRACT marks its argument list type 4, where the plain invocations here use 1.
		ee.args.type=4;

	    NEXP_ADD_ARG(heap, ee.args.lst, arg1);      
	    NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		
	    
		return e;
	}
	
	public  nexp_t nexp_element_access_create_1( Object heap,
												nexp_t e1,
												dm_lst_t  lst)
	{
		int n = 0;
		nexp_t e =nexp_create(heap,37);

		e.info.element_access=new nexp_element_access_t();
		nexp_element_access_t ee=e.info.element_access;

		// parent refers back to the node that owns this element access.
		ee.parent= e;
		ee.e=e1;
		ee.tmp_var_val=null;
		ee.e_lst=new dm_lst_t();
		DM_LIST_INIT(ee.e_lst);

		if(lst==null)
			return  e;
		 n=DM_LIST_GET_LEN(lst);
		// A single index list is taken over as it is. For indexes i, j, k the result is
		// access(access(access(e1,[i]),[j]),[k]), and nodes are moved out of the caller's list as
		// it goes.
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

	
	public nexp_t nexp_typeof_create(Object heap , dm_lst_t typeof)
	{
		nexp_t	e = nexp_create(heap, 25);
		e.info.qualified_name = new dm_lst_t();
		DM_LIST_INIT(e.info.qualified_name);
		//将解析出的quailified_list放到e.info中
		e.info.qualified_name= typeof;
		return e;
	}
	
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

		// A null e_lst leaves an empty list, never null.
		ee.e_lst=new dm_lst_t();
		DM_LIST_INIT(ee.e_lst);
		
		if(e_lst != null)
			ee.e_lst=e_lst;
		
		
		ee.opt_rank_specifier = opt_rank_specifier;
		
		// The same applies to the initializer list.
		ee.opt_array_initializer=new dm_lst_t();
		DM_LIST_INIT(ee.opt_array_initializer);
		if(opt_array_initializer != null)
			ee.opt_array_initializer=opt_array_initializer;
		
		return e;
	}
	
	public  nexp_t nexp_sizeof_create( Object heap, dm_lst_t type_name)
	{
		nexp_t e =nexp_create(heap,16);
		e.info.qualified_name  =type_name;
		return e;
	}
	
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
		
		// A null when list leaves an empty list, never null.
		ee.when_lst=new dm_lst_t();
		DM_LIST_INIT(ee.when_lst);
		if(lst!=null)		
			ee.when_lst = lst;
		
		return e;
	}
}

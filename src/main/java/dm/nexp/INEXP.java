/*
 * Collects the integer and character constants shared by expression nodes: kind codes for value
 * expressions (nexp_*) and boolean expressions (nbexp_*), aggregate and analytic function codes,
 * argument forms, spatial operation codes, invocation letters, and bit flags recording what an
 * expression tree contains or how a node was generated. Kind codes are plain sequential
 * enumerations compared for equality, while most *_HAS_*, *_GEN_* and mask constants are single
 * bits that can be combined with | and tested with &. Many groups reuse the same small numbers, so
 * a value is only meaningful next to the field or parameter it came from.
 */
package dm.nexp;

public interface INEXP {

	public static final int PHC_MAX_COST_INFO_ARR = 32;	/* 最大记录索引代价的个数*/
	public static final int PHC_MAX_BMIND_OPT_COUNT = 32;	/* bitmap索引优化因子的个数*/

	//分组函数标记为list来记录nexp_sss的value,_SET_后续可以添加
	public final static char NEXP_GROUPPING_FLAG_GROUPING = '1';
	/**
	 * These flags are characters, not ints: '1' to '3' have char codes 49 to 51, so they match
	 * char or text values rather than the integers 1 to 3.
	 */
	public final static char NEXP_GROUPPING_FLAG_GROUPING_ID = '2';
	public final static char NEXP_GROUPPING_FLAG_GROUP_ID = '3';

	//nexp GROUP_ID函数的标识,用于有子查询或in任务的无法修改情况下
	public static final int NEXP_IS_GROUP_ID = 0x02;// 有group id
	////////////////////////////////////////////////////////////////
	//nexp COLUMN的tab引用的表达式特性，用于子查询表达式或in任务排序
		public static final int COL_SYM_WITHOUT_SUBQUERY = 0;
		/**
		 * Numbering does not follow the COL/TAB split: column codes are 0 and 3, table codes 1, 2
		 * and 4, so a single range test cannot separate the two kinds.
		 */
		public static final int TAB_SYM_WITH_SUBQUERY = 1;
		public static final int TAB_SYM_WITHOUT_SUBQUERY = 2;
		public static final int COL_SYM_WITH_SUBQUERY = 3;
	    public static final int TAB_SYM_WITH_SUBQUERY_ONLY = 4;
	//子查询表达式或in任务排序
	////////////////////////////////////////////////////////////////


	public static final int NEXP_HAS_SUBQUERY = 0x0;/*含有nexp_query_exp_subquery*/
	/**
	 * These three values 0, 1 and 2 form an enumeration; since NEXP_HAS_SUBQUERY is 0, testing it
	 * with & always yields 0, so it can only be recognised with ==.
	 */
	public static final int NEXP_ONLY_HAS_REFED_SUBQUERY = 0x01;//所有subquery都被其所在的nbexp显式引用了
	public static final int NEXP_HAS_IN_LIST_SUBQUERY = 0x02;//in_list的列表中有subquery

	/**
	 * This bit group reuses 0x01 and 0x02 from the subquery codes just above, so a bare value of 1
	 * or 2 is ambiguous without knowing which group it belongs to.
	 */
	public static final int NEXP_HAS_OP_EXP_WITH_DIV = 0x01;/* 是否含有 '/' 号操作符 */
	public static final int NEXP_HAS_PLUS_JOIN 		= 0X02;//包含（+）外连接
	public static final int NEXP_CLEAR_PLUS_JOIN 	= 0x04;

	/**
	 * From here the bits double without gaps up to 0x400000; combining NVL and ROWNUM, for
	 * example, gives 0x40 | 0x80 = 0xC0.
	 */
	public static final int NEXP_HAS_NEXP_SSS	   = 0x08;/*含有nexp_sss*/
	public static final int NEXP_HAS_SF_CHECK_PRIV = 0x10;/*check系统函数权限*/
	public static final int NEXP_HAS_INVOCATION_FUNCTION = 0x20;
	public static final int NEXP_HAS_NVL		   = 0x40;/*是否是NVL函数*/
	public static final int NEXP_HAS_ROWNUM		   = 0x80;/*是否含有ROWNUM*/
	public static final int NEXP_HAS_VARIABLE_NAME = 0x100;/*是否含有过程体变量引用*/
	public static final int NEXP_HAS_CONTAINS	   = 0x200;/* 是否含有contains */
	public static final int NEXP_HAS_PROCEDURE	   = 0x400;
	public static final int NEXP_HAS_NOT_CONST_SSS	  = 0x800;/*不可进行常量折叠的NEXP_SSS*/
	public static final int NEXP_HAS_GROUP_PSE_COL	  = 0x1000;/*含有GROUP_ID伪列*/
	public static final int NEXP_HAS_PARAM           =0x2000	 ;   //是否有参数化

	public static final int NEXP_CLEAR_CONST_FLAG		= 0x4000;

	public static final int NEXP_HAS_PRIOR			 = 0x8000;
	public static final int NEXP_HAS_COLNAME_WITHOUT_PRIOR = 0x10000;

	public static final int NEXP_HAS_LIST			   = 0x20000;
	public static final int NEXP_HAS_LEVEL			  = 0x40000;

	public static final int NEXP_HAS_SFUN			   = 0x80000;	/* 含系统函数 */
	public static final int NEXP_HAS_COMPLEX_FUN		 = 0x100000;/* 含复合系统函数 */
	public static final int NEXP_HAS_RT_FUN			  = 0x200000;/* 含运行时系统函数 */
	public static final int NEXP_HAS_NO_DETERMINISTIC_FUN = 0x400000;/* 含不能优化的函数 SYS_CONNECT_BY_PATH */
	/**
	 * 1 << 23 is 0x800000, the next bit after NEXP_HAS_NO_DETERMINISTIC_FUN (0x400000), written as
	 * a shift instead of hex.
	 */
	public static final int NEXP_HAS_SQL_INVOKE		   = 1 << 23;

	/**
	 * The masks use bits 0x01, 0x10, 0x100, 0x200, 0x400 and 0x800; none overlap, so several can
	 * be set in one int.
	 */
	public final static int SUBQUERY_EXP_NULL_NOT_EQU_MASK  = 0x01;/*= null变not exists*/
	public final static int SUBQUERY_EXP_DELETE_MASK		= 0x10;/*子查询都是 rowid(), rownum()删除*/
	public final static int SUBQUERY_EXP_SFUN_COUNT_MASK	= 0x100;/*子查询都只有count()*/
	public final static int SUBQUERY_EXP_ATOM_MASK		  = 0x200;
	public final static int SUBQUERY_EXP_EQU_ALL_MASK	   = 0x400;/*= all子查询*/
	public final static int SUBQUERY_EXP_NE_ANY_MASK	    = 0x800;/*!= any子查询*/

	//mysql
	////////////////////////////////////////////////////////////
	/*优化不进行的类型nbexp_or, nbexp_lst_ops_lst, nbexp_ops_lst, nbexp_between, nbexp_like,nbexp_routine_invocation*/
	public final static int PHA_NBEXP_OPT_IN_SUBQUERY_SYM_ARR_SIZE = 107;

	public final static int PHA_MULTI_UPD_MAX_NUM = 128;/* 列消除 */
	////////////////////////////////////////////////////////////

	public final static int NEXP_FIND = 0x0;/* 在表达式树中查找nexp */
	public final static int NEXP_REPLACE = 0x1;/* 替换掉树上的nexp，有些时候nexp可能不在树上，页视为替换成功 */
	public final static int NEXP_REF_FIND = 2;/* 在nexp的引用关系（nexp->className == NTYPE_NEXP）里查找要replace的nexp。 */
	
	public final static int NBEXP_MAX_TV_NUM = 64;
	
	/*
	 * 对生成PCODE没有影响
	 */
	public final static int NEXP_IMD_CONST_UNKONW	      = 0x0; /* 未知，下次判断 */
	public final static int NEXP_IMD_CONST_NOT	         = 0x1; /* 一些可折叠但不是最优折叠的操作符上标记此值 */
	public final static int NEXP_CONST			           = 0X2; /* 是常量，但也可能包含没有消除的伪列 */
	/*
	 * 对生成PCODE的影响：
	 * nexp_decode的时候，会将nexp做数据类型的转化，数字，字符，二进制有不同的处理
	 * explain plan的时候：
	 * 如果是nexp_imd_const的话，会做if (my_exp->imd_const == NEXP_IMD) { my_exp = ((nexp_imd_const_t*) my_exp)->ref_exp; } 
	 * 由于NEXP_IMD仅在常量折叠的那一段上被设置，因此此处，还是解码了ref_exp。而对于NEXP_IMD_xxx，未被设置过的，也都被解码。
	 * 
	 */
	public final static int NEXP_IMD			         = 0X3; /* 最优折叠时在最外层exp上标记此值，不会向上等价转换 */
	public final static int NEXP_LIT			         = 0x4; /* 是放在nexp_sss中的， pinch than NEXP_IMD */

	   /*排序的时候要分开*/
	/*添加关于group by 的函数*/
	public final static int nexp_sfun_invalid = 0;	///////////////
	public final static int nexp_sfun_count = 1;
	public final static int nexp_sfun_max = 2;
	public final static int nexp_sfun_min = 3;
	public final static int nexp_sfun_sum = 4;
	public final static int nexp_sfun_avg = 5;

	public final static int nexp_sfun_variance = 6;

	public final static int nexp_sfun_var_pop = 7;

	public final static int nexp_sfun_var_samp = 8;

	public final static int nexp_sfun_count_star = 9;

	public final static int nexp_sfun_sum_squares = 10; 
	public final static int nexp_sfun_stddev = 11;
	public final static int nexp_sfun_stddev_pop = 12;
	public final static int nexp_sfun_stddev_samp = 13;

	//for sysdba
	public final static int nexp_sfun_area_max = 14;

	//for oracle
	public final static int nexp_sfun_wm_concat = 15;

	public final static int nexp_sfun_covar_pop = 16;

	public final static int nexp_sfun_covar_samp = 17;

	public final static int nexp_sfun_corr = 18;

	public final static int nexp_sfun_listagg = 19;

	public final static int nexp_sfun_to_bitmap = 20;

	public final static int nexp_sfun_udf	= 21;

	public final static int nexp_sfun_listagg2 = 22;
	public final static int nexp_sfun_dummy_max = 23;

	//end for



	public final static int nexp_afun_invalid = 0;
	/**
	 * Analytic codes share 1 to 5 with the aggregate codes above (count, max, min, sum, avg), but
	 * diverge from 6 on: 6 is variance there and rank here, and count_star is 9 there but 7 here,
	 * so equal numbers mean the same function only for 1 to 5.
	 */
	public final static int nexp_afun_count = 1;
	public final static int nexp_afun_max = 2;
	public final static int nexp_afun_min = 3;
	public final static int nexp_afun_sum = 4;
	public final static int nexp_afun_avg = 5;

	public final static int nexp_afun_rank = 6;

	public final static int nexp_afun_count_star = 7;



	/*添加分析函数的结构*/
	public final static int nexp_afun_dense_rank = 8;
	public final static int nexp_afun_row_number = 9;


	public final static int nexp_afun_lag = 10;

	public final static int nexp_afun_lead = 11;

	public final static int nexp_afun_stddev = 12;

	public final static int nexp_afun_stddev_pop = 13;

	public final static int nexp_afun_stddev_samp = 14;

	public final static int nexp_afun_variance = 15;

	public final static int nexp_afun_var_pop = 16;
	public final static int nexp_afun_var_samp = 17;
	public final static int nexp_afun_covar_pop = 18;
	public final static int nexp_afun_covar_samp = 19;
	public final static int nexp_afun_corr = 20;

	public final static int nexp_afun_ntile = 21;

	public final static int nexp_afun_first_value = 22;
	public final static int nexp_afun_last_value = 23;
	public final static int nexp_afun_percent_rank= 24;
	public final static int nexp_afun_percentile_cont = 25;
	public final static int nexp_afun_cume_dist = 26;
	public final static int nexp_afun_percentile_disc = 27;
	public final static int nexp_afun_ratio_to_report = 28;
	public final static int nexp_afun_wm_concat = 29;

	public final static int nexp_afun_udf = 30;


	 //listagg afun
	public final static int nexp_afun_listagg = 31;
	
	/**
	 * Highest analytic code; the group spans 0 to 32 with no gaps.
	 */
	public final static int nexp_afun_nth_value = 32;

	/**
	 * Node kinds for value expressions stop at 70 but are not dense: 8, 9 and 15 are not assigned,
	 * so the values cannot be treated as a full 0 to 70 range.
	 */
	public final static int nexp_op_exp = 0;			/* 基本操作符表达式 */
	public final static int nexp_lneg = 1;			/* logic negative : !exp */
	public final static int nexp_bneg = 2;			/* bit negative : ~exp */
	public final static int nexp_datesub_exp = 3;     /* '-' operator with date on left */
	public final static int nexp_simple_case = 4;	/* simple case : case exp when rexp, else result end*/
	//bcase : case when lexp then rexp <, else result> end
	public final static int nexp_bool_case = 5;
	public final static int nexp_null = 6;			/* 常数null */

	public final static int nexp_param = 7;			// Stored function parameter
	
	public final static int nexp_query_exp = 10;		/* 标量子查询 */
	public final static int nexp_invocation = 11;		/* Java Method invocation */
	public final static int nexp_interval = 12;          /* interval year/month to year/month */
	public final static int nexp_global_var = 13;

	public final static int nexp_prior = 14;			//prior exp
	public final static int nexp_sizeof = 16;			// sizeof(type)
    public final static int nexp_mul_array = 17;          // java mutil_array  
    public final static int nexp_arraylen = 18;
    public final static int nexp_member_name = 19;
	public final static int nexp_member_access = 20;
	public final static int nexp_this = 21;
	public final static int nexp_base = 22;
	public final static int nexp_base_access = 23;
	public final static int nexp_new = 24;
	public final static int nexp_typeof = 25;
	public final static int nexp_trig_name_ref = 26;
	/**
	 * Literal kinds nexp_lt_int through nexp_lt_timestamp form the contiguous range 27 to 36, so
	 * one range test can tell literal nodes from other kinds.
	 */
	public final static int nexp_lt_int = 27;             /* int literal */

    public final static int  nexp_lt_bigint = 28;
    public final static int  nexp_lt_decimal = 29;
    public final static int  nexp_lt_real = 30;
    public final static int  nexp_lt_string = 31;
    public final static int  nexp_lt_bitstring = 32;
    public final static int  nexp_lt_text = 33;
    public final static int  nexp_lt_binary = 34;
    public final static int  nexp_lt_blob = 35;
    public final static int  nexp_lt_timestamp = 36;

	public final static int nexp_element_access = 37;
	public final static int nexp_cast	= 38;
	public final static int nexp_qualified_name = 39;

	/**
	 * Three consecutive codes, 40 to 42, for the contains combinators.
	 */
	public final static int nexp_contain_andnot = 40;
	public final static int nexp_contain_or	= 41;
	public final static int nexp_contain_and   = 42;
	public final static int nexp_col_name = 43;

	public final static int nexp_variable_name = 44;
	public final static int nexp_method_arg_name = 45;

	public final static int nexp_sfun = 46;
	public final static int nexp_fieldref = 47;
	public final static int nexp_sss = 48;
	public final static int nexp_sql_call = 49;
    public final static int nexp_sql_min = 50;
    public final static int nexp_sql_max = 51;
    public final static int nexp_sql_null = 52;

    public final static int nexp_trig_col_name = 53;
    public final static int nexp_seq_member_name = 54;//升序
    public final static int nexp_row_num = 55;
    public final static int nexp_record_member_access = 56;
    public final static int nexp_bool = 57;
	public final static int nexp_package = 58;
	public final static int nexp_afun = 59; // 分析函数
	public final static int nexp_grouping = 60;
	public final static int nexp_rollup = 61;
	public final static int nexp_cube =62;
	public final static int nexp_grouping_sets = 63;
	public final static int nexp_sql_null2  = 64;
	public final static int nexp_lchild = 65;
	public final static int nexp_tz_interval = 66;
	public final static int nexp_rq = 67;
	public final static int nexp_cursor = 68;		/* 游标 */
	public final static int nexp_op_udef = 69;

	public final static int nexp_contains_score = 70;

     
    
    
    
	/**
	 * Boolean node kinds run 0 to 22 without gaps and reuse the numbers of the nexp kinds, e.g. 11
	 * is nbexp_in_lst but also nexp_invocation, so each set is only meaningful against its own
	 * node type.
	 */
	public final static int nbexp_contains = 0;
	public final static int nbexp_and = 1;			/* nbexp binary and */
    public final static int nbexp_or = 2;				/* nbexp binary or */
    public final static int nbexp_neg = 3;			/* logic negative : !nbexp */
    public final static int nbexp_in_subquery = 4;
    public final static int nbexp_lst_in_subquery = 5;
    public final static int nbexp_lst_ops_subquery = 6;	/* any all some */
    public final static int nbexp_lst_ops_lst = 7;		/* any all some*/
    public final static int nbexp_ops_subquery = 8;		/* binary op where the right exp is sub query */
    public final static int nbexp_exists = 9;
    public final static int nbexp_ops_lst = 10;			/* binary op where the right exp is lst */
    public final static int  nbexp_in_lst = 11;			/* in (expr1,expr2...) */
    public final static int nbexp_between = 12;
    public final static int    nbexp_ops_exp = 13;		/* binary operation */
    public final static int     nbexp_isnull = 14;
    public final static int     nbexp_like = 15;
    public final static int    nbexp_exp = 16;			/* nbexp which only contain one exp */
   	public final static int    nbexp_invocation = 17;	/* nbexp which is java invocation */
   	public final static int    nbexp_sss = 18;				/* nbexp which is a single select item */
   	public final static int    nbexp_sql_call = 19;
   	public final static int    nbexp_lit = 20;
   	public final static int    nbexp_row_like = 21;

   	public final static int   nbexp_mbof = 22;
   	
   	
   	//nexp_argument_type
    public final static int nexp_argument_empty = 0;

	/**
	 * Argument forms are consecutive values from nexp_argument_empty (0) to
	 * nexp_argument_from_star (11), each a distinct value rather than a bit.
	 */
	public final static int nexp_argument_normal = 1;

	public final static int nexp_argument_param = 2;

	public final static int nexp_argument_in = 3;

	public final static int nexp_argument_from = 4;

	public final static int nexp_argument_from_for = 5;

	public final static int nexp_argument_distinct = 6;

	public final static int nexp_argument_star = 7;

	public final static int nexp_argument_plus = 8;

	public final static int nexp_argument_mixed = 9; /* 混合格式，从 v$ 中学到的 */

	public final static int nexp_argument_alias = 10; /* mysql alias argument udf(3 AS int) */
	public final static int nexp_argument_from_star = 11; /* 带有from的字符串函数dnt_choose('online','100_100_0_0') from *  limit 9;*/
	
	
	/*空间函数优化的标志位opt_type  geo_opt_type */
	public final static int nexp_geo_st_within = 0;
	/**
	 * Spatial operation codes continue from nexp_geo_st_within (0) to 10 in one sequence; they are
	 * alternatives, not bits.
	 */
	public final static int nexp_geo_st_distance = 1;
	public final static int nexp_geo_st_disjoint = 2;
	public final static int nexp_geo_st_equals = 3;
	public final static int nexp_geo_st_touches = 4;
	public final static int nexp_geo_st_overlaps = 5;
	public final static int nexp_geo_st_crosses = 6;
	public final static int nexp_geo_st_intersects = 7;
	public final static int nexp_geo_st_envintersects = 8;
	public final static int nexp_geo_st_contains = 9;
	public final static int nexp_geo_st_relate = 10;
	

	public final static int NEXP_INNER_IFUN_CVT_FLAG = 0x4343;
	//nexp_is_same使用的比较方式，full_eq空格也判断，用于子查询二义性，ident只是判断空格左右的变量，用于列增量同步
	public final static int NEXP_IS_SAME_NORMAL = 0;
	/**
	 * Comparison options are single bits 0x01 to 0x80 that can be OR'ed, and NEXP_IS_SAME_NORMAL
	 * (0) means none is set; ignoring blanks and symbols together gives 0x02 | 0x04 = 0x06.
	 */
	public final static int NEXP_IS_SAME_TRY_FIX_PARAM = 0x01;	/* 尝试取参和标识符增量 */
	public final static int NEXP_IS_SAME_WITHOUT_BLANK = 0x02;	/* 不判断空格 */
	public final static int NEXP_IS_SAME_IGNORE_SYM = 0x04;	/* 忽略标识符增量 */
	public final static int NEXP_IS_SAME_PARAM_GRP_RECHK = 0x08;	/* 重查参数引用并重置组号令0,用于参数化模式softpas */
	public final static int NEXP_IS_SAME_IGN_PARAM = 0x10;	/* 忽略对参数引用的判断,用于bind peek */
	public final static int NEXP_IS_SAME_NEED_CHECK_PARAM = 0x20;  //只是用来计算val_id_to_param
	public final static int NEXP_IS_SAME_QUERYEXP_CMP_ORGSQL = 0x40;  //用来判断子查询的，需要参考org_sql来判断
	public final static int NEXP_IS_SAME_PARAM_AS_CONST = 0x80;

	/*SFUN 中 显式类型转换量 和expl中不做处理，也不做拓展*/
	public final static int SFUN_IN_PHC_NONE = 0x0b;	 //不是从phc特殊处理中打印出来的
	/**
	 * These three are consecutive values 11, 12 and 13 (0x0b to 0x0d), distinct states rather than
	 * bits.
	 */
	public final static int SFUN_IN_PHC_ORG = 0x0c;		//划为字符型赋值过滤需要函数打印参数
	public final static int SFUN_IN_PHC_NEW = 0x0d;		//划为字符型赋值过滤需要函数打印参数

	/* 添加invoke 连接符号 */
	public final static int NEXP_INV_NONE = 0x0000;
	/**
	 * Invocation kinds are single letters, while NEXP_INV_NONE is the int 0, which as a char
	 * differs from every letter here. Upper-case letters pair with lower-case ones, 'I' with 'i',
	 * 'P' with 'p' and 'S' with 's', marking the _FBI variant of the same kind.
	 */
	public final static char NEXP_INV_IFUN   = 'i';
	/*NEXP_INV_IFU 用了双引号 之后的表明*/
	public final static char NEXP_INV_IFUN_FBI = 'I';  /*mysql中需要将''引号去掉加入``*/
	public final static char NEXP_INV_THIS   = 't';
	//C++的方式,java只有一个成员
	public final static char NEXP_INV_CLS    = 'm';

	public final static char NEXP_INV_PKG    = 'p';
	public final static char NEXP_INV_PKG_FBI    =  'P';           //函数名字要加入转义字
	public final static char NEXP_INV_AGGR   ='a';           //属于函数
	public final static char NEXP_INV_SQL    = 's';
	public final static char NEXP_INV_SQL_FBI    = 'S';           //函数名字要加入转义字
	public final static char NEXP_INV_SUBPG  = 'n';

	public final static char NEXP_INV_DBLINK = 'r';

	public final static char NEXP_INV_C_LANG = 'c'; /* 聚合函数调用C的程序 libiso」BINFUNC */
	public final static char NEXP_INV_J_LANG = 'j'; /* 聚合函数调用class类型字节码可以不改名 */
	
	
	/**
	 * This group is numbered from 2; values 0 and 1 are not defined in it.
	 */
	public final static int IS_JSONB_QUOTE = 2;
	public final static int IS_JSONB_CHECK = 3;
	public final static int IS_JSONB_FALSE_MYSQL = 4; /*对mysql false做特殊化处理*/
	public final static int IS_JSONB_CHECK_CAST = 5; /*对is json 函数处理，且隐式加强制类型转换*/

	public final static int IS_JSONB_CHECK_MYSQL = 6; /* for datasource*/
	
	
    /**
     * Bits 0x01, 0x02 and 0x04, which can be set together in one int.
     */
    public final static int NBEXP_DICIT_CAST2 = 0x01;
    public final static int NBEXP_IN_CVT_OR = 0x02;/* In 表达式到 or表达式是否做处理 */
    public final static int NBEXP_WITH_BINARY = 0x04;/*多表同步的时候需要检查这个标志是否设置了，true*/
    
	
	/**
	 * Origin bits are written as shifts starting at 1 << 0; setting NEXP_GEN_FROM_DUAL and
	 * NEXP_IN_SEL_ITEM together gives 0x02 | 0x10 = 0x12. They use the same bit positions as the
	 * NEXP_HAS_* flags, so a bare value does not show which group it belongs to.
	 */
	public final static int NEXP_GEN_BY_RQ	= (1 << 0);/* 是否由RQ生成*/
	public final static int NEXP_GEN_FROM_DUAL = (1 << 1); /* 是否由dual生成 */
	public final static int NEXP_CAST_GEN_BY_LIKE = (1 << 2); /* 添加显式转换类型in出来的cast, inv生产的nexp，标记为cast*/
	public final static int NEXP_GEN_BY_COL = (1 << 3); /* 从cmd_list中拷贝出来的列，做同步时不检查tab_list的，无法匹配tab */

	public final static int NEXP_IN_SEL_ITEM = (1<<4); /* in select item */
	/* for oracle */
	public final static int NEXP_INV_GEN_BY_LIKE = (1 << 5);
	public final static int NEXP_QNAME_BY_DM_INNER  = (1 << 6);

	public final static int NEXP_WITH_BINARY = (1 << 7); /* 常量折叠时保存是否带Binary,用于生成fasted_ary*/
	/* 排序规则 */
	public final static int NEXP_GEN_BY_ORDER_LT= (1 << 8);		/* 列比较常量进行大小判断，常数被转换 */

	public final static int NEXP_FORBID_MAX_LEN_OPT = (1 << 9);/* 在窗口函数中，不可以执行最大长度的优化 [WINDOW_LIMIT]*/
	public final static int NEXP_BINARY_FROM_ORDER = (1 << 10); /*nexp_assit_is_imd_const进行二进制比较的时候*/
	public final static int NEXP_GEN_BY_PART_PRUNE_OPT = (1<<11);	/* 分区表中使用换为 between 写法 */
	
	public final static int NEXP_ORG_IS_MEMBER_ACCESS  = (1 << 12); /* 转换不改变与原sql一致约束 */
	public final static int NEXP_INNER_GEN_MAP = (1<<13);	/* 处理生成sym_map时避免引入新的生成错误 */
	
	public final static int NEXP_GEN_BY_IF_EXP = (1<<14);	/* IF,CASE表达式的分支表达式，用于补齐类型变更对其判断的作用信息 */
	public final static int NEXP_INNER_NEED_CAST = (1<<15);		/* 子查询掉列技术OPT_SUBQ_COL_ELIMINATION导致cast两次字符串长度为1而被抛弃的问题 */
	public final static int NEXP_INNER_NEED_ALIAS = (1<<16);	/* 子查询掉列针对子查询结果过滤结果约束，将该扩展列需要重命名 */
	
	
	/*
	* for oracle compatibility
    */
	public final static int NEXP_VARCHAR_REPLACE_CHAR = (1<<17);  /*提高其在pcode中的优先级 将varchar换成char*/

	/**
	 * Bit 1 << 18 is not assigned between NEXP_VARCHAR_REPLACE_CHAR (1 << 17) and this bit.
	 */
	public final static int NEXP_VAR_GEN_BY_REF_COL = (1<<19);

	public final static int  NEXP_CONTAINS_SCORE_MAX_LABEL_NUM = 100000;

	/**
	 * Both sentinels are negative, so neither can equal a non-negative label number.
	 */
	public final static int NEXP_CONTAINS_SCORE_UNDEFINED_LABEL = -1;
	public final static int NEXP_CONTAINS_SCORE_ANONYMOUS_LABEL = -2;
}

/*
 * Holds the mutable state of one parse: the current lexer token and literal buffer, the result
 * root and error slots, and stacks of the query expressions, blocks, jump statements, statements,
 * WITH lists and lexer modes open at the current point. The constructor allocates the token, the
 * root and the list containers, while the current-statement and current-block fields start null
 * until set. Two static per-thread holders let code reach the active instance and source location
 * without passing them along; each thread sees only what it set itself.
 */
package dm.lpca;

import dm.OMG;
import dm.dm_lst_t;
import dm.lexer.Position;
import dm.nlex.lex_token_t;
import dm.npar.npar_block_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_view_stmt_t;
import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_error_t;
import dm.npar.npar_insert_stmt_t;
import dm.npar.npar_mg_into_stmt_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_refs_spec_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;
import dm.parse.Location;
import dm.parse.assistant.triable_select_item_t;

import java.util.HashMap;
import java.util.Map;

public class lpca_t  extends OMG{

	
    public lex_token_t v_token;
    public npar_error_t v_lex_error;
    public String v_lex_litbuf;
    public int v_lex_litleng;
    public int v_lex_litbufsize;
    public Object v_heap_par;
    public npar_root_t v_root;
    public npar_error_t v_error;
    public int v_code;
    public int xcdepth;
    
    public boolean innr_flag;
    public boolean has_comment;
    
    
    public boolean backslash_need_escape;
    public boolean par_identifier_flag;
    public int ms_parse_permit;
    public boolean dtab_force_pullup_flag;
    public boolean in_check;
    public boolean nest_comment_flag;

    public Object/*YY_BUFFER_STATE*/ v_lex_buffer;
    public Object/*yyscan_t*/ yyg;

    public byte plsql_mode;
    /**
     * Index into mode_stack, which has 256 entries, so any index beyond 255 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int mode_stack_top;
    
    public npar_query_exp_t curr_query_exp;

    public dm_lst_t query_exp_stack;
    public npar_insert_stmt_t insert_stmt;
    public npar_delete_stmt_t delete_stmt;
    public npar_update_stmt_t update_stmt;
    public npar_mg_into_stmt_t merge_into_stmt;
    public npar_create_view_stmt_t create_view_stmt;
    public npar_drop_stmt_t drop_stmt;
    public Object ddl_stmt;
    public int ddl_type;
    public npar_column_def_t column_def;
    public npar_refs_spec_t refs_spec;
    public npar_block_t curr_block;

    public dm_lst_t block_stack;
    
    public dm_lst_t var_list;
    
    public int n_rank;

    public int n_tmp_rank;
    
    public int lex_sqlpara_seqno ;
    
    public dm_lst_t jmpstmt_stack;
    public npar_stmt_t curr_jmpstmt;
    public boolean finally_flag;

    public dm_lst_t param_name_list;
    
    public int need_reg_lit;
    public dm_lst_t lit_list;
    public dm_lst_t param_lst;
    
    public dm_lst_t stmt_stack ;
    
    public dm_lst_t/*nlex_hint_t*/ hint_list;
    
    public byte[] mode_stack;	
    
    public boolean cursor_is_for_joined_table ;
    
    public String restrict_cascade_str;
	
	public String opt_parameter_modifier;
	
	public int explain_flag;
	
	public boolean number_mode_ora ;
	
	public Location currentLoc;
	/**
	 * ThreadLocal gives each thread its own slot; get returns null in a thread that has not called
	 * setCurrentLoc. This static slot is separate from the currentLoc instance field, which the
	 * setter does not change.
	 */
	private static ThreadLocal<Location> currentLocHolder = new ThreadLocal<Location>();
    public static Location getCurrentLoc() {
        return currentLocHolder.get();
    }

    public static void setCurrentLoc(Location loc) {
    	currentLocHolder.set(loc);
    }
    
    
    public String unit_name;
    
    /**
     * Allocates the token, the root and the list containers so callers can add to them at once;
     * mode_stack starts as 256 zero bytes. Field initializers such as iniValueMap and
     * withlst_stack run before this body, so the withlst_stack assignment here replaces the list
     * created at its declaration.
     */
    public lpca_t() {
    	v_token = new lex_token_t();
        v_root = new npar_root_t();
        query_exp_stack = new dm_lst_t();
        block_stack = new dm_lst_t();
        var_list = new dm_lst_t();
        jmpstmt_stack = new dm_lst_t();
        param_name_list = new dm_lst_t();
        lit_list = new dm_lst_t();
        param_lst = new dm_lst_t();
        stmt_stack = new dm_lst_t();
        mode_stack = new byte[256];
        withlst_stack = new dm_lst_t();
    }
    
    /**
     * Starts empty; keys and values are boxed Integers, so get on a missing key returns null, not
     * 0.
     */
    public Map<Integer,Integer> iniValueMap = new HashMap<Integer,Integer>();
    public triable_select_item_t triable_select_item ;
    
	public dm_lst_t/*withinlst_t*/ withlst_stack = new dm_lst_t();
	
	/**
	 * Works like the location holder: a thread that never set a value gets null, a value set in
	 * one thread is invisible to others, and setCurrentLpca(null) clears the current thread's
	 * slot.
	 */
	private static ThreadLocal<lpca_t> currentLpcaHolder = new ThreadLocal<lpca_t>();
    public static lpca_t getCurrentLpca() {
        return currentLpcaHolder.get();
    }

    public static void setCurrentLpca(lpca_t lpca) {
    	currentLpcaHolder.set(lpca);
    }
	
	public Position errorPosition;
	
	public boolean fetch_option_flag;
	
	public boolean is_last_java;
	
	public boolean is_in_trigger_def;
	
	public boolean if_exists_flag;
	
	public boolean is_raw_id;
	
	public boolean is_not_gbk;
	
	public boolean hasHint = false;
	
	public char xq_sign;
	
	public boolean contains_flag;
	
	
	public boolean ini_compatible_mode_mysql ;
	public boolean ini_compatible_mode_ms ;
	
	public int dblink_flag;
}

package dm.pts;

import dm.dm_lst_t;
import dm.ndct.ndct_schema_t;

public class pts_para_t {

    public Object mem_obj;

    /* 用于存储数据 */
    public dmstr_t dmstr = new dmstr_t();

    public int expr_n_level;
    /**
     * Defaults to 1000, while expr_n_level starts at 0.
     */
    public int expr_n_max_level = 1000;

    /* 字符型常数表达式标志 */
    public byte lit_para_flag;

    /*
     * 解析前SQL串用于DBLINK, 避免重复解释同名文本常量
     */
    public byte for_dblink;
    public int link_type;

    public pts_rls_info_t rls_info;
    
    // 用于内部视图、参考视图、系统视图查找schema
    public ndct_schema_t default_schema;
    
    /* with select为VIEW时，记住VIEW名*/
    public dm_lst_t with_view_name_list = new dm_lst_t(); 
    
    public boolean need_sql_cnvt;
    // find out the potential columns for the current sql or sub sql
    public String idtothis;
    public String idfromthis;
    
    /**
     *  记录异步索引构造列的前缀
     */
    public String asynindex_col_prefix;
    
    /**
     * vc_flag starts true and jclass_flag starts false; the other flags start at zero or null.
     */
    public boolean vc_flag = true;
    
    /*
     * 异质SQL解释过程中执行EXPLAIN ONLY时需要做的特殊处理:
     * 
     * 由于此时由于日志等由远程数据库处理, 因此解析器不需要检查表/视图是否存在等
     */
    public char no_tab_name_flag;
    
    public byte constr_cvt_flag;
    
    public int sel_item_flag;

    public boolean jclass_flag = false;
    public int stk_top_addr;

    public boolean parsed;
    
}

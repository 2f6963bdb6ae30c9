/*
 * Represents one block node in a tree of nested blocks, linked upward through parent and outter
 * and downward through lst_sub_blks, with lists for its labels, declarations, statements, breaks
 * and names. decode hands the node to pts_util.pts_nblk and returns that int result.
 */
package dm.nblk;

import dm.OMG;
import dm.dm_lst_t;
import dm.npar.npar_stmt_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nblk_t  extends OMG{

	public nblk_t parent;
	public boolean finally_flag;/*所在的block是否是在finally里面*/
	
	public boolean begin_end_flag;

	public boolean rtn_flag;/*记录是否包含return，procedure，function，trigger需要*/

	public dm_lst_t label_stmt_list = new dm_lst_t();/*记录block中的label，numeric的*/

	public dm_lst_t decl_stmt_lst = new dm_lst_t();/*记录block中的声明语句，数据类型，异常等*/

	public dm_lst_t/*nblk_t*/ lst_sub_blks = new dm_lst_t();/*pts分解内存时逐层pre_realloc_r用到的嵌套的block顺序表*/

	public dm_lst_t stmt_list;/*block中的语句列表*/
	public dm_lst_t breaks = new dm_lst_t();/*break的跳转列表*/
	public npar_stmt_t try_stmt;/*try块partner*/
	public Object except_stmt;/*except语句*/
	public dm_lst_t name_lst = new dm_lst_t();/* end 的时候需要检查名字 */
	public String end_option;/* 包含end后的option，conforms,transaction_support_level等 */
	public boolean auto_trx_flag; /* 自动开启事务的pragma */
	public boolean from_pkg_flag;
	public boolean local_trig_flag;
	public nblk_t outter;/* 外层，beginend块需要 */
	public boolean bulk_rowcount_flag;
	
	public boolean is_subgram = true;
	
	public boolean inline_flag = false;
	
	public int end_line_no;
	
	public byte plsql_mode;
	
	/**
	 * lst_sub_blks already gets a list at its declaration; this reassignment replaces it, so a new
	 * block starts with an empty list. stmt_list stays null until assigned.
	 */
	public nblk_t(){
		lst_sub_blks = new dm_lst_t();
	}

	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_nblk(pts_para, this);
	}
}

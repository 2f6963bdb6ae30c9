/*
 * Describes one JSON column whose col_lst nests further jsoncol_t entries, forming a tree; both
 * lists start empty.
 */
package dm.ndct;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;

public class jsoncol_t  extends OMG{

	public String colname;

	public Object/*nsdt_t*/ datatype;/*数据类型*/

	public int type;
	
	public int on_err_type;
	
	public nexp_t def_exp;/* default value */
	
	public String def_str;
	
	public dm_lst_t/*char*/ path_lst = new dm_lst_t();/*path*/

	public dm_lst_t/*jsoncol_t*/ col_lst = new dm_lst_t();
	
}

/*
 * Data holder for one column of a JSON table: its kind, name, id, datatype, path, nested column
 * list, and error and empty handlers. It defines no decode.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.ntype.ntype_t;

public class npar_jcol_t extends OMG 
{
	public int				coltype;
	public String 			name;
	public int				colid;
	public Object 			datatype;
	public ntype_t 			ntype;
	public String 			path;
	public dm_lst_t 		col_lst;
	
	public npar_error_empty_t	on_error;
	public npar_error_empty_t	on_empty;

}

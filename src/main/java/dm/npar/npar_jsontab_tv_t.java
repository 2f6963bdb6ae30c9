/*
 * Data holder for a JSON table source: the JSON expression, base path, column list, and error and
 * empty handlers.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;

public class npar_jsontab_tv_t  extends OMG 
{
	public int				tab_type;
	
	public nexp_t 			json_data;
	public String 			basic_path;
	public dm_lst_t 		jcol_lst;
	public npar_error_empty_t	on_error;
	public npar_error_empty_t	on_empty;
	
}

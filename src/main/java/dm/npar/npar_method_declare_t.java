/*
 * Renders a method declaration as text into pts_para.dmstr. The output is the modifiers, then the
 * type, then the name, then a parenthesised, comma-separated parameter list. Each parameter is
 * written through its own toString, not through a decode call. If writing the name fails, the code
 * returns early, so neither the parameter list nor the closing parenthesis is written.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_method_declare_t extends OMG
{
	public int 			modifiers;
	public Object 	type;
	public String 	  	variable_name;
	public dm_lst_t 	opt_formal_parameter_list;
	public npar_block_t 	block;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{
		int code = 0;
		dm_lst_node_t     node;
		npar_fixed_parameter_t param;
		
		pts_util.pts_opt_modifiers(pts_para, modifiers);
		
		// type may be a numeric tag or a printable object. If its toString is not numeric,
		// parseInt throws and the exception is ignored. typeInt then stays -1, so the else branch
		// appends the text as it is.
		int typeInt = -1;
		try
		{
			typeInt = Integer.parseInt(type.toString());
		}
		catch (Exception e)
		{
		}
		
		// Example: a type whose text is 333 renders as REF CURSOR. Any other type, such as
		// INTEGER, is appended unchanged.
		if (typeInt== 333)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " REF CURSOR");
		}
		else
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, type.toString());
		}
		
		// This space keeps the type and the name apart in the output.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr," ");
		
		code = pts_util.pts_id(pts_para, variable_name);
		if (!DM_SUCCESS(code))
			return code;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "(");
		
		if(opt_formal_parameter_list!=null)
		{
			node = (dm_lst_node_t) DM_LIST_GET_FIRST(opt_formal_parameter_list);
			
			while (node!=null)
			{
				param = (npar_fixed_parameter_t) node.data;
				
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, param.toString());

				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				
				// The separator only goes between entries, so three parameters give a, b, c with
				// no trailing comma. An empty or null list gives just ().
				if (node!=null)
				{
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
				}
			}
		}
		
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		
		return code;
	}

}

/*
 * Data-only holder for an assignment target: a type code plus a nested un object with four
 * alternative shapes. These are a statement parameter, a qualified name list, a trigger name with
 * a column list, and a column list alone. No code here ties type to a particular shape.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_assign_obj_t extends OMG 
{
	public int type;
	public npar_assign_obj_struct$un un;
	
	public static class npar_assign_obj_struct$un
	{
		public static class npar_assign_obj_struct$un$obj_1
		{
			public npar_stmt_para_t param;
		}
		
		public static class npar_assign_obj_struct$un$obj_2
		{
			public dm_lst_t q_name;
		}
		
		public static class npar_assign_obj_struct$un$obj_3
		{
			public dm_lst_t trig_name;
			public dm_lst_t col_name;
		}
		
		public static class npar_assign_obj_struct$un$obj_4
		{
			public dm_lst_t col_name;
		}
		
		public npar_assign_obj_struct$un$obj_1 obj_1;
		public npar_assign_obj_struct$un$obj_2 obj_2;
		public npar_assign_obj_struct$un$obj_3 obj_3;
		public npar_assign_obj_struct$un$obj_4 obj_4;
	}
}

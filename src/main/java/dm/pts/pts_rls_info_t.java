package dm.pts;

import dm.OMG;
import dm.dm_lst_t;
import dm.npar.npar_exe_using_lst_t;

/***
 * 在 SQL 解析过程中 需要顺便提取SQL 语句中的一些信息并将其保存pts_rls_info_t 结构。在自定义审计中我们主要用到如下几个成员变量：
 *	npar_exe_using_lst_t	*using_lst;	DML 语句参数
 *	npar_exec_into_lst_t	*into_lst;
 *	<INTO 变量> | <INTO USING 变量>
 *	boolean			into_using_flag;
 *标识是 <INTO 变量> 还是 <INTO USING 变量>
 *	uint32			access_lvl;	 SQL 语句访问权限
*/
public class pts_rls_info_t extends OMG {
	public npar_exe_using_lst_t	using_lst;
	public dm_lst_t	into_lst;
	public boolean into_using_flag;
	/**
	 * Holds an unsigned 32-bit value in a signed int, so values above Integer.MAX_VALUE read as
	 * negative.
	 */
	public int/*uint32*/ access_lvl;
}

/*
 * Plain data holder with no behaviour: a type code, default expression, target type and a
 * dop_data_t value.
 */
package dm.npar;

import dm.OMG;
import dm.jpath.dop_data_t;
import dm.nexp.nexp_t;
import dm.ntype.ntype_t;

/*
 * 用于保存遍历出错(JPATH)时 未处理节点(UNDO)的相关信息
 */

public class npar_error_empty_t extends OMG {
	public int type;	/* undo类型 */
	public nexp_t def_exp;	/* 缺省表达式 */
	public ntype_t dst_type; /* 目标类型 */
	public dop_data_t dop_data;
}

/*
 * Renders a DEVICE TYPE clause from the type string, adding PARMS text when present.
 */
package dm.npar;

import com.norrolix.common.cutil.CStringUtil;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_device_t extends OMG {
	public String type; 			/* 设备类型 */
	public String parms; 			/* 参数 */
	public String path; 			/* 路径 */
	
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		// Nothing is written when type is empty, and PARMS is nested under it, so parms given
		// without a type is dropped.
		if (CStringUtil.isNotEmpty(type)) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEVICE TYPE " + type);
			if (CStringUtil.isNotEmpty(parms)) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARMS " + parms);
			}
		}
		// Always returns 0.
		return code;
	} 
}

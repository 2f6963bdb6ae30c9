/*
 * Renders a date-time range as "start_date start_time TO end_date end_time", joining each pair
 * with a single space.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_dt_t extends OMG {
	public String start_date; /* date format */
	public String start_time; /* time format */
	public String end_date; /* date format */
	public String end_time; /* time format */

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		// Java string concatenation prints a null field as the text null, e.g. date d with a null
		// time gives "d null".
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, start_date + " " + start_time);
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TO " );
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, end_date + " " + end_time);
		return code;
	} 
}

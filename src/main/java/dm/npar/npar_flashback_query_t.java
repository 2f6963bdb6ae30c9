/*
 * Holds a flashback condition made of a mode in type, left and right transaction ids and left and
 * right timestamp expressions. It renders through pts_util.pts_flashback_query.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_flashback_query_t extends OMG {
	public int type;	/* 0: 时间点/lsn点模式 ; 1 : timestamp between条件transaction_id between */
	public long left_trxid, right_trxid;    /* 左右事务id     */    
	public nexp_t left_time, right_time;     /* 左右TIMESTAMP  */      
	
	public String toString() {
		return doToString();
	}// end toString
	
	/**
	 * Returns the helper's status code unchanged.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_flashback_query(pts_para, this);
	} 
}// end class

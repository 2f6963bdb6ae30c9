/*
 * Renders the REBUILD clause of an index ALTER statement by appending keywords to the shared
 * output buffer in pts_para. Each optional part is added in a fixed order: STORAGE, NOSORT,
 * ONLINE, then SHARE or EXCLUSIVE, then ASYNCHRONOUS. The result is text ending in a trailing
 * space, ready to be joined after the index name.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_index_rebuild_t extends OMG {
    public dm_lst_t storage_list;
    public boolean no_sort_flag;
    public boolean online_flag;
    public int exclusive_flag;
	public int asynchronous_size;

	public String toString(){
        return doToString();
    }
    /**
     * Returns 0 unless the storage list renderer reports a failure, in which case that code is
     * passed back at once and later clauses are skipped.
     */
    protected int decode(pts_para_t pts_para){
    	int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "REBUILD ");
		// A null or empty list emits no STORAGE clause at all, so no empty parentheses appear.
		if(storage_list != null&& storage_list.size() > 0){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " STORAGE (");
			code = pts_util.pts_storage_list(pts_para, storage_list);
			if(!DM_SUCCESS(code)){
				return code;
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		}
        if (no_sort_flag)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOSORT ");
        }
        if (online_flag) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ONLINE ");
        }
		// Only 0 and 1 emit a lock keyword; any other value leaves the lock mode out.
		if (exclusive_flag == 0) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SHARE ");
		} else if (exclusive_flag == 1) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " EXCLUSIVE ");
		}
		// A value of -1 means no asynchronous clause; any other size is written as its number,
		// e.g. 8 yields " ASYNCHRONOUS 8 ".
		if(asynchronous_size != -1)
		{
			if(asynchronous_size == -1)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ASYNCHRONOUS ");
			else 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ASYNCHRONOUS "+asynchronous_size+" ");
		}
        return code;
    }
}

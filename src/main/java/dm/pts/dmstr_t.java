/*
 * Keeps SQL text as a list of adjacent segments, and toString rebuilds the whole text by joining
 * each node's data in list order.
 */
package dm.pts;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;

/**
 * DMSTR_T record the SQL clause
 */
public class dmstr_t {
    public int alen; /*  当前字符串总长度 */
    public dm_lst_t lst = new dm_lst_t(); /* 存放相邻分段 */
    public dm_lst_node_t curr_node;
    public int curr_node_len;
    
    @Override
    public String toString(){
        dm_lst_node_t item = (dm_lst_node_t) OMG.DM_LIST_GET_FIRST(lst);
        StringBuffer str = new StringBuffer();
        // The walk ends when DM_LIST_GET_NEXT yields null, and if DM_LIST_GET_FIRST gives null the
        // result is an empty string.
        while(item != null){
            str.append(item.data.toString());
            item = (dm_lst_node_t) OMG.DM_LIST_GET_NEXT(item);
        }
        return str.toString();
    }
}

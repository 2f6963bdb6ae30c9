/*
 * Keeps a list of dm_lst_node_t entries, each pairing a data object with a flag, along with an
 * optional parent object and start and end source positions copied from lpca_t's current location.
 */
package dm;

import dm.lexer.Position;
import dm.lpca.lpca_t;

public class dm_lst_t extends DM_LIST_BASE_NODE_T<dm_lst_node_t>{
	protected Object parentObj;
	public Position startPosition;
	public Position endPosition;
	public dm_lst_t() {
		refreshPosition(false);
	}
	/**
	 * With onlyEnd true only endPosition moves; with no current location neither field changes.
	 */
	public void refreshPosition(boolean onlyEnd) {
		if(lpca_t.getCurrentLoc()!=null) {
			if(!onlyEnd)
				this.startPosition = lpca_t.getCurrentLoc().begin;
			this.endPosition = lpca_t.getCurrentLoc().end;
		}
	}
	/**
	 * This constructor skips refreshPosition, so both positions stay null.
	 */
	public dm_lst_t(Object parentObj) {
		this.parentObj=parentObj;
	}
	
	public void addFirst(Object data,Object flag) {
		dm_lst_node_t el=new dm_lst_node_t();
		el.data=data;
		el.flag=flag;
		OMG.DM_LIST_ADD_FIRST(this, el);
	}
	
	public void addLast(Object data,Object flag) {
		dm_lst_node_t el=new dm_lst_node_t();
		el.data=data;
		el.flag=flag;
		OMG.DM_LIST_ADD_LAST(this, el);
	}

	public Object getParentObj() {
		return parentObj;
	}

	public void setParentObj(Object parentObj) {
		this.parentObj = parentObj;
	}
	
	/**
	 * Joins each node's data with dots from start through end, so data a, b, c gives a.b.c; an
	 * empty list gives an empty string.
	 */
	public String toString() {
		dm_lst_node_t node=this.start;
		String lastStr="";
		int count=0;
		while(node!=null) {
			lastStr=count==0?lastStr+""+node.data:lastStr+"."+node.data;
			if(node==this.end)break;
			node=node.next;
			++count;
		}
		return lastStr;
	}
}

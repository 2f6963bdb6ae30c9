package dm;

/**
 * One node of a dm_lst_t: the data it holds and a flag set by the rule that added it.
 */
public class dm_lst_node_t extends DM_LIST_NODE_T<dm_lst_node_t> {
	public Object data;
	public Object flag;

	public dm_lst_node_t() {
	}

	public dm_lst_node_t(Object data) {
		this.data = data;
	}

	public String toString() {
		return data == null ? "" : data.toString();
	}
}

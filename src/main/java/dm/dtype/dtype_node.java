package dm.dtype;

public class dtype_node {
	public int prec;
	public int sql_pl_type;
	public int len;
}

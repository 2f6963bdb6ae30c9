package dm.ntype;

public class ntype_t {
	public int sql_pl_type;
	public int len;
	public int prec;
}

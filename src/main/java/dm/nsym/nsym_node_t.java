package dm.nsym;

public class nsym_node_t {
	public int nsym_type;
	public static class nsym_node_info {
		public static class col_t {
			public Object col;
			public Object belongs_to;
		}
		public col_t col = new col_t();
	}
	public nsym_node_info info = new nsym_node_info();
}

package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_member_declare_t extends OMG {
	public int tag;

	public static class npar_member_declare_info {
		public npar_cursor_decl_t cur_decl;
		public npar_stmt_t field_decl;
		public npar_constructor_declare_t constructor_decl;
		public npar_destructor_declare_t destructor_decl;
		public npar_method_declare_t method_decl;
		public npar_const_declare_t const_decl;
		public npar_class_declare_t type;
	}
	public npar_member_declare_info info = new npar_member_declare_info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}

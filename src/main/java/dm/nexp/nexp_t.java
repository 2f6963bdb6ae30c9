package dm.nexp;

import dm.OMG;
import dm.dm.xdec_t;
import dm.dm_lst_t;
import dm.nblob.nblob_t;
import dm.nblob.ntext_t;
import dm.ntype.ntype_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_t extends OMG {
	public Object plus_join_inner_tv;
	public String dblink_name;
	public String collate_info;
	public int const_imd_flag;
	public int pha_flag;
	public int info_bits;
	public Object plus_join_outer_tv;
	public int n_parenthesis;
	public boolean lid_flag;
	public ntype_t ntype = new ntype_t();
	public int type;
	public boolean has_null_flag;

	public static class nexp_info {
		public static class ctns_score_t {
			public Object query_exp;
			public nexp_t label_exp;
			public int label;
			public nexp_t col_exp;
			public dm_lst_t exp_lst;
			public int cti_id;
			public Object rowid_e;
			public int nth_pse_col;
		}
		public ctns_score_t ctns_score = new ctns_score_t();
		public nexp_op_udef_t op_udef;
		public nexp_contain_t contain;
		public nexp_sql_param_t sql_param;
		public nexp_bool_case_t bool_case;
		public nexp_simple_case_t simple_case;
		public nexp_mul_array_t mul_array;
		public dm_lst_t qualified_name;
		public nexp_element_access_t element_access;
		public nexp_trig_name_ref_t trig_name_ref;
		public nexp_cursor_t cursor;
		public nexp_tz_interval_t tzinterval;
		public nexp_afun_t afun;
		public nexp_datesub_exp_t datesub_exp;
		public nexp_op_exp_t op_exp;
		public nblob_t v_blob;
		public dm_lst_t e_lst;
		public nexp_query_exp_t query_exp;
		public nexp_interval_t interval;
		public double v_real;
		public xdec_t v_dec;
		public long v_int64;
		public nexp_t e;
		public nexp_grouping_t grouping;
		public nbexp_t b;
		public nexp_invocation_t invocation;
		public nexp_cast_t cast;
		public nexp_member_access_t member_access;
		public ntext_t v_text;
		public String v_str;
		public int v_int;
		public nexp_new_t new_exp;
	}
	public nexp_info info = new nexp_info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}

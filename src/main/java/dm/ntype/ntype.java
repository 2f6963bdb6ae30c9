package dm.ntype;

import dm.dtype.dtype_node;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types of the SQL text: the built-in type names with their type codes, lengths and
 * precisions, and the checks the grammar makes on them.
 */
public class ntype {
	/** Type codes: character 2, exact numeric 9, date and time 14 and 16, interval 18. */
	private static final Map<String, int[]> TYPES = new HashMap<String, int[]>();
	private static final String[] BUILTIN = { "CHAR", "VARCHAR", "NUMBER", "DATE", "TIMESTAMP", "INTERVAL DAY TO SECOND" };

	static {
		for (String n : new String[] { "CHAR", "CHARACTER", "VARCHAR", "VARCHAR2", "NCHAR", "NVARCHAR" }) {
			TYPES.put(n, new int[] { 2, 8188, 0 });
		}
		for (String n : new String[] { "NUMBER", "NUMERIC", "DECIMAL", "DEC" }) {
			TYPES.put(n, new int[] { 9, 0, 0 });
		}
		TYPES.put("DATE", new int[] { 14, 3, 0 });
		TYPES.put("TIME", new int[] { 16, 5, 0 });
		TYPES.put("TIMESTAMP", new int[] { 16, 8, 6 });
		TYPES.put("DATETIME", new int[] { 16, 8, 6 });
		TYPES.put("INTERVAL", new int[] { 18, 12, 0 });
		TYPES.put("BFILE", new int[] { 0x1F, 512, 0 });
	}

	/** True when exactly one side is a character type. */
	public static boolean ntype_need_cast_char_for_assign(ntype_t to, ntype_t from) {
		return (to.sql_pl_type == 2) != (from.sql_pl_type == 2);
	}

	/** -6102 when v is out of the double range. */
	public static int ntype_is_double_overflow(double v) {
		return Double.isInfinite(v) || Double.isNaN(v) ? -6102 : 0;
	}

	/** Built-in type number n is the n-th of BUILTIN. */
	public static int pha_builtin_type_to_pl_type(int n) {
		dtype_node d = dtype_get_by_name(pha_builtin_type_get_name(n));
		return d == null ? -1 : d.sql_pl_type;
	}

	public static String pha_builtin_type_get_name(int n) {
		return n >= 0 && n < BUILTIN.length ? BUILTIN[n] : null;
	}

	/** The type of a name, or null for a name that is no built-in type. */
	public static dtype_node dtype_get_by_name(String name) {
		int[] t = name == null ? null : TYPES.get(name.split(" ")[0].toUpperCase());
		if (t == null) {
			return null;
		}
		dtype_node d = new dtype_node();
		d.sql_pl_type = t[0];
		d.len = t[1];
		d.prec = t[2];
		return d;
	}

	/** Gives a type written without length its default length and precision. */
	public static void pha_dtype_with_out_len_and_prec(ntype_t t) {
		for (String n : BUILTIN) {
			dtype_node d = dtype_get_by_name(n);
			if (d != null && d.sql_pl_type == t.sql_pl_type) {
				t.len = d.len;
				t.prec = d.prec;
				return;
			}
		}
		for (int[] v : TYPES.values()) {
			if (v[0] == t.sql_pl_type) {
				t.len = v[1];
				t.prec = v[2];
				return;
			}
		}
	}

	/** Sets the written length (and precision); -6110 when they are out of range. */
	public static int ntype_set_and_check_prec(ntype_t t, String name, boolean flag, int v1, int v2, int n_len_set, boolean star_flag) {
		if (star_flag) {
			return 0;
		}
		if (n_len_set >= 1) {
			if (v1 < 1 || v1 > 32767) {
				return -6110;
			}
			t.len = v1;
		}
		if (n_len_set == 2) {
			if (v2 < 0 || v2 > v1) {
				return -6110;
			}
			t.prec = v2;
		}
		return 0;
	}
}

package dm;

import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.pts.pts_para_t;

/**
 * Base of every parse node: its source span, its parent, the text rebuilt by decode, and the
 * list and string helpers the grammar actions share.
 */
public class OMG {
	public static final String NLS_SORT_STR = "NLS_SORT";
	public static final String NLS_DATE_LANG_STR = "NLS_DATE_LANGUAGE";
	public static final String NLS_DATE_FORMAT_STR = "NLS_DATE_FORMAT";
	public static final String NLS_DATETIME_FORMAT_STR = "NLS_TIMESTAMP_FORMAT";
	public static final String NLS_DATETIME_TZ_FORMAT_STR = "NLS_TIMESTAMP_TZ_FORMAT";
	public static final String NLS_TIME_FORMAT_STR = "NLS_TIME_FORMAT";
	public static final String NLS_TIME_TZ_FORMAT_STR = "NLS_TIME_TZ_FORMAT";
	public static final String NLS_NUMERIC_CHARACTERS_STR = "NLS_NUMERIC_CHARACTERS";
	public static final int SESS4_ATTR_SORT = 1;
	public static final int SESS4_ATTR_DATE_LANG = 2;
	public static final int SESS4_ATTR_DATE_FORMAT = 3;
	public static final int SESS4_ATTR_DATETIME_FORMAT = 4;
	public static final int SESS4_ATTR_DATETIME_TZ_FORMAT = 5;
	public static final int SESS4_ATTR_TIME_FORMAT = 6;
	public static final int SESS4_ATTR_TIME_TZ_FORMAT = 7;
	public static final int SESS4_ATTR_NUMERIC_CHARACTERS = 8;

	public Position startPosition;
	public Position endPosition;
	protected Object parentObj;

	public OMG() {
		if (lpca_t.getCurrentLoc() != null) {
			startPosition = lpca_t.getCurrentLoc().begin;
			endPosition = lpca_t.getCurrentLoc().end;
		}
	}

	/** Moves the end of this node to the current location. */
	public void refreshPosition() {
		if (lpca_t.getCurrentLoc() != null) {
			endPosition = lpca_t.getCurrentLoc().end;
		}
	}

	public Object getParentObj() {
		return parentObj;
	}

	public void setParentObj(Object parentObj) {
		this.parentObj = parentObj;
	}

	/** The node's SQL text, as decode writes it. */
	public String doToString() {
		pts_para_t pts_para = new pts_para_t();
		pts_util.pts_init(pts_para);
		int code = decode(pts_para);
		if (!DM_SUCCESS(code)) {
			throw new RuntimeException("toString error:" + code);
		}
		return pts_util.dmstr_getstr(pts_para.dmstr);
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}

	public static boolean DM_SUCCESS(int code) {
		return code >= 0;
	}

	public static void dm_assert(boolean b) {
		if (!b) {
			throw new AssertionError();
		}
	}

	public static void dm_assert(int b) {
		dm_assert(b != 0);
	}

	public static boolean DM_SUCCESS(dmcode_t code) {
		return code.code >= 0;
	}

	/** Placeholder for the memory heap the grammar passes around; Java needs none. */
	public static class mem_heap_t {
	}

	public static void setCode(dmcode_t dmcode, int code) {
		if (dmcode != null) {
			dmcode.code = code;
		}
	}

	/** No server ini is read by the parser: every item keeps its default 0. */
	public static int ini_get_value(Object ini, int key) {
		return 0;
	}

	public static boolean ntype_is_bfile_low(int sql_pl_type, int dlen, int dprec) {
		return sql_pl_type == 0x1F;
	}

	// ---- lists ----
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_INIT(DM_LIST_BASE_NODE_T lst) {
		if (lst != null) {
			lst.count = 0;
			lst.start = null;
			lst.end = null;
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_ADD_LAST(DM_LIST_BASE_NODE_T lst, DM_LIST_NODE_T node) {
		node.next = null;
		node.prev = lst.end;
		if (lst.end != null) {
			((DM_LIST_NODE_T) lst.end).next = node;
		} else {
			lst.start = node;
		}
		lst.end = node;
		lst.count++;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_ADD_FIRST(DM_LIST_BASE_NODE_T lst, DM_LIST_NODE_T node) {
		node.prev = null;
		node.next = lst.start;
		if (lst.start != null) {
			((DM_LIST_NODE_T) lst.start).prev = node;
		} else {
			lst.end = node;
		}
		lst.start = node;
		lst.count++;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_INSERT_AFTER(DM_LIST_BASE_NODE_T lst, DM_LIST_NODE_T after, DM_LIST_NODE_T node) {
		if (after == null) {
			DM_LIST_ADD_FIRST(lst, node);
			return;
		}
		node.prev = after;
		node.next = after.next;
		if (after.next != null) {
			((DM_LIST_NODE_T) after.next).prev = node;
		} else {
			lst.end = node;
		}
		after.next = node;
		lst.count++;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_REMOVE(DM_LIST_BASE_NODE_T lst, DM_LIST_NODE_T node) {
		if (node.prev != null) {
			((DM_LIST_NODE_T) node.prev).next = node.next;
		} else {
			lst.start = node.next;
		}
		if (node.next != null) {
			((DM_LIST_NODE_T) node.next).prev = node.prev;
		} else {
			lst.end = node.prev;
		}
		node.prev = null;
		node.next = null;
		lst.count--;
	}

	/** Moves every node of lst2 to the end of lst1. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_CON_LAST(DM_LIST_BASE_NODE_T lst1, DM_LIST_BASE_NODE_T lst2) {
		if (lst2 == null || lst2.start == null) {
			return;
		}
		if (lst1.end == null) {
			lst1.start = lst2.start;
		} else {
			((DM_LIST_NODE_T) lst1.end).next = lst2.start;
			((DM_LIST_NODE_T) lst2.start).prev = lst1.end;
		}
		lst1.end = lst2.end;
		lst1.count += lst2.count;
		DM_LIST_INIT(lst2);
	}

	/** Moves every node of lst2 to the front of lst1. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void DM_LIST_CON_FIRST(DM_LIST_BASE_NODE_T lst1, DM_LIST_BASE_NODE_T lst2) {
		if (lst2 == null || lst2.start == null) {
			return;
		}
		if (lst1.start == null) {
			lst1.end = lst2.end;
		} else {
			((DM_LIST_NODE_T) lst2.end).next = lst1.start;
			((DM_LIST_NODE_T) lst1.start).prev = lst2.end;
		}
		lst1.start = lst2.start;
		lst1.count += lst2.count;
		DM_LIST_INIT(lst2);
	}

	@SuppressWarnings("rawtypes")
	public static DM_LIST_NODE_T DM_LIST_GET_FIRST(DM_LIST_BASE_NODE_T lst) {
		return lst == null ? null : (DM_LIST_NODE_T) lst.start;
	}

	@SuppressWarnings("rawtypes")
	public static DM_LIST_NODE_T DM_LIST_GET_LAST(DM_LIST_BASE_NODE_T lst) {
		return lst == null ? null : (DM_LIST_NODE_T) lst.end;
	}

	@SuppressWarnings("rawtypes")
	public static DM_LIST_NODE_T DM_LIST_GET_NEXT(DM_LIST_NODE_T node) {
		return (DM_LIST_NODE_T) node.next;
	}

	@SuppressWarnings("rawtypes")
	public static DM_LIST_NODE_T DM_LIST_GET_PREV(DM_LIST_NODE_T node) {
		return (DM_LIST_NODE_T) node.prev;
	}

	@SuppressWarnings("rawtypes")
	public static int DM_LIST_GET_LEN(DM_LIST_BASE_NODE_T lst) {
		return lst == null ? 0 : lst.count;
	}

	public static void DM_LST_APPEND(dm_lst_t lst, Object data, Object flag) {
		lst.addLast(data, flag);
	}

	public static void DM_LST_APPEND_FIRST(dm_lst_t lst, Object data, Object flag) {
		lst.addFirst(data, flag);
	}

	public static void NLST_NODE_ADD(Object heap, dm_lst_t lst, Object data) {
		lst.addLast(data, null);
	}

	public static void NLST_NODE_ADD_FIRST(Object heap, dm_lst_t lst, Object data) {
		lst.addFirst(data, null);
	}

	public static void NBEXP_LIST_ADD(Object heap, dm_lst_t lst, Object bexp) {
		lst.addLast(bexp, null);
	}

	public static void NEXP_ADD_ARG(Object heap, dm_lst_t lst, Object exp) {
		lst.addLast(exp, null);
	}

	/** Appends the data of every node of from to to, a new list when to is null; returns to. */
	public static dm_lst_t addListALL(dm_lst_t to, dm_lst_t from) {
		if (to == null) {
			to = new dm_lst_t();
		}
		if (from == null) {
			return to;
		}
		for (dm_lst_node_t node = from.start; node != null; node = node.next) {
			to.addLast(node.data, node.flag);
		}
		return to;
	}

	// ---- strings ----
	public static boolean dm_stricmp(String s1, String s2) {
		return s1 != null && s1.equalsIgnoreCase(s2);
	}

	/** True when the strings are equal ignoring case. */
	public static boolean strcmpi(String s1, String s2) {
		return s1 != null && s1.equalsIgnoreCase(s2);
	}

	/** True when the strings are equal. */
	public static boolean strcmp(String s1, String s2) {
		return s1 != null && s1.equals(s2);
	}

	public static int strlen(String s) {
		return s == null ? 0 : s.length();
	}

	public static int dm_strlen(String s) {
		return strlen(s);
	}

	/** Names compare without case: 0 when equal, as strcmp. */
	public static int NDCT_NAME_CMP(String s1, String s2) {
		return s1 == null || s2 == null ? (s1 == s2 ? 0 : 1) : s1.compareToIgnoreCase(s2);
	}

	/** Doubles every c in s, as a quoted literal needs. */
	public static String dup_chr(String s, char c) {
		return s == null ? null : s.replace(String.valueOf(c), String.valueOf(c) + c);
	}

	public static int convert_hex(char c) {
		return Character.digit(c, 16);
	}

	public static String processDoubleQuoteOfName(String name) {
		return dup_chr(name, '"');
	}

	public static String processSingleQuoteOfName(String name) {
		return dup_chr(name, '\'');
	}
}

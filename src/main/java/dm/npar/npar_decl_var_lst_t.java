package dm.npar;

import dm.DM_LIST_BASE_NODE_T;

/**
 * The names of one variable declaration, printed as "a, b".
 */
public class npar_decl_var_lst_t extends DM_LIST_BASE_NODE_T<npar_decl_var_t> {

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (npar_decl_var_t v = start; v != null; v = v.next) {
			sb.append(sb.length() == 0 ? "" : ", ").append(v.name);
		}
		return sb.toString();
	}
}

package dm.ini;

/**
 * Stand-in for the database server's table of ini parameters, which is not part of this program:
 * the table is empty, so no name is a parameter and an ini hint is judged on its name alone.
 */
public class ini {

	/** Index of the parameter name: -1, the table holds none. */
	public static int ini_get_dmini_array_index(String name) {
		return -1;
	}

	public static dmini_alterable_t ini_get_dmini_alterable_by_index(int index) {
		return null;
	}

	public static boolean ini_para_is_integer(int index) {
		return false;
	}

	public static boolean ini_para_is_double(int index) {
		return false;
	}
}

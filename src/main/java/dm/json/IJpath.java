/*
 * Declares integer codes for JSON path functions: wrapper, on-error and on-empty choices, output
 * format, escaping, quoting, return kind, default string lengths, path filter steps and array or
 * path operation modes. All members are constants, and most groups start with a zero code named
 * NONE or UNKNOWN. The groups reuse the same small numbers, so a bare value only has meaning
 * alongside the group it was taken from.
 */
package dm.json;

public interface IJpath {

	// -- json_value clause flag
	public static final int JSON_WRAPPER_NONE = 0x0000;
	public static final int JSON_WITHOUT_WRAPPER = 0x0001;
	public static final int JSON_WITH_WRAPPER = 0x0002;
	public static final int JSON_WITH_COND_WRAPPER = 0x0003;// with conditional
															// wrapper
	// possible json_exists clause flag
	public static final int JSON_ON_ERROR_NONE = 0x0000;
	/**
	 * Error codes 1 to 8 follow the same order as the on-empty codes below, so each
	 * JSON_X_ON_ERROR equals its JSON_X_ON_EMPTY counterpart, e.g. both DEFAULT codes are 4.
	 */
	public static final int JSON_NULL_ON_ERROR = 0x0001;
	public static final int JSON_ERROR_ON_ERROR = 0x0002;
	public static final int JSON_EMPTY_ON_ERROR = 0x0003;
	public static final int JSON_DEFAULT_ON_ERROR = 0x0004;
	public static final int JSON_TRUE_ON_ERROR = 0x0005;
	public static final int JSON_FALSE_ON_ERROR = 0x0006;
	public static final int JSON_EMPTY_OBJ_ON_ERROR = 0x0007;// mysql empty object
																// on error, empty is
																// empty array on
																// error
	public static final int JSON_EMPTY_ARRAY_ON_ERROR = 0x0008;// mysql empty array on
																// error

	public static final int JSON_ON_EMPTY_NONE = 0x0000;
	public static final int JSON_NULL_ON_EMPTY = 0x0001;
	public static final int JSON_ERROR_ON_EMPTY = 0x0002;
	public static final int JSON_EMPTY_ON_EMPTY = 0x0003;
	public static final int JSON_DEFAULT_ON_EMPTY = 0x0004;
	public static final int JSON_TRUE_ON_EMPTY = 0x0005;
	public static final int JSON_FALSE_ON_EMPTY = 0x0006;
	public static final int JSON_EMPTY_OBJ_ON_EMPTY = 0x0007;// mysql empty obj on empty
	public static final int JSON_EMPTY_ARRAY_ON_EMPTY = 0x0008;// mysql empty array on empty

	public static final int JSON_FORMAT_NONE = 0;
	public static final int JSON_FORMAT_ASCII = 0x0001;
	public static final int JSON_FORMAT_PRETTY = 0x0002;
	/**
	 * 0x0003 equals JSON_FORMAT_ASCII | JSON_FORMAT_PRETTY (0x0001 | 0x0002), matching the two
	 * options it names.
	 */
	public static final int JSON_FORMAT_PRETTY_ASCII = 0x0003;// json_format(,'pretty',
																// 'ascii')
	public static final int JSON_FORMAT_PRETTY_MYSQL = 0x0004;// json_pretty
	public static final int JSON_ESCAPE_NONE = 0;
	public static final int JSON_ESCAPE_REMOVE = 0x0001;
	public static final int JSON_ESCAPE_ADD = 0x0002;
	public static final int JSON_ESCAPE_ADD_MYSQL = 0x0003;// mysql force add escape
	/**
	 * Only two quote choices exist, 0 and 1.
	 */
	public static final int JSON_QUOTE_NONE = 0;
	public static final int JSON_QUOTE_ADD = 1;
	/**
	 * Return kinds run 0 to 4, with 0 meaning the kind is not known.
	 */
	public static final int JSON_RET_UNKNOWN = 0x0000;
	public static final int JSON_RET_NUMBER = 0x0001;
	public static final int JSON_RET_DATE = 0x0002;
	public static final int JSON_RET_VARCHAR = 0x0003;
	public static final int JSON_RET_RAW = 0x0004;

	/**
	 * These two are lengths, 512 and 4000, rather than members of an enumeration.
	 */
	public static final int JSON_VALUE_DEF_STRLEN_MYSQL = 512;
	public static final int JSON_VALUE_DEF_STRLEN_ORACLE = 4000;

	/**
	 * Path step kinds 0 to 4, each a separate value rather than a bit.
	 */
	public static final int JPATH_FILTER_SELF = 0x0000;
	public static final int JPATH_FILTER_ALL_ARRAY = 0x0001;
	public static final int JPATH_FILTER_WILDCARD = 0x0002;
	public static final int JPATH_FILTER_FIELD_ITEM = 0x0003;
	public static final int JPATH_FILTER_ARRAY_ITEM = 0x0004;

	/**
	 * Operation selectors 0 to 3: two mysql array operations, then a single path-value pair versus
	 * several.
	 */
	public static final int JSON_ARRAY_APPEND_MYSQL = 0;
	public static final int JSON_ARRAY_INSERT_MYSQL = 1;
	public static final int JSON_ONE_PATH_VAL = 2;
	public static final int JSON_MORE_PATH_VAL = 3;

}

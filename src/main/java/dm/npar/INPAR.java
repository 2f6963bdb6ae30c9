/*
 * Collects, as interface constants, the integer, character and string codes for statement kinds,
 * clause options, table and storage settings, hint limits, trace items and option flags. Most
 * groups are small enumerations numbered from 0 or 1 and held in plain ints, so one field carries
 * one chosen option. A few groups are single-bit values meant to be OR-ed into one mask and tested
 * with &. Every field is implicitly public static final, so code reads them by simple name in
 * implementing classes or as INPAR.X elsewhere. Nothing here holds state or needs any order of
 * calls.
 */
package dm.npar;

import dm.ndct.INDCT;

/**
 * Extends INDCT, so a class that implements INPAR reaches the constants of both interfaces by
 * simple name. Each field is a compile-time constant that javac copies into every class that reads
 * it, so a changed value takes effect only in classes that are recompiled.
 */
public interface INPAR extends INDCT {
	/**
	 * The four argument direction codes 0 to 3 hold the same values as NPAR_PARA_IN to
	 * NPAR_PARA_RETURN below, so a value reads the same in either group; for example, 2 is INOUT
	 * in both.
	 */
	int NDCT_ARG_IN = 0;
	int NDCT_ARG_OUT = 1;
	int NDCT_ARG_INOUT = 2;
	int NDCT_ARG_RETURN = 3;
	/**
	 * Sequence option codes run from 1 to 10 with no zero, so 0 in a field meant for one of them
	 * names no option. Codes 9 and 10 are the two ALTER options and follow the eight CREATE
	 * options.
	 */
	int CREATE_SEQ_INCREMENT_OPTION = 1;
	int CREATE_SEQ_START_OPTION = 2;
	int CREATE_SEQ_MAXVALUE_OPTION = 3;
	int CREATE_SEQ_MINVALUE_OPTION = 4;
	int CREATE_SEQ_CYCLE_OPTION = 5;
	int CREATE_SEQ_CACHE_OPTION = 6;
	int CREATE_SEQ_ORDER_OPTION = 7;
	int CREATE_SEQ_LOCAL_OPTION = 8;
	int ALTER_SEQ_CURRENT_OPTION = 9;
	int ALTER_SEQ_RENAME_OPTION = 10;
	int NPAR_PARA_IN = 0;
	int NPAR_PARA_OUT = 1;
	int NPAR_PARA_INOUT = 2;
	int NPAR_PARA_RETURN = 3;
	/**
	 * The CTI create sync modes use 0 to 2, and the CTI alter codes below reuse 0 to 2, so a bare
	 * value doesn't tell which of the two groups it came from.
	 */
	int NPAR_CREATE_CTI_SYNC_NONE = 0;
	int NPAR_CREATE_CTI_SYNC_NORMAL = 1;
	int NPAR_CREATE_CTI_SYNC_TRANSACTION = 2;
	int NPAR_ALTER_CTI_REBUILD = 0;
	int NPAR_ALTER_CTI_INC = 1;
	int NPAR_ALTER_CTI_OPT = 2;
	/**
	 * The modifier codes are ten distinct single bits from 0x01 to 0x200, so several can be OR-ed
	 * into one int and tested with &; for example, PUBLIC | STATIC = 0x11, and 0x11 &
	 * NPAR_MODIFIER_PRIVATE is 0.
	 */
	int NPAR_MODIFIER_PUBLIC = 0x01;
	int NPAR_MODIFIER_PROTECTED = 0x02;
	int NPAR_MODIFIER_PRIVATE = 0x04;
	int NPAR_MODIFIER_SEALED = 0x08;
	int NPAR_MODIFIER_STATIC = 0x10;
	int NPAR_MODIFIER_VIRTUAL = 0x20;
	int NPAR_MODIFIER_OVERRIDE = 0x40;
	int NPAR_MODIFIER_EXTERN = 0x80;
	int NPAR_MODIFIER_ABSTRACT = 0x100;
	int NPAR_MODIFIER_FINAL = 0x200;
	int NPAR_MAX_DERIEC_TABLE_LEVEL = 60;
	/**
	 * Table type codes 0 to 8 and the partition type codes after them are separate enumerations
	 * that both start at 0, so 3 is VERTICAL as a table type but LIST as a partition type.
	 */
	int NPAR_TABLE_TYPE_NORMAL = 0;
	int NPAR_TABLE_TYPE_GLOBAL_TEMP = 1;
	int NPAR_TABLE_TYPE_LOCAL_TEMP = 2;
	int NPAR_TABLE_TYPE_VERTICAL = 3;
	int NPAR_TABLE_TYPE_SNAPSHOT = 4;
	int NPAR_TABLE_TYPE_OBJECT = 5;
	int NPAR_TABLE_TYPE_EXTERNAL = 6;
	int NPAR_TABLE_TYPE_HUGE = 7;
	int NPAR_TABLE_TYPE_SHARE_TEMP = 8;
	int NPAR_PARTITION_TYPE_RANGE = 0;
	int NPAR_PARTITION_TYPE_HASH = 1;
	int NPAR_PARTITION_TYPE_COLUMN = 2;
	int NPAR_PARTITION_TYPE_LIST = 3;
	int NPAR_PARTITION_TYPE_REFERENCE = 4;
	/**
	 * A single int declaration spells out the storage option codes 0 through 20 in order, so they
	 * stay contiguous. A new option would take the next free number, 21.
	 */
	int
		NPAR_STORAGE_TYPE_INITIAL = 0,
	NPAR_STORAGE_TYPE_NEXT = 1,
	NPAR_STORAGE_TYPE_MINEXTENTS = 2,
	NPAR_STORAGE_TYPE_ON_PRIMARY = 3,
	NPAR_STORAGE_TYPE_ON = 4,
	NPAR_STORAGE_TYPE_ON_LIST = 5,
	NPAR_STORAGE_TYPE_FILLFACTOR = 6,
	NPAR_STORAGE_TYPE_CACHE = 7,
	NPAR_STORAGE_TYPE_NOBRANCH = 8,
	NPAR_STORAGE_TYPE_BATCH1 = 9,
	NPAR_STORAGE_TYPE_BATCH2 = 10,
	NPAR_STORAGE_TYPE_CLUSTERBTR = 11,
	NPAR_STORAGE_TYPE_SECTION = 12,
	NPAR_STORAGE_TYPE_STAT_NONE = 13,
	NPAR_STORAGE_TYPE_FILE_SIZE = 14,
	NPAR_STORAGE_TYPE_WITHCOUNTFLAG = 15,
	NPAR_STORAGE_TYPE_USING_OUTTEXT = 16,
	NPAR_STORAGE_TYPE_WITH_DELTA = 17,
	NPAR_STORAGE_TYPE_HASHPARTMAP = 18,
			/* for put within clause of disable stmt, denoting "USING OUTTEXT" should be disabled */
	NPAR_STORAGE_TYPE_DISABLE_USING_OUTTEXT = 19,
	NPAR_STORAGE_TYPE_DUPLICATE_ON = 20;

	/**
	 * The default section size of 10 lies inside the maximum of 100. The HUGE section size has its
	 * own range of 10 to 20, with a default of 16.
	 */
	int NPAR_STORAGE_MAX_SECTION_SIZE = 100;
	int NPAR_STORAGE_DEFAULT_SECTION_SIZE = 10;
	int NPAR_STORAGE_MAX_HUGE_SECTION_SIZE = 20;
	int NPAR_STORAGE_MIN_HUGE_SECTION_SIZE = 10;
	int NPAR_STORAGE_DEFAULT_HUGE_SECTION_SIZE = 16;
	/**
	 * HUGE file size bounds are 4 to 20, and the default of 6 lies inside them; the three are
	 * declared default first, then minimum, then maximum.
	 */
	int NPAR_STORAGE_DEFAULT_HUGE_FILE_SIZE = 6;
	int NPAR_STORAGE_MIN_HUGE_FILE_SIZE = 4;
	int NPAR_STORAGE_MAX_HUGE_FILE_SIZE = 20;
	/**
	 * ON COMMIT uses 0 for no clause, so an int field left at Java's default 0 reads as UNKNOWN
	 * rather than as PRESERVE or DELETE.
	 */
	int NPAR_ON_COMMIT_UNKNOWN = 0;
	int NPAR_ON_COMMIT_PRESERVE = 1;
	int NPAR_ON_COMMIT_DELETE = 2;
	int NPAR_CONS_TYPE_NULLABLE = 0;
	int NPAR_CONS_TYPE_UNIQUE = 1;
	int NPAR_CONS_TYPE_REF = 2;
	int NPAR_CONS_TYPE_CHECK = 3;
	int NPAR_CONS_TYPE_VISIBLE = 4;
	/**
	 * Unique kinds 0 to 5 form their own group: 0 here is plain UNIQUE, whereas 0 among the
	 * constraint types above is NULLABLE.
	 */
	int NPAR_UNIQUE_TYPE_UNIQUE = 0;
	int NPAR_UNIQUE_TYPE_PK = 1;
	int NPAR_UNIQUE_TYPE_CLUSTER_PK = 2;
	int NPAR_UNIQUE_TYPE_NOT_CLUSTER_PK = 3;
	int NPAR_UNIQUE_TYPE_CLUSTER_KEY = 4;
	int NPAR_UNIQUE_TYPE_CLUSTER_UNIQUE_KEY = 5;
	int NPAR_MATCH_FULL = 0;
	int NPAR_MATCH_PARIAL = 1;
	/**
	 * Referential actions run 0 to 3, with NO_ACTION as 0, so an unset int reads as NO_ACTION.
	 */
	int NPAR_REF_NO_ACTION = 0;
	int NPAR_REF_CASCADE = 1;
	int NPAR_REF_SET_NULL = 2;
	int NPAR_REF_SET_DEFAULT = 3;
	int NPAR_DEFERRABLE = 0;
	int NPAR_INITIALLY_DEFERRABLE = 1;
	int NPAR_INITIALLY_IMMEDIATE = 2;
	/**
	 * The five encryption modes 0 to 4 share one declaration; 3 and 4 add the two cases their
	 * inline comments describe on top of the first three.
	 */
	int
		NPAR_ENCRYPT_MANUAL = 0,
	NPAR_ENCRYPT_AUTO = 1,
	NPAR_ENCRYPT_WRAPPED = 2,
	/* peer user transparent encrypted column(AUTO or WRAPPED) select with specified */
	NPAR_ENCRYPT_MANUAL_USER = 3,
	/* front encrypt (AUTO or WRAPPED)*/
	NPAR_ENCRYPT_FE = 4;
	int NPAR_HASH_CIPHER_SALT = 0;
	int NPAR_HASH_CIPHER_NOSALT = 1;
	int NPAR_INNER_DATE = 0;
	int NPAR_INNER_TIME = 1;
	int NPAR_INNER_DATETIME = 2;
	/**
	 * Transaction type and isolation type are separate 0-based groups, so 1 is READ_WRITE as a
	 * transaction type but SERIALIZABLE as an isolation type.
	 */
	int NPAR_TRANSACTION_TYPE_READ_ONLY = 0;
	int NPAR_TRANSACTION_TYPE_READ_WRITE = 1;
	int NPAR_ISOLATION_TYPE_READ_COMMITTED = 0;
	int NPAR_ISOLATION_TYPE_SERIALIZABLE = 1;
	int NPAR_ISOLATION_TYPE_READ_UNCOMMITTED = 2;
	/**
	 * The read-only flag keeps 0 for not given, apart from 1 and 2, so a field can tell an absent
	 * clause from an explicit NOT READ ONLY.
	 */
	int NPAR_READ_ONLY_FLAG_NULL = 0;
	int NPAR_READ_ONLY_FLAG_READ_ONLY = 1;
	int NPAR_READ_ONLY_FLAG_NOT_READ_ONLY = 2;
	/**
	 * The fourteen resource limit codes are contiguous from 0 to 13, so an array of 14 entries can
	 * be indexed directly by them.
	 */
	int NPAR_RESOURCE_LIMIT_SESSION_PER_USER = 0;
	int NPAR_RESOURCE_LIMIT_CONNECT_IDLE_TIME = 1;
	int NPAR_RESOURCE_LIMIT_FAILED_LOGIN_ATTEMPS = 2;
	int NPAR_RESOURCE_LIMIT_PASSWORD_LIFE_TIME = 3;
	int NPAR_RESOURCE_LIMIT_PASSWORD_REUSE_TIME = 4;
	int NPAR_RESOURCE_LIMIT_PASSWORD_REUSE_MAX = 5;
	int NPAR_RESOURCE_LIMIT_PASSWORD_LOCK_TIME = 6;
	int NPAR_RESOURCE_LIMIT_PASSWORD_GRACE_TIME = 7;
	int NPAR_RESOURCE_LIMIT_CPU_PER_CALL = 8;
	int NPAR_RESOURCE_LIMIT_CPU_PER_SESSION = 9;
	int NPAR_RESOURCE_LIMIT_MEM_SPACE = 10;
	int NPAR_RESOURCE_LIMIT_READ_PER_CALL = 11;
	int NPAR_RESOURCE_LIMIT_READ_PER_SESSION = 12;
	int NPAR_RESOURCE_LIMIT_CONNECT_TIME = 13;
	/**
	 * Lock modes start at 1, so 0 names no lock mode in this group.
	 */
	int NPAR_LOCK_TABLE_SHARE = 1;
	int NPAR_LOCK_TABLE_EXCLUSIVE = 2;
	int NPAR_LOCK_TABLE_IS = 3;
	int NPAR_LOCK_TABLE_IX = 4;
	int NPAR_LOCK_TABLE_SIX = 5;
	/**
	 * Backup ranges run 1 to 6 and archive specs 1 to 2. The not-backed-up codes start at 0, which
	 * is NONE.
	 */
	int NPAR_BAK_RES_RANGE_DATABASE = 1;
	int NPAR_BAK_RES_RANGE_TABLESPACE = 2;
	int NPAR_BAK_RES_RANGE_TABLE = 3;
	int NPAR_BAK_RES_RANGE_ARCHIVE = 4;
	int NPAR_BAK_RES_RANGE_PAGE = 5;
	int NPAR_BAK_RES_RANGE_SPFILE = 6;
	int NPAR_BR_ARCH_SPEC_LSN = 1;
	int NPAR_BR_ARCH_SPEC_TIME = 2;
	int NPAR_BR_NOT_BACKED_UP_NONE = 0;
	int NPAR_BR_NOT_BACKED_UP_N_TIMES = 1;
	int NPAR_BR_NOT_BACKED_UP_SINCE_TIME = 2;

	int NPAR_PWD_POLICY_NULL = 0;
	/**
	 * Lock granularity codes run 0 to 2, with 2 standing for the combined page and row case.
	 */
	int NPAR_PAGE_LOCK = 0;
	int NPAR_ROW_LOCK = 1;
	int NPAR_PAGE_ROW_LOCK = 2;
	int NPAR_UNDEF = 0;
	int NPAR_NO_PAD = 1;
	int NPAR_PAD_SPACE = 2;
	/**
	 * FAST_OR_COMPLETE and FAST_OR_COMMIT both hold 0, so either name matches a stored 0. The
	 * remaining refresh codes run 1 to 5.
	 */
	int NPAR_MV_REFRESH_FAST_OR_COMPLETE = 0;
	int NPAR_MV_REFRESH_FAST_OR_COMMIT = 0;
	int NPAR_MV_REFRESH_WITH_PK_OR_ROWID = 1;
	int NPAR_MV_REFRESH_ON_DEMAND_OR_COMMIT = 2;
	int NPAR_MV_REFRESH_START_DATE = 3;
	int NPAR_MV_REFRESH_NEXT_DATE = 4;
	int NPAR_MV_REFRESH_TRUNC_OR_DELETE = 5;
	int NPAR_MV_LOG_PURGE_SYN_OR_ASYN = 0;
	int NPAR_MV_LOG_PURGE_START_DATE = 1;
	int NPAR_MV_LOG_PURGE_NEXT_DATE = 2;
	int NPAR_MV_LOG_PURGE_REPEAT = 3;
/*
 * Distribute type
 */
	int NPAR_DISTRIBUTE_TYPE_RANDOM = 0;
	/**
	 * Distribution codes run 0 to 4 with RANDOM as 0, so an unset int reads as RANDOM.
	 */
	int NPAR_DISTRIBUTE_TYPE_HASH = 1;
	int NPAR_DISTRIBUTE_TYPE_RANGE = 2;
	int NPAR_DISTRIBUTE_TYPE_LIST = 3;
	int NPAR_DISTRIBUTE_TYPE_FULL = 4;
	String NPAR_DEFAULT_ECPT_VAR_NAME = "%DM_EXCEPTION_OBJ";
	String NPAR_ECPT_CLASS_NAME = "EXCEPTION";
	/**
	 * Flashback codes run 1 to 9 with no zero: timestamp, transaction and SCN forms each take
	 * their own number under WHEN, VERSIONS, AS OF and AFTER OF.
	 */
	int NPAR_FLASHBACK_WHEN_TIMESTAMP = 1;
	int NPAR_FLASHBACK_WHEN_TRXID = 2;
	int NPAR_FLASHBACK_VERSIONS_TIMESTAMP = 3;
	int NPAR_FLASHBACK_VERSIONS_TRXID = 4;
	int NPAR_FLASHBACK_AS_OF_TIMESTAMP = 5;
	int NPAR_FLASHBACK_AS_OF_SCN = 6;
	int NPAR_FLASHBACK_VERSIONS_SCN = 7;
	int NPAR_FLASHBACK_AFTER_OF_TIMESTAMP = 8;
	int NPAR_FLASHBACK_AFTER_OF_SCN = 9;

/*
 * Max number in item of list in hint
 */
	int MAX_JOIN_METHOD_HINT_NUM = 8;
	/**
	 * The hint list caps are 8 entries for join method, index and stat hints, and 4 for FIRST
	 * hints and FIRST keys.
	 */
	int MAX_INDEX_HINT_NUM = 8;
	int MAX_FIRST_HINT_NUM = 4;
	int MAX_FIRST_KEY_NUM = 4;
	int MAX_STAT_HINT_NUM = 8;      /* For statogram hint  */

	int PHC_MODE_NL = 1;    /* part hash collocation only for join method NESTLOOP  */
	/**
	 * The PHC modes are the separate bits 1, 2, 4 and 8, so modes combine in one int; for example,
	 * NL | HASH = 5, and 5 & PHC_MODE_IJ is 0.
	 */
	int PHC_MODE_IJ = 2;
	int PHC_MODE_HASH = 4;    /* part hash collocation only for join method HASH      */
	int PHC_MODE_MG = 8;

	int NPAR_FUN_TYPE_NORMAL = 0;
	/**
	 * Function kinds run 0 to 2, with NORMAL as 0.
	 */
	int NPAR_FUN_TYPE_MAP = 1;
	int NPAR_FUN_TYPE_ORDER = 2;

/*
 * limit in order by --> 1
 * limit in simple sql --> 16
 */
	int NPAR_LIMT_IN_ORDER_BY = 0x01;
	/**
	 * The two limit bits, 0x01 and 0x10, don't overlap, so both fit in one mask: 0x01 | 0x10 =
	 * 0x11.
	 */
	int NPAR_LIMIT_IN_SINGLE = 0x10;
/*
 * func parse global property for invoker/deterministic right
 */
	int NPAR_FUNC_INVOKER_RIGHTS_FLAG = 1;
	/**
	 * PARALLEL_ENABLE is 3, which equals INVOKER_RIGHTS | DETERMINISTIC, so these three act as
	 * distinct codes rather than independent bits.
	 */
	int NPAR_FUNC_DETERMINISTIC_FLAG = 2;
	int NPAR_FUNC_PARALLEL_ENABLE = 3;
	/**
	 * Sample bounds run from 0.000001, a double, up to the int 100.
	 */
	int NPAR_MAX_SAMPLE = 100;
	double NPAR_MIN_SAMPLE = 0.000001;
	int NPAR_MAX_SEED = -1;
	int NPAR_MIN_SEED = 0;
	int NPAR_AFUN_IGNORE_NULLS = 1;
	int NPAR_AFUN_RESPECT_NULLS = 2;
	/**
	 * These masks split one int in two: the low four bits (0x0f) hold IGNORE_NULLS or
	 * RESPECT_NULLS, and bit 0x10 is the separate POS flag. For 0x12, 0x12 & 0x0f = 2
	 * (RESPECT_NULLS) and 0x12 & 0x10 is nonzero.
	 */
	int NPAR_AFUN_IGNORE_NULLS_POS_MASK = 0x10;
	int NPAR_AFUN_IGNORE_NULLS_VALUE_MASK = 0x0f;
	/**
	 * The MAIN flags are the bits 1, 2 and 4, so any mix fits in one int; for example, 1 | 4 = 5
	 * sets INNER and the IN_CHECK_LIKE option.
	 */
	int NPAR_MAIN_INNER_FLAG = 1;
	int NPAR_MAIN_DTAB_FORCE_PULLUP_FLAG = 2;
	int NPAR_MAIN_IN_CHECK_LIKE_NOT_OPT = 4;
	int NPAR_MAX_MUL_ARR_SIZE = 10;
	/**
	 * The three error-set codes run 0 to 2.
	 */
	int NPAR_STMT_ERR_SET = 0;
	int NPAR_STMT_BP_ERR_SET = 1;
	int NPAR_STMT_RTN_ERR_SET = 2;
	/**
	 * Bounds for DDL statement codes: every npar_stmt_type value from 106 to 183 falls inside
	 * 101..199, and those from 200 up fall outside. For example, create_table 115 passes 101 <=
	 * 115 <= 199.
	 */
	int NPAR_MIN_DDL_STMT_TYPE = 101;
	int NPAR_MAX_DDL_STMT_TYPE = 199;
	/**
	 * Declaration kinds are 1 to 7 and the two body kinds jump to 11 and 12, so a test of flag >=
	 * 11 separates bodies from declarations.
	 */
	int NPAR_PACKAGE_DEF_FLAG_VAR_DECL = 1;
	int NPAR_PACKAGE_DEF_FLAG_CRS_DECL = 2;
	int NPAR_PACKAGE_DEF_FLAG_EPT_DECL = 3;
	int NPAR_PACKAGE_DEF_FLAG_TYP_DECL = 4;
	int NPAR_PACKAGE_DEF_FLAG_PRC_DECL = 5;
	int NPAR_PACKAGE_DEF_FLAG_FUN_DECL = 6;
	int NPAR_PACKAGE_DEF_FLAG_PRAGMA_DECL = 7;
	int NPAR_PACKAGE_DEF_FLAG_PRC_BODY = 11;
	int NPAR_PACKAGE_DEF_FLAG_FUN_BODY = 12;

	/**
	 * Odd codes are the plain keywords and even codes their NOT forms, for example 3 FINAL and 4
	 * NOT FINAL.
	 */
	int NPAR_CLASS_OVERRIDING = 1;
	int NPAR_CLASS_NOT_OVERRIDING = 2;
	int NPAR_CLASS_FINAL = 3;
	int NPAR_CLASS_NOT_FINAL = 4;
	int NPAR_CLASS_INSTANTIABLE = 5;
	int NPAR_CLASS_NOT_INSTANTIABLE = 6;
	/**
	 * Keyword text for the six codes above, in the same order, with a single space inside each NOT
	 * form.
	 */
	String NPAR_CLASS_STR_OVERRIDING = "OVERRIDING";
	String NPAR_CLASS_STR_NOT_OVERRIDING = "NOT OVERRIDING";
	String NPAR_CLASS_STR_FINAL = "FINAL";
	String NPAR_CLASS_STR_NOT_FINAL = "NOT FINAL";
	String NPAR_CLASS_STR_INSTANTIABLE = "INSTANTIABLE";
	String NPAR_CLASS_STR_NOT_INSTANTIABLE = "NOT INSTANTIABLE";
	/**
	 * Context codes run 0 to 3, with ACCESSED_LOCALLY as 0.
	 */
	int NPAR_CONTEXT_ACCESSED_LOCALLY = 0;
	int NPAR_CONTEXT_ACCESSED_GLOBALLY = 1;
	int NPAR_CONTEXT_INITIALIZED_EXTERNALLY = 2;
	int NPAR_CONTEXT_INITIALIZED_GLOBALLY = 3;
	/**
	 * Class member kinds run 0 to 6, one per kind of declaration.
	 */
	int class_member_constant_declaration = 0;
	int class_member_field_declaration = 1;
	int class_member_constructor_declaration = 2;
	int class_member_type_declaration = 3;
	int class_member_destructor_declaration = 4;
	int class_member_cursor_declaration = 5;
	int class_member_method_declaration = 6;
	/**
	 * Parse kinds run 0 to 10, with 0 as none.
	 */
	int npar_type_none = 0;
	int npar_type_explain = 1;
	int npar_type_single_sql = 2;
	int npar_type_subprogram = 3;
	int npar_type_sqlblock = 4;
	int npar_type_create_schema = 5;        /* CREATE SCHEMA specified AUTHORIZATION      */
	int npar_type_shutdown = 6;
	int npar_type_explain_for = 7;
	int npar_type_altsess_event = 8;
	int npar_type_repeat_interval = 9;
	int npar_type_alter_diskgroup = 10;

	/**
	 * Statement codes fall into bands: 1 to 6 for select, delete, update, insert and mg_into; 42
	 * to 79 for procedural statements; 106 to 183 for the DDL range; then 200 to 204, 250 to 251
	 * and 1111. Numbers such as 7 to 41 are not assigned here.
	 */
	int npar_stmt_type_invalid = 0;
	int npar_stmt_type_close_cursor = 1;
	int npar_stmt_type_select = 2;
	int npar_stmt_type_delete = 3;
	int npar_stmt_type_update = 4;
	int npar_stmt_type_insert = 5;
	int npar_stmt_type_mg_into = 6;
	int npar_stmt_type_savepoint = 42;
	int npar_stmt_type_rollback = 43;
	int npar_stmt_type_cop = 44;
	int npar_stmt_type_block = 45;
	int npar_stmt_type_if = 46;
	int npar_stmt_type_switch = 47;
	int npar_stmt_type_while = 48;
	int npar_stmt_type_do = 49;
	int npar_stmt_type_for = 50;
	int npar_stmt_type_invocation = 51;
	int npar_stmt_type_assignment = 52;
	int npar_stmt_type_inc_dec = 53;
	int npar_stmt_type_break = 54;
	int npar_stmt_type_continue = 55;
	int npar_stmt_type_return = 56;
	int npar_stmt_type_goto = 57;
	int npar_stmt_type_throw = 58;
	int npar_stmt_type_try = 59;
	int npar_stmt_type_label = 60;
	int npar_stmt_type_decl = 61;
	int npar_stmt_type_sql = 62;
	int npar_stmt_type_print = 63;
	int npar_stmt_type_commit = 64;
	int npar_stmt_type_set_trans = 65;
	int npar_stmt_type_begin_tran = 66;
	int npar_stmt_type_set_cursch = 67;
	int npar_stmt_type_dual = 68;
	int npar_stmt_type_open = 69;
	int npar_stmt_type_fetch = 70;
	int npar_stmt_type_close = 71;
	int npar_stmt_type_exec = 72;
	int npar_stmt_type_set_ident = 73;
	int npar_stmt_type_lock_table = 74;
	int npar_stmt_type_set_autotrace = 75;
	int npar_stmt_type_subpg_decl = 76;
	int npar_stmt_type_subpg_body = 77;
	int npar_stmt_type_pipe_row = 78;
	int npar_stmt_type_release_savepoint = 79;

	/**
	 * The DDL band skips several numbers, among them 124, 132 and 174 to 180, so a loop over
	 * 106..183 meets values with no name.
	 */
	int npar_stmt_type_create_java_func = 106;
	int npar_stmt_type_alter_proc = 108;
	int npar_stmt_type_alter_table = 109;
	int npar_stmt_type_alter_trigger = 110;
	int npar_stmt_type_alter_view = 111;
	int npar_stmt_type_create_database = 112;
	int npar_stmt_type_create_func = 113;
	int npar_stmt_type_create_proc = 114;
	int npar_stmt_type_create_table = 115;
	int npar_stmt_type_create_trigger = 116;
	int npar_stmt_type_create_view = 117;
	int npar_stmt_type_alter_database = 118;
	int npar_stmt_type_create_user = 119;
	int npar_stmt_type_alter_user = 120;
	int npar_stmt_type_create_role = 121;
	int npar_stmt_type_create_sequence = 122;
	int npar_stmt_type_comment = 123;
	int npar_stmt_type_create_contextindex = 125;
	int npar_stmt_type_drop_contextindex = 126;
	int npar_stmt_type_alter_contextindex = 127;
	int npar_stmt_type_create_policy = 128;
	int npar_stmt_type_alter_policy = 129;
	int npar_stmt_type_alter_user_policy = 130;
	int npar_stmt_type_alter_table_policy = 131;
	int npar_stmt_type_create_audit_rule = 133;
	int npar_stmt_type_create_dblink = 134;
	int npar_stmt_type_create_package = 135;
	int npar_stmt_type_create_package_body = 136;

	int npar_stmt_type_create_type = 137;
	int npar_stmt_type_create_type_body = 138;
	int npar_stmt_type_create_synonym = 139;
	int npar_stmt_type_create_crypto = 140;
	int npar_stmt_type_alter_crypto = 141;
	int npar_stmt_type_create_index = 142;
	int npar_stmt_type_drop = 143;
	int npar_stmt_type_grant = 144;
	int npar_stmt_type_revoke = 145;
	int npar_stmt_type_backup = 146;
	int npar_stmt_type_restore = 147;
	int npar_stmt_type_trunc_table = 148;
	int npar_stmt_type_index_on = 149;
	int npar_stmt_type_audit = 150;
	int npar_stmt_type_noaudit = 151;
	int npar_stmt_type_create_tablespace = 152;
	int npar_stmt_type_alter_tablespace = 153;
	int npar_stmt_type_alter_func = 154;
	int npar_stmt_type_alter_session = 155;
	int npar_stmt_type_create_mv_log = 156;
	int npar_stmt_type_create_domain = 157;
	int npar_stmt_type_create_charset = 158;
	int npar_stmt_type_create_collation = 159;
	int npar_stmt_type_alter_index = 160;
	int npar_stmt_type_create_context = 161;
	int npar_stmt_type_stat_on = 162;
	int npar_stmt_type_stat_on_org = 163;
	int npar_stmt_type_backup2 = 164;
	int npar_stmt_type_restore2 = 165;
	int npar_stmt_type_alter_pkg = 166;
	int npar_stmt_type_create_dir = 167;
	int npar_stmt_type_create_profile = 168;
	int npar_stmt_type_alter_profile = 169;
	int npar_stmt_type_create_ts_set = 170;
	int npar_stmt_type_alter_ts_set = 171;
	int npar_stmt_type_create_part_group = 172;
	int npar_stmt_type_flashback_tab = 173;
	int npar_stmt_type_create_operator = 181;
	int npar_stmt_type_drop_operator = 182;
	int npar_stmt_type_purge = 183;
	/**
	 * Codes from 200 up lie above NPAR_MAX_DDL_STMT_TYPE, so the range test treats create_schema
	 * (203) as non-DDL even though its name says create.
	 */
	int npar_stmt_type_explain = 200;
	int npar_stmt_type_sqlblock = 202;
	int npar_stmt_type_create_schema = 203;
	int npar_stmt_type_explain_for = 204;
	int npar_stmt_type_connect = 250;
	int npar_stmt_type_disconnect = 251;
	/**
	 * 1111 is far above every other statement code here, so it never equals one of them.
	 */
	int npar_stmt_type_subProcedure = 1111;

	/**
	 * Set-operation subquery codes run 0 to 4, with a single subquery as 0.
	 */
	int npar_subquery_single = 0;
	int npar_sunquery_union = 1;
	int npar_sunquery_except = 2;
	int npar_sunquery_minus = 3;
	int npar_sunquery_intersect = 4;
	int npar_select_none_into = 0;
	int npar_select_simple_into = 1;
	int npar_select_bulk_into = 2;
	int npar_select_file_into = 3;
	/**
	 * Statement parameter forms run 0 to 2: question mark, id and int.
	 */
	int npar_stmt_para_question = 0;
	int npar_stmt_para_id = 1;
	int npar_stmt_para_int = 2;
	int npar_assign_obj_param = 0;
	int npar_assign_obj_qname = 1;
	int npar_assign_obj_t_c_name = 2;
	int npar_assign_obj_c_name = 3;
	int npar_full_tv_name_normal = 0;
	int npar_full_tv_name_dblink = 1;
	int npar_full_tv_name_hint = 2;
	int npar_afun_windowing_rows = 1;
	int npar_afun_windowing_range = 2;
	int npar_afun_unbounded_preceding = 1;
	int npar_afun_current_row = 2;
	int npar_afun_preceding_expr = 3;
	int npar_afun_following_expr = 4;
	int npar_afun_unbounded_following = 5;
	/**
	 * npar_offset_with_limit is 0x0f (15), above every top code from 0 to 9, so it can't be taken
	 * for one of them though it is declared among them.
	 */
	int npar_top_none = 0;
	int npar_top_int = 1;
	int npar_top_percent = 2;
	int npar_top_with_ties = 3;
	int npar_top_percent_with_ties = 4;
	int npar_top_with_offset = 5;
	int npar_offset_with_limit = 0x0f;
	int npar_top_with_offset_only = 6;
	int npar_top_int_with_offset_with_ties = 7;
	int npar_top_percent_with_offset = 8;
	int npar_top_percent_with_offset_with_ties = 9;
	/**
	 * The sample codes behave as two bits: adding 1 gives the SEED form and adding 2 the BLOCK
	 * form, so BLOCK_SEED = 3 = 1 | 2.
	 */
	int npar_sample = 0;
	int npar_sample_seed = 1;
	int npar_sample_block = 2;
	int npar_sample_block_seed = 3;
	/**
	 * Select item forms run 0 to 3, and alias forms after them reuse 0 to 3 as their own group.
	 */
	int npar_select_item_selstar = 0;
	int npar_select_item_star = 1;
	int npar_select_item_qaname = 2;
	int npar_select_item_qaname_with_alias = 3;
	int npar_alias_rawid = 0;
	int npar_alias_new_none_reserved_word = 1;
	int npar_alias_schname_resvd_word = 2;
	int npar_alias_selstar = 3;
	/**
	 * Table-source kinds run 0 to 5, with base as 0.
	 */
	int npar_tv_base = 0;
	int npar_tv_derived_table = 1;
	int npar_tv_record_arr = 2;
	int npar_tv_collection = 3;
	int npar_tv_xmltable = 4;
	int npar_tv_jsontable = 5;
	/**
	 * The nine join codes are contiguous from 0x05 to 0x0d, so values 0 to 4 name no join in this
	 * group.
	 */
	int npar_join_cross_1 = 0x05;
	int npar_join_cross_2 = 0x06;
	int npar_join_natural_1 = 0x07;
	int npar_join_natural_2 = 0x08;
	int npar_join_natural_3 = 0x09;
	int npar_join_natural_4 = 0x0a;
	int npar_join_normal = 0x0b;
	int npar_join_cross_apply = 0x0c;
	int npar_join_outer_apply = 0x0d;
	/**
	 * Hint type codes run 0 to 9, one per hint family.
	 */
	int npar_hint_type_parallel = 0;
	int npar_hint_type_join = 1;
	int npar_hint_type_join_method = 2;
	int npar_hint_type_index = 3;
	int npar_hint_type_join_order = 4;
	int npar_hint_type_ini = 5;
	int npar_hint_type_noindex = 6;
	int npar_hint_type_nojoin_method = 7;
	int npar_hint_type_first = 8;
	int npar_hint_type_stat = 9;
	/**
	 * Trace items run 0 to 14. Type, dump and event codes follow as separate 0-based groups.
	 */
	int trc_item_buffers = 0;
	int trc_item_blockdump = 1;
	int trc_item_heapdump = 2;
	int trc_item_vpooldump = 3;
	int trc_item_dct_cache = 4;
	int trc_item_scp_cache = 5;
	int trc_item_redohdr = 6;
	int trc_item_loghist = 7;
	int trc_item_file_hdrs = 8;
	int trc_item_controlf = 9;
	int trc_item_systemstate = 10;
	int trc_item_errorstack = 11;
	int trc_item_context = 12;
/*only to inform the optimizer to add dump plan*/
	int trc_item_plndump = 13;
	int trc_item_treedump = 14;
	/**
	 * Trace type 0 is INVALID, so an unset int never reads as a real trace type.
	 */
	int trc_type_invalid = 0;
	int trc_type_immediate = 1;
	int trc_type_error = 2;
	int trc_type_event = 3;
	int trc_dump_binary = 0;
	int trc_dump_struct = 1;
	/**
	 * The seven event codes 0 to 6 are contiguous, so their count is 7.
	 */
	int trc_event_synchro = 0;
	int trc_event_dump_file = 1;
	int trc_event_forever = 2;
	int trc_event_dump_fmt = 3;
	int trc_event_level_bigint = 4;
	int trc_event_level_int = 5;
	int trc_event_limit_level = 6;
/*the max number of TRC_EVNT_TYPE_XXX*/
/*CAUTION:if you to add one TRC_EVNT_TYPE_XXX,
 *the value of TRC_EVNT_TYPE_MAX_NUM must change
 */
	int trc_event_max_num = 7;
	/**
	 * ASSIGN and ALIAS are separate bits, 0x01 and 0x02, so both can be set at once as 0x03.
	 */
	int NPAR_PARA_ASSIGN = 0x01;
	int NPAR_PARA_ALIAS = 0x02;
	/**
	 * The JSON table function codes run 1 to 7, with no zero.
	 */
	int TAB_JSONB_EACH = 0x01;
	int TAB_JSONB_EACH_TEXT = 0x02;
	int TAB_JSONB_ARRAY_ELEMENTS = 0x03;
	int TAB_JSONB_ARRAY_ELEMENTS_TEXT = 0x04;
	int TAB_JSON_TABLE = 0x05;
	int TAB_JSON_OBJECT_KEYS = 0x06;
	int TAB_JSONB_OBJECT_KEYS = 0x07;
	/**
	 * Flashback targets run 1 to 4, while purge codes start at 0 with TABLE.
	 */
	int FLASHBACK_DROP = 1;
	int FLASHBACK_TRUNC = 2;
	int FLASHBACK_TO_TS = 3;
	int FLASHBACK_TO_SCN = 4;
	int PURGE_TABLE = 0;
	int PURGE_INDEX = 1;
	int PURGE_RECYCLEBIN = 2;
	int PURGE_DBA_RECYCLEBIN = 3;
	int PURGE_TS = 4;
	int PURGE_TS_USER = 5;
	/**
	 * The single-character tags 'D', 'S', 'B' and 'X' are all distinct, so a char field holds
	 * exactly one of them.
	 */
	char NPAR_STMT_DECLARE = 'D';
	char NPAR_STMT_SUBPG = 'S';
	char NPAR_STMT_PLBODY = 'B';
	char NPAR_STMT_NEED_ANALYZE = 'X';

	/*The following are for alter session*/
	int NPAR_ALTSESS_PARALLEL_DML = 0;
	/**
	 * The ALTER SESSION parallel codes run 0 to 2: DML, QUERY, DDL.
	 */
	int NPAR_ALTSESS_PARALLEL_QUERY = 1;
	int NPAR_ALTSESS_PARALLEL_DDL = 2;

	/*segment creation flag*/
	int
		NPAR_SEGMENT_CREATION_NULL = 0,
	NPAR_SEGMENT_CREATION_DEFERRED = 1,
	NPAR_SEGMENT_CREATION_IMMEDIATE = 2;

	/*outfile clause*/
	int
		NPAR_INTO_OUTFILE_STARTING = 0,
	NPAR_INTO_OUTFILE_STARTING_X = 1,
	NPAR_INTO_OUTFILE_TERMINATED = 2,
	NPAR_INTO_OUTFILE_TERMINATED_X = 3,
	NPAR_INTO_OUTFILE_ENCLOSED = 4,
	NPAR_INTO_OUTFILE_ENCLOSED_X = 5,
	NPAR_INTO_OUTFILE_OPTIONALLY_ENCLOSED = 6,
	NPAR_INTO_OUTFILE_OPTIONALLY_ENCLOSED_X = 7,
	NPAR_INTO_OUTFILE_ESCAPED = 8,
	NPAR_INTO_OUTFILE_ESCAPED_X = 9;

	/**************************************************************
	 *NPAR_COMMIT_FLAG_XXX  --  Commit statement flag
	 *IMMEDIATE,NOT IMMEDIATE,WAIT,NOWAIT can't appear at the  *
	 *same time,IMMEDIATE,NOT IMMEDIATE can't appear at the      *
	 *same time,WAIT,NOWAIT can't appear at the same time       *
	 *AUTO,NOT IMMEDIATE can't appear at the same time  *
	 *BATCH  can't appear with other options
	 ***************************************************************/
	int NPAR_COMMIT_FLAG_INIT = 0x0000;
	/**
	 * Each commit flag is its own bit from 0x0001 to 0x0040 above INIT 0, so options are OR-ed
	 * into one word; for example, NOWAIT | AUTO = 0x0022, and mask & NPAR_COMMIT_FLAG_BATCH tests
	 * for BATCH alone.
	 */
	int NPAR_COMMIT_FLAG_WAIT = 0x0001;      /*commit noent wait*/
	int NPAR_COMMIT_FLAG_NOWAIT = 0x0002;      /*commit noent nowait*/
	int NPAR_COMMIT_FLAG_IMMEDIATE = 0x0004;      /*commit force wait*/
	int NPAR_COMMIT_FLAG_BATCH = 0x0008;      /*commit force nowait*/
	int NPAR_COMMIT_FLAG_WAIT_LAST = 0x0010;      /*commit noforce write last*/
	int NPAR_COMMIT_FLAG_AUTO = 0x0020;
	int NPAR_COMMIT_FLAG_FORCE = 0x0040;

	/**
	 * Trigger order uses 0 for FOLLOWS and 1 for PRECEDES. The constraint validate codes after it
	 * start at 0 with VALIDATE_NONE.
	 */
	int CREATE_TRIG_FOLLOWS = 0;
	int CREATE_TRIG_PRECEDES = 1;
	int NTAB_CONS_VALIDATE_NONE = 0;
	int NTAB_CONS_NOVALIDATE = 1;
	int NTAB_CONS_VALIDATE = 2;
	/*tablespace encrypted*/
	int
		NPAR_TS_ENCRYPT_NONE = 0,
	NPAR_TS_ENCRYPT_NORMAL = 1,
	NPAR_TS_ENCRYPT_WRAPPED = 2;

	/*
	 *   For npar_profile.act_flag
	 */
	int NPAR_CONF_ACT_UPD = 0;      /* change                                            */
	/**
	 * The profile actions run 0 to 3, with UPD as 0.
	 */
	int NPAR_CONF_ACT_CLR = 1;      /* clear to default                                  */
	int NPAR_CONF_ACT_ADD = 2;      /* add                                               */
	int NPAR_CONF_ACT_DELETE = 3;      /* delete                                            */

	/*
	 *   For npar_profile.type
	 */
	int NPAR_CONF_ALL = 0;      /* all of the following types                        */
	/**
	 * The configuration types run 1 to 14, above ALL at 0.
	 */
	int NPAR_CONF_DEVICE = 1;
	int NPAR_CONF_TRACE_FILE = 2;
	int NPAR_CONF_BACKUP_DIR = 3;
	int NPAR_CONF_ARCH_DIR = 4;
	int NPAR_CONF_MAXPIECESIZE = 5;
	int NPAR_CONF_LIMIT = 6;
	int NPAR_CONF_TASK_THREAD = 7;
	int NPAR_CONF_PARALLEL = 8;
	int NPAR_CONF_READ_SIZE = 9;
	int NPAR_CONF_FORMAT = 10;
	int NPAR_CONF_TO_DESTINATION = 11;
	int NPAR_CONF_CHANNEL = 12;
	int NPAR_CONF_SBT = 13;
	int NPAR_CONF_CRC = 14;

	/*
	 *   For npar_channel.con_flag
	 */
	int NPAR_CHANNEL_ATTR_FORMAT = 1;
	/**
	 * Channel attributes are the bits 1 to 16, so several combine in one int; for example, FORMAT
	 * | WRITE = 17.
	 */
	int NPAR_CHANNEL_ATTR_DESTINATION = 2;
	int NPAR_CHANNEL_ATTR_MAXPIECESIZE = 4;
	int NPAR_CHANNEL_ATTR_READ = 8;
	int NPAR_CHANNEL_ATTR_WRITE = 16;

}

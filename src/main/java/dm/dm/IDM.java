/*
 * Collects constants used across the program as implicitly public static final interface fields,
 * so any class can read them through IDM or by implementing it. They fall into families of small
 * integer codes such as the QUA_, DB_OBJ_, CONSTRAINT_, JOIN_, FETCH_ and endian groups, plus size
 * and length limits, ASCII character codes and directory names. Codes are compared by value, so
 * two names sharing a value cannot be told apart.
 */
package dm.dm;

public interface IDM {
	/**
	 * The QUA_ codes run consecutively from 0 to 13, with QUA_UNKNOWN as the last value.
	 */
	int QUA_Y = 0;
    int QUA_YM = 1;
    int QUA_MO = 2;
    int QUA_D = 3;
    int QUA_DH = 4;
    int QUA_DHM = 5;
    int QUA_DHMS = 6;
    int QUA_H = 7;
    int QUA_HM = 8;
    int QUA_HMS = 9;
    int QUA_M = 10;
    int QUA_MS = 11;
    int QUA_S = 12;
    int QUA_UNKNOWN = 13;
    /**
     * These two equal Integer.MAX_VALUE and Integer.MIN_VALUE, as do LINT_MAX and LINT_MIN below.
     */
    int IDENTITY_INT_MAX_VALUE = 2147483647;
    int IDENTITY_INT_MIN_VALUE = -2147483648;
    int FALSE = 0;
    int TRUE = 1;
    int DM_UNKNOWN = 2;
    /**
     * DM_MAXVALUE has the same value 2 as DM_UNKNOWN, so a comparison against either accepts both.
     */
    int DM_MAXVALUE = 2;
    int DM_NULL2 = 3;
    int DM_LIKE_PTN = 4;
    int DM_SQL_MIN = 5;
    int DM_SQL_MAX = 6;
    int USING_OUTTEXT_MIN_LEN = 40;
    int USING_OUTTEXT_MORE_LEN = 100;
    /**
     * As an unsigned 32-bit pattern, -1 is 0xFFFFFFFF and ULINT_MAX's -2 is 0xFFFFFFFE, one below
     * it.
     */
    int ULINT_UNDEFINED = -1;
    /**
     * 16777215 is 2^24 - 1, the largest value that fits in 24 bits.
     */
    int ULINT_ID_MAX = 16777215;
    int ULINT_MAX = -2;
    int LINT_MAX = 2147483647;
    int LINT_MIN = -2147483648;
    int USINT_UNDEFINED = -1;
    String LINT64_STR_BIGINT = "922337203685477580";
    int USINT_MAX = -2;
    /**
     * SINT_MAX and SINT_MIN equal Short.MAX_VALUE and Short.MIN_VALUE; 32767 reappears as
     * STR_SIZE, TXT_SIZE and MAX_STR_LEN.
     */
    int SINT_MAX = 32767;
    int SINT_MIN = -32768;
    int SESS4_INVALID_ID = -1;
    int MIN_PWD_LEN = 9;
    int MAX_PWD_LEN = 48;
    int NAMELEN = 128;
    int MAX_PATH_LEN = 256;
    int MAX_DRIVER_LEN = 32;
    int UNIQUE_CONFLICT_CHECK = 0;
    int UNIQUE_CONFLICT_IGNORE = 1;
    /**
     * The UNIQUE_CONFLICT_ codes skip the value 2.
     */
    int UNIQUE_CONFLICT_OVERWRITE = 3;
    int UNIQUE_CONFLICT_RESERVE = 4;
    int DMTIME_SIZE = 12;
    int DM_PAGE_SIZE = 4096;
    int DM_EXTENT_SIZE = 64;
    int MEM_ALIGN_SIZE = 8;
    int BYTE_SIZE = 1;
    int USINT_SIZE = 2;
    int ULINT_SIZE = 4;
    int DMBOOL_SIZE = 4;
    int DDWORD_SIZE = 8;
    int DMDT_SIZE = 8;
    int TIME_SIZE = 12;
    int LINT64_SIZE = 8;
    int DEC_SIZE = 64;
    int STR_SIZE = 32767;
    int IYM_SIZE = 12;
    int IDT_SIZE = 24;
    int TXT_SIZE = 32767;
    int ROWID_SIZE = 6;
    int TRXID_SIZE = 6;
    int ROLPTR_SIZE = 7;
    int MAX_STORAGE_STR_LEN = 8188;
    int MAX_STR_LEN = 32767;
    int MAX_TXT_IN_ROW_LEN = 32766;
    int MAX_SMALL_STR_LEN = 4096;
    int MAX_BLOB_IN_ROW_LEN = 949;
    int MAX_KEY_BUF_LEN = 512;
    int DEC_MAX_LEN = 40;
    /**
     * These numbers match decimal digit counts: 2147483647 has 10 digits, 4294967295 (unsigned
     * 32-bit maximum) also 10, Long.MAX_VALUE 19, and 18446744073709551615 (unsigned 64-bit
     * maximum) 20.
     */
    int LINT_MAX_LEN = 10;
    int ULINT_MAX_LEN = 10;
    int LINT64_MAX_LEN = 19;
    int ULINT64_MAX_LEN = 20;
    int ADDR_STR_MAX_LEN = 18;
    int XDEC_MAX_LEN = 40;
    int XDEC_MAX_PREC = 40;
    int XDEC_DEF_LEN = 20;
    int XDEC_DEF_PREC = 0;
    int XDEC_STORE_LEN = 22;
    int XDEC_REC_LEN = 21;
    int XDEC_BASE_100 = 100;
    int XDEC_SIGN_NEGATIVE = 62;
    int XDEC_SIGN_ZERO = 128;
    int XDEC_SIGN_POSITIVE = 193;
    int XDEC_AJUST_NEGATIVE = 101;
    int XDEC_AJUST_POSITIVE = 1;
    int XDEC_NEGATIVE_END = 102;
    int MIN_DATAFILE_SIZE = 4096;
    int SQL_MAX_LEN = 4095;
    int MSG_MAX_LEN = 32640;
    /**
     * 67108864 is 64 * 1024 * 1024.
     */
    int MSG_MAX_BUFFER_LEN = 67108864;
    int BIT_MAX_LEN = 32767;
    int BIN_MAX_LEN = 32767;
    int DIGIT_MAX_LEN = 100;
    int DT_MAX_LEN = 100;
    int INTERVAL_MAX_LEN = 100;
    int MAX_COLUMNS_IN_INDEX = 63;
    int MAX_INDEX_SIZE = 3000;
    int MAX_COLUMNS_IN_GROUP_BY = 255;
    int MAX_COLUMNS_IN_ORDER_BY = 255;
    int MAX_COLUMNS_IN_TABLE = 2048;
    int MAX_COLUMNS_IN_SELECT = 2048;
    int MAX_TABLES_IN_SELECT = 150;
    int MAX_ROLES_IN_UR = 2048;
    int FLD_TEXT_IN_ROW = 1;
    int FLD_TEXT_OFF_ROW = 2;
    int FLD_TEXT_IN_ROW_CTL_INFO_LEN = 13;
    int END = 0;
    /**
     * These are ASCII codes: QUOTATION_MARK 39 is the single quote, DQUOT 34 the double quote,
     * STICK 45 the hyphen-minus, BSLASH 92 the backslash and TAB 9 the horizontal tab.
     */
    int LF = 10;
    int CR = 13;
    int SPACE = 32;
    int DQUOT = 34;
    int QUOTATION_MARK = 39;
    int COMMA = 44;
    int STICK = 45;
    int FULLSTOP = 46;
    int SLASH = 47;
    int COLON = 58;
    int BSLASH = 92;
    int TAB = 9;
    /**
     * DIR_CHAR and DIR_STR each hold one backslash, which is why DIR_STR_LEN is 1.
     */
    char DIR_CHAR = '\\';
    String DIR_STR = "\\";
    int DIR_STR_LEN = 1;
    int NDCT_ARG_IN = 0;
    int NDCT_ARG_OUT = 1;
    int NDCT_ARG_INOUT = 2;
    int NDCT_ARG_RETURN = 3;

    /**
     * The PARA_IO_ codes use the same 0, 1, 2 values as the first three NDCT_ARG_ codes.
     */
    int PARA_IO_IN = 0;
    int PARA_IO_OUT = 1;
    int PARA_IO_INOUT = 2;

    int DM_UNDEFINED_SERIES = 0x0;
    int DM_PERSONAL_SERIES = 0x1;
    int DM_STANDARD_SERIES = 0x2;
    int DM_ENTERPRISE_SERIES = 0x3;
    int DM_CLOUD_SERIES = 0x4;
    int DM_SECURITY_SERIES = 0x5;
    int DM_TRUSTED_SERIES = 0x6;
    int DM_DEVELOP_SERIES = 0x7;
    /**
     * _ENT_DM_ and CLD_CORE_NUM have the same values as DM_PERSONAL_SERIES and DM_STANDARD_SERIES,
     * so a comparison cannot tell them from those series codes.
     */
    int _ENT_DM_ = 0x1;
    int CLD_CORE_NUM = 0x2;

    int LANGUAGE_CN = 0x0;
    int LANGUAGE_EN = 0x1;

    /* directory define */
    String DM_BIN_PATH_STR = "bin";
    String DM_DATA_PATH_STR = "data";
    String DM_LIB_PATH_STR = "lib";
    String DM_LOG_PATH_STR = "log";
    String DM_JAR_PATH_STR = "jar";
    String DM_JDK_PATH_STR = "jdk";
    String DM_JRE_PATH_STR = "jre";
    String DM_SVR_SSL_PATH_STR = "server_ssl";
    String DM_CLT_SSL_PATH_STR = "client_ssl";

    /**
     * Only the unknown format is negative; the known formats run from 1 to 5.
     */
    int STMT_PARAM_FMT_UNKNOWN = (-1);
    int STMT_PARAM_FMT_QUESTION = 1;
    int STMT_PARAM_FMT_NAME = 2;
    int STMT_PARAM_FMT_MSNAME = 3;
    int STMT_PARAM_FMT_SEQNO = 4;
    int STMT_PARAM_FMT_FE = 5;
    
       
    int MAX_PARAMETERS_NUM = 2048;
    int MAX_ERR_LEN = 2048; 
    int params_stmt_params = 0;
    int params_vm_params = 1;
    int params_bdta_coldata = 2;

    /**
     * The DB_OBJ_ codes run consecutively from 0x0 to 0x16 (22), with DB_OBJ_UNKNOWN at 0x0.
     */
    public int DB_OBJ_UNKNOWN = 0x0;
    public int DB_OBJ_DB = 0x1;
    public int DB_OBJ_TAB = 0x2;
    public int DB_OBJ_VIEW = 0x3;
    public int DB_OBJ_FUNC = 0x4;
    public int DB_OBJ_PROC = 0x5;
    public int DB_OBJ_TRIG = 0x6;
    public int DB_OBJ_IDX = 0x7;
    public int DB_OBJ_COL = 0x8;
    public int DB_OBJ_USER = 0x9;
    public int DB_OBJ_ROLE = 0xa;
    public int DB_OBJ_SCHEMA = 0xb;
    public int DB_OBJ_SEQUENCE = 0xc;
    public int DB_OBJ_DBLINK = 0xd;
    public int DB_OBJ_LOGIN = 0xe;
    public int DB_OBJ_POLICY = 0xf;
    public int DB_OBJ_RULE = 0x10;
    public int DB_OBJ_PACKAGE = 0x11;
    public int DB_OBJ_PACKAGE_BODY = 0x12;
    public int DB_OBJ_TYPE = 0x13;
    public int DB_OBJ_TYPE_BODY = 0x14;
    public int DB_OBJ_SYNONYM = 0x15;
    public int DB_OBJ_CRYPTO = 0x16;    

    public int CONSTRAINT_UNKNOWN = 0x0;
    public int CONSTRAINT_ISNULL = 0x1;
    public int CONSTRAINT_ISUNIQUE = 0x2;
    public int CONSTRAINT_CHECK = 0x3;
    public int CONSTRAINT_REF = 0x4;
    public int CONSTRAINT_ISPK = 0x5;   
 
    int JOIN_NONE = 0;
    int JOIN_CROSS = 1;
    int JOIN_LEFT = 2;
    int JOIN_RIGHT = 3;
    int JOIN_FULL = 4;    
    
    int FETCH_NEXT = 0;//下一条
    int FETCH_PRIOR = 1;//前一条 
    int FETCH_FIRST = 2;//到第一条
    int FETCH_LAST = 3;//到最后一条
    int FETCH_ABSOLUTE = 4;//直接到某条记录  
    int FETCH_RELATIVE = 5; 
    int FETCH_BULK_RECORD_ARR = 6;
    int FETCH_BULK_SIMPLE_ARR = 7;//BULK FETCH简单类型数组，一个批量操作就是一个数组的元组(record array是数组中包含record)   
    
    int FETCH_ORG = 8;
    
    int endian_unknown = 0;
    int endian_little = 1;
    int endian_big = 2;  
    
    int NO_RT_FACT = 0;
    int HAS_RT_FACT = 1;
    int HAS_RT_FACT_2 = 2; 
    
    /**
     * This is the only long field; Long.MAX_VALUE is 9223372036854775807.
     */
    long LINT64_MAX = Long.MAX_VALUE;
}

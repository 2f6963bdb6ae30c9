/*
 * Turns words into integer token codes for an SQL and procedural-language scanner, and supplies
 * the text helpers that scanner rules call. A static keyword array is loaded once into two shared
 * maps: one from lowercase word to entry, the other from token to spelling. Each instance copies
 * both maps, so setExcludeReservedWords can drop words for that instance alone.
 * nlex_lookup_keyword filters a hit by the mode and flags in an lpca_t and may write back into
 * that state, so the order in which words are looked up matters. Subclasses supply next_token,
 * which yylex forwards to, and errors are raised through throwLexException as a ParseException
 * with a localized message.
 */
package dm.lexer;

import com.norrolix.common.util.StringUtil;

import dm.IDMERR;
import dm.OMG;
import dm.ParseException;
import dm.dm.IDM;
import dm.dmcode_t;
import dm.lpca.ILPCA;
import dm.lpca.lpca_t;
import dm.nlex.lex_token_t;
import dm.parse.Lexer;
import dm.parse.Location;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Abstract base for scanners. It holds the keyword tables, the lpca_t parse state, the token start
 * position and the database character-set name, and leaves only next_token to the subclass. The
 * Lexer calls are met by yylex, which forwards to next_token, and yyerror. The remaining members
 * are static or instance helpers for keyword lookup, number parsing, literal unescaping and
 * multibyte or fullwidth character handling.
 */
public abstract class BaseNlex  extends BaseFlex   implements Lexer, ILPCA, IDM,IDMERR{

	/**
	 * Sentinels that nlex_lookup_keyword returns in place of a token. It returns -1 when the word
	 * is unknown or is filtered out by the current mode. It returns -2 when the entry is flagged
	 * deleted and the lookup is not in inner mode. Callers must test for negatives before treating
	 * the result as a token code.
	 */
	public static final int     KEYWORD_NOT_FOUND = -1;  /* not found */
	public static final int     KEYWORD_IS_DELETED_RESERVED = -2; /* reserved because deleted */
	public static final int     LEX_MAXNAMELEN = 128;
	public static final int     LEX_MAXOPLEN = 10;

	/**
	 * Reservation levels tested by KW_IS_FIX_RSVD. They share their values with the KEYWORD_*
	 * constants below, so KW_RSVD_FIX and KEYWORD_RESERVED_PERMANENT are both 2, and a table
	 * entry's reservation class gives the same answer under either set of names.
	 */
	public static final int KW_RSVD_NONE =1;
    public static final int KW_RSVD_NORM =0;    /* overridable */
    public static final int KW_RSVD_FIX =2; /* fixed reserved words */

    /**
     * Identifier-class flags compared by the KW_IS_*_ID helpers. nlex_lookup_keyword uses them to
     * hide a keyword, returning KEYWORD_NOT_FOUND, when the current mode lets that class of word
     * act as an ordinary identifier. The combined value 3 is a distinct value, not a bit union: it
     * matches neither 1 nor 2 in those exact-equality tests.
     */
    public static final int KW_ID_NONE	 =0;    /* keyword is not identifier */
    public static final int KW_ID_SQL	 =1;    /* keyword is SQL identifier */
    public static final int KW_ID_PL		 =2;    /* keyword is PL/SQL identifier */
    public static final int KW_ID_SQL_PL	 =3;   /* keyword is both SQL and PL/SQL ident */
    public static final int KW_ID_SQL_C	 =4;       /* keyword is both SQL  and  CPL */

    /**
     * Reservation classes stored in table entries. nlex_is_keyword_reserved treats any class other
     * than KEYWORD_NOT_RESERVED as reserved. It treats a KEYWORD_NOT_RESERVED entry as reserved
     * only when the entry's extra flag is non-zero.
     */
    public static final int KEYWORD_RESERVED_ALTERABLE = 0;
    public static final int KEYWORD_NOT_RESERVED = 1;
    public static final int KEYWORD_RESERVED_PERMANENT = 2;
    

    /**
     * Token record owned by this lexer instance. The field shares its name with its type. Java
     * resolves the simple name to this field in expressions and to the type in declarations and in
     * new.
     */
    public lex_token_t lex_token_t =new lex_token_t();
    
    public static final long lex_token_MAGIC = 223366778;
    
	public static final long nlex_keyword_MAGIC = 182436131;
	
	
	
	/**
	 * Per-instance parse-state record that nlex_lookup_keyword reads and updates. The constructor
	 * replaces this initial object through buildLpca, and setP_lpca lets a caller install another
	 * one. Whoever holds the reference sees every flag change the lookups make.
	 */
	protected lpca_t p_lpca = new lpca_t();
	
	/**
	 * Shared by every instance and filled once by the static block. Keys are lowercase spellings,
	 * and every lookup lowercases its input, so matching ignores letter case. The static _2
	 * lookups read this map directly, so words removed by setExcludeReservedWords on any instance
	 * are still found through it.
	 */
	public static HashMap<String, NlexKeyword> keytable = new HashMap<String, NlexKeyword>();
	/**
	 * Shared reverse map from token code to the spelling as written in the array. Where two
	 * spellings share a code, as ELSEIF and ELSIF on 381 or EXEC and EXECUTE on 386, the later
	 * array entry overwrites the earlier. 381 therefore maps to ELSIF and 386 to EXECUTE.
	 */
	protected static HashMap<Integer, String> keyTokentable = new HashMap<Integer, String>();
	
	/**
	 * Start position of the current token. It stays -1 until a subclass sets it through
	 * setStartLine and setStartColumn, so -1 means no position has been recorded yet.
	 */
	protected int startLine =-1 ;
	protected int startColumn =-1;
	
	
	/**
	 * Per-instance copies of the two shared maps, filled in the constructor. The instance lookup
	 * methods read these copies. A word removed by setExcludeReservedWords is therefore unknown
	 * only to this lexer.
	 */
	private HashMap<String, NlexKeyword> nlexKeytable = new HashMap<String, NlexKeyword>();
	private HashMap<Integer, String> nlexKeyTokentable = new HashMap<Integer, String>();

	/**
	 * Character-set name whose lowercased form is the selector of the switches in dm_mb_char_len_f
	 * and dm_mb_char_get_len_ex. It starts as GB18030 and is replaced through setDbCharset.
	 */
	protected String dbCharset ="GB18030";
	
	/**
	 * Case labels for those two switches, compared against the lowercased dbCharset.
	 */
	protected final static String CHAR_GB18030 ="GB18030";
	protected final static String CHAR_UTF8 ="UTF-8";
	protected final static String CHAR_KR ="EUC-KR";


	/**
	 * Master keyword list. Entries give the spelling, the token code that lookups return, one of
	 * the KEYWORD_* reservation classes, and further flags that NlexKeyword exposes through its
	 * getters. Several spellings share a code, such as PLS_INTEGER and INTEGER on 766, ELSEIF and
	 * ELSIF on 381, and EXEC and EXECUTE on 386. Array order affects only those shared codes,
	 * where the later spelling wins in keyTokentable.
	 */
	private static NlexKeyword[] keywords = {
		    new NlexKeyword("IFNULL",	268,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ABORT",	271,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ABSOLUTE",	272,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("ACROSS",	733,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ACTION",	273,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ADD",	274,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ADVANCED",	275,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AFTER",	276,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ALL",	277,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ALTER",	278,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("AND",	279,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ANY",	283,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ARRAYLEN",	284,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ARCHIVEDIR",	347,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ARCHIVELOG",	344,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ARCHIVESTYLE",	346,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AS",	285,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ASC",	286,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ASSIGN",	287,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("AT",	288,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ATTACH",	721,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AUDIT",	618,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("AUTHID",	908,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AUTHORIZATION",	289,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 1, 0),
		    new NlexKeyword("AUTO",	734,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AVG",	290,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKUP",	294,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKUPDIR",	348,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKUPINFO",	350,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKUPNAME",	1076,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKUPSET",	355,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAXPIECESIZE",	357,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEVICE",	358,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DELIMITED",	343,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PARMS",	359,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRACE",	360,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FILE",	361,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BAKFILE",	349,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PARALLEL",	351,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOPARALLEL",	352,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BEFORE",	296,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BEGIN",	297,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("BETWEEN",	298,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("BIGDATEDIFF",	616,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("BIGINT",	745,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BINARY",	746,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("BIT",	747,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BITMAP",	574,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BLOB",	748,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BLOCK",	820,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BOOL",	749,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("BOOLEAN",	750,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BOTH",	594,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("BSTRING",	1087,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("BTREE",	835,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BY",	300,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("BYTE",	751,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CACHE",	654,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CALCULATE",	303,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CALL",	304,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CASCADE",	305,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CASCADED",	306,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CASE",	307,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CASE_SENSITIVE",	1022,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CAST",	308,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TREAT",	309,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CATALOG",	630,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHAIN",	310,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHANNEL",	1077,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHAR",	752,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CHARACTER",	753,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CUMULATIVE",	636,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NCHAR",	760,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NCHARACTER",	761,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NATIONAL",	762,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHECK",	311,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CIPHER",	822,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CLOB",	754,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CLOSE",	312,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("CLUSTER",	661,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("COLUMN",	316,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("COMMIT",	317,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("COMMITTED",	318,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COMMITWORK",	319,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("COMMENT",	320,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("COMPILE",	321,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DUMP",	927,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JOB",	836,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COMPRESS",	720,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COMPRESSED",	719,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT",	522,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT_BY_ISLEAF",	723,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT_BY_ISCYCLE",	724,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT_BY_ROOT",	725,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CONSTANT",	609,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
			new NlexKeyword("CONSTRAINT",	326,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CONSTRAINTS",	933,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONSTRUCTOR",	882,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("CONTAINS",	665,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CONTEXT",	809,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DICTIONARY",	810,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DISKGROUP",	1020,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRIVILEGE",	811,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REPLAY",	812,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BACKED",	295,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BUFFER",	813,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LEXER",	819,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CONVERT",	591,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("COPY",	874,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CORRESPONDING",	327,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("COUNT",	328,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CREATE",	330,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CROSS",	331,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("CRYPTO",	821,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CTLFILE",	336,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CURRENT",	332,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("CURRENT_USER",	909,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CURRENT_SCHEMA",	910,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CURSOR",	333,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CYCLE",	649,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SEARCH",	653,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEPTH",	652,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BREADTH",	651,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATABASE",	334,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATA",	362,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATAFILE",	335,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATE",	755,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATEADD",	614,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DATEDIFF",	615,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DATETIME",	756,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DAY",	741,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DATEPART",	617,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DBA_RECYCLEBIN",	479,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DBFILE",	711,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEBUG",	341,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DDL",	938,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEC",	757,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DECIMAL",	758,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DECLARE",	364,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DECODE",	365,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DEFAULT",	366,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DEFERRABLE",	367,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEFERRED",	368,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEFINER",	911,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DELETE",	369,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DELETING",	625,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DELTA",	626,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DESC",	370,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DESTINATION",	1075,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DETACH",	722,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DETERMINISTIC",	916,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DIRECTORY",	934,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DISCONNECT",	373,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DISABLE",	371,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 3, 0),
		    new NlexKeyword("DISTINCT",	374,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("DISTRIBUTED",	376,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DOUBLE",	759,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DOWN",	732,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DROP",	375,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("EACH",	379,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ELSE",	380,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ELSEIF",	381,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("ELSIF",	381,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("ENABLE",	382,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 3, 0),
		    new NlexKeyword("ENCRYPT",	735,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ENCRYPTION",	377,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("END",	383,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ESCAPE",	590,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EVENTS",	891,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCEPT",	384,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("EXCEPTION",	385,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCLUSIVE",	601,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXEC",	386,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("EXECUTE",	386,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("EXISTS",	389,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("EXIT",	390,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("EXPLAIN",	391,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("EXTERNAL",	392,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXTRACT",	606,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("FETCH",	396,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("FINAL",	880,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("FILLFACTOR",	664,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FILEGROUP",	666,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FIRST",	397,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("FLASHBACK",	1017,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("FLOAT",	763,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("FOR",	398,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("FORCE",	399,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FOREIGN",	400,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("FREQUENCE",	401,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FROM",	402,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("FULL",	403,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("FULLY",	404,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("FIELDS",	406,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FUNCTION",	407,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("GLOBAL",	411,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("GLOBALLY",	412,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("GOTO",	413,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("GRANT",	414,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("GREAT",	1002,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("GROUP",	415,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("HASH",	707,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HASHPARTMAP",	1006,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HAVING",	417,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("HEXTORAW",	662,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HIGH",	1019,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HOUR",	742,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IDENTIFIED",	423,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IDENTITY_INSERT",	633,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IDENTITY",	632,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("IF",	424,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("IMAGE",	764,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IMMEDIATE",	425,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("IN",	426,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("INCREASE",	427,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INCREMENT",	643,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INDEX",	429,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("INITIAL",	659,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INITIALLY",	430,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INNER",	611,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("INNERID",	823,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INSERT",	431,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("INSERTING",	624,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INSTANTIABLE",	881,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("OVERRIDING",	886,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("INSTEAD",	807,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INT",	765,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PLS_INTEGER",	766,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INTEGER",	766,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INTENT",	602,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INTERSECT",	826,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 2, 0),
		    new NlexKeyword("INTERVAL",	607,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("INTO",	432,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("IS",	433,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ISOLATION",	434,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JOIN",	437,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("KEY",	440,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LAST",	447,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LEADING",	595,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("LEFT",	448,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("LEVEL",	449,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LIKE",	450,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("LINK",	667,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOCAL",	451,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOCALLY",	452,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOCATION",	935,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOCK",	599,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("UNLOCK",	604,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ACCOUNT",	605,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOCKED",	923,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOGFILE",	338,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOGIN",	453,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("LOGON",	454,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LONGVARBINARY",	767,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LONGVARCHAR",	768,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOOP",	455,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("MANUAL",	736,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAP",	801,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("MATCH",	457,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MATCHED",	458,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAX",	459,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAXSIZE",	710,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAXVALUE",	644,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MEMBER",	802,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("MERGE",	708,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MICRO",	1001,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MIN",	460,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MINEXTENTS",	660,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MINUS",	825,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 2, 0),
		    new NlexKeyword("MINUTE",	743,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MINVALUE",	646,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MIRROR",	463,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MODE",	603,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MODIFY",	461,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MONEY",	769,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MONTH",	740,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MOUNT",	462,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MATERIALIZED",	465,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MOVE",	803,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MOVEMENT",	804,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAPPED",	464,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REFRESH",	466,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FAST",	467,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COMPLETE",	468,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEMAND",	469,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NEVER",	470,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BUILD",	472,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PURGE",	473,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SYNCHRONOUS",	474,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ASYNCHRONOUS",	475,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PREBUILT",	476,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REDUCED",	477,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NATURAL",	612,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("NEW",	482,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("NEXT",	481,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("NO",	737,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOARCHIVELOG",	345,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOAUDIT",	621,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOROWDEPENDENCIES",	945,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOT",	483,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("NOCACHE",	655,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOCYCLE",	650,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("NOMAXVALUE",	645,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOMINVALUE",	647,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOORDER",	656,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VALIDATE",	1138,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOVALIDATE",	1137,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOWAIT",	485,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NULL",	486,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("NULLS",	487,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NUMBER",	770,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NUMERIC",	771,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOSORT",	436,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OBJECT",	797,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("OF",	489,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("OFF",	490,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OFFLINE",	785,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OFFSET",	491,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("OLD",	492,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("ON",	493,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ONCE",	834,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ONLINE",	784,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ONLY",	494,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OPEN",	495,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("OPTIMIZE",	657,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OPTION",	496,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OR",	497,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ORDER",	498,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("OUT",	499,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("OUTER",	500,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OVERLAPS",	608,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PACKAGE",	727,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PAGE",	808,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PARTIAL",	501,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PARTITION",	512,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PARTITIONS",	513,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PENDANT",	502,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PERCENT",	638,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PRECISION",	503,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRESERVE",	504,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRIMARY",	505,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("PRINT",	506,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("PRIOR",	507,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("PRIVILEGES",	520,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("PROCEDURE",	521,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("PUBLIC",	786,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("RAISE",	532,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("RANDOMLY",	873,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RANGE",	517,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RAWTOHEX",	663,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("READ",	524,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REAL",	772,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REBUILD",	814,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RECORD",	789,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("RECORDS",	790,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RECYCLEBIN",	478,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REF",	798,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REFERENCES",	526,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REFERENCE",	527,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REFERENCING",	528,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("RELATIVE",	529,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("RENAME",	530,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REPEAT",	531,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REPEATABLE",	533,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REPLACE",	534,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESIZE",	525,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESTORE",	535,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESTRICT",	536,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESULT",	884,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RETURN",	537,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REVERSE",	538,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REVOKE",	539,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("RIGHT",	540,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("ROLE",	541,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ROLLBACK",	542,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ROLLFILE",	337,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ROOT",	729,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ROW",	543,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ROWCOUNT",	544,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ROWDEPENDENCIES",	944,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ROWNUM",	545,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("ROWS",	546,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("SALT",	738,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SAVEPOINT",	547,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SCHEMA",	548,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SCN",	866,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SECOND",	744,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SELECT",	549,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("SELF",	883,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SEQUENCE",	640,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SERIALIZABLE",	550,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SERVER",	831,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SET",	551,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("SHARE",	600,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SIBLINGS",	824,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SIZE",	339,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SMALLINT",	773,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SNAPSHOT",	552,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SOME",	553,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SOUND",	774,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPATIAL",	775,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPLIT",	519,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SQL",	554,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STATEMENT",	555,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STYLE",	709,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STORAGE",	658,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STRIPING",	1018,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUBPARTITION",	514,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SUBPARTITIONS",	515,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUBSTRING",	631,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUCCESSFUL",	620,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUM",	556,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SWITCH",	518,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("SYNC",	818,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SYNONYM",	792,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("SYS_CONNECT_BY_PATH",	726,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TABLESPACE",	559,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TABLE",	558,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("TEMPLATE",	516,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TEMPORARY",	560,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TEXT",	776,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("THEN",	561,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIES",	639,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIME",	777,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIMER",	832,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIMESTAMP",	778,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIMESTAMPADD",	622,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TIMESTAMPDIFF",	623,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TINYINT",	779,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TO",	562,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("TOP",	637,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TRAILING",	596,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TRANSACTION",	563,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRIGGER",	564,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("TRIGGERS",	628,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRIM",	597,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("THROUGH",	523,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRUNCATE",	569,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TRUNCSIZE",	340,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TYPE",	788,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("UNCOMMITTED",	571,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("UNDER",	730,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("UNION",	572,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("UNIQUE",	573,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("UNTIL",	575,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("UP",	731,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("UPDATE",	576,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("UPDATING",	627,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("USER",	577,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("USING",	610,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("USE_HASH",	892,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("USE_MERGE",	893,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("USE_NL",	894,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("USE_NL_WITH_INDEX",	895,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VALUE",	580,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VALUES",	581,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("VARBINARY",	780,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VARCHAR",	781,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VARCHAR2",	782,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VARRAY",	783,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("VARYING",	582,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VARIANCE",	291,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SINCE",	557,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SKIP",	922,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STDDEV",	292,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VIEW",	583,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("VSIZE",	592,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WAIT",	921,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WEEK",	833,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WHEN",	584,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("WHENEVER",	619,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("WHERE",	585,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 2, 0),
		    new NlexKeyword("WHILE",	586,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("WITH",	587,	KEYWORD_RESERVED_PERMANENT, 0, null, null, 0, 0),
		    new NlexKeyword("WORK",	588,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WRITE",	589,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("YEAR",	739,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ANALYZE",	668,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SERERR",	669,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUSPEND",	670,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOGOUT",	671,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOGOFF",	672,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RELATED",	674,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LIMIT",	675,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("UNLIMITED",	676,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXTERNALLY",	677,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SESSION_PER_USER",	681,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT_IDLE_TIME",	682,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FAILED_LOGIN_ATTEMPS",	683,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FAILED_LOGIN_ATTEMPTS",	684,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_LIFE_TIME",	685,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_REUSE_TIME",	687,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_REUSE_MAX",	688,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_LOCK_TIME",	689,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_GRACE_TIME",	690,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CPU_PER_CALL",	691,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CPU_PER_SESSION",	692,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MEM_SPACE",	693,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("READ_PER_CALL",	694,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("READ_PER_SESSION",	695,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RULE",	697,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STARTUP",	698,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LABEL",	696,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SHUTDOWN",	699,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIMES",	700,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ALLOW_IP",	702,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOT_ALLOW_IP",	703,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ALLOW_DATETIME",	704,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOT_ALLOW_DATETIME",	705,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD_POLICY",	701,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EVENTINFO",	673,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DISKSPACE",	706,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DEREF",	799,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DANGLING",	805,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RETURNING",	806,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SCOPE",	800,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STRING",	1078,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SBYTE",	1079,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("SHORT",	1080,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("USHORT",	1081,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("UINT",	1082,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("LONG",	1083,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ULONG",	1084,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("VOID",	1085,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("CONST",	1090,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("DO",	1091,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("BREAK",	1092,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("CONTINUE",	1093,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("THROW",	1094,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("FINALLY",	1095,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("TRY",	1096,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("CATCH",	1097,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("PROTECTED",	1105,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("PRIVATE",	1106,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("ABSTRACT",	1107,	KEYWORD_RESERVED_ALTERABLE, 3, null, null, 0, 0),
		    new NlexKeyword("SEALED",	1108,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("STATIC",	1109,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("READONLY",	1110,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VIRTUAL",	1111,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("VISIBLE",	929,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OVERRIDE",	1112,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("EXTENDS",	1114,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NODE",	1115,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXTERN",	1113,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("JAVA",	1098,	KEYWORD_NOT_RESERVED, 1, null, null, 0, 0),
		    new NlexKeyword("CLASS",	1099,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("BASE",	1101,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STRUCT",	1102,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("GET",	1103,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("SIZEOF",	1104,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("TYPEOF",	1086,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ADMIN",	280,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("REPLICATE",	829,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("VERIFY",	830,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ZONE",	837,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERTICAL",	838,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOG",	839,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NONE",	840,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOB",	841,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ERROR",	842,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LESS",	843,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("THAN",	844,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EQU",	845,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("EXCHANGE",	846,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("STORE",	847,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOBRANCH",	480,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BRANCH",	301,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CLUSTERBTR",	313,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("LIST",	849,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("NORMAL",	850,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STANDBY",	851,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRANSACTIONAL",	852,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ARRAY",	853,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ROLLUP",	854,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("CUBE",	855,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("GROUPING",	856,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("OVER",	848,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("ROWID",	857,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SECTION",	565,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("STAT",	566,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("UNBOUNDED",	858,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRECEDING",	859,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FOLLOWING",	860,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AUTOEXTEND",	861,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SETS",	862,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("WRAPPED",	864,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONNECT_TIME",	686,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRXID",	865,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS",	867,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS_STARTTIME",	868,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS_ENDTIME",	869,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS_STARTTRXID",	870,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS_ENDTRXID",	871,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSIONS_OPERATION",	872,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HUGE",	875,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PATH",	876,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FILESIZE",	877,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SESSION",	878,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("QUERY_REWRITE_INTEGRITY",	879,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRAGMA",	887,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("AUTONOMOUS_TRANSACTION",	888,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCEPTION_INIT",	889,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUBTYPE",	793,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("BULK",	302,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("COLLECT",	314,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FORALL",	405,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("INDICES",	435,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SAVE",	863,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCEPTIONS",	387,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DOMAIN",	372,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("USAGE",	388,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COLLATION",	322,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("COLLATE",	323,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TIME_ZONE",	629,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OVERLAY",	634,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PLACING",	635,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LARGE",	456,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WITHOUT",	593,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DIAGNOSTICS",	342,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHARACTERISTICS",	315,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EVERY",	378,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SIMPLE",	885,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PAD",	324,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPACE",	325,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SENSITIVE",	898,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ASENSITIVE",	897,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INSENSITIVE",	896,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SCROLL",	899,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HOLD",	900,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PIPELINED",	901,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PIPE",	902,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("KEEP",	903,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("DENSE_RANK",	904,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("COUNTER",	329,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WITHIN",	416,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("SYSTEM",	905,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPFILE",	906,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MEMORY",	907,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ACCESSED",	912,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INITIALIZED",	913,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LOGGING",	914,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOLOGGING",	915,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LNNVL",	484,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("MOD",	917,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("COLUMNS",	918,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SAMPLE",	919,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("XML",	510,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("PIVOT",	508,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("UNPIVOT",	509,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("SEED",	920,	KEYWORD_NOT_RESERVED, 0, null, null, 2, 0),
		    new NlexKeyword("PARALLEL_ENABLE",	924,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AGGREGATE",	925,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOCOPY",	926,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("INCLUDING",	815,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCLUDING",	816,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INDEXES",	817,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INVISIBLE",	928,	KEYWORD_NOT_RESERVED, 1, null, null, 0, 0),
		    new NlexKeyword("UNUSABLE",	930,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DDL_CLONE",	356,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ARCHIVE",	570,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INLINE",	1088,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("TYPEDEF",	1089,	KEYWORD_RESERVED_ALTERABLE, 1, null, null, 0, 0),
		    new NlexKeyword("INCLUDE",	936,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXCLUDE",	937,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LSN",	931,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INPUT",	932,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESULT_CACHE",	939,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MONITORING",	942,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOMONITORING",	943,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CORRUPT",	787,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STRICT",	418,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LAX",	419,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FORMAT",	421,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JSON",	420,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("KEYS",	422,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ASCII",	441,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PRETTY",	442,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WRAPPER",	443,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONDITIONAL",	444,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("UNCONDITIONAL",	445,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EMPTY",	446,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TASK",	353,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("THREAD",	354,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ERRORS",	393,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BADFILE",	394,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAX_RUN_DURATION",	948,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FREQ",	946,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYMONTH",	949,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYWEEKNO",	950,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYYEARDAY",	951,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYMONTHDAY",	952,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYDAY",	953,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYHOUR",	954,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYMINUTE",	955,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BYSECOND",	956,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPAN",	947,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("YEARLY",	957,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MONTHLY",	958,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WEEKLY",	959,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DAILY",	960,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HOURLY",	961,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MINUTELY",	962,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SECONDLY",	963,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MON",	964,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TUE",	965,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WED",	966,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("THU",	967,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FRI",	968,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SAT",	969,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUN",	970,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JAN",	971,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FEB",	972,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAR",	973,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("APR",	974,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MAY",	975,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JUN",	976,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JUL",	977,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AUG",	978,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SEP",	979,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OCT",	980,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NOV",	981,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("XMLTABLE",	989,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PASSING",	990,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("XMLNAMESPACES",	998,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("MULTISET",	991,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 2, 0),
		    new NlexKeyword("XMLPARSE",	992,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("XMLAGG",	993,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("XMLQUERY",	999,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("LOCAL_OBJECT",	1003,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RESTRICT_REFERENCES",	890,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("REJECT",	1004,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("PROFILE",	1005,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SPEED",	363,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STOP",	1007,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INSTANCE",	1008,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IGNORE_ROW_ON_DUPKEY_INDEX",	1009,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EDITIONABLE",	1010,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("NONEDITIONABLE",	1011,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("BATCH",	428,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("JSON_TABLE",	1000,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ORDINALITY",	1013,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("AUTO_INCREMENT",	1016,	KEYWORD_RESERVED_ALTERABLE, 0, null, null, 0, 0),
		    new NlexKeyword("PASSWORD",	678,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EXPIRE",	679,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SHADOW",	1021,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OPERATOR",	1024,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LEFTARG",	1026,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RIGHTARG",	1025,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUBSTITUTABLE",	1029,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LEVELS",	1030,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("IDENTIFIER",	1031,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("GENERATED",	1032,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OIDINDEX",	1033,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("XMLELEMENT",	994,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("XMLATTRIBUTES",	995,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("EVALNAME",	996,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("QUOTA",	680,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHANGE",	408,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TRACKING",	409,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SCHEMABINDING",	1034,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SUBSCRIBE",	1035,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DML",	1039,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("APPLY",	1036,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CHECKPOINT",	1040,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("QUERY",	1043,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("XMLSERIALIZE",	1047,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DOCUMENT",	1044,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONTENT",	1045,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("WELLFORMED",	1046,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ENCODING",	1048,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("VERSION",	1049,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("INDENT",	1050,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("HIDE",	1051,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SHOW",	1052,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DEFAULTS",	1053,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SEGMENT",	1054,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CREATION",	1055,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("STARTING",	1056,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("TERMINATED",	1057,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ENCLOSED",	1058,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OPTIONALLY",	1059,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("ESCAPED",	1060,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("LINES",	1061,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("OUTFILE",	1062,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("X",	1063,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("RELEASE",	1065,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("FOLLOWS",	1066,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("PRECEDES",	1067,	KEYWORD_NOT_RESERVED, 0, null, null, 3, 0),
		    new NlexKeyword("BCT",	1072,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DB_FILE_NAME_CONVERT",	1068,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CLEAR",	1073,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CONFIGURE",	1074,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("SBT",	1069,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("DUPLICATE",	1070,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0),
		    new NlexKeyword("CRC",	1071,	KEYWORD_NOT_RESERVED, 0, null, null, 0, 0)
		  };
	
	
	static {
		// Runs once at class load, before any instance exists, so every constructor copies
		// complete maps. If one spelling appeared twice, only its last entry would survive in
		// keytable, because put replaces the earlier value.
		for (NlexKeyword keyword : keywords) {
			keytable.put(keyword.getKeyword().toLowerCase(), keyword);
			// Stores the spelling as written, so reverse lookups return the uppercase names from
			// the array.
			keyTokentable.put(keyword.getToken(), keyword.getKeyword());
		}
	}
	
	/**
	 * Builds the parse state first, then copies every shared entry into the instance maps. The
	 * copies let this instance exclude words without touching other lexers. The copy iterates a
	 * HashMap, so for a shared code the spelling that ends up in nlexKeyTokentable follows that
	 * map's iteration order, not array order.
	 */
	public BaseNlex(){
		// buildLpca can be overridden. An override runs here, before the subclass's own field
		// initializers, so it cannot rely on subclass fields being set yet.
		buildLpca();
		keytable.entrySet().stream().forEach(item->{
			nlexKeytable.put(item.getKey(), item.getValue());
			nlexKeyTokentable.put(item.getValue().getToken(), item.getValue().getKeyword());
		});
	}

	/**
	 * Removes the given words, in any letter case, from this instance's maps. nlex_lookup_keyword
	 * then returns KEYWORD_NOT_FOUND for them, and the scanner can treat them as identifiers. A
	 * null array is ignored and unknown words are skipped. The reverse entry is removed by token,
	 * so excluding EXEC also removes the token-to-name entry that EXECUTE shares, while EXECUTE
	 * itself is still looked up as a keyword.
	 */
	public void setExcludeReservedWords(String[] excludeReservedWords) {
		if (excludeReservedWords == null) {
			return;
		}
		Stream.of(excludeReservedWords).forEach(word -> {
			// Lowercased to match the map keys, which were stored lowercase in the static block.
			word = word.toLowerCase();
			NlexKeyword keyword = nlexKeytable.get(word);
			if (keyword != null) {
				nlexKeytable.remove(word);
				nlexKeyTokentable.remove(keyword.getToken());
			}
		});
	}

	
	/**
	 * Replaces p_lpca with a fresh record, so every flag not set here keeps lpca_t's own defaults
	 * and the previous state is discarded. It sets par_identifier_flag true, clears innr_flag and
	 * dtab_force_pullup_flag, sets ms_parse_permit to 0 and empties the mode stack. It sets
	 * plsql_mode to 80, under which nlex_lookup_keyword hides keywords flagged as PL or SQL-and-PL
	 * identifiers.
	 */
	protected void buildLpca() {
		boolean case_sensitive = true;
		int ms_parse_permit = 0;
		boolean innr_flag = false;
		boolean dtab_pullup_flag = false;
		p_lpca = new lpca_t();
		p_lpca.innr_flag = innr_flag;
		p_lpca.par_identifier_flag = case_sensitive;
		p_lpca.ms_parse_permit = ms_parse_permit;
		p_lpca.dtab_force_pullup_flag = dtab_pullup_flag;
		p_lpca.plsql_mode = 80;
		p_lpca.mode_stack_top = 0;
		
	}
	
	public void throwLexException(int yyline  ,int yycolumn,String yytext,Integer E,boolean yy ) {
		boolean isZH = true;
		try {
			Locale locale = Locale.getDefault();
			if(locale != null && "zh".equalsIgnoreCase(locale.getLanguage())) {
				isZH = true;
			}else {
				isZH = false;
			}
		}catch (Throwable e) {
			
		}
		// yy only decides whether the word for syntax is inserted; both languages otherwise share
		// the same layout of line, column and nearby text.
		String err = "";
		if(isZH) {
			err = new StringBuilder("第").append(yyline+1).append("行,第").append(yycolumn).append("列[").append(yytext).append("]附近有").append(yy ? "语法" : "").append("错误").toString();
		}else {
			err = new StringBuilder("line ").append(yyline+1).append(", column ").append(yycolumn).append(", nearby [").append(yytext).append("] has ").append(yy ? "syntax " : "").append("error").toString();
		}
		ParseException parseException = null;
		// With a code, the number is appended to the text in brackets and also passed to the
		// exception so callers can read it; without one, the message-only constructor is used.
		if (E != null) {
			err = new StringBuilder(err).append("[").append(E).append("]").toString();
			parseException = new ParseException(err, E.intValue());
		} else {
			parseException = new ParseException(err);
		}
		throw parseException;
	}
	
	/**
	 * Returns the live record, not a copy, so changes a caller makes are seen by the next keyword
	 * lookup.
	 */
	public lpca_t getP_lpca() {
		return p_lpca;
	}

	public void setP_lpca(lpca_t p_lpca) {
		this.p_lpca = p_lpca;
	}

	/**
	 * True only for value 2, which is KW_RSVD_FIX and also KEYWORD_RESERVED_PERMANENT. The
	 * alterable and not-reserved classes, 0 and 1, return false.
	 */
	public boolean KW_IS_FIX_RSVD(int rsvd) {
		if (rsvd == KW_RSVD_FIX)
			return true;
		else
			return false;
	}

	/**
	 * Exact-match test on the identifier flag. A flag of KW_ID_SQL_PL, 3, does not satisfy this
	 * test or KW_IS_SQL_ID, so nlex_lookup_keyword checks the combined value separately wherever
	 * it should also hide such words.
	 */
	public static boolean KW_IS_PL_ID(int flag) {
		if (flag == KW_ID_PL)
			return true;
		else
			return false;
	}
	
	public static boolean KW_IS_SQL_ID(int flag) {
		if (flag == KW_ID_SQL)
			return true;
		else
			return false;
	}
	
	public static boolean KW_IS_SQL_PL_ID(int flag) {
		if (flag == KW_ID_SQL_PL)
			return true;
		else
			return false;
	}
	
	/**
	 * Instance lookup through this lexer's maps, so excluded words come back as KEYWORD_NOT_FOUND.
	 * nlex_lookup_keyword_2 uses the shared map and ignores exclusions. Both forms may write into
	 * the lpca_t they are given.
	 */
	public int nlex_lookup_keyword(String s , lpca_t p_lpca) {
		return nlex_lookup_keyword(s,p_lpca,nlexKeytable);
	}
	
	public static int nlex_lookup_keyword_2(String s , lpca_t p_lpca) {
		return nlex_lookup_keyword(s,p_lpca,keytable);
	}
	
	
	

	/**
	 * Returns the token code for s, or a negative sentinel. The steps run in this order: read the
	 * mode and flags from p_lpca, or use defaults when it is null; find the lowercased word; drop
	 * FREQ and MAX_RUN_DURATION outside trigger definitions; refuse deleted entries outside inner
	 * mode; filter by identifier class for the mode; then apply the LAST and JAVA special cases,
	 * which write back into p_lpca. s must not be null, because it is lowercased unconditionally.
	 */
	public static int nlex_lookup_keyword(String s, lpca_t p_lpca,HashMap<String, NlexKeyword> keytable) {

		// Defaults for a null p_lpca. Mode 65 matches no case in the switch, so no
		// identifier-class filtering happens. fetch_option_flag stays false and JAVA is guarded by
		// a null check, so neither special case can touch the missing state.
		byte plsql_mode = 65;
		boolean inner_flag = false;
		boolean fetch_option_flag = false;
		boolean is_last_java = false;
		boolean is_in_trigger_def = false;

		// Every flag is read up front. Write-backs further down therefore affect only later calls,
		// not the rest of this one.
		if (p_lpca != null) {
			plsql_mode = p_lpca.plsql_mode;
			inner_flag = p_lpca.innr_flag;
			fetch_option_flag = p_lpca.fetch_option_flag;
			is_last_java = p_lpca.is_last_java;
			// Records the raw text in the state's current token before the word is even looked up,
			// so unknown words are recorded as well.
			p_lpca.v_token.rawids = s;
			is_in_trigger_def = p_lpca.is_in_trigger_def;
		}

		NlexKeyword keyword = keytable.get(s.toLowerCase());
		// Unknown words stop here, before any mode or flag is consulted, and leave p_lpca
		// unchanged apart from the raw text.
		if (keyword == null) {
			return KEYWORD_NOT_FOUND;
		}

		/* FREQ and MAX_RUN_DURATION are only recognized inside a trigger definition */
		if ((keyword.getToken() == 946 || keyword.getToken() == 948) && !is_in_trigger_def)
			return KEYWORD_NOT_FOUND;

		// A deleted entry is reported as -2 so the caller can tell it apart from an unknown word.
		// In inner mode the entry continues through the normal checks and can yield its token.
		if (keyword.getIs_delete() != 0) {
			if (inner_flag == false)
				return KEYWORD_IS_DELETED_RESERVED;
		}
		/*
		 * ABSTRACT may be a java identifier when java is the last part of the statement
		 */
		if (keyword.getToken() == 1107 && is_last_java)
			plsql_mode = 67;
		// Identifier-class filtering by mode. Mode 67 hides PL identifiers. Mode 80, the buildLpca
		// default, hides PL and SQL-and-PL identifiers. Mode 83 hides SQL and SQL-and-PL
		// identifiers. Any other mode hides nothing. A hidden keyword returns KEYWORD_NOT_FOUND so
		// the scanner can emit the word as an identifier. ABSTRACT may arrive here with its mode
		// forced to 67 by the preceding check.
		switch (plsql_mode) {
		
		case 67: {
			/* Don't recognize reserved identifiers */

			if (KW_IS_PL_ID(keyword.getId_flag()))
				return KEYWORD_NOT_FOUND;
		}
			break;

		case 80: {
			/* Don't recognize reserved identifiers */

			if (KW_IS_SQL_PL_ID(keyword.getId_flag()))
				return KEYWORD_NOT_FOUND;

			if (KW_IS_PL_ID(keyword.getId_flag()))
				return KEYWORD_NOT_FOUND;
		}
			break;

		case 83: {
			/* Don't recognize reserved identifiers */

			if (KW_IS_SQL_ID(keyword.getId_flag()))
				return KEYWORD_NOT_FOUND;

			if (KW_IS_SQL_PL_ID(keyword.getId_flag()))
				return KEYWORD_NOT_FOUND;
		}
			break;

		default:
			break;
		}

		// While fetch_option_flag is set, the word LAST, token 447, returns 982 instead, but only
		// once. The flag is cleared here, so the next LAST returns 447 again unless something sets
		// the flag anew.
		if (fetch_option_flag && keyword.getToken() == 447) {
			p_lpca.fetch_option_flag = false;
			return 982;
		}

		// Seeing JAVA sets is_last_java for later lookups on the same state, which makes a
		// following ABSTRACT use mode 67 filtering. This method only ever sets the flag and never
		// clears it.
		if (keyword.getToken() == 1098 && p_lpca != null) {
			p_lpca.is_last_java = true;
		}
		
		return keyword.getToken();
	}
	
	
	/**
	 * Reverse lookup through the shared map. It returns null for an unknown code and ignores
	 * exclusions made on any instance.
	 */
	public static String nlex_lookup_keyword_2(int token) {
		return nlex_lookup_keyword(token,keyTokentable);
	}
	
	/**
	 * Reverse lookup through this instance's map, so the code of an excluded word returns null.
	 * The one exception is 766, which the shared helper always answers.
	 */
	public String nlex_lookup_keyword(int token) {
		return nlex_lookup_keyword(token,nlexKeyTokentable);
	}

	

	/**
	 * 766 is answered before the map is read, so it always yields INTEGER. PLS_INTEGER shares that
	 * code, and the per-instance map, filled in HashMap order, could otherwise hold either
	 * spelling. Every other code comes from the given map, with null for a code it lacks.
	 */
	public static String nlex_lookup_keyword(int token,Map<Integer, String> keyTokentable) {
		/**
		 * token 为766 时需要强制转为 INTEGER
		 */
		if(token == 766 ) {
			return "INTEGER";
		}
		return keyTokentable.get(token);
	}
	
	
	/**
	 * Instance form using this lexer's map, so excluded words report false.
	 */
	public boolean nlex_is_keyword_reserved(String s) {
		return nlex_is_keyword_reserved(s,nlexKeytable);
	}
	
	public static boolean nlex_is_keyword_reserved_2(String s) {
		return nlex_is_keyword_reserved(s,keytable);
	}
	
	/**
	 * A word counts as reserved when its class is anything but KEYWORD_NOT_RESERVED, or when it is
	 * KEYWORD_NOT_RESERVED with a non-zero extra flag. Unknown words are not reserved. Examples:
	 * SELECT, KEYWORD_RESERVED_PERMANENT, gives true; IFNULL, KEYWORD_RESERVED_ALTERABLE, also
	 * gives true; a word missing from the map gives false. Letter case of s does not matter.
	 */
	private static boolean nlex_is_keyword_reserved(String s,HashMap<String, NlexKeyword> keytable) {

		NlexKeyword keyword = keytable.get(s.toLowerCase());
		if (keyword != null) {
			if ((keyword.getReserved() == KEYWORD_NOT_RESERVED && keyword.getExtra_flag() != 0)
					|| keyword.getReserved() != KEYWORD_NOT_RESERVED)
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Maps a token back to its spelling through the shared table. v_lpca is not read and
	 * per-instance exclusions do not apply, so an excluded word's token still yields its name.
	 */
	public String nlex_set_lid_for_reserved(Object v_lpca, int token) {
		String str = nlex_lookup_keyword_2(token);
		return str;
	}
	
	
	public void nlex_adjust_for_sql92(int ini_index_compatible_mode) {
	}

	/**
	 * Returns the shared array itself, not a copy. Replacing an element is seen by every caller of
	 * this method, but the maps built from the array at class load are not rebuilt.
	 */
	public NlexKeyword[] nlex_keyword_get() {
		return keywords;
	}

	/**
	 * Counts array entries. This is more than the number of distinct tokens, because some
	 * spellings share a code.
	 */
	public int keyword_num_get(){
		return keywords.length;
	}
	

	/**
	 * Parser-facing pull call. It forwards to the subclass's next_token, so every token value and
	 * any IOException originate there.
	 */
	@Override
	public int yylex() throws IOException {
		return next_token();
	}

	/**
	 * Prints the message to standard output and returns. The location is not used and nothing is
	 * thrown, so whether parsing continues is left to the calling parser.
	 */
	@Override
	public void yyerror(Location loc, String msg) {
		System.out.println(msg);
	}
	
	/**
	 * Implemented by the concrete scanner; yylex returns its result unchanged.
	 */
	public abstract int next_token() throws IOException;
	
	
	/**
	 * ASCII-only digit test. Other Unicode digits, such as fullwidth ones, fail.
	 */
	private boolean isdigit(char c){
		if('0' <= c && c <='9')
			return true;
		return false;
	}
	
	
	/**
	 * ASCII hex-digit test accepting both letter cases. strtoul uses it as the first filter before
	 * checking the digit against the base.
	 */
	private boolean isxdigit(char c){
		
		if(( '0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <=  'F'))
			return true;
		
		return false;
		
   }
	
	/**
	 * Parses cp as an unsigned number. With base 0 the base is inferred: a leading 0 means octal,
	 * 0x followed by a hex digit means hexadecimal, anything else decimal. With base 16 an
	 * optional 0x prefix is skipped. Any character that is not an ASCII hex digit, or whose value
	 * is not below the base, throws. Examples: 0x1F with base 0 gives 1*16+15 = 31; 017 gives
	 * 1*8+7 = 15; 08 throws because 8 is not below 8. Results beyond the long range wrap without
	 * error.
	 */
	private long strtoul(char[] cp ,int base) throws Exception{
		
		long result = 0;
		int value ;
		
		int i = 0;

		    /*
		     * Determine base if necessary
		     */
		if ( base ==0  )
		{
			// Starts from decimal and moves to octal or hexadecimal only if the prefix tests below
			// pass.
			base = 10;
			i = 0;
			// cp[0] is read without a length check, so this path needs at least one element. A
			// lone 0 leaves i at 1, the loop never runs, and the result is 0.
			if ( cp[i] == '0' )
			{
				base = 8;
				i++;
				
				// The x is taken as a prefix only if a hex digit follows it. For 0x alone the base
				// stays 8, and the x then fails the digit check and throws.
				if ( i + 1 < cp.length && Character.toLowerCase(cp[i]) == 'x' &&
						isxdigit( cp[ i + 1]) )
				{
					i++;
					base = 16;
				}
			}
		}
		else if ( base ==16 )
		{
			/* Accept optional "0x" or "0X" prefix for hex base */
			i = 0;
			// The length is checked first so a one-character string such as 7 is read as a plain
			// digit instead of indexing past the end.
			if ( cp.length > 1 && cp[ 0] == '0' &&
					Character.toLowerCase( (cp[ 1]) )== 'x' )
				i += 2;
		}

		    /*
		     * Convert string to number
		     */
		for (; i < cp.length; i++ )
		{
		
			// Signs, spaces and any other non-hex character end the parse with an exception rather
			// than stopping quietly.
			if ( !isxdigit( cp[i]) )
				throw new Exception("invalid number");
			// Letters map to 10 through 15 in either case. In base 10, an a or f passes the hex
			// test above but fails the base test below.
			value = isdigit( cp[i]) ? cp[i] - '0' :
					Character.toLowerCase((cp[i])) - 'a' + 10;
			if ( value >= base )
				throw new Exception("invalid number");

			// Accumulates left to right, most significant digit first: for 0x1F the steps are
			// 0*16+1 = 1, then 1*16+15 = 31.
			result = result * base + value;
		}

		return result;
	}
	
	
	/**
	 * With one index, returns the tail from that index. With two, the first is a start and the
	 * second a length. With none, returns the same array, not a copy. Example: -112 with index 1
	 * gives 112.
	 */
	private static char[] subChars(char[] cp ,int... indexs){
		if(indexs.length ==1)
		{
			return Arrays.copyOfRange(cp, indexs[0], cp.length);
		}else if(indexs.length >1){
			return Arrays.copyOfRange(cp, indexs[0], indexs[0]+indexs[1]);
		}else{
			return cp;
		}
	}
	
	private long strtol(char[] cp ,int base) throws Exception {
		// Only one leading minus is handled: -112 in base 10 becomes -(112) = -112. A leading plus
		// is not stripped, so it fails the digit check and throws.
		if(cp[0] == '-'){
			return -strtoul(subChars(cp,1), base);
		}else{
			return strtoul(cp, base);
		}
	}

	
	/**
	 * String entry point for subclasses. An empty string throws an index exception, because the
	 * sign check reads the first character before any parsing.
	 */
	protected long strtol(String str ,int base) throws Exception {
		return strtol(str.toCharArray(),base);
	}
	
	/**
	 * endptr is neither read nor filled. The whole string goes to Double.parseDouble, which throws
	 * NumberFormatException when the string is not a valid number.
	 */
	protected double strtod(String str,String endptr){
		return Double.parseDouble(str);
	}
	
	
	/**
	 * Returns the length of the leading run of s made of characters found in accept. It returns -1
	 * when StringUtil.isEmpty reports s empty. Example: 123abc with accept 0123456789 gives 3, and
	 * a string made only of accepted characters gives its full length.
	 */
	protected int strspn(String s , String accept){
		
		if (StringUtil.isEmpty(s))
			return -1;
		
		int pos = 0;
		String tmp = s;
		
		for(;pos <tmp.length();pos++){
			
			// Each char is tested as a one-character string with contains, so accept works as an
			// unordered set and repeated characters in it make no difference.
			String c = tmp.substring(pos,pos+1);
			if(accept.contains(c)){
				continue;
			}else{
				return pos;
			}
		}
		
		return pos;
	}
	
	/**
	 * Upper-cases a literal using the default locale's rules. null gives the empty string, and
	 * v_lpca is not read.
	 */
	protected String nlex_endlit(String s,lpca_t v_lpca) {
		if (s == null)
			return "";
	return s.toUpperCase();
	}
	
	/**
	 * Converts a character-set flag into the encoding code that dm_mbsinc switches on. Flag 0
	 * gives 10, measured with the GB18030 rule; 1 gives 1, measured with the UTF-8 rule; 2 gives
	 * 6, measured with the Korean rule. Any other flag gives -1, which npar_find_fw_char treats as
	 * unsupported.
	 */
	private int SVRCHARSET2ENCODING(int charset_flag) {
		if (charset_flag == 0)
			return 10;
		else if (charset_flag == 1)
			return 1;
		else if (charset_flag == 2)
			return 6;
		else
			return -1;
	}

	/**
	 * Returns 1 for characters from U+FF01 to U+FF5E, the fullwidth forms of printable ASCII, and
	 * 0 otherwise. The ideographic space U+3000 lies outside this range.
	 */
	private int dm_ismchar(char c) {
	if (c >= '\uff01' && c <= '\uff5e')
		return 1;
	else
		return 0;
	}

	/**
	 * Stores the halfwidth equivalent in fwc and returns true for a fullwidth character. U+3000
	 * becomes a plain space. U+FF01 to U+FF5E are shifted down by 0xFEE0, so U+FF21 becomes 0x41,
	 * A, and U+FF08 becomes (. Other characters leave fwc untouched and return false.
	 */
	private boolean npar_is_fw_char(char c, fw_char fwc) {
		if (c == '\u3000') {
			fwc.single_char = ' ';
			return true;
		}

		if (c > '\uff00' && c < '\uff5f') {
			fwc.single_char = (char) (c - '\uFEE0');
			return true;
		} else
			return false;
	}

	/**
	 * Reads the UTF-8 lead-byte bit pattern from the char at offset. 0xxxxxxx gives 1, 110xxxxx
	 * gives 2, 1110xxxx gives 3, and so on up to 6; any other pattern gives 1. The masks cover
	 * only the low eight bits, so a char of 0xC3 gives 2 and 0xE4 gives 3.
	 */
	private int utf8_mblen(String s, int offset) {
		int len = 1;
		char c = s.charAt(offset);
		if ((c & 0x80) == 0)
			len = 1;
		else if ((c & 0xe0) == 0xc0)
			len = 2;
		else if ((c & 0xf0) == 0xe0)
			len = 3;
		else if ((c & 0xf8) == 0xf0)
			len = 4;
		else if ((c & 0xfc) == 0xf8)
			len = 5;
		else if ((c & 0xfe) == 0xfc)
			len = 6;
		else
			len = 1;

		return len;
	}

	/**
	 * GB18030-style length from the first one or two chars. A lead at or below 0x80 is one unit. A
	 * second char in 0x40 to 0xFE, excluding 0x7F, makes two. Any other case gives four, including
	 * a string of only one char.
	 */
	private int dm_gb18030_chr_blen_lax(String chr) {
		if (chr.charAt(0) <= 0x80)
			return 1;

		if (chr.length() > 1 && chr.charAt(1) >= 0x40 && chr.charAt(1) <= 0xfe && chr.charAt(1) != 0x7f)
			return 2;

		return 4;
	}

	/**
	 * A lead at or below 0x80 is one unit and anything else is two; the second char is never
	 * inspected.
	 */
	private int dm_korean_chr_blen_lax(String chr) {
		if (chr.charAt(0) <= 0x80)
			return 1;

		return 2;
	}

	/**
	 * Advances offset p past one character under the given encoding code. At the end of the
	 * string, p is returned unchanged. For an encoding code other than 1, 10 or 6, alen stays 0
	 * and p does not move either. substring throws if p is beyond the string's length.
	 */
	private int dm_mbsinc(String str, int p, int encoding) {
		int alen = 0;
		if (str.substring(p) == null || str.substring(p).length() == 0)
			return p;

		if (encoding == 1)
			alen = utf8_mblen(str.substring(p), 0);
		else if (encoding == 10)
			alen = dm_gb18030_chr_blen_lax(str.substring(p));
		else if (encoding == 6)
			alen = dm_korean_chr_blen_lax(str.substring(p));

		// The new offset may pass the string's end when the measured length exceeds the chars
		// left; npar_find_fw_char checks for that after the call.
		p += alen;

		return p;
	}

	/* find the offset of the first FullWidth character */
	protected fw_char npar_find_fw_char(Object v_lpca, String str, int n_max_char, dmcode_t code_out) {
		// Scans at most n_max_char characters of str for the first fullwidth ASCII variant. On a
		// hit it returns a fw_char with fwc_off at that index, fwc_size 1 and single_char set to
		// its halfwidth form; otherwise fwc_off is -1. The scan runs only when setting 617, read
		// through OMG.ini_get_value, maps to encoding 10 or 1. Example: a, b, U+FF08 with a limit
		// of 5 gives offset 2 and single_char (.
		int n_char = 0;
		int p = 0;

		// code_out is cleared on entry, so DM_SUCCESS holds unless a step runs past the end below.
		code_out.code = 0;
		fw_char fw = new fw_char();
		int charset = OMG.ini_get_value(null, 617);
		int encoding = SVRCHARSET2ENCODING(charset);
		// Any other encoding, including the -1 for an unknown flag, returns at once with no offset
		// and no error code.
		if ((encoding != 10) && (encoding != 1)) {
			fw.fwc_off = -1;
			return (fw);
		}
		char[] charArry = str.toCharArray();
		int charLen = charArry.length;

		// n_char counts characters examined, so with n_max_char 0 nothing is scanned and the
		// result is -1. Ordinary characters advance p by exactly one char.
		for (; p < charLen && n_char < n_max_char; n_char++) {
			if (dm_ismchar(str.charAt(p)) == 0) {
				p++;
			} else if (npar_is_fw_char(str.charAt(p), fw)) {
				// The offset is a char index into str. The size is one char, because each
				// fullwidth form is a single UTF-16 unit.
				fw.fwc_size = 1;
				fw.fwc_off = p;
				return (fw);
			} else {
				// Advances by the encoding's character length. A step past the end yields no
				// offset and error code -6819 in code_out.
				p = dm_mbsinc(str, p, encoding);
				if (p > charLen) {
					fw.fwc_off = -1;
					code_out.code = -6819;
					return (fw);
				}
			}
		}

		fw.fwc_off = -1;

		return (fw);
	}
	
	/**
	 * Records in lpca.xq_sign the closing delimiter for the opening delimiter at index 2 of ytext.
	 * Each of the four bracket kinds maps to its partner, and any other character closes itself.
	 * ytext must have at least three characters. Example: a third character of { sets }, while !
	 * sets !. nlex_judge later compares text against this value.
	 */
	public static void nlex_set_identifier(lpca_t lpca, String ytext) {

		/*
		 * closing delimiter that matches the opening one
		 */
		switch (ytext.charAt(2)) {
		case '(':
			lpca.xq_sign = ')';
			break;
		case '{':
			lpca.xq_sign = '}';
			break;
		case '[':
			lpca.xq_sign = ']';
			break;
		case '<':
			lpca.xq_sign = '>';
			break;
		default:
			// Non-bracket delimiters are symmetric, so the same character both opens and closes
			// the text.
			lpca.xq_sign = ytext.charAt(2);
			break;
		}
	}

	
	/**
	 * Returns 1 when ytext starts with the delimiter saved by nlex_set_identifier, and 0
	 * otherwise, so the scanner can tell a closing delimiter from a content character. ytext must
	 * not be empty, and nlex_set_identifier must have run first on the same lpca.
	 */
	public static int nlex_judge(String ytext,lpca_t lpca) {
		if (ytext.charAt(0) != lpca.xq_sign)
			return 0;
		return 1;
	}
	
	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}
	
	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}
	
	/**
	 * Any code at or above zero counts as success. The 0 that npar_find_fw_char stores on entry
	 * passes, and negative codes such as -6819 fail.
	 */
	public static boolean DM_SUCCESS(dmcode_t code){
		if(code.code>=0)
			return true;
		return false;
	}

	/**
	 * Sets the name that the two character-length methods lowercase and switch on; the new value
	 * takes effect from their next call.
	 */
	public void setDbCharset(String dbCharset) {
		this.dbCharset = dbCharset;
	}
	
	/**
	 * Gives the character length for the first char of s without checking how many chars follow.
	 * The switch compares the lowercased dbCharset with the CHAR_* constants. The CHAR_UTF8 case
	 * reads lead bits as utf8_mblen does. The CHAR_KR case gives 2 above 0x80. The CHAR_GB18030
	 * case gives 1 for a lead at or below 0x80 or equal to 0xFF, and otherwise 2 or 4 by the
	 * second char. Any unmatched name gives 1.
	 */
	private int dm_mb_char_len_f(String s) {
		int len = 0;
		char first = s.charAt(0);
		switch (this.dbCharset.toLowerCase()) {
		case CHAR_UTF8:

			len = 1;
			if ((first & 0x80) == 0)
				len = 1;
			else if ((first & 0xe0) == 0xc0)
				len = 2;
			else if ((first & 0xf0) == 0xe0)
				len = 3;
			else if ((first & 0xf8) == 0xf0)
				len = 4;
			else if ((first & 0xfc) == 0xf8)
				len = 5;
			else if ((first & 0xfe) == 0xfc)
				len = 6;

			return len;

		case CHAR_KR:
			len = 1;
			if (first > (char) 0x80) {
				len = 2;
			}
			return len;

		case CHAR_GB18030: {
			len = 1;
			if (first <= 0x80 || first == 0xff) {
				len = 1;
			} else {
				// This branch reads a second char unconditionally, so it needs s to hold at least
				// two chars once the lead is above 0x80.
				if (s.charAt(1) >= 0x40 && s.charAt(1) <= 0xfe && s.charAt(1) != 0x7f) {
					len = 2;
				} else {
					len = 4;
				}
			}
			return len;
		}
		default:
			return 1;
		}
	}
	
	/**
	 * Works like dm_mb_char_len_f but first checks that s holds enough chars for each length it
	 * tries, returning -1 when it runs out. nlex_scanstr treats -1 as an incomplete character. In
	 * the CHAR_UTF8 case, a lead of 0xE4 with only two chars left passes the checks for 1 and 2,
	 * then fails the length check for 3 and returns -1. Unmatched names return 1.
	 */
	private int dm_mb_char_get_len_ex(String s) {
		int len = 0;
		int l = s.length();
		char first = s.charAt(0);
		switch (this.dbCharset.toLowerCase()) {
		case CHAR_UTF8:
			len = 1;
			if (len > l) // error
				return -1;
			if ((first & 0x80) == 0)
				return 1;

			len = 2;
			if (len > l)
				return -1;
			if ((first & 0xe0) == 0xc0)
				return 2;

			len = 3;
			if (len > l)
				return -1;
			if ((first & 0xf0) == 0xe0)
				return 3;

			len = 4;
			if (len > l)
				return -1;
			if ((first & 0xf8) == 0xf0)
				return 4;

			len = 5;
			if (len > l)
				return -1;
			if ((first & 0xfc) == 0xf8)
				return 5;

			len = 6;
			if (len > l)
				return -1;
			if ((first & 0xfe) == 0xfc)
				return 6;

			return 1;

		case CHAR_KR: {
			len = 1;
			if (len > l)
				return -1;
			// One-unit leads return before the length-2 check, so a single Korean-range lead char
			// at the end returns -1 while a single ASCII char returns 1.
			if (first <= 0x80) {
				return 1;
			}
			len = 2;
			if (len > l)
				return -1;
			return 2;
		}
		case CHAR_GB18030:

			len = 1;
			if (len > l)
				return -1;
			if (first <= 0x80)
				return 1;

			len = 2;
			if (len > l) {
				return -1;
			}
			// The second char decides between the two-unit and four-unit forms, as in
			// dm_gb18030_chr_blen_lax, but four units are reported only if four chars remain.
			if (s.charAt(1) >= 0x40 && s.charAt(1) <= 0xfe && s.charAt(1) != 0x7f) {
				return 2;
			}

			len = 4;
			if (len > l)
				return -1;
			else
				return 4;

		default:
			return 1;

		}
	}

	/**
	 * Turns the body of a quoted literal into its value. Multibyte characters, as measured by
	 * dm_mb_char_get_len_ex, are copied whole, and an incomplete one takes the rest of the string.
	 * A single quote is dropped and the character after it kept, so a doubled quote becomes one:
	 * it''s becomes it's. A backslash starts an escape only when innr_flag is false and
	 * backslash_need_escape is true; otherwise it is copied. Empty input gives the empty string.
	 */
	protected String nlex_scanstr(String s, lpca_t v_lpca) {
		if (StringUtil.isEmpty(s))
			return "";

		int len = s.length();

		StringBuffer newstr = new StringBuffer();
		for (int i = 0; i < len; i++) {

			// The length is measured on the remaining text at every position, so the result
			// depends on dbCharset through dm_mb_char_get_len_ex.
			int chr_len = dm_mb_char_get_len_ex(s.substring(i));

			if (chr_len == -1 || chr_len > 1) {
				/* incomplete character: take the rest of the string */
				if (chr_len == -1)
					chr_len = len - i;
				newstr.append(s.substring(i, i + chr_len));
				// Skips the rest of the chunk; the loop's own increment then moves past its last
				// char.
				i += (chr_len - 1);
				continue;
			}

			// A quote must not be the last character, since charAt(++i) would then go past the end
			// and throw.
			if (s.charAt(i) == '\'') {
				newstr.append(s.charAt(++i));
				continue;
			}

			// v_lpca is read only once a backslash is seen, because the first test short-circuits.
			// It may be null for text without backslashes.
			if (s.charAt(i) != '\\' || v_lpca.innr_flag || !v_lpca.backslash_need_escape) {
				newstr.append(s.charAt(i));
				continue;
			}

			i++;
			// b, f, n, r and t become control characters, and a double quote stays a double quote.
			// Any other char is kept as is, so a backslash followed by q gives q and two
			// backslashes give one. A backslash at the very end makes this read throw.
			switch (s.charAt(i)) {
			case 'b':
				newstr.append('\b');
				break;
			case 'f':
				newstr.append('\f');
				break;
			case 'n':
				newstr.append('\n');
				break;
			case 'r':
				newstr.append('\r');
				break;
			case 't':
				newstr.append('\t');
				break;
			case '"':
				newstr.append('"');
				break;
			default:
				newstr.append(s.charAt(i));
			}
		}
		return newstr.toString();
	}

	/**
	 * Walks string one character at a time with dm_mb_char_len_f, counting units in i and n_bytes,
	 * while the next character still fits within str_len. If one would cross str_len, code becomes
	 * -6819 and str_len is returned. Example: str_len 3 with two-unit characters takes the first,
	 * finds 2+2 > 3 and returns 3. With one-unit characters it stops at i = 3 and returns 3. A
	 * null string or a str_len of 0 gives 0.
	 */
	int dm_mbget_valid_chars(String string, int str_len) {
		int n_bytes = 0;
		int valid_bytes = 0;
		int i;
		int alen = 0;
		int code = 0;

		if (string == null || str_len == 0)
			return 0;

		for (i = 0; i < str_len;) {
			if ((alen = dm_mb_char_len_f(string)) + i <= str_len) {
				i += alen;
				// Drops the consumed character so the next dm_mb_char_len_f call sees the
				// following one. string must hold at least str_len chars, or the next length check
				// reads from an empty string and throws.
				string = string.substring(alen);
				n_bytes += alen;
				continue;
			}
			code = -6819;
			break;
		}

		// The error path and the normal path both report a count; a caller cannot tell them apart
		// from the return value alone.
		if (code != 0)
			return str_len;
		else
			valid_bytes = n_bytes;

		return valid_bytes;
	}
	
	/**
	 * Prints 112, the tail of -112 after index 1, as a demonstration of subChars.
	 */
	public static void main(String[] args) {
		String ss = "-112";
		System.out.println(new String(subChars(ss.toCharArray(),1)));
	}
}

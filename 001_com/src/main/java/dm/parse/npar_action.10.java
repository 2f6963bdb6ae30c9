package dm.parse;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.ini.dmini_alterable_t;
import dm.ini.ini;
import dm.lexer.NLex;
import dm.lpca.lpca_t;
import dm.npar.npar_hint_first_unit_t;
import dm.npar.npar_hint_index_unit_t;
import dm.npar.npar_hint_ini_t;
import dm.npar.npar_hint_join_method_unit_t;
import dm.npar.npar_hint_join_order_t;
import dm.npar.npar_hint_join_t;
import dm.npar.npar_hint_parallel_t;
import dm.npar.npar_hint_stat_unit_t;
import dm.npar.npar_hint_t;

import java.io.IOException;

public class npar_action extends npar_base {

    private static int npar_add_hint_low(NLex yyscanner, lpca_t lpca, int first_token) throws IOException {
        switch (first_token) {
            case 262:
            case 939:
                first_token = npar_add_hint_ini(yyscanner, lpca);
                break;
            case 351:
                first_token = npar_add_hint_parallel(yyscanner, lpca);
                break;
            case 397:
                first_token = npar_add_hint_first(yyscanner, lpca);
                break;
            case 429:
                first_token = npar_add_hint_index(yyscanner, lpca);
                break;
            case 437:
                first_token = npar_add_hint_join(yyscanner, lpca);
                break;
            case 498:
                first_token = npar_add_hint_join_order(yyscanner, lpca);
                break;
            case 566:
                first_token = npar_add_hint_stat(yyscanner, lpca);
                break;
            case 892:
            case 893:
            case 894:
            case 895:
                first_token = npar_add_hint_join_method(yyscanner, lpca, first_token);
                break;
            // A first token that starts no hint returns 0, the same value that marks end of input,
            // so the caller stops reading hints.
            default:
                return 0;
        }
        // skip tokens up to the start of the next hint or the end of input
        while (first_token != 0) {
            if (npar_is_hint_token(first_token)) {
                break;
            }
            first_token = yyscanner.yylex();
        }
        return first_token;
    }

    /*
        <parallel hint> ::=PARALLEL ([<identifier> [,]] <integer> | DEFAULT)
    */
    private static int npar_add_hint_parallel(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        npar_hint_parallel_t hint_paral = new npar_hint_parallel_t();
        String v_str = null;
        token = yyscanner.yylex();

        if (token != ((int) '(')) {
            return (-1);
        }

        boolean else_v_str_isnull = false;

        {
            token = yyscanner.yylex();
            if (token == 262) {
                v_str = lpca.v_token.ids;
            } else if (((v_str = yyscanner.nlex_lookup_keyword(token)) != null)) {
                // A reserved keyword cannot serve as a table name and rejects the whole hint. An
                // unreserved keyword is used by its text.
                boolean reserved = yyscanner.nlex_is_keyword_reserved(v_str);
                if (reserved) {
                    return (-1);
                }
            } else {
                // Neither an identifier nor a keyword, so there is no table name. The token is not
                // advanced, and this same token is read below as the degree.
                else_v_str_isnull = true;
                hint_paral.table_name = (null);
            }
        }
        if (!else_v_str_isnull) {
            hint_paral.table_name = (v_str);
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }
        if (token == 366) {
            hint_paral.n_degree = -1;
        } else if (token == 260) {
            hint_paral.n_degree = lpca.v_token.value_int;
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token != ((int) ')')) {
            return (-1);
        }

        // The degree is clamped to 1..128, so PARALLEL(500) becomes 128 and PARALLEL(0) becomes 1.
        if (hint_paral.n_degree > 128) {
            hint_paral.n_degree = 128;
        } else if (hint_paral.n_degree < 1) {
            hint_paral.n_degree = 1;
        }

        {
            // Type 0 marks a parallel hint. The hint is added only after the closing ')' and the
            // range clamp, so a rejected hint leaves the list unchanged.
            npar_hint_t hint = new npar_hint_t();

            hint.type = 0;
            hint.info.hint_parallel = hint_paral;

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    private static int npar_add_hint_join(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_join_t hint_join = new npar_hint_join_t();
        int negtive_or_postive = 1;
        int token;
        boolean the_end = false;
        token = yyscanner.yylex();
        hint_join.nth_pmt = (0);
        hint_join.nth_cata_num = (0);
        hint_join.nth_flt_state = (0);

        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) '-') {
            negtive_or_postive = -1;
            token = yyscanner.yylex();
        }
        if (token == 260) {
            // The first value must be a nonzero integer, optionally preceded by '-'. The sign is
            // reset after each value, so each value takes only its own '-'.
            hint_join.nth_pmt = lpca.v_token.value_int * negtive_or_postive;
            if (hint_join.nth_pmt == 0) {
                return (-1);
            }
        } else {
            return (-1);
        }
        negtive_or_postive = 1;
        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        // The closing parenthesis may follow any of the three values. Values that are not given
        // stay 0.
        if (token == (int) ')') {
            the_end = true;
        }
        if (!the_end) {
            if (token == (int) '-') {
                negtive_or_postive = -1;
                token = yyscanner.yylex();
            }

            if (token == 260) {
                hint_join.nth_cata_num = lpca.v_token.value_int * negtive_or_postive;
            } else {
                return (-1);
            }
            negtive_or_postive = 1;
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
            if (token == (int) ')') {
                the_end = true;
            }
            if (!the_end) {
                if (token == (int) '-') {
                    negtive_or_postive = -1;
                    token = yyscanner.yylex();
                }

                if (token == 260) {
                    hint_join.nth_flt_state = lpca.v_token.value_int * negtive_or_postive;

                } else {
                    return (-1);
                }

                token = yyscanner.yylex();
                if (token != (int) ')') {
                    return (-1);
                }
            }
        }
        // Sign rules for the join hint: a zero second value forces the third to zero, a negative
        // first value drops positive second and third values, and a negative second value drops a
        // positive third. For example JOIN(-2, 3, 1) is stored as (-2, 0, 0) and JOIN(2, -1, 5) as
        // (2, -1, 0).
        if (hint_join.nth_cata_num == 0) {
            hint_join.nth_flt_state = 0;
        }

        if ((hint_join.nth_pmt < 0) && hint_join.nth_cata_num > 0) {
            hint_join.nth_cata_num = (0);
            hint_join.nth_flt_state = (0);
        } else if ((hint_join.nth_cata_num < 0) && hint_join.nth_flt_state > 0) {
            hint_join.nth_flt_state = (0);
        }

        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = 1;
            hint.info.hint_join = (hint_join);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();

    }

    /*
        <JOIN method hint> ::=
        USE_HASH (<identifier> [,] <identifier>)
        USE_MERGE (<identifier> [,] <identifier>)
        USE_NL (<identifier> [,] <identifier>)
        USE_NL_WITH_INDEX (<identifier> [,] <identifier>)
    */
    private static int npar_add_hint_join_method(NLex yyscanner, lpca_t lpca, int first_token) throws IOException {
        npar_hint_join_method_unit_t hint_join_method = new npar_hint_join_method_unit_t();

        // Each of the four join method tokens maps to its own join_method code. Any other token
        // returns 0, but npar_add_hint_low only calls this for these four.
        switch (first_token) {
            case 892:
                hint_join_method.join_method = (4);
                break;
            case 893:
                hint_join_method.join_method = (8);
                break;
            case 894:
                hint_join_method.join_method = (1);
                break;
            case 895:
                hint_join_method.join_method = (2);
                break;
            default:
                return 0;
        }
        return (npar_add_hint_join_method_low(yyscanner, lpca, hint_join_method, 2));
    }

    /**
     * The type is passed in rather than fixed, so this parser can build list entries of other hint
     * types with the same two-name syntax.
     */
    private static int npar_add_hint_join_method_low(NLex yyscanner, lpca_t lpca, npar_hint_join_method_unit_t hint_join_method, int type) throws IOException {
        int token;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == 262) {
            hint_join_method.l_bt_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }
        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if (token == 262) {
            hint_join_method.r_bt_or_idx_name = (lpca.v_token.ids);

            // The left and right names must differ. A method hint naming the same table twice is
            // rejected.
            if (NDCT_NAME_CMP(hint_join_method.l_bt_name, hint_join_method.r_bt_or_idx_name) == 0) {
                return (-1);
            }
        } else {
            return (-1);
        }


        token = yyscanner.yylex();
        if (token != (int) ')') {
            return (-1);
        }


        {
            npar_hint_t hint = new npar_hint_t();

            hint.type = (type);
            hint.info.hint_join_method = (hint_join_method);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();

    }

    private static int npar_add_hint_index(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_index_unit_t hint_index = new npar_hint_index_unit_t();

        int token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        if ((token == 262)) {
            hint_index.bt_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if ((token == 262)) {
            hint_index.idx_name = (lpca.v_token.ids);
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token != (int) ')') {
            return (-1);
        }


        {
            // An index hint is type 3: a table name and an index name, with an optional comma
            // between them.
            npar_hint_t hint = new npar_hint_t();

            hint.type = (3);
            hint.info.hint_index = (hint_index);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    /*
        <JOIN order hint> ::=
        ORDER (<identifier> [,] <identifier> {[,] <identifier>})
    */
    private static int npar_add_hint_join_order(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        int n_rel = 0;
        npar_hint_t hint = new npar_hint_t();

        hint.info.hint_join_order = new npar_hint_join_order_t();
        // This array belongs to the hint being built, so storing names here fills the hint
        // directly with no later copy.
        String[] rel_name_arr = hint.info.hint_join_order.rel_name_arr;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        while ((token != (int) ')')) {
            // At most 8 names fit, and a ninth name rejects the hint. Together with the check
            // after the loop, ORDER needs 2..8 names.
            if (n_rel < 8) {
                if ((token == 262)) {
                    rel_name_arr[n_rel] = (lpca.v_token.ids);
                    ++n_rel;
                } else {
                    return (-1);
                }
            } else {
                return (-1);
            }
            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }

        if (n_rel == 0 || n_rel == 1) {
            return (-1);
        }

        hint.type = (4);
        hint.info.hint_join_order.n_rels = (n_rel);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
        return yyscanner.yylex();
    }

    /*
        <FIRST hint> ::=
        FIRST (<identifier> {[,] <identifier>})
    */
    private static int npar_add_hint_first(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        int n_col_num = 0;
        npar_hint_t hint = new npar_hint_t();

        boolean bt_name_get = false;
        hint.info.hint_first = new npar_hint_first_unit_t();
        String[] col_name_arr = hint.info.hint_first.col_name_arr;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }

        token = yyscanner.yylex();
        // The first identifier is the table name and any later ones are column names. At most 4
        // columns are accepted, so a fifth column, or any token other than ')' after four, rejects
        // the hint. FIRST(T) alone is valid with zero columns.
        while (token != (int) ')') {
            if (n_col_num < 4) {
                if (token == 262) {
                    if (!bt_name_get) {
                        bt_name_get = true;
                        hint.info.hint_first.bt_name = (lpca.v_token.ids);
                    } else {
                        col_name_arr[n_col_num] = (lpca.v_token.ids);
                        ++n_col_num;
                    }
                } else {
                    return (-1);
                }
            } else {
                return (-1);
            }

            token = yyscanner.yylex();
            if (token == (int) ',') {
                token = yyscanner.yylex();
            }
        }

        if (!bt_name_get) {
            return (-1);
        }

        hint.type = (8);
        hint.info.hint_first.n_col_name = (n_col_num);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
        return yyscanner.yylex();

    }

    /*
        <STAT hint> ::=
        stat (<identifier> [,] <integer> [identifier])
    */
    private static int npar_add_hint_stat(NLex yyscanner, lpca_t lpca) throws IOException {
        int token;
        npar_hint_stat_unit_t hint_stat = new npar_hint_stat_unit_t();
        String v_str;

        token = yyscanner.yylex();
        if (token != (int) '(') {
            return (-1);
        }
        token = yyscanner.yylex();
        if ((token == 262)) {
            hint_stat.bt_name = (lpca.v_token.ids);
        } else if (((v_str = yyscanner.nlex_lookup_keyword(token)) != null)) {
            boolean reserved = yyscanner.nlex_is_keyword_reserved(v_str);
            if (reserved) {
                return (-1);
            }
            hint_stat.bt_name = v_str;
        } else {
            return (-1);
        }

        token = yyscanner.yylex();
        if (token == (int) ',') {
            token = yyscanner.yylex();
        }
        if ((token == 260)) {
            hint_stat.bt_card = lpca.v_token.value_int;

            // The number as written must lie in 0..2147483647, and this is checked before the unit
            // suffix is applied.
            if ((hint_stat.bt_card < 0 || hint_stat.bt_card > 2147483647L)) {
                return (-1);
            }
        } else {
            return (-1);
        }
        token = yyscanner.yylex();
        // optional unit suffix: k, m or g
        if ((token == 262)) {
            if (dm_strlen(lpca.v_token.ids) != 1) {
                return (-1);
            }
            // The suffix must be one letter and is a decimal multiplier, so STAT(T, 5 K) gives a
            // cardinality of 5000 and STAT(T 2 m) gives 2000000.
            char k_m_g = lpca.v_token.ids.charAt(0);

            switch (k_m_g) {
                case 'g':
                case 'G':
                    hint_stat.bt_card *= 1000 * 1000 * 1000;
                    break;
                case 'k':
                case 'K':
                    hint_stat.bt_card *= 1000;
                    break;
                case 'm':
                case 'M':
                    hint_stat.bt_card *= 1000 * 1000;
                    break;
                default:
                    return (-1);
            }
            token = yyscanner.yylex();
        }
        if (token != (int) ')') {
            return (-1);
        }
        // A cardinality of 0 is raised to 1.
        if (hint_stat.bt_card < 1) {
            hint_stat.bt_card = 1;
        } else if (hint_stat.bt_card > Long.MAX_VALUE) {
            hint_stat.bt_card = Long.MAX_VALUE;
        }

        {
            npar_hint_t hint = new npar_hint_t();

            // A stat hint is type 9. Like the other builders, it reads the token after ')' and
            // returns it so npar_add_hint_low can continue.
            hint.type = (9);
            hint.info.hint_stat = (hint_stat);

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
                DM_LST_APPEND(lpca.hint_list, hint, null);
            } else {
                DM_LST_APPEND(lpca.hint_list, hint, null);
            }

        }
        return yyscanner.yylex();
    }

    private static int npar_add_hint_ini(NLex yyscanner, lpca_t lpca) throws IOException {
        int hint_type;
        dmcode_t hint_type_code = new dmcode_t();
        npar_hint_ini_t hint_ini;
        dmini_alterable_t m_param;
        int token;
        long i_value;
        double d_value;

        // NO_INDEX and the NO_USE_* names are checked before the ini parameter lookup and go to
        // their own parsers, so these names are never treated as ini parameter names.
        if (npar_need_low(yyscanner, lpca, hint_type_code)) {
            hint_type = hint_type_code.code;
            return npar_add_hint_ini_low(yyscanner, lpca, hint_type);
        }

        hint_ini = new npar_hint_ini_t();

        int ini_index = ini.ini_get_dmini_array_index(lpca.v_token.ids);

        // The name is not an ini parameter. Only the fixed names below are accepted, and each maps
        // to a preset parameter value without parentheses. Any other identifier rejects the hint.
        if (ini_index == -1) {
            if (dm_stricmp(lpca.v_token.ids, "NO_RESULT_CACHE")) {
                // RESULT_CACHE and NO_RESULT_CACHE both set RS_CAN_CACHE, with 200 and 100.
                hint_ini.ini_index = ini.ini_get_dmini_array_index("RS_CAN_CACHE");
                hint_ini.v_ulint = 100L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "RESULT_CACHE")) {
                hint_ini.ini_index = ini.ini_get_dmini_array_index("RS_CAN_CACHE");
                hint_ini.v_ulint = 200L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "USE_CVT_VAR")) {
                // The names in this group all set parameter index 213. Each uses a different
                // single-bit value: 1, 2, 4, 8, 16, 32, 64 or 128.
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 2L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_CVT_VAR")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 1L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "SEMI_GEN_CROSS")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 8L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_SEMI_GEN_CROSS")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 4L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "MPP_LOCAL")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 64L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "COLLECT_ALL_SUB_TAB")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 16L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "NO_COLLECT_ALL_SUB_TAB")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 32L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "ENHANCED_MERGE_JOIN")) {
                hint_ini.ini_index = 213;
                hint_ini.v_ulint = 128L;
                hint_ini.is_ulint = (true);
            } else if (dm_stricmp(lpca.v_token.ids, "MEM_USAGE")
                    || dm_stricmp(lpca.v_token.ids, "MEMORY_USAGE")) {
                int nth_mem_usage = 1;

                token = yyscanner.yylex();
                if (token != (int) '(') {
                    return (-1);
                }
                token = yyscanner.yylex();
                // each integer sets the next memory proportion parameter in turn
                while (token == 260) {
                    // The integers go in order to parameter indexes 46, 49, 51 and 48. A filled
                    // entry is appended to the list only when the next integer arrives, and the
                    // last filled entry is appended after the ')' check. For example,
                    // MEM_USAGE(10, 20) produces two entries.
                    if (nth_mem_usage == 1) {
                        hint_ini.ini_index = 46;
                    } else if (nth_mem_usage == 2) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 49;
                    } else if (nth_mem_usage == 3) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 51;
                    } else if (nth_mem_usage == 4) {
                        npar_add_hint_ini_to_list(lpca, hint_ini);

                        hint_ini = new npar_hint_ini_t();
                        hint_ini.ini_index = 48;
                    } else {
                        // A fifth integer appends the fourth entry and then fails, so the first
                        // four entries stay in the list.
                        npar_add_hint_ini_to_list(lpca, hint_ini);
                        return (-1);
                    }

                    hint_ini.v_ulint = lpca.v_token.value_int;
                    hint_ini.is_ulint = (true);
                    ++nth_mem_usage;

                    token = yyscanner.yylex();
                    if (token == (int) ',') {
                        token = yyscanner.yylex();
                    }
                }
                if (token != (int) ')') {
                    return (-1);
                }
            } else {
                return (-1);
            }
        } else {
            m_param = ini.ini_get_dmini_alterable_by_index(ini_index);
            hint_ini.ini_index = ini_index;

            token = yyscanner.yylex();

            if (token != (int) '(') {
                return (-1);
            }
            token = yyscanner.yylex();

            // An integer is accepted for an integer parameter. For a double parameter, a real
            // token (265 or 264) or an integer is accepted. Any other combination of token and
            // parameter kind rejects the hint.
            if ((token == 260) && ini.ini_para_is_integer(ini_index)) {
                i_value = lpca.v_token.value_int;

                if (i_value > -2) {
                    return (-1);
                }
                if (i_value >= 0) {
                    if (i_value > m_param.max_value) {
                        i_value = m_param.max_value;
                    }
                }

                if (i_value < m_param.min_value) {
                    i_value = m_param.min_value;
                }
                hint_ini.v_ulint = i_value;
                hint_ini.is_ulint = (true);
            } else if (((token == 265) || (token == 264))
                    && ini.ini_para_is_double(ini_index)) {
                d_value = lpca.v_token.value_real;

                // Real values are clamped into the parameter's min_value..max_value range.
                if (d_value > m_param.max_value) {
                    d_value = m_param.max_value;
                }

                if (d_value < m_param.min_value) {
                    d_value = m_param.min_value;
                }
                hint_ini.v_double = d_value;
                hint_ini.is_ulint = (false);
            } else if ((token == 260)
                    && ini.ini_para_is_double(ini_index)) {
                i_value = lpca.v_token.value_int;

                if (i_value > -2) {
                    return (-1);
                }
                if (i_value >= 0) {
                    if (i_value > m_param.max_value) {
                        i_value = m_param.max_value;
                    }
                }

                if (i_value < m_param.min_value) {
                    i_value = m_param.min_value;
                }
                // An integer given for a double parameter is stored as a double. is_ulint is
                // false, which tells readers to use v_double.
                hint_ini.v_double = i_value;
                hint_ini.is_ulint = (false);
            } else {
                return (-1);
            }
            token = yyscanner.yylex();
            if (token != (int) ')') {
                return (-1);
            }

        }

        npar_add_hint_ini_to_list(lpca, hint_ini);
        return yyscanner.yylex();
    }

    /**
     * This appends one ini entry (type 5). Like the other hint builders, it creates the hint list
     * the first time a hint is added, so hint_list stays null until a hint succeeds.
     */
    private static void npar_add_hint_ini_to_list(lpca_t lpca, npar_hint_ini_t hint_ini) {
        npar_hint_t hint = new npar_hint_t();

        hint.type = (5);
        hint.info.hint_ini = (hint_ini);

        if (lpca.hint_list == null) {
            lpca.hint_list = new dm_lst_t();
            DM_LIST_INIT(lpca.hint_list);
            DM_LST_APPEND(lpca.hint_list, hint, null);
        } else {
            DM_LST_APPEND(lpca.hint_list, hint, null);
        }
    }

    /**
     * These are the tokens the skip loop stops at. Token 262 is listed, so any identifier ends the
     * skip and is tried as an ini hint. Token 939 also starts an ini hint but is not listed, so
     * during a skip it is passed over.
     */
    private static boolean npar_is_hint_token(int token) {
        switch (token) {
            case 262:
            case 351:
            case 397:
            case 429:
            case 437:
            case 498:
            case 566:
            case 892:
            case 893:
            case 894:
            case 895:
                return (true);
            default:
                break;
        }

        return (false);
    }

    /**
     * Only codes 6 and 7 are produced here. npar_add_hint_ini_low depends on this, and any other
     * code hits its assertion.
     */
    private static boolean npar_need_low(NLex yyscanner, lpca_t lpca, dmcode_t hint_type_code) {
        if (dm_stricmp(lpca.v_token.ids, "NO_INDEX")) {
            hint_type_code.code = (6);
            return true;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_HASH")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_MERGE")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_NL")
                || dm_stricmp(lpca.v_token.ids, "NO_USE_NL_WITH_INDEX")) {
            hint_type_code.code = (7);
            return true;
        } else {
            return false;
        }

    }

    private static int npar_add_hint_ini_low(NLex yyscanner, lpca_t lpca, int hint_type) throws IOException {
        switch (hint_type) {
            case 6:
                return npar_add_hint_no_index(yyscanner, lpca);
            case 7:
                return npar_add_hint_nojoin_method(yyscanner, lpca);
            default:
                dm_assert(false);
                return -1;
        }
    }
}

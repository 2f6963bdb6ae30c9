package dm.parse;
import dm.lpca.lpca_t;
import dm.parse.assistant.SqlAssistantNparHandler;

import java.io.IOException;
import java.io.PrintStream;

public class npar extends npar_action {

    /// The parser stack.
    protected YYStack yystack;

    /// Mapper from internal representation to terminal names.
    private static final String[] yytname_ = yytname_init();

    protected void yy_symbol_print(String s, int yytype,
				   Object yyvaluep	, Object yylocationp) {
        if (yydebug > 0) {
            // Symbol numbers below 908 print as tokens, the rest as nonterminals; yytname_ covers
            // both ranges.
            yycdebug(s + (yytype < 908 ? " token " : " nterm ")
                    + yytname_[yytype] + " (" 
                    + yylocationp + ": "
                    + (yyvaluep	== null ? "(null)" : yyvaluep.toString()) + ")");
        }
    }

    public boolean parse() throws IOException {
        // Registers this parser's lpca as the current one before the first token is read.
        lpca_t.setCurrentLpca(this.lpca);

        /// Lookahead and lookahead in internal form.
        int yychar = -2;
        int yytoken = 0;

        /* State.  */
        int yyn = 0;
        int yylen = 0;
        int yystate = 0;

        // A fresh stack on each call discards anything left by an earlier parse.
        yystack = new YYStack();

        /* Next step of the state machine below.  */
        int label = 4;

        /// The locations where the error started and ended.
        Location yyerrloc = null;
        /// Location of the lookahead.
        Location yylloc = null;

        if (isLocation()) {
            yylloc = new Location( null, null);
        }

        /// The semantic value of the lookahead symbol.
        Object yylval = null;

        yycdebug("Starting parse\n");

        yyerrstatus_ = 0;

        /* Initialize the stack.  The initial state will be set in
           yynewstate, since the latter expects the semantical and the
           location values to have been already stored, initialize these
           stacks with a primary value.  */
        yystack.push(yystate, yylval, yylloc);

        // label selects the step: 0 accept, 1 abort, 2 action-raised error, 3 syntax error, 4 new
        // state, 5 default action, 6 reduce, 7 error recovery.
        l1: while (true) {
            switch (label) {
                /* Accept.  */
                case 0:
                    return true;

                /* Abort.  */
                case 1:
                    return false;

                /*------------------------------------.
                | error raised explicitly by an action |
                `------------------------------------*/
                case 2:
                    /* Pop the rest of the stack.  */
                    yyerrloc = yystack.locationAt(yylen - 1);
                    // Drops the partly matched right-hand side, so recovery starts from the state
                    // the rule began in.
                    yystack.pop (yylen);
                    yylen = 0;
                    yystate = yystack.stateAt(0);
                    label = 7;
                    continue;

                /*-------------------------------.
                | detected a syntax error        |
                `-------------------------------*/
                case 3:
                    // Reports only outside recovery, so errors within three shifts of the previous
                    // one stay silent.
                    if (yyerrstatus_ == 0) {
                        if (yychar == -2) {
                            yytoken = -2;
                        }
                        yyerror (yylloc, yysyntax_error(yystate, yytoken));
                    }

                    yyerrloc = yylloc;
                    // A value of 3 here means recovery ended without a real shift; a real token is
                    // dropped so the same failure cannot repeat, and at end of input the parse
                    // fails.
                    if (yyerrstatus_ == 3) {
                        /* Just tried and failed to reuse the lookahead token
                           after an error: discard it, or stop at end of input.  */
                        if (yychar <= 0) {
                            if (yychar == 0) {
                                return false;
                            }
                        } else {
                            yychar = -2;
                        }
                    }
                    label = 7;
                    continue;

                /* New state.  */
                case 4:
                    if (yydebug > 0)
                        yystack.print(yyDebugStream);

                    /* Accept?  */
                    if (yystate == 1270)
                        return true;

                    /* Take a decision.  First try without lookahead.  */
                    yyn = yypact_[yystate];
                    // A default base means this state acts without looking at the next token, so
                    // none is read.
                    if (yy_pact_value_is_default_(yyn)) {
                        label = 5;
                        continue;
                    }

                    /* Read a lookahead token.  */
                    if (yychar == -2) {
                        // yychar of -2 means no lookahead is held; every shift resets it so the
                        // next state reads a fresh token.
                        yycdebug("Reading a token: ");
                        yychar = yylexer.yylex ();
                        yylval = yylexer.getLVal();
                        if (isLocation()) {
                            yylloc = new Location(yylexer.getStartPos(), yylexer.getEndPos());
                        }
                    }

                    /* Convert token to internal form.  */
                    if (yychar <= 0) {
                        // Any non-positive lexer code counts as end of input and is stored as 0,
                        // which the recovery step tests for.
                        yytoken = 0;
                        yychar = 0;
                        yycdebug("Now at end of input.\n");
                        // When set, the assistant hook receives the state reached at end of input.
                        if (this.sqlAssistantAction != null) {
                            this.sqlAssistantAction.collect_next_yystate(yystate);
                        }
                    } else {
                        yytoken = yytranslate_ (yychar);
                        yy_symbol_print ("Next token is",
                                         yytoken, yylval, yylloc);
                    }

                    /* If the proper action on seeing token YYTOKEN is to reduce or to
                       detect an error, take that action.  */
                    yyn += yytoken;
                    // yyn indexes yytable_ only when it lies in 0..219553 and yycheck_ confirms
                    // the slot belongs to this token; otherwise the state's default action is
                    // used.
                    if (yyn >= 0 && 219553 >= yyn && yycheck_[yyn] == yytoken) {
                        // A non-positive entry is a negated rule number to reduce by, except the
                        // error sentinel, which raises a syntax error.
                        if ((yyn = yytable_[yyn]) <= 0) {
                            if (yy_table_value_is_error_(yyn)) {
                                label = 3;
                                continue;
                            }
                            yyn = -yyn;
                            label = 6;
                            continue;
                        }

                        /* Shift the lookahead token.  */
                        yy_symbol_print ("Shifting", yytoken, yylval, yylloc);

                        /* Discard the token being shifted.  */
                        yychar = -2;

                        /* Count tokens shifted since error; after three, turn off error
                           status.  */
                        if (yyerrstatus_ > 0)
                            --yyerrstatus_;

                        // A positive entry is the state to shift into.
                        yystate = yyn;
                        yystack.push(yystate, yylval, yylloc);
                        label = 4;
                        continue;
                    }
                    label = 5;
                    continue;

                /*-----------------------------------------------------------.
                | yydefault -- do the default action for the current state.  |
                `-----------------------------------------------------------*/
                case 5:
                    yyn = yydefact_[yystate];
                    // Default rule 0 means the state has no action, which is a syntax error.
                    if (yyn == 0) {
                        label = 3;
                        continue;
                    }
                    label = 6;
                    continue;

                /*-----------------------------.
                | yyreduce -- Do a reduction.  |
                `-----------------------------*/
                case 6:
                    // yyaction returns the next step; the new state is taken from the stack top
                    // afterwards.
                    yylen = yyr2_[yyn];

                    /* Perform the reduction and execute the associated actions.  */
                    label = yyaction(yyn, yystack, yylen);
                    yystate = yystack.stateAt(0);
                    continue;

                /*-------------------------------------------------------------.
                | yyerrlab1 -- common code for both syntax error and YYERROR.  |
                `-------------------------------------------------------------*/
                case 7:
                    // Three real tokens must be shifted before errors are reported again.
                    yyerrstatus_ = 3;	/* Each real token shifted decrements this.  */

                    for (;;)
                        {
                            yyn = yypact_[yystate];
                            // Looks for a state that can shift the error token, symbol 1; the
                            // pre-increment adds that symbol number to the state's base index.
                            if (!yy_pact_value_is_default_(yyn) && ++yyn >= 0 && yyn <= 219553 && yycheck_[yyn] == 1) {
                                yyn = yytable_[yyn];
                                if (yyn > 0) {
                                    if (label == 1) {
                                        continue l1;
                                    }

                                    /* Muck with the stack to setup for yylloc.  */
                                    yystack.push(0, null, yylloc);
                                    yystack.push(0, null, yyerrloc);
                                    Location yyloc = yylloc(yystack, 2);
                                    yystack.pop(2);

                                    /* Shift the error token.  */
                                    yy_symbol_print ("Shifting", yystos_[yyn],
                                                     yylval, yyloc);

                                    yystate = yyn;
                                    yystack.push(yyn, yylval, yyloc);
                                    label = 4;
                                    continue l1;
                                }
                            }

                            /* Pop the current state because it cannot handle the error token.  */
                            if (yystack.height == 0) 
                                return false;

                            // Each dropped state moves the start of the error span back to its
                            // location.
                            yyerrloc = yystack.locationAt(0);
                            yystack.pop();
                            yystate = yystack.stateAt(0);
                            if (yydebug > 0)
                                yystack.print(yyDebugStream);
                        }

                default:
                    continue;
            }
        }
    }



    /**
     * Returns message string when syntax error occurred;
     * Takes current state and look-ahead token as arguments.
     */
    private String yysyntax_error(int yystate, int tok) {
        // The same message is returned whatever the state or token.
        return "syntax error";
    }

    
    private static boolean yy_pact_value_is_default_(int yyvalue) {
        // This value in yypact_ marks a state that acts without a lookahead.
        if (yyvalue == -7528) {
            return true;
        }
        return false;
    }

    
    private static boolean yy_table_value_is_error_(int yyvalue) {
        // This value in yytable_ marks an explicit syntax error.
        if (yyvalue == -4931) {
            return true;
        }
        return false;
    }

    /* YYPACT[STATE-NUM] -- Index in YYTABLE of the portion describing
       STATE-NUM.  */
    private static final int
        yypact_[] = yypact_init();

 


   /// Whether error recovery is being done.  In this state, the parser
    /// reads token until it reaches a known state, and then restarts normal
    /// operation.
    private int yyerrstatus_ = 0;

    private Lexer yylexer;

    /// The user-specified debug stream.
    private PrintStream yyDebugStream = System.err;

    /// This flag enables debug output in actual parser programs.
    private int yydebug = 0;

    /**
     * Optional; when null, the end-of-input callback is skipped.
     */
    protected SqlAssistantNparHandler sqlAssistantAction = null;

    

   
    /// Table of number of symbols composing the right hand side of each rule.
    private static final byte yyr2_[] = yyr2_init();


    private static final short
        yydefact_[] = yydefact_init();

    /* YYTABLE.  */
    private static final short
        yytable_[] = yytable_init();

    /* YYCHECK.  */
    private static final short
        yycheck_[] = yycheck_init();

    /* STOS_[STATE-NUM] -- The (internal number of the) accessing
       symbol of state STATE-NUM.  */
    private static final short
        yystos_[] = yystos_init();

}

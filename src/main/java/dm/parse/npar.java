/*
 * Runs a table-driven LR parse of the tokens supplied by a Lexer, keeping states, semantic values
 * and locations on a YYStack. parse is a labelled state machine. It reads tokens through the
 * lexer, turns each code into an internal symbol with yytranslate_, and looks up a shift,
 * reduction or error in the yypact_, yytable_, yycheck_ and yydefact_ tables. Every reduction goes
 * through yyaction, which chooses the default value and span, publishes the span through lpca_t,
 * and returns the label the loop takes next. Syntax errors are reported through the lexer and
 * recovered by popping states until one can shift the error token, with yyerrstatus_ holding
 * reports back until three real tokens have been shifted; all tables are static arrays built once
 * when the class loads.
 */
package dm.parse;
import dm.lpca.lpca_t;
import dm.parse.assistant.SqlAssistantNparHandler;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Inherits lpca and isLocation() from npar_action, since both are used here without being declared
 * in this class. Parser state lives in instance fields (stack, error status, lexer, debug
 * settings) while every table is static, so separate instances share the tables but never a parse
 * in progress.
 */
public class npar extends npar_action {

    /// The parser stack.
    protected YYStack yystack;

    /// Number of terminal symbols: symbol numbers below it are tokens.
    private static final int yyntokens_ = 908;

    /// Left-hand symbol of each rule.
    protected static final short[] yyr1_ = yyr1_init();

    /// Default goto state of each nonterminal.
    private static final short[] yydefgoto_ = yydefgoto_init();

    /**
     * The superclass receives the lexer too, but everything in this class reads its own private
     * yylexer field: yylex, getLVal, the position getters and yyerror. The second assignment is
     * therefore what makes parsing work; without it the first token read in parse would throw a
     * NullPointerException.
     */
    public npar(Lexer yylexer) {
        super(yylexer);
        this.yylexer = yylexer;
    }

    /**
     * The stream is used only while the debug level is positive, and it must then be non-null,
     * because yycdebug and YYStack.print write to it without checking. It starts as System.err.
     */
    public void setDebugStream(PrintStream s) {
        yyDebugStream = s;
    }

    /**
     * Only the sign of the level matters in this class: every test is yydebug > 0, so 1 and 5
     * trace the same way and 0 or any negative value turns all tracing off.
     */
    public void setDebugLevel(int level) {
        yydebug = level;
    }

    /**
     * Returns the stack of the most recent parse call, which builds a new YYStack each time, so
     * this is null before the first call. After parse returns true the top entry is the one pushed
     * on entering state 1270, because the accept test returns before anything is popped.
     */
    public YYStack getYystack() {
        return yystack;
    }

    /**
     * All trace output goes through this check. Callers that build strings with concatenation,
     * such as yy_symbol_print, test yydebug as well, so no message text is assembled when tracing
     * is off.
     */
    protected void yycdebug(String s) {
        if (yydebug > 0) {
            yyDebugStream.println(s);
        }
    }

    /**
     * Error reporting is handed entirely to the lexer, which decides how the message and location
     * are shown. parse calls this at most once per error episode, because case 3 reports only
     * while yyerrstatus_ is 0.
     */
    public void yyerror(Location loc, String msg) {
        yylexer.yyerror(loc, msg);
    }

    /** The span of the n symbols on top of the stack; an empty rule sits at the end of the top one. */
    protected Location yylloc(YYStack rhs, int n) {
        // Index 0 is the top of the stack, so the span runs from the leftmost of the n symbols to
        // the rightmost. Example: for a rule of three symbols the begin comes from locationAt(2)
        // and the end from locationAt(0).
        if (n > 0) {
            return new Location(rhs.locationAt(n - 1).begin, rhs.locationAt(0).end);
        }
        // For an empty rule both ends sit at the end of the symbol now on top, giving the new node
        // a zero-width position right after whatever precedes it.
        return new Location(rhs.locationAt(0).end);
    }

    /** The value of a rule defaults to its first symbol's; nodes its action builds take its span. */
    protected int yyaction(int yyn, YYStack yystack, int yylen) {
        // valueAt counts down from the top, so for yylen 3 the default value is valueAt(2), the
        // leftmost right-hand symbol; an empty rule takes the value of the symbol below it, on top
        // of the stack, instead of null.
        Object yyval = 0 < yylen ? yystack.valueAt(yylen - 1) : yystack.valueAt(0);
        // The span is computed before any popping, while the right-hand symbols are still on the
        // stack; once they are popped their locations are gone.
        Location yyloc = yylloc(yystack, yylen);
        // Publishing the span through lpca_t lets nodes built during the rule's action take it
        // without it being passed to them; the default path in the five-argument yyaction clears
        // it again after pushing.
        lpca_t.setCurrentLoc(yyloc);
        // Whatever label comes back becomes parse's next case, so an action chooses whether
        // parsing goes on (4), accepts (0), aborts (1) or enters action-raised error handling (2).
        return yyaction2(yyn, yystack, yylen, yyval, yyloc);
    }

    /** The rules' actions; parse holds them. */
    protected int yyaction2(int yyn, YYStack yystack, int yylen, Object yyval, Location yyloc) {
        // As written it forwards straight to the five-argument yyaction, the plain pop-and-goto
        // step. A subclass overriding this method can run its own rule actions and still reach
        // that step as the fallback.
        return yyaction(yyn, yystack, yylen, yyval, yyloc);
    }

    /** A rule without an action of its own: pops its symbols and pushes the goto state. */
    protected int yyaction(int yyn, YYStack yystack, int yylen, Object yyval, Location yyloc) {
        // The rule's yylen symbols are popped first so that stateAt(0) is the state that was
        // current before the rule began; the goto is taken from there. Example: reducing a
        // three-symbol rule on states [0, 5, 12, 40] leaves [0] and then pushes
        // yy_lr_goto_state_(0, yyr1_[yyn]).
        yystack.pop(yylen);
        // The new entry carries the default value and span picked in the three-argument yyaction,
        // so a rule with no action of its own passes its first symbol's value up to its left-hand
        // side.
        yystack.push(yy_lr_goto_state_(yystack.stateAt(0), yyr1_[yyn]), yyval, yyloc);
        // The shared current location is cleared so code running outside a reduction does not pick
        // up this rule's span.
        lpca_t.setCurrentLoc(null);
        // 4 is the new-state case in parse; parse then reloads yystate from the stack top, which
        // is the goto state just pushed.
        return 4;
    }

    /**
     * Nonterminal numbers start at yyntokens_ (908), so yysym - yyntokens_ indexes the
     * per-nonterminal tables: symbol 908 uses index 0, symbol 909 index 1.
     */
    protected int yy_lr_goto_state_(int yystate, int yysym) {
        // yypgoto_ gives this nonterminal's base offset into the shared yytable_; adding the state
        // picks one slot.
        int yyr = yypgoto_[yysym - yyntokens_] + yystate;
        // The slot belongs to this state and nonterminal only if it lies inside yytable_ and
        // yycheck_ records the same state there; the lower bound also rejects the negative sums
        // that negative offsets can produce.
        if (0 <= yyr && yyr < yytable_.length && yycheck_[yyr] == yystate) {
            // Example: a base of 50 and state 7 test slot 57, which is used only if yycheck_[57]
            // is 7; its yytable_ value is then the state to push.
            return yytable_[yyr];
        }
        // Otherwise the nonterminal's default target applies, which covers every state that has no
        // explicit entry in yytable_.
        return yydefgoto_[yysym - yyntokens_];
    }

    /// Mapper from internal representation to terminal names.
    private static final String[] yytname_ = yytname_init();

    /**
     * Prints one symbol with its name, location and value for tracing; the location and value are
     * concatenated through their toString, and a null location prints as null.
     */
    protected void yy_symbol_print(String s, int yytype,
				   Object yyvaluep	, Object yylocationp) {
        // The whole message is built only when debugging, so there is no string work on the normal
        // path.
        if (yydebug > 0) {
            // Symbol numbers below 908, the terminal count, print as tokens and the rest as
            // nonterminals; yytname_ is indexed by the same internal number, terminals first.
            yycdebug(s + (yytype < 908 ? " token " : " nterm ")
                    + yytname_[yytype] + " (" 
                    + yylocationp + ": "
                    + (yyvaluep	== null ? "(null)" : yyvaluep.toString()) + ")");
        }
    }

    /**
     * Returns true on entering state 1270 or when an action returns label 0. Returns false when an
     * action returns 1, when a syntax error meets end of input before any real token has been
     * shifted since recovery began, or when recovery pops the whole stack. An IOException from the
     * lexer ends the call unchanged. Each call builds a new stack and resets yyerrstatus_, so an
     * instance can parse again after finishing.
     */
    public boolean parse() throws IOException {
        // Binds this parser's lpca through lpca_t before any rule runs, so actions and the
        // setCurrentLoc calls in yyaction reach the object belonging to this parser.
        lpca_t.setCurrentLpca(this.lpca);

        /// Lookahead and lookahead in internal form.
        int yychar = -2;
        // yychar holds the lexer's own code, with -2 meaning no lookahead has been read and values
        // at or below 0 meaning end of input; yytoken is the same token after translation. They
        // are kept apart because recovery drops a token by resetting yychar alone.
        int yytoken = 0;

        /* State.  */
        int yyn = 0;
        // Length of the rule just reduced. Case 2 relies on it after an action raises an error, to
        // know how many right-hand symbols are still on the stack.
        int yylen = 0;
        // Always mirrors stateAt(0) after every push and pop; 0 is the state pushed before the
        // first token.
        int yystate = 0;

        // A new stack per call means nothing from an earlier parse, finished or failed, leaks into
        // this one.
        yystack = new YYStack();

        /* Next step of the state machine below.  */
        int label = 4;

        /// The locations where the error started and ended.
        Location yyerrloc = null;
        /// Location of the lookahead.
        Location yylloc = null;

        // Locations are optional: when isLocation() is false yylloc stays null and every location
        // pushed for a token is null too.
        if (isLocation()) {
            // The start location with null ends stands for the empty span before the first token
            // and goes on the stack with state 0.
            yylloc = new Location( null, null);
        }

        /// The semantic value of the lookahead symbol.
        Object yylval = null;

        // Trace output only; it has no effect when the debug level is not positive.
        yycdebug("Starting parse\n");

        // Clears any recovery status left by an earlier call, so the first error of this parse is
        // reported.
        yyerrstatus_ = 0;

        /* Initialize the stack.  The initial state will be set in
           yynewstate, since the latter expects the semantical and the
           location values to have been already stored, initialize these
           stacks with a primary value.  */
        yystack.push(yystate, yylval, yylloc);

        // Each case sets label and continues instead of calling methods, so control moves among
        // reading, reducing and recovery without growing the Java call stack; the returns are the
        // only ways out.
        l1: while (true) {
            // The cases are 0 accept, 1 abort, 2 action-raised error, 3 syntax error, 4 new state,
            // 5 default reduction, 6 reduction and 7 recovery.
            switch (label) {
                /* Accept.  */
                case 0:
                    // Nothing inside parse assigns 0; only a label returned from yyaction leads
                    // here, while the normal accept returns from case 4.
                    return true;

                /* Abort.  */
                case 1:
                    // Like case 0, reached only through a label returned from yyaction.
                    return false;

                /*------------------------------------.
                | error raised explicitly by an action |
                `------------------------------------*/
                case 2:
                    /* Pop the rest of the stack.  */
                    yyerrloc = yystack.locationAt(yylen - 1);
                    // The action raised the error while its rule's yylen symbols were still on the
                    // stack; the location of the leftmost one, index yylen - 1, was taken as the
                    // error start just before they are popped here.
                    yystack.pop (yylen);
                    // Reset so the value does not carry over to a later case 2.
                    yylen = 0;
                    // Recovery resumes from the state that was current before the failing rule
                    // began.
                    yystate = yystack.stateAt(0);
                    // Case 3 is skipped, so an error raised by an action produces no syntax-error
                    // message here; the action is expected to report it itself.
                    label = 7;
                    continue;

                /*-------------------------------.
                | detected a syntax error        |
                `-------------------------------*/
                case 3:
                    // Reports only when not already recovering; while yyerrstatus_ is 1, 2 or 3
                    // further errors stay silent until three real tokens have been shifted.
                    if (yyerrstatus_ == 0) {
                        // With no lookahead read, which happens when the state's default reduction
                        // is 0 and yypact_ holds the default sentinel, the token handed on is -2.
                        if (yychar == -2) {
                            yytoken = -2;
                        }
                        // The text is always the fixed message from yysyntax_error, whatever the
                        // state and token, and it is reported at the lookahead's location.
                        yyerror (yylloc, yysyntax_error(yystate, yytoken));
                    }

                    // The lookahead's location becomes one end of the span given to the error
                    // token in case 7.
                    yyerrloc = yylloc;
                    // A status still at 3 means recovery has just shifted the error token and the
                    // next token failed again without any real token being shifted in between.
                    if (yyerrstatus_ == 3) {
                        /* Just tried and failed to reuse the lookahead token
                           after an error: discard it, or stop at end of input.  */
                        if (yychar <= 0) {
                            // At end of input there is nothing left to discard, so parsing stops
                            // here instead of retrying the same end marker for ever.
                            if (yychar == 0) {
                                // This is the false return for an input that ends inside an
                                // unrecoverable construct.
                                return false;
                            }
                        } else {
                            // Drops the offending token so case 4 reads a fresh one; a pending -2
                            // (no lookahead) needs no dropping and falls through unchanged.
                            yychar = -2;
                        }
                    }
                    // Both paths continue into recovery.
                    label = 7;
                    // Re-enters the switch at case 7.
                    continue;

                /* New state.  */
                case 4:
                    // Dumps the whole stack on every state change while tracing.
                    if (yydebug > 0)
                        yystack.print(yyDebugStream);

                    /* Accept?  */
                    if (yystate == 1270)
                        return true;

                    /* Take a decision.  First try without lookahead.  */
                    yyn = yypact_[yystate];
                    // The default sentinel means this state acts without looking at the next
                    // token, so no token is read; the lexer is not pulled ahead for states that
                    // always reduce.
                    if (yy_pact_value_is_default_(yyn)) {
                        // Case 5 takes the state's default reduction, or reports an error if it
                        // has none.
                        label = 5;
                        continue;
                    }

                    /* Read a lookahead token.  */
                    if (yychar == -2) {
                        // A token is read only when none is pending; after a reduction the same
                        // lookahead is reused, because yychar stays set until a shift.
                        yycdebug("Reading a token: ");
                        // Any IOException thrown by the lexer leaves parse at this point.
                        yychar = yylexer.yylex ();
                        // The semantic value is taken right after yylex, before a later call can
                        // replace it.
                        yylval = yylexer.getLVal();
                        if (isLocation()) {
                            // The token's span is built from the lexer's start and end positions
                            // and stays attached to the token until it is shifted.
                            yylloc = new Location(yylexer.getStartPos(), yylexer.getEndPos());
                        }
                    }

                    /* Convert token to internal form.  */
                    if (yychar <= 0) {
                        // Every code at or below zero counts as end of input. It is set to 0 so
                        // later tests, such as yychar == 0 in case 3, see a single value, and
                        // symbol 0 is the end marker in the tables.
                        yytoken = 0;
                        yychar = 0;
                        yycdebug("Now at end of input.\n");
                        // Runs every time case 4 gets this far with the end marker pending, not
                        // just once; each reduction that returns to case 4 at end of input
                        // notifies the handler again with the new state.
                        if (this.sqlAssistantAction != null) {
                            // The handler is told the state the parser is in while input has run
                            // out; it receives nothing else from this class.
                            this.sqlAssistantAction.collect_next_yystate(yystate);
                        }
                    } else {
                        // Positive codes are translated through yytranslate_table_; a code the
                        // table does not cover becomes symbol 2.
                        yytoken = yytranslate_ (yychar);
                        yy_symbol_print ("Next token is",
                                         yytoken, yylval, yylloc);
                    }

                    /* If the proper action on seeing token YYTOKEN is to reduce or to
                       detect an error, take that action.  */
                    yyn += yytoken;
                    // yypact_ gave the state's base offset and the token was added to it; the slot
                    // counts only if it lies within 0 to 219553 and yycheck_ confirms the token
                    // there. Example: base 100 with token 5 tests slot 105 and needs yycheck_[105]
                    // == 5.
                    if (yyn >= 0 && 219553 >= yyn && yycheck_[yyn] == yytoken) {
                        // Positive entries are states to shift to; zero and negative entries
                        // encode reductions, except the error sentinel.
                        if ((yyn = yytable_[yyn]) <= 0) {
                            // The sentinel marks an explicit error action for this state and
                            // token, handled the same as having no action at all.
                            if (yy_table_value_is_error_(yyn)) {
                                label = 3;
                                continue;
                            }
                            // A reduction is stored as its rule number negated, so an entry of -37
                            // means reduce by rule 37.
                            yyn = -yyn;
                            // The lookahead stays pending; after the reduction case 4 looks it up
                            // again in the goto state.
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

                        // The shifted token's value and location go on the stack with the new
                        // state; the error status was already lowered, so after three real shifts
                        // case 3 reports again.
                        yystate = yyn;
                        yystack.push(yystate, yylval, yylloc);
                        // Back to case 4 to decide in the new state.
                        label = 4;
                        continue;
                    }
                    // No entry for this token in this state: fall back to the state's default
                    // reduction, which may itself be an error.
                    label = 5;
                    continue;

                /*-----------------------------------------------------------.
                | yydefault -- do the default action for the current state.  |
                `-----------------------------------------------------------*/
                case 5:
                    // yydefact_ holds at most one reduction per state, taken whenever the
                    // lookahead found no entry.
                    yyn = yydefact_[yystate];
                    // A zero entry means the state has nothing to fall back on, so the input is
                    // wrong here.
                    if (yyn == 0) {
                        label = 3;
                        continue;
                    }
                    // A nonzero entry is the rule number, reduced exactly like a reduction found
                    // in yytable_.
                    label = 6;
                    continue;

                /*-----------------------------.
                | yyreduce -- Do a reduction.  |
                `-----------------------------*/
                case 6:
                    // yyr2_ gives the rule's right-hand length, which yyaction pops and case 2
                    // relies on if the action raises an error.
                    yylen = yyr2_[yyn];

                    /* Perform the reduction and execute the associated actions.  */
                    label = yyaction(yyn, yystack, yylen);
                    // Whatever the action did to the stack, the current state is re-read from its
                    // top; on the default path this is the goto state.
                    yystate = yystack.stateAt(0);
                    // The label the action returned decides the next case, 4 on the default path.
                    continue;

                /*-------------------------------------------------------------.
                | yyerrlab1 -- common code for both syntax error and YYERROR.  |
                `-------------------------------------------------------------*/
                case 7:
                    // Set to 3 at the start of every recovery; each real token shifted in case 4
                    // lowers it by one.
                    yyerrstatus_ = 3;	/* Each real token shifted decrements this.  */

                    // Walks down the stack until a state can shift the error token or nothing is
                    // left.
                    for (;;)
                        {
                            // Same lookup as for a lookahead, using the state's base offset.
                            yyn = yypact_[yystate];
                            // The error token is internal symbol 1, hence the increment by one and
                            // the yycheck_ comparison with 1; the increment happens only when the
                            // state has an offset of its own.
                            if (!yy_pact_value_is_default_(yyn) && ++yyn >= 0 && yyn <= 219553 && yycheck_[yyn] == 1) {
                                // The entry found is the target state when it is positive.
                                yyn = yytable_[yyn];
                                // Only a shift is accepted; a reduction on the error token is not
                                // taken, and the state is popped instead.
                                if (yyn > 0) {
                                    if (label == 1) {
                                        continue l1;
                                    }

                                    /* Muck with the stack to setup for yylloc.  */
                                    yystack.push(0, null, yylloc);
                                    // The error start goes on top, at index 0.
                                    yystack.push(0, null, yyerrloc);
                                    // With n = 2 the span begins at the lower entry's begin
                                    // (yylloc) and ends at the top entry's end (yyerrloc).
                                    Location yyloc = yylloc(yystack, 2);
                                    // The placeholders are removed at once, leaving the stack
                                    // exactly as before.
                                    yystack.pop(2);

                                    /* Shift the error token.  */
                                    yy_symbol_print ("Shifting", yystos_[yyn],
                                                     yylval, yyloc);

                                    // The error token is shifted like a real token, carrying the
                                    // lookahead's current value and the combined span.
                                    yystate = yyn;
                                    // yystate and the pushed state are kept equal, as everywhere
                                    // else in the loop.
                                    yystack.push(yyn, yylval, yyloc);
                                    // Normal parsing resumes after the error token, with
                                    // yyerrstatus_ at 3 until real tokens are shifted.
                                    label = 4;
                                    // Leaves the recovery loop and returns to the switch.
                                    continue l1;
                                }
                            }

                            /* Pop the current state because it cannot handle the error token.  */
                            if (yystack.height == 0) 
                                return false;

                            // The location of the entry about to be dropped becomes the new error
                            // start, so the error span stretches back over what is discarded.
                            yyerrloc = yystack.locationAt(0);
                            // Drops the top state, which cannot handle the error token.
                            yystack.pop();
                            // Tries again with the state underneath.
                            yystate = yystack.stateAt(0);
                            // Shows the shrinking stack while tracing.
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
        // Both arguments are ignored, so every report uses the same fixed text; case 3 passes -2
        // as the token when no lookahead was read.
        return "syntax error";
    }

    
    /**
     * yypact_ entries equal to this sentinel mark states whose action does not depend on the
     * lookahead; case 4 then goes straight to case 5 without reading a token, and case 7 skips the
     * state when looking for an error shift.
     */
    private static boolean yy_pact_value_is_default_(int yyvalue) {
        // The sentinel is compared by value only; no arithmetic is done with it.
        if (yyvalue == -7528) {
            return true;
        }
        return false;
    }

    
    /**
     * Called only with yytable_ entries already known to be zero or negative; a match means an
     * explicit syntax error rather than a reduction.
     */
    private static boolean yy_table_value_is_error_(int yyvalue) {
        // Any other non-positive entry is decoded by parse as a negated rule number.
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

    /**
     * Source of tokens, values and positions, and the place error messages go; set once by the
     * constructor.
     */
    private Lexer yylexer;

    /// The user-specified debug stream.
    private PrintStream yyDebugStream = System.err;

    /// This flag enables debug output in actual parser programs.
    private int yydebug = 0;

    /**
     * Optional hook, null unless set through setAqlAssistantAction; parse calls it only when end
     * of input is seen in case 4.
     */
    protected SqlAssistantNparHandler sqlAssistantAction = null;

    

   
    /// Table of number of symbols composing the right hand side of each rule.
    private static final byte yyr2_[] = yyr2_init();


    /**
     * Indexed by state number and read only in case 5 of parse; the value is a rule number, not a
     * state.
     */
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


	// Default reduction rule for each parser state; entries left at 0 mean no default reduction.
	private static final short[] yydefact_init()
	{
		// The length, 8820, bounds the state numbers case 5 can look up; states from 0 to 8819
		// have a slot here, assigned or left 0.
		short[] yytmp = new short[8820];
		// State 0, the one pushed before the first token, reduces by rule 2529 by default. The
		// same rule number recurs for states 81, 579, 989 and others, because a default is a rule
		// choice and a rule may suit many states.
		yytmp[0] = 2529;
		yytmp[1] = 4404;
		yytmp[2] = 4403;
		yytmp[3] = 3838;
		yytmp[4] = 3840;
		yytmp[5] = 4238;
		yytmp[6] = 3841;
		yytmp[7] = 387;
		yytmp[8] = 3848;
		yytmp[9] = 4401;
		yytmp[10] = 3851;
		yytmp[11] = 4061;
		yytmp[12] = 4060;
		yytmp[13] = 839;
		yytmp[14] = 3852;
		yytmp[15] = 4084;
		yytmp[16] = 3857;
		yytmp[17] = 4092;
		yytmp[18] = 4390;
		yytmp[19] = 3873;
		// Index 20 is never assigned and keeps the 0 it had at creation, so state 20 has no
		// default reduction and a lookahead with no yytable_ entry there is reported as an error.
		yytmp[21] = 3869;
		yytmp[22] = 3870;
		// Index 23 is also skipped; each unassigned index in this method is a state whose only way
		// forward is a yytable_ entry for the lookahead.
		yytmp[24] = 3872;
		yytmp[26] = 4315;
		yytmp[27] = 4155;
		yytmp[28] = 4558;
		yytmp[29] = 3877;
		yytmp[30] = 842;
		yytmp[31] = 1458;
		yytmp[32] = 3878;
		yytmp[33] = 4141;
		yytmp[34] = 4142;
		yytmp[35] = 4143;
		yytmp[36] = 3886;
		yytmp[37] = 3887;
		yytmp[38] = 1546;
		yytmp[39] = 4384;
		yytmp[40] = 4277;
		yytmp[41] = 3894;
		yytmp[42] = 3888;
		yytmp[43] = 4011;
		yytmp[44] = 3943;
		yytmp[45] = 4183;
		yytmp[46] = 4050;
		yytmp[47] = 3898;
		yytmp[48] = 4153;
		yytmp[49] = 4208;
		yytmp[50] = 3846;
		yytmp[51] = 3963;
		yytmp[52] = 3847;
		yytmp[53] = 3845;
		yytmp[54] = 3853;
		yytmp[55] = 3856;
		yytmp[56] = 3854;
		yytmp[57] = 3987;
		yytmp[58] = 4314;
		yytmp[59] = 4235;
		yytmp[60] = 4236;
		yytmp[61] = 4082;
		yytmp[62] = 4086;
		yytmp[63] = 4083;
		yytmp[64] = 3859;
		yytmp[65] = 3860;
		yytmp[66] = 3861;
		yytmp[67] = 3862;
		yytmp[68] = 4199;
		yytmp[69] = 4289;
		yytmp[70] = 3900;
		yytmp[71] = 3901;
		yytmp[72] = 3906;
		// Index 73 stays 0 like the other unassigned indexes.
		yytmp[74] = 3910;
		yytmp[75] = 3908;
		yytmp[76] = 4381;
		yytmp[77] = 4276;
		yytmp[78] = 790;
		yytmp[79] = 4138;
		yytmp[80] = 4275;
		yytmp[81] = 2529;
		yytmp[82] = 3914;
		yytmp[83] = 4210;
		yytmp[84] = 4237;
		yytmp[85] = 2152;
		yytmp[86] = 3920;
		yytmp[87] = 3921;
		yytmp[88] = 4385;
		yytmp[89] = 4207;
		yytmp[90] = 4307;
		yytmp[91] = 4308;
		yytmp[92] = 3922;
		yytmp[93] = 3923;
		yytmp[94] = 2896;
		yytmp[95] = 4224;
		yytmp[96] = 4225;
		yytmp[97] = 4227;
		yytmp[98] = 4226;
		yytmp[99] = 4228;
		yytmp[100] = 3926;
		yytmp[101] = 293;
		yytmp[102] = 3929;
		yytmp[103] = 4295;
		yytmp[104] = 3932;
		yytmp[105] = 3938;
		yytmp[106] = 4137;
		yytmp[107] = 4387;
		yytmp[108] = 3939;
		yytmp[109] = 4229;
		yytmp[110] = 4230;
		yytmp[111] = 4231;
		yytmp[112] = 4233;
		yytmp[113] = 4234;
		yytmp[114] = 4232;
		yytmp[115] = 4278;
		yytmp[116] = 4379;
		yytmp[117] = 4184;
		yytmp[118] = 3941;
		yytmp[119] = 3942;
		yytmp[120] = 4203;
		yytmp[121] = 3949;
		yytmp[122] = 3950;
		yytmp[123] = 3951;
		yytmp[124] = 3955;
		yytmp[125] = 3959;
		yytmp[126] = 3961;
		yytmp[127] = 4122;
		yytmp[128] = 4202;
		yytmp[129] = 4118;
		yytmp[130] = 4117;
		yytmp[131] = 4119;
		yytmp[132] = 4120;
		yytmp[133] = 4121;
		yytmp[134] = 4123;
		yytmp[135] = 4124;
		yytmp[136] = 4125;
		yytmp[137] = 4128;
		yytmp[138] = 4129;
		yytmp[139] = 4130;
		yytmp[140] = 4131;
		yytmp[141] = 4126;
		yytmp[142] = 4127;
		yytmp[143] = 4093;
		// Index 144 stays 0; a state whose yypact_ entry is the default sentinel while its entry
		// here is 0 reaches case 3 without reading a token, which is the case that sets yytoken to
		// -2.
		yytmp[145] = 3971;
		yytmp[146] = 4163;
		yytmp[147] = 3974;
		yytmp[148] = 4391;
		yytmp[149] = 4201;
		yytmp[150] = 3977;
		yytmp[151] = 2221;
		yytmp[152] = 3978;
		yytmp[153] = 3979;
		yytmp[154] = 3983;
		yytmp[155] = 3997;
		yytmp[156] = 3998;
		yytmp[157] = 4395;
		yytmp[158] = 4397;
		yytmp[159] = 3984;
		yytmp[160] = 4161;
		yytmp[161] = 4162;
		yytmp[162] = 4205;
		yytmp[163] = 4027;
		yytmp[165] = 4103;
		yytmp[166] = 4000;
		yytmp[167] = 4305;
		yytmp[168] = 4004;
		yytmp[169] = 4005;
		yytmp[170] = 4006;
		yytmp[171] = 4007;
		yytmp[172] = 4008;
		yytmp[173] = 2902;
		yytmp[174] = 4380;
		yytmp[175] = 4010;
		yytmp[176] = 4558;
		yytmp[177] = 4013;
		yytmp[179] = 4018;
		yytmp[181] = 4024;
		yytmp[182] = 4028;
		yytmp[183] = 4030;
		yytmp[184] = 4036;
		yytmp[185] = 4085;
		yytmp[186] = 4352;
		yytmp[187] = 4040;
		yytmp[188] = 4042;
		yytmp[189] = 4048;
		// Indexes 190 and 191 stay 0 as well.
		yytmp[192] = 4206;
		yytmp[193] = 4051;
		yytmp[194] = 3864;
		yytmp[195] = 4056;
		yytmp[196] = 4062;
		yytmp[197] = 4389;
		yytmp[198] = 2527;
		yytmp[199] = 4064;
		yytmp[200] = 4065;
		yytmp[201] = 3911;
		yytmp[202] = 4063;
		yytmp[204] = 4020;
		yytmp[205] = 3913;
		yytmp[206] = 3937;
		yytmp[207] = 3958;
		yytmp[208] = 4192;
		yytmp[209] = 4191;
		yytmp[210] = 3980;
		yytmp[211] = 3981;
		yytmp[212] = 4386;
		yytmp[213] = 4388;
		yytmp[214] = 4035;
		yytmp[215] = 3964;
		yytmp[216] = 3934;
		yytmp[217] = 3902;
		yytmp[218] = 3903;
		yytmp[219] = 4055;
		yytmp[220] = 4049;
		yytmp[221] = 4152;
		yytmp[222] = 3871;
		yytmp[223] = 4034;
		yytmp[224] = 3927;
		yytmp[225] = 4009;
		yytmp[226] = 4087;
		yytmp[227] = 4043;
		yytmp[228] = 4066;
		yytmp[229] = 2577;
		yytmp[230] = 3930;
		yytmp[231] = 3953;
		yytmp[232] = 3966;
		yytmp[233] = 3957;
		yytmp[234] = 3967;
		yytmp[235] = 3889;
		yytmp[236] = 3892;
		yytmp[237] = 3891;
		yytmp[238] = 3890;
		yytmp[239] = 3868;
		yytmp[240] = 3965;
		yytmp[241] = 3968;
		yytmp[242] = 4031;
		yytmp[243] = 3931;
		yytmp[244] = 3956;
		yytmp[245] = 3925;
		yytmp[246] = 3999;
		yytmp[247] = 3919;
		yytmp[248] = 3918;
		yytmp[249] = 4284;
		yytmp[250] = 3844;
		yytmp[251] = 4017;
		yytmp[252] = 4037;
		yytmp[253] = 3944;
		yytmp[254] = 4204;
		yytmp[255] = 3912;
		yytmp[256] = 4003;
		yytmp[257] = 4398;
		yytmp[258] = 4053;
		yytmp[259] = 3915;
		yytmp[260] = 4080;
		yytmp[261] = 4081;
		yytmp[262] = 4073;
		yytmp[263] = 4019;
		yytmp[264] = 3885;
		yytmp[265] = 3916;
		yytmp[266] = 3917;
		yytmp[267] = 3986;
		yytmp[268] = 4101;
		yytmp[269] = 3996;
		yytmp[270] = 3995;
		yytmp[271] = 3993;
		yytmp[272] = 3985;
		yytmp[273] = 3988;
		yytmp[274] = 3989;
		yytmp[275] = 3990;
		yytmp[276] = 3991;
		yytmp[277] = 3992;
		yytmp[278] = 3940;
		yytmp[279] = 4014;
		yytmp[280] = 4029;
		yytmp[281] = 4021;
		yytmp[282] = 4045;
		yytmp[283] = 3994;
		yytmp[284] = 3843;
		yytmp[285] = 3970;
		yytmp[286] = 3842;
		yytmp[287] = 3969;
		yytmp[288] = 3924;
		yytmp[289] = 3954;
		yytmp[290] = 4033;
		yytmp[291] = 3952;
		yytmp[292] = 3897;
		yytmp[293] = 3882;
		yytmp[294] = 3881;
		yytmp[295] = 3849;
		yytmp[296] = 3905;
		yytmp[297] = 3884;
		yytmp[298] = 3883;
		yytmp[299] = 4039;
		yytmp[300] = 4279;
		yytmp[301] = 4012;
		yytmp[302] = 4052;
		yytmp[303] = 4054;
		yytmp[304] = 3907;
		yytmp[305] = 3837;
		yytmp[306] = 3850;
		yytmp[307] = 3909;
		yytmp[308] = 3948;
		yytmp[309] = 3962;
		yytmp[310] = 4015;
		yytmp[311] = 4355;
		yytmp[312] = 4356;
		yytmp[313] = 4357;
		yytmp[314] = 4358;
		yytmp[315] = 4359;
		yytmp[316] = 4360;
		yytmp[317] = 3858;
		yytmp[318] = 3863;
		yytmp[319] = 3865;
		yytmp[320] = 3867;
		yytmp[321] = 3874;
		yytmp[322] = 3876;
		yytmp[323] = 3895;
		yytmp[324] = 3896;
		yytmp[325] = 3899;
		yytmp[326] = 4145;
		yytmp[327] = 4146;
		yytmp[328] = 4147;
		yytmp[329] = 3928;
		yytmp[330] = 3936;
		yytmp[331] = 3946;
		yytmp[332] = 3947;
		yytmp[333] = 3960;
		yytmp[334] = 3972;
		yytmp[335] = 3973;
		yytmp[336] = 4001;
		yytmp[337] = 4023;
		yytmp[338] = 4025;
		yytmp[339] = 4026;
		yytmp[340] = 4041;
		yytmp[341] = 4044;
		yytmp[342] = 4046;
		yytmp[343] = 4047;
		yytmp[344] = 4057;
		yytmp[345] = 4058;
		yytmp[346] = 4059;
		yytmp[347] = 4396;
		yytmp[348] = 3975;
		yytmp[349] = 3976;
		yytmp[350] = 4209;
		yytmp[351] = 3904;
		yytmp[352] = 4016;
		yytmp[353] = 4189;
		yytmp[354] = 4190;
		yytmp[355] = 3893;
		yytmp[356] = 3935;
		yytmp[357] = 3982;
		yytmp[358] = 4186;
		yytmp[359] = 4187;
		yytmp[360] = 4185;
		yytmp[361] = 4188;
		yytmp[362] = 4002;
		yytmp[363] = 4193;
		yytmp[364] = 4194;
		yytmp[365] = 4134;
		yytmp[366] = 4038;
		yytmp[367] = 3866;
		yytmp[368] = 3875;
		yytmp[369] = 3933;
		yytmp[370] = 4022;
		yytmp[371] = 4382;
		yytmp[372] = 4383;
		yytmp[373] = 101;
		yytmp[374] = 4067;
		yytmp[375] = 4068;
		yytmp[376] = 4069;
		yytmp[377] = 4070;
		yytmp[378] = 4100;
		yytmp[379] = 3880;
		yytmp[380] = 4071;
		yytmp[381] = 4072;
		yytmp[382] = 4076;
		yytmp[383] = 4077;
		yytmp[384] = 4078;
		yytmp[385] = 4079;
		yytmp[386] = 4091;
		yytmp[387] = 4088;
		yytmp[388] = 4089;
		yytmp[389] = 4090;
		yytmp[390] = 3839;
		yytmp[391] = 4095;
		yytmp[392] = 4096;
		yytmp[393] = 4097;
		yytmp[394] = 4098;
		yytmp[395] = 4139;
		yytmp[396] = 4099;
		yytmp[397] = 4102;
		yytmp[398] = 4104;
		yytmp[399] = 4105;
		yytmp[400] = 4106;
		yytmp[401] = 4107;
		yytmp[402] = 4108;
		yytmp[403] = 4109;
		yytmp[404] = 4110;
		yytmp[405] = 4111;
		yytmp[406] = 4113;
		yytmp[407] = 4112;
		yytmp[408] = 4114;
		yytmp[409] = 4115;
		yytmp[410] = 4116;
		yytmp[411] = 4133;
		yytmp[412] = 4140;
		yytmp[413] = 4154;
		yytmp[414] = 4136;
		yytmp[415] = 4135;
		yytmp[416] = 4285;
		yytmp[417] = 4144;
		yytmp[418] = 4148;
		yytmp[419] = 4149;
		yytmp[420] = 4150;
		yytmp[421] = 4151;
		yytmp[422] = 4156;
		yytmp[423] = 4157;
		yytmp[424] = 4158;
		yytmp[425] = 4159;
		yytmp[426] = 4160;
		yytmp[427] = 4219;
		yytmp[428] = 4164;
		yytmp[429] = 4165;
		yytmp[430] = 4167;
		yytmp[431] = 4166;
		yytmp[432] = 4168;
		yytmp[433] = 4169;
		yytmp[434] = 4170;
		yytmp[435] = 4171;
		yytmp[436] = 4172;
		yytmp[437] = 4173;
		yytmp[438] = 4174;
		yytmp[439] = 4175;
		yytmp[440] = 4176;
		yytmp[441] = 4392;
		yytmp[442] = 4177;
		yytmp[443] = 4394;
		yytmp[444] = 4393;
		yytmp[445] = 4178;
		yytmp[446] = 4179;
		yytmp[447] = 4180;
		yytmp[448] = 4181;
		yytmp[449] = 4182;
		yytmp[450] = 3879;
		yytmp[451] = 4196;
		yytmp[452] = 4197;
		yytmp[453] = 4198;
		yytmp[454] = 4211;
		yytmp[455] = 4212;
		yytmp[456] = 4200;
		yytmp[457] = 4216;
		yytmp[458] = 4217;
		yytmp[459] = 4213;
		yytmp[460] = 4214;
		yytmp[461] = 4215;
		yytmp[462] = 4218;
		yytmp[463] = 4220;
		yytmp[464] = 4221;
		yytmp[465] = 4239;
		yytmp[466] = 4240;
		yytmp[468] = 4241;
		yytmp[469] = 4267;
		yytmp[470] = 4268;
		yytmp[471] = 4269;
		yytmp[472] = 4270;
		yytmp[473] = 4271;
		yytmp[474] = 4272;
		yytmp[475] = 4273;
		yytmp[476] = 4274;
		yytmp[477] = 4260;
		yytmp[478] = 4261;
		yytmp[479] = 4262;
		yytmp[480] = 4263;
		yytmp[481] = 4264;
		yytmp[482] = 4265;
		yytmp[483] = 4266;
		yytmp[484] = 4242;
		yytmp[485] = 4243;
		yytmp[486] = 4244;
		yytmp[487] = 4245;
		yytmp[488] = 4246;
		yytmp[489] = 4247;
		yytmp[490] = 4248;
		yytmp[491] = 4249;
		yytmp[492] = 4250;
		yytmp[493] = 4251;
		yytmp[494] = 4252;
		yytmp[495] = 4253;
		yytmp[496] = 4254;
		yytmp[497] = 4255;
		yytmp[498] = 4256;
		yytmp[499] = 4257;
		yytmp[500] = 4258;
		yytmp[501] = 4259;
		yytmp[502] = 4280;
		yytmp[503] = 4399;
		yytmp[504] = 4325;
		yytmp[505] = 4282;
		yytmp[506] = 4281;
		yytmp[507] = 4283;
		yytmp[508] = 4286;
		yytmp[509] = 4287;
		yytmp[510] = 4288;
		yytmp[511] = 4290;
		yytmp[512] = 4291;
		yytmp[513] = 4292;
		yytmp[514] = 4293;
		yytmp[515] = 4294;
		yytmp[516] = 4296;
		yytmp[518] = 4297;
		yytmp[519] = 4298;
		yytmp[520] = 4299;
		yytmp[521] = 4300;
		yytmp[522] = 4301;
		yytmp[523] = 4304;
		yytmp[524] = 4303;
		yytmp[525] = 4302;
		yytmp[526] = 4309;
		yytmp[527] = 4310;
		yytmp[528] = 4311;
		yytmp[529] = 4312;
		yytmp[530] = 4313;
		yytmp[531] = 4306;
		yytmp[532] = 4332;
		yytmp[533] = 4317;
		yytmp[534] = 4316;
		yytmp[535] = 4318;
		yytmp[536] = 2237;
		yytmp[537] = 2528;
		yytmp[538] = 4321;
		yytmp[539] = 4322;
		yytmp[540] = 4323;
		yytmp[541] = 4324;
		yytmp[542] = 4326;
		yytmp[543] = 4327;
		yytmp[544] = 4328;
		yytmp[545] = 4329;
		yytmp[546] = 4330;
		yytmp[547] = 4331;
		yytmp[548] = 4074;
		yytmp[549] = 4075;
		yytmp[550] = 4333;
		yytmp[551] = 4334;
		yytmp[552] = 4335;
		yytmp[553] = 4336;
		yytmp[554] = 4337;
		yytmp[555] = 4338;
		yytmp[556] = 4339;
		yytmp[557] = 4340;
		yytmp[558] = 4341;
		yytmp[559] = 4342;
		yytmp[560] = 4343;
		yytmp[561] = 4344;
		yytmp[562] = 4345;
		yytmp[563] = 4346;
		yytmp[564] = 4350;
		yytmp[565] = 4347;
		yytmp[566] = 4348;
		yytmp[567] = 3855;
		yytmp[568] = 4349;
		yytmp[569] = 4032;
		yytmp[570] = 3945;
		yytmp[571] = 4195;
		yytmp[572] = 4132;
		yytmp[573] = 4094;
		yytmp[574] = 4222;
		yytmp[575] = 4223;
		yytmp[576] = 4319;
		yytmp[577] = 4320;
		yytmp[579] = 2529;
		// Index 580 stays 0.
		yytmp[581] = 4664;
		yytmp[582] = 3532;
		// Index 583 stays 0, while neighbouring states get small rule numbers such as 9 and 11;
		// the size of a number says nothing about how many symbols that rule pops, which yyr2_
		// holds.
		yytmp[584] = 9;
		yytmp[585] = 11;
		yytmp[586] = 4565;
		yytmp[587] = 6;
		yytmp[588] = 4565;
		yytmp[589] = 97;
		yytmp[590] = 100;
		yytmp[591] = 38;
		// Rule 4565 is the default for several states in this stretch (588, 593, 604 and later
		// ones); each reduction by it pops yyr2_[4565] entries no matter which state chose it.
		yytmp[593] = 4565;
		yytmp[594] = 23;
		yytmp[595] = 131;
		yytmp[596] = 127;
		yytmp[597] = 207;
		yytmp[598] = 208;
		yytmp[599] = 200;
		yytmp[600] = 196;
		yytmp[601] = 128;
		yytmp[602] = 129;
		yytmp[603] = 267;
		yytmp[604] = 4565;
		yytmp[605] = 296;
		yytmp[606] = 304;
		yytmp[607] = 306;
		yytmp[608] = 24;
		yytmp[610] = 159;
		yytmp[611] = 160;
		yytmp[612] = 161;
		yytmp[613] = 162;
		yytmp[615] = 163;
		yytmp[616] = 165;
		yytmp[617] = 168;
		yytmp[618] = 167;
		yytmp[619] = 166;
		yytmp[620] = 130;
		yytmp[621] = 780;
		yytmp[622] = 781;
		yytmp[623] = 786;
		yytmp[624] = 787;
		yytmp[625] = 134;
		yytmp[626] = 145;
		yytmp[627] = 146;
		yytmp[628] = 843;
		yytmp[629] = 265;
		yytmp[630] = 169;
		yytmp[631] = 203;
		yytmp[632] = 204;
		yytmp[633] = 177;
		yytmp[634] = 268;
		yytmp[635] = 271;
		yytmp[636] = 269;
		yytmp[637] = 270;
		yytmp[638] = 170;
		yytmp[639] = 155;
		yytmp[640] = 150;
		yytmp[641] = 171;
		yytmp[642] = 189;
		yytmp[643] = 190;
		yytmp[644] = 1185;
		yytmp[645] = 191;
		yytmp[646] = 192;
		yytmp[647] = 201;
		yytmp[648] = 202;
		yytmp[649] = 194;
		yytmp[650] = 195;
		yytmp[651] = 164;
		yytmp[653] = 156;
		yytmp[654] = 143;
		yytmp[655] = 1180;
		yytmp[656] = 172;
		yytmp[657] = 10;
		yytmp[658] = 1847;
		yytmp[659] = 1860;
		yytmp[660] = 175;
		yytmp[661] = 174;
		yytmp[662] = 173;
		yytmp[663] = 137;
		yytmp[664] = 266;
		yytmp[665] = 144;
		yytmp[666] = 2044;
		yytmp[667] = 176;
		yytmp[668] = 132;
		yytmp[669] = 138;
		yytmp[670] = 133;
		yytmp[671] = 147;
		yytmp[672] = 148;
		yytmp[673] = 149;
		yytmp[674] = 135;
		yytmp[675] = 4924;
		yytmp[676] = 2504;
		yytmp[678] = 2505;
		yytmp[679] = 4925;
		yytmp[680] = 2516;
		yytmp[681] = 2530;
		yytmp[683] = 154;
		yytmp[684] = 151;
		yytmp[685] = 152;
		yytmp[686] = 153;
		yytmp[687] = 142;
		yytmp[688] = 140;
		yytmp[689] = 141;
		yytmp[690] = 180;
		yytmp[691] = 181;
		yytmp[692] = 178;
		yytmp[693] = 179;
		yytmp[694] = 187;
		yytmp[695] = 182;
		yytmp[696] = 188;
		yytmp[697] = 193;
		yytmp[698] = 197;
		yytmp[699] = 198;
		yytmp[700] = 199;
		yytmp[701] = 183;
		yytmp[702] = 263;
		yytmp[703] = 2894;
		yytmp[704] = 264;
		yytmp[705] = 8;
		yytmp[706] = 205;
		yytmp[707] = 206;
		yytmp[708] = 3377;
		yytmp[709] = 325;
		yytmp[710] = 3375;
		yytmp[711] = 3379;
		yytmp[712] = 783;
		yytmp[713] = 3376;
		yytmp[714] = 782;
		yytmp[715] = 784;
		yytmp[716] = 3395;
		yytmp[717] = 3387;
		yytmp[718] = 3380;
		yytmp[719] = 3473;
		yytmp[720] = 3378;
		yytmp[721] = 326;
		yytmp[722] = 4351;
		yytmp[723] = 4353;
		yytmp[724] = 4418;
		yytmp[725] = 4378;
		yytmp[726] = 4400;
		yytmp[727] = 4420;
		yytmp[728] = 4402;
		yytmp[729] = 4419;
		yytmp[730] = 4421;
		yytmp[731] = 4417;
		yytmp[732] = 3383;
		yytmp[733] = 184;
		yytmp[734] = 185;
		yytmp[735] = 186;
		yytmp[736] = 4565;
		yytmp[737] = 157;
		yytmp[738] = 158;
		yytmp[739] = 2236;
		yytmp[740] = 1114;
		yytmp[742] = 3852;
		yytmp[743] = 3906;
		yytmp[744] = 4117;
		yytmp[745] = 4125;
		yytmp[746] = 4007;
		yytmp[747] = 4021;
		yytmp[748] = 3954;
		yytmp[749] = 4290;
		yytmp[750] = 4341;
		yytmp[751] = 4344;
		// Indexes 752 and 753 stay 0.
		yytmp[754] = 785;
		yytmp[757] = 837;
		yytmp[758] = 3385;
		yytmp[759] = 3386;
		yytmp[760] = 3388;
		yytmp[761] = 4559;
		yytmp[762] = 841;
		yytmp[763] = 2041;
		yytmp[764] = 2040;
		yytmp[765] = 2039;
		yytmp[766] = 2088;
		yytmp[767] = 2086;
		yytmp[768] = 2069;
		yytmp[769] = 2070;
		yytmp[770] = 2078;
		yytmp[773] = 2071;
		yytmp[774] = 2057;
		yytmp[775] = 2077;
		yytmp[776] = 2072;
		yytmp[777] = 2065;
		yytmp[778] = 2073;
		yytmp[779] = 2076;
		yytmp[780] = 2074;
		yytmp[782] = 2059;
		yytmp[783] = 2062;
		yytmp[784] = 2061;
		yytmp[785] = 2081;
		yytmp[788] = 2058;
		yytmp[789] = 2082;
		yytmp[790] = 2083;
		yytmp[791] = 2089;
		yytmp[792] = 2080;
		yytmp[794] = 2060;
		yytmp[795] = 2063;
		yytmp[796] = 2065;
		yytmp[797] = 2084;
		yytmp[798] = 2085;
		yytmp[799] = 2047;
		yytmp[800] = 2065;
		yytmp[801] = 2042;
		yytmp[802] = 2065;
		// Indexes 803 to 807 stay 0.
		yytmp[808] = 2;
		yytmp[809] = 1180;
		yytmp[810] = 2159;
		// Indexes 811 to 813 stay 0.
		yytmp[814] = 4368;
		yytmp[815] = 3480;
		yytmp[816] = 4373;
		yytmp[817] = 4374;
		yytmp[818] = 4372;
		yytmp[819] = 4600;
		yytmp[820] = 4369;
		yytmp[821] = 4371;
		yytmp[822] = 4370;
		yytmp[824] = 4591;
		yytmp[825] = 4657;
		yytmp[826] = 4663;
		yytmp[827] = 4662;
		yytmp[828] = 3874;
		yytmp[829] = 4658;
		yytmp[830] = 4660;
		yytmp[831] = 4145;
		yytmp[832] = 4146;
		yytmp[833] = 4147;
		yytmp[834] = 4659;
		yytmp[835] = 4661;
		yytmp[836] = 4361;
		yytmp[837] = 4362;
		yytmp[839] = 4363;
		yytmp[840] = 4364;
		yytmp[841] = 4365;
		yytmp[842] = 4366;
		yytmp[843] = 4367;
		yytmp[844] = 4375;
		yytmp[845] = 4376;
		yytmp[848] = 3481;
		yytmp[850] = 4410;
		yytmp[851] = 4377;
		yytmp[852] = 4408;
		yytmp[853] = 4407;
		yytmp[854] = 4406;
		yytmp[855] = 4405;
		yytmp[856] = 4409;
		yytmp[857] = 4413;
		yytmp[858] = 4590;
		yytmp[859] = 3482;
		yytmp[860] = 4588;
		yytmp[861] = 4589;
		yytmp[862] = 4592;
		yytmp[865] = 4453;
		yytmp[867] = 1049;
		yytmp[868] = 1069;
		yytmp[871] = 843;
		yytmp[872] = 4522;
		yytmp[873] = 2234;
		yytmp[876] = 4048;
		yytmp[877] = 3927;
		yytmp[878] = 4044;
		yytmp[879] = 4115;
		// Indexes 880 to 886 stay 0.
		yytmp[887] = 324;
		yytmp[888] = 2551;
		yytmp[889] = 3332;
		yytmp[890] = 3330;
		yytmp[891] = 3331;
		yytmp[892] = 3347;
		yytmp[893] = 3348;
		yytmp[894] = 3350;
		yytmp[895] = 3418;
		yytmp[896] = 3421;
		yytmp[897] = 3424;
		yytmp[898] = 3349;
		yytmp[899] = 3338;
		yytmp[900] = 3337;
		yytmp[901] = 3333;
		yytmp[902] = 2552;
		yytmp[903] = 3402;
		yytmp[904] = 3400;
		yytmp[905] = 4613;
		yytmp[906] = 4616;
		yytmp[907] = 4619;
		yytmp[909] = 1242;
		yytmp[910] = 1244;
		yytmp[911] = 1245;
		yytmp[912] = 1246;
		yytmp[918] = 2576;
		yytmp[919] = 2578;
		yytmp[920] = 2579;
		yytmp[921] = 2581;
		yytmp[922] = 4565;
		yytmp[923] = 4565;
		yytmp[924] = 4565;
		yytmp[925] = 21;
		yytmp[926] = 2648;
		yytmp[928] = 4565;
		yytmp[930] = 2238;
		yytmp[931] = 2239;
		yytmp[932] = 2240;
		yytmp[937] = 4617;
		yytmp[938] = 4610;
		yytmp[939] = 4614;
		yytmp[940] = 4618;
		yytmp[941] = 4615;
		yytmp[942] = 3605;
		yytmp[950] = 3246;
		yytmp[954] = 3522;
		yytmp[959] = 3242;
		yytmp[961] = 3245;
		yytmp[963] = 3216;
		yytmp[968] = 4492;
		yytmp[969] = 4493;
		yytmp[970] = 4494;
		yytmp[972] = 4495;
		yytmp[973] = 4496;
		yytmp[981] = 3166;
		yytmp[982] = 4304;
		yytmp[983] = 2237;
		yytmp[989] = 2529;
		yytmp[991] = 3215;
		yytmp[993] = 3170;
		yytmp[996] = 3244;
		yytmp[998] = 3325;
		yytmp[999] = 3326;
		yytmp[1000] = 3327;
		yytmp[1001] = 3328;
		yytmp[1002] = 3329;
		yytmp[1003] = 3347;
		yytmp[1004] = 3348;
		yytmp[1005] = 3350;
		yytmp[1006] = 3339;
		yytmp[1007] = 3243;
		yytmp[1008] = 3228;
		yytmp[1009] = 3211;
		yytmp[1010] = 3212;
		yytmp[1011] = 3213;
		yytmp[1012] = 3214;
		yytmp[1013] = 3530;
		yytmp[1014] = 3531;
		yytmp[1015] = 3258;
		yytmp[1016] = 3234;
		yytmp[1018] = 3342;
		yytmp[1019] = 3340;
		yytmp[1020] = 3341;
		yytmp[1021] = 3343;
		yytmp[1022] = 3345;
		yytmp[1023] = 3346;
		yytmp[1024] = 3344;
		yytmp[1025] = 3606;
		yytmp[1026] = 3607;
		yytmp[1027] = 3608;
		yytmp[1028] = 3609;
		yytmp[1029] = 3610;
		yytmp[1030] = 3611;
		yytmp[1031] = 3790;
		yytmp[1032] = 3612;
		yytmp[1033] = 3613;
		yytmp[1034] = 3614;
		yytmp[1035] = 3615;
		yytmp[1036] = 3616;
		yytmp[1037] = 3618;
		yytmp[1038] = 3619;
		yytmp[1039] = 3624;
		yytmp[1040] = 3626;
		yytmp[1041] = 3627;
		yytmp[1042] = 3628;
		yytmp[1043] = 3629;
		yytmp[1044] = 3631;
		yytmp[1045] = 3795;
		yytmp[1046] = 3633;
		yytmp[1047] = 3634;
		yytmp[1048] = 3635;
		yytmp[1049] = 3636;
		yytmp[1050] = 3805;
		yytmp[1051] = 3639;
		yytmp[1052] = 3643;
		// Rule 2067 is the default for many states from here on; after each such reduction
		// yy_lr_goto_state_ uses yyr1_[2067] and the state below to find the next state, so one
		// rule can lead to different states.
		yytmp[1053] = 3644;
		yytmp[1054] = 3646;
		yytmp[1055] = 3647;
		yytmp[1056] = 3652;
		yytmp[1057] = 3653;
		yytmp[1058] = 3654;
		yytmp[1059] = 3655;
		yytmp[1060] = 3656;
		yytmp[1061] = 3804;
		yytmp[1062] = 3657;
		yytmp[1063] = 3660;
		yytmp[1064] = 3658;
		yytmp[1065] = 3807;
		yytmp[1066] = 3661;
		yytmp[1067] = 3662;
		yytmp[1068] = 3663;
		yytmp[1069] = 3664;
		yytmp[1070] = 3665;
		yytmp[1071] = 3666;
		yytmp[1072] = 3667;
		yytmp[1073] = 3669;
		yytmp[1074] = 3671;
		yytmp[1075] = 3673;
		yytmp[1076] = 3674;
		yytmp[1077] = 3675;
		yytmp[1078] = 3676;
		yytmp[1079] = 3677;
		yytmp[1080] = 3678;
		yytmp[1081] = 3679;
		yytmp[1082] = 3680;
		yytmp[1083] = 3809;
		yytmp[1084] = 3681;
		yytmp[1085] = 3683;
		yytmp[1086] = 3684;
		yytmp[1087] = 3685;
		yytmp[1088] = 3686;
		yytmp[1089] = 3687;
		yytmp[1090] = 3690;
		yytmp[1091] = 3691;
		yytmp[1092] = 3826;
		yytmp[1093] = 3693;
		yytmp[1094] = 3694;
		yytmp[1095] = 3695;
		yytmp[1096] = 3829;
		yytmp[1097] = 3698;
		yytmp[1098] = 3697;
		yytmp[1099] = 3699;
		yytmp[1100] = 3810;
		yytmp[1101] = 3700;
		yytmp[1102] = 3702;
		yytmp[1103] = 3703;
		yytmp[1104] = 3704;
		yytmp[1105] = 3705;
		yytmp[1106] = 3706;
		yytmp[1107] = 3708;
		yytmp[1108] = 3710;
		yytmp[1109] = 3711;
		yytmp[1110] = 3712;
		yytmp[1111] = 3832;
		yytmp[1112] = 3707;
		yytmp[1113] = 3736;
		yytmp[1114] = 3737;
		yytmp[1115] = 3713;
		yytmp[1116] = 3714;
		yytmp[1117] = 3637;
		yytmp[1118] = 3719;
		yytmp[1119] = 3720;
		yytmp[1120] = 3721;
		yytmp[1121] = 3722;
		yytmp[1122] = 3723;
		yytmp[1123] = 3716;
		yytmp[1124] = 3724;
		yytmp[1125] = 3725;
		yytmp[1126] = 3726;
		yytmp[1127] = 3727;
		yytmp[1128] = 3728;
		yytmp[1129] = 3729;
		yytmp[1130] = 3730;
		yytmp[1131] = 3731;
		yytmp[1132] = 3732;
		yytmp[1133] = 3733;
		yytmp[1134] = 3734;
		yytmp[1135] = 3735;
		yytmp[1136] = 3739;
		yytmp[1137] = 3742;
		yytmp[1138] = 3745;
		yytmp[1139] = 3802;
		yytmp[1140] = 3747;
		yytmp[1141] = 3748;
		yytmp[1142] = 3749;
		yytmp[1143] = 3750;
		yytmp[1144] = 3751;
		yytmp[1145] = 3752;
		yytmp[1146] = 3754;
		yytmp[1147] = 3756;
		yytmp[1148] = 3757;
		yytmp[1149] = 3759;
		yytmp[1150] = 3760;
		yytmp[1151] = 3642;
		yytmp[1152] = 3830;
		yytmp[1153] = 3622;
		yytmp[1154] = 3692;
		yytmp[1155] = 3744;
		yytmp[1156] = 3746;
		yytmp[1157] = 3668;
		yytmp[1158] = 3689;
		yytmp[1159] = 3753;
		yytmp[1160] = 3648;
		yytmp[1161] = 3649;
		yytmp[1162] = 3620;
		yytmp[1163] = 3650;
		yytmp[1164] = 3617;
		yytmp[1165] = 3758;
		yytmp[1166] = 3740;
		yytmp[1167] = 3741;
		yytmp[1168] = 3682;
		yytmp[1169] = 3806;
		yytmp[1170] = 3743;
		yytmp[1171] = 3709;
		yytmp[1172] = 3825;
		yytmp[1173] = 3827;
		yytmp[1174] = 3632;
		yytmp[1175] = 3640;
		yytmp[1176] = 3761;
		yytmp[1177] = 3638;
		yytmp[1178] = 3818;
		yytmp[1179] = 3621;
		yytmp[1180] = 3625;
		yytmp[1181] = 3630;
		yytmp[1182] = 3651;
		yytmp[1183] = 3659;
		yytmp[1184] = 3672;
		yytmp[1185] = 3688;
		yytmp[1186] = 3755;
		yytmp[1187] = 3715;
		yytmp[1188] = 3717;
		yytmp[1189] = 3738;
		yytmp[1190] = 3701;
		yytmp[1191] = 3718;
		yytmp[1192] = 3696;
		yytmp[1193] = 3762;
		yytmp[1194] = 3641;
		yytmp[1195] = 3823;
		yytmp[1196] = 3645;
		yytmp[1197] = 3791;
		yytmp[1198] = 3792;
		yytmp[1199] = 3834;
		yytmp[1200] = 3835;
		yytmp[1201] = 3793;
		yytmp[1202] = 3794;
		yytmp[1203] = 3801;
		yytmp[1204] = 3796;
		yytmp[1205] = 3797;
		yytmp[1206] = 3798;
		// Rule 2919 repeats over many states in this block in the same way; where a state is
		// skipped in between, such as 1507, it keeps 0.
		yytmp[1207] = 3799;
		yytmp[1208] = 3800;
		yytmp[1209] = 3803;
		yytmp[1210] = 3828;
		yytmp[1211] = 3670;
		yytmp[1212] = 3831;
		yytmp[1213] = 3808;
		yytmp[1214] = 3811;
		yytmp[1215] = 3814;
		yytmp[1216] = 3815;
		yytmp[1217] = 3816;
		yytmp[1218] = 3819;
		yytmp[1219] = 3820;
		yytmp[1220] = 3822;
		yytmp[1221] = 3833;
		yytmp[1222] = 3817;
		yytmp[1223] = 3824;
		yytmp[1224] = 3821;
		yytmp[1225] = 3763;
		yytmp[1226] = 3764;
		yytmp[1227] = 3765;
		yytmp[1228] = 3766;
		yytmp[1229] = 3767;
		yytmp[1230] = 3768;
		yytmp[1231] = 3789;
		yytmp[1232] = 3623;
		yytmp[1233] = 3812;
		yytmp[1234] = 3813;
		yytmp[1235] = 3769;
		yytmp[1236] = 3770;
		yytmp[1237] = 3771;
		yytmp[1238] = 3772;
		yytmp[1239] = 3773;
		yytmp[1240] = 3774;
		yytmp[1241] = 3775;
		yytmp[1242] = 3776;
		yytmp[1243] = 3785;
		yytmp[1244] = 3786;
		yytmp[1245] = 3787;
		yytmp[1246] = 3788;
		yytmp[1247] = 3777;
		yytmp[1248] = 3778;
		yytmp[1249] = 3779;
		yytmp[1250] = 3780;
		yytmp[1251] = 3781;
		yytmp[1252] = 3782;
		yytmp[1253] = 3783;
		yytmp[1254] = 3784;
		yytmp[1256] = 3529;
		yytmp[1257] = 3536;
		yytmp[1258] = 3836;
		yytmp[1259] = 3528;
		yytmp[1260] = 3523;
		yytmp[1261] = 3525;
		yytmp[1262] = 4470;
		yytmp[1263] = 3524;
		yytmp[1264] = 3526;
		yytmp[1265] = 3527;
		yytmp[1266] = 4469;
		yytmp[1268] = 3533;
		yytmp[1269] = 2529;
		// State 1270 is the accepting state: case 4 returns true on entering it before yypact_ or
		// this entry is looked at, so the loop never reaches this value.
		yytmp[1270] = 1;
		yytmp[1271] = 4564;
		yytmp[1272] = 2529;
		yytmp[1273] = 27;
		yytmp[1274] = 4566;
		yytmp[1275] = 5;
		yytmp[1276] = 98;
		yytmp[1277] = 1411;
		yytmp[1279] = 4425;
		yytmp[1281] = 4;
		yytmp[1282] = 12;
		yytmp[1283] = 298;
		yytmp[1284] = 301;
		yytmp[1285] = 296;
		yytmp[1286] = 2529;
		yytmp[1287] = 292;
		yytmp[1288] = 38;
		yytmp[1289] = 308;
		yytmp[1290] = 311;
		yytmp[1291] = 306;
		yytmp[1292] = 327;
		yytmp[1293] = 328;
		// States 1294 to 1305 are skipped and stay 0, so each of them reports an error when the
		// lookahead matches nothing in yytable_.
		yytmp[1306] = 381;
		yytmp[1307] = 382;
		yytmp[1311] = 254;
		yytmp[1315] = 383;
		yytmp[1319] = 789;
		yytmp[1320] = 797;
		yytmp[1321] = 788;
		yytmp[1322] = 800;
		yytmp[1324] = 3183;
		yytmp[1325] = 3182;
		yytmp[1326] = 3184;
		yytmp[1327] = 3185;
		yytmp[1328] = 3189;
		yytmp[1329] = 3402;
		yytmp[1330] = 3400;
		yytmp[1332] = 3175;
		yytmp[1333] = 3173;
		yytmp[1334] = 3174;
		yytmp[1335] = 3176;
		yytmp[1336] = 3178;
		yytmp[1337] = 3181;
		yytmp[1338] = 3177;
		yytmp[1340] = 851;
		yytmp[1342] = 850;
		yytmp[1343] = 846;
		yytmp[1344] = 858;
		yytmp[1345] = 849;
		yytmp[1346] = 840;
		yytmp[1347] = 848;
		yytmp[1352] = 2067;
		yytmp[1353] = 2067;
		yytmp[1359] = 2067;
		yytmp[1360] = 3121;
		yytmp[1362] = 2067;
		yytmp[1363] = 1550;
		yytmp[1364] = 2067;
		yytmp[1367] = 2067;
		yytmp[1371] = 2067;
		yytmp[1373] = 4547;
		yytmp[1374] = 1543;
		yytmp[1376] = 1850;
		yytmp[1378] = 139;
		yytmp[1379] = 2237;
		yytmp[1384] = 2237;
		yytmp[1386] = 2237;
		yytmp[1387] = 2237;
		yytmp[1388] = 2260;
		yytmp[1389] = 2569;
		yytmp[1390] = 2261;
		yytmp[1391] = 2525;
		yytmp[1392] = 2507;
		yytmp[1393] = 2253;
		yytmp[1395] = 2011;
		yytmp[1396] = 2175;
		yytmp[1397] = 2523;
		yytmp[1398] = 2609;
		yytmp[1400] = 2529;
		yytmp[1403] = 3391;
		yytmp[1405] = 793;
		yytmp[1406] = 7;
		yytmp[1407] = 1116;
		yytmp[1408] = 973;
		yytmp[1409] = 961;
		yytmp[1414] = 984;
		yytmp[1415] = 3215;
		yytmp[1416] = 4471;
		yytmp[1418] = 2075;
		yytmp[1421] = 2090;
		yytmp[1423] = 2079;
		yytmp[1424] = 2087;
		yytmp[1426] = 2089;
		yytmp[1427] = 2051;
		yytmp[1428] = 2049;
		yytmp[1429] = 2065;
		yytmp[1430] = 2065;
		yytmp[1433] = 2056;
		yytmp[1435] = 2064;
		yytmp[1436] = 4428;
		yytmp[1437] = 791;
		yytmp[1438] = 14;
		yytmp[1439] = 2529;
		yytmp[1441] = 4547;
		yytmp[1443] = 2163;
		yytmp[1444] = 2161;
		yytmp[1445] = 2162;
		yytmp[1447] = 2164;
		yytmp[1448] = 2153;
		yytmp[1450] = 4554;
		yytmp[1455] = 2529;
		yytmp[1456] = 3598;
		yytmp[1458] = 294;
		yytmp[1459] = 3549;
		yytmp[1462] = 224;
		yytmp[1463] = 225;
		yytmp[1466] = 221;
		yytmp[1467] = 4599;
		yytmp[1468] = 4603;
		yytmp[1469] = 4354;
		yytmp[1470] = 3476;
		yytmp[1471] = 4593;
		yytmp[1472] = 4594;
		yytmp[1473] = 4601;
		yytmp[1474] = 4595;
		yytmp[1475] = 4598;
		yytmp[1476] = 4597;
		yytmp[1477] = 3483;
		yytmp[1479] = 3479;
		yytmp[1481] = 4590;
		yytmp[1482] = 4438;
		yytmp[1483] = 3390;
		yytmp[1485] = 3477;
		yytmp[1486] = 3478;
		yytmp[1487] = 2529;
		yytmp[1489] = 2222;
		yytmp[1490] = 2223;
		yytmp[1491] = 2219;
		yytmp[1492] = 863;
		yytmp[1493] = 864;
		yytmp[1494] = 862;
		yytmp[1495] = 865;
		yytmp[1496] = 859;
		yytmp[1497] = 860;
		yytmp[1498] = 861;
		yytmp[1500] = 1062;
		yytmp[1501] = 4431;
		yytmp[1502] = 1070;
		yytmp[1503] = 1053;
		yytmp[1504] = 2121;
		yytmp[1505] = 2914;
		yytmp[1506] = 2919;
		yytmp[1508] = 3852;
		yytmp[1511] = 2919;
		yytmp[1513] = 2919;
		yytmp[1514] = 4275;
		yytmp[1516] = 2919;
		yytmp[1517] = 2919;
		yytmp[1518] = 2919;
		yytmp[1519] = 4007;
		yytmp[1520] = 2919;
		yytmp[1521] = 2919;
		yytmp[1523] = 4053;
		yytmp[1524] = 3940;
		yytmp[1525] = 4455;
		yytmp[1527] = 3879;
		yytmp[1528] = 2919;
		yytmp[1529] = 4332;
		yytmp[1530] = 2903;
		yytmp[1532] = 2916;
		yytmp[1533] = 2917;
		yytmp[1535] = 2939;
		yytmp[1536] = 4454;
		yytmp[1537] = 2934;
		yytmp[1538] = 2231;
		yytmp[1540] = 272;
		yytmp[1541] = 2574;
		yytmp[1548] = 2529;
		yytmp[1552] = 2529;
		yytmp[1555] = 3354;
		yytmp[1556] = 3353;
		yytmp[1558] = 793;
		yytmp[1559] = 793;
		yytmp[1560] = 1257;
		yytmp[1563] = 454;
		yytmp[1564] = 795;
		yytmp[1568] = 2586;
		yytmp[1569] = 2587;
		yytmp[1571] = 15;
		yytmp[1572] = 16;
		yytmp[1573] = 17;
		yytmp[1574] = 22;
		yytmp[1575] = 4565;
		yytmp[1576] = 2639;
		yytmp[1578] = 1853;
		yytmp[1579] = 1854;
		yytmp[1580] = 1855;
		yytmp[1581] = 1856;
		yytmp[1582] = 1857;
		yytmp[1583] = 1858;
		yytmp[1584] = 1859;
		yytmp[1585] = 1851;
		yytmp[1586] = 1852;
		yytmp[1587] = 19;
		yytmp[1589] = 214;
		yytmp[1590] = 2553;
		yytmp[1591] = 2235;
		yytmp[1592] = 953;
		yytmp[1593] = 954;
		yytmp[1595] = 3535;
		yytmp[1599] = 3496;
		yytmp[1604] = 2529;
		yytmp[1605] = 3252;
		yytmp[1610] = 3236;
		yytmp[1627] = 3237;
		yytmp[1628] = 3210;
		yytmp[1636] = 3200;
		yytmp[1637] = 3201;
		yytmp[1638] = 3202;
		yytmp[1640] = 2521;
		yytmp[1641] = 2522;
		yytmp[1642] = 3209;
		yytmp[1649] = 4770;
		yytmp[1650] = 4771;
		yytmp[1664] = 2584;
		yytmp[1665] = 3251;
		yytmp[1666] = 3229;
		yytmp[1667] = 3230;
		yytmp[1668] = 3231;
		yytmp[1669] = 3232;
		yytmp[1670] = 3233;
		yytmp[1671] = 2529;
		yytmp[1672] = 3356;
		yytmp[1673] = 3355;
		yytmp[1675] = 3259;
		yytmp[1676] = 3260;
		yytmp[1683] = 3537;
		yytmp[1685] = 4368;
		yytmp[1688] = 2154;
		yytmp[1689] = 4721;
		yytmp[1694] = 4369;
		yytmp[1696] = 4739;
		yytmp[1700] = 4371;
		yytmp[1701] = 4717;
		yytmp[1702] = 4370;
		yytmp[1703] = 4815;
		yytmp[1704] = 4643;
		yytmp[1705] = 4649;
		yytmp[1706] = 4655;
		yytmp[1707] = 4644;
		yytmp[1708] = 4646;
		yytmp[1709] = 4645;
		yytmp[1710] = 4652;
		yytmp[1711] = 4641;
		yytmp[1713] = 4648;
		yytmp[1714] = 4650;
		yytmp[1715] = 4651;
		yytmp[1716] = 4653;
		yytmp[1717] = 4654;
		yytmp[1718] = 4656;
		yytmp[1719] = 4642;
		yytmp[1720] = 4856;
		yytmp[1723] = 4719;
		yytmp[1727] = 4687;
		yytmp[1729] = 4794;
		yytmp[1731] = 4810;
		yytmp[1734] = 4684;
		yytmp[1735] = 4685;
		yytmp[1736] = 4806;
		yytmp[1739] = 324;
		yytmp[1740] = 3350;
		yytmp[1741] = 3400;
		yytmp[1742] = 4811;
		yytmp[1743] = 4647;
		yytmp[1744] = 4676;
		yytmp[1745] = 4665;
		yytmp[1746] = 2529;
		yytmp[1747] = 4669;
		yytmp[1748] = 4674;
		yytmp[1749] = 4683;
		yytmp[1750] = 4681;
		yytmp[1751] = 4680;
		yytmp[1752] = 4702;
		yytmp[1753] = 4703;
		yytmp[1754] = 4704;
		yytmp[1755] = 4705;
		yytmp[1756] = 4706;
		yytmp[1757] = 4679;
		yytmp[1758] = 4714;
		yytmp[1759] = 4715;
		yytmp[1760] = 4716;
		yytmp[1761] = 4678;
		yytmp[1762] = 4734;
		yytmp[1763] = 4735;
		yytmp[1764] = 4682;
		yytmp[1766] = 4753;
		yytmp[1767] = 4677;
		yytmp[1768] = 4675;
		yytmp[1769] = 4671;
		yytmp[1770] = 4672;
		yytmp[1772] = 4673;
		yytmp[1779] = 25;
		yytmp[1780] = 26;
		yytmp[1784] = 1420;
		yytmp[1785] = 1421;
		yytmp[1786] = 1424;
		yytmp[1788] = 1411;
		yytmp[1789] = 45;
		yytmp[1790] = 41;
		yytmp[1792] = 42;
		yytmp[1793] = 43;
		yytmp[1794] = 51;
		yytmp[1795] = 53;
		yytmp[1796] = 1426;
		yytmp[1797] = 1412;
		yytmp[1798] = 1414;
		yytmp[1799] = 1418;
		yytmp[1800] = 1413;
		yytmp[1802] = 86;
		yytmp[1803] = 4905;
		yytmp[1804] = 2010;
		yytmp[1805] = 31;
		yytmp[1806] = 102;
		yytmp[1807] = 96;
		yytmp[1809] = 302;
		yytmp[1811] = 297;
		yytmp[1813] = 790;
		yytmp[1814] = 360;
		yytmp[1815] = 336;
		yytmp[1818] = 332;
		yytmp[1819] = 368;
		yytmp[1821] = 334;
		yytmp[1822] = 2229;
		yytmp[1823] = 2226;
		yytmp[1824] = 330;
		yytmp[1826] = 364;
		yytmp[1828] = 2529;
		yytmp[1829] = 2529;
		yytmp[1831] = 103;
		yytmp[1832] = 112;
		yytmp[1833] = 104;
		yytmp[1834] = 118;
		yytmp[1835] = 105;
		yytmp[1836] = 106;
		yytmp[1837] = 107;
		yytmp[1838] = 108;
		yytmp[1839] = 109;
		yytmp[1840] = 110;
		yytmp[1841] = 121;
		yytmp[1843] = 122;
		yytmp[1844] = 114;
		yytmp[1845] = 117;
		yytmp[1846] = 119;
		yytmp[1847] = 115;
		yytmp[1848] = 116;
		yytmp[1849] = 111;
		yytmp[1850] = 113;
		yytmp[1851] = 305;
		yytmp[1852] = 95;
		yytmp[1854] = 312;
		yytmp[1855] = 291;
		yytmp[1856] = 307;
		yytmp[1857] = 322;
		yytmp[1859] = 2113;
		yytmp[1860] = 2114;
		yytmp[1865] = 2104;
		yytmp[1866] = 2118;
		yytmp[1867] = 2118;
		yytmp[1870] = 2106;
		yytmp[1871] = 2118;
		yytmp[1872] = 2118;
		yytmp[1873] = 2095;
		yytmp[1874] = 4430;
		yytmp[1877] = 389;
		yytmp[1883] = 4440;
		yytmp[1885] = 2685;
		yytmp[1886] = 4442;
		yytmp[1888] = 2860;
		yytmp[1889] = 2874;
		yytmp[1892] = 1704;
		yytmp[1895] = 255;
		yytmp[1896] = 256;
		yytmp[1897] = 257;
		yytmp[1901] = 2098;
		yytmp[1902] = 4451;
		yytmp[1903] = 4452;
		yytmp[1904] = 2710;
		yytmp[1910] = 3172;
		yytmp[1913] = 3180;
		yytmp[1914] = 3179;
		yytmp[1916] = 844;
		yytmp[1918] = 856;
		yytmp[1919] = 854;
		yytmp[1920] = 857;
		yytmp[1921] = 855;
		yytmp[1922] = 853;
		yytmp[1923] = 847;
		yytmp[1924] = 852;
		yytmp[1925] = 1186;
		yytmp[1926] = 1369;
		yytmp[1927] = 1237;
		yytmp[1928] = 1236;
		yytmp[1929] = 1411;
		yytmp[1936] = 1548;
		yytmp[1937] = 1549;
		yytmp[1940] = 1181;
		yytmp[1943] = 4401;
		yytmp[1944] = 4565;
		yytmp[1945] = 4532;
		yytmp[1946] = 4533;
		yytmp[1947] = 4531;
		yytmp[1948] = 4426;
		yytmp[1950] = 3121;
		yytmp[1951] = 4435;
		yytmp[1952] = 1471;
		yytmp[1956] = 1551;
		yytmp[1959] = 2067;
		yytmp[1961] = 1469;
		yytmp[1962] = 2067;
		yytmp[1964] = 3167;
		yytmp[1966] = 3169;
		yytmp[1967] = 2120;
		yytmp[1968] = 2067;
		yytmp[1970] = 2067;
		yytmp[1972] = 4548;
		yytmp[1973] = 2067;
		yytmp[1978] = 2826;
		yytmp[1979] = 2067;
		yytmp[1980] = 2067;
		yytmp[1981] = 1183;
		yytmp[1982] = 1184;
		yytmp[1983] = 4870;
		yytmp[1986] = 4542;
		yytmp[1987] = 1545;
		yytmp[1988] = 1544;
		yytmp[1999] = 1861;
		yytmp[2000] = 1862;
		yytmp[2001] = 1864;
		yytmp[2002] = 1865;
		yytmp[2003] = 1866;
		yytmp[2004] = 1867;
		yytmp[2005] = 1868;
		yytmp[2006] = 1869;
		yytmp[2007] = 1870;
		yytmp[2008] = 1871;
		yytmp[2009] = 1872;
		yytmp[2010] = 136;
		yytmp[2011] = 2244;
		yytmp[2012] = 2277;
		yytmp[2013] = 2278;
		yytmp[2016] = 1772;
		yytmp[2017] = 2572;
		yytmp[2021] = 3163;
		yytmp[2022] = 3165;
		yytmp[2023] = 3162;
		yytmp[2024] = 3530;
		yytmp[2025] = 3160;
		yytmp[2026] = 3161;
		yytmp[2027] = 2555;
		yytmp[2029] = 2244;
		yytmp[2030] = 2256;
		yytmp[2031] = 2244;
		yytmp[2032] = 2244;
		yytmp[2033] = 2569;
		yytmp[2034] = 2513;
		yytmp[2035] = 2570;
		yytmp[2037] = 2506;
		yytmp[2038] = 2569;
		yytmp[2039] = 2253;
		yytmp[2040] = 2511;
		yytmp[2041] = 2254;
		yytmp[2042] = 2255;
		yytmp[2043] = 2253;
		yytmp[2045] = 2531;
		yytmp[2046] = 2532;
		yytmp[2047] = 2535;
		yytmp[2048] = 2533;
		yytmp[2049] = 2540;
		yytmp[2050] = 2002;
		yytmp[2051] = 4554;
		yytmp[2052] = 4556;
		yytmp[2053] = 2237;
		yytmp[2057] = 2895;
		yytmp[2060] = 2241;
		yytmp[2061] = 2242;
		yytmp[2062] = 2243;
		yytmp[2063] = 4766;
		yytmp[2064] = 4762;
		yytmp[2065] = 4775;
		yytmp[2067] = 4767;
		yytmp[2068] = 3215;
		yytmp[2069] = 4776;
		yytmp[2070] = 3400;
		yytmp[2073] = 4497;
		yytmp[2074] = 4772;
		yytmp[2075] = 2285;
		yytmp[2076] = 3407;
		yytmp[2078] = 3410;
		yytmp[2079] = 3404;
		yytmp[2080] = 3405;
		yytmp[2081] = 3406;
		yytmp[2082] = 3412;
		yytmp[2083] = 3413;
		yytmp[2084] = 3409;
		yytmp[2085] = 3411;
		yytmp[2086] = 3408;
		yytmp[2087] = 3394;
		yytmp[2088] = 3392;
		yytmp[2089] = 805;
		yytmp[2091] = 804;
		yytmp[2094] = 3384;
		yytmp[2095] = 1117;
		yytmp[2098] = 976;
		yytmp[2099] = 974;
		yytmp[2100] = 982;
		yytmp[2101] = 978;
		yytmp[2102] = 946;
		yytmp[2103] = 962;
		yytmp[2108] = 950;
		yytmp[2109] = 955;
		yytmp[2110] = 948;
		yytmp[2111] = 973;
		yytmp[2112] = 961;
		yytmp[2115] = 989;
		yytmp[2116] = 985;
		yytmp[2118] = 4479;
		yytmp[2119] = 1392;
		yytmp[2120] = 2066;
		yytmp[2121] = 2053;
		yytmp[2127] = 709;
		yytmp[2128] = 4076;
		yytmp[2129] = 2043;
		yytmp[2130] = 709;
		yytmp[2131] = 793;
		yytmp[2133] = 4565;
		yytmp[2134] = 123;
		yytmp[2135] = 124;
		yytmp[2136] = 125;
		yytmp[2137] = 126;
		yytmp[2139] = 1180;
		yytmp[2140] = 2165;
		yytmp[2141] = 2166;
		yytmp[2142] = 2123;
		yytmp[2143] = 4555;
		yytmp[2144] = 2160;
		yytmp[2145] = 3577;
		yytmp[2146] = 3567;
		yytmp[2150] = 3598;
		yytmp[2153] = 4534;
		yytmp[2155] = 4535;
		yytmp[2156] = 3511;
		yytmp[2157] = 3510;
		yytmp[2158] = 3509;
		yytmp[2159] = 3512;
		yytmp[2160] = 3513;
		yytmp[2161] = 3503;
		yytmp[2162] = 3505;
		yytmp[2163] = 3504;
		yytmp[2169] = 2118;
		yytmp[2170] = 223;
		yytmp[2171] = 222;
		yytmp[2172] = 1717;
		yytmp[2174] = 4586;
		yytmp[2175] = 4596;
		yytmp[2180] = 4414;
		yytmp[2181] = 2529;
		yytmp[2183] = 1063;
		yytmp[2184] = 1051;
		yytmp[2187] = 2915;
		yytmp[2189] = 2941;
		yytmp[2190] = 3017;
		yytmp[2192] = 2920;
		yytmp[2193] = 2960;
		yytmp[2194] = 3052;
		yytmp[2195] = 3013;
		yytmp[2196] = 2945;
		yytmp[2197] = 2978;
		yytmp[2198] = 3001;
		yytmp[2200] = 3045;
		yytmp[2201] = 3099;
		yytmp[2202] = 2932;
		yytmp[2205] = 3089;
		yytmp[2206] = 3090;
		yytmp[2207] = 3094;
		yytmp[2208] = 2942;
		yytmp[2211] = 3079;
		yytmp[2212] = 3063;
		yytmp[2213] = 3014;
		yytmp[2216] = 2990;
		yytmp[2217] = 2947;
		yytmp[2218] = 2952;
		yytmp[2219] = 2956;
		yytmp[2220] = 3050;
		yytmp[2221] = 3008;
		yytmp[2222] = 2944;
		yytmp[2223] = 2974;
		yytmp[2224] = 2998;
		yytmp[2225] = 3034;
		yytmp[2226] = 3026;
		yytmp[2229] = 3038;
		yytmp[2231] = 3044;
		yytmp[2232] = 3097;
		yytmp[2233] = 3098;
		yytmp[2234] = 3107;
		yytmp[2236] = 2966;
		yytmp[2237] = 2984;
		yytmp[2238] = 2923;
		yytmp[2240] = 3080;
		yytmp[2241] = 3064;
		yytmp[2242] = 3015;
		yytmp[2245] = 2991;
		yytmp[2246] = 2948;
		yytmp[2247] = 2953;
		yytmp[2248] = 2957;
		yytmp[2249] = 3051;
		yytmp[2250] = 3009;
		yytmp[2251] = 2946;
		yytmp[2252] = 2975;
		yytmp[2253] = 2999;
		yytmp[2254] = 3035;
		yytmp[2255] = 3027;
		yytmp[2258] = 3039;
		yytmp[2260] = 3046;
		yytmp[2261] = 3100;
		yytmp[2262] = 3108;
		yytmp[2264] = 2994;
		yytmp[2265] = 3030;
		yytmp[2266] = 2926;
		yytmp[2268] = 3084;
		yytmp[2269] = 3068;
		yytmp[2273] = 3082;
		yytmp[2274] = 3066;
		yytmp[2276] = 2996;
		yytmp[2277] = 2972;
		yytmp[2278] = 2988;
		yytmp[2279] = 3006;
		yytmp[2280] = 3032;
		yytmp[2282] = 2933;
		yytmp[2284] = 2962;
		yytmp[2285] = 2980;
		yytmp[2287] = 2922;
		yytmp[2289] = 2970;
		yytmp[2291] = 2925;
		yytmp[2292] = 2943;
		yytmp[2296] = 2968;
		yytmp[2297] = 2986;
		yytmp[2298] = 3004;
		yytmp[2300] = 2921;
		yytmp[2302] = 2964;
		yytmp[2303] = 2982;
		yytmp[2305] = 2924;
		yytmp[2306] = 3047;
		yytmp[2307] = 3113;
		yytmp[2308] = 3048;
		yytmp[2309] = 3049;
		yytmp[2311] = 3093;
		yytmp[2313] = 3111;
		yytmp[2314] = 2935;
		yytmp[2315] = 3114;
		yytmp[2322] = 2230;
		yytmp[2323] = 3352;
		yytmp[2324] = 2604;
		yytmp[2325] = 2605;
		yytmp[2326] = 2603;
		yytmp[2327] = 2575;
		yytmp[2329] = 3437;
		yytmp[2330] = 3438;
		yytmp[2332] = 2553;
		yytmp[2333] = 4325;
		yytmp[2334] = 3456;
		yytmp[2335] = 3454;
		yytmp[2336] = 3598;
		yytmp[2340] = 323;
		yytmp[2344] = 3417;
		yytmp[2345] = 3416;
		yytmp[2346] = 3414;
		yytmp[2349] = 3403;
		yytmp[2350] = 3401;
		yytmp[2351] = 1258;
		yytmp[2352] = 1241;
		yytmp[2353] = 1243;
		yytmp[2356] = 455;
		yytmp[2357] = 456;
		yytmp[2358] = 713;
		yytmp[2361] = 4472;
		yytmp[2363] = 2583;
		yytmp[2366] = 2589;
		yytmp[2367] = 2582;
		yytmp[2368] = 2580;
		yytmp[2369] = 18;
		yytmp[2370] = 2641;
		yytmp[2374] = 2554;
		yytmp[2376] = 989;
		yytmp[2383] = 3496;
		yytmp[2386] = 3253;
		yytmp[2387] = 2515;
		yytmp[2390] = 3514;
		yytmp[2395] = 3366;
		yytmp[2399] = 3217;
		yytmp[2402] = 4590;
		yytmp[2404] = 4603;
		yytmp[2405] = 4482;
		yytmp[2406] = 4480;
		yytmp[2407] = 4481;
		yytmp[2410] = 4355;
		yytmp[2411] = 4356;
		yytmp[2412] = 4357;
		yytmp[2413] = 4358;
		yytmp[2414] = 4359;
		yytmp[2415] = 4360;
		yytmp[2416] = 4069;
		yytmp[2418] = 4405;
		yytmp[2422] = 3220;
		yytmp[2423] = 4484;
		yytmp[2424] = 4485;
		yytmp[2425] = 4487;
		yytmp[2426] = 4488;
		yytmp[2427] = 4489;
		yytmp[2428] = 4490;
		yytmp[2429] = 4486;
		yytmp[2430] = 4483;
		yytmp[2431] = 4491;
		yytmp[2440] = 2553;
		yytmp[2441] = 4635;
		yytmp[2442] = 4634;
		yytmp[2443] = 4636;
		yytmp[2445] = 4637;
		yytmp[2448] = 3374;
		yytmp[2451] = 4662;
		yytmp[2452] = 4660;
		yytmp[2453] = 3373;
		yytmp[2454] = 4603;
		yytmp[2456] = 3199;
		yytmp[2457] = 3203;
		yytmp[2458] = 3204;
		yytmp[2459] = 3195;
		yytmp[2460] = 2237;
		yytmp[2461] = 2237;
		yytmp[2462] = 2237;
		yytmp[2463] = 3197;
		yytmp[2464] = 3198;
		yytmp[2465] = 3196;
		yytmp[2466] = 3190;
		yytmp[2467] = 3191;
		yytmp[2468] = 3192;
		yytmp[2469] = 3193;
		yytmp[2470] = 3194;
		yytmp[2471] = 3207;
		yytmp[2473] = 2585;
		yytmp[2474] = 3598;
		yytmp[2476] = 3265;
		yytmp[2477] = 3315;
		yytmp[2482] = 3315;
		yytmp[2485] = 3538;
		yytmp[2486] = 3389;
		yytmp[2488] = 4447;
		yytmp[2489] = 4445;
		yytmp[2490] = 4444;
		yytmp[2491] = 4907;
		yytmp[2492] = 4448;
		yytmp[2493] = 4446;
		yytmp[2497] = 1222;
		yytmp[2500] = 4464;
		yytmp[2502] = 2221;
		yytmp[2505] = 1222;
		yytmp[2506] = 4710;
		yytmp[2512] = 1257;
		yytmp[2513] = 1242;
		yytmp[2515] = 4814;
		yytmp[2516] = 4860;
		yytmp[2517] = 4869;
		yytmp[2518] = 4861;
		yytmp[2519] = 4862;
		yytmp[2520] = 4868;
		yytmp[2521] = 4863;
		yytmp[2522] = 4864;
		yytmp[2523] = 4865;
		yytmp[2524] = 4866;
		yytmp[2525] = 4867;
		yytmp[2526] = 4805;
		yytmp[2529] = 4857;
		yytmp[2530] = 4858;
		yytmp[2532] = 4413;
		yytmp[2533] = 4638;
		yytmp[2535] = 4639;
		yytmp[2537] = 2529;
		yytmp[2538] = 4707;
		yytmp[2539] = 4708;
		yytmp[2540] = 4712;
		yytmp[2543] = 4872;
		yytmp[2545] = 4789;
		yytmp[2546] = 4790;
		yytmp[2547] = 4793;
		yytmp[2548] = 4791;
		yytmp[2549] = 4792;
		yytmp[2560] = 4754;
		yytmp[2561] = 4755;
		yytmp[2563] = 2529;
		yytmp[2565] = 4670;
		yytmp[2566] = 4751;
		yytmp[2567] = 4797;
		yytmp[2568] = 4801;
		yytmp[2569] = 4802;
		yytmp[2570] = 4804;
		yytmp[2571] = 4813;
		yytmp[2572] = 4812;
		yytmp[2573] = 4835;
		yytmp[2574] = 4807;
		yytmp[2575] = 4826;
		yytmp[2576] = 4829;
		yytmp[2577] = 4803;
		yytmp[2578] = 4796;
		yytmp[2579] = 1422;
		yytmp[2580] = 1423;
		yytmp[2581] = 1425;
		yytmp[2584] = 92;
		yytmp[2587] = 50;
		yytmp[2588] = 46;
		yytmp[2589] = 47;
		yytmp[2590] = 48;
		yytmp[2591] = 52;
		yytmp[2592] = 54;
		yytmp[2595] = 82;
		yytmp[2596] = 4276;
		yytmp[2597] = 3981;
		yytmp[2600] = 76;
		yytmp[2601] = 4590;
		yytmp[2603] = 78;
		yytmp[2604] = 1429;
		yytmp[2605] = 1428;
		yytmp[2606] = 1408;
		yytmp[2607] = 1427;
		yytmp[2609] = 1419;
		yytmp[2610] = 1415;
		yytmp[2611] = 4564;
		yytmp[2612] = 44;
		yytmp[2613] = 2529;
		yytmp[2615] = 2529;
		yytmp[2618] = 318;
		yytmp[2619] = 301;
		yytmp[2622] = 362;
		yytmp[2625] = 329;
		yytmp[2626] = 2529;
		yytmp[2627] = 369;
		yytmp[2628] = 2529;
		yytmp[2629] = 2228;
		yytmp[2630] = 2227;
		yytmp[2634] = 366;
		yytmp[2635] = 273;
		yytmp[2637] = 120;
		yytmp[2638] = 93;
		yytmp[2639] = 4137;
		yytmp[2640] = 347;
		yytmp[2642] = 344;
		yytmp[2643] = 358;
		yytmp[2644] = 309;
		yytmp[2645] = 38;
		yytmp[2648] = 2097;
		yytmp[2649] = 2115;
		yytmp[2654] = 2105;
		yytmp[2655] = 2108;
		yytmp[2658] = 2107;
		yytmp[2659] = 2109;
		yytmp[2660] = 713;
		yytmp[2662] = 1286;
		yytmp[2663] = 404;
		yytmp[2664] = 403;
		yytmp[2665] = 393;
		yytmp[2668] = 388;
		yytmp[2669] = 392;
		yytmp[2670] = 391;
		yytmp[2671] = 752;
		yytmp[2672] = 713;
		yytmp[2673] = 4538;
		yytmp[2674] = 4538;
		yytmp[2675] = 535;
		yytmp[2676] = 536;
		yytmp[2679] = 4538;
		yytmp[2696] = 495;
		// States 2680 to 2695 are skipped and stay 0.
		yytmp[2697] = 496;
		yytmp[2700] = 479;
		yytmp[2701] = 386;
		yytmp[2702] = 527;
		yytmp[2703] = 523;
		yytmp[2712] = 891;
		yytmp[2713] = 892;
		yytmp[2714] = 896;
		yytmp[2716] = 885;
		yytmp[2717] = 4536;
		yytmp[2718] = 749;
		yytmp[2719] = 748;
		yytmp[2721] = 746;
		yytmp[2725] = 2676;
		yytmp[2727] = 766;
		yytmp[2729] = 765;
		yytmp[2731] = 2888;
		yytmp[2732] = 2889;
		yytmp[2733] = 2886;
		yytmp[2738] = 2879;
		yytmp[2740] = 2881;
		yytmp[2741] = 2882;
		yytmp[2742] = 2883;
		yytmp[2744] = 2885;
		yytmp[2745] = 2887;
		yytmp[2746] = 2857;
		yytmp[2747] = 2861;
		yytmp[2748] = 2862;
		yytmp[2749] = 2864;
		yytmp[2750] = 2865;
		yytmp[2751] = 2866;
		yytmp[2752] = 2867;
		yytmp[2753] = 2868;
		yytmp[2754] = 2869;
		yytmp[2755] = 2870;
		yytmp[2756] = 2871;
		yytmp[2757] = 2872;
		yytmp[2758] = 4462;
		yytmp[2764] = 1446;
		yytmp[2770] = 2100;
		yytmp[2774] = 2657;
		yytmp[2776] = 938;
		yytmp[2777] = 384;
		yytmp[2780] = 3188;
		yytmp[2781] = 798;
		yytmp[2782] = 4461;
		yytmp[2783] = 4460;
		yytmp[2784] = 801;
		yytmp[2785] = 799;
		yytmp[2786] = 845;
		yytmp[2789] = 1361;
		yytmp[2790] = 1356;
		yytmp[2791] = 1358;
		yytmp[2792] = 1359;
		yytmp[2793] = 1411;
		yytmp[2795] = 38;
		yytmp[2796] = 1411;
		yytmp[2797] = 1426;
		yytmp[2799] = 4530;
		yytmp[2805] = 2850;
		yytmp[2806] = 4552;
		yytmp[2808] = 4076;
		yytmp[2809] = 4415;
		yytmp[2810] = 4443;
		yytmp[2811] = 2002;
		yytmp[2814] = 2812;
		yytmp[2815] = 3122;
		yytmp[2816] = 3123;
		yytmp[2819] = 4565;
		yytmp[2820] = 2067;
		yytmp[2821] = 876;
		yytmp[2823] = 2658;
		yytmp[2825] = 2737;
		yytmp[2826] = 2860;
		yytmp[2828] = 1445;
		yytmp[2829] = 2067;
		yytmp[2831] = 2710;
		yytmp[2835] = 4549;
		yytmp[2837] = 4441;
		yytmp[2840] = 2119;
		yytmp[2841] = 2067;
		yytmp[2842] = 2824;
		yytmp[2843] = 4429;
		yytmp[2844] = 1185;
		yytmp[2845] = 1185;
		yytmp[2846] = 2067;
		yytmp[2847] = 2067;
		yytmp[2850] = 4839;
		yytmp[2851] = 4856;
		yytmp[2852] = 1347;
		yytmp[2853] = 1371;
		yytmp[2854] = 1348;
		yytmp[2855] = 1372;
		yytmp[2856] = 2067;
		yytmp[2858] = 1982;
		yytmp[2859] = 4543;
		yytmp[2860] = 4544;
		yytmp[2861] = 4545;
		yytmp[2862] = 4546;
		yytmp[2864] = 1467;
		yytmp[2870] = 1909;
		yytmp[2875] = 2245;
		yytmp[2876] = 2529;
		yytmp[2877] = 2275;
		yytmp[2878] = 2276;
		yytmp[2881] = 2571;
		yytmp[2882] = 1773;
		yytmp[2886] = 1770;
		yytmp[2889] = 3697;
		yytmp[2890] = 3523;
		yytmp[2891] = 3525;
		yytmp[2892] = 3524;
		yytmp[2893] = 3526;
		yytmp[2894] = 3527;
		yytmp[2896] = 2268;
		yytmp[2899] = 2529;
		yytmp[2902] = 2529;
		yytmp[2903] = 2529;
		yytmp[2904] = 2512;
		yytmp[2906] = 2509;
		yytmp[2907] = 2508;
		yytmp[2908] = 2510;
		yytmp[2909] = 1185;
		yytmp[2910] = 2536;
		yytmp[2911] = 2534;
		yytmp[2915] = 2012;
		yytmp[2917] = 2192;
		yytmp[2918] = 2193;
		yytmp[2919] = 4557;
		yytmp[2920] = 2176;
		yytmp[2922] = 2181;
		yytmp[2923] = 2177;
		yytmp[2924] = 2247;
		yytmp[2929] = 2529;
		yytmp[2930] = 2613;
		yytmp[2931] = 2294;
		yytmp[2932] = 2358;
		yytmp[2933] = 2399;
		yytmp[2934] = 2382;
		yytmp[2935] = 2312;
		yytmp[2936] = 2312;
		yytmp[2937] = 2296;
		yytmp[2938] = 2297;
		yytmp[2939] = 2452;
		yytmp[2940] = 2450;
		yytmp[2941] = 2451;
		yytmp[2942] = 2381;
		yytmp[2943] = 2610;
		yytmp[2944] = 2611;
		yytmp[2945] = 2356;
		yytmp[2950] = 4761;
		yytmp[2951] = 4760;
		yytmp[2954] = 4764;
		yytmp[2955] = 3398;
		yytmp[2958] = 4499;
		yytmp[2959] = 4757;
		yytmp[2961] = 4774;
		yytmp[2962] = 2529;
		yytmp[2963] = 793;
		yytmp[2965] = 3382;
		yytmp[2967] = 3381;
		yytmp[2968] = 794;
		yytmp[2979] = 1130;
		yytmp[2981] = 1115;
		yytmp[2982] = 1118;
		yytmp[2983] = 1119;
		yytmp[2984] = 1120;
		yytmp[2985] = 1136;
		yytmp[2986] = 1121;
		yytmp[2987] = 1122;
		yytmp[2988] = 1123;
		yytmp[2989] = 1124;
		yytmp[2990] = 1125;
		yytmp[2991] = 1126;
		yytmp[2992] = 1129;
		yytmp[2993] = 1127;
		yytmp[2994] = 1128;
		yytmp[2995] = 951;
		yytmp[2996] = 975;
		yytmp[2997] = 977;
		yytmp[2999] = 983;
		yytmp[3000] = 987;
		yytmp[3007] = 957;
		yytmp[3008] = 947;
		yytmp[3009] = 949;
		yytmp[3010] = 952;
		yytmp[3014] = 992;
		yytmp[3016] = 1393;
		yytmp[3017] = 2055;
		yytmp[3018] = 709;
		yytmp[3019] = 709;
		yytmp[3021] = 2054;
		yytmp[3023] = 711;
		yytmp[3024] = 710;
		yytmp[3025] = 2091;
		yytmp[3027] = 2093;
		yytmp[3028] = 792;
		yytmp[3029] = 3;
		yytmp[3032] = 2149;
		yytmp[3033] = 2157;
		yytmp[3036] = 4534;
		yytmp[3037] = 3568;
		yytmp[3039] = 4535;
		yytmp[3041] = 3585;
		yytmp[3044] = 3508;
		yytmp[3045] = 3506;
		yytmp[3046] = 3507;
		yytmp[3047] = 3601;
		yytmp[3048] = 3603;
		yytmp[3049] = 3604;
		yytmp[3050] = 3602;
		yytmp[3051] = 3581;
		yytmp[3056] = 3565;
		yytmp[3057] = 3566;
		yytmp[3058] = 756;
		yytmp[3059] = 760;
		yytmp[3060] = 760;
		yytmp[3062] = 226;
		yytmp[3064] = 4607;
		yytmp[3066] = 4602;
		yytmp[3068] = 4816;
		yytmp[3069] = 3472;
		yytmp[3070] = 2224;
		yytmp[3071] = 373;
		yytmp[3075] = 1080;
		yytmp[3076] = 1111;
		yytmp[3077] = 1071;
		yytmp[3081] = 3018;
		yytmp[3083] = 2959;
		yytmp[3084] = 3012;
		yytmp[3085] = 2977;
		yytmp[3086] = 3000;
		yytmp[3088] = 3058;
		yytmp[3089] = 3024;
		yytmp[3091] = 2949;
		yytmp[3093] = 3091;
		yytmp[3094] = 3077;
		yytmp[3095] = 3061;
		yytmp[3096] = 3016;
		yytmp[3099] = 2992;
		yytmp[3100] = 2954;
		yytmp[3101] = 2958;
		yytmp[3102] = 3010;
		yytmp[3103] = 2976;
		yytmp[3104] = 3002;
		yytmp[3105] = 3036;
		yytmp[3106] = 3028;
		yytmp[3108] = 3040;
		yytmp[3109] = 3085;
		yytmp[3110] = 3095;
		yytmp[3111] = 3109;
		yytmp[3112] = 3053;
		yytmp[3113] = 3101;
		yytmp[3114] = 3071;
		yytmp[3115] = 3042;
		yytmp[3116] = 3020;
		yytmp[3117] = 2967;
		yytmp[3118] = 2985;
		yytmp[3119] = 3078;
		yytmp[3120] = 3062;
		yytmp[3121] = 3019;
		yytmp[3124] = 2993;
		yytmp[3125] = 2955;
		yytmp[3126] = 2961;
		yytmp[3127] = 3011;
		yytmp[3128] = 2979;
		yytmp[3129] = 3003;
		yytmp[3130] = 3037;
		yytmp[3131] = 3029;
		yytmp[3133] = 3041;
		yytmp[3134] = 3086;
		yytmp[3135] = 3096;
		yytmp[3136] = 3110;
		yytmp[3137] = 3054;
		yytmp[3138] = 3102;
		yytmp[3139] = 3072;
		yytmp[3140] = 3043;
		yytmp[3141] = 3021;
		yytmp[3142] = 2995;
		yytmp[3143] = 3031;
		yytmp[3144] = 3083;
		yytmp[3145] = 3067;
		yytmp[3148] = 3105;
		yytmp[3149] = 3076;
		yytmp[3150] = 3081;
		yytmp[3151] = 3065;
		yytmp[3152] = 2997;
		yytmp[3153] = 2973;
		yytmp[3154] = 2989;
		yytmp[3155] = 3007;
		yytmp[3156] = 3033;
		yytmp[3159] = 3087;
		yytmp[3161] = 3074;
		yytmp[3162] = 2963;
		yytmp[3163] = 2981;
		yytmp[3165] = 1585;
		yytmp[3166] = 2971;
		yytmp[3169] = 2969;
		yytmp[3170] = 2987;
		yytmp[3171] = 3005;
		yytmp[3172] = 3088;
		yytmp[3173] = 2919;
		yytmp[3174] = 3059;
		yytmp[3176] = 2965;
		yytmp[3177] = 2983;
		yytmp[3179] = 3092;
		yytmp[3180] = 3112;
		yytmp[3181] = 3115;
		yytmp[3182] = 4456;
		yytmp[3183] = 3117;
		yytmp[3184] = 4118;
		yytmp[3185] = 4352;
		yytmp[3186] = 3874;
		yytmp[3188] = 4479;
		yytmp[3190] = 2919;
		yytmp[3191] = 2919;
		yytmp[3192] = 2919;
		yytmp[3193] = 2919;
		yytmp[3194] = 2919;
		yytmp[3195] = 2919;
		yytmp[3196] = 2919;
		yytmp[3197] = 2919;
		yytmp[3198] = 2918;
		yytmp[3199] = 3115;
		// States 3200 to 3214 are skipped and stay 0.
		yytmp[3215] = 2940;
		yytmp[3217] = 2233;
		yytmp[3219] = 2573;
		yytmp[3220] = 3439;
		yytmp[3222] = 3455;
		yytmp[3225] = 3425;
		yytmp[3226] = 3436;
		yytmp[3227] = 3441;
		yytmp[3228] = 3351;
		yytmp[3229] = 3422;
		yytmp[3230] = 2529;
		yytmp[3231] = 2529;
		yytmp[3232] = 793;
		yytmp[3233] = 3493;
		yytmp[3234] = 3494;
		yytmp[3238] = 454;
		yytmp[3239] = 4434;
		yytmp[3240] = 449;
		yytmp[3241] = 714;
		yytmp[3242] = 2607;
		yytmp[3243] = 4473;
		yytmp[3244] = 4474;
		yytmp[3245] = 796;
		yytmp[3249] = 2594;
		yytmp[3250] = 2595;
		yytmp[3253] = 2588;
		yytmp[3254] = 2591;
		yytmp[3255] = 2590;
		yytmp[3256] = 2624;
		yytmp[3260] = 212;
		yytmp[3261] = 213;
		yytmp[3263] = 215;
		yytmp[3266] = 992;
		yytmp[3268] = 3239;
		yytmp[3270] = 3497;
		yytmp[3272] = 320;
		yytmp[3276] = 3495;
		yytmp[3278] = 3369;
		yytmp[3280] = 3235;
		yytmp[3282] = 3241;
		yytmp[3283] = 3367;
		yytmp[3284] = 3257;
		yytmp[3285] = 3368;
		yytmp[3286] = 4577;
		yytmp[3289] = 4576;
		yytmp[3291] = 3362;
		yytmp[3296] = 3218;
		yytmp[3297] = 3219;
		yytmp[3301] = 3238;
		yytmp[3302] = 3240;
		yytmp[3304] = 3372;
		yytmp[3305] = 3171;
		yytmp[3307] = 3471;
		yytmp[3308] = 3492;
		yytmp[3309] = 3191;
		yytmp[3310] = 3208;
		yytmp[3311] = 4582;
		yytmp[3312] = 4581;
		yytmp[3313] = 3334;
		yytmp[3317] = 3315;
		yytmp[3318] = 3266;
		yytmp[3322] = 2553;
		yytmp[3323] = 3261;
		yytmp[3324] = 3262;
		yytmp[3325] = 3263;
		yytmp[3326] = 3264;
		yytmp[3327] = 2553;
		yytmp[3329] = 3534;
		yytmp[3330] = 838;
		yytmp[3331] = 4920;
		yytmp[3335] = 4911;
		yytmp[3336] = 4913;
		yytmp[3337] = 4912;
		yytmp[3338] = 4915;
		yytmp[3339] = 4903;
		yytmp[3340] = 4908;
		yytmp[3341] = 4909;
		yytmp[3342] = 2123;
		yytmp[3343] = 2159;
		yytmp[3344] = 4723;
		yytmp[3347] = 4709;
		yytmp[3350] = 2529;
		yytmp[3352] = 4686;
		yytmp[3354] = 1384;
		yytmp[3355] = 4711;
		yytmp[3356] = 2529;
		yytmp[3357] = 1257;
		yytmp[3359] = 4844;
		yytmp[3360] = 4841;
		yytmp[3363] = 4859;
		yytmp[3366] = 4820;
		yytmp[3367] = 4640;
		yytmp[3368] = 4818;
		yytmp[3369] = 4799;
		yytmp[3370] = 4808;
		yytmp[3371] = 4738;
		yytmp[3373] = 4713;
		yytmp[3374] = 4692;
		yytmp[3376] = 4809;
		yytmp[3377] = 4935;
		yytmp[3378] = 4778;
		yytmp[3379] = 4779;
		yytmp[3380] = 4780;
		yytmp[3381] = 4781;
		yytmp[3382] = 4782;
		yytmp[3383] = 4783;
		yytmp[3384] = 4784;
		yytmp[3385] = 4785;
		yytmp[3386] = 4787;
		yytmp[3387] = 4786;
		yytmp[3388] = 4788;
		yytmp[3389] = 4795;
		yytmp[3390] = 4666;
		yytmp[3391] = 4820;
		yytmp[3393] = 4831;
		yytmp[3394] = 4830;
		yytmp[3399] = 90;
		yytmp[3400] = 49;
		yytmp[3401] = 82;
		yytmp[3402] = 76;
		yytmp[3405] = 76;
		yytmp[3406] = 81;
		yytmp[3407] = 87;
		yytmp[3409] = 83;
		yytmp[3410] = 793;
		yytmp[3411] = 79;
		yytmp[3412] = 80;
		yytmp[3413] = 1409;
		yytmp[3414] = 1410;
		yytmp[3416] = 2529;
		yytmp[3417] = 299;
		yytmp[3418] = 2529;
		yytmp[3419] = 290;
		yytmp[3421] = 319;
		yytmp[3423] = 301;
		yytmp[3424] = 361;
		yytmp[3427] = 348;
		yytmp[3428] = 2529;
		yytmp[3429] = 2529;
		yytmp[3432] = 365;
		yytmp[3434] = 2529;
		yytmp[3435] = 94;
		yytmp[3438] = 339;
		yytmp[3440] = 38;
		yytmp[3441] = 313;
		yytmp[3442] = 2101;
		yytmp[3443] = 900;
		yytmp[3444] = 909;
		yytmp[3445] = 2110;
		yytmp[3447] = 2111;
		yytmp[3450] = 2112;
		yytmp[3453] = 904;
		yytmp[3454] = 4536;
		yytmp[3458] = 1272;
		yytmp[3459] = 1287;
		yytmp[3460] = 1288;
		yytmp[3461] = 394;
		yytmp[3462] = 395;
		yytmp[3464] = 763;
		yytmp[3470] = 753;
		yytmp[3471] = 1949;
		yytmp[3472] = 762;
		yytmp[3473] = 4536;
		yytmp[3474] = 519;
		yytmp[3475] = 706;
		yytmp[3476] = 4539;
		yytmp[3477] = 718;
		yytmp[3481] = 2067;
		yytmp[3482] = 664;
		yytmp[3486] = 735;
		yytmp[3487] = 451;
		yytmp[3488] = 723;
		yytmp[3489] = 734;
		yytmp[3490] = 2067;
		yytmp[3492] = 531;
		yytmp[3499] = 484;
		yytmp[3500] = 520;
		yytmp[3503] = 2065;
		yytmp[3504] = 2065;
		yytmp[3505] = 480;
		yytmp[3506] = 481;
		yytmp[3508] = 709;
		yytmp[3509] = 2065;
		yytmp[3514] = 483;
		yytmp[3520] = 4076;
		yytmp[3521] = 4079;
		yytmp[3522] = 4112;
		yytmp[3524] = 467;
		yytmp[3525] = 554;
		yytmp[3526] = 555;
		yytmp[3528] = 478;
		yytmp[3529] = 556;
		yytmp[3530] = 514;
		yytmp[3532] = 2702;
		yytmp[3533] = 2703;
		yytmp[3540] = 539;
		yytmp[3545] = 493;
		yytmp[3546] = 510;
		yytmp[3548] = 494;
		yytmp[3549] = 511;
		yytmp[3550] = 436;
		yytmp[3551] = 437;
		yytmp[3552] = 1689;
		yytmp[3558] = 547;
		yytmp[3559] = 546;
		yytmp[3560] = 497;
		yytmp[3561] = 513;
		yytmp[3566] = 1535;
		yytmp[3567] = 1533;
		yytmp[3572] = 916;
		yytmp[3578] = 897;
		yytmp[3580] = 4537;
		yytmp[3581] = 751;
		yytmp[3582] = 750;
		yytmp[3586] = 2692;
		yytmp[3587] = 2686;
		yytmp[3590] = 2694;
		yytmp[3591] = 718;
		yytmp[3594] = 775;
		yytmp[3596] = 772;
		yytmp[3598] = 769;
		yytmp[3601] = 2876;
		yytmp[3603] = 2878;
		yytmp[3604] = 2880;
		yytmp[3605] = 2884;
		yytmp[3606] = 2863;
		// States 3607 to 3626 are skipped and stay 0.
		yytmp[3627] = 260;
		yytmp[3630] = 2099;
		// States 3631 to 3645 are skipped and stay 0.
		yytmp[3646] = 2711;
		yytmp[3647] = 2712;
		yytmp[3648] = 2713;
		yytmp[3649] = 2714;
		yytmp[3650] = 4565;
		yytmp[3651] = 385;
		yytmp[3652] = 713;
		yytmp[3653] = 3186;
		yytmp[3654] = 3187;
		yytmp[3656] = 1374;
		yytmp[3657] = 1378;
		yytmp[3658] = 1350;
		yytmp[3659] = 1368;
		yytmp[3660] = 1349;
		yytmp[3662] = 1379;
		yytmp[3663] = 1408;
		yytmp[3664] = 1357;
		yytmp[3668] = 2068;
		yytmp[3670] = 4553;
		yytmp[3672] = 1949;
		yytmp[3676] = 1934;
		yytmp[3677] = 2002;
		yytmp[3679] = 3142;
		yytmp[3681] = 3134;
		yytmp[3682] = 3135;
		yytmp[3683] = 3136;
		yytmp[3684] = 3148;
		yytmp[3685] = 3149;
		yytmp[3686] = 3151;
		yytmp[3687] = 3152;
		yytmp[3688] = 3156;
		yytmp[3689] = 3157;
		yytmp[3690] = 3158;
		yytmp[3691] = 3137;
		yytmp[3692] = 1180;
		yytmp[3693] = 3138;
		yytmp[3694] = 3141;
		yytmp[3695] = 3140;
		yytmp[3696] = 3139;
		yytmp[3697] = 3150;
		yytmp[3698] = 3147;
		yytmp[3699] = 3153;
		yytmp[3700] = 3154;
		yytmp[3701] = 3155;
		yytmp[3702] = 3143;
		yytmp[3703] = 3133;
		yytmp[3704] = 3120;
		yytmp[3705] = 3124;
		yytmp[3706] = 3159;
		yytmp[3707] = 4565;
		yytmp[3708] = 3146;
		yytmp[3709] = 3144;
		yytmp[3710] = 3145;
		yytmp[3711] = 4532;
		yytmp[3712] = 4533;
		yytmp[3713] = 4531;
		yytmp[3714] = 4436;
		yytmp[3715] = 3123;
		yytmp[3718] = 878;
		yytmp[3721] = 2744;
		yytmp[3722] = 2740;
		yytmp[3725] = 2755;
		yytmp[3726] = 2750;
		yytmp[3728] = 2741;
		yytmp[3729] = 2751;
		yytmp[3730] = 2742;
		yytmp[3731] = 2756;
		yytmp[3732] = 2746;
		yytmp[3733] = 2743;
		yytmp[3734] = 2747;
		yytmp[3736] = 2748;
		yytmp[3737] = 2752;
		yytmp[3739] = 2745;
		yytmp[3740] = 2749;
		yytmp[3742] = 2757;
		yytmp[3743] = 2758;
		yytmp[3744] = 2753;
		yytmp[3745] = 2738;
		yytmp[3746] = 2739;
		yytmp[3747] = 2770;
		yytmp[3748] = 2771;
		yytmp[3749] = 2773;
		yytmp[3750] = 2774;
		yytmp[3751] = 2772;
		yytmp[3752] = 2754;
		yytmp[3753] = 2775;
		yytmp[3755] = 2858;
		yytmp[3756] = 4552;
		yytmp[3757] = 2846;
		yytmp[3760] = 2656;
		yytmp[3762] = 3168;
		yytmp[3763] = 4459;
		yytmp[3764] = 1173;
		yytmp[3765] = 1337;
		yytmp[3766] = 1761;
		yytmp[3767] = 1760;
		yytmp[3774] = 2067;
		yytmp[3776] = 1203;
		yytmp[3782] = 1438;
		yytmp[3784] = 4856;
		yytmp[3786] = 4871;
		yytmp[3788] = 1370;
		yytmp[3789] = 2067;
		yytmp[3790] = 2067;
		yytmp[3791] = 2067;
		yytmp[3792] = 1873;
		yytmp[3793] = 1874;
		yytmp[3794] = 1892;
		yytmp[3795] = 1881;
		yytmp[3796] = 1882;
		yytmp[3797] = 1883;
		yytmp[3798] = 1884;
		yytmp[3799] = 1885;
		yytmp[3800] = 1886;
		yytmp[3801] = 1887;
		yytmp[3802] = 1888;
		yytmp[3803] = 1889;
		yytmp[3804] = 1890;
		yytmp[3805] = 1891;
		yytmp[3806] = 1875;
		yytmp[3807] = 1876;
		yytmp[3808] = 1878;
		yytmp[3809] = 1879;
		yytmp[3810] = 1880;
		yytmp[3812] = 1893;
		yytmp[3813] = 1894;
		yytmp[3814] = 1896;
		yytmp[3815] = 4611;
		yytmp[3816] = 1897;
		yytmp[3817] = 1898;
		yytmp[3818] = 1900;
		yytmp[3819] = 1901;
		yytmp[3820] = 1902;
		yytmp[3821] = 1904;
		yytmp[3822] = 1905;
		yytmp[3823] = 1906;
		yytmp[3825] = 1910;
		yytmp[3826] = 1911;
		yytmp[3827] = 1919;
		yytmp[3828] = 1920;
		yytmp[3829] = 1922;
		yytmp[3830] = 1923;
		yytmp[3831] = 1924;
		yytmp[3832] = 1926;
		yytmp[3833] = 1927;
		yytmp[3834] = 1928;
		yytmp[3835] = 1930;
		yytmp[3836] = 1863;
		yytmp[3838] = 2518;
		yytmp[3839] = 2514;
		yytmp[3840] = 2515;
		yytmp[3841] = 2262;
		yytmp[3845] = 1772;
		yytmp[3846] = 683;
		yytmp[3847] = 1774;
		yytmp[3848] = 1775;
		yytmp[3850] = 3164;
		yytmp[3851] = 2258;
		yytmp[3853] = 2556;
		yytmp[3854] = 2566;
		yytmp[3855] = 2564;
		yytmp[3856] = 2557;
		yytmp[3857] = 2517;
		yytmp[3858] = 2257;
		yytmp[3859] = 2259;
		yytmp[3860] = 2519;
		yytmp[3861] = 2520;
		yytmp[3863] = 2537;
		yytmp[3865] = 2541;
		yytmp[3868] = 2013;
		yytmp[3869] = 2356;
		yytmp[3870] = 2186;
		yytmp[3871] = 2189;
		yytmp[3872] = 2529;
		yytmp[3874] = 2195;
		yytmp[3875] = 2197;
		yytmp[3877] = 2624;
		yytmp[3880] = 2529;
		yytmp[3881] = 2388;
		yytmp[3882] = 2312;
		yytmp[3883] = 2401;
		yytmp[3885] = 2460;
		yytmp[3886] = 2382;
		yytmp[3887] = 2312;
		yytmp[3888] = 2312;
		yytmp[3889] = 2297;
		yytmp[3890] = 2381;
		yytmp[3891] = 2356;
		yytmp[3897] = 2454;
		yytmp[3898] = 2455;
		yytmp[3901] = 3841;
		yytmp[3903] = 2362;
		yytmp[3904] = 2336;
		yytmp[3905] = 2341;
		yytmp[3907] = 4526;
		yytmp[3910] = 2374;
		yytmp[3911] = 2371;
		yytmp[3912] = 2373;
		yytmp[3913] = 2375;
		yytmp[3914] = 2390;
		yytmp[3915] = 2359;
		yytmp[3916] = 2365;
		yytmp[3917] = 2364;
		yytmp[3918] = 2368;
		yytmp[3919] = 4524;
		yytmp[3920] = 4528;
		yytmp[3921] = 4527;
		yytmp[3922] = 4525;
		yytmp[3923] = 4523;
		yytmp[3924] = 2367;
		yytmp[3927] = 2285;
		yytmp[3928] = 2285;
		yytmp[3929] = 2002;
		yytmp[3930] = 2379;
		yytmp[3931] = 2383;
		yytmp[3935] = 4479;
		yytmp[3937] = 4562;
		yytmp[3938] = 4562;
		yytmp[3939] = 4763;
		yytmp[3940] = 4758;
		yytmp[3941] = 4777;
		yytmp[3945] = 3396;
		yytmp[3946] = 3397;
		yytmp[3947] = 4603;
		yytmp[3948] = 4776;
		yytmp[3949] = 4773;
		yytmp[3950] = 4500;
		yytmp[3951] = 4501;
		yytmp[3952] = 4505;
		yytmp[3953] = 4529;
		yytmp[3954] = 2286;
		yytmp[3956] = 3393;
		yytmp[3957] = 803;
		yytmp[3958] = 802;
		yytmp[3961] = 1140;
		yytmp[3962] = 1151;
		yytmp[3963] = 1152;
		yytmp[3965] = 1143;
		yytmp[3966] = 1144;
		yytmp[3970] = 1135;
		yytmp[3974] = 1145;
		yytmp[3976] = 1157;
		yytmp[3977] = 1156;
		yytmp[3978] = 1155;
		yytmp[3983] = 979;
		yytmp[3984] = 966;
		yytmp[3985] = 963;
		yytmp[3986] = 969;
		yytmp[3987] = 970;
		yytmp[3988] = 967;
		yytmp[3989] = 964;
		yytmp[3993] = 971;
		yytmp[3994] = 986;
		yytmp[3995] = 4427;
		yytmp[3996] = 990;
		yytmp[3997] = 991;
		yytmp[3999] = 939;
		yytmp[4001] = 996;
		yytmp[4002] = 3335;
		yytmp[4003] = 2091;
		yytmp[4004] = 2091;
		yytmp[4006] = 4584;
		yytmp[4009] = 4583;
		yytmp[4010] = 712;
		yytmp[4011] = 2092;
		yytmp[4012] = 2048;
		yytmp[4013] = 2046;
		yytmp[4014] = 2094;
		yytmp[4015] = 2091;
		yytmp[4017] = 4339;
		yytmp[4018] = 2124;
		yytmp[4019] = 2549;
		yytmp[4021] = 2156;
		yytmp[4022] = 3599;
		yytmp[4028] = 3550;
		yytmp[4029] = 3582;
		yytmp[4030] = 3558;
		yytmp[4033] = 3587;
		yytmp[4034] = 2529;
		yytmp[4035] = 3576;
		yytmp[4037] = 3313;
		yytmp[4042] = 3307;
		yytmp[4043] = 3312;
		yytmp[4044] = 3287;
		yytmp[4053] = 2529;
		yytmp[4054] = 3569;
		yytmp[4055] = 3515;
		yytmp[4057] = 3310;
		yytmp[4058] = 3309;
		yytmp[4059] = 3311;
		yytmp[4060] = 3308;
		yytmp[4061] = 3298;
		yytmp[4062] = 3283;
		yytmp[4063] = 3284;
		yytmp[4064] = 3580;
		yytmp[4065] = 3285;
		yytmp[4066] = 3286;
		yytmp[4067] = 3301;
		yytmp[4073] = 761;
		yytmp[4074] = 755;
		yytmp[4075] = 754;
		yytmp[4076] = 1718;
		yytmp[4078] = 4609;
		yytmp[4079] = 4608;
		yytmp[4082] = 4603;
		yytmp[4083] = 4816;
		yytmp[4084] = 3484;
		yytmp[4085] = 4817;
		yytmp[4086] = 1228;
		yytmp[4087] = 2225;
		yytmp[4088] = 1081;
		yytmp[4089] = 996;
		yytmp[4090] = 996;
		yytmp[4092] = 1107;
		yytmp[4096] = 1057;
		yytmp[4097] = 1058;
		yytmp[4098] = 906;
		yytmp[4100] = 1111;
		yytmp[4101] = 3057;
		yytmp[4102] = 3023;
		yytmp[4103] = 2950;
		yytmp[4105] = 4457;
		yytmp[4107] = 3055;
		yytmp[4108] = 3103;
		yytmp[4109] = 3069;
		yytmp[4110] = 3022;
		yytmp[4111] = 3056;
		yytmp[4112] = 3104;
		yytmp[4113] = 3070;
		yytmp[4114] = 3025;
		yytmp[4115] = 3106;
		yytmp[4116] = 3075;
		yytmp[4117] = 3073;
		yytmp[4118] = 2951;
		yytmp[4120] = 2930;
		yytmp[4123] = 1587;
		yytmp[4124] = 2931;
		yytmp[4125] = 3060;
		yytmp[4126] = 2927;
		yytmp[4127] = 2928;
		yytmp[4128] = 2929;
		yytmp[4130] = 2912;
		yytmp[4135] = 2910;
		yytmp[4136] = 2232;
		yytmp[4138] = 3440;
		yytmp[4140] = 3430;
		yytmp[4142] = 3466;
		yytmp[4143] = 3457;
		yytmp[4144] = 3432;
		yytmp[4148] = 3443;
		yytmp[4149] = 3419;
		yytmp[4150] = 3420;
		yytmp[4153] = 3415;
		yytmp[4154] = 1257;
		yytmp[4157] = 713;
		yytmp[4162] = 2599;
		yytmp[4163] = 2601;
		yytmp[4165] = 2600;
		yytmp[4167] = 2596;
		yytmp[4168] = 2597;
		yytmp[4169] = 2592;
		yytmp[4172] = 2625;
		yytmp[4173] = 2642;
		yytmp[4174] = 2624;
		yytmp[4175] = 227;
		yytmp[4176] = 217;
		yytmp[4177] = 209;
		yytmp[4178] = 209;
		yytmp[4179] = 2298;
		yytmp[4180] = 2299;
		yytmp[4183] = 1006;
		yytmp[4185] = 3501;
		yytmp[4187] = 321;
		yytmp[4188] = 3498;
		yytmp[4189] = 320;
		yytmp[4195] = 4603;
		yytmp[4205] = 3539;
		yytmp[4209] = 3206;
		yytmp[4210] = 3256;
		yytmp[4211] = 3254;
		yytmp[4212] = 3255;
		yytmp[4213] = 2553;
		yytmp[4215] = 3267;
		yytmp[4216] = 3316;
		yytmp[4217] = 3317;
		yytmp[4218] = 3317;
		yytmp[4220] = 4919;
		yytmp[4221] = 4917;
		yytmp[4222] = 4918;
		yytmp[4223] = 4916;
		yytmp[4224] = 4921;
		yytmp[4225] = 4914;
		yytmp[4226] = 4922;
		yytmp[4227] = 4910;
		yytmp[4228] = 373;
		yytmp[4229] = 2155;
		yytmp[4231] = 4724;
		yytmp[4232] = 4726;
		yytmp[4233] = 4732;
		yytmp[4234] = 4725;
		yytmp[4235] = 1223;
		yytmp[4237] = 1225;
		yytmp[4238] = 1228;
		yytmp[4240] = 2529;
		yytmp[4241] = 4465;
		yytmp[4242] = 1272;
		yytmp[4243] = 2220;
		yytmp[4247] = 135;
		yytmp[4249] = 1247;
		yytmp[4253] = 4800;
		yytmp[4259] = 4798;
		yytmp[4260] = 64;
		yytmp[4261] = 4824;
		yytmp[4263] = 4821;
		yytmp[4265] = 4699;
		yytmp[4266] = 4688;
		yytmp[4268] = 4689;
		yytmp[4269] = 4694;
		yytmp[4271] = 4937;
		yytmp[4274] = 68;
		yytmp[4275] = 4837;
		yytmp[4276] = 4836;
		yytmp[4277] = 83;
		yytmp[4278] = 4827;
		yytmp[4280] = 76;
		yytmp[4282] = 4569;
		yytmp[4284] = 287;
		yytmp[4285] = 83;
		yytmp[4286] = 2529;
		yytmp[4287] = 2529;
		yytmp[4290] = 4906;
		yytmp[4292] = 83;
		yytmp[4293] = 77;
		yytmp[4297] = 4573;
		yytmp[4300] = 4276;
		yytmp[4301] = 278;
		yytmp[4302] = 32;
		yytmp[4303] = 2529;
		yytmp[4304] = 316;
		yytmp[4305] = 320;
		yytmp[4307] = 363;
		yytmp[4308] = 355;
		yytmp[4311] = 333;
		yytmp[4313] = 2529;
		yytmp[4315] = 367;
		yytmp[4316] = 2529;
		yytmp[4318] = 3244;
		yytmp[4319] = 345;
		yytmp[4320] = 2529;
		yytmp[4321] = 357;
		yytmp[4322] = 310;
		yytmp[4326] = 2096;
		yytmp[4327] = 2117;
		yytmp[4328] = 2116;
		yytmp[4332] = 379;
		yytmp[4333] = 390;
		yytmp[4334] = 1306;
		yytmp[4336] = 1273;
		yytmp[4337] = 1274;
		yytmp[4338] = 1290;
		yytmp[4339] = 1289;
		yytmp[4340] = 2065;
		yytmp[4345] = 1931;
		yytmp[4346] = 378;
		yytmp[4349] = 4439;
		yytmp[4350] = 719;
		yytmp[4353] = 665;
		yytmp[4355] = 668;
		yytmp[4360] = 453;
		yytmp[4361] = 452;
		yytmp[4362] = 720;
		yytmp[4363] = 729;
		yytmp[4365] = 732;
		yytmp[4366] = 724;
		yytmp[4367] = 726;
		yytmp[4368] = 725;
		yytmp[4372] = 507;
		yytmp[4373] = 476;
		yytmp[4374] = 720;
		yytmp[4375] = 549;
		yytmp[4376] = 504;
		yytmp[4380] = 548;
		yytmp[4381] = 654;
		yytmp[4382] = 709;
		yytmp[4387] = 711;
		yytmp[4388] = 715;
		yytmp[4390] = 463;
		yytmp[4392] = 475;
		yytmp[4393] = 720;
		yytmp[4394] = 503;
		yytmp[4396] = 512;
		yytmp[4397] = 654;
		yytmp[4401] = 1733;
		yytmp[4404] = 505;
		yytmp[4406] = 552;
		yytmp[4408] = 577;
		yytmp[4409] = 572;
		yytmp[4410] = 561;
		yytmp[4415] = 4437;
		yytmp[4416] = 466;
		yytmp[4419] = 542;
		yytmp[4420] = 541;
		yytmp[4421] = 543;
		yytmp[4423] = 518;
		yytmp[4425] = 454;
		yytmp[4427] = 454;
		yytmp[4428] = 516;
		yytmp[4429] = 517;
		yytmp[4433] = 1691;
		yytmp[4436] = 435;
		yytmp[4437] = 4432;
		yytmp[4438] = 537;
		yytmp[4439] = 470;
		yytmp[4443] = 1534;
		yytmp[4444] = 1532;
		yytmp[4447] = 889;
		yytmp[4450] = 895;
		yytmp[4451] = 890;
		yytmp[4454] = 887;
		yytmp[4455] = 893;
		yytmp[4456] = 2699;
		yytmp[4457] = 2122;
		yytmp[4458] = 4449;
		yytmp[4459] = 747;
		yytmp[4461] = 4099;
		yytmp[4462] = 2687;
		yytmp[4464] = 2690;
		yytmp[4466] = 2677;
		yytmp[4468] = 2696;
		yytmp[4471] = 776;
		yytmp[4472] = 770;
		yytmp[4474] = 2877;
		yytmp[4475] = 2873;
		yytmp[4476] = 2875;
		yytmp[4477] = 4463;
		yytmp[4484] = 1452;
		yytmp[4485] = 1705;
		yytmp[4487] = 1447;
		yytmp[4489] = 249;
		yytmp[4490] = 247;
		yytmp[4491] = 248;
		yytmp[4492] = 245;
		yytmp[4493] = 244;
		yytmp[4494] = 250;
		yytmp[4497] = 237;
		yytmp[4502] = 230;
		yytmp[4503] = 2734;
		yytmp[4504] = 2733;
		yytmp[4505] = 2718;
		yytmp[4506] = 2735;
		yytmp[4507] = 2719;
		yytmp[4508] = 2720;
		yytmp[4509] = 2721;
		yytmp[4510] = 2722;
		yytmp[4511] = 2732;
		yytmp[4512] = 2723;
		yytmp[4513] = 2724;
		yytmp[4514] = 2725;
		yytmp[4515] = 2726;
		yytmp[4516] = 2727;
		yytmp[4517] = 2728;
		yytmp[4518] = 2729;
		yytmp[4519] = 2730;
		yytmp[4520] = 2731;
		yytmp[4522] = 2717;
		yytmp[4523] = 2716;
		yytmp[4524] = 20;
		yytmp[4525] = 4536;
		yytmp[4527] = 2529;
		yytmp[4528] = 1351;
		yytmp[4529] = 1367;
		yytmp[4531] = 1456;
		yytmp[4532] = 1455;
		yytmp[4533] = 1457;
		yytmp[4535] = 2845;
		yytmp[4536] = 575;
		yytmp[4538] = 1576;
		yytmp[4539] = 4416;
		yytmp[4542] = 1576;
		yytmp[4543] = 1934;
		yytmp[4547] = 1460;
		yytmp[4548] = 4547;
		yytmp[4549] = 4565;
		yytmp[4550] = 3125;
		yytmp[4551] = 3119;
		yytmp[4554] = 881;
		yytmp[4555] = 2694;
		yytmp[4557] = 2761;
		yytmp[4559] = 2764;
		yytmp[4561] = 2759;
		yytmp[4563] = 2762;
		yytmp[4565] = 2760;
		yytmp[4566] = 2763;
		yytmp[4568] = 2890;
		yytmp[4570] = 2856;
		yytmp[4572] = 1470;
		yytmp[4573] = 1566;
		yytmp[4576] = 1185;
		yytmp[4578] = 1222;
		yytmp[4582] = 1762;
		yytmp[4583] = 1753;
		yytmp[4584] = 1780;
		yytmp[4586] = 1798;
		yytmp[4587] = 1779;
		yytmp[4588] = 1767;
		yytmp[4589] = 1781;
		yytmp[4590] = 1784;
		yytmp[4591] = 1768;
		yytmp[4592] = 1788;
		yytmp[4593] = 1789;
		yytmp[4595] = 1785;
		yytmp[4596] = 1786;
		yytmp[4597] = 1769;
		yytmp[4598] = 1782;
		yytmp[4599] = 1783;
		yytmp[4600] = 1787;
		yytmp[4601] = 1792;
		yytmp[4602] = 1790;
		yytmp[4603] = 1791;
		yytmp[4604] = 1796;
		yytmp[4605] = 1797;
		yytmp[4606] = 1795;
		yytmp[4607] = 1799;
		yytmp[4608] = 1800;
		yytmp[4609] = 21;
		yytmp[4610] = 1763;
		yytmp[4611] = 1765;
		yytmp[4612] = 21;
		yytmp[4613] = 1777;
		yytmp[4614] = 2817;
		yytmp[4617] = 1391;
		yytmp[4619] = 1392;
		yytmp[4620] = 1204;
		yytmp[4621] = 1431;
		yytmp[4622] = 1411;
		yytmp[4624] = 2828;
		yytmp[4628] = 4840;
		yytmp[4630] = 1343;
		yytmp[4635] = 4612;
		yytmp[4639] = 1909;
		yytmp[4640] = 1912;
		yytmp[4641] = 1913;
		yytmp[4642] = 1914;
		yytmp[4643] = 1915;
		yytmp[4644] = 1916;
		yytmp[4645] = 1917;
		yytmp[4646] = 1918;
		yytmp[4647] = 1908;
		yytmp[4652] = 2264;
		yytmp[4654] = 2263;
		yytmp[4657] = 1771;
		yytmp[4658] = 1776;
		yytmp[4662] = 2558;
		yytmp[4663] = 2526;
		yytmp[4664] = 1187;
		yytmp[4665] = 2539;
		yytmp[4666] = 2003;
		yytmp[4667] = 2544;
		yytmp[4668] = 2026;
		yytmp[4671] = 2190;
		yytmp[4672] = 2173;
		yytmp[4675] = 2196;
		yytmp[4676] = 2529;
		yytmp[4677] = 2178;
		yytmp[4678] = 2529;
		yytmp[4679] = 2248;
		yytmp[4680] = 2284;
		yytmp[4681] = 2123;
		yytmp[4682] = 2279;
		yytmp[4683] = 3598;
		yytmp[4684] = 2282;
		yytmp[4686] = 2285;
		yytmp[4690] = 2384;
		yytmp[4691] = 2387;
		yytmp[4692] = 2389;
		yytmp[4693] = 2453;
		yytmp[4694] = 2357;
		yytmp[4695] = 2295;
		yytmp[4697] = 2460;
		yytmp[4699] = 2480;
		yytmp[4701] = 2478;
		yytmp[4702] = 2479;
		yytmp[4703] = 2474;
		yytmp[4705] = 2476;
		yytmp[4706] = 2529;
		yytmp[4707] = 2456;
		yytmp[4708] = 2471;
		yytmp[4711] = 2366;
		yytmp[4712] = 2361;
		yytmp[4713] = 2337;
		yytmp[4723] = 2360;
		yytmp[4724] = 2370;
		yytmp[4725] = 2372;
		yytmp[4726] = 2363;
		yytmp[4727] = 2369;
		yytmp[4729] = 2313;
		yytmp[4730] = 2393;
		yytmp[4731] = 2394;
		yytmp[4732] = 2395;
		yytmp[4733] = 2396;
		yytmp[4734] = 2380;
		yytmp[4735] = 2002;
		yytmp[4738] = 1585;
		yytmp[4743] = 3115;
		yytmp[4744] = 3115;
		yytmp[4746] = 4765;
		yytmp[4749] = 4498;
		yytmp[4750] = 4502;
		yytmp[4753] = 4516;
		yytmp[4754] = 3399;
		yytmp[4755] = 1141;
		yytmp[4756] = 1142;
		yytmp[4757] = 1149;
		yytmp[4758] = 1150;
		yytmp[4759] = 1131;
		yytmp[4760] = 1133;
		yytmp[4761] = 999;
		yytmp[4762] = 1137;
		yytmp[4763] = 1138;
		yytmp[4764] = 1153;
		yytmp[4765] = 1154;
		yytmp[4771] = 1158;
		yytmp[4772] = 981;
		yytmp[4773] = 980;
		yytmp[4779] = 956;
		yytmp[4780] = 993;
		yytmp[4781] = 940;
		yytmp[4782] = 995;
		yytmp[4783] = 994;
		yytmp[4785] = 942;
		yytmp[4786] = 2052;
		yytmp[4787] = 2050;
		yytmp[4788] = 4629;
		yytmp[4790] = 3132;
		yytmp[4791] = 2045;
		yytmp[4793] = 2144;
		yytmp[4795] = 2158;
		yytmp[4799] = 2529;
		yytmp[4800] = 3571;
		yytmp[4803] = 3583;
		yytmp[4804] = 3554;
		yytmp[4805] = 3552;
		yytmp[4807] = 3555;
		yytmp[4808] = 3559;
		yytmp[4810] = 3586;
		// States 4811 to 4815 are skipped and stay 0.
		yytmp[4816] = 3303;
		// States 4817 to 4826 are skipped as well.
		yytmp[4827] = 3280;
		yytmp[4828] = 3281;
		yytmp[4829] = 3282;
		yytmp[4830] = 804;
		// States 4831 to 4843 are skipped as well.
		yytmp[4844] = 3299;
		yytmp[4845] = 3300;
		yytmp[4846] = 3314;
		yytmp[4848] = 3600;
		yytmp[4849] = 3589;
		yytmp[4851] = 757;
		yytmp[4852] = 759;
		yytmp[4853] = 758;
		yytmp[4856] = 4604;
		yytmp[4857] = 4587;
		yytmp[4858] = 3484;
		yytmp[4860] = 3474;
		yytmp[4861] = 3485;
		yytmp[4862] = 1229;
		yytmp[4863] = 1230;
		yytmp[4864] = 374;
		yytmp[4865] = 375;
		yytmp[4867] = 1082;
		yytmp[4868] = 1083;
		yytmp[4871] = 1084;
		yytmp[4872] = 1078;
		yytmp[4873] = 1072;
		yytmp[4874] = 1079;
		yytmp[4875] = 1075;
		yytmp[4878] = 1111;
		yytmp[4879] = 1107;
		yytmp[4884] = 1585;
		yytmp[4885] = 1586;
		yytmp[4887] = 679;
		yytmp[4888] = 3116;
		yytmp[4889] = 3118;
		yytmp[4892] = 2936;
		yytmp[4893] = 2606;
		yytmp[4894] = 3431;
		yytmp[4897] = 3426;
		yytmp[4898] = 3427;
		yytmp[4900] = 3442;
		yytmp[4902] = 3445;
		yytmp[4903] = 3423;
		yytmp[4904] = 3433;
		yytmp[4905] = 1240;
		yytmp[4907] = 450;
		yytmp[4908] = 2608;
		yytmp[4913] = 2602;
		yytmp[4914] = 2598;
		yytmp[4915] = 2593;
		yytmp[4916] = 2626;
		yytmp[4917] = 2645;
		yytmp[4919] = 2640;
		yytmp[4921] = 216;
		yytmp[4924] = 218;
		yytmp[4925] = 219;
		yytmp[4929] = 1012;
		yytmp[4930] = 3221;
		yytmp[4931] = 3502;
		yytmp[4932] = 3499;
		yytmp[4933] = 3357;
		yytmp[4934] = 3358;
		yytmp[4936] = 3224;
		yytmp[4937] = 3360;
		yytmp[4939] = 4580;
		yytmp[4942] = 4578;
		yytmp[4944] = 3364;
		yytmp[4945] = 3363;
		yytmp[4947] = 3371;
		yytmp[4948] = 3370;
		yytmp[4949] = 3222;
		yytmp[4953] = 3545;
		yytmp[4955] = 3225;
		yytmp[4957] = 3205;
		yytmp[4958] = 3317;
		yytmp[4959] = 3315;
		yytmp[4960] = 3321;
		yytmp[4961] = 3320;
		yytmp[4966] = 4904;
		yytmp[4967] = 4923;
		yytmp[4968] = 371;
		yytmp[4969] = 4727;
		yytmp[4971] = 1224;
		yytmp[4974] = 1207;
		yytmp[4975] = 4736;
		yytmp[4977] = 1274;
		yytmp[4979] = 1385;
		yytmp[4981] = 99;
		yytmp[4983] = 1257;
		yytmp[4984] = 1255;
		yytmp[4985] = 1256;
		yytmp[4987] = 2529;
		yytmp[4988] = 2529;
		yytmp[4990] = 4852;
		yytmp[4994] = 58;
		yytmp[4996] = 4819;
		yytmp[4997] = 4825;
		yytmp[5001] = 4700;
		yytmp[5002] = 4690;
		yytmp[5003] = 4695;
		yytmp[5005] = 4936;
		yytmp[5006] = 4938;
		yytmp[5007] = 4833;
		yytmp[5009] = 4832;
		yytmp[5010] = 55;
		yytmp[5012] = 4570;
		yytmp[5013] = 4571;
		yytmp[5017] = 2297;
		yytmp[5018] = 2381;
		yytmp[5019] = 4929;
		yytmp[5021] = 2297;
		yytmp[5022] = 4926;
		yytmp[5027] = 84;
		yytmp[5028] = 650;
		yytmp[5029] = 73;
		yytmp[5030] = 85;
		yytmp[5031] = 1222;
		yytmp[5032] = 1222;
		yytmp[5034] = 280;
		yytmp[5035] = 284;
		yytmp[5036] = 2529;
		yytmp[5038] = 2529;
		yytmp[5039] = 2529;
		yytmp[5040] = 4423;
		yytmp[5041] = 320;
		yytmp[5042] = 356;
		yytmp[5044] = 4423;
		yytmp[5045] = 335;
		yytmp[5046] = 2529;
		yytmp[5047] = 359;
		yytmp[5048] = 274;
		yytmp[5050] = 344;
		yytmp[5051] = 2638;
		yytmp[5052] = 340;
		yytmp[5053] = 354;
		yytmp[5054] = 349;
		yytmp[5055] = 350;
		yytmp[5056] = 353;
		yytmp[5057] = 351;
		yytmp[5058] = 352;
		yytmp[5059] = 901;
		yytmp[5060] = 910;
		yytmp[5062] = 2103;
		yytmp[5063] = 2102;
		yytmp[5064] = 905;
		yytmp[5065] = 1307;
		yytmp[5066] = 1292;
		yytmp[5068] = 1322;
		yytmp[5070] = 1321;
		yytmp[5074] = 539;
		// States 5075 to 5085 are skipped and stay 0.
		yytmp[5086] = 1332;
		yytmp[5087] = 1308;
		yytmp[5088] = 1275;
		yytmp[5089] = 397;
		yytmp[5092] = 1945;
		yytmp[5093] = 1943;
		yytmp[5094] = 1944;
		yytmp[5099] = 1946;
		yytmp[5100] = 1947;
		yytmp[5101] = 1950;
		yytmp[5102] = 1951;
		yytmp[5105] = 764;
		yytmp[5107] = 451;
		yytmp[5110] = 407;
		yytmp[5111] = 411;
		yytmp[5112] = 410;
		yytmp[5113] = 1286;
		yytmp[5114] = 666;
		yytmp[5115] = 669;
		yytmp[5116] = 1333;
		yytmp[5118] = 1334;
		yytmp[5120] = 722;
		yytmp[5121] = 721;
		yytmp[5122] = 462;
		yytmp[5123] = 730;
		yytmp[5124] = 731;
		yytmp[5125] = 728;
		yytmp[5126] = 727;
		yytmp[5128] = 472;
		yytmp[5129] = 558;
		yytmp[5130] = 559;
		yytmp[5131] = 564;
		yytmp[5136] = 4534;
		yytmp[5138] = 709;
		yytmp[5139] = 551;
		yytmp[5140] = 532;
		yytmp[5141] = 550;
		yytmp[5142] = 521;
		yytmp[5143] = 522;
		yytmp[5145] = 412;
		yytmp[5147] = 423;
		yytmp[5152] = 709;
		yytmp[5153] = 485;
		yytmp[5154] = 509;
		yytmp[5155] = 720;
		yytmp[5156] = 720;
		yytmp[5161] = 1732;
		yytmp[5162] = 1501;
		yytmp[5163] = 1504;
		yytmp[5164] = 1502;
		yytmp[5166] = 489;
		yytmp[5167] = 1512;
		yytmp[5168] = 1511;
		yytmp[5169] = 488;
		yytmp[5170] = 471;
		yytmp[5172] = 720;
		yytmp[5175] = 645;
		yytmp[5176] = 646;
		yytmp[5177] = 557;
		yytmp[5178] = 581;
		yytmp[5179] = 579;
		yytmp[5180] = 578;
		yytmp[5181] = 647;
		yytmp[5182] = 580;
		yytmp[5183] = 674;
		yytmp[5184] = 653;
		yytmp[5185] = 723;
		yytmp[5186] = 655;
		yytmp[5187] = 566;
		yytmp[5188] = 575;
		yytmp[5195] = 530;
		yytmp[5197] = 442;
		yytmp[5198] = 422;
		yytmp[5199] = 439;
		yytmp[5200] = 1283;
		yytmp[5203] = 515;
		yytmp[5204] = 540;
		yytmp[5206] = 498;
		yytmp[5208] = 500;
		yytmp[5209] = 1690;
		yytmp[5210] = 1689;
		yytmp[5216] = 538;
		yytmp[5217] = 526;
		yytmp[5220] = 506;
		yytmp[5223] = 4939;
		yytmp[5224] = 917;
		yytmp[5225] = 911;
		yytmp[5230] = 883;
		yytmp[5231] = 2679;
		yytmp[5232] = 2687;
		yytmp[5234] = 2688;
		yytmp[5235] = 2689;
		yytmp[5236] = 2693;
		yytmp[5237] = 2680;
		yytmp[5238] = 2695;
		yytmp[5240] = 2681;
		yytmp[5243] = 771;
		yytmp[5244] = 768;
		yytmp[5246] = 4632;
		yytmp[5247] = 4633;
		yytmp[5248] = 4631;
		yytmp[5249] = 1274;
		yytmp[5253] = 1453;
		yytmp[5254] = 1454;
		yytmp[5256] = 886;
		yytmp[5258] = 246;
		yytmp[5259] = 258;
		yytmp[5260] = 238;
		yytmp[5261] = 259;
		yytmp[5262] = 236;
		yytmp[5263] = 242;
		yytmp[5264] = 241;
		yytmp[5265] = 240;
		yytmp[5266] = 243;
		yytmp[5267] = 261;
		yytmp[5268] = 262;
		yytmp[5269] = 252;
		yytmp[5270] = 231;
		yytmp[5271] = 232;
		yytmp[5272] = 2715;
		yytmp[5273] = 2714;
		yytmp[5274] = 380;
		yytmp[5276] = 1365;
		yytmp[5278] = 2529;
		yytmp[5283] = 2831;
		yytmp[5284] = 2529;
		yytmp[5286] = 1728;
		yytmp[5288] = 1949;
		yytmp[5289] = 1936;
		yytmp[5290] = 1935;
		yytmp[5291] = 1286;
		yytmp[5292] = 1576;
		yytmp[5297] = 1459;
		yytmp[5298] = 3126;
		yytmp[5302] = 4942;
		yytmp[5303] = 2696;
		yytmp[5304] = 2768;
		yytmp[5305] = 2769;
		yytmp[5306] = 2766;
		yytmp[5307] = 2765;
		yytmp[5308] = 2767;
		yytmp[5309] = 2777;
		yytmp[5310] = 4450;
		yytmp[5311] = 2776;
		yytmp[5313] = 2778;
		yytmp[5316] = 2847;
		yytmp[5319] = 652;
		yytmp[5320] = 1569;
		yytmp[5321] = 1567;
		yytmp[5322] = 4942;
		yytmp[5324] = 1174;
		yytmp[5326] = 1203;
		yytmp[5330] = 1793;
		yytmp[5331] = 1794;
		yytmp[5338] = 2818;
		yytmp[5339] = 2817;
		yytmp[5341] = 1206;
		yytmp[5342] = 1205;
		yytmp[5344] = 1426;
		yytmp[5346] = 1411;
		yytmp[5349] = 1439;
		yytmp[5350] = 1444;
		yytmp[5351] = 4873;
		yytmp[5352] = 1185;
		yytmp[5354] = 1983;
		yytmp[5355] = 1987;
		yytmp[5356] = 1270;
		yytmp[5357] = 1468;
		yytmp[5358] = 1877;
		yytmp[5359] = 1895;
		yytmp[5360] = 1899;
		yytmp[5361] = 1903;
		yytmp[5362] = 1907;
		yytmp[5363] = 1921;
		yytmp[5364] = 1925;
		yytmp[5365] = 1929;
		yytmp[5367] = 2266;
		yytmp[5369] = 2265;
		yytmp[5370] = 684;
		yytmp[5373] = 2567;
		yytmp[5374] = 2565;
		yytmp[5375] = 2559;
		yytmp[5376] = 2560;
		yytmp[5377] = 2561;
		yytmp[5379] = 1222;
		yytmp[5381] = 2546;
		yytmp[5383] = 2619;
		yytmp[5384] = 2023;
		yytmp[5385] = 2017;
		yytmp[5386] = 2019;
		yytmp[5387] = 2026;
		yytmp[5388] = 2187;
		yytmp[5389] = 2167;
		yytmp[5390] = 2199;
		yytmp[5392] = 2198;
		yytmp[5393] = 2173;
		yytmp[5394] = 2624;
		yytmp[5396] = 2208;
		yytmp[5398] = 2529;
		yytmp[5399] = 2206;
		yytmp[5400] = 2619;
		yytmp[5401] = 2201;
		yytmp[5402] = 2204;
		yytmp[5404] = 2249;
		yytmp[5407] = 2290;
		yytmp[5409] = 2281;
		yytmp[5410] = 2386;
		yytmp[5411] = 2391;
		yytmp[5412] = 2392;
		yytmp[5414] = 2406;
		yytmp[5417] = 2385;
		yytmp[5418] = 2529;
		yytmp[5419] = 2458;
		yytmp[5422] = 2466;
		yytmp[5423] = 2469;
		yytmp[5425] = 2529;
		yytmp[5426] = 2462;
		yytmp[5428] = 2477;
		yytmp[5429] = 2475;
		yytmp[5430] = 2297;
		yytmp[5431] = 2472;
		yytmp[5432] = 2473;
		yytmp[5439] = 2342;
		yytmp[5440] = 2343;
		yytmp[5442] = 2300;
		yytmp[5443] = 2301;
		yytmp[5449] = 2316;
		yytmp[5450] = 2318;
		yytmp[5451] = 2315;
		yytmp[5452] = 2317;
		yytmp[5454] = 2378;
		yytmp[5457] = 2636;
		yytmp[5458] = 2627;
		yytmp[5460] = 2376;
		yytmp[5462] = 1587;
		yytmp[5465] = 4560;
		yytmp[5467] = 2901;
		yytmp[5468] = 2900;
		yytmp[5469] = 4759;
		yytmp[5470] = 2553;
		yytmp[5472] = 4503;
		yytmp[5476] = 4507;
		yytmp[5477] = 4506;
		yytmp[5484] = 4516;
		yytmp[5485] = 4510;
		yytmp[5486] = 4768;
		yytmp[5487] = 4514;
		yytmp[5489] = 1000;
		yytmp[5491] = 1146;
		yytmp[5492] = 1147;
		yytmp[5497] = 968;
		yytmp[5498] = 965;
		yytmp[5499] = 958;
		yytmp[5500] = 972;
		yytmp[5502] = 1006;
		yytmp[5503] = 4585;
		yytmp[5504] = 2150;
		yytmp[5507] = 2147;
		yytmp[5508] = 2550;
		yytmp[5509] = 3593;
		yytmp[5513] = 2529;
		yytmp[5515] = 2529;
		yytmp[5516] = 3572;
		yytmp[5517] = 2529;
		yytmp[5518] = 3570;
		yytmp[5523] = 3563;
		yytmp[5525] = 3584;
		yytmp[5526] = 3588;
		yytmp[5527] = 3578;
		yytmp[5532] = 3288;
		yytmp[5535] = 3291;
		yytmp[5540] = 3579;
		yytmp[5541] = 3277;
		yytmp[5542] = 3278;
		yytmp[5543] = 3279;
		yytmp[5544] = 3273;
		yytmp[5545] = 3275;
		yytmp[5546] = 3276;
		yytmp[5547] = 3274;
		yytmp[5548] = 3268;
		yytmp[5549] = 3269;
		yytmp[5550] = 3270;
		yytmp[5551] = 3271;
		yytmp[5552] = 3272;
		yytmp[5555] = 3591;
		yytmp[5556] = 4606;
		yytmp[5557] = 4605;
		yytmp[5558] = 3475;
		yytmp[5559] = 3486;
		yytmp[5560] = 3490;
		yytmp[5561] = 3488;
		yytmp[5562] = 1231;
		yytmp[5563] = 1232;
		yytmp[5564] = 1233;
		yytmp[5565] = 1228;
		yytmp[5566] = 377;
		yytmp[5567] = 1112;
		yytmp[5571] = 1092;
		yytmp[5576] = 1111;
		yytmp[5577] = 907;
		yytmp[5578] = 1107;
		yytmp[5579] = 1092;
		yytmp[5580] = 3115;
		yytmp[5581] = 4458;
		yytmp[5582] = 3115;
		yytmp[5584] = 4479;
		yytmp[5586] = 1587;
		yytmp[5587] = 1588;
		yytmp[5588] = 2936;
		yytmp[5589] = 2936;
		yytmp[5590] = 2938;
		yytmp[5591] = 2937;
		yytmp[5592] = 3115;
		yytmp[5593] = 3462;
		yytmp[5595] = 3460;
		yytmp[5596] = 3467;
		yytmp[5598] = 3444;
		yytmp[5600] = 3447;
		yytmp[5601] = 1257;
		yytmp[5603] = 4475;
		yytmp[5605] = 4478;
		yytmp[5609] = 211;
		yytmp[5610] = 210;
		yytmp[5611] = 3336;
		yytmp[5613] = 1007;
		yytmp[5614] = 1008;
		yytmp[5616] = 1021;
		yytmp[5620] = 4567;
		yytmp[5621] = 4579;
		yytmp[5622] = 3365;
		yytmp[5625] = 3540;
		yytmp[5626] = 3541;
		yytmp[5627] = 4165;
		yytmp[5631] = 2553;
		yytmp[5632] = 3247;
		yytmp[5636] = 3318;
		yytmp[5637] = 3249;
		yytmp[5639] = 2617;
		yytmp[5640] = 2618;
		yytmp[5641] = 370;
		yytmp[5642] = 2123;
		yytmp[5643] = 4728;
		yytmp[5646] = 4733;
		yytmp[5647] = 1226;
		yytmp[5648] = 83;
		yytmp[5649] = 1209;
		yytmp[5650] = 1178;
		yytmp[5651] = 1208;
		yytmp[5652] = 2529;
		yytmp[5653] = 4466;
		yytmp[5656] = 4740;
		yytmp[5657] = 1386;
		yytmp[5659] = 1411;
		yytmp[5660] = 1252;
		yytmp[5661] = 1247;
		yytmp[5664] = 1253;
		yytmp[5665] = 4718;
		yytmp[5666] = 4852;
		yytmp[5667] = 4855;
		yytmp[5668] = 4854;
		yytmp[5670] = 4846;
		yytmp[5671] = 4847;
		yytmp[5672] = 4848;
		yytmp[5674] = 4853;
		yytmp[5675] = 76;
		yytmp[5678] = 70;
		yytmp[5682] = 4820;
		yytmp[5683] = 60;
		yytmp[5685] = 4696;
		yytmp[5686] = 4698;
		yytmp[5688] = 3484;
		yytmp[5689] = 4828;
		yytmp[5690] = 69;
		yytmp[5691] = 56;
		yytmp[5693] = 74;
		yytmp[5694] = 4931;
		yytmp[5695] = 4928;
		yytmp[5696] = 2529;
		yytmp[5699] = 88;
		yytmp[5700] = 75;
		yytmp[5702] = 1384;
		yytmp[5704] = 288;
		yytmp[5705] = 281;
		yytmp[5706] = 277;
		yytmp[5707] = 285;
		yytmp[5708] = 2529;
		yytmp[5709] = 279;
		yytmp[5710] = 33;
		yytmp[5711] = 2529;
		yytmp[5712] = 314;
		yytmp[5713] = 4424;
		yytmp[5714] = 4423;
		yytmp[5715] = 337;
		yytmp[5716] = 4422;
		yytmp[5717] = 331;
		yytmp[5720] = 2529;
		yytmp[5721] = 916;
		yytmp[5723] = 1319;
		yytmp[5725] = 1312;
		yytmp[5726] = 1314;
		yytmp[5727] = 1315;
		yytmp[5729] = 543;
		yytmp[5730] = 1326;
		yytmp[5731] = 1328;
		yytmp[5732] = 1327;
		yytmp[5733] = 1329;
		yytmp[5736] = 1311;
		yytmp[5737] = 1313;
		yytmp[5738] = 1317;
		yytmp[5742] = 1291;
		yytmp[5744] = 398;
		yytmp[5745] = 399;
		yytmp[5746] = 400;
		yytmp[5747] = 1942;
		yytmp[5748] = 1938;
		yytmp[5749] = 1937;
		yytmp[5751] = 1940;
		yytmp[5752] = 1941;
		yytmp[5753] = 1948;
		yytmp[5754] = 1933;
		yytmp[5755] = 1932;
		yytmp[5757] = 708;
		yytmp[5758] = 720;
		yytmp[5760] = 678;
		yytmp[5761] = 667;
		yytmp[5763] = 409;
		yytmp[5765] = 1684;
		yytmp[5767] = 533;
		yytmp[5769] = 741;
		yytmp[5771] = 405;
		yytmp[5772] = 564;
		yytmp[5773] = 482;
		yytmp[5776] = 528;
		yytmp[5777] = 460;
		yytmp[5778] = 529;
		yytmp[5782] = 487;
		yytmp[5785] = 486;
		yytmp[5788] = 534;
		yytmp[5789] = 716;
		yytmp[5790] = 717;
		yytmp[5792] = 709;
		yytmp[5793] = 474;
		yytmp[5794] = 709;
		yytmp[5795] = 468;
		yytmp[5796] = 2067;
		yytmp[5799] = 2067;
		yytmp[5802] = 1503;
		yytmp[5803] = 553;
		yytmp[5804] = 709;
		yytmp[5806] = 649;
		yytmp[5807] = 642;
		yytmp[5808] = 643;
		yytmp[5810] = 593;
		yytmp[5811] = 591;
		yytmp[5812] = 592;
		yytmp[5813] = 587;
		yytmp[5814] = 585;
		yytmp[5815] = 586;
		yytmp[5816] = 584;
		yytmp[5817] = 582;
		yytmp[5818] = 583;
		yytmp[5819] = 589;
		yytmp[5820] = 590;
		yytmp[5821] = 588;
		yytmp[5823] = 4535;
		yytmp[5824] = 451;
		yytmp[5825] = 658;
		yytmp[5826] = 738;
		yytmp[5827] = 661;
		yytmp[5828] = 670;
		yytmp[5830] = 662;
		yytmp[5832] = 656;
		yytmp[5833] = 651;
		yytmp[5834] = 567;
		yytmp[5836] = 2847;
		yytmp[5840] = 465;
		yytmp[5841] = 429;
		yytmp[5842] = 430;
		yytmp[5843] = 1283;
		yytmp[5846] = 1665;
		yytmp[5847] = 1667;
		yytmp[5848] = 1669;
		yytmp[5849] = 443;
		yytmp[5850] = 444;
		yytmp[5851] = 445;
		yytmp[5853] = 441;
		yytmp[5860] = 433;
		yytmp[5861] = 537;
		yytmp[5862] = 434;
		yytmp[5863] = 537;
		yytmp[5866] = 879;
		yytmp[5867] = 880;
		yytmp[5868] = 4941;
		yytmp[5869] = 4940;
		yytmp[5870] = 899;
		yytmp[5872] = 913;
		yytmp[5873] = 919;
		yytmp[5874] = 888;
		yytmp[5876] = 2700;
		yytmp[5877] = 884;
		yytmp[5878] = 898;
		yytmp[5879] = 2691;
		yytmp[5881] = 2697;
		yytmp[5882] = 2698;
		yytmp[5884] = 1734;
		yytmp[5885] = 2682;
		yytmp[5886] = 770;
		yytmp[5888] = 773;
		yytmp[5889] = 4624;
		yytmp[5894] = 251;
		yytmp[5895] = 253;
		yytmp[5896] = 239;
		yytmp[5897] = 234;
		yytmp[5898] = 235;
		yytmp[5899] = 233;
		yytmp[5900] = 229;
		yytmp[5903] = 1375;
		yytmp[5904] = 1222;
		yytmp[5905] = 1222;
		yytmp[5906] = 2852;
		yytmp[5907] = 2853;
		yytmp[5910] = 2832;
		yytmp[5911] = 2839;
		yytmp[5912] = 1980;
		yytmp[5917] = 1577;
		yytmp[5919] = 1286;
		yytmp[5920] = 1729;
		yytmp[5922] = 1931;
		yytmp[5923] = 1581;
		yytmp[5924] = 1286;
		yytmp[5926] = 4574;
		yytmp[5930] = 1472;
		yytmp[5931] = 877;
		yytmp[5935] = 4939;
		yytmp[5936] = 2681;
		yytmp[5938] = 2892;
		yytmp[5939] = 2891;
		yytmp[5941] = 2786;
		yytmp[5943] = 2844;
		yytmp[5946] = 2843;
		yytmp[5947] = 1293;
		yytmp[5949] = 1692;
		yytmp[5950] = 1563;
		yytmp[5953] = 1561;
		yytmp[5954] = 1564;
		yytmp[5955] = 1571;
		yytmp[5956] = 1572;
		yytmp[5957] = 1728;
		yytmp[5958] = 1570;
		yytmp[5959] = 4939;
		yytmp[5962] = 3129;
		yytmp[5964] = 1176;
		yytmp[5966] = 1222;
		yytmp[5967] = 1342;
		yytmp[5968] = 21;
		yytmp[5969] = 21;
		yytmp[5970] = 1766;
		yytmp[5971] = 1745;
		yytmp[5972] = 1764;
		yytmp[5973] = 1778;
		yytmp[5982] = 1408;
		yytmp[5983] = 1430;
		yytmp[5984] = 1433;
		yytmp[5985] = 2827;
		yytmp[5986] = 793;
		yytmp[5990] = 1437;
		yytmp[5991] = 4892;
		yytmp[5992] = 1396;
		yytmp[5995] = 2000;
		yytmp[5998] = 2246;
		yytmp[5999] = 2267;
		yytmp[6000] = 2269;
		yytmp[6005] = 2568;
		yytmp[6006] = 1188;
		yytmp[6012] = 2548;
		yytmp[6014] = 2027;
		yytmp[6015] = 2038;
		yytmp[6017] = 2253;
		yytmp[6020] = 2619;
		yytmp[6021] = 2624;
		yytmp[6023] = 2169;
		yytmp[6024] = 2194;
		yytmp[6025] = 2200;
		yytmp[6026] = 2529;
		yytmp[6027] = 2205;
		yytmp[6030] = 2207;
		yytmp[6031] = 2210;
		yytmp[6032] = 2203;
		yytmp[6033] = 2212;
		yytmp[6034] = 2215;
		yytmp[6035] = 2213;
		yytmp[6036] = 2214;
		yytmp[6038] = 2173;
		yytmp[6039] = 2250;
		yytmp[6041] = 2252;
		yytmp[6042] = 2280;
		yytmp[6043] = 2292;
		yytmp[6044] = 2525;
		yytmp[6045] = 2026;
		yytmp[6046] = 2291;
		yytmp[6047] = 2283;
		yytmp[6049] = 2403;
		yytmp[6052] = 2408;
		yytmp[6053] = 2413;
		yytmp[6054] = 2436;
		yytmp[6055] = 2297;
		yytmp[6056] = 2468;
		yytmp[6057] = 2481;
		yytmp[6059] = 2461;
		yytmp[6060] = 2297;
		yytmp[6061] = 2529;
		yytmp[6062] = 2464;
		yytmp[6063] = 2457;
		yytmp[6065] = 2307;
		yytmp[6066] = 2308;
		yytmp[6067] = 2302;
		yytmp[6068] = 2303;
		yytmp[6069] = 2321;
		yytmp[6071] = 3350;
		yytmp[6072] = 2529;
		yytmp[6074] = 2339;
		yytmp[6077] = 2311;
		yytmp[6078] = 2310;
		yytmp[6079] = 2309;
		yytmp[6082] = 2352;
		yytmp[6083] = 2314;
		yytmp[6086] = 2634;
		yytmp[6088] = 2637;
		yytmp[6089] = 2026;
		yytmp[6091] = 2400;
		yytmp[6092] = 2377;
		yytmp[6093] = 1585;
		yytmp[6094] = 681;
		yytmp[6095] = 4560;
		yytmp[6096] = 4560;
		yytmp[6098] = 3115;
		yytmp[6099] = 4563;
		yytmp[6101] = 2553;
		yytmp[6102] = 2553;
		yytmp[6103] = 4509;
		yytmp[6104] = 4508;
		yytmp[6105] = 4504;
		yytmp[6110] = 4520;
		yytmp[6111] = 4521;
		yytmp[6115] = 4769;
		yytmp[6116] = 1134;
		yytmp[6118] = 1003;
		yytmp[6119] = 1001;
		yytmp[6123] = 1169;
		yytmp[6124] = 1159;
		yytmp[6125] = 1160;
		yytmp[6126] = 988;
		yytmp[6129] = 997;
		yytmp[6130] = 1009;
		yytmp[6135] = 2137;
		yytmp[6136] = 2138;
		yytmp[6137] = 2139;
		yytmp[6138] = 2145;
		yytmp[6139] = 2135;
		yytmp[6140] = 2146;
		yytmp[6142] = 2151;
		yytmp[6144] = 3595;
		yytmp[6145] = 3597;
		yytmp[6147] = 3574;
		yytmp[6151] = 3553;
		yytmp[6152] = 3551;
		yytmp[6153] = 3557;
		yytmp[6154] = 3556;
		yytmp[6155] = 3561;
		yytmp[6157] = 3560;
		yytmp[6158] = 3304;
		yytmp[6159] = 3302;
		yytmp[6161] = 3306;
		yytmp[6162] = 3289;
		yytmp[6163] = 3290;
		yytmp[6166] = 3305;
		yytmp[6169] = 3590;
		yytmp[6171] = 3491;
		yytmp[6173] = 1234;
		yytmp[6174] = 1235;
		yytmp[6175] = 376;
		yytmp[6177] = 1109;
		yytmp[6178] = 1108;
		yytmp[6182] = 1094;
		yytmp[6183] = 1093;
		yytmp[6184] = 1101;
		yytmp[6185] = 1073;
		yytmp[6186] = 1074;
		yytmp[6187] = 1076;
		yytmp[6188] = 1077;
		yytmp[6189] = 1096;
		yytmp[6190] = 1092;
		yytmp[6191] = 1094;
		yytmp[6192] = 2911;
		yytmp[6193] = 2913;
		yytmp[6197] = 680;
		yytmp[6198] = 3115;
		yytmp[6199] = 3115;
		yytmp[6200] = 2904;
		yytmp[6202] = 4392;
		yytmp[6203] = 4399;
		yytmp[6204] = 3463;
		yytmp[6205] = 3458;
		yytmp[6207] = 3428;
		yytmp[6208] = 3446;
		yytmp[6210] = 3449;
		yytmp[6211] = 3451;
		yytmp[6212] = 1239;
		yytmp[6213] = 4476;
		yytmp[6214] = 4477;
		yytmp[6215] = 2460;
		yytmp[6216] = 2460;
		yytmp[6217] = 228;
		yytmp[6222] = 1023;
		yytmp[6223] = 3500;
		yytmp[6224] = 3361;
		yytmp[6225] = 4568;
		yytmp[6227] = 3226;
		yytmp[6228] = 3542;
		yytmp[6230] = 3546;
		yytmp[6232] = 3359;
		yytmp[6233] = 3248;
		yytmp[6234] = 3317;
		yytmp[6236] = 3324;
		yytmp[6237] = 3322;
		yytmp[6238] = 3323;
		yytmp[6239] = 3223;
		yytmp[6240] = 372;
		yytmp[6241] = 4729;
		yytmp[6242] = 1227;
		yytmp[6243] = 1179;
		yytmp[6244] = 1384;
		yytmp[6245] = 4737;
		yytmp[6246] = 1238;
		yytmp[6249] = 4744;
		yytmp[6250] = 4746;
		yytmp[6251] = 4748;
		yytmp[6252] = 1382;
		yytmp[6253] = 1411;
		yytmp[6255] = 1411;
		yytmp[6256] = 2529;
		yytmp[6259] = 2529;
		yytmp[6260] = 135;
		yytmp[6262] = 4842;
		yytmp[6263] = 4852;
		yytmp[6265] = 65;
		yytmp[6267] = 57;
		yytmp[6269] = 4816;
		yytmp[6270] = 59;
		yytmp[6274] = 4697;
		yytmp[6276] = 4691;
		yytmp[6277] = 4834;
		yytmp[6279] = 4934;
		yytmp[6280] = 2529;
		yytmp[6285] = 1387;
		yytmp[6287] = 2529;
		yytmp[6288] = 2529;
		yytmp[6289] = 315;
		yytmp[6290] = 2529;
		yytmp[6291] = 275;
		yytmp[6293] = 341;
		yytmp[6294] = 908;
		yytmp[6298] = 1324;
		yytmp[6299] = 1330;
		yytmp[6300] = 1318;
		yytmp[6304] = 1309;
		yytmp[6305] = 401;
		yytmp[6306] = 396;
		yytmp[6307] = 1939;
		yytmp[6308] = 707;
		yytmp[6309] = 461;
		yytmp[6310] = 674;
		yytmp[6311] = 408;
		yytmp[6317] = 1685;
		yytmp[6318] = 1595;
		yytmp[6319] = 1336;
		yytmp[6320] = 1335;
		yytmp[6322] = 733;
		yytmp[6323] = 457;
		yytmp[6326] = 1720;
		yytmp[6327] = 464;
		yytmp[6329] = 458;
		yytmp[6330] = 492;
		yytmp[6331] = 663;
		yytmp[6332] = 502;
		yytmp[6336] = 473;
		yytmp[6338] = 687;
		yytmp[6339] = 469;
		yytmp[6346] = 477;
		yytmp[6349] = 616;
		yytmp[6350] = 614;
		yytmp[6351] = 617;
		yytmp[6352] = 613;
		yytmp[6353] = 615;
		yytmp[6354] = 612;
		yytmp[6355] = 602;
		yytmp[6356] = 600;
		yytmp[6357] = 603;
		yytmp[6358] = 604;
		yytmp[6359] = 601;
		yytmp[6360] = 605;
		yytmp[6361] = 599;
		yytmp[6362] = 594;
		yytmp[6363] = 598;
		yytmp[6364] = 596;
		yytmp[6365] = 595;
		yytmp[6366] = 597;
		yytmp[6367] = 611;
		yytmp[6368] = 607;
		yytmp[6369] = 610;
		yytmp[6370] = 609;
		yytmp[6371] = 606;
		yytmp[6372] = 608;
		yytmp[6373] = 675;
		yytmp[6374] = 659;
		yytmp[6375] = 657;
		yytmp[6377] = 660;
		yytmp[6379] = 672;
		yytmp[6381] = 577;
		yytmp[6383] = 3953;
		yytmp[6386] = 824;
		yytmp[6387] = 828;
		yytmp[6389] = 3347;
		yytmp[6390] = 3348;
		yytmp[6391] = 3350;
		yytmp[6392] = 826;
		yytmp[6393] = 813;
		yytmp[6394] = 814;
		yytmp[6395] = 815;
		yytmp[6396] = 817;
		yytmp[6397] = 820;
		yytmp[6398] = 816;
		yytmp[6400] = 1592;
		yytmp[6402] = 1600;
		yytmp[6404] = 830;
		yytmp[6405] = 833;
		yytmp[6407] = 3350;
		yytmp[6408] = 831;
		yytmp[6409] = 440;
		yytmp[6410] = 1658;
		yytmp[6411] = 1661;
		yytmp[6412] = 1663;
		yytmp[6413] = 1286;
		yytmp[6414] = 438;
		yytmp[6421] = 454;
		yytmp[6422] = 454;
		yytmp[6425] = 524;
		yytmp[6426] = 525;
		yytmp[6427] = 446;
		yytmp[6428] = 446;
		yytmp[6429] = 912;
		yytmp[6431] = 918;
		yytmp[6433] = 894;
		yytmp[6434] = 2701;
		yytmp[6435] = 1724;
		yytmp[6436] = 1706;
		yytmp[6439] = 2699;
		yytmp[6440] = 767;
		yytmp[6441] = 674;
		yytmp[6443] = 4630;
		yytmp[6447] = 1451;
		yytmp[6448] = 1366;
		yytmp[6449] = 1360;
		yytmp[6451] = 1384;
		yytmp[6454] = 2851;
		yytmp[6455] = 576;
		yytmp[6457] = 2830;
		yytmp[6458] = 2834;
		yytmp[6459] = 2839;
		yytmp[6460] = 2836;
		yytmp[6461] = 674;
		yytmp[6462] = 2840;
		yytmp[6468] = 1731;
		yytmp[6469] = 1581;
		yytmp[6470] = 1975;
		yytmp[6472] = 1585;
		yytmp[6473] = 1582;
		yytmp[6474] = 1499;
		yytmp[6475] = 1581;
		yytmp[6476] = 1624;
		yytmp[6478] = 1624;
		yytmp[6479] = 1624;
		yytmp[6481] = 1466;
		yytmp[6483] = 1463;
		yytmp[6484] = 882;
		yytmp[6486] = 4943;
		yytmp[6487] = 4948;
		yytmp[6488] = 1728;
		yytmp[6489] = 2893;
		yytmp[6490] = 2779;
		yytmp[6491] = 2780;
		yytmp[6492] = 2784;
		yytmp[6494] = 2795;
		yytmp[6495] = 2859;
		yytmp[6497] = 2848;
		yytmp[6500] = 1552;
		yytmp[6501] = 1294;
		yytmp[6502] = 1737;
		yytmp[6503] = 1738;
		yytmp[6506] = 560;
		yytmp[6507] = 451;
		yytmp[6508] = 1473;
		yytmp[6509] = 652;
		yytmp[6511] = 1286;
		yytmp[6512] = 4948;
		yytmp[6513] = 3128;
		yytmp[6514] = 3127;
		yytmp[6515] = 3131;
		yytmp[6520] = 1192;
		yytmp[6521] = 1338;
		yytmp[6522] = 99;
		yytmp[6523] = 1203;
		yytmp[6527] = 1803;
		yytmp[6528] = 1802;
		yytmp[6529] = 1742;
		yytmp[6533] = 2825;
		yytmp[6534] = 1395;
		yytmp[6535] = 1394;
		yytmp[6536] = 1390;
		yytmp[6537] = 1411;
		yytmp[6540] = 2829;
		yytmp[6542] = 1441;
		yytmp[6543] = 1440;
		yytmp[6544] = 1443;
		yytmp[6545] = 1442;
		yytmp[6548] = 4893;
		yytmp[6550] = 1416;
		yytmp[6551] = 1346;
		yytmp[6553] = 652;
		yytmp[6556] = 1271;
		yytmp[6558] = 2271;
		yytmp[6560] = 2270;
		yytmp[6562] = 2562;
		yytmp[6563] = 2563;
		yytmp[6570] = 2615;
		yytmp[6572] = 2614;
		yytmp[6573] = 2021;
		yytmp[6574] = 2018;
		yytmp[6575] = 2020;
		yytmp[6576] = 2253;
		yytmp[6577] = 2182;
		yytmp[6578] = 2168;
		yytmp[6581] = 2619;
		yytmp[6582] = 2209;
		yytmp[6583] = 808;
		yytmp[6584] = 2216;
		yytmp[6585] = 3518;
		yytmp[6586] = 3520;
		yytmp[6587] = 806;
		yytmp[6592] = 2529;
		yytmp[6593] = 2180;
		yytmp[6594] = 2251;
		yytmp[6596] = 2524;
		yytmp[6598] = 2032;
		yytmp[6602] = 2407;
		// States 6603 to 6611 are skipped and stay 0.
		yytmp[6612] = 2414;
		yytmp[6613] = 2415;
		yytmp[6614] = 2459;
		yytmp[6616] = 2463;
		yytmp[6617] = 2297;
		yytmp[6618] = 2460;
		yytmp[6622] = 2319;
		yytmp[6623] = 2320;
		yytmp[6630] = 2354;
		yytmp[6632] = 2633;
		yytmp[6635] = 2628;
		yytmp[6636] = 2622;
		yytmp[6637] = 2629;
		yytmp[6638] = 2630;
		yytmp[6639] = 1587;
		yytmp[6640] = 3115;
		yytmp[6641] = 3115;
		yytmp[6643] = 2897;
		yytmp[6644] = 3470;
		yytmp[6648] = 4519;
		yytmp[6649] = 4512;
		yytmp[6650] = 4517;
		yytmp[6651] = 4513;
		yytmp[6652] = 4518;
		yytmp[6656] = 1002;
		yytmp[6658] = 1132;
		yytmp[6659] = 1004;
		yytmp[6660] = 1139;
		yytmp[6662] = 1171;
		yytmp[6665] = 959;
		yytmp[6669] = 1012;
		yytmp[6674] = 2136;
		yytmp[6676] = 2140;
		yytmp[6677] = 2141;
		yytmp[6678] = 2142;
		yytmp[6679] = 2148;
		yytmp[6680] = 3594;
		yytmp[6682] = 3516;
		yytmp[6684] = 3573;
		yytmp[6685] = 3575;
		yytmp[6687] = 3564;
		yytmp[6693] = 3592;
		yytmp[6694] = 3489;
		yytmp[6695] = 3487;
		yytmp[6698] = 1085;
		yytmp[6699] = 1087;
		yytmp[6700] = 1086;
		yytmp[6703] = 922;
		yytmp[6704] = 1095;
		yytmp[6705] = 1104;
		yytmp[6708] = 1052;
		yytmp[6709] = 1094;
		yytmp[6710] = 1059;
		yytmp[6713] = 2936;
		yytmp[6714] = 2906;
		yytmp[6715] = 2908;
		yytmp[6716] = 4325;
		yytmp[6717] = 3464;
		yytmp[6719] = 3461;
		yytmp[6722] = 3448;
		yytmp[6727] = 2646;
		yytmp[6728] = 2643;
		yytmp[6733] = 1024;
		yytmp[6734] = 1026;
		yytmp[6737] = 3543;
		yytmp[6742] = 4730;
		yytmp[6743] = 4731;
		yytmp[6745] = 4838;
		yytmp[6748] = 4741;
		yytmp[6749] = 4745;
		yytmp[6750] = 2529;
		yytmp[6751] = 4749;
		yytmp[6752] = 1411;
		yytmp[6753] = 28;
		yytmp[6754] = 135;
		yytmp[6757] = 1254;
		yytmp[6759] = 4843;
		yytmp[6760] = 4849;
		yytmp[6761] = 4850;
		yytmp[6764] = 71;
		yytmp[6765] = 4820;
		yytmp[6766] = 4822;
		yytmp[6767] = 76;
		yytmp[6768] = 61;
		yytmp[6769] = 63;
		yytmp[6770] = 4720;
		yytmp[6771] = 4701;
		yytmp[6772] = 91;
		yytmp[6773] = 4932;
		yytmp[6775] = 89;
		yytmp[6776] = 1210;
		yytmp[6777] = 99;
		yytmp[6778] = 289;
		yytmp[6779] = 2529;
		yytmp[6780] = 282;
		yytmp[6781] = 2529;
		yytmp[6782] = 343;
		yytmp[6784] = 1331;
		yytmp[6785] = 1323;
		yytmp[6786] = 1325;
		yytmp[6787] = 1310;
		yytmp[6788] = 1316;
		yytmp[6789] = 402;
		yytmp[6790] = 745;
		yytmp[6793] = 836;
		yytmp[6794] = 835;
		yytmp[6796] = 1283;
		yytmp[6797] = 1684;
		yytmp[6798] = 1684;
		yytmp[6799] = 1684;
		yytmp[6800] = 1674;
		yytmp[6801] = 1676;
		yytmp[6802] = 1678;
		yytmp[6807] = 406;
		yytmp[6808] = 490;
		yytmp[6810] = 1721;
		yytmp[6811] = 1722;
		yytmp[6813] = 508;
		yytmp[6814] = 413;
		yytmp[6815] = 424;
		yytmp[6816] = 709;
		yytmp[6817] = 1684;
		yytmp[6818] = 1684;
		yytmp[6819] = 1684;
		yytmp[6820] = 425;
		yytmp[6823] = 426;
		yytmp[6826] = 648;
		yytmp[6828] = 632;
		yytmp[6829] = 633;
		yytmp[6830] = 630;
		yytmp[6831] = 631;
		yytmp[6832] = 634;
		yytmp[6833] = 635;
		yytmp[6834] = 626;
		yytmp[6835] = 627;
		yytmp[6836] = 624;
		yytmp[6837] = 625;
		yytmp[6838] = 629;
		yytmp[6839] = 628;
		yytmp[6840] = 620;
		yytmp[6841] = 621;
		yytmp[6842] = 618;
		yytmp[6843] = 619;
		yytmp[6844] = 623;
		yytmp[6845] = 622;
		yytmp[6846] = 640;
		yytmp[6847] = 641;
		yytmp[6848] = 639;
		yytmp[6849] = 638;
		yytmp[6850] = 637;
		yytmp[6851] = 636;
		yytmp[6853] = 671;
		yytmp[6854] = 4540;
		yytmp[6856] = 1286;
		yytmp[6860] = 812;
		yytmp[6861] = 811;
		yytmp[6864] = 819;
		yytmp[6865] = 818;
		yytmp[6866] = 1589;
		yytmp[6867] = 1598;
		yytmp[6874] = 1662;
		yytmp[6876] = 1666;
		yytmp[6878] = 1668;
		yytmp[6880] = 1670;
		yytmp[6882] = 1284;
		yytmp[6883] = 545;
		yytmp[6884] = 544;
		yytmp[6885] = 499;
		yytmp[6886] = 501;
		yytmp[6891] = 414;
		yytmp[6892] = 415;
		yytmp[6893] = 915;
		yytmp[6894] = 914;
		yytmp[6895] = 920;
		yytmp[6897] = 1726;
		yytmp[6898] = 1725;
		yytmp[6899] = 4099;
		yytmp[6900] = 2683;
		yytmp[6902] = 1736;
		yytmp[6903] = 2704;
		yytmp[6905] = 774;
		yytmp[6906] = 777;
		yytmp[6907] = 4621;
		yytmp[6908] = 4625;
		yytmp[6913] = 1362;
		yytmp[6914] = 2855;
		yytmp[6915] = 2854;
		yytmp[6916] = 2841;
		yytmp[6917] = 2842;
		yytmp[6918] = 2835;
		yytmp[6919] = 2837;
		yytmp[6920] = 2838;
		yytmp[6925] = 1730;
		yytmp[6926] = 1499;
		yytmp[6929] = 2529;
		yytmp[6930] = 1587;
		yytmp[6934] = 1949;
		yytmp[6935] = 1499;
		yytmp[6938] = 1625;
		yytmp[6939] = 1626;
		yytmp[6940] = 1632;
		yytmp[6941] = 1633;
		yytmp[6942] = 1634;
		yytmp[6943] = 4575;
		yytmp[6948] = 1461;
		yytmp[6950] = 4942;
		yytmp[6952] = 4944;
		yytmp[6953] = 2699;
		yytmp[6955] = 2787;
		yytmp[6956] = 2788;
		yytmp[6957] = 2792;
		yytmp[6960] = 2736;
		yytmp[6961] = 2849;
		yytmp[6964] = 652;
		yytmp[6965] = 1477;
		yytmp[6966] = 1568;
		yytmp[6967] = 1693;
		yytmp[6968] = 720;
		yytmp[6972] = 1485;
		yytmp[6973] = 1486;
		yytmp[6974] = 2801;
		yytmp[6975] = 1474;
		yytmp[6976] = 1475;
		yytmp[6977] = 1481;
		yytmp[6978] = 1482;
		yytmp[6979] = 1483;
		yytmp[6980] = 1484;
		yytmp[6981] = 1562;
		yytmp[6982] = 1728;
		yytmp[6983] = 1581;
		yytmp[6984] = 4944;
		yytmp[6985] = 3130;
		yytmp[6986] = 1218;
		yytmp[6988] = 99;
		yytmp[6990] = 1189;
		yytmp[6992] = 1748;
		yytmp[6994] = 4433;
		yytmp[6995] = 1746;
		yytmp[6997] = 1804;
		yytmp[7004] = 1399;
		yytmp[7005] = 1400;
		yytmp[7006] = 1426;
		yytmp[7007] = 1222;
		yytmp[7011] = 1280;
		yytmp[7012] = 2558;
		yytmp[7013] = 4894;
		yytmp[7014] = 4875;
		yytmp[7015] = 4874;
		yytmp[7016] = 1397;
		yytmp[7017] = 1203;
		yytmp[7018] = 1417;
		yytmp[7019] = 1988;
		yytmp[7020] = 652;
		yytmp[7021] = 674;
		yytmp[7022] = 1587;
		yytmp[7023] = 1992;
		yytmp[7024] = 723;
		yytmp[7025] = 1995;
		yytmp[7026] = 2001;
		yytmp[7027] = 2529;
		yytmp[7029] = 2273;
		yytmp[7031] = 2272;
		yytmp[7032] = 1195;
		yytmp[7033] = 2543;
		yytmp[7034] = 2542;
		yytmp[7037] = 2025;
		yytmp[7038] = 2024;
		yytmp[7043] = 2173;
		yytmp[7044] = 2021;
		yytmp[7046] = 2184;
		yytmp[7049] = 2174;
		yytmp[7050] = 2173;
		yytmp[7051] = 810;
		yytmp[7052] = 3519;
		yytmp[7053] = 3521;
		yytmp[7054] = 806;
		yytmp[7055] = 2217;
		yytmp[7056] = 2211;
		yytmp[7058] = 2202;
		yytmp[7059] = 2293;
		yytmp[7063] = 2030;
		yytmp[7064] = 2033;
		yytmp[7065] = 2287;
		yytmp[7066] = 2402;
		yytmp[7067] = 2404;
		yytmp[7068] = 2405;
		yytmp[7069] = 2409;
		yytmp[7070] = 2410;
		yytmp[7072] = 2624;
		yytmp[7079] = 2430;
		yytmp[7080] = 2422;
		yytmp[7081] = 2431;
		yytmp[7082] = 2423;
		// States 7083 to 7090 are skipped and stay 0.
		yytmp[7091] = 2416;
		// States 7092 to 7097 are skipped as well.
		yytmp[7098] = 2417;
		yytmp[7099] = 2470;
		yytmp[7100] = 2465;
		yytmp[7102] = 2529;
		yytmp[7103] = 2324;
		yytmp[7104] = 2322;
		yytmp[7106] = 2340;
		yytmp[7108] = 2304;
		yytmp[7109] = 2305;
		yytmp[7110] = 2306;
		yytmp[7114] = 2635;
		yytmp[7116] = 2619;
		yytmp[7117] = 682;
		yytmp[7118] = 2898;
		yytmp[7119] = 2899;
		yytmp[7120] = 4561;
		yytmp[7121] = 3468;
		yytmp[7122] = 3469;
		yytmp[7123] = 4511;
		yytmp[7124] = 4515;
		yytmp[7127] = 1148;
		yytmp[7128] = 1172;
		yytmp[7129] = 1170;
		yytmp[7132] = 1162;
		yytmp[7133] = 1163;
		yytmp[7134] = 1167;
		yytmp[7135] = 1161;
		yytmp[7136] = 960;
		yytmp[7137] = 998;
		yytmp[7138] = 1011;
		yytmp[7139] = 1010;
		yytmp[7140] = 1016;
		yytmp[7142] = 2127;
		yytmp[7144] = 2129;
		yytmp[7147] = 2133;
		yytmp[7149] = 2143;
		yytmp[7150] = 3596;
		yytmp[7152] = 3562;
		yytmp[7153] = 3294;
		yytmp[7154] = 3292;
		yytmp[7156] = 3295;
		yytmp[7158] = 1113;
		yytmp[7165] = 923;
		yytmp[7166] = 924;
		yytmp[7167] = 930;
		yytmp[7168] = 925;
		yytmp[7170] = 1102;
		yytmp[7173] = 1059;
		yytmp[7175] = 1096;
		yytmp[7176] = 1060;
		yytmp[7177] = 2936;
		yytmp[7178] = 2936;
		yytmp[7179] = 3115;
		yytmp[7180] = 3465;
		yytmp[7181] = 3459;
		yytmp[7183] = 3435;
		yytmp[7185] = 3452;
		yytmp[7186] = 3453;
		yytmp[7187] = 3434;
		yytmp[7190] = 1048;
		yytmp[7191] = 1013;
		yytmp[7192] = 1014;
		yytmp[7193] = 1022;
		yytmp[7196] = 1040;
		yytmp[7197] = 1031;
		yytmp[7198] = 1027;
		yytmp[7199] = 3227;
		yytmp[7201] = 3548;
		yytmp[7203] = 3250;
		yytmp[7204] = 3319;
		yytmp[7205] = 2529;
		yytmp[7206] = 99;
		yytmp[7207] = 4750;
		yytmp[7208] = 4742;
		yytmp[7209] = 2529;
		yytmp[7210] = 2529;
		yytmp[7212] = 1249;
		yytmp[7213] = 1248;
		yytmp[7214] = 1250;
		yytmp[7217] = 76;
		yytmp[7219] = 83;
		yytmp[7221] = 2529;
		yytmp[7222] = 1216;
		yytmp[7223] = 1217;
		yytmp[7224] = 1214;
		yytmp[7225] = 1178;
		yytmp[7226] = 1211;
		yytmp[7227] = 1212;
		yytmp[7228] = 1215;
		yytmp[7229] = 1388;
		yytmp[7231] = 338;
		yytmp[7235] = 1286;
		yytmp[7236] = 1683;
		yytmp[7237] = 1672;
		yytmp[7238] = 1671;
		yytmp[7239] = 1673;
		yytmp[7240] = 1681;
		yytmp[7242] = 1680;
		yytmp[7244] = 1682;
		yytmp[7247] = 744;
		yytmp[7248] = 4412;
		yytmp[7249] = 4411;
		yytmp[7250] = 736;
		yytmp[7251] = 491;
		yytmp[7252] = 1719;
		yytmp[7254] = 459;
		yytmp[7255] = 688;
		yytmp[7256] = 1686;
		yytmp[7257] = 1687;
		yytmp[7258] = 1688;
		yytmp[7259] = 427;
		yytmp[7260] = 428;
		yytmp[7261] = 431;
		yytmp[7262] = 432;
		yytmp[7265] = 4541;
		yytmp[7268] = 562;
		yytmp[7271] = 823;
		yytmp[7273] = 829;
		yytmp[7275] = 1593;
		yytmp[7279] = 1601;
		yytmp[7281] = 834;
		yytmp[7286] = 1286;
		yytmp[7289] = 420;
		yytmp[7290] = 421;
		yytmp[7291] = 447;
		yytmp[7292] = 448;
		yytmp[7293] = 1727;
		yytmp[7294] = 2684;
		yytmp[7295] = 1735;
		yytmp[7299] = 2708;
		yytmp[7300] = 778;
		yytmp[7304] = 1210;
		yytmp[7305] = 1608;
		yytmp[7306] = 1620;
		yytmp[7307] = 1628;
		yytmp[7308] = 1628;
		yytmp[7309] = 1969;
		yytmp[7312] = 1981;
		yytmp[7313] = 1578;
		yytmp[7316] = 1500;
		yytmp[7317] = 1931;
		yytmp[7318] = 1949;
		yytmp[7326] = 1462;
		yytmp[7328] = 1464;
		yytmp[7330] = 4939;
		yytmp[7331] = 4949;
		yytmp[7332] = 4945;
		yytmp[7333] = 4946;
		yytmp[7334] = 4947;
		yytmp[7335] = 4950;
		yytmp[7336] = 2704;
		yytmp[7337] = 2785;
		yytmp[7344] = 1554;
		yytmp[7345] = 1556;
		yytmp[7346] = 1557;
		yytmp[7347] = 1558;
		yytmp[7350] = 1487;
		yytmp[7351] = 1488;
		yytmp[7352] = 1473;
		yytmp[7353] = 1478;
		yytmp[7354] = 1479;
		yytmp[7355] = 1565;
		yytmp[7358] = 1490;
		yytmp[7360] = 1575;
		yytmp[7361] = 1605;
		yytmp[7362] = 1604;
		yytmp[7365] = 1581;
		yytmp[7366] = 1476;
		yytmp[7367] = 1286;
		yytmp[7368] = 1261;
		yytmp[7369] = 869;
		yytmp[7373] = 1219;
		yytmp[7374] = 1194;
		yytmp[7375] = 1193;
		yytmp[7376] = 1177;
		yytmp[7377] = 1340;
		yytmp[7379] = 1742;
		yytmp[7380] = 1804;
		yytmp[7383] = 1812;
		yytmp[7384] = 1805;
		yytmp[7385] = 1801;
		yytmp[7389] = 1402;
		yytmp[7390] = 1416;
		yytmp[7391] = 1411;
		yytmp[7393] = 1408;
		yytmp[7395] = 1222;
		yytmp[7396] = 1222;
		yytmp[7397] = 1286;
		yytmp[7399] = 1282;
		yytmp[7400] = 4856;
		yytmp[7403] = 1991;
		yytmp[7404] = 652;
		yytmp[7405] = 1997;
		yytmp[7406] = 1998;
		yytmp[7408] = 1989;
		yytmp[7409] = 1994;
		yytmp[7411] = 2297;
		yytmp[7412] = 2004;
		yytmp[7414] = 2274;
		yytmp[7415] = 1201;
		yytmp[7417] = 1196;
		yytmp[7418] = 1197;
		yytmp[7419] = 1199;
		yytmp[7420] = 1200;
		yytmp[7421] = 1202;
		yytmp[7422] = 2545;
		yytmp[7425] = 2620;
		yytmp[7426] = 2616;
		yytmp[7428] = 2014;
		yytmp[7429] = 2173;
		yytmp[7432] = 2188;
		yytmp[7433] = 2170;
		yytmp[7435] = 2179;
		yytmp[7436] = 809;
		yytmp[7437] = 807;
		yytmp[7439] = 2036;
		yytmp[7440] = 2028;
		yytmp[7441] = 2034;
		yytmp[7442] = 2035;
		yytmp[7443] = 2031;
		yytmp[7446] = 2501;
		yytmp[7447] = 2483;
		yytmp[7448] = 2482;
		yytmp[7451] = 2397;
		yytmp[7453] = 2428;
		yytmp[7454] = 2420;
		yytmp[7457] = 2426;
		yytmp[7458] = 2418;
		yytmp[7459] = 2427;
		yytmp[7460] = 2419;
		yytmp[7462] = 2624;
		// States 7463 to 7474 are skipped and stay 0.
		yytmp[7475] = 2467;
		yytmp[7477] = 2333;
		yytmp[7481] = 2632;
		yytmp[7482] = 2631;
		yytmp[7483] = 2623;
		yytmp[7484] = 2253;
		yytmp[7485] = 1005;
		yytmp[7486] = 1164;
		yytmp[7489] = 1168;
		yytmp[7491] = 1023;
		yytmp[7492] = 2128;
		yytmp[7493] = 2130;
		yytmp[7495] = 2131;
		yytmp[7496] = 2134;
		yytmp[7498] = 2125;
		yytmp[7499] = 3517;
		yytmp[7502] = 1110;
		yytmp[7506] = 1103;
		yytmp[7509] = 1067;
		yytmp[7511] = 928;
		yytmp[7512] = 1105;
		yytmp[7513] = 1097;
		yytmp[7514] = 1098;
		yytmp[7515] = 1096;
		yytmp[7517] = 1064;
		yytmp[7518] = 3115;
		yytmp[7519] = 3115;
		yytmp[7520] = 2905;
		yytmp[7521] = 3429;
		yytmp[7522] = 3450;
		yytmp[7526] = 1025;
		yytmp[7527] = 1029;
		yytmp[7528] = 1028;
		yytmp[7529] = 1030;
		yytmp[7531] = 1064;
		yytmp[7532] = 1032;
		yytmp[7534] = 3544;
		yytmp[7535] = 4722;
		yytmp[7537] = 2529;
		yytmp[7538] = 2529;
		yytmp[7539] = 1251;
		yytmp[7540] = 4851;
		yytmp[7541] = 66;
		yytmp[7542] = 67;
		yytmp[7543] = 4823;
		yytmp[7544] = 72;
		yytmp[7545] = 62;
		yytmp[7546] = 4933;
		yytmp[7547] = 1384;
		yytmp[7548] = 1213;
		yytmp[7549] = 1380;
		yytmp[7550] = 1320;
		yytmp[7553] = 1684;
		yytmp[7554] = 1675;
		yytmp[7555] = 1677;
		yytmp[7556] = 1679;
		yytmp[7557] = 742;
		yytmp[7558] = 743;
		yytmp[7560] = 1723;
		yytmp[7561] = 644;
		yytmp[7562] = 740;
		yytmp[7563] = 739;
		yytmp[7564] = 689;
		yytmp[7565] = 676;
		yytmp[7566] = 568;
		yytmp[7567] = 1694;
		yytmp[7568] = 821;
		yytmp[7569] = 822;
		yytmp[7571] = 1594;
		yytmp[7572] = 1286;
		yytmp[7573] = 419;
		yytmp[7574] = 1286;
		yytmp[7575] = 418;
		yytmp[7582] = 1285;
		yytmp[7583] = 2707;
		yytmp[7584] = 2705;
		yytmp[7585] = 2706;
		yytmp[7587] = 2778;
		yytmp[7589] = 1450;
		yytmp[7590] = 1449;
		yytmp[7592] = 1178;
		yytmp[7594] = 1628;
		yytmp[7597] = 1629;
		yytmp[7598] = 1630;
		yytmp[7599] = 1645;
		yytmp[7600] = 1646;
		yytmp[7601] = 1647;
		yytmp[7603] = 1965;
		yytmp[7606] = 1972;
		yytmp[7607] = 1969;
		yytmp[7608] = 1977;
		yytmp[7609] = 1976;
		yytmp[7611] = 1583;
		yytmp[7613] = 1931;
		yytmp[7619] = 1627;
		yytmp[7620] = 1283;
		yytmp[7621] = 1283;
		yytmp[7623] = 1596;
		yytmp[7627] = 1465;
		yytmp[7628] = 4099;
		yytmp[7629] = 4942;
		yytmp[7630] = 4948;
		yytmp[7632] = 869;
		yytmp[7633] = 2708;
		yytmp[7634] = 2793;
		yytmp[7638] = 1295;
		yytmp[7639] = 1553;
		yytmp[7640] = 652;
		yytmp[7641] = 575;
		yytmp[7643] = 1305;
		yytmp[7644] = 1302;
		yytmp[7645] = 1300;
		yytmp[7646] = 2801;
		yytmp[7647] = 1480;
		yytmp[7649] = 932;
		yytmp[7654] = 1261;
		yytmp[7655] = 1581;
		yytmp[7656] = 1263;
		yytmp[7657] = 1262;
		yytmp[7658] = 1538;
		yytmp[7660] = 875;
		yytmp[7661] = 1220;
		yytmp[7664] = 1749;
		yytmp[7665] = 1804;
		yytmp[7666] = 1812;
		yytmp[7667] = 1743;
		yytmp[7668] = 1744;
		yytmp[7669] = 4550;
		yytmp[7670] = 4550;
		yytmp[7671] = 1806;
		yytmp[7672] = 1807;
		yytmp[7673] = 1808;
		yytmp[7675] = 1757;
		yytmp[7676] = 1815;
		yytmp[7677] = 1838;
		yytmp[7678] = 1821;
		yytmp[7679] = 1822;
		yytmp[7680] = 1823;
		yytmp[7681] = 1841;
		yytmp[7682] = 4099;
		yytmp[7686] = 1389;
		yytmp[7687] = 1401;
		yytmp[7693] = 4622;
		yytmp[7694] = 1281;
		yytmp[7695] = 4565;
		yytmp[7696] = 4565;
		yytmp[7698] = 4895;
		yytmp[7699] = 4856;
		yytmp[7700] = 4877;
		yytmp[7701] = 4880;
		yytmp[7702] = 4879;
		yytmp[7703] = 4881;
		yytmp[7704] = 4896;
		yytmp[7706] = 1411;
		yytmp[7708] = 1587;
		yytmp[7709] = 1993;
		yytmp[7710] = 770;
		yytmp[7711] = 1986;
		yytmp[7712] = 2007;
		yytmp[7713] = 1984;
		yytmp[7715] = 2538;
		yytmp[7716] = 1198;
		yytmp[7719] = 2022;
		yytmp[7720] = 2016;
		yytmp[7721] = 2183;
		yytmp[7723] = 2185;
		yytmp[7724] = 2171;
		yytmp[7725] = 2172;
		yytmp[7726] = 2218;
		yytmp[7727] = 2037;
		yytmp[7729] = 2484;
		yytmp[7730] = 2503;
		yytmp[7731] = 2288;
		yytmp[7732] = 2502;
		yytmp[7733] = 2289;
		yytmp[7734] = 2411;
		yytmp[7736] = 2429;
		yytmp[7737] = 2421;
		yytmp[7738] = 2432;
		yytmp[7739] = 2424;
		yytmp[7740] = 2433;
		yytmp[7741] = 2425;
		yytmp[7744] = 2438;
		yytmp[7745] = 2440;
		yytmp[7746] = 2441;
		yytmp[7747] = 2442;
		yytmp[7748] = 2443;
		yytmp[7749] = 2444;
		yytmp[7751] = 2398;
		yytmp[7758] = 2323;
		yytmp[7759] = 2329;
		yytmp[7760] = 2529;
		yytmp[7761] = 2330;
		yytmp[7762] = 2334;
		yytmp[7763] = 2335;
		yytmp[7765] = 2332;
		yytmp[7766] = 2285;
		yytmp[7767] = 2529;
		yytmp[7768] = 2349;
		yytmp[7770] = 2345;
		yytmp[7772] = 2353;
		yytmp[7773] = 2021;
		yytmp[7777] = 1026;
		yytmp[7778] = 2132;
		yytmp[7779] = 2126;
		yytmp[7781] = 3296;
		yytmp[7782] = 3293;
		yytmp[7783] = 1089;
		yytmp[7784] = 1088;
		yytmp[7785] = 1091;
		yytmp[7786] = 1090;
		yytmp[7787] = 1106;
		yytmp[7788] = 931;
		yytmp[7790] = 1050;
		yytmp[7791] = 926;
		yytmp[7792] = 927;
		yytmp[7794] = 921;
		yytmp[7797] = 1064;
		yytmp[7798] = 1061;
		yytmp[7800] = 1066;
		yytmp[7801] = 1067;
		yytmp[7802] = 2907;
		yytmp[7803] = 2909;
		yytmp[7805] = 2173;
		yytmp[7806] = 2651;
		yytmp[7807] = 2652;
		yytmp[7808] = 2173;
		yytmp[7812] = 1034;
		yytmp[7813] = 1033;
		yytmp[7815] = 1383;
		yytmp[7816] = 2529;
		yytmp[7817] = 29;
		yytmp[7819] = 1286;
		yytmp[7821] = 1599;
		yytmp[7822] = 737;
		yytmp[7824] = 694;
		yytmp[7826] = 569;
		yytmp[7827] = 575;
		yytmp[7829] = 1697;
		yytmp[7831] = 1579;
		yytmp[7832] = 1695;
		yytmp[7833] = 1602;
		yytmp[7840] = 1286;
		yytmp[7841] = 2709;
		yytmp[7842] = 2781;
		yytmp[7843] = 779;
		yytmp[7845] = 1179;
		yytmp[7846] = 1384;
		yytmp[7855] = 1964;
		yytmp[7856] = 1963;
		yytmp[7857] = 1966;
		yytmp[7858] = 2002;
		yytmp[7861] = 1955;
		yytmp[7862] = 1584;
		yytmp[7863] = 2529;
		yytmp[7869] = 1610;
		yytmp[7871] = 1612;
		yytmp[7872] = 1611;
		yytmp[7873] = 1286;
		yytmp[7874] = 1613;
		yytmp[7877] = 1614;
		yytmp[7879] = 4942;
		yytmp[7880] = 4939;
		yytmp[7881] = 4944;
		yytmp[7883] = 871;
		yytmp[7884] = 2778;
		yytmp[7886] = 2796;
		yytmp[7887] = 1296;
		yytmp[7888] = 1555;
		yytmp[7889] = 2847;
		yytmp[7893] = 1301;
		yytmp[7894] = 1581;
		yytmp[7897] = 1492;
		yytmp[7903] = 2802;
		yytmp[7904] = 2803;
		yytmp[7905] = 1538;
		yytmp[7906] = 1261;
		yytmp[7907] = 1264;
		yytmp[7908] = 1539;
		yytmp[7909] = 1540;
		yytmp[7910] = 1499;
		yytmp[7912] = 1190;
		yytmp[7913] = 1221;
		yytmp[7914] = 1191;
		yytmp[7915] = 1804;
		yytmp[7916] = 1812;
		yytmp[7917] = 1757;
		yytmp[7918] = 4551;
		yytmp[7919] = 4552;
		yytmp[7920] = 4552;
		yytmp[7921] = 1809;
		yytmp[7926] = 1844;
		yytmp[7929] = 1841;
		yytmp[7930] = 1833;
		yytmp[7931] = 1834;
		yytmp[7934] = 1848;
		yytmp[7937] = 4099;
		yytmp[7940] = 1222;
		yytmp[7945] = 99;
		yytmp[7947] = 4626;
		yytmp[7948] = 4883;
		yytmp[7949] = 4884;
		yytmp[7951] = 4413;
		yytmp[7954] = 4876;
		yytmp[7955] = 4878;
		yytmp[7956] = 4882;
		yytmp[7958] = 1411;
		yytmp[7959] = 1354;
		yytmp[7960] = 1426;
		yytmp[7961] = 770;
		yytmp[7962] = 1990;
		yytmp[7963] = 1996;
		yytmp[7964] = 2009;
		yytmp[7965] = 2008;
		yytmp[7968] = 1259;
		yytmp[7970] = 2621;
		yytmp[7971] = 2029;
		yytmp[7973] = 2412;
		yytmp[7975] = 2437;
		yytmp[7978] = 2434;
		yytmp[7982] = 2325;
		yytmp[7983] = 2326;
		yytmp[7988] = 2355;
		yytmp[7989] = 2173;
		yytmp[7990] = 1165;
		yytmp[7991] = 1166;
		yytmp[7992] = 1017;
		yytmp[7993] = 1040;
		yytmp[7995] = 1068;
		yytmp[7996] = 929;
		yytmp[7999] = 1067;
		yytmp[8001] = 1084;
		yytmp[8004] = 2647;
		yytmp[8006] = 2649;
		yytmp[8008] = 2650;
		yytmp[8009] = 2644;
		yytmp[8010] = 1015;
		yytmp[8011] = 1041;
		yytmp[8012] = 1042;
		yytmp[8013] = 1036;
		yytmp[8014] = 1045;
		yytmp[8015] = 3547;
		yytmp[8016] = 4743;
		yytmp[8018] = 99;
		yytmp[8019] = 1684;
		yytmp[8021] = 691;
		yytmp[8022] = 692;
		yytmp[8023] = 693;
		yytmp[8024] = 690;
		yytmp[8027] = 673;
		yytmp[8028] = 695;
		yytmp[8029] = 696;
		yytmp[8031] = 2847;
		yytmp[8034] = 1709;
		yytmp[8035] = 1707;
		yytmp[8036] = 1698;
		yytmp[8037] = 1703;
		yytmp[8038] = 1696;
		yytmp[8039] = 1580;
		yytmp[8040] = 563;
		yytmp[8041] = 416;
		yytmp[8043] = 417;
		yytmp[8046] = 1664;
		yytmp[8048] = 2786;
		yytmp[8051] = 1363;
		yytmp[8057] = 1283;
		yytmp[8058] = 1283;
		yytmp[8060] = 1631;
		yytmp[8062] = 1962;
		yytmp[8064] = 1969;
		yytmp[8065] = 1970;
		yytmp[8066] = 1971;
		yytmp[8068] = 1974;
		yytmp[8069] = 1978;
		yytmp[8070] = 2529;
		yytmp[8074] = 1597;
		yytmp[8075] = 4939;
		yytmp[8076] = 4948;
		yytmp[8077] = 4950;
		yytmp[8079] = 2781;
		yytmp[8080] = 2794;
		yytmp[8081] = 577;
		yytmp[8084] = 1297;
		yytmp[8085] = 1304;
		yytmp[8086] = 1303;
		yytmp[8087] = 1261;
		yytmp[8092] = 2285;
		yytmp[8093] = 1607;
		yytmp[8095] = 1513;
		yytmp[8096] = 1538;
		yytmp[8097] = 1507;
		yytmp[8100] = 1812;
		yytmp[8101] = 1757;
		yytmp[8102] = 1844;
		yytmp[8105] = 1813;
		yytmp[8106] = 1814;
		yytmp[8109] = 1755;
		yytmp[8110] = 1758;
		yytmp[8111] = 1754;
		yytmp[8112] = 1759;
		yytmp[8114] = 1739;
		yytmp[8117] = 1848;
		yytmp[8121] = 1819;
		yytmp[8123] = 2819;
		yytmp[8126] = 1407;
		yytmp[8128] = 1222;
		yytmp[8129] = 1222;
		yytmp[8131] = 1207;
		yytmp[8133] = 4623;
		yytmp[8134] = 4627;
		yytmp[8135] = 4620;
		yytmp[8136] = 4892;
		yytmp[8137] = 4852;
		yytmp[8138] = 4835;
		yytmp[8140] = 4887;
		yytmp[8141] = 4885;
		yytmp[8142] = 1344;
		yytmp[8143] = 1355;
		yytmp[8144] = 1408;
		yytmp[8145] = 1999;
		yytmp[8146] = 2006;
		yytmp[8148] = 1257;
		yytmp[8154] = 2529;
		yytmp[8155] = 2485;
		yytmp[8156] = 2487;
		yytmp[8157] = 2486;
		yytmp[8158] = 2490;
		yytmp[8159] = 2448;
		yytmp[8160] = 2439;
		yytmp[8161] = 2449;
		yytmp[8162] = 2434;
		yytmp[8165] = 2413;
		yytmp[8166] = 2285;
		yytmp[8167] = 2331;
		yytmp[8168] = 2338;
		yytmp[8169] = 2348;
		yytmp[8170] = 2351;
		yytmp[8171] = 2350;
		yytmp[8172] = 2344;
		yytmp[8173] = 2612;
		yytmp[8176] = 1064;
		yytmp[8177] = 3297;
		yytmp[8178] = 1099;
		yytmp[8179] = 1100;
		yytmp[8180] = 1054;
		yytmp[8181] = 1065;
		yytmp[8182] = 1056;
		yytmp[8188] = 1035;
		yytmp[8189] = 1037;
		yytmp[8191] = 945;
		yytmp[8192] = 30;
		yytmp[8194] = 1590;
		yytmp[8195] = 1286;
		yytmp[8197] = 701;
		yytmp[8198] = 705;
		yytmp[8201] = 699;
		yytmp[8202] = 697;
		yytmp[8203] = 698;
		yytmp[8204] = 677;
		yytmp[8205] = 577;
		yytmp[8207] = 1701;
		yytmp[8210] = 1708;
		yytmp[8211] = 1712;
		yytmp[8212] = 1699;
		yytmp[8213] = 1603;
		yytmp[8214] = 1286;
		yytmp[8216] = 2782;
		yytmp[8217] = 2783;
		yytmp[8218] = 2789;
		yytmp[8221] = 1609;
		yytmp[8226] = 1621;
		yytmp[8227] = 1621;
		yytmp[8228] = 1621;
		yytmp[8229] = 1621;
		yytmp[8230] = 1967;
		yytmp[8231] = 1973;
		yytmp[8232] = 1952;
		yytmp[8236] = 1979;
		yytmp[8237] = 1635;
		yytmp[8238] = 1637;
		yytmp[8239] = 1643;
		yytmp[8240] = 4948;
		yytmp[8241] = 4944;
		yytmp[8242] = 869;
		yytmp[8243] = 4939;
		yytmp[8244] = 2786;
		yytmp[8245] = 1286;
		yytmp[8246] = 1299;
		yytmp[8247] = 1298;
		yytmp[8248] = 1538;
		yytmp[8251] = 934;
		yytmp[8254] = 2285;
		yytmp[8255] = 1606;
		yytmp[8259] = 1499;
		yytmp[8260] = 1499;
		yytmp[8262] = 1509;
		yytmp[8263] = 866;
		yytmp[8264] = 867;
		yytmp[8265] = 870;
		yytmp[8266] = 1757;
		yytmp[8267] = 1844;
		yytmp[8268] = 1739;
		yytmp[8269] = 1811;
		yytmp[8270] = 4468;
		yytmp[8271] = 4467;
		yytmp[8272] = 1810;
		yytmp[8274] = 1832;
		yytmp[8279] = 1741;
		yytmp[8280] = 1740;
		yytmp[8281] = 99;
		yytmp[8282] = 1835;
		yytmp[8283] = 1839;
		yytmp[8284] = 1819;
		yytmp[8286] = 1842;
		yytmp[8287] = 1849;
		yytmp[8289] = 1818;
		yytmp[8290] = 2819;
		yytmp[8292] = 2813;
		yytmp[8294] = 2819;
		yytmp[8297] = 1403;
		yytmp[8299] = 1178;
		yytmp[8300] = 1434;
		yytmp[8301] = 4628;
		yytmp[8304] = 4891;
		yytmp[8306] = 2005;
		yytmp[8307] = 1573;
		yytmp[8309] = 2547;
		yytmp[8313] = 2491;
		yytmp[8317] = 2413;
		yytmp[8318] = 2434;
		yytmp[8319] = 2435;
		yytmp[8320] = 2447;
		yytmp[8321] = 2327;
		yytmp[8322] = 2328;
		yytmp[8326] = 1034;
		yytmp[8334] = 1047;
		yytmp[8336] = 1381;
		yytmp[8337] = 1684;
		yytmp[8338] = 700;
		yytmp[8339] = 703;
		yytmp[8340] = 702;
		yytmp[8341] = 704;
		yytmp[8342] = 1286;
		yytmp[8343] = 1700;
		yytmp[8344] = 1702;
		yytmp[8345] = 4099;
		yytmp[8346] = 1710;
		yytmp[8347] = 4099;
		yytmp[8348] = 1715;
		yytmp[8349] = 1659;
		yytmp[8352] = 2660;
		yytmp[8353] = 1448;
		yytmp[8354] = 1364;
		yytmp[8355] = 1621;
		yytmp[8360] = 1617;
		yytmp[8361] = 1616;
		yytmp[8362] = 1618;
		yytmp[8363] = 1619;
		yytmp[8365] = 1953;
		yytmp[8366] = 1954;
		yytmp[8367] = 1958;
		yytmp[8368] = 1961;
		yytmp[8369] = 1956;
		yytmp[8370] = 1960;
		yytmp[8375] = 4944;
		yytmp[8376] = 4950;
		yytmp[8377] = 872;
		yytmp[8378] = 4951;
		yytmp[8379] = 2789;
		yytmp[8380] = 1559;
		yytmp[8381] = 1513;
		yytmp[8383] = 933;
		yytmp[8385] = 4208;
		yytmp[8386] = 937;
		yytmp[8388] = 1286;
		yytmp[8392] = 1507;
		yytmp[8393] = 1507;
		yytmp[8396] = 1505;
		yytmp[8398] = 1844;
		yytmp[8399] = 1739;
		yytmp[8400] = 99;
		yytmp[8402] = 1824;
		yytmp[8403] = 1825;
		yytmp[8404] = 1829;
		yytmp[8405] = 1830;
		yytmp[8406] = 1848;
		yytmp[8407] = 1756;
		yytmp[8409] = 1846;
		yytmp[8410] = 1751;
		yytmp[8412] = 1817;
		yytmp[8416] = 2814;
		yytmp[8418] = 2819;
		yytmp[8419] = 2815;
		yytmp[8422] = 99;
		yytmp[8424] = 4856;
		yytmp[8425] = 4565;
		yytmp[8426] = 4888;
		yytmp[8429] = 1286;
		yytmp[8430] = 1574;
		yytmp[8431] = 1260;
		yytmp[8432] = 2529;
		yytmp[8434] = 2496;
		yytmp[8435] = 2498;
		yytmp[8438] = 2492;
		yytmp[8439] = 2489;
		yytmp[8440] = 2488;
		yytmp[8441] = 2445;
		yytmp[8442] = 2413;
		yytmp[8443] = 2529;
		yytmp[8444] = 2347;
		yytmp[8445] = 1019;
		yytmp[8446] = 1018;
		yytmp[8447] = 1045;
		yytmp[8449] = 2182;
		yytmp[8450] = 1043;
		yytmp[8451] = 1044;
		yytmp[8452] = 1038;
		yytmp[8457] = 1591;
		yytmp[8458] = 573;
		yytmp[8459] = 1711;
		yytmp[8460] = 1715;
		yytmp[8461] = 1713;
		yytmp[8462] = 1716;
		yytmp[8463] = 1286;
		yytmp[8464] = 2790;
		yytmp[8465] = 2791;
		yytmp[8468] = 2674;
		yytmp[8469] = 2661;
		yytmp[8470] = 2662;
		yytmp[8471] = 2666;
		yytmp[8472] = 2664;
		yytmp[8473] = 2665;
		yytmp[8474] = 2667;
		yytmp[8475] = 1615;
		yytmp[8476] = 1648;
		yytmp[8477] = 1650;
		yytmp[8478] = 1656;
		yytmp[8479] = 1623;
		yytmp[8480] = 1622;
		yytmp[8481] = 1968;
		yytmp[8486] = 1283;
		yytmp[8487] = 1283;
		yytmp[8489] = 4950;
		yytmp[8490] = 869;
		yytmp[8491] = 2660;
		yytmp[8492] = 1694;
		yytmp[8493] = 1499;
		yytmp[8495] = 935;
		yytmp[8497] = 1491;
		yytmp[8498] = 685;
		yytmp[8499] = 1541;
		yytmp[8500] = 1515;
		yytmp[8501] = 1514;
		yytmp[8502] = 1509;
		yytmp[8503] = 1509;
		yytmp[8504] = 1508;
		yytmp[8505] = 1510;
		yytmp[8508] = 868;
		yytmp[8509] = 1739;
		yytmp[8510] = 99;
		yytmp[8511] = 1747;
		yytmp[8512] = 1826;
		yytmp[8514] = 1819;
		yytmp[8515] = 1845;
		yytmp[8517] = 1836;
		yytmp[8518] = 1837;
		yytmp[8520] = 1820;
		yytmp[8522] = 2821;
		yytmp[8524] = 2816;
		yytmp[8526] = 1207;
		yytmp[8528] = 99;
		yytmp[8529] = 4565;
		yytmp[8531] = 4901;
		yytmp[8532] = 4856;
		yytmp[8533] = 4899;
		yytmp[8534] = 4897;
		yytmp[8536] = 4886;
		yytmp[8537] = 4889;
		yytmp[8538] = 1222;
		yytmp[8539] = 1222;
		yytmp[8540] = 1272;
		yytmp[8541] = 2499;
		yytmp[8543] = 2493;
		yytmp[8545] = 2494;
		yytmp[8547] = 2446;
		yytmp[8550] = 943;
		yytmp[8551] = 2026;
		yytmp[8553] = 1039;
		yytmp[8554] = 1046;
		yytmp[8556] = 902;
		yytmp[8557] = 1694;
		yytmp[8558] = 1714;
		yytmp[8559] = 1660;
		yytmp[8564] = 2808;
		yytmp[8565] = 2663;
		yytmp[8570] = 1959;
		yytmp[8571] = 1957;
		yytmp[8575] = 1642;
		yytmp[8576] = 1641;
		yytmp[8578] = 869;
		yytmp[8579] = 873;
		yytmp[8580] = 2808;
		yytmp[8581] = 1579;
		yytmp[8582] = 1507;
		yytmp[8583] = 932;
		yytmp[8584] = 936;
		yytmp[8587] = 1621;
		yytmp[8588] = 1505;
		yytmp[8589] = 1505;
		yytmp[8591] = 2529;
		yytmp[8593] = 99;
		yytmp[8594] = 1752;
		yytmp[8596] = 1831;
		yytmp[8597] = 1816;
		yytmp[8598] = 1840;
		yytmp[8599] = 1843;
		yytmp[8600] = 2820;
		yytmp[8603] = 1406;
		yytmp[8604] = 1178;
		yytmp[8605] = 1436;
		yytmp[8607] = 4902;
		yytmp[8608] = 4898;
		yytmp[8609] = 4900;
		yytmp[8613] = 1274;
		yytmp[8614] = 2500;
		yytmp[8615] = 2497;
		yytmp[8616] = 2495;
		yytmp[8617] = 2346;
		yytmp[8619] = 2653;
		yytmp[8622] = 570;
		yytmp[8625] = 2670;
		yytmp[8626] = 2669;
		yytmp[8627] = 2671;
		yytmp[8630] = 2806;
		yytmp[8631] = 2809;
		yytmp[8632] = 2678;
		yytmp[8635] = 1283;
		yytmp[8636] = 1283;
		yytmp[8639] = 1283;
		yytmp[8640] = 1283;
		yytmp[8643] = 874;
		yytmp[8644] = 2659;
		yytmp[8645] = 1560;
		yytmp[8646] = 1509;
		yytmp[8647] = 1493;
		yytmp[8648] = 686;
		yytmp[8650] = 1286;
		yytmp[8651] = 1530;
		yytmp[8653] = 1506;
		yytmp[8654] = 1530;
		yytmp[8655] = 2529;
		yytmp[8656] = 1536;
		yytmp[8657] = 1750;
		yytmp[8659] = 2822;
		yytmp[8660] = 2823;
		yytmp[8661] = 1179;
		yytmp[8662] = 1404;
		yytmp[8663] = 1435;
		yytmp[8664] = 2529;
		yytmp[8666] = 1278;
		yytmp[8667] = 1020;
		yytmp[8668] = 2026;
		yytmp[8670] = 903;
		yytmp[8671] = 571;
		yytmp[8672] = 574;
		yytmp[8673] = 2668;
		yytmp[8674] = 2673;
		yytmp[8675] = 2672;
		yytmp[8676] = 2675;
		yytmp[8677] = 2810;
		yytmp[8679] = 2811;
		yytmp[8680] = 2797;
		yytmp[8682] = 2807;
		yytmp[8686] = 1655;
		yytmp[8687] = 1654;
		yytmp[8689] = 1636;
		yytmp[8690] = 1640;
		yytmp[8691] = 1639;
		yytmp[8692] = 1638;
		yytmp[8693] = 1644;
		yytmp[8694] = 1505;
		yytmp[8696] = 1581;
		yytmp[8697] = 1523;
		yytmp[8698] = 1531;
		yytmp[8699] = 1536;
		yytmp[8700] = 2529;
		yytmp[8701] = 1536;
		yytmp[8702] = 2529;
		yytmp[8706] = 2515;
		yytmp[8708] = 1537;
		yytmp[8709] = 1496;
		yytmp[8710] = 1828;
		yytmp[8711] = 1827;
		yytmp[8714] = 1210;
		yytmp[8715] = 1279;
		yytmp[8716] = 1276;
		yytmp[8717] = 2654;
		yytmp[8721] = 2800;
		yytmp[8722] = 2798;
		yytmp[8724] = 2799;
		yytmp[8726] = 1283;
		yytmp[8727] = 1283;
		yytmp[8730] = 1530;
		yytmp[8732] = 1261;
		yytmp[8734] = 1524;
		yytmp[8735] = 1525;
		yytmp[8736] = 1489;
		yytmp[8737] = 1530;
		yytmp[8738] = 1494;
		yytmp[8739] = 1405;
		yytmp[8740] = 4890;
		yytmp[8741] = 1178;
		yytmp[8742] = 1277;
		yytmp[8743] = 1265;
		yytmp[8744] = 2026;
		yytmp[8745] = 2805;
		yytmp[8746] = 2804;
		yytmp[8747] = 1649;
		yytmp[8748] = 1653;
		yytmp[8749] = 1652;
		yytmp[8750] = 1651;
		yytmp[8751] = 1657;
		yytmp[8752] = 1536;
		yytmp[8753] = 1542;
		yytmp[8754] = 1538;
		yytmp[8759] = 1536;
		yytmp[8761] = 1267;
		yytmp[8762] = 1266;
		yytmp[8763] = 1269;
		yytmp[8764] = 2655;
		yytmp[8765] = 1498;
		yytmp[8766] = 1513;
		yytmp[8771] = 1495;
		yytmp[8772] = 1268;
		yytmp[8773] = 1499;
		yytmp[8777] = 1526;
		yytmp[8778] = 1507;
		yytmp[8780] = 1527;
		yytmp[8782] = 1509;
		yytmp[8785] = 1505;
		yytmp[8787] = 1518;
		yytmp[8790] = 1521;
		yytmp[8792] = 1497;
		yytmp[8795] = 1528;
		yytmp[8798] = 1529;
		yytmp[8802] = 1519;
		yytmp[8804] = 1522;
		// States 8805 to 8812 are skipped and stay 0.
		yytmp[8813] = 1520;
		yytmp[8816] = 1516;
		// Index 8819 is the last slot and the highest state number this table covers.
		yytmp[8819] = 1517;
		// Stored once in the static final field; nothing in this class writes to the array
		// afterwards, so all parser instances share it.
		return yytmp;
	}

	/**
	 * Per-nonterminal base offsets into yytable_, indexed by symbol minus yyntokens_ and read only
	 * by yy_lr_goto_state_.
	 */
	private static final short[] yypgoto_ = yypgoto_init();

  /** Token number (lexer code) for each internal symbol number. */
  private static final short[] yytoken_number_init() {
    // Sized by the 908 terminal symbols; entry i is the lexer code of internal symbol i. For every
    // i from 0 to 907, yytranslate_table_[tab[i]] is i again, so the two tables are inverse on the
    // symbols listed here.
    short[] tab = new short[908];
      // Symbol 1 gets code 256 and symbol 2 code 257; yytranslate_table_ sends 256 back to 1, the
      // error token tested in case 7, and 257 back to 2.
      tab[1] = 256;
      tab[2] = 257;
      // From symbol 3 through 883 the code is the symbol number plus 255, so symbol 3 is code 258
      // and symbol 883 is code 1138, the last index of yytranslate_table_.
      tab[3] = 258;
      tab[4] = 259;
      tab[5] = 260;
      tab[6] = 261;
      tab[7] = 262;
      tab[8] = 263;
      tab[9] = 264;
      tab[10] = 265;
      tab[11] = 266;
      tab[12] = 267;
      tab[13] = 268;
      tab[14] = 269;
      tab[15] = 270;
      tab[16] = 271;
      tab[17] = 272;
      tab[18] = 273;
      tab[19] = 274;
      tab[20] = 275;
      tab[21] = 276;
      tab[22] = 277;
      tab[23] = 278;
      tab[24] = 279;
      tab[25] = 280;
      tab[26] = 281;
      tab[27] = 282;
      tab[28] = 283;
      tab[29] = 284;
      tab[30] = 285;
      tab[31] = 286;
      tab[32] = 287;
      tab[33] = 288;
      tab[34] = 289;
      tab[35] = 290;
      tab[36] = 291;
      tab[37] = 292;
      tab[38] = 293;
      tab[39] = 294;
      tab[40] = 295;
      tab[41] = 296;
      tab[42] = 297;
      tab[43] = 298;
      tab[44] = 299;
      tab[45] = 300;
      tab[46] = 301;
      tab[47] = 302;
      tab[48] = 303;
      tab[49] = 304;
      tab[50] = 305;
      tab[51] = 306;
      tab[52] = 307;
      tab[53] = 308;
      tab[54] = 309;
      tab[55] = 310;
      tab[56] = 311;
      tab[57] = 312;
      tab[58] = 313;
      tab[59] = 314;
      tab[60] = 315;
      tab[61] = 316;
      tab[62] = 317;
      tab[63] = 318;
      tab[64] = 319;
      tab[65] = 320;
      tab[66] = 321;
      tab[67] = 322;
      tab[68] = 323;
      tab[69] = 324;
      tab[70] = 325;
      tab[71] = 326;
      tab[72] = 327;
      tab[73] = 328;
      tab[74] = 329;
      tab[75] = 330;
      tab[76] = 331;
      tab[77] = 332;
      tab[78] = 333;
      tab[79] = 334;
      tab[80] = 335;
      tab[81] = 336;
      tab[82] = 337;
      tab[83] = 338;
      tab[84] = 339;
      tab[85] = 340;
      tab[86] = 341;
      tab[87] = 342;
      tab[88] = 343;
      tab[89] = 344;
      tab[90] = 345;
      tab[91] = 346;
      tab[92] = 347;
      tab[93] = 348;
      tab[94] = 349;
      tab[95] = 350;
      tab[96] = 351;
      tab[97] = 352;
      tab[98] = 353;
      tab[99] = 354;
      tab[100] = 355;
      tab[101] = 356;
      tab[102] = 357;
      tab[103] = 358;
      tab[104] = 359;
      tab[105] = 360;
      tab[106] = 361;
      tab[107] = 362;
      tab[108] = 363;
      tab[109] = 364;
      tab[110] = 365;
      tab[111] = 366;
      tab[112] = 367;
      tab[113] = 368;
      tab[114] = 369;
      tab[115] = 370;
      tab[116] = 371;
      tab[117] = 372;
      tab[118] = 373;
      tab[119] = 374;
      tab[120] = 375;
      tab[121] = 376;
      tab[122] = 377;
      tab[123] = 378;
      tab[124] = 379;
      tab[125] = 380;
      tab[126] = 381;
      tab[127] = 382;
      tab[128] = 383;
      tab[129] = 384;
      tab[130] = 385;
      tab[131] = 386;
      tab[132] = 387;
      tab[133] = 388;
      tab[134] = 389;
      tab[135] = 390;
      tab[136] = 391;
      tab[137] = 392;
      tab[138] = 393;
      tab[139] = 394;
      tab[140] = 395;
      tab[141] = 396;
      tab[142] = 397;
      tab[143] = 398;
      tab[144] = 399;
      tab[145] = 400;
      tab[146] = 401;
      tab[147] = 402;
      tab[148] = 403;
      tab[149] = 404;
      tab[150] = 405;
      tab[151] = 406;
      tab[152] = 407;
      tab[153] = 408;
      tab[154] = 409;
      tab[155] = 410;
      tab[156] = 411;
      tab[157] = 412;
      tab[158] = 413;
      tab[159] = 414;
      tab[160] = 415;
      tab[161] = 416;
      tab[162] = 417;
      tab[163] = 418;
      tab[164] = 419;
      tab[165] = 420;
      tab[166] = 421;
      tab[167] = 422;
      tab[168] = 423;
      tab[169] = 424;
      tab[170] = 425;
      tab[171] = 426;
      tab[172] = 427;
      tab[173] = 428;
      tab[174] = 429;
      tab[175] = 430;
      tab[176] = 431;
      tab[177] = 432;
      tab[178] = 433;
      tab[179] = 434;
      tab[180] = 435;
      tab[181] = 436;
      tab[182] = 437;
      tab[183] = 438;
      tab[184] = 439;
      tab[185] = 440;
      tab[186] = 441;
      tab[187] = 442;
      tab[188] = 443;
      tab[189] = 444;
      tab[190] = 445;
      tab[191] = 446;
      tab[192] = 447;
      tab[193] = 448;
      tab[194] = 449;
      tab[195] = 450;
      tab[196] = 451;
      tab[197] = 452;
      tab[198] = 453;
      tab[199] = 454;
      tab[200] = 455;
      tab[201] = 456;
      tab[202] = 457;
      tab[203] = 458;
      tab[204] = 459;
      tab[205] = 460;
      tab[206] = 461;
      tab[207] = 462;
      tab[208] = 463;
      tab[209] = 464;
      tab[210] = 465;
      tab[211] = 466;
      tab[212] = 467;
      tab[213] = 468;
      tab[214] = 469;
      tab[215] = 470;
      tab[216] = 471;
      tab[217] = 472;
      tab[218] = 473;
      tab[219] = 474;
      tab[220] = 475;
      tab[221] = 476;
      tab[222] = 477;
      tab[223] = 478;
      tab[224] = 479;
      tab[225] = 480;
      tab[226] = 481;
      tab[227] = 482;
      tab[228] = 483;
      tab[229] = 484;
      tab[230] = 485;
      tab[231] = 486;
      tab[232] = 487;
      tab[233] = 488;
      tab[234] = 489;
      tab[235] = 490;
      tab[236] = 491;
      tab[237] = 492;
      tab[238] = 493;
      tab[239] = 494;
      tab[240] = 495;
      tab[241] = 496;
      tab[242] = 497;
      tab[243] = 498;
      tab[244] = 499;
      tab[245] = 500;
      tab[246] = 501;
      tab[247] = 502;
      tab[248] = 503;
      tab[249] = 504;
      tab[250] = 505;
      tab[251] = 506;
      tab[252] = 507;
      tab[253] = 508;
      tab[254] = 509;
      tab[255] = 510;
      tab[256] = 511;
      tab[257] = 512;
      tab[258] = 513;
      tab[259] = 514;
      tab[260] = 515;
      tab[261] = 516;
      tab[262] = 517;
      tab[263] = 518;
      tab[264] = 519;
      tab[265] = 520;
      tab[266] = 521;
      tab[267] = 522;
      tab[268] = 523;
      tab[269] = 524;
      tab[270] = 525;
      tab[271] = 526;
      tab[272] = 527;
      tab[273] = 528;
      tab[274] = 529;
      tab[275] = 530;
      tab[276] = 531;
      tab[277] = 532;
      tab[278] = 533;
      tab[279] = 534;
      tab[280] = 535;
      tab[281] = 536;
      tab[282] = 537;
      tab[283] = 538;
      tab[284] = 539;
      tab[285] = 540;
      tab[286] = 541;
      tab[287] = 542;
      tab[288] = 543;
      tab[289] = 544;
      tab[290] = 545;
      tab[291] = 546;
      tab[292] = 547;
      tab[293] = 548;
      tab[294] = 549;
      tab[295] = 550;
      tab[296] = 551;
      tab[297] = 552;
      tab[298] = 553;
      tab[299] = 554;
      tab[300] = 555;
      tab[301] = 556;
      tab[302] = 557;
      tab[303] = 558;
      tab[304] = 559;
      tab[305] = 560;
      tab[306] = 561;
      tab[307] = 562;
      tab[308] = 563;
      tab[309] = 564;
      tab[310] = 565;
      tab[311] = 566;
      tab[312] = 567;
      tab[313] = 568;
      tab[314] = 569;
      tab[315] = 570;
      tab[316] = 571;
      tab[317] = 572;
      tab[318] = 573;
      tab[319] = 574;
      tab[320] = 575;
      tab[321] = 576;
      tab[322] = 577;
      tab[323] = 578;
      tab[324] = 579;
      tab[325] = 580;
      tab[326] = 581;
      tab[327] = 582;
      tab[328] = 583;
      tab[329] = 584;
      tab[330] = 585;
      tab[331] = 586;
      tab[332] = 587;
      tab[333] = 588;
      tab[334] = 589;
      tab[335] = 590;
      tab[336] = 591;
      tab[337] = 592;
      tab[338] = 593;
      tab[339] = 594;
      tab[340] = 595;
      tab[341] = 596;
      tab[342] = 597;
      tab[343] = 598;
      tab[344] = 599;
      tab[345] = 600;
      tab[346] = 601;
      tab[347] = 602;
      tab[348] = 603;
      tab[349] = 604;
      tab[350] = 605;
      tab[351] = 606;
      tab[352] = 607;
      tab[353] = 608;
      tab[354] = 609;
      tab[355] = 610;
      tab[356] = 611;
      tab[357] = 612;
      tab[358] = 613;
      tab[359] = 614;
      tab[360] = 615;
      tab[361] = 616;
      tab[362] = 617;
      tab[363] = 618;
      tab[364] = 619;
      tab[365] = 620;
      tab[366] = 621;
      tab[367] = 622;
      tab[368] = 623;
      tab[369] = 624;
      tab[370] = 625;
      tab[371] = 626;
      tab[372] = 627;
      tab[373] = 628;
      tab[374] = 629;
      tab[375] = 630;
      tab[376] = 631;
      tab[377] = 632;
      tab[378] = 633;
      tab[379] = 634;
      tab[380] = 635;
      tab[381] = 636;
      tab[382] = 637;
      tab[383] = 638;
      tab[384] = 639;
      tab[385] = 640;
      tab[386] = 641;
      tab[387] = 642;
      tab[388] = 643;
      tab[389] = 644;
      tab[390] = 645;
      tab[391] = 646;
      tab[392] = 647;
      tab[393] = 648;
      tab[394] = 649;
      tab[395] = 650;
      tab[396] = 651;
      tab[397] = 652;
      tab[398] = 653;
      tab[399] = 654;
      tab[400] = 655;
      tab[401] = 656;
      tab[402] = 657;
      // The pattern holds without exception through this run: entry 400 is 655, entry 500 is 755.
      tab[403] = 658;
      tab[404] = 659;
      tab[405] = 660;
      tab[406] = 661;
      tab[407] = 662;
      tab[408] = 663;
      tab[409] = 664;
      tab[410] = 665;
      tab[411] = 666;
      tab[412] = 667;
      tab[413] = 668;
      tab[414] = 669;
      tab[415] = 670;
      tab[416] = 671;
      tab[417] = 672;
      tab[418] = 673;
      tab[419] = 674;
      tab[420] = 675;
      tab[421] = 676;
      tab[422] = 677;
      tab[423] = 678;
      tab[424] = 679;
      tab[425] = 680;
      tab[426] = 681;
      tab[427] = 682;
      tab[428] = 683;
      tab[429] = 684;
      tab[430] = 685;
      tab[431] = 686;
      tab[432] = 687;
      tab[433] = 688;
      tab[434] = 689;
      tab[435] = 690;
      tab[436] = 691;
      tab[437] = 692;
      tab[438] = 693;
      tab[439] = 694;
      tab[440] = 695;
      tab[441] = 696;
      tab[442] = 697;
      tab[443] = 698;
      tab[444] = 699;
      tab[445] = 700;
      tab[446] = 701;
      tab[447] = 702;
      tab[448] = 703;
      tab[449] = 704;
      tab[450] = 705;
      tab[451] = 706;
      tab[452] = 707;
      tab[453] = 708;
      tab[454] = 709;
      tab[455] = 710;
      tab[456] = 711;
      tab[457] = 712;
      tab[458] = 713;
      tab[459] = 714;
      tab[460] = 715;
      tab[461] = 716;
      tab[462] = 717;
      tab[463] = 718;
      tab[464] = 719;
      tab[465] = 720;
      tab[466] = 721;
      tab[467] = 722;
      tab[468] = 723;
      tab[469] = 724;
      tab[470] = 725;
      tab[471] = 726;
      tab[472] = 727;
      tab[473] = 728;
      tab[474] = 729;
      tab[475] = 730;
      tab[476] = 731;
      tab[477] = 732;
      tab[478] = 733;
      tab[479] = 734;
      tab[480] = 735;
      tab[481] = 736;
      tab[482] = 737;
      tab[483] = 738;
      tab[484] = 739;
      tab[485] = 740;
      tab[486] = 741;
      tab[487] = 742;
      tab[488] = 743;
      tab[489] = 744;
      tab[490] = 745;
      tab[491] = 746;
      tab[492] = 747;
      tab[493] = 748;
      tab[494] = 749;
      tab[495] = 750;
      tab[496] = 751;
      tab[497] = 752;
      tab[498] = 753;
      tab[499] = 754;
      tab[500] = 755;
      tab[501] = 756;
      tab[502] = 757;
      tab[503] = 758;
      tab[504] = 759;
      tab[505] = 760;
      tab[506] = 761;
      tab[507] = 762;
      tab[508] = 763;
      tab[509] = 764;
      tab[510] = 765;
      tab[511] = 766;
      tab[512] = 767;
      tab[513] = 768;
      tab[514] = 769;
      tab[515] = 770;
      tab[516] = 771;
      tab[517] = 772;
      tab[518] = 773;
      tab[519] = 774;
      tab[520] = 775;
      tab[521] = 776;
      tab[522] = 777;
      tab[523] = 778;
      tab[524] = 779;
      tab[525] = 780;
      tab[526] = 781;
      tab[527] = 782;
      tab[528] = 783;
      tab[529] = 784;
      tab[530] = 785;
      tab[531] = 786;
      tab[532] = 787;
      tab[533] = 788;
      tab[534] = 789;
      tab[535] = 790;
      tab[536] = 791;
      tab[537] = 792;
      tab[538] = 793;
      tab[539] = 794;
      tab[540] = 795;
      tab[541] = 796;
      tab[542] = 797;
      tab[543] = 798;
      tab[544] = 799;
      tab[545] = 800;
      tab[546] = 801;
      tab[547] = 802;
      tab[548] = 803;
      tab[549] = 804;
      tab[550] = 805;
      tab[551] = 806;
      tab[552] = 807;
      tab[553] = 808;
      tab[554] = 809;
      tab[555] = 810;
      tab[556] = 811;
      tab[557] = 812;
      tab[558] = 813;
      tab[559] = 814;
      tab[560] = 815;
      tab[561] = 816;
      tab[562] = 817;
      tab[563] = 818;
      tab[564] = 819;
      tab[565] = 820;
      tab[566] = 821;
      tab[567] = 822;
      tab[568] = 823;
      tab[569] = 824;
      tab[570] = 825;
      tab[571] = 826;
      tab[572] = 827;
      tab[573] = 828;
      tab[574] = 829;
      tab[575] = 830;
      tab[576] = 831;
      tab[577] = 832;
      tab[578] = 833;
      tab[579] = 834;
      tab[580] = 835;
      tab[581] = 836;
      tab[582] = 837;
      tab[583] = 838;
      tab[584] = 839;
      tab[585] = 840;
      tab[586] = 841;
      tab[587] = 842;
      tab[588] = 843;
      tab[589] = 844;
      tab[590] = 845;
      tab[591] = 846;
      tab[592] = 847;
      tab[593] = 848;
      tab[594] = 849;
      tab[595] = 850;
      tab[596] = 851;
      tab[597] = 852;
      tab[598] = 853;
      tab[599] = 854;
      tab[600] = 855;
      tab[601] = 856;
      tab[602] = 857;
      tab[603] = 858;
      tab[604] = 859;
      tab[605] = 860;
      tab[606] = 861;
      tab[607] = 862;
      tab[608] = 863;
      tab[609] = 864;
      tab[610] = 865;
      tab[611] = 866;
      tab[612] = 867;
      tab[613] = 868;
      tab[614] = 869;
      tab[615] = 870;
      tab[616] = 871;
      tab[617] = 872;
      tab[618] = 873;
      tab[619] = 874;
      tab[620] = 875;
      tab[621] = 876;
      tab[622] = 877;
      tab[623] = 878;
      tab[624] = 879;
      tab[625] = 880;
      tab[626] = 881;
      tab[627] = 882;
      tab[628] = 883;
      tab[629] = 884;
      tab[630] = 885;
      tab[631] = 886;
      tab[632] = 887;
      tab[633] = 888;
      tab[634] = 889;
      tab[635] = 890;
      tab[636] = 891;
      tab[637] = 892;
      tab[638] = 893;
      tab[639] = 894;
      tab[640] = 895;
      tab[641] = 896;
      tab[642] = 897;
      tab[643] = 898;
      tab[644] = 899;
      tab[645] = 900;
      tab[646] = 901;
      tab[647] = 902;
      tab[648] = 903;
      tab[649] = 904;
      tab[650] = 905;
      tab[651] = 906;
      tab[652] = 907;
      tab[653] = 908;
      tab[654] = 909;
      tab[655] = 910;
      tab[656] = 911;
      tab[657] = 912;
      tab[658] = 913;
      tab[659] = 914;
      tab[660] = 915;
      tab[661] = 916;
      tab[662] = 917;
      tab[663] = 918;
      tab[664] = 919;
      tab[665] = 920;
      tab[666] = 921;
      tab[667] = 922;
      tab[668] = 923;
      tab[669] = 924;
      tab[670] = 925;
      tab[671] = 926;
      tab[672] = 927;
      tab[673] = 928;
      tab[674] = 929;
      tab[675] = 930;
      tab[676] = 931;
      tab[677] = 932;
      tab[678] = 933;
      tab[679] = 934;
      tab[680] = 935;
      tab[681] = 936;
      tab[682] = 937;
      tab[683] = 938;
      tab[684] = 939;
      tab[685] = 940;
      tab[686] = 941;
      tab[687] = 942;
      tab[688] = 943;
      tab[689] = 944;
      tab[690] = 945;
      tab[691] = 946;
      tab[692] = 947;
      tab[693] = 948;
      tab[694] = 949;
      tab[695] = 950;
      tab[696] = 951;
      tab[697] = 952;
      tab[698] = 953;
      tab[699] = 954;
      tab[700] = 955;
      tab[701] = 956;
      tab[702] = 957;
      tab[703] = 958;
      tab[704] = 959;
      tab[705] = 960;
      tab[706] = 961;
      tab[707] = 962;
      tab[708] = 963;
      tab[709] = 964;
      tab[710] = 965;
      tab[711] = 966;
      tab[712] = 967;
      tab[713] = 968;
      tab[714] = 969;
      tab[715] = 970;
      tab[716] = 971;
      tab[717] = 972;
      tab[718] = 973;
      tab[719] = 974;
      tab[720] = 975;
      tab[721] = 976;
      tab[722] = 977;
      tab[723] = 978;
      tab[724] = 979;
      tab[725] = 980;
      tab[726] = 981;
      tab[727] = 982;
      tab[728] = 983;
      tab[729] = 984;
      tab[730] = 985;
      tab[731] = 986;
      tab[732] = 987;
      tab[733] = 988;
      tab[734] = 989;
      tab[735] = 990;
      tab[736] = 991;
      tab[737] = 992;
      tab[738] = 993;
      tab[739] = 994;
      tab[740] = 995;
      tab[741] = 996;
      tab[742] = 997;
      tab[743] = 998;
      tab[744] = 999;
      tab[745] = 1000;
      tab[746] = 1001;
      tab[747] = 1002;
      tab[748] = 1003;
      tab[749] = 1004;
      tab[750] = 1005;
      tab[751] = 1006;
      tab[752] = 1007;
      tab[753] = 1008;
      tab[754] = 1009;
      tab[755] = 1010;
      tab[756] = 1011;
      tab[757] = 1012;
      tab[758] = 1013;
      tab[759] = 1014;
      tab[760] = 1015;
      tab[761] = 1016;
      tab[762] = 1017;
      tab[763] = 1018;
      tab[764] = 1019;
      tab[765] = 1020;
      tab[766] = 1021;
      tab[767] = 1022;
      tab[768] = 1023;
      tab[769] = 1024;
      tab[770] = 1025;
      tab[771] = 1026;
      tab[772] = 1027;
      tab[773] = 1028;
      tab[774] = 1029;
      tab[775] = 1030;
      tab[776] = 1031;
      tab[777] = 1032;
      tab[778] = 1033;
      tab[779] = 1034;
      tab[780] = 1035;
      tab[781] = 1036;
      tab[782] = 1037;
      tab[783] = 1038;
      tab[784] = 1039;
      tab[785] = 1040;
      tab[786] = 1041;
      tab[787] = 1042;
      tab[788] = 1043;
      tab[789] = 1044;
      tab[790] = 1045;
      tab[791] = 1046;
      tab[792] = 1047;
      tab[793] = 1048;
      tab[794] = 1049;
      tab[795] = 1050;
      tab[796] = 1051;
      tab[797] = 1052;
      tab[798] = 1053;
      tab[799] = 1054;
      tab[800] = 1055;
      tab[801] = 1056;
      tab[802] = 1057;
      tab[803] = 1058;
      tab[804] = 1059;
      tab[805] = 1060;
      tab[806] = 1061;
      tab[807] = 1062;
      tab[808] = 1063;
      tab[809] = 1064;
      tab[810] = 1065;
      tab[811] = 1066;
      tab[812] = 1067;
      tab[813] = 1068;
      tab[814] = 1069;
      tab[815] = 1070;
      tab[816] = 1071;
      tab[817] = 1072;
      tab[818] = 1073;
      tab[819] = 1074;
      tab[820] = 1075;
      tab[821] = 1076;
      tab[822] = 1077;
      tab[823] = 1078;
      tab[824] = 1079;
      tab[825] = 1080;
      tab[826] = 1081;
      tab[827] = 1082;
      tab[828] = 1083;
      tab[829] = 1084;
      tab[830] = 1085;
      tab[831] = 1086;
      tab[832] = 1087;
      tab[833] = 1088;
      tab[834] = 1089;
      tab[835] = 1090;
      tab[836] = 1091;
      tab[837] = 1092;
      tab[838] = 1093;
      tab[839] = 1094;
      tab[840] = 1095;
      tab[841] = 1096;
      tab[842] = 1097;
      tab[843] = 1098;
      tab[844] = 1099;
      tab[845] = 1100;
      tab[846] = 1101;
      tab[847] = 1102;
      tab[848] = 1103;
      tab[849] = 1104;
      tab[850] = 1105;
      tab[851] = 1106;
      tab[852] = 1107;
      tab[853] = 1108;
      tab[854] = 1109;
      tab[855] = 1110;
      tab[856] = 1111;
      tab[857] = 1112;
      tab[858] = 1113;
      tab[859] = 1114;
      tab[860] = 1115;
      tab[861] = 1116;
      tab[862] = 1117;
      tab[863] = 1118;
      tab[864] = 1119;
      tab[865] = 1120;
      tab[866] = 1121;
      tab[867] = 1122;
      tab[868] = 1123;
      tab[869] = 1124;
      tab[870] = 1125;
      tab[871] = 1126;
      tab[872] = 1127;
      tab[873] = 1128;
      tab[874] = 1129;
      tab[875] = 1130;
      tab[876] = 1131;
      tab[877] = 1132;
      tab[878] = 1133;
      tab[879] = 1134;
      tab[880] = 1135;
      tab[881] = 1136;
      tab[882] = 1137;
      tab[883] = 1138;
      // The last 24 symbols, 884 to 907, use codes below 256 instead; each code is one that
      // yytranslate_table_ sends back to the same symbol, for example 61 to 884 and 124 to 885.
      tab[884] = 61;
      tab[885] = 124;
      tab[886] = 94;
      tab[887] = 38;
      tab[888] = 60;
      tab[889] = 62;
      tab[890] = 43;
      tab[891] = 45;
      tab[892] = 42;
      tab[893] = 47;
      tab[894] = 37;
      tab[895] = 126;
      tab[896] = 40;
      tab[897] = 41;
      tab[898] = 91;
      tab[899] = 93;
      tab[900] = 46;
      tab[901] = 44;
      tab[902] = 64;
      tab[903] = 59;
      tab[904] = 58;
      tab[905] = 123;
      tab[906] = 125;
      // Symbol 907 is the last terminal; symbol 908 and above are nonterminals, which have no
      // lexer code.
      tab[907] = 63;
    // Index 0 is left at 0, matching yytranslate_table_[0], which is also 0.
    return tab;
  }


  private static final short yyrline_[] = yyrline_init();

  /**
   * Splits one long string into the name array read by yy_symbol_print. Names are separated by NUL
   * characters and follow internal symbol order, terminals first and then nonterminals, so element
   * k names symbol k.
   */
  private static final String[] yytname_init() {
    // The array holds 2409 slots, so the data may contain at most 2409 names; one more would throw
    // ArrayIndexOutOfBoundsException while the class initialises.
    String ss[] = new String[2409];
      // Symbol names, each terminated by a NUL character.
      final String yytname_data =
"$end" + "\000" +
"error" + "\000" +
"$undefined" + "\000" +
"LT_STRING" + "\000" +
"LT_BINTEGER" + "\000" +
"LT_INTEGER" + "\000" +
"LT_BIGINTEGER" + "\000" +
"LT_IDENTIFIER" + "\000" +
"LT_BITSTRING" + "\000" +
"LT_DECIMAL" + "\000" +
"LT_REAL" + "\000" +
"LT_CAST" + "\000" +
"LT_GLOBAL_VAR" + "\000" +
"KW_IFNULL" + "\000" +
"KW_LOGIC_LOG" + "\000" +
"LT_LOCAL_VAR" + "\000" +
"KW_ABORT" + "\000" +
"KW_ABSOLUTE" + "\000" +
"KW_ACTION" + "\000" +
"KW_ADD" + "\000" +
"KW_ADVANCED" + "\000" +
"KW_AFTER" + "\000" +
"KW_ALL" + "\000" +
"KW_ALTER" + "\000" +
"KW_AND" + "\000" +
"KW_ADMIN" + "\000" +
"KW_PT_AT_TIME_ZONE" + "\000" +
"KW_PT_AT_LOCAL" + "\000" +
"KW_ANY" + "\000" +
"KW_ARRAYLEN" + "\000" +
"KW_AS" + "\000" +
"KW_ASC" + "\000" +
"KW_ASSIGN" + "\000" +
"KW_AT" + "\000" +
"KW_AUTHORIZATION" + "\000" +
"KW_AVG" + "\000" +
"KW_VARIANCE" + "\000" +
"KW_STDDEV" + "\000" +
"KW_BEGIN_TRANSACTION" + "\000" +
"KW_BACKUP" + "\000" +
"KW_BACKED" + "\000" +
"KW_BEFORE" + "\000" +
"KW_BEGIN" + "\000" +
"KW_BETWEEN" + "\000" +
"KW_BOUNDARY" + "\000" +
"KW_BY" + "\000" +
"KW_BRANCH" + "\000" +
"KW_BULK" + "\000" +
"KW_CALCULATE" + "\000" +
"KW_CALL" + "\000" +
"KW_CASCADE" + "\000" +
"KW_CASCADED" + "\000" +
"KW_CASE" + "\000" +
"KW_CAST" + "\000" +
"KW_TREAT" + "\000" +
"KW_CHAIN" + "\000" +
"KW_CHECK" + "\000" +
"KW_CLOSE" + "\000" +
"KW_CLUSTERBTR" + "\000" +
"KW_COLLECT" + "\000" +
"KW_CHARACTERISTICS" + "\000" +
"KW_COLUMN" + "\000" +
"KW_COMMIT" + "\000" +
"KW_COMMITED" + "\000" +
"KW_COMMITWORK" + "\000" +
"KW_COMMENT" + "\000" +
"KW_COMPILE" + "\000" +
"KW_COLLATION" + "\000" +
"KW_COLLATE" + "\000" +
"KW_PAD" + "\000" +
"KW_SPACE" + "\000" +
"KW_CONSTRAINT" + "\000" +
"KW_CORRESPONDING" + "\000" +
"KW_COUNT" + "\000" +
"KW_COUNTER" + "\000" +
"KW_CREATE" + "\000" +
"KW_CROSS" + "\000" +
"KW_CURRENT" + "\000" +
"KW_CURSOR" + "\000" +
"KW_DATABASE" + "\000" +
"KW_DATAFILE" + "\000" +
"KW_CTLFILE" + "\000" +
"KW_ROLLFILE" + "\000" +
"KW_LOGFILE" + "\000" +
"KW_SIZE" + "\000" +
"KW_TRUNCSIZE" + "\000" +
"KW_DEBUG" + "\000" +
"KW_DIAGNOSTICS" + "\000" +
"KW_DELIMITED" + "\000" +
"KW_ARCHIVELOG" + "\000" +
"KW_NOARCHIVELOG" + "\000" +
"KW_ARCHIVESTYLE" + "\000" +
"KW_ARCHIVEDIR" + "\000" +
"KW_BACKUPDIR" + "\000" +
"KW_BAKFILE" + "\000" +
"KW_BACKUPINFO" + "\000" +
"KW_PARALLEL" + "\000" +
"KW_NOPARALLEL" + "\000" +
"KW_TASK" + "\000" +
"KW_THREAD" + "\000" +
"KW_BACKUPSET" + "\000" +
"KW_DDL_CLONE" + "\000" +
"KW_MAXPIECESIZE" + "\000" +
"KW_DEVICE" + "\000" +
"KW_PARMS" + "\000" +
"KW_TRACE" + "\000" +
"KW_FILE" + "\000" +
"KW_DATA" + "\000" +
"KW_SPEED" + "\000" +
"KW_DECLARE" + "\000" +
"KW_DECODE" + "\000" +
"KW_DEFAULT" + "\000" +
"KW_DEFERRABLE" + "\000" +
"KW_DEFERRED" + "\000" +
"KW_DELETE" + "\000" +
"KW_DESC" + "\000" +
"KW_DISABLE" + "\000" +
"KW_DOMAIN" + "\000" +
"KW_DISCONNECT" + "\000" +
"KW_DISTINCT" + "\000" +
"KW_DROP" + "\000" +
"KW_DISTRIBUTED" + "\000" +
"KW_ENCRYPTION" + "\000" +
"KW_EVERY" + "\000" +
"KW_EACH" + "\000" +
"KW_ELSE" + "\000" +
"KW_ELSEIF" + "\000" +
"KW_ENABLE" + "\000" +
"KW_END" + "\000" +
"KW_EXCEPT" + "\000" +
"KW_EXCEPTION" + "\000" +
"KW_EXECUTE" + "\000" +
"KW_EXCEPTIONS" + "\000" +
"KW_USAGE" + "\000" +
"KW_EXISTS" + "\000" +
"KW_EXIT" + "\000" +
"KW_EXPLAIN" + "\000" +
"KW_EXTERNAL" + "\000" +
"KW_ERRORS" + "\000" +
"KW_BADFILE" + "\000" +
"KW_FALSE" + "\000" +
"KW_FETCH" + "\000" +
"KW_FIRST" + "\000" +
"KW_FOR" + "\000" +
"KW_FORCE" + "\000" +
"KW_FOREIGN" + "\000" +
"KW_FREQUENCE" + "\000" +
"KW_FROM" + "\000" +
"KW_FULL" + "\000" +
"KW_FULLY" + "\000" +
"KW_FORALL" + "\000" +
"KW_FIELDS" + "\000" +
"KW_FUNCTION" + "\000" +
"KW_CHANGE" + "\000" +
"KW_TRACKING" + "\000" +
"KW_WITH_NOLOCK" + "\000" +
"KW_GLOBAL" + "\000" +
"KW_GLOBALLY" + "\000" +
"KW_GOTO" + "\000" +
"KW_GRANT" + "\000" +
"KW_GROUP" + "\000" +
"KW_WITHIN" + "\000" +
"KW_HAVING" + "\000" +
"KW_STRICT" + "\000" +
"KW_LAX" + "\000" +
"KW_JSON" + "\000" +
"KW_FORMAT" + "\000" +
"KW_KEYS" + "\000" +
"KW_IDENTIFIED" + "\000" +
"KW_IF" + "\000" +
"KW_IMMEDIATE" + "\000" +
"KW_IN" + "\000" +
"KW_INCREASE" + "\000" +
"KW_BATCH" + "\000" +
"KW_INDEX" + "\000" +
"KW_INITIALLY" + "\000" +
"KW_INSERT" + "\000" +
"KW_INTO" + "\000" +
"KW_IS" + "\000" +
"KW_ISOLATION" + "\000" +
"KW_INDICES" + "\000" +
"KW_NOSORT" + "\000" +
"KW_JOIN" + "\000" +
"KW_WITH_UNIQUE" + "\000" +
"KW_WITHOUT_UNIQUE" + "\000" +
"KW_KEY" + "\000" +
"KW_ASCII" + "\000" +
"KW_PRETTY" + "\000" +
"KW_WRAPPER" + "\000" +
"KW_CONDITIONAL" + "\000" +
"KW_UNCONDITIONAL" + "\000" +
"KW_EMPTY" + "\000" +
"KW_LAST" + "\000" +
"KW_LEFT" + "\000" +
"KW_LEVEL" + "\000" +
"KW_LIKE" + "\000" +
"KW_LOCAL" + "\000" +
"KW_LOCALLY" + "\000" +
"KW_LOGIN" + "\000" +
"KW_LOGON" + "\000" +
"KW_LOOP" + "\000" +
"KW_LARGE" + "\000" +
"KW_MATCH" + "\000" +
"KW_MATCHED" + "\000" +
"KW_MAX" + "\000" +
"KW_MIN" + "\000" +
"KW_MODIFY" + "\000" +
"KW_MOUNT" + "\000" +
"KW_MIRROR" + "\000" +
"KW_MAPPED" + "\000" +
"KW_MATERIALIZED" + "\000" +
"KW_REFRESH" + "\000" +
"KW_FAST" + "\000" +
"KW_COMPLETE" + "\000" +
"KW_DEMAND" + "\000" +
"KW_NEVER" + "\000" +
"KW_QUERY_REWRITE" + "\000" +
"KW_BUILD" + "\000" +
"KW_PURGE" + "\000" +
"KW_SYNCHRONOUS" + "\000" +
"KW_ASYNCHRONOUS" + "\000" +
"KW_PREBUILT" + "\000" +
"KW_REDUCED" + "\000" +
"KW_RECYCLEBIN" + "\000" +
"KW_DBA_RECYCLEBIN" + "\000" +
"KW_NOBRANCH" + "\000" +
"KW_NEXT" + "\000" +
"KW_NEW" + "\000" +
"KW_NOT" + "\000" +
"KW_LNNVL" + "\000" +
"KW_NOWAIT" + "\000" +
"KW_NULL" + "\000" +
"KW_NULLS" + "\000" +
"KW_PT_NATIONAL_CHARACTER" + "\000" +
"KW_OF" + "\000" +
"KW_OFF" + "\000" +
"KW_OFFSET" + "\000" +
"KW_OLD" + "\000" +
"KW_ON" + "\000" +
"KW_ONLY" + "\000" +
"KW_OPEN" + "\000" +
"KW_OPTION" + "\000" +
"KW_OR" + "\000" +
"KW_ORDER" + "\000" +
"KW_OUT" + "\000" +
"KW_OUTER" + "\000" +
"KW_PARTIAL" + "\000" +
"KW_PENDANT" + "\000" +
"KW_PRECISION" + "\000" +
"KW_PRESERVE" + "\000" +
"KW_PRIMARY" + "\000" +
"KW_PRINT" + "\000" +
"KW_PRIOR" + "\000" +
"KW_PIVOT" + "\000" +
"KW_UNPIVOT" + "\000" +
"KW_XML" + "\000" +
"KW_PARTITION_BY" + "\000" +
"KW_PARTITION" + "\000" +
"KW_PARTITIONS" + "\000" +
"KW_SUBPARTITION" + "\000" +
"KW_SUBPARTITIONS" + "\000" +
"KW_TEMPLATE" + "\000" +
"KW_RANGE" + "\000" +
"KW_SWITCH" + "\000" +
"KW_SPLIT" + "\000" +
"KW_PRIVILEGES" + "\000" +
"KW_PROCEDURE" + "\000" +
"KW_CONNECT" + "\000" +
"KW_THROUGH" + "\000" +
"KW_READ" + "\000" +
"KW_RESIZE" + "\000" +
"KW_REFERENCES" + "\000" +
"KW_REFERENCE" + "\000" +
"KW_REFERENCING" + "\000" +
"KW_RELATIVE" + "\000" +
"KW_RENAME" + "\000" +
"KW_REPEAT" + "\000" +
"KW_RAISE" + "\000" +
"KW_REPEATABLE" + "\000" +
"KW_REPLACE" + "\000" +
"KW_RESTORE" + "\000" +
"KW_RESTRICT" + "\000" +
"KW_RETURN" + "\000" +
"KW_REVERSE" + "\000" +
"KW_REVOKE" + "\000" +
"KW_RIGHT" + "\000" +
"KW_ROLE" + "\000" +
"KW_ROLLBACK" + "\000" +
"KW_ROW" + "\000" +
"KW_ROWCOUNT" + "\000" +
"KW_ROWNUM" + "\000" +
"KW_ROWS" + "\000" +
"KW_SAVEPOINT" + "\000" +
"KW_SCHEMA" + "\000" +
"KW_SELECT" + "\000" +
"KW_SERIALIZABLE" + "\000" +
"KW_SET" + "\000" +
"KW_SNAPSHOT" + "\000" +
"KW_SOME" + "\000" +
"KW_SQL" + "\000" +
"KW_STATEMENT" + "\000" +
"KW_SUM" + "\000" +
"KW_SINCE" + "\000" +
"KW_TABLE" + "\000" +
"KW_TABLESPACE" + "\000" +
"KW_TEMPORARY" + "\000" +
"KW_THEN" + "\000" +
"KW_TO" + "\000" +
"KW_TRANSACTION" + "\000" +
"KW_TRIGGER" + "\000" +
"KW_SECTION" + "\000" +
"KW_STAT" + "\000" +
"KW_TABLESPACESET" + "\000" +
"KW_TRUE" + "\000" +
"KW_TRUNCATE" + "\000" +
"KW_ARCHIVE" + "\000" +
"KW_UNCOMMITED" + "\000" +
"KW_UNION" + "\000" +
"KW_UNIQUE" + "\000" +
"KW_BITMAP" + "\000" +
"KW_UNTIL" + "\000" +
"KW_UPDATE" + "\000" +
"KW_USER" + "\000" +
"KW_AUTO_UPDATE" + "\000" +
"KW_ON_UPDATE" + "\000" +
"KW_VALUE" + "\000" +
"KW_VALUES" + "\000" +
"KW_VARYING" + "\000" +
"KW_VIEW" + "\000" +
"KW_WHEN" + "\000" +
"KW_WHERE" + "\000" +
"KW_WHILE" + "\000" +
"KW_WITH" + "\000" +
"KW_WORK" + "\000" +
"KW_WRITE" + "\000" +
"KW_ESCAPE" + "\000" +
"KW_CONVERT" + "\000" +
"KW_VSIZE" + "\000" +
"KW_WITHOUT" + "\000" +
"KW_BOTH" + "\000" +
"KW_LEAD" + "\000" +
"KW_TRAIL" + "\000" +
"KW_TRIM" + "\000" +
"KW_SELSTAR" + "\000" +
"KW_LOCK" + "\000" +
"KW_SHARE" + "\000" +
"KW_EXCLUSIVE" + "\000" +
"KW_INTENT" + "\000" +
"KW_MODE" + "\000" +
"KW_UNLOCK" + "\000" +
"KW_ACCOUNT" + "\000" +
"KW_EXTRACT" + "\000" +
"KW_INTERVAL" + "\000" +
"KW_OVERLAPS" + "\000" +
"KW_CONSTANT" + "\000" +
"KW_USING" + "\000" +
"KW_INNER" + "\000" +
"KW_NATURAL" + "\000" +
"KW_CONSTR_OP" + "\000" +
"KW_DATEADD" + "\000" +
"KW_DATEDIFF" + "\000" +
"KW_BIGDATEDIFF" + "\000" +
"KW_DATEPART" + "\000" +
"KW_AUDIT" + "\000" +
"KW_WHENEVER" + "\000" +
"KW_SUCCESSFUL" + "\000" +
"KW_NOAUDIT" + "\000" +
"KW_TIMESTAMPADD" + "\000" +
"KW_TIMESTAMPDIFF" + "\000" +
"KW_INSERTING" + "\000" +
"KW_DELETING" + "\000" +
"KW_DELTA" + "\000" +
"KW_UPDATING" + "\000" +
"KW_TRIGGERS" + "\000" +
"KW_TIME_ZONE" + "\000" +
"KW_CATALOG" + "\000" +
"KW_SUBSTRING" + "\000" +
"KW_IDENTITY" + "\000" +
"KW_IDENTITY_INSERT" + "\000" +
"KW_OVERLAY" + "\000" +
"KW_PLACING" + "\000" +
"KW_CUMULATIVE" + "\000" +
"KW_TOP" + "\000" +
"KW_PERCENT" + "\000" +
"KW_TIES" + "\000" +
"KW_SEQUENCE" + "\000" +
"KW_START_WITH" + "\000" +
"KW_START_TRANSACTION" + "\000" +
"KW_INCREMENT" + "\000" +
"KW_MAXVALUE" + "\000" +
"KW_NOMAXVALUE" + "\000" +
"KW_MINVALUE" + "\000" +
"KW_NOMINVALUE" + "\000" +
"KW_LOG_ERRORS" + "\000" +
"KW_CYCLE" + "\000" +
"KW_NOCYCLE" + "\000" +
"KW_BREADTH" + "\000" +
"KW_DEPTH" + "\000" +
"KW_SEARCH" + "\000" +
"KW_CACHE" + "\000" +
"KW_NOCACHE" + "\000" +
"KW_NOORDER" + "\000" +
"KW_OPTIMIZE" + "\000" +
"KW_STORAGE" + "\000" +
"KW_INITIAL" + "\000" +
"KW_MINEXTENTS" + "\000" +
"KW_CLUSTER" + "\000" +
"KW_HEXTORAW" + "\000" +
"KW_RAWTOHEX" + "\000" +
"KW_FILLFACTOR" + "\000" +
"KW_CONTAINS" + "\000" +
"KW_FILEGROUP" + "\000" +
"KW_LINK" + "\000" +
"KW_ANALYZE" + "\000" +
"KW_SERERR" + "\000" +
"KW_SUSPEND" + "\000" +
"KW_LOGOUT" + "\000" +
"KW_LOGOFF" + "\000" +
"KW_EVENTINFO" + "\000" +
"KW_RELATED" + "\000" +
"KW_LIMIT" + "\000" +
"KW_UNLIMITED" + "\000" +
"KW_EXTERNALLY" + "\000" +
"KW_PASSWORD" + "\000" +
"KW_EXPIRE" + "\000" +
"KW_QUOTA" + "\000" +
"KW_SESSION_PER_USER" + "\000" +
"KW_CONNECT_IDLE_TIME" + "\000" +
"KW_FAILED_LOGIN_ATTEMPS" + "\000" +
"KW_FAILED_LOGIN_ATTEMPTS" + "\000" +
"KW_PASSWORD_LIFE_TIME" + "\000" +
"KW_CONNECT_TIME" + "\000" +
"KW_PASSWORD_REUSE_TIME" + "\000" +
"KW_PASSWORD_REUSE_MAX" + "\000" +
"KW_PASSWORD_LOCK_TIME" + "\000" +
"KW_PASSWORD_GRACE_TIME" + "\000" +
"KW_CPU_PER_CALL" + "\000" +
"KW_CPU_PER_SESSION" + "\000" +
"KW_MEM_SPACE" + "\000" +
"KW_READ_PER_CALL" + "\000" +
"KW_READ_PER_SESSION" + "\000" +
"KW_LABEL" + "\000" +
"KW_RULE" + "\000" +
"KW_STARTUP" + "\000" +
"KW_SHUTDOWN" + "\000" +
"KW_TIMES" + "\000" +
"KW_PASSWORD_POLICY" + "\000" +
"KW_ALLOW_IP" + "\000" +
"KW_NOT_ALLOW_IP" + "\000" +
"KW_ALLOW_DATETIME" + "\000" +
"KW_NOT_ALLOW_DATETIME" + "\000" +
"KW_DISKSPACE" + "\000" +
"KW_HASH" + "\000" +
"KW_MERGE" + "\000" +
"KW_STYLE" + "\000" +
"KW_MAXSIZE" + "\000" +
"KW_DBFILE" + "\000" +
"KW_PT_ROWCOUNT" + "\000" +
"KW_PT_ROWCOUNT2" + "\000" +
"KW_PT_ISOPEN" + "\000" +
"KW_PT_FOUND" + "\000" +
"KW_PT_NOTFOUND" + "\000" +
"KW_PT_BULK_ROWCOUNT" + "\000" +
"KW_PT_BULK_EXCEPTION" + "\000" +
"KW_COMPRESSED" + "\000" +
"KW_COMPRESS" + "\000" +
"KW_ATTACH" + "\000" +
"KW_DETACH" + "\000" +
"KW_CONNECT_BY_IS_LEAF" + "\000" +
"KW_CONNECT_BY_IS_CYCLE" + "\000" +
"KW_CONNECT_BY_ROOT" + "\000" +
"KW_SYS_CONNECT_BY_PATH" + "\000" +
"KW_PACKAGE" + "\000" +
"KW_PACKAGE_BODY" + "\000" +
"KW_ROOT" + "\000" +
"KW_UNDER" + "\000" +
"KW_UP" + "\000" +
"KW_DOWN" + "\000" +
"KW_ACROSS" + "\000" +
"KW_AUTO" + "\000" +
"KW_ENCRYPT" + "\000" +
"KW_MANUAL" + "\000" +
"KW_NO" + "\000" +
"KW_SALT" + "\000" +
"KW_YEAR" + "\000" +
"KW_MONTH" + "\000" +
"KW_DAY" + "\000" +
"KW_HOUR" + "\000" +
"KW_MINUTE" + "\000" +
"KW_SECOND" + "\000" +
"KW_BIGINT" + "\000" +
"KW_BINARY" + "\000" +
"KW_BIT" + "\000" +
"KW_BLOB" + "\000" +
"KW_BOOL" + "\000" +
"KW_BOOLEAN" + "\000" +
"KW_BYTE" + "\000" +
"KW_CHAR" + "\000" +
"KW_CHARACTER" + "\000" +
"KW_CLOB" + "\000" +
"KW_DATE" + "\000" +
"KW_DATETIME" + "\000" +
"KW_DEC" + "\000" +
"KW_DECIMAL" + "\000" +
"KW_DOUBLE" + "\000" +
"KW_NCHAR" + "\000" +
"KW_NCHARACTER" + "\000" +
"KW_NATIONAL" + "\000" +
"KW_FLOAT" + "\000" +
"KW_IMAGE" + "\000" +
"KW_INT" + "\000" +
"KW_INTEGER" + "\000" +
"KW_LONGVARBINARY" + "\000" +
"KW_LONGVARCHAR" + "\000" +
"KW_MONEY" + "\000" +
"KW_NUMBER" + "\000" +
"KW_NUMERIC" + "\000" +
"KW_REAL" + "\000" +
"KW_SMALLINT" + "\000" +
"KW_SOUND" + "\000" +
"KW_SPATIAL" + "\000" +
"KW_TEXT" + "\000" +
"KW_TIME" + "\000" +
"KW_TIMESTAMP" + "\000" +
"KW_TINYINT" + "\000" +
"KW_VARBINARY" + "\000" +
"KW_VARCHAR" + "\000" +
"KW_VARCHAR2" + "\000" +
"KW_VARRAY" + "\000" +
"KW_ONLINE" + "\000" +
"KW_OFFLINE" + "\000" +
"KW_PUBLIC" + "\000" +
"KW_CORRUPT" + "\000" +
"KW_TYPE" + "\000" +
"KW_RECORD" + "\000" +
"KW_RECORDS" + "\000" +
"KW_TYPE_BODY" + "\000" +
"KW_SYNONYM" + "\000" +
"KW_SUBTYPE" + "\000" +
"KW_GENERATED_ALWAYS" + "\000" +
"KW_PT_TYPE" + "\000" +
"KW_PT_ROWTYPE" + "\000" +
"KW_OBJECT" + "\000" +
"KW_REF" + "\000" +
"KW_DEREF" + "\000" +
"KW_SCOPE" + "\000" +
"KW_MAP" + "\000" +
"KW_MEMBER" + "\000" +
"KW_MOVE" + "\000" +
"KW_MOVEMENT" + "\000" +
"KW_DANGLING" + "\000" +
"KW_RETURNING" + "\000" +
"KW_INSTEAD" + "\000" +
"KW_PAGE" + "\000" +
"KW_CONTEXT" + "\000" +
"KW_DICTIONARY" + "\000" +
"KW_PRIVILEGE" + "\000" +
"KW_REPLAY" + "\000" +
"KW_BUFFER" + "\000" +
"KW_REBUILD" + "\000" +
"KW_INCLUDING" + "\000" +
"KW_EXCLUDING" + "\000" +
"KW_INDEXES" + "\000" +
"KW_SYNC" + "\000" +
"KW_LEXER" + "\000" +
"KW_BLOCK" + "\000" +
"KW_CRYPTO" + "\000" +
"KW_CIPHER" + "\000" +
"KW_INNERID" + "\000" +
"KW_SIBLINGS" + "\000" +
"KW_MINUS" + "\000" +
"KW_INTERSECT" + "\000" +
"OP_SHIFT_LEFT" + "\000" +
"OP_SHIFT_RIGHT" + "\000" +
"KW_REPLICATE" + "\000" +
"KW_VERIFY" + "\000" +
"KW_SERVER" + "\000" +
"KW_TIMER" + "\000" +
"KW_WEEK" + "\000" +
"KW_ONCE" + "\000" +
"KW_BTREE" + "\000" +
"KW_JOB" + "\000" +
"KW_ZONE" + "\000" +
"KW_VERTICAL" + "\000" +
"KW_LOG" + "\000" +
"KW_NONE" + "\000" +
"KW_LOB" + "\000" +
"KW_ERROR" + "\000" +
"KW_LESS" + "\000" +
"KW_THAN" + "\000" +
"KW_EQU" + "\000" +
"KW_EXCHANGE" + "\000" +
"KW_STORE" + "\000" +
"KW_OVER" + "\000" +
"KW_LIST" + "\000" +
"KW_NORMAL" + "\000" +
"KW_STANDBY" + "\000" +
"KW_TRANSACTIONAL" + "\000" +
"KW_ARRAY" + "\000" +
"KW_ROLLUP" + "\000" +
"KW_CUBE" + "\000" +
"KW_GROUPING" + "\000" +
"KW_ROWID" + "\000" +
"KW_UNBOUNDED" + "\000" +
"KW_PRECEDING" + "\000" +
"KW_FOLLOWING" + "\000" +
"KW_AUTOEXTEND" + "\000" +
"KW_SETS" + "\000" +
"KW_SAVE" + "\000" +
"KW_WRAPPED" + "\000" +
"KW_TRXID" + "\000" +
"KW_SCN" + "\000" +
"KW_VERSIONS" + "\000" +
"KW_VERSIONS_STARTTIME" + "\000" +
"KW_VERSIONS_ENDTIME" + "\000" +
"KW_VERSIONS_STARTTRXID" + "\000" +
"KW_VERSIONS_ENDTRXID" + "\000" +
"KW_VERSIONS_OPERATION" + "\000" +
"KW_RANDOMLY" + "\000" +
"KW_COPY" + "\000" +
"KW_HUGE" + "\000" +
"KW_PATH" + "\000" +
"KW_FILESIZE" + "\000" +
"KW_SESSION" + "\000" +
"KW_QUERY_REWRITE_INTEGRITY" +"\000"+
"KW_FINAL" + "\000" +
"KW_INSTANTIABLE" + "\000" +
"KW_CONSTRUCTOR" + "\000" +
"KW_SELF" + "\000" +
"KW_RESULT" + "\000" +
"KW_SIMPLE" + "\000" +
"KW_OVERRIDING"   + "\000"+
"KW_PRAGMA" + "\000" +
"KW_AUTONOMOUS_TRANSACTION" + "\000" +
"KW_EXCEPTION_INIT" + "\000" +
"KW_RESTRICT_REFERENCES" + "\000" +
"KW_EVENTS" + "\000" +
"KW_USE_HASH" + "\000" +
"KW_USE_MERGE" + "\000" +
"KW_USE_NL" + "\000" +
"KW_USE_NL_WITH_INDEX" + "\000" +
"KW_INSENSITIVE" + "\000" +
"KW_ASENSITIVE" + "\000" +
"KW_SENSITIVE" + "\000" +
"KW_SCROLL" + "\000" +
"KW_HOLD" + "\000" +
"KW_PIPELINED" + "\000" +
"KW_PIPE" + "\000" +
"KW_KEEP" + "\000" +
"KW_DENSE_RANK" + "\000" +
"KW_SYSTEM" + "\000" +
"KW_SPFILE" + "\000" +
"KW_MEMORY" + "\000" +
"KW_AUTHID" + "\000" +
"KW_CURRENT_USER" + "\000" +
"KW_CURRENT_SCHEMA" + "\000" +
"KW_DEFINER" + "\000" +
"KW_ACCESSED" + "\000" +
"KW_INITIALIZED" + "\000" +
"KW_LOGGING" + "\000" +
"KW_NOLOGGING" + "\000" +
"KW_DETERMINISTIC" + "\000" +
"KW_MOD" + "\000" +
"KW_COLUMNS" + "\000" +
"KW_SAMPLE" + "\000" +
"KW_SEED" + "\000" +
"KW_WAIT" + "\000" +
"KW_SKIP" + "\000" +
"KW_LOCKED" + "\000" +
"KW_PARALLEL_ENABLE" + "\000" +
"KW_AGGREGATE" + "\000" +
"KW_NOCOPY" + "\000" +
"KW_DUMP" + "\000" +
"KW_INVISIBLE" + "\000" +
"KW_VISIBLE" + "\000" +
"KW_UNUSABLE" + "\000" +
"KW_LSN" + "\000" +
"KW_INPUT" + "\000" +
"KW_CONSTRAINTS" + "\000" +
"KW_DIRECTORY" + "\000" +
"KW_LOCATION" + "\000" +
"KW_INCLUDE" + "\000" +
"KW_EXCLUDE" + "\000" +
"KW_DDL" + "\000" +
"KW_RESULT_CACHE" + "\000" +
"KW_IGNORE_NULLS" + "\000" +
"KW_RESPECT_NULLS" + "\000" +
"KW_MONITORING" + "\000" +
"KW_NOMONITORING" + "\000" +
"KW_ROWDEPENDENCIES" + "\000" +
"KW_NOROWDEPENDENCIES" + "\000" +
"KW_FREQ" + "\000" +
"KW_SPAN" + "\000" +
"KW_MAX_RUN_DURATION" + "\000" +
"KW_BYMONTH" + "\000" +
"KW_BYWEEKNO" + "\000" +
"KW_BYYEARDAY" + "\000" +
"KW_BYMONTHDAY" + "\000" +
"KW_BYDAY" + "\000" +
"KW_BYHOUR" + "\000" +
"KW_BYMINUTE" + "\000" +
"KW_BYSECOND" + "\000" +
"KW_YEARLY" + "\000" +
"KW_MONTHLY" + "\000" +
"KW_WEEKLY" + "\000" +
"KW_DAILY" + "\000" +
"KW_HOURLY" + "\000" +
"KW_MINUTELY" + "\000" +
"KW_SECONDLY" + "\000" +
"KW_MON" + "\000" +
"KW_TUE" + "\000" +
"KW_WED" + "\000" +
"KW_THU" + "\000" +
"KW_FRI" + "\000" +
"KW_SAT" + "\000" +
"KW_SUN" + "\000" +
"KW_JAN" + "\000" +
"KW_FEB" + "\000" +
"KW_MAR" + "\000" +
"KW_APR" + "\000" +
"KW_MAY" + "\000" +
"KW_JUN" + "\000" +
"KW_JUL" + "\000" +
"KW_AUG" + "\000" +
"KW_SEP" + "\000" +
"KW_OCT" + "\000" +
"KW_NOV" + "\000" +
"KW_LAST2" + "\000" +
"KW_FROM_FIRST_OVER" + "\000" +
"KW_FROM_LAST_OVER" + "\000" +
"KW_FROM_FIRST_IGNORE" + "\000" +
"KW_FROM_LAST_IGNORE" + "\000" +
"KW_FROM_FIRST_RESPECT" + "\000" +
"KW_FROM_LAST_RESPECT" + "\000" +
"KW_XMLTABLE" + "\000" +
"KW_PASSING" + "\000" +
"KW_MULTISET" + "\000" +
"KW_XMLPARSE" + "\000" +
"KW_XMLAGG" + "\000" +
"KW_XMLELEMENT" + "\000" +
"KW_XMLATTRIBUTES" + "\000" +
"KW_EVALNAME" + "\000" +
"KW_FOR_XML_PATH" + "\000" +
"KW_XMLNAMESPACES" + "\000" +
"KW_XMLQUERY" + "\000" +
"KW_JSON_TABLE" + "\000" +
"KW_MICRO" + "\000" +
"KW_GREAT" + "\000" +
"KW_LOCAL_OBJECT" + "\000" +
"KW_REJECT" + "\000" +
"KW_PROFILE" + "\000" +
"KW_HASHPARTMAP" + "\000" +
"KW_STOP" + "\000" +
"KW_INSTANCE" + "\000" +
"KW_IGNORE_ROW_ON_DUPKEY_INDEX" + "\000" +
"KW_EDITIONABLE" + "\000" +
"KW_NONEDITIONABLE" + "\000" +
"KW_NESTED_PATH" + "\000" +
"KW_ORDINALITY" + "\000" +
"KW_TRUE_ON" + "\000" +
"KW_FALSE_ON" + "\000" +
"KW_AUTO_INCREMENT" + "\000" +
"KW_FLASHBACK" + "\000" +
"KW_STRIPING" + "\000" +
"KW_HIGH" + "\000" +
"KW_DISKGROUP" + "\000" +
"KW_SHADOW" + "\000" +
"KW_CASE_SENSITIVE" + "\000" +
"OP_U_OPRT" + "\000" +
"KW_OPERATOR" + "\000" +
"KW_RIGHTARG" + "\000" +
"KW_LEFTARG" + "\000" +
"KW_REUSE_STORAGE" + "\000" +
"KW_DROP_STORAGE" + "\000" +
"KW_SUBSTITUTABLE" + "\000" +
"KW_LEVELS" + "\000" +
"KW_IDENTIFIER" + "\000" +
"KW_GENERATED" + "\000" +
"KW_OIDINDEX" + "\000" +
"KW_SCHEMABINDING" + "\000" +
"KW_SUBSCRIBE" + "\000" +
"KW_APPLY" + "\000" +
"KW_CROSS_APPLY" + "\000" +
"KW_OUTER_APPLY" + "\000" +
"KW_DML" + "\000" +
"KW_CHECKPOINT" + "\000" +
"KW_CAST_COLLECT" + "\000" +
"KW_WITH_RECURSIVE" + "\000" +
"KW_QUERY" + "\000" +
"KW_DOCUMENT" + "\000" +
"KW_CONTENT" + "\000" +
"KW_WELLFORMED" + "\000" +
"KW_XMLSERIALIZE" + "\000" +
"KW_ENCODING" + "\000" +
"KW_VERSION" + "\000" +
"KW_INDENT" + "\000" +
"KW_HIDE" + "\000" +
"KW_SHOW" + "\000" +
"KW_DEFAULTS" + "\000" +
"KW_SEGMENT" + "\000" +
"KW_CREATION" + "\000" +
"KW_STARTING" + "\000" +
"KW_TERMINATED" + "\000" +
"KW_ENCLOSED" + "\000" +
"KW_OPTIONALLY" + "\000" +
"KW_ESCAPED" + "\000" +
"KW_LINES" + "\000" +
"KW_OUTFILE" + "\000" +
"KW_X" + "\000" +
"KW_DUPLICATE_ON" + "\000" +
"KW_RELEASE" + "\000" +
"KW_FOLLOWS" + "\000" +
"KW_PRECEDES" + "\000" +
"KW_DB_FILE_NAME_CONVERT" + "\000" +
"KW_SBT" + "\000" +
"KW_DUPLICATE" + "\000" +
"KW_CRC" + "\000" +
"KW_BCT" + "\000" +
"KW_CLEAR" + "\000" +
"KW_CONFIGURE" + "\000" +
"KW_DESTINATION" + "\000" +
"KW_BACKUPNAME" + "\000" +
"KW_CHANNEL" + "\000" +
"KW_STRING" + "\000" +
"KW_SBYTE" + "\000" +
"KW_SHORT" + "\000" +
"KW_USHORT" + "\000" +
"KW_UINT" + "\000" +
"KW_LONG" + "\000" +
"KW_ULONG" + "\000" +
"KW_VOID" + "\000" +
"KW_TYPEOF" + "\000" +
"KW_BSTRING" + "\000" +
"KW_INLINE" + "\000" +
"KW_TYPEDEF" + "\000" +
"KW_CONST" + "\000" +
"KW_DO" + "\000" +
"KW_BREAK" + "\000" +
"KW_CONTINUE" + "\000" +
"KW_THROW" + "\000" +
"KW_FINALLY" + "\000" +
"KW_TRY" + "\000" +
"KW_CATCH" + "\000" +
"KW_JAVA" + "\000" +
"KW_CLASS" + "\000" +
"KW_CLASS_BODY" + "\000" +
"KW_BASE" + "\000" +
"KW_STRUCT" + "\000" +
"KW_GET" + "\000" +
"KW_SIZEOF" + "\000" +
"KW_PROTECTED" + "\000" +
"KW_PRIVATE" + "\000" +
"KW_ABSTRACT" + "\000" +
"KW_SEALED" + "\000" +
"KW_STATIC" + "\000" +
"KW_READONLY" + "\000" +
"KW_VIRTUAL" + "\000" +
"KW_OVERRIDE" + "\000" +
"KW_EXTERN" + "\000" +
"KW_EXTENDS" + "\000" +
"KW_NODE" + "\000" +
"OP_MULT_ASSIGN" + "\000" +
"\"/=\"" + "\000" +
"\"%=\"" + "\000" +
"\"+=\"" + "\000" +
"\"-=\"" + "\000" +
"\"<<=\"" + "\000" +
"\">>=\"" + "\000" +
"\"&=\"" + "\000" +
"\"^=\"" + "\000" +
"\"|=\"" + "\000" +
"\"<=\"" + "\000" +
"\">=\"" + "\000" +
"\"==\"" + "\000" +
"\"!=\"" + "\000" +
"\"=>\"" + "\000" +
"OPR_EQ_LEFT_JOIN" + "\000" +
"OPR_EQ_RIGHT_JOIN" + "\000" +
"LOWPREC" + "\000" +
"UMINUS" + "\000" +
"OPR_INC" + "\000" +
"OPR_DEC" + "\000" +
"KW_NOVALIDATE" + "\000" +
"KW_VALIDATE" + "\000" +
"'='" + "\000" +
"'|'" + "\000" +
"'^'" + "\000" +
"'&'" + "\000" +
"'<'" + "\000" +
"'>'" + "\000" +
"'+'" + "\000" +
"'-'" + "\000" +
"'*'" + "\000" +
"'/'" + "\000" +
"'%'" + "\000" +
"'~'" + "\000" +
"'('" + "\000" +
"')'" + "\000" +
"'['" + "\000" +
"']'" + "\000" +
"'.'" + "\000" +
"','" + "\000" +
"'@'" + "\000" +
"';'" + "\000" +
"':'" + "\000" +
"'{'" + "\000" +
"'}'" + "\000" +
"'?'" + "\000" +
"$accept" + "\000" +
"dmprogram" + "\000" +
"explain_name_null" + "\000" +
"shutdown_stmt" + "\000" +
"alter_diskgroup_stmt" + "\000" +
"local_null" + "\000" +
"dmlsqls_1" + "\000" +
"dmlsqls" + "\000" +
"dmsubprogram" + "\000" +
"$@1" + "\000" +
"$@2" + "\000" +
"dmsubprogram_1" + "\000" +
"$@3" + "\000" +
"$@4" + "\000" +
"decl_var_cur_list_null" + "\000" +
"decl_var_cur_list_null_1" + "\000" +
"decl_var_cur_list" + "\000" +
"decl_plsql_type" + "\000" +
"plsql_type_def" + "\000" +
"lt_int_lst" + "\000" +
"rec_item_def_list" + "\000" +
"rec_item_def" + "\000" +
"decl_variable" + "\000" +
"not_null_null" + "\000" +
"plsql_datatype" + "\000" +
"default_clause_option" + "\000" +
"variable_name_list" + "\000" +
"decl_except" + "\000" +
"pragma_def" + "\000" +
"pragma" + "\000" +
"plbody" + "\000" +
"ss_plbody" + "\000" +
"label" + "\000" +
"label_list" + "\000" +
"label_list_null" + "\000" +
"label_demiliter_l" + "\000" +
"label_demiliter_r" + "\000" +
"plsql" + "\000" +
"dmsql" + "\000" +
"dmsql_1" + "\000" +
"dmlsql" + "\000" +
"ur_option" + "\000" +
"dmlsql_for_c" + "\000" +
"ddlsql" + "\000" +
"flashback_trig_enable" + "\000" +
"scn_or_lsn" + "\000" +
"full_table_name_list" + "\000" +
"flashback_tab_stmt" + "\000" +
"purge_stmt" + "\000" +
"$@5" + "\000" +
"purge_type_option" + "\000" +
"rename_null" + "\000" +
"alter_system_set_stmt" + "\000" +
"defer_null" + "\000" +
"scope_null" + "\000" +
"alter_session_stmt" + "\000" +
"parallel_mode" + "\000" +
"parallel_degree_null" + "\000" +
"purge_null" + "\000" +
"sess_id_null" + "\000" +
"set_time_zone_string" + "\000" +
"sess_attr" + "\000" +
"sess_attr_val" + "\000" +
"privsql" + "\000" +
"othersql" + "\000" +
"set_schema_stmt" + "\000" +
"plblock" + "\000" +
"$@6" + "\000" +
"$@7" + "\000" +
"except_option" + "\000" +
"$@8" + "\000" +
"finally_option" + "\000" +
"$@9" + "\000" +
"finally_tail" + "\000" +
"except_handler_list" + "\000" +
"except_handler" + "\000" +
"except_name" + "\000" +
"except_list" + "\000" +
"if_stmt" + "\000" +
"if_stmt_clause" + "\000" +
"if_condition_clause" + "\000" +
"$@10" + "\000" +
"if_then_clause" + "\000" +
"elseif_lst_option" + "\000" +
"elseif_clause" + "\000" +
"$@11" + "\000" +
"$@12" + "\000" +
"else_option" + "\000" +
"$@13" + "\000" +
"ss_if_stmt_clause" + "\000" +
"$@14" + "\000" +
"ss_elseif_lst_option" + "\000" +
"ss_elseif_clause" + "\000" +
"$@15" + "\000" +
"$@16" + "\000" +
"ss_else_option" + "\000" +
"$@17" + "\000" +
"case_stmt" + "\000" +
"plsearched_when_clause" + "\000" +
"$@18" + "\000" +
"plsearched_when_list" + "\000" +
"case_option" + "\000" +
"assign_stmt" + "\000" +
"assign_obj" + "\000" +
"assign_obj2" + "\000" +
"assign_op" + "\000" +
"goto_stmt" + "\000" +
"while_stmt" + "\000" +
"$@19" + "\000" +
"loop_stmt" + "\000" +
"$@20" + "\000" +
"repeat_stmt" + "\000" +
"$@21" + "\000" +
"for_stmt" + "\000" +
"$@22" + "\000" +
"$@23" + "\000" +
"forall_stmt" + "\000" +
"$@24" + "\000" +
"forall_between_option" + "\000" +
"forall_save_exception_option" + "\000" +
"forall_index_values" + "\000" +
"forall_start" + "\000" +
"forall_dml_stmt" + "\000" +
"in_option" + "\000" +
"for_condition" + "\000" +
"pipe_row_stmt" + "\000" +
"exit_stmt" + "\000" +
"continue_stmt" + "\000" +
"null_stmt" + "\000" +
"print_stmt" + "\000" +
"execute_stmt" + "\000" +
"dyn_return_null" + "\000" +
"using_clause_null" + "\000" +
"using_exp_list" + "\000" +
"using_exp" + "\000" +
"alter_proc_stmt" + "\000" +
"alter_func_stmt" + "\000" +
"alter_package_stmt" + "\000" +
"pkg_type" + "\000" +
"declare_opt_null" + "\000" +
"alter_table_stmt" + "\000" +
"alter_tag" + "\000" +
"alter_index_stmt" + "\000" +
"full_index_name" + "\000" +
"alter_index_action" + "\000" +
"rebuild_clause" + "\000" +
"exclusive_option_null" + "\000" +
"asynchronous_option_null" + "\000" +
"visible_clause" + "\000" +
"column_def_list" + "\000" +
"lock_null" + "\000" +
"alter_table_partition_action" + "\000" +
"template_info" + "\000" +
"template_item_2" + "\000" +
"template_item_1" + "\000" +
"including_indexes_null" + "\000" +
"truncate_partition_name" + "\000" +
"cons_enable_null" + "\000" +
"reuse_storage_option" + "\000" +
"alter_table_action" + "\000" +
"fast_flag_null" + "\000" +
"storage_stat_flag_null" + "\000" +
"@25" + "\000" +
"storage_stat_cols_null" + "\000" +
"hfs_rebuild_level" + "\000" +
"ata_lock_option" + "\000" +
"mdf_column_def_list" + "\000" +
"mdf_column_def" + "\000" +
"$@26" + "\000" +
"column_def" + "\000" +
"column_def_ex" + "\000" +
"column_def_low" + "\000" +
"$@27" + "\000" +
"$@28" + "\000" +
"virtual_column_datatype" + "\000" +
"virtual_column_generated" + "\000" +
"virtual_column_virtual" + "\000" +
"virtual_column_visible" + "\000" +
"virtual_column_def" + "\000" +
"$@29" + "\000" +
"$@30" + "\000" +
"charset_option" + "\000" +
"column_def_4_option" + "\000" +
"auto_update_clause" + "\000" +
"update_exp" + "\000" +
"identity_clause" + "\000" +
"default_clause_with_on_null_opt" + "\000" +
"default_clause" + "\000" +
"default_exp" + "\000" +
"column_constraint_def" + "\000" +
"constraint_name_def_null" + "\000" +
"constraint_name_def" + "\000" +
"column_constraints" + "\000" +
"column_constraint" + "\000" +
"column_constraint_action" + "\000" +
"not_null_spec" + "\000" +
"unique_spec" + "\000" +
"refs_spec" + "\000" +
"refs_spec_action" + "\000" +
"$@31" + "\000" +
"foreign_key_null" + "\000" +
"refd_table_and_columns" + "\000" +
"ref_column_list" + "\000" +
"column_list" + "\000" +
"column_list2" + "\000" +
"full_column_list" + "\000" +
"column_list_list" + "\000" +
"drop_column_list" + "\000" +
"match_option" + "\000" +
"match_type" + "\000" +
"ref_triggered_action" + "\000" +
"update_rule" + "\000" +
"delete_rule" + "\000" +
"ref_action" + "\000" +
"check_constraint_def" + "\000" +
"$@32" + "\000" +
"check_condition" + "\000" +
"restrict_cascade" + "\000" +
"cascade_opt_null" + "\000" +
"cons_restrict_cascade" + "\000" +
"constraint_name_null" + "\000" +
"validate_option_def_true" + "\000" +
"constraint_attributes_null" + "\000" +
"constraint_attributes" + "\000" +
"deferrable_option" + "\000" +
"constraint_check_time" + "\000" +
"table_constraint_clause" + "\000" +
"table_constraint" + "\000" +
"qualified_name_without_tablespace" + "\000" +
"using_index_ts_clause" + "\000" +
"using_index_clause" + "\000" +
"foreign_key_clause" + "\000" +
"alter_trigger_stmt" + "\000" +
"alter_trigger_option" + "\000" +
"alter_table_partition_action_null" + "\000" +
"refresh_materialized_view_stmt" + "\000" +
"complete_del_null" + "\000" +
"refresh_complete_del_null" + "\000" +
"alter_materialized_view_stmt" + "\000" +
"alter_mv_stmt" + "\000" +
"alter_view_stmt" + "\000" +
"alter_view_action" + "\000" +
"cons_novalidate_null" + "\000" +
"view_constraint_clause" + "\000" +
"view_constraint" + "\000" +
"view_unique_spec" + "\000" +
"view_refs_spec" + "\000" +
"view_refs_spec_action" + "\000" +
"$@33" + "\000" +
"call_proc_stmt" + "\000" +
"raw_call_proc_stmt" + "\000" +
"call_proc_stmt_2" + "\000" +
"exec_proc_stmt" + "\000" +
"exec_proc_name" + "\000" +
"$@34" + "\000" +
"$@35" + "\000" +
"dblink_clause_null" + "\000" +
"dblink_clause2_null" + "\000" +
"param_list" + "\000" +
"param" + "\000" +
"raw_exp_list" + "\000" +
"exp_list_2" + "\000" +
"exp_list" + "\000" +
"ins_exp_list" + "\000" +
"lt_exp" + "\000" +
"range_partition_exp" + "\000" +
"range_partition_exp_list" + "\000" +
"list_partition_exp" + "\000" +
"list_partition_exp_list" + "\000" +
"list_partition_value_list" + "\000" +
"close_cursor_stmt" + "\000" +
"close_cursor_statement" + "\000" +
"begin_trans_stmt" + "\000" +
"commit_trans_stmt" + "\000" +
"commit_head" + "\000" +
"commit_tail" + "\000" +
"commit_wait_immed_option" + "\000" +
"connect_stmt" + "\000" +
"password" + "\000" +
"ts_storage" + "\000" +
"ts_storage_clause_null" + "\000" +
"create_tablespace_stmt" + "\000" +
"ctss_with_clause_null" + "\000" +
"create_tablespace_set_stmt" + "\000" +
"alter_tablespace_set_stmt" + "\000" +
"cache_null" + "\000" +
"keep_null" + "\000" +
"alter_tablespace_stmt" + "\000" +
"alter_tablespace_action" + "\000" +
"file_list" + "\000" +
"pathname_pair_lst" + "\000" +
"pathname_list" + "\000" +
"integer_list" + "\000" +
"file" + "\000" +
"mirror_null" + "\000" +
"autoextend_nextsize_null" + "\000" +
"autoextend_maxsize_null" + "\000" +
"autoextend_null" + "\000" +
"on_raft_null" + "\000" +
"archfile" + "\000" +
"archflag_null" + "\000" +
"archstyle_null" + "\000" +
"archstyle" + "\000" +
"archdir_null" + "\000" +
"bakfile_null" + "\000" +
"parameters_option_list_null" + "\000" +
"parameter_option_list" + "\000" +
"parameter_option" + "\000" +
"pathname" + "\000" +
"pathname_null" + "\000" +
"backup_stmt" + "\000" +
"$@36" + "\000" +
"$@37" + "\000" +
"duplicate_db_stmt" + "\000" +
"$@38" + "\000" +
"back_range_option" + "\000" +
"duplicate_range_option" + "\000" +
"back_archive_spec_null" + "\000" +
"$@39" + "\000" +
"not_backed_up_null" + "\000" +
"archive_spec_null" + "\000" +
"spec_lsn" + "\000" +
"backup_delete_archive_null" + "\000" +
"backup_option_null" + "\000" +
"cumulative_null" + "\000" +
"backup_with_bak_dir_list_null" + "\000" +
"backup_with_bak_dir_list" + "\000" +
"base_on_backup_null" + "\000" +
"backup_to_option_null" + "\000" +
"backup_path_null" + "\000" +
"device_type_null" + "\000" +
"media_name" + "\000" +
"conf_format_null" + "\000" +
"conf_format" + "\000" +
"to_destination_null" + "\000" +
"to_destination" + "\000" +
"backup_desc_null" + "\000" +
"backup_desc" + "\000" +
"backup_maxsize_null" + "\000" +
"backup_limit_null" + "\000" +
"backup_identified_null" + "\000" +
"duplicate_with_encryption_null" + "\000" +
"backup_compressed_null" + "\000" +
"backup_without_null" + "\000" +
"backup_without" + "\000" +
"backup_without_lst" + "\000" +
"backup_tsk_thread_num_null" + "\000" +
"backup_parallel_dir_null" + "\000" +
"backup_trace_file_level_null" + "\000" +
"filename_convert_null" + "\000" +
"connect_with" + "\000" +
"restore_stmt" + "\000" +
"$@40" + "\000" +
"$@41" + "\000" +
"$@42" + "\000" +
"$@43" + "\000" +
"restore_datafile_lst" + "\000" +
"restore_mapped_file_null" + "\000" +
"mapped_file" + "\000" +
"res_struct_null" + "\000" +
"tsk_thread_num_null" + "\000" +
"restore_tsk_thread_num_null" + "\000" +
"restore_parallel_null" + "\000" +
"full_table_name_null" + "\000" +
"res_without_index_constraint_null" + "\000" +
"restore_from" + "\000" +
"res_until_null" + "\000" +
"restore_file_list_null" + "\000" +
"mirror_file_list_null" + "\000" +
"restore_trace_file_level_null" + "\000" +
"restore_file_list" + "\000" +
"restore_file" + "\000" +
"mirror_file_list" + "\000" +
"mirror_file" + "\000" +
"with_bak_arch_dir_list_null" + "\000" +
"restore_identified_null" + "\000" +
"backup_configure_stmt" + "\000" +
"$@44" + "\000" +
"default_null" + "\000" +
"sub_conf_stmt" + "\000" +
"conf_clear" + "\000" +
"conf_device_type" + "\000" +
"device_parms_null" + "\000" +
"conf_trace" + "\000" +
"conf_trace_file_level" + "\000" +
"conf_backup_dirs" + "\000" +
"conf_maxpiecesize" + "\000" +
"conf_limit" + "\000" +
"conf_task_thread" + "\000" +
"conf_parallel" + "\000" +
"conf_read_size" + "\000" +
"conf_crc" + "\000" +
"conf_channel" + "\000" +
"$@45" + "\000" +
"channel_sub_conf" + "\000" +
"channel_sub_conf_lst" + "\000" +
"conf_sbt" + "\000" +
"sbt_parallel_null" + "\000" +
"create_func_stmt" + "\000" +
"$@46" + "\000" +
"$@47" + "\000" +
"func_aggr_clause" + "\000" +
"pipelined_option_null" + "\000" +
"replace_option" + "\000" +
"edit_option_null" + "\000" +
"encryption_option" + "\000" +
"calc_option" + "\000" +
"func_action" + "\000" +
"func_call_option_null" + "\000" +
"func_call_option_list" + "\000" +
"func_call_option" + "\000" +
"invoker_rights_clause_null" + "\000" +
"invoker_rights_clause" + "\000" +
"deterministic_clause_null" + "\000" +
"deterministic_clause" + "\000" +
"func_call_option_null2" + "\000" +
"func_call_option_list2" + "\000" +
"func_call_option2" + "\000" +
"result_cache_clause" + "\000" +
"inner_fun_name_null" + "\000" +
"inner_fun_name_null2" + "\000" +
"platform_type" + "\000" +
"param_def_list_option" + "\000" +
"param_def_list" + "\000" +
"param_def" + "\000" +
"param_in_out_option" + "\000" +
"is_as" + "\000" +
"index_on_stmt" + "\000" +
"stat_on_org_stmt" + "\000" +
"stat_size_null" + "\000" +
"stat_para" + "\000" +
"stat_summarize_null" + "\000" +
"stat_on_stmt" + "\000" +
"mstat_ex_null" + "\000" +
"indexid" + "\000" +
"global_tag" + "\000" +
"bm_join_index_clause_null" + "\000" +
"table_parallel_stmt_null" + "\000" +
"parallel_stmt_null" + "\000" +
"create_index_stmt" + "\000" +
"with_inner_null" + "\000" +
"index_no_sort" + "\000" +
"online_option_null" + "\000" +
"unusable_option_null" + "\000" +
"reverse_option_null" + "\000" +
"index_column_list" + "\000" +
"index_column_name" + "\000" +
"storage_hash_tag" + "\000" +
"storage_hash" + "\000" +
"storage_tag" + "\000" +
"storage_tag_nn" + "\000" +
"tablespace_clause" + "\000" +
"object_table_substitution_clause" + "\000" +
"object_table_substitution" + "\000" +
"oid_clause" + "\000" +
"oid_gen_type" + "\000" +
"oid_index_clause" + "\000" +
"oid_tablespace_clause" + "\000" +
"oid_tablespace_name" + "\000" +
"local_option" + "\000" +
"storage_list" + "\000" +
"storage_hashpartmap" + "\000" +
"storage" + "\000" +
"id_list" + "\000" +
"create_proc_stmt" + "\000" +
"$@48" + "\000" +
"$@49" + "\000" +
"$@50" + "\000" +
"create_package_stmt" + "\000" +
"$@51" + "\000" +
"$@52" + "\000" +
"pkg_cls_flag" + "\000" +
"blk_end_option" + "\000" +
"blk_end_option_low" + "\000" +
"package_def_list_null" + "\000" +
"package_def_list" + "\000" +
"package_def" + "\000" +
"restrict_param_lst" + "\000" +
"create_package_body_stmt" + "\000" +
"create_pkg_body_header" + "\000" +
"pkg_cls_body_flag" + "\000" +
"package_body_init_option" + "\000" +
"$@53" + "\000" +
"package_body_def_list" + "\000" +
"package_body_def" + "\000" +
"package_body_def2" + "\000" +
"check_exec_option_null" + "\000" +
"subpg_decl_stmt" + "\000" +
"create_type_stmt" + "\000" +
"force_option" + "\000" +
"object_option" + "\000" +
"under_option" + "\000" +
"object_def_list_null" + "\000" +
"object_def_list" + "\000" +
"object_def" + "\000" +
"member_static" + "\000" +
"method_inherit_option_null" + "\000" +
"method_inherit_option" + "\000" +
"final_inst_list_null" + "\000" +
"final_inst_list" + "\000" +
"final_inst" + "\000" +
"overriding_option" + "\000" +
"method_attr_null" + "\000" +
"method_attr" + "\000" +
"create_type_body_stmt" + "\000" +
"object_body_def_list" + "\000" +
"object_body_def" + "\000" +
"create_context_stmt" + "\000" +
"namespace" + "\000" +
"initialized_null" + "\000" +
"create_directory_stmt" + "\000" +
"create_crypto_stmt" + "\000" +
"alter_crypto_stmt" + "\000" +
"alter_crypto_action" + "\000" +
"comment_stmt" + "\000" +
"comment_tag" + "\000" +
"create_partition_group_stmt" + "\000" +
"storage_act_datatype" + "\000" +
"pg_storage_lst" + "\000" +
"pg_storage" + "\000" +
"create_table_stmt" + "\000" +
"$@54" + "\000" +
"$@55" + "\000" +
"$@56" + "\000" +
"ctab_append_attr_clause" + "\000" +
"ctab_append_attr_list" + "\000" +
"cobjtab_append_attr_clause" + "\000" +
"cobjtab_append_attr_list" + "\000" +
"ctab_append_attr" + "\000" +
"cobjtab_append_attr" + "\000" +
"create_table_action" + "\000" +
"ctab_log_option_null" + "\000" +
"ctab_log_option" + "\000" +
"ctab_error_option_null" + "\000" +
"advance_log_clause_null" + "\000" +
"add_log_clause_null" + "\000" +
"ctab_error_option" + "\000" +
"ctab_row_movement_clause" + "\000" +
"range_distribute_act" + "\000" +
"range_distribute_act_lst" + "\000" +
"list_distribute_act" + "\000" +
"list_distribute_act_list" + "\000" +
"distribute_by_option" + "\000" +
"distribute_by_null" + "\000" +
"increment_set" + "\000" +
"increment_null" + "\000" +
"rowdependencies_clause_null" + "\000" +
"pg_sub_partition_null" + "\000" +
"table_type_option" + "\000" +
"create_tag" + "\000" +
"table_temp_option" + "\000" +
"objtab_elem_constraint" + "\000" +
"objtab_element_cons_list" + "\000" +
"objtab_element_cons" + "\000" +
"objcol_constraint" + "\000" +
"$@57" + "\000" +
"$@58" + "\000" +
"table_element_list" + "\000" +
"table_element" + "\000" +
"table_constraint_def" + "\000" +
"on_commit_option" + "\000" +
"on_commit_option_nn" + "\000" +
"logging_option" + "\000" +
"logging_option_nn" + "\000" +
"partition_clause" + "\000" +
"partition_clause_nn" + "\000" +
"horizon_partition_clause" + "\000" +
"compress_tag_hdr" + "\000" +
"compress_clause_opt" + "\000" +
"compress_tag" + "\000" +
"compress_level_null" + "\000" +
"compress_type_null" + "\000" +
"range_partition" + "\000" +
"range_partition_low" + "\000" +
"range_partition_list" + "\000" +
"hash_partition" + "\000" +
"hash_partition_low" + "\000" +
"hash_partition_list" + "\000" +
"list_partition" + "\000" +
"list_partition_low" + "\000" +
"list_partition_list" + "\000" +
"split_partition_list" + "\000" +
"partition_act" + "\000" +
"vertical_partition_act" + "\000" +
"interval_item_null" + "\000" +
"horizon_partition_act_datatype" + "\000" +
"horizon_partition_act" + "\000" +
"lock_partitions_clause_null" + "\000" +
"subpartion_template_list_null_datatype" + "\000" +
"subpartion_template_list_datatype" + "\000" +
"subpartion_template_list_null" + "\000" +
"subpartion_template_list" + "\000" +
"subpartion_template_datatype" + "\000" +
"range_subpartion_template_datatype" + "\000" +
"hash_subpartion_template_datatype" + "\000" +
"list_subpartion_template_datatype" + "\000" +
"subpartion_template" + "\000" +
"range_subpartion_template" + "\000" +
"hash_subpartion_template" + "\000" +
"list_subpartion_template" + "\000" +
"range_subpartition" + "\000" +
"range_subpartition_low" + "\000" +
"hash_subpartition" + "\000" +
"hash_subpartition_low" + "\000" +
"list_subpartition" + "\000" +
"list_subpartition_low" + "\000" +
"range_subpartition_list" + "\000" +
"hash_subpartition_list" + "\000" +
"list_subpartition_list" + "\000" +
"subpartition_hash_desc" + "\000" +
"subpartition_range_desc" + "\000" +
"subpartition_list_desc" + "\000" +
"subpartition_hash_desc_list" + "\000" +
"subpartition_range_desc_list" + "\000" +
"subpartition_list_desc_list" + "\000" +
"subpartition_desc" + "\000" +
"subpartition_desc_option" + "\000" +
"add_subpartition_desc" + "\000" +
"partition_no" + "\000" +
"comment_clause_null" + "\000" +
"encrypt_clause_null" + "\000" +
"encrypt_clause" + "\000" +
"encrypt_cipher" + "\000" +
"crypto_name" + "\000" +
"cipher_name" + "\000" +
"full_cipher_name" + "\000" +
"encrypt_type" + "\000" +
"manual_clause" + "\000" +
"user_clause_null" + "\000" +
"user_clause_null_ex" + "\000" +
"user_clause" + "\000" +
"user_list_option" + "\000" +
"user_list" + "\000" +
"hash_cipher" + "\000" +
"hash_type" + "\000" +
"space_limit" + "\000" +
"space_limit_nn" + "\000" +
"space_limit_1" + "\000" +
"space_limit2" + "\000" +
"del_res" + "\000" +
"trig_enable" + "\000" +
"at_raft_null" + "\000" +
"create_trigger_stmt" + "\000" +
"$@59" + "\000" +
"$@60" + "\000" +
"$@61" + "\000" +
"$@62" + "\000" +
"trig_ordering_obj" + "\000" +
"trig_ordering_obj_lst" + "\000" +
"trig_ordering_clause" + "\000" +
"before_after" + "\000" +
"trig_del_ins_upd_list" + "\000" +
"trig_del_ins_upd_list_base" + "\000" +
"trig_del_ins_upd" + "\000" +
"update_of_option" + "\000" +
"nowait_null" + "\000" +
"trig_event_list" + "\000" +
"trig_event" + "\000" +
"event_object" + "\000" +
"trig_referencing_def_null" + "\000" +
"trig_referencing_def" + "\000" +
"trig_referencing_list" + "\000" +
"trig_referencing_old" + "\000" +
"trig_referencing_new" + "\000" +
"trig_for_each_option" + "\000" +
"trig_timer_rate" + "\000" +
"exec_ep_seqno" + "\000" +
"rate_over_day" + "\000" +
"month_rate" + "\000" +
"day_in_month" + "\000" +
"day_in_month_week" + "\000" +
"week_rate" + "\000" +
"day_of_week_list" + "\000" +
"day_rate" + "\000" +
"rate_in_day" + "\000" +
"once_in_day" + "\000" +
"times_in_day" + "\000" +
"duaring_time" + "\000" +
"duaring_date" + "\000" +
"trig_when_option" + "\000" +
"trig_when_condition" + "\000" +
"repeat_interval_stmt" + "\000" +
"max_run_duration_null" + "\000" +
"repeat_interval" + "\000" +
"frequency_clause" + "\000" +
"frequency_define" + "\000" +
"predefined_frequency" + "\000" +
"interval_clause_null" + "\000" +
"interval_clause_list" + "\000" +
"interval_clause_single" + "\000" +
"interval_clause" + "\000" +
"intervalnum" + "\000" +
"bymonth_clause" + "\000" +
"monthlist" + "\000" +
"month" + "\000" +
"numeric_month" + "\000" +
"char_month" + "\000" +
"byweekno_clause" + "\000" +
"weekno_list" + "\000" +
"weekno" + "\000" +
"byyearday_clause" + "\000" +
"yearday_list" + "\000" +
"yearday" + "\000" +
"bymonthday_clause" + "\000" +
"monthday_list" + "\000" +
"monthday" + "\000" +
"byday_clause" + "\000" +
"byday_list" + "\000" +
"byday" + "\000" +
"weekdaynum_null" + "\000" +
"weekdaynum" + "\000" +
"day" + "\000" +
"byhour_clause" + "\000" +
"hour_list" + "\000" +
"hour" + "\000" +
"byminute_clause" + "\000" +
"minute_list" + "\000" +
"minute" + "\000" +
"bysecond_clause" + "\000" +
"second_list" + "\000" +
"second" + "\000" +
"query_rewrite_null" + "\000" +
"build_clause_null" + "\000" +
"mv_refresh_option" + "\000" +
"mv_refresh_option_list" + "\000" +
"mv_refresh_clause_null" + "\000" +
"mv_log_purge_syn_asyn_clause_null" + "\000" +
"mv_log_purge_clause_null" + "\000" +
"mv_log_with_syntax_item" + "\000" +
"mv_log_with_syntax_item_list_null" + "\000" +
"mv_log_including_new_values_null" + "\000" +
"mv_log_with_clause_null" + "\000" +
"create_materialized_view_log_stmt" + "\000" +
"prebuilt_table_clause_null" + "\000" +
"create_materialized_view_stmt" + "\000" +
"create_view_stmt" + "\000" +
"$@63" + "\000" +
"create_view_stmt_body" + "\000" +
"column_list3_null" + "\000" +
"column_list3" + "\000" +
"view_column_constraint_def" + "\000" +
"view_column_constraints" + "\000" +
"view_column_constraint" + "\000" +
"view_column_constraint_action" + "\000" +
"view_constraint_def" + "\000" +
"with_schemabinding_null" + "\000" +
"column_list_null" + "\000" +
"with_check_or_readonly_option" + "\000" +
"check_level_option" + "\000" +
"decl_cursor" + "\000" +
"delete_stmt" + "\000" +
"$@64" + "\000" +
"delete_stmt_body" + "\000" +
"$@65" + "\000" +
"$@66" + "\000" +
"delete_multi_tv_option" + "\000" +
"$@67" + "\000" +
"$@68" + "\000" +
"check_limit_option" + "\000" +
"where_current_option" + "\000" +
"where_clause_null" + "\000" +
"start_with_clause_null" + "\000" +
"connect_by_item" + "\000" +
"connect_by_clause" + "\000" +
"hierarchical_query_clause_null" + "\000" +
"nocycle_flag" + "\000" +
"search_condition" + "\000" +
"disconnect_stmt" + "\000" +
"disconnect_option" + "\000" +
"drop_stmt" + "\000" +
"$@69" + "\000" +
"drop_stmt_body_1" + "\000" +
"drop_stmt_2" + "\000" +
"$@70" + "\000" +
"$@71" + "\000" +
"$@72" + "\000" +
"drop_id_db_object" + "\000" +
"id_db_object" + "\000" +
"drop_db_object" + "\000" +
"exist_null" + "\000" +
"not_exist_null" + "\000" +
"db_object" + "\000" +
"is_detach" + "\000" +
"purge_option" + "\000" +
"alter_database_stmt" + "\000" +
"alter_system_action" + "\000" +
"alter_database_action" + "\000" +
"force_null" + "\000" +
"tablespace_name" + "\000" +
"raft_name" + "\000" +
"fetch_into_null" + "\000" +
"into_file_starting"  + "\000" +
"into_file_terminated" + "\000" +
"into_file_enclosed" + "\000" +
"into_file_escaped" + "\000" +
"into_file_list" + "\000" +
"into_file_obj" + "\000" +
"into_file_lines_obj" + "\000" +
"into_file_lines_list" + "\000" +
"into_file_fields" + "\000" +
"into_file_lines" + "\000" +
"bulk_or_single_into_null" + "\000" +
"fetch_stmt" + "\000" +
"$@73" + "\000" +
"fetch_statement" + "\000" +
"$@74" + "\000" +
"fetch_tail" + "\000" +
"fetch_limit_option" + "\000" +
"fetch_option" + "\000" +
"fetch_direct_option" + "\000" +
"log_errors_into" + "\000" +
"log_errors_expression" + "\000" +
"log_errors_unlimited" + "\000" +
"log_errors" + "\000" +
"insert_stmt" + "\000" +
"$@75" + "\000" +
"insert_stmt_body" + "\000" +
"$@76" + "\000" +
"$@77" + "\000" +
"full_column_list_null" + "\000" +
"ins_value_null" + "\000" +
"insert_into_single" + "\000" +
"$@78" + "\000" +
"$@79" + "\000" +
"multi_insert_into_list" + "\000" +
"multi_insert_tag" + "\000" +
"insert_into_single_condition" + "\000" +
"multi_insert_into_condition_list" + "\000" +
"multi_insert_into_else_null" + "\000" +
"multi_insert_stmt_body" + "\000" +
"insert_tail" + "\000" +
"insert_action" + "\000" +
"$@80" + "\000" +
"record_var_values" + "\000" +
"record_var_value" + "\000" +
"ins_value" + "\000" +
"open_stmt" + "\000" +
"open_statement" + "\000" +
"with_fast_option" + "\000" +
"open_tail" + "\000" +
"return_stmt" + "\000" +
"raise_stmt" + "\000" +
"rollback_stmt" + "\000" +
"to_savepoint_null" + "\000" +
"savepoint_stmt" + "\000" +
"release_savepoint_stmt" + "\000" +
"select_stmt" + "\000" +
"all_distinct_option" + "\000" +
"all_distinct_option_2" + "\000" +
"corresponding_clause_null" + "\000" +
"top_option" + "\000" +
"limit_option" + "\000" +
"limit_clause" + "\000" +
"limit_not_empty" + "\000" +
"row_limiting_clause" + "\000" +
"row_num_desc" + "\000" +
"first_next_desc" + "\000" +
"select_item_list" + "\000" +
"select_item" + "\000" +
"as_alias_null" + "\000" +
"select_tail" + "\000" +
"from_clause_null" + "\000" +
"from_clause" + "\000" +
"$@81" + "\000" +
"from_tv_list" + "\000" +
"from_tv" + "\000" +
"trxid" + "\000" +
"flashback_query_low" + "\000" +
"trxid_option" + "\000" +
"range_from_to_null" + "\000" +
"sample_exp" + "\000" +
"pivot_sfun" + "\000" +
"pivot_sfun_lst" + "\000" +
"pivot_for_clause" + "\000" +
"pivot_in_clause1_expr" + "\000" +
"pivot_in_clause_low_1" + "\000" +
"pivot_in_clause_low_2" + "\000" +
"pivot_in_clause_low" + "\000" +
"pivot_xml" + "\000" +
"pivot_clause_low" + "\000" +
"unpivot_val_col_lst" + "\000" +
"include_null_clause" + "\000" +
"unpivot_in_clause_expr" + "\000" +
"unpivot_in_clause_low" + "\000" +
"unpivot_clause_low" + "\000" +
"sample_clause_low" + "\000" +
"normal_tv_name" + "\000" +
"normal_tv_tail_null" + "\000" +
"normal_tv_tail_low" + "\000" +
"normal_alias" + "\000" +
"normal_tv_tail_low2" + "\000" +
"normal_tv_tail_low3" + "\000" +
"normal_tv_derived_table_null" + "\000" +
"normal_tv_derived_table_low" + "\000" +
"normal_tv_derived_table" + "\000" +
"select_with_paran_with_alias" + "\000" +
"from_table_exp" + "\000" +
"from_table_select_with_paran" + "\000" +
"normal_tv" + "\000" +
"xml_ns_lst_null" + "\000" +
"xml_ns_lst" + "\000" +
"xml_ns" + "\000" +
"xml_passing_null" + "\000" +
"xmlcoldef_lst_null" + "\000" +
"xmlcoldef_lst" + "\000" +
"xmlcoldef" + "\000" +
"err_empty_clause_null" + "\000" +
"on_err_clause" + "\000" +
"on_empty_clause" + "\000" +
"jpath_null" + "\000" +
"jpath" + "\000" +
"jsoncol_lst" + "\000" +
"jsoncoldef_lst" + "\000" +
"jsoncoldef" + "\000" +
"json_exists_col" + "\000" +
"json_qurey_col" + "\000" +
"json_value_col" + "\000" +
"json_nested_col" + "\000" +
"ordinality_col" + "\000" +
"joined_table" + "\000" +
"cross_outer_apply_clause" + "\000" +
"cross_outer_apply_join" + "\000" +
"cross_join" + "\000" +
"partition_out_join_null" + "\000" +
"qualified_join" + "\000" +
"qualified_joinspec" + "\000" +
"named_columns_join" + "\000" +
"join_hint" + "\000" +
"join_type" + "\000" +
"outer_join_type" + "\000" +
"join_condition" + "\000" +
"group_null" + "\000" +
"group_nonull" + "\000" +
"$@82" + "\000" +
"group_item" + "\000" +
"exp_rollup_cube_item2" + "\000" +
"exp_rollup_cube_item" + "\000" +
"grouping_set_items" + "\000" +
"grouping_set_item" + "\000" +
"having_null" + "\000" +
"having_nonull" + "\000" +
"without_into_select" + "\000" +
"without_into_select_low" + "\000" +
"sel_clause_app" + "\000" +
"select_clause" + "\000" +
"simple_select" + "\000" +
"select_with_paran" + "\000" +
"query_exp" + "\000" +
"$@83" + "\000" +
"for_xml_path_null" + "\000" +
"with_tag" + "\000" +
"with_option" + "\000" +
"$@84" + "\000" +
"with_clause" + "\000" +
"with_function_list" + "\000" +
"func_def_inner" + "\000" +
"$@85" + "\000" +
"with_function_list_element" + "\000" +
"with_view_list" + "\000" +
"depth_type_option" + "\000" +
"search_clause_null" + "\000" +
"cycle_clause_null" + "\000" +
"with_view_list_element" + "\000" +
"assignment_obj_list" + "\000" +
"assignment_obj" + "\000" +
"order_by_null" + "\000" +
"order_by" + "\000" +
"$@86" + "\000" +
"asc_desc_option" + "\000" +
"nulls_last_option" + "\000" +
"collate_option" + "\000" +
"order_by_list" + "\000" +
"order_by_item" + "\000" +
"for_update_null" + "\000" +
"for_update" + "\000" +
"set_session_stmt" + "\000" +
"set_trans_stmt" + "\000" +
"trans_mode_lst_nulll" + "\000" +
"trans_mode_lst" + "\000" +
"trans_mode" + "\000" +
"time_zone_exp_new" + "\000" +
"trans_rw_option" + "\000" +
"trans_level_option" + "\000" +
"lock_table_stmt" + "\000" +
"lock_mode_option" + "\000" +
"set_identins_stmt" + "\000" +
"set_identins_option" + "\000" +
"trunc_table_stmt" + "\000" +
"update_stmt" + "\000" +
"$@87" + "\000" +
"update_stmt_body" + "\000" +
"$@88" + "\000" +
"update_tv_list" + "\000" +
"return_item" + "\000" +
"return_item_list" + "\000" +
"return_option" + "\000" +
"return_into_obj_null" + "\000" +
"collect_into_rset_null" + "\000" +
"alias_option" + "\000" +
"set_value_list" + "\000" +
"set_value_node" + "\000" +
"set_col_list" + "\000" +
"update_from_clause_null" + "\000" +
"merge_into_stmt" + "\000" +
"$@89" + "\000" +
"merge_into_dest" + "\000" +
"merge_into_stmt_body" + "\000" +
"$@90" + "\000" +
"$@91" + "\000" +
"$@92" + "\000" +
"$@93" + "\000" +
"$@94" + "\000" +
"merge_hint" + "\000" +
"merge_into_sub_clause" + "\000" +
"merge_update_clause" + "\000" +
"merge_insert_clause" + "\000" +
"create_profile_stmt" + "\000" +
"alter_profile_stmt" + "\000" +
"create_user_stmt" + "\000" +
"default_ts_name" + "\000" +
"default_ts_name_lst" + "\000" +
"default_ts_name_node" + "\000" +
"default_idx_ts_name" + "\000" +
"default_ts_name_low" + "\000" +
"temp_ts_name" + "\000" +
"default_ts_group_name_low" + "\000" +
"on_schema_null" + "\000" +
"replace_old_pwd" + "\000" +
"alter_user_stmt" + "\000" +
"user_encrypt_option_null" + "\000" +
"user_encrypt_option" + "\000" +
"authent_type_null" + "\000" +
"hash_cipher_option" + "\000" +
"authent_type" + "\000" +
"as_null" + "\000" +
"pwd_policy_null" + "\000" +
"account_lock_null" + "\000" +
"read_only_flag_null" + "\000" +
"read_only_flag_not_null" + "\000" +
"resource_null" + "\000" +
"expire_null" + "\000" +
"resource_limit_null" + "\000" +
"resource_limit_list" + "\000" +
"resource_limit_list_with_comma" + "\000" +
"resource_limit_list_with_empty" + "\000" +
"resource_limit" + "\000" +
"resource_limit_value" + "\000" +
"create_audit_rule_stmt" + "\000" +
"rule_name" + "\000" +
"audit_rule_action" + "\000" +
"by_login_or_all" + "\000" +
"allow_ip_list_null" + "\000" +
"not_allow_ip_list_null" + "\000" +
"ip_list" + "\000" +
"allow_dt_list_null" + "\000" +
"not_allow_dt_list_null" + "\000" +
"dt_list" + "\000" +
"dt" + "\000" +
"op_freq_null" + "\000" +
"quota_val" + "\000" +
"segment_creation_null" + "\000" +
"quota_ts_node" + "\000" +
"quota_ts_lst" + "\000" +
"quota_ts_null" + "\000" +
"create_role_stmt" + "\000" +
"create_dblink_stmt" + "\000" +
"db_type_str_null" + "\000" +
"dblink_option_lst_null" + "\000" +
"dblink_option_lst" + "\000" +
"dblink_option" + "\000" +
"create_synonym_stmt" + "\000" +
"$@95" + "\000" +
"$@96" + "\000" +
"full_synonym_name" + "\000" +
"full_obj_name" + "\000" +
"create_domain_stmt" + "\000" +
"domain_default_option" + "\000" +
"domain_constraints_option" + "\000" +
"domain_constraints_def" + "\000" +
"domain_constraints" + "\000" +
"domain_constraint" + "\000" +
"domain_constraint_name_def_null" + "\000" +
"domain_constraint_name_def" + "\000" +
"domain_constraint_name" + "\000" +
"create_character_set_stmt" + "\000" +
"character_set_source" + "\000" +
"existing_character_set_name" + "\000" +
"character_set_name" + "\000" +
"collate_clause_option" + "\000" +
"collation_name" + "\000" +
"create_collation_stmt" + "\000" +
"existing_collation_name" + "\000" +
"pad_option" + "\000" +
"create_sequence_stmt" + "\000" +
"sequence_using_null" + "\000" +
"sequence_option_list_null" + "\000" +
"sequence_option_list" + "\000" +
"sequence_option" + "\000" +
"sequence_name" + "\000" +
"increment_option" + "\000" +
"start_option" + "\000" +
"current_option" + "\000" +
"maxvalue_option" + "\000" +
"minvalue_option" + "\000" +
"cycle_option" + "\000" +
"cache_option" + "\000" +
"order_option" + "\000" +
"seq_local_option" + "\000" +
"whenever_stmt_null" + "\000" +
"whenever_stmt" + "\000" +
"grant_stmt" + "\000" +
"$@97" + "\000" +
"grant_tag" + "\000" +
"grant_stmt_body" + "\000" +
"revoke_stmt" + "\000" +
"$@98" + "\000" +
"revoke_stmt_body" + "\000" +
"grant_privs" + "\000" +
"grant_priv_list" + "\000" +
"grant_priv_off" + "\000" +
"grant_priv" + "\000" +
"revoke_action" + "\000" +
"db_priv_list" + "\000" +
"db_priv" + "\000" +
"by_grantor_null" + "\000" +
"grantees" + "\000" +
"create_schema_stmt" + "\000" +
"authorization_null" + "\000" +
"grant_and_ddl_list_null" + "\000" +
"grant_and_ddl_list" + "\000" +
"oprt_arg" + "\000" +
"oprt_arg_lst" + "\000" +
"create_operator_stmt" + "\000" +
"drop_operator_stmt" + "\000" +
"grant_and_ddl" + "\000" +
"top_exp" + "\000" +
"u_oprt" + "\000" +
"qualified_u_oprt" + "\000" +
"exp_u_oprt" + "\000" +
"raw_exp" + "\000" +
"exp" + "\000" +
"from_first_last_option" + "\000" +
"afun_arg_lst" + "\000" +
"afun_arg_lst_low" + "\000" +
"in_value_exp" + "\000" +
"afun_partition_by_null" + "\000" +
"afun_windowing_null" + "\000" +
"afun_windowing_type" + "\000" +
"afun_range_clause" + "\000" +
"pexp" + "\000" +
"pexp_pfx" + "\000" +
"pexp_cast" + "\000" +
"pexp_b" + "\000" +
"pexp_a" + "\000" +
"pexp_c" + "\000" +
"pexp_d" + "\000" +
"pexp_e" + "\000" +
"pexp_pfx2" + "\000" +
"pexp_b2" + "\000" +
"element_access2" + "\000" +
"member2" + "\000" +
"$@99" + "\000" +
"pexp_c2" + "\000" +
"member_access2" + "\000" +
"$@100" + "\000" +
"invocation_expression2" + "\000" +
"invocation_expression_low2" + "\000" +
"member" + "\000" +
"$@101" + "\000" +
"$@102" + "\000" +
"key" + "\000" +
"member_access" + "\000" +
"$@103" + "\000" +
"invocation_expression" + "\000" +
"invocation_expression_low" + "\000" +
"by_ref_val_null" + "\000" +
"null_on_empty_null" + "\000" +
"xmlagg_inv_expression" + "\000" +
"xmlfun_inv_expression" + "\000" +
"doc_clause" + "\000" +
"wellform_clause_null" + "\000" +
"datatype_null" + "\000" +
"encoding_null" + "\000" +
"version_null" + "\000" +
"indent_null" + "\000" +
"defaults_null" + "\000" +
"xmlele_name" + "\000" +
"xmlele_sub_lst_null" + "\000" +
"xmlattr_lst" + "\000" +
"xmlattr" + "\000" +
"xmlval_lst" + "\000" +
"keep_clause" + "\000" +
"within_clause" + "\000" +
"typeof_expression" + "\000" +
"new_obj_expression" + "\000" +
"new_arr_expression" + "\000" +
"array_creation_expression" + "\000" +
"plsql_datatype_ex" + "\000" +
"new_array_type" + "\000" +
"opt_array_initializer" + "\000" +
"array_initializer" + "\000" +
"variable_initializer_list" + "\000" +
"opt_comma" + "\000" +
"sizeof_expression" + "\000" +
"element_access" + "\000" +
"decode_case" + "\000" +
"else_exp_null" + "\000" +
"boolean_case" + "\000" +
"if_exp" + "\000" +
"bool_when_list" + "\000" +
"ops" + "\000" +
"value_list" + "\000" +
"in_value_list" + "\000" +
"value_list_set" + "\000" +
"comma_list" + "\000" +
"ins_value_list" + "\000" +
"null_value" + "\000" +
"id_and_rsvd_word_others" + "\000" +
"id_and_rsvd_word" + "\000" +
"stm_param" + "\000" +
"stm_param_normal" + "\000" +
"stm_param_name" + "\000" +
"param_name_null" + "\000" +
"contains_query_exp" + "\000" +
"contains_query_exp_lst" + "\000" +
"contains_exp" + "\000" +
"bool_exp" + "\000" +
"strict_option" + "\000" +
"with_unique_option" + "\000" +
"type_option" + "\000" +
"type_element" + "\000" +
"type_element_list" + "\000" +
"bool_exp_1" + "\000" +
"query_any_options" + "\000" +
"global_var" + "\000" +
"reserved_word_low" + "\000" +
"reserved_word" + "\000" +
"new_none_reserved_word_low_without_tablespace" + "\000" +
"new_none_reserved_word_low" + "\000" +
"new_none_reserved_word" + "\000" +
"interval_nresvd_word" + "\000" +
"interval_nresvd_word_low" + "\000" +
"variable_resvd_word_low" + "\000" +
"variable_resvd_word" + "\000" +
"alias_resvd_word_low" + "\000" +
"alias_resvd_word" + "\000" +
"schname_resvd_word_low" + "\000" +
"schname_resvd_word" + "\000" +
"local_var" + "\000" +
"raw_id" + "\000" +
"id_without_none_reserved" + "\000" +
"id" + "\000" +
"id_without_tablespace" + "\000" +
"qualified_name" + "\000" +
"qualified_name2" + "\000" +
"variable_name" + "\000" +
"end_loop_label_null" + "\000" +
"label_name_null" + "\000" +
"label_name" + "\000" +
"database_name" + "\000" +
"backup_name" + "\000" +
"full_proc_name" + "\000" +
"full_proc_name2" + "\000" +
"full_fun_name" + "\000" +
"full_table_name" + "\000" +
"full_grp_name" + "\000" +
"full_table_name2" + "\000" +
"full_partition_name" + "\000" +
"full_schema_name" + "\000" +
"table_name" + "\000" +
"column_name" + "\000" +
"constraint_name" + "\000" +
"full_trigger_name" + "\000" +
"full_trigger_name2" + "\000" +
"full_view_name" + "\000" +
"full_view_name2" + "\000" +
"cursor_name" + "\000" +
"x_resvd_word_low" + "\000" +
"x_resvd_word" + "\000" +
"trigger_name" + "\000" +
"login_name" + "\000" +
"profile_name" + "\000" +
"user_name" + "\000" +
"role_name" + "\000" +
"user_role_name" + "\000" +
"role_name_list" + "\000" +
"full_func_name" + "\000" +
"param_name" + "\000" +
"index_name" + "\000" +
"index_name2" + "\000" +
"trig_old_name" + "\000" +
"trig_new_name" + "\000" +
"full_tv_name" + "\000" +
"full_object_name" + "\000" +
"orient_option" + "\000" +
"datepart" + "\000" +
"datepart_op" + "\000" +
"datead_fun" + "\000" +
"returning_null" + "\000" +
"pretty_null" + "\000" +
"wrapper_flag" + "\000" +
"array_wrapper_null" + "\000" +
"json_tail_on_empty" + "\000" +
"empty_handle" + "\000" +
"json_tail_on_error_null" + "\000" +
"error_handle_null" + "\000" +
"savepoint_name" + "\000" +
"alias" + "\000" +
"alias_2" + "\000" +
"full_column_name" + "\000" +
"schema_name" + "\000" +
"not_tag" + "\000" +
"debug_tag" + "\000" +
"column_tag" + "\000" +
"pendant_tag" + "\000" +
"unique_tag" + "\000" +
"partition_tag" + "\000" +
"row_tag" + "\000" +
"as_tag" + "\000" +
"from_tag" + "\000" +
"into_tag" + "\000" +
"work_tag" + "\000" +
"with_grant_option" + "\000" +
"with_admin_option" + "\000" +
"endoption" + "\000" +
"endoption_ex" + "\000" +
"time_zone_or_local" + "\000" +
"sub_plsql_datatype" + "\000" +
"qname_dblink" + "\000" +
"$@104" + "\000" +
"datatype_list" + "\000" +
"datatype" + "\000" +
"datatype2" + "\000" +
"opr_dtype" + "\000" +
"opr_datatype_lst" + "\000" +
"interval_qualifier" + "\000" +
"dtype" + "\000" +
"dtype1" + "\000" +
"dtype2" + "\000" +
"double_length_option" + "\000" +
"size_unit_caluse_null" + "\000" +
"lt_binteger" + "\000" +
"lt_integer_negative" + "\000" +
"lt_integer" + "\000" +
"lt_biginteger" + "\000" +
"lt_decimal" + "\000" +
"lt_decimal_ex" + "\000" +
"lt_string" + "\000" +
"lt_bitstring" + "\000" +
"lt_real" + "\000" +
"create_contextindex_stmt" + "\000" +
"lexer_name" + "\000" +
"lexer_clause_null" + "\000" +
"lexer_clause_null2" + "\000" +
"sync_null" + "\000" +
"drop_contextindex_stmt" + "\000" +
"alter_contextindex_stmt" + "\000" +
"cti_sync_option" + "\000" +
"type_name" + "\000" +
"sizeof_type" + "\000" +
"type" + "\000" +
"array_type" + "\000" +
"builtin_types" + "\000" +
"integral_type" + "\000" +
"sql_builtin_types" + "\000" +
"block" + "\000" +
"$@105" + "\000" +
"$@106" + "\000" +
"opt_statement_list" + "\000" +
"statement_list" + "\000" +
"statement" + "\000" +
"valid_declaration_statement" + "\000" +
"print_statement" + "\000" +
"try_statement" + "\000" +
"$@107" + "\000" +
"try_tail" + "\000" +
"$@108" + "\000" +
"opt_catch_clauses" + "\000" +
"catch_clauses" + "\000" +
"opt_identifier" + "\000" +
"catch_clause" + "\000" +
"opt_catch_args" + "\000" +
"catch_args" + "\000" +
"jump_statement" + "\000" +
"break_statement" + "\000" +
"continue_statement" + "\000" +
"goto_statement" + "\000" +
"return_statement" + "\000" +
"throw_statement" + "\000" +
"iteration_statement" + "\000" +
"while_statement" + "\000" +
"$@109" + "\000" +
"do_statement" + "\000" +
"$@110" + "\000" +
"for_statement" + "\000" +
"$@111" + "\000" +
"opt_for_initializer" + "\000" +
"for_initializer" + "\000" +
"opt_for_condition" + "\000" +
"opt_for_iterator" + "\000" +
"for_iterator" + "\000" +
"statement_expression_list" + "\000" +
"selection_statement" + "\000" +
"if_statement" + "\000" +
"embedded_statement" + "\000" +
"switch_statement" + "\000" +
"$@112" + "\000" +
"switch_block" + "\000" +
"$@113" + "\000" +
"switch_sections" + "\000" +
"switch_section" + "\000" +
"$@114" + "\000" +
"switch_labels" + "\000" +
"switch_label" + "\000" +
"expression_statement" + "\000" +
"statement_expression" + "\000" +
"opt_argument_list" + "\000" +
"json_fun_tail" + "\000" +
"ignore_nulls_clause" + "\000" +
"mixed_param_list" + "\000" +
"mixed_param" + "\000" +
"argument" + "\000" +
"assignment_expression" + "\000" +
"dmlsql_statement" + "\000" +
"empty_statement" + "\000" +
"labeled_statement" + "\000" +
"definition_statement" + "\000" +
"typedef_statement" + "\000" +
"declaration_statement" + "\000" +
"local_variable_declaration" + "\000" +
"local_constant_declaration" + "\000" +
"local_struct_variable_type_declare" + "\000" +
"local_variable_type" + "\000" +
"opt_rank_specifier" + "\000" +
"rank_specifiers" + "\000" +
"rank_specifier" + "\000" +
"opt_dim_separators" + "\000" +
"opt_rank_specifier2" + "\000" +
"dim_separators" + "\000" +
"variable_declarators" + "\000" +
"variable_declarator" + "\000" +
"darray_variable_initializer" + "\000" +
"$@115" + "\000" +
"opt_array_initializer2" + "\000" +
"opt_variable_initializer" + "\000" +
"variable_initializer" + "\000" +
"constant_expression" + "\000" +
"create_java_func_stmt" + "\000" +
"$@116" + "\000" +
"method_declaration" + "\000" +
"method_header" + "\000" +
"method_body" + "\000" +
"opt_formal_parameter_list" + "\000" +
"formal_parameter_list" + "\000" +
"fixed_parameters" + "\000" +
"fixed_parameter" + "\000" +
"opt_parameter_modifier" + "\000" +
"parameter_modifier" + "\000" +
"opt_modifiers" + "\000" +
"modifiers" + "\000" +
"modifier" + "\000" +
"create_java_class_stmt" + "\000" +
"$@117" + "\000" +
"member_name" + "\000" +
"class_declaration" + "\000" +
"$@118" + "\000" +
"class_body" + "\000" +
"$@119" + "\000" +
"class_member_declarations" + "\000" +
"class_member_declaration" + "\000" +
"constructor_declaration" + "\000" +
"constructor_declarator" + "\000" +
"constructor_body" + "\000" +
"opt_constructor_initializer" + "\000" +
"constructor_initializer" + "\000" +
"field_declaration" + "\000" +
"opt_class_base" + "\000" +
"class_base" + "\000" +
"type_declaration" + "\000" +
"struct_declaration" + "\000" +
"struct_body" + "\000" +
"struct_member_declarations" + "\000" +
"struct_member_declaration" + "\000" +
"cursor_declaration" + "\000" +
"$@120" + "\000" +
"cursor_declaration_2" + "\000" +
"cursor_attrs_null" + "\000" +
"cursor_attrs" + "\000" +
"cursor_attr" + "\000" +
"cursor_option" + "\000" +
"without_into_select2" + "\000" +
"cursor_option_2" + "\000" +
"struct_declaration_statement" + "\000" +
"struct_declaration_body" + "\000" +
"declaration_statements" + "\000" +
"region_size_null" + "\000" +
"copy_num_null" + "\000" +
"redundancy_clause_null" + "\000" +
"striping_clause_null" + "\000" +
"with_huge_clause_null" + "\000";
    // i is where the current name starts in the data.
    int i=0;
    // p is the next free slot in the array.
    int p=0;
    // The data ends with a NUL, so the loop stops exactly when i reaches the length.
    while (i < yytname_data.length()) {
        // Each name must end in a NUL: a missing terminator would make indexOf return -1 and
        // substring throw. Example: for "$end" NUL "error" NUL, the first pass finds n = 4 and
        // takes "$end", the second finds n = 10 and takes "error", and i becomes 11, the length.
        int n = yytname_data.indexOf('\000', i);
        // substring stops before the NUL, so no name includes its terminator.
        ss[p++] = yytname_data.substring(i, n);
        // Skips past the terminator to the start of the next name.
        i = n+1;
    }
    // Any slots past the last name stay null.
    return ss;
  }

	/**
	 * Indexed by the lexer's token code; read only through yytranslate_, which checks the bounds
	 * first.
	 */
	private static final short[] yytranslate_table_ = yytranslate_table_init();

	/**
	 * Maps lexer codes to internal symbols for codes 0 to 1138.
	 */
	private static final short[] yytranslate_table_init() {
		// 1139 entries cover codes 0 through 1138. Index 0 is never assigned and keeps 0, so code
		// 0 would become symbol 0, the end marker, though parse handles codes at or below 0 itself
		// before translating.
		short[] yytranslate = new short[1139];
		// Codes 1 to 255 map to symbol 2 unless the code belongs to one of the single-character
		// symbols assigned further down.
		yytranslate[1] = 2;
		yytranslate[2] = 2;
		yytranslate[3] = 2;
		yytranslate[4] = 2;
		yytranslate[5] = 2;
		yytranslate[6] = 2;
		yytranslate[7] = 2;
		yytranslate[8] = 2;
		yytranslate[9] = 2;
		yytranslate[10] = 2;
		yytranslate[11] = 2;
		yytranslate[12] = 2;
		yytranslate[13] = 2;
		yytranslate[14] = 2;
		yytranslate[15] = 2;
		yytranslate[16] = 2;
		yytranslate[17] = 2;
		yytranslate[18] = 2;
		yytranslate[19] = 2;
		yytranslate[20] = 2;
		yytranslate[21] = 2;
		yytranslate[22] = 2;
		yytranslate[23] = 2;
		yytranslate[24] = 2;
		yytranslate[25] = 2;
		yytranslate[26] = 2;
		yytranslate[27] = 2;
		yytranslate[28] = 2;
		yytranslate[29] = 2;
		yytranslate[30] = 2;
		yytranslate[31] = 2;
		yytranslate[32] = 2;
		yytranslate[33] = 2;
		yytranslate[34] = 2;
		yytranslate[35] = 2;
		yytranslate[36] = 2;
		// The single-character codes map to symbols 884 to 907, the same pairs yytoken_number_init
		// lists from the other side.
		yytranslate[37] = 894;
		yytranslate[38] = 887;
		yytranslate[39] = 2;
		yytranslate[40] = 896;
		yytranslate[41] = 897;
		yytranslate[42] = 892;
		yytranslate[43] = 890;
		yytranslate[44] = 901;
		yytranslate[45] = 891;
		yytranslate[46] = 900;
		yytranslate[47] = 893;
		yytranslate[48] = 2;
		yytranslate[49] = 2;
		yytranslate[50] = 2;
		yytranslate[51] = 2;
		yytranslate[52] = 2;
		yytranslate[53] = 2;
		yytranslate[54] = 2;
		yytranslate[55] = 2;
		yytranslate[56] = 2;
		yytranslate[57] = 2;
		yytranslate[58] = 904;
		yytranslate[59] = 903;
		yytranslate[60] = 888;
		yytranslate[61] = 884;
		yytranslate[62] = 889;
		yytranslate[63] = 907;
		yytranslate[64] = 902;
		yytranslate[65] = 2;
		yytranslate[66] = 2;
		yytranslate[67] = 2;
		yytranslate[68] = 2;
		yytranslate[69] = 2;
		yytranslate[70] = 2;
		yytranslate[71] = 2;
		yytranslate[72] = 2;
		yytranslate[73] = 2;
		yytranslate[74] = 2;
		yytranslate[75] = 2;
		yytranslate[76] = 2;
		yytranslate[77] = 2;
		yytranslate[78] = 2;
		yytranslate[79] = 2;
		yytranslate[80] = 2;
		yytranslate[81] = 2;
		yytranslate[82] = 2;
		yytranslate[83] = 2;
		yytranslate[84] = 2;
		yytranslate[85] = 2;
		yytranslate[86] = 2;
		yytranslate[87] = 2;
		yytranslate[88] = 2;
		yytranslate[89] = 2;
		yytranslate[90] = 2;
		yytranslate[91] = 898;
		yytranslate[92] = 2;
		yytranslate[93] = 899;
		yytranslate[94] = 886;
		yytranslate[95] = 2;
		yytranslate[96] = 2;
		yytranslate[97] = 2;
		yytranslate[98] = 2;
		yytranslate[99] = 2;
		yytranslate[100] = 2;
		yytranslate[101] = 2;
		yytranslate[102] = 2;
		yytranslate[103] = 2;
		yytranslate[104] = 2;
		yytranslate[105] = 2;
		yytranslate[106] = 2;
		yytranslate[107] = 2;
		yytranslate[108] = 2;
		yytranslate[109] = 2;
		yytranslate[110] = 2;
		yytranslate[111] = 2;
		yytranslate[112] = 2;
		yytranslate[113] = 2;
		yytranslate[114] = 2;
		yytranslate[115] = 2;
		yytranslate[116] = 2;
		yytranslate[117] = 2;
		yytranslate[118] = 2;
		yytranslate[119] = 2;
		yytranslate[120] = 2;
		yytranslate[121] = 2;
		yytranslate[122] = 2;
		yytranslate[123] = 905;
		yytranslate[124] = 885;
		yytranslate[125] = 906;
		yytranslate[126] = 895;
		yytranslate[127] = 2;
		yytranslate[128] = 2;
		yytranslate[129] = 2;
		yytranslate[130] = 2;
		yytranslate[131] = 2;
		yytranslate[132] = 2;
		yytranslate[133] = 2;
		yytranslate[134] = 2;
		yytranslate[135] = 2;
		yytranslate[136] = 2;
		yytranslate[137] = 2;
		yytranslate[138] = 2;
		yytranslate[139] = 2;
		yytranslate[140] = 2;
		yytranslate[141] = 2;
		yytranslate[142] = 2;
		yytranslate[143] = 2;
		yytranslate[144] = 2;
		yytranslate[145] = 2;
		yytranslate[146] = 2;
		yytranslate[147] = 2;
		yytranslate[148] = 2;
		yytranslate[149] = 2;
		yytranslate[150] = 2;
		yytranslate[151] = 2;
		yytranslate[152] = 2;
		yytranslate[153] = 2;
		yytranslate[154] = 2;
		yytranslate[155] = 2;
		yytranslate[156] = 2;
		yytranslate[157] = 2;
		yytranslate[158] = 2;
		yytranslate[159] = 2;
		yytranslate[160] = 2;
		yytranslate[161] = 2;
		yytranslate[162] = 2;
		yytranslate[163] = 2;
		yytranslate[164] = 2;
		yytranslate[165] = 2;
		yytranslate[166] = 2;
		yytranslate[167] = 2;
		yytranslate[168] = 2;
		yytranslate[169] = 2;
		yytranslate[170] = 2;
		yytranslate[171] = 2;
		yytranslate[172] = 2;
		yytranslate[173] = 2;
		yytranslate[174] = 2;
		yytranslate[175] = 2;
		yytranslate[176] = 2;
		yytranslate[177] = 2;
		yytranslate[178] = 2;
		yytranslate[179] = 2;
		yytranslate[180] = 2;
		yytranslate[181] = 2;
		yytranslate[182] = 2;
		yytranslate[183] = 2;
		yytranslate[184] = 2;
		yytranslate[185] = 2;
		yytranslate[186] = 2;
		yytranslate[187] = 2;
		yytranslate[188] = 2;
		yytranslate[189] = 2;
		yytranslate[190] = 2;
		yytranslate[191] = 2;
		yytranslate[192] = 2;
		yytranslate[193] = 2;
		yytranslate[194] = 2;
		yytranslate[195] = 2;
		yytranslate[196] = 2;
		yytranslate[197] = 2;
		yytranslate[198] = 2;
		yytranslate[199] = 2;
		yytranslate[200] = 2;
		yytranslate[201] = 2;
		yytranslate[202] = 2;
		yytranslate[203] = 2;
		yytranslate[204] = 2;
		yytranslate[205] = 2;
		yytranslate[206] = 2;
		yytranslate[207] = 2;
		yytranslate[208] = 2;
		yytranslate[209] = 2;
		yytranslate[210] = 2;
		yytranslate[211] = 2;
		yytranslate[212] = 2;
		yytranslate[213] = 2;
		yytranslate[214] = 2;
		yytranslate[215] = 2;
		yytranslate[216] = 2;
		yytranslate[217] = 2;
		yytranslate[218] = 2;
		yytranslate[219] = 2;
		yytranslate[220] = 2;
		yytranslate[221] = 2;
		yytranslate[222] = 2;
		yytranslate[223] = 2;
		yytranslate[224] = 2;
		yytranslate[225] = 2;
		yytranslate[226] = 2;
		yytranslate[227] = 2;
		yytranslate[228] = 2;
		yytranslate[229] = 2;
		yytranslate[230] = 2;
		yytranslate[231] = 2;
		yytranslate[232] = 2;
		yytranslate[233] = 2;
		yytranslate[234] = 2;
		yytranslate[235] = 2;
		yytranslate[236] = 2;
		yytranslate[237] = 2;
		yytranslate[238] = 2;
		yytranslate[239] = 2;
		yytranslate[240] = 2;
		yytranslate[241] = 2;
		yytranslate[242] = 2;
		yytranslate[243] = 2;
		yytranslate[244] = 2;
		yytranslate[245] = 2;
		yytranslate[246] = 2;
		yytranslate[247] = 2;
		yytranslate[248] = 2;
		yytranslate[249] = 2;
		yytranslate[250] = 2;
		yytranslate[251] = 2;
		yytranslate[252] = 2;
		yytranslate[253] = 2;
		yytranslate[254] = 2;
		yytranslate[255] = 2;
		// Code 256 becomes symbol 1, the one case 7 of parse checks yycheck_ against when shifting
		// the error token.
		yytranslate[256] = 1;
		// Code 257 also maps to symbol 2, the same symbol the unknown character codes receive.
		yytranslate[257] = 2;
		// From here each code c maps to c - 255: 258 to 3, 300 to 45, and so on up to 1138.
		yytranslate[258] = 3;
		yytranslate[259] = 4;
		yytranslate[260] = 5;
		yytranslate[261] = 6;
		yytranslate[262] = 7;
		yytranslate[263] = 8;
		yytranslate[264] = 9;
		yytranslate[265] = 10;
		yytranslate[266] = 11;
		yytranslate[267] = 12;
		yytranslate[268] = 13;
		yytranslate[269] = 14;
		yytranslate[270] = 15;
		yytranslate[271] = 16;
		yytranslate[272] = 17;
		yytranslate[273] = 18;
		yytranslate[274] = 19;
		yytranslate[275] = 20;
		yytranslate[276] = 21;
		yytranslate[277] = 22;
		yytranslate[278] = 23;
		yytranslate[279] = 24;
		yytranslate[280] = 25;
		yytranslate[281] = 26;
		yytranslate[282] = 27;
		yytranslate[283] = 28;
		yytranslate[284] = 29;
		yytranslate[285] = 30;
		yytranslate[286] = 31;
		yytranslate[287] = 32;
		yytranslate[288] = 33;
		yytranslate[289] = 34;
		yytranslate[290] = 35;
		yytranslate[291] = 36;
		yytranslate[292] = 37;
		yytranslate[293] = 38;
		yytranslate[294] = 39;
		yytranslate[295] = 40;
		yytranslate[296] = 41;
		yytranslate[297] = 42;
		yytranslate[298] = 43;
		yytranslate[299] = 44;
		yytranslate[300] = 45;
		yytranslate[301] = 46;
		yytranslate[302] = 47;
		yytranslate[303] = 48;
		yytranslate[304] = 49;
		yytranslate[305] = 50;
		yytranslate[306] = 51;
		yytranslate[307] = 52;
		yytranslate[308] = 53;
		yytranslate[309] = 54;
		yytranslate[310] = 55;
		yytranslate[311] = 56;
		yytranslate[312] = 57;
		yytranslate[313] = 58;
		yytranslate[314] = 59;
		yytranslate[315] = 60;
		yytranslate[316] = 61;
		yytranslate[317] = 62;
		yytranslate[318] = 63;
		yytranslate[319] = 64;
		yytranslate[320] = 65;
		yytranslate[321] = 66;
		yytranslate[322] = 67;
		yytranslate[323] = 68;
		yytranslate[324] = 69;
		yytranslate[325] = 70;
		yytranslate[326] = 71;
		yytranslate[327] = 72;
		yytranslate[328] = 73;
		yytranslate[329] = 74;
		yytranslate[330] = 75;
		yytranslate[331] = 76;
		yytranslate[332] = 77;
		yytranslate[333] = 78;
		yytranslate[334] = 79;
		yytranslate[335] = 80;
		yytranslate[336] = 81;
		yytranslate[337] = 82;
		yytranslate[338] = 83;
		yytranslate[339] = 84;
		yytranslate[340] = 85;
		yytranslate[341] = 86;
		yytranslate[342] = 87;
		yytranslate[343] = 88;
		yytranslate[344] = 89;
		yytranslate[345] = 90;
		yytranslate[346] = 91;
		yytranslate[347] = 92;
		yytranslate[348] = 93;
		yytranslate[349] = 94;
		yytranslate[350] = 95;
		yytranslate[351] = 96;
		yytranslate[352] = 97;
		yytranslate[353] = 98;
		yytranslate[354] = 99;
		yytranslate[355] = 100;
		yytranslate[356] = 101;
		yytranslate[357] = 102;
		yytranslate[358] = 103;
		yytranslate[359] = 104;
		yytranslate[360] = 105;
		yytranslate[361] = 106;
		yytranslate[362] = 107;
		yytranslate[363] = 108;
		yytranslate[364] = 109;
		yytranslate[365] = 110;
		yytranslate[366] = 111;
		yytranslate[367] = 112;
		yytranslate[368] = 113;
		yytranslate[369] = 114;
		yytranslate[370] = 115;
		yytranslate[371] = 116;
		yytranslate[372] = 117;
		yytranslate[373] = 118;
		yytranslate[374] = 119;
		yytranslate[375] = 120;
		yytranslate[376] = 121;
		yytranslate[377] = 122;
		yytranslate[378] = 123;
		yytranslate[379] = 124;
		yytranslate[380] = 125;
		yytranslate[381] = 126;
		yytranslate[382] = 127;
		yytranslate[383] = 128;
		yytranslate[384] = 129;
		yytranslate[385] = 130;
		yytranslate[386] = 131;
		yytranslate[387] = 132;
		yytranslate[388] = 133;
		yytranslate[389] = 134;
		yytranslate[390] = 135;
		yytranslate[391] = 136;
		yytranslate[392] = 137;
		yytranslate[393] = 138;
		yytranslate[394] = 139;
		yytranslate[395] = 140;
		yytranslate[396] = 141;
		yytranslate[397] = 142;
		yytranslate[398] = 143;
		yytranslate[399] = 144;
		yytranslate[400] = 145;
		yytranslate[401] = 146;
		yytranslate[402] = 147;
		yytranslate[403] = 148;
		yytranslate[404] = 149;
		yytranslate[405] = 150;
		yytranslate[406] = 151;
		yytranslate[407] = 152;
		yytranslate[408] = 153;
		yytranslate[409] = 154;
		yytranslate[410] = 155;
		yytranslate[411] = 156;
		yytranslate[412] = 157;
		yytranslate[413] = 158;
		yytranslate[414] = 159;
		yytranslate[415] = 160;
		yytranslate[416] = 161;
		yytranslate[417] = 162;
		yytranslate[418] = 163;
		yytranslate[419] = 164;
		yytranslate[420] = 165;
		yytranslate[421] = 166;
		yytranslate[422] = 167;
		yytranslate[423] = 168;
		yytranslate[424] = 169;
		yytranslate[425] = 170;
		yytranslate[426] = 171;
		yytranslate[427] = 172;
		yytranslate[428] = 173;
		yytranslate[429] = 174;
		yytranslate[430] = 175;
		yytranslate[431] = 176;
		yytranslate[432] = 177;
		yytranslate[433] = 178;
		yytranslate[434] = 179;
		yytranslate[435] = 180;
		yytranslate[436] = 181;
		yytranslate[437] = 182;
		yytranslate[438] = 183;
		yytranslate[439] = 184;
		yytranslate[440] = 185;
		yytranslate[441] = 186;
		yytranslate[442] = 187;
		yytranslate[443] = 188;
		yytranslate[444] = 189;
		yytranslate[445] = 190;
		yytranslate[446] = 191;
		yytranslate[447] = 192;
		yytranslate[448] = 193;
		yytranslate[449] = 194;
		yytranslate[450] = 195;
		yytranslate[451] = 196;
		yytranslate[452] = 197;
		yytranslate[453] = 198;
		yytranslate[454] = 199;
		yytranslate[455] = 200;
		yytranslate[456] = 201;
		yytranslate[457] = 202;
		yytranslate[458] = 203;
		yytranslate[459] = 204;
		yytranslate[460] = 205;
		yytranslate[461] = 206;
		yytranslate[462] = 207;
		yytranslate[463] = 208;
		yytranslate[464] = 209;
		yytranslate[465] = 210;
		yytranslate[466] = 211;
		yytranslate[467] = 212;
		yytranslate[468] = 213;
		yytranslate[469] = 214;
		yytranslate[470] = 215;
		yytranslate[471] = 216;
		yytranslate[472] = 217;
		yytranslate[473] = 218;
		yytranslate[474] = 219;
		yytranslate[475] = 220;
		yytranslate[476] = 221;
		yytranslate[477] = 222;
		yytranslate[478] = 223;
		yytranslate[479] = 224;
		yytranslate[480] = 225;
		yytranslate[481] = 226;
		yytranslate[482] = 227;
		yytranslate[483] = 228;
		yytranslate[484] = 229;
		yytranslate[485] = 230;
		yytranslate[486] = 231;
		yytranslate[487] = 232;
		yytranslate[488] = 233;
		yytranslate[489] = 234;
		yytranslate[490] = 235;
		yytranslate[491] = 236;
		yytranslate[492] = 237;
		yytranslate[493] = 238;
		yytranslate[494] = 239;
		yytranslate[495] = 240;
		yytranslate[496] = 241;
		yytranslate[497] = 242;
		yytranslate[498] = 243;
		yytranslate[499] = 244;
		yytranslate[500] = 245;
		yytranslate[501] = 246;
		yytranslate[502] = 247;
		yytranslate[503] = 248;
		yytranslate[504] = 249;
		yytranslate[505] = 250;
		yytranslate[506] = 251;
		yytranslate[507] = 252;
		yytranslate[508] = 253;
		yytranslate[509] = 254;
		yytranslate[510] = 255;
		yytranslate[511] = 256;
		yytranslate[512] = 257;
		yytranslate[513] = 258;
		yytranslate[514] = 259;
		yytranslate[515] = 260;
		yytranslate[516] = 261;
		yytranslate[517] = 262;
		yytranslate[518] = 263;
		yytranslate[519] = 264;
		yytranslate[520] = 265;
		yytranslate[521] = 266;
		yytranslate[522] = 267;
		yytranslate[523] = 268;
		yytranslate[524] = 269;
		yytranslate[525] = 270;
		yytranslate[526] = 271;
		yytranslate[527] = 272;
		yytranslate[528] = 273;
		yytranslate[529] = 274;
		yytranslate[530] = 275;
		yytranslate[531] = 276;
		yytranslate[532] = 277;
		yytranslate[533] = 278;
		yytranslate[534] = 279;
		yytranslate[535] = 280;
		yytranslate[536] = 281;
		yytranslate[537] = 282;
		yytranslate[538] = 283;
		yytranslate[539] = 284;
		yytranslate[540] = 285;
		yytranslate[541] = 286;
		yytranslate[542] = 287;
		yytranslate[543] = 288;
		yytranslate[544] = 289;
		yytranslate[545] = 290;
		yytranslate[546] = 291;
		yytranslate[547] = 292;
		yytranslate[548] = 293;
		yytranslate[549] = 294;
		yytranslate[550] = 295;
		yytranslate[551] = 296;
		yytranslate[552] = 297;
		yytranslate[553] = 298;
		yytranslate[554] = 299;
		yytranslate[555] = 300;
		yytranslate[556] = 301;
		yytranslate[557] = 302;
		yytranslate[558] = 303;
		yytranslate[559] = 304;
		yytranslate[560] = 305;
		yytranslate[561] = 306;
		yytranslate[562] = 307;
		yytranslate[563] = 308;
		yytranslate[564] = 309;
		yytranslate[565] = 310;
		yytranslate[566] = 311;
		yytranslate[567] = 312;
		yytranslate[568] = 313;
		yytranslate[569] = 314;
		yytranslate[570] = 315;
		yytranslate[571] = 316;
		yytranslate[572] = 317;
		yytranslate[573] = 318;
		yytranslate[574] = 319;
		yytranslate[575] = 320;
		yytranslate[576] = 321;
		yytranslate[577] = 322;
		yytranslate[578] = 323;
		yytranslate[579] = 324;
		yytranslate[580] = 325;
		yytranslate[581] = 326;
		yytranslate[582] = 327;
		yytranslate[583] = 328;
		yytranslate[584] = 329;
		yytranslate[585] = 330;
		yytranslate[586] = 331;
		yytranslate[587] = 332;
		yytranslate[588] = 333;
		yytranslate[589] = 334;
		yytranslate[590] = 335;
		yytranslate[591] = 336;
		yytranslate[592] = 337;
		yytranslate[593] = 338;
		yytranslate[594] = 339;
		yytranslate[595] = 340;
		yytranslate[596] = 341;
		yytranslate[597] = 342;
		yytranslate[598] = 343;
		yytranslate[599] = 344;
		yytranslate[600] = 345;
		yytranslate[601] = 346;
		yytranslate[602] = 347;
		yytranslate[603] = 348;
		yytranslate[604] = 349;
		yytranslate[605] = 350;
		yytranslate[606] = 351;
		yytranslate[607] = 352;
		yytranslate[608] = 353;
		yytranslate[609] = 354;
		yytranslate[610] = 355;
		yytranslate[611] = 356;
		yytranslate[612] = 357;
		yytranslate[613] = 358;
		yytranslate[614] = 359;
		yytranslate[615] = 360;
		yytranslate[616] = 361;
		yytranslate[617] = 362;
		yytranslate[618] = 363;
		yytranslate[619] = 364;
		yytranslate[620] = 365;
		yytranslate[621] = 366;
		yytranslate[622] = 367;
		yytranslate[623] = 368;
		yytranslate[624] = 369;
		yytranslate[625] = 370;
		yytranslate[626] = 371;
		yytranslate[627] = 372;
		yytranslate[628] = 373;
		yytranslate[629] = 374;
		yytranslate[630] = 375;
		yytranslate[631] = 376;
		yytranslate[632] = 377;
		yytranslate[633] = 378;
		yytranslate[634] = 379;
		yytranslate[635] = 380;
		yytranslate[636] = 381;
		yytranslate[637] = 382;
		yytranslate[638] = 383;
		yytranslate[639] = 384;
		yytranslate[640] = 385;
		yytranslate[641] = 386;
		yytranslate[642] = 387;
		yytranslate[643] = 388;
		yytranslate[644] = 389;
		yytranslate[645] = 390;
		yytranslate[646] = 391;
		yytranslate[647] = 392;
		yytranslate[648] = 393;
		yytranslate[649] = 394;
		yytranslate[650] = 395;
		yytranslate[651] = 396;
		yytranslate[652] = 397;
		yytranslate[653] = 398;
		yytranslate[654] = 399;
		yytranslate[655] = 400;
		yytranslate[656] = 401;
		yytranslate[657] = 402;
		yytranslate[658] = 403;
		yytranslate[659] = 404;
		yytranslate[660] = 405;
		yytranslate[661] = 406;
		yytranslate[662] = 407;
		yytranslate[663] = 408;
		yytranslate[664] = 409;
		yytranslate[665] = 410;
		yytranslate[666] = 411;
		yytranslate[667] = 412;
		yytranslate[668] = 413;
		yytranslate[669] = 414;
		yytranslate[670] = 415;
		yytranslate[671] = 416;
		yytranslate[672] = 417;
		yytranslate[673] = 418;
		yytranslate[674] = 419;
		yytranslate[675] = 420;
		yytranslate[676] = 421;
		yytranslate[677] = 422;
		yytranslate[678] = 423;
		yytranslate[679] = 424;
		yytranslate[680] = 425;
		yytranslate[681] = 426;
		yytranslate[682] = 427;
		yytranslate[683] = 428;
		yytranslate[684] = 429;
		yytranslate[685] = 430;
		yytranslate[686] = 431;
		yytranslate[687] = 432;
		yytranslate[688] = 433;
		yytranslate[689] = 434;
		yytranslate[690] = 435;
		yytranslate[691] = 436;
		yytranslate[692] = 437;
		yytranslate[693] = 438;
		yytranslate[694] = 439;
		yytranslate[695] = 440;
		yytranslate[696] = 441;
		yytranslate[697] = 442;
		yytranslate[698] = 443;
		yytranslate[699] = 444;
		yytranslate[700] = 445;
		yytranslate[701] = 446;
		yytranslate[702] = 447;
		yytranslate[703] = 448;
		yytranslate[704] = 449;
		yytranslate[705] = 450;
		yytranslate[706] = 451;
		yytranslate[707] = 452;
		yytranslate[708] = 453;
		yytranslate[709] = 454;
		yytranslate[710] = 455;
		yytranslate[711] = 456;
		yytranslate[712] = 457;
		yytranslate[713] = 458;
		yytranslate[714] = 459;
		yytranslate[715] = 460;
		yytranslate[716] = 461;
		yytranslate[717] = 462;
		yytranslate[718] = 463;
		yytranslate[719] = 464;
		yytranslate[720] = 465;
		yytranslate[721] = 466;
		yytranslate[722] = 467;
		yytranslate[723] = 468;
		yytranslate[724] = 469;
		yytranslate[725] = 470;
		yytranslate[726] = 471;
		yytranslate[727] = 472;
		yytranslate[728] = 473;
		yytranslate[729] = 474;
		yytranslate[730] = 475;
		yytranslate[731] = 476;
		yytranslate[732] = 477;
		yytranslate[733] = 478;
		yytranslate[734] = 479;
		yytranslate[735] = 480;
		yytranslate[736] = 481;
		yytranslate[737] = 482;
		yytranslate[738] = 483;
		yytranslate[739] = 484;
		yytranslate[740] = 485;
		yytranslate[741] = 486;
		yytranslate[742] = 487;
		yytranslate[743] = 488;
		yytranslate[744] = 489;
		yytranslate[745] = 490;
		yytranslate[746] = 491;
		yytranslate[747] = 492;
		yytranslate[748] = 493;
		yytranslate[749] = 494;
		yytranslate[750] = 495;
		yytranslate[751] = 496;
		yytranslate[752] = 497;
		yytranslate[753] = 498;
		yytranslate[754] = 499;
		yytranslate[755] = 500;
		yytranslate[756] = 501;
		yytranslate[757] = 502;
		yytranslate[758] = 503;
		yytranslate[759] = 504;
		yytranslate[760] = 505;
		yytranslate[761] = 506;
		yytranslate[762] = 507;
		yytranslate[763] = 508;
		yytranslate[764] = 509;
		yytranslate[765] = 510;
		yytranslate[766] = 511;
		yytranslate[767] = 512;
		yytranslate[768] = 513;
		yytranslate[769] = 514;
		yytranslate[770] = 515;
		yytranslate[771] = 516;
		yytranslate[772] = 517;
		yytranslate[773] = 518;
		yytranslate[774] = 519;
		yytranslate[775] = 520;
		yytranslate[776] = 521;
		yytranslate[777] = 522;
		yytranslate[778] = 523;
		yytranslate[779] = 524;
		yytranslate[780] = 525;
		yytranslate[781] = 526;
		yytranslate[782] = 527;
		yytranslate[783] = 528;
		yytranslate[784] = 529;
		yytranslate[785] = 530;
		yytranslate[786] = 531;
		yytranslate[787] = 532;
		yytranslate[788] = 533;
		yytranslate[789] = 534;
		yytranslate[790] = 535;
		yytranslate[791] = 536;
		yytranslate[792] = 537;
		yytranslate[793] = 538;
		yytranslate[794] = 539;
		yytranslate[795] = 540;
		yytranslate[796] = 541;
		yytranslate[797] = 542;
		yytranslate[798] = 543;
		yytranslate[799] = 544;
		yytranslate[800] = 545;
		yytranslate[801] = 546;
		yytranslate[802] = 547;
		yytranslate[803] = 548;
		yytranslate[804] = 549;
		yytranslate[805] = 550;
		yytranslate[806] = 551;
		yytranslate[807] = 552;
		yytranslate[808] = 553;
		yytranslate[809] = 554;
		yytranslate[810] = 555;
		yytranslate[811] = 556;
		yytranslate[812] = 557;
		yytranslate[813] = 558;
		yytranslate[814] = 559;
		yytranslate[815] = 560;
		yytranslate[816] = 561;
		yytranslate[817] = 562;
		yytranslate[818] = 563;
		yytranslate[819] = 564;
		yytranslate[820] = 565;
		yytranslate[821] = 566;
		yytranslate[822] = 567;
		yytranslate[823] = 568;
		yytranslate[824] = 569;
		yytranslate[825] = 570;
		yytranslate[826] = 571;
		yytranslate[827] = 572;
		yytranslate[828] = 573;
		yytranslate[829] = 574;
		yytranslate[830] = 575;
		yytranslate[831] = 576;
		yytranslate[832] = 577;
		yytranslate[833] = 578;
		yytranslate[834] = 579;
		yytranslate[835] = 580;
		yytranslate[836] = 581;
		yytranslate[837] = 582;
		yytranslate[838] = 583;
		yytranslate[839] = 584;
		yytranslate[840] = 585;
		yytranslate[841] = 586;
		yytranslate[842] = 587;
		yytranslate[843] = 588;
		yytranslate[844] = 589;
		yytranslate[845] = 590;
		yytranslate[846] = 591;
		yytranslate[847] = 592;
		yytranslate[848] = 593;
		yytranslate[849] = 594;
		yytranslate[850] = 595;
		yytranslate[851] = 596;
		yytranslate[852] = 597;
		yytranslate[853] = 598;
		yytranslate[854] = 599;
		yytranslate[855] = 600;
		yytranslate[856] = 601;
		yytranslate[857] = 602;
		yytranslate[858] = 603;
		yytranslate[859] = 604;
		yytranslate[860] = 605;
		yytranslate[861] = 606;
		yytranslate[862] = 607;
		yytranslate[863] = 608;
		yytranslate[864] = 609;
		yytranslate[865] = 610;
		yytranslate[866] = 611;
		yytranslate[867] = 612;
		yytranslate[868] = 613;
		yytranslate[869] = 614;
		yytranslate[870] = 615;
		yytranslate[871] = 616;
		yytranslate[872] = 617;
		yytranslate[873] = 618;
		yytranslate[874] = 619;
		yytranslate[875] = 620;
		yytranslate[876] = 621;
		yytranslate[877] = 622;
		yytranslate[878] = 623;
		yytranslate[879] = 624;
		yytranslate[880] = 625;
		yytranslate[881] = 626;
		yytranslate[882] = 627;
		yytranslate[883] = 628;
		yytranslate[884] = 629;
		yytranslate[885] = 630;
		yytranslate[886] = 631;
		yytranslate[887] = 632;
		yytranslate[888] = 633;
		yytranslate[889] = 634;
		yytranslate[890] = 635;
		yytranslate[891] = 636;
		yytranslate[892] = 637;
		yytranslate[893] = 638;
		yytranslate[894] = 639;
		yytranslate[895] = 640;
		yytranslate[896] = 641;
		yytranslate[897] = 642;
		yytranslate[898] = 643;
		yytranslate[899] = 644;
		yytranslate[900] = 645;
		yytranslate[901] = 646;
		yytranslate[902] = 647;
		yytranslate[903] = 648;
		yytranslate[904] = 649;
		yytranslate[905] = 650;
		yytranslate[906] = 651;
		yytranslate[907] = 652;
		yytranslate[908] = 653;
		yytranslate[909] = 654;
		yytranslate[910] = 655;
		yytranslate[911] = 656;
		yytranslate[912] = 657;
		yytranslate[913] = 658;
		yytranslate[914] = 659;
		yytranslate[915] = 660;
		yytranslate[916] = 661;
		yytranslate[917] = 662;
		yytranslate[918] = 663;
		yytranslate[919] = 664;
		yytranslate[920] = 665;
		yytranslate[921] = 666;
		yytranslate[922] = 667;
		yytranslate[923] = 668;
		yytranslate[924] = 669;
		yytranslate[925] = 670;
		yytranslate[926] = 671;
		yytranslate[927] = 672;
		yytranslate[928] = 673;
		yytranslate[929] = 674;
		yytranslate[930] = 675;
		yytranslate[931] = 676;
		yytranslate[932] = 677;
		yytranslate[933] = 678;
		yytranslate[934] = 679;
		yytranslate[935] = 680;
		yytranslate[936] = 681;
		yytranslate[937] = 682;
		yytranslate[938] = 683;
		yytranslate[939] = 684;
		yytranslate[940] = 685;
		yytranslate[941] = 686;
		yytranslate[942] = 687;
		yytranslate[943] = 688;
		yytranslate[944] = 689;
		yytranslate[945] = 690;
		yytranslate[946] = 691;
		yytranslate[947] = 692;
		yytranslate[948] = 693;
		yytranslate[949] = 694;
		yytranslate[950] = 695;
		yytranslate[951] = 696;
		yytranslate[952] = 697;
		yytranslate[953] = 698;
		yytranslate[954] = 699;
		yytranslate[955] = 700;
		yytranslate[956] = 701;
		yytranslate[957] = 702;
		yytranslate[958] = 703;
		yytranslate[959] = 704;
		yytranslate[960] = 705;
		yytranslate[961] = 706;
		yytranslate[962] = 707;
		yytranslate[963] = 708;
		yytranslate[964] = 709;
		yytranslate[965] = 710;
		yytranslate[966] = 711;
		yytranslate[967] = 712;
		yytranslate[968] = 713;
		yytranslate[969] = 714;
		yytranslate[970] = 715;
		yytranslate[971] = 716;
		yytranslate[972] = 717;
		yytranslate[973] = 718;
		yytranslate[974] = 719;
		yytranslate[975] = 720;
		yytranslate[976] = 721;
		yytranslate[977] = 722;
		yytranslate[978] = 723;
		yytranslate[979] = 724;
		yytranslate[980] = 725;
		yytranslate[981] = 726;
		yytranslate[982] = 727;
		yytranslate[983] = 728;
		yytranslate[984] = 729;
		yytranslate[985] = 730;
		yytranslate[986] = 731;
		yytranslate[987] = 732;
		yytranslate[988] = 733;
		yytranslate[989] = 734;
		yytranslate[990] = 735;
		yytranslate[991] = 736;
		yytranslate[992] = 737;
		yytranslate[993] = 738;
		yytranslate[994] = 739;
		yytranslate[995] = 740;
		yytranslate[996] = 741;
		yytranslate[997] = 742;
		yytranslate[998] = 743;
		yytranslate[999] = 744;
		yytranslate[1000] = 745;
		yytranslate[1001] = 746;
		yytranslate[1002] = 747;
		yytranslate[1003] = 748;
		yytranslate[1004] = 749;
		yytranslate[1005] = 750;
		yytranslate[1006] = 751;
		yytranslate[1007] = 752;
		yytranslate[1008] = 753;
		yytranslate[1009] = 754;
		yytranslate[1010] = 755;
		yytranslate[1011] = 756;
		yytranslate[1012] = 757;
		yytranslate[1013] = 758;
		yytranslate[1014] = 759;
		yytranslate[1015] = 760;
		yytranslate[1016] = 761;
		yytranslate[1017] = 762;
		yytranslate[1018] = 763;
		yytranslate[1019] = 764;
		yytranslate[1020] = 765;
		yytranslate[1021] = 766;
		yytranslate[1022] = 767;
		yytranslate[1023] = 768;
		yytranslate[1024] = 769;
		yytranslate[1025] = 770;
		yytranslate[1026] = 771;
		yytranslate[1027] = 772;
		yytranslate[1028] = 773;
		yytranslate[1029] = 774;
		yytranslate[1030] = 775;
		yytranslate[1031] = 776;
		yytranslate[1032] = 777;
		yytranslate[1033] = 778;
		yytranslate[1034] = 779;
		yytranslate[1035] = 780;
		yytranslate[1036] = 781;
		yytranslate[1037] = 782;
		yytranslate[1038] = 783;
		yytranslate[1039] = 784;
		yytranslate[1040] = 785;
		yytranslate[1041] = 786;
		yytranslate[1042] = 787;
		yytranslate[1043] = 788;
		yytranslate[1044] = 789;
		yytranslate[1045] = 790;
		yytranslate[1046] = 791;
		yytranslate[1047] = 792;
		yytranslate[1048] = 793;
		yytranslate[1049] = 794;
		yytranslate[1050] = 795;
		yytranslate[1051] = 796;
		yytranslate[1052] = 797;
		yytranslate[1053] = 798;
		yytranslate[1054] = 799;
		yytranslate[1055] = 800;
		yytranslate[1056] = 801;
		yytranslate[1057] = 802;
		yytranslate[1058] = 803;
		yytranslate[1059] = 804;
		yytranslate[1060] = 805;
		yytranslate[1061] = 806;
		yytranslate[1062] = 807;
		yytranslate[1063] = 808;
		yytranslate[1064] = 809;
		yytranslate[1065] = 810;
		yytranslate[1066] = 811;
		yytranslate[1067] = 812;
		yytranslate[1068] = 813;
		yytranslate[1069] = 814;
		yytranslate[1070] = 815;
		yytranslate[1071] = 816;
		yytranslate[1072] = 817;
		yytranslate[1073] = 818;
		yytranslate[1074] = 819;
		yytranslate[1075] = 820;
		yytranslate[1076] = 821;
		yytranslate[1077] = 822;
		yytranslate[1078] = 823;
		yytranslate[1079] = 824;
		yytranslate[1080] = 825;
		yytranslate[1081] = 826;
		yytranslate[1082] = 827;
		yytranslate[1083] = 828;
		yytranslate[1084] = 829;
		yytranslate[1085] = 830;
		yytranslate[1086] = 831;
		yytranslate[1087] = 832;
		yytranslate[1088] = 833;
		yytranslate[1089] = 834;
		yytranslate[1090] = 835;
		yytranslate[1091] = 836;
		yytranslate[1092] = 837;
		yytranslate[1093] = 838;
		yytranslate[1094] = 839;
		yytranslate[1095] = 840;
		yytranslate[1096] = 841;
		yytranslate[1097] = 842;
		yytranslate[1098] = 843;
		yytranslate[1099] = 844;
		yytranslate[1100] = 845;
		yytranslate[1101] = 846;
		yytranslate[1102] = 847;
		yytranslate[1103] = 848;
		yytranslate[1104] = 849;
		yytranslate[1105] = 850;
		yytranslate[1106] = 851;
		yytranslate[1107] = 852;
		yytranslate[1108] = 853;
		yytranslate[1109] = 854;
		yytranslate[1110] = 855;
		yytranslate[1111] = 856;
		yytranslate[1112] = 857;
		yytranslate[1113] = 858;
		yytranslate[1114] = 859;
		yytranslate[1115] = 860;
		yytranslate[1116] = 861;
		yytranslate[1117] = 862;
		yytranslate[1118] = 863;
		yytranslate[1119] = 864;
		yytranslate[1120] = 865;
		yytranslate[1121] = 866;
		yytranslate[1122] = 867;
		yytranslate[1123] = 868;
		yytranslate[1124] = 869;
		yytranslate[1125] = 870;
		yytranslate[1126] = 871;
		yytranslate[1127] = 872;
		yytranslate[1128] = 873;
		yytranslate[1129] = 874;
		yytranslate[1130] = 875;
		yytranslate[1131] = 876;
		yytranslate[1132] = 877;
		yytranslate[1133] = 878;
		yytranslate[1134] = 879;
		yytranslate[1135] = 880;
		yytranslate[1136] = 881;
		yytranslate[1137] = 882;
		// The last entry, code 1138, maps to symbol 883, the highest symbol reached by this
		// arithmetic run.
		yytranslate[1138] = 883;
		// Shared by every instance through the static field; nothing in this class changes it
		// afterwards.
		return yytranslate;
	}

	// Maps a token number to its internal symbol number; out-of-range tokens map to 2.
	private static final short yytranslate_(int t) {
		// Codes outside 0 to 1138, negative ones included, become symbol 2 instead of throwing;
		// parse calls this only with positive codes.
		if (t >= 0 && t <= 1138) {
			// Inside the range the table answers directly, including the 2 it holds for unknown
			// character codes.
			return yytranslate_table_[t];
		}
		// Out-of-range codes get the same symbol as unknown characters, so the tables treat them
		// alike.
		return 2;
	}

	/**
	 * Replaces any earlier handler; passing null stops the end-of-input notifications in case 4 of
	 * parse.
	 */
	public void setAqlAssistantAction(SqlAssistantNparHandler sqlAssistantAction) {
		this.sqlAssistantAction = sqlAssistantAction;
	}
}

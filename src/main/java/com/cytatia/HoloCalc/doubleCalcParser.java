/*
 * Parses a calculator expression from an ANTLR 3 token stream and computes its double value while
 * it builds a syntax tree for the same input. prog is the entry point and descends through addsub,
 * muldiv, power, negate, atom and number, one method per precedence level. Each level calls the
 * next tighter one for its operands and folds their values as the calls return. Every rule returns
 * a small scope object with its computed value, its tree and its start and stop tokens, which the
 * caller reads right after the call. The rules share the token stream, the follow stack in state
 * and the tree adaptor, and each pushFollow is paired with a decrement of state._fsp after the
 * call.
 */
package com.cytatia.HoloCalc;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

/**
 * Besides the inherited token stream and recognizer state, the only state is the tree adaptor. The
 * rule methods are final and call one another directly.
 */
public class doubleCalcParser extends Parser {
    /**
     * Display names indexed by token type, so each entry names the type whose constant below has
     * that index: position 51 is '(' and 52 is ')'. The first four entries are the runtime's
     * reserved types and have no constants here.
     */
    public static final String[] tokenNames = new String[] { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABS", "ACOS",
            "ACOSD", "ACOSH", "ACOSHD", "ASIN", "ASIND", "ASINH", "ASINHD", "ATAN", "ATAND", "ATANH", "ATANHD",
            "BANG", "CBRT", "COS", "COSD", "COSH", "COSHD", "CUBE", "DIV", "DOUBLE", "EXP", "FACT", "IM", "INT", "LN",
            "LOG10", "LOG2", "LOG8", "MINUS", "MUL", "NEWLINE", "PERCENT", "PI", "PLUS", "POW", "SIN", "SIND", "SINH",
            "SINHD", "SQRE", "SQRT", "TAN", "TAND", "TANH", "TANHD", "'('", "')'" };
    /**
     * EOF is the stream's end marker. prog matches it, so tokens left over after a complete
     * expression are reported as an error rather than silently ignored.
     */
    public static final int EOF = -1;
    /**
     * These token type values must agree with the lexer that fills the stream. The range tests in
     * negate depend on their numeric order, for example INT through LOG8 covering types 29 to 33.
     */
    public static final int ABS = 4;
    public static final int ACOS = 5;
    public static final int ACOSD = 6;
    public static final int ACOSH = 7;
    public static final int ACOSHD = 8;
    public static final int ASIN = 9;
    public static final int ASIND = 10;
    public static final int ASINH = 11;
    public static final int ASINHD = 12;
    public static final int ATAN = 13;
    public static final int ATAND = 14;
    public static final int ATANH = 15;
    public static final int ATANHD = 16;
    public static final int BANG = 17;
    public static final int CBRT = 18;
    public static final int COS = 19;
    public static final int COSD = 20;
    public static final int COSH = 21;
    public static final int COSHD = 22;
    public static final int CUBE = 23;
    public static final int DIV = 24;
    public static final int DOUBLE = 25;
    public static final int EXP = 26;
    public static final int FACT = 27;
    public static final int IM = 28;
    public static final int INT = 29;
    public static final int LN = 30;
    public static final int LOG10 = 31;
    public static final int LOG2 = 32;
    public static final int LOG8 = 33;
    public static final int MINUS = 34;
    public static final int MUL = 35;
    public static final int NEWLINE = 36;
    public static final int PERCENT = 37;
    public static final int PI = 38;
    public static final int PLUS = 39;
    public static final int POW = 40;
    public static final int SIN = 41;
    public static final int SIND = 42;
    public static final int SINH = 43;
    public static final int SINHD = 44;
    public static final int SQRE = 45;
    public static final int SQRT = 46;
    public static final int TAN = 47;
    public static final int TAND = 48;
    public static final int TANH = 49;
    public static final int TANHD = 50;
    /**
     * T__51 and T__52 are the literal '(' and ')' tokens, as the names table shows.
     */
    public static final int T__51 = 51;
    public static final int T__52 = 52;
    /**
     * Follow sets, one for each place a rule calls another rule or matches a token. pushFollow and
     * match pass them to the runtime, which uses them to decide which tokens may come next when it
     * recovers from a syntax error. They play no part in the value computed for valid input.
     */
    public static final BitSet FOLLOW_addsub_in_prog59 = new BitSet(new long[] { 0L });
    public static final BitSet FOLLOW_EOF_in_prog61 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_muldiv_in_addsub88 = new BitSet(
            new long[] { 566935683074L });
    public static final BitSet FOLLOW_PLUS_in_addsub104 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_muldiv_in_addsub109 = new BitSet(
            new long[] { 566935683074L });
    public static final BitSet FOLLOW_MINUS_in_addsub125 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_muldiv_in_addsub130 = new BitSet(
            new long[] { 566935683074L });
    public static final BitSet FOLLOW_power_in_muldiv166 = new BitSet(
            new long[] { 34376515586L });
    public static final BitSet FOLLOW_MUL_in_muldiv181 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_power_in_muldiv186 = new BitSet(
            new long[] { 34376515586L });
    public static final BitSet FOLLOW_DIV_in_muldiv202 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_power_in_muldiv207 = new BitSet(
            new long[] { 34376515586L });
    public static final BitSet FOLLOW_negate_in_power251 = new BitSet(
            new long[] { 1099511627778L });
    public static final BitSet FOLLOW_POW_in_power262 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_power_in_power267 = new BitSet(
            new long[] { 2L });
    public static final BitSet FOLLOW_MINUS_in_negate299 = new BitSet(
            new long[] { 2751269716125296L });
    public static final BitSet FOLLOW_atom_in_negate306 = new BitSet(
            new long[] { 2L });
    public static final BitSet FOLLOW_atom_in_negate324 = new BitSet(
            new long[] { 2L });
    public static final BitSet FOLLOW_LOG10_in_atom359 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom362 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom366 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom368 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_LOG8_in_atom379 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom382 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom386 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom388 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_LOG2_in_atom399 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom402 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom406 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom408 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_LN_in_atom419 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom422 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom426 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom428 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ASIN_in_atom439 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom442 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom446 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom448 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ACOS_in_atom458 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom461 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom465 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom467 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ATAN_in_atom477 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom480 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom484 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom486 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_SIN_in_atom496 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom499 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom503 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom505 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_COS_in_atom516 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom519 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom523 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom525 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_TAN_in_atom536 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom539 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom543 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom545 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ASIND_in_atom555 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom558 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom562 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom564 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ACOSD_in_atom574 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom577 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom581 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom583 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ATAND_in_atom593 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom596 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom600 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom602 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_SIND_in_atom612 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom615 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom619 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom621 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_COSD_in_atom632 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom635 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom639 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom641 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_TAND_in_atom652 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom655 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom659 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom661 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_SQRT_in_atom671 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom674 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom678 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom680 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_CBRT_in_atom691 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom694 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom698 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom700 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_ABS_in_atom711 = new BitSet(
            new long[] { 2251799813685248L });
    public static final BitSet FOLLOW_51_in_atom714 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom718 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom720 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_number_in_atom739 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_51_in_atom751 = new BitSet(
            new long[] { 2751286895994480L });
    public static final BitSet FOLLOW_addsub_in_atom755 = new BitSet(
            new long[] { 4503599627370496L });
    public static final BitSet FOLLOW_52_in_atom757 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_PI_in_number781 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_EXP_in_number791 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_INT_in_number801 = new BitSet(new long[] { 2L });
    public static final BitSet FOLLOW_DOUBLE_in_number813 = new BitSet(
            new long[] { 2L });
    /**
     * Every rule creates, roots and attaches its nodes through this field, so whatever adaptor it
     * holds decides the node type of the whole tree.
     */
    protected TreeAdaptor adaptor;

    /**
     * No other grammars are combined with this one, so the delegate list is empty.
     */
    public Parser[] getDelegates() {
        return new Parser[0];
    }

    /**
     * Starts with a fresh RecognizerSharedState, so the follow stack and error flags begin empty.
     */
    public doubleCalcParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Passing in an existing state lets this parser continue another recognizer's follow-stack and
     * error bookkeeping. The default CommonTreeAdaptor builds CommonTree nodes unless
     * setTreeAdaptor replaces it.
     */
    public doubleCalcParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);

        this.adaptor = new CommonTreeAdaptor();
    }

    /**
     * Replaces the node factory for every rule called after this. Setting it before prog means one
     * adaptor builds the whole tree.
     */
    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return this.adaptor;
    }

    /**
     * The runtime uses these names to turn token types into text in error messages.
     */
    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "C:\\Users\\developer\\Documents\\HoloCalc\\doubleCalc.g";
    }

    /**
     * Evaluates one whole expression and then expects end of input. For the tokens 2 + 3 * 4 EOF,
     * addsub returns 14.0 with a PLUS-rooted tree. EOF is then matched, and the result tree is a
     * list holding that tree and an EOF node. If match throws at EOF, value stays 0.0, because it
     * is assigned only after that match.
     */
    public final prog_return prog() throws RecognitionException {
        prog_return retval = new prog_return();
        // start is the first token this rule covers. The tree's token span is set from it at the
        // end.
        retval.start = this.input.LT(1);
        try {
            Object root_0 = this.adaptor.nil();

            // Pushes the set of tokens that may follow the addsub call. The decrement of
            // state._fsp right after the call pops it again, and every rule call in this class
            // keeps that push and pop paired.
            pushFollow(FOLLOW_addsub_in_prog59);
            addsub_return e = addsub();
            this.state._fsp -= 1;

            this.adaptor.addChild(root_0, e.getTree());
            // A node is created for the matched EOF token as well, so the tree spans the full
            // input.
            Token EOF1 = (Token) match(this.input, EOF, FOLLOW_EOF_in_prog61);
            Object EOF1_tree = this.adaptor.create(EOF1);
            this.adaptor.addChild(root_0, EOF1_tree);

            retval.value = (e != null ? e.value : 0.0D);

            // LT(-1) is the last token consumed, so start and stop bracket exactly the tokens this
            // rule read.
            retval.stop = this.input.LT(-1);

            // rulePostProcessing turns a nil root with a single child into that child, so a rule
            // with one node does not leave an extra empty list level.
            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            // The error is reported, and recovery skips tokens until one that may legally follow.
            // The method then returns normally instead of rethrowing, so a caller learns of the
            // failure through the error node, not through an exception.
            reportError(re);
            recover(this.input, re);
            // The error node spans from the rule's first token to the last one consumed, recovery
            // included, and replaces the partial tree. value keeps whatever it held when the error
            // struck.
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Parses a sum of muldiv terms and adds or subtracts them into value. Each operator becomes
     * the root over the tree built so far. So "1-2+3" yields PLUS at the root, with MINUS(1,2) and
     * 3 as its children, which matches the left-to-right value 2.
     */
    public final addsub_return addsub() throws RecognitionException {
        addsub_return retval = new addsub_return();
        retval.start = this.input.LT(1);
        try {
            Object root_0 = this.adaptor.nil();
            pushFollow(FOLLOW_muldiv_in_addsub88);
            muldiv_return e = muldiv();
            this.state._fsp -= 1;

            this.adaptor.addChild(root_0, e.getTree());

            // The first term seeds the running value. With no operator after it, the sum is just
            // that term, so "7" returns 7.0.
            retval.value = (e != null ? e.value : 0.0D);
            // The loop runs while the next token is PLUS or MINUS. Any other token, such
            // as ')' or EOF, ends the sum and is left for the caller to match. Folding each term
            // into value as it is read makes the operators left-associative: "10-3-2" is (10-3)-2
            // = 5.
            loop1: while (true) {
                // alt1 defaults to 3, the exit branch, so only a PLUS or MINUS lookahead keeps the
                // loop going.
                int alt1 = 3;
                int LA1_0 = this.input.LA(1);
                if (LA1_0 == PLUS)
                    alt1 = 1;
                else if (LA1_0 == MINUS) {
                    alt1 = 2;
                }
                switch (alt1) {
                case 1:
                    Token PLUS2 = (Token) match(this.input, PLUS, FOLLOW_PLUS_in_addsub104);
                    Object PLUS2_tree = this.adaptor.create(PLUS2);
                    // becomeRoot makes the operator node the parent of everything gathered so far.
                    // This gives the left-leaning tree that matches left-to-right evaluation.
                    root_0 = this.adaptor.becomeRoot(PLUS2_tree, root_0);

                    pushFollow(FOLLOW_muldiv_in_addsub109);
                    e = muldiv();
                    this.state._fsp -= 1;

                    this.adaptor.addChild(root_0, e.getTree());
                    double left = retval.value;
                    double right = (e != null ? e.value : 0.0D);
                    // Example: a running value of 10 and a right term of 4 give 14, and then the
                    // next operator is checked.
                    retval.value = (left + right);
                    break;
                case 2:
                    Token MINUS3 = (Token) match(this.input, MINUS, FOLLOW_MINUS_in_addsub125);
                    Object MINUS3_tree = this.adaptor.create(MINUS3);
                    root_0 = this.adaptor.becomeRoot(MINUS3_tree, root_0);

                    pushFollow(FOLLOW_muldiv_in_addsub130);
                    e = muldiv();
                    this.state._fsp -= 1;

                    this.adaptor.addChild(root_0, e.getTree());
                    // For "7-2-1" the value goes 7, then 5, then 4.
                    retval.value -= (e != null ? e.value : 0.0D);
                    break;
                default:
                    break loop1;
                }

            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Parses a product of power operands joined by MUL or DIV. This is the level just below addsub
     * in precedence, so in "2+3*4" addsub receives 12 for "3*4" before it adds.
     */
    public final muldiv_return muldiv() throws RecognitionException {
        muldiv_return retval = new muldiv_return();
        retval.start = this.input.LT(1);
        try {
            Object root_0 = this.adaptor.nil();

            pushFollow(FOLLOW_power_in_muldiv166);
            power_return e = power();
            this.state._fsp -= 1;

            this.adaptor.addChild(root_0, e.getTree());

            retval.value = (e != null ? e.value : 0.0D);
            // Terms fold left to right as in addsub: "8/4/2" is (8/4)/2 = 1, and "2*3/4" is 1.5.
            // Only an explicit MUL or DIV continues the product, so a bare juxtaposition
            // such as "2(3)" ends it here.
            loop2: while (true) {
                // alt2 defaults to 3, the exit branch, so the loop runs only while MUL or DIV is
                // next.
                int alt2 = 3;
                int LA2_0 = this.input.LA(1);
                if (LA2_0 == MUL)
                    alt2 = 1;
                else if (LA2_0 == DIV) {
                    alt2 = 2;
                }
                switch (alt2) {
                case 1:
                    Token MUL4 = (Token) match(this.input, MUL, FOLLOW_MUL_in_muldiv181);
                    Object MUL4_tree = this.adaptor.create(MUL4);
                    // As in addsub, each operator node takes the earlier product as its first
                    // child, keeping tree shape and evaluation order the same.
                    root_0 = this.adaptor.becomeRoot(MUL4_tree, root_0);

                    pushFollow(FOLLOW_power_in_muldiv186);
                    e = power();
                    this.state._fsp -= 1;

                    this.adaptor.addChild(root_0, e.getTree());
                    double left = retval.value;
                    double right = (e != null ? e.value : 0.0D);
                    // Example: a running value of 6 and a right operand of 0.5 give 3.
                    retval.value = (left * right);
                    break;
                case 2:
                    Token DIV5 = (Token) match(this.input, DIV, FOLLOW_DIV_in_muldiv202);
                    Object DIV5_tree = this.adaptor.create(DIV5);
                    root_0 = this.adaptor.becomeRoot(DIV5_tree, root_0);

                    pushFollow(FOLLOW_power_in_muldiv207);
                    e = power();
                    this.state._fsp -= 1;

                    this.adaptor.addChild(root_0, e.getTree());
                    // Division uses IEEE double rules. Dividing by zero gives Infinity or
                    // -Infinity, and 0/0 gives NaN, rather than an exception.
                    retval.value /= (e != null ? e.value : 0.0D);
                    break;
                default:
                    break loop2;
                }

            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Parses a negate operand, optionally followed by POW and another power. Exponentiation
     * therefore binds tighter than MUL and DIV and groups to the right: "2^3^2" computes 3^2 = 9
     * in the recursive call first, then 2^9 = 512. A leading minus is taken by negate before POW
     * is seen, so "-2^2" gives (-2)^2 = 4.
     */
    public final power_return power() throws RecognitionException {
        power_return retval = new power_return();
        retval.start = this.input.LT(1);
        try {
            Object root_0 = this.adaptor.nil();

            pushFollow(FOLLOW_negate_in_power251);
            negate_return e = negate();
            this.state._fsp -= 1;

            this.adaptor.addChild(root_0, e.getTree());

            retval.value = (e != null ? e.value : 0.0D);
            // alt3 stays 2 when the next token isn't POW, so a lone operand passes through with
            // its value unchanged.
            int alt3 = 2;
            int LA3_0 = this.input.LA(1);
            if (LA3_0 == POW) {
                alt3 = 1;
            }
            switch (alt3) {
            case 1:
                Token POW6 = (Token) match(this.input, POW, FOLLOW_POW_in_power262);
                Object POW6_tree = this.adaptor.create(POW6);
                root_0 = this.adaptor.becomeRoot(POW6_tree, root_0);

                // Recursing into power rather than negate lets the exponent carry its own POW
                // chain and its own leading minus, so "2^-1" gives 0.5.
                pushFollow(FOLLOW_power_in_power267);
                power_return f = power();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, f.getTree());

                // Math.pow's rules apply here. For example, (-8)^0.5 gives NaN and 0^-1 gives
                // Infinity.
                retval.value = Math.pow(retval.value, f != null ? f.value : 0.0D);
                break;
            default:
                break;
            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Parses at most one leading MINUS before an atom and returns the atom's value, negated when
     * the minus is there. A second minus is not accepted: in "--2" the atom call sees MINUS and
     * throws NoViableAltException. "3--2" works, because addsub takes the first minus as
     * subtraction and negate takes the second, giving 3-(-2) = 5.
     */
    public final negate_return negate() throws RecognitionException {
        negate_return retval = new negate_return();
        retval.start = this.input.LT(1);
        try {
            Object root_0 = this.adaptor.nil();

            // The branch is chosen from one token of lookahead. Nothing is consumed until the
            // choice is made.
            int alt4 = 2;
            int LA4_0 = this.input.LA(1);

            // Branch 2 is taken for exactly the token types that atom accepts as its first token.
            // The ranges depend on the constants' order: ABS to ACOSD is types 4 to 6, and SQRT to
            // TAND is 46 to 48. Any other type, such as SINH, FACT or PERCENT, throws
            // NoViableAltException, which the catch below reports and recovers from.
            if (LA4_0 == MINUS)
                alt4 = 1;
            else if (((LA4_0 >= ABS) && (LA4_0 <= ACOSD)) || ((LA4_0 >= ASIN) && (LA4_0 <= ASIND))
                    || ((LA4_0 >= ATAN) && (LA4_0 <= ATAND))
                    || ((LA4_0 >= CBRT) && (LA4_0 <= COSD))
                    || ((LA4_0 >= DOUBLE) && (LA4_0 <= EXP))
                    || ((LA4_0 >= INT) && (LA4_0 <= LOG8)) || (LA4_0 == PI)
                    || ((LA4_0 >= SIN) && (LA4_0 <= SIND))
                    || ((LA4_0 >= SQRT) && (LA4_0 <= TAND)) || (LA4_0 == T__51))
                alt4 = 2;
            else {
                NoViableAltException nvae = new NoViableAltException("", 4, 0, this.input);
                throw nvae;
            }

            switch (alt4) {
            case 1:
                Token MINUS7 = (Token) match(this.input, MINUS, FOLLOW_MINUS_in_negate299);
                Object MINUS7_tree = this.adaptor.create(MINUS7);
                // The MINUS node becomes the root, so the tree for "-3" is MINUS with the atom as
                // its only child.
                root_0 = this.adaptor.becomeRoot(MINUS7_tree, root_0);

                pushFollow(FOLLOW_atom_in_negate306);
                atom_return neg = atom();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, neg.getTree());

                // Example: "-(2+3)" gives -5.0.
                retval.value = (-(neg != null ? neg.value : 0.0D));
                break;
            case 2:
                pushFollow(FOLLOW_atom_in_negate324);
                atom_return atom = atom();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, atom.getTree());

                // Without a minus, the atom's value passes up unchanged and its tree is the only
                // child of the nil root.
                retval.value = (atom != null ? atom.value : 0.0D);
                break;
            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Parses one operand and computes its value. The operand is a function token with a
     * parenthesised addsub argument, a number, or a bare parenthesised addsub. Recursing back into
     * addsub for arguments is what lets full expressions nest, as in "sqrt(2*8)". A function token
     * becomes the tree root, with '(', the argument tree and ')' as its children. For bare
     * parentheses the three stay siblings in a flat list.
     */
    public final atom_return atom() throws RecognitionException {
        atom_return retval = new atom_return();
        retval.start = this.input.LT(1);
        // root_0 starts null, and each branch creates its own nil root before building on it.
        Object root_0 = null;
        try {
            // The lookahead switch picks one of 21 branches. DOUBLE, EXP, INT and PI share branch
            // 20, because number makes the finer choice among them. Any other token throws
            // NoViableAltException before anything is consumed.
            int alt5 = 21;
            switch (this.input.LA(1)) {
            case LOG10:
                alt5 = 1;
                break;
            case LOG8:
                alt5 = 2;
                break;
            case LOG2:
                alt5 = 3;
                break;
            case LN:
                alt5 = 4;
                break;
            case ASIN:
                alt5 = 5;
                break;
            case ACOS:
                alt5 = 6;
                break;
            case ATAN:
                alt5 = 7;
                break;
            case SIN:
                alt5 = 8;
                break;
            case COS:
                alt5 = 9;
                break;
            case TAN:
                alt5 = 10;
                break;
            case ASIND:
                alt5 = 11;
                break;
            case ACOSD:
                alt5 = 12;
                break;
            case ATAND:
                alt5 = 13;
                break;
            case SIND:
                alt5 = 14;
                break;
            case COSD:
                alt5 = 15;
                break;
            case TAND:
                alt5 = 16;
                break;
            case SQRT:
                alt5 = 17;
                break;
            case CBRT:
                alt5 = 18;
                break;
            case ABS:
                alt5 = 19;
                break;
            case DOUBLE:
            case EXP:
            case INT:
            case PI:
                alt5 = 20;
                break;
            case T__51:
                alt5 = 21;
                break;
            default:
                NoViableAltException nvae = new NoViableAltException("", 5, 0, this.input);
                throw nvae;
            }
            // These three locals are reused by every branch. node first holds the function's tree
            // node and then each matched parenthesis token.
            Object node;
            Object root_1;
            addsub_return e;
            switch (alt5) {
            case 1:
                root_0 = this.adaptor.nil();

                Token LOG108 = (Token) match(this.input, LOG10, FOLLOW_LOG10_in_atom359);
                node = this.adaptor.create(LOG108);
                // The function node becomes the root. The parenthesis nodes and the argument tree
                // added below become its children in input order.
                root_0 = this.adaptor.becomeRoot(node, root_0);

                // The '(' is checked through match, which reports an error if it is not the next
                // token.
                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom362);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom366);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                // addsub returns at the first token that cannot continue the sum. This match then
                // checks that the token is ')' and reports an error otherwise.
                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom368);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Math.log10 gives -Infinity at 0 and NaN for negative arguments. log10(1000)
                // gives 3.
                retval.value = Math.log10(e != null ? e.value : 0.0D);
                break;
            case 2:
                root_0 = this.adaptor.nil();

                Token LOG811 = (Token) match(this.input, LOG8, FOLLOW_LOG8_in_atom379);
                node = this.adaptor.create(LOG811);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom382);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom386);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom388);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Base 8 comes from the change of base log10(x)/log10(8). log8(64) is about
                // 1.806/0.903 = 2, within rounding.
                retval.value = (Math.log10(e != null ? e.value : 0.0D) / Math.log10(8.0D));
                break;
            case 3:
                root_0 = this.adaptor.nil();

                Token LOG214 = (Token) match(this.input, LOG2, FOLLOW_LOG2_in_atom399);
                node = this.adaptor.create(LOG214);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom402);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom406);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom408);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);
                // Base 2 uses the same change of base. log2(8) is about 0.903/0.301 = 3, within
                // rounding.
                retval.value = (Math.log10(e != null ? e.value : 0.0D) / Math.log10(2.0D));
                break;
            case 4:
                root_0 = this.adaptor.nil();

                Token LN17 = (Token) match(this.input, LN, FOLLOW_LN_in_atom419);
                node = this.adaptor.create(LN17);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom422);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom426);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom428);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Math.log is the natural logarithm, so an argument equal to Math.E gives 1. As
                // with log10, 0 gives -Infinity and negatives give NaN.
                retval.value = Math.log(e != null ? e.value : 0.0D);
                break;
            case 5:
                root_0 = this.adaptor.nil();

                Token ASIN20 = (Token) match(this.input, ASIN, FOLLOW_ASIN_in_atom439);
                node = this.adaptor.create(ASIN20);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom442);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom446);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom448);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The result is in radians. Arguments outside -1 to 1 give NaN.
                retval.value = Math.asin(e != null ? e.value : 0.0D);
                break;
            case 6:
                root_0 = this.adaptor.nil();

                Token ACOS23 = (Token) match(this.input, ACOS, FOLLOW_ACOS_in_atom458);
                node = this.adaptor.create(ACOS23);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom461);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom465);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom467);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The result is in radians, from 0 to pi, so acos(-1) gives pi.
                retval.value = Math.acos(e != null ? e.value : 0.0D);
                break;
            case 7:
                root_0 = this.adaptor.nil();

                Token ATAN26 = (Token) match(this.input, ATAN, FOLLOW_ATAN_in_atom477);
                node = this.adaptor.create(ATAN26);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom480);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom484);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom486);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The result is in radians between -pi/2 and pi/2 for any finite argument.
                retval.value = Math.atan(e != null ? e.value : 0.0D);
                break;
            case 8:
                root_0 = this.adaptor.nil();

                Token SIN29 = (Token) match(this.input, SIN, FOLLOW_SIN_in_atom496);
                node = this.adaptor.create(SIN29);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom499);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom503);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom505);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // the angle is reduced to a single 2*pi period first
                retval.value = Math.sin((e != null ? e.value : 0.0D) / Math.PI % 2.0D * Math.PI);
                break;
            case 9:
                root_0 = this.adaptor.nil();

                Token COS32 = (Token) match(this.input, COS, FOLLOW_COS_in_atom516);
                node = this.adaptor.create(COS32);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom519);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom523);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom525);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The angle is reduced as in sin: 7 radians becomes 7/pi % 2 * pi, about 0.717,
                // whose cosine equals cos(7). The % keeps the sign of its left side, so negative
                // angles reduce into the range -2pi to 0.
                retval.value = Math.cos((e != null ? e.value : 0.0D) / Math.PI % 2.0D * Math.PI);
                break;
            case 10:
                root_0 = this.adaptor.nil();

                Token TAN35 = (Token) match(this.input, TAN, FOLLOW_TAN_in_atom536);
                node = this.adaptor.create(TAN35);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom539);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom543);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom545);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The argument is reduced as for sin and cos. Near odd multiples of pi/2 the
                // result becomes very large in magnitude rather than raising an error.
                retval.value = Math.tan((e != null ? e.value : 0.0D) / Math.PI % 2.0D * Math.PI);
                break;
            case 11:
                root_0 = this.adaptor.nil();

                Token ASIND38 = (Token) match(this.input, ASIND, FOLLOW_ASIND_in_atom555);
                node = this.adaptor.create(ASIND38);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom558);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom562);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom564);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // 57.29577951308232 is 180/pi, so the radian result is returned in degrees:
                // asind(0.5) is about 30.
                retval.value = (Math.asin(e != null ? e.value : 0.0D) * 57.29577951308232D);
                break;
            case 12:
                root_0 = this.adaptor.nil();

                Token ACOSD41 = (Token) match(this.input, ACOSD, FOLLOW_ACOSD_in_atom574);
                node = this.adaptor.create(ACOSD41);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom577);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom581);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom583);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The same radian-to-degree scaling applies, so acosd(0) is about 90 and acosd(-1)
                // about 180.
                retval.value = (Math.acos(e != null ? e.value : 0.0D) * 57.29577951308232D);
                break;
            case 13:
                root_0 = this.adaptor.nil();

                Token ATAND44 = (Token) match(this.input, ATAND, FOLLOW_ATAND_in_atom593);
                node = this.adaptor.create(ATAND44);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom596);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom600);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom602);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Scaled to degrees as above, so atand(1) is about 45.
                retval.value = (Math.atan(e != null ? e.value : 0.0D) * 57.29577951308232D);
                break;
            case 14:
                root_0 = this.adaptor.nil();

                Token SIND47 = (Token) match(this.input, SIND, FOLLOW_SIND_in_atom612);
                node = this.adaptor.create(SIND47);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom615);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom619);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom621);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The degree argument is divided by 180, reduced modulo 2 (one whole turn), then
                // scaled by pi into radians. sind(390) goes 390/180 = 2.1667, % 2 = 0.1667, times
                // pi = 0.5236, whose sine is 0.5.
                retval.value = Math.sin((e != null ? e.value : 0.0D) / 180.0D % 2.0D * Math.PI);
                break;
            case 15:
                root_0 = this.adaptor.nil();

                Token COSD50 = (Token) match(this.input, COSD, FOLLOW_COSD_in_atom632);
                node = this.adaptor.create(COSD50);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom635);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom639);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom641);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The reduction is the same as in sind. cosd(360) goes 2 % 2 = 0, so the result is
                // exactly 1.
                retval.value = Math.cos((e != null ? e.value : 0.0D) / 180.0D % 2.0D * Math.PI);
                break;
            case 16:
                root_0 = this.adaptor.nil();

                Token TAND53 = (Token) match(this.input, TAND, FOLLOW_TAND_in_atom652);
                node = this.adaptor.create(TAND53);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom655);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom659);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom661);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Reduces modulo 1, that is modulo 180 degrees, which is a full period of tangent.
                // tand(225) goes 225/180 = 1.25, % 1 = 0.25, times pi, giving about 1, the same as
                // tand(45).
                retval.value = Math.tan((e != null ? e.value : 0.0D) / 180.0D % 1.0D * Math.PI);
                break;
            case 17:
                root_0 = this.adaptor.nil();

                Token SQRT56 = (Token) match(this.input, SQRT, FOLLOW_SQRT_in_atom671);
                node = this.adaptor.create(SQRT56);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom674);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom678);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom680);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // Square root as a power of 0.5. sqrt(9) gives 3, and a negative argument gives
                // NaN.
                retval.value = Math.pow(e != null ? e.value : 0.0D, 0.5D);
                break;
            case 18:
                root_0 = this.adaptor.nil();

                Token CBRT59 = (Token) match(this.input, CBRT, FOLLOW_CBRT_in_atom691);
                node = this.adaptor.create(CBRT59);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom694);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom698);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom700);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // The real cube root, so cbrt(-8) gives -2.
                retval.value = Math.cbrt(e != null ? e.value : 0.0D);
                break;
            case 19:
                root_0 = this.adaptor.nil();

                Token ABS62 = (Token) match(this.input, ABS, FOLLOW_ABS_in_atom711);
                node = this.adaptor.create(ABS62);
                root_0 = this.adaptor.becomeRoot(node, root_0);

                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom714);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom718);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom720);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                // abs(-3.5) gives 3.5. The argument may be any full sum, as in abs(2-5) = 3.
                retval.value = Math.abs(e != null ? e.value : 0.0D);
                break;
            case 20:
                root_0 = this.adaptor.nil();

                pushFollow(FOLLOW_number_in_atom739);
                number_return n = number();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, n.getTree());

                // Constants and literals come from number. This branch adds no node of its own,
                // only number's tree.
                retval.value = (n != null ? n.value : 0.0D);
                break;
            case 21:
                root_0 = this.adaptor.nil();

                // Bare parentheses only group: the value is the inner sum's. So "(2+3)*4" hands
                // muldiv a first operand of 5 and a result of 20.
                node = (Token) match(this.input, T__51, FOLLOW_51_in_atom751);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                pushFollow(FOLLOW_addsub_in_atom755);
                e = addsub();
                this.state._fsp -= 1;

                this.adaptor.addChild(root_0, e.getTree());

                node = (Token) match(this.input, T__52, FOLLOW_52_in_atom757);
                root_1 = this.adaptor.create((Token) node);
                this.adaptor.addChild(root_0, root_1);

                retval.value = (e != null ? e.value : 0.0D);
                break;
            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Turns one constant or literal token into its double value and a single tree node. PI and EXP
     * take fixed values from Math, while INT and DOUBLE are parsed from their token text.
     */
    public final number_return number() throws RecognitionException {
        number_return retval = new number_return();
        retval.start = this.input.LT(1);
        Object root_0 = null;
        try {
            int alt6 = 4;
            // Only these four token types are valid here. atom calls this only for them, but a
            // direct caller with any other token gets NoViableAltException.
            switch (this.input.LA(1)) {
            case PI:
                alt6 = 1;
                break;
            case EXP:
                alt6 = 2;
                break;
            case INT:
                alt6 = 3;
                break;
            case DOUBLE:
                alt6 = 4;
                break;
            default:
                NoViableAltException nvae = new NoViableAltException("", 6, 0, this.input);
                throw nvae;
            }
            switch (alt6) {
            case 1:
                root_0 = this.adaptor.nil();

                Token PI67 = (Token) match(this.input, PI, FOLLOW_PI_in_number781);
                Object PI67_tree = this.adaptor.create(PI67);
                this.adaptor.addChild(root_0, PI67_tree);

                retval.value = Math.PI;
                break;
            case 2:
                root_0 = this.adaptor.nil();

                Token EXP68 = (Token) match(this.input, EXP, FOLLOW_EXP_in_number791);
                Object EXP68_tree = this.adaptor.create(EXP68);
                this.adaptor.addChild(root_0, EXP68_tree);

                // EXP here yields the constant e, not an exponent function.
                retval.value = Math.E;
                break;
            case 3:
                root_0 = this.adaptor.nil();

                Token INT69 = (Token) match(this.input, INT, FOLLOW_INT_in_number801);
                Object INT69_tree = this.adaptor.create(INT69);
                this.adaptor.addChild(root_0, INT69_tree);

                // Commas are stripped from the text before parsing, so the text "1,234" becomes
                // 1234.0. Double.parseDouble throws NumberFormatException for text it rejects.
                // That exception is not a RecognitionException, so the catch below does not handle
                // it and it leaves the parser.
                retval.value = Double.parseDouble((INT69 != null ? INT69.getText() : null).replaceAll(",", ""));

                break;
            case 4:
                root_0 = this.adaptor.nil();

                Token DOUBLE70 = (Token) match(this.input, DOUBLE, FOLLOW_DOUBLE_in_number813);
                Object DOUBLE70_tree = this.adaptor.create(DOUBLE70);
                this.adaptor.addChild(root_0, DOUBLE70_tree);

                // Parsed the same way as INT after the commas are removed, so "1,234.5" becomes
                // 1234.5.
                retval.value = Double.parseDouble((DOUBLE70 != null ? DOUBLE70.getText() : null).replaceAll(",", ""));

                break;
            }

            retval.stop = this.input.LT(-1);

            retval.tree = this.adaptor.rulePostProcessing(root_0);
            this.adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(this.input, re);
            retval.tree = this.adaptor.errorNode(this.input, retval.start, this.input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Result of number: value is the constant or literal, and tree is its single node. Both keep
     * their defaults, 0.0 and null, until the rule assigns them.
     */
    public static class number_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of atom. value holds the function result, the literal or the parenthesised sum, and
     * stays 0.0 if the rule fails before assigning it.
     */
    public static class atom_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of negate. value is the atom's value, with its sign flipped when a leading MINUS was
     * matched.
     */
    public static class negate_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of power. value is the base raised to the whole right-hand power chain, or just the
     * base when no POW follows.
     */
    public static class power_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of muldiv. value is the product or quotient folded left to right over its operands.
     */
    public static class muldiv_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of addsub. prog, atom and bare parentheses all read its value as the value of a full
     * sum.
     */
    public static class addsub_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }

    /**
     * Result of prog. value is the whole expression's result, assigned only after EOF has been
     * matched.
     */
    public static class prog_return extends ParserRuleReturnScope {
        Object tree;
        public double value;

        public Object getTree() {
            return this.tree;
        }
    }
}

/*
 * Parses expression text into a tree of TreeExpression nodes by recursive descent, one method per
 * precedence level. fromString builds a parser, reads the first token with next() and calls
 * parseOr; each level calls the next tighter one and wraps results in Part, which keeps each
 * node's span in the text for error reports. Every parse method starts on the first token of its
 * construct and leaves the current token just past it. Names are resolved through a table filled
 * lazily from the GetNamedVarUI tree, and m_aggr tracks open aggregate calls so that names inside
 * them are marked. Type checks run only when CHECK_TYPES is set.
 */
package com.syrorio.rts.exprbuild;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.rts.expreval.ExprName;
import com.syrorio.rts.expreval.TreeExpression;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses the expressions of the designers' expression builder into a {@link TreeExpression}.
 *
 * <p>Language, from the lowest precedence up (all binary operators group from the left; keywords
 * and function names in any case):
 * <pre>
 *   or                          a or b
 *   and                         a and b
 *   not                         not a
 *   = != &lt; &lt;= &gt; &gt;=               comparisons
 *   + -                         (+ joins text when either side is text)
 *   * / %
 *   - (unary)
 *   literals 12, 1.5, "text" or 'text' (\ escapes), true, false, null; names (a.b); f(args); ( )
 * </pre>
 * Types are one letter: S text, b boolean, s short, i int, l long, f float, d double, D decimal,
 * T date and time, B bytes, O anything else (also null and names not checked). Arithmetic gives the
 * wider numeric type (at least i). Functions: length, upper, lower, trim, substring, indexOf,
 * toString, abs, round, now, year, month, day, isNull; the aggregates sum, avg, count, min, max;
 * and userName, which runs only on the server.
 */
public class ExpressionParser
{
    /** Flag: every name must be a variable offered by the GetNamedVarUI. */
    public static final int CHECK_NAMES = 1;
    /** Flag: functions that run only on the server are refused. */
    public static final int NO_SERVER_FUNCTIONS = 4;
    /** Flag: operand and argument types must fit. */
    public static final int CHECK_TYPES = 8;
    /** Flag: functions that run only on the server are allowed. */
    public static final int SERVER_FUNCTIONS = 0x40;

    /**
     * Ordered from narrow to wide: promote takes the later of two letters, so 'i' with 'f' gives
     * 'f'.
     */
    private static final String NUMERIC = "silfdD";

    /** name, argument types (n numeric, * any, else that type), result type (= the first argument's) */
    private static final String[][] FUNCTIONS = {
        { "length", "S", "i" }, { "upper", "S", "S" }, { "lower", "S", "S" }, { "trim", "S", "S" },
        { "substring", "Snn", "S" }, { "indexOf", "SS", "i" }, { "toString", "*", "S" },
        { "abs", "n", "=" }, { "round", "n", "l" }, { "now", "", "T" }, { "year", "T", "i" },
        { "month", "T", "i" }, { "day", "T", "i" }, { "isNull", "*", "b" },
        { "sum", "n", "=" }, { "avg", "n", "d" }, { "count", "*", "i" }, { "min", "*", "=" }, { "max", "*", "=" },
        { "userName", "", "S" },
    };
    /**
     * Padded with spaces so that parseFunction's search for " name " matches whole names only.
     */
    private static final String AGGREGATES = " sum avg count min max ";
    /**
     * Searched the same way as AGGREGATES, with the canonical name from FUNCTIONS.
     */
    private static final String SERVER_ONLY = " userName ";

    private final String m_text;
    private final GetNamedVarUI m_vars;
    private final GetNamedVarUIArg m_arg;
    private final int m_flags;
    /**
     * Lowercased name to NamedVariable, filled on the first lookup; stays null when m_vars is
     * null.
     */
    private Hashtable m_known;
    /**
     * Index of the next unread character; after next() it is the end of the current token.
     */
    private int m_pos;
    /**
     * Number of aggregate calls whose arguments are being parsed; never above 1, since nesting is
     * refused.
     */
    private int m_aggr;

    // the current token: kind, text, start and end
    private static final int END = 0, NUMBER = 1, STRING = 2, WORD = 3, SYMBOL = 4;
    /**
     * One of END, NUMBER, STRING, WORD or SYMBOL.
     */
    private int m_kind;
    /**
     * Raw token text, quotes included for text, and "" at the end.
     */
    private String m_tok;
    /**
     * For NUMBER the type letter "i", "l" or "d"; for STRING the text without quotes and escapes;
     * otherwise null.
     */
    private Object m_value;
    /**
     * Offset where the current token starts; used as the fault offset in errors.
     */
    private int m_start;

    /**
     * Reads no token, so fromString must call next() before any parse method.
     */
    private ExpressionParser(String text, GetNamedVarUI vars, int flags, GetNamedVarUIArg arg)
    {
        m_text = text;
        m_vars = vars;
        m_flags = flags;
        m_arg = arg;
    }

    /**
     * Parses an expression.
     *
     * @param text the expression
     * @param vars the values it may name, or null for none
     * @param flags CHECK_NAMES, NO_SERVER_FUNCTIONS, CHECK_TYPES, SERVER_FUNCTIONS, added together
     * @param arg what the expression is for (handed to vars), or null
     * @return the parsed expression, or null when the text is empty
     * @throws ExprException when the text is not a valid expression; it tells where
     * @throws IOException when the variables cannot be read
     */
    public static TreeExpression fromString(String text, GetNamedVarUI vars, int flags, GetNamedVarUIArg arg)
        throws ExprException, IOException
    {
        // Blank text is not an error; the caller gets null.
        if (text == null || text.trim().length() == 0)
            return null;
        ExpressionParser p = new ExpressionParser(text, vars, flags, arg);
        p.next();
        TreeExpression e = p.parseOr().tree;
        // Leftover tokens mean the parse stopped early: "a b" parses a, then stops on the word b.
        if (p.m_kind != END)
            throw p.error("Operator expected");
        return e;
    }

    private ExprException error(String message)
    {
        // Reports the current token; at the end the token is "" and the offset is the text length,
        // so "(1" gives "')' expected at the end" at offset 2.
        return new ExprException(message + (m_kind == END ? " at the end" : ": " + m_tok), m_start, m_tok);
    }

    private ExprException typeError(String what, Part p)
    {
        // Reports the whole span of the offending part, not the current token: for "not 5" the
        // token is "5" at offset 4.
        return new ExprException(what, p.start, m_text.substring(p.start, p.end));
    }

    private boolean isWord(String w)
    {
        return m_kind == WORD && m_tok.equalsIgnoreCase(w);
    }

    private boolean isSymbol(String s)
    {
        return m_kind == SYMBOL && m_tok.equals(s);
    }

    /** Reads the next token. */
    private void next() throws ExprException
    {
        int n = m_text.length();
        while (m_pos < n && Character.isWhitespace(m_text.charAt(m_pos)))
            m_pos++;
        m_start = m_pos;
        m_value = null;
        if (m_pos >= n) {
            m_kind = END;
            m_tok = "";
            return;
        }
        char c = m_text.charAt(m_pos);
        // A dot starts a number only when a digit follows, so ".5" is a number and a lone "."
        // reaches the symbol branch, which refuses it.
        if (Character.isDigit(c) || (c == '.' && m_pos + 1 < n && Character.isDigit(m_text.charAt(m_pos + 1)))) {
            while (m_pos < n && Character.isDigit(m_text.charAt(m_pos)))
                m_pos++;
            // "3." also counts as a decimal, with no fraction digits.
            boolean decimal = m_pos < n && m_text.charAt(m_pos) == '.';
            if (decimal) {
                m_pos++;
                while (m_pos < n && Character.isDigit(m_text.charAt(m_pos)))
                    m_pos++;
            }
            m_kind = NUMBER;
            m_tok = m_text.substring(m_start, m_pos);
            // Eighteen digits stay below the long maximum, so the parseLong below cannot overflow;
            // decimals are not parsed and have no limit.
            if (!decimal && m_tok.length() > 18)
                throw new ExprException("Number too large: " + m_tok, m_start, m_tok);
            if (decimal)
                m_value = "d";
            else
                m_value = Long.parseLong(m_tok) <= Integer.MAX_VALUE ? "i" : "l";
        }
        else if (c == '"' || c == '\'') {
            StringBuffer b = new StringBuffer();
            m_pos++;
            while (m_pos < n && m_text.charAt(m_pos) != c) {
                // A backslash makes the next character literal: 'it\'s' reads as it's.
                if (m_text.charAt(m_pos) == '\\' && m_pos + 1 < n)
                    m_pos++;
                b.append(m_text.charAt(m_pos++));
            }
            // No closing quote was found; the token reported is the rest of the text.
            if (m_pos >= n)
                throw new ExprException("Text not closed", m_start, m_text.substring(m_start));
            m_pos++;
            m_kind = STRING;
            m_tok = m_text.substring(m_start, m_pos);
            m_value = b.toString();
        }
        else if (Character.isJavaIdentifierStart(c)) {
            m_pos++;
            // A dot joins the word only when an identifier start follows it, so Orders.Total is
            // one word.
            while (m_pos < n && (Character.isJavaIdentifierPart(m_text.charAt(m_pos))
                                 || (m_text.charAt(m_pos) == '.' && m_pos + 1 < n
                                     && Character.isJavaIdentifierStart(m_text.charAt(m_pos + 1)))))
                m_pos++;
            m_kind = WORD;
            m_tok = m_text.substring(m_start, m_pos);
        }
        else {
            // Two-character operators are tried first, so "<=" is not read as "<" then "="; a lone
            // "!" is refused.
            String two = m_pos + 1 < n ? m_text.substring(m_pos, m_pos + 2) : "";
            if (two.equals("<=") || two.equals(">=") || two.equals("!="))
                m_pos += 2;
            else if ("+-*/%=<>(),".indexOf(c) >= 0)
                m_pos++;
            else
                throw new ExprException("Unexpected character: " + c, m_start, String.valueOf(c));
            m_kind = SYMBOL;
            m_tok = m_text.substring(m_start, m_pos);
        }
    }

    /** An expression being built, with its place in the text. */
    private static final class Part
    {
        final TreeExpression tree;
        final int start;
        /**
         * Exclusive end offset, used with substring.
         */
        final int end;

        Part(TreeExpression tree, int start, int end)
        {
            this.tree = tree;
            this.start = start;
            this.end = end;
        }

        char type()
        {
            return tree.getExpressionType();
        }
    }

    private boolean checkTypes()
    {
        return (m_flags & CHECK_TYPES) != 0;
    }

    private static boolean isNumeric(char t)
    {
        return NUMERIC.indexOf(t) >= 0;
    }

    private Part operation(String op, char type, Part a, Part b)
    {
        // A null b makes a one-operand node, as for not and unary minus.
        TreeExpression[] operands = b == null ? new TreeExpression[] { a.tree } : new TreeExpression[] { a.tree, b.tree };
        return new Part(new TreeExpression(TreeExpression.OPERATOR, op, type, operands, null),
                        a.start, b == null ? a.end : b.end);
    }

    private Part needBoolean(Part p) throws ExprException
    {
        // 'O' passes, since its type is not known.
        if (checkTypes() && p.type() != 'b' && p.type() != 'O')
            throw typeError("A true or false value is needed here", p);
        return p;
    }

    private Part needNumber(Part p) throws ExprException
    {
        if (checkTypes() && !isNumeric(p.type()) && p.type() != 'O')
            throw typeError("A number is needed here", p);
        return p;
    }

    private Part parseOr() throws ExprException, IOException
    {
        Part left = parseAnd();
        // Looping rather than recursing groups from the left: a or b or c becomes (a or b) or c.
        while (isWord("or")) {
            next();
            left = operation("or", 'b', needBoolean(left), needBoolean(parseAnd()));
        }
        return left;
    }

    private Part parseAnd() throws ExprException, IOException
    {
        Part left = parseNot();
        while (isWord("and")) {
            next();
            left = operation("and", 'b', needBoolean(left), needBoolean(parseNot()));
        }
        return left;
    }

    private Part parseNot() throws ExprException, IOException
    {
        // Recursion allows "not not a"; the span is widened to begin at the keyword.
        if (isWord("not")) {
            int start = m_start;
            next();
            Part p = operation("not", 'b', needBoolean(parseNot()), null);
            return new Part(p.tree, start, p.end);
        }
        return parseComparison();
    }

    private Part parseComparison() throws ExprException, IOException
    {
        Part left = parseAdditive();
        while (isSymbol("=") || isSymbol("!=") || isSymbol("<") || isSymbol("<=") || isSymbol(">") || isSymbol(">=")) {
            String op = m_tok;
            next();
            Part right = parseAdditive();
            char a = left.type(), b = right.type();
            // Numbers of different widths may be compared, and 'O' fits anything; 'i' against 'S'
            // is refused and reported at the right operand.
            if (checkTypes() && a != 'O' && b != 'O' && a != b && !(isNumeric(a) && isNumeric(b)))
                throw typeError("Values of different types are compared", right);
            left = operation(op, 'b', left, right);
        }
        return left;
    }

    private Part parseAdditive() throws ExprException, IOException
    {
        Part left = parseMultiplicative();
        while (isSymbol("+") || isSymbol("-")) {
            String op = m_tok;
            next();
            Part right = parseMultiplicative();
            // With text on either side, + joins text with no number check: "n" + 1 gives 'S'.
            // Minus on text goes to needNumber.
            if (op.equals("+") && (left.type() == 'S' || right.type() == 'S'))
                left = operation(op, 'S', left, right);
            else
                left = operation(op, promote(needNumber(left), needNumber(right)), left, right);
        }
        return left;
    }

    private Part parseMultiplicative() throws ExprException, IOException
    {
        Part left = parseUnary();
        while (isSymbol("*") || isSymbol("/") || isSymbol("%")) {
            String op = m_tok;
            next();
            Part right = parseUnary();
            left = operation(op, promote(needNumber(left), needNumber(right)), left, right);
        }
        return left;
    }

    /** The type of arithmetic on two numbers: the wider one, at least int; O when either is unknown. */
    private static char promote(Part a, Part b)
    {
        char x = a.type(), y = b.type();
        // Reached with 'O' or, when types are not checked, with any non-numeric type.
        if (!isNumeric(x) || !isNumeric(y))
            return 'O';
        // The floor of index 1 lifts short arithmetic to int: 's' plus 's' gives 'i', while 'i'
        // plus 'D' gives 'D'.
        int i = Math.max(Math.max(NUMERIC.indexOf(x), NUMERIC.indexOf(y)), 1);
        return NUMERIC.charAt(i);
    }

    private Part parseUnary() throws ExprException, IOException
    {
        if (isSymbol("-")) {
            int start = m_start;
            next();
            Part p = needNumber(parseUnary());
            // Negating a short gives int; other types stay as they are.
            char t = p.type() == 's' ? 'i' : p.type();
            return new Part(operation("-", t, p, null).tree, start, p.end);
        }
        return parsePrimary();
    }

    private Part parsePrimary() throws ExprException, IOException
    {
        int start = m_start;
        if (m_kind == NUMBER || m_kind == STRING) {
            // A number's type is the letter the tokenizer stored in m_value.
            char t = m_kind == STRING ? 'S' : ((String) m_value).charAt(0);
            // Called before next(), so literal takes the token's own span.
            Part p = literal(m_kind == STRING ? (String) m_value : m_tok, t);
            next();
            return p;
        }
        if (isSymbol("(")) {
            next();
            Part inner = parseOr();
            if (!isSymbol(")"))
                throw error("')' expected");
            // The span covers both parentheses; m_start is the ')' here.
            int end = m_start + 1;
            next();
            return new Part(inner.tree, start, end);
        }
        // The keywords and, or and not cannot stand as values.
        if (m_kind != WORD || isWord("and") || isWord("or") || isWord("not"))
            throw error("Value expected");
        String word = m_tok;
        // Taken before next() moves m_pos past the following token.
        int end = m_pos;
        next();
        if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false"))
            return new Part(literal(word.toLowerCase(), 'b').tree, start, end);
        if (word.equalsIgnoreCase("null"))
            return new Part(literal("null", 'O').tree, start, end);
        // A word directly followed by "(" is a function call, otherwise a name.
        if (isSymbol("("))
            return parseFunction(word, start);
        return name(word, start, end);
    }

    private Part literal(String text, char type)
    {
        return new Part(new TreeExpression(TreeExpression.LITERAL, text, type, new TreeExpression[0], null), m_start, m_pos);
    }

    private Part name(String word, int start, int end) throws ExprException, IOException
    {
        NamedVariable v = lookup(word);
        // Without CHECK_NAMES an unknown name is kept as written, with type 'O'.
        if (v == null && (m_flags & CHECK_NAMES) != 0)
            throw new ExprException("Unknown name: " + word, start, word);
        // The variable's own spelling wins: "orders.total" becomes "Orders.Total" if that is how
        // the variable spells it.
        String name = v == null ? word : v.getName();
        char type = v == null ? 'O' : v.getType();
        ExprName ref = new ExprName(name, m_aggr > 0);
        return new Part(new TreeExpression(TreeExpression.NAME, name, type, new TreeExpression[0], ref), start, end);
    }

    private NamedVariable lookup(String name) throws IOException
    {
        if (m_vars == null)
            return null;
        if (m_known == null) {
            m_known = new Hashtable();
            collect(m_vars, 0);
        }
        // Lowercased keys make names case-insensitive.
        return (NamedVariable) m_known.get(name.toLowerCase());
    }

    private void collect(GetNamedVarUI group, int depth) throws IOException
    {
        Object[] entries = group.getChildren(m_arg);
        // A null child list is treated as empty.
        for (int i = 0; entries != null && i < entries.length; i++) {
            if (entries[i] instanceof NamedVariable) {
                NamedVariable v = (NamedVariable) entries[i];
                // The first entry with a given lowercased name, in depth-first order, is kept;
                // later ones are ignored.
                if (!m_known.containsKey(v.getName().toLowerCase()))
                    m_known.put(v.getName().toLowerCase(), v);
            }
            else if (entries[i] instanceof GetNamedVarUI && depth < 8)
                collect((GetNamedVarUI) entries[i], depth + 1);
        }
    }

    private Part parseFunction(String word, int start) throws ExprException, IOException
    {
        String[] f = null;
        // The first case-insensitive match is used; later code uses its canonical name f[0].
        for (int i = 0; i < FUNCTIONS.length && f == null; i++)
            if (FUNCTIONS[i][0].equalsIgnoreCase(word))
                f = FUNCTIONS[i];
        if (f == null)
            throw new ExprException("Unknown function: " + word, start, word);
        String name = f[0];
        // Refused only when NO_SERVER_FUNCTIONS is set and SERVER_FUNCTIONS is not; with neither
        // flag the function is allowed.
        if (SERVER_ONLY.indexOf(" " + name + " ") >= 0 && (m_flags & NO_SERVER_FUNCTIONS) != 0
            && (m_flags & SERVER_FUNCTIONS) == 0)
            throw new ExprException("This function runs only on the server: " + word, start, word);
        boolean aggregate = AGGREGATES.indexOf(" " + name + " ") >= 0;
        // Refuses a nested aggregate, for example sum(max(x)).
        if (aggregate && m_aggr > 0)
            throw new ExprException("An aggregate cannot stand inside another: " + word, start, word);
        // Raised before the arguments are parsed, so names inside get inAggr true.
        if (aggregate)
            m_aggr++;
        next();                                    // past "("
        Vector args = new Vector();
        // An empty list is allowed, as for now().
        if (!isSymbol(")")) {
            args.addElement(parseOr());
            while (isSymbol(",")) {
                next();
                args.addElement(parseOr());
            }
        }
        if (!isSymbol(")"))
            throw error("')' expected");
        // The span ends just after ")".
        int end = m_start + 1;
        if (aggregate)
            m_aggr--;
        String spec = f[1];
        // The count must match the spec length: substring's "Snn" needs three arguments.
        if (args.size() != spec.length())
            throw new ExprException(name + " takes " + spec.length() + " argument(s)", start, m_text.substring(start, end));
        TreeExpression[] trees = new TreeExpression[args.size()];
        for (int i = 0; i < trees.length; i++) {
            Part a = (Part) args.elementAt(i);
            char want = spec.charAt(i);
            // 'n' is checked by needNumber, which also obeys CHECK_TYPES; '*' accepts any type;
            // other letters need that type or 'O'.
            if (want == 'n')
                needNumber(a);
            else if (want != '*' && checkTypes() && a.type() != want && a.type() != 'O')
                throw typeError(name + " needs a value of type " + want + " here", a);
            trees[i] = a.tree;
        }
        char type = f[2].charAt(0);
        // Every function whose result is '=' takes exactly one argument, so trees[0] exists; abs
        // of 'f' gives 'f', min of 'S' gives 'S'.
        if (type == '=')
            type = trees[0].getExpressionType();
        // The ")" is consumed only after the arguments pass their checks.
        next();                                    // past ")"
        return new Part(new TreeExpression(TreeExpression.FUNCTION, name, type, trees, null), start, end);
    }
}

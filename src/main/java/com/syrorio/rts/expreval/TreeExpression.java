package com.syrorio.rts.expreval;

import java.util.Vector;

/**
 * A parsed expression: a literal, name, operation or function call with its operands, and the
 * type of its value (one letter, see {@link com.syrorio.rts.exprbuild.ExpressionParser}).
 */
public class TreeExpression
{
    /** A literal value. */
    public static final int LITERAL = 0;
    /** A reference to a named value. */
    public static final int NAME = 1;
    /** An operator applied to one or two operands. */
    public static final int OPERATOR = 2;
    /** A function applied to its arguments. */
    public static final int FUNCTION = 3;

    private final int m_kind;
    private final String m_text;
    private final char m_type;
    private final TreeExpression[] m_operands;
    private final ExprName m_name;

    /**
     * @param kind LITERAL, NAME, OPERATOR or FUNCTION
     * @param text the literal's text, the name, the operator or the function's name
     * @param type the type of the value
     * @param operands the operands or arguments (empty for literals and names)
     * @param name the reference when this is a name, else null
     */
    public TreeExpression(int kind, String text, char type, TreeExpression[] operands, ExprName name)
    {
        m_kind = kind;
        m_text = text;
        m_type = type;
        m_operands = operands;
        m_name = name;
    }

    /**
     * @return the one-letter type of the expression's value
     */
    public char getExpressionType()
    {
        return m_type;
    }

    /**
     * @return every name the expression refers to, in the order written
     */
    public ExprName[] getExpressionNameRefs()
    {
        Vector v = new Vector();
        collectNames(v);
        ExprName[] names = new ExprName[v.size()];
        v.copyInto(names);
        return names;
    }

    private void collectNames(Vector v)
    {
        if (m_name != null)
            v.addElement(m_name);
        for (int i = 0; i < m_operands.length; i++)
            m_operands[i].collectNames(v);
    }

    /**
     * @return the expression with each operation in parentheses, e.g. "(1 + (2 * 3))"
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        if (m_kind == LITERAL || m_kind == NAME)
            return m_text;
        if (m_kind == FUNCTION) {
            b.append(m_text).append('(');
            for (int i = 0; i < m_operands.length; i++)
                b.append(i > 0 ? ", " : "").append(m_operands[i]);
            return b.append(')').toString();
        }
        b.append('(');
        if (m_operands.length == 1)
            b.append(m_text).append(Character.isLetter(m_text.charAt(0)) ? " " : "").append(m_operands[0]);
        else
            b.append(m_operands[0]).append(' ').append(m_text).append(' ').append(m_operands[1]);
        return b.append(')').toString();
    }
}

package com.syrorio.rts.exprbuild;

/**
 * A value an expression may name, such as a field ("Orders.Total"), with its type.
 */
public class NamedVariable
{
    private final String m_name;
    private final char m_type;

    /**
     * @param name the name written in expressions; a dot separates a source from its field
     * @param type the one-letter type of its values (see {@link ExpressionParser})
     */
    public NamedVariable(String name, char type)
    {
        m_name = name;
        m_type = type;
    }

    /**
     * @return the name written in expressions
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return the one-letter type of its values
     */
    public char getType()
    {
        return m_type;
    }
}

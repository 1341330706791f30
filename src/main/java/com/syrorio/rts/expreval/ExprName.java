package com.syrorio.rts.expreval;

/**
 * A reference to a named value in an expression.
 */
public class ExprName
{
    private final String m_name;
    private final boolean m_inAggr;

    /**
     * @param name the name, as the variable it refers to spells it
     * @param inAggr true when it stands inside an aggregate function (sum, avg, count, min, max)
     */
    public ExprName(String name, boolean inAggr)
    {
        m_name = name;
        m_inAggr = inAggr;
    }

    /**
     * @return the name ("source.field" for a field of a source)
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return true when the name stands inside an aggregate function
     */
    public boolean isInAggr()
    {
        return m_inAggr;
    }
}

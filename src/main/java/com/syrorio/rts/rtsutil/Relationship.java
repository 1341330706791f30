package com.syrorio.rts.rtsutil;

/**
 * A one-to-many relationship between two tables.
 */
public class Relationship
{
    private final String m_name;
    private final Table m_one;
    private final Table m_many;

    /**
     * @param name the relationship's name
     * @param one the table on the "one" side
     * @param many the table on the "many" side
     */
    public Relationship(String name, Table one, Table many)
    {
        m_name = name;
        m_one = one;
        m_many = many;
    }

    /** @return the relationship's name */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param from the table the relationship is followed from
     * @return the table at its other end
     */
    public Table getDestTable(Table from)
    {
        return same(from, m_one) ? m_many : m_one;
    }

    /**
     * @param from the table the relationship is followed from
     * @return whether following it from there leads to many rows (from the "one" side)
     */
    public boolean isAggregate(Table from)
    {
        return same(from, m_one);
    }

    static boolean same(Table a, Table b)
    {
        return a.getName().equals(b.getName()) && a.getWebbase() == b.getWebbase();
    }
}

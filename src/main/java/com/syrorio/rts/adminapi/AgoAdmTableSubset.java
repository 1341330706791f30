package com.syrorio.rts.adminapi;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The table names and name patterns that choose the tables a database uses (both empty: all).
 */
public class AgoAdmTableSubset implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Vector m_names;
    private final Vector m_patterns;

    /**
     * @param names the table names
     * @param patterns the name patterns ('%' and '*' match any run of characters)
     */
    public AgoAdmTableSubset(Vector names, Vector patterns)
    {
        m_names = names;
        m_patterns = patterns;
    }

    /** @return the table names */
    public Enumeration getTableNames()
    {
        return m_names.elements();
    }

    /** @return the name patterns */
    public Enumeration getTableNamePatterns()
    {
        return m_patterns.elements();
    }
}

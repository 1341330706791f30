package com.syrorio.rts.adminapi;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * What a new choice of tables changes for a database. Each getter answers null when its list is empty.
 */
public class AgoAdmTableListChanges implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Vector[] m_lists;

    /**
     * @param nameAdditions table names added
     * @param nameDeletions table names removed
     * @param patternAdditions patterns added
     * @param patternDeletions patterns removed
     * @param invalidNames names of tables the database does not have
     * @param unresolvedPatterns patterns that match no table
     */
    public AgoAdmTableListChanges(Vector nameAdditions, Vector nameDeletions, Vector patternAdditions,
        Vector patternDeletions, Vector invalidNames, Vector unresolvedPatterns)
    {
        m_lists = new Vector[] {nameAdditions, nameDeletions, patternAdditions, patternDeletions, invalidNames,
            unresolvedPatterns};
    }

    private Enumeration list(int i)
    {
        return m_lists[i].isEmpty() ? null : m_lists[i].elements();
    }

    /** @return the table names added, or null */
    public Enumeration getTableNamesAdditions()
    {
        return list(0);
    }

    /** @return the table names removed, or null */
    public Enumeration getTableNamesDeletions()
    {
        return list(1);
    }

    /** @return the patterns added, or null */
    public Enumeration getPatternsAdditions()
    {
        return list(2);
    }

    /** @return the patterns removed, or null */
    public Enumeration getPatternsDeletions()
    {
        return list(3);
    }

    /** @return the names of tables the database does not have, or null */
    public Enumeration getInvalidTableNames()
    {
        return list(4);
    }

    /** @return the patterns that match no table, or null */
    public Enumeration getUnresolvedPatterns()
    {
        return list(5);
    }
}

package com.syrorio.des.impl.desutil;

import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;

import java.util.Vector;

/**
 * A table as reached from another one through relationships.
 */
public class TableReference
{
    private final Table m_table;
    private final Vector m_relationships;

    /**
     * @param table the table the path starts from
     * @param relationships the Relationships followed, in order
     */
    public TableReference(Table table, Vector relationships)
    {
        m_table = table;
        m_relationships = relationships;
    }

    /**
     * @return the relationships followed
     */
    public Vector getRelationships()
    {
        return m_relationships;
    }

    /**
     * @return the table the last relationship leads to
     */
    public Table getDestTable()
    {
        Table t = m_table;
        for (int i = 0; m_relationships != null && i < m_relationships.size(); i++)
            t = ((Relationship) m_relationships.elementAt(i)).getDestTable(t);
        return t;
    }
}

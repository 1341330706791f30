package com.syrorio.des.impl.desutil;

import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;

import java.util.Vector;

/**
 * A field as reached from a table: the relationships followed from that table, then the field.
 */
public class FieldReference
{
    private final Vector m_relationships;
    private final Field m_field;

    /**
     * A field of the table itself.
     *
     * @param field the field
     */
    public FieldReference(Field field)
    {
        this(null, field);
    }

    /**
     * @param relationships the Relationships followed from the table, in order, or null for none
     * @param field the field, in the table the last relationship leads to
     */
    public FieldReference(Vector relationships, Field field)
    {
        m_relationships = relationships;
        m_field = field;
    }

    /**
     * @return the field
     */
    public Field getField()
    {
        return m_field;
    }

    /**
     * @return the relationships followed, or null when the field is the table's own
     */
    public Vector getRelationships()
    {
        return m_relationships;
    }

    /**
     * @return the table the path starts from
     */
    public Table getRootTable()
    {
        Table t = m_field.getTable();
        for (int i = m_relationships == null ? -1 : m_relationships.size() - 1; i >= 0; i--)
            t = ((Relationship) m_relationships.elementAt(i)).getDestTable(t);
        return t;
    }

    /**
     * @return the relationships' names and the field's, joined with '.', e.g. "customer.name"
     */
    public String getTableRelativePath()
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; m_relationships != null && i < m_relationships.size(); i++)
            b.append(((Relationship) m_relationships.elementAt(i)).getName()).append('.');
        return b.append(m_field.getName()).toString();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof FieldReference))
            return false;
        FieldReference r = (FieldReference) o;
        return r.m_field.getName().equals(m_field.getName())
            && r.m_field.getTable().getName().equals(m_field.getTable().getName())
            && r.getTableRelativePath().equals(getTableRelativePath());
    }

    public int hashCode()
    {
        return getTableRelativePath().hashCode();
    }
}

package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;

import java.sql.Types;

/**
 * A column of a table, over its "COLUMN" node of the tables metadata.
 */
public class Field
{
    private final Table m_table;
    private final AgMetaData m_meta;

    Field(Table table, AgMetaData meta)
    {
        m_table = table;
        m_meta = meta;
    }

    /** @return the column's name */
    public String getName()
    {
        return m_meta.getStringValue("Name");
    }

    /** @return the label shown for it ("Label", else its name) */
    public String getLabel()
    {
        return m_meta.getStringValue("Label", getName());
    }

    /** @return its java.sql.Types type ("SQLType", else VARCHAR) */
    public int getSQLType()
    {
        return m_meta.getIntValue("SQLType", Types.VARCHAR);
    }

    /** @return its display width ("Width"), or null */
    public Object getWidth()
    {
        return m_meta.getProperty("Width");
    }

    /** @return the pattern its values are shown with ("Pattern"), or null */
    public String getDefaultPattern()
    {
        return (String) m_meta.getProperty("Pattern");
    }

    /** @return the kind of control that shows it ("ControlType"), or -1 */
    public int getDefaultControlType()
    {
        return m_meta.getIntValue("ControlType", -1);
    }

    /** @return the table */
    public Table getTable()
    {
        return m_table;
    }

    /** @return whether a row needs a value in it */
    public boolean isRequired()
    {
        return m_meta.getBooleanValue("Required", false);
    }

    /** @return whether it is part of the table's key */
    public boolean isInKey()
    {
        return m_meta.getBooleanValue("InKey", false);
    }

    /** @return its "State" (2: deleted), 0 when it has none */
    public int getState()
    {
        return m_meta.getIntValue("State", 0);
    }

    /**
     * @param o another object
     * @return true for a Field of the same column of the same table (of the same database)
     */
    public boolean equals(Object o)
    {
        return o instanceof Field && getName().equals(((Field) o).getName())
            && Relationship.same(m_table, ((Field) o).m_table);
    }

    /** @return a hash of the table's name and the column's */
    public int hashCode()
    {
        return m_table.getName().hashCode() * 31 + getName().hashCode();
    }
}

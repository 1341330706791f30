package com.syrorio.des.impl.designer;

/**
 * A field of a data source object.
 */
public class DsoFieldDescriptor
{
    private final DsoDescriptor m_dso;
    private final String m_name;

    /**
     * @param dso the data source object
     * @param name the field's name
     */
    public DsoFieldDescriptor(DsoDescriptor dso, String name)
    {
        m_dso = dso;
        m_name = name;
    }

    /**
     * @return the field's name
     */
    public String getFieldName()
    {
        return m_name;
    }

    /**
     * @return the data source object
     */
    public DsoDescriptor getDso()
    {
        return m_dso;
    }

    /**
     * @return the one-letter type of its values (as SQLInfo.getJavaTypeForSQLType), 'O' when not known
     */
    public char getColumnType()
    {
        return m_dso.getFieldType(m_name);
    }

    public boolean equals(Object o)
    {
        return o instanceof DsoFieldDescriptor && ((DsoFieldDescriptor) o).m_dso.equals(m_dso)
            && ((DsoFieldDescriptor) o).m_name.equals(m_name);
    }

    public int hashCode()
    {
        return m_name.hashCode();
    }
}

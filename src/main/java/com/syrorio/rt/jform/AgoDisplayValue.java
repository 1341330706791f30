package com.syrorio.rt.jform;

/**
 * An entry of a list or combo box: the text it shows and the value it stands for.
 */
public class AgoDisplayValue
{
    private final String m_display;
    private final Object m_userData;

    /**
     * @param display the text shown
     * @param userData the value the entry stands for
     */
    public AgoDisplayValue(String display, Object userData)
    {
        m_display = display;
        m_userData = userData;
    }

    /**
     * @return the value the entry stands for
     */
    public Object getUserData()
    {
        return m_userData;
    }

    /**
     * @return the text shown
     */
    public String toString()
    {
        return m_display;
    }

    /**
     * An entry equals an entry with the same text and value, and equals its own value, so a
     * list can be searched for the object an entry stands for.
     *
     * @param o an entry or a value
     * @return true when equal
     */
    public boolean equals(Object o)
    {
        if (o instanceof AgoDisplayValue) {
            AgoDisplayValue dv = (AgoDisplayValue)o;
            return eq(m_display, dv.m_display) && eq(m_userData, dv.m_userData);
        }
        return m_userData != null && m_userData.equals(o);
    }

    /**
     * @return the value's hash code
     */
    public int hashCode()
    {
        return m_userData == null ? 0 : m_userData.hashCode();
    }

    private static boolean eq(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}

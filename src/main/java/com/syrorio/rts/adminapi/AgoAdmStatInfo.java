package com.syrorio.rts.adminapi;

import java.io.Serializable;

/**
 * One figure a server offers to chart: where it is measured, what it is and how it counts.
 */
public class AgoAdmStatInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** A counter: it only grows, so a chart plots its change. */
    public static final int KIND_COUNTER = 1;

    /** A gauge: a chart plots its value. */
    public static final int KIND_GAUGE = 2;

    private final String m_ownerPath;
    private final String m_description;
    private final int m_kind;

    /**
     * @param ownerPath where it is measured, "//host:port/element"
     * @param description its name within that element
     * @param kind KIND_COUNTER or KIND_GAUGE
     */
    public AgoAdmStatInfo(String ownerPath, String description, int kind)
    {
        m_ownerPath = ownerPath;
        m_description = description;
        m_kind = kind;
    }

    /** @return where it is measured, "//host:port/element" */
    public String getOwnerPath()
    {
        return m_ownerPath;
    }

    /** @return its name within its element */
    public String getDescription()
    {
        return m_description;
    }

    /** @return KIND_COUNTER or KIND_GAUGE */
    public int getKind()
    {
        return m_kind;
    }

    /** Two infos are equal when they name the same figure of the same owner. */
    public boolean equals(Object o)
    {
        return o instanceof AgoAdmStatInfo && m_ownerPath.equals(((AgoAdmStatInfo) o).m_ownerPath)
            && m_description.equals(((AgoAdmStatInfo) o).m_description);
    }

    /** @return a hash of the owner and the name */
    public int hashCode()
    {
        return m_ownerPath.hashCode() * 31 + m_description.hashCode();
    }

    /** @return the name, as a chart's tree shows it */
    public String toString()
    {
        return m_description;
    }
}

package com.syrorio.des.impl.misc;

import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;

/**
 * A database platform and driver set a server supports, as the new-database wizard offers it.
 */
public class DesDriverSetDescriptor
{
    private final String m_platform;
    private final String m_driverSet;
    private final String m_jdbcDriver;
    private final String m_urlHint;
    private final String m_ldsKey;

    /**
     * @param p the server's description of the platform and driver set
     */
    DesDriverSetDescriptor(AgiAdmDatabasePlatform p)
    {
        m_platform = p.getName();
        m_driverSet = p.getDriverSet();
        m_jdbcDriver = p.getDefaultJdbcDriver();
        m_urlHint = p.getJdbcUrlHint();
        m_ldsKey = p.getLdsKey();
    }

    /** @return the platform's name */
    public String getDatabasePlatformName()
    {
        return m_platform;
    }

    /** @return the driver set's name */
    public String getDriverSet()
    {
        return m_driverSet;
    }

    /** @return the JDBC driver class */
    public String getDefaultJdbcDriver()
    {
        return m_jdbcDriver;
    }

    /** @return the pattern of the JDBC URL, its parts to fill in between &lt; and &gt; */
    public String getJdbcUrlHint()
    {
        return m_urlHint;
    }

    /** @return the key that names the platform and driver set on the server */
    public String getLdsKey()
    {
        return m_ldsKey;
    }

    public String toString()
    {
        return m_driverSet;
    }
}

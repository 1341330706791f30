package com.syrorio.rts.adminapi;

/**
 * A database platform and driver set a server supports.
 */
public interface AgiAdmDatabasePlatform
{
    /** @return the platform's name */
    String getName();

    /** @return the driver set's name */
    String getDriverSet();

    /** @return the key that names this platform and driver set */
    String getLdsKey();

    /** @return the JDBC driver class */
    String getDefaultJdbcDriver();

    /** @return the database driver of the platform */
    String getDefaultDatabaseDriver();

    /** @return the driver's version */
    String getDriverVersion();

    /** @return a pattern of the JDBC URL */
    String getJdbcUrlHint();
}

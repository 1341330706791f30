package com.syrorio.rts.adminapi;

/**
 * A licence a server holds.
 */
public interface AgiAdmLicense
{
    /** @return what it grants */
    String getDescription();

    /** @return when it ends */
    String getExpirationDate();

    /** @return who issued it */
    String getIssuer();

    /** @return the processors it allows */
    String getNumProcessors();

    /** @return the users it allows */
    String getNumUsers();

    /** @return its serial number */
    String getSerialNumber();

    /** @return its key */
    String getLicenseString();
}

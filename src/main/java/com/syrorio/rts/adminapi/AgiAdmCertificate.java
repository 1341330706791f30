package com.syrorio.rts.adminapi;

/**
 * A certificate a server holds or trusts.
 */
public interface AgiAdmCertificate
{
    /** @return the common name of the holder */
    String getHolderCommonName();

    /** @return the organisation of the holder */
    String getHolderOrg();

    /** @return the organisational unit of the holder */
    String getHolderOrgUnit();

    /** @return the common name of the issuer */
    String getIssuerCommonName();

    /** @return the organisation of the issuer */
    String getIssuerOrg();

    /** @return the organisational unit of the issuer */
    String getIssuerOrgUnit();

    /** @return the first day it is valid */
    String getStartDate();

    /** @return the last day it is valid */
    String getExpirationDate();

    /** @return its SHA-1 fingerprint */
    String getFingerprint();

    /** @return the certificate, Base64 */
    String getBase64Cert();

    /** @return "RSA", "DSA" or "CA" */
    String getType();

    /** @return whether it matches the server's private key */
    boolean getIfMatch();
}

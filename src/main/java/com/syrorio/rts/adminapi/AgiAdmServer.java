package com.syrorio.rts.adminapi;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An application server as its administrator sees it.
 */
public interface AgiAdmServer extends AgiAdmElement
{
    /** @return the URL the server answers at */
    URL getURL();

    /** @return the product and build the server runs */
    String getBuildDescription();

    /** @return the display names of the ORBs the server offers */
    Enumeration getOrbDisplayNameList();

    /** @return the keys of those ORBs, in the same order */
    Enumeration getOrbKeyList();

    /** @param name the name, or null for the first of the type @param type the type @param info names that narrow the search ("Database", "Group", "DomainName" ...), or null @return the element, or null */
    Object getElement(String name, String type, Hashtable info);

    /** Starts the calling user's session (the credentials travel with each request). */
    void loginUser();

    /** Ends the calling user's session. */
    void logoutUser();

    /** @return the calling user (an AgiAdmUser), or null when anonymous */
    Object getCurrentPrincipal();

    /** @return the certificate authorities the server trusts (AgiAdmCertificate) */
    Enumeration getCertificates();

    /** @param kind 2 DSA, 4 RSA, 6 both @return the server's own certificates of that kind */
    Enumeration getCertificates(int kind);

    /** Adds a trusted certificate authority read from a file of the server's machine. @param directory its folder @param fileName its name */
    void addCertificate(String directory, String fileName);

    /** @param certificate the certificate authority to remove */
    void deleteCertificate(AgiAdmCertificate certificate);

    /** @param kind 2 DSA, 4 RSA @return the cipher suites of that kind (AgiAdmCipherSuite) */
    Enumeration getCipherSuites(int kind);

    /** Keeps which of these suites are enabled. @param suites AgiAdmCipherSuite objects */
    void setCipherSuites(Enumeration suites);

    /** Makes a new RSA key pair. @return the certificate request for it, PEM encoded */
    String installServerCertificateRSAStep1(String commonName, String org, String orgUnit, String city, String state, String country, int keySize);

    /** Installs the certificate signed for the last request. @param certificate the certificate, PEM or Base64 */
    void installServerCertificateRSAStep2(String certificate);

    /** @param certificate the certificate, PEM or Base64 @param privateKey the key as exportPrivateKeyRSA writes it @param password its password */
    void installServerCertificateRSAWithPrivateKey(String certificate, byte[] privateKey, String password);

    /** Makes a new DSA key pair and a certificate for it. */
    void installServerCertificateDSA(String commonName, String org, String orgUnit, String city, String state, String country, int keySize);

    /** @param alias reserved, pass null @param password protects the export @return the RSA certificate and key, Base64 PKCS#12 */
    String exportServerCertificateRSA(String alias, String password);

    /** @param alias reserved, pass null @param password protects the export @return the RSA key with its certificate, PKCS#12 */
    byte[] exportPrivateKeyRSA(String alias, String password);

    /** @param data what exportServerCertificateRSA wrote @param password its password */
    void importServerCertificateRSA(String data, String password);

    /** @return the licences the server holds (AgiAdmLicense) */
    Enumeration getLicenses();

    /** @param licenseString the key of the licence to remove */
    void deleteLicense(String licenseString);

    /** @param table one of the AgLogHelper tables @return its rows (Object[], columns as AgLogHelper names them) */
    Enumeration getLog(String table);

    /** @param table one of the AgLogHelper tables */
    void clearLog(String table);

    /** @return the open sessions (AgiAdmSession) */
    Enumeration getSessions();

    /** @return the request threads (AgiAdmThread) */
    Enumeration getThreads();

    /** @return the server's running figures */
    AgiAdmStatistics getStatistics();

    /** @return the transaction service settings and counters */
    AgiAdmJTS getJTSAdmin();

    /** @return the database platforms the server supports (AgiAdmDatabasePlatform) */
    Enumeration getDatabasePlatformList();

    /** Resets connection limits to the server's defaults. @param min the minimum @param max the maximum @param systemMin the system database minimum @param systemMax the system database maximum @param database the database, or null for the server-wide limits */
    void resetMinMaxDatabaseConnections(boolean min, boolean max, boolean systemMin, boolean systemMax, AgiAdmDatabase database);

    /** Closes the database connections that are idle. */
    void deleteIdleDatabaseConnections();

    /** @param database a database name, or null for the server @return its default URL, or null */
    String getDefaultUrl(String database);

    /** @param database a database name, or null for the server @param url the new default URL */
    void setDefaultUrl(String database, String url);

    /** @param database a database name, or null for the server */
    void clearDefaultUrl(String database);

    /** @return the dispatcher groups of the cluster environment (AgiAdmLBContainer) */
    Enumeration getDispatcherGroups();

    /** @return the load manager groups of the cluster environment (AgiAdmLBContainer) */
    Enumeration getLoadManagerGroups();

    /** @return the mail accounts (AgiAdmMailAccount) */
    Enumeration getMailAccounts();

    /** Replaces the mail accounts. @param accounts AgiAdmMailAccount objects */
    void setMailAccounts(Enumeration accounts);

    /** @return a new mail account to fill and pass to setMailAccounts */
    AgiAdmMailAccount getMailAccountObject();

    /** @return the resource adapters (AgiAdmResourceAdapter) */
    Enumeration getResourceAdapters();

    /** @param name its name @param type "FloatingConnectionPool" or "ConnectorConnectionPool" @param properties its settings @return the new pool */
    AgiAdmConnectionPool addConnectionPool(String name, String type, Hashtable properties);

    /** Stops the server. @param deactivate whether to end the sessions @param restart whether to start again @param options reserved, pass null */
    void shutdown(boolean deactivate, boolean restart, String[][] options);
}

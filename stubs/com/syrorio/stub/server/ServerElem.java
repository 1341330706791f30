/*
 * Stand-in for the application server's admin object (the server itself is not on these machines):
 * the root of the stand-in's administration tree, answering from the stand-in's state and activity.
 */
package com.syrorio.stub.server;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.*;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The server element. Its children, as getChildren lists them, are its databases; the rest of its
 * state (security, cluster environment, certificates, licences ...) hangs below it as well and is
 * reached with getElement.
 */
public class ServerElem extends Elem implements AgiAdmServer
{
    ServerElem(StubServer server, String name, String type)
    {
        super(server, name, type);
    }

    /** @return "host:port" as the calling client addresses the server. */
    String hostPort()
    {
        return m_server.call().m_host;
    }

    private Elem sys(String name)
    {
        Elem e = m_server.root().find(name, null, null);
        if (e == null) {
            throw new AgoApplicationException("The server's state has no " + name);
        }
        return e;
    }

    private Elem target(String database)
    {
        if (database == null) {
            return this;
        }
        Elem db = m_server.root().find(database, "Database", null);
        if (db == null) {
            throw new AgoApplicationException("No database " + database);
        }
        return db;
    }

    private static Vector<Elem> below(Elem top, String type)
    {
        Vector<Elem> v = new Vector<Elem>();
        LinkedList<Elem> queue = new LinkedList<Elem>(top.m_kids);
        while (!queue.isEmpty()) {
            Elem e = queue.removeFirst();
            if (e.m_type.equals(type)) {
                v.add(e);
            }
            queue.addAll(e.m_kids);
        }
        return v;
    }

    AgoPermission[] permissionKinds()
    {
        return new AgoPermission[] {AgoPermission.READ, AgoPermission.WRITE, AgoPermission.PROTECT};
    }

    /** A new database has the settings every database has; its password is the JDBC one (DBPassword). */
    String prepareChild(String name, String type, Hashtable props)
    {
        if (type.equals("Database")) {
            Object password = props.remove("Password");
            if (password != null) {
                props.put("DBPassword", password);
            }
            Object[] defaults = {"IsShadowed", Boolean.valueOf(name != null && !name.equals(props.get("sDBName"))),
                "MinConns", Integer.valueOf(1), "MaxConns", Integer.valueOf(10), "sMinConns", Integer.valueOf(1),
                "sMAxConns", Integer.valueOf(5)};
            for (int i = 0; i < defaults.length; i += 2) {
                if (props.get(defaults[i]) == null) {
                    props.put(defaults[i], defaults[i + 1]);
                }
            }
        }
        return super.prepareChild(name, type, props);
    }

    /** @return the host the client addresses the server at, without the port. */
    public String getName()
    {
        return hostPort().replaceFirst(":[0-9]+$", "");
    }

    public Enumeration getChildren(int flags)
    {
        return kids("Database").elements();
    }

    public URL getURL()
    {
        try {
            return new URL("http://" + hostPort() + "/");
        } catch (MalformedURLException e) {
            throw new AgoApplicationException(e.toString());
        }
    }

    public String getBuildDescription()
    {
        return "Stand-in application server [Java " + System.getProperty("java.version") + "]";
    }

    public Enumeration getOrbDisplayNameList()
    {
        Vector<String> v = new Vector<String>();
        for (Elem orb : sys("Orbs").m_kids) {
            v.add(orb.m_name);
        }
        return v.elements();
    }

    public Enumeration getOrbKeyList()
    {
        Vector<String> v = new Vector<String>();
        for (Elem orb : sys("Orbs").m_kids) {
            v.add(orb.str("Key"));
        }
        return v.elements();
    }

    public Object getElement(String name, String type, Hashtable info)
    {
        // the console names a certificate user by its qualified name: "CERT\" and the subject
        if ("CertificateUser".equals(type) && name != null && name.startsWith("CERT\\")) {
            name = name.substring(5);
        }
        return m_server.root().find(name, type, info);
    }

    public void loginUser()
    {
        if (m_server.call().m_user == null) {
            throw new AgoSecurityException("Log in with a user and password");
        }
        m_server.call().m_session.m_loggedIn = true;
        m_server.trace("Logged in");
    }

    public void logoutUser()
    {
        m_server.endSession(m_server.call().m_session);
        m_server.trace("Logged out");
    }

    public Object getCurrentPrincipal()
    {
        return m_server.call().m_user;
    }

    public Enumeration getCertificates()
    {
        return sys("Authorities").kids("Certificate").elements();
    }

    public Enumeration getCertificates(int kind)
    {
        Vector<Elem> v = new Vector<Elem>();
        for (Elem c : sys("ServerCertificates").kids("Certificate")) {
            if ((kind & 4) != 0 && "RSA".equals(c.m_subtype) || (kind & 2) != 0 && "DSA".equals(c.m_subtype)) {
                v.add(c);
            }
        }
        return v.elements();
    }

    public void addCertificate(String directory, String fileName)
    {
        Certs.addAuthority(sys("Authorities"), new java.io.File(directory, fileName));
    }

    public void deleteCertificate(AgiAdmCertificate certificate)
    {
        ((Elem) certificate).delete();
    }

    public Enumeration getCipherSuites(int kind)
    {
        return Certs.suites(this, kind == 2 ? "DSA" : "RSA").elements();
    }

    public void setCipherSuites(Enumeration suites)
    {
        Certs.keepSuites(this, suites);
    }

    public String installServerCertificateRSAStep1(String commonName, String org, String orgUnit, String city,
        String state, String country, int keySize)
    {
        return Certs.request(sys("ServerCertificates"), Certs.name(commonName, org, orgUnit, city, state, country),
            keySize);
    }

    public void installServerCertificateRSAStep2(String certificate)
    {
        Certs.installSigned(sys("ServerCertificates"), certificate);
    }

    public void installServerCertificateRSAWithPrivateKey(String certificate, byte[] privateKey, String password)
    {
        Certs.installWithKey(sys("ServerCertificates"), certificate, privateKey, password);
    }

    public void installServerCertificateDSA(String commonName, String org, String orgUnit, String city,
        String state, String country, int keySize)
    {
        Certs.selfSigned(sys("ServerCertificates"), Certs.name(commonName, org, orgUnit, city, state, country),
            keySize);
    }

    public String exportServerCertificateRSA(String alias, String password)
    {
        return java.util.Base64.getMimeEncoder().encodeToString(Certs.export(sys("ServerCertificates"), password));
    }

    public byte[] exportPrivateKeyRSA(String alias, String password)
    {
        return Certs.export(sys("ServerCertificates"), password);
    }

    public void importServerCertificateRSA(String data, String password)
    {
        Certs.installWithKey(sys("ServerCertificates"), null, java.util.Base64.getMimeDecoder().decode(data),
            password);
    }

    public Enumeration getLicenses()
    {
        return sys("Licenses").kids("License").elements();
    }

    public void deleteLicense(String licenseString)
    {
        for (Elem l : sys("Licenses").kids("License")) {
            if (l.str("LicenseString").equals(licenseString)) {
                l.delete();
                return;
            }
        }
        throw new AgoApplicationException("No licence with this key");
    }

    public Enumeration getLog(String table)
    {
        return m_server.log(table).elements();
    }

    public void clearLog(String table)
    {
        m_server.log(table).clear();
        m_server.trace("Cleared " + table);
    }

    public Enumeration getSessions()
    {
        return m_server.sessions().elements();
    }

    public Enumeration getThreads()
    {
        return m_server.threads().elements();
    }

    public AgiAdmStatistics getStatistics()
    {
        return new Activity.Stats(m_server);
    }

    public AgiAdmJTS getJTSAdmin()
    {
        return (AgiAdmJTS) sys("JTS");
    }

    public Enumeration getDatabasePlatformList()
    {
        return sys("DatabasePlatforms").kids("DatabasePlatform").elements();
    }

    public void resetMinMaxDatabaseConnections(boolean min, boolean max, boolean systemMin, boolean systemMax,
        AgiAdmDatabase database)
    {
        Elem e = database == null ? this : (Elem) database;
        String[] keys = database == null
            ? new String[] {"com.syrorio.srv.minDBConnections", "com.syrorio.srv.maxDBConnections", null, null}
            : new String[] {"MinConns", "MaxConns", "sMinConns", "sMAxConns"};
        // the seed's values, else, for a database the seed lacks, those a new database gets
        Hashtable defaults = new Hashtable();
        prepareChild(e.m_name, "Database", defaults);
        boolean[] which = {min, max, systemMin, systemMax};
        for (int i = 0; i < 4; i++) {
            Object value = keys[i] == null ? null : m_server.seedValue(e, keys[i]);
            value = value != null || keys[i] == null ? value : defaults.get(keys[i]);
            if (which[i] && value != null) {
                e.put(keys[i], value);
            }
        }
        m_server.trace("Reset the connection limits of " + e.m_name);
    }

    public void deleteIdleDatabaseConnections()
    {
        m_server.trace("Closed the idle database connections: the stand-in holds none");
    }

    public String getDefaultUrl(String database)
    {
        return (String) target(database).prop("DefaultURL");
    }

    public void setDefaultUrl(String database, String url)
    {
        target(database).put("DefaultURL", url);
    }

    public void clearDefaultUrl(String database)
    {
        target(database).put("DefaultURL", null);
    }

    public Enumeration getDispatcherGroups()
    {
        return below(sys("ClusterEnv"), "DispatcherGroup").elements();
    }

    public Enumeration getLoadManagerGroups()
    {
        return below(sys("ClusterEnv"), "LoadMgrGroup").elements();
    }

    public Enumeration getMailAccounts()
    {
        return sys("MailAccounts").kids("MailAccount").elements();
    }

    public void setMailAccounts(Enumeration accounts)
    {
        Elem dir = sys("MailAccounts");
        Vector<Elem> copies = new Vector<Elem>();
        while (accounts.hasMoreElements()) {
            Elem a = (Elem) accounts.nextElement();
            Elem copy = create(m_server, "Account" + (copies.size() + 1), "MailAccount");
            copy.m_props.putAll(a.m_props);
            copies.add(copy);
        }
        dir.m_kids.clear();
        for (Elem copy : copies) {
            dir.add(copy);
        }
        m_server.save();
        m_server.trace("Set " + copies.size() + " mail accounts");
    }

    public AgiAdmMailAccount getMailAccountObject()
    {
        return (AgiAdmMailAccount) create(m_server, "Account", "MailAccount");
    }

    public Enumeration getResourceAdapters()
    {
        return sys("ResourceAdapters").kids("ResourceAdapter").elements();
    }

    public AgiAdmConnectionPool addConnectionPool(String name, String type, Hashtable properties)
    {
        Elem pools = sys("ConnectionPools");
        pools.addChild(name, type, properties);
        return (AgiAdmConnectionPool) pools.find(name, type, null);
    }

    public void shutdown(boolean deactivate, boolean restart, String[][] options)
    {
        m_server.shutdown(deactivate, restart);
    }

    /**
     * A member of a cluster. Its own settings are its properties; what it does and holds beyond them is
     * this stand-in's, which plays every member it is given.
     */
    static class Member extends ServerElem implements AgiAdmClusterServer
    {
        Member(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        String hostPort()
        {
            return m_name;
        }

        /** @return "host:port" of the member. */
        public String getName()
        {
            return m_name;
        }

        public Enumeration getChildren(int flags)
        {
            return m_server.root().getChildren(flags);
        }
    }
}

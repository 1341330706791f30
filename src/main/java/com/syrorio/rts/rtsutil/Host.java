package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.shr.aghttp.AgoHttpURLConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A server, as the designers see it: its databases, its login and its session. There is one Host
 * per server ("proto://host:port"); {@link #fromName} and {@link #fromURL} give it.
 */
public class Host
{
    private static final Hashtable s_hosts = new Hashtable();

    private final URL m_url;
    private String m_loginInfo;
    private AgMetaData m_meta;
    private final ServerSession m_session = new ServerSession();

    /**
     * The server's session of the user: logging in.
     */
    public class ServerSession
    {
        /**
         * Logs in to the server: with the login the server already has, else with a user and
         * password asked from the user. The login is kept and reported (see
         * {@link AgoHttpURLConnection#setLoginNotify}).
         *
         * @throws AgoSecurityException when the server refuses the user or password
         * @throws AgoHttpURLConnection.LoginCancelledException when the user cancels
         */
        public void loginUser()
        {
            String info = getLoginInfo();
            if (info == null)
                info = AgoHttpURLConnection.askLogin(m_url, false);
            int status = session("GET", info);
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                setLoginInfo(null);
                throw new AgoSecurityException("The server " + getName() + " refused the user or password");
            }
            if (status >= 300)
                throw new AgoUnrecoverableSystemException(null, "Login to " + getName() + ": HTTP " + status, status);
            AgoHttpURLConnection.loggedIn(m_url, info);
        }
    }

    private Host(URL url)
    {
        m_url = url;
    }

    /**
     * @param name "[proto://]host[:port]"; http when no protocol is given
     * @return the server
     * @throws AgoException when the name is not a server's
     */
    public static Host fromName(String name)
    {
        String s = name.trim();
        try
        {
            return fromURL(new URL(s.indexOf("://") < 0 ? "http://" + s : s));
        }
        catch (MalformedURLException e)
        {
            throw new AgoException(e, "Not a server: " + name);
        }
    }

    /**
     * @param url any URL on the server
     * @return the server
     */
    public static Host fromURL(URL url)
    {
        URL server = AgoURLHelper.getServerURL(url);
        String key = server.getProtocol() + "://" + server.getHost().toLowerCase() + ":"
            + (server.getPort() < 0 ? server.getDefaultPort() : server.getPort());
        synchronized (s_hosts)
        {
            Host h = (Host) s_hosts.get(key);
            if (h == null)
            {
                h = new Host(server);
                s_hosts.put(key, h);
            }
            return h;
        }
    }

    /** @return "proto://host[:port]/" */
    public URL getURL()
    {
        return m_url;
    }

    /** @return "host[:port]", with the protocol in front when it is not http */
    public String getName()
    {
        String name = AgoURLHelper.splitWebbaseURL(m_url)[0];
        return "http".equals(m_url.getProtocol()) ? name : m_url.getProtocol() + "://" + name;
    }

    /** @return the user's session on the server */
    public ServerSession getServerSession()
    {
        return m_session;
    }

    /**
     * Ends the user's session on the server and forgets the login.
     */
    public void closeServerSession()
    {
        String info = getLoginInfo();
        if (info != null)
        {
            session("DELETE", info);
            setLoginInfo(null);
        }
    }

    /** @return the login sent to the server (Base64 of "user:password"), or null */
    public synchronized String getLoginInfo()
    {
        return m_loginInfo;
    }

    /**
     * Sets the login sent to the server; the admin API calls send it too.
     *
     * @param loginInfo Base64 of "user:password", or null for none
     */
    public void setLoginInfo(String loginInfo)
    {
        synchronized (this)
        {
            m_loginInfo = loginInfo;
        }
        AgAdmin.setLoginInfo(loginInfo);
    }

    /**
     * @return the server's list of databases, read once (children with "Name"; the root's
     *     "Silvermaster" names the system database)
     */
    public synchronized AgMetaData getMetaData()
    {
        if (m_meta == null)
            m_meta = MetaDataParser.fromURL(AgoURLHelper.buildUrlWithRelative(m_url, AGC.getWebbasesPath()));
        return m_meta;
    }

    /** @return a copy of {@link #getMetaData()} */
    public AgMetaData getCopyOfWebbasesMetaData()
    {
        return (AgMetaData) getMetaData().clone();
    }

    /** Forgets the list of databases, so that it is read again. */
    public synchronized void clearMetaData()
    {
        m_meta = null;
    }

    /**
     * @param name a database's name
     * @return the database
     * @throws AgoException when the server has no such database
     */
    public WebBase getWebbase(String name)
    {
        if (getMetaData().findChild(null, "Name", name) == null)
            throw new AgoException("The server " + getName() + " has no database " + name);
        return WebBase.fromURL(AgoURLHelper.buildUrlWithRelative(m_url, AgoHTTPHelper.escape(name) + "/"));
    }

    /** @return the databases, as WebBase */
    public Enumeration getWebbases()
    {
        Vector v = new Vector();
        for (AgMetaData c = getMetaData().getFirstChild(); c != null; c = c.getNextMetaData())
            v.addElement(getWebbase(c.getStringValue("Name")));
        return v.elements();
    }

    /** @return the server's system database */
    public WebBase getSilvermaster()
    {
        return getWebbase(getMetaData().getStringValue("Silvermaster"));
    }

    /**
     * Deletes a database from the server (through the admin API).
     *
     * @param webbase the database
     */
    public void deleteWebbase(WebBase webbase)
    {
        AgiAdmElement db = (AgiAdmElement) admin().getChild(webbase.getName(), "Database", null);
        if (db == null)
            throw new AgoException("The server " + getName() + " has no database " + webbase.getName());
        db.delete();
        clearMetaData();
    }

    /**
     * Creates a database on the server (through the admin API) and reads its tables.
     *
     * @param content {name, user, password, JDBC URL, URL attributes, platform key} of the content
     *     database
     * @param system the same for a separate system database, or null to share the system
     *     database's
     * @param tables the tables it uses, or null
     * @param patterns name patterns of more tables it uses, or null (both null: all tables)
     */
    public void newWebbase(String[] content, String[] system, String[] tables, String[] patterns)
    {
        AgiAdmServer server = admin();
        Hashtable props = new Hashtable();
        putValue(props, "DBUser", content[1]);
        putValue(props, "Password", content[2]);
        putValue(props, "JDBCURL", content[3]);
        putValue(props, "JDBCURLattr", content[4]);
        putValue(props, "LDSKey", content[5]);
        props.put("JDBCDriver", driver(server, content[5]));
        if (system == null)
        {
            AgiAdmElement sm = (AgiAdmElement) server.getChild(getSilvermaster().getName(), "Database", null);
            system = new String[] { sm.getName(), (String) sm.getProperty("DBUser"), null,
                (String) sm.getProperty("JDBCURL"), (String) sm.getProperty("JDBCURLattr"),
                (String) sm.getProperty("LDSKey") };
        }
        putValue(props, "sDBName", system[0]);
        putValue(props, "sDBUser", system[1]);
        putValue(props, "sDBPassword", system[2]);
        putValue(props, "sJDBCURL", system[3]);
        putValue(props, "sJDBCURLattr", system[4]);
        putValue(props, "sLdsKey", system[5]);
        props.put("sJDBCDriver", driver(server, system[5]));
        props.put("TableList", join(tables));
        props.put("TablePatterns", join(patterns));
        for (Enumeration e = props.keys(); e.hasMoreElements();)
        {
            Object k = e.nextElement();
            if (props.get(k) == null)
                props.remove(k);
        }
        server.addChild(content[0], "Database", props);
        ((AgiAdmDatabase) server.getChild(content[0], "Database", null)).synchronizeSchema();
        clearMetaData();
    }

    // ---- helpers ----

    private static void putValue(Hashtable props, String key, Object value)
    {
        if (value != null)
            props.put(key, value);
    }

    private AgiAdmServer admin()
    {
        return AgAdmin.getServer(m_url.toString());
    }

    /** The default JDBC driver of a database platform, or "" when the server has no such platform. */
    private static String driver(AgiAdmServer server, String ldsKey)
    {
        Object p = ldsKey == null ? null : server.getElement(ldsKey, "DatabasePlatform", null);
        return p instanceof AgiAdmDatabasePlatform ? ((AgiAdmDatabasePlatform) p).getDefaultJdbcDriver() : "";
    }

    private static String join(String[] a)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; a != null && i < a.length; i++)
            b.append(i > 0 ? "," : "").append(a[i].trim());
        return b.toString();
    }

    /** Sends a request about the session with the login given; answers the status. */
    private int session(String method, String info)
    {
        URL u = AgoURLHelper.buildUrlWithRelative(m_url, "/" + URLLocs.ROOT + "Session");
        Hashtable headers = new Hashtable();
        headers.put("Authorization", "Basic " + info);
        try
        {
            HttpURLConnection c = (HttpURLConnection) AgoURLHelper.openConnection(u, method, headers, null);
            try
            {
                return c.getResponseCode();
            }
            finally
            {
                c.disconnect();
            }
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not reach " + getName());
        }
    }
}

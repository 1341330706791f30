package com.syrorio.des.impl.desutil;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.URL;
import java.util.Hashtable;

/**
 * The default pages of a server and of its databases: what the server answers for its own URL
 * and for a database's URL. The server keeps them (admin API getDefaultUrl/setDefaultUrl); each is
 * a server-relative URL such as "/sales/" + AGC.getPagesPath() + "pgHome". Defaults read are kept for a
 * few seconds, since views ask for them each time they draw a row.
 */
public class DefaultObjectHelper
{
    private static final long KEEP_MS = 5000;
    private static final Hashtable s_read = new Hashtable();

    /**
     * @param host a server
     * @return its default page's URL in a one-element array, or null when it has none
     */
    public static String[] getDefault(Host host)
    {
        return array(read(host.getURL(), null));
    }

    /**
     * @param webbase a database
     * @return its default page's URL in a one-element array, or null when it has none
     */
    public static String[] getDefault(WebBase webbase)
    {
        return array(read(AgoURLHelper.getServerURL(webbase.getURL()), webbase.getName()));
    }

    /**
     * @param baseURL the server's or the database's URL
     * @param url a server-relative URL, or null or "" for none
     * @param hostDefault true for the server's default, false for the database's
     * @return true when that is the present default
     */
    public static boolean isCurrentDefault(URL baseURL, String url, boolean hostDefault)
    {
        String now = read(AgoURLHelper.getServerURL(baseURL), database(baseURL, hostDefault));
        return StringMisc.isEmpty(url) ? StringMisc.isEmpty(now) : url.equals(now);
    }

    /**
     * Sets or clears a default page.
     *
     * @param hostDefault true for the server's default, false for the database's
     * @param baseURL the server's or the database's URL
     * @param url a server-relative URL, or null or "" to clear the default
     */
    public static void setDefault(boolean hostDefault, URL baseURL, String url)
    {
        URL server = AgoURLHelper.getServerURL(baseURL);
        String db = database(baseURL, hostDefault);
        if (StringMisc.isEmpty(url))
            AgAdmin.getServer(server.toString()).clearDefaultUrl(db);
        else
            AgAdmin.getServer(server.toString()).setDefaultUrl(db, url);
        s_read.remove(key(server, db));
    }

    /**
     * Clears a server's default page.
     *
     * @param host the server
     */
    public static void unsetDefault(Host host)
    {
        setDefault(true, host.getURL(), null);
    }

    /**
     * Clears a database's default page.
     *
     * @param webbase the database
     */
    public static void unsetDefault(WebBase webbase)
    {
        setDefault(false, webbase.getURL(), null);
    }

    /**
     * The URL a page of a database is made a default page with.
     *
     * @param webbase the database
     * @param relativeURL one of the page's own URLs (relative to the database), or null for its
     *     place among the pages
     * @param pageName the page's name
     * @param hostDefault true for the server's default, false for the database's (both take the
     *     same server-relative form)
     * @return the server-relative URL
     */
    public static String getDefaultStyleUrl(WebBase webbase, String relativeURL, String pageName, boolean hostDefault)
    {
        String rel = relativeURL != null ? relativeURL : AGC.getPagesPath() + pageName;
        return "/" + webbase.getName() + "/" + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    /**
     * Whether a row's object (its "URL") is the default page of its server or of its database.
     * Without the right to read the defaults, no object is.
     *
     * @param cursor the row
     * @param server true to check the server's default
     * @param webbase true to check the database's default
     * @param type the object's kind (4 page, 3 business object)
     * @return true when it is one of the defaults checked
     */
    public static boolean servesDefault(DataCursor cursor, boolean server, boolean webbase, int type)
    {
        Object url = cursor.getProperty("URL");
        if (!(url instanceof URL))
            return false;
        URL u = (URL)url;
        return serves(AgoURLHelper.getServerURL(u), AgoURLHelper.splitWebbaseURL(u)[1], u.getPath(), server, webbase);
    }

    /**
     * Whether an object of a database is the default page of its server or of the database.
     * Without the right to read the defaults, no object is.
     *
     * @param host the server
     * @param webbase the database
     * @param name the object's name in its folder
     * @param server true to check the server's default
     * @param webbase2 true to check the database's default
     * @param type the object's kind (4 page, 3 business object)
     * @return true when it is one of the defaults checked
     */
    public static boolean servesDefault(Host host, WebBase webbase, String name, boolean server, boolean webbase2, int type)
    {
        if (host == null || webbase == null || name == null)
            return false;
        String folder = type == 3 ? AGC.getInvokedAgentsPath() : AGC.getPagesPath();
        String path = "/" + webbase.getName() + "/" + folder + name;
        return serves(host.getURL(), webbase.getName(), path, server, webbase2);
    }

    private static boolean serves(URL serverURL, String db, String path, boolean server, boolean webbase)
    {
        try {
            return (server && path.equals(read(serverURL, null))) || (webbase && path.equals(read(serverURL, db)));
        } catch (AgoSecurityException e) {
            return false;
        }
    }

    private static String database(URL baseURL, boolean hostDefault)
    {
        return hostDefault ? null : AgoURLHelper.splitWebbaseURL(baseURL)[1];
    }

    private static String key(URL server, String db)
    {
        return server + "\n" + (db == null ? "" : db);
    }

    /** A default, from what was read in the last few seconds or else from the server. */
    private static String read(URL server, String db)
    {
        String key = key(server, db);
        Object[] kept = (Object[])s_read.get(key);
        long now = System.currentTimeMillis();
        if (kept == null || now - ((Long)kept[0]).longValue() > KEEP_MS) {
            Object v;
            try {
                v = AgAdmin.getServer(server.toString()).getDefaultUrl(db);
            } catch (AgoSecurityException e) {
                v = e;
            }
            kept = new Object[] { Long.valueOf(now), v };
            s_read.put(key, kept);
        }
        if (kept[1] instanceof AgoSecurityException)
            throw (AgoSecurityException)kept[1];
        return (String)kept[1];
    }

    private static String[] array(String url)
    {
        return StringMisc.isEmpty(url) ? null : new String[] { url };
    }
}

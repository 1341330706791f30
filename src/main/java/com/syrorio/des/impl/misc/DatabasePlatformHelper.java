package com.syrorio.des.impl.misc;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.Host;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The database platforms and driver sets a server supports (its admin API's platform list). A
 * driver set whose JDBC URL has more to fill in than the database's name (more than one part
 * between &lt; and &gt;) is of the connection type "Other": its JDBC driver and URL are asked for.
 */
public class DatabasePlatformHelper
{
    /** The connection type of driver sets whose driver and URL the user gives. */
    public static final String OTHER = "Other";
    /** The connection type of driver sets whose URL is made from the database's name. */
    public static final String NAMED = "Named";

    /** The connection type of each JDBC driver met so far. */
    private static final Hashtable s_types = new Hashtable();

    private static Vector platforms(Host host)
    {
        Vector v = new Vector();
        Enumeration e = AgAdmin.getServer(host.getURL().toString()).getDatabasePlatformList();
        while (e.hasMoreElements()) {
            DesDriverSetDescriptor d = new DesDriverSetDescriptor((AgiAdmDatabasePlatform)e.nextElement());
            s_types.put(String.valueOf(d.getDefaultJdbcDriver()), placeholders(d.getJdbcUrlHint()) > 1 ? OTHER : NAMED);
            v.addElement(d);
        }
        return v;
    }

    private static Enumeration names(Vector v, boolean sorted)
    {
        if (sorted)
            java.util.Collections.sort(v);
        return v.elements();
    }

    /**
     * @param host the server
     * @param sorted true to sort them by name
     * @return the names of the platforms (Strings)
     */
    public static Enumeration getDatabasePlatformNames(Host host, boolean sorted)
    {
        Vector v = new Vector();
        for (Enumeration e = platforms(host).elements(); e.hasMoreElements();) {
            String name = ((DesDriverSetDescriptor)e.nextElement()).getDatabasePlatformName();
            if (!v.contains(name))
                v.addElement(name);
        }
        return names(v, sorted);
    }

    /**
     * @param host the server
     * @param platform a platform's name
     * @param sorted true to sort them by name
     * @return the names of the platform's driver sets (Strings)
     */
    public static Enumeration getDriverSets(Host host, String platform, boolean sorted)
    {
        Vector v = new Vector();
        for (Enumeration e = platforms(host).elements(); e.hasMoreElements();) {
            DesDriverSetDescriptor d = (DesDriverSetDescriptor)e.nextElement();
            if (d.getDatabasePlatformName().equals(platform) && !v.contains(d.getDriverSet()))
                v.addElement(d.getDriverSet());
        }
        return names(v, sorted);
    }

    /**
     * @param host the server
     * @param ldsKey the key of a platform and driver set
     * @return its description
     * @throws AgoException when the server supports none of that key
     */
    public static DesDriverSetDescriptor getDriverSetDescriptor(Host host, String ldsKey)
    {
        for (Enumeration e = platforms(host).elements(); e.hasMoreElements();) {
            DesDriverSetDescriptor d = (DesDriverSetDescriptor)e.nextElement();
            if (d.getLdsKey().equals(ldsKey))
                return d;
        }
        throw new AgoException("No database platform " + ldsKey);
    }

    /**
     * @param host the server
     * @param platform a platform's name
     * @param driverSet one of its driver sets
     * @return its description
     * @throws AgoException when the server supports no such driver set
     */
    public static DesDriverSetDescriptor getDriverSetDescriptor(Host host, String platform, String driverSet)
    {
        for (Enumeration e = platforms(host).elements(); e.hasMoreElements();) {
            DesDriverSetDescriptor d = (DesDriverSetDescriptor)e.nextElement();
            if (d.getDatabasePlatformName().equals(platform) && d.getDriverSet().equals(driverSet))
                return d;
        }
        throw new AgoException("No driver set " + driverSet + " for " + platform);
    }

    /**
     * @param desc a driver set
     * @return true when the user gives its JDBC driver and URL
     */
    public static boolean isOtherConnectionType(DesDriverSetDescriptor desc)
    {
        return placeholders(desc.getJdbcUrlHint()) > 1;
    }

    /**
     * @param jdbcDriver a JDBC driver class of a driver set met before
     * @return its connection type, {@link #OTHER} or {@link #NAMED}; {@link #OTHER} for a driver
     *     not met
     */
    public static String getConnectionType(String jdbcDriver)
    {
        Object t = s_types.get(String.valueOf(jdbcDriver));
        return t == null ? OTHER : (String)t;
    }

    /**
     * Makes a database's JDBC URL from its name, when the user gave none: the part of the driver
     * set's URL pattern between &lt; and &gt; becomes the name.
     *
     * @param desc the driver set
     * @param databaseInfo {name, user, password, JDBC URL, URL attributes, LDS key}; the URL is
     *     filled in
     */
    public static void adjustJdbcUrl(DesDriverSetDescriptor desc, String[] databaseInfo)
    {
        String hint = desc.getJdbcUrlHint();
        if (!StringMisc.isEmpty(databaseInfo[3]) || hint == null || placeholders(hint) != 1)
            return;
        int start = hint.indexOf('<');
        databaseInfo[3] = hint.substring(0, start) + databaseInfo[0] + hint.substring(hint.indexOf('>', start) + 1);
    }

    private static int placeholders(String hint)
    {
        int n = 0;
        for (int i = hint == null ? -1 : hint.indexOf('<'); i >= 0; i = hint.indexOf('<', i + 1))
            n++;
        return n;
    }
}

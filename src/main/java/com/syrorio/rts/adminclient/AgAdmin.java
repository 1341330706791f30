package com.syrorio.rts.adminclient;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmExpressionMgr;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmStatContainer;
import com.syrorio.rts.adminapi.AgiAdmStatSet;
import com.syrorio.shr.codec.Base64Decoder;
import com.syrorio.shr.codec.Base64FormatException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client of a server's admin API. Each object the server hands out arrives as a
 * java.lang.reflect.Proxy of the interfaces it implements; each call on it is one HTTP POST to
 * {@link #ADMIN_PATH} carrying the object's id, the method and the arguments (Java serialization).
 * The answer carries the result, or the exception the server threw, which is thrown again here.
 * <p>
 * The user and password go with every request as HTTP Basic: those in the URL's user info when
 * getServer is given one, else those set with {@link #setLogin}. Without either the calls are
 * anonymous. A wrong password arrives as AgoSecurityException.
 */
public class AgAdmin
{
    /** The path on a server that takes admin API calls. */
    public static final String ADMIN_PATH = "/_admin";

    /** The id of the server-side object that answers AgAdmin's own calls. */
    public static final String ADMIN_ID = "@admin";

    private static String s_user;
    private static String s_password;
    private static final Hashtable s_connections = new Hashtable();
    private static Connection s_last;

    /**
     * Sets the user and password sent to servers whose URL names no user.
     *
     * @param user the user, or null to call anonymously
     * @param password the password
     */
    public static synchronized void setLogin(String user, String password)
    {
        s_user = user;
        s_password = password;
    }

    /**
     * Sets the user and password sent to servers whose URL names no user, from a login info.
     *
     * @param loginInfo Base64 of "user:password", or null to call anonymously
     */
    public static void setLoginInfo(String loginInfo)
    {
        String[] up = null;
        try {
            up = loginInfo == null ? null : new Base64Decoder(loginInfo).processString().split(":", 2);
        } catch (Base64FormatException e) {
            up = null;
        }
        setLogin(up == null ? null : up[0], up == null || up.length < 2 ? null : up[1]);
    }

    /**
     * @param url the server's URL, "http://[user:password@]host[:port]/..."
     * @return the server
     */
    public static AgiAdmServer getServer(String url)
    {
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            throw new AgoApplicationException("Not a server URL: " + url);
        }
        return connect(u.getProtocol(), u.getHost(), u.getPort(), u.getUserInfo());
    }

    /**
     * @param host the server's host
     * @param port its HTTP port
     * @return the server
     */
    public static AgiAdmServer getServer(String host, int port)
    {
        return connect("http", host, port, null);
    }

    /**
     * @param protocol "http" or "https"
     * @param host the server's host
     * @param port its port
     * @return the server
     */
    public static AgiAdmServer getServer(String protocol, String host, int port)
    {
        return connect(protocol, host, port, null);
    }

    /**
     * @param server a server
     * @return the figures it measures
     */
    public static AgiAdmStatContainer getStatServer(AgiAdmServer server)
    {
        return (AgiAdmStatContainer) handler(server).m_connection.call(ADMIN_ID, "getStatServer",
            new Class[] {AgiAdmServer.class}, new Object[] {server});
    }

    /**
     * @param cluster a cluster
     * @return the figures its servers measure
     */
    public static AgiAdmStatContainer getStatCluster(AgiAdmCluster cluster)
    {
        return (AgiAdmStatContainer) handler(cluster).m_connection.call(ADMIN_ID, "getStatCluster",
            new Class[] {AgiAdmCluster.class}, new Object[] {cluster});
    }

    /**
     * @param ownerPath the owner of the figures to sample, "//host:port/element" as AgoAdmStatInfo
     *     gives it
     * @return a new, empty set of figures of the server that owner belongs to
     */
    public static AgiAdmStatSet getStatSet(String ownerPath)
    {
        String hostPort = ownerPath.replaceFirst("^/*", "").replaceFirst("/.*", "");
        Connection c = (Connection) s_connections.get(hostPort);
        if (c == null) {
            int colon = hostPort.lastIndexOf(':');
            c = new Connection("http", hostPort.substring(0, colon),
                Integer.parseInt(hostPort.substring(colon + 1)), null);
        }
        return (AgiAdmStatSet) c.call(ADMIN_ID, "getStatSet", new Class[] {String.class}, new Object[] {ownerPath});
    }

    /**
     * @return the expression manager; each call goes to the server of the elements passed to it, or
     *     to the server last connected
     */
    public static AgiAdmExpressionMgr getExpressionMgrObject()
    {
        return (AgiAdmExpressionMgr) Proxy.newProxyInstance(AgAdmin.class.getClassLoader(),
            new Class[] {AgiAdmExpressionMgr.class}, new Handler(null, "@expr"));
    }

    private static AgiAdmServer connect(String protocol, String host, int port, String userInfo)
    {
        Connection c = new Connection(protocol, host, port, userInfo);
        AgiAdmServer server = (AgiAdmServer) c.call(ADMIN_ID, "getServer", new Class[0], new Object[0]);
        s_connections.put(host + ":" + c.m_url.getPort(), c);
        return server;
    }

    private static Handler handler(Object proxy)
    {
        return (Handler) Proxy.getInvocationHandler(proxy);
    }

    /** A reference to an object that stays on the server: its id and the interfaces it implements. */
    public static final class Ref implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /** The object's id on its server. */
        public final String id;

        /** The names of the admin interfaces it implements. */
        public final String[] types;

        /**
         * @param id the object's id on its server
         * @param types the names of the admin interfaces it implements
         */
        public Ref(String id, String[] types)
        {
            this.id = id;
            this.types = types;
        }
    }

    /** An Enumeration as it travels: its items. */
    public static final class Items implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final Object[] m_items;

        Items(Object[] items)
        {
            m_items = items;
        }

        /** @return the items as an Enumeration */
        public Enumeration elements()
        {
            return new Vector(Arrays.asList(m_items)).elements();
        }
    }

    /** Writes call data; an Enumeration is written as its items. */
    public static class Out extends ObjectOutputStream
    {
        /**
         * @param out where to write
         * @throws IOException when the stream fails
         */
        public Out(OutputStream out) throws IOException
        {
            super(out);
            enableReplaceObject(true);
        }

        /** Writes an Enumeration as its items. */
        protected Object replaceObject(Object o) throws IOException
        {
            if (o instanceof Enumeration) {
                Vector v = new Vector();
                for (Enumeration e = (Enumeration) o; e.hasMoreElements();) {
                    v.addElement(e.nextElement());
                }
                return new Items(v.toArray());
            }
            return o;
        }
    }

    /** Reads call data; items written for an Enumeration come back as an Enumeration. */
    public static class In extends ObjectInputStream
    {
        /**
         * @param in where to read
         * @throws IOException when the stream fails
         */
        public In(InputStream in) throws IOException
        {
            super(in);
            enableResolveObject(true);
        }

        /** Turns items back into an Enumeration. */
        protected Object resolveObject(Object o) throws IOException
        {
            return o instanceof Items ? ((Items) o).elements() : o;
        }
    }

    /** One server, reached at one URL with one login. */
    private static final class Connection
    {
        final URL m_url;
        final String m_userInfo;

        Connection(String protocol, String host, int port, String userInfo)
        {
            try {
                m_url = new URL(protocol, host, port < 0 ? ("https".equals(protocol) ? 443 : 80) : port, ADMIN_PATH);
            } catch (MalformedURLException e) {
                throw new AgoApplicationException("Not a server address: " + protocol + "://" + host + ":" + port);
            }
            m_userInfo = userInfo;
        }

        boolean sameServer(Connection other)
        {
            return other != null && m_url.equals(other.m_url);
        }

        Object call(String id, String method, Class[] types, Object[] args)
        {
            synchronized (AgAdmin.class) {
                s_last = this;
            }
            String[] typeNames = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                typeNames[i] = types[i].getName();
            }
            Object[] answer;
            HttpURLConnection http = null;
            boolean read = false;
            try {
                http = (HttpURLConnection) m_url.openConnection();
                http.setDoOutput(true);
                http.setRequestMethod("POST");
                http.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                String login = m_userInfo;
                synchronized (AgAdmin.class) {
                    if (login == null && s_user != null) {
                        login = s_user + ":" + (s_password == null ? "" : s_password);
                    }
                }
                if (login != null) {
                    http.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(login.getBytes("UTF-8")));
                }
                ObjectOutputStream out = new Out(http.getOutputStream()) {
                    protected Object replaceObject(Object o) throws IOException
                    {
                        if (o != null && Proxy.isProxyClass(o.getClass())
                            && Proxy.getInvocationHandler(o) instanceof Handler) {
                            return new Ref(((Handler) Proxy.getInvocationHandler(o)).m_id, null);
                        }
                        return super.replaceObject(o);
                    }
                };
                out.writeObject(new Object[] {id, method, typeNames, args});
                out.close();
                int status = http.getResponseCode();
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new AgoSecurityException("The server refused the login: " + m_url);
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new AgoUnrecoverableSystemException(null, "The server answered " + status + ": " + m_url,
                        status);
                }
                ObjectInputStream in = new In(http.getInputStream()) {
                    protected Object resolveObject(Object o) throws IOException
                    {
                        if (o instanceof Ref) {
                            Ref ref = (Ref) o;
                            Class[] ifaces = new Class[ref.types.length];
                            try {
                                for (int i = 0; i < ifaces.length; i++) {
                                    ifaces[i] = Class.forName(ref.types[i]);
                                }
                            } catch (ClassNotFoundException e) {
                                throw new IOException(e.toString());
                            }
                            return Proxy.newProxyInstance(AgAdmin.class.getClassLoader(), ifaces,
                                new Handler(Connection.this, ref.id));
                        }
                        return super.resolveObject(o);
                    }
                };
                answer = (Object[]) in.readObject();
                in.close();
                read = true;
            } catch (IOException e) {
                throw new AgoUnrecoverableSystemException(e, "Cannot reach the server at " + m_url + ": " + e);
            } catch (ClassNotFoundException e) {
                throw new AgoUnrecoverableSystemException(e, "The server's answer is not understood: " + e);
            } finally {
                if (!read && http != null) {
                    http.disconnect();
                }
            }
            if (Boolean.TRUE.equals(answer[0])) {
                return answer[1];
            }
            Throwable t = (Throwable) answer[1];
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new AgoUnrecoverableSystemException(t, t.toString());
        }
    }

    /** Sends each call on a proxy to the object it stands for. */
    private static final class Handler implements InvocationHandler
    {
        final Connection m_connection;
        final String m_id;

        Handler(Connection connection, String id)
        {
            m_connection = connection;
            m_id = id;
        }

        public Object invoke(Object proxy, Method method, Object[] args)
        {
            if (args == null) {
                args = new Object[0];
            }
            if (method.getName().equals("equals") && args.length == 1 && method.getParameterTypes()[0] == Object.class) {
                Object o = args[0];
                return Boolean.valueOf(o != null && Proxy.isProxyClass(o.getClass())
                    && Proxy.getInvocationHandler(o) instanceof Handler
                    && ((Handler) Proxy.getInvocationHandler(o)).m_id.equals(m_id)
                    && (m_connection == null || m_connection.sameServer(((Handler) Proxy.getInvocationHandler(o)).m_connection)));
            }
            if (method.getName().equals("hashCode") && args.length == 0) {
                return Integer.valueOf(m_id.hashCode());
            }
            Connection c = m_connection;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Enumeration) {
                    Vector v = new Vector();
                    for (Enumeration e = (Enumeration) args[i]; e.hasMoreElements();) {
                        v.addElement(e.nextElement());
                    }
                    args[i] = v.elements();
                    for (int j = 0; c == null && j < v.size(); j++) {
                        c = connectionOf(v.elementAt(j));
                    }
                }
                if (c == null) {
                    c = connectionOf(args[i]);
                }
            }
            if (c == null) {
                synchronized (AgAdmin.class) {
                    c = s_last;
                }
                if (c == null) {
                    throw new AgoApplicationException("No server connected yet");
                }
            }
            return c.call(m_id, method.getName(), method.getParameterTypes(), args);
        }

        private static Connection connectionOf(Object o)
        {
            if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof Handler) {
                return ((Handler) Proxy.getInvocationHandler(o)).m_connection;
            }
            return null;
        }
    }
}

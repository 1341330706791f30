/*
 * Stand-in for the application server that the console and the designer's explorer manage and
 * browse (the server itself is not on these machines). It serves on loopback at the port on its
 * command line and keeps its state in the folder on its command line, seeded on first start from
 * stubs/server-data. Its admin side answers AgAdmin's calls (POST /_admin, Java serialization);
 * more HTTP handlers are registered with addContext.
 */
package com.syrorio.stub.server;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.AgLogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in application server.
 * <p>
 * Start: {@code java -cp ... com.syrorio.stub.server.StubServer <port> <state folder> [<seed folder>]}.
 * Every request may carry HTTP Basic credentials of a user of the server (a wrong password is answered
 * 401); the exchange's attribute "user" then holds that user's element (null when anonymous).
 */
public class StubServer
{
    /** The name of the state file in the state folder (and in the seed folder). */
    public static final String STATE_FILE = "server.state";

    private static final ThreadLocal<Call> CURRENT = new ThreadLocal<Call>();
    private static final int MAX_LOG_ROWS = 1000;

    /** The port to serve at; after a stop, the one it served at, where a restart serves again. */
    private int m_port;
    private final File m_folder;
    private final File m_seedFolder;
    private HttpServer m_http;
    private ThreadPoolExecutor m_pool;
    private Elem m_root;
    private Elem m_seed;
    private boolean m_exitOnStop;
    private final Activity.Admin m_admin = new Activity.Admin(this);
    private final Expr m_expr = new Expr(this);
    private final Naming m_naming = new Naming(this);
    private final Map<String, Object> m_transient = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest)
        {
            return size() > 10000;
        }
    };
    private final Map<Object, String> m_ids = new IdentityHashMap<Object, String>();
    private final Map<String, Elem> m_buried = new HashMap<String, Elem>();
    private final Set<String> m_stopped = new HashSet<String>();
    private final Map<String, Activity.Session> m_sessions = new LinkedHashMap<String, Activity.Session>();
    private final Map<String, Vector<Object[]>> m_logs = new HashMap<String, Vector<Object[]>>();
    private int m_logId;
    private int m_nextTransient;
    private final SecureRandom m_random = new SecureRandom();

    /** Request threads and what they do. */
    final Map<Thread, Activity.Worker> m_workers = new ConcurrentHashMap<Thread, Activity.Worker>();
    /** Figures of the server's requests and saves. */
    long m_started, m_hits, m_bytes, m_minTime, m_maxTime, m_sumTime, m_txTotal, m_txCommit, m_txRollback;
    /** The paths of the quickest and the slowest request. */
    String m_minPath, m_maxPath;

    /** What the current request is: who, in which session, addressing the server how. */
    static final class Call
    {
        final Elem m_user;
        final Activity.Session m_session;
        final String m_host;

        Call(Elem user, Activity.Session session, String host)
        {
            m_user = user;
            m_session = session;
            m_host = host;
        }
    }

    /**
     * @param port the loopback port to serve at
     * @param folder the state folder; filled from the seed folder when it holds no state yet
     * @param seedFolder the folder of the first state
     */
    public StubServer(int port, File folder, File seedFolder)
    {
        m_port = port;
        m_folder = folder;
        m_seedFolder = seedFolder;
        m_logs.put(AgLogHelper.LOG_TABLE_HTTP, new Vector<Object[]>());
        m_logs.put(AgLogHelper.LOG_TABLE_ERROR, new Vector<Object[]>());
        m_logs.put(AgLogHelper.LOG_TABLE_TRACE, new Vector<Object[]>());
    }

    /**
     * Starts the stand-in server.
     *
     * @param args the port, the state folder and, optionally, the seed folder (default
     *     stubs/server-data)
     * @throws IOException when the port or the folders cannot be used
     */
    public static void main(String[] args) throws IOException
    {
        if (args.length < 2) {
            System.err.println("usage: StubServer <port> <state folder> [<seed folder>]");
            System.exit(2);
        }
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]),
            new File(args.length > 2 ? args[2] : "stubs/server-data"));
        server.m_exitOnStop = true;
        server.start();
        System.out.println("Stand-in server at http://127.0.0.1:" + server.getPort() + "/, state in " + args[1]);
    }

    /**
     * Loads the state (copying the seed folder into the state folder first when it holds none) and
     * starts serving.
     *
     * @throws IOException when the port or the folders cannot be used
     */
    public synchronized void start() throws IOException
    {
        File state = new File(m_folder, STATE_FILE);
        if (!state.exists()) {
            copy(m_seedFolder, m_folder);
        }
        m_root = StateFile.read(this, state);
        m_seed = StateFile.read(this, new File(m_seedFolder, STATE_FILE));
        m_started = System.currentTimeMillis();
        m_stopped.clear();
        m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), m_port), 50);
        int threads = maxThreads();
        m_pool = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                private int m_count;

                public Thread newThread(final Runnable r)
                {
                    Thread t = new Thread(new Runnable() {
                        public void run()
                        {
                            m_workers.put(Thread.currentThread(), new Activity.Worker());
                            try {
                                r.run();
                            } finally {
                                m_workers.remove(Thread.currentThread());
                            }
                        }
                    }, "request-" + ++m_count);
                    t.setDaemon(true);
                    return t;
                }
            });
        m_pool.allowCoreThreadTimeOut(true);
        m_http.setExecutor(m_pool);
        addContext(AgAdmin.ADMIN_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException
            {
                admin(exchange);
            }
        });
        // The content side (listings, objects, SC.meta) registers its handlers here with addContext.
        addContext("/", new Content(this));
        m_http.start();
        m_root.m_props.put("com.syrorio.srv.port_rt", Integer.valueOf(getPort()));
        m_root.m_props.put("com.syrorio.srv.port_admin", Integer.valueOf(getPort()));
        m_naming.start();
        trace("Started");
    }

    /** Stops serving. */
    public synchronized void stop()
    {
        m_naming.stop();
        if (m_http != null) {
            m_port = getPort();
            m_http.stop(0);
            m_pool.shutdownNow();
            m_http = null;
        }
    }

    /** @return the port the server listens at. */
    public int getPort()
    {
        return m_http == null ? m_port : m_http.getAddress().getPort();
    }

    /** @return the state folder. */
    public File getStateFolder()
    {
        return m_folder;
    }

    /**
     * Serves a path with a handler; the handler's requests are logged, counted and logged in like all
     * others.
     *
     * @param path the path prefix
     * @param handler the handler
     * @return the context
     */
    public HttpContext addContext(String path, HttpHandler handler)
    {
        HttpContext c = m_http.createContext(path, handler);
        c.getFilters().add(new Front());
        return c;
    }

    /** @return the server element, root of the state (databases are its children of type "Database"). */
    public Elem root()
    {
        return m_root;
    }

    /**
     * @param e an element
     * @param p a permission
     * @return whether the current request's user holds the permission on the element
     */
    public boolean authorized(Elem e, AgoPermission p)
    {
        Elem user = call().m_user;
        if (user instanceof Elem.User && ((Elem.User) user).locksmith()) {
            return true;
        }
        for (Elem x = e; x != null; x = x.m_parent) {
            if (user == null && Boolean.TRUE.equals(x.m_perms.get("RequireLogin"))) {
                return false;
            }
            Object expr = x.m_perms.get(p);
            if (expr != null) {
                return Expr.grants(this, (String) expr, user);
            }
        }
        return true;
    }

    /** @return the current request, or an anonymous one outside requests. */
    Call call()
    {
        Call c = CURRENT.get();
        return c != null ? c : new Call(null, null, "127.0.0.1:" + getPort());
    }

    /** Keeps the state in the state folder. */
    synchronized void save()
    {
        try {
            StateFile.write(m_root, new File(m_folder, STATE_FILE));
        } catch (IOException e) {
            throw new AgoUnrecoverableSystemException(e, "Cannot keep the server's state: " + e);
        }
    }

    /** @return the value the seed gives a property of the element at the same place, or null. */
    Object seedValue(Elem e, String key)
    {
        Elem s = StateFile.at(m_seed, e.path());
        return s == null ? null : s.m_props.get(key);
    }

    /** Counts a saved (true) or dropped (false) set of changes. */
    void transaction(boolean commit)
    {
        m_txTotal++;
        if (commit) {
            m_txCommit++;
        } else {
            m_txRollback++;
        }
    }

    /** @return a new Id for a cluster-environment element. */
    int nextId()
    {
        int max = 0;
        LinkedList<Elem> queue = new LinkedList<Elem>();
        queue.add(m_root);
        while (!queue.isEmpty()) {
            Elem e = queue.removeFirst();
            if (e.m_props.get("Id") instanceof Integer) {
                max = Math.max(max, ((Integer) e.m_props.get("Id")).intValue());
            }
            queue.addAll(e.m_kids);
        }
        return max + 1;
    }

    /** Keeps a deleted element reachable by its old id. */
    void buried(Elem e)
    {
        m_buried.put(e.path(), e);
    }

    /** @return the paths of the deployed objects shut down since the start. */
    Set<String> stopped()
    {
        return m_stopped;
    }

    /** @return the number of request threads. */
    int maxThreads()
    {
        Object n = m_root.m_props.get("com.syrorio.srv.http.ClientPool.maxThreads");
        return n instanceof Integer ? Math.max(2, Math.min(200, ((Integer) n).intValue())) : 10;
    }

    /** @return SHA-256 of the password, hex. */
    static String hash(String password)
    {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the log table. */
    Vector<Object[]> log(String table)
    {
        Vector<Object[]> rows = m_logs.get(table);
        if (rows == null) {
            throw new AgoApplicationException("No log table " + table);
        }
        return rows;
    }

    private synchronized void log(String table, String flag, Object[] row)
    {
        if (!Boolean.FALSE.equals(m_root.m_props.get(flag))) {
            Vector<Object[]> rows = m_logs.get(table);
            row[0] = Integer.valueOf(++m_logId);
            row[1] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            rows.add(row);
            if (rows.size() > MAX_LOG_ROWS) {
                rows.remove(0);
            }
        }
    }

    private Object[] row(String message)
    {
        Call c = call();
        return new Object[] {null, null, c.m_session == null ? "" : c.m_session.m_host,
            c.m_user == null ? "" : c.m_user.m_name, message};
    }

    /** Writes a line to the trace log. */
    void trace(String message)
    {
        log(AgLogHelper.LOG_TABLE_TRACE, "com.syrorio.srv.logger.tracelogging", row(message));
    }

    private void error(String message)
    {
        log(AgLogHelper.LOG_TABLE_ERROR, "com.syrorio.srv.logger.errlogging", row(message));
    }

    /** @return the open sessions, as they are now; sessions idle past the session timeout are closed. */
    synchronized Vector<Activity.SessionView> sessions()
    {
        Object millis = m_root.m_props.get("com.syrorio.srv.session.timeout");
        long timeout = millis instanceof Integer ? ((Integer) millis).intValue() : 1800000L;
        Set<Activity.Session> busy = new HashSet<Activity.Session>();
        for (Activity.Worker w : m_workers.values()) {
            if (w.m_since >= 0) {
                busy.add(w.m_session);
            }
        }
        Vector<Activity.SessionView> v = new Vector<Activity.SessionView>();
        for (Iterator<Activity.Session> it = m_sessions.values().iterator(); it.hasNext();) {
            Activity.Session s = it.next();
            if (!busy.contains(s) && System.currentTimeMillis() - s.m_last > timeout) {
                it.remove();
            } else {
                v.add(new Activity.SessionView(s, busy.contains(s)));
            }
        }
        return v;
    }

    /** @return the request threads, as they are now. */
    Vector<Activity.ThreadView> threads()
    {
        Vector<Activity.ThreadView> v = new Vector<Activity.ThreadView>();
        for (Map.Entry<Thread, Activity.Worker> e : m_workers.entrySet()) {
            v.add(new Activity.ThreadView(e.getKey().getName(), e.getValue()));
        }
        return v;
    }

    /** Ends a session. */
    synchronized void endSession(Activity.Session s)
    {
        m_sessions.values().remove(s);
    }

    private synchronized Activity.Session session(Elem user, String host, String protocol)
    {
        String key = (user == null ? "" : user.m_name) + "@" + host;
        Activity.Session s = m_sessions.get(key);
        if (s == null) {
            s = new Activity.Session(Long.toHexString(m_random.nextLong()), user, host);
            m_sessions.put(key, s);
        }
        s.m_last = System.currentTimeMillis();
        s.m_protocol = protocol;
        return s;
    }

    /** Stops the server, or restarts it with the state it kept, once the current answer is sent. */
    void shutdown(boolean deactivate, final boolean restart)
    {
        trace(restart ? "Restarting" : "Shutting down");
        if (deactivate) {
            synchronized (this) {
                m_sessions.clear();
            }
        }
        Thread t = new Thread("shutdown") {
            public void run()
            {
                try {
                    Thread.sleep(300);
                    StubServer.this.stop();
                    if (restart) {
                        StubServer.this.start();
                    } else if (m_exitOnStop) {
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.setDaemon(false); // made by a request thread: the program must live on between the stop and the start
        t.start();
    }

    private synchronized Elem login(String name, String password)
    {
        LinkedList<Elem> queue = new LinkedList<Elem>();
        queue.add(m_root);
        while (!queue.isEmpty()) {
            Elem e = queue.removeFirst();
            if (e.m_type.equals("SilverUser") && e.m_name.equals(name)) {
                return hash(password).equals(e.m_props.get("PasswordHash")) ? e : null;
            }
            queue.addAll(e.m_kids);
        }
        return null;
    }

    private synchronized Object lookup(String id)
    {
        Object o;
        if (id.equals(AgAdmin.ADMIN_ID)) {
            o = m_admin;
        } else if (id.equals("@expr")) {
            o = m_expr;
        } else if (id.startsWith("/")) {
            o = StateFile.at(m_root, id);
            if (o == null) {
                o = m_buried.get(id);
            }
        } else {
            o = m_transient.get(id);
        }
        if (o == null) {
            throw new AgoApplicationException("The server holds no " + id + " (any more)");
        }
        return o;
    }

    private synchronized String export(Object o)
    {
        if (o instanceof Elem && ((Elem) o).attached()) {
            return ((Elem) o).path();
        }
        String id = m_ids.get(o);
        if (id == null || !m_transient.containsKey(id)) {
            id = "#" + ++m_nextTransient;
            m_ids.put(o, id);
        }
        m_transient.put(id, o);
        if (m_ids.size() > 2 * 10000) {
            m_ids.values().retainAll(m_transient.keySet());
        }
        return id;
    }

    private static String[] adminInterfaces(Class c)
    {
        List<String> names = new ArrayList<String>();
        LinkedList<Class> queue = new LinkedList<Class>();
        for (Class k = c; k != null; k = k.getSuperclass()) {
            queue.addAll(java.util.Arrays.asList(k.getInterfaces()));
        }
        while (!queue.isEmpty()) {
            Class i = queue.removeFirst();
            if (i.getName().startsWith("com.syrorio.rts.adminapi.") && !names.contains(i.getName())) {
                names.add(i.getName());
            }
            queue.addAll(java.util.Arrays.asList(i.getInterfaces()));
        }
        return names.toArray(new String[names.size()]);
    }

    private static Class type(String name) throws ClassNotFoundException
    {
        String[] primitives = {"boolean", "int", "long", "double", "float", "short", "byte", "char"};
        Class[] classes = {boolean.class, int.class, long.class, double.class, float.class, short.class, byte.class,
            char.class};
        for (int i = 0; i < primitives.length; i++) {
            if (primitives[i].equals(name)) {
                return classes[i];
            }
        }
        return Class.forName(name);
    }

    private static Method method(Object target, String name, Class[] types) throws NoSuchMethodException
    {
        LinkedList<Class> queue = new LinkedList<Class>();
        for (Class k = target.getClass(); k != null; k = k.getSuperclass()) {
            queue.addAll(java.util.Arrays.asList(k.getInterfaces()));
        }
        while (!queue.isEmpty()) {
            Class i = queue.removeFirst();
            try {
                return i.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                queue.addAll(java.util.Arrays.asList(i.getInterfaces()));
            }
        }
        Method m = target.getClass().getMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    private void checkAccess(Object target, String method)
    {
        if (!authorized(m_root, AgoPermission.READ)) {
            throw new AgoSecurityException("The user may not administer this server");
        }
        AgoPermission needed = method.equals("setPermissions") ? AgoPermission.PROTECT
            : method.matches("(set|save|add|delete|install|import|export|clear|reset|enable|shutdown|synchronize"
                + "|commit|init)[A-Za-z]*") ? AgoPermission.WRITE : null;
        Elem on = target instanceof Elem && ((Elem) target).attached() ? (Elem) target : m_root;
        if (needed != null && !authorized(on, needed)) {
            throw new AgoSecurityException("The user may not change " + on.m_name);
        }
    }

    /** Answers one admin API call. */
    private void admin(HttpExchange ex) throws IOException
    {
        if (!ex.getRequestMethod().equals("POST")) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        Object[] answer;
        try {
            Object[] request = (Object[]) new AgAdmin.In(ex.getRequestBody()) {
                protected Object resolveObject(Object o) throws IOException
                {
                    return o instanceof AgAdmin.Ref ? lookup(((AgAdmin.Ref) o).id) : super.resolveObject(o);
                }
            }.readObject();
            String[] typeNames = (String[]) request[2];
            Class[] types = new Class[typeNames.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = type(typeNames[i]);
            }
            Object target = lookup((String) request[0]);
            ex.setAttribute("message", request[0] + " " + request[1]);
            Method m = method(target, (String) request[1], types);
            synchronized (this) {
                checkAccess(target, (String) request[1]);
                answer = new Object[] {Boolean.TRUE, m.invoke(target, (Object[]) request[3])};
            }
        } catch (InvocationTargetException e) {
            answer = failure(e.getCause());
        } catch (Exception e) {
            answer = failure(e);
        }
        byte[] bytes;
        try {
            bytes = serialize(answer);
        } catch (IOException e) {
            bytes = serialize(failure(e));
        }
        ex.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object[] failure(Throwable t)
    {
        error(t.toString());
        return new Object[] {Boolean.FALSE, t instanceof RuntimeException || t instanceof Error ? t
            : new AgoUnrecoverableSystemException(t, t.toString())};
    }

    private byte[] serialize(Object[] answer) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AgAdmin.Out out = new AgAdmin.Out(bytes) {
            protected Object replaceObject(Object o) throws IOException
            {
                o = super.replaceObject(o);
                String[] ifaces = o == null ? new String[0] : adminInterfaces(o.getClass());
                return ifaces.length > 0 ? new AgAdmin.Ref(export(o), ifaces) : o;
            }
        };
        out.writeObject(answer);
        out.close();
        return bytes.toByteArray();
    }

    private static void copy(File from, File to) throws IOException
    {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Logs in, opens the session, counts and logs every request. */
    private final class Front extends Filter
    {
        public String description()
        {
            return "login, sessions, statistics and the HTTP log";
        }

        public void doFilter(HttpExchange ex, Chain chain) throws IOException
        {
            long start = System.currentTimeMillis();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host != null ? host : "127.0.0.1:" + getPort();
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Elem user = null;
            String userName = "";
            final long[] count = new long[1];
            ex.setStreams(null, new FilterOutputStream(ex.getResponseBody()) {
                public void write(int b) throws IOException
                {
                    out.write(b);
                    count[0]++;
                }

                public void write(byte[] b, int off, int len) throws IOException
                {
                    out.write(b, off, len);
                    count[0] += len;
                }
            });
            Activity.Worker worker = m_workers.get(Thread.currentThread());
            try {
                if (auth != null && auth.startsWith("Basic ")) {
                    String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
                        StandardCharsets.UTF_8).split(":", 2);
                    userName = up[0];
                    user = login(up[0], up.length > 1 ? up[1] : "");
                    if (user == null) {
                        CURRENT.set(new Call(null, null, host));
                        error("Login refused for " + up[0] + " from " + client);
                        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"server\"");
                        ex.sendResponseHeaders(401, -1);
                        ex.close();
                        return;
                    }
                }
                Activity.Session session = session(user, client, ex.getProtocol());
                CURRENT.set(new Call(user, session, host));
                if (user != null) {
                    ex.setAttribute("user", user);
                }
                if (worker != null) {
                    worker.m_session = session;
                    worker.m_since = start;
                }
                chain.doFilter(ex);
            } finally {
                CURRENT.remove();
                long time = System.currentTimeMillis() - start;
                if (worker != null) {
                    worker.m_busy += time;
                    worker.m_since = -1;
                    worker.m_session = null;
                }
                String path = ex.getRequestURI().getPath();
                synchronized (StubServer.this) {
                    m_hits++;
                    m_bytes += count[0];
                    m_sumTime += time;
                    if (m_minPath == null || time < m_minTime) {
                        m_minTime = time;
                        m_minPath = path;
                    }
                    if (m_maxPath == null || time > m_maxTime) {
                        m_maxTime = time;
                        m_maxPath = path;
                    }
                }
                Object message = ex.getAttribute("message");
                log(AgLogHelper.LOG_TABLE_HTTP, "com.syrorio.srv.logger.logging", new Object[] {null, null, client,
                    userName, ex.getRequestMethod() + " " + ex.getRequestURI(),
                    Integer.valueOf(ex.getResponseCode()), Long.valueOf(count[0]), message == null ? "" : message});
            }
        }
    }

    /** The state file: one section per element, "[path] type | subtype", then "key = t:value" lines. */
    static final class StateFile
    {
        private StateFile()
        {
        }

        /** @return the element at the path below the root, or null. */
        static Elem at(Elem root, String path)
        {
            Elem e = root;
            for (String segment : path.split("/")) {
                if (segment.length() > 0 && e != null) {
                    String name;
                    try {
                        name = URLDecoder.decode(segment, "UTF-8");
                    } catch (java.io.UnsupportedEncodingException x) {
                        throw new IllegalStateException(x);
                    }
                    Elem next = null;
                    for (Elem kid : e.m_kids) {
                        if (kid.m_name.equals(name)) {
                            next = kid;
                            break;
                        }
                    }
                    e = next;
                }
            }
            return e;
        }

        static Elem read(StubServer server, File file) throws IOException
        {
            Elem root = null;
            Elem current = null;
            int n = 0;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                n++;
                String t = line.trim();
                if (t.length() == 0 || t.startsWith("#")) {
                    continue;
                }
                if (t.startsWith("[")) {
                    String path = t.substring(1, t.indexOf(']'));
                    String[] typeAndSub = t.substring(t.indexOf(']') + 1).split("\\|");
                    int slash = path.lastIndexOf('/');
                    String name = URLDecoder.decode(path.substring(slash + 1), "UTF-8");
                    current = Elem.create(server, name, typeAndSub[0].trim());
                    current.m_subtype = typeAndSub.length > 1 ? typeAndSub[1].trim() : null;
                    if (root == null) {
                        root = current;
                    } else {
                        Elem parent = at(root, path.substring(0, slash));
                        if (parent == null) {
                            throw new IOException(file + ":" + n + ": no parent for " + path);
                        }
                        parent.add(current);
                    }
                } else {
                    int eq = t.indexOf('=');
                    if (eq < 0 || current == null) {
                        throw new IOException(file + ":" + n + ": not a property: " + t);
                    }
                    String key = t.substring(0, eq).trim();
                    Object value = decode(t.substring(eq + 1).trim());
                    if (key.startsWith("@")) {
                        AgoPermission p = AgoPermission.fromName(key.substring(1));
                        current.m_perms.put(p != null ? p : key.substring(1), value);
                    } else {
                        current.m_props.put(key, value);
                    }
                }
            }
            if (root == null) {
                throw new IOException(file + ": no server element");
            }
            return root;
        }

        static void write(Elem root, File file) throws IOException
        {
            StringBuilder b = new StringBuilder("# State of the stand-in application server\n");
            LinkedList<Elem> stack = new LinkedList<Elem>();
            stack.add(root);
            while (!stack.isEmpty()) {
                Elem e = stack.removeFirst();
                b.append('\n').append('[').append(e.path()).append("] ").append(e.m_type);
                b.append(e.m_subtype == null ? "" : " | " + e.m_subtype).append('\n');
                for (Map.Entry<String, Object> p : e.m_props.entrySet()) {
                    b.append(p.getKey()).append(" = ").append(encode(p.getValue())).append('\n');
                }
                for (Map.Entry<Object, Object> p : e.m_perms.entrySet()) {
                    b.append('@').append(p.getKey()).append(" = ").append(encode(p.getValue())).append('\n');
                }
                stack.addAll(0, e.m_kids);
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        private static String encode(Object v)
        {
            if (v instanceof Integer) {
                return "i:" + v;
            } else if (v instanceof Long) {
                return "l:" + v;
            } else if (v instanceof Boolean) {
                return "b:" + v;
            } else if (v instanceof byte[]) {
                return "x:" + Base64.getEncoder().encodeToString((byte[]) v);
            }
            return "s:" + v.toString().replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
        }

        private static Object decode(String v)
        {
            char type = v.length() > 1 && v.charAt(1) == ':' && "silbx".indexOf(v.charAt(0)) >= 0 ? v.charAt(0) : '-';
            String body = type == '-' ? v : v.substring(2);
            switch (type) {
                case 'i':
                    return Integer.valueOf(body.trim());
                case 'l':
                    return Long.valueOf(body.trim());
                case 'b':
                    return Boolean.valueOf(body.trim());
                case 'x':
                    return Base64.getDecoder().decode(body.trim());
                default:
                    StringBuilder b = new StringBuilder();
                    for (int i = 0; i < body.length(); i++) {
                        char c = body.charAt(i);
                        if (c == '\\' && i + 1 < body.length()) {
                            c = body.charAt(++i);
                            c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
                        }
                        b.append(c);
                    }
                    return b.toString();
            }
        }
    }
}

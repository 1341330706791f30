/*
 * Stand-in for the application server's administration tree (the server itself is not on these
 * machines): one element of the tree, with its properties, permissions and children, kept in the
 * stand-in's state folder. The nested classes give each element type its admin interfaces.
 */
package com.syrorio.stub.server;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An element of the stand-in server's administration tree. Property and permission changes wait
 * for saveChanges; children are added and deleted at once.
 */
public class Elem implements AgiAdmElement
{
    /** The server the element belongs to. */
    final StubServer m_server;
    /** The parent, or null for the server itself and for detached elements. */
    Elem m_parent;
    /** Name, type and subtype. */
    String m_name, m_type, m_subtype;
    /** Stored properties, by name. */
    final Map<String, Object> m_props = new LinkedHashMap<String, Object>();
    /** Stored permissions: AgoPermission to expression, and the flags by name. */
    final Map<Object, Object> m_perms = new LinkedHashMap<Object, Object>();
    /** Children, in order. */
    final List<Elem> m_kids = new ArrayList<Elem>();
    private Hashtable m_newProps = new Hashtable();
    private Hashtable m_newPerms = new Hashtable();

    Elem(StubServer server, String name, String type)
    {
        m_server = server;
        m_name = name;
        m_type = type;
    }

    /** Creates an element of the class its type asks for. */
    static Elem create(StubServer server, String name, String type)
    {
        if (type.equals("Server")) {
            return new ServerElem(server, name, type);
        } else if (type.equals("ClusterServer")) {
            return new ServerElem.Member(server, name, type);
        } else if (type.equals("Database")) {
            return new Db(server, name, type);
        } else if (type.equals("Cluster")) {
            return new Cluster(server, name, type);
        } else if (type.matches("(CacheMgr|Dispatcher|LoadMgr)Group")) {
            return new LBContainer(server, name, type);
        } else if (type.matches("CacheMgr|DispatcherMgr|LoadMgr")) {
            return new LBElem(server, name, type);
        } else if (type.endsWith("User")) {
            return new User(server, name, type);
        } else if (type.endsWith("Group")) {
            return new Group(server, name, type);
        } else if (type.equals("UserReference")) {
            return new UserRef(server, name, type);
        } else if (type.equals("Deployed Object")) {
            return new Deployed(server, name, type);
        } else if (type.endsWith("ConnectionPool")) {
            return new Pool(server, name, type);
        } else if (type.equals("ResourceAdapter")) {
            return new Adapter(server, name, type);
        } else if (type.equals("ClusterEnv")) {
            return new Env(server, name, type);
        } else if (type.equals("Certificate")) {
            return new Certs.Cert(server, name, type);
        } else if (type.equals("License")) {
            return new License(server, name, type);
        } else if (type.equals("DatabasePlatform")) {
            return new Platform(server, name, type);
        } else if (type.equals("MailAccount")) {
            return new Mail(server, name, type);
        } else if (type.equals("JTS")) {
            return new Activity.Jts(server, name, type);
        } else if (type.equals("Table")) {
            return new Elem(server, name, type);
        } else if (type.equals("Form") || type.equals("View") || type.equals("Page")) {
            return new Design(server, name, type);
        }
        return new Dir(server, name, type);
    }

    /** @return the id the element travels with: its path in the tree. */
    String path()
    {
        if (m_parent == null) {
            return "/";
        }
        try {
            String p = m_parent.path();
            return (p.equals("/") ? "" : p) + "/" + URLEncoder.encode(m_name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return whether the element is in the tree. */
    boolean attached()
    {
        Elem e = this;
        while (e.m_parent != null) {
            e = e.m_parent;
        }
        return e == m_server.root();
    }

    /** Adds a child at the end. */
    Elem add(Elem kid)
    {
        kid.m_parent = this;
        m_kids.add(kid);
        return kid;
    }

    /**
     * Finds an element below this one.
     *
     * @param name its name, or null for the first of the type
     * @param type its type, or null for any
     * @param info narrowing names: "Database" names a database, "Group" a group, any other key any
     *     element; the search goes on below the one each names
     */
    Elem find(String name, String type, Hashtable info)
    {
        Elem scope = this;
        if (info != null) {
            for (Iterator it = info.entrySet().iterator(); it.hasNext() && scope != null;) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() instanceof String) {
                    String key = (String) entry.getKey();
                    scope = scope.search((String) entry.getValue(), key.equals("Database") ? "Database" : null,
                        key.equals("Group"));
                }
            }
        }
        return scope == null ? null : scope.search(name, type, false);
    }

    private Elem search(String name, String type, boolean groupsOnly)
    {
        LinkedList<Elem> queue = new LinkedList<Elem>(m_kids);
        while (!queue.isEmpty()) {
            Elem e = queue.removeFirst();
            if ((type == null || type.equals(e.m_type)) && (!groupsOnly || e instanceof Group)
                && (name == null || name.equals(e.m_name))) {
                return e;
            }
            queue.addAll(e.m_kids);
        }
        return null;
    }

    /** @return the children of the given type. */
    Vector<Elem> kids(String type)
    {
        Vector<Elem> v = new Vector<Elem>();
        for (Elem e : m_kids) {
            if (type == null || type.equals(e.m_type)) {
                v.add(e);
            }
        }
        return v;
    }

    /** @return a stored property, before pending changes. */
    Object prop(String name)
    {
        return m_props.get(name);
    }

    /** @return a stored string property, or "" when absent. */
    String str(String name)
    {
        Object v = m_props.get(name);
        return v == null ? "" : v.toString();
    }

    /** Stores a property at once (null removes it) and keeps the state. */
    void put(String name, Object value)
    {
        if (value == null) {
            m_props.remove(name);
        } else {
            m_props.put(name, value);
        }
        m_server.save();
    }

    /** @return whether a property is one the element never shows. */
    boolean hidden(String name)
    {
        return name.equals("PasswordHash") || name.equals("Key");
    }

    /** Adds the properties the element computes. */
    void computed(Hashtable props)
    {
    }

    /** @return the standard permissions of the element's type. */
    AgoPermission[] permissionKinds()
    {
        return new AgoPermission[] {AgoPermission.READ, AgoPermission.WRITE, AgoPermission.PROTECT};
    }

    /** Checks and prepares the properties of a new child; may name it. */
    String prepareChild(String name, String type, Hashtable props)
    {
        if (name == null) {
            throw new AgoApplicationException("A " + type + " needs a name");
        }
        return name;
    }

    // ---- AgiAdmElement ----

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public String getElementName()
    {
        return m_name;
    }

    public String getSubtype()
    {
        return m_subtype;
    }

    public Object getProperty(String name)
    {
        return getProperties().get(name);
    }

    public Hashtable getProperties()
    {
        Hashtable h = new Hashtable();
        for (Map.Entry<String, Object> e : m_props.entrySet()) {
            if (!hidden(e.getKey())) {
                h.put(e.getKey(), e.getValue());
            }
        }
        h.putAll(m_newProps);
        h.remove("Password");
        computed(h);
        return h;
    }

    public void setProperty(String name, Object value)
    {
        Hashtable h = new Hashtable();
        h.put(name, value);
        setProperties(h);
    }

    public void setProperties(Hashtable properties)
    {
        m_newProps.putAll(properties);
    }

    public void saveChanges()
    {
        m_server.transaction(true);
        for (Iterator it = m_newProps.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getKey().equals("Password")) {
                m_props.put("PasswordHash", StubServer.hash((String) e.getValue()));
            } else {
                m_props.put((String) e.getKey(), e.getValue());
            }
        }
        boolean toDescendants = Boolean.TRUE.equals(m_newPerms.remove("ApplyToDesc"));
        applyPermissions(m_newPerms, toDescendants);
        m_newProps = new Hashtable();
        m_newPerms = new Hashtable();
        if (attached()) {
            m_server.save();
            m_server.trace("Saved " + m_type + " " + path());
        }
    }

    private void applyPermissions(Hashtable perms, boolean toDescendants)
    {
        for (Iterator it = perms.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if ("".equals(e.getValue())) {
                m_perms.remove(e.getKey());
            } else {
                m_perms.put(e.getKey(), e.getValue());
            }
        }
        if (toDescendants) {
            for (Elem kid : m_kids) {
                kid.applyPermissions(perms, true);
            }
        }
    }

    public void cancelChanges()
    {
        m_server.transaction(false);
        m_newProps = new Hashtable();
        m_newPerms = new Hashtable();
    }

    public void delete()
    {
        if (m_parent == null) {
            throw new AgoApplicationException("The server itself cannot be deleted");
        }
        m_server.buried(this);
        m_parent.m_kids.remove(this);
        m_server.save();
        m_server.trace("Deleted " + m_type + " " + m_name);
    }

    public Hashtable getPermissions(int flags)
    {
        Hashtable h = new Hashtable();
        AgoPermission[] kinds = permissionKinds();
        for (int i = 0; i < kinds.length; i++) {
            Object expr = m_perms.get(kinds[i]);
            h.put(kinds[i], expr == null ? "" : expr);
        }
        h.put("ApplyToDescSupp", Boolean.valueOf(!m_kids.isEmpty()));
        h.put("RequireLoginSupp", Boolean.TRUE);
        h.put("RequireLogin", Boolean.valueOf(Boolean.TRUE.equals(m_perms.get("RequireLogin"))));
        h.putAll(m_newPerms);
        return h;
    }

    public void setPermissions(Hashtable permissions)
    {
        for (Iterator it = permissions.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getKey() instanceof AgoPermission && !"".equals(e.getValue())) {
                Expr.verify(m_server, (String) e.getValue());
            }
        }
        m_newPerms.putAll(permissions);
    }

    public boolean isAuthorized(AgoPermission[] permissions, Object principal)
    {
        for (int i = 0; i < permissions.length; i++) {
            if (!m_server.authorized(this, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    public Enumeration getVariables(AgoPermission permission)
    {
        Vector v = new Vector();
        for (String column : str("Columns").split(",")) {
            if (column.trim().length() > 0) {
                v.add(column.trim());
            }
        }
        return v.elements();
    }

    public void addChild(String name, String type, Hashtable properties)
    {
        Hashtable props = properties == null ? new Hashtable() : new Hashtable(properties);
        name = prepareChild(name, type, props);
        for (Elem e : kids(type)) {
            if (e.m_name.equals(name)) {
                throw new AgoApplicationException("There is already a " + type + " named " + name);
            }
        }
        Elem kid = create(m_server, name, type);
        Object password = props.remove("Password");
        if (password != null) {
            kid.m_props.put("PasswordHash", StubServer.hash((String) password));
        }
        props.remove("Name");
        kid.m_props.putAll(props);
        add(kid);
        m_server.save();
        m_server.trace("Added " + type + " " + name + " to " + path());
    }

    public Object getChild(String name, String type, Hashtable info)
    {
        return find(name, type, info);
    }

    public Enumeration getChildren(int flags)
    {
        return new Vector<Elem>(m_kids).elements();
    }

    /** @return the element's name. */
    public String toString()
    {
        return m_name;
    }

    // ---- the element types ----

    /** A folder of elements. */
    static class Dir extends Elem implements AgiAdmDirectory
    {
        Dir(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        String prepareChild(String name, String type, Hashtable props)
        {
            if (type.equals("License")) {
                throw new AgoSecurityException("This server accepts no new licence key");
            }
            if (type.equals("CertificateUser")) {
                return Certs.parse((byte[]) props.get("Value")).getSubjectX500Principal().getName();
            }
            if (type.equals("Certificate")) {
                throw new AgoApplicationException("Certificates are added with addCertificate");
            }
            return super.prepareChild(name, type, props);
        }
    }

    /** A design element of a database. */
    static class Design extends Elem implements AgiAdmDesignElement
    {
        Design(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        AgoPermission[] permissionKinds()
        {
            return new AgoPermission[] {AgoPermission.READ, AgoPermission.WRITE, AgoPermission.EXECUTE,
                AgoPermission.PROTECT};
        }
    }

    /** A user; it logs in with the password whose hash it keeps. */
    static class User extends Elem implements AgiAdmUser
    {
        User(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        void computed(Hashtable props)
        {
            props.put("Name", m_name);
            props.put("FullyQualifiedName", m_name);
        }

        public Enumeration getGroups(boolean recursive)
        {
            Vector<Elem> groups = new Vector<Elem>();
            LinkedList<Elem> queue = new LinkedList<Elem>();
            queue.add(m_server.root());
            while (!queue.isEmpty()) {
                Elem e = queue.removeFirst();
                if (e instanceof Group && e.kids("UserReference").size() > 0) {
                    for (Elem ref : e.kids("UserReference")) {
                        if (ref.m_name.equals(m_name)) {
                            groups.add(e);
                        }
                    }
                }
                queue.addAll(e.m_kids);
            }
            return groups.elements();
        }

        /** @return whether the user or one of its groups may do everything. */
        boolean locksmith()
        {
            if (Boolean.TRUE.equals(prop("IsLocksmith"))) {
                return true;
            }
            for (Enumeration e = getGroups(false); e.hasMoreElements();) {
                if (Boolean.TRUE.equals(((Elem) e.nextElement()).prop("IsLocksmith"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A group; its children are references to its users. */
    static class Group extends Elem implements AgiAdmGroup
    {
        Group(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        void computed(Hashtable props)
        {
            props.put("Name", m_name);
            props.put("FullyQualifiedName", m_name);
        }

        String prepareChild(String name, String type, Hashtable props)
        {
            if (!type.equals("UserReference") || m_server.root().find(name, "SilverUser", null) == null) {
                throw new AgoApplicationException("No user " + name + " to add to " + m_name);
            }
            return name;
        }

        /** @return whether the user is a member. */
        boolean has(Elem user)
        {
            for (Elem ref : kids("UserReference")) {
                if (ref.m_name.equals(user.m_name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A user's membership of a group. */
    static class UserRef extends Elem implements AgiAdmUserReference
    {
        UserRef(StubServer server, String name, String type)
        {
            super(server, name, type);
        }
    }

    /** A connection pool. */
    static class Pool extends Elem implements AgiAdmConnectionPool
    {
        Pool(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        boolean hidden(String name)
        {
            return name.equals("Passwd") || super.hidden(name);
        }
    }

    /** A resource adapter. */
    static class Adapter extends Elem implements AgiAdmResourceAdapter
    {
        Adapter(StubServer server, String name, String type)
        {
            super(server, name, type);
        }
    }

    /** A deployed archive; shutdown stops it until it is enabled again or the server restarts. */
    static class Deployed extends Elem implements AgiAdmDeployedObject
    {
        Deployed(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        AgoPermission[] permissionKinds()
        {
            return new AgoPermission[] {AgoPermission.READ, AgoPermission.WRITE, AgoPermission.EXECUTE,
                AgoPermission.PROTECT};
        }

        public boolean isActive()
        {
            return !m_server.stopped().contains(path());
        }

        public void shutdown()
        {
            m_server.stopped().add(path());
            m_server.trace("Shut down " + m_name);
        }

        public void saveChanges()
        {
            super.saveChanges();
            if (Boolean.TRUE.equals(prop("IsEnabled"))) {
                m_server.stopped().remove(path());
            }
        }
    }

    /** A member of a cluster-environment group: "host:port" with its Id. */
    static class LBElem extends Elem implements AgiAdmLBElement
    {
        LBElem(StubServer server, String name, String type)
        {
            super(server, name, type);
        }
    }

    /** A group of the cluster environment. */
    static class LBContainer extends Elem implements AgiAdmLBContainer
    {
        LBContainer(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        String prepareChild(String name, String type, Hashtable props)
        {
            int colon = name.lastIndexOf(':');
            props.put("Host", colon < 0 ? name : name.substring(0, colon));
            props.put("Port", Integer.valueOf(colon < 0 ? 80 : Integer.parseInt(name.substring(colon + 1))));
            props.put("Id", Integer.valueOf(m_server.nextId()));
            if (type.equals("ClusterServer")) {
                Hashtable serverProps = m_server.root().getProperties();
                serverProps.putAll(props);
                props.putAll(serverProps);
                props.put("ServerWeight", Integer.valueOf(1));
            }
            return name;
        }

        /** Saves its changes and those waiting on its members: the console sets theirs and saves the group. */
        public void saveChanges()
        {
            for (Elem kid : m_kids) {
                if (!kid.m_newProps.isEmpty() || !kid.m_newPerms.isEmpty()) {
                    kid.saveChanges();
                }
            }
            super.saveChanges();
        }
    }

    /** A cluster. */
    static class Cluster extends LBContainer implements AgiAdmCluster
    {
        Cluster(StubServer server, String name, String type)
        {
            super(server, name, type);
        }
    }

    /**
     * The cluster environment; deleting it drops its settings and keeps its clusters and groups (the
     * console deletes the groups it no longer wants itself and then sets the settings anew).
     */
    static class Env extends Elem implements AgiAdmLBClusterEnv
    {
        Env(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        String prepareChild(String name, String type, Hashtable props)
        {
            props.put("Id", Integer.valueOf(m_server.nextId()));
            if (type.equals("Cluster")) {
                Hashtable serverProps = m_server.root().getProperties();
                serverProps.putAll(props);
                props.putAll(serverProps);
            }
            return super.prepareChild(name, type, props);
        }

        public boolean isEmpty()
        {
            return m_kids.isEmpty();
        }

        public void delete()
        {
            m_props.clear();
            cancelChanges();
            m_server.save();
            m_server.trace("Cleared the cluster environment's settings");
        }
    }

    /** A licence; the server lists and deletes them but takes no new one. */
    static class License extends Elem implements AgiAdmLicense
    {
        License(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        public String getDescription()
        {
            return str("Description");
        }

        public String getExpirationDate()
        {
            return str("ExpirationDate");
        }

        public String getIssuer()
        {
            return str("Issuer");
        }

        public String getNumProcessors()
        {
            return str("NumProcessors");
        }

        public String getNumUsers()
        {
            return str("NumUsers");
        }

        public String getSerialNumber()
        {
            return str("SerialNumber");
        }

        public String getLicenseString()
        {
            return str("LicenseString");
        }
    }

    /** A database platform and driver set; its element name is its LDS key. */
    static class Platform extends Elem implements AgiAdmDatabasePlatform
    {
        Platform(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        public String getName()
        {
            return str("Platform");
        }

        public String getDriverSet()
        {
            return str("DriverSet");
        }

        public String getLdsKey()
        {
            return m_name;
        }

        public String getDefaultJdbcDriver()
        {
            return str("JdbcDriver");
        }

        public String getDefaultDatabaseDriver()
        {
            return str("DatabaseDriver");
        }

        public String getDriverVersion()
        {
            return str("DriverVersion");
        }

        public String getJdbcUrlHint()
        {
            return str("JdbcUrlHint");
        }
    }

    /** A mail account; its setters take effect at once. */
    static class Mail extends Elem implements AgiAdmMailAccount
    {
        Mail(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        void set(String key, Object value)
        {
            if (attached()) {
                put(key, value);
            } else {
                m_props.put(key, value);
            }
        }

        public void init(String userName, String password, String serverName, int port, String protocol,
            String mailopt)
        {
            setUserName(userName);
            setPassword(password);
            setServerName(serverName);
            setPort(port);
            setProtocol(protocol);
            setMailopt(mailopt);
        }

        public String getUserName()
        {
            return str("UserName");
        }

        public String getServerName()
        {
            return str("ServerName");
        }

        public String getProtocol()
        {
            return str("Protocol");
        }

        public String getMailopt()
        {
            return str("Mailopt");
        }

        public int getPort()
        {
            return prop("Port") == null ? 0 : ((Integer) prop("Port")).intValue();
        }

        public void setUserName(String userName)
        {
            set("UserName", userName);
        }

        public void setServerName(String serverName)
        {
            set("ServerName", serverName);
        }

        public void setProtocol(String protocol)
        {
            set("Protocol", protocol);
        }

        public void setMailopt(String mailopt)
        {
            set("Mailopt", mailopt);
        }

        public void setPassword(String password)
        {
            set("MailPassword", password);
        }

        public void setPort(int port)
        {
            set("Port", Integer.valueOf(port));
        }

        boolean hidden(String name)
        {
            return name.equals("MailPassword");
        }
    }

    /** A database: its tables are those of its catalog that its table list chooses. */
    static class Db extends Elem implements AgiAdmDatabase
    {
        private String[][] m_pending;

        Db(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        void computed(Hashtable props)
        {
            props.put("DBName", m_name);
        }

        AgoPermission[] permissionKinds()
        {
            return new AgoPermission[] {AgoPermission.READ, AgoPermission.WRITE, AgoPermission.EXECUTE,
                AgoPermission.PROTECT};
        }

        private Elem dir(String name)
        {
            Elem d = find(name, name, null);
            return d != null ? d : add(new Dir(m_server, name, name));
        }

        private static Vector<String> list(String csv)
        {
            Vector<String> v = new Vector<String>();
            for (String s : csv.split(",")) {
                if (s.trim().length() > 0) {
                    v.add(s.trim());
                }
            }
            return v;
        }

        private static boolean matches(String pattern, String name)
        {
            return name.toLowerCase().matches(pattern.toLowerCase().replace(".", "\\.").replace("%", ".*")
                .replace("*", ".*").replace("_", ".").replace("?", "."));
        }

        private boolean chosen(String table, Vector<String> names, Vector<String> patterns)
        {
            if (names.isEmpty() && patterns.isEmpty() || names.contains(table)) {
                return true;
            }
            for (String p : patterns) {
                if (matches(p, table)) {
                    return true;
                }
            }
            return false;
        }

        public void synchronizeSchema()
        {
            Vector<String> names = list(str("TableList"));
            Vector<String> patterns = list(str("TablePatterns"));
            Elem tables = dir("Tables");
            tables.m_kids.clear();
            for (Elem t : dir("Catalog").m_kids) {
                if (chosen(t.m_name, names, patterns)) {
                    Elem copy = tables.add(new Elem(m_server, t.m_name, "Table"));
                    copy.m_props.putAll(t.m_props);
                }
            }
            m_server.save();
            m_server.trace("Read the tables of " + m_name + ": " + tables.m_kids.size());
        }

        public AgoAdmTableSubset getTableSubset()
        {
            Vector<String> names = list(str("TableList"));
            Vector<String> patterns = list(str("TablePatterns"));
            return names.isEmpty() && patterns.isEmpty() ? null : new AgoAdmTableSubset(names, patterns);
        }

        public AgoAdmTableListChanges analyzeTableListChanges(String[] tableNames, String[] patterns, boolean commit)
        {
            Vector<String> oldNames = list(str("TableList"));
            Vector<String> oldPatterns = list(str("TablePatterns"));
            Vector<String> newNames = new Vector<String>(java.util.Arrays.asList(tableNames));
            Vector<String> newPatterns = new Vector<String>(java.util.Arrays.asList(patterns));
            Vector<String> catalog = new Vector<String>();
            for (Elem t : dir("Catalog").m_kids) {
                catalog.add(t.m_name);
            }
            Vector<String> invalid = new Vector<String>();
            for (String n : newNames) {
                if (!catalog.contains(n)) {
                    invalid.add(n);
                }
            }
            Vector<String> unresolved = new Vector<String>();
            for (String p : newPatterns) {
                boolean any = false;
                for (String t : catalog) {
                    any |= matches(p, t);
                }
                if (!any) {
                    unresolved.add(p);
                }
            }
            // names and patterns that name no table are reported as such, not as additions
            AgoAdmTableListChanges changes = new AgoAdmTableListChanges(minus(minus(newNames, oldNames), invalid),
                minus(oldNames, newNames), minus(minus(newPatterns, oldPatterns), unresolved),
                minus(oldPatterns, newPatterns), invalid, unresolved);
            m_pending = new String[][] {tableNames, patterns};
            if (commit) {
                commitTableListChanges();
            }
            return changes;
        }

        private static Vector<String> minus(Vector<String> a, Vector<String> b)
        {
            Vector<String> v = new Vector<String>(a);
            v.removeAll(b);
            return v;
        }

        public void commitTableListChanges()
        {
            if (m_pending == null) {
                throw new AgoApplicationException("No table list changes to commit");
            }
            m_props.put("TableList", String.join(",", m_pending[0]));
            m_props.put("TablePatterns", String.join(",", m_pending[1]));
            m_pending = null;
            synchronizeSchema();
        }
    }
}

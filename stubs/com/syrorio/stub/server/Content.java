/*
 * Stand-in for the content side of the application server (the server itself is not on these
 * machines): the databases' folders and objects that the designer's explorer lists, reads, writes
 * and deletes, the tables' metadata, the server's own files (SC.meta), the login session and the
 * server's output. It keeps the objects in the folder "content" of the server's state folder,
 * seeded with the rest of the state.
 */
package com.syrorio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.MalformedMetaDataException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataStreamer;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.rtsutil.AgLogHelper;
import com.syrorio.rts.rtsutil.SQLInfo;
import com.syrorio.rts.rtsutil.URLLocs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The server's content, served below "/": "/ROOT/..." is the server's, "/database/ROOT/..." a
 * database's, ROOT being the first path segment of the designers' folders (see AGC).
 * <ul>
 * <li>GET / and GET /database/: a redirection to the default page of the server or of the
 * database (admin API setDefaultUrl), 404 when it has none.
 * <li>GET /ROOT/WebBases/: the databases (metadata: children "Name"; the root's "Silvermaster" names
 * the system database, the one that is its own system database).
 * <li>GET /ROOT/Session: 204 when the request carries a user's login (else 401) and marks the
 * session logged in; DELETE ends the session.
 * <li>GET /ROOT/Listeners?dbname=db&amp;name=AgiDataSourceListener: the database's data source objects
 * (metadata: children "Name" and "ReadOnly", their fields as children "Name" and "DataType", the
 * one-letter type of SQLInfo), from its state's "DataSources"; 404 for no such database.
 * <li>GET /ROOT/ServerOutput: the server's trace and error log as lines of text, the recent ones
 * and then each one as it comes (an empty line after each second without one), for as long as the
 * client reads.
 * <li>/database/ROOT/Meta/Tables/: the tables' metadata (children "TABLE" or "VIEW" with their
 * "COLUMN"s with "SQLType" where the table's "ColumnTypes" give it, "InKey" and "Required" (true)
 * for those its "KeyColumns" and "RequiredColumns" name, "ReadAccess" and "ReadOnly" for
 * the user) made from the database's tables; PUT of an
 * analysis (children TABLE/VIEW with their columns) creates or changes those tables; GET or DELETE
 * of ".../Tables/name" reads or removes one.
 * <li>Any other path below /ROOT/ or /database/ROOT/ is a store of objects and folders: GET of a
 * folder answers its listing (metadata: children "Name", "Content-Type", "Last-Modified" and their
 * attributes), of an object its bytes; HEAD; PUT stores an object (with its Content-Type, if sent)
 * or, for a path ending in '/', creates the folder; DELETE removes (404 when absent, 409 for a
 * folder that is not empty). Every database has the folders of the designers' paths.
 * <li>"?data=attributes": GET an object's or folder's attributes (metadata, with its
 * "Content-Type"), PUT adds to them (an empty value removes one).
 * <li>"POST ...?data=build" (of an object, a folder or the database's own URL): builds it (see
 * Build), answering the build's messages.
 * <li>"?data=authorized&amp;level=n": 200 when the user may (1 read, 2 delete, 3 create, 4 run),
 * else 403; level 2 on a database's own URL asks whether the user may delete the database.
 * </ul>
 * A database's objects need READ to be read and WRITE to be changed, as the permissions of the
 * database (and of a table, for a table) say; where they say nothing, anyone may read and any user
 * who logged in may change, as for the server's own objects. The server's permissions decide who may delete a database. A refused anonymous
 * request is answered 401, which asks for a login; others 403.
 */
final class Content implements HttpHandler
{
    /** The first path segment of the designers' folders. */
    static final String ROOT = AGC.getFormsPath().substring(0, AGC.getFormsPath().indexOf('/'));

    private static final String TABLES = rel(URLLocs.TABLES_REL_PATH);
    private static final String AGENTS = rel(AGC.getInvokedAgentsPath());
    private static final String[] DESIGNS = {rel(AGC.getFormsPath()), rel(AGC.getViewsPath()), rel(AGC.getPagesPath())};
    private static final String[] FOLDERS = {rel(AGC.getFormsPath()), rel(AGC.getViewsPath()), rel(AGC.getPagesPath()),
        AGENTS, rel(AGC.getMediaPath()), rel(AGC.getGeneralPath()), rel(AGC.getImagesPath()), rel(AGC.getSoundsPath()),
        rel(AGC.getBeansDescPath()), rel(AGC.getJarObjectsPath())};
    private static final String META_TYPE = "text/x-silver-metadata; charset=UTF-8";
    private static final String[] LOG_TABLES = {AgLogHelper.LOG_TABLE_TRACE, AgLogHelper.LOG_TABLE_ERROR};

    private final StubServer m_server;
    private final File m_dir;

    /** Ends a request with a status. */
    private static final class Status extends RuntimeException
    {
        private static final long serialVersionUID = 1L;
        final int m_code;

        Status(int code, String message)
        {
            super(message);
            m_code = code;
        }
    }

    /**
     * @param server the server whose content is served (kept in its state folder)
     */
    Content(StubServer server)
    {
        m_server = server;
        m_dir = new File(server.getStateFolder(), "content");
    }

    /** @return a designers' path without its first segment: "ROOT/Forms/" gives "Forms/". */
    private static String rel(String path)
    {
        return path.substring(path.indexOf('/') + 1);
    }

    public void handle(HttpExchange ex) throws IOException
    {
        try {
            String path = ex.getRequestURI().getPath();
            List<String> seg = new ArrayList<String>();
            for (String s : path.split("/")) {
                if (s.length() > 0) {
                    seg.add(s);
                }
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Elem user = (Elem) ex.getAttribute("user");
            boolean slash = path.endsWith("/");
            if (seg.isEmpty()) {
                defaultPage(ex, m_server.root());
            } else if (seg.get(0).equals(ROOT)) {
                server(ex, seg.subList(1, seg.size()), slash, query, user);
            } else {
                database(ex, seg, slash, query, user);
            }
        } catch (Status s) {
            send(ex, s.m_code, "text/plain; charset=UTF-8", s.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- the server's own paths ----

    private void server(HttpExchange ex, List<String> seg, boolean slash, Map<String, String> query, Elem user)
        throws IOException
    {
        String what = seg.isEmpty() ? "" : seg.get(0);
        String method = ex.getRequestMethod();
        if (what.equals("WebBases") && seg.size() == 1 && method.equals("GET")) {
            send(ex, 200, META_TYPE, text(databases()));
        } else if (what.equals("Session") && seg.size() == 1) {
            if (user == null) {
                throw new Status(401, "Log in with a user and password");
            }
            synchronized (m_server) {
                if (method.equals("DELETE")) {
                    m_server.endSession(m_server.call().m_session);
                } else {
                    m_server.call().m_session.m_loggedIn = true;
                }
            }
            send(ex, 204, null, null);
        } else if (what.equals("Listeners") && seg.size() == 1 && method.equals("GET")
            && "AgiDataSourceListener".equals(query.get("name"))) {
            send(ex, 200, META_TYPE, text(dataSources(query.get("dbname"), user)));
        } else if (what.equals("ServerOutput") && seg.size() == 1 && method.equals("GET")) {
            output(ex);
        } else {
            if (!isRead(ex, query) && user == null) {
                throw new Status(401, "Log in to change the server's files");
            }
            File server = new File(m_dir, "server");
            objects(ex, server, new File(server, join(seg)), "", slash, query, null, user);
        }
    }

    /** The databases; content folders of databases that are gone are removed. */
    private AgMetaData databases()
    {
        AgMetaData list = new AgMetaData();
        List<String> names = new ArrayList<String>();
        synchronized (m_server) {
            for (Elem db : m_server.root().kids("Database")) {
                AgMetaData c = list.addChild();
                c.setProperty("Name", db.m_name);
                c.setProperty("Content-Type", "text/x-silver-dir");
                if (db.m_name.equals(db.str("sDBName")) && list.getProperty("Silvermaster") == null) {
                    list.setProperty("Silvermaster", db.m_name);
                }
                names.add(db.m_name);
            }
        }
        File[] dirs = new File(m_dir, "databases").listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            if (!names.contains(dirs[i].getName())) {
                removeAll(dirs[i]);
            }
        }
        return list;
    }

    /** The data source objects of a database with their fields, as des.impl.designer.DsoDescriptor reads them. */
    private AgMetaData dataSources(String name, Elem user)
    {
        AgMetaData list = new AgMetaData();
        synchronized (m_server) {
            Elem db = name == null ? null : m_server.root().find(name, "Database", null);
            if (db == null) {
                throw new Status(404, "No database " + name);
            }
            require(db, AgoPermission.READ, user);
            Elem dir = db.find("DataSources", "DataSources", null);
            for (Elem d : dir == null ? new Vector<Elem>() : dir.kids("DataSource")) {
                AgMetaData c = list.addChild();
                c.setProperty("Name", d.m_name);
                c.setProperty("ReadOnly", Boolean.valueOf(Boolean.TRUE.equals(d.prop("ReadOnly"))));
                columns(d, c, true);
            }
        }
        return list;
    }

    /** Sends the recent lines of the trace and error logs, then each new one, until the client goes. */
    private void output(HttpExchange ex) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        int last = -1;
        int quiet = 0;
        boolean first = true;
        try {
            while (true) {
                List<Object[]> rows = new ArrayList<Object[]>();
                for (String table : LOG_TABLES) {
                    Vector<Object[]> log = m_server.log(table);
                    synchronized (log) {
                        for (Object[] row : log) {
                            if (((Integer) row[0]).intValue() > last) {
                                rows.add(row);
                            }
                        }
                    }
                }
                rows.sort((a, b) -> ((Integer) a[0]).compareTo((Integer) b[0]));
                for (int i = first ? Math.max(0, rows.size() - 50) : 0; i < rows.size(); i++) {
                    Object[] r = rows.get(i);
                    String who = "" + r[3] + (r[2].toString().length() > 0 ? "@" + r[2] : "");
                    out.write((r[1] + " " + (who.length() > 0 ? "[" + who + "] " : "") + r[4] + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                }
                if (!rows.isEmpty()) {
                    last = ((Integer) rows.get(rows.size() - 1)[0]).intValue();
                    quiet = 0;
                } else if (++quiet == 4) {
                    // an empty line each second of silence: the client sees the server is there,
                    // the server sees whether the client still is
                    out.write('\n');
                    quiet = 0;
                }
                first = false;
                out.flush();
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading
        }
    }

    // ---- a database's paths ----

    private void database(HttpExchange ex, List<String> seg, boolean slash, Map<String, String> query, Elem user)
        throws IOException
    {
        Elem db;
        synchronized (m_server) {
            db = null;
            for (Elem d : m_server.root().kids("Database")) {
                if (d.m_name.equals(seg.get(0))) {
                    db = d;
                }
            }
        }
        if (db == null) {
            throw new Status(404, "No database " + seg.get(0));
        }
        if (seg.size() == 1 && "authorized".equals(query.get("data"))) {
            int level = level(query);
            boolean may;
            synchronized (m_server) {
                may = level == 2 || level == 3 ? m_server.authorized(db, AgoPermission.WRITE)
                    : allowed(db, permission(level), user);
            }
            send(ex, may ? 200 : 403, null, null);
            return;
        }
        if (seg.size() == 1 && query.isEmpty()) {
            defaultPage(ex, db);
            return;
        }
        boolean wholeBuild = seg.size() == 1 && "build".equals(query.get("data"));
        if (!wholeBuild && (seg.size() < 2 || !seg.get(1).equals(ROOT))) {
            throw new Status(404, "Nothing at " + ex.getRequestURI().getPath());
        }
        String rest = wholeBuild ? "" : join(seg.subList(2, seg.size())) + (slash && seg.size() > 2 ? "/" : "");
        if ((rest + "/").startsWith(TABLES)) {
            tables(ex, db, rest.length() > TABLES.length() ? rest.substring(TABLES.length()) : "", query, user);
            return;
        }
        File top = new File(new File(m_dir, "databases"), db.m_name);
        for (String folder : FOLDERS) {
            new File(top, folder).mkdirs();
        }
        objects(ex, top, new File(top, rest), rest, slash, query, db, user);
    }

    /** Sends the server's or a database's default page (admin API setDefaultUrl) on, 404 without one. */
    private void defaultPage(HttpExchange ex, Elem on) throws IOException
    {
        Object url;
        synchronized (m_server) {
            url = on.prop("DefaultURL");
        }
        if (!(url instanceof String) || ((String) url).length() == 0) {
            throw new Status(404, "No default page at " + ex.getRequestURI().getPath());
        }
        ex.getResponseHeaders().set("Location", (String) url);
        send(ex, 302, null, null);
    }

    // ---- tables ----

    private void tables(HttpExchange ex, Elem db, String name, Map<String, String> query, Elem user) throws IOException
    {
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        String method = ex.getRequestMethod();
        synchronized (m_server) {
            Elem dir = dir(db, "Tables");
            Elem table = name.length() == 0 ? null : kid(dir, name);
            if (name.length() > 0 && table == null) {
                throw new Status(404, "No table " + name + " in " + db.m_name);
            }
            Elem on = table != null ? table : db;
            if ("authorized".equals(query.get("data"))) {
                send(ex, allowed(on, permission(level(query)), user) ? 200 : 403, null, null);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                require(on, AgoPermission.READ, user);
                AgMetaData meta = new AgMetaData();
                if (table != null) {
                    meta = tableMeta(table, user, meta);
                } else {
                    for (Elem t : dir.m_kids) {
                        tableMeta(t, user, meta.addChild());
                    }
                }
                send(ex, 200, META_TYPE, text(meta));
            } else if (method.equals("DELETE") && table != null) {
                require(table, AgoPermission.WRITE, user);
                dir.m_kids.remove(table);
                Elem inCatalog = kid(dir(db, "Catalog"), name);
                if (inCatalog != null) {
                    dir(db, "Catalog").m_kids.remove(inCatalog);
                }
                List<String> list = new ArrayList<String>(Arrays.asList(db.str("TableList").split(",")));
                if (list.remove(name)) {
                    db.m_props.put("TableList", String.join(",", list));
                }
                m_server.save();
                m_server.trace("Deleted the table " + name + " of " + db.m_name);
                send(ex, 204, null, null);
            } else if (method.equals("PUT") && table == null) {
                require(db, AgoPermission.WRITE, user);
                AgMetaData meta = parse(read(ex.getRequestBody()));
                for (AgMetaData t = meta.getFirstChild(); t != null; t = t.getNextMetaData()) {
                    if ("TABLE".equals(t.getType()) || "VIEW".equals(t.getType())) {
                        putTable(db, t);
                    }
                }
                m_server.save();
                send(ex, 204, null, null);
            } else {
                throw new Status(405, method + " is not possible on " + ex.getRequestURI().getPath());
            }
        }
    }

    private AgMetaData tableMeta(Elem t, Elem user, AgMetaData node)
    {
        node.setType("View".equals(t.m_subtype) ? "VIEW" : "TABLE");
        node.setProperty("Name", t.m_name);
        node.setProperty("ReadAccess", Boolean.valueOf(allowed(t, AgoPermission.READ, user)));
        node.setProperty("ReadOnly", Boolean.valueOf(!allowed(t, AgoPermission.WRITE, user)));
        columns(t, node, false);
        for (String rel : t.str("Relationships").split(",")) {      // "name:one table:many table"
            String[] p = rel.trim().split(":");
            if (p.length == 3) {
                AgMetaData r = node.addChild();
                r.setType("RELATIONSHIP");
                r.setProperty("Name", p[0]);
                r.setProperty("OneTable", p[1]);
                r.setProperty("ManyTable", p[2]);
            }
        }
        return node;
    }

    /**
     * Adds the columns of a table or the fields of a data source ("Columns", their java.sql.Types in
     * "ColumnTypes", where known) to its node: children "COLUMN" with "SQLType", and "InKey" or
     * "Required" (true) where "KeyColumns" or "RequiredColumns" name them, or, for a data source,
     * children with the one-letter "DataType".
     */
    private static void columns(Elem e, AgMetaData node, boolean letters)
    {
        String[] names = e.str("Columns").split(",");
        String[] types = e.str("ColumnTypes").split(",", -1);
        List<String> keys = Arrays.asList(e.str("KeyColumns").split(","));
        List<String> required = Arrays.asList(e.str("RequiredColumns").split(","));
        for (int i = 0; i < names.length; i++) {
            String type = i < types.length ? types[i].trim() : "";
            if (names[i].trim().length() > 0) {
                AgMetaData c = node.addChild();
                c.setProperty("Name", names[i].trim());
                if (letters) {
                    c.setProperty("DataType", String.valueOf(SQLInfo.getJavaTypeForSQLType(
                        type.length() > 0 ? Integer.parseInt(type) : Types.OTHER)));
                } else {
                    c.setType("COLUMN");
                    c.setProperty("SQLType", type.length() > 0 ? Integer.valueOf(type) : null);
                    if (keys.contains(names[i].trim()))
                        c.setProperty("InKey", Boolean.TRUE);
                    if (required.contains(names[i].trim()))
                        c.setProperty("Required", Boolean.TRUE);
                }
            }
        }
    }

    /** Creates or changes a table (in the catalog and the tables) as its metadata says. */
    private void putTable(Elem db, AgMetaData t)
    {
        String name = t.getStringValue("Name");
        List<String> columns = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        List<String> required = new ArrayList<String>();
        for (AgMetaData c = t.getFirstChild(); c != null; c = c.getNextMetaData()) {
            if ("COLUMN".equals(c.getType())) {
                columns.add(c.getStringValue("Name"));
                types.add(c.getProperty("SQLType") == null ? ""
                    : String.valueOf(c.getIntValue("SQLType", Types.VARCHAR)));
                if (c.getBooleanValue("InKey", false))
                    keys.add(c.getStringValue("Name"));
                if (c.getBooleanValue("Required", false))
                    required.add(c.getStringValue("Name"));
            }
        }
        for (String where : new String[] {"Catalog", "Tables"}) {
            Elem dir = dir(db, where);
            Elem table = kid(dir, name);
            if (table == null) {
                table = dir.add(Elem.create(m_server, name, "Table"));
            }
            table.m_subtype = "VIEW".equals(t.getType()) ? "View" : null;
            table.m_props.put("Columns", String.join(",", columns));
            table.m_props.put("ColumnTypes", String.join(",", types));
            table.m_props.put("KeyColumns", String.join(",", keys));
            table.m_props.put("RequiredColumns", String.join(",", required));
        }
        List<String> list = new ArrayList<String>(Arrays.asList(db.str("TableList").split(",")));
        list.remove("");
        if ((!list.isEmpty() || db.str("TablePatterns").length() > 0) && !list.contains(name)) {
            list.add(name);
            db.m_props.put("TableList", String.join(",", list));
        }
        m_server.trace("Published the table " + name + " to " + db.m_name);
    }

    private Elem dir(Elem db, String type)
    {
        for (Elem e : db.m_kids) {
            if (e.m_type.equals(type)) {
                return e;
            }
        }
        return db.add(Elem.create(m_server, type, type));
    }

    private static Elem kid(Elem dir, String name)
    {
        for (Elem e : dir.m_kids) {
            if (e.m_name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    // ---- objects and folders ----

    /**
     * @param top the store's folder
     * @param f the object or folder asked for
     * @param rel its path below top
     * @param db the database whose permissions apply, or null for the server's own objects
     */
    private void objects(HttpExchange ex, File top, File f, String rel, boolean slash, Map<String, String> query,
        Elem db, Elem user) throws IOException
    {
        if (!f.getCanonicalPath().startsWith(top.getCanonicalPath()) || f.getName().startsWith(".")) {
            throw new Status(403, "Not an object: " + ex.getRequestURI().getPath());
        }
        String method = ex.getRequestMethod();
        String data = query.get("data");
        if ("authorized".equals(data)) {
            send(ex, db == null || allowed(db, permission(level(query)), user) ? 200 : 403, null, null);
            return;
        }
        if (db != null) {
            require(db, isRead(ex, query) ? AgoPermission.READ : AgoPermission.WRITE, user);
        }
        if ("build".equals(data) && db != null && method.equals("POST")) {
            if (!f.exists()) {
                throw new Status(404, "Nothing at " + ex.getRequestURI().getPath());
            }
            new Build(m_server, top, db).run(ex, f);
            return;
        }
        File attrs = new File(f.getParentFile(), "." + f.getName() + ".attrs");
        if ("attributes".equals(data)) {
            if (!f.exists()) {
                throw new Status(404, "Nothing at " + ex.getRequestURI().getPath());
            }
            AgMetaData a = attributes(f);
            if (method.equals("PUT")) {
                AgMetaData put = parse(read(ex.getRequestBody()));
                for (Map.Entry<String, Object> p : properties(put).entrySet()) {
                    a.setProperty(p.getKey(), "".equals(p.getValue()) ? null : p.getValue());
                }
                Files.write(attrs.toPath(), text(a));
                send(ex, 204, null, null);
            } else {
                a.setProperty("Content-Type", type(f, rel));
                send(ex, 200, META_TYPE, text(a));
            }
        } else if (method.equals("GET") || method.equals("HEAD")) {
            if (f.isDirectory()) {
                send(ex, 200, META_TYPE, text(listing(f, rel)));
            } else if (f.isFile()) {
                ex.getResponseHeaders().set("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(f.lastModified()).atOffset(ZoneOffset.UTC)));
                send(ex, 200, type(f, rel), Files.readAllBytes(f.toPath()));
            } else {
                throw new Status(404, "Nothing at " + ex.getRequestURI().getPath());
            }
        } else if (method.equals("PUT")) {
            byte[] body = read(ex.getRequestBody());
            boolean existed = f.exists();
            if (slash) {
                if (f.isFile() || !f.mkdirs() && !f.isDirectory()) {
                    throw new Status(409, "Cannot make the folder " + ex.getRequestURI().getPath());
                }
            } else {
                if (f.isDirectory()) {
                    throw new Status(409, ex.getRequestURI().getPath() + " is a folder");
                }
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), body);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && !type.startsWith("application/x-www-form-urlencoded")) {
                AgMetaData a = attributes(f);
                a.setProperty("Content-Type", type);
                Files.write(attrs.toPath(), text(a));
            }
            m_server.trace("Stored " + ex.getRequestURI().getPath());
            send(ex, existed ? 204 : 201, null, null);
        } else if (method.equals("DELETE")) {
            if (!f.exists()) {
                throw new Status(404, "Nothing at " + ex.getRequestURI().getPath());
            }
            String[] inside = f.list((d, n) -> !n.startsWith("."));
            if (inside != null && inside.length > 0) {
                throw new Status(409, ex.getRequestURI().getPath() + " is not empty");
            }
            removeAll(f);
            attrs.delete();
            m_server.trace("Deleted " + ex.getRequestURI().getPath());
            send(ex, 204, null, null);
        } else {
            throw new Status(405, method + " is not possible on " + ex.getRequestURI().getPath());
        }
    }

    /** The listing of a folder: its objects and folders with their types, dates and attributes. */
    private AgMetaData listing(File dir, String rel)
    {
        AgMetaData list = attributes(dir);
        list.setProperty("Name", dir.getName());
        list.setProperty("Content-Type", type(dir, rel));
        String[] names = dir.list((d, n) -> !n.startsWith("."));
        Arrays.sort(names);
        String prefix = rel.length() == 0 || rel.endsWith("/") ? rel : rel + "/";
        for (String n : names) {
            File f = new File(dir, n);
            String childRel = prefix + n + (f.isDirectory() ? "/" : "");
            AgMetaData c = list.addChild(attributes(f));
            c.setProperty("Name", n);
            c.setProperty("Content-Type", type(f, childRel));
            c.setProperty("Last-Modified", Long.valueOf(f.lastModified()));
            if (f.isFile()) {
                c.setProperty("Content-Length", Long.valueOf(f.length()));
            }
        }
        return list;
    }

    /** The type an object or folder was stored with, else the one its place and name give it. */
    private static String type(File f, String rel)
    {
        Object stored = attributes(f).getProperty("Content-Type");
        if (stored instanceof String) {
            return (String) stored;
        }
        boolean agent = rel.startsWith(AGENTS) && rel.length() > AGENTS.length();
        if (f.isDirectory()) {
            return agent ? "text/x-silver-package" : "text/x-silver-dir";
        }
        for (String design : DESIGNS) {
            if (rel.startsWith(design)) {
                return "text/x-silver-metadata";
            }
        }
        if (agent) {
            return "text/x-silver-appobj";
        }
        String guess = URLConnection.guessContentTypeFromName(f.getName());
        return guess != null ? guess : "application/octet-stream";
    }

    /** The attributes kept for an object or folder (a new node when it has none). */
    private static AgMetaData attributes(File f)
    {
        File attrs = new File(f.getParentFile(), "." + f.getName() + ".attrs");
        return attrs.isFile() ? MetaDataParser.fromFile(attrs.getPath()) : new AgMetaData();
    }

    // ---- permissions ----

    /**
     * @return whether the user holds a permission on a database or a table, as their own
     *     permissions say (not the server's), else: reading and running for all, changing for users
     *     who logged in; a locksmith holds all
     */
    private boolean allowed(Elem e, AgoPermission p, Elem user)
    {
        if (user instanceof Elem.User && ((Elem.User) user).locksmith()) {
            return true;
        }
        for (Elem x = e; x != null && x != m_server.root(); x = x.m_parent) {
            if (user == null && Boolean.TRUE.equals(x.m_perms.get("RequireLogin"))) {
                return false;
            }
            Object expr = x.m_perms.get(p);
            if (expr != null) {
                return Expr.grants(m_server, (String) expr, user);
            }
        }
        return p == AgoPermission.READ || p == AgoPermission.EXECUTE || user != null;
    }

    private void require(Elem e, AgoPermission p, Elem user)
    {
        if (!allowed(e, p, user)) {
            throw new Status(user == null ? 401 : 403, "The user may not " + (p == AgoPermission.READ ? "read" : "change")
                + " " + e.m_name);
        }
    }

    private static AgoPermission permission(int level)
    {
        return level == 1 ? AgoPermission.READ : level == 4 ? AgoPermission.EXECUTE : AgoPermission.WRITE;
    }

    private static int level(Map<String, String> query)
    {
        try {
            return Integer.parseInt(query.get("level"));
        } catch (NumberFormatException e) {
            throw new Status(400, "No level");
        }
    }

    private static boolean isRead(HttpExchange ex, Map<String, String> query)
    {
        String m = ex.getRequestMethod();
        return m.equals("GET") || m.equals("HEAD") || "authorized".equals(query.get("data"));
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (status == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"server\"");
        }
        if (body == null || body.length == 0 || status == 204 || ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static Map<String, String> query(String raw)
    {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static String join(List<String> seg)
    {
        return String.join("/", seg);
    }

    private static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static void removeAll(File f)
    {
        File[] kids = f.listFiles();
        for (int i = 0; kids != null && i < kids.length; i++) {
            removeAll(kids[i]);
        }
        f.delete();
    }

    /**
     * @return the properties of a node (not of its children), by name. AgMetaData does not list its
     *     properties to other packages, so their names are taken from the node's text.
     */
    private static Map<String, Object> properties(AgMetaData meta)
    {
        AgMetaData alone = (AgMetaData) meta.clone();
        while (alone.getFirstChild() != null) {
            alone.getFirstChild().remove();
        }
        Map<String, Object> m = new HashMap<String, Object>();
        String[] lines = new String(text(alone), StandardCharsets.UTF_8).split("\n");
        for (int i = 1; i < lines.length - 1; i++) {
            String line = lines[i].trim();
            StringBuilder name = new StringBuilder();
            for (int j = 0; j < line.length() && line.charAt(j) != '='; j++) {
                name.append(line.charAt(j) == '\\' ? line.charAt(++j) : line.charAt(j));
            }
            m.put(name.toString(), meta.getProperty(name.toString()));
        }
        return m;
    }

    /** @return the text of metadata, as MetaDataStreamer writes it. */
    private static byte[] text(AgMetaData meta)
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        MetaDataStreamer.toURL(meta, memory(out, null), null, 0);
        return out.toByteArray();
    }

    /** @return metadata read from its text, as MetaDataParser reads it. */
    private static AgMetaData parse(byte[] text)
    {
        try {
            return MetaDataParser.fromURL(memory(null, text));
        } catch (MalformedMetaDataException e) {
            throw new Status(400, e.getMessage());
        }
    }

    /** A URL whose connection writes to a buffer or reads bytes, for MetaDataStreamer and MetaDataParser. */
    private static URL memory(final ByteArrayOutputStream out, final byte[] in)
    {
        try {
            return new URL(null, "memory:meta", new URLStreamHandler() {
                protected URLConnection openConnection(URL u)
                {
                    return new URLConnection(u) {
                        public void connect()
                        {
                        }

                        public OutputStream getOutputStream()
                        {
                            return out;
                        }

                        public InputStream getInputStream()
                        {
                            return new ByteArrayInputStream(in != null ? in : new byte[0]);
                        }
                    };
                }
            });
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}

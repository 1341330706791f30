/*
 * Stand-in for the application server's monitoring side (the server itself is not on these
 * machines): sessions, request threads, statistics, transaction counters and charted figures, all
 * read from the stand-in's own requests and from its JVM.
 */
package com.syrorio.stub.server;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rts.adminapi.*;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The stand-in's activity as the admin API shows it.
 */
final class Activity
{
    private Activity()
    {
    }

    /** A client's session: a user (or nobody) at a host. */
    static final class Session
    {
        final String m_id;
        final Elem m_user;
        final String m_host;
        String m_protocol;
        long m_last = System.currentTimeMillis();
        boolean m_loggedIn;

        Session(String id, Elem user, String host)
        {
            m_id = id;
            m_user = user;
            m_host = host;
            m_loggedIn = user != null;
        }
    }

    /** A request thread's record. */
    static final class Worker
    {
        final Date m_start = new Date();
        long m_busy;
        long m_since = -1;
        Session m_session;
    }

    /** A session as it was when listed. */
    static final class SessionView implements AgiAdmSession
    {
        private final String m_id, m_host, m_user, m_protocol;
        private final int m_idle;
        private final boolean m_loggedIn, m_busy;

        SessionView(Session s, boolean busy)
        {
            m_id = s.m_id;
            m_host = s.m_host;
            m_user = s.m_user == null ? "" : s.m_user.m_name;
            m_protocol = s.m_protocol;
            m_idle = (int) ((System.currentTimeMillis() - s.m_last) / 1000);
            m_loggedIn = s.m_loggedIn;
            m_busy = busy;
        }

        public String getID()
        {
            return m_id;
        }

        public String getHost()
        {
            return m_host;
        }

        public String getUserName()
        {
            return m_user;
        }

        public String getState()
        {
            return m_busy ? "Active" : "Idle";
        }

        public String getProtocolVersionNumber()
        {
            return m_protocol;
        }

        public int getIdleTime()
        {
            return m_idle;
        }

        public boolean isUserLoggedIn()
        {
            return m_loggedIn;
        }
    }

    /** A request thread as it was when listed. */
    static final class ThreadView implements AgiAdmThread
    {
        private final String m_name;
        private final Worker m_worker;
        private final long m_busy;
        private final AgiAdmSession m_session;

        ThreadView(String name, Worker w)
        {
            m_name = name;
            m_worker = w;
            long since = w.m_since;
            m_busy = w.m_busy + (since < 0 ? 0 : System.currentTimeMillis() - since);
            m_session = since < 0 || w.m_session == null ? null : new SessionView(w.m_session, true);
        }

        public String getName()
        {
            return m_name;
        }

        public String getState()
        {
            return m_session != null ? "Busy" : "Idle";
        }

        public Date getStartDate()
        {
            return m_worker.m_start;
        }

        public long getBusyTime()
        {
            return m_busy;
        }

        public boolean hasAssociatedSession()
        {
            return m_session != null;
        }

        public AgiAdmSession getAssociatedSession()
        {
            return m_session;
        }
    }

    /** The server's running figures, read when asked. */
    static final class Stats implements AgiAdmStatistics
    {
        private final StubServer m_server;

        Stats(StubServer server)
        {
            m_server = server;
        }

        private URL url(String path)
        {
            try {
                return path == null ? null : new URL("http://" + m_server.call().m_host + path);
            } catch (MalformedURLException e) {
                return null;
            }
        }

        public long getStartTime()
        {
            return m_server.m_started;
        }

        public long getHitCount()
        {
            return m_server.m_hits;
        }

        public long getEmittedBytes()
        {
            return m_server.m_bytes;
        }

        public long getMinRequestTime()
        {
            return m_server.m_hits == 0 ? 0 : m_server.m_minTime;
        }

        public long getMaxRequestTime()
        {
            return m_server.m_maxTime;
        }

        public long getMeanRequestTime()
        {
            return m_server.m_hits == 0 ? 0 : m_server.m_sumTime / m_server.m_hits;
        }

        public long getFreeMemory()
        {
            return Runtime.getRuntime().freeMemory();
        }

        public long getTotalMemory()
        {
            return Runtime.getRuntime().totalMemory();
        }

        public int getServerLoad()
        {
            return getTotalThreadCount() == 0 ? 0 : 100 * (getTotalThreadCount() - getFreeThreadCount())
                / m_server.maxThreads();
        }

        public int getGcCount()
        {
            long n = 0;
            for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
                n += Math.max(0, gc.getCollectionCount());
            }
            return (int) n;
        }

        public int getTotalThreadCount()
        {
            return m_server.m_workers.size();
        }

        public int getFreeThreadCount()
        {
            int free = 0;
            for (Worker w : m_server.m_workers.values()) {
                free += w.m_since < 0 ? 1 : 0;
            }
            return free;
        }

        public int getIdleThreadCount()
        {
            return getFreeThreadCount();
        }

        public URL getMinRequestURL()
        {
            return url(m_server.m_minPath);
        }

        public URL getMaxRequestURL()
        {
            return url(m_server.m_maxPath);
        }
    }

    /** The figures the stand-in measures, by element: name, then kind (1 counter, 2 gauge) of each. */
    private static final String[][] FIGURES = {
        {"Memory", "FreeMemory", "2", "TotalMemory", "2", "GcCount", "1"},
        {"Requests", "HitCount", "1", "EmittedBytes", "1", "MeanRequestTime", "2", "ServerLoad", "2"},
        {"Threads", "TotalThreads", "2", "BusyThreads", "2"},
        {"Sessions", "Sessions", "2"},
        {"Transactions", "TransactionsTotal", "1", "TransactionsCommit", "1", "TransactionsRollback", "1"}};

    /** What a database element measures. */
    private static final String[] DATABASE_FIGURES = {"Tables", "2", "ActiveDeployedObjects", "2"};

    /** Something measured. */
    static class StatElement implements AgiAdmStatElement
    {
        final String m_name;
        final AgoAdmStatInfo[] m_infos;

        StatElement(String name, String owner, String[] figures, int from)
        {
            m_name = name;
            m_infos = new AgoAdmStatInfo[(figures.length - from) / 2];
            for (int i = 0; i < m_infos.length; i++) {
                m_infos[i] = new AgoAdmStatInfo(owner, figures[from + 2 * i],
                    Integer.parseInt(figures[from + 2 * i + 1]));
            }
        }

        public String getName()
        {
            return m_name;
        }

        public AgoAdmStatInfo[] getStatInfos()
        {
            return m_infos;
        }
    }

    /** A group of measured things. */
    static final class StatContainer extends StatElement implements AgiAdmStatContainer
    {
        final Vector<StatElement> m_kids = new Vector<StatElement>();

        StatContainer(String name)
        {
            super(name, "", new String[0], 0);
        }

        public Enumeration getChildren(int flags)
        {
            return m_kids.elements();
        }
    }

    /** @return the figures of a server reached at "host:port", with a group for its databases. */
    static StatContainer server(StubServer server, String hostPort)
    {
        StatContainer top = new StatContainer(hostPort);
        for (String[] f : FIGURES) {
            top.m_kids.add(new StatElement(f[0], "//" + hostPort + "/" + f[0], f, 1));
        }
        StatContainer dbs = new StatContainer("Databases");
        for (Elem db : server.root().kids("Database")) {
            dbs.m_kids.add(new StatElement(db.m_name, "//" + hostPort + "/Databases/" + db.m_name, DATABASE_FIGURES, 0));
        }
        top.m_kids.add(dbs);
        return top;
    }

    /** @return the current value of a figure of this server. */
    static long sample(StubServer server, AgoAdmStatInfo info)
    {
        String owner = info.getOwnerPath().replaceFirst("^//[^/]*/", "");
        String what = info.getDescription();
        Stats s = new Stats(server);
        if (owner.startsWith("Databases/")) {
            Elem db = server.root().find(owner.substring(10), "Database", null);
            if (db == null) {
                return 0;
            }
            Elem dir = db.find(what.equals("Tables") ? "Tables" : "Jars", null, null);
            long n = 0;
            for (Elem e : dir == null ? new Vector<Elem>() : dir.m_kids) {
                n += what.equals("Tables") || ((Elem.Deployed) e).isActive() ? 1 : 0;
            }
            return n;
        }
        if (what.equals("FreeMemory")) {
            return s.getFreeMemory();
        } else if (what.equals("TotalMemory")) {
            return s.getTotalMemory();
        } else if (what.equals("GcCount")) {
            return s.getGcCount();
        } else if (what.equals("HitCount")) {
            return s.getHitCount();
        } else if (what.equals("EmittedBytes")) {
            return s.getEmittedBytes();
        } else if (what.equals("MeanRequestTime")) {
            return s.getMeanRequestTime();
        } else if (what.equals("ServerLoad")) {
            return s.getServerLoad();
        } else if (what.equals("TotalThreads")) {
            return s.getTotalThreadCount();
        } else if (what.equals("BusyThreads")) {
            return s.getTotalThreadCount() - s.getFreeThreadCount();
        } else if (what.equals("Sessions")) {
            return server.sessions().size();
        } else if (what.equals("TransactionsTotal")) {
            return server.m_txTotal;
        } else if (what.equals("TransactionsCommit")) {
            return server.m_txCommit;
        } else if (what.equals("TransactionsRollback")) {
            return server.m_txRollback;
        }
        throw new AgoApplicationException("The server does not measure " + what);
    }

    /** Figures a client samples together. */
    static final class StatSet implements AgiAdmStatSet
    {
        private final StubServer m_server;
        private final Vector<AgoAdmStatInfo> m_infos = new Vector<AgoAdmStatInfo>();

        StatSet(StubServer server)
        {
            m_server = server;
        }

        public void addStat(AgoAdmStatInfo info)
        {
            m_infos.add(info);
        }

        public AgoAdmStatInfo[] getStats()
        {
            return m_infos.toArray(new AgoAdmStatInfo[m_infos.size()]);
        }

        public long[] getValues()
        {
            long[] v = new long[m_infos.size()];
            for (int i = 0; i < v.length; i++) {
                v[i] = sample(m_server, m_infos.get(i));
            }
            return v;
        }
    }

    /** The transaction service: its settings are kept at once; its counters count the saves. */
    static final class Jts extends Elem implements AgiAdmJTS
    {
        Jts(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        private Integer integer(String key)
        {
            return (Integer) prop(key);
        }

        public String getLogDirectory()
        {
            return str("LogDirectory");
        }

        public Integer getLogFileMaxSize()
        {
            return integer("LogFileMaxSize");
        }

        public boolean getLogFilePreAlloc()
        {
            return Boolean.TRUE.equals(prop("LogFilePreAlloc"));
        }

        public String getLogType()
        {
            return str("LogType");
        }

        public Integer getRecoveryResourceRetryMinutes()
        {
            return integer("RecoveryResourceRetryMinutes");
        }

        public Integer getRecoveryWorkerThreads()
        {
            return integer("RecoveryWorkerThreads");
        }

        public Integer getTransactionTimeout()
        {
            return integer("TransactionTimeout");
        }

        public void setLogDirectory(String directory)
        {
            put("LogDirectory", directory);
        }

        public void setLogFileMaxSize(Integer size)
        {
            put("LogFileMaxSize", size);
        }

        public void setLogFilePreAlloc(Boolean preAlloc)
        {
            put("LogFilePreAlloc", preAlloc);
        }

        public void setLogType(String type)
        {
            put("LogType", type);
        }

        public void setRecoveryResourceRetryMinutes(Integer minutes)
        {
            put("RecoveryResourceRetryMinutes", minutes);
        }

        public void setRecoveryWorkerThreads(Integer threads)
        {
            put("RecoveryWorkerThreads", threads);
        }

        public void setTransactionTimeout(Integer timeout)
        {
            put("TransactionTimeout", timeout);
        }

        public long getStatTransactionsTotal()
        {
            return m_server.m_txTotal;
        }

        public long getStatTransactionsCommit()
        {
            return m_server.m_txCommit;
        }

        public long getStatTransactionsRollback()
        {
            return m_server.m_txRollback;
        }

        public long getStatTransactionsTimedOut()
        {
            return 0;
        }

        public long getStatForeignTransactionsActive()
        {
            return 0;
        }

        public long getStatForeignTransactionsTotal()
        {
            return 0;
        }
    }

    /** The object that answers AgAdmin's own calls. */
    static final class Admin
    {
        private final StubServer m_server;

        Admin(StubServer server)
        {
            m_server = server;
        }

        public AgiAdmServer getServer()
        {
            return (AgiAdmServer) m_server.root();
        }

        public AgiAdmStatContainer getStatServer(AgiAdmServer server)
        {
            return Activity.server(m_server, ((ServerElem) server).hostPort());
        }

        public AgiAdmStatContainer getStatCluster(AgiAdmCluster cluster)
        {
            StatContainer c = new StatContainer(cluster.getName());
            for (Elem member : ((Elem) cluster).kids("ClusterServer")) {
                c.m_kids.add(Activity.server(m_server, member.m_name));
            }
            return c;
        }

        public AgiAdmStatSet getStatSet(String ownerPath)
        {
            return new StatSet(m_server);
        }
    }
}

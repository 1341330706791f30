/*
 * Stand-in for the application server's naming service (the server itself is not on these
 * machines): the stand-in publishes its own objects in a JDK RMI registry on loopback, at the port
 * of its setting com.syrorio.srv.nameServicePort, and names that registry to clients at GET /RMI
 * (what the console's "sssw://host:port/RMI" addresses; see sssw.ssswURLContextFactory).
 */
package com.syrorio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.syrorio.rt.ejb.AgiRemoteUserTransaction;
import com.syrorio.rt.util.AgiRemoteServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The stand-in's naming tree: "Server" (the server), "UserTransaction" (its transaction service) and
 * one "database.archive" entry per running EJB archive. The entries travel by value.
 */
final class Naming implements HttpHandler
{
    private final StubServer m_server;
    private Registry m_registry;
    private int m_port;

    Naming(StubServer server)
    {
        m_server = server;
    }

    /** Starts the registry (at any free port when the setting's is taken) and serves GET /RMI. */
    synchronized void start()
    {
        Object port = m_server.root().m_props.get("com.syrorio.srv.nameServicePort");
        try {
            m_registry = create(port instanceof Integer ? ((Integer) port).intValue() : 0);
        } catch (IOException e) {
            try {
                m_registry = create(0);
            } catch (IOException again) {
                m_server.trace("No naming service: " + again);
                return;
            }
        }
        m_server.addContext("/RMI", this);
        try {
            publish();
        } catch (IOException e) {
            m_server.trace("Naming service: " + e);
        }
        m_server.trace("Naming service at port " + m_port);
    }

    private Registry create(int port) throws IOException
    {
        return LocateRegistry.createRegistry(port, null, new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException
            {
                ServerSocket s = new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
                m_port = s.getLocalPort();
                return s;
            }
        });
    }

    /** Stops the registry. */
    synchronized void stop()
    {
        if (m_registry != null) {
            try {
                UnicastRemoteObject.unexportObject(m_registry, true);
            } catch (IOException e) {
                m_server.trace("Naming service: " + e);
            }
            m_registry = null;
        }
    }

    /** Binds what the server holds now and unbinds what it no longer holds. */
    synchronized void publish() throws IOException
    {
        Set<String> old = new HashSet<String>(Arrays.asList(m_registry.list()));
        bind(old, "Server", new ServerEntry(((ServerElem) m_server.root()).getURL().toString()));
        bind(old, "UserTransaction", new TransactionEntry());
        for (Elem db : m_server.root().kids("Database")) {
            Elem jars = db.find("Jars", "Jars", null);
            for (Elem jar : jars == null ? new java.util.Vector<Elem>() : jars.kids("Deployed Object")) {
                if (String.valueOf(jar.m_subtype).startsWith("EJB") && ((Elem.Deployed) jar).isActive()
                    && !Boolean.FALSE.equals(jar.prop("IsEnabled"))) {
                    bind(old, db.m_name + "." + jar.m_name, new BeanEntry(db.m_name, jar.m_name));
                }
            }
        }
        for (String name : old) {
            try {
                m_registry.unbind(name);
            } catch (java.rmi.NotBoundException e) {
                // gone already
            }
        }
    }

    private void bind(Set<String> old, String name, Remote entry) throws IOException
    {
        m_registry.rebind(name, entry);
        old.remove(name);
    }

    /** Answers GET /RMI with the registry's URL, after publishing the current state. */
    public void handle(HttpExchange ex) throws IOException
    {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "127.0.0.1" : host.replaceFirst(":[0-9]+$", "");
        byte[] body;
        synchronized (m_server) {
            publish();
            body = ("rmi://" + host + ":" + m_port).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The server as its naming tree shows it. */
    static final class ServerEntry implements AgiRemoteServer, Remote, Serializable
    {
        private static final long serialVersionUID = 1L;
        /** The server's URL. */
        final String m_url;

        ServerEntry(String url)
        {
            m_url = url;
        }

        public String toString()
        {
            return m_url;
        }
    }

    /** The server's transaction service. */
    static final class TransactionEntry implements AgiRemoteUserTransaction, Serializable
    {
        private static final long serialVersionUID = 1L;
    }

    /** A running EJB archive of a database. */
    static final class BeanEntry implements Remote, Serializable
    {
        private static final long serialVersionUID = 1L;
        /** The database and the archive. */
        final String m_database, m_archive;

        BeanEntry(String database, String archive)
        {
            m_database = database;
            m_archive = archive;
        }

        public String toString()
        {
            return m_database + "/" + m_archive;
        }
    }
}

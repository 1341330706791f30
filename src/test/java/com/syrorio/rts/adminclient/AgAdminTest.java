/*
 * Each test starts a StubServer on a free loopback port, with its state in a fresh temporary
 * folder and its data read from stubs/server-data, and drives it through AgAdmin's static entry
 * points. A login travels either inside the URL as user:password@ or through AgAdmin.setLogin,
 * which is shared static state, so stop() clears it after every test. The tests cover a property
 * cancelled and then saved across a restart, adding a user, refused logins, licence keys, server
 * exceptions keeping their type, elements passed back and forth as proxies, and statistics
 * sampling.
 */
package com.syrorio.rts.adminclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDirectory;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmExpressionMgr;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmStatContainer;
import com.syrorio.rts.adminapi.AgiAdmStatElement;
import com.syrorio.rts.adminapi.AgiAdmStatSet;
import com.syrorio.rts.adminapi.AgoAdmStatInfo;
import com.syrorio.stub.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the admin API client against the stand-in server on a loopback port.
 */
public class AgAdminTest
{
    /**
     * Holds the server's saved state for one test; the restart test reuses the same root so the
     * new server reads what the old one saved.
     */
    @Rule
    public TemporaryFolder m_state = new TemporaryFolder();

    private StubServer m_server;

    @Before
    public void start() throws IOException
    {
        // Port 0 takes a free port, which url() and the host/port calls read back with getPort().
        m_server = new StubServer(0, m_state.getRoot(), new File("stubs/server-data"));
        m_server.start();
    }

    @After
    public void stop()
    {
        m_server.stop();
        // The login set by setLogin is static, so clearing it keeps one test's login out of the
        // next; the anonymous refusal check depends on that.
        AgAdmin.setLogin(null, null);
    }

    private String url(String login)
    {
        return "http://" + login + "@127.0.0.1:" + m_server.getPort() + "/";
    }

    /**
     * Casts each element of the raw Enumeration to AgiAdmElement, so any other element type throws
     * ClassCastException.
     */
    private static List<String> names(Enumeration e)
    {
        List<String> names = new ArrayList<String>();
        while (e.hasMoreElements()) {
            names.add(((AgiAdmElement) e.nextElement()).getElementName());
        }
        return names;
    }

    @Test
    public void savedPropertyIsReadBackAfterARestart() throws IOException
    {
        String key = "com.syrorio.srv.request.timeout";
        AgiAdmServer server = AgAdmin.getServer(url("admin:admin"));
        // 300 is the value read from the server data before any change.
        assertEquals(Integer.valueOf(300), server.getProperty(key));
        server.setProperty(key, Integer.valueOf(45));
        // cancelChanges drops the unsaved 45, so the old value must come back.
        server.cancelChanges();
        assertEquals(Integer.valueOf(300), server.getProperty(key));
        server.setProperty(key, Integer.valueOf(120));
        // Only this saved value should survive the restart below.
        server.saveChanges();

        m_server.stop();
        // The new server uses the same state folder but gets a new port, so 120 can only come from
        // the saved state.
        m_server = new StubServer(0, m_state.getRoot(), new File("stubs/server-data"));
        m_server.start();
        // The host/port overload carries no credentials in a URL, so the login is set statically
        // instead.
        AgAdmin.setLogin("admin", "admin");
        assertEquals(Integer.valueOf(120), AgAdmin.getServer("127.0.0.1", m_server.getPort()).getProperty(key));
    }

    @Test
    public void newUserIsListedInItsDirectory()
    {
        AgiAdmServer server = AgAdmin.getServer(url("admin:admin"));
        AgiAdmDirectory users = (AgiAdmDirectory) server.getElement("SilverUsers", "SilverUsers", null);
        Hashtable props = new Hashtable();
        props.put("Name", "carol");
        props.put("Password", "secret");
        props.put("FullName", "Carol");
        props.put("Description", "A new user");
        users.addChild("carol", "SilverUser", props);

        // Looks the directory up again through a new server object, so the check does not use the
        // directory proxy that added the user.
        AgiAdmDirectory again = (AgiAdmDirectory) AgAdmin.getServer(url("admin:admin"))
            .getElement("SilverUsers", "SilverUsers", null);
        assertTrue(names(again.getChildren(1)).contains("carol"));
    }

    @Test
    public void wrongPasswordAndNoLoginAreRefused()
    {
        try {
            AgAdmin.getServer(url("admin:wrong"));
            fail("the server took a wrong password");
        } catch (AgoSecurityException expected) {
        }
        try {
            // With no credentials in the URL and no static login (stop() cleared it), this
            // connection is anonymous.
            AgAdmin.getServer("127.0.0.1", m_server.getPort());
            fail("the server took an anonymous administrator");
        } catch (AgoSecurityException expected) {
        }
        // The static login is refused just like a wrong password given in the URL.
        AgAdmin.setLogin("admin", "wrong");
        try {
            AgAdmin.getServer("127.0.0.1", m_server.getPort());
            fail("the server took a wrong password");
        } catch (AgoSecurityException expected) {
        }
    }

    @Test
    public void licenceKeyCannotBeAddedButOneCanBeDeleted()
    {
        AgiAdmServer server = AgAdmin.getServer(url("admin:admin"));
        AgiAdmDirectory licences = (AgiAdmDirectory) server.getElement("Licenses", "Licenses", null);
        Hashtable props = new Hashtable();
        props.put("LicenseString", "NEW1-0000-0000-0000");
        try {
            // Adding a key is refused with a security exception, and the count below shows that
            // nothing was added.
            licences.addChild("NEW-1", "License", props);
            fail("the server took a new licence key");
        } catch (AgoSecurityException expected) {
        }
        // The server data holds two licence keys; deleting one by its string leaves one.
        assertEquals(2, Collections.list(server.getLicenses()).size());
        server.deleteLicense("SRV1001-7F3A-91C2-4D0E");
        assertEquals(1, Collections.list(server.getLicenses()).size());
    }

    @Test
    public void serverExceptionsArriveWithTheirType()
    {
        AgiAdmServer server = AgAdmin.getServer(url("admin:admin"));
        AgiAdmDatabase db = (AgiAdmDatabase) server.getChild("sales", "Database", null);
        try {
            // Committing a table list with no pending changes must arrive as
            // AgoApplicationException, so the server's exception keeps its type over the wire.
            db.commitTableListChanges();
            fail("nothing to commit was accepted");
        } catch (AgoApplicationException expected) {
        }
        try {
            // These credentials are valid, but the user is not an administrator, so the refusal is
            // a security exception and not a failed login.
            AgAdmin.getServer(url("dev:dev"));
            fail("a user outside the administrators' group got in");
        } catch (AgoSecurityException expected) {
        }
    }

    @Test
    public void elementsTravelAsProxiesBothWays()
    {
        AgiAdmServer server = AgAdmin.getServer(url("admin:admin"));
        Enumeration dbs = server.getChildren(0);
        // Children come back as proxies typed to the admin interfaces, here AgiAdmDatabase for the
        // first database.
        assertTrue(dbs.nextElement() instanceof AgiAdmDatabase);
        // A new enumeration is fetched, because the first one has already been advanced.
        assertEquals(2, names(server.getChildren(0)).size());

        // The element fetched from the server is passed back into the expression manager, so
        // proxies must travel in both directions.
        Object admin = server.getElement("admin", "SilverUser", null);
        AgiAdmExpressionMgr expressions = AgAdmin.getExpressionMgrObject();
        Vector users = new Vector();
        users.add(admin);
        String expression = expressions.getExpressionFromUsersAndGroups(users.elements(), null);
        assertEquals("user(\"admin\")", expression);
        // Turning the expression back into users yields an element equal to the original proxy, so
        // equality holds across separately obtained proxies.
        assertEquals(admin, expressions.getUsersAndGroupsFromExpression(server, expression).nextElement());
        // A negated expression gives null rather than an empty enumeration.
        assertEquals(null, expressions.getUsersAndGroupsFromExpression(server, "!" + expression));
    }

    @Test
    public void statSetSamplesTheServersRequests()
    {
        AgiAdmStatContainer stats = AgAdmin.getStatServer(AgAdmin.getServer(url("admin:admin")));
        AgoAdmStatInfo hits = null;
        // Keeps the first stat info of the element named Requests; if there is none, hits stays
        // null and getOwnerPath throws.
        for (Enumeration e = stats.getChildren(0); e.hasMoreElements();) {
            AgiAdmStatElement element = (AgiAdmStatElement) e.nextElement();
            if (element.getName().equals("Requests")) {
                hits = element.getStatInfos()[0];
            }
        }
        AgiAdmStatSet set = AgAdmin.getStatSet(hits.getOwnerPath());
        set.addStat(hits);
        // Nothing runs between the two reads, so the test passes only if each getValues call
        // samples the server afresh and the counter has risen in between.
        long before = set.getValues()[0];
        assertTrue(set.getValues()[0] > before);
    }
}

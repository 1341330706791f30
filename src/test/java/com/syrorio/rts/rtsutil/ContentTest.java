/*
 * Each test starts a StubServer in a fresh state folder and reaches it through a Host named by the
 * loopback address and port. stop() clears the host's login and the static login notifier, then
 * stops the server. The tests read a folder listing through RecursiveMDStore with an Owner that
 * records each node it is handed and refuses to descend into one named folder. They also read a
 * flat table list, store, read back and delete an object over HTTP, and log in first with a wrong
 * and then with a right password.
 */
package com.syrorio.rts.rtsutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiLoginNotify;
import com.syrorio.rt.util.AgoHTTPStatusException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeNode;
import com.syrorio.shr.aghttp.AgoHttpURLConnection;
import com.syrorio.shr.codec.Base64Encoder;
import com.syrorio.stub.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's server traffic against the stand-in server: listings, objects, login.
 */
public class ContentTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private StubServer m_server;
    private Host m_host;

    @Before
    public void start() throws IOException
    {
        m_server = new StubServer(0, m_tmp.newFolder("state"), new File("stubs/server-data"));
        m_server.start();
        // The host is named as "address:port" with the port the server picked.
        m_host = Host.fromName("127.0.0.1:" + m_server.getPort());
    }

    @After
    public void stop()
    {
        // The login notifier is static on AgoHttpURLConnection, so it is cleared before the next
        // test can report into this test's list.
        m_host.setLoginInfo(null);
        AgoHttpURLConnection.setLoginNotify(null);
        m_server.stop();
    }

    /** A store's owner that lists the levels read and reads all folders but one. */
    private static final class Owner implements RecursiveMDStoreInterface
    {
        /**
         * Holds the Name of every node passed to mungeMetaData, in call order.
         */
        final List<String> m_munged = new ArrayList<String>();
        /**
         * The folder name refused by canRecurse; with null, equals never matches, so every folder
         * is entered.
         */
        private final String m_skip;

        Owner(String skip)
        {
            m_skip = skip;
        }

        public void mungeMetaData(TreeNode root)
        {
            m_munged.add(((AgMetaData) root).getStringValue("Name"));
        }

        public Object getPropertyProxy(DataCursor cursor, String name)
        {
            return null;
        }

        public URL getChildURL(URL parentURL, DataCursor child)
        {
            return null;
        }

        public boolean canRecurse(DataCursor cursor)
        {
            // Throws NullPointerException if a cursor has no Name.
            return !cursor.getProperty("Name").equals(m_skip);
        }
    }

    private static String login(String user, String password)
    {
        // Base64 of "user:password", the form that Host.setLoginInfo takes in these tests.
        return new Base64Encoder(user + ":" + password, false).processString();
    }

    @Test
    public void listingReadsTheDatabasesFoldersToTheDepthAsked()
    {
        URL media = AgoURLHelper.buildUrlWithRelative(m_host.getWebbase("sales").getURL(), URLLocs.OBJECTS_REL_PATH);
        Owner owner = new Owner("Sounds");
        // The listing is read while the store is built, two levels deep, since the recorded names
        // are checked right after the constructor returns. The expected order is Media, then
        // General, Images, Jars and JavaBeans; Sounds is missing because canRecurse refused it.
        RecursiveMDStore store = new RecursiveMDStore(media, null, owner, 2);
        assertEquals("[Media, General, Images, Jars, JavaBeans]", owner.m_munged.toString());
        AgMetaData images = store.getRoot().findChild(null, "Name", "Images");
        // The second level reaches the files inside Images and their Content-Type.
        assertEquals("image/gif", images.findChild(null, "Name", "logo.gif").getStringValue("Content-Type"));
        DataCursor jar = store.cursorFromNode(store.getRoot().findChild(null, "Name", "Jars").getFirstChild());
        // The jar's URL is the media URL with "Jars/util.jar" appended.
        assertEquals(AgoURLHelper.buildUrlWithRelative(media, "Jars/util.jar"), jar.getProperty("URL"));
    }

    @Test
    public void flatTablesStoreShowsTheTablesWithoutTheirColumns()
    {
        RecursiveMDStore store = new RecursiveMDStore(m_host.getWebbase("sales").getCopyOfTablesMeta(), null,
            new Owner(null));
        // In flat mode, the tables appear with no columns below them.
        store.setFlat(true);
        DataCursor c = store.getCursor();
        List<String> rows = new ArrayList<String>();
        // gotoChild moves to the first table and gotoNext moves on until it returns false. The
        // copy is probed for children so that c itself does not move.
        for (boolean more = c.gotoChild(); more; more = c.gotoNext()) {
            rows.add((String) c.getProperty("Name"));
            assertEquals(false, c.copyCursor().gotoChild());
        }
        assertEquals("[Customers, Orders, OrderLines, Products]", rows.toString());
    }

    @Test
    public void objectIsStoredReadBackAndDeletedOnce() throws IOException
    {
        URL url = AgoURLHelper.buildUrlWithRelative(m_host.getWebbase("sales").getURL(), AGC.getGeneralPath() + "notes.txt");
        // Writing and deleting are done as dev.
        m_host.setLoginInfo(login("dev", "dev"));
        File in = m_tmp.newFile("in.txt");
        Files.write(in.toPath(), "first notes".getBytes("UTF-8"));
        AgoURLHelper.copyToURL(in, url, "text/plain");
        File out = m_tmp.newFile("out.txt");
        AgoURLHelper.copyToFile(url, out);
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
        AgoURLHelper.deleteURL(url, true);
        try {
            // The second delete must fail with 404, so the first one really removed the object.
            AgoURLHelper.deleteURL(url, true);
            fail("deleted twice");
        } catch (AgoHTTPStatusException e) {
            assertEquals(404, e.getStatus());
        }
    }

    @Test
    public void loginWithAWrongPasswordIsRefusedAndARightOneReported()
    {
        final List<String> reported = new ArrayList<String>();
        // Records every login reported through the static notifier.
        AgoHttpURLConnection.setLoginNotify(new AgiLoginNotify() {
            public void loggedIn(URL url, String loginInfo)
            {
                reported.add(url + " " + loginInfo);
            }
        });
        m_host.setLoginInfo(login("dev", "wrong"));
        try {
            // A refused login throws AgoSecurityException and leaves the host with no login info,
            // so the wrong password is not sent again.
            m_host.getServerSession().loginUser();
            fail("wrong password accepted");
        } catch (AgoSecurityException e) {
            assertNull(m_host.getLoginInfo());
        }
        m_host.setLoginInfo(login("dev", "dev"));
        m_host.getServerSession().loginUser();
        // Exactly one report, from the accepted login; the refused one reports nothing.
        assertEquals("[" + m_host.getURL() + " " + login("dev", "dev") + "]", reported.toString());
    }
}

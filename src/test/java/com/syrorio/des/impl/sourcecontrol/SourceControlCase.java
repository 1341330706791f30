/*
 * Each test starts a StubServer in a new temporary folder and puts the sales database under source
 * control by answering the provider list and the subclass's setup dialogs. It then drives
 * check-in, checkout, undo checkout, history and get through SCManager and SCHelper. Dialogs are
 * answered by a daemon thread that polls showing windows on the event thread and hands a matching
 * shown component to the oldest queued answer. So expect must be called before the action that
 * opens the dialog, and an empty queue afterwards shows that every expected dialog appeared. Form
 * contents are read and written over HTTP with Basic credentials.
 */
package com.syrorio.des.impl.sourcecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.CompileCache;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A database of the stand-in server put under source control with one provider and driven
 * through SCManager and SCHelper as the explorer calls them; the dialogs they open are answered
 * from here (needs a display: xvfb-run). A subclass per provider.
 */
public abstract class SourceControlCase
{
    /**
     * Form text written over the working copy to make a change that a later check-in or get must
     * carry.
     */
    static final String CHANGED = "{Form\nName=s:changed\n}\n";

    File m_dir;
    StubServer m_server;
    WebBase m_wb;
    SCManager m_sc;
    SCHelper m_helper;
    URL m_form;
    /** The comment the history showed for the row selected at first. */
    String m_comment;
    /**
     * Pairs of dialog class and answer, filled by the test thread and drained by the answerer
     * thread, with each Vector call synchronized.
     */
    private final List<Object[]> m_answers = new Vector<Object[]>();
    /**
     * Volatile so that the answerer thread sees the flag set by stop.
     */
    private volatile boolean m_stopped;

    /** @return the provider's name in the list the manager offers */
    abstract String provider();

    /** Expects the provider's setup dialogs and answers them with settings over m_dir. */
    abstract void expectSetup() throws Exception;

    /** @return how the name of the version made by a second check-in ends */
    abstract String secondVersion();

    /** @return the format of the dates the history shows */
    abstract DateFormat historyDates();

    @BeforeClass
    public static void prefs() throws Exception
    {
        // Points the ag.prefs property at a fresh temporary folder, once for the whole class.
        System.setProperty("ag.prefs", Files.createTempDirectory("scprefs").toString());
    }

    @Before
    public void addToSourceControl() throws Exception
    {
        m_dir = Files.createTempDirectory("sc").toFile();
        m_server = new StubServer(0, new File(m_dir, "state"), new File("stubs/server-data"));
        m_server.start();
        Host host = Host.fromName("localhost:" + m_server.getPort());
        // The login string is the Base64 of user and password joined by a colon, as Basic
        // authentication expects.
        host.setLoginInfo(Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        m_wb = host.getWebbase("sales");
        m_form = new URL(m_wb.getURL(), AGC.getFormsPath() + "frmOrders");
        Thread answerer = new Thread(this::answerDialogs);
        // A daemon thread, so it never keeps the JVM running once the tests end.
        answerer.setDaemon(true);
        answerer.start();

        m_sc = new SCManager(new JFrame(), m_dir, null);
        // Every prompt the helper raises through this callback gets the same answer, whatever the
        // URL or justOne.
        m_helper = new SCHelper(m_sc, new SCHelperCallback()
        {
            public int checkedOut(URL url, boolean justOne)
            {
                return YES;
            }

            public boolean notUnderSourceControl(URL url, boolean justOne)
            {
                return true;
            }
        });
        // Selects the subclass's provider by exact name, and if no item matches, OK is clicked
        // with nothing selected.
        expect(PvfSilverListDialog.class, d -> {
            for (int i = 0; i < d.ListBox.getItemCount(); i++)
                if (d.ListBox.getItem(i).equals(provider()))
                    d.ListBox.select(i);
            d.OK.doClick();
        });
        expectSetup();
        assertTrue(m_sc.addToSourceControl(m_wb));
        // An empty queue proves that the provider list and every setup dialog were shown and
        // answered.
        assertEquals(0, m_answers.size());
    }

    @After
    public void stop()
    {
        // The answerer loop ends at its next check, within about one 50 ms poll, and then the
        // server is stopped.
        m_stopped = true;
        m_server.stop();
    }

    @Test
    public void checkoutThenCheckinMakesANewVersionThatHistoryShows() throws Exception
    {
        // not under source control yet: the check-in adds it
        m_helper.checkin(m_form, null, "first");
        m_helper.checkout(m_form, null);
        // After checkout the list holds only the current user, and after the second check-in it is
        // empty.
        assertEquals(m_sc.getCurrentUser(), String.join(",", m_sc.getCheckoutList(m_wb, m_form)));
        put(m_form, CHANGED);
        m_helper.checkin(m_form, null, "second");
        assertEquals(0, m_sc.getCheckoutList(m_wb, m_form).length);

        // With -1 the dialog is closed without a get, and the first row is taken as the newest,
        // the second check-in.
        String[] newest = history(-1).get(0);
        assertTrue(newest[0], newest[0].endsWith(secondVersion()));
        assertEquals(m_sc.getCurrentUser(), newest[1]);
        // The age must lie between 60 seconds in the future and 120 seconds in the past; for
        // example, a row dated 30 seconds ago gives 30000.
        long age = System.currentTimeMillis() - historyDates().parse(newest[2]).getTime();
        assertTrue(newest[2], age > -60000 && age < 120000);
        // The comment area was read while the dialog showed, before any row was selected by the
        // answer.
        assertEquals("second", m_comment);
    }

    @Test
    public void undoCheckoutRestoresTheFile() throws Exception
    {
        String original = read(m_form);
        m_helper.checkin(m_form, null, "first");
        m_helper.checkout(m_form, null);
        // The server also keeps the checkout as the CheckoutUser attribute, and undo checkout must
        // leave it empty.
        assertEquals(m_sc.getCurrentUser(), checkoutAttribute());
        put(m_form, CHANGED);
        m_helper.uncheckout(m_form, null);
        assertEquals(original, read(m_form));
        assertEquals(0, m_sc.getCheckoutList(m_wb, m_form).length);
        assertEquals("", checkoutAttribute());
    }

    @Test
    public void getFetchesTheVersionChosenInHistoryOrTheLatestOfTheDatabase() throws Exception
    {
        URL customers = new URL(m_wb.getURL(), AGC.getFormsPath() + "frmCustomers");
        String original = read(m_form);
        String customersText = read(customers);
        m_helper.checkin(m_form, null, "first");
        m_helper.checkin(customers, null, "first");
        m_helper.checkout(m_form, null);
        put(m_form, CHANGED);
        m_helper.checkin(m_form, null, "second");

        // Getting row 1, the version before the newest, must bring back the form's original text.
        history(1);
        assertEquals(original, read(m_form));

        // Listing the forms folder with true must name both checked-in forms, sorted first because
        // the order is not asserted.
        String[] names = m_sc.listFiles(m_wb, new URL(m_wb.getURL(), AGC.getFormsPath()), true);
        Arrays.sort(names);
        assertEquals("[frmCustomers, frmOrders]", Arrays.toString(names));
        // After one form is deleted, getting the whole database restores it and brings the other
        // form to its latest text, CHANGED.
        delete(customers);
        m_helper.populateDatabase(m_wb.getURL(), null, null);
        assertEquals(CHANGED, read(m_form));
        assertEquals(customersText, read(customers));
    }

    /** The user checks in a form; its working copy goes under SilverStream/Forms, the subproject made for forms. */
    @Test
    public void aCheckedInFormIsWorkedOnInTheFormsSubproject() throws Exception
    {
        m_helper.checkin(m_form, null, "first");
        // The compile cache's temporary folder for this database must hold only a SilverStream
        // folder.
        File work = new File(new CompileCache(m_wb.getURL(), m_wb.getHost().getName()).getTempDirectory());
        assertEquals("[SilverStream]", Arrays.toString(work.list()));
        assertTrue(new File(work, "SilverStream/Forms").isDirectory());
    }

    /**
     * Shows the form's history and answers it: gets the version of row get (none when -1).
     *
     * @return the rows shown: version, user, date
     */
    List<String[]> history(int get) throws Exception
    {
        // A Vector, because the answer adds rows on the event thread and the test thread reads
        // them afterwards.
        List<String[]> rows = new Vector<String[]>();
        expect(PvfHistoryDialog.class, d -> {
            m_comment = ((JTextArea)d.Comment.getViewport().getView()).getText();
            DataCursor c = d.HistoryView.getRootDataCursor();
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT()) {
                rows.add(new String[] { String.valueOf(c.getProperty("Version")), (String)c.getProperty("User"), (String)c.getProperty("Date") });
                // rows.size() reaches get + 1 just as row number get is added, so get 1 selects
                // the second row and -1 selects none.
                if (rows.size() == get + 1)
                    d.HistoryView.getTView().setSelection(c.copyCursor());
            }
            (get < 0 ? d.Close : d.Get).doClick();
        });
        m_sc.showHistory(m_wb, m_form);
        // The empty queue confirms that the history dialog appeared and was answered before
        // showHistory returned.
        assertEquals(0, m_answers.size());
        return rows;
    }

    /** Answers the next dialog showing a form of that class. */
    <T> void expect(Class<T> type, Consumer<T> answer)
    {
        m_answers.add(new Object[] { type, answer });
    }

    @SuppressWarnings("unchecked")
    private void answerDialogs()
    {
        // Polls every 50 ms and scans the windows on the event thread through invokeAndWait, so
        // components are read and clicked there.
        while (!m_stopped) {
            try {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        Component c = w.isShowing() && w instanceof AgaDialog ? ((AgaDialog)w).getShownComponent() : null;
                        // Only the head of the queue is tried, so answers are used in the order
                        // they were expected, and a dialog of another class waits until earlier
                        // answers are used.
                        if (c != null && !m_answers.isEmpty() && ((Class<?>)m_answers.get(0)[0]).isInstance(c))
                            ((Consumer<Component>)m_answers.remove(0)[1]).accept(c);
                    }
                });
            } catch (Exception e) {
                // Any failure, including an exception thrown by an answer, ends the answerer
                // thread.
                throw new RuntimeException(e);
            }
        }
    }

    /** @return the checkout user the server keeps as the object's attribute */
    String checkoutAttribute() throws Exception
    {
        // Asks the server for the form's attributes and reads CheckoutUser from the metadata it
        // returns.
        return MetaDataParser.fromURL(new URL(m_form + "?data=attributes")).getStringValue("CheckoutUser");
    }

    static String read(URL url) throws Exception
    {
        // Collects every byte before decoding as UTF-8, so a multi-byte character is never split.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connect(url, "GET").getInputStream()) {
            for (int b = in.read(); b >= 0; b = in.read())
                out.write(b);
        }
        return out.toString("UTF-8");
    }

    static void put(URL url, String text) throws Exception
    {
        HttpURLConnection c = connect(url, "PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(text.getBytes("UTF-8"));
        }
        // Any status below 300 counts as success, and reading the code is what completes the
        // request.
        assertTrue(c.getResponseCode() < 300);
    }

    static void delete(URL url) throws Exception
    {
        assertTrue(connect(url, "DELETE").getResponseCode() < 300);
    }

    private static HttpURLConnection connect(URL url, String method) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)url.openConnection();
        c.setRequestMethod(method);
        // Every request carries the same Basic credentials as the host login.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        return c;
    }
}

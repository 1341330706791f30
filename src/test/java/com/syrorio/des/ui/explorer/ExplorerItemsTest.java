/*
 * Drives the explorer end to end through ExplorerHand's static helpers and checks each outcome
 * outside the UI: objects read back from the StubServer over HTTP, or files written on disk by
 * small shell scripts and by saves. The class setup starts the server and explorer once and logs
 * in as admin, so all tests share one server state, one explorer window and the temp directory
 * s_dir, and several rely on objects such as frmOrders, readme.txt or OrderAgent being in the
 * server data. Each test selects a tree row, acts through a toolbar, popup or command, answers
 * modal dialogs from the test thread, then polls with waitFor.
 */
package com.syrorio.des.ui.explorer;

import static com.syrorio.des.ui.explorer.ExplorerHand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.shr.util.CompileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explorer's jobs on the items of a database, against the stand-in server: each reads its
 * result back from the server. Needs a display (xvfb-run).
 */
public class ExplorerItemsTest
{
    /**
     * These labels must equal the _AgExplorerLabel property of left tree rows, because select
     * compares with equals; a label that matches no row fails select's assertTrue.
     */
    private static final String FORMS = GuiWebBaseResources.getString(16);
    private static final String MEDIA = GuiWebBaseResources.getString(18);
    private static final String AGENTS = GuiWebBaseResources.getString(20);
    private static final String PAGES = GuiWebBaseResources.getString(21);

    /**
     * Runs once for the class; login returns only after command 345 reads as enabled, so every
     * test starts with a logged-in session.
     */
    @BeforeClass
    public static void up() throws Exception
    {
        start();
        login("admin", "admin");
    }

    @Test
    public void deleteSelectedItems() throws Exception
    {
        // Two forms are stored directly over HTTP so the delete covers more than one row;
        // selectRows asserts that both names are found in the right pane.
        put("/sales/" + AGC.getFormsPath() + "frmOld", "{Form\n}\n".getBytes());
        put("/sales/" + AGC.getFormsPath() + "frmOlder", "{Form\n}\n".getBytes());
        select(s_host, "sales", FORMS);
        selectRows("frmOld", "frmOlder");
        // popupCommand queues the action and flushes the event queue, so the confirmation box is
        // open but unanswered here; answer waits for it.
        popupCommand(1, 115);
        answer(JOptionPane.OK_OPTION);
        // The right pane refreshes asynchronously, so the rows are polled before the server is
        // read; get gives null only on a 404.
        waitFor(() -> !rightNames().contains("frmOld"));
        assertNull(get("/sales/" + AGC.getFormsPath() + "frmOld"));
        assertNull(get("/sales/" + AGC.getFormsPath() + "frmOlder"));

        // The same delete path is checked for a table, which the server keeps under
        // URLLocs.TABLES_REL_PATH rather than the forms path.
        select(s_host, "sales", GuiWebBaseResources.getString(15));
        selectRows("Products");
        popupCommand(1, 115);
        answer(JOptionPane.OK_OPTION);
        waitFor(() -> !rightNames().contains("Products"));
        assertNull(get("/sales/" + URLLocs.TABLES_REL_PATH + "Products"));
    }

    @Test
    public void importMediaAsksBeforeReplacing() throws Exception
    {
        String path = "/sales/" + AGC.getGeneralPath() + "notes.txt";
        File f = new File(s_dir, "notes.txt");
        // The file is rewritten under the same name between imports, so the second import collides
        // with the object the first one stored.
        Files.write(f.toPath(), "first".getBytes());
        select(s_host, "sales", MEDIA);
        toolbarPick(1, 7000);
        chooseFiles(f);
        waitFor(() -> "first".equals(get(path)));

        Files.write(f.toPath(), "second".getBytes());
        toolbarPick(1, 7000);
        chooseFiles(f);
        // The option label comes from UIManager so it matches the look and feel's button text;
        // after No, the edt flush lets the declined import finish before the server copy is
        // checked as unchanged.
        assertEquals("PvrResources#178 text/plain notes.txt", choose(javax.swing.UIManager.getString("OptionPane.noButtonText")));
        edt(() -> null);
        assertEquals("first", get(path));
        toolbarPick(1, 7000);
        chooseFiles(f);
        // With Yes the replacement is uploaded after the dialog closes, so the content is polled
        // rather than read once.
        choose(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        waitFor(() -> "second".equals(get(path)));
    }

    @Test
    public void uploadAJar() throws Exception
    {
        File jar = new File(s_dir, "lib.jar");
        // A one-entry jar is enough for the upload; its attributes, not its content, are checked
        // below.
        zip(jar, "a.txt", "A");
        select(s_host, "sales", MEDIA);
        toolbarPick(1, 7001);
        chooseFiles(jar);
        waitFor(() -> get("/sales/" + AGC.getJarObjectsPath() + "lib.jar") != null);
        // The ?data=attributes suffix reads the object's metadata instead of its body, parsed by
        // MetaDataParser.
        AgMetaData attrs = meta("/sales/" + AGC.getJarObjectsPath() + "lib.jar?data=attributes");
        assertEquals("application/x-silver-imported-jar", attrs.getStringValue("Content-Type"));
    }

    @Test
    public void saveAnItemToDisk() throws Exception
    {
        select(s_host, "sales", MEDIA);
        // readme.txt lies under General, and the row walk only descends into expanded rows, so the
        // folder must be expanded before selectRows can find it.
        expandRow("General");
        selectRows("readme.txt");
        File to = new File(s_dir, "saved.txt");
        popupCommand(2, 359);
        chooseFiles(to);
        // The save runs after the chooser closes, so the file length is polled; an empty or absent
        // file keeps waitFor looping until its 20 second limit.
        waitFor(() -> to.length() > 0);
        assertEquals(get("/sales/" + AGC.getGeneralPath() + "readme.txt"), new String(Files.readAllBytes(to.toPath()), "UTF-8"));
    }

    @Test
    public void openAnItemFetchesItToTheCache() throws Exception
    {
        select(s_host, "sales", MEDIA);
        expandRow("General");
        selectRows("readme.txt");
        // The cached copy is deleted first so that waitFor only passes on a fresh fetch, not on a
        // file left by an earlier run.
        File cached = new File(CompileCache.getPrefsCacheDir() + "_temp", "readme.txt");
        cached.delete();
        // The double click is queued through later because opening may show a modal message, which
        // would block an invokeAndWait call.
        later(() -> ((PiRightPaneTView)inside().getRight().getTView()).doDoubleClick());
        waitFor(() -> cached.length() > 0);
        assertEquals(get("/sales/" + AGC.getGeneralPath() + "readme.txt"), new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
        // the launch gets the cached file's own URL; a system with nothing to open it says so
        String shown = dismissErrors();
        // Any launch error is accepted except one whose text mentions authority.
        assertFalse(shown, shown.contains("authority"));
    }

    @Test
    public void rebuildAJarFromItsObjects() throws Exception
    {
        String jar = "/sales/" + AGC.getJarObjectsPath() + "orders.jar";
        File old = new File(s_dir, "orders.jar");
        zip(old, "stale.txt", "x");
        // The jar body holds only stale.txt while its Entries attribute names an agent and
        // gone.txt; the rebuild is expected to follow the attribute, not the old body.
        put(jar, Files.readAllBytes(old.toPath()));
        // Entries is a comma-terminated list of paths inside the database: one under the invoked
        // agents path, one under the general path.
        put(jar + "?data=attributes", ("{\nContent-Type=s:application/x-silver-jar\nEntries=S:" + AGC.getInvokedAgentsPath()
            + "com/acme/OrderAgent," + AGC.getGeneralPath() + "gone.txt,\n}\n").getBytes());
        select(s_host, "sales", MEDIA);
        expandRow("Jars");
        selectRows("orders.jar");
        popupCommand(2, 358);
        // the object that is gone is reported
        java.awt.Window w = window(x -> x instanceof java.awt.Dialog && String.valueOf(((java.awt.Dialog)x).getTitle()).equals("PvrResources#185"));
        edt(() -> { w.dispose(); return null; });
        // Reading the rebuilt jar as a zip, exactly one entry must remain, the agent, so both the
        // stale entry and the missing object were dropped.
        ZipInputStream in = new ZipInputStream(new URL("http://admin:admin@" + s_host + jar).openStream());
        ZipEntry e = in.getNextEntry();
        assertEquals("com/acme/OrderAgent", e.getName());
        assertNull(in.getNextEntry());
    }

    @Test
    public void createAPackage() throws Exception
    {
        select(s_host, "sales", AGENTS);
        selectNoRow();
        toolbarPick(1, 4001);
        PvfNewPackageDialog dlg = form(PvfNewPackageDialog.class);
        edt(() -> { dlg.PackageNameField.setText("com.acme.billing"); return null; });
        click(dlg.OK);
        // The trailing slash addresses the package as a folder; its Content-Type is then read
        // through meta.
        waitFor(() -> get("/sales/" + AGC.getInvokedAgentsPath() + "com/acme/billing/") != null);
        assertEquals("text/x-silver-package", meta("/sales/" + AGC.getInvokedAgentsPath() + "com/acme/billing/")
            .getStringValue("Content-Type"));
    }

    @Test
    public void anInvalidPackageNameIsRefused() throws Exception
    {
        select(s_host, "sales", AGENTS);
        toolbarPick(1, 4001);
        PvfNewPackageDialog dlg = form(PvfNewPackageDialog.class);
        // The second segment starts with a digit; the expected message carries both the whole name
        // and that segment after the resource key.
        edt(() -> { dlg.PackageNameField.setText("com.9lives"); return null; });
        click(dlg.OK);
        assertEquals("PvrResources#250 com.9lives 9lives", answer(JOptionPane.OK_OPTION));
        // The new package dialog stays open after the error box is answered, so Cancel closes it;
        // the null get shows nothing was created.
        click(dlg.Cancel);
        assertNull(get("/sales/" + AGC.getInvokedAgentsPath() + "com/9lives/"));
    }

    @Test
    public void importAJavaFileLaunchesTheObjectDesigner() throws Exception
    {
        Files.write(new File(s_dir, "Hello.java").toPath(), "public class Hello {}".getBytes());
        select(s_host, "sales", AGENTS);
        selectNoRow();
        toolbarPick(1, 4004);
        // This import shows an AWT FileDialog, not a JFileChooser, so chooseFiles cannot serve;
        // setting directory and file, then hiding the dialog, hands the choice back.
        java.awt.FileDialog fd = (java.awt.FileDialog)window(w -> w instanceof java.awt.FileDialog);
        edt(() -> {
            fd.setDirectory(s_dir.getPath() + File.separator);
            fd.setFile("Hello.java");
            fd.setVisible(false);
            return null;
        });
        // the designers are not part of this program: the explorer reports the one it launched
        assertTrue(answer(JOptionPane.OK_OPTION).contains("com.syrorio.des.ui.agentdesigner.AgsAgentDesigner"));
    }

    @Test
    public void buildSelectedItemsCompilesThemOnTheServer() throws Exception
    {
        // A source with a syntax error is stored beside OrderAgent so a second build has an error
        // to report.
        put("/sales/" + AGC.getInvokedAgentsPath() + "com/acme/Broken", "package com.acme; class Broken { int x = ; }".getBytes());
        select(s_host, "sales", AGENTS);
        expandRow("com");
        expandRow("acme");
        selectRows("OrderAgent");
        String text = build(360);
        assertTrue(text, text.contains("Compiled com.acme.OrderAgent"));
        // The compiled class is written under the server's state directory, s_dir/state, which
        // start passed to the StubServer.
        assertTrue(new File(s_dir, "state/build/sales/classes/com/acme/OrderAgent.class").isFile());

        // Broken is in the acme folder expanded above, so it is found without expanding again.
        selectRows("Broken");
        text = build(360);
        assertTrue(text, text.contains("Error: com/acme/Broken:1: "));
    }

    @Test
    public void buildAFolderOfDesigns() throws Exception
    {
        select(s_host, "sales", FORMS);
        // With a folder selected and no rows, command 361 reads the folder's designs; the expected
        // text says there is no Java to compile.
        String text = build(361);
        assertTrue(text, text.contains("Forms/frmOrders: design read, no Java to compile"));
    }

    @Test
    public void cancelADatabaseBuild() throws Exception
    {
        // the server is kept busy (its state locked) until the build is cancelled
        Object[] dlg = new Object[1];
        // The latch makes sure the busy thread holds the server's monitor before command 362
        // fires, so the build cannot complete before Cancel is clicked.
        java.util.concurrent.CountDownLatch locked = new java.util.concurrent.CountDownLatch(1);
        Thread busy = new Thread(() -> {
            synchronized (s_server) {
                locked.countDown();
                try {
                    // The monitor is released only once the dialog's Cancel button reads Close,
                    // that is after the cancel has taken effect.
                    waitFor(() -> dlg[0] != null && edt(() -> "Close".equals(((PvfBuildDialog)dlg[0]).Cancel.getText())));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        select(s_host, "sales", FORMS);
        busy.start();
        locked.await();
        command(362);
        PvfBuildDialog build = form(PvfBuildDialog.class);
        click(build.Cancel);
        // The busy thread cannot inspect the dialog until this is set, which happens only after
        // Cancel was clicked.
        dlg[0] = build;
        busy.join();
        // The pause lets the released server run; the text must then lack the error-count summary,
        // which build waits for on a finished build.
        Thread.sleep(1000);
        assertFalse(edt(() -> build.Text.getText()).contains(" error(s)"));
        // The same button now reads Close, so this second click dismisses the dialog.
        click(build.Cancel);
        waitFor(() -> !build.isShowing());
    }

    @Test
    public void designOrCreateAnItemLaunchesItsDesigner() throws Exception
    {
        select(s_host, "sales", FORMS);
        selectRows("frmOrders");
        // Both the Design and New buttons are expected to report launching the form designer in a
        // message box naming its class.
        toolbarPush(PvRightPaneHelper.DESIGN_BUTTON);
        assertTrue(answer(JOptionPane.OK_OPTION).contains("com.syrorio.des.ui.formdesigner.AgsFormDesigner"));
        toolbarPush(PvRightPaneHelper.NEW_BUTTON);
        assertTrue(answer(JOptionPane.OK_OPTION).contains("com.syrorio.des.ui.formdesigner.AgsFormDesigner"));
    }

    @Test
    public void runADatabaseOrAPageStartsTheBrowser() throws Exception
    {
        File args = new File(s_dir, "browser-args");
        File browser = new File(s_dir, "browser");
        // The script is set as the browser in the EXPLORER preferences and appends its arguments
        // to browser-args, so the launched URL can be read back; it needs a POSIX shell.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args + "\n").getBytes());
        browser.setExecutable(true);
        edt(() -> {
            Preferences.getPreferences("EXPLORER").setProperty("/_Browser", browser.getPath());
            return null;
        });
        select(s_host, "sales");
        command(334);
        waitFor(() -> args.length() > 0);
        assertEquals("http://" + s_host + "/sales/", new String(Files.readAllBytes(args.toPath())).trim());

        // The file is deleted so the next waitFor passes only on the page launch; trim drops the
        // newline echo writes.
        args.delete();
        select(s_host, "sales", PAGES);
        selectRows("pgHome");
        // Button 10 on a page row is expected to open the page's html URL in the browser.
        toolbarPush(10);
        waitFor(() -> args.length() > 0);
        assertEquals("http://" + s_host + "/sales/home.html", new String(Files.readAllBytes(args.toPath())).trim());
    }

    @Test
    public void runAFormStartsTheClient() throws Exception
    {
        File args = new File(s_dir, "client-args");
        // The client script goes into bin under s_dir, which start set as ag.root, and the test
        // expects the explorer to run it from there.
        File client = new File(s_dir, "bin/client");
        client.getParentFile().mkdirs();
        Files.write(client.toPath(), ("#!/bin/sh\necho \"$@\" > " + args + "\n").getBytes());
        client.setExecutable(true);
        select(s_host, "sales", FORMS);
        selectRows("frmOrders");
        toolbarPush(10);
        waitFor(() -> args.length() > 0);
        String line = new String(Files.readAllBytes(args.toPath())).trim();
        // Only the end of the line is checked: host, database and form name as the last three
        // arguments.
        assertTrue(line, line.endsWith(s_host + " sales frmOrders"));
    }

    @Test
    public void publishFromOneDatabaseToAnother() throws Exception
    {
        // A second database named copy is created through the Host API, giving the publish a
        // target.
        Host.fromName(s_host).newWebbase(new String[] { "copy", "u", "", "jdbc:h2:copy", "", "h2-embedded" }, null, null, null);
        command(328);
        command(337);
        PvPublishDialog dlg = form(PvPublishDialog.class);
        selectIn(dlg.PublishFrom, s_host, "sales");
        selectIn(dlg.PublishTo, s_host, "copy");
        click(wizardButton(dlg, 2));
        // Next moves the wizard to pane 1 asynchronously, so the pane index is polled.
        waitFor(() -> dlg.getCurrentPane() == 1);
        AgcView source = named(dlg, AgcView.class, "SourceList");
        edt(() -> {
            // the tables, and the form frmOrders
            DataCursor c = source.getTView().getRootDataCursor();
            Vector<DataCursor> sel = new Vector<DataCursor>();
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT()) {
                // Rows of Type 11 are taken whole; under rows of Type 1 only the child named
                // frmOrders is taken.
                if (Integer.valueOf(11).equals(c.getProperty("Type")))
                    sel.add(c.copyCursor());
                if (Integer.valueOf(1).equals(c.getProperty("Type"))) {
                    DataCursor f = c.copyCursor();
                    for (boolean k = f.gotoChildNT(); k; k = f.gotoNextNT())
                        if ("frmOrders".equals(f.getProperty("Name")))
                            sel.add(f.copyCursor());
                }
            }
            source.getTView().setSelection(sel);
            return null;
        });
        click(named(dlg, AbstractButton.class, "Add"));
        click(wizardButton(dlg, 3));
        // Finish first shows a message box, then a dialog listing the tables to publish, which
        // must include Customers.
        answer(JOptionPane.OK_OPTION);
        PvfPublishTablesDialog tables = form(PvfPublishTablesDialog.class);
        assertTrue(edt(() -> tables.Text.getText()).contains("Customers"));
        click(tables.OK);
        assertEquals("PvrResources#114", answer(JOptionPane.OK_OPTION));
        waitFor(() -> !dlg.isShowing());
        String published = get("/copy/" + URLLocs.TABLES_REL_PATH);
        // The copy's table list must hold Customers with a key flag; frmOrders is compared byte
        // for byte, and an absent frmCustomers shows that only selected forms were copied.
        assertTrue(published.contains("Name=s:Customers") && published.contains("InKey=b:true"));
        assertEquals(get("/sales/" + AGC.getFormsPath() + "frmOrders"), get("/copy/" + AGC.getFormsPath() + "frmOrders"));
        assertNull(get("/copy/" + AGC.getFormsPath() + "frmCustomers"));
    }

    // ---- helpers ----

    private static <T extends java.awt.Component> T named(java.awt.Container c, Class<T> cls, String name) throws Exception
    {
        // Walks the whole component tree through all and gives the first component whose getName
        // matches, or null.
        return edt(() -> {
            for (T k : all(c, cls))
                if (name.equals(k.getName()))
                    return k;
            return null;
        });
    }

    /** Selects a row of a server tree (as in the publish dialog) by its labels from the top. */
    private static void selectIn(AgcView view, String... labels) throws Exception
    {
        // Same walk as ExplorerHand.select, but on any AgcView, such as the publish dialog's
        // source and target trees.
        edt(() -> {
            TView tv = view.getTView();
            DataCursor c = tv.getRootDataCursor();
            for (int i = 0; i < labels.length; i++) {
                assertTrue(c.gotoChildNT());
                while (!labels[i].equals(c.getProperty("_AgExplorerLabel")))
                    assertTrue(labels[i], c.gotoNextNT());
            }
            tv.setSelection(c);
            return null;
        });
    }

    /** Builds with a command and gives the build dialog's text once the build is done. */
    private static String build(int command) throws Exception
    {
        command(command);
        PvfBuildDialog dlg = form(PvfBuildDialog.class);
        // The build counts as done only when Cancel reads Close and the text holds the error-count
        // summary; the dialog is then closed and its hiding awaited.
        waitFor(() -> edt(() -> "Close".equals(dlg.Cancel.getText()) && dlg.Text.getText().contains(" error(s)")));
        String text = edt(() -> dlg.Text.getText());
        click(dlg.Cancel);
        waitFor(() -> !dlg.isShowing());
        return text;
    }

    private static AgMetaData meta(String path) throws Exception
    {
        // Unlike get and put, this request sends no Authorization header.
        return MetaDataParser.fromURL(new URL("http://" + s_host + path));
    }

    private static void zip(File f, String entry, String text) throws Exception
    {
        // Closing the stream finishes the zip, writing its central directory; an unclosed file
        // would not read back as a jar.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(text.getBytes());
        }
    }

    /** Closes the error messages shown, if any, and gives their text. */
    private static String dismissErrors() throws Exception
    {
        // The fixed pause gives error boxes time to appear; any shown later are missed.
        Thread.sleep(500);
        return edt(() -> {
            String shown = "";
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && pane(w) != null) {
                    // Messages are concatenated without a separator, and setting the value closes
                    // each box.
                    shown += pane(w).getMessage();
                    pane(w).setValue(JOptionPane.OK_OPTION);
                }
            return shown;
        });
    }
}

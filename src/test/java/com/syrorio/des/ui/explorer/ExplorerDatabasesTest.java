/*
 * Exercises the explorer's commands on servers and databases against a running StubServer and
 * checks each outcome through admin() or plain HTTP, not only through the GUI. up calls start and
 * login from ExplorerHand, so every test runs logged in as admin. All tests share one server and
 * one explorer, so tests that switch user or change sales set things back before they end. Wizards
 * and dialogs are reached through form and wizardButton, and results that arrive later are polled
 * with waitFor.
 */
package com.syrorio.des.ui.explorer;

import static com.syrorio.des.ui.explorer.ExplorerHand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.inspector.PropertyEditor;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.rtsutil.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explorer's jobs on servers and databases, against the stand-in server: each reads its result
 * back from the server. Needs a display (xvfb-run).
 */
public class ExplorerDatabasesTest
{
    @BeforeClass
    public static void up() throws Exception
    {
        // Logging in as admin before any test lets the tests create, delete and change databases.
        start();
        login("admin", "admin");
    }

    @Test
    public void newDatabaseFromTheToolbar() throws Exception
    {
        select(s_host);
        // The toolbar button for command 333 opens the new-database wizard, whose platform starts
        // as H2.
        click(toolbarButton(333));
        PvfNewWebbaseWizardDerived wizard = form(PvfNewWebbaseWizardDerived.class);
        edt(() -> {
            assertEquals("H2", wizard.DatabasePlatform.getValue().toString());
            wizard.JDBCName.setText("shop");
            wizard.JDBCUsername.setText("shopper");
            return null;
        });
        // Button 3 creates the database; the test waits for the tree, then checks JDBCURL, DBUser
        // and LDSKey on the server.
        click(wizardButton(wizard, 3));
        waitFor(() -> tree(s_host).contains("shop"));
        AgiAdmElement shop = (AgiAdmElement)admin().getChild("shop", "Database", null);
        assertEquals("jdbc:h2:shop", shop.getProperty("JDBCURL"));
        assertEquals("shopper", shop.getProperty("DBUser"));
        assertEquals("h2-embedded", shop.getProperty("LDSKey"));
    }

    @Test
    public void aNewDatabaseWithItsOwnSystemDatabaseGetsItsPassword() throws Exception
    {
        select(s_host);
        click(toolbarButton(333));
        PvfNewWebbaseWizardDerived wizard = form(PvfNewWebbaseWizardDerived.class);
        edt(() -> {
            wizard.JDBCName.setText("split");
            // With SplitDatabase checked, button 2 leads to pane 2, where the system database's
            // name, user and password are entered.
            wizard.SplitDatabase.setState(true);
            return null;
        });
        click(wizardButton(wizard, 2));
        waitFor(() -> wizard.getCurrentPane() == 2);
        edt(() -> {
            wizard.JDBCName2.setText("splitsys");
            wizard.JDBCUsername2.setText("sys");
            wizard.JDBCPassword2.setText("systempw");
            return null;
        });
        click(wizardButton(wizard, 3));
        waitFor(() -> tree(s_host).contains("split"));
        AgiAdmElement split = (AgiAdmElement)admin().getChild("split", "Database", null);
        // The system database's password must be stored as sDBPassword on the new database.
        assertEquals("systempw", split.getProperty("sDBPassword"));
    }

    @Test
    public void aDuplicateDatabaseNameIsRefused() throws Exception
    {
        select(s_host);
        command(333);
        PvfNewWebbaseWizardDerived wizard = form(PvfNewWebbaseWizardDerived.class);
        // SALES differs from the existing sales only in case and is still refused, with the
        // message checked below.
        edt(() -> { wizard.JDBCName.setText("SALES"); return null; });
        click(wizardButton(wizard, 3));
        assertEquals("AddDBResources#25 database SALES", answer(JOptionPane.OK_OPTION));
        // Button 0 leaves the wizard, and no SALES database may exist afterwards.
        click(wizardButton(wizard, 0));
        waitFor(() -> !wizard.isShowing());
        assertNull(admin().getChild("SALES", "Database", null));
    }

    @Test
    public void deleteADatabaseAfterConfirmation() throws Exception
    {
        // The database is made through Host, outside the explorer, so command 328 is fired before
        // the tree is expected to show it.
        Host.fromName(s_host).newWebbase(new String[] { "old", "u", "", "jdbc:h2:old", "", "h2-embedded" }, null, null, null);
        command(328);
        waitFor(() -> tree(s_host).contains("old"));
        select(s_host, "old");
        command(115);
        // Deletion asks first; answering OK removes the database from both the tree and the
        // server.
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("PvrResources#63"));
        waitFor(() -> !tree(s_host).contains("old"));
        assertNull(admin().getChild("old", "Database", null));
    }

    @Test
    public void deleteADatabaseIsRefusedWithoutTheRight() throws Exception
    {
        select(s_host);
        // Command 345 logs out; once 344 is enabled again, the test logs in as dev.
        command(345);
        waitFor(() -> enabled(344));
        login("dev", "dev");
        try {
            select(s_host, "sales");
            command(115);
            assertTrue(answer(JOptionPane.OK_OPTION).startsWith("PvrResources#65"));
            assertNotNull(admin().getChild("sales", "Database", null));
        } finally {
            select(s_host);
            command(345);
            waitFor(() -> enabled(344));
            login("admin", "admin");
        }
    }

    @Test
    public void modifyADatabasesTableList() throws Exception
    {
        select(s_host, "sales", GuiWebBaseResources.getString(15));
        PvfTableListWizard wizard = tableListWizard();
        // NoSuchTable must be dropped: after button 2 moves to pane 1 and button 3 finishes, only
        // Customers,Orders is stored, comma separated in entry order.
        edt(() -> { wizard.taTableNames.setText("Customers\nOrders\nNoSuchTable"); return null; });
        click(wizardButton(wizard, 2));
        waitFor(() -> wizard.getCurrentPane() == 1);
        click(wizardButton(wizard, 3));
        waitFor(() -> !wizard.isShowing());
        assertEquals("Customers,Orders", ((AgiAdmElement)admin().getChild("sales", "Database", null)).getProperty("TableList"));
        // The right pane must then list just those two tables.
        waitFor(() -> rightNames().equals(java.util.Arrays.asList("Customers", "Orders")));
        // all tables again
        PvfTableListWizard all = tableListWizard();
        // Choosing all tables stores an empty TableList, leaving sales as the other tests expect
        // it.
        click(all.rbIncludeAllTables);
        click(wizardButton(all, 3));
        waitFor(() -> !all.isShowing());
        assertEquals("", ((AgiAdmElement)admin().getChild("sales", "Database", null)).getProperty("TableList"));
    }

    /** After Back, Finish goes by the second analysis alone: the first one's invalid name is gone. */
    @Test
    public void aTableListEditedAfterGoingBackIsSavedWhole() throws Exception
    {
        select(s_host, "sales", GuiWebBaseResources.getString(15));
        AgiAdmDatabase sales = (AgiAdmDatabase)admin().getChild("sales", "Database", null);
        sales.analyzeTableListChanges(new String[] { "Orders" }, new String[0], true);
        PvfTableListWizard wizard = tableListWizard();
        edt(() -> { wizard.taTableNames.setText("Orders\nNoSuchTable"); return null; });
        click(wizardButton(wizard, 2));
        waitFor(() -> wizard.getCurrentPane() == 1);
        // Button 1 goes back to pane 0, where the list is replaced; the stored result must be
        // Orders,Customers, without NoSuchTable.
        click(wizardButton(wizard, 1));
        edt(() -> { wizard.taTableNames.setText("Orders\nCustomers"); return null; });
        click(wizardButton(wizard, 2));
        waitFor(() -> wizard.getCurrentPane() == 1);
        click(wizardButton(wizard, 3));
        waitFor(() -> !wizard.isShowing());
        assertEquals("Orders,Customers", ((AgiAdmElement)sales).getProperty("TableList"));
        sales.analyzeTableListChanges(new String[0], new String[0], true);
    }

    @Test
    public void anEmptyTableListIsRefused() throws Exception
    {
        select(s_host, "sales", GuiWebBaseResources.getString(15));
        PvfTableListWizard wizard = tableListWizard();
        edt(() -> {
            // Only a blank line and no patterns: button 2 shows a message and the wizard stays on
            // pane 0.
            wizard.taTableNames.setText(" \n");
            wizard.taTableNamePatterns.setText("");
            return null;
        });
        click(wizardButton(wizard, 2));
        assertEquals("PvrResources#105", answer(JOptionPane.OK_OPTION));
        assertEquals(0, wizard.getCurrentPane());
        // Button 0 closes the wizard so it is not left open for later tests.
        click(wizardButton(wizard, 0));
        waitFor(() -> !wizard.isShowing());
    }

    @Test
    public void defaultUrlsOfTheServerAndADatabase() throws Exception
    {
        // The same page path becomes the server's default with the server row selected and the
        // default of sales with sales selected. Each is checked through admin() and by fetching /
        // or /sales/ and looking for Name=s:pgHome in the reply.
        String page = "/sales/" + AGC.getPagesPath() + "pgHome";
        select(s_host);
        setDefaultInTheInspector(page);
        assertEquals(page, admin().getDefaultUrl(null));
        assertTrue(get("/").contains("Name=s:pgHome"));

        select(s_host, "sales");
        setDefaultInTheInspector(page);
        assertEquals(page, admin().getDefaultUrl("sales"));
        assertTrue(get("/sales/").contains("Name=s:pgHome"));
    }

    @Test
    public void aPagesUrlBecomesTheDatabasesDefault() throws Exception
    {
        select(s_host, "sales", GuiWebBaseResources.getString(21));
        selectRows("pgHome");
        command(322);
        PropertyEditor ed = (PropertyEditor)window(w -> w instanceof PropertyEditor);
        // The inspector's ... button may not be there yet when the editor opens, so the test waits
        // for a showing, enabled one.
        waitFor(() -> edt(() -> ellipsis(ed) != null));
        click(edt(() -> ellipsis(ed)));
        PvfPageUrlListDialog list = form(PvfPageUrlListDialog.class);
        edt(() -> {
            // Picks home.html from the list; after OK, /sales/home.html must become the default of
            // sales.
            for (int i = 0; i < list.List1.getItemCount(); i++)
                if (list.List1.getItem(i).equals("home.html"))
                    list.List1.select(i);
            return null;
        });
        click(list.OK);
        waitFor(() -> "/sales/home.html".equals(admin().getDefaultUrl("sales")));
        edt(() -> { ed.setVisible(false); return null; });
    }

    @Test
    public void restartTheServer() throws Exception
    {
        // Start time before the restart; a later start time shows the server came back.
        long started = admin().getStatistics().getStartTime();
        select(s_host);
        command(342);
        PvfShutdownDialog dlg = form(PvfShutdownDialog.class);
        edt(() -> { dlg.Restart.setState(true); return null; });
        click(dlg.Yes);
        waitFor(() -> {
            try {
                return admin().getStatistics().getStartTime() > started;    // answering again, started anew
            } catch (RuntimeException e) {
                // not answering while it restarts
            }
            return false;
        });
        // Forms must be served again over HTTP after the restart.
        waitFor(() -> get("/sales/" + AGC.getFormsPath() + "frmOrders") != null);
    }

    @Test
    public void manageTheServerStartsTheConsole() throws Exception
    {
        // A script named smc in s_dir/bin writes its arguments to smc-args; command 336 must start
        // it.
        File bin = new File(s_dir, "bin");
        bin.mkdirs();
        File args = new File(s_dir, "smc-args");
        File smc = new File(bin, "smc");
        Files.write(smc.toPath(), ("#!/bin/sh\necho \"$@\" > " + args + "\n").getBytes());
        smc.setExecutable(true);
        select(s_host);
        command(336);
        waitFor(() -> args.length() > 0);
        // The script must receive the server's URL and -as_base64 followed by the Base64 of
        // admin:admin, the login set up in up.
        assertEquals("http://" + s_host + " -as_base64=" + Base64.getEncoder().encodeToString("admin:admin".getBytes()),
            new String(Files.readAllBytes(args.toPath())).trim());
    }

    // ---- helpers ----

    private static PvfTableListWizard tableListWizard() throws Exception
    {
        // Clicks the right pane's AgcButtonImage with identifier 11, which opens the table-list
        // wizard, and waits until its subset option is chosen before returning it.
        click(edt(() -> {
            for (AgcButtonImage b : all(inside().getRight(), AgcButtonImage.class))
                if (b.getIdentifier() == 11)
                    return b;
            return null;
        }));
        PvfTableListWizard wizard = form(PvfTableListWizard.class);
        waitFor(() -> edt(() -> wizard.rbIncludeTableSubset.getState()));
        return wizard;
    }

    private static void setDefaultInTheInspector(String url) throws Exception
    {
        // Opens the inspector for the current selection, uses its ... button to reach the
        // default-URL dialog, enters the URL, then hides the inspector once the dialog has closed.
        command(322);
        PropertyEditor ed = (PropertyEditor)window(w -> w instanceof PropertyEditor);
        waitFor(() -> edt(() -> ellipsis(ed) != null));
        click(edt(() -> ellipsis(ed)));
        PvfDefaultUrlDialog dlg = form(PvfDefaultUrlDialog.class);
        edt(() -> { dlg.fldDefaultUrl.setText(url); return null; });
        click(dlg.OK);
        waitFor(() -> !dlg.isShowing());
        edt(() -> { ed.setVisible(false); return null; });
    }

    private static JButton ellipsis(PropertyEditor ed)
    {
        // First showing, enabled button labelled ... in the editor, or null; callers poll for it.
        for (JButton b : all(ed, JButton.class))
            if (b.isShowing() && b.isEnabled() && "...".equals(b.getText()))
                return b;
        return null;
    }

    private static AgcButtonImage toolbarButton(int command) throws Exception
    {
        // First AgcButtonImage under the explorer panel whose command code matches, or null.
        return edt(() -> {
            for (AgcButtonImage b : all(inside(), AgcButtonImage.class))
                if (b.getAtCommandCode() == command)
                    return b;
            return null;
        });
    }

    /** The labels of a server's databases in the left tree. */
    private static java.util.List<String> tree(String server) throws Exception
    {
        return edt(() -> {
            java.util.List<String> names = new java.util.ArrayList<String>();
            DataCursor c = inside().getLeft().getTView().getRootDataCursor();
            // Steps into the children of the server's top-level row and collects their labels,
            // stopping after the first matching row; a server without children gives an empty
            // list.
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
                if (server.equals(c.getProperty("_AgExplorerLabel")) && c.gotoChildNT()) {
                    do {
                        names.add((String)c.getProperty("_AgExplorerLabel"));
                    } while (c.gotoNextNT());
                    break;
                }
            return names;
        });
    }
}

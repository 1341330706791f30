/*
 * Opens the designers' pickers, wizards and galleries against the "sales" database of a StubServer
 * and checks what each hands back, as a return value or as events sent to a listener. start runs
 * the server once for the class with a temporary preferences directory, and stop restores the
 * earlier setting. Most tests show a form modally through Dialogs, find it, select rows by moving
 * DataCursors and wrapping them as row cursors, then click OK and read the result. The wizard
 * tests use ViewWizard, a subclass whose finish builds a DesignerWizard step and returns its
 * output, so they can check what the wizard passes to finish.
 */
package com.syrorio.des.ui.guiwebbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrorio.des.impl.designer.AgiDesigner;
import com.syrorio.des.impl.designer.DsoDescriptor;
import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.des.impl.desutil.TableReference;
import com.syrorio.des.ui.scripteditor.PvControlHelper;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiBandDescriptor;
import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rts.exprbuild.ExprException;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.codec.Base64Encoder;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The designers' pickers and dialogs that read the server, against the stand-in server.
 */
public class DesignerServerDialogsTest
{
    /**
     * s_sales is the database every test reads; s_prefs holds the preferences directory property
     * as it was before start, or null.
     */
    private static StubServer s_server;
    private static WebBase s_sales;
    private static String s_prefs;

    @BeforeClass
    public static void start() throws Exception
    {
        File dir = Files.createTempDirectory("designer-dialogs").toFile();
        // Saved so stop can restore it; with null it is cleared instead.
        s_prefs = System.getProperty(Preferences.DIR_PROPERTY);    // the palettes keep their places there
        System.setProperty(Preferences.DIR_PROPERTY, dir.getPath());
        s_server = new StubServer(0, new File(dir, "state"), new File("stubs/server-data"));
        s_server.start();
        Host host = Host.fromName("127.0.0.1:" + s_server.getPort());
        // Registers the login before any dialog reads the server, so none of them prompts.
        host.setLoginInfo(new Base64Encoder("dev:dev", false).processString());
        s_sales = host.getWebbase("sales");
    }

    @AfterClass
    public static void stop()
    {
        s_server.stop();
        if (s_prefs == null)
            System.clearProperty(Preferences.DIR_PROPERTY);
        else
            System.setProperty(Preferences.DIR_PROPERTY, s_prefs);
    }

    /**
     * Clicks through Dialogs.later, since OK closes the modal dialog the test is waiting on.
     */
    private static void click(final AgcButtonImage b)
    {
        Dialogs.later(new Runnable() { public void run() { b.simulateClick(); } });
    }

    /**
     * Views that select by row take an AgoRowCursor, so a DataCursor position is wrapped in one.
     */
    private static AgoRowCursor row(DataCursor c)
    {
        AgoRowCursor r = new AgoRowCursor();
        r.setCursor(c);
        return r;
    }

    /**
     * Shows any form modally under the title "Pick"; the returned Dialogs gives the form's answer
     * through result.
     */
    private static Dialogs show(final com.syrorio.rt.form.AgfForm f)
    {
        return new Dialogs(new Callable<Object>() {
            public Object call() { return AgaDialog.showFormModally(null, f, "Pick"); }
        });
    }

    @Test
    public void formPickerAnswersTheFormChosenWithItsDatabase() throws Throwable
    {
        AgfFormPicker f = new AgfFormPicker();
        // Starts from "frmOrders", but the test selects another form before pressing OK.
        assertTrue(f.init("Form", "frmOrders", s_sales.getURL()));
        Dialogs d = show(f);
        Dialogs.find(AgfFormPicker.class);
        AgiRowCursor c = f.Forms.getRootRowCursor();
        c.gotoChild();                                   // master
        c.gotoChild();                                   // its first form
        f.Forms.setSelection(c);
        click(f.OK);
        // The answer is "database:form", here the first form of the first database.
        assertEquals("master:frmSettings", d.result());
    }

    @Test
    public void bindingPickerAnswersThePathOfTheFieldChosen() throws Throwable
    {
        AgiGetBindableTable orders = new AgiGetBindableTable() {
            public int getBindingType(Object ref) { return 2; }
            public Table getBindableTable(Object ref) { return s_sales.getTable("Orders"); }
            public AgiBandDescriptor getBindableBand(Object ref) { return null; }
        };
        AgfDataBindingPicker f = new AgfDataBindingPicker();
        // OK is pressed without a change, and the starting path "customer_orders.city" comes back
        // with the table name "Orders" in front.
        assertTrue(f.init("Field", "customer_orders.city", new Object[] { orders, "Orders", Boolean.TRUE }));
        Dialogs d = show(f);
        Dialogs.find(AgfDataBindingPicker.class);
        click(f.OK);
        assertEquals("Orders.customer_orders.city", d.result());
    }

    @Test
    public void relationshipPickerAnswersTheTableReachedThroughTheRelationshipsChosen() throws Throwable
    {
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() throws Exception {
                return AgfRelationshipPicker.showModally(null, s_sales.getTable("OrderLines"), AgfRelationshipPicker.SHOW_ALL, 0);
            }
        });
        AgfRelationshipPicker f = Dialogs.find(AgfRelationshipPicker.class);
        DataCursor c = f.list.getRootDataCursor();
        // Steps past the table's own field rows to its first RELATIONSHIP row, then goes into it.
        c.gotoChild();                                   // the fields, then order_lines (to Orders)
        while (!"RELATIONSHIP".equals(c.getProperty("Type")))
            c.gotoNext();
        c.gotoChild();                                   // Orders: its fields, then customer_orders
        while (!"customer_orders".equals(c.getProperty("Name")))
            c.gotoNext();
        // Choosing customer_orders under Orders reaches Customers through two relationships,
        // order_lines then customer_orders, which the reference keeps in its list.
        f.list.setSelection(row(c));
        click(f.OK);
        TableReference ref = (TableReference) d.result();
        assertEquals("Customers", ref.getDestTable().getName());
        assertEquals(2, ref.getRelationships().size());
    }

    @Test
    public void nameAndPackageDialogRefusesABadPackageNameAndCreatesTheNewPackage() throws Throwable
    {
        // Where the dialog creates new packages: the sales URL plus the invoked-agents path.
        final URL objects = AgoURLHelper.buildUrlWithRelative(s_sales.getURL(), AGC.getInvokedAgentsPath());
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() { return PvfNameAndPackageDlg.showDialog(null, "Name:", "New", "Agent", "com.acme", objects); }
        });
        PvfNameAndPackageDlg f = Dialogs.find(PvfNameAndPackageDlg.class);
        // A package segment starting with a digit is refused; the message it shows is closed and
        // the name corrected.
        f.UserInputField.setText("com.acme.9tools.Agent");
        click(f.OK);
        Dialogs.closeMessage();
        f.UserInputField.setText("com.acme.tools.Agent");
        click(f.OK);
        // The answer is a Vector of the class name followed by its package, and the package folder
        // now exists on the server.
        Vector v = (Vector) d.result();
        assertEquals("Agent", v.get(0));
        assertEquals("com.acme.tools", v.get(1));
        assertTrue(AgoURLHelper.exists(new URL(objects, "com/acme/tools/")));
    }

    @Test
    public void orderedFieldArrayAnswersTheFieldsInTheOrderChosen() throws Throwable
    {
        AgfOrderedFieldArray f = new AgfOrderedFieldArray();
        assertTrue(f.init("Keys", null, s_sales.getTable("Customers")));
        Dialogs d = show(f);
        Dialogs.find(AgfOrderedFieldArray.class);
        for (String name : new String[] { "city", "id" }) {
            // Adds "city" before "id"; the answer keeps this order, not the table's field order.
            f.Source.setSelectedNode(f.Source.findNode(name, null, false));
            f.Add.doClick();
        }
        click(f.OK);
        assertArrayEquals(new String[] { "city", "id" }, (String[]) d.result());
    }

    @Test
    public void jarsDialogAnswersTheJarsMovedToTheUsedList() throws Throwable
    {
        Dialogs d = new Dialogs(new Callable<Object>() {
            // The used list starts with a jar prefixed by its database "master".
            public Object call() throws Exception { return AgfJarsDialog.showDialog(null, s_sales, new String[] { "master:old.jar" }); }
        });
        AgfJarsDialog f = Dialogs.find(AgfJarsDialog.class);
        DataCursor c = f.TwoLists.SourceList.getRootDataCursor();
        c.gotoChild();                                   // master
        c.gotoNext();                                    // sales
        // The source tree lists databases, then their jars; util.jar is the first jar under sales.
        c.gotoChild();                                   // util.jar
        f.TwoLists.SourceList.setSelection(row(c));
        f.TwoLists.Add.doClick();
        click(f.OK);
        // The jar added from sales, the database the dialog was opened for, comes back without a
        // prefix, while the master jar keeps its prefix.
        assertArrayEquals(new String[] { "master:old.jar", "util.jar" }, (String[]) d.result());
    }

    @Test
    public void fieldSourceTellsTheTableChosenAndHandsOutTheFieldDoubleClicked() throws Throwable
    {
        final Vector<AgoEvent> events = new Vector<AgoEvent>();
        final FieldSource[] fs = new FieldSource[1];
        // The field source is shown on the event thread; each event it sends lands in events.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                fs[0] = FieldSource.showFieldSource(new AgiPrivateListener() {
                    public void privateEvent(AgoEvent e) { events.add(e); }
                }, null, s_sales.getURL(), FieldSource.SHOW_ALL, false, "Customers");
            }
        });
        com.syrorio.rt.jform.AgcJComboBox tables = Dialogs.find(com.syrorio.rt.jform.AgcJComboBox.class);
        AgcTViewRelationships fields = Dialogs.find(AgcTViewRelationships.class);
        tables.setSelectedIndex(1);                      // Orders
        // Choosing a table in the combo box first sends an event carrying that Table.
        assertEquals("Orders", ((Table) events.get(0).getArgument()).getName());
        // The field view is set to the chosen table by hand, so its rows are Orders' fields.
        fs[0].setTable(tables.getItemValue(1));
        DataCursor c = fields.getRootDataCursor();
        c.gotoChild();
        c.gotoNext();                                    // customer_id
        fields.setSelection(row(c));
        // Calls the double-click handler directly with an event carrying the view's selection.
        fs[0].viewDoubleClick(new AgoEvent(fields, 2, fields.selection()));
        AgoEvent last = events.lastElement();
        assertEquals(FieldSource.FIELD_DOUBLE_CLICKED, last.getID());
        // The field is handed out as a transferable whose first flavor names it in the field-name
        // parameter.
        java.awt.datatransfer.DataFlavor flavor = ((FieldTransferable) last.getArgument()).getTransferDataFlavors()[0];
        assertEquals("customer_id", flavor.getParameter(FieldTransferable.PARAM_FIELDNAME));
        fs[0].getDialog().dispose();
    }

    @Test
    public void galleryHandsOutTheFormPickedFromItsPopup() throws Throwable
    {
        final Vector<AgoEvent> events = new Vector<AgoEvent>();
        final AgfGallery g = new AgfGallery();
        // The gallery is opened non-modally below, so invokeAndWait returns while it stays on
        // screen.
        g.init(s_sales.getURL(), false, FieldSource.SHOW_ALL, null);
        g.addAgiPrivateListener(new AgiPrivateListener() {
            public void privateEvent(AgoEvent e) { events.add(e); }
        });
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { AgaDialog.showComponent(null, g, null, "Gallery", false, true, 0, 0); }
        });
        // Clicking Forms opens a popup tree of the database's forms.
        click(g.Forms);
        final com.syrorio.rt.tview.TView forms = Dialogs.find(AgcMDTViewSimplePopup.class).getTView();
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DataCursor c = forms.getRootDataCursor();
                c.gotoChild();                           // frmCustomers
                forms.setSelection(c);
                Component keys = forms.getScrollable();
                // Enter pressed on the popup's scrollable picks the selected row, and the gallery
                // sends INSERT_OBJECT carrying a UrlNode.
                keys.dispatchEvent(new java.awt.event.KeyEvent(keys, java.awt.event.KeyEvent.KEY_PRESSED,
                                   System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
            }
        });
        UrlNode node = (UrlNode) events.lastElement().getArgument();
        assertEquals(AgfGallery.INSERT_OBJECT, events.lastElement().getID());
        // The node's URL is the sales URL with the forms path and the form name appended.
        assertEquals(new URL(s_sales.getURL(), AGC.getFormsPath() + "frmCustomers"), node.url);
        javax.swing.SwingUtilities.getWindowAncestor(g).dispose();
    }

    @Test
    public void floatingGalleryHandsOutTheObjectDoubleClicked() throws Throwable
    {
        final Vector<AgoEvent> events = new Vector<AgoEvent>();
        final FloatingGallery[] g = new FloatingGallery[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                g[0] = FloatingGallery.showGallery(new AgiPrivateListener() {
                    public void privateEvent(AgoEvent e) { events.add(e); }
                }, null, s_sales.getURL(), true, null);
            }
        });
        AgcView tree = Dialogs.find(AgcView.class);
        DataCursor c = tree.getRootDataCursor();
        c.gotoChild();
        // logo.gif may sit below the first level, so find searches the tree depth first.
        tree.setSelection(row(find(c, "logo.gif")));
        g[0].viewDoubleClick(new AgoEvent(tree, 2, tree.selection()));
        UrlNode node = (UrlNode) events.lastElement().getArgument();
        assertEquals(FloatingGallery.INSERT_OBJECT, events.lastElement().getID());
        // The image node comes back with type 6 and a URL under the images path.
        assertEquals(6, node.type);
        assertEquals(new URL(s_sales.getURL(), AGC.getImagesPath() + "logo.gif"), node.url);
        g[0].getDialog().dispose();
    }

    /** @return the row of that name at or below c, reading the rows below as it goes */
    private static DataCursor find(DataCursor c, String name)
    {
        // Checks the row at c, then searches its children on a copy, then moves c to the next
        // sibling; c itself is left wherever the scan stopped.
        do {
            if (name.equals(c.getProperty("Name")))
                return c;
            DataCursor child = c.copyCursor();
            if (child.gotoChildNT() && (child = find(child, name)) != null)
                return child;
        } while (c.gotoNextNT());
        return null;
    }

    /** A view wizard (or another type) built on AgfDesignerWizard, as the view designer's is; its finish uses a DesignerWizard step. */
    static class ViewWizard extends AgfDesignerWizard
    {
        /**
         * Handed to the step as the designer whose metadata receives the Java code, so tests can
         * read that code back.
         */
        final AgMetaData m_designed = new AgMetaData();

        /**
         * Without a type it is a view wizard; the other constructor lets a test build a form
         * wizard with the same overrides.
         */
        ViewWizard() { super(VIEW_WIZARD); }
        ViewWizard(int type) { super(type); }
        protected String getDesignerText(boolean capital) { return capital ? "View" : "view"; }
        protected String getDesignerURLPath() { return AGC.getViewsPath(); }
        protected String getFieldsPromptSuffix() { return ""; }
        protected String getPreviewPropertyName() { return "Preview"; }
        /**
         * Each level is described as "level" followed by its number.
         */
        protected String getLevelDescription(int level) { return "level " + level; }

        protected Object finish(Table table, DsoDescriptor dso, AgMetaData fields, AgMetaData style,
                                boolean imageMaps, int mode) throws Exception
        {
            DesignerWizard step = new DesignerWizard();
            // The name typed on the wizard's last page arrives in the fields metadata under
            // "Name".
            step.setName(fields.getStringValue("Name"));
            // A wizard finishes on either a table or a data source object, never both, so the step
            // takes whichever one is set.
            if (table != null)
                step.setPrimaryTable(table);
            else
                step.setDso(dso);
            step.addFields(fields);
            step.setStyle(style);
            // Adds "refresh();" under formActivate to the code of the designed metadata.
            step.addJavaCode(new AgiDesigner() {
                public AgMetaData getMetaData() { return m_designed; }
            }, "formActivate", "refresh();");
            // Returns the step's output, built from the table or data source name, together with
            // the fields, so the test can check both.
            return new Object[] { step.getSilvermasterString(table != null ? table.getName() : dso.getName()), fields };
        }
    }

    /**
     * A form wizard's summary marks the design read-only when a key or a required field of the
     * primary table (as the server tells them: Orders' key id, its required customer_id) is left off
     * the form, and not when the form's fields (other objects than the table's) hold every one.
     */
    @Test
    public void formWizardSummaryTellsOfAKeyFieldLeftOff() throws Throwable
    {
        ViewWizard w = new ViewWizard(AgfDesignerWizard.FORM_WIZARD);
        // Sets the wizard's state directly, without showing it: Orders as primary table and its
        // fields on the form.
        w.m_primaryTable = s_sales.getTable("Orders");
        Vector<FieldReference> onForm = new Vector<FieldReference>();
        for (String name : new String[] { "customer_id", "placed" })
            onForm.add(new FieldReference(s_sales.getTable("Orders").getField(name)));
        w.m_fieldrefs = new AgMetaData();
        w.m_fieldrefs.setValue("FieldRef", onForm);
        w.updateSummaryText2();
        // Without the key id the summary shows message 55 and marks the fields read-only.
        assertEquals("<html>" + w.m_ic.buildMessage(55, "view", "view") + "</html>", w.m_summarytext2.getText());
        assertTrue(w.m_fieldrefs.getBooleanValue("ReadOnly", false));
        onForm.add(new FieldReference(s_sales.getTable("Orders").getField("id")));
        // Cleared by hand before the next update, so the assertion after it shows the update
        // leaves it unset.
        w.m_fieldrefs.setValue("ReadOnly", false);
        w.updateSummaryText2();
        assertEquals("", w.m_summarytext2.getText());
        assertFalse(w.m_fieldrefs.getBooleanValue("ReadOnly", false));
        onForm.remove(0);                                      // customer_id
        w.updateSummaryText2();
        // With the key present but the required customer_id removed, the summary shows message 54
        // instead.
        assertEquals("<html>" + w.m_ic.buildMessage(54, "view", "view") + "</html>", w.m_summarytext2.getText());
    }

    private static DataCursor named(DataCursor c, String name)
    {
        // Moves along siblings until the row of that name; the same cursor is returned.
        while (!name.equals(c.getProperty("Name")))
            c.gotoNext();
        return c;
    }

    @Test
    public void viewWizardHandsItsFinishTheFieldsInBandsTheStyleAndTheName() throws Throwable
    {
        final ViewWizard w = new ViewWizard();
        w.init(s_sales.getURL(), null);
        Dialogs d = show(w);
        Dialogs.find(ViewWizard.class);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The table page comes first; wizardNext then opens the field page for Orders.
                w.m_tablelist.setSelectedNode(w.m_tablelist.findNode("Orders", null, false));
                w.wizardNext();
                DataCursor c = w.m_fieldsource.getRootDataCursor();
                // ">>" with the first row selected adds all of Orders' fields to the top band.
                c.gotoChild();                           // id: ">>" adds all of Orders
                w.m_fieldsource.setSelection(row(c));
                w.m_addall.doClick();
                c = named(w.m_fieldsource.getRootDataCursor(), "customer_orders");
                // A Customers field reached through customer_orders joins the same band, while one
                // from order_lines, a relationship to many rows, starts a band below.
                c.gotoChild();                           // one Customers field, in the same band
                w.m_fieldsource.setSelection(row(named(c, "name")));
                w.m_addone.doClick();
                c = named(w.m_fieldsource.getRootDataCursor(), "order_lines");
                c.gotoChild();                           // a field of the many lines: a band below
                w.m_fieldsource.setSelection(row(named(c, "product")));
                w.m_addone.doClick();
                w.wizardNext();                          // styles
                // A view wizard skips the data mode page, so two steps lead from styles to the
                // name page.
                w.wizardNext();                          // name and summary (views skip the data mode)
                w.m_namefield1.setText("vwOrders");
            }
        });
        // Finish closes the modal wizard, so it runs through later and the test then waits on
        // result.
        Dialogs.later(new Runnable() { public void run() { w.wizardFinish(); } });
        Object[] result = (Object[]) d.result();
        AgMetaData fields = (AgMetaData) result[1];
        assertEquals("master:Orders", result[0]);
        assertEquals("vwOrders", fields.getStringValue("Name"));
        // The top band holds Orders' fields together with Customers.name, while the OrderLines
        // field is alone in the child band named OrderLines.
        assertEquals(5, ((Vector) fields.getObjectValue("FieldRef")).size());
        AgMetaData lines = fields.getFirstChild();
        assertEquals("OrderLines", lines.getStringValue("Name"));
        assertEquals(1, ((Vector) lines.getObjectValue("FieldRef")).size());
        // The code added in finish can be read back from the designed metadata as a formActivate
        // event holding "refresh();".
        AgMetaData code = PvControlHelper.findCodeObject(w.m_designed).getFirstChild();
        assertEquals("formActivate", code.getStringValue("Event"));
        assertEquals("refresh();", code.getFirstChild().getStringValue("Code"));
    }

    @Test
    public void formWizardListsTheDataSourcesAfterTheTablesAndFinishesWithOne() throws Throwable
    {
        final ViewWizard w = new ViewWizard(AgfDesignerWizard.FORM_WIZARD);
        w.init(s_sales.getURL(), null);
        Dialogs d = show(w);
        Dialogs.find(ViewWizard.class);
        final StringBuilder listed = new StringBuilder();
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Collects the label of every node in the table list, in order, to check below
                // that the data source objects come after the tables.
                for (AgoTreeControlNode n = w.m_tablelist.getRootNode(); n != null; n = n.getNextNode())
                    listed.append(n.getText()).append(' ');
                assertTrue(((DsoDescriptor) w.m_tablelist.findNode("com.acme.CustomerDirectory", null, false)
                    .getUserData()).isUpdatable());
                w.m_tablelist.setSelectedNode(w.m_tablelist.findNode("com.acme.SalesSummary", null, false));
                w.wizardNext();
                DataCursor c = w.m_fieldsource.getRootDataCursor();
                c.gotoChild();                           // month: ">>" adds all its fields
                w.m_fieldsource.setSelection(row(c));
                w.m_addall.doClick();
                w.wizardNext();                          // styles
                // Unlike a view wizard, a form wizard has a data mode page, so it takes three
                // steps to reach the name page.
                w.wizardNext();                          // data mode
                w.wizardNext();                          // name and summary
                w.m_namefield1.setText("frmSummary");
            }
        });
        Dialogs.later(new Runnable() { public void run() { w.wizardFinish(); } });
        AgMetaData fields = (AgMetaData) ((Object[]) d.result())[1];
        assertEquals("Customers Orders OrderLines Products com.acme.CustomerDirectory com.acme.SalesSummary ",
                     listed.toString());
        // Finishing on a data source object puts it in the fields under "DataSource"; this one is
        // not updatable, while the directory object above is.
        DsoDescriptor dso = (DsoDescriptor) fields.getObjectValue("DataSource");
        assertEquals(false, dso.isUpdatable());
        assertEquals(3, ((Vector) fields.getObjectValue("FieldRef")).size());
        assertEquals('T', dso.getField("month").getColumnType());
        // a database without data source objects lists its tables alone
        assertEquals(3, FieldSource.getTables(s_sales.getHost().getWebbase("master"), true, true).size());
    }

    @Test
    public void conditionBuilderComparesTheTablesNumbersAndDatesButNotANumberWithText() throws Throwable
    {
        // Names the fields of Orders as "Orders.field", typed as their columns, as the library
        // example builds them.
        GetNamedVarUI fields = DesignerLibraryExample.fields(s_sales.getTable("Orders"));
        AgfExpressionBuilder b = new AgfExpressionBuilder();
        b.init(fields, new GetNamedVarUIArg(fields, false, false));
        b.setText("Orders.total > 100 and Orders.placed < now()");
        // Comparisons of numbers and of dates joined by "and" make an expression of type 'b'.
        assertEquals('b', b.verify().getExpressionType());
        b.setText("Orders.total > \"100\"");
        try {
            b.verify();
            fail("a number compared with text");
        } catch (ExprException e) {
            // Comparing the number total with a text literal fails, and the exception names that
            // literal as the bad token.
            assertEquals("\"100\"", e.getToken());
        }
    }
}

/*
 * Drives the connection pools form through its wizards and checks each result on the server the
 * console talks to. Each test queues dialog steps with expect and canned replies with answer
 * before the click that opens them, then clicks, then reads the pool back from the server by name
 * and type. The jdbcPool test takes one pool through add, edit and remove in sequence, so each
 * later step depends on the earlier ones. The connector test stands alone. setUp opens a fresh
 * console on the pools page and tearDown closes it.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syrorio.rts.adminapi.AgiAdmElement;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connection pools from the console: listed, added with the JDBC and the connector wizard (whose
 * refusals of missing or bad values come first), edited and removed; read back from the stand-in
 * server. Needs a display (xvfb-run).
 */
public class PoolsTest
{
    private Console m_console;
    /**
     * The pools form opened on the Configuration page. Its tree and buttons drive every test.
     */
    private Pools m_form;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
        m_form = m_console.open("Configuration", "mainoptions-lbl-pools");
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** A JDBC pool is added (after the refusals), its maximum edited, and removed. */
    @Test
    public void jdbcPool() throws Exception
    {
        // An existing pool is already in the tree, so the form has loaded the server's pools
        // before anything is added.
        assertNotNull(m_form.treePools.findNode("salesPool", null, true));
        // Of the two Next clicks on empty fields, one is refused with the required-field message
        // answered below.
        m_console.expect(w -> {
            AddJDBCConnectionPoolDlg dlg = Console.form(w);
            AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
            next.doClick(0);
            next.doClick(0);
            dlg.fldPoolName.setText("ordersPool");
            dlg.fldUserName.setText("app");
            dlg.fldPassword.setText("secret");
            next.doClick(0);
            dlg.fldJDBCURL.setText("jdbc:h2:./data/orders");
            next.doClick(0);
            // Add opens the driver properties dialog, which the second queued step handles.
            dlg.btnAdd.doClick(0);
            next.doClick(0);
            // type sets the text and fires Enter. The next Next refuses -5 with the idle timeout
            // message, and after 30 is typed the wizard finishes.
            ConfigurationFormsTest.type(dlg.fldIdleTimeout, "-5");
            next.doClick(0);
            ConfigurationFormsTest.type(dlg.fldIdleTimeout, "30");
            next.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-required-field-missing");
        m_console.expect(w -> {
            AddConnectionPoolPropertiesDlg dlg = Console.form(w);
            // OK with an empty name is refused with the valid-name message before loginTimeout=15
            // is entered.
            dlg.btnOK.doClick(0);
            dlg.fldPropName.setText("loginTimeout");
            dlg.fldPropValue.setText("15");
            dlg.btnOK.doClick(0);
        });
        // Replies are queued in the order their messages appear: the refused property name inside
        // the properties dialog comes before the refused idle timeout.
        m_console.answer(JOptionPane.OK_OPTION, "addConnectionPoolPropertiesDlg-msg-valid-name");
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-invalid-idle-timeout");
        m_console.click(m_form.btnAddJDBC);
        AgiAdmElement pool = pool("ordersPool", Pools.JDBC_POOL);
        assertEquals("jdbc:h2:./data/orders", pool.getProperty("JdbcURL"));
        // The typed idle timeout comes back as an Integer, while the driver property comes back as
        // a String inside a Properties object.
        assertEquals(Integer.valueOf(30), pool.getProperty("IdleConnTimeout"));
        assertEquals("15", ((java.util.Properties) pool.getProperty("DriverProps")).getProperty("loginTimeout"));

        select("ordersPool");
        m_console.expect(w -> {
            AddJDBCConnectionPoolDlg dlg = Console.form(w);
            AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
            // Two Next clicks reach the page with the maximum spinner, and the third Next finishes
            // the edit with 25.
            next.doClick(0);
            next.doClick(0);
            dlg.sfMax.setValue(25);
            next.doClick(0);
        });
        m_console.click(m_form.btnEdit);
        assertEquals(Integer.valueOf(25), pool("ordersPool", Pools.JDBC_POOL).getProperty("MaxConns"));

        select("ordersPool");
        // The remove confirmation is queued first. After removal the pool is gone from both the
        // server and the tree.
        m_console.answer(JOptionPane.OK_OPTION, "pools-msg-confirm-remove");
        m_console.click(m_form.btnRemove);
        assertNull(pool("ordersPool", Pools.JDBC_POOL));
        assertNull(m_form.treePools.findNode("ordersPool", null, true));
    }

    /**
     * A connector pool is added for a resource adapter, with the connection limits typed, after a
     * missing password is refused.
     */
    @Test
    public void connectorPool() throws Exception
    {
        // The first Next has a name and user but no password and is refused. After the password
        // and resource adapter are set, it moves on.
        m_console.expect(w -> {
            AddConnectorConnectionPoolDlg dlg = Console.form(w);
            AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
            dlg.fldPoolName.setText("queuePool");
            dlg.fldUserName.setText("app");
            next.doClick(0);
            dlg.fldPassword.setText("secret");
            dlg.cbRAName.setSelectedItem("queue-ra");
            next.doClick(0);
            next.doClick(0);
            // The limits are typed into the text field inside each spinner, so the typed text must
            // be parsed. The server gets the Integers 1 and 4.
            Console.find(dlg.sfMin, javax.swing.JFormattedTextField.class).setText("1");
            Console.find(dlg.sfMax, javax.swing.JFormattedTextField.class).setText("4");
            next.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-required-field-missing");
        m_console.click(m_form.btnAddConnector);
        AgiAdmElement pool = pool("queuePool", Pools.CONNECTOR_POOL);
        assertEquals("queue-ra", pool.getProperty("ResourceAdapterName"));
        assertEquals(Integer.valueOf(1), pool.getProperty("MinConns"));
        assertEquals(Integer.valueOf(4), pool.getProperty("MaxConns"));
        assertNotNull(m_form.treePools.findNode("queuePool", null, true));
    }

    private void select(final String name) throws Exception
    {
        // Runs through the console's edt helper, like every other direct change to a form in these
        // tests.
        m_console.edt(w -> m_form.treePools.setSelectedNode(m_form.treePools.findNode(name, null, true)));
    }

    private AgiAdmElement pool(String name, String type)
    {
        // Returns null when no child with that name and type exists, which the removal checks rely
        // on.
        return (AgiAdmElement) m_console.server().getChild(name, type, null);
    }
}

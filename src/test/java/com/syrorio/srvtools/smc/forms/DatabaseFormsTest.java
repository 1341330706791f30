package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.rtsutil.AgLogHelper;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The databases of a server from the console, read back from the stand-in server. Needs a display
 * (xvfb-run).
 */
public class DatabaseFormsTest
{
    private Console m_console;
    private Database m_form;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
        m_form = m_console.open("Configuration", "mainoptions-lbl-databases");
        m_console.edt(w -> m_form.cbDatabases.setSelectedItem("sales"));
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** Connection limits of the server and of a database are saved, then reset to the defaults. */
    @Test
    public void connectionLimits() throws Exception
    {
        m_console.edt(w -> {
            m_form.sfServerMaxDB.setValue(30);
            m_form.sfMax.setValue(12);
            m_form.btnUpdate.doClick(0);
        });
        assertEquals(Integer.valueOf(30), m_console.server().getProperty("com.syrorio.srv.maxDBConnections"));
        assertEquals(Integer.valueOf(12), sales().getProperty("MaxConns"));
        m_console.edt(w -> {
            m_form.cbDatabases.setSelectedItem("sales");
            m_form.btnSysMaxReset.doClick(0);
            m_form.btnDBMaxReset.doClick(0);
        });
        assertEquals(Integer.valueOf(20), m_console.server().getProperty("com.syrorio.srv.maxDBConnections"));
        assertEquals(Integer.valueOf(10), sales().getProperty("MaxConns"));
        assertEquals(10, m_form.sfMax.getValue());
    }

    /**
     * A table dropped from the database's list comes back when its schema is synchronized; idle
     * connections are closed (the server's trace tells).
     */
    @Test
    public void synchronizeSchemaAndDeleteIdle() throws Exception
    {
        ((AgiAdmElement) tables().getChild("Products", "Table", null)).delete();
        m_console.click(m_form.btnSynchronize);
        assertNotNull(tables().getChild("Products", "Table", null));
        m_console.click(m_form.btnDeleteIdleConnections);
        Object[] last = null;
        for (Enumeration e = m_console.server().getLog(AgLogHelper.LOG_TABLE_TRACE); e.hasMoreElements();)
            last = (Object[]) e.nextElement();
        assertTrue(last[4].toString().contains("idle"));
    }

    /**
     * The system database of a shadowed database gets its connection maximum reset, a new user and
     * a password, once its confirmation matches.
     */
    @Test
    public void systemDatabaseProperties() throws Exception
    {
        sales().setProperty("sMAxConns", Integer.valueOf(9));
        sales().saveChanges();
        m_console.expect(w -> {
            SysDbPropsDlg dlg = Console.form(w);
            dlg.btnDBMaxReset.doClick(0);
            ConfigurationFormsTest.type(dlg.fldUsernameSys, "sysapp");
            dlg.fldPasswordSys.setText("newpw");
            dlg.btnOK.doClick(0);
            dlg.fldPasswordSys.setText("newpw");
            dlg.btnOK.doClick(0);
        });
        m_console.expect(w -> {
            ChangeDBPasswordDlg dlg = Console.form(w);
            dlg.fldPassword.setText("other");
            dlg.btnOK.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-no-pwd-match");
        m_console.expect(w -> {
            ChangeDBPasswordDlg dlg = Console.form(w);
            dlg.fldPassword.setText("newpw");
            dlg.btnOK.doClick(0);
        });
        m_console.click(m_form.btnSysDbProps);
        assertEquals("sysapp", sales().getProperty("sDBUser"));
        assertEquals("newpw", sales().getProperty("sDBPassword"));
        assertEquals(Integer.valueOf(5), sales().getProperty("sMAxConns"));
    }

    /**
     * The database's password, typed by the user, is confirmed once the edit is committed (a
     * mismatch refused and the field reset) and saved on Update.
     */
    @Test
    public void databasePassword() throws Exception
    {
        m_console.expect(w -> {
            ChangeDBPasswordDlg dlg = Console.form(w);
            dlg.fldPassword.setText("other");
            dlg.btnOK.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-no-pwd-match");
        m_console.type(m_form.fldPassword, "secret\n");
        m_console.await();
        assertEquals("0000000000", m_form.fldPassword.getText());
        m_console.expect(w -> {
            ChangeDBPasswordDlg dlg = Console.form(w);
            dlg.fldPassword.setText("secret");
            dlg.btnOK.doClick(0);
        });
        m_console.type(m_form.fldPassword, "secret\n");
        m_console.await();
        m_console.click(m_form.btnUpdate);
        assertEquals("secret", sales().getProperty("DBPassword"));
    }

    /** A database is removed from the server after confirmation. */
    @Test
    public void removeDatabase() throws Exception
    {
        m_console.answer(JOptionPane.OK_OPTION, "database-msg-remove-db-from-server");
        m_console.click(m_form.btnRemoveDatabase);
        assertNull(sales());
        assertEquals("master", m_form.cbDatabases.getValue());
    }

    private AgiAdmElement sales()
    {
        return (AgiAdmElement) m_console.server().getElement("sales", "Database", null);
    }

    private AgiAdmElement tables()
    {
        Hashtable info = new Hashtable();
        info.put("Database", "sales");
        return (AgiAdmElement) m_console.server().getElement("Tables", "Tables", info);
    }
}

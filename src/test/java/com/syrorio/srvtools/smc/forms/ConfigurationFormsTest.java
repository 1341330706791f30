package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;

import com.syrorio.rts.adminapi.AgiAdmElement;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The configuration forms of servers, clusters and cluster servers from the console, read back
 * from the stand-in server. Needs a display (xvfb-run).
 */
public class ConfigurationFormsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** A server's general settings are saved and shown again when the form is opened again. */
    @Test
    public void generalSettings() throws Exception
    {
        final General form = m_console.open("Configuration", "mainoptions-lbl-general");
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.edt(w -> {
            type(form.fldUserNameUnix, "nobody");
            form.chkTraceLogging.doClick(0);
            form.btnUpdate.doClick(0);
        });
        assertEquals("nobody", m_console.server().getProperty("com.syrorio.srv.process_username"));
        assertEquals(Boolean.FALSE, m_console.server().getProperty("com.syrorio.srv.logger.tracelogging"));
        General again = m_console.open("Configuration", "mainoptions-lbl-general");
        assertEquals("nobody", again.fldUserNameUnix.getText());
        assertEquals(false, again.chkTraceLogging.isSelected());
    }

    /** Trace logging unticked, then the runtime port unticked and the warning declined: Update saves trace logging. */
    @Test
    public void editKeptAfterDecliningToTurnOffTheRuntimePort() throws Exception
    {
        final General form = m_console.open("Configuration", "mainoptions-lbl-general");
        m_console.answer(JOptionPane.NO_OPTION, "smc-msg-runtime-port-disabled");
        m_console.edt(w -> {
            form.chkTraceLogging.doClick(0);
            form.chkHTTPRuntimePort.doClick(0);
            form.btnUpdate.doClick(0);
        });
        assertEquals(Boolean.FALSE, m_console.server().getProperty("com.syrorio.srv.logger.tracelogging"));
    }

    /** A cluster server's name-service port is saved on that member of the cluster. */
    @Test
    public void clusterServerGeneralSettings() throws Exception
    {
        selectClusterMember();
        final General form = m_console.open("Configuration", "mainoptions-lbl-general");
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.edt(w -> {
            type(form.fldNameServicesPort, "2099");
            form.btnUpdate.doClick(0);
        });
        assertEquals(Integer.valueOf(2099), member().getProperty("com.syrorio.srv.nameServicePort"));
    }

    /** A cluster's RMI setting and its session timeout (on its advanced tabs) are saved on it. */
    @Test
    public void clusterGeneralSettings() throws Exception
    {
        m_console.choose("cluster://127.0.0.1:" + m_console.m_stub.getPort());
        final ClusterGeneral form = m_console.open("Configuration", "mainoptions-lbl-general");
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-cluster-restart");
        m_console.edt(w -> {
            form.chkSecureRMI.doClick(0);
            form.btnUpdate.doClick(0);
        });
        assertEquals(Boolean.TRUE, cluster().getProperty("com.syrorio.srv.https.iiop_ssl"));
        final Advanced advanced = m_console.open("Configuration", "mainoptions-lbl-advanced");
        m_console.edt(w -> {
            type(advanced.fldSessionTimeout, "600");
            advanced.ibUpdate.doClick(0);
        });
        assertEquals(Integer.valueOf(600000), cluster().getProperty("com.syrorio.srv.session.timeout"));
    }

    /** The session timeout (seconds on the form) and the transaction timeout of the JTS are saved. */
    @Test
    public void advancedSettings() throws Exception
    {
        final Advanced form = m_console.open("Configuration", "mainoptions-lbl-advanced");
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.edt(w -> {
            form.tabAdvanced.setSelectedIndex(1);
            type(form.fldSessionTimeout, "600");
            form.tabAdvanced.setSelectedIndex(3);
            type(form.fldTransTimeOut, "90");
            form.ibUpdate.doClick(0);
        });
        assertEquals(Integer.valueOf(600000), m_console.server().getProperty("com.syrorio.srv.session.timeout"));
        assertEquals(Integer.valueOf(90), m_console.server().getJTSAdmin().getTransactionTimeout());
    }

    /** Client connections are saved; a dynamic maximum below the maximum is refused first. */
    @Test
    public void connections() throws Exception
    {
        final Connections form = m_console.open("Configuration", "mainoptions-lbl-connections");
        m_console.answer(JOptionPane.OK_OPTION, "connections-msg-dyn-max-error");
        m_console.edt(w -> {
            type(form.fldMax, "30");
            form.btnUpdate.doClick(0);
            type(form.fldDynMaxClientConns, "40");
            form.btnUpdate.doClick(0);
        });
        assertEquals(Integer.valueOf(30), m_console.server().getProperty("com.syrorio.srv.http.ClientPool.maxThreads"));
        assertEquals(Integer.valueOf(40),
            m_console.server().getProperty("com.syrorio.srv.http.ClientPool.dynamicMaxThreads"));
    }

    /** Selects the cluster of the stand-in and then its first member in Main's tree. */
    private void selectClusterMember() throws Exception
    {
        m_console.choose("cluster://127.0.0.1:" + m_console.m_stub.getPort());
        m_console.edt(w -> {
            JTree tree = m_console.m_main.treeServers;
            TreePath cluster = tree.getSelectionPath();
            tree.expandPath(cluster);
            tree.setSelectionPath(cluster.pathByAddingChild(((TreeNode) cluster.getLastPathComponent()).getChildAt(0)));
        });
    }

    private AgiAdmElement cluster()
    {
        return (AgiAdmElement) m_console.server().getElement("Cluster1", "Cluster", null);
    }

    private AgiAdmElement member()
    {
        return (AgiAdmElement) cluster().getChild("127.0.0.1:8081", "ClusterServer", null);
    }

    /** Types into a field and presses Enter. */
    static void type(JTextField field, String text)
    {
        field.setText(text);
        field.postActionEvent();
    }
}

package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rts.adminapi.AgiAdmDeployedObject;
import com.syrorio.rts.adminapi.AgiAdmServer;

import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The deployment forms from the console, read back from the stand-in server. Needs a display
 * (xvfb-run).
 */
public class DeploymentFormsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        // The console finds the server's naming service through the stand-in's sssw URL provider.
        System.setProperty("java.naming.factory.url.pkgs", "com.syrorio.stub.server");
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** An EJB archive is enabled and shut down, and a web archive undeployed after confirmation. */
    @Test
    public void deployedObjects() throws Exception
    {
        final DeployedObjects form = m_console.open("Deployment", "mainoptions-lbl-deployed-objects");
        select(form.treeDeployedObjects, "pricing.jar");
        m_console.click(form.btnEnable);
        assertEquals(Boolean.TRUE, archive("pricing.jar").getProperty("IsEnabled"));

        m_console.answer(JOptionPane.OK_OPTION, "deployedobjects-msg-confirm-shutdown");
        m_console.click(form.btnShutdown);
        assertEquals(false, archive("pricing.jar").isActive());

        select(form.treeDeployedObjects, "orders.war");
        m_console.answer(JOptionPane.OK_OPTION, "deployedobjects-msg-confirm-undeploy");
        m_console.click(form.btnUndeploy);
        assertNull(archive("orders.war"));
        assertNull(form.treeDeployedObjects.findNode("orders.war", null, true));
    }

    /** The server's naming tree by RMI, and again by URL after an EJB archive started. */
    @Test
    public void jndiTree() throws Exception
    {
        final JNDITree form = m_console.open("Deployment", "mainoptions-lbl-jndi-tree");
        String root = "sssw://127.0.0.1:" + m_console.m_stub.getPort() + "/RMI";
        m_console.click(form.rbRMI);
        assertNotNull(form.JNDITree.findNode(root, null, false));
        assertNotNull(form.JNDITree.findNode("Server", null, true));
        assertNotNull(form.JNDITree.findNode("UserTransaction", null, true));
        assertNull(form.JNDITree.findNode("sales.pricing.jar", null, true));

        archive("pricing.jar").setProperty("IsEnabled", Boolean.TRUE);
        archive("pricing.jar").saveChanges();
        m_console.edt(w -> {
            form.rbURL.doClick(0);
            form.fldURL.setText(root);
            form.btnSubmit.doClick(0);
        });
        assertNotNull(form.JNDITree.findNode("sales.pricing.jar", null, true));
    }

    /** The server's and a database's default URL are set (an empty one refused) and cleared. */
    @Test
    public void defaultUrls() throws Exception
    {
        final ManageDefaultURLS form = m_console.open("Deployment", "mainoptions-lbl-manage-urls");
        m_console.answer(JOptionPane.OK_OPTION, "managedefaulturls-msg-specify-url");
        m_console.edt(w -> {
            form.btnSetURL.doClick(0);
            form.fldURL.setText("/sales/Pages/home");
            form.btnSetURL.doClick(0);
            form.rbDatabase.doClick(0);
            form.cbDatabases.setSelectedItem("sales");
            form.fldURL.setText("/sales/Pages/start");
            form.btnSetURL.doClick(0);
        });
        assertEquals("/sales/Pages/home", m_console.server().getDefaultUrl(null));
        assertEquals("/sales/Pages/start", m_console.server().getDefaultUrl("sales"));
        m_console.click(form.btnClearURL);
        assertNull(m_console.server().getDefaultUrl("sales"));
        ManageDefaultURLS again = m_console.open("Deployment", "mainoptions-lbl-manage-urls");
        assertEquals("/sales/Pages/home", again.fldURL.getText());
    }

    /** The resource adapters are listed and the chosen one's properties shown. */
    @Test
    public void resourceAdapters() throws Exception
    {
        final ResourceAdapters form = m_console.open("Deployment", "mainoptions-lbl-resource-adapters");
        assertEquals(2, form.lbAdapters.getModel().getSize());
        m_console.edt(w -> form.lbAdapters.setSelectedValue("queue-ra", false));
        assertEquals("Queue connector", form.lblAdapterNameValue.getText());
        assertEquals("LocalTransaction", form.lblTXSupportValue.getText());
    }

    private void select(final AgcTreeControl tree, final String name) throws Exception
    {
        m_console.edt(w -> tree.setSelectedNode(tree.findNode(name, null, true)));
    }

    private AgiAdmDeployedObject archive(String name)
    {
        AgiAdmServer server = m_console.server();
        Hashtable info = new Hashtable();
        info.put("Database", "sales");
        return (AgiAdmDeployedObject) server.getElement(name, "Deployed Object", info);
    }
}

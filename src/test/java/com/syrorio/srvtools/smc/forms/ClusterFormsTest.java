/*
 * Drives the console's cluster forms and the create-cluster wizard that Main opens, then reads the
 * results back from the StubServer through the admin API. Dialogs are scripted by queuing expect
 * steps and answer replies before the click that opens them, in the order the windows appear.
 * Refused entries are covered by queuing one answer per expected message key. The helpers cluster,
 * member and names turn admin elements into names that can be compared as list text.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.stub.server.StubServer;

import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Clusters from the console: their managers and dispatcher, their members and load weights, and a
 * new cluster built with the wizard Main opens; read back from the stand-in server. Needs a
 * display (xvfb-run).
 */
public class ClusterFormsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        // Only the console is built here; each test picks its own server or form.
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** A member is added (after the dialog's refusals) and saved at once; a weight is saved on Update. */
    @Test
    public void membersAndWeight() throws Exception
    {
        // Main is pointed at the cluster of the stub's port before the form opens.
        m_console.choose("cluster://127.0.0.1:" + m_console.m_stub.getPort());
        final AddServer form = m_console.open("Configuration", "mainoptions-lbl-servers");
        m_console.expect(w -> {
            AddServerDlg dlg = Console.form(w);
            // Each entry but the last is refused, in order, with the messages queued below: the
            // empty entry, localhost, the loopback address, and the non-numeric port ":x". Only
            // "srv2.example.com:8082" is accepted.
            for (String entry : new String[] {"", "localhost", "127.0.0.1:8081", "srv2.example.com:x",
                "srv2.example.com:8082"}) {
                dlg.fldServer.setText(entry);
                dlg.ibOK.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "addServerDlg-msg-valid-server");
        m_console.answer(JOptionPane.OK_OPTION, "addServerDlg-msg-localhost");
        m_console.answer(JOptionPane.OK_OPTION, "addServerDlg-msg-localhost-ip-address");
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-invalid-port-number");
        m_console.click(form.btnAdd);
        assertNotNull(member("srv2.example.com:8082"));

        m_console.expect(w -> {
            AddServerDlg dlg = Console.form(w);
            // Differs only in case from the member already added, yet it is refused as a
            // duplicate, so member names are compared without regard to case. Cancel then closes
            // the dialog.
            dlg.fldServer.setText("SRV2.example.com:8082");
            dlg.ibOK.doClick(0);
            dlg.ibCancel.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "addServer-msg-server-already-added");
        m_console.edt(w -> {
            // This Add click opens the duplicate dialog scripted above, on the event thread.
            form.btnAdd.doClick(0);
            form.lbServers.setSelectedIndex(1);
            ConfigurationFormsTest.type(form.fldWeight, "3");
            // Typing creates no focus event, so focusLost is called by hand to make the form take
            // the weight before Update.
            form.focusLost(new FocusEvent(form.fldWeight, FocusEvent.FOCUS_LOST));
            form.btnUpdate.doClick(0);
        });
        // The weight is read as an Integer property of the member element.
        assertEquals(Integer.valueOf(3), member("srv2.example.com:8082").getProperty("ServerWeight"));
        assertEquals("[127.0.0.1:8081, srv2.example.com:8082]", names(cluster("Cluster1").getChildren(0)));
    }

    /** A load manager with its dispatcher (a localhost dispatcher refused) is added to the cluster. */
    @Test
    public void managers() throws Exception
    {
        m_console.choose("cluster://127.0.0.1:" + m_console.m_stub.getPort());
        final ClusterMgrs form = m_console.open("Configuration", "mainoptions-lbl-managers");
        // Opening the managers form shows a reminder, which is answered here.
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-cluster-reminder");
        m_console.expect(w -> {
            AddDispatcherDlg dlg = Console.form(w);
            dlg.fldHost.setText("localhost");
            dlg.btnOK.doClick(0);
            dlg.fldHost.setText("disp.example.com");
            // The first OK, with localhost, is refused; the second adds the dispatcher.
            dlg.btnOK.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-localhost");
        m_console.answer(JOptionPane.OK_OPTION, "clustermgrs-msg-restart-using-load-mgr");
        m_console.edt(w -> {
            form.chkLoadManager.doClick(0);
            form.fldLMHost.setText("lm.example.com");
            // Add opens the dispatcher dialog scripted above; Update then saves the load manager
            // and raises the restart notice.
            form.btnAdd.doClick(0);
            form.btnUpdate.doClick(0);
        });
        AgiAdmServer server = m_console.server();
        AgiAdmElement loadManagers = (AgiAdmElement) server.getLoadManagerGroups().nextElement();
        // No port was typed for either host, but both names carry ":54891", which the form adds.
        assertEquals("[lm.example.com:54891]", names(loadManagers.getChildren(0)));
        AgiAdmElement dispatchers = (AgiAdmElement) server.getDispatcherGroups().nextElement();
        assertEquals("[disp.example.com:54891]", names(dispatchers.getChildren(0)));
        // The ClusterEnv element names the new load manager group as its LoadMgrGroup.
        assertEquals(loadManagers.getName(),
            ((AgiAdmElement) server.getElement(null, "ClusterEnv", null)).getProperty("LoadMgrGroup"));
    }

    /**
     * The wizard Main opens builds a new cluster in the stand-in (beside its seeded one) and Main
     * shows it. The stand-in is addressed as 127.1, which the dialog's localhost checks pass.
     */
    @Test
    public void createCluster() throws Exception
    {
        final String member = "127.1:" + m_console.m_stub.getPort();
        m_console.expect(w -> {
            ClusterWizardDlg dlg = Console.form(w);
            AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
            dlg.fldClusterName.setText("Sales");
            // Add opens the AddServerDlg step queued next. The two Next clicks then leave the
            // servers page and the cache manager page.
            dlg.btnAdd.doClick(0);
            next.doClick(0);
            dlg.fldCMHost.setText("cm.example.com");
            next.doClick(0);
        });
        m_console.expect(w -> {
            AddServerDlg dlg = Console.form(w);
            dlg.fldServer.setText(member);
            dlg.ibOK.doClick(0);
        });
        m_console.answer(JOptionPane.OK_OPTION, "clusterwizarddlg-msg-build-complete");
        m_console.click(m_console.m_main.miCreateCluster);
        AgiAdmElement env = (AgiAdmElement) m_console.server().getElement(null, "ClusterEnv", null);
        assertEquals("Sales", env.getProperty("ActiveCluster"));
        assertEquals("[" + member + "]", names(cluster("Sales").getChildren(0)));
        assertEquals("[cm.example.com:54891]",
            names(((AgiAdmElement) env.getChild("CacheMgrGroup", "CacheMgrGroup", null)).getChildren(0)));
        // Main's current node after the build is the new cluster.
        assertEquals("Sales", m_console.m_main.getCurrentServerNodeData().getElement().getName());
    }

    /** Of two servers listed, the first (another server) is deleted: the cluster is built in the one left. */
    @Test
    public void createClusterAfterDeletingTheFirstServer() throws Exception
    {
        // A second StubServer on port 0 takes any free port, keeps its data under the console's
        // directory and is seeded from the same server data.
        final StubServer other = new StubServer(0, new File(m_console.m_dir, "other"), new File("stubs/server-data"));
        other.start();
        try {
            final String member = "127.1:" + m_console.m_stub.getPort();
            m_console.expect(w -> {
                ClusterWizardDlg dlg = Console.form(w);
                AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
                dlg.fldClusterName.setText("Sales");
                dlg.btnAdd.doClick(0);
                // Two Add clicks open the two AddServerDlg steps in the loop below, in that order:
                // the other server first, then this console's stub.
                dlg.btnAdd.doClick(0);
                dlg.lbServers.select(0);
                // Deleting index 0 removes the other server after the queued confirmation, leaving
                // only this stub's entry.
                dlg.btnDelete.doClick(0);
                next.doClick(0);
                dlg.fldCMHost.setText("cm.example.com");
                next.doClick(0);
            });
            for (final String server : new String[] {"127.1:" + other.getPort(), member}) {
                m_console.expect(w -> {
                    AddServerDlg dlg = Console.form(w);
                    dlg.fldServer.setText(server);
                    dlg.ibOK.doClick(0);
                });
            }
            m_console.answer(JOptionPane.OK_OPTION, "smc-msg-confirm-delete");
            m_console.answer(JOptionPane.OK_OPTION, "clusterwizarddlg-msg-build-complete");
            m_console.click(m_console.m_main.miCreateCluster);
            assertEquals("[" + member + "]", names(cluster("Sales").getChildren(0)));
        } finally {
            // Stopped in finally, so the extra server's port is released even when an assertion
            // fails.
            other.stop();
        }
    }

    private AgiAdmElement cluster(String name)
    {
        return (AgiAdmElement) m_console.server().getElement(name, "Cluster", null);
    }

    private AgiAdmElement member(String name)
    {
        // Members are looked up in the cluster named Cluster1 as ClusterServer children.
        return (AgiAdmElement) cluster("Cluster1").getChild(name, "ClusterServer", null);
    }

    /** @return the names of the elements, as a list's text. */
    private static String names(Enumeration e)
    {
        java.util.List<String> names = new java.util.ArrayList<String>();
        while (e.hasMoreElements())
            names.add(((AgiAdmElement) e.nextElement()).getName());
        return names.toString();
    }
}

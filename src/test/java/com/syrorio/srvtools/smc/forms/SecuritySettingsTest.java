/*
 * Drives four security forms and checks what they save, either in the server's properties or, for
 * a cluster, in the cluster element's properties. Each test opens its own form and queues canned
 * replies with answer and dialog steps with expect. It then makes its clicks in an edt step and
 * reads the saved values back. The cluster test first switches the console to a cluster connection
 * on the same port.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;

import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmElement;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Security settings from the console: general and advanced settings and the providers, read back
 * from the stand-in server. Needs a display (xvfb-run).
 */
public class SecuritySettingsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        // No form is opened here because each test opens a different security page.
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** The timeout (minutes on the form, seconds on the server) and a flag are saved; SSL and TLS not both off. */
    @Test
    public void generalSettings() throws Exception
    {
        final SecurityGeneral form = m_console.open("Security", "mainoptions-lbl-general");
        // This answers the disabling warning raised by the clicks in the step below.
        m_console.answer(JOptionPane.OK_OPTION, "securitygeneral-msg-disable-warning");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // The form takes minutes and the server stores seconds, so 7 becomes 7 × 60 = 420.
                form.fldResTimeOut.setText("7");
                // Each doClick toggles a box from the server's value: self-modification ends FALSE
                // and TLS ends TRUE.
                form.chkUserModification.doClick(0);
                form.chkAllowTLS.doClick(0);
                form.btnUpdate.doClick(0);
            }
        });
        assertEquals(Integer.valueOf(420), m_console.server().getProperty("com.syrorio.srv.SecurityResourceTimeout"));
        assertEquals(Boolean.FALSE, m_console.server().getProperty("com.syrorio.srv.AllowUserSelfModification"));
        assertEquals(Boolean.TRUE, m_console.server().getProperty("com.syrorio.srv.https.allow_tls1"));
    }

    /** A trusted client is added (an empty one refused), the certificate level set; both saved. */
    @Test
    public void advancedSettings() throws Exception
    {
        final SecurityAdvanced form = m_console.open("Security", "mainoptions-lbl-advanced");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                // OK with an empty field is refused with the enter-client message. The second OK
                // adds the client.
                AddTrustedClientsDlg dlg = Console.form(w);
                dlg.ibOK.doClick(0);
                dlg.fldTrustedClients.setText("10.0.0.5");
                dlg.ibOK.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "addTrustedClientsDlg-msg-enter-client");
        // Saving these settings brings up the restart notice answered here.
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.btnAdd.doClick(0);
                // Index 2 of the combo box is stored as the level itself, the Integer 2 asserted
                // below.
                form.cbClientCertLevel.setSelectedIndex(2);
                form.btnUpdate.doClick(0);
            }
        });
        assertEquals("10.0.0.5", m_console.server().getProperty("com.syrorio.srv.trusted.clients"));
        assertEquals(Integer.valueOf(2), m_console.server().getProperty("com.syrorio.srv.https.clientCertLevel"));
    }

    /** On a cluster: trusted clients added, one edited and one deleted, and saved on the cluster. */
    @Test
    public void clusterAdvancedSettings() throws Exception
    {
        // Switches the console to a cluster connection on the same server port, so the advanced
        // page opens the cluster form.
        m_console.choose("cluster://127.0.0.1:" + m_console.m_stub.getPort());
        // Confirms the Delete made in the step below.
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-confirm-delete");
        final SecurityClusterAdvanced form = m_console.open("Security", "mainoptions-lbl-advanced");
        // One dialog step is queued per client, and each types its client and presses OK. They are
        // taken in order by the trusted-client dialogs the step below opens.
        for (final String client : new String[] {"10.0.0.5", "10.0.0.6", "10.0.0.7"}) {
            m_console.expect(new Console.Step() {
                public void on(Window w)
                {
                    AddTrustedClientsDlg dlg = Console.form(w);
                    dlg.fldTrustedClients.setText(client);
                    dlg.ibOK.doClick(0);
                }
            });
        }
        // The cluster restart notice answered here comes with the update.
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-cluster-restart");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // The delete, the two adds and the edit of the first entry leave exactly the
                // second and third clients, saved as one comma-separated list.
                form.lbTrustedClients.setSelectedIndex(0);
                form.btnDelete.doClick(0);
                form.btnAdd.doClick(0);
                form.btnAdd.doClick(0);
                form.lbTrustedClients.setSelectedIndex(0);
                form.btnEdit.doClick(0);
                form.btnUpdate.doClick(0);
            }
        });
        // Cluster settings are read from the Cluster1 child of the ClusterEnv element, not from
        // the server's own properties.
        AgiAdmElement env = (AgiAdmElement) m_console.server().getElement(null, "ClusterEnv", null);
        assertEquals("10.0.0.6,10.0.0.7",
            ((AgiAdmCluster) env.getChild("Cluster1", "Cluster", null)).getProperty("com.syrorio.srv.trusted.clients"));
    }

    /** An LDAP server is added with the wizard (a missing name refused), then removed; a provider is turned on. */
    @Test
    public void providers() throws Exception
    {
        final SecurityProviders form = m_console.open("Security", "mainoptions-lbl-security-providers");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                // Of the first two Next clicks, one is refused for the missing server name and
                // answered below with the second required-field message.
                AddProviderDlg dlg = Console.form(w);
                AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
                next.doClick(0);
                next.doClick(0);
                // type sets each field and fires its action, the same event that pressing Enter
                // gives.
                type(dlg.fldServer, "ldap.example.com:389");
                next.doClick(0);
                type(dlg.fldGroupLocation, "ou=groups,dc=example,dc=com");
                type(dlg.fldGroupFilter, "(objectClass=groupOfNames)");
                type(dlg.fldGroupUser, "member");
                next.doClick(0);
                type(dlg.fldUserLocation, "ou=people,dc=example,dc=com");
                type(dlg.fldUserFilter, "(objectClass=person)");
                next.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-required-field-missing2");
        m_console.click(form.btnAdd);
        // Per-server properties are keyed by the host without the port, so ldap.example.com:389
        // gives the suffix ldap.example.com.
        assertEquals("ldap.example.com:389", m_console.server().getProperty("com.syrorio.srv.LDAPServers"));
        assertEquals("member", m_console.server().getProperty("com.syrorio.srv.LDAPGroupUsersAttr.ldap.example.com"));
        assertEquals("ou=people,dc=example,dc=com",
            m_console.server().getProperty("com.syrorio.srv.LDAPUserDN.ldap.example.com"));

        // The delete confirmation takes YES, unlike the OK replies elsewhere.
        m_console.answer(JOptionPane.YES_OPTION, "security-providers-msg-confirm-del");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tcSecurityProviders.setSelectedNode(
                    form.tcSecurityProviders.findNode("ldap.example.com:389", null, true));
                form.btnDelete.doClick(0);
                form.chkNIS.doClick(0);
                form.btnUpdate.doClick(0);
            }
        });
        // Deleting the only server leaves the list property as an empty string rather than absent.
        assertEquals("", m_console.server().getProperty("com.syrorio.srv.LDAPServers"));
        // Clicking the NIS box turns that provider on, which the server stores as the ignore flag
        // set to FALSE.
        assertEquals(Boolean.FALSE, m_console.server().getProperty("com.syrorio.srv.IgnoreNisPlusSecurity"));
    }

    /** Types into a field and presses Enter. */
    static void type(JTextField field, String text)
    {
        field.setText(text);
        // Fires the field's action listeners as Enter would, so code listening for Enter sees the
        // new text.
        field.postActionEvent();
    }
}

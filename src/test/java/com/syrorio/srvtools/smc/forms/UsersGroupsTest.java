/*
 * Drives the users and groups form and checks the results through the admin API, and where a
 * password matters, by logging in as the user. Tree nodes are reached with expand, which selects
 * and expands a folder so its children can be found. Deletions go through delete, which feeds a
 * Delete key press to the form. Each test queues canned replies and dialog steps before the edt
 * step whose clicks open those dialogs.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Users and groups from the console: create users (with a password or a certificate) and groups,
 * add and remove members, delete, properties and password; read back from the stand-in server.
 * Needs a display (xvfb-run).
 */
public class UsersGroupsTest
{
    private Console m_console;
    private SecurityUsersGroups m_form;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
        m_form = m_console.open("Security", "mainoptions-lbl-users&groups");
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** Selects the node with the text and expands it as the user does. */
    static AgoTreeControlNode expand(AgcTreeControl tree, String text)
    {
        AgoTreeControlNode node = tree.findNode(text, null, true);
        tree.setSelectedNode(node);
        tree.expandNode(node);
        return node;
    }

    private AgiAdmServer as(String user, String password)
    {
        // Connects with the user and password in the URL on the same port the console uses, so
        // calls through it test whether the server accepts that login.
        return AgAdmin.getServer("http://" + user + ":" + password + "@127.0.0.1:" + m_console.m_stub.getPort() + "/");
    }

    /** A new user (mismatched passwords refused) joins a group and logs in; a new group (no name refused). */
    @Test
    public void createUserGroupAndMember() throws Exception
    {
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                NewUserWizardDlg dlg = Console.form(w);
                AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
                // The first Next leaves the start page. The second is refused because pw1 and pw2
                // differ, and the third finishes with matching passwords.
                next.doClick(0);
                dlg.fldUser.setText("carol");
                dlg.fldFullName.setText("Carol");
                dlg.fldPassword.setText("pw1");
                dlg.fldConfirm.setText("pw2");
                next.doClick(0);
                dlg.fldConfirm.setText("pw1");
                next.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "newuserwizarddlg-msg-password-no-match");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                NewGroupDlg dlg = Console.form(w);
                // OK without a group name is refused, and the second OK creates Auditors.
                dlg.btnOK.doClick(0);
                dlg.fldGroup.setText("Auditors");
                dlg.fldDescription.setText("Read the books");
                dlg.btnOK.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "newgroupdlg-msg-no-group");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                AddUsersToGroupDlg dlg = Console.form(w);
                // The Users folder of the left tree is expanded first so that carol can be found
                // in it.
                expand(dlg.tcLeft, "Users");
                dlg.tcLeft.setSelectedNode(dlg.tcLeft.findNode("carol", null, true));
                dlg.btnAdd.doClick(0);
                dlg.btnClose.doClick(0);
            }
        });
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // The three buttons open the three queued dialogs in order: new user, new group,
                // then the members dialog for the selected Administrators group. So carol joins
                // Administrators, not Auditors.
                m_form.ibUsers.doClick(0);
                m_form.ibGroups.doClick(0);
                expand(m_form.tcSecurity, "Groups");
                m_form.tcSecurity.setSelectedNode(m_form.tcSecurity.findNode("Administrators", null, true));
                m_form.ibUsersGroup.doClick(0);
            }
        });
        assertEquals("Carol", ((AgiAdmElement) m_console.server().getElement("carol", "SilverUser", null)).getProperty("FullName"));
        assertEquals("Read the books",
            ((AgiAdmElement) m_console.server().getElement("Auditors", "SilverGroup", null)).getProperty("Description"));
        // Logging in as carol with pw1 shows that the confirmed password was saved.
        assertNotNull(as("carol", "pw1").getName());
    }

    /** A member leaves its group and a user is deleted after confirmation; a folder cannot be deleted. */
    @Test
    public void deleteMemberAndUser() throws Exception
    {
        // Three replies, in the order of the three deletes below: the refused Groups folder, then
        // two confirmations.
        m_console.answer(JOptionPane.OK_OPTION, "securityusersgroups-msg-not-allowed");
        m_console.answer(JOptionPane.OK_OPTION, "securityusersgroups-msg-confirm-delete");
        m_console.answer(JOptionPane.OK_OPTION, "securityusersgroups-msg-confirm-delete");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                AgcTreeControl tree = m_form.tcSecurity;
                expand(tree, "Groups");
                // Groups is a folder, so this delete gets the not-allowed message and removes
                // nothing.
                delete();
                expand(tree, "Developers");
                // The first member under Developers is selected. Deleting it removes the
                // membership, and the user is deleted separately below.
                tree.setSelectedNode(tree.findNode("Developers", null, true).getChildNode());
                delete();
                expand(tree, "Users");
                tree.setSelectedNode(tree.findNode("dev", null, true));
                delete();
            }
        });
        // A membership is a UserReference named after the user, found by putting the group name in
        // a Group property.
        Hashtable group = new Hashtable();
        group.put("Group", "Developers");
        assertNull(m_console.server().getElement("dev", "UserReference", group));
        assertNull(m_console.server().getElement("dev", "SilverUser", null));
        // The group survives the removal of its member.
        assertNotNull(m_console.server().getElement("Developers", "SilverGroup", null));
    }

    /** Two users selected together are both deleted after one confirmation. */
    @Test
    public void deleteSeveralUsers() throws Exception
    {
        ((AgiAdmElement) m_console.server().getElement("SilverUsers", "SilverUsers", null)).addChild("carol", "SilverUser", null);
        // carol was added just above through the admin API, so two users exist to select together.
        m_console.answer(JOptionPane.OK_OPTION, "securityusersgroups-msg-confirm-delete");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                AgcTreeControl tree = m_form.tcSecurity;
                JTree view = (JTree) tree.getViewport().getView();
                expand(tree, "Users");
                tree.setSelectedNode(tree.findNode("carol", null, true));
                // carol's row is saved because selecting dev replaces the selection. Adding the
                // row back leaves both users selected.
                int carol = view.getLeadSelectionRow();
                tree.setSelectedNode(tree.findNode("dev", null, true));
                view.addSelectionRow(carol);
                // One Delete on the two-user selection uses the single confirmation queued above.
                delete();
            }
        });
        assertNull(m_console.server().getElement("dev", "SilverUser", null));
        assertNull(m_console.server().getElement("carol", "SilverUser", null));
    }

    private void delete()
    {
        // The key press goes straight to the form's keyPressed and runs in the calling thread.
        // Every caller makes it from inside an edt step.
        m_form.keyPressed(new KeyEvent(m_form.tcSecurity, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
            KeyEvent.CHAR_UNDEFINED));
    }

    /** Full name, locksmith right and password of a user are changed; mismatched passwords refused. */
    @Test
    public void propertiesAndPassword() throws Exception
    {
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                UGPropertiesDlg dlg = Console.form(w);
                dlg.fldFullNameValue.setText("Dev Eloper");
                // Granting the locksmith right asks a yes-or-no question, answered YES.
                dlg.chkLocksmithPriv.doClick(0);
                dlg.fldPasswordValue.setText("new");
                dlg.fldConfirmPasswordValue.setText("other");
                // The first OK, with other as the confirmation, gets the password error. The
                // second OK succeeds.
                dlg.btnOK.doClick(0);
                dlg.fldConfirmPasswordValue.setText("new");
                dlg.btnOK.doClick(0);
            }
        });
        // Replies are queued in the order their messages appear across the two OKs: grant,
        // password error, grant.
        m_console.answer(JOptionPane.YES_OPTION, "ugpropertiesdlg-msg-grant");
        m_console.answer(JOptionPane.OK_OPTION, "ugpropertiesdlg-msg-password-error");
        m_console.answer(JOptionPane.YES_OPTION, "ugpropertiesdlg-msg-grant");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                expand(m_form.tcSecurity, "Users");
                m_form.tcSecurity.setSelectedNode(m_form.tcSecurity.findNode("dev", null, true));
                m_form.ibProperties.doClick(0);
            }
        });
        // Reading the user through a login as dev with the new password proves the password
        // changed.
        AgiAdmElement dev = (AgiAdmElement) as("dev", "new").getElement("dev", "SilverUser", null);
        assertEquals("Dev Eloper", dev.getProperty("FullName"));
        assertEquals(Boolean.TRUE, dev.getProperty("IsLocksmith"));
    }

    /**
     * The distinguished name of the certificate installed below for Client One of Example, US. It
     * also names the certificate user.
     */
    private static final String SUBJECT = "C=US,O=Example,CN=Client One";

    /** A certificate user is made from a certificate file (a missing file refused) and deleted. */
    @Test
    public void certificateUser() throws Exception
    {
        AgiAdmServer server = m_console.server();
        server.installServerCertificateDSA("Client One", "Example", "", "", "", "US", 2048);
        final File file = new File(m_console.m_dir, "client.cer");
        // The first certificate listed by getCertificates(2) is decoded from Base64 and written as
        // raw bytes for the wizard to read.
        Files.write(file.toPath(), Base64.getDecoder().decode(
            ((AgiAdmCertificate) server.getCertificates(2).nextElement()).getBase64Cert()));
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                NewUserWizardDlg dlg = Console.form(w);
                dlg.rbCertificateUser.setSelected(true);
                AbstractButton next = dlg.m_button[SMCWizard.NEXT_FINISH_BUTTON];
                next.doClick(0);
                // A path with .missing appended is refused with the message answered below. The
                // real path then lets the wizard finish.
                dlg.fldClientCertificateFile.setText(file.getPath() + ".missing");
                next.doClick(0);
                dlg.fldClientCertificateFile.setText(file.getPath());
                next.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-no-certificate-file-name");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // ibUsers opens the new user wizard queued above.
                m_form.ibUsers.doClick(0);
            }
        });
        // The certificate user is named by the certificate's subject.
        assertNotNull(server.getElement(SUBJECT, "CertificateUser", null));

        m_console.answer(JOptionPane.OK_OPTION, "securityusersgroups-msg-confirm-delete");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // Certificate users sit under the Certificate Security folder.
                expand(m_form.tcSecurity, "Certificate Security");
                m_form.tcSecurity.setSelectedNode(m_form.tcSecurity.findNode(SUBJECT, null, true));
                delete();
            }
        });
        assertNull(server.getElement(SUBJECT, "CertificateUser", null));
    }
}

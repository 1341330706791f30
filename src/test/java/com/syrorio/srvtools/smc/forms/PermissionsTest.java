/*
 * Edits permissions through the Security area's permissions form while the stub server runs, then
 * reads the saved result back through the server's admin API. Console opens the main form, selects
 * tree nodes, clicks and answers prompts, and its edt step runs form actions on the event thread.
 * Tab 0 of the form sets read rights, tab 2 execute rights and tab 3 the users-and-groups right. A
 * group added from the users-and-groups tree is saved as a group expression. An advanced
 * expression is typed in and checked with Verify.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmElement;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Permissions of a database from the console: a simple list of groups picked from the server's
 * users and groups, and an expression checked by the server's expression manager; read back from
 * the stand-in server. Needs a display (xvfb-run).
 */
public class PermissionsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        // A new console per test, closed in tearDown, so a form left open by one test never
        // reaches the next.
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    @Test
    public void permissionsOfADatabase() throws Exception
    {
        // opened on the server, the form stays open for the element selected in the tree
        final SecurityPermissions form = m_console.open("Security", "mainoptions-lbl-permissions");
        m_console.select("sales");
        assertEquals(SecurityPermissions.class.getName(), m_console.m_main.rightPane.getCurrentFormName());
        m_console.answer(JOptionPane.OK_OPTION, "securitysubform-msg-verify");
        m_console.answer(JOptionPane.OK_OPTION, "securitysubform-msg-verify-ok");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                SecurityPermissionsSubForm read = (SecurityPermissionsSubForm) form.tabPermissions.getComponentAt(0);
                read.chkUnrestricted.doClick(0);
                AgoTreeControlNode groups = read.tcUsersGroups.findNode("Groups", null, true);
                read.tcUsersGroups.setSelectedNode(groups);
                read.tcUsersGroups.expandNode(groups);
                read.tcUsersGroups.setSelectedNode(read.tcUsersGroups.findNode("Developers", null, true));
                read.actionPerformed(new ActionEvent(read.tbAdd, ActionEvent.ACTION_PERFORMED, ""));

                form.tabPermissions.setSelectedIndex(2);
                SecurityPermissionsSubForm exec = (SecurityPermissionsSubForm) form.tabPermissions.getComponentAt(2);
                exec.chkUnrestricted.doClick(0);
                exec.rbAdvanced.doClick(0);
                exec.taExpression.setText("group(\"Developers\") &&");
                exec.tbVerify.doClick(0);
                exec.taExpression.setText("group(\"Developers\") && !user(\"dev\")");
                exec.tbVerify.doClick(0);
                form.btnUpdate.doClick(0);
            }
        });
        Hashtable perms = ((AgiAdmElement) m_console.server().getElement("sales", "Database", null)).getPermissions(1);
        assertEquals("group(\"Developers\")", perms.get(AgoPermission.READ));
        assertEquals("group(\"Developers\") && !user(\"dev\")", perms.get(AgoPermission.EXECUTE));
        assertEquals("", perms.get(AgoPermission.WRITE));
    }

    /** The security area of a database opens its permissions. */
    @Test
    public void securityAreaOfADatabase() throws Exception
    {
        m_console.select("sales");
        m_console.click(m_console.m_main.ibSecurity);
        assertEquals(SecurityPermissions.class.getName(), m_console.m_main.rightPane.getCurrentFormName());
    }

    /** On the server, the users-and-groups tab restricts reading the server's users and groups. */
    @Test
    public void usersAndGroupsPermissionOfTheServer() throws Exception
    {
        final SecurityPermissions form = m_console.open("Security", "mainoptions-lbl-permissions");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tabPermissions.setSelectedIndex(3);
                SecurityPermissionsSubForm ug = (SecurityPermissionsSubForm) form.tabPermissions.getComponentAt(3);
                ug.chkUnrestricted.doClick(0);
                AgoTreeControlNode groups = ug.tcUsersGroups.findNode("Groups", null, true);
                ug.tcUsersGroups.setSelectedNode(groups);
                ug.tcUsersGroups.expandNode(groups);
                ug.tcUsersGroups.setSelectedNode(ug.tcUsersGroups.findNode("Developers", null, true));
                ug.actionPerformed(new ActionEvent(ug.tbAdd, ActionEvent.ACTION_PERFORMED, ""));
                form.btnUpdate.doClick(0);
            }
        });
        AgiAdmElement security = (AgiAdmElement) m_console.server().getElement("Security", "Security", null);
        assertEquals("group(\"Developers\")", security.getPermissions(1).get(AgoPermission.READ));
        assertEquals("group(\"Administrators\")", m_console.server().getPermissions(1).get(AgoPermission.READ));
    }
}

/*
 * Runs the shared source control cases with the PVCS provider. Its setup dialog is answered with a
 * per-user configuration file and an archive folder under the test directory. Extra cases check
 * that a second user, built from another configuration, sees the first user's checkout and is
 * refused a checkout of their own. They also check that the server records the chosen provider in
 * SC.meta and that the manager refuses an unknown provider or settings made for another block. A
 * last case checks that getting the database reports a form whose archive has no revision while
 * still restoring the others.
 */
package com.syrorio.des.impl.sourcecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.MetaDataParser;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * PVCS over the stand-in of its library (archives in a folder, the user from a configuration
 * file); also the manager's rules underneath, with this provider.
 */
public class PvcsTest extends SourceControlCase
{
    String provider()
    {
        return "PVCS";
    }

    void expectSetup() throws Exception
    {
        File archives = new File(m_dir, "archives");
        archives.mkdirs();
        File config = config("alice");
        // Answers the PVCS info dialog with the first user's configuration file and the archive
        // folder.
        expect(PvfPVCSInfo.class, d -> {
            d.ConfigFile.setText(config.getPath());
            d.ArchiveDir.setText(archives.getPath());
            d.OK.doClick();
        });
    }

    String secondVersion()
    {
        return "1.1";
    }

    DateFormat historyDates()
    {
        return DateFormat.getDateTimeInstance();
    }

    @Test
    public void aSecondUserSeesTheCheckoutAndCannotTakeIt() throws Exception
    {
        m_helper.checkin(m_form, null, "first");
        m_helper.checkout(m_form, null);
        // The second user's configuration path is written into the preferences before a new
        // manager is built, and that manager's current user is then expected to be the second
        // user.
        new SCPrefs(m_wb).setProperty("ConfigFile", config("bob").getPath());
        SCManager bob = new SCManager(null, m_dir, null);
        assertTrue(bob.initialize(m_wb, null));
        assertEquals("bob", bob.getCurrentUser());

        // The first user's checkout stays listed, and for the second user the form is read-only
        // and not checked out.
        assertEquals("alice", String.join(",", bob.getCheckoutList(m_wb, m_form)));
        assertTrue(bob.isReadOnly(m_wb, m_form));
        assertFalse(bob.isCheckedOut(m_wb, m_form));
        try {
            // A checkout by the second user must throw, and afterwards the server attribute still
            // names the first user.
            new SCHelper(bob, null).checkout(m_form, null);
            fail();
        } catch (AgoException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("checked out by another user."));
        }
        assertEquals("alice", checkoutAttribute());
    }

    @Test
    public void theServerKeepsTheChosenProviderUntilTheDatabaseIsTakenOut() throws Exception
    {
        // Right after setup, the server block records the provider's class name under
        // SC_Interface.
        assertEquals(PVCS.class.getName(), serverBlock().getStringValue("SC_Interface"));
        List<String> offered = new Vector<String>();
        // Cancelling the provider list makes adding the master database fail and leaves it outside
        // source control, while the list shows the providers offered, in order.
        expect(PvfSilverListDialog.class, d -> {
            for (int i = 0; i < d.ListBox.getItemCount(); i++)
                offered.add(d.ListBox.getItem(i));
            d.Cancel.doClick();
        });
        assertFalse(m_sc.addToSourceControl(m_wb.getHost().getWebbase("master")));
        assertEquals("[ClearCase321, PVCS, SourceSafeOLE, SourceSafe6OLE]", offered.toString());
        assertFalse(m_sc.isUnderSourceControl(m_wb.getHost().getWebbase("master")));

        // another session with these settings uses the provider the server names
        SCManager other = new SCManager(null, m_dir, null);
        assertTrue(other.initialize(m_wb, null));
        assertEquals("alice", other.getCurrentUser());
        // one this machine does not offer is refused
        SCInfo.getInfo(m_wb).setValue("SC_Provider", "Other");
        try {
            new SCManager(null, m_dir, null).initialize(m_wb, null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not using a source control provider available"));
        }
        SCInfo.getInfo(m_wb).setValue("SC_Provider", "PVCS");
        // settings made for another block need a window to be set up again
        new SCPrefs(m_wb).setProperty("Id", "elsewhere");
        try {
            new SCManager(null, m_dir, null).initialize(m_wb, null);
            fail();
        } catch (AgoException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("have not been set, or need to be updated."));
        }

        // Taking the database out of source control removes its block from SC.meta, so the lookup
        // finds nothing.
        m_sc.removeFromSourceControl(m_wb);
        assertNull(serverBlock());
    }

    /** Getting the database fetches the forms it can and then reports the one whose archive has no revision. */
    @Test
    public void getDatabaseReportsTheFormItCouldNotFetchAndFetchesTheOthers() throws Exception
    {
        String original = read(m_form);
        m_helper.checkin(m_form, null, "first");
        // An archive for frmLost is made directly through the library with no revision checked in,
        // and the call must return status 0.
        File lost = new File(m_dir, "archives/SilverStream/Forms/frmLost-arc");
        assertEquals(0, PVCSJDirect.PvcsCreateArchive(lost.getPath(), "frmLost", "lost", null, null, 0));
        // The checked-in form is deleted so that getting the database must fetch it back.
        delete(m_form);
        try {
            m_helper.populateDatabase(m_wb.getURL(), null, null);
            fail("the missed form was not reported");
        } catch (SCExceptionCollection e) {
            // Exactly one failure is collected, and the checked-in form is still restored to its
            // first text.
            assertEquals(e.toString(), 1, e.size());
        }
        assertEquals(original, read(m_form));
    }

    /** @return the block the server's SC.meta holds for the database, read anew */
    private AgMetaData serverBlock() throws Exception
    {
        // The first segment of the forms path names the folder that holds SC.meta, and the block
        // is looked up by the database's name.
        String root = AGC.getFormsPath().substring(0, AGC.getFormsPath().indexOf('/'));
        AgMetaData meta = MetaDataParser.fromURL(new URL(m_wb.getHost().getURL(), "/" + root + "/SC.meta"));
        return meta.findChild(null, "Name", m_wb.getName());
    }

    private File config(String user) throws Exception
    {
        File f = new File(m_dir, user + ".cfg");
        // The configuration holds a single VCSID line naming the user.
        Files.write(f.toPath(), ("VCSID = " + user + "\n").getBytes());
        return f;
    }
}

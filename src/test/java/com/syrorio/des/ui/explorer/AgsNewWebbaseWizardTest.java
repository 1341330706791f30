/*
 * Runs the new-database wizard program in a separate JVM and judges it by its exit code, its
 * output file and the database the server ends up holding. run builds a java command line with
 * this test's class path and an ag.prefs file in a temp directory, and sends both output streams
 * to out.txt there. For the main test the child runs Driver, which starts a daemon thread to
 * answer the dialogs and then calls AgsNewWebbaseWizard.main on its main thread. The usage test
 * runs the wizard directly with -? and expects exit code 1.
 */
package com.syrorio.des.ui.explorer;

import static com.syrorio.des.ui.explorer.ExplorerHand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.stub.server.StubServer;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The new-database wizard as a program of its own (it ends its process): run in a process of its
 * own against the stand-in server, driven by a hand in that process. Needs a display (xvfb-run).
 */
public class AgsNewWebbaseWizardTest
{
    /** Asked for the server, the program logs in, creates the database and says so. */
    @Test
    public void theProgramAsksForTheServerAndCreatesADatabase() throws Exception
    {
        File dir = Files.createTempDirectory("newdb").toFile();
        StubServer server = new StubServer(0, new File(dir, "state"), new File("stubs/server-data"));
        server.start();
        try {
            // s_host, reached through the static import of ExplorerHand, is set to this server's
            // address before the child starts.
            s_host = "localhost:" + server.getPort();
            Process p = run(dir, Driver.class.getName(), s_host);
            // A child that hangs fails the test after 60 seconds instead of blocking it.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            // The child's output serves as the assertion message, so a failure shows what it
            // printed.
            assertEquals(output(dir), 0, p.exitValue());
            assertFalse(output(dir), output(dir).contains("Exception"));
            // The result is read back from the server: a Database element named warehouse with
            // JDBCURL jdbc:h2:warehouse.
            AgiAdmElement db = (AgiAdmElement)admin().getChild("warehouse", "Database", null);
            assertNotNull(db);
            assertEquals("jdbc:h2:warehouse", db.getProperty("JDBCURL"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void usage() throws Exception
    {
        File dir = Files.createTempDirectory("newdb").toFile();
        // -ss_noconsole is passed together with -?; the child must exit with 1 and print only
        // NewDBUsage#0.
        Process p = run(dir, AgsNewWebbaseWizard.class.getName(), "-?", "-ss_noconsole");
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
        assertEquals("NewDBUsage#0", output(dir).trim());
    }

    private static Process run(File dir, String main, String... args) throws Exception
    {
        // Five fixed entries (java binary, ag.prefs, -cp, class path, main class) come before the
        // program's own arguments.
        String[] cmd = new String[5 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-Dag.prefs=" + new File(dir, "prefs");
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = main;
        System.arraycopy(args, 0, cmd, 5, args.length);
        // Error output is merged into out.txt, so output() returns both streams.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
    }

    private static String output(File dir) throws Exception
    {
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
    }

    /**
     * Runs AgsNewWebbaseWizard without a server and answers its dialogs as a user: the server's
     * name, the login (admin), the wizard's first pane, and the message of success.
     */
    public static class Driver
    {
        public static void main(String[] args) throws Exception
        {
            String host = args[0];
            // The hand thread answers, in order, the server dialog, the login, the wizard's first
            // pane and the closing message box.
            Thread hand = new Thread(() -> {
                try {
                    AgaDialog ask = (AgaDialog)window(w -> w instanceof AgaDialog
                        && ((AgaDialog)w).getShownComponent() instanceof AgfSilverTextDialog);
                    edt(() -> {
                        AgfSilverTextDialog t = (AgfSilverTextDialog)ask.getShownComponent();
                        t.UserInputField.setText(host);
                        t.OK.doClick();
                        return null;
                    });
                    Window login = window(x -> pane(x) != null && String.valueOf(((JDialog)x).getTitle()).startsWith("Login"));
                    edt(() -> {
                        Container fields = (Container)pane(login).getMessage();
                        ((JTextField)fields.getComponent(1)).setText("admin");
                        ((JPasswordField)fields.getComponent(3)).setText("admin");
                        pane(login).setValue(JOptionPane.OK_OPTION);
                        return null;
                    });
                    PvfNewWebbaseWizardDerived wizard = form(PvfNewWebbaseWizardDerived.class);
                    edt(() -> { wizard.JDBCName.setText("warehouse"); return null; });
                    // Button 3 of the wizard is clicked once the name is set, and one message box
                    // is then answered with OK.
                    click(wizardButton(wizard, 3));
                    answer(JOptionPane.OK_OPTION);
                } catch (Throwable e) {
                    // Any failure prints its trace and ends the child with code 2, so the parent
                    // sees a nonzero exit instead of a dialog left unanswered.
                    e.printStackTrace();
                    System.exit(2);
                }
            });
            // Daemon, so this thread does not keep the JVM alive on its own.
            hand.setDaemon(true);
            hand.start();
            // The wizard gets no arguments, so it asks for the server, which the hand answers with
            // the host.
            AgsNewWebbaseWizard.main(new String[0]);
        }
    }
}

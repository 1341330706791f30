package com.syrorio.srvtools.smc.smclaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.util.AgoCmdLine;
import com.syrorio.srvtools.smc.forms.General;
import com.syrorio.stub.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's single instance: the first Launch listens on a loopback port that it writes to
 * smc.i in the temp folder; a second Launch sends its server name there and exits; -n skips both.
 * The login Manage Server hands over is taken (needs a display, xvfb-run).
 */
public class LaunchTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private final String m_tmpdir = System.getProperty("java.io.tmpdir");

    @After
    public void restoreTmpdir()
    {
        System.setProperty("java.io.tmpdir", m_tmpdir);
    }

    private File portFile()
    {
        System.setProperty("java.io.tmpdir", m_tmp.getRoot().getPath());
        return new File(m_tmp.getRoot(), "smc.i");
    }

    @Test
    public void firstInstanceListensOnThePortItWrites() throws Exception
    {
        File f = portFile();
        new Launch(AgoCmdLine.getCmdLine(new String[0], "n", ""));
        String port = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(port, port.matches("[0-9]+"));
        new Socket(InetAddress.getByName(null), Integer.parseInt(port)).close();
    }

    @Test
    public void secondInstanceSendsItsServerAndExits() throws Exception
    {
        assertEquals("srv1:8080;\0", secondInstance("srv1:8080"));
        assertEquals("\0", secondInstance());
    }

    @Test
    public void switchNSkipsTheSingleInstance() throws Exception
    {
        File f = portFile();
        new Launch(AgoCmdLine.getCmdLine(new String[] { "-n", "srv1" }, "n", ""));
        assertFalse(f.exists());
    }

    /**
     * Started as the explorer's Manage Server starts it (bin/smc server -as_base64=login), the
     * console logs in with the login handed over: it shows the server's General form, asking
     * nothing.
     */
    @Test
    public void takesTheLoginManageServerHandsOver() throws Exception
    {
        portFile();
        System.setProperty("ag.root", m_tmp.newFolder("root").getPath());
        new File(m_tmp.getRoot(), "root/Resources").mkdirs();
        StubServer stub = new StubServer(0, m_tmp.newFolder("state"), new File("stubs/server-data"));
        stub.start();
        String[] args = { "http://127.0.0.1:" + stub.getPort(),
            "-as_base64=" + Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")) };
        new Thread(() -> Launch.main(args)).start();
        for (int i = 0; i < 300 && StandaloneRunner.getMainForm() == null; i++)
            Thread.sleep(50);
        assertNotNull("the console asked for a login", StandaloneRunner.getMainForm());
        assertEquals(General.class.getName(), StandaloneRunner.getMainForm().rightPane.getCurrentFormName());
        stub.stop();
    }

    /** Runs Launch in another VM against a port file of this test; returns what it sent. */
    private String secondInstance(String... args) throws Exception
    {
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(null));
        ss.setSoTimeout(30000);
        FileWriter w = new FileWriter(portFile());
        w.write("" + ss.getLocalPort());
        w.close();
        List cmd = new ArrayList(Arrays.asList(new String[] {
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
            "-Djava.io.tmpdir=" + m_tmp.getRoot().getPath(), "-cp", System.getProperty("java.class.path"),
            Launch.class.getName() }));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Socket s = ss.accept();
        InputStream in = s.getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1;)
            got.write(c);
        s.close();
        ss.close();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return got.toString("UTF-8");
    }
}

/*
 * Keeps one SMC GUI per temp directory. A new process reads the port file in java.io.tmpdir, and
 * if a running instance accepts the connection, it sends its first argument there and exits before
 * the GUI starts. Otherwise it opens a loopback server socket, writes the port to the file and
 * starts this thread, which queues ';'-separated parameters from each connection in m_list. A
 * Swing Timer drains m_list through ParmHandler, raising the main frame and selecting the last
 * server received. The -n switch skips the socket part.
 */
package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.util.AgoCmdLine;
import com.syrorio.srvtools.smc.forms.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.Timer;

public class Launch extends Thread
{
    private static final String FILE = "smc.i";
    private static final String TEMP = "java.io.tmpdir";
    /**
     * Fires on the Swing event thread every 1500 ms. It is started in the static initializer
     * below, so it polls even when -n skipped the listener.
     */
    private static Timer m_timer = new Timer(1500, new ParmHandler());
    /**
     * Parameters queued by the socket thread and drained by ParmHandler; each access locks the
     * list itself.
     */
    private static LinkedList m_list = new LinkedList();
    private static boolean toFront = false;
    private ServerSocket m_ss;
    public static Main mainForm;

	private static final String AG_SYSTEM_IN = "ag.system.in.debug";
    static final String THIS = "Launch";
    private static final boolean DEBUG = false;
    public static final int END = 0;
	private Socket m_socket;
    static {
        m_timer.setInitialDelay(1500);
        m_timer.start();
    }

    public static void main(String[] args) {
        // create a new launch object - this object sets up an intermediary
        // launcher that will pass along incoming command line options to the
        // already run SMC - i.e. - we want to ensure only one SMC is running
        AgoCmdLine cmd =AgoCmdLine.getCmdLine(args, "n", "");
        // Must run before the GUI: if another SMC accepts the forwarded argument, doSendParms
        // exits the JVM inside this constructor and StandaloneRunner never runs.
        new Launch(cmd);      

        StandaloneRunner.main(args);
    }

	 static class ParmHandler implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            String serverName = "";
            synchronized (m_list) {
                try {
                    // Each element overwrites serverName, so only the last one counts. For
                    // example, a queue of "srv1","srv2" selects srv2, while an empty queue leaves
                    // "" and raises the frame without choosing a server.
                    for (int i = 0; i < m_list.size(); i++)
                        serverName = (String) m_list.get(i);

                    if (toFront) {
                        JFrame frame = StandaloneRunner.getMainFrame();
                        frame.toFront();
                        mainForm = StandaloneRunner.getMainForm();
                        if (!serverName.equals(""))
                            mainForm.chooseServer(serverName);
                        toFront = false;
                    }
                } catch (Exception exc) {} finally {
                    // Exceptions are swallowed and the queue is cleared either way, so a failing
                    // entry is not retried on the next tick.
                    m_list.clear();
                }
            }
        }
    }

    public Launch(AgoCmdLine cmd) {
        super("Parm Handler Monitor");

//-n option - standalone - Don't use Parm Handler, which checks for an existing SMC GUI.
        if( cmd.hasSwitch('n')){
            return;
        }        

        // there is probably already an SMC running - get port number from file
        File f = null;
        f = new File(new File(System.getProperty(TEMP)), FILE);
        if (f.exists()) {
            // doSendParms returns only if it could not reach a running instance; this process then
            // takes over and overwrites the file with its own port.
            doSendParms(f, cmd);
        }

        // delete the port file on exit
        f.deleteOnExit();
        FileWriter fw = null;
        try {
            // Port 0 lets the system choose any free port. getByName(null) gives the loopback
            // address, so only local processes can connect. The backlog is 50.
            m_ss = new ServerSocket(0, 50, InetAddress.getByName(null));
            fw = new FileWriter(f);
            m_ss.getInetAddress();
            String port = "" + m_ss.getLocalPort();
            // The file holds just the decimal port with no newline; doSendParms reads it back with
            // readLine and trim.
            fw.write(port, 0, port.length());
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Without a socket there is nothing to listen on, so the thread is never started.
            return;
        } finally {
            try {
                if (fw != null)
                    fw.close();
            } catch (IOException ioe) {}
        }

		// Boolean.getBoolean is true only when this system property equals "true", ignoring case.
		if (Boolean.getBoolean(AG_SYSTEM_IN)) {
			new SystemInThread(this);
		}


        // since we created an object of this class it must be the case that
        // we want to start this pretty much immediately so start us
        start();
    }

    public void run() {
        try {
            while (true) {
                // Connections are served one at a time; the next accept waits until this sender
                // ends its message or closes the stream.
                Socket sock = m_ss.accept();
                InputStreamReader in = new InputStreamReader(sock.getInputStream());

                StringBuffer cur = new StringBuffer();
                boolean done = false;
                while (true) {
                    // Set before each read, so even a message holding only the end marker raises
                    // the running GUI.
                    toFront = true;
                    done = false;
                    char c = 0;
                    try {
                        // Parameters are separated by ';' (not File.pathSeparatorChar, which is ':'
                        // outside Windows and would split "host:port"). A message ends at character
                        // 0 or at end of stream, which read() reports as -1 and which casts to (char)-1.
                        c = (char)in.read();
                    } catch (IOException ioe) {
                        done = true;
                        // A read error acts as a last separator, so the partial parameter is still
                        // queued before the loop ends.
                        c = ';';
                    }
                    if (c == ';') {
                        // end of one parameter
                        if (cur.toString().trim().length() > 0) {
                            synchronized (m_list) {
                                m_list.add(cur.toString());
                            }
                        }
                        cur.delete(0, cur.length()); // reset
                    } else if (c == END || c == (char)-1) {
                        break;
                    } else {
                        cur.append(c);
                    }
                    if (done)
                        break;
                }
                try { sock.close(); } catch (IOException ioe) {}
            }
        } catch (IOException ioe) {}
    }

    private void doSendParms(File f, AgoCmdLine cmd) {
        OutputStreamWriter out = null;
        LineNumberReader lnr = null;
        try {
            lnr = new LineNumberReader(new FileReader(f));
            // Only the first line is used. A missing line, a bad number or a refused connection
            // throws, and the catch below swallows it, so the caller goes on to start its own
            // listener.
            String s = lnr.readLine();
            InetAddress host = InetAddress.getByName(null);
            int port = Integer.parseInt(s.trim());
            Socket sock = new Socket(host, port);
            out = new OutputStreamWriter(sock.getOutputStream());
            int count  = cmd.getArgCount();
            // With no argument only the end marker is sent. The running instance is raised but
            // chooses no server.
            if (count < 1) {
                out.write(0);
				out.flush();
                out.close();
				System.exit(0);
            }
            // Only the first argument (the server, as StandaloneRunner reads it) is forwarded; any
            // others are ignored. E.g. "srv1" is sent as "srv1;" then character 0.
            String parm = cmd.getArgString(0);
            for (int j = 0; j < parm.length(); j++) {
                // Characters are written and flushed singly, and the receiving loop reads them one
                // at a time.
                out.write(parm.charAt(j));
                out.flush();
            }
            out.write(';');
            out.flush();
            out.write(END);
            out.flush();
            out.close();
            System.exit(0);
        } catch (Throwable t) {} finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException ioe) {}
            try {
                if (lnr != null)
                    lnr.close();
            } catch (IOException ioe) {}
        }
    }
	 
    /**
     * Reads console lines from System.in and runs the matching debug command. It starts itself in
     * its constructor, so creating it is enough.
     */
    public static class SystemInThread extends Thread
    {
        private final Launch launch;

        public SystemInThread(Launch launch) {
            super("The System.in Debugging Command Thread");
            this.launch = launch;
            this.start();
        }

        public void run() {
            try {
                StringBuffer sb = new StringBuffer();
                while (true) {
                    int r = System.in.read();
                    if (r == -1)
                        break;
                    char c = (char)r;

                    // Either line-ending character ends a command; with CRLF the second character
                    // yields an empty line, which the length check skips.
                    if (c == '\n' || c == '\r') {
                        String s = sb.toString().trim();
                        if (s.length() != 0) {
                            // Commands match exactly and case-sensitively after trimming; anything
                            // else prints a hint to try '?'.
                            if (s.equals("gc")) doGC();
                            else if (s.equals("cp")) doCP();
                            else if (s.equals("jvm")) doJVMInfo();
                            else if (s.equals("whoami")) doUserInfo();
                            else if (s.equals("?")) doHelp();
							else doErr(s);
                        }
                        sb.delete(0, sb.length()); // reset
                        continue;
                    }
                    sb.append(c);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        /**
         * Prints free heap before and after requesting a collection, so the difference shows what
         * System.gc reclaimed, if it ran.
         */
        private void doGC() {
            System.out.println("====> Running Garbage Collection <====");
            System.out.println("Free memory before garbage collection: "+Runtime.getRuntime().freeMemory());
            System.gc();
            System.out.println("Free memory after garbage collection:  "+Runtime.getRuntime().freeMemory());
            System.out.println("");
        }

        private void doErr(String s) {
            System.out.println("====> The Command \""+s+"\" was not found <====");
            System.out.println("====> Try '?' for help <====");
            System.out.println("");
        }

        private void doHelp() {
            System.out.println("====> SMC System Debugging Commands <====");
            System.out.println("?       - Show this message");
            System.out.println("cp      - Show the system classpath");
            System.out.println("gc      - Run garbage collection");
            System.out.println("jvm     - Show Virtual Machine Information");
            System.out.println("whoami  - Show current user information");
            System.out.println("");
        }

        private void doUserInfo() {
            System.out.println("====> SMC Current User Information <====");
            System.out.println("Current User (user.name)        - "+System.getProperty("user.name"));
            System.out.println("User Directory (user.dir)       - "+System.getProperty("user.dir"));
            System.out.println("OS Name (os.name)               - "+System.getProperty("os.name"));
            System.out.println("User Home Directory (user.home) - "+System.getProperty("user.home"));
            System.out.println("");
        }

        private void doJVMInfo() {
            System.out.println("====> SMC JVM Information <====");
            System.out.println("Java Version (java.vm.version)  - "+System.getProperty("java.vm.version"));
            System.out.println("Java Vendor (java.vm.vendor)    - "+System.getProperty("java.vm.vendor"));
            System.out.println("Java Home Directory (java.home) - "+System.getProperty("java.home"));
            System.out.println("");
        }

        private void doCP() {
            System.out.println("====> The SMC system classpath is <====");
            System.out.println(System.getProperty("java.class.path"));
            System.out.println("");
        }
    }
}

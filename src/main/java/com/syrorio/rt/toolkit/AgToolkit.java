package com.syrorio.rt.toolkit;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * What the runtime needs from the machine it runs on: the local server's name, environment
 * variables, starting programs, deleting files, file dialogs, window states and registry reads.
 * <p>
 * A Java program cannot change its own environment: {@link #setEnvironmentVariable} changes the
 * environment of the programs this toolkit starts, and {@link #getEnvironmentVariable} sees those
 * changes.
 */
public class AgToolkit
{
    private static AgToolkit s_toolkit;

    /** Variables set (a String) or removed (null) for the programs this toolkit starts. */
    private final Hashtable m_envChanges = new Hashtable();
    private static final Object REMOVED = new Object();

    /**
     * @return the machine's toolkit
     */
    public static synchronized AgToolkit getToolkit()
    {
        if (s_toolkit == null)
            s_toolkit = new AgToolkit();
        return s_toolkit;
    }

    /**
     * @return the name of the server on this machine
     */
    public String getDefaultLocalhost()
    {
        return "localhost";
    }

    /**
     * Reads an environment variable.
     *
     * @param name the variable
     * @param value receives the value, cut to max characters
     * @param max the most characters to copy
     * @return true when the variable is set
     */
    public boolean getEnvironmentVariable(String name, StringBuffer value, int max)
    {
        Object v = m_envChanges.containsKey(name) ? m_envChanges.get(name) : System.getenv(name);
        if (v == null || v == REMOVED)
            return false;
        String s = (String)v;
        value.setLength(0);
        value.append(s.length() > max ? s.substring(0, max) : s);
        return true;
    }

    /**
     * Sets or removes an environment variable for the programs this toolkit starts.
     *
     * @param name the variable
     * @param value its value, or null to remove it
     */
    public void setEnvironmentVariable(String name, String value)
    {
        m_envChanges.put(name, value == null ? REMOVED : value);
    }

    private String[] environment()
    {
        Hashtable env = new Hashtable(System.getenv());
        for (Enumeration e = m_envChanges.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            Object v = m_envChanges.get(name);
            if (v == REMOVED)
                env.remove(name);
            else
                env.put(name, v);
        }
        String[] result = new String[env.size()];
        int i = 0;
        for (Enumeration e = env.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            result[i++] = name + "=" + env.get(name);
        }
        return result;
    }

    /**
     * Starts a program.
     *
     * @param workDir the folder it runs in, or null for the current one
     * @param command the command line
     * @return the started process
     * @throws IOException when it cannot start
     */
    public Process execCommand(String workDir, String command) throws IOException
    {
        return Runtime.getRuntime().exec(command, environment(), workDir == null ? null : new File(workDir));
    }

    /**
     * Starts the client runtime, bin/client under the application root.
     *
     * @param prefix what goes before the program on the command line, or an empty string
     * @param args the runtime's arguments
     * @return the started process
     * @throws IOException when it cannot start
     */
    public Process lauchSilverClient(String prefix, String args) throws IOException
    {
        File runner = new File(new File(AGC.getApplicationRoot(), "bin"), "client");
        ArrayList cmd = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(prefix == null ? "" : prefix); st.hasMoreTokens();)
            cmd.add(st.nextToken());
        cmd.add(runner.getPath());
        for (StringTokenizer st = new StringTokenizer(args); st.hasMoreTokens();)
            cmd.add(st.nextToken());
        return Runtime.getRuntime().exec((String[])cmd.toArray(new String[cmd.size()]), environment(), null);
    }

    /**
     * Deletes a file, or a folder with what it holds, read-only or not.
     *
     * @param file the file
     * @throws AgoException when it is still there afterwards
     */
    public void deleteAnyFile(File file)
    {
        File[] kids = file.listFiles();
        if (kids != null)
            for (int i = 0; i < kids.length; i++)
                deleteAnyFile(kids[i]);
        file.setWritable(true);
        if (!file.delete() && file.exists())
            throw new AgoException("Cannot delete " + file);
    }

    /**
     * Lets the user choose files.
     *
     * @param caption the dialog's title
     * @param filter pairs of a description and patterns ("*.JAR;*.ZIP"); the first pair's
     * patterns filter the names shown
     * @param owner the frame the dialog belongs to
     * @param save true to name a file to write, false to open existing ones
     * @param defaultName the name chosen at first, or null
     * @param multiple true to let the user choose several files
     * @return the files chosen, or null when the user cancels
     */
    public File[] showFileDialog(String caption, String[] filter, Frame owner, boolean save,
                                 String defaultName, boolean multiple)
    {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(caption);
        fc.setMultiSelectionEnabled(multiple && !save);
        if (defaultName != null)
            fc.setSelectedFile(new File(defaultName));
        if (filter != null && filter.length > 1) {
            final String[] patterns = filter[1].toLowerCase().split(";");
            fc.setFileFilter(new FileFilter() {
                public boolean accept(File f)
                {
                    if (f.isDirectory())
                        return true;
                    String name = f.getName().toLowerCase();
                    for (int i = 0; i < patterns.length; i++) {
                        String p = patterns[i].trim();
                        if (p.equals("*.*") || p.equals("*") || (p.startsWith("*") && name.endsWith(p.substring(1))))
                            return true;
                    }
                    return false;
                }

                public String getDescription()
                {
                    return filter[0];
                }
            });
        }
        if ((save ? fc.showSaveDialog(owner) : fc.showOpenDialog(owner)) != JFileChooser.APPROVE_OPTION)
            return null;
        File[] files = fc.isMultiSelectionEnabled() ? fc.getSelectedFiles() : new File[] { fc.getSelectedFile() };
        return files == null || files.length == 0 || files[0] == null ? null : files;
    }

    /**
     * @param frame a frame
     * @return true when it is maximized
     */
    public boolean isWindowMaximized(Frame frame)
    {
        return (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    /**
     * @param frame a frame
     * @return the bounds it has when it is not maximized (Java keeps no others: its present ones)
     */
    public Rectangle getNormalWindowBounds(Frame frame)
    {
        return frame.getBounds();
    }

    /**
     * @param root 0 HKEY_CLASSES_ROOT, 1 HKEY_CURRENT_USER, 2 HKEY_LOCAL_MACHINE, 3 HKEY_USERS
     * @return the root key, to pass to {@link #openRegKey(Object, String, int)}
     */
    public Object getRootKey(int root)
    {
        return Integer.valueOf(root);
    }

    /**
     * Opens a registry key for reading.
     *
     * @param path the key's path under the root
     * @param root the root key's number (see {@link #getRootKey})
     * @param mode the access wanted (1 read)
     * @return the key
     * @throws IllegalArgumentException when there is no such key
     */
    public AgiRegKey openRegKey(String path, int root, int mode)
    {
        return AgiRegKey.open(root, path);
    }

    /**
     * Opens a registry key for reading.
     *
     * @param root a root key from {@link #getRootKey}
     * @param path the key's path under it
     * @param mode the access wanted (1 read)
     * @return the key
     * @throws IllegalArgumentException when there is no such key
     */
    public AgiRegKey openRegKey(Object root, String path, int mode)
    {
        return AgiRegKey.open(((Integer)root).intValue(), path);
    }
}

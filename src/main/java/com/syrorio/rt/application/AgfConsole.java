package com.syrorio.rt.application;

import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A window that shows text written to a stream, such as a program's output. Closing it (its
 * window or its button) sends the private event {@link #CLOSED} to its listeners, which then
 * call {@link #quit()}; without listeners it is only hidden.
 */
public class AgfConsole extends JFrame
{
    /** The id of the private event sent when the user closes the console. */
    public static final int CLOSED = 20;

    private final JTextArea m_text = new JTextArea(24, 80);
    private final Vector m_listeners = new Vector();
    private Object m_ownerData;

    /**
     * Creates the console, not yet shown.
     */
    public AgfConsole()
    {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                closed();
            }
        });
    }

    /**
     * Builds the console.
     *
     * @param button the label of a button that closes it, or null for none
     * @param unused not used
     * @param title the title, or null
     * @return a stream whose text the console shows
     */
    public PrintStream init(String button, Object unused, String title)
    {
        if (title != null)
            setTitle(title);
        m_text.setEditable(false);
        m_text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(m_text), BorderLayout.CENTER);
        if (button != null) {
            JButton b = new JButton(button);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    closed();
                }
            });
            JPanel p = new JPanel();
            p.add(b);
            getContentPane().add(p, BorderLayout.SOUTH);
        }
        pack();
        return new PrintStream(new OutputStream() {
            public void write(int b)
            {
                write(new byte[] { (byte)b }, 0, 1);
            }

            public void write(byte[] b, int off, int len)
            {
                final String s = new String(b, off, len);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        m_text.append(s);
                    }
                });
            }
        }, true);
    }

    /**
     * @param l a listener for the console's private events
     */
    public void addAgiPrivateListener(AgiPrivateListener l)
    {
        m_listeners.addElement(l);
    }

    /**
     * @param data what the console's owner keeps with it
     */
    public void setOwnerData(Object data)
    {
        m_ownerData = data;
    }

    /**
     * @return what the console's owner keeps with it
     */
    public Object getOwnerData()
    {
        return m_ownerData;
    }

    /**
     * Closes the console for good.
     */
    public void quit()
    {
        dispose();
    }

    private void closed()
    {
        if (m_listeners.isEmpty()) {
            setVisible(false);
            return;
        }
        AgoEvent evt = new AgoEvent(this, CLOSED, null);
        Object[] ls = m_listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((AgiPrivateListener)ls[i]).privateEvent(evt);
    }
}

/*
 * Drives AgfForm popups through real Swing events and checks what the opener gets back. Each popup
 * test calls showAndDo. It starts a helper thread that waits for the Popup's dialog to show and
 * then clicks, types a key or closes the window on the event thread. Meanwhile the test thread
 * stays in showFormDialog until the dialog closes and hands back its result. Popup answers its
 * "Answer" parameter on OK and null otherwise, so the expected result is "yes" or null. The last
 * test opens forms without showing them, to check parent links, parameters and the controls that
 * addAllFormControls adds.
 */
package com.syrorio.rt.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syrorio.rt.application.AgaDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A form opened with showFormDialog returns what it passed to closeDialog; cancel or closing its
 * window returns null; a form opened from another gets it as parent and its parameters.
 * Needs a display (xvfb-run).
 */
public class AgfFormTest
{
    /** A popup form: OK closes with the parameter "Answer", Cancel with null. */
    public static class Popup extends AgfForm
    {
        public JButton ok = new JButton();
        public JButton cancel = new JButton();
        public String loaded;

        public void init() throws Exception
        {
            setBounds(10, 10, 200, 100);
            ok.setBounds(10, 70, 80, 20);
            cancel.setBounds(100, 70, 80, 20);
            addControls();
            // Enter and Escape reach ok and cancel only through these two calls, and the key-event
            // cases below depend on them.
            setDefaultButton(ok);
            setCancelButton(cancel);
        }

        protected void addAllFormControls()
        {
            add(ok);
            // The form itself is the listener, so both buttons end in actionPerformed, which tells
            // them apart by event source.
            ok.addActionListener(this);
            add(cancel);
            cancel.addActionListener(this);
        }

        protected void formLoaded()
        {
            // Reads the parameters the form was opened with; the last test passes "no" and expects
            // it here.
            loaded = getStringParameter("Answer");
        }

        public void actionPerformed(ActionEvent e)
        {
            closeDialog(e.getSource() == ok ? getParameter("Answer") : null);
        }
    }

    /**
     * Shared opener: its agDialog opens every Popup, so getParentForm of a form it opens answers
     * this object.
     */
    private final AgfForm m_opener = new AgfForm();

    /** Opens a Popup with showFormDialog and, once it shows, does what the action does to it. */
    private Object showAndDo(final Action action) throws Exception
    {
        // Started before showFormDialog because that call returns only after the dialog has
        // closed, so the action has to come from this other thread.
        new Thread() {
            public void run()
            {
                // A one-slot array so the Runnable below can write the form it finds.
                final Popup[] shown = new Popup[1];
                try {
                    // Polls every 50 ms; the search and the action both run inside invokeAndWait
                    // on the event thread, and the loop ends once the action has run; if the
                    // dialog never shows, only the test timeout ends it.
                    while (shown[0] == null) {
                        Thread.sleep(50);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run()
                            {
                                for (Window w : Window.getWindows())
                                    if (w instanceof AgaDialog && w.isShowing())
                                        shown[0] = (Popup)((AgaDialog)w).getShownComponent();
                                if (shown[0] != null)
                                    action.on(shown[0]);
                            }
                        });
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }.start();
        Hashtable params = new Hashtable();
        params.put("Answer", "yes");
        return m_opener.agDialog.showFormDialog("title", "AgfFormTest$Popup", params);
    }

    interface Action
    {
        void on(Popup p);
    }

    @Test(timeout = 20000)
    public void popupReturnsWhatCloseDialogPassed() throws Exception
    {
        assertEquals("yes", showAndDo(new Action() {
            public void on(Popup p)
            {
                p.ok.doClick();
            }
        }));
        // Enter presses the default button.
        assertEquals("yes", showAndDo(new Action() {
            public void on(Popup p)
            {
                p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        }));
    }

    @Test(timeout = 20000)
    public void cancelOrClosingTheWindowReturnsNull() throws Exception
    {
        assertNull(showAndDo(new Action() {
            public void on(Popup p)
            {
                p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char)27));
            }
        }));
        assertNull(showAndDo(new Action() {
            public void on(Popup p)
            {
                Window w = SwingUtilities.getWindowAncestor(p);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        }));
    }

    @Test
    public void openedFormGetsItsParentAndParameters() throws Exception
    {
        Hashtable params = new Hashtable();
        params.put("Answer", "no");
        Popup p = (Popup)m_opener.agDialog.getForm("AgfFormTest$Popup", null, null, params);
        assertSame(m_opener, p.getParentForm());
        assertEquals("no", p.loaded);
        // Two components: ok and cancel, added by addAllFormControls.
        assertEquals(2, p.getComponentCount());

        Popup sub = new Popup();
        // A subform gets the same two controls and takes the given form as its parent.
        sub.initAsSubform(p, null);
        assertSame(p, sub.getParentForm());
        assertEquals(2, sub.getComponentCount());
    }
}

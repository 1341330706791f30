package com.syrorio.rt.application;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgiHelpProcessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The frame of a subprogram. The subprogram fills it and gets its window events; key events in
 * the frame go first to the subprogram's preprocessKeyEvent. F1 asks for help on the focused
 * form: the help processor gets it, or without one the form's help page is shown through the
 * application's document display. Closing the frame disposes it.
 */
public class AgaFrame extends JFrame
{
    private final AgsSubprogram m_subprogram;
    private AgiHelpProcessor m_helpProcessor;
    private JLabel m_status;

    private final KeyEventDispatcher m_keys = new KeyEventDispatcher() {
        public boolean dispatchKeyEvent(KeyEvent e)
        {
            Component c = e.getComponent();
            Window w = c instanceof Window ? (Window)c : SwingUtilities.getWindowAncestor(c);
            if (w != AgaFrame.this)
                return false;
            if (m_subprogram.preprocessKeyEvent(e)) {
                e.consume();
                return true;
            }
            if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F1 && e.getModifiers() == 0) {
                help(c);
                e.consume();
                return true;
            }
            return false;
        }
    };

    /**
     * Creates the frame of a subprogram.
     *
     * @param subprogram the subprogram
     */
    public AgaFrame(AgsSubprogram subprogram)
    {
        m_subprogram = subprogram;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(subprogram, BorderLayout.CENTER);
        if (subprogram.wantStatusBar()) {
            m_status = new JLabel(" ");
            getContentPane().add(m_status, BorderLayout.SOUTH);
        }
        addWindowListener(subprogram);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(m_keys);
    }

    /**
     * @param processor what shows help for this frame, or null
     */
    public void setHelpProcessorProxy(AgiHelpProcessor processor)
    {
        m_helpProcessor = processor;
    }

    /**
     * @param text the status bar's text; does nothing when the frame has no status bar
     */
    void setStatusText(String text)
    {
        if (m_status != null)
            m_status.setText(text == null || text.length() == 0 ? " " : text);
    }

    private void help(Component c)
    {
        AgfForm form = c instanceof AgfForm ? (AgfForm)c : (AgfForm)SwingUtilities.getAncestorOfClass(AgfForm.class, c);
        while (form != null && form.getHelpInfo() == null)
            form = (AgfForm)SwingUtilities.getAncestorOfClass(AgfForm.class, form);
        String info = form == null ? null : form.getHelpInfo();
        if (m_helpProcessor != null) {
            m_helpProcessor.processHelp(form != null ? (Object)form : c, info);
            return;
        }
        AgiShowDocument sd = AgfAlert.getShowDocumentInterface();
        if (info == null || sd == null)
            return;
        try {
            URL url;
            try {
                url = new URL(info);
            } catch (MalformedURLException e) {
                url = new File(info).toURI().toURL();
            }
            sd.showDocument(url, m_subprogram);
        } catch (MalformedURLException e) {
            m_subprogram.displayError(e);
        }
    }

    public void dispose()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(m_keys);
        super.dispose();
    }
}

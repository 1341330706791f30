package com.syrorio.rt.jform;

import com.syrorio.rt.event.AgoPropertyChangeEvent;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that can limit the number of characters typed into it. The user's edit is told to
 * the property change listeners once committed, by Enter or by focus lost (the moment a form's
 * validation takes it): the property "Text", with the new text, as an AgoPropertyChangeEvent of
 * change source 1.
 */
public class AgcJTextField extends JTextField
{
    private int m_minLength = Integer.MAX_VALUE;
    private String m_committedText;
    private boolean m_focusLostTemporarily;

    /**
     * Creates an empty field.
     */
    public AgcJTextField()
    {
        super(new LimitedDocument(false), null, 0);
    }

    /**
     * @param max the most characters the field takes
     */
    public void setMaxLength(int max)
    {
        ((LimitedDocument)getDocument()).m_maxLength = max;
    }

    /**
     * @param min the least number of characters asked for; Integer.MAX_VALUE (what the forms set)
     *            asks for none
     */
    public void setMinLength(int min)
    {
        m_minLength = min;
    }

    /** Focus gained starts an edit; focus lost (for good) commits it. */
    protected void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            if (!m_focusLostTemporarily)
                m_committedText = getText();
            m_focusLostTemporarily = false;
        }
        else if (!e.isTemporary())
            commitEdit();
        else
            m_focusLostTemporarily = true;
    }

    /** Enter commits the edit, before the key does anything else. */
    protected void processKeyEvent(KeyEvent e)
    {
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER)
            commitEdit();
        super.processKeyEvent(e);
    }

    private void commitEdit()
    {
        String text = getText();
        if (m_committedText == null || m_committedText.equals(text))
            return;
        m_committedText = text;
        PropertyChangeSupport listeners = new PropertyChangeSupport(this);
        PropertyChangeListener[] ls = getPropertyChangeListeners();
        for (int i = 0; i < ls.length; i++)
            listeners.addPropertyChangeListener(ls[i]);
        listeners.firePropertyChange(new AgoPropertyChangeEvent(this, "Text", null, text, 1));
    }

    /**
     * The document of the runtime's fields: it cuts what is typed to the field's maximum length
     * and, for an integer field, drops every character but digits, a leading minus and grouping
     * commas.
     */
    static class LimitedDocument extends PlainDocument
    {
        int m_maxLength = Integer.MAX_VALUE;
        private final boolean m_integer;

        LimitedDocument(boolean integer)
        {
            m_integer = integer;
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            if (str == null)
                return;
            if (m_integer) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (Character.isDigit(c) || c == ',' || (c == '-' && offs + i == 0))
                        sb.append(c);
                }
                str = sb.toString();
            }
            int room = m_maxLength - getLength();
            if (str.length() > room)
                str = str.substring(0, Math.max(0, room));
            super.insertString(offs, str, a);
        }
    }
}

package com.syrorio.rt.jform;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that can limit the number of characters typed into it.
 */
public class AgcJTextField extends JTextField
{
    private int m_minLength = Integer.MAX_VALUE;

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

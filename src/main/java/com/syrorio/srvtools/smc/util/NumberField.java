package com.syrorio.srvtools.smc.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for an integer: typed or pasted text other than digits (and one leading minus sign,
 * since -1 is a value some settings take) is refused. An empty field reads as 0.
 */
public class NumberField
    extends JTextField
{
    /**
     * Creates the field showing value (empty when null), cols columns wide.
     */
    public NumberField(Integer value, int cols)
    {
        super(cols);
        setValue(value);
    }

    /**
     * The number shown; 0 when the field is empty or holds only a minus sign.
     */
    public int getValue()
    {
        try
        {
            return Integer.parseInt(getText());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Shows value, or empties the field when value is null.
     */
    public void setValue(Integer value)
    {
        setText(value == null ? "" : value.toString());
    }

    protected Document createDefaultModel()
    {
        return new IntegerDocument(true);
    }

    /**
     * Refuses every insertion that would not leave an optional leading minus followed by digits.
     */
    static class IntegerDocument
        extends PlainDocument
    {
        private final boolean m_allowMinus;

        IntegerDocument(boolean allowMinus)
        {
            m_allowMinus = allowMinus;
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            if (str == null) return;
            String text = getText(0, getLength());
            String result = text.substring(0, offs) + str + text.substring(offs);
            int start = (m_allowMinus && result.startsWith("-")) ? 1 : 0;
            for (int i = start; i < result.length(); i++)
            {
                if (!Character.isDigit(result.charAt(i))) return;
            }
            super.insertString(offs, str, a);
        }
    }
}

package com.syrorio.rt.jform;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A field for a whole number: it takes digits only (and a leading minus, and grouping commas), and
 * reports a change of its number as the bean property "Value".
 */
public class AgcJIntegerField extends AgcJTextField
{
    private DecimalFormat m_format = new DecimalFormat("#");
    private int m_lastValue;

    /**
     * Creates an empty field.
     */
    public AgcJIntegerField()
    {
        setDocument(new LimitedDocument(true));
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e)
            {
                int old = m_lastValue;
                m_lastValue = getValue();
                firePropertyChange("Value", old, m_lastValue);
            }

            public void removeUpdate(DocumentEvent e)
            {
                insertUpdate(e);
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
    }

    /**
     * @param pattern the java.text.DecimalFormat pattern the number is written in, for example
     *                "###,###"
     */
    public void setDisplayPattern(String pattern)
    {
        m_format = new DecimalFormat(pattern);
    }

    /**
     * @return the number typed, or 0 when the field holds none
     */
    public int getValue()
    {
        String text = getText().trim();
        if (text.length() == 0)
            return 0;
        try {
            return m_format.parse(text).intValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @param value the number to show, written in the display pattern; null empties the field
     */
    public void setValue(Integer value)
    {
        setText(value == null ? "" : m_format.format(value.longValue()));
    }
}

package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgcJTextField;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * A field for a date and time, written in a java.text.DateFormat style of the default locale.
 */
public class AgcTimestampField extends AgcJTextField
{
    private int m_displayStyle = DateFormat.MEDIUM;

    /**
     * Creates an empty field.
     */
    public AgcTimestampField()
    {
    }

    private DateFormat format()
    {
        return DateFormat.getDateTimeInstance(m_displayStyle, m_displayStyle);
    }

    /**
     * @param style a DateFormat style (0 full, 1 long, 2 medium, 3 short) for date and time
     */
    public void setDisplayStyle(int style)
    {
        m_displayStyle = style;
    }

    /**
     * @param value the date and time shown; null empties the field
     */
    public void setValue(Timestamp value)
    {
        setText(value == null ? "" : format().format(value));
    }

    /**
     * @return the date and time typed, or null when the field is empty or holds no date and time
     *         in its style
     */
    public Timestamp getValue()
    {
        String text = getText().trim();
        if (text.length() == 0)
            return null;
        try {
            return new Timestamp(format().parse(text).getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}

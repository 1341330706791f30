package com.syrorio.rt.jform;

import javax.swing.JPasswordField;

/**
 * A password field that can limit the number of characters typed into it.
 */
public class AgcJPasswordField extends JPasswordField
{
    private int m_minLength = Integer.MAX_VALUE;

    /**
     * Creates an empty field.
     */
    public AgcJPasswordField()
    {
        super(new AgcJTextField.LimitedDocument(false), null, 0);
    }

    /**
     * @param max the most characters the field takes
     */
    public void setMaxLength(int max)
    {
        ((AgcJTextField.LimitedDocument)getDocument()).m_maxLength = max;
    }

    /**
     * @param min the least number of characters asked for; Integer.MAX_VALUE (what the forms set)
     *            asks for none
     */
    public void setMinLength(int min)
    {
        m_minLength = min;
    }
}

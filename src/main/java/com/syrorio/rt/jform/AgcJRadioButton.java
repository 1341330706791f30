package com.syrorio.rt.jform;

import javax.swing.JRadioButton;

/**
 * A radio button whose checked state stands for a value.
 */
public class AgcJRadioButton extends JRadioButton
{
    private Object m_checkedValue;

    /**
     * Creates an unchecked button without text.
     */
    public AgcJRadioButton()
    {
    }

    /**
     * @return true when checked
     */
    public boolean getState()
    {
        return isSelected();
    }

    /**
     * @param state true to check the button
     */
    public void setState(boolean state)
    {
        setSelected(state);
    }

    /**
     * @param value the value the checked state stands for
     */
    public void setCheckedValue(Object value)
    {
        m_checkedValue = value;
    }
}

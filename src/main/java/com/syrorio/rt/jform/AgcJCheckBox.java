package com.syrorio.rt.jform;

import javax.swing.JCheckBox;

/**
 * A check box whose two states stand for values.
 */
public class AgcJCheckBox extends JCheckBox
{
    private Object m_checkedValue;
    private Object m_uncheckedValue;

    /**
     * Creates an unchecked box without text.
     */
    public AgcJCheckBox()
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
     * @param state true to check the box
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

    /**
     * @param value the value the unchecked state stands for
     */
    public void setUncheckedValue(Object value)
    {
        m_uncheckedValue = value;
    }
}

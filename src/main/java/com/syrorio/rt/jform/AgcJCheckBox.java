package com.syrorio.rt.jform;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * A check box whose two states stand for values. A change of its state is reported as the bean
 * property "Value".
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
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                firePropertyChange("Value", valueFor(!isSelected()), valueFor(isSelected()));
            }
        });
    }

    /**
     * @param state the state of the box
     * @return the value the state stands for, or the state itself when the two values are the same
     *         (none assigned, or both "" as the forms set), so a toggle is still reported
     */
    private Object valueFor(boolean state)
    {
        if (m_checkedValue == null ? m_uncheckedValue == null : m_checkedValue.equals(m_uncheckedValue))
            return Boolean.valueOf(state);
        return state ? m_checkedValue : m_uncheckedValue;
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

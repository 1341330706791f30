package com.syrorio.rt.jform;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * A combo box whose entries may stand for values: an entry added with a value shows its text, and
 * {@link #getValue} answers the value of the selected entry (a plain entry stands for itself).
 * A change of the selected value is reported as the bean property "Value".
 */
public class AgcJComboBox extends JComboBox
{
    private Object m_lastValue;

    /**
     * Creates an empty combo box.
     */
    public AgcJComboBox()
    {
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() != ItemEvent.SELECTED)
                    return;
                Object old = m_lastValue;
                m_lastValue = getValue();
                firePropertyChange("Value", old, m_lastValue);
            }
        });
    }

    /**
     * Adds an entry that shows a text and stands for a value.
     *
     * @param label the text shown
     * @param value the value of the entry
     */
    public void addItem(String label, Object value)
    {
        addItem(new AgoDisplayValue(label, value));
    }

    /**
     * @param index an entry's index
     * @return the value of the entry
     */
    public Object getItemValue(int index)
    {
        return valueOf(getItemAt(index));
    }

    /**
     * @return the value of the selected entry, or null when none is selected
     */
    public Object getValue()
    {
        return valueOf(getSelectedItem());
    }

    /**
     * Selects the first entry that stands for a value, else the first entry that shows it as its
     * text. When none does, an editable combo box shows the value as typed text and another one
     * selects nothing.
     *
     * @param value the value, or the text of an entry
     */
    public void setValue(Object value)
    {
        for (int i = 0; i < getItemCount(); i++) {
            Object v = getItemValue(i);
            if (v != null && v.equals(value)) {
                setSelectedIndex(i);
                return;
            }
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (value != null && value.equals(String.valueOf(getItemAt(i)))) {
                setSelectedIndex(i);
                return;
            }
        }
        if (isEditable())
            setSelectedItem(value);
        else
            setSelectedIndex(-1);
    }

    static Object valueOf(Object item)
    {
        return item instanceof AgoDisplayValue ? ((AgoDisplayValue)item).getUserData() : item;
    }
}

package com.syrorio.rt.form;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.jform.AgoDisplayValue;

import javax.swing.JComboBox;

/**
 * A drop-down choice whose rows stand for values.
 */
public class AgcChoice extends JComboBox
{
    /**
     * Creates an empty choice.
     */
    public AgcChoice()
    {
    }

    /**
     * @param text a row added at the end
     * @param value the value it stands for
     */
    public void add(String text, Object value)
    {
        addItem(new AgoDisplayValue(text, value));
    }

    /**
     * @param index a row's index
     * @return the value it stands for
     */
    public Object getRowValue(int index)
    {
        return ((AgoDisplayValue)getItemAt(index)).getUserData();
    }

    /**
     * Selects the first row standing for a value; with none, nothing is selected.
     *
     * @param value the value
     */
    public void setValue(Object value)
    {
        for (int i = 0; i < getItemCount(); i++) {
            Object v = getRowValue(i);
            if (v != null && v.equals(value)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    /**
     * @param id the rows' font
     */
    public void setFontIdentifier(AgoFontIdentifier id)
    {
        setFont(id.getFont());
    }
}

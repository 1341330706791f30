package com.syrorio.rt.form;

/**
 * A drop-down list of nodes whose value is the user data of the selected node.
 */
public class PvJComboBox extends AgcComboBox
{
    /**
     * Creates an empty list.
     */
    public PvJComboBox()
    {
    }

    /**
     * @return the user data of the selected node, or null
     */
    public Object getValue()
    {
        AgoTreeControlNode node = (AgoTreeControlNode)getSelectedItem();
        return node == null ? null : node.getUserData();
    }

    /**
     * Selects the first node whose user data equals a value, or reads the same as text (so the
     * Integer 3 selects a node holding "3"); with none, nothing is selected.
     *
     * @param value the value
     */
    public void setValue(Object value)
    {
        for (int i = 0; i < getItemCount(); i++) {
            Object data = ((AgoTreeControlNode)getItemAt(i)).getUserData();
            if (data != null && value != null && (data.equals(value) || data.toString().equals(value.toString()))) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }
}

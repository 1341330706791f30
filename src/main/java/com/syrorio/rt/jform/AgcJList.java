package com.syrorio.rt.jform;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list whose entries may stand for values: an entry added with a value shows its text, and the
 * value is read with {@link #getItemValue} (a plain entry stands for itself). Its model is a
 * DefaultListModel. Each change of the selection is reported as the bean property "Value" (the
 * value of the selected entry).
 */
public class AgcJList extends JList
{
    /**
     * Creates an empty list.
     */
    public AgcJList()
    {
        super(new DefaultListModel());
        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;
                firePropertyChange("Value", null, AgcJComboBox.valueOf(getSelectedValue()));
            }
        });
    }

    private DefaultListModel model()
    {
        return (DefaultListModel)getModel();
    }

    /**
     * @param text an entry standing for itself, added at the end
     */
    public void addItem(String text)
    {
        model().addElement(text);
    }

    /**
     * @param text the text shown by a new entry, added at the end
     * @param value the value of the entry
     */
    public void addItem(String text, Object value)
    {
        model().addElement(new AgoDisplayValue(text, value));
    }

    /**
     * @param text an entry standing for itself
     * @param index where it goes
     */
    public void insertItemAt(String text, int index)
    {
        model().insertElementAt(text, index);
    }

    /**
     * @param index an entry's index
     * @return the text the entry shows
     */
    public Object getItemAt(int index)
    {
        Object item = model().getElementAt(index);
        return item instanceof AgoDisplayValue ? item.toString() : item;
    }

    /**
     * @param index an entry's index
     * @return the value of the entry
     */
    public Object getItemValue(int index)
    {
        return AgcJComboBox.valueOf(model().getElementAt(index));
    }

    /**
     * @return the number of entries
     */
    public int getItemCount()
    {
        return model().getSize();
    }

    /**
     * @param index the index of the entry to remove
     */
    public void removeItemAt(int index)
    {
        model().removeElementAt(index);
    }

    /**
     * Removes every entry.
     */
    public void removeAllItems()
    {
        model().removeAllElements();
    }

    /**
     * @return true when more than one entry can be selected
     */
    public boolean isMultipleMode()
    {
        return getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
    }

    /**
     * @return the values of the selected entries
     */
    public Object[] getSelectedValues()
    {
        int[] sel = getSelectedIndices();
        Object[] values = new Object[sel.length];
        for (int i = 0; i < sel.length; i++)
            values[i] = getItemValue(sel[i]);
        return values;
    }

    /**
     * Selects the entries that stand for a value, or for any value of a Vector; with no such entry
     * nothing is selected.
     *
     * @param value a value, or a Vector of values
     */
    public void setValue(Object value)
    {
        clearSelection();
        for (int i = 0; i < getItemCount(); i++) {
            Object v = getItemValue(i);
            boolean match = value instanceof Vector ? ((Vector)value).contains(v)
                                                     : (v != null && v.equals(value));
            if (match) {
                addSelectionInterval(i, i);
                if (!(value instanceof Vector))
                    return;
            }
        }
    }
}

package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgoDisplayValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A scrolling list of text rows on a form. A change of the selection is reported to item listeners
 * (the item is the row's index); a double click or the Enter key on a row to action listeners.
 */
public class AgcList extends JScrollPane implements ItemSelectable
{
    private final DefaultListModel m_model = new DefaultListModel();
    private final JList m_list;
    private int m_selected = -1;

    /**
     * Creates an empty list allowing one selected row.
     */
    public AgcList()
    {
        m_list = new JList(m_model);
        m_list.setFont(getFont());
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setViewportView(m_list);
        m_list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;
                int old = m_selected;
                m_selected = m_list.getSelectedIndex();
                if (old >= 0 && old != m_selected)
                    fireItem(old, ItemEvent.DESELECTED);
                if (m_selected >= 0)
                    fireItem(m_selected, ItemEvent.SELECTED);
            }
        });
        m_list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && m_list.locationToIndex(e.getPoint()) >= 0)
                    fireAction();
            }
        });
        m_list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && m_list.getSelectedIndex() >= 0)
                    fireAction();
            }
        });
    }

    private void fireItem(int index, int state)
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(index), state);
        ItemListener[] ls = listenerList.getListeners(ItemListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].itemStateChanged(e);
    }

    private void fireAction()
    {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getItem(m_list.getSelectedIndex()));
        ActionListener[] ls = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < ls.length; i++)
            ls[i].actionPerformed(e);
    }

    /**
     * @param l a listener for double clicks and the Enter key on a row
     */
    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * @param l a listener for selection changes
     */
    public void addItemListener(ItemListener l)
    {
        listenerList.add(ItemListener.class, l);
    }

    /**
     * @param l a listener added before
     */
    public void removeItemListener(ItemListener l)
    {
        listenerList.remove(ItemListener.class, l);
    }

    /**
     * @return the selected rows' texts
     */
    public Object[] getSelectedObjects()
    {
        int[] sel = m_list.getSelectedIndices();
        Object[] items = new Object[sel.length];
        for (int i = 0; i < sel.length; i++)
            items[i] = getItem(sel[i]);
        return items;
    }

    /**
     * @param text a row added at the end
     */
    public void add(String text)
    {
        m_model.addElement(text);
    }

    /**
     * Adds a row at the end. (This takes the place of Container.add(String, Component), which a
     * list does not use, so that add(text, null) adds a row.)
     *
     * @param text the row's text
     * @param value the value it stands for, or null
     * @return the value
     */
    public Component add(String text, Component value)
    {
        m_model.addElement(new AgoDisplayValue(text, value));
        return value;
    }

    /**
     * @param text a row added at the end
     */
    public void addRow(String text)
    {
        add(text);
    }

    /**
     * @return the number of rows
     */
    public int getItemCount()
    {
        return m_model.getSize();
    }

    /**
     * @return the number of rows
     */
    public int countRows()
    {
        return getItemCount();
    }

    /**
     * @param index a row's index
     * @return its text
     */
    public String getItem(int index)
    {
        return m_model.getElementAt(index).toString();
    }

    /**
     * @param index a row's index
     * @return its text
     */
    public String getRowText(int index)
    {
        return getItem(index);
    }

    /**
     * @return the selected row's index, or -1
     */
    public int getSelectedIndex()
    {
        return m_list.getSelectedIndex();
    }

    /**
     * @param index the row to select
     */
    public void select(int index)
    {
        m_list.setSelectedIndex(index);
        m_list.ensureIndexIsVisible(index);
    }

    /**
     * @param index the row to remove
     */
    public void removeRow(int index)
    {
        m_model.removeElementAt(index);
    }

    /**
     * @param text the row's new text
     * @param index the row's index
     */
    public void replaceItem(String text, int index)
    {
        m_model.setElementAt(text, index);
    }

    /**
     * @param text the row's new text
     * @param index the row's index
     */
    public void replaceRow(String text, int index)
    {
        replaceItem(text, index);
    }

    /**
     * @param multiple true to allow several selected rows
     */
    public void setMultipleMode(boolean multiple)
    {
        m_list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                         : ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @param font the rows' font
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        if (m_list != null)
            m_list.setFont(font);
    }

    /**
     * @param c the rows' color
     */
    public void setForeground(Color c)
    {
        super.setForeground(c);
        if (m_list != null)
            m_list.setForeground(c);
    }

    /**
     * @param c the list's background
     */
    public void setBackground(Color c)
    {
        super.setBackground(c);
        if (m_list != null)
            m_list.setBackground(c);
    }
}

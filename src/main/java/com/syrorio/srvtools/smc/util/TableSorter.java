package com.syrorio.srvtools.smc.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model sorted by one column. Reads and edits of a shown row go
 * to the model row it stands for; the model itself keeps its order.
 */
public class TableSorter
    extends AbstractTableModel
    implements TableModelListener
{
    private TableModel m_model;
    /**
     * Model row of each shown row.
     */
    private Integer[] m_rows;
    private int m_sortColumn = -1;
    private boolean m_ascending = true;

    /**
     * Shows model's rows, unsorted until a column header is clicked.
     */
    public TableSorter(TableModel model)
    {
        m_model = model;
        m_model.addTableModelListener(this);
        sort();
    }

    /**
     * A click on a column header of table sorts by that column ascending; another click on the same
     * header reverses the order.
     */
    public void addMouseListenerToHeaderInTable(final JTable table)
    {
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int viewColumn = table.getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0) return;
                int column = table.convertColumnIndexToModel(viewColumn);
                m_ascending = (column == m_sortColumn) ? !m_ascending : true;
                m_sortColumn = column;
                sort();
            }
        });
    }

    /**
     * Rebuilds the row order after the model changed.
     */
    public void tableChanged(TableModelEvent e)
    {
        sort();
    }

    private void sort()
    {
        m_rows = new Integer[m_model.getRowCount()];
        for (int i = 0; i < m_rows.length; i++) m_rows[i] = Integer.valueOf(i);
        if (m_sortColumn >= 0)
        {
            Arrays.sort(m_rows, new Comparator<Integer>()
            {
                public int compare(Integer r1, Integer r2)
                {
                    int c = compareValues(m_model.getValueAt(r1.intValue(), m_sortColumn),
                                          m_model.getValueAt(r2.intValue(), m_sortColumn));
                    return m_ascending ? c : -c;
                }
            });
        }
        fireTableDataChanged();
    }

    /**
     * Empty cells first; values of one comparable class in their natural order, others by text.
     */
    private static int compareValues(Object a, Object b)
    {
        if (a == null || b == null) return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    public int getRowCount()
    {
        return m_rows.length;
    }

    public int getColumnCount()
    {
        return m_model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return m_model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return m_model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return m_model.isCellEditable(m_rows[row].intValue(), column);
    }

    public Object getValueAt(int row, int column)
    {
        return m_model.getValueAt(m_rows[row].intValue(), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        m_model.setValueAt(value, m_rows[row].intValue(), column);
    }
}

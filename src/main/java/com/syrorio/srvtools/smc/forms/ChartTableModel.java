package com.syrorio.srvtools.smc.forms;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the plot table; only the multiplier column can be edited.
 */
class ChartTableModel extends AbstractTableModel {
  
  /**
   * The owning Chart, whose row array and row vector this model reads and updates.
   */
  private final Chart this$0;
  
  ChartTableModel(final Chart this$0) {
    super();
    this.this$0 = this$0;
  }
  
  public int getColumnCount() {
    return Chart.PLOT_COLUMN_NAMES.length;
  }
  
  public int getRowCount() {
    return this$0.m_objTblDataRows.length;
  }
  
  /**
   * Getting the names of the various columns we are tracking.
   */
  public String getColumnName(final int col) {
    return Chart.PLOT_COLUMN_NAMES[col];
  }
  
  public Object getValueAt(final int row, final int  col) {
    return this$0.m_objTblDataRows[row][col];
  }
  
  public Class getColumnClass(final int c) {
    // Takes the class from row 0. With no rows this throws, and a null cell in row 0 throws too.
    return getValueAt(0, c).getClass();
  }
  
  public boolean isCellEditable(final int row, final int col) {
    // Only the multiplier is editable.
    if (col == 3) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * This method is called whenever the user changes the multiplier value.
   */
  public void setValueAt(final Object value, final int row, final int col) {
    switch (col) {
    case 3: // mult
      // This is an Object array
      this$0.m_objTblDataRows[row][col] = value;
      // Keeps the vector copy of the row in step, stored as text. For example, a value of 2
      // becomes "2".
      final Object[] dataRow = (Object[]) this$0.m_vctTblDataRows.elementAt(row);
      dataRow[3] = "" + value;
      this$0.m_vctTblDataRows.setElementAt(dataRow, row);
      // Apply the new multiplier to the plot.
      this$0.changeMultiplier(row, (String) value);
      this$0.m_plotDataChanged = true;
      break;
    }
  }
}

package com.syrorio.srvtools.smc.util;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table model: isCellEditable returns false for every cell.
 */
public class SMCTableModel
	extends DefaultTableModel
{
	private final String THIS = "SMCTableModel";
	
	
	// Private Variables
	
    Vector m_data = new Vector();

	// Debugging and Tracing
	private static final boolean DEBUG_ON = false;
	private static final boolean TRACE_ON = false;
	
	///
	// Inserts the row data at the given index and notifies listeners.
	///
	public void addRow(int row, Vector newData)
	{
    	try
    	{
        	 // Valid rows are 0..getRowCount(). An out-of-range index throws here and is only
        	 // logged, and no event fires.
        	 dataVector.insertElementAt(newData, row);

             fireTableRowsInserted(row, row);          
		}
        catch(Exception e)
        {
			Debug.printStackTrace(e);
		}      
	}
   
	public boolean isCellEditable(int row, int col) 
	{ 
			return false; 
	}
}

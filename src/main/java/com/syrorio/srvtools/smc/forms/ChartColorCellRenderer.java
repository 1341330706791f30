package com.syrorio.srvtools.smc.forms;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * I define a class that renders the color and the current text which is
 * the color name.
 * 
 *
 * @see java.awt.Color
 */
class ChartColorCellRenderer extends DefaultTableCellRenderer
{
  
	private final Chart this$0;
	
	ChartColorCellRenderer(final Chart this$0)
	{
		super();
		this.this$0 = this$0;
	}
	
	/**
	 * Shows a swatch of the color with its name as text; other values are
	 * rendered as usual.
	 */
	public void setValue(final Object value)
	{
		// Display Swatch of the color at the given row/column
		if (value instanceof Color)
    {
      // Setting the text to the colour as well makes the cell show as a solid swatch, with the
      // name drawn in that colour.
      final Color c = (Color) value;
			setBackground(c);
			setForeground(c);
			setText(this$0.getColorName(c));
    }
    else {
      super.setValue(value);
    }
	}
}

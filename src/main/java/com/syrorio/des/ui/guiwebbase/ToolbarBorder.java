package com.syrorio.des.ui.guiwebbase;

import javax.swing.border.EmptyBorder;

// empty border whose top height can be changed
class ToolbarBorder extends EmptyBorder
{
	ToolbarBorder(int height)
	{
		super(height, 0, 0, 0);
	}
	
	void setHeight(int height)
	{
		// This only changes the stored inset; layout and paint pick it up later.
		top = height;
	}
}

package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtiControl;
import com.syrorio.rt.form.AgfForm;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;

// lays out all toolbar controls
class ToolbarPane extends AgfForm
{
	ToolbarPane()
	{
		setTransparent(true);
	}

	/**
	 * A null control is not added to the container but keeps a spacer slot SOLID_WIDTH wide in the
	 * alignment vector.
	 */
	void addToolbarControl(Component control, boolean rightSide)
	{
			// add it to us
		if( control != null )
			add(control);

			// also add it to an alignment vector
		if( rightSide )
		{
			m_rightAlign.addElement(control);
		}
		else
		{
			m_leftAlign.addElement(control);
		}
	}

	public void removeControl(Component control)
	{
			// nuke it and its pointers
		remove(control);
		// The control is removed from both groups because its side is not recorded. removeElement
		// drops only the first match.
		m_rightAlign.removeElement(control);
		m_leftAlign.removeElement(control);
	}

		// don't want buttons getting kb focus and showing rainbow rings
	protected void addImpl(Component comp, Object constraints,int index)
	{
		// AtiControl is checked first so its own setRequestFocusEnabled is used.
		if( comp instanceof AtiControl )
			((AtiControl)comp).setRequestFocusEnabled(false);
		else if( comp instanceof JComponent )
			((JComponent)comp).setRequestFocusEnabled(false);

		super.addImpl(comp, constraints, index);
	}

	public void doLayout()
	{
		internalLayout(true);
	}

	public Dimension getPreferredSize()
	{
		return internalLayout(false);
	}

	void setTopMargin(int margin)
	{
		m_topMargin = margin;
	}

	/**
	 * Measuring and positioning share one routine so the preferred size matches the real layout.
	 * It returns the same m_size object every time, and later calls overwrite it.
	 */
	private Dimension internalLayout(boolean doLayout)
	{
		m_size.height = 0;
		Component control;

			// calc max height
		int n = m_leftAlign.size();
		int count = n;
		for( int i = 0; i < n; i++ )
		{
			control = (Component)m_leftAlign.elementAt(i);
			if( control != null )
				m_size.height = Math.max(m_size.height, control.getSize().height);
		}

		n = m_rightAlign.size();
		count += n;
		for( int i = 0; i < n; i++ )
		{
			control = (Component)m_rightAlign.elementAt(i);
			if( control != null )
				m_size.height = Math.max(m_size.height, control.getSize().height);
		}

			// add in height adjustment (actual height is a little bigger)
		m_size.height += HEIGHT_SPACING*3;

			// layout left and right groups
		int leftWidth = positionControls(m_leftAlign, BORDER_SPACING, false, doLayout);
		// The right group is laid out leftward from the current width minus BORDER_SPACING. Its
		// positions only matter when doLayout is true.
		int rightWidth = positionControls(m_rightAlign, getSize().width - BORDER_SPACING, true, doLayout);

			// calc total width
		m_size.width = leftWidth + rightWidth;
		// The gap is added only when both groups have width: left 60 and right 40 give 110, then
		// 124 after the end caps.
		if( leftWidth > 0 && rightWidth > 0 )
			m_size.width += GROUP_SPACING;

			// make sure we're not zero
		if( m_size.height == 0 )
			m_size.height = 1;
		// An empty toolbar still reports a width of at least 1.
		if( m_size.width == 0 )
			m_size.width = 1;

			// add border end caps
		m_size.width += BORDER_SPACING*2 + BEVEL_WIDTH*2;

			// and of course include the top margin
		m_size.height += m_topMargin;

			// return preferred size
		return m_size;
	}

	private int positionControls(Vector group, int x, boolean right, boolean doLayout)
	{
		Component control;
		int controlWidth, pos, totalWidth = 0;

		int n = group.size();
		for( int i = 0; i < n; i++ )
		{
			control = (Component)group.elementAt(i);
			controlWidth = (control != null) ? control.getSize().width : SOLID_WIDTH;
			// Right-aligned controls grow leftward from x, so each one ends where the previous one
			// began.
			pos = (right) ? x - totalWidth - controlWidth : x + totalWidth;

				// move it
			if( doLayout && control != null )
				control.setLocation(pos,
								   (m_size.height/2) - control.getSize().height/2 + m_topMargin);

			totalWidth += controlWidth + SPACING;
		}

		return totalWidth;
	}

	private int m_topMargin = 0;						// height of tabs on top, if any

	private Dimension m_size = new Dimension();
	private Vector m_rightAlign = new Vector();
	private Vector m_leftAlign = new Vector();
	private static final int HEIGHT_SPACING = 4;
	private static final int SPACING = 0;
	private static final int GROUP_SPACING = 10;
	private static final int BORDER_SPACING = 5;
	private static final int BEVEL_WIDTH = 2;		// fudge to allow for rainbow ring
	private static final int SOLID_WIDTH = 10;		// width taken by a spacer slot
}

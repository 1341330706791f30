/*
 * Records whether a Swing document changed since the last reset: every insert, remove or attribute
 * change sets one flag, which hasDataChanged reads and resetHasDataChanged clears.
 */
package com.syrorio.srvtools.smc.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SMCDocumentListener
	implements DocumentListener
{
	private boolean m_changed = false;

	public void insertUpdate(DocumentEvent e)
	{
		m_changed = true;
	}

	public void removeUpdate(DocumentEvent e)
	{
		m_changed = true;
	}

	public void changedUpdate(DocumentEvent e)
	{
		m_changed = true;
	}

	public boolean hasDataChanged()
	{
		return m_changed;
	}

	public void resetHasDataChanged()
	{
		m_changed = false;
	}
}

// Stand-in for SourceSafe's IVSSItems COM interface (see IVSSItem).
package com.syrorio.vssapi;

import com.syrorio.rt.com.Variant;

import java.util.Vector;

/**
 * The projects and files of a project.
 */
public class IVSSItems
{
	private final Vector<IVSSItem> m_items;

	IVSSItems(Vector<IVSSItem> items)
	{
		m_items = items;
	}

	/**
	 * Returns the number of items.
	 */
	public int getCount()
	{
		return m_items.size();
	}

	/**
	 * Returns the item at the index, counted from 1.
	 */
	public IVSSItem getItem(Variant index)
	{
		return m_items.elementAt(index.getInt() - 1);
	}
}

// Stand-in for SourceSafe 6's IVSSItems COM interface: the com.syrorio.vssapi stand-in does the work.
package com.syrorio.vssapi6;

import com.syrorio.rt.com.Variant;

/**
 * The projects and files of a project.
 */
public class IVSSItems
{
	private final com.syrorio.vssapi.IVSSItems m_items;

	IVSSItems(com.syrorio.vssapi.IVSSItems items)
	{
		m_items = items;
	}

	/**
	 * Returns the number of items.
	 */
	public int getCount()
	{
		return m_items.getCount();
	}

	/**
	 * Returns the item at the index, counted from 1.
	 */
	public IVSSItem getItem(Variant index)
	{
		return new IVSSItem(m_items.getItem(index));
	}
}

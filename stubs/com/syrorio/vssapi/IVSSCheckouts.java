// Stand-in for SourceSafe's IVSSCheckouts COM interface (see IVSSItem).
package com.syrorio.vssapi;

import com.syrorio.rt.com.Variant;

import java.util.Vector;

/**
 * The checkouts of a file.
 */
public class IVSSCheckouts
{
	private final Vector<IVSSCheckout> m_checkouts;

	IVSSCheckouts(Vector<IVSSCheckout> checkouts)
	{
		m_checkouts = checkouts;
	}

	/**
	 * Returns the number of checkouts.
	 */
	public int getCount()
	{
		return m_checkouts.size();
	}

	/**
	 * Returns the checkout at the index, counted from 1.
	 */
	public IVSSCheckout getItem(Variant index)
	{
		return m_checkouts.elementAt(index.getInt() - 1);
	}
}

// Stand-in for SourceSafe 6's IVSSCheckouts COM interface: the com.syrorio.vssapi stand-in does the work.
package com.syrorio.vssapi6;

import com.syrorio.rt.com.Variant;

/**
 * The checkouts of a file.
 */
public class IVSSCheckouts
{
	private final com.syrorio.vssapi.IVSSCheckouts m_checkouts;

	IVSSCheckouts(com.syrorio.vssapi.IVSSCheckouts checkouts)
	{
		m_checkouts = checkouts;
	}

	/**
	 * Returns the number of checkouts.
	 */
	public int getCount()
	{
		return m_checkouts.getCount();
	}

	/**
	 * Returns the checkout at the index, counted from 1.
	 */
	public IVSSCheckout getItem(Variant index)
	{
		return new IVSSCheckout(m_checkouts.getItem(index).getUsername());
	}
}

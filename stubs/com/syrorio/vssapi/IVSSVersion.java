// Stand-in for SourceSafe's IVSSVersion COM interface (see IVSSItem).
package com.syrorio.vssapi;

import java.util.Calendar;

/**
 * One entry of a file's history.
 */
public class IVSSVersion
{
	private final IVSSItem m_item;
	private final String[] m_entry;

	IVSSVersion(IVSSItem item, String[] entry)
	{
		m_item = item;
		m_entry = entry;
	}

	/**
	 * Returns the version interface of a COM object.
	 */
	public static IVSSVersion castFrom(Object o)
	{
		return (IVSSVersion)o;
	}

	/**
	 * Returns the version number.
	 */
	public int getVersionNumber()
	{
		return Integer.parseInt(m_entry[0]);
	}

	/**
	 * Returns the user who made the version.
	 */
	public String getUsername()
	{
		return m_entry[1];
	}

	/**
	 * Returns the local time of the version as an OLE date: days since 30 December 1899, the time
	 * of day as the fraction.
	 */
	public double getDate()
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(m_entry[2]));
		long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		return local / 86400000.0 + 25569;
	}

	/**
	 * Returns what made the version ("Created", "Checked in $/project").
	 */
	public String getAction()
	{
		return m_entry[3];
	}

	/**
	 * Returns the version's comment.
	 */
	public String getComment()
	{
		return m_entry[4];
	}

	/**
	 * Returns the file at this version.
	 */
	public IVSSItem getVSSItem()
	{
		return m_item;
	}
}

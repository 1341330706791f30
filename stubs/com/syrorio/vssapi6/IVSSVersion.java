// Stand-in for SourceSafe 6's IVSSVersion COM interface: the com.syrorio.vssapi stand-in does the work.
package com.syrorio.vssapi6;

/**
 * One entry of a file's history.
 */
public class IVSSVersion
{
	private final com.syrorio.vssapi.IVSSVersion m_version;

	IVSSVersion(com.syrorio.vssapi.IVSSVersion version)
	{
		m_version = version;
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
		return m_version.getVersionNumber();
	}

	/**
	 * Returns the user who made the version.
	 */
	public String getUsername()
	{
		return m_version.getUsername();
	}

	/**
	 * Returns the local time of the version as an OLE date.
	 */
	public double getDate()
	{
		return m_version.getDate();
	}

	/**
	 * Returns what made the version.
	 */
	public String getAction()
	{
		return m_version.getAction();
	}

	/**
	 * Returns the version's comment.
	 */
	public String getComment()
	{
		return m_version.getComment();
	}

	/**
	 * Returns the file at this version.
	 */
	public IVSSItem getVSSItem()
	{
		return new IVSSItem(m_version.getVSSItem());
	}
}

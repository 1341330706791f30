// Stand-in for SourceSafe 6's IVSSDatabase COM interface: the same folder database as the
// com.syrorio.vssapi stand-in, which does the work.
package com.syrorio.vssapi6;

/**
 * An open SourceSafe database and its logged-in user.
 */
public class IVSSDatabase
{
	private final com.syrorio.vssapi.IVSSDatabase m_db = new com.syrorio.vssapi.VSSDatabase();

	/**
	 * Returns the database interface of a COM object.
	 */
	public static IVSSDatabase castFrom(Object o)
	{
		return (IVSSDatabase)o;
	}

	/**
	 * Opens the database whose srcsafe.ini (or folder) is named; see com.syrorio.vssapi.
	 */
	public void Open(String srcSafeIni, String user, String password)
	{
		m_db.Open(srcSafeIni, user, password);
	}

	/**
	 * Returns the path of the open database's srcsafe.ini.
	 */
	public String getSrcSafeIni()
	{
		return m_db.getSrcSafeIni();
	}

	/**
	 * Closes the database.
	 */
	public void release()
	{
		m_db.release();
	}

	/**
	 * Returns the project or file the spec ($/project/name) names; a deleted one only when asked.
	 */
	public IVSSItem getVSSItem(String spec, boolean deleted)
	{
		return new IVSSItem(m_db.getVSSItem(spec, deleted));
	}
}

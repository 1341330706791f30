// Stand-in for SourceSafe's IVSSCheckout COM interface (see IVSSItem).
package com.syrorio.vssapi;

/**
 * One checkout of a file.
 */
public class IVSSCheckout
{
	private final String m_user;

	IVSSCheckout(String user)
	{
		m_user = user;
	}

	/**
	 * Returns the user who has the file checked out.
	 */
	public String getUsername()
	{
		return m_user;
	}
}

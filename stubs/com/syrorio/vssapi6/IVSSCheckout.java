// Stand-in for SourceSafe 6's IVSSCheckout COM interface.
package com.syrorio.vssapi6;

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

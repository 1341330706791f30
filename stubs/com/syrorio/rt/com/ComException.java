// Stand-in for the Windows COM bridge's ComException: the failure of a COM call, with its HRESULT.
package com.syrorio.rt.com;

/**
 * A failed COM call. Unchecked, like the bridge's own, so calls need not declare it.
 */
public class ComException extends RuntimeException
{
	private final int m_hresult;

	/**
	 * Makes the exception for a failure code and its text.
	 */
	public ComException(int hresult, String message)
	{
		super(message);
		m_hresult = hresult;
	}

	/**
	 * Returns the HRESULT of the failed call.
	 */
	public int getHResult()
	{
		return m_hresult;
	}
}

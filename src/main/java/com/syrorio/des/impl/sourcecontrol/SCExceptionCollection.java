/*
 * An exception that gathers other exceptions, so that one throw can report every failure of a
 * batch.
 */
package com.syrorio.des.impl.sourcecontrol;

import java.util.LinkedList;

public class SCExceptionCollection extends Exception
{
	public SCExceptionCollection()
	{
	}

	public SCExceptionCollection(String msg)
	{
		super(msg);
	}

	public void addException(Exception ex)
	{
		m_exceptions.add(ex);
	}

	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		// Each collected exception becomes one line. The constructor's message is left out, and an
		// empty collection gives an empty string.
		for (int i=0; i<m_exceptions.size(); i++)
			ret.append(m_exceptions.get(i) + "\n");
		return ret.toString();
	}

	public int size()
	{
		return m_exceptions.size();
	}

	public Exception[] getExceptions()
	{
		Exception[] ret = new Exception[m_exceptions.size()];
		m_exceptions.toArray(ret);
		return ret;
	}

	private LinkedList m_exceptions = new LinkedList();
}

// Stand-in for the Windows COM bridge's Variant: a COM VARIANT holding a string, an int or an object.
package com.syrorio.rt.com;

/**
 * A COM VARIANT of type VT_I4, VT_BSTR or VT_DISPATCH.
 */
public class Variant
{
	/** Type of a 32-bit int. */
	public static final short VT_I4 = 3;
	/** Type of a string. */
	public static final short VT_BSTR = 8;
	/** Type of a COM object. */
	public static final short VT_DISPATCH = 9;

	private short m_vt;
	private Object m_value;

	/**
	 * Makes a VT_BSTR variant.
	 */
	public Variant(String s)
	{
		m_vt = VT_BSTR;
		m_value = s;
	}

	/**
	 * Makes a VT_I4 variant.
	 */
	public Variant(int i)
	{
		putInt(i);
	}

	/**
	 * Makes a VT_DISPATCH variant holding a COM object.
	 */
	public Variant(Object dispatch)
	{
		m_vt = VT_DISPATCH;
		m_value = dispatch;
	}

	/**
	 * Makes this a VT_I4 variant holding i.
	 */
	public void putInt(int i)
	{
		m_vt = VT_I4;
		m_value = Integer.valueOf(i);
	}

	/**
	 * Returns the type of the value.
	 */
	public short getvt()
	{
		return m_vt;
	}

	/**
	 * Returns the int of a VT_I4 variant.
	 */
	public int getInt()
	{
		return ((Integer)as(VT_I4)).intValue();
	}

	/**
	 * Returns the string of a VT_BSTR variant.
	 */
	public String getString()
	{
		return (String)as(VT_BSTR);
	}

	/**
	 * Returns the COM object of a VT_DISPATCH variant.
	 */
	public Object getDispatch()
	{
		return as(VT_DISPATCH);
	}

	private Object as(short vt)
	{
		if (m_vt != vt)
		{
			throw new ClassCastException("Variant of type " + m_vt + " read as type " + vt);
		}
		return m_value;
	}
}

// Stand-in for SourceSafe's IVSSVersions COM interface (see IVSSItem).
package com.syrorio.vssapi;

import com.syrorio.rt.com.IEnumVariant;
import com.syrorio.rt.com.Variant;

import java.util.Vector;

/**
 * A file's history, newest first.
 */
public class IVSSVersions
{
	private final Vector<IVSSVersion> m_versions;

	IVSSVersions(Vector<IVSSVersion> versions)
	{
		m_versions = versions;
	}

	/**
	 * Returns an IEnumVariant that hands out the versions as VT_DISPATCH variants.
	 */
	public Object _NewEnum()
	{
		return new IEnumVariant()
		{
			private int m_next = 0;

			public void Next(int celt, Variant[] rgvar, int[] pceltFetched)
			{
				int n = 0;
				while (n < celt && m_next < m_versions.size())
				{
					rgvar[n++] = new Variant((Object)m_versions.elementAt(m_next++));
				}
				pceltFetched[0] = n;
			}
		};
	}
}

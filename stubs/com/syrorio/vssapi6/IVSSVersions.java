// Stand-in for SourceSafe 6's IVSSVersions COM interface: the com.syrorio.vssapi stand-in does the work.
package com.syrorio.vssapi6;

import com.syrorio.rt.com.IEnumVariant;
import com.syrorio.rt.com.Variant;

/**
 * A file's history, newest first.
 */
public class IVSSVersions
{
	private final com.syrorio.vssapi.IVSSVersions m_versions;

	IVSSVersions(com.syrorio.vssapi.IVSSVersions versions)
	{
		m_versions = versions;
	}

	/**
	 * Returns an IEnumVariant that hands out the versions as VT_DISPATCH variants.
	 */
	public Object _NewEnum()
	{
		final IEnumVariant e = IEnumVariant.castFrom(m_versions._NewEnum());
		return new IEnumVariant()
		{
			public void Next(int celt, Variant[] rgvar, int[] pceltFetched)
			{
				e.Next(celt, rgvar, pceltFetched);
				for (int i = 0; i < pceltFetched[0]; i++)
				{
					rgvar[i] = new Variant((Object)new IVSSVersion(com.syrorio.vssapi.IVSSVersion.castFrom(rgvar[i].getDispatch())));
				}
			}
		};
	}
}

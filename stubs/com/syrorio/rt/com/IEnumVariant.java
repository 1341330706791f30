// Stand-in for the COM interface IEnumVARIANT as the Windows COM bridge presents it.
package com.syrorio.rt.com;

/**
 * Walks a COM collection, handing out its elements as Variants.
 */
public interface IEnumVariant
{
	/**
	 * Fills up to celt elements of rgvar with the next elements and puts the number filled in
	 * pceltFetched[0]; 0 means the end was reached.
	 */
	void Next(int celt, Variant[] rgvar, int[] pceltFetched);

	/**
	 * Returns the enumerator interface of a COM object.
	 */
	static IEnumVariant castFrom(Object o)
	{
		return (IEnumVariant)o;
	}
}

// Stand-in for SourceSafe 6's VSSDatabase COM class (see IVSSDatabase).
package com.syrorio.vssapi6;

/**
 * The SourceSafe database object, not yet open.
 */
public class VSSDatabase extends IVSSDatabase
{
}

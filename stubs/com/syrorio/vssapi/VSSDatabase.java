// Stand-in for SourceSafe's VSSDatabase COM class (see IVSSDatabase).
package com.syrorio.vssapi;

/**
 * The SourceSafe database object, not yet open.
 */
public class VSSDatabase extends IVSSDatabase
{
}

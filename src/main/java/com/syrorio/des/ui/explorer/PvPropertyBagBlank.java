/*
 * Supplies a property bag with no backing metadata, so the inherited getProperty returns null for
 * every name.
 */
package com.syrorio.des.ui.explorer;

class PvPropertyBagBlank extends PvPropertyBag
{		  	
    protected int getDescInfoID()
    {
		return 4;
    }


	// --------------------------------------------------------------------------
	public PvPropertyBagBlank()
	{
		super( null );
	}

	public String getPropertyEditorTitle()
	{
		return PvrResources.getString(43);
	}
}

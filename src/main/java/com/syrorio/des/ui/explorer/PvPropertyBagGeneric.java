/*
 * Wraps a data cursor as an editable property bag whose values come from the cursor's
 * "_AgMetaData" property, with a title supplied by the caller.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.DataCursor;

class PvPropertyBagGeneric extends PvPropertyBag
{		  	
	private String m_title;
	protected DataCursor m_cursor;

    protected int getDescInfoID()
    {
		return 0;
    }


	// --------------------------------------------------------------------------
	PvPropertyBagGeneric(DataCursor cursor, String title)
	{
		this(cursor, title, -1);
	}

	// --------------------------------------------------------------------------
	PvPropertyBagGeneric(DataCursor cursor, String title, int type)
	{
		// A null cursor gives null metadata, so the inherited getProperty returns null; the
		// two-argument constructor passes type -1.
		super( (cursor != null) ? (AgMetaData)cursor.getProperty("_AgMetaData") : null, type);

		m_title = title;
		m_cursor = cursor;
	}


	// --------------------------------------------------------------------------
	public String getPropertyEditorTitle()
	{
		return m_title;
	}
}

package com.syrorio.des.ui.explorer;

import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.inspector.PropertyEditor;
import com.syrorio.rt.inspector.PropertyEditorHelper;
import com.syrorio.rt.inspector.PropertyValueEditorInfo;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoDescFile;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Undoable;

import java.util.Vector;

/**
 * Base property bag for explorer items. The property layout comes from a desc file and is selected
 * by getDescInfoID(); values come from the wrapped meta data, which may be null.
 */
abstract class PvPropertyBag extends AgoDescFile implements AgiEditablePropertyBag
{
	protected AgMetaData m_metaData;
	private AgMetaData m_properties;
	private int m_type;

	protected abstract int getDescInfoID();

	protected String getDescFileDirectory()
	{
		String fileDir = AGC.getStringFromIni("CodeGen.ExplorerDescFiles");
		return fileDir;
	}

	protected String getDescFileName()
	{
		return "Props.meta";
	}
	
	/**
	 * Loads the Properties band once and caches it until invalidateProperties() clears it.
	 */
	public AgMetaData getPropertyMetaData() throws AgoException
	{
		if (m_properties != null)
			return m_properties;

		// Get property band from descFile.
		
		m_properties = (AgMetaData)findMetaData(getDescInfoID(),"Properties");
		return m_properties;
	}

	public void updateControlState(PropertyEditor propertyEditor, Object dialogcookie)
	{
	}


	/**
	 * Reports a change only while the cache is cleared, so the next getPropertyMetaData() call
	 * reloads the band.
	 */
	public boolean propertyMetaDataHasChanged()
	{
		return m_properties == null;
	}

	public void invalidateProperties()
	{
		m_properties = null;
	}

	protected void propertyChanged( String propertyName )
	{
	}

	// --------------------------------------------------------------------------
	PvPropertyBag(AgMetaData metaData)
	{
		m_metaData = metaData;
	}

	// --------------------------------------------------------------------------
	PvPropertyBag(AgMetaData metaData, int type)
	{
		m_metaData = metaData;
		m_type = type;
	}


	// --------------------------------------------------------------------------
	/**
	* @return title of editor or null/empty string if there are no multiple selections
	* (ie only one object at a time can be chosen)
	*/
	public String getPropertyEditorPluralTitle()
	{
		return getPropertyEditorTitle(); //assume it handles multiple selections
	}

	// --------------------------------------------------------------------------
	/**
	* @return title of editor or null/empty string if there are no multiple selections
	* (ie only one object at a time can be chosen)
	*/
	public String getPropertyEditorGenericTitle()
	{
		return null;
	}

	// --------------------------------------------------------------------------
	/**
	* @return a custom UndoableWrapper for the property changes
	*/
	public Undoable getCustomUndoEvent(String propertyName, Object newValue,
										Vector propertyBagsAndNamesPairs,
										PropertyEditorHelper helper)
	{
		return null;
	}

	// --------------------------------------------------------------------------
	public Object getProperty(String name)
	{
		// Bags built without meta data, such as the blank bag, answer null for every property.
		if (m_metaData != null)
		{
			return m_metaData.getProperty(name);
		}
		return null;
	}

	// --------------------------------------------------------------------------
	public boolean setProperty(String name, Object value)
	{ 
		// An editor-info value launches the value editor instead of storing anything, and still
		// counts as success.
		if (value instanceof PropertyValueEditorInfo)
		{
			PropertyValueEditorInfo edinfo = (PropertyValueEditorInfo)value;
			PropertyEditor.launchPropertyValueEditor(edinfo);
			return true;					
		}
		else
		{
			// propertyChanged runs only when the meta data accepted the value.
			if (m_metaData.setProperty(name, value))
			{
				propertyChanged( name );
				return true;
			}
			return false;
		}
	}
}

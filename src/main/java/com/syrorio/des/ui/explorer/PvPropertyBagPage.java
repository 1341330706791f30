/*
 * Edits the default-page settings of a page selected in an explorer tree view, for both its web
 * base and its server. The constructor captures the page name, the current web base and host, and
 * the selected item URLs, and later calls read these fields. getPropertyMetaData and getProperty
 * ask DefaultObjectHelper whether the page serves as a default and, if so, show the current
 * default URL. setProperty sends the Default, HostDefault and two clear properties to setDefault,
 * which writes the new default, updates the metadata message and refreshes the display. Helper
 * calls are bracketed by begin and end wait cursor calls, and errors go to the status line.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.desutil.DefaultObjectHelper;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.inspector.PropertyEditor;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MalformedMetaDataException;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.io.IOException;
import java.net.URL;

class PvPropertyBagPage extends PvPropertyBagGeneric
{
	private PvcMDTViewSimple m_tview;
	private String m_pageName;
	/**
	 * Relative URLs of the selected items; with fewer than two entries the default editors become
	 * plain buttons that use the first entry.
	 */
	private String[] m_pageUrls;
	private WebBase m_wb;
	private Host m_host;

	protected int getDescInfoID()
	{
		return 1;
	}

	public PvPropertyBagPage(PvcMDTViewSimple tview, DataCursor cursor)
	{
		// Title resource 39 and type 4; the metadata comes from the cursor's "_AgMetaData"
		// property through the generic base.
		super( cursor, PvrResources.getString( 39 ), 4 );

		m_tview = tview;
		m_pageName = (String) cursor.getProperty( "Name" );
		// A security exception leaves null every field from m_wb onward that was not yet assigned;
		// other exceptions are reported to the status line.
		try
		{
			m_wb = AgsExplorer.explorer().getCurrentWebBase( false );
			m_host = Host.fromURL( AgsExplorer.explorer().getCurrentServer( false ) );
			m_pageUrls = tview.getSelectedItemUrls();
		}
		catch( AgoSecurityException x )
		{
			// ignore and get out
		}		
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus( x.getMessage() );
			x.printStackTrace();
		}
	}

	/**
	 * Only the two default-page URL names go to DefaultObjectHelper; any other name falls back to
	 * the cursor metadata, and any exception yields null.
	 */
	public Object getProperty(String name)
	{
		Object value = null;
		try
		{
			if( PvExplorerConstants.META_DB_DEFAULT_PAGE_URL.equals(name) )
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				// find the current default page for the web base
				if( DefaultObjectHelper.servesDefault(m_host, m_wb, m_pageName, false, true, 4) )
				{
					String[] arr = DefaultObjectHelper.getDefault( m_wb );
					if( arr != null )
					{
						value = arr[ 0 ];
					}
				}
			}
			else if( PvExplorerConstants.META_SERVER_DEFAULT_PAGE_URL.equals(name) )
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				// find the current default page for the server
				if( DefaultObjectHelper.servesDefault(m_host, m_wb, m_pageName, true, false, 4) )
				{
					String[] arr = DefaultObjectHelper.getDefault( m_host );
					if( arr != null )
					{
						value = arr[ 0 ];
					}
				}
			}
			else
			{
				value = super.getProperty(name);
			}
		}
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus(x.getMessage());
			x.printStackTrace();
		}
		finally
		{
			AtHelper.endWaitCursor( m_tview.getComponent() );
		}
		return value;
	}

	/**
	 * Default and HostDefault set the web base and server default from value; the two clear names
	 * pass an empty string. ret is true only when setDefault returns without throwing.
	 */
	public boolean setProperty(String name, Object value)
	{
		boolean ret = false;
		try
		{
			if("Default".equals (name ))
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				setDefault( false, value );
				ret = true;
			}
			else if( "HostDefault".equals( name ) )
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				setDefault( true, value );
				ret = true;
			}
			else if( PvExplorerConstants.META_DB_DEFAULT_CLEAR.equals( name ) )
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				setDefault( false, "" );
				ret = true;
			}
			else if( PvExplorerConstants.META_SERVER_DEFAULT_CLEAR.equals( name ) )
			{
				AtHelper.beginWaitCursor( m_tview.getComponent() );
				setDefault( true, "" );
				ret = true;
			}
			else
			{
				ret = super.setProperty( name, value );
			}
		}
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus(x.getMessage());
			x.printStackTrace();
		}
		finally
		{
			AtHelper.endWaitCursor( m_tview.getComponent() );
		}
		return ret;
	}

	/**
	 * A Boolean value takes the first selected URL through getSingleUrl; a non-empty string is
	 * converted by getDefaultStyleUrl. An empty string leaves defaultPage null, and that null is
	 * passed to isCurrentDefault and setDefault.
	 */
	private void setDefault( boolean hostDefault, Object value ) throws Exception
	{
		String defaultPage = null;
		if( value instanceof Boolean )
		{
			defaultPage = getSingleUrl( hostDefault );
		}
		else if( !StringMisc.isEmpty( (String)value ) )
		{
			defaultPage = DefaultObjectHelper.getDefaultStyleUrl(
				m_wb, (String)value, m_pageName, hostDefault );
		}

		URL baseUrl = hostDefault ? m_host.getURL() : m_wb.getURL();
		// If the computed URL already is the default, nothing is written and the metadata and
		// display stay unchanged.
		if( DefaultObjectHelper.isCurrentDefault( baseUrl, defaultPage, hostDefault ) )
		{
			return;
		}

		// change the default page
		DefaultObjectHelper.setDefault(hostDefault, baseUrl, defaultPage);

		// update the data in the meta info
		String storage = hostDefault?PvExplorerConstants.META_SERVER_DEFAULT_PAGE_URL:PvExplorerConstants.META_DB_DEFAULT_PAGE_URL; 
		// Writes the new URL into the Msg of the inner entry that shares the storage name with its
		// band, so the editor shows it without rebuilding the metadata.
		AgMetaData pi = super.getPropertyMetaData();
		AgMetaData band = (AgMetaData) pi.findChild(null, "Storage", storage, true);
		AgMetaData urlProperty = (AgMetaData) band.findChild(null, "Storage", storage, true);
		urlProperty.setValue( "Msg", defaultPage );

		AgsExplorer.refreshDisplay( Misc.getInteger( 4 ) );
	}

 	/**
 	 * Reconfigures the cached metadata on each call. With at most one selected URL both default
 	 * editors are buttons. Otherwise they are popups that open PvfPageUrlListDialog, with this bag
 	 * and the property name as Argument. The Msg of each URL band is filled with the current
 	 * default when this page serves it, and null otherwise.
 	 */
 	public AgMetaData getPropertyMetaData() throws AgoException
	{
		// get the property meta
		AgMetaData meta = (AgMetaData)super.getPropertyMetaData();

		// clear the URLs
		String[] urls = null;
		String text = null;

		// For example, null or one URL gives true; two URLs give false.
		boolean singleUrl = m_pageUrls == null || m_pageUrls.length < 2;

		// find the various components of the meta data
		AgMetaData dbBand = (AgMetaData) meta.findChild(null,
			"Storage", PvExplorerConstants.META_DB_DEFAULT_PAGE, true);

		AgMetaData serverBand = (AgMetaData) meta.findChild(null,
			"Storage", PvExplorerConstants.META_SERVER_DEFAULT_PAGE, true);

		AgMetaData dbDefaultPageBand = (AgMetaData) meta.findChild(null,
			"Storage", PvExplorerConstants.META_DB_DEFAULT_PAGE_URL, true);

		AgMetaData srvDefaultPageBand = (AgMetaData) meta.findChild(null,
			"Storage", PvExplorerConstants.META_SERVER_DEFAULT_PAGE_URL, true);

		AgMetaData dbUrl = (AgMetaData) dbBand.findChild(null, "Storage", "Default", true);
		// Button mode clears DialogClass and uses title 259; setDefault treats a Boolean value by
		// applying getSingleUrl.
		if( singleUrl )
		{	
			dbUrl.setProperty("DialogClass", null);
			dbUrl.setProperty("SemanticDataType", "Button");
			dbUrl.setProperty("Title", PvrResources.getIC().getString(259));
		}
		else
		{
			// implies multiple URLs
			dbUrl.setProperty("DialogClass",
				"com.syrorio.des.ui.explorer.PvfPageUrlListDialog");
			dbUrl.setProperty("SemanticDataType", "Popup");
			dbUrl.setProperty("Title", PvrResources.getIC().getString(260));

			Object[] objArr = new Object[2];
			objArr[0] = this;
			objArr[1] = "Default";
			dbUrl.setValue("Argument", objArr);
		}

		// find the current default page for the web base
		AtHelper.beginWaitCursor( m_tview.getComponent() );
		// Lookup errors are reported and leave text null, so the message is empty and building the
		// metadata continues.
		try
		{
			if( DefaultObjectHelper.servesDefault( m_host, m_wb, m_pageName, false, true, 4 ) )
			{
				String[] arr = DefaultObjectHelper.getDefault( m_wb );
				if( arr != null )
				{
					text = arr[ 0 ];
				}
			}
		}
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus(x.getMessage());
			x.printStackTrace();
		}
		finally
		{
			AtHelper.endWaitCursor( m_tview.getComponent() );
		}

		AgMetaData dbDefaultPage = (AgMetaData)
			dbDefaultPageBand.findChild(null, "Storage",
			PvExplorerConstants.META_DB_DEFAULT_PAGE_URL, true);
		dbDefaultPage.setProperty("Msg", text);


		// handle the host default page
		AgMetaData srvUrl = (AgMetaData)
			serverBand.findChild(null, "Storage", "HostDefault", true);
		if( singleUrl )
		{	
			srvUrl.setProperty("DialogClass", null);
			srvUrl.setProperty("SemanticDataType", "Button");
			srvUrl.setProperty("Title", PvrResources.getIC().getString(261));
		}
		else
		{
			// implies multiple URLs
			srvUrl.setProperty("DialogClass",
				"com.syrorio.des.ui.explorer.PvfPageUrlListDialog");
			srvUrl.setProperty("SemanticDataType", "Popup");
			srvUrl.setProperty("Title", PvrResources.getIC().getString(262));

			Object[] objArr = new Object[2];
			objArr[0] = this;
			objArr[1] = "HostDefault";
			srvUrl.setValue("Argument", objArr);
		}

		// find the current default page for the server
		text = null;
		// text was reset just above, so a failed or negative server check does not reuse the web
		// base URL.
		AtHelper.beginWaitCursor( m_tview.getComponent() );
		try
		{
			if( DefaultObjectHelper.servesDefault( m_host, m_wb, m_pageName, true, false, 4 ) )
			{
				String[] arr = DefaultObjectHelper.getDefault( m_host );
				if( arr != null )
				{
					text = arr[ 0 ];
				}
			}
		}
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus(x.getMessage());
			x.printStackTrace();
		}
		finally
		{
			AtHelper.endWaitCursor( m_tview.getComponent() );
		}

		AgMetaData srvDefaultPage = (AgMetaData)
			srvDefaultPageBand.findChild(null, "Storage",
			PvExplorerConstants.META_SERVER_DEFAULT_PAGE_URL, true);
		srvDefaultPage.setProperty("Msg", text);

		return meta;
	}

	/**
	 * Enables each clear control only when the page currently serves as that kind of default; if
	 * the helper throws, controls not yet updated keep their state.
	 */
	public void updateControlState(PropertyEditor propertyEditor, Object dialogcookie)
	{
		super.updateControlState(propertyEditor, dialogcookie);

		// host/server combination valid?
		AtHelper.beginWaitCursor( m_tview.getComponent() );
		boolean servesDefault;
		try
		{
			servesDefault = DefaultObjectHelper.servesDefault(m_host, m_wb, m_pageName, false, true, 4);
			propertyEditor.enableControl(dialogcookie, PvExplorerConstants.META_DB_DEFAULT_CLEAR, servesDefault );

			servesDefault = DefaultObjectHelper.servesDefault(m_host, m_wb, m_pageName, true, false, 4);
			propertyEditor.enableControl(dialogcookie, PvExplorerConstants.META_SERVER_DEFAULT_CLEAR, servesDefault );
		}
		catch( Exception x )
		{
			// report the error
			AgsExplorer.explorer().displayStatus( x.getMessage() );
			x.printStackTrace();
		}
		finally
		{
			AtHelper.endWaitCursor( m_tview.getComponent() );
		}
	}

	/**
	 * Asks the tree view again instead of returning the URLs captured in the constructor.
	 */
	public String[] getSelectedItemUrls()
		throws AgoException, MalformedMetaDataException, IOException
	{
		return m_tview.getSelectedItemUrls();
	}

	/**
	 * Uses the first captured URL, or null when none were captured, and converts it with
	 * getDefaultStyleUrl the same way as a typed value.
	 */
	private String getSingleUrl( boolean hostDefault ) throws AgoException
	{
		String relPath = ( m_pageUrls == null || m_pageUrls.length == 0 ) ? null : m_pageUrls[ 0 ];
		return DefaultObjectHelper.getDefaultStyleUrl(m_wb, relPath, m_pageName, hostDefault);
	}
}

/*
 * Exposes the name and default page of either a host or a web base in the property editor. Each
 * constructor sets only one of m_host and m_webbase, and every method tests m_host for null to
 * choose between them. Reading "Default" goes through DefaultObjectHelper.getDefault. Writing it
 * validates the relative URL, stores it with setDefault and refreshes the whole explorer.
 * getPropertyMetaData adds a prompt and an argument array for the default-page editor to the
 * inherited cached metadata.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.desutil.DefaultObjectHelper;
import com.syrorio.des.impl.misc.DesHelper;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.rt.inspector.PropertyValueEditorInfo;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoDescFile;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.URL;

class PvPropertyBagLeftPane extends PvPropertyBag
{
	private String m_title;
	private String m_name;
	private Host m_host;
	private WebBase m_webbase;
	private URL m_baseURL;

   // --------------------------------------------------------------------------
   PvPropertyBagLeftPane(Host pHost)
   {
		// Type 12 and title resource 12 mark a host bag; m_metaData stays null, so names other
		// than Name and Default fall through to a null result.
		super( null, 12 );

		m_host = pHost;		
		m_title = GuiWebBaseResources.getString(12);
		m_name = m_host.getName();
		m_baseURL = m_host.getURL();
   }

   // --------------------------------------------------------------------------
   PvPropertyBagLeftPane(WebBase pWebBase)
   {
		super( null, 13 );

		m_webbase = pWebBase;		
		m_title = GuiWebBaseResources.getString(13);
		m_name = m_webbase.getName();
		m_baseURL = m_webbase.getURL();
   }

	/**
	 * Selects the descriptor band that the inherited getPropertyMetaData reads: 2 for a host, 3
	 * for a web base.
	 */
	protected int getDescInfoID()
	{
		if( m_host != null )
		{
			return 2;
		}
		return 3;
	}

	public String getPropertyEditorTitle()
	{
		return m_title;
	}

	/**
	 * Rewrites the prompt and Argument on every call, even when the base returns its cached
	 * metadata, so they match this bag's host or web base.
	 */
	public AgMetaData getPropertyMetaData() throws AgoException
	{
		// get the default page meta info
		AgMetaData pi = ( AgMetaData ) super.getPropertyMetaData();
		AgoDescFile.setPropertyArg(pi, "Default",
			"Enter the server-relative URL of the default page:");

		AgMetaData defaultPageBand = pi.findChild(null, "Storage", PvExplorerConstants.META_DEFAULT_PAGE, true);
			AgMetaData defaultPageProperty = defaultPageBand.findChild(null, "Storage", "Default", true);

			// Argument holds this bag, the base URL as a string, and a Boolean that is true for a
			// host default and false for a web base default.
			Object[] objArr = new Object[3];
			objArr[0] = this;
			if( m_host == null )
			{
				defaultPageProperty.setValue("Property", PvrResources.getIC().getString(263));
				objArr[1] = m_webbase.getURL().toString();
				objArr[2] = new Boolean(false);
			}
			else
			{
				defaultPageProperty.setValue("Property", PvrResources.getIC().getString(264));
				objArr[1] = m_host.getURL().toString();
				objArr[2] = new Boolean(true);
			}
			defaultPageProperty.setValue("Argument", objArr);

		return pi;
	}

	public Object getProperty(String name)
	{
		if( name.equals("Name") )
		{
			return m_name;
		}

		else if( name.equals("Default") )
		{
			String defaultPage = null;
			
			// Lookup failures are printed and leave the result null, so the editor shows an empty
			// default instead of an error.
			try
			{
				String[] arr;
				if( m_host != null )
				{
					arr = DefaultObjectHelper.getDefault( m_host );
				}
				else
				{
					arr = DefaultObjectHelper.getDefault( m_webbase );
				}
				if( arr != null )
				{
					defaultPage = arr[ 0 ];
				}
			}
			catch( Exception x )
			{
				x.printStackTrace();
			}
			return defaultPage;
		}
		return super.getProperty(name);
	}

	public boolean setProperty(String name, Object value)
	{
		// PropertyValueEditorInfo values go to the base class, which launches the value editor
		// instead of storing a string.
		if( name.equals("Default" ) && !(value instanceof PropertyValueEditorInfo ) )
		{
			boolean ret = false;
			String defaultUrl = (String)value;
			try
			{
				boolean hostDefault = ( m_host != null );
				URL baseUrl = hostDefault ? m_host.getURL() : m_webbase.getURL();
				// When the URL already is the current default, validation and the write are
				// skipped, but the call still succeeds and refreshes the display.
				if( !DefaultObjectHelper.isCurrentDefault( baseUrl, defaultUrl, hostDefault ) )
				{
					DesHelper.validateRelativeUrl(baseUrl, defaultUrl, true);
					DefaultObjectHelper.setDefault( hostDefault, baseUrl, defaultUrl );					
				}
				ret = true;
			}
			catch( Exception x )
			{
				// On any failure the error is shown with message 267 naming the URL; ret stays
				// false and no refresh happens.
				AgsExplorer.explorer().displayError(
					x, PvrResources.getIC().buildMessage( 267, defaultUrl, null ) );
			}
			if( ret )
			{
				AgsExplorer.refreshAll();
			}
			return ret;
		}
		return super.setProperty(name,value);
	}
}

/*
 * Base metadata store for explorer tree nodes whose children come from another data store. The
 * host and web base set through setInfo are returned for every cursor, and other properties come
 * from the metadata. A node allows children when the metadata says so or when it carries the
 * explorer-child property. createChildDataStore turns that property into a filler, initializes it
 * when it was created from a class name, and registers it as the node's child store. A static flag
 * chooses how filler failures are shown.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.aghttp.AgoHttpURLConnection;

import java.net.URL;

public abstract class PvdLeftPaneMetaData extends MetaDataStore 
{
	// The EXP_CHILD_PROP property indicates that a node allows
	// children supplied by a child data store.  It can be used in two ways:
	//    1) specify directly the name of the class to use.
	//
    //    2) specify an instance of a PiFiller.
	//   
	
	public static final String EXP_HOST_PROP = "_AgHost";
	public static final String EXP_LABEL_PROP = "_AgExplorerLabel";
	public static final String EXP_WEBBASE_PROP = "_AgWebBase";
	public static final String EXP_OBJTYPE_PROP = "_AgObjectType";
	public static final String EXP_CHILD_PROP = "_AgExplorerChild";
	public static final String EXP_CHILD_DATA_PROP = "_AgExplorerChildData";
	public static final String EXP_RIGHT_PANE_PROP = "_AgExplorerControl";
	public static final String EXP_RIGHT_PANE_DATA_PROP = "_AgExplorerControlData";
	
	protected Host m_host;
	protected WebBase m_webbase;   
	
	public PvdLeftPaneMetaData(URL mapURL, DataCursor parent) throws Exception 
	{
		super(mapURL, parent);
	}

	public PvdLeftPaneMetaData(DataCursor cursor)
	{
		super(cursor);
	}
	
	protected void setInfo (Host host, WebBase webbase)
	{
		m_host = host;
		m_webbase = webbase;
	}
	
	public Object getProperty(DataCursor cursor, String name) 
	{
		if (name.equals(EXP_WEBBASE_PROP))
			return (Object) m_webbase;
		else if (name.equals(EXP_HOST_PROP))
			return(Object)m_host;
		return super.getProperty(cursor, name);
	}

	public boolean allowsChildren(DataCursor cursor) 
	{
		if (super.allowsChildren(cursor)) return true;
		return null != cursor.getProperty(EXP_CHILD_PROP);
	}
	
	static final DataStore createChildDataStore(DataStore store, DataCursor cursor, Object initParam, 
												AgiMessageDisplay alertMgr) throws AgoException 
	{
		try	{
			DataStore ds = null;		
			PiFiller filler = null;
	
			Object className = cursor.getProperty(EXP_CHILD_PROP);
			Object clsData = cursor.getProperty(EXP_CHILD_DATA_PROP);
			Host host = (Host)cursor.getProperty(EXP_HOST_PROP);
			WebBase webbase = (WebBase)cursor.getProperty(EXP_WEBBASE_PROP);
	
			if (className == null) return null;
	
			else if (className instanceof PiFiller) 
				filler = (PiFiller)className;
			else if (className instanceof String) 
			{
				// Only a filler created from a class name gets initFiller, with the child-data
				// property as its initparam and initParam as its initdata. A PiFiller already
				// stored on the node is used as it is.
				try		{
					filler = (PiFiller)AGC.createObjectInstanceT((String)className, "com.syrorio.des.ui.guiwebbase.PiFiller");
					filler.initFiller(host, webbase, clsData, initParam, alertMgr);
				}
				catch (Throwable e)
				{
					// A user cancellation is dropped without a message. Any other failure is shown
					// as status text or as an error, depending on the shared static flag, and no
					// child store is created.
					if (!AgoHttpURLConnection.userCancelled(e)) {
						if (m_displayErrorsAsStatus) {
							alertMgr.displayStatus(e.getMessage());
						}
						else
							alertMgr.displayError(e);
					}
					return null;
				}
			}
			
			// The filler must also be a DataStore. If registering it fails, the exception is only
			// printed and the store is still returned.
			ds = (DataStore) filler;
	
			try	{
				store.setChildDataStore(cursor, ds);
			}
			catch (AgoException ex)	{
				ex.printStackTrace();
			}
			return ds;
		}
		catch (Throwable e)	{
			throw e;
		}
	}
	
	static final void setDisplayErrorsFlag(boolean flag)	{
		m_displayErrorsAsStatus = flag;
	}
	private static boolean m_displayErrorsAsStatus = false;
}

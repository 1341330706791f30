/*
 * Shows the column nodes of one table as a tree, using a shared filter that keeps COLUMN nodes and
 * drops nodes whose State property matches the integer 2. initSubclass resolves the table from
 * either a table name or a Table object and passes its metadata to setMetaData, so the base class
 * builds its store from that metadata rather than a URL. The view format is assembled from
 * overridable band hooks instead of setViewFormat. Dragging a row produces a FieldReference for
 * the table field with that row's name.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.AgMetaExcludeNodeByPropertyFilter;
import com.syrorio.shr.util.AgMetaIncludeTypeFilter;
import com.syrorio.shr.util.AgMetaMultiFilter;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;

/** <p>Base class for MetaData Tree-Based Fields View.  Defaults to
    restricting view to table COLUMNS.  Uses
    RecursiveMDStore as a data store. <p>*/

public abstract class AgcMDTViewFields extends AgcMDTView implements TViewDragSourceListener
{
    ////////////////////////////////////////////////////////////////////////////
    //                          Protected Members                             //
    ////////////////////////////////////////////////////////////////////////////
	
    protected String		m_tableName;
    protected Table		m_table;
    /**
     * Static field that hides the inherited instance field of the same name; it is shared by all
     * instances and set on the first initSubclass call.
     */
    protected static PvIC m_IC;

    /**
     * Static, so every instance passes the same filter object to the base constructor; it is
     * created on the first call to getFilter.
     */
    private static AgiMetaStreamFilter m_filter;

    ////////////////////////////////////////////////////////////////////////////
    //                            Methods                                     //
    ////////////////////////////////////////////////////////////////////////////
    public AgcMDTViewFields()
    {
        super(getFilter());
    }
    private static AgiMetaStreamFilter getFilter()
    {
        if (m_filter == null)
        {
            AgiMetaStreamFilter f1 = new AgMetaIncludeTypeFilter("COLUMN");
            AgiMetaStreamFilter f2 = new AgMetaExcludeNodeByPropertyFilter("State", Misc.getInteger(2));

            m_filter = new AgMetaMultiFilter(f1, f2);
        }
        return m_filter;
    }

    /**
     * A String is treated as a table name and looked up through the WebBase for m_baseURL, which
     * initDeferred sets before init calls this. Any other data type throws message code 9.
     */
    protected void initSubclass(Object data) throws AgoException 
    {
        if( m_IC == null )
	    m_IC = GuiWebBaseResources.getIC();

	if( data instanceof String )
	{
	    String tableName = (String) data;
	
	    WebBase webbase = WebBase.fromURL( m_baseURL );
	    m_table = webbase.getTable( tableName );
	}
	else if( data instanceof Table )
	{
	    m_table = (Table) data;
	}
	else
	{
	    throw new AgoException( GuiWebBaseResources.getIC(), 9 );
	}
	setMetaData( m_table.getMetaData() );
    }

    /**
     * Safe to read m_table here because init calls initSubclass before createURL.
     */
    protected String getMetaURLString() 
    {
	return URLLocs.TABLES_REL_PATH + m_table.getName();
    }

    protected void tviewCreated()
    {
	setDragSourceListener(this);
    }
	
    /**
     * Returning false keeps columns in their metadata order instead of sorting them by name.
     */
    protected boolean sortData()
    {
	return false;
    }

    public Object getPropertyProxy(DataCursor cursor, String name)
    {
	if( "Image".equals(name) )
	{
 	    // Every row gets the same icon for its Image property; other properties fall back to the
 	    // base class.
 	    return m_IC.getImage( 12 );
	}
	else
	{
	    return super.getPropertyProxy( cursor, name );
	}
    }
	
    //////////////////////////////////////////////////////////////////
    //            ViewFormat and BandFormat Methods                 //
    //////////////////////////////////////////////////////////////////

    protected abstract AgoBandFormatBase getFieldBandFormat();

    protected AgoViewFormat getRawViewFormat()
    {
	AgoViewFormat viewFormat = new AgoViewFormat();
	viewFormat.setInitiallyExpanded( true );

	return viewFormat;
    }

    protected AgoBandFormatBase getHeaderBandFormat()
    {
	return null;
    }

    protected void appendExtraBandFormats(AgoViewFormat viewFormat)
    {
    }

    /**
     * Builds a new format on every call and never reads m_viewFormat. The header band is set only
     * if its hook returns non-null, the field band is appended only if non-null, and extra bands
     * are added last.
     */
    protected AgoViewFormat getViewFormat()
    {
	AgoViewFormat viewFormat = getRawViewFormat();

	AgoBandFormatBase band;

	if ((band = getHeaderBandFormat()) != null) 
	{
	    viewFormat.setHeaderBandFormat(band);
	}

	if ((band = getFieldBandFormat()) != null)
	{
	    viewFormat.appendBandFormat(band);
	}

	appendExtraBandFormats(viewFormat);

	return viewFormat;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                   TViewDragSourceListener Methods                     //
    ///////////////////////////////////////////////////////////////////////////
    public Transferable getDraggable( TViewSelectionIdentifier selection, Object cell )
    {
	try
	{
	    // The row's Name is used to look up the table field; an AgoException from the lookup
	    // returns null, so no drag starts.
	    DataCursor c = selection.getDataCursor();
	    String name = (String) c.getProperty("Name");

	    Field field = m_table.getField(name);

	    FieldReference ref = new FieldReference( field );

	    return new FieldTransferable( ref );
	}
	catch(AgoException e){
	    return null; //ignore
        }
    }

    public void dragEnter(DragSourceDragEvent dsde){}
    public void dragOver(DragSourceDragEvent dsde){}
    public void dropActionChanged(DragSourceDragEvent dsde){}
    public void dragExit(DragSourceEvent dse){}
    public void dragDropEnd(DragSourceDropEvent dsde){}
}

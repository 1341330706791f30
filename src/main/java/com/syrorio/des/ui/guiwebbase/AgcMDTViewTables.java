/*
 * Lists the tables and views of one webbase as a flat list. The metadata is read from the WebBase
 * at init and again before each reload, and a shared filter admits only TABLE and VIEW entries.
 * The view format comes from a cached m_viewFormat if present, or else from overridable hooks: raw
 * format, header band, field band and extra bands. Deletion takes two calls in order:
 * canDeleteSelectedObjects checks authorization row by row, tags each row IsDeletable and returns
 * a status, and deleteSelectedObjects then deletes only the rows tagged true.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.SecurityHelper;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.AgMetaIncludeTypeFilter;

import java.net.URL;

public class AgcMDTViewTables extends AgcMDTView 
{
  private WebBase m_webbase;
  private AgoBandFormatBase m_fieldBandFormat;

  /**
   * A single filter is shared by every instance and created on first use.
   */
  private static AgiMetaStreamFilter m_filter;
  
  public AgcMDTViewTables() 
  { 
    // getFilter is static because an argument to super() cannot use instance members.
    super(getFilter()); 
  }


  private static AgiMetaStreamFilter getFilter()
  {
    if (m_filter == null)
      m_filter = new AgMetaIncludeTypeFilter(new String[] { "TABLE", "VIEW" });

    return m_filter;
  }


  protected void initSubclass(Object data) throws AgoException
  {
    m_webbase = WebBase.fromURL(m_baseURL);
    // setMetaData needs m_webbase, so the webbase is resolved from m_baseURL first.
    setMetaData(m_webbase.getCopyOfTablesMeta());
    setFlat(true);
  }


  public void reloadDataStore(boolean preserveState) throws Exception
  {
    // Metadata is refreshed before the superclass reload so that the reload reads the current
    // table list.
    setMetaData(m_webbase.getCopyOfTablesMeta());
    
    super.reloadDataStore(preserveState);
  }
      
  
  protected String getMetaURLString()
    { return URLLocs.TABLES_REL_PATH; }


  public void setFieldBandFormat(AgoBandFormatBase format)
    { m_fieldBandFormat = format; }


  /**
   * Returns the band format for table fields.
   * Override to customize it.
   */
  protected AgoBandFormatBase getFieldBandFormat()
    { return m_fieldBandFormat; }


  /**
   * Override to customize bands.  Does nothing by default.
   */
  protected void appendExtraBandFormats(AgoViewFormat viewFormat)
    { return; }

  
  protected AgoViewFormat getRawViewFormat()
  {
    AgoViewFormat viewFormat = new AgoViewFormat();
    viewFormat.setInitiallyExpanded(true);
    return viewFormat;
  }
  

  /**
   * Returns header band format.  Override to specialize it.
   */
  protected AgoBandFormatBase getHeaderBandFormat()
    { return null; }


  protected AgoViewFormat getViewFormat()
  {
    // A cached format takes precedence, and the hooks run only when none is set; nothing in this
    // class assigns it.
    if (m_viewFormat != null)
      return m_viewFormat;

    AgoViewFormat viewFormat = getRawViewFormat();
    AgoBandFormatBase band;

    if ((band = getHeaderBandFormat()) != null)
      viewFormat.setHeaderBandFormat(band);

    if ((band = getFieldBandFormat()) != null)
      viewFormat.appendBandFormat(band);

    appendExtraBandFormats(viewFormat);
    
    return viewFormat;
  }


  public Object getPropertyProxy(DataCursor cursor, String name)
  {
    if ("Image".equals(name))
    {
      return m_IC.getImage(11);
    }
    else
    {
      // Otherwise just get the desired property
      return super.getPropertyProxy(cursor, name);
    }
  }


  public int canDeleteSelectedObjects()
  {
    // Status 3 means nothing can be deleted or the check failed, 1 means all rows are deletable
    // and 2 means some are. For example, two of three rows authorized gives 2, none authorized
    // gives 3, and an empty selection leaves both flags true and gives 1.
    int status = 3;

    AgoRowEnumerator rowSelection = getRowSelection();
    
    if (rowSelection == null)
    {
      return status;
    }

    boolean bAllDeletable = true;
    boolean bNoneDeletable = true;

    while (rowSelection.hasMoreRows())
    {
      AgoRowCursor cur = (AgoRowCursor)rowSelection.getNextRow();
      if (cur == null)
        return status;
      
      DataCursor dc = cur.getCursor();

      URL objectURL = buildCursorURL(dc);
      
      try
      {
        boolean isAuth = SecurityHelper.isAuthorized(objectURL, null, 2);

        if  (!isAuth)
        {
          dc.setProperty("IsDeletable", new Boolean(false));
          bAllDeletable = false;
        }
        else
        {
          dc.setProperty("IsDeletable", new Boolean(true));
          bNoneDeletable = false;
        }
      }
      catch (Exception ex)
      { 
        // An authorization error stops the scan and returns 3, keeping the IsDeletable tags
        // already set on earlier rows.
        return status;
      }
    }

    if (bAllDeletable)
      status = 1;
    else if (!bNoneDeletable)
      status = 2;
      
    return status;
  }


  public void deleteSelectedObjects(int status) throws Exception
  {
    // Status 3 deletes nothing. Rows never tagged by canDeleteSelectedObjects have a null
    // IsDeletable and are skipped.
    if ((status == 2) || (status == 1))
    {
      AgoRowEnumerator rowSelection = getRowSelection();
    
      if (rowSelection == null)
      {
        return;
      }

      while (rowSelection.hasMoreRows())
      {
        AgoRowCursor cur = (AgoRowCursor)rowSelection.getNextRow();
        int oldState = 0;
        Table table = null;
        
        if (cur == null)
          return;
      
        DataCursor dc = cur.getCursor();

        Boolean isDeletable = (Boolean)dc.getProperty("IsDeletable");

        if (isDeletable != null)
        {          
          if (isDeletable.booleanValue() == true)
          {
            String objectName = (String)dc.getProperty("Name");

            try
            {
              // The table is deleted on the server first. On failure its state is restored and the
              // error is rethrown with the table name, which ends the loop before the row is
              // removed.
              table = (WebBase.fromURL(m_baseURL)).getTable(objectName);
              table.delete();
            }
            catch (Exception e)
            {
              if (table != null)
                table.restoreState();
              AgoException.rethrow(e, GuiWebBaseResources.getIC(), 7, objectName);
            }
            // The row leaves the view only after the server delete succeeded.
            dc.delete();
          }
        }
      }
    }
  }
}

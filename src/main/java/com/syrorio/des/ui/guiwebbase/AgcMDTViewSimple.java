/*
 * Abstract tree view listing forms, views, pages or webbases. Which one is set by m_type, taken
 * from the Integer passed to initSubclass. m_type chooses the listing URL (createURL for webbases,
 * getMetaURLString for the rest), the row icon, the UrlNode type and, for pages, the cleanup after
 * a delete. Selections become UrlNode trees that include children recursively. When isDragSource
 * is true, getDraggable remembers the dragged cursor, and dragDropEnd deletes it and reloads after
 * a successful move.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.DefaultObjectHelper;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.net.MalformedURLException;
import java.net.URL;

abstract public class AgcMDTViewSimple extends AgcMDTView implements TViewDragSourceListener
{
  /**
   * These constants are the values m_type may take, and they are also passed to UrlNode as the
   * node type.
   */
  public static final int PAGES = 4;
  public static final int FORMS = 1;
  public static final int VIEWS = 2;
  public static final int WEBBASES = 13;

  protected int m_type;
  protected DataCursor m_dragcursor;
  
  protected void initSubclass(Object data) throws AgoException
  {
    // The data must be an Integer; anything else fails with ClassCastException.
    m_type = ((Integer)data).intValue();
  }
    

  protected URL createURL() throws MalformedURLException
  {
    if (m_type == WEBBASES)
    {
      int port = m_baseURL.getPort();
      String baseString = m_baseURL.getProtocol() + "://" + m_baseURL.getHost();

      if (port != -1)
        baseString += ":" + port;

      return new URL(baseString + "/" + AGC.getWebbasesPath());
    }

    return super.createURL();
  }


  protected String getMetaURLString()
  {
    // WEBBASES never reaches here through createURL, which builds its own URL; an unknown type
    // triggers the assertion and null is returned.
    if (m_type == FORMS)
      return(AGC.getFormsPath());
    else if (m_type == VIEWS)
      return(AGC.getViewsPath());
    else if (m_type == PAGES)
      return(AGC.getPagesPath());
    else
      Assert.condition("Invalid type for AgcMDTViewSimple - " + m_type);

    return( null );
  }


  public Object getPropertyProxy(DataCursor cursor, String name)
  {
    // getImageID yields -1 for a type it does not know, and that value is passed on to m_IC
    // unchanged.
    if (name.equals("Image"))
      return m_IC.getImage(getImageID(cursor));
    else
      return super.getPropertyProxy(cursor, name);
  }


  protected void tviewCreated()
  {
    if (isDragSource())      
      setDragSourceListener(this);
  }
  
  
  /**
   * Subclasses return true to register this view as the drag listener in tviewCreated.
   */
  protected boolean isDragSource() 
    { return false; }
  

  protected void cleanupAfterDelete(DataCursor cursor) throws Exception
  {
    // A deleted page that served as a default stops being one. The server's default and the
    // webbase's default are checked and cleared separately, each located from the page's own URL.
    if (m_type == PAGES)
    {
      URL pageURL = (URL)cursor.getProperty("URL");

      if (DefaultObjectHelper.servesDefault(cursor, true, false, PAGES))
      {
        DefaultObjectHelper.unsetDefault(
          Host.fromURL(AgoURLHelper.getServerURL(pageURL)));
      }

      if (DefaultObjectHelper.servesDefault(cursor, false, true, PAGES))
      {
        DefaultObjectHelper.unsetDefault(
          WebBase.fromURL(AgoURLHelper.getWebbaseURL(pageURL)));
      }
    }
  }


  private int getImageID(DataCursor cursor)
  {
    if (m_type == FORMS)
      return 31;
    else if (m_type == VIEWS)
      return 32;
    else if (m_type == PAGES)
      return getPageImage(cursor);
    else if (m_type == WEBBASES)
      return 3;
      
    return -1;
  }


  private int getPageImage(DataCursor cursor)
  {
    String type = (String)cursor.getProperty("Content-Type");
    ContentType.getBasicType(type);
    String subType = ContentType.getSubtype(type);

    // A failure here only means the page is not shown as the default page
    boolean servesDefault = false;
    // If the check fails, the trace is printed and the page keeps the ordinary icon.
    try
    {
      servesDefault = DefaultObjectHelper.servesDefault(cursor, true, true, PAGES);
    }
    catch (Exception ex) { ex.printStackTrace(); }

    // The default-page icon takes precedence, so a frameset page that serves as default still gets
    // 34.
    if (servesDefault)
      return 34;

    if ("Frameset".equals(subType))
    {
      return 33;
    }
    else 
    {
      return 35;
    }
  }


  public UrlNode urlNodeFromArgument(Object o)
  {
    if (!(o instanceof TViewSelectionIdentifier))
      return null;

    DataCursor c = ((TViewSelectionIdentifier)o).getDataCursor();
    
    return createUrlNode(c);
  }


  public URL UrlFromArgument(Object o)
  {
    if (!(o instanceof TViewSelectionIdentifier))
      return null;

    DataCursor c = ((TViewSelectionIdentifier)o).getDataCursor();

    return buildCursorURL(c);
  }


  public String nameFromArgument(Object o)
  {
    if (!(o instanceof TViewSelectionIdentifier))
      return null;

    DataCursor c = ((TViewSelectionIdentifier)o).getDataCursor();

    return (String)c.getProperty("Name");
  }


  private UrlNode createUrlNode(DataCursor c)
  {
    URL url = buildCursorURL(c);        
    if (url == null)
      return null;
    
    // Children are walked on a copy, and each recursive call copies again before descending, so
    // gotoNextNT at one level is not disturbed by deeper levels.
    UrlNode node = new UrlNode(m_type, url, (String)c.getProperty("Name"));

    // Get children
    c = c.copyCursor();
    if (c.gotoChildNT())
    {
      do
      {
        UrlNode child = createUrlNode(c);
        node.appendTail(child);
      }
      while (c.gotoNextNT());
    }
    
    return node;
  }


  // Implementation for TViewDragSourceListener

  public Transferable getDraggable(TViewSelectionIdentifier selection, Object cell)
  {
    DataCursor c = selection.getDataCursor();
    UrlNode node = createUrlNode(c);
    if (node == null)
      return null;

    UrlNodeTransferable t = new UrlNodeTransferable(node);
    // The cursor is remembered only when a node was built, so dragDropEnd can delete the source
    // after a move.
    m_dragcursor = c;
    
    return t;
  }


  public void dragEnter(DragSourceDragEvent dsde) {}

  public void dragOver(DragSourceDragEvent dsde) {}

  public void dropActionChanged(DragSourceDragEvent dsde) {}

  public void dragExit(DragSourceEvent dse) {}

  public void dragDropEnd(DragSourceDropEvent dsde)
  {
    // Only a successful move removes the source; a copy leaves it. If the delete fails, an error
    // is shown and the view still reloads.
    if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE)
    {
      try
      {
        m_dragcursor.delete();
      }
      catch (Exception ex)
      {
        AgaApplication.displayError(getComponent(), ex, GuiWebBaseResources.getString(8));
      }

      reload();
    }

    // Cleared after every drag end so that a later drop cannot delete a stale entry.
    m_dragcursor = null;
  }
}

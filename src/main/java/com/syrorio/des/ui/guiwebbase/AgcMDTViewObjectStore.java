/*
 * Shows the object store as a tree whose top entries are categories, and gives each category row
 * an icon picked by matching its name against the last directory of five AGC paths. The
 * constructor works out those five names once, and getPropertyProxy uses getCursorCategory and
 * bitmapNameToID to map a category row to an image. When built as a drag source, tviewCreated
 * registers the view as its own drag listener. getDraggable, like urlNodeFromArgument, then builds
 * the entry's URL, opens a connection to classify its content type and wraps the result in a
 * UrlNode.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.DesTypes;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.URLLocs;

import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AgcMDTViewObjectStore extends AgcMDTView implements TViewDragSourceListener

{
  // Our object store is different from the others, because you first have a category
  // (general, jars, etc).
  
  protected boolean m_isDragSource;
  
  /**
   * Each field holds the last directory name of one AGC path and is compared with the Name of
   * top-level entries to choose a category icon.
   */
  protected String m_generalCategory, m_imageCategory, m_soundCategory,
    m_beanCategory, m_jarCategory;


  public AgcMDTViewObjectStore()
    { this(false, null); }

  public AgcMDTViewObjectStore(boolean fIsDragSource)
    { this(fIsDragSource, null); }

  public AgcMDTViewObjectStore(boolean fIsDragSource, AgiMetaStreamFilter filter)
  {
    super(2, filter);
    m_isDragSource = fIsDragSource;
    
    // We have 5 possible categories.  Each category name is the last directory
    // of the matching AGC path.
    
    m_generalCategory = AGC.getGeneralPath();
    // Two substring passes keep only the final directory: for example "/x/images/" first becomes
    // "/x/images", then "images". This relies on the path ending in '/'. A path with no '/' at all
    // makes substring(0, -1) throw StringIndexOutOfBoundsException.
    m_generalCategory = m_generalCategory.substring(0, m_generalCategory.lastIndexOf('/'));
    m_generalCategory = m_generalCategory.substring(m_generalCategory.lastIndexOf('/') + 1);

    m_imageCategory = AGC.getImagesPath();
    m_imageCategory = m_imageCategory.substring(0, m_imageCategory.lastIndexOf('/'));
    m_imageCategory = m_imageCategory.substring(m_imageCategory.lastIndexOf('/') + 1);

    m_soundCategory = AGC.getSoundsPath();
    m_soundCategory = m_soundCategory.substring(0, m_soundCategory.lastIndexOf('/'));
    m_soundCategory = m_soundCategory.substring(m_soundCategory.lastIndexOf('/') + 1);

    m_beanCategory = AGC.getBeansDescPath();
    m_beanCategory = m_beanCategory.substring(0, m_beanCategory.lastIndexOf('/'));
    m_beanCategory = m_beanCategory.substring(m_beanCategory.lastIndexOf('/') + 1);

    m_jarCategory = AGC.getJarObjectsPath();
    m_jarCategory = m_jarCategory.substring(0, m_jarCategory.lastIndexOf('/'));
    m_jarCategory = m_jarCategory.substring(m_jarCategory.lastIndexOf('/') + 1);
  }


  protected String getMetaURLString()
    { return URLLocs.OBJECTS_REL_PATH; }


  protected void tviewCreated()
  {
    // Only a view constructed as a drag source registers itself to supply draggables.
    if (m_isDragSource)
      setDragSourceListener(this);
  }


  public Object getPropertyProxy(DataCursor cursor, String name)
  {
    if (name.equals("Image"))
    {
      // Only categories get an image, chosen by the category name.
 
      if (!isDirectory(cursor))
        return null;

      // Category rows are their own category, so this returns the row's own Name.
      String category = getCursorCategory(cursor);

      // A negative id means the name matches none of the five categories, so the row gets no
      // image.
      int nBitmap = bitmapNameToID(category);
      if (nBitmap >= 0)
        return m_IC.getImage(nBitmap);

      return null;
    }
    else
      return super.getPropertyProxy(cursor, name);
  }


  protected AgoViewFormat getViewFormat() throws Exception
  {
    AgoViewFormat ViewFormat = new AgoViewFormat();

    // Hover caret feedback is turned on only when entries can be dragged.
    if (m_isDragSource)
      ViewFormat.setHoverCaretChange(true);
    
    AgoBandFormat bandFormat = new AgoBandFormat("Default");
    bandFormat.setFontScalePointDelta(-1);

    bandFormat.setTransparent(true);

    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);

    AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();

    ColumnFormat.setAdjustWidthForContent(true);
    ColumnFormat.setFontIdentifier(fontid);
    ColumnFormat.setPropertyName("Name");
    ColumnFormat.setImageName("Image");
    ColumnFormat.setImageWidth(25);
    ColumnFormat.setIndentPixels(25);
    ColumnFormat.setColor(AgcMDTView.textColor);
    ColumnFormat.setSelectable(false);
    ColumnFormat.setAlignment(4);


    bandFormat.appendColumnFormat(ColumnFormat);

    ViewFormat.appendBandFormat(bandFormat);

    return ViewFormat;
  }


  protected String getCursorCategory(DataCursor cursor)
  {
    // A cursor from the filter store wraps the real data-store cursor as its object; it is
    // unwrapped so isParentOf below compares cursors of m_dataStore.
    if (cursor.getStore() == m_filterStore)
      cursor = (DataCursor)cursor.getObject();

    // Works on a copy so that walking up the tree does not move the caller's cursor.
    cursor = cursor.copyCursor();
    // Climbs until the root is the cursor's parent, or no parent is left. The entry reached is the
    // category, so a file under "images" yields "images".
    DataCursor root = m_dataStore.getCursor();
    while (!root.isParentOf(cursor) && cursor.gotoParent());
    return (String)cursor.getProperty("Name");
  }


  public boolean isDirectory(DataCursor cursor)
  {
    // Filtered rows carry their data-store cursor as the object, and it is unwrapped before the
    // check.
    if (cursor.getObject() instanceof DataCursor)
      cursor = (DataCursor)cursor.getObject();
    DataCursor root = m_dataStore.getCursor();
    // Only entries whose parent is the root, that is the categories, count as directories here.
    return root.isParentOf(cursor);
  }


  public UrlNode urlNodeFromArgument(Object o)
  {
    if (!(o instanceof TViewSelectionIdentifier))
      return null;

    DataCursor c = ((TViewSelectionIdentifier)o).getDataCursor();

    URL url = buildCursorURL(c);
    if (url == null)
      return null;

    // Each call opens a network connection to the entry's URL to learn its type.
    int type = getObjectType(url);
    if (type < 0)
      return null;

    UrlNode node = new UrlNode(type, url, (String)c.getProperty("Name"));

    return node;
  }


  /**
   * Maps a category name to an image index in m_IC. The checks run in this order, so if two paths
   * share a last directory, the image category wins.
   */
  private int bitmapNameToID(String name)
  {
    if (m_imageCategory.equals(name))
      return 52;
    else if (m_soundCategory.equals(name))
      return 54;
    else if (m_generalCategory.equals(name))
      return 53;
    else if (m_beanCategory.equals(name))
      return 55;
    else if (m_jarCategory.equals(name))
      return 56;
    else
      return -1;
  }


  // Implementation of TViewDragSourceListener

  public Transferable getDraggable(TViewSelectionIdentifier selection, Object cell)
  {
    // Copied so that the gotoChildNT probe does not move the selection's own cursor.
    DataCursor c = selection.getDataCursor().copyCursor();

    // Only entries without children can be dragged.
    if (c.gotoChildNT())
      return null;

    URL url = buildCursorURL(c);        
    if (url == null)
      return null;

    int type = getObjectType(url);
    if (type < 0)
      return null;

    UrlNode node = new UrlNode(type, url, (String)c.getProperty("Name"));
    return new UrlNodeTransferable(node);
  }


  /**
   * These drag callbacks do nothing, so a completed drop never removes the source entry here.
   */
  public void dragEnter(DragSourceDragEvent dsde) {}
  public void dragOver(DragSourceDragEvent dsde) {}  
  public void dropActionChanged(DragSourceDragEvent dsde) {}  
  public void dragExit(DragSourceEvent dse) {}
  public void dragDropEnd(DragSourceDropEvent dsde) {}


  /**
   * Connects to the URL and classifies its content type: GIF, JPEG or PNG give 6, bean gives 9,
   * any type starting with the audio prefix gives 7, and anything else gives 8. Any exception,
   * including a null content type reaching startsWith, also ends in 8.
   */
  private int getObjectType(URL url)
  {
    URLConnection uc = null;
    try
    {
      uc = url.openConnection();
      uc.connect();
      String t = uc.getContentType();
      
      if (DesTypes.CONTENT_TYPE_GIF_IMAGE.equalsIgnoreCase(t) || 
          DesTypes.CONTENT_TYPE_JPEG_IMAGE.equalsIgnoreCase(t) || 
          DesTypes.CONTENT_TYPE_PNG_IMAGE.equalsIgnoreCase(t) )
        return 6;
      else if (DesTypes.CONTENT_TYPE_BEAN.equalsIgnoreCase(t))
        return 9;
      else if (t.startsWith(DesTypes.CONTENT_TYPE_AUDIO))
        return 7;
      else
        return 8;
    }
    catch (Exception exx)
    {
      // No-op
    }
    finally
    {
      if (uc != null)
      {
        try
        {
          // Closing the input stream releases the connection. If even that fails on an HTTP
          // connection, it is disconnected instead.
          uc.getInputStream().close();
        }
        catch (Exception e)
        {
          if (uc instanceof HttpURLConnection)
            ((HttpURLConnection)uc).disconnect();
        }
      }
    }
    
    // Reached only after an exception was caught above.
    return 8;
  }
}

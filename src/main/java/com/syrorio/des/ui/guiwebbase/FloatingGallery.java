/*
 * A floating palette form lists the databases of one host in a choice and shows the chosen
 * database's contents as a tree, so its items can be put into the page or form under design.
 * showGallery builds the form, init reads the host and saved size, builds both controls and fills
 * the tree through setDatabase, and showInDialog opens it at the saved position. Picking another
 * database in the choice refills the tree. A double-click fires INSERT_OBJECT and a drag hands out
 * a transferable, both built from the row by createUrlNode. The "FLOATING_GALLERY" preferences are
 * read when the form opens and written when its window closes.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.DesURLHelper;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcChoice;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;

public class FloatingGallery extends AgfForm
                             implements ItemListener, AgiViewListener, TViewDragSourceListener
{
   /**
    * Event id that viewDoubleClick passes to fireEvent, with the UrlNode as its argument, to the
    * private listeners added through addAgiPrivateListener.
    */
   public  static final int         INSERT_OBJECT          = 20;

   /**
    * Used as the form's width and height when the preferences hold no stored size.
    */
   private static final int         WINDOW_WIDTH           = 200;
   private static final int         WINDOW_HEIGHT          = 300;
   /**
    * Used as the dialog position when the preferences hold no stored position.
    */
   private static final int         WINDOW_INITIAL_X       = 30;
   private static final int         WINDOW_INITIAL_Y       = 40;
   /**
    * Pixel height of the database choice; the tree starts this far down and is this much shorter,
    * so a 300 pixel form gets a 280 pixel tree.
    */
   private static final int         DATABASE_LIST_HEIGHT   = 20;

   // filler options used when the gallery serves the page designer
   private static final String        PAGE_OPTIONS           = "SmallImages|NoTables|NoObjects|NoForms|NoViews|NoJars";
   // filler options used when the gallery serves the form designer
   private static final String        FORM_OPTIONS           = "SmallImages|NoTables|NoObjects|NoForms|NoViews|NoJars|NoPages|NoSounds|NoGeneral";

   private AgaDialog                dialog;
   private WebBase                  m_webbase;
   private Host                     m_host;
   private AgcView                  m_tview;
   private AgcChoice                m_databaseList;
   private boolean                  m_pageDesigner;
   private AgiMessageDisplay        display;
   private AgMetaData               prefs;

   /**
    * The listener is added before init, so it is in place before the gallery opens. If init
    * throws, an alert is shown over owner and null is returned without opening a dialog; otherwise
    * the dialog opens non-modal.
    */
   public static FloatingGallery showGallery(AgiPrivateListener eh, Frame owner, URL webbaseURL, boolean pageDesigner, AgiMessageDisplay display)
   {
      FloatingGallery gallery;

      try {
         gallery = new FloatingGallery();
         gallery.addAgiPrivateListener(eh);
         gallery.init(webbaseURL, pageDesigner, display);
      } catch (AgoException ex) {
         AgfAlert.showException(owner, null, null, ex);

         return null;
      }
      gallery.showInDialog(owner, false);

      return gallery;
   }

   /**
    * Must run before the form is laid out or shown, because doLayout and showInDialog use the
    * choice, tree and prefs set here. Throws AgoException when WebBase.fromURL or later setup
    * fails, which showGallery reports.
    */
   public void init(URL webbaseURL, boolean pageDesigner, AgiMessageDisplay display) throws AgoException
   {
      m_pageDesigner = pageDesigner;
      this.display = display;

      m_webbase = WebBase.fromURL(webbaseURL);
      m_host = m_webbase.getHost();

      // Restore the gallery dimensions from the preferences
      prefs = getPreferences();
      int width = prefs.getIntValue("DESIGNER_WIDTH", WINDOW_WIDTH);
      int height = prefs.getIntValue("DESIGNER_HEIGHT", WINDOW_HEIGHT);
      // Only the size matters here; showInDialog places the dialog using the stored position.
      setBounds(0, 0, width, height);

      // Choice that shows the names of all the available databases
      m_databaseList = new AgcChoice();
      m_databaseList.setBounds(0, 0, width, DATABASE_LIST_HEIGHT);
      m_databaseList.setFontIdentifier(new AgoFontIdentifier("SansSerif", Font.PLAIN, 11));
      // Each webbase on the host becomes one entry, labelled with its name and holding the WebBase
      // itself as its row value, which itemStateChanged reads back.
      Enumeration e = m_host.getWebbases();
      while (e.hasMoreElements()) {
         WebBase w = (WebBase)e.nextElement();
         m_databaseList.add(w.getName(), w);
      }

      addControl(m_databaseList);
      m_databaseList.addItemListener(this);

      // Now create the tree view to be used in the palette
      AgoViewFormat format = createAgoViewFormat();
      format.setBackgroundColor(GC.CloudsColor);

      m_tview = new AgcView();
      // With the default 200 by 300 size the tree sits at (0, 20) and is 200 by 280.
      m_tview.init("", 0, DATABASE_LIST_HEIGHT, width, height - DATABASE_LIST_HEIGHT, null, format);
      m_tview.setBackgroundImage(GC.getImage(2));
      m_tview.setBorder(null);
      m_tview.setDragSourceListener(this);
      addControl(m_tview);
      m_tview.addAgiViewListener(this);

      // Selecting the starting webbase in the choice and filling the tree are done as separate
      // steps.
      m_databaseList.setValue(m_webbase);
      setDatabase(m_webbase);
   }

   /** Sets the Database that is currently selected and fills the tree view
       with the items for this Database.
   */
   public void setDatabase(WebBase w)
   {
      m_webbase = w;
      try {
         PvdWebbaseContents ds = new PvdWebbaseContents(false, 100, 1);
         // The form designer's option set adds NoPages, NoSounds and NoGeneral to the page
         // designer's set, so it offers fewer kinds of items.
         String options = (m_pageDesigner) ? PAGE_OPTIONS : FORM_OPTIONS;
         ds.initFiller(m_host, m_webbase, null, options, display);
         m_tview.setRootDataCursor(ds.getCursor());
      } catch (Exception ex) {
         // Failures while building the contents are reported to the user instead of being thrown,
         // so a bad database leaves the gallery open.
         agDialog.displayError(ex);
      }
   }

   /**
    * Builds one non-resizable band with a single hierarchy column. Each row shows its "Name"
    * property with its "Image" property as a 32 pixel icon to the left, and each level is indented
    * by 23 pixels.
    */
   private AgoViewFormat createAgoViewFormat()
   {
      AgoViewFormat viewFormat = new AgoViewFormat();
      viewFormat.setResizable(false);

      // Create a new Band Format and a Column Format
      AgoBandFormat bandFormat = new AgoBandFormat("DefaultBrian");
      bandFormat.setTransparent(true);
      bandFormat.setBackgroundColor(Color.white);

      AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 11);
      AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();
      ColumnFormat.setAdjustWidthForContent(true);
      ColumnFormat.setFontIdentifier(fontid);

      ColumnFormat.setPropertyName("Name");  // text with Icon to its left
      ColumnFormat.setImageName("Image");
      ColumnFormat.setImageWidth(32);
      ColumnFormat.setIndentPixels(23);

      ColumnFormat.setColor(Color.black);
      ColumnFormat.setSelectable(true);
      ColumnFormat.setTabstop(false);
      ColumnFormat.setAlignment(4);

      ColumnFormat.setCollapseExpandOnDoubleClick(true);

      bandFormat.appendColumnFormat(ColumnFormat);
      viewFormat.appendBandFormat(bandFormat);
      return viewFormat;
   }

   /**
    * The dialog's position comes from DESIGNER_X and DESIGNER_Y, or 30 and 40 when nothing was
    * stored. The returned dialog is kept until windowClosing.
    */
   public void showInDialog(Frame owner, boolean modal)
   {
      String title = GuiWebBaseResources.getString(28);

      // Get the values from the preferences
      prefs = getPreferences();
      int x = prefs.getIntValue("DESIGNER_X", WINDOW_INITIAL_X);
      int y = prefs.getIntValue("DESIGNER_Y", WINDOW_INITIAL_Y);

      dialog = (AgaDialog)AgaDialog.showComponent(owner, this, null, title, modal, true, x, y);
   }

   /**
    * Recomputes both child bounds from the form's size, so a 250 by 400 form gets a 250 pixel
    * choice and a tree at y 20 that is 250 by 380.
    */
   public void doLayout()
   {
      Rectangle b = getBounds();
      // Make combobox fill up horizontal space
      m_databaseList.setBounds(0, 0, b.width, DATABASE_LIST_HEIGHT);

      // Covers layout that runs after init has added the choice but before the tree exists.
      if (m_tview != null) {
         m_tview.setBounds(0, DATABASE_LIST_HEIGHT, b.width, b.height - DATABASE_LIST_HEIGHT);
      }
   }

   public void windowClosing(WindowEvent event)
   {
      dialog = null;
      super.windowClosing(event);
   }

   /**
    * Saves into the prefs object last fetched by init or showInDialog.
    */
   public void windowClosed(WindowEvent event)
   {
      savePreferences(prefs);
      super.windowClosed(event);
   }

/*
*******************************************************************************************************
* State changes
*******************************************************************************************************
*/
   public void itemStateChanged(ItemEvent event)
   {
      // Deselect events are ignored, and an index of -1 means no entry is selected, so the tree is
      // only refilled for a real choice.
      if (event.getStateChange() == ItemEvent.SELECTED) {
         int i = m_databaseList.getSelectedIndex();
         if (i != -1) {
            setDatabase((WebBase)m_databaseList.getRowValue(i));
         }
      }
   }

/*
*******************************************************************************************************
* Interface
*******************************************************************************************************
*/

   /**
       A double click in the tree view means the user wants to insert the double-clicked item
       into the object currently under design. This method creates a UrlNode
       from the url and the type of the item clicked on and fires the event
       that will actually insert the item into the object under design.
   */
   public void viewDoubleClick(AgoEvent event)
   {
      // The event's argument identifies the clicked row, and its cursor supplies the properties
      // read by createUrlNode.
      TViewSelectionIdentifier sel = (TViewSelectionIdentifier)event.getArgument();
      DataCursor c = sel.getDataCursor();
      UrlNode node = createUrlNode(c);
      // Rows without a usable URL, type or name fire nothing.
      if (node == null) {
         return;
      }

      fireEvent(INSERT_OBJECT, node);
   }

   // These events from the tree view are not used in any way in this context
   public void viewSelectionChange(AgoEvent event) { }
   public void viewRowExpand(AgoEvent event) {}
   public void viewRowCollapse(AgoEvent event) {}
   public void viewColumnResize(AgoEvent event) {}
   public void viewHeaderRowClick(AgoEvent event) {}

/*
*******************************************************************************************************
* Drag and Drop
*******************************************************************************************************
*/
   public Transferable getDraggable(TViewSelectionIdentifier selection, Object cell)
   {
      // Builds the same node as a double-click does; returning null means no drag starts for that
      // row.
      DataCursor c = selection.getDataCursor();
      UrlNode node = createUrlNode(c);
      if (node == null) {
         return null;
      }

      return new UrlNodeTransferable(node);
   }

   /**
    * The drag source callbacks need no action here.
    */
   public void dragEnter(DragSourceDragEvent dsde){}
   public void dragOver(DragSourceDragEvent dsde){}
   public void dropActionChanged(DragSourceDragEvent dsde){}
   public void dragExit(DragSourceEvent dse){}
   public void dragDropEnd(DragSourceDropEvent dsde){}

/*
*******************************************************************************************************
* Utilities
*******************************************************************************************************
*/
   // Creates a UrlNode from the given DataCursor if possible, returns null if not
   private UrlNode createUrlNode(DataCursor c)
   {
      // Reads the "URL" and "Name" row properties, the latter being the one the column displays.
      // Returns null when DesURLHelper.getType returns -1 or either property is null.
      URL url = (URL)c.getProperty("URL");
      int type = DesURLHelper.getType(url);
      String name = (String)c.getProperty("Name");
      if (type == -1 || url == null || name == null) {
         return null;
      }

      return new UrlNode(type, url, name);
   }


   public Dialog getDialog()
   {
      // Looks up the window that holds this form's component and casts it to Dialog for
      // savePreferences.
      return (Dialog)AtHelper.getFrameOrDialog(getComponent());
   }

/*
*******************************************************************************************************
*  Preference handling
*******************************************************************************************************
*/
    public AgMetaData getPreferences()
    {
        // Every gallery uses this one preference set, so the window that closes last sets the
        // position and size the next gallery opens with.
        return Preferences.getPreferences("FLOATING_GALLERY");
    }

    protected void savePreferences(AgMetaData prefs)
    {
        // The position is taken from the dialog window, but the width and height come from the
        // form itself, matching what init restores with setBounds.
        Rectangle bounds = getDialog().getBounds();
        prefs.setValue("DESIGNER_X", bounds.x);
        prefs.setValue("DESIGNER_Y", bounds.y);

        bounds = getBounds();
        prefs.setValue("DESIGNER_WIDTH", bounds.width);
        prefs.setValue("DESIGNER_HEIGHT", bounds.height);
    }

}

package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.DsoDescriptor;
import com.syrorio.des.impl.designer.PvBindingDataStore;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * FieldSource displays a dialog where a table or DSO can be picked from a list,
 * and the fields dragged out of the listing.
 */
public class FieldSource extends AgfForm implements ItemListener, AgiViewListener, ActionListener
{
   /* Event types */
   public static final int TABLE_SELECTED = 1; //fired when the table is changed
   public static final int FIELD_DOUBLE_CLICKED = 2;
   
   /* show args are inserted into the data store that wraps the table or DSO */
   public static final int SHOW_NON_AGGREGATES 	= 1;
   /**
    * The show flags are bit values and are passed unchanged to PvBindingDataStore. SHOW_ALL, 31,
    * sets every bit from 1 to 16, so it covers more than 1|4|16 = 21.
    */
   public static final int SHOW_AGGREGATES 		= 4;
   public static final int SHOW_FIELDS  			= 16;
   public static final int SHOW_ALL 					= 31; 

   /* attributes */
   private final static int WINDOW_WIDTH = 200;
   private final static int WINDOW_HEIGHT = 300;
   private final static int WINDOW_INITIAL_X = 20;
   private final static int WINDOW_INITIAL_Y = 20;
   private final static int TABLE_LIST_HEIGHT = 20;

   private AgaDialog m_dialog;
   private WebBase m_webbase;
   private int m_flags;
   private Object m_table;
   private PvBindingDataStore m_ds;
   private AgcTViewRelationships m_tview;
   private AgcJComboBox m_tableList;
   private AgMetaData m_prefs;

/**
** Launch a field source dialog showing the fields associated with the given table
** in the given webbase
**/
public static FieldSource showFieldSource(AgiPrivateListener eh, Frame frame, URL webbaseURL, int flags, boolean showDSOs, Object table)
{
   FieldSource fieldSource;

   // Failure in construction or init returns null without showing anything. Failure in setTable
   // only falls back to no table, so the dialog still opens.
   try
   {
      fieldSource = new FieldSource();
	  fieldSource.addAgiPrivateListener(eh);
      fieldSource.init(webbaseURL, flags, showDSOs);
   } 
   catch(AgoException ex)
   {
      AgfAlert.showException(frame, null, null, ex);
      return null;
   }
   
   try
   {
      fieldSource.setTable(table);
   } 
   catch(Exception ex)
   {
      AgfAlert.showException(frame, null, null, ex);
      try
      {
   		/* Make sure that _something_ is displayed */
         fieldSource.setTable(null);
      } 
      catch (AgoException ex2)
      {
         AgfAlert.showException(frame, null, null, ex2);
         return null;
      }
   }
   fieldSource.showInDialog(frame, false);
   return fieldSource;
}

/**
** Initialize a field source dialog
**/
public void init(URL webbaseURL, int flags, boolean showDSOs) throws AgoException
{
   m_flags = flags;

   m_webbase = WebBase.fromURL(webbaseURL);

   /* Setting window width/height */
   m_prefs = getPreferences();
   // The size stored from the last session wins, with 200 x 300 as the default.
   int width = m_prefs.getIntValue("DESIGNER_WIDTH", WINDOW_WIDTH);
   int height = m_prefs.getIntValue("DESIGNER_HEIGHT", WINDOW_HEIGHT);
   this.setBounds(0, 0, width, height);

   /* Adding table list and table view */
   m_tableList = new AgcJComboBox();
   // The combo box takes the top 20 pixels, and the view fills the rest.
   m_tableList.setBounds(0, 0, width, TABLE_LIST_HEIGHT);
   
   Vector v = getTables(m_webbase, true, showDSOs);
   for (int i = 0; i < v.size(); i++)
   {
	  // getTables returns Tables first and then DSOs. Anything that is not a Table is cast to
	  // DsoDescriptor.
	  if (v.elementAt(i) instanceof Table)
   	  {
         	Table t = (Table) v.elementAt(i);
         	m_tableList.addItem(t.getName(), t);
   	  }
   	  else
   	  {
   		 		DsoDescriptor dso = (DsoDescriptor) v.elementAt(i);
   		 		m_tableList.addItem(dso.getName(), dso);
   	  }
   }
   
   addControl(m_tableList);
   m_tableList.addItemListener(this);
   // The selection is acted on here, through actionPerformed. itemStateChanged is empty.
   m_tableList.addActionListener(this);

   AgoViewFormat format = AgcTViewRelationships.getRelsViewFormat();
   /* Use the clouds background color for the view */
   format.setBackgroundColor(GC.CloudsColor);
   m_tview = new AgcTViewRelationships();
   // The view starts below the list. For example, a height of 300 leaves 280 for the view.
   m_tview.init("", 0, TABLE_LIST_HEIGHT, width, height - TABLE_LIST_HEIGHT, null, format);
   m_tview.setBackgroundImage(GC.getImage(2));
   m_tview.setBorder(null);
      
   /* The drag source listener is set here */
   m_tview.setDragSourceListener();
   
   addControl(m_tview);

   /* Hooking the event handler for item clicks */
   m_tview.addAgiViewListener(this);
}

/**
** Show a field source dialog
**/
public void showInDialog(Frame owner, boolean modal)
{
   String title = GuiWebBaseResources.getString(27);
   int x, y;

   m_prefs = getPreferences();
   x = m_prefs.getIntValue("DESIGNER_X", WINDOW_INITIAL_X);
   y = m_prefs.getIntValue("DESIGNER_Y", WINDOW_INITIAL_Y);
   // The position is the stored dialog position, defaulting to (20, 20). It is applied to the
   // dialog, while init applied the stored size to this form.
   m_dialog = (AgaDialog)AgaDialog.showComponent(owner, this,  null, title, modal, true, x, y);
}

/**
** Set the current table of a field source
**/
public void setTable(Object newTable) throws AgoException
{		
   /* Allow lookup by name for old interface */
   if (newTable instanceof String)
      newTable = m_webbase.getTable((String) newTable);

   if (newTable != null)
   {
      /* If we are setting a table, it should be in the list */
      int count = m_tableList.getItemCount();
      
      for (int i = 0; i < count; i++)
      {
         // If no entry matches, the current selection is left unchanged.
         if (m_tableList.getItemAt(i).equals(newTable))
         {
            m_tableList.setSelectedIndex(i);
            break;
         }
      }
   }
   else if (m_tableList.getItemCount() > 0)
      m_tableList.setSelectedIndex(-1);

   // This is an identity check. Setting the same object again keeps the existing data store.
   if (newTable == m_table)
      return;

   m_table = newTable;

   // Any non-Table value is handled as a DsoDescriptor.
   if (newTable instanceof Table)
   {
      m_ds = new PvBindingDataStore((Table)m_table, m_flags, null);
   }
   else
   {
      // A DSO gets a store with no table and one band named after the DSO.
      m_ds = new PvBindingDataStore(null, m_flags, null);
      if (m_table != null) // null shows no table
         m_ds.addBand((DsoDescriptor)m_table, ((DsoDescriptor)m_table).getName(), null);
   }
   m_tview.setRootDataCursor(m_ds.getCursor());
}

/**
** Method called upon window resize, to reflect sizing changes
** in tableList and tView
**/
public void doLayout()
{
   Rectangle b = this.getBounds();

   m_tableList.setBounds(0, 0, b.width, TABLE_LIST_HEIGHT);
   if (m_tview != null)
   {
      // The view is kept directly under the 20-pixel table list.
      m_tview.setBounds(0, TABLE_LIST_HEIGHT, b.width,
	     b.height - TABLE_LIST_HEIGHT);
   }
}

/**
** Forget the dialog when the window is closing
**/
public void windowClosing(WindowEvent event)
{
   m_dialog = null;
   super.windowClosing(event);
}

/**
** Save the palet position and size.
**/
public void windowClosed(WindowEvent event)
{
   // Saving reads the dialog bounds, so it runs here, when the window has closed, rather than in
   // windowClosing.
   savePreferences(m_prefs);
   super.windowClosed(event);
}

/**
** Will be called if an item is selected from the dropdown.
** The item object is a table or DSO object.
**/
public void actionPerformed(ActionEvent e)
{
   // The index is -1 after setTable(null), so no event is fired then.
   int i = m_tableList.getSelectedIndex();
   if (i != -1)
   {
      // The argument is the Table or DsoDescriptor stored with the entry, not its display name.
      fireEvent(TABLE_SELECTED, m_tableList.getItemValue(i));
   }
}

public void itemStateChanged(ItemEvent event)
{
   /* Table selection is handled in actionPerformed */
}

/**
** Returns the dialog associated with this component
**/
public Dialog getDialog()
{
   // This cast assumes the form is hosted in a Dialog, as showInDialog arranges.
   return (Dialog) AtHelper.getFrameOrDialog(this.getComponent());
}


/**
** Get the preferences object to save the preferences
** data for the palet.
**/
public AgMetaData getPreferences()
{
   return Preferences.getPreferences("RELATIONAL_DATA_PALET");
}

/**
** Saves the palet information: X, Y, Width, Height
**/
protected void savePreferences(AgMetaData prefs)
{
   /* Set coordinates of dialog to top-left of palet */
   Rectangle bounds = getDialog().getBounds();
   // The position comes from the outer dialog and the size from this form, matching how
   // showInDialog and init read them back.
   prefs.setValue("DESIGNER_X", bounds.x);	
   prefs.setValue("DESIGNER_Y", bounds.y);

   /* Set width and height of the palet */
   bounds = this.getBounds();
   prefs.setValue("DESIGNER_WIDTH", bounds.width);
   prefs.setValue("DESIGNER_HEIGHT", bounds.height);
}

/**
** Lists the tables and/or the DSOs of the given webbase
**/
public static Vector getTables(WebBase w, boolean tables, boolean dsos) throws AgoException
{
   Vector v = new Vector();

   if (tables)
   {
	   // Tables keep the webbase's enumeration order. DSOs are sorted by Name and come after them.
	   Enumeration e = w.getTables();
	   while(e.hasMoreElements())
	   {
		   Table t = (Table) e.nextElement();
		   v.addElement(t);
	   }	
   }
   
   if (dsos)
   {
		/* Read the list of DSOs from the server */
		try
		{
			// The absolute path replaces any path in the host URL, so only its scheme, host and
			// port are kept.
			URL url = new URL(w.getHost().getURL(),
				"/SilverStream/Listeners" +
					"?access-mode=binary&dbname=" + w.getName() +
					"&name=" + "AgiDataSourceListener");
			
			AgMetaData dsoList = MetaDataParser.fromURL(url);
			
			/* Sort DSO list */
			dsoList.sortChildren("Name");
			/* For each dso on the list, create an "entry" in the v vector */
			for (AgMetaData child = dsoList.getFirstChild(); child!=null; child = child.getNextMetaData())
			{
				// A missing ReadOnly value counts as writable.
				boolean readonly = child.getBooleanValue("ReadOnly", false);
				DsoDescriptor dso = new DsoDescriptor(w.getURL(), child.getStringValue("Name"), !readonly);
				v.addElement(dso);
			}
		}
		catch (Exception ex)
		{
			// Any failure, whether building the URL, reading it or parsing it, becomes an
			// AgoException. The tables already collected are not returned.
			throw new AgoException(ex, "An error occurred while trying to get the list of Data Source Objects in '" + w.getName() + "'.");
		}
   }
   return v;	
}


////////////////////////////////////////////////////////////////////////////////
//                                                                            //
//              ===================================================           //
//                                AgiViewListener                             //
//              ===================================================           //
//                                                                            //
////////////////////////////////////////////////////////////////////////////////

public void viewSelectionChange(AgoEvent event)
{ 
}
  
/**
** Fires FIELD_DOUBLE_CLICKED with the draggable of the double-clicked item.
**/
public void viewDoubleClick(AgoEvent event)
{ 
   TViewSelectionIdentifier sel = (TViewSelectionIdentifier) event.getArgument();
   // The double-click hands out the same Transferable a drag of that item would.
   Transferable t =  m_tview.getDraggable(sel);
   fireEvent(FIELD_DOUBLE_CLICKED, t);
}

public void viewRowExpand(AgoEvent event)
{
}

public void viewRowCollapse(AgoEvent event)
{
}

public void viewColumnResize(AgoEvent event)
{
}

public void viewHeaderRowClick(AgoEvent event)
{
}
}

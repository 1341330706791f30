package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtiControl;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopupSet;
import com.syrorio.rt.form.AgcImage;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.Assert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/********************************************************************
*  AgfTabbedToolbar is a toolbar container with an optional tabbed
*  set containing additional buttons.
********************************************************************/
public class AgfTabbedToolbar extends AgfForm
{
   // translate an argument used in doAtCommand to the command id (not the identifier).
   public static final int TRANSLATE_ARG_TO_COMMAND = 789789;

   /**
    * Pane constants are tab indexes into the tabbed pane, not indexes into m_panes. The top pane
    * is reached with -1 through getPaneAt.
    */
   public static final int PANE_COMMON = 0;
   public static final int PANE_OTHER  = 1;
   public static final int PANE_V2     = 2;
   private static final int TAB_BORDER = 2;
   private static final int BEVEL_MARGIN_H = 6;
   private static final int BEVEL_HEIGHT = 2;
   /**
    * Null when the toolbar was built without a top panel.
    */
   private ToolbarPane m_top;
   /**
    * Null when the toolbar was built without a bottom panel. Every tab method here reaches through
    * it without a check, so they need the bottom panel.
    */
   private JTabbedPane m_tab;
   
   private AgcImage m_bevel;
   
   /**
    * These sizes are cached by getPreferredSize and read back by doLayout, so layout uses the
    * values from the most recent getPreferredSize call.
    */
   private Dimension m_topsize;
   private Dimension m_tabsize;
   private Dimension m_outlinesize;

   /*********************************************************
   * Constructor
   *********************************************************/
   public AgfTabbedToolbar(boolean topPanel, boolean bottomPanel)
   {
      // The bevel and the border offset are used only when both panels exist, which is why
      // doLayout can read m_top whenever m_bevel is set.
      boolean m_bev = topPanel && bottomPanel;
      setTransparent( true); // kludge: force container panel to not paint anything.
      setEventTransparent( true);

      if( topPanel)
      {
         m_top = new ToolbarPane();
         if( m_bev)
            m_top.setLocation( TAB_BORDER, TAB_BORDER);
         add( m_top);

         // The top pane always takes slot 0 of m_panes when present, so tab panes follow it
         // shifted by one.
         m_panes.add( m_top);
      }

      if( bottomPanel)
      {
         // Tabs sit at the bottom. This pane is never reached by focus traversal.
         m_tab = new PvTabbedPane( this,javax.swing.JTabbedPane.BOTTOM);
         m_tab.setUI( new ToolbarTabUI());
         m_tab.setFont( new Font("SansSerif", Font.PLAIN, 11));
         add( m_tab);
      }
      
      if( m_bev)
      {
         m_bevel = new AgcImage();
         m_bevel.setImage( GuiWebBaseResources.getImage( 377));
         m_bevel.setImageMode( 2);
         // The bevel is inserted at index 0, ahead of the panes in child order.
         add( m_bevel, 0);
      }
   }

   /*********************************************************
   * Get the tab order of the controls in this panel.  May be null.
   *********************************************************/
   public Component[] getTabOrder()
   {
      return null;
   }
   
   /*********************************************************
   * Override the Component method to enable mouse listening on the
   * tabbed pane as well as on the toolbar itself.
   *********************************************************/ 
   @Override
   public void addMouseListener( MouseListener l)
   {
      // Listeners are forwarded to the tabbed pane too, so mouse events over the tab area reach
      // the same listeners as events over the toolbar.
      super.addMouseListener( l);
      if( m_tab != null)
         m_tab.addMouseListener( l);
   }
   
   @Override
   public void addMouseMotionListener( MouseMotionListener l)
   {
      super.addMouseMotionListener( l);
      if( m_tab != null)
         m_tab.addMouseMotionListener( l);
   }
   
   @Override
   public void removeMouseListener( MouseListener l)
   {
      // Removal mirrors addMouseListener so a listener is never left attached to the tabbed pane.
      super.removeMouseListener( l);
      if( m_tab != null)
         m_tab.removeMouseListener( l);
   }
   
   @Override
   public void removeMouseMotionListener( MouseMotionListener l)
   {
      super.removeMouseMotionListener( l);
      if( m_tab != null)
         m_tab.removeMouseMotionListener( l);
   }
   
   // tabbed pane that is never reached by focus traversal.
   static class PvTabbedPane extends JTabbedPane
   {
      final private AgfTabbedToolbar toolbar;
      
      PvTabbedPane( AgfTabbedToolbar toolbar, int tabPlacement)
      {
         super( tabPlacement);
         this.toolbar = toolbar;
      }
      
      PvTabbedPane( AgfTabbedToolbar toolbar)
      {
         this.toolbar = toolbar;
      }

      /**
       * Returning false keeps keyboard traversal from ever landing on the tabs.
       */
      public boolean isFocusTraversable()
      {
         return false;
      }
   }
   /*********************************************************
   * Add an arbitrary tab by calling JTabbedPane directly.
   *********************************************************/
   public void addTab( String title)
   {
      ToolbarPane p = new ToolbarPane();
      m_tab.addTab( title, p);
      // m_panes order is the top pane first, then tabs in the order added. Searches and removals
      // walk panes in that order.
      m_panes.add( p);
   }

   /*********************************************************
   * Remove an arbitrary tab by calling JTabbedPane directly.
   *********************************************************/
   public void removeTab( int index)
   {
      // The tab index is shifted by one when a top pane occupies m_panes slot 0. For example, with
      // a top pane, tab 2 is m_panes entry 3.
      m_panes.remove( m_top == null ? index : index + 1);
      m_tab.removeTabAt( index);
   }

   /*********************************************************
   * Get the number of tabs.
   *********************************************************/
   public int getTabCount()
   {
      return m_tab.getTabCount();
   }

   /*********************************************************
   * Add an icon button to a pane using resources to load the image and
   * default attributes (no button group or special behavior).
   *
   * @param pane one of the pane constants in this class
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   *********************************************************/
   public AgcButtonImage addImageButton( int pane,
                                         int commandID, 
                                         PvIC IC, 
                                         int resourceID)
   {
      return addImageButton( pane, commandID, IC, resourceID, null, 0, false);
   }

   /*********************************************************
   * Add an icon button to a pane using resources to load the image.
   *
   * @param pane one of the pane constants in this class
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   * @param buttonGroupName the group that the button belongs to (or null)
   * @param buttonType toggle or radio button
   *********************************************************/
   public AgcButtonImage addImageButton( int pane, 
                                         int commandID,
                                         PvIC IC, 
                                         int resourceID,
                                         String buttonGroupName,
                                         int buttonType)
   {
      return addImageButton( pane, commandID, IC, resourceID, buttonGroupName, buttonType, false);
   }

   /*********************************************************
   * Add an icon button to a pane using resources to load the image.
   *
   * @param pane one of the pane constants in this class
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   * @param buttonGroupName the group that the button belongs to (or null)
   * @param buttonType toggle or radio button
   * @param rightAlign whether to align to the right side
   *********************************************************/
   public AgcButtonImage addImageButton( int pane,
                                         int commandID,
                                         PvIC IC,
                                         int resourceID,
                                         String buttonGroupName,
                                         int buttonType,
                                         boolean rightAlign)
   {
      AgcButtonImage control = new AgcButtonImage();
      control.setIdentifier( resourceID);
      control.setAtCommandCode( commandID);
      Image b = control.setImageFromRsrc( IC, resourceID);
      // The button is sized to its image, so the image returned for resourceID must not be null.
      control.setBounds( 0, 0, b.getWidth( null), b.getHeight( null));
      control.setTransparent( false);

      // A buttonType of 8 makes a toggle and 16 makes a radio button. Any other value leaves a
      // plain button.
      if( buttonType == 8)
         control.setToggle();
      else if( buttonType == 16)
         control.setRadio();
      
      if( buttonGroupName != null)
         control.setButtonGroup( buttonGroupName);
      addToolbarControl( pane, control, rightAlign);
      return control;
   }

   /*********************************************************
   * Add a compound style image/drop down arrow button.
   *
   * @param pane one of the pane constants in this class
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   * @param image not used
   * @param pressedImage not used
   *********************************************************/
   public AgcButtonImagePopupSet addImagePopupSetButton( int pane,
                                                         PvIC IC,
                                                         int resourceID,
                                                         Image image,
                                                         Image pressedImage)
   {
      AgcButtonImagePopupSet control = new AgcButtonImagePopupSet();
      control.initFromRsrc( IC, resourceID);
      // Popup set buttons get a fixed 41 by 30 size regardless of their images.
      control.setSize( 41, 30);
      addToolbarControl( pane, control);
      return control;
   }

   /*********************************************************
   * Override addImpl to disable focus requests on added children.
   *********************************************************/
   @Override
   protected void addImpl( Component child, Object constraints, int zpos)
   {
      //  disable tab key focus traversal since it changes focus on UI
      if( child instanceof AtiControl)
         ((AtiControl)child).setRequestFocusEnabled( false);
      else if( child instanceof JComponent)
         ((JComponent)child).setRequestFocusEnabled( false);
      // This runs for every child added to the toolbar, including the panes and the bevel, and
      // before the child is attached.
      super.addImpl( child, constraints, zpos);
   }

   /*********************************************************
   * Add a control to the left side of a pane.
   *
   * @param control the control to add
   *********************************************************/
   public void addToolbarControl( int pane, Component control)
   {
      addToolbarControl( pane, control, false);
   }

   /*********************************************************
   * Add a control to a pane.
   *
   * @param control the control to add
   * @param rightAlign whether to put it on the right or left side of the toolbar
   *********************************************************/
   public void addToolbarControl( int pane, Component control, boolean rightAlign)
   {
      // pane -1 targets the top pane. Other values are tab indexes.
      ToolbarPane p = getPaneAt( pane);
      p.addToolbarControl( control, rightAlign);
   }

   /*********************************************************
   * Add a spacer to the toolbar.
   *********************************************************/
   public void addSpacer( int pane, boolean rightAlign)
   {
      // A null control is what this class passes to the pane for a spacer.
      addToolbarControl( pane, null, rightAlign);
   }

   /*********************************************************
   * Remove a control from one of the panes.
   *********************************************************/
   public void removeControl( int pane, Component control)
   {
      ToolbarPane p = getPaneAt( pane);
      p.removeControl( control);
   }

   /*********************************************************
   * Remove a control from the toolbar.  The toolbar "owns" the component
   * after it is added, and it is assumed that the subclass/user of this
   * class never delete the component.
   *********************************************************/
   public void removeControl( Component control)
   {
      // With a non-null control the command id is ignored and only that exact component is
      // matched.
      removeControl( control, -1);
   }
    
   /*********************************************************
   * Remove a control from the toolbar given the commandid assigned to the control.  
   * This will only search for commandids assigned to AgcButtonImages.  Calling this 
   * method is identical to calling findControl( commandID) and then explicitly call
   * removeControl( Component).
   *
   * @param commandID code constant representing the command assigned to a button
   *********************************************************/
   public void removeControl( int commandID)
   {
      // A null control switches matching to AgcButtonImage command codes.
      removeControl( null, commandID);
   }
   
   private void removeControl( Component control, int commandID)
   {
      // Stops at the first pane where something was removed, so at most one control is removed per
      // call.
      for( int pane=0; pane < m_panes.size(); ++pane)
      {
         ToolbarPane p = (ToolbarPane)m_panes.get( pane);
         if( removeControl( p, control, commandID))
            break;
      }
   }
   
   /**
    * Looks only at direct children of the pane. Returns true as soon as one control is removed.
    */
   private boolean removeControl( ToolbarPane p, Component control, int commandID)
   {
      int count = p.getComponentCount();
      for( int i=0; i < count; ++i)
      {
         Component c = p.getComponent( i);
         if( control != null && c == control)
         {
            p.removeControl( c);
            return true;
         }
         else if( control == null && c instanceof AgcButtonImage)
         {
            AgcButtonImage button = (AgcButtonImage)c;
            if( button.getAtCommandCode() == commandID)
            {
               p.removeControl( button);
               return true;
            }                     
         }
      }
      return false;
   }    

   /*********************************************************
   * Given a commandid, find any button that is assigned to generate the
   * associated command.  If multiple buttons exist for the same command,
   * only the first is returned.
   *********************************************************/
   public AgcButtonImage findControl( int commandID)
   {
      // Panes are searched top pane first, then tabs in order, so "first" follows that order.
      for( int pane=0; pane < m_panes.size(); ++pane)
      {
         ToolbarPane p = (ToolbarPane)m_panes.get( pane);
         int count = p.getComponentCount();
         for( int i=0; i < count; ++i)
         {
            Component c = p.getComponent( i);
            if( c instanceof AgcButtonImage)
            {
               AgcButtonImage button = (AgcButtonImage)c;
               if( button.getAtCommandCode() == commandID)
                  return button;
            }
         }
      }
      return null;
   }

   /*********************************************************
   * Given a commandid, find any button that is assigned to generate the
   * associated command.
   *********************************************************/
   public AgcButtonImage[] findControls( int commandID)
   {
      ArrayList list = new ArrayList();
      for( int pane=0; pane < m_panes.size(); ++pane)
      {
         ToolbarPane p = (ToolbarPane)m_panes.get( pane);
         int count = p.getComponentCount();
         for( int i=0; i < count; ++i)
         {
            Component c = p.getComponent( i);
            if( c instanceof AgcButtonImage)
            {
               AgcButtonImage button = (AgcButtonImage)c;
               if( button.getAtCommandCode() == commandID)
                  list.add( button);
            }
         }
      }
      // Returns an empty array, never null, when no button matches.
      AgcButtonImage[] buttons = new AgcButtonImage[ list.size()];
      list.toArray( buttons);
      return buttons;
   }

   
   /*********************************************************
   * Remove the specified controls from the toolbar.  The toolbar "owns" 
   * the component after it is added, and it is assumed that the 
   * subclass/user of this class never delete the components.
   *
   * @param controls the array of controls to remove
   *********************************************************/
   public void removeControls( Component[] controls)
   {
      int count = controls.length;
      for( int ndx=0; ndx<count; ++ndx)
         removeControl( controls[ ndx]);
   }

   /*********************************************************
   * Remove controls from the toolbar hosted in any pane by alerting 
   * the toolbar to all commandids that should be removed (presumes
   * AgcButtonImages are doing the "firing").
   *
   * @param commandIDs the array of command codes for which controls should be removed
   *********************************************************/
   public void removeControls( int[] commandIDs)
   {
      // Each id removes only its first matching button. A command with two buttons must appear
      // twice to remove both.
      int count = commandIDs.length;
      for( int ndx=0; ndx<count; ++ndx)
         removeControl( commandIDs[ ndx]);
   }

   /*********************************************************
   * Gets the pane pointed to.  -1 is the top pane.
   *********************************************************/
   private ToolbarPane getPaneAt( int pane)
   {
      // For -1 this returns null when there is no top pane. Other values go to
      // JTabbedPane.getComponentAt, which throws for an index outside the tab range.
      if( pane == -1)
         return m_top;
      else
         return (ToolbarPane)m_tab.getComponentAt( pane);
   }

   /*********************************************************
   * Gets the preferred size of the toolbar, which is determined by
   * the size of the top pane and the size of the tabbed pane.
   *********************************************************/
   @Override
   public Dimension getPreferredSize()
   {
      // This recomputes the cached sizes on every call. doLayout depends on the side effects.
      if( m_top != null)
         m_topsize = m_top.getPreferredSize();
         
      if( m_tab != null)
      {
         // set the top insets of the panes to be the size of the top panel
         int topMargin = 0;
         if( m_top != null)
            topMargin = m_topsize.height;

         // Each tab pane reserves a top margin equal to the top panel's height, so tab content
         // starts below the top pane that overlaps it.
         for( int pane=0; pane < m_tab.getTabCount(); ++pane)
         {
            ToolbarPane p = getPaneAt( pane);
            p.setTopMargin( topMargin);
         }

         m_tabsize = m_tab.getPreferredSize();
      }

      // the two dimensions should be calculated differently, so assign
      if( m_tab == null)
      {
         // With no tabs the outline is just the top pane. With tabs, the tabbed pane's height
         // already covers the top pane through the margins, and the width is the wider of the two.
         // For example, top 300x28 and tabs 250x60 give 300x60.
         m_outlinesize = m_topsize;
         return m_topsize;
      }
      else
      {
         // set the width to be the maximum width
         m_outlinesize = new Dimension( m_topsize == null ? m_tabsize.width
                                                          : Math.max( m_tabsize.width,
                                                                      m_topsize.width),
                                        m_tabsize.height);
         return m_outlinesize;
      }
   }

   /*********************************************************
   * Layout the tabbed pane and the toolbar buttons.
   * Set the bevel size and location if it exists
   *********************************************************/
   @Override
   public void doLayout()
   {
      // Sizes are computed here only if getPreferredSize has never run. Otherwise the cached
      // values are reused as they are.
      if( m_topsize == null && m_tabsize == null)
         getPreferredSize();

      // set the size of the top panel, but leave its location alone
      if( m_top != null)
         m_top.setSize( m_topsize);
      
      // resize the tabbed pane
      if( m_tab != null)
         m_tab.setSize( m_outlinesize);
      
      // The bevel runs along the bottom edge of the top pane, inset 6 on each side and 2 high. For
      // example, top at y=2 with height 28 and outline width 300 give bounds 6, 29, 288, 2.
      if( m_bevel != null)
         m_bevel.setBounds( BEVEL_MARGIN_H, m_top.getLocation().y + m_topsize.height - 1, 
                            m_outlinesize.width - (BEVEL_MARGIN_H<<1), BEVEL_HEIGHT);
   }
   
   /*********************************************************
   * Intercept the doAtCommand() call from the children, because
   * we still want AtCommandCodeListeners associated with the toolbar
   * itself to be fired.  If the command is TRANSLATE_ARG_TO_COMMAND,
   * assume that the argument is really the commandid.
   *********************************************************/
   @Override
   public void doAtCommand( int cmdid, Object arg)
   {
      // For this code, arg must be an Integer, or the cast fails. The same arg is still passed on
      // unchanged.
      if( cmdid == TRANSLATE_ARG_TO_COMMAND)
         cmdid = ((Integer)arg).intValue();

      super.doAtCommand( cmdid, arg);
   }

   
    /*********************************************************
   * Make the specified tab pane selected.  The index is zero based.
   *********************************************************/
   public void selectPane( int pane)
   {
      if( pane<0 || pane>=m_panes.size())
         Assert.condition( "Invalid pane number specified: "+pane+". max available is "+m_panes.size());

      // pane is used directly as the tab index.
      m_tab.setSelectedIndex( pane);
   }

   /**
    * This is initialized before the constructor body runs, so the constructor can add the top pane
    * to it.
    */
   private ArrayList m_panes = new ArrayList();

}

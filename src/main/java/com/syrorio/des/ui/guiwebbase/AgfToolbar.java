package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtiControl;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopupSet;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.Misc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This single-row toolbar lays out controls in a left-aligned group and a right-aligned group.
 */
public class AgfToolbar extends AgfForm
{

   /*********************************************************
   * Constructor
   *********************************************************/
   public AgfToolbar()
   {
      setEventTransparent( true);
      setTransparent( true);

      setBackgroundColor( GC.BackgroundColor);
   }

   
   /*********************************************************
   * Get the tab order of the controls in this panel.  May be null.
   *********************************************************/
   public Component[] getTabOrder()
   {
      // Return null, which means no tab order.  Subclasses can revise.
      return null;
   }


   /*********************************************************
   * Add an icon button to the toolbar using resources to load the image and
   * default attributes (no button group or special behavior).
   *
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   *********************************************************/
   public AgcButtonImage addImageButton( int commandID,
                                         PvIC IC, 
                                         int resourceID)
   {
      return addImageButton( commandID, IC, resourceID, null, 0, false);
   }

   /*********************************************************
   * Add an icon button to the toolbar using resources to load the image.
   *
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   * @param buttonGroupName the group that the button belongs to (or null)
   * @param buttonType toggle or radio button
   *********************************************************/
   public AgcButtonImage addImageButton( int commandID,
                                         PvIC IC,
                                         int resourceID,
                                         String buttonGroupName,
                                         int buttonType)
   {
      return addImageButton( commandID, IC, resourceID, buttonGroupName, buttonType, false);
   }

   /*********************************************************
   * Add an icon button to the toolbar using resources to load the image.
   *
   * @param commandID the id of the command that should be run when clicked
   * @param IC the resource source that has the icons
   * @param resourceID resource identifier
   * @param buttonGroupName the group that the button belongs to (or null)
   * @param buttonType toggle or radio button
   * @param rightAlign whether to align to the right side
   *********************************************************/
   public AgcButtonImage addImageButton( int commandID,
                                         PvIC IC,
                                         int resourceID,
                                         String buttonGroupName,
                                         int buttonType,
                                         boolean rightAlign)
   {
      AgcButtonImage control = new AgcButtonImage();
      control.setIdentifier( resourceID);
      control.setAtCommandCode( commandID);
      // The button is made opaque before its image is loaded and its bounds are set from the image
      // size.
      control.setOpaque( true);
      Image b = control.setImageFromRsrc( IC, resourceID);
      control.setBounds( 0, 0, b.getWidth( null), b.getHeight( null));

      // A buttonType of 8 makes a toggle and 16 makes a radio button. Any other value leaves a
      // plain button.
      if( buttonType == 8)
         control.setToggle();
      else if( buttonType == 16)
         control.setRadio();
      
      if( buttonGroupName != null)
         control.setButtonGroup( buttonGroupName);
      addToolbarControl( control, rightAlign);
      return control;
   }

   /*********************************************************
   * Add a compound style image/drop down arrow button.
   *********************************************************/
   public AgcButtonImagePopupSet addImagePopupSetButton( PvIC IC,
                                                         int resourceID,
                                                         Image image,
                                                         Image pressedImage)
   {
      AgcButtonImagePopupSet control = new AgcButtonImagePopupSet();
      control.initFromRsrc( IC, resourceID);
      control.setPopupUpImage( image);
      control.setPopupDownImage( pressedImage);
      // Popup set buttons get fixed 41 by 30 bounds.
      control.setBounds( 0, 0, 41, 30);
      control.setOpaque( true);
      addToolbarControl( control);
      return control;
   }

   /*********************************************************
   * Add a control to the left side of the toolbar.
   *
   * @param control the control to add
   *********************************************************/
   public void addToolbarControl( Component control)
   {
      addToolbarControl( control, false);
   }

   /*********************************************************
   * Add a control to the toolbar.
   *
   * @param control the control to add
   * @param rightAlign whether to put it on the right or left side of the toolbar
   *********************************************************/
   public void addToolbarControl( Component control, boolean rightAlign)
   {
      // Layout positions only controls recorded in the alignment lists. A child added by other
      // means is not moved by internalLayout.
      super.addControl( control);
      if( rightAlign)
         m_rightAlign.addElement( control);
      else
         m_leftAlign.addElement( control);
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
      super.addImpl( child, constraints, zpos);
   }

   /*********************************************************
   * Remove a control from the toolbar.  The toolbar "owns" the component
   * after it is added, and it is assumed that the subclass/user of this 
   * class never delete the component.
   *********************************************************/
   @Override
   public void removeControl( Component control)
   {
      super.removeControl( control);
      // removeElement does nothing for the list that does not hold the control, so clearing both
      // is harmless.
      m_rightAlign.removeElement( control);
      m_leftAlign.removeElement( control);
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
   * Remove a control from the toolbar given the commandid assigned to the control.  
   * This will only search for commandids assigned to AgcButtonImages.
   *
   * @param commandID code constant representing the command assigned to a button
   *********************************************************/
   public void removeControl( int commandID)
   {
      // Only the first matching button is removed. Returning right away also avoids indexing
      // children after the list has shrunk.
      int count = getComponentCount();
      for( int i=0; i<count; ++i)
      {
         Component c = getComponent( i);
         if( c instanceof AgcButtonImage)
         {
            AgcButtonImage image = (AgcButtonImage)c;
            if( image.getAtCommandCode() == commandID)
            {
               removeControl( image);
               return;
            }
         }
      }
   }
    
   /*********************************************************
   * Remove controls from the toolbar by alerting the toolbar to all 
   * commandids that should be removed (presumes AgcButtonImages are 
   * doing the "firing").
   *
   * @param commandIDs the array of command codes for which controls should be removed
   *********************************************************/
   public void removeControls( int[] commandIDs)
   {
      // Matches are collected first and removed afterwards, because removing while indexing
      // children would shift later ones and skip them. Every button whose code is in commandIDs is
      // removed.
      int count = getComponentCount();
      Vector v = new Vector( count);
      for( int ndx=0; ndx<count; ++ndx)
      {
         Component c = getComponent( ndx);
         if( c instanceof AgcButtonImage)
         {
            AgcButtonImage image = (AgcButtonImage)c;
            if( Misc.contains( commandIDs, image.getAtCommandCode()))
               v.addElement( image);
         }
      }
   
      count = v.size();
      for( int ndx=0; ndx<count; ++ndx)
         removeControl( (Component)v.elementAt( ndx));
   }

   /*********************************************************
   * Layout the buttons in the toolbar.
   *********************************************************/
   @Override
   public void layout()
   {
      // Container.doLayout calls layout(), so this override is what runs during normal validation.
      internalLayout( true);
   }

   /*********************************************************
   * Resize the toolbar to use shrink-wrapper sizing.
   *********************************************************/
   public void sizeForContent()
   {
      internalLayout( false);
      // The size is computed without moving any control, then applied to the toolbar.
      setSize( m_size);
   }

   /*********************************************************
   * Layout the buttons in the toolbar.  If setLocations is false,
   * only the needed size of the toolbar is computed.
   *********************************************************/
   private void internalLayout( boolean setLocations)
   {
      // Height must be final before positionControls runs, since it centers each control on
      // m_size.height.
      m_size.height = 0;
      int n = m_leftAlign.size();
      for( int i=0; i<n; ++i)
      {
         Component control = (Component)m_leftAlign.elementAt( i);
         m_size.height = Math.max( m_size.height, control.getSize().height);
      }

      n = m_rightAlign.size();
      for( int i=0; i<n; ++i)
      {
         Component control = (Component)m_rightAlign.elementAt( i);
         m_size.height = Math.max( m_size.height, control.getSize().height);
      }
      // Height is the tallest control plus three spacings. For example, a tallest control of 24
      // with spacing 4 gives 36.
      m_size.height += m_spacing * 3;

      // The left group starts 6 pixels in (4*3/2 with integer math). The right group starts one
      // spacing from the right edge and grows leftward.
      int leftWidth = positionControls( m_leftAlign, m_spacing * 3/2, false, setLocations);
      int rightWidth = positionControls( m_rightAlign, getSize().width - m_spacing, true, setLocations);

      // Each group width already includes one spacing after every control. For example, two
      // 24-wide left controls give 56 and one 30-wide right control gives 34, so the width is
      // 56+34+4 = 94 before the extra 8.
      m_size.width = leftWidth + rightWidth;
      if( leftWidth > 0 && rightWidth > 0)
         m_size.width += m_spacing;

      // never report an empty size
      if( m_size.height == 0)
         m_size.height = 1;
      // An empty toolbar gets width 1 here and then 9 after the extra margin.
      if( m_size.width == 0)
         m_size.width = 1;

      // fixed extra width margin
      m_size.width += 8;
   }

   /*********************************************************
   * Position the controls.
   *********************************************************/
   private int positionControls( Vector v, int start, boolean goLeft, boolean setLocations)
   {
      int totalWidth = 0;
      int n = v.size();
      for( int i=0; i<n; ++i)
      {
         Component control = (Component)v.elementAt( i);
         Dimension size = control.getSize();

         int x;
         // When going left, the first control in the list ends up rightmost.
         if( goLeft)
            x = start - totalWidth - size.width;
         else
            x = start + totalWidth;
         // Centering uses integer halves. For example, height 36 with a 24-high control gives y =
         // 18 - 12 = 6.
         if( setLocations)
            control.setLocation( x, m_size.height/2 - size.height/2);
         // A spacing follows every control, including the last, and is counted in the returned
         // width.
         totalWidth += size.width + m_spacing;
      }
      return totalWidth;
   }
   private int m_spacing = 4;
   private Dimension m_size = new Dimension();
   private Vector m_rightAlign = new Vector();
   private Vector m_leftAlign = new Vector();
}

/*
 * A row of eight flat text buttons acts as a strip of sub-tabs whose labels and positions depend
 * on a category and an element type. Each of the four display methods relabels, resizes, shows or
 * hides the buttons, chains their x positions left to right and highlights one as current, then
 * returns that button's label. Clicks come back through actionPerformed to a per-button handler.
 * The handler passes the label to the single registered RightPane and moves the highlight only
 * when that call returns true. The fields m_currentButton and m_currentOptionsType tie these paths
 * together, and the hover handlers read m_currentButton. A listener must be registered before any
 * button is clicked, and a button must have been made current before getSelectedOption is called.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The form listens to its own buttons for both action and mouse events. The public dispatchers
 * below pick the per-button handler by comparing the event source against each button field.
 */
public class MainOptions extends AgfForm implements java.awt.event.ActionListener, java.awt.event.MouseListener
{
   public javax.swing.JButton btnOption2;
   public javax.swing.JButton btnOption3;
   public javax.swing.JButton btnOption4;
   public javax.swing.JButton btnOption5;
   public javax.swing.JButton btnOption6;
   public javax.swing.JButton btnOption7;
   public javax.swing.JButton btnOption8;
   public javax.swing.JButton btnOption1;
   /**
    * The only receiver of option selections, set by addOptionSelectedListener. Every action
    * handler calls optionSelected on it with no null check, so it must be set before the first
    * click.
    */
   private RightPane  m_optionSelectedListener;
   /**
    * The button that currently has the selected color. It is null until makeButtonCurrent first
    * runs from formActivate or a display method. setLabelHoverOff compares against it, and
    * getSelectedOption reads its text.
    */
   private javax.swing.JButton m_currentButton;

   /**
    * The four category names that m_currentOptionsType can hold. Each display method stores one of
    * them and getOptionsType returns it.
    */
   public static final String CONFIGURATION = "Configuration";
   public static final String SECURITY = "Security";
   public static final String MONITOR = "Monitor";
   public static final String DEPLOYMENT = "Deployment";

   /**
    * Used both as the component name in init and as the prefix of every line printed by dp.
    */
   static final String THIS = "MainOptions";
   private static final  boolean DEBUG_ON = false;
   private static final  boolean TRACE_ON = false;

   /**
    * This holds CONFIGURATION until one of the display methods overwrites it.
    */
   private String m_currentOptionsType = CONFIGURATION;

   /**
    * Builds all eight buttons with placeholder text and fixed starting bounds inside a 523 by 30
    * form, then adds them and fixes their tab order. The display methods later overwrite text,
    * size and location for the buttons they show, so these bounds matter mainly for btnOption1,
    * btnOption7 and btnOption8.
    */
   public void init() throws Exception
   {
      setTransparent(false);
      setBackground(SMCConstants.PANEL_RECTANGLE_COLOR);
      setBackgroundImageMode(2);
      setName(THIS);
      setBounds(10,10,523,30);
      
      // This writes into the global Swing defaults, so the tooltip font changes for every Swing
      // component in the application, not only for these buttons.
      UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);
      
      // btnOption1 is never moved after this setBounds, so its x of 0 and y of 5 anchor every
      // chained layout that the display methods compute.
      btnOption1 = new javax.swing.JButton();
      btnOption1.setName("btnOption1");
      btnOption1.setBounds(0, 5, 56, 18);
      // With no content area and no border painted, only the text shows, so the button looks like
      // a link whose color signals hover and selection.
      btnOption1.setContentAreaFilled(false);
      btnOption1.setBorderPainted(false);
      btnOption1.setMargin(new Insets(1,1,1,1));
      btnOption1.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption1.setVerticalAlignment(SwingConstants.CENTER);
      btnOption1.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption1.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption1.setText("Option 1");
      btnOption1.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption1.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption1.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);
      
      btnOption2 = new javax.swing.JButton();
      btnOption2.setName("btnOption2");
      btnOption2.setBounds(64, 5, 56, 18);
      btnOption2.setContentAreaFilled(false);
      btnOption2.setBorderPainted(false);
      btnOption2.setMargin(new Insets(1,1,1,1));
      btnOption2.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption2.setVerticalAlignment(SwingConstants.CENTER);
      btnOption2.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption2.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption2.setText("Option 2");
      btnOption2.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption2.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption2.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption3 = new javax.swing.JButton();
      btnOption3.setName("btnOption3");
      btnOption3.setBounds(128, 5, 56, 18);
      btnOption3.setContentAreaFilled(false);
      btnOption3.setBorderPainted(false);
      btnOption3.setMargin(new Insets(1,1,1,1));
      btnOption3.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption3.setVerticalAlignment(SwingConstants.CENTER);
      btnOption3.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption3.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption3.setText("Option 3");
      btnOption3.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption3.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption3.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption4 = new javax.swing.JButton();
      btnOption4.setName("btnOption4");
      btnOption4.setBounds(192, 5, 56, 18);
      btnOption4.setContentAreaFilled(false);
      btnOption4.setBorderPainted(false);
      btnOption4.setMargin(new Insets(1,1,1,1));
      btnOption4.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption4.setVerticalAlignment(SwingConstants.CENTER);
      btnOption4.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption4.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption4.setText("Option 4");
      btnOption4.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption4.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption4.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption5 = new javax.swing.JButton();
      btnOption5.setName("btnOption5");
      btnOption5.setBounds(256, 5, 56, 18);
      btnOption5.setContentAreaFilled(false);
      btnOption5.setBorderPainted(false);
      btnOption5.setMargin(new Insets(1,1,1,1));
      btnOption5.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption5.setVerticalAlignment(SwingConstants.CENTER);
      btnOption5.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption5.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption5.setText("Option 5");
      btnOption5.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption5.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption5.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption6 = new javax.swing.JButton();
      btnOption6.setName("btnOption6");
      btnOption6.setBounds(320, 5, 56, 18);
      btnOption6.setContentAreaFilled(false);
      btnOption6.setBorderPainted(false);
      btnOption6.setMargin(new Insets(1,1,1,1));
      btnOption6.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption6.setVerticalAlignment(SwingConstants.CENTER);
      btnOption6.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption6.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption6.setText("Option 6");
      btnOption6.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption6.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption6.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption7 = new javax.swing.JButton();
      btnOption7.setName("btnOption7");
      // The starting step is 64 for the first six buttons and 65 from here on. No display method
      // ever moves btnOption7 or btnOption8; they are only hidden, so they keep these positions.
      btnOption7.setBounds(385, 5, 56, 18);
      btnOption7.setContentAreaFilled(false);
      btnOption7.setBorderPainted(false);
      btnOption7.setMargin(new Insets(1,1,1,1));
      btnOption7.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption7.setVerticalAlignment(SwingConstants.CENTER);
      btnOption7.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption7.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption7.setText("Option 7");
      btnOption7.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption7.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption7.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

      btnOption8 = new javax.swing.JButton();
      btnOption8.setName("btnOption8");
      btnOption8.setBounds(450, 5, 56, 18);
      btnOption8.setContentAreaFilled(false);
      btnOption8.setBorderPainted(false);
      btnOption8.setMargin(new Insets(1,1,1,1));
      btnOption8.setHorizontalAlignment(SwingConstants.LEFT); 
      btnOption8.setVerticalAlignment(SwingConstants.CENTER);
      btnOption8.setHorizontalTextPosition(SwingConstants.RIGHT);
      btnOption8.setVerticalTextPosition(SwingConstants.CENTER);
      btnOption8.setText("Option 8");
      btnOption8.setFont(SMCConstants.BUTTON_FONT_BOLD);
      btnOption8.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      btnOption8.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);
            
      // The tab order array reads the button fields as they are now, so every button must already
      // be built above. Tab order runs from btnOption1 to btnOption8 whether or not a display
      // method later hides some of them.
      addControls();
      java.awt.Component tabControls[] =
      {
         btnOption1,
         btnOption2,
         btnOption3,
         btnOption4,
         btnOption5,
         btnOption6,
         btnOption7,
         btnOption8,
      };
      setUserDefinedTabOrder(tabControls);
   }

  /**
   * Method addAllFormControls.
   */
  protected void addAllFormControls() 
  {
  	add(btnOption1);
    btnOption1.addActionListener(this);
    btnOption1.addMouseListener(this);

  	add(btnOption2);
    btnOption2.addActionListener(this);
    btnOption2.addMouseListener(this);
    
  	add(btnOption3);
    btnOption3.addActionListener(this);
    btnOption3.addMouseListener(this);
    
  	add(btnOption4);
    btnOption4.addActionListener(this);
    btnOption4.addMouseListener(this);
    
  	add(btnOption5);
    btnOption5.addActionListener(this);
    btnOption5.addMouseListener(this);
    
  	add(btnOption6);
    btnOption6.addActionListener(this);
    btnOption6.addMouseListener(this);
    
  	add(btnOption7);
    btnOption7.addActionListener(this);
    btnOption7.addMouseListener(this);
    
  	add(btnOption8);
    btnOption8.addActionListener(this);
    btnOption8.addMouseListener(this);    
  } // addAllFormControls

  /**
   * Help info for SMC
   * 
   */
  protected void formActivate()
  {
    setHelpInfo(SMCConstants.getHelpPage());

    if (AGC.isOS_AnyUNIX)
    {
       //use the UNIX bold font on UNIX platforms
       btnOption1.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption2.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption3.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption4.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption5.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption6.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption7.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
       btnOption8.setFont(SMCConstants.BUTTON_FONT_BOLD_UNIX);
    }    
    
    // The highlight moves here without asking the RightPane listener, unlike a user click.
    makeButtonCurrent(btnOption1);
  } // formActivate
  
  /**
   * Method doLayout.
   */
  public void doLayout()
  {
  	
  }

   /**
    * The hand cursor is set on the whole form, not just the button. The hover color is applied
    * even to the current button.
    */
   private void setLabelHoverOn(JButton button)
   {
      AtHelper.setCursor(this, java.awt.Cursor.HAND_CURSOR);
      button.setForeground(SMCConstants.PANEL_HOVER_COLOR);      
   }
   
   /**
    * Prints s through Debug, prefixed with THIS and a separator.
    */
   private void dp(String s)
   {
      Debug.println(THIS + " --- " + s);   	
   }

   /**
    * Only a button other than m_currentButton gets the header color back. The current button's
    * foreground is left as it is, and the cursor is always reset to the default.
    */
   private void setLabelHoverOff(JButton button)
   {
      if(m_currentButton != button)
        button.setForeground(SMCConstants.PANEL_HEADER_COLOR);
      AtHelper.setCursor(this, java.awt.Cursor.DEFAULT_CURSOR);
   }

   /**
    * Each per-button mouse handler here and below only forwards its own button to the shared hover
    * routines.
    */
   private void handle_btnOption1_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption1);
   }

   private void handle_btnOption1_mouseExited(java.awt.event.MouseEvent event)
   {
     setLabelHoverOff(btnOption1);
   }

   private void handle_btnOption8_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption8);
   }

   private void handle_btnOption8_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption8);
   }

   private void handle_btnOption7_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption7);
   }

   private void handle_btnOption7_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption7);
   }

   private void handle_btnOption6_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption6);
   }

   private void handle_btnOption6_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption6);
   }

   private void handle_btnOption5_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption5);
   }

   private void handle_btnOption5_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption5);
   }

   private void handle_btnOption4_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption4);
   }

   private void handle_btnOption4_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption4);
   }

   private void handle_btnOption3_mouseEntered(java.awt.event.MouseEvent event)
   {
      setLabelHoverOn(btnOption3);
   }

   private void handle_btnOption3_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption3);
   }

   private void handle_btnOption2_mouseEntered(java.awt.event.MouseEvent event)
   {      
      setLabelHoverOn(btnOption2);
   }

   private void handle_btnOption2_mouseExited(java.awt.event.MouseEvent event)
   {
      setLabelHoverOff(btnOption2);      
   }

    /**
     * Events are matched by object identity against the eight fields. An event from any other
     * source is ignored, and the order of the checks does not matter because each button is a
     * distinct object.
     */
    public void mouseEntered(java.awt.event.MouseEvent event)
    {
      Object object = event.getSource();

      if (object == btnOption2)
         handle_btnOption2_mouseEntered(event);
      else if (object == btnOption1)
         handle_btnOption1_mouseEntered(event);
      else if (object == btnOption8)
         handle_btnOption8_mouseEntered(event);
      else if (object == btnOption7)
         handle_btnOption7_mouseEntered(event);
      else if (object == btnOption6)
         handle_btnOption6_mouseEntered(event);
      else if (object == btnOption5)
         handle_btnOption5_mouseEntered(event);
      else if (object == btnOption4)
         handle_btnOption4_mouseEntered(event);
      else if (object == btnOption3)
         handle_btnOption3_mouseEntered(event);
    }
    

    /**
     * This mirrors mouseEntered: the exited button is matched by identity, and events from other
     * sources are dropped.
     */
    public void mouseExited(java.awt.event.MouseEvent event)
    {
      Object object = event.getSource();

      if (object == btnOption2)
        handle_btnOption2_mouseExited(event);
      else if (object == btnOption1)
        handle_btnOption1_mouseExited(event);
      else if (object == btnOption8)
        handle_btnOption8_mouseExited(event);
      else if (object == btnOption7)
        handle_btnOption7_mouseExited(event);
      else if (object == btnOption6)
        handle_btnOption6_mouseExited(event);
      else if (object == btnOption5)
        handle_btnOption5_mouseExited(event);
      else if (object == btnOption4)
        handle_btnOption4_mouseExited(event);
      else if (object == btnOption3)
        handle_btnOption3_mouseExited(event);
    }        

    /**
     * Shows the Configuration labels for elementType and returns btnOption1's new label. A null
     * elementType throws NullPointerException at the first equals. Only btnOption1 is explicitly
     * enabled here; the others keep the enabled state they already had.
     */
    public String displayConfigOptions(String elementType)
    {
      m_currentOptionsType = CONFIGURATION;
      btnOption1.setText(SmcResourceHandler.getString("mainoptions-lbl-general"));
      btnOption1.setEnabled(true);
      btnOption1.setVisible(true);
      // Sizes are fixed widths per label, not measured from the localized text, so a longer
      // translation can be clipped.
      btnOption1.setSize(55,17);
      btnOption1.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-general"));

      btnOption2.setText(SmcResourceHandler.getString("mainoptions-lbl-advanced"));
      btnOption2.setSize(65,17);
      java.awt.Point pt = btnOption1.getLocation();
      java.awt.Dimension dim = btnOption1.getSize();
      // Each button is placed at the previous button's x plus its width plus a gap, on the same y.
      // Here btnOption2 goes to 0 + 55 + 13 = 68.
      btnOption2.setLocation(pt.x+dim.width+13, pt.y);
      btnOption2.setVisible(true);
      btnOption2.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-advanced"));
      // For Cluster, btnOption3 lands at 68 + 65 + 13 = 146 with width 70, and btnOption4 at 146 +
      // 70 + 13 = 229. For any elementType other than the three named, no branch runs, so buttons
      // 3 to 8 keep the text, position and visibility left by the previous display call.
      if (elementType.equals("Cluster"))
      {
         btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-managers"));
         btnOption3.setSize(70,17);
         pt = btnOption2.getLocation();
         dim = btnOption2.getSize();
         btnOption3.setLocation(pt.x+dim.width+13, pt.y);         
         btnOption3.setVisible(true);
         btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-managers"));

         btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-servers"));
         btnOption4.setSize(55,17);
         pt = btnOption3.getLocation();
         dim = btnOption3.getSize();
         btnOption4.setLocation(pt.x+dim.width+13, pt.y);         
         btnOption4.setVisible(true);
         btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-servers"));
            
         btnOption5.setVisible(false);
         btnOption6.setVisible(false);
         btnOption7.setVisible(false);
         btnOption8.setVisible(false);
      }
      else if (elementType.equals("ClusterServer"))
      {
         btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-pools"));
         btnOption3.setSize(50,17);
         pt = btnOption2.getLocation();
         dim = btnOption2.getSize();
         btnOption3.setLocation(pt.x+dim.width+13, pt.y);         
         btnOption3.setVisible(true);
         btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-pools-cluster"));
                  
         btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-connections"));
         btnOption4.setSize(80,17);
         pt = btnOption3.getLocation();
         dim = btnOption3.getSize();
         // From btnOption4 on, the gap narrows to 8. For ClusterServer: btnOption3 is at 146 with
         // width 50, btnOption4 at 146 + 50 + 8 = 204, and btnOption5 at 204 + 80 + 8 = 292.
         btnOption4.setLocation(pt.x+dim.width+8, pt.y);
         btnOption4.setVisible(true);
         btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-connections-cluster"));
         
         btnOption5.setText(SmcResourceHandler.getString("mainoptions-lbl-databases"));
         btnOption5.setSize(80,17);
         pt = btnOption4.getLocation();
         dim = btnOption4.getSize();
         btnOption5.setLocation(pt.x+dim.width+8, pt.y);
         btnOption5.setVisible(true);
         btnOption5.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-databases"));         
         
         btnOption6.setVisible(false);
         btnOption7.setVisible(false);
         btnOption8.setVisible(false);
      }
      else if (elementType.equals("Server"))
      {
         btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-pools"));
         btnOption3.setSize(50,17);
         pt = btnOption2.getLocation();
         dim = btnOption2.getSize();
         btnOption3.setLocation(pt.x+dim.width+13, pt.y);         
         btnOption3.setVisible(true);
         btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-pools-server"));
                  
         // For Server, databases and connections swap places compared with ClusterServer, and the
         // pools and connections tooltips use their server keys.
         btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-databases"));
         btnOption4.setSize(80,17);
         pt = btnOption3.getLocation();
         dim = btnOption3.getSize();
         btnOption4.setLocation(pt.x+dim.width+8, pt.y);
         btnOption4.setVisible(true);
         btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-databases"));         

         btnOption5.setText(SmcResourceHandler.getString("mainoptions-lbl-connections"));
         btnOption5.setSize(80,17);
         pt = btnOption4.getLocation();
         dim = btnOption4.getSize();
         btnOption5.setLocation(pt.x+dim.width+8, pt.y);
         btnOption5.setVisible(true);
         btnOption5.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-connections-server"));
                           
         btnOption6.setVisible(false);
         btnOption7.setVisible(false);
         btnOption8.setVisible(false);
      }
      
      // btnOption1 always becomes current here, so the returned label and getSelectedOption agree
      // right after this call.
      makeButtonCurrent(btnOption1);
      
      return btnOption1.getText();
   		
    }

    /**
     * Shows the Security labels. General and Advanced appear only for Cluster and Server. For any
     * other type, Permissions becomes the first visible button and its label is returned.
     */
    public String displaySecurityOptions(String elementType)
    {
       m_currentOptionsType = SECURITY;
       if(elementType.equals("Cluster") || elementType.equals("Server"))
       {
          btnOption1.setVisible(true);
          btnOption1.setEnabled(true);
          // With these sizes, Cluster or Server gives btnOption2 at 0 + 55 + 13 = 68 and
          // btnOption3 at 68 + 65 + 13 = 146.
          btnOption1.setSize(55, 17);
          btnOption1.setText(SmcResourceHandler.getString("mainoptions-lbl-general"));
          btnOption1.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-security-general"));

          btnOption2.setVisible(true);
          btnOption2.setEnabled(true);
          btnOption2.setSize(65, 17);
          btnOption2.setText(SmcResourceHandler.getString("mainoptions-lbl-advanced"));
          java.awt.Point pt = btnOption1.getLocation();
          java.awt.Dimension dim = btnOption1.getSize();
          btnOption2.setLocation(pt.x + dim.width + 13, pt.y);
          btnOption2.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-security-advanced"));                    
       }
       else
       {
          btnOption1.setVisible(false);
          btnOption1.setEnabled(false);
          // Setting width 0 keeps btnOption1's location and makes its right edge equal to its x,
          // which the btnOption3 placement below relies on.
          btnOption1.setSize(0, 17);
       
          btnOption2.setVisible(false);
          btnOption2.setEnabled(false);
       }
       
       btnOption3.setVisible(true);
       btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-permissions"));
       btnOption3.setSize(85, 17);
       // btnOption2's enabled flag decides whether it takes up room in the row. The else branch
       // above disables it and shrinks btnOption1 to width 0. btnOption3 then starts at x = 0 + 0
       // = 0, with no gap, at the left edge. The first branch enables it, so btnOption3 follows
       // btnOption2 with a gap of 13.
       if(btnOption2.isEnabled())
       {
          java.awt.Point pt = btnOption2.getLocation();
          java.awt.Dimension dim = btnOption2.getSize();
          btnOption3.setLocation(pt.x + dim.width + 13, pt.y);          
       }
       else
       {
          java.awt.Point pt = btnOption1.getLocation();
          java.awt.Dimension dim = btnOption1.getSize();
          btnOption3.setLocation(pt.x + dim.width, pt.y);
       }
       btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-permissions"));
       
       btnOption4.setVisible(true);
       btnOption4.setSize(105, 17);
       btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-users&groups"));
       // Continuing the chain with a gap of 13: for ClusterServer, btnOption3 is at 0, btnOption4
       // at 0 + 85 + 13 = 98, and btnOption5 at 98 + 105 + 13 = 216. For Cluster and Server,
       // btnOption4 is at 146 + 85 + 13 = 244 and btnOption5 at 244 + 105 + 13 = 362.
       java.awt.Point pt = btnOption3.getLocation();
       java.awt.Dimension dim = btnOption3.getSize();
       btnOption4.setLocation(pt.x + dim.width + 13, pt.y);
       btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-users&groups"));
            
       btnOption5.setVisible(true);
       btnOption5.setSize(90, 17);
       btnOption5.setText(SmcResourceHandler.getString("mainoptions-lbl-certificates"));
       pt = btnOption4.getLocation();
       dim = btnOption4.getSize();
       btnOption5.setLocation(pt.x + dim.width + 13, pt.y);
       btnOption5.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-certificates"));
       
       // Security providers appear for every type except ClusterServer. They are placed after
       // btnOption5; for a type other than the three named, that puts btnOption6 at 216 + 90 + 13
       // = 319.
       if(elementType.equals("ClusterServer"))
          btnOption6.setVisible(false);
       else
       {
          btnOption6.setVisible(true);
          btnOption6.setSize(140, 17);
          btnOption6.setText(SmcResourceHandler.getString("mainoptions-lbl-security-providers"));
          pt = btnOption5.getLocation();
          dim = btnOption5.getSize();
          btnOption6.setLocation(pt.x + dim.width + 13, pt.y);
          btnOption6.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-security-providers"));
       }
       
       btnOption7.setVisible(false);
       btnOption8.setVisible(false);
            
       // For types other than Cluster and Server, btnOption1 and btnOption2 are hidden, so the first
       // visible option, btnOption3, becomes current and its label is returned.
       if(!elementType.equals("Cluster") && !elementType.equals("Server"))
       {
          makeButtonCurrent(btnOption3);
          return btnOption3.getText();    
       }
       else
       {
          makeButtonCurrent(btnOption1);
          return btnOption1.getText();
       }
    }

    /**
     * Shows the Monitor labels. Cluster gets only Charts; every other type also gets Logs and
     * Statistics, chained with a gap of 6. btnOption1 is always made current and its label
     * returned.
     */
    public String displayMonitorOptions(String elementType)
    {
       m_currentOptionsType = MONITOR;
       btnOption1.setVisible(true);
       btnOption1.setSize(53, 17);
       btnOption1.setText(SmcResourceHandler.getString("mainoptions-lbl-charts"));
       btnOption1.setEnabled(true);
          btnOption1.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-charts"));
          
       if(elementType.equals("Cluster"))
       {
          btnOption2.setVisible(false);
          btnOption3.setVisible(false);
       }
       else
       {
          btnOption2.setVisible(true);
          btnOption2.setSize(45, 17);
          btnOption2.setText(SmcResourceHandler.getString("mainoptions-lbl-logs"));
          java.awt.Point pt = btnOption1.getLocation();
          java.awt.Dimension dim = btnOption1.getSize();
          // btnOption2 goes to 0 + 53 + 6 = 59, and btnOption3 below to 59 + 45 + 6 = 110.
          btnOption2.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption2.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-logs"));

          btnOption3.setVisible(true);
          btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-statistics"));
          btnOption3.setSize(83, 17);
          pt = btnOption2.getLocation();
          dim = btnOption2.getSize();
          btnOption3.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-statistics"));          
       }
       
       btnOption4.setVisible(false);
       btnOption5.setVisible(false);
       btnOption6.setVisible(false);
       btnOption7.setVisible(false);
       btnOption8.setVisible(false);

       makeButtonCurrent(btnOption1);
       return btnOption1.getText();       
    }

    /**
     * Shows the Deployment labels. ClusterServer and Server get the same four buttons, differing
     * only in the deployed-objects tooltip key. Cluster hides all eight. Any other type changes
     * nothing.
     */
    public String displayDeploymentOptions(String elementType)
    {
       m_currentOptionsType = DEPLOYMENT;
       if(elementType.equals("ClusterServer")) //Cluster servers
       {
          btnOption1.setText(SmcResourceHandler.getString("mainoptions-lbl-deployed-objects"));
          btnOption1.setSize(115, 17);
          btnOption1.setVisible(true);
          btnOption1.setEnabled(true);
          btnOption1.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-deployed-objects-cluster"));

          btnOption2.setText(SmcResourceHandler.getString("mainoptions-lbl-jndi-tree"));
          btnOption2.setSize(85, 17);
          btnOption2.setVisible(true);
          java.awt.Point pt = btnOption1.getLocation();
          java.awt.Dimension dim = btnOption1.getSize();
          // The chain uses a gap of 6: btnOption2 at 0 + 115 + 6 = 121, btnOption3 at 121 + 85 + 6
          // = 212, and btnOption4 at 212 + 95 + 6 = 313.
          btnOption2.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption2.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-jndi-tree"));

          btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-manage-urls"));
          btnOption3.setSize(95, 17);
          btnOption3.setVisible(true);
          pt = btnOption2.getLocation();
          dim = btnOption2.getSize();
          btnOption3.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-manage-urls"));
          
          btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-resource-adapters"));
          btnOption4.setSize(125, 17);
          btnOption4.setVisible(true);
          pt = btnOption3.getLocation();
          dim = btnOption3.getSize();
          btnOption4.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-resource-adapters"));
          
          btnOption5.setVisible(false);
          btnOption6.setVisible(false);
          btnOption7.setVisible(false);
          btnOption8.setVisible(false);
       }
       else if(elementType.equals("Cluster")) //Cluster
       {
          // Nothing is relabelled in this branch. The makeButtonCurrent call at the end still
          // selects the hidden btnOption1, and the method returns whatever text btnOption1 was
          // given last.
          btnOption1.setVisible(false);
          btnOption2.setVisible(false);
          btnOption3.setVisible(false);
          btnOption4.setVisible(false);
          btnOption5.setVisible(false);
          btnOption6.setVisible(false);
          btnOption7.setVisible(false);
          btnOption8.setVisible(false);          
       }
       else if(elementType.equals("Server")) //server
       {
          btnOption1.setText(SmcResourceHandler.getString("mainoptions-lbl-deployed-objects"));
          btnOption1.setSize(115, 17);
          btnOption1.setVisible(true);
          btnOption1.setEnabled(true);
          btnOption1.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-deployed-objects-server"));

          btnOption2.setText(SmcResourceHandler.getString("mainoptions-lbl-jndi-tree"));
          btnOption2.setSize(85, 17);
          btnOption2.setVisible(true);
          java.awt.Point pt = btnOption1.getLocation();
          java.awt.Dimension dim = btnOption1.getSize();
          btnOption2.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption2.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-jndi-tree"));

          btnOption3.setText(SmcResourceHandler.getString("mainoptions-lbl-manage-urls"));
          btnOption3.setSize(95, 17);
          btnOption3.setVisible(true);
          pt = btnOption2.getLocation();
          dim = btnOption2.getSize();
          btnOption3.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption3.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-manage-urls"));
          
          btnOption4.setText(SmcResourceHandler.getString("mainoptions-lbl-resource-adapters"));
          btnOption4.setSize(125, 17);
          btnOption4.setVisible(true);
          pt = btnOption3.getLocation();
          dim = btnOption3.getSize();
          btnOption4.setLocation(pt.x + dim.width + 6, pt.y);
          btnOption4.setToolTipText(SmcResourceHandler.getString("mainoptions-tip-resource-adapters"));
          
          btnOption5.setVisible(false);
          btnOption6.setVisible(false);
          btnOption7.setVisible(false);
          btnOption8.setVisible(false);          
       }
       
       // For ClusterServer and Server this is the Deployed Objects button. For Cluster and
       // unlisted types it is whatever btnOption1 held before.
       makeButtonCurrent(btnOption1);
       return btnOption1.getText();       
    }
    
    /**
     * Turns off the focus rectangle on every button, so keyboard focus does not draw a box around
     * the link-style text.
     */
    protected void formLoaded()
    {
       btnOption1.setFocusPainted(false);
       btnOption2.setFocusPainted(false);
       btnOption3.setFocusPainted(false);
       btnOption4.setFocusPainted(false);
       btnOption5.setFocusPainted(false);
       btnOption6.setFocusPainted(false);
       btnOption7.setFocusPainted(false);
       btnOption8.setFocusPainted(false);
    }
    
    /**
     * The listener receives the button's current label, not a fixed key, so it must match the
     * localized strings that the display methods set. If it returns false, the highlight stays on
     * the previous button.
     */
    private void handle_btnOption1_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption1.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
           makeButtonCurrent(btnOption1);        
    }

    /**
     * Each of the eight buttons is routed by identity to its own handler. Any other source is
     * passed on to the superclass's actionPerformed.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
        Object object = event.getSource();
        if (object == btnOption2)
            handle_btnOption2_actionPerformed(event);
        else if (object == btnOption1)
            handle_btnOption1_actionPerformed(event);
        else if (object == btnOption8)
            handle_btnOption8_actionPerformed(event);
        else if (object == btnOption7)
            handle_btnOption7_actionPerformed(event);
        else if (object == btnOption6)
            handle_btnOption6_actionPerformed(event);
        else if (object == btnOption5)
            handle_btnOption5_actionPerformed(event);
        else if (object == btnOption4)
            handle_btnOption4_actionPerformed(event);
        else if (object == btnOption3)
            handle_btnOption3_actionPerformed(event);
        else 
		  super.actionPerformed(event);
    }
    
    /**
     * Every button is reset to the header color before the chosen one gets the selected color.
     * After the call, only that button has the selected color until a hover changes it.
     */
    private void makeButtonCurrent(javax.swing.JButton button)
    {
        m_currentButton = button;
        btnOption1.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption2.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption3.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption4.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption5.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption6.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption7.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        btnOption8.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        m_currentButton.setForeground(SMCConstants.PANEL_SELECTED_COLOR);
     
    }


    private void handle_btnOption2_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption2.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
           makeButtonCurrent(btnOption2);
    }


    private void handle_btnOption3_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption3.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
           makeButtonCurrent(btnOption3);

    }


    private void handle_btnOption4_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption4.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
           makeButtonCurrent(btnOption4);
    }


    private void handle_btnOption5_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption5.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
           makeButtonCurrent(btnOption5);

    }


    private void handle_btnOption6_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption6.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
          makeButtonCurrent(btnOption6);
    }


    private void handle_btnOption7_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption7.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);
        if(b)
            makeButtonCurrent(btnOption7);
    }
    
    private void handle_btnOption8_actionPerformed(java.awt.event.ActionEvent event)
    {
        String label = btnOption8.getText();
        boolean b = m_optionSelectedListener.optionSelected(label);  
        if(b)
           makeButtonCurrent(btnOption8);
    }

    /**
     * Enables or disables only the eight buttons. super is not called, so the form's own enabled
     * state does not change. displaySecurityOptions sets btnOption2's enabled state itself before
     * placing btnOption3.
     */
    public void setEnabled(boolean value)
    {
    	btnOption1.setEnabled(value);
   		btnOption2.setEnabled(value);
    	btnOption3.setEnabled(value);
    	btnOption4.setEnabled(value);
    	btnOption5.setEnabled(value);
    	btnOption6.setEnabled(value);
    	btnOption7.setEnabled(value);
        btnOption8.setEnabled(value);
    }
    
   	/**
   	 * Holds a single listener. A second call replaces the first rather than adding to it.
   	 */
   	public void addOptionSelectedListener(RightPane obj)
   	{
   	    m_optionSelectedListener = obj;    	
   	}

    /**
     * Clicks are handled through actionPerformed, so the raw mouse click is ignored.
     */
    public void mouseClicked(java.awt.event.MouseEvent event)
    {
    }        
   
   /**
    * Returns one of the four category constants: CONFIGURATION until a display method has run, and
    * otherwise the category of the last one called.
    */
   public String getOptionsType()
   {
      return m_currentOptionsType;
   }
   
   /**
    * Returns the label of m_currentButton, which may be a hidden button after some display calls.
    * It throws NullPointerException if called before formActivate or any display method has made a
    * button current.
    */
   public String getSelectedOption()
   {
      return m_currentButton.getText();
   }
   
   /**
    * Press and release need no handling, because hover uses entered and exited events and clicks
    * arrive as action events.
    */
   public void mousePressed(MouseEvent mouseEvent) {}
   
   public void mouseReleased(MouseEvent mouseEvent) {}
}

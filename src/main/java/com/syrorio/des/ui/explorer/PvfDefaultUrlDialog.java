package com.syrorio.des.ui.explorer;

import com.syrorio.rt.util.AGC;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Property value editor in which the user specifies the deployment viewer default URL to display/use.
 */
public class PvfDefaultUrlDialog extends com.syrorio.rt.inspector.PropertyValueEditor implements ActionListener {
  // Instance variables
  private PvPropertyBagLeftPane m_bag;

  /**
   * Constructor - initialize visual components
   */
  public PvfDefaultUrlDialog() {
    super();
    try {
      setTransparent(false);
      setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224, 224, 224));
      setBackgroundImageMode(2);
      agData.setDataMode(3);
      agDataMgr.setAutomaticValidationUI(true);
      setName("PvfDefaultUrlDialog");
      setBounds(10, 10, 348, 169);
      Cancel = new com.syrorio.rt.form.AgcButtonImage();
      Cancel.setName("Cancel");
      Cancel.setBounds(278, 148, 70, 21);
      Cancel.setText("Cancel");
      Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
      Cancel.setHoverMode(true);
      Cancel.setBezeled(false);
      Cancel.setTransparent(true);
      OK = new com.syrorio.rt.form.AgcButtonImage();
      OK.setName("OK");
      OK.setBounds(157, 148, 50, 21);
      OK.setText("OK");
      OK.setFont(new Font("SansSerif", Font.BOLD, 16));
      OK.setHoverMode(true);
      OK.setBezeled(false);
      OK.setTransparent(true);
      Clear = new com.syrorio.rt.form.AgcButtonImage();
      Clear.setName("Clear");
      Clear.setBounds(215, 148, 55, 21);
      Clear.setText("Clear");
      Clear.setFont(new Font("SansSerif", Font.BOLD, 16));
      Clear.setHoverMode(true);
      Clear.setBezeled(false);
      Clear.setTransparent(true);
      ButtonRect = new com.syrorio.rt.form.AgcRectangle();
      ButtonRect.setName("ButtonRect");
      // ButtonRect spans the form's bottom strip: 148 + 21 = 169 is the form height and 348 its
      // full width.
      ButtonRect.setBounds(0, 148, 348, 21);
      ButtonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(165, 182, 198));
      ButtonRect.setBorderStyle(0);
      ButtonRect.setText("");
      ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
      ButtonRect.setForeground(java.awt.Color.black);
      ButtonRect.setTransparent(false);
      lblInstructions = new com.syrorio.rt.jform.AgcJLabel();
      lblInstructions.setName("lblInstructions");
      lblInstructions.setBounds(15, 1, 300, 65);
      // Placeholder text; init replaces it with a resource message built from the base URL.
      lblInstructions.setText("<Instructions for entering the URL...>");
      lblInstructions.setOpaque(false);
      lblInstructions.setTextStyle(0);
      lblInstructions.setForeground(java.awt.Color.black);
      lblInstructions.setTextShadowColor(java.awt.Color.darkGray);
      lblInstructions.setTextHighlightColor(java.awt.Color.gray);
      lblInstructions.setBackground(java.awt.Color.lightGray);
      lblInstructions.setHorizontalAlignment(2);
      lblInstructions.setVerticalAlignment(1);
      lblInstructions.setHorizontalTextPosition(2);
      lblInstructions.setVerticalTextPosition(0);
      lblInstructions.setWordWrap(true);
      lblInstructions.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblNote = new com.syrorio.rt.jform.AgcJLabel();
      lblNote.setName("lblNote");
      lblNote.setBounds(15, 57, 300, 22);
      lblNote.setText("Note: the URL must already exist.");
      lblNote.setOpaque(false);
      lblNote.setTextStyle(0);
      lblNote.setForeground(java.awt.Color.black);
      lblNote.setTextShadowColor(java.awt.Color.darkGray);
      lblNote.setTextHighlightColor(java.awt.Color.gray);
      lblNote.setBackground(java.awt.Color.lightGray);
      lblNote.setHorizontalAlignment(2);
      lblNote.setVerticalAlignment(1);
      lblNote.setHorizontalTextPosition(2);
      lblNote.setVerticalTextPosition(0);
      lblNote.setWordWrap(true);
      lblNote.setFont(new Font("Dialog", Font.PLAIN, 11));
      fldDefaultUrl = new com.syrorio.rt.jform.AgcJTextField();
      fldDefaultUrl.setName("fldDefaultUrl");
      fldDefaultUrl.setBounds(15, 83, 300, 22);
      fldDefaultUrl.setFont(new Font("SansSerif", Font.PLAIN, 11));
      fldDefaultUrl.setHorizontalAlignment(2);
      fldDefaultUrl.setMargin(new java.awt.Insets(0, 0, 0, 0));
      fldDefaultUrl.setEditable(true);
      fldDefaultUrl.setMaxLength(Integer.MAX_VALUE);
      fldDefaultUrl.setMinLength(Integer.MAX_VALUE);
      lblNote2 = new com.syrorio.rt.jform.AgcJLabel();
      lblNote2.setName("lblNote2");
      lblNote2.setBounds(15, 109, 300, 34);
      lblNote2.setText("Click OK to set the default URL, Clear to set it to none and exit, or Cancel to exit.");
      lblNote2.setOpaque(false);
      lblNote2.setTextStyle(0);
      lblNote2.setForeground(java.awt.Color.black);
      lblNote2.setTextShadowColor(java.awt.Color.darkGray);
      lblNote2.setTextHighlightColor(java.awt.Color.gray);
      lblNote2.setBackground(java.awt.Color.lightGray);
      lblNote2.setHorizontalAlignment(2);
      lblNote2.setVerticalAlignment(1);
      lblNote2.setHorizontalTextPosition(2);
      lblNote2.setVerticalTextPosition(0);
      lblNote2.setWordWrap(true);
      lblNote2.setFont(new Font("Dialog", Font.PLAIN, 11));
    } catch (Exception e) {
      AGC.printStackTrace(e);
    }
    addControls();
    addBindings();
    Component[] tabOrder = {fldDefaultUrl, OK, Clear, Cancel};
    setUserDefinedTabOrder(tabOrder);
    setDefaultButton(OK);
    setCancelButton(Cancel);
    formLoaded();
  }
  /**
   * Add all form controls.
   *
   */
  protected void addAllFormControls() {
    // Buttons are added before ButtonRect, whose bounds cover them; in AWT z-order the child added
    // first is drawn on top, so keep this order.
    add(Cancel);
    Cancel.addActionListener(this);
    add(OK);
    OK.addActionListener(this);
    add(Clear);
    Clear.addActionListener(this);
    add(ButtonRect);
    add(lblInstructions);
    add(lblNote);
    add(fldDefaultUrl);
    add(lblNote2);
  }
  /**
   * Add all logical field bindings.
   *
   */
  protected void addBindings() {

    // Register event handlers where specified
    addExpDependencies();
  }
  /**
   * Deal with the specified action.
   * 
   * @param event
   *          The event
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(java.awt.event.ActionEvent event) {
    // Results handed to closeDialog: null for Cancel, "" for Clear, the field text for OK.
    Object source = event.getSource();

    // Handle the dialog buttons
    if (source == Cancel) {
      handle_Cancel_actionPerformed(event);
      return;
    } else if (source == OK) {
      handle_OK_actionPerformed(event);
      return;
    } else if (source == Clear) {
      handle_Clear_actionPerformed(event);
      return;
    }

    // Pass on to the base class
    super.actionPerformed(event);
  }
  /**
   * The user clicked clear - clear out any host default
   * 
   * @param event
   */
  private void handle_Clear_actionPerformed(ActionEvent event) {
    // Just close it and return the empty string to indicate they cleared the value
    closeDialog("");
  }
  /**
   * Event Handler: cancel button clicked - cancel the dialog and return nothing.
   * 
   * @param event
   *          The event
   */
  private void handle_Cancel_actionPerformed(java.awt.event.ActionEvent event) {
    // Just close it and return null to indicate they cancelled the operation
    closeDialog(null);
  }
  /**
   * Event Handler: ok button clicked - Get the default Url and exit.
   * 
   * @param event
   *          The event
   */
  private void handle_OK_actionPerformed(java.awt.event.ActionEvent event) {
    // Just get the value they specified and close the dialog
    String defaultUrl = fldDefaultUrl.getText();
    // An empty field yields "", the same result Clear gives; any other text is returned exactly as
    // typed.
    closeDialog(defaultUrl);
  }
  /**
   * Initialize the dialog.
   * 
   * @param propName
   *          String - the name of the property being edited
   * @param initialValue
   *          Object - the initial value for the property
   * @param arg
   *          Object - an array holding the property bag, the base URL string and the host default flag
   * @return boolean - always true
   */
  public boolean init(String propName, Object initialValue, Object arg) {
    // Make the dialog buttons use the system dialog colors.
    agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);

    // set just the clear button
    agDialog.setDialogSystemColors(null, Clear, null);

    // The arg is properly an array of objects
    Object[] args = (Object[]) arg;

    // Grab the arguments
    m_bag = (PvPropertyBagLeftPane) args[0];
    // arg must be an Object[] with at least three entries in this order: property bag, base URL
    // String, Boolean host flag; any other shape throws ClassCastException or
    // ArrayIndexOutOfBoundsException.
    String baseUrlStr = (String) args[1];
    // A null Boolean throws NullPointerException at booleanValue below.
    Boolean hostDefault = (Boolean) args[2];

    // Build instructions label for the specified base URL
    // The message depends on whether this is a host default
    int msgID = hostDefault.booleanValue() ? 265 : 266;
    // The host flag picks one of two resource messages, and baseUrlStr is filled into the chosen
    // one.
    String instructions = PvrResources.getIC().buildMessage(msgID, baseUrlStr, null);
    lblInstructions.setText(instructions);

    // Now display any existing (host default) properties
    String defaultUrl = (String) m_bag.getProperty("Default");
    // Shows the bag's current "Default" property, which must be a String or null for the cast
    // above to succeed.
    fldDefaultUrl.setText(defaultUrl);

    // Always true
    return true;
  }

  public com.syrorio.rt.jform.AgcJLabel lblInstructions;
  public com.syrorio.rt.jform.AgcJLabel lblNote;
  public com.syrorio.rt.jform.AgcJLabel lblNote2;
  public com.syrorio.rt.form.AgcButtonImage Cancel;
  public com.syrorio.rt.form.AgcButtonImage OK;
  public com.syrorio.rt.form.AgcButtonImage Clear;
  public com.syrorio.rt.form.AgcRectangle ButtonRect;
  public com.syrorio.rt.jform.AgcJTextField fldDefaultUrl;

} // end class PvfDefaultUrlDialog

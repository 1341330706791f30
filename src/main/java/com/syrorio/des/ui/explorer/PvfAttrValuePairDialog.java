/*
 * A modal form asks for an attribute name and value, checks them on OK, and closes with a
 * two-element String array {name, value}; Cancel closes with null. Callers set the starting text
 * with init and an optional restriction table with setRestrictions before showing it, and
 * formActivate copies the starting text into the fields. The restriction table maps an attribute
 * name to an Object array: an empty array means the attribute allows no values. Otherwise element
 * 0 holds every known value and element 1 holds the values allowed for this item. While OK's
 * checks fail, a message is shown and the dialog stays open.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.SwingConstants;

public class PvfAttrValuePairDialog extends AgfForm
  implements ActionListener
{

  /**
   * Starting name and value from init, copied into the fields on activation; a null leaves its
   * field unchanged.
   */
  private String m_origAttrName;
  private String m_origAttrValue;
  /**
   * Keyed by attribute name, with values laid out as okToAdd reads them; null turns off every
   * check.
   */
  private Hashtable m_restrictions;

  public AgcButtonImage ibCancel;
  public AgcButtonImage ibOK;
  public AgcRectangle rect;
  public AgcJTextField fldAttributeValue;
  public AgcJTextField fldAttributeName;
  public AgcJLabel lblAttributeValue;
  public AgcJLabel lblAttributeName;



  public PvfAttrValuePairDialog()
  {

    // Any exception while building the controls is printed, and construction continues with adding
    // controls, bindings and tab order.
    try {

      setTransparent(false);
      setBackground(Color.lightGray);
      setBackgroundImageMode(2);
      agData.setDataMode(3);
      agDataMgr.setAutomaticValidationUI(true);
      setName("PvfAttrValuePairDialog");
      // The form is 378x119; the coloured strip rect spans the full width at y 98, and both
      // buttons sit on it at the same y and height.
      setBounds(10,10,378,119);

      ibCancel = new AgcButtonImage();
      ibCancel.setName("ibCancel");
      ibCancel.setBounds(309,98,67,21);
      ibCancel.setText("Cancel");
      ibCancel.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
      ibCancel.setHoverMode(true);
      ibCancel.setButtonGroup("DefaultButtonGroup");
      ibCancel.setTransparent(true);

      ibOK = new AgcButtonImage();
      ibOK.setName("ibOK");
      ibOK.setBounds(266,98,42,21);
      ibOK.setText("OK");
      ibOK.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
      ibOK.setHoverMode(true);
      ibOK.setButtonGroup("DefaultButtonGroup");
      ibOK.setTransparent(true);

      rect = new AgcRectangle();
      rect.setName("rect");
      rect.setBounds(0,98,378,21);
      rect.setColor(AgoColorManager.getColor(0x99, 0xbc, 0xcf));
      rect.setBorderStyle(0);
      rect.setText("");
      rect.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
      rect.setForeground(java.awt.Color.black);
      rect.setTransparent(false);

      fldAttributeValue = new AgcJTextField();
      fldAttributeValue.setName("fldAttributeValue");
      fldAttributeValue.setBounds(113,59,244,22);
      fldAttributeValue.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
      fldAttributeValue.setHorizontalAlignment(SwingConstants.LEFT);
      fldAttributeValue.setMargin(new java.awt.Insets(0, 0, 0, 0));
      fldAttributeValue.setEditable(true);
      fldAttributeValue.setForeground(java.awt.Color.black);
      fldAttributeValue.setBackground(java.awt.Color.white);
      fldAttributeValue.setMaxLength(Integer.MAX_VALUE);
      fldAttributeValue.setMinLength(Integer.MAX_VALUE);

      fldAttributeName = new AgcJTextField();
      fldAttributeName.setName("fldAttributeName");
      fldAttributeName.setBounds(114,21,244,22);
      fldAttributeName.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
      fldAttributeName.setHorizontalAlignment(SwingConstants.LEFT);
      fldAttributeName.setMargin(new java.awt.Insets(0, 0, 0, 0));
      fldAttributeName.setEditable(true);
      fldAttributeName.setForeground(java.awt.Color.black);
      fldAttributeName.setBackground(java.awt.Color.white);
      fldAttributeName.setMaxLength(Integer.MAX_VALUE);
      fldAttributeName.setMinLength(Integer.MAX_VALUE);

      lblAttributeValue = new AgcJLabel();
      lblAttributeValue.setName("lblAttributeValue");
      lblAttributeValue.setBounds(21,62,58,16);
      lblAttributeValue.setText("Value:");
      lblAttributeValue.setOpaque(false);
      lblAttributeValue.setTextStyle(0);
      lblAttributeValue.setForeground(java.awt.Color.black);
      lblAttributeValue.setTextShadowColor(java.awt.Color.darkGray);
      lblAttributeValue.setTextHighlightColor(java.awt.Color.gray);
      lblAttributeValue.setBackground(java.awt.Color.lightGray);
      lblAttributeValue.setHorizontalAlignment(SwingConstants.LEFT);
      lblAttributeValue.setVerticalAlignment(SwingConstants.TOP);
      lblAttributeValue.setHorizontalTextPosition(SwingConstants.LEFT);
      lblAttributeValue.setVerticalTextPosition(SwingConstants.CENTER);
      lblAttributeValue.setWordWrap(false);
      lblAttributeValue.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));

      lblAttributeName = new AgcJLabel();
      lblAttributeName.setName("lblAttributeName");
      lblAttributeName.setBounds(21,24,77,16);
      lblAttributeName.setText("Attribute name:");
      lblAttributeName.setOpaque(false);
      lblAttributeName.setTextStyle(0);
      lblAttributeName.setForeground(java.awt.Color.black);
      lblAttributeName.setTextShadowColor(java.awt.Color.darkGray);
      lblAttributeName.setTextHighlightColor(java.awt.Color.gray);
      lblAttributeName.setBackground(java.awt.Color.lightGray);
      lblAttributeName.setHorizontalAlignment(SwingConstants.LEFT);
      lblAttributeName.setVerticalAlignment(SwingConstants.TOP);
      lblAttributeName.setHorizontalTextPosition(SwingConstants.LEFT);
      lblAttributeName.setVerticalTextPosition(SwingConstants.CENTER);
      lblAttributeName.setWordWrap(false);
      lblAttributeName.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    }
    catch (Exception ex)  {
      AGC.printStackTrace(ex);
    }
    addControls();
    addBindings();

    // list tab order by referencing the controls in order
    // (by default the form will use the component
    // order the controls were added to the form)
    Component tabOrder[] = {
      fldAttributeName,
      fldAttributeValue,
      ibOK,
      ibCancel,  } ;
    setUserDefinedTabOrder(tabOrder);

    setDefaultButton(ibOK);
    setCancelButton(ibCancel);

    formLoaded();
  }

  protected void addAllFormControls()
  {
    add(ibCancel);
    // Only the two buttons get this form as their listener; actionPerformed then tells them apart
    // by source.
    ibCancel.addActionListener(this);
    add(ibOK);
    ibOK.addActionListener(this);
    add(rect);
    add(fldAttributeValue);
    add(fldAttributeName);
    add(lblAttributeValue);
    add(lblAttributeName);
  }

  protected void addBindings()
  {
    addExpDependencies();
  }

  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();

    if(src == ibOK) {
      handle_ibOK_actionPerformed(evt);
    }
    else if(src == ibCancel) {
      handle_ibCancel_actionPerformed(evt);
    }
    else{
      // Events from any other source go to the superclass handler.
      super.actionPerformed(evt);
    }
  }

  protected void formActivate()
  {
    // Dialog colours are reapplied on each activation, for both buttons and the strip.
    agDialog.setDialogSystemColors(null, ibOK, null);
    agDialog.setDialogSystemColors(null, ibCancel, null);
    agDialog.setDialogSystemColors(rect, null, null);

    // The name field gets focus first; fields are filled only for non-null starting values.
    fldAttributeName.requestFocus();
    if (m_origAttrName != null) {
      fldAttributeName.setText(m_origAttrName);
    }
    if (m_origAttrValue != null) {
      fldAttributeValue.setText(m_origAttrValue);
    }
  }

  private void handle_ibOK_actionPerformed(ActionEvent evt)
  {
    String attrName;
    String attrValue;

    attrName = fldAttributeName.getText();
    attrValue = fldAttributeValue.getText();

    // The name is checked before the value, so if both are empty only the name message appears and
    // the dialog stays open.
    if(StringMisc.isEmpty(attrName)) {
      agDialog.showMessage(PvrResources.getString(204),
                           PvrResources.getString(155));
    }
    else if(StringMisc.isEmpty(attrValue)) {
      agDialog.showMessage(PvrResources.getString(204),
                           PvrResources.getString(156));
    }
    else {
      // This array becomes the dialog's result when the checks pass.
      String[] result = { null, null };
      result[0] = attrName; // new attr name
      result[1] = attrValue; // new attr value

      // Code 1 closes; 0 means the attribute allows no values; -1 means an unknown value; -2 means
      // a known value not allowed for this item. okToAdd returns only these four codes.
      int ret = okToAdd(result[0], result[1]);
      if(ret == 1) {
        closeDialog(result);
      }
      else { // problem with attr values or attr name.
        if(ret == 0) {
          // This message is built from the name alone, while the -1 and -2 messages pass the value
          // first and the name second.
          String msg = PvrResources.getIC().buildMessage(159,
                                                         result[0], null);
          agDialog.showMessage(PvrResources.getString(204), msg);
        }
        else if(ret == -1) {
          String msg = PvrResources.getIC().buildMessage(157,
                                                         result[1], result[0]);
          agDialog.showMessage(PvrResources.getString(204), msg);
        }
        else if(ret == -2) {
          String msg = PvrResources.getIC().buildMessage(158,
                                                         result[1], result[0]);
          agDialog.showMessage(PvrResources.getString(204), msg);
        }
      }
    }
  }

  private void handle_ibCancel_actionPerformed(ActionEvent evt)
  {
    // A null result marks the dialog as cancelled.
    closeDialog(null);
  }

  /**
   * Call before the form is activated, because formActivate reads these fields.
   */
  public void init(String origAttrName, String origAttrValue)
  {
    m_origAttrName = origAttrName;
    m_origAttrValue = origAttrValue;
  }

  public void setRestrictions(Hashtable restrictions)
  {
    m_restrictions = restrictions;
  }
  
  private int okToAdd(String attrName, String attrValue)
  {
    // The default is 1 (accept), kept when there is no table or the name has no entry. An empty
    // entry gives 0. An item list that is null or empty accepts any value. For an entry
    // {{"a","b","c"},{"a"}}, value "a" gives 1, "b" gives -2 because it is known but not in the
    // item list, and "x" gives -1 because it is in neither list, as Misc.contains reports
    // membership.
    int ret = 1;
    if(m_restrictions != null) {
      Object[] restriction = (Object[])m_restrictions.get(attrName);
      if (restriction == null) {
        return ret; 
      }
      if(restriction.length == 0) {
        ret = 0; // no values allowed
      }
      else {
        String[] attrValues = (String[])restriction[0];
        String[] itemAttrValues = (String[])restriction[1];
        
        if( !(itemAttrValues == null || itemAttrValues.length <= 0) ) {
          if( !Misc.contains(itemAttrValues, attrValue) ) {
            if( Misc.contains(attrValues, attrValue) ) {
              ret = -2; // known attr value, but not allowed for this item
            }
            else {
              ret = -1; // invalid attr value
            }          
          }
        }
      }
    }
    return ret;
  }

} // class

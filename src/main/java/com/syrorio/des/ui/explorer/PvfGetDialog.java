/*
 * Shows read-only text in a scrolling area above a Cancel button on a coloured strip. Text1 is
 * public so other code can fill it. The Cancel click passes through actionPerformed to doCancel,
 * which does nothing here and is protected so a subclass can supply the behaviour.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJTextArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PvfGetDialog extends AgfForm
implements ActionListener
{
    // Controls
 public javax.swing.JScrollPane Text1ScrollPane;
 /**
  * Lives inside Text1ScrollPane. Only the pane is added to the form, so position and size are set
  * on the pane.
  */
 public AgcJTextArea Text1;
 protected AgcButtonImage cancel;
 protected AgcRectangle buttonRect;

 public PvfGetDialog()
 {
  try
  {
   // GUI designer setup

   {
    setTransparent(false);
    setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(225,225,225));
    setBackgroundImageMode(2);
   }

   // Binding : data level
   agData.setDataMode(0);

   // GUI designer setup

   {
    setName("PvfGetDialog");
    setBounds(10,10,470,235);
   }

   {
    {
        Text1 = new AgcJTextArea();
        Text1.setName("Text1");
        this.Text1ScrollPane = new javax.swing.JScrollPane(this.Text1);
        Text1ScrollPane.setBounds(15,15,435,180);
       Text1.setFont(new Font("SansSerif",0,11));
       // With line wrap off, long lines scroll sideways in the pane. Word-style wrapping only
       // takes effect if line wrap is turned on.
       Text1.setLineWrap(false);
       Text1.setWrapStyleWord(true);
       Text1.setMargin(new java.awt.Insets(1,1,1,1));
       Text1.setEditable(false);
       Text1.setForeground(Color.black);
       Text1.setBackground(Color.white);
    }

    {
     cancel = new AgcButtonImage();
     cancel.setName("cancel");
     cancel.setBounds(400,215,70,21);
     cancel.setText("Cancel");
     cancel.setFont(new Font("SansSerif",1,16));
     cancel.setHoverMode(true);
     cancel.setHoverTextColor(Color.black);
     cancel.setButtonGroup("DefaultButtonGroup");
     cancel.setTransparent(true);
    }

    {
     buttonRect = new AgcRectangle();
     buttonRect.setName("buttonRect");
     buttonRect.setBounds(0,214,470,21);
     buttonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(165,182,198));
     buttonRect.setBorderStyle(0);
     buttonRect.setText("");
     buttonRect.setFont(new Font("SansSerif",0,12));
     buttonRect.setForeground(Color.black);
     buttonRect.setTransparent(false);
    }
   }
  }
  catch (Exception __exxx)
  {
   com.syrorio.rt.util.AGC.printStackTrace(__exxx);
  }

  addControls();
  addBindings();
  // the user-defined tab order for the form.
  java.awt.Component[] order = {cancel,Text1};
  // Cancel comes first in tab order, ahead of the read-only text.
  setUserDefinedTabOrder(order);
  setCancelButton(cancel);
  formLoaded();
 }

 protected void addAllFormControls()
 {
  add(this.Text1ScrollPane);
  add(cancel);
  // Without this registration Cancel clicks would never reach actionPerformed or doCancel.
  cancel.addActionListener(this);
  add(buttonRect);
 }

 protected void addBindings()
 {
  addExpDependencies();
 }

 public void actionPerformed(ActionEvent evt)
 {
  Object o = evt.getSource();
   if (o == cancel)
  {
   handle_cancel_actionPerformed(evt);
  }
  else
  {
   super.actionPerformed(evt);
  }
 }

 private void handle_cancel_actionPerformed(java.awt.event.ActionEvent evt)
 {
  doCancel();
 }

 /**
  * An empty hook, so Cancel has no effect in this class unless a subclass overrides it.
  */
 protected void doCancel()
 {
 }
}

/*
 * A modal OK/Cancel form that shows a read-only text, used by the publish wizard to list the table
 * changes before they are written. showDialog builds the form, fills it through init and returns
 * whatever closeDialog is given: Boolean.TRUE for OK and null for Cancel. Callers test the result
 * for null to detect a cancel.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextArea;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

public class PvfPublishTablesDialog extends AgfForm
   implements ActionListener {
   public JScrollPane TextScrollPane;

   public AgcJLabel Message;

   public AgcButtonImage Cancel;

   public AgcButtonImage OK;

   public AgcRectangle ButtonRect;

   public AgcJTextArea Text;

   public static Object showDialog(Frame owner, String text, String caption) {
      PvfPublishTablesDialog f = new PvfPublishTablesDialog();
      // init runs after the constructor, so the text is set on a text area that already exists.
      f.init(text);
      return AgaDialog.showFormModally(owner,
	 f,
	 caption);
   }

   public void init(String text) {
      // Applies the dialog system colors to the button bar and both buttons.
      agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
      Text.setText(text);
   }

   public PvfPublishTablesDialog() {
      try {
	 setTransparent(false);
	 setBackground(AgoColorManager.getColor(224, 224, 224));
	 setBackgroundImageMode(2);
	 agData.setDataMode(3);
	 agDataMgr.setAutomaticValidationUI(true);
	 setName("PvfPublishTablesDialog");
	 setBounds(10, 10, 370, 320);
	 Text = new AgcJTextArea();
	 Text.setName("Text");
	 // The text area sits inside a scroll pane, and only the scroll pane is added to the form.
	 TextScrollPane = new JScrollPane(Text);
	 TextScrollPane.setBounds(15, 80, 340, 205);
	 Text.setFont(new Font("SansSerif", Font.PLAIN, 11));
	 // Wrapping is off, so long description lines scroll sideways rather than breaking.
	 Text.setLineWrap(false);
	 Text.setWrapStyleWord(true);
	 Text.setMargin(new Insets(1, 1, 1, 1));
	 // Read-only: the form only displays the changes, and the text is never read back.
	 Text.setEditable(false);
	 Text.setForeground(Color.black);
	 Text.setBackground(Color.white);
	 Message = new AgcJLabel();
	 Message.setName("Message");
	 Message.setBounds(15, 5, 340, 65);
	 Message.setText("The following changes will be made to the tables in the destination database. Press OK to accept these changes, or Cancel to prevent the publication of any items to the destination database.");
	 Message.setOpaque(false);
	 Message.setTextStyle(0);
	 Message.setForeground(Color.black);
	 Message.setTextShadowColor(Color.darkGray);
	 Message.setTextHighlightColor(Color.gray);
	 Message.setBackground(Color.lightGray);
	 Message.setHorizontalAlignment(2);
	 Message.setVerticalAlignment(1);
	 Message.setHorizontalTextPosition(2);
	 Message.setVerticalTextPosition(0);
	 Message.setWordWrap(true);
	 Message.setFont(new Font("SansSerif", Font.PLAIN, 11));
	 Cancel = new AgcButtonImage();
	 Cancel.setName("Cancel");
	 Cancel.setBounds(300, 300, 70, 21);
	 Cancel.setText("Cancel");
	 Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
	 Cancel.setHoverMode(true);
	 Cancel.setBezeled(false);
	 Cancel.setTransparent(true);
	 OK = new AgcButtonImage();
	 OK.setName("OK");
	 OK.setBounds(250, 300, 50, 21);
	 OK.setText("OK");
	 OK.setFont(new Font("SansSerif", Font.BOLD, 16));
	 OK.setHoverMode(true);
	 OK.setBezeled(false);
	 OK.setTransparent(true);
	 ButtonRect = new AgcRectangle();
	 ButtonRect.setName("ButtonRect");
	 ButtonRect.setBounds(0, 299, 370, 21);
	 ButtonRect.setColor(AgoColorManager.getColor(165, 182, 198));
	 ButtonRect.setBorderStyle(0);
	 ButtonRect.setText("");
	 ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 12));
	 ButtonRect.setForeground(Color.black);
	 ButtonRect.setTransparent(false);
      } catch (Exception e) {
	 AGC.printStackTrace(e);
      }
      addControls();
      addBindings();
      Component tabOrder[] =
	 { OK, Cancel, Text };
      setUserDefinedTabOrder(tabOrder);
      // Registers OK as the default button and Cancel as the cancel button.
      setDefaultButton(OK);
      setCancelButton(Cancel);
      // Perform any special data initialization.
      formLoaded();
   }

   protected void addAllFormControls() {
      add(TextScrollPane);
      add(Message);
      add(Cancel);
      Cancel.addActionListener(this);
      add(OK);
      OK.addActionListener(this);
      add(ButtonRect);
   }

   protected void addBindings() {
      addExpDependencies();
   }

   /**
    * Handles only the two buttons; any other source goes to the superclass.
    */
   public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();
      if (src == Cancel) {
	 handle_Cancel_actionPerformed(evt);
	 return;
      }
      if (src == OK) {
	 handle_OK_actionPerformed(evt);
	 return;
      }
      super.actionPerformed(evt);
   }

   private void handle_OK_actionPerformed(ActionEvent evt) {
      // Boolean.TRUE becomes the non-null result that lets publishTables go on.
      closeDialog(Boolean.TRUE);

   }

   private void handle_Cancel_actionPerformed(ActionEvent evt) {
      // Null is the result that publishTables treats as a cancel.
      closeDialog(null);

   }

}

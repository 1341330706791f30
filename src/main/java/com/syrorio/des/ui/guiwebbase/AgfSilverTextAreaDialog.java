package com.syrorio.des.ui.guiwebbase;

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

/**
 * @a3sNoRefactor
 */
public class AgfSilverTextAreaDialog extends AgfForm implements ActionListener 
{  
   /**
    * Creates and display this dialog.
    *
    * @param owner Parent frame.
    * @param message Label displayed above the text area.
    * @param caption Title for the dialog.
    * @param initialValue Initial string to display.
    * @return String User input or null if cancelled.
    */
   public static String showDialog( Frame owner, String message, String caption, String initialValue )
   {
      // Returns the area's text on OK and null on Cancel, so an empty string is a real answer, not
      // a cancel.
      AgfSilverTextAreaDialog f = new AgfSilverTextAreaDialog();
      f.init( message, initialValue );
      return ((String)AgaDialog.showFormModally( owner, (AgfForm)f, caption ));
   }

   /**
    * Creates and display this dialog.
    *
    * @param owner Parent frame.
    * @param message Label displayed above the text area.
    * @param caption Title for the dialog.
    * @return String User input or null if cancelled.
    */
   public static String showDialog( Frame owner, String message, String caption )
   {
      // A null initial value leaves the text area as constructed.
      return showDialog( owner, message, caption, null );
   }

   /**
    * Initializes the Form.
    * 
    * @param message Message to display above text field.
    * @param initialValue Initial text to display.
    */
   public void init( String message, String initialValue )
   {
      // The dialog has two buttons, so both OK and Cancel get the system colours.
      agDialog.setDialogSystemColors( ButtonRect, OK, Cancel );
      Message.setText( message );
      // Null keeps the current text. Any other value, including an empty string, replaces it.
      if( initialValue != null )
         UserInputField.setText( initialValue );
   }

   /** TextArea - JScrollPane */
   public JScrollPane UserInputFieldScrollPane;

   /** AgcJTextArea - JTextArea */
   public AgcJTextArea UserInputField;

   /** AgcJLabel - JLabel */
   public AgcJLabel Message;

   /** Button */
   public AgcButtonImage Cancel;

   /** Button */
   public AgcButtonImage OK;

   /** Rectangle */
   public AgcRectangle ButtonRect;

   /** 
    * Constructor code to create controls and add them to their parent container.
   */

   public AgfSilverTextAreaDialog()
   {
      try
      {
            // Form
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224,224,224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfSilverTextAreaDialog");
            setBounds(10,10,330,210);

            // AgcJTextArea
            UserInputField = new AgcJTextArea();
            UserInputField.setName("UserInputField");
            UserInputFieldScrollPane = new JScrollPane(UserInputField);
            // Bounds go on the scroll pane, not the text area, because the pane is what gets added
            // to the form. At y=35 it sits below the label, which spans y=10 to y=29.
            UserInputFieldScrollPane.setBounds(10,35,310,140);
            UserInputField.setFont(new Font("SansSerif", Font.PLAIN, 11));
            // In Swing, the word-wrap style only has an effect when line wrap is on. With wrap
            // off, long lines scroll horizontally.
            UserInputField.setLineWrap(false);
            UserInputField.setWrapStyleWord(true);
            UserInputField.setMargin(new Insets(1,1,1,1));
            UserInputField.setEditable(true);
            UserInputField.setForeground(Color.black);
            UserInputField.setBackground(Color.white);

            // AgcLabel
            Message = new AgcJLabel();
            Message.setName("Message");
            Message.setBounds(15,10,300,19);
            // "Label1" is replaced by the message in init.
            Message.setText("Label1");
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

            // Button
            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(260,190,70,21);
            Cancel.setText("Cancel");
            Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
            Cancel.setHoverMode(true);
            Cancel.setBezeled( false );
            Cancel.setTransparent( true );

            // Button
            OK = new AgcButtonImage();
            OK.setName("OK");
            OK.setBounds(210,190,50,21);
            OK.setText("OK");
            OK.setFont(new Font("SansSerif", Font.BOLD, 16));
            OK.setHoverMode(true);
            OK.setBezeled( false );
            OK.setTransparent( true );

            // Rectangle
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            // The strip runs from y=189 to y=210, the form's full height. The buttons at y=190 sit
            // on it, with OK at 210–260 and Cancel at 260–330 against the right edge.
            ButtonRect.setBounds(0,189,330,21);
            ButtonRect.setColor(AgoColorManager.getColor(165,182,198));
            ButtonRect.setBorderStyle(0);
            ButtonRect.setText("");
            ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
            ButtonRect.setForeground(Color.black);
            ButtonRect.setTransparent(false);

      }
      catch(Exception __exxx)
      {
            AGC.printStackTrace(__exxx);
      }
      addControls();
      addBindings();
      Component[] tabOrder = new Component[3];
      // Tab order runs text area, then OK, then Cancel.
      tabOrder[0]=UserInputField;
      tabOrder[1]=OK;
      tabOrder[2]=Cancel;
      setUserDefinedTabOrder( tabOrder );
      // OK is the default button and Cancel the cancel button.
      setDefaultButton( OK );
      setCancelButton( Cancel );
      formLoaded();
   }

   /** Add the top level components to the container */

   protected void addAllFormControls()
   {
      // TextArea - JScrollPane
      this.add(UserInputFieldScrollPane);

      // AgcLabel
      this.add(Message);

      // Button
      this.add(Cancel);
      Cancel.addActionListener(this);

      // Button
      this.add(OK);
      OK.addActionListener(this);

      // Rectangle
      this.add(ButtonRect);
   }

   /** Add computed bindings.  Call ExpressionPair.newExpressionPair where needed. */

   protected void addBindings()
   {
      addExpDependencies();
   }

   /** ActionListener for the form's GUI controls, included here to reroute events to handler methods. */

   /**
    * handles ActionEvents
    * @param evt ActionEvent
    */
   public void actionPerformed(ActionEvent evt) 
   {
      Object src = evt.getSource();
      if (src == Cancel){
         handle_Cancel_actionPerformed(evt);}
      else if (src == OK){
         handle_OK_actionPerformed(evt);}
      else
         super.actionPerformed(evt);
   }

   private void handle_OK_actionPerformed(ActionEvent evt)
   {
      // Returns the text as typed, with no trimming.
      closeDialog( UserInputField.getText() );
   }

   private void handle_Cancel_actionPerformed(ActionEvent evt)
   {
      // Null signals cancel to showDialog.
      closeDialog( null );
   }

}

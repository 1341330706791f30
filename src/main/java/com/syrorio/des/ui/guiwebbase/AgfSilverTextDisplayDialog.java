package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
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
public class AgfSilverTextDisplayDialog extends AgfForm implements ActionListener 
{
   /**
    * Shows dialog with text contents.
    *
    * @param owner Parent frame.
    * @param caption Title for the dialog.
    * @param message Label displayed above the text area.
    * @param text The text to display
    */
   public static void showDialog( Frame owner, String caption, String message, String text ) throws Exception
   {
      // The result of showFormModally is discarded because Close always closes with null.
      AgfSilverTextDisplayDialog f = new AgfSilverTextDisplayDialog();
      f.init( message, text );
      AgaDialog.showFormModally( owner, (AgfForm)f, caption );
   }

   /**
    * Initializes the Form.
    * 
    * @param message Message to display above text field.
    * @param text Text to display.
    */
   public void init( String message, String text ) throws Exception
   {
      // The dialog has only the Close button, so null is passed for the cancel slot.
      agDialog.setDialogSystemColors( ButtonRect, Close, null );
      Label.setText( message );
      // Replaces the whole content. The area is read-only, so this is the only way the text
      // changes.
      Text.setText( text );
   }


   /** TextArea - JScrollPane */
   public JScrollPane TextScrollPane;

   /** AgcLabel - JLabel */
   public AgcLabel Label;

   /** AgcJTextArea - JTextArea */
   public AgcJTextArea Text;

   /** Button */
   public AgcButtonImage Close;

   /** Rectangle */
   public AgcRectangle ButtonRect;

   /** 
    * Constructor code to create controls and add them to their parent container.
   */

   public AgfSilverTextDisplayDialog()
   {
      try
      {
            // Form
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224,224,224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfSilverTextDisplayDialog");
            setBounds(10,10,470,261);

            // AgcJTextArea
            Text = new AgcJTextArea();
            Text.setName("Text");
            TextScrollPane = new JScrollPane(Text);
            // Bounds go on the scroll pane, which is what gets added to the form. It starts at
            // y=44, just under the label, which ends at y=45.
            TextScrollPane.setBounds(15,44,440,180);
            Text.setFont(new Font("SansSerif", Font.PLAIN, 11));
            // In Swing, the word-wrap style only has an effect when line wrap is on. With wrap
            // off, long lines scroll horizontally.
            Text.setLineWrap(false);
            Text.setWrapStyleWord(true);
            Text.setMargin(new Insets(1,1,1,1));
            // Read-only: the dialog only displays the text.
            Text.setEditable(false);
            Text.setForeground(Color.black);
            Text.setBackground(Color.white);

            // AgcLabel
            Label = new AgcLabel();
            Label.setName("Label");
            Label.setBounds(15,10,445,35);
            Label.setText("Label");
            Label.setBorderStyle(0);
            Label.setTransparent(true);
            Label.setTextStyle(0);
            Label.setJustification(0);
            Label.setWordWrap(true);
            Label.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Button
            Close = new AgcButtonImage();
            Close.setName("Close");
            Close.setBounds(380,239,91,22);
            Close.setText("Close");
            Close.setFont(new Font("SansSerif", Font.BOLD, 16));
            Close.setHoverMode(true);
            Close.setBezeled( false );
            Close.setTransparent( true );

            // Rectangle
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            ButtonRect.setBounds(0,240,470,21);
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
      // Tab order runs text area, then Close.
      Component[] tabOrder = new Component[2];
      tabOrder[0]=Text;
      tabOrder[1]=Close;
      setUserDefinedTabOrder( tabOrder );

      // Close doubles as the cancel button. No default button is set.
      setCancelButton( Close );
      formLoaded();
   }

   /** Add the top level components to the container */

   protected void addAllFormControls()
   {
      // TextArea - JScrollPane
      this.add(TextScrollPane);

      // AgcLabel
      this.add(Label);

      // Button
      this.add(Close);
      Close.addActionListener(this);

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
      if (src == Close){
         handle_Close_actionPerformed(evt);}
      else
         super.actionPerformed(evt);
   }

   private void handle_Close_actionPerformed(ActionEvent evt)
   {
     // Always null; the dialog has no other result.
     closeDialog( null );
   }

}

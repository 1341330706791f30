package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvFontInstance;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Allows entry of text.
 */
/**
 * @a3sNoRefactor
 */
public class AgfSilverTextDialog extends PropertyValueEditor implements ActionListener
{
   /** No case conversion of the entered text. */
   public static final int ENFORCE_CASE_NONE = 0;
   
   /** Entered text is converted to uppercase. */
   public static final int ENFORCE_CASE_UPPER = 1;
   
   /** Entered text is converted to lowercase. */
   public static final int ENFORCE_CASE_LOWER = 2;
   
   /**
    * Creates and display this dialog.
    *
    * @param owner Parent frame.
    * @param message Label displayed above the text field.
    * @param title Title for the dialog.
    * @param initialValue Initial string to display.
    * @param enforceCase Set to one of the case options ENFORCE_CASE_NONE, ENFORCE_CASE_UPPER, or ENFORCE_CASE_LOWER.
    * @return String User input or null if cancelled.
    */
   public static String showDialog( Frame owner, String message, String title, String initialValue, int enforceCase )
   {
      // Case conversion happens after the dialog closes, so the field shows the text as typed.
      AgfSilverTextDialog f = new AgfSilverTextDialog();
      // m_owner is static and shared by every instance. It must be set before the dialog is shown
      // because doLayout reads it.
      m_owner = owner;
      f.init(  message, initialValue );
      String res = (String)AgaDialog.showFormModally( owner, f, title );
      // Only non-null results are converted. Any enforceCase other than UPPER or LOWER returns the
      // text unchanged.
      if( res != null && enforceCase == ENFORCE_CASE_UPPER )
         return res.toUpperCase();
      else if( res != null && enforceCase == ENFORCE_CASE_LOWER )
         return res.toLowerCase();
      return res;
   }
   
   /**
    * Creates and display this dialog.  Case enforcement is left as is.
    *
    * @param owner Parent frame.
    * @param message Label displayed above the text field.
    * @param title Title for the dialog.
    * @param initialValue Initial string to display.
    * @return String User input or null if cancelled.
    */
   public static String showDialog( Frame owner, String message, String title, String initialValue )
   {
      // 0 is ENFORCE_CASE_NONE.
      return showDialog( owner, message, title, initialValue, 0 );
   }

   /**
    * Creates and display this dialog.
    *
    * @param owner Parent frame.
    * @param message Label displayed above the text field.
    * @param title Title for the dialog.
    * @return String User input or null if cancelled.
    */
   public static String showDialog( Frame owner, String message, String title )
   {
      // Null initial value and no case conversion.
      return showDialog( owner, message, title, null, 0 );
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
      if( initialValue != null )
         UserInputField.setText( initialValue );
   }

	/**
	 * Initializes the Form.
	 * @return True.
	 */
   public boolean init( String propertyName, Object initialValue, Object arg )
   {
      // arg is the message and initialValue the starting text. Both must be Strings or null,
      // otherwise a ClassCastException is thrown.
      init( (String)arg, (String)initialValue );
      return true;
   }
   
   // Need parent frame for dimension calculations.
   protected static Frame m_owner = null;
   
   // Needs to match size of Message label (11).
   protected static final AgoFontIdentifier TEXT_FONT_ID = new AgoFontIdentifier("SansSerif", Font.PLAIN, 11 );
   /**
    * Created once when the class loads, and used by doLayout to measure the message height.
    */
   protected static final PvFontInstance TEXT_FONT = ((PvFontInstance)GC.getFontManager().create( TEXT_FONT_ID ));
   
   /** AgcJLabel - JLabel */
   public AgcJLabel Message;

   /** AgcJTextField - JTextField */
   public AgcJTextField UserInputField;

   /** Button */
   public AgcButtonImage Cancel;

   /** Button */
   public AgcButtonImage OK;

   /** Rectangle */
   public AgcRectangle ButtonRect;

   /** 
    * Constructor code to create controls and add them to their parent container.
   */

   public AgfSilverTextDialog()
   {
      try
      {
            // Form
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224,224,224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfSilverTextDialog");
            setBounds(10,10,330,104);

            // AgcLabel
            Message = new AgcJLabel();
            Message.setName("Message");
            Message.setBounds(11,12,300,17);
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

            // AgcJTextField
            UserInputField = new AgcJTextField();
            UserInputField.setName("UserInputField");
            UserInputField.setBounds(10,31,303,22);
            UserInputField.setFont(new Font("SansSerif", Font.PLAIN, 11));
            UserInputField.setHorizontalAlignment(2);
            UserInputField.setMargin(new Insets(0,0,0,0));
            UserInputField.setEditable(true);
            UserInputField.setForeground(Color.black);
            UserInputField.setBackground(Color.white);
            // 2147483647 is Integer.MAX_VALUE.
            UserInputField.setMaxLength(2147483647);
            UserInputField.setMinLength(2147483647);

            // Button
            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(260,84,70,21);
            Cancel.setText("Cancel");
            Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
            Cancel.setHoverMode(true);
            Cancel.setBezeled( false );
            Cancel.setTransparent( true );

            // Button
            OK = new AgcButtonImage();
            OK.setName("OK");
            OK.setBounds(210,84,50,21);
            OK.setText("OK");
            OK.setFont(new Font("SansSerif", Font.BOLD, 16));
            OK.setHoverMode(true);
            OK.setBezeled( false );
            OK.setTransparent( true );

            // Rectangle
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            ButtonRect.setBounds(0,83,330,21);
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
      // Must follow the try block, because addAllFormControls adds the components that the try
      // block creates.
      addControls();
      addBindings();
      Component[] tabOrder = new Component[3];
      // Tab order runs text field, then OK, then Cancel.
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
      // AgcLabel
      this.add(Message);

      // AgcJTextField
      this.add(UserInputField);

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
      // Returns the raw text; showDialog applies any case conversion.
      closeDialog( UserInputField.getText() );
   }

   private void handle_Cancel_actionPerformed(ActionEvent evt)
   {
      closeDialog( null );
   }
   
   // Description to reflect changes in message (defaults to single line label).
   private static final int SPACER = 5;
   /**
    * Resizes the dialog to fit the message. The label is measured, then the field, button strip
    * and buttons are stacked under it, and finally the enclosing JDialog's height is set.
    */
   public void doLayout()
   {
      // The label at the top will get larger as message length increases.  If the label becomes larger than
      // one line then word wrap is turned on.  In this case do we need to set the y position of all controls
      // to reflect label? 
      Message.setBounds( 11, 12, 300, 17 );
      Message.setWordWrap( true );
      // Width is the label's 300 and height starts at 0. r.height is read back after drawString as
      // the measured text height.
      Rectangle r = new Rectangle( Message.getBounds().width, 0 );
      TEXT_FONT.drawString( null, Color.white, Color.black, null, Message.getText(), r, 224 );
      Message.setBounds( Message.getBounds().x, Message.getBounds().y, Message.getBounds().width, r.height );
   
      // Will just stack stuff on top of each other.
      Rectangle rLabel = Message.getBounds();
      Rectangle rTextField = UserInputField.getBounds();
      // The field sits directly under the label with no gap. With a one-line label (y 12, height
      // 17), the field moves to y=29.
      UserInputField.setBounds( rTextField.x, rLabel.y + rLabel.height, rTextField.width, rTextField.height );
      rTextField = UserInputField.getBounds();
      
      Rectangle rButtonRect = ButtonRect.getBounds();
      // The strip goes SPACER pixels below the field. Continuing the example, 29 + 22 + 5 = 56.
      ButtonRect.setBounds( rButtonRect.x, (rTextField.y + rTextField.height) + SPACER, rButtonRect.width, rButtonRect.height );
      
      rButtonRect = ButtonRect.getBounds();
      Rectangle rOK = OK.getBounds();
      // The buttons keep their x positions and move to the strip's y.
      OK.setBounds( rOK.x, rButtonRect.y, rOK.width, rOK.height );
      Rectangle rCancel = Cancel.getBounds();
      Cancel.setBounds( rCancel.x, rButtonRect.y, rCancel.width, rCancel.height );
      
      // An empty packed dialog gives the height taken by the window frame. That height minus 1 is
      // added to the content height below.
      JDialog temp = new JDialog( m_owner, "test" );
      temp.pack();
      Container c = this;
      // The form must be inside a JDialog. Otherwise getParent() eventually returns null and the
      // loop throws NullPointerException.
      while( !(c instanceof JDialog) )
         c = c.getParent();
      JDialog f = (JDialog)c;
      Dimension dFrame = f.getSize();
      rTextField = UserInputField.getBounds();
      // Width stays as the dialog's current width. Height is the strip's bottom plus the frame
      // height, for example 56 + 21 + (frame height − 1).
      Dimension d = new Dimension( (int)dFrame.getWidth(), ( (rButtonRect.y + rButtonRect.height) + (temp.getBounds().height-1)));
      // Layout holds the tree lock, which dispose() needs on the event thread; so it is disposed later.
      EventQueue.invokeLater( temp::dispose );
      // Resizing is switched on only for this setSize call and then turned off again, so the user
      // cannot resize the dialog.
      f.setResizable(true);
      f.setSize( d );
      f.setResizable(false);
      m_hasLayedOut = true;
   }
   
   private boolean m_hasLayedOut = false;
}

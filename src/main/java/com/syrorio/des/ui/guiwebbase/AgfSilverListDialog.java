package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Form class for a generic Silver list dialog.
 * 
 * @a3sNoRefactor
 */
public class AgfSilverListDialog extends PropertyValueEditor implements ActionListener 
{
   /**
    * Creates and displays the dialog.
    * 
    * @param owner Parent frame.
    * @param caption Caption for parent frame.
    * @param titles Array of items (or combo box titles when used with combo box).
    * @param values If supplied must be same size as titleVector (or combo box titles).
    * @param initialValue If multiselection is false then an Object, otherwise a Vector.
    * @param multiselect Not used; multiple selection is always enabled.
    * @return If not cancelled then new selection, otherwise null.
    */
   public static Object showDialog( Frame owner, String caption, Vector titles, Vector values, Object initialValue, boolean multiselect )
   {
      // Each call builds a new form and fills it before the modal show, so no state carries over
      // between calls. The result is whatever the OK or Cancel handler passes to closeDialog.
      AgfSilverListDialog f = new AgfSilverListDialog();
      f.init( titles, values, initialValue, multiselect );
      return AgaDialog.showFormModally( owner, f, caption );
   }

   /**
    * Initializes the Form.
    * 
    * @param titles Titles of data items.
    * @param values Values associated with titles.
    * @param initialValue Initial value Object to highlight.
    * @param multiselect Not used; multiple selection is always enabled.
    */
   public void init( Vector titles, Vector values, Object initialValue, boolean multiselect )
   {
      // Fills the list from titles and the optional values; the multiselect flag is ignored.
      agDialog.setDialogSystemColors( ButtonRect, OK, Cancel );

      String title;
      Object value;
      if( titles != null ) {
         for( int i = 0; i < titles.size(); i++ ) {
            // Each title is shown as its toString(), so a null element in titles throws
            // NullPointerException.
            title = titles.elementAt( i ).toString();
            // Values are matched to titles by index, so values must have at least titles.size()
            // elements or elementAt throws. When values is null, every item is added with a null
            // value.
            value = (values!=null)? values.elementAt(i):null;
            List1.addItem( title, value );
         }
      }
      // This always sets multiple-interval selection, whatever multiselect says.
      List1.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      // This runs after all items are added. Per the showDialog contract, initialValue is an
      // Object for single selection and a Vector for multiple selection.
      List1.setValue( initialValue );
   }

   /** AgcJList - JList */
   public AgcJList List1;
   // Swing components and listeners for List1
   public JScrollPane List1ScrollPane;

   /** Button */
   public AgcButtonImage Cancel;

   /** Button */
   public AgcButtonImage OK;

   /** Rectangle */
   public AgcRectangle ButtonRect;

   /** Constructor code to create controls and add them to their parent container.
    *  Called automatically by static methods.
   */

   public AgfSilverListDialog()
   {
      try
      {
            // Form
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224,224,224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfSilverListDialog");
            setBounds(10,10,288,213);

            // AgcJList
            List1 = new AgcJList();
            DefaultListModel List1Model = new DefaultListModel();
            List1.setModel(List1Model);
            List1.setFont(new Font("SansSerif", Font.PLAIN, 11));
            List1.setName("List1");
            List1ScrollPane = new JScrollPane(List1);
            List1ScrollPane.setBounds(15,15,257,165);

            // Button
            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(218,193,70,21);
            Cancel.setText("Cancel");
            Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
            Cancel.setHoverMode(true);
            Cancel.setBezeled( false );
            Cancel.setTransparent( true );

            // Button
            OK = new AgcButtonImage();
            OK.setName("OK");
            OK.setBounds(168,193,50,21);
            OK.setText("OK");
            OK.setFont(new Font("SansSerif", Font.BOLD, 16));
            OK.setHoverMode(true);
            OK.setBezeled( false );
            OK.setTransparent( true );

            // Rectangle
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            ButtonRect.setBounds(0,192,288,21);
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
      // Tab order runs list, then OK, then Cancel.
      Component[] tabOrder = new Component[3];
      tabOrder[0]=List1;
      tabOrder[1]=OK;
      tabOrder[2]=Cancel;
      setUserDefinedTabOrder( tabOrder );
      // OK is the default button and Cancel the cancel button, matching the handlers below.
      setDefaultButton( OK );
      setCancelButton( Cancel );
      formLoaded();
   }

   /** Add the top level components to the container */

   protected void addAllFormControls()
   {
      // AgcJList
      this.add(List1ScrollPane);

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
      // Multiple mode returns the selected values. Single mode returns the value stored for the
      // selected index.
      if( List1.isMultipleMode() ) {
         closeDialog( List1.getSelectedValues() );
      } else {
         Object result = List1.getItemValue( List1.getSelectedIndex() );
         closeDialog( result );
      }
   }

   private void handle_Cancel_actionPerformed(ActionEvent evt)
   {
      // Null is what showDialog callers read as cancelled.
      closeDialog( null );
   }

	/**
	 * Initializes the Form.
	 */
   public boolean init( String propertyName, Object initialValue, Object arg )
   {
      // arg is either a Vector of titles or a Vector[] holding titles at [0] and values at [1].
      // Any other type throws ClassCastException, and the array needs at least two elements.
      if( arg instanceof Vector )
         init( (Vector)arg, null, initialValue, false );
      else {
         Vector[] v = (Vector[])arg;
         init( v[0], v[1], initialValue, false );
      }
      
      // Always true.
      return true;
   }

}

/*
 * Offers a single-choice list of the page URLs selected in a property-bag page and writes the
 * chosen one back as a property value. The constructor builds and lays out the list and the OK and
 * Cancel buttons. init then takes the bag and the property name from its argument and fills the
 * list from the bag's selected item URLs. OK stores the selected entry in the bag and closes;
 * Cancel closes without a change.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcList;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.util.AGC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog for choosing one page URL from the selected items.
 */

public class PvfPageUrlListDialog extends PropertyValueEditor implements ActionListener {
    /**
     * Builds the controls before addControls and addBindings run, then sets the tab order and
     * makes OK the default button and Cancel the cancel button so Enter and Escape reach them.
     */
    public PvfPageUrlListDialog() {
        try {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("PvfPageUrlListDialog");
            setBounds(10, 10, 288, 213);
            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(218, 193, 70, 21);
            Cancel.setText("Cancel");
            Cancel.setFont(new java.awt.Font("SansSerif", 1, 16));
            Cancel.setHoverMode(true);
            Cancel.setBezeled(false);
            Cancel.setTransparent(true);
            OK = new AgcButtonImage();
            OK.setName("OK");
            OK.setBounds(168, 193, 50, 21);
            OK.setText("OK");
            OK.setFont(new java.awt.Font("SansSerif", 1, 16));
            OK.setHoverMode(true);
            OK.setBezeled(false);
            OK.setTransparent(true);
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            ButtonRect.setBounds(0, 192, 288, 21);
            ButtonRect.setColor(AgoColorManager.getColor(165, 182, 198));
            ButtonRect.setBorderStyle(0);
            ButtonRect.setText("");
            ButtonRect.setFont(new java.awt.Font("SansSerif", 0, 11));
            ButtonRect.setForeground(java.awt.Color.black);
            ButtonRect.setTransparent(false);
            List1 = new AgcList();
            List1.setFont(new java.awt.Font("SansSerif", 0, 12));
            List1.setName("List1");
            List1.setBounds(15, 15, 257, 165);
        } catch (Exception __exxx) {
            AGC.printStackTrace(__exxx);
        }
        addControls();
        addBindings();
        java.awt.Component[] tabOrder = {List1, OK, Cancel};
        setUserDefinedTabOrder(tabOrder);
        setDefaultButton(OK);
        setCancelButton(Cancel);
        formLoaded();
    }


    protected void addAllFormControls() {
        java.lang.Object tempObject; 
        tempObject = Cancel; 
        add((java.awt.Component)tempObject);
        // The form is the only action listener of both buttons; actionPerformed routes by event
        // source.
        Cancel.addActionListener(this) ; 
        tempObject = OK; 
        add((java.awt.Component)tempObject);
        OK.addActionListener(this) ; 
        tempObject = ButtonRect; 
        add((java.awt.Component)tempObject);
        tempObject = List1; 
        add((java.awt.Component)tempObject);
    }


    protected void addBindings() {
        addExpDependencies();
    }


    /**
     * Expects arg to be an Object[] whose element 0 is the PvPropertyBagPage and whose element 1
     * is the property name to set; returns true after filling the list.
     */
    public boolean init(String propName, Object initialValue, Object arg) {
        agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);

        // arg is an Object[] holding the property bag and the property name
        Object[] objArr = (Object[])arg;
        m_bag = (PvPropertyBagPage)objArr[0];
        m_propName = (String)objArr[1];

        // populate the list with the selected item URLs
        try {
            String[] items = m_bag.getSelectedItemUrls();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Each URL is added with no value attached, so the OK handler reads back the
                    // display text itself.
                    List1.add(items[i], null);
                }

                // set the first item as the current selection
                List1.select(0);
            }
        } catch (Exception ex) {
            // An error while reading the URLs is shown to the user, and the dialog still opens
            // with whatever entries were added.
            agDialog.displayError(ex);
        }

        // set single selection mode, otherwise multiple rows could be selected
        List1.setMultipleMode(false);
        return true;
    }


    private void handle_Cancel_actionPerformed(ActionEvent evt) {
        closeDialog(null);
    }


    /**
     * Events from any source other than OK or Cancel go to the base editor.
     */
    public void actionPerformed(ActionEvent evt) {
        java.lang.Object o = evt.getSource();
        if (o == Cancel) {
            handle_Cancel_actionPerformed(evt);
            return;
        } else if (o == OK) {
            handle_OK_actionPerformed(evt);
            return;
        }
        super.actionPerformed(evt);
    }


    private void handle_OK_actionPerformed(ActionEvent evt) {
        // With no row selected (index -1) a message is shown and the dialog stays open; otherwise
        // the selected URL becomes the property value and the dialog closes.
        int selected = List1.getSelectedIndex();
        if (selected == -1) {
            agDialog.showMessage(PvrResources.getIC().getString(204),
                                       PvrResources.getIC().getString(211));
        } else {
            String result = List1.getItem(selected);
            m_bag.setProperty(m_propName, result);
            closeDialog(null);
        }
    }


    public AgcButtonImage Cancel;
    public AgcButtonImage OK;
    public AgcRectangle ButtonRect;
    public AgcList List1;



    /**
     * Set in init and used by the OK handler, so init must run before OK is pressed.
     */
    private PvPropertyBagPage m_bag;
    private String m_propName;
}

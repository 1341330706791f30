/*
 * Shows a modal list of source control provider names and reports which one the user picked. The
 * static showDialog builds the form, has init fill the list and preselect an entry, shows it
 * modally, and turns the value the dialog closes with into an int. OK, or an action event raised
 * by the list itself, goes through doOK, which closes with the selected index boxed as an Integer.
 * Cancel closes with null, which showDialog maps to -1. The form is the action listener of OK,
 * Cancel and the list, so their events enter actionPerformed and are dispatched by source.
 */
package com.syrorio.des.impl.sourcecontrol;

public class PvfChooseSccProvider
    extends com.syrorio.rt.form.AgfForm
    implements java.awt.event.ActionListener {
    public com.syrorio.rt.form.AgcButtonImage OK;
    public com.syrorio.rt.form.AgcButtonImage Cancel;
    public com.syrorio.rt.form.AgcRectangle ButtonRect;
    public com.syrorio.rt.form.AgcList ProviderList;
/**
 * Every control is built inside the try, so an exception there is only printed. Construction still
 * goes on to add controls and bindings, set the tab order and the default and cancel buttons, and
 * end with formLoaded.
 */
public PvfChooseSccProvider() {
    try {
        //{{AFD_FORM_INIT (do not modify this text)
        setTransparent(false);
        setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224,224,224));
        setBackgroundImageMode(2);
        
        agData.setDataMode(3);
        agDataMgr.setAutomaticValidationUI(true);
        
                        setName("PvfChooseSccProvider");
        setBounds(10,10,300,135);
        OK = new com.syrorio.rt.form.AgcButtonImage();
        OK.setName("OK");
        OK.setBounds(180,115,50,21);
        OK.setText("OK");
        OK.setFont(new java.awt.Font("SansSerif", 1, 16));
        OK.setHoverMode(true);
        OK.setBezeled(false);
        OK.setButtonGroup("DefaultButtonGroup");
        OK.setTransparent(true);
        Cancel = new com.syrorio.rt.form.AgcButtonImage();
        Cancel.setName("Cancel");
        Cancel.setBounds(230,115,70,21);
        Cancel.setText("Cancel");
        Cancel.setFont(new java.awt.Font("SansSerif", 1, 16));
        Cancel.setHoverMode(true);
        Cancel.setBezeled(false);
        Cancel.setButtonGroup("DefaultButtonGroup");
        Cancel.setTransparent(true);
        ButtonRect = new com.syrorio.rt.form.AgcRectangle();
        ButtonRect.setName("ButtonRect");
        // The bar spans the full width of 300 from y 114 with height 21. It ends at 135, the
        // form's height, so it fills the bottom strip behind OK (x 180 to 230) and Cancel (x 230
        // to 300).
        ButtonRect.setBounds(0,114,300,21);
        ButtonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(136,135,171));
        ButtonRect.setBorderStyle(0);
        ButtonRect.setText("");
        ButtonRect.setFont(new java.awt.Font("SansSerif", 0, 12));
        ButtonRect.setForeground(java.awt.Color.black);
        ButtonRect.setTransparent(false);
        ProviderList = new com.syrorio.rt.form.AgcList();
        ProviderList.setFont(new java.awt.Font("SansSerif", 0, 12));
        ProviderList.setName("ProviderList");
        ProviderList.setBounds(5,5,290,100);
        //}}
    } catch (Exception e) {
        com.syrorio.rt.util.AGC.printStackTrace(e);
    }
    addControls();
    addBindings();
    //{{AFD_TAB_ORDER(PvfChooseSccProvider)
    
    
    java.awt.Component tabOrder[] = {
    	ProviderList,
    	OK,
    	Cancel
    
    ,
     };
    setUserDefinedTabOrder(tabOrder);
    //}}AFD_TAB_ORDER
    setDefaultButton(OK);
    setCancelButton(Cancel);      
	formLoaded();
}
protected void addAllFormControls() {
        //{{AFD_INIT
        add(OK);
        OK.addActionListener(this);
        
        add(Cancel);
        Cancel.addActionListener(this);
        
        add(ButtonRect);
        add(ProviderList);
        // The list gets the same listener as the buttons, so an action on it reaches
        // actionPerformed and accepts the selection just like OK.
        ProviderList.addActionListener(this);
        
        //}}AFD_INIT
}
protected void addBindings() {
		addExpDependencies();      
}
public void  actionPerformed(java.awt.event.ActionEvent evt) {
        java.lang.Object src = evt.getSource();
        
        //{{AFD_SRC_CHECKS
        if(src == Cancel) {
        	handle_Cancel_actionPerformed(evt);
        	return;
        }
        if(src == OK) {
        	handle_OK_actionPerformed(evt);
        	return;
        }
        if(src == ProviderList) {
        	handle_ProviderList_actionPerformed(evt);
        	return;
        }
        
        //}}AFD_SRC_CHECKS
        super.actionPerformed(evt); //Allow superclass processing.
        
}               


protected void formLoaded() {
	// The dialog system colors go to the bottom bar and both buttons once the form is fully built.
	agDialog.setDialogSystemColors(ButtonRect,
							OK,
							Cancel
					);     
}
//{{AFD_MEMBERS
private void handle_Cancel_actionPerformed(java.awt.event.ActionEvent evt) {
    // Closing with null is what makes showDialog return -1.
    closeDialog(null);
}
private void handle_OK_actionPerformed(java.awt.event.ActionEvent evt) {
    doOK();
}
private void handle_ProviderList_actionPerformed(java.awt.event.ActionEvent evt) {
   doOK();
}
//}}AFD_MEMBERS
   //-----------------------------------------------------------------------
   // EXTENSIONS
   //-----------------------------------------------------------------------
   // Returns the chosen provider index, or -1 when the dialog was cancelled.
   static final int         showDialog(
      java.awt.Frame frame,
      String         title,
      java.util.Vector        providerNames,
      int            currentProvider) {
      final PvfChooseSccProvider f = new PvfChooseSccProvider();
      f.init(providerNames, currentProvider);
      
      final Integer i = (Integer)com.syrorio.rt.application.AgaDialog.showFormModally(frame, f, title);
      
      if(i == null) {
         return -1;
      }
      return i.intValue();
   }
   private final void       init(java.util.Vector providerNames, int currentProvider) {
      
      // Each element is cast to String, so a Vector holding anything else throws
      // ClassCastException here. Names are added in Vector order.
      final java.util.Enumeration e = providerNames.elements();
      while(e.hasMoreElements()) {
         final String name = (String)e.nextElement();
         ProviderList.add(name);
      }
      // A negative current provider falls back to the first entry; for example, -1 selects index
      // 0.
      if(currentProvider < 0) {
         currentProvider = 0;
      }
      ProviderList.select(currentProvider);
      
   }
   private final void       doOK() {
      // The selected index is boxed through Misc.getInteger and handed to closeDialog, becoming
      // the Integer that showDialog unwraps.
      int i = ProviderList.getSelectedIndex();
      closeDialog(com.syrorio.rt.util.Misc.getInteger(i));
   } // void doOK()
}

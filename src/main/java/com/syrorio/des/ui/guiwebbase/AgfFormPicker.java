/*
 * Lets the user pick a form, in a property value editor dialog, from the forms of every webbase
 * listed at a URL. init loads the webbase list, fills each webbase node with its sorted forms,
 * shows them in the Forms tree, and then selects the form named by the current value. OK, or a
 * double-click on a row, closes the dialog with the form name. The name is prefixed with webbase:
 * when the form belongs to a webbase other than the one in the URL, and Cancel closes with null.
 * The name format OK returns is the one init parses back.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataSorter;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rt.util.Qsort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class AgfFormPicker extends PropertyValueEditor implements ActionListener, AgiViewListener {

    public AgcButtonImage OK;
    public AgcButtonImage Cancel;
    public AgcView Forms;
    public AgcRectangle ButtonRect;
    //----------- Constructor

    public AgfFormPicker() {
      try
      {
        super.setTransparent(false);
        super.setBackground( AgoColorManager.getColor(224,224,224 ) );
        super.setBackgroundImageMode(2);
        agData.setDataMode(3);
        agDataMgr.setAutomaticValidationUI(true);
        super.setName ("AgfFormPicker");
        super.setBounds(10,10,305,280 );

        this.OK = new AgcButtonImage();
          OK.setName("OK");
          OK.setBounds( 185, 260, 50, 21 );
          OK.setText( "OK" );
          OK.setFont( new Font("SansSerif",1,16));
          OK.setHoverMode(true);
          OK.setBezeled(false);
          OK.setButtonGroup("DefaultButtonGroup");
          OK.setTransparent( true );
        this.Cancel = new AgcButtonImage();
          Cancel.setName("Cancel");
          Cancel.setBounds( 235, 260, 70, 21 );
          Cancel.setText( "Cancel" );
          Cancel.setFont( new Font("SansSerif",1,16));
          Cancel.setHoverMode(true);
          Cancel.setBezeled(false);
          Cancel.setButtonGroup("DefaultButtonGroup");
          Cancel.setTransparent( true );
        this.Forms = new AgcView();
          Forms.setName("Forms");
          Forms.setBounds( 10, 10, 285, 240 );
        this.ButtonRect = new AgcRectangle();
          ButtonRect.setName("ButtonRect");
          ButtonRect.setBounds( 0, 259, 305, 21 );
          ButtonRect.setColor( AgoColorManager.getColor( 24, 179, 231 ) );
          ButtonRect.setBorderStyle( 0 );
          ButtonRect.setText( "" );
          ButtonRect.setFont( new Font("SansSerif",0,12));
          ButtonRect.setForeground(Color.black);
          ButtonRect.setTransparent(false);
      }
      catch( Exception e)
      {
        AGC.printStackTrace(e);
      }
      addControls();
      addBindings();
      Component[] tabOrder = {OK, Cancel};
      super.setUserDefinedTabOrder( tabOrder );
      // OK and Cancel also act as the dialog's default and cancel buttons.
      super.setDefaultButton( OK );
      super.setCancelButton( Cancel );


      // Dispatches to the override below, which applies the dialog system colours to ButtonRect,
      // OK and Cancel.
      formLoaded();
    }




    
    protected void addAllFormControls()
    {
        add( OK );
        OK.addActionListener(this);
        add( Cancel );
        Cancel.addActionListener(this);
        add( Forms );
        Forms.addAgiViewListener(this);
        add( ButtonRect );

    }
    
    protected void addBindings()
    {
        super.addExpDependencies();
    }

    //------------------------------------------------
    //          agoEvent interfaces
    //------------------------------------------------


    
    public void actionPerformed (ActionEvent evt)
    {
      Object src = evt.getSource();
      if (src == Cancel) { this.handle_Cancel_actionPerformed( evt ); return; }
      if (src == OK) { this.handle_OK_actionPerformed( evt ); return; }
      // Other action sources fall through to the base editor.
      super.actionPerformed( evt );

    }




    public void viewSelectionChange( AgoEvent evt )
    {
    }




    public void viewDoubleClick( AgoEvent evt )
    {
      Object src = evt.getSource();
      if (src == Forms) { this.handle_Forms_viewDoubleClick( evt ); return; }
    }




    public void viewRowExpand( AgoEvent evt )
    {
    }




    public void viewRowCollapse( AgoEvent evt )
    {
    }




    public void viewColumnResize( AgoEvent evt )
    {
    }




    public void viewHeaderRowClick( AgoEvent evt )
    {
    }


    
    //------------------------------------------------
    //          Object event handlers
    //------------------------------------------------

    // This is a handler method that is called when an object has fired
    // an event.
    


    



    private void handle_Cancel_actionPerformed(ActionEvent evt)
    {
       closeDialog(null);
    }






    private void handle_OK_actionPerformed(ActionEvent evt)
    {
        // Nothing happens without a selection, or when the selected row has Type set; init sets
        // Type on every webbase node, so those rows cannot be returned.
        AgiRowCursor dc = Forms.getSelectedRowCursor();
        if (dc == null) return;
        if (dc.getProperty("Type") != null) return;  // not a form
        String wb = (String)dc.getProperty("Webbase");
        String nm = (String)dc.getProperty("Name");
        // Webbase is set only on rows from other webbases, so a form in the URL's own webbase
        // returns its bare name, while others return, for example, Sales:Orders.
        if (wb != null)
            nm = wb + ":" + nm;
        super.closeDialog(nm);

    }






    private void handle_Forms_viewDoubleClick( AgoEvent evt )
    {
        // Routes through OK, so a double-click gets the same checks and result.
        OK.simulateClick();
    }



    //------------------------------------------------


    protected void formLoaded()
    {
      // Replaces the base formLoaded and only applies the dialog system colours to the button
      // strip and its two buttons.
      agDialog.setDialogSystemColors( ButtonRect, OK, Cancel);
    }

    

    /**
     * Returns false when arg is not a URL or loading fails; otherwise it returns true whether or
     * not initValue was found.
     */
    public boolean init(String propName, Object initValue, Object arg)
    {
        if (! (arg instanceof URL)) return false;
        String wb = null;
        AgMetaData list;
        try
        {
            URL u = (URL)arg;
            String[] a = AgoURLHelper.splitWebbaseURL(u);
            // a[1] is the webbase named by the URL; its node starts expanded and its forms get no
            // Webbase property.
            wb = a[1];

            // Now, get the forms from each webbase and build the tview
            list = new AgMetaData();
            // The webbase list is read from the webbases path resolved against the given URL.
            URL wbURL = new URL(u, AGC.getWebbasesPath());
            MetaDataParser.fromURL(wbURL, list);
            AgMetaData w = list.getFirstChild();
            while (w != null)
            {
                // Remove any existing children
                AgMetaData child = w.getFirstChild();
                // Existing children are removed before the webbase's forms are parsed into the
                // node, so each node holds only freshly loaded forms.
                while (child != null)
                {
                    AgMetaData n = child.getNextMetaData();
                    child.remove();
                    child = n;
                }

                // Now add from webbase
                String nm = (String)w.getStringValue("Name", null);
                if (wb.equals(nm))
                    w.setValue("Expanded",Boolean.TRUE);

                // Each webbase's forms come from /name/ followed by the forms path, resolved
                // against the same URL.
                URL objURL = new URL(u, "/"+nm+"/"+AGC.getFormsPath());
                MetaDataParser.fromURL(objURL, w);
                // The walk includes the webbase node itself, which is the only node this loop
                // gives Type=TRUE; for other webbases every visited node, the webbase node
                // included, gets Webbase=nm.
                Enumeration e = w.depthFirstElements();
                while (e.hasMoreElements())
                {
                    AgMetaData m = (AgMetaData)e.nextElement();
                    if (m == w)
                        m.setValue("Type",Boolean.TRUE);
                    if (! wb.equals(nm))
                        m.setValue("Webbase", nm);
                }

                // Now, sort the children
                Vector<MetaDataSorter> ch = new Vector<MetaDataSorter>();
                AgMetaData m;
                // Direct children are detached into MetaDataSorter wrappers, sorted with Qsort and
                // appended back in that order, so only the first level under each webbase is
                // reordered.
                while ((m = w.getFirstChild()) != null)
                {
                    m.remove();
                    ch.addElement(new MetaDataSorter(m));
                }
                Qsort.sort(ch, false);
                Enumeration en = ch.elements();

                // Now, build a new tree in the same order
                while (en.hasMoreElements())
                {
                    MetaDataSorter s = (MetaDataSorter)en.nextElement();
                    m = s.getMetaData();
                    w.appendTail(m);
                }
                w = w.getNextMetaData();
            }
        }
        catch (Exception ex)
        {
            Assert.exception (ex, "Exception getting webbase contents in object picker.");
            return false;
        }

        AgoViewFormat format = new AgoViewFormat();
        // Expansion state is read from the Expanded property set while loading.
        format.setExpandedPropertyName("/Expanded");
        AgoBandFormat bandformat = new AgoBandFormat("Default");
        AgoColumnHierarchy cf = new AgoColumnHierarchy();
        cf.setPropertyName("Name");
        cf.setImageName("Image");
        cf.setImageWidth(0);
        cf.setImageHeight(0);
        cf.setIndentPixels(8);
        cf.setAdjustWidthForContent(true);
        bandformat.appendColumnFormat(cf);
        format.appendBandFormat(bandformat);
        DataStore ds = new MetaDataStore(list, null);

        Forms.initTView(ds.getCursor(), format);

        // Now, select the named entry
        if (initValue != null && initValue instanceof String)
        {
            String val = (String)initValue;
            String initwb = null;
            // A value such as Sales:Orders is split at the first colon into webbase Sales and form
            // Orders; without a colon, the form is looked for in the URL's webbase.
            int i = val.indexOf(':');
            if (i != -1)
            {
                initwb = val.substring(0,i);
                val = val.substring(i+1);
            }
            AgiRowCursor dc = Forms.getRootRowCursor();
            if (dc == null) return false;
            // Any exception during this walk makes init return false, although the tree is already
            // loaded.
            try
            {
                // Walks the webbase rows; the first match is expanded and its children are scanned
                // for the form name, and after a match the method returns true whether or not the
                // form was selected.
                dc.gotoChild();
                do
                {
                    String name = (String)dc.getProperty("Name");
                    if ((initwb == null && wb.equals(name)) || name.equals(initwb))
                    {  // Move down to child
                        dc.setProperty("Expanded",Boolean.TRUE);
                        dc.gotoChild();
                        do
                        {
                            name = (String)dc.getProperty("Name");
                            if (val.equals(name))
                            {
                                Forms.setSelection(dc);
                                return true;
                            }                            
                        }
                        while (dc.gotoNext());
                        return true;
                    }
                } while (dc.gotoNext());
            }
            catch (Exception ex) { return false; }
        }

        return true;
    }



}

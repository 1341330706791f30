package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.AgiDesignerContainer;
import com.syrorio.des.impl.designer.PvBindingDataStore;
import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rt.util.AgoApiException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog listing bindable fields as a relationships tree. It closes with the chosen field name, or
 * with null on Cancel.
 */
public class AgfDataBindingPicker extends PropertyValueEditor implements  ActionListener,AgiViewListener
{

    /**
     * if true, we return the full path of the field,
     * including the table name.
     */
    private boolean m_doFullTablePath;
    /** the table name */
    private String m_tableName;

    public AgcButtonImage OK;
    public AgcButtonImage Cancel;
    public AgcView Fields;
    public AgcRectangle ButtonRect;

    /**
     * default constructor
     */
    public AgfDataBindingPicker()
    {
        try
        {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224,224,224));
            setBackgroundImageMode(2);
            agData.setDataMode( 3 );
            agDataMgr.setAutomaticValidationUI( true );
            setName("AgfDataBindingPicker");
            setBounds(10,10,215,280);
            OK = new AgcButtonImage();
            OK.setName("OK");
            // OK spans x 95 to 145 and Cancel spans x 145 to 215, the form's right edge.
            // ButtonRect covers the full width behind them starting at y 259.
            OK.setBounds(95,260,50,21);
            OK.setText("OK");
            OK.setFont( new Font( "SansSerif", Font.BOLD, 16 ));
            OK.setHoverMode(true);
            OK.setBezeled(false);
            OK.setButtonGroup("DefaultButtonGroup");
            OK.setTransparent(true);
            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(145,260,70,21);
            Cancel.setText("Cancel");
            Cancel.setFont( new Font( "SansSerif", Font.BOLD, 16 ));
            Cancel.setHoverMode(true);
            Cancel.setBezeled(false);
            Cancel.setButtonGroup("DefaultButtonGroup");
            Cancel.setTransparent(true);
            Fields = new AgcView();
            Fields.setName("Fields");
            Fields.setBounds(10,10,195,240);
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");
            ButtonRect.setBounds(0,259,215,21);
            ButtonRect.setColor(AgoColorManager.getColor(24,179,231));
            ButtonRect.setBorderStyle(0);
            ButtonRect.setText("");
            ButtonRect.setFont( new Font( "SansSerif", Font.PLAIN, 12 ));
            ButtonRect.setForeground( Color.black );
            ButtonRect.setTransparent(false);
        }
        catch( Exception ex )
        {
            AGC.printStackTrace( ex );
        }

        // instantiate the controls from the layout editor
        addControls();

        // install data bindings
        addBindings();

        // custom tab order requires controls to be laid out first
        // specify your tab order here as follows:
        Component tabOrder[] = { OK, Cancel };

        // call this AFTER controls are added
        setUserDefinedTabOrder(tabOrder);

        // set this to be the default
        setDefaultButton(OK);

        // set the cancel button
        setCancelButton(Cancel);

        // perform any additional initialization here
        formLoaded();
    }

    /**
    * Instantiate all form controls and add them to this container.
    */
    protected void addAllFormControls()
    {
        add( OK );
        // Listeners are attached here, so the handlers below dispatch by comparing the event
        // source to these fields.
        OK.addActionListener( this );
        add( Cancel );
        Cancel.addActionListener( this );
        add( Fields );
        Fields.addAgiViewListener( this );
        add( ButtonRect );
    }

    /**
    * Include any dependencies in this method
    */
    protected void addBindings()
    {
        addExpDependencies();
    }


    /**
    * Handle all action events from components that generate these events.
    */
    public void actionPerformed( ActionEvent evt )
    {
        // get the component
        final Object src = evt.getSource();

        // call the appropriate method depending on the source
        if (src == Cancel)
        {
            handle_Cancel_actionPerformed(evt);
            return;
        }
        else if (src == OK)
        {
            handle_OK_actionPerformed(evt);
            return;
        }
        // Events from any other source fall through to the superclass.
        super.actionPerformed(evt);
    }

    /**
    * Handle all AgoViewEvents' selectionChange from components that generate these events.
    */
    public void viewSelectionChange( AgoEvent evt)
    {
    }

    /**
    * Handle all AgoViewEvents' doubleClick from components that generate these events.
    */
    public void viewDoubleClick( AgoEvent evt)
    {
        // get the component
        final Object src = evt.getSource();

        // call the appropriate method depending on the source
        if (src == Fields)
        {
            handle_Fields_viewDoubleClick(evt);
            return;
        }
    }

    /**
    * Handle all AgoViewEvents' rowExpand from components that generate these events.
    */
    public void viewRowExpand( AgoEvent evt)
    {
    }

    /**
    * Handle all AgoViewEvents' rowCollapse from components that generate these events.
    */
    public void viewRowCollapse( AgoEvent evt)
    {
    }

    /**
    * Handle all AgoViewEvents' columnResize from components that generate these events.
    */
    public void viewColumnResize( AgoEvent evt)
    {
    }

    /**
    * Handle all AgoViewEvents' headerRowClick from components that generate these events.
    */
    public void viewHeaderRowClick( AgoEvent evt)
    {
    }

    /**
    * Sets the dialog system colors once the form is loaded.
    */
    protected void formLoaded()
    {
        // Runs at the end of the constructor, after the buttons and rectangle exist.
        agDialog.setDialogSystemColors(ButtonRect,OK,Cancel);
    }

    /**
    * method that handles the Cancel Button
    */
    private void handle_Cancel_actionPerformed( ActionEvent evt )
    {
        // A null result tells the caller the dialog was cancelled.
        closeDialog(null);
    }

    /**
    * method that handles the OK Button
    */
    private void handle_OK_actionPerformed( ActionEvent evt )
    {
        // get the data cursor of the selected row
        AgiRowCursor dc = Fields.getSelectedRowCursor();

        // do nothing if no selection
        if(dc == null)
            return;

        // determine what type has been selected
        String t = (String)dc.getProperty("Type");

        // Stays null for any Type other than Field or DesignerField.
        String fieldName = null;

        // most cases will be fields
        if("Field".equals(t))
        {
            FieldReference fr = (FieldReference)dc.getProperty("FieldRef");

            // if the reference is null, do nothing
            if (fr == null)
                return;

            // add the field name to the binding succinctly
            fieldName = fr.getTableRelativePath();
        }
        else if ("DesignerField".equals(t))
        {
            // add the field name to the binding succinctly
            fieldName = (String)dc.getProperty("Value");
        }
        // Both values come from init: the flag only from a Boolean third array element, the name
        // only when a table was found. Example: table "Orders", field "Id" gives "Orders.Id".
        if (m_doFullTablePath && m_tableName != null && fieldName != null)
        {
            fieldName = m_tableName + "." + fieldName;
        }
        closeDialog( fieldName );
    }

    /**
    * method that handles the Fields DoubleClick
    */
    private void handle_Fields_viewDoubleClick(AgoEvent evt)
    {
        // A double-click goes through the same path as pressing OK.
        OK.simulateClick();
    }

    /**
     * Initialize (or reinitialize) the control data.
     * @param propName the property name
     * @param initValue the current binding in String form
     * @param arg an AgiGetBindableTable or AgiDesignerContainer, or an array
     *            holding it, the binding reference and optionally a Boolean
     *            telling whether to return the full table path
     * @return true if we initted
     */
    public boolean init(String propName, Object initValue, Object arg)
    {
        AgiGetBindableTable gbt = null;
        AgiDesignerContainer c = null;
        Object tbindingRef = null;

        // look for an argument array
        if(arg instanceof Object[])
        {
            Object[] arr = (Object[])arg;
            // Arrays shorter than 2 are rejected. The first element replaces arg, so the bindable
            // table or container must come first.
            if(arr.length < 2)
               return false;

            arg = arr[0];
            tbindingRef = arr[1];

            // The third element is optional. A missing or non-Boolean value leaves the flag from
            // any earlier init call unchanged.
            if (arr.length >= 3)
            {
                if (arr[2] instanceof Boolean)
                {
                    m_doFullTablePath = ((Boolean)arr[2]).booleanValue();
                }
            }
        }
        // If arg implements both interfaces, the AgiGetBindableTable path below takes precedence.
        if(arg instanceof AgiGetBindableTable)
            gbt = (AgiGetBindableTable)arg;

        if(arg instanceof AgiDesignerContainer)
            c = (AgiDesignerContainer)arg;

        if(gbt == null && c == null)
            return false;

        // init the data store.  If there is currently an expression
        // has been selected, highlight the correct corresponding row
        PvBindingDataStore b = null;
        try
        {
            if(gbt == null)
            {
                // With only a designer container there is no table name, so m_tableName is not
                // set.
                b = new PvBindingDataStore(null, 0, c);
            }
            else
            {
                // Type 3 binds to a band. Type 2 requires a table. Any other type accepts a null
                // table and also passes the container.
                switch(gbt.getBindingType(tbindingRef))
                {
                    case 3:
                        b = new PvBindingDataStore(gbt.getBindableBand(tbindingRef));
                        break;
                    case 2:
                        Table tbl = gbt.getBindableTable(tbindingRef);
                        if(tbl != null)
                        {
                            // m_tableName is only overwritten when a table exists, so a value from
                            // an earlier init can remain.
                            m_tableName = tbl.getName();
                            b = new PvBindingDataStore(tbl,
                                                       0,
                                                       null);
                        }
                        else
                        {
                            // notify the user that there is no table to bind to
                            AgaApplication.displayError(this,
                              GuiWebBaseResources.getString(84),
                              GuiWebBaseResources.getString(85));
                            // With type 2 and no table, the user is shown an error and init fails.
                            return false;
                        }
                        break;
                    default:
                        tbl = gbt.getBindableTable(tbindingRef);
                        if (tbl != null)
                        {
                            m_tableName = tbl.getName();
                        }
                        b = new PvBindingDataStore(tbl,
                                                   0,
                                                   c);
                }
            }
            // Any exception while building the store or the view is printed, and init reports
            // failure.
            Fields.initTView( b.getCursor(), AgcTViewRelationships.getRelsViewFormat() );
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

        // resolve the current binding so that the correct row
        // can be highlighted
        if(initValue != null && initValue instanceof String)
        {
            // The binding is a dotted path matched one segment per tree level. Example "A.BB.C":
            // first segment is 0 to 1 ("A"), then 2 to 4 ("BB"), then 5 to 6 ("C").
            String val = (String)initValue;

            int start = 0;
            int end = val.indexOf('.');
            // With no dot, the whole string is a single segment.
            if(end == -1)
                end = val.length();

            AgiRowCursor dc = Fields.getRootRowCursor();
            if(dc == null)
                return false;

            try
            {
                // Moves to the first top-level node. An empty tree makes init fail.
                dc.gotoChild();
            }
            catch(AgoApiException ex)
            {
                return false;
            }

            String t = null;
            String name = null;
            // The loop only ends by returning. A full match selects its row; any dead end still
            // returns true with no selection.
            while(true)
            {
                t = (String)dc.getProperty("Type");
                name = null;

                // get the name of the current node
                if("RELATIONSHIP".equals(t))
                {
                    Relationship r = (Relationship)dc.getProperty("Relationship");
                    name = r.getName();
                }
                else
                {
                    name = (String)dc.getProperty("Name");
                }
                // see if a match
                if(val.substring(start, end).equals(name))
                { // it's a match!  Now see if the whole thing has been searched
                    // Reaching the end of the string means the last segment matched.
                    if(end >= val.length())
                    { // whole entire name check
                        try
                        {
                            Fields.setSelection(dc);
                        }
                        catch(Exception ex)
                        {
                            // A failed selection still counts as success, since the tree itself is
                            // initialized.
                            return true;
                        }
                        return true;
                    }
                    start = end + 1;

                    // get the next end value
                    end = val.substring(start).indexOf('.');
                    if(end == -1)
                    {
                        end = val.length();
                    }
                    else
                    {
                        // indexOf ran on the substring, so start is added to make end an index
                        // into val.
                        end += start;
                    }
                    // expand and advance down the tree
                    try
                    {
                        // The matched node is expanded before descending. An expansion error is
                        // reported but the walk continues.
                        Fields.expandNode(dc);
                    }
                    catch(Exception ex)
                    {
                        Assert.exception(ex, "Huh?");
                    }
                    try
                    {
                        dc.gotoChild();
                    }
                    catch(AgoApiException ex)
                    {
                        // A matched prefix whose node has no children stops the search without
                        // selecting anything.
                        return true;
                    }
                }
                // match not found, look at next sibling
                else
                {
                    try
                    {
                        // No sibling matches this segment, so nothing is selected.
                        if( !dc.gotoNext() )
                            return true;
                    }
                    catch( AgoApiException ex )
                    {
                        return true;
                    }
                }
            }
        }
        // not selected, just show root
        return true;
    }
}

package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJButton;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDisplay;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/** 
 * AgfTwoLists gui form.
 */

public class AgfTwoLists extends AgfForm implements ActionListener, AgiViewListener {

    /**
     * Shared button group for the form; the Add and Remove buttons shown here are not placed in
     * it.
     */
    public ButtonGroup DefaultJButtonGroup = new ButtonGroup();  // default ButtonGroup
    public AgcJButton Remove;
    public AgcJButton Add;
    /**
     * Set by init and handed on to the helper; it is null until init runs.
     */
    private AgiTwoListsCallback m_callback;
    private TViewDisplay m_viewDisplay;

    // resizing stuff
    private java.awt.Rectangle m_twoListsBounds;
    /**
     * Bounds captured by formLoaded and rescaled in place by every doLayout call. Each call starts
     * from the previous result, so integer rounding adds up over repeated resizes.
     */
    private java.awt.Rectangle m_sourceListBounds;
    private java.awt.Rectangle m_destListBounds;
    private java.awt.Rectangle m_addBtnBounds;
    private java.awt.Rectangle m_removeBtnBounds;

    /**
     * Does the actual row moves. It is created only in init, so the button and double-click
     * handlers throw NullPointerException if init was never called.
     */
    private PvTwoListsHelper m_helper;

    public AgcView SourceList;
    public AgcView DestList;

    /**
     * Sets the DataCursors, the format of the Views, and an agiTwoListsCallback for this object.
     *
     * @param sourceCur  A DataCursor
     * @param destCur  A DataCursor
     * @param sourceFormat  A AgoViewFormat
     * @param destFormat  A AgoViewFormat
     * @param help  A AgiTwoListsCallback
     * @throws Exception 
     */
    public void init(DataCursor sourceCur,
            DataCursor destCur,
            AgoViewFormat sourceFormat,
            AgoViewFormat destFormat,
            AgiTwoListsCallback help) throws Exception {
        // Both lists must already exist, so call this after the constructor has run. Both lists
        // are switched to multi-select so several rows can move at once.
        m_callback = help;
        SourceList.setRootDataCursor( sourceCur   );
        SourceList.setAgoViewFormat ( sourceFormat);
        SourceList.setMultiSelect( 1 );

        // A null destination gets a new empty tree store, so DestList always has a root cursor and
        // getResult has something to return.
        if (destCur == null) {
            destCur = (new TreeDataStore(null)).getCursor();
        }
        DestList.setRootDataCursor( destCur  );
        DestList.setAgoViewFormat ( destFormat);
        DestList.setMultiSelect( 1 );
        
        // This cast assumes the destination view scrolls a TViewDisplay. Any other scrollable
        // throws ClassCastException.
        m_viewDisplay = (TViewDisplay) DestList.getTView().getScrollable();
        
        // Built last so the helper receives both lists after their cursors and formats are set.
        m_helper = new PvTwoListsHelper(SourceList, DestList, m_callback, getFrame());
    }

    /**
     * Returns the result of this dialog as a DataCursor.
     */
    public DataCursor getResult() {
        // Returns the destination list's cursor as it stands when called, so it includes every add
        // and remove made so far.
        return DestList.getRootDataCursor();
    }

    /** 
     * Construct a AgfTwoLists
     */
    public AgfTwoLists() {
        
        // An exception in this block is only printed. Construction still goes on, and any control
        // not yet created stays null.
        try {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfTwoLists");
            setBounds(10, 10, 487, 231);
            Remove = new AgcJButton();
            Remove.setName("Remove");
            Remove.setBounds(226, 36, 33, 22);
            Remove.setContentAreaFilled(true);
            Remove.setBorderPainted(true);
            Remove.setMargin(new Insets(1, 1, 1, 1));
            Remove.setHorizontalAlignment(SwingConstants.CENTER);
            Remove.setVerticalAlignment(SwingConstants.CENTER);
            Remove.setHorizontalTextPosition(SwingConstants.RIGHT);
            Remove.setVerticalTextPosition(SwingConstants.CENTER);
            Remove.setText("<");
            Remove.setFont(new Font("SansSerif", java.awt.Font.BOLD, 11));
            Remove.setForeground(Color.black);
            Remove.setBackground(Color.lightGray);
            Add = new AgcJButton();
            Add.setName("Add");
            Add.setBounds(226, 6, 33, 22);
            Add.setContentAreaFilled(true);
            Add.setBorderPainted(true);
            Add.setMargin(new Insets(1, 1, 1, 1));
            Add.setHorizontalAlignment(SwingConstants.CENTER);
            Add.setVerticalAlignment(SwingConstants.CENTER);
            Add.setHorizontalTextPosition(SwingConstants.RIGHT);
            Add.setVerticalTextPosition(SwingConstants.CENTER);
            Add.setText(">");
            Add.setFont(new Font("SansSerif", java.awt.Font.BOLD, 11));
            Add.setForeground(Color.black);
            Add.setBackground(Color.lightGray);
            SourceList = new AgcView();
            SourceList.setName("SourceList");
            SourceList.setBounds(1, 1, 220, 229);
            
            DestList = new AgcView();
            DestList.setName("DestList");
            DestList.setBounds(266, 1, 220, 229);
        } catch (Exception _xxx) {
            AGC.printStackTrace(_xxx);
        }

   // Controls are added before the tab order is set, and formLoaded runs last because it records
   // the bounds set above.
   addControls();
   addBindings();

   java.awt.Component[] tabOrder  = { SourceList, DestList,Add, Remove };
   setUserDefinedTabOrder(tabOrder);

   formLoaded();
}

    /** 
     * Add all Form controls to this Form.
     */
    protected void addAllFormControls() {
        // Each control is added to the form before its listener is registered.
        add(Remove);
        Remove.addActionListener(this);
        add(Add);
        Add.addActionListener(this);
        add(SourceList);
        SourceList.addAgiViewListener(this);
        add(DestList);
        DestList.addAgiViewListener(this);
    }
    /** 
     * Add Control bindings to this Form.
     */
    protected void addBindings() {
        addExpDependencies();
    }


    /**
     * @see ActionListener
     */
    public void actionPerformed(ActionEvent evt) {
        // Events from any other source fall through to the superclass.
        Object source = evt.getSource();
        if( source == Add ) {
            handle_Add_actionPerformed( evt );
            return ;
        }
        if( source == Remove ) {
            handle_Remove_actionPerformed( evt );
            return ;
        }
        super.actionPerformed( evt );
    }


    //AgiViewListener methods

    /**
     * @see AgiViewListener
     */
    public void viewSelectionChange(AgoEvent evt) {
    }

    /**
     * @see AgiViewListener
     */
    public void viewDoubleClick(AgoEvent evt) {
        // A double-click in the source list adds its selection, and a double-click in the
        // destination list removes its selection.
        Object source = evt.getSource();
        if( source == DestList ) {
            handle_DestList_viewDoubleClick( evt );
            return ;
        }
        if( source == SourceList ) {
            handle_SourceList_viewDoubleClick( evt );
            return ;
        }
    }

    /**
     * @see AgiViewListener
     */
    public void viewRowExpand(AgoEvent evt) {
    }

    /**
     * @see AgiViewListener
     */
    public void viewRowCollapse(AgoEvent evt) {
    }

    /**
     * @see AgiViewListener
     */
    public void viewColumnResize(AgoEvent evt) {
    }

    /**
     * @see AgiViewListener
     */
    public void viewHeaderRowClick(AgoEvent evt) {
    }



    /** 
    * Moves the selected source rows to the destination list.
    */
    private void handle_SourceList_viewDoubleClick(AgoEvent evt) {
        m_helper.addSelected();
    } 
    /** 
    * Removes the selected rows from the destination list.
    */
    private void handle_Remove_actionPerformed(ActionEvent evt) {
        m_helper.removeSelected();
    } 
    /** 
    * Removes the selected rows from the destination list.
    */
    private void handle_DestList_viewDoubleClick(AgoEvent evt) {
        m_helper.removeSelected();
    } 

    /**
     *  Records the initial bounds used for resizing and sets the button sizes.
     */
    protected void formLoaded() {
        // These bounds become the baseline that doLayout scales from. They must be recorded after
        // the constructor has set every control's bounds.
        m_twoListsBounds = getBounds();
        m_sourceListBounds = SourceList.getBounds();
        m_destListBounds = DestList.getBounds();
        m_addBtnBounds = Add.getBounds();
        m_removeBtnBounds = Remove.getBounds();
        Add.setPreferredSize(new Dimension(33, 22));
        Remove.setPreferredSize(new Dimension(33, 22));
    }

    /** 
    * Scales the lists and moves the buttons in proportion to the form's new size.
    */
    @Override
    public void doLayout() {
        // The old source y is saved before scaling because the button offset is measured from
        // where the list was. This needs formLoaded to have run and the previous width and height
        // to be nonzero, or the integer divisions throw.
        int ySourceListOld = m_sourceListBounds.y;
        Rectangle newTwoListsBounds = getBounds();
        if (newTwoListsBounds.width == 0 || newTwoListsBounds.height == 0) {
            return;
        }
        // Example: if the width grows from 487 to 974, source x goes from 1 to 2 and width from
        // 220 to 440, and dest x goes from 266 to 532.
        m_sourceListBounds.x = m_sourceListBounds.x * newTwoListsBounds.width / m_twoListsBounds.width;
        m_sourceListBounds.y = m_sourceListBounds.y * newTwoListsBounds.height / m_twoListsBounds.height;
        m_sourceListBounds.width = m_sourceListBounds.width * newTwoListsBounds.width / m_twoListsBounds.width;
        m_sourceListBounds.height = m_sourceListBounds.height * newTwoListsBounds.height / m_twoListsBounds.height;
        SourceList.setBounds(m_sourceListBounds);
        m_destListBounds.x = m_destListBounds.x * newTwoListsBounds.width / m_twoListsBounds.width;
        m_destListBounds.y = m_destListBounds.y * newTwoListsBounds.height / m_twoListsBounds.height;
        m_destListBounds.width = m_destListBounds.width * newTwoListsBounds.width / m_twoListsBounds.width;
        m_destListBounds.height = m_destListBounds.height * newTwoListsBounds.height / m_twoListsBounds.height;
        DestList.setBounds(m_destListBounds);
        int vertBtnShift;
        // Add is placed below the new list top by its old offset scaled by the height ratio. Going
        // from 231 to 462 high puts it at 2 + (6 - 1) * 462 / 231 = 12, a shift of 6, and the same
        // shift is applied to Remove.
        vertBtnShift = m_sourceListBounds.y + (m_addBtnBounds.y - ySourceListOld) * newTwoListsBounds.height / m_twoListsBounds.height - m_addBtnBounds.y;
        // Centres the button in the gap between the lists. With the numbers above, (2 + 440 + 532
        // - 33) / 2 = 470.
        m_addBtnBounds.x = (m_sourceListBounds.x + m_sourceListBounds.width + m_destListBounds.x - m_addBtnBounds.width) / 2;
        // Buttons move down when the form grows and back up when it shrinks.
        if (vertBtnShift != 0) {
            m_addBtnBounds.y += vertBtnShift;
        }
        Add.setBounds(m_addBtnBounds);
        m_removeBtnBounds.x = (m_sourceListBounds.x + m_sourceListBounds.width + m_destListBounds.x - m_removeBtnBounds.width) / 2;
        if (vertBtnShift != 0) {
            m_removeBtnBounds.y += vertBtnShift;
        }
        Remove.setBounds(m_removeBtnBounds);
        // Keeps the current size as the baseline for the next call.
        m_twoListsBounds = getBounds();
    }

// ------------------------------------------------------------------
    /**
     * Moves the selected source rows to the destination list.
     */
    private void handle_Add_actionPerformed(ActionEvent event) {
        m_helper.addSelected();}
}

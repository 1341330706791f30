/*
 * A narrow palette form whose popup buttons browse a Webbase's object store, forms, views and
 * pages, and whose Data button opens a field-source window. A pick accepted in a popup becomes an
 * INSERT_OBJECT event carrying the node that the matching tree view resolves. Events 1 and 2 from
 * the field-source window are passed on as TABLE_SELECTED and INSERT_FIELD. The constructor only
 * builds and places the controls; init must run next to load images and text and to create the
 * tree views the pick handlers use. Picking another Webbase rebuilds the four content popups
 * against the new base URL.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtiControl;
import com.syrorio.rt.event.AgiPickerListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgTViewPopup;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopup;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvBorderImage3DBackground;
import com.syrorio.rt.gui.PvBorderShadow;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Misc;
import com.syrorio.shr.util.AgMetaExcludeNodeByPropertyFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;

public class AgfGallery
    extends AgfForm
    implements AgiPickerListener, ActionListener
{
    /**
     * Event ids passed to fireEvent. INSERT_OBJECT is fired for picks from the content popups, and
     * TABLE_SELECTED and INSERT_FIELD for the field-source window's events 1 and 2.
     */
    public static final int INSERT_OBJECT = 20;
    public static final int INSERT_FIELD = 21;
    public static final int TABLE_SELECTED = 22;

    /**
     * Set in init. It decides whether Pages replaces Forms and Views, and which folder exclude
     * list initPopups uses.
     */
    private boolean m_pageDesigner;
    private PvIC m_ic;
    /**
     * The Webbase view is built once in init; the other four views and their suppliers are rebuilt
     * by initPopups on each base change.
     */
    private AgcMDTViewSimplePopup m_wbTview;
    private AgcMDTViewObjectStore m_obTview;
    private AgcMDTViewSimplePopup m_fmTview;
    private AgcMDTViewSimplePopup m_vwTview;
    private AgcMDTViewSimplePopup m_pgTview;
    private AgoMDTViewSupplier m_wbTviewSupplier;
    private AgoMDTViewSupplier m_obTviewSupplier;
    private AgoMDTViewSupplier m_fmTviewSupplier;
    private AgoMDTViewSupplier m_vwTviewSupplier;
    private AgoMDTViewSupplier m_pgTviewSupplier;
    private FieldSource m_fieldSource;
    private int m_fieldSourceFlags;
    /**
     * m_baseURL follows the Webbase picks; m_origBaseURL keeps the value given to init, and Data
     * is enabled only while the two are equal.
     */
    private URL m_baseURL,m_origBaseURL;
    /**
     * Kept so that a field-source window opened later by showFieldSource starts on the same table.
     */
    private Object m_dataTable;

    public AgcButtonImagePopup Webbase; 
    public AgcButtonImage Data; 
    public AgcButtonImagePopup ObjectStore; 
    public AgcButtonImagePopup Forms; 
    public AgcButtonImagePopup Views; 
    public AgcButtonImagePopup Pages; 
    public AgcLabel GalleryLabel; 

    /**
     * Builds every control with fixed bounds. An exception in this block is printed, not thrown,
     * and the control setup, bindings, empty tab order and formLoaded still run.
     */
    public AgfGallery()
    {
        try
        {
            // AgVisualDesignerTag{{
            setTransparent(true);
            setBackground(Color.lightGray);
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfGallery");
            // The form is 87 wide and 500 high. From Data down, the buttons sit 78 apart (102,
            // 180, 258, 336, 414), each 74 high, which leaves a 4-pixel gap. The label sits at 75,
            // between Webbase (7 to 76) and Data.
            setBounds(10,10,87,500);
    
            Webbase = new AgcButtonImagePopup();
            Webbase.setName("Webbase");
            Webbase.setBounds(9,7,69,69);
            Webbase.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            Webbase.setTransparent(true);
    
            Data = new AgcButtonImage();
            Data.setName("Data");
            Data.setBounds(9,102,69,74);
            Data.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            Data.setTransparent(true);
    
            ObjectStore = new AgcButtonImagePopup();
            ObjectStore.setName("ObjectStore");
            ObjectStore.setBounds(9,180,69,74);
            ObjectStore.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            ObjectStore.setTransparent(true);
    
            Forms = new AgcButtonImagePopup();
            Forms.setName("Forms");
            Forms.setBounds(9,258,69,74);
            Forms.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            Forms.setTransparent(true);
    
            Views = new AgcButtonImagePopup();
            Views.setName("Views");
            Views.setBounds(9,336,69,74);
            Views.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            Views.setTransparent(true);
    
            Pages = new AgcButtonImagePopup();
            Pages.setName("Pages");
            Pages.setBounds(9,414,69,74);
            Pages.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            Pages.setTransparent(true);
    
            GalleryLabel = new AgcLabel();
            GalleryLabel.setName("GalleryLabel");
            GalleryLabel.setBounds(1,75,85,16);
            GalleryLabel.setText("Gallery");
            GalleryLabel.setBorderStyle(0);
            GalleryLabel.setTransparent(true);
            GalleryLabel.setTextStyle(0);
            GalleryLabel.setForeground(Color.black);
            GalleryLabel.setTextShadowColor(Color.darkGray);
            GalleryLabel.setTextHighlightColor(Color.gray);
            GalleryLabel.setBackground(Color.lightGray);
            GalleryLabel.setJustification(1);
            GalleryLabel.setWordWrap(false);
            GalleryLabel.setFont(new Font("SansSerif", Font.PLAIN, 11)); 
            // AgVisualDesignerTag }}
        }
        catch (Exception e)
        {
            AGC.printStackTrace(e);
        }
        addControls();
        addBindings();
        Component c[] = { };
        setUserDefinedTabOrder(c);
        formLoaded();
    }

    /**
     * Adds the controls and registers this form as a listener. Data reports through
     * actionPerformed, the five popup buttons through pickerSelectionAccepted, and the label gets
     * no listener.
     */
    protected void addAllFormControls()
    {
        // AgVisualDesignerTag{{
        add(Webbase);
        Webbase.addAgiPickerListener(this);
        add(Data);
        Data.addActionListener(this);
        add(ObjectStore);
        ObjectStore.addAgiPickerListener(this);
        add(Forms);
        Forms.addAgiPickerListener(this);
        add(Views);
        Views.addAgiPickerListener(this);
        add(Pages);
        Pages.addAgiPickerListener(this);
        add(GalleryLabel);
        // AgVisualDesignerTag }}
    }

    protected void addBindings()
    {
        // AgVisualDesignerTag{{
        addExpDependencies();
        // AgVisualDesignerTag }}
    }

    public void pickerSelectionChanged(AgoEvent event)
    {
    }

    /**
     * Dispatches by source identity, and each branch returns at once. An accepted pick from any
     * other source is ignored.
     */
    public void pickerSelectionAccepted(AgoEvent event)
    {
        // AgVisualDesignerTag{{
        Object source = event.getSource();
        if (source == ObjectStore) { handle_ObjectStore_pickerSelectionAccepted(event); return;}
        if (source == Webbase) { handle_Webbase_pickerSelectionAccepted(event); return;}
        if (source == Pages) { handle_Pages_pickerSelectionAccepted(event); return;}
        if (source == Views) { handle_Views_pickerSelectionAccepted(event); return;}
        if (source == Forms) { handle_Forms_pickerSelectionAccepted(event); return;}
        // AgVisualDesignerTag }}
    }

    /**
     * Only Data is handled here; every other action event falls through to the superclass.
     */
    public void actionPerformed(ActionEvent event)
    {
        // AgVisualDesignerTag{{
        Object source = event.getSource();
        if (source == Data) { handle_Data_actionPerformed(event); return;}
        // AgVisualDesignerTag }}
        super.actionPerformed(event);
    }

    /**
     * The picker's argument is turned into a URL node by the Forms tree view, so this works only
     * after init has created m_fmTview. Views, ObjectStore and Pages follow the same pattern with
     * their own views.
     */
    private void handle_Forms_pickerSelectionAccepted(AgoEvent event)
    {
        Object arg = event.getArgument();
        fireEvent(AgfGallery.INSERT_OBJECT,m_fmTview.urlNodeFromArgument(arg));
    }

    private void handle_Views_pickerSelectionAccepted(AgoEvent event)
    {
        Object arg = event.getArgument();
        fireEvent(AgfGallery.INSERT_OBJECT,m_vwTview.urlNodeFromArgument(arg));
    }

    /**
     * Opens the field-source window, or leaves an already visible one in place.
     */
    private void handle_Data_actionPerformed(ActionEvent event)
    {
        showFieldSource();
    }

    private void handle_ObjectStore_pickerSelectionAccepted(AgoEvent event)
    {
        Object arg = event.getArgument();
        fireEvent(AgfGallery.INSERT_OBJECT,m_obTview.urlNodeFromArgument(arg));
    }

    /**
     * Switches the gallery to another Webbase. The new base is the server URL, then the Webbase
     * name, then "/". If that URL cannot be built, the exception is swallowed and the base URL,
     * Data's state and the popups all stay as they were.
     */
    private void handle_Webbase_pickerSelectionAccepted(AgoEvent event)
    {
        Object arg = event.getArgument();
        
        try
        {
            URL url = m_wbTview.UrlFromArgument(arg);
            m_baseURL = new URL(AgoURLHelper.getServerURL(url)+AgoURLHelper.getUrlName(url)+"/");
            // Data stays usable only on the Webbase given to init; on any other base it is
            // disabled.
            Data.setEnabled(m_baseURL.equals(m_origBaseURL));
            // Rebuilds the content popups so that their suppliers read from the new m_baseURL.
            initPopups();
        }
        catch (MalformedURLException e) {}
    }

    /**
     * Relays the field-source window's events: id 1 becomes TABLE_SELECTED and id 2 becomes
     * INSERT_FIELD, with the same argument. Returning true marks the event as handled. Any other
     * source or id returns false and is left to the caller.
     */
    protected boolean otherPrivateEvents(Object source,int eventid,Object arg)
    {
        if (source == m_fieldSource && eventid == 1)
        {
            fireEvent(AgfGallery.TABLE_SELECTED,arg);
            return true;
        }
        else if (source == m_fieldSource && eventid == 2)
        {
            fireEvent(AgfGallery.INSERT_FIELD,arg);
            return true;
        }
        return false;
    }

    private void handle_Pages_pickerSelectionAccepted(AgoEvent event)
    {
        Object arg = event.getArgument();
        fireEvent(AgfGallery.INSERT_OBJECT,m_pgTview.urlNodeFromArgument(arg));
    }

    /**
     * Stores the settings and styles the buttons. Each button gets its own up, down and disabled
     * images, and its down image doubles as the hover image. It then creates the Webbase popup
     * and, through initPopups, the others. The picker handlers depend on the views created here,
     * so this must run before any pick.
     */
    public void init(URL base,boolean pagedes,
                     int fieldsourceflags,AgiMessageDisplay display)
    {
        m_pageDesigner = pagedes;
        m_baseURL = base;
        m_origBaseURL = base;
        m_fieldSourceFlags = fieldsourceflags;
        m_ic = GuiWebBaseResources.getIC();

        setBorder(new PvBorderImage3DBackground(true));
        setBackgroundColor(GC.BackgroundColor);

        // The label's font identifier is shared by all buttons, so they all match the label.
        AgoFontIdentifier f = GalleryLabel.getFontIdentifier();
        Webbase.setUpImage(m_ic.getImage(97));
        Webbase.setDownImage(m_ic.getImage(98));
        Webbase.setHoverImage(m_ic.getImage(98));
        Webbase.setDisabledUpImage(m_ic.getImage(118));
        Webbase.setDisabledTextColor(Color.darkGray);
        Webbase.setImagePosition(1);
        Webbase.setText(m_ic.getString(13));
        Webbase.setHoverMode(true);
        Webbase.setFontIdentifier(f);
        Webbase.setMessageDisplay(display);
        
        Data.setUpImage(m_ic.getImage(103));
        Data.setDownImage(m_ic.getImage(104));
        Data.setHoverImage(m_ic.getImage(104));
        Data.setDisabledUpImage(m_ic.getImage(122));
        Data.setDisabledTextColor(Color.darkGray);
        Data.setImagePosition(1);
        Data.setText(m_ic.getString(14));
        Data.setHoverMode(true);
        Data.setFontIdentifier(f);

        ObjectStore.setUpImage(m_ic.getImage(95));
        ObjectStore.setDownImage(m_ic.getImage(96));
        ObjectStore.setHoverImage(m_ic.getImage(96));
        ObjectStore.setDisabledUpImage(m_ic.getImage(119));
        ObjectStore.setDisabledTextColor(Color.darkGray);
        ObjectStore.setImagePosition(1);
        ObjectStore.setText(m_ic.getString(19));
        ObjectStore.setHoverMode(true);
        ObjectStore.setFontIdentifier(f);
        ObjectStore.setMessageDisplay(display);

        Forms.setUpImage(m_ic.getImage(99));
        Forms.setDownImage(m_ic.getImage(100));
        Forms.setHoverImage(m_ic.getImage(100));
        Forms.setDisabledUpImage(m_ic.getImage(120));
        Forms.setDisabledTextColor(Color.darkGray);
        Forms.setImagePosition(1);
        Forms.setText(m_ic.getString(16));
        Forms.setHoverMode(true);
        Forms.setFontIdentifier(f);
        Forms.setMessageDisplay(display);

        Views.setUpImage(m_ic.getImage(101));
        Views.setDownImage(m_ic.getImage(102));
        Views.setHoverImage(m_ic.getImage(102));
        Views.setDisabledUpImage(m_ic.getImage(121));
        Views.setDisabledTextColor(Color.darkGray);
        Views.setImagePosition(1);
        Views.setText(m_ic.getString(17));
        Views.setHoverMode(true);
        Views.setFontIdentifier(f);
        Views.setMessageDisplay(display);
        
        // In page-designer mode, Pages moves to where Forms was and Forms and Views are removed
        // from the form; otherwise Pages is removed. setEnabled still toggles all six buttons
        // either way.
        if (m_pageDesigner)
        {

            Pages.setLocation(Forms.getLocation());
            removeControl(Forms);
            removeControl(Views);
            Pages.setUpImage(m_ic.getImage(105));
            Pages.setDownImage(m_ic.getImage(106));
            Pages.setHoverImage(m_ic.getImage(106));
            Pages.setDisabledUpImage(m_ic.getImage(123));
            Pages.setDisabledTextColor(Color.darkGray);
            Pages.setImagePosition(1);
            Pages.setText(m_ic.getString(21));
            Pages.setHoverMode(true);
            Pages.setFontIdentifier(f);
            Pages.setMessageDisplay(display);
        }
        else
        {
            removeControl(Pages);
        }
        // The Webbase tree view's supplier gets the base URL at init time and is not rebuilt when
        // the base changes.
        m_wbTview = new AgcMDTViewSimplePopup();
        m_wbTview.setBorder(new PvBorderShadow());
        m_wbTview.setSize(240,170);
        m_wbTview.setFlat(true);
        m_wbTviewSupplier = new AgoMDTViewSupplier(m_wbTview,m_baseURL,Misc.getInteger(13));
        Webbase.setPopup(new AgTViewPopup(m_wbTviewSupplier));
        Webbase.setDirection(4);
        // initPopups also replaces Webbase's text with the base URL's name, overriding the string
        // set above.
        initPopups();
    }

    /**
     * Creates new tree views and suppliers for ObjectStore, Forms, Views and Pages from the
     * current m_baseURL and installs them as those buttons' popups, replacing any earlier ones. It
     * is called from init and after every Webbase pick.
     */
    private void initPopups()
    {
        // Folders excluded by name from the ObjectStore, Forms, Views and Pages popups.
        Object[] pageExcludeList = {"Jars"};
        Object[] formExcludeList = {"Sounds", "General", "Jars"};

        // The page designer hides only "Jars"; the form designer also hides "Sounds" and
        // "General".
        AgiMetaStreamFilter filter = 
                new AgMetaExcludeNodeByPropertyFilter("Name",
                                          (m_pageDesigner) ? pageExcludeList:formExcludeList);

        m_obTview = new AgcMDTViewObjectStore(true, filter);
        m_obTview.setBorder(new PvBorderShadow());
        m_obTview.setSize(240,170);
        // The object store supplier is keyed by the string "Objects", while the Forms, Views and
        // Pages suppliers get Misc.getInteger codes.
        m_obTviewSupplier = new AgoMDTViewSupplier(m_obTview,m_baseURL,"Objects");
        
        m_fmTview = new AgcMDTViewSimplePopup();
        m_fmTview.setBorder(new PvBorderShadow());
        m_fmTview.setSize(240,170);
        m_fmTviewSupplier = new AgoMDTViewSupplier(m_fmTview,m_baseURL,Misc.getInteger(1));
        
        m_vwTview = new AgcMDTViewSimplePopup();
        m_vwTview.setBorder(new PvBorderShadow());
        m_vwTview.setSize(240,170);
        m_vwTviewSupplier = new AgoMDTViewSupplier(m_vwTview,m_baseURL,Misc.getInteger(2));
        
        m_pgTview = new AgcMDTViewSimplePopup();
        m_pgTview.setBorder(new PvBorderShadow());
        m_pgTview.setSize(240,170);
        m_pgTviewSupplier = new AgoMDTViewSupplier(m_pgTview,m_baseURL,Misc.getInteger(4));
        
        ObjectStore.setPopup(new AgTViewPopup(m_obTviewSupplier));
        ObjectStore.setDirection(4);
        Forms.setPopup(new AgTViewPopup(m_fmTviewSupplier));
        Forms.setDirection(4);
        Views.setPopup(new AgTViewPopup(m_vwTviewSupplier));
        Views.setDirection(4);
        // The Pages popup is set even when Pages was removed in init.
        Pages.setPopup(new AgTViewPopup(m_pgTviewSupplier));
        Pages.setDirection(4);
        Webbase.setText(AgoURLHelper.getUrlName(m_baseURL));
    }

    /**
     * Opens a new window only when none exists or the last one is no longer showing, so repeated
     * Data clicks do not stack windows. The window gets the current base URL, the flags from init
     * and the remembered data table. It is stored so otherPrivateEvents can recognise its events.
     */
    public void showFieldSource()
    {
        if (m_fieldSource == null ||
            !m_fieldSource.isShowing())
        {
            m_fieldSource = FieldSource.showFieldSource(this,getFrame(),m_baseURL,
                                               m_fieldSourceFlags,true,m_dataTable);
        }
    }
    
    /**
     * Enables or disables the form and all six buttons, including any removed in init. The label
     * text turns dark gray when disabled.
     */
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);

        // The label text turns dark gray while the gallery is disabled.
        GalleryLabel.setTextColor((enable)?Color.black:Color.darkGray);
        Webbase.setEnabled(enable);
        Data.setEnabled(enable);
        ObjectStore.setEnabled(enable);
        Forms.setEnabled(enable);
        Views.setEnabled(enable);
        Pages.setEnabled(enable);
    }

    /**
     * Always records the table, even when no field-source window exists yet, so the next window
     * opens on it. If the open window rejects the table, the error is shown and the window is
     * reset to no table; a failure there is also shown.
     */
    public void setDataTable(Object dataTable)
    {
        try
        {
            m_dataTable = dataTable;
            if (m_fieldSource != null)
                m_fieldSource.setTable(dataTable);
        }
        catch (AgoException e)
        {
            agDialog.displayError(null,e);
            try { m_fieldSource.setTable(null); }
            catch (AgoException e2) { agDialog.displayError(null,e2); }
        }
    }
    
    /**
     * Nothing is held here that needs releasing.
     */
    public void doFinalCleanup()
    {
    }

    // AgVisualDesignerTag{{
    public java.awt.Component[] getTabOrder()
    // AgVisualDesignerTag }}
    {
        return null;
    }

    /**
     * Every child added to the form has mouse-click focus requests turned off, using the control
     * interface's own setter when present, else the Swing one. It is then added as usual.
     */
    protected void addImpl(Component child,Object constraints,int index)
    {
        if (child instanceof AtiControl)
            ((AtiControl)child).setRequestFocusEnabled(false);
        else if (child instanceof JComponent)
            ((JComponent)child).setRequestFocusEnabled(false);

        super.addImpl(child,constraints,index);
    }
}

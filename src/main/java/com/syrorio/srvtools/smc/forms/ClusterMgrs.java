/*
 * Edits a server's cluster settings: a cache manager host and port, an optional load manager host
 * and port, and one dispatcher with extra port settings. load keeps the parent form and admin
 * server, then refresh detaches the shared document listener, fills the fields from the cluster
 * environment through getMgrInfo, and reattaches the listener so that only user typing counts as a
 * change. Control events reach actionPerformed, which either sets change flags or opens the
 * dispatcher dialog, whose result is kept in the slotted m_dispatcher vector. On Update,
 * checkRequiredFields validates, and update writes the cache manager group and creates, rewrites
 * or deletes the load manager and dispatcher groups through the admin API.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rts.adminapi.AgiAdmLBClusterEnv;
import com.syrorio.rts.adminapi.AgiAdmLBContainer;
import com.syrorio.rts.adminapi.AgiAdmLBElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registers itself as ActionListener on the buttons, the checkbox and all six text fields, so
 * every user action on them arrives in actionPerformed and is routed by event source.
 */
public class ClusterMgrs extends AgfForm implements FormManager, ActionListener {

    // UI controls.
    public JPanel panel;
    public JPanel rectLoadManager;
    public JPanel rectDispatcher;
    public JPanel rectCacheManager;
    public JLabel lblDispatcher;
    public JLabel lblLoadManager;
    public JLabel lblLMPort;
    public JLabel lblLMHost;
    public JLabel lblCMPort;
    public JLabel lblCMHost;
    public JLabel lblDispatcherHost;
    public JLabel lblDispatcherPort;
    public JLabel lblCacheManager;
    public NumberField fldLMPort;
    public NumberField fldCMPort;
    public NumberField fldDispatcherPort;
    public JTextField fldLMHost;
    public JTextField fldCMHost;
    public JTextField fldDispatcherHost;
    public JButton btnUpdate;
    public JButton btnDelete;
    public JButton btnEdit;
    public JButton btnAdd;
    public JCheckBox chkLoadManager;
    
    // Other.
    private AgiAdmServer m_server = null;
    /**
     * Id property of the dispatcher group, recorded after updateDispatcher saves it;
     * createLoadMgrGroup writes it into the new load manager group and into the environment.
     */
    private Integer m_dispatcherID;
    /**
     * Cluster environment element. getMgrInfo and updateDispatcher reread it from the server, and
     * update replaces it when the load manager is removed.
     */
    private AgiAdmLBClusterEnv m_env;
    
    /**
     * Group containers that getMgrInfo picks from the environment's children by type. A null
     * m_loadMgr means no load manager is configured; processLoadMgr and createLoadMgrGroup also
     * set it.
     */
    private AgiAdmLBContainer m_cacheMgr = null;
    private AgiAdmLBContainer m_loadMgr = null;
    private AgiAdmLBContainer m_dispatcherMgr = null;
    
    private Main m_parentForm;
    
    /**
     * Load manager address as last loaded or saved. setData writes these to the LoadMgr element as
     * OldHost and OldPort before it overwrites Host and Port, then records the new values here.
     */
    private String m_lmOriginalHost = null;
    private Integer m_lmOriginalPort = null;

    /**
     * Set by the handlers when the user changes cache manager or load manager/dispatcher settings,
     * and cleared after a successful update. Together with the document listener they decide
     * whether Update does anything.
     */
    private boolean m_changedDispatcher = false; 
    private boolean m_changedCacheMgr = false;
    /**
     * True while code fills the fields, so the field handlers return early and loading is not
     * recorded as a user edit. It starts true, so events before the first refresh are ignored.
     */
    private boolean m_programmerChange = true; 

    /**
     * Dispatcher settings in fixed slots: 0 host, 1 port, 2 to 10 the nine runtime, design and
     * administration ports of the three HTTP property families, and 11 and 12 the previous host
     * and port, later sent as OldHost and OldPort. An empty vector means no dispatcher has been
     * defined.
     */
    private Vector m_dispatcher = new Vector();

    // Debug.
    private static final boolean DEBUG_ON = false;
    private static final boolean TRACE_ON = false;

    /**
     * Prefix that dp puts in front of every debug message.
     */
    private String THIS = "ClusterMgrs";

    /**
     * One listener shared by the documents of all six text fields. update reads its hasDataChanged
     * flag to decide whether the groups need rewriting, and resets it after success.
     */
    SMCDocumentListener smcDocListener = new SMCDocumentListener();


    /**
     *  Initialize form controls
     */

    public void init() throws Exception
    {
        // Fixed pixel layout on a 550 by 420 form. doLayout later moves the Update button to the
        // bottom-right corner, so its bounds here do not hold.
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(3);
        setName( "ClusterMgrs" );
        setBounds( 10, 10, 550, 420 );
        
        // intialize form controls

        lblLoadManager = new JLabel();
        lblLoadManager.setName( "lblLoadManager" );
        lblLoadManager.setBounds( 15, 88, 94, 20 );
        lblLoadManager.setText(SmcResourceHandler.getString("clustermgrs-lbl-load-manager"));
        lblLoadManager.setOpaque(false);
        
        lblLoadManager.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLoadManager.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLoadManager.setFont(SMCConstants.LABEL_HEADER_FONT);

        rectLoadManager = new JPanel();
        rectLoadManager.setName( "rectLoadManager" );
        rectLoadManager.setBounds( 110, 96, 250, 2 );
        
        rectLoadManager.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectLoadManager.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectLoadManager.setFont(SMCConstants.RECTANGLE_FONT);
        rectLoadManager.setBorder(SMCConstants.RECTANGLE_BORDER);

        chkLoadManager = new JCheckBox();
        chkLoadManager.setName( "chkLoadManager" );
        chkLoadManager.setBounds( 32, 110, 505, 25 );
        chkLoadManager.setText(SmcResourceHandler.getString("smc-lbl-use-load-mgr", "Novell", "exteNd"));
        chkLoadManager.setFont(SMCConstants.CHECKBOX_FONT);
        chkLoadManager.setBorderPainted(false);
        chkLoadManager.setContentAreaFilled(false);
        chkLoadManager.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
        chkLoadManager.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

        lblLMPort = new JLabel();
        lblLMPort.setName( "lblLMPort" );
        lblLMPort.setBounds( 261, 126, 30, 20 );
        lblLMPort.setText(SmcResourceHandler.getString("smc-lbl-port"));
        lblLMPort.setOpaque(false);
        lblLMPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLMPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLMPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblLMHost = new JLabel();
        lblLMHost.setName( "lblLMHost" );
        lblLMHost.setBounds( 32, 126, 40, 20 );
        lblLMHost.setText(SmcResourceHandler.getString("smc-lbl-host"));
        lblLMHost.setOpaque(false);
        lblLMHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLMHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLMHost.setFont(SMCConstants.LABEL_HEADER_FONT);

        // Port fields are NumberFields. Their getValue result is cast to int, and
        // checkRequiredFields rejects any value below 1.
        fldLMPort = new NumberField( null, 1 );
        fldLMPort.setName( "fldLMPort" );
        fldLMPort.setBounds( 261, 145, 78, 22 );
        fldLMPort.setHorizontalAlignment( 2 );
        fldLMPort.setMargin( new Insets( 0, 0, 0, 0 ) );
        fldLMPort.setEditable( true );

        fldLMPort.setFont(SMCConstants.TEXTFIELD_FONT);
        fldLMPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldLMPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLMPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
                
        fldLMHost = new JTextField();
        fldLMHost.setName( "fldLMHost" );
        fldLMHost.setBounds( 32, 145, 212, 22 );
        // The load manager host starts disabled; getMgrInfo or the checkbox handler enables it
        // once a load manager is in use.
        fldLMHost.setEnabled(false);
        fldLMHost.setHorizontalAlignment( 2 );
        fldLMHost.setMargin( new Insets( 0, 0, 0, 0 ) );
        fldLMHost.setEditable( true );
        
        fldLMHost.setFont(SMCConstants.TEXTFIELD_FONT);
        fldLMHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldLMHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLMHost.setBorder(SMCConstants.TEXTFIELD_BORDER);
        
        lblDispatcher = new JLabel();
        lblDispatcher.setName( "lblDispatcher" );
        lblDispatcher.setBounds( 15, 183, 94, 20 );
        lblDispatcher.setText( SmcResourceHandler.getString("clustermgrs-lbl-dispatcher") );
        lblDispatcher.setOpaque( false );
        lblDispatcher.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcher.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcher.setFont(SMCConstants.LABEL_HEADER_FONT);
        
        // The three dispatcher buttons start disabled. getDispatcher and addDispatcher enable Edit
        // and Delete once a dispatcher exists, and the checkbox handler enables Add.
        btnDelete = new JButton();
        btnDelete.setName( "btnDelete" );
        btnDelete.setBounds( 168, 259, 64, 20 );
        btnDelete.setEnabled( false ); 
        btnDelete.setContentAreaFilled(true);
        btnDelete.setBorderPainted(true);
        btnDelete.setMargin( new Insets( 0, 0, 0, 0 ) );
        btnDelete.setText( SmcResourceHandler.getString("smc-delete...") );
        btnDelete.setFont(SMCConstants.BUTTON_FONT);
        btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
                
        btnEdit = new JButton();
        btnEdit.setName( "btnEdit" );
        btnEdit.setBounds( 101, 259, 64, 20 );
        btnEdit.setEnabled(false); 
        btnEdit.setContentAreaFilled(true);
        btnEdit.setBorderPainted(true);
        btnEdit.setMargin( new Insets( 0, 0, 0, 0 ) );
        btnEdit.setText( SmcResourceHandler.getString("smc-edit...") );
        btnEdit.setFont(SMCConstants.BUTTON_FONT);
        btnEdit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnEdit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        
        btnAdd = new JButton();
        btnAdd.setName( "btnAdd" );
        btnAdd.setBounds( 35, 259, 64, 20 );
        btnAdd.setEnabled( false ); 
        btnAdd.setContentAreaFilled(true);
        btnAdd.setBorderPainted(true);
        btnAdd.setMargin( new Insets( 0, 0, 0, 0 ) );
        btnAdd.setText( SmcResourceHandler.getString("smc-add...") );
        btnAdd.setFont(SMCConstants.BUTTON_FONT);
        btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        
        lblCMPort = new JLabel();
        lblCMPort.setName( "lblCMPort" );
        lblCMPort.setBounds( 261, 31, 30, 22 );
        lblCMPort.setText( SmcResourceHandler.getString("smc-lbl-port") );
        lblCMPort.setOpaque( false );
        lblCMPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCMPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCMPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblCMHost = new JLabel();
        lblCMHost.setName( "lblCMHost" );
        lblCMHost.setBounds( 32, 31, 40, 20 );
        lblCMHost.setText( SmcResourceHandler.getString("smc-lbl-host") );
        lblCMHost.setOpaque( false );
        lblCMHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCMHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCMHost.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblCacheManager = new JLabel();
        lblCacheManager.setName( "lblCacheManager" );
        lblCacheManager.setBounds( 15, 15, 94, 20 );
        lblCacheManager.setText( SmcResourceHandler.getString("clustermgrs-lbl-cache-manager") );
        lblCacheManager.setOpaque( false );
        lblCacheManager.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCacheManager.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCacheManager.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldCMPort = new NumberField( null, 1 );
        fldCMPort.setName( "fldCMPort" );
        fldCMPort.setBounds( 261, 50, 78, 22 ); 
        fldCMPort.setHorizontalAlignment( 2 );
        fldCMPort.setMargin( new Insets( 0, 0, 0, 0 ) );
        fldCMPort.setEditable( true );
        
        fldCMPort.setFont(SMCConstants.TEXTFIELD_FONT);
        fldCMPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldCMPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
        
        fldCMHost = new JTextField();
        fldCMHost.setName( "fldCMHost" );
        fldCMHost.setBounds( 32, 50, 212, 22 ); 
        fldCMHost.setHorizontalAlignment( 2 );
        fldCMHost.setMargin( new Insets( 0, 0, 0, 0 ) );
        fldCMHost.setEditable( true );

        fldCMHost.setFont(SMCConstants.TEXTFIELD_FONT);
        fldCMHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldCMHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMHost.setBorder(SMCConstants.TEXTFIELD_BORDER);

        rectDispatcher = new JPanel();
        rectDispatcher.setName( "rectDispatcher" );
        rectDispatcher.setBounds( 110, 193, 250, 2 );
        rectDispatcher.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectDispatcher.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectDispatcher.setFont(SMCConstants.RECTANGLE_FONT);
        rectDispatcher.setBorder(SMCConstants.RECTANGLE_BORDER);

        rectCacheManager = new JPanel();
        rectCacheManager.setName( "rectCacheManager" );
        rectCacheManager.setBounds( 110, 26, 250, 2 );
        rectCacheManager.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectCacheManager.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectCacheManager.setFont(SMCConstants.RECTANGLE_FONT);
        rectCacheManager.setBorder(SMCConstants.RECTANGLE_BORDER);

        // Flat Update button. Its position comes from doLayout, not from these bounds.
        btnUpdate = new JButton();
        btnUpdate.setName( "btnUpdate" );
        btnUpdate.setBounds( 470, 425, 120, 20 ); 
        btnUpdate.setContentAreaFilled(false);
        btnUpdate.setBorderPainted(false);
        btnUpdate.setMargin( new Insets( 1, 1, 1, 1 ) );
        btnUpdate.setText( SmcResourceHandler.getString("smc-update") );
        btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
        btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
       
        lblDispatcherPort = new JLabel();
        lblDispatcherPort.setName( "lblDispatcherPort" );
        lblDispatcherPort.setBounds( 261, 203, 80, 16 );
        lblDispatcherPort.setText( SmcResourceHandler.getString("smc-lbl-port") );
        lblDispatcherPort.setOpaque( false );
        lblDispatcherPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcherPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcherPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblDispatcherHost = new JLabel();
        lblDispatcherHost.setName( "lblDispatcherHost" );
        lblDispatcherHost.setBounds( 32, 203, 212, 16 );
        lblDispatcherHost.setText( SmcResourceHandler.getString("smc-lbl-host") );
        lblDispatcherHost.setOpaque( false );
        
        lblDispatcherHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcherHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcherHost.setFont(SMCConstants.LABEL_HEADER_FONT);
        
        fldDispatcherPort = new NumberField( null, 1 );
        fldDispatcherPort.setName( "fldDispatcherPort" );
        fldDispatcherPort.setBounds( 261, 219, 73, 22 );
	    fldDispatcherPort.setHorizontalAlignment( 2 );
	    fldDispatcherPort.setMargin( new Insets( 0, 0, 0, 0 ) );
		fldDispatcherPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDispatcherPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDispatcherPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDispatcherPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldDispatcherPort.setEditable( true );
        
        fldDispatcherHost = new JTextField();
        fldDispatcherHost.setName( "fldDispatcherHost" );
        fldDispatcherHost.setBounds( 32, 219, 212, 22 );
	    fldDispatcherHost.setHorizontalAlignment( 2 );
	    fldDispatcherHost.setMargin( new Insets( 0, 0, 0, 0 ) );
		fldDispatcherHost.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDispatcherHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDispatcherHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDispatcherHost.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldDispatcherHost.setEditable( true );

        // add controls to the form
        addControls();

        // establish the tab order
        Component[] tabOrder = {
            fldCMHost,
            fldCMPort, 
            chkLoadManager,
            fldLMHost,
            fldLMPort,
            fldDispatcherHost,
            fldDispatcherPort,
            btnAdd,
            btnEdit, 
            btnDelete,
            btnUpdate
        };
    
        // Tab order follows the screen from top to bottom: cache manager, load manager,
        // dispatcher, the dispatcher buttons, then Update.
        setUserDefinedTabOrder( tabOrder );
    }
    
    /**
     * Adds every control to the form and registers this form as ActionListener on the buttons, the
     * checkbox and the six text fields; labels and separator panels get no listener. A JTextField
     * fires its action event when Enter is pressed, and that is how the field handlers run.
     */
    protected void addAllFormControls() {
        add(btnUpdate);
        btnUpdate.addActionListener(this);

        add(btnDelete);
        btnDelete.addActionListener(this);
        
        add(btnEdit);
        btnEdit.addActionListener(this);
        
        add(btnAdd);
        btnAdd.addActionListener(this);

        add(lblLoadManager);
        add(fldLMPort);
        fldLMPort.addActionListener(this);
            
        add(fldLMHost);
        fldLMHost.addActionListener(this);
            
        add(fldCMPort);
        fldCMPort.addActionListener(this);

        add(fldCMHost);
        fldCMHost.addActionListener(this);
        
        add(lblDispatcher);
        add(lblLMPort);
        add(lblLMHost);
        add(lblCMPort);
        add(lblCMHost);
        add(lblCacheManager);
        add(rectLoadManager);
        add(rectDispatcher);
        add(rectCacheManager);
        
        add(chkLoadManager);
        chkLoadManager.addActionListener(this);
        
        add(lblDispatcherHost);
            
        add(fldDispatcherHost);
        fldDispatcherHost.addActionListener(this);
            
        add(lblDispatcherPort);
            
        add(fldDispatcherPort);
        fldDispatcherPort.addActionListener(this);
    }
    
    
     /**
      * Attaches the shared listener to all six documents. refresh calls this only after getMgrInfo
      * has filled the fields, so loaded values never register as edits.
      */
     public void addDocumentToFields(){
      
      fldCMHost.getDocument().addDocumentListener(smcDocListener);
      fldCMPort.getDocument().addDocumentListener(smcDocListener);
      fldLMHost.getDocument().addDocumentListener(smcDocListener);
      fldLMPort.getDocument().addDocumentListener(smcDocListener);
      fldDispatcherHost.getDocument().addDocumentListener(smcDocListener);
      fldDispatcherPort.getDocument().addDocumentListener(smcDocListener); 

     }
     
     /**
      * Detaches the shared listener from all six documents; refresh calls this before reloading so
      * the listener misses programmatic setText and setValue calls.
      */
     public void removeDocumentListener(){
       fldCMHost.getDocument().removeDocumentListener(smcDocListener);
       fldCMPort.getDocument().removeDocumentListener(smcDocListener);
       fldLMHost.getDocument().removeDocumentListener(smcDocListener);
       fldLMPort.getDocument().removeDocumentListener(smcDocListener);
       fldDispatcherHost.getDocument().removeDocumentListener(smcDocListener);
       fldDispatcherPort.getDocument().removeDocumentListener(smcDocListener);
     }

    /**
     *  Handles the following Events:
     *  - JButton: btnEdit
     *  - JButton: btnDelete
     *  - JButton: btnUpdate
     *  - JButton: btnAdd
     *  - NumberField: fldCMPort
     *  - JCheckBox: chkLoadManager
     *  - NumberField: fldLMPort
     *  - JTextField: fldCMHost
     *  - JTextField: fldLMHost
     *  - JTextField: fldDispatcherHost
     *  - NumberField: fldDispatcherPort
     *  @param evt the ActionEvent
     */
    public void actionPerformed( java.awt.event.ActionEvent evt )
    {
        // Dispatches on the identity of the event source. Each branch returns, so exactly one
        // handler runs per event.
        Object src = evt.getSource();

        if ( src == btnEdit ) {
            handle_btnEdit_actionPerformed( evt );
            return;
        }

        if ( src == btnDelete ) {
            handle_btnDelete_actionPerformed( evt );
            return;
        }

        if ( src == btnUpdate ) {
            handle_btnUpdate_actionPerformed( evt );
            return;
        }

        if ( src == btnAdd ) {
            handle_btnAdd_actionPerformed( evt );
            return;
        }

        if ( src == fldCMPort ) {
            processCMPort();
            return;
        }

        if ( src == chkLoadManager ) {
            processLoadMgr();
            return;
        }
        if ( src == fldLMPort ) {
            processLMPort();
            return;
        }

        if ( src == fldCMHost ) {
            processCMHost();
            return;
        }

        if ( src == fldLMHost ) {
            processLMHost();
            return;
        }

        if ( src == fldDispatcherHost ) {
            processDispatcherHost();
            return;
        }

        if ( src == fldDispatcherPort ) {
            processDispatcherPort();
            return;
        }
        
        // Sources not listed above, such as controls added by the base form, go to AgfForm's own
        // handling.
        super.actionPerformed( evt );
    }
    
    /**
     * Loads the dispatcher elements under m_dispatcherMgr into m_dispatcher and the dispatcher
     * fields, and switches the buttons to edit mode: Add off, Edit and Delete on, since the form
     * holds a single dispatcher. Errors are shown in a dialog and not rethrown, so getMgrInfo
     * continues.
     */
    public void getDispatcher() 
    {
        try {
            
            // With no dispatcher group known, nothing is loaded and the buttons keep their current
            // state.
            if (m_dispatcherMgr == null)
                return ;
            Enumeration children = m_dispatcherMgr.getChildren( 0 );

            if ( children == null )
                return;

            btnAdd.setEnabled( false );
            btnDelete.setEnabled( true );
            btnEdit.setEnabled( true );

            while ( children.hasMoreElements() ) 
            {
                // Each pass starts a fresh vector, so when the group has several dispatchers the
                // last one read is what remains.
                m_dispatcher = new Vector();
                AgiAdmLBElement child = (AgiAdmLBElement) children.nextElement();

                // Property names on the dispatcher element; the nine port properties map in this
                // order onto vector slots 2 to 10.
                String host = (String) child.getProperty("Host");
                Integer port = (Integer) child.getProperty("Port");
                Integer httpRtPort = (Integer) child.getProperty("HTTPPortRuntime");
                Integer httpDesPort = (Integer) child.getProperty("HTTPPortDesign");
                Integer httpAdminPort = (Integer) child.getProperty("HTTPPortAdministration");
                Integer rsaRtPort = (Integer) child.getProperty("HTTPSPortRuntime");
                Integer rsaDesPort = (Integer) child.getProperty("HTTPSPortDesign");
                Integer rsaAdminPort = (Integer) child.getProperty("HTTPSPortAdministration");
                Integer dsaRtPort = (Integer) child.getProperty("HTTPSDPortRuntime");
                Integer dsaDesPort = (Integer) child.getProperty("HTTPSDPortDesign");
                Integer dsaAdminPort = (Integer) child.getProperty("HTTPSDPortAdministration");

                m_dispatcher.add(host); // save the host and port
                m_dispatcher.add(port);
                m_dispatcher.add(httpRtPort);
                m_dispatcher.add(httpDesPort);
                m_dispatcher.add(httpAdminPort);
                m_dispatcher.add(rsaRtPort);
                m_dispatcher.add(rsaDesPort);
                m_dispatcher.add(rsaAdminPort);
                m_dispatcher.add(dsaRtPort);
                m_dispatcher.add(dsaDesPort);
                m_dispatcher.add(dsaAdminPort);
                // Slots 11 and 12 repeat the host and port as they stand on the server, so
                // updateDispatcher can later send them as OldHost and OldPort.
                m_dispatcher.add(host);
                m_dispatcher.add(port);

                fldDispatcherHost.setText(host);
                fldDispatcherPort.setValue(port);
                
                fldDispatcherHost.setEnabled(true);
                fldDispatcherPort.setEnabled(true);
            }

        } catch (Exception e) {
            agDialog.displayError(e);
        }

    }
    
    
    /**
     * Edit flow. Slots 0 to 10 of m_dispatcher are copied into a Hashtable under the keys the
     * AddDispatcherDlg form uses, with Type "E" (addDispatcher sends "A"). The dialog returns the
     * edited table, or null on cancel. The result is rebuilt into a fresh 13-slot vector whose
     * slots 11 and 12 take the new host and port. m_dispatcher must already hold at least 11
     * elements; otherwise elementAt throws, and the catch shows the error.
     */
    public void displayDispatcherDetail()
    {
        Hashtable dispatcher = new Hashtable();
        
        try {
            
            dispatcher.put("Type", "E");
            putIfSet(dispatcher, "Host", m_dispatcher.elementAt(0));
            putIfSet(dispatcher, "Port", m_dispatcher.elementAt(1));
            putIfSet(dispatcher, "HTTP_RT", m_dispatcher.elementAt(2));
            putIfSet(dispatcher, "HTTP_DES", m_dispatcher.elementAt(3));
            putIfSet(dispatcher, "HTTP_ADMIN", m_dispatcher.elementAt(4));
            putIfSet(dispatcher, "RSA_RT", m_dispatcher.elementAt(5));
            putIfSet(dispatcher, "RSA_DES", m_dispatcher.elementAt(6));
            putIfSet(dispatcher, "RSA_ADMIN", m_dispatcher.elementAt(7));
            putIfSet(dispatcher, "DSA_RT", m_dispatcher.elementAt(8));
            putIfSet(dispatcher, "DSA_DES", m_dispatcher.elementAt(9));
            putIfSet(dispatcher, "DSA_ADMIN", m_dispatcher.elementAt(10));
            
            dispatcher = (Hashtable) agDialog.showFormDialog(SmcResourceHandler.getString("smc-dlg-edit-dispatcher"),
                "AddDispatcherDlg", dispatcher );
            
            // Cancel leaves the vector, the fields and the change flags as they were.
            if (dispatcher == null)
                return;
            
            String host = (String) dispatcher.get("Host");
            Integer port = (Integer) dispatcher.get("Port");
            Integer http_rt_port = (Integer) dispatcher.get("HTTP_RT");
            Integer http_des_port = (Integer) dispatcher.get("HTTP_DES");
            Integer http_admin_port = (Integer) dispatcher.get("HTTP_ADMIN");
            Integer rsa_rt_port = (Integer) dispatcher.get("RSA_RT");
            Integer rsa_des_port = (Integer) dispatcher.get("RSA_DES");
            Integer rsa_admin_port = (Integer) dispatcher.get("RSA_ADMIN");
            Integer dsa_rt_port = (Integer) dispatcher.get("DSA_RT");
            Integer dsa_des_port = (Integer) dispatcher.get("DSA_DES");
            Integer dsa_admin_port = (Integer) dispatcher.get("DSA_ADMIN");
            
            // In the fresh vector each insertElementAt index equals the current size, so the calls
            // append in slot order 0 to 12.
            m_dispatcher = new Vector();
            
            m_dispatcher.insertElementAt(host, 0); // save the host and port
            m_dispatcher.insertElementAt(port, 1);
            m_dispatcher.insertElementAt(http_rt_port, 2);
            m_dispatcher.insertElementAt(http_des_port, 3);
            m_dispatcher.insertElementAt(http_admin_port, 4);
            m_dispatcher.insertElementAt(rsa_rt_port, 5);
            m_dispatcher.insertElementAt(rsa_des_port, 6);
            m_dispatcher.insertElementAt(rsa_admin_port, 7);
            m_dispatcher.insertElementAt(dsa_rt_port, 8);
            m_dispatcher.insertElementAt(dsa_des_port, 9);
            m_dispatcher.insertElementAt(dsa_admin_port, 10);
            m_dispatcher.insertElementAt(host, 11);
            m_dispatcher.insertElementAt(port, 12);
            
            fldDispatcherHost.setText(host);
            fldDispatcherPort.setValue(port);
            
            // Marks the dispatcher as changed so Update goes ahead and setData rebuilds the
            // dispatcher on the server.
            m_changedDispatcher = true;
        
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }
    

    /**
     * Hashtable rejects null values with a NullPointerException, so unset slots are left out and
     * the dialog sees no key for them.
     */
    private static void putIfSet(Hashtable table, String key, Object value)
    {
        if (value != null)
            table.put(key, value);
    }

    /**
     *  Handles the action event on fldCMPort control
     */
    private void processCMPort()
    {
      // Enter in the cache manager port field marks the cache manager as changed, but only once
      // loading has finished.
      if(m_programmerChange)
         return;
          m_changedCacheMgr = true;
    }

    /**
     *  Handles the click event on btnAdd control
     */
    private void handle_btnAdd_actionPerformed( java.awt.event.ActionEvent evt ) 
    {
        addDispatcher();      
    }

    /**
     *  Handles the click event on btnUpdate control
     */
    private void handle_btnUpdate_actionPerformed( java.awt.event.ActionEvent evt )
    {
        // Update acts only if something changed and validation passes. update then repeats the
        // validation itself and reports its result in the parent form's status line. The wait
        // cursor is ended because update catches its own exceptions.
        if((smcDocListener.hasDataChanged() || m_changedCacheMgr || m_changedDispatcher) && checkRequiredFields()){
           agGeneral.beginWaitCursor();
           update(); 
          agGeneral.endWaitCursor();
        }
    }

    /**
     *  Handles the action event on fldCMHost control
     */
    private void processCMHost()
    {
   
     // Same guard as the port handler: programmatic changes during loading are not recorded.
     if(m_programmerChange)
         return;
          m_changedCacheMgr = true;

    }

    /**
     *  Handles the click event on btnEdit control
     */
    private void handle_btnEdit_actionPerformed( java.awt.event.ActionEvent evt )
    {
        // Edit opens the dispatcher dialog prefilled from m_dispatcher.
        displayDispatcherDetail();
    }

    /**
     *  Handles the action event on fldLMPort control
     */
    private void processLMPort()
    {

      // Load manager edits set the dispatcher flag, which covers both load manager and dispatcher
      // settings. setData rebuilds the dispatcher only when this flag is set.
      if(m_programmerChange)
         return;
          m_changedDispatcher = true;
    }

    /**
     * Nothing to do on form load; data arrives through load and refresh.
     */
    protected void formLoaded()
    {
    }

    /**
     * Pins Update 5 px from the right edge and 20 px above the bottom on every relayout. For
     * example, a 550 by 420 form and a 120 px wide button give location (425, 400). Other controls
     * keep their init bounds.
     */
    public void doLayout()
    {
        Dimension form = getSize();
        
        btnUpdate.setLocation(form.width - btnUpdate.getSize().width - 5, form.height - 20);
    }
    
    /**
     *  Handles the click event on chkLoadManager control
     */
    private void processLoadMgr()
    {
        // Checkbox handler with three paths. While code is filling the form, it only mirrors the
        // checkbox into the enabled state of the load manager and dispatcher controls, with no
        // prompts or flags. A user untick asks for confirmation, then clears and disables those
        // controls and drops m_loadMgr. A user tick shows a reminder, enables them and supplies
        // default ports. Both user paths set m_changedDispatcher.
        boolean bChecked = chkLoadManager.isSelected();
        
        if (m_programmerChange) {
            lblLMHost.setEnabled(bChecked);
            lblLMPort.setEnabled(bChecked);
            fldLMHost.setEnabled(bChecked);
            fldLMPort.setEnabled(bChecked);
            lblDispatcherHost.setEnabled(bChecked);
            fldDispatcherHost.setEnabled(bChecked);
            lblDispatcherPort.setEnabled(bChecked);
            fldDispatcherPort.setEnabled(bChecked);
            btnAdd.setEnabled(bChecked);
            return;
        }
        
        // On cancel the box is ticked again with setSelected, which fires no action event, so this
        // handler is not re-entered.
        if (!bChecked){
            if(!agDialog.showMessageOKCancel( SmcResourceHandler.getString("smc-dlg-confirm-delete"),
                                              SmcResourceHandler.getString("clustermgrs-msg-uncheck-load-mgr")) ){
              chkLoadManager.setSelected(true);                            
              return;
            }
            
            fldLMHost.setEnabled(false);
            fldLMPort.setEnabled(false);
            lblLMHost.setEnabled(false);
            lblLMPort.setEnabled(false);
            fldLMHost.setText(null);
            fldLMPort.setValue(null);
            fldDispatcherHost.setText("");
            fldDispatcherPort.setValue(null);
            lblDispatcherHost.setEnabled(false);
            fldDispatcherHost.setEnabled(false);
            lblDispatcherPort.setEnabled(false);
            fldDispatcherPort.setEnabled(false);
            btnAdd.setEnabled(false);
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
            
            // Drop the load manager reference. The load manager groups are
            // deleted when the update button is pressed.
            m_loadMgr = null;
        }
        else{
            // Need input from user, make sure user can actually type in the
            // details for the load manager.
            agDialog.showMessage( SmcResourceHandler.getString("smc-reminder"),
                                  SmcResourceHandler.getString("smc-msg-cluster-reminder", "Novell", "exteNd") );
            
            fldLMHost.setEnabled(true);
            fldLMPort.setEnabled(true);
            lblLMHost.setEnabled(true);
            lblLMPort.setEnabled(true);
            
            lblDispatcherHost.setEnabled(true);
            fldDispatcherHost.setEnabled(true);
            lblDispatcherPort.setEnabled(true);
            fldDispatcherPort.setEnabled(true);
            // A port that reads as zero gets the default 54891, while a nonzero value already
            // entered is kept. The dispatcher port is defaulted the same way.
            if ((int)fldLMPort.getValue() == 0)
                fldLMPort.setValue(54891); // default port
            
            if ((int)fldDispatcherPort.getValue() == 0)
                fldDispatcherPort.setValue(54891); // default port
                
            btnAdd.setEnabled(true);
        }
          // Reached by both user paths, so Update treats any user toggle as a dispatcher change.
          m_changedDispatcher = true;

    }

    /**
     *  Handles the action event on fldLMHost control
     */
    private void processLMHost()
    {
     // Load manager host edits also count as dispatcher changes, so setData rebuilds the
     // dispatcher.
     if(m_programmerChange)
         return;
          m_changedDispatcher = true;

    }
    
    /**
     * Dispatcher host edits mark the dispatcher as changed once loading is over.
     */
    private void processDispatcherHost(){
         if(m_programmerChange)
         return;
          m_changedDispatcher = true;

    }
    
    /**
     * Dispatcher port edits mark the dispatcher as changed once loading is over.
     */
    private void processDispatcherPort(){
         if(m_programmerChange)
         return;
          m_changedDispatcher = true;

    }

    /**
     * Shows or hides the cache manager section. Only visibility changes; the enabled state and
     * data stay as they are, and checkRequiredFields still checks these fields.
     */
    public void setCMVisible(boolean show)
    {
        lblCacheManager.setVisible(show);
        rectCacheManager.setVisible(show);
        lblCMHost.setVisible(show);
        lblCMPort.setVisible(show);
        fldCMHost.setVisible(show);
        fldCMPort.setVisible(show);
    }
    
    /**
     * Shows or hides the load manager and dispatcher section, including the checkbox and the three
     * dispatcher buttons; enabled state and data are not touched.
     */
    public void setLMVisible(boolean show)
    {
	    chkLoadManager.setVisible(show);
        lblLMHost.setVisible(show);
        lblLMPort.setVisible(show);
        fldLMHost.setVisible(show);
        fldLMPort.setVisible(show);
        lblDispatcher.setVisible(show);
        rectDispatcher.setVisible(show);
        lblDispatcherHost.setVisible(show);
        fldDispatcherHost.setVisible(show);
        lblDispatcherPort.setVisible(show);
        fldDispatcherPort.setVisible(show);
        btnAdd.setVisible(show);
        btnEdit.setVisible(show);
        btnDelete.setVisible(show);
    }

    /**
     * Convenience method.
     * The method is passed a cluster manager group element (eg LoadMgrGroup) 
     * and will return the host and port for its sub element (eg LoadMgr).
     */
    public Object[] getData(AgiAdmLBContainer group)
    {
        // A null group yields null, as does a group with no children or any exception (after an
        // error dialog). Otherwise it returns {host, port} from the group's children. getMgrInfo
        // dereferences the port, so callers expect Host as a String and Port as an Integer.
        if (group == null)
            return null;

        try {
            Object[] data = null;
            Enumeration children = group.getChildren( 0 );

            if ( children == null )
                return null;

            // A new array per child means the last child's host and port are returned.
            while ( children.hasMoreElements() ) { 
                data = new Object[2];
                AgiAdmLBElement child = (AgiAdmLBElement) children.nextElement();
                data[0] = (String) child.getProperty("Host");
                data[1] = (Integer) child.getProperty("Port");
            }
    
            return data; 

        } catch (Exception e) {
            agDialog.displayError(SmcResourceHandler.getString("smc-error"),  e);
            return null; 
        }
    }

    /**
     *  This method checks that all required
     *  fields are filled with the required data
     */
    public boolean checkRequiredFields(){

        // Validates in screen order, stops at the first problem, moves focus to the offending
        // field and returns false. The cache manager host and port are always required, and the
        // load manager and dispatcher only when the checkbox is ticked. For example, host "h" with
        // port 0 fails the cache manager port check.
        String sHost = fldCMHost.getText();
        String alertMsg = SmcResourceHandler.getString("smc-dlg-required-value");
        int iPort;

        if ( sHost == null || sHost.equals("") ){
            agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-cache-mgr-host") );
            fldCMHost.requestFocus();
            return false;
        }

        iPort = (int)fldCMPort.getValue();
        if ( iPort < 1 ){
            agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-cache-mgr-port") ) ;
            fldCMPort.requestFocus();
            return false;
        }

        if ( chkLoadManager.isSelected() ){
            sHost = fldLMHost.getText();
            if ( sHost == null || sHost.equals("") ){
                agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-load-mgr-host") );
                fldLMHost.requestFocus();
                return false;
            }else{
                iPort = (int)fldLMPort.getValue();
                if ( iPort < 1 ){
                    agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-load-mgr-port"));
                    fldLMPort.requestFocus();
                    return false;
                }

                if ( fldDispatcherHost.getText().equals("") ){
                    agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-dispatcher-host"));
                    fldDispatcherHost.requestFocus();
                    return false;
                }else{
                    iPort = (int)fldDispatcherPort.getValue();
                    if ( iPort < 1 ){
                        agDialog.showMessage( alertMsg , SmcResourceHandler.getString("smc-msg-no-dispatcher-port"));
                        fldDispatcherPort.requestFocus();
                        return false;
                    }

                    // Typed host and port alone are not enough: without dialog data in
                    // m_dispatcher the add-dispatcher dialog opens, and false is still returned,
                    // so the user has to press Update again.
                    if (m_dispatcher.isEmpty())
                    {
                      agDialog.showMessage(SmcResourceHandler.getString("smc-msg-validate-ports")) ;
                      handle_btnAdd_actionPerformed(null);
                      return false;  
                    }
                }
            }
        }

        return true;

    }

    /**
     * The order is: status, validation, cache manager write, then load manager handling. That last
     * part runs only when the document listener reports a change: ticked with no group creates one
     * (dispatcher included), ticked with a group rewrites it, and unticked removes the groups and
     * rebuilds the environment. Success resets all change flags; validation failure, a failed
     * write or an exception returns false with a status message.
     */
    public boolean update()
    {
        try {
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-updating-server"));

            if (!checkRequiredFields()) {
                m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-aborted"));
                return false;
            }

           // The cache manager group is written when its fields were edited or typed into; setData
           // returns false on failure or when the group has no children.
           if((smcDocListener.hasDataChanged() || m_changedCacheMgr) && !setData(m_cacheMgr)) {
               m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
               return false;
           }
            if(smcDocListener.hasDataChanged()) {
                if ( chkLoadManager.isSelected() ) {
                    if (m_loadMgr == null) {
                        createLoadMgrGroup();
                        // createLoadMgrGroup catches its own errors and sets m_loadMgr to null, so
                        // this null check is how failure shows here.
                        if (m_loadMgr == null) {
                            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
                            return false;
                        }
                    } else {
                        // setData shows its own errors and, if the dispatcher flag is set, also
                        // rebuilds the dispatcher.
                        setData(m_loadMgr);
                    }
                } else {
                    deleteLoadMgrGroup();
                    // Recreate the cluster environment with only the cache manager group.
                    String cluster = (String) m_env.getProperty("ActiveCluster");
                    Integer clusterID = (Integer) m_env.getProperty("ClusterID");
                    m_env.delete();
                    m_env.saveChanges();
                    m_env = (AgiAdmLBClusterEnv)m_server.getElement(null, "ClusterEnv", null);
                    m_env.setProperty("ActiveCluster", cluster);
                    m_env.setProperty("ClusterID", clusterID);
                    m_env.setProperty("CacheMgrGroup", m_cacheMgr.getElementName());
                    m_env.setProperty("CacheMgrGroupID", m_cacheMgr.getProperty("Id"));
                    m_env.saveChanges();
                    m_dispatcher = new Vector();
                }
            }
            
            // Add stays off after saving. The closing message differs depending on whether a load
            // manager is in use.
            btnAdd.setEnabled(false);
            if (chkLoadManager.isSelected())
                agDialog.showMessage(SmcResourceHandler.getString("smc-update-cluster-complete"), SmcResourceHandler.getString("clustermgrs-msg-restart-using-load-mgr", "Novell", "exteNd"));
            else
                agDialog.showMessage(SmcResourceHandler.getString("smc-update-cluster-complete"), SmcResourceHandler.getString("clustermgrs-msg-restart-not-load-mgr", "Novell", "exteNd"));
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
            // All change flags are reset only after every step has succeeded.
            m_changedDispatcher = false;
            m_changedCacheMgr = false;
            smcDocListener.resetHasDataChanged();
        } catch ( Exception e ) {
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
            agDialog.displayError( e );
            return false;
        }

        return true;
    }

    /**
     * Reloads the environment from the server, sorts its children into the three group fields by
     * type, and fills the form. The load manager and dispatcher sections are filled only when
     * cache manager data exists. m_programmerChange stays true until the cache manager data has
     * been loaded, and refresh clears it afterwards in any case.
     */
    public void getMgrInfo() {
        m_programmerChange = true;
        
        try {
            // Refresh.
            m_env = (AgiAdmLBClusterEnv)m_server.getElement(null, "ClusterEnv", null);

            Enumeration children = m_env.getChildren(0);

            // An environment without children leaves all fields as they are.
            if ( children == null )
               return;

            while ( children.hasMoreElements() ) {
                AgiAdmLBContainer child = (AgiAdmLBContainer) children.nextElement();

                if ( child.getType().equals("CacheMgrGroup") )
                    m_cacheMgr = child;
                else if (child.getType().equals("LoadMgrGroup") )
                    m_loadMgr = child;
                else if (child.getType().equals("DispatcherGroup"))
                    m_dispatcherMgr = child;
             }
        } catch ( Exception e ) {
            agDialog.displayError( e );
            return;
        }

        // Everything below depends on the cache manager group returning data; otherwise the fields
        // are left untouched.
        Object[] data = getData(m_cacheMgr);
        if (data != null) {
            fldCMHost.setText((String)data[0]);
            fldCMPort.setValue(((Integer)data[1]).intValue());
			
            if (m_loadMgr != null) {
                data = getData(m_loadMgr);
                if (data != null) {
                fldLMHost.setText((String)data[0]);
                fldLMPort.setValue(((Integer)data[1]).intValue());
                // Recorded so that the next save of the load manager can report the previous
                // address as OldHost and OldPort.
                m_lmOriginalHost = (String)data[0];
                m_lmOriginalPort = (Integer)data[1];
                }

                lblLMHost.setEnabled(true);
                lblLMPort.setEnabled(true);
                fldLMHost.setEnabled(true);
                fldLMPort.setEnabled(true);
                // Dispatcher data is read only when a load manager group exists.
                getDispatcher();	
            } else {
                // No load manager group: the load manager fields are cleared and, with the
                // dispatcher fields, disabled, and the dispatcher flag is reset.
                fldLMHost.setText("");
                fldLMPort.setValue(null);
                lblLMHost.setEnabled(false);
                lblLMPort.setEnabled(false);
                fldDispatcherPort.setEnabled(false);
                fldDispatcherHost.setEnabled(false);
                lblDispatcherPort.setEnabled(false);
                lblDispatcherHost.setEnabled(false);
                m_changedDispatcher = false;
            }
            // The checkbox mirrors whether a load manager group exists. setSelected fires no
            // action event, so processLoadMgr does not run here.
            chkLoadManager.setSelected(m_loadMgr != null);
            m_programmerChange = false;
        }
    }

    /**
     * Uses the first group from getDispatcherGroups, deletes and saves away its children, rereads
     * the environment, and creates a DispatcherGroup if none existed. It then adds one
     * DispatcherMgr child named "host:port" from m_dispatcher, with only the positive port values
     * as properties, saves, and records the group Id in m_dispatcherID. m_dispatcher must hold all
     * 13 slots.
     */
    public void updateDispatcher() throws Exception
    {
        // This method will delete all current dispatchers and create a new one.
 
        Enumeration children = m_server.getDispatcherGroups();

        m_dispatcherMgr = null;
        // Only the first dispatcher group is used; any further groups are left as they are.
        if (children.hasMoreElements()) {
            m_dispatcherMgr = (AgiAdmLBContainer) children.nextElement();
        }

        if (m_dispatcherMgr != null) {
            children = m_dispatcherMgr.getChildren(0);
            if (children != null) {
                // We need to delete any current dispatcher under this element.
                AgiAdmLBElement child;
                while ( children.hasMoreElements() ) { 
                    child = (AgiAdmLBElement) children.nextElement();
                    child.delete(); // delete the dispatcher under dispatcher Group
                }
                // Deletions are saved before the new child is added under the same group.
                m_dispatcherMgr.saveChanges();
            }
        }
        // refresh
        m_env = (AgiAdmLBClusterEnv)m_server.getElement(null, "ClusterEnv", null);
        if (m_dispatcherMgr == null) { // just in case the dispatcher group does not exist.
            // addChild creates the group, and getChild then fetches it as a container so children
            // can be added to it.
            m_env.addChild("DispatcherGroup", "DispatcherGroup", null);

            m_dispatcherMgr = (AgiAdmLBContainer)m_env.getChild("DispatcherGroup", "DispatcherGroup", null);
        }

        // The new dispatcher also carries the previous host and port as OldHost and OldPort.
        Integer port = null;
        Integer http_rt_port = null;
        Integer http_des_port = null;
        Integer http_admin_port = null;
        Integer rsa_rt_port = null;
        Integer rsa_des_port = null;
        Integer rsa_admin_port = null;
        Integer dsa_rt_port = null;
        Integer dsa_des_port = null;
        Integer dsa_admin_port = null;

        String host = (String)m_dispatcher.elementAt(0);
        port = (Integer)m_dispatcher.elementAt(1);
        http_rt_port = (Integer)m_dispatcher.elementAt(2);
        http_des_port = (Integer)m_dispatcher.elementAt(3);
        http_admin_port = (Integer)m_dispatcher.elementAt(4);
        rsa_rt_port = (Integer)m_dispatcher.elementAt(5);
        rsa_des_port = (Integer)m_dispatcher.elementAt(6);
        rsa_admin_port = (Integer)m_dispatcher.elementAt(7);
        dsa_rt_port = (Integer)m_dispatcher.elementAt(8);
        dsa_des_port = (Integer)m_dispatcher.elementAt(9);
        dsa_admin_port = (Integer)m_dispatcher.elementAt(10);
        
        Hashtable info = new Hashtable();
        // Null or non-positive ports are left out; for example, a runtime HTTP port of 0 leaves
        // HTTPPortRuntime unset on the new dispatcher.
        if(http_rt_port != null && http_rt_port.intValue() > 0) info.put("HTTPPortRuntime", http_rt_port);
	    if(http_des_port != null && http_des_port.intValue() > 0) info.put("HTTPPortDesign", http_des_port);
	    if(http_admin_port != null && http_admin_port.intValue() > 0) info.put("HTTPPortAdministration", http_admin_port);
	    if(rsa_rt_port != null && rsa_rt_port.intValue() > 0) info.put("HTTPSPortRuntime", rsa_rt_port);
	    if(rsa_des_port != null && rsa_des_port.intValue() > 0) info.put("HTTPSPortDesign", rsa_des_port);
	    if(rsa_admin_port != null && rsa_admin_port.intValue() > 0) info.put("HTTPSPortAdministration", rsa_admin_port);
	    if(dsa_rt_port != null && dsa_rt_port.intValue() > 0) info.put("HTTPSDPortRuntime", dsa_rt_port);
	    if(dsa_des_port != null && dsa_des_port.intValue() > 0) info.put("HTTPSDPortDesign", dsa_des_port);
	    if(dsa_admin_port != null && dsa_admin_port.intValue() > 0) info.put("HTTPSDPortAdministration", dsa_admin_port);
        
        if(info.isEmpty())
          info = null;
        
        if(m_dispatcher.elementAt(11) != null)
	        info.put("OldHost", (String)m_dispatcher.elementAt(11));
	    
	    if(m_dispatcher.elementAt(12) != null)
	        info.put("OldPort", m_dispatcher.elementAt(12));
	        
        // The child name joins host and port with a colon, e.g. host "app1" and port 54891 give
        // "app1:54891".
        m_dispatcherMgr.addChild((new StringBuffer().append( host).append( ":").append( port.toString()).toString()), "DispatcherMgr", info);
		m_dispatcherMgr.toString();

        m_dispatcherMgr.saveChanges();

        // createLoadMgrGroup reads this Id right after this method returns.
        m_dispatcherID = (Integer)m_dispatcherMgr.getProperty("Id");
    }
    
    /**
     * Order matters: the dispatcher is built first because the new LoadMgrGroup needs
     * m_dispatcherID. Then the group is created and fetched, a LoadMgr child named from the load
     * manager fields is added and saved, and finally the environment is linked to both groups by
     * name and Id. Any exception sets m_loadMgr to null, which update reads as failure.
     */
    public void createLoadMgrGroup() 
    {
        try {
            updateDispatcher();
            Hashtable props = new Hashtable();

            props.put("DispatcherGroupID", m_dispatcherID);
            m_env.addChild("LoadMgrGroup", "LoadMgrGroup", props);
            m_loadMgr = (AgiAdmLBContainer)m_env.getChild("LoadMgrGroup", "LoadMgrGroup", null);

            // The child name is the host text, a colon and the port field text, e.g. "lm1:54891".
            m_loadMgr.addChild((new StringBuffer().append( fldLMHost.getText()).append( ":").append( fldLMPort.getText()).toString()), "LoadMgr", null);
            m_loadMgr.saveChanges();

            m_env.setProperty("DispatcherGroup", m_dispatcherMgr.getName());
            m_env.setProperty("DispatcherGroupID", m_dispatcherID);
            m_env.setProperty("LoadMgrGroup", m_loadMgr.getName());
            m_env.setProperty("LoadMgrGroupID", m_loadMgr.getProperty("Id"));
            m_env.saveChanges();

        } catch ( Exception e ) {
            m_loadMgr = null;
            agDialog.displayError( e );
            return;
        }
    }

    /**
     * Deletes and saves every dispatcher group, then every load manager group known to the server.
     * Errors are shown and not rethrown, so update goes on to rebuild the environment.
     */
    public void deleteLoadMgrGroup()
    {
        try {
            Enumeration children = m_server.getDispatcherGroups();

            if ( children != null )
                while ( children.hasMoreElements() ) { 
                    AgiAdmLBContainer child = (AgiAdmLBContainer) children.nextElement();
                    child.delete();
                    child.saveChanges();
                }

            children = m_server.getLoadManagerGroups();

            if ( children != null )
                while ( children.hasMoreElements() ) { 
                    AgiAdmLBContainer child = (AgiAdmLBContainer) children.nextElement();
                    child.delete();
                    child.saveChanges();
                }
        } catch ( Exception e ) {
            agDialog.displayError( e );
            return;
        }
    }

    // Convenience method.
    public boolean setData(AgiAdmLBContainer group)
    {
        // Writes the form's host and port into every child of the group. A CacheMgrGroup takes the
        // cache manager fields. Any other group type takes the load manager fields, records
        // OldHost and OldPort from the saved originals and, if the dispatcher flag is set,
        // rebuilds the dispatcher. It returns false when the group has no children or an exception
        // occurs, and true after saving.
        try {
            String host = null;
            Integer port = null;
            Enumeration children = group.getChildren( 0 );

            if ( children == null )
                return false;

            while ( children.hasMoreElements() ) { 
                AgiAdmLBElement child = (AgiAdmLBElement) children.nextElement();
                if (group.getType().equals("CacheMgrGroup")) {
                    host = fldCMHost.getText();
                    port = new Integer(fldCMPort.getValue());
                } else {
                    host = fldLMHost.getText();
                    port = new Integer(fldLMPort.getValue());
                    child.setProperty("OldHost", m_lmOriginalHost);
                    child.setProperty("OldPort", m_lmOriginalPort);
                    // The dispatcher is rebuilt before this group is saved, and once for each
                    // child.
                    if(m_changedDispatcher)
                        updateDispatcher();
                }
                child.setProperty("Host", host);
                child.setProperty("Port", port);
            }

            group.saveChanges();
            // Only load manager groups update the saved original address.
            if (!group.getType().equals("CacheMgrGroup")) {
            m_lmOriginalHost = host; // save in case of update or edit. We
            m_lmOriginalPort = port; // can keep track.
            }
            if(!fldDispatcherHost.getText().equals("")){ 
            m_dispatcher.insertElementAt(m_dispatcher.elementAt(0), 11);
            m_dispatcher.insertElementAt(m_dispatcher.elementAt(1), 12);
            }
        } catch ( Exception e ) {
            agDialog.displayError( e );
            return false;
        }

        return true;
    }
    
    /**
     * Nothing to release when the form closes.
     */
    public void close() {}
    
    /**
     * Reports a change if either flag is set or the document listener has seen typing.
     */
    public boolean hasDataChanged()
    {
        if (m_changedCacheMgr || m_changedDispatcher || smcDocListener.hasDataChanged() ) 
           return true;
        
        return false;
    }
    
    private void dp(String message)
    {
        // Writes debug output through Debug.println with the form name as prefix, e.g.
        // "ClusterMgrs --- message".
        Debug.println(new StringBuffer().append( THIS).append( " --- ").append( message).toString());
    }

    public void load(Object[] args)
    {
        // args[1] must be the parent Main form and args[2] the admin server; args[0] is not used
        // here.
        m_parentForm = (Main) args[1];
        m_server = (AgiAdmServer) args[2];

        // Without a server nothing is loaded, and m_programmerChange stays at its initial true, so
        // the field handlers ignore events.
        if (m_server != null)
            refresh();
    }

    public void refresh()
    {
        // The order is required: detach the listener, load the data with the guard on, clear the
        // guard, then reattach the listener, so that only later user input counts as a change.
        m_programmerChange = true;
       
        removeDocumentListener();
        getMgrInfo();
        m_programmerChange = false;
        addDocumentToFields();
    }

    /**
     * Add flow. The dialog is prefilled with Type "A" and the current host and port field text;
     * the returned Port is read back as an Integer. The result fills a fresh 13-slot vector, where
     * slots 11 and 12 take the new host and port. Edit and Delete are enabled, and the dispatcher
     * is marked changed. Nothing is written to the server until Update.
     */
    public void addDispatcher()
    {
        Hashtable dispatcher = new Hashtable();
        
        try {
            
            dispatcher.put("Type", "A");
            dispatcher.put("Host", fldDispatcherHost.getText());
            dispatcher.put("Port", fldDispatcherPort.getText());
            
            dispatcher = (Hashtable) agDialog.showFormDialog(SmcResourceHandler.getString("smc-dlg-add-dispatcher"), 
                "AddDispatcherDlg", dispatcher );
            
            // A null result means the dialog was cancelled; nothing changes.
            if (dispatcher == null)
                return;
            
            String host = (String) dispatcher.get("Host");
            Integer port = (Integer) dispatcher.get("Port");
            Integer http_rt_port = (Integer) dispatcher.get("HTTP_RT");
            Integer http_des_port = (Integer) dispatcher.get("HTTP_DES");
            Integer http_admin_port = (Integer) dispatcher.get("HTTP_ADMIN");
            Integer rsa_rt_port = (Integer) dispatcher.get("RSA_RT");
            Integer rsa_des_port = (Integer) dispatcher.get("RSA_DES");
            Integer rsa_admin_port = (Integer) dispatcher.get("RSA_ADMIN");
            Integer dsa_rt_port = (Integer) dispatcher.get("DSA_RT");
            Integer dsa_des_port = (Integer) dispatcher.get("DSA_DES");
            Integer dsa_admin_port = (Integer) dispatcher.get("DSA_ADMIN");
            
            m_dispatcher = new Vector();
            
            m_dispatcher.add(host); // save the host and port
            m_dispatcher.add(port);
            m_dispatcher.add(http_rt_port);
            m_dispatcher.add(http_des_port);
            m_dispatcher.add(http_admin_port);
            m_dispatcher.add(rsa_rt_port);
            m_dispatcher.add(rsa_des_port);
            m_dispatcher.add(rsa_admin_port);
            m_dispatcher.add(dsa_rt_port);
            m_dispatcher.add(dsa_des_port);
            m_dispatcher.add(dsa_admin_port);
            m_dispatcher.add(host);
            m_dispatcher.add(port);

            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
            
            fldDispatcherHost.setText(host);
            fldDispatcherPort.setValue(port);
		    
		    m_changedDispatcher = true;
        
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }


    /**
     * After confirmation it clears the dispatcher fields, empties m_dispatcher and returns the
     * buttons to add mode. The server is only changed on Update, and the empty vector makes
     * checkRequiredFields ask for a new dispatcher while the load manager box is ticked.
     */
    public void deleteDispatcher()
    {
      if (agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-dlg-confirm-delete"),
            SmcResourceHandler.getString("clustermgrs-msg-confirm-delete"))) {
            
            fldDispatcherHost.setText("");
            fldDispatcherPort.setValue(null);
            
            m_changedDispatcher = true;
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
            btnAdd.setEnabled(true);
            m_dispatcher = new Vector(); // remove the dispatcher, set it to empty
        }
    }
    
    /**
     *  Handles the click event on btnDelete control
     */
    private void handle_btnDelete_actionPerformed( java.awt.event.ActionEvent evt )
    {
        // Delete only asks for confirmation and clears local state; see deleteDispatcher.
        deleteDispatcher();
    }
	
	protected void formActivate(){
		// Sets the help page each time the form is activated.
		setHelpInfo(SMCConstants.getHelpPage());
	}

}

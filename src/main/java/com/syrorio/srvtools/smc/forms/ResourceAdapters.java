package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmResourceAdapter;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This form displays the deployed resource adapters.
 */
public class ResourceAdapters extends AgfForm implements ListSelectionListener, FormManager {

	public javax.swing.JPanel rectSeparator;
	public javax.swing.JLabel lblSettings;
	public javax.swing.JLabel lblSelectedAdapter;
	public javax.swing.JLabel lblAppName;
	public javax.swing.JTextArea lblAppNameValue;
	public javax.swing.JLabel lblAdapterName;
	public javax.swing.JTextArea lblAdapterNameValue;
	public javax.swing.JLabel lblDescription;
	public javax.swing.JTextArea lblDescriptionValue;
	public javax.swing.JLabel lblReAuthSupport;
	public javax.swing.JTextArea lblReAuthSupportValue;
	public javax.swing.JLabel lblTXSupport;
	public javax.swing.JTextArea lblTXSupportValue;
	public javax.swing.JList lbAdapters;
	public JScrollPane lbAdaptersScrollPane;
	/**
	 * Holds the adapter from the most recent successful property lookup.
	 */
	private AgiAdmResourceAdapter m_adapter; // cache adapter retrieved from server
	/**
	 * Starts true, so changes made before the first refresh are counted as made by code.
	 */
	private boolean m_programmerChange = true;
	/**
	 * Only filled during getAdapterProperties and emptied again at its end.
	 */
	private Hashtable m_adapterProps    = new Hashtable(); // property table
	private DefaultListModel lbAdapterModel    = new DefaultListModel();  // List model
	static final String THIS        = "ResourceAdapters"; // class name for tracing

	static final boolean TRACE_ON       = false; // trace switch
	static final boolean DEBUG_ON       = false; // debug switch

	private AgiAdmServer m_server;

	private Main m_parentForm;

	public void init() throws Exception {

		setTransparent( false );
		setBackground( SMCConstants.FORM_COLOR );
		setBackgroundImageMode( 2 );
		setName("ResourceAdapters");
		setBounds(10, 10, 550, 420);

		// Set the font used by ToolTips.
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		lblSelectedAdapter = new javax.swing.JLabel();
		lblSelectedAdapter.setName("lblSelectedAdapter");
		lblSelectedAdapter.setBounds(10, 25, 186, 20);
		lblSelectedAdapter.setText( SmcResourceHandler.getString( "rar-lbl-deployed" ) );
		lblSelectedAdapter.setOpaque(false);
		lblSelectedAdapter.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblSelectedAdapter.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblSelectedAdapter.setFont( SMCConstants.LABEL_HEADER_FONT );

		lbAdapters = new javax.swing.JList();

		// Put the list in a scroll pane
		lbAdapters.setModel(lbAdapterModel);
		lbAdapters.setName("lbAdapters");
		lbAdaptersScrollPane = new JScrollPane( lbAdapters );
		lbAdaptersScrollPane.setBounds(180, 25, 350, 50);

		// Put the tooltip on the list itself.
		lbAdapters.setToolTipText( SmcResourceHandler.getString( "rar-tip-list" ) );
		lbAdapters.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lbAdapters.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lbAdapters.setFont( SMCConstants.LABEL_HEADER_FONT );

		rectSeparator = new javax.swing.JPanel();
		rectSeparator.setName("rectSeparator");
		rectSeparator.setBounds(110, 94, 421, 2);
		rectSeparator.setFont( SMCConstants.RECTANGLE_FONT );
		rectSeparator.setForeground( SMCConstants.RECTANGLE_COLOR );
		rectSeparator.setBackground( SMCConstants.RECTANGLE_BACKGROUND_COLOR );
		rectSeparator.setBorder( SMCConstants.RECTANGLE_BORDER );

		lblSettings = new javax.swing.JLabel();
		lblSettings.setName("lblAdapterName");
		lblSettings.setBounds(10, 85, 145, 20);
		lblSettings.setText( SmcResourceHandler.getString( "rar-lbl-settings" ) );
		lblSettings.setOpaque(false);
		lblSettings.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblSettings.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblSettings.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblAdapterName = new javax.swing.JLabel();
		lblAdapterName.setName("lblAdapterName");
		lblAdapterName.setBounds(32, 117, 145, 20);
		lblAdapterName.setText( SmcResourceHandler.getString( "rar-lbl-name" ) );
		lblAdapterName.setOpaque(false);
		lblAdapterName.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblAdapterName.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblAdapterName.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblAdapterNameValue = new javax.swing.JTextArea();
		lblAdapterNameValue.setName("lblAdapterNameValue");
		lblAdapterNameValue.setBounds(195, 120, 385, 20);
		// The "<TEXT>" placeholder is cleared by clearAdapterFields when getAdapters runs.
		lblAdapterNameValue.setText("<TEXT>");
		lblAdapterNameValue.setOpaque(false);
		lblAdapterNameValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblAdapterNameValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblAdapterNameValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		// Values use non-editable JTextAreas so long names and descriptions wrap at word
		// boundaries inside the 385-pixel width.
		lblAdapterNameValue.setLineWrap( true );
		lblAdapterNameValue.setEditable( false );
		lblAdapterNameValue.setWrapStyleWord( true );

		lblAppName = new javax.swing.JLabel();
		lblAppName.setName("lblAppName");
		lblAppName.setBounds(32, 152, 145, 20);
		lblAppName.setText( SmcResourceHandler.getString( "rar-lbl-app-name" ) );
		lblAppName.setOpaque(false);
		lblAppName.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblAppName.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblAppName.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblAppNameValue = new javax.swing.JTextArea();
		lblAppNameValue.setName("lblAppNameValue");
		lblAppNameValue.setBounds(195, 154, 385, 20);
		lblAppNameValue.setText("<TEXT>");
		lblAppNameValue.setOpaque(false);
		lblAppNameValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblAppNameValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblAppNameValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblAppNameValue.setLineWrap( true );
		lblAppNameValue.setEditable( false );
		lblAppNameValue.setWrapStyleWord( true );

		lblDescription = new javax.swing.JLabel();
		lblDescription.setName("lblDescription");
		lblDescription.setBounds(32, 187, 145, 20);
		lblDescription.setText( SmcResourceHandler.getString( "rar-lbl-desc" ) );
		lblDescription.setOpaque(false);
		lblDescription.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDescription.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDescription.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblDescriptionValue = new javax.swing.JTextArea();
		lblDescriptionValue.setName("lblDescriptionValue");
		lblDescriptionValue.setBounds(195, 190, 385, 20);
		lblDescriptionValue.setText("<TEXT>");
		lblDescriptionValue.setOpaque(false);
		lblDescriptionValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDescriptionValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDescriptionValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblDescriptionValue.setLineWrap( true );
		lblDescriptionValue.setEditable( false );
		lblDescriptionValue.setWrapStyleWord( true );

		lblTXSupport = new javax.swing.JLabel();
		lblTXSupport.setName("lblTXSupport");
		lblTXSupport.setBounds(32, 222, 185, 20);
		lblTXSupport.setText( SmcResourceHandler.getString( "rar-lbl-level" ) );
		lblTXSupport.setOpaque(false);
		lblTXSupport.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblTXSupport.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblTXSupport.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblTXSupportValue = new javax.swing.JTextArea();
		lblTXSupportValue.setName("lblTXSupportValue");
		lblTXSupportValue.setBounds(195, 225, 385, 20);
		lblTXSupportValue.setText("<TEXT>");
		lblTXSupportValue.setOpaque(false);
		lblTXSupportValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblTXSupportValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblTXSupportValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblTXSupportValue.setLineWrap( true );
		lblTXSupportValue.setEditable( false );
		lblTXSupportValue.setWrapStyleWord( true );

		lblReAuthSupport = new javax.swing.JLabel();
		lblReAuthSupport.setName("lblReAuthSupport");
		lblReAuthSupport.setBounds(32, 257, 185, 20);
		lblReAuthSupport.setText( SmcResourceHandler.getString( "rar-lbl-reauth" ) );
		lblReAuthSupport.setOpaque(false);
		lblReAuthSupport.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblReAuthSupport.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblReAuthSupport.setFont( SMCConstants.LABEL_HEADER_FONT );

		lblReAuthSupportValue = new javax.swing.JTextArea();
		lblReAuthSupportValue.setName("lblReAuthSupportValue");
		lblReAuthSupportValue.setBounds(195, 260, 385, 20);
		lblReAuthSupportValue.setText("<TEXT>");
		lblReAuthSupportValue.setOpaque(false);
		lblReAuthSupportValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblReAuthSupportValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblReAuthSupportValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblReAuthSupportValue.setLineWrap( true );
		lblReAuthSupportValue.setEditable( false );
		lblReAuthSupportValue.setWrapStyleWord( true );

		addControls();

		// set the order in which the controls get the tabs when tabing through them.
		Component[] tabOrder = { lbAdapters };
		setUserDefinedTabOrder( tabOrder );
	} // public void init()

	/**
	 * This method adds the controls to the form.
	 */
	protected void addAllFormControls() {

		this.add(rectSeparator);
		this.add(lblSettings);
		this.add(lblReAuthSupportValue);
		this.add(lblTXSupportValue);
		this.add(lblAppNameValue);
		this.add(lblAdapterNameValue);
		this.add(lblAppName);
		this.add(lbAdaptersScrollPane);
		// The form listens to the list's selection so it can fill the detail fields for the chosen
		// adapter.
		lbAdapters.addListSelectionListener( this );
		this.add(lblSelectedAdapter);
		this.add(lblDescriptionValue);
		this.add(lblDescription);
		this.add(lblAdapterName);
		this.add(lblReAuthSupport);
		this.add(lblTXSupport);

	}		//protected void addAllFormControls() {

	/**
	 * PURPOSE: Debug printlines to console.
	 *
	 * @param message a debug message to output to the console.
	 */
	private void dp(String message) {
		Debug.println( THIS + " --- " + message);
	} // private void dp(String message) {

	protected void formActivate() 
	{
		// The help page is set on every activation, so the shared help shows this form's page
		// whenever it comes to the front.
		setHelpInfo(SMCConstants.getHelpPage());
	}
	
	protected void formLoaded() {
	}

	/**
	 * This method does initialization that needs to occur after the
	 * form and controls are all constructed.  The "args" parmeter contains
	 * data that is passed to the form from another form.
	 */
	public void load(Object[] args) {

		// args must hold at least three entries. A missing or non-server args[2] keeps any server
		// from an earlier load, and with none the form stays empty and args[1] is never read.
		if (args[2] instanceof AgiAdmServer)
			m_server = (AgiAdmServer)args[2];

		if ( m_server == null ) {
			return;
		}
		// args[1] must be a Main, because the status line is written through it on every fetch.
		m_parentForm = (Main)args[1];
		if ( m_server != null ) {
			refresh();
		}

	} // public void load(Object[] args)

	/**
	 * An empty override keeps any layout manager from moving the controls away from the absolute
	 * positions set in init.
	 */
	public void doLayout()
	{
	}

	/**
	 * The valueChanged() method is called when the user selects an item in the
	 * adapter list.
	 *
	 * @param evt ListSelectionEvent object containing listbox and item selected
	 */
	public void valueChanged(ListSelectionEvent evt) {

		Object src = evt.getSource();

		// Only lbAdapters is registered with this listener in this class. The check keeps other
		// sources from reaching the handler.
		if ( src == lbAdapters ) {
			handle_lbAdapters_valueChanged(evt);
		}

	} // public void valueChanged(ListSelectionEvent evt)

	/**
	 * This method is used to update the server information
	 * by re-querying the administration server.
	 */
	public void refresh() {
		// The flag is raised while the list is rebuilt by code. getAdapters catches every
		// Exception, so it is always lowered again afterwards.
		m_programmerChange = true;

		getAdapters();

		m_programmerChange = false;

	} // public void refresh() {

	/**
	 * Event handler for selection of a item in the list of Adapters.
	 *
	 * @param evt The listSelectionEvent
	 */
	private void handle_lbAdapters_valueChanged(ListSelectionEvent evt) {

		// clear labels
		clearAdapterFields();

		// populate labels with data from current selection
		getAdapterProperties((String)lbAdapters.getSelectedValue());

	} // private void handle_lbAdapters_valueChanged(ListSelectionEvent evt) {

	/**
	 * Request the list of deployed RARs from the application server.
	 */
	public void getAdapters() {
		try {

			m_parentForm.setStatus(SmcResourceHandler.getString( "rar-msg-get-rars" ));

			// Clearing the model drops the selection, which calls the selection handler with no
			// selected value. getAdapterProperties returns early on that null.
			lbAdapterModel.clear();
			lbAdapters.removeAll();

			// clear labels
			clearAdapterFields();

			// retrieve the resource adapters from the server.
			Enumeration serverAdapters = null;

			serverAdapters = m_server.getResourceAdapters();

			// A null enumeration leaves an empty list and blank fields.
			if ( serverAdapters == null ) {
				return;
			}

			// cycle through adapters/elements
			while ( serverAdapters.hasMoreElements() ) {
				// Every element must be an AgiAdmResourceAdapter. Any other type throws
				// ClassCastException in the catch below, and the list keeps only the names added
				// before it.
				AgiAdmResourceAdapter adapter = (AgiAdmResourceAdapter)serverAdapters.nextElement();
				// add its name to the list
				lbAdapterModel.addElement(adapter.getElementName());
			}
			m_parentForm.setStatus("");
		} catch ( Exception e ) {
			agDialog.displayError( e );
			m_parentForm.setStatus("");
		}
	} // public void getAdapters()

	/**
	 * Retrieve the properties of an element from the server, cache the properties
	 * then populate the label values on the form from the properties cached.
	 *
	 * @return true if the properties were retrieved, false otherwise
	 */
	public boolean getAdapterProperties(String adapterName) {

		try {
			// Null arrives when the selection is cleared, for example by lbAdapterModel.clear() in
			// getAdapters.
			if ( adapterName == null ) return false;

			m_programmerChange = true;

			// Retrieve the desired element
			AgiAdmElement element =
				(AgiAdmElement)m_server.getElement( adapterName, "ResourceAdapter", null );

			m_parentForm.setStatus(SmcResourceHandler.getString( "rar-msg-get-props" ));

			// Any other element type leaves the fields blank (the handler cleared them) and still
			// returns true.
			if ( element instanceof AgiAdmResourceAdapter ) {
				// cache element and props careated by element.
				m_adapter       = (AgiAdmResourceAdapter)element;
				// Each value is read as a String. An absent key leaves its field empty rather than
				// showing stale text.
				m_adapterProps  = m_adapter.getProperties();

				// populate the labels using the table filled above.
				String sValue = (String)m_adapterProps.get( "ReauthenticationSupport" );
				if ( sValue != null ) {
					lblReAuthSupportValue.setText(sValue);
				}
				sValue  = (String)m_adapterProps.get( "AppName" );
				if (sValue != null) {
					lblAppNameValue.setText(sValue);
				}
				sValue  = (String)m_adapterProps.get( "DisplayName" );
				if (sValue != null) {
					lblAdapterNameValue.setText(sValue);
				}
				sValue  = (String)m_adapterProps.get( "Description" );
				if (sValue != null)
					lblDescriptionValue.setText(sValue);
				sValue = (String)m_adapterProps.get( "TransactionSupport" );
				if (sValue != null)
					lblTXSupportValue.setText(sValue);
				// The table is replaced once the fields are filled, so property values are not
				// kept between selections. m_adapter stays as the last adapter fetched.
				m_adapterProps  = new Hashtable();
			}
			m_programmerChange = false;

			m_parentForm.setStatus("");
			return true;
		} catch ( AgoSecurityException e ) {
			agDialog.displayError( e );
			return false;
		} catch ( AgoUnrecoverableSystemException f ) {
			agDialog.displayError( f );
			m_parentForm.setStatus("");
			return false;
		}
	} // public boolean getAdapterProperties(String adapterName) {

	/**
	 * Clear out the values in the "Adapter" labels
	 */
	public void clearAdapterFields() {

		// clear any existing value
		lblTXSupportValue.setText(null);
		lblReAuthSupportValue.setText(null);
		lblDescriptionValue.setText(null);
		lblAppNameValue.setText(null);
		lblAdapterNameValue.setText(null);
	} // public void clearAdapterFields() {

	/**
	 * This method is called by the Main frame to determine if any changes have been made to the screen form.
	 */
	public boolean hasDataChanged() {
		// The form only displays data, so it never reports unsaved changes.
		return false;
	}

	/**
	 * Called by Main form when task completes, this form only displays information but does not allow updates.
	 * @return false
	 */
	public boolean update()
	{

		// Nothing is written back to the server, so update always reports false.
		return false;

	}	//	public boolean update()

	/**
	 * This form does not require closing operations.
	 */
	public void close() {}

} // public class ResourceAdapters extends AgfForm

/*
 * Provides a Swing form for editing two cluster security settings: the HTTPS client certificate
 * level, chosen from a combo box of levels 0 to 6, and the list of trusted clients. load stores
 * the cluster and parent frame, then refresh reads the cluster's properties into m_clusterProps
 * and shows them. User edits go into m_updateProps and the change flags. update calls
 * setProperties, which joins the trusted client list into a comma string, writes m_updateProps to
 * the cluster and saves. m_programmerChange is shared across the methods: while it is true, combo
 * events caused by code are not recorded as user changes.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgoDisplayValue;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This form shows a standard security advanced cluster form.
 *
 */
public class SecurityClusterAdvanced
	extends AgfForm
	implements ActionListener, ListSelectionListener, FormManager
{
	public JLabel lblClientCertLevel;
	public JList lbTrustedClients;
	public JScrollPane lbTrustedClientsScrollPane;
	public JLabel lblTrustedClients;
	public JLabel lblTrustedClientsSettings;
	
	public JButton btnUpdate;
	public JButton btnAdd;
	public JButton btnEdit;
	public JButton btnDelete;
	public JComboBox cbClientCertLevel;
	public JPanel rectTrustedClients;
	private AgiAdmCluster     m_cluster = null;				// the cluster for this security
	private AgiAdmServer      m_server = null;				// the server in this view
	/**
	 * Snapshot read from the cluster by getProperties. It stays null if the first read fails, and
	 * then displayProperties shows nothing.
	 */
	private Hashtable         m_clusterProps;				// cluster props
	/**
	 * Holds only the properties the user changed. It is recreated empty by each getProperties and
	 * passed as a whole to the cluster in setProperties.
	 */
	private Hashtable         m_updateProps;				// updated cluster props
	private Main              m_parent;						// parent frame
	boolean                   m_changed;					// form changed
	/**
	 * Starts true so combo events fired while the form is built and loaded are ignored. refresh
	 * clears it once the displayed values come from the cluster.
	 */
	boolean                   m_programmerChange = true;	// when a program changes a field
	/**
	 * Set by add, edit and delete. The list is turned into a property only when this flag is set
	 * at save time.
	 */
	private boolean           m_trustedClientsChanged;		// trusted clients changed
	/**
	 * Level last read from or saved to the cluster. displayProperties sets it from the cluster and
	 * update sets it after a successful save.
	 */
	private Integer           m_origClientCertLevel = new Integer(0);	// the original client certificate level
	private int               m_originalHeight;				// original height
	/**
	 * Set when the trusted client list is written. update shows a restart note once after a
	 * successful save and then clears it.
	 */
	private boolean           m_restartNeeded = false;		// whether the cluster needs to be restarted
	
	static final String THIS = "SecurityClusterAdvanced";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;
	
	private DefaultListModel lbTrustedClientsModel = new DefaultListModel();

	public void init()
		throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);

		setName("SecurityClusterAdvanced");
		setBounds(10,10,550,420);
		UIManager.put("ToolTip.font",SMCConstants.TOOLTIP_FONT);

		btnUpdate = new JButton(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setName("btnUpdate");
		btnUpdate.setBounds(440,425,120,20);
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new Insets(1,1,1,1));
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update"));

		lblClientCertLevel = new JLabel(SmcResourceHandler.getString("smc-lbl-https-client-certificate"));
		lblClientCertLevel.setName("lblClientCertLevel");
		lblClientCertLevel.setBounds(10,10,203,21);
		lblClientCertLevel.setOpaque(false);
		lblClientCertLevel.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblClientCertLevel.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblClientCertLevel.setHorizontalAlignment(SwingConstants.LEFT);
		lblClientCertLevel.setVerticalAlignment(SwingConstants.CENTER);
		lblClientCertLevel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblClientCertLevel.setVerticalTextPosition(SwingConstants.CENTER);
		lblClientCertLevel.setFont(SMCConstants.LABEL_HEADER_FONT);

		cbClientCertLevel = new JComboBox();
		cbClientCertLevel.setName("cbClientCertLevel");
		cbClientCertLevel.setBounds(32,35,485,21);
		cbClientCertLevel.setFont(SMCConstants.COMBOBOX_FONT);

		// Entries carry user data "0" to "6" in index order. displayProperties selects by index
		// equal to the stored level, and processClientCertLevel parses the user data back, so
		// position and value must stay aligned. For example, a stored level of 3 selects the
		// fourth entry, whose user data is "3".
		DefaultComboBoxModel cbClientCertLevelModel = new DefaultComboBoxModel();
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-0"), "0"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-1"), "1"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-2"), "2"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-3"), "3"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-4"), "4"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-5"), "5"));
		cbClientCertLevelModel.addElement(
			new AgoDisplayValue(SmcResourceHandler.getString("smc-cb-display-6"), "6"));

		cbClientCertLevel.setModel(cbClientCertLevelModel);

		lblTrustedClientsSettings = new JLabel(SmcResourceHandler.getString("smc-lbl-trusted-clients-settings"));
		lblTrustedClientsSettings.setName("lblTrustedClientsSettings");
		lblTrustedClientsSettings.setBounds(10,75,130,18);
		lblTrustedClientsSettings.setOpaque(false);
		lblTrustedClientsSettings.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTrustedClientsSettings.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblTrustedClientsSettings.setFont(SMCConstants.LABEL_HEADER_FONT);

		rectTrustedClients = new JPanel();
		rectTrustedClients.setName("rectTrustedClients");
		rectTrustedClients.setBounds(140,85,375,2);
		rectTrustedClients.setFont(SMCConstants.RECTANGLE_FONT);
		rectTrustedClients.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectTrustedClients.setBorder(SMCConstants.RECTANGLE_BORDER);
		rectTrustedClients.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);

		btnEdit = new JButton(SmcResourceHandler.getString("smc-edit..."));
		btnEdit.setName("btnEdit");
		btnEdit.setBounds(282,160,55,25);
		btnEdit.setContentAreaFilled(true);
		btnEdit.setBorderPainted(true);
		btnEdit.setMargin(new Insets(1,1,1,1));
		btnEdit.setFont(SMCConstants.BUTTON_FONT);
		btnEdit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnEdit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnEdit.setToolTipText(SmcResourceHandler.getString("smc-tip-edit-client"));

		btnAdd = new JButton(SmcResourceHandler.getString("smc-add..."));
		btnAdd.setName("btnAdd");
		btnAdd.setBounds(282,120,55,25);
		btnAdd.setContentAreaFilled(true);
		btnAdd.setBorderPainted(true);
		btnAdd.setMargin(new Insets(1,1,1,1));
		btnAdd.setFont(SMCConstants.BUTTON_FONT);
		btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnAdd.setToolTipText(SmcResourceHandler.getString("smc-tip-add-client"));

		btnDelete = new JButton(SmcResourceHandler.getString("smc-delete..."));
		btnDelete.setName("btnDelete");
		btnDelete.setBounds(282,200,55,25);
		btnDelete.setContentAreaFilled(true);
		btnDelete.setBorderPainted(true);
		btnDelete.setMargin(new Insets(1,1,1,1));
		btnDelete.setHorizontalAlignment(SwingConstants.CENTER);
		btnDelete.setVerticalAlignment(SwingConstants.CENTER);
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setVerticalTextPosition(SwingConstants.CENTER);
		btnDelete.setFont(SMCConstants.BUTTON_FONT);
		btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnDelete.setToolTipText(SmcResourceHandler.getString("smc-tip-delete-client"));

		lblTrustedClients = new JLabel(SmcResourceHandler.getString("smc-lbl-trusted-client-list"));
		lblTrustedClients.setName("lblTrustedClients");
		lblTrustedClients.setBounds(32,95,259,17);
		lblTrustedClients.setOpaque(false);
		lblTrustedClients.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTrustedClients.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblTrustedClients.setHorizontalAlignment(SwingConstants.LEFT);
		lblTrustedClients.setVerticalAlignment(SwingConstants.CENTER);
		lblTrustedClients.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTrustedClients.setVerticalTextPosition(SwingConstants.CENTER);
		lblTrustedClients.setFont(SMCConstants.LABEL_HEADER_FONT);

		// Create the lbTrustedClients list
		lbTrustedClients = new JList();
		lbTrustedClients.setModel(lbTrustedClientsModel);
		lbTrustedClients.setFont(SMCConstants.LABEL_HEADER_FONT);
		lbTrustedClients.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lbTrustedClients.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lbTrustedClients.setName("lbTrustedClients");
		lbTrustedClientsScrollPane = new JScrollPane(lbTrustedClients);
		lbTrustedClientsScrollPane.setBounds(32,115,200,180);
		lbTrustedClients.setToolTipText(SmcResourceHandler.getString("smc-tip-trusted-clients"));

		addControls();

		// Keyboard focus moves from the combo to the list, the three list buttons and finally the
		// update button.
		Component[] tabOrder =
		{
			cbClientCertLevel,
			lbTrustedClients,
			btnAdd,
			btnEdit,
			btnDelete,
			btnUpdate,
		};
		setUserDefinedTabOrder(tabOrder);
	}

	/**
	 * The buttons and the combo report to actionPerformed, and the list reports selection changes
	 * to valueChanged. Labels, the divider panel and the scroll pane get no listeners.
	 */
	protected void addAllFormControls()
	{
		add(btnUpdate);
		btnUpdate.addActionListener(this);
		add(cbClientCertLevel);
		cbClientCertLevel.addActionListener(this);
		add(rectTrustedClients);
		add(lblClientCertLevel);
		add(lbTrustedClientsScrollPane);
		lbTrustedClients.addListSelectionListener(this);
		add(lblTrustedClientsSettings);
		add(lblTrustedClients);
		add(btnAdd);
		btnAdd.addActionListener(this);
		add(btnEdit);
		btnEdit.addActionListener(this);
		add(btnDelete);
		btnDelete.addActionListener(this);
	}

	private void dp(String msg)
	{
		Debug.println(THIS + " --- " + msg);
	}

	/**
	 * If the save fails, returns false without clearing m_changed, so hasDataChanged stays true.
	 * On success, the selected combo level becomes the new original. For example, choosing the
	 * entry with user data "2" stores Integer 2.
	 */
	public boolean update()
	{
		m_parent.setStatus(SmcResourceHandler.getString("smc-updating-server"));
		if (!setProperties())
		{
			m_parent.setStatus(SmcResourceHandler.getString("smc-update-failed"));
			return false;
		}

		m_parent.setStatus(SmcResourceHandler.getString("smc-update-successful"));
		m_changed = false;	// update successful
		// load new value
		AgoDisplayValue value = (AgoDisplayValue)cbClientCertLevel.getSelectedItem();
		String sCertLevel = (String)value.getUserData();
		Integer certLevel = new Integer(sCertLevel);
		m_origClientCertLevel = certLevel;
		
		// Saving the trusted client list sets m_restartNeeded, so the user is told that the
		// cluster must be restarted before the flag is cleared.
		if (m_restartNeeded)
		{
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-note"),
				SmcResourceHandler.getString("smc-msg-cluster-restart"));
			m_restartNeeded = false;
		}
		return true;
	}

	/**
	 * Sets the flag again so combo events after closing are not recorded as edits.
	 */
	public void close()
	{
		m_programmerChange = true;
	}

	public boolean hasDataChanged()
	{
		if (!m_changed && !m_trustedClientsChanged)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Expects params in this order: the cluster, the Main parent frame, then the server. A wrong
	 * type fails at the cast. refresh needs m_cluster, so it must be called after the assignments.
	 */
	public void load(Object[] params)
	{
		// get the cluster we dealing with
		m_cluster = (AgiAdmCluster)params[0];
		// get the parent
		m_parent  = (Main)params[1];
		// get the server we are dealing with
		m_server = (AgiAdmServer)params[2];
		refresh();
	}

	/**
	 * Reads and then displays the properties. displayProperties sets m_programmerChange while it
	 * selects the combo entry, and only afterwards is the flag cleared so later user choices are
	 * tracked. Both change flags are reset because the form now matches the cluster. Edit and
	 * delete stay disabled until valueChanged sees a selection.
	 */
	public void refresh()
	{
		getProperties();
		displayProperties();
		m_programmerChange = false;
		m_changed = false;
		m_trustedClientsChanged = false;
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
	 * Keeps the update button 5 pixels from the right edge and 20 pixels above the bottom. For
	 * example, a 550 by 420 form with a 120-wide button places it at x 425, y 400.
	 */
	public void doLayout()
	{
		Dimension form = getSize();
		// as form have resized, the button must also be moved according
		// to the new size
		btnUpdate.setLocation(form.width-btnUpdate.getSize().width-5, form.height-20);
	}

	protected void formLoaded()
	{
		m_programmerChange = true;
	}

	/**
	 * On failure, m_clusterProps keeps its previous value, or null on the first load, and only the
	 * update button is disabled.
	 */
	public void getProperties()
	{
		try
		{
			m_updateProps = new Hashtable();
			m_clusterProps = m_cluster.getProperties();
		}
		catch(Exception e)
		{

			agDialog.showMessage(SmcResourceHandler.getString("smc-cluster-properties"),
				SmcResourceHandler.getString("smc-msg-cluster-security-exception"));
			// disable UI
			enableForm(false);
		}
	}

	/**
	 * Validation step called by setProperties before anything is written. Returning false aborts
	 * the save.
	 */
	public boolean validateProperties()
	{
		return true;
	}

	/**
	 * Trusted clients are folded into m_updateProps first so they go to the cluster in the same
	 * setProperties call as the certificate level. saveChanges follows, and any exception is shown
	 * and turned into a false result.
	 */
	public boolean setProperties()
	{
		try
		{
			// this section for trusted clients
	    if (m_trustedClientsChanged)
	    	setTrustedClientsProperty();
	  	
	        if (!validateProperties()) return false;
			m_cluster.setProperties(m_updateProps); 
			m_cluster.saveChanges();
			// After a trusted client change, refresh reloads the list from the cluster and
			// recreates m_updateProps.
			if (m_trustedClientsChanged)
			{
				m_trustedClientsChanged = false;
				refresh();
			}
	        
			return true;
		}
		
		catch(AgoSecurityException e)
		{
			agDialog.displayError(e);
		}
		catch (AgoUnrecoverableSystemException unrecoverableException)
		{
			agDialog.displayError(unrecoverableException);
		}
		catch(Exception ex)
		{
			agDialog.displayError(ex);
		}
		return false;
	}
	
	private void setTrustedClientsProperty()
	{
	    String sTrustedClientsTemp = "";
		String sTrustedClients = "";
		String sComma = ",";
		boolean firstValue = true;
		Enumeration enumeration = lbTrustedClientsModel.elements();
		
		if (lbTrustedClientsModel.isEmpty())
		    sTrustedClients = "";
		else
		{
		    while(enumeration.hasMoreElements())
		    {
		        sTrustedClientsTemp = (String)enumeration.nextElement();
		        
				if (!sTrustedClientsTemp.equalsIgnoreCase("<none>"))
				{
					if (firstValue)
					{
						firstValue = false;
						sTrustedClients = sTrustedClientsTemp;
					}	
					else
					{
						sTrustedClients = sTrustedClients+sComma+sTrustedClientsTemp;
					}
				}
		    }
		}
		
		m_updateProps.put("com.syrorio.srv.trusted.clients",sTrustedClients);
		// trusted clients properties changed requires a restart
		m_restartNeeded = true;
	}

	/**
	 * Sets m_programmerChange first so the combo event fired by setSelectedIndex is not taken as
	 * an edit. The stored level must be an Integer between 0 and 6: a missing value fails on
	 * intValue, and a level outside the range makes setSelectedIndex throw
	 * IllegalArgumentException.
	 */
	public void displayProperties()
	{
		m_programmerChange = true;
		if (m_clusterProps == null)
			return;
		getTrustedClients();
		m_origClientCertLevel = (Integer)m_clusterProps.get("com.syrorio.srv.https.clientCertLevel");
		cbClientCertLevel.setSelectedIndex(m_origClientCertLevel.intValue());
	}

	/**
	 * Does nothing when neither the certificate level nor the list has been edited since the last
	 * load or save.
	 */
	private void handle_btnUpdate_actionPerformed(ActionEvent evt)
	{
		// check if any of the property has been updated
		if (m_changed||m_trustedClientsChanged)
		{
			update();
		}
	}

	/**
	 * Ignores selections made by code. A user choice puts the level as an Integer into
	 * m_updateProps and overwrites any earlier choice made before saving.
	 */
	private void processClientCertLevel()
	{
	    if (m_programmerChange) return;

		AgoDisplayValue value = (AgoDisplayValue)cbClientCertLevel.getSelectedItem();
		String sCertLevel = (String)value.getUserData();
		Integer newClientCertLevel = new Integer(sCertLevel);
		m_updateProps.put("com.syrorio.srv.https.clientCertLevel", newClientCertLevel);
		m_changed = true;
	}

	/**
	 * Only the update button is switched. The other controls stay usable.
	 */
	public void enableForm(boolean flag)
	{
		btnUpdate.setEnabled(flag);
	}

	protected void formActivate()
	{
		// The form height is recorded each time the form is activated.
		setHelpInfo(SMCConstants.getHelpPage());
		// save original height
		m_originalHeight = getSize().height;
	}

	/**
	 * Dispatches on the event source. Events from any other source go to the base form.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if (src == btnUpdate) {
			handle_btnUpdate_actionPerformed(evt);
		}
		else if (src == btnAdd) {
			this.handle_btnAdd_actionPerformed(evt);
		}
		else if (src == btnEdit) {
			this.handle_btnEdit_actionPerformed(evt);
		}
		else if (src == btnDelete) {
			this.handle_btnDelete_actionPerformed(evt);
		}
		else if (src == cbClientCertLevel) {
			processClientCertLevel();
		}
		else {
			super.actionPerformed(evt);
		}
	}
	
	/**
	 * Edit and delete are enabled exactly when the list has a selected row.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object src = e.getSource();
		if (src == lbTrustedClients) {
			if (lbTrustedClients.getSelectedIndex() == -1)
			{
				btnEdit.setEnabled(false);
				btnDelete.setEnabled(false);
			}
			else
			{
				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
			}
		}
	}
	
	private void getTrustedClients()
	{
		lbTrustedClientsModel.clear();	// to clear before populating them
		lbTrustedClients.removeAll();
		
		String trustedClients = (String)m_clusterProps.get("com.syrorio.srv.trusted.clients");
		
		if (trustedClients == null  || trustedClients.equals(""))
		{
		    lbTrustedClientsModel.addElement("<none>");
		    return;
		}
		else
		{
		    // For example, "a, b,,c" becomes the entries a, b and c.
		    String[] arr = bldStringArray(trustedClients, ",");
		    int size = arr.length;
		    for (int i=0; i<size; i++)
			{
		        lbTrustedClientsModel.addElement(arr[i]);
			}
		}

	}
	
	/**
	 * StringTokenizer treats each character of sep as a delimiter and already skips empty runs
	 * between delimiters. Tokens are trimmed, and a blank token does not advance i, so the next
	 * token overwrites its slot; the first i slots are then copied. For example, " x , ,y" gives
	 * tokens " x ", " " and "y", and the result is x and y.
	 */
	private String[] bldStringArray(String str, String sep)
	{
		int i = 0;
		StringTokenizer tk = new StringTokenizer(str, sep);
		String[] arr = new String[tk.countTokens()];
		while(tk.hasMoreTokens())
		{
			arr[i] = tk.nextToken().trim();
			if (arr[i].length() > 0)
				i++;
		}
		String[] ret = new String[i];
		System.arraycopy(arr, 0, ret, 0, i);
		return ret;
	}
	
	private void handle_btnAdd_actionPerformed(ActionEvent evt)
	{
        try
		{
            Hashtable info = new Hashtable();
			Hashtable props = null;
			String sPropName = "";
			String sValue = "";

			info.put("Type", "A");
			props = (Hashtable)agDialog.showFormDialog(SmcResourceHandler.getString("smc-add-trusted-clients"), "AddTrustedClientsDlg", info);
			if (props != null)
			{
				sValue = (String)props.get("Value");
				lbTrustedClientsModel.addElement(sValue);
				lbTrustedClients.setSelectedIndex(-1);
				btnDelete.setEnabled(true);
				m_trustedClientsChanged = true;
			}
		}

		catch(Exception e)
		{
			agDialog.displayError(e);
		}
	}
	
	/**
	 * Opens the same dialog in edit mode with the selected value. The new value is appended before
	 * the old row is removed, which keeps index pointing at the old row because the append happens
	 * at the end. As a result, the edited client moves to the end: editing b in a, b, c gives a,
	 * c, x.
	 */
	private void handle_btnEdit_actionPerformed(ActionEvent evt)
	{
		Hashtable info = new Hashtable();
		Hashtable props = null;
		String sPropName = "";
		String sValue = "";
		try
		{
		    int index = lbTrustedClients.getSelectedIndex();
			if (index >= 0)
			{
				info.put("Type", "E");
				info.put("Value", lbTrustedClients.getSelectedValue());
				props = (Hashtable)agDialog.showFormDialog(SmcResourceHandler.getString("smc-edit-trusted-clients"), "AddTrustedClientsDlg", info);
				if (props != null)
				{
					sValue = (String)props.get("Value");
					lbTrustedClientsModel.addElement(sValue);
					lbTrustedClientsModel.removeElementAt(index);
					lbTrustedClients.setSelectedIndex(-1);
					btnDelete.setEnabled(true);
					m_trustedClientsChanged = true;
				}
			}
		}

		catch(Exception e)
		{
			agDialog.displayError(e);
		}
	}
	
	/**
	 * Removes the selected row only after the user confirms. A cancelled confirmation or an empty
	 * selection leaves the list and the change flag untouched.
	 */
	private void handle_btnDelete_actionPerformed(ActionEvent evt)
	{	
        // find out the selected index
		int index = lbTrustedClients.getSelectedIndex();
		if (index >=0)
		{
			// confirm the delete action against user
			boolean result = agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirm-delete"),
				SmcResourceHandler.getString("smc-msg-confirm-delete"));
			if (result)
			{
				lbTrustedClientsModel.removeElementAt(index);
				m_trustedClientsChanged = true;
			}
		}
	}
}

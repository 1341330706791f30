/*
 * Shows the licenses installed on an application server as a list of descriptions, fills read-only
 * labels with the issuer, user count, processor count, expiration date and serial number of the
 * selected license, and lets the user delete the selected license. load takes the server and the
 * parent Main form from its argument array and calls getLicenses. getLicenses refills the list
 * model and a Vector of license objects in one loop, so a list index also indexes that Vector.
 * Selection changes load details unless the m_programmerChange flag marks them as coming from the
 * code itself. Removing a license deletes it on the server, saves the server's changes and reloads
 * the whole list.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmLicense;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Licenses extends AgfForm 
	implements ListSelectionListener, FormManager, ActionListener {

	// public fields
	public JList lbLicense;
	public JScrollPane lbLicenseScrollPane;
	public JLabel lblSerialNumber;
	public JLabel lblExpDate;
	public JLabel lblNumProcessors;
	public JLabel lblNumUsers;
	public JLabel lblIssuer;
	public JLabel lblIssuer_label;
	public JLabel lblNumUsers_label;
	public JLabel lblNumProcessors_label;
	public JLabel lblExpDate_label;
	public JLabel lblSerialNumber_label;
	public JButton btnRemove;

	// private fields	
	private AgiAdmServer m_server;    
	/**
	 * License objects in the same order as the descriptions in lbLicenseModel; a new Vector is
	 * built by each getLicenses call that gets an enumeration from the server, and it is null
	 * until then.
	 */
	private Vector m_licenses;
	/**
	 * Receives status bar messages; it is set only in load, so getLicenses and removal rely on
	 * load having run first.
	 */
	private Main m_parentForm;
	/**
	 * Starts true, so selection events before the first load never read m_licenses. It is cleared
	 * only at the end of a successful getLicenses; if the server returns null or an exception is
	 * caught, it stays true and user selections no longer update the labels until a later load
	 * succeeds.
	 */
	private boolean m_programmerChange = true;
	private DefaultListModel lbLicenseModel = new DefaultListModel();

	/**
	 * Builds every control at absolute pixel bounds on a 550 by 420 form: caption labels at x 15,
	 * value labels beside them at x 170, in rows from y 152 to 245.
	 */
	public void init() throws Exception {
	    setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);
	    setName("Licenses");
	    setBounds(10, 10, 550, 420);

		// Tooltip UI
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

	    lbLicense = new JList();
	    lbLicense.setModel(lbLicenseModel);
	    lbLicense.setFont(SMCConstants.LIST_FONT);
	    lbLicense.setForeground(SMCConstants.LIST_TEXT_COLOR);
	    lbLicense.setBackground(SMCConstants.LIST_BACKGROUND_COLOR);
	    lbLicense.setName("lbLicense");
	    // The scroll pane, not the list, gets bounds and is added to the form.
	    lbLicenseScrollPane = new JScrollPane(lbLicense);
	    lbLicenseScrollPane.setBounds(11, 12, 404, 80);
		lbLicense.setToolTipText(SmcResourceHandler.getString("licenses-tip-licenses"));


	    lblSerialNumber = new JLabel();
	    lblSerialNumber.setName("lblSerialNumber");
	    lblSerialNumber.setBounds(170, 245, 244, 22);
	    // Value labels stay blank until getLicenseDetails fills them.
	    lblSerialNumber.setText("");
	    lblSerialNumber.setOpaque(false);
	    lblSerialNumber.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblSerialNumber.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblSerialNumber.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblExpDate = new JLabel();
	    lblExpDate.setName("lblExpDate");
	    lblExpDate.setBounds(170, 220, 244, 23);
	    lblExpDate.setText("");
	    lblExpDate.setOpaque(false);
	    lblExpDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblExpDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblExpDate.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblNumProcessors = new JLabel();
	    lblNumProcessors.setName("lblNumProcessors");
	    lblNumProcessors.setBounds(170, 198, 244, 23);
	    lblNumProcessors.setText("");
	    lblNumProcessors.setOpaque(false);
	    lblNumProcessors.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblNumProcessors.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblNumProcessors.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblNumUsers = new JLabel();
	    lblNumUsers.setName("lblNumUsers");
	    lblNumUsers.setBounds(170, 175, 244, 23);
	    lblNumUsers.setText("");
	    lblNumUsers.setOpaque(false);
	    lblNumUsers.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblNumUsers.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblNumUsers.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblIssuer = new JLabel();
	    lblIssuer.setName("lblIssuer");
	    lblIssuer.setBounds(170, 152, 244, 23);
	    lblIssuer.setText("");
	    lblIssuer.setOpaque(false);
	    lblIssuer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblIssuer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblIssuer.setFont(SMCConstants.LABEL_HEADER_FONT);

	    btnRemove = new JButton();
	    btnRemove.setName("btnRemove");
	    btnRemove.setBounds(11, 96, 126, 21);
	    btnRemove.setContentAreaFilled(true);
	    btnRemove.setBorderPainted(true);
	    btnRemove.setMargin(new Insets(0, 0, 0, 0));
	    btnRemove.setText(SmcResourceHandler.getString("licenses-lbl-remove"));
	    btnRemove.setFont(SMCConstants.BUTTON_FONT);
	    btnRemove.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	    btnRemove.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	    lblIssuer_label = new JLabel();
	    lblIssuer_label.setName("lblIssuer_label");
	    lblIssuer_label.setBounds(15, 152, 155, 23);
	    lblIssuer_label.setText(SmcResourceHandler.getString("licenses-lbl-issuer"));
	    lblIssuer_label.setOpaque(false);
	    lblIssuer_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblIssuer_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblIssuer_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblNumUsers_label = new JLabel();
	    lblNumUsers_label.setName("lblNumUsers_label");
	    lblNumUsers_label.setBounds(15, 175, 155, 23);
	    lblNumUsers_label.setText(SmcResourceHandler.getString("licenses-lbl-num-users"));
	    lblNumUsers_label.setOpaque(false);
	    lblNumUsers_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblNumUsers_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblNumUsers_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblNumProcessors_label = new JLabel();
	    lblNumProcessors_label.setName("lblNumProcessors_label");
	    lblNumProcessors_label.setBounds(15, 198, 155, 23);
	    lblNumProcessors_label.setText(SmcResourceHandler.getString("licenses-lbl-num-processors"));
	    lblNumProcessors_label.setOpaque(false);
	    lblNumProcessors_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblNumProcessors_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblNumProcessors_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblExpDate_label = new JLabel();
	    lblExpDate_label.setName("lblExpDate_label");
	    lblExpDate_label.setBounds(15, 220, 155, 23);
	    lblExpDate_label.setText(SmcResourceHandler.getString("licenses-lbl-exp-date"));
	    lblExpDate_label.setOpaque(false);
	    lblExpDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblExpDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblExpDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblSerialNumber_label = new JLabel();
	    lblSerialNumber_label.setName("lblSerialNumber_label");
	    lblSerialNumber_label.setBounds(15, 245, 155, 23);
	    lblSerialNumber_label.setText(SmcResourceHandler.getString("licenses-lbl-serial-num"));
	    lblSerialNumber_label.setOpaque(false);
	    lblSerialNumber_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblSerialNumber_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblSerialNumber_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    // Add all controls
	    addControls();

	    // Only the button and the list are focus stops; the labels are left out of the tab order.
	    Component[] tabOrder = { btnRemove, lbLicense };
	    setUserDefinedTabOrder(tabOrder);

	}

    protected void addAllFormControls() {
		// Add, configure, and populate controls
		add(lbLicenseScrollPane);
		// The listener goes on the list itself, because selection events come from the JList and
		// not from its scroll pane.
		lbLicense.addListSelectionListener(this);		
		
		add(lblSerialNumber);
		add(lblExpDate);
		add(lblNumProcessors);
		add(lblNumUsers);
		add(lblIssuer);
		add(btnRemove);
		btnRemove.addActionListener(this);
		add(lblIssuer_label);
		add(lblNumUsers_label);
		add(lblNumProcessors_label);
		add(lblExpDate_label);
		add(lblSerialNumber_label);
		
    }

    public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();

		// main buttons
		if (obj == btnRemove) {
			handle_btnRemove_actionPerformed(evt);
		} else {
			// shared buttons
			super.actionPerformed(evt);
		}
    }

    /**
     * Runs for every selection change, programmatic or not; only the detail lookup is suppressed
     * during a reload.
     */
    public void valueChanged(ListSelectionEvent evt) {
		Object obj = evt.getSource();

		// main list
		if (obj == lbLicense) {
			// Index -1 means no selection, for example right after the model is cleared, so Remove
			// is disabled and cannot act on a missing entry.
			if(lbLicense.getSelectedIndex() == -1) {
				btnRemove.setEnabled(false);
			}
			else {
				btnRemove.setEnabled(true);
			}			
			handle_lbLicense_valueChanged(evt);
		}
    }

    /**
     * Does nothing if the user cancels the confirmation. On OK it maps the selected list index to
     * the license in m_licenses, deletes that license on the server by its license string, saves
     * the server changes and reloads the list. Any exception is shown in an error dialog and the
     * status bar gets the failure message.
     */
    private void handle_btnRemove_actionPerformed(ActionEvent evt) {
        try {
			// Confirm delete
			if(agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirm-delete"),
							SmcResourceHandler.getString("smc-msg-confirm-delete"))) {
				
				// Remove license    	
				m_parentForm.setStatus(SmcResourceHandler.getString("licenses-msg-remove-license"));
		
				// Remove is enabled only while a row is selected, and lbLicenseModel and
				// m_licenses were filled together, so this index points at the matching license
				// object.
				int index = lbLicense.getSelectedIndex();
				// Get the license from the Vector
				AgiAdmLicense license = (AgiAdmLicense) m_licenses.elementAt(index);
				// Get the String that represents this license
				String licenseString = license.getLicenseString();
	
				// Delete the license on the server
				m_server.deleteLicense(licenseString);
		
				// Save it
				m_server.saveChanges();
	
				// Now refresh	
				getLicenses();
				// getLicenses clears the status itself on success; this clears it again once the
				// reload returns.
				m_parentForm.setStatus("");
			} 
        } catch (Exception e) {
            // An exception from deleteLicense leaves saveChanges uncalled; an exception from
            // saveChanges or the reload comes after the delete has already been sent.
            agDialog.displayError(e);
			m_parentForm.setStatus(SmcResourceHandler.getString("licenses-msg-remove-license-failed"));
        }
    }

    /**
     * Skipped while m_programmerChange is true, so the events that clear and reselect during
     * getLicenses don't read a Vector that is still being rebuilt.
     */
    private void handle_lbLicense_valueChanged(ListSelectionEvent evt) {
		// do nothing if the programmer is populating the list box
		if (m_programmerChange) {
			return;
		}
	
		// show the details of the selected license
		getLicenseDetails(lbLicense.getSelectedIndex());
    }

	// **********************************************************************************
	//  Local methods
	// **********************************************************************************

	/**************************************************************************
	 * This method retrieves the information for the license at the given
	 * index and puts it on the Form.
	 *
	 **************************************************************************
	 */
	public void getLicenseDetails(int piIndex) {
		// piIndex must lie from 0 to m_licenses.size() - 1; Vector.elementAt throws
		// ArrayIndexOutOfBoundsException otherwise.
		AgiAdmLicense	license;
		
		// Get the license object based on the index selected
		license = (AgiAdmLicense) m_licenses.elementAt(piIndex); 
	
		// Update Form
		lblIssuer.setText(license.getIssuer());
		lblNumUsers.setText(license.getNumUsers());
		lblNumProcessors.setText(license.getNumProcessors());
		lblExpDate.setText(license.getExpirationDate());
		lblSerialNumber.setText(license.getSerialNumber());
	}

	/**
	 * Only stores the server; call refresh or getLicenses afterwards to list its licenses.
	 */
	public void setServer(AgiAdmServer server) {
		m_server = server;
	}

	/**************************************************************************
	 * This method retrieves the list of licenses for the application
	 * server from the server and puts them in the list box.
	 *
	 **************************************************************************
	 */
	public boolean getLicenses() {
		// Returns true once the list holds the server's licenses, and false when the server
		// returns null or a security or unrecoverable system exception is caught. Only those two
		// exception types are caught, so any other unchecked exception reaches the caller with the
		// flag still true.
		Enumeration licenses;
    	   
		try {		   
			m_parentForm.setStatus(SmcResourceHandler.getString("licenses-msg-get-license"));
		
			// Set before the model is cleared, because clearing and the later setSelectedIndex
			// fire selection events that must not load details.
			m_programmerChange = true;
		
			// Clear the detail fields in case there is a failure
			clearFields();
	    
			// Clears the descriptions; the entries come from the model, so a cleared model leaves
			// an empty list.
			lbLicenseModel.clear();
			lbLicense.removeAll();
			
			licenses = m_server.getLicenses();
		
			// Returns with the list and labels already cleared; m_licenses keeps its previous
			// contents, the flag stays true and the loading message is not reset.
			if (licenses == null) {
				return false;
			}

			// A new Vector makes its indexes start at 0, in step with the just-cleared model.
			m_licenses = new Vector();
		
			// Put each License object in a Vector and add its Description
			// to a List
			while (licenses.hasMoreElements()) {
				AgiAdmLicense license = (AgiAdmLicense) licenses.nextElement();
				
				// The description is shown at the same position where the license object is stored
				// just below.
				lbLicenseModel.addElement(license.getDescription());
				
				// Store the license object in the Vector for later
				// use when the list is selected
				m_licenses.addElement(license);
			}

			// Select the first license in the list and show its details
			if (m_licenses.size() > 0) {
	    		// Details are loaded directly, because the selection event from setSelectedIndex
	    		// is ignored while the flag is still true. With zero licenses nothing is selected
	    		// and the labels stay blank.
	    		getLicenseDetails(0);
	    		lbLicense.setSelectedIndex(0);
	    	}
	    	
	    	m_parentForm.setStatus("");
	    			
			// Cleared last, so only user selections made after a complete load show details.
			m_programmerChange = false;
			return true;

		} catch (AgoSecurityException e) {
			// Unlike the system exception branch, this one leaves the loading message in the
			// status bar.
			agDialog.displayError(e);
			return false;

		} catch (AgoUnrecoverableSystemException sysEx) {
			agDialog.displayError(sysEx);
			m_parentForm.setStatus(SmcResourceHandler.getString("licenses-msg-get-license-failed"));
			return false;
		}
	}

	/**
	 * A null text leaves each value label empty.
	 */
	public void clearFields() {
		lblIssuer.setText(null);
		lblNumUsers.setText(null);
		lblNumProcessors.setText(null);
		lblExpDate.setText(null);
		lblSerialNumber.setText(null);
	}

	/**
	 * The form has no editable data, so it never reports unsaved changes, and update below saves
	 * nothing.
	 */
	public boolean hasDataChanged() {
		return false;
	}

	/**
	 * args needs at least three elements: index 1 holds the parent Main form and index 2 the
	 * server.
	 */
	public void load(Object[] args) {
		m_server = (AgiAdmServer) args[2];
		m_parentForm = (Main) args[1];
		
		// With a null server the parent form is still stored, but nothing is loaded.
		if (m_server != null) {
			this.getLicenses();
		}
	}

	/**
	 * Reloads from the server; the success flag is discarded.
	 */
	public void refresh() {
		getLicenses();
	}

	public boolean update() {
		return false;
	}

	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
	}

	/**
	 * The form holds nothing that needs releasing.
	 */
	public void close() {
	}
    
}

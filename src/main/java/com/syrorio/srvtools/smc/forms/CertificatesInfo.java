/*
 * Shows a server's certificates as a list of one-line summaries, with a detail panel for the
 * selected certificate. load stores the parent window and server from its parameters and calls
 * refresh, which runs getCertificates. That method fetches an enumeration from the server, puts
 * each certificate into m_certificates and a matching summary row into list1 in the same order,
 * then selects row 0. Selection events from list1 go through valueChanged to
 * getCertificateDetails, which uses the row index to read the cached certificate, so the list and
 * the vector must stay aligned. The form never edits data: hasDataChanged and update both return
 * false.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// ----------------------------------------------------------------------------------------------//
//  Class:          CertificatesInfo 
//
//  Description:    Display server certificates                    
// ----------------------------------------------------------------------------------------------//
public class CertificatesInfo extends AgfForm implements AgiPropertyValidationListener, FormManager, ActionListener
{
	// Variable Declarations
	public JPanel rectangle1;
	/**
	 * A non-editable, word-wrapping text area used as a label, so the heading text can run onto a
	 * second line within its 32-pixel height.
	 */
	public JTextArea lblMessage;
	public JLabel lblFingerprint_label;
	public JLabel lblExpirationDate_label;
	public JLabel lblHolder_label;
	public JLabel lblIssuer_label;
	/**
	 * Holder and issuer use text areas rather than labels because getCertificateDetails fills them
	 * with up to three lines separated by line breaks.
	 */
	public JTextArea lblIssuer;
	public JTextArea lblHolder;
	public JLabel lblExpirationDate;
	public JLabel lblFingerprint; 
	public JLabel lblCertType;
	public JLabel lblCertType_label;
	public JLabel lblStartDate;
    public JLabel lblStartDate_label;

	/**
	 * Row i of this list describes the certificate at index i of m_certificates.
	 */
	public AgcJList list1;
	public JScrollPane scrollPaneList1;
	public JScrollPane lbCertificateScrollPane;

	/**
	 * Source of the certificate enumeration; when load receives null, no fetch is made and the
	 * list stays empty.
	 */
	private AgiAdmServer m_server;
	/**
	 * Owner window whose status bar shows progress while certificates are fetched.
	 */
	private Main m_parent;
	/**
	 * Certificates in fetch order, rebuilt on each call to getCertificates that gets a non-null
	 * enumeration; indexed by list1's selected row.
	 */
	private Vector m_certificates;
	private boolean m_userChanged;
    private boolean m_clusterServer = false;

	/**
	 * The list is added through its scroll pane, which is the component that carries the bounds.
	 */
	protected void addAllFormControls()
	{
		add(rectangle1);
		add(lblMessage);
		add(scrollPaneList1);
		add(lblFingerprint_label);
		add(lblExpirationDate_label);
		add(lblHolder_label);
		add(lblIssuer_label);
		add(lblIssuer);
		add(lblHolder);
		add(lblExpirationDate);
		add(lblFingerprint);
		add(lblStartDate);
		add(lblStartDate_label);
		add(lblCertType);
		add(lblCertType_label);
	}
	
	//  This method adds the data manager bindings grid info
	protected void addBindings()
	{
		// DataMgr settings...
		agDataMgr.addValidationEvent(list1, "Value");
		addExpDependencies();
	}




	//  This method initalizes the form control and components
	public void init() throws Exception
	{
		// Builds every control with absolute pixel bounds; addBindings runs after the controls
		// exist because it registers list1 with the data manager.
		setTransparent(false);

		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);

		setName("CertificatesInfo");
		// Label column sits at x=32 and value column at x=140; rows run down from type (y=155)
		// through start date (178), expiry (201), holder (223), issuer (281) to fingerprint (340).
		setBounds(10,10,406,443);

		rectangle1 = new JPanel();
		rectangle1.setName("rectangle1");
		rectangle1.setBounds(15,42,389,2);
		rectangle1.setFont(SMCConstants.RECTANGLE_FONT);
		rectangle1.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectangle1.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectangle1.setBorder(SMCConstants.RECTANGLE_BORDER);


		lblMessage = new JTextArea();
		lblMessage.setName("lblMessage");
		lblMessage.setBounds(15, 7, 385, 32);
		// Heading text comes from the resource bundle key, so it can be localised without changing
		// this code.
		lblMessage.setText(SmcResourceHandler.getString("certificatesInfo-lbl-cert-list"));
		lblMessage.setOpaque(false);
		lblMessage.setForeground(Color.black);
		lblMessage.setBackground(Color.lightGray);
		lblMessage.setFont(new Font("SansSerif", Font.PLAIN, 11));
		lblMessage.setLineWrap(true);
		lblMessage.setEditable(false);
		lblMessage.setWrapStyleWord(true);

		// A DefaultListModel backs the list, starting empty until getCertificates fills it.
		list1 = new com.syrorio.rt.jform.AgcJList();
		DefaultListModel List1Model = new DefaultListModel();
		list1.setModel(List1Model);
		list1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		list1.setName("list1");

		// The scroll pane gets the bounds; the list inside it is sized by the pane.
		scrollPaneList1 = new JScrollPane(list1);
		scrollPaneList1.setBounds(20, 57, 378, 85);

		lblFingerprint_label = new JLabel();
		lblFingerprint_label.setName("lblFingerprint_label");
		lblFingerprint_label.setBounds(32, 340, 110, 23);
		lblFingerprint_label.setText(SmcResourceHandler.getString("smc-lbl-fingerprint"));
		lblFingerprint_label.setOpaque(false);
		lblFingerprint_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFingerprint_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFingerprint_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblExpirationDate_label = new JLabel();
		lblExpirationDate_label.setName("lblExpirationDate_label");
		lblExpirationDate_label.setBounds(32, 201, 110, 23);
		lblExpirationDate_label.setText(SmcResourceHandler.getString("smc-lbl-exp-date"));
		lblExpirationDate_label.setOpaque(false);
		lblExpirationDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblExpirationDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblExpirationDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblHolder_label = new JLabel();
		lblHolder_label.setName("lblHolder_label");
		lblHolder_label.setBounds(32, 223, 115, 23);
		lblHolder_label.setText(SmcResourceHandler.getString("smc-lbl-holder"));
		lblHolder_label.setOpaque(false);
		lblHolder_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHolder_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHolder_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblIssuer_label = new JLabel();
		lblIssuer_label.setName("lblIssuer_label");
		lblIssuer_label.setBounds(32, 281, 110, 23);
		lblIssuer_label.setText(SmcResourceHandler.getString("smc-lbl-issuer"));
		lblIssuer_label.setOpaque(false);
		lblIssuer_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIssuer_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblIssuer_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblIssuer = new JTextArea();
		lblIssuer.setName("lblIssuer");
		// 50 pixels tall, room for the three wrapped lines of common name, organisation and unit.
		lblIssuer.setBounds(140, 281, 221, 50);
		lblIssuer.setText("");
		lblIssuer.setOpaque(false);
		lblIssuer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIssuer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblIssuer.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblIssuer.setLineWrap(true);
		lblIssuer.setEditable(false);
		lblIssuer.setWrapStyleWord(true);

		lblHolder = new JTextArea();
		lblHolder.setName("lblHolder");
		lblHolder.setBounds(140, 223, 221, 50);
		lblHolder.setText("");
		lblHolder.setOpaque(false);
		lblHolder.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHolder.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHolder.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHolder.setLineWrap(true);
		lblHolder.setEditable(false);
		lblHolder.setWrapStyleWord(true);

		lblExpirationDate = new JLabel();
		lblExpirationDate.setName("lblExpirationDate");
		lblExpirationDate.setBounds(140, 201, 221, 23);
		lblExpirationDate.setText("");
		lblExpirationDate.setOpaque(false);
		lblExpirationDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblExpirationDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblExpirationDate.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblFingerprint = new JLabel();
		lblFingerprint.setName("lblFingerprint");
		lblFingerprint.setBounds(140, 340, 221, 23);
		lblFingerprint.setText("");
		lblFingerprint.setOpaque(false);
		lblFingerprint.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFingerprint.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFingerprint.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblStartDate = new JLabel();
		lblStartDate.setName("lblStartDate");
		lblStartDate.setBounds(140, 178, 221, 23);
		lblStartDate.setText("");
		lblStartDate.setOpaque(false);
		lblStartDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblStartDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblStartDate.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblStartDate_label = new JLabel();
		lblStartDate_label.setName("lblStartDate_label");
		lblStartDate_label.setBounds(32, 178, 110, 23);
		lblStartDate_label.setText(SmcResourceHandler.getString("smc-lbl-start-date"));
		lblStartDate_label.setOpaque(false);
		lblStartDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblStartDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblStartDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);
		
		lblCertType = new JLabel();
		lblCertType.setName("lblCertType");
		lblCertType.setBounds(140, 155, 221, 23);
		lblCertType.setText("");
		lblCertType.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertType.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertType.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblCertType_label = new JLabel();
		lblCertType_label.setName("lblCertType");
		lblCertType_label.setBounds(32, 155, 110, 23);
		lblCertType_label.setText(SmcResourceHandler.getString("certificatesInfo-lbl-cert-type"));
		lblCertType_label.setOpaque(false);
		lblCertType_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertType_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertType_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		// Now add the controls
		addControls();

		// Add form bindings and extras
		addBindings();

		// Tab Order
		Component[] tabOrder = {list1};
		// Only the list takes part in keyboard tab order; every other control is read-only
		// display.
		setUserDefinedTabOrder(tabOrder);
		
	}


	// Process Action Events
	public void actionPerformed(ActionEvent evt)
	{
		evt.getSource();
		// Action events are handed to the AgfForm handling unchanged.
		super.actionPerformed(evt);
	}

	// This method clears all of the info fields
	public void clearFields()
	{
		// Blanks every detail field so a previous certificate is not left on screen when the list
		// is reloaded or comes back empty.
		lblStartDate.setText(null);
		lblExpirationDate.setText(null);
		lblHolder.setText(null);
		lblIssuer.setText(null);
		lblFingerprint.setText(null);
		lblCertType.setText(null);
	}

	// This method gets the certificate information for the selected index
	public void getCertificateDetails(int index)
	{
		// Callers pass either 0 after checking the vector is non-empty, or a non-negative selected
		// row of list1, which mirrors this vector's order.
		AgiAdmCertificate certificate = (AgiAdmCertificate)m_certificates.elementAt(index);

		// set the label fields
		lblStartDate.setText(certificate.getStartDate());
		lblExpirationDate.setText(certificate.getExpirationDate());
		
		// The holder's common name decides the layout of both fields: present gives three lines
		// per field (name, organisation, unit), absent or empty gives two, leaving the issuer's
		// common name out as well.
		if (certificate.getHolderCommonName() != null && !certificate.getHolderCommonName().equals(""))
		{
			lblHolder.setText(certificate.getHolderCommonName()+"\r\n"+certificate.getHolderOrg()+"\r\n"+certificate.getHolderOrgUnit());
			lblIssuer.setText(certificate.getIssuerCommonName()+"\r\n"+certificate.getIssuerOrg()+"\r\n"+certificate.getIssuerOrgUnit());
		}
		else
		{
			lblHolder.setText(certificate.getHolderOrg()+"\r\n"+certificate.getHolderOrgUnit());
			lblIssuer.setText(certificate.getIssuerOrg()+"\r\n"+certificate.getIssuerOrgUnit());
		}
		
		lblFingerprint.setText(certificate.getFingerprint());
		String sCertType = certificate.getType();
		// Type names are matched ignoring case, so "server_certificate_rsa" shows as "RSA"; any
		// other type string is shown as returned.
		if (sCertType.equalsIgnoreCase("Server_Certificate_RSA"))
		{
			sCertType = "RSA";
		}
		else if (sCertType.equalsIgnoreCase("Server_Certificate_DSA"))
		{
			sCertType = "DSA";
		}
		lblCertType.setText(sCertType);
	}

	// This method loads the server certificates into the list
	public boolean getCertificates()
	{
		try	{
			// Status is set before the server call so the user sees a message while it runs.
			m_parent.setStatus(SmcResourceHandler.getString("certificatesInfo-msg-get-cert"));
			// The numeric argument is passed to the server call as given.
			Enumeration certificates = m_server.getCertificates(6);
			
			// The list and detail fields are cleared before the null check, so a null result
			// leaves the form empty rather than showing old data.
			list1.removeAllItems();
			clearFields();

			if (certificates == null)
			{
				m_parent.setStatus("");
				// A null enumeration is reported as failure, with the status bar reset first.
				return false;
			}

			m_certificates = new Vector();
			while(certificates.hasMoreElements())
			{
				// get the label from the certificate and load it into the jlistbox
				AgiAdmCertificate certificate = (AgiAdmCertificate)certificates.nextElement();
				// Stored before the row is added, keeping vector index and list row equal.
				m_certificates.addElement(certificate);
				
				String sCertType = certificate.getType();
				if (sCertType.equalsIgnoreCase("Server_Certificate_RSA"))
				{
					sCertType = "RSA";
				}
				else if (sCertType.equalsIgnoreCase("Server_Certificate_DSA"))
				{
					sCertType = "DSA";
				}
				
				if (certificate.getHolderCommonName() != null && !certificate.getHolderCommonName().equals(""))
				{
					// Row format is name, organisation, unit and short type joined by ", ", for
					// example "www, Org, Unit, RSA"; without a common name the first part is
					// dropped.
					list1.addItem(certificate.getHolderCommonName()+", "+certificate.getHolderOrg()+", "+certificate.getHolderOrgUnit()+", "+sCertType);
				}
				else
				{
					list1.addItem(certificate.getHolderOrg()+", "+certificate.getHolderOrgUnit()+", "+sCertType);
				}
			}
			
			// select the first cert in the list
			if (m_certificates.size() > 0)
			{
				// Details are filled directly as well as through selection, so the panel is
				// populated even if the selection event does not reach valueChanged.
				list1.setSelectedIndex(0);
				getCertificateDetails(0);
			}

			// reset the status bar
			m_parent.setStatus("");
			return true;
		}
		catch (AgoSecurityException e) {
			agDialog.displayError(e);
			return false;
		}		
		catch (AgoUnrecoverableSystemException f) {
			agDialog.displayError(f);
			return false;
		}	
		finally {
			// Runs on every exit, including error returns, so the status bar is never left showing
			// the fetch message.
			m_parent.setStatus("");
		}
	}

	/**
	 * Nothing is held that needs releasing when the form closes.
	 */
	public void close()
	{
	}

	
	/**
	 * The form only displays data, so there is never anything to save.
	 */
	public boolean hasDataChanged()
	{
		return false;
	}

	/**
	 * Expects the parent at params[1] and the server at params[2]; params[0] is not read, and
	 * other types there raise ClassCastException.
	 */
	public void load(Object[] params)
	{
		m_parent = (Main)params[1];
		m_server = (AgiAdmServer)params[2];
        // A null server fails the instanceof test, so this check is reached before the null return
        // without error.
        if (m_server instanceof AgiAdmClusterServer)
            m_clusterServer = true;

		if (m_server == null) return;
		// Loads the list and selects the first certificate; skipped when no server was supplied.
		refresh();

		m_userChanged = true;
	}

	
	/**
	 * Reloads from the server, replacing the list contents and resetting the selection to the
	 * first row.
	 */
	public void refresh()
	{
		getCertificates();
	}


	/**
	 * Returns false because the form has no editable data to write back.
	 */
	public boolean update()
	{
		return false;
	}



	/**
	 * Reads the index from the list itself rather than from the event.
	 */
	private void handle_list1_valueChanged(AgoPropertyChangeEvent evt)
	{
		// get the selected index value
		int index = list1.getSelectedIndex();
		// ignore the event when nothing is selected
		if (index < 0) return;
		// The index was checked non-negative above; a selected row always has a matching vector
		// entry because rows and certificates are added together.
		getCertificateDetails(index);

	}
	
	/**
	 * Events are routed by source; only list1 changes are acted on, others are ignored.
	 */
	public void valueChanged(AgoPropertyChangeEvent evt)
	{
		Object src = evt.getSource();

		if (src == list1)
		{
			handle_list1_valueChanged(evt);
			return;
		}

	}

	protected void formActivate()
	{
		// Sets the help page each time the form becomes active, so help matches the form in front.
		setHelpInfo(SMCConstants.getHelpPage());
	}
	
	/**
	 * Leaves the body empty and throws nothing, so every property change passes validation.
	 */
	public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException
	{
		
	}

	
	/**
	* This method notifies that the validation of a property changed has failed.
	* @param evt Property change event for the property that failed validation.
	* @exception com.syrorio.rt.util.AgoValidationException the exception thrown by the validation process.
	*/
	public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException
	{
		
	}
}

/*
 * A Swing form that lists the certificate authority certificates held by an admin server, shows
 * the details of the selected one, and lets the user add a certificate from a file or delete the
 * selected one. load takes the parent window and server from its arguments and calls refresh,
 * which rebuilds both the visible list and the parallel m_certificates vector. Selecting a row
 * sends a list1 event through valueChanged to getCertificateDetails. Add and delete change the
 * server, call saveChanges and then refresh; if any step throws, they call cancelChanges instead.
 * Row i of list1 and element i of m_certificates describe the same certificate.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcFileAttachment;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * Acts as its own action listener for the two buttons and as the validation listener for list1, so
 * events come back to actionPerformed and valueChanged.
 */
public class CertificatesCA
extends AgfForm
		//<AGT:intf>
		implements  AgiPropertyValidationListener, FormManager, java.awt.event.ActionListener
		//</AGT:intf>
{

	  public javax.swing.JPanel rectangle1;
	  public javax.swing.JTextArea lblMessage;
	  public javax.swing.JLabel lblFingerprint_label;
	  public javax.swing.JLabel lblExpirationData_label;
	  public javax.swing.JLabel lblHolder_label;
	  public javax.swing.JLabel lblIssuer_label;
	  public javax.swing.JTextArea lblIssuer;
	  public javax.swing.JTextArea lblHolder;
	  public javax.swing.JLabel lblExpirationDate;
	  public javax.swing.JTextArea lblFingerprint;
	  public javax.swing.JLabel lblStartDate;
	  public javax.swing.JLabel lblStartDate_label;
	  /**
	   * Row labels are added in the same order as the certificates are added to m_certificates, so
	   * a selected index can be used directly as a vector index.
	   */
	  public com.syrorio.rt.jform.AgcJList list1;
	  public javax.swing.JScrollPane scrollPaneList1;
	  public javax.swing.JScrollPane lbCertificateScrollPane;
	  public javax.swing.JButton tbDelete;
	  public javax.swing.JButton tbAdd;

	  private AgiAdmServer m_server;
	  private Main m_parent;
	  /**
	   * Parallel store of the certificate objects behind list1. It is replaced by a new Vector
	   * only when the server returns a non-null enumeration, and it stays null until the first
	   * such load.
	   */
	  private Vector m_certificates;
	  private boolean m_userChanged;
	  // Is this a cluster server?
	  private boolean m_clusterServer = false;

	  /**
	   * Prefix used by dp for debug output.
	   */
	  static final String THIS = "CertificatesCA";
	  static final boolean TRACE_ON = false;
	  static final boolean DEBUG_ON = false;

	  /**
	   * Supplies the file prompt that the add button uses to pick a certificate file.
	   */
	  public AgcFileAttachment	fileCertificate;

/**
	 * <B> AUTOMATICALLY GENERATED </B>
	 * <P>initialize this form. </br>
	 * <font color="CC0013"> DO NOT MODIFY OR REMOVE THIS METHOD UNLESS YOU KNOW WHAT YOU ARE DOING. </font>
	 * @exception  Exception if an error occurs.
	 */

  public void init() throws Exception {
    //<RAPID:initialization>
	    setTransparent(false);
	    setBackground(SMCConstants.FORM_COLOR);
	    setBackgroundImageMode(3);
	    this.setName("CertificatesCA");
	    this.setBounds(10, 10, 406, 443);


	    rectangle1 = new javax.swing.JPanel();
	    rectangle1.setName("rectangle1");
	    rectangle1.setBounds(15, 42, 419, 2);
	    rectangle1.setFont(SMCConstants.RECTANGLE_FONT);
	    rectangle1.setForeground(SMCConstants.RECTANGLE_COLOR);
	    rectangle1.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
	    rectangle1.setBorder(SMCConstants.RECTANGLE_BORDER);

	    lblMessage = new javax.swing.JTextArea();
	    lblMessage.setName("lblMessage");
	    lblMessage.setBounds(15, 7, 385, 32);
	    lblMessage.setText(SmcResourceHandler.getString("certificatesca-lbl-list"));
	    lblMessage.setOpaque(false);
	    lblMessage.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblMessage.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
	    lblMessage.setLineWrap(true);
	    lblMessage.setWrapStyleWord(true);
	    lblMessage.setEditable(false);

	    // Certificate actual list
	    list1 = new com.syrorio.rt.jform.AgcJList();
	    // A DefaultListModel is installed so that removeAllItems and addItem in getCertificates
	    // can rebuild the rows on each refresh.
	    DefaultListModel List1Model = new DefaultListModel();
	    list1.setModel(List1Model);
	    list1.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    list1.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    list1.setFont(SMCConstants.LABEL_HEADER_FONT);
	    list1.setName("list1");

	    // Only the scroll pane is added to the form in addAllFormControls; list1 is shown through
	    // it.
	    scrollPaneList1 = new javax.swing.JScrollPane(list1);
	    scrollPaneList1.setBounds(20, 57, 410, 85);

	    lblFingerprint_label = new javax.swing.JLabel();
	    lblFingerprint_label.setName("lblFingerprint_label");
	    lblFingerprint_label.setBounds(32, 340, 110, 23);
	    lblFingerprint_label.setText(SmcResourceHandler.getString("smc-lbl-fingerprint"));
	    lblFingerprint_label.setOpaque(false);
	    lblFingerprint_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblFingerprint_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblFingerprint_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblExpirationData_label = new javax.swing.JLabel();
	    lblExpirationData_label.setName("lblExpirationData_label");
	    lblExpirationData_label.setBounds(32, 201, 110, 23);
	    lblExpirationData_label.setText(SmcResourceHandler.getString("smc-lbl-exp-date"));
	    lblExpirationData_label.setOpaque(false);
	    lblExpirationData_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblExpirationData_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblExpirationData_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblHolder_label = new javax.swing.JLabel();
	    lblHolder_label.setName("lblHolder_label");
	    lblHolder_label.setBounds(32, 223, 115, 23);
	    lblHolder_label.setText(SmcResourceHandler.getString("smc-lbl-holder"));
	    lblHolder_label.setOpaque(false);
	    lblHolder_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblHolder_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblHolder_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblIssuer_label = new javax.swing.JLabel();
	    lblIssuer_label.setName("lblIssuer_label");
	    lblIssuer_label.setBounds(32, 281, 110, 23);
	    lblIssuer_label.setText(SmcResourceHandler.getString("smc-lbl-issuer"));
	    lblIssuer_label.setOpaque(false);
	    lblIssuer_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblIssuer_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblIssuer_label.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblIssuer = new javax.swing.JTextArea();
	    lblIssuer.setName("lblIssuer");
	    lblIssuer.setBounds(140, 281, 221, 50);
	    lblIssuer.setText("");
	    lblIssuer.setOpaque(false);
	    lblIssuer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblIssuer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblIssuer.setFont(SMCConstants.LABEL_HEADER_FONT);
	    lblIssuer.setLineWrap(true);
	    lblIssuer.setWrapStyleWord(true);
	    lblIssuer.setEditable(false);

	    lblHolder = new javax.swing.JTextArea();
	    lblHolder.setName("lblHolder");
	    lblHolder.setBounds(140, 223, 221, 50);
	    lblHolder.setText("");
	    lblHolder.setOpaque(false);
	    lblHolder.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblHolder.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblHolder.setFont(SMCConstants.LABEL_HEADER_FONT);
	    lblHolder.setLineWrap(true);
	    lblHolder.setWrapStyleWord(true);
	    lblHolder.setEditable(false);

	    lblExpirationDate = new javax.swing.JLabel();
	    lblExpirationDate.setName("lblExpirationDate");
	    lblExpirationDate.setBounds(140, 201, 221, 23);
	    lblExpirationDate.setText("");
	    lblExpirationDate.setOpaque(false);
	    lblExpirationDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblExpirationDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblExpirationDate.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblFingerprint = new javax.swing.JTextArea();
	    lblFingerprint.setName("lblFingerprint");
	    lblFingerprint.setBounds(140, 340, 221, 23);
	    lblFingerprint.setText("");
	    lblFingerprint.setOpaque(false);
	    lblFingerprint.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblFingerprint.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblFingerprint.setFont(SMCConstants.LABEL_HEADER_FONT);
	    lblFingerprint.setLineWrap(true);
	    lblFingerprint.setWrapStyleWord(true);
	    lblFingerprint.setEditable(false);

	    lblStartDate = new javax.swing.JLabel();
	    lblStartDate.setName("lblStartDate");
	    lblStartDate.setBounds(140, 178, 221, 23);
	    lblStartDate.setText("");
	    lblStartDate.setOpaque(false);
	    lblStartDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblStartDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblStartDate.setFont(SMCConstants.LABEL_HEADER_FONT);

	    lblStartDate_label = new javax.swing.JLabel();
	    lblStartDate_label.setName("lblStartDate_label");
	    lblStartDate_label.setBounds(32, 178, 110, 23);
	    lblStartDate_label.setText(SmcResourceHandler.getString("smc-lbl-start-date"));
	    lblStartDate_label.setOpaque(false);
	    lblStartDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    lblStartDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblStartDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);


	    tbDelete = new javax.swing.JButton();
	    tbDelete.setName("tbDelete");
	    tbDelete.setBounds(230, 148, 190, 21);
	    tbDelete.setContentAreaFilled(true);
	    tbDelete.setBorderPainted(true);
	    tbDelete.setMargin(new java.awt.Insets(0, 0, 0, 0));
	    tbDelete.setText(SmcResourceHandler.getString("certificatesca-lbl-delete-authority"));
	    tbDelete.setFont(SMCConstants.BUTTON_FONT);
	    tbDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	    tbDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	    tbAdd = new javax.swing.JButton();
	    tbAdd.setName("tbAdd");
	    tbAdd.setBounds(20, 148, 190, 21);
	    tbAdd.setContentAreaFilled(true);
	    tbAdd.setBorderPainted(true);
	    tbAdd.setMargin(new java.awt.Insets(0, 0, 0, 0));
	    tbAdd.setText(SmcResourceHandler.getString("certificatesca-lbl-add-authority"));
	    tbAdd.setFont(SMCConstants.BUTTON_FONT);
	    tbAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	    tbAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	    fileCertificate = new AgcFileAttachment();
	    fileCertificate.setName( "fileCertificate");
	    fileCertificate.setBounds( 403, 4, 38, 38);
	    fileCertificate.init( 0, false);

    // </RAPID:initialization>

    // add form controls into the layout and build bindings
    addControls();
    // Registers list1's Value property with the data manager; valueChanged then routes events
    // whose source is list1 to the detail display.
    addBindings();

    // set tab order
    java.awt.Component[] tabOrder = { list1
                                    , tbAdd
                                    , tbDelete
                                    };
    // Keyboard focus moves from the list to Add and then to Delete.
    setUserDefinedTabOrder( tabOrder);
  }

/**
   * <B> AUTOMATICALLY GENERATED </B> <BR>
   * Adds all form controls in one place.
*/		
  protected void addAllFormControls() {
    // <AGT:adddesigncontrols>
    add(rectangle1);
    add(lblMessage);
    add(scrollPaneList1);
    add(lblFingerprint_label);
    add(lblExpirationData_label);
    add(lblHolder_label);
    add(lblIssuer_label);
    add(lblIssuer);
    add(lblHolder);
    add(lblExpirationDate);
    add(lblFingerprint);
    add(lblStartDate);
    add(lblStartDate_label);
    add(tbDelete);
    // Both buttons report to this form, and actionPerformed tells them apart by event source.
    tbDelete.addActionListener(this);
    add(tbAdd);
    tbAdd.addActionListener(this);
    add(fileCertificate);
    // </AGT:adddesigncontrols>
  }

/** 
	 * <B> AUTOMATICALLY GENERATED </B>
	 * <P>Add bindings that JUST_Forms provides, no user codes should be added inside this method</P>
	 * <font color="CC0013"> DO NOT MODIFY OR REMOVE THIS METHOD UNLESS YOU KNOW WHAT YOU ARE DOING. </font> 
	 */
  protected void addBindings() {

    // <AGT:addbindings>
	agDataMgr.addValidationEvent(list1, "Value");
    // </AGT:addbindings>

    addExpDependencies();
  }

/**
   * <B> AUTOMATICALLY GENERATED </B>
   * Implementation of the ActionListener.actionPerformed method.
   *
   * @see ActionListener
*/
  public void actionPerformed(java.awt.event.ActionEvent evt) {
  	// Clicks from tbDelete and tbAdd are handled here and return early; any other source falls
  	// through to the superclass handler.
  	Object src = evt.getSource();
	// <AGT:actionperformed>
	if (src == tbDelete) {
		handle_tbDelete_actionPerformed(evt);
		return;
	} else if (src == tbAdd) {
		handle_tbAdd_actionPerformed(evt);
		return;
	}
    // </AGT:actionperformed>    	
    super.actionPerformed(evt);
  }

private void handle_tbAdd_actionPerformed(java.awt.event.ActionEvent evt) {
	try
	{
		// get the selected file
		File fileSelected = fileCertificate.chooseFile(
			SmcResourceHandler.getString("certificatesca-msg-add-certificate"),
			null,
			false);

		// chooseFile returns null when no file is picked, and isFile rejects directories and paths
		// that do not exist; in both cases nothing is sent to the server.
		if (fileSelected != null && fileSelected.isFile())
		{
			m_parent.setStatus(SmcResourceHandler.getString("certificatesca-msg-add-authority"));
			// The server takes the directory and the file name as separate arguments, so the
			// chosen path is split with getParent and getName.
			m_server.addCertificate(
				fileSelected.getParent(),
				fileSelected.getName());

			// Changes are committed before refresh so that the reloaded list already contains the
			// new certificate.
			m_server.saveChanges();

			// refresh the whole view
			refresh();

			// preselect the newly added CA
			list1.setSelectedIndex(list1.getItemCount() - 1);

			if ( m_clusterServer ){
				agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-msg-cluster-restart") );
			}
		}
	}
	catch (Exception e)
	{
		// The error is shown first, and then pending server changes are rolled back. A failure
		// during that rollback is shown as a second, separate error.
		agDialog.displayError(e);

		try
		{
			m_server.cancelChanges();
		}
		catch (Exception ex)
		{
			agDialog.displayError(ex);
		}
	}
	finally
	{
		// Runs on success, on a No answer, and after errors, so the status text never stays on
		// "adding".
		m_parent.setStatus("");
	}
}


private void handle_tbDelete_actionPerformed(java.awt.event.ActionEvent evt) {
	try
	{
		// The index is read before the confirmation dialog. With no selection it is -1, elementAt
		// throws, and control lands in the catch below, which shows the error and cancels changes.
		int iRow = list1.getSelectedIndex();

		if (!agDialog.showMessageYesNo(
				SmcResourceHandler.getString("certificatesca-lbl-delete-cert"),
				SmcResourceHandler.getString("certificatesca-msg-delete-cert")))
		{
			// A No answer leaves the server untouched; the finally block still clears the status.
			return;
		}
		
		m_parent.setStatus(SmcResourceHandler.getString("certificatesca-msg-delete-authority"));	
					
		// Works because list rows and m_certificates share ordering. For example, selecting the
		// third row deletes m_certificates element 2.
		m_server.deleteCertificate((AgiAdmCertificate)m_certificates.elementAt(iRow));

		m_server.saveChanges();

		// refresh the whole view
		refresh();

		if ( m_clusterServer ){
			agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-msg-cluster-restart") );
		}
		
	}
	catch (Exception e)
	{
		agDialog.displayError(e);

		try
		{
			m_server.cancelChanges();
		}
		catch (Exception ex)
		{
			agDialog.displayError(ex);
		}
	}
	finally
	{
		m_parent.setStatus("");
	}
}


/**
 * Setting null text empties each detail field. getCertificates calls this before reloading so that
 * details of a removed certificate are not left on screen.
 */
public void clearFields() {
	lblStartDate.setText(null);
	lblExpirationDate.setText(null);
	lblHolder.setText(null);
	lblIssuer.setText(null);
	lblFingerprint.setText(null);
}



/**
 * Fills the detail fields from m_certificates at the given index. The caller must pass a valid
 * index; valueChanged filters out -1.
 */
public void getCertificateDetails(int index) {
	AgiAdmCertificate certificate =
		(AgiAdmCertificate)m_certificates.elementAt(index);

	// set startdate
	lblStartDate.setText(certificate.getStartDate());

	// set expiration date
	lblExpirationDate.setText(certificate.getExpirationDate());

	// set holder
	if ( certificate.getHolderCommonName() != null && !certificate.getHolderCommonName().equals("") ){
		// When the holder common name is non-empty, both text areas get three lines joined by
		// CRLF. For common name "Root", org "A" and unit "B", the holder reads "Root", "A", "B" on
		// separate lines. Otherwise each area gets only its two org and unit lines.
		lblHolder.setText(
			certificate.getHolderCommonName() + "\r\n" +
			certificate.getHolderOrg() + "\r\n" +
			certificate.getHolderOrgUnit());
		lblIssuer.setText(
			certificate.getHolderCommonName() + "\r\n" +
			certificate.getIssuerOrg() + "\r\n" +
			certificate.getIssuerOrgUnit());
	}else{
		lblHolder.setText(
			certificate.getHolderOrg() + "\r\n" +
			certificate.getHolderOrgUnit());
		lblIssuer.setText(
			certificate.getIssuerOrg() + "\r\n" +
			certificate.getIssuerOrgUnit());
	}
	
	// set fingerprint
	lblFingerprint.setText(certificate.getFingerprint());
}




/**
 * Reloads every certificate from the server into list1 and m_certificates and returns true. It
 * returns false, after clearing list and fields, if the server returns no enumeration, or after
 * showing the error for a security or unrecoverable system exception. Other exceptions propagate
 * to the caller.
 */
public boolean getCertificates() {
	
	try
	{
		
		// load all certificates
		m_parent.setStatus(SmcResourceHandler.getString("certificatesca-msg-get-authority"));
							
		Enumeration certificates = m_server.getCertificates();

		// Rows and details are cleared before the null check, so even a failed fetch leaves no
		// stale entries visible.
		list1.removeAllItems();

		clearFields();

		if (certificates == null) {
			m_parent.setStatus("");
			return false;
		}

		m_certificates = new Vector();

		AgiAdmCertificate certificate;

		while (certificates.hasMoreElements()) {
			certificate = (AgiAdmCertificate)certificates.nextElement();

			m_certificates.addElement(certificate);
			// Row labels mirror the detail layout with comma separators. For example, common name
			// "Root", org "A", unit "B" gives "Root, A, B", while an empty or null common name
			// gives "A, B".
			if ( certificate.getHolderCommonName() != null && !certificate.getHolderCommonName().equals("") ){
				list1.addItem(certificate.getHolderCommonName() + ", " + 
					certificate.getHolderOrg() + ", " + 
					certificate.getHolderOrgUnit());
			}else{
				list1.addItem(certificate.getHolderOrg() + ", " +
					certificate.getHolderOrgUnit());
			}
		}
		
		// The first row is selected and its details are filled explicitly, so the detail area is
		// populated as soon as the list loads.
		if ( m_certificates.size() > 0 ){	
			list1.setSelectedIndex( 0 );
			getCertificateDetails( 0 );
		}
		
		m_parent.setStatus("");	
			
	}
	catch (AgoSecurityException e)
	{
		agDialog.displayError(e);
		return false;
	}
	catch (AgoUnrecoverableSystemException e)
	{
		agDialog.displayError(e);
		return false;
	}
		
	finally
	{
		// Clears the status on every exit path, including the error returns and propagated
		// exceptions.
		m_parent.setStatus("");
	}
	
	return true;
}


	/**
	 * Nothing to release; the form holds no open resources of its own.
	 */
	public void close() {
	}

	/**
	 * Add and delete commit to the server at once, so the form never reports unsaved changes.
	 */
	public boolean hasDataChanged() {
		return false;
	}




  /**
   * Expects args[1] to be the Main parent and args[2] the admin server; args[0] is not read here.
   * A wrong type throws ClassCastException.
   */
  public void load(Object[] args) {
  	m_parent = (Main) args[1];
  	m_server = (AgiAdmServer)args[2];

	// instanceof is false for null, so a missing server leaves the cluster flag false.
	if (m_server instanceof AgiAdmClusterServer) {
			m_clusterServer = true;
	}

	// Without a server the form is left empty and m_userChanged stays false.
	if ((m_server == null)) {
		// something went wrong
		return;
	}

	refresh();
	m_userChanged = true;
  }
  
  /**
   * Re-reads the certificates, then enables Delete only when at least one row exists; for zero
   * certificates the button is disabled.
   */
  public void refresh() {
	// fill the page with the CAs
	getCertificates();

	tbDelete.setEnabled( list1.getItemCount() > 0 );
  }  
  
  /**
   * Edits are saved by the button handlers, so this always reports false.
   */
  public boolean update() {
    boolean bReturn = false;

    return bReturn;
  }  
  
/**
 * Writes a debug line tagged with the form name.
 */
private void dp(String csMsg) {
	Debug.println(THIS + " --- " + csMsg);
}  


/**
 * A deselection or a cleared list reports index -1, which is ignored so that getCertificateDetails
 * is never given a negative index.
 */
private void handle_list1_valueChanged(com.syrorio.rt.event.AgoPropertyChangeEvent evt) {
	int index = list1.getSelectedIndex();
	
	if ( index < 0 ) 
	  return;
	
	getCertificateDetails(index);

}

/*
 * <AGT:valuechanged>
 * <EVENT>AgoPropertyChangeEvent</EVENT>
 * <LISTSOURCES></LISTSOURCES>
 * </AGT:valuechanged>
*/

	public void valueChanged(com.syrorio.rt.event.AgoPropertyChangeEvent evt) {

		// Only events from list1 are handled; events from other sources are ignored.
		Object src = evt.getSource();
		// <AGT:valuechanged>
 		if (src == 	list1 ) {
 			handle_list1_valueChanged(evt);
			return;
 		}
 		// </AGT:valuechanged>
	}


/**
 * Points the help system at the shared help page each time the form becomes active.
 */
protected void formActivate() {
    // set help here or use the generic form help
    setHelpInfo( SMCConstants.getHelpPage() );
}

	/**
	 * Empty, so every list value passes validation.
	 */
	public void validationTest(AgoPropertyChangeEvent evt)
		throws AgoValidationException {

	}

	/**
	 * Empty; a failed validation triggers no extra handling here.
	 */
	public void validationFailed(AgoPropertyChangeEvent evt)
		throws AgoValidationException {

	}

}

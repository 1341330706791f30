/*
 * Runs a three-pane Swing wizard that collects certificate subject details and a key size, checks
 * them, and asks the server object to install a DSA certificate. init builds every control at
 * fixed pixel bounds, calls addControls and sets the tab order, and addAllFormControls assigns
 * each control to pane 0, 1 or 2 and registers this class as listener. formLoaded pulls the
 * "Server" entry from the wizard parameters into m_server. wizardNext validates pane 0 with
 * handleInfoPane and pane 1 with handleKeySizePane, which stores m_keySize. handleWizardFinish
 * sends the raw field text and m_keySize to installServerCertificateDSA, so Finish relies on Next
 * having been accepted on the key-size pane.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Listens to its own key-size radio buttons, the custom size field and the "other" button's focus
 * so it can enable or disable the custom size field; actions it does not consume are passed on to
 * the wizard superclass.
 */
public class AddDSACertDlg extends SMCWizard implements FocusListener, ActionListener {

	public JTextField fldCountry;
	public JTextField fldState;
	public JTextField fldCity;
	public JTextField fldOrgUnit;
	public JTextField fldOrg;
	public JTextField fldName;
	public JTextArea lblAddDataNote;
	public JLabel lblServerDNS;
	public JLabel lblCity;
	public JLabel lblState;
	public JLabel lblCountry;
	public JLabel lblOrg;
	public JLabel lblOrgUnit;
	public JRadioButton rbKeySize2048;
	public JRadioButton rbKeySize1024;
	public JRadioButton rbKeySize512;
	/**
	 * Makes the four key-size radio buttons mutually exclusive; init preselects rbKeySize1024, so
	 * a preset size is chosen even if the user never touches pane 1.
	 */
	public ButtonGroup Page2JButtonGroup = new ButtonGroup();
	public JTextArea lblKeySizeNote;
	public JRadioButton rbKeySizeOther;
	public JTextArea lblFinishNote;  
	public NumberField fldKeySizeOtherSize;

    /**
     * Key size in use; assigned only in handleKeySizePane and read by handleWizardFinish, so it
     * stays 0 until Next has been accepted on the key-size pane.
     */
    private int m_keySize;
    
    /**
     * Pane indices; they match the pane numbers given to addControl and the count given to
     * setPaneCount(3).
     */
    private static final int INFO_PANE		= 0;
    private static final int KEY_SIZE_PANE	= 1;
    private static final int SUMMARY_PANE	= 2;
	
    /**
     * Characters rejected in the organization and organizational unit fields; the Java escape "\\"
     * puts a single backslash into the set.
     */
    private static final String BAD_ORG_CHARS = "!@#$%^&*()~?></\\";
    /**
     * The same characters separated by spaces, appended to the error message so the user can read
     * the list.
     */
    private static final String BAD_ORG_CHARS_WITH_SPACES = "! @ # $ % ^ & * ( ) ~ ? > < / \\";
    
    /**
     * Wizard parameters; formLoaded replaces this empty table with getParameters(), so it holds
     * data only after load.
     */
    private Hashtable m_info = new Hashtable();
    /**
     * Server that performs the install; null until formLoaded reads it, and handleWizardFinish
     * calls it directly.
     */
    private AgiAdmServer m_server;

    private static final boolean DEBUG_ON = false;
    private static final boolean TRACE_ON = false;
    private static final String THIS = "AddDSACertDlg";
    
	/**
	 *	init();
	 *
	 *	Sets up and initializes the user-defined controls.
	 */
	public void init() throws Exception {
		
		// Three panes: information, key size and summary; wizardNext compares against this count
		// so that it never steps past the summary pane.
		setPaneCount(3);
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("AddDSACertDlg");
		// All placement uses absolute setBounds values because doLayout is overridden to do
		// nothing.
		setBounds(10,10,520,300);


		// Pane 0 stacks name, organization, unit and city in a left column, with state and country
		// side by side at y 225 under their labels at y 205.
		fldCountry = new JTextField();

		fldCountry.setName("fldCountry");

		fldCountry.setBounds(150,225,85,22);
		fldCountry.setFont(SMCConstants.TEXTFIELD_FONT);
		fldCountry.setHorizontalAlignment(JTextField.LEFT);
		fldCountry.setMargin(new Insets(0,0,0,0));
		fldCountry.setEditable(true);
		fldCountry.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCountry.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldCountry.setBorder(SMCConstants.TEXTFIELD_BORDER);


		fldState = new JTextField();

		fldState.setName("fldState");

		fldState.setBounds(15,225,130,22);
		fldState.setFont(SMCConstants.TEXTFIELD_FONT);
		fldState.setHorizontalAlignment(JTextField.LEFT);
		fldState.setMargin(new Insets(0,0,0,0));
		fldState.setEditable(true);
		fldState.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldState.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldState.setBorder(SMCConstants.TEXTFIELD_BORDER);


		fldCity = new JTextField();

		fldCity.setName("fldCity");

		fldCity.setBounds(15,175,220,22);
		fldCity.setFont(SMCConstants.TEXTFIELD_FONT);
		fldCity.setHorizontalAlignment(JTextField.LEFT);
		fldCity.setMargin(new Insets(0,0,0,0));
		fldCity.setEditable(true);
		fldCity.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCity.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldCity.setBorder(SMCConstants.TEXTFIELD_BORDER);


		fldOrgUnit = new JTextField();

		fldOrgUnit.setName("fldOrgUnit");

		fldOrgUnit.setBounds(15,125,170,22);
		fldOrgUnit.setFont(SMCConstants.TEXTFIELD_FONT);
		fldOrgUnit.setHorizontalAlignment(JTextField.LEFT);
		fldOrgUnit.setMargin(new Insets(0,0,0,0));
		fldOrgUnit.setEditable(true);
		fldOrgUnit.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldOrgUnit.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldOrgUnit.setBorder(SMCConstants.TEXTFIELD_BORDER);


		fldOrg = new JTextField();

		fldOrg.setName("fldOrg");

		fldOrg.setBounds(15,75,170,22);
		fldOrg.setFont(SMCConstants.TEXTFIELD_FONT);
		fldOrg.setHorizontalAlignment(JTextField.LEFT);
		fldOrg.setMargin(new Insets(0,0,0,0));
		fldOrg.setEditable(true);
		fldOrg.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldOrg.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldOrg.setBorder(SMCConstants.TEXTFIELD_BORDER);


		fldName = new JTextField();

		fldName.setName("fldName");

		fldName.setBounds(15,25,220,22);
		fldName.setFont(SMCConstants.TEXTFIELD_FONT);
		fldName.setHorizontalAlignment(JTextField.LEFT);
		fldName.setMargin(new Insets(0,0,0,0));
		fldName.setEditable(true);
		fldName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldName.setBorder(SMCConstants.TEXTFIELD_BORDER);




		// Instruction text sits at x 260, to the right of the input column, and is non-editable
		// with word wrap so it reads as a label.
		lblAddDataNote = new JTextArea();

		lblAddDataNote.setName("lblAddDataNote");

		lblAddDataNote.setBounds(260,20,240,255);
		lblAddDataNote.setText(SmcResourceHandler.getString("adddsacertdlg-msg-lblAddDataNote"));
		lblAddDataNote.setOpaque(false);
		lblAddDataNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAddDataNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblAddDataNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblAddDataNote.setLineWrap(true);
		lblAddDataNote.setEditable(false);
		lblAddDataNote.setWrapStyleWord(true);


		lblServerDNS = new JLabel();

		lblServerDNS.setName("lblServerDNS");

		lblServerDNS.setBounds(15,5,115,20);
		lblServerDNS.setText(SmcResourceHandler.getString("smc-lbl-lblServerDNS"));
		lblServerDNS.setOpaque(false);
		lblServerDNS.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerDNS.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblServerDNS.setFont(SMCConstants.LABEL_HEADER_FONT);


		lblCity = new JLabel();

		lblCity.setName("lblCity");

		lblCity.setBounds(15,155,100,20);
		lblCity.setText(SmcResourceHandler.getString("smc-lbl-lblCity"));
		lblCity.setOpaque(false);
		lblCity.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCity.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCity.setFont(SMCConstants.LABEL_HEADER_FONT);


		lblState = new JLabel();

		lblState.setName("lblState");

		lblState.setBounds(15,205,100,20);
		lblState.setText(SmcResourceHandler.getString("smc-lbl-lblState"));
		lblState.setOpaque(false);
		lblState.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		lblState.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblState.setFont(SMCConstants.LABEL_HEADER_FONT);


		lblCountry = new JLabel();

		lblCountry.setName("lblCountry");

		lblCountry.setBounds(150,205,85,20);
		lblCountry.setText(SmcResourceHandler.getString("smc-lbl-lblCountry"));
		lblCountry.setOpaque(false);
		lblCountry.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCountry.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCountry.setFont(SMCConstants.LABEL_HEADER_FONT);


		lblOrg = new JLabel();

		lblOrg.setName("lblOrg");

		lblOrg.setBounds(15,55,100,20);
		lblOrg.setText(SmcResourceHandler.getString("smc-lbl-lblOrg"));
		lblOrg.setOpaque(false);
		lblOrg.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblOrg.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblOrg.setFont(SMCConstants.LABEL_HEADER_FONT);


		lblOrgUnit = new JLabel();

		lblOrgUnit.setName("lblOrgUnit");

		lblOrgUnit.setBounds(15,105,135,20);
		lblOrgUnit.setText(SmcResourceHandler.getString("smc-lbl-lblOrgUnit"));
		lblOrgUnit.setOpaque(false);
		lblOrgUnit.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblOrgUnit.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblOrgUnit.setFont(SMCConstants.LABEL_HEADER_FONT);


		// Free-entry key size; handleKeySizePane reads its getValue() only when no preset button
		// is selected.
		fldKeySizeOtherSize = new NumberField ( null, 1 );

		fldKeySizeOtherSize.setName("fldKeySizeOtherSize");

		fldKeySizeOtherSize.setBounds(100,93,70,25);
		fldKeySizeOtherSize.setFont(SMCConstants.TEXTFIELD_FONT);
		fldKeySizeOtherSize.setHorizontalAlignment(JTextField.LEFT);
		fldKeySizeOtherSize.setMargin(new Insets(1,1,1,1));
		fldKeySizeOtherSize.setEditable(true);
		fldKeySizeOtherSize.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldKeySizeOtherSize.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		// Starts disabled because a preset size is selected by default; otherButtonChanged and
		// actionPerformed keep it in step with the buttons.
		fldKeySizeOtherSize.setEnabled(false);
		fldKeySizeOtherSize.setBorder(SMCConstants.TEXTFIELD_BORDER);


		rbKeySize2048 = new JRadioButton();

		rbKeySize2048.setName("rbKeySize2048");

		rbKeySize2048.setBounds(25,70,135,20);
		rbKeySize2048.setContentAreaFilled(false);
		rbKeySize2048.setBorderPainted(false);
		rbKeySize2048.setMargin(new Insets(0,0,0,0));
		rbKeySize2048.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize2048"));
		rbKeySize2048.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize2048.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize2048.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySize2048);



		rbKeySize1024 = new JRadioButton();

		rbKeySize1024.setName("rbKeySize1024");

		rbKeySize1024.setBounds(25,45,135,20);
		rbKeySize1024.setContentAreaFilled(false);
		rbKeySize1024.setBorderPainted(false);
		rbKeySize1024.setMargin(new Insets(0,0,0,0));
		rbKeySize1024.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize1024"));
		rbKeySize1024.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize1024.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize1024.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		// Default selection for the key-size group.
		rbKeySize1024.setSelected(true);
		Page2JButtonGroup.add(rbKeySize1024);
		
		

		rbKeySize512 = new JRadioButton();

		rbKeySize512.setName("rbKeySize512");

		rbKeySize512.setBounds(25,20,135,20);
		rbKeySize512.setContentAreaFilled(false);
		rbKeySize512.setBorderPainted(false);
		rbKeySize512.setMargin(new Insets(0,0,0,0));
		rbKeySize512.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize512"));
		rbKeySize512.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize512.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize512.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySize512);



		lblKeySizeNote = new JTextArea();

		lblKeySizeNote.setName("lblKeySizeNote");

		// Uses the same region as lblAddDataNote but lives on pane 1, so the two notes are never
		// shown together.
		lblKeySizeNote.setBounds(260,20,204,255);
		lblKeySizeNote.setText(SmcResourceHandler.getString("adddsacertdlg-lbl-lblKeySizeNote"));
		lblKeySizeNote.setOpaque(false);
		lblKeySizeNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblKeySizeNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblKeySizeNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblKeySizeNote.setLineWrap(true);
		lblKeySizeNote.setEditable(false);
		lblKeySizeNote.setWrapStyleWord(true);


		rbKeySizeOther = new JRadioButton();

		rbKeySizeOther.setName("rbKeySizeOther");

		rbKeySizeOther.setBounds(25,95,135,20);
		rbKeySizeOther.setContentAreaFilled(false);
		rbKeySizeOther.setBorderPainted(false);
		rbKeySizeOther.setMargin(new Insets(0,0,0,0));
		rbKeySizeOther.setText(SmcResourceHandler.getString("smc-lbl-rbKeySizeOther"));
		rbKeySizeOther.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySizeOther.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySizeOther.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySizeOther);



		lblFinishNote = new JTextArea();

		lblFinishNote.setName("lblFinishNote");

		lblFinishNote.setBounds(25,20,420,200);
		lblFinishNote.setText(SmcResourceHandler.getString("adddsacertdlg-lbl-lblFinishNote"));
		lblFinishNote.setOpaque(false);
		lblFinishNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFinishNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFinishNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblFinishNote.setLineWrap(true);
		lblFinishNote.setEditable(false);
		lblFinishNote.setWrapStyleWord(true);


		// Tab order is set after the controls are added and lists them top to bottom, which
		// differs from the order in which they were built.
		addControls();

       // Set up tab order
       Component[] tabOrder = {fldName, fldOrg, fldOrgUnit, fldCity, fldState, fldCountry, 
       							rbKeySize512, rbKeySize1024, rbKeySize2048, rbKeySizeOther, fldKeySizeOtherSize };
       setUserDefinedTabOrder(tabOrder);


	}

	/**
	 * 	addAllFormControls
	 *
	 *	Places the controls on their panes and registers the listeners.
	 */

	protected void addAllFormControls() {

		// Pane 0 receives every subject field and its label.
		addControl(0, fldCountry);
		addControl(0, fldState);
		addControl(0, fldCity);
		addControl(0, fldOrgUnit);
		addControl(0, fldOrg);
		addControl(0, fldName);
		addControl(0, lblAddDataNote);
		addControl(0, lblServerDNS);
		addControl(0, lblCity);
		addControl(0, lblState);
		addControl(0, lblCountry);
		addControl(0, lblOrg);
		addControl(0, lblOrgUnit);

		// Action events from the custom size field fall through in actionPerformed to the
		// superclass, since it matches none of the buttons.
		addControl(1, fldKeySizeOtherSize);
		fldKeySizeOtherSize.addActionListener(this);

		addControl(1, rbKeySize2048);
		rbKeySize2048.addActionListener(this);


		addControl(1, rbKeySize1024);
		rbKeySize1024.addActionListener(this);

		addControl(1, rbKeySize512);
		rbKeySize512.addActionListener(this);

		addControl(1, lblKeySizeNote);

		addControl(1, rbKeySizeOther);
		rbKeySizeOther.addActionListener(this);

		// The focus listener re-syncs the custom field's enabled state when focus leaves the
		// "other" button, in addition to the action listener.
		rbKeySizeOther.addFocusListener(this);

		addControl(2, lblFinishNote);
		

	}
	
    /**
     * Reads the wizard parameters and the target server once the form is loaded.
     */
    protected void formLoaded() {
        
        // If the parameters hold no "Server" entry, m_server stays null; a value of another type
        // fails at this cast.
        m_info = getParameters();
        m_server = (AgiAdmServer)m_info.get("Server");
        
    }
    /**
     * Exceptions from handleWizardFinish are reported through agDialog.displayError instead of
     * propagating to the caller.
     */
    protected void wizardFinish() {
        try {
            handleWizardFinish();
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }        
    }

    /**
     * Same error handling as wizardFinish, applied to the cancel path.
     */
    protected void wizardCancel() {
        try {
            handleWizardCancel();
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }
    }

    /**
     * Validates the current pane before advancing; the summary pane hits the default case, so
     * proceed stays true, but nextPane 3 is not below the pane count 3, so nothing moves.
     */
    protected void wizardNext() {
       
        boolean proceed = true;
        int currentPane = getCurrentPane();
       
        switch (currentPane) {
        	case INFO_PANE:
        		proceed = handleInfoPane();
        		break;
            case KEY_SIZE_PANE:
                proceed = handleKeySizePane();
                break;
                
            default:
                break;
        }
        
        if (proceed) {
            int nextPane = currentPane + 1;
            if (nextPane < getPaneCount()) {
                setCurrentPane(nextPane);
            }
        }
    }
    
    /**
     * Moves back without validation; on pane 0, prevPane is -1 and the pane does not change.
     */
    protected void wizardBack() {
        
        int currentPane = getCurrentPane();
        int prevPane = currentPane - 1;

        if (prevPane >= 0) {
            setCurrentPane(prevPane);
        }        
    }

    /**
     * Method: handleInfoPane
     * Validates the certificate information pane.
     * @return boolean success
     */
	private boolean handleInfoPane() {
		
		// Checks stop at the first failure, show a message and focus the offending field, in the
		// order name, organization, unit, country, state, city.
		String sRequired = SmcResourceHandler.getString("smc-dlg-required-value");
		String name = fldName.getText();
		
		if (name.equals("")) {
			agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-server-required"));
			fldName.requestFocus();
			return false;	
		}
		
		// A URL scheme prefix gets its own message here; isValidDNS would also reject it because
		// of ':' and '/'.
		if (name.startsWith("http://") || name.startsWith("https://")) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-http-found"));
			fldName.selectAll();
			fldName.requestFocus();
			return false;
		}

		// Rejects any name with characters other than letters, digits, '.' or '-'.
		if (! isValidDNS(name)) {
			agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-dns-name"));
			fldName.selectAll();
			fldName.requestFocus();
			return false;
		}


		String org = fldOrg.getText();
		if (org.equals("")) {
			agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-org-required"));
			fldOrg.requestFocus();
			return false;	
		}

		// Organization over 72 characters is rejected, checked after the empty test.
		if (org.length() > 72) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-org-limit"));
			fldOrg.selectAll();
			fldOrg.requestFocus();
			return false;
		}


		// A leading space or any character from BAD_ORG_CHARS rejects the organization.
		if (   (org.length() > 0 && org.charAt(0) == ' ')	 
			|| StringMisc.containsAnyChar(org, BAD_ORG_CHARS) >= 0) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-org-chars") + BAD_ORG_CHARS_WITH_SPACES);
			fldOrg.selectAll();
			fldOrg.requestFocus();
			return false;
		}


			
			// Organizational unit is optional: empty text is not rejected here, and the length
			// guard keeps charAt(0) from throwing on it.
			String orgUnit = fldOrgUnit.getText();

			if (   (orgUnit.length() > 0 && orgUnit.charAt(0) == ' ')
				|| StringMisc.containsAnyChar(orgUnit, BAD_ORG_CHARS) >= 0) {
				agDialog.showMessage(SmcResourceHandler.getString("smc-msg-orgunit-chars") + BAD_ORG_CHARS_WITH_SPACES);
				fldOrgUnit.selectAll();
				fldOrgUnit.requestFocus();
				return false;
			}


			// Upper-casing applies only to these checks; handleWizardFinish reads fldCountry
			// again, so "us" passes here but is sent in lower case.
			String country = fldCountry.getText().toUpperCase();
			if (country.equals("")) {
				agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-country-required"));
				fldCountry.requestFocus();
				return false;
			}

			// Exactly two characters are required, so "USA" or "U" is rejected.
			if (country.length() != 2) {
				agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-iso"));
				fldCountry.selectAll();
				fldCountry.requestFocus();
				return false;
			}


			// For US or CA, state is required and must be at least 4 characters, so "NY" fails
			// with the short-state message; city is also required.
			if (country.equals("US") || country.equals("CA")) {
				if (fldState.getText().equals("")) {
					agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-state-required"));
					fldState.requestFocus();
					return false;
				}

				if (fldState.getText().length() < 4) {
					agDialog.showMessage(SmcResourceHandler.getString("smc-msg-state-short"));
					fldState.selectAll();
					fldState.requestFocus();
					return false;
				}
	
				if (fldCity.getText().equals("")) {
						agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-city-required"));
						fldCity.selectAll();
						fldCity.requestFocus();
						return false;
				}	
			}
			else {
				// For any other country, at least one of city or state must be filled; either
				// alone passes.
				if (   fldCity.getText().equals("") 
					&& fldState.getText().equals("")) {

						agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-city-state-required"));
						fldCity.selectAll();
						fldCity.requestFocus();
						return false;
				}
			}
			
		return true;
	}
        
	/**
	 * isValidDNS:
	 * A cursory validation to test if a string contains only valid DNS name characters.
	 * 
	 * @param name
	 * @return boolean True if name contains only valid characters, false otherwise.
	 */
	private boolean isValidDNS(String name) {
		
        // Returns false on null; an empty string returns true because the loop does not run, but
        // handleInfoPane rejects empty names first.
        if ( name == null ) {
            return false;
        }

        for ( int i = 0; i < name.length(); i++ ) {
        	char c = name.charAt( i );
        	
            // Checks characters only, not label order or length, so "a..-b" passes while "my_host"
            // fails on '_'.
            if ( ( c != '.' ) && ( c != '-' ) &&
                 ( 'a' > c || c > 'z' ) &&
                 ( 'A' > c || c > 'Z' ) &&
                 ( '0' > c || c > '9' )
                 )
            {
                return false;
            }
        }

		return true;
		
	}


    /**
     * Reads the selected key size and checks that it is at least 512
     * and a multiple of 8.
     */
    private boolean handleKeySizePane() {
        
        String sRequired = SmcResourceHandler.getString("smc-dlg-required-value");

        // A preset button wins; the else branch reads the custom field, which is the path when
        // "other" is selected.
        if (rbKeySize512.isSelected())
            m_keySize = 512;
        else if (rbKeySize1024.isSelected())
            m_keySize = 1024;
        else if (rbKeySize2048.isSelected())
            m_keySize = 2048;
        else
	        m_keySize = fldKeySizeOtherSize.getValue(); 

        // Every error path below focuses the custom field; presets 512, 1024 and 2048 are all at
        // least 512 and multiples of 8, so only custom values can fail.
        if (m_keySize == 0) {
            agDialog.showMessage(sRequired, SmcResourceHandler.getString("smc-msg-key-size"));
            fldKeySizeOtherSize.requestFocus();
            return false;
        }

        // For example, 256 fails here before the multiple-of-8 test.
        if (m_keySize < 512) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-msg-key-size-512"));
            fldKeySizeOtherSize.requestFocus();
            fldKeySizeOtherSize.selectAll();
            return false;
        }
        
        // For example, 1001 fails (1001 % 8 = 1), while 1032 passes (129 × 8).
        if (m_keySize % 8 != 0) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-msg-key-size-multiple"));
            fldKeySizeOtherSize.requestFocus();
            fldKeySizeOtherSize.selectAll();
            return false;
        }

        return true;
    }

    /**
     * Shared entry point for both the focus-lost and action events from the "other" button.
     */
    private void processKeySizeOther() {
        otherButtonChanged();
    }

    /**
     * Enables the custom key size field only while the "other" option is selected.
     */
    protected void otherButtonChanged() {
        
	    // The field's enabled state tracks the button, and focus moves into the field so the user
	    // can type a size at once.
	    fldKeySizeOtherSize.setEnabled(rbKeySizeOther.isSelected());

        if (rbKeySizeOther.isSelected())
            fldKeySizeOtherSize.requestFocus();
    }


    public void focusGained(FocusEvent evt) {
    }


    /**
     * Focus change event handler.
     */
    public void focusLost(FocusEvent evt) {

        // Reacts only to the "other" button; focus changes on other components are ignored.
        Object src = evt.getSource();
        if (src == rbKeySizeOther)
        {
            processKeySizeOther();
            return;
        }
    }


    /**
     * actionPerformed
     * Note: this method handles the action events raised by its child controls.
     */
    public void actionPerformed(ActionEvent evt) {

        // "Other" returns early without calling the superclass; presets disable the custom field
        // and then pass the event on; other sources go straight to the superclass.
        Object src = evt.getSource();
        if (src == rbKeySizeOther)
        {
            processKeySizeOther();
            return;
        }
        if (src == rbKeySize512 || src == rbKeySize1024 || src == rbKeySize2048  ) {
        	fldKeySizeOtherSize.setEnabled(false);
        }

        super.actionPerformed(evt);

    }


	/**
     *	handlePane0();
     *	Returns whether panel controls are valid.
     */
	public boolean handlePane0() throws Exception {
        // Returns true without checking; pane 0 is validated by handleInfoPane through wizardNext.
        return true;
    }


	/**
     *	handlePane1();
     *	Returns whether panel controls are valid.
     */
	public boolean handlePane1() throws Exception {
        // Returns true without checking; pane 1 is validated by handleKeySizePane through
        // wizardNext.
        return true;
    }


	/**
     *	handleWizardCancel();
     *	Returns whether the cancel action was successful.
     */
	public boolean handleWizardCancel() throws Exception {

        // Closes with the result string "false" and reports false.
        closeDialog("false");
        return false;
    }


	/**
     *	handleWizardFinish();
     *	Installs the DSA certificate and closes the dialog.
     */
	public boolean handleWizardFinish() throws Exception {

        // Result string for closeDialog: "true" when the install call returns, "false" when it
        // throws.
        String sSuccess = "";

        try {
            // The wait cursor covers the blocking server call; endWaitCursor in finally restores
            // it on both paths.
            agGeneral.beginWaitCursor();

			
			// Sends the untrimmed field text as typed, together with the key size stored by
			// handleKeySizePane.
			m_server.installServerCertificateDSA(fldName.getText(), fldOrg.getText(), fldOrgUnit.getText(), 
										 fldCity.getText(), fldState.getText(), fldCountry.getText(), m_keySize);

            sSuccess = "true";

        } catch (Exception e) {
            agDialog.displayError(e);
            sSuccess = "false";
        } finally {
            // The dialog closes whether or not the install succeeded, and the return in finally
            // makes the method return true on both paths.
            agGeneral.endWaitCursor();
            closeDialog(sSuccess);
            return true;
        }
    }


	/**
	 *	setCurrentPane(pane);
	 *
	 *	Routes panel changes to the parent.
	 */
	public void setCurrentPane(int pane) {

        // Pane changes go straight to the superclass with no extra handling.
        super.setCurrentPane(pane);
    }

	/**
	 *	formActivate();
	 *
	 *	called to notify the component that the dialog has been
	 *	activated.
	 */
     protected void formActivate() {
         // Points the help button at the shared SMC help page each time the dialog is activated.
         setHelpInfo(SMCConstants.getHelpPage());
     }



	/**
	 *	windowClosing(event);
	 *
	 *	Handle the window closing event.
	 */
    public void windowClosing( WindowEvent event ) {
        // Closing the window gives the same "false" result as Cancel.
        closeDialog("false");
    }

	/**
	 *	doLayout(); 
	 */
    public void doLayout() {
        // Overrides the normal Container.doLayout() method; the controls keep their fixed bounds.
    }



}

/*
 * Shows and edits the default URL that the server keeps either for itself or for one of its
 * databases, and writes each change to the server straight away. load stores the parent form and
 * the server, then refresh reads the current URL into the URL field. The two radio buttons choose
 * the target: choosing the database button enables the combo box and fills it with the server's
 * database names, and each switch reads the URL for the new target again. The Set and Clear
 * buttons call the server with a database name or with null for the server itself, and then report
 * the outcome on the parent form's status line. A boolean flag shared by refresh, close and the
 * radio handlers makes the handlers ignore radio events until refresh has run at least once.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.util.AGC;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 ****************************************************************************************************
 * Class to configure default server and database URLs
 ****************************************************************************************************
 *
 */
public class ManageDefaultURLS extends AgfForm implements ActionListener, FormManager
{
    // IdeConvertStart
    public AgcJComboBox cbDatabases;
    public JTextArea lblURLHint;
    public JPanel rectDefaultURLs;
    public JLabel lblDefaultURL;
    public JButton btnSetURL;
    public JButton btnClearURL;
    /**
     * Holds both radio buttons so that choosing one clears the other; init selects rbServer, so
     * the form starts with the server as the target.
     */
    public ButtonGroup DefaultButtonGroup = new ButtonGroup();
    public JRadioButton rbDatabase;
    public JRadioButton rbServer;
    public JLabel lblURLType;
    public JLabel lblURL;
    public JLabel lblDatabase;
    /**
     * Holds the URL read from the server and the text that Set sends, so it serves for both
     * display and input.
     */
    public JTextField fldURL;
    // IdeConvertEnd

    private boolean         m_programmerChange    = true;

    /**
     * Receives every status message; it is assigned only in load, so the button handlers and
     * getDatabases need load to have run first.
     */
    private Main m_parentForm;

    /**
     * Every read and write of a default URL goes through this object; load or setServer provides
     * it.
     */
    private AgiAdmServer m_server;
    private Hashtable m_serverProps = new Hashtable();
    /**
     * Nothing in this class sets this to true, so hasDataChanged reports whatever this initial
     * value is.
     */
    private boolean m_changed = false;

    /**
     * Prefix that dp puts on each debug line, so the output shows which form wrote it.
     */
    static final String THIS = "ManageDefaultURLS";
    static final boolean TRACE_ON = false;
    static final boolean DEBUG_ON = false;


    /**
     * Builds every control with absolute bounds. The form's own doLayout is empty, so these
     * positions stay where they are set.
     */
    @Override
	public void init() throws Exception
    {
        // IdeConvertStart
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(3);

        setName("ManageDefaultURLS");
        setBounds(10,10,550,420);
        UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);
        cbDatabases = new AgcJComboBox();
        cbDatabases.setName("cbDatabases");
        cbDatabases.setBounds(120,80,230,21);
        cbDatabases.setToolTipText(SmcResourceHandler.getString("managedefaulturls-tip-list"));
        // Editable, so a database name can be typed into the box as well as picked from the list
        // that getDatabases fills.
        cbDatabases.setEditable(true);
        cbDatabases.setFont(SMCConstants.COMBOBOX_FONT);
        cbDatabases.setForeground(SMCConstants.COMBOBOX_TEXT_COLOR);
        cbDatabases.setBackground(SMCConstants.COMBOBOX_BACKGROUND_COLOR);

        // Starts empty; the list is filled only when the database radio button is chosen.
        DefaultComboBoxModel cbDatabasesModel = new DefaultComboBoxModel();
        cbDatabases.setModel(cbDatabasesModel);

        lblURLHint = new JTextArea();
        lblURLHint.setName("lblURLHint");
        lblURLHint.setBounds(120,140,360,210);
        lblURLHint.setText(SmcResourceHandler.getString("managedefaulturls-lbl-note"));
        lblURLHint.setOpaque(false);
        lblURLHint.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblURLHint.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblURLHint.setFont(SMCConstants.LABEL_HEADER_FONT);
        // Line and word wrapping let the long, read-only hint flow over several lines within its
        // 360x210 box.
        lblURLHint.setLineWrap(true);
        lblURLHint.setEditable(false);
        lblURLHint.setWrapStyleWord(true);

        rectDefaultURLs = new JPanel();
        rectDefaultURLs.setName("rectDefaultURLs");
        // A panel only 2 pixels high with a border, drawn as a rule beside the heading label.
        rectDefaultURLs.setBounds(100,20,436,2);
        rectDefaultURLs.setFont(SMCConstants.RECTANGLE_FONT);
        rectDefaultURLs.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectDefaultURLs.setBorder(SMCConstants.RECTANGLE_BORDER);

        lblDefaultURL = new JLabel();
        lblDefaultURL.setName("lblDefaultURL");
        lblDefaultURL.setBounds(10,10,131,20);
        lblDefaultURL.setText(SmcResourceHandler.getString("managedefaulturls-lbl-default-urls"));
        lblDefaultURL.setOpaque(false);
        lblDefaultURL.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDefaultURL.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDefaultURL.setFont(SMCConstants.LABEL_HEADER_FONT);

        btnSetURL = new JButton();
        btnSetURL.setName("btnSetURL");
        btnSetURL.setBounds(195,360,157,21);
        btnSetURL.setContentAreaFilled(true);
        btnSetURL.setBorderPainted(true);
        btnSetURL.setMargin(new java.awt.Insets(1,1,1,1));
        btnSetURL.setText(SmcResourceHandler.getString("managedefaulturls-lbl-set-url"));
        btnSetURL.setFont(SMCConstants.BUTTON_FONT);
        btnSetURL.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnSetURL.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        btnClearURL = new JButton();
        btnClearURL.setName("btnClearURL");
        btnClearURL.setBounds(195,390,157,21);
        btnClearURL.setContentAreaFilled(true);
        btnClearURL.setBorderPainted(true);
        btnClearURL.setMargin(new java.awt.Insets(1,1,1,1));
        btnClearURL.setText(SmcResourceHandler.getString("managedefaulturls-lbl-clear-url"));
        btnClearURL.setFont(SMCConstants.BUTTON_FONT);
        btnClearURL.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnClearURL.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        rbDatabase = new JRadioButton();
        rbDatabase.setName("rbDatabase");
        rbDatabase.setBounds(260,40,120,18);
        rbDatabase.setToolTipText(SmcResourceHandler.getString("managedefaulturls-tip-db-url"));
        rbDatabase.setContentAreaFilled(false);
        rbDatabase.setBorderPainted(false);
        rbDatabase.setMargin(new java.awt.Insets(0,0,0,0));
        rbDatabase.setHorizontalAlignment(SwingConstants.LEFT);
        rbDatabase.setVerticalAlignment(SwingConstants.CENTER);
        rbDatabase.setHorizontalTextPosition(SwingConstants.RIGHT);
        rbDatabase.setVerticalTextPosition(SwingConstants.CENTER);
        rbDatabase.setText(SmcResourceHandler.getString("managedefaulturls-lbl-db-url"));
        rbDatabase.setFont(SMCConstants.RADIOBUTTON_FONT);
        rbDatabase.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
        rbDatabase.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
        DefaultButtonGroup.add(rbDatabase);

        rbServer = new JRadioButton();
        rbServer.setName("rbServer");
        rbServer.setBounds(120,40,134,18);
        rbServer.setToolTipText(SmcResourceHandler.getString("managedefaulturls-tip-server-url"));
        rbServer.setContentAreaFilled(false);
        rbServer.setBorderPainted(false);
        rbServer.setMargin(new java.awt.Insets(0,0,0,0));
        rbServer.setHorizontalAlignment(SwingConstants.LEFT);
        rbServer.setVerticalAlignment(SwingConstants.CENTER);
        rbServer.setHorizontalTextPosition(SwingConstants.RIGHT);
        rbServer.setVerticalTextPosition(SwingConstants.CENTER);
        rbServer.setText(SmcResourceHandler.getString("managedefaulturls-lbl-server-url"));
        rbServer.setFont(SMCConstants.RADIOBUTTON_FONT);
        rbServer.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
        rbServer.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
        // The server is the default target, which matches the combo box being disabled in
        // formLoaded.
        rbServer.setSelected(true);
        DefaultButtonGroup.add(rbServer);

        lblURLType = new JLabel();
        lblURLType.setName("lblURLType");
        lblURLType.setBounds(25,40,99,20);
        lblURLType.setText(SmcResourceHandler.getString("managedefaulturls-lbl-url-type"));
        lblURLType.setOpaque(false);
        lblURLType.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblURLType.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblURLType.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblURL = new JLabel();
        lblURL.setName("lblURL");
        lblURL.setBounds(25,110,107,20);
        lblURL.setToolTipText(SmcResourceHandler.getString("managedefaulturls-tip-url"));
        lblURL.setEnabled(true);
        lblURL.setText(SmcResourceHandler.getString("managedefaulturls-lbl-url"));
        lblURL.setOpaque(false);
        lblURL.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblURL.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblURL.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblDatabase = new JLabel();
        lblDatabase.setName("lblDatabase");
        lblDatabase.setBounds(25,80,107,20);
        lblDatabase.setEnabled(true);
        lblDatabase.setText(SmcResourceHandler.getString("managedefaulturls-lbl-db"));
        lblDatabase.setOpaque(false);
        lblDatabase.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDatabase.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDatabase.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldURL = new JTextField();
        fldURL.setName("fldURL");
        fldURL.setBounds(120,110,370,21);
        fldURL.setToolTipText(SmcResourceHandler.getString("managedefaulturls-tip-listen-url"));
        fldURL.setVisible(true);
        fldURL.setEnabled(true);
        fldURL.setHorizontalAlignment(SwingConstants.LEFT);
        fldURL.setMargin(new java.awt.Insets(0,0,0,0));
        fldURL.setEditable(true);
        fldURL.setFont(SMCConstants.TEXTFIELD_FONT);
        fldURL.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldURL.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldURL.setBorder(SMCConstants.TEXTFIELD_BORDER);

        addControls();
        // IdeConvertEnd

        Component[] tabOrder = { rbServer, rbDatabase, cbDatabases, fldURL, btnSetURL, btnClearURL };
        // Tab order follows the order of the work: choose the target, choose the database, type
        // the URL, then Set or Clear.
        setUserDefinedTabOrder(tabOrder);
    }


    /**
     * Registers this form as the listener on both buttons, both radio buttons and the URL field,
     * so all of their events reach actionPerformed.
     */
    @Override
	protected void addAllFormControls()
    {
        // IdeConvertStart
        add(rectDefaultURLs);
        add(cbDatabases);
        add(lblURLHint);
        add(rectDefaultURLs);
        add(lblDefaultURL);
        add(btnSetURL);
        btnSetURL.addActionListener(this);
        add(btnClearURL);
        btnClearURL.addActionListener(this);
        add(rbDatabase);
        rbDatabase.addActionListener(this);
        add(rbServer);
        rbServer.addActionListener(this);
        add(lblURLType);
        add(lblURL);
        add(lblDatabase);
        add(fldURL);
        fldURL.addActionListener(this);
        // IdeConvertEnd
    }

    /**
     * Writes a debug line prefixed with THIS through Debug.println.
     */
    private void dp(String message)
    {
        Debug.println(THIS + " --- " + message);
    }


    /**
     * Returns success with nothing to save, because Set and Clear already write to the server when
     * pressed.
     */
    @Override
	public boolean update()
    {
        return(true);
    }


    /**
     * Puts the form back to the server target with the database box disabled, whatever was chosen
     * before.
     */
    @Override
	protected void formLoaded()
    {
        rbServer.setSelected(true);
        cbDatabases.setEnabled(false);
    }


    /**
     * Left empty so that no layout manager moves the controls away from the bounds set in init.
     */
    @Override
	public void doLayout()
    {
    }

    public void enableForm(boolean yes)
    {
    }

    /**
     * @param s AgiAdmServer Server object
     */
    public void setServer(AgiAdmServer s)
    {
        // Only stores the server; unlike load, it does not call refresh, so the URL field keeps
        // its old text until refresh is called.
        m_server = s;
    }

    @Override
	public boolean hasDataChanged()
    {
        return(m_changed);
    }

    @Override
	public void refresh()
    {
        // The flag is set while the URL is read and cleared afterwards. Clearing it is what first
        // lets the radio handlers act, since the flag starts as true.
        m_programmerChange = true;
        getDefaultURL();
        m_programmerChange = false;
    }

    @Override
	public void close()
    {
        // Setting the flag makes the radio handlers ignore clicks after close until refresh runs
        // again.
        m_programmerChange = true;
    }

    @Override
	public void load(Object[] args)
    {
        // The caller must pass at least three arguments: index 1 is the parent Main form and index
        // 2 is the server. Index 0 is not read here.
        m_parentForm = (Main) args[1];
        m_server = (AgiAdmServer) args[2];

        // With no server there is nothing to read, so the flag stays true and the radio buttons do
        // nothing until refresh is called.
        if (m_server != null)
            refresh();
    }


    private void processDatabase()
    {
        // The selection is read before the flag check, but it is used only when the flag allows
        // the handler to go on.
        boolean state = rbDatabase.isSelected();

        // Leave if it was a programmer change //
        if (m_programmerChange)
            return;

        // The database list is reloaded from the server each time this button is chosen, before
        // getDefaultURL reads the combo box's current value, so the URL shown belongs to a
        // database that is in the fresh list.
        if (state)
        {
            cbDatabases.setEnabled(true);
            getDatabases();
        }

        getDefaultURL();
    }


    private void processServer()
    {
        boolean state = rbServer.isSelected();

        // Leave if it was a programmer change //
        if (m_programmerChange)
            return;

        // Disables the combo box when the server is chosen, because a server URL call passes null
        // instead of a database name.
        if (state)
            cbDatabases.setEnabled(false);

        getDefaultURL();
    }

    @Override
	protected void formActivate()
    {
        // The help page is set on every activation, and on UNIX the hint is replaced with its UNIX
        // text. The platform check is made at each activation, not only once in init.
        setHelpInfo(SMCConstants.getHelpPage());

        if (AGC.isOS_AnyUNIX)
        {
            lblURLHint.setText(SmcResourceHandler.getString("managedefaulturls-lbl-note-unix"));
        }
    }

    /**
     * Used to determine which button was pressed and route
     * control appropriately.
     *
     * @param  evt  Action performed event
     */
    @Override
	public void actionPerformed(ActionEvent evt)
    {
        // Pressing Enter in fldURL also arrives here. It matches none of the four sources, so it
        // goes to super.actionPerformed.
        Object src = evt.getSource();

        if (src == btnSetURL)
        {
            handle_btnSetURL_actionPerformed(evt);
            return;
        }
        else if (src == btnClearURL)
        {
            handle_btnClearURL_actionPerformed(evt);
            return;
        }
        else if (src == rbServer)
        {
            processServer();
            return;
        }
        else if (src == rbDatabase)
        {
            processDatabase();
            return;
        }

        super.actionPerformed(evt);

    }

    private void handle_btnSetURL_actionPerformed(ActionEvent evt)
    {
        // Clears the status line first, so an earlier success or failure message does not stay
        // while the call runs.
        m_parentForm.setStatus("");

        String sURL = fldURL.getText();
        // Empty text shows a message and puts the focus back in the field, without calling the
        // server.
        if (sURL.equals("") || sURL == null)
        {
            agDialog.showMessage(SmcResourceHandler.getString("managedefaulturls-msg-specify-url"));
            fldURL.requestFocus();
            return;
        }

        try
        {
            // With the database target and "sales" in the combo box, this calls
            // setDefaultUrl("sales", url); with the server target the name is null.
            if (rbDatabase.isSelected())
                m_server.setDefaultUrl(cbDatabases.getValue().toString(), fldURL.getText());
            else
                m_server.setDefaultUrl(null, fldURL.getText());
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
            // The error goes to a dialog, and the status line also shows that the update failed.
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
        }

    }


    private void handle_btnClearURL_actionPerformed(ActionEvent evt)
    {
        m_parentForm.setStatus("");

        try
        {
            // Uses the same target rule as Set: the combo box value for a database, or null for
            // the server.
            if (rbDatabase.isSelected())
                m_server.clearDefaultUrl(cbDatabases.getValue().toString());
            else
                m_server.clearDefaultUrl(null);

            // The field is emptied only after the server call returns, so after a failed clear the
            // old URL is still shown.
            fldURL.setText("");

            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
        }


    }

    /**
     * Reads the URL for the current target. If the server returns null, the field keeps its
     * previous text rather than being emptied.
     */
    private void getDefaultURL()
    {
        String sURL = "";

        try
        {
            if (rbServer.isSelected())
                sURL = m_server.getDefaultUrl(null);
            else
                sURL = m_server.getDefaultUrl(cbDatabases.getValue().toString());

            if (sURL != null)
            {
                fldURL.setText(sURL);
                // scroll to beginning of the url text
                fldURL.setCaretPosition(0);
            }

        }
        catch (Exception e)
        {
            // Errors go only to a dialog; the status line is left as it was.
            agDialog.displayError(e);
            return;
        }

    }


    /**
     * Replaces the combo box contents with the names of the server's children that are
     * AgiAdmDatabase instances. Other child types are skipped.
     */
    public void getDatabases()
    {

        try
        {

            // The loading message stays on the status line until the loop finishes or an error
            // replaces it with a failure message.
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-msg-get-db"));

            // clear anything that is in there
            if (cbDatabases.getItemCount() > -1)
                cbDatabases.removeAllItems();

            Enumeration serverChildren = null;

            serverChildren = m_server.getChildren(1);

            // A null enumeration leaves the combo box empty, because the old items were already
            // removed, and clears the status line.
            if (serverChildren == null)
            {
                m_parentForm.setStatus("");
                return;
            }

            while (serverChildren.hasMoreElements())
            {
                AgiAdmElement element = (AgiAdmElement) serverChildren.nextElement();
                // Only database elements are listed, so other kinds of children never show up as
                // names.
                if (element instanceof AgiAdmDatabase)
                {
                    String dbName = element.getElementName();
                    cbDatabases.addItem(dbName);
                }
            }

            m_parentForm.setStatus("");

        }
        catch (Exception e)
        {
            agDialog.displayError(e);
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-msg-get-db-failed"));
            return;
        }

    }
}

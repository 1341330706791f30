/*
 * Swing form that shows and edits five client-pool settings of either a single server or a cluster
 * server. load stores the server and the Main parent, then getServerProperties reads the server's
 * property table into the number fields while m_programmerChange is set, so those writes are not
 * recorded, and ends with an empty pending table. After that, pressing Enter in a field or leaving
 * it copies that field's value into the pending table under its property key and sets m_changed.
 * The Update button, or an outside call to update, checks the field values and sends only the
 * pending table to the server before saving.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.WholeNumberField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Acts as its own listener: actionPerformed and focusLost pass events from the five numeric fields
 * to the matching process method, and the FormManager methods let the parent load, refresh, query
 * and save the form.
 */
public class Connections extends AgfForm implements FormManager, FocusListener, ActionListener {

    private final static boolean DEBUG_ON = false;
    private final static boolean TRACE_ON = false;
    final static String THIS = "Connections";

    public JLabel lblIdle;
    public JLabel lblFreeLight;
    public JLabel lblFreeBusy;
    public JLabel lblMax;
    public JLabel lblDynMaxClientConns;
    public JTextArea lblComment5;
    public JTextArea lblComment4;
    public JTextArea lblComment3;
    public JTextArea lblComment2;
    public JTextArea lblComment1;
    public WholeNumberField fldIdle;
    public WholeNumberField fldFreeLight;
    public WholeNumberField fldFreeBusy;
    public WholeNumberField fldMax;
    public WholeNumberField fldDynMaxClientConns;
    public JButton btnUpdate;

    private AgiAdmServer m_server;
    private AgiAdmClusterServer m_clusterServer;
    /**
     * Pending edits keyed by full property name. It briefly holds the server's whole table while
     * getServerProperties reads it, and is then replaced by an empty table, so update sends only
     * the keys edited since the last load or save.
     */
    private Hashtable m_serverProps = new Hashtable();
    private Main m_parentForm;
    /**
     * Starts true, so edit events fired before the first successful getServerProperties are
     * ignored. getServerProperties clears it only after every field has been filled, so a failed
     * read leaves edits unrecorded.
     */
    private boolean m_programmerChange = true;
    /**
     * Set by each process method when it records a value, and cleared at the start of
     * getServerProperties and after a successful save. The Update button does nothing while it is
     * false.
     */
    private boolean m_changed = false;
    /**
     * One document listener shared by all five fields, so its hasDataChanged reports typing in any
     * of them, including typing not yet confirmed by Enter or focus loss.
     */
    SMCDocumentListener smcDocListener = new SMCDocumentListener();


    /**
     * Builds every component with fixed bounds on a 550 by 420 form, sets the shared fonts and
     * colours, and then fixes the keyboard tab order. Field values are filled later by load, not
     * here.
     */
    public void init() throws Exception {
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(3);
        setName("Connections");
        setBounds(10, 10, 550, 420);


        // lblComment5
        // Read only text area
        lblComment5 = new JTextArea();
        lblComment5.setName("lblComment5");
        lblComment5.setBounds(305, 296, 250, 100);
        // Read-only, wrapping text areas with a transparent background serve as multi-line
        // explanations; each text is looked up by key in the resource bundle.
        lblComment5.setText(SmcResourceHandler.getString("connections-lbl-comment5"));
        lblComment5.setOpaque(false);
        lblComment5.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblComment5.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblComment5.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblComment5.setLineWrap(true);
        lblComment5.setEditable(false);
        lblComment5.setWrapStyleWord(true);

        // lblComment4
        // Read only text area
        lblComment4 = new JTextArea();
        lblComment4.setName("lblComment4");
        lblComment4.setBounds(305, 229, 250, 80);
        lblComment4.setText(SmcResourceHandler.getString("connections-lbl-comment4"));
        lblComment4.setOpaque(false);
        lblComment4.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblComment4.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblComment4.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblComment4.setLineWrap(true);
        lblComment4.setEditable(false);
        lblComment4.setWrapStyleWord(true);

        // lblComment3
        // Read only text area
        lblComment3 = new JTextArea();
        lblComment3.setName("lblComment3");
        lblComment3.setBounds(305, 152, 251, 80);
        lblComment3.setText(SmcResourceHandler.getString("connections-lbl-comment3"));
        lblComment3.setOpaque(false);
        lblComment3.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblComment3.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblComment3.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblComment3.setLineWrap(true);
        lblComment3.setEditable(false);
        lblComment3.setWrapStyleWord(true);

        // lblComment2
        // Read only text area
        lblComment2 = new JTextArea();
        lblComment2.setName("lblComment2");
        lblComment2.setBounds(305, 82, 250, 80);
        lblComment2.setText(SmcResourceHandler.getString("connections-lbl-comment2"));
        lblComment2.setOpaque(false);
        lblComment2.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblComment2.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblComment2.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblComment2.setLineWrap(true);
        lblComment2.setEditable(false);
        lblComment2.setWrapStyleWord(true);

        // lblComment1
        // Read only text area
        lblComment1 = new JTextArea();
        lblComment1.setName("lblComment1");
        // Each explanation sits at x 305, to the right of the field column at x 255, with its top
        // level with a field row: 15 beside fldMax at 16, 82 beside fldFreeBusy at 83, 152 beside
        // fldFreeLight at 153, 229 beside fldIdle at 230 and 296 beside fldDynMaxClientConns at
        // 297.
        lblComment1.setBounds(305, 15, 250, 80);
        lblComment1.setText(SmcResourceHandler.getString("connections-lbl-comment1"));
        lblComment1.setOpaque(false);
        lblComment1.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblComment1.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblComment1.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblComment1.setLineWrap(true);
        lblComment1.setEditable(false);
        lblComment1.setWrapStyleWord(true);

        // fldIdle
        // Used for getting the number
        fldIdle = new WholeNumberField( 0, 1);
        fldIdle.setName("fldIdle");
        fldIdle.setBounds(255, 230, 45, 21);
        fldIdle.setHorizontalAlignment(JTextField.LEFT);
        fldIdle.setMargin(new Insets(0, 0, 0, 0));
        // Every numeric field is editable, and the code reads it back as an int through getValue
        // for both recording and validation.
        fldIdle.setEditable(true);
        fldIdle.setFont(SMCConstants.TEXTFIELD_FONT);
        fldIdle.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldIdle.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldIdle.setBorder(SMCConstants.TEXTFIELD_BORDER);

        // fldFreeLight
        // Used for getting the number
        fldFreeLight = new WholeNumberField( 0, 1);
        fldFreeLight.setName("fldFreeLight");
        fldFreeLight.setBounds(255, 153, 45, 21);
        fldFreeLight.setHorizontalAlignment(JTextField.LEFT);
        fldFreeLight.setMargin(new Insets(0, 0, 0, 0));
        fldFreeLight.setEditable(true);
        fldFreeLight.setFont(SMCConstants.TEXTFIELD_FONT);
        fldFreeLight.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldFreeLight.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldFreeLight.setBorder(SMCConstants.TEXTFIELD_BORDER);

        // fldFreeBusy
        // Used for getting the number
        fldFreeBusy = new WholeNumberField( 0, 1);
        fldFreeBusy.setName("fldFreeBusy");
        fldFreeBusy.setBounds(255, 83, 45, 21);
        fldFreeBusy.setHorizontalAlignment(JTextField.LEFT);
        fldFreeBusy.setMargin(new Insets(0, 0, 0, 0));
        fldFreeBusy.setEditable(true);
        fldFreeBusy.setFont(SMCConstants.TEXTFIELD_FONT);
        fldFreeBusy.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldFreeBusy.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldFreeBusy.setBorder(SMCConstants.TEXTFIELD_BORDER);

        // fldMax
        // Used for getting the number
        fldMax = new WholeNumberField( 0, 1);
        fldMax.setName("fldMax");
        fldMax.setBounds(255, 16, 45, 21);
        fldMax.setHorizontalAlignment(JTextField.LEFT);
        fldMax.setMargin(new Insets(0, 0, 0, 0));
        fldMax.setEditable(true);
        fldMax.setFont(SMCConstants.TEXTFIELD_FONT);
        fldMax.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldMax.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldMax.setBorder(SMCConstants.TEXTFIELD_BORDER);

        // fldDynMaxClientConns
        fldDynMaxClientConns = new WholeNumberField( 0, 1);
        fldDynMaxClientConns.setName("fldDynMaxClientConns");
        fldDynMaxClientConns.setBounds(255, 297, 45, 21);
        fldDynMaxClientConns.setHorizontalAlignment(JTextField.LEFT);
        fldDynMaxClientConns.setMargin(new Insets(0, 0, 0, 0));
        fldDynMaxClientConns.setEditable(true);
        fldDynMaxClientConns.setFont(SMCConstants.TEXTFIELD_FONT);
        fldDynMaxClientConns.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldDynMaxClientConns.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldDynMaxClientConns.setBorder(SMCConstants.TEXTFIELD_BORDER);

        // lblIdle
        lblIdle = new JLabel();
        lblIdle.setName("lblIdle");
        lblIdle.setBounds(10, 229, 241, 23);
        lblIdle.setText(SmcResourceHandler.getString("connections-lbl-idle-light-conn"));
        lblIdle.setOpaque(false);
        lblIdle.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblIdle.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblIdle.setFont(SMCConstants.LABEL_HEADER_FONT);

        // lblFreeLight
        lblFreeLight = new JLabel();
        lblFreeLight.setName("lblFreeLight");
        lblFreeLight.setBounds(10, 152, 241, 23);
        lblFreeLight.setText(SmcResourceHandler.getString("connections-lbl-free-light-conn"));
        lblFreeLight.setOpaque(false);
        lblFreeLight.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblFreeLight.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblFreeLight.setFont(SMCConstants.LABEL_HEADER_FONT);

        // lblFreeBusy
        lblFreeBusy = new JLabel();
        lblFreeBusy.setName("lblFreeBusy");
        lblFreeBusy.setBounds(10, 82, 241, 23);
        lblFreeBusy.setText(SmcResourceHandler.getString("connections-lbl-free-busy-conn"));
        lblFreeBusy.setOpaque(false);
        lblFreeBusy.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblFreeBusy.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblFreeBusy.setFont(SMCConstants.LABEL_HEADER_FONT);

        // lblMax
        lblMax = new JLabel();
        lblMax.setName("lblMax");
        lblMax.setBounds(10, 15, 291, 23);
        lblMax.setText(SmcResourceHandler.getString("connections-lbl-max-conn"));
        lblMax.setOpaque(false);
        lblMax.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblMax.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblMax.setFont(SMCConstants.LABEL_HEADER_FONT);

        // lblDynMaxClientConns
        lblDynMaxClientConns = new JLabel();
        lblDynMaxClientConns.setName("lblDynMaxClientConns");
        lblDynMaxClientConns.setBounds(10, 297, 291, 23);
        lblDynMaxClientConns.setText(SmcResourceHandler.getString("connections-lbl-dynam-conn"));
        lblDynMaxClientConns.setOpaque(false);
        lblDynMaxClientConns.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDynMaxClientConns.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDynMaxClientConns.setFont(SMCConstants.LABEL_HEADER_FONT);

        btnUpdate = new JButton();
        btnUpdate.setName("btnUpdate");
        // These starting bounds fall outside the 420-pixel form height; doLayout moves the button
        // to the bottom-right corner whenever the form is laid out.
        btnUpdate.setBounds(470, 425, 120, 20);
        btnUpdate.setContentAreaFilled(false);
        btnUpdate.setBorderPainted(false);
        btnUpdate.setMargin(new Insets(1, 1, 1, 1));
        btnUpdate.setText(SmcResourceHandler.getString("smc-update"));
        btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
        btnUpdate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        btnUpdate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

        addControls();

    	// The tab order follows the fields from top to bottom on screen (y 16, 83, 153, 230, 297)
    	// and ends on the Update button.
    	Component[] tabOrder = {fldMax, 
			fldFreeBusy,
			fldFreeLight,
			fldIdle,
			fldDynMaxClientConns,
			btnUpdate};
		this.setUserDefinedTabOrder(tabOrder);
		
		
    } // init()


    /**
     * Adds each component to the form. Only the button and the five numeric fields get listeners;
     * the labels and text areas stay passive.
     */
    protected void addAllFormControls () {
        add(btnUpdate);
        btnUpdate.addActionListener(this);

        add(lblComment5);

        add(lblComment4);

        add(lblComment3);

        add(lblComment2);

        add(lblComment1);

        // Each numeric field gets both an action listener and a focus listener, so its value is
        // recorded either when the user presses Enter or when focus leaves the field.
        add(fldIdle);
        fldIdle.addActionListener(this);
        fldIdle.addFocusListener(this);

        add(fldFreeLight);
        fldFreeLight.addActionListener(this);
        fldFreeLight.addFocusListener(this);

        add(fldFreeBusy);
		fldFreeBusy.addActionListener(this);
		fldFreeBusy.addFocusListener(this);

        add(fldMax);
		fldMax.addActionListener(this);
		fldMax.addFocusListener(this);

        add(fldDynMaxClientConns);
        fldDynMaxClientConns.addActionListener(this);
        fldDynMaxClientConns.addFocusListener(this);

        add(lblIdle);

        add(lblFreeLight);

        add(lblFreeBusy);

        add(lblMax);

        add(lblDynMaxClientConns);
    }

    /**
     * Attaches the shared change listener to every field's document. refresh calls it again after
     * reloading, so it follows removeDocumentListener and the two must list the same five fields.
     */
    public void addDocumentToFields() {
        fldFreeBusy.getDocument().addDocumentListener(smcDocListener);
		fldMax.getDocument().addDocumentListener(smcDocListener);
		fldIdle.getDocument().addDocumentListener(smcDocListener);
		fldFreeLight.getDocument().addDocumentListener(smcDocListener);
		fldDynMaxClientConns.getDocument().addDocumentListener(smcDocListener);
    }

    /**
     * Detaches the shared listener from all five documents. refresh calls it before reloading so
     * that filling the fields from the server is not reported as a user change.
     */
    public void removeDocumentListener() {
        fldFreeBusy.getDocument().removeDocumentListener(smcDocListener);
		fldMax.getDocument().removeDocumentListener(smcDocListener);
		fldIdle.getDocument().removeDocumentListener(smcDocListener);
		fldFreeLight.getDocument().removeDocumentListener(smcDocListener);
		fldDynMaxClientConns.getDocument().removeDocumentListener(smcDocListener);
    }

    /**
     * The button leads to the save path. Enter in a numeric field records that field's value, and
     * events from any other source go to the superclass handler.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == btnUpdate)
            handle_btnUpdate_actionPerformed(evt);
            else if(src == fldFreeBusy) {
    			processFreeBusy();
    		}
    		else if (src ==fldIdle) {
    		    processIdle();
    		}
    		else if (src ==fldMax) {
    		    processMax();
    		}
    		else if (src == fldFreeLight) {
    		    processFreeLight();
    		}
			else if (src == fldDynMaxClientConns) {
				processDynMaxConns();
			}
			else {
				super.actionPerformed(evt);
			}
    }

    public void focusGained(FocusEvent evt) {
    }

    /**
     * Mirrors the field branches of actionPerformed, so a value typed and then left, for example
     * by tabbing away, is recorded without pressing Enter. Focus from other components is ignored.
     */
    public void focusLost(FocusEvent evt) {
        Object src = evt.getSource();
		if(src == fldFreeBusy) {
			processFreeBusy();
		}
		else if (src ==fldIdle) {
		    processIdle();
		}
		else if (src ==fldMax) {
		    processMax();
		}
		else if (src == fldFreeLight) {
		    processFreeLight();
		}
		else if (src == fldDynMaxClientConns) {
			processDynMaxConns();
		}
    }

    /**
     * Records the dynamic maximum under the ClientPool.dynamicMaxThreads key. The key and value
     * are the same for both kinds of server, because update later sends the table to whichever
     * server load stored.
     */
    private void processDynMaxConns() {
        if (m_programmerChange)
            return;
        if (m_clusterServer != null) 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.dynamicMaxThreads", new Integer(fldDynMaxClientConns.getValue()));
        else 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.dynamicMaxThreads", new Integer(fldDynMaxClientConns.getValue()));

        m_changed = true;
    }

    /**
     * Records the field value under ClientPool.minFree and marks the form changed, unless the
     * fields are being filled by code.
     */
    private void processFreeBusy() {
        if (m_programmerChange)
            return;
        if (m_clusterServer != null) 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.minFree", new Integer(fldFreeBusy.getValue()));
        else 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.minFree", new Integer(fldFreeBusy.getValue()));
        m_changed = true;
    }

    /**
     * Records the field value under ClientPool.maxFree and marks the form changed, unless the
     * fields are being filled by code.
     */
    private void processFreeLight() {
        if (m_programmerChange)
            return;
        if (m_clusterServer != null) 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxFree", new Integer(fldFreeLight.getValue()));
        else 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxFree", new Integer(fldFreeLight.getValue()));
        m_changed = true;
    }

    /**
     * The button saves only after at least one value has been recorded. Text typed into a field
     * but not yet confirmed by Enter or focus loss does not enable it.
     */
    private void handle_btnUpdate_actionPerformed(ActionEvent evt) {
        if(m_changed)
            update();
    }

    /**
     * Records the field value under ClientPool.maxThreads and marks the form changed, unless the
     * fields are being filled by code.
     */
    private void processMax() {
        if (m_programmerChange)
            return;
        if (m_clusterServer != null) 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxThreads", new Integer(fldMax.getValue()));
        else 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxThreads", new Integer(fldMax.getValue()));
        m_changed = true;
    }

    /**
     * Records the field value under ClientPool.maxIdle and marks the form changed, unless the
     * fields are being filled by code.
     */
    private void processIdle() {
        if (m_programmerChange)
            return;

        if (m_clusterServer != null) 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxIdle", new Integer(fldIdle.getValue()));
        else 
            m_serverProps.put("com.syrorio.srv.http.ClientPool.maxIdle", new Integer(fldIdle.getValue()));
        m_changed = true;
    }

    protected void formLoaded() {
    }

    public void doLayout() {
        // Reposition Button
        Dimension form = getSize();
        // Pins the button 5 pixels from the right edge and 20 from the bottom: on a 550 by 420
        // form with a 120-wide button it lands at x 425, y 400.
        btnUpdate.setLocation(form.width - btnUpdate.getSize().width - 5, form.height - 20);
    }

    /**
     * Reads the full property table from the cluster server if one was loaded, or otherwise from
     * the single server, and copies five values into the fields. It returns true on success. On
     * any exception it shows the error, returns false and leaves m_programmerChange true; apart
     * from a security exception, it also sets a failure status.
     */
    public boolean getServerProperties() {
        try {
            // Set before any setValue call so that events fired while the fields are filled are
            // not recorded as edits.
            m_programmerChange = true;
	    m_changed = false;

            if (m_clusterServer != null) {
                m_serverProps = m_clusterServer.getProperties();
            } else {
                m_serverProps = m_server.getProperties();
            }

	    m_parentForm.setStatus(SmcResourceHandler.getString("connections-msg-get-conn"));

            if (m_clusterServer != null) {
                // Each value is cast to Integer, so a property stored with another type throws
                // ClassCastException, which the generic catch below reports as a failed read.
                Integer intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxThreads");
                fldMax.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.dynamicMaxThreads");
                // If the server has no dynamic-maximum property, the field shows the maximum
                // instead: with maxThreads 50 and no dynamicMaxThreads key, both fields show 50.
                // This ordering also means a fresh load passes the dynMax >= max check.
                if (null == intProperty) {
		    fldDynMaxClientConns.setValue(fldMax.getValue());
                } else {
                    fldDynMaxClientConns.setValue(intProperty);
                }

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.minFree");
                fldFreeBusy.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxFree");
                fldFreeLight.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxIdle");
                fldIdle.setValue(intProperty);

            } else {
                Integer intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxThreads");
                fldMax.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.dynamicMaxThreads");
                if (null == intProperty) {
		    fldDynMaxClientConns.setValue(fldMax.getValue());
                } else {
                    fldDynMaxClientConns.setValue(intProperty);
                }

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.minFree");
                fldFreeBusy.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxFree");
                fldFreeLight.setValue(intProperty);

                intProperty = (Integer)m_serverProps.get("com.syrorio.srv.http.ClientPool.maxIdle");
                fldIdle.setValue(intProperty);
            }
	    m_parentForm.setStatus("");
            // Reached only after all fields are filled; from here on, Enter and focus-loss events
            // record values.
            m_programmerChange = false;

            // start collecting pending changes afresh
            m_serverProps = new Hashtable();
        } catch (AgoSecurityException e) {
            // A security failure shows the error but, unlike the other two cases, writes no
            // failure status.
            agDialog.displayError(e);
            return false;
        } catch (AgoUnrecoverableSystemException f) {
            agDialog.displayError(f);
            m_parentForm.setStatus(SmcResourceHandler.getString("connections-msg-get-conn-failed"));
            return false;
        }
        catch (Exception e) {
            agDialog.displayError(e);
            m_parentForm.setStatus(SmcResourceHandler.getString("connections-msg-get-conn-failed"));
            return false;
        }
        return true;
    }

    /**
     * Returns false without contacting the server when nothing has changed or validation fails.
     * Otherwise it shows the wait cursor, sends the pending table, saves, clears m_changed and the
     * table, and reports success. Any exception shows the error, sets a failure status and returns
     * false, and the wait cursor is reset in every case.
     */
    public boolean update() {
	boolean status = false;
        try {
            // Either kind of change is enough to go on: a recorded value or typing seen by the
            // document listener. Validation reads the fields themselves, not the pending table.
            if (smcDocListener.hasDataChanged() || m_changed) {
	        if (!validateProperties()) {
		   return false;
		}
	    } else {
	       return false;
	    }

            agGeneral.beginWaitCursor();

	    m_parentForm.setStatus(SmcResourceHandler.getString("smc-updating-server"));

	    // setProperties passes the pending table and saveChanges then commits it. The table holds
	    // only the keys edited since the last load or save, so other server properties are not
	    // resent.
	    if (m_clusterServer != null) {
                m_clusterServer.setProperties(m_serverProps);
                m_clusterServer.saveChanges();
            } else {
                m_server.setProperties(m_serverProps);
                m_server.saveChanges();
            }			
	    // Cleared only after saveChanges returns, so a failed save keeps m_changed and the pending
	    // table for another try.
	    m_changed = false;

            // start collecting pending changes afresh
            m_serverProps = new Hashtable();

	    m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
	    status = true;
        }
        catch (Exception e) {
            agDialog.displayError(e);
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
	    status = false;
        } // end catch (Exception e)
        finally
        {
            agGeneral.endWaitCursor();
        }
	return status;
    }

    /**
     * True when a value has been recorded or the shared listener has seen typing in any field. The
     * flags are reset by getServerProperties and a successful update.
     */
    public boolean hasDataChanged() {
       if (smcDocListener.hasDataChanged() || m_changed)
               return true;
       return false;
    }

    /**
     * args[0] is the server: a cluster server is stored as m_clusterServer, and any other object
     * is cast to AgiAdmServer. args[1] must be the Main parent, which receives status messages.
     * The fields are filled immediately.
     */
    public void load(Object[] args) {
        Object oServer = args[0];
        if (oServer instanceof AgiAdmClusterServer) {
            m_clusterServer = (AgiAdmClusterServer)oServer;
        } else {
            m_server = (AgiAdmServer)oServer;
        }
        m_parentForm = (Main)args[1];

        getServerProperties();
    }

    /**
     * Reloads the fields with the change listener detached, so the reload itself does not count as
     * typing, then attaches it again. m_programmerChange is forced false afterwards even if the
     * read failed.
     */
    public void refresh() {
        m_programmerChange = true;
        removeDocumentListener();
        getServerProperties();
        m_programmerChange = false;
        addDocumentToFields();
    }

    /**
     * This variant never saves and always returns false.
     */
    public boolean update(int parm) {
        return false;
    }

    public void close() {
    }

    /**
     * Checks the current field values in a fixed order and stops at the first failure. It shows a
     * message, focuses the field at fault, selects its text and returns false. Example: max 10,
     * dynMax 10, freeBusy 3, freeLight 5 and idle 12 pass every check up to max < idle, which
     * fails and focuses fldMax.
     */
    private boolean validateProperties() {

       int max = fldMax.getValue();
       int freeBusy = fldFreeBusy.getValue();
       int freeLight = fldFreeLight.getValue();
       int idle = fldIdle.getValue();
       int dynMax = fldDynMaxClientConns.getValue();

       String sError = SmcResourceHandler.getString("smc-error");
       m_parentForm.setStatus("");

       // Zero or a negative maximum is rejected outright.
       if (max < 1) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-max-client-conn-error"));
	   fldMax.requestFocus();
           fldMax.selectAll();
	   return false;
       }
       // A maximum of exactly 1 is allowed only if the user answers yes to the confirmation.
       // Answering no returns focus to fldMax.
       if (max == 1) {
           if (!agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("connections-msg-max-client-error"))) {
	       fldMax.requestFocus();
               fldMax.selectAll();
	       return false;
	   }
       }
       // The dynamic maximum may not be below the maximum. On failure the field is reset to the
       // maximum, so dynMax 5 with max 10 shows an error and puts 10 in the field, and the user
       // must press Update again.
       if (dynMax < max) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-dyn-max-error"));
	   fldDynMaxClientConns.requestFocus();
	   fldDynMaxClientConns.setValue(max);
	   fldDynMaxClientConns.selectAll();
	   return false;
       }
       // Each of the three pool sizes below must be at least 1.
       if (freeBusy < 1) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-free-client-busy-error"));
		   fldFreeBusy.requestFocus();
           fldFreeBusy.selectAll();
	   return false;
       }
       if (freeLight < 1) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-free-client-light-error"));
	   fldFreeLight.requestFocus();
           fldFreeLight.selectAll();
	   return false;
       }
       if (idle < 1) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-idle-client-light-error"));
	   fldIdle.requestFocus();
           fldIdle.selectAll();
	   return false;
       }
       // The last three checks keep the maximum at or above the idle, free-busy and free-light
       // values, and each failure focuses fldMax, not the smaller field.
       if (max < idle) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-max-less-idle-error"));
	   fldMax.requestFocus();
           fldMax.selectAll();
	   return false;
       }
       if (max < freeBusy) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-max-less-free-error"));
	   fldMax.requestFocus();
           fldMax.selectAll();
	   return false;
       }
       if (max < freeLight) {
           agDialog.showMessage(sError, SmcResourceHandler.getString("connections-msg-max-less-light-error"));
	   fldMax.requestFocus();
           fldMax.selectAll();
	   return false;
       }
       return true;

    }

    /**
     * Set up Help information
     */
    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }
} // Connections

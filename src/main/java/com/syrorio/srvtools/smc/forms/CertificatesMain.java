/*
 * Builds a four-tab certificates form whose tabs hold RSA, DSA, certificate-authority and
 * certificate-list subforms, and keeps them in step as the user switches tabs. load picks which
 * tabs are enabled from the type of its first argument, loads only the enabled subforms and
 * selects a tab. The change listener then refreshes whichever subform becomes visible and moves
 * the highlight colour to its tab. A replaced selection model guards every tab switch: it calls
 * hasDataChanged, which records in bRSA and bDSA which of the two editable subforms changed, and
 * update or reset then act only on the flagged subforms. formActivate must run before load or
 * refresh, because it fills the m_*tab fields those methods call.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperBrowser;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperDialog;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperGeneral;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CertificatesMain extends com.syrorio.rt.form.AgfForm implements ChangeListener, com.syrorio.srvtools.smc.util.FormManager
{
	public CertificatesMain()
	{
	}

	/**
	 * Creates the tab pane and the four subforms; here the subforms are only named and sized, and
	 * addAllFormControls places them into their tab panels.
	 */
	public void init() throws Exception
	{
		this.setTransparent(false);
		this.setBackground(SMCConstants.FORM_COLOR);
		this.setBackgroundImageMode(3);
		this.setName("CertificatesMain");
		this.setBounds(10,10,580,520);

		jtab = new JTabbedPane();
		jtab.setFont(SMCConstants.TAB_TEXT_FONT);
		jtab.setName("jtab");
		jtab.setBounds(10,10,580,480);
		jtab.setForeground(SMCConstants.TAB_TEXT_COLOR);
		jtab.setBackground(SMCConstants.TAB_COLOR_HIDDEN);

		this.jtabPane0 = new javax.swing.JPanel();
		// A null layout means each child keeps the bounds set on it, such as the 600 by 512 given
		// to each subform below.
		this.jtabPane0.setLayout(null);
		this.jtabPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
		this.jtabPane0.setBackground(SMCConstants.TAB_COLOR_HIDDEN);
		this.jtab.addTab("RSA",this.jtabPane0);

		this.jtabPane1 = new javax.swing.JPanel();
		this.jtabPane1.setLayout(null);
		this.jtabPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
		this.jtabPane1.setBackground(SMCConstants.TAB_COLOR_HIDDEN);
		this.jtab.addTab("DSA",this.jtabPane1);

		this.jtabPane2 = new javax.swing.JPanel();
		this.jtabPane2.setLayout(null);
		this.jtabPane2.setForeground(SMCConstants.TAB_TEXT_COLOR);
		this.jtabPane2.setBackground(SMCConstants.TAB_COLOR_HIDDEN);
		this.jtab.addTab("Authorities",this.jtabPane2);

		this.jtabPane3 = new javax.swing.JPanel();
		this.jtabPane3.setLayout(null);
		this.jtabPane3.setForeground(SMCConstants.TAB_TEXT_COLOR);
		this.jtabPane3.setBackground(SMCConstants.TAB_COLOR_HIDDEN);
		this.jtab.addTab("Certificate List",this.jtabPane3);

		certificatesDSA = new CertificatesDSA();
		// The DSA, RSA and list subforms each get dialog, browser and general helpers built around
		// them before initAsSubform runs; the CA subform is initialised without them.
		certificatesDSA.agDialog = new PvStandaloneHelperDialog(certificatesDSA);
		certificatesDSA.agBrowser = new PvStandaloneHelperBrowser(certificatesDSA);
		certificatesDSA.agGeneral = new PvStandaloneHelperGeneral(certificatesDSA);
		certificatesDSA.initAsSubform(this,null);
		certificatesDSA.setName("certificatesDSA");
		certificatesDSA.setBounds(0,0,600,512);

		certificatesRSA = new CertificatesRSA();
		certificatesRSA.agDialog = new PvStandaloneHelperDialog(certificatesRSA);
		certificatesRSA.agBrowser = new PvStandaloneHelperBrowser(certificatesRSA);
		certificatesRSA.agGeneral = new PvStandaloneHelperGeneral(certificatesRSA);
		certificatesRSA.initAsSubform(this,null);
		certificatesRSA.setName("certificatesRSA");
		certificatesRSA.setBounds(0,0,600,512);

		certificatesCA = new CertificatesCA();
		certificatesCA.initAsSubform(this,null);
		certificatesCA.setName("certificatesCA");
		certificatesCA.setBounds(0,0,600,512);

		certificatesInfo = new CertificatesInfo();
		certificatesInfo.agDialog = new PvStandaloneHelperDialog(certificatesInfo);
		certificatesInfo.agBrowser = new PvStandaloneHelperBrowser(certificatesInfo);
		certificatesInfo.agGeneral = new PvStandaloneHelperGeneral(certificatesInfo);
		certificatesInfo.initAsSubform(this,null);
		certificatesInfo.setName("certificatesInfo");
		certificatesInfo.setBounds(0,0,600,512);

		addControls();		  
		Component[] tabOrder = { jtab, certificatesCA, 
			certificatesRSA, certificatesDSA, certificatesInfo};
		this.setUserDefinedTabOrder(tabOrder);               
    }

	/**
	 * Each panel receives the subform for its tab index: 0 RSA, 1 DSA, 2 CA, 3 list; load, refresh
	 * and the change handler all rely on this mapping.
	 */
	protected void addAllFormControls()
	{
		add(jtab);
		// The listener is attached before the model is replaced; JTabbedPane forwards change
		// events from whichever model it holds, so tab switches still reach this listener through
		// the new model.
		jtab.addChangeListener(this);
		setPaneModel();
		jtabPane1.add(certificatesDSA);
		jtabPane0.add(certificatesRSA);
		jtabPane2.add(certificatesCA);
		jtabPane3.add(certificatesInfo);
	}

	/**
	 * Saves only the subforms flagged by the last hasDataChanged call and returns true if at least
	 * one was saved; update leaves the flags set, and only reset or a new hasDataChanged call
	 * changes them.
	 */
	public boolean update()
	{
		bUpdatePerformed = false;
		if(bRSA)
		{
					certificatesRSA.update();
					bUpdatePerformed = true;
		}

		if (bDSA)
		{
					certificatesDSA.update();
					bUpdatePerformed = true;
		}
		return  bUpdatePerformed;
	}

	public void setPaneModel()
	{
		// Every selection change, from a click or from load, passes through this model, so unsaved
		// RSA or DSA edits are offered for saving before another tab shows.
		jtab.setModel(new DefaultSingleSelectionModel(){
		public void setSelectedIndex(int index){
			oldpanel = this.getSelectedIndex();
			if (hasDataChanged()){
				Boolean ret = agDialog.showMessageYesNoCancel(SmcResourceHandler.getString("smc-save"),
														   SmcResourceHandler.getString("smc-msg-save-question"));
				// showMessageYesNoCancel gives null for Cancel, which keeps the current tab; false
				// for No, which discards the edits through reset before switching; true for Yes,
				// which saves through update.
				if (ret == null){	
					//cancel
					return;
				}
				else if (ret == false){
					
					//No
					reset();				
					super.setSelectedIndex(index);
					return;
				}
				else {
					//Yes, So call Update Method
					
					if (!update()){
						super.setSelectedIndex(index);
						return;
					}
				}
			}
	
			super.setSelectedIndex(index);
							
		}
		});
	}
	
	/**
	 * Reverts only the flagged subforms and clears their flags, so an unchanged subform keeps its
	 * state.
	 */
	final void reset()
	{
		if (bRSA)
		{
			certificatesRSA.reset();
			bRSA = false;
		}
		if (bDSA)
		{
			certificatesDSA.reset();
			bDSA = false;
		}

	}

	/**
	 * Both subforms are queried even when RSA already reports a change, because update and reset
	 * read both flags; the CA and list subforms are not checked.
	 */
	public boolean hasDataChanged()
	{
		bRSA = certificatesRSA.hasDataChanged();
		bDSA = certificatesDSA.hasDataChanged();
		if (bRSA || bDSA)
			return true;
		return false;
	}

	public void load(Object[] object0)
	{
		// Keeps the change handler quiet while tabs are enabled and selected below, so it does not
		// refresh subforms before they are loaded; the selection model's save prompt still runs.
		m_programmerChange = true;

		// Only the type of object0[0] decides the tab set, so object0 needs at least one element.
		if (object0[0] instanceof AgiAdmCluster)
		{
			// Only the Authorities panel is available for a cluster
			jtab.setEnabledAt(0, false);
			jtab.setEnabledAt(1, false);
			jtab.setEnabledAt(2, true);
			jtab.setEnabledAt(3, false);
			jtab.setSelectedIndex(2);			
		}
		else if (object0[0] instanceof AgiAdmClusterServer)
		{
			// No CA for cluster server
			jtab.setEnabledAt(0, true);
			jtab.setEnabledAt(1, true);
			jtab.setEnabledAt(2, false);
			jtab.setEnabledAt(3, true);
			jtab.setSelectedIndex(0);
		}
		else
		{
			// For everything else, show all panels
			jtab.setEnabledAt(0, true);
			jtab.setEnabledAt(1, true);
			jtab.setEnabledAt(2, true);
			jtab.setEnabledAt(3, true);
			jtab.setSelectedIndex(0);
		}
		
		
		// Disabled tabs are skipped, so their subforms keep whatever data they held before.
		if (jtab.isEnabledAt(0)) m_RSAtab.load(object0);
		if (jtab.isEnabledAt(1)) m_DSAtab.load(object0);
		if (jtab.isEnabledAt(2)) m_CAtab.load(object0);
		if (jtab.isEnabledAt(3)) m_Infotab.load(object0);
		// The previously highlighted tab returns to the hidden colour and the selected tab gets
		// the form colour; before the first load m_oldPane is -1 and there is nothing to clear.
		if (m_oldPane > -1)
			jtab.setBackgroundAt(m_oldPane, SMCConstants.TAB_COLOR_HIDDEN);
		m_oldPane = jtab.getSelectedIndex();
		jtab.setBackgroundAt(m_oldPane, SMCConstants.FORM_COLOR);  

		m_programmerChange = false;
	}

	/**
	 * Refreshes just the visible subform; with no tab selected (index -1) nothing happens.
	 */
	public void refresh()
	{
		int pane = jtab.getSelectedIndex();

		switch (pane) {
			case 0:
				m_RSAtab.refresh();
				break;
			case 1:
				m_DSAtab.refresh();
				break;
			case 2:
				m_CAtab.refresh();
				break;
			case 3:
				m_Infotab.refresh();
				break;
			default:
			  break;
		}

	}

	/**
	 * Acts on user-driven selection changes once load has finished, refreshing the newly selected
	 * subform the same way refresh does.
	 */
	private void handle_jtab_stateChanged(ChangeEvent evt)
	{
		if (m_programmerChange)
			return;

		int newpanel = jtab.getSelectedIndex();

		switch (newpanel) {
			case 0:
				m_RSAtab.refresh();
				break;
			case 1:
				m_DSAtab.refresh();
				break;
			case 2:
				m_CAtab.refresh();
				break;
			case 3:
				m_Infotab.refresh();
				break;
			default:
			  break;
		}

		if (m_oldPane > -1)
		{
			jtab.setBackgroundAt(m_oldPane, SMCConstants.TAB_COLOR_HIDDEN);
			jtab.setBackgroundAt(newpanel, SMCConstants.FORM_COLOR); 
		}

		m_oldPane = newpanel;
		m_cancel = false;
	}

	public void stateChanged(ChangeEvent evt){
		Object src = evt.getSource();
		if (src == jtab){
			handle_jtab_stateChanged(evt);
			return;
		}
		
	}
    
	/**
	 * Debug output prefixed with the form name held in THIS.
	 */
	private void dp(String msg)
	{
		com.syrorio.srvtools.smc.util.Debug.println(THIS + " --- " + msg); 
	}

	/**
	 * Binds the m_*tab fields to the subforms built in init; until this runs they are null and
	 * load, refresh or the change handler would throw NullPointerException.
	 */
	protected void formActivate()
	{
		this.setHelpInfo(SMCConstants.getHelpPage());
		m_Infotab = certificatesInfo;
		m_CAtab = certificatesCA;
		m_RSAtab = certificatesRSA;
		m_DSAtab = certificatesDSA;
	}

    public void close()
	{
	}

    public JPanel jtabPane0;
    public JPanel jtabPane1;
    public JPanel jtabPane2;
    public JPanel jtabPane3;
    public JTabbedPane jtab;
	public CertificatesDSA certificatesDSA;
	public CertificatesRSA certificatesRSA;
	public CertificatesCA certificatesCA;
	public CertificatesInfo certificatesInfo;

	
	private AgiAdmServer m_server;
	private CertificatesCA m_CAtab;
	private CertificatesRSA m_RSAtab;
	private CertificatesDSA m_DSAtab;
	private CertificatesInfo m_Infotab;

	private boolean bRSA = false;
	private boolean bDSA = false;
	private boolean bUpdatePerformed  = false ;

	/**
	 * Starts true, so tab changes made while the form is built are ignored until the first load
	 * completes.
	 */
	private boolean m_programmerChange = true;

	static final String THIS = "CertificatesMain";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;

	/**
	 * Index of the tab currently painted with the form colour, or -1 before any has been.
	 */
	private int m_oldPane = -1;
	private boolean m_cancel = false;
	int oldpanel = -1;
}

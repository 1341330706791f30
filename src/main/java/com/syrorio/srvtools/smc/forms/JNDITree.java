/*
 * Shows a server's naming directory as a tree in an admin form, starting from a root the user
 * picks either with the RMI radio button, which builds the root from the server's name and port,
 * or by typing a URL and pressing submit. load stores the parent form and server and turns on the
 * radio handlers; actionPerformed routes each button to its handler, which sets m_ctxRoot and
 * calls loadTree. loadTree opens an InitialContext, looks up that root and hands it to
 * recurseLevels. recurseLevels walks subcontexts depth first and keeps the latest node of each
 * level in the ten level fields, so each child attaches to the right parent.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.ejb.AgiRemoteUserTransaction;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgiRemoteServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JNDITree extends AgfForm implements ActionListener, AgiViewListener, FormManager
{

	public AgcTreeControl JNDITree;
	public JLabel lblJNDITree;
	public JRadioButton rbURL;
	public JTextField fldURL;
	public JLabel lblURL;
	public JButton btnSubmit;
	public JRadioButton rbRMI;
	/**
	 * Groups rbURL and rbRMI so that selecting one clears the other.
	 */
	public ButtonGroup DefaultJButtonGroup = new ButtonGroup();


	private AgiAdmServer m_server;
	private Main m_parent;		// Handle to the parent (main form)
	/**
	 * While true the radio handlers return at once; it starts true, load clears it and close sets
	 * it again, so events before load or after close change nothing.
	 */
	private boolean m_programmerChange = true;
    
	/**
	 * Name of the directory root that loadTree looks up and shows as the top node; the RMI handler
	 * sets it, or processURL copies it from fldURL.
	 */
	private String m_ctxRoot = "";
	private String m_serverName = "";
	private int m_port;
	/**
	 * Depth limit for recurseLevels: it descends only while level + 1 is below this, so with 10
	 * the deepest level filled is 9, the last one the level fields below cover.
	 */
	private int m_maxLevels = 10;

	/**
	 * Latest node added at each depth: rootNode is the top, firstNode holds level 0 entries, and
	 * so on up to tenthNode for level 9; recurseLevels uses the field of level n - 1 as the parent
	 * of a level n entry.
	 */
	AgoTreeControlNode rootNode;
	AgoTreeControlNode firstNode;
	AgoTreeControlNode secondNode;
    AgoTreeControlNode thirdNode;
    AgoTreeControlNode fourthNode;
    AgoTreeControlNode fifthNode;
    AgoTreeControlNode sixthNode;
    AgoTreeControlNode seventhNode;
    AgoTreeControlNode eighthNode;
    AgoTreeControlNode ninthNode;
    AgoTreeControlNode tenthNode;
    
    /**
     * Icons set in formLoaded; dbImage marks the root node and ejbImage the level 0 entries that
     * are neither user transactions nor remote servers.
     */
    Image ejbImage;
    Image dbImage;

	static final String THIS = "JNDITree";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;

public void init() throws Exception
{
    setTransparent(false);
    setBackground(SMCConstants.FORM_COLOR);
    setBackgroundImageMode(2);
    setName("JNDITree");
    setBounds(10,10,580,302);

    JNDITree = new AgcTreeControl();
    JNDITree.setName("JNDITree");
    JNDITree.setBounds(8,67,502,400);
	JNDITree.setFont(SMCConstants.TREE_CONTROL_FONT);

    lblJNDITree = new JLabel();
    lblJNDITree.setName("lblJNDITree");
    lblJNDITree.setBounds(9,9,190,16);
    lblJNDITree.setText(SmcResourceHandler.getString("jnditree-lbl-select"));
    lblJNDITree.setOpaque(false);
    lblJNDITree.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblJNDITree.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblJNDITree.setFont(SMCConstants.LABEL_HEADER_FONT);

    rbURL = new JRadioButton();
    rbURL.setName("rbURL");
    rbURL.setBounds(291, 12, 95, 15);
    rbURL.setContentAreaFilled(false); 
    rbURL.setBorderPainted(false);
    rbURL.setMargin(new Insets(0,0,0,0));
    rbURL.setText(SmcResourceHandler.getString("jnditree-lbl-specify-url"));
    rbURL.setFont(SMCConstants.RADIOBUTTON_FONT);
    rbURL.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
    rbURL.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
    DefaultJButtonGroup.add(rbURL);
    
    rbRMI = new JRadioButton();
    rbRMI.setName("rbRMI");
    rbRMI.setBounds(215, 12, 80, 15);
    rbRMI.setContentAreaFilled(false); 
    rbRMI.setBorderPainted(false);
    rbRMI.setMargin(new Insets(0,0,0,0));
    rbRMI.setText(SmcResourceHandler.getString("jnditree-lbl-rmi"));
    rbRMI.setFont(SMCConstants.RADIOBUTTON_FONT);
    rbRMI.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
    rbRMI.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
    DefaultJButtonGroup.add(rbRMI);

    lblURL = new JLabel();
    lblURL.setName("lblURL");
    lblURL.setBounds(35, 35, 191, 21);
    lblURL.setText(SmcResourceHandler.getString("jnditree-lbl-url"));
    lblURL.setOpaque(false);
    lblURL.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblURL.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblURL.setFont(SMCConstants.LABEL_HEADER_FONT);

    fldURL = new JTextField();
    fldURL.setName("fldURL");
    fldURL.setBounds(70, 35, 330, 21);
    fldURL.setFont(SMCConstants.TEXTFIELD_FONT);
    fldURL.setHorizontalAlignment(SwingConstants.LEFT);
    fldURL.setMargin(new Insets(0,0,0,0));
    fldURL.setEditable(true);
    fldURL.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldURL.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldURL.setBorder(SMCConstants.TEXTFIELD_BORDER);

    btnSubmit = new JButton();
    btnSubmit.setName("btnSubmit");
    btnSubmit.setBounds(410, 33, 90, 20);
    btnSubmit.setText(SmcResourceHandler.getString("smc-submit"));
    btnSubmit.setFont(SMCConstants.BUTTON_FONT);
	btnSubmit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnSubmit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	addControls();
	
    // Tab moves through the radio buttons, then the URL field and submit button, then the tree.
    Component[] tabOrder = {rbRMI, rbURL, fldURL, btnSubmit, JNDITree};
    setUserDefinedTabOrder(tabOrder);

}

/**
 * Listeners are attached here along with the controls, so this form's actionPerformed and
 * viewSelectionChange receive their events.
 */
protected void addAllFormControls()
{
    add(rbURL);
    rbURL.addActionListener(this);
    add(rbRMI);
    rbRMI.addActionListener(this);
    add(JNDITree);
    JNDITree.addAgiViewListener(this);
    add(lblJNDITree);
    add(lblURL);
    add(fldURL);
    add(btnSubmit);
    btnSubmit.addActionListener(this);
}

public void close()
{
	// Turns the radio handlers off again until the next load.
	m_programmerChange = true;
}


public boolean hasDataChanged()
{
	// Always false; update likewise edits nothing and returns false.
	return false;
}
  
/**
 * The passed params hold the parent main form at index 1
 * and the AgiAdmServer at index 2.
 */

public void load(Object[] params)
{
	// Callers must pass at least three entries with the parent form and server in these slots; a
	// wrong type throws ClassCastException and a short array ArrayIndexOutOfBoundsException.
	m_parent = (Main)params[1];
	m_server = (AgiAdmServer)params[2];

    int iIndex = (m_server.getName()).indexOf(":");
	m_serverName = m_server.getName();
	// The RMI handler appends this port when the server name holds no colon.
	m_port = m_server.getURL().getPort();

	m_programmerChange = false;

}  // end load

public void refresh()
{
	agGeneral.beginWaitCursor();
	m_parent.setStatus("Refreshing JNDI Tree..."); //TODO localize

	// Reloads from the current m_ctxRoot, so it shows whichever root was last chosen.
	loadTree();
		
	agGeneral.endWaitCursor();

}  // refresh


public boolean update()
{
	
	return false;
}

private void recurseLevels(Context context, int level, int maxLevels) throws Exception
{

	agGeneral.beginWaitCursor();

	StringBuffer pad = new StringBuffer();
	
    for (int i = 0; i < level; i++)
	{
		pad.append("    ");
	}

	// Lists the bindings directly under this context; the names are relative, so each is looked up
	// in this same context.
	NamingEnumeration enumeration = context.list("");
	try
	{
	
	while (enumeration.hasMoreElements())
	{
	    NameClassPair ncp = (NameClassPair) enumeration.nextElement();
		String classname = ncp.getClassName();
		String name = ncp.getName();
		String fullname = name;
		
		Object obj = context.lookup(fullname);

        // Each depth writes its own field and attaches to the field one level up. Recursion into a
        // child runs right after that child is added, so the parent field still holds it while its
        // own entries are added; the next sibling overwrites the field only afterwards.
        if (level == 0)
		{
			// At the top level, user transaction and remote server objects get no icon while every
			// other entry gets ejbImage; deeper entries never get one.
			if (obj instanceof AgiRemoteUserTransaction)
				firstNode = JNDITree.add(rootNode, 1, fullname, ncp, null);		
            else if (obj instanceof AgiRemoteServer)
                firstNode = JNDITree.add(rootNode, 1, fullname, ncp, null);		
            else
                firstNode = JNDITree.add(rootNode, 1, fullname, ncp, ejbImage);		
		}
        else if (level == 1)
			secondNode = JNDITree.add(firstNode, 1, fullname, ncp, null);		
        else if (level == 2)
            thirdNode = JNDITree.add(secondNode, 1, fullname, ncp, null);		
        else if (level == 3)
            fourthNode = JNDITree.add(thirdNode, 1, fullname, ncp, null);		
        else if (level == 4)
            fifthNode = JNDITree.add(fourthNode, 1, fullname, ncp, null);		
        else if (level == 5)
            sixthNode = JNDITree.add(fifthNode, 1, fullname, ncp, null);		
        else if (level == 6)
            seventhNode = JNDITree.add(sixthNode, 1, fullname, ncp, null);		
        else if (level == 7)
            eighthNode = JNDITree.add(seventhNode, 1, fullname, ncp, null);		
        else if (level == 8)
            ninthNode = JNDITree.add(eighthNode, 1, fullname, ncp, null);		
        else if (level == 9)
            tenthNode = JNDITree.add(ninthNode, 1, fullname, ncp, null);		
		
		/** Descend into subcontexts up to the level limit **/
		if (((level + 1) < m_maxLevels) && (obj instanceof Context))
		{
			// Trace with m_maxLevels 10: level 8 recurses into level 9, but level 9 stops since 10
			// is not below 10, keeping level inside the branch chain above. Each subcontext is
			// closed once its subtree is done, even if that subtree throws.
			try
			{
				recurseLevels((Context)obj, (level + 1), 10);
			}
			finally
			{
				closeContext((Context)obj);
			}
		}

	}
	}
	finally
	{
		// Closes the listing even when a lookup or a nested level throws, so the exception reaches
		// loadTree with the enumeration released.
		enumeration.close();
	}

	agGeneral.endWaitCursor();

}	// end recurseLevels


private void loadTree()
{

	agGeneral.beginWaitCursor();

	// Clears the old tree first, so a failed load leaves it empty rather than still showing the
	// previous root.
	JNDITree.removeAll();
	Context initCtx = null;
	Context rootCtx = null;

	try
	{   
		Context ctx = initCtx = new InitialContext();
		
		m_serverName = m_server.getName();
		m_port = m_server.getURL().getPort();
		String host = "";
		int index = m_serverName.indexOf(":");
		if (index != -1)
			host = m_serverName.substring(0, index);
		else
			host = m_serverName;
		
		// Looks up the chosen root from the default initial context; if it is not bound,
		// NameNotFoundException leads to the note below instead of the generic error dialog.
		ctx = rootCtx = (Context)ctx.lookup(m_ctxRoot);

		// The root node uses the root string as both label and data, with dbImage as its icon.
		rootNode = JNDITree.add(null, 1, m_ctxRoot, m_ctxRoot, dbImage);

		recurseLevels(ctx, 0, 10);

	}
	catch (NameNotFoundException nnfe) 
    {
		agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("jnditree-msg-no-data"));
		return;
	}
	catch(Exception e) 
    {
		agDialog.displayError(e);
		return;
	}
	finally
	{
	   // Runs on success and on both early returns, closing the root context before the initial
	   // context it came from; closeContext skips null, which covers a failure before either was
	   // assigned.
	   agGeneral.endWaitCursor();
	   closeContext(rootCtx);
	   closeContext(initCtx);
	}

}	// end loadTree

/**
 * Closes a context quietly: null is ignored and any exception from close is dropped, so cleanup in
 * finally blocks cannot replace the error already being thrown.
 */
private void closeContext(Context c)
{
	if (c == null)
		return;
	try
	{
		c.close();
	}
	catch (Exception e) {}
}


public void doLayout() {}

private void handle_rbURL_actionPerformed(ActionEvent evt)
{
	boolean state = rbURL.isSelected();

	// The selected state is read first but applied only once load has run.
	if (m_programmerChange == true)
		return;

	lblURL.setEnabled(state);
	fldURL.setEnabled(state);
	btnSubmit.setEnabled(state);

}


private void handle_rbRMI_actionPerformed(ActionEvent evt)
{
	
	boolean state = rbRMI.isSelected();

	if (m_programmerChange == true)
		return;

	m_parent.setStatus(SmcResourceHandler.getString("jnditree-msg-retriving-data"));
	
	// Selecting RMI greys out the URL controls, the reverse of the rbURL handler.
	lblURL.setEnabled(!state);
	fldURL.setEnabled(!state);
	btnSubmit.setEnabled(!state);


	if (state == true)
	{
		int iIndex = m_serverName.indexOf(":");
		if (iIndex == -1)
			m_ctxRoot = "sssw://" + m_serverName + ":" + m_port + "/RMI";
		else
			m_ctxRoot = "sssw://" + m_serverName + "/RMI";

		loadTree();

	}  // end if checked

	// Clears the status after the tree load, or straight away when the button was deselected.
	m_parent.setStatus("");

}


private void processURL()
{
	try
	{
		// An empty field shows an error, puts the focus back in the field and returns before the
		// status line is touched.
		if (fldURL.getText().equals(""))
		{
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("jnditree-msg-no-url"));
			fldURL.requestFocus();
			return;
		}
		
		m_ctxRoot = fldURL.getText();
		m_parent.setStatus(SmcResourceHandler.getString("jnditree-msg-retriving-data-root", m_ctxRoot));
		
		// loadTree reports its own naming errors in dialogs, so the status is cleared below
		// whether or not the load worked.
		loadTree();
	
	}
	catch (Exception err)
	{
		agDialog.displayError (err);
	}

	m_parent.setStatus("");
}


private void handle_JNDITree_viewSelectionChange(AgoEvent evt)
{

	if (TRACE_ON)
		dp("\nJNDITree_viewSelectionChange");

}

public void viewDoubleClick (AgoEvent evt) {}
public void viewRowExpand(AgoEvent evt) {}
public void viewRowCollapse(AgoEvent evt) {}
/**
 * Only selection changes from the tree reach a handler; the other view events are ignored.
 */
public void viewSelectionChange(AgoEvent evt) 
{
	Object obj = evt.getSource();


	if (obj == JNDITree)
	{
		handle_JNDITree_viewSelectionChange (evt);			
		return;
	}

	if (TRACE_ON)
		dp("\n" + THIS + "viewSelectionChange: " + evt.getActionCommand());
}
public void viewColumnResize(AgoEvent evt) {}
public void viewHeaderRowClick(AgoEvent evt) {}

/**
 * Routes events by source: the two radio buttons and the submit button have handlers, and anything
 * else goes to the parent form's actionPerformed.
 */
public void actionPerformed(ActionEvent evt)
{
	Object obj = evt.getSource();

	if (TRACE_ON)
		dp("\n" + THIS + "****actionPerformed: " + evt.getActionCommand());

	if (obj == rbURL)
	{
		handle_rbURL_actionPerformed(evt);
		return;
	}
	if (obj == rbRMI)
	{
		handle_rbRMI_actionPerformed(evt);
		return;
	}

	else if (obj == btnSubmit)
	{		
		processURL();
		return;
	}

	super.actionPerformed(evt);
	return;
}
    protected void formActivate() 
    {
        // Each time the form becomes active, help points at the page SMCConstants returns.
        setHelpInfo(SMCConstants.getHelpPage());
    }

/**
 * Called when the Form is loaded: loads the tree images and
 * disables the URL controls until a URL is chosen.
 */ 
	protected void formLoaded()
	{
		// The images must be present before a tree load, since loadTree and recurseLevels pass
		// them as node icons.
		dbImage = SmcResourceHandler.getImage("smc-deployedobjects-db");
		ejbImage = SmcResourceHandler.getImage("smc-deployedobjects-ejb");
		// URL input stays disabled until rbURL is selected.
		fldURL.setEnabled(false);
		lblURL.setEnabled(false);
		btnSubmit.setEnabled(false);
	}


	/**
	 * Writes a debug line prefixed with the form name; callers run it only when TRACE_ON is set,
	 * and it is false here.
	 */
	private void dp(String msg)
{
	Debug.println(THIS + " --- " + msg);

}

}

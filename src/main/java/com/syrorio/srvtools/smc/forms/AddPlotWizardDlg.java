package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmStatContainer;
import com.syrorio.rts.adminapi.AgiAdmStatElement;
import com.syrorio.rts.adminapi.AgoAdmStatInfo;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AddPlotWizardDlg extends AgfForm
   implements MouseListener, AgiPropertyValidationListener, AgiViewListener, ActionListener, WindowListener
{
   // Controls declaration
   public JLabel lblServer;
   public JLabel lblAttribute;
   public JLabel lblElement;
   public JTextArea txtNote;
   public JButton btnAdd;
   public JButton btnClose;
   public AgcTreeControl tcAttribute;
   public AgcTreeControl tcElements;

   static final String THIS = "AddPlotWizardDlg";
   static final boolean TRACE_ON = false;    //true=Enable Debugging
   static final boolean DEBUG_ON = false;    //true=Enable Debugging
	private Chart m_parent;
	private Object m_rootNodeElement= null;
   private AgoAdmStatInfo[] m_admStatInfoArray;
   private boolean m_loadSuccessful = true;
	private boolean m_programmerChange = false;
	private Image m_imgDelta;
	private Image m_imgValue;
	private JButton m_currentButton;
	static final String MSG_NOTE = "NOTE: You must first select an element from the list and then select an attribute for the element you want to graph.  Graphing will begin when this dialog is closed.";
	static final String ELEMENT = "Element";
	static final String RETRIEVE = "Retrieve";
	static final int FORM_SIDE_MARGIN = 10;
   static final int FORM_TOP_MARGIN = 10;
   static final int FORM_WIDTH = 572;
   static final int FORM_HEIGHT = 376;

  /**
   * Initialize the components on the form
   */
  public void init() throws Exception
  {
    // Basic Form Settings
    setTransparent(false);
    setBackground(SMCConstants.FORM_COLOR);
    setBackgroundImageMode(2);
    agData.setDataMode(3);
    agDataMgr.setAutomaticValidationUI(true);

    // Set Form Object -- Required Code
    setName("AddPlotWizardDlg");
    setBounds(FORM_SIDE_MARGIN, FORM_TOP_MARGIN, FORM_WIDTH, FORM_HEIGHT);

	// server label displays at the top of form
	lblServer = new JLabel(SmcResourceHandler.getString("smc-lbl-server"));
    lblServer.setName("lblServer");
    lblServer.setLocation(10, 6);
    lblServer.setSize(545, 20);
    lblServer.setFont(SMCConstants.LABEL_VALUE_FONT);
    lblServer.setForeground(SMCConstants.LABEL_VALUE_COLOR);
    lblServer.setBackground(null);
    lblServer.setHorizontalAlignment(SwingConstants.LEFT);
    lblServer.setVerticalAlignment(SwingConstants.CENTER);
    lblServer.setHorizontalTextPosition(SwingConstants.LEFT);
    lblServer.setVerticalTextPosition(SwingConstants.CENTER);

    lblElement = new JLabel(SmcResourceHandler.getString("addPlotWizardDlg-lbl-lblElement"));
    lblElement.setName("lblElement");
    lblElement.setLocation(10, 26);
    lblElement.setSize(103, 20);
    lblElement.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblElement.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblElement.setBackground(null);
    lblElement.setHorizontalAlignment(SwingConstants.LEFT);
    lblElement.setVerticalAlignment(SwingConstants.CENTER);
    lblElement.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblElement.setVerticalTextPosition(SwingConstants.CENTER);

    lblAttribute = new JLabel(SmcResourceHandler.getString("addPlotWizardDlg-lbl-lblAttribute"));
    lblAttribute.setName("lblAttribute");
    lblAttribute.setLocation(192, 26);
    lblAttribute.setSize(118, 20);
    lblAttribute.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblAttribute.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblAttribute.setBackground(null);
    lblAttribute.setHorizontalAlignment(SwingConstants.LEFT);
    lblAttribute.setVerticalAlignment(SwingConstants.CENTER);
    lblAttribute.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblAttribute.setVerticalTextPosition(SwingConstants.CENTER);

    // Tree control for elements - left 'n' side
    tcElements = new AgcTreeControl();
    tcElements.setName("tcElements");
    tcElements.setBounds(10, 46, 180, 227);
    tcElements.setFont(SMCConstants.TEXTFIELD_FONT);

    // Tree control for attributes - right side
    tcAttribute = new AgcTreeControl();
    tcAttribute.setName("tcAttribute");
    tcAttribute.setBounds(192, 46, 370, 227);
    tcAttribute.setFont(SMCConstants.TEXTFIELD_FONT);

    // Text area - note displayed at the bottom of dialog
    txtNote = new JTextArea(SmcResourceHandler.getString("chart-addplot-note"));
    txtNote.setName("txtNote");
    // The note sits 5 pixels left of the side margin here. doLayout later moves it to the margin.
    txtNote.setLocation(FORM_SIDE_MARGIN - 5, 305);
    txtNote.setSize(555, 40);
    txtNote.setFont(SMCConstants.LABEL_HEADER_FONT);
    txtNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    txtNote.setBackground(null);
    txtNote.setLineWrap(true);
    // set to wrap at word boundaries
    txtNote.setWrapStyleWord(true);
    // Read-only text that wraps at word boundaries, used as a multi-line note.
    txtNote.setEditable(false);


    // ADD,CLOSE buttons (left->right)
    btnAdd = new JButton(SmcResourceHandler.getString("smc-add"));
    btnAdd.setName("btnAdd");
    btnAdd.setBounds(FORM_WIDTH - 197, FORM_HEIGHT - 21, 90, 26);
    btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
    btnAdd.setVerticalAlignment(SwingConstants.CENTER);
    btnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
    btnAdd.setVerticalTextPosition(SwingConstants.CENTER);
	btnAdd.setFont(SMCConstants.BUTTON_FONT);
	btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR );

    btnClose = new JButton(SmcResourceHandler.getString("smc-close"));
    btnClose.setName("btnClose");
    btnClose.setBounds(FORM_WIDTH - 97, FORM_HEIGHT - 21, 95, 26);
    btnClose.setHorizontalAlignment(SwingConstants.CENTER);
    btnClose.setVerticalAlignment(SwingConstants.CENTER);
	btnClose.setFont(SMCConstants.BUTTON_FONT);
	btnClose.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnClose.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR );

    // Add to form and init events and bindings
    addControls();

    addBindings();

    // Set tab order
    Component[] tabOrder = {tcElements,tcAttribute,
                            btnAdd, btnClose};
    // Tab order runs from the element tree to the attribute tree, then Add and Close. Enter
    // triggers Add and Cancel triggers Close.
    setUserDefinedTabOrder(tabOrder);
    setDefaultButton(btnAdd);
    setCancelButton(btnClose);
  } //init


  /**
   * Handle action events on the form
   *
   * @param evt Event object
   */
  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();

    //
    //User is adding the plot to the chart
    //
    if (src == btnAdd)
    {
		// Returns without calling super, so the Add button is handled only here.
		addPlot();
		return;
    }
    
    //
    //User is closing the form
    //
    if (src == btnClose)
    {
		// Close falls through to super.actionPerformed after the dialog is closed.
		closeThisForm();
    }

    super.actionPerformed(evt);
  } //actionPerformed


  // Protected methods
  /**
   * Add all components to the form
   */
  protected void addAllFormControls()
  {
   	add(lblServer);
    add(btnAdd);
    btnAdd.addActionListener(this);
    btnAdd.addMouseListener(this);
    add(btnClose);
    btnClose.addActionListener(this);
    btnClose.addMouseListener(this);
    
    add(lblAttribute);
    add(lblElement);
    add(txtNote);
    add(tcAttribute);
    tcAttribute.addMouseListener(this);
    add(tcElements);
    // The element tree reports expansion through the view listener. The attribute tree only needs
    // mouse clicks, for double-click adding.
    tcElements.addAgiViewListener(this);
  } //addAllFormControls


  /**
   * Add form bindings
   */
  protected void addBindings()
  {
   // Form field data bindings
   agDataMgr.addValidationEvent(tcElements, "Value");

   // Add expression dependencies between form fields
   addExpDependencies();
  } //addBindings

	private void addElementToTree(AgiAdmStatElement element) throws Exception
	{
		try
		{
			Hashtable hshUserData = new Hashtable();
			hshUserData.put(ELEMENT, element);
			hshUserData.put(RETRIEVE, new Boolean(true));
			// The user data carries the stat element and a RETRIEVE flag of true. The flag marks
			// that the element's children have not been fetched yet.
			AgoTreeControlNode child = (AgoTreeControlNode)tcElements.add(null, 2, element.getName(), hshUserData, null);

			// Containers get a dummy "emptyNode" child so the row shows an expander before any
			// real children are loaded. expandSelectedRow replaces it on first expand.
			if (element instanceof AgiAdmStatContainer)
                tcElements.add(child, 1, "emptyNode");
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public void addPlot()
	{
		AgoTreeControlNode selected = this.tcAttribute.getSelectedNode();
		
		if (selected != null) {
			int index = 0;
			int i = 0;
			try {
				
				// Valid only while m_admStatInfoArray is the array that buildAttributeList used to
				// fill tcAttribute.
				index = ((Integer)selected.getUserData()).intValue();
			
				//Check the $vctAdminStatInfo vector to see if the current plot is already in the chart.
				for(i=0; i<m_parent.m_vctAdminStatInfo.size(); i++)
				{
					// Duplicate check against the stats already on the chart, using equals. A
					// match shows a message and adds nothing.
					if(((AgoAdmStatInfo)m_parent.m_vctAdminStatInfo.elementAt(i)).equals(m_admStatInfoArray[index]))
					{
						String cluster_server_name = m_parent.parseServerNameFromPath(m_admStatInfoArray[index].getOwnerPath());
						String description = m_admStatInfoArray[index].getDescription();
						agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-plot-exists", description,cluster_server_name));
						return;
					}
				}
		
				// The value 1 is passed as a Double. The chart is flagged as changed only when it
				// reports that the plot was added.
				boolean bResult = m_parent.addPlot(m_admStatInfoArray[index],new Double("1"),null);
		
				if (bResult)
					m_parent.setPlotDataChanged();
			} catch (Exception e) {
				// Logs the loop state and both sizes to help trace index mismatches between the
				// list and the array.
				Debug.println("AddPlotWizardDlg.addPlot() - Exception: "+e.toString());
				Debug.println("----> index = "+index);
				Debug.println("----> i = "+i);
				Debug.println("----> m_parent.m_vctAdminStatInfo.size() = "+m_parent.m_vctAdminStatInfo.size());
				Debug.println("----> m_admStatInfoArray.length = "+m_admStatInfoArray.length);
				Debug.printStackTrace(e);
				agDialog.displayError(e);
			}
		}
	}

	public void buildAttributeList()
	{
		AgoTreeControlNode selected = this.tcElements.getSelectedNode();
		Hashtable hshUserData = (Hashtable)selected.getUserData();

		if (hshUserData != null)
		{
			AgiAdmStatElement element = (AgiAdmStatElement)hshUserData.get(ELEMENT);
			try {
                // The array is replaced before the list is cleared. If getStatInfos throws, both
                // the array and the attribute list stay as they were.
                m_admStatInfoArray= element.getStatInfos();
                tcAttribute.removeAll();
                int len= m_admStatInfoArray.length;

                for (int i= 0; i < len; i++)
                {
                    int kind = m_admStatInfoArray[i].getKind();
                    
                    //Add the attribute to the tree if the kind is a type we handle, otherwise if
                    //the kind is a type we don't handle, ignore it.
                    if(kind == 1 || kind == 2 || kind == 5 || kind == 4)
                    {
						//Specify which image to use
                    	Image img = m_imgValue;
        				if(kind == 1 || kind == 4)
						{
							img = m_imgDelta;
						}
                       // The node's user data is the index into m_admStatInfoArray, not a position
                       // in the tree. Skipped kinds leave gaps, so addPlot must read this index
                       // rather than counting rows.
                       tcAttribute.add(null, 2, m_admStatInfoArray[i].getDescription(), new Integer(i), img);
                    }
                }
			}
			catch (Exception e)
			{
				agDialog.displayError(e);
				Debug.printStackTrace(e);
				return;
			}
		}
	}
	
	private void closeThisForm() {
		// Restarts the chart's timer, stopped in formLoaded, only when the chart has at least one
		// stat to graph.
		if (m_parent.m_vctAdminStatInfo.size() > 0) {
			m_parent.startTheTimer();
		}
		closeDialog(null);
	}

	public void doLayout()
	{
		// Recomputes all positions from the current size and overrides the bounds set in init. At
		// 572x376: lblServer is 552 wide at (10,10), and lblElement is at y=35. Close is at
		// (472,345) and Add at (372,345). txtNote is at y=300, 547 wide. Lists are 235 high, with
		// elements 171 wide and attributes 371 wide at x=186.
		Dimension form = getSize();

		this.lblServer.setSize(form.width-(2*FORM_SIDE_MARGIN), 20);
		this.lblServer.setLocation(FORM_SIDE_MARGIN, FORM_SIDE_MARGIN);
		this.lblElement.setLocation(FORM_SIDE_MARGIN, lblServer.getY() + 20 + 5);
		this.lblAttribute.setLocation(form.width/2, this.lblElement.getY());
		this.btnClose.setLocation(form.width - this.btnClose.getWidth() - 5, form.height - this.btnClose.getHeight() - 5);
		this.btnAdd.setLocation(this.btnClose.getLocation().x - this.btnAdd.getWidth() - 10, form.height - this.btnAdd.getHeight() - 5);
		this.txtNote.setSize(form.width - (2*FORM_SIDE_MARGIN) - 5, 60);
		this.txtNote.setLocation(FORM_SIDE_MARGIN, form.height - FORM_SIDE_MARGIN - 21 - 45);

		int attribute = (int)(form.width * .65);
		int element = (int)(form.width * .3);
		// Fills the space between the header labels (y+20+5) and 5 pixels above the note.
		int listHeight = txtNote.getY() - 5 - (this.lblElement.getY() + 20 + 5);

		this.tcAttribute.setSize(attribute, listHeight);
		this.tcElements.setSize(element, listHeight);
		this.tcElements.setLocation(FORM_SIDE_MARGIN, lblElement.getY() + 20 + 5);
		this.tcAttribute.setLocation(FORM_SIDE_MARGIN + element + 5, lblElement.getY() + 20 + 5);
		
		//Fix the hover text.
		setLabelHoverOff(btnAdd);
		setLabelHoverOff(btnClose);
	}

	/**
	* This method is called to expand the dummy rows under the
	* farm, dispatcher, and worker trees
	*/
	private void expandRow(AgoEvent evt)
	{
		AgoTreeControlNode selected = tcElements.getSelectedNode();
		Hashtable hshUserData = (Hashtable)selected.getUserData();

		// RETRIEVE is cleared before the children are fetched, so expanding the same row again
		// never fetches or duplicates its children. Only containers receive a placeholder child,
		// which is what makes the cast below hold for expandable rows.
		if (((Boolean)hshUserData.get(RETRIEVE)).booleanValue())
		{
			hshUserData.put(RETRIEVE, new Boolean(false));
			selected.setUserData(hshUserData);
			expandSelectedRow((AgiAdmStatContainer)hshUserData.get(ELEMENT), selected);
		}
	}

    /**
     * Expand the real rows
     */
    public void expandSelectedRow(AgiAdmStatContainer container, AgoTreeControlNode parentNode)
    {
    	// Loads one level on demand. The placeholder is removed first, and each new child gets its
    	// own RETRIEVE flag and, if it is a container, its own placeholder, so every deeper level
    	// is also fetched only when it is first expanded.
    	try
        {
			removeChildren(parentNode);
        	Enumeration children = container.getChildren(0);
            while (children.hasMoreElements())
            {
				AgiAdmStatElement element = (AgiAdmStatElement)children.nextElement();
				Hashtable hshUserData = new Hashtable();
				hshUserData.put(ELEMENT, element);
				hshUserData.put(RETRIEVE, new Boolean(true));
				AgoTreeControlNode child = (AgoTreeControlNode)tcElements.add(parentNode, 1, element.getName(), hshUserData, null);
				if (element instanceof AgiAdmStatContainer)
					tcElements.add(child, 1, "emptyNode");
            }
        }
        catch (Exception e)
        {
			Debug.printStackTrace(e);
			agDialog.displayError(e);
			return;
        }
    }

  /**
   * Perform actions on form activate event
   */
  protected void formActivate()
  {
  } //formActivate


  /**
   * Perform actions when form is fully created
   */
  protected void formLoaded()
  {
	// Must run before loadTree, which reads m_rootNodeElement. The chart's timer stays stopped
	// while this dialog is open.
	m_parent = (Chart)getParentForm();
	m_parent.stopTheTimer();
    m_rootNodeElement = m_parent.getRootNodeElement();
	m_imgValue= SmcResourceHandler.getImage("smc-addplot-chartvalue");
	m_imgDelta= SmcResourceHandler.getImage("smc-addplot-chartdelta");
	loadTree();
  }


  /**
	* This method returns the current element path.  We want to focus on the
	* selected element (the top of the chain)
	*/

  public String getElementText()
  {
     AgoTreeControlNode selected = tcElements.getSelectedNode();

	 String value = "";
	 
	 // Joins node texts with ":" from the selected node upward and stops before the node that has
	 // no parent. For example, with A > B > C where A has no parent, selecting C yields "B:C".
	 while (selected != null)
	 {
	 	String text = selected.getText();
	 	
		if (value.length() > 0)
			value = text + ":" + value;
		else
			value = value + text;

		selected = selected.getParentNode();

		AgoTreeControlNode parent = (selected == null) ? null : selected.getParentNode();
		if(parent == null)
			selected = null;
	 }
	 return value;
  }


	/**
    * This method initializes the tcElements tree control, once
    * the form is displayed.
    *
	*/
  public void loadTree()
  {
  	// Set while the tree is filled and the first node selected, so valueChanged_tcElements does
  	// not rebuild the attribute list for selections made by this code.
  	m_programmerChange = true;
  	AgiAdmStatContainer statContainer = null;
	Enumeration children = null;
	Object clusterServer = null;
	
	try
	{
        // For a cluster, each server's stat container becomes its own top-level node. Otherwise
        // the single server's container is the only top-level node.
        if(m_rootNodeElement instanceof AgiAdmCluster)
        {
			lblServer.setText(SmcResourceHandler.getString("addPlotWizardDlg-lbl-lblServer-cluster") + " " + ((AgiAdmCluster)m_rootNodeElement).getName());
			children = ((AgiAdmCluster)m_rootNodeElement).getChildren(1);
	        while (children.hasMoreElements())
	        {
	        	clusterServer =  children.nextElement();
   				statContainer = (AgiAdmStatContainer)AgAdmin.getStatServer((AgiAdmServer) clusterServer);
                addElementToTree(statContainer);
            }
        }
        else
        {
			lblServer.setText(SmcResourceHandler.getString("smc-lbl-server") + " " + ((AgiAdmServer)m_rootNodeElement).getName());
        	statContainer = (AgiAdmStatContainer) AgAdmin.getStatServer((AgiAdmServer) m_rootNodeElement);
        	addElementToTree(statContainer);
        }
    }
	catch (Exception e)
	{
		//Display Error message, give up!
		agDialog.displayError(e);
		// On failure the root node is not selected and the method returns early.
		m_loadSuccessful = false;
		m_programmerChange = false;
		return;
    }
	
	//Set the first node to be selected
	tcElements.setSelectedNode(tcElements.getRootNode());

	m_programmerChange = false;

    //Success!
    m_loadSuccessful = true;
  }

  /**
   * Handle mouseclicked events on the form
   *
   * @param mouseEvent Event object
   */
  public void mouseClicked(MouseEvent mouseEvent)
  {
    Object src = mouseEvent.getSource();

    if (src == tcAttribute)
    	mouseClicked_tcAttribute(mouseEvent);

  } //mouseClicked

  private void mouseClicked_tcAttribute(MouseEvent mouseEvent)
  {
	// A double-click on an attribute has the same effect as the Add button.
	if(mouseEvent.getClickCount() == 2)
	{
	  	addPlot();
	}
  } //mouseClicked_tcAttribute

  /**
   * Handle mouseentered events on the form
   *
   * @param mouseEvent Event object
   */
  public void mouseEntered(MouseEvent mouseEvent)
  {
    Object src = mouseEvent.getSource();

	//HOVER TEXT EVENTS
	if (src == btnAdd)
    	mouseEntered_btnAdd(mouseEvent);
	if (src == btnClose)
    	mouseEntered_btnClose(mouseEvent);

  } //mouseEntered

   private void mouseEntered_btnAdd(MouseEvent mouseEvent) {
    setLabelHoverOn(btnAdd);
  }

  private void mouseEntered_btnClose(MouseEvent mouseEvent) {
    setLabelHoverOn(btnClose);
  }
  

  /**
   * Handle mouseexited events on the form
   *
   * @param mouseEvent Event object
   */
  public void mouseExited(MouseEvent mouseEvent)
  {
    Object src = mouseEvent.getSource();

	//HOVER TEXT EVENTS
	if (src == btnAdd)
    	mouseExited_btnAdd(mouseEvent);
	if (src == btnClose)
    	mouseExited_btnClose(mouseEvent);

  } //mouseExited

   private void mouseExited_btnAdd(MouseEvent mouseEvent) {
    setLabelHoverOff(btnAdd);
  }

  private void mouseExited_btnClose(MouseEvent mouseEvent) {
    setLabelHoverOff(btnClose);
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
  } //mouseReleased

  public void mousePressed(MouseEvent mouseEvent)
  {
  } //mousePressed


  /**
  * This method is called to remove all the dummy rows under the
  * farm, dispatcher, and worker trees
  */

  public void removeChildren(AgoTreeControlNode parentNode)
  {
  	// Removes the first child repeatedly until none is left. Recursion depth equals the number of
  	// children.
  	AgoTreeControlNode nodeChild = null;

	nodeChild =  parentNode.getChildNode();
	if (nodeChild != null)
	{
		tcElements.remove(nodeChild);
		removeChildren(parentNode);
	}
  }


  /**
   * Handle valuechanged events on the form
   *
   * @param evt Event object
   */
  public void valueChanged(AgoPropertyChangeEvent evt)
  {
    Object src = evt.getSource();

	// Only value changes from the element tree rebuild the attribute list.
	if (src == tcElements)
	    valueChanged_tcElements(evt);
  }

  private void valueChanged_tcElements(AgoPropertyChangeEvent evt)
  {
	// Selection changes made by loadTree are ignored here.
	if (!m_programmerChange)
  	    buildAttributeList();
  }


  private void setLabelHoverOn(JButton button){
  	AtHelper.setCursor(this, Cursor.HAND_CURSOR);
  	button.setForeground(SMCConstants.BUTTON_TEXT_HOVER_COLOR);
  }


  private void setLabelHoverOff(JButton button){
  	// The button held in m_currentButton keeps its current colour. The cursor is reset either way.
  	if (m_currentButton != button)
	    button.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	  
  	AtHelper.setCursor(this, Cursor.DEFAULT_CURSOR);
  }


  /**
   * Handle validationtest events on the form
   *
   * @param evt Event object
   */
  public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException
  {
  } //validationTest


  /**
   * Handle validationfailed events on the form
   *
   * @param evt Event object
   */
  public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException
  {
  } //validationFailed


  /**
   * Handle viewdoubleclick events on the form
   *
   * @param evt Event object
   */
  public void viewDoubleClick(AgoEvent evt)
  {
  } //viewDoubleClick


  /**
   * Handle viewselectionchange events on the form
   *
   * @param evt Event object
   */
  public void viewSelectionChange(AgoEvent evt)
  {
  } //viewSelectionChange


  /**
   * Handle viewrowcollapse events on the form
   *
   * @param evt Event object
   */
  public void viewRowCollapse(AgoEvent evt)
  {
  } //viewRowCollapse


  /**
   * Handle viewrowexpand events on the form
   *
   * @param evt Event object
   */
  public void viewRowExpand(AgoEvent evt)
  {
    Object src = evt.getSource();

    // Only the element tree loads its rows lazily. The attribute tree is filled in full by
    // buildAttributeList.
    if (src == tcElements)
        expandRow(evt);
  } //viewRowExpand


  /**
   * Handle viewheaderrowclick events on the form
   *
   * @param evt Event object
   */
  public void viewHeaderRowClick(AgoEvent evt)
  {
  } //viewHeaderRowClick


  /**
   * Handle viewcolumnresize events on the form
   *
   * @param evt Event object
   */
  public void viewColumnResize(AgoEvent evt)
  {
  } //viewColumnResize

  /**
   * Window closing takes the same path as Close, so the chart's timer is restarted the same way.
   */
  public void windowClosing( WindowEvent e ) {
  	closeThisForm();
  }
}

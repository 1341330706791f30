/*
 * Lets the user edit the membership of one group on an admin server. The right tree lists the
 * group's current members, and the left tree lists users from the available security sources.
 * formLoaded reads the "Server" and "Group" parameters. It points the shared UsersGroups helper at
 * tcRight to load the members, then at tcLeft to load the users and groups. Add (button, or
 * double-click on the left tree) sends each selected user to addAgGroupUser. Clear, a double-click
 * on the right tree, the Delete key and Clear All remove members through deleteUserFromGroup.
 * Every server change goes through m_usersgroups with m_sGroup, so formLoaded must run before any
 * of these actions.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoNodeEnumerator;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmUser;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

/**
 * The form is its own listener for button clicks and hover, for key presses on tcRight and for
 * tree view events. Each public callback compares the event source by identity against the fields
 * and passes it to a private handle_ method.
 */
public class AddUsersToGroupDlg extends AgfForm implements ActionListener, MouseListener, KeyListener, AgiViewListener
{
    public ButtonGroup buttonGroup = new ButtonGroup();
    public JButton btnClose;
    public JButton btnClearAll;
    public JButton btnClear;
    public JButton btnAdd;
    /**
     * Holds the group's current members. Each node's text is the user name that is passed to
     * deleteUserFromGroup.
     */
    public AgcTreeControl tcRight;
    /**
     * Holds the security sources and their users. Nodes carry a Hashtable as user data, with a
     * "Type" entry and either a "Retrieve" flag or a "Data" user object.
     */
    public AgcTreeControl tcLeft;
    
    private AgiAdmServer m_server;
    /**
     * Group name from the "Group" form parameter, used in every add and delete call to the server.
     */
    private String m_sGroup;
    /**
     * Helper that writes into whichever tree was last given to setTreeControl. After formLoaded
     * that tree is tcLeft, which is the one row expansion loads into.
     */
    private UsersGroups m_usersgroups;
    private JButton m_currentButton;
    
    Color m_hoverColor = null;
    Color m_labelColor = null;

	/**
	 * Lays out a fixed 530x364 form. The two trees sit side by side, each 246x319, and the four
	 * buttons share one row at y=340, ordered left to right as Add, Clear, Clear All, Close.
	 */
	public void init() throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        setName("AddUsersToGroupDlg");
        setBounds(10, 10, 530, 364);
        
        btnClose = new JButton();
        btnClose.setName("btnClose");
        btnClose.setBounds(455, 340, 72, 20);
        // With no fill and no border the button draws only its text, so the hover colour change in
        // setLabelHoverOn is its only visual feedback.
        btnClose.setContentAreaFilled(false);
        btnClose.setBorderPainted(false);
        btnClose.setMargin(new Insets(1, 1, 1, 1));        
        btnClose.setText(SmcResourceHandler.getString("smc-close"));	
        btnClose.setFont(SMCConstants.CLOSE_BUTTON_FONT);	
        btnClose.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnClose.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);        

        btnClearAll = new JButton();
        btnClearAll.setName("btnClearAll");
        btnClearAll.setBounds(345, 340, 102, 20);
        btnClearAll.setContentAreaFilled(false);
        btnClearAll.setBorderPainted(false);
        btnClearAll.setMargin(new Insets(1, 1, 1, 1));        
        btnClearAll.setText(SmcResourceHandler.getString("smc-clear-all"));	
        btnClearAll.setFont(SMCConstants.CLEAR_BUTTON_FONT);	
        btnClearAll.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnClearAll.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);      

        btnClear = new JButton();
        btnClear.setName("btnClear");
        btnClear.setBounds(270, 340, 68, 20);
        btnClear.setContentAreaFilled(false);
        btnClear.setBorderPainted(false);
        btnClear.setMargin(new Insets(1, 1, 1, 1));        
        btnClear.setText(SmcResourceHandler.getString("smc-clear"));		
        btnClear.setFont(SMCConstants.CLEAR_BUTTON_FONT);	
        btnClear.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnClear.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);   
               
        btnAdd = new JButton();
        btnAdd.setName("btnAdd");
        btnAdd.setBounds(185, 340, 75, 20);
        btnAdd.setContentAreaFilled(false);
        btnAdd.setBorderPainted(false);
        btnAdd.setMargin(new Insets(1, 1, 1, 1));        
        btnAdd.setText(SmcResourceHandler.getString("smc-add->"));	
        btnAdd.setFont(SMCConstants.ADD_BUTTON_FONT);		
        btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);   
        
        tcRight = new AgcTreeControl();
        tcRight.setName("tcRight");
        tcRight.setBounds(271, 12, 246, 319);
        tcRight.setFont(SMCConstants.TREE_CONTROL_FONT);	              
        
        tcLeft = new AgcTreeControl();
        tcLeft.setName("tcLeft");
        tcLeft.setBounds(13, 12, 246, 319);
        tcLeft.setFont(SMCConstants.TREE_CONTROL_FONT);	      
        
        addControls();
        // Tab order runs through both trees first, then the buttons from left to right.
        Component[] tabOrder = {tcLeft,tcRight,btnAdd,btnClear,btnClearAll,btnClose};
        setUserDefinedTabOrder(tabOrder);
    }

    protected void addAllFormControls()
    {
        add(btnClose);
        btnClose.addActionListener(this);
        btnClose.addMouseListener(this);

        add(btnClearAll);
        btnClearAll.addActionListener(this);
        btnClearAll.addMouseListener(this);
        
        add(btnClear);
        btnClear.addActionListener(this);
        btnClear.addMouseListener(this);
        
        add(btnAdd);
        btnAdd.addActionListener(this);
        btnAdd.addMouseListener(this);

        add(tcRight);
        // Only tcRight gets a key listener, so the Delete key removes members there and does
        // nothing in tcLeft.
        tcRight.addAgiViewListener(this);
        tcRight.addKeyListener(this);

        add(tcLeft);
        // tcLeft gets view events only, for double-click to add and for expand to load children on
        // demand.
        tcLeft.addAgiViewListener(this);
    }

    /**
     * Invoked when a key has been pressed
     */    
    public void keyPressed(KeyEvent keyEvent)
    {
        Object src = keyEvent.getSource();
        if(src == tcRight)
        {
            handle_tcRight_keyPressed(keyEvent);
            return;
        }
    }

    /**
     * Invoked when row is double clicked
     */        
    public void viewDoubleClick(AgoEvent evt)
    {
        // A double-click adds on the left tree but removes a single member on the right tree, and
        // neither path asks for confirmation.
        Object src = evt.getSource();
        if(src == tcLeft)
        {
            handle_tcLeft_viewDoubleClick(evt);
            return;
        }
        if(src == tcRight)
        {
            handle_tcRight_viewDoubleClick(evt);
            return;
        }
    }

    /**
     * Invoked when a row is expanded.
     */        
    public void viewRowExpand(AgoEvent evt)
    {
        // Only expansion of tcLeft is handled, because that is where source nodes load their
        // children when opened.
        Object src = evt.getSource();
        if(src == tcLeft)
        {
            handle_tcLeft_viewRowExpand(evt);
            return;
        }
    }

    private void handle_tcLeft_viewDoubleClick(AgoEvent evt)
    {
        add();
    }
    
    /**
     * Works on tcLeft's currently selected node, not on anything carried in evt. It reads that
     * node's Type and Retrieve entries to decide whether to fetch servers for a security source or
     * users for a user container.
     */
    private void handle_tcLeft_viewRowExpand(AgoEvent evt)
    {
        String value = "";
        Hashtable hshTreeData = new Hashtable();
        AgoTreeControlNode nodeSecurity = tcLeft.getSelectedNode();
        String type = "";
        Boolean boolRetrieve = null;

        value = nodeSecurity.getText();
        hshTreeData = (Hashtable)nodeSecurity.getUserData();
        
        try
        {
            // The wait cursor starts inside the try so that the finally block ends it on every one
            // of the early returns below.
            agGeneral.beginWaitCursor();

            // The "Silver Security" node is matched by its display text and never triggers a
            // fetch.
            if(value.equals("Silver Security"))
            {
                return;
            }
            
            // With no user data, type stays "" and neither branch below matches, so the expansion
            // does nothing.
            if(hshTreeData != null)
            {
                type = (String) hshTreeData.get("Type");
                boolRetrieve = (Boolean) hshTreeData.get("Retrieve");
            }
    
            // Security source nodes fetch their servers only while Retrieve is true. A fetch error
            // is shown, and the method returns in both cases.
            if(type.equals("NTSecurity") ||
               type.equals("LDAPSecurity") ||
               type.equals("NISPLUSSecurity"))
            {                  
                if(boolRetrieve)
                {
                    try
                    {
                        m_usersgroups.getServers(type);
                    }
                    catch(Exception e)
                    {
                        agDialog.displayError(e);
                    }
                    return;
                }
            }
            
            // Container types are plural, unlike the singular user types that add() accepts. For
            // example, a node of type "NTUsers" whose parent node's text is D leads to
            // getUsers("NTUsers", D).
            if(type.equals("SilverUsers") ||
               type.equals("NTUsers") ||
               type.equals("LDAPUsers") ||
               type.equals("NISPLUSUsers") ||
               type.equals("CertificateSecurity"))
            {
                if(!boolRetrieve)
                {
                    return;
                }
                AgoTreeControlNode parentNode = nodeSecurity.getParentNode();                
                try
                {
                    m_usersgroups.getUsers(type,parentNode.getText());
                }
                catch(Exception e)
                {
                    agDialog.displayError(e);
                }
            }
            return;
        }
        finally
        {
            agGeneral.endWaitCursor();
        }
    }

	protected void formLoaded()
	{
        // A new helper is created on each load, bound to this form.
        m_usersgroups = new UsersGroups(this);

        m_server = (AgiAdmServer) getParameter("Server");
        m_sGroup = (String) getParameter("Group");
        
        try
        {
            m_usersgroups.setServer(m_server);
            m_usersgroups.showGroups(false);
            
            // The order matters here. getGroupUsers writes into tcRight only because it was set as
            // the tree just before, and switching to tcLeft before loadUsersAndGroups sends the
            // source list to the left tree.
            m_usersgroups.setTreeControl(tcRight);
            
            m_usersgroups.getGroupUsers("SilverGroup", null, m_sGroup);

            m_usersgroups.setTreeControl(tcLeft);
            
            m_usersgroups.loadUsersAndGroups();
        }
        catch(Exception e)
        {
            agDialog.displayError(e);
            // On failure, the method returns before multi-select is switched on, so both trees
            // keep their previous selection mode.
            return;
        }
        // Multi-select matters because add() and delete() walk getNodeSelection, while clear()
        // acts only on getSelectedNode.
        tcLeft.setMultiSelect(5);
        tcRight.setMultiSelect(5);
	}

    private void handle_tcRight_keyPressed(KeyEvent keyEvent)
    {
        int keyCode = 0;

        keyCode = keyEvent.getKeyCode();

        if (keyCode == KeyEvent.VK_DELETE)
        {
            delete();
        }
    }

    private void handle_tcRight_viewDoubleClick(AgoEvent evt)
    {
        clear();
    }
    
    /**
     * Does nothing when tcRight has no selected node. After an OK/Cancel confirmation, it removes
     * each selected node: first from the group on the server, then from the tree.
     */
    public void delete()
    {
        AgoTreeControlNode nodeUsers = tcRight.getSelectedNode();
        
        if (nodeUsers == null)
        {
            return;
        }
        
        boolean bUserResponse = agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-dlg-confirm-delete"), SmcResourceHandler.getString("smc-msg-confirm-delete"));
        if(bUserResponse)
        {
            AgoNodeEnumerator nodeSelection = tcRight.getNodeSelection();
            if(nodeSelection != null)
            {
                while(nodeSelection.hasMoreNodes())
                {
                    AgoTreeControlNode nodeSelected = nodeSelection.getNextNode();
                    try
                    {
                        // The node leaves tcRight only after the server call succeeds. The first
                        // failure stops the loop, and members removed before it stay removed.
                        m_usersgroups.deleteUserFromGroup(nodeSelected.getText(),m_sGroup);
                        tcRight.remove(nodeSelected);
                    }
                    catch(Exception e)
                    {
                        agDialog.displayError(e);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the three top-level source nodes of tcLeft. "NT Security" gets a child named
     * EmptyNTDomain, and "Silver Security" gets a "Users" node with a child named AgEmptyUser.
     * "Certificate Security" gets no children.
     */
    public void loadTree()
    {
        AgoTreeControlNode nodeChild = tcLeft.add(null,2,"NT Security",m_usersgroups.loadUserData("NT",true,false,null),m_usersgroups.getNTImage());
        tcLeft.add(nodeChild,1,"EmptyNTDomain");

        nodeChild = tcLeft.add(null,2,"Silver Security",null,m_usersgroups.getSilverSecurityImage());
        AgoTreeControlNode nodeEmpty = tcLeft.add(nodeChild,1,"Users",m_usersgroups.loadUserData("Ag",true,false,null),m_usersgroups.getUserImage());
        tcLeft.add(nodeEmpty,1,"AgEmptyUser");

        nodeChild = tcLeft.add(null,2,"Certificate Security",null,m_usersgroups.getCertificateSecurityImage());
    }

    /**
     * Adds each selected tcLeft node whose Type is one of the five singular user types. Nodes
     * without user data are skipped, and so are container or source nodes, so selecting
     * "SilverUsers" together with one NTUser adds only the NTUser.
     */
    public void add()
    {
        agGeneral.beginWaitCursor();
        AgoNodeEnumerator nodeSelection = tcLeft.getNodeSelection();
        if(nodeSelection != null)
        {
            while(nodeSelection.hasMoreNodes())
            {
                AgoTreeControlNode nodeSelected = nodeSelection.getNextNode();
                Hashtable userInfo = (Hashtable) nodeSelected.getUserData();
                if(userInfo == null)
                {
                    continue;
                }
                String type = (String)userInfo.get("Type");
                
                if(type.equals("SilverUser") ||
                   type.equals("NTUser") ||
                   type.equals("LDAPUser") ||
                   type.equals("NISPLUSUser") ||
                   type.equals("CertificateUser"))
                {
                    AgiAdmUser user = (AgiAdmUser) userInfo.get("Data");
                    String userName = null;
                    try
                    {
                        // The fully qualified name is both the key sent to the server and the text
                        // of the new tcRight node.
                        userName = (String)user.getProperty("FullyQualifiedName");
                    }
                    catch(Exception e)
                    {
                        // There is no finally block here, so each error path must end the wait
                        // cursor itself before showing the error and returning.
                        agGeneral.endWaitCursor();
                        agDialog.displayError(e);
                        return;
                    }
                    // A name already in tcRight is skipped. Because each added user is appended to
                    // tcRight at once, the same user selected twice is sent to the server only
                    // once.
                    AgoTreeControlNode nodeFind = tcRight.findNode(userName,null,true);
                    if(nodeFind == null)
                    {
                        try
                        {
                            m_usersgroups.addAgGroupUser(userName,m_sGroup);
                            tcRight.add(null,2,userName);
                        }
                        catch(Exception e)
                        {
                            agGeneral.endWaitCursor();
                            agDialog.displayError(e);
                            return;
                        }
                    }
                }
            }
        }
        agGeneral.endWaitCursor();
    }    

    /**
     * Removes only the single selected member, with no confirmation. The server call runs first,
     * and the tree node is removed only if it succeeds.
     */
    public void clear()
    {
        AgoTreeControlNode nodeUsers = tcRight.getSelectedNode();
        if(nodeUsers != null)
        {
            try
            {
                m_usersgroups.deleteUserFromGroup(nodeUsers.getText(),m_sGroup);
                tcRight.remove(nodeUsers);
            }
            catch(Exception e)
            {
                agDialog.displayError(e);
                return;
            }
        }
    }

    private void setLabelHoverOn(JButton button)
    {
        AtHelper.setCursor(this, Cursor.HAND_CURSOR);
        button.setForeground(SMCConstants.BUTTON_TEXT_HOVER_COLOR);
    }

    /**
     * The normal text colour is restored for any button other than m_currentButton, and the cursor
     * is always reset.
     */
    private void setLabelHoverOff(JButton button)
    {
        if(m_currentButton != button)
        {
           button.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        }
        AtHelper.setCursor(this, Cursor.DEFAULT_CURSOR);
    }

    private void handle_btnAdd_mouseEntered(MouseEvent mouseEvent)
    {  
       setLabelHoverOn(btnAdd);
    }

    private void handle_btnAdd_mouseExited(MouseEvent mouseEvent)
    {  
       setLabelHoverOff(btnAdd);
    }
    
    public void mouseEntered(MouseEvent mouseEvent)
    {
        Object src = mouseEvent.getSource();
        if(src == btnClear)
        {
            handle_btnClear_mouseEntered(mouseEvent);
            return;
        }
        if(src == btnClearAll)
        {
            handle_btnClearAll_mouseEntered(mouseEvent);
            return;
        }
        if(src == btnAdd)
        {
            handle_btnAdd_mouseEntered(mouseEvent);
            return;
        }
        if(src == btnClose)
        {
            handle_btnClose_mouseEntered(mouseEvent);
            return;
        }
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
        Object src = mouseEvent.getSource();
        if(src == btnClear)
        {
            handle_btnClear_mouseExited(mouseEvent);
            return;
        }
        if(src == btnClearAll)
        {
            handle_btnClearAll_mouseExited(mouseEvent);
            return;
        }
        if(src == btnAdd)
        {
            handle_btnAdd_mouseExited(mouseEvent);
            return;
        }
        if(src == btnClose)
        {
            handle_btnClose_mouseExited(mouseEvent);
            return;
        }
    }

    private void handle_btnAdd_actionPerformed(ActionEvent evt)
    {
        add();
    }
    
    private void handle_btnClear_mouseEntered(MouseEvent mouseEvent)
    {  
       setLabelHoverOn(btnClear);
    }

    private void handle_btnClear_mouseExited(MouseEvent mouseEvent)
    {    
       setLabelHoverOff(btnClear);
    }

    private void handle_btnClear_actionPerformed(ActionEvent evt)
    {
        clear();
    }
    
    private void handle_btnClearAll_mouseEntered(MouseEvent mouseEvent)
    {  
       setLabelHoverOn(btnClearAll);
    }

    private void handle_btnClearAll_mouseExited(MouseEvent mouseEvent)
    {    
       setLabelHoverOff(btnClearAll);
    }

    private void handle_btnClearAll_actionPerformed(ActionEvent evt)
    {
        clearAll();
    }
    
    private void handle_btnClose_mouseEntered(MouseEvent mouseEvent)
    {  
       setLabelHoverOn(btnClose);
    }

    private void handle_btnClose_mouseExited(MouseEvent mouseEvent)
    {    
       setLabelHoverOff(btnClose);
    }

    private void handle_btnClose_actionPerformed(ActionEvent evt)
    {
        // Closes the dialog with a null result; membership changes have already been sent to the
        // server.
        closeDialog(null);
    }
        
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();
        if(src == btnClear)
        {
            handle_btnClear_actionPerformed(evt);
            return;
        }
        if(src == btnClearAll)
        {
            handle_btnClearAll_actionPerformed(evt);
            return;
        }
        if(src == btnAdd)
        {
            handle_btnAdd_actionPerformed(evt);
            return;
        }
        if(src == btnClose)
        {
            handle_btnClose_actionPerformed(evt);
            return;
        }
        // Events from sources other than the four buttons go to the base form's handler.
        super.actionPerformed(evt);
    }

    /**
     * After a Yes/No prompt that names the group, it walks tcRight from its root node through
     * getNextNode, deleting each member on the server.
     */
    public void clearAll()
    {
        if(!agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-clear-all"),SmcResourceHandler.getString("addUsersToGroupDlg-msg-confirm-delete",m_sGroup)))
        {
            return;
        }
        AgoTreeControlNode nodeUsers = tcRight.getRootNode();
        try
        {
            while(nodeUsers != null)
            {
                // If any delete fails, the loop stops and the tree is not cleared, so members
                // already deleted on the server still appear in tcRight.
                m_usersgroups.deleteUserFromGroup(nodeUsers.getText(),m_sGroup);
                nodeUsers = nodeUsers.getNextNode();
            }
        }
        catch(Exception e)
        {
                agDialog.displayError(e);
                return;
        }
        // The tree is emptied only after every server delete has succeeded.
        tcRight.removeAll();
    }

    /**
     * Sets the frame help to the help for this form.
     */
	protected void formActivate()
	{
		setHelpInfo(SMCConstants.getHelpPage());
	}
    /**
     * The remaining callbacks are required by the listener interfaces and intentionally do
     * nothing.
     */
    public void viewSelectionChange(AgoEvent evt)
    {
    }
    public void keyReleased(KeyEvent keyEvent)
    {
    }
    public void keyTyped(KeyEvent keyEvent)
    {
    }
    public void mouseClicked(MouseEvent mouseEvent)
    {
    }
    public void mousePressed(MouseEvent mouseEvent)
    {
    }
    public void mouseReleased(MouseEvent mouseEvent)
    {
    }
    public void viewColumnResize(AgoEvent evt)
    {
    }
    public void viewHeaderRowClick(AgoEvent evt)
    {
    }
    public void viewRowCollapse(AgoEvent evt)
    {
    }
}

/*
 * A small dialog that creates a user group from a name and a description. formLoaded builds a
 * UsersGroups helper for the server passed in as the "Server" parameter. OK checks that the name
 * is not empty, puts both values into a Hashtable under "Group" and "Description", hands the table
 * to the helper, and closes the dialog with that table as its result. Cancel closes the dialog
 * with null. OK uses the helper, so formLoaded must run before OK is pressed.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NewGroupDlg extends AgfForm implements ActionListener
{
    public JLabel lblDescription;
    public JLabel lblName;
    public JTextField fldDescription;
    /**
     * Holds the group name, which is the one required value.
     */
    public JTextField fldGroup;
    public JButton btnCancel;
    public JButton btnOK;


    /**
     * Created in formLoaded with this dialog as its owner; the OK handler uses it to add the group
     * on the server.
     */
    private UsersGroups m_usersgroups;

    /**
     * Builds flat buttons and left-aligned labels and fields at fixed bounds inside the 260x91
     * dialog, then sets the tab order and the default and cancel buttons.
     */
    @Override
	public void init() throws Exception
    {
       // IdeConvertStart
       setTransparent(false);
       setBackground(SMCConstants.FORM_COLOR);
       setBackgroundImageMode(2);

       setName("NewGroupDlg");
       setBounds(10,10,260,91);
       btnCancel = new JButton();
       btnCancel.setName("btnCancel");
       btnCancel.setBounds(165,70,95,20);
       btnCancel.setContentAreaFilled(false);
       btnCancel.setBorderPainted(false);
       btnCancel.setMargin(new java.awt.Insets(1,1,1,1));
       btnCancel.setHorizontalAlignment(SwingConstants.LEFT);
       btnCancel.setVerticalAlignment(SwingConstants.CENTER);
       btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
       btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
       btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
       btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
       btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
       btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
       btnOK = new JButton();
       btnOK.setName("btnOK");
       btnOK.setBounds(105,70,55,20);
       btnOK.setContentAreaFilled(false);
       btnOK.setBorderPainted(false);
       btnOK.setMargin(new java.awt.Insets(1,1,1,1));
       btnOK.setHorizontalAlignment(SwingConstants.LEFT);
       btnOK.setVerticalAlignment(SwingConstants.CENTER);
       btnOK.setHorizontalTextPosition(SwingConstants.RIGHT);
       btnOK.setVerticalTextPosition(SwingConstants.CENTER);
       btnOK.setText(SmcResourceHandler.getString("smc-ok"));
       btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
       btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
       btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

       lblDescription = new JLabel();
       lblDescription.setName("lblDescription");
       lblDescription.setBounds(9,39,101,20);
       lblDescription.setText(SmcResourceHandler.getString("smc-lbl-description"));
       lblDescription.setOpaque(false);
       lblDescription.setForeground(SMCConstants.LABEL_HEADER_COLOR);
       lblDescription.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
       lblDescription.setHorizontalAlignment(SwingConstants.LEFT);
       lblDescription.setVerticalAlignment(SwingConstants.CENTER);
       lblDescription.setHorizontalTextPosition(SwingConstants.RIGHT);
       lblDescription.setVerticalTextPosition(SwingConstants.CENTER);
       lblDescription.setFont(SMCConstants.LABEL_HEADER_FONT);
       lblName = new JLabel();
       lblName.setName("lblName");
       lblName.setBounds(10,10,101,20);
       lblName.setText(SmcResourceHandler.getString("smc-lbl-name"));
       lblName.setOpaque(false);
       lblName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
       lblName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
       lblName.setHorizontalAlignment(SwingConstants.LEFT);
       lblName.setVerticalAlignment(SwingConstants.CENTER);
       lblName.setHorizontalTextPosition(SwingConstants.RIGHT);
       lblName.setVerticalTextPosition(SwingConstants.CENTER);
       lblName.setFont(SMCConstants.LABEL_HEADER_FONT);
       fldDescription = new JTextField();
       fldDescription.setName("fldDescription");
       fldDescription.setBounds(109,39,140,22);
       fldDescription.setFont(SMCConstants.TEXTFIELD_FONT);
       fldDescription.setHorizontalAlignment(SwingConstants.LEFT);
       fldDescription.setMargin(new java.awt.Insets(1,1,1,1));
       fldDescription.setEditable(true);
       fldDescription.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
       fldDescription.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
       fldDescription.setBorder(SMCConstants.TEXTFIELD_BORDER);
       fldGroup = new JTextField();
       fldGroup.setName("fldGroup");
       fldGroup.setBounds(110,10,140,22);
       fldGroup.setFont(SMCConstants.TEXTFIELD_FONT);
       fldGroup.setHorizontalAlignment(SwingConstants.LEFT);
       fldGroup.setMargin(new java.awt.Insets(1,1,1,1));
       fldGroup.setEditable(true);
       fldGroup.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
       fldGroup.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
       fldGroup.setBorder(SMCConstants.TEXTFIELD_BORDER);

       addControls();
    // IdeConvertEnd

       Component[] tabOrder = {  fldGroup, fldDescription, btnOK, btnCancel };
       setUserDefinedTabOrder(tabOrder);
       // Makes OK the default button and Cancel the cancel button, so the dialog's Enter and
       // cancel keys lead to the same handlers as clicking.
       setDefaultButton(btnOK);
       setCancelButton(btnCancel);

    }


    /**
     * Only the two buttons get this dialog as their action listener, so pressing Enter in either
     * text field does not reach actionPerformed.
     */
    @Override
	protected void addAllFormControls()
    {
      // IdeConvertStart
       add(btnCancel);
       btnCancel.addActionListener(this);
       add(btnOK);
       btnOK.addActionListener(this);
       add(lblDescription);
       add(lblName);
       add(fldDescription);
       add(fldGroup);
    // IdeConvertEnd
    }


    @Override
	protected void formLoaded()
    {
        // The server comes from the "Server" parameter and is cast to AgiAdmServer. The helper is
        // created here and not in init.
        m_usersgroups = new UsersGroups(this);
        m_usersgroups.setServer((AgiAdmServer) getParameter("Server"));
    }


    private void handle_btnOK_actionPerformed(ActionEvent evt)
    {
        // The keys "Group" and "Description" are what addAgGroup receives, and the same table
        // becomes the dialog's result.
        Hashtable group = new Hashtable();
        String sGroup = fldGroup.getText();

        // An empty name shows a message with a title and keeps the dialog open; nothing is sent to
        // the server.
        if (sGroup.equals("") || sGroup == null)
        {
            agDialog.showMessage(SmcResourceHandler.getString("newgroupdlg-msg-add-group"), SmcResourceHandler.getString("newgroupdlg-msg-no-group"));
            return;
        }

        group.put("Group", sGroup);
        // The description may be empty; it is stored as typed.
        group.put("Description", fldDescription.getText());

        try
        {
           m_usersgroups.addAgGroup(group);
           // The dialog closes only after addAgGroup returns. If it throws, the error is shown and
           // the dialog stays open so the values can be corrected.
           closeDialog(group);
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
        }
   }

   private void handle_btnCancel_actionPerformed(ActionEvent evt)
   {
        // A null result tells the caller that no group was created.
        closeDialog(null);
   }

   @Override
public void actionPerformed(ActionEvent evt)
   {
       // Routes by source: OK and Cancel go to their handlers, and any other source goes to
       // super.actionPerformed.
       Object src = evt.getSource();

       if (src == btnOK)
       {
           handle_btnOK_actionPerformed(evt);
           return;
       }
       else if (src == btnCancel)
       {
           handle_btnCancel_actionPerformed(evt);
           return;
       }

       super.actionPerformed(evt);

   }


   @Override
protected void formActivate()
   {
       // Sets the help page each time the dialog becomes active.
       setHelpInfo(SMCConstants.getHelpPage());
   }
}

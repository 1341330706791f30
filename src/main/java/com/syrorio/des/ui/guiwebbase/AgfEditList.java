/*
 * A modal form that lets the user keep a list of unique strings in a tree control. showDialog
 * builds the form and calls init, which fills the list and resizes the caption label. The Add,
 * Edit and Delete buttons and a double-click on the list change entries; Add and Edit ask for text
 * through AgfSilverTextDialog. actionPerformed and viewDoubleClick pick a handler by comparing the
 * event source with the control fields. OK closes the dialog with the entry texts as a String
 * array, Cancel closes it with null, and the four dialog text fields set by init are read later by
 * doAdd and doEdit.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.PvFontInstance;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

// ---RIAExtract Start Information-------------------------------------------
// 
// <riaextract:Criteria>
// <riaextract:Assert class="com.syrorio.des.ui.guiwebbase.AgfEditList"
// />
// </riaextract:Criteria>
// 
// ---RIAExtract End Information---------------------------------------------


public class AgfEditList

    extends AgfForm

    implements ActionListener, AgiViewListener
{
    // User Defined Properties Here
    private String m_newDialogTitle;
    /**
     * Titles and messages for the text-entry dialogs opened by doAdd and doEdit; they are assigned
     * only in init and stay null until init runs.
     */
    private String m_newDialogMessage;
    private String m_editDialogTitle;
    private String m_editDialogMessage;


    public AgfEditList()
    {

        // An exception while building the controls is only printed, so construction still goes on
        // to add controls, bindings, tab order and default buttons.
        try
        {

            setTransparent(false);
            setBackground(AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);

            super.setName("AgfEditList");
            // The form is 275 by 250; the controls below are laid out in these coordinates, with
            // the bottom 21 pixels used by m_rect, m_ok and m_cancel.
            super.setBounds(10, 10, 275, 250);

            decorativeLine = new AgcRectangle();
            decorativeLine.setName("decorativeLine");
            decorativeLine.setBounds(75, 14, 180, 2);
            decorativeLine.setColor(Color.lightGray);
            decorativeLine.setBorderStyle(4);
            decorativeLine.setText("");
            decorativeLine.setFont(new Font("SansSerif", Font.PLAIN, 12));
            decorativeLine.setForeground(Color.black);
            decorativeLine.setTransparent(true);

            btnEdit = new AgcButtonText();
            btnEdit.setName("btnEdit");
            btnEdit.setBounds(107, 195, 55, 20);
            btnEdit.setText("Edit...");
            btnEdit.setFont(new Font("SansSerif", Font.PLAIN, 11));

            btnRemove = new AgcButtonText();
            btnRemove.setName("btnRemove");
            btnRemove.setBounds(200, 195, 55, 20);
            btnRemove.setText("Delete");
            btnRemove.setFont(new Font("SansSerif", Font.PLAIN, 11));

            btnAdd = new AgcButtonText();
            btnAdd.setName("btnAdd");
            btnAdd.setBounds(15, 195, 55, 20);
            btnAdd.setText("Add...");
            btnAdd.setFont(new Font("SansSerif", Font.PLAIN, 11));

            m_list = new AgcTreeControl();
            m_list.setName("m_list");
            m_list.setBounds(15, 25, 240, 160);
            m_list.setFont(new Font("SansSerif", Font.PLAIN, 11));

            lblMessage = new AgcLabel();
            lblMessage.setName("lblMessage");
            lblMessage.setBounds(15, 4, 55, 16);
            lblMessage.setText("Interfaces:");
            lblMessage.setBorderStyle(0);
            lblMessage.setTransparent(true);
            lblMessage.setTextStyle(0);
            lblMessage.setForeground(Color.black);
            lblMessage.setTextShadowColor(Color.darkGray);
            lblMessage.setTextHighlightColor(Color.gray);
            lblMessage.setBackground(Color.lightGray);
            lblMessage.setJustification(0);
            lblMessage.setWordWrap(false);
            lblMessage.setFont(new Font("SansSerif", Font.PLAIN, 11));

            m_ok = new AgcButtonImage();
            m_ok.setName("m_ok");
            m_ok.setBounds(155, 230, 50, 21);
            m_ok.setText("OK");
            m_ok.setForeground(Color.white);
            m_ok.setFont(new Font("SansSerif", Font.BOLD, 16));
            m_ok.setHoverMode(true);
            m_ok.setHoverTextColor(Color.black);
            m_ok.setBezeled(false);
            m_ok.setTransparent(true);

            m_cancel = new AgcButtonImage();
            m_cancel.setName("m_cancel");
            m_cancel.setBounds(205, 230, 70, 21);
            m_cancel.setText("Cancel");
            m_cancel.setForeground(Color.white);
            m_cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
            m_cancel.setHoverMode(true);
            m_cancel.setHoverTextColor(Color.black);
            m_cancel.setBezeled(false);
            m_cancel.setTransparent(true);

            // Filled bar across the full 275 width from y 229 to 250, behind OK and Cancel at y
            // 230; init passes it with both buttons to setDialogSystemColors.
            m_rect = new AgcRectangle();
            m_rect.setName("m_rect");
            m_rect.setBounds(0, 229, 275, 21);
            m_rect.setColor(AgoColorManager.getColor(44, 44, 148));
            m_rect.setBorderStyle(0);
            m_rect.setText("");
            m_rect.setFont(new Font("SansSerif", Font.PLAIN, 11));
            m_rect.setForeground(Color.black);
            m_rect.setTransparent(false);
        }
        catch (Exception __exxx)
        {
            AGC.printStackTrace(__exxx);
        }

        // Controls are added and bindings set up only after every control field above has been
        // assigned.
        this.addControls();
        this.addBindings();

        // Keyboard focus moves from the list through Add, Edit, Delete, OK and Cancel in this
        // order; the label and the two rectangles are left out.
        Component[] tabOrder = new Component[]
            { m_list, btnAdd, btnEdit, btnRemove, m_ok, m_cancel };
        this.setUserDefinedTabOrder(tabOrder);

        // m_ok is the default button and m_cancel the cancel button, so the form's default and
        // cancel actions lead to the same handlers as clicking them.
        this.setDefaultButton(m_ok);
        this.setCancelButton(m_cancel);

        this.formLoaded();
    }

    /**
     * Registers this form as listener on all five buttons and on the tree control's view events,
     * so every click comes back through actionPerformed or viewDoubleClick.
     */
    protected void addAllFormControls()
    {
        add(decorativeLine);
        add(btnEdit);
        btnEdit.addActionListener(this);
        add(btnRemove);
        btnRemove.addActionListener(this);
        add(btnAdd);
        btnAdd.addActionListener(this);
        add(m_list);
        m_list.addAgiViewListener(this);
        add(lblMessage);
        add(m_ok);
        m_ok.addActionListener(this);
        add(m_cancel);
        m_cancel.addActionListener(this);
        add(m_rect);
    }

    /**
     * Called by the constructor after adding all the form
     * components.
     * <p>
     * Add expression dependencies within this method.
     */
    protected void addBindings()
    {
        addExpDependencies();
    }


    /**
     * Each known button returns right after its handler runs; an event from any other source goes
     * to the superclass.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();

        if (src == m_ok)
        {
            this.handle_m_ok_actionPerformed(evt);

            return;
        }

        if (src == btnRemove)
        {
            this.handle_btnRemove_actionPerformed(evt);

            return;
        }

        if (src == btnEdit)
        {
            this.handle_btnEdit_actionPerformed(evt);

            return;
        }

        if (src == m_cancel)
        {
            this.handle_m_cancel_actionPerformed(evt);

            return;
        }

        if (src == btnAdd)
        {
            this.handle_btnAdd_actionPerformed(evt);

            return;
        }

        super.actionPerformed(evt);
    }

    /**
     * Selection, expand, collapse, column and header events are left empty; only a double-click on
     * the list acts.
     */
    public void viewSelectionChange(AgoEvent evt)
    {}

    /**
     * A double-click on m_list runs the same edit flow as the Edit button; double-clicks from
     * other sources are ignored.
     */
    public void viewDoubleClick(AgoEvent evt)
    {
        Object src = evt.getSource();

        if (src == m_list)
        {
            this.handle_m_list_viewDoubleClick(evt);

            return;
        }
    }

    public void viewRowExpand(AgoEvent evt)
    {}

    public void viewRowCollapse(AgoEvent evt)
    {}

    public void viewColumnResize(AgoEvent evt)
    {}

    public void viewHeaderRowClick(AgoEvent evt)
    {}


    /**
     * Collects the text of the root node and of each node reached from it through getNextNode, in
     * that order; for entries a, b, c the result is {"a","b","c"}. An empty list gives a
     * zero-length array, not null, so the caller can tell OK with no entries from Cancel.
     */
    private void handle_m_ok_actionPerformed(ActionEvent evt)
    {
        Vector v = new Vector();
        AgoTreeControlNode node = m_list.getRootNode();
        if (node != null)
        {
            do
            {
                v.addElement(node.getText());
            }
            while ((node = node.getNextNode()) != null);
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        this.closeDialog(result);
    }

    /**
     * Removes only the selected node; with nothing selected the click does nothing.
     */
    private void handle_btnRemove_actionPerformed(ActionEvent evt)
    {
        AgoTreeControlNode node = m_list.getSelectedNode();
        if (node != null)
        {
            m_list.remove(node);
        }
    }

    private void handle_btnEdit_actionPerformed(ActionEvent evt)
    {
        this.doEdit();
    }

    /**
     * Closing with null makes showDialog return null, marking the dialog as cancelled.
     */
    private void handle_m_cancel_actionPerformed(ActionEvent evt)
    {
        this.closeDialog(null);
    }

    private void handle_m_list_viewDoubleClick(AgoEvent evt)
    {
        this.doEdit();
    }

    private void handle_btnAdd_actionPerformed(ActionEvent evt)
    {
        this.doAdd();
    }


    // ---PROPERTY CODE START-----------------------------------------------------
    public AgcRectangle decorativeLine;
    public AgcButtonText btnEdit;
    public AgcButtonText btnRemove;
    public AgcButtonText btnAdd;
    /**
     * Holds the entries as nodes whose text is the value; doAdd and doEdit search it with findNode
     * to keep names unique.
     */
    public AgcTreeControl m_list;
    public AgcLabel lblMessage;
    public AgcButtonImage m_ok;
    public AgcButtonImage m_cancel;
    public AgcRectangle m_rect;
    // ---PROPERTY CODE END-------------------------------------------------------


    /**
     * Opens the edit list modally and returns the entries
     * passed to closeDialog().
     *
     * @return String[]  The list entries, or null if cancelled.
     */
    public static String[] showDialog(Frame owner, String message, String caption,
                                    String[] initialValues, String newDialogTitle, String newDialogMessage,
                                    String editDialogTitle, String editDialogMessage)
    {
        // init runs before the form is shown, so the list, label and dialog texts are ready; the
        // value given to closeDialog is returned, cast to String[].
        AgfEditList f = new AgfEditList();
        f.init(message, initialValues, newDialogTitle, newDialogMessage,
               editDialogTitle, editDialogMessage);
        return (String[]) AgaDialog.showFormModally(owner, f, caption);
    }


    private void init(String message, String[] initialValues,
                      String newDialogTitle, String newDialogMessage,
                      String editDialogTitle, String editDialogMessage)
    {
        // Applies the dialog's system colors to the bottom bar and both bottom buttons.
        this.agDialog.setDialogSystemColors(m_rect, m_ok, m_cancel);

        m_newDialogTitle = newDialogTitle;
        m_newDialogMessage = newDialogMessage;
        m_editDialogTitle = editDialogTitle;
        m_editDialogMessage = editDialogMessage;

        // A null array leaves the list empty; each value is added with no parent and position
        // argument 0, and duplicates in the array are not filtered, unlike entries from doAdd.
        if (initialValues != null)
        {
            for (int i = 0; i < initialValues.length; i++)
                m_list.add((AgoTreeControlNode) null,
                           0, initialValues[i]);
        }

        // Measures the message in the label's own font so the label can be sized to fit it.
        PvFontInstance font = PvFontInstance.getFontInstance(lblMessage.getFont());
        int w = font.stringWidth(message);
        Dimension lblSize = lblMessage.getSize();
        // The label gets the text width plus 3 pixels and keeps its height.
        lblMessage.setSize(w+3, lblSize.height);
        lblMessage.setText(message);
        // Shift the decorative line by how much the label grew or shrank
        int dw = w - lblSize.width;
        Rectangle r = decorativeLine.getBounds();
        // Example: label 55 wide and message width 85 give dw 30, so the line moves from x 75 to
        // 105 and shrinks from 180 to 150; its right end stays at 255 either way.
        r.x += dw;
        r.width -= dw;
        decorativeLine.setBounds(r);
    }

    /**
     * Prompts with the new-entry title and message and no starting text; a null result means the
     * prompt was cancelled and nothing changes.
     */
    private void doAdd()
    {
        String name = AgfSilverTextDialog.showDialog(getFrame(),
                                                   m_newDialogMessage,
                                                   m_newDialogTitle,
                                                   null);
        if (name == null)
            return;

        // A name already in the list is dropped without a message, which keeps entries unique.
        AgoTreeControlNode node = m_list.findNode (name, null, false);
        if (node != null)
            return;

        // New entries are added with no parent and position argument 4.
        m_list.add((AgoTreeControlNode) null, 4, name);
    }

    /**
     * Needs a selected node; without one the Edit button or double-click does nothing.
     */
    private void doEdit()
    {
        AgoTreeControlNode node = m_list.getSelectedNode();
        if (node == null)
            return;

        String current = node.getText();
        // The prompt starts with the current text, under the edit title and message.
        String name = AgfSilverTextDialog.showDialog(getFrame(),
                                                   m_editDialogMessage,
                                                   m_editDialogTitle,
                                                   current);
        if (name == null)
            return;

        // The duplicate check runs only when the text changed, so confirming the same text is not
        // rejected as a copy of the node itself.
        if (!name.equals(current))
        {
            AgoTreeControlNode n = m_list.findNode (name, null, false);
            if (n != null)
                return;
        }

        // The edited entry is removed and re-added the same way doAdd adds a new one, rather than
        // having its text changed in place.
        m_list.remove(node);
        m_list.add((AgoTreeControlNode) null, 4, name);
    }

}

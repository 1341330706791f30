/*
 * Keeps an editable list of relative URL names in a list widget, with Add, Edit and Delete
 * buttons. The host fills the list with setURLs, sets the Add prompt text with setPrompt, and
 * reads the result back with getURLs. Each button reaches actionPerformed, which sends it to its
 * handler. Add and Edit ask for the name through AgfSilverTextDialog, reject names that start with
 * "/" or contain ":", and silently ignore empty input and names already in the list.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcList;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PvfNewURL extends AgfForm implements ActionListener
{
        /**
         * Holds the array last passed to setURLs; getURLs reads the list widget instead, so later
         * edits never show up in this array.
         */
        String[] m_URLs;

        /**
         * Becomes part of the Add prompt; if setPrompt was never called, string concatenation
         * shows "null" in that prompt.
         */
        String m_promptString;

        public AgcLabel Label1;
        public AgcRectangle Rectangle1;
        public AgcButtonText btnEdit;
        public AgcButtonText btnRemove;
        public AgcButtonText btnAdd;
        public AgcList m_URLList;
        public AgcLabel lblURLs;

        /** 
         * Default constructor 
         */
        public PvfNewURL() 
        {
              // A failure while building the widgets is only printed, and construction goes on
              // with whatever widgets were created.
              try
              {
                setTransparent(true);
                setBackground(AgoColorManager.getColor(224,224,224));
                setBackgroundImageMode(2);
                agData.setDataMode(3);
                agDataMgr.setAutomaticValidationUI(true);
                setName("PvfNewURL");
                setBounds(10,10,275,200);
                Label1 = new AgcLabel();
                Label1.setName("Label1");
                Label1.setBounds(405,120,160,35);
                Label1.setText("For PPR 9145");
                Label1.setBorderStyle(0);
                Label1.setTransparent(true);
                Label1.setTextStyle(0);
                Label1.setForeground(Color.black);
                Label1.setTextShadowColor(Color.darkGray);
                Label1.setTextHighlightColor(Color.gray);
                Label1.setBackground(Color.lightGray);
                Label1.setJustification(0);
                Label1.setWordWrap(false);
                Label1.setFont(new Font("SansSerif",1,16));
                Rectangle1 = new AgcRectangle();
                Rectangle1.setName("Rectangle1");
                Rectangle1.setBounds(48,14,205,2);
                Rectangle1.setColor(Color.lightGray);
                Rectangle1.setBorderStyle(4);
                Rectangle1.setText("");
                Rectangle1.setFont(new Font("SansSerif",0,12));
                Rectangle1.setForeground(Color.black);
                Rectangle1.setTransparent(true);
                btnEdit = new AgcButtonText();
                btnEdit.setName("btnEdit");
                btnEdit.setBounds(107,165,55,20);
                btnEdit.setText("Edit...");
                btnEdit.setFont(new Font("SansSerif",0,11));
                btnRemove = new AgcButtonText();
                btnRemove.setName("btnRemove");
                btnRemove.setBounds(200,165,55,20);
                btnRemove.setText("Delete");
                btnRemove.setFont(new Font("SansSerif",0,11));
                btnAdd = new AgcButtonText();
                btnAdd.setName("btnAdd");
                btnAdd.setBounds(15,165,55,20);
                btnAdd.setText("Add...");
                btnAdd.setFont(new Font("SansSerif",0,11));
                m_URLList = new AgcList();
                m_URLList.setFont(new Font("SansSerif",0,11));
                m_URLList.setName("m_URLList");
                m_URLList.setBounds(15,26,240,130);
                lblURLs = new AgcLabel();
                lblURLs.setName("lblURLs");
                lblURLs.setBounds(15,4,45,16);
                lblURLs.setText("URLs:");
                lblURLs.setBorderStyle(0);
                lblURLs.setTransparent(true);
                lblURLs.setTextStyle(0);
                lblURLs.setForeground(Color.black);
                lblURLs.setTextShadowColor(Color.darkGray);
                lblURLs.setTextHighlightColor(Color.gray);
                lblURLs.setBackground(Color.lightGray);
                lblURLs.setJustification(0);
                lblURLs.setWordWrap(false);
                lblURLs.setFont(new Font("SansSerif",0,11));
             }
             catch (Exception e)
             {
                AGC.printStackTrace(e);
             }

             // Comes after the try block because the widgets must exist before they are placed on
             // the form.
             addControls();

             addBindings();

             // Keyboard focus moves from the list to Add, Edit and then Delete, not in the
             // buttons' left-to-right screen order.
             Component[] tabOrder =
             {
                m_URLList,
                btnAdd,
                btnEdit,
                btnRemove
            };
            setUserDefinedTabOrder(tabOrder);

              formLoaded();
        }

        /**
         * Adds all AGC widgets to the form.
         */
        protected void addAllFormControls()
        {
              add(Label1);

               add(Rectangle1);

               // Only the three buttons get this form as a listener; the list and labels send no
               // actions here.
               add(btnEdit);
               btnEdit.addActionListener(this);

               add(btnRemove);
               btnRemove.addActionListener(this);

               add(btnAdd);
               btnAdd.addActionListener(this);

               add(m_URLList);

               add(lblURLs);
        }

        /**
         * Adds AGC bindings to the form controls.
         */
        protected void addBindings()
        {
            addExpDependencies();
        }

        /**
         * Matches the source by object identity, so only these three button fields are handled
         * here; any other source goes to the superclass.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == btnRemove)
                handle_btnRemove_actionPerformed(event);
            else if (object == btnEdit)
                handle_btnEdit_actionPerformed(event);
            else if (object == btnAdd)
                handle_btnAdd_actionPerformed(event);
            else
                super.actionPerformed(event); 
        }

        private void handle_btnRemove_actionPerformed(ActionEvent event)
        {
            // A negative index means no row is selected, so Delete does nothing.
            int m_currentRow = m_URLList.getSelectedIndex();
            if (m_currentRow >= 0)
                m_URLList.removeRow(m_currentRow);
        }

        private void handle_btnEdit_actionPerformed(ActionEvent event)
        {
            int selectedIndex = m_URLList.getSelectedIndex();

            if (selectedIndex < 0)
                return;

            // The dialog starts with the selected row's text; a null or empty answer leaves that
            // row as it was.
            String newURL = AgfSilverTextDialog.showDialog(getFrame(), "URL name:", 
                "Edit URL", m_URLList.getRowText(selectedIndex));
            if (newURL == null || newURL.length() == 0)
                return;

            // verify name
            if (newURL.startsWith("/") || newURL.indexOf(':') != -1)
            {
                String strError = GuiWebBaseResources.getString(67);
                AgaApplication.displayError(this, strError);
                return;
            }

            // check if it's already in the list

            int n = m_URLList.countRows();
            // Skips the edited row, so saving its text unchanged still reaches replaceRow; a match
            // with any other row returns with no message and no change.
            for (int i = 0; i < n; i++)
            {
                // skip the name being edited
                if (i == selectedIndex)
                    continue;

                if (newURL.equals(m_URLList.getRowText(i)))
                {
                    return;
                }
            }
            
            // replace the edited name
            m_URLList.replaceRow(newURL, selectedIndex);

            // select new name
            m_URLList.select(selectedIndex);
        }

        private void handle_btnAdd_actionPerformed(ActionEvent event)
        {
            // The prompt is built from m_promptString, for example "URL name relative to "
            // followed by the text given to setPrompt.
            String newURL = AgfSilverTextDialog.showDialog(getFrame(), 
                "URL name relative to " + m_promptString, "Add URL");
            if (newURL == null || newURL.length() == 0)
                return;

            // check if it's already in the list
            int n = m_URLList.countRows();
            // Here the duplicate check runs before validation, so a name already in the list is
            // dropped silently, even an invalid one loaded by setURLs.
            for (int i = 0; i < n; i++)
            {
                if (newURL.equals(m_URLList.getRowText(i)))
                {
                    return;
                }
            }

            // verify name
            if (newURL.startsWith("/") || newURL.indexOf(':') != -1)
            {
                // Same rule as in Edit: a leading "/" or any ":" is refused, and nothing is added.
                String strError = GuiWebBaseResources.getString(67);
                AgaApplication.displayError(this, strError);
                return;
            }
            
            // add name to list box
            m_URLList.addRow(newURL);
        }

        /**
         * Builds a new array sized to the current row count, in row order; an empty list gives a
         * zero-length array, never null.
         */
        public Object getURLs()
        {
            int n = m_URLList.countRows();
            String[] URLs = new String[n];
            for (int i = 0; i < n; i++)
                URLs[i] = m_URLList.getRowText(i);
            return URLs;
        }
        
        /**
         * Throws ClassCastException unless the argument is a String[] or null; null leaves the
         * list unchanged.
         */
        public void setURLs(Object URLs)
        {
            m_URLs = (String[])URLs;
            
            if (m_URLs == null)
                return;

            int n = m_URLs.length;
            // Rows are appended after any rows already present, with no validation or duplicate
            // check, so {"a","a"} gives two rows.
            for (int i = 0; i < n; i++)
                m_URLList.addRow(m_URLs[i]);
        }

        public void setPrompt(Object prompt)
        {
            // Affects only Add prompts shown after this call; a non-String argument throws
            // ClassCastException.
            m_promptString = (String)prompt;
        }
}

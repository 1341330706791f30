/*
 * Edits a property that holds several URLs, through a MultipleURLSupport object passed to init.
 * The constructor places an embedded PvfNewURL subform above an OK/Cancel strip, and init loads
 * the current URLs and shows the webbase URL as the prompt. OK prefixes each entry with the
 * application segment of the webbase URL and asks okToChangeURLs for conflicts; conflicts are
 * listed in a text dialog and the editor stays open, otherwise the URLs are applied and returned
 * through closeDialog. Cancel closes with null. init must run before OK, because m_subprog is set
 * only there.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.MultipleURLSupport;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

public class PvfNewURLDlg
    extends PropertyValueEditor
    implements ActionListener
{
    /**
     * Set by init from its data argument; the OK handler reads it again for the webbase URL, the
     * conflict check and the change itself.
     */
    MultipleURLSupport m_subprog;

    public PvfNewURLDlg()
    {
        // An exception while building controls is printed and construction goes on, so the steps
        // after the catch run with whichever controls were created.
        try
        {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(0xe0, 0xe0, 0xe0));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("PvfNewURLDlg");//NOI18N
            setBounds(10, 10, 271, 211);
            Label1 = new AgcLabel();
            Label1.setName("Label1");//NOI18N
            Label1.setBounds(385, 60, 125, 20);
            Label1.setText("For PPR 9145");//NOI18N
            Label1.setBorderStyle(0);
            Label1.setTransparent(true);
            Label1.setTextStyle(0);
            Label1.setForeground(Color.black);
            Label1.setTextShadowColor(Color.darkGray);
            Label1.setTextHighlightColor(Color.gray);
            Label1.setBackground(Color.lightGray);
            Label1.setJustification(0);
            Label1.setWordWrap(false);
            Label1.setFont(new Font("SansSerif", 0, 11));//NOI18N
            m_ok = new AgcButtonImage();
            m_ok.setName("m_ok");//NOI18N
            m_ok.setBounds(151, 191, 50, 21);
            m_ok.setText("OK");//NOI18N
            m_ok.setForeground(Color.white);
            m_ok.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_ok.setHoverMode(true);
            m_ok.setHoverTextColor(Color.black);
            m_ok.setBezeled(false);
            m_ok.setTransparent(true);
            m_cancel = new AgcButtonImage();
            m_cancel.setName("m_cancel");//NOI18N
            m_cancel.setBounds(201, 191, 70, 21);
            m_cancel.setText("Cancel");//NOI18N
            m_cancel.setForeground(Color.white);
            m_cancel.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_cancel.setHoverMode(true);
            m_cancel.setHoverTextColor(Color.black);
            m_cancel.setBezeled(false);
            m_cancel.setTransparent(true);
            m_rect = new AgcRectangle();
            m_rect.setName("m_rect");//NOI18N
            m_rect.setBounds(0, 190, 271, 21);
            m_rect.setColor(AgoColorManager.getColor(0x2c, 0x2c, 0x94));
            m_rect.setBorderStyle(0);
            m_rect.setText("");//NOI18N
            m_rect.setFont(new Font("SansSerif", 0, 11));//NOI18N
            m_rect.setForeground(Color.black);
            m_rect.setTransparent(false);
			// The URL list editor is hosted as a subform; its getURLs and setURLs are how entries
			// move into and out of this dialog.
			URLDlg = new PvfNewURL();
			URLDlg.initAsSubform(this, null);
			URLDlg.setName("URLDlg");//NOI18N
			URLDlg.setBounds(0, 0, 264, 190);
        }
        catch (Exception re)
        {
            AGC.printStackTrace(re);
        }
        addControls();
        addBindings();
        // Tab order runs from the URL subform to OK and then Cancel.
        Component[] o = { URLDlg,m_ok,m_cancel };
        setUserDefinedTabOrder(o);
        setDefaultButton(m_ok);
        setCancelButton(m_cancel);
        formLoaded();
    }


    protected void addAllFormControls()
    {
        add(Label1);
        add(m_ok);
        // Both buttons report to this form, so actionPerformed can dispatch on the event source.
        m_ok.addActionListener(this);
        add(m_cancel);
        m_cancel.addActionListener(this);
        add(m_rect);
		add(URLDlg);

    }


    protected void addBindings()
    {
        addExpDependencies();
    }

	public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        if (obj == m_ok)
        {
            handle_m_ok_actionPerformed(event);
        }
        else if (obj == m_cancel)
        {
            handle_m_cancel_actionPerformed(event);
        }
        else
        {
            // Events from any other source go to the superclass handler.
            super.actionPerformed(event);
        }
    }

    private void handle_m_ok_actionPerformed(ActionEvent event)
    {
		String []newURLs = (String [])URLDlg.getURLs();
		try
		{
			URL webbaseURL = m_subprog.getWebbaseURL();
			// The entered URLs are relative paths, and parts[1] of the split webbase URL supplies
			// the segment that goes in front of them for the conflict check.
			String [] parts = AgoURLHelper.splitWebbaseURL(webbaseURL);
			String [] normalizedURLs = new String[newURLs.length];
			for (int i = 0; i < newURLs.length; i++)
			{
				// Example: if parts[1] is "shop", both "cart.html" and "/cart.html" become
				// "/shop/cart.html".
				normalizedURLs[i] = "/"+parts[1]; //NOI18N
				if (!newURLs[i].startsWith("/"))//NOI18N //if it does not start with a slash, need to inject it
					normalizedURLs[i] += "/"; //NOI18N
				normalizedURLs[i] += newURLs[i];
			}
			// A non-empty result means conflicts; each element is a String array whose first entry
			// goes into the message and whose second names the serving object.
			Vector errs = m_subprog.okToChangeURLs(normalizedURLs);
			if (errs != null && errs.size() > 0)
			{
				String title = GuiWebBaseResources.getIC().getString(70);
				String note = ""; //NOI18N
				int msgID;
				for (int i = 0; i < errs.size(); i++)
				{
					String [] arr = (String [])errs.elementAt(i);
					// An entry containing a slash is shown by its last segment with message 72, so
					// "a/b/Servlet" shows "Servlet"; without a slash the whole entry is used with
					// message 71, one CRLF-terminated line per conflict.
					int index = arr[1].lastIndexOf("/");	//NOI18N
					msgID = index == -1 ? 71 : 72;
					String servingObject = index == -1 ? arr[1]: arr[1].substring(index+1);
					note += GuiWebBaseResources.getIC().buildMessage(msgID, arr[0],servingObject)+"\r\n"; //NOI18N
				}
				AgfSilverTextDisplayDialog.showDialog(getFrame(), GuiWebBaseResources.getIC().getString(73), title, note);
			}
			else
			{
				// The entries are applied as typed, without the prefix added for the check, and
				// the same array becomes the dialog result.
				m_subprog.changeURLs(newURLs);
				closeDialog(newURLs);
			}
		}
		catch (Exception e)
		{
			// A failure in splitting, checking or changing is shown to the user and the dialog
			// stays open.
			agDialog.displayError(e);
		}
	}

	protected void formLoaded()
	{
		agDialog.setDialogSystemColors(m_rect, m_ok, m_cancel);
	}

    private void handle_m_cancel_actionPerformed(ActionEvent event)
    {
        closeDialog(null);
    }

	public boolean init(String fldName, Object fldS, Object data)
	{
		// data must be a MultipleURLSupport, or the cast throws; on success the method always
		// returns true.
		m_subprog = (MultipleURLSupport)data;

		String [] m_curURLs = m_subprog.getURLs();
		URLDlg.setURLs(m_curURLs);
		URLDlg.setPrompt(m_subprog.getWebbaseURL().toString());

		return true;
	}

    public AgcLabel Label1;
    public AgcButtonImage m_ok;
    public AgcButtonImage m_cancel;
    public AgcRectangle m_rect;
	public PvfNewURL URLDlg;

}

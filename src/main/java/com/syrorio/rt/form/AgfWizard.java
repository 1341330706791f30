package com.syrorio.rt.form;

import com.syrorio.rt.jform.PvMultiPaneHelperLight;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A form of several panes shown one at a time, with the buttons Back, Next, Finish and Cancel
 * below them. The size the wizard first gives itself (setBounds) is the size of its panes; the
 * buttons' strip is added below. Next and Back move to the next or previous pane, Finish closes
 * the dialog with Boolean.TRUE, Cancel with null; subclasses override {@link #wizardNext},
 * {@link #wizardBack}, {@link #wizardFinish} and {@link #wizardCancel} and call them to go on.
 * Finish is enabled on the last pane, or on a pane the wizard marks as the last
 * ({@link #setLastPane}); Next on the others.
 */
public class AgfWizard extends AgfForm
{
    /** The ids of the buttons for {@link #enableButton}. */
    public static final int CANCEL_BUTTON = 0;
    public static final int BACK_BUTTON = 1;
    public static final int NEXT_BUTTON = 2;
    public static final int FINISH_BUTTON = 3;

    private static final int STRIP = 34;
    private static final int BUTTON_WIDTH = 90;

    /** The panes. */
    protected PvMultiPanelHelper m_multiPanel = new PvMultiPaneHelperLight(this);

    private final JButton[] m_buttons = new JButton[4];
    private boolean m_lastPane;
    private boolean m_sized;

    /**
     * Creates the wizard with its buttons; the subclass sets the number of panes and fills them.
     */
    public AgfWizard()
    {
        for (int i = 0; i < m_buttons.length; i++) {
            final int id = i;
            m_buttons[i] = new JButton(FormRsrc.getIC().getString(i));
            m_buttons[i].setMargin(new Insets(2, 2, 2, 2));
            m_buttons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    switch (id) {
                        case BACK_BUTTON: wizardBack(); break;
                        case NEXT_BUTTON: wizardNext(); break;
                        case FINISH_BUTTON: wizardFinish(); break;
                        default: wizardCancel(); break;
                    }
                }
            });
            add(m_buttons[i]);
        }
        setCancelButton(m_buttons[CANCEL_BUTTON]);
        updateButtons();
    }

    /**
     * Sizes the wizard; the first size given is the panes', and the buttons' strip is added below.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        if (m_multiPanel != null && !m_sized) {
            m_sized = true;
            m_multiPanel.setBounds(0, 0, width, height);
            height += STRIP;
        }
        super.setBounds(x, y, width, height);
    }

    public void doLayout()
    {
        super.doLayout();
        if (m_multiPanel == null)
            return;
        int w = getWidth();
        int h = getHeight();
        m_multiPanel.setBounds(0, 0, w, h - STRIP);
        int x = w - 8;
        int[] order = { CANCEL_BUTTON, FINISH_BUTTON, NEXT_BUTTON, BACK_BUTTON };
        for (int i = 0; i < order.length; i++) {
            x -= BUTTON_WIDTH + (i == 1 ? 12 : 4);
            m_buttons[order[i]].setBounds(x, h - STRIP + 5, BUTTON_WIDTH, STRIP - 10);
        }
    }

    /**
     * @param n the number of panes
     */
    public void setPaneCount(int n)
    {
        m_multiPanel.setPaneCount(n);
        updateButtons();
    }

    /**
     * Places a control on a pane.
     *
     * @param pane the pane's index
     * @param control the control
     */
    public void addControl(int pane, java.awt.Component control)
    {
        m_multiPanel.addControl(pane, control, null);
    }

    /**
     * @return the index of the pane shown
     */
    public int getCurrentPane()
    {
        return m_multiPanel.getCurrentPane();
    }

    /**
     * Shows a pane; it counts as the last when it is the wizard's last.
     *
     * @param pane the pane's index
     */
    public void setCurrentPane(int pane)
    {
        m_multiPanel.setCurrentPane(pane);
        m_lastPane = pane == m_multiPanel.getPaneCount() - 1;
        updateButtons();
    }

    /**
     * @param last true when no pane follows the one shown: Finish is enabled instead of Next
     */
    public void setLastPane(boolean last)
    {
        m_lastPane = last;
        updateButtons();
    }

    /**
     * Enables or disables a button until the pane changes.
     *
     * @param button {@link #CANCEL_BUTTON}, {@link #BACK_BUTTON}, {@link #NEXT_BUTTON} or
     *     {@link #FINISH_BUTTON}
     * @param enable true to enable it
     */
    public void enableButton(int button, boolean enable)
    {
        m_buttons[button].setEnabled(enable);
    }

    private void updateButtons()
    {
        m_buttons[BACK_BUTTON].setEnabled(getCurrentPane() > 0);
        m_buttons[NEXT_BUTTON].setEnabled(!m_lastPane && getCurrentPane() < m_multiPanel.getPaneCount() - 1);
        m_buttons[FINISH_BUTTON].setEnabled(m_lastPane || getCurrentPane() >= m_multiPanel.getPaneCount() - 1);
    }

    /**
     * Goes to the next pane.
     */
    protected void wizardNext()
    {
        if (getCurrentPane() < m_multiPanel.getPaneCount() - 1)
            setCurrentPane(getCurrentPane() + 1);
    }

    /**
     * Goes to the previous pane.
     */
    protected void wizardBack()
    {
        if (getCurrentPane() > 0)
            setCurrentPane(getCurrentPane() - 1);
    }

    /**
     * Closes the wizard's dialog with Boolean.TRUE.
     */
    protected void wizardFinish()
    {
        closeDialog(Boolean.TRUE);
    }

    /**
     * Closes the wizard's dialog with null.
     */
    protected void wizardCancel()
    {
        closeDialog(null);
    }

    /**
     * Closes a wizard's dialog when it has done its work.
     *
     * @param wizard the wizard
     */
    protected void wizardClose(AgfWizard wizard)
    {
        wizard.closeDialog(null);
    }
}

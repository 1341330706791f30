/*
 * Provides a wizard dialog base: a pane area driven by PvMultiPaneHelperLight fills the form above
 * a bottom row of Back, Next/Finish, Help and Cancel buttons laid out from the right edge. Every
 * pane change made through setCurrentPane, addPane, removePane or setPaneCount recomputes whether
 * the current pane is the last one and refreshes Back's enabled state and the Next/Finish label.
 * setCurrentPane, addPane and removePane also fire PANE_CHANGED, PANE_ADDED or PANE_REMOVED.
 * Clicks reach buttonPushed through actionPerformed and call protected hooks that subclasses can
 * override; Cancel closes the dialog with null and Finish with Boolean.TRUE.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgcButtonRaw;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.FormRsrc;
import com.syrorio.rt.form.PvMultiPanelHelper;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.jform.PvMultiPaneHelperLight;
import com.syrorio.rt.util.Misc;
import com.syrorio.srvtools.smc.util.SMCConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class SMCWizard extends AgfForm {
    /**
     * Indexes into m_button and m_buttonLabel; FIRST_BUTTON and LAST_BUTTON bound the range the
     * button methods accept.
     */
    public static final int    CANCEL_BUTTON      = 0;
    public static final int    BACK_BUTTON        = 1;
    public static final int    NEXT_FINISH_BUTTON = 2;
    public static final int    HELP_BUTTON        = 3;
    protected static final int FIRST_BUTTON       = CANCEL_BUTTON;
    protected static final int LAST_BUTTON        = HELP_BUTTON;

    /**
     * Event codes passed to fireEvent: PANE_CHANGED carries an int array of old and new pane,
     * PANE_ADDED and PANE_REMOVED carry a pane index.
     */
    public static final int    PANE_CHANGED       = 15;
    public static final int    PANE_ADDED         = 16;
    public static final int    PANE_REMOVED       = 17;
    public static final int    FIRST_EVENT        = 18;

    /**
     * Pixel sizes used by layoutWizard to place the buttons.
     */
    private static final int   BUTTON_WIDTH       = 90;
    public static final int   BUTTON_HEIGHT      = 21;
    private static final int   BUTTON_SPACING     = 5;

    protected AgcButtonRaw[]         m_button           = new AgcButtonRaw[LAST_BUTTON + 1];
    private String[]           m_buttonLabel      = new String[LAST_BUTTON + 1];

    /**
     * Holds the panes; null only until the constructor creates it, which layoutWizard tolerates.
     */
    protected PvMultiPanelHelper     m_multiPanel;

    private PvIC               m_ic               = FormRsrc.getIC();

    /**
     * Recomputed on each pane change, so a value from setLastPane lasts only until the next
     * change.
     */
    private boolean            m_lastPane;

    public SMCWizard() {
        // Labels are read from the form resource string table before createButtons, which copies
        // them onto the buttons.
        m_buttonLabel[BACK_BUTTON] = m_ic.getString(1);
        m_buttonLabel[NEXT_FINISH_BUTTON] = m_ic.getString(2);
        m_buttonLabel[CANCEL_BUTTON] = m_ic.getString(0);
        m_buttonLabel[HELP_BUTTON] = m_ic.getString(4);

        createButtons();

        // Default and Cancel buttons
        setupDefaultCancelButtons(true);

        // Help starts hidden; showButton relays out while m_multiPanel is still null, which is why
        // layoutWizard checks for null.
        showButton(HELP_BUTTON, false);

        // Init the helper
        m_multiPanel = new PvMultiPaneHelperLight(this);

        updateLastPaneState();
        adjustBackNextFinishButtons();
    }

    // Appends the wizard buttons to the given tab order
    public void setTabOrder(Component[] tabOrder) {
        // Appends Back, Next/Finish, Help and Cancel in that order, whether or not they are
        // visible; a null array is passed on unchanged.
        if (tabOrder != null) { // only if not null
            int len = tabOrder.length;
            Component[] newWorldTabOrder = new Component[len + 4];
            System.arraycopy(tabOrder, 0, newWorldTabOrder, 0, len);

            newWorldTabOrder[len++] = m_button[BACK_BUTTON];
            newWorldTabOrder[len++] = m_button[NEXT_FINISH_BUTTON];
            newWorldTabOrder[len++] = m_button[HELP_BUTTON];
            newWorldTabOrder[len++] = m_button[CANCEL_BUTTON];

            tabOrder = newWorldTabOrder;
        }
        super.setTabOrder(tabOrder);
    }

    // Button operations
    public void showButton(int button, boolean show) {
        // Out-of-range indexes are ignored here and make the query methods return false.
        if (button < FIRST_BUTTON || button > LAST_BUTTON)
            return;
        m_button[button].setVisible(show);
        // Relayout so the remaining visible buttons close any gap.
        layoutWizard();
    }

    public boolean isButtonVisible(int button) {
        if (button < FIRST_BUTTON || button > LAST_BUTTON)
            return false;
        return m_button[button].isVisible();
    }

    public void enableButton(int button, boolean enable) {
        if (button < FIRST_BUTTON || button > LAST_BUTTON)
            return;
        m_button[button].setEnabled(enable);
    }

    public boolean isButtonEnabled(int button) {
        if (button < FIRST_BUTTON || button > LAST_BUTTON)
            return false;
        return m_button[button].isEnabled();
    }

    public void setLastPane(boolean state) {
        // Overrides the computed state and relabels Next/Finish; the next pane change recomputes
        // it.
        m_lastPane = state;
        adjustBackNextFinishButtons();
    }

    public boolean isLastPane() {
        return m_lastPane;
    }

    // Wizard Actions
    protected void wizardCancel() {
        closeDialog(null);
    }

    protected void wizardBack() {
        // Stays on pane 0; wizardNext likewise stops at the last pane.
        int currentPane = getCurrentPane();
        if (currentPane > 0) {
            setCurrentPane(currentPane - 1);
        }
    }

    protected void wizardNext() {
        int currentPane = getCurrentPane();
        if (currentPane < getPaneCount() - 1) {
            setCurrentPane(currentPane + 1);
        }
    }

    protected void wizardFinish() {
        wizardClose(Boolean.TRUE);
    }

    protected void wizardClose(Object result) {
        closeDialog(result);
    }

    /**
     * Empty hook; the Help button is hidden by default.
     */
    protected void wizardHelp() {
    }

    // MultiPane operations
    public int getCurrentPane() {
        return m_multiPanel.getCurrentPane();
    }

    public void setCurrentPane(int pane) {
        // Out-of-range targets and the pane already shown are ignored silently, so no event fires
        // for them.
        if (pane < 0 || pane >= getPaneCount() || pane == getCurrentPane())
            return;

        int oldpane = getCurrentPane();
        m_multiPanel.setCurrentPane(pane);

        // update buttons
        updateLastPaneState();
        adjustBackNextFinishButtons();

        // fire event
        int[] panes = new int[] { oldpane, pane };
        fireEvent(PANE_CHANGED, panes);
    }

    public void addPane() {
        // The new pane is reported as index getPaneCount() - 1.
        m_multiPanel.addPane();

        // possibly we added the last pane
        updateLastPaneState();
        adjustBackNextFinishButtons();

        // fire event
        fireEvent(PANE_ADDED, Misc.getInteger(getPaneCount() - 1));
    }

    public void removePane(int pane) {
        // checkPaneIndex accepts indexes from 0 up to the pane count.
        checkPaneIndex(pane);

        m_multiPanel.removePane(pane);

        // possibly we removed the last pane or we removed the pane before the
        // last
        updateLastPaneState();
        adjustBackNextFinishButtons();

        // fire event
        fireEvent(PANE_REMOVED, Misc.getInteger(pane));
    }

    public int getPaneCount() {
        return m_multiPanel.getPaneCount();
    }

    public void setPaneCount(int n) {
        // Only negative counts are rejected; this method fires no event.
        if (n < 0)
            throw new IndexOutOfBoundsException();

        m_multiPanel.setPaneCount(n);

        // possibly we removed the last pane or we added a pane before the last
        updateLastPaneState();
        adjustBackNextFinishButtons();
    }

    public void addControl(int pane, Component control) {
        addControlAt(pane, control, -1);
    }

    public void addControl(int pane, Component control, Object constraints) {
        addControlAt(pane, control, -1, constraints);
    }

    public void addControlAt(int pane, Component control, int zpos) {
        addControlAt(pane, control, zpos, null);
    }

    public void addControlAt(int pane, Component control, int pos, Object constraints) {
        // The helper is switched to the target pane so the control lands there, and the previous
        // pane is restored in finally even if the add throws; these direct helper calls bypass
        // setCurrentPane, so no events or button updates occur. A pos of -1 keeps the default
        // z-order.
        int oldPane = getCurrentPane();
        checkPaneIndex(pane);
        m_multiPanel.setCurrentPane(pane);
        try {
            m_multiPanel.addControl(pane, control, constraints);
            if (pos >= 0)
                control.getParent().setComponentZOrder(control, pos);
        } finally {
            m_multiPanel.setCurrentPane(oldPane);
        }
    }

    public void removeControl(int pane, Component control) {
        // A negative pane means search for the control's pane; if it is not found nothing is
        // removed.
        if (pane < 0)
            pane = m_multiPanel.findPane(control);
        if (pane >= 0)
            m_multiPanel.removeControl(pane, control);
    }

    public Component getControl(int pane, int control) {
        checkPaneIndex(pane);
        return m_multiPanel.getControl(pane, control);
    }

    public int getControlCount(int pane) {
        checkPaneIndex(pane);
        return m_multiPanel.getControlCount(pane);
    }

    public void setDesignMode(boolean designmode) {
        super.setDesignMode(designmode);
        m_multiPanel.setDesignMode(designmode);
        // Default and cancel keys are bound only outside design mode.
        setupDefaultCancelButtons(!designmode);
        layoutWizard();
    }

    private void setupDefaultCancelButtons(boolean enable) {
        if (enable) {
            setDefaultButton(m_button[NEXT_FINISH_BUTTON]);
            setCancelButton(m_button[CANCEL_BUTTON]);
        } else {
            setDefaultButton(null);
            setCancelButton(null);
        }
    }

    private void createButtons() {
        // Buttons go straight into the form's container rather than a pane, so they stay visible
        // on every pane; this form is each button's action listener.
        Container c = (Container)getComponent();
        for (int b = 0; b <= LAST_BUTTON; b++) {
            AgcButtonRaw button = new AgcButtonRaw();
            m_button[b] = button;
            button.setText(m_buttonLabel[b]);
            button.addActionListener(this);
            button.setBezeled(false);
            button.setHoverMode(true);  // Controls mouse over effect
            button.setTransparent(true);
            button.setFont(SMCConstants.WIZARD_BUTTON_FONT);
            button.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
            button.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
            button.setHoverTextColor(SMCConstants.WIZARD_HOVER_COLOR);
            c.add(m_button[b]);
        }
    }

    public void addControl(Component control) {
        addControl(getCurrentPane(), control);
    }

    public void removeControl(Component control) {
        removeControl(-1, control);
    }

    protected void adjustBackNextFinishButtons() {
        // Back is disabled on the first pane; the Next/Finish text switches to the last-pane
        // resource string and is set only when it differs.
        enableButton(BACK_BUTTON, getCurrentPane() != 0);
        String newButtonLabel = isLastPane() ?   m_ic.getString(3)
            : m_ic.getString(2);
        if (!newButtonLabel.equals(m_buttonLabel[NEXT_FINISH_BUTTON])) {
            m_buttonLabel[NEXT_FINISH_BUTTON] = newButtonLabel;
            m_button[NEXT_FINISH_BUTTON].setText(newButtonLabel);
        }
    }

    private void updateLastPaneState() {
        // Example: with 3 panes and current pane 2 the wizard is on its last pane.
        m_lastPane = (getCurrentPane() == getPaneCount() - 1);
    }

    public void actionPerformed(ActionEvent e) {
        // Wizard buttons are dispatched before the event goes on to the superclass.
        if (e.getSource() instanceof AgcButtonRaw) {
            buttonPushed((AgcButtonRaw)e.getSource());
        }
        super.actionPerformed(e);
    }

    public void setBounds(int x, int y, int width, int height) {
        // Every bounds change relays out the panes and buttons.
        super.setBounds(x, y, width, height);
        layoutWizard();
    }

    public void setBounds(Rectangle rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    public void setBounds(int[] bounds) {
        // Arrays of any length other than four are ignored.
        if (bounds != null && bounds.length == 4)
            setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    private void layoutWizard() {
        // Place the buttons at the bottom of the Dialog
        Rectangle b = getBounds();
        // Buttons are placed right to left, and hidden ones take no slot. Example: bounds 500 by
        // 300 give left 405 and top 279; the panes get 0,0,500,279, and with Help hidden Cancel
        // sits at x 405, Next/Finish at 310 and Back at 215, all at y 280.
        int left = b.width - BUTTON_SPACING - BUTTON_WIDTH;
        int top = b.height - BUTTON_HEIGHT;

        if (m_multiPanel != null) {
            m_multiPanel.setBounds(0, 0, b.width, top);
        }
        // Buttons start one pixel below the pane area.
        top++;
        if (isButtonVisible(HELP_BUTTON)) {
            m_button[HELP_BUTTON].setBounds(left, top, BUTTON_WIDTH, BUTTON_HEIGHT);
            left -= BUTTON_WIDTH + BUTTON_SPACING;
        }
        if (isButtonVisible(CANCEL_BUTTON)) {
            m_button[CANCEL_BUTTON].setBounds(left, top, BUTTON_WIDTH, BUTTON_HEIGHT);
            left -= BUTTON_WIDTH + BUTTON_SPACING;
        }
        if (isButtonVisible(NEXT_FINISH_BUTTON)) {
            m_button[NEXT_FINISH_BUTTON].setBounds(left, top, BUTTON_WIDTH, BUTTON_HEIGHT);
            left -= BUTTON_WIDTH + BUTTON_SPACING;
        }
        if (isButtonVisible(BACK_BUTTON)) {
            m_button[BACK_BUTTON].setBounds(left, top, BUTTON_WIDTH, BUTTON_HEIGHT);
            left -= BUTTON_WIDTH + BUTTON_SPACING;
        }
    }

    public void setLayout(LayoutManager lm) {
        // The form keeps absolute positioning for its buttons; the given manager goes to the pane
        // helper.
        super.setLayout(null);
        if (m_multiPanel != null)
            m_multiPanel.setLayout(lm);
    }

    void buttonPushed(AgcButtonRaw b) {
        if (b == m_button[CANCEL_BUTTON]) {
            wizardCancel();
        } else if (b == m_button[BACK_BUTTON]) {
            wizardBack();
        } else if (b == m_button[NEXT_FINISH_BUTTON]) {
            // The same button finishes on the last pane and advances otherwise.
            if (isLastPane())
                wizardFinish();
            else
                wizardNext();
        } else if (b == m_button[HELP_BUTTON]) {
            wizardHelp();
        }
    }

    private void checkPaneIndex(int pane) {
        // Throws for negative indexes and for indexes greater than the pane count.
        if (pane < 0 || pane > getPaneCount())
            throw new IndexOutOfBoundsException();
    }
}

package com.syrorio.rt.form;

import com.syrorio.rt.event.AgiPickerListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * An image button that opens a popup view (an AgTViewPopup) beside it when clicked. The rows the
 * user moves to and accepts there are reported to the button's picker listeners, as events of
 * this button whose argument is the row's selection identifier.
 */
public class AgcButtonImagePopup extends AgcButtonImage
{
    private AgTViewPopup m_popup;
    private int m_direction = 1;
    private AgiMessageDisplay m_messageDisplay;
    private final Vector m_pickerListeners = new Vector();

    /**
     * Creates a button without popup.
     */
    public AgcButtonImagePopup()
    {
    }

    /**
     * @param popup the popup view opened by a click
     */
    public void setPopup(AgTViewPopup popup)
    {
        m_popup = popup;
    }

    /**
     * @param direction where the popup opens: 1 below the button, 2 above it, 3 to its left, 4 to
     *                  its right
     */
    public void setDirection(int direction)
    {
        m_direction = direction;
    }

    /**
     * @param display where an error opening the popup is shown
     */
    public void setMessageDisplay(AgiMessageDisplay display)
    {
        m_messageDisplay = display;
    }

    /**
     * @param l a listener for the rows chosen in the popup
     */
    public void addAgiPickerListener(AgiPickerListener l)
    {
        if (!m_pickerListeners.contains(l))
            m_pickerListeners.addElement(l);
    }

    /**
     * Tells the action listeners, then opens the popup.
     *
     * @param e the click
     */
    protected void fireActionPerformed(ActionEvent e)
    {
        super.fireActionPerformed(e);
        if (m_popup == null)
            return;
        try {
            m_popup.showPopup(this, m_direction, new AgiPickerListener() {
                public void pickerSelectionChanged(AgoEvent evt)
                {
                    Object[] ls = m_pickerListeners.toArray();
                    for (int i = 0; i < ls.length; i++)
                        ((AgiPickerListener)ls[i]).pickerSelectionChanged(relay(evt));
                }

                public void pickerSelectionAccepted(AgoEvent evt)
                {
                    Object[] ls = m_pickerListeners.toArray();
                    for (int i = 0; i < ls.length; i++)
                        ((AgiPickerListener)ls[i]).pickerSelectionAccepted(relay(evt));
                }
            });
        } catch (Exception ex) {
            if (m_messageDisplay != null)
                m_messageDisplay.displayError(ex);
            else
                AGC.printStackTrace(ex);
        }
    }

    private AgoEvent relay(AgoEvent evt)
    {
        return new AgoEvent(this, evt.getID(), evt.getArgument());
    }
}

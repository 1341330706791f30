package com.syrorio.rt.form;

import com.syrorio.rt.atlas.AtHelper;

import java.awt.Window;

/**
 * A form's window: its title and the wait cursor.
 */
public class PvHelperGeneral
{
    private final AgfForm m_form;
    private String m_title;

    /**
     * @param form the form whose window this is
     */
    public PvHelperGeneral(AgfForm form)
    {
        m_form = form;
    }

    /**
     * @return the window that holds the form, or the one it is shown over
     */
    public Window getWindow()
    {
        return m_form.getTopLevelWindow();
    }

    /**
     * @param title the form's title
     */
    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * @return the form's title
     */
    public String getTitle()
    {
        return m_title;
    }

    /**
     * Shows the wait cursor over the form's window until the matching {@link #endWaitCursor()}.
     */
    public void beginWaitCursor()
    {
        AtHelper.beginWaitCursor(m_form);
    }

    /**
     * Ends a {@link #beginWaitCursor()}.
     */
    public void endWaitCursor()
    {
        AtHelper.endWaitCursor(m_form);
    }
}

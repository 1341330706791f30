package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.DataCursor;

import javax.swing.JPanel;

/** 
 * JPanel holding the layout of an AgfTwoLists gui form.
 */
public class AgfTwoListsPanel extends JPanel {
    /**
     * The form whose destination list supplies the result.
     */
    protected AgfTwoLists m_twoLists;

    /**
     * Sets the AgfTwoLists object for this panel
     *
     * @param twoLists  A AgfTwoLists object
     */
    public AgfTwoListsPanel(AgfTwoLists twoLists) {
        m_twoLists = twoLists;
    }

    /**
     * Returns the result of this dialog as a DataCursor.
     */
    public DataCursor getResult() {
        // Delegates to the form, so the value reflects the destination list at call time.
        return m_twoLists.getResult();
    }
}

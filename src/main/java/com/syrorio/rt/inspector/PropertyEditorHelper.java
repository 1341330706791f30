package com.syrorio.rt.inspector;

import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgiUndoChain;
import com.syrorio.rt.util.Undoable;

import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A program's link to the inspector ({@link PropertyEditor}): it shows the inspector with the
 * bags its owner gives for the selection and keeps it up to date. There is one inspector in the
 * application; it belongs to the helper that showed it last ({@link #isCurrent()}).
 */
public class PropertyEditorHelper
{
    private static final Hashtable s_helpers = new Hashtable();
    private static PropertyEditor s_editor;

    private final AgiPropertyEditorOwner m_owner;
    private final AgsSubprogram m_subprogram;
    private final AgiMessageDisplay m_display;
    private boolean m_noCache;

    private PropertyEditorHelper(AgiPropertyEditorOwner owner, AgsSubprogram subprogram, AgiMessageDisplay display)
    {
        m_owner = owner;
        m_subprogram = subprogram;
        m_display = display;
    }

    /**
     * @param owner gives the bags to show
     * @param subprogram the program whose window the inspector belongs to
     * @param display shows the errors of property changes
     * @return the owner's helper, made on first use
     */
    public static synchronized PropertyEditorHelper getHelper(AgiPropertyEditorOwner owner, AgsSubprogram subprogram,
                                                              AgiMessageDisplay display)
    {
        PropertyEditorHelper h = (PropertyEditorHelper)s_helpers.get(owner);
        if (h == null) {
            h = new PropertyEditorHelper(owner, subprogram, display);
            s_helpers.put(owner, h);
        }
        return h;
    }

    /**
     * Has the bags' descriptions read again each time the inspector shows them.
     */
    public void setNoCache()
    {
        m_noCache = true;
    }

    /**
     * Shows the inspector with the owner's bags.
     *
     * @param arg what to show, handed to the owner's getSelectedPropertyBags; null for the
     * selection
     */
    public void showProperties(Object arg)
    {
        Window frame = m_subprogram.getFrame();
        if (s_editor == null || s_editor.getOwner() != frame || !frame.isDisplayable()) {
            if (s_editor != null)
                s_editor.dispose();
            s_editor = new PropertyEditor(frame);
        }
        show(bags(arg), false);
        s_editor.setVisible(true);
    }

    /**
     * @param show true to show the inspector with the owner's bags, false to hide it
     * @param arg what to show, as for {@link #showProperties}
     */
    public void showPropertyEditor(boolean show, Object arg)
    {
        if (show)
            showProperties(arg);
        else if (s_editor != null)
            s_editor.setVisible(false);
    }

    /**
     * @return true when the inspector is on the screen
     */
    public boolean propertyEditorIsShowing()
    {
        return s_editor != null && s_editor.isVisible();
    }

    /**
     * @return true when the inspector shows this helper's bags
     */
    public boolean isCurrent()
    {
        return s_editor != null && s_editor.getHelper() == this;
    }

    /**
     * @return the inspector, or null when none was shown yet
     */
    public PropertyEditor getPropertyEditor()
    {
        return s_editor;
    }

    /**
     * Shows the values of the bags the inspector shows again, when it shows this helper's.
     */
    public void updateProperties()
    {
        if (propertyEditorIsShowing() && isCurrent())
            s_editor.refresh();
    }

    /**
     * Shows the owner's bags for the present selection, when the inspector shows this helper's.
     *
     * @param reload true to read the bags' descriptions again
     */
    public void updateProperties(boolean reload)
    {
        updateProperties(null, reload, null);
    }

    /**
     * Shows bags, when the inspector shows this helper's.
     *
     * @param tabs the bags, or null for the owner's bags
     * @param reload true to read the bags' descriptions again
     * @param arg what to show, as for {@link #showProperties}, when tabs is null
     */
    public void updateProperties(Vector tabs, boolean reload, Object arg)
    {
        if (propertyEditorIsShowing() && isCurrent())
            show(tabs != null ? tabs : bags(arg), reload);
    }

    private Vector bags(Object arg)
    {
        Vector v = m_owner.getPropertyBagOwner().getSelectedPropertyBags(arg);
        return v == null ? new Vector() : v;
    }

    private void show(Vector bags, boolean reload)
    {
        s_editor.setBags(this, bags, reload || m_noCache, m_owner.getPropertyBagOwner().keepSameTabPane());
    }

    /**
     * Sets a property the user changed, through the owner's undo chain when it has one.
     *
     * @param bag the bag
     * @param name the property's "Storage" name
     * @param value the new value
     */
    void changeProperty(AgiEditablePropertyBag bag, String name, Object value)
    {
        AgiUndoChain chain = m_owner.getPropertyBagOwner().getUndoChain();
        if (chain == null) {
            bag.setProperty(name, value);
            return;
        }
        Vector pairs = new Vector();
        pairs.addElement(bag);
        pairs.addElement(name);
        Undoable u = bag.getCustomUndoEvent(name, value, pairs, this);
        chain.doIt(u != null ? u : new Change(bag, name, value));
    }

    /**
     * @param th an error to show the user
     */
    void displayError(Throwable th)
    {
        m_display.displayError(th);
    }

    /** A property change that can be undone. */
    private static class Change implements Undoable
    {
        private final AgiEditablePropertyBag m_bag;
        private final String m_name;
        private final Object m_value;
        private Object m_old;

        Change(AgiEditablePropertyBag bag, String name, Object value)
        {
            m_bag = bag;
            m_name = name;
            m_value = value;
        }

        public void doIt()
        {
            m_old = m_bag.getProperty(m_name);
            m_bag.setProperty(m_name, m_value);
        }

        public void redo()
        {
            m_bag.setProperty(m_name, m_value);
        }

        public void undo()
        {
            m_bag.setProperty(m_name, m_old);
        }

        public boolean combine(Undoable u)
        {
            return false;
        }

        public void recycle()
        {
        }
    }
}

/*
 * Opens the property inspector on a single editable bag and works its rows as a user would. The
 * test types into the text row and clicks the button row and the "..." of the popup row. The bag's
 * metadata picks each row's control. setProperty stores each value or, for the popup row, launches
 * its value editor. updateControlState decides which rows stay enabled. Picker answers as soon as
 * it is shown, so the popup path finishes without user input.
 */
package com.syrorio.rt.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiUndoChain;
import com.syrorio.rt.util.Undoable;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The inspector shows a bag's rows and sets what the user changes (needs a display: xvfb-run).
 */
public class PropertyEditorTest
{
    /** A value editor that picks "picked" as soon as it shows. */
    public static class Picker extends PropertyValueEditor
    {
        public boolean init(String propertyName, Object initialValue, Object arg)
        {
            // Deferred to the event thread so the dialog is up when it closes; the answer joins
            // the argument and the current value with a colon, so "arg" and "old" give "arg:old".
            SwingUtilities.invokeLater(() -> closeDialog(arg + ":" + initialValue));
            return true;
        }
    }

    static class Bag implements AgiEditablePropertyBag
    {
        final Hashtable<String, Object> m_values = new Hashtable<String, Object>();

        public AgMetaData getPropertyMetaData()
        {
            AgMetaData meta = new AgMetaData();
            // With no SemanticDataType this row shows as a text field, the first one the search in
            // the test finds.
            meta.addChild().setValue("Storage", "Name");
            AgMetaData group = meta.addChild();
            AgMetaData flag = group.addChild();
            flag.setValue("Storage", "Flag");
            flag.setValue("SemanticDataType", "Button");
            AgMetaData pick = group.addChild();
            pick.setValue("Storage", "Pick");
            pick.setValue("SemanticDataType", "Popup");
            // The popup row names Picker as its value editor and hands it "arg" as the argument.
            pick.setValue("DialogClass", Picker.class.getName());
            pick.setValue("Argument", "arg");
            return meta;
        }

        public boolean propertyMetaDataHasChanged() { return false; }
        public void invalidateProperties() { }
        /**
         * Flag stays enabled only while the bag holds no Flag value; once the click stores TRUE,
         * it is disabled.
         */
        public void updateControlState(PropertyEditor ed, Object cookie) { ed.enableControl(cookie, "Flag", !m_values.containsKey("Flag")); }
        public String getPropertyEditorTitle() { return "bag"; }
        public String getPropertyEditorPluralTitle() { return null; }
        public String getPropertyEditorGenericTitle() { return null; }
        public Undoable getCustomUndoEvent(String n, Object v, Vector pairs, PropertyEditorHelper h) { return null; }
        public Object getProperty(String name) { return m_values.get(name); }

        public boolean setProperty(String name, Object value)
        {
            // The popup row's "..." arrives here as a PropertyValueEditorInfo, which is launched
            // rather than stored; the editor's answer is what ends up under Pick.
            if (value instanceof PropertyValueEditorInfo)
                PropertyEditor.launchPropertyValueEditor((PropertyValueEditorInfo)value);
            else
                m_values.put(name, value);
            return true;
        }
    }

    @Test
    public void rowsSetTheirPropertiesAndTheBagEnablesThem() throws Exception
    {
        Bag bag = new Bag();
        // The current value that Picker receives as initialValue.
        bag.m_values.put("Pick", "old");
        class Owner extends AgsSubprogram implements AgiPropertyEditorOwner, AgiEditablePropertyBagOwner
        {
            public AgiEditablePropertyBagOwner getPropertyBagOwner() { return this; }
            public Vector getSelectedPropertyBags(Object arg) { Vector v = new Vector(); v.add(bag); return v; }
            public AgiUndoChain getUndoChain() { return null; }
            public boolean keepSameTabPane() { return false; }
        }
        Owner owner = new Owner();
        // The one Owner fills every role, and its selection is the bag above.
        PropertyEditorHelper helper = PropertyEditorHelper.getHelper(owner, owner, owner);
        SwingUtilities.invokeAndWait(() -> helper.showProperties(null));
        Container page = helper.getPropertyEditor().getContentPane();

        SwingUtilities.invokeAndWait(() -> {
            JTextField name = (JTextField)find(page, JTextField.class, null);
            name.setText("new");
            // The action event commits the typed text as the Name value.
            name.postActionEvent();
            ((AbstractButton)find(page, AbstractButton.class, "Flag")).doClick();
        });
        assertEquals("new", bag.m_values.get("Name"));
        assertEquals(Boolean.TRUE, bag.m_values.get("Flag"));

        SwingUtilities.invokeAndWait(() -> ((AbstractButton)find(helper.getPropertyEditor().getContentPane(), AbstractButton.class, "...")).doClick());
        // Checked right after the click returns, so the value editor has already answered by then.
        assertEquals("arg:old", bag.m_values.get("Pick"));
        // Empty task: it waits for the events queued so far, so the enable pass has run before the
        // check.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> assertFalse(find(helper.getPropertyEditor().getContentPane(), AbstractButton.class, "Flag").isEnabled()));
        SwingUtilities.invokeAndWait(() -> helper.showPropertyEditor(false, null));
    }

    private static Component find(Container c, Class<?> type, String text)
    {
        for (Component k : c.getComponents()) {
            // When text is given, the match is cast to AbstractButton, so callers pass a button
            // type with it; matches are searched depth first in component order.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
                return k;
            if (k instanceof Container) {
                Component r = find((Container)k, type, text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }
}

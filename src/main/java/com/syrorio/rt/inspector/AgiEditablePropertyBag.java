package com.syrorio.rt.inspector;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Undoable;

import java.util.Vector;

/**
 * Something whose properties the inspector ({@link PropertyEditor}) shows and edits. Its property
 * meta data describes the rows: each node's "Storage" is the name given to {@link #getProperty}
 * and {@link #setProperty}, "Property" its label, "SemanticDataType" the kind of control (Text
 * when absent, Date, Button, Popup), "DialogClass" and "Argument" the value editor of a Popup,
 * "Title" a button's text, "Msg" a message shown in place of the value, "ReadOnly" a value that
 * cannot be edited; a node with children is a group of rows.
 */
public interface AgiEditablePropertyBag
{
    /**
     * @return the description of the properties
     */
    AgMetaData getPropertyMetaData();

    /**
     * @return true when the description changed since it was last read
     */
    boolean propertyMetaDataHasChanged();

    /**
     * Drops the description read, so that it is read again.
     */
    void invalidateProperties();

    /**
     * Lets the bag enable or disable the inspector's controls ({@link PropertyEditor#enableControl}).
     *
     * @param propertyEditor the inspector
     * @param dialogcookie the inspector's page that shows this bag
     */
    void updateControlState(PropertyEditor propertyEditor, Object dialogcookie);

    /**
     * @return the inspector's title for this bag
     */
    String getPropertyEditorTitle();

    /**
     * @return the title when several such bags are shown together, or null when there cannot be
     * several
     */
    String getPropertyEditorPluralTitle();

    /**
     * @return a title for bags of any kind, or null
     */
    String getPropertyEditorGenericTitle();

    /**
     * @param propertyName the property changed
     * @param newValue its new value
     * @param propertyBagsAndNamesPairs the bags changed, each followed by the property's name
     * @param helper the inspector's helper
     * @return what undoes the change, or null for the plain one
     */
    Undoable getCustomUndoEvent(String propertyName, Object newValue, Vector propertyBagsAndNamesPairs,
                                PropertyEditorHelper helper);

    /**
     * @param name a property's "Storage" name
     * @return its value, or null
     */
    Object getProperty(String name);

    /**
     * Sets a property; a {@link PropertyValueEditorInfo} as the value asks the bag to open the
     * property's value editor.
     *
     * @param name a property's "Storage" name
     * @param value the new value
     * @return true when the value was taken
     */
    boolean setProperty(String name, Object value);
}

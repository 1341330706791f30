package com.syrorio.rt.inspector;

import java.awt.Component;

/**
 * What the inspector hands to a bag's setProperty to have the property's value editor opened
 * ({@link PropertyEditor#launchPropertyValueEditor}): the bag, the property, its present value and
 * the editor named in the bag's description.
 */
public class PropertyValueEditorInfo
{
    private final AgiEditablePropertyBag m_bag;
    private final String m_propertyName;
    private final Object m_value;
    private final String m_dialogClass;
    private final Object m_argument;
    private final String m_title;
    private final Component m_owner;

    /**
     * @param bag the bag the property belongs to
     * @param propertyName the property's "Storage" name
     * @param value its present value
     * @param dialogClass the value editor's class, a {@link PropertyValueEditor}
     * @param argument the property's "Argument", handed to the editor's init
     * @param title the editor's title
     * @param owner a component of the window the editor is shown over
     */
    public PropertyValueEditorInfo(AgiEditablePropertyBag bag, String propertyName, Object value,
                                   String dialogClass, Object argument, String title, Component owner)
    {
        m_bag = bag;
        m_propertyName = propertyName;
        m_value = value;
        m_dialogClass = dialogClass;
        m_argument = argument;
        m_title = title;
        m_owner = owner;
    }

    /** @return the bag the property belongs to */
    public AgiEditablePropertyBag getBag()
    {
        return m_bag;
    }

    /** @return the property's "Storage" name */
    public String getPropertyName()
    {
        return m_propertyName;
    }

    /** @return the property's present value */
    public Object getValue()
    {
        return m_value;
    }

    /** @return the value editor's class name */
    public String getDialogClass()
    {
        return m_dialogClass;
    }

    /** @return the argument for the editor's init */
    public Object getArgument()
    {
        return m_argument;
    }

    /** @return the editor's title */
    public String getTitle()
    {
        return m_title;
    }

    /** @return a component of the window the editor is shown over */
    public Component getOwner()
    {
        return m_owner;
    }
}

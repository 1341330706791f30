package com.syrorio.rt.event;

import java.beans.PropertyChangeEvent;

/**
 * A change of a control's value, with what caused it.
 */
public class AgoPropertyChangeEvent extends PropertyChangeEvent
{
    private final int m_changeSource;

    /**
     * @param source the control whose value changed
     * @param propertyName the name of the value
     * @param oldValue the value before, or null
     * @param newValue the value after, or null
     * @param changeSource what caused the change (the control's own code)
     */
    public AgoPropertyChangeEvent(Object source, String propertyName, Object oldValue,
                                  Object newValue, int changeSource)
    {
        super(source, propertyName, oldValue, newValue);
        m_changeSource = changeSource;
    }

    /**
     * @return what caused the change
     */
    public int getChangeSource()
    {
        return m_changeSource;
    }
}

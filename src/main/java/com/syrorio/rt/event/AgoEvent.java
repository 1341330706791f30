package com.syrorio.rt.event;

import java.util.EventObject;

/**
 * An event of the runtime's controls: its source, an id saying what happened, and an argument.
 */
public class AgoEvent extends EventObject
{
    private final int m_id;
    private final Object m_argument;
    private final String m_actionCommand;

    /**
     * @param source the control the event comes from
     * @param id what happened
     * @param argument the event's data, or null
     */
    public AgoEvent(Object source, int id, Object argument)
    {
        this(source, id, argument, null);
    }

    /**
     * @param source the control the event comes from
     * @param id what happened
     * @param argument the event's data, or null
     * @param actionCommand the command name of the control, or null
     */
    public AgoEvent(Object source, int id, Object argument, String actionCommand)
    {
        super(source);
        m_id = id;
        m_argument = argument;
        m_actionCommand = actionCommand;
    }

    /**
     * @return what happened
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * @return the event's data, or null
     */
    public Object getArgument()
    {
        return m_argument;
    }

    /**
     * @return the command name of the control, or null
     */
    public String getActionCommand()
    {
        return m_actionCommand;
    }
}

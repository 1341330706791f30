package com.syrorio.rts.adminapi;

import java.util.Date;

/**
 * A request thread of a server.
 */
public interface AgiAdmThread
{
    /** @return its name */
    String getName();

    /** @return "Busy" or "Idle" */
    String getState();

    /** @return when it started */
    Date getStartDate();

    /** @return milliseconds spent on requests */
    long getBusyTime();

    /** @return whether it serves a session now */
    boolean hasAssociatedSession();

    /** @return the session it serves now, or null */
    AgiAdmSession getAssociatedSession();
}

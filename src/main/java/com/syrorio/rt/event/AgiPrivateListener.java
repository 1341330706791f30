package com.syrorio.rt.event;

import java.util.EventListener;

/**
 * Hears the events a form or window fires for its owner only (ids of its own choosing).
 */
public interface AgiPrivateListener extends EventListener
{
    /**
     * @param evt the event; getID() says what happened
     */
    void privateEvent(AgoEvent evt);
}

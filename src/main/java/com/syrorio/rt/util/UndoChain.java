package com.syrorio.rt.util;

import java.util.Vector;

/**
 * The edits of a designer, in the order done; an edit that the one before takes in
 * ({@link Undoable#combine}) is not recorded apart.
 */
public class UndoChain implements AgiUndoChain
{
    private Vector m_done = new Vector();

    public void doIt(Undoable u) throws AgoException
    {
        u.doIt();
        if (m_done.isEmpty() || !((Undoable) m_done.lastElement()).combine(u))
            m_done.addElement(u);
    }
}

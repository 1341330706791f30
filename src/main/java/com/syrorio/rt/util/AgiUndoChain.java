package com.syrorio.rt.util;

/**
 * The edits of a designer, in the order done.
 */
public interface AgiUndoChain
{
    /**
     * Does an edit and records it.
     *
     * @param u the edit
     */
    void doIt(Undoable u) throws AgoException;
}

package com.syrorio.rt.util;

/**
 * An edit that can be undone and done again.
 */
public interface Undoable
{
    /** Does the edit the first time. */
    void doIt() throws AgoException;

    /** Does the edit again after it was undone. */
    void redo() throws AgoException;

    /** Takes the edit back. */
    void undo() throws AgoException;

    /**
     * @param u the edit done right after this one
     * @return true when this edit took u in, so that both are undone as one
     */
    boolean combine(Undoable u);

    /** Lets go of what the edit holds once it can no longer be undone. */
    void recycle();
}

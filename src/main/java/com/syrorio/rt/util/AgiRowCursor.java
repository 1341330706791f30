package com.syrorio.rt.util;

/**
 * A row of a view's data, as forms see it.
 */
public interface AgiRowCursor
{
    /**
     * @param name a property name
     * @return the row's value, or null
     */
    Object getProperty(String name) throws AgoApiException;

    /**
     * @param name a property name
     * @param value the value, or null to remove it
     * @return true when the value was taken
     */
    boolean setProperty(String name, Object value) throws AgoApiException;

    /**
     * @return false, and the row stays, when there is no child
     */
    boolean gotoChild() throws AgoApiException;

    /**
     * @return false, and the row stays, when there is no next row
     */
    boolean gotoNext() throws AgoApiException;

    /** Inserts a new row after this one (on the root: the first row) and moves to it. */
    void insertAfter() throws AgoApiException;
}

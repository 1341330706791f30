package com.syrorio.rt.util;

/**
 * Computes values of a view's cells that no row property holds.
 */
public interface AgiGetValue
{
    /**
     * @param cursor the row
     * @param valueID which value
     * @param arg1 what the column passes
     * @param arg2 what the column passes
     * @return the value, or null
     */
    Object ag_getValue(DataCursor cursor, int valueID, Object arg1, Object arg2);

    /**
     * @param cursor the row
     * @param valueID which value
     * @param value the new value
     * @param arg1 what the column passes
     * @param arg2 what the column passes
     * @return true when the value was taken
     */
    boolean ag_setValue(DataCursor cursor, int valueID, Object value, Object arg1, Object arg2);
}

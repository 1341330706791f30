/*
 * Lets the two-list form ask whether a cursor may be added, given a parent frame, and supply a
 * property list.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;

import java.awt.Frame;

/**
 *  Interface AgiTwoListsCallback
 */
public interface AgiTwoListsCallback {
	public boolean okToAdd(DataCursor cursor, Frame frame) throws AgoException;
    public String[] getPropertyList();
}

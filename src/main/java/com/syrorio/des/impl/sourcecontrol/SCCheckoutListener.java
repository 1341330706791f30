package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.DataCursor;

import java.net.URL;

/**
 * Anyone that can checkout files should implement this interface so that status feedback can be provided.
 */
public interface SCCheckoutListener {

	/**
	 * @param parentDirectory The location of the objects to be checked out
	 * @param cursor The db cursor positioned to read the objects to be checked out
	 * @param comments The check out comments
	 */
	void checkoutInfo(URL parentDirectory, DataCursor cursor, String [] comments);
}

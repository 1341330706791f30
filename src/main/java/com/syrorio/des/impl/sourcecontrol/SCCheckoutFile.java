package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.URL;

class SCCheckoutFile {

	/** The cursor to checkout */
	DataCursor cursor;

	/** The volume to cursor in */
	WebBase webbase;

	/** The specific volume path to checkout */
	URL parentDirectory;

	SCCheckoutFile(WebBase theWebbase, URL theParentDirectory, DataCursor theCursor) {
		webbase = theWebbase;
		parentDirectory = theParentDirectory;
		cursor = theCursor;
	}

	/** Overide of equals method */
	public boolean equals(Object obj) {
		if (!(obj instanceof SCCheckoutFile)) {
			return false;
		}
		SCCheckoutFile other = (SCCheckoutFile) obj;
		return cursor.equals(other.cursor) && webbase.equals(other.webbase) && parentDirectory.equals(other.parentDirectory);
	}

}

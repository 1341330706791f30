package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.DataCursor;

/**
 * Allows a connector, impl plugin, etc. to prompt user for an associated revision control comment to be 
 * stored alongside an object.
 *
 */
public interface PviGetRevisionComment {
	
	/**
	 * saveLocation positions on the object the comment belongs to.
	 */
	String getComment(String title,DataCursor saveLocation) throws Exception;
	
}

package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

/**
	Interface for objects that fill the child data store of an explorer node
**/

interface PiFiller 
{
	/**
	 * Called right after the filler is created from a class name; the same object is then used as
	 * the child DataStore.
	 */
	void initFiller(Host host, WebBase webbase, Object initparam, Object initdata, AgiMessageDisplay msgdisplay) throws Exception;    	
}

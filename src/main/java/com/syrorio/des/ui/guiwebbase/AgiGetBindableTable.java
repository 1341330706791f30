package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgiBandDescriptor;
import com.syrorio.rts.rtsutil.Table;

/**
 *  Interface AgiGetBindableTable
 */
public interface AgiGetBindableTable {
	/**
	 * The possible return values of getBindingType.
	 */
	public static final int BINDING_TABLE_AND_CONTROLS = 1; // Need to initialize a panel of controls using a table & binding.
	public static final int BINDING_TABLE_ONLY=2; 			// Just need to get the table. We will bind to it.
	public static final int BINDING_BAND_DESCRIPTOR=3; 	  	// Bind the object directly to an AgiBandDescriptor (like Page Elements)

	/**
	 *  What do we want to bind to? (only applicable if we are not getting the controls)
	 */
	public int getBindingType(Object propertyDialog);
	
	/**
	 * Used together with the table-based binding types; getBindableBand goes with
	 * BINDING_BAND_DESCRIPTOR.
	 */
	public Table getBindableTable(Object propertyDialog);
	public AgiBandDescriptor getBindableBand(Object propertyDialog);
}

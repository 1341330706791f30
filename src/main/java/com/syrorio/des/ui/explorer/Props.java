package com.syrorio.des.ui.explorer;

/**
 * Constants defining different types of properties that can show up in the 
 * properties window.
 */
public class Props {

	/**
	 * A generic, faceless, property
	 */
	public static final int Generic = 0;

	/**
	 * Properties for Page level folders and root folder
	 */
	public static final int Page = 1;

	/**
	 * Properties for the Server nodes
	 */
	public static final int Server = 2;

	/**
	 * Properties for the Databases
	 */
	public static final int Database = 3;

	/**
	 * The property of nothingness
	 */
	public static final int Blank = 4;
	
}

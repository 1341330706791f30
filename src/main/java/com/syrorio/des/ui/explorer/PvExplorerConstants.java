/*
 * String keys shared by the page and left-pane property bags: names of metadata bands and storage
 * entries for default pages, plus the property names for the two clear actions.
 */
package com.syrorio.des.ui.explorer;

public class PvExplorerConstants
{
	public static final String META_DB_DEFAULT_PAGE          = "DatabaseDefaultPage";
	public static final String META_SERVER_DEFAULT_PAGE      = "ServerDefaultPage";	
	public static final String META_DB_DEFAULT_PAGE_URL      = "DatabaseDefaultPageURL";
	public static final String META_SERVER_DEFAULT_PAGE_URL  = "ServerDefaultPageURL";
	public static final String META_DEFAULT_PAGE             = "DefaultPage";
	public static final String META_SERVER_DEFAULT_CLEAR     = "ClearServerDefault";
	public static final String META_DB_DEFAULT_CLEAR         = "ClearDatabaseDefault";
}

/*
 * Defines integer ids for the add-database messages (titles, prompts, field labels and errors) and
 * resolves them to text through one shared PvIC. getString passes the id to the PvIC returned by
 * getIC. getIC builds that PvIC on the first call from a package path and a resource name and
 * caches it for every later lookup.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.gui.PvIC;

/*
 * Simple resource manager for the add-database messages
 */
public class AddDBResources
{

	/**
	 * Ids run without gaps from 0 to 22 for labels and prompts, so each constant names a distinct
	 * entry.
	 */
	public static final int STR_ADDDB_TITLE = 0;
	public static final int STR_NEW_WEBBASE = 1;
	public static final int STR_ENTER_NEW_WEBBASE_NAME = 2;
	public static final int STR_ENTER_WEBBASE_NAME = 3;
	public static final int STR_ENTER_SYSTEM_TABLES_WEBBASE_NAME = 4;
	public static final int STR_NEW_WEBBASE_INFO_DATA_TABLES = 5;
	public static final int STR_ENTER_NEW_SYSTEM_TABLES_WEBBASE_NAME = 6;
	public static final int STR_NEW_WEBBASE_INFO = 7;
	public static final int STR_USER_NAME = 8;
	public static final int STR_PASSWORD = 9;
	public static final int STR_DB_PLATFORM = 10;
	public static final int STR_DRIVER_SET = 11;
	public static final int STR_SPLIT_DATABASE = 12;
	public static final int STR_TABLES_SUBSET = 13;
	public static final int STR_JDBC_DRIVER = 14;
	public static final int STR_JDBC_SETTINGS_PROMPT = 15;
	public static final int STR_JDBC_URL = 16;
	public static final int STR_JDBC_URL_ATTRIBUTES = 17;
	public static final int STR_SYSTEM_TABLE_DATABASE_PROMPT = 18;
	public static final int STR_TABLE_LIST_PROMPT = 19;
	public static final int STR_PATTERNS_PROMPT = 20;
	public static final int STR_IND_TABLE_NAMES = 21;
	public static final int STR_TABLE_NAME_PATTERNS = 22;

	/**
	 * Error ids continue the same sequence at 23 instead of restarting, so they never collide with
	 * the label ids.
	 */
	public static final int ERR_NO_DATABASE_NAME = 23;
	public static final int ERR_NO_TABLE_LIST = 24;
	public static final int ERR_OBJ_ALREADY_EXISTS = 25;
	public static final int ERR_NEW_WEBBASE = 26;
	public static final int ERR_DBNAME_INCORRECT_FORMAT = 27;
	public static final int ERR_REREGISTER_WEBBASE = 28;

	private static PvIC m_IC;

	/**
	 * Each call does a fresh lookup through the cached PvIC and keeps nothing itself.
	 */
	public static String getString( int id ) {
		return getIC().getString( id );
	}

	public static PvIC getIC() {
		if ( null == m_IC ) {
			// Runs only while m_IC is null, so every later call reuses this one instance.
			m_IC = new PvIC( "com/syrorio/des/ui/explorer/", "AddDBResources%1.123" );
		}
		return m_IC;
	}

}

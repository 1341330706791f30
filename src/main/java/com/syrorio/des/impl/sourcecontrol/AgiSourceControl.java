package com.syrorio.des.impl.sourcecontrol;

import java.awt.Frame;
import java.io.File;
import java.util.Date;

/**
 * Contract between the IDE and a source control back end. initialize is called before any other
 * method, and uninitialize after all others. Methods that act on several files take them as an
 * array. Every method except getUser and getPassword declares Exception, so callers must be ready
 * for any operation to fail. getUser, getPassword and getCheckoutList may return null.
 */
public interface AgiSourceControl
{
	/**
	 * Called first, before any other method.
	 *
	 * @param browse The main browser frame
	 * @param prefs The source control preferences
	 * @param password The source control password
	 * @throws Exception
	 */
	void initialize(Frame browse, SCPrefs prefs, String password) throws Exception;

	/**
	 * Called last, after all other methods.
	 *
	 * @throws Exception
	 */
	void uninitialize() throws Exception;
	
	/**
	 * Called to set up the source control settings.
	 *
	 * @return true if the setup is complete, false otherwise.
	 * @throws Exception
	 */
	boolean setup() throws Exception;
	
	/**
	 * @return the current user (can be null)
	 */
	String getUser();

	/**
	 * @return the password (can be null)
	 */
	String getPassword();

	/**
	 * Called when we open a project
	 *
	 * @param projectRoot the project root directory
	 * @return true if success, false otherwise.
	 * @throws Exception
	 */
	boolean openProject(File projectRoot) throws Exception;

	/**
	 * Called when we close a project
	 */
	void closeProject() throws Exception;

	/**
	 * Called to create a new subproject
	 *
	 * @param subProjectName the fully qualified subproject name
	 * @param comment the source control comment
	 * @throws Exception
	 */
	void createSubproject(String subProjectName, String comment) throws Exception;

	/**
	 * Returns true if a file exists, false otherwise.
	 * The file location is fully qualified.
	 *
	 * @throws Exception
	 */
	boolean exists(String file) throws Exception;

	/**
	 * Called when we get file(s).
	 *
	 * @param version Can be null
	 * @throws Exception
	 */
	void get(String[] files, String label, Date date, String version) throws Exception;

	/**
	 * Called when we check in file(s).
	 *
	 * @throws Exception
	 */
	void checkin(String[] files, String comment) throws Exception;

	/**
	 * Called when we check out file(s).
	 *
	 * @throws Exception
	 */
	void checkout(String[] files, String comment) throws Exception;

	/**
	 * Called when we undo a checkout.
	 *
	 * @throws Exception
	 */
	void uncheckout(String[] files, String comment) throws Exception;

	/**
	 * Called when we add file(s) to source control.
	 *
	 * @throws Exception
	 */
	void add(String[] files, String comment) throws Exception;

	/**
	 * Called when we remove file(s) from source control.
	 *
	 * @throws Exception
	 */
	void remove(String[] files, String comment) throws Exception;

	/**
	 * Called when we show the history for a file.
	 *
	 * @return true if something changed, false otherwise
	 * @throws Exception
	 */
	boolean showHistory(String file) throws Exception;

	/**
	 * Returns the files in a directory.
	 * The directory should be a fully qualified file name.
	 * If files is set to true, then return file names.
	 * Otherwise return directory names.
	 *
	 * @throws Exception
	 */
	String[] listFiles(String dir, boolean files) throws Exception;

	/**
	 * Returns the list of users who checked out "file".
	 * Can be null if this call does not apply.
	 *
	 * @throws Exception
	 */
	String[] getCheckoutList(String file) throws Exception;
}

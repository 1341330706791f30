package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgfLogin;
import com.syrorio.rt.com.ComException;
import com.syrorio.rt.com.IEnumVariant;
import com.syrorio.rt.com.Variant;
import com.syrorio.rt.util.AgFormat;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.vssapi6.IVSSCheckout;
import com.syrorio.vssapi6.IVSSCheckouts;
import com.syrorio.vssapi6.IVSSDatabase;
import com.syrorio.vssapi6.IVSSItem;
import com.syrorio.vssapi6.IVSSItems;
import com.syrorio.vssapi6.IVSSVersion;
import com.syrorio.vssapi6.IVSSVersions;
import com.syrorio.vssapi6.VSSDatabase;

import java.awt.Frame;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An implemntation of the Paper Airplane Source Control Interface for 
 * Microsoft Visual SourceSafe.
 */
public class SourceSafe6OLE implements AgiSourceControl, PviGetRevisionComment {
	private static final String META_SRCSAFEINI_LOCATION = "SSIni";
	
	// HRESULT values of SourceSafe exceptions 
	private static final int ESS_VS_ITEMEXISTS = -10604; 
	private static final int ESS_UM_BAD_PASSWORD = -10551; 
	private static final int ESS_UM_USER_NOT_FOUND = -10558; 
	private static final int ESS_VS_NOT_FOUND = -10609;  

	private static final int VSSFLAG_USERRONO = 1;
	private static final int VSSFLAG_USERROYES = 2;

	private static final int VSSITEM_PROJECT = 0;
	private static final int VSSITEM_FILE = 1;

	private static final String META_VERSION_OBJECT = "vobj";

	private Frame m_frame;
	private SCPrefs m_prefs;
	private AgMetaData m_prefsMeta;
	private String m_username;
	private String m_password;
	private String m_projectName;
	private String m_databaseLocation;
	private boolean m_needPassword;

	// The root directory of the project we are working on.
	// We use this to be able to convert actual project file specs (eg C:\MyApplication)
	// to Source Control-relative paths (eg $/MyApplication).
	private String m_dir;

	// The Visual SourceSafe database we are currently connected to
	private IVSSDatabase m_db;

	/**
	 * Initialize this object.
	 *
	 * @param frame This is the frame that can be used to show dialog boxes.
	 * @param prefs This contains preferences for connecting to source control.
	 * @param password The password to use to login to the source control system.
	 */
	public void initialize(Frame frame, SCPrefs prefs, String password) throws Exception {	
		m_prefs = prefs;
		m_prefsMeta = prefs.getMeta();
		m_frame = frame;
		m_password = password;
		readPrefs();
	}

	/**
	 * Un-initialize this object.
	 */
	public void uninitialize() throws Exception {	
		m_frame = null;
		m_prefs = null;
		m_prefsMeta = null;
	}

	/**
	 * Displays a dialog which allows the user to modify connection information.
	 *
	 * @return <code>true</code> if successful; <code>false</code> if the user pressed
	 * <code>Cancel</code>.
	 */
	public boolean setup() throws Exception {
		// Display the Visual SourceSafe preferences dialog
		String password = PvfSourceSafeOLEInfo.showDialog(m_frame, "Source Control Setup", m_prefs, m_password);
		if (password == null) {
			// User pressed Cancel
			return false;
		}
		// readPrefs runs first so the password from the dialog overrides any stored one.
		// m_needPassword is then cleared, even if readPrefs set it.
		readPrefs();
		m_password = password;
		m_needPassword = false;
		return true;
	}

	/**
	 * Returns the username of the currently logged-in user.
	 */
	public String getUser() {
		return m_username;
	}

	/**
	 * Returns the password of the currently logged-in user.
	 */
	public String getPassword() {
		return m_password;
	}

	private void readPrefs() {
		m_databaseLocation = m_prefsMeta.getStringValue("DBLocation", null);
		m_username = m_prefsMeta.getStringValue("User");
		m_projectName = m_prefsMeta.getStringValue("ProjName");

		if (m_password == null) {
			// This runs only when no password was passed in. If the password is not saved in the
			// preferences, the user must be prompted before opening.
			m_needPassword = !m_prefsMeta.getBooleanValue("SavePasswd", true);
			m_password = m_prefs.getPassword();
		}
	}

	/**
	 * Opens the project specified.
	 *
	 * @param projectRoot The top-level directory of the project 
	 * corresponding to the values specified in the <code>prefs</code> passed to
	 * <code>initialize()</code>
	 *
	 * @return <code>true</code> if successful; <code>false</code> if the user pressed
	 * <code>Cancel</code>.
	 */
	public boolean openProject(File projectRoot) throws Exception {
		m_dir = projectRoot.getAbsolutePath();
		// A trailing backslash is removed so that toProjectRelativeString always skips exactly one
		// separator after m_dir.
		if (m_dir.endsWith("\\")) {
			m_dir = m_dir.substring(0, m_dir.length()-1);
		}

		// If the location of srcsafe.ini isn't specified, leave it 
		// to Visual SourceSafe to figure it out. The user might have specified 
		// a directory - convert that to the full path name of srcsafe.ini.
		String srcsafeini = null;
		if (!StringMisc.isEmpty(m_databaseLocation)) {
			srcsafeini = m_databaseLocation;
			// The suffix test ignores case. A directory such as "C:\VSS" becomes
			// "C:\VSS\srcsafe.ini".
			if (!srcsafeini.toLowerCase().endsWith("srcsafe.ini")) {
				srcsafeini = srcsafeini + "\\srcsafe.ini";
			}
		}

		boolean retry;
		do {
			retry = false;
			if (!obtainPassword()) {
				return false;
			} 
			try {
				// Get a reference to the Visual SourceSafe database
				m_db = IVSSDatabase.castFrom(new VSSDatabase());
				// Open the database
				m_db.Open(srcsafeini, m_username, m_password);
				// The location is recorded only when none was configured. Later runs then pass the
				// path that SourceSafe found instead of searching again.
				if (m_databaseLocation == null) {
					// Now that we know where srcsafe.ini is, save it so the user
					// can see where we guessed it to be
					m_databaseLocation = m_db.getSrcSafeIni();
					m_prefsMeta.setValue("DBLocation", m_databaseLocation);
					Preferences.savePreferences();
				}
			}
			catch (ComException e) {
				int hresult = getHResult(e);
				// An unknown user or a bad password sets m_needPassword, so the next pass prompts
				// through login(). The loop ends when Open succeeds, when the user cancels, or
				// when any other error throws.
				if (hresult == ESS_UM_BAD_PASSWORD || hresult == ESS_UM_USER_NOT_FOUND) {
					m_needPassword = true;
					retry = true;
					closeProject();
				}
				else {
					// handleComException always throws, so a non-login error cannot make the loop
					// spin.
					handleComException(e, null);	// never returns
				}
			}
		} while (retry);

		return true;
	}

	/**
	 * Closes the currently opened project. Calling this method has no 
	 * effect if no project has been opened.
	 */
	public void closeProject() throws Exception {
		// Calling this again after the database is released does nothing.
		if (m_db != null) {
			m_db.release();
			m_db = null;
		}
	}

	private boolean obtainPassword() throws Exception {
		// Ask the user to log in if a password is needed.
		if (m_needPassword) {
			if (!login()) {
				return false;
			}
		}
		return true;
	}

	private boolean login() throws Exception {
		// Without a frame there is no way to prompt, so the call fails. The message depends on
		// whether any password was supplied.
		if (m_frame == null) {
			// There is no user interface to get the password from the user
			if (m_password == null || m_password.equals("")) {
				throw new Exception("Password required for " +
						"Microsoft Visual SourceSafe" +
						" for user \"" + m_username + "\"." );
			} else {
				throw new Exception("Incorrect password for " +
						"Microsoft Visual SourceSafe" +
						" for user \"" + m_username  + "\"." );
			}
		}

		String[] result = AgfLogin.showDialog(null, m_frame, 
				"Microsoft Visual SourceSafe", m_username);
		// The dialog returns {user, password}, or null if the user cancels.
		if (result == null) {
			return false;
		}
		m_username = result[0];
		m_password = result[1];
		m_needPassword = false;
		return true;
	}

	/**
	 * Creates a sub-project at the location specified.
	 *
	 * @param subProjectName Path to the sub-project inside the project directory.
	 * @param comment The initial comment to tag this sub-project with,
	 * or <code>null</code> if none.
	 */
	public void createSubproject(String subProjectName, String comment) throws Exception {
		if (comment == null) {
			comment = "";
		}
		String project = null;
		try {
			String subprojectspec = toProjectRelativeString(subProjectName);
			String[] result = split(subprojectspec);
			String parentspec = result[0];
			String newSubproject = result[1];
			// parentspec always starts with '/', so no separator is added here.
			project = m_projectName + parentspec;
			IVSSItem parent = m_db.getVSSItem(project, false);
			parent.NewSubproject (newSubproject , comment);
		}
		catch (ComException e) {
			// Ignore ESS_VS_ITEMEXISTS - the project already exists.
			if (getHResult(e) != ESS_VS_ITEMEXISTS) {
				handleComException(e, project);	// never returns
			}		
		}
	}

	/**
	 * Returns whether the file has been added to the source control repository.
	 *
	 * @param file Path to the file inside the project directory.
	 */
	public boolean exists(String file) throws Exception {
		String filename = null;
		try {
			String filespec = toProjectRelativeString(file);
			filename = m_projectName + "/" + filespec;
			m_db.getVSSItem(filename, false);
			return true;
		}
		catch (ComException e) {
			// A missing item means false. Every other error is rethrown.
			if (getHResult(e) != ESS_VS_NOT_FOUND) {
				handleComException(e, filename);	// never returns
			}		
		}
		return false;
	}

	/**
	 * Gets (retrieves) the specified files.  A null version cause the most
	 * recent version to be obtained.
	 *
	 * @param files list of files to get, as paths inside the project directory.
	 * @param label The label of the version to retrieve, or <code>null</code> if none.
	 * @param date Specifies the getting the most recent version of the
	 * file(s) on or before the specified date/time.
	 * @param version An integer assigned by the source control system
	 * representing the specific version to retrieve, or <code>null</code> to
	 * retrieve the most recent version.
	 */
	public void get(String[] files, String label, Date date, String version) throws Exception {
		String id = null;
		// Precedence is version, then label, then date. A date is passed to getVersion as text in
		// the form "M/d/yyyy H:mm".
		if (version != null) {
			id = version;
		} else if (label != null) {
			id = label;
		} else if (date != null) {
			id = AgFormat.format(date, "M/d/yyyy H:mm");
		}
		String filename = null;
		try {
			for (int i = 0; i < files.length; i++) {
				String filespec = toProjectRelativeString(files[i]);
				// filename stays outside the try so the error names the file that failed. Files
				// before it in the array have already been processed and are not rolled back.
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				// Get is given the local path, so each file is written to its own location in the
				// working directory.
				String[] filelistOfOne = { files[i] };
				if (id == null) {
					file.Get(filelistOfOne, 0);
				} else {
					Variant variant = new Variant(id);
					// The item is replaced by the item at the requested version, and that version
					// is what Get retrieves.
					file = file.getVersion(variant);
					file.Get(filelistOfOne, 0);
				}
			}
		}
		catch (ComException e) {
			String message = null;
			if (label != null) {
				message = "The label '" + label + "' may not exist.";
			}
			handleComException(e, filename, message);	// no return
		}
	}

	/**
	 * Checks-in new versions of the specified file(s) after local modifications
	 * are complete, copying the local files into the repository.
	 *
	 * @param files list of files to check-in, as paths inside the project directory.
	 * @param comment A comment to associate with this check-in, or <code>null</code>
	 * if none.
	 */
	public void checkin(String[] files, String comment) throws Exception {
		if (comment == null) {
			comment = "";
		}
		String filename = null;
		try {
			for (int i = 0; i < files.length; i++) {
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.Checkin(comment, files[i], VSSFLAG_USERRONO);
			}
		}
		catch (ComException e) {
			handleComException(e, filename);	// no return
		}
	}

	/**
	 * Checks-out the specified files, marking them as "read-write" in the source control
	 * repository so that they can be modified in the working directory.
	 *
	 * @param files list of files to check out, as paths inside the project directory.
	 * @param comment A comment to associate with this check-out, or <code>null</code>
	 * if none.
	 */
	public void checkout(String[] files, String comment) throws Exception {
		if (comment == null) {
			comment = "";
		}
		String filename = null;
		try {
			for (int i = 0; i < files.length; i++) {
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.Checkout(comment, files[i], VSSFLAG_USERRONO);
			}
		}
		catch (ComException e) {
			handleComException(e, filename);	// no return
		}
	}

	/**
	 * Abandons a check-out.
	 *
	 * @param files list of files to un-check out, as paths inside the project directory.
	 * @param comment Not used.
	 */
	public void uncheckout(String[] files, String comment) throws Exception {
		if (comment == null) {
			comment = "";
		}
		String filename = null;
		try {
			for (int i = 0; i < files.length; i++) {
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.UndoCheckout(files[i], 1);
			}
		}
		catch (ComException e) {
			handleComException(e, filename);	// no return
		}
	}

	/**
	 * Adds the list of files at the specified location(s).
	 * Once added to a source control repository, files are no longer considered
	 * to be "local" files.
	 *
	 * @param files list of files to add, as paths inside the project directory.
	 * Missing parent sub-projects are created.
	 * @param comment The initial comment to tag these files with, or
	 * <code>null</code> if none.
	 */
	public void add(String[] files, String comment) throws Exception {
		if (comment == null) {
			comment = "";
		}
		// Add all the parent directories as long as they do not already exist
		for (int i = 0; i < files.length; i++) {
			String filespec = toProjectRelativeString(files[i]);
			String parentspec = split(filespec)[0];
			// Missing parent sub-projects are created before the file is added.
			IVSSItem parent = getOrAddSubproject(parentspec);

			String filename = null;
			try {
				filename = files[i];
				// Add takes the full local path. The file is added under the parent sub-project
				// found or created just above.
				parent.Add(filename, comment, VSSFLAG_USERRONO);
			}
			catch (ComException e) {
				// The first failure stops the loop, and files already added stay in the
				// repository.
				handleComException(e, filename);	// no return
			}
		}
	}

	private IVSSItem getOrAddSubproject(String subprojectName) throws Exception {
		String subproject = m_projectName + subprojectName;
		IVSSItem item = getIfExists(subproject);
		if (item != null) {
			return item;
		} else {
            String currentProject = m_projectName;
			// StringTokenizer skips empty tokens, so the leading '/' of the parent path produces
			// no empty level name.
			StringTokenizer tok = new StringTokenizer(subprojectName, "/");
            IVSSItem parent = m_db.getVSSItem(m_projectName, false);
			while (tok.hasMoreTokens()) {
				String currentName = tok.nextToken();
                currentProject = currentProject + "/" + currentName;
				item = getIfExists(currentProject);
				if (item == null) {
					// Levels are walked from the top down. Each missing one is created under the
					// level just found or created, because NewSubproject creates only a single
					// level.
					item = parent.NewSubproject(currentName, "");
				}
                parent = item;
			}
			return item;
		}
	}

	private IVSSItem getIfExists(String itemname) throws Exception {
		try {
			return m_db.getVSSItem(itemname, false);
		}
		catch (ComException e) {
			int hresult = getHResult(e);
			if (hresult != ESS_VS_NOT_FOUND) {
				throw e;
			} else {
				return null;
			}
		}
	}

	/**
	 * Removes a list of files from the repository.
	 *
	 * @param files list of files to remove, as paths inside the project directory.
	 * @param comment Not used.
	 */
	public void remove(String[] files, String comment) throws Exception {
		String filename = null;
		try {
			for (int i = 0; i < files.length; i++) {
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);

				file.putDeleted(true);
				file.Destroy();
			}
		}
		catch (ComException e) {
			handleComException(e, filename);	// never returns
		}
	}

	/**
	 * Shows the history of actions on a file and allows the user to select
	 * a particular revision to be retrieved. Returns false if user does
	 * not select an item.
	 *
	 * @param file Path to the file inside the project directory.
	 */
	public boolean showHistory(String file) throws Exception {
		String filename = null;
		try {
			String filespec = toProjectRelativeString(file);
			filename = m_projectName + "/" + filespec;
			IVSSItem item = m_db.getVSSItem(filename, false);
			IVSSVersions versions = item.getVersions(0);
			IEnumVariant enumerator = IEnumVariant.castFrom(versions._NewEnum());
			DataStore ds = new TreeDataStore(null);
			DataCursor cursor = ds.getCursor();
			while (true) {
				Variant[] fetched = new Variant[1];
				int[] retrieved = new int[1];
				enumerator.Next(1, fetched, retrieved);
				// Next fills one element per call. A retrieved count of 0 marks the end of the
				// versions.
				if (retrieved[0] == 0) {
					break;
				}
				IVSSVersion version = IVSSVersion.castFrom(fetched[0].getDispatch());
				addVersion(cursor, version);
			}

			String title = StringMisc.lastPart(filename, '/');
			cursor = PvfHistoryDialog.showDialog(m_frame, title, ds, file, this, 
				true /*supportGetCurrentVersion*/);
			if (cursor != null) {
				// This is the version object that addVersion stored on the selected row.
				IVSSVersion version = (IVSSVersion) cursor.getProperty(META_VERSION_OBJECT);
				// Get the file into the project folder
				item = version.getVSSItem();
				String[] filelistOfOne = { file };
				item.Get(filelistOfOne, 0);
				return true;
			} else {
				return false;
			}
		}
		catch (ComException e) {
			handleComException(e, filename);	// never returns
		}
		// Java requires a return here. handleComException always throws, so this line is not
		// reached after an exception.
		return false;
	}
	
	private void addVersion(DataCursor cursor, IVSSVersion version) throws Exception {
		cursor.insertAfter();
		Integer v = Misc.getInteger(version.getVersionNumber());
		cursor.setProperty("Version", v);
		cursor.setProperty("User", version.getUsername());
		// The version date is given as a number of days
		Timestamp date = doubleToTimestamp(version.getDate());
		String s = AgFormat.format(date, null, 100, 100);
	    cursor.setProperty("Date", s);
		cursor.setProperty("Action", version.getAction());
		// The version object is kept on the row so that getComment and showHistory can reach it
		// later.
		cursor.setProperty(META_VERSION_OBJECT, version);
	}

	/**
	 * Called by the PviDialog implementation when the user selects/highlights a version.
	 * The comment for this version may be returned or <code>null</code> returned
	 * if none.
	 *
	 * @param cursor The cursor which provides the value of all the
	 * properties associated with the version.
	 */
	public String getComment(String file, DataCursor cursor) throws Exception {
		String filename = null;
		try {
			// filename stays null, so any error uses the generic message.
			IVSSVersion version = (IVSSVersion) cursor.getProperty(META_VERSION_OBJECT);
			String comment = version.getComment();
			return comment;
		}
		catch (ComException e) {
			handleComException(e, filename);	// never returns
		}
		return null;
	}
	
	private Timestamp doubleToTimestamp(double d) {
		int days = (int) d;
		double percent = d - days;
		int hours = (int) (percent * 24);
		// Minutes come from the total minutes in the fraction minus the whole hours. A fraction of
		// 0.51 gives 734 total minutes, so hours is 12 and minutes is 14.
		int minutes =  (int) (percent * 24 * 60) - hours * 60;
		// The day count follows the OLE date convention, where day 0 is 30 December 1899. The
		// deprecated constructor takes year 0 as 1900, month 0 as January and a lenient day, so
		// day days-1 rolls over into the right month and year. For example, d = 2.75 gives days 2,
		// hours 18 and minutes 0, which is 1 January 1900 at 18:00. Seconds are dropped.
		return new Timestamp(0, 0, days-1, hours, minutes, 0,0);
	}


	/**
	 * Retrieves the names (as Strings) of all the files (or
	 * sub-projects) in the specified sub-project.
	 *
	 * @param dir Path to the sub-project inside the project directory.
	 * @param files true to return only file names; false to return only names
	 * of sub-projects.
	 */
	public String[] listFiles(String dir, boolean files) throws Exception {
		String filename = null;
		try {
			String dirspec = toProjectRelativeString(dir);
			filename = m_projectName + "/" + dirspec;
			IVSSItem parent = m_db.getVSSItem(filename, false);
			IVSSItems children = parent.getItems(false);
			int count = children.getCount();
			Vector v = new Vector();
			for (int i = 0; i < count; i++) {
				// The COM collection is indexed from 1, not 0.
				Variant variant = new Variant(i+1);
				IVSSItem item = children.getItem(variant);
				int type = item.getType();
				// Any item type other than VSSITEM_PROJECT is counted as a file.
				if (type == VSSITEM_PROJECT) {
					if (!files) {
						v.addElement(item.getName());
					}
				}
				else {
					if (files) {
						v.addElement(item.getName());
					}
				}
			}
			String[] result = new String[v.size()];
			v.copyInto(result);
			return result;
		}
		catch (ComException e) {
			handleComException(e, filename);	// never returns
		}
		return null;
	}

	/**
	 * Returns a list of users with outstanding checkouts on the
	 * file/directory.
	 *
	 * @param file Path to the file inside the project directory.
	 */
	public String[] getCheckoutList(String file) throws Exception {
		String filename = null;
		try {
			String filespec = toProjectRelativeString(file);
			filename = m_projectName + "/" + filespec;
			IVSSItem item = m_db.getVSSItem(filename, false);
			IVSSCheckouts checkouts = item.getCheckouts();
			int count = checkouts.getCount();
			// An item with no checkouts gives an empty array. A missing item gives null.
			String[] result = new String[count];
			Variant variant = new Variant(0);
			for (int i = 0; i < count; i++) {
				// The collection is indexed from 1, and one Variant is reused for every lookup.
				variant.putInt(i+1);
				IVSSCheckout checkout = checkouts.getItem(variant);
				result[i] = checkout.getUsername();
			}
			return result;
		}
		catch (ComException e) {
			// Ignore ESS_VS_NOT_FOUND - the item does not exist.
			if (getHResult(e) != ESS_VS_NOT_FOUND) {
				handleComException(e, filename);	// never returns
			}		
		}
		// Reached only when the item does not exist.
		return null;
	}

	// Split SourceSafe path into parent and title.
	// The parent always starts with '/'.
	private String[] split(String file) {
		if (file.endsWith("/")) {
			file = file.substring(0, file.length() - 1);
		}
		// Split it
		String parent;
		String child;
		int i = file.lastIndexOf('/');
		if (i > 0) {
			// For "src/ui/a.java" this gives {"/src/ui", "a.java"}, and for "a.java" it gives
			// {"/", "a.java"}. Callers append the parent straight onto m_projectName without
			// adding a slash.
			parent = "/" + file.substring(0, i);
			child = file.substring(i+1);
		} else {
			parent = "/";
			child = file;
		}
		String[] result = {parent, child};
		return result;
	}

	// Converts a path inside the project directory into a project-relative SourceSafe path.
	// It strips m_dir and converts backslashes into forward slashes.
	private String toProjectRelativeString(String file) {
		// Every path passed in must lie under the directory given to openProject.
		Assert.isTrue(file.startsWith(m_dir), "File " + file + " does not start with " + m_dir );
		// The +1 skips the separator that follows m_dir, and backslashes become SourceSafe
		// slashes. With m_dir "C:\App", the file "C:\App\src\a.java" becomes "src/a.java". A file
		// equal to m_dir itself has no separator to skip, and substring throws.
		return file.substring(m_dir.length() + 1).replace('\\', '/');
	}

	private void handleComException(ComException ex, String filename) throws AgoException {
		handleComException(ex, filename, null);
	}

	private void handleComException(ComException ex, String filename, String message) throws AgoException {
		String s;
		if (filename == null) {
			s = "An error occurred communicating with SourceSafe.";
		} else {
			s = "An error occurred communicating with SourceSafe while trying to access '" + filename + "'.";
		}
		if (message != null) {
			s += " " + message;
		}
		throw new AgoException(ex, s);
	}

	// The SourceSafe error code is the low 16 bits of the HRESULT, read as a signed short.
	private int getHResult(ComException ex) {
		// The masked value is sign-extended so it can be compared with the negative ESS_
		// constants. Low bits 0xD68F give -10609, which is ESS_VS_NOT_FOUND.
		return (short) (ex.getHResult() & 0xFFFF);
	}

}

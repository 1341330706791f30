/*
 * Connects the application's source-control interface to a Visual SourceSafe database through COM
 * wrapper classes. initialize reads the user, project and database settings from preferences.
 * openProject then opens the database, and it must run first because every file operation uses the
 * root directory and the database handle it sets. When the user or password is rejected,
 * openProject prompts through a login dialog and tries again. Each operation turns a local path
 * under the root into an item path by prefixing the configured project name. Expected COM errors
 * are matched by SourceSafe error code; any other error is rethrown as an application exception
 * that names the item path.
 */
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
import com.syrorio.vssapi.IVSSCheckout;
import com.syrorio.vssapi.IVSSCheckouts;
import com.syrorio.vssapi.IVSSDatabase;
import com.syrorio.vssapi.IVSSItem;
import com.syrorio.vssapi.IVSSItems;
import com.syrorio.vssapi.IVSSVersion;
import com.syrorio.vssapi.IVSSVersions;
import com.syrorio.vssapi.VSSDatabase;

import java.awt.Frame;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class SourceSafeOLE implements AgiSourceControl, PviGetRevisionComment
{
	private static final String META_SRCSAFEINI_LOCATION = "SSIni";

	// SourceSafe error codes, compared against the low 16 bits
	// of the returned HRESULT taken as a short (see getHResult())
	private static final int ESS_VS_ITEMEXISTS     = -10604;
	private static final int ESS_UM_BAD_PASSWORD   = -10551;
	private static final int ESS_UM_USER_NOT_FOUND = -10558;
	private static final int ESS_VS_NOT_FOUND      = -10609;

	/**
	 * Passed as the flags argument by checkin, checkout, uncheckout and add; get passes 0 instead.
	 */
	private static final int VSSFLAG_USERRONO   = 1;
	private static final int VSSFLAG_USERROYES  = 2;
	/**
	 * Compared with IVSSItem.getType() in listFiles, where any type other than VSSITEM_PROJECT
	 * counts as a file.
	 */
	private static final int VSSITEM_PROJECT = 0;
	private static final int VSSITEM_FILE    = 1;

	/**
	 * Each history row built by addVersion keeps its IVSSVersion under this key, and showHistory
	 * and getComment read it back.
	 */
	private static final String META_VERSION_OBJECT = "vobj";	// object property name

	private Frame m_frame;
	private SCPrefs		m_prefs;
	private AgMetaData	m_prefsMeta;

	private String m_username;
	private String m_password;
	/**
	 * Prefixed to every item path, as m_projectName + "/" + relative path, or + subproject when
	 * that path already starts with "/".
	 */
	private String m_projectName;
	private String m_databaseLocation;

	/**
	 * When true, openProject shows the login dialog before its next open attempt. It is set by
	 * readPrefs when the password is not saved, and after SourceSafe rejects the login.
	 */
	private boolean m_needPassword;

	// Misc fields
	private String	m_dir;

	// COM fields
	private IVSSDatabase m_db;


	public SourceSafeOLE()
	{
		super();
	}

	//-----------------------------------------------
	// INTERFACE: AgiSourceControl
	//-----------------------------------------------

	public void initialize(Frame frame, SCPrefs prefs, String password) throws Exception
	{
		m_prefs = prefs;
		m_prefsMeta = prefs.getMeta();
		m_frame = frame;
		// Stored before readPrefs so that a non-null password passed in here is used instead of
		// the saved one.
		m_password = password;

		readPrefs();
	}

	public void uninitialize() throws Exception
	{
		m_frame = null;
		m_prefs = null;
		m_prefsMeta = null;
	}

	public boolean setup() throws Exception
	{
		// The dialog returns null when cancelled; otherwise it returns the password to use from
		// now on.
		String newPassword = PvfSourceSafeOLEInfo.showDialog(m_frame, "Source Control Setup", m_prefs, m_password);
		if (newPassword == null)
		{
			return false;
		}
		readPrefs();
		m_password = newPassword;
		// Cleared after readPrefs so that the password just entered is not asked for again.
		m_needPassword = false;
		return true;
	}

	public String getUser()
	{
		return m_username;
	}

	public String getPassword()
	{
		return m_password;
	}

	private void readPrefs()
	{
		m_databaseLocation = m_prefsMeta.getStringValue("DBLocation", null);
		m_username = m_prefsMeta.getStringValue("User");
		m_projectName = m_prefsMeta.getStringValue("ProjName");

		if (m_password == null)		// m_password may be passed to initialize()
		{
			// A password must be asked for unless it was saved
			m_needPassword = !m_prefsMeta.getBooleanValue("SavePasswd", true);
			m_password = m_prefs.getPassword();
		}
	}

	public boolean openProject(File projectRoot) throws Exception
	{
		m_dir = projectRoot.getAbsolutePath();
		// Dropping a trailing backslash lets toProjectRelativeString skip exactly one separator;
		// for example, "C:\proj\" becomes "C:\proj".
		if (m_dir.endsWith("\\"))
		{
			m_dir = m_dir.substring(0, m_dir.length() - 1);
		}
		String srcsafeini = null;
		// The configured location may name the directory or the ini file itself; for example,
		// "D:\vss" becomes "D:\vss\srcsafe.ini". A null or empty location passes null to Open.
		if (!StringMisc.isEmpty(m_databaseLocation))
		{
			srcsafeini = m_databaseLocation;
			if (!srcsafeini.toLowerCase().endsWith("srcsafe.ini"))
			{
				srcsafeini += "\\srcsafe.ini";
			}
		}

		// Ends by break on success, by returning false when login is cancelled, or by the
		// exception that handleComException always throws.
		for(;;)
		{
			if (!obtainPassword())
			{
				return false;
			}
			try
			{
				m_db = IVSSDatabase.castFrom(new VSSDatabase());
				m_db.Open(srcsafeini, m_username, m_password);
				// With no configured location, the ini path the database actually opened is saved
				// to preferences for later sessions; an empty string is not replaced.
				if (m_databaseLocation == null)
				{
					m_databaseLocation = m_db.getSrcSafeIni();
					m_prefsMeta.setValue("DBLocation", m_databaseLocation);
					Preferences.savePreferences();
				}
				break;	// success
			}
			catch(ComException ce)
			{
				int hr = getHResult(ce);

				if (hr==ESS_UM_BAD_PASSWORD || hr==ESS_UM_USER_NOT_FOUND)
				{
					// The password may be wrong, or the VSS user may be different to the NT login of the current user.
					// Loop again and prompt for the user and password
					m_needPassword = true;
					// Releases the handle from the failed attempt before the next pass creates a
					// new one.
					closeProject();
				}
				else
				{
					handleComException(ce, null);
				}
			}
		}
		return true;	// success
	}

	public void closeProject() throws Exception
	{
		if (m_db!=null)
		{
			m_db.release();
			m_db = null;
		}
	}

	private boolean obtainPassword() throws Exception
	{
		if (m_needPassword)
		{
			if (!login())
			{
				return false;
			}
		}
		return true;
	}

	private boolean login() throws Exception
	{
		// Without a frame, no dialog can be shown, so this always throws, with a message chosen by
		// whether any password was supplied.
		if (m_frame == null)		// no frame to show a login dialog on
		{
			if (m_password == null || m_password.equals(""))
			{
				throw new Exception("Password required for Microsoft Visual SourceSafe for user \"" + m_username + "\".");
			}
			else
			{
				throw new Exception("Incorrect password for Microsoft Visual SourceSafe for user \"" + m_username + "\".");
			}
		}
		// Returns {user, password}, or null on cancel.
		String[] loginInfo = AgfLogin.showDialog(null, m_frame, "Microsoft Visual SourceSafe", m_username);
		if (loginInfo == null) // cancelled
		{
			return false;
		}
		m_username = loginInfo[0];
		m_password = loginInfo[1];
		m_needPassword = false;
		return true;
	}

	public void createSubproject(String subProjectName, String comment) throws Exception
	{
		if (comment == null)
		{
			comment = "";
		}

		String project = null;
		try
		{
			// For example, relative "lib/util" splits into "/lib" and "util", so the subproject
			// "util" is created under m_projectName + "/lib".
			subProjectName = toProjectRelativeString(subProjectName);
			String[] split = split(subProjectName);
			subProjectName = split[0];
			String newSubproject = split[1];
			project = m_projectName + subProjectName;
			IVSSItem parent = m_db.getVSSItem(project, false);
			parent.NewSubproject(newSubproject, comment);
		}
		catch (ComException ce)
		{
			int hr = getHResult(ce);
			// An existing subproject is accepted silently; other errors throw.
			if (hr != ESS_VS_ITEMEXISTS)
			{
				handleComException(ce, project);
			}
		}
	}

	public boolean exists(String file) throws Exception
	{
		String filename = null;
		try
		{
			String filespec = toProjectRelativeString(file);

			filename = m_projectName + "/" + filespec;
			m_db.getVSSItem(filename, false);
			return true;
		}
		catch (ComException ce)
		{
			int hr = getHResult(ce);
			// Only not-found yields false; any other COM error throws.
			if (hr != ESS_VS_NOT_FOUND)
			{
				handleComException(ce, filename);
			}
			return false;
		}
	}

	public void get(String[] files, String label, Date date, String version) throws Exception
	{
		String id = null;

		// Precedence is version, then label, then date; the date becomes a "M/d/yy H:mm" string.
		// With all three null, the current version is fetched.
		if (version != null)
		{
			id = version;
		}
		else if (label != null)
		{
			id = label;
		}
		else if (date != null)
		{
			id = AgFormat.format(date, "M/d/yy H:mm");
		}

		String filename = null;
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				String[] filelistOfOne = new String[]{files[i]};
				if (id != null)
				{
					Variant variant = new Variant(id);
					file = file.getVersion(variant);
				}
				// The local path is the target, so each file lands at its own location.
				file.Get(filelistOfOne, 0);
			}
		}
		catch (ComException ce)
		{
			String message = null;
			// The label hint is added whenever a label was given, even if a version took
			// precedence.
			if (label != null)
			{
				message = "The label '" + label + "' may not exist.";
			}
			handleComException(ce, filename, message);
		}
	}

	public void checkin(String[] files, String comment) throws Exception
	{
		if (comment==null)
		{
			comment = "";
		}
		String filename = null;
		try
		{
			// Stops at the first failure, so earlier files stay checked in, and the message names
			// the failing item. checkout, uncheckout and remove follow the same pattern.
			for (int i = 0; i<files.length; i++)
			{
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.Checkin(comment, files[i], VSSFLAG_USERRONO);
			}
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
	}

	public void checkout(String[] files, String comment) throws Exception
	{
		if (comment==null)
		{
			comment = "";
		}
		String filename = null;
		try
		{
			for (int i = 0; i<files.length; i++)
			{
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.Checkout(comment, files[i], VSSFLAG_USERRONO);
			}
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
	}

	public void uncheckout(String[] files, String comment) throws Exception
	{
		if (comment==null)
		{
			comment = "";
		}
		String filename = null;
		try
		{
			for (int i = 0; i<files.length; i++)
			{
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem file = m_db.getVSSItem(filename, false);
				file.UndoCheckout(files[i], VSSFLAG_USERRONO);
			}
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
	}

	public void add(String[] files, String comment) throws Exception
	{
		if (comment==null)
		{
			comment = "";
		}

		// getOrAddSubproject is outside the try, so its COM errors propagate unwrapped. An add
		// failure throws at once, and later files are not added.
		for (int i = 0; i<files.length; i++)
		{
			String filespec = toProjectRelativeString(files[i]);
			// The parent part always starts with "/": "src/A.java" gives "/src", and "A.java"
			// gives "/".
			String subproject = split(filespec)[0];
			IVSSItem parent = getOrAddSubproject(subproject);
			String filename = null;
			try
			{
				filename = files[i];
				parent.Add(filename, comment, VSSFLAG_USERRONO);
			}
			catch (ComException ce)
			{
				handleComException(ce, filename);
			}
		}
	}

	/**
	 * Uses a fast path when the full subproject exists. Otherwise it walks the path from the
	 * project root, so for "/src/ui" it checks m_projectName + "/src" and then + "/src/ui",
	 * creating each missing level under the previous one.
	 */
	private IVSSItem getOrAddSubproject(String subproject) throws Exception
	{
		String name = m_projectName + subproject;
		IVSSItem item = getIfExists(name);
		if (item != null)
		{
			return item;
		}

		String currentProject = m_projectName;

		// Walk down the path, creating each missing subproject
		StringTokenizer tok = new StringTokenizer(subproject, "/");
		IVSSItem parent = m_db.getVSSItem(m_projectName, false);
		while (tok.hasMoreTokens())
		{
			String currentName = tok.nextToken();
			currentProject += "/" + currentName;
			item = getIfExists(currentProject);
			if (item == null)
			{
				item = parent.NewSubproject(currentName, "");
			}
			parent = item;
		}
		return item;
	}

	/**
	 * Returns null only for not-found; other COM errors are rethrown.
	 */
	private IVSSItem getIfExists(String itemname) throws Exception
	{
		try
		{
			return m_db.getVSSItem(itemname, false);
		}
		catch (ComException ce)
		{
			int hr = getHResult(ce);
			if (hr != ESS_VS_NOT_FOUND)
			{
				throw ce;
			}
			return null;
		}
	}

	public void remove(String[] files, String comment) throws Exception
	{
		if (comment==null)
		{
			comment = "";
		}
		String filename = null;
		try
		{
			for (int i = 0; i<files.length; i++)
			{
				String filespec = toProjectRelativeString(files[i]);
				filename = m_projectName + "/" + filespec;
				IVSSItem item = m_db.getVSSItem(filename, false);
				item.putDeleted(true);
				item.Destroy();
			}
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
	}

	public boolean showHistory(String file) throws Exception
	{
		String filename = null;
		try
		{
			String filespec = toProjectRelativeString(file);
			filename = m_projectName + "/" + filespec;
			IVSSItem item = m_db.getVSSItem(filename, false);
			IVSSVersions versions = item.getVersions(0);
			// Versions are pulled one at a time: Next puts the element in next[0] and the count
			// fetched in retrieved[0].
			IEnumVariant enumerator = IEnumVariant.castFrom(versions._NewEnum());
			DataStore ds = new TreeDataStore(null);
			DataCursor cursor = ds.getCursor();
			for (;;) // breaks out when no more versions are returned
			{
				Variant[] next = new Variant[1];
				int[] retrieved = new int[1];
				enumerator.Next(1, next, retrieved);
				if (retrieved[0] == 0)
				{
					break; // end of recordset
				}
				IVSSVersion version = IVSSVersion.castFrom(next[0].getDispatch());
				addVersion(cursor, version);
			}
			String title = StringMisc.lastPart(filename, '/');
			// Passing this lets the dialog ask getComment for a selected row. A non-null result is
			// the chosen row, whose stored version item is fetched into the local file.
			DataCursor selected = PvfHistoryDialog.showDialog(m_frame, title, ds, file, this, true);
			if (selected != null)
			{
				IVSSVersion version = (IVSSVersion)selected.getProperty(META_VERSION_OBJECT);
				item = version.getVSSItem();
				String[] filelistOfOne = new String[]{file};
				item.Get(filelistOfOne, 0);
				return true;
			}
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
		return false;
	}

	// Helper for showHistory()
	private void addVersion(DataCursor cursor, IVSSVersion version) throws Exception
	{
		// Each row gets Version, User, formatted Date, Action and the version object itself.
		cursor.insertAfter();
		Integer v = Misc.getInteger(version.getVersionNumber());
		cursor.setProperty("Version", v);
		cursor.setProperty("User", version.getUsername());
		Timestamp date = doubleToTimestamp(version.getDate());
		String s = AgFormat.format(date, null, 100, 100);
		cursor.setProperty("Date", s);
		cursor.setProperty("Action", version.getAction());
		cursor.setProperty(META_VERSION_OBJECT, version);
	}

	public String getComment(String file, DataCursor cursor) throws Exception
	{
		// Stays null, so any error message here is the generic one.
		String filename = null;
		try
		{
			IVSSVersion version = (IVSSVersion)cursor.getProperty(META_VERSION_OBJECT);
			String comment = version.getComment();
			return comment;
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
		}
		return null;
	}

	// Converts an OLE date (days, with the time as the fractional part)
	private Timestamp doubleToTimestamp(double d)
	{
		// Whole days come from the integer part, and hours and minutes from the fraction; seconds
		// are dropped. For example, 2.75 gives days 2, hours 18 and minutes 1080-1080=0, which is
		// January 1 1900 18:00. The deprecated constructor takes years from 1900 and months from
		// 0, and day values past a month's end roll forward.
		int days = (int)d;
		double percent = d - days;
		int hours = (int)(percent * 24);
		int minutes = (int)(percent * 24 * 60) - (hours * 60);
		return new Timestamp(0, 0, days - 1, hours, minutes, 0, 0); // day 1 of the Timestamp is OLE day 2
	}

	/**
	 * files=true returns the names of non-project items; files=false returns subproject names. The
	 * result is an empty array when nothing matches.
	 */
	public String[] listFiles(String dir, boolean files) throws Exception
	{
		String filename = null;
		try
		{
			String dirspec = toProjectRelativeString(dir);
			filename = m_projectName + "/" + dirspec;
			IVSSItem parent = m_db.getVSSItem(filename, false);
			IVSSItems children = parent.getItems(false);
			int count = children.getCount();
			Vector v = new Vector();
			for (int i=0; i<count; i++)
			{
				Variant variant = new Variant(i + 1);	// indices start at 1 for COM
				IVSSItem item = children.getItem(variant);
				int type = item.getType();
				if (type == VSSITEM_PROJECT)
				{
					if (!files)
					{
						v.addElement(item.getName());
					}
				}
				else
				{
					if (files)
					{
						v.addElement(item.getName());
					}
				}
			}
			String[] result = new String[v.size()];
			v.copyInto(result);
			return result;
		}
		catch (ComException ce)
		{
			handleComException(ce, filename);
			return null;
		}
	}

	public String[] getCheckoutList(String file) throws Exception
	{
		String filename = null;
		try
		{
			String filespec = toProjectRelativeString(file);
			filename = m_projectName + "/" + filespec;
			IVSSItem item = m_db.getVSSItem(filename, false);
			IVSSCheckouts checkouts = item.getCheckouts();
			int count = checkouts.getCount();
			String[] result = new String[count];
			// One Variant is reused, and its value is replaced on each pass.
			Variant variant = new Variant(0);
			for (int i=0; i<count; i++)
			{
				variant.putInt(i+1);	// indices start at 1 for COM
				IVSSCheckout checkout = checkouts.getItem(variant);
				result[i] = checkout.getUsername();
			}
			return result;
		}
		catch (ComException ce)
		{
			int hr = getHResult(ce);
			// An item not under source control yields null, while a file with no checkouts yields
			// an empty array.
			if (hr != ESS_VS_NOT_FOUND)
			{
				handleComException(ce, filename);
			}
			return null;
		}
	}

	//-----------------------------------------------
	// Support methods
	//-----------------------------------------------

	private String[] split(String file)
	{
		// Traces: "a/b/" becomes "a/b", i=1, giving parent "/a" and child "b"; "b" gives parent
		// "/" and child "b".
		if (file.endsWith("/")) // strip trailing / for lastIndexOf() to work
		{
			file = file.substring(0, file.length() - 1);
		}

		String parent;
		String child;
		int i = file.lastIndexOf('/');
		if (i > 0)
		{
			parent = "/" + file.substring(0, i);
			child = file.substring(i + 1);
		}
		else
		{
			parent = "/";
			child = file;
		}
		String[] result = new String[] {parent, child};
		return result;
	}

	private String toProjectRelativeString(String file)
	{
		// Requires openProject to have set m_dir. For example, "C:\proj\src\A.java" under
		// "C:\proj" becomes "src/A.java".
		Assert.isTrue(file.startsWith(m_dir), "File " + file + " does not start with " + m_dir);
		return file.substring(m_dir.length() + 1).replace('\\', '/');	// +1 for the separator
	}

	private void handleComException(ComException ex, String filename) throws AgoException
	{
		handleComException(ex, filename, null);
	}

	/**
	 * Always throws, keeping the COM exception as the cause, so callers never continue past it.
	 */
	private void handleComException(ComException ex, String filename, String message) throws AgoException
	{
		String s;
		if (filename == null)
		{
			s = "An error occurred communicating with SourceSafe.";
		}
		else
		{
			s = "An error occurred communicating with SourceSafe while trying to access '" +
					filename + "'.";
		}
		if (message != null)
		{
			s += " " + message;
		}
		throw new AgoException(ex, s);
	}

	private int getHResult(ComException ex)
	{
		// Keeps the low 16 bits and sign-extends them through short so they match the negative
		// constants; for example, low bits 0xD694 are 54932, and 54932-65536 gives -10604, which
		// is ESS_VS_ITEMEXISTS.
		return (short)(ex.getHResult() & 0xffff);
	}
}

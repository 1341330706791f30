package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.des.impl.desutil.DesObjectMetaPacker;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.UUID;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.CompileCache;

import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The SCManager class is used to manage source control issues.  It provides 
 * services for initializing and using source control.
 */
public class SCManager
{
	/**
	 * Initializes with a parent window, a temporary directory and an optional
	 * checkout listener.
	 */
	public SCManager(Frame frame, File tempDir, SCCheckoutListener listener)
	{
		m_frame = frame;
		m_tempDir = tempDir;
		if (listener != null)
		{
			m_checkoutThread = new SCCheckoutThread(this, listener);
			m_checkoutThread.start();
		}
	}
	
	/**
	 * Adds the webbase and object pair to the queue of items for which
	 * checkout information is to be fetched.
	 */
	public synchronized void getCheckoutInfo(WebBase webbase, URL url, DataCursor csr)
	{
		if (!isOnline(webbase))
			return;
		
		if (m_checkoutThread != null)
			m_checkoutThread.addToQueue(webbase, url, csr);
	}
	
	/**
	 * Clears the list of items for which checkout info has been requested.
	 */
	public synchronized void clearCheckoutInfoList()
	{
		if (m_checkoutThread != null)
			m_checkoutThread.clearQueue();
	}
	
	/**
	 * Returns whether the webbase is under some kind of source control.
	 */
	public boolean isUnderSourceControl(WebBase webbase)
		throws Exception
	{
		if (!isOnline(webbase))
			return false;
		
		try
		{
			return SCInfo.getInfo(webbase) != null;
		}
		catch (AgoException e)
		{
			setIsOnline(webbase, false);
			throw e;
		}
	}
	
	/**
	 * Returns whether the object is under some kind of source control.
	 */
	public boolean isUnderSourceControl(WebBase webbase, URL url)
		throws Exception
	{
		if (!isOnline(webbase))
			return false;
		
		try
		{
			String filename = getWorkingFileName(webbase, url);
			return m_sc.exists(filename);
		}
		catch (AgoException e)
		{
			setIsOnline(webbase, false);
			throw e;
		}
	}
	
	public synchronized boolean initialize(WebBase webbase, String password)
		throws Exception
	{
		if (!isOnline(webbase))
			return false;
		
		if (password != null)
			m_passwords.put(webbase, password);
		
		// No need to re-initialize for same webbase
		if (m_webbase == webbase)
			return true;
		
		// Release the provider of the previously initialized database
		if (m_sc != null)
			uninitialize();

		createSC(webbase);

		AgMetaData infoMeta = m_info.getMeta();
		AgMetaData prefsMeta = m_prefs.getMeta();
		
		if (infoMeta.getStringValue(META_SC_PROVIDER) != null &&
			infoMeta.getStringValue(META_SC_PROVIDER).trim().length() != 0 &&
			!isProviderAvailable(infoMeta.getStringValue(META_SC_PROVIDER)))
		{
			throw new Exception("This database is under source control but is not using a source control provider available on this system.  This database " +
					" is therefore unavailable.  You may disconnect this database from source control in order to make it available.");
		}
		
		try
		{
			// If the prefs ID doesn't match the SC info ID, we must be using different 
			// source control settings.  Bring up the setup UI.
			if (!prefsMeta.getStringValue("Id").equals(infoMeta.getStringValue("Id", null)))
			{
				if (m_frame == null)
				{
					throw new AgoException("Source control settings for database \"" +
						webbase.getName() + "\" have not been set, or need to be updated.");
				}
				else if (!m_sc.setup())
				{
					return false;
				}
				
				prefsMeta.setValue("Id", infoMeta.getStringValue("Id"));
				
				// Save the updated settings right after the setup
				m_prefs.save();
			}
			
			String host = webbase.getHost().getName();
			CompileCache cache = new CompileCache(webbase.getURL(), host);
			m_workingDirectory = new File(cache.getTempDirectory());
	
			if (!m_workingDirectory.exists())
				m_workingDirectory.mkdirs();
	
			m_webbase = webbase;
	
			// Open the project in the working directory
			if (!m_sc.openProject(m_workingDirectory))
				return false;
			
			// Copy password back into the password table
			password = m_sc.getPassword();
			
			if (password != null)
				m_passwords.put(webbase, password);
		}
		catch (AgoException ife)
		{
			setIsOnline(webbase, false);
			throw ife;
		}
		
		return true;
	}
	
	private boolean isProviderAvailable(String providerid)
		throws Exception
	{
		String providerList = AGC.getStringFromIni("SourceControl.AGProviderList."
				+ AGC.getOSType());
		String otherList = AGC.getStringFromIni("SourceControl.ProviderList."
				+ AGC.getOSType());
		if (!StringMisc.isEmpty(otherList))
			providerList = StringMisc.isEmpty(providerList) ? otherList : providerList + "," + otherList;
		if (StringMisc.isEmpty(providerList))
			return false;
		
		Vector displayNames = new Vector();
		Vector classNames = new Vector();
		
		StringTokenizer tok = new StringTokenizer(providerList, ",");
		while (tok.hasMoreTokens())
		{
			String providerID = tok.nextToken();
			if (providerID.equals(providerid))
				return true;
		}
		return false;
	}
	
	public synchronized void uninitialize()
		throws Exception
	{
		clearCheckoutInfoList();
		
		if (m_sc != null)
		{
			m_sc.closeProject();
			m_sc.uninitialize();
		}
		
		m_prefs = null;
		m_info = null;
		m_sc = null;
		m_webbase = null;
	}
	
	/**
	 * Presents user with the current source code control settings, and allows
	 * changes.
	 */
	public synchronized boolean setup(WebBase webbase)
		throws Exception
	{
		String providerList = AGC.getStringFromIni("SourceControl.AGProviderList."
				+ AGC.getOSType());
		
		if (providerList == null)
			throw new AgoException("There are no source control providers for " + providerList);
		
		if (m_frame == null)
		{
			throw new AgoException("Cannot setup source control settings for database \"" +
				webbase.getName() + "\".");
		}
		
		if (m_sc == null)
		{
			setIsOnline(webbase, true);
			if (!initialize(webbase, null))
				return false;
		}
		
		if (!m_sc.setup())
			return false;
		
		// Copy the source control info Id into the preferences
		m_prefs.getMeta().setValue("Id", m_info.getMeta().getStringValue("Id"));
		m_prefs.save();
		
		String password = m_sc.getPassword();
		
		if (password != null)
			m_passwords.put(webbase, m_sc.getPassword());
		
		// Mark the database as online again
		setIsOnline(webbase, true);
		return true;
	}
	
	private String[] pickProvider(String webbase)
		throws Exception
	{
		Vector displayNames = new Vector();
		Vector classNames = new Vector();
		Vector providers = new Vector();
		String providerList = AGC.getStringFromIni("SourceControl.AGProviderList."
			+ AGC.getOSType());
		
		if (StringMisc.isEmpty(providerList))
			throw new AgoException("Could not get list of source control providers.");

		StringTokenizer tok = new StringTokenizer(providerList, ",");
		while (tok.hasMoreTokens())
		{
			String providerID = tok.nextToken();
			providers.addElement(providerID);
			
			String displayName = AGC.getStringFromIni("SourceControl.AGProvider." +
				providerID + ".DisplayName");
			displayNames.addElement(displayName);
			
			if (StringMisc.isEmpty(displayName))
			{
				throw new AgoException("Could not get display name for provider: " +
					providerID);
			}

			String className = AGC.getStringFromIni("SourceControl.AGProvider." +
				providerID + ".Class");
			classNames.addElement(className);
			
			if (StringMisc.isEmpty(className))
			{
				throw new AgoException("Could not get class name for provider: " +
					providerID);
			}
		}
		
		providerList = AGC.getStringFromIni("SourceControl.ProviderList." +
				AGC.getOSType());
		
		if (!StringMisc.isEmpty(providerList))
		{
			tok = new StringTokenizer(providerList, ",");
			while (tok.hasMoreTokens())
			{
				String providerID = tok.nextToken();
				providers.addElement(providerID);
		
				String displayName = AGC.getStringFromIni("SourceControl.Provider." +
					providerID + ".DisplayName");
				displayNames.addElement(displayName);
		
				if (StringMisc.isEmpty(displayName))
				{
					throw new AgoException("Could not get display name for provider: " +
						providerID);
				}
		
				String className = AGC.getStringFromIni("SourceControl.Provider." +
					providerID + ".Class");
				classNames.addElement(className);
		
				if (StringMisc.isEmpty(className))
				{
					throw new AgoException("Could not get class name for provider: " +
						providerID);
				}
			}
		}

		int result = PvfSilverListDialog.showDialog(m_frame, "Select a source control provider for '" +
			webbase + "':", "SilverStream", displayNames, 0);

		if (result < 0)
			return null;
		
		String[] ret = new String[2];
		ret[0] = (String)classNames.elementAt(result);
		ret[1] = (String)providers.elementAt(result);
		return ret;
	}
	
	/**
	 * Creates source control information for a webbase previously not under
	 * source control.
	 */
	public synchronized boolean addToSourceControl(WebBase webbase)
		throws Exception
	{
		Assert.isNull(SCInfo.getInfo(webbase), "Database " + webbase.getName() + 
			" already has source control information.");

		try 
		{	
			String[] provider = pickProvider(webbase.getName());
			if (provider == null)
				return false;
			
			// Release the provider of any previously initialized database
			uninitialize();
			
			AgMetaData infoMeta = new AgMetaData();
			infoMeta.setValue("Name", webbase.getName());
			String id = UUID.generate().toString();
			infoMeta.setValue("Id", id);
			infoMeta.setValue("Version", 1);
			infoMeta.setValue(META_SC_INTERFACE, provider[0]);
			infoMeta.setValue(META_SC_PROVIDER, provider[1]);

			m_info = new SCInfo(webbase, infoMeta);
			
			// This setup prompts the user for info that will be copied into the 
			// info object
			if (!initialize(webbase, null))
				return false;
			
			createSubprojectForNewDatabase(webbase, "SilverStream", "SilverStream Files");
			createSubprojectForNewDatabase(webbase, "SilverStream/Forms", "SilverStream Forms");
			createSubprojectForNewDatabase(webbase, "SilverStream/Views", "SilverStream Views");
			createSubprojectForNewDatabase(webbase, "SilverStream/Objects", "SilverStream Business Objects");
			createSubprojectForNewDatabase(webbase, "SilverStream/Pages", "SilverStream Pages");
			createSubprojectForNewDatabase(webbase, "SilverStream/Media", "SilverStream Media Files");
			createSubprojectForNewDatabase(webbase, "SilverStream/Media/General", "SilverStream General Media Files");
			createSubprojectForNewDatabase(webbase, "SilverStream/Media/Images", "SilverStream Image Files");
			createSubprojectForNewDatabase(webbase, "SilverStream/Media/Jars", "SilverStream Jar Files");
			createSubprojectForNewDatabase(webbase, "SilverStream/Media/Sounds", "SilverStream Sound Files");
			
			m_info.save();
			m_prefs.save();
		}
		catch (Throwable th)
		{
			try
			{
				uninitialize();
			}
			catch (Throwable ignored)
			{
			}
			m_info = null;
			m_prefs = null;
			m_sc = null;
			m_webbase = null;
			throw new AgoException(th, "Could not add the database to source control.");
		}
		
		return true;
	}
	
	/**
	 * Removes source control information from a webbase currently under
	 * source control.
	 */
	public synchronized void removeFromSourceControl(WebBase webbase)
		throws Exception
	{
		SCInfo info = m_info;
		
		if (info == null)
			info = new SCInfo(webbase);
		
		info.removeFromSourceControl();
		
		uninitialize();
	}
	
	private void createSC(WebBase webbase) throws Exception
	{
		if (m_info == null)
			m_info = new SCInfo(webbase);
		m_prefs = new SCPrefs(webbase);
		
		String className = m_info.getMeta().getStringValue(META_SC_INTERFACE, null);
		
		Class scClass = Class.forName(className);
		m_sc = (AgiSourceControl)scClass.newInstance();
		String password = (String)m_passwords.get(webbase);
		m_sc.initialize(m_frame, m_prefs, password);
	}
	
	private synchronized void createSubprojectForNewDatabase(WebBase webbase, String subprojectName, 
		String comment)
		throws Exception
	{
		URL url = new URL(webbase.getURL() + subprojectName);
		createSubproject(webbase, url, comment);
	}
	
	/**
	 * Creates a new subproject within the source control system.
	 */
	public synchronized void createSubproject(WebBase webbase, URL url, String comment)
		throws Exception
	{
		String dirname = getWorkingFileName(webbase, url);
		File dir = new File(dirname);
		dir.mkdirs();
		
		m_sc.createSubproject(dirname, comment);
	}
	
	/**
	 * Get the latest version, or a version corresponding to some label or date.
	 * Other parameters may be supported by specific source control systems (see
	 * API for specific source control system interface).
	 */
	public synchronized void get(WebBase webbase, URL url, String label, Date date, String version)
			throws Exception
	{
		if (AgoURLHelper.getUrlName(url).equals(VSS6_SCC_FILE))
			return;
		
		String filename = getWorkingFileName(webbase, url);
		File workingFile = prepareFile(filename);
		String[] filelist = { filename };
		m_sc.get(filelist, label, date, version);
		copyFile(workingFile, url, true);
		delete(workingFile);
		
		// If successfully completed go back online
		setIsOnline(webbase, true);
	}
	
	/**
	 * Checks in the local artifact for the object.
	 */
	public synchronized void checkin(WebBase webbase, URL url, String comment)
			throws Exception
	{
		String filename = getWorkingFileName(webbase, url);
		File workingFile = prepareFile(filename);
		copyFile(workingFile, url, false);
		
		String[] filelist = { filename };
		
		if (m_sc.exists(filename))
			m_sc.checkin(filelist, comment);
		else
			m_sc.add(filelist, comment);
		
		delete(workingFile);
		// If successfully completed go back online
		setIsOnline(webbase, true);
	}
	
	/**
	 * Checks out the object.
	 */
	public synchronized void checkout(WebBase webbase, URL url, String comment)
			throws Exception
	{
		String filename = getWorkingFileName(webbase, url);
		File workingFile = prepareFile(filename);
		String[] filelist = { filename };
		m_sc.checkout(filelist, comment);
		copyFile(workingFile, url, true);
		delete(workingFile);
		// If successfully completed go back online
		setIsOnline(webbase, true);
	}
	
	/**
	 * Unchecks out the object.
	 */
	public synchronized void uncheckout(WebBase webbase, URL url, String comment)
			throws Exception
	{
		String filename = getWorkingFileName(webbase, url);
		File workingFile = prepareFile(filename);
		String[] filelist = { filename };
		m_sc.uncheckout(filelist, comment);
		copyFile(workingFile, url, true);
		delete(workingFile);
		// If successfully completed go back online
		setIsOnline(webbase, true);
	}
	
	/**
	 * Shows the development history for the object.
	 */
	public synchronized void showHistory(WebBase webbase, URL url)
			throws Exception
	{
		String filename = getWorkingFileName(webbase, url);
		File workingFile = prepareFile(filename);
		boolean got = m_sc.showHistory(filename);
		
		if (got)
		{
			String[] filelist = { filename };
			copyFile(workingFile, url, true);
			delete(workingFile);
		}
		// If successfully completed go back online
		setIsOnline(webbase, true);
	}
	
	/**
	 * Lists the files under source control in the project corresponding to the
	 * directory specified.
	 */
	public synchronized String[] listFiles(WebBase webbase, URL dir, boolean files)
			throws Exception
	{
		if (!isOnline(webbase))
			return new String[0];
		
		try
		{
			String filename = getWorkingFileName(webbase, dir);
			return m_sc.listFiles(filename, files);
		}
		catch (AgoException e)
		{
			setIsOnline(webbase, false);
			throw e;
		}
	}
	
	/**
	 * Gets the list of users who currently have the object checked out.
	 */
	public synchronized String[] getCheckoutList(WebBase webbase, URL url)
			throws Exception
	{
		if (!isOnline(webbase))
			return new String[0];
		
		try
		{
			String filename = getWorkingFileName(webbase, url);
			return m_sc.getCheckoutList(filename);
		}
		catch (AgoException e)
		{
			setIsOnline(webbase, false);
			throw e;
		}
	}
	
	/**
	 * Returns the user currently logged into the source control system.
	 */
	public synchronized String getCurrentUser()
	{
		return m_sc.getUser();
	}
	
	/**
	 * Returns whether the object is read-only, because someone else has it checked
	 * out.
	 */
	public boolean isReadOnly(WebBase webbase, URL url)
			throws Exception
	{
		if (!isUnderSourceControl(webbase))
			return false;
		
		String ourUser = getCurrentUser();
		String[] list = getCheckoutList(webbase, url);
		if (list == null)
		{
			return false;
		}
		else
		{
			return !StringMisc.containsIgnoreCase(list, ourUser);
		}
	}
	
	/**
	 * Returns whether the object is checked out by the current user.
	 */
	public boolean isCheckedOut(WebBase webbase, URL url)
			throws Exception
	{
		if (!isUnderSourceControl(webbase))
			return false;
		
		String ourUser = getCurrentUser();
		String[] list = getCheckoutList(webbase, url);
		if (list == null)
		{
			return false;
		}
		else
		{
			return StringMisc.containsIgnoreCase(list, ourUser);
		}
	}
	
	/**
	 * Maps an object URL to the path of its working file: the part after the
	 * webbase URL is mapped through DIR_MAP and placed under the working directory.
	 */
	private String getWorkingFileName(WebBase webbase, URL url)
		throws Exception
	{
		String webbaseURL = AgoURLHelper.removeTrailingSlash(webbase.getURL());
		
		if (!StringMisc.startsWithIgnoreCase(url.toString(), webbaseURL))
		{
			throw new AgoException("File URL \"" + url + "\" doesn't start with database URL \"" +
				webbaseURL + "\".");
		}
		
		String filename = url.toString().substring(webbaseURL.length() + 1);
		
		for (int i = 0; i < DIR_MAP.length; i++)
		{
			if (StringMisc.startsWithIgnoreCase(filename, DIR_MAP[i][0]))
			{
				filename = DIR_MAP[i][1] + filename.substring(DIR_MAP[i][0].length());
				break;
			}
		}
		
		filename = filename.replace('/', File.separatorChar);
		
		String wd = m_workingDirectory.getAbsolutePath();
		if (!wd.endsWith(File.separator))
			wd = wd + File.separator;
		
		String workingFilename = wd + filename;
		return workingFilename;
	}
	
	/**
	 * The mapping between URL patterns and directory names for source control.
	 * Each row consists of two strings: a URL pattern, and a replacement subfolder
	 * name.  The pattern is relative to the webbase, and is removed and substituted
	 * with the subfolder.
	 * <p>
	 * Note that the subfolder names use forward slashes as separators.
	 */
	private static final String[][] DIR_MAP =
	{
		{ StringMisc.removeTrailingSlash(AGC.getFormsPath()), "SilverStream/Forms"  },
		{ StringMisc.removeTrailingSlash(AGC.getViewsPath()), "SilverStream/Views"  },
		{ StringMisc.removeTrailingSlash(AGC.getInvokedAgentsPath()), "SilverStream/Objects" },
		{ StringMisc.removeTrailingSlash(AGC.getMediaPath()), "SilverStream/Media" },
	};

	private Frame m_frame;
	private File m_tempDir;
	private AgiSourceControl m_sc;
	private WebBase m_webbase;
	private File m_workingDirectory;
	private SCInfo m_info;
	private SCPrefs m_prefs;
	private SCCheckoutThread m_checkoutThread;
	
	private File prepareFile(String filename)
		throws AgoException
	{
		File file = new File(filename);
		File parent = new File(file.getParent());
		parent.mkdirs();
		delete(file);
		
		return file;
	}
	
	private void copyFile(File workingFile, URL url, boolean toServer)
		throws Exception
	{
		if (toServer)
		{
			DesObjectMetaPacker.unpack(workingFile, url);
		}
		else
		{
			File dir = new File(workingFile.getParent());
			if (!dir.exists())
				dir.mkdirs();
			
			// Component flags for packing the object into the working file
			int flags = 24;
			DesObjectMetaPacker.pack(url, workingFile, flags);
		}
	}
	
	public WebBase getCurrentWebbase()
	{
		return m_webbase;
	}
	
	/***** STATIC METADATA STRINGS *****/
	
    static final String META_SC_PROVIDER = "SC_Provider";
	static final String META_SC_INTERFACE = "SC_Interface";
	static final String META_VERSION = "Version";
		
	static final String VSS6_SCC_FILE = "vssver.scc";
	
	/**
	 * Deletes the file, using the AgToolkit class.
	 */
	static void delete(File file) throws AgoException
	{
		AgToolkit.getToolkit().deleteAnyFile(file);
	}
	
	/**
	 * Maps webbases to their source control passwords.
	 */
	private Hashtable m_passwords = new Hashtable();
	/**
	 * Keeps track of webbases that are not responding.  Hashtable maps URL to Boolean.
	 */
	private static Hashtable m_onlineDatabases = new Hashtable();
	
	private boolean isOnline(URL webbaseURL)
	{
		return isOnline(webbaseURL.toString());
	}
	
	private boolean isOnline(String webbaseURL)
	{
		Boolean b = (Boolean)m_onlineDatabases.get(webbaseURL);
		
		if (b != null)
			return b.booleanValue();
		
		return true;
	}
	
	private boolean isOnline(WebBase webbase)
	{
		return isOnline(webbase.getURL());
	}
	
	private void setIsOnline(WebBase webbase, boolean isOnline)
	{
		setIsOnline(webbase.getURL(), isOnline);
	}
	
	private void setIsOnline(URL webbaseURL, boolean isOnline)
	{
		setIsOnline(webbaseURL.toString(), isOnline);
	}
	
	private void setIsOnline(String webbaseURL, boolean isOnline)
	{
		m_onlineDatabases.put(webbaseURL, Misc.getBoolean(isOnline));
	}
}

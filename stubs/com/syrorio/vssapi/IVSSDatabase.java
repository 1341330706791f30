// Stand-in for SourceSafe's IVSSDatabase COM interface (this machine has no SourceSafe): a database
// is a local folder holding srcsafe.ini, an optional users.txt (user = password lines; without it
// every user may log in) and the projects under data/ ($/a/b is data/a/b).
package com.syrorio.vssapi;

import com.syrorio.rt.com.ComException;
import com.syrorio.rt.toolkit.AgiRegKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * An open SourceSafe database and its logged-in user.
 */
public class IVSSDatabase
{
	static final int ESS_VS_NOT_FOUND = 0x8004D68F;
	static final int ESS_VS_ITEMEXISTS = 0x8004D694;
	static final int ESS_UM_BAD_PASSWORD = 0x8004D6C9;
	static final int ESS_UM_USER_NOT_FOUND = 0x8004D6C2;
	static final int E_FAIL = 0x80004005;

	private File m_folder;
	private String m_user;

	/**
	 * Returns the database interface of a COM object.
	 */
	public static IVSSDatabase castFrom(Object o)
	{
		return (IVSSDatabase)o;
	}

	/**
	 * Opens the database whose srcsafe.ini (or folder) is named; with null, the one the SSDIR
	 * environment variable names, else the registry's current database. An empty user is the
	 * login name.
	 */
	public void Open(String srcSafeIni, String user, String password)
	{
		String dir = srcSafeIni;
		if (dir == null)
		{
			dir = System.getenv("SSDIR");
		}
		if (dir == null)
		{
			try
			{
				dir = AgiRegKey.open(2, "Software\\Microsoft\\SourceSafe").getStringValue("Current Database");
			}
			catch (RuntimeException e)
			{
			}
		}
		if (dir == null)
		{
			throw new ComException(E_FAIL, "No SourceSafe database is named.");
		}
		if (dir.toLowerCase().endsWith("srcsafe.ini"))
		{
			dir = dir.substring(0, dir.length() - "srcsafe.ini".length());
		}
		while (dir.length() > 1 && (dir.endsWith("\\") || dir.endsWith("/")))
		{
			dir = dir.substring(0, dir.length() - 1);
		}
		File folder = new File(dir).getAbsoluteFile();
		if (!new File(folder, "srcsafe.ini").isFile())
		{
			throw new ComException(E_FAIL, "The SourceSafe database " + new File(folder, "srcsafe.ini") + " does not exist.");
		}
		if (user == null || user.length() == 0)
		{
			user = System.getProperty("user.name");
		}
		File users = new File(folder, "users.txt");
		if (users.isFile())
		{
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(users))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				throw new ComException(E_FAIL, e.toString());
			}
			String known = null;
			for (String name : p.stringPropertyNames())
			{
				known = name.equalsIgnoreCase(user) ? name : known;
			}
			if (known == null)
			{
				throw new ComException(ESS_UM_USER_NOT_FOUND, "User \"" + user + "\" not found");
			}
			if (!p.getProperty(known).equals(password == null ? "" : password))
			{
				throw new ComException(ESS_UM_BAD_PASSWORD, "Invalid password");
			}
			user = known;
		}
		new File(folder, "data").mkdirs();
		m_folder = folder;
		m_user = user;
	}

	/**
	 * Returns the path of the open database's srcsafe.ini.
	 */
	public String getSrcSafeIni()
	{
		return new File(open(), "srcsafe.ini").getPath();
	}

	/**
	 * Closes the database.
	 */
	public void release()
	{
		m_folder = null;
	}

	/**
	 * Returns the project or file the spec ($/project/name) names; a deleted one only when asked.
	 */
	public IVSSItem getVSSItem(String spec, boolean deleted)
	{
		if (!spec.startsWith("$"))
		{
			throw new ComException(E_FAIL, "Invalid SourceSafe syntax: \"" + spec + "\"");
		}
		IVSSItem item = new IVSSItem(this, new File(open(), "data"), "$", true, 0);
		for (String name : spec.substring(1).split("/"))
		{
			if (name.length() > 0)
			{
				item = item.child(name);
				if (item == null || (item.isDeleted() && !deleted))
				{
					throw new ComException(ESS_VS_NOT_FOUND, "$" + spec.substring(1) + " was not found");
				}
			}
		}
		return item;
	}

	/**
	 * Returns the logged-in user.
	 */
	String user()
	{
		open();
		return m_user;
	}

	private File open()
	{
		if (m_folder == null)
		{
			throw new ComException(E_FAIL, "The SourceSafe database is not open.");
		}
		return m_folder;
	}
}

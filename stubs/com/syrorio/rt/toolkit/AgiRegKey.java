// Stand-in for Windows registry reads (this machine has no registry): keys and values come from a
// properties file named by the system property ag.registry (default: .agregistry.properties in
// the user's home folder). Each entry is ROOT/key/path/value name = data, '/' (or '\') between the
// levels, for example
//   HKEY_LOCAL_MACHINE/Software/Microsoft/SourceSafe/Current\ Database = /srv/vss
// Names match without regard to case, as in the registry.
package com.syrorio.rt.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A registry key opened for reading.
 */
public interface AgiRegKey
{
	/**
	 * Returns the string value of that name, or null when the key holds none.
	 */
	String getStringValue(String name);

	/**
	 * Returns every value of the key, by value name.
	 */
	Hashtable<String, String> getAllValues();

	/**
	 * Opens the key at the path under a root key (0 HKEY_CLASSES_ROOT, 1 HKEY_CURRENT_USER,
	 * 2 HKEY_LOCAL_MACHINE, 3 HKEY_USERS; the low bits of the Windows handles). An empty path opens
	 * the root itself. A key that holds no value, directly or below, does not exist and throws
	 * IllegalArgumentException, as opening a missing key fails in Windows.
	 */
	static AgiRegKey open(int root, String path)
	{
		String[] roots = { "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS" };
		if (root < 0 || root >= roots.length)
		{
			throw new IllegalArgumentException("No registry root key " + root);
		}
		String prefix = (roots[root] + "/" + path.replace('\\', '/')).toLowerCase();
		while (prefix.endsWith("/"))
		{
			prefix = prefix.substring(0, prefix.length() - 1);
		}
		prefix = prefix + "/";

		Properties p = new Properties();
		File f = new File(System.getProperty("ag.registry", System.getProperty("user.home") + File.separator + ".agregistry.properties"));
		if (f.isFile())
		{
			try (FileInputStream in = new FileInputStream(f))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				throw new IllegalArgumentException("Cannot read the registry file " + f + ": " + e);
			}
		}
		final Hashtable<String, String> values = new Hashtable<String, String>();
		boolean exists = path.length() == 0;
		for (String name : p.stringPropertyNames())
		{
			String key = name.replace('\\', '/');
			if (key.toLowerCase().startsWith(prefix))
			{
				exists = true;
				if (key.indexOf('/', prefix.length()) < 0)
				{
					values.put(key.substring(prefix.length()), p.getProperty(name));
				}
			}
		}
		if (!exists)
		{
			throw new IllegalArgumentException("Registry key not found: " + roots[root] + "\\" + path);
		}
		return new AgiRegKey()
		{
			public String getStringValue(String name)
			{
				for (String key : values.keySet())
				{
					if (key.equalsIgnoreCase(name))
					{
						return values.get(key);
					}
				}
				return null;
			}

			public Hashtable<String, String> getAllValues()
			{
				return new Hashtable<String, String>(values);
			}
		};
	}
}

// Stand-in for SourceSafe's IVSSItem COM interface (see IVSSDatabase): a project is a folder; a
// file $/p/name is the folder p/name,v holding each version's text (1, 2, ...), the history (log:
// version, user, time, action, comment a line) and its checkout (checkout: user, time, local path,
// comment). A .deleted file marks a deleted item.
package com.syrorio.vssapi;

import com.syrorio.rt.com.ComException;
import com.syrorio.rt.com.Variant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A project or a file, the latest or one version of it.
 */
public class IVSSItem
{
	private final IVSSDatabase m_db;
	private final File m_store;
	private final String m_spec;
	private final boolean m_project;
	/** The version this item stands for; 0 for the latest. */
	private final int m_version;

	IVSSItem(IVSSDatabase db, File store, String spec, boolean project, int version)
	{
		m_db = db;
		m_store = store;
		m_spec = spec;
		m_project = project;
		m_version = version;
	}

	/**
	 * Creates a project of that name in this project.
	 */
	public IVSSItem NewSubproject(String name, String comment)
	{
		newName(name);
		new File(m_store, name).mkdir();
		return child(name);
	}

	/**
	 * Returns this file at a version: a version number (int or digits), else the latest version
	 * as of a date ("M/d/yy H:mm" or "M/d/yyyy H:mm"; the whole minute counts), else a label.
	 */
	public IVSSItem getVersion(Variant id)
	{
		List<String[]> log = log();
		int version = 0;
		if (id.getvt() == Variant.VT_I4)
		{
			version = id.getInt();
		}
		else if (id.getString().matches("[0-9]+"))
		{
			version = Integer.parseInt(id.getString());
		}
		else
		{
			try
			{
				long until = new SimpleDateFormat("M/d/yy H:mm").parse(id.getString()).getTime() + 59999;
				for (String[] entry : log)
				{
					version = Long.parseLong(entry[2]) <= until ? Integer.parseInt(entry[0]) : version;
				}
			}
			catch (ParseException e)
			{
				// a label: this stand-in keeps none
			}
		}
		if (version < 1 || version > log.size())
		{
			throw new ComException(IVSSDatabase.E_FAIL, "Version not found: " + m_spec + " " + (id.getvt() == Variant.VT_I4 ? "" + id.getInt() : id.getString()));
		}
		return new IVSSItem(m_db, m_store, m_spec, false, version);
	}

	/**
	 * Writes this file's version to the local path local[0].
	 */
	public void Get(String[] local, int flags)
	{
		List<String[]> log = log();
		write(new File(m_store, "" + (m_version == 0 ? log.size() : m_version)), new File(local[0]));
	}

	/**
	 * Checks this file out to the user and writes its latest version to the local path.
	 */
	public void Checkout(String comment, String local, int flags)
	{
		List<String[]> log = log();
		String[] co = checkout();
		if (co != null)
		{
			throw new ComException(IVSSDatabase.E_FAIL, "File " + m_spec + " is checked out by " + co[0]);
		}
		write(new File(m_store, "" + log.size()), new File(local));
		put("checkout", m_db.user() + "\t" + System.currentTimeMillis() + "\t" + local + "\t" + escape(comment) + "\n", false);
	}

	/**
	 * Stores the local file as the next version and ends the user's checkout.
	 */
	public void Checkin(String comment, String local, int flags)
	{
		List<String[]> log = log();
		mine();
		write(new File(local), new File(m_store, "" + (log.size() + 1)));
		put("log", (log.size() + 1) + "\t" + m_db.user() + "\t" + System.currentTimeMillis() + "\tChecked in "
			+ m_spec.substring(0, m_spec.lastIndexOf('/')) + "\t" + escape(comment) + "\n", true);
		new File(m_store, "checkout").delete();
	}

	/**
	 * Ends the user's checkout and writes the latest version to the local path again.
	 */
	public void UndoCheckout(String local, int flags)
	{
		List<String[]> log = log();
		mine();
		new File(m_store, "checkout").delete();
		write(new File(m_store, "" + log.size()), new File(local));
	}

	/**
	 * Adds the local file to this project as a new file with one version.
	 */
	public IVSSItem Add(String local, String comment, int flags)
	{
		File src = new File(local);
		newName(src.getName());
		if (!src.isFile())
		{
			throw new ComException(IVSSDatabase.E_FAIL, "File " + local + " not found");
		}
		File store = new File(m_store, src.getName() + ",v");
		store.mkdir();
		IVSSItem item = child(src.getName());
		write(src, new File(store, "1"));
		item.put("log", "1\t" + m_db.user() + "\t" + System.currentTimeMillis() + "\tCreated\t" + escape(comment) + "\n", false);
		return item;
	}

	/**
	 * Marks the item deleted (recoverable) or not.
	 */
	public void putDeleted(boolean deleted)
	{
		if (deleted)
		{
			put(".deleted", "", false);
		}
		else
		{
			new File(m_store, ".deleted").delete();
		}
	}

	/**
	 * Removes the item and all its history for good.
	 */
	public void Destroy()
	{
		try
		{
			Files.walk(m_store.toPath()).sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		catch (IOException e)
		{
			throw new ComException(IVSSDatabase.E_FAIL, e.toString());
		}
	}

	/**
	 * Returns the file's versions, newest first.
	 */
	public IVSSVersions getVersions(int flags)
	{
		Vector<IVSSVersion> versions = new Vector<IVSSVersion>();
		for (String[] entry : log())
		{
			versions.insertElementAt(new IVSSVersion(new IVSSItem(m_db, m_store, m_spec, false, Integer.parseInt(entry[0])), entry), 0);
		}
		return new IVSSVersions(versions);
	}

	/**
	 * Returns the project's projects and files, by name.
	 */
	public IVSSItems getItems(boolean includeDeleted)
	{
		project();
		String[] names = m_store.list();
		Arrays.sort(names);
		Vector<IVSSItem> items = new Vector<IVSSItem>();
		for (String name : names)
		{
			IVSSItem item = name.startsWith(".") ? null : child(name.endsWith(",v") ? name.substring(0, name.length() - 2) : name);
			if (item != null && (includeDeleted || !item.isDeleted()))
			{
				items.addElement(item);
			}
		}
		return new IVSSItems(items);
	}

	/**
	 * Returns 0 for a project, 1 for a file.
	 */
	public int getType()
	{
		return m_project ? 0 : 1;
	}

	/**
	 * Returns the item's name.
	 */
	public String getName()
	{
		return m_spec.substring(m_spec.lastIndexOf('/') + 1);
	}

	/**
	 * Returns the checkouts of the file; a project has none.
	 */
	public IVSSCheckouts getCheckouts()
	{
		Vector<IVSSCheckout> checkouts = new Vector<IVSSCheckout>();
		String[] co = m_project ? null : checkout();
		if (co != null)
		{
			checkouts.addElement(new IVSSCheckout(co[0]));
		}
		return new IVSSCheckouts(checkouts);
	}

	/**
	 * Returns the item of that name in this project, or null.
	 */
	IVSSItem child(String name)
	{
		String spec = m_spec.endsWith("/") ? m_spec + name : m_spec + "/" + name;
		if (!m_project || name.startsWith(".") || name.endsWith(",v"))
		{
			return null;
		}
		if (new File(m_store, name).isDirectory())
		{
			return new IVSSItem(m_db, new File(m_store, name), spec, true, 0);
		}
		if (new File(m_store, name + ",v").isDirectory())
		{
			return new IVSSItem(m_db, new File(m_store, name + ",v"), spec, false, 0);
		}
		return null;
	}

	boolean isDeleted()
	{
		return new File(m_store, ".deleted").exists();
	}

	/**
	 * The history of a file, oldest first: {version, user, time, action, comment}.
	 */
	List<String[]> log()
	{
		if (m_project)
		{
			throw new ComException(IVSSDatabase.E_FAIL, m_spec + " is a project, not a file");
		}
		Vector<String[]> log = new Vector<String[]>();
		for (String line : read("log"))
		{
			String[] entry = line.split("\t", 5);
			entry[4] = unescape(entry[4]);
			log.addElement(entry);
		}
		return log;
	}

	private String[] checkout()
	{
		List<String> lines = read("checkout");
		return lines.isEmpty() ? null : lines.get(0).split("\t", 4);
	}

	/**
	 * Checks that the latest file is checked out by the user.
	 */
	private void mine()
	{
		String[] co = checkout();
		if (m_version != 0 || co == null || !co[0].equalsIgnoreCase(m_db.user()))
		{
			throw new ComException(IVSSDatabase.E_FAIL, "File " + m_spec + " is not checked out" + (co == null ? "" : " to you; " + co[0] + " has it"));
		}
	}

	private void project()
	{
		if (!m_project)
		{
			throw new ComException(IVSSDatabase.E_FAIL, m_spec + " is a file, not a project");
		}
	}

	private void newName(String name)
	{
		project();
		if (name.length() == 0 || name.startsWith(".") || name.endsWith(",v") || name.indexOf('/') >= 0)
		{
			throw new ComException(IVSSDatabase.E_FAIL, "Invalid name \"" + name + "\"");
		}
		if (child(name) != null)
		{
			throw new ComException(IVSSDatabase.ESS_VS_ITEMEXISTS, "An item with the name " + name + " already exists");
		}
	}

	private List<String> read(String name)
	{
		try
		{
			File f = new File(m_store, name);
			return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new Vector<String>();
		}
		catch (IOException e)
		{
			throw new ComException(IVSSDatabase.E_FAIL, e.toString());
		}
	}

	private void put(String name, String text, boolean append)
	{
		try
		{
			File f = new File(m_store, name);
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			Files.write(f.toPath(), b, append ? new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.APPEND } : new OpenOption[0]);
		}
		catch (IOException e)
		{
			throw new ComException(IVSSDatabase.E_FAIL, e.toString());
		}
	}

	private static void write(File from, File to)
	{
		try
		{
			if (to.getParentFile() != null)
			{
				to.getParentFile().mkdirs();
			}
			Files.write(to.toPath(), Files.readAllBytes(from.toPath()));
		}
		catch (IOException e)
		{
			throw new ComException(IVSSDatabase.E_FAIL, "Cannot copy " + from + " to " + to + ": " + e);
		}
	}

	private static String escape(String s)
	{
		return (s == null ? "" : s).replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				c = s.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}

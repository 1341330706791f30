// Stand-in for SourceSafe 6's IVSSItem COM interface: the com.syrorio.vssapi stand-in does the work.
package com.syrorio.vssapi6;

import com.syrorio.rt.com.Variant;

/**
 * A project or a file, the latest or one version of it.
 */
public class IVSSItem
{
	private final com.syrorio.vssapi.IVSSItem m_item;

	IVSSItem(com.syrorio.vssapi.IVSSItem item)
	{
		m_item = item;
	}

	/**
	 * Creates a project of that name in this project.
	 */
	public IVSSItem NewSubproject(String name, String comment)
	{
		return new IVSSItem(m_item.NewSubproject(name, comment));
	}

	/**
	 * Returns this file at a version: a version number, a date or a label.
	 */
	public IVSSItem getVersion(Variant id)
	{
		return new IVSSItem(m_item.getVersion(id));
	}

	/**
	 * Writes this file's version to the local path local[0].
	 */
	public void Get(String[] local, int flags)
	{
		m_item.Get(local, flags);
	}

	/**
	 * Stores the local file as the next version and ends the user's checkout.
	 */
	public void Checkin(String comment, String local, int flags)
	{
		m_item.Checkin(comment, local, flags);
	}

	/**
	 * Checks this file out to the user and writes its latest version to the local path.
	 */
	public void Checkout(String comment, String local, int flags)
	{
		m_item.Checkout(comment, local, flags);
	}

	/**
	 * Ends the user's checkout and writes the latest version to the local path again.
	 */
	public void UndoCheckout(String local, int flags)
	{
		m_item.UndoCheckout(local, flags);
	}

	/**
	 * Adds the local file to this project as a new file with one version.
	 */
	public IVSSItem Add(String local, String comment, int flags)
	{
		return new IVSSItem(m_item.Add(local, comment, flags));
	}

	/**
	 * Marks the item deleted (recoverable) or not.
	 */
	public void putDeleted(boolean deleted)
	{
		m_item.putDeleted(deleted);
	}

	/**
	 * Removes the item and all its history for good.
	 */
	public void Destroy()
	{
		m_item.Destroy();
	}

	/**
	 * Returns the file's versions, newest first.
	 */
	public IVSSVersions getVersions(int flags)
	{
		return new IVSSVersions(m_item.getVersions(flags));
	}

	/**
	 * Returns the project's projects and files, by name.
	 */
	public IVSSItems getItems(boolean includeDeleted)
	{
		return new IVSSItems(m_item.getItems(includeDeleted));
	}

	/**
	 * Returns 0 for a project, 1 for a file.
	 */
	public int getType()
	{
		return m_item.getType();
	}

	/**
	 * Returns the item's name.
	 */
	public String getName()
	{
		return m_item.getName();
	}

	/**
	 * Returns the checkouts of the file; a project has none.
	 */
	public IVSSCheckouts getCheckouts()
	{
		return new IVSSCheckouts(m_item.getCheckouts());
	}
}

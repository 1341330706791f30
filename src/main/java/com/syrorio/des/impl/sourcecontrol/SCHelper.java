package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.des.impl.desutil.DesURLHelper;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataStreamer;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.PackageHelper;

import java.net.URL;
import java.util.Date;

/**
 * A class that handles all the work to perform source control operations.
 */
public class SCHelper
{
	/**
	 * Constructor.
	 *
	 * @param sc an object that implements the <code>SCManager</code>
	 *			interface.  This is the thing that will do all the actual
	 *			source control work.
	 * @param callback An object that implements the <code>SCHelperCallback</code>
	 *			interface.  The <code>SCHelper</code> object will call this
	 *			callback to ask questions or display information.
	 */
	public SCHelper(SCManager sc, SCHelperCallback callback)
	{
		m_sc = sc;
		m_callback = callback;
	}

	/**
	 * Checks in the object provided.
	 *
	 * @param objectURL the URL of the object to check in.
	 * @param cursor the data cursor for the object to check in.
	 * If not <code>null</code>, then the cursor property
	 * <code>CheckoutUser</code> is set to the new list of users who currently
	 * have the item checked out.
	 * @param comment a checkin comment.
	 */
	public void checkin(URL objectURL, DataCursor cursor, String comment) throws Exception
	{
		WebBase w = WebBase.fromURL(objectURL);
		m_sc.checkin(w, objectURL, comment);
		updateCheckoutInfo(w, objectURL, cursor);
	}

	/**
	 * Checks out the object provided.
	 *
	 * @param objectURL the URL of the object to check out.
	 * @param cursor the data cursor for the object to check out.
	 * If not <code>null</code>, then the cursor property
	 * <code>CheckoutUser</code> is set to the list of users who currently
	 * have the item checked out.
	 */
	public void checkout(URL objectURL, DataCursor cursor) throws Exception
	{
		WebBase w = WebBase.fromURL(objectURL);

		String[] users = m_sc.getCheckoutList(w, objectURL);
		// Any existing checkout refuses the request, including one held by the current user. Only
		// the message differs.
		if (users != null && users.length > 0)
		{
			String name = AgoURLHelper.getUrlName(objectURL);
			String ourUser = m_sc.getCurrentUser();
			if (StringMisc.containsIgnoreCase(users, ourUser))
				throw new AgoException("'" + name + "' is already checked out by " + ourUser + ".");
			else
				throw new AgoException("'" + name + "' is already checked out by another user.");
		}

		m_sc.checkout(w, objectURL, "");
		updateCheckoutInfo(w, objectURL, cursor);
	}

	/**
	 * Un-checks out the object provided.
	 *
	 * @param objectURL the URL of the object to unchecks out.
	 * @param cursor the data cursor for the object to unchecks in.
	 * If not <code>null</code>, then the cursor property
	 * <code>CheckoutUser</code> is set to the new list of users who currently
	 * have the item checked out.
	 */
	public void uncheckout(URL objectURL, DataCursor cursor) throws Exception
	{
		WebBase w = WebBase.fromURL(objectURL);
		m_sc.uncheckout(w, objectURL, null);
		updateCheckoutInfo(w, objectURL, cursor);
	}

	/**
	 * The list is re-read after the operation, so the cursor and the server attribute show the
	 * system's actual state.
	 */
	private void updateCheckoutInfo(WebBase w, URL objectURL, DataCursor cursor) throws Exception
	{
		String[] users = m_sc.getCheckoutList(w, objectURL);
		updateServerCheckoutList(w, objectURL, users);

		if (cursor != null)
			cursor.setProperty("CheckoutUser", users);
	}

	private void updateServerCheckoutList(WebBase w, URL objectURL, String[] users) throws Exception
	{
		AgMetaData meta = new AgMetaData();
		// The server attribute records only whether the current user holds a checkout. It holds
		// that user's name or "", and other users are never stored. The match ignores case.
		meta.setValue("CheckoutUser", "");

		String ourUser = m_sc.getCurrentUser();
		for (int i=0; i<users.length; i++)
		{
			if (users[i].equalsIgnoreCase(ourUser))
			{
				meta.setValue("CheckoutUser", ourUser);
				break;
			}
		}

		// The request is aimed at the object's attributes, not its content.
		URL url = new URL(objectURL + "?data=attributes");
		MetaDataStreamer.toURL(meta, url, null, 0);
	}

	/**
	 * Directory types passed to DesURLHelper.getDirectoryURL, populated in this order.
	 */
	private static final int[] POPULATE_LIST = { 1, 2, 3, 4, 6, 7, 8, 10 };

	// -1 = no answer yet; otherwise one of the SCHelperCallback answers
	private int m_keepGoing;

	/**
	 * Gets all the files in the database from the Source Control system.
	 *
	 * @param baseURL the URL of the database.
	 * @param label optional label to get.
	 * @param date optional date to get.
	 * @exception throws an <code>SCExceptionCollection</code>
	 *			exception if any errors were encountered.
	 */
	public void populateDatabase(URL baseURL, String label, Date date) throws Exception
	{
		SCExceptionCollection exceptions = new SCExceptionCollection();
		try
		{
			// Reset for each call, so a YES_ALL or NO_ALL answer from an earlier run does not
			// carry over.
			m_keepGoing = -1;
			WebBase w = WebBase.fromURL(baseURL);

			for (int i=0; i<POPULATE_LIST.length; i++)
			{
				if (m_keepGoing == SCHelperCallback.CANCEL)
					return;
				int type = POPULATE_LIST[i];

				URL dirURL = DesURLHelper.getDirectoryURL(type, baseURL);
				try
				{
					internalPopulateDirectory(dirURL, w, label, date);
				} catch (SCExceptionCollection e) {
					exceptions.addException(e);
				}
			}
		} catch (Exception e) {
			exceptions.addException(e);
		}

		if (exceptions.size() > 0)
			throw exceptions;
	}

	/**
	 * Gets all the files in a directory from the Source Control system.
	 *
	 * @param dirURL the URL of the directory.  This directory is
	 *			expected to exist in the server.
	 * @param label optional label to get.
	 * @param date optional date to get.
	 */
	public void populateDirectory(URL dirURL, String label, Date date) throws Exception
	{
		m_keepGoing = -1;
		WebBase w = WebBase.fromURL(dirURL);
		internalPopulateDirectory(dirURL, w, label, date);
	}

	private void internalPopulateDirectory(URL dirURL, WebBase w, String label, Date date) throws Exception
	{
		// A trailing slash makes relative names resolve inside the directory. With base
		// ".../pages", "a.html" resolves to ".../a.html". With ".../pages/", it resolves to
		// ".../pages/a.html".
		if (!dirURL.toString().endsWith("/"))
			dirURL = new URL(dirURL.toString() + '/');
		String[] files = m_sc.listFiles(w, dirURL, true);

		SCExceptionCollection exceptions = new SCExceptionCollection();
		for (int i=0; i<files.length; i++)
		{
			if (m_keepGoing == SCHelperCallback.CANCEL)
				return;

			URL fileURL = new URL(dirURL, files[i]);
			if (okToGet(fileURL, w, false))
			{
				try
				{
					// One file failing does not stop the loop. Its error is collected and the loop
					// goes on.
					m_sc.get(w, fileURL, label, date, null);
				} catch (Exception e) {
					exceptions.addException(e);
				}
			}
		}

		String[] subdirs = m_sc.listFiles(w, dirURL, false);
		try
		{
			for (int i=0; i<subdirs.length; i++)
			{
				if (m_keepGoing == SCHelperCallback.CANCEL)
					return;

				URL subdirURL = new URL(dirURL, subdirs[i] + "/");
				// A missing subdirectory is created as a package before recursing, so its files
				// have a place to land.
				if (!AgoURLHelper.exists(subdirURL))
					PackageHelper.createPackage(subdirURL);

				try
				{
					internalPopulateDirectory(subdirURL, w, label, date);
				} catch (SCExceptionCollection e) {
					exceptions.addException(e);
				}
			}
		} catch (Exception e) {
			exceptions.addException(e);
		}

		// Collected errors are thrown, so callers can tell that files were missed.
		if (exceptions.size() > 0)
				throw exceptions;
	}

	/**
	 * Gets an item from the Source Control system.
	 *
	 * @param objectURL the URL of the object to get.
	 * @param label optional label to get.
	 * @param date optional date to get.
	 * @param version optional version to get.
	 * @return <code>true</code> if the object was successfully retrieved.
	 */
	public boolean getItem(URL objectURL, String label, Date date, String version)
														throws Exception
	{
		// Once NO_ALL or CANCEL has been answered, every getItem call returns false until
		// resetHasAnsweredNoToAll is called.
		if (m_hasAnsweredNoToAll)
			return false;

		m_keepGoing = -1;
		WebBase w = WebBase.fromURL(objectURL);
		return internalGetItem(objectURL, w, label, date, version, true);
	}

	/**
	 * Gets one or more items from the Source Control system.  If
	 * an item is a directory, then all files in that directory will
	 * be retrieved from the source control system.
	 *
	 * @param objectURL array of objects to get.
	 * @param isDirectory corresponds to <code>objectURL</code>.
	 *			<code>true</code> = the URL at that same corresponding
	 *			location is a directory.
	 * @param label optional label to get.
	 * @param date optional date to get.
	 */
	public void getItems(URL[] objectURL, boolean[] isDirectory,
							String label, Date date) throws Exception
	{
		m_keepGoing = -1;
		// The callbacks get modal = true only when a single item is requested.
		boolean justOne = (objectURL.length == 1);
		for (int i=0; i<objectURL.length; i++)
		{
			WebBase w = WebBase.fromURL(objectURL[i]);

			if (isDirectory[i])
				internalPopulateDirectory(objectURL[i], w, label, date);
			else
				internalGetItem(objectURL[i], w, label, date, null, justOne);

			// Cancel takes effect only after the current item finishes.
			if (m_keepGoing == SCHelperCallback.CANCEL)
				break;
		}
	}

	/**
	 * Gets the <code>SCManager</code> object associated with this one.
	 *
	 * @return the SCManager
	 */
	public SCManager getSCManager()
	{
		return m_sc;
	}

	//
	// private methods
	//

	private boolean internalGetItem(URL objectURL, WebBase w, String label, Date date,
									String version, boolean justOne) throws Exception
	{
		if (!m_sc.isUnderSourceControl(w, objectURL))
		{
			// A false answer cancels the rest of the batch.
			if (!m_callback.notUnderSourceControl(objectURL, justOne))
				m_keepGoing = SCHelperCallback.CANCEL;

			return false;
		}
		else if (!okToGet(objectURL, w, justOne))
			return false;

		m_sc.get(w, objectURL, label, date, version);
		return true;
	}

	/**
	 * Determines whether it's ok to get a file
	 *
	 * @param objectURL the URL of the object.
	 * @param w         the web corresponding to <code>objectURL</code>.
	 * @param justOne   <code>true</code> means that the get operation is in
	 *					effect for only one file (as opposed to many with
	 *					a wild card).  This parameter is used when asking
	 *					whether to overwrite a file or not.
	 *
	 * @return <code>true</code> if it's ok to get the item.
	 */
	public boolean okToGet(URL objectURL, WebBase w, boolean justOne) throws Exception
	{
		// A YES_ALL or NO_ALL answer from earlier in the same run skips the prompt.
		if (m_keepGoing == SCHelperCallback.NO_ALL)
			return false;
		else if (m_keepGoing == SCHelperCallback.YES_ALL)
			return true;

		// The user is asked only when the object exists and isReadOnly reports it as writable. All
		// other objects may be overwritten.
		if (!m_sc.isReadOnly(w, objectURL) && AgoURLHelper.exists(objectURL))
		{
			if (m_keepGoing == SCHelperCallback.NO_ALL)
			{
				m_hasAnsweredNoToAll = true;
				return false;
			}

			m_keepGoing = m_callback.checkedOut(objectURL, justOne);

			if (m_keepGoing == SCHelperCallback.YES || m_keepGoing == SCHelperCallback.YES_ALL)
				return true;
			else
			{
				// NO_ALL and CANCEL set the flag, so later getItem calls refuse; a plain NO
				// refuses this file alone. A CANCEL answer also stays in m_keepGoing and stops
				// the loops.
				if (m_keepGoing != SCHelperCallback.NO)
					m_hasAnsweredNoToAll = true;
				return false;
			}
		}

		return true;
	}

	/**
	 * Resets the "no to all" condition.
	 */
	public synchronized void resetHasAnsweredNoToAll()
	{
		m_hasAnsweredNoToAll = false;
	}

	private boolean m_hasAnsweredNoToAll = false;
	private SCHelperCallback m_callback;
	private SCManager m_sc;
}

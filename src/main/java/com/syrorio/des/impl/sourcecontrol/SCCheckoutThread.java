/*
 * Checks the source control status of files on a background daemon thread. addToQueue walks a
 * DataCursor tree and queues each non-directory leaf, and run takes queued files one at a time,
 * asks SCManager for each file's checkout list and hands it to the listener. The queue Vector is
 * shared by callers and the worker, and its own monitor guards it.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class SCCheckoutThread extends Thread
{
	SCCheckoutThread(SCManager sc, SCCheckoutListener listener)
	{
		m_SCManager = sc;
		m_listener = listener;
		setDaemon(true);
	}

	public void addToQueue(WebBase w, URL dir, DataCursor cursor)
	{
		synchronized(m_queue)
		{
			// The walk runs while holding the queue lock, so the worker cannot take files until
			// the whole tree has been queued. The cursor is the directory's own row (or the view's
			// root), so the walk starts at its first child, the level that dir names.
			DataCursor rows = cursor.copyCursor();
			if (rows.gotoChildNT())
				walkTree(w, dir, rows);
			m_queue.notify();
		}
	}

	private void walkTree(WebBase w, URL dir, DataCursor cursor)
	{
		do
		{
			DataCursor child = cursor.copyCursor();
			// A row counts as a leaf when moving the copy to a child leaves it equal to the
			// cursor.
			child.gotoChildNT();

			if (!child.equals(cursor))
			{
				try
				{
					if (cursor.getProperty("Name") != null)
					{
						// A folder row extends the URL with its Name and a slash, so .../forms/
						// plus sub gives .../forms/sub/, while a row without a Name keeps dir.
						URL dirtemp = new URL(dir.toString() +
											  cursor.getProperty("Name") + "/");
						try
						{
							// A folder missing on the server is skipped, and the walk goes on
							// with its remaining siblings.
							if (!AgoURLHelper.exists(dirtemp))
								continue;
						} catch (Exception e) {
							System.out.println(e.getMessage());
							e.printStackTrace();
							// A failing existence check abandons the rest of this level, but the
							// caller's loop goes on with its own siblings.
							return;
						}
						walkTree(w, dirtemp, child);
					}
					else
						walkTree(w, dir, child);
				} catch (MalformedURLException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
			else if (!ContentType.isDirectory(cursor))
			{
				SCCheckoutFile f = new SCCheckoutFile(w, dir, cursor.copyCursor());
				// A file already queued as an equal entry is not added twice.
				if (!m_queue.contains(f))
					m_queue.addElement(f);
			}
		}
		while (cursor.gotoNextNT());
	}

	public void clearQueue()
	{
		synchronized(m_queue)
		{
			// This drops only pending entries, so a file the worker has already taken is still
			// checked.
			m_queue.setSize(0);
		}
	}

	public void run()
	{
		int errors = 0;

		while (true)
		{
			try
			{
				SCCheckoutFile f = null;
				synchronized(m_queue)
				{
					if (m_queue.size() == 0)
						m_queue.wait();

					if (m_queue.size() > 0)
					{
						f = (SCCheckoutFile)m_queue.elementAt(0);
						m_queue.removeElementAt(0);
					}
				}
				if (f !=  null)
					checkFile(f);
			}
			catch (Exception ex)
			{
				// The count is never reset, so any second failure ends the thread, even after many
				// successful checks.
				errors++;
				System.out.println("An error occurred while trying to retrieve checkout information from the source control system, or the source control system was unavailable.");
				if (errors == 1)
					System.out.println("Will try again in 30 seconds.");
				else
					System.out.println("No further checkout information will be retrieved.");
				AGC.printStackTrace(ex);
				if (errors == 2)
					return;

				try
				{
					sleep(30000);
				} catch (Exception ex2) {  }
			}
		}
	}

	private void checkFile(SCCheckoutFile f) throws Exception
	{
		DataCursor cursor = f.cursor;
		String name = (String)cursor.getProperty("Name");

		try
		{
			// A row without a name or parent directory is dropped silently, and the listener is
			// not called for it.
			if (f.parentDirectory == null || name == null)
				return;

			URL file = new URL(f.parentDirectory, name);
			String[] checkouts = m_SCManager.getCheckoutList(f.webbase, file);
			m_listener.checkoutInfo(f.parentDirectory, cursor.copyCursor(), checkouts);
		}
		catch (Exception ex)
		{
			throw new AgoException(ex, "Could not get checkout information for file: " + name);
		}
	}

	private Vector m_queue = new Vector();
	private SCCheckoutListener m_listener;
	private SCManager m_SCManager;
}

package com.syrorio.des.impl.sourcecontrol;

import java.net.URL;

/**
 * A callback interface to get information from the user while
 * executing source control operations.  Implement this interface and
 * pass an instance of it to the <code>SCHelper</code> class.
 */
public interface SCHelperCallback
{
	/**
	 * SCHelper tries to tell you if a get operation
	 * is going to overwrite a file that's already been
	 * checked out.
	 *
	 * @param objectURL the URL of the file.
	 * @param modal <code>true</code> = you should pop up a modal dialog
	 * to ask the user this question.
	 *
	 * @return this method should return one of the following:
	 *			<code>CANCEL</code>, <code>YES</code>,
	 *			<code>YES_ALL</code>, <code>NO</code>, or
	 *			<code>NO_ALL</code>.
	 */
	int checkedOut(URL objectURL, boolean modal);

	/**
	 * SCHelper cannot source control the file.
	 *
	 * @param objectURL the URL of the file.
	 * @param modal <code>true</code> = you should pop up a modal dialog
	 * to ask the user this question.
	 *
	 * @return <code>true</code> = continue getting item (if getting a whole
	 * directory structure).  <code>false</code> = stop immediately.
	 *
	 * Note:  in all cases, this method should inform the user that the object
	 * is not under source control.
	 */
	boolean notUnderSourceControl(URL objectURL, boolean modal);

	/**
	 * Answer codes for checkedOut. SCHelper uses -1 for "not asked yet", so no code may be -1.
	 * Only YES and YES_ALL allow the get. The _ALL answers apply to the rest of the run, and
	 * CANCEL also stops the loops.
	 */
	int CANCEL	= 0;
	int YES		= 1;
	int YES_ALL = 2;
	int NO		= 3;
	int NO_ALL	= 4;
}

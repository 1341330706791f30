package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Drives one long-lived cleartool process by writing commands to its input. Paths are made
 * relative, then resolved against the view location for repository work and against the project
 * root for working copies.
 */
public class ClearCase321 implements AgiSourceControl, PviGetRevisionComment
{
	public static final String META_VIEW_LOCATION	= "View_Location";
	public static final String META_COMMENT = "meta_comment";
	
	/**
	 * ECHO_CMD follows every command, and its output ends with this line, so reading up to it
	 * collects exactly the previous command's output.
	 */
	protected static final String AG_DONE = "Usage: help [command-name]";
	private static final byte[] ECHO_CMD = "help help\r\n".getBytes();
	
	/**
	 * exec deletes this file after every command, so it carries a comment for one command only.
	 */
	protected static final String COMMENT_FILE_NAME = "tempcomment.s3";
	/**
	 * This is kept apart from COMMENT_FILE_NAME because add reuses one comment across several
	 * commands, and exec deletes only the other name.
	 */
	protected static final String ADD_FILE_NAME = "tempadd.s3";
	
	/**
	 * This suffix ends the element name in version-extended paths, and listFiles cuts names at it.
	 * It falls back to "@@" when the second registry lookup throws.
	 */
	private String SEPARATOR;
	
	private Frame m_frame = null;

	private String m_viewloc = null;
	private String m_projRoot = null;
	
	/**
	 * This stays a multiple of 3 between calls, so each history parse starts at Version.
	 */
	private int m_histLineCount = 3;
	private SCPrefs m_prefs = null;
	private Process m_proc = null;

	// Used to read back data from process
	private LineNumberReader m_out;

	// Output of the last command
	protected StringBuffer out = new StringBuffer();

	public ClearCase321()
	{
		// Registry root key 2 and access mode 1
		try
		{
			SEPARATOR = AgToolkit.getToolkit().openRegKey("SYSTEM\\CurrentControlSet\\Services\\Mvfs\\Parameters", 2, 1).getStringValue("xnsuffix");
		}
		catch (Exception ex)
		{
		}

		if (SEPARATOR == null)
		{
			try
			{
				SEPARATOR = AgToolkit.getToolkit().openRegKey("SOFTWARE\\Atria\\ClearCase\\CurrentVersion", 2, 1).getStringValue("HistoryModeSuffix");
			}
			catch (Exception ex)
			{
				SEPARATOR = "@@";
			}
		}
	}

	/**
	 * Class initializer. This is the first function that gets called.
	 *
	 * @param frame Main window
	 * @param preferences Source control preferences
	 * @param password Source Control Server password
	 * @exception Throws an exception.
	 */
	
	public void initialize(Frame frame,SCPrefs preferences, String password) throws Exception
	{
		m_frame = frame;
		m_prefs = preferences;
		m_viewloc = (String)m_prefs.getMeta().getProperty(META_VIEW_LOCATION);

		// With no stored view location, the user is asked at once.
		if (m_viewloc == null)
		{
			setup();
		}
	}

	/**
	 * Synchronized so that one command and the reading of its output cannot interleave with
	 * another caller's. Writing a blank line probes the process; an IOException means it has
	 * ended, and a new one is started.
	 */
	private synchronized Process exec(String cmd) throws Exception
	{
		try
		{
			if (m_proc != null)
			{
				m_proc.getOutputStream().write("\r\n".getBytes());
				m_proc.getOutputStream().flush();
			}
		}
		catch (IOException ex)
		{
			m_proc = null;
		}
		
		// A line break would split the text into several commands and throw off the end marker.
		if (cmd.indexOf('\n') != -1 || cmd.indexOf('\r') != -1)
		{
			throw new Exception("Line breaks are not allowed in source control command arguments");
		}

		System.out.println("Executing: " + cmd);
		if (m_proc == null)
		{
			m_proc = Runtime.getRuntime().exec("cleartool -e\r\n");
			m_out = new LineNumberReader(new InputStreamReader(m_proc.getInputStream()));
		}
		
		m_proc.getOutputStream().write((cmd+"\r\n").getBytes());
		m_proc.getOutputStream().write(ECHO_CMD);
		m_proc.getOutputStream().flush();

		readMoreData();

		// Any comment file has been consumed by now, so the next command must write its own.
		deleteCommentFile(m_projRoot);
		
		return m_proc;
	}
		
	/**
	 * This is the last function to get called.
	 *
	 * @exception Throws an exception.
	 */
	
	public void uninitialize() throws Exception
	{
	}

	/**
	 * Asks for the location of the view and saves it in the preferences.
	 *
	 * @return true if the setup is complete, false otherwise.
	 * @exception Throws an exception.
	 */
	public boolean setup() throws Exception
	{							 
		m_viewloc = AgfSilverTextDialog.showDialog(m_frame, "Please enter the location of your view.\n" + 
																												"Example: \"C:\\views\\myview\\\" or \"X:\\\" \n" +
																												"Please make sure the location of your view is case correct.",
																												"Clear Case Setup", m_viewloc);

		// Cancelling, or entering fewer than two characters, leaves the preferences untouched.
		if (m_viewloc == null || m_viewloc.length() < 2)
		{
			return false;
		}

		// This ensures exactly one trailing separator; for example, an input of X:\\ becomes X:\.
		while (m_viewloc.charAt(m_viewloc.length()-1) == File.separatorChar)
		{
			m_viewloc = m_viewloc.substring(0,m_viewloc.length()-1);
		}

		m_viewloc = m_viewloc + File.separator;

		m_prefs.getMeta().setProperty(META_VIEW_LOCATION, m_viewloc);
		m_prefs.save();

		return true;
	}


	/**
	 * Get the current user name for this implementation.
	 *
	 * @returns the username to use.
	 */
	
	public String getUser()
	{
		return System.getProperty("user.name");
	}

	/**
	 * Get the current password for this implementation.
	 *
	 * @returns the password to use.
	 */
	
	public String getPassword()
	{
		// Always null, because no password is used.
		return null;
	}

	/**
	 * Called when a new project is opened.
	 *
	 * @param fProjectRoot the IDE project root.
	 * @exception Throws an exception.
	 * @return true if success, false otherwise.
	 */

	public boolean openProject(File fProjectRoot) throws Exception
	{
		String projectRoot = fProjectRoot.toString();

		// absoluteToRelative and the comment file paths concatenate onto this trailing separator.
		// The root is stored even when false is returned.
		if (projectRoot.charAt(projectRoot.length()-1) != File.separatorChar)
		{
			projectRoot = projectRoot + File.separator;
		}

		m_projRoot = projectRoot.toString();			

		return fProjectRoot.exists();
	}

	/**
	 * Called when a project is closed.
	 *
	 * @exception Throws an exception.
	 */
	
	public void closeProject() throws Exception
	{
	}

	/**
	 * Called when a new subproject is created in the IDE.
	 *
	 * @param subProjectName name of the subproject.
	 * @param comment an optional comment.
	 * @exception Throws an exception.
	 */
	
	public void createSubproject(String subProjectName, String comment) throws Exception
	{
		// Checks out the view root and every path level, creating missing levels as directory
		// elements, then checks them all in with one command.
		if(exists(subProjectName))return;
		StringTokenizer st = new StringTokenizer(absoluteToRelative(subProjectName), File.separator);
		StringBuffer dir = new StringBuffer();
		StringBuffer currentToken = new StringBuffer();
		
		exec("co -nc \"" + m_viewloc + "\"");
		dir.append(m_viewloc + " ");

		while(st.hasMoreTokens())
		{
			currentToken.append(File.separator + st.nextToken());
			if(exists(currentToken.toString()))
			{
				parseError(exec("co -nc \"" + m_viewloc + currentToken + File.separator + "\""));
			}
			else
			{
				parseError(exec("mkelem -nc -elt directory \"" + m_viewloc + currentToken + File.separator + "\""));
			}
			dir.append("\"" + m_viewloc + currentToken + File.separator + "\" ");
		}
		
		if (needsCommentFile(comment))
		{
			parseError(exec("ci -cfi " + commentToFile(comment, m_projRoot) + " " + dir.toString()));
		}
		else
		{
			parseError(exec("ci -c \"" + comment +"\" " + dir.toString()));
		}
	}

	/**
	 * Called to determine if the input file exists.
	 *
	 * @param file the file.
	 * @return true if the file exists, false otherwise.
	 * @exception Throws an exception.
	 */
	
	public boolean exists(String file) throws Exception
	{
		try
		{
			// Any failure of the describe command, including a dead process, counts as not
			// existing.
			parseError(exec("desc -s \"" + m_viewloc + absoluteToRelative(file) + "\""));
		}
		catch (Exception ex)
		{
			return false;
		}

		return true;
	}

	/**
	 * Called to get files from source control.
	 *
	 * @param files The file locations.
	 * @param label The version label (not supported).
	 * @param date Get the version by date (not supported).
	 * @param version Get the version by version number (optional)
	 * @exception Throws an exception.
	 */
	
	public void get(String[] files, String label, Date date, String version) throws Exception
	{
		for (int i = 0; i < files.length; i++)
		{
			get(files[i], label, date, version);
		}
	}

	private void get(String file, String label, Date date, String version) throws Exception
	{
		if (date != null)
		{
			throw new Exception("Clear Case does not support get by date");
		}

		if (label != null)
		{
			throw new Exception("Clear Case does not support get by label");
		}

		// Delete the old file
		File f = new File(m_projRoot + absoluteToRelative(file));
		if (f.exists())
		{
			f.delete();
		}
		
		// A version is a path inside the view and is resolved against m_viewloc like a file name.
		if (version != null)
		{
			parseError(exec("get -to \"" + m_projRoot + absoluteToRelative(file) + "\" \""
				+ m_viewloc + absoluteToRelative(version) + "\"")); 
		}
		else
		{
			parseError(exec("get -to \"" + m_projRoot + absoluteToRelative(file) + "\" \""
				+ m_viewloc + absoluteToRelative(file) + "\""));
		}
	}

	public void checkin(String[] files, String comment) throws Exception
	{
		if (files.length == 0)
		{
			return;
		}

		for(int i=0;i<files.length;i++)
		{
			String fromFile = null;

			// The comment file is rewritten on every pass because exec deletes it after each
			// command.
			if (needsCommentFile(comment))
			{
				fromFile = commentToFile(comment, m_projRoot);
			}

			if (fromFile == null)
			{
				parseError(exec("ci -rm -c \"" + convertNullToEmptString(comment) + "\" "
					+ "-ide -fro \"" + m_projRoot + absoluteToRelative(files[i]) + "\" \""
					+ m_viewloc + absoluteToRelative(files[i]) + "\""));
			}
			else
			{
				parseError(exec("ci -rm -cfi " + fromFile + " "
					+ "-ide -fro \"" + m_projRoot + absoluteToRelative(files[i]) + "\" \""
					+ m_viewloc + absoluteToRelative(files[i]) + "\""));
			}
		}
	}

	private boolean needsCommentFile(String comment)
	{
		// A quote would end the inline -c argument early, and exec rejects line breaks. Such
		// comments, and those over 1900 characters, therefore go through a file.
		return comment != null &&
			(comment.indexOf('\n') != -1 ||
			 comment.indexOf('\r') != -1 ||
			 comment.indexOf('\t') != -1 ||
			 comment.indexOf('"') != -1 ||
			 comment.length() > 1900);
	}

	private String commentToFile(String comment, String loc) throws Exception
	{
		try
		{ 
			File f = new File(loc + COMMENT_FILE_NAME);
			if (f.exists())
			{
				f.delete();
			}
			
			FileWriter fw = new FileWriter(f);
			fw.write(comment, 0, comment.length());
			fw.flush();
			fw.close();

			// Serves as a fallback cleanup if no later command removes the file.
			f.deleteOnExit();
			
			return loc + COMMENT_FILE_NAME;
		}
		catch(IOException ex)
		{ 
			new File(loc + COMMENT_FILE_NAME).delete();
			throw ex; 
		}
	}

	private String commentToFileAdd(String comment, String loc) throws Exception
	{
		try
		{ 
			File f = new File(loc + ADD_FILE_NAME);
			if (f.exists())
			{
				f.delete();
			}
			
			FileWriter fw = new FileWriter(f);
			fw.write(comment, 0, comment.length());
			fw.flush();
			fw.close();

			f.deleteOnExit();
			
			return loc + ADD_FILE_NAME;
		}
		catch(IOException ex)
		{ 
			new File(loc + ADD_FILE_NAME).delete();
			throw ex; 
		}
	}

	private void deleteCommentFile(String loc)
	{
		File f = new File(loc + COMMENT_FILE_NAME);
		
		if (f.exists())
		{
			f.delete();
		}
	}

	/**
	 * Called to check out files from source control.
	 *
	 * @param files The file names.
	 * @param comment An optional comment.
	 * @exception Throws an exception.
	 */
	public void checkout(String[] files, String comment) throws Exception
	{
		if(files.length == 0)return;
		for(int i=0;i<files.length;i++)
		{
			// The comment file is recreated for each file, for the same reason as in checkin.
			if (needsCommentFile(comment))
			{
				parseError(exec("co -cfi " + commentToFile(comment, m_projRoot) + " "
					+ "-out \"" + m_projRoot + absoluteToRelative(files[i]) + "\" \""
					+ m_viewloc + absoluteToRelative(files[i]) + "\""));
			}
			else
			{
				parseError(exec("co -c \"" + convertNullToEmptString(comment) + "\" "
					+ "-out \"" + m_projRoot + absoluteToRelative(files[i]) + "\" \""
					+ m_viewloc + absoluteToRelative(files[i]) + "\""));
			}
		}
	}

	/**
	 * Called to undo the check out of files and get them again.
	 *
	 * @param files The file names.
	 * @param comment An optional comment.
	 * @exception Throws an exception.
	 */
	
	public void uncheckout(String[] files, String comment) throws Exception
	{
		if(files.length == 0)return;

		for(int i=0;i<files.length;i++)
		{
			// Cancels the checkout, then fetches the view's version into the project again.
			parseError(exec("uncheck -rm \"" + m_viewloc + absoluteToRelative(files[i]) + "\""));
			get(files[i], null, null, null);
		}
	}

	/**
	 * Called to add files to source control.
	 *
	 * @param files The fully qualified file names.
	 * @param comment An optional comment.
	 * @exception Throws an exception.
	 */
	
	public void add(String[] files, String comment) throws Exception
	{
		StringBuffer checkoutDirectories = new StringBuffer();
		
		for (int i = 0; i < files.length; i++)
		{
			String relativeFile = absoluteToRelative(files[i]);
			
			// For a file in a subdirectory, its parent directory is checked out and created as a
			// subproject if needed. Top-level files use the view root.
			if(relativeFile.indexOf(File.separatorChar) != -1)
			{
				checkoutDirectories.append(m_viewloc + relativeFile.substring(0,relativeFile.lastIndexOf(File.separatorChar)) + " ");		
				// create sub proj
				createSubproject(relativeFile.substring(0,relativeFile.lastIndexOf(File.separatorChar)),"SilverStream Package");
			}
			else
			{
				checkoutDirectories.append(m_viewloc);
			}			
		}
		
		String commentarg = "-c \"" + comment + "\"";
		String fromFile = null;

		if (needsCommentFile(comment))
		{
			// Written once, to the add-specific file, so that it survives the mkelem and ci
			// commands below.
			commentarg = "-cfi " + commentToFileAdd(comment, m_projRoot);
		}
		
		// Drops the final character of the list, which is the trailing space or separator.
		parseError(exec("co -nc \"" 
												+ checkoutDirectories.toString().substring(0,checkoutDirectories.length()-1) 
												+ "\""));
		
		// The directories are checked back in even if creating or checking in an element fails.
		try
		{
			for(int i=0;i<files.length;i++)
			{
				parseError(exec("mkelem -elt file " + commentarg + " \"" 
												+ m_viewloc + absoluteToRelative(files[i]) 
												+ "\""));
			}

			for(int i=0;i<files.length;i++)
			{
				parseError(exec("ci -rm " + commentarg + " -ide -fro \"" 
												+ m_projRoot + absoluteToRelative(files[i]) + "\" \"" 
												+ m_viewloc + absoluteToRelative(files[i]) 
												+ "\""));
			}
		}
		finally
		{
			parseError(exec("ci -nc \"" 
												+ checkoutDirectories.toString().substring(0,checkoutDirectories.length()-1) 
												+ "\""));
		}
	}

	/**
	 * Called to remove files from source control.
	 *
	 * @param files The fully qualified file names.
	 * @param comment An optional comment.
	 * @exception Throws an exception.
	 */
	
	public void remove(String[] files, String comment) throws Exception
	{
		for(int i=0;i<files.length;i++)
		{
			parseError(exec("rm \"" + m_viewloc + absoluteToRelative(files[i]) + "\""));
		}
	}

	/**
	 * Called to show history for a file.
	 *
	 * @param file The fully qualified file name.
	 * @exception Throws an exception.
	 */

	public boolean showHistory(String file) throws Exception
	{
		if (file == null || file.length() == 0)
		{
			return false;
		}

		String title = StringMisc.lastPart(file, File.separatorChar);

		// Returns true only when the user picks a version, which is then copied into the project.
		DataCursor selected = PvfHistoryDialog.showDialog(m_frame, title, getHistory(file), file, this, false);
 
   	if (selected != null)
    {
			String v = (String)selected.getProperty("Version");
			get((String)selected.getProperty("Name"), null, null, (String)selected.getProperty("Version"));
			return true;
    }
    else
	  {
			return false;
    }
	}

	public String getComment(String file, DataCursor cursor) throws Exception
	{
		return (String)cursor.getProperty(META_COMMENT);
	}
	
	private DataStore getHistory(String file) throws Exception
	{
		DataStore ds = new TreeDataStore(null);
		DataCursor cursor = ds.getCursor();

		// Each entry prints name, date and user, then the comment between marker lines, so comment
		// text that has line breaks stays apart from the fields.
		Process p = exec("lshistory -fmt \"%n\\n%d\\n%u\\n" 
											+ "<!AgCommentStart>\\n%c<!AgCommentEnd>\\n\" \""
											+ m_viewloc + absoluteToRelative(file) + "\"");
	
		parseError(p);

		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(getInputStream()));
		boolean inComment = false;
		String ln = null;
		StringBuffer currentComment = new StringBuffer();

		while ((ln = lnr.readLine()) != null)
		{
			if (ln.startsWith("<!AgCommentStart>"))
			{
				inComment = true;
			}
			else if (ln.startsWith("<!AgCommentEnd>"))
			{
				inComment = false;
				cursor.setProperty(META_COMMENT, currentComment.toString());
				currentComment = new StringBuffer();
			}
			else if(inComment)
			{
				// Comment lines are joined without line breaks.
				currentComment.append(ln);
			}
			else
			{
				// Other lines are assigned in rotation to Version, Date and User, the order of the
				// format, and each Version starts a new row.
				switch (mod3())
				{
					case 0:	cursor.insertAfter();
									cursor.setProperty("Name", file);
									cursor.setProperty("Version", ln); break;
					case 1: cursor.setProperty("Date", ln); break;
					case 2: cursor.setProperty("User", ln); break;	
				}
			}
		}

		// Reset so that the next call starts at Version again.
		m_histLineCount = 3;

		return ds;
	}

	private int mod3()
	{
		// Returns the count before incrementing it; starting at 3 gives 0, 1, 2, 0 and so on.
		int mod = m_histLineCount%3;
		m_histLineCount++;
		return mod;
	}

	private String convertNullToEmptString(String s)
	{ 
		if (s == null)
		{
			return "";
		}
		
		return s;
	}

	private Process parseError(Process p) throws Exception
	{
		try
		{
			// Failure is detected only when this write fails because cleartool has exited; the
			// first line of standard error then becomes the message.
			m_proc.getOutputStream().write("\r\n".getBytes());
			m_proc.getOutputStream().flush();
		}
		catch (IOException ex)
		{
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(p.getErrorStream()));
			String ln = lnr.readLine();

			if (ln.indexOf("Unable to access") != -1)
			{
				ln = ln + "\nPlease make sure the location of your clearcase view is case correct.";
			}

			// Makes exec start a fresh process for the next command.
			m_proc = null;

			throw new Exception(ln);
		}

		return p;
	}

	private String absoluteToRelative(String file)
	{
		// The project root is tried first, then the view location, and everything up to and
		// including the match is removed. For example, with a root of C:\proj\, C:\proj\src\A.java
		// gives src\A.java. Other paths are returned unchanged.
		if (file.indexOf(m_projRoot) != -1)
		{
			return file.substring(file.indexOf(m_projRoot) + m_projRoot.length(), file.length());
		}
		else if (file.indexOf(m_viewloc) != -1)
		{
			return file.substring(file.indexOf(m_viewloc) + m_viewloc.length(), file.length());
		} 
 		else
		{
			return file;
		}   
	}

	public String[] listFiles(String dir, boolean files) throws Exception
	{
		Vector res = new Vector();

		// The trailing separator is dropped before the path is quoted.
		if (dir.endsWith(File.separator))
		{
			dir = dir.substring(0, dir.length()-1);
		}

		Process sh = exec("ls -s \"" + m_viewloc + absoluteToRelative(dir) + "\"");
		parseError(sh);
		// The output is captured here, before the next exec replaces the buffer.
		LineNumberReader lnrsh = new LineNumberReader(new InputStreamReader(getInputStream()));

		Process lo = exec("ls -l \"" + m_viewloc + absoluteToRelative(dir) + "\"");
		parseError(lo);

		LineNumberReader lnrlo = new LineNumberReader(new InputStreamReader(getInputStream()));

 		String shlin = null;
		String linlo = null;
		
		// The short and long listings are paired line by line. Lines starting with "view" are
		// always skipped; a "dir" line is kept only when files is false, and any other line only
		// when files is true.
		while ((shlin = lnrsh.readLine()) != null)
		{
			linlo = lnrlo.readLine();

			if (shlin != null && linlo.indexOf("[checkedout but removed]") == -1 && !(linlo.startsWith("view") || linlo.startsWith("dir") == files))
			{
				// The name is cut at the suffix and after the last separator; for example,
				// C:\v\src\A.java@@\main\1 gives A.java.
				String slintemp = shlin.substring(0,shlin.indexOf(SEPARATOR));
				res.addElement(slintemp.substring(slintemp.lastIndexOf(File.separator)+1, slintemp.length()));
			}
		}

		String[] s = new String[res.size()];
		
		return (String[])res.toArray(s);
	}

	public String[] getCheckoutList(String file) throws Exception
	{
		Process p = exec("lsco -cvi \"" + m_viewloc + absoluteToRelative(file) + "\"");
		
		try
		{
			parseError(p);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			// This is ok. It means the file is not checked out.
			return null;
		}
		
		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(getInputStream()));
		Vector v = new Vector();
		String ln = null;

		while ((ln = lnr.readLine()) != null)
		{
			// Skips the first word and the spaces after it, then takes the next word, ending at a
			// comma if one comes first. For example, "a  bob, x" gives bob.
			int fspace = ln.indexOf(" ");
			
			while (ln.charAt(fspace+1) == ' ')
			{
				fspace++;
			} 
			
			int space = ln.indexOf(" ", fspace+1);
			int comma = ln.indexOf(",", fspace+1);
			
			if (comma < space && comma != -1)
			{
				v.addElement(ln.substring(fspace+1, comma));
			}
			else
			{
				v.addElement(ln.substring(fspace+1, space));
			}
		}
		
		String[] s = new String[v.size()];
		
		return (String[])v.toArray(s);
	}

	private void readMoreData() throws Exception
	{
		// A stream end, or an end marker on the first line, leaves the output empty.
		out = new StringBuffer();
		String ln = m_out.readLine();

		if (ln == null || ln.equals(AG_DONE))
	  {
		  return;
	  }

		out.append(ln + "\r\n");

		while ((ln = m_out.readLine()) != null)
		{
			if (ln.equals(AG_DONE))
			{
			 break;
			}
			out.append(ln + "\r\n");
		}
	} 

	/**
	 * Returns a snapshot of the last command's output only.
	 */
	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(out.toString().getBytes());
	}
}

/*
 * Implements the source-control interface on top of PVCS through the native calls in PVCSJDirect,
 * mapping each working file below the project directory to an archive path under the configured
 * archive root. initialize and setup load ConfigFile and ArchiveDir from the preferences.
 * openProject must run before any file operation, because it records m_dir, which toArchiveString
 * and listFiles need, and it also loads the configuration and the user name. Each file operation
 * computes the archive name and makes one or more native calls, and any nonzero status goes
 * through checkResult, which throws with the PVCS error text. showHistory unpacks raw revision
 * records into a tree data store for the history dialog, which calls back into getComment.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.com.DllLib;
import com.syrorio.rt.util.AgFormat;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Frame;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

public class PVCS implements AgiSourceControl, PviGetRevisionComment {
	/**
	 * Passed once in openProject through PvcsSetGlobalParameter, so that later native calls run
	 * without showing prompts.
	 */
	private static final int PVCS_GLOBAL_NOPROMPT = 0x2;   // Never prompt the user
	
	/**
	 * Get and put flags are combined with bitwise OR; for example, checkout passes 0x20|0x2 = 0x22
	 * to overwrite the working file and lock the revision.
	 */
	private static final int PVCS_GET_LOCK       = 0x2;
	private static final int PVCS_GET_OVERWRITE  = 0x20;
	private static final int PVCS_PUT_DELETE     = 0x80;
	private static final int PVCS_OPEN_RDONLY    = 0x0;
	private static final int PVCS_PUT_FORCE_PUT  = 0x10;

	/**
	 * Native return codes are compared with these before checkResult, so these cases become false,
	 * null, empty arrays or file-specific messages instead of generic errors.
	 */
	private static final int PVCS_E_ARCHIVE_NOT_FOUND = 0x2;
	private static final int PVCS_E_NOT_LOCKED        = 0x1e;
	private static final int PVCS_E_FILE_BUSY         = 0x6;
	
	/**
	 * Byte stride of one revision record from PvcsGetRevisionInfo: record i starts at i*84, its
	 * packed date sits at i*84+8 and its revision name at i*84+18.
	 */
	private static final int REVINFO_SIZE = 84;

	private Frame m_frame;
	private SCPrefs m_prefs;
	private AgMetaData m_prefsMeta;
	/**
	 * Absolute project root set by openProject; every path handed to toArchiveString or listFiles
	 * must start with it.
	 */
	private String m_dir;
	private String m_archiveRoot;
	private String m_cfg;
	private String m_username;

	/**
	 * With null prefs an empty AgMetaData is used, so readPrefs still runs and takes m_cfg and
	 * m_archiveRoot from that empty metadata.
	 */
	public void initialize(Frame frame, SCPrefs prefs, String password) throws Exception {
		m_frame = frame;
		m_prefs = prefs;
		if (m_prefs == null)
			m_prefsMeta = new AgMetaData();
		else
			m_prefsMeta = prefs.getMeta();
		readPrefs();
	}

	public void uninitialize() throws Exception {
		m_frame = null;
		m_prefsMeta = null;
		m_prefs = null;
	}
	/**
	 * A cancelled dialog returns false without rereading; otherwise the settings are reloaded, so
	 * later archive paths use the new archive root.
	 */
	public boolean setup() throws Exception {
		if (!PvfPVCSInfo.showDialog(m_frame, "Source Control Setup", m_prefs))
			return false;
		readPrefs();
		return true;
	}
	private boolean login() throws Exception {
		return true;
	}
	public String getUser() { return m_username; }
	public String getPassword() { return null; }
	private void readPrefs() {
		m_cfg = m_prefsMeta.getStringValue("ConfigFile");
		m_archiveRoot = m_prefsMeta.getStringValue("ArchiveDir");
	}
	public boolean openProject(File projectRoot) throws Exception {
		m_dir = projectRoot.getAbsolutePath();
		
		// Set before the configuration query so that loading the configuration cannot prompt.
		PVCSJDirect.PvcsSetGlobalParameter(PVCS_GLOBAL_NOPROMPT);
		int result = PVCSJDirect.PvcsQueryConfiguration(m_cfg,0,0,0);
		checkResult("PvcsQueryConfiguration",result);

		// The capacities match the lengths passed to PvcsGetUserInfo (256 and 64), which bound
		// what the native side may write.
		StringBuffer username = new StringBuffer(256);
		StringBuffer source = new StringBuffer(64);
		short[] sourceID = new short[1];		
		result = PVCSJDirect.PvcsGetUserInfo(username,256,source,64,sourceID);
		checkResult("PvcsGetUserInfo",result);
		m_username = username.toString();
		return true;
	}
	public void closeProject() throws Exception {
	}
	public void createSubproject(String subProjectName, String comment) throws Exception {
		// no such thing as a "subproject" in PVCS...do nothing
	}
	public boolean exists(String file) throws Exception {
		String archive = toArchiveString(file);
		// A missing archive means false, and any other nonzero code throws.
		int result = PVCSJDirect.exists(archive);
		if (result == PVCS_E_ARCHIVE_NOT_FOUND)
			return false;
		checkResult("PvcsGetArchiveInfo",result);
		return true;
	}
	public void get(String[] files, String label, Date date, String version) throws Exception {
		String datestring = null;
		// A date takes precedence; the label is consulted only when date is null, and with both
		// null the caller's version is used unchanged.
		if (date != null) {
			datestring = AgFormat.format(date,"M/d/yyyy H:mm");
		} else if (label != null) {
			// A label starting with a digit gets a backslash prefix, so "1.2" becomes "\1.2",
			// while other labels pass unchanged.
			if (Character.isDigit(label.charAt(0)))
				version = "\\"+label;
			else
				version = label;
		}
		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);
			// Files are fetched one at a time, so a failure throws after earlier files have
			// already been overwritten.
			int result = PVCSJDirect.PvcsGetRevision(-1,archive,workfile,version,datestring,null,null,null,0,PVCS_GET_OVERWRITE);
			checkResult("PvcsGetRevision",result);
		}
	}
	public void checkin(String[] files, String comment) throws Exception {
		// An empty comment is sent as a single space.
		if (StringMisc.isEmpty(comment))
			comment = " ";

		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);
			int result = PVCSJDirect.PvcsPutRevision(-1,null,archive,workfile,null,comment,null,null,null,null,0,PVCS_PUT_FORCE_PUT|PVCS_PUT_DELETE);
			// The busy and not-locked cases get messages that name the file, and other codes fall
			// through to the generic error.
			if (result == PVCS_E_FILE_BUSY)
				throw new Exception(files[i]+" was in use by PVCS.  Please wait and try this operation again.\n");
			if (result == PVCS_E_NOT_LOCKED)
				throw new Exception(files[i]+" was not checked out.");
			checkResult("PvcsPutRevision",result);
		}
	}
	public void checkout(String[] files, String comment) throws Exception {
		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);
			int result = PVCSJDirect.PvcsGetRevision(-1,archive,workfile,null,null,null,null,null,0,PVCS_GET_OVERWRITE|PVCS_GET_LOCK);
			checkResult("PvcsGetRevision",result);
		}
	}
	public void uncheckout(String[] files, String comment) throws Exception {
		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);
			// Unlocks first, then gets the archived revision over the working file, discarding
			// local edits; if the unlock fails, the working file is left untouched.
			int result = PVCSJDirect.PvcsUnLockRevision(-1,archive,null,null);
			checkResult("PvcsUnLockRevision",result);

			result = PVCSJDirect.PvcsGetRevision(-1,archive,workfile,null,null,null,null,null,0,PVCS_GET_OVERWRITE);
			checkResult("PvcsGetRevision",result);
		}
	}
	public void add(String[] files, String comment) throws Exception {
		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);

			// The archive is created with the working file's last path component, and then the
			// first revision is put; both steps use the same comment.
			int result = PVCSJDirect.PvcsCreateArchive(archive,StringMisc.lastPart(workfile,File.separatorChar),comment,null,null,0);
			checkResult("PvcsCreateArchive",result);
			result = PVCSJDirect.PvcsPutRevision(-1,null,archive,workfile,null,comment,null,null,null,null,0,PVCS_PUT_DELETE);
			checkResult("PvcsPutRevision",result);
		}
	}
	public void remove(String[] files, String comment) throws Exception {
		for (int i = 0; i < files.length; i++) {
			String workfile = files[i];
			String archive = toArchiveString(workfile);
			// Only the archive file is deleted; this code does not touch the working file.
			File f = new File(archive);
			SCManager.delete(f);
		}
	}
	public boolean showHistory(String file) throws Exception {
		String archive = toArchiveString(file);

		// determine number of revisions in archive
		short[] archInfo = new short[1024];
		// The size is passed in bytes: 1024 shorts × 16 bits / 8 = 2048.
		int result = PVCSJDirect.PvcsGetArchiveInfo(-1,archive,archInfo,archInfo.length*Short.SIZE/8);
		if (result == PVCS_E_ARCHIVE_NOT_FOUND) {
			AgfAlert.showAlert(m_frame,"This file is not under source control.");
			return false;
		}
		checkResult("PvcsGetArchiveInfo",result);
		// The first short of the archive info is taken as the revision count.
		int revisionCount = archInfo[0];
		
		// read all the revision info from the archive
		short[] pRevCount = new short[1];
		pRevCount[0] = (short) revisionCount;
		// 84 bytes per revision plus 1024 spare bytes; for example, 3 revisions give a buffer of
		// 1276 bytes.
		byte[] pRevInfo = new byte[(revisionCount*REVINFO_SIZE)+1024];
		result = PVCSJDirect.PvcsGetRevisionInfo(-1,archive,null,pRevCount,pRevInfo,0);
		checkResult("PvcsGetRevisionInfo",result);
		// The native call can update the count, and the loop uses the returned value.
		if (pRevCount[0] != revisionCount)
			revisionCount = pRevCount[0];
		
		DataStore ds = new TreeDataStore(null);
		DataCursor cursor = ds.getCursor();
		for (int i = 0; i < revisionCount; i++) {
			addVersion(archive,cursor,pRevInfo,i);
		}
		String title = StringMisc.lastPart(file,File.separatorChar);
		// Passing this as PviGetRevisionComment lets the dialog fetch comments; a non-null cursor
		// is the chosen revision, whose Version is then fetched over the working file.
		DataCursor get = PvfHistoryDialog.showDialog(m_frame,title,ds,file,this,false);
		if (get != null) {
			String v = (String) get.getProperty("Version");
			result = PVCSJDirect.PvcsGetRevision(-1,archive,file,v,null,null,null,null,0,PVCS_GET_OVERWRITE);
			checkResult("PvcsGetRevision",result);
			return true;
		}
		return false;
	}
	private void addVersion(String archive, DataCursor cursor, byte[] pRevInfo, int i) throws Exception {
		// revision name is the 64-byte field at offset 18 of each record
		String revision = new String(pRevInfo,18+i*REVINFO_SIZE,64);
		String[] resultBuf = new String[5];
		// Slot 0 of the result is used as User here, and getComment reads slot 4.
		int result = PVCSJDirect.PvcsGetRevisionInfo2(archive,revision,resultBuf);
		checkResult("PvcsGetRevisionInfo2",result);
		cursor.insertAfter();
		cursor.setProperty("User",resultBuf[0]);
		cursor.setProperty("Version",revision.trim());
		Timestamp date = PVCSDateToTimestamp(pRevInfo,8+i*REVINFO_SIZE);
		String s = AgFormat.format(date,null,100,100);
		cursor.setProperty("Date",s);
	}
	public String getComment(String file, DataCursor cursor) throws Exception {
		String archive = toArchiveString(file);
		// Reads the Version that addVersion stored, so getComment only works with cursors built by
		// showHistory.
		String revision = (String) cursor.getProperty("Version");
		String[] resultBuf = new String[5];
		int result = PVCSJDirect.PvcsGetRevisionInfo2(archive,revision,resultBuf);
		checkResult("PvcsGetRevisionInfo2",result);
		return resultBuf[4];
	}
	public String[] listFiles(String dir, boolean files) throws Exception {
		// dir must lie at or below m_dir. If it equals m_dir, the remainder is empty and the
		// archive root itself is listed.
		Assert.isTrue(dir.startsWith(m_dir),"Directory "+dir+" does not start with "+m_dir);
		// Trailing backslashes and then separators are stripped; for example, m_dir "C:\proj" and
		// dir "C:\proj\src\" give "\src", which is appended to the archive root.
		String tempFile = dir.substring(m_dir.length());
		while (tempFile.length() > 0 && tempFile.charAt(tempFile.length()-1) == '\\')
			tempFile = tempFile.substring(0,tempFile.length()-1);
		while (tempFile.length() > 0 && tempFile.charAt(tempFile.length()-1) == File.separatorChar)
			tempFile = tempFile.substring(0,tempFile.length()-1);
		
		File archivedir = new File(m_archiveRoot+tempFile);
		// A missing archive directory yields an empty array, not an error.
		if (!archivedir.exists())
			return new String[0];
		String[] archivefiles = archivedir.list();
		Vector v = new Vector();
		for (int i = 0; i < archivefiles.length; i++) {
			File f = new File(archivedir+File.separator+archivefiles[i]);
			// When files is false, subdirectory names are listed; when it is true, the
			// working-file names read from each archive are listed, and archives reported as not
			// found are skipped.
			if (f.isDirectory()) {
				if (!files)
					v.addElement(f.getName());
			} else {
				if (files) {
					String filename = archiveNameToFileName(f.toString());
					if (filename != null) {
						File f2 = new File(filename);
						v.addElement(f2.getName());
					}
				}
			}
		}
		String[] array = new String[v.size()];
		v.copyInto(array);
		return array;
	}
	private String archiveNameToFileName(String archiveName) throws Exception {
		String[] filenameBytes = new String[1];
		// Opens the archive to read its stored working-file name, of which listFiles keeps only
		// the last component.
		int result = PVCSJDirect.PvcsOpenArchive(archiveName,filenameBytes);
		if (result == PVCS_E_ARCHIVE_NOT_FOUND)
			return null;
		checkResult("PvcsOpenArchive",result);
		return filenameBytes[0];
	}
	public String[] getCheckoutList(String file) throws Exception {
		String archive = toArchiveString(file);
		int[] pLockCount = new int[1];
		pLockCount[0] = 20;

		int[] pLockInfo = new int[512];
		// The size is passed in bytes: 512 ints × 4 = 2048.
		int result = PVCSJDirect.PvcsGetLockInfo(-1,archive,null,null,pLockCount,pLockInfo,pLockInfo.length*4);
		// Null marks a file that is not under source control, and an empty array marks one with no
		// locks.
		if (result == PVCS_E_ARCHIVE_NOT_FOUND)
			return null;
		if (result == PVCS_E_NOT_LOCKED)
			return new String[0];
		checkResult("PvcsGetLockInfo",result);
		int count = pLockCount[0];
		String[] list = new String[count];
		for (int i = 0; i < count; i++) {
			byte[] b = new byte[256];
			// Each lock entry spans three ints, and the third is a pointer to the locker name; for
			// example, entry 1 reads index 5.
			int lockerPtr = pLockInfo[(i*3)+2];
			String locker = DllLib.ptrToStringAnsi(lockerPtr);
			list[i] = locker;
		}
		return list;
	}
	private String toArchiveString(String file) throws Exception {
		Assert.isTrue(file.startsWith(m_dir),"File "+file+" does not start with "+m_dir);
		String tempFile = file.substring(m_dir.length());
		// Trailing separators are stripped as in listFiles, and then PvcsComputeArchiveName turns
		// the raw path under the archive root into the actual archive name.
		while (tempFile.charAt(tempFile.length()-1) == '\\')
			tempFile = tempFile.substring(0,tempFile.length()-1);
		while (tempFile.charAt(tempFile.length()-1) == File.separatorChar)
			tempFile = tempFile.substring(0,tempFile.length()-1);
		String archive = m_archiveRoot+tempFile;
		StringBuffer sb = new StringBuffer(256);
		int result = PVCSJDirect.PvcsComputeArchiveName(archive,sb,sb.capacity());
		checkResult("PvcsComputeArchiveName",result);
		archive = sb.toString();

		// make sure the archive's directory exists
		File f = new File(archive);
		File dir = new File(f.getParent());
		// Creating the parent directories lets add create archives in new folders; the result of
		// mkdirs is ignored.
		dir.mkdirs();

		return archive;
	}
	private void checkResult(String callname, int result) throws Exception {
		checkResult(callname,result,true);
	}
	/**
	 * Builds a message such as "Source control PvcsGetRevision error 30 (text)", adding the
	 * parenthesised text only when PvcsGetErrorMessage succeeds; when not throwing, it returns
	 * that text, or null on success.
	 */
	private String checkResult(String callname, int result, boolean shouldThrow) throws AgoException {
		if (result != 0) {
			StringBuffer sb = new StringBuffer(128);
			int result2 = PVCSJDirect.PvcsGetErrorMessage(result,sb,sb.capacity());
			String msg = "Source control "+callname+" error "+result;
			if (result2 == 0)
				msg += " ("+sb.toString()+")";
			if (shouldThrow)
				throw new AgoException(msg);
			if (result2 == 0)
				return sb.toString();
		}
		return null;
	}
	private Timestamp PVCSDateToTimestamp(byte[] b, int offset) {
		// Four packed bytes hold the date: 7 bits of year from 1980, a month split across bytes 0
		// and 1, 5 bits of day, 5 bits of hour, 6 bits of minute split across bytes 2 and 3, and
		// halved seconds, so a stored 29 becomes 58 seconds.
		int year = (b[offset+0]&0x7F) + 1980;
		int month = ((b[offset+0]&0x80)>>7) | ((b[offset+1]&0x7) << 1);
		int day = (b[offset+1]&0xF8) >> 3;
		int hour = (b[offset+2]&0x1F);
		int minute = ((b[offset+2]&0xE0)>>5) | ((b[offset+3]&0x7)<<3);
		int second = ((b[offset+3]&0xF8)>>3)*2;
		
		// This Timestamp constructor takes the year minus 1900 and a zero-based month, which
		// explains both adjustments.
		return new Timestamp(year-1900,month-1,day,hour,minute,second,0);	
	}
}

// Stand-in for the PVCS Version Manager library vmwfdtk.dll (this machine has no PVCS): the library
// functions PVCSJDirect looks up, in Java, over archive files in the folder the ArchiveDir setting
// names. Kernel32.LoadLibrary("vmwfdtk.dll") loads this class; each public method is one function,
// taking the native arguments in order (pointers as DllLib addresses) and answering its status.
package com.syrorio.rt.com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Each archive is one file (the workfile path under the archive folder, plus "-arc") holding the
 * workfile name, every revision's full text with its author, date and description, the labels
 * and the locks. Revisions are numbered 1.0, 1.1 and so on. The user is the configuration file's
 * VCSID entry, else the VCSID environment variable, else the login name. An archive being written
 * by another process answers FILE_BUSY.
 */
public final class Vmwfdtk
{
	private static final int ARCHIVE_NOT_FOUND = 2;
	private static final int FILE_NOT_FOUND = 3;
	private static final int ARCHIVE_EXISTS = 4;
	private static final int REVISION_NOT_FOUND = 5;
	private static final int FILE_BUSY = 6;
	private static final int LOCKED_BY_OTHER = 7;
	private static final int WORKFILE_EXISTS = 8;
	private static final int WORKFILE_UNCHANGED = 9;
	private static final int IO_ERROR = 10;
	private static final int BUFFER_TOO_SMALL = 11;
	private static final int NOT_LOCKED = 0x1e;

	private static final int GET_LOCK = 0x2;
	private static final int GET_OVERWRITE = 0x20;
	private static final int PUT_FORCE = 0x10;
	private static final int PUT_DELETE = 0x80;

	private static final int REVINFO_SIZE = 84;
	private static final String MAGIC = "vmwfdtk stand-in archive 1";

	private static int s_globalFlags;
	private static String s_user = System.getProperty("user.name");
	private static String s_source = "HOST";
	private static short s_sourceId = 2;
	private static int s_nextHandle = 1;
	private static final Vector<Integer> s_handles = new Vector<Integer>();
	/**
	 * Strings handed out by pointer stay valid until the same function is called again.
	 */
	private static final Hashtable<String, Vector<Integer>> s_owned = new Hashtable<String, Vector<Integer>>();

	private Vmwfdtk()
	{
	}

	/** PvcsSetGlobalParameter(int param). */
	public static synchronized int PvcsSetGlobalParameter(int[] a)
	{
		s_globalFlags |= a[0];
		return 0;
	}

	/** PvcsQueryConfiguration(char* cfgFile, int, int, int): reads the configuration, if one is named. */
	public static synchronized int PvcsQueryConfiguration(int[] a)
	{
		String cfg = DllLib.ptrToStringAnsi(a[0]);
		String id = System.getenv("VCSID");
		if (cfg != null && cfg.trim().length() > 0)
		{
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(cfg))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				return FILE_NOT_FOUND;
			}
			if (p.getProperty("VCSID", "").trim().length() > 0)
			{
				id = p.getProperty("VCSID").trim();
			}
		}
		boolean vcsid = id != null && id.length() > 0;
		s_user = vcsid ? id : System.getProperty("user.name");
		s_source = vcsid ? "VCSID" : "HOST";
		s_sourceId = (short)(vcsid ? 1 : 2);
		return 0;
	}

	/** PvcsGetUserInfo(char* user, int len, char* source, int len, short* sourceId). */
	public static synchronized int PvcsGetUserInfo(int[] a)
	{
		if (!DllLib.putString(a[0], s_user, a[1]) || !DllLib.putString(a[2], s_source, a[3]))
		{
			return BUFFER_TOO_SMALL;
		}
		DllLib.mem(a[4], 2).putShort(0, s_sourceId);
		return 0;
	}

	/** PvcsGetErrorMessage(int code, char* buf, int len). */
	public static synchronized int PvcsGetErrorMessage(int[] a)
	{
		String msg;
		switch (a[0])
		{
			case ARCHIVE_NOT_FOUND: msg = "Archive not found"; break;
			case FILE_NOT_FOUND: msg = "File not found"; break;
			case ARCHIVE_EXISTS: msg = "Archive already exists"; break;
			case REVISION_NOT_FOUND: msg = "No such revision or version label"; break;
			case FILE_BUSY: msg = "Archive is in use"; break;
			case LOCKED_BY_OTHER: msg = "Revision is locked by another user"; break;
			case WORKFILE_EXISTS: msg = "Workfile exists"; break;
			case WORKFILE_UNCHANGED: msg = "Workfile is unchanged"; break;
			case IO_ERROR: msg = "Read or write error"; break;
			case BUFFER_TOO_SMALL: msg = "Buffer too small"; break;
			case NOT_LOCKED: msg = "Revision is not locked"; break;
			default: msg = "Unknown error " + a[0];
		}
		if (msg.getBytes().length >= a[2])
		{
			msg = msg.substring(0, Math.max(0, a[2] - 1));
		}
		DllLib.putString(a[1], msg, a[2]);
		return 0;
	}

	/** PvcsComputeArchiveName(char* workfile, char* archive, int len). */
	public static synchronized int PvcsComputeArchiveName(int[] a)
	{
		return DllLib.putString(a[1], DllLib.ptrToStringAnsi(a[0]) + "-arc", a[2]) ? 0 : BUFFER_TOO_SMALL;
	}

	/** PvcsCreateArchive(char* archive, char* workfileName, char* description, char* access, char* owner, int flags). */
	public static synchronized int PvcsCreateArchive(int[] a)
	{
		File f = new File(DllLib.ptrToStringAnsi(a[0]));
		if (f.exists())
		{
			return ARCHIVE_EXISTS;
		}
		Archive arc = new Archive();
		arc.workfile = DllLib.ptrToStringAnsi(a[1]);
		arc.description = a[2] == 0 ? "" : DllLib.ptrToStringAnsi(a[2]);
		try
		{
			Files.write(f.toPath(), arc.toBytes());
			return 0;
		}
		catch (IOException e)
		{
			return IO_ERROR;
		}
	}

	/**
	 * PvcsGetRevision(int hArchive, char* archive, char* workfile, char* revision, char* date,
	 * char* update, char* locker, char* group, int reserved, int flags): writes the revision (the
	 * one named, the one labelled, the latest as of the date, else the latest) to the workfile,
	 * locking it for the user when asked.
	 */
	public static synchronized int PvcsGetRevision(final int[] a)
	{
		return withArchive(a[1], (a[9] & GET_LOCK) != 0, arc -> {
			Revision r = arc.find(DllLib.ptrToStringAnsi(a[3]), DllLib.ptrToStringAnsi(a[4]));
			if (r == null)
			{
				return REVISION_NOT_FOUND;
			}
			String locker = arc.locker(null);
			if ((a[9] & GET_LOCK) != 0 && locker != null && !locker.equalsIgnoreCase(s_user))
			{
				return LOCKED_BY_OTHER;
			}
			File wf = new File(DllLib.ptrToStringAnsi(a[2]));
			if (wf.exists() && (a[9] & GET_OVERWRITE) == 0)
			{
				return WORKFILE_EXISTS;
			}
			if (wf.getParentFile() != null)
			{
				wf.getParentFile().mkdirs();
			}
			Files.write(wf.toPath(), r.text);
			if ((a[9] & GET_LOCK) != 0 && locker == null)
			{
				arc.locks.addElement(new String[] { r.name, s_user });
			}
			return 0;
		});
	}

	/**
	 * PvcsPutRevision(int hArchive, char* locker, char* archive, char* workfile, char* revision,
	 * char* changeDescription, char* fileDescription, char* versionLabel, char* group, char* ext,
	 * int extCount, int flags): stores the workfile as the next revision. The first revision needs
	 * no lock; later ones need the user's lock, which the put releases.
	 */
	public static synchronized int PvcsPutRevision(final int[] a)
	{
		return withArchive(a[2], true, arc -> {
			File wf = new File(DllLib.ptrToStringAnsi(a[3]));
			if (!wf.isFile())
			{
				return FILE_NOT_FOUND;
			}
			String locker = arc.locker(null);
			if (!arc.revisions.isEmpty() && locker == null)
			{
				return NOT_LOCKED;
			}
			if (!arc.revisions.isEmpty() && !locker.equalsIgnoreCase(s_user))
			{
				return LOCKED_BY_OTHER;
			}
			Revision r = new Revision();
			r.text = Files.readAllBytes(wf.toPath());
			if ((a[11] & PUT_FORCE) == 0 && !arc.revisions.isEmpty() && Arrays.equals(r.text, arc.revisions.lastElement().text))
			{
				return WORKFILE_UNCHANGED;
			}
			r.name = "1." + arc.revisions.size();
			r.author = s_user;
			r.date = System.currentTimeMillis();
			r.description = a[5] == 0 ? "" : DllLib.ptrToStringAnsi(a[5]);
			arc.revisions.addElement(r);
			arc.locks.removeAllElements();
			if (a[7] != 0)
			{
				arc.labels.put(DllLib.ptrToStringAnsi(a[7]), r.name);
			}
			if ((a[11] & PUT_DELETE) != 0)
			{
				wf.delete();
			}
			return 0;
		});
	}

	/** PvcsUnLockRevision(int hArchive, char* archive, char* revision, char* locker): releases the user's lock. */
	public static synchronized int PvcsUnLockRevision(final int[] a)
	{
		return withArchive(a[1], true, arc -> {
			String who = a[3] == 0 ? s_user : DllLib.ptrToStringAnsi(a[3]);
			String locker = arc.locker(null);
			if (locker == null || !locker.equalsIgnoreCase(who))
			{
				return NOT_LOCKED;
			}
			arc.locks.removeAllElements();
			return 0;
		});
	}

	/** PvcsGetArchiveInfo(int hArchive, char* archive, void* info, int len): the first short is the revision count. */
	public static synchronized int PvcsGetArchiveInfo(final int[] a)
	{
		return withArchive(a[1], false, arc -> {
			DllLib.mem(a[2], a[3]).put(new byte[a[3]]).putShort(0, (short)arc.revisions.size());
			return 0;
		});
	}

	/**
	 * PvcsGetLockInfo(int hArchive, char* archive, char* revision, char* lockers, int* count,
	 * int* info, int len): count holds the room on entry and the locks written on return; each lock
	 * is three ints: revision name, 0, locker name (string pointers).
	 */
	public static synchronized int PvcsGetLockInfo(final int[] a)
	{
		return withArchive(a[1], false, arc -> {
			if (arc.locks.isEmpty())
			{
				return NOT_LOCKED;
			}
			int n = Math.min(DllLib.mem(a[4], 4).getInt(0), arc.locks.size());
			if (n * 12 > a[6])
			{
				return BUFFER_TOO_SMALL;
			}
			release("PvcsGetLockInfo");
			for (int i = 0; i < n; i++)
			{
				String[] lock = arc.locks.elementAt(i);
				DllLib.mem(a[5] + i * 12, 12).putInt(0, own("PvcsGetLockInfo", lock[0])).putInt(4, 0)
					.putInt(8, own("PvcsGetLockInfo", lock[1]));
			}
			DllLib.mem(a[4], 4).putInt(0, n);
			return 0;
		});
	}

	/**
	 * PvcsGetRevisionInfo(int hArchive, char* archive, char* revision, short* count, byte* info,
	 * int flags): count holds the room on entry and the records written on return, newest first;
	 * each record is 84 bytes: the date packed in bytes 8..11, the revision name in 18..81.
	 */
	public static synchronized int PvcsGetRevisionInfo(final int[] a)
	{
		return withArchive(a[1], false, arc -> {
			int n = Math.min(DllLib.mem(a[3], 2).getShort(0), arc.revisions.size());
			for (int i = 0; i < n; i++)
			{
				Revision r = arc.revisions.elementAt(arc.revisions.size() - 1 - i);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(r.date);
				int date = (c.get(Calendar.YEAR) - 1980) | (c.get(Calendar.MONTH) + 1) << 7 | c.get(Calendar.DAY_OF_MONTH) << 11;
				int time = c.get(Calendar.HOUR_OF_DAY) | c.get(Calendar.MINUTE) << 5 | c.get(Calendar.SECOND) / 2 << 11;
				int rec = a[4] + i * REVINFO_SIZE;
				DllLib.mem(rec, REVINFO_SIZE).put(new byte[REVINFO_SIZE])
					.putShort(8, (short)date).putShort(10, (short)time);
				DllLib.putString(rec + 18, r.name, 64);
			}
			DllLib.mem(a[3], 2).putShort(0, (short)n);
			return 0;
		});
	}

	/**
	 * PvcsGetRevisionInfo2(int hArchive, char* archive, char* revision, char** author,
	 * char** versionLabels, char** promotionGroups, char** lockers, char** description,
	 * int* scratch, int scratchLen, int flags): points each out-argument at a string; lists are
	 * comma-separated.
	 */
	public static synchronized int PvcsGetRevisionInfo2(final int[] a)
	{
		return withArchive(a[1], false, arc -> {
			String name = DllLib.ptrToStringAnsi(a[2]);
			Revision r = arc.revision(name);
			if (r == null)
			{
				return REVISION_NOT_FOUND;
			}
			StringBuffer labels = new StringBuffer();
			for (String label : arc.labels.keySet())
			{
				if (arc.labels.get(label).equals(r.name))
				{
					labels.append(labels.length() == 0 ? "" : ",").append(label);
				}
			}
			String locker = arc.locker(r.name);
			String[] values = { r.author, labels.toString(), "", locker == null ? "" : locker, r.description };
			release("PvcsGetRevisionInfo2");
			for (int i = 0; i < values.length; i++)
			{
				DllLib.mem(a[3 + i], 4).putInt(0, own("PvcsGetRevisionInfo2", values[i]));
			}
			return 0;
		});
	}

	/**
	 * PvcsOpenArchive(char* archive, char* workfile, int len, char* archiveName, int len,
	 * int flags, int* hArchive): a file that is not an archive answers ARCHIVE_NOT_FOUND.
	 */
	public static synchronized int PvcsOpenArchive(final int[] a)
	{
		return withArchive(a[0], false, arc -> {
			if (!DllLib.putString(a[1], arc.workfile, a[2])
				|| !DllLib.putString(a[3], new File(DllLib.ptrToStringAnsi(a[0])).getPath(), a[4]))
			{
				return BUFFER_TOO_SMALL;
			}
			s_handles.addElement(Integer.valueOf(s_nextHandle));
			DllLib.mem(a[6], 4).putInt(0, s_nextHandle++);
			return 0;
		});
	}

	/** PvcsCloseArchive(int hArchive). */
	public static synchronized int PvcsCloseArchive(int[] a)
	{
		s_handles.removeElement(Integer.valueOf(a[0]));
		return 0;
	}

	private static int own(String function, String s)
	{
		int ptr = DllLib.stringToPtrAnsi(s);
		Vector<Integer> v = s_owned.get(function);
		if (v == null)
		{
			s_owned.put(function, v = new Vector<Integer>());
		}
		v.addElement(Integer.valueOf(ptr));
		return ptr;
	}

	private static void release(String function)
	{
		Vector<Integer> v = s_owned.remove(function);
		for (int i = 0; v != null && i < v.size(); i++)
		{
			DllLib.freeCoTaskMem(v.elementAt(i).intValue());
		}
	}

	private interface ArchiveOp
	{
		int run(Archive arc) throws IOException;
	}

	/**
	 * Reads the archive under a file lock (exclusive when writing), runs op and, when writing and
	 * op answers 0, stores the archive again.
	 */
	private static int withArchive(int archivePtr, boolean write, ArchiveOp op)
	{
		File f = new File(DllLib.ptrToStringAnsi(archivePtr));
		if (!f.isFile())
		{
			return ARCHIVE_NOT_FOUND;
		}
		try (RandomAccessFile raf = new RandomAccessFile(f, write ? "rw" : "r"))
		{
			FileLock lock;
			try
			{
				lock = raf.getChannel().tryLock(0, Long.MAX_VALUE, !write);
			}
			catch (OverlappingFileLockException e)
			{
				lock = null;
			}
			if (lock == null)
			{
				return FILE_BUSY;
			}
			byte[] data = new byte[(int)raf.length()];
			raf.readFully(data);
			Archive arc = Archive.parse(data);
			if (arc == null)
			{
				return ARCHIVE_NOT_FOUND;
			}
			int result = op.run(arc);
			if (result == 0 && write)
			{
				byte[] out = arc.toBytes();
				raf.seek(0);
				raf.write(out);
				raf.setLength(out.length);
			}
			return result;
		}
		catch (IOException e)
		{
			return IO_ERROR;
		}
	}

	private static class Revision
	{
		String name;
		String author;
		long date;
		String description;
		byte[] text;
	}

	private static class Archive
	{
		String workfile;
		String description;
		Hashtable<String, String> labels = new Hashtable<String, String>();
		/** {revision, user}; this stand-in keeps at most one lock. */
		Vector<String[]> locks = new Vector<String[]>();
		/** Oldest first. */
		Vector<Revision> revisions = new Vector<Revision>();

		/**
		 * Returns the user holding a lock (on the revision, when one is named), or null.
		 */
		String locker(String revision)
		{
			for (String[] lock : locks)
			{
				if (revision == null || lock[0].equals(revision))
				{
					return lock[1];
				}
			}
			return null;
		}

		/**
		 * Returns the latest revision as of the date ("M/d/yyyy H:mm", the whole minute counts),
		 * else the one the revision argument names (a revision, or a label, which a leading
		 * backslash marks as one), else the latest; null when there is none.
		 */
		Revision find(String revarg, String date)
		{
			if (date != null)
			{
				long until;
				try
				{
					until = new SimpleDateFormat("M/d/yyyy H:mm").parse(date).getTime() + 59999;
				}
				catch (ParseException e)
				{
					return null;
				}
				Revision found = null;
				for (Revision r : revisions)
				{
					found = r.date <= until ? r : found;
				}
				return found;
			}
			if (revarg != null)
			{
				if (revarg.startsWith("\\"))
				{
					return revision(labels.get(revarg.substring(1)));
				}
				return revision(revarg) != null ? revision(revarg) : revision(labels.get(revarg));
			}
			return revisions.isEmpty() ? null : revisions.lastElement();
		}

		/**
		 * Returns the revision of that name, or null.
		 */
		Revision revision(String name)
		{
			for (Revision r : revisions)
			{
				if (r.name.equals(name))
				{
					return r;
				}
			}
			return null;
		}

		static Archive parse(byte[] data) throws IOException
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try
			{
				if (!MAGIC.equals(in.readUTF()))
				{
					return null;
				}
			}
			catch (IOException e)
			{
				return null;
			}
			Archive arc = new Archive();
			arc.workfile = readString(in);
			arc.description = readString(in);
			for (int i = in.readInt(); i > 0; i--)
			{
				arc.labels.put(readString(in), readString(in));
			}
			for (int i = in.readInt(); i > 0; i--)
			{
				arc.locks.addElement(new String[] { readString(in), readString(in) });
			}
			for (int i = in.readInt(); i > 0; i--)
			{
				Revision r = new Revision();
				r.name = readString(in);
				r.author = readString(in);
				r.date = in.readLong();
				r.description = readString(in);
				r.text = new byte[in.readInt()];
				in.readFully(r.text);
				arc.revisions.addElement(r);
			}
			return arc;
		}

		byte[] toBytes() throws IOException
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(MAGIC);
			writeString(out, workfile);
			writeString(out, description);
			out.writeInt(labels.size());
			for (String label : labels.keySet())
			{
				writeString(out, label);
				writeString(out, labels.get(label));
			}
			out.writeInt(locks.size());
			for (String[] lock : locks)
			{
				writeString(out, lock[0]);
				writeString(out, lock[1]);
			}
			out.writeInt(revisions.size());
			for (Revision r : revisions)
			{
				writeString(out, r.name);
				writeString(out, r.author);
				out.writeLong(r.date);
				writeString(out, r.description);
				out.writeInt(r.text.length);
				out.write(r.text);
			}
			return bytes.toByteArray();
		}

		private static String readString(DataInputStream in) throws IOException
		{
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return new String(b, "UTF-8");
		}

		private static void writeString(DataOutputStream out, String s) throws IOException
		{
			byte[] b = s.getBytes("UTF-8");
			out.writeInt(b.length);
			out.write(b);
		}
	}
}

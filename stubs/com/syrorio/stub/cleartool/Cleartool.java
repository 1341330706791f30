// Stand-in for ClearCase's cleartool command (this machine has no ClearCase), started by the script
// stubs/bin/cleartool. It keeps elements in a view folder (the folder ClearCase321's View_Location
// names): the one the CLEARTOOL_VIEW environment variable names, else the nearest folder around
// the path that holds a folder named @@ (make one to start a view). A directory element is a
// folder; every element p has the folder p@@ (view/@@ for the view root) holding its history (log:
// version, time, user, comment a line), a file element's versions (main/0, main/1, ...) and its
// checkout (CHECKEDOUT: user, time, version, comment). The user is the one the CLEARTOOL_USER
// environment variable names, else the one running it.
package com.syrorio.stub.cleartool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs cleartool commands: "cleartool -e" reads one command a line from its input, answers each
 * on its output and, at the first failing command, closes its input, writes the error on its
 * error output and exits; "cleartool command ..." runs one command. Commands: desc, co, ci,
 * mkelem, get, uncheck, rm, lshistory, ls, lsco and help, with the options ClearCase321 uses.
 * Elements have one branch, main, and reserved checkouts only; the view shows the latest versions.
 */
public class Cleartool
{
	private static final String SEP = File.separator;
	private static final List<String> VALUED = Arrays.asList("-c", "-cfi", "-fro", "-out", "-to", "-elt", "-fmt");
	private static final List<String> FLAGS = Arrays.asList("-nc", "-rm", "-keep", "-ide", "-s", "-l", "-cvi");
	private static final List<String> COMMANDS = Arrays.asList("help", "desc", "co", "ci", "mkelem", "get", "uncheck", "rm", "lshistory", "ls", "lsco");

	private final File m_view;
	private final PrintStream m_out;
	private final String m_user = System.getenv().getOrDefault("CLEARTOOL_USER", System.getProperty("user.name"));

	/**
	 * Makes the command runner for the view folder (null: found from each path), answering on out.
	 */
	public Cleartool(File view, PrintStream out)
	{
		m_view = view == null ? null : view.getAbsoluteFile().toPath().normalize().toFile();
		m_out = out;
	}

	/**
	 * Runs "-e" (commands from the input) or the one command the arguments give.
	 */
	public static void main(String[] args) throws IOException
	{
		String view = System.getenv("CLEARTOOL_VIEW");
		Cleartool ct = new Cleartool(view == null || view.length() == 0 ? null : new File(view), System.out);
		if (args.length == 0)
		{
			fail(new Exception("Usage: cleartool -e | cleartool command [options] pname ..."));
		}
		if (!args[0].equals("-e"))
		{
			try
			{
				ct.run(Arrays.asList(args));
			}
			catch (Exception e)
			{
				fail(e);
			}
			System.out.flush();
			return;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			List<String> words = split(line);
			try
			{
				if (!words.isEmpty())
				{
					ct.run(words);
				}
			}
			catch (Exception e)
			{
				fail(e);
			}
			System.out.flush();
		}
	}

	/**
	 * Ends the process at a failure. The input is closed first, so that the caller's next write
	 * finds the pipe closed once it has seen the output end.
	 */
	private static void fail(Exception e)
	{
		try
		{
			System.in.close();
		}
		catch (IOException x)
		{
		}
		System.out.flush();
		System.err.println("cleartool: Error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
		System.err.flush();
		System.exit(1);
	}

	/**
	 * Splits a command line into words; double quotes group words and are dropped.
	 */
	static List<String> split(String line)
	{
		List<String> words = new ArrayList<String>();
		StringBuffer word = null;
		boolean quoted = false;
		for (char c : line.toCharArray())
		{
			if (c == '"')
			{
				quoted = !quoted;
				word = word == null ? new StringBuffer() : word;
			}
			else if (!quoted && Character.isWhitespace(c))
			{
				if (word != null)
				{
					words.add(word.toString());
				}
				word = null;
			}
			else
			{
				word = (word == null ? new StringBuffer() : word).append(c);
			}
		}
		if (word != null)
		{
			words.add(word.toString());
		}
		return words;
	}

	/**
	 * Runs one command given as words.
	 */
	public void run(List<String> words) throws Exception
	{
		String cmd = words.get(0);
		if (!COMMANDS.contains(cmd))
		{
			throw new Exception("Unrecognized command: \"" + cmd + "\"");
		}
		Map<String, String> opts = new HashMap<String, String>();
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < words.size(); i++)
		{
			String w = words.get(i);
			if (VALUED.contains(w) && i + 1 < words.size())
			{
				opts.put(w, words.get(++i));
			}
			else if (FLAGS.contains(w))
			{
				opts.put(w, "");
			}
			else if (w.startsWith("-"))
			{
				throw new Exception("Unrecognized option \"" + w + "\"");
			}
			else
			{
				names.add(w);
			}
		}
		String comment = opts.containsKey("-nc") ? "" : opts.get("-c");
		if (opts.containsKey("-cfi"))
		{
			comment = new String(Files.readAllBytes(new File(opts.get("-cfi")).toPath()));
		}
		if (cmd.equals("help"))
		{
			if (names.size() > 1 || (names.size() == 1 && !names.get(0).equals("help")))
			{
				throw new Exception("Unrecognized command: \"" + names.get(0) + "\"");
			}
			m_out.println("Usage: help [command-name]");
			return;
		}
		if (names.isEmpty())
		{
			throw new Exception("A pathname is required.");
		}
		for (String name : names)
		{
			Element e = new Element(name);
			if (cmd.equals("mkelem"))
			{
				e.create("directory".equals(opts.get("-elt")), comment);
				continue;
			}
			e.require();
			if (cmd.equals("desc"))
			{
				m_out.println(opts.containsKey("-s") ? e.versionName(e.selected()) : "version \"" + e.versionName(e.selected()) + "\"");
			}
			else if (cmd.equals("co"))
			{
				e.checkout(comment, opts.get("-out"));
			}
			else if (cmd.equals("ci"))
			{
				e.checkin(comment, opts.get("-fro"), opts.containsKey("-ide"));
			}
			else if (cmd.equals("get"))
			{
				e.get(opts.get("-to"));
			}
			else if (cmd.equals("uncheck"))
			{
				e.uncheckout();
			}
			else if (cmd.equals("rm"))
			{
				e.remove();
			}
			else if (cmd.equals("lshistory"))
			{
				e.history(opts.containsKey("-fmt") ? opts.get("-fmt") : "%d  %u  create version \"%n\"\\n");
			}
			else if (cmd.equals("ls"))
			{
				e.list(opts.containsKey("-l"));
			}
			else
			{
				e.listCheckout();
			}
		}
	}

	/**
	 * An element named by a view path, with an optional version after "@@".
	 */
	private class Element
	{
		private final File m_view;
		private final File m_path;
		private final File m_store;
		/** The version the name gives after "@@", or null. */
		private final String m_version;

		Element(String name) throws Exception
		{
			int at = name.indexOf("@@");
			m_version = at < 0 ? null : name.substring(at + 2);
			name = at < 0 ? name : name.substring(0, at);
			m_path = new File(name).getAbsoluteFile().toPath().normalize().toFile();
			File view = Cleartool.this.m_view;
			for (File d = m_path; view == null && d != null; d = d.getParentFile())
			{
				view = new File(d, "@@").isDirectory() ? d : null;
			}
			m_view = view;
			if (m_view == null || !m_view.isDirectory() || !m_path.toPath().startsWith(m_view.toPath()))
			{
				throw new Exception("Unable to access \"" + name + "\": not in a view" + (m_view == null ? "." : " (" + m_view + ")."));
			}
			m_store = m_path.equals(m_view) ? new File(m_view, "@@") : new File(m_path.getParentFile(), m_path.getName() + "@@");
		}

		boolean exists()
		{
			return m_path.equals(m_view) || m_store.isDirectory();
		}

		void require() throws Exception
		{
			if (!exists())
			{
				throw new Exception("Unable to access \"" + m_path + "\": No such file or directory.");
			}
		}

		boolean isDirectory()
		{
			return m_path.isDirectory();
		}

		/** {version, time, user, comment} lines, oldest first. */
		List<String[]> log() throws IOException
		{
			List<String[]> log = new ArrayList<String[]>();
			for (String line : read("log"))
			{
				String[] entry = line.split("\t", 4);
				entry[3] = unescape(entry[3]);
				log.add(entry);
			}
			return log;
		}

		int latest() throws IOException
		{
			List<String[]> log = log();
			return log.isEmpty() ? 0 : Integer.parseInt(log.get(log.size() - 1)[0]);
		}

		/** {user, time, version, comment}, or null when not checked out. */
		String[] checkedOut() throws IOException
		{
			List<String> lines = read("CHECKEDOUT");
			if (lines.isEmpty())
			{
				return null;
			}
			String[] co = lines.get(0).split("\t", 4);
			co[3] = unescape(co[3]);
			return co;
		}

		String selected() throws IOException
		{
			return checkedOut() != null ? "CHECKEDOUT" : "" + latest();
		}

		String versionName(String version)
		{
			return m_path + "@@" + SEP + "main" + SEP + version;
		}

		void create(boolean directory, String comment) throws Exception
		{
			if (exists())
			{
				throw new Exception("Entry named \"" + m_path.getName() + "\" already exists.");
			}
			Element parent = new Element(m_path.getParent());
			parent.require();
			if (parent.checkedOut() == null)
			{
				throw new Exception("Can't modify directory \"" + parent.m_path + "\" because it is not checked out.");
			}
			if (directory && !m_path.mkdir())
			{
				throw new Exception("Unable to create directory \"" + m_path + "\".");
			}
			new File(m_store, "main").mkdirs();
			if (!directory)
			{
				Files.write(new File(m_store, "main" + SEP + "0").toPath(), new byte[0]);
			}
			write("log", "0\t" + System.currentTimeMillis() + "\t" + m_user + "\t" + escape(comment) + "\n", true);
			write("CHECKEDOUT", m_user + "\t" + System.currentTimeMillis() + "\t0\t" + escape(comment) + "\n", false);
			m_out.println("Created element \"" + m_path + "\" (type \"" + (directory ? "directory" : "file") + "\").");
			m_out.println("Checked out \"" + m_path + "\" from version \"" + SEP + "main" + SEP + "0\".");
		}

		void checkout(String comment, String out) throws Exception
		{
			String[] co = checkedOut();
			if (co != null)
			{
				throw new Exception("Element \"" + m_path + "\" is already checked out to view \"" + m_view.getName() + "\" by " + co[0] + ".");
			}
			int latest = latest();
			if (!isDirectory() && out != null)
			{
				copy(version(latest), new File(out));
			}
			new File(m_store, "main").mkdirs();
			write("CHECKEDOUT", m_user + "\t" + System.currentTimeMillis() + "\t" + latest + "\t" + escape(comment) + "\n", false);
			m_out.println("Checked out \"" + m_path + "\" from version \"" + SEP + "main" + SEP + latest + "\".");
		}

		void checkin(String comment, String from, boolean identical) throws Exception
		{
			String[] co = checkedOut();
			if (co == null)
			{
				throw new Exception("No branch of element \"" + m_path + "\" is checked out to view \"" + m_view.getName() + "\".");
			}
			int next = latest() + 1;
			if (!isDirectory())
			{
				byte[] data = Files.readAllBytes((from != null ? new File(from) : version(next - 1)).toPath());
				if (!identical && Arrays.equals(data, Files.readAllBytes(version(next - 1).toPath())))
				{
					throw new Exception("Unable to check in \"" + m_path + "\": version is identical to its predecessor.");
				}
				Files.write(version(next).toPath(), data);
			}
			write("log", next + "\t" + System.currentTimeMillis() + "\t" + m_user + "\t" + escape(comment != null ? comment : co[3]) + "\n", true);
			new File(m_store, "CHECKEDOUT").delete();
			m_out.println("Checked in \"" + m_path + "\" version \"" + SEP + "main" + SEP + next + "\".");
		}

		void get(String to) throws Exception
		{
			int version = latest();
			if (m_version != null)
			{
				String[] parts = m_version.replace('\\', '/').replaceAll("^/+", "").split("/");
				version = parts.length == 2 && parts[0].equals("main") && parts[1].matches("[0-9]+") ? Integer.parseInt(parts[1]) : -1;
			}
			if (isDirectory() || version < 0 || !version(version).isFile())
			{
				throw new Exception("Version \"" + m_path + "@@" + (m_version == null ? "" : m_version) + "\" is not a version of a file element.");
			}
			if (to == null || new File(to).exists())
			{
				throw new Exception("\"" + to + "\" already exists, or no -to pathname was given.");
			}
			copy(version(version), new File(to));
		}

		void uncheckout() throws Exception
		{
			if (checkedOut() == null)
			{
				throw new Exception("Element \"" + m_path + "\" is not checked out.");
			}
			new File(m_store, "CHECKEDOUT").delete();
			m_out.println("Checkout cancelled for \"" + m_path + "\".");
		}

		void remove() throws Exception
		{
			Element parent = new Element(m_path.getParent());
			if (m_path.equals(m_view) || parent.checkedOut() == null)
			{
				throw new Exception("Can't modify directory \"" + parent.m_path + "\" because it is not checked out.");
			}
			delete(m_store);
			delete(m_path);
			m_out.println("Removed \"" + m_path + "\".");
		}

		/**
		 * Prints each version, newest first, in the format: %n version name, %d date, %u user,
		 * %c comment (ending in a line break when it has text), %% a percent sign; \n, \t and \\
		 * stand for a line break, a tab and a backslash.
		 */
		void history(String fmt) throws IOException
		{
			List<String[]> log = log();
			Collections.reverse(log);
			for (String[] entry : log)
			{
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < fmt.length(); i++)
				{
					char c = fmt.charAt(i);
					char d = i + 1 < fmt.length() ? fmt.charAt(i + 1) : 0;
					if (c == '%' && "ndu%c".indexOf(d) >= 0)
					{
						String comment = entry[3] + (entry[3].length() > 0 && !entry[3].endsWith("\n") ? "\n" : "");
						sb.append(d == 'n' ? versionName(entry[0]) : d == 'd' ? format("dd-MMM-yy.HH:mm:ss", entry[1])
							: d == 'u' ? entry[2] : d == 'c' ? comment : "%");
						i++;
					}
					else if (c == '\\' && "nt\\".indexOf(d) >= 0)
					{
						sb.append(d == 'n' ? '\n' : d == 't' ? '\t' : '\\');
						i++;
					}
					else
					{
						sb.append(c);
					}
				}
				m_out.print(sb);
			}
		}

		/**
		 * Lists the elements of a directory element (or the element itself), by name: the short
		 * form gives each version name, the long form its kind, version and rule.
		 */
		void list(boolean longForm) throws Exception
		{
			List<Element> elements = new ArrayList<Element>();
			String[] names = isDirectory() ? m_path.list() : new String[0];
			Arrays.sort(names);
			for (String name : names)
			{
				if (name.endsWith("@@") && name.length() > 2)
				{
					elements.add(new Element(new File(m_path, name.substring(0, name.length() - 2)).getPath()));
				}
			}
			if (!isDirectory())
			{
				elements.add(this);
			}
			for (Element e : elements)
			{
				String[] co = e.checkedOut();
				String name = e.versionName(e.selected());
				m_out.println(!longForm ? name : (e.isDirectory() ? "directory version" : "version") + "  " + name
					+ (co == null ? "" : " from " + SEP + "main" + SEP + co[2]) + "  Rule: " + (co == null ? SEP + "main" + SEP + "LATEST" : "CHECKEDOUT"));
			}
		}

		void listCheckout() throws IOException
		{
			String[] co = checkedOut();
			if (co != null)
			{
				m_out.println(format("dd-MMM.HH:mm", co[1]) + "  " + co[0] + "  checkout " + (isDirectory() ? "directory version" : "version")
					+ " \"" + m_path.getName() + "\" from " + SEP + "main" + SEP + co[2] + " (reserved)");
			}
		}

		private File version(int n)
		{
			return new File(m_store, "main" + SEP + n);
		}

		private List<String> read(String name) throws IOException
		{
			File f = new File(m_store, name);
			return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
		}

		private void write(String name, String text, boolean append) throws IOException
		{
			m_store.mkdirs();
			Files.write(new File(m_store, name).toPath(), text.getBytes(StandardCharsets.UTF_8),
				append ? new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.APPEND } : new OpenOption[0]);
		}
	}

	private static void copy(File from, File to) throws IOException
	{
		Files.write(to.toPath(), Files.readAllBytes(from.toPath()));
	}

	private static void delete(File f) throws IOException
	{
		if (f.exists())
		{
			Files.walk(f.toPath()).sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	private static String format(String pattern, String millis)
	{
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(millis)));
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

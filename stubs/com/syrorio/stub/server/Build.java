/*
 * Stand-in for the application server's build of a database's objects (the server itself is not on
 * these machines): the designers' explorer asks the server to build an object, a folder or a whole
 * database with "POST <url>?data=build". The business objects (Java sources) are compiled for real
 * with the JDK's compiler into the server's state folder; the designs of forms, views and pages hold
 * no Java here: their metadata is read and checked, and the answer says so.
 */
package com.syrorio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.MalformedMetaDataException;
import com.syrorio.rt.util.MetaDataParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * One build: the answer is text, one line per message as the build goes ("error: ..." and
 * "warning: ..." lines are errors and warnings), ending with a summary line. Compiled classes go to
 * the folder build/DATABASE/classes of the state folder.
 */
final class Build
{
    private final StubServer m_server;
    private final File m_top;
    private final Elem m_db;
    private final String m_agents;
    private OutputStream m_out;
    private int m_errors;

    /**
     * @param server the server
     * @param top the folder of the database's objects
     * @param db the database
     */
    Build(StubServer server, File top, Elem db)
    {
        m_server = server;
        m_top = top;
        m_db = db;
        m_agents = strip(AGC.getInvokedAgentsPath());
    }

    /** @return a designers' path without its first segment: "ROOT/Forms/" gives "Forms/". */
    private static String strip(String path)
    {
        return path.substring(path.indexOf('/') + 1);
    }

    /**
     * Builds an object, or a folder with all it holds, and answers the messages.
     *
     * @param ex the request
     * @param f the object or folder
     */
    void run(HttpExchange ex, File f) throws IOException
    {
        List<File> files = new ArrayList<File>();
        collect(f, files);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, 0);
        m_out = ex.getResponseBody();
        try {
            build(files);
            m_server.trace("Built " + ex.getRequestURI().getPath() + " of " + m_db.m_name + ": " + m_errors + " error(s)");
        } catch (IOException e) {
            m_server.trace("Stopped the build of " + ex.getRequestURI().getPath() + ": the client went away");
        }
    }

    private void build(List<File> files) throws IOException
    {
        List<File> sources = new ArrayList<File>();
        for (File file : files) {
            String rel = rel(file);
            if (rel.startsWith(m_agents)) {
                sources.add(file);
            } else if (rel.startsWith(strip(AGC.getFormsPath())) || rel.startsWith(strip(AGC.getViewsPath()))
                || rel.startsWith(strip(AGC.getPagesPath()))) {
                check(file, rel);
            } else {
                say(rel + ": a media object, nothing to build");
            }
        }
        if (!sources.isEmpty()) {
            compile(sources);
        }
        say("Built " + files.size() + " object(s) of " + m_db.m_name + ", " + m_errors + " error(s)");
        m_out.close();
    }

    private void collect(File f, List<File> files)
    {
        if (f.isDirectory()) {
            String[] names = f.list((d, n) -> !n.startsWith("."));
            Arrays.sort(names);
            for (String n : names) {
                collect(new File(f, n), files);
            }
        } else if (f.isFile()) {
            files.add(f);
        }
    }

    /** @return the path of an object below the database's folder, with '/' */
    private String rel(File f)
    {
        return m_top.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** A design's metadata is read: it must parse; there is no code in it to compile. */
    private void check(File f, String rel) throws IOException
    {
        try {
            MetaDataParser.fromFile(f.getPath());
            say(rel + ": design read, no Java to compile");
        } catch (MalformedMetaDataException e) {
            m_errors++;
            say("error: " + rel + ": " + e.getMessage());
        }
    }

    /**
     * Compiles business objects. All the database's business objects are the source path, so those
     * built may use the others; only those asked for are compiled.
     */
    private void compile(List<File> sources) throws IOException
    {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            m_errors++;
            say("error: the server has no Java compiler (it runs on a runtime without one)");
            return;
        }
        File work = Files.createTempDirectory("build").toFile();
        try {
            File srcRoot = new File(work, "src");
            File agents = new File(m_top, m_agents);
            List<File> all = new ArrayList<File>();
            collect(agents, all);
            List<File> chosen = new ArrayList<File>();
            for (File f : all) {
                File copy = new File(srcRoot, javaName(agents.toPath().relativize(f.toPath()).toString()));
                copy.getParentFile().mkdirs();
                Files.copy(f.toPath(), copy.toPath());
                if (sources.contains(f)) {
                    chosen.add(copy);
                }
            }
            File classes = new File(m_server.getStateFolder(), "build" + File.separator + m_db.m_name + File.separator
                + "classes");
            classes.mkdirs();
            DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<JavaFileObject>();
            StandardJavaFileManager fm = javac.getStandardFileManager(diags, Locale.getDefault(), StandardCharsets.UTF_8);
            List<String> options = Arrays.asList("-d", classes.getPath(), "-sourcepath", srcRoot.getPath(),
                "-classpath", System.getProperty("java.class.path"), "-implicit:class", "-nowarn");
            boolean ok = javac.getTask(null, fm, diags, options, null, fm.getJavaFileObjectsFromFiles(chosen)).call();
            fm.close();
            for (Diagnostic<? extends JavaFileObject> d : diags.getDiagnostics()) {
                String where = d.getSource() == null ? ""
                    : srcRoot.toPath().relativize(new File(d.getSource().toUri()).toPath()).toString()
                        .replace(File.separatorChar, '/').replaceAll("\\.java$", "") + ":" + d.getLineNumber() + ": ";
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    m_errors++;
                    say("error: " + where + d.getMessage(Locale.getDefault()));
                } else if (d.getKind() == Diagnostic.Kind.WARNING || d.getKind() == Diagnostic.Kind.MANDATORY_WARNING) {
                    say("warning: " + where + d.getMessage(Locale.getDefault()));
                }
            }
            for (File c : chosen) {
                String name = srcRoot.toPath().relativize(c.toPath()).toString().replace(File.separatorChar, '.')
                    .replaceAll("\\.java$", "");
                say((ok ? "Compiled " : "Not compiled: ") + name);
            }
        } finally {
            remove(work);
        }
    }

    private static String javaName(String path)
    {
        return path.endsWith(".java") ? path : path + ".java";
    }

    private static void remove(File f)
    {
        File[] kids = f.listFiles();
        for (int i = 0; kids != null && i < kids.length; i++) {
            remove(kids[i]);
        }
        f.delete();
    }

    /** Sends a line at once; a client that went away (a cancelled build) ends the build. */
    private void say(String line) throws IOException
    {
        m_out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        m_out.flush();
    }
}

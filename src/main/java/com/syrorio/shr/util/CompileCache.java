package com.syrorio.shr.util;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Preferences;

import java.io.File;
import java.net.URL;

/**
 * The local folders where the designers keep the sources, classes and working files of a
 * database's objects: "cache/host/database/{src,classes,temp}" in the preferences folder.
 */
public class CompileCache
{
    private final File m_dir;

    /**
     * @param url the database's URL, or the URL of something in it
     * @param host the server's name (Host.getName())
     */
    public CompileCache(URL url, String host)
    {
        String[] parts = AgoURLHelper.splitWebbaseURL(url);
        m_dir = new File(new File(getPrefsCacheDir(), safe(host)), safe(parts.length > 1 ? parts[1] : ""));
    }

    /** @return the folder of the objects' Java sources, ending with the file separator */
    public String getSourceDir()
    {
        return dir("src");
    }

    /** @return the folder of the compiled classes, ending with the file separator */
    public String getClassesDir()
    {
        return dir("classes");
    }

    /** @return the folder of working copies (for example for source control), ending with the file separator */
    public String getTempDirectory()
    {
        return dir("temp");
    }

    /**
     * @return the cache folder in the preferences folder (see {@link Preferences}), ending with
     *     the file separator; it is created when missing
     */
    public static String getPrefsCacheDir()
    {
        String prefs = System.getProperty(Preferences.DIR_PROPERTY);
        File dir = new File(prefs != null ? new File(prefs) : new File(System.getProperty("user.home"), ".agprefs"), "cache");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * @param url the URL of an application object (or package) of a database
     * @return its Java package, for example "com.acme" for ".../Objects/com/acme/Foo"
     * @throws IllegalArgumentException when the URL is not an application object's or the object is
     *     in the default package
     */
    public static String getPackageNameFromURL(URL url)
    {
        String path = url.getPath();
        int at = path.indexOf("/" + AGC.getInvokedAgentsPath());
        if (at < 0)
            throw new IllegalArgumentException(url + " is not an application object");
        String rest = path.substring(at + 1 + AGC.getInvokedAgentsPath().length());
        if (rest.endsWith("/"))
            rest = rest.substring(0, rest.length() - 1);
        int last = rest.lastIndexOf('/');
        if (last < 0)
            throw new IllegalArgumentException(url + " is in the default package");
        return rest.substring(0, last).replace('/', '.');
    }

    private String dir(String name)
    {
        File d = new File(m_dir, name);
        d.mkdirs();
        return d.getPath() + File.separator;
    }

    /** A name as a folder name: characters other than letters, digits, '.', '-' and '_' become '_'. */
    private static String safe(String name)
    {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}

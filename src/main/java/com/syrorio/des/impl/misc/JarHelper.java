package com.syrorio.des.impl.misc;

import com.syrorio.des.cmd.AgiProcessor;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The jars of a database's media store. A jar made in the designer ("application/x-silver-jar")
 * keeps the objects it is made of in its attribute "Entries" (database-relative URLs), so that it
 * can be made again from them; a business object goes into the jar by its path below the
 * business objects' folder, any other object by its path in the database.
 */
public class JarHelper
{
    /** The content type of the jars made in the designer. */
    public static final String AG_JAR = "application/x-silver-jar";

    /**
     * @param row a row of the media store
     * @param unused not used
     * @return true when it is a jar made in the designer
     */
    public static boolean isAgJar(DataCursor row, Object unused)
    {
        return AG_JAR.equals(ContentType.getBasicType((String)row.getProperty("Content-Type")));
    }

    /**
     * @param row a row of the media store
     * @param unused not used
     * @param type a content type with its subtype, as ContentType.setSubtype makes it
     * @return true when the row's content type and subtype are those
     */
    public static boolean isJar(DataCursor row, Object unused, String type)
    {
        String ct = (String)row.getProperty("Content-Type");
        if (ct == null)
            return false;
        String sub = ContentType.getSubtype(ct);
        return ContentType.getBasicType(type).equals(ContentType.getBasicType(ct))
            && String.valueOf(ContentType.getSubtype(type)).equals(String.valueOf(sub));
    }

    /**
     * @param serverURL the server
     * @param webbase the database
     * @param jarName the jar
     * @return the URL of the jar's attributes
     */
    public static URL getJarMetaLocation(URL serverURL, String webbase, String jarName)
    {
        return AGC.buildRelativeUrl(serverURL, "/" + webbase + "/" + AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Jars")
            + jarName + "?data=attributes");
    }

    /**
     * Makes a jar of the designer again from the objects it is made of, and stores it.
     *
     * @param serverURL the server
     * @param webbase the database
     * @param jarName the jar
     * @param display shows the progress
     * @return the outcome: status 0 and a warning for each object that is gone
     * @throws AgoException when the jar has no list of its objects or cannot be stored
     */
    public static AgiProcessor rebuildJar(String serverURL, String webbase, String jarName, AgiMessageDisplay display)
        throws Exception
    {
        URL server = new URL(serverURL);
        AgMetaData attrs = MetaDataParser.fromURL(getJarMetaLocation(server, webbase, jarName));
        String[] entries = attrs.getStringArrayValue("Entries");
        if (entries == null)
            throw new AgoException(jarName + " has no list of the objects it is made of");
        URL base = AGC.buildRelativeUrl(server, "/" + webbase + "/");
        String agents = AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Agents");
        final Vector warnings = new Vector();
        File tmp = File.createTempFile("jar", ".jar");
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp));
            try {
                for (int i = 0; i < entries.length; i++) {
                    URL u = AGC.buildRelativeUrl(base, entries[i]);
                    if (!AgoURLHelper.exists(u)) {
                        warnings.addElement(entries[i]);
                        continue;
                    }
                    display.displayStatus(entries[i]);
                    String name = entries[i];
                    if (name.startsWith(agents))
                        name = name.substring(agents.length());
                    zip.putNextEntry(new ZipEntry(name));
                    InputStream in = AgoURLHelper.openConnection(u, "GET", null, null).getInputStream();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    try {
                        for (int n; (n = in.read(buf)) > 0;)
                            b.write(buf, 0, n);
                    } finally {
                        in.close();
                    }
                    zip.write(b.toByteArray());
                    zip.closeEntry();
                }
            } finally {
                zip.close();
            }
            AgoURLHelper.copyToURL(tmp, AGC.buildRelativeUrl(base, AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Jars")
                + jarName), attrs.getStringValue("Content-Type", AG_JAR));
        } finally {
            tmp.delete();
        }
        return new AgiProcessor() {
            public int getStatus()
            {
                return 0;
            }

            public Vector getWarnings()
            {
                return warnings;
            }
        };
    }
}

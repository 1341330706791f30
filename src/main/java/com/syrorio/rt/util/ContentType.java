package com.syrorio.rt.util;

/**
 * Content types of the server's objects, written "basic;subtype=X" (for example
 * "text/x-silver-dir;subtype=EAR"): the basic type, then parameters after ';'.
 */
public class ContentType
{
    /** The basic type of a folder. */
    static final String DIRECTORY = "text/x-silver-dir";
    /** The basic type of a package of objects. */
    static final String PACKAGE = "text/x-silver-package";

    private static final String SUBTYPE = "subtype=";

    /**
     * @param contentType a content type, or null
     * @return what comes before the first ';', trimmed, or null for null
     */
    public static String getBasicType(String contentType)
    {
        if (contentType == null)
            return null;
        int semi = contentType.indexOf(';');
        return (semi < 0 ? contentType : contentType.substring(0, semi)).trim();
    }

    /**
     * @param contentType a content type, or null
     * @return the value of its "subtype" parameter, or null when it has none
     */
    public static String getSubtype(String contentType)
    {
        if (contentType == null)
            return null;
        String[] params = contentType.split(";");
        for (int i = 1; i < params.length; i++)
        {
            String p = params[i].trim();
            if (p.regionMatches(true, 0, SUBTYPE, 0, SUBTYPE.length()))
                return p.substring(SUBTYPE.length()).trim();
        }
        return null;
    }

    /**
     * @param contentType a content type
     * @param subtype the subtype it gets (replacing the one it had), or null to remove it
     * @return the new content type
     */
    public static String setSubtype(String contentType, String subtype)
    {
        String[] params = contentType.split(";");
        StringBuffer b = new StringBuffer(params[0].trim());
        for (int i = 1; i < params.length; i++)
        {
            String p = params[i].trim();
            if (p.length() > 0 && !p.regionMatches(true, 0, SUBTYPE, 0, SUBTYPE.length()))
                b.append(';').append(p);
        }
        if (subtype != null)
            b.append(';').append(SUBTYPE).append(subtype);
        return b.toString();
    }

    /**
     * @param cursor a row with a "Content-Type"
     * @return true for a package of objects
     */
    public static boolean isPackage(DataCursor cursor)
    {
        return PACKAGE.equals(getBasicType((String) cursor.getProperty("Content-Type")));
    }

    /**
     * @param cursor a row with a "Content-Type"
     * @return true for a folder or a package
     */
    public static boolean isDirectory(DataCursor cursor)
    {
        String type = getBasicType((String) cursor.getProperty("Content-Type"));
        return DIRECTORY.equals(type) || PACKAGE.equals(type);
    }
}

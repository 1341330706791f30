package com.syrorio.rts.rtsutil;

import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.util.AgiMessageDisplay;

/**
 * Checks that names of objects stored on the server are plain ASCII.
 */
public class AgoIdentifierManager
{
    /**
     * @param name a name
     * @return true when it holds a character beyond ASCII
     */
    public static boolean isWideCharIncluded(String name)
    {
        for (int i = 0; i < name.length(); i++)
        {
            if (name.charAt(i) > 0x7F)
                return true;
        }
        return false;
    }

    /**
     * @param name a name, or null
     * @return true when it is not null and plain ASCII
     */
    public static boolean isAsciiString(String name)
    {
        return name != null && !isWideCharIncluded(name);
    }

    /**
     * Checks a name, telling the user when it is not plain ASCII.
     *
     * @param name a name
     * @param subprogram where the user is told, or null
     * @return true when it is plain ASCII
     */
    public static boolean isAscii(String name, AgsSubprogram subprogram)
    {
        return !areWideCharsIncluded(name, subprogram);
    }

    /**
     * Checks a name, telling the user when it holds a character beyond ASCII.
     *
     * @param name a name
     * @param display where the user is told, or null
     * @return true when it holds such a character
     */
    public static boolean areWideCharsIncluded(String name, AgiMessageDisplay display)
    {
        if (!isWideCharIncluded(name))
            return false;
        if (display != null)
            display.displayMessage("'" + name + "' holds characters other than ASCII; use only ASCII in names.");
        return true;
    }
}

package com.syrorio.des.impl.codegen;

import com.syrorio.rt.util.AgMetaData;

/**
 * Rules of the code the designers generate.
 */
public class CodeHelper
{
    /**
     * @param eventName the event's label
     * @param scriptableName the control's name ("this" for the form)
     * @return the name of the method that handles it: "handle_" + control + "_" + event, each
     *     reduced to the characters a Java name may hold
     */
    public static String getMangledEventName(String eventName, String scriptableName)
    {
        return "handle_" + javaName(scriptableName) + "_" + javaName(eventName);
    }

    private static String javaName(String s)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
            if (Character.isJavaIdentifierPart(s.charAt(i)))
                b.append(s.charAt(i));
        return b.toString();
    }

    /**
     * @param code a code node of a control (see PvControlHelper)
     * @return true when it holds a simple script (made of simple actions, kept in the metadata)
     *     rather than Java code
     */
    public static boolean isSimpleScript(AgMetaData code)
    {
        return "SimpleScript".equals(code.getType());
    }
}

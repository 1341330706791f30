package com.syrorio.rts.rtsutil;

import com.syrorio.rt.application.AgsSubprogram;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks names that become Java identifiers (class and package names); an instance remembers the
 * names it accepted, so that each is accepted once.
 */
public class PvIdentifierManager
{
    /** The name is a valid identifier. */
    public static final int OK = 0;
    /** The name is empty. */
    public static final int EMPTY = 1;
    /** The first character cannot start an identifier. */
    public static final int BAD_START = 2;
    /** A later character cannot be part of an identifier. */
    public static final int BAD_PART = 3;
    /** The name is a Java keyword or literal. */
    public static final int RESERVED = 4;

    private static final Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
        "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
        "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
        "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
        "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
        "volatile", "while", "true", "false", "null" }));

    private final Set m_used = new HashSet();

    /**
     * @param name a name
     * @return {@link #OK}, or why it is not a valid Java identifier
     */
    public static int isValidJavaIdentifier(String name)
    {
        if (name == null || name.length() == 0)
            return EMPTY;
        if (!Character.isJavaIdentifierStart(name.charAt(0)))
            return BAD_START;
        for (int i = 1; i < name.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(name.charAt(i)))
                return BAD_PART;
        }
        return RESERVED_WORDS.contains(name) ? RESERVED : OK;
    }

    /**
     * Checks that a name is a valid identifier that the manager has not accepted before, telling the
     * user when it is not.
     *
     * @param manager the names accepted so far
     * @param name the name
     * @param subprogram where the user is told, or null
     * @return true when the name is accepted (it is then remembered)
     */
    public static boolean isIdentifierOKAndUnique(PvIdentifierManager manager, String name, AgsSubprogram subprogram)
    {
        String problem = null;
        switch (isValidJavaIdentifier(name))
        {
        case EMPTY:
            problem = "A name is needed.";
            break;
        case BAD_START:
            problem = "'" + name + "' must start with a letter, '_' or '$'.";
            break;
        case BAD_PART:
            problem = "'" + name + "' may hold only letters, digits, '_' and '$'.";
            break;
        case RESERVED:
            problem = "'" + name + "' is a reserved Java word.";
            break;
        default:
            if (!manager.m_used.add(name))
                problem = "'" + name + "' is already used.";
        }
        if (problem != null && subprogram != null)
            subprogram.displayMessage(problem);
        return problem == null;
    }
}

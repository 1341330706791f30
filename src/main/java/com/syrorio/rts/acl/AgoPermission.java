package com.syrorio.rts.acl;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A kind of access to a server element. There is one instance per kind, so instances compare with ==,
 * also after they travel to a server and back.
 */
public final class AgoPermission implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Read the element. */
    public static final AgoPermission READ = new AgoPermission("READ");

    /** Change the element. */
    public static final AgoPermission WRITE = new AgoPermission("WRITE");

    /** Run the element. */
    public static final AgoPermission EXECUTE = new AgoPermission("EXECUTE");

    /** Change the element's permissions. */
    public static final AgoPermission PROTECT = new AgoPermission("PROTECT");

    /** Select rows of a table. */
    public static final AgoPermission SELECT = new AgoPermission("SELECT");

    private static final AgoPermission[] ALL = {READ, WRITE, EXECUTE, PROTECT, SELECT};

    private final String m_name;

    private AgoPermission(String name)
    {
        m_name = name;
    }

    /**
     * @param name a permission's name, as toString gives it
     * @return that permission, or null when no permission has this name
     */
    public static AgoPermission fromName(String name)
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].m_name.equals(name)) {
                return ALL[i];
            }
        }
        return null;
    }

    /** @return the name of the permission, for example "READ" */
    public String toString()
    {
        return m_name;
    }

    private Object readResolve() throws ObjectStreamException
    {
        return fromName(m_name);
    }
}

// Stand-in for the Windows COM bridge's AgCOM (this machine has no COM): keeps classes loaded.
package com.syrorio.rt.com;

import java.util.Vector;

/**
 * Keeps the classes that hold procedure addresses loaded for the life of the program.
 */
public final class AgCOM
{
	private static final Vector<Class<?>> s_locked = new Vector<Class<?>>();

	private AgCOM()
	{
	}

	/**
	 * Holds a reference to the class, so it is never unloaded.
	 */
	public static void LockClass(Class<?> c)
	{
		if (!s_locked.contains(c))
		{
			s_locked.addElement(c);
		}
	}
}

// Stand-in for the Windows COM bridge's Kernel32 (this machine has no DLLs): LoadLibrary finds the
// Java stand-in class named after the DLL in this package (vmwfdtk.dll -> Vmwfdtk), and
// GetProcAddress finds its public static method of that name taking int[].
package com.syrorio.rt.com;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Loads stand-in libraries and looks their procedures up by name. Module handles and procedure
 * addresses are small non-zero ints; 0 means not found, as in Windows.
 */
public final class Kernel32
{
	private static final int PROC_BASE = 0x1000;
	private static final Vector<Class<?>> s_modules = new Vector<Class<?>>();
	private static final Vector<Method> s_procs = new Vector<Method>();

	private Kernel32()
	{
	}

	/**
	 * Loads the library and returns its module handle, or 0 when no stand-in of that name exists.
	 * Any folder and extension in the name are ignored.
	 */
	public static synchronized int LoadLibrary(String name)
	{
		String base = new File(name.replace('\\', '/')).getName().toLowerCase();
		if (base.indexOf('.') >= 0)
		{
			base = base.substring(0, base.indexOf('.'));
		}
		if (base.length() == 0)
		{
			return 0;
		}
		try
		{
			Class<?> c = Class.forName(Kernel32.class.getPackage().getName() + "."
				+ Character.toUpperCase(base.charAt(0)) + base.substring(1));
			if (!s_modules.contains(c))
			{
				s_modules.addElement(c);
			}
			return s_modules.indexOf(c) + 1;
		}
		catch (ClassNotFoundException e)
		{
			return 0;
		}
	}

	/**
	 * Returns the address of the library's procedure of that name, or 0 when it has none.
	 */
	public static synchronized int GetProcAddress(int hmod, String name)
	{
		if (hmod < 1 || hmod > s_modules.size())
		{
			return 0;
		}
		try
		{
			Method m = s_modules.elementAt(hmod - 1).getMethod(name, int[].class);
			if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != int.class)
			{
				return 0;
			}
			if (!s_procs.contains(m))
			{
				s_procs.addElement(m);
			}
			return PROC_BASE + s_procs.indexOf(m);
		}
		catch (NoSuchMethodException e)
		{
			return 0;
		}
	}

	/**
	 * Runs the procedure at the address with the arguments; DllLib.call comes here.
	 */
	static int invoke(int proc, int[] args)
	{
		Method m;
		synchronized (Kernel32.class)
		{
			if (proc < PROC_BASE || proc >= PROC_BASE + s_procs.size())
			{
				throw new IllegalArgumentException("Call to an invalid procedure address " + proc);
			}
			m = s_procs.elementAt(proc - PROC_BASE);
		}
		try
		{
			return ((Integer)m.invoke(null, (Object)args)).intValue();
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getTargetException();
			throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}

// Stand-in for the Windows COM bridge's DllLib (this machine has no DLLs): native memory as Java
// blocks at int addresses, and calls to procedures that Kernel32 found in Java stand-in libraries.
package com.syrorio.rt.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Native memory and procedure calls. Memory is a set of zero-filled blocks at int addresses, read
 * and written little-endian, so pointer arithmetic inside a block works as in C. Address 0 is the
 * null pointer; freeing it, or an address that holds no block, does nothing.
 */
public final class DllLib
{
	private static final int BASE = 0x10000;
	private static final TreeMap<Integer, byte[]> s_blocks = new TreeMap<Integer, byte[]>();

	private DllLib()
	{
	}

	/**
	 * Calls the procedure at the address Kernel32.GetProcAddress returned and answers its result.
	 */
	public static int call(int proc, int... args)
	{
		return Kernel32.invoke(proc, args);
	}

	/**
	 * Allocates size zeroed bytes and returns their address.
	 */
	public static int allocHGlobal(int size)
	{
		return alloc(size);
	}

	/**
	 * Frees a block from allocHGlobal.
	 */
	public static void freeHGlobal(int ptr)
	{
		free(ptr);
	}

	/**
	 * Allocates size zeroed bytes and returns their address.
	 */
	public static int allocCoTaskMem(int size)
	{
		return alloc(size);
	}

	/**
	 * Frees a block from allocCoTaskMem, stringToPtrAnsi or getPointer.
	 */
	public static void freeCoTaskMem(int ptr)
	{
		free(ptr);
	}

	/**
	 * Copies the string into new memory as ANSI bytes ending in a NUL and returns its address.
	 */
	public static int stringToPtrAnsi(String s)
	{
		byte[] b = s.getBytes();
		int ptr = alloc(b.length + 1);
		mem(ptr, b.length).put(b);
		return ptr;
	}

	/**
	 * Returns the NUL-ended ANSI string at ptr; null for address 0.
	 */
	public static synchronized String ptrToStringAnsi(int ptr)
	{
		if (ptr == 0)
		{
			return null;
		}
		Map.Entry<Integer, byte[]> e = block(ptr, 0);
		byte[] b = e.getValue();
		int start = ptr - e.getKey();
		int end = start;
		while (end < b.length && b[end] != 0)
		{
			end++;
		}
		return new String(b, start, end - start);
	}

	/**
	 * Replaces the buffer's text with the NUL-ended ANSI string at ptr.
	 */
	public static void ptrToStringBufferAnsi(int ptr, StringBuffer sb)
	{
		sb.setLength(0);
		sb.append(ptrToStringAnsi(ptr));
	}

	/**
	 * Copies the array into new memory and returns its address; fillArray reads it back.
	 */
	public static int getPointer(int[] a)
	{
		int ptr = alloc(a.length * 4);
		mem(ptr, a.length * 4).asIntBuffer().put(a);
		return ptr;
	}

	/**
	 * Copies the array into new memory and returns its address; fillArray reads it back.
	 */
	public static int getPointer(short[] a)
	{
		int ptr = alloc(a.length * 2);
		copy(a, 0, ptr, a.length);
		return ptr;
	}

	/**
	 * Copies the array into new memory and returns its address; fillArray reads it back.
	 */
	public static int getPointer(byte[] a)
	{
		int ptr = alloc(a.length);
		mem(ptr, a.length).put(a);
		return ptr;
	}

	/**
	 * Fills the array from the memory at ptr.
	 */
	public static void fillArray(int[] a, int ptr)
	{
		mem(ptr, a.length * 4).asIntBuffer().get(a);
	}

	/**
	 * Fills the array from the memory at ptr.
	 */
	public static void fillArray(short[] a, int ptr)
	{
		copy(ptr, a, 0, a.length);
	}

	/**
	 * Fills the array from the memory at ptr.
	 */
	public static void fillArray(byte[] a, int ptr)
	{
		mem(ptr, a.length).get(a);
	}

	/**
	 * Copies n shorts from src, starting at srcIndex, to the memory at ptr.
	 */
	public static void copy(short[] src, int srcIndex, int ptr, int n)
	{
		mem(ptr, n * 2).asShortBuffer().put(src, srcIndex, n);
	}

	/**
	 * Copies n shorts from the memory at ptr into dst, starting at dstIndex.
	 */
	public static void copy(int ptr, short[] dst, int dstIndex, int n)
	{
		mem(ptr, n * 2).asShortBuffer().get(dst, dstIndex, n);
	}

	/**
	 * Returns the len bytes at ptr as a little-endian buffer whose index 0 is ptr. An access
	 * outside one block throws, as a native access violation would end the call.
	 */
	static synchronized ByteBuffer mem(int ptr, int len)
	{
		Map.Entry<Integer, byte[]> e = block(ptr, len);
		ByteBuffer b = ByteBuffer.wrap(e.getValue(), ptr - e.getKey(), len).slice();
		return b.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Writes s at ptr as ANSI bytes ending in a NUL, within max bytes; false when it does not fit.
	 */
	static boolean putString(int ptr, String s, int max)
	{
		byte[] b = s.getBytes();
		if (b.length + 1 > max)
		{
			return false;
		}
		mem(ptr, b.length + 1).put(b).put((byte)0);
		return true;
	}

	private static Map.Entry<Integer, byte[]> block(int ptr, int len)
	{
		Map.Entry<Integer, byte[]> e = s_blocks.floorEntry(ptr);
		if (e == null || ptr - e.getKey() + Math.max(len, 1) > e.getValue().length || len < 0)
		{
			throw new IllegalArgumentException("Access violation at address " + ptr + " (" + len + " bytes)");
		}
		return e;
	}

	/**
	 * First fit: the lowest free range of the size, 8-byte aligned, with a gap of at least one
	 * byte after each block so that no block ends where the next begins.
	 */
	private static synchronized int alloc(int size)
	{
		int need = Math.max(size, 1);
		int addr = BASE;
		for (Map.Entry<Integer, byte[]> e : s_blocks.entrySet())
		{
			if (e.getKey() - addr > need)
			{
				break;
			}
			addr = (e.getKey() + e.getValue().length + 8) & ~7;
		}
		s_blocks.put(addr, new byte[need]);
		return addr;
	}

	private static synchronized void free(int ptr)
	{
		s_blocks.remove(ptr);
	}
}

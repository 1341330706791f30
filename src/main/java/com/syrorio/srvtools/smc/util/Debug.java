package com.syrorio.srvtools.smc.util;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Debug interface
 *
 */
public final class Debug
{

	/** this class name */
    static final String THIS = "Debug";

	/** debug flag */
	public static final boolean DEBUG_ON = true;
	
	/**
	 * A relative name, so the file is created in the process working directory.
	 */
	private static String m_logFileName = "smc_debug.log";

	/** constant - file writing error (writing to smc_debug.log) variable */
	static final String FILE_WRITE_ERROR = "Write to smc_debug.log failed.";

	private static String m_endOfLine = null;


    static
    {
    	// Uses the platform line separator, e.g. "\r\n" on Windows.
    	m_endOfLine = System.getProperty("line.separator");
    }


    /** prints a line of information to the debug file
     *
     * @param  s string to write to the debug file
     */
    public static void println(String s)
    {
    	FileWriter writer = null;
		try
		{
			// The file is opened in append mode and closed on every call, so each line reaches the
			// file right away. Failures are printed to standard output and never thrown.
			writer = new FileWriter(m_logFileName, true);
			writer.write(s + m_endOfLine);
			writer.flush();
		}
		catch (Exception e)
		{
			System.out.println(THIS + ": " + FILE_WRITE_ERROR + " " + e);
		}
		finally
		{
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (Exception e)
			{}
		}
    }


    /** prints a line of information to the debug file
     *
     * @param  s 	string to write to the debug file
     * @param  sMethodName 	method name where debug occured
     * @param  sClassName 	class name where method is in
     */
    public static void println(String sClassName, String sMethodName, String s)
    {
        Debug.println(sClassName + "." + sMethodName + "() - " + s);
    }


    /**
     *
     * writes string representation of the throwable to the debug file
     *
     * @param  t throwable to write to the debug file
     */
    public static void println(Throwable t)
    {
        Debug.println(t.toString());
    }


    /**
     *
     * writes string representation of the throwable to the debug file
     *
     * @param  t throwable to write to the debug file
     * @param  sMethodName 	method name where debug occured
     * @param  sClassName 	class name where method is in
     */
    public static void println(String sClassName,
    						   String sMethodName,
    						   Throwable t)
    {
        Debug.println(sClassName + "." + sMethodName + "() - " +
        			  "Throwable: " +
                      t.toString());
    }



    /**
     *
     * writes stacktrace of the throwable to the debug file
     *
     * @param  t throwable to print the stackTrace for
     */
    public static void printStackTrace(Throwable t)
    {
		FileWriter writer = null;
		PrintWriter printWriter = null;
		StringWriter stringWriter = null;
		try
		{
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);

			// The trace is rendered into memory first, so the file is opened only once the text is
			// ready.
			t.printStackTrace(printWriter);

			writer = new FileWriter(m_logFileName, true);
			writer.write(stringWriter.toString());
			writer.flush();
		}
		catch (Exception e)
		{
			System.out.println(THIS + ": " + FILE_WRITE_ERROR + " " + e);
		}
		finally
		{
			// Each close has its own try so that one failing close does not skip the others.
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (Exception e)
			{}
			try
			{
				if (printWriter != null)
					printWriter.close();
			}
			catch (Exception e)
			{}
			try
			{
				if (stringWriter != null)
					stringWriter.close();
			}
			catch (Exception e)
			{}
		}
    }


    /**
     *
     * writes stacktrace of the throwable to the debug file
     *
     * @param  t throwable to print the stackTrace for
     * @param  sMethodName 	method name where debug occured
     * @param  sClassName 	class name where method is in
     */
    public static void printStackTrace(String sClassName,
    								   String sMethodName,
    								   Throwable t)
    {
        // The header ends with a separator and println adds another, so a blank line comes before
        // the trace. Header and trace are written in two separate appends.
        Debug.println(sClassName + "." + sMethodName + "() - " +
        			  "Throwable: " + m_endOfLine);
		Debug.printStackTrace(t);
    }


    /**
     * dumpThread
     *
     */
    public static void dumpThread()
	{
		// Never thrown; it only captures the current call stack.
		Throwable t = new Throwable("Thread dump");
		Debug.printStackTrace(t);
	}


	/**
     * dumpThread
     *
     * @param  sMethodName 	method name where debug occured
     * @param  sClassName 	class name where method is in
     */
    public static void dumpThread(String sClassName, String sMethodName)
	{
		Throwable t = new Throwable("Thread dump");
	    Debug.println(sClassName + "." + sMethodName + "() - " +
	    			  "Dumping a stacktrace " + m_endOfLine);

		Debug.printStackTrace(t);
	}
}

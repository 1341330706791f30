package com.syrorio.des.impl.desutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows what a started program writes: a thread per output stream copies its lines, each after
 * the program's name, to this program's output (System.out and System.err), which the console
 * shows, until the program ends.
 */
public class ProcessReader
{
    /**
     * Starts reading a program's output.
     *
     * @param process the program
     * @param name its name, put before each line
     */
    public ProcessReader(Process process, String name)
    {
        start(process.getInputStream(), name, false);
        start(process.getErrorStream(), name, true);
    }

    private static void start(final InputStream in, final String name, final boolean err)
    {
        Thread t = new Thread(name + " output") {
            public void run()
            {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    for (String line; (line = r.readLine()) != null;)
                        (err ? System.err : System.out).println(name + ": " + line);
                    r.close();
                } catch (IOException e) {
                    // the program ended
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }
}

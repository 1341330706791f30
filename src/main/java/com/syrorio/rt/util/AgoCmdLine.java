package com.syrorio.rt.util;

import java.util.Vector;

/**
 * A parsed command line: single-letter switches, switches handed on to another program, and
 * plain arguments.
 * <ul>
 * <li>An argument that starts with "-as_" or "-ss_" (any case), or with '+', is a runtime switch
 * (the application runtime reads it); it is neither a switch nor a plain argument here.</li>
 * <li>An argument "-x..." whose first letter x is one of the pass-on letters is kept whole, in
 * order, among the extra arguments; "-xyz" with letters from the switch letters sets each of
 * them. Other letters are ignored.</li>
 * <li>Every other argument is a plain argument, counted from 0 in the order given.</li>
 * </ul>
 * For example, with switch letters "tzp", "-tz -as_root=/app srv1 srv2" has the switches t and z,
 * and the plain arguments "srv1" (0) and "srv2" (1).
 */
public class AgoCmdLine
{
    private Vector m_args = new Vector();
    private Vector m_extraArgs = new Vector();
    private StringBuffer m_switchesSet = new StringBuffer();

    /**
     * Parses a command line.
     *
     * @param args the command line
     * @param switches the letters of the switches this program knows, or null for none
     * @param extraSwitches the letters of the switches handed on whole to another program, or
     * null for none
     * @return the parsed command line
     */
    public static AgoCmdLine getCmdLine(String[] args, String switches, String extraSwitches)
    {
        AgoCmdLine cmd = new AgoCmdLine();
        String known = switches == null ? "" : switches;
        String extra = extraSwitches == null ? "" : extraSwitches;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            String lower = arg.toLowerCase();
            if (lower.startsWith("-as_") || lower.startsWith("-ss_") || arg.startsWith("+")) {
                continue;
            }
            if (arg.length() < 2 || arg.charAt(0) != '-') {
                cmd.m_args.addElement(arg);
            } else if (extra.indexOf(arg.charAt(1)) >= 0) {
                cmd.m_extraArgs.addElement(arg);
                cmd.m_switchesSet.append(arg.charAt(1));
            } else {
                for (int j = 1; j < arg.length(); j++) {
                    if (known.indexOf(arg.charAt(j)) >= 0) {
                        cmd.m_switchesSet.append(arg.charAt(j));
                    }
                }
            }
        }
        return cmd;
    }

    /**
     * @return the number of plain arguments
     */
    public int getArgCount()
    {
        return m_args.size();
    }

    /**
     * A plain argument.
     *
     * @param index its position among the plain arguments, from 0
     * @return the argument, or null when there are not that many
     */
    public String getArgString(int index)
    {
        return index >= 0 && index < m_args.size() ? (String) m_args.elementAt(index) : null;
    }

    /**
     * Whether a switch was given.
     *
     * @param letter the switch letter
     * @return true when the command line has the switch
     */
    public boolean hasSwitch(char letter)
    {
        return m_switchesSet.toString().indexOf(letter) >= 0;
    }

    /**
     * @return the switches to hand on, whole and in order; an empty array when there are none
     */
    public String[] getExtraArgs()
    {
        String[] extra = new String[m_extraArgs.size()];
        m_extraArgs.copyInto(extra);
        return extra;
    }
}

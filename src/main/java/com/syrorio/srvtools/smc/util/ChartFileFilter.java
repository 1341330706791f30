package com.syrorio.srvtools.smc.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter listing folders and the files whose extension was added (any case).
 */
public class ChartFileFilter
    extends FileFilter
{
    private Vector<String> m_extensions = new Vector<String>();
    private String m_description = "";

    /**
     * Lists files ending in "." + extension as well.
     */
    public void addExtension(String extension)
    {
        m_extensions.add(extension.toLowerCase());
    }

    /**
     * Sets the text the chooser shows for this filter.
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * True for folders, so the user can move through them, and for files with an added extension.
     */
    public boolean accept(File f)
    {
        if (f.isDirectory()) return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && m_extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    /**
     * The text set by setDescription.
     */
    public String getDescription()
    {
        return m_description;
    }
}

package com.syrorio.rt.gui;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRsrcMgr;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

/**
 * A program's resource table: strings and images by id, plus files that sit next to it. As for
 * {@link AgoRsrcMgr}, the "%1.123" tables do not ship: a string is the placeholder "name#id", an
 * image tip is "name#tipid", and every image by id is the same blank 16 x 16 image. Files named
 * by file name are read from the class path folder of the table.
 */
public class PvIC extends AgoRsrcMgr
{
    private static final Image BLANK = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    /**
     * Creates the resource table of a program.
     *
     * @param graphicsDir the class path folder of the table and its files, ending in '/'
     * @param resName the table's file name, for example "PvrResources%1.123"
     */
    public PvIC(String graphicsDir, String resName)
    {
        super(graphicsDir, resName);
    }

    /**
     * Creates the resource table of a program loaded from a code base; it is named after the code
     * base and has no files.
     *
     * @param codebase the program's code base
     */
    public PvIC(URL codebase)
    {
        super("", String.valueOf(codebase));
    }

    /**
     * A message with up to two arguments: "%1" and "%2" in the string are replaced by them, and
     * an argument that the string does not place is appended after a space.
     *
     * @param id the message's id
     * @param arg1 the first argument, or null
     * @param arg2 the second argument, or null
     * @return the message
     */
    public String buildMessage(int id, String arg1, String arg2)
    {
        String msg = buildMessage(id, arg1);
        if (arg2 != null) {
            msg = msg.indexOf("%2") >= 0 ? msg.replace("%2", arg2) : msg + " " + arg2;
        }
        return msg;
    }

    /**
     * A message with one argument, placed as in {@link #buildMessage(int, String, String)}.
     *
     * @param id the message's id
     * @param arg1 the argument, or null
     * @return the message
     */
    public String buildMessage(int id, String arg1)
    {
        String msg = getString(id);
        if (arg1 != null) {
            msg = msg.indexOf("%1") >= 0 ? msg.replace("%1", arg1) : msg + " " + arg1;
        }
        return msg;
    }

    /**
     * @param id the image's id
     * @return the blank placeholder image
     */
    public Image getImage(int id)
    {
        return BLANK;
    }

    /**
     * @param id the image's id
     * @return the placeholder tip "name#tipid"
     */
    public String getImageTip(int id)
    {
        return m_name + "#tip" + id;
    }

    /**
     * An image file of the table's folder.
     *
     * @param fileName the file's name
     * @return the image, or null when there is no such file
     */
    public Image getResourceImage(String fileName)
    {
        URL url = PvIC.class.getClassLoader().getResource(m_path + fileName);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Opens a file of the table's folder.
     *
     * @param fileName the file's name
     * @return the open stream, or null when there is no such file
     */
    public InputStream getRsrcDataStream(String fileName)
    {
        return PvIC.class.getClassLoader().getResourceAsStream(m_path + fileName);
    }

    /**
     * The resource table of a resources class, through its static getIC() method.
     *
     * @param icClass the resources class, for example GuiWebBaseResources
     * @return its table
     * @throws AgoException when the class has no such method
     */
    public static PvIC getIC(Class icClass)
    {
        try {
            return (PvIC) icClass.getMethod("getIC").invoke(null);
        } catch (Exception e) {
            throw new AgoException(e, "No resource table in " + icClass.getName());
        }
    }

    /**
     * A resource id by the name of its constant in a resources class.
     *
     * @param icClass the resources class
     * @param name the name of a static int field of it
     * @return the field's value
     * @throws AgoException when there is no such field
     */
    public static int getIndex(Class icClass, String name)
    {
        try {
            return icClass.getField(name).getInt(null);
        } catch (Exception e) {
            throw new AgoException(e, "No resource " + name + " in " + icClass.getName());
        }
    }
}

package com.syrorio.rt.form;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * A file attachment control: it asks the user for a file.
 */
public class AgcFileAttachment extends JComponent
{
    private int m_kind;
    private boolean m_multiple;

    /**
     * Creates the control.
     */
    public AgcFileAttachment()
    {
    }

    /**
     * @param kind the kind of attachment
     * @param multiple whether several files may be attached
     */
    public void init(int kind, boolean multiple)
    {
        m_kind = kind;
        m_multiple = multiple;
    }

    /**
     * Asks the user for a file.
     *
     * @param title the dialog's title
     * @param path the file or folder the dialog starts at, or null for the user's folder
     * @param save true for a file to write, false for a file to read
     * @return the chosen file, or null when the user cancelled
     */
    public File chooseFile(String title, String path, boolean save)
    {
        JFileChooser chooser = new JFileChooser();
        if (path != null) {
            File f = new File(path);
            if (f.isDirectory())
                chooser.setCurrentDirectory(f);
            else
                chooser.setSelectedFile(f);
        }
        chooser.setDialogTitle(title);
        int r = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        return r == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}

package com.syrorio.rt.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A panel that shows a text of several lines in one font, for example inside a JOptionPane.
 */
public class MessagePanel extends JPanel
{
    /**
     * Creates the panel.
     *
     * @param text the text; '\n' starts a new line
     * @param font the font of the text
     */
    public MessagePanel(String text, Font font)
    {
        super(new BorderLayout());
        JTextArea area = new JTextArea(text);
        area.setFont(font);
        area.setEditable(false);
        area.setOpaque(false);
        add(area, BorderLayout.CENTER);
        setOpaque(false);
    }
}

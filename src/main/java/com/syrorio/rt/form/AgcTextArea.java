package com.syrorio.rt.form;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A multi-line text with scroll bars on a form.
 */
public class AgcTextArea extends JScrollPane
{
    private final JTextArea m_text;

    /**
     * @param text the text shown
     * @param rows the rows it asks room for
     * @param columns the columns it asks room for
     * @param scrollbars as java.awt.TextArea: 0 both scroll bars, 1 vertical only, 2 horizontal
     *                   only, 3 none
     */
    public AgcTextArea(String text, int rows, int columns, int scrollbars)
    {
        m_text = new JTextArea(text, rows, columns);
        m_text.setFont(getFont());
        setViewportView(m_text);
        boolean vertical = scrollbars == 0 || scrollbars == 1;
        boolean horizontal = scrollbars == 0 || scrollbars == 2;
        setVerticalScrollBarPolicy(vertical ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
                                            : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(horizontal ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS
                                                : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_text.setLineWrap(!horizontal);
        m_text.setWrapStyleWord(!horizontal);
    }

    /**
     * @param text the text shown
     */
    public void setText(String text)
    {
        m_text.setText(text);
    }

    /**
     * @param editable false to refuse typing
     */
    public void setEditable(boolean editable)
    {
        m_text.setEditable(editable);
    }

    /**
     * @param font the text's font
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        if (m_text != null)
            m_text.setFont(font);
    }

    /**
     * @param c the text's color
     */
    public void setForeground(Color c)
    {
        super.setForeground(c);
        if (m_text != null)
            m_text.setForeground(c);
    }

    /**
     * @param c the text's background
     */
    public void setBackground(Color c)
    {
        super.setBackground(c);
        if (m_text != null)
            m_text.setBackground(c);
    }
}

package com.syrorio.rt.jform;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label that can wrap its text over several lines.
 */
public class AgcJLabel extends JLabel
{
    private boolean m_wordWrap;
    private String m_text;
    private int m_textStyle;
    private Color m_shadowColor;
    private Color m_highlightColor;

    /**
     * Creates a label without text.
     */
    public AgcJLabel()
    {
    }

    /**
     * @param text the label's text
     */
    public AgcJLabel(String text)
    {
        super(text);
    }

    /**
     * @param text the label's text; with word wrap on it is shown as HTML so that it breaks at
     *             the label's width
     */
    public void setText(String text)
    {
        m_text = text;
        if (m_wordWrap && text != null && text.length() > 0 && !text.startsWith("<html>"))
            text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                   + "</html>";
        super.setText(text);
    }

    /**
     * @param wrap true to break the text over several lines at the label's width
     */
    public void setWordWrap(boolean wrap)
    {
        m_wordWrap = wrap;
        setText(m_text);
    }

    /**
     * @param style the text's style; 0, the one the forms use, is plain text
     */
    public void setTextStyle(int style)
    {
        m_textStyle = style;
    }

    /**
     * @param c the shadow color of an embossed text style
     */
    public void setTextShadowColor(Color c)
    {
        m_shadowColor = c;
    }

    /**
     * @param c the highlight color of an embossed text style
     */
    public void setTextHighlightColor(Color c)
    {
        m_highlightColor = c;
    }
}

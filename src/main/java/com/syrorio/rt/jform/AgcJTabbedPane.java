package com.syrorio.rt.jform;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * A tabbed pane whose tab colors and content border can be set on the pane itself.
 */
public class AgcJTabbedPane extends JTabbedPane
{
    private Color[] m_colors;
    private Insets m_contentInsets;

    /**
     * Creates a pane without tabs.
     */
    public AgcJTabbedPane()
    {
    }

    /**
     * @param background the tabs' background
     * @param highlight the light edge of the tabs
     * @param shadow the shaded edge of the tabs
     * @param darkShadow the dark edge of the tabs
     * @param focus the focus mark
     */
    public void setColors(Color background, Color highlight, Color shadow, Color darkShadow, Color focus)
    {
        m_colors = new Color[] { highlight, shadow, darkShadow, focus };
        setBackground(background);
        setUI(new UI());
    }

    /**
     * @param insets the space between the content border and the selected tab's content
     */
    public void setContentBorderInsets(Insets insets)
    {
        m_contentInsets = insets;
        setUI(new UI());
    }

    private class UI extends BasicTabbedPaneUI
    {
        protected void installDefaults()
        {
            super.installDefaults();
            if (m_colors != null) {
                lightHighlight = m_colors[0];
                highlight = m_colors[0];
                shadow = m_colors[1];
                darkShadow = m_colors[2];
                focus = m_colors[3];
            }
        }

        protected Insets getContentBorderInsets(int tabPlacement)
        {
            return m_contentInsets != null ? m_contentInsets : super.getContentBorderInsets(tabPlacement);
        }
    }
}

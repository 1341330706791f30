package com.syrorio.rt.tview;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * The scrolled part of a {@link TView}: paints its rows and takes the mouse and keys for it.
 * Key listeners added to it hear each key first; what they leave unconsumed the view handles.
 */
public class TViewDisplay extends JComponent implements Scrollable
{
    private final TView m_view;

    TViewDisplay(TView view)
    {
        m_view = view;
        setFocusable(true);
        enableEvents(java.awt.AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * @param ignore true to stop following the changes of the data (while many are made); false
     * to follow them again, reading the rows anew
     */
    public void ignoreDataEvents(boolean ignore)
    {
        m_view.ignoreDataEvents(ignore);
    }

    public Dimension getPreferredSize()
    {
        return m_view.rowsSize();
    }

    protected void paintComponent(Graphics g)
    {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        m_view.paintRows(g, this);
    }

    protected void processKeyEvent(KeyEvent e)
    {
        super.processKeyEvent(e);
        if (!e.isConsumed())
            m_view.keyEvent(e);
    }

    protected void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent(e);
        repaint();
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
    {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
    {
        return Math.max(16, orientation == javax.swing.SwingConstants.VERTICAL ? visible.height - 16 : visible.width - 16);
    }

    /**
     * Fills the viewport's width when the rows are narrower, or always when the format fits the
     * rows to the view.
     */
    public boolean getScrollableTracksViewportWidth()
    {
        Container p = getParent();
        return m_view.getViewFormat().getAdjustToDisplayDimensions()
            || (p instanceof JViewport && p.getWidth() > getPreferredSize().width);
    }

    /**
     * Fills the viewport's height when the rows are shorter.
     */
    public boolean getScrollableTracksViewportHeight()
    {
        Container p = getParent();
        return p instanceof JViewport && p.getHeight() > getPreferredSize().height;
    }
}

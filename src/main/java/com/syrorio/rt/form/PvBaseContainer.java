package com.syrorio.rt.form;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * A panel that places its controls at the bounds they are given (no layout manager), paints an
 * optional background colour and image, and moves the keyboard focus in the order that
 * {@link #getTabOrder()} names. Forms and the explorer's panes are built on it.
 */
public class PvBaseContainer extends JPanel
{
    /** Background image drawn once at the top left corner. */
    public static final int IMAGE_NORMAL = 1;
    /** Background image repeated over the whole area. */
    public static final int IMAGE_TILED = 2;
    /** Background image stretched over the whole area. */
    public static final int IMAGE_SCALED = 3;

    private Image m_backgroundImage;
    private int m_backgroundImageMode;
    private boolean m_designMode;
    private boolean m_eventTransparent;

    /**
     * Creates an empty container with no layout manager.
     */
    public PvBaseContainer()
    {
        super(null);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(new TabOrderPolicy());
    }

    /**
     * Names the container and places it.
     *
     * @param name the component name
     * @param x left edge in the parent
     * @param y top edge in the parent
     * @param width width
     * @param height height
     */
    public void init(String name, int x, int y, int width, int height)
    {
        setName(name);
        setBounds(x, y, width, height);
    }

    /**
     * @return the container that {@link #addControl} and {@link #removeControl} work on; this one
     * unless a subclass holds its controls elsewhere
     */
    protected Container getContainer()
    {
        return this;
    }

    /**
     * Adds a control at the end of the z-order.
     *
     * @param control the control
     */
    public void addControl(Component control)
    {
        getContainer().add(control);
    }

    /**
     * Adds a control at a position in the z-order.
     *
     * @param control the control
     * @param pos the position, -1 for the end
     */
    public void addControlAt(Component control, int pos)
    {
        getContainer().add(control, pos);
    }

    /**
     * Removes a control.
     *
     * @param control the control
     */
    public void removeControl(Component control)
    {
        getContainer().remove(control);
    }

    /**
     * Places the container from an array {x, y, width, height}; other arrays are ignored.
     *
     * @param bounds the bounds
     */
    public void setBounds(int[] bounds)
    {
        if (bounds != null && bounds.length == 4)
            setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /**
     * A transparent container paints no background, so what lies behind it shows through.
     *
     * @param transparent true for no background
     */
    public void setTransparent(boolean transparent)
    {
        setOpaque(!transparent);
        repaint();
    }

    /**
     * @param color the colour the background is filled with
     */
    public void setBackgroundColor(Color color)
    {
        setBackground(color);
    }

    /**
     * @param image the background image, or null for none
     */
    public void setBackgroundImage(Image image)
    {
        m_backgroundImage = image;
        repaint();
    }

    /**
     * @param mode how the background image is drawn: {@link #IMAGE_NORMAL}, {@link #IMAGE_TILED}
     * or {@link #IMAGE_SCALED}; any other value draws no image
     */
    public void setBackgroundImageMode(int mode)
    {
        m_backgroundImageMode = mode;
        repaint();
    }

    /**
     * @param designmode true while the container is being edited rather than used
     */
    public void setDesignMode(boolean designmode)
    {
        m_designMode = designmode;
    }

    /**
     * @return true while the container is being edited rather than used
     */
    public boolean getDesignMode()
    {
        return m_designMode;
    }

    /**
     * An event-transparent container lets mouse events over its empty parts fall through to
     * what lies behind it; only its controls take them.
     *
     * @param transparent true to let events through
     */
    public void setEventTransparent(boolean transparent)
    {
        m_eventTransparent = transparent;
    }

    /**
     * Also false on the empty parts of an event-transparent container.
     */
    public boolean contains(int x, int y)
    {
        if (!m_eventTransparent)
            return super.contains(x, y);
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            if (c.isVisible() && c.contains(x - c.getX(), y - c.getY()))
                return true;
        }
        return false;
    }

    /**
     * The order in which the keyboard focus moves through the controls. A control that is a
     * container and takes no focus itself stands for the controls inside it.
     *
     * @return the controls in tab order, or null for the default order (by position)
     */
    public Component[] getTabOrder()
    {
        return null;
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Image img = m_backgroundImage;
        if (img == null)
            return;
        int w = img.getWidth(this);
        int h = img.getHeight(this);
        if (w <= 0 || h <= 0)
            return;
        switch (m_backgroundImageMode) {
        case IMAGE_NORMAL:
            g.drawImage(img, 0, 0, this);
            break;
        case IMAGE_TILED:
            for (int y = 0; y < getHeight(); y += h)
                for (int x = 0; x < getWidth(); x += w)
                    g.drawImage(img, x, y, this);
            break;
        case IMAGE_SCALED:
            g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
            break;
        default:
            break;
        }
    }

    /**
     * Follows the container's tab order when it has one, the position order otherwise.
     */
    static class TabOrderPolicy extends LayoutFocusTraversalPolicy
    {
        private List order(Container root)
        {
            List list = new ArrayList();
            if (root instanceof PvBaseContainer) {
                Component[] order = ((PvBaseContainer)root).getTabOrder();
                if (order != null) {
                    for (int i = 0; i < order.length; i++)
                        collect(order[i], list);
                    return list;
                }
            }
            return null;
        }

        private void collect(Component c, List list)
        {
            if (c == null || !c.isShowing() || !c.isEnabled())
                return;
            if (!(c instanceof PvBaseContainer) && accept(c)) {
                list.add(c);
                if (!(c instanceof JTabbedPane))
                    return;
            }
            if (!(c instanceof Container))
                return;
            List inner = order((Container)c);
            if (inner != null) {
                list.addAll(inner);
                return;
            }
            Component[] comps = ((Container)c).getComponents();
            for (int i = 0; i < comps.length; i++)
                collect(comps[i], list);
        }

        private int indexOf(List list, Component c)
        {
            for (int i = 0; i < list.size(); i++) {
                Component o = (Component)list.get(i);
                if (o == c || (o instanceof Container && ((Container)o).isAncestorOf(c)))
                    return i;
            }
            return -1;
        }

        public Component getComponentAfter(Container root, Component c)
        {
            List list = order(root);
            int i = list == null ? -1 : indexOf(list, c);
            if (i < 0)
                return super.getComponentAfter(root, c);
            return (Component)list.get((i + 1) % list.size());
        }

        public Component getComponentBefore(Container root, Component c)
        {
            List list = order(root);
            int i = list == null ? -1 : indexOf(list, c);
            if (i < 0)
                return super.getComponentBefore(root, c);
            return (Component)list.get((i + list.size() - 1) % list.size());
        }

        public Component getFirstComponent(Container root)
        {
            List list = order(root);
            if (list == null || list.isEmpty())
                return super.getFirstComponent(root);
            return (Component)list.get(0);
        }

        public Component getLastComponent(Container root)
        {
            List list = order(root);
            if (list == null || list.isEmpty())
                return super.getLastComponent(root);
            return (Component)list.get(list.size() - 1);
        }

        public Component getDefaultComponent(Container root)
        {
            return getFirstComponent(root);
        }
    }
}

package com.syrorio.rt.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Keeps the panes of a multi-pane form (a wizard): each pane is a container placed on the form at
 * the same bounds, and only the current one is visible.
 */
public abstract class PvMultiPanelHelper
{
    private final Container m_host;
    private final Vector m_panes = new Vector();
    private int m_current;
    private Rectangle m_bounds = new Rectangle();
    private LayoutManager m_layout;
    private boolean m_designMode;

    /**
     * @param host the container the panes are placed on
     */
    protected PvMultiPanelHelper(Container host)
    {
        m_host = host;
    }

    /**
     * @return a new, empty pane
     */
    protected abstract Container createPane();

    /**
     * Adds a pane after the last one.
     */
    public void addPane()
    {
        Container pane = createPane();
        pane.setLayout(m_layout);
        pane.setBounds(m_bounds);
        pane.setVisible(m_panes.isEmpty() || m_designMode);
        m_panes.addElement(pane);
        m_host.add(pane);
    }

    /**
     * Removes a pane with its controls.
     *
     * @param pane the pane's index
     */
    public void removePane(int pane)
    {
        Container p = getPane(pane);
        m_panes.removeElementAt(pane);
        m_host.remove(p);
        if (m_current >= m_panes.size())
            m_current = Math.max(0, m_panes.size() - 1);
        else if (pane < m_current)
            m_current--;
        showCurrent();
    }

    /**
     * @return the number of panes
     */
    public int getPaneCount()
    {
        return m_panes.size();
    }

    /**
     * Adds or removes panes at the end until there are n.
     *
     * @param n the number of panes
     */
    public void setPaneCount(int n)
    {
        while (m_panes.size() < n)
            addPane();
        while (m_panes.size() > n)
            removePane(m_panes.size() - 1);
    }

    /**
     * @return the index of the visible pane
     */
    public int getCurrentPane()
    {
        return m_current;
    }

    /**
     * Makes a pane the visible one.
     *
     * @param pane the pane's index
     */
    public void setCurrentPane(int pane)
    {
        getPane(pane);
        m_current = pane;
        showCurrent();
    }

    private void showCurrent()
    {
        for (int i = 0; i < m_panes.size(); i++)
            getPane(i).setVisible(i == m_current || m_designMode);
    }

    /**
     * @param pane the pane's index
     * @return the container of the pane
     */
    public Container getPanel(int pane)
    {
        return getPane(pane);
    }

    private Container getPane(int pane)
    {
        if (pane < 0 || pane >= m_panes.size())
            throw new IndexOutOfBoundsException("pane " + pane);
        return (Container)m_panes.elementAt(pane);
    }

    /**
     * @param pane the pane's index
     * @param control a control to place on it
     * @param constraints the layout constraints, or null
     */
    public void addControl(int pane, Component control, Object constraints)
    {
        getPane(pane).add(control, constraints);
    }

    /**
     * @param pane the pane's index
     * @param control a control on it
     */
    public void removeControl(int pane, Component control)
    {
        getPane(pane).remove(control);
    }

    /**
     * @param pane the pane's index
     * @param control the control's index on the pane
     * @return the control
     */
    public Component getControl(int pane, int control)
    {
        return getPane(pane).getComponent(control);
    }

    /**
     * @param pane the pane's index
     * @return the number of controls on it
     */
    public int getControlCount(int pane)
    {
        return getPane(pane).getComponentCount();
    }

    /**
     * @param control a control
     * @return the index of the pane it is placed on, or -1
     */
    public int findPane(Component control)
    {
        for (int i = 0; i < m_panes.size(); i++)
            if (control.getParent() == m_panes.elementAt(i))
                return i;
        return -1;
    }

    /**
     * Places all panes.
     *
     * @param x left edge on the host
     * @param y top edge on the host
     * @param width width
     * @param height height
     */
    public void setBounds(int x, int y, int width, int height)
    {
        m_bounds = new Rectangle(x, y, width, height);
        for (int i = 0; i < m_panes.size(); i++)
            getPane(i).setBounds(m_bounds);
    }

    /**
     * @return the bounds of the panes on the host
     */
    public Rectangle getBounds()
    {
        return new Rectangle(m_bounds);
    }

    /**
     * @param layout the layout manager of every pane, or null to place controls by their bounds
     */
    public void setLayout(LayoutManager layout)
    {
        m_layout = layout;
        for (int i = 0; i < m_panes.size(); i++)
            getPane(i).setLayout(layout);
    }

    /**
     * @param designmode true shows all panes at once, for editing
     */
    public void setDesignMode(boolean designmode)
    {
        m_designMode = designmode;
        showCurrent();
    }
}

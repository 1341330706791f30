package com.syrorio.rt.form;

import com.syrorio.rt.gui.PvIC;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * An image button that stands for one of a set of buttons: its arrow, drawn at its right edge,
 * opens the set; the button chosen there becomes its face and is clicked (its event argument
 * goes with the command). A click elsewhere clicks the button shown.
 */
public class AgcButtonImagePopupSet extends AgcButtonImage
{
    private static final int ARROW_WIDTH = 10;

    private Image m_popupUpImage;
    private Image m_popupDownImage;
    private boolean m_popupShowing;
    private final JPopupMenu m_menu = new JPopupMenu();

    /**
     * Creates a set without buttons.
     */
    public AgcButtonImagePopupSet()
    {
        m_menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                m_popupShowing = false;
                repaint();
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
    }

    /**
     * Takes the face's images from a resource table.
     *
     * @param ic the resource table
     * @param id the up image's id (the down image has the next id)
     */
    public void initFromRsrc(PvIC ic, int id)
    {
        setImageFromRsrc(ic, id);
    }

    /**
     * @param image the arrow when the set is closed
     */
    public void setPopupUpImage(Image image)
    {
        m_popupUpImage = image;
        repaint();
    }

    /**
     * @param image the arrow while the set is open
     */
    public void setPopupDownImage(Image image)
    {
        m_popupDownImage = image;
        repaint();
    }

    /**
     * Adds a button whose images come from a resource table, with the image's tip.
     *
     * @param ic the resource table
     * @param id the up image's id (the down image has the next id)
     * @param unused not used
     * @param arg the event argument of the button
     */
    public void addButtonFromRsrc(PvIC ic, int id, Object unused, Object arg)
    {
        addButton(null, ic.getImage(id), ic.getImage(id + 1), arg, ic.getImageTip(id));
    }

    /**
     * Adds a button to the set; the first one added is shown.
     *
     * @param unused not used
     * @param up its up image
     * @param down its down image
     * @param arg its event argument
     * @param tip its tool tip, or null
     */
    public void addButton(Object unused, final Image up, final Image down, final Object arg, final String tip)
    {
        JMenuItem item = new JMenuItem(up == null ? null : new ImageIcon(up));
        item.setToolTipText(tip);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                show(up, down, arg, tip);
                doClick();
            }
        });
        m_menu.add(item);
        if (m_menu.getComponentCount() == 1)
            show(up, down, arg, tip);
    }

    private void show(Image up, Image down, Object arg, String tip)
    {
        setUpImage(up);
        setDownImage(down);
        setButtonEventArgument(arg);
        setToolTipText(tip);
    }

    /**
     * A press on the arrow opens the set; other mouse events work the button.
     *
     * @param e the mouse event
     */
    protected void processMouseEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getX() >= getWidth() - ARROW_WIDTH
            && isEnabled() && m_menu.getComponentCount() > 0) {
            m_popupShowing = true;
            repaint();
            m_menu.show(this, getWidth() - ARROW_WIDTH, getHeight());
            return;
        }
        super.processMouseEvent(e);
    }

    /**
     * Draws the button and its arrow.
     *
     * @param g the graphics
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Image arrow = m_popupShowing && m_popupDownImage != null ? m_popupDownImage : m_popupUpImage;
        if (arrow != null)
            g.drawImage(arrow, getWidth() - ARROW_WIDTH, (getHeight() - arrow.getHeight(this)) / 2,
                        ARROW_WIDTH, arrow.getHeight(this), this);
    }
}

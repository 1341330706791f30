package com.syrorio.rt.form;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.PvIC;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A button showing images: one when up, one when pressed or checked, one while the mouse is over
 * it and one when disabled, with its text on a side of the image. A button given a command code
 * hands the command, with its event argument, to its form when clicked (AgfForm.doAtCommand), or
 * to the program when it is on no form.
 */
public class AgcButtonImage extends AgcButtonRaw
{
    private Image m_downImage;
    private int m_identifier;
    private int m_atCommandCode;
    private Object m_eventArgument;

    /**
     * Creates a push button without image or text.
     */
    public AgcButtonImage()
    {
    }

    private static ImageIcon icon(Image image)
    {
        return image == null ? null : new ImageIcon(image);
    }

    /**
     * @param image the image when up
     */
    public void setUpImage(Image image)
    {
        setIcon(icon(image));
    }

    /**
     * @param image the image when pressed or checked
     */
    public void setDownImage(Image image)
    {
        m_downImage = image;
        setPressedIcon(icon(image));
        setSelectedIcon(icon(image));
    }

    /**
     * @return the image when pressed or checked
     */
    public Image getDownImage()
    {
        return m_downImage;
    }

    /**
     * @param image the image while the mouse is over the button
     */
    public void setHoverImage(Image image)
    {
        setRolloverIcon(icon(image));
    }

    /**
     * @param image the image when disabled
     */
    public void setDisabledUpImage(Image image)
    {
        setDisabledIcon(icon(image));
    }

    /**
     * Takes the up image and, from the next id, the down image from a resource table.
     *
     * @param ic the resource table
     * @param id the up image's id
     * @return the up image
     */
    public Image setImageFromRsrc(PvIC ic, int id)
    {
        Image up = ic.getImage(id);
        setUpImage(up);
        setDownImage(ic.getImage(id + 1));
        return up;
    }

    /**
     * @param position where the image is, as a SwingConstants side: TOP puts the text below it,
     *                 BOTTOM above it, LEFT to its right, RIGHT to its left
     */
    public void setImagePosition(int position)
    {
        switch (position) {
        case SwingConstants.TOP:
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            break;
        case SwingConstants.BOTTOM:
            setVerticalTextPosition(SwingConstants.TOP);
            setHorizontalTextPosition(SwingConstants.CENTER);
            break;
        case SwingConstants.RIGHT:
            setVerticalTextPosition(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.LEFT);
            break;
        default:
            setVerticalTextPosition(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.RIGHT);
        }
    }

    /**
     * @param id a number naming the button to its form
     */
    public void setIdentifier(int id)
    {
        m_identifier = id;
    }

    /**
     * @return the number naming the button
     */
    public int getIdentifier()
    {
        return m_identifier;
    }

    /**
     * @param code the command a click sends, 0 for none
     */
    public void setAtCommandCode(int code)
    {
        m_atCommandCode = code;
    }

    /**
     * @return the command a click sends, 0 for none
     */
    public int getAtCommandCode()
    {
        return m_atCommandCode;
    }

    /**
     * @param arg the argument sent with the command
     */
    public void setButtonEventArgument(Object arg)
    {
        m_eventArgument = arg;
    }

    /**
     * @param id the font of the text
     */
    public void setFontIdentifier(AgoFontIdentifier id)
    {
        setFont(id.getFont());
    }

    /**
     * @param c the background color
     */
    public void setBackgroundColor(Color c)
    {
        setBackground(c);
    }

    /**
     * Clicks the button as the user would.
     */
    public void simulateClick()
    {
        doClick();
    }

    /**
     * Tells the action listeners, then sends the button's command.
     *
     * @param e the click
     */
    protected void fireActionPerformed(ActionEvent e)
    {
        super.fireActionPerformed(e);
        if (m_atCommandCode == 0)
            return;
        AgfForm form = (AgfForm)SwingUtilities.getAncestorOfClass(AgfForm.class, this);
        if (form != null)
            form.doAtCommand(m_atCommandCode, m_eventArgument);
        else
            AtHelper.fireAtCommand(m_atCommandCode, m_eventArgument);
    }
}

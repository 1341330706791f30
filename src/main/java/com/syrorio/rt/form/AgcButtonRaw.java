package com.syrorio.rt.form;

import com.syrorio.rt.atlas.AtiControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The runtime's button: a push button, or a toggle or radio button that keeps a state. Toggles and
 * radios named into the same button group within one container exclude each other; a radio stays
 * checked when clicked again. It can be drawn without bezel or background and change its text
 * color while the mouse is over it.
 */
public class AgcButtonRaw extends JButton implements AtiControl
{
    static final int PUSH = 0;
    static final int TOGGLE = 1;
    static final int RADIO = 2;

    private int m_mode;
    private String m_buttonGroup;
    private boolean m_hoverMode;
    private Color m_hoverTextColor;
    private Color m_disabledTextColor;

    /**
     * Creates a push button without text.
     */
    public AgcButtonRaw()
    {
        setModel(new Model());
    }

    /**
     * Makes it a push button.
     */
    public void setPush()
    {
        m_mode = PUSH;
    }

    /**
     * Makes it a toggle button: each click changes its state.
     */
    public void setToggle()
    {
        m_mode = TOGGLE;
    }

    /**
     * Makes it a radio button: a click checks it.
     */
    public void setRadio()
    {
        m_mode = RADIO;
    }

    /**
     * @param name the group of buttons in the same container of which only one is checked
     */
    public void setButtonGroup(String name)
    {
        m_buttonGroup = name;
    }

    /**
     * @return true when checked
     */
    public boolean getState()
    {
        return isSelected();
    }

    /**
     * @param state true to check it
     */
    public void setState(boolean state)
    {
        setSelected(state);
    }

    /**
     * @param bezeled false to draw no border
     */
    public void setBezeled(boolean bezeled)
    {
        setBorderPainted(bezeled);
        // without a bezel, the border's margin would still take the room of the text
        if (!bezeled)
            setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * @param transparent true to draw no background
     */
    public void setTransparent(boolean transparent)
    {
        setContentAreaFilled(!transparent);
        setOpaque(!transparent);
    }

    /**
     * @param hover true to change the button's look while the mouse is over it
     */
    public void setHoverMode(boolean hover)
    {
        m_hoverMode = hover;
        setRolloverEnabled(hover);
    }

    /**
     * @param c the text color while the mouse is over the button (in hover mode)
     */
    public void setHoverTextColor(Color c)
    {
        m_hoverTextColor = c;
    }

    /**
     * @param c the text color while the button is disabled
     */
    public void setDisabledTextColor(Color c)
    {
        m_disabledTextColor = c;
    }

    /**
     * @return the text color for the button's present state
     */
    public Color getForeground()
    {
        ButtonModel m = getModel();
        if (m_hoverMode && m_hoverTextColor != null && m != null && m.isRollover())
            return m_hoverTextColor;
        if (m_disabledTextColor != null && !isEnabled())
            return m_disabledTextColor;
        return super.getForeground();
    }

    private class Model extends DefaultButtonModel
    {
        public void setPressed(boolean b)
        {
            if (isPressed() == b || !isEnabled())
                return;
            if (!b && isArmed() && m_mode != PUSH && !(m_mode == RADIO && isSelected()))
                setSelected(!isSelected());
            super.setPressed(b);
        }

        public void setSelected(boolean b)
        {
            boolean was = isSelected();
            super.setSelected(b);
            // a toggle's or radio's state is its value
            AgcButtonRaw.this.firePropertyChange("Value", was, isSelected());
            Container p = getParent();
            if (b && !was && m_mode != PUSH && m_buttonGroup != null && p != null) {
                Component[] cs = p.getComponents();
                for (int i = 0; i < cs.length; i++) {
                    if (cs[i] != AgcButtonRaw.this && cs[i] instanceof AgcButtonRaw
                        && m_buttonGroup.equals(((AgcButtonRaw)cs[i]).m_buttonGroup))
                        ((AgcButtonRaw)cs[i]).setState(false);
                }
            }
        }
    }

    /**
     * The mark of a check box (square) or radio button (round), checked with the button's state.
     */
    static class Mark implements Icon
    {
        private final boolean m_round;

        Mark(boolean round)
        {
            m_round = round;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            AbstractButton b = (AbstractButton)c;
            g.setColor(Color.white);
            if (m_round)
                g.fillOval(x, y, 12, 12);
            else
                g.fillRect(x, y, 12, 12);
            g.setColor(b.isEnabled() ? Color.black : Color.gray);
            if (m_round)
                g.drawOval(x, y, 12, 12);
            else
                g.drawRect(x, y, 12, 12);
            if (b.isSelected()) {
                if (m_round) {
                    g.fillOval(x + 4, y + 4, 5, 5);
                } else {
                    g.drawLine(x + 3, y + 6, x + 5, y + 9);
                    g.drawLine(x + 5, y + 9, x + 9, y + 3);
                }
            }
        }

        public int getIconWidth()
        {
            return 13;
        }

        public int getIconHeight()
        {
            return 13;
        }
    }
}

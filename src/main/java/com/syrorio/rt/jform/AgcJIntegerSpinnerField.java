package com.syrorio.rt.jform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A whole number with up and down arrows, kept between a minimum and a maximum. A change of the
 * number is reported as the bean property "Value".
 */
public class AgcJIntegerSpinnerField extends JPanel
{
    private final SpinnerNumberModel m_model = new SpinnerNumberModel(Integer.valueOf(0), null, null,
                                                                      Integer.valueOf(1));
    private final JSpinner m_spinner = new JSpinner(m_model);
    private int m_lastValue;

    /**
     * Creates a field holding 0, with no bounds and an increment of 1.
     */
    public AgcJIntegerSpinnerField()
    {
        super(new BorderLayout());
        setOpaque(false);
        add(m_spinner, BorderLayout.CENTER);
        m_model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                int old = m_lastValue;
                m_lastValue = getValue();
                firePropertyChange("Value", old, m_lastValue);
            }
        });
    }

    private JFormattedTextField field()
    {
        return ((JSpinner.DefaultEditor)m_spinner.getEditor()).getTextField();
    }

    /**
     * @return the number; text being typed is taken when it is a number within the bounds
     */
    public int getValue()
    {
        try {
            m_spinner.commitEdit();
        } catch (ParseException e) {
            // the text is not a valid number: the last valid one stays
        }
        return ((Number)m_model.getValue()).intValue();
    }

    /**
     * @param value the number to show
     */
    public void setValue(int value)
    {
        m_model.setValue(Integer.valueOf(value));
    }

    /**
     * @param value the number to show
     */
    public void setValue(Integer value)
    {
        m_model.setValue(value);
    }

    /**
     * @param min the least number the field takes
     */
    public void setMinValue(int min)
    {
        m_model.setMinimum(Integer.valueOf(min));
    }

    /**
     * @param max the greatest number the field takes
     */
    public void setMaxValue(int max)
    {
        m_model.setMaximum(Integer.valueOf(max));
    }

    /**
     * @param increment what the arrows add or take away
     */
    public void setIncrement(int increment)
    {
        m_model.setStepSize(Integer.valueOf(increment));
    }

    /**
     * @param pattern the java.text.DecimalFormat pattern the number is written in
     */
    public void setDisplayPattern(String pattern)
    {
        JFormattedTextField old = field();
        m_spinner.setEditor(new JSpinner.NumberEditor(m_spinner, pattern));
        JFormattedTextField f = field();
        f.setFont(old.getFont());
        f.setForeground(old.getForeground());
        f.setBackground(old.getBackground());
        f.setEditable(old.isEditable());
        f.setEnabled(old.isEnabled());
        f.setToolTipText(old.getToolTipText());
    }

    /**
     * @param editable false to allow changes through the arrows only
     */
    public void setEditable(boolean editable)
    {
        field().setEditable(editable);
    }

    /**
     * Selects the text of the number.
     */
    public void selectAll()
    {
        field().selectAll();
    }

    /**
     * Puts the focus on the number's text.
     */
    public void requestFocus()
    {
        field().requestFocus();
    }

    /**
     * @param enabled false to refuse input
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_spinner.setEnabled(enabled);
    }

    /**
     * @param font the number's font
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        if (m_spinner != null)
            field().setFont(font);
    }

    /**
     * @param c the number's color
     */
    public void setForeground(Color c)
    {
        super.setForeground(c);
        if (m_spinner != null)
            field().setForeground(c);
    }

    /**
     * @param c the number's background
     */
    public void setBackground(Color c)
    {
        super.setBackground(c);
        if (m_spinner != null)
            field().setBackground(c);
    }

    /**
     * @param text the tip shown over the number
     */
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        field().setToolTipText(text);
    }
}

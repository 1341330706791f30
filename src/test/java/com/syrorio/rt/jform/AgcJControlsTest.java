/*
 * Checks the value side of three Swing controls: the integer field drops non-digits and reads its
 * display pattern, and the combo box and list keep a value beside each shown text, falling back to
 * the text when no value is given.
 */
package com.syrorio.rt.jform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.junit.Test;

public class AgcJControlsTest
{
    @Test
    public void integerFieldTakesDigitsOnlyAndReadsItsPattern()
    {
        AgcJIntegerField f = new AgcJIntegerField();
        // Letters and the inner minus are dropped: "8a0-8x0" keeps 8080.
        f.setText("8a0-8x0");
        assertEquals("8080", f.getText());
        assertEquals(8080, f.getValue());
        f.setDisplayPattern("###,###");
        // Under the pattern the grouping comma is read and the leading minus kept, giving -12345.
        f.setText("-12,345");
        assertEquals(-12345, f.getValue());
        f.setText("");
        assertEquals(0, f.getValue());
    }

    @Test
    public void comboBoxAnswersAndReportsTheSelectedValue()
    {
        AgcJComboBox c = new AgcJComboBox();
        final Vector reported = new Vector();
        c.addPropertyChangeListener("Value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e)
            {
                reported.addElement(e.getNewValue());
            }
        });
        c.addItem("Oracle", "ora");
        c.addItem("Sybase", "syb");
        // The first item added is selected at once, which is why "ora" is both the value and the
        // first report.
        assertEquals("ora", c.getValue());
        c.setValue("syb");
        assertEquals(1, c.getSelectedIndex());
        assertEquals("syb", c.getItemValue(1));
        assertEquals("[ora, syb]", reported.toString());

        AgcJComboBox plain = new AgcJComboBox();
        plain.addItem("db1");
        assertEquals("db1", plain.getValue());
        plain.setValue("none");
        // A value no item has leaves nothing selected, so the value is null.
        assertNull(plain.getValue());
    }

    @Test
    public void listShowsTextsAndAnswersValues()
    {
        AgcJList l = new AgcJList();
        l.addItem("host1", "new");
        l.addItem("host2", "existing");
        l.addItem("host3");
        assertEquals("host1", l.getItemAt(0));
        assertEquals("existing", l.getItemValue(1));
        // No value was given, so the text answers.
        assertEquals("host3", l.getItemValue(2));

        Vector wanted = new Vector();
        wanted.addElement("new");
        wanted.addElement("host3");
        l.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Items are picked by value: "new" by its value and host3 by its text; picking two needs
        // multiple selection.
        l.setValue(wanted);
        assertArrayEquals(new Object[] { "new", "host3" }, l.getSelectedValues());
    }
}

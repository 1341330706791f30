package com.syrorio.rt.inspector;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The inspector: a window with one page per property bag ({@link AgiEditablePropertyBag}), each
 * page one row per property of the bag's description. A text row sets the property when the user
 * presses Enter or leaves the field; a Button row sets it to true; a Popup row opens the
 * property's value editor. One inspector serves the application; its pages show what the helper
 * that showed it last ({@link PropertyEditorHelper}) gives.
 */
public class PropertyEditor extends JDialog
{
    private final JTabbedPane m_tabs = new JTabbedPane();
    private PropertyEditorHelper m_helper;
    private Vector m_bags = new Vector();

    /**
     * Creates the inspector, not shown.
     *
     * @param owner the window it belongs to
     */
    PropertyEditor(Window owner)
    {
        super(owner, ModalityType.MODELESS);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        getContentPane().add(m_tabs, BorderLayout.CENTER);
        m_tabs.addChangeListener(e -> updateTitle());
        setSize(340, 420);
        setLocationRelativeTo(owner);
    }

    /**
     * @return the helper whose bags the inspector shows
     */
    PropertyEditorHelper getHelper()
    {
        return m_helper;
    }

    /**
     * Shows bags, one page each.
     *
     * @param helper the helper they come from
     * @param bags the bags
     * @param reload true to read their descriptions again
     * @param keepTab true to stay on the page of the same number, else the last page is shown
     */
    void setBags(PropertyEditorHelper helper, Vector bags, boolean reload, boolean keepTab)
    {
        int tab = m_tabs.getSelectedIndex();
        m_helper = helper;
        m_bags = bags == null ? new Vector() : (Vector)bags.clone();
        if (reload)
            for (int i = 0; i < m_bags.size(); i++)
                ((AgiEditablePropertyBag)m_bags.elementAt(i)).invalidateProperties();
        rebuild(keepTab ? tab : m_bags.size() - 1);
    }

    /**
     * Reads the shown bags' values again.
     */
    void refresh()
    {
        rebuild(m_tabs.getSelectedIndex());
    }

    private void rebuild(int tab)
    {
        m_tabs.removeAll();
        for (int i = 0; i < m_bags.size(); i++) {
            AgiEditablePropertyBag bag = (AgiEditablePropertyBag)m_bags.elementAt(i);
            Page page = new Page(bag);
            m_tabs.addTab(bag.getPropertyEditorTitle(), new JScrollPane(page));
            try {
                bag.updateControlState(this, page);
            } catch (Exception e) {
                AGC.printStackTrace(e);
            }
        }
        if (tab >= 0 && tab < m_tabs.getTabCount())
            m_tabs.setSelectedIndex(tab);
        updateTitle();
    }

    private void updateTitle()
    {
        int i = m_tabs.getSelectedIndex();
        setTitle(i < 0 ? "" : m_tabs.getTitleAt(i));
    }

    /**
     * Enables or disables the control of a property on a page.
     *
     * @param dialogcookie the page, as handed to the bag's updateControlState
     * @param propertyName the property's "Storage" name
     * @param enable true to enable it
     */
    public void enableControl(Object dialogcookie, String propertyName, boolean enable)
    {
        if (dialogcookie instanceof Page) {
            Component c = (Component)((Page)dialogcookie).m_controls.get(propertyName);
            if (c != null)
                c.setEnabled(enable);
        }
    }

    /**
     * Opens a property's value editor in a modal dialog and gives the bag the value it returns.
     *
     * @param info the bag, the property and its editor
     * @return the new value, or null when the editor was cancelled or did not open
     * @throws AgoException when the editor's class cannot be made
     */
    public static Object launchPropertyValueEditor(PropertyValueEditorInfo info)
    {
        PropertyValueEditor ed = (PropertyValueEditor)AGC.createObjectInstanceT(info.getDialogClass(),
            PropertyValueEditor.class.getName());
        if (ed == null)
            throw new AgoException("No value editor " + info.getDialogClass());
        if (!ed.init(info.getPropertyName(), info.getValue(), info.getArgument()))
            return null;
        Object value = AgaDialog.showFormModally(info.getOwner(), ed, info.getTitle());
        if (value != null)
            info.getBag().setProperty(info.getPropertyName(), value);
        return value;
    }

    /**
     * Carries out a change the user made, then shows the values again.
     */
    private void change(AgiEditablePropertyBag bag, String name, Object value)
    {
        try {
            // a Popup row opens its value editor, which gives the bag the value chosen
            if (value instanceof PropertyValueEditorInfo)
                launchPropertyValueEditor((PropertyValueEditorInfo)value);
            else
                m_helper.changeProperty(bag, name, value);
        } catch (Exception e) {
            m_helper.displayError(e);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (isVisible())
                    refresh();
            }
        });
    }

    private static String text(Object value, boolean date)
    {
        if (value == null)
            return "";
        if (date && value instanceof Number)
            value = new Date(((Number)value).longValue());
        if (value instanceof Date)
            return DateFormat.getDateTimeInstance().format((Date)value);
        if (value instanceof Object[]) {
            Object[] a = (Object[])value;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < a.length; i++)
                sb.append(i == 0 ? "" : ", ").append(a[i]);
            return sb.toString();
        }
        return value.toString();
    }

    /**
     * The page of one bag; the cookie handed to its updateControlState.
     */
    private class Page extends JPanel implements Scrollable
    {
        final AgiEditablePropertyBag m_bag;
        final Hashtable m_controls = new Hashtable();
        private int m_row;

        Page(AgiEditablePropertyBag bag)
        {
            super(new GridBagLayout());
            m_bag = bag;
            try {
                AgMetaData meta = bag.getPropertyMetaData();
                if (meta != null)
                    addRows(meta, 0);
            } catch (Exception e) {
                add(new JLabel(String.valueOf(e.getMessage())), constraints(0, 2, 0));
            }
            GridBagConstraints end = constraints(0, 2, 0);
            end.weighty = 1;
            add(new JLabel(), end);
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
            return visible.height;
        }

        /** The page is as wide as the inspector: its fields shrink, it does not scroll sideways. */
        public boolean getScrollableTracksViewportWidth()
        {
            return true;
        }

        public boolean getScrollableTracksViewportHeight()
        {
            return false;
        }

        private GridBagConstraints constraints(int x, int width, int indent)
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = x;
            c.gridy = m_row;
            c.gridwidth = width;
            c.anchor = GridBagConstraints.WEST;
            c.fill = x == 1 || width == 2 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
            c.weightx = x == 1 ? 1 : 0;
            c.insets = new Insets(2, 4 + indent, 2, 4);
            return c;
        }

        private void addRows(AgMetaData parent, int indent)
        {
            for (AgMetaData n = parent.getFirstChild(); n != null; n = n.getNextMetaData()) {
                String storage = n.getStringValue("Storage");
                String label = n.getStringValue("Property", storage);
                if (n.getFirstChild() != null) {
                    JLabel group = new JLabel(label);
                    group.setFont(group.getFont().deriveFont(Font.BOLD));
                    add(group, constraints(0, 2, indent));
                    m_row++;
                    addRows(n, indent + 12);
                    continue;
                }
                add(new JLabel(label), constraints(0, 1, indent));
                JComponent control = control(n, storage);
                if (!m_controls.containsKey(storage))
                    m_controls.put(storage, control);
                add(control, constraints(1, 1, 0));
                m_row++;
            }
        }

        private JComponent control(final AgMetaData n, final String storage)
        {
            String type = n.getStringValue("SemanticDataType");
            if (type.equals("Button")) {
                JButton b = new JButton(n.getStringValue("Title", storage));
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        change(m_bag, storage, Boolean.TRUE);
                    }
                });
                return b;
            }
            if (type.equals("Message"))
                return new JLabel(n.getStringValue("Msg"));
            final Object value = m_bag.getProperty(storage);
            final JTextField field = new JTextField(text(value, type.equals("Date")), 8);
            if (type.equals("Popup")) {
                field.setEditable(false);
                JButton more = new JButton("...");
                more.setMargin(new Insets(0, 2, 0, 2));
                more.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        change(m_bag, storage, new PropertyValueEditorInfo(m_bag, storage, value,
                            n.getStringValue("DialogClass"), n.getProperty("Argument"),
                            n.getStringValue("Title", n.getStringValue("Property", storage)), PropertyEditor.this));
                    }
                });
                JPanel p = new JPanel(new BorderLayout());
                p.add(field, BorderLayout.CENTER);
                p.add(more, BorderLayout.EAST);
                m_controls.put(storage, more);
                return p;
            }
            if (type.equals("Date") || n.getBooleanValue("ReadOnly", false)) {
                field.setEditable(false);
                return field;
            }
            final String shown = field.getText();
            final boolean[] done = new boolean[1];
            ActionListener commit = new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if (!done[0] && !field.getText().equals(shown)) {
                        done[0] = true;
                        change(m_bag, storage, field.getText());
                    }
                }
            };
            field.addActionListener(commit);
            field.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e)
                {
                    if (!e.isTemporary())
                        commit.actionPerformed(null);
                }
            });
            return field;
        }
    }
}

package com.syrorio.rt.form;

import com.syrorio.rt.event.AgiPickerListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.tview.TView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

/**
 * A popup showing a {@link TView} to pick a row from, opened beside a button. Moving the
 * selection is reported as a changed choice; clicking a row (or Enter) accepts it and closes the
 * popup. The argument of both events is the row's selection identifier.
 */
public class AgTViewPopup
{
    /** Event id of a changed choice. */
    public static final int SELECTION_CHANGED = 1;
    /** Event id of an accepted choice. */
    public static final int SELECTION_ACCEPTED = 2;

    private TView m_view;
    private final AgiTViewSupplier m_supplier;
    private final JPopupMenu m_popup = new JPopupMenu();
    private AgiPickerListener m_listener;

    /**
     * @param view the view to pick from
     */
    public AgTViewPopup(TView view)
    {
        m_view = view;
        m_supplier = null;
        m_popup.setLayout(new BorderLayout());
    }

    /**
     * @param supplier builds the view each time the popup opens
     */
    public AgTViewPopup(AgiTViewSupplier supplier)
    {
        m_supplier = supplier;
        m_popup.setLayout(new BorderLayout());
    }

    /**
     * Opens the popup beside a component.
     *
     * @param invoker the component (the button)
     * @param direction 1 below it, 2 above it, 3 to its left, 4 to its right
     * @param listener hears the changed and accepted choices
     * @throws Exception when the supplier cannot build the view
     */
    public void showPopup(Component invoker, int direction, AgiPickerListener listener) throws Exception
    {
        TView view = m_supplier != null ? m_supplier.getTView() : m_view;
        if (view != m_view || m_listener == null)
            listen(view);
        m_view = view;
        m_listener = listener;
        // A view inside its control (an AgcView) opens with the control, its border and size.
        Component content = view.getParent() instanceof AgcView ? view.getParent() : view;
        Dimension size = content.getSize();
        if (size.width <= 0 || size.height <= 0)
            size = content.getPreferredSize();
        m_popup.removeAll();
        m_popup.add(content, BorderLayout.CENTER);
        m_popup.setPopupSize(size);
        int x = 0;
        int y = invoker.getHeight();
        if (direction == 2) {
            y = -size.height;
        }
        else if (direction == 3) {
            x = -size.width;
            y = 0;
        }
        else if (direction == 4) {
            x = invoker.getWidth();
            y = 0;
        }
        m_popup.show(invoker, x, y);
        view.getScrollable().requestFocusInWindow();
    }

    private void listen(final TView view)
    {
        view.addListener(new TView.Listener()
        {
            public void tviewEvent(TView v, int id, int modifiers, Object arg)
            {
                if (v != m_view || m_listener == null || !m_popup.isVisible())
                    return;
                if (id == TView.SELECTION_CHANGED)
                    m_listener.pickerSelectionChanged(new AgoEvent(AgTViewPopup.this, SELECTION_CHANGED, arg));
                else if (id == TView.ROW_CLICKED)
                    accept(arg);
            }
        });
        view.getScrollable().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (view != m_view || !m_popup.isVisible())
                    return;
                if (e.getKeyCode() == KeyEvent.VK_ENTER && view.selection() != null) {
                    e.consume();
                    accept(view.selection());
                }
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    e.consume();
                    m_popup.setVisible(false);
                }
            }
        });
    }

    private void accept(Object selection)
    {
        m_popup.setVisible(false);
        m_listener.pickerSelectionAccepted(new AgoEvent(this, SELECTION_ACCEPTED, selection));
    }
}

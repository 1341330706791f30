package com.syrorio.rt.atlas;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgsSubprogram;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * The enabled state and the labels of a subprogram's commands. {@link #update(AgsSubprogram)}
 * asks the subprogram (enableAtCommands; a command not enabled there is disabled) and applies
 * the answer to the items of its frame's menu bar. A menu item stands for the command whose id
 * is its action command.
 */
public class AtCommandStateMgr
{
    private final Hashtable m_enabled = new Hashtable();
    private final Hashtable m_text = new Hashtable();

    /**
     * @param cmdid a command to enable
     */
    public void enableAtCommand(int cmdid)
    {
        m_enabled.put(Integer.valueOf(cmdid), Boolean.TRUE);
    }

    /**
     * @param cmdids commands to enable
     */
    public void enableAtCommands(int[] cmdids)
    {
        for (int i = 0; i < cmdids.length; i++)
            enableAtCommand(cmdids[i]);
    }

    /**
     * @param cmdid a command to disable
     */
    public void disableAtCommand(int cmdid)
    {
        m_enabled.remove(Integer.valueOf(cmdid));
    }

    /**
     * @param cmdid a command
     * @return true when it is enabled
     */
    public boolean isAtCommandEnabled(int cmdid)
    {
        return m_enabled.containsKey(Integer.valueOf(cmdid));
    }

    /**
     * @param cmdid a command
     * @param text the label its menu item shows
     */
    public void setMenuItemText(int cmdid, String text)
    {
        m_text.put(Integer.valueOf(cmdid), text);
    }

    /**
     * Updates the current subprogram's command states.
     */
    public static void update()
    {
        AgsSubprogram sub = AgaApplication.getCurrentSubprogram();
        if (sub != null)
            update(sub);
    }

    /**
     * Updates a subprogram's command states, after the event being handled; a subprogram that
     * is not started (see {@link AgsSubprogram#isStarted()}) is not asked.
     *
     * @param sub the subprogram
     */
    public static void update(final AgsSubprogram sub)
    {
        // Done once the event being handled is over: a handler asks for an update while it is
        // still changing what the states depend on (the explorer's panes, for one).
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (!sub.isStarted())
                    return;
                AtCommandStateMgr mgr = new AtCommandStateMgr();
                sub.enableAtCommands(mgr);
                MenuBar mb = sub.getFrame().getMenuBar();
                if (mb != null)
                    for (int i = 0; i < mb.getMenuCount(); i++)
                        mgr.apply(mb.getMenu(i));
            }
        });
    }

    private void apply(MenuItem item)
    {
        if (item instanceof Menu) {
            Menu m = (Menu)item;
            for (int i = 0; i < m.getItemCount(); i++)
                apply(m.getItem(i));
            return;
        }
        int id;
        try {
            id = Integer.parseInt(item.getActionCommand());
        } catch (NumberFormatException e) {
            return;
        }
        item.setEnabled(isAtCommandEnabled(id));
        String text = (String)m_text.get(Integer.valueOf(id));
        if (text != null)
            item.setLabel(text);
    }
}

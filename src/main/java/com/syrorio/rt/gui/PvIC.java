package com.syrorio.rt.gui;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.util.AgiCommandFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRsrcMgr;

import java.awt.Component;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

/**
 * A program's resource table: strings and images by id, plus files that sit next to it. As for
 * {@link AgoRsrcMgr}, the "%1.123" tables do not ship: a string is the placeholder "name#id", an
 * image tip is "name#tipid", and every image by id is the same blank 16 x 16 image. Files named
 * by file name are read from the class path folder of the table.
 * <p>
 * Menus are built from rows of ints ({@link #loadMenuBar}, {@link #loadPopupMenu}): a command is
 * a pair (command id, accelerator), the accelerator being the key code shifted left by 4, its low
 * bit the Shift key, 0 for none; -1 opens a menu, -2 closes it, -3 is a separator, -4 places the
 * window menu, -5 ends the row. An item's label is the string with its command id and its action
 * command is the id; a menu's label is the placeholder "name#menuM.N" (row M, the N-th menu
 * opened in it). A chosen item is sent as a command to its menu's owner.
 */
public class PvIC extends AgoRsrcMgr
{
    private static final Image BLANK = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    /**
     * Creates the resource table of a program.
     *
     * @param graphicsDir the class path folder of the table and its files, ending in '/'
     * @param resName the table's file name, for example "PvrResources%1.123"
     */
    public PvIC(String graphicsDir, String resName)
    {
        super(graphicsDir, resName);
    }

    /**
     * Creates the resource table of a program loaded from a code base; it is named after the code
     * base and has no files.
     *
     * @param codebase the program's code base
     */
    public PvIC(URL codebase)
    {
        super("", String.valueOf(codebase));
    }

    /**
     * A message with up to two arguments: "%1" and "%2" in the string are replaced by them, and
     * an argument that the string does not place is appended after a space.
     *
     * @param id the message's id
     * @param arg1 the first argument, or null
     * @param arg2 the second argument, or null
     * @return the message
     */
    public String buildMessage(int id, String arg1, String arg2)
    {
        String msg = buildMessage(id, arg1);
        if (arg2 != null) {
            msg = msg.indexOf("%2") >= 0 ? msg.replace("%2", arg2) : msg + " " + arg2;
        }
        return msg;
    }

    /**
     * A message with one argument, placed as in {@link #buildMessage(int, String, String)}.
     *
     * @param id the message's id
     * @param arg1 the argument, or null
     * @return the message
     */
    public String buildMessage(int id, String arg1)
    {
        String msg = getString(id);
        if (arg1 != null) {
            msg = msg.indexOf("%1") >= 0 ? msg.replace("%1", arg1) : msg + " " + arg1;
        }
        return msg;
    }

    /**
     * @param id the image's id
     * @return the blank placeholder image
     */
    public Image getImage(int id)
    {
        return BLANK;
    }

    /**
     * @param id the image's id
     * @return the placeholder tip "name#tipid"
     */
    public String getImageTip(int id)
    {
        return m_name + "#tip" + id;
    }

    /**
     * An image file of the table's folder.
     *
     * @param fileName the file's name
     * @return the image, or null when there is no such file
     */
    public Image getResourceImage(String fileName)
    {
        URL url = PvIC.class.getClassLoader().getResource(m_path + fileName);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Opens a file of the table's folder.
     *
     * @param fileName the file's name
     * @return the open stream, or null when there is no such file
     */
    public InputStream getRsrcDataStream(String fileName)
    {
        return PvIC.class.getClassLoader().getResourceAsStream(m_path + fileName);
    }

    /**
     * The resource table of a resources class, through its static getIC() method.
     *
     * @param icClass the resources class, for example GuiWebBaseResources
     * @return its table
     * @throws AgoException when the class has no such method
     */
    public static PvIC getIC(Class icClass)
    {
        try {
            return (PvIC) icClass.getMethod("getIC").invoke(null);
        } catch (Exception e) {
            throw new AgoException(e, "No resource table in " + icClass.getName());
        }
    }

    /**
     * A resource id by the name of its constant in a resources class.
     *
     * @param icClass the resources class
     * @param name the name of a static int field of it
     * @return the field's value
     * @throws AgoException when there is no such field
     */
    public static int getIndex(Class icClass, String name)
    {
        try {
            return icClass.getField(name).getInt(null);
        } catch (Exception e) {
            throw new AgoException(e, "No resource " + name + " in " + icClass.getName());
        }
    }

    /**
     * Builds a menu bar from a row of ints (see the class description). A chosen item is sent as a
     * command the way key commands are (AtHelper.fireAtCommand): to the focused component's
     * command filters, then to the current subprogram.
     *
     * @param row the row
     * @param menuId the row's number, used in the menus' labels
     * @param owner the subprogram the menu bar is for
     * @param windowMenu the menu of the application's windows, placed at -4, or null
     * @return the menu bar
     */
    public MenuBar loadMenuBar(int[] row, int menuId, Component owner, Menu windowMenu)
    {
        MenuBar bar = new MenuBar();
        Menu[] stack = new Menu[row.length + 1];
        int depth = 0;
        int menus = 0;
        for (int i = 0; i < row.length && row[i] != -5; i++) {
            int v = row[i];
            if (v == -1) {
                Menu m = new Menu(m_name + "#menu" + menuId + "." + (++menus));
                if (depth == 0)
                    bar.add(m);
                else
                    stack[depth - 1].add(m);
                stack[depth++] = m;
            } else if (v == -2) {
                depth--;
            } else if (v == -3) {
                stack[depth - 1].addSeparator();
            } else if (v == -4) {
                if (windowMenu != null) {
                    if (windowMenu.getLabel() == null || windowMenu.getLabel().length() == 0)
                        windowMenu.setLabel(m_name + "#menu" + menuId + "." + (++menus));
                    if (depth == 0)
                        bar.add(windowMenu);
                    else
                        stack[depth - 1].add(windowMenu);
                }
            } else {
                stack[depth - 1].add(item(v, row[++i], owner, false));
            }
        }
        return bar;
    }

    /**
     * Builds a popup menu from a row of ints (see the class description); the row is the popup's
     * contents, closed by its last -2. A chosen item is sent to the owner: its command filter
     * (AgiCommandFilter) first, then its doAtCommand when it is a view (AgcView), then the current
     * subprogram. The items are enabled as the subprogram's enableAtCommands says, each time the
     * popup is shown.
     *
     * @param row the row
     * @param menuId the row's number, used in the labels of the menus it opens
     * @param owner the component the popup belongs to
     * @return the popup menu
     */
    public PopupMenu loadPopupMenu(int[] row, int menuId, Component owner)
    {
        PopupMenu popup = new PopupMenu() {
            public void show(Component origin, int x, int y)
            {
                AgsSubprogram sub = AgaApplication.getCurrentSubprogram();
                if (sub != null && sub.isStarted()) {
                    AtCommandStateMgr mgr = new AtCommandStateMgr();
                    sub.enableAtCommands(mgr);
                    PvIC.enable(this, mgr);
                }
                super.show(origin, x, y);
            }
        };
        Menu[] stack = new Menu[row.length + 1];
        stack[0] = popup;
        int depth = 1;
        int menus = 0;
        for (int i = 0; i < row.length && row[i] != -5 && depth > 0; i++) {
            int v = row[i];
            if (v == -1) {
                Menu m = new Menu(m_name + "#menu" + menuId + "." + (++menus));
                stack[depth - 1].add(m);
                stack[depth++] = m;
            } else if (v == -2) {
                depth--;
            } else if (v == -3) {
                stack[depth - 1].addSeparator();
            } else if (v >= 0) {
                stack[depth - 1].add(item(v, row[++i], owner, true));
            }
        }
        return popup;
    }

    private static void enable(Menu menu, AtCommandStateMgr mgr)
    {
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item instanceof Menu)
                enable((Menu)item, mgr);
            else if (!"-".equals(item.getLabel()))
                item.setEnabled(mgr.isAtCommandEnabled(Integer.parseInt(item.getActionCommand())));
        }
    }

    private MenuItem item(final int cmdid, int accel, final Component owner, final boolean popup)
    {
        MenuItem item = new MenuItem(getString(cmdid));
        item.setActionCommand(String.valueOf(cmdid));
        if (accel != 0)
            item.setShortcut(new MenuShortcut(accel >> 4, (accel & 1) != 0));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (popup)
                    popupCommand(owner, cmdid);
                else
                    AtHelper.fireAtCommand(cmdid, null);
            }
        });
        return item;
    }

    /**
     * Sends a popup's command to its owner: the owner's filter, then a view's doAtCommand (a view
     * carries out some commands itself), then the current subprogram.
     */
    private static void popupCommand(Component owner, int cmdid)
    {
        if (owner instanceof AgiCommandFilter && ((AgiCommandFilter)owner).filterAtCommand(cmdid, null))
            return;
        if (owner instanceof AgcView)
            ((AgcView)owner).doAtCommand(cmdid, null);
        AgsSubprogram sub = AgaApplication.getCurrentSubprogram();
        if (sub != null && sub != owner
            && !(sub instanceof AgiCommandFilter && ((AgiCommandFilter)sub).filterAtCommand(cmdid, null)))
            sub.doAtCommand(cmdid, null);
    }
}

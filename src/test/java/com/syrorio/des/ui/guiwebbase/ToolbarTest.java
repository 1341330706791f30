/*
 * Builds a tabbed toolbar from tool metadata and checks that its buttons deliver their commands to
 * the enclosing form. Each button entry names its command by the qualified name of a public static
 * int field of this class. The anonymous form records every command it receives, so clicking the
 * SAVE and then a PRINT button should record their two values in that order.
 */
package com.syrorio.des.ui.guiwebbase;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgMetaData;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import org.junit.Test;

public class ToolbarTest
{
    /** Commands the tool metadata names. */
    public static final int SAVE = 1001, PRINT = 1002;

    /**
     * Returns the new Button child so a caller can set more values on it, as RightAlign is set
     * below.
     */
    private static AgMetaData button(AgMetaData parent, String image, String command)
    {
        AgMetaData b = parent.addChild();
        b.setType("Button");
        b.setValue("ButtonResource", image);
        b.setValue("Command", "com.syrorio.des.ui.guiwebbase.ToolbarTest." + command);
        return b;
    }

    /**
     * Depth-first search for the first image button with that code. A nested match is fetched by a
     * second recursive call once the first has shown it exists. Two buttons carry PRINT, so the
     * first one reached is returned.
     */
    private static AgcButtonImage find(Container c, int command)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AgcButtonImage && ((AgcButtonImage) k).getAtCommandCode() == command)
                return (AgcButtonImage) k;
            if (k instanceof Container && find((Container) k, command) != null)
                return find((Container) k, command);
        }
        return null;
    }

    @Test
    public void tabbedToolbarIsBuiltFromToolMetaDataAndItsButtonsGiveTheirCommands() throws Exception
    {
        final Vector<Integer> commands = new Vector<Integer>();
        AgfForm designer = new AgfForm() {
            public void doAtCommand(int id, Object arg) { commands.add(Integer.valueOf(id)); }
        };
        AgfTabbedToolbar toolbar = new AgfTabbedToolbar(true, true);
        designer.add(toolbar);
        AgMetaData tools = new AgMetaData();
        AgMetaData top = tools.addChild();               // any group but a Tab: the top pane
        top.setType("Top");
        button(top, "Save_u", "SAVE");
        AgMetaData tab = tools.addChild();
        tab.setType("Tab");
        tab.setValue("Name", "Layout");
        button(tab, "Add_u", "PRINT");
        tab.addChild().setType("Spacer");
        button(tab, "Find_u", "PRINT").setValue("RightAlign", true);
        new ToolbarReader().fromMetaData(toolbar, tools);
        // Layout is the only Tab group, and the Top group is expected to fill the top pane rather
        // than become a tab, hence one tab.
        assertEquals(1, toolbar.getTabCount());
        find(toolbar, SAVE).simulateClick();
        find(toolbar, PRINT).simulateClick();
        assertEquals("[1001, 1002]", commands.toString());
    }
}

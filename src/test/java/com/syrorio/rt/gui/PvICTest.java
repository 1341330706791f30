package com.syrorio.rt.gui;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.util.AgoRsrcMgr;

import java.awt.Image;

import org.junit.Test;

/**
 * The "%1.123" tables do not ship: strings, tips and messages answer placeholders of the table's
 * name and the id, and images a blank placeholder.
 */
public class PvICTest
{
    @Test
    public void lookupsAnswerPlaceholdersOfTableNameAndId()
    {
        AgoRsrcMgr usage = new AgoRsrcMgr("com/syrorio/srvtools/smc/smclaunch/", "SmcUsageRsrc%1.123");
        assertEquals("SmcUsageRsrc#0", usage.getString(0));
        PvIC ic = new PvIC("com/syrorio/des/ui/explorer/", "PvrResources%1.123");
        assertEquals("PvrResources#17", ic.getString(17));
        assertEquals("PvrResources#tip2", ic.getImageTip(2));
        assertEquals("PvrResources#85 a b", ic.buildMessage(85, "a", "b"));
        assertEquals("PvrResources#202", ic.buildMessage(202, null));
        Image image = ic.getImage(2);
        assertEquals(16, image.getWidth(null));
    }
}

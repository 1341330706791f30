package com.syrorio.des.impl.deploy;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rts.rtsutil.DesMisc;

import java.net.URL;

/**
 * The jars an object uses when it runs. A designer keeps the jars the user chose in
 * "AdditionalJars" ("jar" in the object's own database or "database:jar"); the runtime reads
 * "UsesJars", each one "database:jar".
 */
public class DeplHelper
{
    /**
     * Sets the runtime metadata's "UsesJars" from the designer metadata's "AdditionalJars".
     *
     * @param meta the designer metadata
     * @param runtimeMeta the runtime metadata (may be the same)
     * @param unused1 not used
     * @param webbaseURL the object's database, for jars that name none
     * @param unused2 not used
     * @param unused3 not used
     * @param unused4 not used
     */
    public static void updateUsesJars(AgMetaData meta, AgMetaData runtimeMeta, Object unused1, URL webbaseURL,
                                      Object unused2, Object unused3, Object unused4)
    {
        String[] jars = meta.getStringArrayValue("AdditionalJars");
        if (jars == null) {
            runtimeMeta.setProperty("UsesJars", null);
            return;
        }
        String db = webbaseURL == null ? null : AgoURLHelper.splitWebbaseURL(webbaseURL)[1];
        String[] uses = new String[jars.length];
        for (int i = 0; i < jars.length; i++) {
            String[] spec = DesMisc.splitSpec(jars[i], db);
            uses[i] = spec[0] + ":" + spec[1];
        }
        runtimeMeta.setValue("UsesJars", uses);
    }

    /**
     * Copies the jars used from designer metadata to runtime metadata.
     *
     * @param uiMeta the designer metadata
     * @param runtimeMeta the runtime metadata
     */
    public static void convertUsesJars(AgMetaData uiMeta, AgMetaData runtimeMeta)
    {
        runtimeMeta.setProperty("UsesJars", uiMeta.getProperty("UsesJars"));
    }
}

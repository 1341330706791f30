package com.syrorio.des.impl.misc;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.MetaDataParser;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

/**
 * Metadata files read once and kept for the life of the program.
 */
public class MetaDataCache
{
    private static final Hashtable s_cache = new Hashtable();

    /**
     * Reads a metadata file, or answers the tree read before. A file URL under the application
     * root (AGC.getApplicationRoot) whose file is absent is read from the class-path resource of
     * the same relative name, the way MetaDataParser.fromFile reads names.
     *
     * @param url the file's URL
     * @return its tree (shared: callers do not change it)
     */
    public static AgMetaData getMetaData(URL url)
    {
        String key = url.toString();
        AgMetaData meta = (AgMetaData) s_cache.get(key);
        if (meta == null) {
            meta = read(url);
            s_cache.put(key, meta);
        }
        return meta;
    }

    private static AgMetaData read(URL url)
    {
        if ("file".equals(url.getProtocol())) {
            File f = new File(url.getPath());
            String root = AGC.getApplicationRoot().getAbsolutePath() + File.separator;
            if (!f.isFile() && f.getAbsolutePath().startsWith(root))
                return MetaDataParser.fromFile(f.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/'));
        }
        return MetaDataParser.fromURL(url);
    }
}

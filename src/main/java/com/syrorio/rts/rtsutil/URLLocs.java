package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AGC;

/**
 * The folders of a database on its server, relative to the database's URL (each ends with '/').
 */
public class URLLocs
{
    /** The first path segment of a database's own folders, with its '/'. */
    static final String ROOT = AGC.getFormsPath().substring(0, AGC.getFormsPath().indexOf('/') + 1);

    /** The tables' metadata; a table's own metadata is this path followed by its name. */
    public static final String TABLES_REL_PATH = ROOT + "Meta/Tables/";
    /** The forms. */
    public static final String FORMS_REL_PATH = AGC.getFormsPath();
    /** The views. */
    public static final String VIEWS_REL_PATH = AGC.getViewsPath();
    /** The pages. */
    public static final String PAGES_REL_PATH = AGC.getPagesPath();
    /** The media store: one folder per category (General, Images, Sounds, JavaBeans, Jars). */
    public static final String OBJECTS_REL_PATH = AGC.getMediaPath();
    /** The application objects (agents), in packages. */
    public static final String AGENTS_REL_PATH = AGC.getInvokedAgentsPath();
}

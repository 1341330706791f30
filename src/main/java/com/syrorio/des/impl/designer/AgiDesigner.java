package com.syrorio.des.impl.designer;

import com.syrorio.rt.util.AgMetaData;

/**
 * A designer, as the wizards that fill it see it.
 */
public interface AgiDesigner
{
    /**
     * @return the metadata of the object designed, which the wizards add to
     */
    AgMetaData getMetaData();
}

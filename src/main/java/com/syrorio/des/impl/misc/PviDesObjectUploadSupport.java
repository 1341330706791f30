package com.syrorio.des.impl.misc;

import java.util.Vector;

/**
 * What an upload of files to a database asks its caller ({@link DesHelper#uploadMediaObject}).
 */
public interface PviDesObjectUploadSupport
{
    /**
     * @param objName the name of an object the database already holds
     * @param objType its kind
     * @return true to replace it
     */
    boolean objectExists(String objName, String objType);

    /**
     * @param errors what is wrong with the object
     * @param objName its name
     * @param objType its kind
     */
    void errorsDetected(Vector errors, String objName, String objType);
}

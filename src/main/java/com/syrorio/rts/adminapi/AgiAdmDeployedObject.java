package com.syrorio.rts.adminapi;

/**
 * An archive deployed to a database (WAR, EAR, EJB JAR, CAR, RAR).
 */
public interface AgiAdmDeployedObject extends AgiAdmElement
{
    /** @return whether the archive is running */
    boolean isActive();

    /** Stops the archive until it is enabled or the server starts again. */
    void shutdown();
}

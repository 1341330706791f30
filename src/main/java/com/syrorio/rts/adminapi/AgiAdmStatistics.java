package com.syrorio.rts.adminapi;

import java.net.URL;

/**
 * The running figures of a server.
 */
public interface AgiAdmStatistics
{
    /** @return when the server started (ms) */
    long getStartTime();

    /** @return requests served */
    long getHitCount();

    /** @return bytes sent */
    long getEmittedBytes();

    /** @return the quickest request (ms) */
    long getMinRequestTime();

    /** @return the slowest request (ms) */
    long getMaxRequestTime();

    /** @return the mean request time (ms) */
    long getMeanRequestTime();

    /** @return free memory (bytes) */
    long getFreeMemory();

    /** @return total memory (bytes) */
    long getTotalMemory();

    /** @return the share of request threads busy (percent) */
    int getServerLoad();

    /** @return garbage collections run */
    int getGcCount();

    /** @return request threads */
    int getTotalThreadCount();

    /** @return request threads not busy */
    int getFreeThreadCount();

    /** @return request threads waiting for work */
    int getIdleThreadCount();

    /** @return the URL of the quickest request */
    URL getMinRequestURL();

    /** @return the URL of the slowest request */
    URL getMaxRequestURL();
}

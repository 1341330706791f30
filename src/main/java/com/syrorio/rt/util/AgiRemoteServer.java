package com.syrorio.rt.util;

/**
 * A server object published in the server's naming context.
 */
public interface AgiRemoteServer
{
}

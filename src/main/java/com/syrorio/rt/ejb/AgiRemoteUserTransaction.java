package com.syrorio.rt.ejb;

import java.rmi.Remote;

/**
 * The transaction service's user transaction as the server publishes it in its naming context.
 */
public interface AgiRemoteUserTransaction extends Remote
{
}

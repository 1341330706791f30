package com.syrorio.srvtools.smc.util;

/**
 * All Form Mangagers implement this Interface Common function signatures
 * 
 */

public interface FormManager
{
	/**
	 * load
	 * 
	 * @param data
	 *            Object[]
	 */
	public void load(Object[] data) ;

	/**
	 * hasDataChanged
	 * 
	 * @return boolean
	 */
	public boolean hasDataChanged();

	/**
	 * refresh
	 * 
	 */
	public void refresh() ;

	/**
	 * close
	 * 
	 */
	public void close();

	/**
	 * update
	 * 
	 * @return boolean
	 */
	public boolean update();
}

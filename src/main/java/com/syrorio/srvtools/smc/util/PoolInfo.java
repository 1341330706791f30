package com.syrorio.srvtools.smc.util;

/**
 * PoolInfo class
 */

public class PoolInfo
{

    //
    // Fields.
    //
	public String poolName;
	/**
	 * A true value means the pool is shut down, as isShutDown returns it directly.
	 */
	public boolean poolStatus;
    public boolean poolValid;
	public String poolType;
	public String nodeType;
	public boolean parentNode;


    //
    // Constructors.
    //

	/**
     *
     * @param  name pool name
     * @param  type  type of pool
     * @param  node node this pool is associated with
     * @param  status  status of pool
     * @param  valid  is pool valid
     *
     */
	public PoolInfo(String name, String type, String node, boolean status,boolean valid)
	{
		poolName = name;
		poolType = type;
		nodeType = node;
		poolStatus = status;
        poolValid = valid;
	}


	/**
     * String representation of PoolInfo
     *
     * @return String
     */
	public String toString()
	{
		return poolName;
	}


    /**
     * Provide the name of the pool.
     *
     * @return pool name
     */
    public String getName() { return poolName; }


	/**
     * Provide the pool type.
     *
     * @return pool type
     */
    public String getType() { return poolType; }


	/**
     * Provide the node this pool is associated with.
     *
     * @return node
     */
    public String getNode() { return nodeType; }



	/**
     * Returns status of pool
     *
     * @return status
     */
	public boolean isShutDown() { return poolStatus; }


	/**
     * Returns whether this pool is the parent
     *
     * @return isParent
     */
    public boolean isParent() {


        // Only the exact, case-sensitive value "child" marks a non-parent; any other value,
        // including "", counts as a parent. A null nodeType throws.
        if (nodeType.equals("child"))
            return false;
        else
            return true;

    }


    /**
     * Returns validity status of pool
     *
     * @return status
     */
    public boolean isValid() { return poolValid; }


}

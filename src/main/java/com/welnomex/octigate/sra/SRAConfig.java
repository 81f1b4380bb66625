/*
 * Serializable bean holding one user's SRA display switches, one boolean per kind of data: CPU,
 * memory, transactions, DB, thread and J2C pools, EJB and servlet activity and coverage, JVM, ORB,
 * execute queue, server and JMS. Every getter returns its field and every setter overwrites it
 * without checks, and no switch affects another. SRAManager hands one out for a user ID and takes
 * one back in updateSRAConfig.
 */
package com.welnomex.octigate.sra;

/**
 * Utility class to manage various configuration settings for the
 * SRA. Properties are booleans that indicate what should or should
 * not be displayed.
 */
public class SRAConfig
	implements java.io.Serializable {

	private static final String copyright =
		"(c) 2002 Example Works Ltd.\n" +
		"All Rights Reserved\n";

    /**
     * Defaults to 0 and is not checked against any user here; it is the only field that ties the
     * flags to a user.
     */
    private int _userID;
    /**
     * Every flag defaults to false, so a newly built config shows none of these items until its
     * setters are called.
     */
    private boolean _showCPU;
    private boolean _showMemory;
    private boolean _showTransaction;
    private boolean _showDBPool;
    private boolean _showThreadPool;
    private boolean _showJ2CPool;
    private boolean _showEJBActivity;
    private boolean _showEJBCoverage;
    private boolean _showServletActivity;
    private boolean _showServletCoverage;
    private boolean _showJVM;
    private boolean _showORB;
    private boolean _showExecuteQueue;
    private boolean _showServer;
    private boolean _showJMS;
    
    /**
     * The boolean getters use the get prefix, which JavaBeans introspection also accepts for
     * booleans, so each flag pairs with its setShow setter as one property.
     */
    public int getUserID()
    {
        return _userID;
    }

    public boolean getShowCPU()
    {
        return _showCPU;
    }

    public boolean getShowMemory()
    {
        return _showMemory;
    }

    public boolean getShowTransaction()
    {
        return _showTransaction;
    }

    public boolean getShowDBPool()
    {
        return _showDBPool;
    }

    public boolean getShowThreadPool()
    {
        return _showThreadPool;
    }

    public boolean getShowJ2CPool()
    {
        return _showJ2CPool;
    }

    public boolean getShowEJBActivity()
    {
        return _showEJBActivity;
    }

    public boolean getShowEJBCoverage()
    {
        return _showEJBCoverage;
    }

    public boolean getShowServletActivity()
    {
        return _showServletActivity;
    }

    public boolean getShowServletCoverage()
    {
        return _showServletCoverage;
    }

    public boolean getShowJVM()
    {
        return _showJVM;
    }

    public boolean getShowORB()
    {
        return _showORB;
    }

    public boolean getShowExecuteQueue()
    {
        return _showExecuteQueue;
    }
    
    public boolean getShowServer()
    {
        return _showServer;
    }
    
    public boolean getShowJMS()
    {
    	return _showJMS;
    }

    /**
     * Only assigns the number; changing it makes the whole flag set belong to a different user ID.
     */
    public void setUserID(int userID)
    {
    	_userID = userID;
    }

    public void setShowCPU(boolean showCPU)
    {
    	_showCPU = showCPU;
    }

    public void setShowMemory(boolean showMemory)
    {
    	_showMemory = showMemory;
    }

    public void setShowTransaction(boolean showTransaction)
    {
    	_showTransaction = showTransaction;
    }

    public void setShowDBPool(boolean showDBPool)
    {
    	_showDBPool = showDBPool;
    }

    public void setShowThreadPool(boolean showThreadPool)
    {
    	_showThreadPool = showThreadPool;
    }

    public void setShowJ2CPool(boolean showJ2CPool)
    {
    	_showJ2CPool = showJ2CPool;
    }

    public void setShowEJBActivity(boolean showEJBActivity)
    {
    	_showEJBActivity = showEJBActivity;
    }

    public void setShowEJBCoverage(boolean showEJBCoverage)
    {
    	_showEJBCoverage = showEJBCoverage;
    }

    public void setShowServletActivity(boolean showServletActivity)
    {
    	_showServletActivity = showServletActivity;
    }

    public void setShowServletCoverage(boolean showServletCoverage)
    {
    	_showServletCoverage = showServletCoverage;
    }

    public void setShowJVM(boolean showJVM)
    {
    	_showJVM = showJVM;
    }

    public void setShowORB(boolean showORB)
    {
    	_showORB = showORB;
    }

    public void setShowExecuteQueue(boolean showExecuteQueue)
    {
    	_showExecuteQueue = showExecuteQueue;
    }
    
    /**
     * Setting one flag never changes another, so turning every item on takes one call per setter.
     */
    public void setShowServer(boolean showServer)
    {
    	_showServer = showServer;
    }
    
    public void setShowJMS(boolean showJMS)
    {
    	_showJMS = showJMS;
    }
    
}

/*
 * Holds one server group's configuration as a serializable bean of getters and setters: ID, name,
 * description, authorized accounts, linked servers and their clones, two thresholds, baseline
 * settings, a schedule string, three sampling rates and portal properties. Equality and hashing
 * look only at the numeric ID, so ServerGroupList.contains, which goes through ArrayList.contains
 * and therefore equals, matches groups by ID alone. The list and properties getters return the
 * stored objects themselves, so any change made through them changes this group.
 */
package com.welnomex.octigate.servergroup;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Data representation of a server group configuration.
 * 
 * @see ServerGroupList
 */
public class ServerGroup 
	implements java.io.Serializable
{

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Sample Vendor\n" +
			"\n\n" +
			"(C) Copyright Sample Vendor Inc. 2005 All Rights Reserved.\n" +
			"\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n@(#)79   1.2   octigate.ejb/src/java/com/welnomex/octigate/servergroup/ServerGroup.java, am_octigate.ejb, itcam6 1/24/05 21:39:19\n";
	
	
    private static final String copyright =
     "(c) 2002 Example Works Ltd.\n" +
     "All Rights Reserved\n";

    private int _id;
    private String _name;
    private String _description;
    /**
     * The three list fields hold whatever elements callers pass in; nothing here fixes or checks
     * their element types, and they stay null until their setters are called.
     */
    private ArrayList _authorizedAccounts;
    private ArrayList _linkedServers;
  	private ArrayList _linkedServerClones;
    private int _threshold1;
    private int _threshold2;
    private int _baselineDuration;
    private long _baselineStartDate;
    private long _baselineEndDate;
    private int _baselineResponseTime;
    private int _baselineType;
    private String _schedule;
    /**
     * Unlike the lists, portal properties start as an empty Properties object, so
     * getPortalProperties returns non-null unless setPortalProperties is given null.
     */
    private Properties _portalProperties = new Properties();
    private int _level1SamplingRate;
    private int _level2SamplingRate;
    private int _level3SamplingRate;

    public int getID()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public String getDescription()
    {
        return _description;
    }

    /**
     * Returns the stored list, not a copy, so a caller adding or removing entries edits this group
     * directly.
     */
    public ArrayList getAuthorizedAccounts()
    {
        return _authorizedAccounts;
    }

    public ArrayList getLinkedServers() 
    {
        return _linkedServers;
    }

    public ArrayList getLinkedServerClones() 
    {
				return _linkedServerClones;
    }

    public int getThreshold1() 
    {
        return _threshold1;
    }

    public int getThreshold2() 
    {
        return _threshold2;
    }

    public int getBaselineDuration() 
    {
        return _baselineDuration;
    }

    public long getBaselineStartDate() 
    {
        return _baselineStartDate;
    }

    public long getBaselineEndDate()
    {
        return _baselineEndDate;
    }

    public int getBaselineResponseTime()
    {
        return _baselineResponseTime;
    }

    public int getBaselineType()
    {
        return _baselineType;
    }

    public String getSchedule()
    {
        return _schedule;
    } //getSchedule

    public int getL1SamplingRate()
    {
        return _level1SamplingRate;
    } //getL1SamplingRate

    public int getL2SamplingRate()
    {
        return _level2SamplingRate;
    } //getL2SamplingRate

    public int getL3SamplingRate()
    {
        return _level3SamplingRate;
    } //getL3SamplingRate

    public void setID(int id)
    {
        _id = id;
    }

    public void setName(String name) 
    {
        _name = name;
    }

    public void setDescription(String description) 
    {
        _description = description;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show
     * through this group.
     */
    public void setAuthorizedAccounts(ArrayList authorizedAccounts) 
    {
        _authorizedAccounts = authorizedAccounts;
    }

    public void setLinkedServers(ArrayList linkedServers) 
    {
        _linkedServers = linkedServers;
    }

		public void setLinkedServerClones(ArrayList clones) 
    {
        _linkedServerClones = clones;
    }
    
    public void setThreshold1(int value) 
    {
        _threshold1 = value;
    }

    public void setThreshold2(int value) 
    {
        _threshold2 = value;
    }

    public void setBaselineDuration(int value) 
    {
        _baselineDuration = value;
    }

    public void setBaselineStartDate(long value) 
    {
        _baselineStartDate = value;
    }

    public void setBaselineEndDate(long value)
    {
        _baselineEndDate = value;
    }

    public void setBaselineResponseTime(int value)
    {
        _baselineResponseTime = value;
    }

    public void setBaselineType(int value)
    {
        _baselineType = value;
    }

    public void setSchedule(String schedule)
    {
        _schedule = schedule;
    } //setSchedule

    public void setL1SamplingRate(int level1SamplingRate)
    {
        _level1SamplingRate = level1SamplingRate;
    } //setL1SamplingRate

    public void setL2SamplingRate(int level2SamplingRate)
    {
        _level2SamplingRate = level2SamplingRate;
    } //setL2SamplingRate

    public void setL3SamplingRate(int level3SamplingRate)
    {
        _level3SamplingRate = level3SamplingRate;
    } //setL3SamplingRate


    public Properties getPortalProperties() 
    {
        return _portalProperties;
    }

    public void setPortalProperties(Properties properties) 
    {
        _portalProperties = properties;
    }
    
	/**
	 * Two groups are equal only when their runtime classes are identical and their IDs match;
	 * name, lists and all other settings are ignored. The getClass test, unlike instanceof, keeps
	 * a subclass instance from ever equalling a plain ServerGroup.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		ServerGroup c = (ServerGroup)o;
		// Because only IDs are compared, groups that still hold the default ID of 0 all count as
		// equal to each other.
		return this._id == c.getID();
	}

	/**
	 * The hash depends only on the ID, so it agrees with equals; for ID 5 it is 31 * 7 + 5 = 222,
	 * and for ID 0 it is 217.
	 */
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + this._id;
		return hash;
	}


}

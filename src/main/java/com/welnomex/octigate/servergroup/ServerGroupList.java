package com.welnomex.octigate.servergroup;

import java.util.ArrayList;

/**
 * Contains a list of ServerGroup objects and any information
 * associated with the list itself.
 * 
 * @see ServerGroup
 *          
 */
public class ServerGroupList 
	implements java.io.Serializable
{
	
    private static final String copyright =
     "(c) 2002 Example Works Ltd.\n" +
     "All Rights Reserved\n";
     
    /**
     * Holds ServerGroup objects only; next() casts every element.
     */
    private ArrayList _dataList;
    /**
     * A single cursor is shared by every caller of this list. first() resets it, and add() leaves
     * it unchanged.
     */
    private int _index;
    private SupplementalInfo _info;

    public ServerGroupList() 
    {
    	_dataList = new ArrayList();
        first();

        _info = new SupplementalInfo();
    } //end constructor

    public boolean hasNext() 
    {
        return (_index < _dataList.size());
    } //end hasNext

    public void first() 
    {
        _index = 0;
    } //end first

    public int size()
    {
        return _dataList.size();
    } //end size

    /**
     * Call only after hasNext() returns true. Past the end, the list's get throws
     * IndexOutOfBoundsException.
     */
    public ServerGroup next() 
    {
        ServerGroup dataObject = (ServerGroup) _dataList.get(_index);
       
        _index++; // move the pointer index up by one to refer to the next object in the array

        return dataObject; // the cast is needed because the array list is based on Object
    } //end next

    // add
    public void add(ServerGroup data) 
    {
        // Duplicates are not rejected. Use contains() first if each ID must appear once.
        _dataList.add(data);
    } //end add
    
    /**
     * Returns true if this ServerGroupList contains a group with
     * the same ID as the given group.
     */
    public boolean contains(ServerGroup group) 
    {
    	// Matches by ServerGroup.equals, which compares IDs only.
    	return _dataList.contains(group);
    }

    public SupplementalInfo getSupplementalInfo()
    {
        return _info;
    }

    /**
     * Package-private, so only code in this package can replace the info.
     */
    void setSupplementalInfo(SupplementalInfo info)
    {
        _info = info;
    }

    /**
     * Non-static, so serializing this object also serializes the enclosing list.
     */
    public class SupplementalInfo
        implements java.io.Serializable {

        private ArrayList _allAccounts;
        private ArrayList _allServers;
        
        public void setAllAccounts(ArrayList allAccounts)
        {
            this._allAccounts = allAccounts;
        }

        public ArrayList getAllAccounts()
        {
            return _allAccounts;
        }

        public void setAllServers(ArrayList allServers)
        {
            this._allServers = allServers;
        }

        public ArrayList getAllServers()
        {
            return _allServers;
        }

    } //inner class

}

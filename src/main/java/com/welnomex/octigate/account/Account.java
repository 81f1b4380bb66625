/*
 * Holds one user account as a serializable bean, either filled field by field through its setters
 * or read from the current row of a JDBC result set. When read from a row, the email and three
 * custom columns are turned from NULL into empty strings. The secure flag is then set by comparing
 * the username, ignoring case, with the "secure.user.name" property that FileUtil supplies.
 * Equality and hashing rest only on the user id.
 */
package com.welnomex.octigate.account;

import com.welnomex.common.util.FileUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

/**
 * <p>Title: Account</p>
 * <p>Description: This class is used to represent a user account.</p>
 */
public class Account implements Serializable
{
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" +
                                            "All Rights Reserved\n";

    public static final String STATUS_ACTIVE    = "active";
    public static final String STATUS_SUSPENDED = "suspended";

    private int    _userId       = 0;
    private String _username     = "";
    private String _firstname    = "";
    private String _lastname     = "";
    /**
     * New accounts start active; setStatus accepts any string, not only the two constants above.
     */
    private String _status       = STATUS_ACTIVE;
    private String _ext_user     = "";
    /**
     * Both dates default to the moment of construction; the result-set constructor replaces them
     * with the row's timestamps, which are Date subclasses.
     */
    private Date   _date_created = new Date();
    private Date   _date_updated = new Date();
    private String _email        = "";
    private String _custom1      = "";
    private String _custom2      = "";
    private String _custom3      = "";
    private int    _roleId       = 0;
    private String _defaultPage  = "";
    private String _groupId      = "";
    private String _serverId     = "";
    private String _portalId     = "";
    private String currentLocale = "en";
    private boolean secure = false;

    public int    getUserId()            { return _userId;       }
    public void   setUserId(int value)   { _userId = value;      }
    public String getUsername()          { return _username;     }
    public void   setUsername(String value) { _username = value;    }
    public String getFirstname()         { return _firstname;    }
    public void   setFirstname(String value) { _firstname = value;   }
    public String getLastname()          { return _lastname;     }
    public void   setLastname(String value) { _lastname = value;    }
    public String getStatus()            { return _status;       }
    public void   setStatus(String value) { _status = value;      }
    public String getExtUser()           { return _ext_user;     }
    public void   setExtUser(String value)  { _ext_user = value;    }
    public Date   getDateCreated()       { return _date_created; }
    public void   setDateCreated(Date value){ _date_created = value;}
    public Date   getDateUpdated()       { return _date_updated; }
    public void   setDateUpdated(Date value){ _date_updated = value;}
    public String getEmail()             { return _email;        }
    public void   setEmail(String value) { _email = value;       }
    public String getCustom1()           { return _custom1;      }
    public void   setCustom1(String value) { _custom1 = value;    }
    public String getCustom2()           { return _custom2;      }
    public void   setCustom2(String value) { _custom2 = value;    }
    public String getCustom3()           { return _custom3;      }
    public void   setCustom3(String value) { _custom3 = value;    }
    public int    getRoleId()            { return _roleId;       }
    public void   setRoleId(int value)   { _roleId = value;      }
    public String getDefaultPage()       { return _defaultPage;  }
    public void   setDefaultPage(String value) { _defaultPage = value; }
    public String getCurrentLocale(){ return currentLocale;  }
    public void setCurrentLocale(String value) { currentLocale = value; }
    public String getGroupId()           { return _groupId;      }
    public void   setGroupId(String value) { _groupId = value;    }
    public String getServerId()          { return _serverId;     }
    public void   setServerId(String value) { _serverId = value;   }
    public String getPortalId()          { return _portalId;     }
    public void   setPortalId(String value) { _portalId = value;   }

    /**
	 * Returns the value of the secure property.
	 * @return boolean
	 */
	public boolean isSecure()
	{
		return this.secure;

	}

    /**
	 * Sets the value of the secure property.
	 * @param _secure the new value of the property
	 */
	public void setSecure(boolean _secure)
	{
		this.secure = _secure;
	}

    /**
     * Instantiates an empty Account.
     */
    public Account()
    {

    }

    /**
     * Reads whatever row the cursor is on, so the caller must have positioned rs (for example with
     * next()) before constructing.
     */
    public Account(ResultSet rs) throws SQLException
    {
        // JDBC getInt returns 0 for a NULL column, so a missing USERID or ROLEID becomes 0.
        setUserId(rs.getInt("USERID"));
        setUsername(rs.getString("USERNAME"));
        setFirstname(rs.getString("FIRSTNAME"));
        setLastname(rs.getString("LASTNAME"));
        setStatus(rs.getString("STATUS"));
        setExtUser(rs.getString("EXT_USER"));
        setDateCreated(rs.getTimestamp("DATE_CREATED"));
        setDateUpdated(rs.getTimestamp("DATE_UPDATED"));
        // Only email and the custom columns are null-checked; the other string columns are stored
        // as returned, so a NULL there leaves the field null instead of its empty default.
        String email = rs.getString("EMAIL");
        setEmail((email == null) ? "" : email);
        String cust1 = rs.getString("CUSTOM1");
        setCustom1((cust1 == null) ? "" : cust1);
        String cust2 = rs.getString("CUSTOM2");
        setCustom2((cust2 == null) ? "" : cust2);
        String cust3 = rs.getString("CUSTOM3");
        setCustom3((cust3 == null) ? "" : cust3);
        setRoleId(rs.getInt("ROLEID"));
        setDefaultPage(rs.getString("DEFAULTPAGE"));
        setGroupId(rs.getString("GROUPID"));
        setServerId(rs.getString("SERVERID"));
        setPortalId(rs.getString("PORTALID"));
        setCurrentLocale(rs.getString("CURRENTLOCALE"));
        Properties properties = null;
		try
		{
			// Properties are loaded again for every account built from a row.
			properties = FileUtil.getProperties();
        }
        catch (IOException ioe)
        {
            // Wrapping the IOException keeps SQLException as the constructor's only checked
            // exception.
            throw new SQLException(ioe.toString());
        }
        String secureName = properties.getProperty("secure.user.name");
        // equalsIgnoreCase(null) is false, so without the property no account is secure; username
        // "Admin" against property value "admin" gives secure true.
        if (getUsername().equalsIgnoreCase(secureName))
        {
			setSecure(true);
        }
        else
        {
            setSecure(false);
        }
    }


    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing classes means a subclass instance never equals a plain Account, keeping equals
        // symmetric.
        if (o == null || o.getClass() != this.getClass()) return false;
        // Only the user id is compared, so two unsaved accounts that both still have id 0 are
        // equal.
        return _userId == ((Account) o).getUserId();
    }

    public int hashCode()
    {
        int hash = 7;
        // Gives 31*7 + userId, for example id 5 gives 222; it uses only userId, so equal accounts
        // always share a hash.
        hash = 31 * hash + _userId;
        return hash;
    }

    public String toString()
    {
        // An account with names "Ann" and "Lee" prints as "Ann Lee".
        return getFirstname() + " " + getLastname();
    }
}

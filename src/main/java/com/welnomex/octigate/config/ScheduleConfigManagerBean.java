/*
 * Session bean that serves schedule configurations by delegating to a ScheduleConfigAgent created
 * once in ejbCreate and kept for the instance's life. Reads turn each kernel ScheduleConfig into a
 * ConfiguredSchedule carrying only its ID and detail. Writes build a fresh ScheduleConfig from the
 * caller's ID and details and return the agent's integer result unchanged. In the data methods a
 * KernelException is printed, logged at FATAL with a message code and rethrown as EJBException,
 * while exists catches any exception and answers true.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ScheduleConfigAgent;
import com.welnomex.kernel.common.ScheduleConfigList;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ScheduleConfigManagerBean implements SessionBean {

  public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5724-L62\n\n\n" +
  "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
  "@(#)05   1.4   octigate.ejb/src/java/com/welnomex/octigate/config/ScheduleConfigManagerBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 7/6/05 14:17:59\n";


	private SessionContext _context;

  private static final String copyright = "(c) 2002 Northwind Labs Inc.\n" +
   "All Rights Reserved\n";

  //kernel
  private ScheduleConfigAgent scheduleConfigAgent;


	//--------------------- EJB related methods -------------------------

	public void ejbCreate() throws EJBException {

      try {
        // Every business method relies on this agent, so a failure here is logged at ERROR and
        // rethrown as EJBException, failing bean creation instead of leaving scheduleConfigAgent
        // null.
        scheduleConfigAgent = new ScheduleConfigAgent();
      } catch (KernelException ke) {
        if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.ERROR)){
          // The text handed to the logger is the exception's toString with its last character cut
          // off; every catch block in this class trims it the same way.
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.ERROR,this,"ejbCreate","CYNVE3210E",ke.toString().substring(0,ke.toString().length()-1));
        }

        throw new EJBException(ke.toString());
      }
	}

	public void ejbActivate() throws EJBException {}
	public void ejbPassivate() throws EJBException {}
	public void ejbRemove() throws EJBException {}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		_context = ctx;
	}


  //----------------------- Implement remote interface methods ----------------

  /**
   * Returns true if another schedule (with a different id) already uses the given name.
   * Also returns true if the lookup fails.
   */
  public boolean exists(String scheduleName, String scheduleID) throws EJBException {
    // Scans all schedules instead of looking one up by name: a display-name match counts only when
    // its schedule ID differs, so a schedule checked against its own name and ID is not a clash.
    // Example: for name Nightly and ID 7, an entry Nightly/7 is skipped and an entry Nightly/9
    // returns true.
    try {
      ScheduleConfigList list = scheduleConfigAgent.getAllScheduleConfig();
      ScheduleConfig config = null;
      String name = null;
      while(list.hasNext()) {
        config = list.next();
        name = config.getDisplayName();
        // A null scheduleName throws NullPointerException here, which the catch below turns into a
        // true answer.
        if (scheduleName.equals(name)) {
          if (scheduleID.equals(config.getScheduleID())) {
            continue;
          }
          return true;
        }
      }
    } catch (Exception e) {
	if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"exists","CYNVE3211E",scheduleName,e.toString().substring(0,e.toString().length()-1));
        }
      e.printStackTrace();
      // A failure gives the same true as a real clash, so a caller cannot tell a lookup error from
      // a name already in use.
      return true;

    }
    // Reached only when no schedule with a different ID has this name, including when the list is
    // empty.
    return false;
  }

  /**
   * Copies every kernel schedule into a new ConfiguredScheduleList in the agent's order; an empty
   * kernel list yields an empty result, not null.
   */
  public ConfiguredScheduleList getAllScheduleConfigurations() throws EJBException {
    ScheduleConfigList list = null;
    // Only KernelException is caught; runtime exceptions from the agent or the list pass through
    // without being logged.
    try {
      list = scheduleConfigAgent.getAllScheduleConfig();

      ScheduleConfig config = null;
      ConfiguredSchedule schedule = null;
      ConfiguredScheduleList result = new ConfiguredScheduleList();

      while(list.hasNext()) {
        config = list.next();
        schedule = new ConfiguredSchedule();
        schedule.setScheduleID(config.getScheduleID());
        schedule.setDetails(config.getDetail());
        result.add(schedule);
      }

      return result;
    } catch(KernelException ke) {
      ke.printStackTrace();
      if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"getAllScheduleConfigurations","CYNVE3212E",ke.toString().substring(0,ke.toString().length()-1));
        }
      throw new EJBException(ke.toString());
    }
  }

  public ConfiguredSchedule getScheduleConfiguration(String scheduleID) throws EJBException {
	try {
      // A missing schedule is reported as null rather than as an exception, so callers must check
      // the result before using it.
      ScheduleConfig config = scheduleConfigAgent.getScheduleConfigByScheduleID(scheduleID);
      if (config == null)
      	return null; //Schedule does not exist
    	
	  //Schedule exists
      ConfiguredSchedule result = new ConfiguredSchedule();
      result.setScheduleID(config.getScheduleID());
      result.setDetails(config.getDetail());
      return result;        
    } catch (KernelException ke) {
      ke.printStackTrace();
      if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"getScheduleConfiguration","CYNVE3213E",scheduleID,ke.toString().substring(0,ke.toString().length()-1));
        }
      throw new EJBException(ke.toString());
    }
  }


  public int createScheduleConfiguration(ConfiguredSchedule config) throws EJBException {

    try {
      // The kernel object is built from the caller's ID and details alone, and the agent's int
      // result code goes back uninterpreted.
      ScheduleConfig newConfig = new ScheduleConfig(config.getScheduleID(), config.getDetails());

      return scheduleConfigAgent.newScheduleConfig(newConfig);

    } catch (KernelException ke) {
      ke.printStackTrace();
      if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          // The log entry names the schedule by its display name, while the kernel call used its
          // ID.
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"createScheduleConfiguration","CYNVE3214E",config.getDisplayName(),ke.toString().substring(0,ke.toString().length()-1));
      }
      throw new EJBException(ke.toString());
    }
  }

  public int updateScheduleConfiguration(ConfiguredSchedule config) throws EJBException {
    try {
      // Update sends the whole details set for this ID, built the same way as in create.
      ScheduleConfig targetConfig = new ScheduleConfig(config.getScheduleID(),config.getDetails());
      return scheduleConfigAgent.updateScheduleConfig(targetConfig);

    } catch (KernelException ke) {
      ke.printStackTrace();
	  if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"updateScheduleConfiguration","CYNVE3215E",config.getDisplayName(),ke.toString().substring(0,ke.toString().length()-1));
      }
      throw new EJBException(ke.toString());
    }
  }


  public int deleteScheduleConfiguration(ConfiguredSchedule config) throws EJBException {
    try {
      // Removal also builds a full ScheduleConfig with ID and details, the same object shape
      // create and update send.
      ScheduleConfig targetConfig = new ScheduleConfig(config.getScheduleID(), config.getDetails());
      return scheduleConfigAgent.removeScheduleConfig(targetConfig);

    } catch (KernelException ke) {
      ke.printStackTrace();
      if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"deleteScheduleConfiguration","CYNVE3216E",config.getDisplayName(),ke.toString().substring(0,ke.toString().length()-1));
      }
      throw new EJBException(ke.toString());
    }
  }
}

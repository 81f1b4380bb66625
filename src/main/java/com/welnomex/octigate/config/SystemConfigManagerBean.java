/*
 * Session bean that reads and writes the system configuration through a SystemConfigAgent created
 * once in ejbCreate. getSystemConfig wraps the kernel SystemConfig's detail Properties in a
 * SystemConfigurationBean, and updateSystemConfig goes the other way, building a SystemConfig from
 * the bean's details and returning the agent's integer result. Successful reads and updates are
 * logged at INFO with the configuration's text. A KernelException in either is printed, logged at
 * FATAL with a message code and rethrown as EJBException.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SystemConfigManagerBean implements SessionBean {

  public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5724-L62\n\n\n" +
  "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
  "@(#)08   1.3   octigate.ejb/src/java/com/welnomex/octigate/config/SystemConfigManagerBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 7/6/05 14:18:00\n";


	private SessionContext _context;

  private static final String copyright = "(c) 2002-2004 Northwind Labs Inc.\n" +
   "All Rights Reserved\n";

  //kernel
  private SystemConfigAgent systemConfigAgent;


	//--------------------- EJB related methods -------------------------

	public void ejbCreate() throws EJBException {

     try {
        // Both business methods use this agent, so a failure here is logged at ERROR and rethrown,
        // failing bean creation instead of leaving systemConfigAgent null.
        systemConfigAgent = new SystemConfigAgent();

      } catch(KernelException ke) {
	    if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.ERROR)){
          UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.ERROR, this,"ejbCreate","CYNVE3220E",ke.toString().substring(0,ke.toString().length()-1));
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

  public SystemConfigurationBean getSystemConfig() throws EJBException {

      SystemConfig config = null;
      SystemConfigurationBean result = null;
      try {
         config = systemConfigAgent.getSystemConfig();
         // A null from the agent is not treated as an error: the method then returns null with
         // nothing logged, so callers must check before reading settings.
         if (config != null) {
           // SystemConfigurationBean keeps this Properties object as given rather than copying it.
           result = new SystemConfigurationBean(config.getDetail());
           if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.INFO)){
               UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.INFO, this,"getSystemConfig","CYNVE3223I",config.toString());
           }
         }
      } catch (KernelException ke) {
         ke.printStackTrace();
	     if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
            UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"getSystemConfig","CYNVE3221E",ke.toString().substring(0,ke.toString().length()-1));
         }
         // The logged text drops the last character of the exception's toString, while the
         // EJBException carries the full text.
         throw new EJBException(ke.toString());
      }

      return result;
  }

  public int updateSystemConfig(SystemConfigurationBean config) throws EJBException {

     try {
         // getDetails is protected and reachable here because both classes share a package; the
         // bean's whole Properties set is sent, not only the keys a caller changed.
         SystemConfig newConfig = new SystemConfig(config.getDetails());
         int retval = systemConfigAgent.updateSystemConfig(newConfig);
	     // Logged only after the agent returns, so a failed update produces the FATAL entry
	     // instead of this one.
	     if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.INFO)){
           UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.INFO, this,"updateSystemConfig","CYNVE3224I",config.toString());
         }
         return retval;

      } catch (KernelException ke) {
         ke.printStackTrace();
         if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)){
            UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL, this,"updateSystemConfig","CYNVE3222E",ke.toString().substring(0,ke.toString().length()-1));
         }
         throw new EJBException(ke.toString());
      }
   }
}

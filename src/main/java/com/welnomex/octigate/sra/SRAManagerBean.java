/*
 * Reads and stores ten on/off SRA display flags kept in a user's account Properties, reached
 * through the AccountManager from AccountManagerCommand. findSRAConfigByUserID turns each stored
 * string into a boolean, and updateSRAConfig writes each flag back as "1" or "0" under the same
 * keys before saving, so both methods must use identical key names. Any exception is passed to the
 * inherited throwException.
 */
package com.welnomex.octigate.sra;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.util.Properties;

import javax.ejb.EJBException;

/**
 * Stateless session bean that reads and stores the SRA display settings
 * kept in a user's account properties.
 */
public class SRAManagerBean
	extends StatelessSessionBean {

	private static final String copyright =
		"(c) 2002 Example Corp.\n" + "All Rights Reserved\n";


	/**
	 * Return the SRA display configuration for the specified user.
	 */
	public SRAConfig findSRAConfigByUserID(int userID)
		throws EJBException {

		try {
			// Find properties
			SRAConfig sc = new SRAConfig();
			// The config carries the user ID so that updateSRAConfig can find the same account
			// again.
			sc.setUserID(userID);

			AccountManager am = AccountManagerCommand.getAccountManager();
			Account account = am.findAccountByUserId(userID);
			Properties p = am.getAccountProperties(account);

			// Only the exact string "1" turns a flag on, and any other value reads as false. A
			// missing key makes getProperty return null, so equals throws a NullPointerException,
			// which goes to throwException.
			sc.setShowCPU(p.getProperty("sra_cpu").equals("1"));
			sc.setShowMemory(p.getProperty("sra_memory").equals("1"));
			sc.setShowTransaction(p.getProperty("sra_transaction").equals("1"));
			sc.setShowDBPool(p.getProperty("sra_dbpool").equals("1"));
			sc.setShowThreadPool(p.getProperty("sra_threadpool").equals("1"));
			sc.setShowJ2CPool(p.getProperty("sra_j2cpool").equals("1"));
			sc.setShowEJBActivity(p.getProperty("sra_ejbactivity").equals("1"));
			sc.setShowEJBCoverage(
				p.getProperty("sra_ejbcoverage").equals("1"));
			sc.setShowServletActivity(
				p.getProperty("sra_servletactivity").equals("1"));
			sc.setShowServletCoverage(
				p.getProperty("sra_servletcoverage").equals("1"));

			return sc;
		} catch (Exception e) {
			throwException(e);
		}
		// Reached only if throwException returns without throwing.
		return null;
	}

	
	/**
	 * Store the SRA display configuration in the user's account properties.
	 */
	public void updateSRAConfig(SRAConfig sc) {

		try {
			AccountManager am = AccountManagerCommand.getAccountManager();
			Account account = am.findAccountByUserId(sc.getUserID());
			Properties p = am.getAccountProperties(account);

			// Writes into the same Properties object that was loaded, so keys this method does not
			// set are kept when it is saved.
			p.put("sra_cpu", sc.getShowCPU() ? "1" : "0");
			p.put("sra_memory", sc.getShowMemory() ? "1" : "0");
			p.put("sra_transaction", sc.getShowTransaction() ? "1" : "0");
			p.put("sra_dbpool", sc.getShowDBPool() ? "1" : "0");
			p.put("sra_threadpool", sc.getShowThreadPool() ? "1" : "0");
			p.put("sra_j2cpool", sc.getShowJ2CPool() ? "1" : "0");
			p.put("sra_ejbactivity", sc.getShowEJBActivity() ? "1" : "0");
			p.put("sra_ejbcoverage", sc.getShowEJBCoverage() ? "1" : "0");
			p.put(
				"sra_servletactivity",
				sc.getShowServletActivity() ? "1" : "0");
			p.put(
				"sra_servletcoverage",
				sc.getShowServletCoverage() ? "1" : "0");

			// Nothing is stored before this call, so an exception in any earlier step skips the
			// save.
			am.saveAccountProperties(account, p);
		} catch (Exception e) {
			throwException(e);
		}
	}


}

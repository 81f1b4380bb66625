/*
 * Builds a Hashtable of portal data for a WBI server overview from the probe's publish agent.
 * getPortal takes the first PerfSummary of the agent's server-overview data and starts from the
 * data source sizes that getSRInfo gathers. It then adds, under "pools", a list of Properties for
 * the "dbconnection" pool only. Each entry holds the active and maximum connection counts, an
 * empty unit of measure and a localized subtitle.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.BaseSRHandler;
import com.welnomex.ve.sra.DataUnavailableException;
import com.welnomex.ve.sra.PSUnavailableException;
import com.welnomex.ve.sra.ServerUnavailableException;
import com.welnomex.ve.sra.SystemUnavailableException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class WBIPmiHandler extends BaseSRHandler {
	public static Hashtable getPortal(String componentID, SessionInfo sessionInfo) throws Exception {
		psi publishAgent = getPublishAgent(componentID);

		// A missing agent, or a missing first summary below, ends the call with a plain Exception
		// that has no message.
		if (publishAgent == null) {
			throw new Exception();
		}
		
		ArrayList srData = null;
		try{

			srData = publishAgent.getWBIDataForServerOverview(componentID);
			// A null or empty list, or a failure fetching it, is swallowed here; srData may then
			// be null or empty, and the next block turns that into a thrown Exception.
			if(srData == null || srData.size()==0) {
				throw new Exception();
			}
		}catch(Exception e) {}

		PerfSummary psm = null;

		try{
			psm=(PerfSummary)srData.get(0);
			if (psm == null) {
				throw new Exception();
			}
		}catch (Exception e){
			throw new Exception();
		}
		
		Hashtable wbiPortalData = getSRInfo(componentID);
		
		// 	Connection Pool Data
		try{
			// Any failure while reading pools, such as a null pool array, stores an empty "pools"
			// list instead of failing the call.
			ArrayList pools = new ArrayList();
			ConnectionPoolInfo[] poolList = psm.getConnectionPools();
			for (int i=0; i<poolList.length;i++) {
				ConnectionPoolInfo connPoolInfo = (ConnectionPoolInfo) poolList[i];
				String name = connPoolInfo.getName();
			
				// only the database connection pool is reported
				if(name.compareTo("dbconnection") == 0) {
					int curval = connPoolInfo.getActiveConnectionsCount();
					int maxval = connPoolInfo.getMaxCapacity();
					int percentUsed = connPoolInfo.getPercentUsed();
							
					Properties props = new Properties();				
				
					props.setProperty("currentvalue", String.valueOf(curval));
					props.setProperty("maxvalue",String.valueOf(maxval));
					props.setProperty("unitofmeasure","");
					// The subtitle text is looked up by the key "sra.overview.wbi." followed by
					// the pool name, so here always "sra.overview.wbi.dbconnection".
					props.setProperty("subtitle", sessionInfo.getMessage("sra.overview.wbi." + name));
		
					pools.add(props);
				}
			}
		
			wbiPortalData.put("pools", pools);
		} catch(Exception e) { wbiPortalData.put("pools", new ArrayList()); 
		}
		// 	Connection Pool Data end
		
		return wbiPortalData;
		
	}


		/**
		 * Reads the data source sizes reported for the probe, keyed by "<name>.size".
		 *
		 * @param probeID            the probe component id
		 * @return                   the data source sizes; empty if they cannot be read
		 */
		private static Hashtable getSRInfo(String probeID)
			throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {
			psi publishAgent = getPublishAgent(probeID);
			
			Hashtable result = new Hashtable();
			try
			{
				Object[] datasource = publishAgent.getDataSource(probeID);
				// The array alternates names and numeric strings, so the loop steps by two and
				// stops before an unpaired trailing name, e.g. ["a","5","b"] yields only "a.size"
				// mapped to 5; a pair whose value does not parse as an integer is skipped.
				for(int i=0;i+1<datasource.length;i+=2){
					try{
						String name = (String)datasource[i];
						int value = Integer.parseInt((String)datasource[i+1]);
						result.put(name+".size",new Integer(value));
					}catch(Exception e){};
				}
				return result;
			}
			
			catch(Exception e)
			{}
			return result;
		}
	}

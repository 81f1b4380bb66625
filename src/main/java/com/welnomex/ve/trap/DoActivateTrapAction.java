package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.AlertDefinition;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapManager;
import com.welnomex.octigate.trap.TrapManagerHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Web action that validates the activation form for a trap definition and creates activation
 * records for one server or for every server in a group. It then activates the trap and audits the
 * result.
 */
public class DoActivateTrapAction implements WebAction, TrapUiConstants	{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
			"5724-L62\n\n" +
			"\n(C) Copyright Example Vendor 2005, 2007 All Rights Reserved.\n\n" +  
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n"
			+ "@(#)85   1.9   octigate.web/src/java/com/welnomex/ve/trap/DoActivateTrapAction.java, am_octigate.web, itcam6, 20050818010007 8/12/05 18:30:15\n" ;
			
	
	public static final String JLOG_INVALID_DURATION="CYNVE0623E";
        public static final String JLOG_INVALID_ITERATIONS="CYNVE0684E";
	public static final String JLOG_INVALID_SUPPRESSION_COUNT="CYNVE0614E";
	public static final String JLOG_INVALID_OVERRIDE_SUPPRESSION_COUNT="CYNVE0615E";
	public static final String JLOG_LESS_THAN_DURATION_SUPPRESSION="CYNVE0616E";
	public static final String JLOG_LESS_THAN_DURATION_TIMEINTERVAL="CYNVE1904E";
	public static final String JLOG_PROBE_ERROR="CYNVE0648E";
	public static final String JLOG_TRAP_MODIFY_ACTIVATE_ERROR="CYNVE0685E";
	public static final String JLOG_INVALID_GROUP="CYNVE0647E";
	public static final String JLOG_INVALID_SERVER_SELECTION="CYNVE0646E";
	public static final String JLOG_FEATURE_NOT_SUPPORTED="CYNVE0654E";
	public static final String JLOG_INVALID_TARGET_TYPE="CYNVE0631E";
	public static final String JLOG_ALREADY_ACTIVEGROUP="CYNVE0650E";
    public static final String JLOG_EMPTY_GROUP="CYNVE0653E";
    public static final String JLOG_TRAP_ACTIVATE_ERROR="CYNVE0687E";
    //audit keys
	public static final String AUDIT_TRAP_ACTIVATE="CYNAU0147I";
	public static final String JLOG_MDD4J_NOT_SUPPORTED="CYNVE1902E";
	private TrapManagerHome trapManagerHome = null;

	/**
	 * Returns the management page on success, or a not-ok result after re-rendering the activation
	 * form. Parameters are read as strings, and "on" marks the checkbox options.
	 */
	public ActionResult processRequest(HttpServletRequest request,
			HttpSession session) throws ActionException {
		final String METHOD="processRequest";
		try {
			TrapManagerHome trapManagerHome = (TrapManagerHome) EJBFinder.getInstance()
					.findEJBHome("TrapManagerHome", 
                com.welnomex.octigate.trap.TrapManagerHome.class);
			TrapManager trapManager = trapManagerHome.create();
			// Every validation failure below follows the same pattern. It logs a message key, runs
			// this page's action to rebuild the activation form on the same request, and returns a
			// result with ok=false. The error results are never routed anywhere else.
			ShowActivateTrapAction activatePage=new ShowActivateTrapAction();
			
			int trapDefID = Integer.parseInt(request.getParameter("trapdefid"));
			int userId = TrapHelper.getUserId(request);
			TrapDefinition td = trapManager.getTrapDefByID(trapDefID);
			// An unknown definition id sends the user back to the management page instead of
			// showing an error.
			if (td ==null){
				return new ActionResult("MANAGEMENT_HACK_PAGE",true,true);
			}
			ArrayList activationRecords = new ArrayList();
			long duration = 0;
			int suppressionTime = 0;
			SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
			
			ArrayList currentActive = td.getActivationRecords(); 
			ArrayList probeList = new ArrayList();
			ArrayList newProbes = new ArrayList();
			for (int i=0; i<currentActive.size(); i++){
				ActivationRecord ar = (ActivationRecord)currentActive.get(i);
				probeList.add(new Integer(ar.getServerID()));				
			}
			if("on".equals(request.getParameter("minutes"))){
    			try {
    			    if ((request.getParameter("duration") == null)||(request.getParameter("duration").equals(""))) {
    			        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
    			                UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_DURATION);
    			        }
    			        throw new NumberFormatException();
    			    }
			        duration = Long.parseLong((String)request.getParameter("duration"));
    			    // The duration is in minutes and must be 1..1440.
    			    if((duration<1)||(duration>1440)){
                        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
    					UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_DURATION);
                        }
    					throw new NumberFormatException();
    				}
                } catch(NumberFormatException ne) {
    				ActionResult badDuration =new ActionResult();
    				badDuration.setOk(false);
    				badDuration.addMessage("INVALID_DURATION");
    				if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_DURATION);
    				}
    		        request.setAttribute("duration", request.getParameter("duration"));
    		        activatePage.processRequest(request, session);
    		        return badDuration;
    			}			
			}
			
			if("on".equals(request.getParameter("occurances"))){
			    try{
			        if (request.getParameter("actioncount") == null) {
				         if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
			                      UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ITERATIONS);
		                 }
    		             throw new NumberFormatException();
    		        }
			        // Integer.parseInt runs before the empty-string test, so an empty actioncount
			        // already fails here with NumberFormatException. Either way it ends in
			        // INVALID_ITERATION_COUNT.
			        if((Integer.parseInt(request.getParameter("actioncount"))<1)|| request.getParameter("actioncount").equals("")) {
			            if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
			                UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ITERATIONS);
			            }
	                    throw new NumberFormatException();
			        }
		            // When misbhv_action is "true", at least 3 iterations are required. Smaller
		            // counts are rejected with INVALID_ITERATION_COUNT_MIS.
		            if((Integer.parseInt(request.getParameter("actioncount"))<3) && request.getParameter("misbhv_action").equals("true")) {
                       if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
		                   UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ITERATIONS);
	                   }
					   throw new IllegalArgumentException();
				    }
    	        }catch (NumberFormatException ne) {
    			    ActionResult badIterations =new ActionResult();
    			    badIterations.setOk(false);
    		        badIterations.addMessage("INVALID_ITERATION_COUNT");
    		        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ITERATIONS);
                    }
    			    request.setAttribute("duration", request.getParameter("duration"));
    			    request.setAttribute("actioncount", request.getParameter("actioncount"));
    			    activatePage.processRequest(request, session);
    			    return badIterations;
    			} catch (IllegalArgumentException ne) {
				    ActionResult badIterations =new ActionResult();
				    badIterations.setOk(false);
			        badIterations.addMessage("INVALID_ITERATION_COUNT_MIS");
			        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ITERATIONS);
                    }
				    request.setAttribute("duration", request.getParameter("duration"));
				    request.setAttribute("actioncount", request.getParameter("actioncount"));
				    activatePage.processRequest(request, session);
				    return badIterations;
				}
			}
			
			// With no suppression parameter, or an empty one with suppression_time "default", the
			// definition's own suppression time is used only if it is positive. Otherwise
			// suppression stays 0.
			if(request.getParameter("suppression")==null){
				if(td.getSuppressionTime() > 0){
				    suppressionTime= td.getSuppressionTime();
				}
			} else {
			    if((request.getParameter("suppression").equals(""))&&(request.getParameter("suppression_time").equals("default")) ) {
				    if(td.getSuppressionTime() > 0) {
					suppressionTime= td.getSuppressionTime();
				    }
				} else {
				    try {
					    suppressionTime= Integer.parseInt((String)request.getParameter("suppression"));
					    // An explicit override must be 1..9999. A non-numeric value lands in the
					    // same catch.
					    if ((suppressionTime < 1)||(suppressionTime > 9999)) {
                            if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                                 UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SUPPRESSION_COUNT);
                            }
						    throw new NumberFormatException();
					    }
				    } catch( NumberFormatException ne ) {
					    ActionResult badSuppression =new ActionResult();
					    badSuppression.setOk(false);
					    badSuppression.addMessage("INVALID_OVERRIDE_SUPPRESSION_COUNT");
					    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                            UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_OVERRIDE_SUPPRESSION_COUNT);
                        }
					    // suppressionTime still holds the rejected value here, or 0 if parsing
					    // failed, and that value is echoed back to the form.
					    request.setAttribute("suppressiontime", String.valueOf(suppressionTime));
					    activatePage.processRequest(request, session);
					    return badSuppression;
				    }
				}	
			}
			// Suppression must be strictly less than the duration, compared as raw numbers. This
			// applies only when both are set, so equal values are rejected too.
			if((duration > 0) && (suppressionTime > 0) && (suppressionTime  >= duration)) {
					ActionResult lessThanDuration =new ActionResult();
					lessThanDuration.setOk(false);
					lessThanDuration.addMessage("LESS_THAN_DURATION_SUPPRESSION");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_LESS_THAN_DURATION_SUPPRESSION);
                    }
					request.setAttribute("suppressiontime", String.valueOf(suppressionTime));
					activatePage.processRequest(request, session);
					return lessThanDuration;
				}
			if(duration > 0){
				ArrayList actions = td.getActionChain();
				long maxInterval = 0;
				// convert each action interval to milliseconds
				for (int i = 0; ((actions!=null)&&(i < actions.size())); ++i) {
					AlertDefinition ad = (AlertDefinition) actions.get(i);
					long interval = ad.getTimeInterval();
					// The unit cases fall through on purpose so each code adds its factors to the
					// ones below it: code 8 multiplies by 60*60*1000 (an interval of 2 becomes
					// 7,200,000 ms), code 4 by 60*1000 (5 becomes 300,000 ms), code 2 by 1000, and
					// code 1 is left as is. Adding a break to cases 8, 4 or 2 would silently
					// shrink those intervals.
					switch(ad.getTimeIntervalUnit()) {
					case 8:
						interval *= 60;
					case 4:
						interval *= 60;
					case 2:
						interval *= 1000;
					case 1:
						break;
					// Codes 16 and 32 multiply directly and break. 7*24*60*60*1000 is 604,800,000,
					// which still fits in an int before it is applied to the long interval.
					case 16:
						interval *= (24 * 60 * 60 * 1000);
						break;
					case 32:
						interval *= (7 *24 * 60 * 60 * 1000);
						break;
					// Any other unit code is treated as a count of minutes, so 3 becomes 180,000
					// ms.
					default:
						interval *= 60*1000;
						break;
					}
					if(interval > maxInterval)
						maxInterval = interval;
				}
				// The duration is in minutes and is converted to milliseconds to compare with the
				// longest action interval. The allowed range 1..1440 gives at most 86,400,000 ms.
				long durationI = duration*60*1000;
				// Activation fails if any action in the chain fires less often than the whole
				// activation lasts. This check is skipped when no duration is given.
				if(durationI < maxInterval){
					ActionResult lessThanInterval =new ActionResult();
					lessThanInterval.setOk(false);
					lessThanInterval.addMessage("LESS_THAN_DURATION_TIMEINTERVAL");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_LESS_THAN_DURATION_TIMEINTERVAL);
                    }
                    // The longest interval is shown to the user in minutes, rounded half-up to two
                    // decimals and formatted for the session locale. For example, 90,000 ms
                    // becomes 1.5 and 100,000 ms becomes 1.67.
                    BigDecimal d1 = new BigDecimal((double) maxInterval);
                    BigDecimal d2 = new BigDecimal(60000.0);
                    BigDecimal result = d1.divide(d2, 2, BigDecimal.ROUND_HALF_UP);
                    DecimalFormat _doubleFormat = (DecimalFormat)DecimalFormat.getNumberInstance(sessionInfo.getLocale());
                    _doubleFormat.applyPattern("#0.##");
					request.setAttribute("error_duration_temp", new Long(duration));
					request.setAttribute("error_maxinterval_temp", _doubleFormat.format(result));
					activatePage.processRequest(request, session);
					return lessThanInterval;
					
				}
			}
			
			if("-1".equals(request.getParameter("group"))){
				ActionResult noGroup =new ActionResult();
				noGroup.setOk(false);
				noGroup.addMessage("INVALID_GROUP");
                if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                    UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_GROUP);
                }
				activatePage.processRequest(request, session);
				return noGroup;	
			}
			
			if(request.getParameter("server")==null || request.getParameter("server").equals("-1")){
				ActionResult badServer =new ActionResult();
				badServer.setOk(false);
				badServer.addMessage("INVALID_SERVER_SELECTION");
                if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                    UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SERVER_SELECTION);
                }
				activatePage.processRequest(request, session);
				return badServer;	
			}
			
			// Server "0" means "every server linked to the chosen group". Any other value is one
			// server id. A non-numeric id throws NumberFormatException, which the outer catch
			// turns into ActionException.
			if(!request.getParameter("server").equals("0")){ //specific server was selected, simpler case
				// probeList holds the server ids already carrying an activation record for this
				// definition. Activating one of them again is refused.
				if (probeList.contains(new Integer(request.getParameter("server")))){
					ActionResult alreadyActive =new ActionResult();
					alreadyActive.setOk(false);
					alreadyActive.addMessage("ALREADY_ACTIVE");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_ALREADY_ACTIVEGROUP);
                    }
					activatePage.processRequest(request, session);
					return alreadyActive;	
				}
				if (SupportedFeatureHelper.isNotSupportedByServerID(request.getParameter("server"), request)){
					
					ActionResult notSupportedGroup =new ActionResult();
					notSupportedGroup.setOk(false);
					notSupportedGroup.addMessage("FEATURE_NOT_SUPPORTED");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_FEATURE_NOT_SUPPORTED);
                    }
					activatePage.processRequest(request, session);
					return notSupportedGroup;
				}
				
				
				ActivationRecord ar = new ActivationRecord();
				ar.setServerID(Integer.parseInt(request.getParameter("server")));
				ar.setGroupID(Integer.parseInt(request.getParameter("group")));
				ar.setUserID(userId);
				// A duration of 0 means no time limit, so the record's duration is left unset.
				if(duration != 0){
					ar.setDuration(duration * 60 * 1000);
				}
				ar.setSuppressionTime(suppressionTime);
				// Iterations are 0 unless "occurances" is on. In that case actioncount has already
				// been validated above.
				ar.setIterations("on".equals(request.getParameter("occurances")) ? Integer.parseInt((String)request.getParameter("actioncount")) : 0);
				activationRecords.add(ar);
				ServerManagerHome serverManagerHome =  
					(ServerManagerHome) EJBFinder.getInstance()
					.findEJBHome("ServerManagerHome", 
							com.welnomex.octigate.server.ServerManagerHome.class);
                ServerManager serverManager = serverManagerHome.create();
                Server theServer = serverManager.findServerByServerId(ar.getServerID());
                // WBI servers cannot take target types 13, 15 or 18.
                if (theServer.isWBI()){
                	int ttype = td.getTargetType();
                	if(ttype == 13 || ttype == 18 || ttype == 15){
                		ActionResult notSupported =new ActionResult();
    					notSupported.setOk(false);
    					notSupported.addMessage("INVALID_TARGET_TYPE");
                        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                            UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TARGET_TYPE);
                        }
                        activatePage.processRequest(request, session);
    					return notSupported;
                	}
                }
                String appServerPlatform = theServer.getAppServerPlatform();
                //Checking the platform of the server. See if its a websphere.
                if( (appServerPlatform!=null) && !(appServerPlatform.toUpperCase().startsWith("WS"))){
                	int ttype = td.getTargetType();
                	if(ttype==11 || ttype==12 
                			|| ttype==13 || ttype==8
                			|| ttype==9 || ttype==16 
                			|| ttype==17 || ttype==18){
						ActionResult notSupported =new ActionResult();
						notSupported.setOk(false);
						notSupported.addMessage("INVALID_TARGET_TYPE");
                        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                            UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TARGET_TYPE);
                        }
                        activatePage.processRequest(request, session);
						return notSupported; 
                	}
                }
                //Checking if any MDD4J alerts are defined for a non-MDD4J server.
		    	ArrayList actions = td.getActionChain();
				for(int i=0; i<actions.size(); i++) {
					AlertDefinition ad =(AlertDefinition)actions.get(i);
					// Action types 5 and 6 need a server for which isMDD4J is true. One such
					// action anywhere in the chain blocks activation.
					if((ad.getActionType()==5 || ad.getActionType() == 6 ) && !theServer.isMDD4J()){
						ActionResult notSupportedMDD4J =new ActionResult();
						notSupportedMDD4J.setOk(false);
						notSupportedMDD4J.addMessage("MDD4J_NOT_SUPPORTED");
						if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
							UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_MDD4J_NOT_SUPPORTED);
						}
						activatePage.processRequest(request, session);
						return notSupportedMDD4J;
					}
				}
				// newProbes collects probe ids of newly activated servers only. They feed the
				// probe-status warning and the audit entry.
				newProbes.add(theServer.getProbeId());
            }
			else { //multiple servers have to be checked
				if("-1".equals(request.getParameter("group"))){
					ActionResult badGroup =new ActionResult();
					badGroup.setOk(false);
					badGroup.addMessage("INVALID_GROUP");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_GROUP);
                    }
					activatePage.processRequest(request, session);
					return badGroup;
				} 
				ServerGroupManagerHome serverGroupManagerHome = 
				    (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", 
			            com.welnomex.octigate.servergroup.ServerGroupManagerHome.class);
		        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
			    ServerGroupList theGroupList = serverGroupManager.findServerGroupByGroupID( Integer.parseInt(request.getParameter("group")),request.getLocale().toString());
			    if(!theGroupList.hasNext()){
			    	ActionResult emptyGroup =new ActionResult();
			    	emptyGroup.setOk(false);
			    	emptyGroup.addMessage("EMPTY_GROUP");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_EMPTY_GROUP);
                    }
					activatePage.processRequest(request, session);
					return emptyGroup;
				}
				// Only the first group returned for the id is used.
				ServerGroup theGroup = theGroupList.next();
				ArrayList theServers = theGroup.getLinkedServers();
				int alreadyActiveList =0;
				// Any unsupported server, target type or MDD4J mismatch aborts the whole group, so
				// no partial activation is saved. Servers already active are skipped and counted
				// instead.
				for(int i=0; i<theServers.size(); i++){
					Server theServer = (Server)theServers.get(i);
					if (SupportedFeatureHelper.isNotSupportedByServerID(String.valueOf(theServer.getServerId()), request)){
						ActionResult notSupportedGroup =new ActionResult();
    					notSupportedGroup.setOk(false);
    					notSupportedGroup.addMessage("FEATURE_NOT_SUPPORTED");
                        if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                            UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_FEATURE_NOT_SUPPORTED);
                        }
                        activatePage.processRequest(request, session);
    					return notSupportedGroup;
    				}
					
					if (theServer.isWBI()){
                    	int ttype = td.getTargetType();
                    	if(ttype == 13 || ttype == 18 || ttype == 15){
                    		ActionResult notSupported =new ActionResult();
        					notSupported.setOk(false);
        					notSupported.addMessage("INVALID_TARGET_TYPE");
                            if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                                UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TARGET_TYPE);
                            }
                            activatePage.processRequest(request, session);
        					return notSupported;
                    	}
                    }
					String appServerPlatform = theServer.getAppServerPlatform();
	                //Checking the platform of the server. See if its a websphere.
	                if( (appServerPlatform!=null) && !(appServerPlatform.toUpperCase().startsWith("WS"))){
	                	int ttype = td.getTargetType();
	                	if(ttype==11 || ttype==12 
	                			|| ttype==13 || ttype==8
	                			|| ttype==9 || ttype==16 
	                			|| ttype==17 || ttype==18){
    						ActionResult notSupported =new ActionResult();
    						notSupported.setOk(false);
    						notSupported.addMessage("INVALID_TARGET_TYPE");
                            if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                                UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TARGET_TYPE);
                            }
                            activatePage.processRequest(request, session);
    						return notSupported; 
	                	}
	                }
	                //Checking if any MDD4J alerts are defined for a non-MDD4J server.
    		    	ArrayList actions = td.getActionChain();
    				for(int j=0; j<actions.size(); j++) {
    					AlertDefinition ad =(AlertDefinition)actions.get(j);
    					if((ad.getActionType()==5 || ad.getActionType() == 6 ) && !theServer.isMDD4J()){
    						ActionResult notSupportedMDD4J =new ActionResult();
    						notSupportedMDD4J.setOk(false);
    						notSupportedMDD4J.addMessage("MDD4J_NOT_SUPPORTED");
    						if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
    							UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_MDD4J_NOT_SUPPORTED);
    						}
    						activatePage.processRequest(request, session);
    						return notSupportedMDD4J;
    					}
    				}
					if(!probeList.contains(new Integer(theServer.getServerId()))){
						ActivationRecord ar = new ActivationRecord();
						ar.setServerID(theServer.getServerId());
						ar.setGroupID(Integer.parseInt(request.getParameter("group")));
						ar.setUserID(userId);
					    if(duration != 0){
					    	ar.setDuration(duration * 60000);
						}
					    ar.setIterations("on".equals(request.getParameter("occurances")) ? Integer.parseInt((String)request.getParameter("actioncount")) : 0);
						ar.setSuppressionTime(suppressionTime);
						activationRecords.add(ar);
						newProbes.add(theServer.getProbeId());
					} else {
					    alreadyActiveList++;
					}
					
				} 
                //If group is empty or all servers in the group are already active, don't do anything, just return with error message.
				if(alreadyActiveList==theServers.size()){
					ActionResult alreadyActiveGroup =new ActionResult();
					alreadyActiveGroup.setOk(false);
					alreadyActiveGroup.addMessage("ALREADY_ACTIVEGROUP");
                    if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                        UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_ALREADY_ACTIVEGROUP);
                    }
					activatePage.processRequest(request, session);
					return alreadyActiveGroup;
				}
			} 
			// The definition is given only the records built in this request, not the ones already
			// in currentActive.
			td.setActivationRecords(activationRecords);
		    try {
		    	// Any failure from activateTrap is reported to the user as PROBE_ERROR rather than
		    	// propagated.
		    	trapManager.activateTrap(td);
			} catch (Exception e) {
				ActionResult badProbe =new ActionResult();
				badProbe.setOk(false);
				badProbe.addMessage("PROBE_ERROR");
                if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                    UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_PROBE_ERROR);
                }
				activatePage.processRequest(request, session);
				return badProbe;
			}

            // Call to the Account Manager Home
            AccountManagerHome accountManagerHome = 
                (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome",
                com.welnomex.octigate.account.AccountManagerHome.class);
            AccountManager accountManager = accountManagerHome.create();
            Account theUser = accountManager.findAccountByUserId(td.getUserID());

            StringBuffer sb = new StringBuffer();
            boolean needWarning = false;
            for( int i=0; i<newProbes.size(); i++){
            	if(i>0) 
            		sb.append(", ");
            	sb.append((String)newProbes.get(i));
            }
            // A failing or incomplete probe lookup does not undo the activation. It only sets a
            // session warning.
            try{
            	if(!areProbesActiveAndConfigured(newProbes)){
            		needWarning = true;
            	}
            } catch(ActionException e){
            	needWarning = true;
            }

			if (UIConstants.AUDIT_LOGGER.isLogging (LogLevel.INFO)) {
		        UIConstants.AUDIT_LOGGER.message (LogLevel.INFO, this, METHOD, AUDIT_TRAP_ACTIVATE, new Object[] {
		            TrapHelper.getAuditDesc(td,request),
		    		theUser.getUsername(), String.valueOf(duration),
                    (request.getParameter("iterationsleft")==null)? sessionInfo.getMessage("trap.duration.infinite") : request.getParameter("iterationsleft"),
		    		String.valueOf(suppressionTime), sb.toString(), TrapHelper.getUserName(request)});
            }
			ActionResult managementPage = new ActionResult("MANAGEMENT_HACK_PAGE",true);
			ManageAction ma = new ManageAction();
			// The warning goes into the session, not the request, before the management action
			// runs.
			if(needWarning){
				String errorMessage = sessionInfo.getMessage("trap.message.INACTIVE_PROBE");
				session.setAttribute("trap_warning", errorMessage);
			}
			ma.processRequest(request,session);
			return managementPage;
			
		} catch (Exception ex) {
            if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
                UIConstants.PROB_LOGGER.message (LogLevel.ERROR, this, getClass().getName(), JLOG_TRAP_ACTIVATE_ERROR);
            }
			throw new ActionException(ex.toString());
		}
	}

	/**
	 * Drops everything from the first '.' onward, so "abc.1.2" becomes "abc". An id without a dot
	 * is returned unchanged.
	 */
	public static String getGeneralizedProbeId(String probeId){
		final String METHOD="getGeneralizedProbeId";
		int index = probeId.indexOf(".");
		if(index != -1){
			return probeId.substring(0, index);
		}
		return probeId;
	}
	/**
	 * Returns true only if every given probe id, with any dotted suffix dropped, matches a
	 * component id of a registered "PPEPROBE" proxy compared the same way. An empty list returns
	 * true. Any lookup failure is logged and rethrown as ActionException.
	 */
	public static boolean areProbesActiveAndConfigured(ArrayList probes)throws ActionException{
		final String METHOD="areProbesActiveAndConfigured";
		try{
			LookupAgent lookup = LookupAgentFactory.getInstance().getLookupAgent();
			ServiceProxyList allProbes = lookup.getAllProxies("PPEPROBE");
			allProbes.first();
			boolean isFound = true;
			ServiceProxy proxy = null;
			ArrayList activeList = new ArrayList(allProbes.size()); 
			for(int i = 0,  size = allProbes.size(); i < size; i++){
				proxy = allProbes.next();
				// Null proxies from the list are skipped rather than failing the check.
				if(proxy != null){
					ServiceAttribute attr = proxy.getServiceAttribute();
					String checkProbeId = attr.getComponentID();
					activeList.add(getGeneralizedProbeId(checkProbeId));
				}
			}
			// at this point activeList has ppe probes only.
			for(int i = 0,  size = probes.size(); i < size; i++){
				if(!activeList.contains(getGeneralizedProbeId((String)probes.get(i)))){
					isFound = false;
					break;
				}
			}
			return isFound;
		}catch(Exception ex){
			if (UIConstants.PROB_LOGGER.isLogging (LogLevel.ERROR)) {
				UIConstants.PROB_LOGGER.message (LogLevel.ERROR, DoActivateTrapAction.class, DoActivateTrapAction.class.getClass().getName(), JLOG_PROBE_ERROR);
			}
			throw new ActionException(ex.toString());
		}
		
	}

}

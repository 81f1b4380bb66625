package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import javax.ejb.EJBObject;

/**
 * The remote interface for config operations. Arguments and results are serialized, so the server
 * works on copies. sort returns a new list and does not reorder the caller's al. A client must use
 * the returned list, and changes to a Config held by a client take effect only through saveConfig
 * or modifyConfig.
 */
public interface ConfigManager extends EJBObject
{
   /**
   * Called by Client to get an ArrayList of Config objects
   *
   * @return ArrayList config
   */
   public ArrayList getConfigList() throws RemoteException, SQLException;

   /**
   * Called by Client to retrieve a Config object.
   *
   * @param id The config id to retrieve.
   *
   * @return Config config
   */
   public Config getConfig(int id) throws RemoteException, SQLException;

   /**
   * Called by Client to save a new config object
   *
   * @param config - The config to be saved
   *
   * @return int New primary key id
   */
   public int saveConfig(Config config) throws RemoteException, SQLException;

   /**
   * Called by Client to modify a config.
   *
   *
   * @param pConfig - The config object to be modified
   */
   public void modifyConfig(Config pConfig) throws RemoteException, SQLException;

   /**
   * Called by Client to delete a config.
   *
   * @param config The config object to delete
   */
   public void deleteConfig(Config config) throws RemoteException;

   /**
   * Called by Client to delete a config.
   *
   * @param configId - The config id to delete for.
   */
   public void deleteConfig(int configId) throws RemoteException;

   /**
   * Called by Client to duplicate a config.
   *
   * @param configId The config id to duplicate for.
   * @param configName The name of the duplicated configuration.
  */
   public void duplicateConfig(int configId, String configName) throws RemoteException;


   /**
   * Called by Client to sort an ArrayList of configurations
   *
   * @param order Config.ORDER_ASC or Config.ORDER_DES
   * @param al The ArrayList to be sorted
   * @param locale The LOCALE object
   */
   public ArrayList sort (String order,
                                    ArrayList al, Locale locale)
                                    throws RemoteException;

   /**
   * Called by Client to determine if a configuration already
   * exists for the name specified,
   *
   * @param configName The configuration name to check.
   * @param configId The current config being checked
   *
   * @return boolean True if it exists, False otherwise
   */
   public boolean exists(String configName, int configId)
     throws RemoteException;

   /**
   * Called by Client to determine if a configuration already
   * exists for the name specified,
   *
   * @param configName The configuration name to check.
   *
   * @return boolean True if it exists, False otherwise
   */
   public boolean exists(String configName)
     throws RemoteException;

}

/*
 * Static entry points that route data-access calls to the native engine handle (WDHF) held by the
 * current WDHF_Contexte. Most entry points first reset the context. They then resolve their target
 * through getDataSource, getRequiredDataSource, resolveRubrique or getConnection, and either call
 * the handle or delegate to HFElement or WDHF_Connexion. A failure value from the handle leads to
 * reportError, which raises the engine's own error; a WDJNIException goes through handleError
 * instead. The only mutable static state is the pair of callbacks written by setGlobalCallback and
 * read by onActionClient, and lookupStrings is filled once when the class loads.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIExceptionErrWL;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.jauge.JaugeProgress;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class WDHF_Manager implements Cursor2 {
   /**
    * Table of 32 message templates and names, built once when the class loads by passing each
    * entry through stringToChars and then charsToString. Callers index it by position (0 to 31):
    * they pass entries to MessageFormatter or compare driver and connection names with them. The
    * two helpers are static methods that touch no static field, so the initializer can call them
    * even though they are declared at the end of the class.
    */
   private static final String[] lookupStrings = new String[]{
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars("")),
      charsToString(stringToChars(""))
   };
   /**
    * Callback used by onActionClient when the action id is 1073741825. setGlobalCallback sets it,
    * or resets and clears it when given an empty callback name.
    */
   private static WDCallback primaryCallback;
   /**
    * Callback used by onActionClient for every other action id; setGlobalCallback manages it in
    * the same way for every type other than 1073741825.
    */
   private static WDCallback secondaryCallback;

   /**
    * Reads a string from the engine for an item of a data source. The source is looked up without
    * forcing a query to run, and the item without an access check; both are sent by id. An empty
    * answer is reported, and a native exception yields "".
    */
   public static final String queryString( WDObjet nomDatasource, WDObjet nomElement )
   {
      String vRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, false);
      FieldDef vElement = resolveRubrique(vContexte, nomElement, false);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         vRetour = vHFHandle.queryString(vDatasource.getId(), vElement.getId());
         if (StringUtils.isEmpty(vRetour))
            reportError(vHFHandle);
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
         return "";
      }
      return vRetour;
   }

   /**
    * Selects index nChoix. With a non-empty source name, the choice is delegated to that data
    * source, which is first forced to be executed if it is a query. Otherwise the engine is asked
    * with -1 in place of a source id.
    */
   public static final int findIndex( WDObjet nomDatasource, int nChoix )
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      if (nomDatasource != null && !nomDatasource.getString().equals(""))
      {
         HFElement vDatasource = getDataSource(vContexte, nomDatasource, true);
         return vDatasource.findIndex(nChoix);
      }
      WDHF vHFHandle = null;
      try
      {
         vHFHandle = vContexte.getWdhf();
         int vRetour = vHFHandle.findIndex(-1, nChoix);
         // A negative result is the engine's failure value and is reported. Only a non-negative
         // result leads to the choice being remembered in the context through setIndex.
         if (vRetour < 0)
            reportError(vHFHandle);
         else
            vContexte.setIndex(nChoix);
         return vRetour;
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
      }
      // after a handled native error, falls back to the data source lookup
      return getDataSource(vContexte, nomDatasource, true).findIndex(nChoix);
   }

   /**
    * Runs engine action nAction on an optional data source and an optional item. Each is resolved
    * only when its name is non-null and non-empty, and an absent one is sent as id 0: execute(a,
    * "", null, v) sends ids 0 and 0. A result of 0 is the failure value, and it is also what a
    * native exception returns.
    */
   public static final int execute( int nAction, WDObjet nomDatasource, WDObjet nomElement, int nValeur )
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = null;
      if (nomDatasource != null && !nomDatasource.getString().equals(""))
         vDatasource = getDataSource(vContexte, nomDatasource, false);
      FieldDef vElement = null;
      if (nomElement != null && !nomElement.getString().equals(""))
         vElement = resolveRubrique(vContexte, nomElement, false);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         long vValeurID = 0;
         long vValeurElement = 0;
         if (vDatasource != null)
            vValeurID = vDatasource.getId();
         if (vElement != null)
            vValeurElement = vElement.getId();
         int vValeurRetour = vHFHandle.execute(nAction, vValeurID, vValeurElement, nValeur);
         if (vValeurRetour == 0)
            reportError(vHFHandle);
         return vValeurRetour;
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
      }
      return 0;
   }

   /**
    * Sets an integer option on a connection that must be active, since getConnection raises
    * otherwise. A false answer from the engine is reported and returned.
    */
   public static final boolean setIntOption( WDObjet nomDatasource, String nomOption, int nValeurOption )
   {
      boolean vValeurOption = false;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDHF_Connexion vConnexion = getConnection(vContexte, nomDatasource, true);
      WDHF vNativeHandle = vContexte.getWdhf();
      try
      {
         vValeurOption = vNativeHandle.setIntOption(vConnexion.getConnectionId(), nomOption, nValeurOption );
         if (vValeurOption == false)
            reportError(vNativeHandle);
         return vValeurOption;
      }
      catch (WDJNIException e)
      {
         handleError(e, vNativeHandle);
      }
      return false;
   }

   /**
    * Opens with a read connection and a second connection, both optional; an empty name leaves
    * that id at -1. Each connection that is given must be an HF connection. Otherwise an HFSession
    * with code 73001 is stored in the context and false is returned before any native call. A
    * gauge is created only when nAffichage is given.
    */
   public static final boolean openWithParameters( WDObjet nomDatasourceRead, String nomHigh, WDObjet nomDatasourceHigh, String nomBlobFile, int nOption, WDObjet nAffichage, String nomOption )
   {
      boolean vValeurRetour = true;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      long vValeurIDRead = -1;
      long vValeurIDHigh = -1;
      if (StringUtils.isEmpty(nomDatasourceRead.getString()) == false)
      {
         WDHF_Connexion vConnexionRead = findConnection(vContexte, nomDatasourceRead);
         if (vConnexionRead.isHFConnection() == false)
         {
            // The error is stored as the context's session rather than passed to WDErreurManager,
            // so the caller gets false and the details stay in the context.
            WDHF_Contexte.getCurrentContext().setSession(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], MessageFormatter.getMessage(lookupStrings[27])), ""));

            return false;
         }
         vValeurIDRead = vConnexionRead.getConnectionId();
      }
      // Same check for the second connection. The read id may already be set at this point, but no
      // native call has been made yet.
      if (StringUtils.isEmpty(nomDatasourceHigh.getString()) == false)
      {
         WDHF_Connexion vConnexionHigh = findConnection(vContexte, nomDatasourceHigh);
         if (vConnexionHigh.isHFConnection() == false)
         {
            WDHF_Contexte.getCurrentContext().setSession(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], MessageFormatter.getMessage(lookupStrings[27])), ""));

            return false;
         }
         vValeurIDHigh = vConnexionHigh.getConnectionId();
      }
      WDHF vNativeHandle = null;
      try
      {
         vNativeHandle = vContexte.getWdhf();
         WDJaugeJNI vJauge = null;
         if (nAffichage != null)
            vJauge = WDJaugeJNI.create(nAffichage);
         vValeurRetour = vNativeHandle.openWithParameters(vValeurIDRead, nomHigh, vValeurIDHigh, nomBlobFile, nOption, vJauge, nomOption);
         if (vValeurRetour == false)
            reportError(vNativeHandle);
         return vValeurRetour;
      }
      catch (WDJNIException e)
      {
         handleError(e, vNativeHandle);
      }
      return false;
   }

   /**
    * Like queryString, with nomOption forwarded unchanged to the engine. An empty answer is
    * reported, and a native exception yields "".
    */
   public static final String queryWithArgs( WDObjet nomDatasource, WDObjet nomElement, WDObjet[] nomOption )
   {
      String vRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, false);
      FieldDef vElement = resolveRubrique(vContexte, nomElement, false);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         vRetour = vHFHandle.queryWithArgs(vDatasource.getId(), vElement.getId(), nomOption);
         if (StringUtils.isEmpty(vRetour))
            reportError(vHFHandle);
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
         return "";
      }
      return vRetour;
   }

   /**
    * Reads text from a table of a data source that must already be initialized;
    * getRequiredDataSource raises otherwise. Unlike queryString, only a null answer counts as a
    * failure, so an empty string is a valid result.
    */
   public static final String fetchText( WDObjet nomDatasource, String nomTable, String nomFichierBlobLecture, String nomCondition )
   {
      String vRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getRequiredDataSource(vContexte, nomDatasource, false);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         String vNomFichierBlobLecture = nomFichierBlobLecture;
         if (StringUtils.isEmpty(vNomFichierBlobLecture) == false)
         {
            // A non-empty blob file name is turned into a path through FileManager before the
            // engine sees it. An empty or null name is passed on as it is.
            vNomFichierBlobLecture = FileManager.getFile(vNomFichierBlobLecture).getPath();
         }
         vRetour = vHFHandle.fetchText(vDatasource.getId(), nomTable, vNomFichierBlobLecture, nomCondition);
         if (vRetour == null)
            reportError(vHFHandle);
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
         return "";
      }
      return vRetour;
   }

   /**
    * Wraps the callback, together with the current context, in a WDCallbackHF and lets the data
    * source register it for query numQuery. The data source is forced to be executed first when it
    * is a query.
    */
   public static boolean registerCallback(WDObjet nomDatasource,CallbackSource spec, long numQuery)
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDCallbackHF vCallback = new WDCallbackHF(WDCallbackHF.create(spec, -1, true), vContexte);
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, true);
      return vDatasource.registerCallback(vCallback, numQuery);
   }

   /**
    * Uploads a file into a table of an initialized data source, with an optional gauge. The file
    * name is resolved through FileManager when it is non-empty, and a false answer from the engine
    * is reported.
    */
   public static final boolean uploadFile( WDObjet nomDatasource, String nomFichier, String nomTable, String nomCondition, int nOption, WDObjet nAffichage )
   {
      boolean vValeurRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getRequiredDataSource(vContexte, nomDatasource, false);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         long vValeurID = vDatasource.getId();
         String vNomFichier = nomFichier;
         if (StringUtils.isEmpty(vNomFichier) == false)
         {
            vNomFichier = FileManager.getFile(vNomFichier).getPath();
         }
         WDJaugeJNI vJauge = null;
         if (nAffichage != null)
            vJauge = WDJaugeJNI.create(nAffichage);
         vValeurRetour = vHFHandle.uploadFile(vValeurID, vNomFichier, nomTable, nomCondition, nOption, vJauge);
         if (vValeurRetour == false)
            reportError(vHFHandle);
         return vValeurRetour;
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
      }
      return false;
   }

   /**
    * Updates through a connection looked up by name, without raising when none exists. A known
    * connection sends its id and nomTable. For an unknown name, -1 is sent as the id and the name
    * itself is sent in the table position.
    */
   public static final boolean updateRecord( WDObjet nomDatasource, String nomTable, String nomCondition, int nFichier, String nomFichier, String nomFichierBlobLecture )
   {
      boolean vValeurRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDHF_Connexion vConnexion = vContexte.getConnection(nomDatasource.getString());
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         if (vConnexion != null){
            vValeurRetour = vHFHandle.updateRecord(vConnexion.getConnectionId(), nomTable, nomCondition, nFichier, nomFichier, nomFichierBlobLecture);
         }
         else{
            vValeurRetour = vHFHandle.updateRecord(-1, nomDatasource.getString(), nomCondition, nFichier, nomFichier, nomFichierBlobLecture);
         }
         if (vValeurRetour == false)
            reportError(vHFHandle);
         return vValeurRetour;
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
      }
      return false;
   }

   /**
    * Sets flag nFlagId to nFlagVal on the data source, which is forced to be executed when it is a
    * query.
    */
   public static boolean setFlag(WDObjet nomDatasource, long nFlagId, int nFlagVal)
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, true);
      return vDatasource.setFlag(nFlagId, nFlagVal);
   }

   /**
    * Declares and opens a connection. An object that already is a WDHF_Connexion is reused with
    * its driver replaced; otherwise a new one is built from the name. The driver picks the path.
    * The two names at lookupStrings[0] and [3] go to the native connect. A few others are opened
    * by WDHF_Connexion.open, depending on the platform, and any other driver raises the message at
    * lookupStrings[4].
    */
   public static final boolean connect( WDObjet nomDatasource, String nomUtilisateur, String nomMotDePasse, String nomCatalogue, String nomServeur, String nomDriver, int countryCode, String nomOption, int nLoginTimeout )
   {
      boolean vValeurRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDHF_Connexion vConnexion = nomDatasource.checkType(WDHF_Connexion.class);
      if (vConnexion == null){
         vConnexion = new WDHF_Connexion(nomDatasource.getString(), nomDriver);
      }
      else{
         vConnexion.setDriver(nomDriver);
      }
      vConnexion.setUser(nomUtilisateur);
      vConnexion.setPassword(nomMotDePasse);
      vConnexion.setCatalog(nomCatalogue);
      vConnexion.setServer(nomServeur);
      vConnexion.setOptions(nomOption);
      vConnexion.setActive(true);
      vValeurRetour = false;
      // Driver names are compared ignoring case, so any capitalization of the two names selects
      // the native path.
      if (nomDriver.equalsIgnoreCase(lookupStrings[0]) || nomDriver.equalsIgnoreCase(lookupStrings[3]))
      {
         WDHF vNativeHandle = vContexte.getWdhf();
         try
         {
            long vValeurID = vConnexion.getConnectionId();
            vValeurRetour = vNativeHandle.connect(vValeurID, nomUtilisateur, nomMotDePasse, nomCatalogue, nomServeur, nomDriver, countryCode, nomOption, nLoginTimeout);
            if (vValeurRetour == false)
            {
               reportError(vNativeHandle);
               // After a failed native connect, reportError raises the engine's error first, and
               // then releaseConnection is called on the same id.
               vNativeHandle.releaseConnection(vValeurID);
            }
         }
         catch (WDJNIException e)
         {
            handleError(e, vNativeHandle);
         }
      }
      else
      {
         // the accepted drivers depend on whether the application runs on Android
         if (DeviceUtils.getPlatform() != Platform.ANDROID && nomDriver.toLowerCase().startsWith(lookupStrings[6].toLowerCase()))
         {
            // Off Android, any driver whose lower-cased name starts with the lower-cased
            // lookupStrings[6] is opened by the connection object itself.
            vValeurRetour = vConnexion.open(true, null);
         }
         else if (DeviceUtils.getPlatform() == Platform.ANDROID && (nomDriver.equalsIgnoreCase(lookupStrings[5]) || nomDriver.equalsIgnoreCase(lookupStrings[7])))
         {
            // On Android, only two exact driver names, compared ignoring case, are accepted for
            // this path.
            vValeurRetour = vConnexion.open(true, null);
         }
         else
         {
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[4]));
         }
      }
      // Only a successful attempt registers the connection in the context.
      if (vValeurRetour == true)
         vContexte.addConnection(vConnexion);
      return vValeurRetour;
   }

   /**
    * Boolean counterpart of setIntOption: the connection must be active, and a false answer from
    * the engine is reported.
    */
   public static final boolean setBoolOption( WDObjet nomDatasource, String nomOption, boolean nValeurOption )
   {
      boolean vValeurOption = false;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDHF_Connexion vConnexion = getConnection(vContexte, nomDatasource, true);
      WDHF vNativeHandle = vContexte.getWdhf();
      try
      {
         vValeurOption = vNativeHandle.setBoolOption( vConnexion.getConnectionId(), nomOption , nValeurOption);
         if (vValeurOption == false)
            reportError(vNativeHandle);
         return vValeurOption;
      }
      catch (WDJNIException e)
      {
         handleError(e, vNativeHandle);
      }
      return false;
   }

   /**
    * Disconnects an active connection through its id. The shown code does not remove the
    * connection from the context; only the engine is told to disconnect.
    */
   public static final boolean disconnect( WDObjet nomDatasource )
   {
      boolean vValeurRetour;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDHF_Connexion vConnexion = getConnection(vContexte, nomDatasource, true);
      WDHF vHFHandle = vContexte.getWdhf();
      try
      {
         vValeurRetour = vHFHandle.disconnect( vConnexion.getConnectionId());
         if (vValeurRetour == false)
            reportError(vHFHandle);
      }
      catch (WDJNIException e)
      {
         handleError(e, vHFHandle);
         return false;
      }
      return vValeurRetour;
   }

   /**
    * Reports whether a data source is empty. When resolving the source throws a WDException, true
    * is returned instead of propagating the exception.
    */
   public static boolean isEmpty(WDObjet nomDatasource)
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDataSource = null;
      try
      {
         vDataSource = getDataSource(vContexte, nomDatasource, false);
      }
      catch(WDException e)
      {
         return true;
      }
      return vDataSource.isEmpty();
   }



  /**
   * Asks the engine whether entry string exists on an active connection, identified by its handle.
   * A false answer goes through reportError before being returned, so a negative answer is
   * reported like a failure.
   */
  public static final boolean checkExists(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.checkExists(wDHF_Connexion.getHandle(), string);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Sets boolean option string on an active connection through its handle; false is reported.
   */
  public static final boolean setOption(WDObjet wDObjet, String string, boolean bl) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl2 = wDHFHandle.setOption(wDHF_Connexion.getHandle(), string, bl);
          if (bl2) return bl2;
          WDHF_Manager.reportError(wDHFHandle);
          return bl2;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Asks the engine for its availability without naming any data source or connection; false is
   * reported.
   */
  public static final boolean isAvailable2() {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.isAvailable();
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Looks up a position for an item of a data source between two bounds. When both bounds are
   * collections, findPositions receives them as arrays. Otherwise the bound objects, possibly
   * null, go to findPosition. -1 is the failure value, and it is also returned after a native
   * exception.
   */
  public static final long findPosition(WDObjet wDObjet, WDObjet wDObjet2, WDObjet wDObjet3, WDObjet wDObjet4) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      FieldDef fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          long l = eb2.getHandle();
          long l2 = fb2.getHandle();
          IWDCollection iWDCollection = null;
          IWDCollection iWDCollection2 = wDObjet3 != null ? wDObjet3.checkType(IWDCollection.class) : null;
          if (wDObjet4 != null) {
              iWDCollection = wDObjet4.checkType(IWDCollection.class);
          }
          long l3;
          if (iWDCollection2 != null && iWDCollection != null) {
              // Both collections are copied into plain arrays for the native call
              WDObjet[] arrwDObjet = new WDObjet[(int) iWDCollection2.getNbElementTotal()];
              // Elements are copied by index from 0 to the collection's total minus one, and the
              // total is cast to int for the array size; a collection of 3 gives indices 0, 1 and
              // 2.
              for (int i = 0; i < arrwDObjet.length; i++) {
                  arrwDObjet[i] = iWDCollection2.getElementByIndice(i);
              }
              WDObjet[] arrwDObjet2 = new WDObjet[(int) iWDCollection.getNbElementTotal()];
              for (int i = 0; i < arrwDObjet2.length; i++) {
                  arrwDObjet2[i] = iWDCollection.getElementByIndice(i);
              }
              l3 = wDHFHandle.findPositions(l, l2, arrwDObjet, arrwDObjet2);
          } else {
              l3 = wDHFHandle.findPosition(l, l2, wDObjet3, wDObjet4);
          }
          if (l3 == -1) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return l3;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return -1;
  }

  /**
   * Enables or disables a source and item pair. "*" or null for the source or the item stands for
   * all and is sent as handle 0, so ("*", "Name", true) sends 0 and the handle of Name. The
   * engine's answer is returned without reportError; only a native exception is handled.
   */
  public static final boolean setEnabled(WDObjet wDObjet, WDObjet wDObjet2, boolean bl) {
      HFElement eb2 = null;
      FieldDef fb2 = null;
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      if (wDObjet != null) {
          boolean bl2 = wDObjet.getString().equals("*");
          if (!bl2) {
              eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
          }
      }
      if (wDObjet2 != null) {
          boolean bl3 = wDObjet2.getString().equals("*");
          if (!bl3) {
              fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
          }
      }
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          long l = 0;
          // l is still 0 here, so a missing source reuses it as its handle before l receives the
          // item's handle.
          long l2 = eb2 != null ? eb2.getHandle() : l;
          if (fb2 != null) {
              l = fb2.getHandle();
          }
          boolean bl4 = wDHFHandle.setEnabled(l2, l, bl);
          return bl4;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Adds an item with four string arguments on an active connection; false is reported.
   */
  public static final boolean addItem(WDObjet wDObjet, String string, String string2, String string3, String string4) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.addItem(wDHF_Connexion.getHandle(), string, string2, string3, string4);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Variant of registerCallback that also passes n and calls setCallback, not registerCallback, on
   * the data source.
   */
  public static boolean registerCallback(WDObjet wDObjet, fr.pcsoft.wdjava.core.CallbackSource callbackSource, long l, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDCallbackHF wDJNICallback = new WDCallbackHF(WDCallbackHF.create(callbackSource, -1, true), wDHF_Contexte);
      return WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true).setCallback(wDJNICallback, l, n);
  }

  /**
   * Checks files and closes them. With "*" or "", every file of the context is visited. A file
   * that is open with pending changes is checked through its own engine handle, and a file is
   * closed only while the running result is true. A failed close stops the loop with false. With a
   * name, that one file is checked the same way and then closed when it is not open or when the
   * check passed.
   */
  public static final boolean isRunning(WDObjet wDObjet) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      // bl starts true, so files without pending changes are closed without any engine check. It
      // keeps the result of the last check across iterations.
      boolean bl = true;
      // "*" or "" applies to every file of the context
      boolean bl2 = wDObjet.getString().equals("*") || wDObjet.getString().equals("");
      if (bl2) {
          Iterator iterator = wDHF_Contexte.fileIterator();
          while (iterator.hasNext()) {
              HFElement eb2 = (HFElement)iterator.next();
              if (eb2 != null && eb2.isOpen()) {
                  if (!eb2.hasPendingChanges()) continue;
                  // Each element carries its own WDHF handle, and that handle is used here rather
                  // than the context's.
                  WDHF wDHFHandle = eb2.getWdhf();
                  try {
                      bl = wDHFHandle.isRunning(eb2.getHandle());
                      if (!bl) {
                          WDHF_Manager.reportError(wDHFHandle);
                      }
                  }
                  catch (WDJNIException wDJNIException) {
                      WDHF_Manager.handleError(wDJNIException, wDHFHandle);
                  }
              }
              // A file is closed only while the running result is true. After a failed check, the
              // files that follow stay open until a later check returns true again.
              if (bl && !eb2.close()) {
                  return false;
              }
          }
          return bl;
      }
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      if (eb2 != null && eb2.isOpen() && eb2.hasPendingChanges()) {
          WDHF wDHFHandle = eb2.getWdhf();
          try {
              bl = wDHFHandle.isRunning(eb2.getHandle());
              if (!bl) {
                  WDHF_Manager.reportError(eb2.getWdhf());
              }
          }
          catch (WDJNIException wDJNIException) {
              WDHF_Manager.handleError(wDJNIException, wDHFHandle);
          }
      }
      // close decides the result when the file is not open or when the check passed. Otherwise the
      // failed check's false is returned and the file stays open.
      if (!eb2.isOpen() || bl) {
          bl = eb2.close();
      }
      return bl;
  }

  /**
   * Fetches a string with four string arguments and an integer on an active connection; an empty
   * answer counts as a failure.
   */
  public static final String fetchFlagged(WDObjet wDObjet, String string, String string2, String string3, String string4, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          String string5 = wDHFHandle.fetchFlagged(wDHF_Connexion.getHandle(), string, string2, string3, string4, n);
          if (StringUtils.isEmpty(string5)) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return string5;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  /**
   * Lists the context's connections as one string. Bit 32 lists every connection. Without it, bit
   * 65536 keeps only declared connections, and otherwise system connections are skipped. Bit 128
   * gives name, provider, server and database separated by tabs, and without it each entry is just
   * the name; bit 64 sorts. For example, n = 192 lists the non-system connections as detailed
   * lines, sorted.
   */
  public static final String listConnections(int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      StringBuffer stringBuffer = new StringBuffer("");
      // 0x80: detailed lines, 0x10000 and 0x20: which connections are listed, 0x40: sorted
      boolean bl = (n & 128) == 128;
      boolean bl2 = (n & 65536) == 65536;
      boolean bl3 = (n & 32) == 32;
      ArrayList<String> arrayList = new ArrayList<String>();
      Iterator iterator = wDHF_Contexte.connectionIterator();
      while (iterator.hasNext()) {
          WDHF_Connexion wDHF_Connexion = (WDHF_Connexion)iterator.next();
          if (!bl3) {
              if (!bl2) {
                  if (wDHF_Connexion.isSystem()) continue;
              }
              if (bl2 && !wDHF_Connexion.isDeclared()) continue;
          }
          if (bl) {
              arrayList.add(new StringBuffer(wDHF_Connexion.getName()).append("\t").append(wDHF_Connexion.getProvider()).append("\t").append(wDHF_Connexion.getServer()).append("\t").append(wDHF_Connexion.getDatabase()).toString());
              continue;
          }
          arrayList.add(wDHF_Connexion.getName());
      }
      Object[] arrobject = arrayList.toArray();
      // Sorting uses the strings' natural order and happens after formatting, so detailed lines
      // sort by their whole text, which begins with the name.
      if ((n & 64) == 64) {
          Arrays.sort(arrobject);
      }
      int n2 = 0;
      while (n2 < arrobject.length) {
          // lookupStrings[2] goes only between entries. No connection gives "", and a single
          // connection gives its text alone.
          if (n2 > 0) {
              stringBuffer.append(lookupStrings[2]);
          }
          stringBuffer.append(arrobject[n2]);
          ++n2;
      }
      return stringBuffer.toString();
  }

  /**
   * Attaches an optional gauge to a data source that is forced to be executed; n and n2 are passed
   * on unchanged.
   */
  public static final boolean attachGauge(WDObjet wDObjet, int n, WDObjet wDObjet2, int n2) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true);
      WDJaugeJNI wDJaugeJNI = wDObjet2 != null ? WDJaugeJNI.create(wDObjet2) : null;
      return eb2.attachGauge(n, wDJaugeJNI, n2);
  }

  /**
   * Sets number n under name string on a connection found without the active check, which must
   * still be connected. A disconnected connection stores an HFSession 73001 naming the caller in
   * the context, and false is returned without calling the engine.
   */
  public static final boolean setNumber(WDObjet wDObjet, String string, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.findConnection(wDHF_Contexte, wDObjet);
      if (!wDHF_Connexion.isConnected()) {
          WDHF_Contexte.getCurrentContext().setError(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], WDAppelContexte.getContexte().getCallerName()), ""));
          return false;
      }
      WDHF wDHFHandle = null;
      try {
          wDHFHandle = wDHF_Contexte.getWdhf();
          boolean bl = wDHFHandle.setNumber(wDHF_Connexion.getHandle(), string, n);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Applies an index using an item resolved without an access check. The data source is forced to
   * be executed when it is a query.
   */
  public static final boolean applyIndex(WDObjet wDObjet, WDObjet wDObjet2, String string, int n, String string2) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, true);
      FieldDef fb2 = WDHF_Manager.resolveRubrique(wDHF_Contexte, wDObjet2, false);
      return eb2.applyIndex(fb2, string, n, string2);
  }

  /**
   * Returns the engine's status code for an active connection as it is. No value is treated as a
   * failure, and 0 comes back after a native exception.
   */
  public static final int getStatus(WDObjet wDObjet) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          return wDHFHandle.getStatusCode(wDHF_Connexion.getHandle());
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return 0;
  }

  /**
   * Reads string value n of a connected connection, with the same connected check as setNumber but
   * returning "" instead of false. An empty answer is returned without reportError.
   */
  public static final String getStringValue(WDObjet wDObjet, int n, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.findConnection(wDHF_Contexte, wDObjet);
      if (!wDHF_Connexion.isConnected()) {
          WDHF_Contexte.getCurrentContext().setError(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], WDAppelContexte.getContexte().getCallerName()), ""));
          return "";
      }
      WDHF wDHFHandle = null;
      try {
          wDHFHandle = wDHF_Contexte.getWdhf();
          return wDHFHandle.getStringValue(wDHF_Connexion.getHandle(), n, string);
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  /**
   * Deletes item string from a file. An empty name means the current file of the context, and "*"
   * deletes the item from every file through deleteItemEverywhere. The engine receives the file's
   * name, not a handle.
   */
  public static final boolean deleteItem(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      String string2 = wDObjet.getString();
      if (string2.equals("")) {
          string2 = WDHF_Manager.getCurrentFile(wDHF_Contexte).getName();
      }
      WDHF wDHFHandle = null;
      try {
          boolean bl;
          wDHFHandle = wDHF_Contexte.getWdhf();
          if (string2.equals("*")) {
              bl = wDHFHandle.deleteItemEverywhere(string);
          } else {
              boolean bl2 = wDHFHandle.deleteItem(string2, string);
              bl = bl2;
          }
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Sets value n of a data source in one of three ways chosen by wDObjet2. Null calls setValue, a
   * numeric value calls setValueAt with its int, and anything else calls setValueNamed with its
   * string. For example, 3 selects position 3, while "Total" selects the name Total.
   */
  public static final boolean setValue(WDObjet wDObjet, int n, WDObjet wDObjet2, WDObjet wDObjet3) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDObjet2 == null ? wDHFHandle.setValue(eb2.getHandle(), n, wDObjet3) : (wDObjet2.checkType(NumericValue.class) != null ? wDHFHandle.setValueAt(eb2.getHandle(), n, wDObjet2.getInt(), wDObjet3) : wDHFHandle.setValueNamed(eb2.getHandle(), n, wDObjet2.getString(), wDObjet3));
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Gets a file path for a data source; a non-empty string is resolved through FileManager first.
   * An empty answer counts as a failure.
   */
  public static final String getFilePath(WDObjet wDObjet, String string, String string2, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      HFElement eb2 = WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          String string3 = wDHFHandle.getFilePath(eb2.getHandle(), !StringUtils.isEmpty(string) ? fr.pcsoft.wdjava.file.FileManager.getFile(string).getPath() : string, string2, n);
          if (StringUtils.isEmpty(string3)) {
              WDHF_Manager.reportError(wDHFHandle);
          }
          return string3;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return "";
  }

  /**
   * Same engine call as hasKey, made with the active connection's handle; false is reported.
   */
  public static final boolean hasKey2(WDObjet wDObjet, String string) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      WDHF_Connexion wDHF_Connexion = WDHF_Manager.getConnection(wDHF_Contexte, wDObjet, true);
      WDHF wDHFHandle = wDHF_Contexte.getWdhf();
      try {
          boolean bl = wDHFHandle.hasKey(wDHF_Connexion.getHandle(), string);
          if (bl) return bl;
          WDHF_Manager.reportError(wDHFHandle);
          return bl;
      }
      catch (WDJNIException wDJNIException) {
          WDHF_Manager.handleError(wDJNIException, wDHFHandle);
      }
      return false;
  }

  /**
   * Tests whether locking is possible. With "*", every file of the context is asked and the first
   * false ends the test. Otherwise one data source is asked, and a null source means the current
   * file. A null wDObjet2 passes a null name to canLock.
   */
  public static final boolean canLock(WDObjet wDObjet, WDObjet wDObjet2, int n) {
      WDHF_Contexte wDHF_Contexte = WDHF_Contexte.getCurrentContext();
      wDHF_Contexte.reset();
      String string = wDObjet2 != null ? wDObjet2.getString() : null;
      boolean bl = wDObjet != null ? wDObjet.getString().equals("*") : false;
      if (bl) {
          Iterator iterator = wDHF_Contexte.fileIterator();
          while (iterator.hasNext()) {
              if (!((HFElement)iterator.next()).canLock(string, n)) return false;
          }
          return true;
      }
      return WDHF_Manager.getDataSource(wDHF_Contexte, wDObjet, false).canLock(string, n);
  }


	/**
	 * Requests text with three strings and a mode on an active connection. A null or empty answer
	 * is reported, and a native exception gives "".
	 */
	public static final String requestText(WDObjet _obj,String _str1,String _str2,String _str3,int _mode)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			String s=handle.requestText(theCx.getHandle(),_str1,_str2,_str3,_mode);
			// an empty result may hide an engine error
			if(StringUtils.isNullOrEmpty(s))
			{
				reportError(handle);
			}
			return s;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return "";
		}
	}
	/**
	 * Looks a connection up by name in the current context. An unknown name raises the message at
	 * lookupStrings[1] with that name and returns null.
	 */
	public static final WDHF_Connexion findConnection(String _name)
	{
		WDHF_Connexion theCx=WDHF_Contexte.getCurrentContext().getConnectionByName(_name);
		if(theCx!=null)
		{
			return theCx;
		}
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[1],_name));
		return null;
	}
	/**
	 * Reads information _info for an item of a data source. A null item stays null rather than
	 * being replaced by the default key, because resolveRubrique is called only for a non-null
	 * item.
	 */
	public static final int getFieldInfo(WDObjet _obj,WDObjet _rub,int _info)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDObjet _field=_rub!=null?resolveRubrique(theContext,_rub,false):_rub;
		return getDataSource(theContext,_obj,true).getFieldInfo((FieldDef)_field,_info);
	}
	/**
	 * Reports whether work is in progress. The engine is asked only when the context has already
	 * created its handle, and a true answer wins; otherwise the context's own flag decides. The
	 * context is not reset.
	 */
	public static final boolean isInProgress()
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		if(theContext.isWdhfCreated())
		{
			WDHF handle=theContext.getWdhf();
			try
			{
				if(handle.isInProgress())
				{
					return true;
				}
			}
			catch(WDJNIException e)
			{
				handleError(e,handle);
			}
		}
		return theContext.isInProgress();
	}
	/**
	 * Sends a command with five strings on an active connection; false is reported.
	 */
	public static final boolean sendCommand(WDObjet _obj,String _str1,String _str2,String _str3,String _str4,String _str5)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.sendCommand(theCx.getHandle(),_str1,_str2,_str3,_str4,_str5);
			if(!_return)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	/**
	 * Sets a connection option. A non-null value needs an active connection and is sent as it is.
	 * A null value looks the connection up by name without raising: a known connection gets "" as
	 * the value, and an unknown name goes to setOptionByName. That last path leaves _return at
	 * true, so reportError is not called for it.
	 */
	public static final boolean setConnectionOption(WDObjet _obj,String _option,String _value)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		boolean _return=true;
		WDHF_Connexion theCx;
		if(_value!=null)
		{
			theCx=getConnection(theContext,_obj,true);
		}
		else
		{
			theCx=theContext.getConnectionByName(_obj.getString());
		}
		WDHF handle=theContext.getWdhf();
		try
		{
			if(_value!=null)
			{
				_return=handle.setConnectionOption(theCx.getHandle(),_option,_value);
			}
			else if(theCx!=null)
			{
				_return=handle.setConnectionOption(theCx.getHandle(),_option,"");
			}
			else
			{
				// no known connection: the option is given by connection name
				handle.setOptionByName(_obj.getString(),_option);
			}
			if(!_return)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	/**
	 * Returns the text of record _record of a data source that is forced to be executed.
	 */
	public static final String getRecordText(WDObjet _obj,long _record)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		return getDataSource(theContext,_obj,true).getRecordText(_record);
	}
	/**
	 * Applies parameter _param to an active connection; false is reported.
	 */
	public static final boolean applyToConnection(WDObjet _obj,String _param)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.applyToConnection(theCx.getHandle(),_param);
			if(!_return)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	/**
	 * Returns an integer information code for an active connection exactly as the engine gives it,
	 * or 0 after a native exception.
	 */
	public static final int getConnectionInfo(WDObjet _obj,int _info)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			return handle.getConnectionInfoCode(theCx.getHandle(),_info);
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return 0;
		}
	}
	/**
	 * Turns a native exception into a raised error. An exception other than WDHF_Exception, or any
	 * exception when there is no handle, is raised directly: a WDJNIExceptionErrWL with its own
	 * code and message, and any other with the template at lookupStrings[22], a new line and the
	 * exception message. A WDHF_Exception with a handle goes to reportError, so the engine's own
	 * error details are used.
	 */
	public static final void handleError(WDJNIException e,WDHF handle)
	{
		if(!(e instanceof WDHF_Exception)||handle==null)
		{
			// This test comes before the generic message, so a WDJNIExceptionErrWL keeps its error
			// code.
			if(e instanceof WDJNIExceptionErrWL)
			{
				WDErreurManager.raiseErrorCode(e.getErrorCode(),new String[]{e.getMessage()});
				return;
			}
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[22],new String[0])+"\n"+e.getMessage());
			return;
		}
		reportError(handle);
	}
	/**
	 * Runs with three strings, a flag and an optional gauge on an active connection. 0 is the
	 * failure value, and it is also returned after a native exception.
	 */
	public static final int executeWithGauge(WDObjet _obj,String _str1,String _str2,boolean _flag,String _str3,WDObjet _jg)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			int _return=handle.executeWithGauge(theCx.getHandle(),_str1,_str2,_flag,_str3,_jg!=null?WDJaugeJNI.create(_jg):null);
			if(_return==0)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return 0;
		}
	}
	/**
	 * Runs parameter _param on an active connection; false is reported.
	 */
	public static final boolean runOnConnection(WDObjet _obj,String _param)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.runOnConnection(theCx.getHandle(),_param);
			if(!_return)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	/**
	 * Looks a qualified item name up in the context's database definition. When no item is found,
	 * or there is no definition, the message at lookupStrings[10] is raised and null is returned.
	 * The message carries the item name and the database name, which is empty when there is no
	 * definition.
	 */
	public static FieldDef findFieldDef(WDHF_Contexte theContext,String _name)
	{
		DataBaseDef theDb=theContext.getDatabaseDef();
		String dbName;
		if(theDb!=null)
		{
			dbName=theDb.getName();
			FieldDef theField=theDb.getFieldDef(_name);
			if(theField!=null)
			{
				return theField;
			}
		}
		else
		{
			dbName="";
		}
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[10],_name,dbName));
		return null;
	}
	/**
	 * Reads the connection text of an active connection. A null or empty answer is reported, and a
	 * native exception gives "".
	 */
	public static final String getConnectionText(WDObjet _obj)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			String s=handle.getConnectionText(theCx.getHandle());
			// an empty result may hide an engine error
			if(StringUtils.isNullOrEmpty(s))
			{
				reportError(handle);
			}
			return s;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return "";
		}
	}
	/**
	 * Reads with a timeout on a data source that is forced to be executed, with the item
	 * access-checked. A timeout of 0 or less raises the message at lookupStrings[23] before the
	 * read.
	 */
	public static final boolean readWithTimeout(WDObjet _obj,WDObjet _rub,long timeout,int _mode)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		if(timeout<=0L)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[23],new String[0]));
		}
		return getDataSource(theContext,_obj,true).readWithTimeout(resolveRubrique(theContext,_rub,true),true,true,timeout,_mode);
	}
	/**
	 * Writes a binary memo or string value to a file. An empty path raises lookupStrings[29]. A
	 * path that names a directory, or whose parent directory is missing, raises lookupStrings[28].
	 * Other value types give false. The file is created if needed and written in 4096-byte chunks;
	 * an IOException is logged with the path and gives false.
	 */
	public static final boolean saveToFile(WDObjet _obj,String _path)
	{
		if(_path==null||_path.equals(""))
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[29],new String[0]));
		}
		// The path goes through FileManager. The parent check uses getAbsoluteFile so that a
		// relative File such as out.bin still has a parent to test, which getParentFile of the
		// relative File would not give.
		File file=FileManager.getFile(_path);
		// the target must not be a directory and its parent directory must exist
		if((file.exists()&&file.isDirectory())||!file.getAbsoluteFile().getParentFile().exists())
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[28],_path));
		}
		// This type check comes after the path checks, so an invalid path raises even for a value
		// that would only have returned false.
		if(!_obj.isMemoBinaire()&&!_obj.isChaine())
		{
			return false;
		}
		FileOutputStream stream=null;
		ByteArrayInputStream input=null;
		try
		{
			if(!file.exists())
			{
				file.createNewFile();
			}
			// A value without binary data is written as its text, encoded in the application
			// charset.
			byte[] data=_obj.getDonneeBinaire();
			if(data==null)
			{
				data=DataConverter.stringToBytesAppCharset(_obj.toString());
			}
			stream=new FileOutputStream(file);
			input=new ByteArrayInputStream(data);
			byte[] buffer=new byte[4096];
			int read;
			// Copy loop: 10000 bytes are written as chunks of 4096, 4096 and 1808, and then read
			// returns -1.
			while((read=input.read(buffer,0,4096))!=-1)
			{
				stream.write(buffer,0,read);
			}
		}
		catch(IOException e)
		{
			DebugAssertLog.logError(lookupStrings[30]+_path+".",e);
			return false;
		}
		finally
		{
			// errors while closing are ignored
			if(stream!=null)
			{
				try
				{
					stream.close();
				}
				catch(IOException e)
				{
				}
			}
			if(input!=null)
			{
				try
				{
					input.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return true;
	}
	/**
	 * Sets value _value for _param on an active connection; false is reported.
	 */
	public static final boolean setConnectionValue(WDObjet _obj,String _param,WDObjet _value)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			boolean _return=handle.setConnectionValue(theCx.getHandle(),_param,_value);
			if(!_return)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return false;
		}
	}
	/**
	 * Records a connection description without opening it. As in connect, an existing
	 * WDHF_Connexion is reused with its provider replaced; otherwise one is built from the name.
	 * The two names at lookupStrings[0] and [3] are also described to the engine, and the
	 * platform-specific names are only registered. Any other provider raises lookupStrings[4] and
	 * is registered anyway. Every path returns true, so errors surface only as raised errors.
	 */
	public static final boolean describeConnection(WDObjet _obj,String _user,String _password,String _source,String _database,String _provider,int _mode,String _extendedInfo,
			int _options)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=_obj.checkType(WDHF_Connexion.class);
		if(theCx==null)
		{
			theCx=new WDHF_Connexion(_obj.getString(),_provider);
		}
		else
		{
			theCx.setProvider(_provider);
		}
		theCx.setUser(_user);
		theCx.setPassword(_password);
		theCx.setSource(_source);
		theCx.setDatabase(_database);
		theCx.setExtendedInfo(_extendedInfo);
		theCx.setDescribed(true);
		if(!_provider.equalsIgnoreCase(lookupStrings[0])&&!_provider.equalsIgnoreCase(lookupStrings[3]))
		{
			// other access types are only recorded, depending on the platform
			if(DeviceUtils.getPlatform()!=Platform.ANDROID&&_provider.toLowerCase().startsWith(lookupStrings[6].toLowerCase()))
			{
				theContext.addConnection(theCx);
				return true;
			}
			if(DeviceUtils.getPlatform()==Platform.ANDROID)
			{
				if(_provider.equalsIgnoreCase(lookupStrings[5]))
				{
					theContext.addConnection(theCx);
					return true;
				}
				if(_provider.equalsIgnoreCase(lookupStrings[7]))
				{
					theContext.addConnection(theCx);
					return true;
				}
			}
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[4],new String[0]));
			// Registration follows the raise, so an unsupported provider still appears in the
			// context.
			theContext.addConnection(theCx);
			return true;
		}
		WDHF handle=theContext.getWdhf();
		try
		{
			// The engine receives the connection name and the raw arguments, not the connection
			// object. Its false is reported but does not change the result.
			if(!handle.describeConnection(theCx.getName(),_user,_password,_source,_database,_provider,_mode,_extendedInfo,_options))
			{
				reportError(handle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
		}
		theContext.addConnection(theCx);
		return true;
	}
	/**
	 * Calls _name with parameters on an active connection. A null result is the failure value, and
	 * it is also returned after a native exception.
	 */
	public static final WDObjet callWithParameters(WDObjet _obj,String _name,WDObjet[] _params)
	{
		WDHF_Contexte theContext=WDHF_Contexte.getCurrentContext();
		theContext.reset();
		WDHF_Connexion theCx=getConnection(theContext,_obj,true);
		WDHF handle=theContext.getWdhf();
		try
		{
			WDObjet _return=handle.callWithParameters(theCx.getHandle(),_name,_params);
			if(_return==null)
			{
				reportError(handle);
			}
			return _return;
		}
		catch(WDJNIException e)
		{
			handleError(e,handle);
			return null;
		}
	}


	/**
	 * Exécute sur la connexion nommée, ou transmet le nom en second paramètre s'il ne désigne pas une connexion.
	 */
	public static boolean execute(String pNomConnexion, String pInfos)
	{
		WDHF_Contexte  contexte = WDHF_Contexte.getCurrentContext();

		if (pNomConnexion != null)
		{
			WDHF_Connexion connexion = contexte.getConnection(pNomConnexion);
			// A known connection, an empty name or the name at lookupStrings[0] runs with that
			// name as the connection and "" as the second argument. Any other name goes to
			// doExecute as the second argument with no connection, which ends in executeLocal. No
			// reset is done here.
			if ((connexion != null)
					|| pNomConnexion.equals("") || pNomConnexion.equals(lookupStrings[0]))
			{
				return doExecute(pNomConnexion, "", pInfos);
			}
		}

		// Le nom ne correspond à aucune connexion connue
		return doExecute(null, pNomConnexion == null ? "" : pNomConnexion, pInfos);
	}

	/**
	 * Applique le mode transactionnel à une source de données, ou à toutes avec "*".
	 */
	public static final boolean setTransactionMode(WDObjet dataSrc, boolean transac) {
		// Applies a transaction mode. "*" goes to the engine for everything; otherwise one data
		// source is forced to be executed and switched. A null dataSrc takes the second path, so
		// it means the current file.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		if ((dataSrc != null) && (dataSrc.getString().equals("*"))) {
			WDHF wdhf = null;
			try {
				wdhf = contexte.getWdhf();
				return wdhf.setTransactionMode(transac);
			}
			catch (WDJNIException exception)
			{
				handleError(exception,wdhf);
			}
		}
		else {
			return getDataSource(contexte, dataSrc, true).setTransactionMode(transac);
		}
		return true;
	}

	/**
	 * Retourne true si la connexion est opérationnelle.
	 */
	public static final boolean isConnectionOpen() {
		// Asks the engine whether the connection is open, without resetting the context and
		// without reportError, and gives false after a native exception. handleErrorDialog relies
		// on it to detect a connection that has come back.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		WDHF wdhf = null;
		try {
			wdhf = contexte.getWdhf();
			return wdhf.isConnectionOpen();
		}
		catch (WDJNIException exception) {
			handleError(exception,wdhf);
		}
		return false;
	}

	/**
	 * Counts the records of a data source that is forced to be executed; null means the current
	 * file.
	 */
	public static final int getCount(WDObjet pSource)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		return getDataSource(contexte, pSource, true).getCount();
	}


	/*
	ELEMENTS
	===============================
	 ===============================
	 */

	public static final String searchRecord(WDObjet objetEnregistrement, String nomRubrique, String critere, int mode)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// A record object answers with its own source; anything else is resolved as a data source
		// that is forced to be executed.
		WDEnregistrement enr = objetEnregistrement.checkType(WDEnregistrement.class);
		HFElement ds = enr!=null ? enr.getSource() : getDataSource(contexte, objetEnregistrement, true);
		return ds.searchRecord(nomRubrique,critere, mode);
	}


	/**
	 * Reads a value by item name and key item name through link numLink on an active connection. A
	 * null or empty answer is reported, and a native exception gives "".
	 */
	public static final String readValue(WDObjet pSource, String nomRubrique, String nomRubriqueKey,int numLink)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// Récupère la connexion
		WDHF_Connexion connexion = getConnection(contexte,pSource,true);

		WDHF wdhf = contexte.getWdhf();

		String resultat;
		try
		{
			resultat=wdhf.readValue(connexion.getHandle(), nomRubrique, nomRubriqueKey, numLink);

			// On n'a pas d'erreur à gérer si la chaîne retournée n'est pas vide
			if(StringUtils.isNullOrEmpty(resultat)) reportError(wdhf);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			return "";
		}

		return resultat;
	}

	/**
	 * Lit une valeur par le nom de clé sur une connexion, ou sur la source de données sinon.
	 */
	public static final String readValueByKey(WDObjet pSource, String nomCle,long valeurNum)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// Récupère la connexion
		WDHF_Connexion connexion = contexte.getConnection(pSource.getString());
		// The data source is resolved only when no connection has that name, and it is not forced
		// to be executed. With a connection, the key name and valeurNum are sent. Otherwise only
		// the source handle and valeurNum are sent, and nomCle is not passed on.
		HFElement dataSource = connexion == null ? getDataSource(contexte,pSource,false) : null;
		WDHF wdhf = contexte.getWdhf();

		String resultat;
		try
		{
			if (connexion != null)
			{
				resultat=wdhf.readValueByKey(connexion.getHandle(), nomCle, valeurNum);
			}
			else
			{
				resultat=wdhf.readValueByHandle(dataSource.getHandle(), valeurNum);
			}


			// On n'a pas d'erreur à gérer si la chaîne retournée n'est pas vide
			if(StringUtils.isNullOrEmpty(resultat)) reportError(wdhf);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			return "";
		}

		return resultat;
	}


	/**
	 * Calls an item method on a data source. Both the source's execution and the item's access are
	 * checked, and 1 is passed as a fixed mode.
	 */
	public static final String callSourceMethod(WDObjet pSource, WDObjet pRubrique, String[] pTableauValeur)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		HFElement dataSource = getDataSource(contexte,pSource,true);
		FieldDef rubrique = resolveRubrique(contexte, pRubrique,true);
		return dataSource.callFieldMethod(rubrique,1,pTableauValeur);
	}

	/**
	 * Deletes entry key on an active connection. false is reported, and false is returned after a
	 * native exception.
	 */
	public static final boolean deleteRecord(WDObjet connectionObj, String key)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// Récupère la connexion
		WDHF_Connexion connexion = getConnection(contexte,connectionObj,true);

		boolean resultat;

		WDHF wdhf=contexte.getWdhf();
		try
		{
			resultat = wdhf.deleteRecord(connexion.getHandle(), key);
			if (!resultat) reportError(wdhf);
			return resultat;
		}
		catch (WDJNIException exception)
		{
			handleError(exception, wdhf);
			return false;
		}
	}

	/*
	DATABASE
	===============================
	 ===============================
	 */

	public static final boolean updateField(WDObjet pSource,String nomCle, String valeur)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// Récupère la connexion
		WDHF_Connexion connexion = getConnection(contexte,pSource,true);
		// Updates key nomCle to valeur on an active connection. false is reported, and a native
		// exception gives false.
		boolean resultat;

		WDHF wdhf=contexte.getWdhf();
		try
		{
			resultat = wdhf.updateField(connexion.getHandle(), nomCle, valeur);
			if (!resultat) reportError(wdhf);

			return resultat;
		}
		catch(WDJNIException exception)
		{
			handleError(exception, wdhf);
			return false;
		}
	}

	/**
	 * Lie une rubrique (ou aucune avec "*") à l'enregistrement ou à la source de données.
	 */
	public static final boolean linkRecordField(WDObjet calleeObject, WDObjet checkedField)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// "*" passes a null item so that no item is linked. Any other name is resolved without an
		// access check.
		FieldDef checkedFieldDef=checkedField.getString().equals("*")?null:resolveRubrique(contexte,checkedField,false);
		WDEnregistrement enregistrement=calleeObject!=null?calleeObject.checkType(WDEnregistrement.class):null;

		// A record object links the item itself and answers true. Otherwise the data source,
		// forced to be executed, decides.
		if (enregistrement != null)
		{
			enregistrement.linkField(checkedFieldDef);
			return true;
		}

		return getDataSource(contexte,calleeObject,true).linkField(checkedFieldDef);
	}

	/**
	 * Tests a connection's state by mode. Client/server connections ask the engine with the
	 * connection identifier. Others are tested locally: an open connection, or a closed one that
	 * mode 1 manages to open, runs testAccess, testConnection or testAvailability for modes 1, 2
	 * and 3. Any other mode logs an assertion failure and gives false, and a connection that stays
	 * closed also gives false.
	 */
	public static final boolean checkConnectionState(WDObjet tConnexionObjet, int mode)
	{
		boolean resultat = true;

		// R.A.Z. du contexte
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// findConnection does not require the connection to be active.
		WDHF_Connexion connection = findConnection(contexte,tConnexionObjet);

		if (connection.isClientServer())
		{
			WDHF wdhf = null;
			try
			{
				wdhf = contexte.getWdhf();
				resultat = wdhf.checkConnectionState(mode, connection.getIdentifier());
			}
			catch(WDJNIException e)
			{
				handleError(e, wdhf);
				resultat = false;
			}
		}
		else
		{
			// Seul le mode 1 tente d'ouvrir une connexion fermée
			if (connection.isOpen() || (mode == 1 && connection.open(true,null)))
			{
				switch(mode)
				{
				case 1:
					resultat= connection.getState().testAccess();
					break;
				case 2:
					resultat= connection.getState().testConnection();
					break;
				case 3:
					resultat= connection.getState().testAvailability();
					break;
				default:
					DebugAssertLog.alwaysFail(lookupStrings[31]);
					resultat = false;
					break;
				}
			}
			else
			{
				resultat = false;
			}
		}

		return resultat;
	}

	/**
	 * Executes on an active connection in one of three ways chosen by sql and jauge. A numeric sql
	 * runs by number with an optional gauge, so sql 12 runs statement 12. A text sql with no
	 * jauge, or with a progress-bar jauge, runs with that gauge. Any other jauge is read as a
	 * string parameter.
	 */
	public static final boolean executeWithProgress(WDObjet pConnexion,WDObjet sql, WDObjet jauge)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion=getConnection(contexte,pConnexion,true);
		WDHF wdhf=contexte.getWdhf();
		boolean status;

		try
		{
			if (sql.checkType(NumericValue.class)!=null)
			{
				status=wdhf.executeByNumber(connexion.getHandle(), sql.getInt(), jauge!=null ? WDJaugeJNI.create(jauge) : null);
			}
			else if ((jauge == null) || jauge.checkType(JaugeProgress.class)!=null)
			{
				status=wdhf.executeWithProgress(connexion.getHandle(), sql.getString(), jauge!=null ? WDJaugeJNI.create(jauge) : null);
			}
			else
			{
				status=wdhf.executeWithParameter(connexion.getHandle(), sql.getString(), jauge.getString(),null);
			}

			if (!status) reportError(wdhf);

			return status;
		}
		catch(WDJNIException e1)
		{
			handleError(e1,wdhf);
			return false;
		}
	}

	/**
	 * Returns connection information numBaseDansRequete; with numRequete, the information is asked
	 * for that query's connection instead. A null or empty answer is reported.
	 */
	public static final String getConnectionInfo(WDObjet pConnexion,int numBaseDansRequete, WDObjet numRequete)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		contexte.reset();

		WDHF_Connexion connexion = getConnection(contexte,pConnexion,true);
		WDHF wdhf=contexte.getWdhf();

		String chaine;
		try
		{
			if (numRequete == null)
			{
				chaine=wdhf.getConnectionInfo(connexion.getHandle(), numBaseDansRequete);
			}
			else
			{
				chaine=wdhf.getQueryConnectionInfo(connexion.getHandle(), numBaseDansRequete, numRequete);
			}

			// On n'a pas d'erreur à gérer si la chaîne retournée n'est pas vide
			if(StringUtils.isNullOrEmpty(chaine)) reportError(wdhf);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			return "";
		}

		return chaine;
	}

	/**
	 * Executes an SQL update with two extra strings on an active connection; false is reported.
	 */
	public static final boolean executeUpdate(WDObjet pConnexion,String chaineSQL,String tosavoir, String tabRubrique)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = getConnection(contexte,pConnexion,true);
		boolean resultat;

		WDHF wdhf=contexte.getWdhf();
		try
		{
			resultat = wdhf.executeUpdate(connexion.getHandle(), chaineSQL, tosavoir, tabRubrique);

			if(!resultat) reportError(wdhf);
			return resultat;
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			return false;
		}
	}

	/**
	 * Asks the engine whether session name nomSession is available; false is reported.
	 */
	public static final boolean isNameAvailable(String nomSession)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		try
		{
			boolean resultat = wdhf.isNameAvailable(nomSession);
			if (!resultat) reportError(wdhf);
			return resultat;
		}
		catch(WDJNIException e1)
		{
			handleError(e1, wdhf);
			return false;
		}
	}


	/**
	 * Gives the connection status. A session already stored in the context wins, and its index is
	 * returned. Otherwise the engine is asked only when the context is active; 0 is returned when
	 * it is not, or after a native exception. The context is not reset.
	 */
	public static final int getConnectionStatus(int connexionType)
	{
		// Regarde s'il y a une session en cours
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		HFSession session=contexte.getSession();

		if (session != null)
		{
			return session.getIndex();
		}

		// Le contexte est-il actif ?
		if (contexte.isActive())
		{
			WDHF wdhf = null;
			try
			{
				wdhf = contexte.getWdhf();
				return wdhf.getConnectionStatus(connexionType);
			}
			catch(WDJNIException e)
			{
				handleError(e, wdhf);
			}
			return 0;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Builds the value to search for an item. A non-array item takes exactly one value, returned
	 * as a WDChaine. Any other count raises lookupStrings[26] with the item name, the source name
	 * and "1". For array items, the data source combines the values.
	 */
	public static WDChaine getFieldValues(WDObjet pSource,WDObjet pRubrique,String[] pTableauValeur)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement dataSource=getDataSource(contexte,pSource,true);
		FieldDef rubrique=resolveRubrique(contexte, pRubrique,false);

		if (!rubrique.isArray())
		{
			// Rubrique simple : une seule valeur est acceptée
			if (pTableauValeur.length == 1)
			{
				return new WDChaine(pTableauValeur[0]);
			}

			String msg = MessageFormatter.getFormattedString(lookupStrings[26], rubrique.getName(),getDataSource(contexte,dataSource,true).getName(),"1");
			WDErreurManager.raiseErrorMessage(msg);
		}

		return dataSource.getFieldValues(rubrique,pTableauValeur);
	}

	/**
	 * Applique le filtre à la source de données, ou à toutes avec "*".
	 */
	public static final boolean applyFilter(WDObjet indexObject,String posOfKey,String startPos,String endPos,int desordStatus)
	{
		// Applies a filter. With "*", every element of the context is filtered, and the first
		// failure stops the loop with false while elements already filtered stay so. Otherwise one
		// data source, not forced to be executed, is filtered. true is always passed as the last
		// flag.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		boolean resultat = true;

		// Regarde si on doit faire ce traitement pour toutes les sources de donnees
		if ((indexObject != null) && indexObject.getString().equals("*"))
		{
			Iterator<HFElement> elements = contexte.elementIterator();
			while(elements.hasNext())
			{
				HFElement hfElement = elements.next();
				if (!hfElement.applyFilter(posOfKey,startPos,endPos,desordStatus,true))
				{
					// erreur, on s'arrete
					resultat = false;
					break;
				}
			}
		}
		else
		{
			HFElement index = getDataSource(contexte,indexObject,false);
			resultat = index.applyFilter(posOfKey,startPos,endPos,desordStatus,true);
		}

		return resultat;
	}

	/**
	 * Returns the last engine error for a connection, or for handle 0 when no connection is given.
	 * null is the failure value, and it is also returned after a native exception.
	 */
	public static final String getLastError(WDObjet pConnexion)
	{
		String erreur;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = null;

		if (pConnexion != null)
		{
			connexion = getConnection(contexte, pConnexion,true);
		}
		WDHF wdhf = contexte.getWdhf();

		try
		{
			erreur=wdhf.getLastError(connexion!=null ? connexion.getHandle() : 0L);

			// On n'a pas d'erreur à gérer si la chaîne retournée n'est pas nulle
			if(erreur==null) reportError(wdhf);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			erreur = null;
		}

		return erreur;
	}

	/**
	 * 	Retourne le nom du schéma pour la connexion donnée en paramètre<br>
	 * @param calleeObject
	 * @return
	 */
	public static final String getSchemaName(WDObjet calleeObject)
	{
		// Returns the schema name of an active connection. null is the failure value and the
		// result after a native exception.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = null;

		// Récupère la connexion
		connexion=getConnection(contexte, calleeObject, true);

		String schema;
		WDHF wdhf = contexte.getWdhf();

		try
		{
			schema = wdhf.getSchemaName(connexion.getHandle());

			// On n'a pas d'erreur à gérer si la chaîne retournée n'est pas nulle
			if(schema==null) reportError(wdhf);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdhf);
			schema = null;
		}

		return schema;
	}

	/*
	AUTRES
	===============================
	 ===============================
	 */

	/**
	 * Retourne la source de données associée à l'objet passé en paramètre.
	 */
	public static HFElement getDataSource(WDHF_Contexte contexte, WDObjet dataSrcObj, boolean force)
	{
		HFElement tDataSource = null;
		// A null object stands for the current file, and getCurrentFile raises when the context
		// has none.
		WDObjet source = (dataSrcObj == null) ? getCurrentFile(contexte):dataSrcObj;

		// A data-source object hands over its underlying source. Only an HFElement is accepted, so
		// any other kind leaves the result null and ends in the not-found error.
		if (source.isSourceDonnees())
		{
			// On est directement en accès sur une source de données
			ISourceDonnees sourceDonnees = ((ISourceDonnees)source).getSourceDonnees(true);
			if (sourceDonnees instanceof HFElement)
			{
				tDataSource=(HFElement)sourceDonnees;
			}
		}
		else
		{
			// Any other object is taken by its string as an element name.
			tDataSource = contexte.findElement(source.getString(),false);
		}

		if(tDataSource!=null)
		{
			// A found source becomes the context's current element.
			contexte.setCurrentElement(tDataSource, true);
		}
		else
		{
			String message = MessageFormatter.getFormattedString(lookupStrings[9], source.getString());
			// The error is both stored as the context's session, with code 70018, and raised with
			// the session's name.
			HFSession session = new HFSession(70018,message,0, "","","","","");
			contexte.setSession(session);

			// On génère une erreur
			WDErreurManager.raiseError(70018, new String[]{session.getName()});
		}

		// With force, a query checks that it has been executed before it is used; other elements
		// skip this.
		if (tDataSource.isRequete() && force)
		{
			((HFQuery)tDataSource).checkExecuted();
		}

		return tDataSource;
	}

	/**
	 * getDataSource plus a check that the source is initialized. Otherwise two messages are
	 * raised: the template at lookupStrings[8] with the calling function's name, and the source's
	 * name.
	 */
	public static HFElement getRequiredDataSource(WDHF_Contexte contexte, WDObjet objet, boolean force)
	{
		HFElement pSource = getDataSource(contexte,objet,force);
		if (!pSource.isInitialized())
		{
			WDErreurManager.raiseErrorMessages(new String[]
					{MessageFormatter.getFormattedString(lookupStrings[8],WDAppelContexte.getContexte().getNomFonction()),
					 pSource.getName()});
		}

		return pSource;
	}


	/**
	 * Runs SQL text on the query named by tRequeteObjet. A query that was already executed is
	 * reinitialized and reused; otherwise getQuery resolves it and raises when it is unknown. Each
	 * non-null callback source becomes a WDCallbackHF, and dispose is called on it before it is
	 * passed on. endCallback is considered only when callback is given.
	 */
	public static final boolean executeRequest(WDObjet tRequeteObjet, String chaineSQL, int flag, WDObjet[] structure, CallbackSource callback, CallbackSource endCallback)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFQuery requete = contexte.getRequete(tRequeteObjet.getString());
		if ((requete != null) && requete.isExecuted())
		{
			requete.reinitialize(true);
		}
		else
		{
			requete = getQuery(contexte,tRequeteObjet);
		}

		if(callback!=null)
		{
			WDCallback wdCallback=WDCallbackHF.create(callback, -1, true);
			wdCallback.dispose();

			if(endCallback!=null)
			{
				WDCallback wdEndCallback=WDCallbackHF.create(endCallback, -1, true);
				wdEndCallback.dispose();
				return requete.executeWithCallbacks(chaineSQL,flag,structure,false,wdCallback,wdEndCallback);
			}

			return requete.executeWithCallbacks(chaineSQL,flag,structure,false,wdCallback,null);
		}

		return requete.executeSql(chaineSQL,flag,structure,false);
	}


	/**
	 * Matches a record. "*" for the source, and null or "*" for the item, are sent as handle 0.
	 * Named ones are resolved without forcing execution and without an access check. false is
	 * reported.
	 */
	public static final boolean matchRecord(WDObjet objet, WDObjet rubriqueObjet, int i) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		FieldDef rubrique = null;
		HFElement element = objet.getString().equals("*")?null:getDataSource(contexte, objet, false);
		if(rubriqueObjet != null && !rubriqueObjet.getString().equals("*"))
			rubrique = resolveRubrique(contexte, rubriqueObjet, false);
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean bool = wdhf.matchRecord(element != null ? element.getHandle() : 0L,rubrique != null ? rubrique.getHandle() : 0L,i);
			if(!bool)
				reportError(wdhf);
			return bool;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Asks the engine whether it is active, and false is reported. isContextActive, by contrast,
	 * neither resets nor reports.
	 */
	public static final boolean isActive() {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean bool = wdhf.isActive();
			if(!bool)
				reportError(wdhf);
			return bool;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Returns information i of an active connection; an empty answer is reported.
	 */
	public static final String getInfo(WDObjet objet,int i) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = getConnection(contexte,objet,true);
		WDHF wdhf = contexte.getWdhf();
		try {
			String info = wdhf.getInfo(connection.getHandle(), i);
			if(StringUtils.isEmpty(info))
				reportError(wdhf);
			return info;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

	/**
	 * Tests flag i on an active connection; false is reported.
	 */
	public static final boolean hasFlag(WDObjet objet,int i) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = getConnection(contexte,objet,true);
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean exists = wdhf.hasFlag(connection.getHandle(), i);
			if(!exists)
				reportError(wdhf);
			return exists;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Returns the current record id of a data source that is forced to be executed.
	 */
	public static final long getRecordId(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.getRecordId();
	}

	/**
	 * Checks key on an active connection through its handle; false is reported.
	 */
	public static final boolean hasKey(WDObjet objet,String key) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = getConnection(contexte,objet,true);
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean bool = wdhf.hasKey(connection.getHandle(), key);
			if(!bool)
				reportError(wdhf);
			return bool;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Runs sql with param. A null connection name runs locally, and "" or the name at
	 * lookupStrings[0] runs with -1 as the handle. Any other name must be a known connection; an
	 * unknown one returns false without reportError.
	 */
	public static boolean execute(String connectionName,String sql,String param) {
		boolean bool = false;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		try {
			if(connectionName != null) {
				if(connectionName.equals("") || connectionName.equals(lookupStrings[0])) {
					bool = wdhf.execute(-1L, sql, param);
				} else {
					WDHF_Connexion connection = contexte.findConnection(connectionName);
					if(connection == null)
						return false;
					bool = wdhf.execute(connection.getHandle(), sql, param);
				}
			} else {
				bool = wdhf.executeLocal(sql, param);
			}

			if(!bool) 
				reportError(wdhf);
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
		} 
		return bool;
	}

	/**
	 * Exports a source that must be initialized; a non-empty binary path is resolved through
	 * FileManager first. The engine's new file name is returned. null is the failure value, while
	 * a native exception gives "".
	 */
	public static final String exportData(WDObjet objet,String binFullPath,String fileName,int fields) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getRequiredDataSource(contexte,objet,false);
		WDHF wdhf = contexte.getWdhf();
		try {
			if(!StringUtils.isEmpty(binFullPath))
				binFullPath = FileManager.getFile(binFullPath).getPath();
			String newFileName = wdhf.exportData(element.getHandle(), binFullPath,fileName,fields);
			if(newFileName == null)
				reportError(wdhf);
			return newFileName;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

	/**
	 * Loads an element description and registers the element. A non-empty connectionName must name
	 * an active connection; otherwise an HFSession 73001 is stored and false returned. The
	 * description bytes come from that connection, or from a file whose non-empty path is resolved
	 * first, and null bytes are reported. The element is built, tagged with its connection name,
	 * added to the context, given to a WDSourceDonnees target and made current.
	 */
	public static final boolean loadRecord(String name,WDObjet objet,String connectionName) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = StringUtils.isEmpty(connectionName)?null:contexte.findConnection(connectionName);
		if(connection != null) {
			if(!connection.isActive()) {
				WDHF_Contexte.getCurrentContext().setLastError(new HFSession(73001,MessageFormatter.getFormattedString(lookupStrings[8],WDAppelContexte.getContexte().getFunctionName()),""));
				return false;	
			}
		} 
		WDHF wdhf = null;
		try {
			String name2 = objet.getString();
			wdhf = contexte.getWdhf();
			byte[] newName = connection != null ? wdhf.loadDescription(name,name2, connection.getHandle()) : wdhf.loadDescriptionFile(StringUtils.isEmpty(name)?name:FileManager.getFile(name).getPath(),name2,connectionName);		
			if(newName == null) { 
				reportError(wdhf);
				return false;
			}
			HFElement element = HFElement.fromDescription(newName,false);
			if(element != null) {
				// On positionne le nom de la connexion d'où l'élément est originaire
				element.setConnectionName(connection != null ? connection.getConnectionName() : "");

				contexte.addElement(element);
				if(objet instanceof WDSourceDonnees)
					((WDSourceDonnees)objet).setValeur(element);
			} else { 
				// A description that yields no element returns false without any error being
				// reported.
				return false;
			} 
			contexte.setCurrentElement(element,true);
			return true;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Returns text name of an active connection; an empty answer is reported.
	 */
	public static final String getText(WDObjet objet,String name) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = getConnection(contexte,objet,true);
		WDHF wdhf = contexte.getWdhf();
		try {
			String text = wdhf.getText(connection.getHandle(), name);
			if(StringUtils.isEmpty(text))
				reportError(wdhf);
			return text;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

	/**
	 * Query counterpart of getDataSource. A data-source object must carry an HFQuery, and anything
	 * else is looked up by name with findRequete. A found query becomes current. A missing one
	 * stores an HFSession 70018 as the last error and throws a coded error with the session's
	 * name.
	 */
	public static HFQuery getQuery(WDHF_Contexte contexte, WDObjet objet) {
		HFQuery query = null;
		if(objet.isSourceDonnees()) {
			ISourceDonnees dataSource = ((ISourceDonnees) objet).getSourceDonnees(true);

			if(dataSource instanceof HFQuery) {
				query = (HFQuery) dataSource;
			} 
		} else {
			query = contexte.findRequete(objet.getString());
		} 

		if(query != null) {
			contexte.setCurrentElement(query,true);
		} else {
			HFSession session = new HFSession(70018,MessageFormatter.getFormattedString(lookupStrings[9],objet.getString()),0,"","","","","");
			contexte.setLastError(session);
			WDErreurManager.throwCodedError(70018,new String[] {session.getName()});
		} 
		return query;
	}

	/**
	 * Cancels the pending operation whose key is recordHandle. Elements are scanned first, then
	 * queries, stopping at the first one whose findOperation answers; when none answers,
	 * lookupStrings[19] is thrown. The owner reapplies its current operation, and every field with
	 * a binary part resets that part for the key.
	 */
	public static final boolean resetRecord(int recordHandle) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		HFElement element = null;
		// The handle is boxed into an Integer because operations are looked up with an object key.
		Integer key = new Integer(recordHandle);
		OperationResult operationresult = null;
		for(Iterator iterator = contexte.elementIterator();iterator.hasNext();) {
			element = (HFElement)iterator.next();
			operationresult = element.findOperation(key);
			if(operationresult != null)
				break;
		} 

		if(operationresult == null) {
			for(Iterator iterator = contexte.requeteIterator();iterator.hasNext();) {
				element = (HFQuery)iterator.next();
				operationresult = element.findOperation(key);
				if(operationresult != null)
					break;
			} 
		} 

		// element alone does not prove a match, because it holds the last element visited even
		// when no operation was found.
		if(operationresult == null || element == null) {
			WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[19]));
		} 
		element.applyOperation(key,element.getCurrentOperation(),true);

		// Refresh du contenu des rubriques dans HyperFileSQL
		for(FieldDef field : element.getFields().values()) {
			if(field.getBinaryPart() != null)
				field.getBinaryPart().reset(key); 
		}

		return true;
	}

	/**
	 * Writes the value of an item to binFullPath. The item is resolved without an access check. A
	 * type code other than 30 throws lookupStrings[24] with the item name and the element name,
	 * and saveBinaryToFile does the writing.
	 */
	public static final boolean assignValue(WDObjet objet,WDObjet fieldSpecifier,String binFullPath) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		WDObjet field = resolveRubrique(contexte,fieldSpecifier,false);
		if(((FieldDef)field).getType() != 30) { // On accepte uniquement les rubriques de type Binaire
			// Prise en compte du nom de la rubrique
			WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[24], ((FieldDef)field).getFieldName(), element.getElementName()));
		} 
		return saveBinaryToFile(field.getValeur(),binFullPath);
	}

	/**
	 * Same operation lookup as resetRecord; the owning element then updates the operation it found
	 * with CCS.
	 */
	public static final boolean updateRecord(int recordHandle,int CCS) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = null;
		Integer key = new Integer(recordHandle);
		OperationResult operationresult = null;
		for(Iterator iterator = contexte.elementIterator();iterator.hasNext();) {
			element = (HFElement)iterator.next();
			operationresult = element.findOperation(key);
			if(operationresult != null)
				break;
		} 

		if(operationresult == null) {
			for(Iterator iterator = contexte.requeteIterator();iterator.hasNext();) {
				element = (HFQuery)iterator.next();
				operationresult = element.findOperation(key);
				if(operationresult != null)
					break;
			} 
		} 

		if(operationresult == null || element == null) {
			WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[19]));
		} 

		return element.updateOperation(key,operationresult,CCS);
	}
	
	/**
	 * Tells whether the current record of a data source, forced to be executed, is empty.
	 */
	public static final boolean isEmpty2(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.isEmptyRecord();
	}

	/**
	 * Returns value fields for a query or connection sent by name; an empty answer is reported.
	 */
	public static final String getValue(String requestOrConnection,int fields) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		try {
			String value = wdhf.getValue(requestOrConnection, fields);
			if(StringUtils.isEmpty(value))
				reportError(wdhf);
			return value;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

	/**
	 * Runs a named query with SQL text. A known query with the same text and indic, compared
	 * ignoring case, is executed again with the reuse flag true. A known query with different text
	 * or indic is reset, released and given the new text. An unknown name creates the query,
	 * registers it and makes it current. These last two cases run with the flag false.
	 */
	public static final boolean executeRequest(WDObjet requete,String indic,int CCS,String queryString,CallbackSource source1,CallbackSource source2) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFQuery query = contexte.getRequete(requete.getString());

		WDCallback callback = null;
		WDCallback callback2 = null;

		if(source1 != null) {
			callback = WDCallbackHF.create(source1,-1,true);	
			callback.dispose();

			if(source2 != null) {
				callback2 = WDCallbackHF.create(source2,-1,true);	
				callback2.dispose();
			} 
		} 

		try {
			boolean bool = false;

			if(query != null) { 
				if(!queryString.equalsIgnoreCase(query.getSqlText()) || !indic.equalsIgnoreCase(query.getIndic())) {
					query.setReset(true);
					query.release();
				} else {
					return query.execute(indic,CCS,null,true,callback,callback2);
				}

				query.setSqlText(queryString);	
			} else {
				query = new HFQuery(requete.getString());
				contexte.addElement(query);
				contexte.setCurrentElement(query,true);	
				query.setSqlText(queryString);
			}

			bool = query.execute(indic,CCS,null,false,callback,callback2);
			return bool;
		} finally {
			// This finally block binds the query to a WDSourceDonnees target even when execution
			// throws; query is never null at this point.
			if(requete instanceof WDSourceDonnees)
				((WDSourceDonnees)requete).setValeur(query);
		}
	}

	/**
	 * Tells whether a data source forced to be executed contains the range given by offset and
	 * size.
	 */
	public static final boolean containsKey(WDObjet objet,long offset,long size) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.containsRange(offset,size);
	}

	/**
	 * Deletes the current record of a data source that is not forced to be executed; false is
	 * reported.
	 */
	public static final boolean deleteRecord(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,false);
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean bool = wdhf.deleteRecord(element.getHandle());
			if(!bool)
				reportError(wdhf);
			return bool;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Sets flags on a connection, or on handle -1 when objet is null; false is reported.
	 */
	public static final boolean setFlag(WDObjet objet,int flags) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = objet != null ? getConnection(contexte,objet,true) : null;
		WDHF wdhf = contexte.getWdhf();
		try {
			boolean bool = wdhf.setFlag(connection != null ? connection.getHandle() : -1L,flags);
			if(!bool)
				reportError(wdhf);
			return bool;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

	/**
	 * Returns index flags of a data source, or for handle 0 when objet is null. A negative answer
	 * is reported and replaced by 0, so callers never see a negative value.
	 */
	public static final int getIndex(WDObjet objet,int flags) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = objet != null ? getDataSource(contexte,objet,false) : null;
		WDHF wdhf = contexte.getWdhf();
		try {
			int index = wdhf.getIndex(element != null ? element.getHandle() : 0L,flags);
			if(index < 0) {
				reportError(wdhf);
				index = 0;
			} 
			return index;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return 0;
		} 
	}

	/**
	 * Resolves a connection. An object that already is a connection is returned as it is, without
	 * the active check. Anything else is looked up by its value's string. An unknown name throws
	 * lookupStrings[1] with the name, and with mustBeActive an inactive connection throws
	 * lookupStrings[8]. findConnection is this method with mustBeActive false.
	 */
	public static final WDHF_Connexion getConnection(WDHF_Contexte contexte,WDObjet objet,boolean mustBeActive) {
		if(objet.isConnexion()) {
			return (WDHF_Connexion)objet;
		} else {
			String connectionName = objet.getValeur().getString();

			WDHF_Connexion connection = contexte.findConnection(connectionName);
			if(connection == null) {
				WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[1],connectionName));
			} 
			if(mustBeActive && !connection.isActive()) {
				WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[8]));
			} 

			return connection;
		} 
	}


   /**
    * Fetches the record with key pValClef. An optional record is prepared against the source
    * before the fetch, and it is filled from the source's properties only when the fetch succeeds.
    */
   public static final boolean fetchRecord(WDObjet pDescripteur, 
                                           WDEnregistrement pEnregClef, 
                                           long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      HFElement hfElement = getDataSource(wdhfContexte,pDescripteur,true);
      if(pEnregClef!=null)
         pEnregClef.prepare(hfElement);

      boolean bOk = hfElement.fetch(pValClef);
      if(bOk)
      {
         if(pEnregClef!=null)
         {
	         pEnregClef.fill(hfElement.getProperties(), hfElement);
         }
         
      }

      return bOk;
   }

   /**
    * Returns integer information. "*" asks the engine globally and gives 0 after a native
    * exception. Otherwise the data source, forced to be executed, answers.
    */
   public static final int getIntProperty(WDObjet pNomConnexion, 
                                            int pTypeInfo, 
                                            int pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      WDHF wdhf = null;
      int iValeur = 0;
      if(pNomConnexion.getString().equals("*"))
      {
         try 
         {
            wdhf = wdhfContexte.getWdhf();
            iValeur = wdhf.getIntInfo(pTypeInfo,pParametre);
         }
         catch(WDJNIException e)
         {
            handleError(e,wdhf);
            
         }
      }
      else
      {
         HFElement hfElement = getDataSource(wdhfContexte,pNomConnexion,true);
         iValeur = hfElement.getInfo(pTypeInfo,pParametre);
      }
      return iValeur;
   }

   /**
    * Tells whether the record with key pValClef, in a data source forced to be executed, is
    * locked.
    */
   public static final boolean isRecordLocked(WDObjet pDescripteur, 
                                              long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pDescripteur,true).isLocked(pValClef);
   }

   /**
    * Returns string pIndexInfo of an initialized source, sent by id. null is the failure value and
    * also the result after a native exception.
    */
   public static final String getStringByIndex(WDObjet pNomConnnexion, 
                                                  int pIndexInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      HFElement hfElement = getRequiredDataSource(wdhfContexte,pNomConnnexion,false);
      WDHF wdhf = wdhfContexte.getWdhf();
      String sValeur = null;
      try
      {
         sValeur = wdhf.getStringByIndex(hfElement.getId(),pIndexInfo);
         if(sValeur==null)
            reportError(wdhf);
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }

      return sValeur;
   }

   /**
    * Returns object pInfo with parameter pParametre for an active connection. null is the failure
    * value and the result after a native exception.
    */
   static public final WDObjet getObjectByName(WDObjet pHFO_descConnexion, 
                                               String pInfo, 
                                               int pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pHFO_descConnexion,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      WDObjet pValReponse = null;
      try 
      {
         pValReponse = wdhf.getObjectByName(hfConnexion.getHandle(),pInfo,pParametre);
         if(pValReponse==null)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);
         
      }
      
      return pValReponse;
   }
   
   /**
    * Like getObjectByName, but with a WDObjet parameter sent to getObjectByKey.
    */
   public static final WDObjet getObjectByKey(WDObjet pHFO_descConnexion, 
                                            String pInfo, 
                                            WDObjet pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pHFO_descConnexion,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      WDObjet pValReponse = null;
      try 
      {
         pValReponse = wdhf.getObjectByKey(hfConnexion.getHandle(),pInfo,pParametre);
         if(pValReponse==null)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);
         
      }
      
      return pValReponse;
   }

   
   /**
    * Returns object information pTypeInfo of an initialized source, by id; null is the failure
    * value.
    */
   public static final WDObjet getObjectProperty(WDObjet pNomConnexion, 
                                                 int pTypeInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      HFElement hfElement = getRequiredDataSource(wdhfContexte,pNomConnexion,false);
      WDHF wdhf = wdhfContexte.getWdhf();
      WDObjet pValeur = null;
      try 
      {
         pValeur = wdhf.getObjectInfo(hfElement.getId(),pTypeInfo);
         if(pValeur==null)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);
         
      }
      return pValeur;
   }

   /**
    * Returns string information pTypeInfo of an initialized source, by id. An empty answer is
    * reported, and a native exception sets the result back to "".
    */
   public static final String getStringProperty(WDObjet pNomConnexion, 
                                                   String pTypeInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      String sValeur = "";
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         sValeur = wdhf.getStringInfo(getRequiredDataSource(wdhfContexte,pNomConnexion,false).getId(),pTypeInfo);
         if(StringUtils.isEmpty(sValeur))
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         sValeur = "";
         handleError(e,wdhf);         
      }
      
      return sValeur;
   }

   /**
    * Tests attribute pInfo of an initialized source, by id; false is reported.
    */
   static public final boolean hasStringAttribute(WDObjet pNomConnexion, 
                                                        String pInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      HFElement hfElement = getRequiredDataSource(wdhfContexte,pNomConnexion,false);

      boolean bReponse = false;
      WDHF wdhf = wdhfContexte.getWdhf();
      try
      {
         bReponse = wdhf.hasAttribute(hfElement.getId(),pInfo);
         if(!bReponse)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   /**
    * Sets information on a connection with the same three paths as setConnectionOption: a non-null
    * value on an active connection, "" on a known connection, or setInfoByName for an unknown
    * name. Unlike that method, every path's answer is checked, so false is reported on each.
    */
   public static final boolean setValue(WDObjet pHFO_descConnexion, 
                                        String pInformation, 
                                        String pValeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      WDHF_Connexion hfConnexion = null;
      if(pValeur!=null)
         hfConnexion = getConnection(wdhfContexte,pHFO_descConnexion,true);
      else
         hfConnexion = wdhfContexte.getConnection(pHFO_descConnexion.getString());

      WDHF wdhf = wdhfContexte.getWdhf();
      boolean bReponse = false;      
      try 
      {
         if(pValeur!=null)
            bReponse = wdhf.setInfo(hfConnexion.getHandle(),pInformation,pValeur);
         else
         {
            if(hfConnexion!=null)
               bReponse = wdhf.setInfo(hfConnexion.getHandle(),pInformation,"");
            else
               bReponse = wdhf.setInfoByName(pHFO_descConnexion.getString(),pInformation);
         }
         if(!bReponse)
            reportError(wdhf);

      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   /**
    * Queues a handler for engine event pTypeEvenement without resetting the context. "*" targets
    * every connection through a null name. A non-empty callback gives an HfCallbackResult, and an
    * empty or null one an HfNullResult. onErreurHF consults pending operations, and
    * setDefaultConnection removes them. The method always returns true.
    */
   public static final boolean addEventListener(WDObjet pNomConnexion, 
                                                int pTypeEvenement, 
                                                CallbackSource pNomCallback)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();

      HFPendingOp opEnAttente = null;
      String sNomConnexion = (pNomConnexion.getString().equals("*")?null:pNomConnexion.getString());
      if(pNomCallback!=null && !StringUtils.isEmpty(pNomCallback.toString()))
      {
         WDCallback wdmc = WDCallback.findCallbackFlag(pNomCallback,-1,true);
         opEnAttente = new HfCallbackResult(pTypeEvenement, sNomConnexion, wdmc);
      }
      else
         opEnAttente = new HfNullResult(pTypeEvenement,sNomConnexion);
      wdhfContexte.addPendingOp(opEnAttente);
      
      return true;
   }

   
   /**
    * Returns file information of an initialized source; a non-empty ini file name is resolved
    * first. null is the failure value, and the result stays "" after a native exception.
    */
   public static final String runWithFilePath(WDObjet pDescripteur,
                                             String pTypeComplement,
                                             String pNomFichierIni,
                                             String pComplement)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      String sRetour = "";
      HFElement hfElement = getRequiredDataSource(wdhfContexte,pDescripteur,false);
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         if(!StringUtils.isEmpty(pNomFichierIni))
            pNomFichierIni = FileManager.getFile(pNomFichierIni).getPath();
         
         sRetour = wdhf.getFileInfo(hfElement.getId(),pTypeComplement,pNomFichierIni,pComplement);
         if(sRetour==null)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }

      return sRetour;
   }
   
   /**
    * Runs a search query on a source, or with id 0 when pNomConnexion is null or "*". The engine's
    * false is returned without reportError.
    */
   public static final boolean executeSearch(String pRequete,
                                             WDObjet pNomConnexion,
                                             int pModeExecution,
                                             boolean pRestaurerPosition)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      HFElement hfElement = null;
      if(pNomConnexion!=null && !pNomConnexion.getString().equals("*"))
         hfElement = getDataSource(wdhfContexte,pNomConnexion,false);
      
      WDHF wdhf = wdhfContexte.getWdhf();
      boolean bReponse = false;
      try
      {
         bReponse = wdhf.executeQuery(pRequete,
                                 hfElement==null?0L:hfElement.getId(),
                                 pModeExecution,
                                 pRestaurerPosition);
      }
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      return bReponse;
   }

   /**
    * Sets or clears a global callback. Type 1073741825 addresses primaryCallback, and any other
    * type secondaryCallback. A null or empty callback name resets the stored callback and clears
    * it. Otherwise findCallbackFlag supplies the new callback, which replaces the stored one
    * without resetting it. The method always returns true.
    */
   static public final boolean setGlobalCallback(int pTypeCallback,
                                                 CallbackSource pNomCallback,
                                                 int pTypeAppel)
   {
      if(pTypeCallback==1073741825)
      {
         if(pNomCallback==null || pNomCallback.toString().equals(""))
         {
            if(primaryCallback!=null)
            {
               primaryCallback.reset();
               primaryCallback = null;
            }
         }
         else
            primaryCallback = WDCallback.findCallbackFlag(pNomCallback,-1,true);
      }
      else
      {
         if(pNomCallback==null || pNomCallback.toString().equals(""))
         {
            if(secondaryCallback!=null)
            {
               secondaryCallback.reset();
               secondaryCallback = null;
            }
         }
         else
            secondaryCallback = WDCallback.findCallbackFlag(pNomCallback,-1,true);
      }
      return true;
   }
   
   /**
    * Raises the engine's pending error, after first marking the context loaded. With an error
    * code, three values are raised together: the code read with 2000, the message read with 1089
    * and the message read with 1070. Without a code, the message read with 1070 is raised against
    * the caller's context. A native exception while reading goes to handleError.
    */
   static public final void reportError(WDHF pWDHF_driver)
   {
      WDHF_Contexte.getCurrentContext().markLoaded();

      try
      {
         if(pWDHF_driver.hasErrorCode())
         {
            int codeErreur = pWDHF_driver.getErrorCode(2000);
            String sMsgErreur = pWDHF_driver.getErrorMessage(1089);
            WDErreurManager.raiseCodedError(codeErreur, sMsgErreur, new String[]{pWDHF_driver.getErrorMessage(1070)});
         }
         else
         {
            String sMessageErreur = pWDHF_driver.getErrorMessage(1070);
            WDErreurManager.raiseContextError(WDAppelContexte.getContexte(), sMessageErreur,true);
         }
      } 
      catch(WDJNIException e)
      {
         handleError(e,pWDHF_driver);         
      }
   }
   
   /**
    * Executes pRequete with page and record parameters on an active connection. false is reported,
    * and false is returned after a native exception.
    */
   static public final boolean executeWithParams(WDObjet pNomConnexion,
                                                   String pRequete,
                                                   String pPremierePage,
                                                   String pNbPage,
                                                   String pNbEnreg,
                                                   String pEnregResult)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pNomConnexion,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      boolean bReponse = false;
      try 
      {
         bReponse = wdhf.executeWithParams(hfConnexion.getHandle(),pRequete,
                              pPremierePage,
                              pNbPage,
                              pNbEnreg,
                              pEnregResult);
         if(!bReponse)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   /**
    * Returns integer value pValeurKey of a data source that is forced to be executed.
    */
   static public final int getConnectionIntValue(WDObjet pNomConnexion, 
                                                    long pValeurKey)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      return getDataSource(wdhfContexte,pNomConnexion,true).getIntValue(pValeurKey);
   }

   /**
    * Tests option pOption on an active connection; false is reported.
    */
   public static final boolean checkOption(WDObjet pDescripteur, 
                                           int pOption)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pDescripteur,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      boolean bReponse = false;
      try
      {
         bReponse = wdhf.checkOption(hfConnexion.getHandle(),pOption);
         if(!bReponse)
            reportError(wdhf);
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   /**
    * Returns the engine's name for an active connection. An empty answer is reported, and a native
    * exception gives "".
    */
   static public final String getConnectionName(WDObjet pNomConnexion)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pNomConnexion,true);

      String sValeur = "";
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         sValeur = wdhf.getConnectionName(hfConnexion.getHandle());
         if(StringUtils.isEmpty(sValeur))
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         sValeur = "";
         handleError(e,wdhf);         
      }
      
      return sValeur;
   }

   
   /**
    * Applies an access-checked item on a source forced to be executed, passing false, the
    * before-change flag and pHexValeur.
    */
   public static final boolean applyRubrique(WDObjet pNomConnexion, 
                                             WDObjet pNomRubrique, 
                                             boolean pContenuAvantModif, 
                                             long pHexValeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      return getDataSource(wdhfContexte,pNomConnexion,true).applyItem(resolveRubrique(wdhfContexte,pNomRubrique,true),false,pContenuAvantModif,pHexValeur);
   }

   /**
    * Removes queued handlers of type pTypeCallback for one connection name, or for all through
    * null with "*". It is the counterpart of addEventListener, always returns true and does not
    * reset the context.
    */
   public static final boolean setDefaultConnection(WDObjet pObjDescripteur,
                                                       int pTypeCallback)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      boolean bConnexionParDefaut = pObjDescripteur.getString().equals("*");
      wdhfContexte.removePendingOps(pTypeCallback,(bConnexionParDefaut?null:pObjDescripteur.getString()));
      return true;
   }

   
   /**
    * Returns item information pParametre for an access-checked item of a source that is forced to
    * be executed.
    */
   public static final int getIntForRecord(WDObjet pNomConnexion, 
                                           WDObjet pIdRubrique, 
                                           int pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pNomConnexion,true).getItemInfo(resolveRubrique(wdhfContexte,pIdRubrique,true), pParametre);
   }

   /**
    * Validates the record with key pValClef on a source that is forced to be executed.
    */
   public static boolean validateRecord(WDObjet pDescripteur, 
                                              long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pDescripteur,true).validate(pValClef);
   }

   /**
    * Passes the two long values to testValues of a source that is forced to be executed.
    */
   public static final boolean testLongPair(WDObjet pNomConnexion, long pIdRubrique, long Valeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pNomConnexion,true).testValues(pIdRubrique,Valeur);
   }

   /**
    * Queries flag pInfo of an active connection; false is reported.
    */
   public static final boolean queryConnectionFlag(WDObjet pDescripteur, 
                                                   String pInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      boolean bReponse = false;
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pDescripteur,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      try
      {
         bReponse = wdhf.queryFlag(hfConnexion.getHandle(),pInfo);
         if(!bReponse)
            reportError(wdhf);
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   /**
    * Deletes entry pNomEntree. With "*", the engine deletes it everywhere and false is reported;
    * otherwise one source, forced to be executed, deletes it.
    */
   public static final boolean deleteEntry(WDObjet pNomConnexion, 
                                           String pNomEntree)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bReponse = false;
      if(pNomConnexion.getString().equals("*"))
      {
         WDHF wdhf = null;
         try 
         {
            wdhf = wdhfContexte.getWdhf();
            bReponse = wdhf.deleteEntry(pNomEntree);
            if(!bReponse)
               reportError(wdhf);
            
         } 
         catch(WDJNIException e)
         {
            handleError(e,wdhf);         
         }
      }
      else
         bReponse = getDataSource(wdhfContexte,pNomConnexion,true).deleteEntry(pNomEntree);
      return bReponse;
   }

   /**
    * Checks entry pNomEntree. An entry found by name and available answers for itself. Otherwise
    * an HFSession 70500 built from lookupStrings[25] is queued as a pending operation, and false
    * is returned.
    */
   public static final boolean checkEntryAvailable(String pNomEntree)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bExiste = false;
      HFElement hfElement = wdhfContexte.findByName(pNomEntree);
      if(hfElement!=null && hfElement.isAvailable())
         bExiste = hfElement.checkEntry(pNomEntree);
      else
         wdhfContexte.addPendingOp(new HFSession(70500, MessageFormatter.getFormattedString(lookupStrings[25],pNomEntree),0,"","","","",""));

      return bExiste;
   }

   /**
    * Returns string pTypeInfo of a connection known by name, or asks the engine by name when no
    * such connection is known. An empty answer is reported, and a native exception gives "".
    */
   public static final String getConnectionString(WDObjet pNomConnexion, 
                                                  int pTypeInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      String sValeur = "";
      WDHF_Connexion hfConnexion = wdhfContexte.getConnection(pNomConnexion.getString());

      WDHF wdhf = wdhfContexte.getWdhf();
      try
      {
         if(hfConnexion!=null)
            sValeur = wdhf.getConnectionString(hfConnexion.getHandle(),pTypeInfo);
         else
            sValeur = wdhf.getConnectionStringByName(pNomConnexion.getString(),pTypeInfo);
         
         if(StringUtils.isEmpty(sValeur))
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         sValeur = "";
         handleError(e,wdhf);         
      }
      
      return sValeur;
   }

   /**
    * Asks the engine whether an active connection is connected. false is reported, so a
    * disconnected connection also goes through reportError.
    */
   public static final boolean isConnected(WDObjet pDescripteur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bConnecte = false;
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pDescripteur,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         bConnecte = wdhf.isConnected(hfConnexion.getHandle());
         if(!bConnecte)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bConnecte;
   }
 
   /**
    * Opens with an optional connection name and ini file. The ini path is resolved when non-empty,
    * and a given name adds bit 1 to the mode: mode 4 with a name becomes 5. A null name becomes ""
    * and leaves the mode as it is. "*" opens everything through the engine, with false reported;
    * otherwise one source, forced to be executed, opens itself.
    */
   public static final boolean openWithPath(WDObjet pObjDescripteur, 
                                            int pModeOuverture, 
                                            String pNomConnexion, 
                                            String pNomFichierIni)
   {
      if(!StringUtils.isEmpty(pNomFichierIni))
         pNomFichierIni = FileManager.getFile(pNomFichierIni).getPath();
      
      // a connection name was given
      if(pNomConnexion!=null)
         pModeOuverture |= 1;
      else
         pNomConnexion = "";

      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bOuvert = false;
      if(pObjDescripteur.getString().equals("*"))
      {
         WDHF wdhf = null;
         try
         {
            wdhf = wdhfContexte.getWdhf();
            bOuvert = wdhf.open(pModeOuverture,pNomConnexion,pNomFichierIni);
            if(!bOuvert)
               reportError(wdhf);
         }
         catch(WDJNIException e)
         {
            handleError(e,wdhf);         
         }
      }
      else
         bOuvert = getDataSource(wdhfContexte,pObjDescripteur,true).open(pModeOuverture,pNomConnexion,pNomFichierIni);
      return bOuvert;
   }

   /**
    * Finds an entry by name among the elements, then the queries, then through findElement, and
    * makes it current without resetting the context. No match raises lookupStrings[9] with the
    * name and returns null.
    */
   public static final HFElement findOrOpenEntry(String pEntree)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();

      HFElement entree = wdhfContexte.getElement(pEntree);
      if(entree==null)
      {
         entree = wdhfContexte.getRequeteByName(pEntree);
         if(entree==null)
            entree = wdhfContexte.findElement(pEntree,false);
      }
      if(entree!=null)
         wdhfContexte.setCurrent(entree);
      else
         WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[9],pEntree));
      return entree;
   }

   /**
    * Asks the engine whether it is ready; false is reported.
    */
   public static final boolean isDriverReady()
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      boolean bReponse = false;
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         bReponse =  wdhf.isReady();
         if(!bReponse)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }




   /**
    * Reads a string for a source, or with handle 0 for "*", and a named source must be
    * initialized. When sRulTitre is empty and sResultType names a known connection, the data comes
    * from that connection. Otherwise sResultType is a file path, resolved when non-empty and read
    * with sRulTitre. null is the failure value and the result after a native exception.
    */
   public static final String readString(WDObjet wdValeur,
                                         String sResultType,
                                         String sRulTitre,
                                         int iIndice) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      HFElement dataSource = wdValeur.getString().equals("*")?null:getRequiredDataSource(contexte,wdValeur,false);
      WDHF handle = contexte.getWdhf();
      try {
         String sFileData = null;
         WDHF_Connexion connexionSrc=StringUtils.isEmpty(sRulTitre)?contexte.getConnection(sResultType):null;
         if( connexionSrc!=null ) {
            sFileData = handle.readFromConnexion(dataSource != null ? dataSource.getHandle():0,connexionSrc.getHandle(),iIndice);
         } else {
            sFileData = handle.readFromPath(dataSource != null ? dataSource.getHandle():0,!StringUtils.isEmpty(sResultType)?FileManager.resolveFile(sResultType).getPath():sResultType,sRulTitre,iIndice);
         }
         if( sFileData==null ) {
            reportError(handle);
         }
         return sFileData;
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return null;
   }


   /**
    * Runs command sUuidCdeHttp with its data and an optional gauge on an active connection; false
    * is reported.
    */
   public static final boolean runCommand(WDObjet connexion,
                                          String sUuidCdeHttp,
                                          String sDataForCde,
                                          WDObjet pleJauge) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      WDHF_Connexion cnx = getConnection(contexte, connexion,true);
      boolean bOk = false;
      WDHF handle = contexte.getWdhf();
      try {
         bOk = handle.runCommand(cnx.getHandle(),
                              sUuidCdeHttp,
                              sDataForCde,
                              pleJauge != null ? WDJaugeJNI.create(pleJauge)
                                    : null);
         if( !bOk ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return bOk;
   }

   /**
    * Changes the connection of files. An empty connexion detaches them; otherwise it is resolved
    * with findConnection. With "*", every element is switched, the first one that cannot change
    * stops the loop with false, and executed queries are invalidated. With a name, one source
    * forced to be executed is switched. When the connection is connected, the engine is told too,
    * and its answer replaces success.
    */
   public static final boolean setActive(WDObjet itemHF,WDObjet connexion) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();

      boolean bRemove = connexion.getString().equals("");
      if( !bRemove ) {
         connexion = findConnection(contexte, connexion);
      }
      boolean success = false;
      HFElement element = null;
      boolean bAll = itemHF.getString().equals("*");
      if( bAll ) {
         Iterator<HFElement> elements = contexte.elementIterator();
         // Only a full pass over the elements counts as success
         success = true;
         while( elements.hasNext() ) {
            element = elements.next();
            if( !element.canChangeConnection() ) {
               success = false;
               break;
            }
            if( bRemove ) {
               element.setConnectionName("");
            } else {
               element.setConnectionName(((WDHF_Connexion)connexion).getName());
            }
         }
         Iterator<HFQuery> requetes = contexte.requeteIterator();
         while( requetes.hasNext() ) {
            HFQuery requete = requetes.next();
            if( requete.isExecuted() ) {
               requete.invalidate(true);
            }
         }
      } else {
         element = getDataSource(contexte, itemHF, true);
         if( element.canChangeConnection() ) {
            if( bRemove ) {
               element.setConnectionName("");
            } else {
               // A single source goes through changeConnection, whereas the all-files loop only
               // sets the name.
               element.changeConnection(((WDHF_Connexion)connexion).getName());
            }
            success = true;
         }
      }
      if( connexion.isConnexion() && ((WDHF_Connexion)connexion).isConnected() ) {
         WDHF handle = null;
         try {
            handle = contexte.getWdhf();
            if( bAll ) {
               success = handle.setActiveAll(((WDHF_Connexion)connexion).getHandle());
            } else if( element != null ) {
               success = handle.setActive(element.getHandle(),((WDHF_Connexion)connexion).getHandle());
            }
            if( !success ) {
               reportError(handle);
            }
         } catch( WDJNIException jniE ) {
            handleError(jniE, handle);
         }
      }
      return success;
   }


	/**
	 * Applies to record lNum of a source forced to be executed, with an optional gauge.
	 */
	public static final boolean applyToRecord(WDObjet itemHF, long lNum,WDObjet pleJauge) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		return getDataSource(contexte, itemHF, true).applyToRecord(lNum,pleJauge != null ? WDJaugeJNI.create(pleJauge) : null);
	}


   /**
    * Returns the string of an item in a source, neither forced nor access-checked. An empty answer
    * is reported, and the result stays "" after a native exception.
    */
   public static final String getFieldString(WDObjet knownnItem,WDObjet rul) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      HFElement collection = getDataSource(contexte, knownnItem,false);
      FieldDef defChamp = resolveRubrique(contexte, rul,false);
      String sValeur = "";
      WDHF handle = contexte.getWdhf();
      try {
         sValeur = handle.getFieldString(collection.getHandle(),defChamp.getId());
         if( StringUtils.isEmpty(sValeur) ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return sValeur;
   }

	/**
	 * Dialog loop run by onErreurHF for errCode 1024 when automatic assistance is on. It returns
	 * Integer.MIN_VALUE as soon as isConnectionOpen is true, before or after a prompt. Otherwise
	 * it asks the user with two buttons: button 1 retries and any other answer terminates the
	 * application. A failed retry shows one of two messages with the text of property 1070, and
	 * for states 75100 to 75105 it also terminates. The loop ends only through a return.
	 */
	private static final int handleErrorDialog(WDHF_Contexte contexte) {
		// Property 1093 of the context fills the prompt's message.
		String session = contexte.getProperty(1093);
		if (isConnectionOpen()) {
			return Integer.MIN_VALUE;
		}

		while (true) {
			AppManager appli = AppManager.getInstance();
			int origTimeout = appli.getTimeout();
			// A timeout of 0 is raised to 12000 for the dialog and restored at the end of each
			// round.
			if (origTimeout == 0) {
				appli.setTimeout(12000);
			}
			String message = null;
			DialogProvider dialogManager = DialogProvider.getInstance();
			// The prompt text comes from lookupStrings[15] on Android and from lookupStrings[14]
			// elsewhere.
			if (DeviceUtils.getPlatform() == Platform.ANDROID) {
				message = MessageFormatter.getResourceFormatted(lookupStrings[15], session);
			} else {
				message = MessageFormatter.getResourceFormatted(lookupStrings[14], session);
			}

			// The buttons, labelled from lookupStrings[16] and [12], return 1 and 2.
			int idx = dialogManager.showDialog(message, null, new String[] {
						MessageFormatter.getResourceFormatted(lookupStrings[16], new String[0]),
						MessageFormatter.getResourceFormatted(lookupStrings[12], new String[0]) },
					new int[] { 1, 2 }, 0, 1, 48,
					"", 0,0);
			if (idx == 1)
			{
				if (isConnectionOpen()) {
					return Integer.MIN_VALUE;
				}

				int state = getConnectionStatus(2000);
				String host = contexte.getProperty(1070);

				switch (state) {
				case 75100:
				case 75101:
				case 75102:
				case 75103:
				case 75104:
				case 75105:
					DialogProvider.getInstance().show(0, MessageFormatter.getResourceFormatted(lookupStrings[11], host), null, 0);
					appli.terminate(false);
					break;
				default:
					DialogProvider.getInstance().show(0, MessageFormatter.getResourceFormatted(lookupStrings[13], host), null, 0);
					break;
				}
			} else {
				appli.terminate(false);
			}
			appli.setTimeout(origTimeout);
		}
	}


   /**
    * Loads data from a file into an initialized source with a union key, an integer and an
    * optional gauge. The path is resolved when non-empty, and false is reported.
    */
   public static final boolean loadData(WDObjet targetItem,
                                        String sFilePath,
                                        String unionKey,
                                        int l,
                                        WDObjet pleJauge) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      WDHF handle = contexte.getWdhf();
      try {
         HFElement collection = getRequiredDataSource(contexte, targetItem,false);
         boolean bOk =
                 handle.loadData(collection.getHandle(),
                                !StringUtils.isEmpty(sFilePath)?FileManager.resolveFile(sFilePath).getPath():sFilePath,
                                unionKey,
                                l,
                                pleJauge != null ? WDJaugeJNI.create(pleJauge)
                                      : null);
         if( !bOk ) {
            reportError(handle);
         }
         return bOk;
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return false;
   }

   /**
    * Tells whether a connection, found without the active check, is ready.
    */
   public static final boolean isReady(WDObjet connexion) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = findConnection(context, connexion);
      return cnx.isReady();
   }

   /**
    * Returns the record id for an item of a source, neither forced nor access-checked. -1 is the
    * failure value and the result after a native exception.
    */
   public static final long getRecordId(WDObjet itemHF,WDObjet rul) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      HFElement collection = getDataSource(context, itemHF,false);
      FieldDef defChamp = resolveRubrique(context, rul,false);
      long iNumEnreg = -1;
      WDHF handle = context.getWdhf();
      try {
         iNumEnreg =
                 handle.getRecordId(collection.getHandle(),defChamp.getId());
         if( iNumEnreg == -1 )
            reportError(handle);
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return iNumEnreg;
   }

   /**
    * Returns property sPropriete of an active connection as the engine gives it, with no failure
    * check, and "" after a native exception.
    */
   public static final String getConnexionInfo(WDObjet connexion,
                                               String sPropriete) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      String sInfo = "";
      WDHF handle = context.getWdhf();
      try {
         sInfo =
                 handle.getConnexionInfo(cnx.getHandle(),
                                sPropriete);
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return sInfo;
   }

   /**
    * Returns string iOrdre of an active connection; an empty answer is reported.
    */
   public static final String getInfoString(WDObjet connexion,int iOrdre) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      String info = "";
      WDHF handle = context.getWdhf();
      try {
         info = handle.getInfoString(cnx.getHandle(),iOrdre);
         if( StringUtils.isEmpty(info) ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return info;
   }

   /**
    * Callback the engine calls with a context id when an error occurs. The context is found by
    * handle; when there is none, an assertion fires and 0 is returned. A pending operation
    * matching errCode and errMsg computes the answer. Otherwise, with automatic assistance off, 0
    * is returned. With it on, errCode 1024 runs handleErrorDialog, and any other code logs an
    * assertion failure and returns 0.
    */
   public static final int onErreurHF(long id,int code,int errCode,String errMsg) {
      WDHF_Contexte context = WDHF_Contexte.findByHandle(id);
      DebugAssertLog.assertNotNull( context , lookupStrings[17]);
      if( context != null ) {
         context.markLoaded();
         HFPendingOp requete = context.findPendingOp(errCode,errMsg);
         if( requete != null ) {
            return requete.compute();
         }

         if (!WDAppelContexte.getContexte().getProject().isAssistanceAutoHFActive()) {
            return 0;
         }

         switch (errCode) {
            case 1024:
               return handleErrorDialog(context);
            default:
               DebugAssertLog.alwaysFail( lookupStrings[18]);
         }
      }
      return 0;
   }

   /**
    * Waits for files to finish. With "*", the files that are not closed and have pending work are
    * collected first and then waited on one by one, and the first failed wait gives false. With a
    * name, one source forced to be executed is waited on. When there is nothing to wait for, the
    * result is true.
    */
   public static final boolean isFinished(WDObjet itemHF) {
      boolean bEnd = true;
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      if( itemHF.getString().equals("*") ) {
         ArrayList<HFElement> pendingElements =
               new ArrayList<HFElement>(contexte.getElementCount());
         HFElement element = null;
         Iterator<HFElement> elements = contexte.elementIterator();
         while( elements.hasNext() ) {
            element = elements.next();
            if( !element.isClosed() ) {
               if( element.hasPendingWork() ) {
                  pendingElements.add(element);
               }
            }
         }
         if( !pendingElements.isEmpty() ) {
            elements = pendingElements.iterator();
            while( elements.hasNext() ) {
               if( !elements.next().waitForEnd(null) ) {
                  bEnd = false;
                  break;
               }
            }
         }
      } else {
         bEnd = getDataSource(contexte, itemHF,true).waitForEnd(null);
      }
      return bEnd;
   }

   /**
    * Removes entry entryNumber on an active connection; false is reported.
    */
   public static final boolean removeEntry(WDObjet connexion,
                                           String entryNumber) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      boolean bOk = false;
      WDHF handle = context.getWdhf();
      try {
         bOk = handle.removeEntry(cnx.getHandle(),entryNumber);
         if( !bOk ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return bOk;
   }

   /**
    * Adds an entry of group, attribute and value on an active connection; false is reported.
    */
   public static final boolean addEntry(WDObjet connexion,
                                        String groupName,
                                        String attributName,
                                        String value) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      boolean bOk = false;
      WDHF handle = context.getWdhf();
      try {
         bOk = handle.addEntry(cnx.getHandle(),
                              groupName,
                              attributName,
                              value);
         if( !bOk ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return bOk;
   }

   /**
    * Sets integer options on an active connection; false is reported.
    */
   public static final boolean setOption(WDObjet connexion,int iOptions) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      boolean bOk = false;
      WDHF handle = context.getWdhf();
      try {
         bOk = handle.setOption(cnx.getHandle(),iOptions);
         if( !bOk ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return bOk;
   }

   /**
    * Activates credential id on a connection that is found without the active check but must be
    * connected. Otherwise an HFSession 73001 naming the function is stored and false is returned.
    */
   public static final boolean activateCredential(WDObjet connexion,
                                                  String id) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = findConnection(context, connexion);
      if( !cnx.isConnected() ) {
         WDHF_Contexte.getCurrentContext().setSession(
               new HFSession(
                     73001,
                     MessageFormatter.getFormattedString( lookupStrings[8],
                           WDAppelContexte.getContexte().getFunctionName()),
                     ""));
         return false;
      }
      boolean bOk = false;
      WDHF handle = null;
      try {
         handle = context.getWdhf();
         bOk = handle.activateCredential(cnx.getHandle(), id);
         if( !bOk ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return bOk;
   }

   /**
    * Sends a request on a source forced to be executed with an access-checked item, passing true
    * as a fixed flag.
    */
   public static final boolean sendRequest(WDObjet itemHF,
                                           WDObjet rul,
                                           WDObjet dateValeur,
                                           boolean bFinOT,
                                           long iAutoEffacement) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      return getDataSource(context, itemHF,true)
            .sendRequest(resolveRubrique(context, rul,true),dateValeur,true,bFinOT,iAutoEffacement);
   }


   /**
    * Runs an engine action on the UI thread. Id 1073741825 picks primaryCallback, and any other id
    * picks secondaryCallback. The HFActionTask is handed to UiThreadDispatcher.runOnUiThread.
    */
   public static final void onActionClient(int id,
                                           String[] param,
                                           WDObjet... params) {
      boolean bUpdateAction = id == 1073741825;
      WDCallback callback = bUpdateAction?primaryCallback:secondaryCallback;
      UiThreadDispatcher.runOnUiThread( new HFActionTask(callback,param, params,id,bUpdateAction) );
   }


   /**
    * Asks the engine for its availability only when the context is connected, with no reset and no
    * reportError, and gives false otherwise.
    */
   public static final boolean isAvailable() {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      if( context.isConnected() ) {
         WDHF handle = context.getWdhf();
         try {
            return handle.isAvailable();
         } catch( WDJNIException e ) {
            handleError(e, handle);
         }
      }
      return false;
   }

   /**
    * Sends a query on a source forced to be executed with an access-checked item, passing true as
    * a fixed flag.
    */
   public static final boolean sendQuery(WDObjet itemHF,
                                         WDObjet rul,
                                         boolean bFinOperation,
                                         long iAutoEffacement) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      return getDataSource(context, itemHF,true).sendQuery(resolveRubrique(context, rul,true),true,bFinOperation,iAutoEffacement);
   }


   /**
    * Executes a query with mode 1. A binary memo parameter goes to executeMemoQuery, and any other
    * value goes to executeQuery as a one-element string array.
    */
   public static final String executeQuery(WDObjet itemHF,
                                           WDObjet rul,
                                           WDObjet params) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      if( params.isMemoBinaire() ) {
         return getDataSource(context, itemHF,true).executeMemoQuery(resolveRubrique(context, rul,true),1,params);
      } else {
         return getDataSource(context, itemHF,true).executeQuery(resolveRubrique(context, rul,true),1, new String[]{params.getString()});
      }
   }

   /**
    * Disconnects by name. The name at lookupStrings[0] uses -1, a known connection uses its
    * handle, and any other name goes to disconnectByName. false is reported.
    */
   public static final boolean disconnect(String id) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      boolean success = false;
      WDHF handle = null;
      try {
         handle = contexte.getWdhf();
         if (id.equals(lookupStrings[0])) {
            success = handle.disconnect(-1L);
         } else {
            WDHF_Connexion connexion = contexte.getConnection(id);
            if (connexion != null) {
               success = handle.disconnect(connexion.getHandle());
            } else {
               success = handle.disconnectByName(id);
            }
         }
         if (!success) {
            reportError(handle);
         }
      } catch (WDJNIException jniE) {
         handleError(jniE, handle);
      }
      return success;
   }

   /**
    * Assigns valeur to an active connection; false is reported.
    */
   public static final boolean assignValue(WDObjet symbole, String valeur) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      WDHF_Connexion cnx = getConnection(contexte, symbole, true);
      boolean success = false;
      WDHF handle = contexte.getWdhf();
      try {
         success = handle.assignValue(cnx.getHandle(), valeur);
         if (!success) {
            reportError(handle);
         }
      } catch (WDJNIException jniE) {
         handleError(jniE, handle);
      }
      return success;
   }

   /**
    * Reads value rul at index iIndice of an initialized source. An empty answer is reported, and
    * the result stays "" after a native exception.
    */
   public static final String readValueAt(WDObjet valeur, String rul, int iIndice) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      HFElement dataSource = getRequiredDataSource(contexte, valeur,false);
      String sValue = "";
      WDHF handle = contexte.getWdhf();
      try {
         sValue = handle.readValueAt(dataSource.getHandle(), rul, iIndice);
         if (StringUtils.isEmpty(sValue)) {
            reportError(handle);
         }
      } catch (WDJNIException jniE) {
         handleError(jniE, handle);
      }
      return sValue;
   }


	/**
	 * Tests value on an active connection through containsKey with the connection id; false is
	 * reported.
	 */
	public static final boolean isAllowed(WDObjet rubrqiue, String value) {
		WDHF wdhf = null;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = getConnection(contexte , rubrqiue , true);
		boolean result = false;
		wdhf = contexte.getWdhf();
		try {
			result=wdhf.containsKey(connexion.getConnexionId(),value);

			if(!result) {
				reportError(wdhf);
			}
		}
		catch (WDJNIException e) {
			handleError(e,wdhf);
		}
		return result; 
	}
	
	/**
	 * Sets option index on an active connection by id; false is reported.
	 */
	public static final boolean selectIndex(WDObjet rubrique ,int index) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = getConnection(contexte, rubrique, true);
		WDHF wdhf = contexte.getWdhf();
		boolean result = false;
		try {
			result =  wdhf.setOption(connexion.getConnexionId(), index);
			if(!result) {
				reportError(wdhf);
			}
		}
		catch(WDJNIException e) {
			handleError(e, wdhf);
		}
		return result;
	}

	
	/**
	 * Applies the query name's string, with param and output, to an initialized source; false is
	 * reported.
	 */
	public static final boolean executeWithParams(WDObjet connection, WDObjet nomRequete , String param , String output) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		boolean result = false;
		try {
			HFElement ds = getRequiredDataSource(contexte, connection, false);
			result = wdhf.applyString(ds.getHandle(),nomRequete.getString(), param, output);
			if(!result) {
				reportError(wdhf);
			}
		}
		catch(WDJNIException e) {
			handleError(e, wdhf);
		}
		return result;
	}
	
	/**
	 * Reads text nomRequete with two strings on an active connection by id; an empty answer is
	 * reported.
	 */
	public static final String queryString(WDObjet connexion ,String nomRequete,String param, String value) {
		
		
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        WDHF wdhf = contexte.getWdhf();

        try
        {
            String res = wdhf.readText(cnx.getConnexionId(), nomRequete, param, value);
            
            if(StringUtils.isEmpty(res)){
            	reportError(wdhf);
            }
            return res ;
        }
        catch(WDJNIException e)
        {
            handleError(e , wdhf);
        
        }
        return "";
	}

	/**
	 * Reads information name with param on an active connection by id; an empty answer is
	 * reported.
	 */
	public static final String getInfo(WDObjet connexion, String name, String param)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion cnx = getConnection(contexte, connexion, true);
		WDHF wdhf = contexte.getWdhf();
		try
		{
			String res = wdhf.readInfo(cnx.getConnexionId(), name, param);
			if(StringUtils.isEmpty(res))
			{
				reportError(wdhf);
			}
			return res;
		}
		catch(WDJNIException e)
		{
			handleError(e, wdhf);
		}
		return "";
	}
	
	/**
	 * Counts the records of a source forced to be executed, with an optional gauge. A WDException
	 * is rethrown unchanged.
	 */
	public static final int runUpdate(WDObjet seccssion, WDObjet jauge)
    {
        int count = 0;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        try
        {
            
            contexte.reset();
            HFElement element = getDataSource(contexte, seccssion, true);
            WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
            count = element.getCount(jaugeJni);
        }
        catch(WDException e)
        {
            throw e;
        }
        return count;
    }
	
	/**
	 * Runs command on an active connection by id, with an optional gauge; false is reported.
	 */
	public static final boolean loadRecord(WDObjet connexion, String command, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        wdhf = contexte.getWdhf();
        try {
        	boolean  result = wdhf.runCommand(cnx.getConnexionId(), command, jauge != null ? WDJaugeJNI.create(jauge) : null);
            if(!result) {
            	reportError(wdhf);
            }
        	return result;
        }
        catch(WDJNIException e){
            handleError(e , wdhf);
        }
        return false;
    }
	
    
	/**
	 * Executes an operation on an active connection. A numeric operation runs by its number with
	 * executeOp, and any other runs by its name with executeNamedOp, both with param and an
	 * optional gauge. false is reported.
	 */
	public static final boolean executeStatement(WDObjet connexion, WDObjet operation, String param, WDObjet jauge)
    {
        boolean result = false;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            if(operation.checkType(NumericValue.class) != null)
            {
                long connexionId = cnx.getConnexionId();
                int operationId = operation.getInt();
                WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
                result = wdhf.executeOp(connexionId, operationId, param, jaugeJni);
            } else
            {
                long connexionId = cnx.getConnexionId();
                String operationName = operation.getString();
                WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
                result = wdhf.executeNamedOp(connexionId, operationName, param, jaugeJni);
            }
       
        if(!result)
        {
            reportError(wdhf);
        }
        }
    catch(WDJNIException e)
    {
        handleError(e, wdhf);
    }
    return result;
    }
		
	/**
	 * Same split as executeStatement, with an extra options string: executeOpWithParams for a
	 * number and executeQueryWithParams for a name.
	 */
	public static final boolean executeWithOptions(WDObjet connexion, WDObjet operation, String param, String options,
            WDObjet jauge)
    {
        boolean result = false;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte ,connexion , true);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            if(operation.checkType(NumericValue.class) != null)
            {
                long connexionId = cnx.getConnexionId();
                int operationId = operation.getInt();
                WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
                result = wdhf.executeOpWithParams(connexionId, operationId, param, options, jaugeJni);
            } else
            {
                long connexionId = cnx.getConnexionId();
                String operationName = operation.getString();
                WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
                result = wdhf.executeQueryWithParams(connexionId, operationName, param, options, jaugeJni);
            }
            if(!result)
            {
                reportError(wdhf);
            }
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        }
        return result;
    }

	

	/**
	 * Logs in with user and password; false is reported.
	 */
	public static final boolean login(String user, String password)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        try
        {
            wdhf = contexte.getWdhf();
            boolean result = wdhf.login(user, password);
            if(!result) {
            	reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e , wdhf);
        
        }
        return false;
    }
	
	/**
	 * Declares an error. An HFSession 73001 with all the given details is queued as a pending
	 * operation, and then code 73001 is raised with message. The context is not reset.
	 */
	public static final void declareError(String message, int code, String operation, String engineMessage, String localMessage, String stack,
            String action)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        HFSession session = new HFSession(73001, message, code, operation, engineMessage, localMessage, stack, action);
        contexte.addPendingOp(session);
        String params[] = {
            message
        };
        WDErreurManager.raiseErrorCode(73001, params);
    }

    /**
     * Sets integer option name on an active connection by id; false is reported.
     */
    public static final boolean setNamedInt(WDObjet connexion, String name, int value)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            boolean result = wdhf.setIntOption(cnx.getConnexionId(), name, value);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }
	
	/**
	 * Restricts an access-checked item of a source forced to be executed to the range from, to.
	 */
	public static final boolean setRange(WDObjet table, WDObjet rubrique, int from, int to)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        FieldDef field = resolveRubrique(contexte, rubrique, true);
        return element.setRange(field, from, to);
    }

    /** HRetourPosition: back to a position saved by HFElement.savePosition. */
    public static final boolean restorePosition(int position, int options)
    {
        return HFElement.restorePosition(position);
    }

    /**
     * Positions on an item of a source forced to be executed, passing true and 1L as fixed
     * arguments to updateField.
     */
    public static final boolean seekRecord(WDObjet table, WDObjet rubrique, boolean mode, long options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table , true);
        FieldDef field = resolveRubrique(contexte, rubrique, true);
        return element.updateField(field, true, mode, 1L, options);
    }

    /**
     * Seeks value on an item of a source forced to be executed, after adjusting options. For
     * example, options 0x80001 become 1, while options 5 become 4101.
     */
    public static final boolean seekPosition(WDObjet table, WDObjet rubrique, WDObjet value, boolean mode, long options) {
    	
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        long adjustedOptions;
        // clear the 0x80000 flag when it is set, otherwise add the 0x1000 flag
        if((options & 0x80000L) == 524288L)
        {
            adjustedOptions = options - 524288L;
        } else
        {
            adjustedOptions = options + 4096L;
        }
        HFElement element = getDataSource(contexte, table , true);
        FieldDef field = resolveRubrique(contexte, rubrique, true);
        return element.seekWithValue(field, value, true, mode, adjustedOptions);
		
    }

    /**
     * Tells whether a source forced to be executed contains value.
     */
    public static final boolean contains(WDObjet table, WDObjet value)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        return element.containsValue(value);
    }

    /**
     * Tells whether the engine is ready, asking only when the context is connected, with no reset
     * and no reportError.
     */
    public static final boolean hasOpenSession()
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        if(contexte.isConnected())
        {
            WDHF handle = contexte.getWdhf();
            try
            {
                return handle.isReady();
            }
            catch(WDJNIException e)
            {
                handleError(e, handle);
            }
        }
        return false;
    }

    
    /**
     * Links records. A record object supplies its element as the source and itself as the record;
     * anything else supplies a source forced to be executed and a null record.
     */
    public static final boolean linkRecords(WDObjet table, WDObjet source, String link, String fields, int options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement sourceElement = null;
        WDEnregistrement enregistrement = source.checkType(WDEnregistrement.class);
        if(enregistrement != null)
        {
            sourceElement = enregistrement.getElement();
        } else
        {
            sourceElement = getDataSource(contexte, source, true);
        }
        HFElement element = getDataSource(contexte, table, true);
        return element.linkRecords(sourceElement, enregistrement, link, fields, options);
    }

    /**
     * Tells whether key is valid for a source that is not forced to be executed.
     */
    public static final boolean isKeyValid(WDObjet nomTable, long key)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, nomTable, false);
        return element.isValidKey(key);
    }

    /**
     * Returns the text of an item of a source forced to be executed. A null item is passed as null
     * rather than replaced by the default key.
     */
    public static final String getFieldText(WDObjet table, WDObjet rubrique)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        FieldDef field = rubrique != null ? resolveRubrique(contexte, rubrique, false) : null;
        return element.getFieldText(field);
    }

    /**
     * Reads an access-checked item with format, parameter and option. A null item is passed as
     * null.
     */
    public static final String formatValue(WDObjet table, WDObjet rubrique, WDObjet format, WDObjet parameter, String option)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table , true);
        FieldDef field = rubrique != null ? resolveRubrique(contexte, rubrique, true) : null;
        return element.readField(field, format, parameter, option);
    }

    /**
     * Checks name on an active connection through hasKey with the connection id; false is
     * reported.
     */
    public static final boolean hasColumn(WDObjet connexion, String name)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        wdhf = contexte.getWdhf();
        try
        {
            boolean result = wdhf.hasKey(cnx.getConnexionId(), name);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }

    /**
     * Tests flag on an active connection by id; false is reported.
     */
    public static final boolean hasRecordFlag(WDObjet nomTable, int flag)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , nomTable , true);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            boolean result = wdhf.testFlag(cnx.getConnexionId(), flag);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }

    /**
     * Exports an initialized source to path, resolved when non-empty, with options, mode and an
     * optional gauge; false is reported.
     */
    public static final boolean exportFile(WDObjet requete, String path, String options, int mode, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getRequiredDataSource(contexte, requete, false);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long handle = element.getHandle();
            if(!StringUtils.isEmpty(path))
            {
                path = FileManager.resolveFile(path).getPath();
            }
            WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
            boolean result = wdhf.exportData(handle, path, options, mode, jaugeJni);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }

    /**
     * Same export with an extra separator string, sent to exportDataWithOptions.
     */
    public static final boolean exportFileWithOptions(WDObjet nomRequete, String path, String options, String separator, int mode, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long handle = getRequiredDataSource(contexte, nomRequete, false).getHandle();
            if(!StringUtils.isEmpty(path))
            {
                path = FileManager.resolveFile(path).getPath();
            }
            WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
            boolean result = wdhf.exportDataWithOptions(handle, path, options, separator, mode, jaugeJni);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }

    /**
     * Calls removeKey with name on a source that is not forced to be executed, and returns its
     * answer; false is reported.
     */
    public static final boolean isLocked(WDObjet requete, String name)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, requete, false);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            boolean result = wdhf.removeKey(element.getHandle(), name);
            if(!result)
            {
                reportError(wdhf);
            }
            return result;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return false;
    }

    /**
     * With "*", the engine closes everything through handle -1. Otherwise the source is released;
     * it is forced to be executed first, and null means the current file.
     */
    public static final void closeConnection(WDObjet nomConnexion)
    {
        WDHF handle = null;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        if(nomConnexion != null && nomConnexion.getString().equals("*"))
        {
            try
            {
                handle = contexte.getWdhf();
                handle.close(-1L);
            }
            catch(WDJNIException e)
           {
                handleError(e , handle);
            }
            return;
        }
        HFElement element = getDataSource(contexte, nomConnexion, true);
        element.release();
    }

    /**
     * Counts records for a source and an item, each sent as handle 0 when null or "*". A count of
     * 0 is taken as the failure value and reported, and 0 is also the result after a native
     * exception.
     */
    public static final int getCount(WDObjet requete, WDObjet rebriqueDeTri, int options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = requete != null && !requete.getString().equals("*") ? getDataSource(contexte, requete, false) : null;
        FieldDef field = (rebriqueDeTri != null) && !rebriqueDeTri.getString().equals("*") ? resolveRubrique(contexte, rebriqueDeTri, false) : null;
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long elementHandle = element != null ? element.getHandle() : 0L;
            long fieldHandle = field != null ? field.getHandle() : 0L;
            int count = wdhf.countRecords(elementHandle, fieldHandle, options);
            if(count == 0)
            {
                reportError(wdhf);
            }
            return count;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return 0;
    }

    /**
     * Builds a query string from an access-checked key item with mode 2 and the given item names.
     */
    public static final String buildQueryString(WDObjet rebrique, WDObjet key, String rubriques[])
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, rebrique, true);
        FieldDef field = resolveRubrique(contexte, key, true);
        return element.buildQuery(field, 2, rubriques);
    }

    /**
     * Returns a query by name, loading it when the context does not have it. A found or loaded
     * query is added to the context again, and a missing one raises lookupStrings[9]. The context
     * is not reset.
     */
    public static final HFQuery getRequest(String name)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        HFQuery requete = contexte.getRequeteByName(name);
        if(requete == null)
        {
            requete = contexte.loadRequete(name);
        }
        if(requete != null)
        {
            contexte.addRequete(requete);
        } else
        {
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[9], name));
        }
        return requete;
    }

    /**
     * Returns value string index of an active connection by id, with no failure check, and ""
     * after a native exception.
     */
    public static final String getRowValue(WDObjet requete, int index)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        WDHF_Connexion cnx = getConnection(contexte , requete , true);
        wdhf = contexte.getWdhf();
        try
        {
            return wdhf.getValueString(cnx.getConnexionId(),index);
        }
        catch(WDJNIException e)
        {
            handleError(e , wdhf);
        
        }
        return "";
    }

    /**
     * Seeks between start and end on an item of a source. -2 is the failure value; it is reported
     * and replaced by 0. Other values, -1 included, are returned as they are.
     */
    public static final int searchIndex(WDObjet requete, WDObjet rubriqueDeTri, WDObjet start, WDObjet end)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, requete, false);
        FieldDef field = resolveRubrique(contexte, rubriqueDeTri, false);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            int index = wdhf.seekValue(element.getHandle(), field.getHandle(), start, end);
            if(index == -2)
            {
                reportError(wdhf);
                index = 0;
            }
            return index;
        }
        catch(WDJNIException e)
        {
            handleError(e, wdhf);
        
        }
        return 0;
    }


	/**
	 * Sets parameter psCle with the same three paths as setConnectionOption. For an unknown name,
	 * -1 is the handle, and the name and key are sent in the key and value positions.
	 */
	public static final boolean execBoolWithConnection(WDObjet pConnexion, String psCle, String psValeur)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion connexion=null;
		if(psValeur!=null)
		{
			connexion=getConnection(wdHFContexte,pConnexion,true);
		}
		else
		{
			connexion=wdHFContexte.getConnection(pConnexion.getString());
		}
		
		boolean bOk=false;
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			if(psValeur!=null)
			{
				bOk=wdHFHandle.setParameter(connexion.getHandle(),psCle,psValeur);
			}
			else if(connexion!=null)
			{
				bOk=wdHFHandle.setParameter(connexion.getHandle(),psCle,"");
			}
			else
			{
				bOk=wdHFHandle.setParameter(-1,pConnexion.getString(),psCle);
			}
			if(!bOk)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		
		return(bOk);
	}
	/**
	 * Tests property psPropriete of an active connection; false is reported.
	 */
	public final static boolean testConnectionFlag(WDObjet pConnexion, String psPropriete)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion connexion=getConnection(wdHFContexte,pConnexion,true);
		
		boolean bOk=false;
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			bOk=wdHFHandle.testProperty(connexion.getHandle(),psPropriete);
			if(!bOk)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		
		return(bOk);
	}
	/**
	 * Queries a string with a document, an expression, two parameters and a result count on an
	 * active connection; an empty answer is reported.
	 */
	public final static String queryStringValue(WDObjet pConnexion, String psDoc, String psExpression, String psParam1, String psParam2, int piNbResult)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion connexion=getConnection(wdHFContexte,pConnexion,true);
		
		String sValeur="";
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			sValeur=wdHFHandle.queryString(connexion.getHandle(),psDoc,psExpression,psParam1,psParam2,piNbResult);
			if(StringUtils.isEmpty(sValeur))
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return sValeur;
	}
	/**
	 * Processes records of a source forced to be executed with an access-checked item. A plMode of
	 * 0 or less raises lookupStrings[23] first.
	 */
	public final static boolean sendRecord(WDObjet pFichier, WDObjet pRubrique, long plMode, int piAction)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		
		try
		{
			wdHFContexte.reset();
			
			if(plMode<=0)
			{
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[23],new String[0]));
			}
		}
		catch(WDException e2)
		{
			throw e2;
		}
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichier,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,true);
		return hfDataSource.processRecords(wdRubriqueHF,false,true,plMode,piAction);
	}
	/**
	 * Tells whether a source forced to be executed has item psName.
	 */
	public final static boolean hasRubrique(WDObjet pFichierHF, String psName)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.hasItem(psName);
	}
	/**
	 * Queries file psPath, resolved when non-empty, for psName with a result count; an empty
	 * answer is reported.
	 */
	public final static String queryFileString(String psPath, String psName, int piNbResult)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		String sValue="";
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			String sPath=(StringUtils.isEmpty(psPath))?psPath:FileManager.resolveFile(psPath).getPath();
			sValue=wdHFHandle.queryFile(sPath,psName,piNbResult);
			if(StringUtils.isEmpty(sValue))
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return sValue;
	}
	/**
	 * Reads the texts of items psRubriques. A record with data reads from that data through its
	 * element, and a record without data gives "". Any other object reads the current values of a
	 * source forced to be executed.
	 */
	public final static String readRecordField(WDObjet pEnregistrement, String psRubriques, String pvOptions)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		String sValeur="";
		WDEnregistrement wdEnregistrement=pEnregistrement.checkType(WDEnregistrement.class);
		if(wdEnregistrement!=null)
		{
			Object[] sourceTablableau=wdEnregistrement.getRecordData();
			if(sourceTablableau!=null)
			{
				try
				{
					sValeur=wdEnregistrement.getElement().readFields(sourceTablableau,psRubriques);
				}
				catch(WDException e)
				{
					throw e;
				}
			}
		}
		else
		{
			HFElement hfDataSource=getDataSource(wdHFContexte,pEnregistrement,true);
			sValeur=hfDataSource.readFields((Object[])null,psRubriques);
		}
		return sValeur;
	}
	/**
	 * Executes a search expression with two parameters and item names on an active connection;
	 * false is reported.
	 */
	public final static boolean executeStringsBool(WDObjet pConnexion, String pszExpressionDeRecherche, String psParam1, String psParam2, String pszNomsRubriques)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion connnexion=getConnection(wdHFContexte,pConnexion,true);
		
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		boolean bOk;
		try
		{
			bOk=wdHFHandle.executeStrings(connnexion.getHandle(),pszExpressionDeRecherche,psParam1,psParam2,pszNomsRubriques);
			if(!bOk)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
			bOk=false;
		}
		return bOk;
	}
	/**
	 * Tells whether a source is available, without a reset and without forcing execution.
	 */
	public final static boolean isAvailable(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		HFElement hfElement=getDataSource(wdHFContexte,pFichierHF,false);
		return hfElement.isAvailable();
	}
	/**
	 * Returns option string piIndiceOption of an active connection. null is the failure value and
	 * the result after a native exception.
	 */
	public final static String getStringAt(WDObjet pConnexion, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion cnx=getConnection(wdHFContexte,pConnexion,true);
		
		String sValue;
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			sValue=wdHFHandle.getOptionString(cnx.getHandle(),piIndiceOption);
			if(sValue==null)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
			sValue=null;
		}
		return(sValue);
	}
	/**
	 * Asks the engine whether file or document psFichierOuDoc exists; false is reported.
	 */
	public final static boolean hasSource(String psFichierOuDoc)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		boolean b=false;
		WDHF wdHFHandle=null;
		try
		{
			wdHFHandle=wdHFContexte.getWdhf();
			b=wdHFHandle.hasSource(psFichierOuDoc);
			if(!b)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return b;
	}
	/**
	 * Tests flag piFlag of a source forced to be executed.
	 */
	public final static boolean testFlagInt(WDObjet pFichierHF, int piFlag)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		boolean bResult=false;
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		bResult=hfDataSource.testFlag(piFlag);
		return (bResult);
	}
	/**
	 * Lists names of an initialized source with no failure check; the result is null after a
	 * native exception.
	 */
	public final static String[] listNames(WDObjet pFichierHF, String psTypesQuery)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getRequiredDataSource(wdHFContexte,pFichierHF,false);
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		String[] asResult=null;
		try
		{
			asResult=wdHFHandle.listNames(hfDataSource.getHandle(),psTypesQuery);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return (asResult);
	}
	/**
	 * Builds a value with mode 64 for an access-checked item from the string of pPatterns.
	 */
	public final static String formatRecord(WDObjet pFichierHF, WDObjet pRubriques, WDObjet pPatterns)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubriques,true);
		return hfDataSource.buildValue(wdRubriqueHF,64,new String[]{pPatterns.getString()});
	}
	/**
	 * Fetches a string with an expression and a parameter on an active connection; an empty answer
	 * is reported.
	 */
	public final static String fetchString(WDObjet pConnexion, String pszExpressionDeRecherche, String psParam)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion cnx=getConnection(wdHFContexte,pConnexion,true);
		
		String sValue="";
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			sValue=wdHFHandle.fetchString(cnx.getHandle(),pszExpressionDeRecherche,psParam);
			if(StringUtils.isEmpty(sValue))
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return sValue;
	}
	/**
	 * Same as setIntOption, except that the connection is sent through its handle.
	 */
	public final static boolean setIntOption2(WDObjet pConnexion, String psOption, int plIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion cnx=getConnection(wdHFContexte,pConnexion,true);
		
		boolean bResult=false;
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			bResult=wdHFHandle.setIntOption(cnx.getHandle(),psOption,plIndiceOption);
			if(!bResult)
			{
				// Si erreur, on la transforme et on la reporte dans l'environnement.
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		
		return bResult;
	}
	/**
	 * Returns the status text of a connection found without the active check. A disconnected one
	 * stores an HFSession 73001 built from lookupStrings[8] and [21] and gives "". null is the
	 * failure value, and a native exception gives "". The context is not reset.
	 */
	public final static String getStatusText(WDObjet pExpression)
	{
		WDHF wdHFHandle;
		String sStatus;
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		
		WDHF_Connexion cnx=findConnection(wdHFContexte,pExpression);
		if(!cnx.isConnected())
		{
			WDHF_Contexte.getCurrentContext().setSession(new HFSession(73001,MessageFormatter.formatMessage(lookupStrings[8],MessageFormatter.getMessage(lookupStrings[21])),""));
			return "";
		}
		
		sStatus="";
		wdHFHandle=null;
		try
		{
			wdHFHandle=wdHFContexte.getWdhf();
			sStatus=wdHFHandle.getStatus(cnx.getHandle());
			if(sStatus==null)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
			sStatus="";
		}
		return sStatus;
	}
	/**
	 * Asks the engine whether it is active only when the context is initialized, with no reset and
	 * no reportError.
	 */
	public final static boolean isContextActive()
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		if(wdHFContexte.isInitialized())
		{
			WDHF wdHFHandle=wdHFContexte.getWdhf();
			try
			{
				return wdHFHandle.isActive();
			}
			catch(WDJNIException e)
			{
				// On transforme l'erreur en une erreur WL et on la reporte dans l'environnement.
				handleError(e,wdHFHandle);
			}
		}
		return false;
	}
	/**
	 * Fetches an object from an initialized source: by index for a numeric expression, by name for
	 * anything else. The result is null after a native exception.
	 */
	public final static WDObjet fetchObject(WDObjet pFichierHF, int piTypeTrame, WDObjet pExpression)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		try
		{
			try
			{
				if(pExpression.checkType(NumericValue.class)!=null)
				{
					HFElement hfDataSource=getRequiredDataSource(wdHFContexte,pFichierHF,false);
					return wdHFHandle.fetchObjectByIndex(hfDataSource.getHandle(),piTypeTrame,pExpression.getInt());
				}
			}
			catch(WDException e1)
			{
				throw e1;
			}
			
			HFElement hfDataSource=getRequiredDataSource(wdHFContexte,pFichierHF,false);
			return wdHFHandle.fetchObjectByName(hfDataSource.getHandle(),piTypeTrame,pExpression.getString());
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return null;
	}
	
	/**
	 * Saves with an access-checked item. pFichierHF is resolved as that item, and pNomRubrique is
	 * passed on to save as a value.
	 */
	public final static boolean saveWithOptions(WDObjet pClassNormal_ParamRubrique_, WDObjet pFichierHF, WDObjet pNomRubrique, boolean p2, long p3)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pClassNormal_ParamRubrique_,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pFichierHF,true);
		return hfDataSource.save(wdRubriqueHF,pNomRubrique,false,p2,p3);
	}
	/**
	 * Returns the key name of an item of an initialized source, by identifier; null is the failure
	 * value.
	 */
	public final static String getKeyName(WDObjet pFichierHF, WDObjet pRubrique)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getRequiredDataSource(wdHFContexte,pFichierHF,false);
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		String sKeyName=null;
		try
		{
			FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,false);
			sKeyName=wdHFHandle.getKeyName(hfDataSource.getHandle(),wdRubriqueHF.getIdentifier());
			if(sKeyName==null)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return sKeyName;
	}
	/**
	 * Returns the index position of an item in a source, by identifier. -1 is the failure value
	 * and the result after a native exception.
	 */
	public final static long findIndexPosition(WDObjet pConnexion, WDObjet pRubrique)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pConnexion,false);
		FieldDef rubrique=resolveRubrique(wdHFContexte,pRubrique,false);
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		long lResult=-1;
		try
		{
			lResult=wdHFHandle.findIndexPosition(hfDataSource.getHandle(),rubrique.getIdentifier());
			if(lResult==-1)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
			lResult=-1;
		}
		return lResult;
	}
	/**
	 * Builds a search value with mode 2: a binary memo through buildBinaryValue, and anything else
	 * as a one-element string array.
	 */
	public final static String buildMemoValue(WDObjet pFichierHF, WDObjet pRubrique, WDObjet pValeur)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		try
		{
			wdHFContexte.reset();
			if(pValeur.isMemoBinaire())
			{
				HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
				FieldDef rubrique=resolveRubrique(wdHFContexte,pRubrique,true);
				return hfDataSource.buildBinaryValue(rubrique,2,pValeur);
			}
		}
		catch(WDException e2)
		{
			throw e2;
		}
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef rubrique=resolveRubrique(wdHFContexte,pRubrique,true);
		return hfDataSource.buildValue(rubrique,2,new String[]{pValeur.getString()});
	}
	/**
	 * Tells whether a source forced to be executed contains the range between the two bounds.
	 */
	public final static boolean containsRange(WDObjet pFichierHF, long plBornePremiere, long plBorneDerniere)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.containsRange(plBornePremiere,plBorneDerniere);
	}
	/**
	 * Checks connections. Null checks all of them, the name at lookupStrings[0] checks -1, and
	 * anything else checks the handle of a connection found without the active check. false is
	 * reported.
	 */
	public final static boolean isValidConnection(WDObjet pConnexion)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		boolean bResult=false;
		try
		{
			if(pConnexion!=null)
			{
				if(pConnexion.getString().equals(lookupStrings[0]))
				{
					bResult=wdHFHandle.checkConnection(-1);
				}
				else
				{
					WDHF_Connexion cnx=findConnection(wdHFContexte,pConnexion);
					bResult=wdHFHandle.checkConnection(cnx.getHandle());
				}
			}
			else
			{
				bResult=wdHFHandle.checkAllConnections();
			}
			if(!bResult)
			{
				// Si erreur, on la transforme et on la reporte dans l'environnement.
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return bResult;
	}
	/**
	 * Tests key psCle on an active connection; false is reported.
	 */
	public final static boolean isKeyPresent(WDObjet pClassNormal_ParamRubrique_, String psCle)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion cnx=getConnection(wdHFContexte,pClassNormal_ParamRubrique_,true);
		
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		boolean bOk;
		try
		{
			bOk=wdHFHandle.isKeyPresent(cnx.getHandle(),psCle);
			if(!bOk)
			{
				reportError(wdHFHandle);
			}
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
			bOk=false;
		}
		return bOk;
	}
	/**
	 * A null pRubrique falls back to the default key of the context's current file. The access check runs
	 * only when pbTestAcces is true and a FieldDef was obtained. A null from findColumn is
	 * returned unchecked.
	 */
	public static FieldDef resolveRubrique(WDHF_Contexte wdHFContexte, WDObjet pRubrique, boolean pbTestAcces)
	{
		if(pRubrique==null)
		{
			pRubrique=getDefaultRubrique(wdHFContexte);
		}
		
		FieldDef rubrique;
		// An object that already is an item is cast as it is; any other object is taken by name
		// through findColumn.
		if(pRubrique.isRubrique())
		{
			rubrique=(FieldDef)pRubrique;
		}
		else
		{
			rubrique=findColumn(wdHFContexte,pRubrique.getString());
		}
		if(rubrique!=null&&pbTestAcces)
		{
			try
			{
				rubrique.getElement().checkAccess(rubrique);
			}
			catch(WDException e)
			{
				throw e;
			}
		}
		return rubrique;
	}
	/**
	 * Stores an HFSession with the given details as the context's session, then raises code piCode
	 * with psTexte.
	 */
	public final static void raiseError(int piCode, String psTexte, String psComp, String psMethode, String psStmt, String psComp2)
	{
		HFSession wdHFSession=new HFSession(piCode,psTexte,0,"",psComp,psMethode,psStmt,psComp2);
		WDHF_Contexte.getCurrentContext().setSession(wdHFSession);
		
		WDErreurManager.raiseCodedError(piCode,new String[]{psTexte});
	}
	/**
	 * Runs on a source forced to be executed with an optional filter item, not access-checked, and
	 * an optional gauge.
	 */
	public final static int runWithGauge(WDObjet pConnexion, WDObjet pRubriqueFiltre, WDObjet pGauge)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		FieldDef wdRubriqueHF;
		WDJaugeJNI wdJaugeJNI;
		try
		{
			wdHFContexte.reset();
			
			HFElement cnx=getDataSource(wdHFContexte,pConnexion,true);
			wdRubriqueHF=(pRubriqueFiltre!=null)?resolveRubrique(wdHFContexte,pRubriqueFiltre,false):null;
			wdJaugeJNI=null;
			if(pGauge!=null)
			{
				wdJaugeJNI=WDJaugeJNI.create(pGauge);
			}
			return cnx.runWithGauge(wdRubriqueHF,wdJaugeJNI);
		}
		catch(WDException e1)
		{
			throw e1;
		}
	}
	/**
	 * Tells whether a source forced to be executed is open.
	 */
	public final static boolean isFileOpen(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isOpen();
	}
	/**
	 * Returns long value piIndiceOption of a source forced to be executed, passing "", null and
	 * false as fixed arguments.
	 */
	public final static long getLongValue(WDObjet pFichierHF, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.getLongValue(piIndiceOption,"",null,false);
	}
	/**
	 * Sets a long option on a source that is forced to be executed.
	 */
	public final static boolean setLongOption(WDObjet pFichierHF, long p2, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.setLongOption(p2,piIndiceOption);
	}
	/**
	 * Tells whether a source forced to be executed is locked, without a reset.
	 */
	public final static boolean isLocked(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		return getDataSource(wdHFContexte,pFichierHF,true).isLocked();
	}
	/**
	 * Commits on a connection found without the active check.
	 */
	public final static boolean commitFile(WDObjet pConnexion)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion wdHFCnx=findConnection(wdHFContexte,pConnexion);
		return wdHFCnx.commit(true,null);
	}
	/**
	 * Seeks key plValeurCle with an option on a source that is forced to be executed.
	 */
	public final static boolean seekRecord(WDObjet pFichierHF, long plValeurCle, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		
		return hfDataSource.seekRecord(plValeurCle,piIndiceOption);
	}
	/**
	 * Tells whether a source forced to be executed is at its end.
	 */
	public final static boolean isAtEnd(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();

		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isAtEnd();
	}
	/**
	 * Reads psName from file psPath, resolved when non-empty, with no failure check, and gives ""
	 * after a native exception.
	 */
	public final static String readFileString(String psPath, String psName)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		
		try
		{
			String sPath=(StringUtils.isEmpty(psPath))?psPath:FileManager.resolveFile(psPath).getPath();
			return wdHFHandle.readFile(sPath,psName);
		}
		catch(WDJNIException e)
		{
			handleError(e,wdHFHandle);
		}
		return "";
	}
	/**
	 * Applies an index option with an access-checked item.
	 */
	public final static boolean applyIndexOption(WDObjet pFichierHF, WDObjet pRubrique, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,true);
		return hfDataSource.applyIndexOption(wdRubriqueHF,piIndiceOption);
	}
	/**
	 * Filters a source forced to be executed by an item that is not access-checked.
	 */
	public final static boolean filterByRubrique(WDObjet pFichierHF, WDObjet pRubrique)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,false);
		return hfDataSource.filterBy(wdRubriqueHF);
	}
	/**
	 * Tells whether a source forced to be executed is started.
	 */
	public final static boolean isStarted(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isStarted();
	}
	/**
	 * Tells whether the current record of a source is valid, without a reset and without forcing
	 * execution.
	 */
	public final static boolean isRecordValid(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,false);
		
		return hfDataSource.isRecordValid();
	}
	/**
	 * Searches a source that is not forced to be executed, with an expression, two parameters and
	 * an option, passing false as a fixed last flag.
	 */
	public final static boolean findWithArgs(WDObjet pFichierHF, String pszExpressionDeRecherche, String psParam1, String psParam2, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,false);
		return hfDataSource.findWithArgs(pszExpressionDeRecherche,psParam1,psParam2,piIndiceOption,false);
	}
	/**
	 * Returns the context's default element; when there is none, lookupStrings[20] is raised and
	 * null is given. getDataSource with a null object, and getDefaultRubrique, rely on it.
	 */
	private static final HFElement getCurrentFile(WDHF_Contexte wdHFContexte)
	{
		HFElement hfElement=wdHFContexte.getDefaultElement();
		if(hfElement!=null)return hfElement;

		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[20],new String[0]));
		
		return null;
	}
	/**
	 * Processes a record range with an access-checked item, passing false and 1L as fixed
	 * arguments.
	 */
	public final static boolean updateFromRubrique(WDObjet pFichierHF, WDObjet pRubrique, boolean p2, long p3)
	{
		boolean bOk;
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();

		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,true);
		bOk=hfDataSource.processRecordRange(wdRubriqueHF,false,p2,1L,p3);
		return bOk;
	}
	/**
	 * Fills an array from a source forced to be executed and an optional item. A target that is
	 * not an array returns before the context is touched.
	 */
	public final static void assignTableField(WDObjet pTableau_NombreDimensions, WDObjet pFichierHF, WDObjet pRubrique)
	{
		AbstractTableau wdTable=pTableau_NombreDimensions.checkType(AbstractTableau.class);
		if(wdTable==null)return;
		
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		FieldDef wdRubriqueHF;
		HFElement hfDataSource;
		try
		{
			wdHFContexte.reset();
			hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
			wdRubriqueHF=(pRubrique!=null)?resolveRubrique(wdHFContexte,pRubrique,false):null;
		}
		catch(WDException e1)
		{
			throw e1;
		}
		hfDataSource.assignTable(wdTable,wdRubriqueHF);
	}
	/**
	 * Same lookup as getConnection, without requiring the connection to be active.
	 */
	public final static WDHF_Connexion findConnection(WDHF_Contexte pHFContexte, WDObjet pConnexion)
	{
		return getConnection(pHFContexte,pConnexion,false);
	}
	/**
	 * The item "File.Item", or the item of that name in the current file of the context; an empty name
	 * designates no item (null).
	 */
	private static FieldDef findColumn(WDHF_Contexte contexte, String nom)
	{
		if (StringUtils.isEmpty(nom))
		{
			return null;
		}
		// Only a dot after the first character marks a qualified name. "Client.Nom" goes to
		// findFieldDef, while "Nom" or ".Nom" is looked up in the current file with
		// getRubriqueSansCasseNiAccent.
		if (nom.indexOf('.') > 0)
		{
			return findFieldDef(contexte, nom);
		}
		return getDataSource(contexte, null, true).getRubriqueSansCasseNiAccent(nom);
	}

	/** Runs an engine command on a connection (by name), or on the local files when there is none. */
	private static boolean doExecute(String nomConnexion, String nom, String infos)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		WDHF wdhf = contexte.getWdhf();
		try
		{
			// A null name skips the lookup, and a name with no registered connection also ends in
			// executeLocal.
			WDHF_Connexion connexion = nomConnexion == null ? null : contexte.getConnection(nomConnexion);
			boolean ok = connexion != null ? wdhf.execute(connexion.getHandle(), nom, infos) : wdhf.executeLocal(nom, infos);
			if (!ok)
			{
				reportError(wdhf);
			}
			return ok;
		}
		catch (WDJNIException e)
		{
			handleError(e, wdhf);
			return false;
		}
	}

	/** Writes a binary value (or the bytes of its text) to a file; false, with the error raised, when it can't. */
	private static boolean saveBinaryToFile(WDObjet valeur, String chemin)
	{
		byte[] donnees = valeur.getDonneeBinaire();
		// Without binary data, the value's text is encoded in the application charset, as
		// saveToFile does.
		if (donnees == null)
		{
			donnees = DataConverter.stringToBytesAppCharset(valeur.getString());
		}
		// try-with-resources closes the stream on both paths; FileOutputStream creates or
		// truncates the file.
		try (FileOutputStream sortie = new FileOutputStream(FileManager.getFile(chemin)))
		{
			sortie.write(donnees);
			return true;
		}
		catch (IOException e)
		{
			// The IOException's message is raised, and false is returned.
			WDErreurManager.raiseError(e.getMessage());
			return false;
		}
	}

	/** Value of a composite key from the values of its items: their texts in order, tab-separated. */
	public static Object getCompositeValue(HFElement element, FieldDef cle, Object[] valeurs)
	{
		// Values A, null and 3 give "A\t\t3": a null value adds nothing between its tabs, and an
		// empty array gives "".
		StringBuilder valeur = new StringBuilder();
		for (int i = 0; i < valeurs.length; i++)
		{
			if (i > 0)
			{
				valeur.append('\t');
			}
			valeur.append(valeurs[i] == null ? "" : valeurs[i].toString());
		}
		return valeur.toString();
	}

	/**
	 * Comparison of two values as HF filters do (options as WDObjet.comparer's). With avecNull, a missing
	 * value (null) equals only a missing one and is less than any other.
	 */
	private static int comparerHF(WDObjet a, WDObjet b, boolean avecNull, int options)
	{
		if (avecNull && (a == null || b == null))
		{
			// Identical references, two nulls included, give 0. A single null gives -1 when it is
			// a and 1 when it is b.
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return WDObjet.comparer(a, b, options);
	}

	/**
	 * The four public comparisons share comparerHF, so null handling is the same in each: with
	 * avecNull, isLess(null, x) is true for any non-null x.
	 */
	public static final boolean isEqual(WDObjet a, WDObjet b, boolean avecNull, int options)
	{
		return comparerHF(a, b, avecNull, options) == 0;
	}

	public static final boolean isDifferent(WDObjet a, WDObjet b, boolean avecNull, int options)
	{
		return comparerHF(a, b, avecNull, options) != 0;
	}

	public static final boolean isLess(WDObjet a, WDObjet b, boolean avecNull, int options)
	{
		return comparerHF(a, b, avecNull, options) < 0;
	}

	public static final boolean isGreater(WDObjet a, WDObjet b, boolean avecNull, int options)
	{
		return comparerHF(a, b, avecNull, options) > 0;
	}

	/**
	 * The default item is the default key of the context's current file.
	 */
	private static final FieldDef getDefaultRubrique(WDHF_Contexte wdHFContexte)
	{
		// Raises through getCurrentFile when the context has no current file.
		return getDataSource(wdHFContexte,null,true).getDefaultKey();
	}

	// Removes the repeating five-value XOR mask from an encoded constant
	private static String charsToString(char[] cArray)
	{
		// Each character is XORed with a key chosen by its index modulo 5: 39, 6, 98, 122, then
		// 44, so index 7 uses 98. The array is changed in place, and the resulting string is
		// interned.
		for(int i=0,len=cArray.length;len>i;i++)
		{
			int offset=i % 5;
			char x=44;
			switch(offset)
			{
				case 0:
					x=39;
					break;
				case 1:
					x=6;
					break;
				case 2:
					x=98;
					break;
				case 3:
					x=122;
					break;
				default:
					x=44;
					break;
			}
			cArray[i]^= x;
		}
		return new String(cArray).intern();
	}
	// A single-character constant gets an extra XOR with 44 on its first character
	private static char[] stringToChars(String pString)
	{
		// toCharArray gives a fresh array, so the argument string is left untouched. Combined with
		// charsToString, a one-character input is XORed with 44 and then with 39.
		char[] cArray=pString.toCharArray();
		if(cArray.length==1)cArray[0]^=44;
		return cArray;
	}

}

package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

public class WDHF_Manager implements HFManagerApi {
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
   private static WDCallback primaryCallback;
   private static WDCallback secondaryCallback;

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

   public static final boolean openWithParameters( WDObjet nomDatasourceRead, String nomHigh, WDObjet nomDatasourceHigh, String nomBlobFile, int nOption, WDObjet nAffichage, String nomOption )
   {
      boolean vValeurRetour = true;
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      long vValeurIDRead = -1;
      long vValeurIDHigh = -1;
      if (StringUtils.isEmpty(nomDatasourceRead.getString()) == false)
      {
         WDHF_Connexion vConnexionRead = resolveConnection(vContexte, nomDatasourceRead);
         if (vConnexionRead.isHFConnection() == false)
         {
            WDHF_Contexte.getCurrentContext().setSession(new HFSession(73001, MessageFormatter.getFormattedString(lookupStrings[8], MessageFormatter.getMessage(lookupStrings[27])), ""));

            return false;
         }
         vValeurIDRead = vConnexionRead.getConnectionId();
      }
      if (StringUtils.isEmpty(nomDatasourceHigh.getString()) == false)
      {
         WDHF_Connexion vConnexionHigh = resolveConnection(vContexte, nomDatasourceHigh);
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

   public static boolean registerCallback(WDObjet nomDatasource,CallbackSource spec, long numQuery)
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      WDCallbackHF vCallback = new WDCallbackHF(WDCallbackHF.createCallback(spec, -1, true), vContexte);
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, true);
      return vDatasource.registerCallback(vCallback, numQuery);
   }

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

   public static boolean setFlag(WDObjet nomDatasource, long nFlagId, int nFlagVal)
   {
      WDHF_Contexte vContexte = WDHF_Contexte.getCurrentContext();
      vContexte.reset();
      HFElement vDatasource = getDataSource(vContexte, nomDatasource, true);
      return vDatasource.setFlag(nFlagId, nFlagVal);
   }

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
            vValeurRetour = vConnexion.open(true, null);
         }
         else if (DeviceUtils.getPlatform() == Platform.ANDROID && (nomDriver.equalsIgnoreCase(lookupStrings[5]) || nomDriver.equalsIgnoreCase(lookupStrings[7])))
         {
            vValeurRetour = vConnexion.open(true, null);
         }
         else
         {
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[4]));
         }
      }
      if (vValeurRetour == true)
         vContexte.addConnection(vConnexion);
      return vValeurRetour;
   }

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

}

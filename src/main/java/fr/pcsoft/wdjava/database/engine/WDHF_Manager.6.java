package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;

// Static entry points to the HF database engine and the reporting of its errors.
public class WDHF_Manager implements Cursor2
{
   public static final boolean fetchRecord(WDObjet pDescripteur, 
                                           WDEnregistrement pEnregClef, 
                                           long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      // The record is prepared before the fetch and filled only when the fetch succeeds; a null
      // record just fetches.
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

   public static final int getIntProperty(WDObjet pNomConnexion, 
                                            int pTypeInfo, 
                                            int pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      WDHF wdhf = null;
      int iValeur = 0;
      // "*" queries the driver itself; on a JNI failure the result stays 0, and a zero value is
      // never reported as an error.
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

   public static final boolean isRecordLocked(WDObjet pDescripteur, 
                                              long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pDescripteur,true).isLocked(pValClef);
   }

   public static final String getStringByIndex(WDObjet pNomConnnexion, 
                                                  int pIndexInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      // The data source is resolved before the driver is fetched, so a failed lookup stops the
      // call before any driver access.
      HFElement hfElement = getRequiredDataSource(wdhfContexte,pNomConnnexion,false);
      WDHF wdhf = wdhfContexte.getWdhf();
      String sValeur = null;
      try
      {
         sValeur = wdhf.getStringByIndex(hfElement.getId(),pIndexInfo);
         // A null string from the driver means failure and is reported; null is also returned when
         // the driver call throws.
         if(sValeur==null)
            reportError(wdhf);
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }

      return sValeur;
   }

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

   public static final String getStringProperty(WDObjet pNomConnexion, 
                                                   String pTypeInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      String sValeur = "";
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         // The data source is resolved inside the try block, so the error handling here also
         // covers that lookup.
         sValeur = wdhf.getStringInfo(getRequiredDataSource(wdhfContexte,pNomConnexion,false).getId(),pTypeInfo);
         if(StringUtils.isEmpty(sValeur))
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         // On a JNI failure the caller always receives an empty string, never null.
         sValeur = "";
         handleError(e,wdhf);         
      }
      
      return sValeur;
   }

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
         // A false answer is reported in the same way as a driver failure.
         if(!bReponse)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }
      
      return bReponse;
   }

   public static final boolean setValue(WDObjet pHFO_descConnexion, 
                                        String pInformation, 
                                        String pValeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      WDHF_Connexion hfConnexion = null;
      // With a value, the connection must exist; with a null value, a missing connection is
      // allowed and the information is set by connection name instead.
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
            // A null value is sent as an empty string when the connection is known.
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

   public static final boolean addEventListener(WDObjet pNomConnexion, 
                                                int pTypeEvenement, 
                                                CallbackSource pNomCallback)
   {
      // The context is not reset here, unlike most entry points; the listener is only queued on
      // the context as a pending operation, and true is returned in every case.
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();

      HFPendingOp opEnAttente = null;
      // The name "*" is stored as a null connection name in the pending operation;
      // setDefaultConnection applies the same mapping, so ops queued here for "*" are removed
      // there with "*".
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
         // The ini file name is resolved to a full path only when one is given.
         if(!StringUtils.isEmpty(pNomFichierIni))
            pNomFichierIni = FileManager.getFile(pNomFichierIni).getPath();
         
         sRetour = wdhf.getFileInfo(hfElement.getId(),pTypeComplement,pNomFichierIni,pComplement);
         // Null from the driver is reported as an error; an empty string is returned as is.
         if(sRetour==null)
            reportError(wdhf);
         
      } 
      catch(WDJNIException e)
      {
         handleError(e,wdhf);         
      }

      return sRetour;
   }
   
   public static final boolean executeSearch(String pRequete,
                                             WDObjet pNomConnexion,
                                             int pModeExecution,
                                             boolean pRestaurerPosition)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      HFElement hfElement = null;
      // A null or "*" connection sends 0 as the element id, so the query is not bound to a data
      // source.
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

   static public final boolean setGlobalCallback(int pTypeCallback,
                                                 CallbackSource pNomCallback,
                                                 int pTypeAppel)
   {
      // The value 1073741825 selects the primary callback slot; every other callback type shares
      // the secondary slot, so two different non-primary types overwrite each other.
      if(pTypeCallback==1073741825)
      {
         // A null or empty callback name clears the slot, and the previous callback is reset
         // before its reference is dropped; any other name replaces the slot without resetting the
         // callback it held.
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
      // Always returns true, whether a callback was installed, cleared or the slot was already
      // empty.
      return true;
   }
   
   static public final void reportError(WDHF pWDHF_driver)
   {
      // The context is marked loaded before the error is raised, so this happens even when the
      // raise does not return.
      WDHF_Contexte.getCurrentContext().markLoaded();

      try
      {
         // With an error code, a coded error is raised with the driver message as its detail;
         // without one, only the message is raised against the current call context.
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
         // The page, count and record arguments are passed to the driver unchanged as strings.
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

   static public final int getConnectionIntValue(WDObjet pNomConnexion, 
                                                    long pValeurKey)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      return getDataSource(wdhfContexte,pNomConnexion,true).getIntValue(pValeurKey);
   }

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
         // An empty name is returned whenever the driver call throws.
         sValeur = "";
         handleError(e,wdhf);         
      }
      
      return sValeur;
   }

   
   public static final boolean applyRubrique(WDObjet pNomConnexion, 
                                             WDObjet pNomRubrique, 
                                             boolean pContenuAvantModif, 
                                             long pHexValeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      return getDataSource(wdhfContexte,pNomConnexion,true).applyItem(resolveRubrique(wdhfContexte,pNomRubrique,true),false,pContenuAvantModif,pHexValeur);
   }

   public static final boolean setDefaultConnection(WDObjet pObjDescripteur,
                                                       int pTypeCallback)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      boolean bConnexionParDefaut = pObjDescripteur.getString().equals("*");
      // Removes the pending operations of this callback type queued by addEventListener for this
      // connection, or for the default one when "*" is given; always returns true.
      wdhfContexte.removePendingOps(pTypeCallback,(bConnexionParDefaut?null:pObjDescripteur.getString()));
      return true;
   }

   
   public static final int getIntForRecord(WDObjet pNomConnexion, 
                                           WDObjet pIdRubrique, 
                                           int pParametre)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pNomConnexion,true).getItemInfo(resolveRubrique(wdhfContexte,pIdRubrique,true), pParametre);
   }

   public static boolean validateRecord(WDObjet pDescripteur, 
                                              long pValClef)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pDescripteur,true).validate(pValClef);
   }

   public static final boolean testLongPair(WDObjet pNomConnexion, long pIdRubrique, long Valeur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      return getDataSource(wdhfContexte,pNomConnexion,true).testValues(pIdRubrique,Valeur);
   }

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

   public static final boolean deleteEntry(WDObjet pNomConnexion, 
                                           String pNomEntree)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bReponse = false;
      // "*" deletes through the driver and reports a false result; otherwise the data source
      // performs the deletion.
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

   public static final boolean checkEntryAvailable(String pNomEntree)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bExiste = false;
      // A missing or unavailable entry queues a pending error operation for this name instead of
      // raising now, and false is returned.
      HFElement hfElement = wdhfContexte.findByName(pNomEntree);
      if(hfElement!=null && hfElement.isAvailable())
         bExiste = hfElement.checkEntry(pNomEntree);
      else
         wdhfContexte.addPendingOp(new HFSession(70500, MessageFormatter.getFormattedString(lookupStrings[25],pNomEntree),0,"","","","",""));

      return bExiste;
   }

   public static final String getConnectionString(WDObjet pNomConnexion, 
                                                  int pTypeInfo)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      String sValeur = "";
      // The connection may be missing here; the string is then read by connection name rather than
      // by handle.
      WDHF_Connexion hfConnexion = wdhfContexte.getConnection(pNomConnexion.getString());

      WDHF wdhf = wdhfContexte.getWdhf();
      try
      {
         if(hfConnexion!=null)
            sValeur = wdhf.getConnectionString(hfConnexion.getHandle(),pTypeInfo);
         else
            sValeur = wdhf.getConnectionStringByName(pNomConnexion.getString(),pTypeInfo);
         
         // An empty string is treated as a failure and reported, so an empty result always goes
         // through reportError.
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

   public static final boolean isConnected(WDObjet pDescripteur)
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();
      
      boolean bConnecte = false;
      WDHF_Connexion hfConnexion = getConnection(wdhfContexte,pDescripteur,true);
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         // Not being connected is reported as an error, just like a failure of the check itself.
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
 
   public static final boolean openWithPath(WDObjet pObjDescripteur, 
                                            int pModeOuverture, 
                                            String pNomConnexion, 
                                            String pNomFichierIni)
   {
      // The ini file name is resolved to a full path before any context lookup, and an empty name
      // is passed on as is.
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
      // "*" opens through the driver itself; any other descriptor opens its data source, which
      // reports its own errors.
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
    * Lookup order is element, then query by name, then a wider search; the first match becomes the
    * current entry.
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

   public static final boolean isDriverReady()
   {
      WDHF_Contexte wdhfContexte = WDHF_Contexte.getCurrentContext();
      wdhfContexte.reset();

      boolean bReponse = false;
      WDHF wdhf = wdhfContexte.getWdhf();
      try 
      {
         // A driver that is not ready is reported through reportError before false is returned.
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
    * Set and cleared only by setGlobalCallback; null means no callback is installed in that slot.
    */
   private static WDCallback primaryCallback,secondaryCallback;   

}

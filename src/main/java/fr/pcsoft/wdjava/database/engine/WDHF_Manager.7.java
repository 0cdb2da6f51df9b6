package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static entry points over the current WDHF_Contexte. Most methods follow one pattern: reset the
 * context, resolve the target, call the native WDHF handle, send a false, empty or -1 result to
 * reportError, route a WDJNIException to handleError, and return the method's default value.
 */
public class WDHF_Manager implements IWDHFManager {
   private static WDCallback primaryCallback = null;
   private static WDCallback secondaryCallback = null;

   public static final String readString(WDObjet wdValeur,
                                         String sResultType,
                                         String sRulTitre,
                                         int iIndice) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      // "*" selects no single source, so handle 0 is passed to the native read. A named source
      // must exist.
      HFElement dataSource = wdValeur.getString().equals("*")?null:getRequiredDataSource(contexte,wdValeur,false);
      WDHF handle = contexte.getWdhf();
      try {
         String sFileData = null;
         // sResultType is looked up as a connection name only when sRulTitre is empty. Otherwise,
         // or when no such connection exists, it is treated as a path.
         WDHF_Connexion connexionSrc=StringUtils.isEmpty(sRulTitre)?contexte.getConnection(sResultType):null;
         if( connexionSrc!=null ) {
            sFileData = handle.readFromConnexion(dataSource != null ? dataSource.getHandle():0,connexionSrc.getHandle(),iIndice);
         } else {
            // Only a non-empty path is resolved through FileManager. A null or empty value is
            // passed through unchanged.
            sFileData = handle.readFromPath(dataSource != null ? dataSource.getHandle():0,!StringUtils.isEmpty(sResultType)?FileManager.resolveFile(sResultType).getPath():sResultType,sRulTitre,iIndice);
         }
         // Only null counts as failure here, so an empty string is returned as data.
         if( sFileData==null ) {
            reportError(handle);
         }
         return sFileData;
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return null;
   }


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
         // A null pleJauge sends a null gauge to the native call.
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

   public static final boolean setActive(WDObjet itemHF,WDObjet connexion) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();

      // An empty connection string means detach. Any other value is resolved to a WDHF_Connexion,
      // which the casts below rely on.
      boolean bRemove = connexion.getString().equals("");
      if( !bRemove ) {
         connexion = resolveConnection(contexte, connexion);
      }
      boolean success = false;
      HFElement element = null;
      boolean bAll = itemHF.getString().equals("*");
      // For "*", the loop stops at the first element that cannot change connection. Elements
      // already visited keep their new connection name, and success stays false.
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
         // Executed queries are invalidated whether or not every element accepted the change.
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
               element.changeConnection(((WDHF_Connexion)connexion).getName());
            }
            success = true;
         }
      }
      // When the connection is connected, the native result replaces the success computed above. A
      // local failure can therefore end as true, and the reverse. In the remove case connexion is
      // still the caller's object, so isConnexion guards the cast.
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


	public static final boolean applyToRecord(WDObjet itemHF, long lNum,WDObjet pleJauge) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		// The gauge is wrapped only when one is given. Failures are left to
		// HFElement.applyToRecord.
		return getDataSource(contexte, itemHF, true).applyToRecord(lNum,pleJauge != null ? WDJaugeJNI.create(pleJauge) : null);
	}


   public static final String getFieldString(WDObjet knownnItem,WDObjet rul) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      HFElement collection = getDataSource(contexte, knownnItem,false);
      FieldDef defChamp = resolveRubrique(contexte, rul,false);
      String sValeur = "";
      WDHF handle = contexte.getWdhf();
      try {
         sValeur = handle.getFieldString(collection.getHandle(),defChamp.getId());
         // An empty string counts as failure, so reportError also runs when the field itself is
         // empty.
         if( StringUtils.isEmpty(sValeur) ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return sValeur;
   }

	/**
	 * Returns Integer.MIN_VALUE as soon as the connection is open, whether before the dialog or
	 * after the first button is chosen. Otherwise the dialog is shown again on each pass, and any
	 * other choice terminates the application.
	 */
	private static final int handleErrorDialog(WDHF_Contexte contexte) {
		String session = contexte.getProperty(1093);
		if (isConnectionOpen()) {
			return Integer.MIN_VALUE;
		}

		while (true) {
			AppManager appli = AppManager.getInstance();
			int origTimeout = appli.getTimeout();
			// A zero application timeout is replaced with 12000 while the dialog is up. The value
			// read here is set back at the end of each pass through the loop.
			if (origTimeout == 0) {
				appli.setTimeout(12000);
			}
			String message = null;
			DialogProvider dialogManager = DialogProvider.getInstance();
			if (DeviceUtils.getPlatform() == Platform.ANDROID) {
				message = MessageFormatter.getResourceFormatted(lookupStrings[15], session);
			} else {
				message = MessageFormatter.getResourceFormatted(lookupStrings[14], session);
			}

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

				// The status is read only after the first button is chosen. Codes 75100 to 75105
				// show one message and terminate the application. Any other status shows a
				// different message and loops back to the dialog.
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
         // Only a non-empty path is resolved through FileManager. The target source must exist.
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

   public static final boolean isReady(WDObjet connexion) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = resolveConnection(context, connexion);
      return cnx.isReady();
   }

   public static final long getRecordId(WDObjet itemHF,WDObjet rul) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      HFElement collection = getDataSource(context, itemHF,false);
      FieldDef defChamp = resolveRubrique(context, rul,false);
      // -1 is both the starting value and the native failure marker. After a JNI exception -1 is
      // returned.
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

   public static final String getConnexionInfo(WDObjet connexion,
                                               String sPropriete) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      String sInfo = "";
      WDHF handle = context.getWdhf();
      try {
         // Unlike the neighbouring methods, an empty result is not sent to reportError. Only an
         // exception is handled.
         sInfo =
                 handle.getConnexionInfo(cnx.getHandle(),
                                sPropriete);
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return sInfo;
   }

   public static final String getInfoString(WDObjet connexion,int iOrdre) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = getConnection(context, connexion,true);
      String info = "";
      WDHF handle = context.getWdhf();
      try {
         info = handle.getInfoString(cnx.getHandle(),iOrdre);
         // An empty string counts as failure, as in getFieldString.
         if( StringUtils.isEmpty(info) ) {
            reportError(handle);
         }
      } catch( WDJNIException e ) {
         handleError(e, handle);
      }
      return info;
   }

   /**
    * Native error callback keyed by the context handle. An unknown handle returns 0. A pending
    * operation matching errCode and errMsg takes precedence, and its compute() result is returned.
    */
   public static final int onErreurHF(long id,int code,int errCode,String errMsg) {
      WDHF_Contexte context = WDHF_Contexte.findByHandle(id);
      DebugAssertLog.assertNull( context , lookupStrings[17]);
      if( context != null ) {
         // Runs for every error that reaches a known context, even when no handler applies
         // afterwards.
         context.markLoaded();
         HFPendingOp requete = context.findPendingOp(errCode,errMsg);
         if( requete != null ) {
            return requete.compute();
         }

         // With automatic HF assistance off, no dialog is shown and 0 is returned.
         if (!WDAppelContexte.getContexte().getProject().isAssistanceAutoHFActive()) {
            return 0;
         }

         // Only errCode 1024 has a handler. Any other code trips the debug assertion and returns
         // 0.
         switch (errCode) {
            case 1024:
               return handleErrorDialog(context);
            default:
               DebugAssertLog.alwaysFail( lookupStrings[18]);
         }
      }
      return 0;
   }

   public static final boolean isFinished(WDObjet itemHF) {
      boolean bEnd = true;
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      // For "*", open elements with pending work are collected first and then waited on one by
      // one. The result is false at the first wait that fails. With nothing pending it stays true.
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
         // A single named source must exist. Its waitForEnd result is returned directly.
         bEnd = getDataSource(contexte, itemHF,true).waitForEnd(null);
      }
      return bEnd;
   }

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

   public static final boolean activateCredential(WDObjet connexion,
                                                  String id) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      WDHF_Connexion cnx = resolveConnection(context, connexion);
      // When the connection is not connected, a 73001 session carrying the calling function's name
      // is set on the current context. The method then returns false without calling the native
      // layer.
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


   public static final void onActionClient(int id,
                                           String[] param,
                                           WDObjet... params) {
      // Only id 1073741825 uses primaryCallback, and every other id uses secondaryCallback. Both
      // fields start as null.
      boolean bUpdateAction = id == 1073741825;
      WDCallback callback = bUpdateAction?primaryCallback:secondaryCallback;
      // The callback is not invoked here. It is handed to UiThreadDispatcher inside an
      // HFActionTask.
      UiThreadDispatcher.runOnUiThread( new HFActionTask(callback,param, params,id,bUpdateAction) );
   }


   public static final boolean isAvailable() {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      // This does not reset the context. It returns false when the context is not connected or
      // when the native call throws.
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

   public static final boolean sendQuery(WDObjet itemHF,
                                         WDObjet rul,
                                         boolean bFinOperation,
                                         long iAutoEffacement) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      return getDataSource(context, itemHF,true).sendQuery(resolveRubrique(context, rul,true),true,bFinOperation,iAutoEffacement);
   }


   public static final String executeQuery(WDObjet itemHF,
                                           WDObjet rul,
                                           WDObjet params) {
      WDHF_Contexte context = WDHF_Contexte.getCurrentContext();
      context.reset();
      // A binary memo is passed as the object itself. Any other value is passed as its string form
      // in a one-element array.
      if( params.isMemoBinaire() ) {
         return getDataSource(context, itemHF,true).executeMemoQuery(resolveRubrique(context, rul,true),1,params);
      } else {
         return getDataSource(context, itemHF,true).executeQuery(resolveRubrique(context, rul,true),1, new String[]{params.getString()});
      }
   }

   public static final boolean disconnect(String id) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      boolean success = false;
      WDHF handle = null;
      try {
         handle = contexte.getWdhf();
         // An id equal to lookupStrings[0] disconnects with handle -1L. Otherwise a known
         // connection uses its own handle, and any other id is passed by name to disconnectByName.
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

   public static final String readValueAt(WDObjet valeur, String rul, int iIndice) {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
      contexte.reset();
      HFElement dataSource = getRequiredDataSource(contexte, valeur,false);
      String sValue = "";
      WDHF handle = contexte.getWdhf();
      try {
         sValue = handle.readValueAt(dataSource.getHandle(), rul, iIndice);
         // An empty string counts as failure, as in getFieldString.
         if (StringUtils.isEmpty(sValue)) {
            reportError(handle);
         }
      } catch (WDJNIException jniE) {
         handleError(jniE, handle);
      }
      return sValue;
   }


}

package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.ui.champs.jauge.JaugeProgress;
import java.util.Iterator;

public class
		WDHF_Manager
		implements IHFManager
{
	/**
	 * Exécute sur la connexion nommée, ou transmet le nom en second paramètre s'il ne désigne pas une connexion.
	 */
	public static boolean execute(String pNomConnexion, String pInfos)
	{
		WDHF_Contexte  contexte = WDHF_Contexte.getCurrentContext();

		if (pNomConnexion != null)
		{
			WDHF_Connexion connexion = contexte.getConnection(pNomConnexion);
			// A known connection, an empty name or the name in lookupStrings[0] is passed as the
			// connection. Any other name goes as the second argument with a null connection, and a
			// null name becomes an empty string.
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
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// With "*", the transactional mode is applied through WDHF as a whole instead of resolving
		// one data source.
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

	public static final int getCount(WDObjet pSource)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		// The true flag makes a query that has not yet run execute before it is counted.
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

		WDEnregistrement enr = objetEnregistrement.checkType(WDEnregistrement.class);
		// A record object already holds its own source. Only other objects are resolved by name or
		// type.
		HFElement ds = enr!=null ? enr.getSource() : getDataSource(contexte, objetEnregistrement, true);
		return ds.searchRecord(nomRubrique,critere, mode);
	}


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
		// The name is tried as a connection first. Only when none matches is pSource resolved as a
		// data source, without forcing query execution. In that branch nomCle is not used.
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


	public static final String callSourceMethod(WDObjet pSource, WDObjet pRubrique, String[] pTableauValeur)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		HFElement dataSource = getDataSource(contexte,pSource,true);
		// The field must resolve in forced mode. The 1 passed to callFieldMethod is fixed for
		// every call from here.
		FieldDef rubrique = resolveRubrique(contexte, pRubrique,true);
		return dataSource.callFieldMethod(rubrique,1,pTableauValeur);
	}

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

		// "*" gives a null field definition, so the record or source ends up linked to no field.
		FieldDef checkedFieldDef=checkedField.getString().equals("*")?null:resolveRubrique(contexte,checkedField,false);
		WDEnregistrement enregistrement=calleeObject!=null?calleeObject.checkType(WDEnregistrement.class):null;

		if (enregistrement != null)
		{
			enregistrement.linkField(checkedFieldDef);
			return true;
		}

		return getDataSource(contexte,calleeObject,true).linkField(checkedFieldDef);
	}

	public static final boolean checkConnectionState(WDObjet tConnexionObjet, int mode)
	{
		boolean resultat = true;

		// R.A.Z. du contexte
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		contexte.reset();

		WDHF_Connexion connection = resolveConnection(contexte,tConnexionObjet);

		// Client/server connections are checked by the native layer using their identifier. Other
		// connections are tested through their local state.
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
				// Mode 1 tests access, 2 tests the connection and 3 tests availability. Any other
				// mode fails an assertion and returns false.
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
			// The meaning of the third argument depends on the types. A numeric sql runs a query
			// by number, and a progress gauge or null gets progress. Any other object is passed as
			// a parameter string.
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
			// Without a query number, the information describes the connection itself rather than
			// a query on it.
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


	public static final int getConnectionStatus(int connexionType)
	{
		// Regarde s'il y a une session en cours
		WDHF_Contexte contexte=WDHF_Contexte.getCurrentContext();
		HFSession session=contexte.getSession();

		// An open session wins. Its index is returned without asking the native layer, and an
		// inactive context returns 0 without loading WDHF.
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

	public static WDChaine getFieldValues(WDObjet pSource,WDObjet pRubrique,String[] pTableauValeur)
	{
		// R.A.Z. du contexte
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement dataSource=getDataSource(contexte,pSource,true);
		FieldDef rubrique=resolveRubrique(contexte, pRubrique,false);

		// A non-array field takes exactly one value, which is returned as is without calling the
		// data source. For example, two values for a simple field raise the error with an expected
		// count of "1".
		if (!rubrique.isArray())
		{
			// Rubrique simple : une seule valeur est acceptée
			if (pTableauValeur.length == 1)
			{
				return new WDChaine(pTableauValeur[0]);
			}

			// dataSource is already resolved. Passing it back through getDataSource only serves to
			// get its name for the message.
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
				// With "*", the loop stops at the first element that refuses the filter. Elements
				// handled before it keep their new filter.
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
			// A single source is resolved without forcing query execution before filtering.
			HFElement index = getDataSource(contexte,indexObject,false);
			resultat = index.applyFilter(posOfKey,startPos,endPos,desordStatus,true);
		}

		return resultat;
	}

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
			// When no connection object is given, handle 0 is passed to the native call.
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
		// A null object means the current file of the context.
		WDObjet source = (dataSrcObj == null) ? getCurrentFile(contexte):dataSrcObj;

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
			// An object that is not a data source is looked up by its string value among the
			// context elements.
			tDataSource = contexte.findElement(source.getString(),false);
		}

		if(tDataSource!=null)
		{
			// A resolved source becomes the current element of the context, so later calls on this
			// context act on it.
			contexte.setCurrentElement(tDataSource, true);
		}
		else
		{
			String message = MessageFormatter.getFormattedString(lookupStrings[9], source.getString());
			// On failure, a session carrying code 70018 and the formatted message is stored in the
			// context before the same code is raised.
			HFSession session = new HFSession(70018,message,0, "","","","","");
			contexte.setSession(session);

			// On génère une erreur
			WDErreurManager.raiseError(70018, new String[]{session.getName()});
		}

		// Queries are checked for execution only in forced mode. Non-forced callers receive the
		// query as it stands.
		if (tDataSource.isRequete() && force)
		{
			((HFQuery)tDataSource).checkExecuted();
		}

		return tDataSource;
	}

	public static HFElement getRequiredDataSource(WDHF_Contexte contexte, WDObjet objet, boolean force)
	{
		HFElement pSource = getDataSource(contexte,objet,force);
		// A source that exists but is not initialized raises an error naming the calling function
		// and the source.
		if (!pSource.isInitialized())
		{
			WDErreurManager.raiseErrorMessages(new String[]
					{MessageFormatter.getFormattedString(lookupStrings[8],WDAppelContexte.getContexte().getNomFonction()),
					 pSource.getName()});
		}

		return pSource;
	}


	public static final boolean executeRequest(WDObjet tRequeteObjet, String chaineSQL, int flag, WDObjet[] structure, CallbackSource callback, CallbackSource endCallback)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		// A query with the same name that has already run is reinitialized and reused. Otherwise
		// the object is resolved through getQuery.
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

			// The end callback is only taken into account when a row callback is also given.
			// Without a row callback, the plain SQL execution is used.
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
}

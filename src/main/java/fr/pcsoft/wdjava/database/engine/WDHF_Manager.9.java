package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.collection.tableau.ArrayObject;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Static entry points over the current WDHF_Contexte. Most of them reset the context first, then
 * call the native WDHF handle or an HFElement. A failed native result goes to reportError, and a
 * WDJNIException goes to handleError, so callers get a plain return value instead of an exception.
 */
public class WDHF_Manager implements Cursor2
{
	/**
	 * psValeur decides both how the connection is found and which setParameter form runs. Non-null
	 * means the key and value are set on the connection resolved with the flag true. Null means a
	 * plain name lookup that may return no connection.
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
			// This lookup can yield null, which selects the third branch below.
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
				// With a known connection and no value, the key is still sent, with an empty
				// value.
				bOk=wdHFHandle.setParameter(connexion.getHandle(),psCle,"");
			}
			else
			{
				// With no connection, the arguments shift by one slot. Handle -1 is passed, the
				// connection's own name goes in the key slot and psCle goes in the value slot.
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
	 * An empty result is treated as failure. A lookup whose real answer is empty is therefore
	 * reported as an error too.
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
	 * plMode must be positive. The check runs before the data source or item is resolved, so a bad
	 * mode raises an error without touching them.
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
	public final static boolean hasRubrique(WDObjet pFichierHF, String psName)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.hasItem(psName);
	}
	/**
	 * An empty result counts as failure and is reported, even if the file value is empty.
	 */
	public final static String queryFileString(String psPath, String psName, int piNbResult)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		String sValue="";
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		try
		{
			// An empty or null path is passed through unchanged. Only a non-empty path is resolved
			// by FileManager.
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
	 * A WDEnregistrement is read from its own record data, and if that data is null the result
	 * stays "". Any other object is resolved as a data source and read with a null data array.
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
	public final static boolean executeStringsBool(WDObjet pConnexion, String pszExpressionDeRecherche, String psParam1, String psParam2, String pszNomsRubriques)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion connnexion=getConnection(wdHFContexte,pConnexion,true);
		
		WDHF wdHFHandle=wdHFContexte.getWdhf();
		// Forced to false after a handled native error, because Java needs it definitely assigned
		// before the return.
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
	 * No reset is done here, and the data source is resolved with the flag false.
	 */
	public final static boolean isAvailable(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		HFElement hfElement=getDataSource(wdHFContexte,pFichierHF,false);
		return hfElement.isAvailable();
	}
	/**
	 * A null result means failure, both when the native side returns null and after a handled
	 * exception.
	 */
	public final static String getStringAt(WDObjet pConnexion, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion cnx=getConnection(wdHFContexte,pConnexion,true);
		
		// Assigned null in the catch so it is definitely set before the return.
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
	public final static boolean hasSource(String psFichierOuDoc)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		boolean b=false;
		// Initialised to null because getWdhf runs inside the try, and handleError may receive it
		// unset.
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
	 * On a handled native error the result is null. A non-null array is returned without further
	 * checks.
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
	 * The single pattern string is wrapped in a one-element array, and mode 64 is passed to
	 * buildValue.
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
	 * An empty result is reported as an error, as in queryStringValue.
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
	 * The context is not reset here. A connection that is not connected does not reach the native
	 * call: it records a session with code 73001 and returns "".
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
	 * No reset is done, and nothing is asked of the native side until the context is initialized.
	 * A native error is reported and false is returned.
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
	 * A numeric expression selects the record by index, and anything else selects it by name. The
	 * inner catch rethrows WDException so it is not taken for the native error handled below.
	 * After a handled WDJNIException the result is null.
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
	 * The first argument is resolved as the data source and pFichierHF as the item, and
	 * pNomRubrique goes to save as is.
	 */
	public final static boolean saveWithOptions(WDObjet pClassNormal_ParamRubrique_, WDObjet pFichierHF, WDObjet pNomRubrique, boolean p2, long p3)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pClassNormal_ParamRubrique_,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pFichierHF,true);
		return hfDataSource.save(wdRubriqueHF,pNomRubrique,false,p2,p3);
	}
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
	 * -1 is the failure value, both from the native call and after a handled exception.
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
	 * A binary memo value goes through buildBinaryValue. Any other value is converted to its
	 * string form. Both paths pass the same mode 2 and resolve the item with the access check.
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
	public final static boolean containsRange(WDObjet pFichierHF, long plBornePremiere, long plBorneDerniere)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.containsRange(plBornePremiere,plBorneDerniere);
	}
	/**
	 * A null pConnexion checks every connection. The name equal to lookupStrings[0] checks handle
	 * -1. Any other value is resolved through findConnection.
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
	 * A null pRubrique falls back to the column found under the empty name. The access check runs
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
	 * The session is stored before the error is raised, so the code, text and statement details
	 * stay in the context for later queries.
	 */
	public final static void raiseError(int piCode, String psTexte, String psComp, String psMethode, String psStmt, String psComp2)
	{
		HFSession wdHFSession=new HFSession(piCode,psTexte,0,"",psComp,psMethode,psStmt,psComp2);
		WDHF_Contexte.getCurrentContext().setSession(wdHFSession);
		
		WDErreurManager.raiseCodedError(piCode,new String[]{psTexte});
	}
	/**
	 * The filter item is resolved only when given, and without an access check. A gauge wrapper is
	 * created only when pGauge is supplied. Otherwise null reaches runWithGauge.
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
	public final static boolean isFileOpen(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isOpen();
	}
	public final static long getLongValue(WDObjet pFichierHF, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.getLongValue(piIndiceOption,"",null,false);
	}
	public final static boolean setLongOption(WDObjet pFichierHF, long p2, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.setLongOption(p2,piIndiceOption);
	}
	/**
	 * No reset is done, unlike most methods in this class.
	 */
	public final static boolean isLocked(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		return getDataSource(wdHFContexte,pFichierHF,true).isLocked();
	}
	public final static boolean commitFile(WDObjet pConnexion)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		WDHF_Connexion wdHFCnx=findConnection(wdHFContexte,pConnexion);
		return wdHFCnx.commit(true,null);
	}
	public final static boolean seekRecord(WDObjet pFichierHF, long plValeurCle, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		
		return hfDataSource.seekRecord(plValeurCle,piIndiceOption);
	}
	public final static boolean isAtEnd(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();

		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isAtEnd();
	}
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
	public final static boolean applyIndexOption(WDObjet pFichierHF, WDObjet pRubrique, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,true);
		return hfDataSource.applyIndexOption(wdRubriqueHF,piIndiceOption);
	}
	public final static boolean filterByRubrique(WDObjet pFichierHF, WDObjet pRubrique)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		FieldDef wdRubriqueHF=resolveRubrique(wdHFContexte,pRubrique,false);
		return hfDataSource.filterBy(wdRubriqueHF);
	}
	public final static boolean isStarted(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
		return hfDataSource.isStarted();
	}
	/**
	 * No reset is done, and the data source is resolved with the flag false.
	 */
	public final static boolean isRecordValid(WDObjet pFichierHF)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,false);
		
		return hfDataSource.isRecordValid();
	}
	public final static boolean findWithArgs(WDObjet pFichierHF, String pszExpressionDeRecherche, String psParam1, String psParam2, int piIndiceOption)
	{
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		wdHFContexte.reset();
		
		HFElement hfDataSource=getDataSource(wdHFContexte,pFichierHF,false);
		return hfDataSource.findWithArgs(pszExpressionDeRecherche,psParam1,psParam2,piIndiceOption,false);
	}
	/**
	 * Returns the context's default element. The trailing null is reached only if raiseError
	 * returns.
	 */
	private static final HFElement getCurrentFile(WDHF_Contexte wdHFContexte)
	{
		HFElement hfElement=wdHFContexte.getDefaultElement();
		if(hfElement!=null)return hfElement;

		WDErreurManager.raiseError(MessageFormatter.getFormattedString(lookupStrings[20],new String[0]));
		
		return null;
	}
	/**
	 * The range call always gets 1L as its fourth argument. Only p2 and p3 vary with the caller.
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
	 * A first argument that is not an array returns at once, before the context is reset or any
	 * data source is resolved.
	 */
	public final static void assignTableField(WDObjet pTableau_NombreDimensions, WDObjet pFichierHF, WDObjet pRubrique)
	{
		ArrayObject wdTable=pTableau_NombreDimensions.checkType(ArrayObject.class);
		if(wdTable==null)return;
		
		WDHF_Contexte wdHFContexte=WDHF_Contexte.getCurrentContext();
		FieldDef wdRubriqueHF;
		HFElement hfDataSource;
		try
		{
			wdHFContexte.reset();
			hfDataSource=getDataSource(wdHFContexte,pFichierHF,true);
			// A null pRubrique passes null to assignTable, with no fallback to the default item.
			wdRubriqueHF=(pRubrique!=null)?resolveRubrique(wdHFContexte,pRubrique,false):null;
		}
		catch(WDException e1)
		{
			throw e1;
		}
		hfDataSource.assignTable(wdTable,wdRubriqueHF);
	}
	/**
	 * Same as getConnection with the flag false.
	 */
	public final static WDHF_Connexion findConnection(WDHF_Contexte pHFContexte, WDObjet pConnexion)
	{
		return getConnection(pHFContexte,pConnexion,false);
	}
	/**
	 * The default item is the one findColumn returns for an empty name.
	 */
	private static final FieldDef getDefaultRubrique(WDHF_Contexte wdHFContexte)
	{
		return findColumn(wdHFContexte,"");
	}

	// Removes the repeating five-value XOR mask from an encoded constant
	private static String charsToString(char[] cArray)
	{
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
		char[] cArray=pString.toCharArray();
		if(cArray.length==1)cArray[0]^=44;
		return cArray;
	}
}

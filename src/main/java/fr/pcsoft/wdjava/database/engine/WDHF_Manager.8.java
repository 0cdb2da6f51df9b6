package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Static entry points over the current WDHF_Contexte. Most follow one pattern: reset the context,
 * resolve the connection or data source, call the native WDHF handle, report the engine error when
 * the call returns a failure value, and pass any WDJNIException to handleError before returning a
 * neutral value (false, "" or 0).
 */
public class WDHF_Manager implements Cursor2
{
	public static final boolean isAllowed(WDObjet rubrqiue, String value) {
		WDHF wdhf = null;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connexion = getConnection(contexte , rubrqiue , true);
		boolean result = false;
		wdhf = contexte.getWdhf();
		try {
			result=wdhf.containsKey(connexion.getConnexionId(),value);

			// A false result from containsKey is reported as an engine error, so an absent value
			// and a failed lookup both go through reportError.
			if(!result) {
				reportError(wdhf);
			}
		}
		catch (WDJNIException e) {
			handleError(e,wdhf);
		}
		return result; 
	}
	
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
	
	public static final String queryString(WDObjet connexion ,String nomRequete,String param, String value) {
		
		
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        WDHF wdhf = contexte.getWdhf();

        try
        {
            String res = wdhf.readText(cnx.getConnexionId(), nomRequete, param, value);
            
            // An empty string from the engine is treated as a failure and reported, so a genuinely
            // empty text value cannot be told apart from an error here. The same rule holds in
            // getInfo.
            if(StringUtils.isEmpty(res)){
            	reportError(wdhf);
            }
            return res ;
        }
        catch(WDJNIException e)
        {
            handleError(e , wdhf);
        
        }
        // Reached only after handleError returns; the caller then receives "".
        return "";
	}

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
	
	public static final int runUpdate(WDObjet seccssion, WDObjet jauge)
    {
        int count = 0;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        // Only WDException is caught, and it is rethrown unchanged. Any other exception from
        // resolving or counting also propagates.
        try
        {
            
            contexte.reset();
            HFElement element = getDataSource(contexte, seccssion, true);
            // A null jauge gives no progress gauge to the native count; the same rule applies
            // wherever a jauge is wrapped below.
            WDJaugeJNI jaugeJni = jauge != null ? WDJaugeJNI.create(jauge) : null;
            count = element.getCount(jaugeJni);
        }
        catch(WDException e)
        {
            throw e;
        }
        return count;
    }
	
	public static final boolean loadRecord(WDObjet connexion, String command, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        wdhf = contexte.getWdhf();
        try {
        	// The jauge is wrapped only when present, and a false result from runCommand is
        	// reported before being returned.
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
	
    
	public static final boolean executeStatement(WDObjet connexion, WDObjet operation, String param, WDObjet jauge)
    {
        boolean result = false;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF_Connexion cnx = getConnection(contexte , connexion , true);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            // A numeric operation is sent by its integer id, and anything else by its string name.
            // Both branches share the same failure reporting.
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
            // Same dispatch as executeStatement: a numeric operation goes by id, anything else by
            // name, with the options string forwarded in both cases.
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
	
	public static final void declareError(String message, int code, String operation, String engineMessage, String localMessage, String stack,
            String action)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        // The session is queued on the context before the error is raised, so its details are
        // already recorded if raising leaves this method. The error code 73001 is used both for
        // the session and for the raise.
        HFSession session = new HFSession(73001, message, code, operation, engineMessage, localMessage, stack, action);
        contexte.addPendingOp(session);
        String params[] = {
            message
        };
        WDErreurManager.raiseErrorCode(73001, params);
    }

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
	
	public static final boolean setRange(WDObjet table, WDObjet rubrique, int from, int to)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        FieldDef field = resolveRubrique(contexte, rubrique, true);
        return element.setRange(field, from, to);
    }

    public static final boolean seekRecord(WDObjet table, WDObjet rubrique, boolean mode, long options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table , true);
        FieldDef field = resolveRubrique(contexte, rubrique, true);
        // The seek always passes true and a count of 1L to updateField. Only mode and options come
        // from the caller.
        return element.updateField(field, true, mode, 1L, options);
    }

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

    public static final boolean contains(WDObjet table, WDObjet value)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        return element.containsValue(value);
    }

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

    
    public static final boolean linkRecords(WDObjet table, WDObjet source, String link, String fields, int options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement sourceElement = null;
        // The source may be a record or the name of a data source. When it is a name,
        // enregistrement stays null and is passed as null to linkRecords.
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

    public static final boolean isKeyValid(WDObjet nomTable, long key)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, nomTable, false);
        return element.isValidKey(key);
    }

    public static final String getFieldText(WDObjet table, WDObjet rubrique)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table, true);
        // With a null rubrique, a null field is handed to getFieldText instead of a resolved one.
        FieldDef field = rubrique != null ? resolveRubrique(contexte, rubrique, false) : null;
        return element.getFieldText(field);
    }

    public static final String formatValue(WDObjet table, WDObjet rubrique, WDObjet format, WDObjet parameter, String option)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, table , true);
        // With a null rubrique, a null field is handed to readField.
        FieldDef field = rubrique != null ? resolveRubrique(contexte, rubrique, true) : null;
        return element.readField(field, format, parameter, option);
    }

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

    public static final boolean exportFile(WDObjet requete, String path, String options, int mode, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getRequiredDataSource(contexte, requete, false);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long handle = element.getHandle();
            // An empty or null path is passed to the export unchanged. Any other path is first
            // resolved through FileManager.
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

    public static final boolean exportFileWithOptions(WDObjet nomRequete, String path, String options, String separator, int mode, WDObjet jauge)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long handle = getRequiredDataSource(contexte, nomRequete, false).getHandle();
            // Same path rule as exportFile: only a non-empty path is resolved.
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

    public static final boolean isLocked(WDObjet requete, String name)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, requete, false);
        WDHF wdhf = contexte.getWdhf();
        try
        {
            // The result of removeKey is what this method returns. A false result is also reported
            // as an engine error.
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

    public static final void closeConnection(WDObjet nomConnexion)
    {
        WDHF handle = null;
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        // "*" closes every connection at once through close(-1L) and returns early. Any other
        // name, null included, is resolved as a data source and released alone.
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

    public static final int getCount(WDObjet requete, WDObjet rebriqueDeTri, int options)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        // A null name or "*" means no particular query or sort field. A handle of 0 is then sent
        // to countRecords instead of a resolved one.
        HFElement element = requete != null && !requete.getString().equals("*") ? getDataSource(contexte, requete, false) : null;
        FieldDef field = (rebriqueDeTri != null) && !rebriqueDeTri.getString().equals("*") ? resolveRubrique(contexte, rebriqueDeTri, false) : null;
        WDHF wdhf = contexte.getWdhf();
        try
        {
            long elementHandle = element != null ? element.getHandle() : 0L;
            long fieldHandle = field != null ? field.getHandle() : 0L;
            int count = wdhf.countRecords(elementHandle, fieldHandle, options);
            // A count of 0 is always passed to reportError, so an empty result and a failed count
            // take the same path.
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

    public static final String buildQueryString(WDObjet rebrique, WDObjet key, String rubriques[])
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        HFElement element = getDataSource(contexte, rebrique, true);
        FieldDef field = resolveRubrique(contexte, key, true);
        // The build mode is fixed at 2 for every caller.
        return element.buildQuery(field, 2, rubriques);
    }

    public static final HFQuery getRequest(String name)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        // A query already held by the context is reused, otherwise it is loaded by name.
        // addRequete runs in both cases. If neither step finds it, the error is raised with the
        // name, and null is returned if raising comes back.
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
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(MESSAGE_KEYS[9], name));
        }
        return requete;
    }

    public static final String getRowValue(WDObjet requete, int index)
    {
        WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
        contexte.reset();
        WDHF wdhf = null;
        WDHF_Connexion cnx = getConnection(contexte , requete , true);
        wdhf = contexte.getWdhf();
        try
        {
            // Unlike queryString, an empty value is returned without calling reportError.
            return wdhf.getValueString(cnx.getConnexionId(),index);
        }
        catch(WDJNIException e)
        {
            handleError(e , wdhf);
        
        }
        return "";
    }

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
            // The native seek returns -2 on failure. That value is reported and then turned into
            // 0, while every other value, negative ones included, is returned unchanged.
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
	
}

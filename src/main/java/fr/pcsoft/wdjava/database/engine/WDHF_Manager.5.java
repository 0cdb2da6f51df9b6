package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.Iterator;

/**
 * Static entry points that resolve their arguments to connections, elements or fields, then call
 * WDHF. A false, empty, null or negative result is passed to reportError. A WDJNIException goes to
 * handleError and becomes a neutral value: false, "" or 0.
 */
public class WDHF_Manager implements Cursor2 {
	/**
	 * A name of "*", for either the element or the field, means none, and handle 0 is sent
	 * instead.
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

	public static final String getInfo(WDObjet objet,int i) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = getConnection(contexte,objet,true);
		WDHF wdhf = contexte.getWdhf();
		try {
			String info = wdhf.getInfo(connection.getHandle(), i);
			// An empty string counts as a failure but is still returned to the caller.
			if(StringUtils.isEmpty(info))
				reportError(wdhf);
			return info;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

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

	public static final long getRecordId(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.getRecordId();
	}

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

	public static boolean execute(String connectionName,String sql,String param) {
		boolean bool = false;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF wdhf = contexte.getWdhf();
		try {
			// A null name runs the statement locally. An empty name or lookupStrings[0] uses
			// handle -1.
			if(connectionName != null) {
				if(connectionName.equals("") || connectionName.equals(lookupStrings[0])) {
					bool = wdhf.execute(-1L, sql, param);
				} else {
					WDHF_Connexion connection = contexte.findConnection(connectionName);
					// An unknown connection returns false without calling reportError.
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

	public static final String exportData(WDObjet objet,String binFullPath,String fileName,int fields) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getRequiredDataSource(contexte,objet,false);
		WDHF wdhf = contexte.getWdhf();
		try {
			// Only a non-empty path is resolved. An empty or null path reaches exportData
			// unchanged.
			if(!StringUtils.isEmpty(binFullPath))
				binFullPath = FileManager.getFile(binFullPath).getPath();
			String newFileName = wdhf.exportData(element.getHandle(), binFullPath,fileName,fields);
			// A null file name is reported and returned as null. A JNI exception returns ""
			// instead.
			if(newFileName == null)
				reportError(wdhf);
			return newFileName;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return "";
		} 
	}

	public static final boolean loadRecord(String name,WDObjet objet,String connectionName) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		WDHF_Connexion connection = StringUtils.isEmpty(connectionName)?null:contexte.findConnection(connectionName);
		if(connection != null) {
			// An inactive connection records error 73001 and stops before WDHF is touched.
			if(!connection.isActive()) {
				WDHF_Contexte.getCurrentContext().setLastError(new HFSession(73001,MessageFormatter.getFormattedString(lookupStrings[8],WDAppelContexte.getContexte().getFunctionName()),""));
				return false;	
			}
		} 
		WDHF wdhf = null;
		try {
			String name2 = objet.getString();
			wdhf = contexte.getWdhf();
			// An empty file name is passed as it is. Any other name is resolved through
			// FileManager first.
			byte[] newName = connection != null ? wdhf.loadDescription(name,name2, connection.getHandle()) : wdhf.loadDescriptionFile(StringUtils.isEmpty(name)?name:FileManager.getFile(name).getPath(),name2,connectionName);		
			if(newName == null) { 
				reportError(wdhf);
				return false;
			}
			HFElement element = HFElement.fromDescription(newName,false);
			// A description that gives no element returns false without reporting an error.
			if(element != null) {
				// On positionne le nom de la connexion d'où l'élément est originaire
				element.setConnectionName(connection != null ? connection.getConnectionName() : "");

				// The element is registered and stored in the data source before it becomes the
				// current element.
				contexte.addElement(element);
				if(objet instanceof WDSourceDonnees)
					((WDSourceDonnees)objet).setValeur(element);
			} else { 
				return false;
			} 
			contexte.setCurrentElement(element,true);
			return true;
		} catch(WDJNIException wdjniexception) {
			handleError(wdjniexception,wdhf);
			return false;
		} 
	}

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

	public static HFQuery getQuery(WDHF_Contexte contexte, WDObjet objet) {
		HFQuery query = null;
		// A data source that is not an HFQuery leaves query null and ends in error 70018.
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

	public static final boolean resetRecord(int recordHandle) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();

		HFElement element = null;
		Integer key = new Integer(recordHandle);
		OperationResult operationresult = null;
		// Regular elements are searched first and queries only when no element has the key. The
		// first match wins.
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

		// element stays non-null after a failed search whenever either list had entries, so
		// operationresult is the real test of a match.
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

	public static final boolean assignValue(WDObjet objet,WDObjet fieldSpecifier,String binFullPath) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		WDObjet field = resolveRubrique(contexte,fieldSpecifier,false);
		if(((FieldDef)field).getType() != 30) { // On accepte uniquement les rubriques de type Binaire
			// Prise en compte du nom de la rubrique
			WDErreurManager.throwError(MessageFormatter.getFormattedString(lookupStrings[24], ((FieldDef)field).getFieldName(), ((HFElement)element).getElementName()));
		} 
		return saveBinaryToFile(field.getValeur(),binFullPath);
	}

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
	
	public static final boolean isEmpty2(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.isEmptyRecord();
	}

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
				// The existing query is reused only when both its SQL text and its indic match,
				// ignoring case. Otherwise it is reset and released, then run again with the new
				// text. When a query of that name exists, queryString and indic must not be null.
				if(!queryString.equalsIgnoreCase(query.getSqlText()) || !indic.equalsIgnoreCase(query.getIndic())) {
					query.setReset(true);
					query.release();
				} else {
					// Reuse passes true as the fourth argument, while a new or changed query
					// passes false.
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
			// Runs even when execute throws, so a WDSourceDonnees argument always ends up holding
			// the query that was used or created.
			if(requete instanceof WDSourceDonnees)
				((WDSourceDonnees)requete).setValeur(query);
		}
	}

	public static final boolean containsKey(WDObjet objet,long offset,long size) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = getDataSource(contexte,objet,true);
		return element.containsRange(offset,size);
	}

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

	public static final boolean setFlag(WDObjet objet,int flags) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		// A null object sends handle -1, unlike matchRecord and getIndex, which send 0.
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

	public static final int getIndex(WDObjet objet,int flags) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		contexte.reset();
		HFElement element = objet != null ? getDataSource(contexte,objet,false) : null;
		WDHF wdhf = contexte.getWdhf();
		try {
			int index = wdhf.getIndex(element != null ? element.getHandle() : 0L,flags);
			// A negative index is reported and then clamped to 0, so callers never see a negative
			// value.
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

	public static final WDHF_Connexion getConnection(WDHF_Contexte contexte,WDObjet objet,boolean mustBeActive) {
		// An object that is already a connection is returned without the mustBeActive check. Only
		// connections looked up by name are checked.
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
}

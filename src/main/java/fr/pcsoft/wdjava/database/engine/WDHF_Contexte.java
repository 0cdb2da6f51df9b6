/*
 * Keeps the state of one database session: its connections, data files, queries, current and
 * default element, pending operations, last session status and native handle. Each instance joins
 * a shared static list when it is built or copied and leaves it on release, and findByHandle
 * searches that list. Engine access is created on the first getWdhf call and its mode is set from
 * the project. Most lookups use the lower-cased, normalized name as the map key, so an add and a
 * later find must go through the same key form. The copy method builds either a full copy or a
 * reduced copy for session execution.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContexteCycle;
import fr.pcsoft.wdjava.core.context.ContexteFabrique;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;
import fr.pcsoft.wdjava.core.types.database.TransactionHandle;
import fr.pcsoft.wdjava.database.hf.connexion.ConnexionInfo;
import fr.pcsoft.wdjava.database.hf.moteur.MoteurHF;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.description.DescriptionEntry;
import fr.pcsoft.wdjava.database.hf.description.HFDescription;
import fr.pcsoft.wdjava.database.hf.description.ThreePartDescriptionEntry;
import fr.pcsoft.wdjava.database.hf.description.TwoPartDescriptionEntry;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.xml.ContexteXmlHandler;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

public class WDHF_Contexte implements DatabaseSession, Cloneable
{
	/**
	 * Shared by all instances and guarded by synchronizing on the list itself in register,
	 * unregister and findByHandle.
	 */
	static final LinkedList<WDHF_Contexte> contexts = new LinkedList<WDHF_Contexte>();
	
	public static final ContexteFabrique<WDHF_Contexte> CREATOR = new HFContextCreator();

	/**
	 * Runs once, when the class is initialized, so one HFAppListener is added however many
	 * instances are built.
	 */
	static
	{
		AppManager.getInstance().addListener(new HFAppListener());
	}
			
	private HFSession session = null;
	/**
	 * Keyed by lower-cased, normalized name; the linked map keeps insertion order, so release and
	 * connectionIterator visit connections in the order they were added.
	 */
	private LinkedHashMap connections = new LinkedHashMap();
	/**
	 * Keys are normalized the same way by addElement; getElement and lookupElement expect a key
	 * already in that form.
	 */
	private HashMap elements = new HashMap();
	/**
	 * addRequete normalizes keys; getRequeteByName looks a name up as given.
	 */
	private HashMap requetes = new HashMap();
	private int count = 0;
	private boolean readOnly = false;
	private boolean active = false;
	private String filePath = null;
	private String version = null;
	private HFElement defaultElement = null;
	private HFElement currentElement = null;
	private String description = "";
	private int sequence = 0;
	private WDHF wdhf = null;	
	/**
	 * -1 means no handle; release frees it only when positive, and copy resets it so a clone never
	 * frees this instance's handle.
	 */
	private long handle = -1;
	private int index = 0;
	/**
	 * Created on the first addPendingOp; null stands for no pending operation.
	 */
	private LinkedList<HFPendingOp> pendingOps = null;
	
	@Override
	public void load(String source, String version)
	{
		// Once a path has been recorded, later loads return without parsing again.
		boolean alreadyLoaded = hasFile();
		DebugAssertLog.check(alreadyLoaded, strings[16]);
		if(alreadyLoaded)
		{
			return;
		}
		DebugAssertLog.checkNotEmpty(source, strings[15]);
		if(!StringUtils.isEmpty(source))
		{
			// When the stream can't be opened nothing is recorded, so hasFile stays false and a
			// later load can try again.
			InputStream input = ResourceCache.openResourceStream(source, true);
			if(input != null)
			{
				ContexteXmlHandler handler = new ContexteXmlHandler(this);
				try
				{
					SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
				}
				catch(Exception e)
				{
					WDErreurManager.raiseError(MessageFormatter.getMessage(strings[14], new String[0]));
				}
				finally
				{
					StreamUtils.closeQuietly(input);
					// endParsing runs in the finally block, so the handler is closed even when
					// parsing fails.
					handler.endParsing();
				}				
				// The path is recorded only once a stream was opened, which makes hasFile true
				// from here on.
				filePath = source;
				this.version = version;
			}
		}
	}
	
	public void release()
	{
		// Unregistering first keeps findByHandle from returning a session that is being torn down.
		unregister(this);
		
		for(Iterator iter = connections.values().iterator();iter.hasNext();)
		{				
			// Each failure is logged inside the loop, so one connection that fails to close
			// doesn't keep the others open.
			try
			{
				WDHF_Connexion conn = (WDHF_Connexion)iter.next();
				if(conn.isOpen())
				{
					conn.close(this);
				}
			}
			catch(WDException e)
			{
				DebugAssertLog.logError(strings[4], e);
			}
		}
		connections.clear();
		connections = null;
					
		if(elements != null)
		{
			for(Iterator iter = elements.values().iterator();iter.hasNext();)
			{
				HFElement elem = (HFElement)iter.next();
				if(elem != null)
				{	
					elem.release();
				}
			}
			elements.clear();
			elements = null;
		}
					
		if(requetes != null)
		{
			for(Iterator iter = requetes.values().iterator();iter.hasNext();)
			{
				HFQuery reqt = (HFQuery)iter.next();
				if(reqt != null)
				{
					reqt.release();
				}				
			}			
			
			requetes.clear();
			requetes = null;		
		}
		
		if(handle > 0)
		{
			// Libération du handle par une méthode statique chargée par réflexion
			try
			{
				// The class and method names come from the string table; the method is called as
				// static with the handle as a long.
				Class.forName(strings[2]).getMethod(strings[3],new Class[]{long.class}).invoke(null, new Object[]{handle});
			}
			catch(Exception e)
			{
				DebugAssertLog.logError(strings[5], e);
			}
			// Resetting to -1 makes a second release skip the handle.
			handle = -1;
		}
	
		if(wdhf != null)
		{
			try
			{
				wdhf.close();
				wdhf = null;
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleError(e, wdhf);
			}
		}
			
		if(session != null)
		{
			session.release();
			session = null;
		}			
		
		filePath = null;
		version = null;
		defaultElement = null;
		currentElement = null;
		description = null;
		
		if(pendingOps != null)
		{
			pendingOps.clear();
			pendingOps = null;
		}
	}

	/**
	 * Every instance registers itself here; release undoes this through unregister.
	 */
	WDHF_Contexte()
	{
		register(this);
	}
	
	@Override
	public final String getProperty(int prop)
	{
		// With a session, the value comes from it; without one but active, the engine answers;
		// otherwise the result is "".
		HFSession sess = getSession();
		if(sess != null)
		{
			switch(prop)
			{				 
				case 1083:
				{
					return sess.getStatus()+"";
				}
				case 1086:
				{
					return sess.getDescription();
				}
				case 1070:
				{
					// Joins the formatted version, a fixed string, the national code and the
					// description, with strings[6] between the parts.
					return new StringBuffer().append(StringUtils.format(strings[10],new String[]{sess.getVersion()+""})).append(strings[6]).append(strings[13]).append(strings[6]).append(sess.getNationalCode()).append(strings[6]).append(sess.getDescription()).toString();
				}
				case 1071:
				{
					return sess.getUserName();					
				}
				case 1072:
				{
					return sess.getDatabaseName();
				}
				case 1073:
				{
					return filePath;
				}
				case 1090:
				{
					return sess.getServerName();
				}
				case 1091:
				{
					return sess.getProviderName();
				}
				case 19:
				case 1089:
				{
					// Codes 19 and 1089 give the same text, which also holds the application name
					// taken from the current call context.
					return new StringBuffer().append(StringUtils.format(strings[9],new String[]{strings[7]})).append(strings[6]).append(StringUtils.format(strings[8],new String[]{WDAppelContexte.getContexte().getApplicationName()})).append(strings[6]).append(StringUtils.format(strings[10],new String[]{sess.getVersion()+""})).append(strings[6]).append(strings[12]).append(strings[11]).append("\n").append(strings[13]).append(strings[6]).append(sess.getNationalCode()).append(strings[6]).append(sess.getDescription()).toString();
				}
											
				default:
				{
					return "";
				}				
			}
		}
		else if(isActive())
		{
			WDHF nh = null;
			try
			{
				nh = getWdhf();
				return nh.getProperty(prop);
			}
			catch(WDJNIException e)
			{
				// After an engine failure is handled, control falls through to the final return of
				// "".
				WDHF_Manager.handleError(e, nh);
			}
		}
		
		return "";
	}
	
	/**
	 * An op matches when its type equals the requested one or is 32, and its name either is null,
	 * or the requested name is null, or StringUtils.compare in mode 20 finds them equal; the first
	 * match in list order wins. Example: with [(5,"a"), (5,"b")], a request for (5,"b") skips the
	 * first and returns the second, while (5,null) returns (5,"a").
	 */
	public final HFPendingOp findPendingOp(int type, String name)
	{
		HFPendingOp operationTrouvee = null;
		
		if(pendingOps != null)
		{
			for(HFPendingOp op:pendingOps)
			{
				// Le type 32 correspond à n'importe quel type demandé
				if(op.getType() == type || op.getType() == 32)
				{
					if(name != null && op.getName() != null && StringUtils.compare(name, op.getName(), 20) != 0)
					{
						if(op.getName() == null)
						{
							operationTrouvee = op;
						}
						continue;
					}
					operationTrouvee = op;
					break;
				}
			}
		}
		
		return operationTrouvee;
	}
	
	public void setSession(HFSession nsession)
	{
		// The previous session is released before it is replaced.
		if(session != null)
		{
			session.release();
		}
		session = nsession;			
		// Mise en place du code national
		int CodeNational	=	session.getNationalCode();		
		WDErreurManager.setNationalCode(WDAppelContexte.getContexte(),CodeNational);
	}

	@Override
	public final long getNativeId()
	{
		// Goes through getWdhf, so asking for the id creates engine access when none exists yet.
		return getWdhf().getId();
	}

	@Override
	public DatabaseElement resolve(String name, HFContextKind entityType)
	{
		switch(entityType)
		{
			case CONNEXION:
			{
				return getConnection(name);				
			}
			case FICHIER:
			{
				// A file found this way also becomes the current element.
				return findElement(name, true);				
			}
			case REQUETE:
			{
				return findRequete(name);				
			}
			case RUBRIQUE:
			{
				// An item is looked up in the current element only, and null comes back when there
				// is none.
				HFElement elem = getCurrentElement();
				return elem != null?elem.getItem(name):null;
			}
			default:
			{
				break;
			}		
		}		
		// Any kind not handled above logs an assertion failure and yields null.
		DebugAssertLog.fail(strings[0]);
		return null;
	}

	/**
	 * An empty name gives the default element. Otherwise the normalized name is tried among files,
	 * including analysis files, then, for names of at most two characters, against aliases
	 * ignoring case, then among queries, which findRequete can load from the project. Example: "C"
	 * that is no file name can match a file whose alias is "c". makeCurrent changes the current
	 * element only, never the default.
	 */
	public final HFElement findElement(String elementName, boolean makeCurrent)
	{
		HFElement element = null;
		if(elementName.equals(""))
		{
			element = getDefaultElement();
		}
		else
		{				
			element = getElementByName(StringUtils.normalize(elementName.toLowerCase()));
			if(element == null)
			{				
				if(elementName.length() <= 2)
				{										
					for(Iterator iter = elements.values().iterator();iter.hasNext();)
					{
						HFElement elem = (HFElement)iter.next();
						if(elem.getAlias().equalsIgnoreCase(elementName))
						{								
							element = elem;
							break;
						}
					}						
				}
				
				if(element == null)
				{
					HFElement tmp = findRequete(elementName);
					if(tmp != null)
					{
						element = tmp;
					}
				}
			}				
		}
		
		if(makeCurrent && element != null)
		{
			setCurrentElement(element,false);
		}
			
		return element;
	}
		
	public final void unregister(WDHF_Contexte h3ctx)
	{
		synchronized(contexts)
		{
			contexts.remove(h3ctx);
		}
	}

	public void removeElement(String name)
	{
		// The key is normalized the same way addElement builds it; the released element is dropped
		// from current and default so neither points to it.
		HFElement elem = (HFElement)elements.remove(StringUtils.normalize(name.toLowerCase()));
		if(elem != null)
		{
			elem.release();
			if(currentElement == elem)
			{
				currentElement = null;
			}
			if(defaultElement == elem)
			{
				defaultElement = null;
			}				
		}			
	}

	@Override
	public boolean compare(int operation, WDObjet opLeft, WDObjet opRight)
	{
		switch(operation)
		{
			// Codes 0x10 to 0x13 map to equal, different, less and greater, each called with the
			// same flag and mode; any other code logs an assertion failure and yields false.
			case 0x10:
				return WDHF_Manager.isEqual(opLeft, opRight, true, 0);
			case 0x11: 
				return WDHF_Manager.isDifferent(opLeft, opRight, true, 0);
			case 0x12: 
				return WDHF_Manager.isLess(opLeft, opRight, true, 0);
			case 0x13: 
				return WDHF_Manager.isGreater(opLeft, opRight, true, 0);
		}
		
		DebugAssertLog.fail(strings[1]);			
		return false;
	}
	
	public final void addPendingOp(HFPendingOp op)
	{
		if(pendingOps != null)
		{			
			HFPendingOp oldOp = findPendingOp(op.getType(), op.getName());
			if(oldOp != null)
			{
				// L'opération équivalente déjà en attente est retirée, sauf si elle n'est pas nommée alors que la nouvelle l'est
				if(op.getName() == null || (oldOp != null && oldOp.getName() != null))
				{
					pendingOps.remove(oldOp);
				}
			}
			// The new op always goes at the end of the list, so the newest op is last. Example:
			// with (5,null) pending, adding (5,"a") finds (5,null), keeps it because the old op is
			// unnamed while the new one is named, and both stay pending.
			pendingOps.add(op);
		}
		else
		{
			pendingOps = new LinkedList<HFPendingOp>();
			pendingOps.add(op);
		}				
	}
	
	@Override
	public WDHF_Contexte copy(boolean forSessionExec)
	{
		try
		{			
			// super.clone copies each field as is, so every collection below is rebuilt to keep
			// the clone from sharing maps with this instance.
			WDHF_Contexte clone = (WDHF_Contexte)super.clone();
						
			if(wdhf != null)
			{
				try
				{
					clone.wdhf = wdhf.copy(forSessionExec);
				}
				catch(WDJNIException e)
				{
					WDHF_Manager.handleError(e, wdhf);
				}
			}
									
			// size/0.75 sizes the map to hold every entry at load factor 0.75 without rehashing,
			// for example 6 entries give a capacity of 8.
			clone.connections = new LinkedHashMap((int)(connections != null?(connections.size() / 0.75):10), 0.75f);
			if(connections != null)
			{				
				for(Iterator iter = connections.keySet().iterator();iter.hasNext();)
				{
					String nomConn = iter.next().toString();
					clone.connections.put(nomConn, ((WDHF_Connexion)connections.get(nomConn)).copy(wdhf));
				}
			}
			
			clone.elements = new HashMap((int)(elements != null?(elements.size() / 0.75):10), 0.75f);
			if(elements != null)
			{				
				for(Iterator iter = elements.keySet().iterator();iter.hasNext();)
				{
					String nomElem = iter.next().toString();
					HFElement fichCourant = (HFElement)elements.get(nomElem);
					boolean avecConn = fichCourant.linkedElement != null;
					// For session execution, files linked to another element are left out; other
					// copies re-point their link, by name, to the clone's own element.
					if(!avecConn || !forSessionExec)
					{						
						HFElement cloneElem = fichCourant.copy(forSessionExec);
						if(avecConn)
						{
							cloneElem.linkedElement = clone.findOrCreateElement(fichCourant.linkedElement.getName());
						}
						clone.elements.put(nomElem, cloneElem);
					}					
				}
			}
											
			if(!forSessionExec)
			{
				clone.requetes = new HashMap((requetes != null?requetes.size():10), 0.75f);
				if(requetes != null)
				{
					for(Iterator iter = requetes.keySet().iterator();iter.hasNext();)
					{
						String nomElem = iter.next().toString();						
						clone.requetes.put(nomElem, ((HFElement)requetes.get(nomElem)).copy(forSessionExec));
					}					
				}
				
				if(session != null)
				{
					clone.session = this.session.copy();
				}
								
				// Current and default are found again by name in the clone, so they refer to the
				// clone's objects; when both were the same, they stay shared.
				if(currentElement != null)
				{
					clone.currentElement = clone.findOrCreateElement(currentElement.getName());
				}
				
				if(defaultElement != null)
				{
					if(defaultElement == currentElement)
					{
						clone.defaultElement = clone.currentElement;
					}
					else
					{
						clone.defaultElement = clone.findOrCreateElement(defaultElement.getName());
					}
				}								
			}
			else
			{					
				// Here clone.requetes still holds this instance's map, so a new empty map gives
				// the session-execution copy no queries.
				if(clone.requetes != null)
				{
					clone.requetes = new HashMap((int)(requetes.size()/0.75), 0.75f);
				}
				
				clone.count = 0;
				clone.readOnly = false;
				clone.session = null;
				clone.active = false;
				clone.defaultElement = null;
				clone.currentElement = null;
				clone.sequence = 0;						
			}
								
			clone.handle = -1;
						
			if(pendingOps != null)
			{
				// LinkedList.clone gives a new list holding the same op objects.
				clone.pendingOps = (LinkedList<HFPendingOp>)pendingOps.clone();
			}
			
			// The clone joins the shared list as a constructed instance would.
			register(clone);
			
			return clone;
		}
		catch(CloneNotSupportedException e)
		{
			// The error is logged and this instance is returned in place of a copy.
			DebugAssertLog.logError(strings[17], e);
		}
		
		return this;
	}

	public final String getDescription()
	{
		return description;
	}

	public HFElement getElementByName(String name)
	{
		String lower = StringUtils.normalize(name.toLowerCase());
		HFElement elem = (HFElement)elements.get(lower);
		// On a miss in the map, the engine's analysis is asked, and a file found there is added so
		// the next lookup hits the map.
		return elem != null ? elem : findFichierAnalyse(name);
	}

	/** A data file of the analysis the session has not used yet: it is added to the session's files. */
	private HFElement findFichierAnalyse(String name)
	{
		WDHF hf = getWdhf();
		try
		{
			HFElement elem = hf != null ? hf.getElement(name) : null;
			// Queries returned by the engine are not added as files.
			if(elem == null || elem.isRequete())
			{
				return null;
			}
			addElement(elem);
			return elem;
		}
		catch(WDJNIException e)
		{
			WDHF_Manager.handleError(e, hf);
			return null;
		}
	}

	public void removeRequete(String name)
	{
		HFQuery requ = getRequeteByName(name);
		if(requ != null)
		{
			requ.release();
			if(currentElement == requ)
			{
				currentElement = null;
			}
			if(defaultElement == requ)
			{
				defaultElement = null;
			}						
		}
		// The map entry is removed even when no query was found under that name.
		requetes.remove(name);
	}

	public final int getIndex()
	{
		return index;
	}

	@Override
	public HFDescription parseRecord(String line)
	{
		if(line != null && !line.equals(""))
		{
			// A line of tabs only splits into an empty array, which the case 0 branch handles.
			// Example: "T\t1\tK\tX" gives four fields and a three-part entry built from T, 1 and
			// K; every entry keeps the whole line through setLine.
			String[] tab = line.split("\t");
			
			DescriptionEntry liv = null;
			switch(tab.length)
			{
				case 1:
				case 0:
				{
					liv = new DescriptionEntry(line);
					break;
				}
				case 2:
				{
					liv = new TwoPartDescriptionEntry(tab[0], tab[1]);
					break;
				}
				default:
				{
					liv = new ThreePartDescriptionEntry(tab[0], tab[1], tab[2]);
				}
			}
			
			liv.setLine(line);
			return liv;
		}
		// null or empty input gives no record.
		return null;
	}
	
	@Override
	public HFDescription createRecord(String nomTable, String version)
	{
		return new DescriptionEntry(nomTable, version);
	}

	public final long getHandle()
	{
		return handle;
	}
		
	public HFElement findByName(String name)
	{
		name = StringUtils.normalize(name).toLowerCase();
		HFElement elem = getElement(name);
		// Files are tried first, then queries already held; nothing is loaded from the project
		// here.
		return elem == null?getRequeteByName(name):elem;
	}
		
	public final void markLoaded()
	{
		// Sets the flag read by isActive, isOpen and isInitialized.
		active = true;
	}
	
	public void setCurrentElement(HFElement element, boolean withDefault)
	{
		currentElement = element;		
		if(withDefault)
		{
			defaultElement = element;
		}
	}

	public void addRequete(HFQuery req)
	{
		requetes.put(StringUtils.normalize(req.getName().toLowerCase()), req);
	}
	
	public HFQuery loadRequete(String name)
	{
		// The query is built from the project's description and registered; null comes back when
		// the project has none of that name.
		WDDescRequeteWDR req = WDAppelContexte.getContexte().getProject().getRequeteWDR(name);
		if(req != null)
		{
			HFQuery ret = new HFQuery(req);
			addRequete(ret);
			return ret;
		}
		return null;
	}
		
	/**
	 * Only looks a name up, files first, then queries already held, and returns null when neither
	 * has it.
	 */
	public HFElement findOrCreateElement(String name) 
	{
		name = StringUtils.normalize(name.toLowerCase());
		HFElement elem = getElement(name);
		return elem == null?getRequeteByName(name):elem;
	}

	public final void setHandle(long handle)
	{
		this.handle = handle;
	}

	public static final void register(WDHF_Contexte h3ctx)
	{
		synchronized(contexts)
		{
			contexts.add(h3ctx);
		}
	}
	
	public void addConnection(WDHF_Connexion conn)
	{
		String lower = StringUtils.normalize(conn.getName().toLowerCase());
		connections.put(lower, conn);
	}

	public void addElement(HFElement elem)
	{
		String lower = StringUtils.normalize(elem.getName().toLowerCase());
		elements.put(lower, elem);
	}

	public HFQuery findRequete(String name)
	{
		name = StringUtils.normalize(name.toLowerCase());
		HFQuery req = getRequeteByName(name);
		// On a miss, the query is loaded from the project and registered.
		return req == null?loadRequete(name):req;
	}

	public void setCurrent(HFElement element)
	{
		currentElement = element;
	}

	@Override
	public HFDescription createRecord8(String tableName, String version, String key, String attrName, String rowCount, String colNames, String colCount, String defineDate)
	{
		return new ThreePartDescriptionEntry(tableName,version,key,attrName,rowCount,colNames,colCount,defineDate);
	}
	
	public WDHF getWdhf()
	{
		// Built once and reused. If loadDatabase throws, wdhf stays null and the next call tries
		// again; if setMode throws, wdhf stays set.
		if(wdhf == null)
		{
			try
			{
				wdhf = DatabaseLoader.loadDatabase(this);					
				// The first mode value depends on the project's multi-user file setting; the
				// second is the same in both cases.
				if(WDAppelContexte.getContexte().getProject().isModeGestionFichierMultiUtilisateur())
				{
					wdhf.setMode(1031, 1020);
				}
				else
				{
					wdhf.setMode(1030, 1020);
				}					
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleError(e, wdhf);
			}				
		}
		return wdhf;
	}

	public final void removePendingOps(int opType, String opName)
	{
		if(pendingOps != null)
		{
			HFPendingOp op;
			// With a name, at most one matching op is removed; with a null name, which matches any
			// name, the loop repeats until no op of that type or of type 32 is left.
			do
			{
				if((op = findPendingOp(opType, opName)) != null)
				{
					pendingOps.remove(op);
				}
			}
			while(opName == null && op != null);
		}
	}

	public HFElement lookupElement(String name)
	{
		// No normalization here, so the caller passes the key form.
		HFElement elem = getElement(name);
		return elem == null?getRequeteByName(name):elem;
	}

	@Override
	public void close()
	{
		release();		
	}

	@Override
	public boolean hasFile()
	{
		// True once load has recorded a path; release clears it.
		return !StringUtils.isEmpty(filePath);
	}

	public HFQuery getRequete(String name)
	{
		name = StringUtils.normalize(name.toLowerCase());
		return (HFQuery)requetes.get(name);
	}
	
	public static WDHF_Contexte getCurrent(boolean filtered)
	{
		// The filtered argument doesn't change the lookup; the required DatabaseSession of the
		// current call context is cast to this class.
		return (WDHF_Contexte)WDAppelContexte.getContexteRequired(DatabaseSession.class);
	}

	public final void setIndex(int index)
	{
		this.index = index;		
	}

	public int getCount()
	{
		return count;
	}

	public final void setDescription(String desc)
	{
		description = desc;
	}

	public HFQuery getRequeteByName(String name)
	{
		return (HFQuery)requetes.get(name);
	}

	public WDHF_Connexion getConnection(String name)
	{
		return (WDHF_Connexion)connections.get(StringUtils.normalize(name.toLowerCase()));
	}

	@Override
	public String getFilePath()
	{
		return filePath;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public HFElement getCurrentElement()
	{
		return currentElement;
	}
	
	public static WDHF_Contexte getCurrentContext()
	{
		return getCurrent(true);
	}
	
	public void reset()
	{
		session = null;
 		readOnly = false;
 		active = false;
	}

	public HFElement getElement(String name)
	{
		return (HFElement)elements.get(name);
	}

	public int nextSequence()
	{
		// Pre-increment, so the first call returns 1; a copy for session execution starts again
		// from 0.
		return ++sequence;
	}

	public static final WDHF_Contexte findByHandle(long handle)
	{
		synchronized(contexts)
		{
			// Returns the first registered session whose native id equals the handle; since
			// getNativeId goes through getWdhf, the search can create engine access for sessions
			// that had none.
			for(WDHF_Contexte ctx:contexts)
			{
				if(ctx.getNativeId() == handle)
				{
					return ctx;
				}
			}
		}		
		return null;
	}

	public HFSession getSession()
	{
		return session;
	}
	
	public int getElementCount()
	{
		// Gives 0 after release, which sets the map to null.
		return elements != null?elements.size():0;
	}	

	public HFElement getDefaultElement()
	{
		return defaultElement;
	}

	public boolean isConnected()
	{
		return wdhf != null;
	}

	public Iterator elementIterator()
	{
		return elements.values().iterator();
	}

	@Override
	public String getVersion()
	{
		return version;
	}

	public Iterator connectionIterator()
	{
		return connections.values().iterator();
	}

	@Override
	public HFDescription createRecord5(String version, String recordKind, String tableName, String recordDescription, String recordPosition)
	{
		return new TwoPartDescriptionEntry(version,recordKind,tableName,recordDescription,recordPosition);
	}

	public final boolean isActive()
	{
		return active;
	}	
	
	public boolean isReadOnly()
	{
		return readOnly;
	}

	public Iterator requeteIterator()
	{
		return requetes.values().iterator();
	}
  
	// ---------------------------------------------------------------- session (DatabaseSession)

	@Override
	public ContexteCycle configure(boolean isLocal)
	{
		return this;
	}

	@Override
	public boolean isOpen()
	{
		return isActive();
	}

	/** Message of the last error of the session ("" when there is none). */
	@Override
	public String getMessage()
	{
		return session != null ? session.getName() : "";
	}

	@Override
	public String getLabelForCode(int code)
	{
		// The session's name comes back only when its status equals the requested code, otherwise
		// "".
		return session != null && session.getStatus() == code ? session.getName() : "";
	}

	/** Description of a connection of the session; null when it has none of that name. */
	@Override
	public ConnexionInfo getConnexion(String nom)
	{
		WDHF_Connexion c = getConnection(nom);
		return c == null ? null : c.getInfo();
	}

	@Override
	public ConnexionInfo createConnexion(String datasource, String host, String login, String password, String alias)
	{
		// The alias names the connection unless it is empty, in which case the data source does;
		// adding replaces any connection with the same normalized name.
		WDHF_Connexion c = new WDHF_Connexion(StringUtils.isEmpty(alias) ? datasource : alias);
		c.setSource(datasource);
		c.setServer(host);
		c.setUser(login);
		c.setPassword(password);
		c.setDescribed(true);
		addConnection(c);
		return c.getInfo();
	}

	@Override
	public ConnexionInfo createConnexionFull(String datasource, String host, String login, String password, String alias, String context, String commentaire, String langue)
	{
		// Forwards the first five arguments to createConnexion.
		return createConnexion(datasource, host, login, password, alias);
	}

	/** Opening a connection to a server: the engine's, through HOuvreConnexion. */
	@Override
	public ConnexionInfo connect(String host, String login)
	{
		// Always throws the exception built by WDHF.indisponible, as do openTransaction, setParam
		// and getTimeout.
		throw WDHF.indisponible("connect");
	}

	@Override
	public TransactionHandle openTransaction(String datasource, HFContextKind mode)
	{
		throw WDHF.indisponible("openTransaction");
	}

	@Override
	public void setParam(String key, String value)
	{
		throw WDHF.indisponible("setParam");
	}

	@Override
	public long getTimeout()
	{
		throw WDHF.indisponible("getTimeout");
	}

	// ---------------------------------------------------------------- used by WDHF_Manager

	/** The connection of that name; null when the session has none. */
	public WDHF_Connexion findConnection(String nom)
	{
		return getConnection(nom);
	}

	public WDHF_Connexion getConnectionByName(String nom)
	{
		return getConnection(nom);
	}

	/** The data files the session uses. */
	public Iterator fileIterator()
	{
		return elementIterator();
	}

	public boolean isWdhfCreated()
	{
		return wdhf != null;
	}

	/** The session has its engine access (its analysis was loaded). */
	public boolean isInitialized()
	{
		return wdhf != null && active;
	}

	/** A transaction is in progress on the session's engine. */
	public boolean isInProgress()
	{
		try
		{
			// An engine failure is handled and reported as no transaction in progress.
			return wdhf != null && wdhf.isInProgress();
		}
		catch(WDJNIException e)
		{
			WDHF_Manager.handleError(e, wdhf);
			return false;
		}
	}

	/** Error of the last function (read by HErreur...). */
	public void setError(HFSession erreur)
	{
		// Goes through setSession, so the previous session is released and the national code is
		// updated, as in setLastError.
		setSession(erreur);
	}

	public void setLastError(HFSession erreur)
	{
		setSession(erreur);
	}

	/**
	 * Path of the analysis file to load into the engine: none ("") since the engine reads the project's
	 * analysis itself (MoteurHF, res/raw/analyse_hf).
	 */
	public String getAnalysisPath()
	{
		return "";
	}

	/** Password of the project's analysis ("" when it is not protected, or without project). */
	public String getPassword()
	{
		WDProjet projet = AppManager.getInstance().getMainProject();
		// Without a main project the password is "".
		return projet != null ? projet.getMotDePasseAnalyse() : "";
	}

	public DataBaseDef getDatabaseDef()
	{
		// Each call builds a new DataBaseDef for this session and the engine's analysis resource.
		return new DataBaseDef(this, MoteurHF.RESSOURCE_ANALYSE);
	}

	/**
	 * Rewrites the array in place, XORing each char with a key chosen by its position modulo 5,
	 * and returns the interned string.
	 */
	private static String decode(char[] c)
	{
		char a;
		for(int i=0,len=c.length;len>i;i++)
		{
			a=c[i];
			switch(i%5)
			{
				case 0:a=(char)(a^61);  ;break;
				case 1:a=(char)(a^38);  ;break;
				case 2:a=(char)(a^57);  ;break;
				case 3:a=(char)(a^126);  ;break;
				default:a=(char)(a^110); ;break;
			}
			c[i]=a;
		}
		return new String(c).intern();
	}
	
	private static char[] toChars(String s)
	{
		char[] c=s.toCharArray();
		// A one-char string gets an extra XOR with 110 before decode applies its own key.
		if(c.length==1)c[0]^=110;
		return c;
	}
	
	/**
	 * The 18 entries, indexed 0 to 17 by the methods above, are built when the class is
	 * initialized.
	 */
	private static final String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
}

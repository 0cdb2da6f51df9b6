/*
 * Holds one data file's state for WLanguage code: a record buffer mapping item names to raw Long,
 * Double, String or null values, the current record number, the out-of-file flag, a pending-change
 * flag and the last search result. Record operations delegate to the file's WDHF by file name, and
 * a WDJNIException becomes a raised WLanguage error and a false result. Moves go through lire,
 * which asks deplace for a record number, and through fetch, which replaces the buffer with the
 * engine's record. Ordered moves read the whole file first, and saved positions live in one static
 * map shared by every file.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;

import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A data file of the analysis as the WLanguage code sees it: its record buffer (the current record, or the
 * record being prepared by assignments to its items) and its position (record number, out of the file).
 */
public class HFElement extends WDObjet implements ISourceDonnees, DatabaseElement, HfRecordContainer
{
	/**
	 * Shared by all HFElement objects, so identifiers run from 1 upward across files; FieldDef
	 * counts separately, so a file and an item may carry the same number.
	 */
	private static final AtomicLong compteur = new AtomicLong(0);

	private final long identifiant = compteur.incrementAndGet();
	/**
	 * Kept non-null by setConnectionName, which stores "" for null.
	 */
	private String nomConnexion = "";
	/** The file this one is linked to (a file of a connection linked to its local description), or null. */
	public HFElement linkedElement = null;
	protected final WDHF wdhf;
	private final String nom;
	/**
	 * Cache of found items keyed by normalised name; a name the file lacks is not cached, so the
	 * engine is asked again each time.
	 */
	private final Map<String, FieldDef> rubriques = new HashMap<String, FieldDef>();
	/**
	 * Keys are item names as they were assigned or as the engine gave them, not normalised;
	 * valeurEnregistrement ignores case when it looks them up.
	 */
	protected LinkedHashMap<String, Object> enregistrement = new LinkedHashMap<String, Object>();
	/**
	 * A value of 0 together with enDehors means the file was never positioned or was closed;
	 * lireSuivant and lirePrecedent then start from an end.
	 */
	protected long numEnr = 0;
	protected boolean enDehors = true;
	// the record buffer was assigned since it was last read or written
	protected boolean modifie = false;
	// the last search found a record (HTrouve)
	protected boolean trouve = false;

	public HFElement(WDHF wdhf, String nom)
	{
		this.wdhf = wdhf;
		this.nom = nom;
	}

	@Override
	public String getNomType()
	{
		return "Fichier";
	}

	@Override
	public String getName()
	{
		return nom;
	}

	public String getFileName()
	{
		return nom;
	}

	public boolean isRequete()
	{
		return false;
	}

	@Override
	public boolean isSourceDonnees()
	{
		return true;
	}

	@Override
	public ISourceDonnees getSourceDonnees(boolean creer)
	{
		return this;
	}

	/** Identifier of the file or query in the engine. */
	public long getHandle()
	{
		return identifiant;
	}

	public long getId()
	{
		return identifiant;
	}

	public WDHF getWdhf()
	{
		return wdhf;
	}

	public WDHF getHF()
	{
		return wdhf;
	}

	public String getElementName()
	{
		return nom;
	}

	/** Name of the connection the file comes from ("" for the local files of the analysis). */
	public String getConnectionName()
	{
		return nomConnexion;
	}

	public void setConnectionName(String nomConnexion)
	{
		this.nomConnexion = nomConnexion == null ? "" : nomConnexion;
	}

	/** The item of that name; null when the file has none. */
	public FieldDef findRubrique(String nomRubrique)
	{
		// Items are shared per normalised name: the first lookup builds a FieldDef holding the
		// engine's real spelling, and later lookups return that same object.
		String cle = WDHF.normaliser(nomRubrique);
		FieldDef f = rubriques.get(cle);
		if (f == null)
		{
			String vrai = trouverRubrique(cle);
			if (vrai == null)
			{
				return null;
			}
			f = new FieldDef(this, vrai);
			rubriques.put(cle, f);
		}
		return f;
	}

	/** The item of that name (without case nor accent); a WLanguage error when the file has none. */
	public FieldDef getRubriqueSansCasseNiAccent(String nomRubrique)
	{
		FieldDef f = findRubrique(nomRubrique);
		if (f == null)
		{
			WDErreurManager.declencherErreur("La rubrique <" + nomRubrique + "> n'existe pas dans <" + nom + ">.");
		}
		return f;
	}

	@Override
	public WDObjet get(String nomRubrique)
	{
		return getRubriqueSansCasseNiAccent(nomRubrique);
	}

	/** The real name of an item from its normalised name; null when there is none. */
	protected String trouverRubrique(String cle)
	{
		try
		{
			// Takes the first engine item whose normalised name matches; an engine error is raised
			// and counts as not found.
			for (String r : wdhf.getRubriques(nom))
			{
				if (WDHF.normaliser(r).equals(cle))
				{
					return r;
				}
			}
		}
		catch (WDJNIException e)
		{
			erreur(e);
		}
		return null;
	}

	/** Value of an item in the record buffer, typed as the analysis types it. */
	public WDObjet getValeurRubrique(String rubrique)
	{
		return versWDObjet(valeurEnregistrement(rubrique), wdhf.getTypeRubrique(nom, rubrique));
	}

	/** Raw value of an item (name without case) in the record buffer; null when the buffer has none. */
	protected Object valeurEnregistrement(String rubrique)
	{
		Object v = null;
		// There is no break, so when keys differing only in case coexist, the one that entered the
		// map last wins: setValeurRubrique("Nom", "A") then ("NOM", "B") leaves two keys, and
		// reading "nom" gives "B".
		for (Map.Entry<String, Object> e : enregistrement.entrySet())
		{
			if (e.getKey().equalsIgnoreCase(rubrique))
			{
				v = e.getValue();
			}
		}
		return v;
	}

	/**
	 * Long and Integer become WDEntier8, and every other Number becomes a WDReel. Null takes the
	 * zero of the analysis type (entier 0, reel 0.0) or an empty text, and anything else becomes
	 * its toString() as text.
	 */
	protected static WDObjet versWDObjet(Object v, String type)
	{
		if (v instanceof Long || v instanceof Integer)
		{
			return new WDEntier8(((Number) v).longValue());
		}
		if (v instanceof Number)
		{
			return new WDReel(((Number) v).doubleValue());
		}
		if (v == null)
		{
			if ("entier".equals(type))
			{
				return new WDEntier8(0);
			}
			if ("reel".equals(type))
			{
				return new WDReel(0);
			}
			return new WDChaineU("");
		}
		return new WDChaineU(v.toString());
	}

	/** Assignment of an item in the record buffer. */
	public void setValeurRubrique(String rubrique, WDObjet valeur)
	{
		// Stores raw Java values that versWDObjet reads back: null; a Double when the value
		// isReel(); a Long for other numerics; otherwise the text. Assigning 3.5 stores a Double
		// and assigning 42 stores 42L.
		Object v;
		if (valeur == null)
		{
			v = null;
		}
		else if (valeur.isNumerique())
		{
			v = valeur.isReel() ? (Object) valeur.getDouble() : (Object) valeur.getLong();
		}
		else
		{
			v = valeur.getString();
		}
		// The key is the name as given, so an existing entry spelled with another case is not
		// replaced; modifie marks the buffer as unsaved.
		enregistrement.put(rubrique, v);
		modifie = true;
	}

	// ---------------------------------------------------------------- record functions

	/** HRAZ: empties the record buffer. */
	public void raz()
	{
		// Position and found state are left as they were; only the buffer and its pending-change
		// flag are reset.
		enregistrement = new LinkedHashMap<String, Object>();
		modifie = false;
	}

	/** HAjoute: adds the record buffer as a new record, which becomes the current one. */
	public boolean ajoute()
	{
		try
		{
			// The engine returns the new record's number, and the buffer stays as the content of
			// that current record.
			numEnr = wdhf.ajoute(nom, enregistrement);
			enDehors = false;
			modifie = false;
			return true;
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	/** HModifie: writes the record buffer over the current record. */
	public boolean modifie()
	{
		try
		{
			// Out of the file, no engine call is made; an engine answer of false raises the same
			// error.
			if (enDehors || !wdhf.modifie(nom, numEnr, enregistrement))
			{
				WDErreurManager.declencherErreur("Pas d'enregistrement en cours dans <" + nom + "> : modification impossible.");
				return false;
			}
			return true;
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	/** HSupprime: deletes the current record. */
	public boolean supprime()
	{
		try
		{
			if (enDehors || !wdhf.supprime(nom, numEnr))
			{
				WDErreurManager.declencherErreur("Pas d'enregistrement en cours dans <" + nom + "> : suppression impossible.");
				return false;
			}
			return true;
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	/** HSupprimeTout. */
	public boolean supprimeTout()
	{
		try
		{
			// The engine goes first, so if it throws, the buffer and position are left untouched.
			// numEnr keeps its old value while enDehors is set.
			wdhf.supprimeTout(nom);
			raz();
			enDehors = true;
			return true;
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	/** HNbEnr. */
	public long getNbEnr()
	{
		try
		{
			// On error the count is 0, so isEmpty also reads true after a failure.
			return wdhf.nbEnr(nom);
		}
		catch (WDJNIException e)
		{
			erreur(e);
			return 0;
		}
	}

	public boolean lirePremier()
	{
		return lire(0);
	}

	public boolean lireSuivant()
	{
		// A file that was never positioned or was closed starts at the first record. Otherwise the
		// move goes on from numEnr, which stays on the last record even after a move has left the
		// file.
		return enDehors && numEnr == 0 ? lirePremier() : lire(1);
	}

	public boolean lireDernier()
	{
		return lire(2);
	}

	public boolean lirePrecedent()
	{
		// Mirror of lireSuivant: a file never positioned starts from the last record.
		return enDehors && numEnr == 0 ? lireDernier() : lire(-1);
	}

	/** Moves (0 first, 1 next, -1 previous, 2 last) and loads the record reached; false out of the file. */
	protected boolean lire(int sens)
	{
		try
		{
			// An answer of 0 is taken as no record in that direction: the file goes out, but
			// numEnr keeps the record it was on. Otherwise fetch loads the record and sets the
			// position.
			long n = wdhf.deplace(nom, sens, numEnr);
			if (n == 0)
			{
				enDehors = true;
				return false;
			}
			return fetch(n);
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	/** HEnDehors. */
	public boolean isEnDehors()
	{
		return enDehors;
	}

	/** HNumEnr. */
	public long getNumEnr()
	{
		return numEnr;
	}

	protected final boolean erreur(WDJNIException e)
	{
		// Returns false so that callers can write return erreur(e) in their catch blocks.
		WDErreurManager.declencherErreur(e.getMessage());
		return false;
	}

	// ---------------------------------------------------------------- state of the file and of its record buffer

	/** Alias of the file in the context (its name: this engine makes no aliases). */
	public String getAlias()
	{
		return nom;
	}

	/** The item of that name, null when there is none. */
	public FieldDef getItem(String nomRubrique)
	{
		return findRubrique(nomRubrique);
	}

	/** The item of that name (null when there is none), for a field bound to it. */
	public HFChamp getField(String nomRubrique)
	{
		return findRubrique(nomRubrique);
	}

	public boolean hasItem(String nomRubrique)
	{
		return findRubrique(nomRubrique) != null;
	}

	/** The items of the file by name. */
	public Map<String, FieldDef> getFields()
	{
		// Rebuilt on every call from the engine's list, keyed by the engine's spelling and in its
		// order; getColumn relies on that order.
		Map<String, FieldDef> champs = new LinkedHashMap<String, FieldDef>();
		try
		{
			for (String r : wdhf.getRubriques(nom))
			{
				champs.put(r, getRubriqueSansCasseNiAccent(r));
			}
		}
		catch (WDJNIException e)
		{
			erreur(e);
		}
		return champs;
	}

	/** The default key of the file: its first key item, null when it has none. */
	public FieldDef getDefaultKey()
	{
		// Gives the first item, in engine order, whose isRecherchable is true, or null when the
		// file has no such item.
		for (FieldDef f : getFields().values())
		{
			if (f != null && f.isRecherchable())
			{
				return f;
			}
		}
		return null;
	}

	/** A raised error when the item is not one of this file. */
	public void checkAccess(FieldDef rubrique)
	{
		// Compares object identity: an item taken from a copy of this file belongs to the copy, so
		// passing it here raises the error.
		if (rubrique.getSource() != this)
		{
			WDErreurManager.declencherErreur("La rubrique <" + rubrique.getName() + "> n'appartient pas à <" + nom + ">.");
		}
	}

	/** The same file for another context: its own record buffer, out of the file. */
	public HFElement copy(boolean pourSession)
	{
		// The copy starts with an empty buffer, numEnr 0, out of the file, with a new identifier,
		// no connection name and no linked element.
		return new HFElement(wdhf, nom);
	}

	/** The data file exists in the engine (it is created on first use). */
	public boolean isOpen()
	{
		return wdhf.existe(nom);
	}

	public boolean isClosed()
	{
		return !isOpen();
	}

	/** HFerme: the record buffer is emptied and the file left. */
	public boolean close()
	{
		// numEnr 0 together with enDehors makes the next lireSuivant start at the first record
		// again.
		raz();
		enDehors = true;
		numEnr = 0;
		return true;
	}

	public int getCount(WDJaugeJNI jauge)
	{
		throw WDHF.indisponible("getCount");
	}

	public boolean hasPendingChanges()
	{
		return modifie;
	}

	public boolean isEmpty()
	{
		return getNbEnr() == 0;
	}

	public int getCount()
	{
		// The long count is cast to int, which keeps only its low 32 bits past Integer.MAX_VALUE.
		return (int) getNbEnr();
	}

	public long getRecordId()
	{
		return numEnr;
	}

	public boolean isAtEnd()
	{
		return enDehors;
	}

	/** HEnDehors, as a cursor over the file sets it. */
	public boolean isOut()
	{
		return enDehors;
	}

	public void setOut(boolean dehors)
	{
		enDehors = dehors;
	}

	/** HTrouve: the last search found a record matching its value. */
	public boolean isFound()
	{
		// A found record counts only while the file is on a record; a move out of the file hides
		// it without clearing trouve.
		return trouve && !enDehors;
	}

	public void setFound(boolean trouve)
	{
		this.trouve = trouve;
	}

	public boolean isRecordValid()
	{
		return !enDehors;
	}

	public boolean isEmptyRecord()
	{
		return enregistrement.isEmpty();
	}

	/** The item values of the record buffer by name. */
	public Map<String, Object> getProperties()
	{
		// Returns a copy, so changes to the map don't reach the buffer.
		return new LinkedHashMap<String, Object>(enregistrement);
	}

	/** HLit: the record of that number becomes the current one; false when there is none. */
	public boolean fetch(long numero)
	{
		try
		{
			// A null answer means there is no such record: the file goes out, but numEnr and the
			// buffer stay. On success the engine's map is copied, and unsaved assignments are
			// dropped along with modifie.
			Map<String, Object> enr = wdhf.lit(nom, numero);
			if (enr == null)
			{
				enDehors = true;
				return false;
			}
			numEnr = numero;
			enregistrement = new LinkedHashMap<String, Object>(enr);
			enDehors = false;
			modifie = false;
			return true;
		}
		catch (WDJNIException e)
		{
			return erreur(e);
		}
	}

	// ---------------------------------------------------------------- functions of the engine without stand-in work

	public int findIndex(int nChoix)
	{
		throw WDHF.indisponible("findIndex");
	}

	public boolean registerCallback(WDCallbackHF vCallback, long numQuery)
	{
		throw WDHF.indisponible("registerCallback");
	}

	public boolean setFlag(long nFlagId, int nFlagVal)
	{
		throw WDHF.indisponible("setFlag");
	}

	public boolean setCallback(WDCallbackHF wDJNICallback, long l, int n)
	{
		throw WDHF.indisponible("setCallback");
	}

	public boolean attachGauge(int n, WDJaugeJNI wDJaugeJNI, int n2)
	{
		throw WDHF.indisponible("attachGauge");
	}

	public boolean applyIndex(FieldDef fb2, String string, int n, String string2)
	{
		throw WDHF.indisponible("applyIndex");
	}

	public boolean canLock(String string, int n)
	{
		throw WDHF.indisponible("canLock");
	}

	public int getFieldInfo(FieldDef p1, int _info)
	{
		throw WDHF.indisponible("getFieldInfo");
	}

	public String getRecordText(long _record)
	{
		throw WDHF.indisponible("getRecordText");
	}

	public boolean readWithTimeout(FieldDef p1, boolean b2, boolean b3, long timeout, int _mode)
	{
		throw WDHF.indisponible("readWithTimeout");
	}

	public boolean setTransactionMode(boolean transac)
	{
		throw WDHF.indisponible("setTransactionMode");
	}

	public String searchRecord(String nomRubrique, String critere, int mode)
	{
		throw WDHF.indisponible("searchRecord");
	}

	public String callFieldMethod(FieldDef rubrique, int n2, String[] pTableauValeur)
	{
		throw WDHF.indisponible("callFieldMethod");
	}

	public boolean linkField(FieldDef checkedFieldDef)
	{
		throw WDHF.indisponible("linkField");
	}

	public WDChaine getFieldValues(FieldDef rubrique, String[] pTableauValeur)
	{
		throw WDHF.indisponible("getFieldValues");
	}

	public boolean applyFilter(String posOfKey, String startPos, String endPos, int desordStatus, boolean b5)
	{
		throw WDHF.indisponible("applyFilter");
	}

	public boolean isInitialized()
	{
		throw WDHF.indisponible("isInitialized");
	}

	public static HFElement fromDescription(byte[] description, boolean b2)
	{
		throw WDHF.indisponible("fromDescription");
	}

	public OperationResult findOperation(Integer key)
	{
		throw WDHF.indisponible("findOperation");
	}

	public OperationResult getCurrentOperation()
	{
		throw WDHF.indisponible("getCurrentOperation");
	}

	public boolean updateOperation(Integer key, OperationResult operationresult, int CCS)
	{
		throw WDHF.indisponible("updateOperation");
	}

	public boolean containsRange(long offset, long size)
	{
		throw WDHF.indisponible("containsRange");
	}

	public int getInfo(int pTypeInfo, int pParametre)
	{
		throw WDHF.indisponible("getInfo");
	}

	public boolean isLocked(long pValClef)
	{
		throw WDHF.indisponible("isLocked");
	}

	public int getIntValue(long pValeurKey)
	{
		throw WDHF.indisponible("getIntValue");
	}

	public boolean applyItem(FieldDef p1, boolean b2, boolean pContenuAvantModif, long pHexValeur)
	{
		throw WDHF.indisponible("applyItem");
	}

	public int getItemInfo(FieldDef p1, int pParametre)
	{
		throw WDHF.indisponible("getItemInfo");
	}

	public boolean validate(long pValClef)
	{
		throw WDHF.indisponible("validate");
	}

	public boolean testValues(long pIdRubrique, long Valeur)
	{
		throw WDHF.indisponible("testValues");
	}

	public boolean deleteEntry(String pNomEntree)
	{
		throw WDHF.indisponible("deleteEntry");
	}

	public boolean isAvailable()
	{
		throw WDHF.indisponible("isAvailable");
	}

	public boolean checkEntry(String pNomEntree)
	{
		throw WDHF.indisponible("checkEntry");
	}

	public boolean open(int pModeOuverture, String pNomConnexion, String pNomFichierIni)
	{
		throw WDHF.indisponible("open");
	}

	public boolean canChangeConnection()
	{
		throw WDHF.indisponible("canChangeConnection");
	}

	public void changeConnection(String s1)
	{
		throw WDHF.indisponible("changeConnection");
	}

	public boolean applyToRecord(long numEnr, WDJaugeJNI jauge)
	{
		throw WDHF.indisponible("applyToRecord");
	}

	public boolean hasPendingWork()
	{
		throw WDHF.indisponible("hasPendingWork");
	}

	public boolean waitForEnd(WDJaugeJNI jauge)
	{
		throw WDHF.indisponible("waitForEnd");
	}

	public boolean sendRequest(FieldDef p1, WDObjet dateValeur, boolean b3, boolean bFinOT, long iAutoEffacement)
	{
		throw WDHF.indisponible("sendRequest");
	}

	public boolean sendQuery(FieldDef p1, boolean b2, boolean bFinOperation, long iAutoEffacement)
	{
		throw WDHF.indisponible("sendQuery");
	}

	public String executeMemoQuery(FieldDef p1, int n2, WDObjet params)
	{
		throw WDHF.indisponible("executeMemoQuery");
	}

	public String executeQuery(FieldDef p1, int n2, String[] p3)
	{
		throw WDHF.indisponible("executeQuery");
	}

	public boolean setRange(FieldDef field, int from, int to)
	{
		throw WDHF.indisponible("setRange");
	}

	public boolean updateField(FieldDef field, boolean b2, boolean mode, long id4, long options)
	{
		throw WDHF.indisponible("updateField");
	}

	public boolean seekWithValue(FieldDef field, WDObjet value, boolean b3, boolean mode, long adjustedOptions)
	{
		throw WDHF.indisponible("seekWithValue");
	}

	public boolean containsValue(WDObjet value)
	{
		throw WDHF.indisponible("containsValue");
	}

	public boolean linkRecords(HFElement sourceElement, WDEnregistrement enregistrement, String link, String fields, int options)
	{
		throw WDHF.indisponible("linkRecords");
	}

	public boolean isValidKey(long key)
	{
		throw WDHF.indisponible("isValidKey");
	}

	public String getFieldText(FieldDef field)
	{
		throw WDHF.indisponible("getFieldText");
	}

	public String readField(FieldDef field, WDObjet format, WDObjet parameter, String option)
	{
		throw WDHF.indisponible("readField");
	}

	public String buildQuery(FieldDef field, int n2, String[] rubriques)
	{
		throw WDHF.indisponible("buildQuery");
	}

	public boolean processRecords(FieldDef wdRubriqueHF, boolean b2, boolean b3, long plMode, int piAction)
	{
		throw WDHF.indisponible("processRecords");
	}

	public String readFields(Object[] sourceTablableau, String psRubriques)
	{
		throw WDHF.indisponible("readFields");
	}

	public boolean testFlag(int piFlag)
	{
		throw WDHF.indisponible("testFlag");
	}

	public String buildValue(FieldDef wdRubriqueHF, int n2, String[] p3)
	{
		throw WDHF.indisponible("buildValue");
	}

	public boolean save(FieldDef wdRubriqueHF, WDObjet pNomRubrique, boolean b3, boolean p2, long p3)
	{
		throw WDHF.indisponible("save");
	}

	public String buildBinaryValue(FieldDef rubrique, int n2, WDObjet pValeur)
	{
		throw WDHF.indisponible("buildBinaryValue");
	}

	public int runWithGauge(FieldDef wdRubriqueHF, WDJaugeJNI wdJaugeJNI)
	{
		throw WDHF.indisponible("runWithGauge");
	}

	public long getLongValue(int indiceOption, String s2, WDObjet valeur, boolean b4)
	{
		throw WDHF.indisponible("getLongValue");
	}

	public boolean setLongOption(long p2, int piIndiceOption)
	{
		throw WDHF.indisponible("setLongOption");
	}

	public boolean isLocked()
	{
		throw WDHF.indisponible("isLocked");
	}

	public boolean seekRecord(long plValeurCle, int piIndiceOption)
	{
		throw WDHF.indisponible("seekRecord");
	}

	public boolean applyIndexOption(FieldDef wdRubriqueHF, int piIndiceOption)
	{
		throw WDHF.indisponible("applyIndexOption");
	}

	public boolean filterBy(FieldDef wdRubriqueHF)
	{
		throw WDHF.indisponible("filterBy");
	}

	public boolean isStarted()
	{
		throw WDHF.indisponible("isStarted");
	}

	public boolean findWithArgs(String pszExpressionDeRecherche, String psParam1, String psParam2, int piIndiceOption, boolean b5)
	{
		throw WDHF.indisponible("findWithArgs");
	}

	public boolean processRecordRange(FieldDef wdRubriqueHF, boolean b2, boolean p2, long id4, long p3)
	{
		throw WDHF.indisponible("processRecordRange");
	}

	public void assignTable(AbstractTableau wdTable, FieldDef wdRubriqueHF)
	{
		throw WDHF.indisponible("assignTable");
	}

	public void applyOperation(Integer cle, OperationResult operation, boolean b3)
	{
		throw WDHF.indisponible("applyOperation");
	}

	// ---------------------------------------------------------------- record container and saved positions

	/** Positions saved by savePosition (HSauvePosition), by number. */
	private static final Map<Integer, Object[]> positions = new HashMap<Integer, Object[]>();
	/**
	 * Numbers are shared by every file and only grow; being an int, they wrap after
	 * Integer.MAX_VALUE saves. All access goes through the positions lock.
	 */
	private static int dernierePosition = 0;

	@Override
	public IWDParcours createTraversal(boolean reverse)
	{
		// The third argument is true for a forward traversal, so reverse is passed negated.
		return WDParcoursFichier.pourTout(this, null, !reverse);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <TYPE extends ItemInfo> TYPE getItemByName(String itemName)
	{
		// Unchecked cast: a caller asking for a type that FieldDef doesn't match gets a
		// ClassCastException where the result is assigned.
		return (TYPE) getItem(itemName);
	}

	@Override
	public Iterator<? extends ItemInfo> iterateChildren()
	{
		return getFields().values().iterator();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <TYPE extends ItemInfo> TYPE findItemByName(String itemName)
	{
		// Unlike getItemByName, an unknown name raises a WLanguage error.
		return (TYPE) getRubriqueSansCasseNiAccent(itemName);
	}

	/** HSauvePosition: keeps the current record and record buffer; returns the number restorePosition takes. */
	public int savePosition(FieldDef rubrique, int options)
	{
		synchronized (positions)
		{
			// The buffer is copied so that later assignments don't alter the saved state. The
			// number is incremented and read under the lock, so concurrent saves get distinct
			// numbers.
			positions.put(++dernierePosition, new Object[] { this, numEnr, enDehors, new LinkedHashMap<String, Object>(enregistrement), trouve });
			return dernierePosition;
		}
	}

	/** HRetourPosition: the file of a saved position gets back its record and buffer; false for an unknown number. */
	@SuppressWarnings("unchecked")
	public static boolean restorePosition(int position)
	{
		Object[] p;
		synchronized (positions)
		{
			// The entry is removed on restore, so a saved position can be restored once; a second
			// call with the same number returns false.
			p = positions.remove(position);
		}
		if (p == null)
		{
			return false;
		}
		HFElement element = (HFElement) p[0];
		element.numEnr = (Long) p[1];
		element.enDehors = (Boolean) p[2];
		element.enregistrement = (LinkedHashMap<String, Object>) p[3];
		element.trouve = (Boolean) p[4];
		// The restored buffer is the saved copy itself; modifie is cleared, as after a read.
		element.modifie = false;
		return true;
	}

	/**
	 * HLitRecherche: reads the records (forwards or backwards) up to the first whose item equals the value
	 * (or starts with it when not exact); it becomes the current record and isFound tells whether one was found.
	 */
	public boolean seek(FieldDef rubrique, WDObjet valeur, boolean enAvant, boolean exact, long options)
	{
		// A null value searches for the empty text, which, when not exact, matches the first
		// record read, since every text starts with "". Values are compared as texts, so a
		// non-exact search for 1 finds 12 or 100 as well as 1.
		String cherche = valeur == null ? "" : valeur.getString();
		// The search always restarts at the first (or last) record, whatever the current position.
		boolean lu = enAvant ? lirePremier() : lireDernier();
		while (lu)
		{
			String v = getValeurRubrique(rubrique.getName()).getString();
			if (exact ? v.equals(cherche) : v.startsWith(cherche))
			{
				trouve = true;
				return true;
			}
			lu = enAvant ? lireSuivant() : lirePrecedent();
		}
		trouve = false;
		// When nothing is found, the file is left out, with numEnr and the buffer on the last
		// record read.
		enDehors = true;
		return false;
	}

	// ---------------------------------------------------------------- moves in the order of an item

	/** Record numbers of the file in the order of the item (record-number order without item), reversed on demand. */
	private java.util.List<Long> ordre(FieldDef rubrique, boolean reverse)
	{
		final java.util.List<Long> numeros = new java.util.ArrayList<Long>();
		final Map<Long, WDObjet> valeurs = new HashMap<Long, WDObjet>();
		// Reading every record moves the file: after the loop it is out of the file with the last
		// record's buffer loaded, so callers position it again with fetch.
		for (boolean lu = lirePremier(); lu; lu = lireSuivant())
		{
			numeros.add(numEnr);
			if (rubrique != null)
			{
				valeurs.put(numEnr, getValeurRubrique(rubrique.getName()));
			}
		}
		if (rubrique != null)
		{
			java.util.Collections.sort(numeros, (a, b) -> {
				WDObjet va = valeurs.get(a), vb = valeurs.get(b);
				// Two numeric values compare as doubles, otherwise as texts with the
				// case-sensitive String.compareTo: 9 sorts before 10, but "10" sorts before "9" as
				// texts. Equal values fall back to record-number order, so the result is
				// deterministic.
				int c = va.isNumerique() && vb.isNumerique() ? Double.compare(va.getDouble(), vb.getDouble()) : va.getString().compareTo(vb.getString());
				return c != 0 ? c : Long.compare(a, b);
			});
		}
		if (reverse)
		{
			// Reversing the whole list also reverses the order of ties.
			java.util.Collections.reverse(numeros);
		}
		return numeros;
	}

	/** HLitPremier on an item (HLitDernier when reverse): false, out of the file, when there is no record. */
	public boolean moveFirst(FieldDef rubrique, boolean reverse, boolean verrou, long options)
	{
		java.util.List<Long> numeros = ordre(rubrique, reverse);
		if (numeros.isEmpty())
		{
			enDehors = true;
			return false;
		}
		return fetch(numeros.get(0));
	}

	/** HAvance: moves n records on in the order of the item (back when reverse); false, out of the file, past its end. */
	public boolean move(FieldDef rubrique, boolean reverse, boolean verrou, int n, long options)
	{
		// Saved before ordre, whose traversal changes numEnr and enDehors.
		long depart = numEnr;
		boolean dehors = enDehors;
		java.util.List<Long> numeros = ordre(rubrique, reverse);
		// Out of the file gives -1, so a move never starts from outside. With order 7, 3, 9 and
		// current record 3, n = 1 reaches 9, while n = 2 gives index 3, past the end, so the file
		// goes out.
		int i = dehors ? -1 : numeros.indexOf(depart);
		int cible = i + n;
		if (i < 0 || cible < 0 || cible >= numeros.size())
		{
			// numEnr stays on the record where ordre's traversal ended, not on the starting one.
			enDehors = true;
			return false;
		}
		return fetch(numeros.get(cible));
	}

	/** Rank (0 first) of the current record in the order of the item; -1 out of the file. */
	public int getRelativePosition(FieldDef rubrique, boolean reverse)
	{
		if (enDehors)
		{
			return -1;
		}
		long courant = numEnr;
		// The buffer and the pending flag are kept because ordre reads every record over them and
		// fetch would reload the stored record; putting them back keeps unsaved assignments. A
		// current record missing from the order gives -1, and if lit finds no such record, fetch
		// leaves the file out.
		LinkedHashMap<String, Object> tampon = enregistrement;
		boolean change = modifie;
		int rang = ordre(rubrique, reverse).indexOf(courant);
		fetch(courant);
		enregistrement = tampon;
		modifie = change;
		return rang;
	}

	/** HLit: the record of that number becomes the current one; false when there is none. */
	public boolean gotoRecord(long numero, int options)
	{
		return fetch(numero);
	}

	/** HModifie of the current record. */
	public boolean modify(int options, int reserve)
	{
		return modifie();
	}

	// ---------------------------------------------------------------- description for SQL (dialects, SqlFormatter)

	/** Name of the file's table in SQL: put in the dialect's form (formatName) when asked and a dialect is given. */
	public String getSqlName(boolean formate, SqlFormatter dialecte)
	{
		return formate && dialecte != null ? dialecte.formatName(getFileName()) : getFileName();
	}

	/** The SQL dialect of the file's database: the engine keeps the data files in SQLite. */
	public SqlFormatter getDialect()
	{
		// Each call builds a new SQLiteDriver.
		return new fr.pcsoft.wdjava.database.hf.b.SQLiteDriver();
	}

	public boolean hasPrimaryKey()
	{
		// The items getFields builds are plain FieldDef objects, whose isPrimaryKey answers false,
		// so the loop finds none.
		for (FieldDef f : getFields().values())
		{
			if (f.isPrimaryKey())
			{
				return true;
			}
		}
		return false;
	}
}

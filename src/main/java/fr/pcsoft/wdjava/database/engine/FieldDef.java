/*
 * Represents one item of an HFElement under its real name. Reads and writes go to the file's
 * record buffer through getValeurRubrique and setValeurRubrique, and the item's type is asked of
 * the file's WDHF on every call. The SQL and key descriptions follow from that type: entier and
 * reel are numeric, binaire is HF type 30, and no item is a key, a link or an automatic
 * identifier. The item's position is its index among the file's items, found by a case-insensitive
 * name match.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An item of a data file or query (File.Item in WLanguage): reading gives the item's value in the record
 * buffer of its file, assigning writes it there.
 */
public class FieldDef extends HFChamp implements DatabaseElement, ItemInfo
{
	/**
	 * Shared by all FieldDef objects, so each one gets a distinct identifier from 1 upward;
	 * getHandle, getId and getIdentifier all return it.
	 */
	private static final AtomicLong compteur = new AtomicLong(0);

	private final long identifiant = compteur.incrementAndGet();
	final HFElement element;
	private final String nom;

	public FieldDef(HFElement source, String nom)
	{
		this.element = source;
		this.nom = nom;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	@Override
	public String getNomType()
	{
		return "Rubrique";
	}

	public HFElement getSource()
	{
		return element;
	}

	public HFElement getElement()
	{
		return element;
	}

	/** A value of the engine as a WLanguage value of the item's type. */
	WDObjet toWDObjet(Object valeur)
	{
		// Values that are already WDObjet pass through unchanged; others are typed like the
		// buffer's values, so a null raw value in an entier item gives 0.
		return valeur instanceof WDObjet ? (WDObjet) valeur : HFElement.versWDObjet(valeur, getTypeAnalyse());
	}

	/** A WLanguage value converted to the item's type, as the engine stores it. */
	WDObjet convertValue(WDObjet valeur)
	{
		// Texte, binaire and any unknown type all become a WDChaineU; a text value in a reel item,
		// for instance, becomes a WDReel of its getDouble().
		String type = getTypeAnalyse();
		if ("entier".equals(type))
		{
			return new WDEntier8(valeur.getLong());
		}
		if ("reel".equals(type))
		{
			return new WDReel(valeur.getDouble());
		}
		return new WDChaineU(valeur.getString());
	}

	@Override
	public boolean isRubrique()
	{
		return true;
	}

	/** Identifier of the item in the engine. */
	public long getHandle()
	{
		return identifiant;
	}

	public long getId()
	{
		return identifiant;
	}

	public long getIdentifier()
	{
		return identifiant;
	}

	@Override
	public String getFieldName()
	{
		return nom;
	}

	/** An array item (several values): the analysis describes none. */
	public boolean isArray()
	{
		return false;
	}

	/** HF type code of the item: 30 for a binary memo (type "binaire" in the analysis), 0 otherwise. */
	@Override
	public int getType()
	{
		return "binaire".equals(getTypeAnalyse()) ? 30 : 0;
	}

	/** The binary content of the item, for a binary memo; null for other items. */
	public FieldDef getBinaryPart()
	{
		return getType() == 30 ? this : null;
	}

	/** Forgets the binary content loaded for an operation (read again from the engine when next read). */
	public void reset(Integer operation)
	{
		throw WDHF.indisponible("reset");
	}

	/** Position of the item in the records of its file (0 first); -1 when the file has no such item. */
	public int getColumn()
	{
		// Compares names, ignoring case, in the key order of getFields, which queries the engine
		// on each call; item "Nom" in a file whose items are Id, Nom, Prenom gives 1.
		int i = 0;
		for (String r : element.getFields().keySet())
		{
			if (r.equalsIgnoreCase(nom))
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	/** A key made of several items: the analysis describes none (an item is its own key). */
	public boolean isComposite()
	{
		return false;
	}

	/** Names of the items the key is made of: the item itself. */
	public Iterator<String> getComponents()
	{
		return Collections.singletonList(nom).iterator();
	}

	/** Values of the key's items in a record (its row of values). */
	public Object[] getComponentValues(Object[] ligne)
	{
		int colonne = getColumn();
		// A short row or an unknown item gives a one-element array holding null rather than an
		// index error.
		return new Object[] { colonne >= 0 && colonne < ligne.length ? ligne[colonne] : null };
	}

	/** Keys compare texts exactly, as the engine's tables do (SQLite's BINARY collation). */
	public boolean isCaseInsensitive()
	{
		return false;
	}

	public boolean isAccentInsensitive()
	{
		return false;
	}

	/** Type of the item in the analysis (texte, entier, reel, binaire...). */
	public String getTypeAnalyse()
	{
		// Asked of WDHF on every call, by file name and real item name; no type is cached here.
		return element.getWdhf().getTypeRubrique(element.getFileName(), nom);
	}

	@Override
	public WDObjet getValeur()
	{
		return element.getValeurRubrique(nom);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		element.setValeurRubrique(nom, valeur);
	}

	/** A copy of the item is its value in the current record, kept when the file moves to another record. */
	@Override
	public WDObjet getClone()
	{
		return getValeur().getClone();
	}

	/** Size of the item: 8 for a numeric item, the length of its current value otherwise. */
	@Override
	public int getSize()
	{
		// The analysis type is read twice here; a texte item holding "Dupont" gives 6, and an
		// entier item gives 8 whatever its value.
		return "entier".equals(getTypeAnalyse()) || "reel".equals(getTypeAnalyse()) ? 8 : getValeur().getString().length();
	}

	/** The item exists in the records of its file. */
	@Override
	public boolean isEnabled()
	{
		// The && stops before getColumn when the file is null, since getColumn would otherwise
		// throw.
		return element != null && getColumn() >= 0;
	}

	@Override
	public boolean isActive()
	{
		return isEnabled();
	}

	/** Any item can be searched: the stand-in engine seeks by reading the records. */
	@Override
	public boolean isRecherchable()
	{
		return isEnabled();
	}

	// ---------------------------------------------------------------- description for SQL (dialects, SqlFormatter)

	/** Name of the item in SQL: put in the dialect's form (formatName) when asked and a dialect is given. */
	public String getSqlName(boolean formate, SqlFormatter dialecte)
	{
		return formate && dialecte != null ? dialecte.formatName(nom) : nom;
	}

	/** The analysis's items are numbers (entier, reel) or texts and binaries. */
	public boolean isNumericType()
	{
		String type = getTypeAnalyse();
		return "entier".equals(type) || "reel".equals(type);
	}

	/** Greatest value of a numeric item (written for an infinite value). */
	public Number getMaxValue()
	{
		// The (Number) casts keep the two branches apart; without them the conditional would
		// promote Long.MAX_VALUE to double and return a Double.
		return "entier".equals(getTypeAnalyse()) ? (Number) Long.MAX_VALUE : (Number) Double.MAX_VALUE;
	}

	public Number getMinValue()
	{
		// -Double.MAX_VALUE is the most negative double; Double.MIN_VALUE would be the smallest
		// positive one.
		return "entier".equals(getTypeAnalyse()) ? (Number) Long.MIN_VALUE : (Number) (-Double.MAX_VALUE);
	}

	/** Key type of the item: 0 not a key, 1 unique key, 2 key with duplicates. The analysis describes no keys. */
	public int getKeyType()
	{
		return 0;
	}

	public boolean isKey()
	{
		return getKeyType() != 0;
	}

	public boolean isUnique()
	{
		return getKeyType() == 1;
	}

	/** The primary key is the automatic identifier. */
	public boolean isPrimaryKey()
	{
		// FieldDef's isAutoIncrement answers false, so no item here is a primary key.
		return isAutoIncrement();
	}

	/** An automatic identifier: the engine numbers records itself (record number), no item is one. */
	public boolean isAutoIncrement()
	{
		return false;
	}

	/** Default value of the item: the analysis gives none. */
	public Object getDefaultValue()
	{
		return null;
	}

	/** The engine's tables accept null in every item (no NOT NULL in the analysis). */
	public boolean isNullable()
	{
		return true;
	}

	/** Link of the item to another file (0 none, 1 unique, 2 with duplicates): the analysis describes no links. */
	public int getLinkType()
	{
		return 0;
	}

	public boolean isUniqueLink()
	{
		return getLinkType() == 1;
	}

	/** A link the engine enforces (integrity): none without links. */
	public boolean isForcedLink()
	{
		return false;
	}

	/** An item with no column in the tables (computed): every item of the analysis has its column. */
	public boolean isVirtual()
	{
		// True when getColumn finds no matching name in the file's item list.
		return getColumn() < 0;
	}

	/** The items a key is made of, by name: the item itself. */
	public java.util.Map<String, FieldDef> getSubFields()
	{
		// An immutable one-entry map keyed by the real name.
		return Collections.singletonMap(nom, this);
	}

	/** A value written in a query text must be converted to the item's type first (numbers). */
	public boolean needsConversion()
	{
		return isNumericType();
	}

	/** A WLanguage value converted to the item's type. */
	public WDObjet convert(WDObjet valeur)
	{
		return convertValue(valeur);
	}
}

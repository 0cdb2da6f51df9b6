package fr.pcsoft.wdjava.database.hf.moteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN FOR THE NATIVE HF ENGINE. The real engine is a native library of the product that can't be had;
 * this replacement does its work on Android's SQLite (android.database.sqlite): the data files described by
 * the analysis (res/raw/analyse_hf) become tables, records are added, read, modified, deleted and looped by
 * record number (the table's rowid), and queries run from their SQL text with their parameters.
 * <p>
 * Analysis format (plain text): "[Fichier]" starts a file, then one "rubrique type" line per item,
 * type among texte, entier, reel; "#" starts a comment.
 * <p>
 * Query SQL is HF's: parameters are written {Nom} or {Nom#n}; %{Nom}%, {Nom}% and %{Nom} after LIKE ask for a
 * "contains", "starts with", "ends with" test. Each becomes a bound "?" (values never enter the SQL text).
 */
public final class MoteurHF
{
	public static final String RESSOURCE_ANALYSE = "analyse_hf";

	/** LIKE options of a parameter, as the query description gives them. */
	public static final class OptionLike
	{
		public char caractereEchappement = '\\';
	}

	/** A query's result: column names (aliases) and rows. */
	public static final class Resultat
	{
		public final String[] colonnes;
		public final List<Object[]> lignes = new ArrayList<Object[]>();

		Resultat(String[] colonnes)
		{
			this.colonnes = colonnes;
		}
	}

	private static final class DescFichier
	{
		final String nom;
		final LinkedHashMap<String, String> rubriques = new LinkedHashMap<String, String>();

		DescFichier(String nom)
		{
			this.nom = nom;
		}
	}

	private static final Pattern PARAMETRE = Pattern.compile("(%?)\\{([A-Za-z_][A-Za-z0-9_]*)(#\\d+)?\\}(%?)");

	private static MoteurHF instance = null;

	private final SQLiteDatabase base;
	private final Map<String, DescFichier> analyse = new LinkedHashMap<String, DescFichier>();

	private MoteurHF(Context contexte, String nomBase)
	{
		base = contexte.openOrCreateDatabase(nomBase, Context.MODE_PRIVATE, null);
		int idAnalyse = contexte.getResources().getIdentifier(RESSOURCE_ANALYSE, "raw", contexte.getPackageName());
		if (idAnalyse != 0)
		{
			try (InputStream in = contexte.getResources().openRawResource(idAnalyse))
			{
				lireAnalyse(in);
			}
			catch (IOException e)
			{
				throw new IllegalStateException("Analyse illisible : " + e.getMessage(), e);
			}
		}
	}

	/** Opens (once) the engine over the application's database file "hf_donnees.db". */
	public static synchronized MoteurHF getInstance(Context contexte)
	{
		if (instance == null)
		{
			instance = new MoteurHF(contexte, "hf_donnees.db");
		}
		return instance;
	}

	/** Closes the engine; the next getInstance reopens it. */
	public static synchronized void fermer()
	{
		if (instance != null)
		{
			instance.base.close();
			instance = null;
		}
	}

	private void lireAnalyse(InputStream in) throws IOException
	{
		BufferedReader lecteur = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		DescFichier courant = null;
		String ligne;
		while ((ligne = lecteur.readLine()) != null)
		{
			ligne = ligne.trim();
			if (ligne.isEmpty() || ligne.startsWith("#"))
			{
				continue;
			}
			if (ligne.startsWith("[") && ligne.endsWith("]"))
			{
				courant = new DescFichier(ligne.substring(1, ligne.length() - 1).trim());
				analyse.put(cle(courant.nom), courant);
				continue;
			}
			if (courant == null)
			{
				throw new IOException("Rubrique hors fichier : " + ligne);
			}
			String[] parties = ligne.split("\\s+");
			courant.rubriques.put(parties[0], parties.length > 1 ? parties[1].toLowerCase(Locale.ROOT) : "texte");
		}
	}

	private static String cle(String nom)
	{
		return nom.toLowerCase(Locale.ROOT);
	}

	private DescFichier desc(String fichier)
	{
		DescFichier d = analyse.get(cle(fichier));
		if (d == null)
		{
			throw new HFErreur(70001, "Le fichier <" + fichier + "> n'est pas décrit dans l'analyse.");
		}
		return d;
	}

	/** Error raised by the engine (a code and a message, like the native engine's errors). */
	public static final class HFErreur extends RuntimeException
	{
		public final int code;

		public HFErreur(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	// ---------------------------------------------------------------- description

	public boolean isDecrit(String fichier)
	{
		return analyse.containsKey(cle(fichier));
	}

	/** Names of the files of the analysis, as it writes them. */
	public String[] getFichiers()
	{
		List<String> noms = new ArrayList<String>();
		for (DescFichier d : analyse.values())
		{
			noms.add(d.nom);
		}
		return noms.toArray(new String[0]);
	}

	/** The file's name as the analysis writes it. */
	public String getNomFichier(String fichier)
	{
		return desc(fichier).nom;
	}

	public String[] getRubriques(String fichier)
	{
		return desc(fichier).rubriques.keySet().toArray(new String[0]);
	}

	/** Type of an item: texte, entier or reel; null when the file has no such item. */
	public String getTypeRubrique(String fichier, String rubrique)
	{
		return chercher(desc(fichier).rubriques, rubrique);
	}

	public boolean existe(String fichier)
	{
		try (Cursor c = base.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE", new String[] { desc(fichier).nom }))
		{
			return c.moveToFirst();
		}
	}

	/** Creates the data file from its description (nothing happens when it already exists). */
	public void creer(String fichier)
	{
		DescFichier d = desc(fichier);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(d.nom).append("\" (");
		boolean premier = true;
		for (Map.Entry<String, String> e : d.rubriques.entrySet())
		{
			if (!premier)
			{
				sql.append(", ");
			}
			premier = false;
			sql.append('"').append(e.getKey()).append("\" ").append(typeSQL(e.getValue()));
		}
		base.execSQL(sql.append(')').toString());
	}

	private static String typeSQL(String type)
	{
		switch (type)
		{
			case "entier":
				return "INTEGER";
			case "reel":
				return "REAL";
			default:
				return "TEXT";
		}
	}

	// ---------------------------------------------------------------- records

	/** Adds a record; returns its record number. */
	public long ajoute(String fichier, Map<String, Object> valeurs)
	{
		long id = base.insertOrThrow('"' + desc(fichier).nom + '"', null, versContentValues(fichier, valeurs));
		return id;
	}

	public boolean modifie(String fichier, long numEnr, Map<String, Object> valeurs)
	{
		return base.update('"' + desc(fichier).nom + '"', versContentValues(fichier, valeurs), "rowid=?", new String[] { Long.toString(numEnr) }) == 1;
	}

	public boolean supprime(String fichier, long numEnr)
	{
		return base.delete('"' + desc(fichier).nom + '"', "rowid=?", new String[] { Long.toString(numEnr) }) == 1;
	}

	public int supprimeTout(String fichier)
	{
		return base.delete('"' + desc(fichier).nom + '"', null, null);
	}

	public long nbEnr(String fichier)
	{
		try (Cursor c = base.rawQuery("SELECT COUNT(*) FROM \"" + desc(fichier).nom + '"', null))
		{
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	/**
	 * Moves from a record to another in record-number order: sens 0 first, 1 next after numEnr, -1 previous
	 * before numEnr, 2 last. Returns the record number found, or 0 when there is none (end of file).
	 */
	public long deplace(String fichier, int sens, long numEnr)
	{
		String table = '"' + desc(fichier).nom + '"';
		String sql;
		String[] args = null;
		switch (sens)
		{
			case 0:
				sql = "SELECT rowid FROM " + table + " ORDER BY rowid LIMIT 1";
				break;
			case 2:
				sql = "SELECT rowid FROM " + table + " ORDER BY rowid DESC LIMIT 1";
				break;
			case 1:
				sql = "SELECT rowid FROM " + table + " WHERE rowid>? ORDER BY rowid LIMIT 1";
				args = new String[] { Long.toString(numEnr) };
				break;
			default:
				sql = "SELECT rowid FROM " + table + " WHERE rowid<? ORDER BY rowid DESC LIMIT 1";
				args = new String[] { Long.toString(numEnr) };
		}
		try (Cursor c = base.rawQuery(sql, args))
		{
			return c.moveToFirst() ? c.getLong(0) : 0;
		}
	}

	/** Reads a record: item name to value (Long, Double, String or null); null when there is no such record. */
	public Map<String, Object> lit(String fichier, long numEnr)
	{
		try (Cursor c = base.rawQuery("SELECT * FROM \"" + desc(fichier).nom + "\" WHERE rowid=?", new String[] { Long.toString(numEnr) }))
		{
			if (!c.moveToFirst())
			{
				return null;
			}
			LinkedHashMap<String, Object> enr = new LinkedHashMap<String, Object>();
			for (int i = 0; i < c.getColumnCount(); i++)
			{
				enr.put(c.getColumnName(i), valeur(c, i));
			}
			return enr;
		}
	}

	private ContentValues versContentValues(String fichier, Map<String, Object> valeurs)
	{
		DescFichier d = desc(fichier);
		ContentValues cv = new ContentValues();
		for (Map.Entry<String, Object> e : valeurs.entrySet())
		{
			String nom = null;
			String type = null;
			for (Map.Entry<String, String> r : d.rubriques.entrySet())
			{
				if (r.getKey().equalsIgnoreCase(e.getKey()))
				{
					nom = r.getKey();
					type = r.getValue();
				}
			}
			if (nom == null)
			{
				throw new HFErreur(70002, "La rubrique <" + e.getKey() + "> n'existe pas dans le fichier <" + d.nom + ">.");
			}
			Object v = e.getValue();
			if (v == null)
			{
				cv.putNull(nom);
			}
			else if (type.equals("entier"))
			{
				cv.put(nom, v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(v.toString().trim().isEmpty() ? "0" : v.toString().trim()));
			}
			else if (type.equals("reel"))
			{
				cv.put(nom, v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim().isEmpty() ? "0" : v.toString().trim()));
			}
			else
			{
				cv.put(nom, v.toString());
			}
		}
		return cv;
	}

	private static Object valeur(Cursor c, int i)
	{
		switch (c.getType(i))
		{
			case Cursor.FIELD_TYPE_INTEGER:
				return c.getLong(i);
			case Cursor.FIELD_TYPE_FLOAT:
				return c.getDouble(i);
			case Cursor.FIELD_TYPE_NULL:
				return null;
			default:
				return c.getString(i);
		}
	}

	// ---------------------------------------------------------------- queries

	/**
	 * Runs a query written in HF's SQL. Parameters are looked up by name (case-insensitive) in parametres;
	 * one absent from it is bound as NULL (an absent LIKE text as the empty text). The escape character of a
	 * LIKE comes from optionsLike (default backslash, code 92).
	 */
	public Resultat execute(String sqlHF, Map<String, Object> parametres, Map<String, OptionLike> optionsLike)
	{
		StringBuffer sql = new StringBuffer();
		List<String> args = new ArrayList<String>();
		Matcher m = PARAMETRE.matcher(sqlHF);
		while (m.find())
		{
			String nom = m.group(2);
			Object valeur = chercher(parametres, nom);
			boolean like = m.group(1).length() > 0 || m.group(4).length() > 0;
			if (like)
			{
				OptionLike opt = optionsLike == null ? null : chercher(optionsLike, nom);
				if (opt == null)
				{
					opt = new OptionLike();
				}
				String echap = String.valueOf(opt.caractereEchappement);
				String texte = valeur == null ? "" : valeur.toString();
				texte = texte.replace(echap, echap + echap).replace("%", echap + "%").replace("_", echap + "_");
				args.add(m.group(1) + texte + m.group(4));
				// SQLite's LIKE is case-insensitive, as HF's "contains" test of these queries
				m.appendReplacement(sql, Matcher.quoteReplacement("? ESCAPE '" + echap.replace("'", "''") + "'"));
			}
			else if (valeur == null)
			{
				// rawQuery binds texts only: a missing value is the NULL literal
				m.appendReplacement(sql, "NULL");
			}
			else
			{
				args.add(valeur instanceof Boolean ? (((Boolean) valeur) ? "1" : "0") : valeur.toString());
				m.appendReplacement(sql, "?");
			}
		}
		m.appendTail(sql);
		try (Cursor c = base.rawQuery(sql.toString(), args.toArray(new String[0])))
		{
			Resultat r = new Resultat(c.getColumnNames());
			while (c.moveToNext())
			{
				Object[] ligne = new Object[c.getColumnCount()];
				for (int i = 0; i < ligne.length; i++)
				{
					ligne[i] = valeur(c, i);
				}
				r.lignes.add(ligne);
			}
			return r;
		}
		catch (android.database.SQLException e)
		{
			throw new HFErreur(70003, "Erreur dans la requête : " + e.getMessage());
		}
	}

	private static <T> T chercher(Map<String, T> map, String nom)
	{
		if (map == null)
		{
			return null;
		}
		for (Map.Entry<String, T> e : map.entrySet())
		{
			if (e.getKey().equalsIgnoreCase(nom))
			{
				return e.getValue();
			}
		}
		return null;
	}
}

/*
 * Runs a project query through the WDHF engine and exposes its rows as a read-only data file.
 * Parameter names come from the query description and from {Name} markers in the SQL text. Values
 * reach them either by assignment as items or by position in executer, which converts them to
 * Long, Double or String bindings and passes along the LIKE escape options read from the
 * description. The engine's Resultat is kept until reinitialize drops it. lire copies one row at a
 * time into the inherited current record, with numEnr as the 1-based row number and enDehors
 * marking that there is no current row.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.hf.moteur.MoteurHF;
import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query of the project: its SQL text, its parameters (Query.Param = value, or given to HExecuteRequete in
 * order) and, once executed, its result, read like a data file (one record per row, items named by the
 * columns' aliases).
 */
public class HFQuery extends HFElement
{
	/**
	 * Group 1 is the parameter name; the optional #digits suffix is matched but dropped, so
	 * {Ville} and {Ville#2} both name Ville.
	 */
	private static final Pattern PARAMETRE = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)(#\\d+)?\\}");

	private String sql;
	private String indic = "";
	private final WDDescRequeteWDR desc;

	/**
	 * Order in which positional values fill the parameters: description order first, then names
	 * the SQL text adds, each name once.
	 */
	private final List<String> nomsParametres = new ArrayList<String>();
	/**
	 * Values assigned so far, keyed by the names above; a name with no entry here is left out of
	 * the bindings when the query runs.
	 */
	private final Map<String, WDObjet> parametres = new LinkedHashMap<String, WDObjet>();
	/**
	 * null means not executed; isExecuted, isOpen and getNbEnr all derive from it.
	 */
	private MoteurHF.Resultat resultat = null;

	public HFQuery(WDHF wdhf, String nom, String sql, WDDescRequeteWDR desc) throws WDJNIException
	{
		super(wdhf, nom);
		this.sql = sql;
		this.desc = desc;
		// An invalid description fails the construction with a WDJNIException, unlike the
		// description-only constructor, which raises a WL error instead.
		try
		{
			if (desc != null)
			{
				nomsParametres.addAll(desc.getNomsParametres());
			}
		}
		catch (WDInvalidSQLException e)
		{
			throw new WDJNIException("Description de la requête <" + nom + "> invalide : " + e.getMessage(), e);
		}
		// Appends the text's own names after the description's, without resetting the result or
		// the values.
		ajouterParametres(sql);
	}

	/** A query of the project from its description (its SQL text is the project's resource). */
	public HFQuery(WDDescRequeteWDR desc)
	{
		super(WDHF.getInstance(), desc.getNomLogique());
		this.desc = desc;
		this.sql = wdhf.getSQL(desc);
		try
		{
			nomsParametres.addAll(desc.getNomsParametres());
		}
		catch (WDInvalidSQLException e)
		{
			// If declencherErreur returns, construction goes on with no description names, so only
			// the text markers become parameters.
			WDErreurManager.declencherErreur("Description de la requête <" + getName() + "> invalide : " + e.getMessage());
		}
		// Goes through setSqlText so the new query also starts reset, with no values.
		setSqlText(sql);
	}

	/** A query the code gives as SQL text (HExécuteRequêteSQL): its text is set before it runs. */
	public HFQuery(String nom)
	{
		super(WDHF.getInstance(), nom);
		this.sql = "";
		this.desc = null;
	}

	@Override
	public String getNomType()
	{
		return "Requête";
	}

	public String getSqlText()
	{
		return sql;
	}

	/** New SQL text: its parameters are those it names (with the description's, if any); it must run again. */
	public void setSqlText(String texte)
	{
		// A null text is stored as empty, so getSqlText and the regex never see null.
		sql = texte == null ? "" : texte;
		// Names only accumulate: a name from an earlier text stays in nomsParametres even if the
		// new text no longer uses it.
		ajouterParametres(sql);
		// Values are cleared too, so values assigned before a text change never reach the new
		// text; they must be assigned again or passed to executer.
		reinitialize(true);
	}

	/** Adds the parameters a SQL text names ({Nom} or {Nom#n}) that are not known yet. */
	private void ajouterParametres(String texte)
	{
		// Example: "x={A} AND y={B#1} OR z={A}" adds A, then B; the second {A} is already known.
		Matcher m = PARAMETRE.matcher(texte);
		while (m.find())
		{
			if (!nomsParametres.contains(m.group(1)))
			{
				nomsParametres.add(m.group(1));
			}
		}
	}

	/** Mode of the last execution (hRequêteDéfaut...), as the code gave it. */
	public String getIndic()
	{
		return indic;
	}

	/** Forgets the result (the query must run again); with parametresAussi, the parameter values too. */
	public void reinitialize(boolean parametresAussi)
	{
		// Leaves the same position state that executer sets before its first read, so any read now
		// needs a new execution.
		resultat = null;
		numEnr = 0;
		enDehors = true;
		raz();
		if (parametresAussi)
		{
			parametres.clear();
		}
	}

	/** The data the query read has changed: its result is no longer valid. */
	public void invalidate(boolean parametresAussi)
	{
		// Parameter values are kept, so checkExecuted or executer can run the query again with
		// them.
		reinitialize(false);
	}

	public void setReset(boolean parametresAussi)
	{
		reinitialize(parametresAussi);
	}

	/** A query read before it ran is run first (with the parameter values assigned). */
	public void checkExecuted()
	{
		// Runs with no positional values, so only values assigned earlier as items are bound.
		if (!isExecuted())
		{
			executer();
		}
	}

	/** HExécuteRequête with a mode; procedures called per row and at the end are not available here. */
	public boolean execute(String mode, int ccs, WDObjet[] valeurs, boolean reutilise, WDCallback rappel, WDCallback rappelFin)
	{
		if (rappel != null || rappelFin != null)
		{
			// indisponible builds the exception; throwing it here means the query never runs with
			// procedures.
			throw WDHF.indisponible("HExécuteRequête avec procédure");
		}
		// A null mode is kept as empty text.
		indic = mode == null ? "" : mode;
		return executer(valeurs);
	}

	/** HExécuteRequêteSQL: the text given (if any) becomes the query's, which runs with the values given. */
	public boolean executeSql(String texte, int mode, WDObjet[] valeurs, boolean reutilise)
	{
		// an empty text runs the query's own
		if (texte != null && !texte.isEmpty())
		{
			// setSqlText clears earlier assigned values, so with a new text only the values given
			// here are bound; with an empty text, earlier values stay.
			setSqlText(texte);
		}
		return executer(valeurs);
	}

	public boolean executeWithCallbacks(String texte, int mode, WDObjet[] valeurs, boolean reutilise, WDCallback rappel, WDCallback rappelFin)
	{
		throw WDHF.indisponible("HExécuteRequêteSQL avec procédure");
	}

	@Override
	public boolean isOpen()
	{
		return isExecuted();
	}

	@Override
	public HFElement copy(boolean pourSession)
	{
		try
		{
			// The copy has the same text and description but no result and no values; its
			// constructor can throw when the description is invalid.
			return new HFQuery(wdhf, getName(), sql, desc);
		}
		catch (WDJNIException e)
		{
			// erreur reports the failure and the caller gets null.
			erreur(e);
			return null;
		}
	}

	/** HLit on a row number of the result. */
	@Override
	public boolean fetch(long numero)
	{
		// Unlike lire, a query that has not run is not reported as an error here; the call just
		// leaves no current row.
		if (resultat == null || numero < 1 || numero > resultat.lignes.size())
		{
			enDehors = true;
			return false;
		}
		// lire(1) adds one to numEnr, so numero 3 sets numEnr to 2 and reads row 3, which is list
		// index 2.
		numEnr = numero - 1;
		return lire(1);
	}

	@Override
	public boolean isRequete()
	{
		return true;
	}

	public boolean isExecuted()
	{
		return resultat != null;
	}

	/**
	 * HExecuteRequete: values given here are assigned to the parameters in their order (those not given keep
	 * the value assigned before), then the query runs and its first row becomes current.
	 */
	public boolean executer(WDObjet... valeurs)
	{
		// The positional fill stops at the shorter list: with names [Ville, Age] and one value,
		// only Ville changes, and extra values are dropped. Values are stored as given, while
		// setValeurRubrique stores a clone.
		for (int i = 0; valeurs != null && i < valeurs.length && i < nomsParametres.size(); i++)
		{
			parametres.put(nomsParametres.get(i), valeurs[i]);
		}
		Map<String, Object> liaisons = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, WDObjet> e : parametres.entrySet())
		{
			WDObjet v = e.getValue();
			// Binding by type: a real numeric becomes a Double, any other numeric a Long, anything
			// else its text; an assigned null stays null.
			liaisons.put(e.getKey(), v == null ? null : v.isNumerique() ? (v.isReel() ? (Object) v.getDouble() : (Object) v.getLong()) : v.getString());
		}
		try
		{
			// getFichiersCites tells the engine which files the text reads; optionsLike can also
			// throw WDJNIException, which is handled below like an engine failure.
			resultat = wdhf.executeRequete(sql, wdhf.getFichiersCites(sql), liaisons, optionsLike());
		}
		catch (WDJNIException e)
		{
			// A failed run leaves the query not executed, even if an earlier result existed.
			resultat = null;
			return erreur(e);
		}
		// Starts before row 1 so that lirePremier reads the first row; the method returns true
		// even for an empty result.
		numEnr = 0;
		enDehors = true;
		raz();
		lirePremier();
		return true;
	}

	// escape characters of the LIKE tests, as the query description gives them
	private Map<String, MoteurHF.OptionLike> optionsLike() throws WDJNIException
	{
		Map<String, MoteurHF.OptionLike> options = new LinkedHashMap<String, MoteurHF.OptionLike>();
		// Queries given only as text have no description, so they get no LIKE options.
		if (desc == null)
		{
			return options;
		}
		try
		{
			for (Map.Entry<String, WDDescRequeteWDR.Expression> e : desc.getTestsLike().entrySet())
			{
				MoteurHF.OptionLike o = new MoteurHF.OptionLike();
				String echap = e.getValue().getOption(EWDOptionRequete.LIKE_CARACT_ECHAP);
				if (echap != null && !echap.isEmpty())
				{
					// The option holds the character's code as decimal text, for example 92 gives
					// a backslash; it must parse as an integer.
					o.caractereEchappement = (char) Integer.parseInt(echap.trim());
				}
				// Every LIKE parameter gets an entry, with default options when no escape
				// character is set.
				options.put(e.getKey(), o);
			}
		}
		catch (WDInvalidSQLException e)
		{
			throw new WDJNIException(e.getMessage(), e);
		}
		return options;
	}

	@Override
	protected String trouverRubrique(String cle)
	{
		// cle is compared with normalised names; result columns are searched first, so a column
		// shadows a parameter with the same normalised name, and the name comes back as written.
		if (resultat != null)
		{
			for (String c : resultat.colonnes)
			{
				if (WDHF.normaliser(c).equals(cle))
				{
					return c;
				}
			}
		}
		// Parameters are found even before execution, when no columns exist yet.
		for (String p : nomsParametres)
		{
			if (WDHF.normaliser(p).equals(cle))
			{
				return p;
			}
		}
		return null;
	}

	private boolean isParametre(String nom)
	{
		// Columns win here too and match ignoring case, while a parameter name must match exactly.
		if (resultat != null)
		{
			for (String c : resultat.colonnes)
			{
				if (c.equalsIgnoreCase(nom))
				{
					return false;
				}
			}
		}
		return nomsParametres.contains(nom);
	}

	@Override
	public WDObjet getValeurRubrique(String rubrique)
	{
		if (isParametre(rubrique))
		{
			WDObjet v = parametres.get(rubrique);
			// An unassigned parameter reads as the conversion of null.
			return v != null ? v : versWDObjet(null, null);
		}
		// Any other item is read from the current row that lire built.
		return versWDObjet(valeurEnregistrement(rubrique), null);
	}

	@Override
	public void setValeurRubrique(String rubrique, WDObjet valeur)
	{
		if (isParametre(rubrique))
		{
			// A clone is stored, so later changes to the caller's variable don't reach the bound
			// value; the new value only takes effect at the next execution.
			parametres.put(rubrique, valeur == null ? null : valeur.getClone());
			return;
		}
		super.setValeurRubrique(rubrique, valeur);
	}

	@Override
	protected boolean lire(int sens)
	{
		if (resultat == null)
		{
			// Reading a query that has not run raises a WL error; fetch and checkExecuted avoid
			// this case.
			WDErreurManager.declencherErreur("La requête <" + getName() + "> n'a pas été exécutée.");
			return false;
		}
		int n = resultat.lignes.size();
		long cible;
		// sens 0 means the first row and 2 the last row; any other value is relative, 1 next and
		// -1 previous. Example: with numEnr 4, sens -1 targets row 3; before any read numEnr is 0,
		// so sens 1 targets row 1.
		switch (sens)
		{
			case 0:
				cible = 1;
				break;
			case 2:
				cible = n;
				break;
			default:
				cible = numEnr + sens;
		}
		// Out of range, numEnr and the previous record stay as they were; only enDehors is set.
		if (cible < 1 || cible > n)
		{
			enDehors = true;
			return false;
		}
		numEnr = cible;
		Object[] ligne = resultat.lignes.get((int) cible - 1);
		// A fresh map is built for each row, in column order; if two columns share a name, the
		// later value wins.
		enregistrement = new LinkedHashMap<String, Object>();
		for (int i = 0; i < ligne.length; i++)
		{
			enregistrement.put(resultat.colonnes[i], ligne[i]);
		}
		enDehors = false;
		return true;
	}

	@Override
	public long getNbEnr()
	{
		return resultat == null ? 0 : resultat.lignes.size();
	}

	@Override
	public boolean ajoute()
	{
		return refus();
	}

	@Override
	public boolean modifie()
	{
		return refus();
	}

	@Override
	public boolean supprime()
	{
		return refus();
	}

	@Override
	public boolean supprimeTout()
	{
		return refus();
	}

	/**
	 * Every write on the result ends here with a WL error and false, and the result is never
	 * changed.
	 */
	private boolean refus()
	{
		WDErreurManager.declencherErreur("Le résultat de la requête <" + getName() + "> ne peut pas être modifié.");
		return false;
	}
}

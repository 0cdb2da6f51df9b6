/*
 * Gives a query's parsed tree, its parameters and the escape options of its LIKE tests, and opens
 * its compiled resource. A subclass supplies initArbre and the resource id; getArbre builds the
 * tree on first use and keeps it until release. getNomsParametres and getTestsLike each walk the
 * whole tree through collecterParametres, which tracks the nearest enclosing Expression of every
 * Parametre. The nested node classes form the tree, and each node's getCodeSQL hands itself to the
 * matching ConstructeurSQL method, so all SQL generation lives in the builder.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description of a query of the project (the generated GWDRREQ_* classes): its tree of clauses and
 * expressions (initArbre), its files, its original SQL text and the compiled query resource (getIdWDR, a
 * res/raw resource holding the query's SQL text).
 * The tree gives the query's parameters and the options of the LIKE tests that use them.
 */
public abstract class WDDescRequeteWDR implements WdrSource
{
	/**
	 * Cache of initArbre's result; null until the first getArbre, and again after release.
	 */
	private Requete arbre = null;

	public abstract Requete initArbre() throws WDInvalidSQLException;

	/** The tree of the query, built once. */
	public final Requete getArbre() throws WDInvalidSQLException
	{
		// If initArbre throws, nothing is cached and the next call tries again.
		if (arbre == null)
		{
			arbre = initArbre();
		}
		return arbre;
	}

	@Override
	public InputStream getExecWDR() throws IOException
	{
		// The caller owns the returned stream and must close it.
		return AppManager.getInstance().getResources().openRawResource(getIdWDR());
	}

	@Override
	public void release()
	{
		// Drops the cached tree; the next getArbre rebuilds it through initArbre.
		arbre = null;
	}

	/** Names of the query's parameters, in the order the tree gives them (each once). */
	public final List<String> getNomsParametres() throws WDInvalidSQLException
	{
		// Keyed by name, so a parameter used twice appears once, at its first position: a={P} OR
		// b={Q} OR c={P} gives [P, Q].
		LinkedHashMap<String, Parametre> params = new LinkedHashMap<String, Parametre>();
		collecterParametres(getArbre(), null, params, null);
		return new ArrayList<String>(params.keySet());
	}

	/** For each parameter used by a LIKE test: the options of that test. */
	public final Map<String, Expression> getTestsLike() throws WDInvalidSQLException
	{
		LinkedHashMap<String, Expression> tests = new LinkedHashMap<String, Expression>();
		// Runs the same walk with a throwaway parameter map; a parameter that appears in two LIKE
		// tests keeps the last test visited.
		collecterParametres(getArbre(), null, new LinkedHashMap<String, Parametre>(), tests);
		return tests;
	}

	private static void collecterParametres(Element e, Expression parent, Map<String, Parametre> params, Map<String, Expression> tests)
	{
		if (e instanceof Parametre)
		{
			Parametre p = (Parametre) e;
			params.put(p.getNom(), p);
			// A parameter belongs to a LIKE test when its nearest enclosing Expression has
			// LIKE_CONTIENT or type 32. Example: in Nom LIKE {P}, the type-32 Expression holds
			// Rubrique Nom and Parametre P, so P maps to that Expression.
			if (tests != null && parent != null && (parent.getOption(EWDOptionRequete.LIKE_CONTIENT) != null || parent.getTypeOperateurOuFonction() == 32))
			{
				tests.put(p.getNom(), parent);
			}
			// A Parametre is a leaf, so the walk stops here.
			return;
		}
		if (e instanceof Requete)
		{
			// Each clause starts with no parent, so a sub-query's parameters are never tied to an
			// Expression of the outer query.
			for (Clause c : ((Requete) e).clauses)
			{
				collecterParametres(c, null, params, tests);
			}
			return;
		}
		if (e instanceof Conteneur)
		{
			// Only an Expression becomes the new parent; clauses and joins pass on the one they
			// received.
			Expression expr = e instanceof Expression ? (Expression) e : parent;
			for (Element fils : ((Conteneur) e).elements)
			{
				collecterParametres(fils, expr, params, tests);
			}
		}
		// Limit is a Clause, so its elements were already walked above; its record-count parameter
		// is held outside those elements and is added here.
		if (e instanceof Limit)
		{
			Limit l = (Limit) e;
			if (l.getParamNbEnregs() != null)
			{
				params.put(l.getParamNbEnregs().getNom(), l.getParamNbEnregs());
			}
		}
	}

	/**
	 * What turns the tree into SQL text (SqlRequeteBuilder): each element asks it for its own code.
	 */
	public interface ConstructeurSQL
	{
		/**
		 * The map carries parameter values for the text; Requete.getCodeSQL passes null.
		 */
		String generateSql(Requete r, Map<String, WDObjet> parametres) throws WDInvalidSQLException;

		String buildSelectClause(Select s) throws WDInvalidSQLException;

		String fromToSql(From f) throws WDInvalidSQLException;

		String whereToSql(Where w) throws WDInvalidSQLException;

		String havingToSql(Having h) throws WDInvalidSQLException;

		String groupByToSql(GroupBy g) throws WDInvalidSQLException;

		String orderByToSql(OrderBy o) throws WDInvalidSQLException;

		String buildSet(Set s) throws WDInvalidSQLException;

		String buildInsertToSql(Insert i) throws WDInvalidSQLException;

		String updateToSql(Update u) throws WDInvalidSQLException;

		String deleteToSql(Delete d) throws WDInvalidSQLException;

		String limitToSql(Limit l) throws WDInvalidSQLException;

		String rubriqueToSql(Rubrique r);

		String fichierToSql(Fichier f);

		String joinToSql(Jointure j) throws WDInvalidSQLException;

		String parameterToSql(Parametre p) throws WDInvalidSQLException;

		String expressionToSql(Expression e) throws WDInvalidSQLException;
	}

	// ---------------------------------------------------------------- elements of the tree

	/** Any node of the tree: a name, an alias, options; getCodeSQL asks the builder for its SQL. */
	public static abstract class Element
	{
		/**
		 * Name and alias start empty rather than null, until a setter says otherwise.
		 */
		private String nom = "";
		private String alias = "";
		/**
		 * One value per option: adding an option again replaces it, and getOption returns null for
		 * an option never added, which the walk treats as absent.
		 */
		private final EnumMap<EWDOptionRequete, String> options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);

		public void setNom(String nom)
		{
			this.nom = nom;
		}

		public String getNom()
		{
			return nom;
		}

		public void setAlias(String alias)
		{
			this.alias = alias;
		}

		public String getAlias()
		{
			return alias;
		}

		public void ajouterOption(EWDOptionRequete option, String valeur)
		{
			options.put(option, valeur);
		}

		public String getOption(EWDOptionRequete option)
		{
			return options.get(option);
		}

		public boolean isNumerique()
		{
			return false;
		}

		public abstract String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException;
	}

	/** A node holding other elements. */
	public static abstract class Conteneur extends Element
	{
		/**
		 * Package-visible so that collecterParametres can read it directly.
		 */
		final List<Element> elements = new ArrayList<Element>();

		public void ajouterElement(Element e)
		{
			elements.add(e);
		}

		public int getNbElement()
		{
			return elements.size();
		}

		public Element getElementAt(int i)
		{
			// An out-of-range index gives null instead of an exception; Jointure.getConditionON
			// relies on this to return null for a join without ON.
			return i >= 0 && i < elements.size() ? elements.get(i) : null;
		}
	}

	/** A clause of a query (SELECT, FROM, WHERE...). */
	public static abstract class Clause extends Conteneur
	{
		private int type = 0;

		public void setType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}
	}

	/** A query: its type (1 select, 3 update, 4 insert, 5 delete) and clauses. */
	public static class Requete extends Element
	{
		private final int type;
		/**
		 * Clauses in the order added.
		 */
		final List<Clause> clauses = new ArrayList<Clause>();
		/**
		 * Queries joined to this one by UNION, in order.
		 */
		private final List<Requete> unions = new ArrayList<Requete>();
		// the element compared with the query when it is a sub-query (x IN (SELECT...))
		private Element operande = null;
		// joined to the query before it by UNION ALL (duplicates kept)
		private boolean unionAvecDoublons = false;

		public Requete(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		public void ajouterClause(Clause c)
		{
			clauses.add(c);
		}

		public <T extends Clause> T getClause(Class<T> classe)
		{
			// isInstance also matches subclasses, so getClause(Clause.class) returns the first
			// clause of any kind.
			for (Clause c : clauses)
			{
				if (classe.isInstance(c))
				{
					return classe.cast(c);
				}
			}
			return null;
		}

		public void ajouterRequeteUnion(Requete r)
		{
			unions.add(r);
		}

		public int getNbRequetesUnion()
		{
			return unions.size();
		}

		public Requete getRequeteUnion(int i)
		{
			return unions.get(i);
		}

		public Element getOperande()
		{
			return operande;
		}

		public boolean isUnionAvecDoublons()
		{
			return unionAvecDoublons;
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			// A whole query is generated with no parameter values.
			return builder.generateSql(this, null);
		}
	}

	public static class Select extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.buildSelectClause(this);
		}
	}

	public static class From extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.fromToSql(this);
		}
	}

	public static class Where extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.whereToSql(this);
		}
	}

	public static class Having extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.havingToSql(this);
		}
	}

	public static class GroupBy extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.groupByToSql(this);
		}
	}

	public static class OrderBy extends Clause
	{
		/**
		 * Both stay -1 until set.
		 */
		private int positionDebut = -1;
		private int positionFin = -1;

		public void setPositionDebut(int p)
		{
			positionDebut = p;
		}

		public int getPositionDebut()
		{
			return positionDebut;
		}

		public void setPositionFin(int p)
		{
			positionFin = p;
		}

		public int getPositionFin()
		{
			return positionFin;
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.orderByToSql(this);
		}
	}

	public static class Set extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.buildSet(this);
		}
	}

	public static class Insert extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.buildInsertToSql(this);
		}
	}

	public static class Update extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.updateToSql(this);
		}
	}

	public static class Delete extends Clause
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.deleteToSql(this);
		}
	}

	/** LIMIT: type (0 none), number of records or a parameter giving it, offset. */
	public static class Limit extends Clause
	{
		/**
		 * Literal count and offset, zero until set; paramNbEnregs holds a parameter giving the
		 * count, and is null when there is none.
		 */
		private long nbEnregs = 0;
		private long offset = 0;
		private Parametre paramNbEnregs = null;
		private Parametre paramOffset = null;

		public void setNbEnregs(long n)
		{
			nbEnregs = n;
		}

		public long getNbEnregs()
		{
			return nbEnregs;
		}

		public void setOffset(long n)
		{
			offset = n;
		}

		public long getOffset()
		{
			return offset;
		}

		public void setParamNbEnregs(Parametre p)
		{
			paramNbEnregs = p;
		}

		public Parametre getParamNbEnregs()
		{
			return paramNbEnregs;
		}

		public Parametre getParamOffset()
		{
			return paramOffset;
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.limitToSql(this);
		}
	}

	/** An item of a file: its name, the file's name and alias. */
	public static class Rubrique extends Element
	{
		private String nomFichier = "";
		private String aliasFichier = "";
		// index in an array item (-1: the whole item)
		private int indice = -1;

		public void setNomFichier(String nom)
		{
			nomFichier = nom;
		}

		public String getNomFichier()
		{
			return nomFichier;
		}

		public void setAliasFichier(String alias)
		{
			aliasFichier = alias;
		}

		public String getAliasFichier()
		{
			return aliasFichier;
		}

		public int getIndice()
		{
			return indice;
		}

		/** The item as the analysis describes it in the current context; null when its file has no such item. */
		public FieldDef getRubriqueAnalyse()
		{
			// Looked up in the context that is current at call time, so the answer can differ
			// between contexts.
			HFElement fichier = WDHF_Contexte.getCurrentContext().findOrCreateElement(nomFichier);
			return fichier == null ? null : fichier.findRubrique(getNom());
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder)
		{
			return builder.rubriqueToSql(this);
		}
	}

	public static class Fichier extends Element
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder)
		{
			return builder.fichierToSql(this);
		}
	}

	/** A join between files (type of join, its left and right parts, condition ON as its element). */
	public static class Jointure extends Conteneur
	{
		private int type = 0;
		private Element partieGauche = null;
		private Element partieDroite = null;

		public Element getPartieGauche()
		{
			return partieGauche;
		}

		public Element getPartieDroite()
		{
			return partieDroite;
		}

		/** A part that is a file (else a join or a sub-query, written in parentheses). */
		public boolean isTableGauche()
		{
			// A part that was never set is null, so it counts as not a file.
			return partieGauche instanceof Fichier;
		}

		public boolean isTableDroite()
		{
			return partieDroite instanceof Fichier;
		}

		public Element getConditionON()
		{
			// The ON condition is element 0; a join with no elements gives null.
			return getElementAt(0);
		}

		public void setType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.joinToSql(this);
		}
	}

	/** A parameter of the query ({Nom} in the SQL text). */
	public static class Parametre extends Element
	{
		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.parameterToSql(this);
		}
	}

	/** A literal value. */
	public static class Literal extends Element
	{
		private final boolean numerique;

		public Literal(String valeur, boolean numerique)
		{
			// The value's text is held as the element's name.
			setNom(valeur);
			this.numerique = numerique;
		}

		@Override
		public boolean isNumerique()
		{
			return numerique;
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder)
		{
			// Written as stored, without the builder, so the value must already be valid SQL text.
			return getNom();
		}
	}

	/**
	 * An operator or function over its elements: its type code (e.g. 9 "=", 24 AND, 25 OR, 32 LIKE), the
	 * operator or function as written, and the expression's text.
	 */
	public static class Expression extends Conteneur
	{
		private final int typeOperateurOuFonction;
		private final String operateurOuFonction;
		private final String expression;

		public Expression(int type, String operateurOuFonction, String expression)
		{
			this.typeOperateurOuFonction = type;
			this.operateurOuFonction = operateurOuFonction;
			this.expression = expression;
		}

		public int getTypeOperateurOuFonction()
		{
			return typeOperateurOuFonction;
		}

		public String getOperateurOuFonction()
		{
			return operateurOuFonction;
		}

		public String getExpression()
		{
			return expression;
		}

		/** A function returning a text (its operands are then formatted as texts). */
		public boolean isFonctionChaine()
		{
			// Whole-name, case-insensitive match: substr and Trim qualify, but SUBSTRING_INDEX
			// doesn't, because matches needs the full string; a null name is not a text function.
			return operateurOuFonction != null && operateurOuFonction.matches("(?i)(LEFT|RIGHT|SUBSTR|SUBSTRING|MID|UPPER|LOWER|UCASE|LCASE|TRIM|LTRIM|RTRIM|CONCAT|REPLACE)");
		}

		@Override
		public String getCodeSQL(ConstructeurSQL builder) throws WDInvalidSQLException
		{
			return builder.expressionToSql(this);
		}
	}
}

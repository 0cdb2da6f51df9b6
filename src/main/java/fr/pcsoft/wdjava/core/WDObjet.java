/*
 * Most methods first read getValeur(); when it returns a distinct, non-null object the call is
 * forwarded to it, so a chain of references resolves to the final value. When it returns this or
 * null, the base fallback applies: empty text, zero or false, or a WLanguage error for writes and
 * member access. The primitive overloads wrap their argument in WDChaineU, WDEntier4, WDEntier8,
 * WDReel or WDBooleen and re-enter the WDObjet version, so a subclass overrides only that one.
 * Every comparison operator ends in the static comparer, and arithmetic ends in nombre, which
 * picks the result type.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Base de toute valeur WLanguage (types simples, structures, classes, tableaux, champs, fenêtres).
 * <p>
 * Les règles de valeur communes sont ici : conversions à partir de la représentation chaîne ou numérique,
 * comparaisons (numériques dès qu'un opérande est numérique ou booléen et que l'autre se lit comme un nombre,
 * textuelles sinon), opérateurs arithmétiques (le type du résultat suit l'opérande gauche : une chaîne concatène,
 * un nombre calcule) et accès aux membres par nom ou par indice (erreur WLanguage quand l'objet n'en a pas).
 */
public abstract class WDObjet implements Cloneable, CallbackSource {

	/** Valeur Null WLanguage : vide, nulle, jamais modifiée. */
	public static final WDObjet NULL = new WDObjet() {
		// NULL keeps the inherited getValeur returning itself, so setValeur, get(int) and
		// getElement take their error branch for it; only the readers overridden here give neutral
		// values.
		@Override
		public boolean isNull() {
			return true;
		}

		@Override
		public boolean isNumerique() {
			return false;
		}

		@Override
		public boolean isChaine() {
			return false;
		}

		@Override
		public boolean isBooleen() {
			return false;
		}

		@Override
		public boolean isReel() {
			return false;
		}

		@Override
		public String getString() {
			return "";
		}

		@Override
		public long getLong() {
			return 0;
		}

		@Override
		public double getDouble() {
			return 0;
		}

		@Override
		public boolean getBoolean() {
			return false;
		}

		@Override
		public String getNomType() {
			return "Null";
		}
	};

	// ---------------------------------------------------------------- type

	/** Code du type WLanguage (0 : pas de type). */
	public int getTypeVar() {
		return 0;
	}

	public String getNomType() {
		// The Java simple class name is what error messages show for a type that does not override
		// this.
		return getClass().getSimpleName();
	}

	public String getName() {
		return getNomType();
	}

	/** L'objet référencé (proxy, indirection, instance) ou l'objet lui-même. */
	public WDObjet getValeur() {
		// Returning this means no separate value, and every forwarding test then stops; an
		// override that returns another object makes the whole class forward to it.
		return this;
	}

	/**
	 * Renvoie l'objet vu comme le type demandé : lui-même, ou la valeur qu'il référence ; null sinon.
	 */
	@SuppressWarnings("unchecked")
	public <T> T checkType(Class<T> classe) {
		// Walks the reference chain: a proxy whose getValeur gives a WDReel fails the first test,
		// recurses into the WDReel and returns it; the walk ends with null once an object returns
		// itself or null.
		if (classe.isInstance(this)) {
			return (T) this;
		}
		final WDObjet valeur = getValeur();
		if (valeur != null && valeur != this) {
			return valeur.checkType(classe);
		}
		return null;
	}

	public boolean isVoid() {
		return false;
	}

	public boolean isSerie() {
		return false;
	}

	public boolean isNull() {
		return false;
	}

	public boolean isVariableInterne() {
		return false;
	}

	public boolean isEvaluable() {
		return true;
	}

	public boolean isAllouee() {
		return true;
	}

	public boolean isAllloue() {
		return isAllouee();
	}

	/** Vrai pour un objet libéré (champ d'une fenêtre fermée...). */
	public boolean isReleased() {
		return false;
	}

	/** Type étendu (type de la valeur représentée pour une propriété ou une référence). */
	public int getTypeVarExt() {
		return getTypeVar();
	}

	/** Écrit le type de la variable pour le débogueur. */
	public void dbgWriteInfoType(fr.pcsoft.wdjava.core.utils.DbgOutputStream out) throws java.io.IOException {
		out.ecrireEntier(getTypeVar());
	}

	/** Identifiant de l'objet auprès du moteur natif (0 : pas d'objet natif). */
	public long getIdentifiantJNI() {
		final WDObjet v = getValeur();
		// 0 when there is no distinct referenced object to ask.
		return (v != this && v != null) ? v.getIdentifiantJNI() : 0;
	}

	/** Vrai pour une donnée binaire (buffer, mémo binaire). */
	public boolean isMemoBinaire() {
		return false;
	}

	public boolean isValeurNull() {
		return isNull();
	}

	/** Valeur montrée par le débogueur. */
	public WDObjet dbgValue() {
		return getValeur();
	}

	public boolean isDbgEvaluable() {
		return isEvaluable();
	}

	public String toDbgString(boolean bTexteSeul) {
		return getString();
	}

	/** UUID lu dans la valeur. */
	public java.util.UUID getUUID() {
		return fr.pcsoft.wdjava.core.types.GuidParser.parse(getString());
	}

	public fr.pcsoft.wdjava.core.types.Digest256 getUUID256() {
		return fr.pcsoft.wdjava.core.types.DigestFactory.parse(getString());
	}

	/** Valeur monétaire (décimal exact). */
	public BigDecimal getCurrency() {
		// Same path as getBigDecimal, so integers stay exact and reals go through double.
		return getBigDecimal();
	}

	/** Vrai pour une chaîne Unicode. */
	public boolean isUnicode() {
		final WDObjet v = getValeur();
		return v != this && v != null && v.isUnicode();
	}

	/** Vrai pour un objet qui porte du code (champ, fenêtre avec traitements). */
	public boolean isObjetAPCode() {
		return false;
	}

	/** Vrai pour une chaîne avec sélection (saisie assistée). */
	public boolean isChaineOptionnelle() {
		return false;
	}

	/** Vrai pour une colonne de table. */
	public boolean isColonne() {
		return false;
	}

	/** Vrai pour un champ table. */
	public boolean isTable() {
		return false;
	}

	/** Nombre de caractères de la valeur. */
	public int getNbCaractere() {
		// Counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as 2.
		return getString().length();
	}

	/** Procédure désignée par la valeur (variable Procédure ou nom de procédure). */
	public fr.pcsoft.wdjava.core.types.WDProcedure getProcedure() {
		final fr.pcsoft.wdjava.core.types.WDProcedure p = checkType(fr.pcsoft.wdjava.core.types.WDProcedure.class);
		// With no procedure object in the chain, a new one is built from the text on every call.
		return p != null ? p : new fr.pcsoft.wdjava.core.types.WDProcedure(getString());
	}

	/** Valeur lue comme date "AAAAMMJJ" (partie date d'une date-heure). */
	public String getDate() {
		final WDObjet v = getValeur();
		// For anything other than a date-time the full text is returned as is, with no check of
		// its format.
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDateHeure) {
			return ((fr.pcsoft.wdjava.core.types.WDDateHeure) v).getPartieDate().getString();
		}
		return getString();
	}

	/** Valeur lue comme heure "HHMMSSmmm" (partie heure d'une date-heure). */
	public String getHeure() {
		final WDObjet v = getValeur();
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDateHeure) {
			return ((fr.pcsoft.wdjava.core.types.WDDateHeure) v).getPartieHeure().getString();
		}
		return getString();
	}

	public String getDateHeure() {
		return getString();
	}

	/** Valeur lue comme durée, en millisecondes. */
	public long getDuree() {
		final WDObjet v = getValeur();
		// A value that is not a duration is read as a plain integer, taken as milliseconds.
		if (v instanceof fr.pcsoft.wdjava.core.types.WDDuree) {
			return ((fr.pcsoft.wdjava.core.types.WDDuree) v).getDureeEnMs();
		}
		return getLong();
	}

	/** Vrai pour une valeur constante (option de combinaison, constante d'énumération). */
	public boolean isConstant() {
		return false;
	}

	/** Vrai pour un champ d'interface. */
	public boolean isChamp() {
		return false;
	}

	/** Vrai pour un menu contextuel. */
	public boolean isMenuContextuel() {
		return false;
	}

	/** Vrai pour une source de données (fichier, requête, variable Source de données). */
	public boolean isSourceDonnees() {
		return false;
	}

	/** Vrai pour une connexion à une base de données. */
	public boolean isConnexion() {
		return false;
	}

	/** Vrai pour une rubrique de fichier ou de requête. */
	public boolean isRubrique() {
		return false;
	}

	/** Vrai pour les types numériques (entiers, réels, monétaire, numérique). */
	public boolean isNumerique() {
		// With no referenced value these type tests answer false, so a bare WDObjet falls to the
		// text branches of comparer and the operators.
		final WDObjet v = getValeur();
		return v != this && v != null && v.isNumerique();
	}

	/** Vrai pour les chaînes. */
	public boolean isChaine() {
		final WDObjet v = getValeur();
		return v != this && v != null && v.isChaine();
	}

	/** Vrai pour les booléens. */
	public boolean isBooleen() {
		final WDObjet v = getValeur();
		return v != this && v != null && v.isBooleen();
	}

	/** Vrai pour les réels (calcul en virgule flottante). */
	public boolean isReel() {
		final WDObjet v = getValeur();
		return v != this && v != null && v.isReel();
	}

	// ---------------------------------------------------------------- conversions

	public String getString() {
		final WDObjet v = getValeur();
		// Empty text is the base fallback, and getLong, getDouble and getBoolean parse this same
		// text when nothing is referenced.
		return (v != this && v != null) ? v.getString() : "";
	}

	public int getInt() {
		// Java narrowing keeps the low bits: a long of 4294967297 becomes int 1, and getShort and
		// getByte behave alike.
		return (int) getLong();
	}

	public long getLong() {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getLong();
		}
		// The text is parsed as a real and then cast, which drops the fraction toward zero: a
		// reading of 3.9 gives 3.
		return (long) DataConverter.chaineVersReel(getString());
	}

	public short getShort() {
		return (short) getLong();
	}

	public byte getByte() {
		return (byte) getLong();
	}

	public float getFloat() {
		return (float) getDouble();
	}

	public double getDouble() {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getDouble();
		}
		return DataConverter.chaineVersReel(getString());
	}

	public BigDecimal getBigDecimal() {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getBigDecimal();
		}
		// An object that itself reports integer goes through getLong so large values stay exact:
		// 9007199254740993 through double would become 9007199254740992.
		if (isNumerique() && !isReel()) {
			return BigDecimal.valueOf(getLong());
		}
		return BigDecimal.valueOf(getDouble());
	}

	/** Vrai pour un nombre non nul, une chaîne non vide différente de "0"/"Faux". */
	public boolean getBoolean() {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getBoolean();
		}
		return DataConverter.chaineVersBooleen(getString());
	}

	public byte[] getDonneeBinaire() {
		return getString().getBytes(StandardCharsets.UTF_8);
	}

	public Object getObject() {
		return getString();
	}

	/** Valeur pour un document JSON : nombre, booléen ou texte. */
	public Object getJSONValue() {
		// Boolean is tested first, so a boolean gives a Boolean even if it also reports numeric;
		// reals give Double, other numbers Long, and everything else text.
		if (isBooleen()) {
			return getBoolean();
		}
		if (isNumerique()) {
			return isReel() ? (Object) getDouble() : (Object) getLong();
		}
		return getString();
	}

	/** Affectation depuis le texte d'une valeur JSON. */
	public void setJSONValue(String valeur) {
		setValeur(valeur);
	}

	@Override
	public String toString() {
		return getString();
	}

	// ---------------------------------------------------------------- affectation

	public void setValeur(WDObjet valeur) {
		// Forwards to the referenced value; otherwise an error names both types, with an empty
		// second name for a null value, so a concrete type accepts assignment only by overriding
		// this.
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			v.setValeur(valeur);
			return;
		}
		WDErreurManager.declencherErreur(StringUtils.formater("Affectation impossible : le type %1 ne peut pas recevoir une valeur de type %2.",
				getNomType(), valeur == null ? "" : valeur.getNomType()));
	}

	/**
	 * String and byte[] become WDChaineU, int WDEntier4, long WDEntier8, double and float WDReel,
	 * boolean WDBooleen, and char a one-character string.
	 */
	public void setValeur(String valeur) {
		setValeur(new WDChaineU(valeur));
	}

	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(long valeur) {
		setValeur(new WDEntier8(valeur));
	}

	public void setValeur(double valeur) {
		setValeur(new WDReel(valeur));
	}

	public void setValeur(float valeur) {
		setValeur((double) valeur);
	}

	public void setValeur(boolean valeur) {
		setValeur(new WDBooleen(valeur));
	}

	public void setValeur(char valeur) {
		setValeur(String.valueOf(valeur));
	}

	public void setValeur(byte[] valeur) {
		setValeur(new WDChaineU(valeur));
	}

	public void setValeur(Object valeur) {
		// Picked only when the argument's static type is not a more specific overload, so a
		// WDObjet typed as Object goes through DataConverter.toWDObjet.
		setValeur(DataConverter.toWDObjet(valeur));
	}

	/** Affectation utilisée par la désérialisation XML : la valeur arrive sous forme de texte. */
	public void setValeurXMLDeserialisation(String valeur) {
		setValeur(valeur);
	}

	/** Copie de la valeur (opérateur '=' entre variables). */
	public void opCopie(WDObjet source) {
		setValeur(source);
	}

	/** Réinitialise la variable à sa valeur par défaut. */
	public void razVariable() {
		// Only forwards; a base object with nothing referenced is left unchanged.
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			v.razVariable();
		}
	}

	/** Libère les ressources tenues par l'objet. */
	public void release() {
	}

	/** Libérer : libère l'objet dynamique (tableau, instance) ; libère les ressources des autres types. */
	public void liberer() {
		release();
	}

	/** Copie superficielle de l'objet. */
	public WDObjet getClone() {
		try {
			// Object.clone copies fields one by one, so inner objects are shared; since WDObjet
			// implements Cloneable, the catch only satisfies the checked exception.
			return (WDObjet) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Valeur à utiliser pour une copie implicite (paramètre par valeur, tableau de valeurs...). */
	public WDObjet inferCopie() {
		// The default implicit copy is that shallow clone, so inner references stay shared with
		// the source.
		return getClone();
	}

	/** Valeur à utiliser quand on prend une référence. */
	public WDObjet inferRef() {
		return this;
	}

	public WDObjet opPriseReference() {
		return inferRef();
	}

	/** Prise de référence (a <- b) : une variable sans référence propre prend la valeur. */
	public void opPriseReference(WDObjet valeur) {
		// At base level, taking a reference is just a value assignment.
		setValeur(valeur);
	}

	// ---------------------------------------------------------------- comparaisons

	/**
	 * Compare deux valeurs selon les règles WLanguage.
	 *
	 * @param options 0 : comparaison stricte ; non nul : comparaison souple des chaînes (sans casse, espaces
	 *                de fin ignorés).
	 * @return négatif, 0 ou positif
	 */
	public static int comparer(WDObjet a, WDObjet b, int options) {
		// Null sorts before non-null: (null, x) gives -1, (x, null) gives 1, and two nulls give 0.
		if (a == null || b == null) {
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		// Booleans are compared as booleans, with false before true, unless neither side is
		// numeric and both sides report being a string; only then do the numeric and text rules
		// below apply.
		if (a.isBooleen() || b.isBooleen()) {
			if (a.isBooleen() && b.isBooleen() || a.isNumerique() || b.isNumerique()
					|| !a.isChaine() || !b.isChaine()) {
				return Boolean.compare(a.getBoolean(), b.getBoolean());
			}
		}
		final boolean numA = a.isNumerique();
		final boolean numB = b.isNumerique();
		if (numA && numB) {
			return comparerNombres(a, b);
		}
		// Mixed cases count as numeric only when the other side's text passes
		// DataConverter.isNombre; otherwise both sides are compared as text.
		if (numA && DataConverter.isNombre(b.getString())) {
			return comparerNombres(a, b);
		}
		if (numB && DataConverter.isNombre(a.getString())) {
			return comparerNombres(a, b);
		}
		// Text comparison: options 0 stays strict, and any other value selects the loose mode,
		// passed on as 20.
		return StringUtils.comparer(a.getString(), b.getString(), options == 0 ? 0 : 20);
	}

	private static int comparerNombres(WDObjet a, WDObjet b) {
		// Reals, or a text operand, are compared as doubles with a relative tolerance: 0.1+0.2
		// equals 0.3, and so do 1e15 and 1e15+1, since the tolerance there is 1000.
		if (a.isReel() || b.isReel() || !a.isNumerique() || !b.isNumerique()) {
			final double da = a.getDouble();
			final double db = b.getDouble();
			if (Math.abs(da - db) <= 1e-12 * Math.max(1.0, Math.max(Math.abs(da), Math.abs(db)))) {
				return 0;
			}
			return Double.compare(da, db);
		}
		// Two integers are compared exactly, so 2^53+1 and 2^53 differ.
		return a.getBigDecimal().compareTo(b.getBigDecimal());
	}

	public boolean opEgal(WDObjet valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opEgal(WDObjet valeur, int options) {
		// Every typed opEgal overload ends here, so equality inherits the numeric tolerance and
		// the boolean rule of comparer.
		return comparer(this, valeur, options) == 0;
	}

	public boolean opEgal(String valeur, int options) {
		return opEgal(new WDChaineU(valeur), options);
	}

	public boolean opEgal(int valeur, int options) {
		return opEgal(new WDEntier4(valeur), options);
	}

	public boolean opEgal(long valeur, int options) {
		return opEgal(new WDEntier8(valeur), options);
	}

	public boolean opEgal(double valeur, int options) {
		return opEgal(new WDReel(valeur), options);
	}

	public boolean opEgal(boolean valeur, int options) {
		return opEgal(new WDBooleen(valeur), options);
	}

	public boolean opEgal(String valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opEgal(int valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opEgal(long valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opEgal(double valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opEgal(boolean valeur) {
		return opEgal(valeur, 0);
	}

	public boolean opDiff(WDObjet valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(String valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(int valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(long valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(double valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(boolean valeur, int options) {
		return !opEgal(valeur, options);
	}

	public boolean opDiff(WDObjet valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opDiff(String valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opDiff(int valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opDiff(long valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opDiff(double valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opDiff(boolean valeur) {
		return opDiff(valeur, 0);
	}

	public boolean opInf(WDObjet valeur) {
		// Ordering operators always pass options 0, so strings are compared strictly.
		return comparer(this, valeur, 0) < 0;
	}

	public boolean opInf(String valeur) {
		return opInf(new WDChaineU(valeur));
	}

	public boolean opInf(int valeur) {
		return opInf(new WDEntier4(valeur));
	}

	public boolean opInf(long valeur) {
		return opInf(new WDEntier8(valeur));
	}

	public boolean opInf(double valeur) {
		return opInf(new WDReel(valeur));
	}

	public boolean opInfEgal(WDObjet valeur) {
		return comparer(this, valeur, 0) <= 0;
	}

	public boolean opInfEgal(String valeur) {
		return opInfEgal(new WDChaineU(valeur));
	}

	public boolean opInfEgal(int valeur) {
		return opInfEgal(new WDEntier4(valeur));
	}

	public boolean opInfEgal(long valeur) {
		return opInfEgal(new WDEntier8(valeur));
	}

	public boolean opInfEgal(double valeur) {
		return opInfEgal(new WDReel(valeur));
	}

	public boolean opSup(WDObjet valeur) {
		return comparer(this, valeur, 0) > 0;
	}

	public boolean opSup(String valeur) {
		return opSup(new WDChaineU(valeur));
	}

	public boolean opSup(int valeur) {
		return opSup(new WDEntier4(valeur));
	}

	public boolean opSup(long valeur) {
		return opSup(new WDEntier8(valeur));
	}

	public boolean opSup(double valeur) {
		return opSup(new WDReel(valeur));
	}

	public boolean opSupEgal(WDObjet valeur) {
		return comparer(this, valeur, 0) >= 0;
	}

	public boolean opSupEgal(String valeur) {
		return opSupEgal(new WDChaineU(valeur));
	}

	public boolean opSupEgal(int valeur) {
		return opSupEgal(new WDEntier4(valeur));
	}

	public boolean opSupEgal(long valeur) {
		return opSupEgal(new WDEntier8(valeur));
	}

	public boolean opSupEgal(double valeur) {
		return opSupEgal(new WDReel(valeur));
	}

	/** Opérateur DANS : vrai si la chaîne est contenue dans la valeur. */
	public boolean opDans(WDObjet valeur) {
		// Tests whether this text contains the other: "bonjour" with "jour" is true, and an empty
		// operand is always contained.
		return getString().contains(valeur.getString());
	}

	public boolean opDans(String valeur) {
		return getString().contains(valeur);
	}

	/** Opérateur DANS une liste de valeurs : vrai si la valeur est égale à l'une d'elles. */
	public boolean opDans(WDObjet[] valeurs) {
		// Strict equality is used for each element; an empty list gives false, and a null element
		// never matches a non-null value.
		for (WDObjet v : valeurs) {
			if (opEgal(v, 0)) {
				return true;
			}
		}
		return false;
	}

	public boolean opInstanceOf(Class classe) {
		return checkType(classe) != null;
	}

	// ---------------------------------------------------------------- arithmétique

	/** Type numérique d'un résultat : réel si un des opérandes l'est ou n'est pas numérique, entier sinon. */
	private static WDObjet nombre(WDObjet a, WDObjet b, BigDecimal entier, double reel) {
		// Example: 2 + 3 gives WDEntier4(5), while 2 + "3" gives a WDReel because the right side
		// is neither numeric nor boolean.
		if (a.isReel() || b.isReel() || !(a.isNumerique() || a.isBooleen()) || !(b.isNumerique() || b.isBooleen())) {
			return new WDReel(reel);
		}
		// The exact result picks the width: 2147483647 + 1 = 2147483648 is above the int maximum,
		// so it becomes a WDEntier8.
		if (entier.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0
				&& entier.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) >= 0) {
			return new WDEntier4(entier.intValue());
		}
		return new WDEntier8(entier.longValue());
	}

	/**
	 * Opérateur '+' : concaténation si l'opérande gauche est une chaîne (ou n'est pas numérique), addition sinon
	 * (l'opérande droit est alors lu comme un nombre : "3" vaut 3, "abc" vaut 0).
	 */
	public WDObjet opPlus(WDObjet valeur) {
		// A left side that is neither numeric nor boolean concatenates texts: "a" + 1 gives "a1".
		if (!(isNumerique() || isBooleen())) {
			return new WDChaineU(getString() + valeur.getString());
		}
		// Both the exact and the double sum are computed up front, and nombre keeps the one
		// matching the result type.
		return nombre(this, valeur, getBigDecimal().add(valeur.getBigDecimal()), getDouble() + valeur.getDouble());
	}

	public WDObjet opPlus(String valeur) {
		return opPlus(new WDChaineU(valeur));
	}

	public WDObjet opPlus(int valeur) {
		return opPlus(new WDEntier4(valeur));
	}

	public WDObjet opPlus(long valeur) {
		return opPlus(new WDEntier8(valeur));
	}

	public WDObjet opPlus(double valeur) {
		return opPlus(new WDReel(valeur));
	}

	public WDObjet opPlus(boolean valeur) {
		return opPlus(new WDBooleen(valeur));
	}

	public WDObjet opPlus(char valeur) {
		return opPlus(String.valueOf(valeur));
	}

	public WDObjet opMoins(WDObjet valeur) {
		// There is no text branch here, so a string on the left leads to a real result.
		return nombre(this, valeur, getBigDecimal().subtract(valeur.getBigDecimal()), getDouble() - valeur.getDouble());
	}

	public WDObjet opMoins(int valeur) {
		return opMoins(new WDEntier4(valeur));
	}

	public WDObjet opMoins(long valeur) {
		return opMoins(new WDEntier8(valeur));
	}

	public WDObjet opMoins(double valeur) {
		return opMoins(new WDReel(valeur));
	}

	public WDObjet opMoins(String valeur) {
		return opMoins(new WDChaineU(valeur));
	}

	public WDObjet opMult(WDObjet valeur) {
		return nombre(this, valeur, getBigDecimal().multiply(valeur.getBigDecimal()), getDouble() * valeur.getDouble());
	}

	public WDObjet opMult(int valeur) {
		return opMult(new WDEntier4(valeur));
	}

	public WDObjet opMult(long valeur) {
		return opMult(new WDEntier8(valeur));
	}

	public WDObjet opMult(double valeur) {
		return opMult(new WDReel(valeur));
	}

	/** Division : toujours réelle ; division par zéro = erreur WLanguage. */
	public WDObjet opDiv(WDObjet valeur) {
		// The result is always real: 7 / 2 gives 3.5. The zero test reads the divisor's double
		// value.
		final double diviseur = valeur.getDouble();
		if (diviseur == 0) {
			WDErreurManager.declencherErreur("Division par 0.");
		}
		return new WDReel(getDouble() / diviseur);
	}

	public WDObjet opDiv(int valeur) {
		return opDiv(new WDEntier4(valeur));
	}

	public WDObjet opDiv(long valeur) {
		return opDiv(new WDEntier8(valeur));
	}

	public WDObjet opDiv(double valeur) {
		return opDiv(new WDReel(valeur));
	}

	/** Modulo (opérateur MODULO) : entier si les deux opérandes sont entiers. */
	public WDObjet opMod(WDObjet valeur) {
		// A remainder takes the sign of the dividend, as Java % does: -7 modulo 3 gives -1, and
		// 7.5 modulo 2 gives a WDReel of 1.5.
		if (valeur.getDouble() == 0) {
			WDErreurManager.declencherErreur("Division par 0.");
		}
		if (isReel() || valeur.isReel()) {
			return new WDReel(getDouble() % valeur.getDouble());
		}
		// With integer operands the remainder is taken on longs, so it stays exact before nombre
		// picks its width.
		return nombre(this, valeur, BigDecimal.valueOf(getLong() % valeur.getLong()), getDouble() % valeur.getDouble());
	}

	public WDObjet opMod(int valeur) {
		return opMod(new WDEntier4(valeur));
	}

	public WDObjet opMod(long valeur) {
		return opMod(new WDEntier8(valeur));
	}

	public WDObjet opMoinsUnaire() {
		// Integers are negated exactly: -(-2147483648) gives 2147483648, which no longer fits an
		// int and comes back as a WDEntier8.
		if (isReel() || !isNumerique()) {
			return new WDReel(-getDouble());
		}
		return nombre(this, this, getBigDecimal().negate(), -getDouble());
	}

	/** ++ : incrémente la variable. */
	public void opInc() {
		// Goes through opPlus, so ++ on a text variable appends "1": "a" becomes "a1".
		setValeur(opPlus(1));
	}

	/** -- : décrémente la variable. */
	public void opDec() {
		setValeur(opMoins(1));
	}

	public WDObjet opEtBinaire(WDObjet valeur) {
		// Bitwise operators work on getLong of both sides, and entierBinaire picks the width of
		// the result.
		return entierBinaire(getLong() & valeur.getLong());
	}

	public WDObjet opEtBinaire(int valeur) {
		return entierBinaire(getLong() & valeur);
	}

	public WDObjet opEtBinaire(long valeur) {
		return entierBinaire(getLong() & valeur);
	}

	public WDObjet opOuBinaire(WDObjet valeur) {
		return entierBinaire(getLong() | valeur.getLong());
	}

	public WDObjet opOuBinaire(int valeur) {
		return entierBinaire(getLong() | valeur);
	}

	public WDObjet opOuBinaire(long valeur) {
		return entierBinaire(getLong() | valeur);
	}

	public WDObjet opDecalageBinaireGauche(WDObjet valeur) {
		return opDecalageBinaireGauche(valeur.getInt());
	}

	public WDObjet opDecalageBinaireGauche(int valeur) {
		// 1 << 31 gives 2147483648, hence a WDEntier8; Java uses only the low 6 bits of the
		// distance, so a shift by 64 acts as 0.
		return entierBinaire(getLong() << valeur);
	}

	public WDObjet opDecalageBinaireDroite(WDObjet valeur) {
		return opDecalageBinaireDroite(valeur.getInt());
	}

	public WDObjet opDecalageBinaireDroite(int valeur) {
		// An int value, even behind a reference, shifts in 32 bits: -1 >>> 28 gives 15, where a
		// long would give 68719476735.
		if (getValeur() instanceof WDEntier4) {
			return entierBinaire(getInt() >>> valeur);
		}
		return entierBinaire(getLong() >>> valeur);
	}

	private WDObjet entierBinaire(long valeur) {
		final WDObjet v = getValeur();
		// The result stays 64-bit for a WDEntier8 operand or a result outside the int range, and
		// is an int otherwise.
		if ((v instanceof WDEntier8) || valeur > Integer.MAX_VALUE || valeur < Integer.MIN_VALUE) {
			return new WDEntier8(valeur);
		}
		return new WDEntier4((int) valeur);
	}

	// ---------------------------------------------------------------- membres et éléments

	/** Membre par son nom (structure, classe...). */
	public WDObjet get(String nom) {
		// A missing member raises an error, because getElement is called with error reporting on.
		return getElement(nom, true);
	}

	/** Élément par indice (tableau, chaîne...). */
	public WDObjet get(int indice) {
		// Forwarded when a value is referenced; otherwise an error is raised and null is returned.
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.get(indice);
		}
		WDErreurManager.declencherErreur(StringUtils.formater("Le type %1 n'est pas indiçable.", getNomType()));
		return null;
	}

	public WDObjet get(long indice) {
		// The index is narrowed to int, so high bits are lost.
		return get((int) indice);
	}

	/** Valeur mémorisée (élément d'une liste) ; une valeur qui n'a pas de valeur mémorisée distincte est la sienne. */
	public WDObjet getValeurMemorisee() {
		return this;
	}

	/** Élément par indice ou par clé selon le type de l'indice. */
	public WDObjet get(WDObjet indice) {
		// Only a numeric index selects by position; a text "2" is used as a name.
		if (indice.isNumerique()) {
			return get(indice.getInt());
		}
		return get(indice.getString());
	}

	public WDObjet get(int... indices) {
		// Indices are applied in turn: get(1, 2) is get(1).get(2), and with no indices the object
		// itself is returned.
		WDObjet o = this;
		for (int i : indices) {
			o = o.get(i);
		}
		return o;
	}

	public WDObjet getElement(String nom) {
		return getElement(nom, true);
	}

	/**
	 * With bErreur false an unknown name just gives null; WDIndirection relies on this.
	 */
	public WDObjet getElement(String nom, boolean bErreur) {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getElement(nom, bErreur);
		}
		if (bErreur) {
			WDErreurManager.declencherErreur(StringUtils.formater("L'élément <%2> n'existe pas dans le type %1.", getNomType(), nom));
		}
		return null;
	}

	public WDObjet getMembre(String nom) {
		return getElement(nom, true);
	}

	public WDObjet getPropertyAccessor(String nom) {
		return null;
	}

	public boolean hasProperty(String nom) {
		return false;
	}

	/** Nombre d'éléments (..Occurrence). */
	public long getNbElementTotal() {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getNbElementTotal();
		}
		// 0 for an object that is neither a container nor a reference to one.
		return 0;
	}

	/** ..Occurrence */
	public WDEntier4 getOccurrence() {
		return new WDEntier4((int) getNbElementTotal());
	}

	/** ..Vide */
	public WDBooleen getVide() {
		return new WDBooleen(isVide());
	}

	public String getMemberNameFromMapping(String libelle) {
		return "";
	}

	// ---------------------------------------------------------------- extraction [[ ]]

	/** Borne un indice 1..n de chaîne ; erreur si hors limites. */
	private static void verifierPosition(int position, int taille) {
		// Positions are 1-based, so for empty text no position is valid.
		if (position < 1 || position > taille) {
			WDErreurManager.declencherErreur(StringUtils.formater("Position %1 en dehors de la chaîne (taille %2).",
					String.valueOf(position), String.valueOf(taille)));
		}
	}

	/** chaine[[i]] : caractère (octet pour un buffer) en position i (1..n). */
	public WDObjet extraireChaine(int position) {
		final String s = getString();
		verifierPosition(position, s.length());
		// "abc"[[2]] gives "b".
		return new WDChaineU(s.substring(position - 1, position));
	}

	/** chaine[[i]] = valeur : remplace le caractère en position i (ajoute à la fin si i = n+1). */
	public void extraireChaine(int position, WDObjet valeur) {
		final String s = getString();
		// Position n+1 appends: "abc"[[4]] = "d" gives "abcd".
		if (position == s.length() + 1) {
			setValeur(s + valeur.getString());
			return;
		}
		verifierPosition(position, s.length());
		// The whole text of the value replaces a single character: "abc"[[2]] = "XY" gives "aXYc",
		// and an empty value deletes that character.
		setValeur(s.substring(0, position - 1) + valeur.getString() + s.substring(position));
	}

	/** chaine[[debut A fin]] : sous-chaîne de debut à fin inclus (fin bornée à la taille). */
	public WDObjet extraireSousChaine(int debut, int fin) {
		final String s = getString();
		// Both bounds are clamped instead of raising errors: "bonjour"[[0 A 3]] gives "bon", [[4 A
		// 10]] gives "jour", and start after end gives empty text.
		if (debut < 1) {
			debut = 1;
		}
		fin = Math.min(fin, s.length());
		return new WDChaineU(debut > fin ? "" : s.substring(debut - 1, fin));
	}

	/** chaine[[A fin]] : début de la chaîne jusqu'à fin inclus. */
	public WDObjet extraireDebutChaine(int fin) {
		return extraireSousChaine(1, fin);
	}

	/** chaine[[debut SUR longueur]] : longueur caractères à partir de debut (1..n). */
	public WDObjet extrairePartieChaine(int debut, int longueur) {
		// "bonjour"[[4 SUR 2]] sets the end to 5 and gives "jo"; a length of 0 gives empty text.
		return extraireSousChaine(debut, debut + longueur - 1);
	}

	// ---------------------------------------------------------------- propriétés

	/** Lecture d'une propriété (..Valeur, ..Occurrence, ..Nom...). */
	public WDObjet getProp(EWDPropriete propriete) {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.getProp(propriete);
		}
		// With nothing referenced, only VALEUR, OCCURRENCE, NOM and TYPE are readable; any other
		// property raises an error and returns null.
		switch (propriete) {
		case PROP_VALEUR:
			// The object itself is returned, not a copy, so writes through the result change it.
			return this;
		case PROP_OCCURRENCE:
			return new WDEntier4((int) getNbElementTotal());
		case PROP_NOM:
			// NOM goes through getName, which by default is the type name.
			return new WDChaineU(getName());
		case PROP_TYPE:
			return new WDEntier4(getTypeVar());
		default:
			erreurPropriete(propriete);
			return null;
		}
	}

	public WDObjet getPropriete(EWDPropriete propriete) {
		return getProp(propriete);
	}

	/** Écriture d'une propriété. */
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			v.setProp(propriete, valeur);
			return;
		}
		// Only VALEUR is writable at base level, and it becomes a plain assignment.
		if (propriete == EWDPropriete.PROP_VALEUR) {
			setValeur(valeur);
			return;
		}
		erreurPropriete(propriete);
	}

	public void setProp(EWDPropriete propriete, String valeur) {
		setProp(propriete, new WDChaineU(valeur));
	}

	public void setProp(EWDPropriete propriete, int valeur) {
		setProp(propriete, new WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, long valeur) {
		setProp(propriete, new WDEntier8(valeur));
	}

	public void setProp(EWDPropriete propriete, double valeur) {
		setProp(propriete, new WDReel(valeur));
	}

	public void setProp(EWDPropriete propriete, boolean valeur) {
		setProp(propriete, new WDBooleen(valeur));
	}

	/** Propriété ..X++ */
	public void opIncProp(EWDPropriete propriete) {
		// Read, add, write back: the type of the new value follows opPlus, so a text property gets
		// "1" appended.
		setProp(propriete, getProp(propriete).opPlus(1));
	}

	/** Propriété ..X += valeur */
	public void opIncProp(EWDPropriete propriete, WDObjet valeur) {
		setProp(propriete, getProp(propriete).opPlus(valeur));
	}

	public void opDecProp(EWDPropriete propriete) {
		setProp(propriete, getProp(propriete).opMoins(1));
	}

	/** Propriété ..X -= valeur */
	public void opDecProp(EWDPropriete propriete, WDObjet valeur) {
		setProp(propriete, getProp(propriete).opMoins(valeur));
	}

	protected void erreurPropriete(EWDPropriete propriete) {
		WDErreurManager.declencherErreur(StringUtils.formater("La propriété ..%1 n'est pas disponible pour le type %2.",
				propriete.getNom(), getNomType()));
	}

	// ---------------------------------------------------------------- divers

	public int getSizeOf() {
		// Counts UTF-8 bytes of the text: "é" counts 2 although it is one character.
		return getDonneeBinaire().length;
	}

	/** Appel d'une méthode par son nom (classes) : erreur pour les autres types. */
	public WDObjet invoquerMethode(String nom, WDObjet... params) {
		// Forwarded to a referenced value; otherwise an error is raised and null is returned.
		final WDObjet v = getValeur();
		if (v != this && v != null) {
			return v.invoquerMethode(nom, params);
		}
		WDErreurManager.declencherErreur(StringUtils.formater("La méthode %2 n'existe pas dans le type %1.", getNomType(), nom));
		return null;
	}

	/** Texte d'une chaîne construite à partir de la valeur (utilisé pour la concaténation de membres). */
	public String membresVersChaine(String separateur) {
		return getString();
	}

	public void chaineVersMembre(String[] valeurs) {
		// Only the first string is used, and an empty array assigns empty text.
		setValeur(valeurs.length > 0 ? valeurs[0] : "");
	}

	/** Indique si la valeur est égale à la valeur par défaut de son type (..Vide). */
	public boolean isVide() {
		// Numbers are empty when equal to 0, whether 0.0 or -0.0; other values are empty when
		// their text is empty, and so NULL is empty.
		if (isNumerique()) {
			return getDouble() == 0;
		}
		return getString().length() == 0;
	}

	public static WDChaine toChaine(WDObjet o) {
		// An object that is already a WDChaine is returned as is, not copied; null gives empty
		// text.
		return (o instanceof WDChaine) ? (WDChaine) o : new WDChaineU(o == null ? "" : o.getString());
	}
}

/*
 * Base for persistence backends of fields and windows. Each subclass supplies its type and a
 * node-naming rule, and overrides only the operations its format supports. Every other operation
 * lands in nonGere, which raises an error naming the operation. Two families are declared:
 * key/value calls for preferences and path-based calls for the XML document, so callers must use
 * the family matching the backend in use.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Support de persistance des champs et fenêtres (préférences de l'application, document XML...). Chaque support
 * calcule le nom du noeud d'un élément et gère les opérations de son format : une opération qu'un support ne gère
 * pas déclenche une erreur.
 */
public abstract class PersistenceBase {

	/** Type du support (le nom de noeud calculé par un support n'est repris que par ce support). */
	public abstract int getPersistenceType();

	/** Nom du noeud sous lequel sont rangées les valeurs de l'élément. */
	public abstract String buildNodeName(ElementUi element);

	/** Séparateur des parties d'un nom de noeud. */
	public String getKeySeparator() {
		// buildColumnNodeName reads this, so a subclass that overrides it changes every column
		// node name built here.
		return ".";
	}

	/** Suffixe des fichiers du support. */
	public String getExtension() {
		return "";
	}

	/** Noeud d'une colonne : celui de sa table suivi du nom de la colonne. */
	protected String buildColumnNodeName(ElementUi colonne) {
		// With the default separator, a table whose node is "WIN.TBL" and a column COL give
		// "WIN.TBL.COL"; a column with no parent gives just "COL".
		final ElementUi table = colonne.getPere();
		return (table != null ? buildNodeName(table) + getKeySeparator() : "") + colonne.getName();
	}

	/**
	 * Chemin des conteneurs du champ, de la fenêtre (exclue) jusqu'au champ (exclu) : chaque nom précédé du
	 * séparateur, le tout après le préfixe.
	 */
	protected String buildParentNodeName(String prefixe, PersistentField champ, String separateur) {
		// The field must be an ElementUi, since it is cast below. Inserting at the front while
		// walking upward puts the outermost container first: a field in ZONE inside a window, with
		// prefix "P" and separator ".", gives "P.ZONE". A field placed directly in the window
		// gives the prefix alone.
		final StringBuilder chemin = new StringBuilder();
		for (ElementUi e = ((ElementUi) champ).getPere(); e != null && !e.isFenetre(); e = e.getPere()) {
			chemin.insert(0, separateur + e.getName());
		}
		return prefixe + chemin;
	}

	/**
	 * The generic return lets one helper serve every return type: object results get null, and
	 * boolean operations return false after it, should the error not interrupt the call.
	 */
	private <T> T nonGere(String operation) {
		WDErreurManager.declencherErreur("Opération de persistance non gérée par ce support : " + operation + ".");
		return null;
	}

	// Support clé/valeur (préférences)

	public WDEntier4 getPersistenceId(PersistentField champ) {
		return nonGere("getPersistenceId");
	}

	public WDEntier4[] getWindowIds(WDFenetre fenetre) {
		return nonGere("getWindowIds");
	}

	public WDEntier4[] getColumnIds(ElementUi table) {
		return nonGere("getColumnIds");
	}

	public WDEntier4[] getAllIds() {
		return nonGere("getAllIds");
	}

	public void saveWindowLayout(String id, String nomFenetre, String proprieteFenetre, String nomControlePopup, String cheminNoeud,
			String multiEcran, String position, String quid, boolean miseAJour) {
		nonGere("saveWindowLayout");
	}

	public void saveNodeGroup(String id, String nomNoeud, String nomGroupe, String cheminNoeud, String quid) {
		nonGere("saveNodeGroup");
	}

	public void saveFieldOptions(String id, String options, boolean resultat, boolean valeur, boolean valeurPass, boolean miseAJour) {
		nonGere("saveFieldOptions");
	}

	public void writeValue(String cle, String valeur) {
		nonGere("writeValue");
	}

	public void saveValue(PersistentField champ, String etiquette, String valeur) {
		nonGere("saveValue");
	}

	public String loadValue(PersistentField champ, String etiquette) {
		return nonGere("loadValue");
	}

	public String readValue(String cle) {
		return nonGere("readValue");
	}

	public void saveDefaultValue(PersistentField champ, String valeur) {
		nonGere("saveDefaultValue");
	}

	public String getStoredDefaultValue(PersistentField champ) {
		return nonGere("getStoredDefaultValue");
	}

	public String[] splitKey(String cle) {
		return nonGere("splitKey");
	}

	/**
	 * Boolean defaults like this one report false once the error is raised.
	 */
	public boolean clearAll() {
		nonGere("clearAll");
		return false;
	}

	public boolean removeValue(String cle) {
		nonGere("removeValue");
		return false;
	}

	// Support document (XML)

	public String[] splitPath(String chemin) {
		return nonGere("splitPath");
	}

	public String readString(String chemin) {
		return nonGere("readString");
	}

	public void writeString(String chemin, String valeur) {
		nonGere("writeString");
	}

	public boolean removeEntry(String chemin) {
		nonGere("removeEntry");
		return false;
	}

	public void writeWindowLayout(String chemin, String largeur, String hauteur, String x, String y, String etat, String checksum,
			String etatRestreint, boolean taillePositionRestreintes) {
		nonGere("writeWindowLayout");
	}

	public void writeEntries(String chemin, String largeur, String hauteur, String x, String y) {
		nonGere("writeEntries");
	}

	public boolean remove() {
		nonGere("remove");
		return false;
	}

	public WDEntier4[] readGeometry(ElementUi element) {
		return nonGere("readGeometry");
	}

	/**
	 * This overload of readValue(String) takes a field and a label and belongs to the document
	 * family; writeValue is overloaded the same way.
	 */
	public String readValue(PersistentField champ, String etiquette) {
		return nonGere("readValue");
	}

	public String readDefaultValue(PersistentField champ) {
		return nonGere("readDefaultValue");
	}

	public void storeValues(PersistentField champ, String etiquette, String valeur) {
		nonGere("storeValues");
	}

	public void writeValue(PersistentField champ, String valeur) {
		nonGere("writeValue");
	}

	public void writeLayout(String positionsColonnes, String largeursColonnes, boolean derniereColonneVisible, boolean indexColonnesVisible,
			boolean barreDefilante, boolean ajusterColonnes) {
		nonGere("writeLayout");
	}

	public WDEntier4[] readLayout() {
		return nonGere("readLayout");
	}

	public WDEntier4 readIntValue(PersistentField champ) {
		return nonGere("readIntValue");
	}

	public WDEntier4[] readWindowLayout(WDFenetre fenetre) {
		return nonGere("readWindowLayout");
	}

	/** Écrit les modifications en attente sur le support. */
	public void flush() {
		nonGere("flush");
	}
}

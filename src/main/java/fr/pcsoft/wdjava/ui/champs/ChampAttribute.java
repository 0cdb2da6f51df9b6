/*
 * Describes a per-row attribute bound to one property of a field. It exposes its name, its rank in
 * its zone, the associated field and property, and a default value for new rows, and it pushes a
 * row's value into the field or into a row clone. The default isTriNumerique asks the associated
 * field for its table column and sorts numerically only when that column reports numeric values.
 * With no field or no column it sorts alphabetically.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Attribut relié à une propriété d'un champ (attribut de zone répétée, colonne de table) : une valeur par ligne,
 * portée par la propriété du champ associé quand la ligne est affichée.
 */
public interface ChampAttribute {

	String getName();

	/** Rang (0..n-1) de l'attribut parmi ceux de sa zone ; -1 hors d'une zone. */
	int getIndiceAttribut();

	ChampControl getChampAssocie();

	EWDPropriete getProprieteAssocie();

	/** Donne la valeur de l'attribut à la propriété associée du champ (le champ ou son clone d'une ligne). */
	void affecterValeurChampAssocie(ChampControl champ, WDObjet valeur);

	/** Valeur de l'attribut pour une nouvelle ligne. */
	WDObjet getValeurDefautAttribut();

	void setValeurDefautAttribut(WDObjet valeur);

	/** Tri numérique (et non alphabétique) des lignes sur cet attribut : celui d'une colonne à valeurs numériques. */
	default boolean isTriNumerique() {
		ChampControl champ = getChampAssocie();
		fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec colonne = champ != null ? champ.getTableColumn() : null;
		return colonne != null && colonne.isWithNumericValues();
	}
}

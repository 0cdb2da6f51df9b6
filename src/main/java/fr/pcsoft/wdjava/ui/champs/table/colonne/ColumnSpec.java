package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ContentCallback;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.table.CellGrid;

/**
 * Contract between a table and each of its columns.
 */
public interface ColumnSpec extends ContentCallback {

	/**
	 * Retourne le champs contenu dans la colonne
	 */
	ChampControl getChamp();

	/**
	 * Création le champ spécifique à la colonne 
	 */
	ChampControl createChampForColumn();

	/**
	 * Retourne vrai si l'élement est visible
	 */
	boolean isVisible();

	/**
	 * Retourne la table proprietaire 
	 */
	CellGrid getTable();

	/**
	 * Commande d'édition
	 */
	boolean editCell(int indexEnregistrement);

	/**
	 * Indique si la valeur en cours dans la cellule doit être inversée
	 */
	boolean isToggleValueOnClick();

	/**
	 * Clone of this column for the given reference id.
	 */
	ColumnSpec cloneColumn(String _sIdColumnRef);

	/**
	 * Prepares a cell field created for a cloned column.
	 */
	void initColumnForClone(ChampControl celluleColonne);

	/**
	 * Indique si cette colonne supporte la saisie ou pas
	 */
	boolean isEditable();
	
	/**
	 * Proxy for this column's cell in the given record.
	 */
	WDObjet getProxy(final int _iIndiceEnregistrement);
	

	/**
	 * Retourne vrai si la colonne a des valeurs numériques (tri numérique)
	 */
	boolean isWithNumericValues();
}

/*
 * Marker type for columns that display rating fields.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

public interface RatingColumnSupport extends ColumnSpec {
	
}

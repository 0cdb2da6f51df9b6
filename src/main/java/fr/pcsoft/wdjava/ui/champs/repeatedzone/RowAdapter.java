/*
 * Minimal row source read by cells and by RuptureListModel: a row by index and the row count.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Les lignes d'un champ à lignes, vues par les cellules : la ligne d'un rang et le nombre de lignes.
 */
public interface RowAdapter {

	ListItem getItemAt(int indice);

	int getItemCount();
}

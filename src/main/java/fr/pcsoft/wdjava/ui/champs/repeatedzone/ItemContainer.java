/*
 * Gives indexed access to a field's rows, which a row uses to find its own position.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Champ qui contient des lignes (ListItem), repérées par leur position.
 */
public interface ItemContainer {
	ListItem getItemAt(int position);

	int getItemCount();
}

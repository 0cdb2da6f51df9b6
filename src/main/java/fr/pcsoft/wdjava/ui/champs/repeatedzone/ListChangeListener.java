package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/*
 * Ce composant permet d'être notifié des modifications apportées sur les données de la liste :
 * - insertion/suppression/déplacement d'un élément
 * - filtrage et tri des données
 * - etc...
 */
public interface ListChangeListener
{
	void onDataSetChanged();

	void onDataSetInvalidated();

	void onFilterData( int i );

	void onItemChanged( int i );

	void onItemInserted( int i, ListItem item );

	void onItemMoved( int i, int j );

	void onItemRangeChanged( int i, int j );

	void onItemRemoved( int i );

	void onRemoveAllItems();

	void onSortData();
}

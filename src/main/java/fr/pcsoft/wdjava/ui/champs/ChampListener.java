/*
 * Callbacks a field sends about its preferred size, size, position, visibility and value; origine
 * tells listeners where a size or position change came from.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Écouteur des changements d'un champ (taille préférée, taille, position, visibilité, valeur).
 */
public interface ChampListener {

	/** La taille préférée du champ a changé ; rend true si l'écouteur a adapté la mise en page. */
	boolean onPreferredSizeChanged(ChampComponent champ, int largeur, int hauteur);

	void onSizeChanged(ChampComponent champ, int largeur, int hauteur, int origine);

	void onPositionChanged(ChampComponent champ, int x, int y, int origine);

	void onVisibilityChanged(ChampComponent champ, boolean visible);

	void onModification(ChampComponent champ);
}

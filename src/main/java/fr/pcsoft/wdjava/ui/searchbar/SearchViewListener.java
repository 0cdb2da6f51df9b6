package fr.pcsoft.wdjava.ui.searchbar;

/**
 * Interface pour les notifications associées à une barre de recherche.
 * 
 */
public interface SearchViewListener
{
	/**
	 * Appelé lorsque l'utilisateur a validé la recherche à la main.
	 * 
	 * @param query Le texte saisi par l'utilisateur
	 */
	void onQuerySubmit( String query ); 
	/**
	 * Appelé lorsque l'utilisateur a changé du texte à la main.
	 */
	void onQueryTextChangedFromUser(); 
	
	/**
	 * Appelé lorsque l'utilisateur ferme la barre de recherche. 
	 * @param canceled
	 */
	void onSearchCancelled( boolean canceled );
	/**
	 * Appelé lorsque l'utilisateur ouvre la barre de recherche. 
	 */
	void onSearchViewShown();
}

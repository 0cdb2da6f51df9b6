package fr.pcsoft.wdjava.ui.imagecache;

/**
 *  Description de la classe Interface d'écoute des modification des une position d'un item dans un liste.
 */
public interface PositionListener
{

	/**
	 * Notifie le changement de la position donnée.
	 * 
	 * @param position
	 */
	void onPositionChanged(int position);

}

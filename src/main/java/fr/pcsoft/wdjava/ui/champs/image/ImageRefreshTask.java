package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Tâche de rafraîchissement de l'image mémoire du champ image
 *
 */
class ImageRefreshTask
	implements Runnable
{
	final WDChampImage											champ;
	final boolean													clearMemory;

	public void run()
	{
		// on se met à jour si :
		// * le champ n'a pas été détruit
		// * la fenêtre est ouverte
		// * une image est affichée
		if (  !champ.isReleased ()
				&& champ.getFenetreMere().estOuverte()
				&& champ.currentImage!=null)
		{
			// on force une mise à jour dans tous les cas (même si la ressource est constante)
			if (champ.updateImageMemoire(clearMemory))
				champ.repeindreChamp();
		}
	}

	ImageRefreshTask (WDChampImage _champ, boolean _clearMemory)
	{
		champ = _champ;
		clearMemory = _clearMemory;
	}
}

package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;

/**
 * Classe de gestion des traitements de mise a jour de l'interface graphique.
 */
final class UiUpdateTask implements Runnable
{
	/**
	 * Controle graphique associe au traitement.
	 */
	private FieldContainer component = null;
	/**
	 * Parametre a passer a la methode.
	 */
	private WDObjet[] params = null;

	/**
	 * Instantiation d'un traitement background.
	 * 
	 * @param ctrl Controle graphique associe.
	 * @param p Parametre a passer au traitement
	 */
	UiUpdateTask(FieldContainer ctrl, WDObjet... p)
	{
		component = ctrl;
		WDParametre.traiterParametreTraitementNonBloquant(p);
		params = p;
	}

	@Override
	public void run()
	{
		try
		{
			if (component.isReleased())
			{
				return;
			}
			component.updateUI_WL(params);
		}
		finally
		{
			UiThreadDispatcher.pendingCalls.remove(this);
			clear();
		}
	}

	public void clear()
	{
		component = null;
		params = null;
	}
}

/*
 * Runnable that hands a server action to a WLanguage callback: run builds the parameter list and
 * calls execute once, and a null callback makes it do nothing.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * An action the HF server asks of the client (HOnServerCall): the procedure the code gave for it (the
 * update procedure or the other one, as WDHF_Manager chose) runs on the UI thread with the action's number,
 * its texts and its values.
 */
final class HFActionTask implements Runnable
{
	private final WDCallback callback;
	private final String[] textes;
	private final WDObjet[] valeurs;
	private final int id;

	HFActionTask(WDCallback callback, String[] textes, WDObjet[] valeurs, int id, boolean miseAJour)
	{
		this.callback = callback;
		this.textes = textes;
		this.valeurs = valeurs;
		this.id = id;
	}

	@Override
	public void run()
	{
		if (callback == null)
		{
			return;
		}
		int nbTextes = textes == null ? 0 : textes.length;
		int nbValeurs = valeurs == null ? 0 : valeurs.length;
		// The parameters are the action number as WDEntier4, then each text as WDChaine, then the
		// values as given; id 5, texts {"a","b"} and one value make four parameters. A null array
		// counts as empty.
		WDObjet[] parametres = new WDObjet[1 + nbTextes + nbValeurs];
		int i = 0;
		parametres[i++] = new WDEntier4(id);
		for (int t = 0; t < nbTextes; t++)
		{
			parametres[i++] = new WDChaine(textes[t]);
		}
		for (int v = 0; v < nbValeurs; v++)
		{
			parametres[i++] = valeurs[v];
		}
		callback.execute(parametres);
	}
}

package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.container.ContainerField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Exécute le traitement du champ puis, hors conteneur, signale la modification à la fenêtre mère
 */
class ChampTabRunnable implements Runnable
{
	final ChampControl owner;

	@Override
	public void run()
	{
		this.owner.appelPCode_TLM(33,5);
		if (this.owner.checkType(ContainerField.class) == null) {
			WDFenetre fen = this.owner.getFenetreMere();
			if (fen != null) {
				this.owner.onModifChamp();
				fen.appelPCode(17);
			}
		}
	}

	ChampTabRunnable(ChampControl champ)
	{
		this.owner = champ;
	}
}

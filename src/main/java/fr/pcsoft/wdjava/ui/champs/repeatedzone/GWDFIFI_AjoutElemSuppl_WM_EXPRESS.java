/*
 * The same internal window as the vertical variant, but for a horizontal zone: its width and
 * height are swapped and its only field is an ExpressSupplementGauge. creerChamps must create the
 * gauge before initialiserObjet initializes and registers it. terminerInitialisation runs only
 * after that registration.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * Élément affiché au bout d'une zone répétée horizontale pendant le chargement des éléments suivants : une jauge
 * infinie.
 */
public class GWDFIFI_AjoutElemSuppl_WM_EXPRESS extends WDFenetreInterne
{
	public ExpressSupplementGauge jauge;

	@Override
	protected void creerChamps()
	{
		jauge = new ExpressSupplementGauge(this);
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		// The size is 70 wide by 332 high, the transpose of the vertical variant's 332 by 70.
		setTailleInitiale(70, 332);
		setTailleMin(-1, -1);
		setTailleMax(-1, -1);
		setPresenceLibelle(false);
		// This call does nothing, because activerEcoute is overridden as empty.
		activerEcoute();

		jauge.initialiserObjet();
		super.ajouter(jauge.getNom(), jauge);

		super.terminerInitialisation();
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public void activerEcoute() {}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return AppManager.getInstance().getProjet();
	}

	@Override
	public WDProjet getProjet()
	{
		return AppManager.getInstance().getProjet();
	}
}

/*
 * Internal window used as a refresh header. Each step callback first runs the inherited behaviour,
 * then switches the window to its own plane: 1 for pulling, 2 for release and 3 for refreshing.
 * initialiserObjet relies on SP having been created by creerChamps; it sizes and colours the
 * window, then initialises SP and adds it under its name before terminerInitialisation.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * En-tête « tirer pour rafraîchir » d'une liste qui défile horizontalement : un libellé vertical ; chaque étape
 * (tirer, relâcher, rafraîchir) affiche son plan.
 */
public class GWDFIFI_PULL_TO_REFRESH_EXPRESS extends WDFenetreInterne
{
	public PullToRefreshVerticalLabel SP;

	@Override
	public void ptrTirer()
	{
		super.ptrTirer();
		setPlan(1);
	}

	@Override
	public void ptrRelacher()
	{
		super.ptrRelacher();
		setPlan(2);
	}

	@Override
	public void ptrRafraichissement()
	{
		super.ptrRafraichissement();
		setPlan(3);
	}

	@Override
	protected void creerChamps()
	{
		SP = new PullToRefreshVerticalLabel(this);
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		setTailleInitiale(69, 384);
		setTailleMin(-1, -1);
		setTailleMax(-1, -1);
		setCouleurFond(14737632);
		setPresenceLibelle(false);
		// activerEcoute is overridden empty below, so this call does nothing for this window.
		activerEcoute();

		SP.initialiserObjet();
		super.ajouter(SP.getNom(), SP);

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
		// The window belongs to the running project, read from the AppManager singleton on each
		// call.
		return AppManager.getInstance().getProjet();
	}

	@Override
	public WDProjet getProjet()
	{
		return AppManager.getInstance().getProjet();
	}
}

/*
 * Describes the launch screen's look: background and label colours, optional gradient, image and
 * text resource ids, background image display mode, and whether a loading animation shows.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Description de l'écran de lancement généré avec le projet (classe WDSplashScreenGen).
 */
public interface IWDSplashScreen
{
	public int getCouleurFond();

	public int getCouleurLibelle();

	public IWDDegrade getFondDegrade();

	public int getIdImageFond();

	public int getIdInfoVersion();

	public int getIdLogo();

	public int getIdMessageChargement();

	public int getIdNomApplication();

	public int getModeAffichageImageFond();

	public boolean isAvecAnimationChargement();
}

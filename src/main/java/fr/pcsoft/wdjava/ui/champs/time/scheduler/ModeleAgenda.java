package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.CompactDate;

/**
 * Contrat commun d'une page de période (PeriodView) et du groupe des pages précédente, courante et
 * suivante (PeriodViewGroup) : date affichée, sélection, défilement et libération.
 */
interface ModeleAgenda
{
	public void setDate(CompactDate pDateAffichage,boolean bForceAnimation);
	public CompactDate getFirstDay();
	public CompactDate getLastDay();
	public ElementSelection getSelection();
	public void setScrollPosition(int position);
	public void release();
}

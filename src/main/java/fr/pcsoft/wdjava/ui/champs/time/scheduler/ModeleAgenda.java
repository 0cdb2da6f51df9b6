package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.DateJour;
import fr.pcsoft.wdjava.ui.ecouteur.EcouteurStyle;

interface ModeleAgenda
{
	public void setDate(DateJour pDateAffichage,boolean bForceAnimation);
	public DateJour getDate();
	
	public void setListener(EcouteurStyle  pListenerStyle);

	public void mettreAJour();
	public void rafraichir();

	public void initialiser();

	public ElementSelection getRessourceCourante();
	public int getNbLignes();
	public int getNbColonnes();	
	public DateJour getDateFin();
	public void setMode(int pModeAffichage);
	public int getModeCourant();
	public int getDecalage();
	public void liberer();
}

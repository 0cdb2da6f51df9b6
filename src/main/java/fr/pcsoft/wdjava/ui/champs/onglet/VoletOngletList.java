package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.ViewParent;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampElement;

import java.util.ArrayList;

public class VoletOngletList extends ArrayList<WDVoletOnglet> {

	private int selectedCount = 0;
	private OngletCallback listener = null;


	public final void updateSelectedCount()
	{
		selectedCount = 0;

		int nb = getCount();
		for(int i =0;i<nb;i++)
		{
			if(get(i)._isVisible())
				selectedCount++;
		}
		if(this.listener!=null)
			listener.onReset();
	}

	/**
	 * Retourne le numero (compte à partir de 0) parmi les volets visibles pour le numero compte (compte à partir de 0) en cours parmi tous les volets de l'onglet.
	 * <p>
	 * Retourne -1 si non trouvé, c'est à dire si le volet est invisible ou la position absolue invalide.
	 * 
	 * @param _numeroVoletComplet
	 */
	public int getVisiblePosition(int _numeroVoletComplet)
	{
		int i;
		int nb = getCount();
		int index = -1;
		WDVoletOnglet volet;
		for(i=0;i<nb;i++)
		{
			volet = get(i);
			if(volet._isVisible())
			{
				index++;
				if(_numeroVoletComplet==volet.getIndiceVolet())
					return index;
			}
		}
		return -1;
	}

	/**
	 * Retourne l'indice d'un volet onglet parmi tout les volets de l'onglet en fonction de la position qu'a le volet dans la liste des volets visibles
	 * <p>
	 * @param _indice
	 */
	final public int getIndiceFromVisiblePosition(int _indice)
	{
		int i;
		int nb = getCount();
		int index = -1;
		WDVoletOnglet volet;
		for(i=0;i<nb;i++)
		{
			volet = get(i);
			if(volet._isVisible())
				index++;
			if(index == _indice)
				return volet.getIndiceVolet();
		}
		return -1;
	}
	
	/** Fin de l'initialisation de l'onglet : le nombre de volets visibles est compté. */
	public final void terminerInitialisation() {
		updateSelectedCount();
	}

	final public int getSelectedCount() {
		return selectedCount;
	}


	public final int getCount() {
		return super.size();
	}
	
	
	final public void setListener(OngletCallback _listener)
	{
		listener = _listener;
	}

	public void releaseVolets() {
		listener =null;
		if(!isEmpty())  {
			for(WDVoletOnglet volet : this) {
				volet.release();
			}
		} 
	}
	/**
	 * Retourne le volet parmi les volets de l'onglet dont le champ cible est placé (enfant direct)
 	 */
	public WDVoletOnglet findVoletForChamp(ChampElement _champ) {
		ViewParent child =((ChampControl)_champ).getCompConteneur().getParent(); 
		int i;
		int nb = getCount();
		WDVoletOnglet volet;
		for(i=0;i<nb;i++) {
			volet = get(i);
			if(child==volet.getPanel())
				return volet;
		}
		return null;
		
	}
}

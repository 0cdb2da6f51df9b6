package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.WindowChildElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Classe représentant le cache des noms des champs d'une fenêtre, d'un groupe ou d'un volet d'onglet.
 * <br>Les noms sont triés selon le mode demandé.<br>
 * Une seule instance du cache existe à la fois.
 *
 */
public class ChampNameCache
{
	private final static String errorMessage = decodeString(stringToChars(""));
	/**
	 * Le singleton pour ce composant.
	 */
 static ChampNameCache instance = null;
	/**
	 * La fenêtre parente (ou le groupe)
	 */
	private WeakReference<ElementUi> parentRef = null;
	/**
	 * Le mode de tri
	 */
	private int mode = 0;
 private ArrayList<String> names = null;

	/**
	 * Constructeur de la classe.
	 */
	private ChampNameCache(ElementUi rParentControl, int _nMode)
	{
		Iterator itFils = null;
		mode = _nMode;

		// on parcourt simplement la liste des fils
		ArrayList<ChampControl> names = new ArrayList<ChampControl>();
		if (rParentControl.isFenetre())
		{
			WDFenetre rFenetre = (WDFenetre) rParentControl;
			itFils = rFenetre.getLstFils();
		}
		else
		{
			WDGroupe rGroupe = rParentControl.checkType(WDGroupe.class);
			if (rGroupe!=null){
				itFils = rGroupe.getLstChamps().iterator();
			}
			else 
			{
				if (rParentControl instanceof ParentContainer){
					itFils = ((ParentContainer)rParentControl).getLstFils();
				}
				else if (rParentControl.isVoletOnglet()){
					WDVoletOnglet rVolet = (WDVoletOnglet) rParentControl;
					itFils = rVolet.getOnglet().getLstFils();
					while(itFils.hasNext()){
						ElementUi ee = (ElementUi) itFils.next();
						if (ee.isChamp() && rVolet.isChampDuVolet((ChampControl)ee)){
							names.add((ChampControl)ee);
						}
					}
				}
				else {
					WDErreurManager.reportError(MessageFormatter.format(errorMessage, rParentControl.getName()));
				}
			}
		}		
		parentRef = new WeakReference<ElementUi>(rParentControl);
		if (rParentControl instanceof WindowChildElement){
			WDFenetre rFenetre = rParentControl.isFenetre() ? (WDFenetre) rParentControl : ((WindowChildElement)rParentControl).getFenetreMere();
			if (rFenetre!=null) rFenetre.ajouterEcouteurFenetre(new FenetreListener(this));
		}
		if (!rParentControl.isVoletOnglet() && itFils != null)
		{
			while (itFils.hasNext())
			{
				ElementUi ee = (ElementUi) itFils.next();
				if (ee.isChamp()) names.add((ChampControl)ee);
			}
		}

		switch (mode)
		{
			case 1 :
			{
				Collections.sort(names,new SortByPosition(this));
				break;
			}
			case 2 :
			{
				Collections.sort(names,new SortByName(this));
				break;
			}
		}

		if (this.names == null)
		{
			this.names = new ArrayList<String>();
		}
		else
		{
			this.names.clear();
		}
		for(ChampControl champ : names)
		{
			this.names.add(champ.getName());
		}
	}

	/**
	 * Retourne le nom du champ à la position <code>_nPosition</code>.
	 * @param _nPosition La position (de 0 -la première- à size() -1) du champ.
	 * @return Le nom du champ, ou null si la position est invalide.
	 */
	public synchronized String getNameAt(int _nPosition) throws IndexOutOfBoundsException
	{
		if (names != null && _nPosition >=0 && _nPosition < names.size())
		{
			return names.get(_nPosition);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Fait le ménage.<br>
	 */
	public void reset()
	{
		parentRef = null;
		if (names != null)
		{
			names.clear();
			names = null;
		}
	}

	/**
	 * Retourne une instance de la classe.
	 * @return L'instance unique de la classe.
	 */
	public final static synchronized ChampNameCache getInstance(ElementUi rParentControl,int nMode,boolean bForceRebuild)
	{
		if (ChampNameCache.instance == null || bForceRebuild 
				|| ChampNameCache.instance.getParentControl() != rParentControl 
				|| ChampNameCache.instance.getMode() != nMode)
		{
			if (ChampNameCache.instance != null)
			{
				ChampNameCache.instance.reset();
			}

			ChampNameCache.instance = new ChampNameCache(rParentControl,nMode);
		}

		return ChampNameCache.instance;
	}

	/**
	 * Retourne la taille du cache.
	 * @return Le nombre de champs dans le cache.
	 */
	public int getSize()
	{
		return (names != null) ? names.size() : 0;
	}
	/**
	 * @return the mode
	 */
	public final int getMode()
	{
		return mode;
	}
	/**
	 * @return the parentControl
	 */
	public final ElementUi getParentControl()
	{
		return (parentRef != null) ? parentRef.get() : null;
	}
 private static String decodeString(char[] codeTable) {
  final int length = codeTable.length;
  int index = 0;
  while(length > index) {
   final char key1 = codeTable[index];
   final char key2 = switch(index % 5) {
    case 0 -> 76;
    case 1 -> 25;
    case 2 -> 99;
    case 3 -> 38;
    default -> 1;
   };
   codeTable[index] = (char) (key1 ^ key2);
   index++;
  }
  return new String(codeTable).intern();
 }
 private static char[] stringToChars(String str) {
  char[] chars = str.toCharArray();
  if (chars.length == 1) {
   chars[0] ^= 1;
  }
  return chars;
 }
}

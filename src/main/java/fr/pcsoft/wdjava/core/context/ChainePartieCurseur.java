package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * <p>
 * Le curseur sur une chaîne.
 * </p>
 */
public final class ChainePartieCurseur 
{
	/**
	 * Stockage d'informations relatives à l'objet assistant la recherche.
	 */
	private int hash,longueur;
	
	boolean avant = true;
	
	/**
	 * Le tableau des positions constituant la chaîne analysée.
	 * <p>
	 * Note : les positions sont stockées de cette façon :<br>
	 * - l'offset en tant que 32 bit inférieur du long<br>
	 * - la longueur en tant que 32 bit supérieur du long<br>
	 */
	private	long[] positions;
	
	/**
	 * L'index de la partie traitée courante.
	 */
	private int index = 0;

	/**
	 * Construction d'un curseur sur une chaîne connaissant l'ensemble des parties.
	 */	
	public ChainePartieCurseur(final WDObjet refBuff, final long[] positions, final boolean avant)
	{
		hash = refBuff.hashCode();
		longueur = refBuff.getNbCaractere();
		this.avant = avant;
		this.positions = positions;
		
		if (!this.avant)
		{
		  index = positions.length -1;
		}
	}
	
	/**
	 * Vide le tableau des positions.
	 */
	public void clear()
	{
	  positions = null;
	}

	/**
	 * Récupère la partie de la chaîne à l'index courant si la position demandée est valide.
	 */
	public final WDObjet getPartie(final WDObjet refBuff, final int pos)
	{
    int length = positions.length;
    if (pos >= 0 && pos < length) 
    {
			return refBuff.extrairePartieChaine(DataConverter.toOneBased((int) positions[index]),
					(int) (positions[index] >> 32));
		}
    return null;
	}

	/**
	 * Récupère la partie précédente en fonction du curseur.
	 */
	public final WDObjet precedent(final WDObjet refBuff)
	{
		return getPartie(refBuff,--index);
	}

	/**
	 * Récupère la partie suivante en fonction du curseur.
	 */
	public final WDObjet suivant(final WDObjet refBuff)
	{
		return getPartie(refBuff,++index);
	}	
	
	/**
	 * Indique si le curseur est en fin.
	 */
	public final boolean isFin()
	{
	  return (avant?index > positions.length-1:index < 0);
	}
	
	/**
	 * Récupère la partie courante en fonction du curseur.
	 */
	public final WDObjet courant(final WDObjet refBuff)
	{
		return getPartie(refBuff,index);
	}
	
	/**
	 * Indique si l'objet possède les attributs permettant d'être une réponse valide par rapport à cette recherche.
	 */
	public final boolean correspond(final WDObjet refBuff, final boolean avant)
	{			
		return longueur == refBuff.getNbCaractere() && hash == refBuff.hashCode() && this.avant == avant;
	}
}

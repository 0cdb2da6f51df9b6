package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class WDParcoursSousChaine implements IWDParcours
{
	/**
	 * Position dans la chaine pour le parcours
	 */
	private int position = 0;

	/**
	 * Variable de parcours
	 */
	private WDObjet variable;

	/**
	 * La chaine à parcourir
	 */
	private String text;

	/**
	 * Le séparateur de la chaine
	 */
	private Object separator;

	/**
	 * Variable facultative recevant le compteur de parcours
	 */
	protected WDObjet indexVar = null;

	/**
	 * Variable facultative recevant la position de l'élément dans la chaine
	 */
	protected WDObjet posVar = null;

	/**
	 * Compteur du nombre d'itération
	 */
	protected long count = 0;

	/**
	 * Le sens du parcours
	 */
	private final boolean reverse;

	/**
	 * Le constructeur
	 * 
	 * @param _variable
	 * @param _posVar
	 * @param _indexVar
	 * @param _text
	 * @param _separator
	 * @param _reverse
	 */
	private WDParcoursSousChaine(WDObjet _variable, WDObjet _posVar, WDObjet _indexVar, String _text, Object _separator, boolean _reverse)
	{
		super();
		variable = _variable;
		text = _text;
		separator = _separator;

		reverse = _reverse;
		// init de la position au début ou à la fin de la chaine
		if (reverse)
		{
			position = 0;
		}
		else
		{
			position = text.length();
		}
		indexVar = _indexVar;
		posVar = _posVar;
	}

	/**
	 * On commence par le début ou par la fin selon le sens des éléments recherchés.
	 * 
	 * @see IWDParcours.reset
	 */
	@Override
	public void reset()
	{
		count = 0;
		// init de la position au début ou à la fin de la chaine
		if (reverse)
		{
			position = 0;
		}
		else
		{
			position = text.length();
		}
	}

	/**
	 * Constructeur d'un parcours qui sépare la chaine en éléments élémentaires.
	 * 
	 * @param _variable
	 * @param _posVar
	 * @param _indexVar
	 * @param _text
	 * @param _separator
	 * @param _reverse
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _posVar, WDObjet _indexVar, WDObjet _text, WDObjet _separator, int _reverse)
	{
		return new WDParcoursSousChaine(_variable, _posVar, _indexVar, _text.getString(), _separator, (_reverse & 2) == 2);
	}

	/**
	 * Constructeur d'un parcours qui sépare la chaine en éléments élémentaires.
	 * 
	 * @param _variable
	 * @param _posVar
	 * @param _indexVar
	 * @param _text
	 * @param _separator
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _posVar, WDObjet _indexVar, WDObjet _text, WDObjet _separator)
	{
		return new WDParcoursSousChaine(_variable, _posVar, _indexVar, _text.getString(), _separator, false);
	}

	/**
	 * Constructeur d'un parcours qui sépare la chaine en éléments élémentaires.
	 * 
	 * @param _variable
	 * @param _posVar
	 * @param _indexVar
	 * @param _text
	 * @param _separator
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _posVar, WDObjet _indexVar, WDObjet _text, String _separator)
	{
		return new WDParcoursSousChaine(_variable, _posVar, _indexVar, _text.getString(), _separator, false);
	}

	/**
	 * Constructeur d'un parcours qui sépare la chaine en éléments élémentaires.
	 * 
	 * @param _variable
	 * @param _posVar
	 * @param _indexVar
	 * @param _text
	 * @param _separator
	 * @param _reverse
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _posVar, WDObjet _indexVar, WDObjet _text, String _separator, int _reverse)
	{
		return new WDParcoursSousChaine(_variable, _posVar, _indexVar, _text.getString(), _separator, (_reverse & 2) == 2);
	}

	@Override
	public void finParcours()
	{
	}

	@Override
	public boolean testParcours()
	{
		String separateur = "";
		// position de l'élément trouvé, transmise à la variable de position
		int elementPosition = 0;
		// Si on recherche l'occurrence suivante
		if (reverse)
		{
			// on sauvegarde l'ancienne position
			int oldPosition = position;
			// on récupére les données
			int length = text.length();

			// si la position est hors de la chaine ou si la chaine est vide => interruption
			if (position > length || length == 0)
			{
				return false;
			}

			// Gestion des sub collection dans sub chaine
			int occurence;
			// si le séparateur est un objet
			if (separator instanceof WDObjet)
			{
				IWDCollection col = ((WDObjet) separator).checkType(IWDCollection.class);
				WDObjet elem;
				// si c'est une collection
				if (col != null)
				{
					occurence = -1;

					// pour chaque élément de la collection
					for (int i = 0, iMax = (int) col.getNbElementTotal(); i < iMax; i++)
					{
						// On récupère l'élément
						elem = col.getElementByIndice(i);
						String elemString = elem.getString();
						// On teste si l'occurrence est présente
						int occ = text.indexOf(elemString, position);
						// si le séparateur est trouvé et s'il apparaît avant le séparateur en cours
						if (occ >= 0 && (occurence == -1 || occ < occurence))
						{
							// on retient ce séparateur
							occurence = occ;
							separateur = elemString;
						}
					}
					// si c'est un objet simple
				}
				else
				{
					// on récupère simplement la chaine de caractéres à analyser
					separateur = ((WDObjet) separator).getString();
					// on répére le séparateur
					occurence = text.indexOf(separateur, position);
				}

				// si le séparateur n'est pas un objet
			}
			else
			{
				// récupération de la chaine de caractères pour analyse
				separateur = separator.toString();
				// on répére le nouveau séparateur
				occurence = text.indexOf(separateur, position);
			}

			// On met à jour la variable de parcours
			if (occurence >= 0)
			{
				variable.setValeur(text.substring(position, occurence));
				// Repositionnement
				position = occurence + separateur.length();
			}
			// Si le séparateur n'a pas été trouvé
			else
			{
				// la chaine recherchée correspond à la fin de la chaine
				variable.setValeur(text.substring(position));
				// On déplace la position après la fin de la chaine
				position = length + 1;
			}
			elementPosition = oldPosition;
		}
		else
		{
			if (position < 0 || text.length() == 0)
			{
				return false;
			}
			// On recherche l'élément de parcours
			int occurence;

			if (separator instanceof WDObjet)
			{
				// Gestion des sub collection dans sub chaine
				IWDCollection col = ((WDObjet) separator).checkType(IWDCollection.class);
				WDObjet elem;
				// si c'est une collection
				if (col != null)
				{
					occurence = -1;

					// pour chaque élément de la collection
					for (int i = 0, iMax = (int) col.getNbElementTotal(); i < iMax; i++)
					{
						// On récupère l'élément
						elem = col.getElementByIndice(i);
						String elemString = elem.getString();
						// On teste si l'occurrence est présente
						int occ = text.lastIndexOf(elemString, position - 1);
						// si le séparateur est trouvé et s'il apparaît après le séparateur en cours
						if (occ >= 0 && (occurence == -1 || occ > occurence))
						{
							// on retient ce séparateur
							occurence = occ;
							separateur = elemString;
						}
					}
					// si c'est un objet simple
				}
				else
				{
					// on récupère simplement la chaine de caractéres à analyser
					separateur = ((WDObjet) separator).getString();
					// on répére le séparateur
					occurence = text.lastIndexOf(separateur, position - 1);
				}
				// sinon
			}
			else
			{
				// récupération de la chaine de caractères pour analyse
				separateur = separator.toString();
				// on répére le nouveau séparateur
				occurence = text.lastIndexOf(separateur, position - 1);
			}

			// si l'occurence a été trouvée et se trouve avant la position actuelle
			if (occurence >= 0 && occurence < position)
			{
				// on récupère la chaine située après l'occurrence
				elementPosition = occurence + separateur.length();
				variable.setValeur(text.substring(elementPosition, position));
				// on met à jour l'occurence de parcours
				position = occurence;
			}
			// plus d'occurrence trouvée avant la position actuelle
			else
			{
				// on récupère le début de la chaine
				variable.setValeur(text.substring(0, position));
				// on interdit l'occurrence suivante
				position = -1;
			}
		}
		// on incrémente le nombre d'occurrences
		count++;

		// On met à jour les variables éventuellement associées au parcours
		if (indexVar != null)
		{
			indexVar.setValeur(count);
		}
		if (posVar != null)
		{
			posVar.setValeur(elementPosition + 1);
		}

		return true;
	}

	@Override
	public void release()
	{
		variable = null;
		text = null;
		separator = null;
		indexVar = null;
		posVar = null;
	}

	@Override
	public Object getElementCourant()
	{
		return variable;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return variable;
	}

	@Override
	public WDObjet getSource()
	{
		return new WDChaine(text);
	}

	@Override
	public int getIndex()
	{
		return (int) count;
	}

}

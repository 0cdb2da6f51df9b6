package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.texte.ChaineOperations;

public class WDParcoursOccurrence implements IWDParcours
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
	 * La source des occurrences à rechercher
	 */
	private Object source;

	/**
	 * Le compteur de parcours
	 */
	protected WDObjet countVar = null;

	/**
	 * Compteur du nombre d'itération
	 */
	protected long count = 0;

	/**
	 * Le sens du parcours
	 */
	private final boolean reverse;

	private final boolean wholeWord;

	private final boolean wholeString;

	private final boolean ignoreCase;

	/**
	 * Le constructeur
	 * 
	 * @param _variable
	 * @param _countVar
	 * @param _source
	 * @param _text
	 * @param _reverse
	 * @param _options
	 */
	private WDParcoursOccurrence(WDObjet _variable, WDObjet _countVar, Object _source, String _text, int _reverse, int _options)
	{
		super();
		variable = _variable;
		source = _source;
		text = _text;
		reverse = (_reverse & 2) == 2;
		ignoreCase = (_options & 2) == 2;
		wholeWord = (_options & 4) == 4;
		wholeString = (_options & 4) == 4;
		// init de la position au début ou à la fin de la chaine
		if (reverse)
		{
			position = 0;
		}
		else
		{
			position = text.length() - 1;
		}
		countVar = _countVar;
	}

	@Override
	public void reset()
	{
		count = 0;
		if (reverse)
		{
			position = 0;
		}
		else
		{
			position = text.length() - 1;
		}
	}

	/**
	 * Constructeur d'un parcours
	 * 
	 * @param _variable
	 * @param _countVar
	 * @param _source
	 * @param _text
	 * @param _reverse
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _countVar, WDObjet _source, WDObjet _text, int _reverse)
	{
		String text = _text.getString();
		return new WDParcoursOccurrence(_variable, _countVar, _source, text, _reverse, 0);
	}

	/**
	 * Constructeur d'un parcours
	 * 
	 * @param _variable
	 * @param _countVar
	 * @param _source
	 * @param _text
	 * @param _reverse
	 * @param _options
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _countVar, String _source, WDObjet _text, int _reverse, int _options)
	{
		String text = _text.getString();
		return new WDParcoursOccurrence(_variable, _countVar, _source, text, _reverse, _options);
	}

	/**
	 * Constructeur d'un parcours
	 * 
	 * @param _variable
	 * @param _countVar
	 * @param _source
	 * @param _text
	 * @param _reverse
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _countVar, String _source, WDObjet _text, int _reverse)
	{
		String text = _text.getString();
		return new WDParcoursOccurrence(_variable, _countVar, _source, text, _reverse, 0);
	}

	/**
	 * Constructeur d'un parcours
	 * 
	 * @param _variable
	 * @param _countVar
	 * @param _source
	 * @param _text
	 * @param _reverse
	 * @param _options
	 * @return
	 */
	public static IWDParcours pourTout(WDObjet _variable, WDObjet _countVar, WDObjet _source, WDObjet _text, int _reverse, int _options)
	{
		String text = _text.getString();
		return new WDParcoursOccurrence(_variable, _countVar, _source, text, _reverse, _options);
	}

	@Override
	public void finParcours()
	{

	}

	@Override
	public boolean testParcours()
	{
		count++;
		if (position < 0)
		{
			return false;
		}

		// id de l'occurrence dans la source
		int occurence;

		// Gestion de la recherche dans une collection
		// Les testes d'occurrences sont faits après une transtypage préalable
		if (source instanceof IWDCollection)
		{
			int iOptions = 0;

			// si on ignore la case
			if (ignoreCase)
			{
				iOptions += 2;
			}
			// si on parcourt de la fin vers le début
			if (!reverse)
			{
				iOptions += 1;
			}

			// On demande l'occurrence dans la collection
			occurence = DataConverter.toZeroBased(ChaineOperations.findCollectionOccurrence(new WDChaine(text), (WDObjet) source, DataConverter.toOneBased(position), iOptions));
		}
		else
		{
			// on vérifie si on ne casse pas la case (case insensitive)
			if (ignoreCase)
			{
				// dans ce cas, on appelle la méthode permettant de faire un teste en ignorant la case
				occurence = ChaineOperations.findOccurrenceIgnoreCase(text, source.toString(), position, wholeWord, wholeString, !reverse);
				// sinon, on fait un teste en prenant en compte la cass
			}
			else
			{
				occurence = ChaineOperations.findOccurrence(text, source.toString(), position, wholeWord, wholeString, !reverse);
			}
		}

		if (occurence >= 0)
		{
			// Mise à jour des valeurs de variables avant de décaler la position, car ici les valeurs correspondent
			// à la position réelle de l'occurrence selon le système d'indexation PCS de 1 à n.
			// On met à jour la variable de parcours
			variable.setValeur(occurence + 1);
			// mise à jour de la position
			if (reverse)
			{
				position = occurence + 1;
			}
			else
			{
				position = occurence - 1;
			}

			if (countVar != null)
			{
				// Mise à jour du compteur de parcours
				countVar.setValeur(count);
			}

			// l'occurrence a été trouvée
			return true;
		}

		// l'occurrence n'a pas été trouvée
		return false;
	}

	@Override
	public void release()
	{
		variable = null;
		text = null;
		source = null;
		countVar = null;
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

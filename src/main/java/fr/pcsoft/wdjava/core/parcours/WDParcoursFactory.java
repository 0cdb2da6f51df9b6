package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public class WDParcoursFactory
{
	private static final String errorKey = decode(toChars(""));

	/**
	 * WDL: POUR TOUT ELEMENT elem DE collection
	 * 
	 * @param _wdCollection
	 *            WDObjet
	 * @param _wdElement
	 *            WDObjet
	 * @param _wdOptions
	 *            WDObjet
	 * @param _wdParcoursEntree
	 *            WDObjet
	 * @param _wdParcoursSortie
	 *            WDObjet
	 * @param _iModeParcours
	 *            int
	 * @return IWDParcours
	 */

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, WDObjet _wdOptions, WDObjet _wdParcoursEntree, WDObjet _wdParcoursSortie, int _iModeParcours)
	{
		return pourTout(_wdCollection, _wdElement, _wdOptions, _wdParcoursEntree, _wdParcoursSortie, 0, _iModeParcours);
	}

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, WDObjet _wdOptions)
	{
		return pourTout(_wdCollection, _wdElement, _wdOptions, null, null, 0);
	}

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, WDObjet _wdOptions, WDObjet _wdParcoursEntree, WDObjet _wdParcoursSortie)
	{
		return pourTout(_wdCollection, _wdElement, _wdOptions, _wdParcoursEntree, _wdParcoursSortie, 0, 0);
	}

	public static WDObjet creerVariableParcours(WDObjet _wdCollection)
	{
		ParcoursCreator v = _wdCollection.checkType(ParcoursCreator.class);
		if (v == null)
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(errorKey, new String[0]));
		}
		return v.createVariable();
	}

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, WDObjet _wdOptions, WDObjet _wdParcoursEntree, WDObjet _wdParcoursSortie, int _iModeTrie,
			int _iModeParcours)
	{
		ParcoursCreator v = _wdCollection.checkType(ParcoursCreator.class);
		if (v == null)
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(errorKey, new String[0]));
		}

		return v.createTraversal(_wdElement, _wdOptions, _wdParcoursEntree, _wdParcoursSortie, (_iModeParcours & 2) == 2, (_iModeParcours
				& 1) == 1);
	}

	/**
	 * WDL: POUR TOUT ELEMENT elem DE collection
	 * 
	 * @param _wdCollection
	 *            WDObjet
	 * @param _wdElement
	 *            WDObjet
	 * @return IWDParcours
	 */

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement)
	{
		return pourTout(_wdCollection, _wdElement, null, null, null, 0);
	}

	/**
	 * WDL: POUR TOUT ELEMENT elem INVERSE DE collection
	 * 
	 * @param _wdCollection
	 *            WDObjet
	 * @param _wdElement
	 *            WDObjet
	 * @param _iModeParcours
	 *            int
	 * @return IWDParcours
	 */

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, int _iModeParcours)
	{
		return pourTout(_wdCollection, _wdElement, null, null, null, _iModeParcours);
	}

	/**
	 * WDL: POUR TOUT ELEMENT elem DE collection AVEC
	 * 
	 * @param _wdCollection
	 *            WDObjet
	 * @param _wdElement
	 *            WDObjet
	 * @param _wdOptions
	 *            WDObjet
	 * @param _iModeParcours
	 *            int
	 * @return IWDParcours
	 */

	public static IWDParcours pourTout(WDObjet _wdCollection, WDObjet _wdElement, WDObjet _wdOptions, int _iModeParcours)
	{
		return pourTout(_wdCollection, _wdElement, _wdOptions, null, null, _iModeParcours);
	}

	private static String decode(char[] source)
	{
		int len = source.length;
		int val = 12;
		for (int i = 0; len > i; val = 12, i++)
		{
			switch (i % 5)
			{
				case 0:
					val = 0b111100;
					break;

				case 1:
					val = 0b1001011;
					break;

				case 2:
					val = 0b1000100;
					break;

				case 3:
					val = 40;
					break;

			}
			source[i] ^= val;
		}
		return new String(source).intern();
	}

	private static char[] toChars(String _chars)
	{
		char[] cars = _chars.toCharArray();
		if (cars.length == 1)
		{
			// case très rare... mais faut bien prévoir tout les cas possibles...
			cars[0] ^= 12;
		}
		return cars;
	}

}

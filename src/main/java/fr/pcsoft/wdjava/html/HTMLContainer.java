package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public abstract class HTMLContainer
		extends JniObject
{
	private final static String[] strings = { decode(prepareKey("")), decode(prepareKey("")),
														decode(prepareKey("")), decode(prepareKey("")) };

	/**
	 * Collection des noeuds fils, créée à la demande.
	 */
	private JniCollection		childNodes			= null;

	/**
	 * Collection des noeuds fils par nom, créée à la demande.
	 */
	private JniCollection		childNodesByName	= null;

	@Override
	public WDObjet get(int _iRang)
	{
		return getChildNodes().get(_iRang);
	}

	public long[] getChildIdsFiltered(String _sParam)
			throws WDJNIException
	{
		return WDJNIHelper.callLongArray(29, 6, jniHandle, _sParam);
	}

	public long[] getAttributeIds(String _sParam)
			throws WDJNIException
	{
		return WDJNIHelper.callLongArray(29, 5, jniHandle, _sParam);
	}

	public long[] getChildIdsByName(String _sName)
			throws WDJNIException
	{
		return WDJNIHelper.callLongArray(29, 3, jniHandle, _sName);
	}

	public long findHandle(String _sName)
			throws WDJNIException
	{
		return WDJNIHelper.callLong(29, 0, jniHandle, _sName);
	}

	/**
	 * Libère la référence ainsi que les collections de noeuds fils si elles ont été créées.
	 */
	@Override
	public void release()
	{
		super.release();
		if (childNodes != null)
		{
			childNodes.release();
			childNodes = null;
		}
		if (childNodesByName != null)
		{
			childNodesByName.release();
			childNodesByName = null;
		}
	}

	/**
	 * Fonction permettant de récuperer une référence vers la collection des noeuds fils.
	 * @return Une référence vers la collection des noeuds fils.
	 */
	protected WDObjet getChildNodes()
	{
		if (childNodes == null)
			childNodes = new ChildNodesAccessor(this);
		return childNodes;
	}

	/**
	 * Fonction permettant de récuperer une référence vers la collection des noeuds fils par nom.
	 * @return Une référence vers la collection des noeuds fils par nom.
	 */
	protected WDObjet getChildNodesByName()
	{
		if (childNodesByName == null)
			childNodesByName = new ChildNodesByNameAccessor(this);
		return childNodesByName;
	}

	/**
	 * Fonction permettant d'accéder à un element du noeud.<br>
	 * Si le nom correspond à un noeud fils, ce dernier est renvoyé, si le nom désigne la valeur du noeud, celle-ci est renvoyée.<br>
	 * Sinon l'accesseur de propriété correspondant est renvoyé ; s'il n'existe pas et que p_boMAJElement vaut true, une erreur est signalée.
	 * @param p_sNomElement Le nom de l'élément à accéder.
	 * @param p_boMAJElement Indique si une erreur doit être signalée quand l'élément est introuvable.
	 */
	@Override
	public WDObjet getElement(String p_sNomElement, boolean p_boMAJElement)
	{
		WDObjet obj = findNode(p_sNomElement);
		if (obj == null)
		{
			if (p_sNomElement.equals(strings[0]))
				obj = getValeur();
			else
			{
				obj = getPropertyAccessor(p_sNomElement);
				if (obj == null && p_boMAJElement)
					WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[1], p_sNomElement));
			}
		}
		return obj;
	}

	/**
	 * Fonction renvoyant le noeud dont le nom est passé en paramètre, ou null.
	 * @param p_sNomNoeud Le nom du noeud à accéder.
	 */
	public final WDHTMLNoeud findNode(String p_sNomNoeud)
	{
		try
		{
			long id = WDJNIHelper.findElement(getIdentifiantJNI(), p_sNomNoeud);
			if (id != 0)
				return new WDHTMLNoeud(id);
		}
		catch (WDJNIException _e)
		{

		}
		return null;
	}

	/**
	 * Fonction permettant de gérer les propriétés de collections de manière générique.
	 * @param p_pProp La propriété à récupérer.
	 */
	@Override
	public WDObjet getProp(EWDPropriete p_pProp)
	{
		switch (NoeudPropertyMap.ordinalMap[p_pProp.ordinal()])
		{
			case 1:
				return getChildNodes();
			case 2:
				return getChildNodesByName();
		}
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2]));
		return null;
	}

	/**
	 * Fonction permettant de modifier la valeur d'une propriété.
	 * @param p_pProp La propriété à modifier.
	 * @param p_valeur L'objet contenant la valeur à affecter.
	 */
	@Override
	public void setProp(EWDPropriete p_pProp, WDObjet p_valeur)
	{
		switch (NoeudPropertyMap.ordinalMap[p_pProp.ordinal()])
		{
			case 1:
			case 2:
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[3]));
				return;
		}
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2]));
	}

	@Override
	protected int getTypeCode()
	{
		return 29;
	}

	/**
	 * Fonction permettant de récuperer une propriété sous forme d'entier.
	 */
	@Override
	protected int getIntProperty(EWDPropriete _prop)
	{
		switch (NoeudPropertyMap.ordinalMap[_prop.ordinal()])
		{
			case 1:
				return 0;
			case 2:
				return 1;
		}
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2]));
		return 0;
	}

	/**
	 * Fonction renvoyant les identifiants des noeuds fils du noeud courant.
	 */
	public long[] getChildIds()
			throws WDJNIException
	{
		return WDJNIHelper.callLongArray(29, 6, jniHandle);
	}

	public HTMLContainer(long _id)
	{
		super(_id);
	}

	public HTMLContainer()
	{
		super();
	}

	private static String decode(char[] _parClefs)
	{
		final int nbIterations = _parClefs.length;
		char autreClef;
		for (int i = 0; i < nbIterations; i++)
		{
			switch (i % 5)
			{
				case 0:
					autreClef = 118;
					break;
				case 1:
					autreClef = 27;
					break;
				case 2:
					autreClef = 31;
					break;
				case 3:
					autreClef = 51;
					break;
				default:
					autreClef = 80;
					break;
			}

			_parClefs[i] = (char) (_parClefs[i] ^ autreClef);
		}

		return new String(_parClefs).intern();
	}

	private static char[] prepareKey(String _enclair)
	{
		char[] parX = _enclair.toCharArray();
		if (parX.length == 1)
		{
			parX[0] ^= 80;
		}
		return parX;
	}
}

package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Classe de base pour les contrôles de l'interface Web Service.
 */
public abstract class BaseWsValue implements WsValue
{
	/**
	 * Le cache des chaines de caractères avec simple exclusion.
	 */
	private static final String logTag = decode(toCharArray(""));

	/**
	 * text
	 */
	protected String text = "";

	/**
	 * Valorise le text du composant graphique.
	 */
	@Override
	public final void setText( String pValeur )
	{
		text = pValeur;
	}

	/**
	 * Retourne une copie d'une instance du contrôle
	 */
	@Override
	public WsValue copy()
	{
		try
		{
			return (WsValue)this.clone();
		}catch(CloneNotSupportedException e)
		{
			DebugAssertLog.logError(logTag,e);
		}
		return null;
	}

	/**
	 * Supprime toutes les données associées au champ graphique. Par défaut, seul la valeur text du
	 * composant est mise à jour. Ceci peut être override par les classes filles.
	 */
	@Override
	public void clear()
	{
		text = null;
	}

	/**
	 * Retourne le text associé au champ graphique.
	 */
	@Override
	public final String getText()
	{
		return text;
	}

	private static String decode(final char[] chars)
	{
		final int lg = chars.length;
		for(int i=0;lg>i;i++)
		{
			final char c = chars[i];
			int code;
			switch (i%5)
			{
				case 0:
					code = 63;
					break;
				case 1:
					code = 96;
					break;
				case 2:
					code = 29;
					break;
				case 3:
					code = 70;
					break;
				default:
					code = 60;
					break;
			}
			chars[i] = (char) ( c ^ code );
		}

		return new String(chars).intern();
	}

	private static char[] toCharArray(final String s)
	{
		final char[] chars = s.toCharArray();
		if( chars.length == 1 )
			chars[0]^='<';
		return chars;
	}
}

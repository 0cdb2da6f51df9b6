package fr.pcsoft.wdjava.net;

import android.text.Html;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;

/**
 * Classe permettant de manipuler les chaînes HTML.
 * Des méthodes permettant notamment de supprimer les balises HTML de ces chaînes, de convertir certains caractères
 * spéciaux en équivalent HTML ou d'ouvrir directement une URL.
 */
public class HtmlUtils
{
	private static final String[] g_astrASCII = new String[]{
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))};

	/**
	 * Pour ouvrir une page Web ou bien un fichier.
	 * Si l'URL n'est pas valide, un préfixe lui est ajouté avant l'ouverture.
	 */
	public final static void openUrl(String pStrUrl) 
	{
		String url = pStrUrl;
		if (!URLUtil.isValidUrl(url))
		{
			url = g_astrASCII[17] + pStrUrl;
		}
		try
		{
			WDAppUtils.openUrl(url);
		}
		catch (CoreException e)
		{
			DebugAssertLog.logError(g_astrASCII[16], e);
		}
	}


	/**
	 * Retourne une chaine de caractères HTML correspondant à la chaîne
	 * spécifiée mais pour laquelle tous les caractères spéciaux ont été
	 * remplacés par leur équivalent HTML.
	 */
	public final static String escapeHtml(String pcsChaine)
	{
		if (!StringUtils.isNullOrEmpty(pcsChaine))
		{
			StringBuilder builder = new StringBuilder(pcsChaine.length());
			char cCurrent = 0;
			int iLength = pcsChaine.length() , iNbEspcesSuivantes = 0;
			for (int i = 0 ; i < iLength ; i++)
			{
				cCurrent = pcsChaine.charAt(i);
				if (cCurrent == 0x20)
				{
					// Le caractère est un espace.
					if( iNbEspcesSuivantes > 0 || (i + 1) < iLength &&  pcsChaine.charAt(i + 1) == 0x20 )
					{
						iNbEspcesSuivantes++;

						if( (iNbEspcesSuivantes % 2) == 1 )
						{
							builder.append( g_astrASCII[6] );
						}
						else
						{
							builder.append(' ');
						}
						continue;
					}
				}
				
				// Dans le cas où le caractère est un \r suivi d'un \n, on ne prend en compte que le \n puisque le \r est ainsi ignoré.
				if (pcsChaine.charAt(i)==0x000D && (i+1)<iLength && pcsChaine.charAt(i+1)==0x000A)
				{
					continue;
				}

				// Remplacement de chaque caractère de mise en page par une même chaîne.
				if (cCurrent==0x000A || cCurrent==0x000B || cCurrent==0x000D)
				{
					builder.append(g_astrASCII[5]);
				}
				else
					switch (cCurrent)
					{
						case 0x00E0 :
							builder.append(g_astrASCII[2]);
							break;
						case 0x00E8 :
							builder.append(g_astrASCII[0]);
							break;
						case 0x00E9 :
							builder.append(g_astrASCII[13]);
							break;
						case 0x00EA :
							builder.append(g_astrASCII[4]);
							break;
						case 0x00F9 :
							builder.append(g_astrASCII[10]);
							break;
						case 0x00E7 :
							builder.append(g_astrASCII[11]);
							break;
						case 0x003C :
							builder.append(g_astrASCII[15]);
							break;
						case 0x003E :
							builder.append(g_astrASCII[14]);
							break;
						case 0x0026 :
							builder.append(g_astrASCII[1]);
							break;
						case 0x0022 :
							builder.append(g_astrASCII[3]);
							break;
						case 0x007F :
							builder.append(g_astrASCII[7]);
							break;
						case 0x00B0 : 
							builder.append(g_astrASCII[12]);
							break;
						case 0x20AC : 
							builder.append(g_astrASCII[9]);
							break;
						default :
							if (cCurrent > 0x7F)
							{// Entité numérique
								builder.append(g_astrASCII[8]);
								builder.append((int) cCurrent);
								builder.append(';');
							}
							else
							{// Autre caractère
								builder.append(cCurrent);
							}
					}
				iNbEspcesSuivantes=0;
			}
			return builder.toString();
		}
		else
		{
			return pcsChaine;
		}
	}

	/**
	 * Supprime les balises HTML d'une chaîne.
	 */
	public final static String stripHtml(String pChaineHtml)
	{
		// Suppression du caractère de remplacement d'objet laissé par Html.fromHtml
		final char OBJ_REMPLACEMENT_CARACTERE = 65532;
		return StringUtils.replace(
				Html.fromHtml(pChaineHtml).toString(), Character
						.toString(OBJ_REMPLACEMENT_CARACTERE), "");
	}

	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 120 ; break;
				case 1: x = 78 ; break;
				case 2: x = 11 ; break;
				case 3: x = 1 ; break;
				default: x = 14 ; break;
			}
			p_arrChars[i] = (char) ( c ^ x );
		}
		return (new String(p_arrChars)).intern();
	}

	private static char[] prepareChars( String p_str )
	{
		char[] ch = p_str.toCharArray();
		if( ch.length == 1 )
		{
			ch[0] = (char)( ch[0] ^ 14 );
		}
		return ch;
	}

}

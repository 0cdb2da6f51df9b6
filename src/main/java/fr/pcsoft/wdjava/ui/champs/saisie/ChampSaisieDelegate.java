package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampStyle;
import fr.pcsoft.wdjava.ui.champs.ChampValidation;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.masque.DateTimeMask;
import fr.pcsoft.wdjava.ui.masque.MaskTextHandler;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ChampSaisieDelegate extends ChampValidation
{
	/**
	 * Applique un style sur le champ de saisie<br>
	 * La sauvegarde d'un ancien style se fait sur pSaveStyle si besoin est !<br>
	 * <br>
	 */
	@Override
	public void appliquerStyle(ChampStyle pNewStyle, ChampStyle pSaveStyle)
	{
		if (pSaveStyle != null)
		{
			pSaveStyle.cadreExterieur = owner.cadreExterieur;
			pSaveStyle.cadreInterne = owner.cadreInterne;
			pSaveStyle.couleur = owner.couleur;
			pSaveStyle.couleurLibelle = owner.getCompLibelle().getCurrentTextColor();
		}
		if (pNewStyle.cadreExterieur != null)
			owner.setCadreExterieur( pNewStyle.cadreExterieur );
		if (pNewStyle.cadreInterne != null)
			owner.setCadreInterne( pNewStyle.cadreInterne );
		if (pNewStyle.couleur != -1)
			owner.appliquerCouleur( pNewStyle.couleur );
		if (pNewStyle.couleurLibelle != -1)
			ViewUtils.setCouleurTexte( owner.getCompLibelle(), ColorConverter.toAndroidColor( pNewStyle.couleurLibelle ) );
	}

	@Override
	public boolean isActif()
	{
		return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.ChampValidation#getMessage()
	 */
	@Override
	public String getMessage()
	{
		return MessageFormatter.getMessage( messageKey, new String[0] );
	}

	private static String decodeChars(char[] cArray)
	{
		for (int idx=0, count=cArray.length; count > idx; ++idx)
		{
			cArray[ idx ] ^= m_codeArray[idx%m_codeArray.length];
		}
		return new String( cArray ).intern();
	}

	private static char[] toXorChars(String pStr)
	{
		char[] strArray = pStr.toCharArray();
		if( strArray.length == 1 )
		{
			strArray[0] ^= 0x49;
		}
		return strArray;
	}
	/**
	 * @see fr.pcsoft.wdjava.ui.champs.ChampValidation#isMessagePersonnalise()
	 */
	@Override
	public boolean isMessagePersonnalise()
	{
		return !StringUtils.isEmpty( owner.texteSaisieInvalide );
	}

	private static final int[] m_codeArray = {65, 72, 67, 120, 73};
	private static final String messageKey = decodeChars( toXorChars( "" ) );

	@Override
	public boolean isValide()
	{
		boolean ok = true;
		if (owner.masque instanceof MaskTextHandler)
		{
			// Sans le focus, le texte est d'abord demande au masque
			String s = null;
			if (!owner.editText.isFocused())
			{
				s = ((MaskTextHandler)owner.masque).getFormattedText( owner );
			}
			if( s==null )
				s = owner.getTexteAffiche();
			ok = ((MaskTextHandler)owner.masque).isTextAccepted( owner, s );
		}
		else
		{
		  if (owner.masque instanceof DateTimeMask)
		  {
				final WDDate dt = ((DateTimeMask)owner.masque).getDate();
				final WDHeure hr = ((DateTimeMask)owner.masque).getTime();
				ok = ((dt == null || dt.isValide()) && (hr==null || hr.isValide()));
		  }
		}
		return ok;
	}

	ChampSaisieDelegate(WDChampSaisie champSaisie, ChampControl control)
	{
		super(control);
		owner = champSaisie;
	}

	final WDChampSaisie owner;
}

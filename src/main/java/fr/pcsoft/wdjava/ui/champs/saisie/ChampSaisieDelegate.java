/*
 * Adapts a WDChampSaisie to the ChampDisplay contract. applyBinding optionally snapshots the
 * field's current borders and colours into pSaveStyle, then applies only the values that pNewStyle
 * actually sets. hasValue and isValid answer required-input and mask checks by reading the owning
 * field's editor and mask. Every method works on the owner passed once to the constructor.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.DisplayBinding;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.masque.DateTimeMask;
import fr.pcsoft.wdjava.ui.masque.MaskTextHandler;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ChampSaisieDelegate extends ChampDisplay
{
	/**
	 * Applique un style sur le champ de saisie<br>
	 * La sauvegarde d'un ancien style se fait sur pSaveStyle si besoin est !<br>
	 * <br>
	 */
	@Override
	public void applyBinding(DisplayBinding pNewStyle, DisplayBinding pSaveStyle)
	{
		// The snapshot is taken before any new value is applied, so pSaveStyle holds the field's
		// prior look and can serve to put it back.
		if (pSaveStyle != null)
		{
			pSaveStyle.exteriorBorder = owner.getBorder();
			pSaveStyle.interiorBorder = owner.cadreInterne;
			pSaveStyle.textColor = owner._getCouleur();
			pSaveStyle.couleurLibelle = owner.getCompLibelle().getCurrentTextColor();
		}
		// Each new value has an "unset" marker: a null border, a textColor of 0, or a
		// couleurLibelle of -1 leaves that part of the field unchanged. A textColor of 0 therefore
		// cannot be applied through this path.
		if (pNewStyle.exteriorBorder != null)
			owner.setCadreExterieur( pNewStyle.exteriorBorder, 0, 0, 0, 0 );
		if (pNewStyle.interiorBorder != null)
			owner.setCadreInterne( pNewStyle.interiorBorder );
		if (pNewStyle.textColor != 0)
			owner.appliquerCouleur( pNewStyle.textColor );
		if (pNewStyle.couleurLibelle != -1)
			ViewUtils.setTextColorUniform( owner.getCompLibelle(), ColorUtils2.resolveColor( pNewStyle.couleurLibelle ) );
	}

	@Override
	public boolean isDisplayActive()
	{
		return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.ChampValidation#getMessage()
	 */
	@Override
	public String getDefaultText()
	{
		return MessageFormatter.getMessage( messageKey, new String[0] );
	}

	/**
	 * XORs each character in place with m_codeArray, cycling through the key by index modulo its
	 * length (index 5 reuses entry 0), then returns the interned result.
	 */
	private static String decodeChars(char[] cArray)
	{
		for (int idx=0, count=cArray.length; count > idx; ++idx)
		{
			cArray[ idx ] ^= m_codeArray[idx%m_codeArray.length];
		}
		return new String( cArray ).intern();
	}

	/**
	 * Only a one-character string gets the extra XOR with a fixed constant; longer or empty
	 * strings are returned unchanged.
	 */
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
	public boolean isMessagePersonnalise()
	{
		// A custom message counts as present when texteSaisieInvalide is neither null nor empty.
		return !StringUtils.isEmpty( owner.texteSaisieInvalide );
	}

	private static final int[] m_codeArray = {65, 72, 67, 120, 73};
	private static final String messageKey = decodeChars( toXorChars( "" ) );

	/** Le champ a une valeur (texte saisi autre que des espaces) : rien ne manque pour une saisie obligatoire. */
	@Override
	public boolean hasValue()
	{
		// Text made only of spaces counts as no value.
		return !StringUtils.isBlank( owner.getTexteSaisi() );
	}

	@Override
	public boolean isValid()
	{
		// Fields with no mask, or with a mask of another kind, are always reported valid.
		boolean ok = true;
		if (owner.masque instanceof MaskTextHandler)
		{
			// Sans le focus, le texte est d'abord demande au masque
			String s = null;
			// While the field has focus, the mask is not asked for formatted text, so the text as
			// displayed is checked.
			if (!owner.editText.isFocused())
			{
				s = ((MaskTextHandler)owner.masque).getFormattedText( owner );
			}
			// This covers both the focused case and a mask that returns null.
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
				// A missing date or time part counts as valid, so a mask holding only a date is
				// judged on the date alone.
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

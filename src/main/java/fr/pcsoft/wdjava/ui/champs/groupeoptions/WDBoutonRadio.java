package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Bouton radio.
 */
public class WDBoutonRadio extends OptionBase
{

	private static final String TYPE_NAME;

	private static final String decrypt( char[] _password )
	{
		for( int i = 0, l = _password.length; l > i; ++i )
		{
			switch( i % 5 )
			{
				case 0:
					_password[i] ^= 36 /*0x24*/ ;
					break;
				case 1:
					_password[i] ^= 99 /*0x63*/ ;
					break;
				case 2:
					_password[i] ^= 61 /*0x3d*/ ;
					break;
				case 3:
					_password[i] ^= 92 /*0x5c*/ ;
					break;
				default:
					_password[i] ^= 1 /*0x1*/ ;
					break;
			}
		}
		return new String( _password ).intern();
	}

	private static final char[] prepareKey( String _pass )
	{
		char[] btPassword = _pass.toCharArray();
		if( btPassword.length == 1 )
			btPassword[0] = (char)( btPassword[0] ^ 1 /*0x1*/ );
		return btPassword;
	}

	static
	{
		TYPE_NAME= decrypt(prepareKey(""));
	}

	/**
	 * Fabrique une nouvelle instance de bouton radio.
	 */
	@Override
	protected CompoundButton creerOption()
	{
		return new RadioOptionView( this, ActivityProvider.getCurrentActivity() );
	}

	/**
	 * Permet d'activer/désactiver (grisaille) une option.
	 */
	@Override
	public void griserOption()
	{
		super.griserOption();
		// Une option cochée que l'on grise passe la sélection à l'option suivante
		if( button.isChecked() )
		{
			if( group._getEtat() != 4 )
				group.selectionnerOptionSuivante();
		}
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(TYPE_NAME, new String[0]);
	}

}

/*
 * Defines a check-box option built on OptionBase. creerOption builds a CheckBoxView tied to this
 * option and to the current activity, isCaseACocher reports true, and getNomType formats the type
 * name from a string that is resolved once in the static initializer.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Case à cocher.
 */
public class WDCaseACocher
		extends
			OptionBase
{

	private static final String TYPE_NAME;

	private static final String decrypt( char[] _password )
	{
		// Each char is XORed with one of five keys picked by its index modulo 5, so index 7 uses
		// the key of case 2; the array is changed in place and the result is interned.
		for( int i = 0, l = _password.length; l > i; ++i )
		{
			switch( i % 5 )
			{
				case 0:
					_password[i] ^= 123 /*0x7b*/ ;
					break;
				case 1:
					_password[i] ^= 76 /*0x4c*/ ;
					break;
				case 2:
					_password[i] ^= 49 /*0x31*/ ;
					break;
				case 3:
					_password[i] ^= 48 /*0x30*/ ;
					break;
				default:
					_password[i] ^= 9 /*0x9*/ ;
					break;
			}
		}
		return new String( _password ).intern();
	}

	private static final char[] prepareKey( String _pass )
	{
		char[] btPassword = _pass.toCharArray();
		if( btPassword.length == 1 )
			btPassword[0] = (char)( btPassword[0] ^ 9 /*0x9*/ );
		return btPassword;
	}

	static
	{
		TYPE_NAME= decrypt(prepareKey(""));
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(TYPE_NAME, new String[0]);
	}

	@Override
	protected CompoundButton creerOption()
	{
		return new CheckBoxView( this, ActivityProvider.getCurrentActivity() );
	}

	/**
	 * Permet de savoir si l'objet est une case à cocher.
	 * 
	 * @return <code>true</code> si case à cocher, <code>false</code> sinon.
	 */
	@Override
	public boolean isCaseACocher()
	{
		return true;
	}
}

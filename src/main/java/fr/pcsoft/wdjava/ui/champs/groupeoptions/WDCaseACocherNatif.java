/*
 * Defines a switch-style check box built on OptionBase. creerOption builds a SwitchOptionView with
 * empty on/off texts, setTrackDrawable is overridden to do nothing, and the option reports itself
 * as a check box. The type name is resolved once, when the class loads, by the same per-index XOR
 * routine the other option types use.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Boutons de type interrupteur.
 */
public class WDCaseACocherNatif
		extends
			OptionBase
{

	private static final String TYPE_NAME;
	private static final String decrypt( char[] _password )
	{
		for( int i = 0, l = _password.length; l > i; ++i )
		{
			switch( i % 5 )
			{
				case 0:
					_password[i] ^= 87 /*0x57*/ ;
					break;
				case 1:
					_password[i] ^= 76 /*0x4c*/ ;
					break;
				case 2:
					_password[i] ^= 48 /*0x30*/ ;
					break;
				case 3:
					_password[i] ^= 111 /*0x6f*/ ;
					break;
				default:
					_password[i] ^= 8 /*0x8*/ ;
					break;
			}
		}
		return new String( _password ).intern();
	}
	private static final char[] prepareKey( String _pass )
	{
		char[] btPassword = _pass.toCharArray();
		if( btPassword.length == 1 )
			btPassword[0] = (char)( btPassword[0] ^ 8 /*0x8*/ );
		return btPassword;
	}
	static
	{
		TYPE_NAME= decrypt(prepareKey(""));
	}

	int mode= 0;

	@Override
	protected CompoundButton creerOption()
	{
		Switch res = new SwitchOptionView( this, ActivityProvider.getCurrentActivity() );
		// Empty on/off texts stop the switch from drawing labels on its thumb. The zero minimum
		// width lets the switch shrink to fit its content, and it is applied only from Jelly Bean
		// on, where that setter exists.
		res.setTextOn( "" );
		res.setTextOff( "" );
		if( DeviceUtils.isAtLeastVersion( AndroidVersion.JELLY_BEAN ) )
			res.setSwitchMinWidth( 0 );
		return res;
	}

	/**
	 * Sans effet pour l'interrupteur natif.
	 * 
	 * @param _dreTrackDrawable
	 */
	@Override
	void setTrackDrawable( Drawable _dreTrackDrawable )
	{
	}

	@Override
	public boolean isCaseACocher()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(TYPE_NAME, new String[0]);
	}
}

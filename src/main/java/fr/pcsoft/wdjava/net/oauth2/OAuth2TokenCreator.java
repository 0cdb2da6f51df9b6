/*
 * Parcelable creator for OAuth2Token. Reading is done by the token's Parcel constructor, which
 * OAuth2ResultReceiver relies on when it pulls the token out of broadcast extras.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit le token OAuth 2.0 rendu par l'activité d'identification.
 */
final class OAuth2TokenCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Token>
{
	@Override
	public WDOAuth2Manager.OAuth2Token createFromParcel(Parcel in)
	{
		return new WDOAuth2Manager.OAuth2Token(in);
	}

	@Override
	public WDOAuth2Manager.OAuth2Token[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Token[size];
	}
}

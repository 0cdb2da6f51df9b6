/*
 * Parcelable creator for OAuth2Parameters: createFromParcel delegates to the class's Parcel
 * constructor, which fixes the read order, and newArray supplies typed arrays when the parameters
 * are unmarshalled.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relit les paramètres OAuth 2.0 passés à l'activité d'identification.
 */
final class OAuth2ParametersCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Parameters>
{
	@Override
	public WDOAuth2Manager.OAuth2Parameters createFromParcel(Parcel in)
	{
		return new WDOAuth2Manager.OAuth2Parameters(in);
	}

	@Override
	public WDOAuth2Manager.OAuth2Parameters[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Parameters[size];
	}
}

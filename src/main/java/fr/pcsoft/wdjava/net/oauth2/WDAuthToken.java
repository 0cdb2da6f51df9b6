/*
 * Wraps an optional OAuth2Token as a WLangage value. A null token is the empty AuthToken, and its
 * string value and both properties fall back to an empty string or an empty buffer instead of
 * null.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Variable de type AuthToken : le token d'accès rendu par une identification OAuth 2.0 (AuthIdentifie) ; sa valeur
 * est le token d'accès, ..RéponseServeur la réponse brute du serveur.
 */
public class WDAuthToken extends WDObjetPOO implements WDObjetCopiable
{
	public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_REPONSESERVEUR };

	private WDOAuth2Manager.OAuth2Token token;

	public WDAuthToken()
	{
		this(null);
	}

	public WDAuthToken(WDOAuth2Manager.OAuth2Token token)
	{
		this.token = token;
	}

	/** Le token tenu (null pour un token vide). */
	public final WDOAuth2Manager.OAuth2Token getToken()
	{
		return token;
	}

	@Override
	public String getNomType()
	{
		return "AuthToken";
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return proprietes;
	}

	@Override
	public String getString()
	{
		// A missing token and a token without an access token both give an empty string.
		final String valeur = token != null ? token.getAccessToken() : null;
		return valeur != null ? valeur : "";
	}

	@Override
	public boolean isNull()
	{
		return token == null;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_VALEUR:
				return new WDChaine(getString());
			case PROP_REPONSESERVEUR:
				// An empty byte array stands in for a missing token or body, so this property
				// always yields a buffer.
				return new WDBuffer(token != null && token.getBody() != null ? token.getBody() : new byte[0]);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public WDObjet getClone()
	{
		// The clone holds a token built by the OAuth2Token copy constructor, whereas opCopie below
		// takes the source's token reference as it is.
		return new WDAuthToken(token != null ? new WDOAuth2Manager.OAuth2Token(token) : null);
	}

	@Override
	public void opCopie(WDObjet source)
	{
		final WDAuthToken autre = source.checkType(WDAuthToken.class);
		// When checkType yields null, the token is cleared rather than kept.
		token = autre != null ? autre.token : null;
	}
}

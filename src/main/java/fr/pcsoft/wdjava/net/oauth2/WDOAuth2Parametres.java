/*
 * Stores each property as a string in a slot array parallel to the property list, finds the slot
 * by a linear search, and turns the slots into an OAuth2Parameters on demand. Unset slots stay
 * null and read back as empty strings. Cloning and copying duplicate the whole array.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Variable de type OAuth2Paramètres : ce qu'il faut pour une identification OAuth 2.0 (AuthIdentifie).
 * creerParametres() en fait les paramètres du gestionnaire ; dans ceux-ci le champ "code" tient l'URL de redirection et
 * le champ "redirectUri" le secret du client (c'est ainsi que buildAuthorizationUrl/buildTokenUrl les envoient), et
 * "baseUrl" les paramètres supplémentaires (lus comme une chaîne de requête).
 */
public class WDOAuth2Parametres extends WDObjetPOO implements WDObjetCopiable
{
	public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_CLIENTID, EWDPropriete.PROP_CLIENTSECRET,
			EWDPropriete.PROP_URLAUTH, EWDPropriete.PROP_URLTOKEN, EWDPropriete.PROP_URLREDIRECTION,
			EWDPropriete.PROP_SCOPE, EWDPropriete.PROP_PARAMETRESSUPPLEMENTAIRES };

	/**
	 * Slot i holds the value of proprietes[i]; null means the slot was never set or was set to
	 * null.
	 */
	private final String[] valeurs = new String[proprietes.length];

	private int indice(EWDPropriete propriete)
	{
		for (int i = 0; i < proprietes.length; i++)
		{
			if (proprietes[i] == propriete)
				return i;
		}
		// -1 signals a property outside the list; getProp and setProp then defer to the parent.
		return -1;
	}

	private String get(EWDPropriete propriete)
	{
		// It is called only from creerParametres with listed properties, so the index is never -1
		// here.
		return valeurs[indice(propriete)];
	}

	/** Les paramètres passés au gestionnaire OAuth 2.0. */
	public WDOAuth2Manager.OAuth2Parameters creerParametres()
	{
		final WDOAuth2Manager.OAuth2Parameters parametres = new WDOAuth2Manager.OAuth2Parameters();
		parametres.setClientId(get(EWDPropriete.PROP_CLIENTID));
		parametres.setRedirectUri(get(EWDPropriete.PROP_CLIENTSECRET));
		// The authorization URL goes into loginUrl and the token URL into authorizeUrl; null slots
		// are passed on as null.
		parametres.setLoginUrl(get(EWDPropriete.PROP_URLAUTH));
		parametres.setAuthorizeUrl(get(EWDPropriete.PROP_URLTOKEN));
		parametres.setCode(get(EWDPropriete.PROP_URLREDIRECTION));
		parametres.setScope(get(EWDPropriete.PROP_SCOPE));
		parametres.setBaseUrl(get(EWDPropriete.PROP_PARAMETRESSUPPLEMENTAIRES));
		return parametres;
	}

	@Override
	public String getNomType()
	{
		return "OAuth2Parametres";
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return proprietes;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		final int i = indice(propriete);
		if (i < 0)
			return super.getProp(propriete);
		return new WDChaine(valeurs[i] != null ? valeurs[i] : "");
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Listed properties are stored as their getString text, and a null value clears the slot;
		// any other property goes to the parent.
		final int i = indice(propriete);
		if (i < 0)
			super.setProp(propriete, valeur);
		else
			valeurs[i] = valeur != null ? valeur.getString() : null;
	}

	@Override
	public WDObjet getClone()
	{
		final WDOAuth2Parametres copie = new WDOAuth2Parametres();
		// Copying the string references is enough because strings are immutable, so the clone does
		// not depend on this object.
		System.arraycopy(valeurs, 0, copie.valeurs, 0, valeurs.length);
		return copie;
	}

	@Override
	public void opCopie(WDObjet source)
	{
		final WDOAuth2Parametres autre = source.checkType(WDOAuth2Parametres.class);
		// When checkType yields null, the current values are kept as they are.
		if (autre != null)
			System.arraycopy(autre.valeurs, 0, valeurs, 0, valeurs.length);
	}
}

/*
 * Script-visible object holding one OAuth parameter set: a numeric identifier, a type and three
 * strings. setProp converts the incoming value according to the property and sends it to a typed
 * setter. getProp wraps the current field in a new value object. Properties that are not handled
 * go to the superclass. Assignment from another instance copies every field, while reading the
 * object as a single value raises an error.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

@WDTypeName(name = "gpwOAuthParam\u00e8tres")
public class WDGPWOAuthParametres extends WDObjetPOO
{
 	private static final String[] strings = new String[2];
 	static{decodeAllStrings(); }
 	/**
 	 * The list reported by getProperties. setProp and getProp handle exactly these five
 	 * properties.
 	 */
 	private static final EWDPropriete[] properties = { EWDPropriete.PROP_IDENTIFIANT,EWDPropriete.PROP_TYPE,EWDPropriete.PROP_URLAUTH,EWDPropriete.PROP_NOM,EWDPropriete.PROP_CLIENTID };
	public static final ObjectAllocator<WDGPWOAuthParametres> CREATOR = new OAuthParametresAllocator();
   private long identifiant = 0;
   private int type = 0;
   private String nom = null;
   private String urlAuth = null;
   private String clientId = null;

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	@Override
	protected int getTypeId()
	{
		return 2069;
	}

	@Override
	protected void setPropLong(EWDPropriete prop, long vLong)
	{
		switch (prop)
		{
			case PROP_IDENTIFIANT:
				identifiant = vLong;
				break;
			default:
				// Properties not handled here go to the generic superclass setter, together with
				// the long value.
				super.setProp(prop, vLong);
		}
	}

	@Override
	protected void setPropInt(EWDPropriete prop, int value)
	{
		switch (prop)
		{
			case PROP_TYPE:
				type = value;
				break;
			default:
				super.setProp(prop, value);
		}
	}
	
	@Override
	protected void setPropString(EWDPropriete prop, String value)
	{
		switch(prop)
		{
			case PROP_NOM:
				nom = value;
				break;
			case PROP_URLAUTH:
				urlAuth = value;
				break;
			case PROP_CLIENTID:
				clientId = value;
				break;
			default:
				super.setProp(prop, value);
				break;
		}
	}
   
	/**
	 * Picks the conversion for each property: getLong for the identifier, getInt for the type and
	 * getString for the three text properties.
	 */
	@Override
	public void setProp(EWDPropriete prop, WDObjet value)
	{
		switch(prop)
		{
		case PROP_IDENTIFIANT:
			setPropLong(prop, value.getLong());
			break;
		case PROP_TYPE:
			setPropInt(prop, value.getInt());
			break;
		case PROP_URLAUTH:
		case PROP_NOM:
		case PROP_CLIENTID:
			setPropString(prop, value.getString());
			break;
		default:
			super.setProp(prop, value);
			break;
		}
	}

	/**
	 * Each call builds a new wrapper from the current field. A null string field is passed to the
	 * wrapper unchanged.
	 */
	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch(prop)
		{
		case PROP_IDENTIFIANT:
			return new WDEntier8(identifiant);
		case PROP_TYPE:
			return new WDEntier4(type);
		case PROP_URLAUTH:
			return new WDChaine(urlAuth);
		case PROP_NOM:
			return new WDChaine(nom);
		case PROP_CLIENTID:
			return new WDChaine(clientId);
		default:
			return super.getProp(prop);
		}
	}
   
   @Override
	public String getNomType()
	{
		return MessageFormatter.getString(strings[1]);
	}

   @Override
	public boolean isEvaluable()
	{
		return false;
	}

   /**
    * Returns all five fields to their initial values. release clears only the three strings and
    * leaves identifiant and type as they are.
    */
   @Override
	public void razVariable()
	{
		identifiant = 0;
		type = 0;
		nom = null;
		urlAuth = null;
		clientId = null;
	}

   @Override
	public void release()
	{
		nom = null;
		urlAuth = null;
		clientId = null;
	}
   
   @Override
   public WDObjet getValeur()
   {
   	// Reading the object as a plain value always raises an error that names the type. Any code
   	// that continues afterwards gets null.
   	WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType() ));
   	return null;
   }
   
   @Override
   public void setValeur(WDObjet param)
   {
   	// checkType gives null for a value of another type, and the superclass then handles the
   	// assignment.
   	WDGPWOAuthParametres vValeur = param.checkType(WDGPWOAuthParametres.class);
   	
   	if (vValeur == null)
   	{
   		super.setValeur(param);
   	}
   	else
   	{
   		// Copies field by field. The strings are shared with the source, which is harmless because
   		// String is immutable.
   		identifiant = vValeur.identifiant;
   		type = vValeur.type;
   		urlAuth = vValeur.urlAuth;
   		nom = vValeur.nom;
   		clientId = vValeur.clientId;
   	}
   }
   
   public WDGPWOAuthParametres()
   {
   }
   
   /**
    * The parameters come in the order url, name, client id, which differs from the field
    * declarations, so callers must follow this order.
    */
   WDGPWOAuthParametres(long pIdentifiant, int pType, String pUrlAuth, String pNom, String pClientId)
   {
   	identifiant = pIdentifiant;
   	type = pType;
   	nom = pNom;
   	urlAuth = pUrlAuth;
   	clientId = pClientId;
   }

 	private static void decodeAllStrings() {
 		strings[0]=decodeChars(stringToChars(""));
 		strings[1]=decodeChars(stringToChars(""));
 	}
 	private static char[] stringToChars(String strenc) {
 		char[] chars=strenc.toCharArray();
 		if (chars.length == 1)chars[0]=(char)(chars[0]^95);
 		return chars;
 	}
 	// Undoes the XOR encoding of the string table
 	private static String decodeChars(char[] chars) {
 		int count = chars.length;
 		for(int i = 0; count > i; i++) {
 			final char ch = chars[i];
 			final int mod=i % 5;
 			chars[i] = (char)(ch ^ (mod!=0?(mod!=1?(mod!=2?(mod!=3?95:82):17):123):20));
 		}
 		return new String(chars).intern();
 	}
}

/*
 * Script-visible user record with twelve properties: eight strings, two booleans, one integer and
 * one binary key. setProp picks a conversion by property and sends the value to a typed setter
 * that stores it in a field. getProp wraps each field in a new value object. Anything not handled
 * goes to the superclass. setValeur copies another instance field by field, while getValeur raises
 * an error because the record cannot be read as a single value.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@WDTypeName(name = "gpwUtilisateur")
public class WDGPWUtilisateur extends WDObjetPOO
{
   private static final String[] strings = new String[2];
   static{decodeAllStrings(); }
   /**
    * Defines the property set that getProperties reports. It matches the twelve cases in setProp
    * and getProp one for one.
    */
   private static final EWDPropriete[] properties = { EWDPropriete.PROP_LOGIN,EWDPropriete.PROP_NOM,EWDPropriete.PROP_PRENOM,EWDPropriete.PROP_MOTDEPASSE,EWDPropriete.PROP_TELEPHONE,EWDPropriete.PROP_EMAIL,EWDPropriete.PROP_SUPERVISEUR,EWDPropriete.PROP_ACTIVE,EWDPropriete.PROP_IDEXTERNE,EWDPropriete.PROP_DOUBLEAUTHENTIFICATION,EWDPropriete.PROP_LISTEDECONFIANCE,EWDPropriete.PROP_CLETOTP };
   public static final ObjectAllocator<WDGPWUtilisateur> CREATOR = new UtilisateurAllocator();
	private String login = null;
	private String nom = null;
	private String prenom = null;
	private String motDePasse = null;
	private String email = null;
	private String telephone = null;
	/**
	 * The two flags and listeDeConfiance are primitives, so null cannot express that a value is
	 * unset.
	 */
	private boolean idExterne = false;
	private boolean doubleAuthentification = false;
	private String superviseur = null;
   private int listeDeConfiance = 0;
   /**
    * Holds the binary key by reference, with no copy on set or get.
    */
   private byte[] cleTotp = null;
	/**
	 * Stored as text, and returned by getProp through a different string wrapper from the other
	 * text fields.
	 */
	private String active = null;

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	@Override
	protected int getTypeId()
	{
		return 2068;
	}

	/**
	 * Text properties are converted with getString, flags with getBoolean, the trust-list value
	 * with getInt and the key with getDonneeBinaire.
	 */
	@Override
	public void setProp(EWDPropriete prop, WDObjet value)
	{
		switch(prop)
		{
			case PROP_LOGIN:
			case PROP_NOM:
			case PROP_PRENOM:
			case PROP_MOTDEPASSE:
			case PROP_TELEPHONE:
			case PROP_EMAIL:
			case PROP_SUPERVISEUR:
			case PROP_ACTIVE:
				setPropString(prop, value.getString());
				break;
			case PROP_IDEXTERNE:
			case PROP_DOUBLEAUTHENTIFICATION:
				setPropBooleen(prop, value.getBoolean());
				break;
			case PROP_LISTEDECONFIANCE:
				setPropInt(prop, value.getInt());
				break;
			case PROP_CLETOTP:
				// The byte array comes straight from the source value and is kept as it is by
				// setPropByteArray.
				setPropByteArray(prop, value.getDonneeBinaire());
				break;
			default:
				super.setProp(prop, value);
				break;
		}
	}
   
   @Override
	protected void setPropInt(EWDPropriete prop, int vInt)
	{
		switch(prop)
		{
			case PROP_LISTEDECONFIANCE:
				listeDeConfiance = vInt;
				break;
			default:
				// Properties that are not handled go to the superclass, as in each typed setter
				// below.
				super.setPropInt(prop, vInt);
		}
	}
	
	@Override
	protected void setPropString(EWDPropriete prop, String vString)
	{
		switch(prop)
		{
			case PROP_LOGIN:
				login = vString;
				break;
			case PROP_NOM:
				nom = vString;
				break;
			case PROP_PRENOM:
				prenom = vString;
				break;
			case PROP_MOTDEPASSE:
				motDePasse = vString;
				break;
			case PROP_TELEPHONE:
				telephone = vString;
				break;
			case PROP_EMAIL:
				email = vString;
				break;
			case PROP_SUPERVISEUR:
				superviseur = vString;
				break;
			case PROP_ACTIVE:
				active = vString;
				break;
			default:
				super.setPropString(prop, vString);
		}
	}

	@Override
	protected void setPropBooleen(EWDPropriete prop, boolean pbParam)
	{
		switch(prop)
		{
			case PROP_IDEXTERNE:
            idExterne = pbParam;
            break;
			case PROP_DOUBLEAUTHENTIFICATION:
	         doubleAuthentification = pbParam;
	         break;
	      default:
	      	super.setPropBooleen(prop, pbParam);
		}
	}
	
	@Override
	protected void setPropByteArray(EWDPropriete prop, byte[] pby)
	{
		switch(prop)
		{
			case PROP_CLETOTP:
				// The caller's array is stored, not a copy, so later changes to it show in this
				// record.
				cleTotp = pby;
            break;
			default:
				super.setPropByteArray(prop, pby);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch(prop)
		{
			case PROP_LOGIN:
				return new WDChaine(login);
			case PROP_NOM:
				return new WDChaine(nom);
			case PROP_PRENOM:
				return new WDChaine(prenom);
			case PROP_MOTDEPASSE:
				return new WDChaine(motDePasse);
			case PROP_TELEPHONE:
				return new WDChaine(telephone);
			case PROP_EMAIL:
				return new WDChaine(email);
			case PROP_SUPERVISEUR:
				return new WDChaine(superviseur);
			case PROP_ACTIVE:
				// Only this property uses WDChaineA. Every other text property is wrapped in
				// WDChaine.
				return new WDChaineA(active);
			case PROP_IDEXTERNE:
				return new WDBooleen(idExterne);
			case PROP_DOUBLEAUTHENTIFICATION:
				return new WDBooleen(doubleAuthentification);
			case PROP_LISTEDECONFIANCE:
				return new WDEntier4(listeDeConfiance);
			case PROP_CLETOTP:
				// The buffer is built around the stored array, which may be null.
				return new WDBuffer(cleTotp);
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
    * Restores every field to the value it was declared with.
    */
   @Override
	public void razVariable()
	{
		login = null;
		nom = null;
		prenom = null;
		motDePasse = null;
		email = null;
		telephone = null;
		idExterne = false;
		doubleAuthentification = false;
		superviseur = null;
		listeDeConfiance = 0;
		cleTotp = null;
		active = null;
	}

   /**
    * Clears only the reference fields. The two booleans and listeDeConfiance keep their values.
    */
   @Override
	public void release()
	{
		login = null;
		nom = null;
		prenom = null;
		motDePasse = null;
		email = null;
		telephone = null;
		superviseur = null;
		cleTotp = null;
		active = null;
	}
   
   @Override
   public WDObjet getValeur()
   {
   	// Reading the record as a plain value always raises an error that names the type, and the
   	// method then returns null.
   	WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType() ));
   	return null;
   }
   
   @Override
   public void setValeur(WDObjet param)
   {
   	// When checkType gives null because the value is of another type, the superclass handles the
   	// assignment.
   	WDGPWUtilisateur valeur = param.checkType(WDGPWUtilisateur.class);
   	if (valeur == null)
   	{
   		super.setValeur(param);
   	}
   	else
   	{
   		login = valeur.login;
   		nom = valeur.nom;
   		prenom = valeur.prenom;
   		motDePasse = valeur.motDePasse;
   		email = valeur.email;
   		telephone = valeur.telephone;
   		idExterne = valeur.idExterne;
   		doubleAuthentification = valeur.doubleAuthentification;
   		superviseur = valeur.superviseur;
   		listeDeConfiance = valeur.listeDeConfiance;
   		// After this assignment, both records share the same key array.
   		cleTotp = valeur.cleTotp;
   		active = valeur.active;
   	}
   }

   private static void decodeAllStrings() {
   strings[0]=decodeChars(stringToChars(""));
   strings[1]=decodeChars(stringToChars(""));
   }
   // Undoes the XOR encoding of the string table
   private static String decodeChars(char[] pchars) {
   int count=pchars.length;
   for (int i=0;count>i;i++) {
   final char ch=pchars[i];
   final int mod=i%5;
   pchars[i]=(char)(ch^(mod!=0?(mod!=1?(mod!=2?(mod!=3?105:80):91):16):89));
   }
   return new String(pchars).intern();
   }
   /**
    * Gives a one-character input an extra transform before decodeChars handles it. Longer inputs
    * pass through unchanged.
    */
   private static char[] stringToChars(String strenc) {
   char[] chars=strenc.toCharArray();
   if (chars.length==1) 
   chars[0]=(char)(chars[0]^105);
   return chars;
   }

}

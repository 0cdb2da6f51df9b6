package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeNom;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Produit achetable via InAppBilling
 */
@WDTypeNom(nom = "inAppProduit")
public class WDIABProduct extends WDObjetPOO
{
	
	//region <Property>
	
	
		@SuppressWarnings("UnusedAssignment")
	    private static final String[] encodedStrings = {
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars(""))
		    };
	
	
	
	//endregion
	
	//region <Allocateur>
	
	/**
	 * Allocateur de produits
	 */
	public final static ObjectAllocator<WDIABProduct> CREATOR = new ProductCreator();
	
	
	
	//endregion
	
	//region <Type>
	
	/**
	 * Produit
	 */
	public final static int TYPE_PRODUCT = 1;

	/**
	 * Abonnement
	 */
	public final static int			TYPE_SUBSCRIPTION = 2;

	//endregion
	
	//region <Attributes>
	
	/**
	 * Identifiant
	 */
	private String identifier = "";
	
	/**
	 * Libellé
	 */
	private String label = "";
	
	/**
	 * Description
	 */
	private String description = "";
	
	/**
	 * Prix
	 */
	private String price = "";
	
	/**
	 * Type du produit
	 */
	private int type = TYPE_PRODUCT;
	
	
	
	
	//endregion
	
	//region <PropertyList>
	
	/**
	 * Liste des propriétés du produit
	 */
	public final static EWDPropriete[]	propertyList	= new EWDPropriete[] {
		
			EWDPropriete.PROP_IDENTIFIANT,
			EWDPropriete.PROP_LIBELLE,
			EWDPropriete.PROP_DESCRIPTION,
			EWDPropriete.PROP_PRIX,
			EWDPropriete.PROP_TYPE,
	
	};
							 

	
	
	//endregion
	
	//region <Getter>
	
	
	/**
	 * Obtenir l'identifiant
	 * @return L'identifiant
	 */
	public final String getIdentifier()
	{
		return identifier;
	}
	
	
	/**
	 * Identique à la fonction {@link WDObjet#getLibelle()}
	 */
	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(label);
	}
	
	/**
	 * Le libellé n'est pas modifiable
	 */
	@Override
	public void setLibelle(String pLibelle)
	{
		WDErreurManager.raiseError(MessageFormatter.getErrorText(encodedStrings[6], EWDPropriete.PROP_LIBELLE.getNom()));
	}
	

	
	//endregion
	
	//region <PropertyGetter>
	
	
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#getProp(EWDPropriete)}
	 */
	@Override
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		WDObjet result;
		switch( pPropriete )
		{
			case PROP_IDENTIFIANT :
				result = new WDChaine(getIdentifier());
				break;
			case PROP_PRIX :
				result = new WDChaine(price);
				break;
			case PROP_DESCRIPTION :
				result = new WDChaine(description);
				break;
			case PROP_LIBELLE :
				result = getLibelle();
				break;			
				
			case PROP_TYPE :
				result = new WDEntier4(getType());
				break;
				
		
			default:
				result = super.getProp(pPropriete);
				break;
		}
		return result;
	}
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#setProp(EWDPropriete, WDObjet)}
	 */
	@Override
	public void setProp( EWDPropriete pPropriete, WDObjet pPropValue )
	{
		switch( pPropriete )
		{
			case PROP_TYPE :
				setPropInt( pPropriete, pPropValue.getInt() );
				break;
				
			case PROP_IDENTIFIANT :
				
			case PROP_PRIX :
				
			case PROP_DESCRIPTION :
				
			case PROP_LIBELLE :
				setPropString( pPropriete, pPropValue.getString() );
				break;
			
			
		
			default:
				super.setProp( pPropriete, pPropValue );
				break;
		}
		
	}
	

	
	
	//endregion
	
	//region <PropertySetter>
	
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#setPropInt(EWDPropriete, int)}
	 */
	@Override
	protected void setPropInt(EWDPropriete pPropriete, int pValue)
	{
		switch( pPropriete )
		{
			case PROP_TYPE :
				WDErreurManager.raiseError(MessageFormatter.getErrorText(encodedStrings[6], pPropriete.getNom()));
				break;
			
			default:
				super.setProp(pPropriete, pValue);
				break;
		}
	}
	
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#setPropString(EWDPropriete, String)}
	 */
	@Override
	protected void setPropString(EWDPropriete pPropriete, String pValue)
	{
		switch( pPropriete )
		{
			case PROP_IDENTIFIANT :
			case PROP_LIBELLE :
			case PROP_PRIX :
			case PROP_DESCRIPTION :
				WDErreurManager.raiseError(MessageFormatter.getErrorText(encodedStrings[6], pPropriete.getNom()));
				break;
			
			default:
				super.setProp(pPropriete, pValue);
				break;
		}
	}

	
//endregion
	
	//region <BILLING_V3_JSON_DESERIALIZATION >
	
	/**
	 * Créer un produit depuis une chaîne json
	 * @param pJson les informations json sur le produit
	 * @return le produit créé
	 * @throws JSONException erreur
	 */
	public final static WDIABProduct fromJson( String pJson )
			throws	JSONException
	{
		JSONObject lJson = new JSONObject(pJson);
		WDIABProduct lProduct = new WDIABProduct();
		lProduct.identifier = lJson.optString(encodedStrings[0]);
		lProduct.label = lJson.optString(encodedStrings[4]);
		lProduct.description = lJson.optString(encodedStrings[2]);
		lProduct.price = lJson.optString(encodedStrings[1]);
		String lType = lJson.optString(encodedStrings[5]);
		if( lType != null )
		{
			if (lType.equalsIgnoreCase(encodedStrings[3]))
				lProduct.type = TYPE_SUBSCRIPTION;
		}
		return lProduct;
	}
	
	//endregion
	
	//region <Initialize>
	
	/**
	 * Réinitialise la donnée sans garantie de pouvoir la réutiliser ensuite (une instance)
	 */
	@Override
	public void release()
	{
		identifier = null;
		label = null;
		description = null;
		price = null;
	}
	
	/**
	 * Réinitialise toutes les variables de la donnée
	 */
	@Override
	public void razVariable()
	{
		identifier = "";
		label = "";
		description = "";
		price = "";
		type = TYPE_PRODUCT;
	}
	
	/**
	 * Affecte une donnée à une autre
	 */
	@Override
	public void setValeur( WDObjet pSource )
	{
		WDIABProduct lValeur = pSource.checkType(WDIABProduct.class);
		if( lValeur != null )
		{
			identifier = lValeur.identifier;
			label = lValeur.label;
			description = lValeur.description;
			price = lValeur.price;
			type = lValeur.type;
		}
		else
		{
			super.setValeur(pSource);
		}
	}
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#getValeur()}
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError(MessageFormatter.getErrorText(encodedStrings[7], getNomType()));
		return null;
	}
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#getProprietes()}
	 * @return Liste des propriétés
	 */
	@Override
	public EWDPropriete[] getProprietes()
	{
		return propertyList;
	}
	
	
	//endregion
	
	//region <Header>
	
	/**
	 * Identique à la fonction {@link WDObjetPOO#getTypeCode()}
	 * @return Code du type.
	 */
	@Override
	protected int getTypeCode()
	{
		return 2029;
	}

	
	/**
	 * Obtenir le type du produit
	 * @return le type du produit
	 */
	public int getType()
	{		
		return type;
	}
	
	/**
	 * Obtenir le nom du type de la donnée
	 * @return le nom du type de la donnée
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(encodedStrings[8]);
	}
	
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	
	//endregion
	
	//region <Decode>
	
	// Déchiffrement des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = pChars[i];
			int key = i % 5;
			pChars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 45 : 58 : 32 : 5 : 112));
		}
		return new String(pChars).intern();
	}
	
	private static char[] toChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x2d;
		}
		return chars;
	}
	
	//endregion
}

package fr.pcsoft.wdjava.uri;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WLType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Cette classe gère le format URI (Universal Resource Identifier) POO
 * 
 */
@WLType(name = "URI")
public class WDUri extends WDObjetPOO implements fr.pcsoft.wdjava.core.poo.WDObjetCopiable {
	/**
	 * Messages systèmes pour la classe "URI"
	 */
	final private static String[] messages = { 
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")) 
	};

	/**
	 * Implémentation interne de l'URI Android
	 */
	private Uri uri;

	/**
	 * Constructeur permettant d'initialiser un objet URI
	 */
	public WDUri() {
		super();
		uri = null;
	}

	/**
	 * Constructeur permettant d'initialiser un objet URI
	 */
	public WDUri(Uri uri) {
		super();
		this.uri = uri;
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	protected int getTypeCode() {
		return 2065;
	}

	/**
	 * Les propriétés supportées par les URI dans la WL.<br>
	 * 
	 */
	public static final EWDPropriete[] properties = { 
		EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_SCHEMA,
		EWDPropriete.PROP_AUTORITE, EWDPropriete.PROP_HOTE, EWDPropriete.PROP_UTILISATEUR,
		EWDPropriete.PROP_MOTDEPASSEUTILISATEUR, EWDPropriete.PROP_PORT, EWDPropriete.PROP_CHEMIN,
		EWDPropriete.PROP_REQUETE, EWDPropriete.PROP_FRAGMENT
	};

	/**
	 * Retourne la liste des propriétés associée à cet objet.<br>
	 * 
	 * @return la liste des propriétés retournées par cet objet (jamais <code>null</code>)
	 * @see fr.pcsoft.wdjava.core.EWDPropriete
	 */
	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}

	@Override
	public void release() {
		// On invalide l'URI
		uri = null;
	}

	@Override
	public void razVariable() {
		// On invalide l'URI
		uri = null;
	}

	@Override
	public WDUri getClone() {
		return (WDUri) super.getClone();
	}

	/**
	 * Retourne le nom du type de cet objet WL.<br>
	 * 
	 * @return le nom du type de cet objet en WL
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(messages[0], new String[0]);
	}

	/**
	 * Routine qui permet d'obtenir la valeur d'une propriété associée à l'objet WL.<br>
	 * 
	 * @param nom
	 *            le nom de la propriété (Doit être une valeur de <code>EWDPropriete.PROP_XXXXX</code>)
	 * @return la valeur de la propriété (jamais <code>null</code>)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getProp(EWDPropriete)
	 * @see fr.pcsoft.wdjava.core.EWDPropriete
	 * @see #getProperties()
	 */
	@Override
	public WDObjet getProp(EWDPropriete nom) {
		WDObjet objProp;

		switch (PropertyIndexMap.propertyCodes[nom.ordinal()]) {
			case 1:
				objProp=getValeur();
				break;
			case 2:
				objProp=new WDChaine(uri != null ? uri.getScheme() : "");
				break;
			case 3:
				objProp=new WDChaine(uri != null ? uri.getAuthority() : "");
				break;
			case 4:
				objProp=new WDChaine(uri != null ? uri.getHost() : "");
				break;
			case 5: {
				String user = uri != null ? uri.getUserInfo() : "";
				if (!StringUtils.isNullOrEmpty(user)) {
					int pos=user.indexOf(':');
					if (pos>=0) {
						user = user.substring(0,pos);
					}
				}
				objProp=new WDChaine(user);
				break;
			}
			case 6: {
				String pass = uri != null ? uri.getUserInfo() : "";
				if (!StringUtils.isNullOrEmpty(pass)) {
					int pos=pass.indexOf(':');
					if (pos>=0) {
						pass = pass.substring(pos+1);
					}
				}
				objProp=new WDChaine(pass);
				break;
			}
			case 7:
				objProp=new WDChaine(uri != null ? uri.getPath() : "");
				break;
			case 8:
				objProp=new WDChaine(uri != null ? uri.getQuery() : "");
				break;
			case 9:
				objProp=new WDChaine(uri != null ? uri.getFragment() : "");
				break;
			case 10:
				objProp=new WDEntier4(uri != null ? uri.getPort() : 0);
				break;
			default:
				objProp=super.getProp(nom);
		}
		return objProp;
	}

	/**
	 * Routine qui permet de définir la valeur d'une propriété associée à l'objet WL.<br>
	 * Seule la valeur peut être modifiée, les autres propriétés sont en lecture seule.
	 * 
	 * @param nom
	 *            le nom de la propriété (Doit être une valeur de <code>EWDPropriete.PROP_XXXXX</code>)
	 * @param newValeur
	 *            la nouvelle valeur de la propriété
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(EWDPropriete, WDObjet)
	 * @see fr.pcsoft.wdjava.core.EWDPropriete
	 * @see #getProperties()
	 */
	@Override
	public void setProp(EWDPropriete nom, WDObjet newValeur) {
		switch (PropertyIndexMap.propertyCodes[nom.ordinal()]) {
			case 1:
				setValeur(newValeur);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], nom.getNom()));
				break;
			default:
				super.setProp(nom, newValeur);
		}
	}

	/**
	 * Retourne la valeur de cet objet.<br>
	 * 
	 * @return la chaîne décodée de l'URI (chaîne vide si aucune URI)
	 */
	@Override
	public WDObjet getValeur() {
		return new WDChaine(uri != null ? Uri.decode(uri.toString()) : "");
	}

	/**
	 * Initialise la valeur de cet objet.<br>
	 * 
	 * @param newValue la nouvelle valeur de cet objet (une URI ou une chaîne à analyser)
	 */
	@Override
	public void setValeur(WDObjet newValue) {
	    WDUri val=newValue.checkType(WDUri.class);
	    if (val!=null) {
	        uri=val.uri;
	    } else {
	        uri=Uri.parse(newValue.getString());
	    }
	}

	/**
	 * Retourne l'URI Android associée (une URI vide si aucune n'est définie)
	 * 
	 * @return l'URI (jamais <code>null</code>)
	 */
	public final Uri getUri() {
		return uri == null ? Uri.parse("") : uri;
	}

	/**
	 * Allocateur permettant de créer des instances de WDUri
	 */
	public final static ObjectAllocator<WDUri> CREATOR=new UriAllocator();

	/**
	 * Routine de décompression des messages internes
	 * 
	 * @param mess
	 *            le buffer des caractères encodés
	 * @return la chaîne de caractères des messages
	 */
	private static String decryptString(char[] mess) {
		final int c = mess.length;
		for (int i = 0; c > i; i++) {
			final char value = mess[i];
			int key = 34;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 122;
					break;
			}
			mess[i] = (char) (value ^ (char) key);
		}
		return new String(mess).intern();
	}

	/**
	 * Routine de génération des chars de clefs de cryptage
	 * 
	 * @param clef
	 *            la chaîne de clefs
	 * @return le tableau de caractères servant de clef
	 */
	private static char[] toKeyChars(String clef) {
		char[] data = clef.toCharArray();
		if (data.length == 1) {
			data[0] ^= 34;
		}
		return data;
	}
}

/*
 * Holds one key and one WDObjet value and presents them to the language as an object with the
 * properties Valeur, Existe, Type and Occurrence. getProp derives each property from the current
 * value. Existe tests whether a value is set, Type reports the value's type code (0 when none is
 * set), and Occurrence is delegated to the value when it is a collection. setProp accepts only
 * Valeur, raises an error for the other three, and hands any other property to the superclass.
 * Stored values are cloned unless they are internal variables.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Couple clé/valeur exposant les propriétés Valeur, Existe, Type et Occurrence.
 */
public abstract class KeyedProperty<K> extends ContentCallback implements fr.pcsoft.wdjava.core.KeyValuePair<K, WDObjet> {
	
	/**
	 * Propriétés prises en charge.
	 */
	public final EWDPropriete[] supportedProperties = new EWDPropriete[] { //
			EWDPropriete.PROP_VALEUR, //
			EWDPropriete.PROP_EXISTE, //
			EWDPropriete.PROP_TYPE, //
			EWDPropriete.PROP_OCCURRENCE, //
	};
	
	/**
	 * Clé du message d'erreur levé par setProp.
	 */
	private static final String readOnlyErrorKey = decryptChars(toCharArrayFixed(""));
	
	/**
	 * La clé.
	 */
	protected K key;
	
	/**
	 * La valeur.
	 */
	protected WDObjet value;
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Initialisations
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Constructeur par défaut.
	 */
	public KeyedProperty() {
		this.key = null;
		this.value = null;
	}
	
	/**
	 * Constructeur.
	 */
	public KeyedProperty(final K key, final WDObjet value) {
		this.key = key;
		this.value = value;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Ensemble de méthodes de l'interface WDObjet
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone() {
		// Besides the superclass copy, the value is cloned so that the copy and the original do
		// not share a mutable value; a null value stays null.
		final KeyedProperty clone = (KeyedProperty) super.getClone();
		if( this.value != null ) {
			clone.value = this.value.getClone();
		}
		return clone;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		// Unlike razVariable, release drops the key as well as the value.
		this.key = null;
		this.value = null;
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable() {
		// Only the value is reset; the key is kept, so hasKey still reports true afterwards if a
		// key was set.
		this.value = null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEvaluable() {
		return true;
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Ensemble de méthodes de traitement des propriétés
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp(final EWDPropriete pNumProp, final WDObjet pValeurProp) {
		switch( pNumProp ) {
			case PROP_VALEUR:
				setValeur(pValeurProp);
				break;
			case PROP_EXISTE:
			case PROP_OCCURRENCE:
			case PROP_TYPE:
				// Existe, Occurrence and Type are computed by getProp, so writing any of them
				// raises an error naming the property.
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(readOnlyErrorKey, pNumProp.toString()));
				break;
			default:
				super.setProp(pNumProp, pValeurProp);
				break;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getProp(final EWDPropriete pNumProp) {
		switch( pNumProp ) {
			case PROP_VALEUR:
				return getValeur();
			case PROP_EXISTE:
				return new WDBooleen(hasValue());
			case PROP_OCCURRENCE:
				// The count comes from the value's own Occurrence property when the value is a
				// collection; no value, or a value that is not a collection, gives 0.
				if( value != null ) {
					final IWDCollection collection = value.checkType(IWDCollection.class);
					if( collection != null ) {
						return ((WDObjet) collection).getProp(pNumProp);
					}
				}
				return new WDEntier4(0);
			case PROP_TYPE:
				// An absent value reports type 0 instead of failing on null.
				return new WDEntier4(value != null ? value.getTypeVar() : 0);
			default:
				break;
		}
		return super.getProp(pNumProp);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Ensemble de méthodes de traitement de la propriété valeur
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur() {
		// Language-side reads get WDObjet.NULL instead of Java null; getValue below returns the
		// raw field.
		return value == null ? WDObjet.NULL : value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(final WDObjet pValeur) {
		// An internal variable is stored by reference and any other value is stored as a clone, so
		// later changes to the caller's object do not reach this entry; null is stored as is.
		this.value = pValeur != null && !pValeur.isVariableInterne() ? pValeur.getClone() : pValeur;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValue() {
		return this.value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasValue() {
		return value != null;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Ensemble de méthodes de traitement de la propriété clef
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public K getKey() {
		return key;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasKey() {
		return key != null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	//// Ensemble de méthodes de traitement de la propriété supportedProperties
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EWDPropriete[] getSupportedProperties() {
		return supportedProperties;
	}
	
	
	/**
	 * Each character is XORed in place with one entry of a five-entry cycle chosen by its position
	 * modulo 5, and the result is interned.
	 */
	private static String decryptChars(final char[] buf) {
		final int len = buf.length;
		for (int e = 0; len > e; e++) {
			final char ch = buf[e];
			buf[e] = (char) (ch ^ (new int[] {
					127, 80, 53, 87, 29
			})[e % 5]);
		}
		
		return new String(buf).intern();
	}
	
	private static char[] toCharArrayFixed(final String str) {
		final char[] buf = str.toCharArray();
		// Only a single-character input receives this extra XOR before decryptChars.
		if( buf.length == 1 ) buf[0] ^= 29;
		return buf;
	}
	
}

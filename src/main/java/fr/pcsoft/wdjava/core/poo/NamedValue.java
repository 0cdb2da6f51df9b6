/*
 * Pairs a key of any type with a WLanguage content and exposes both through the key/value
 * interface and as a WLanguage object. The value, the members and the JSON form all come from the
 * content, with WLanguage NULL or JSON null when there is none. The property lists chain
 * getPropertyList to getSupportedProperties to getDeclaredProperties, so overriding the last one
 * is enough.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

import org.json.JSONObject;

/**
 * Valeur nommée : un nom (clé) et un contenu, valeur WLanguage quelconque (base du type JSON : une propriété d'un
 * objet JSON est une valeur nommée).
 *
 * @param <T> type du nom
 */
public abstract class NamedValue<T> extends WDObjetPOO implements fr.pcsoft.wdjava.core.KeyValuePair<T, WDObjet> {

	protected T name;
	protected WDObjet content;

	protected NamedValue() {
	}

	protected NamedValue(T name, WDObjet value) {
		this.name = name;
		this.content = value;
	}

	/** Le nom, en texte (null sans nom). */
	@Override
	public String getName() {
		// Any key type is rendered with toString; a null key gives a null name, not the text null.
		return name == null ? null : name.toString();
	}

	@Override
	public T getKey() {
		return name;
	}

	@Override
	public boolean hasKey() {
		return name != null;
	}

	@Override
	public WDObjet getValue() {
		return content;
	}

	@Override
	public boolean hasValue() {
		return content != null;
	}

	/** Propriétés que le type déclare. */
	public EWDPropriete[] getDeclaredProperties() {
		return new EWDPropriete[0];
	}

	/** Propriétés que le type gère (par défaut, celles qu'il déclare). */
	public EWDPropriete[] getSupportedProperties() {
		return getDeclaredProperties();
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return getSupportedProperties();
	}

	/** La valeur d'une valeur nommée est son contenu. */
	@Override
	public WDObjet getValeur() {
		// Without content, this returns the shared WLanguage NULL rather than null, so callers can
		// go on using the result.
		return content != null ? content : WDObjet.NULL;
	}

	/** Membre du contenu désigné par son nom ; null s'il n'existe pas. */
	@Override
	public WDObjet getPropertyAccessor(String nom) {
		// Looks up the member by name in the content; with no content there are no members, and
		// null is returned.
		return content != null ? content.getElement(nom, false) : null;
	}

	/** Valeur JSON du contenu (null JSON sans contenu). */
	@Override
	public Object getJSONValue() {
		return content != null ? content.getJSONValue() : JSONObject.NULL;
	}

	@Override
	public void release() {
		// The content is dropped before the base release, so the pair no longer refers to it. The
		// key is kept.
		content = null;
		super.release();
	}
}

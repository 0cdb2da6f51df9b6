package fr.pcsoft.wdjava.core.utils;

import java.util.LinkedHashMap;

/**
 * Implémentation d'une MAP dont les clefs de type chaine sont converties avec une constante de transformation fournie au constructeur.<br>
 * La gestion de cette transformation est faite dans les différentes méthodes de manipulation de la MAP.
 */
public class TransformKeyMap<T> extends LinkedHashMap<String,T> {
	private int bits=0;

	/**
	 * Constructeur de map dont les clefs sont converties avec la constante de transformation donnée.
	 *
	 * @param transformation une constante INT permettant d'agir sur les clefs pour cette map
	 */
	public TransformKeyMap(final int transformation) {
		this.bits=transformation;
	}

	/**
	 * la transformation de la clef prenant en paramètre un objet
	 * @param key la clef, convertie en chaine avant transformation
	 * @return une chaine dont la transformation a été prise en compte
	 */
	private final String transformKey(final Object key) {
		return StringUtils.transform( key.toString(), this.bits, 0);
	}

	/**
	 * @param key la clef doit être de type String (mais prise comme un Objet pour la compatibilité Map)
	 * @return un booleen indiquant si la clef est existante
	 */
	@Override
	public boolean containsKey(final Object key) {
		return super.containsKey( transformKey(key) );
	}

	/**
	 * @param key la clef doit être de type String (mais prise comme un Objet pour la compatibilité Map)
	 * @return la valeur associée à la clef ou null
	 */
	@Override
	public T get(final Object key) {
		return super.get( transformKey(key) );
	}

	/**
	 * @param key la clef à supprimer
	 * @return la valeur ou null
	 */
	@Override
	public T remove(final Object key) {
		return super.remove( transformKey(key) );
	}

	@Override
	public T put(final String key, final T value) {
		return super.put( transformKey(key), value );
	}
}

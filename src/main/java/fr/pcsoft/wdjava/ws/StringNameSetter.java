/*
 * Contract for objects whose name can be set; the setter returns a StringNameSetter, so calls can
 * be chained.
 */
package fr.pcsoft.wdjava.ws;

public interface StringNameSetter {

	StringNameSetter setNom(String nom);

}

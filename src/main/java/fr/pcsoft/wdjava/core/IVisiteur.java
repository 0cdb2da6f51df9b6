/*
 * Callback that a traversal calls once per visited element.
 */
package fr.pcsoft.wdjava.core;

/** Traitement appliqué à chaque élément visité. */
public interface IVisiteur<T> {
	void visiter(T element);
}

/*
 * Element that hands itself to a visitor through accepter.
 */
package fr.pcsoft.wdjava.core;

/** Élément parcouru par un {@link IVisiteur}. */
public interface IVisitable<T> {
	void accepter(IVisiteur<T> visiteur);
}

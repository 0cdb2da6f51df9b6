/*
 * Static, class-synchronized cursor over project element names: startIteration picks a list by
 * type code and returns its first name, then each nextName call returns the following one, with an
 * empty string marking the end. Window entries are cast to WindowElement for their name, while
 * query entries use toString. Because the state lives in two static fields, all callers share one
 * cursor, and startIteration with type -130, 2 or 8 replaces whatever cursor was running.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.WindowElement;

import java.util.Iterator;

/**
 * Parcours des noms des éléments du projet : -130 fenêtres puis requêtes, 2 fenêtres, 8 requêtes
 */
public class ProjetNameIterator {
	/**
	 * Null when no iteration was started or the current list is exhausted, which makes nextName
	 * return an empty string.
	 */
	private static Iterator	currentIterator	= null;
	private static int	currentType		= -130;

	public final static synchronized String nextName() {
		if (currentIterator == null) {
			return "";
		}
		switch (currentType) {
			case -130 :
				if (currentIterator.hasNext()) {
					return ((WindowElement) currentIterator
							.next()).getName();
				}
				// Switching currentType to 8 sends later nextName calls down the query branch.
				if (currentType == -130) {
					// les requêtes suivent les fenêtres
					currentType = 8;
					currentIterator = WDAppelContexte
							.getContexte().getProjet()
							.getLstRequete();
					if (currentIterator != null && currentIterator.hasNext()) {
						return currentIterator.next().toString();
					}
				}
				currentIterator = null;
				break;
			case 2 :
			case 8 :
				if (currentIterator.hasNext()) {
					return (currentType == 8 ? currentIterator
							.next().toString()
							: ((WindowElement) currentIterator
									.next()).getName());
				}
				currentIterator = null;
				break;

			default :
				break;
		}
		return "";
	}

	public final static synchronized String startIteration(int type) {
		currentType = type;
		WDProjet proj = WDAppelContexte.getContexte().getProjet();
		switch (currentType) {
			case -130 :
			case 2 :
				currentIterator = proj.getLstFenetre();
				if (currentIterator != null) {
					if (currentIterator.hasNext()) {
						return ((WindowElement) currentIterator
								.next()).getName();
					}
					currentIterator = null;
				}
				break;

			case 8 :
				currentIterator = proj.getLstRequete();
				if (currentIterator != null && currentIterator.hasNext()) {
					return currentIterator.next().toString();
				}
				currentIterator = null;
				break;

			default :
				break;
		}
		return "";
	}

}

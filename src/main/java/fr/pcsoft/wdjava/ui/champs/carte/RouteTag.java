/*
 * Immutable pair of a tag name and its bit flag: toString gives the name, and the static getFlag
 * reads the flag of a given tag.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * Balise de la réponse XML d'un calcul d'itinéraire lue par RouteFetchTask : son nom et le bit qui la marque
 * ouverte dans le masque des balises ouvertes.
 */
final class RouteTag {

	private final String nom;
	private final int flag;

	/** dernier paramètre : toujours null chez les appelants. */
	RouteTag(String nom, int flag, Object inutilise) {
		this.nom = nom;
		this.flag = flag;
	}

	static int getFlag(RouteTag tag) {
		return tag.flag;
	}

	@Override
	public String toString() {
		return nom;
	}
}

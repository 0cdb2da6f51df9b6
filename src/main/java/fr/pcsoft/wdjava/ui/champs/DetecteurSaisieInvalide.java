/*
 * Walks a field and its descendants depth-first, each parent before its children, and collects
 * every field whose input validator computes INVALID or EMPTY. rechercherChamps creates the result
 * vector, and the private recursion appends to it in tree order.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Vector;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Recherche des champs dont la saisie est invalide (ou obligatoire et vide) dans un élément et ses fils
 * (SaisieInvalideDétecte, SaisieInvalideListeChamp).
 */
public class DetecteurSaisieInvalide {

	/**
	 * Champs invalides de l'élément et de ses fils, dans l'ordre de l'arbre.
	 *
	 * @param racine élément de départ (champ, groupe, fenêtre)
	 * @param premierSeulement la recherche s'arrête au premier champ invalide
	 */
	public Vector<ChampValidable> rechercherChamps(ChampValidable racine, boolean premierSeulement) {
		Vector<ChampValidable> resultat = new Vector<>();
		// A null root yields an empty vector rather than an error.
		if (racine != null) {
			rechercher(racine, premierSeulement, resultat);
		}
		return resultat;
	}

	private void rechercher(ChampValidable champ, boolean premierSeulement, Vector<ChampValidable> resultat) {
		ChampDisplay validateur = champ.getInputValidator();
		if (validateur != null) {
			ContentCallback etat = validateur.computeState();
			if (etat == ContentCallback.INVALID || etat == ContentCallback.EMPTY) {
				resultat.add(champ);
			}
		}
		// A field with no validator is still searched for children. Children that are not
		// ChampValidable are skipped together with their whole subtree.
		if (champ instanceof ElementUi) {
			for (ElementUi fils : ((ElementUi) champ).getFils()) {
				// The check runs before each child, so once anything has been found the walk
				// stops. If the root is valid and its children A and B are both invalid,
				// first-only mode returns [A]. If the root itself is invalid, no child is visited.
				if (premierSeulement && !resultat.isEmpty()) {
					return;
				}
				if (fils instanceof ChampValidable) {
					rechercher((ChampValidable) fils, premierSeulement, resultat);
				}
			}
		}
	}
}

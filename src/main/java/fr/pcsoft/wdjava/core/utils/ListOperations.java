/*
 * Checks indices against the list, throwing IndexOutOfRangeException with the index plus one. It
 * then edits the list in place through subList views, Collections.swap, or remove and add.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Collections;
import java.util.List;

/**
 * Déplacements d'éléments dans une liste (indices à partir de 0).
 */
public final class ListOperations {

	private ListOperations() {
	}

	private static void verifier(List<?> liste, int indice) throws IndexOutOfRangeException {
		if (liste == null || indice < 0 || indice >= liste.size()) {
			throw new IndexOutOfRangeException(indice + 1);
		}
	}

	/** Échange les éléments des deux positions. */
	public static <T> void swap(List<T> liste, int a, int b) throws IndexOutOfRangeException {
		verifier(liste, a);
		verifier(liste, b);
		Collections.swap(liste, a, b);
	}

	private static void verifierPlage(List<?> liste, int debut, int fin) throws IndexOutOfRangeException {
		// Unlike single indices, range bounds may equal size, so an empty range at the end is
		// accepted, and debut equal to fin removes nothing.
		if (liste == null || debut < 0 || debut > liste.size()) {
			throw new IndexOutOfRangeException(debut + 1);
		}
		if (fin < debut || fin > liste.size()) {
			throw new IndexOutOfRangeException(fin + 1);
		}
	}

	/** Retire les éléments des positions debut (incluse) à fin (exclue). */
	public static <T> void removeRange(List<T> liste, int debut, int fin) throws IndexOutOfRangeException {
		verifierPlage(liste, debut, fin);
		liste.subList(debut, fin).clear();
	}

	/** Ne garde que les éléments des positions debut (incluse) à fin (exclue). */
	public static <T> void setRange(List<T> liste, int debut, int fin) throws IndexOutOfRangeException {
		verifierPlage(liste, debut, fin);
		// The tail is cleared first so that debut still points to the same element: [A,B,C,D] with
		// debut 1 and fin 3 becomes [A,B,C], then [B,C].
		liste.subList(fin, liste.size()).clear();
		liste.subList(0, debut).clear();
	}

	/** Déplace l'élément de la position origine à la position destination. */
	public static <T> void move(List<T> liste, int origine, int destination) throws IndexOutOfRangeException {
		verifier(liste, origine);
		verifier(liste, destination);
		// destination applies to the list after removal: moving 0 to 2 in [A,B,C] gives [B,C],
		// then [B,C,A].
		liste.add(destination, liste.remove(origine));
	}
}

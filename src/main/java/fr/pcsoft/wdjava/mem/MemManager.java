/*
 * Process-wide named memory zones. Every public method is synchronized on the class and goes
 * through getZone, which maps a null name to the default zone, creates the zone on first use and
 * records it as the current zone. Each zone keeps its elements in insertion or sort order, with a
 * current index counted from 1, where 0 means outside. Navigation goes through aller, which sets
 * that index and returns the element's value. Only existe and getNomMemoireCourante read the map
 * without making the named zone current.
 */
package fr.pcsoft.wdjava.mem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Zones mémoire nommées (fonctions Mem*) : chaque zone est une liste d'éléments clé/valeur avec un élément en cours
 * (indices WLanguage à partir de 1, 0 = en dehors), triable sur la clé et où l'on peut rechercher une clé.
 * La zone de nom vide est la zone par défaut ; les fonctions sans nom de zone agissent sur la dernière zone utilisée.
 */
public class MemManager {

	private static final class Element {
		WDObjet cle;
		WDObjet valeur;

		Element(WDObjet cle, WDObjet valeur) {
			// Key and value are cloned, so later changes to the caller's variables leave the
			// stored element untouched; a null key or value becomes an empty string.
			this.cle = cle != null ? cle.getClone() : new WDChaine();
			this.valeur = valeur != null ? valeur.getClone() : new WDChaine();
		}
	}

	private static final class Zone {
		final List<Element> elements = new ArrayList<Element>();
		/**
		 * Index of the current element, counted from 1; 0, or any value past the end of the list,
		 * means outside.
		 */
		int enCours = 0;
		/**
		 * Set only by recherche, to record whether the last search matched.
		 */
		boolean trouve = false;
	}

	private static final Map<String, Zone> zones = new HashMap<String, Zone>();
	/**
	 * Name of the last zone passed to getZone; getNomMemoireCourante may reset it to the default
	 * zone.
	 */
	private static String zoneCourante = "";

	private static Zone getZone(String nom) {
		String n = nom != null ? nom : "";
		zoneCourante = n;
		Zone zone = zones.get(n);
		if (zone == null) {
			zone = new Zone();
			zones.put(n, zone);
		}
		return zone;
	}

	/**
	 * Nom de la dernière zone utilisée.
	 *
	 * @param creer crée la zone si elle n'existe plus
	 * @param defaut rend la zone par défaut (nom vide) si la dernière zone n'existe plus
	 */
	public static synchronized String getNomMemoireCourante(boolean creer, boolean defaut) {
		// Before any zone has been used, the default name is not yet in the map, so with creer
		// true an empty default zone is created here.
		if (!zones.containsKey(zoneCourante)) {
			if (defaut) {
				zoneCourante = "";
			}
			if (creer) {
				zones.put(zoneCourante, new Zone());
			}
		}
		return zoneCourante;
	}

	public static synchronized void cree(String nom) {
		// The zone is removed first, so cree empties an existing zone instead of keeping its
		// elements.
		zones.remove(nom != null ? nom : "");
		getZone(nom);
	}

	public static synchronized boolean existe(String nom) {
		return zones.containsKey(nom != null ? nom : "");
	}

	public static synchronized void ajoute(String nom, WDObjet cle, WDObjet valeur) {
		Zone zone = getZone(nom);
		zone.elements.add(new Element(cle, valeur));
		// The added element becomes the current one.
		zone.enCours = zone.elements.size();
	}

	public static synchronized void modifie(String nom, WDObjet cle, WDObjet valeur, int indice) {
		Zone zone = getZone(nom);
		// An index of 0 or less targets the current element. An index out of range, or the absence
		// of a current element, leaves the zone unchanged.
		int i = indice > 0 ? indice : zone.enCours;
		if (i >= 1 && i <= zone.elements.size()) {
			zone.elements.set(i - 1, new Element(cle, valeur));
		}
	}

	public static synchronized int enCours(String nom) {
		return getZone(nom).enCours;
	}

	public static synchronized int occurrence(String nom) {
		return getZone(nom).elements.size();
	}

	public static synchronized boolean enDehors(String nom) {
		Zone zone = getZone(nom);
		return zone.enCours < 1 || zone.enCours > zone.elements.size();
	}

	public static synchronized boolean trouve(String nom) {
		return getZone(nom).trouve;
	}

	/** Se place sur l'élément (0 ou hors bornes : en dehors) et rend sa valeur (chaîne vide en dehors). */
	private static WDObjet aller(Zone zone, int indice) {
		if (indice < 1 || indice > zone.elements.size()) {
			zone.enCours = 0;
			return new WDChaine();
		}
		zone.enCours = indice;
		return zone.elements.get(indice - 1).valeur;
	}

	public static synchronized WDObjet premier(String nom) {
		return aller(getZone(nom), 1);
	}

	public static synchronized WDObjet dernier(String nom) {
		Zone zone = getZone(nom);
		return aller(zone, zone.elements.size());
	}

	public static synchronized WDObjet suivant(String nom) {
		Zone zone = getZone(nom);
		// From outside, suivant stays outside. From the last element, enCours + 1 is past the end,
		// so the zone goes outside.
		return zone.enCours == 0 ? aller(zone, 0) : aller(zone, zone.enCours + 1);
	}

	public static synchronized WDObjet precedent(String nom) {
		Zone zone = getZone(nom);
		// From the first element this goes to 0, which is outside. From outside it gives -1, which
		// is also outside.
		return aller(zone, zone.enCours - 1);
	}

	public static synchronized WDObjet positionne(String nom, int indice) {
		return aller(getZone(nom), indice);
	}

	/** Valeur de l'élément d'indice donné, sans changer l'élément en cours. */
	public static synchronized WDObjet recupere(String nom, int indice) {
		Zone zone = getZone(nom);
		// An index out of range gives an empty string.
		return indice >= 1 && indice <= zone.elements.size() ? zone.elements.get(indice - 1).valeur : new WDChaine();
	}

	/** Clé de l'élément en cours (chaîne vide en dehors). */
	public static synchronized WDObjet valCle(String nom) {
		Zone zone = getZone(nom);
		return zone.enCours >= 1 && zone.enCours <= zone.elements.size() ? zone.elements.get(zone.enCours - 1).cle : new WDChaine();
	}

	/** Premier élément dont la clé vaut (exactement) ou commence par la clé cherchée ; il devient l'élément en cours. */
	public static synchronized WDObjet recherche(String nom, WDObjet cle, boolean exactementEgal) {
		Zone zone = getZone(nom);
		// A null key is searched as an empty string, and with startsWith an empty string matches
		// the first element.
		String cherche = cle != null ? cle.getString() : "";
		for (int i = 0; i < zone.elements.size(); i++) {
			String c = zone.elements.get(i).cle.getString();
			// Example: with keys "abc" then "ab", a prefix search for "ab" stops at "abc", the
			// first match in list order.
			if (exactementEgal ? c.equals(cherche) : c.startsWith(cherche)) {
				zone.trouve = true;
				return aller(zone, i + 1);
			}
		}
		zone.trouve = false;
		return aller(zone, 0);
	}

	/** Trie sur la clé : ordre alphabétique, sinon numérique. */
	public static synchronized void trie(String nom, final boolean alphabetique) {
		Zone zone = getZone(nom);
		Collections.sort(zone.elements, new Comparator<Element>() {
			@Override
			public int compare(Element a, Element b) {
				// Numeric order compares the keys by getDouble. Collections.sort is stable, so
				// equal keys keep their relative order.
				return alphabetique ? a.cle.getString().compareTo(b.cle.getString())
						: Double.compare(a.cle.getDouble(), b.cle.getDouble());
			}
		});
		// After sorting, the first element becomes current, or the zone is outside if it is empty.
		zone.enCours = zone.elements.isEmpty() ? 0 : 1;
	}

	public static synchronized void supprime(String nom, int indice) {
		Zone zone = getZone(nom);
		if (indice >= 1 && indice <= zone.elements.size()) {
			zone.elements.remove(indice - 1);
			// enCours is kept unless it now points past the end. With three elements and the third
			// current, deleting any one resets it to 0. Deleting the first with the second current
			// leaves index 2, which now holds the former third element.
			if (zone.enCours > zone.elements.size()) {
				zone.enCours = 0;
			}
		}
	}

	public static synchronized void supprimeTout(String nom) {
		Zone zone = getZone(nom);
		// The zone itself stays in the map, empty and outside.
		zone.elements.clear();
		zone.enCours = 0;
	}
}

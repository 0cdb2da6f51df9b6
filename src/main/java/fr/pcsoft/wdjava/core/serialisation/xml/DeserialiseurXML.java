/*
 * Holds the LecteurXML being read and a table from reference strings to objects already rebuilt,
 * so a later element that only names a reference can get the same instance back.
 */
package fr.pcsoft.wdjava.core.serialisation.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.xml.classic.LecteurXML;

import java.util.HashMap;
import java.util.Map;

/**
 * Désérialisation XML d'objets : lecture du document par un {@link LecteurXML} ; les objets déjà relus sont
 * retrouvés par leur référence.
 */
public class DeserialiseurXML {

	private final LecteurXML lecteur;
	private final Map<String, WDObjet> objets = new HashMap<String, WDObjet>();

	public DeserialiseurXML(LecteurXML lecteur) {
		this.lecteur = lecteur;
	}

	public LecteurXML getLecteur() {
		return this.lecteur;
	}

	public void enregistrerObjet(String reference, WDObjet objet) {
		// Registering the same reference twice keeps only the last object.
		this.objets.put(reference, objet);
	}

	/** Objet relu sous cette référence, ou null. */
	public WDObjet getObjetParReference(String reference) {
		// Returns null for a reference that was never registered.
		return this.objets.get(reference);
	}
}

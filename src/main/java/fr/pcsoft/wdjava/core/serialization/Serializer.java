/*
 * Writes a WDSerializable and stores the produced text in a WDObjet; close releases the writer.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Écrivain de sérialisation : écrit une valeur et range le texte produit dans une variable.
 */
public interface Serializer {
	void serializeTo(WDSerializable source, WDObjet destination) throws WDException;

	/** Nom de l'encodage du texte produit. */
	String getJson();

	void close();
}

/*
 * Accessor pairs only: the title is set from a String and read as a WDChaine, while group and
 * content accept any WDObjet.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Titre, groupe et contenu d'une notification, lus et écrits par leurs propriétés WLanguage.
 */
public interface SelectionChangeCallback {
	WDChaine getTitre();

	void setTitre(String titre);

	WDChaine getGroupe();

	void setGroupe(WDObjet groupe);

	WDObjet getContenu();

	void setContenu(WDObjet contenu);
}

/*
 * Binding manager of a row-based field; getAccessMode is only an alias that returns the
 * SourceDonnees getModeAcces value.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.core.binding.SourceDonnees;

/**
 * Gestionnaire de la liaison d'un champ à lignes à sa source de données.
 */
public interface BindingManager extends SourceDonnees {

	default EModeAcces getAccessMode() {
		return getModeAcces();
	}
}

/*
 * Ties the XML persistence object to application release, so its flush runs on onRelease and
 * pending changes are written.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Écrit le document de persistance XML quand l'application se libère.
 */
class XmlPersistenceListener extends ApplicationListener {

	private final XmlPersistence persistance;

	XmlPersistenceListener(XmlPersistence persistance) {
		this.persistance = persistance;
	}

	@Override
	public void onRelease() {
		persistance.flush();
	}
}

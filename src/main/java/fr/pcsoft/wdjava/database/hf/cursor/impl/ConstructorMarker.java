package fr.pcsoft.wdjava.database.hf.cursor.impl;

/**
 * Classe utilisée pour construire les instances de classe interne.
 */
class ConstructorMarker {
	/**
	 * Constructeur par défaut (inaccessible a l'utilisateur)
	 */
	ConstructorMarker() {
	}
}

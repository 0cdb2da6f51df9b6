package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Classe utile pour s'assurer que le constructeur de la classe d'adaptation soit bien visible depuis la classe qui
 * la contient.
 */
class ConstructorTag {

	ConstructorTag() {
	}
}

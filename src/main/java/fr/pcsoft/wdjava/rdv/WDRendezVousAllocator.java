/*
 * Element factory for appointment arrays: each call to creerInstance returns a fresh WDRendezVous,
 * and the array is told the element class, type code 111 and that elements are not dynamic.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments d'un tableau de rendez-vous (objets POO : type 111).
 */
public class WDRendezVousAllocator implements IWDAllocateur {

	@Override
	public WDObjet creerInstance() {
		return new WDRendezVous();
	}

	@Override
	public Class getClasseWD() {
		return WDRendezVous.class;
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}

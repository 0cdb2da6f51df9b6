/*
 * Maps EWDPropriete ordinals to case numbers: PROP_EXISTE gives 1, PROP_VIDE gives 2, and every
 * other property stays 0.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/* synthetic */class ProprieteExisteOrdinals {
	static final int[] $SWITCH_TABLE$fr$pcsoft$wdjava$core$EWDPropriete;
	static {
		$SWITCH_TABLE$fr$pcsoft$wdjava$core$EWDPropriete = new int[EWDPropriete
				.values().length];
		// A constant missing from the enum at run time leaves its slot at 0 instead of stopping
		// class initialisation.
		try {
			$SWITCH_TABLE$fr$pcsoft$wdjava$core$EWDPropriete[EWDPropriete.PROP_EXISTE
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SWITCH_TABLE$fr$pcsoft$wdjava$core$EWDPropriete[EWDPropriete.PROP_VIDE
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}

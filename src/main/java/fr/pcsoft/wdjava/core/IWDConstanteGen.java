package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaineU;

public interface IWDConstanteGen extends CoreConstants {
	/***The lowest Windev chain (char)*/
	WDObjet WL_CARACT_MIN = new WDChaineU((char) 0);
	/***The highest Windev chain (char)*/
	WDObjet WL_CARACT_MAX = new WDChaineU((char) 65535);
}

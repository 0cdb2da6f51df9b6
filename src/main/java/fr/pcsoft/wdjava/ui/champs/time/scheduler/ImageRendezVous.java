/*
 * An image field tied to an owning window object (express). initialiserObjet pushes a fixed set of
 * layout, appearance and behaviour settings into the WDChampImage base and then finishes
 * initialisation. The constructor only stores the owner, so initialiserObjet must run after
 * construction: its first step reads the owner's internal window. The name, checksum, initial
 * value and caption font name come from the libelles table, which is built once when the class
 * loads.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ImageRendezVous extends WDChampImage {
	private static final String[] libelles = {
		/* 0 */ encoderChaine(decoderChaine("")),
		/* 1 */ encoderChaine(decoderChaine("")),
		/* 2 */ encoderChaine(decoderChaine("")),
		/* 3 */ encoderChaine(decoderChaine(""))
	};
	final GWDFIFI_WinDevVueRDV_EXPRESS express;
	/**
	 * Does nothing. initialiserObjet calls it just before terminerInitialisation, so this class
	 * registers no listeners.
	 */
	@Override
	public void activerEcoute() {
	}

	@Override
	public void initialiserObjet() {
		// The base initialisation runs first, so every setter below overrides the base defaults
		// rather than being overwritten by them.
		super.initialiserObjet();
		super.setFenetreInterne(express.getWDFenetreInterneThis());
		super.setQuid(2684697483085998696L);
		super.setChecksum(libelles[2]);
		super.setNom(libelles[0]);
		super.setType(30001);
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(3, 165);
		super.setTailleInitiale(10, 10);
		super.setValeurInitiale(libelles[3]);
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(false);
		super.setAltitude(6);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(1, 0, false, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 10, true, false);
		super.setAnimationInitiale(false);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(0, creerPolice_GEN(libelles[1], -11.0D, 0), -1, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0D, 4.0D), 0, 0, 0, 0);
		this.activerEcoute();
		// Called last, after every setting above is in place.
		super.terminerInitialisation();
	}

	ImageRendezVous(GWDFIFI_WinDevVueRDV_EXPRESS pthis_1) {
		super();
		this.express = pthis_1;
	}

	/**
	 * XORs each character in place with one of five keys picked by index modulo 5, then returns
	 * the interned result. Index 0 uses 124 and index 6 uses 123. The array passed in is
	 * overwritten.
	 */
	private static String encoderChaine(char format[]) {
		int len = format.length;
		for (int i = 0; i < len; i++) {
			char car = format[i];
			car = (char) (car ^ (i % 5 == 0 ? 124 : i % 5 == 1 ? 123 : i % 5 == 2 ? 31 : i % 5 == 3 ? 14 : 9));
			format[i] = car;
		}
		return new String(format).intern();
	}

	/**
	 * Only a one-character input is changed, by XOR with 9. Empty or longer strings come back as
	 * their plain char array.
	 */
	private static char[] decoderChaine(String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1)
			tmp[0] = (char) (tmp[0] ^ 9);
		return tmp;
	}
}

/*
 * Sets up a caption control inside the internal window of a GWDFIFI_WinDevVueRDV: initialiserObjet
 * applies the base setup, fixed position, size, anchoring and text style, and takes name, checksum
 * and font name from STRINGS, which the static block builds once at class load via toKeyChars and
 * decryptChars.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class RdvTitleLabel extends WDLibelle {
	private static final String[]	STRINGS;
	final GWDFIFI_WinDevVueRDV							vueRdv;

	RdvTitleLabel(GWDFIFI_WinDevVueRDV _dcls) {
		super();
		vueRdv = _dcls;
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		setFenetreInterne(vueRdv.getWDFenetreInterneThis());
		setQuid(2684697483085671016L);
		setChecksum(STRINGS[2]);
		setNom(STRINGS[1]);
		setType(3);
		setTypeSaisie(0);
		setMasqueSaisie(new WDChaineU(""));
		setLibelle("");
		setNote("", "");
		setEtatInitial(0);
		setPositionInitiale(2, 0);
		setTailleInitiale(171, 33);
		setPlan(0);
		setCadrageHorizontal(0);
		setCadrageVertical(1);
		setTailleMin(0, 0);
		setTailleMax(134217727, 134217727);
		setVisibleInitial(true);
		setAltitude(1);
		setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		setEllipse(0x8000);
		setPresenceLibelle(true);
		setStyleLibelle(16777215, -1, creerPolice_GEN(STRINGS[0], -11.0, 1), 3, 0, 0);
		setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0), 0, 0, 0, 0);
		// The override below is empty, so this call registers nothing.
		activerEcoute();
		terminerInitialisation();
	}

	@Override
	public void activerEcoute() {
	}

	/**
	 * Fonction de décryptage de certaines chaines
	 */
	private static String decryptChars(final char[] chars) {
		final int len = chars.length;
		for (int i = 0; len > i; i++) {
			final char aChar = chars[i];
			byte key;
			switch (i % 5) {
			case 0:
				key = 0x1c;
				break;
			case 1:
				key = 0x17;
				break;
			case 2:
				key = 0x6e;
				break;
			case 3:
				key = 0x5d;
				break;
			default:
				key = 0x32;
				break;
			}
			chars[i] = (char) (aChar ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Fonction d'initialisation des valeurs à décrypter
	 */
	private static char[] toKeyChars(String constant) {
		// Only a single-char array is changed, pre-XORed with the default-branch key before
		// decryptChars applies its index-0 key.
		final char[] chars = constant.toCharArray();
		if(chars.length==1)
			chars[0] ^= 0x32;
		return chars;
	}
	
	static {
		String[]	as	= { null, null, null };
		
		as[0] = decryptChars(toKeyChars(""));
		as[1] = decryptChars(toKeyChars(""));
		as[2] = decryptChars(toKeyChars(""));
		STRINGS = as;
	}
}

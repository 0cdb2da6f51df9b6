/*
 * Represents a repeated-zone list item that may host an internal window. When a window is set,
 * property lookups and the name go through it; otherwise they fall back to the base item.
 * setFenetreInterne registers the item as a listener, so onRelease can forget a window released
 * elsewhere. release and clearFenetreInterne detach the window. If it is hosted by an
 * internal-window field, that field is cleared; otherwise the window is removed from its parent
 * window and released.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

class FenetreInterneZRItem extends ListItem implements FenetreInterneListener {

	private static final String[] labels = {xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")) };
	private WDFenetreInterne fenetreInterne;

	@Override
	public WDObjet getElement(String pNomProprieteElement, boolean pbDemandeWL) {
		if (fenetreInterne != null)  {
			// A name equal to the window's own name, compared with option 20, returns the window
			// itself. Any other name is searched inside the window.
			if (StringUtils.compare(pNomProprieteElement, fenetreInterne.getName(), 20) == 0) {
				return fenetreInterne;
			}
			else {
				
				// Sinon on cherche l'element dans la fenetre interne
				WDObjet element;
				// Flag 8192 is added only for the nested lookup. The finally block restores the
				// saved flags even if the lookup throws.
				int ancienContexteAppel = state.getFlags();
				state.addFlag(8192);
				try {
					element = fenetreInterne.getElement(pNomProprieteElement, false);
				}
				finally {
					state.setFlags(ancienContexteAppel);
				}
				if (element != null) return element;
				
			}
		}
		return super.getElement(pNomProprieteElement, pbDemandeWL);
	}

	@Override
	public String getName() {
		if (fenetreInterne != null) {
			return fenetreInterne.getName();
		}
		else {
			// Without a window, the name comes from the first value: the part after the prefix
			// held in labels[1], or empty when that prefix is absent.
			String strName = getValue(0).getString();
			if (strName.startsWith(labels[1]) ) {
				return strName.substring(labels[1].length());
			}
			else {
				return "";
			}
		}
	}

	final void clearFenetreInterne() {
		if (fenetreInterne != null) {
			fenetreInterne.setKeepAlive(false);
			// Il faut enlever la fenetre interne
			ChampControl FIChampFenetreInterne = (ChampControl) fenetreInterne.getChampFenetreInterne();
			// When a hosting internal-window field exists, only its reference to the window is
			// cleared. Otherwise the window is removed from its parent window and released, unless
			// it is already released.
			if (FIChampFenetreInterne != null && FIChampFenetreInterne instanceof ChampFenetreInterne) {
				((ChampFenetreInterne) FIChampFenetreInterne).setFI(null);
			}
			else {
				WDFenetre fenetreMere = fenetreInterne.getFenetreMere();
				if (fenetreMere!=null){
					fenetreMere.supprimerFenetreInterne(fenetreInterne);
				}
				if (fenetreInterne!=null && !fenetreInterne.isReleased()){
					fenetreInterne.release();
				}
			}
			// The reference is cleared in both branches, so a second call does nothing.
			fenetreInterne = null;
		}
	}

	public void setFenetreInterne(WDFenetreInterne pFenetreInterne) {
		fenetreInterne = pFenetreInterne;
		if (fenetreInterne!=null){
			fenetreInterne.addListener(this);
		}
	}

	public WDFenetreInterne getFenetreInterne() {
		return fenetreInterne;
	}

	@Override
	public void onFinInit(ChampEvent pcv) {
	}

	@Override
	public void onLoad(ChampEvent pcv) {
	}

	@Override
	public void onRelease(ChampEvent pcv) {
		// Asserts that the released window is the one held, then forgets it so that
		// clearFenetreInterne will not touch it again.
		DebugAssertLog.assertSame(fenetreInterne, pcv, labels[0]);
		fenetreInterne = null;

	}
	
	public FenetreInterneZRItem(ItemContainer parent, WDObjet[] pContenuElementCourant) {
		super(parent, pContenuElementCourant);
	}

	@Override
	public void release() {
		super.release();
		clearFenetreInterne();
	}

	/**
	 * XORs each character in place with a key picked by its position modulo 5, then interns the
	 * result.
	 */
	private static String xorDecode(char[] encoded) {
		int i = 0;
		int j = encoded.length;
		while (j > i) {
			char a = encoded[i];
			int b;
			switch (i % 5) {
				case 0:
					b = 90;
					break;
				case 1:
					b = 102;
					break;
				case 2:
					b = 42;
					break;
				case 3:
					b = 75;
					break;
				default:
					b = 82;
					break;
			}
			encoded[i] = (char) (a ^ b);
			i++;
		}
		return new String(encoded).intern();
	}

	private static char[] toCharBuffer(String input) {
		char[] out = input.toCharArray();
		if (out.length == 1) {
			out[0] ^= (char) 82;
		}
		return out;
	}
}

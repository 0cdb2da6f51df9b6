/*
 * Reference variable (type code 138) that holds a single UI element: getRefProxy hands that
 * element out and calls the error manager when none is held or the element has been released.
 * Assignment through opPriseReference accepts another such reference, an element directly, or a
 * null value that clears it. Any other type reports a type error. Clones point at the same element
 * instead of copying it, and both liberer and release only drop the reference.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.ElementUi;

public class WDChampWL extends RefProxy {

	private static final String[] decoded = new String[] {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	/**
	 * Null means unallocated; isAllloue and isNull both read only this field.
	 */
	private ElementUi control;

	/**
	 * Constructeur de la classe.
	 *
	 * @param champ champ référencé
	 */
	public WDChampWL(ElementUi champ) {
		control = champ;
	}

	public WDChampWL() {}

	@Override
	public int getTypeVar() {
		return 138;
	}

	@Override
	public WDObjet getRefProxy() {
		if (control==null) {
			WDErreurManager.declencherErreur(MessageFormatter.formatError(decoded[1]));
		}

		if (control.isReleased()) {
			WDErreurManager.declencherErreur(MessageFormatter.formatError(decoded[0]));
		}
		return control;
	}

	@Override
	public boolean isAllloue() {
		return control != null;
	}

	@Override
	public void opPriseReference(WDObjet obj) {
		WDChampWL src = obj.checkType(WDChampWL.class);
		if (src != null) {
			// Takes the other reference's element, so both proxies then target the same UI
			// element.
			control = src.control;
		} else {
			ElementUi champ = obj.checkType(ElementUi.class);
			if (champ != null) {
				control = champ;
			} else {
				// Only a null value clears the reference; any other unsupported type falls through
				// to the error below.
				if (obj.isValeurNull()) {
					control = null;
				} else {
					WDErreurManager.declencherErreur(MessageFormatter.formatError(decoded[2], obj.getNomType(),MessageFormatter.formatLabel(decoded[3])));
				}
			}
		}
	}

	@Override
	public WDObjet getClone() {
		WDChampWL cl = new WDChampWL();
		cl.control = control;
		return cl;
	}

	@Override
	public void liberer() {
		control=null;
	}

	@Override
	public void release() {
		control=null;
	}

	@Override
	public boolean isNull() {
		return control == null;
	}

	private static String decode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			char c = chars[i];
			int b = 0;
			switch (i % 5) {
			    case 0 :
			    	b=88;
			    	break;
			    case 1 :
			    	b=108;
			    	break;
			    case 2 :
			    	b=105;
			    	break;
			    case 3 :
			    	b=94;
			    	break;
			    default :
			    	b=44;
			    	break;
			}
			c ^= b;
			chars[i] = c;
		}
		return (new String(chars)).intern();
	}
	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		if (c.length==1) {
			c[0] ^= 44;
		}
		return c;
	}

	public static final ObjectAllocator<WDChampWL> CREATOR = new ChampWLAllocator();

}

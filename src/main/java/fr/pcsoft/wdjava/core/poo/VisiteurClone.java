/*
 * Copies a class's members into a target object one field at a time using reflection. For each
 * visited member it finds the owner's field by member name and sets that same field on the clone
 * target. Members with no such field are left alone. Illegal access is logged, and any other
 * throwable propagates unchanged.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.annotations.IMappedElement;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.lang.reflect.Field;

class VisiteurClone
		implements
		Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		try {
			Field field = ReflectUtils
					.findFieldByName(owner
							.getClass(),
							obj.m_strNomMembre);

			if (field != null) {
				IMappedElement annotation = field
						.getAnnotation(IMappedElement.class);

				try {
					// Fields annotated with IMappedElement, and members holding the shared
					// WDVarNonAllouee.ref, are left untouched on the target.
					if (annotation != null
							|| obj.m_refMembre == WDVarNonAllouee.ref) {
						;
					} else if (obj.m_refMembre != null
							&& obj.m_refMembre
									.isAllloue()) {
						WDObjet copy = obj.m_refMembre
								.getClone();

						field.set(clone, copy);
					} else if (obj.m_refMembre != null) {
						field.set(clone, obj.m_refMembre.getClone());
						((WDObjet) field
								.get(clone))
								.liberer();
					}
				} catch (IllegalAccessException e) {
					// The failure is logged rather than thrown, so only this member is skipped.
					// The message puts the member name between the two constant texts.
					DebugAssertLog
							.logError(
									messages[1]
											+ obj.m_strNomMembre
											+ messages[0],
									e);
				}
			}
		} catch (Throwable throwable) {
			// The original throwable is rethrown as is, checked or not, without wrapping.
			throw rethrow(throwable);
		}
	}

	VisiteurClone(WDClasse arg1, WDObjet arg2) {
		owner = arg1;
		clone = arg2;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable passes through unchanged. The RuntimeException
		// return type is never reached; it only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	// Decodes an obfuscated string constant.
	private static String xorString(String val) {
		char[] cle = new char[] { 74, 17, 19, 14, 1 };
		char[] szRes = val.toCharArray();
		if(szRes.length == 1)
			szRes[0] ^= 1;
		for(int i = 0, n = szRes.length; n > i; i++)
			szRes[i] ^= cle[i % 5];
		return new String(szRes).intern();
	}

	final WDClasse owner;

	final WDObjet clone;

	private static final String[] messages = {
			xorString(""),
			xorString("")};
}

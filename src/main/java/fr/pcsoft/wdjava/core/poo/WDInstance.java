/*
 * Holds a strong reference to a copiable object of a given class. Resetting replaces the reference
 * of a Persistant class with a new instance built by the no-argument constructor. Other classes
 * fall back to the Allocatable reset. Unallocated copies keep the class but hold no reference.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.lang.reflect.Constructor;

public class WDInstance extends Allocatable {

	private static final String logTag = xorString("");

	@Override
	public void razVariable() {
		try {
			if (classe != null
					&& Persistant.class.isAssignableFrom(classe)) {
				// The reference is cleared first, so it stays null when there is no no-argument
				// constructor or construction fails.
				reference = null;

				try {
					Constructor<?> constructor = ReflectUtils.getNoArgConstructor(classe);
					if(constructor != null) {
						try {
							reference = (WDObjetCopiable) constructor.newInstance();
						} catch (WDException e) {
							throw e;
						}
					}
				} catch (WDException e) {
					// A WDException goes to the error manager. Any other failure, including a
					// constructor's own exception (which newInstance wraps), is only logged.
					WDErreurManager.traiterException(e);
				} catch (Exception e) {
					DebugAssertLog.logError(logTag, e);
				}
			} else
				super.razVariable();
		} catch (WDException e) {
			throw e;
		}
	}

	@Override
	public Allocatable creerInstanceNonAllouee() {
		return new WDInstance(null,
				classe);
	}

	protected WDInstance(WDObjetCopiable reference,
			Class<?> ref) {
		super(reference, ref);
	}

	@Override
	protected WDObjetCopiable getReference() {
		return reference;
	}

	public WDInstance(WDObjetCopiable reference) {
		// The class is taken from the object itself, so reference must not be null.
		this(reference, reference.getClass());
	}

	@Override
	public void setReference(WDObjetCopiable ref) {
		reference = ref;
	}

	/**
	 * Creates an unallocated holder that knows only its class.
	 */
	public WDInstance(Class<?> ref) {
		super(null, ref);
	}

	// Decodes an obfuscated string constant.
	private static String xorString(String val) {
		char[] cle = new char[] { 117, 7, 16, 56, 68 };
		char[] szRes = val.toCharArray();
		if(szRes.length == 1)
			szRes[0] ^= 68;
		for(int i = 0, n = szRes.length; n > i; i++)
			szRes[i] ^= cle[i % 5];
		return new String(szRes).intern();
	}

	protected WDObjetCopiable reference;
}

/*
 * Holds its object only through a WeakReference. getReference returns null once the object has
 * been collected, or if none was ever set.
 */
package fr.pcsoft.wdjava.core.poo;

import java.lang.ref.WeakReference;

public class WDInstanceFD extends Allocatable {

	protected WDInstanceFD(WDObjetCopiable reference,
			Class<?> ref) {
		super(reference, ref);
	}

	@Override
	protected void setReference(WDObjetCopiable ref) {
		weakReference = ref != null ? new WeakReference<WDObjetCopiable>(ref) : null;
	}

	@Override
	protected WDObjetCopiable getReference() {
		// The field is read once into a local, so the null check and get() work on the same
		// reference.
		WeakReference<WDObjetCopiable> weakReference = this.weakReference;
		return weakReference != null ? weakReference.get() : null;
	}

	public WDInstanceFD(WDObjetCopiable reference) {
		this(reference, reference.getClass());
	}

	@Override
	public Allocatable creerInstanceNonAllouee() {
		return new WDInstanceFD(null, classe);
	}

	protected WeakReference<WDObjetCopiable> weakReference;
}

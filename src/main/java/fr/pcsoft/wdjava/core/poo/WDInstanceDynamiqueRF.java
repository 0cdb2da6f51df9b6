/*
 * A WDInstanceFD that reports itself as dynamic; its class defaults to Persistant.
 */
package fr.pcsoft.wdjava.core.poo;

public class WDInstanceDynamiqueRF extends WDInstanceFD {

	public WDInstanceDynamiqueRF(Class<?> ref) {
		super(null, ref);
	}

	public WDInstanceDynamiqueRF() {
		this(Persistant.class);
	}

	@Override
	protected final boolean isInstanceDynamique() {
		return true;
	}

}

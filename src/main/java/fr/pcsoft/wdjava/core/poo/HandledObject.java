/*
 * Holds the native engine handle shared by native-backed objects. A handle of 0 makes the object
 * read as null, and release here only forgets the handle without calling the engine.
 */
package fr.pcsoft.wdjava.core.poo;

/**
 * Objet désigné par un identifiant du moteur natif (handle) : recréé à partir de cet identifiant par son allocateur.
 */
public abstract class HandledObject extends WDObjetPOO {

	/** Identifiant de l'objet dans le moteur natif (0 : pas encore créé). */
	protected long jniHandle = 0;

	protected HandledObject() {
	}

	protected HandledObject(long handle) {
		this.jniHandle = handle;
	}

	public long getIdentifiantJNI() {
		return this.jniHandle;
	}

	@Override
	public boolean isNull() {
		return this.jniHandle == 0;
	}

	@Override
	public void release() {
		this.jniHandle = 0;
	}
}

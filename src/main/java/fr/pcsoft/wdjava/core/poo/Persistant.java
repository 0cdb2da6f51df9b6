/*
 * Copiable, bindable and serialisable objects that report a size. They can join their members into
 * a separated string and rebuild them from an array of strings. They can also resolve a mapping to
 * a member name.
 */
package fr.pcsoft.wdjava.core.poo;

public abstract interface Persistant
		extends
		WDObjetCopiable,
		fr.pcsoft.wdjava.core.propertypath.FileBindable,
		fr.pcsoft.wdjava.core.Serialisable,
		fr.pcsoft.wdjava.core.application.Application {

	public abstract int getSizeOf();

	public abstract String membresVersChaine(String separateur);

	public abstract void chaineVersMembre(String[] membres);

	public abstract String getMemberNameFromMapping(String mapping);
}

/*
 * A copiable object whose enabled state can be switched on or off through setEnabled.
 */
package fr.pcsoft.wdjava.core.poo;

public interface FlagSettable
		extends WDObjetCopiable {

	public abstract void setEnabled(boolean flag);
}

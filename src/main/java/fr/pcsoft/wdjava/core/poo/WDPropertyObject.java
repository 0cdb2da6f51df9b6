package fr.pcsoft.wdjava.core.poo;

/**
 * Objet à propriétés (même base que {@link PropertyObject}, sous le nom qu'emploient certains types).
 */
public abstract class WDPropertyObject extends PropertyObject {
}

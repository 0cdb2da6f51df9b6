package fr.pcsoft.wdjava.core.poo;

/**
 * Type d'objet manipulé directement (sans référence {@link WDInstance} autour de l'instance).
 */
public interface WDObjetDirect {
}

package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Champ zone répétée (ses variantes comprises), reconnu par son type : checkType / getParentOfType disent si un
 * champ est une zone répétée ou est placé dans une zone répétée.
 */
public interface RepeatedZoneField {
}

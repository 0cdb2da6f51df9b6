package fr.pcsoft.wdjava.core;

/**
 * Source d'un rappel WLanguage (procédure appelée par le runtime : progression, tri, callback natif...).
 */
public interface CallbackSource {
}

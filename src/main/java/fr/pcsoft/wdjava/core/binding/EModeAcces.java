/*
 * Lists the two access modes a field's data source can report: direct reads from the file or
 * loading into memory.
 */
package fr.pcsoft.wdjava.core.binding;

/**
 * Mode d'accès d'une source de données reliée à un champ : accès direct au fichier (les lignes sont lues dans le
 * fichier à l'affichage) ou chargement en mémoire.
 */
public enum EModeAcces {
	DIRECT_ACCESS,
	MEMORY
}

/*
 * The four kinds an HF session handles: data file, query, connection and item.
 */
package fr.pcsoft.wdjava.database.engine;

/**
 * Kind of entity an HF session opens or resolves by name.
 */
public enum HFContextKind
{
	FICHIER,
	REQUETE,
	CONNEXION,
	RUBRIQUE
}

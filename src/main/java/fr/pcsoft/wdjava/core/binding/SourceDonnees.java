/*
 * Lets a row field ask its data source which EModeAcces it uses.
 */
package fr.pcsoft.wdjava.core.binding;

/**
 * Source des données d'un champ à lignes (fichier, requête, variable), vue par le champ : son mode d'accès.
 */
public interface SourceDonnees {

	EModeAcces getModeAcces();
}

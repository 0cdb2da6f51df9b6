/*
 * Declares the single check of whether a data source is active.
 */
package fr.pcsoft.wdjava.database.hf.source;

/**
 * Source de données d'un champ reliée à un fichier de données : active tant que le fichier est ouvert et lié.
 */
public interface HFDataSource {

	boolean isActive();
}

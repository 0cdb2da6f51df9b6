/*
 * A set owns one database session shared by its elements: onCreateHFContext hands it in and
 * getHFContext reads it back.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.engine.DatabaseSession;

/**
 * Un ensemble d'éléments (projet, composant interne) : il porte la session HF partagée par ses éléments.
 */
public interface IWDEnsembleElement
{
	public DatabaseSession getHFContext();

	public void onCreateHFContext(DatabaseSession session);
}

package fr.pcsoft.wdjava.database.hf.cursor;

/**
 * Curseur d'une requête SQL ouverte sur une connexion ({@link CursorContext#openCursor}).
 */
public interface Cursor2
{
	/** Le texte SQL de la requête. */
	String getSql();
}

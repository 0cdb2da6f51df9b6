/*
 * Declares what an SQL connection must offer: open state and closing, a numeric identifier,
 * opening and executing query cursors, error state and formatting helpers. A caller opens a cursor
 * with openCursor, then hands it to addCursor to run it, checking the boolean result for failure.
 */
package fr.pcsoft.wdjava.database.hf.cursor;

/**
 * Connexion SQL à une base (ouverte par SQLConnecte) : elle ouvre les curseurs de ses requêtes, les exécute et
 * tient les variables SQL (SQL.Erreur, SQL.MesErreur, ...) à jour.
 */
public interface CursorContext
{
	boolean isOpen();

	void close();

	/** Numéro de la connexion. */
	int getId();

	/**
	 * Replaces the number that getId returns.
	 */
	void setId(int id);

	/** Nouveau curseur de la requête (pas encore exécutée). */
	Cursor2 openCursor(String sql, String option);

	/** Exécute la requête du curseur et lui donne son résultat ; faux en cas d'erreur. */
	boolean addCursor(Cursor2 curseur);

	void release();

	/** Remplit les variables SQL avec l'état de la connexion. */
	void updateSQLVariables();

	/** Fixe l'erreur de la connexion : son code et son message. */
	void setProperty(int code, String message);

	/** Libellé de la base (SQLInfoGene). */
	String getLabel();

	/** Chaîne de description de la connexion (avec ou sans mémos, texte ou binaire). */
	String buildString(boolean blob, boolean texte);

	/** Valeur mise au format SQL de la base. */
	String formatValue(String sql, boolean blob);
}

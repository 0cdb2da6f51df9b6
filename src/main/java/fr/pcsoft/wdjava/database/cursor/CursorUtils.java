/*
 * Static helpers that read a column by name at a Cursor's current row, giving "", 0 or false when
 * the column is missing or SQL NULL, and that close a cursor once.
 */
package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

/**
 * Lecture des colonnes d'un curseur Android par leur nom : une colonne absente ou nulle donne une valeur vide.
 */
public final class CursorUtils {

	private CursorUtils() {
	}

	public static String getString(Cursor cursor, String colonne) {
		final int indice = cursor.getColumnIndex(colonne);
		// getColumnIndex gives -1 for an unknown column, and the >= 0 test turns that into the
		// empty default.
		return indice >= 0 && !cursor.isNull(indice) ? cursor.getString(indice) : "";
	}

	public static int getInt(Cursor cursor, String colonne) {
		final int indice = cursor.getColumnIndex(colonne);
		return indice >= 0 && !cursor.isNull(indice) ? cursor.getInt(indice) : 0;
	}

	public static long getLong(Cursor cursor, String colonne) {
		final int indice = cursor.getColumnIndex(colonne);
		return indice >= 0 && !cursor.isNull(indice) ? cursor.getLong(indice) : 0L;
	}

	/** Une colonne entière non nulle vaut vrai. */
	public static boolean getBoolean(Cursor cursor, String colonne) {
		return getInt(cursor, colonne) != 0;
	}

	public static void close(Cursor cursor) {
		// Accepts null and an already closed cursor, so it can run in a finally block whatever
		// happened before.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}

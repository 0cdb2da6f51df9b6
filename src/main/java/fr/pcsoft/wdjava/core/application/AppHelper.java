/*
 * Creates and upgrades an SQLite database through SQLiteOpenHelper, and builds content URIs that
 * point into it. The database name, the creation and upgrade statements, the URI prefix and the
 * table path all come from sqlParts and TABLE_PATH. The static block fills these when the class is
 * initialised, so they are set before any constructor or method reads them. onCreate runs one
 * statement built from eleven of the parts, and onUpgrade runs one more stored statement and then
 * calls onCreate again.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public final class AppHelper
  extends SQLiteOpenHelper
{
  /**
   * Fourteen strings read by index: 11 is the URI prefix, 12 the database name and 13 the upgrade
   * statement, and onCreate concatenates the other eleven.
   */
  private static final String[] sqlParts = new String[14];
  private static final String TABLE_PATH;
  
  private static final int DATABASE_VERSION = 100;
  
  /**
   * Joins the prefix in sqlParts[11], the running application's package name, TABLE_PATH and the
   * argument into one string, then parses it; the appended empty strings add nothing.
   */
  public final Uri getSearchUri(String uri)
  {
    StringBuilder uriBuilder = new StringBuilder(sqlParts[11]);
    uriBuilder.append(AppManager.getInstance().getPackageName());
    uriBuilder.append("");
    uriBuilder.append(TABLE_PATH);
    uriBuilder.append("");
    uriBuilder.append(uri);
    return Uri.parse(uriBuilder.toString());
  }
  
  public AppHelper(Context context)
  {
    // The version is passed as the literal 100. SQLiteOpenHelper calls onCreate when the file does
    // not exist yet, and onUpgrade when an existing file has a lower version.
    super(context, sqlParts[12], null, 100);
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    StringBuilder sql = new StringBuilder();
    // The parts are appended in a fixed order that is not their index order (1, 3, 6, 5, 9, 0, 7,
    // 2, 10, 4, 8), so reordering these calls changes the statement that runs.
    sql.append(sqlParts[1]);
    sql.append(sqlParts[3]);
    sql.append("");
    sql.append(sqlParts[6]);
    sql.append(sqlParts[5]);
    sql.append(sqlParts[9]);
    sql.append(sqlParts[0]);
    sql.append(sqlParts[7]);
    sql.append(sqlParts[2]);
    sql.append(sqlParts[10]);
    sql.append(sqlParts[4]);
    sql.append(sqlParts[8]);
    db.execSQL(sql.toString());
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Runs the same stored statement for any pair of oldVersion and newVersion, then re-runs the
    // creation statement.
    db.execSQL(sqlParts[13]);
    onCreate(db);
  }
  
  /**
   * XORs each char of the array in place with a key char picked by index modulo 5, then returns
   * the interned result. The caller's array is overwritten.
   */
  private static String xorToString(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++) {
      chars[j] = ((char)(chars[j] ^ (j % 5 == 0 ? '.' : j % 5 == 1 ? ' ' : j % 5 == 2 ? 'l' : j % 5 == 3 ? '\022' : ' ')));
    }
    return new String(chars).intern();
  }
  
  /**
   * Only a one-char value is XORed here first, with a space; longer values pass through unchanged.
   */
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ ' '));
    }
    return chars;
  }
  
  /**
   * Runs once when the class is initialised; this is the only assignment of the final TABLE_PATH.
   */
  static
  {
    sqlParts[0] = xorToString(stringToXorChars(""));
    sqlParts[1] = xorToString(stringToXorChars(""));
    sqlParts[2] = xorToString(stringToXorChars(""));
    sqlParts[3] = xorToString(stringToXorChars(""));
    sqlParts[4] = xorToString(stringToXorChars(""));
    sqlParts[5] = xorToString(stringToXorChars(""));
    sqlParts[6] = xorToString(stringToXorChars(""));
    sqlParts[7] = xorToString(stringToXorChars(""));
    sqlParts[8] = xorToString(stringToXorChars(""));
    sqlParts[9] = xorToString(stringToXorChars(""));
    sqlParts[10] = xorToString(stringToXorChars(""));
    sqlParts[11] = xorToString(stringToXorChars(""));
    sqlParts[12] = xorToString(stringToXorChars(""));
    sqlParts[13] = xorToString(stringToXorChars(""));
    TABLE_PATH = xorToString(stringToXorChars(""));
  }
}

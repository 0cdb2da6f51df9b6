/*
 * Stores search-bar entries in an SQLite table of the application's helper database and serves
 * them back as suggestions. recordSearch hands a non-empty query to a HistoryInsertTask thread,
 * which inserts through the content resolver into insert() and then calls trimHistory. trimHistory
 * and clearHistory build a criterion and send it through the resolver to delete(). query() returns
 * at most MAX_QUERY_RESULTS rows for the window of the current activity, optionally narrowed by
 * the typed text; update is not supported.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.AppHelper;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * <p>ContentProvider dédié à la gestion des valeurs passées dans la barre de recherche.</p>
 * 
 */
public class WDSearchHistory extends ContentProvider
{
	/**
	 * Code returned by the matcher for the history path; any other URI gives NO_MATCH and reaches
	 * the IllegalArgumentException branches.
	 */
	private final static int URI_CODE_HISTORY = 1;
	
	
	
	/**
	 * Le nombre de résultats ramenés par requête 
	 */
	private final static int MAX_QUERY_RESULTS = 10;
	/**
	 * Le nombre maximum d'objets de recherche enregistrés dans la base de données
	 */
	private final static int MAX_ENTRIES = 1000;
	
	
	/**
	 * Filled once by the static block below and shared by every instance; query, insert, delete
	 * and trimHistory use fixed indexes, so reordering entries changes the SQL they build.
	 */
	private final static String[] STRINGS = new String[22];
	/**
	 * Passed as the orderBy of query() and also appended inside the trim criterion, so both use
	 * the same ordering.
	 */
	private final static String SORT_ORDER = decodeString(toCharBuffer(""));
	static
	{
		STRINGS[0] = decodeString(toCharBuffer(""));
		STRINGS[1] = decodeString(toCharBuffer(""));
		STRINGS[2] = decodeString(toCharBuffer(""));
		STRINGS[3] = decodeString(toCharBuffer(""));
		STRINGS[4] = decodeString(toCharBuffer(""));
		STRINGS[5] = decodeString(toCharBuffer(""));
		STRINGS[6] = decodeString(toCharBuffer(""));
		STRINGS[7] = decodeString(toCharBuffer(""));
		STRINGS[8] = decodeString(toCharBuffer(""));
		STRINGS[9] = decodeString(toCharBuffer(""));
		STRINGS[10] = decodeString(toCharBuffer(""));
		STRINGS[11] = decodeString(toCharBuffer(""));
		STRINGS[12] = decodeString(toCharBuffer(""));
		STRINGS[13] = decodeString(toCharBuffer(""));
		STRINGS[14] = decodeString(toCharBuffer(""));
		STRINGS[15] = decodeString(toCharBuffer(""));
		STRINGS[16] = decodeString(toCharBuffer(""));
		STRINGS[17] = decodeString(toCharBuffer(""));
		STRINGS[18] = decodeString(toCharBuffer(""));
		STRINGS[19] = decodeString(toCharBuffer(""));
		STRINGS[20] = decodeString(toCharBuffer(""));
		STRINGS[21] = decodeString(toCharBuffer(""));
	}
	/**
	 * Built on first use by getUriMatcher and null until then.
	 */
	private UriMatcher uriMatcher = null;
	@Override
	public boolean onCreate()
	{
		// Nothing is opened here; each operation fetches the database from AppManager's helper
		// when it runs.
		return true;
	}

	
	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) 
	{
		// Every update call throws, so rows are only ever added by insert() or removed by
		// delete().
		throw new UnsupportedOperationException(STRINGS[4]);
	}


	@Override
	public String getType( Uri uri ) 
	{
		// Only getType and query go through the UriMatcher; insert and delete compare the raw path
		// instead.
		switch( getUriMatcher().match(uri) )
		{
		case URI_CODE_HISTORY:
			return STRINGS[13];
			
			
		default:
			throw new IllegalArgumentException(STRINGS[2] );
		}
	}
	
	

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) 
	{		
		UriMatcher uriMatcherLocal = getUriMatcher();

		switch( uriMatcherLocal.match(uri) )
		{
			

		case URI_CODE_HISTORY:
			AppHelper db = AppManager.getInstance().getHelper();
			SQLiteDatabase sqlDB = db.getReadableDatabase();

			// Construction de la requête
			String sqlCL = STRINGS[5];
			String[] sqlSACL;
			// Only a non-empty first selection argument adds the text filter; a null array, an
			// empty array or an empty first string filter on the window alone.
			if( selectionArgs != null && selectionArgs.length > 0 && !StringUtils.isEmpty(selectionArgs[0]))
			{
				// L'utilisateur a entré quelque chose dans la zone...
				sqlCL += STRINGS[6];
				// The window name is bound first and the typed text second, so the base clause and
				// the appended filter must use their placeholders in that order.
				sqlSACL = new String[]{currentWindowName(), selectionArgs[0]+""};
			}
			else
			{
				// Pas de filtre sur le nom de la recherche
				sqlSACL = new String[]{currentWindowName()};
			}

			String col[] = new String[]{STRINGS[10],STRINGS[8],STRINGS[7],STRINGS[9]};
			String limit = String.valueOf(MAX_QUERY_RESULTS);
			// The limit is passed as the text "10", capping the cursor at MAX_QUERY_RESULTS rows.
			Cursor cursor = sqlDB.query(STRINGS[0], col, sqlCL, sqlSACL, null, null, SORT_ORDER, limit);

			// make sure that potential listeners are getting notified
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;

			
		default:
			throw new IllegalArgumentException(STRINGS[2] );
		}
	}



	@Override
	public Uri insert( Uri uri, ContentValues initialValues ) 
	{
		String path = uri != null ? uri.getPath() : null;

		// A null uri selects case 0 and throws before path is used.
		switch( uri != null && path.equals(STRINGS[3]) ? 1 : 0 )
		{
		case 1:
			AppHelper db = AppManager.getInstance().getHelper();
			SQLiteDatabase sqlDB = db.getWritableDatabase();
			long rowId = sqlDB.insert(STRINGS[0], STRINGS[11], initialValues);
			// SQLiteDatabase.insert returns -1 on failure, so only a positive id builds a row URI;
			// a failed insert throws instead.
			if (rowId > 0) 
			{
				// For row id 42 the text "42" is appended as the last path segment of the helper's
				// search URI, and observers of that row URI are notified.
				Uri rowUri = Uri.withAppendedPath(db.getSearchUri(STRINGS[0]), String.valueOf(rowId));
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}
			throw new IllegalArgumentException(STRINGS[12]);
			
			
		default:
			throw new IllegalArgumentException(STRINGS[2]);
		}
	}

	/**
	 * Efface les anciennes valeurs de recherche<br>
	 * Supprime les enregistrements les plus anciens ou ceux qui sont en plus du nombre maximum d'entrées
	 */
	static final void trimHistory( ContentResolver cr, Uri searchHistoryUri, int maxHistoryItems, String wdWindow )
	{
		try
		{
			// With no positive limit and a null window, criteria stays null and delete() receives
			// a null selection, which removes every row.
			String criteria = null;

			// Si on est en maxHistoryItems > 0 ou qu'une fenêtre est passée en paramètre => On ajoute un critère
			if( maxHistoryItems > 0 || wdWindow != null )
			{
				// The criterion is concatenated from STRINGS pieces; the window and limit parts
				// are appended only when their parameters call for them.
				StringBuilder sqlWhere = new StringBuilder(STRINGS[9]);
				sqlWhere.append(STRINGS[21]);
				sqlWhere.append(STRINGS[9]);
				sqlWhere.append(STRINGS[16]);
				sqlWhere.append(STRINGS[0]);
				// Si un nom est passé => On le prend en compte
				if( !StringUtils.isEmpty(wdWindow) )
				{
					sqlWhere.append(STRINGS[20]);
					sqlWhere.append(STRINGS[14]);
					sqlWhere.append(STRINGS[19]);
					sqlWhere.append(wdWindow);
					sqlWhere.append("");
				}
				
				// clearHistory passes 0, so this part is skipped and only the window part applies.
				if( maxHistoryItems > 0 )
				{
					sqlWhere.append(STRINGS[15]);
					sqlWhere.append(SORT_ORDER);
					sqlWhere.append(STRINGS[18]);
					sqlWhere.append(String.valueOf(maxHistoryItems));
				}
				sqlWhere.append("");
				
				criteria = sqlWhere.toString();
			}
			// Going through the resolver lands in delete(), which also sends the change
			// notification.
			cr.delete(searchHistoryUri, criteria, null);
		}
		catch( RuntimeException e )
		{
			// Failures are logged, not rethrown, so the insert thread that calls this ends
			// normally.
			DebugAssertLog.logError(STRINGS[17], e );
		}
	}
	

	
	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs )
	{
		String path = uri != null ? uri.getPath() : null;

		int count = 0;
		switch( uri != null && path.equals(STRINGS[3]) ? 1 : 0 )
		{
		case 1:
			AppHelper db = AppManager.getInstance().getHelper();
			SQLiteDatabase sqlDB = db.getWritableDatabase();
			// The selection and arguments arrive exactly as the caller built them.
			count = sqlDB.delete(STRINGS[0], selection, selectionArgs);
			
			// Observers of the whole history URI are notified even when nothing was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
			break;
			
		default:
			throw new IllegalArgumentException(STRINGS[2] );
		}
		return count;
	}
	

	/**
	 * The application package name is used as the authority for the single registered path.
	 */
	private final UriMatcher getUriMatcher()
	{
		// Construction UNIQUEMENT si nécessaire! 
		if( uriMatcher == null )
		{
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			uriMatcher.addURI(AppManager.getInstance().getContext().getPackageName(), STRINGS[1], URI_CODE_HISTORY);
		}
		return uriMatcher;
	}


	/**
	 * A null or empty query never starts a thread; each accepted call starts its own thread, so
	 * several inserts may finish in any order.
	 */
	public static final void recordSearch( String windowName, String query )
	{
		// On ne logue pas les valeurs vides
		if( !StringUtils.isEmpty(query) )
		{
			// On lance la tâche de mise à jour de la base... 
			new HistoryInsertTask(query, windowName).start();
		}
	}
	/**
	 * Supprime les données de recherche d'une fenêtre
	 */
	public static final void clearHistory( String windowName )
	{
		// With a limit of 0, a null windowName leaves criteria null in trimHistory and every row
		// is deleted, while an empty name keeps the base criterion without the window part.
		AppManager app = AppManager.getInstance();
		ContentResolver cr = app.getResolver();
		Uri uri = app.getHelper().getSearchUri(STRINGS[0]);
		trimHistory(cr, uri, 0, windowName );
	}
	

	private final String currentWindowName()
	{
		// Returns null when the current activity is not a WDActivite or has no window.
		Activity activity = ActivityProvider.getCurrentActivity();
		WDFenetre window = null;
		if( activity instanceof WDActivite )
		{
			window = ((WDActivite)activity).getFenetreActivite();
		}
		
		return (window != null ? window.getName() : null);
	}



	
	/**
	 * XORs each character with a five-entry key chosen by index modulo 5, so character 5 reuses
	 * keys[0]; the array is changed in place and the result is interned.
	 */
	private static String decodeString(char[] text) 
  { 
  	final char[] keys = new char[]{ 10, 2, 3, 118, 63 };
  	int nbCars = text.length;
  	// Traitement de la chaîne
  	for(int i=0;nbCars>i;i++)
  	{
  		text[i] = (char)(text[i] ^ keys[i%5]);
  	}
		return new String(text).intern(); 
	}

	/**
	 * Only a one-character text gets an extra XOR with 63 before decodeString; longer texts pass
	 * through unchanged.
	 */
	private static char[] toCharBuffer(String text)
	{
		char[] tabCar = text.toCharArray();
		if(tabCar.length == 1 )
		{
			tabCar[0] = (char)(tabCar[0] ^ 63);
		}		
		return tabCar;
	}
}

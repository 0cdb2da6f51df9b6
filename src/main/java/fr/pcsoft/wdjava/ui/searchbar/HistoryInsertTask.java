package fr.pcsoft.wdjava.ui.searchbar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Classe chargée d'enregistrer de nouveaux historiques
 * 
 */
final class HistoryInsertTask extends Thread
{
	private final static String[] STRINGS = new String[]{
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer(""))
	};
	
	
	/**
	 * La valeur saisie par l'utilisateur
	 */
	final String query;
	/**
	 * Le nom de la fenêtre qui a servie à la recherche
	 */
	final String windowName;

	HistoryInsertTask( String query, String windowName ) 
	{
		super();
		this.query = query;
		this.windowName = windowName;
	}

	@Override
	public void run()
	{
		AppManager app = AppManager.getInstance();
		ContentResolver cr = app.getResolver();
		Uri uri = app.getHelper().getSearchUri(STRINGS[3]);
		
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(STRINGS[1], query);
			cv.put(STRINGS[0], windowName);
			cv.put(STRINGS[4],System.currentTimeMillis());
			cr.insert(uri,cv);
		}
		catch( RuntimeException e )
		{
			DebugAssertLog.logError(STRINGS[2], e);
		}

		// On s'assure que l'historique n'est pas trop important (1000 entrées au plus)
		// On ne passe pas de critère de fenêtre, donc peu importe à quelle fenêtre appartient l'option recherche
		WDSearchHistory.trimHistory( cr, uri, 1000, null );
	}
	

  
	
	
	private static String decodeString(char[] text) 
  { 
  	final char[] keys = new char[]{ 26, 62, 67, 26, 10 };
  	int nbCars = text.length;
  	// Traitement de la chaîne
  	for(int i=0;nbCars>i;i++)
  	{
  		text[i] = (char)(text[i] ^ keys[i%5]);
  	}
		return new String(text).intern(); 
	}

	private static char[] toCharBuffer(String text)
	{
		char[] tabCar = text.toCharArray();
		if(tabCar.length == 1 )
		{
			tabCar[0] = (char)(tabCar[0] ^ 10);
		}		
		return tabCar;
	}
}

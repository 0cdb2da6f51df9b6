/*
 * Background job that fetches store details for a list of product ids and stores them as a WD
 * array of WDIABProduct in the second callback parameter. It binds the service, runs two
 * querySkuDetails calls that append JSON strings to one shared list, and disconnects in the
 * finally block. A JSON string that fails to parse is logged and an empty product is stored
 * instead. On a BillingException the first parameter becomes false and the error is raised in the
 * current call context.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class ProductQueryTask implements Runnable
{
	@SuppressWarnings("UnusedAssignment")
	private static final String[] encodedStrings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	final ArrayList productIds;
	final WDObjet[] callbackParams;

	@Override
	public void run()
	{
		try
		{
			InAppBillingManager.bindService();
			// The capacity is only a starting size; the two queries together may add more entries
			// than there are ids.
			List<String> jsonArray = new ArrayList<String>(productIds.size());
			InAppBillingManager.querySkuDetails(productIds, encodedStrings[0], jsonArray);
			InAppBillingManager.querySkuDetails(productIds, encodedStrings[2], jsonArray);

			WDTableauSimple lTableau = new WDTableauSimple( 1, new int[]{jsonArray.size()}, 0, new ProductAllocator());
			// WD array indexes start at 1, so the first JSON string goes to element 1.
			int i = 1;
			for( String lJson : jsonArray )
			{
				try
				{
					lTableau.setElement( i++, WDIABProduct.fromJson( lJson ) );
				}
				catch( JSONException e)
				{
					DebugAssertLog.logError(encodedStrings[1],e);
					lTableau.setElement( i++, new WDIABProduct() );
				}
			}
			callbackParams[1] = lTableau;
		}
		catch( BillingException lBillingException )
		{
			callbackParams[0].setValeur(false);
			WDErreurManager.raiseErrorInContext(WDAppelContexte.getContexte(), lBillingException.getMessage(), lBillingException.getDetail());
		}
		finally
		{
			InAppBillingManager.disconnect();
		}


		// Reached after success or a handled BillingException; when nothing was stored, a
		// zero-length array is stored so the callback still receives an array.
		if( callbackParams[1] == null )
		{
			// Une erreur ?
			callbackParams[1] = new WDTableauSimple(1, new int[]{0}, 0, new ProductAllocator());
		}
	}

	ProductQueryTask( ArrayList pProductIds, WDObjet[] pCallbackParams )
	{
		productIds = pProductIds;
		callbackParams = pCallbackParams;
	}

	// Déchiffrement des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = pChars[i];
			int key = i % 5;
			pChars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 116 : 72 : 30 : 118 : 89));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x74;
		}
		return chars;
	}
}

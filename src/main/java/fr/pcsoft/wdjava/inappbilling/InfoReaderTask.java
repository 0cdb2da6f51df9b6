/*
 * Background job that reads purchase information of one type through two
 * InAppBillingManager.buildPurchaseList calls and writes the joined text into the second callback
 * parameter. It binds the service first and disconnects in the finally block whether the queries
 * succeed or fail. On a BillingException the first callback parameter becomes false and the error
 * is raised in the current call context.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class InfoReaderTask implements Runnable
{
	@SuppressWarnings("UnusedAssignment")
	private static final String[] encodedStrings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};


	/**
	 * Passed unchanged to both list queries; only their second argument differs.
	 */
	final int infoType;
	final WDObjet[] callbackParams;

	@Override
	public void run()
	{
		try
		{
			BillingException lBillingException;
			String lInfo;

			try
			{
				InAppBillingManager.bindService();
				StringBuilder lStringBuilder = new StringBuilder(InAppBillingManager.buildPurchaseList(infoType, encodedStrings[1]));
				lInfo = InAppBillingManager.buildPurchaseList(infoType, encodedStrings[0]);
				// The separator goes in only when both parts are non-empty; for results "A" and
				// empty, the output is just "A".
				if( !StringUtils.isNullOrEmpty(lInfo) && lStringBuilder.length() > 0 )
				{
					lStringBuilder.append(encodedStrings[2]);
				}

				lStringBuilder.append(lInfo);
				callbackParams[1].setValeur(lStringBuilder.toString());
				// Returning here still runs the disconnect in the finally block.
				return;
			}
			catch( BillingException localBillingException3 )
			{
				lBillingException = localBillingException3;
			}
			callbackParams[0].setValeur(false);
			WDErreurManager.raiseErrorInContext(WDAppelContexte.getContexte(), lBillingException.getMessage(), lBillingException.getDetail());
			return;
		}
		finally
		{
			InAppBillingManager.disconnect();
		}
	}

	InfoReaderTask( int pInfoType, WDObjet[] pCallbackParams )
	{
		infoType = pInfoType;
		callbackParams	= pCallbackParams;
	}

	// Déchiffrement des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = pChars[i];
			int key = i % 5;
			pChars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 12 : 33 : 124 : 102 : 18));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0xc;
		}
		return chars;
	}
}

/*
 * Background job that consumes one purchased product by its id and token through
 * InAppBillingManager. On a BillingException it sets the first callback parameter to false and
 * raises the error in the current call context; on success the parameters are left untouched.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

final class ConsumeProductTask implements Runnable
{
	final String productId;
	final String token;
	final WDObjet[] callbackParams;

	@Override
	public void run()
	{
		try
		{
			InAppBillingManager.consumePurchase( productId, token );
		}
		catch( BillingException lBillingException )
		{
			callbackParams[0].setValeur(false);
			WDErreurManager.raiseErrorInContext(WDAppelContexte.getContexte(), lBillingException.getMessage(), lBillingException.getDetail());
		}
	}

	ConsumeProductTask( String pProductId, String pToken, WDObjet[] pCallbackParams )
	{
		productId = pProductId;
		token = pToken;
		callbackParams = pCallbackParams;
	}
}

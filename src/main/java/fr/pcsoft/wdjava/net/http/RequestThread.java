/*
 * Runs an HTTP request on its own thread and passes the outcome to a callback. On success the
 * callback's single argument is the response from HttpManager.getResponse. When an
 * ExecutionListener is thrown, the callback receives that exception and an empty WDHTTPReponse.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;

final class RequestThread extends Thread
{
	final WDHTTPRequete httpRequest;
	final WDCallback callback;
	
	RequestThread(WDHTTPRequete p_reqHTTP,WDCallback p_callBack)
	{
		httpRequest=p_reqHTTP;
		callback=p_callBack;
	}
	@Override
	public void run() 
	{
		WDHTTPReponse httpResponse = null;
		try
		{
			httpResponse=HttpManager.getResponse(httpRequest,true);
			callback.execute(new WDObjet[]{httpResponse});
		} catch (ExecutionListener e)
		{	
			callback.execute(e,new WDObjet[]{new WDHTTPReponse()});
		}
	}
}

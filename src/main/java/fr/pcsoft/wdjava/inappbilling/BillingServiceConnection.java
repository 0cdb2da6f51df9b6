/*
 * Receives the Android binding callbacks for the billing service and publishes the bound interface
 * through the static InAppBillingManager.billingService field. On connection it asks the service
 * twice whether billing API version 3 is supported for the app package. A non-zero answer or a
 * RemoteException is recorded as an error on the ServiceBindTask that created this connection. The
 * task is dispatched in the finally block whatever the outcome, so the waiting side learns that
 * binding finished.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class BillingServiceConnection implements ServiceConnection
{
	@SuppressWarnings("UnusedAssignment")
	private static final String[] encodedStrings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	final ServiceBindTask serviceBindTask;

	@Override
	public void onServiceDisconnected( ComponentName name )
	{
		// Drops the static reference when the system reports the service as disconnected.
		InAppBillingManager.billingService = null;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service )
	{
		// Assigned before the support checks because both checks call through this static field.
		InAppBillingManager.billingService = IInAppBillingService.Stub.asInterface(service);
		String packageName = AppManager.getInstance().getPackageName();
		try
		{
			// On vérifie que l'API Billing v3 est bien disponible
			int v3Reponse =  InAppBillingManager.billingService.isBillingSupported(3, packageName, encodedStrings[1]);
			try
			{
				// The second query runs only when the first returned 0, so both answers must be 0
				// for the service to be kept.
				if( v3Reponse != 0 || InAppBillingManager.billingService.isBillingSupported(3, packageName, encodedStrings[2]) != 0 )
				{
					ServiceBindTask.reportNotSupported(serviceBindTask, new BillingException(MessageFormatter.getErrorText(encodedStrings[0])));
					// Cleared after the error is recorded, so an unsupported service is not kept.
					InAppBillingManager.billingService = null;
				}
			}
			catch( RemoteException remoteException )
			{
				// Rethrown so the outer handler reports failures from both queries the same way.
				throw remoteException;
			}
		}
		catch( RemoteException remoteException )
		{
			ServiceBindTask.reportRemoteError(serviceBindTask, new BillingException(MessageFormatter.getErrorText(encodedStrings[3]), remoteException.getMessage()));
		}
		finally
		{
			// Runs on success, on an unsupported answer and on a remote failure alike.
			serviceBindTask.dispatch();
		}
	}

	BillingServiceConnection( ServiceBindTask pServiceBindTask )
	{
		serviceBindTask = pServiceBindTask;
	}

	// Déchiffrement des chaînes constantes
	private static String decode( char[] pChars )
	{
		// Each char is XORed in place with one of five keys chosen by its index modulo 5, and the
		// result is interned.
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = pChars[i];
			int key = i % 5;
			pChars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 117 : 36 : 16 : 98 : 4));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x75;
		}
		return chars;
	}
}

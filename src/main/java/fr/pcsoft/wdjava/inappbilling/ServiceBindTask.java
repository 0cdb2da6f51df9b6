/*
 * Background task that starts binding to the billing service from the given intent with
 * BIND_AUTO_CREATE, registering a new BillingServiceConnection as
 * InAppBillingManager.serviceConnection. That connection reports failures back through the two
 * static helpers, which record them on the task with setError.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class ServiceBindTask extends BackgroundTask
{
	final Intent serviceIntent;

	// Accès à la gestion d'erreur de la tâche depuis la connexion au service
	static void reportNotSupported( ServiceBindTask pTask, Exception pException )
	{
		pTask.setError(pException);
	}

	@Override
	protected void doWork()
	{
		// Stored in the static field before binding, so it is set by the time the connection can
		// receive callbacks.
		InAppBillingManager.serviceConnection = new BillingServiceConnection(this);
		AppManager.getInstance().getContext().bindService(serviceIntent, InAppBillingManager.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	ServiceBindTask( Intent pServiceIntent )
	{
		super();
		serviceIntent = pServiceIntent;
	}

	static void reportRemoteError( ServiceBindTask pTask, Exception pException )
	{
		pTask.setError(pException);
	}
}

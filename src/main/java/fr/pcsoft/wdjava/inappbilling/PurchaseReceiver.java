/*
 * Handles the broadcast that ends a purchase. It first unregisters itself from the application
 * context, so each registration handles exactly one result, and then passes the intent and the
 * broadcast's result code to InAppBillingManager.handleActivityResult.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Reçoit le résultat d'un achat lancé par {@link InAppBillingManager#launchPurchase} : se désinscrit puis transmet
 * les données et le code de résultat de la diffusion au gestionnaire.
 */
final class PurchaseReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Unregistering through the application context only works if the receiver was registered
		// on that same context.
		AppManager.getInstance().getContext().unregisterReceiver(this);
		// getResultCode is the result code carried by the broadcast, set by its sender or by an
		// earlier receiver of an ordered broadcast.
		InAppBillingManager.handleActivityResult(intent, getResultCode());
	}
}

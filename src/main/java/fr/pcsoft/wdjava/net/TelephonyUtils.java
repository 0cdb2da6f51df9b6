/*
 * Reads the operator code of the mobile network the phone is registered on from a TelephonyManager
 * and never returns null.
 */
package fr.pcsoft.wdjava.net;

import android.telephony.TelephonyManager;

/**
 * Informations du réseau mobile lues du TelephonyManager.
 */
final class TelephonyUtils
{
	private TelephonyUtils()
	{
	}

	/** Source du réseau de données : code de l'opérateur (MCC + MNC) du réseau où le téléphone est inscrit. */
	static String getNetworkSource( TelephonyManager pTelMgr )
	{
		final String code = pTelMgr.getNetworkOperator();
		// A null operator code becomes an empty string, so callers never have to test for null.
		return code != null ? code : "";
	}
}

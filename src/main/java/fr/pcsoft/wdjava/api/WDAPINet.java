/*
 * InternetConnecté has two paths. When an AppManager instance exists, it asks ConnectivityManager
 * whether the active network has the internet capability, and falls back to the older NetworkInfo
 * connected state. Otherwise it walks the Java network interfaces and answers true as soon as one
 * is up.
 */
package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Fonctions réseau (Net*, InternetConnecté).
 */
public class WDAPINet extends WDAPINet_Commun
{
	/**
	 * InternetConnecté : vrai si l'appareil a un réseau actif connecté (service de connectivité d'Android) ;
	 * hors d'Android, vrai si une interface réseau est active.
	 */
	public static WDBooleen internetConnecte()
	{
		if (AppManager.isInstanciated())
		{
			ConnectivityManager cm = (ConnectivityManager) AppManager.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// No connectivity service means no connection.
			if (cm == null)
			{
				return new WDBooleen(false);
			}
			Network reseau = cm.getActiveNetwork();
			NetworkCapabilities capacites = reseau != null ? cm.getNetworkCapabilities(reseau) : null;
			// The capability check comes first. When it fails, the NetworkInfo state can still
			// report a connection.
			if (capacites != null && capacites.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
			{
				return new WDBooleen(true);
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return new WDBooleen(info != null && info.isConnected());
		}
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when no interfaces exist, hence the null test.
			// An exception while reading falls through to false.
			while (interfaces != null && interfaces.hasMoreElements())
			{
				if (interfaces.nextElement().isUp())
				{
					return new WDBooleen(true);
				}
			}
		}
		catch (Exception e)
		{
			// pas d'interface lisible : pas de connexion
		}
		return new WDBooleen(false);
	}
}

/*
 * Reads mobile data state and network details from the telephony service, and lets the application
 * watch data connection changes. getDataStateCode and toCallbackMode turn platform data states
 * into the codes 1, 2 or 3. getNetworkInfo builds a separator-joined string whose fields are
 * chosen by bit flags. startListening and stopListening share the static callback and listener
 * fields: a DataStateListener is registered only when none is held, and an empty source
 * unregisters it.
 */
package fr.pcsoft.wdjava.net;

import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;

public class TelephonyNetInfo
{

	private final static String[] g_strings = new String[]{
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))};

	/**
	 * Callback run on data state changes; startListening sets it and stopListening clears it.
	 */
	static WDCallback callback = null;

	/**
	 * Non-null only while a listener is registered with the telephony service, which prevents a
	 * second registration.
	 */
	private static PhoneStateListener listener = null;

	/**
	 * Etat de la connexion de données
	 * 
	 * @wiki | Connecté := 1 | Connexion en cours := 2 | Autre état := 3
	 */
	public final static int getDataStateCode()
	{
		TelephonyManager tel = (TelephonyManager) AppManager.getInstance()
				.getSystemServiceOf(g_strings[1]);
		// The raw platform state goes through toCallbackMode, so DATA_CONNECTING gives 2.
		int etat = toCallbackMode(tel.getDataState());
		return etat;
	}

	private final static int NETWORK_CLASS_NONE = 0;
	private final static int NETWORK_CLASS_2G = 1;
	private final static int NETWORK_CLASS_EDGE = 2;
	private final static int NETWORK_CLASS_3G = 3;
	private final static int NETWORK_CLASS_4G = 4;

	/**
	 * Classifies the current network type into 0 to 4. The permission is requested first, and if a
	 * PermissionException is thrown the result stays 0 (none).
	 */
	private final static int getNetworkClass(TelephonyManager pTelMgr)
	{
		int retour = NETWORK_CLASS_NONE;
		try
		{
			AppManager.getInstance().requestPermissions(new String[]{g_strings[2]});
			switch (pTelMgr.getNetworkType())
			{
				case TelephonyManager.NETWORK_TYPE_GPRS :
				case TelephonyManager.NETWORK_TYPE_CDMA :
				case TelephonyManager.NETWORK_TYPE_1xRTT :
				case TelephonyManager.NETWORK_TYPE_IDEN :
					retour = NETWORK_CLASS_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE :
					retour = NETWORK_CLASS_EDGE;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS :
				case TelephonyManager.NETWORK_TYPE_EVDO_0 :
				case TelephonyManager.NETWORK_TYPE_EVDO_A :
				case TelephonyManager.NETWORK_TYPE_HSDPA :
				case TelephonyManager.NETWORK_TYPE_HSUPA :
				case TelephonyManager.NETWORK_TYPE_HSPA :
				case TelephonyManager.NETWORK_TYPE_EVDO_B :
				case TelephonyManager.NETWORK_TYPE_EHRPD :
				case TelephonyManager.NETWORK_TYPE_HSPAP :
					retour = NETWORK_CLASS_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE :
					retour = NETWORK_CLASS_4G;
					break;
				// Any type not listed, including unknown types, maps to none.
				default :
					retour = NETWORK_CLASS_NONE;
					break;
			}
		}
		catch (PermissionException e)
		{
			// Permission refusée : aucune classe de réseau
		}
		return retour;
	}

	/**
	 * Bit flags combined in the parameter of getNetworkInfo; each one selects one field of the
	 * result.
	 */
	private final static int FLAG_TYPE = 1;
	private final static int FLAG_OPERATOR = 2;
	private final static int FLAG_SOURCE = 4;
	private final static int FLAG_ROAMING = 8;
	private final static int FLAG_SYSTEM_SETTING = 16;

	/**
	 * Appends one field for each set flag, in a fixed order: type, operator name, source, roaming,
	 * system setting. For example, flags 1|8 on a connected LTE network give "4", a separator,
	 * then 1 if roaming or 0 if not. With no flag set the result is empty.
	 */
	public static String getNetworkInfo(int pParametres) throws NetException
	{
		String retour = "";
		TelephonyManager tel = (TelephonyManager) AppManager.getInstance()
				.getSystemServiceOf(g_strings[1]);

		StringBuffer sRetuour = new StringBuffer();

		if ((pParametres & FLAG_TYPE) == FLAG_TYPE)
		{
			// A disconnected data link reports 0 without reading the network type, so no
			// permission request happens in that case.
			if (tel.getDataState() == TelephonyManager.DATA_DISCONNECTED)
			{
				sRetuour.append(0);
			}
			else
			{
				sRetuour.append(getNetworkClass(tel));
			}
		}
		if ((pParametres & FLAG_OPERATOR) == FLAG_OPERATOR)
		{
			// The separator is added only when something precedes it; if the operator name is the
			// first field and is empty, the buffer is still empty and the next field gets no
			// separator.
			if (sRetuour.length() > 0)
			{
				sRetuour.append(g_strings[3]);
			}
			sRetuour.append(tel.getNetworkOperatorName());
		}
		if ((pParametres & FLAG_SOURCE) == FLAG_SOURCE)
		{
			if (sRetuour.length() > 0)
			{
				sRetuour.append(g_strings[3]);
			}

			sRetuour.append(TelephonyUtils.getNetworkSource(tel));
		}
		if ((pParametres & FLAG_ROAMING) == FLAG_ROAMING)
		{
			if (sRetuour.length() > 0)
			{
				sRetuour.append(g_strings[3]);
			}
			sRetuour.append(tel.isNetworkRoaming() ? 1 : 0);
		}
		if ((pParametres & FLAG_SYSTEM_SETTING) == FLAG_SYSTEM_SETTING)
		{
			if (sRetuour.length() > 0)
			{
				sRetuour.append(g_strings[3]);
			}
			sRetuour.append(isSystemSettingOn() ? 1 : 0);
		}
		retour = sRetuour.toString();
		return retour;
	}

	/**
	 * Permet de définir l'évènement qui sera exécuté lorsque l'état de la
	 * connexion de données va changer. Une source vide arrête l'écoute.
	 */
	public final static void startListening(CallbackSource callbackSource)
	{
		// An empty source stops listening and clears the callback instead of registering.
		if (callbackSource.toString().equals(""))
		{
			stopListening();
		}
		else
		{
			// The callback is replaced on every call, even when a listener is already registered,
			// so a second call only changes what runs.
			callback = WDCallback.findCallbackFlag(callbackSource, -1, true);
			if (listener == null)
			{
				listener = new DataStateListener();
				((TelephonyManager) AppManager.getInstance().getSystemServiceOf(
						g_strings[1])).listen(listener,
						PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			}
		}
	}

	private final static void stopListening()
	{
		if (listener != null)
		{
			((TelephonyManager) AppManager.getInstance().getSystemServiceOf(
					g_strings[1])).listen(listener, 0);
			// Resetting to null lets a later startListening register again.
			listener = null;
		}
		callback = null;
	}

	private static boolean isSystemSettingOn()
	{
		// A missing setting defaults to 0, which counts as off; any non-zero value counts as on.
		return Settings.System.getInt(AppManager.getInstance().getResolver(),
				g_strings[0], 0) != 0;
	}

	/**
	 * Converts a TelephonyManager data state into a callback code: connected gives 1, connecting
	 * gives 2, and any other state gives 3.
	 */
	final static int toCallbackMode(int pMode)
	{
		switch (pMode)
		{
			case TelephonyManager.DATA_CONNECTING :
				return 2;
			case TelephonyManager.DATA_CONNECTED :
				return 1;
			default :
				return 3;
		}
	}

	/**
	 * Rebuilds a stored string by XOR-ing each character with a key that cycles every five
	 * positions, then interns the result; the array is modified in place.
	 */
	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 10 ; break;
				case 1: x = 48 ; break;
				case 2: x = 7 ; break;
				case 3: x = 106 ; break;
				default: x = 67 ; break;
			}
			p_arrChars[i] = (char) ( c ^ x );
		}
		return (new String(p_arrChars)).intern();
	}

	/**
	 * A single-character input gets an extra XOR before decodeString; longer inputs pass through
	 * unchanged.
	 */
	private static char[] prepareChars( String p_str )
	{
		char[] ch = p_str.toCharArray();
		if( ch.length == 1 )
		{
			ch[0] = (char)( ch[0] ^ 67 );
		}
		return ch;
	}
}

/*
 * Broadcast receiver for one proximity alert, which runs a user callback on each alert broadcast.
 * Each instance takes a distinct index from the shared LocationService counter and builds its
 * action name from it, so its PendingIntent and IntentFilter match only its own alerts. When the
 * callback returns false, the receiver removes its alert, unregisters itself and leaves the
 * service's alert list.
 */
package fr.pcsoft.wdjava.geo.proximity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

class ProximityReceiver extends BroadcastReceiver {
	/**
	 * Key of the boolean extra read from each received intent.
	 */
	private final static String EXTRA_KEY = decode(toChars(""));
	private final static String ACTION_PREFIX = decode(toChars(""));
	
	private PendingIntent pendingIntent = null;
	private WDCallback callback = null;
	private int index = 0;
	final LocationService options;
	
	private final String getAction() {
		return ACTION_PREFIX+index;
	}

	public int getIndex() {
		return index;
	}
	
	public ProximityReceiver(LocationService options,Context context,WDCallback action) {
		super();
		this.options = options;
		// The post-increment gives each receiver its own index, and so its own action string.
		index = LocationService.receiverCounter++;
		// FLAG_UPDATE_CURRENT keeps a single PendingIntent per action and replaces its extras if
		// one already exists.
		pendingIntent = PendingIntent.
			getBroadcast(context, 0,new Intent(getAction()),PendingIntent.FLAG_UPDATE_CURRENT);
		callback = action;
	}

	private IntentFilter createFilter() {
	    return new IntentFilter(getAction());
	}

	static PendingIntent getPendingIntent(ProximityReceiver receiver) {
		return receiver.pendingIntent;
	}

	static IntentFilter getFilter(ProximityReceiver receiver) {
		return receiver.createFilter();
	}

	void unregister(Context context,LocationManager lManager) {
		if (pendingIntent!=null && lManager!=null) {
			lManager.removeProximityAlert(pendingIntent);
		}		
		context.unregisterReceiver(this);
		if (options.proximityAlerts!=null) {
			// retirer cet ecouteur de la liste des ecouteurs de proximite
			options.proximityAlerts.remove(this);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback!=null) {
	        boolean entering = intent.getExtras().getBoolean(EXTRA_KEY);
	        int nb = callback.getParameterCount();
	        // The argument array is sized to the callback: first the entering flag, then the
	        // receiver index; any extra parameters stay null.
	        WDObjet[] p = new WDObjet[nb];
	        if (nb>=1) {
	        	p[0] = WDCallback.fromBoolean(entering);
	        }	         
	        if (nb>=2) {
	        	p[1] = WDCallback.fromInt(index);
	        }
	        WDObjet result = callback.execute(p);
	        // A callback that returns nothing, or returns true, keeps the alert active.
	        if (result!=null && !(result instanceof WDVoid) && !result.getBoolean()) {
        		// decocher l'ecouteur de proximite
	        	unregister(context,options.locationManager);
	        }
		}
	}
	private static String decode(char[]s){int l=s.length;for(int i=0;l>i;i++)s[i]^=(i%5==0?113:i%5==1?117:i%5==2?83:i%5==3?120:43);return new String(s).intern();}
	private static char[]toChars(String s){char[]c=s.toCharArray();if(c.length==1)c[0]^=43;return c;}
}

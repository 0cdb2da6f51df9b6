/*
 * One-shot broadcast receiver that reads a region identifier and an integer result from the
 * intent. It looks the region up in the shared WDBeaconManager.regions map and hands it to the
 * detection service. The lookup and the callback run while the map's lock is held. It unregisters
 * itself after handling any broadcast, so each registration serves a single result.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class BeaconResultReceiver extends BroadcastReceiver {

    
    /**
     * Intent extra keys, built once at class load by xorDecode: index 1 names the region
     * identifier extra and index 0 the result extra.
     */
    private static final String[] stringKeys = {
    	BeaconResultReceiver.xorDecode(BeaconResultReceiver.stringToChars("")),
    	BeaconResultReceiver.xorDecode(BeaconResultReceiver.stringToChars("")),
    };
    
    final WDBeaconManager.BeaconDetectionService service;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String identifiant;
        try {
            identifiant = intent.getStringExtra(BeaconResultReceiver.stringKeys[1]);
            // A missing result extra defaults to -1, which the check below treats as no result.
            int iErreur = intent.getIntExtra(BeaconResultReceiver.stringKeys[0], -1);
            // Skips when the identifier is null or empty, or when the region map has not been
            // created.
            if (!StringUtils.isEmpty(identifiant) && (WDBeaconManager.regions != null)) {
                // The lookup and the service call both run under the map's lock, so they don't
                // interleave with other code that locks the same map.
                synchronized (WDBeaconManager.regions) {
                    WDBeaconRegion region = WDBeaconManager.regions.get(identifiant);
                    if (region != null && iErreur >=0) {
                        this.service.onRegionResult(region, iErreur);
                    }
                }
            }
        }
        finally {
            // Sits in finally so the receiver unregisters even when the lookup or the callback
            // throws.
            context.unregisterReceiver (this);
        }
    }

    BeaconResultReceiver(WDBeaconManager.BeaconDetectionService service)
    {
        this.service = service;
    }
    
    /**
     * XORs each char in place with a key picked by position modulo 5 (29, 37, 114, 34, then 3 for
     * the fifth position) and returns the interned result; for example, index 6 gives 6 % 5 = 1
     * and key 37.
     */
    private static String xorDecode(char[] chars) {
		// Unmask string
    	int count = chars.length;
		for (int i = 0; count > i; i++) {
            char currentChar = chars[i];
            int k = i % 5;
            int encryptionKey = 3;
            if (k != 0) {
                if (k != 1)
                {
                    if (k != 2)
                    {
                        if (k == 3)
                        {
                            encryptionKey = 34;
                        }
                    }
                    else
                    {
                        encryptionKey = 114;
                    }
                }
                else
                {
                    encryptionKey = 37;
                }
            }
            else
            {
                encryptionKey = 29;
            }
            chars[i] = (char) (currentChar ^ encryptionKey);
        }
		return new String(chars).intern();
    }
    
    /**
     * Converts to a char array, XORing the single char with 3 only when the string is exactly one
     * char long.
     */
    private static char[] stringToChars(String str) {
		char[] tab = str.toCharArray();
		if (tab.length == 1) {
            int k = 0;
            tab[k] ^= 3;
        }
		return tab;
	}
}

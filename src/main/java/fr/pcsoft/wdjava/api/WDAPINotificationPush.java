/*
 * Passes push-notification activation, deactivation and click-handler setup to WDNotifPushManager,
 * each inside a named context that is closed in finally. Activation and deactivation open their
 * context with options carrying the FROYO version number, which matches their @VersionMinimale
 * annotation. Setting the click procedure opens a plain context with false as its flag. Context
 * names come from the texts table, decoded when the class loads.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.notification.push.WDNotifPushManager;

public class WDAPINotificationPush {
	private static final String[] texts = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	public static final void notifPushActive(CallbackSource cb){
		// Delegates to the two-argument form with a timeout of 0.
		notifPushActive(cb, 0);
	}
    @VersionMinimale(version=AndroidVersion.FROYO)
	public static final void notifPushActive(CallbackSource cb, int timeout){
		// The context is final and opened before the try, so the finally block can always close
		// it.
		final WDContexte contexteLocal=ContexteGestionnaire.ouvrirAvecOptions(texts[0],1,AndroidVersion.FROYO.getNumero());
		try {
			WDNotifPushManager.register(cb);
		} finally {
			contexteLocal.fermer();
		}
	}

    @VersionMinimale(version=AndroidVersion.FROYO)
	public static final void notifPushDesactive(CallbackSource cb){
		final WDContexte contexteLocal=ContexteGestionnaire.ouvrirAvecOptions(texts[1],1,AndroidVersion.FROYO.getNumero());
		try {
			WDNotifPushManager.subscribe(cb);
		} finally {
			contexteLocal.fermer();
		}
	}

	public static final void notifPushProcedure(CallbackSource cb){
		final WDContexte contexteLocal=ContexteGestionnaire.ouvrir(texts[2], false);
		try {
			// The callback is stored through setClickAction, and the context is released whether
			// or not that call throws.
			WDNotifPushManager.setClickAction(cb);
		} finally {
			contexteLocal.fermer();
		}
	}

    // XOR de chaque caractère avec une clé qui tourne sur cinq valeurs
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char car = chars[i];
            switch(i % 5) {
            case 0:
               	// Index 6 gives 6%5=1 and XOR 66; index 9 falls to the default and XOR 84.
               	car^=27;
                break;
            case 1:
               	car^=66;
                break;
            case 2:
            	car^=112;
                break;
            case 3:
               	car^=2;
                break;
            default:
               	car^=84;
                break;
            }
            chars[i] = car;
        }
        return (new String(chars)).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character input is first XORed with 84, decode's position-4 key, and decode
            // then XORs position 0 with 27.
            chars[0] = (char) (chars[0] ^ 84);
        }
        return chars;
    }
}

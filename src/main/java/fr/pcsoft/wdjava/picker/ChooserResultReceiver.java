package fr.pcsoft.wdjava.picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Classe permettant de gérer la réception du résultat du sélecteur pour
 * les ressources multimédia (photos, vidéos etc).
 */
final class ChooserResultReceiver extends BroadcastReceiver {
	private static final String TAG = decode(toChars(""));
	/**
	 * le type de ressources à gérer (image ou vidéo).
	 */
	final int	nType;
	/**
	 * Le callback à exécuter une fois que l'utilisateur aura choisi la ressource.
	 */
	final WDCallback	callback;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Obtention du chemin de la ressource média sélectionnée
			String path = MediaPicker.getPickedPath(intent, nType);
			
			if (!StringUtils.isEmpty(path)) {
				// Exécution du code du callback
				callback.execute(new WDObjet[]{new WDChaine(path)});
			}
		} catch (WDException e) {
			throw e;
		} catch (Exception e) {
			DebugAssertLog.logError(TAG, e);
		} finally {
			context.unregisterReceiver(this);
		}
	}
	ChooserResultReceiver(int nType,WDCallback callback){
		this.nType = nType;
		this.callback = callback;
	}
	private static String decode(char[] chars){
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			int value = chars[i];
			int position = i % 5;
			int key = (position != 0?(position != 1?(position != 2?(position != 3?36:18):112):111):19);
			chars[i] = (char)(value ^ key);
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String text){
		char[] result = text.toCharArray();
		if (result.length == 1) {
			result[0] ^= 36;
		}
		return result;
	}
}

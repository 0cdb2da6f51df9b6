package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewIdGenerator {

	private static final AtomicInteger nextId = new AtomicInteger(1);

	public static final int generateId() {
		// On vérifie si l'on est sur un device Android 4.2+
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR1)) {
			// On peut utiliser la génération officielle d'identifiant de View
			return View.generateViewId();
		}
		// Dans le cas où l'on utilise un device avec un OS inférieur,
		// on créé nous même nos Ids
		for (;;) {
			final int result = nextId.get();
			// l'identifiant reste inférieur ou égal à 0x00FFFFFF
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1; // Ne revient pas sur 0
			}
			// tant qu'on n'a pas quelque chose de réellement incrémenté,
			// on redémarre...
			if (nextId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

}

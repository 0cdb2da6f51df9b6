/*
 * Creates font descriptors and converts between points and pixels. Fonts on the rounded-pixel path
 * are shared through a static map of weak references keyed by a hash of name, size and style. A
 * cached font is reused only while something else still holds it. Other display units get a new
 * UnitFont on each call.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FontFactory {
	/**
	 * Values are weak references, so an entry whose font is no longer held elsewhere reads as null
	 * and is then replaced or purged.
	 */
	public final static HashMap<Integer, WeakReference<FontImpl>> cache = new HashMap<Integer, WeakReference<FontImpl>>(10);

	private final static FontImpl getCached(String name, int size, int style) {
		int hash = name.hashCode();
		// Example: size 12 and style 1 give (12 << 8) ^ 1 = 3073, which is XORed into the name's
		// hash code.
		hash ^= size << 8 ^ style;
		WeakReference<FontImpl> weakref = cache.get(hash);
		FontImpl res = (weakref == null) ? null : weakref.get();
		if (res != null) {
			return res;
		}
		res = new FontImpl(name, style, size);
		cache.put(hash, new WeakReference<FontImpl>(res));

		// Periodically purge entries whose font has been garbage collected
		if (cache.size() % 5 == 0) {
			// Removing through the iterator avoids a ConcurrentModificationException while walking
			// the key set. The purge runs only when the size after insertion is a multiple of 5.
			Iterator<Integer> it = cache.keySet().iterator();
			while (it.hasNext()) {
				int key = it.next();
				weakref = cache.get(key);
				if (weakref.get() == null) {
					it.remove();
				}
			}
		}

		return res;
	}

	public final static FontDescriptor createFont(String nomPolice, float size, int style, int displayUnit) {
		// Display unit 0 gives no font, and unit 0x3f takes the cached, pixel-rounded path. Any
		// other value goes into a new UnitFont, with the style mask split into four booleans.
		if (displayUnit == 0) {
			return null;
		} else if (displayUnit == 0x3f) {
			return getRoundedFont(nomPolice, size, style);
		}

		return new UnitFont(nomPolice, size, (style & FontDescriptor.BOLD) > 0, (style & FontDescriptor.ITALIC) > 0, (style & FontDescriptor.UNDERLINE) > 0, (style & FontDescriptor.STRIKE_THROUGH) > 0, displayUnit);
	}

	public final static float pointsToPixels(int points, ChampControl champ) {
		// Points are multiplied by 4/3 and rounded, e.g. 12 pt gives 16. On Android this is
		// doubled to 32 when the control's display unit is 1, or, with no control, when the
		// project does not use logical display units.
		final float f = Math.round(points * 1.3333333333333333f);
		return ((DeviceUtils.getPlatform() == Platform.ANDROID)
				&& ((champ != null && champ.getDisplayUnitWL() == 1) || (champ == null && !WDAppelContexte.getContexte().getProjet()
						.isUniteAffichageLogique()))) ? f * 2f : f;
	}

	public final static int pixelsToPoints(float pixels, ChampControl champ) {
		// Inverse of pointsToPixels: 32 px times 0.75 gives 24, which is halved to 12 under the
		// same Android condition. The cast truncates any half left by halving an odd result.
		final float res = Math.round(pixels * 0.75f);
		return (int) ((DeviceUtils.getPlatform() == Platform.ANDROID)
				&& ((champ != null && champ.getDisplayUnitWL() == 1) || (champ == null && !WDAppelContexte.getContexte()
						.getProjet().isUniteAffichageLogique())) ? res / 2f : res);
	}

	public final static FontImpl getRoundedFont(String name, float sizeInPixels, int style) {
		// Rounding before the cache lookup makes 11.6 and 12.4 both map to size 12, so they share
		// one FontImpl.
		int roundedSize = Math.round(sizeInPixels);
		return getCached(name, roundedSize, style);
	}
}

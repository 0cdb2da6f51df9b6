/*
 * Holds a font bundled in the app's assets as a display name, an asset path and a style bit mask.
 * The Android Typeface is loaded lazily from that path on the first getTypeface call and then
 * reused. Only the bold bit of the style is read back, through isBold. The class's string table is
 * built once at class load by passing each entry through toXorChars and then decode.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public final class AssetTypeface {
	/**
	 * Text handed to the debug null assertion in getTypeface.
	 */
	private static final String strings = decode(toXorChars(""));
	/**
	 * Same bit value as FontDescriptor.BOLD (1), so style masks from either source can be tested
	 * with it.
	 */
	public static final int BOLD_FLAG = 0x1;
	/**
	 * Null until getTypeface first loads it.
	 */
	private Typeface typeface = null;
	private int style;
	private String assetPath;
	private String name;

	public AssetTypeface(final String name, final String assetPath, final int style) {
		this.name = name;
		this.assetPath = assetPath;
		this.style = style;
	}

	public final String getAssetPath() {
		return this.assetPath;
	}

	public final Typeface getTypeface() {
		// Loads through the application's asset manager on first use; if the result is null the
		// field stays null, and the next call loads again.
		if (this.typeface == null) {
			this.typeface = Typeface.createFromAsset(AppManager.getInstance().getAssetsManager(), this.assetPath);
			DebugAssertLog.assertNotNull(this.typeface, strings);
		}
		return this.typeface;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isBold() {
		// Any style with bit 1 set counts as bold, e.g. style 3 (bold and italic) gives 3 & 1 = 1
		// > 0.
		return (style & BOLD_FLAG) > 0;
	}

	// XOR-decodes an obfuscated string with a five-value repeating key
	private static String decode(final char[] data) {
		// Each char is XORed in place, so the caller's array is changed. The key cycles with the
		// index modulo 5, e.g. index 7 uses key 99. The result is interned, so equal texts share
		// one String instance.
		final int length = data.length;
		for (int i = 0; length > i; i++) {
			final char c = data[i];
			final int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 35;
					break;
			}
			data[i] = (char) (c ^ key);
		}
		return new String(data).intern();
	}

	private static char[] toXorChars(String str) {
		// A one-char input is XORed with 35 before decode applies its own index-0 key of 44; input
		// of any other length passes through unchanged.
		char[] c = str.toCharArray();
		
		if (c.length == 1) {
			return new char[] { (char) (35 ^ c[0]) };
		}
		
		return c;
	}
}

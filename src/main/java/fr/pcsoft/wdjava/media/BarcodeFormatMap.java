/*
 * Static table that turns ZXing format ordinals into small case numbers: QR_CODE gives 1, UPC_E
 * gives 2, and every other format gives 0.
 */
package fr.pcsoft.wdjava.media;

class BarcodeFormatMap {
	static final int[] formatOrdinalMap;

	static {
		int[] newFormatOrdinalMap = new int[com.google.zxing.BarcodeFormat.values().length];
		// If a constant is missing from the enum at run time, its slot stays 0 instead of class
		// initialization failing.
		try {
			newFormatOrdinalMap[com.google.zxing.BarcodeFormat.QR_CODE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			newFormatOrdinalMap[com.google.zxing.BarcodeFormat.UPC_E.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}

		formatOrdinalMap = newFormatOrdinalMap;
	}
}

package fr.pcsoft.wdjava.media;

class BarcodeFormatMap {
	static final int[] formatOrdinalMap;

	static {
		int[] newFormatOrdinalMap = new int[a.a.a.k.values().length];
		try {
			newFormatOrdinalMap[a.a.a.k.QR_CODE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			newFormatOrdinalMap[a.a.a.k.UPC_E.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}

		formatOrdinalMap = newFormatOrdinalMap;
	}
}

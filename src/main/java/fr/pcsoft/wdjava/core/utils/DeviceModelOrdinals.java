/*
 * Maps each DeviceModel constant, by ordinal, to a fixed number from 1 to 7 for the seven listed
 * models, and leaves every other entry at 0.
 */
package fr.pcsoft.wdjava.core.utils;

class DeviceModelOrdinals {
	/**
	 * The array is sized from DeviceModel.values(), so every ordinal is in range. A listed
	 * constant that is absent at run time raises NoSuchFieldError, which is caught and leaves its
	 * slot at 0.
	 */
	static final int[] ordinals = new int[DeviceModel.values().length];

	static {
		try {
			ordinals[DeviceModel.ARCHOS_101_IT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.KINDLE_FIRE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.GALAXY_SII.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.COOLPIX_S800C.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.GALAXY_S4.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.NEXUS_5.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinals[DeviceModel.GALAXY_TAB3.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}

/*
 * Plain enumeration of device identifiers with no fields or methods; only the constant names and
 * their declaration order carry meaning.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Appareils qui demandent un traitement particulier (voir DeviceUtils.isKnownDevice).
 */
public enum DeviceModel {
	BUILD_NEXUS_ONE,
	MODEL_IMO_QTAB,
	MODEL_MI3W_XIAOMI,
	MODEL_SAMSUNG_NOTE_II,
	MODEL_SAMSUNG_S3,
	MODEL_SAMSUNG_TAB3,
	MODEL_SAMSUNG_S4,
	KINDLE_FIRE,
	ARCHOS_101_IT,
	GALAXY_SII,
	COOLPIX_S800C,
	GALAXY_S4,
	NEXUS_5,
	GALAXY_TAB3
}

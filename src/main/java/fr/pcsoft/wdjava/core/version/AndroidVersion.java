/*
 * Maps each named Android release to its API level; the constants are declared in increasing level
 * order, so compareTo and ordinal follow the API level.
 */
package fr.pcsoft.wdjava.core.version;

/**
 * Versions d'Android par niveau d'API (Build.VERSION_CODES), pour les tests de version minimale.
 */
public enum AndroidVersion {
	ECLAIR(5),
	ECLAIR_MR1(7),
	FROYO(8),
	GINGERBREAD(9),
	GINGERBREAD_MR1(10),
	HONEYCOMB(11),
	HONEYCOMB_MR2(13),
	ICE_CREAM_SANDWICH(14),
	ICE_CREAM_SANDWICH_MR1(15),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	JELLY_BEAN_MR2(18),
	KIT_KAT(19),
	LOLLIPOP(21),
	LOLLIPOP_MR1(22),
	MARSHMALLOW(23),
	NOUGAT(24),
	NOUGAT_MR1(25),
	OREO(26),
	OREO_MR1(27),
	PIE(28),
	ANDROID10(29),
	ANDROID11(30),
	ANDROID12(31),
	ANDROID13(33),
	ANDROID14(34);

	/**
	 * Levels 6, 12, 20 and 32 have no constant, so not every level maps to one.
	 */
	private final int numero;

	AndroidVersion(int numero) {
		this.numero = numero;
	}

	/** Niveau d'API Android. */
	public int getNumero() {
		return this.numero;
	}
}

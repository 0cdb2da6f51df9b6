/*
 * Provides static helpers that read, set, clear and test bits of an int used as a set of options.
 */
package fr.pcsoft.wdjava.core;

/**
 * Lecture et écriture de bits dans un entier d'options (bits numérotés à partir de 0).
 */
public final class BitFlags {

	private BitFlags() {
	}

	/** Vrai si le bit de rang donné est à 1. */
	public static boolean isBitSet(int valeur, int rang) {
		// The unsigned shift makes bit 31 work: isBitSet(0x80000000, 31) is true. Java uses only
		// the low five bits of rang, so rank 32 acts like rank 0.
		return ((valeur >>> rang) & 1) != 0;
	}

	public static boolean isSet(int valeur, int rang) {
		return isBitSet(valeur, rang);
	}

	/** Valeur avec le bit de rang donné mis à 1 ou à 0. */
	public static int setBit(int valeur, int rang, boolean bActif) {
		// For example, clearing rank 1 of 0b1010 gives 0b1000, and setting it again gives 0b1010.
		return bActif ? valeur | (1 << rang) : valeur & ~(1 << rang);
	}

	public static int set(int valeur, int rang) {
		return setBit(valeur, rang, true);
	}

	/** Vrai si tous les bits du masque sont à 1. */
	public static boolean hasFlag(int valeur, int masque) {
		// Every masked bit must be set: hasFlag(0b0110, 0b0100) is true, and a mask of 0 is always
		// true.
		return (valeur & masque) == masque;
	}
}

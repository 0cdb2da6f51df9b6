/*
 * Offers one process-wide Random for shuffling; the private constructor prevents instances.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

/**
 * Tirage aléatoire partagé (mélange des collections).
 */
public final class SelectionCallback {

	public static final Random random = new Random();

	private SelectionCallback() {
	}
}

/*
 * The array is always at least size long. size is one past the highest index ever written, and get
 * rejects any index at or beyond it.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Suite de réels qui s'agrandit à l'écriture (comme {@link IntList} pour les entiers) : set(valeur, indice)
 * au-delà de la fin allonge la suite ; getMin et getMax parcourent les valeurs écrites.
 */
public class DoubleVector {

	private double[] data;
	private int size = 0;

	public DoubleVector(int capacity) {
		data = new double[Math.max(1, capacity)];
	}

	public int size() {
		return size;
	}

	public double get(int indice) {
		if (indice < 0 || indice >= size) {
			throw new ArrayIndexOutOfBoundsException(indice);
		}
		return data[indice];
	}

	public void set(double valeur, int indice) {
		if (indice < 0) {
			throw new ArrayIndexOutOfBoundsException(indice);
		}
		if (indice >= data.length) {
			// The array grows by at least half: capacity 4 with indice 10 becomes max(11, 6) = 11.
			// Slots never written hold 0.0, and getMin and getMax count them.
			data = Arrays.copyOf(data, Math.max(indice + 1, data.length + data.length / 2));
		}
		data[indice] = valeur;
		if (indice >= size) {
			size = indice + 1;
		}
	}

	/** Plus petite valeur ; 0 pour une suite vide. */
	public double getMin() {
		double min = size > 0 ? data[0] : 0;
		for (int i = 1; i < size; i++) {
			min = Math.min(min, data[i]);
		}
		return min;
	}

	/** Plus grande valeur ; 0 pour une suite vide. */
	public double getMax() {
		double max = size > 0 ? data[0] : 0;
		for (int i = 1; i < size; i++) {
			max = Math.max(max, data[i]);
		}
		return max;
	}
}
